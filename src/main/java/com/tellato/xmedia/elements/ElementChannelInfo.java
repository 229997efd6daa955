/*
 * Holds one channel's identity, logo, quality and play address as String fields defaulting to "",
 * and prints them as "name:value" lines.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementChannelInfo implements Serializable {
	
    private static final long serialVersionUID = -5946041652062332831L;

    public String channelId = "";
	
	public String scheduleId = "";
	
	public String channelName = "";
	
	public String logo = "";
	
	/**
	 * Spelled channelNumer, and toString prints the same label; renaming the field changes both
	 * the printed text and the default serialized form.
	 */
	public String channelNumer = "";
	
	public String playUrl = "";
	
	public String description = "";
	
	public String quality = "";
	
	public String productId = "";
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("channelId").append(":").append(this.channelId).append("\n");
		sb.append("scheduleId").append(":").append(this.scheduleId).append("\n");
		sb.append("channelName").append(":").append(this.channelName).append("\n");
		sb.append("logo").append(":").append(this.logo).append("\n");
		sb.append("channelNumer").append(":").append(this.channelNumer).append("\n");
		sb.append("playUrl").append(":").append(this.playUrl).append("\n");
		sb.append("quality").append(":").append(this.quality).append("\n");
		sb.append("productId").append(":").append(this.productId).append("\n");
		sb.append("description").append(":").append(this.description).append("\n");
		return sb.toString();
	}
}
