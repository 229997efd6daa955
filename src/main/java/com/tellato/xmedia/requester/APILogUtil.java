package com.tellato.xmedia.requester;

import android.util.Log;

/**
 * LOG CLASS FOR API
 * 
 *
 */
public class APILogUtil {

	private static final String TAG = "XMedia_API"; 
	/**
	 * Logging starts enabled, so messages appear until setLogIsOpen(false) is called.
	 */
	private static boolean mIsOpen = true;
	
	/**
	 * The flag is static, so one call switches logging on or off for every caller in the process.
	 */
	public static void setLogIsOpen(boolean isopen){
		mIsOpen = isopen;
	}
	
	/**
	 * API with info level
	 * 
	 * @param tag
	 *            the tag of class
	 * @param msg
	 *            the message
	 */
	public static  void i(String tag, String msg) {
		if (mIsOpen){
			// Every method logs under the single TAG and puts the caller's tag inside the message,
			// e.g. tag "XMediaAppStoreImp" and msg "x" give "XMediaAppStoreImp : x" under
			// "XMedia_API".
			Log.i(TAG, tag + " : " + msg);
		}
	}

	/**
	 * API with error level
	 * 
	 * @param tag
	 *            the tag of class
	 * @param msg
	 *            the msg of error
	 */
	public static  void e(String tag, String msg) {
		if (mIsOpen){
			Log.e(TAG, tag + " : " + msg);
		}
	}

	/**
	 * API with error level
	 * 
	 * @param tag
	 *            the tag of class
	 * @param msg
	 *            the msg of error
	 * @param tr
	 *            the exception of error
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (mIsOpen){
			Log.e(TAG, tag + " : " + msg, tr);
		}
	}

	/**
	 * API with warn level
	 * 
	 * @param tag
	 *            the tag of class
	 * @param msg
	 *            the message
	 */
	public static  void w(String tag, String msg) {
		if (mIsOpen){
			Log.w(TAG, tag + " : " + msg);
		}
	}

	/**
	 * API with debug level
	 * 
	 * @param tag
	 *            the tag of class
	 * @param msg
	 *            the message
	 */
	public static  void d(String tag, String msg) {
		if (mIsOpen){
			Log.d(TAG, tag + " : " + msg);
		}
	}
}
