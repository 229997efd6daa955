package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * Order of integral goods. status takes XMediaConst ORDER_STATUS_*, serviceStatus
 * SERVICE_STATUS_*.
 */
public class ElementGoodsOrderInfo implements Serializable {
	private static final long serialVersionUID = -1296713223219570675L;

	/**
	 * @Description : Order ID.<br>
	 */
	public String orderId = "";
	/**
	 * @Description : Goods name.<br>
	 */
	public String goodsName = "";
	/**
	 * @Description : Integral needed.<br>
	 */
	public int integral = 0;
	/**
	 * @Description : Price.<br>
	 */
	public String price = "";
	/**
	 * @Description : Express number.<br>
	 */
	public String expressNo = "";
	/**
	 * @Description : Express company.<br>
	 */
	public String expressName = "";
	/**
	 * @Description : Shipping status.<br>
	 */
	public int status = 0;
	/**
	 * @Description : Service status.<br>
	 */
	public int serviceStatus = 0;
	/**
	 * @Description : Creation time.<br>
	 */
	public String createTime = "";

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
		return sb.toString();
	}
}
