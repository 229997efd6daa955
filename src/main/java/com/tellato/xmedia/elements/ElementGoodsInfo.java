package com.tellato.xmedia.elements;

/**
 * Goods item: the same record as ElementShopContentInfo.
 */
public class ElementGoodsInfo extends ElementShopContentInfo {
	private static final long serialVersionUID = 1L;
}
