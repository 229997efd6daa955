/*
 * Sets up process-wide state when the application starts. It stores the application in a static
 * field and initialises the locale, file, image-loading and network-monitoring helpers. It makes
 * sure a server address is saved, then hands that address, device details and the saved token to
 * the media API manager, and applies the saved language last. When the configuration changes, the
 * user's locale is applied to the resources again, falling back to Taiwan Chinese. The network
 * monitor registered at start is unregistered in onTerminate.
 */
package com.alnora.tv.mobile;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.alnora.tv.mobile.utils.NetworkChangeMonitor;
import com.alnora.tv.mobile.utils.XMDeviceUtil;
import com.alnora.tv.mobile.utils.XMFileUtil;
import com.alnora.tv.mobile.utils.XMImageLoader;
import com.alnora.tv.mobile.utils.XMLocalSetting;
import com.alnora.tv.mobile.utils.XMLocaleUtil;

import java.util.Locale;

public class MainAppLication extends Application implements Thread.UncaughtExceptionHandler {
    public static Context sContext;
    public static final boolean mIsDebug = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept in a static field so code without a Context of its own can reach this one; it holds
        // the Application, which lives as long as the process.
        sContext = this;
        XMLocaleUtil.init();
        XMFileUtil.init(MainAppLication.this, mIsDebug);
        XMImageLoader.getInstance().initParameters(MainAppLication.this);
        NetworkChangeMonitor.getInstance().register();
        XMLocalSetting localSetting = XMLocalSetting.newInstance();

        //设置当前连接服务器
        if (localSetting.getAPIAddr().isEmpty()) {
            localSetting.setAPIAddr("http://api.example/v1/");
        }
        XMediaACPIManager instance = XMediaACPIManager.newInstance();
        // Uses the address settled just above, device details and the token stored by an earlier
        // successful login.
        instance.initAPI(localSetting.getAPIAddr(), XMDeviceUtil.getMac(), "phone", "",
                XMDeviceUtil.getAppVersionName(this),
                XMDeviceUtil.getDeviceModel(),
                XMDeviceUtil.getDeviceModel(), "ACME",
                XMDeviceUtil.getSystemVersion(), "112233445566", true, localSetting.getToken());

        XMLocaleUtil.updateLocale(sContext, XMLocalSetting.newInstance().getLanguage());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        NetworkChangeMonitor.getInstance().unRegister();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With no user locale chosen, Taiwan Chinese is used, so the branch below always runs.
        Locale myLocale = XMLocaleUtil.getUserLocale();
        if (myLocale == null) {
            myLocale = Locale.TAIWAN;
        }
        if (null != myLocale) {
            Locale.setDefault(myLocale);
            Configuration config = new Configuration(newConfig);
            // From API 17 the locale is set through setLocale on the resources' live
            // configuration; older releases lack setLocale, so the public locale field of a copy
            // of newConfig is set instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                Resources res = sContext.getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.setLocale(myLocale);
                res.updateConfiguration(conf, dm);
            } else {
                config.locale = myLocale;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // Prints the trace, then kills this process so the app exits rather than running on after
        // an uncaught error.
        ex.printStackTrace();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
