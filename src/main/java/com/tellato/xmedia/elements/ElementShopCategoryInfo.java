package com.tellato.xmedia.elements;

/**
 * Shop category: the same record as ElementCategoryInfo.
 */
public class ElementShopCategoryInfo extends ElementCategoryInfo {
	private static final long serialVersionUID = 1L;
}
