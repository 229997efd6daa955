/*
 * Keeps user account fields, a server address, three text settings and the language choice in one
 * private SharedPreferences file, reached through a lazily created single instance. Each getter
 * returns the stored value or a fixed default: an empty string, or false for the two boolean
 * checks. Every setter except the two language ones uses apply; those use commit. getLanguage
 * falls back to a code derived from the device locale, and XMLocaleUtil looks that code up in its
 * map.
 */
package com.alnora.tv.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alnora.tv.mobile.MainAppLication;

public class XMLocalSetting {
    /**
     * Name of the private preferences file that holds every key below.
     */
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

    /**
     * Static, but only assigned by the constructor, so it stays null until newInstance has run
     * once.
     */
    private static SharedPreferences mPreferences;
    private static XMLocalSetting sSettingInstance = null;

    /**
     * Creates the single instance on the first call. MainAppLication.sContext must already be set,
     * since the constructor reads it.
     */
    public static XMLocalSetting newInstance(){
        if(sSettingInstance == null){
            sSettingInstance = new XMLocalSetting();
        }
        return sSettingInstance;
    }

    private XMLocalSetting(){
        mPreferences = MainAppLication.sContext.getSharedPreferences(LOCAL_SHARED, Context.MODE_PRIVATE);
    }

    public void setAPIAddr(String address){
        // apply queues the disk write and returns at once; getters see the new value immediately.
        mPreferences.edit().putString(API_ADDR,address).apply();
    }

    public  String getAPIAddr(){
        return mPreferences.getString(API_ADDR, "");
    }

    public void setUserName(String userName){
        mPreferences.edit().putString(USER_NAME, userName).apply();
    }

    public  String getUserName(){
        return mPreferences.getString(USER_NAME, "");
    }

    public void setUserID(String userId){
        mPreferences.edit().putString(USER_ID, userId).apply();
    }

    public  String getUserID(){
        return mPreferences.getString(USER_ID, "");
    }

    public void setUserPassword(String password){
        mPreferences.edit().putString(USER_PASSWORD, password).apply();
    }

    public  String getUserPassword(){
        return mPreferences.getString(USER_PASSWORD, "");
    }

    public void setNickname(String nickname){
        mPreferences.edit().putString(USER_NICK_NAME, nickname).apply();
    }

    public  String getNickname(){
        return mPreferences.getString(USER_NICK_NAME, "");
    }

    /**
     * Stores the raw number as given; isUserActive interprets it.
     */
    public void setUserStatus(int rawStatus){
        mPreferences.edit().putInt(USER_STATUS, rawStatus).apply();
    }

    public  boolean isUserActive(){
        // Any non-zero status counts as active, and a missing value reads as 0. So after
        // setUserStatus(2) this gives true, and before any status is saved it gives false.
        return mPreferences.getInt(USER_STATUS, 0) != 0;
    }

    public void setToken(String token){
        mPreferences.edit().putString(USER_TOKEN, token).apply();
    }

    public  String getToken(){
        return mPreferences.getString(USER_TOKEN, "");
    }

    public void setUserHead(String userHead){
        mPreferences.edit().putString(USER_HEAD, userHead).apply();
    }

    public  String getUserHead(){
        return mPreferences.getString(USER_HEAD, "");
    }

    public void setUserMobile(String mobile){
        mPreferences.edit().putString(USER_MOBILE, mobile).apply();
    }

    public  String getUserMobile(){
        return mPreferences.getString(USER_MOBILE, "");
    }

    public void setUserEmail(String email){
        mPreferences.edit().putString(USER_EMAIL, email).apply();
    }

    public  String getUserEmail(){
        return mPreferences.getString(USER_EMAIL, "");
    }

    public void setUserBalance(String balance){
        mPreferences.edit().putString(USER_BALANCE, balance).apply();
    }

    public  String getUserBalance(){
        return mPreferences.getString(USER_BALANCE, "");
    }

    public void setUserIntegral(String integral){
        mPreferences.edit().putString(USER_INTEGRAL, integral).apply();
    }

    public  String getUserIntegral(){
        return mPreferences.getString(USER_INTEGRAL, "");
    }

    public void setUserPacakge(String userPackage){
        mPreferences.edit().putString(USER_PACKAGE, userPackage).apply();
    }

    public  String getUserPacakge(){
        return mPreferences.getString(USER_PACKAGE, "");
    }

    public void setAbout(String about){
        mPreferences.edit().putString(CONFIGINFO_ABOUT, about).apply();
    }

    public  String getAbout(){
        return mPreferences.getString(CONFIGINFO_ABOUT, "");
    }

    public void setCopright(String copyright){
        mPreferences.edit().putString(CONFIGINFO_COPRIGHT, copyright).apply();
    }

    public  String getCopright(){
        return mPreferences.getString(CONFIGINFO_COPRIGHT, "");
    }

    public void setUserProtocal(String protocol){
        mPreferences.edit().putString(CONFIGINFO_USER_PROTOCOL, protocol).apply();
    }

    public  String getUserProtocal(){
        return mPreferences.getString(CONFIGINFO_USER_PROTOCOL, "");
    }

    public void setLanguage(String language){
        // commit writes synchronously, so the choice is on disk before this returns.
        mPreferences.edit().putString(LANGUAGE, language).commit();
    }

    public  String getLanguage(){
        String language = mPreferences.getString(LANGUAGE, "");
        // With nothing saved, a code is derived from the device locale on each call and never
        // stored. For example, country HK gives CN_zh. Any country other than TW or HK gives US_en
        // unless XMDeviceUtil.isZH() is true.
        if(TextUtils.isEmpty(language)){
            String country = MainAppLication.sContext.getResources().getConfiguration().locale.getCountry();
            if(country.equals("TW") || country.equals("HK") || XMDeviceUtil.isZH()){
                language = "CN_zh";
            }else{
                language = "US_en";
            }
        }
        return language;
    }

    public void setLanguageIsChange(Boolean changed){
        // A null argument throws NullPointerException when unboxed for putBoolean; commit writes
        // the value synchronously.
        mPreferences.edit().putBoolean(LANGUAGE_CHANGE, changed).commit();
    }

    public  boolean isLanguageChange(){
        // False until a true value has been saved through setLanguageIsChange.
        return mPreferences.getBoolean(LANGUAGE_CHANGE, false);
    }

}
