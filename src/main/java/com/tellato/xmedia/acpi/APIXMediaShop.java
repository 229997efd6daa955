package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnShopElement;
import com.tellato.xmedia.requester.XMediaShopImp;

import org.json.JSONArray;

public class APIXMediaShop {

	private XMediaShopImp mShopImp = new XMediaShopImp();

	/** 商品类型 **/
	public ReturnShopElement queryShopCategories(String parentId){
		return mShopImp.queryShopCategories(parentId);
	}
	
	/** 商品列表 **/
	public ReturnShopElement queryShopGoods(String parentId,String type,int pageSize,int page){
		// Page size comes before page here, unlike queryShopOrders and queryRefundShops, which
		// take the page number first.
		return mShopImp.queryShopGoods(parentId,type,pageSize,page);
	}
	
	/** 查询商品信息 **/
	public ReturnShopElement queryShopGoodInfo(String goodId){
		return mShopImp.queryShopGoodInfo(goodId);
	}
	
	/** 生成预订单 **/
	public ReturnShopElement genrateShopPreOrder(JSONArray goodlist){
		// Takes a JSONArray of goods, while the cart methods take the goods list as a String.
		return mShopImp.genrateShopPreOrder(goodlist);
	}
	
	/** 添加购物车 **/
	public ReturnShopElement addShopCart(String goodlist){
		return mShopImp.addShopCart(goodlist);
	}
	
	/** 删除购物车 **/
	public ReturnShopElement deleteShopCart(String goodlist){
		return mShopImp.deleteShopCart(goodlist);
	}
	
	/** 查询购物车 **/
	public ReturnShopElement queryShopCart(){
		return mShopImp.queryShopCart();
	}
	
	/** 购买商品 **/
	public ReturnShopElement buyShopGoods(JSONArray goodlist,String receiverAddressId,String payScheme){
		return mShopImp.buyShopGoods(goodlist, receiverAddressId, payScheme);
	}
	
	/** 查询订单 **/
	public ReturnShopElement queryShopOrders(int orderType,int payStatus,String pageNum,String pageSize){
		// orderType and payStatus are ints; page number and page size are strings, passed through
		// unconverted.
		return mShopImp.queryShopOrders(orderType, payStatus, pageNum, pageSize);
	}

	/** 添加商品收藏 **/
	public ReturnShopElement addShopFavorites(String fav_type_codes){
		return mShopImp.addShopFavorites(fav_type_codes);
	}
	
	/** 删除商品收藏 **/
	public ReturnShopElement deleteShopFavorites(String fav_type_codes){
		return mShopImp.deleteShopFavorites(fav_type_codes);
	}
	
	/** 查询商品收藏列表 **/
	public ReturnShopElement queryShopFavorities(){
		return mShopImp.queryShopFavorities();
	}
	
	/** 查询退款售后列表 **/
	public ReturnShopElement queryRefundShops(int refundStatus,int orderType,String pageNum,String pageSize){
		return mShopImp.queryRefundShops(refundStatus,orderType,pageNum,pageSize);
	}

	/** 申请售后 **/
	public ReturnShopElement applyShopRefund(String goodId,String refundReason){
		return mShopImp.applyShopRefund(goodId,refundReason);
	}
	
	/** 添加积分 **/
	public ReturnShopElement addIntegral(int code){
		// The integral code is forwarded as an int without any range check.
		return mShopImp.addIntegral(code);
	}
}
