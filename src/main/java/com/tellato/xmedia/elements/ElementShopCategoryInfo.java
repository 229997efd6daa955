package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * Shop goods category.
 */
public class ElementShopCategoryInfo implements Serializable {
	private static final long serialVersionUID = 2053916026264701982L;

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
