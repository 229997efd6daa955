package stubs.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Insets;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.alnora.tv.mobile.MainAppLication;
import com.alnora.tv.mobile.utils.XMLocalSetting;
import com.tellato.xmedia.acpi.XMediaACPIManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Permission;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part of a run, for the start command and the tests (Robolectric is the app's host): it points the
 * app's stored API address at the backend stand-in, starts each activity the app asks for as the system would
 * (the one below is paused and stopped, and comes back when the top one finishes) and runs the main looper.
 * Its package manager is {@link DevicePackageManager} (listed in src/test/resources/robolectric.properties).
 */
public class AppHost {

    /** Told of each activity that comes to the front. */
    public interface FrontListener {
        void onFront(Activity activity);
    }

    /**
     * Thrown in place of the JVM's exit when the app's code calls System.exit: on a device that ends only the app's
     * process, and what the app asked of the system before (such as starting an activity in a new task) still
     * happens on the next run of the looper.
     */
    public static final class ProcessExit extends SecurityException {
        ProcessExit() {
            super("the app ended its process");
        }
    }

    /** The intents the app handed to the system (other apps' activities, such as the package installer). */
    public final List<Intent> handedToSystem = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> mStopped = new HashSet<>();
    private FrontListener mListener;

    public AppHost(BackendServer server) {
        // The device is on Wi-Fi (Robolectric's default network is mobile data).
        network(ConnectivityManager.TYPE_WIFI, "WIFI");
        // The device's media player knows the stand-in's streams: ten minutes each, ready after 200 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> ReflectionHelpers.<String>getField(source, "dataSource")
                .startsWith(server.baseUrl()) ? new ShadowMediaPlayer.MediaInfo(600000, 200) : null);
        // The app is installed signed with its release key (the one that signs the stand-in's upgrade file).
        try (InputStream in = new FileInputStream("stubs/launcher/app-signing.pem")) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature(
                    CertificateFactory.getInstance("X.509").generateCertificate(in).getEncoded())};
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        catchAppExit();
        XMLocalSetting.newInstance().setAPIAddr(server.baseUrl());
        XMediaACPIManager.newInstance().setAPIAddress(server.baseUrl());
    }

    /** Makes the connected network the active one, with the type name the platform gives it ("WIFI", "MOBILE"). */
    public void network(int type, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    public void setFrontListener(FrontListener listener) {
        mListener = listener;
    }

    /** Starts the manifest's launcher activity through the launch intent, as a tap on the app icon does. */
    public Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts an activity of the app by its intent, above the current one. */
    public Activity start(Intent intent) {
        ActivityController<? extends Activity> below = top();
        if (below != null) {
            below.pause();
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : mStack) {
                c.get().finish();
            }
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        c.windowFocusChanged(true);
        statusBar(c.get());
        if (below != null) {
            below.stop();
            mStopped.add(below);
        }
        mStack.add(c);
        dropFinished();
        if (mListener != null) {
            mListener.onFront(c.get());
        }
        return c.get();
    }

    /** The activity in front, or null when none is left. */
    public Activity front() {
        ActivityController<? extends Activity> c = top();
        return c == null ? null : c.get();
    }

    /** The activity in front as the given class, or null when another is in front. */
    public <T extends Activity> T front(Class<T> cls) {
        Activity a = front();
        return cls.isInstance(a) ? cls.cast(a) : null;
    }

    /** Presses the Back key on the activity in front (down, then up, which calls onBackPressed). */
    public void back() {
        Activity front = front();
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        step(0);
    }

    /**
     * Runs the main looper for the given app time, in steps of 20 ms; with realTime each step also waits 20 ms,
     * so that timers and the network keep pace with the app's clock.
     */
    public void run(long millis, boolean realTime) {
        for (long t = 0; t < millis; t += 20) {
            step(20);
            if (realTime) {
                sleep(20);
            }
        }
    }

    /** Runs the main looper (app time moves with real time) until the condition holds; false after 30 s. */
    public boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            step(10);
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(10);
        }
        return false;
    }

    private void step(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null
                    && RuntimeEnvironment.getApplication().getPackageName().equals(next.getComponent().getPackageName())) {
                start(next);
            } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                // The system's permission dialog: the user allows what the app asks for.
                ShadowActivity.PermissionsRequest request = shadowOf(front()).getLastRequestedPermission();
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                front().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            } else {
                System.out.println("AppHost: handed to the system: " + next);
                handedToSystem.add(next);
            }
        }
        dropFinished();
    }

    /** Ends the app as the device does when its process goes: every activity is finished and destroyed. */
    public void end() {
        for (ActivityController<? extends Activity> c : mStack) {
            c.get().finish();
        }
        dropFinished();
    }

    /** Destroys the finished activities and brings the one below back to the front. */
    private void dropFinished() {
        ActivityController<? extends Activity> wasTop = top();
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = mStack.get(i);
            if (c.get().isFinishing()) {
                if (c == wasTop) {
                    c.pause();
                }
                if (!mStopped.remove(c)) {
                    c.stop();
                }
                c.destroy();
                mStack.remove(i);
            }
        }
        ActivityController<? extends Activity> now = top();
        if (now != null && now != wasTop) {
            mStopped.remove(now);
            now.restart().resume();
            now.windowFocusChanged(true);
            if (mListener != null) {
                mListener.onFront(now.get());
            }
        }
    }

    /** The status bar's inset, which the system gives a window drawn under a translucent status bar. */
    private static void statusBar(Activity activity) {
        Window window = activity.getWindow();
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            Resources res = activity.getResources();
            int height = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
            window.getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                    .setSystemWindowInsets(Insets.of(0, height, 0, 0)).build());
        }
    }

    /**
     * Makes a System.exit called from the app's code throw {@link ProcessExit} instead of ending the JVM. Set for
     * each host, so that the ProcessExit thrown is the class its own Robolectric sandbox loaded.
     */
    private static synchronized void catchAppExit() {
        String app = MainAppLication.class.getPackage().getName() + ".";
        SecurityManager catcher = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                    if (frame.getClassName().startsWith(app)) {
                        throw new ProcessExit();
                    }
                }
            }
        };
        try {
            System.setSecurityManager(catcher);
        } catch (UnsupportedOperationException e) {
            // A JVM that allows no security manager (Java 18+ without -Djava.security.manager=allow).
        }
    }

    private ActivityController<? extends Activity> top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
