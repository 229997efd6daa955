/*
 * Robolectric tests that start LiveDetailsActivity with intents built by channel() and then poll,
 * through await, until the player, the day list and the programme grid have filled from the
 * backend server. They check what plays, which guide entry shows in white, what a tapped entry
 * reports to the grid adapter's listener, and that leaving before answers arrive plays nothing.
 * They also check which prompt or empty view each server answer brings. Whether the user is signed
 * in depends on calling signIn() before host.start, and the auth test depends on that order.
 */
package com.alnora.tv.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alnora.tv.mobile.activity.LiveDetailsActivity;
import com.alnora.tv.mobile.activity.LoginFirstActivity;
import com.alnora.tv.mobile.activity.VipUpgradeActivity;
import com.alnora.tv.mobile.adapter.LiveGridViewAdapter;
import com.lesports.glivesportshk.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static com.alnora.tv.mobile.VodWatchTest.favourites;
import static com.alnora.tv.mobile.VodWatchTest.stream;
import static com.alnora.tv.mobile.VodWatchTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A live channel with its programme guide, as the Live tab and the tiles open it. */
public class LiveWatchTest extends AppTestBase {

    /** The intent of LiveAllFragment's rows: the schedule id, no channel id, the title and the product. */
    static Intent channel(String scheduleId, String channelId, String productId) {
        // Every extra is set even when it is empty. An empty channelId makes the screen find the
        // channel from the schedule id alone, as the first and last tests rely on.
        return new Intent(RuntimeEnvironment.getApplication(), LiveDetailsActivity.class).putExtra("contentId", scheduleId)
                .putExtra("channelId", channelId).putExtra("cagetoryname", "").putExtra("quality", "")
                .putExtra("productId", productId);
    }

    @Test
    public void channelFoundByScheduleIdPlaysWithFiveDaysOfGuideAndTheOnAirProgrammeHighlighted() throws Exception {
        // Sign-in comes before start, so the screen's first requests already carry the signed-in
        // user.
        signIn();
        Activity a = host.start(channel("sch01", "", ""));
        // stream reads the player's source, which for schedule sch01 is the path media/sch01.mp4.
        await("News 24 playing", () -> stream(a, R.id.live_videoplayer).equals("media/sch01.mp4"));
        assertEquals("News 24", text(a, R.id.player_title));

        RecyclerView days = a.findViewById(R.id.live_recycleView);
        GridView guide = a.findViewById(R.id.live_gridView);
        // The guide comes with its own answer, which may follow the stream's.
        await("the guide", () -> days.getAdapter() != null && days.getChildCount() >= 3 && guide.getChildCount() > 0);
        // The adapter holds five days, but only the first three rendered texts are compared: today
        // minus two, today minus one, then today, each in MM-dd form.
        assertEquals(5, days.getAdapter().getItemCount());
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM-dd");
        assertEquals(List.of(LocalDate.now().minusDays(2).format(md), LocalDate.now().minusDays(1).format(md),
                LocalDate.now().format(md)), StartTest.texts(days).subList(0, 3));

        // Today's list: the highlighted programme is the one that has started last.
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // now has the same yyyy-MM-dd HH:mm:ss shape as the guide's times, so plain string
        // comparison orders them by time. A time equal to now counts as started.
        List<String> started = new ArrayList<>();
        String highlighted = null;
        for (int i = 0; i < guide.getChildCount(); i++) {
            String time = ((TextView) guide.getChildAt(i).findViewById(R.id.program_time)).getText().toString();
            // Every shown entry starts with today's ISO date, so the grid opens on today rather
            // than on the first day of the list.
            assertTrue(time, time.startsWith(LocalDate.now().toString()));
            // started keeps the grid's order, so its last element is the latest started programme
            // only when the grid lists times in ascending order, which the final assertion relies
            // on.
            if (time.compareTo(now) <= 0) {
                started.add(time);
            }
            // A highlight is recognised only by white time text; if several entries were white,
            // the last one would be the one compared.
            if (((TextView) guide.getChildAt(i).findViewById(R.id.program_time)).getCurrentTextColor() == Color.WHITE) {
                highlighted = time;
            }
        }
        assertEquals(started.get(started.size() - 1), highlighted);

        // The favourite star: favorites/live/record, read back by favorites/live/list.
        click(a.findViewById(R.id.player_favorite));
        // The intent carried only sch01, so ch01 appearing among the favourites shows that the
        // screen resolved the channel from the schedule.
        await("the channel among the live favourites", () -> favourites("live").contains("ch01"));
    }

    @Test
    public void aTappedProgrammeIsHighlightedAndHandedToTheGuidesListener() {
        Activity a = host.start(channel("sch01", "", ""));
        GridView guide = a.findViewById(R.id.live_gridView);
        await("the guide", () -> guide.getChildCount() > 1);
        List<String> tapped = new ArrayList<>();
        ((LiveGridViewAdapter) guide.getAdapter()).setOnItemClickListener((v, position, start, name) -> tapped.add(position + " " + name));
        // The tap goes to the gridView_item of the second child, so the listener should see
        // position 1.
        click(guide.getChildAt(1).findViewById(R.id.gridView_item));
        TextView name = guide.getChildAt(1).findViewById(R.id.program_text);
        assertEquals(Color.WHITE, name.getCurrentTextColor());
        // Exactly one callback is expected, carrying position 1 and the name the tapped entry
        // shows.
        assertEquals(List.of("1 " + name.getText()), tapped);
    }

    @Test
    public void leavingBeforeTheAnswersComePlaysNothing() {
        signIn();
        // With its channel id, and found by its schedule id (the Live tab's rows).
        for (Intent intent : List.of(channel("sch01", "ch01", ""), channel("sch01", "", ""))) {
            Activity a;
            // Start and back happen while this thread holds the server's monitor, so any server
            // code that takes the same lock waits until the screen is already gone.
            synchronized (server) {
                a = host.start(intent);
                host.back();
            }
            // A second of host time then runs so that late answers reach the finished screen.
            host.run(1000, true);
            // An empty stream means the player never received a source, for both the intent with a
            // channel id and the one without.
            assertEquals("", stream(a, R.id.live_videoplayer));
        }
    }

    @Test
    public void authAnswersShowTheirPromptsAndAnUnknownChannelShowsNoGuide() {
        // There is no signIn here, so the paid product vip_month gets the sign-in answer first.
        Activity a = host.start(channel("sch02", "ch02", "vip_month"));
        await("the sign-in prompt (1009)", () -> tip(a).equals("Please sign in first"));
        click(a.findViewById(R.id.player_tip_button));
        assertTrue(host.front() instanceof LoginFirstActivity);

        signIn();
        Activity b = host.start(channel("sch02", "ch02", "vip_month"));
        await("the purchase prompt (2000)", () -> tip(b).equals("This video requires a VIP package."));
        // With the purchase prompt shown, the player still has no source.
        assertEquals("", stream(b, R.id.live_videoplayer));
        click(b.findViewById(R.id.player_tip_button));
        assertTrue(host.front() instanceof VipUpgradeActivity);

        // Another answer (no such schedule) shows the cannot-play prompt; the guide still shows.
        Activity c = host.start(channel("sch99", "ch01", ""));
        // sch99 with channel ch01 brings the cannot-play prompt, yet the guide panel below stays
        // visible because the channel is known.
        await("the cannot-play prompt", () -> tip(c).equals("This video cannot be played right now."));
        assertEquals(View.VISIBLE, c.findViewById(R.id.details_anthology_pop).getVisibility());

        // A schedule id no channel has: the no-guide view instead of a spinner that never stops.
        Activity d = host.start(channel("sch99", "", ""));
        // sch99 with no channel id leaves nothing to build a guide from, so the empty view
        // replaces the list.
        await("the no-guide view", () -> d.findViewById(R.id.live_details_no_data).getVisibility() == View.VISIBLE);
        // The loading image must be hidden, not just covered, once the empty view shows.
        assertEquals(View.GONE, d.findViewById(R.id.loading_imageview).getVisibility());
        assertEquals("No programme schedule", text(d, R.id.no_data));
    }
}
