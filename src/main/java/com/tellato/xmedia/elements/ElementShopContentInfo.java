/*
 * Holds one shop goods item in public fields that callers assign directly, and renders it as a
 * text dump. Strings start empty. The image arrays, description and param start null. Repertory
 * and restrict start at -1. toString prints every field, then param, thumbnail and detailImages
 * when they are present. ElementShopOrderInfo and ReturnShopElement print their goods items
 * through this method.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * 
 * @Description : 购物商品内容实体类.<br>
 */
public class ElementShopContentInfo implements Serializable {
	/**
	 * Fixed serialization id. Changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3270493712149833554L;

	/**
	 * @Description : 商品ID.<br>
	 */
	public String goodsId = "";
	/**
	 * @Description : 商品名称.<br>
	 */
	public String goodsName = "";
	/**
	 * @Description : 商品类型.<br>
	 */
	public String type = "";
	/**
	 * @Description : 资源ID.<br>
	 */
	public String resAssetId = "";
	/**
	 * @Description : 商品图片地址.<br>
	 */
	public String img = "";
	/**
	 * @Description : 兑换所需积分.<br>
	 */
	public int integral = 0;
	/**
	 * @Description : 价格.<br>
	 */
	public String price = "";
	/**
	 * @Description : 市场价格.<br>
	 */
	public String marketPrice = "";
	/**
	 * @Description : 运费.<br>
	 */
	public String postage = "";
	/**
	 * @Description : 库存.<br>
	 */
	public int repertory = -1;
	/**
	 * @Description : 限兑数量.<br>
	 */
	public int restrict = -1;
	/**
	 * @Description : 起始时间.<br>
	 */
	public String startTime = "";
	/**
	 * @Description : 结束时间.<br>
	 */
	public String overTime = "";
	/**
	 * @Description : 创建时间.<br>
	 */
	public String createTime = "";
	/**
	 * @Description : 商品展示图片列表.<br>
	 */
	public String[] thumbnail = null;
	/**
	 * @Description : 商品详情图片列表.<br>
	 */
	public String[] detailImages = null;
	/**
	 * @Description : 商品描述.<br>
	 */
	public String description = null;
	/**
	 * @Description : 商品属性.<br>
	 */
	public class ShopContentParam implements Serializable {
		/**
		 * These fields have no modifier and default to empty strings, so only code in
		 * com.tellato.xmedia.elements can read them.
		 */
		String name = "";
		String value = "";
	};

	/**
	 * ShopContentParam is a non-static inner class, so an instance can only be created through an
	 * enclosing goods object, for example goods.new ShopContentParam().
	 */
	public ShopContentParam param = null;
	/**
	 * @Description : 购买数量.<br>
	 */
	public int quantity = 0;

	/**
	 * Builds one "key:value" line per field. overTime is written after createTime rather than in
	 * declaration order. A null description prints as "description:null".
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("goodsId:").append(goodsId).append("\n");
		sb.append("goodsName:").append(goodsName).append("\n");
		sb.append("type:").append(type).append("\n");
		sb.append("resAssetId:").append(resAssetId).append("\n");
		sb.append("img:").append(img).append("\n");
		sb.append("integral:").append(integral).append("\n");
		sb.append("price:").append(price).append("\n");
		sb.append("marketPrice:").append(marketPrice).append("\n");
		sb.append("postage:").append(postage).append("\n");
		sb.append("repertory:").append(repertory).append("\n");
		sb.append("restrict:").append(restrict).append("\n");
		sb.append("startTime:").append(startTime).append("\n");
		sb.append("createTime:").append(createTime).append("\n");
		sb.append("overTime:").append(overTime).append("\n");
		sb.append("description:").append(description).append("\n");
		sb.append("quantity:").append(quantity).append("\n");
		// A null param adds no line; otherwise one line joins name and value, for example
		// "param:color:red".
		if (param != null) {
			sb.append("param:").append(param.name).append(":").append(param.value).append("\n");
		}
		// Each array element gets its own prefixed line, so {"a.jpg","b.jpg"} yields
		// "thumbnail:a.jpg" and then "thumbnail:b.jpg". A null or empty array adds nothing.
		if (thumbnail != null) {
			for (int i = 0; i < thumbnail.length; i++) {
				sb.append("thumbnail:").append(thumbnail[i]).append("\n");
			}
		}
		if (detailImages != null) {
			for (int i = 0; i < detailImages.length; i++) {
				sb.append("detailImages:").append(detailImages[i]).append("\n");
			}
		}
		return sb.toString();
	}
}
