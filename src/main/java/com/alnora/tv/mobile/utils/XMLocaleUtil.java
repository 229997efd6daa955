/*
 * Maps the two language codes produced by XMLocalSetting.getLanguage to Locale objects and
 * switches a context's resources to one of them. init must run before the other methods, since the
 * map is null until then. It clears and refills the map, so calling it again leaves the same two
 * entries.
 */
package com.alnora.tv.mobile.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

public class XMLocaleUtil {
    private static HashMap<String,Locale> sMapLocale = null;

    @SuppressWarnings("deprecation")
    public static void init() {
        if (sMapLocale == null) {
            sMapLocale = new HashMap<String, Locale>();
        }

        sMapLocale.clear();
        sMapLocale.put("CN_zh",Locale.TAIWAN);
        sMapLocale.put("US_en",Locale.ENGLISH);
    }

    public static Locale getUserLocale(){
        // Returns null for a stored code that is not in the map.
        return sMapLocale.get(XMLocalSetting.newInstance().getLanguage());
    }

    public static void updateLocale(Context context,String language) {
        // A code not in the map leaves the configuration untouched.
        if(sMapLocale.containsKey(language)){
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration configuration = context.getResources().getConfiguration();
            Locale myLocale = sMapLocale.get(language);
            // setLocale exists from API 17; older versions assign the public locale field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(myLocale);
            } else {
                configuration.locale = myLocale;
            }
            context.getResources().updateConfiguration(configuration, dm);
        }
    }

}
