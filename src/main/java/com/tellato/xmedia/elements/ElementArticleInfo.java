/*
 * Carries one article as four string fields that start empty rather than null, and prints them for
 * logs.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * One article.
 */
public class ElementArticleInfo implements Serializable {
	private static final long serialVersionUID = 2778097497237765369L;

	/**
	 * @Description : Article ID.<br>
	 */
	public String articleId = "";
	/**
	 * @Description : Title.<br>
	 */
	public String title = "";
	/**
	 * @Description : Image address.<br>
	 */
	public String poster = "";
	/**
	 * @Description : Text.<br>
	 */
	public String content = "";

	/**
	 * Prints one name:value line per field, so an unset field shows as a bare label such as
	 * title:.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("articleId:").append(articleId).append("\n");
		sb.append("title:").append(title).append("\n");
		sb.append("poster:").append(poster).append("\n");
		sb.append("content:").append(content).append("\n");
		return sb.toString();
	}
}
