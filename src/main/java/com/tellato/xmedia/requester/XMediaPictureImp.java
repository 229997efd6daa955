/*
 * Fetches picture categories and the pictures in a category. Each method POSTs
 * {"mac":…,"categoryId":…} to one of two addresses from XMediaApiUtil with the current user token,
 * then decodes the reply with XMediaJsonParser.parsePictureReturn. On an empty address, a
 * JSONException or a null reply, the method returns a new, unfilled ReturnPictureElement.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnPictureElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaPictureImp {
    private static final String TAG = "XMediaPictureImp";

    /**
     * categoryId is a String here and is sent as a JSON string; a null categoryId removes the key
     * from the body, so the request carries only the MAC.
     */
    public ReturnPictureElement queryPictureCategories(String categoryId) {
        ReturnPictureElement returnRel = new ReturnPictureElement();

        String serverAddress = XMediaApiUtil.getPictureCategoriesAPIAddress();
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getPictureCategoriesAPIAddress fail");
            return returnRel;
        }

        JSONObject jsonToRet = new JSONObject();
        try {
            jsonToRet.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonToRet.put("categoryId", categoryId);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil util = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = util.postJsonToServer(serverAddress, jsonToRet.toString().getBytes());
        if(relByte == null) {
            APILogUtil.e(TAG, "query picture categories fail");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        returnRel =  parser.parsePictureReturn(relByte);
        return returnRel;

    }

    /**
     * Same body as queryPictureCategories; only the address getter and log text differ.
     */
    public ReturnPictureElement queryPictures(String categoryId) {
        ReturnPictureElement returnRel = new ReturnPictureElement();

        String serverAddress = XMediaApiUtil.getPicturesAPIAddress();
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getPicturesAPIAddress fail");
            return returnRel;
        }

        JSONObject jsonToRet = new JSONObject();
        try {
            jsonToRet.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonToRet.put("categoryId", categoryId);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil util = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = util.postJsonToServer(serverAddress, jsonToRet.toString().getBytes());
        // A null reply returns the unfilled element, so an empty result can mean the request
        // failed.
        if(relByte == null) {
            APILogUtil.e(TAG, "query picture list fail");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        returnRel =  parser.parsePictureReturn(relByte);
        return returnRel;
    }
}
