package com.alnora.tv.mobile.view;

import android.app.Activity;

/**
 * Tints the area behind a translucent status bar (KitKat and later; does nothing before).
 * All behaviour, including setStatusBarTintEnabled and setStatusBarTintResource, comes from the
 * systembartint library.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
