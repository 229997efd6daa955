/*
 * Sends playback requests to a remote service: playAuth requests play authorization for a content
 * item and playDurationRecord reports a play duration. Both look up an endpoint address, build a
 * JSON body keyed by the device MAC, post it with the current user token, and pass the reply bytes
 * to XMediaJsonParser. The class keeps no state between calls. Early failures return a freshly
 * built default ReturnDefaultElement rather than null.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaPlayImp {

    private static final String TAG = "XMediaPlayImp";
    
    public ReturnDefaultElement playAuth(String contentid, String type, String quality) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();

        // An empty or null address ends the call before any JSON or network work.
        String serverAddress = XMediaApiUtil.getPlayAuthorityAPIAddress();
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getPlayAuthorityAPIAddress fail");
            return returnRel;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("contentId", contentid);
            object.put("type", type);
            // An empty or null quality is sent as "auto". A null contentid or type leaves that key
            // out, since org.json removes keys given a null value.
            object.put("quality", TextUtils.isEmpty(quality) ? "auto" : quality);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        String postContent = object.toString();
        // A new helper is built on every call with the token read at that moment, so a token
        // change applies to the next request.
        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        // The body is encoded with the platform default charset. The caller's thread waits here,
        // and a null reply is the only failure this method checks.
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get play auth result fail.");
            return returnRel;
        } else {
            returnRel = (new XMediaJsonParser()).parse(relByte);
        }

        return returnRel;
    }

    public ReturnDefaultElement playDurationRecord(String contentid, String type, String playCode,
                                                    String playDuration) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        
        String serverAddress = XMediaApiUtil.getPlayDurationAPIAddress();
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getPlayDurationAPIAddress fail");
            return returnRel;
        }
        
        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("contentId", contentid);
            object.put("type", type);
            object.put("playCode", playCode);
            // playCode and playDuration are sent as the strings given, with no format checks.
            object.put("playDuration", playDuration);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        
        String postContent = object.toString();
        XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = httpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get play duration result fail.");
            return returnRel;
        } else {
            returnRel = (new XMediaJsonParser()).parse(relByte);
        }
        
        return returnRel;
    }
}
