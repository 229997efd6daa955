package com.alnora.tv.mobile;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alnora.tv.mobile.activity.HomeActivity;
import com.alnora.tv.mobile.activity.LoginFirstActivity;
import com.lesports.glivesportshk.R;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Steps shared by the account and settings tests: the Me tab, starting screens, typing and waiting for screens. */
abstract class MeTabTestBase extends AppTestBase {

    /** Launches the app and opens the Me tab; returns Home. */
    protected Activity meTab() {
        host.launch();
        Activity home = awaitFront(HomeActivity.class);
        ViewGroup bar = home.findViewById(R.id.home_navigationView);
        await("the tabs", () -> bar.getChildCount() == 4);
        await("the home rows", () -> ((ViewGroup) home.findViewById(R.id.base_container)).getChildCount() > 0);
        click(bar.getChildAt(3));
        await("the Me tab", () -> home.findViewById(R.id.me_setting) != null && home.findViewById(R.id.me_poster).isShown());
        return home;
    }

    /** Opens the Me tab and taps the logged-out prompt; returns LoginFirstActivity. */
    protected Activity meTabLogin() {
        Activity home = meTab();
        assertEquals(str(R.string.me_click_avatar), text(home, R.id.me_login_click));
        return next(home, R.id.me_login_click, LoginFirstActivity.class);
    }

    protected Activity start(Class<? extends Activity> screen, String contentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        return host.start(contentId == null ? intent : intent.putExtra("contentId", contentId));
    }

    /** Taps the view and waits until the given screen is in front. */
    protected Activity next(Activity from, int id, Class<? extends Activity> screen) {
        click(from.findViewById(id));
        return awaitFront(screen);
    }

    protected Activity awaitFront(Class<? extends Activity> screen) {
        await(screen.getSimpleName(), () -> host.front(screen) != null);
        return host.front();
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
