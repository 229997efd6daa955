/*
 * Each method sends one request to the app store backend and returns the parsed reply. The steps
 * are always the same. It gets an endpoint address from XMediaApiUtil and builds a JSON body that
 * starts with the device MAC from XMediaACPIManager, followed by the fields for that call. It
 * posts the body through a new XMediaHttpUtil that carries the current user token, then hands the
 * reply bytes to XMediaJsonParser.parse. A missing address, a JSON error or a null reply is logged
 * through APILogUtil and returns a freshly constructed ReturnDefaultElement. The class keeps no
 * state besides TAG, and every call builds its own helper and parser.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app store api
 * 
 */
public class XMediaAppStoreImp {

	/**
	 * Prefixed to each message, while APILogUtil writes everything under its own single log tag,
	 * so this is what tells these entries apart from other requesters.
	 */
	private static final String TAG = "XMediaAppStoreImp";

	/**
	 * @param categoryId
	 *            the id of parent category
	 * @return the parsed categories result. if fail, return an empty result.
	 */
	public ReturnDefaultElement queryAppStoreCategories(int categoryId) {
		// This blank element is what every early return hands back, so callers get an unfilled
		// element rather than null when the address lookup, body building or request fails.
		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getAppStoreCategoriesAPIAddress();
		// check address, if null or empty string, return empty result
		if (TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "queryAppCategories fail");
			return returnRel;
		}

		// generate json
		JSONObject object = new JSONObject();
		try {
			// The MAC and the token below are read again on every call, so a changed device MAC or
			// user token affects the very next request.
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("categoryId", categoryId);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
			return returnRel;
		}
		String postContent = object.toString();

		// get data
		XMediaHttpUtil httpHelper = new XMediaHttpUtil(
				XMediaApiUtil.getUserToken());
		// getBytes() encodes with the platform default charset, and the server receives the JSON
		// text in that encoding.
		byte[] relByte = httpHelper.postJsonToServer(serverAddress,
				postContent.getBytes());
		// A null reply is the only failure checked here; any non-null bytes, even an empty array,
		// go straight to the parser.
		if (relByte == null) {
			APILogUtil.e(TAG, "get appstore categories result fail.");
			return returnRel;
		}

		// parse
		XMediaJsonParser jsonParser = new XMediaJsonParser();
		// The parser's result replaces the blank element, so after a successful post the caller
		// gets whatever parse produces.
		returnRel = jsonParser.parse(relByte);
		return returnRel;
	}

	/**
	 * Builds the body {mac, categoryId, page, pageSize, sortType, sortRule}; the numbers go out as
	 * JSON numbers, so categoryId 3, page 1 and pageSize 20 appear as 3, 1 and 20. A null sortType
	 * or sortRule is dropped from the body, because JSONObject.put removes the key for a null
	 * value.
	 */
	public ReturnDefaultElement queryAppStoreList(int categoryId, int page,
			int pageSize, String sortType, String sortRule) {
		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getAppStoreListAPIAddress();
		// check address,
		if (TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "queryAppStoreList fail");
			return returnRel;
		}

		// generate json
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("categoryId", categoryId);
			object.put("page", page);
			object.put("pageSize", pageSize);
			object.put("sortType", sortType);
			object.put("sortRule", sortRule);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
			return returnRel;
		}
		String postContent = object.toString();

		// get data
		XMediaHttpUtil httpHelper = new XMediaHttpUtil(
				XMediaApiUtil.getUserToken());
		byte[] relByte = httpHelper.postJsonToServer(serverAddress,
				postContent.getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "get appstore list result fail.");
			return returnRel;
		}

		// parse
		XMediaJsonParser jsonParser = new XMediaJsonParser();
		returnRel = jsonParser.parse(relByte);
		return returnRel;
	}

	/**
	 * Same body shape as getAppInfo, {mac, appId}; only the endpoint address and the log messages
	 * differ.
	 */
	public ReturnDefaultElement getDownloadUrl(int appId) {
		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil
				.getAppStoreDownloadUrlAPIAddress();
		// check address, if null or empty string, return empty result
		if (TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getAppStoreDownloadUrlAPIAddress fail");
			return returnRel;
		}

		// generate json
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("appId", appId);

		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
			return returnRel;
		}
		String postContent = object.toString();

		// get data
		XMediaHttpUtil httpHelper = new XMediaHttpUtil(
				XMediaApiUtil.getUserToken());
		byte[] relByte = httpHelper.postJsonToServer(serverAddress,
				postContent.getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "get appstore download url result fail.");
			return returnRel;
		}

		// parse
		XMediaJsonParser jsonParser = new XMediaJsonParser();
		returnRel = jsonParser.parse(relByte);
		return returnRel;
	}

	/**
	 * Sends {mac, appId} to the app info address; appId is sent as given, with no range check.
	 */
	public ReturnDefaultElement getAppInfo(int appId) {
		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getAppStoreAppInfoAPIAddress();
		// check address, if null or empty string, return empty result
		if (TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getAppStoreAppInfoAPIAddress fail");
			return returnRel;
		}

		// generate json
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("appId", appId);

		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
			return returnRel;
		}
		String postContent = object.toString();

		// get data
		XMediaHttpUtil httpHelper = new XMediaHttpUtil(
				XMediaApiUtil.getUserToken());
		byte[] relByte = httpHelper.postJsonToServer(serverAddress,
				postContent.getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "get appstore detail info result fail.");
			return returnRel;
		}

		// parse
		XMediaJsonParser jsonParser = new XMediaJsonParser();
		returnRel = jsonParser.parse(relByte);
		return returnRel;
	}

	/**
	 * Sends {mac, menuId}, the same body that queryMenuList sends, but to the home address.
	 */
	public ReturnDefaultElement getAppStoreHome(int menuId) {
		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getAppStoreHomeAPIAddress();
		// check address, if null or empty string, return empty result
		if (TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getAppStoreHomeAPIAddress fail");
			return returnRel;
		}

		// generate json
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("menuId", menuId);

		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
			return returnRel;
		}
		String postContent = object.toString();

		// get data
		XMediaHttpUtil httpHelper = new XMediaHttpUtil(
				XMediaApiUtil.getUserToken());
		byte[] relByte = httpHelper.postJsonToServer(serverAddress,
				postContent.getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "get appstore home info result fail.");
			return returnRel;
		}

		// parse
		XMediaJsonParser jsonParser = new XMediaJsonParser();
		returnRel = jsonParser.parse(relByte);
		return returnRel;
	}

	/**
	 * Sends {mac, keyword}; a null keyword leaves the key out of the body, and an empty keyword is
	 * sent as "".
	 */
	public ReturnDefaultElement search(String keyword) {
		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getAppStoreSearchAPIAddress();
		// check address, if null or empty string, return empty result
		if (TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getAppStoreSearchAPIAddress fail");
			return returnRel;
		}

		// generate json
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("keyword", keyword);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
			return returnRel;
		}
		String postContent = object.toString();

		// get data
		XMediaHttpUtil httpHelper = new XMediaHttpUtil(
				XMediaApiUtil.getUserToken());
		byte[] relByte = httpHelper.postJsonToServer(serverAddress,
				postContent.getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "get appstore search result fail.");
			return returnRel;
		}

		// parse
		XMediaJsonParser jsonParser = new XMediaJsonParser();
		returnRel = jsonParser.parse(relByte);
		return returnRel;
	}

	/**
	 * Here categoryId is a String, so it goes out as a JSON string ("3"), unlike the numeric
	 * categoryId of queryAppStoreCategories and queryAppStoreList, and the server sees the two
	 * differently.
	 */
	public ReturnDefaultElement searchByCategoryId(String keyword, String categoryId, int page, int pageSize) {
		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getAppStoreSearchByCategoryIdAPIAddress();
		// check address, if null or empty string, return empty result
		if (TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getAppStoreSearchByCategoryIdAPIAddress fail");
			return returnRel;
		}

		// generate json
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("keyword", keyword);
			object.put("categoryId", categoryId);
			object.put("page", page);
			object.put("pageSize", pageSize);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
			return returnRel;
		}
		String postContent = object.toString();

		// get data
		XMediaHttpUtil httpHelper = new XMediaHttpUtil(
				XMediaApiUtil.getUserToken());
		byte[] relByte = httpHelper.postJsonToServer(serverAddress,
				postContent.getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "get appstore search by categoryId result fail.");
			return returnRel;
		}

		// parse
		XMediaJsonParser jsonParser = new XMediaJsonParser();
		returnRel = jsonParser.parse(relByte);
		return returnRel;
	}

	/**
	 * Same steps as the other methods under different local names; the body is {mac, menuId},
	 * posted to the menus address.
	 */
	public ReturnDefaultElement queryMenuList(int menuId) {
		ReturnDefaultElement ret = new ReturnDefaultElement();
		String address = XMediaApiUtil.getAppStoreMenusAPIAddress();
		if(TextUtils.isEmpty(address)) {
			APILogUtil.e(TAG, "getAppStoreMenusAPIAddress fail");
			return ret;
		}
		
		JSONObject object = new JSONObject();
		try {
		    object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
		    object.put("menuId", menuId);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
			return ret;
		}
		String content = object.toString();
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(address, content.getBytes());
		if(relByte == null) {
			APILogUtil.e(TAG, "query menu list result fail");
			return ret;
		}
		XMediaJsonParser parser = new XMediaJsonParser();
		ret = parser.parse(relByte);
		
		return ret;
	}
	
}
