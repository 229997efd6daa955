package com.alnora.tv.mobile.vod_player;

import android.content.Context;

import com.alnora.tv.mobile.utils.NetworkChangeMonitor;

/**
 * Screen and network helpers for the detail screens. The network checks read the active network
 * through NetworkChangeMonitor and may be called from any thread.
 */
public class PlayerUtils {

    /**
     * Type name of the active cellular network, as NetworkInfo.getTypeName gives it.
     */
    private static final String NET_TYPE_MOBILE = "MOBILE";

    /**
     * @return the current screen width in pixels, which changes with the orientation
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkChangeMonitor.NET_TYPE_WIFI.equals(NetworkChangeMonitor.getInstance().getNetType());
    }

    public static boolean isMobileConnected(Context context) {
        return NET_TYPE_MOBILE.equals(NetworkChangeMonitor.getInstance().getNetType());
    }
}
