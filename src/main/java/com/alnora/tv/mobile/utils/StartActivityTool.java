/*
 * Builds an explicit Intent for the given activity class, adds the given values as extras and
 * starts it at once, with no result requested. The overloads differ only in which of the keys
 * below they fill.
 */
package com.alnora.tv.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts activities with string extras. No FLAG_ACTIVITY_NEW_TASK is added, so context should be
 * an Activity. Callers read each value with getStringExtra under the keys below.
 */
public class StartActivityTool {


    public static final String PLAY_PROGRESS = "play_progress";
    public static final String CONTENT_ID = "contentId";
    /**
     * The stored key is spelled "cagetoryname", so receivers should read it through this constant
     * and not retype the text.
     */
    public static final String CATEGORY_NAME = "cagetoryname";
    public static final String CHANNNEL_ID = "channelId";
    public static final String QUALITY = "quality";
    public static final String PRODUCT_ID = "productId";
    public static final String PLAY_SORT = "playsort";

    /**
     * Takes any class, not only Activity subclasses, and adds no extras.
     */
    public static void intentToActivity(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        context.startActivity(intent);
    }


    /**
     * contentId is stored under CONTENT_ID in every overload.
     */
    public static void intentToActivity(Context context, Class<? extends Activity> activity, String contentId) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(CONTENT_ID, contentId);
        context.startActivity(intent);
    }


    public static void intentToActivity(Context context, Class<? extends Activity> activity, String contentId, String categoryName) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(CONTENT_ID, contentId);
        intent.putExtra(CATEGORY_NAME, categoryName);
        context.startActivity(intent);
    }

    /**
     * Has its own name because it takes the same number of String arguments as the channelId
     * overload but stores progress and sort keys instead.
     */
    public static void intentToActivityProgress(Context context, Class<? extends Activity> activity, String contentId, String playProgress, String playSort) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(CONTENT_ID, contentId);
        intent.putExtra(PLAY_PROGRESS, playProgress);
        intent.putExtra(PLAY_SORT, playSort);
        context.startActivity(intent);
    }

    /**
     * Told apart from the overload above only by the extra channelId argument, which comes before
     * categoryName.
     */
    public static void intentToActivity(Context context, Class<? extends Activity> activity, String contentId, String channelId, String categoryName) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(CONTENT_ID, contentId);
        intent.putExtra(CHANNNEL_ID, channelId);
        intent.putExtra(CATEGORY_NAME, categoryName);
        context.startActivity(intent);
    }

    /**
     * Fills the same three keys as the overload above, then adds quality and productId.
     */
    public static void intentToActivity(Context context, Class<? extends Activity> activity, String contentId, String channelId, String categoryName, String quality, String productId) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(CONTENT_ID, contentId);
        intent.putExtra(CHANNNEL_ID, channelId);
        intent.putExtra(CATEGORY_NAME, categoryName);
        intent.putExtra(QUALITY, quality);
        intent.putExtra(PRODUCT_ID, productId);
        context.startActivity(intent);
    }
}
