/*
 * Requests four kinds of device-scoped data from the server, and each public method follows the
 * same fixed path. It reads the endpoint address from XMediaApiUtil, builds a JSON body holding
 * only the device MAC from XMediaACPIManager, POSTs it through a new XMediaHttpUtil built with the
 * current user token, and passes the raw reply bytes to XMediaJsonParser.parseIndustryReturn. The
 * methods keep no shared state and need no call order, since address, MAC and token are read
 * afresh on every call. Each failure step logs through APILogUtil and returns a new
 * ReturnIndustryElement that no parser has filled.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnIndustryElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaIndustryImp {
    private static final String TAG = "XMediaIndustryImp";

    public ReturnIndustryElement getWelcomeInfo() {
        // Built before any work so that all three early returns below hand back this same unfilled
        // element; it is replaced only once reply bytes reach the parser.
        ReturnIndustryElement returnRel = new ReturnIndustryElement();
        String serverAddress = XMediaApiUtil.getWelcomeAPIAddress();
        // TextUtils.isEmpty is true for null as well as an empty string, so an unconfigured
        // endpoint ends the call before the MAC is read or any request is sent.
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getWelcomeAPIAddress fail");
            return returnRel;
        }

        JSONObject jsonToRet = new JSONObject();
        try {
            // The body is a one-field object such as {"mac":"<device mac>"}; the endpoint address,
            // not the body, decides which kind of info comes back.
            jsonToRet.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        // String.getBytes() below uses the platform default charset, which on Android is UTF-8.
        String postContent = jsonToRet.toString();
        // A new HTTP helper per call means the token is read at call time, so a token changed
        // between calls is used by the next one.
        XMediaHttpUtil util = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = util.postJsonToServer(serverAddress,postContent.getBytes());
        // postJsonToServer reports a failed request as null, and the unfilled element is returned.
        if (relByte == null) {
            APILogUtil.e(TAG, "get welcome result fail.");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        // Whatever the parser returns replaces the default element.
        returnRel = parser.parseIndustryReturn(relByte);

        return returnRel;
    }


    /**
     * Same four steps as getWelcomeInfo; only the address getter and the log text differ.
     */
    public ReturnIndustryElement getWeatherInfo() {
        ReturnIndustryElement returnRel = new ReturnIndustryElement();
        String serverAddress = XMediaApiUtil.getWeatherAPIAddress();
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getWeatherAPIAddress fail");
            return returnRel;
        }

        JSONObject jsonToRet = new JSONObject();
        try {
            jsonToRet.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        String postContent = jsonToRet.toString();
        XMediaHttpUtil util = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = util.postJsonToServer(serverAddress,postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get weather result fail.");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        returnRel = parser.parseIndustryReturn(relByte);

        return returnRel;
    }

    /**
     * Same body and parser as the other methods here; only the address getter and log text set it
     * apart.
     */
    public ReturnIndustryElement getRoomInfo() {
        ReturnIndustryElement returnRel = new ReturnIndustryElement();
        String serverAddress = XMediaApiUtil.getRoomInfoAPIAddress();
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getRoomInfoAPIAddress fail");
            return returnRel;
        }

        JSONObject jsonToRet = new JSONObject();
        try {
            jsonToRet.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        String postContent = jsonToRet.toString();
        XMediaHttpUtil util = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = util.postJsonToServer(serverAddress,postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get roominfo result fail.");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        returnRel = parser.parseIndustryReturn(relByte);

        return returnRel;
    }

    /**
     * Same pattern again, with its own address getter and log text.
     */
    public ReturnIndustryElement getBackgroundMusic() {
        ReturnIndustryElement returnRel = new ReturnIndustryElement();
        String serverAddress = XMediaApiUtil.getBGMusicAPIAddress();
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getBGMusicAPIAddress fail");
            return returnRel;
        }

        JSONObject jsonToRet = new JSONObject();
        try {
            jsonToRet.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        String postContent = jsonToRet.toString();
        XMediaHttpUtil util = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = util.postJsonToServer(serverAddress,postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get background music result fail.");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        returnRel = parser.parseIndustryReturn(relByte);

        return returnRel;
    }
}
