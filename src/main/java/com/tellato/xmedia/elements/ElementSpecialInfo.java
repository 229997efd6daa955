/*
 * Holds a topic's id, name, sort position and cover, and prints them as one "key:value" line each.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * 
 * @Description : 专题信息实体类.<br>
 */
public class ElementSpecialInfo implements Serializable {
	private static final long serialVersionUID = 4886553091091732229L;

	/**
	 * @Description : 专题ID.<br>
	 */
	public String specialId = "";
	/**
	 * @Description : 专题名称.<br>
	 */
	public String specialName = "";
	/**
	 * @Description : 专题排序.<br>
	 */
	public int sort = -1;
	/**
	 * @Description : 专题封面.<br>
	 */
	public String icon = "";

	/**
	 * All four fields are always printed, so an unset sort shows as "sort:-1".
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("specialId:").append(specialId).append("\n");
		sb.append("specialName:").append(specialName).append("\n");
		sb.append("sort:").append(sort).append("\n");
		sb.append("icon:").append(icon).append("\n");
		return sb.toString();
	}
}
