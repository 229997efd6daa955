/*
 * Holds a pay result's expiry, fee, purchase type, result text and description, and prints them as
 * "name:value" lines in declaration order.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementPayResultInfo implements Serializable {
	
    private static final long serialVersionUID = -6753287180558693267L;
    
    public String expiredTime = "";
    
	/**
	 * A String here, unlike the double fee in ElementOrderInfo and ElementProductInfo, so it
	 * prints exactly as assigned.
	 */
	public String fee = "";
	
	public int purchaseType = 0;
	
	public String result = "";
	
	public String description = "";
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("expiredTime").append(":").append(this.expiredTime).append("\n");
		sb.append("fee").append(":").append(this.fee).append("\n");
		sb.append("purchaseType").append(":").append(this.purchaseType).append("\n");
		sb.append("result").append(":").append(this.result).append("\n");
		sb.append("description").append(":").append(this.description).append("\n");
		return sb.toString();
	}
}
