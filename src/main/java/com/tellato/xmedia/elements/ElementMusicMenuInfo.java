package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * Music menu entry. menuId is an int, as in ElementMenuInfo.
 */
public class ElementMusicMenuInfo implements Serializable {
	private static final long serialVersionUID = -3582963055023465716L;

	/**
	 * @Description : Menu ID.<br>
	 */
	public int menuId = 0;
	/**
	 * @Description : Menu name.<br>
	 */
	public String menuName = "";

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("menuId:").append(menuId).append("\n");
		sb.append("menuName:").append(menuName).append("\n");
		return sb.toString();
	}
}
