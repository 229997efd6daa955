/*
 * Queries music data from the server: menus, categories, singer categories and lists, albums,
 * tracks by type, ranking categories and ranked tracks, and play authorization for one track.
 * Every method takes the same path. It fetches its endpoint address from XMediaApiUtil, builds a
 * JSON body with the device MAC and at most two query fields, POSTs it through a new
 * XMediaHttpUtil holding the current user token, and decodes the reply bytes with
 * XMediaJsonParser.parseMusicReturn into a ReturnMusicElement. On an empty address, a
 * JSONException or a null reply, the method logs and returns a new, unfilled ReturnMusicElement.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnMusicElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaMusicImp {
    private static final String TAG = "XMediaMusicImp";

    public ReturnMusicElement queryMusicMenus() {
        // Returned unchanged on every failure path, so an unfilled element means no reply was
        // parsed.
        ReturnMusicElement returnRel = new ReturnMusicElement();

        String serverAddress = XMediaApiUtil.getMusicMenusAPIAddress();
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getMusicMenusAPIAddress fail");
            return returnRel;
        }

        JSONObject jsonToRet = new JSONObject();
        try {
            // Menus need only the device MAC, and no filter field is sent.
            jsonToRet.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        // A new helper per call uses the token current at this moment.
        XMediaHttpUtil util = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        // The body is serialized inline; getBytes() uses the platform default charset, UTF-8 on
        // Android.
        byte[] relByte = util.postJsonToServer(serverAddress, jsonToRet.toString().getBytes());
        if(relByte == null) {
            APILogUtil.e(TAG, "query music menus fail");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        returnRel =  parser.parseMusicReturn(relByte);
        return returnRel;
    }

    /**
     * The body is {"mac":…,"categoryId":N}, with categoryId sent as a JSON number and no range
     * check, so 0 or negative ids reach the server as given.
     */
    public ReturnMusicElement queryMusicCategories(int categoryId ) {
        ReturnMusicElement returnRel = new ReturnMusicElement();

        String serverAddress = XMediaApiUtil.getMusicCategoriesAPIAddress();
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getMusicCategoriesAPIAddress fail");
            return returnRel;
        }

        JSONObject jsonToRet = new JSONObject();
        try {
            jsonToRet.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonToRet.put("categoryId",categoryId);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil util = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = util.postJsonToServer(serverAddress, jsonToRet.toString().getBytes());
        if(relByte == null) {
            APILogUtil.e(TAG, "query music categories fail");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        returnRel =  parser.parseMusicReturn(relByte);
        return returnRel;
    }

    /**
     * Same body shape as queryMusicCategories; only the endpoint address differs.
     */
    public ReturnMusicElement queryMusicSingerCategories(int categoryId) {
        ReturnMusicElement returnRel = new ReturnMusicElement();

        String serverAddress = XMediaApiUtil.getMusicSingerCategoriesAPIAddress();
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getMusicSingerCategoriesAPIAddress fail");
            return returnRel;
        }

        JSONObject jsonToRet = new JSONObject();
        try {
            jsonToRet.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonToRet.put("categoryId",categoryId);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil util = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = util.postJsonToServer(serverAddress, jsonToRet.toString().getBytes());
        if(relByte == null) {
            APILogUtil.e(TAG, "query music singer categories fail");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        returnRel =  parser.parseMusicReturn(relByte);
        return returnRel;

    }

    /**
     * Adds a second filter next to categoryId, sent under the exact key "inital". For categoryId 3
     * and inital "A" the body is {"mac":…,"categoryId":3,"inital":"A"}. A null inital drops that
     * key, because org.json removes keys put with null, leaving a category-only query.
     */
    public ReturnMusicElement queryMusicSingerList(int categoryId, String inital) {
        ReturnMusicElement returnRel = new ReturnMusicElement();

        String serverAddress = XMediaApiUtil.getMusicSingerListAPIAddress();
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getMusicSingerListAPIAddress fail");
            return returnRel;
        }

        JSONObject jsonToRet = new JSONObject();
        try {
            jsonToRet.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonToRet.put("categoryId", categoryId);
            jsonToRet.put("inital", inital);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil util = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = util.postJsonToServer(serverAddress, jsonToRet.toString().getBytes());
        if(relByte == null) {
            APILogUtil.e(TAG, "query music singer list fail");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        returnRel =  parser.parseMusicReturn(relByte);
        return returnRel;
    }



    /**
     * Filters by singerId rather than a category; the id goes into the body as a JSON number.
     */
    public ReturnMusicElement queryAlbumList(int singerId) {
        ReturnMusicElement returnRel = new ReturnMusicElement();

        String serverAddress = XMediaApiUtil.getMusicAlbumsAPIAddress();
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getMusicAlbumsAPIAddress fail");
            return returnRel;
        }

        JSONObject jsonToRet = new JSONObject();
        try {
            jsonToRet.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonToRet.put("singerId", singerId);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil util = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = util.postJsonToServer(serverAddress, jsonToRet.toString().getBytes());
        if(relByte == null) {
            APILogUtil.e(TAG, "query music album list fail");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        returnRel =  parser.parseMusicReturn(relByte);
        return returnRel;
    }

    public ReturnMusicElement queryMusicByTypeID(int typeId) {
        ReturnMusicElement returnRel = new ReturnMusicElement();

        // Unlike the other methods, typeId is passed to the address getter rather than put in the
        // body. Whether the address is empty can therefore depend on typeId, and the log line
        // records it.
        String serverAddress = XMediaApiUtil.getMusicsAPIAddress(typeId);
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getMusicsAPIAddress fail," + typeId);
            return returnRel;
        }

        JSONObject jsonToRet = new JSONObject();
        try {
            // Only the MAC goes in the body, since typeId already went to the address getter.
            jsonToRet.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil util = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = util.postJsonToServer(serverAddress, jsonToRet.toString().getBytes());
        if(relByte == null) {
            APILogUtil.e(TAG, "query music list fail");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        returnRel =  parser.parseMusicReturn(relByte);
        return returnRel;
    }

    /**
     * The body matches queryMusicCategories, {"mac":…,"categoryId":N}, and is sent to the
     * rank-categories address.
     */
    public ReturnMusicElement queryMusicRankCategories(int categoryId) {
        ReturnMusicElement returnRel = new ReturnMusicElement();

        String serverAddress = XMediaApiUtil.getMusicRankCategoriesAPIAddress();
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getMusicRankCategoriesAPIAddress fail");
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
            APILogUtil.e(TAG, "query music rank categories fail");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        returnRel =  parser.parseMusicReturn(relByte);
        return returnRel;
    }

    /**
     * Sends the same categoryId body as queryMusicRankCategories, but to the ranks address; the
     * reply is parsed into the same ReturnMusicElement type.
     */
    public ReturnMusicElement queryMusicRankMusics(int categoryId) {
        ReturnMusicElement returnRel = new ReturnMusicElement();

        String serverAddress = XMediaApiUtil.getMusicRanksAPIAddress();
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getMusicRanksAPIAddress fail");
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
            APILogUtil.e(TAG, "query music ranks fail");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        returnRel =  parser.parseMusicReturn(relByte);
        return returnRel;
    }


    /**
     * Posts the track id under "musicId" to the play-auth address. The result is a
     * ReturnMusicElement from parseMusicReturn, not a URL string, and it is unfilled on failure,
     * so callers must check it before use.
     */
    public ReturnMusicElement getMusicPlayUrl(int musicId) {
        ReturnMusicElement returnRel = new ReturnMusicElement();

        String serverAddress = XMediaApiUtil.getMusicPlayAuthAPIAddress();
        if(TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getMusicPlayAuthAPIAddress fail");
            return returnRel;
        }

        JSONObject jsonToRet = new JSONObject();
        try {
            jsonToRet.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            jsonToRet.put("musicId", musicId);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }

        XMediaHttpUtil util = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = util.postJsonToServer(serverAddress, jsonToRet.toString().getBytes());
        if(relByte == null) {
            APILogUtil.e(TAG, "query music play auth fail");
            return returnRel;
        }

        XMediaJsonParser parser = new XMediaJsonParser();
        returnRel =  parser.parseMusicReturn(relByte);
        return returnRel;
    }
}
