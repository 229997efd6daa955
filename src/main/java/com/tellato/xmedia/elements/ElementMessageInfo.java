package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * A message to show: type, position, color and textBg take the XMediaConst MESSAGE_SHOW_TYPE_*,
 * MESSAGE_SHOW_POS_*, COLOR_* and MESSAGE_TEXT_BG_* values. id is sent back with the result.
 */
public class ElementMessageInfo implements Serializable {
	private static final long serialVersionUID = -591782469024494851L;

	/**
	 * @Description : Message ID.<br>
	 */
	public int id = 0;
	/**
	 * @Description : Text.<br>
	 */
	public String content = "";
	/**
	 * @Description : Marquee or dialog.<br>
	 */
	public int type = 0;
	/**
	 * @Description : Where it shows.<br>
	 */
	public String position = "";
	/**
	 * @Description : Text color.<br>
	 */
	public String color = "";
	/**
	 * @Description : Text background transparency.<br>
	 */
	public int textBg = 0;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id:").append(id).append("\n");
		sb.append("content:").append(content).append("\n");
		sb.append("type:").append(type).append("\n");
		sb.append("position:").append(position).append("\n");
		sb.append("color:").append(color).append("\n");
		sb.append("textBg:").append(textBg).append("\n");
		return sb.toString();
	}
}
