package com.alnora.tv.mobile;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alnora.tv.mobile.utils.NetworkChangeMonitor;
import com.alnora.tv.mobile.utils.XMLocalSetting;
import com.tellato.xmedia.acpi.APIXMediaUser;
import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnDefaultElement;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.BackendServer;
import stubs.launcher.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each test runs the app in Robolectric against a fresh backend stand-in on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected BackendServer server;
    protected AppHost host;

    @Before
    public void startBackend() throws Exception {
        // The app's singletons outlive the Application that Robolectric makes for each test: bind them to this one.
        ReflectionHelpers.setStaticField(XMLocalSetting.class, "sSettingInstance", null);
        ReflectionHelpers.setStaticField(NetworkChangeMonitor.class, "mInstance", null);
        NetworkChangeMonitor.getInstance().register();
        XMediaACPIManager.newInstance().setToken("");
        server = BackendServer.start(0);
        host = new AppHost(server);
    }

    @After
    public void stopBackend() {
        // The app ends with the test, so that no timer of its screens runs on into the next one.
        host.end();
        server.stop();
    }

    /** Waits, running the app, until the condition holds; fails the test after 30 s. */
    protected void await(String what, java.util.function.BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, host.until(condition));
    }

    /** Signs the stand-in's account in through the SDK and stores the session as LoginForPasswordActivity does. */
    protected static void signIn() {
        ReturnDefaultElement r = new APIXMediaUser().login("13800138000", "123456", false);
        assertEquals(0, r.resultCode);
        XMLocalSetting s = XMLocalSetting.newInstance();
        s.setUserStatus(1);
        s.setToken(r.token);
        s.setUserID(r.userInfo.userid);
        s.setUserName(r.userInfo.name);
        s.setUserMobile(r.userInfo.phone);
        s.setUserEmail(r.userInfo.email);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void click(View view) {
        assertTrue(view.performClick());
        host.run(20, false);
    }
}
