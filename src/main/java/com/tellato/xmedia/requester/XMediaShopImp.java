/*
 * Wraps each shop operation of a remote server (categories, goods, goods details, pre-orders,
 * cart, purchase, orders, favorites, refunds and integral points) as one blocking method that
 * returns a ReturnShopElement. Every method follows the same fixed order: look up the endpoint
 * address from XMediaApiUtil, build a JSON body that always starts with the device MAC from
 * XMediaACPIManager, post it through a fresh XMediaHttpUtil carrying the current user token, then
 * hand the raw response bytes to XMediaJsonParser.parseShopReturn. The class keeps no instance
 * state, so each call reads the address, MAC and token anew. Any failure before parsing is logged
 * under TAG and ends in a default-constructed ReturnShopElement rather than null or an exception.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnShopElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop requester
 */
public class XMediaShopImp {

    /**
     * The only field, and it is static and constant, so instances hold no state and calls never
     * depend on one another.
     */
    private static final String TAG = "XMediaShopImp";

    /**
     * 获取商品的分类
     * @param categoryId
     * @return
     */
    public ReturnShopElement queryShopCategories(String categoryId){
        // Created up front so that all three early exits below (no address, JSON build error, no
        // response) return the same default-constructed element; the log line is the only trace of
        // which step failed.
        ReturnShopElement returnRel = new ReturnShopElement();

        // Checked before anything else, so a missing or empty endpoint aborts the call before the
        // device MAC is read or any request is sent.
        String serverAddress = XMediaApiUtil.getShopCategoriesAPIAddress();
        if(TextUtils.isEmpty(serverAddress)){
            APILogUtil.e(TAG, "getShopCategoriesAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();
        try {
            // The MAC is fetched again on every call, never cached here; it appears to identify
            // the device to the server alongside the token.
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            // With org.json, putting a null value removes the key, so a null categoryId sends a
            // body holding only "mac" rather than a JSON null.
            object.put("categoryId", categoryId);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:"+e.getMessage());
            return returnRel;
        }

        // A new XMediaHttpUtil is built per call from the token current at that moment, so a token
        // change takes effect on the very next request.
        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        // The body is the JSON text turned into bytes with the platform default charset, which on
        // Android is UTF-8; the call returns only once postJsonToServer has given back bytes or
        // null.
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        // Null is the only failure signal checked here; an empty but non-null array still goes on
        // to the parser.
        if(relByte == null){
            APILogUtil.e(TAG, "query shop categories fail");
            return returnRel;
        }

        // Whatever the parser yields replaces the default element, so how malformed or error
        // responses look to the caller is decided entirely by parseShopReturn.
        returnRel = new XMediaJsonParser().parseShopReturn(relByte);

        return returnRel;
    }

    /**
     * 获取商品
     * @param categoryId
     * @param type
     * @param pageSize
     * @param page
     * @return
     */
    public ReturnShopElement queryShopGoods(String categoryId, String type, int pageSize, int page){
        // Note the parameter order is pageSize before page, the reverse of queryShopOrders and
        // queryRefundShops; swapping them at a call site compiles without complaint.
        ReturnShopElement returnRel = new ReturnShopElement();

        String serverAddress = XMediaApiUtil.getShopGoodsAPIAddress();
        if(TextUtils.isEmpty(serverAddress)){
            APILogUtil.e(TAG, "getShopGoodsAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("categoryId", categoryId);
            object.put("type", type);
            // The ints go out as JSON numbers, not strings: queryShopGoods("12", "hot", 20, 1)
            // posts mac, "categoryId":"12", "type":"hot", "pageSize":20 and "page":1.
            object.put("pageSize", pageSize);
            object.put("page", page);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:"+e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if(relByte == null){
            APILogUtil.e(TAG, "query shop goods fail");
            return returnRel;
        }

        returnRel = new XMediaJsonParser().parseShopReturn(relByte);

        return returnRel;
    }

    /**
     * 获取商品详情
     * @param goodsId
     * @return
     */
    public ReturnShopElement queryShopGoodInfo(String goodsId){
        ReturnShopElement returnRel = new ReturnShopElement();

        String serverAddress = XMediaApiUtil.getShopGoodInfoAPIAddress();
        if(TextUtils.isEmpty(serverAddress)){
            APILogUtil.e(TAG, "getShopGoodInfoAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            // A null goodsId drops the key from the body, so the server receives only the MAC.
            object.put("goodsId", goodsId);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:"+e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if(relByte == null){
            APILogUtil.e(TAG, "query shop good detail fail");
            return returnRel;
        }

        returnRel = new XMediaJsonParser().parseShopReturn(relByte);

        return returnRel;
    }

    /**
     * 生成商品的预订单
     * @param goods
     * @return
     */
    public ReturnShopElement genrateShopPreOrder(JSONArray goods) {
        ReturnShopElement returnRel = new ReturnShopElement();

        String serverAddress = XMediaApiUtil.getShopPreOrderAPIAddress();
        if(TextUtils.isEmpty(serverAddress)){
            APILogUtil.e(TAG, "getShopPreOrderAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            // The JSONArray is embedded as a nested array in the body rather than as its string
            // form; a null array drops the key.
            object.put("goods", goods);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:"+e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if(relByte == null){
            APILogUtil.e(TAG, "generate preorder fail");
            return returnRel;
        }

        // Pre-order responses go through the same parser as every other shop call, so the caller
        // reads the result from the same ReturnShopElement shape.
        returnRel = new XMediaJsonParser().parseShopReturn(relByte);

        return returnRel;
    }

    /**
     * 添加到购物车
     * @param goodsId
     * @return
     */
    public ReturnShopElement addShopCart(String goodsId) {
        ReturnShopElement returnRel = new ReturnShopElement();

        String serverAddress = XMediaApiUtil.getAddShopCartAPIAddress();
        if(TextUtils.isEmpty(serverAddress)){
            APILogUtil.e(TAG, "getAddShopCartAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            // Only one goods id per call; the body carries no quantity field, so adding several
            // items means several calls.
            object.put("goodsId", goodsId);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:"+e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if(relByte == null){
            APILogUtil.e(TAG, "add shop cart fail");
            return returnRel;
        }

        returnRel = new XMediaJsonParser().parseShopReturn(relByte);

        return returnRel;
    }

    /**
     * 删除购物车
     * @param goodsId
     * @return
     */
    public ReturnShopElement deleteShopCart(String goodsId) {
        ReturnShopElement returnRel = new ReturnShopElement();

        String serverAddress = XMediaApiUtil.getDelShopCartAPIAddress();
        if(TextUtils.isEmpty(serverAddress)){
            APILogUtil.e(TAG, "getDelShopCartAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            // The same body shape as addShopCart, so the endpoint address alone decides whether
            // the item is added or removed.
            object.put("goodsId", goodsId);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:"+e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if(relByte == null){
            APILogUtil.e(TAG, "delete shop cart fail");
            return returnRel;
        }

        returnRel = new XMediaJsonParser().parseShopReturn(relByte);

        return returnRel;
    }

    /**
     * 获取购物车
     * @return
     */
    public ReturnShopElement queryShopCart() {
        ReturnShopElement returnRel = new ReturnShopElement();

        String serverAddress = XMediaApiUtil.getQueryShopCartAPIAddress();
        if(TextUtils.isEmpty(serverAddress)){
            APILogUtil.e(TAG, "getQueryShopCartAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();
        try {
            // The cart is requested with the MAC alone; no user field is sent in the body, leaving
            // the token in the HTTP helper as the other identifier.
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:"+e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if(relByte == null){
            APILogUtil.e(TAG, "query shop cart fail");
            return returnRel;
        }

        returnRel = new XMediaJsonParser().parseShopReturn(relByte);

        return returnRel;
    }

    /**
     * 购买
     * @param goods
     * @param addressId
     * @param payType
     * @return
     */
    public ReturnShopElement buyShopGoods(JSONArray goods, String addressId, String payType) {
        ReturnShopElement returnRel = new ReturnShopElement();

        String serverAddress = XMediaApiUtil.getBuyShopAPIAddress();
        if(TextUtils.isEmpty(serverAddress)){
            APILogUtil.e(TAG, "getBuyShopAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            // goods, addressId and payType are passed through unchanged; no check is made here
            // that goods is non-empty or that the ids are valid.
            object.put("goods", goods);
            object.put("addressId", addressId);
            object.put("payType", payType);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:"+e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if(relByte == null){
            APILogUtil.e(TAG, "buy shop fail");
            return returnRel;
        }

        returnRel = new XMediaJsonParser().parseShopReturn(relByte);

        return returnRel;
    }

    /**
     * 获取用户所有订单的列表
     * @param page
     * @param pageSize
     * @param startTime
     * @param endTime
     * @return
     */
    public ReturnShopElement queryShopOrders(int page, int pageSize, String startTime, String endTime) {
        // Unlike queryShopGoods, page comes before pageSize in this signature.
        ReturnShopElement returnRel = new ReturnShopElement();

        String serverAddress = XMediaApiUtil.getShopOrdersAPIAddress();
        if(TextUtils.isEmpty(serverAddress)){
            APILogUtil.e(TAG, "getShopOrdersAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("page", page);
            object.put("pageSize", pageSize);
            // The start time is sent under the key "startTimes" while the end time uses "endTime";
            // any change to either key must match what the server reads.
            object.put("startTimes", startTime);
            // Both times are forwarded as the caller's strings with no parsing or range check, so
            // their format is whatever the server expects.
            object.put("endTime", endTime);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:"+e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if(relByte == null){
            APILogUtil.e(TAG, "query shop orders fail");
            return returnRel;
        }

        returnRel = new XMediaJsonParser().parseShopReturn(relByte);

        return returnRel;
    }

    /**
     * 获取收藏列表
     * @return
     */
    public ReturnShopElement queryShopFavorities() {
        ReturnShopElement returnRel = new ReturnShopElement();

        String serverAddress = XMediaApiUtil.getShopFavoritesAPIAddress();
        if(TextUtils.isEmpty(serverAddress)){
            APILogUtil.e(TAG, "getShopFavoritesAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();
        try {
            // As with the cart query, only the MAC goes into the body.
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:"+e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if(relByte == null){
            APILogUtil.e(TAG, "query shop favorites fail");
            return returnRel;
        }

        returnRel = new XMediaJsonParser().parseShopReturn(relByte);

        return returnRel;
    }

    /**
     * 添加收藏
     * @param goodsId
     * @return
     */
    public ReturnShopElement addShopFavorites(String goodsId) {
        ReturnShopElement returnRel = new ReturnShopElement();

        String serverAddress = XMediaApiUtil.getAddShopFavoritesAPIAddress();
        if(TextUtils.isEmpty(serverAddress)){
            APILogUtil.e(TAG, "getAddShopFavoritesAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            // Same request shape as addShopCart and deleteShopFavorites; only the endpoint
            // differs.
            object.put("goodsId", goodsId);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:"+e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if(relByte == null){
            APILogUtil.e(TAG, "add shop favorites fail");
            return returnRel;
        }

        returnRel = new XMediaJsonParser().parseShopReturn(relByte);

        return returnRel;
    }

    /**
     * 取消收藏
     * @param goodsId
     * @return
     */
    public ReturnShopElement deleteShopFavorites(String goodsId) {
        ReturnShopElement returnRel = new ReturnShopElement();

        String serverAddress = XMediaApiUtil.getDeleteShopFavoritesAPIAddress();
        if(TextUtils.isEmpty(serverAddress)){
            APILogUtil.e(TAG, "getDeleteShopFavoritesAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            // Mirrors addShopFavorites with the same single "goodsId" key, sent to the delete
            // endpoint.
            object.put("goodsId", goodsId);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:"+e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if(relByte == null){
            APILogUtil.e(TAG, "delete shop favorites fail");
            return returnRel;
        }

        returnRel = new XMediaJsonParser().parseShopReturn(relByte);

        return returnRel;
    }

    /**
     * 查询退货商品列表
     * @param page
     * @param pageSize
     * @param startTime
     * @param endTime
     * @return
     */
    public ReturnShopElement queryRefundShops(int page, int pageSize, String startTime, String endTime) {
        ReturnShopElement returnRel = new ReturnShopElement();

        String serverAddress = XMediaApiUtil.getShopRefundAPIAddress();
        if(TextUtils.isEmpty(serverAddress)){
            APILogUtil.e(TAG, "getShopRefundAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            // Paging and time fields match queryShopOrders exactly, including the "startTimes" key
            // and the page-before-pageSize order.
            object.put("page", page);
            object.put("pageSize", pageSize);
            object.put("startTimes", startTime);
            object.put("endTime", endTime);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:"+e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if(relByte == null){
            APILogUtil.e(TAG, "query refund shops fail");
            return returnRel;
        }

        returnRel = new XMediaJsonParser().parseShopReturn(relByte);

        return returnRel;
    }

    /**
     * 申请退货
     * @param orderId
     * @param reason
     * @return
     */
    public ReturnShopElement applyShopRefund(String orderId, String reason) {
        ReturnShopElement returnRel = new ReturnShopElement();

        String serverAddress = XMediaApiUtil.getApplyShopRefundAPIAddress();
        if(TextUtils.isEmpty(serverAddress)){
            APILogUtil.e(TAG, "getApplyShopRefundAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("orderId", orderId);
            // The reason text is sent as given; a null reason removes the key, leaving only mac
            // and orderId.
            object.put("reason", reason);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:"+e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if(relByte == null){
            APILogUtil.e(TAG, "apply shop refund fail");
            return returnRel;
        }

        returnRel = new XMediaJsonParser().parseShopReturn(relByte);

        return returnRel;
    }

    /**
     * 增加积分接口
     * @param type Integral add type
     * @return
     */
    public ReturnShopElement addIntegral(int type) {
        ReturnShopElement returnRel = new ReturnShopElement();

        String serverAddress = XMediaApiUtil.getAddShopIntegralAPIAddress();
        if(TextUtils.isEmpty(serverAddress)){
            APILogUtil.e(TAG, "getAddShopIntegralAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            // The type goes out as a JSON number, so addIntegral(3) posts "type":3 next to the
            // MAC.
            object.put("type", type);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:"+e.getMessage());
            return returnRel;
        }

        // Held in a local before sending, but the bytes posted are the same default-charset
        // encoding of the JSON text as in every other method.
        String postContent = object.toString();

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        // As elsewhere, a null response means nothing is parsed and the default element is
        // returned.
        if(relByte == null){
            APILogUtil.e(TAG, "add integral result fail.");
            return returnRel;
        }

        returnRel = new XMediaJsonParser().parseShopReturn(relByte);

        return returnRel;
    }
}
