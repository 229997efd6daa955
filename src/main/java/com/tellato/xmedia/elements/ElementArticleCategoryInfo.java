package com.tellato.xmedia.elements;

/**
 * Article category: the same record as ElementCategoryInfo.
 */
public class ElementArticleCategoryInfo extends ElementCategoryInfo {
	private static final long serialVersionUID = 1L;
}
