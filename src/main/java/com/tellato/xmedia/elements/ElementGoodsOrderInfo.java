package com.tellato.xmedia.elements;

/**
 * Goods order: the same record as ElementShopOrderInfo.
 */
public class ElementGoodsOrderInfo extends ElementShopOrderInfo {
	private static final long serialVersionUID = 1L;
}
