/*
 * Exercises the history, favourites and search screens against the backend. Tests that need an
 * account call signIn, then write entries through the shared APIXMediaVod client before the screen
 * is opened, so that the server already holds them when the screen loads. Each screen is read back
 * through helpers that walk its rows. Deletes are checked both on screen (names, child or adapter
 * counts) and on the server (serverHistory, queryFavorityList). One test holds both favourites
 * queries in a list until the screen has been destroyed, so their answers arrive late.
 */
package com.alnora.tv.mobile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alnora.tv.mobile.activity.CollectionActivity;
import com.alnora.tv.mobile.activity.HistoryActivity;
import com.alnora.tv.mobile.activity.HomeActivity;
import com.alnora.tv.mobile.activity.LiveDetailsActivity;
import com.alnora.tv.mobile.activity.LoginFirstActivity;
import com.alnora.tv.mobile.activity.SearchActivity;
import com.alnora.tv.mobile.activity.VodDetailsActivity;
import com.alnora.tv.mobile.fragment.CollectionFilmFragment;
import com.alnora.tv.mobile.fragment.CollectionLiveFragment;
import com.alnora.tv.mobile.utils.XMTimeUtil;
import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Play history, favourites and search, each reached from Home as the user does; the entries are written through the
 * SDK calls the players make (addPlayHistory, addFavority).
 */
public class LibraryTest extends AppTestBase {

    /**
     * The client is shared by the tests and serverHistory. Its calls return the server's result
     * directly, so the tests can read it right away.
     */
    private final APIXMediaVod vod = new APIXMediaVod();

    @Test
    public void historyListsWatchedTitlesByDayNewestFirstAndARowResumesItsEpisodeAndPosition() {
        signIn();
        // The last two arguments are the episode sort and the play position. Row taps hand these
        // on as playsort and play_progress.
        vod.addPlayHistory("m001", "m001", "Harbour Lights", "1", "125000");
        vod.addPlayHistory("s001", "s001-e03", "Coastal Police Ep 03", "3", "65000");
        Activity history = openHistory();
        await("two rows", () -> names(history).size() == 2);
        // The newest entry comes first, and rows show the server's title for each content id
        // rather than the name passed in, so Coastal Police Ep 03 shows as Coastal Police.
        assertEquals(List.of("Coastal Police", "Harbour Lights"), names(history));
        // The day header is today's date, formatted by XMTimeUtil the same way the screen formats
        // it.
        assertEquals(XMTimeUtil.stampToDateNoMliis(Long.toString(System.currentTimeMillis())),
                text(history, R.id.play_history_title));
        assertEquals(View.GONE, history.findViewById(R.id.play_history_loading).getVisibility());
        // Tapping the Coastal Police row opens its details with the episode and position that were
        // stored for it.
        click(rows(history).get(0));
        Intent opened = host.front(VodDetailsActivity.class).getIntent();
        assertEquals("s001", opened.getStringExtra("contentId"));
        assertEquals("65000", opened.getStringExtra("play_progress"));
        assertEquals("3", opened.getStringExtra("playsort"));
    }

    @Test
    public void historyWhenSignedOutLeadsToSignInAndShowsTheListOnReturn() {
        Activity history = openHistory();
        // Home's upgrade check may show its own dialog meanwhile: wait for the sign-in one.
        await("the sign-in dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && history.findViewById(R.id.play_history_no_data).getVisibility() == View.VISIBLE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(20, false);
        Activity signIn = host.front(LoginFirstActivity.class);
        assertTrue(signIn != null);
        // The account is signed in and an entry is added while the login screen is in front.
        // Finishing that screen returns to the history screen, which must then reload.
        signIn();
        vod.addPlayHistory("m001", "m001", "Harbour Lights", "1", "1000");
        signIn.finish();
        await("the reloaded list", () -> host.front() == history && names(history).equals(List.of("Harbour Lights")));
        assertEquals(View.VISIBLE, history.findViewById(R.id.play_history_control).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.play_history_no_data).getVisibility());
    }

    @Test
    public void historyEditModeTogglesAndDeletesTheTickedOnesOrAll() {
        signIn();
        // The names passed equal the ids, while the screen shows server titles such as Night
        // Runner for m002.
        for (String id : new String[]{"m001", "m002", "s001"}) {
            vod.addPlayHistory(id, id, id, "1", "1000");
        }
        Activity history = openHistory();
        await("three rows", () -> names(history).size() == 3);
        View edit = history.findViewById(R.id.play_history_delete);
        View bar = history.findViewById(R.id.play_history_bottom_layout);
        click(edit);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Edit mode shows the bottom bar and a checkbox on each row. A second tap on edit hides
        // both again.
        assertEquals(View.VISIBLE, checkbox(rows(history).get(0)).getVisibility());
        click(edit);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, checkbox(rows(history).get(0)).getVisibility());
        // Some: the ticked row goes, on the server too.
        click(edit);
        // Row 0 is the newest entry, s001, so only that entry is deleted.
        tick(rows(history).get(0));
        click(history.findViewById(R.id.play_history_bottom_delete));
        assertEquals(List.of("Night Runner", "Harbour Lights"), names(history));
        // The server keeps newest-first order, so m002 comes before m001.
        await("the server's delete", () -> serverHistory().equals(List.of("m002", "m001")));
        // Select all, then untick one: only the ticked ones go.
        click(edit);
        click(history.findViewById(R.id.play_history_all));
        // While select all is on, its button shows the cancel label.
        assertEquals(history.getString(R.string.vip_purchase_record_cancel), text(history, R.id.play_history_all));
        // Row 1 is Harbour Lights (m001). Unticking it after select all leaves only Night Runner
        // to delete.
        tick(rows(history).get(1));
        click(history.findViewById(R.id.play_history_bottom_delete));
        await("the server's delete", () -> serverHistory().equals(List.of("m001")));
        assertEquals(List.of("Harbour Lights"), names(history));
        // All: the delete ended select-all, so one tap selects all and delete clears the history.
        assertEquals(history.getString(R.string.vip_purchase_record_all), text(history, R.id.play_history_all));
        click(edit);
        click(history.findViewById(R.id.play_history_all));
        click(history.findViewById(R.id.play_history_bottom_delete));
        await("the history cleared", () -> serverHistory().isEmpty());
        // Once the last entry is gone, the no-data view is shown.
        assertEquals(View.VISIBLE, history.findViewById(R.id.play_history_no_data).getVisibility());
    }

    @Test
    public void historyRowTickedBeforeLeavingEditModeIsUntickedOnReturnAsItIsNotDeleted() {
        signIn();
        vod.addPlayHistory("m001", "m001", "Harbour Lights", "1", "1000");
        Activity history = openHistory();
        await("the row", () -> names(history).size() == 1);
        View edit = history.findViewById(R.id.play_history_delete);
        click(edit);
        tick(rows(history).get(0));
        // Leaving edit mode and entering it again must clear the tick, so the delete below removes
        // nothing.
        click(edit);
        click(edit);
        assertFalse(((CheckBox) checkbox(rows(history).get(0))).isChecked());
        click(history.findViewById(R.id.play_history_bottom_delete));
        assertEquals(List.of("Harbour Lights"), names(history));
    }

    @Test
    public void favouritesOpenFromMeListFilmsAndChannelsWhoseRowsOpenThem() {
        signIn();
        vod.addFavority(1, "vod", "m001");
        vod.addFavority(1, "vod", "s001");
        vod.addFavority(1, "live", "sch01");
        Activity home = home();
        // Child 3 of the navigation bar is the Me tab.
        click(((ViewGroup) home.findViewById(R.id.home_navigationView)).getChildAt(3));
        View entry = home.findViewById(R.id.me_collection);
        assertEquals(home.getString(R.string.collection), text(entry, R.id.me_function_text));
        click(entry);
        CollectionActivity favourites = host.front(CollectionActivity.class);
        assertEquals(favourites.getString(R.string.collection), text(favourites, R.id.name));
        ListView films = list(favourites, CollectionFilmFragment.class);
        await("two films", () -> films.getChildCount() == 2);
        // s001 was favourited last and is listed first.
        assertEquals(List.of("Coastal Police", "Harbour Lights"), texts(films, R.id.film_name));
        // Row 1 is m001, so its details open with contentId m001.
        click(films.getChildAt(1).findViewById(R.id.collection_listView_item));
        assertEquals("m001", host.front(VodDetailsActivity.class).getIntent().getStringExtra("contentId"));
        host.back();
        host.run(100, false);
        // The vip_purchase_record view switches the favourites screen to its live page.
        favourites.findViewById(R.id.vip_purchase_record).performClick();
        ListView live = list(favourites, CollectionLiveFragment.class);
        await("the channel", () -> live.getChildCount() == 1);
        assertEquals("News 24", text(live.getChildAt(0), R.id.collection_live_name));
        click(live.getChildAt(0).findViewById(R.id.collection_listView_item));
        LiveDetailsActivity channel = host.front(LiveDetailsActivity.class);
        // The favourite was stored by schedule id sch01, and the row opens its channel with
        // channelId ch01.
        assertEquals("ch01", channel.getIntent().getStringExtra("channelId"));
    }

    @Test
    public void favouritesEditModeTogglesSelectsAllAndDeletes() {
        signIn();
        // With channels but no films the edit icon stays.
        vod.addFavority(1, "live", "sch01");
        // CollectionActivity is started directly with only a channel favourite. The edit icon must
        // stay visible even though the film page is empty.
        Activity channelsOnly = host.start(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        await("the channel", () -> list(channelsOnly, CollectionLiveFragment.class).getChildCount() == 1);
        host.run(100, false);
        assertEquals(View.VISIBLE, channelsOnly.findViewById(R.id.delete).getVisibility());
        // A channel ticked before edit mode is left and entered again is taken by select all.
        channelsOnly.findViewById(R.id.vip_purchase_record).performClick();
        ListView channels = list(channelsOnly, CollectionLiveFragment.class);
        // Each page has its own bottom bar, so it is looked up from the list's grandparent, the
        // page layout.
        View channelsBar = ((View) channels.getParent().getParent()).findViewById(R.id.purchase_record_bottom_layout);
        // Edit is turned on, the channel is ticked, edit is turned off and then on again. Select
        // all must still take the channel, so the delete empties the server's live list.
        click(channelsOnly.findViewById(R.id.delete));
        channels.getChildAt(0).findViewById(R.id.collection_live_checkBox).performClick();
        click(channelsOnly.findViewById(R.id.delete));
        click(channelsOnly.findViewById(R.id.delete));
        click(channelsBar.findViewById(R.id.purchase_record_all));
        click(channelsBar.findViewById(R.id.purchase_record_delete));
        await("the server's delete", () -> vod.queryFavorityList("live").contents.isEmpty());
        host.back();
        vod.addFavority(1, "vod", "m001");
        vod.addFavority(1, "vod", "s001");
        Activity favourites = host.start(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        ListView films = list(favourites, CollectionFilmFragment.class);
        await("two films", () -> films.getChildCount() == 2);
        View edit = favourites.findViewById(R.id.delete);
        View bar = ((View) films.getParent().getParent()).findViewById(R.id.purchase_record_bottom_layout);
        click(edit);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, films.getChildAt(0).findViewById(R.id.collection_film_checkBox).getVisibility());
        // Ticked, then edit mode is left: the tick goes with it.
        films.getChildAt(0).findViewById(R.id.collection_film_checkBox).performClick();
        click(edit);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, films.getChildAt(0).findViewById(R.id.collection_film_checkBox).getVisibility());
        click(edit);
        films.getChildAt(0).findViewById(R.id.collection_film_checkBox).performClick();
        click(bar.findViewById(R.id.purchase_record_delete));
        await("the server's delete", () -> vod.queryFavorityList("vod").contents.size() == 1);
        // The adapter count is checked because it shows the data the list holds, whatever rows are
        // laid out.
        assertEquals(1, films.getAdapter().getCount());
        click(edit);
        click(bar.findViewById(R.id.purchase_record_all));
        click(bar.findViewById(R.id.purchase_record_delete));
        await("the server's delete", () -> vod.queryFavorityList("vod").contents.isEmpty());
        assertEquals(0, films.getAdapter().getCount());
        // With no films left, the page's own no-data view is shown.
        assertEquals(View.VISIBLE, ((View) films.getParent().getParent()).findViewById(R.id.purchase_record_no_data).getVisibility());
    }

    @Test
    public void favouritesLeftBeforeTheirListsArriveDropThem() {
        signIn();
        vod.addFavority(1, "vod", "m001");
        vod.addFavority(1, "live", "sch01");
        List<Runnable> held = new ArrayList<>();
        // From here on, each AsyncTask queues its Runnable in held instead of running it, so both
        // page queries wait here.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Activity favourites = host.start(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        await("both pages' queries", () -> held.size() == 2);
        host.back();
        // Back destroys the screen while both of its queries are still held.
        assertTrue(favourites.isDestroyed());
        ShadowPausedAsyncTask.reset();
        // The answers are delivered to fragments of the destroyed screen. The test passes if
        // nothing throws.
        held.forEach(Runnable::run);
        host.run(100, false);
    }

    @Test
    public void searchListsTheFoundTitlesOpensOneAndShowsNoDataOrAnEmptyKeywordToast() {
        click(home().findViewById(R.id.home_search));
        SearchActivity search = host.front(SearchActivity.class);
        ListView results = search.findViewById(R.id.search_content_listView);
        View loading = search.findViewById(R.id.search_loading);
        enter(search, "ight");
        // The keyword ight matches two titles. The search is only done once the loading view is
        // gone as well.
        await("two titles", () -> results.getChildCount() == 2 && loading.getVisibility() == View.GONE);
        assertEquals(List.of("Harbour Lights", "Night Runner"), texts(results, R.id.search_result_item_name));
        click(results.getChildAt(1));
        assertEquals("m002", host.front(VodDetailsActivity.class).getIntent().getStringExtra("contentId"));
        host.back();
        host.run(100, false);
        // A keyword that matches nothing shows the no-data view and hides the results list.
        enter(search, "zzz");
        View noData = search.findViewById(R.id.search_no_data);
        await("no result", () -> noData.getVisibility() == View.VISIBLE && loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, results.getVisibility());
        enter(search, "");
        // Only the empty keyword shows a toast, so the count is exactly one.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(search.getString(R.string.search_text_isempty), ShadowToast.getTextOfLatestToast());
    }

    /** Home, once it has asked for its permissions and shown its tabs. */
    private Activity home() {
        // HomeActivity is started directly, which skips the splash.
        Activity home = host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ViewGroup tabs = home.findViewById(R.id.home_navigationView);
        await("the tabs", () -> tabs.getChildCount() == 4);
        return home;
    }

    private Activity openHistory() {
        click(home().findViewById(R.id.home_history));
        return host.front(HistoryActivity.class);
    }

    /** The history rows on screen, all day groups in order. */
    private static List<View> rows(Activity history) {
        List<View> rows = new ArrayList<>();
        ViewGroup groups = history.findViewById(R.id.play_history_control);
        for (int g = 0; g < groups.getChildCount(); g++) {
            ListView list = groups.getChildAt(g).findViewById(R.id.play_history_listview);
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> names(Activity history) {
        List<String> names = new ArrayList<>();
        // While the history list is hidden, names returns an empty list, which the counting awaits
        // rely on.
        if (history.findViewById(R.id.play_history_control).getVisibility() == View.VISIBLE) {
            for (View row : rows(history)) {
                names.add(text(row, R.id.search_history_item_name));
            }
        }
        return names;
    }

    private static View checkbox(View row) {
        return row.findViewById(R.id.search_history_item_checkbox);
    }

    private void tick(View row) {
        checkbox(row).performClick();
        host.run(20, false);
    }

    private List<String> serverHistory() {
        List<String> ids = new ArrayList<>();
        for (ElementContentInfo info : vod.queryPlayHistoryList().contents) {
            ids.add(info.contentId);
        }
        return ids;
    }

    /** The list of the favourites page whose fragment has the given class. */
    private static ListView list(Activity favourites, Class<?> page) {
        for (Fragment f : ((FragmentActivity) favourites).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                // Each favourites page has its own purchase_record_listView in its fragment's
                // view.
                return f.getView().findViewById(R.id.purchase_record_listView);
            }
        }
        // The test fails if no fragment of the given class is attached.
        throw new AssertionError("no page " + page);
    }

    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    private static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    /** Types the keyword into the focused search box and presses Enter (down, then up). */
    private void enter(SearchActivity search, String keyword) {
        EditText box = search.findViewById(R.id.search_edittext);
        box.requestFocus();
        // The shadow is also told that the box has focus, so the activity reports it as its
        // current focus.
        shadowOf(search).setCurrentFocus(box);
        box.setText(keyword);
        // Enter is sent as a key down followed by a key up, as a keyboard would send it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.run(20, false);
    }
}
