/*
 * Exercises the VOD details screen. Each test starts VodDetailsActivity with the intent from
 * details() and waits until the device media player reports a stream, then reads titles, the
 * episode strip, the episode pop-up and the player's tip. The static helpers read player state by
 * reflection: the player view's mMediaPlayer field and that player's data source. history() and
 * favourites() query the server through APIXMediaVod to check what the screen wrote back. The VIP
 * film, mobile data and early-leave tests check what keeps playback from starting.
 */
package com.alnora.tv.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.alnora.tv.mobile.activity.LoginFirstActivity;
import com.alnora.tv.mobile.activity.VipUpgradeActivity;
import com.alnora.tv.mobile.activity.VodDetailsActivity;
import com.alnora.tv.mobile.vod_player.XMVodPlayer;
import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaProduct;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VOD details and playback, as a tile, a related title or a history row opens them. */
public class VodWatchTest extends AppTestBase {

    /** The intent the app's tiles and rows start the details with. */
    static Intent details(String contentId, String... progressAndSort) {
        // Without extras the screen starts at the beginning. With them, element 0 is the play
        // position in ms and element 1 the episode number, both as strings; passing exactly one
        // throws ArrayIndexOutOfBoundsException.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodDetailsActivity.class).putExtra("contentId", contentId);
        return progressAndSort.length == 0 ? intent
                : intent.putExtra("play_progress", progressAndSort[0]).putExtra("playsort", progressAndSort[1]);
    }

    static boolean playing(Activity a, int playerId) {
        // Casts the view to XMBasePlayer, so a view of another type throws ClassCastException.
        return ((com.alnora.tv.mobile.vod_player.XMBasePlayer) a.findViewById(playerId)).isPlaying();
    }

    /** The stream the device's media player plays for the player view, or "" (path under the stand-in). */
    static String stream(Activity a, int playerId) {
        // Reads the private mMediaPlayer field, which is null until the player has created one;
        // the result is then "".
        MediaPlayer mp = ReflectionHelpers.getField(a.findViewById(playerId), "mMediaPlayer");
        return mp == null || !shadowOf(mp).isReallyPlaying() ? ""
                : ReflectionHelpers.<String>getField(shadowOf(mp).getDataSource(), "dataSource").replaceAll("^http://[^/]*/", "");
    }

    static String tip(Activity a) {
        // Gives "" while the tip panel is hidden, so callers compare against a whole message or
        // "".
        return a.findViewById(R.id.player_tip).getVisibility() == View.VISIBLE ? text(a, R.id.player_tip_text) : "";
    }

    static View item(View list, String label) {
        // Depth-first search for the first TextView whose text equals the label exactly; the loop
        // stops at the first hit and the result is null if none matches. For example, item(strip,
        // "3") finds the TextView reading "3", not one reading "31".
        View hit = null;
        if (list instanceof android.widget.TextView && ((android.widget.TextView) list).getText().toString().equals(label)) {
            return list;
        } else if (list instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount() && hit == null; i++) {
                hit = item(((android.view.ViewGroup) list).getChildAt(i), label);
            }
        }
        return hit;
    }

    @Test
    public void seriesShowsDetailsEpisodePagesPlaysTheTappedEpisodeThenTheNext() {
        Activity a = host.start(details("s001"));
        // A series starts its first episode without any tap.
        await("the first episode playing", () -> stream(a, R.id.vod_videoplayer).equals("media/s001-e01.mp4"));
        assertEquals("Coastal Police", text(a, R.id.vod_name));
        assertEquals("2024-06-05 21:00:00", text(a, R.id.vod_content_onlineTime));
        assertEquals("TV Series", text(a, R.id.vod_content_category));
        assertTrue(text(a, R.id.vod_content_introduction).startsWith("A marine police unit"));
        assertEquals("Coastal Police Ep 01", text(a, R.id.player_title));
        View strip = a.findViewById(R.id.vod_anthology_recyclerView);
        // Only the first five texts are compared, because the strip holds more than these labels.
        assertEquals(List.of("1", "2", "3", "4", "5"), StartTest.texts(strip).subList(0, 5));

        // All episodes: pages of 30, the second page holds 31-35.
        click(a.findViewById(R.id.vod_anthology));
        View pages = a.findViewById(R.id.dialog_recycleView);
        assertEquals(List.of("1-30", "31-35"), StartTest.texts(pages));
        click(item(pages, "31-35"));
        GridView grid = a.findViewById(R.id.dialog_gridView);
        assertEquals(List.of("31", "32", "33", "34", "35"), StartTest.texts(grid));
        // Back closes the pop-up only, and the activity keeps running.
        host.back();
        assertEquals(View.GONE, a.findViewById(R.id.details_anthology_pop).getVisibility());
        assertFalse(a.isFinishing());

        // A tapped episode plays, from the strip or from the pop-up's grid.
        click(item(strip, "3"));
        await("episode 3", () -> stream(a, R.id.vod_videoplayer).equals("media/s001-e03.mp4"));
        assertEquals("Coastal Police Ep 03", text(a, R.id.player_title));
        click(a.findViewById(R.id.vod_anthology));
        // The pop-up is reopened and the page and grid views found earlier are reused.
        click(item(pages, "31-35"));
        click(item(grid, "33"));
        await("episode 33", () -> stream(a, R.id.vod_videoplayer).equals("media/s001-e33.mp4"));
    }

    @Test
    public void varietyEpisodeTappedFromAnotherMonthFillsThePopUpWithThatMonth() {
        Activity a = host.start(details("v001"));
        await("the first episode playing", () -> stream(a, R.id.vod_videoplayer).equals("media/v001-e01.mp4"));
        RecyclerView strip = a.findViewById(R.id.vod_anthology_recyclerView);
        // Scrolling to position 8 lays out the ninth episode's row so that item() can find it.
        strip.scrollToPosition(8);
        host.run(20, false);
        click(item(strip, "2024-06-29 Guest Night 09"));
        click(a.findViewById(R.id.vod_anthology));
        List<String> june = StartTest.texts(a.findViewById(R.id.dialog_gridView));
        // The pop-up opens on the tapped episode's month. The grid alternates number and title, so
        // indexes 0–1 are episode 5, June's first entry, and indexes 8–9 are episode 9, its fifth.
        assertEquals(List.of("5", "2024-06-01 Guest Night 05"), june.subList(0, 2));
        assertEquals(List.of("9", "2024-06-29 Guest Night 09"), june.subList(8, 10));
    }

    /** Drags the seek bar to the last second, so the stream ends. */
    static void seekToEnd(Activity a) {
        SeekBar seek = a.findViewById(R.id.player_seekbar);
        seek.setProgress(599000);
        // The listener is called directly because setProgress alone reports no end of a drag, and
        // the seek is done on the end of a drag.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
    }

    @Test
    public void leavingBeforeTheAnswersComePlaysNothing() {
        Activity a;
        // The activity is started and left inside a block synchronized on server, so server code
        // that locks the same object waits until the screen is gone. Then a second of host time
        // passes and nothing may play.
        synchronized (server) {
            a = host.start(details("m001"));
            host.back();
        }
        host.run(1000, true);
        assertEquals("", stream(a, R.id.vod_videoplayer));
    }

    @Test
    public void filmHidesTheStripAndShowsRelatedTitlesThatOpenTheirDetails() {
        Activity a = host.start(details("m001"));
        await("the film playing", () -> stream(a, R.id.vod_videoplayer).equals("media/m001.mp4"));
        assertEquals("Harbour Lights", text(a, R.id.player_title));
        assertEquals(View.GONE, a.findViewById(R.id.vod_anthology_layout).getVisibility());
        GridView related = a.findViewById(R.id.details_bottom_content_container);
        // Related titles are awaited through the adapter count, not child views, and number six
        // without the current film.
        await("related titles", () -> related.getAdapter() != null && related.getAdapter().getCount() == 6);
        List<String> names = StartTest.texts(related);
        assertTrue(names.toString(), names.contains("Night Runner") && !names.contains("Harbour Lights"));
        // Clicking a related row's more_item_view opens a new details activity on top rather than
        // reloading this one.
        click(related.getChildAt(names.indexOf("Night Runner")).findViewById(R.id.more_item_view));
        Activity b = host.front(VodDetailsActivity.class);
        assertTrue(b != a);
        await("the related title's details", () -> text(b, R.id.vod_name).equals("Night Runner"));
    }

    @Test
    public void historyRowResumesItsEpisodeAtItsPositionAndPauseFavouriteAndLeavingAreWrittenBack() {
        signIn();
        // As History resumes a row: episode 3 at two minutes.
        Activity a = host.start(details("s001", "120000", "3"));
        await("episode 3 from 2:00", () -> stream(a, R.id.vod_videoplayer).equals("media/s001-e03.mp4"));
        assertEquals("Coastal Police Ep 03", text(a, R.id.player_title));
        XMVodPlayer player = a.findViewById(R.id.vod_videoplayer);
        // Resuming at 120000 ms means the position is at least two minutes once the stream runs.
        assertTrue(player.getVideoCurrentPosition() >= 120000);

        // Quality: HD authorises again and goes on from where it was.
        RecyclerView qualities = a.findViewById(R.id.player_quality);
        assertEquals(List.of("SD", "HD"), StartTest.texts(qualities));
        // The position is taken while SD plays, so HD has to resume at or after it.
        int before = player.getVideoCurrentPosition();
        click(item(qualities, "HD"));
        // SD plays on until HD is prepared, which hides the loading view.
        await("HD playing on", () -> a.findViewById(R.id.player_loading).getVisibility() == View.GONE
                && playing(a, R.id.vod_videoplayer) && player.getVideoCurrentPosition() >= before);

        // Pause writes the history that play/list reads back.
        click(a.findViewById(R.id.player_play));
        // The pause shows at once, while the history is read from the server in an await.
        assertFalse(playing(a, R.id.vod_videoplayer));
        await("history of episode 3", () -> {
            ElementContentInfo h = history("s001");
            return h != null && h.playSort.equals("3") && h.playProgress >= 120000;
        });

        // The favourite star: favorites/vod/record, read back by favorites/vod/list.
        click(a.findViewById(R.id.player_favorite));
        await("the favourite listed", () -> favourites("vod").contains("s001"));
        // Lets half a second of host time pass between the two taps on the star.
        host.run(500, true);
        click(a.findViewById(R.id.player_favorite));
        await("the favourite removed", () -> !favourites("vod").contains("s001"));

        // At its end the next episode plays, from its start.
        click(a.findViewById(R.id.player_play));
        await("playing again", () -> playing(a, R.id.vod_videoplayer));
        seekToEnd(a);
        // Seeking to the end completes episode 3, and episode 4 must start near zero (under 60 s),
        // not at the two-minute resume point.
        await("episode 4 after episode 3 ends", () -> stream(a, R.id.vod_videoplayer).equals("media/s001-e04.mp4"));
        assertEquals("Coastal Police Ep 04", text(a, R.id.player_title));
        assertTrue(player.getVideoCurrentPosition() < 60000);

        // Full screen, back to portrait, then back leaves; the position at leaving is written.
        click(a.findViewById(R.id.player_full_screen));
        assertTrue(player.isFullScreen());
        // Full screen also forces landscape, and back first leaves full screen and returns to
        // portrait before it can finish the activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        host.back();
        assertFalse(player.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(a.isFinishing());
        // The position is read just before the final back; the history written on leaving must
        // hold episode 4 at that position or later.
        int atLeave = player.getVideoCurrentPosition();
        host.back();
        assertTrue(a.isFinishing());
        await("history at leaving", () -> history("s001").playSort.equals("4") && history("s001").playProgress >= atLeave);
    }

    static ElementContentInfo history(String contentId) {
        // Linear search of the server's play history, giving null when the content was never
        // recorded. Each call queries the server again.
        for (ElementContentInfo h : new APIXMediaVod().queryPlayHistoryList().contents) {
            if (h.contentId.equals(contentId)) {
                return h;
            }
        }
        return null;
    }

    static String favourites(String type) {
        // Each id is followed by a space, e.g. "s001 m001 "; callers test membership with
        // contains().
        StringBuilder ids = new StringBuilder();
        for (ElementContentInfo f : new APIXMediaVod().queryFavorityList(type).contents) {
            ids.append(f.contentId).append(' ');
        }
        return ids.toString();
    }

    @Test
    public void vipFilmAsksToSignInThenToBuyAndPlaysOnlyOnceTheOrderIsPaid() {
        Activity a = host.start(details("m002"));
        await("the sign-in prompt (1009)", () -> tip(a).equals("Please sign in first"));
        assertFalse(playing(a, R.id.vod_videoplayer));
        click(a.findViewById(R.id.player_tip_button));
        assertTrue(host.front() instanceof LoginFirstActivity);

        // Signed in, back on the details: authorised again, the film needs the VIP package.
        signIn();
        // Back from the sign-in screen returns to the same details activity, which then gets the
        // purchase prompt instead of the sign-in one.
        host.back();
        assertEquals(a, host.front());
        await("the purchase prompt (2000)", () -> tip(a).equals("This video requires a VIP package."));
        // A second of host time shows that no playback follows the prompt.
        host.run(1000, true);
        assertFalse(playing(a, R.id.vod_videoplayer));
        click(a.findViewById(R.id.player_tip_button));
        assertTrue(host.front() instanceof VipUpgradeActivity);

        // An order that is not paid gives nothing; once test code marks it paid the film plays.
        ReturnDefaultElement order = new APIXMediaProduct().purchase("vip_month", "", "paypal");
        // A new details activity is started after the order is placed and again after it is marked
        // paid, so each one asks the server about the current order state.
        Activity c = host.start(details("m002"));
        await("still the purchase prompt", () -> tip(c).equals("This video requires a VIP package."));
        // The orders map is keyed by the order id that purchase returned.
        server.orders.get(order.orderId).paid = true;
        Activity d = host.start(details("m002"));
        await("the paid film playing", () -> stream(d, R.id.vod_videoplayer).equals("media/m002.mp4"));
        assertEquals("", tip(d));
    }

    @Test
    public void onMobileDataThePromptsButtonPlays() {
        // With the network reported as mobile data, the screen asks before playing. A second of
        // host time shows nothing starts until the tip's button is tapped.
        host.network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        Activity a = host.start(details("m001"));
        await("the mobile-data prompt", () -> tip(a).startsWith("You are on mobile data"));
        host.run(1000, true);
        assertFalse(playing(a, R.id.vod_videoplayer));
        click(a.findViewById(R.id.player_tip_button));
        await("playing on mobile data", () -> stream(a, R.id.vod_videoplayer).equals("media/m001.mp4"));
    }
}
