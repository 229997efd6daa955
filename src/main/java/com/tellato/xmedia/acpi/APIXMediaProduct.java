/*
 * Forwards product, order, payment and permission calls to one XMediaProductImp and returns each
 * ReturnDefaultElement as received. Every parameter here is a string identifier, and none is
 * checked in this class.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.XMediaProductImp;

/**
 * 商品
 */
public class APIXMediaProduct {

	private XMediaProductImp mProductImp = new XMediaProductImp();

	/** 下单购买 **/
	public ReturnDefaultElement purchase(String id, String contentId,String payType) {
		// id, contentId and payType are passed in that order; the pay type string is not validated
		// here.
		return mProductImp.purchase(id, contentId,payType);
	}

	/** 查询产品列表 **/
	public ReturnDefaultElement queryProductList() {
		return mProductImp.queryProductList();
	}

	/** 查询有效产品列表 **/
	public ReturnDefaultElement queryValidProductList() {
		return mProductImp.queryValidProductList();
	}
	
	/** 查询订单列表 **/
	public ReturnDefaultElement queryOrderList() {
		return mProductImp.queryOrderList();
	}
	
	/** 查询支付结果 **/
	public ReturnDefaultElement checkPayResult(String orderId,String orderType) {
		return mProductImp.checkPayResult(orderId,orderType);
	}
	
	/**
	 * Unlike checkPayResult, this takes a single tr_id and no order type.
	 */
	public ReturnDefaultElement checkMobilePayResult(String tr_id) {
		return mProductImp.checkMobilePayResult(tr_id);
	}
	
	/**
	 * 查询单个商品
	 * @param id
	 * @param type
	 * @return
	 */
	public ReturnDefaultElement queryProductByID(String id,String type) {
		return mProductImp.queryProductByID(id, type);
	}
	
	/**
	 * 查询应用商品
	 * @param appuniqueid
	 * @return
	 */
	public ReturnDefaultElement queryProductsByApp(String appuniqueid) {
		return mProductImp.queryProductsByApp(appuniqueid);
	}
	
	/**
	 * 判断节目是否有权限
	 * @param contentid
	 * @param type
	 * @return
	 */
	public ReturnDefaultElement isPermission(String contentid,String type) {
		// Takes content id first and type second, the same id-then-type order as queryProductByID.
		return mProductImp.isPermission(contentid,type);
	}
}
