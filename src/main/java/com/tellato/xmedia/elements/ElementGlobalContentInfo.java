package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * One search hit. contentId opens its details.
 */
public class ElementGlobalContentInfo implements Serializable {
	private static final long serialVersionUID = -4295500321478930739L;

	/**
	 * @Description : Content ID.<br>
	 */
	public String contentId = "";
	/**
	 * @Description : Name.<br>
	 */
	public String name = "";
	/**
	 * @Description : Poster address.<br>
	 */
	public String poster = "";
	/**
	 * @Description : Content type.<br>
	 */
	public String type = "";
	/**
	 * @Description : Score.<br>
	 */
	public String score = "";
	/**
	 * @Description : Product ID.<br>
	 */
	public String productId = "";

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("contentId:").append(contentId).append("\n");
		sb.append("name:").append(name).append("\n");
		sb.append("poster:").append(poster).append("\n");
		sb.append("type:").append(type).append("\n");
		sb.append("score:").append(score).append("\n");
		sb.append("productId:").append(productId).append("\n");
		return sb.toString();
	}
}
