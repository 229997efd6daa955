package com.alnora.tv.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alnora.tv.mobile.MainAppLication;

/**
 * Singleton over the private "xmediatv.setting" preferences file. MainAppLication.sContext must be
 * set before the first newInstance call. newInstance is not synchronized.
 */
public class XMLocalSetting {
    private static final String LOCAL_SHARED = "xmediatv.setting";

    private static final String API_ADDR = "api_addr";
    private static final String USER_PASSWORD = "password";
    private static final String USER_NAME = "username";
    private static final String USER_NICK_NAME = "nickname";
    private static final String USER_ID = "userid";
    private static final String USER_STATUS = "status";
    private static final String USER_TOKEN = "token";
    private static final String USER_HEAD = "user_head";
    private static final String USER_MOBILE = "user_mobile";
    private static final String USER_EMAIL = "user_email";
    private static final String USER_BALANCE = "user_balance";
    private static final String USER_INTEGRAL = "user_integral";
    private static final String USER_PACKAGE = "user_package";

    private static final String CONFIGINFO_ABOUT = "about";
    private static final String CONFIGINFO_COPRIGHT = "copright";
    private static final String CONFIGINFO_USER_PROTOCOL = "user_protocol";

    private static final String LANGUAGE_CHANGE = "language_change";

    private static final String LANGUAGE = "language";

    private static SharedPreferences mPreferences;
    private static XMLocalSetting sSettingInstance = null;

    public static XMLocalSetting newInstance(){
        if(sSettingInstance == null){
            sSettingInstance = new XMLocalSetting();
        }
        return sSettingInstance;
    }

    private XMLocalSetting(){
        // mPreferences is static but assigned here, so it stays null until newInstance has been
        // called once.
        mPreferences = MainAppLication.sContext.getSharedPreferences(LOCAL_SHARED, Context.MODE_PRIVATE);
    }

    /**
     * Setters use apply(): the value is visible to getters at once, and the disk write happens in
     * the background.
     */
    public void setAPIAddr(String address){
        mPreferences.edit().putString(API_ADDR,address).apply();
    }

    public  String getAPIAddr(){
        // Getters return "" for a key that was never stored.
        return mPreferences.getString(API_ADDR, "");
    }

    public void setUserName(String address){
        mPreferences.edit().putString(USER_NAME, address).apply();
    }

    public  String getUserName(){
        return mPreferences.getString(USER_NAME, "");
    }

    public void setUserID(String address){
        mPreferences.edit().putString(USER_ID, address).apply();
    }

    public  String getUserID(){
        return mPreferences.getString(USER_ID, "");
    }

    public void setUserPassword(String address){
        mPreferences.edit().putString(USER_PASSWORD, address).apply();
    }

    public  String getUserPassword(){
        return mPreferences.getString(USER_PASSWORD, "");
    }

    public void setNickname(String address){
        mPreferences.edit().putString(USER_NICK_NAME, address).apply();
    }

    public  String getNickname(){
        return mPreferences.getString(USER_NICK_NAME, "");
    }

    public void setUserStatus(int rawStatus){
        mPreferences.edit().putInt(USER_STATUS, rawStatus).apply();
    }

    /**
     * Any nonzero stored status counts as active. A missing key reads as 0, so it is inactive.
     */
    public  boolean isUserActive(){
        return mPreferences.getInt(USER_STATUS, 0) != 0;
    }

    public void setToken(String address){
        mPreferences.edit().putString(USER_TOKEN, address).apply();
    }

    public  String getToken(){
        return mPreferences.getString(USER_TOKEN, "");
    }

    public void setUserHead(String address){
        mPreferences.edit().putString(USER_HEAD, address).apply();
    }

    public  String getUserHead(){
        return mPreferences.getString(USER_HEAD, "");
    }

    public void setUserMobile(String address){
        mPreferences.edit().putString(USER_MOBILE, address).apply();
    }

    public  String getUserMobile(){
        return mPreferences.getString(USER_MOBILE, "");
    }

    public void setUserEmail(String address){
        mPreferences.edit().putString(USER_EMAIL, address).apply();
    }

    public  String getUserEmail(){
        return mPreferences.getString(USER_EMAIL, "");
    }

    public void setUserBalance(String address){
        mPreferences.edit().putString(USER_BALANCE, address).apply();
    }

    public  String getUserBalance(){
        return mPreferences.getString(USER_BALANCE, "");
    }

    public void setUserIntegral(String address){
        mPreferences.edit().putString(USER_INTEGRAL, address).apply();
    }

    public  String getUserIntegral(){
        return mPreferences.getString(USER_INTEGRAL, "");
    }

    public void setUserPacakge(String address){
        mPreferences.edit().putString(USER_PACKAGE, address).apply();
    }

    public  String getUserPacakge(){
        return mPreferences.getString(USER_PACKAGE, "");
    }

    public void setAbout(String address){
        mPreferences.edit().putString(CONFIGINFO_ABOUT, address).apply();
    }

    public  String getAbout(){
        return mPreferences.getString(CONFIGINFO_ABOUT, "");
    }

    public void setCopright(String address){
        mPreferences.edit().putString(CONFIGINFO_COPRIGHT, address).apply();
    }

    public  String getCopright(){
        return mPreferences.getString(CONFIGINFO_COPRIGHT, "");
    }

    public void setUserProtocal(String address){
        mPreferences.edit().putString(CONFIGINFO_USER_PROTOCOL, address).apply();
    }

    public  String getUserProtocal(){
        return mPreferences.getString(CONFIGINFO_USER_PROTOCOL, "");
    }

    /**
     * commit() writes synchronously, so the choice is on disk before this returns.
     */
    public void setLanguage(String address){
        mPreferences.edit().putString(LANGUAGE, address).commit();
    }

    /**
     * With no stored choice, the device decides: country TW or HK, or XMDeviceUtil.isZH(), gives
     * "CN_zh", and everything else gives "US_en". This fallback is not saved. The codes must match
     * the keys in XMLocaleUtil.
     */
    public  String getLanguage(){
        String mlanguage = mPreferences.getString(LANGUAGE, "");
        if(TextUtils.isEmpty(mlanguage)){
            String _country = MainAppLication.sContext.getResources().getConfiguration().locale.getCountry();
            if(_country.equals("TW") || _country.equals("HK") || XMDeviceUtil.isZH()){
                mlanguage = "CN_zh";
            }else{
                mlanguage = "US_en";
            }
        }
        return mlanguage;
    }

    /**
     * Also written with commit(), so the flag is on disk before this returns.
     */
    public void setLanguageIsChange(Boolean address){
        mPreferences.edit().putBoolean(LANGUAGE_CHANGE, address).commit();
    }

    public  boolean isLanguageChange(){
        return mPreferences.getBoolean(LANGUAGE_CHANGE, false);
    }

}
