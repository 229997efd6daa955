/*
 * Carries a shop response: a code and a description, a page count, price, order and payment
 * fields, a category list, a goods list, a single goods detail and an order list. Goods and orders
 * are printed through ElementShopContentInfo and ElementShopOrderInfo.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * @Description : 购物返回信息实体类.<br>
 */
public class ReturnShopElement implements Serializable {
	private static final long serialVersionUID = -5693087283054551661L;

	/**
	 * @Description : 返回码.<br>
	 */
	public int resultCode = -1;
	/**
	 * @Description : 描述.<br>
	 */
	public String description = "";
	/**
	 * @Description : 总页数.<br>
	 */
	public int pageCount = -1;
	/**
	 * @Description : 商品价格.<br>
	 */
	public String price = "";
	/**
	 * @Description : 订单ID.<br>
	 */
	public String orderId = "";
	/**
	 * @Description : 支付地址.<br>
	 */
	public String payUrl = "";
	/**
	 * @Description : 商品分类列表.<br>
	 */
	public ArrayList<ElementShopCategoryInfo> categorys = null;
	/**
	 * @Description : 商品信息列表.<br>
	 */
	public ArrayList<ElementShopContentInfo> goodsList = null;
	/**
	 * @Description : 商品详情.<br>
	 */
	public ElementShopContentInfo goodsDetail = null;
	/**
	 * @Description : 订单列表.<br>
	 */
	public ArrayList<ElementShopOrderInfo> orders = null;

	/**
	 * Only resultCode, description, pageCount and the three lists are printed. price, orderId,
	 * payUrl and goodsDetail never appear in the output.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("resultCode:").append(resultCode).append("\n");
		sb.append("description:").append(description).append("\n");

		// A pageCount of -1 means unset and is left out.
		if (pageCount != -1) {
			sb.append("pageCount:").append(pageCount).append("\n");
		}
		if (categorys != null) {
			Iterator<ElementShopCategoryInfo> iterator = categorys.iterator();
			while (iterator.hasNext()) {
				ElementShopCategoryInfo category = iterator.next();
				sb.append(category.toString()).append("\n");
			}
		}
		// Orders are printed before goodsList, not in declaration order.
		if (orders != null) {
			Iterator<ElementShopOrderInfo> iterator = orders.iterator();
			while (iterator.hasNext()) {
				ElementShopOrderInfo order = iterator.next();
				sb.append(order.toString()).append("\n");
			}
		}
		if (goodsList != null) {
			Iterator<ElementShopContentInfo> iterator = goodsList.iterator();
			while (iterator.hasNext()) {
				ElementShopContentInfo goods = iterator.next();
				// Each goods item's text already ends with a newline, so the extra newline leaves
				// a blank line between items.
				sb.append(goods.toString()).append("\n");
			}
		}
		return sb.toString();
	}
}
