/*
 * Holds one welcome page's title, text and image address as strings that start empty, and prints
 * them.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * One welcome page.
 */
public class ElementWelcomeInfo implements Serializable {
	private static final long serialVersionUID = -1824729776967747111L;

	/**
	 * @Description : Title.<br>
	 */
	public String title = "";
	/**
	 * @Description : Text.<br>
	 */
	public String content = "";
	/**
	 * @Description : Image address.<br>
	 */
	public String poster = "";

	/**
	 * One name:value line per field; content that holds line breaks spreads over several lines.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("title:").append(title).append("\n");
		sb.append("content:").append(content).append("\n");
		sb.append("poster:").append(poster).append("\n");
		return sb.toString();
	}
}
