/*
 * Carries one picture's ID, name and address as strings that start empty, and prints them for
 * logs.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * One picture.
 */
public class ElementPictureInfo implements Serializable {
	private static final long serialVersionUID = 2999123686710634085L;

	/**
	 * @Description : Picture ID.<br>
	 */
	public String pictureId = "";
	/**
	 * @Description : Picture name.<br>
	 */
	public String pictureName = "";
	/**
	 * @Description : Picture address.<br>
	 */
	public String url = "";

	/**
	 * Each field gives one name:value line, so an empty url prints as url: alone.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("pictureId:").append(pictureId).append("\n");
		sb.append("pictureName:").append(pictureName).append("\n");
		sb.append("url:").append(url).append("\n");
		return sb.toString();
	}
}
