package com.alnora.tv.mobile.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Runtime permission helper (API 23+). Every outcome is reported through PermissionCheckCallBack.
 */
public class PermissionUtils {

    /**
     * Reports onHasPermission when all are granted. Otherwise the denied ones go to
     * onUserHasAlreadyTurnedDown if a rationale should be shown for any of them, and to
     * onUserHasAlreadyTurnedDownAndDontAsk when none (never asked, or "don't ask again").
     */
    public static void checkMorePermissions(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        ArrayList<String> denied = new ArrayList<String>();
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    showRationale = true;
                }
            }
        }
        String[] deniedArray = denied.toArray(new String[denied.size()]);
        if (denied.isEmpty()) {
            callBack.onHasPermission();
        } else if (showRationale) {
            callBack.onUserHasAlreadyTurnedDown(deniedArray);
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(deniedArray);
        }
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult with requestCode.
     */
    public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Called from onRequestPermissionsResult: checks the permissions again and reports the same
     * way as checkMorePermissions.
     */
    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        checkMorePermissions(activity, permissions, callBack);
    }

    public interface PermissionCheckCallBack {
        /** All permissions are granted. */
        void onHasPermission();

        /** Denied before; the system would show a rationale. */
        void onUserHasAlreadyTurnedDown(String... permission);

        /** Denied with "don't ask again", or never asked yet. */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }
}
