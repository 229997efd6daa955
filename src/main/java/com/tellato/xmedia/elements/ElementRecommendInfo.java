package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * One item of a recommend position.
 */
public class ElementRecommendInfo implements Serializable {
	private static final long serialVersionUID = -2310006635629486879L;

	/**
	 * @Description : Item type, one of XMediaConst RECOMMEND_TYPE_*.<br>
	 */
	public String type = "";
	/**
	 * @Description : Title.<br>
	 */
	public String title = "";
	/**
	 * @Description : Sort order.<br>
	 */
	public int sort = -1;
	/**
	 * @Description : Poster address.<br>
	 */
	public String poster = "";
	/**
	 * @Description : Target of the item.<br>
	 */
	public String url = "";
	/**
	 * @Description : Product ID.<br>
	 */
	public String productId = "";

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("type:").append(type).append("\n");
		sb.append("title:").append(title).append("\n");
		sb.append("sort:").append(sort).append("\n");
		sb.append("poster:").append(poster).append("\n");
		sb.append("url:").append(url).append("\n");
		sb.append("productId:").append(productId).append("\n");
		return sb.toString();
	}
}
