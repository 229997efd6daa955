/*
 * Carries a goods response: a code and a description, a few scalar goods fields, and optional
 * category, goods and order lists. toString prints the code and the description, then only the
 * scalars that were set, then each element of every non-null list.
 */
package com.tellato.xmedia.elements;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * @Description : 商品返回信息实体类.<br>
 */
public class ReturnGoodsElement implements Serializable {
	private static final long serialVersionUID = 739460072352813656L;

	/**
	 * @Description : 返回码.<br>
	 */
	public int resultCode = -1;
	/**
	 * @Description : 描述.<br>
	 */
	public String description = "";
	/**
	 * @Description : 商品名称.<br>
	 */
	public String goodsName = "";
	/**
	 * @Description : 商品图片.<br>
	 */
	public String img = "";
	/**
	 * @Description : 兑换所需积分.<br>
	 */
	public int integral = -1;
	/**
	 * @Description : 商品价格.<br>
	 */
	public String price = "";
	/**
	 * @Description : 商品分类列表.<br>
	 */
	public ArrayList<ElementGoodsCategoryInfo> categorys = null;
	/**
	 * @Description : 商品信息列表.<br>
	 */
	public ArrayList<ElementGoodsInfo> goodsList = null;
	/**
	 * @Description : 订单列表.<br>
	 */
	public ArrayList<ElementGoodsOrderInfo> orders = null;

	/**
	 * resultCode and description are always printed, even when unset.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("resultCode:").append(resultCode).append("\n");
		sb.append("description:").append(description).append("\n");
		// Empty or null string fields are skipped because TextUtils.isEmpty treats both as empty.
		if (!TextUtils.isEmpty(goodsName)) {
			sb.append("goodsName:").append(goodsName).append("\n");
		}
		if (!TextUtils.isEmpty(img)) {
			sb.append("img:").append(img).append("\n");
		}
		// integral uses -1 for unset, so 0 is printed as "integral:0" while -1 is left out.
		if (integral != -1) {
			sb.append("integral:").append(integral).append("\n");
		}
		if (!TextUtils.isEmpty(price)) {
			sb.append("price:").append(price).append("\n");
		}
		// The lists follow in the order categorys, goodsList, orders, and each element's text is
		// followed by a newline.
		if (categorys != null) {
			Iterator<ElementGoodsCategoryInfo> iterator = categorys.iterator();
			while (iterator.hasNext()) {
				ElementGoodsCategoryInfo category = iterator.next();
				sb.append(category.toString()).append("\n");
			}
		}
		if (goodsList != null) {
			Iterator<ElementGoodsInfo> iterator = goodsList.iterator();
			while (iterator.hasNext()) {
				ElementGoodsInfo goods = iterator.next();
				sb.append(goods.toString()).append("\n");
			}
		}
		if (orders != null) {
			Iterator<ElementGoodsOrderInfo> iterator = orders.iterator();
			while (iterator.hasNext()) {
				ElementGoodsOrderInfo order = iterator.next();
				sb.append(order.toString()).append("\n");
			}
		}
		return sb.toString();
	}
}
