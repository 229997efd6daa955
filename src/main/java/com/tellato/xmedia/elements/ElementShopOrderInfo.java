/*
 * Holds one shop order together with the goods it contains, and renders it as text. toString
 * writes the order's own fields as "key:value" lines, then hands each entry of goodsList to
 * ElementShopContentInfo.toString.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * @Description : 购物订单实体类.<br>
 */
public class ElementShopOrderInfo implements Serializable {
	/**
	 * Fixed serialization id; keep it unchanged so that orders serialized earlier still
	 * deserialize.
	 */
	private static final long serialVersionUID = -4921193059681937524L;

	/**
	 * @Description : 订单ID.<br>
	 */
	public String orderId = "";
	/**
	 * @Description : 订单商品名称.<br>
	 */
	public String goodsName = "";
	/**
	 * @Description : 订单商品所需积分.<br>
	 */
	public int integral = 0;
	/**
	 * @Description : 价格.<br>
	 */
	public String price = "";
	/**
	 * @Description : 快递单号.<br>
	 */
	public String expressNo = "";
	/**
	 * @Description : 快递商.<br>
	 */
	public String expressName = "";
	/**
	 * @Description : 订单状态.<br>
	 */
	public int status = 0;
	/**
	 * @Description : 订单服务状态.<br>
	 */
	public int serviceStatus = 0;
	/**
	 * @Description : 创建时间.<br>
	 */
	public String createTime = "";
	/**
	 * @Description : 商品列表.<br>
	 */
	public ArrayList<ElementShopContentInfo> goodsList = null;

	/**
	 * The order fields are printed even when they are empty or zero, so an unset status shows as
	 * "status:0". goodsList is skipped entirely when it is null.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("orderId:").append(orderId).append("\n");
		sb.append("goodsName:").append(goodsName).append("\n");
		sb.append("integral:").append(integral).append("\n");
		sb.append("price:").append(price).append("\n");
		sb.append("expressNo:").append(expressNo).append("\n");
		sb.append("expressName:").append(expressName).append("\n");
		sb.append("status:").append(status).append("\n");
		sb.append("serviceStatus:").append(serviceStatus).append("\n");
		sb.append("createTime:").append(createTime).append("\n");
		if (goodsList != null) {
			Iterator<ElementShopContentInfo> iterator = goodsList.iterator();
			while (iterator.hasNext()) {
				ElementShopContentInfo goodsInfo = iterator.next();
				// Each item's text already ends with a newline, so the extra newline leaves a
				// blank line between consecutive goods items.
				sb.append(goodsInfo.toString()).append("\n");
			}
		}
		return sb.toString();
	}
}
