package com.tellato.xmedia.elements;

/**
 * Picture category: the same record as ElementCategoryInfo.
 */
public class ElementPictureCategoryInfo extends ElementCategoryInfo {
	private static final long serialVersionUID = 1L;
}
