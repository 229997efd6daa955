/*
 * Carries a picture response: a code, a description, and optional category and picture lists.
 * toString prints the code and the description, then every category, then every picture.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ReturnPictureElement implements Serializable {
	private static final long serialVersionUID = -5396874701194318936L;

	/**
	 * @Description : 返回码.<br>
	 */
	public int resultCode = -1;
	/**
	 * @Description : 描述.<br>
	 */
	public String description = "";
	/**
	 * @Description : 图片分类信息列表.<br>
	 */
	public ArrayList<ElementPictureCategoryInfo> categorys = null;
	/**
	 * @Description : 图片信息列表.<br>
	 */
	public ArrayList<ElementPictureInfo> pictures = null;

	/**
	 * resultCode and description are always printed, even when resultCode is still -1. Each list
	 * element's text is followed by a newline.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("resultCode:").append(resultCode).append("\n");
		sb.append("description:").append(description).append("\n");
		if (categorys != null) {
			Iterator<ElementPictureCategoryInfo> iterator = categorys.iterator();
			while (iterator.hasNext()) {
				ElementPictureCategoryInfo category = iterator.next();
				sb.append(category.toString()).append("\n");
			}
		}

		if (pictures != null) {
			Iterator<ElementPictureInfo> iterator = pictures.iterator();
			while (iterator.hasNext()) {
				ElementPictureInfo picture = iterator.next();
				sb.append(picture.toString()).append("\n");
			}
		}
		return sb.toString();
	}
}
