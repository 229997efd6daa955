package com.alnora.tv.mobile.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. The two methods differ only in argument order.
 */
public class XMToastUtil {

    public static void show(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        show(msg, context);
    }
}
