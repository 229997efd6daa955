/*
 * Robolectric test of app start: the splash screen counts down, then hands over to Home, whose
 * bottom bar must show its four menu names. texts() gathers the text of every TextView under a
 * view, depth first, and the other tests use it to compare rendered lists.
 */
package com.alnora.tv.mobile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnora.tv.mobile.activity.HomeActivity;
import com.alnora.tv.mobile.activity.MainActivity;
import com.lesports.glivesportshk.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void splashCountsDownTheStandInsAnimationThenHomeShowsItsMenus() {
        Activity splash = host.launch();
        assertTrue(splash instanceof MainActivity);
        // The stand-in's animation lasts 3 s: the countdown shows what is left.
        await("the countdown", () -> text(splash, R.id.main_time).matches("[12]"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.main_jump_layout).getVisibility());
        await("home", () -> host.front(HomeActivity.class) != null);
        assertTrue(splash.isFinishing());
        View bar = host.front().findViewById(R.id.home_navigationView);
        await("the menu names", () -> texts(bar).equals(List.of("Home", "Live", "VOD", "Me")));
    }

    /**
     * Walks the tree depth first in child order and adds each TextView's text. Views that are
     * neither a TextView nor a ViewGroup add nothing. For example, a bar of four tabs, each
     * holding one label, yields four strings.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
