package com.alnora.tv.mobile.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * String checks and splitting used by the login and player screens.
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** Digits only, an optional leading "+", 6 to 15 digits (international numbers are at most 15). */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{6,15}$");

    /**
     * Splits a comma-separated list such as "SD,HD" into its trimmed, non-empty items. Null or an
     * empty string gives an empty list.
     */
    public static ArrayList<String> getStringArray(String str) {
        ArrayList<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        for (String item : str.split(",")) {
            item = item.trim();
            if (!item.isEmpty()) {
                list.add(item);
            }
        }
        return list;
    }

    public static boolean isEmail(String str) {
        return !TextUtils.isEmpty(str) && EMAIL.matcher(str).matches();
    }

    public static boolean isPhone(String str) {
        return !TextUtils.isEmpty(str) && PHONE.matcher(str).matches();
    }
}
