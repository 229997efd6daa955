package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * Picture category.
 */
public class ElementPictureCategoryInfo implements Serializable {
	private static final long serialVersionUID = 3916039171927987664L;

	/**
	 * @Description : Category ID.<br>
	 */
	public String categoryId = "";
	/**
	 * @Description : Category name.<br>
	 */
	public String categoryName = "";
	/**
	 * @Description : Parent category ID.<br>
	 */
	public String parentId = "";

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("categoryId:").append(categoryId).append("\n");
		sb.append("categoryName:").append(categoryName).append("\n");
		sb.append("parentId:").append(parentId).append("\n");
		return sb.toString();
	}
}
