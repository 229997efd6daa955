/*
 * Three calls for app upgrades share one pattern. Each looks up an endpoint from XMediaApiUtil and
 * builds a JSON body with the device MAC plus call fields. It posts through XMediaHttpUtil with
 * the user token and parses the reply with XMediaJsonParser.parseUpgradeReturn. On a missing
 * address, a JSON error or a null reply it logs and returns a newly constructed
 * ReturnAppUpgradeElement.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnAppUpgradeElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app upgrade api
 * 
 */
public class XMediaAppUpgradeImp {

	private static final String TAG = "XMediaAppUpgradeImp";

	public ReturnAppUpgradeElement checkUpgrade(String packageName) {
		// Returned unchanged by every failure path, so callers get an unfilled element rather than
		// null.
		ReturnAppUpgradeElement returnRel = new ReturnAppUpgradeElement();
		String serverAddress = XMediaApiUtil.getAppUpgradeCheckAPIAddress();
		// check address,
		if (TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getAppUpgradeCheckAPIAddress fail");
			return returnRel;
		}

		// generate json
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			// A null packageName drops the key, because JSONObject.put removes a mapping whose
			// value is null.
			object.put("packageName", packageName);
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
			APILogUtil.e(TAG, "check upgrade result fail.");
			return returnRel;
		}

		// parse
		XMediaJsonParser jsonParser = new XMediaJsonParser();
		// Upgrade replies use parseUpgradeReturn instead of the generic parse, and its result
		// replaces the blank element.
		returnRel = jsonParser.parseUpgradeReturn(relByte);
		return returnRel;
	}

	/**
	 * Sends {mac, id}, with id as a String, so it is sent as a JSON string; the reply goes through
	 * the same upgrade parser as checkUpgrade.
	 */
	public ReturnAppUpgradeElement obtainDownloadAddress(String id) {
		ReturnAppUpgradeElement returnRel = new ReturnAppUpgradeElement();
		String serverAddress = XMediaApiUtil
				.getAppUpgradeDownloadUrlAPIAddress();
		// check address,
		if (TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getAppUpgradeDownloadUrlAPIAddress fail");
			return returnRel;
		}

		// generate json
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("id", id);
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
			APILogUtil.e(TAG, "get download address fail.");
			return returnRel;
		}

		// parse
		XMediaJsonParser jsonParser = new XMediaJsonParser();
		returnRel = jsonParser.parseUpgradeReturn(relByte);
		return returnRel;
	}

	/**
	 * Reports an upgrade outcome. All five fields are strings and are copied into the body as
	 * given, so any null among them, often errorMessage, is left out of the JSON entirely.
	 */
	public ReturnAppUpgradeElement postUpgradeStatus(String packageName,
			String version, String oldVersion, String status,
			String errorMessage) {
		ReturnAppUpgradeElement returnRel = new ReturnAppUpgradeElement();
		String serverAddress = XMediaApiUtil
				.getAppUpgradePostStatusAPIAddress();
		// check address,
		if (TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getAppUpgradePostStatusAPIAddress fail");
			return returnRel;
		}

		// generate json
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("packageName", packageName);
			object.put("version", version);
			object.put("oldVersion", oldVersion);
			object.put("status", status);
			object.put("errorMessage", errorMessage);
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
		// Only a null reply counts as failure; the status report gives no other signal of whether
		// the server accepted it.
		if (relByte == null) {
			APILogUtil.e(TAG, "post upgrade status fail.");
			return returnRel;
		}

		// parse
		XMediaJsonParser jsonParser = new XMediaJsonParser();
		returnRel = jsonParser.parseUpgradeReturn(relByte);
		return returnRel;
	}

}
