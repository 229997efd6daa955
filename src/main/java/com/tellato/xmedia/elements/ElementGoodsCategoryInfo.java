package com.tellato.xmedia.elements;

/**
 * Goods category: the same record as ElementCategoryInfo.
 */
public class ElementGoodsCategoryInfo extends ElementCategoryInfo {
	private static final long serialVersionUID = 1L;
}
