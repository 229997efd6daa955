/*
 * Wraps product, order and payment requests to a remote service, with one method per request.
 * Every method follows the same sequence: fetch the endpoint address from XMediaApiUtil, build a
 * JSON body that carries the device MAC plus request-specific keys, post it through a new
 * XMediaHttpUtil holding the current user token, and parse the reply with XMediaJsonParser. An
 * empty address, a JSONException while building the body, or a null reply each return the default
 * ReturnDefaultElement created at the start, so callers get that element rather than null on those
 * paths. No state is shared between methods.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaProductImp {
    private static final String TAG = "XMediaPayImp";

    /**
     * The class holds no fields, so an instance carries nothing from one request to the next.
     */
    public XMediaProductImp() {

    }
    
    /**
     * purchase is the only method here that adds a key conditionally: contentId depends on its
     * value, while productId and payType are put as given.
     */
    public ReturnDefaultElement purchase(String productId, String contentId, String payType) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        
        // Each method passes its own selector to getProductAPIAddress: 0 here, and 1, 3 and 2 in
        // the list queries. The address used depends on that value.
        String serverAddress = XMediaApiUtil.getProductAPIAddress(0);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getProductAPIAddress fail");
            return returnRel;
        }
        
        JSONObject object = new JSONObject();
        
        try {
            // The MAC is read from XMediaACPIManager on every call rather than cached.
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("productId", productId);
            object.put("payType", payType);
            // An empty string is skipped as well as null, so this method never posts an empty
            // contentId.
            if (!TextUtils.isEmpty(contentId)) {
                object.put("contentId", contentId);
            }
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        
        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        // The body bytes use the platform default charset. The call returns only once a reply or a
        // null result is available, so callers should invoke it off the UI thread.
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "buy product fail");
            return returnRel;
        } else {
            returnRel = (new XMediaJsonParser()).parse(relByte);
        }
        
        return returnRel;
    }
    
    /**
     * The body holds only the MAC. The reply therefore varies only with the selector and the token
     * handed to XMediaHttpUtil.
     */
    public ReturnDefaultElement queryProductList() {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();

        String serverAddress = XMediaApiUtil.getProductAPIAddress(1);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getProductAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();

        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "query product list fail");
            return returnRel;
        } else {
            returnRel = (new XMediaJsonParser()).parse(relByte);
        }

        return returnRel;
    }
    
    /**
     * Same as queryProductList apart from selector 3 and the log text. The two differ only in
     * which address XMediaApiUtil returns.
     */
    public ReturnDefaultElement queryValidProductList() {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();

        String serverAddress = XMediaApiUtil.getProductAPIAddress(3);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getProductAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();

        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "query valid product list fail");
            return returnRel;
        } else {
            returnRel = (new XMediaJsonParser()).parse(relByte);
        }

        return returnRel;
    }
    
    /**
     * Same MAC-only body as the other list queries, with selector 2.
     */
    public ReturnDefaultElement queryOrderList() {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();

        String serverAddress = XMediaApiUtil.getProductAPIAddress(2);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getProductAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();

        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "query order list fail");
            return returnRel;
        } else {
            returnRel = (new XMediaJsonParser()).parse(relByte);
        }

        return returnRel;
    }
    
    /**
     * type is used only to choose the address through getPayResultAPIAddress and is not written
     * into the body. orderId is the only request-specific key.
     */
    public ReturnDefaultElement checkPayResult(String orderId, String type) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();

        String serverAddress = XMediaApiUtil.getPayResultAPIAddress(type);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getPayResultAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();

        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("orderId", orderId);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "query pay result fail");
            return returnRel;
        } else {
            returnRel = (new XMediaJsonParser()).parse(relByte);
        }

        return returnRel;
    }
    
    /**
     * Unlike checkPayResult, orderId goes into the address lookup rather than the body, so the
     * body carries just the MAC. An empty address from that lookup ends the call early.
     */
    public ReturnDefaultElement checkMobilePayResult(String orderId) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();

        String serverAddress = XMediaApiUtil.getMobilePayResultAPIAddress(orderId);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getMobilePayResultAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();

        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "query mobile pay result fail");
            return returnRel;
        } else {
            returnRel = (new XMediaJsonParser()).parse(relByte);
        }

        return returnRel;
    }

    /**
     * Posts productId and type together to the product content address. A null for either leaves
     * that key out of the body, because org.json removes keys given null.
     */
    public ReturnDefaultElement queryProductByID(String productId, String type) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();

        String serverAddress = XMediaApiUtil.getProductContentAPIAddress();
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getProductAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();

        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("productId", productId);
            object.put("type", type);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get product content fail");
            return returnRel;
        } else {
            returnRel = (new XMediaJsonParser()).parse(relByte);
        }

        return returnRel;
    }
    
    /**
     * packageName is sent unchecked: an empty string is posted as an empty value, while null omits
     * the key.
     */
    public ReturnDefaultElement queryProductsByApp(String packageName) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();

        String serverAddress = XMediaApiUtil.getProsByAppAPIAddress();
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getProsByAppAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();

        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("packageName", packageName);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get products by package name fail");
            return returnRel;
        } else {
            returnRel = (new XMediaJsonParser()).parse(relByte);
        }

        return returnRel;
    }

    /**
     * Sends a generic id with a type to the product check address. The parsed reply is returned as
     * is, and reading it is left to the caller.
     */
    public ReturnDefaultElement isPermission(String id, String type) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();

        String serverAddress = XMediaApiUtil.getProductCheckAPIAddress();
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getProductCheckAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();

        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("id", id);
            object.put("type", type);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get permisssion fail");
            return returnRel;
        } else {
            // A non-null reply goes straight to the parser, and whatever it returns replaces the
            // default element with no further checks here.
            returnRel = (new XMediaJsonParser()).parse(relByte);
        }

        return returnRel;
    }
}
