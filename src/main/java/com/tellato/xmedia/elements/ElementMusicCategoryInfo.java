package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * Music category. The ids are ints, as the music requests send them.
 */
public class ElementMusicCategoryInfo implements Serializable {
	private static final long serialVersionUID = 156160018289834356L;

	/**
	 * @Description : Category ID.<br>
	 */
	public int categoryId = 0;
	/**
	 * @Description : Category name.<br>
	 */
	public String categoryName = "";
	/**
	 * @Description : Parent category ID.<br>
	 */
	public int parentId = 0;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("categoryId:").append(categoryId).append("\n");
		sb.append("categoryName:").append(categoryName).append("\n");
		sb.append("parentId:").append(parentId).append("\n");
		return sb.toString();
	}
}
