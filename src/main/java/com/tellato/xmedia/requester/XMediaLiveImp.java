/*
 * Fetches a paged channel list and a channel's schedule list from the server. It POSTs a JSON body
 * holding the device MAC plus request fields, sends it with the current user token, and decodes
 * the reply with XMediaJsonParser.parse into a ReturnDefaultElement. Either method returns a new,
 * unfilled ReturnDefaultElement when the address is empty, the body can't be built, or the request
 * yields no bytes.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaLiveImp {
    private static final String TAG = "XMediaLiveImp";

    /**
     * page and pageSize go into the body as JSON numbers without checks, so page 2 and pageSize 20
     * give {"mac":…,"page":2,"pageSize":20}; zero or negative values are sent as given.
     */
    public ReturnDefaultElement queryChannelList(int page, int pageSize) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        String serverAddress = XMediaApiUtil.getChannelAPIAddress();

        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getChannelAPIAddress fail");
            return returnRel;
        }

        JSONObject jsonToRet = new JSONObject();
        try {
            jsonToRet.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonToRet.put("page", page);
            jsonToRet.put("pageSize", pageSize);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        String postContent = jsonToRet.toString();
        XMediaHttpUtil util = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = util.postJsonToServer(serverAddress, postContent.getBytes());

        if(relByte == null) {
            APILogUtil.e(TAG, "get channel list result fail");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        // The generic parse is used here rather than a typed parser, which is why both methods
        // return ReturnDefaultElement.
        returnRel =  parser.parse(relByte);
        return returnRel;
    }

    /**
     * Sends channelId under the key "channelId" and type under "scheduleType".
     */
    public ReturnDefaultElement queryChannelEpgList(String channelId, String type) {
        // Returned unchanged on each failure path below, as in queryChannelList.
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        String serverAddress = XMediaApiUtil.getChannelEPGAPIAddress();

        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getChannelEPGAPIAddress fail");
            return returnRel;
        }

        JSONObject jsonToRet = new JSONObject();
        try {
            jsonToRet.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            // A null type or channelId leaves that key out of the body, because org.json removes a
            // key that is put with null.
            jsonToRet.put("scheduleType", type);
            jsonToRet.put("channelId", channelId);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        String postContent = jsonToRet.toString();
        XMediaHttpUtil util = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = util.postJsonToServer(serverAddress, postContent.getBytes());

        // No bytes back means the request failed, and the unfilled element is returned.
        if(relByte == null) {
            APILogUtil.e(TAG, "query channel epg list fail");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        returnRel =  parser.parse(relByte);
        return returnRel;
    }
}
