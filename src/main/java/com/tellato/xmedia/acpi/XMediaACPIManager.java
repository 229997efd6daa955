/*
 * Holds process-wide API settings in one lazily created instance. initAPI stores the server
 * address and device details, and pushes the token, app version, device type, MAC and area code
 * into XMediaApiUtil. It also switches logging by isTestLine. Until initAPI runs, the getters
 * return empty strings, or "tv" for the device type.
 */
package com.tellato.xmedia.acpi;

import android.text.TextUtils;

import com.tellato.xmedia.requester.APILogUtil;
import com.tellato.xmedia.requester.XMediaApiUtil;

public class XMediaACPIManager {

	/**
	 * Shared by every caller of newInstance.
	 */
	private static XMediaACPIManager instance = null;
	
	private String mAPIAddress = "";
	private String mDeviceMac = "";
	private String mAppVersion = "";
	/**
	 * Kept until initAPI replaces it with the devicetype argument as given, even if that is null.
	 */
	private String mDeviceType = "tv";
	private String mDeviceName = "";
	private String mModelName = "";
	private String mManufacturer = "";
	private String mSystemVersion = "";
	private String mSN = "";

	private XMediaACPIManager() {
		super();
	}

	public static XMediaACPIManager newInstance() {
		// The first call creates the instance; later calls return that same one.
		if (instance == null)
			instance = new XMediaACPIManager();
		return instance;
	}

	public void initAPI(String apiaddress, String mac, String devicetype,
			String areaCode, String appversion, String devicename,String modelName,String manufacturer,
			String version,String sn, boolean isTestLine,String token) {
		setAPIAddress(apiaddress);
		// mac must be non-null, since toUpperCase is called on it; for example "aa:bb:cc" is
		// stored as "AA:BB:CC".
		mDeviceMac = mac.toUpperCase();
		mDeviceType = devicetype;
		mAppVersion = appversion;
		mDeviceName = devicename;
		mModelName = modelName;
		mManufacturer = manufacturer;
		mSystemVersion = version;
		mSN = sn;
		APILogUtil.setLogIsOpen(isTestLine);
		
		// The token and areaCode are only handed to XMediaApiUtil; this class keeps neither in a
		// field.
		XMediaApiUtil.setUserToken(token);
		XMediaApiUtil.setAppVersion(appversion);
		XMediaApiUtil.setDeviceType(mDeviceType);
		XMediaApiUtil.setDeviceMac(mDeviceMac);
		XMediaApiUtil.setAreaCode(areaCode);
		
		APILogUtil.d("XMediaACPIManager", "apiaddress:" + apiaddress);
		// Logs the mac argument as given, not the upper-cased value.
		APILogUtil.d("XMediaACPIManager", "mac:" + mac);
		APILogUtil.d("XMediaACPIManager", "devicetype:" + devicetype);
		APILogUtil.d("XMediaACPIManager", "appversion:" + appversion);
		APILogUtil.d("XMediaACPIManager", "devicename:" + devicename);
		APILogUtil.d("XMediaACPIManager", "modelName:" + mModelName);
		APILogUtil.d("XMediaACPIManager", "manufacturer:" + mManufacturer);
		APILogUtil.d("XMediaACPIManager", "version:" + mSystemVersion);
		APILogUtil.d("XMediaACPIManager", "sn:" + mSN);
	}

	public void setAPIAddress(String addr) {
		if (!TextUtils.isEmpty(addr)) {
			// An empty or null address leaves the previous one in place. Otherwise a single
			// trailing slash is ensured, so "host/api" becomes "host/api/" and "host/api/" stays
			// as is.
			mAPIAddress = addr.endsWith("/") ? addr: addr + "/";
		}
	}

	public void setToken(String token) {
		// Only XMediaApiUtil's token is updated; nothing is stored in this class.
		XMediaApiUtil.setUserToken(token);
	}
	
	public String getAPIAddress() {
		return mAPIAddress;
	}

	public String getDeviceMac() {
		return mDeviceMac;
	}

	public String getDeviceType() {
		return mDeviceType;
	}

	public String getAppVersion() {
		return mAppVersion;
	}

	public String getDeviceName() {
		return mDeviceName;
	}

	public String getModelName() {
		return mModelName;
	}

	public String getManufacturer() {
		return mManufacturer;
	}

	public String getSystemVersion() {
		return mSystemVersion;
	}

	public String getSN() {
		return mSN;
	}

}
