/*
 * Forwards shop calls for categories, goods, cart, orders, favorites, refunds and points to one
 * XMediaShopImp and returns each ReturnShopElement unchanged. Goods lists for pre-order and
 * purchase go as an org.json JSONArray and other ids as strings. No argument is checked or
 * converted here.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnShopElement;
import com.tellato.xmedia.requester.XMediaShopImp;

import org.json.JSONArray;

public class APIXMediaShop {

	/**
	 * One requester per facade instance, created along with the facade.
	 */
	private XMediaShopImp mShopImp = new XMediaShopImp();

	/** 商品类型 **/
	public ReturnShopElement queryShopCategories(String parentId){
		return mShopImp.queryShopCategories(parentId);
	}
	
	/** 商品列表 **/
	public ReturnShopElement queryShopGoods(String parentId,String type,int pageSize,int page){
		// pageSize comes before page here, whereas queryShopOrders and queryRefundShops take page
		// first.
		return mShopImp.queryShopGoods(parentId,type,pageSize,page);
	}
	
	/** 查询商品信息 **/
	public ReturnShopElement queryShopGoodInfo(String goodId){
		return mShopImp.queryShopGoodInfo(goodId);
	}
	
	/** 生成预订单 **/
	public ReturnShopElement genrateShopPreOrder(JSONArray goodlist){
		// Takes a JSONArray of goods, while the cart methods take a goods id as a String.
		return mShopImp.genrateShopPreOrder(goodlist);
	}
	
	/** 添加购物车 **/
	public ReturnShopElement addShopCart(String goodsId){
		return mShopImp.addShopCart(goodsId);
	}
	
	/** 删除购物车 **/
	public ReturnShopElement deleteShopCart(String goodsId){
		return mShopImp.deleteShopCart(goodsId);
	}
	
	/** 查询购物车 **/
	public ReturnShopElement queryShopCart(){
		return mShopImp.queryShopCart();
	}
	
	/** 购买商品 **/
	public ReturnShopElement buyShopGoods(JSONArray goodlist,String receiverAddressId,String payScheme){
		// goodlist is passed as the same JSONArray reference, together with the receiver address
		// id and pay scheme strings.
		return mShopImp.buyShopGoods(goodlist, receiverAddressId, payScheme);
	}
	
	/** 查询订单 **/
	public ReturnShopElement queryShopOrders(int page,int pageSize,String startTime,String endTime){
		// page and pageSize are ints; start and end times are strings, passed through
		// unconverted.
		return mShopImp.queryShopOrders(page, pageSize, startTime, endTime);
	}

	/** 添加商品收藏 **/
	public ReturnShopElement addShopFavorites(String goodsId){
		return mShopImp.addShopFavorites(goodsId);
	}
	
	/** 删除商品收藏 **/
	public ReturnShopElement deleteShopFavorites(String goodsId){
		return mShopImp.deleteShopFavorites(goodsId);
	}
	
	/** 查询商品收藏列表 **/
	public ReturnShopElement queryShopFavorities(){
		return mShopImp.queryShopFavorities();
	}
	
	/** 查询退款售后列表 **/
	public ReturnShopElement queryRefundShops(int page,int pageSize,String startTime,String endTime){
		// Same parameter order as queryShopOrders: page, pageSize, then the start and end time
		// strings.
		return mShopImp.queryRefundShops(page,pageSize,startTime,endTime);
	}

	/** 申请售后 **/
	public ReturnShopElement applyShopRefund(String orderId,String refundReason){
		return mShopImp.applyShopRefund(orderId,refundReason);
	}
	
	/** 添加积分 **/
	public ReturnShopElement addIntegral(int code){
		// code is forwarded as an int with no range check.
		return mShopImp.addIntegral(code);
	}
}
