/*
 * Two article queries post {mac, categoryId} to their own endpoints and differ only in the address
 * taken from XMediaApiUtil. Each follows the same steps: build the JSON body, post it with the
 * user token through XMediaHttpUtil, and parse the reply with XMediaJsonParser.parseArticleReturn.
 * Failures are logged and return a newly constructed ReturnArticleElement.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnArticleElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * article api
 * 
 */
public class XMediaArticleImp {

	private static final String TAG = "XMediaArticleImp";

	public ReturnArticleElement queryArticleCategories(String categoryId) {
		// Returned unchanged on a missing address, a JSON error or a null reply.
		ReturnArticleElement returnRel = new ReturnArticleElement();

		String serverAddress = XMediaApiUtil.getArticleCategoriesAPIAddress();
		// check address, if null or empty string, return empty result
		if (TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getArticleCategoriesAPIAddress fail");
			return returnRel;
		}

		// generate json
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			// categoryId is a String and goes out as a JSON string; a null value removes the key
			// from the body.
			object.put("categoryId", categoryId);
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
			APILogUtil.e(TAG, "query article categories fail");
			return returnRel;
		}

		// parse
		XMediaJsonParser jsonParser = new XMediaJsonParser();
		// Article replies use parseArticleReturn, whose result replaces the blank element.
		returnRel = jsonParser.parseArticleReturn(relByte);
		return returnRel;
	}

	/**
	 * Same body as queryArticleCategories, sent to the article list address instead.
	 */
	public ReturnArticleElement queryArticles(String categoryId) {
		ReturnArticleElement returnRel = new ReturnArticleElement();

		String serverAddress = XMediaApiUtil.getArticlesAPIAddress();
		// check address, if null or empty string, return empty result
		if (TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getArticlesAPIAddress fail");
			return returnRel;
		}

		// generate json
		JSONObject object = new JSONObject();
		try {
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
		byte[] relByte = httpHelper.postJsonToServer(serverAddress,
				postContent.getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "query article list fail");
			return returnRel;
		}

		// parse
		XMediaJsonParser jsonParser = new XMediaJsonParser();
		returnRel = jsonParser.parseArticleReturn(relByte);
		return returnRel;
	}

}
