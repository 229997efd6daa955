package com.alnora.tv.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts activities with string extras. No FLAG_ACTIVITY_NEW_TASK is added, so mContext should be
 * an Activity. Callers read each value with getStringExtra under the keys below.
 */
public class StartActivityTool {


    public static final String PLAY_PROGRESS = "play_progress";
    public static final String CONTENT_ID = "contentId";
    /**
     * The key is the literal "cagetoryname", and receivers must read that exact string.
     */
    public static final String CATEGORY_NAME = "cagetoryname";
    public static final String CHANNNEL_ID = "channelId";
    public static final String QUALITY = "quality";
    public static final String PRODUCT_ID = "productId";
    public static final String PLAY_SORT = "playsort";

    public static void intentToActivity(Context mContext, Class<?> activityClass) {
        Intent intent = new Intent(mContext, activityClass);
        mContext.startActivity(intent);
    }


    /**
     * apkid is stored under CONTENT_ID in every overload.
     */
    public static void intentToActivity(Context mContext, Class<? extends Activity> activity, String apkid) {
        Intent intent = new Intent(mContext, activity);
        intent.putExtra(CONTENT_ID, apkid);
        mContext.startActivity(intent);
    }


    public static void intentToActivity(Context mContext, Class<? extends Activity> activity, String apkid, String cagetoryname) {
        Intent intent = new Intent(mContext, activity);
        intent.putExtra(CONTENT_ID, apkid);
        intent.putExtra(CATEGORY_NAME, cagetoryname);
        mContext.startActivity(intent);
    }

    /**
     * Progress and sort order travel as strings, not numbers.
     */
    public static void intentToActivityProgress(Context mContext, Class<? extends Activity> activity, String apkid, String play_progress, String play_sort) {
        Intent intent = new Intent(mContext, activity);
        intent.putExtra(CONTENT_ID, apkid);
        intent.putExtra(PLAY_PROGRESS, play_progress);
        intent.putExtra(PLAY_SORT, play_sort);
        mContext.startActivity(intent);
    }

    /**
     * Told apart from the overload above only by the extra channelId argument, which comes before
     * cagetoryname.
     */
    public static void intentToActivity(Context mContext, Class<? extends Activity> activity, String apkid, String channelId, String cagetoryname) {
        Intent intent = new Intent(mContext, activity);
        intent.putExtra(CONTENT_ID, apkid);
        intent.putExtra(CHANNNEL_ID, channelId);
        intent.putExtra(CATEGORY_NAME, cagetoryname);
        mContext.startActivity(intent);
    }

    public static void intentToActivity(Context mContext, Class<? extends Activity> activity, String apkid, String channelId, String cagetoryname, String quality, String productId) {
        Intent intent = new Intent(mContext, activity);
        intent.putExtra(CONTENT_ID, apkid);
        intent.putExtra(CHANNNEL_ID, channelId);
        intent.putExtra(CATEGORY_NAME, cagetoryname);
        intent.putExtra(QUALITY, quality);
        intent.putExtra(PRODUCT_ID, productId);
        mContext.startActivity(intent);
    }
}
