/*
 * Reads messages for this device and sends a result string for one message id back to the server.
 * Both methods POST a JSON body with the device MAC, using a new XMediaHttpUtil that carries the
 * current user token. They decode the reply with XMediaJsonParser.parseMessageReturn. On an empty
 * address, a body error or a null reply they return a new, unfilled ReturnMessageElement.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnMessageElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaMessageImp {
    private static final String TAG = "XMediaMessageImp";

    public ReturnMessageElement getMessages() {
        // Returned as is when any step below fails, so an unfilled element means no reply was
        // parsed.
        ReturnMessageElement returnRel = new ReturnMessageElement();
        String serverAddress = XMediaApiUtil.getMessagesAPIAddress();
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getMessagesAPIAddress fail");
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
            APILogUtil.e(TAG, "get messages result fail.");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        returnRel = parser.parseMessageReturn(relByte);

        return returnRel;
    }

    /**
     * Sends id as a JSON number and result as a string, so id 7 and result "ok" give
     * {"mac":…,"result":"ok","id":7}; a null result drops the "result" key, since org.json removes
     * keys put with null.
     */
    public ReturnMessageElement postMessageResult(int id, String result) {
        ReturnMessageElement returnRel = new ReturnMessageElement();
        String serverAddress = XMediaApiUtil.getMessageResultAPIAddress();
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getMessageResultAPIAddress fail");
            return returnRel;
        }

        JSONObject jsonToRet = new JSONObject();
        try {
            jsonToRet.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonToRet.put("result", result);
            jsonToRet.put("id", id);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        String postContent = jsonToRet.toString();
        XMediaHttpUtil util = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = util.postJsonToServer(serverAddress,postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "post message result fail.");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        // The reply goes through the same parser as getMessages, so it also comes back as a
        // ReturnMessageElement.
        returnRel = parser.parseMessageReturn(relByte);

        return returnRel;
    }
}
