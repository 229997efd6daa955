package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * Goods bought with integral.
 */
public class ElementGoodsInfo implements Serializable {
	private static final long serialVersionUID = -3509439390356926495L;

	/**
	 * @Description : Goods ID.<br>
	 */
	public String goodsId = "";
	/**
	 * @Description : Goods name.<br>
	 */
	public String goodsName = "";
	/**
	 * @Description : Image address.<br>
	 */
	public String img = "";
	/**
	 * @Description : Integral needed.<br>
	 */
	public int integral = 0;
	/**
	 * @Description : Price.<br>
	 */
	public String price = "";

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("goodsId:").append(goodsId).append("\n");
		sb.append("goodsName:").append(goodsName).append("\n");
		sb.append("img:").append(img).append("\n");
		sb.append("integral:").append(integral).append("\n");
		sb.append("price:").append(price).append("\n");
		return sb.toString();
	}
}
