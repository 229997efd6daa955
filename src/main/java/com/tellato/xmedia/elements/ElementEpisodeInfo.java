/*
 * Holds one episode's eleven String fields, defaulting to "", and prints them as eleven
 * "name:value" lines in declaration order. Instances sit in ElementContentInfo.episodes, where
 * their texts are concatenated.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementEpisodeInfo implements Serializable {
	
    private static final long serialVersionUID = 22713645286002762L;

    public String contentId = "";
	
	public String name = "";
	
	/**
	 * sort is kept as text; compared as Strings "10" comes before "2", so convert to a number
	 * before ordering episodes by it.
	 */
	public String sort = "";
	
	public String duration = "";
	
	public String description = "";
	
	public String actor = "";
	
	public String score = "";
	
	public String hitCount = "";
	
	public String fee = "";
	
	public String markUrl = "";
	
	public String productId = "";
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("contentId").append(":").append(this.contentId).append("\n");
		sb.append("name").append(":").append(this.name).append("\n");
		sb.append("sort").append(":").append(this.sort).append("\n");
		sb.append("duration").append(":").append(this.duration).append("\n");
		sb.append("description").append(":").append(this.description).append("\n");
		sb.append("actor").append(":").append(this.actor).append("\n");
		sb.append("score").append(":").append(this.score).append("\n");
		sb.append("hitCount").append(":").append(this.hitCount).append("\n");
		sb.append("fee").append(":").append(this.fee).append("\n");
		sb.append("markUrl").append(":").append(this.markUrl).append("\n");
		sb.append("productId").append(":").append(this.productId).append("\n");
		return sb.toString();
	}
}
