/*
 * Carries one search label's ID and name as strings that start empty, never null.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * Search label.
 */
public class ElementGlobalLabelInfo implements Serializable {
	private static final long serialVersionUID = -4053905846805269462L;

	/**
	 * @Description : Label ID.<br>
	 */
	public String labelId = "";
	/**
	 * @Description : Label name.<br>
	 */
	public String labelName = "";

	/**
	 * Prints labelId and labelName one per line as name:value.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("labelId:").append(labelId).append("\n");
		sb.append("labelName:").append(labelName).append("\n");
		return sb.toString();
	}
}
