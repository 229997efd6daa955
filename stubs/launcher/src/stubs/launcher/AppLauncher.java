package stubs.launcher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.backend.BackendServer;

/**
 * The start command: plays the device. It starts the backend stand-in, then the app in its host, Robolectric,
 * through the manifest's launch intent, and runs the main looper in real time (seconds given by the system
 * property launcher.seconds, 20 by default). Each activity that comes to the front is printed and drawn to
 * target/screens/NN-Name.png; -Dlauncher.log=true prints the app's log too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private int mShots;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("launcher.port", 0));
        System.out.println("Backend stand-in at " + server.baseUrl());
        if (Boolean.getBoolean("launcher.log")) {
            ShadowLog.stream = System.out;
        }
        try {
            AppHost host = new AppHost(server);
            File dir = new File("target/screens");
            dir.mkdirs();
            host.setFrontListener(activity -> System.out.println("Front: " + activity.getClass().getName()));
            host.launch();
            long seconds = Integer.getInteger("launcher.seconds", 20);
            Activity shown = null;
            for (long t = 0; t < seconds * 1000; t += 500) {
                host.run(500, true);
                // Drawn once it has had a moment to load, and again whenever another activity is in front.
                if (host.front() != shown || t % 5000 == 4500) {
                    shown = host.front();
                    if (shown != null) {
                        draw(shown, new File(dir, String.format("%02d-%s.png", ++mShots, shown.getClass().getSimpleName())));
                    }
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void draw(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
    }
}
