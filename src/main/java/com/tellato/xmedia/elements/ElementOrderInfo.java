/*
 * Holds one order record (product, currency, fee, purchase type and timing strings) and prints it
 * as "name:value" lines.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementOrderInfo implements Serializable {
	
    private static final long serialVersionUID = -6921758706013716139L;

    public String productId = "";
	 
	public String productName = "";
	
	public String currency = "";
	
	/**
	 * A double, so toString prints it through Double.toString: unset shows "0.0" and 9.9 shows
	 * "9.9"; the timing fields stay Strings with no parsing here.
	 */
	public double fee = 0;
	
	/**
	 * Starts at 2, as in ElementProductInfo, while ElementPayResultInfo starts purchaseType at 0.
	 */
	public int purchaseType = 2;
	
	public String orderedTime = "";
	
	public String expiredTime = "";
	
	public String effectiveTime = "";
	
	public String description = "";
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("productId").append(":").append(this.productId).append("\n");
		sb.append("productName").append(":").append(this.productName).append("\n");
		sb.append("currency").append(":").append(this.currency).append("\n");
		sb.append("fee").append(":").append(this.fee).append("\n");
		sb.append("purchaseType").append(":").append(this.purchaseType).append("\n");
		sb.append("orderedTime").append(":").append(this.orderedTime).append("\n");
		sb.append("effectiveTime").append(":").append(this.effectiveTime).append("\n");
		sb.append("expiredTime").append(":").append(this.expiredTime).append("\n");
		sb.append("description").append(":").append(this.description).append("\n");
		return sb.toString();
	}
}
