/*
 * Holds one product with pricing, cycle, images, purchase type and expiry, and prints it as
 * "name:value" lines.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementProductInfo implements Serializable {
	
    private static final long serialVersionUID = 8274780407969572806L;

    public String productId = "";
	 
	public String productName = "";
	
	public String currency = "";
	
	/**
	 * discountPrice is a String while fee is a double; nothing here relates the two or checks one
	 * against the other.
	 */
	public String discountPrice = "";
	
	public String cycle = "";
	
	public double fee = 0;
	
	public String icon = "";
	
	public String poster = "";
	
	public int purchaseType = 2;
	
	public String expiredTime = "";
	
	public String description = "";
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("productId").append(":").append(this.productId).append("\n");
		sb.append("productName").append(":").append(this.productName).append("\n");
		sb.append("expiredTime").append(":").append(this.expiredTime).append("\n");
		sb.append("currency").append(":").append(this.currency).append("\n");
		sb.append("discountPrice").append(":").append(this.discountPrice).append("\n");
		sb.append("cycle").append(":").append(this.cycle).append("\n");
		sb.append("fee").append(":").append(this.fee).append("\n");
		sb.append("icon").append(":").append(this.icon).append("\n");
		sb.append("poster").append(":").append(this.poster).append("\n");
		sb.append("purchaseType").append(":").append(this.purchaseType).append("\n");
		sb.append("description").append(":").append(this.description).append("\n");
		return sb.toString();
	}
}
