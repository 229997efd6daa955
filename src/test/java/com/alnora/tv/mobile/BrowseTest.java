/*
 * Drives the app end to end in Robolectric: each test reaches Home through home(), which launches
 * the splash and skips its countdown, then taps, drags and pulls views while host.run and await
 * advance the app until the backend's answers show. The gesture helpers are layered. drag sends a
 * ten-step touch gesture. pull waits for a PullToRefreshLayout to be at rest, drags it and checks
 * that the header or footer took the pull. pullAtEnd first scrolls a list until its Pullable
 * allows that pull. restartWith replaces both server and host with ones built from an edited copy
 * of the JSON data, and its callers do this before opening any screen. assertOpened checks the
 * extras of a newly opened screen and backs out of it, so the calling screen is in front again.
 */
package com.alnora.tv.mobile;

import android.app.Activity;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import com.alnora.tv.mobile.activity.AgreementActivity;
import com.alnora.tv.mobile.activity.HistoryActivity;
import com.alnora.tv.mobile.activity.HomeActivity;
import com.alnora.tv.mobile.activity.LiveDetailsActivity;
import com.alnora.tv.mobile.activity.LiveMoreActivity;
import com.alnora.tv.mobile.activity.LoginFirstActivity;
import com.alnora.tv.mobile.activity.LoginForPasswordActivity;
import com.alnora.tv.mobile.activity.MoreActivity;
import com.alnora.tv.mobile.activity.SearchActivity;
import com.alnora.tv.mobile.activity.SettingsActivity;
import com.alnora.tv.mobile.activity.VipCenterActivity;
import com.alnora.tv.mobile.activity.VodDetailsActivity;
import com.alnora.tv.mobile.view.Pullable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lesports.glivesportshk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import stubs.backend.BackendServer;
import stubs.launcher.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Browsing: Home, the category grid, the VOD, Live and Me tabs, and leaving the app. */
public class BrowseTest extends AppTestBase {

    @Test
    public void homeShowsCarouselAndRowsAndOpensWhatIsTapped() {
        // home() returns only once HomeActivity is in front, and rows(home, 4) then waits until
        // base_container holds exactly four rows.
        Activity home = home();
        ViewGroup rows = rows(home, 4);
        // The whole text of the first row is compared at once, in the order StartTest.texts
        // returns it: its header, its more label and then its tile titles.
        assertEquals(List.of("Hot Movies", "More", "Harbour Lights", "Night Runner", "Archive Film 01", "Archive Film 02"),
                StartTest.texts(rows.getChildAt(0)));
        // The VIP badge is set per tile. It is shown on the second title of the row and hidden on
        // the first, even though both are in the same row.
        assertEquals(View.VISIBLE, tile(rows, 0, R.id.vod_second_icon).findViewById(R.id.vod_vip_icon).getVisibility());
        assertEquals(View.GONE, tile(rows, 0, R.id.vod_first_icon).findViewById(R.id.vod_vip_icon).getVisibility());
        assertEquals("Live Now", StartTest.texts(rows.getChildAt(3)).get(0));
        // The carousel starts on its first poster (of five: four titles and a channel).
        ViewGroup dots = home.findViewById(R.id.base_point);
        // The dots are only added once the carousel's data has arrived, so this polls until all
        // five exist before it reads the title or the selection.
        await("the carousel", () -> dots.getChildCount() == 5);
        assertEquals("Harbour Lights", text(home, R.id.base_vod_name));
        assertTrue(dots.getChildAt(0).isSelected());
        ViewPager pager = home.findViewById(R.id.base_viewpager_container);
        // The pager keeps the pages next to the current one laid out beside it. Only the child
        // whose left edge equals the pager's scrollX is the poster on screen, so only that child
        // is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                click(pager.getChildAt(i));
            }
        }
        assertOpened(VodDetailsActivity.class, "m001");
        // A swipe shows the next poster; the carousel then goes on by itself.
        drag(pager, -400, 0);
        assertEquals("Night Runner", text(home, R.id.base_vod_name));
        assertTrue(dots.getChildAt(1).isSelected());
        // Running 10.5 s of app time lets the carousel's own timer move it on from Night Runner.
        // After that span, the poster expected is Coastal Police.
        host.run(10500, false);
        assertEquals("Coastal Police", text(home, R.id.base_vod_name));
        click(tile(rows, 0, R.id.vod_second_icon));
        assertOpened(VodDetailsActivity.class, "m002");
        click(tile(rows, 3, R.id.vod_second_icon));
        // The live row passes its own title to LiveDetailsActivity in the cagetoryname extra, next
        // to the schedule id in contentId.
        assertEquals("Sports Live", assertOpened(LiveDetailsActivity.class, "sch02").getIntent().getStringExtra("cagetoryname"));
        click(tile(rows, 0, R.id.vod_more));
        assertEquals("Hot Movies", text(assertOpened(MoreActivity.class, "c_movie"), R.id.more_title));
        click(tile(rows, 3, R.id.vod_more));
        assertEquals("Live Now", text(assertOpened(LiveMoreActivity.class, "Live Now"), R.id.more_title));
        click(home.findViewById(R.id.home_search));
        assertOpened(SearchActivity.class, null);
        click(home.findViewById(R.id.home_history));
        assertOpened(HistoryActivity.class, null);
        // Pull down: the rows are built again from new answers and the spinner closes.
        View first = rows.getChildAt(0);
        View layout = home.findViewById(R.id.base_content_layout);
        pull(layout, true);
        // A reload has only finished when three things hold: the header spinner has stopped, the
        // count is four again and the first row is a new view.
        await("the reload", () -> rows.getChildCount() == 4 && rows.getChildAt(0) != first && !spinning(layout, true));
    }

    /** Home without sub-menus, then with them and a carousel that shrinks under its selected dot, then without again, then with no server: each pull ends. */
    @Test
    public void homePullEndsWithOrWithoutSubMenusOrServerAndTheCarouselMayShrink() {
        // The stand-in's data changes only while no query runs (the app's queries run one after another).
        JsonArray menus = ((JsonObject) ReflectionHelpers.getField(server, "data")).getAsJsonArray("menus");
        // Menus with parentId 1 are Home's sub-menus. They are collected so that they can be moved
        // away and back between loads.
        List<JsonObject> subMenus = new ArrayList<>();
        menus.forEach(m -> {
            if (m.getAsJsonObject().get("parentId").getAsInt() == 1) {
                subMenus.add(m.getAsJsonObject());
            }
        });
        // Moving the sub-menus to parent 99 means that the first load finds none of them.
        subMenus.forEach(m -> m.addProperty("parentId", 99));
        Activity home = home();
        await("the carousel", () -> home.findViewById(R.id.base_point) != null
                && ((ViewGroup) home.findViewById(R.id.base_point)).getChildCount() == 5);
        ViewGroup dots = home.findViewById(R.id.base_point);
        ViewPager pager = home.findViewById(R.id.base_viewpager_container);
        // Two forward swipes select the third dot (index 2). The reload below then shrinks the
        // carousel to two posters, which drops that selected dot.
        drag(pager, -400, 0);
        drag(pager, -400, 0);
        assertTrue(dots.getChildAt(2).isSelected());
        // The sub-menus come back under parent 1. The first recommend group also swaps its
        // channels for two contents, so the next carousel should hold exactly two posters.
        subMenus.forEach(m -> m.addProperty("parentId", 1));
        JsonObject top = menus.get(0).getAsJsonObject().getAsJsonArray("recommend").get(0).getAsJsonObject();
        top.remove("channels");
        top.add("contents", JsonParser.parseString("[\"m001\", \"m002\"]"));
        View layout = home.findViewById(R.id.base_content_layout);
        pull(layout, true);
        // rows(home, 4) also waits for the reloaded rows before the dots are checked.
        ViewGroup rows = rows(home, 4);
        await("the reload", () -> dots.getChildCount() == 2 && !spinning(layout, true));
        subMenus.forEach(m -> m.addProperty("parentId", 99));
        pull(layout, true);
        await("the reload without sub-menus", () -> !spinning(layout, true));
        // With the server stopped, this pull can only fail, and it must still stop spinning.
        server.stop();
        pull(layout, true);
        await("the failed reload", () -> !spinning(layout, true));
        // The failed reload keeps the four rows that were built before it.
        assertEquals(4, rows.getChildCount());
    }

    @Test
    public void categoryGridLoadsThirtyAPageAndOpensATitle() {
        Activity home = home();
        ViewGroup rows = rows(home, 4);
        click(tile(rows, 0, R.id.vod_more));
        // The grid opens over Home, so the await waits for MoreActivity to be in front before
        // host.front() is read.
        await("the grid", () -> host.front(MoreActivity.class) != null);
        Activity more = host.front();
        AbsListView grid = more.findViewById(R.id.more_content_container);
        View layout = more.findViewById(R.id.more_content_layout);
        // Category c_movie returns 30 titles on its first page. The second page adds the remaining
        // 2, so the grid reaches 30 + 2 = 32.
        await("the first page", () -> grid.getCount() == 30);
        assertEquals(List.of("Harbour Lights"), StartTest.texts(grid.getChildAt(0)));
        // Pull up at the end: page 2 (2 titles) is added; there is no page 3.
        pullAtEnd(grid, layout, false);
        await("the second page", () -> grid.getCount() == 32 && !spinning(layout, false));
        pullAtEnd(grid, layout, false);
        await("the end", () -> !spinning(layout, false));
        // A further 1.5 s is run so that a late answer to the third pull would show. The count
        // must still be 32 after it.
        host.run(1500, true);
        assertEquals(32, grid.getCount());
        // Pull down: page 1 again.
        pullAtEnd(grid, layout, true);
        await("the reload", () -> grid.getCount() == 30 && !spinning(layout, true));
        click(grid.getChildAt(1).findViewById(R.id.more_item_view));
        assertOpened(VodDetailsActivity.class, "m002");
        // A category without titles shows the no-data view.
        Activity empty = host.start(new android.content.Intent(more, MoreActivity.class).putExtra("contentId", "c_none"));
        await("the no-data view", () -> empty.findViewById(R.id.more_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void categoryGridLoadsAgainAfterFailedLoadsAndKeepsItsPage() throws Exception {
        // The port is kept so that the server can be started again at the address the app already
        // uses.
        int port = server.port();
        server.stop();
        Activity more = host.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                MoreActivity.class).putExtra("contentId", "c_movie"));
        View noData = more.findViewById(R.id.more_no_data);
        // With the server down, the very first load fails and the no-data view is shown in place
        // of the grid.
        await("the no-data view", () -> noData.getVisibility() == View.VISIBLE);
        AbsListView grid = more.findViewById(R.id.more_content_container);
        View layout = more.findViewById(R.id.more_content_layout);
        // Back on line, a pull down shows the first page in place of the no-data view and ends.
        server = BackendServer.start(port);
        pull(layout, true);
        await("the first page", () -> grid.getCount() == 30 && !spinning(layout, true));
        assertEquals(View.GONE, noData.getVisibility());
        // A pull up that gets nothing ends and keeps the grid; the next one loads page 2.
        server.stop();
        pullAtEnd(grid, layout, false);
        // A failed pull up must still end. The no-data view must stay hidden, because the grid
        // already holds a page.
        await("the failed pull's end", () -> !spinning(layout, false));
        assertEquals(View.GONE, noData.getVisibility());
        server = BackendServer.start(port);
        pullAtEnd(grid, layout, false);
        // Page 2 loads after the failed attempt, so the page that was asked for and failed is
        // asked for again: 30 + 2 = 32.
        await("the second page", () -> grid.getCount() == 32 && !spinning(layout, false));
    }

    @Test
    public void vodTabHasOneTabPerSubMenu() {
        Activity home = home();
        tab(home, 2);
        TabLayout tabs = home.findViewById(R.id.vod_tablayout);
        // One tab is made per sub-menu of the VOD menu, three in the data.
        await("the tabs", () -> tabs.getTabCount() == 3);
        assertEquals(List.of("Movies", "Series", "Variety"), List.of(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        ViewPager pages = home.findViewById(R.id.vod_container);
        await("the movie rows", () -> titles(pages).contains("New Movies") && titles(pages).contains("From the Archive"));
        assertTrue(titles(pages).contains("Night Runner"));
        tabs.getTabAt(1).select();
        // Selecting a tab must also move the pager, so the await checks both the current item and
        // that page's rows.
        await("the series rows", () -> pages.getCurrentItem() == 1 && titles(pages).contains("Popular Series"));
        // The movie page, whose view the pager dropped on the way to Variety, comes back with its rows.
        tabs.getTabAt(2).select();
        // Variety is two pages away from Movies, so New Movies disappearing shows that the pager
        // dropped the movie page's view.
        await("the variety rows", () -> titles(pages).contains("Weekend Shows") && !titles(pages).contains("New Movies"));
        tabs.getTabAt(0).select();
        await("the movie rows again", () -> titles(pages).contains("New Movies") && titles(pages).contains("From the Archive"));
    }

    /** Home is built anew (the phone turned) while its Home, Live and VOD tabs wait for answers, good ones and then failed ones. */
    @Test
    public void answersForTheTabsOfAHomeBuiltAnewAreDropped() {
        Activity home = home();
        rows(home, 4);
        List<Runnable> held = new ArrayList<>();
        // overrideExecutor(held::add) makes each AsyncTask that starts from here on queue its
        // Runnable in held instead of running it.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        pull(home.findViewById(R.id.base_content_layout), true);
        host.run(1000, false);
        tab(home, 1);
        tab(home, 2);
        // The test waits until four tasks are held: the Home pull and the tab loads that the two
        // tab taps start.
        await("the four queries", () -> held.size() == 4);
        // reset puts the normal executor back before the recreate, so the new HomeActivity's own
        // queries run as usual.
        ShadowPausedAsyncTask.reset();
        home.recreate();
        // The held tasks now run and deliver their answers to the tabs of the Home that was
        // replaced. The test passes if nothing throws.
        held.forEach(Runnable::run);
        host.run(1000, true);
        Activity again = host.front();
        held.clear();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        tab(again, 2);
        ShadowPausedAsyncTask.reset();
        again.recreate();
        // The server is stopped before the second batch of held tasks runs, so these answers
        // arrive as failures for a replaced Home.
        server.stop();
        held.forEach(Runnable::run);
        host.run(1000, true);
        // The Home in front must be a new instance, not the one that was recreated.
        assertTrue(host.front() instanceof HomeActivity && host.front() != again);
    }

    @Test
    public void liveTabAndAllChannelsShowTwentyAPageAndOpenTheChosenChannel() {
        // Channel 0 is copied for n = 5 to 25, which is 21 copies. Together with the data's own
        // channels this gives the 25 expected, more than one page of 20.
        restartWith(data -> {
            JsonArray channels = data.getAsJsonArray("channels");
            for (int n = 5; n <= 25; n++) {
                JsonObject ch = channels.get(0).getAsJsonObject().deepCopy();
                ch.addProperty("channelId", "ch" + n);
                ch.addProperty("scheduleId", "sch" + n);
                ch.addProperty("channelName", "Channel " + n);
                channels.add(ch);
            }
        });
        Activity home = home();
        tab(home, 1);
        AbsListView list = home.findViewById(R.id.live_all_content);
        // Requiring more than two laid-out children makes sure that getChildAt(1) and
        // getChildAt(2) exist before they are read.
        await("a page of channels", () -> list.getCount() == 20 && list.getChildCount() > 2);
        assertEquals("Sports Live", StartTest.texts(list.getChildAt(1)).get(0));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.live_vip_icon).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.live_vip_icon).getVisibility());
        click(list.getChildAt(1));
        // Tapping a VIP channel passes its product id in the productId extra, next to the schedule
        // id in contentId.
        assertEquals("vip_month", assertOpened(LiveDetailsActivity.class, "sch02").getIntent().getStringExtra("productId"));
        pullAtEnd(list, home.findViewById(R.id.live_all_pull_layout), false);
        // Pulling up at the end adds the last five channels: 20 + 5 = 25.
        await("the rest", () -> list.getCount() == 25);
        // All channels, from the "more" of the live row on Home.
        tab(home, 0);
        ViewGroup rows = rows(home, 4);
        // The more button of the fourth Home row, the live row, opens LiveMoreActivity. It lists
        // all channels in pages of 20 as well.
        click(tile(rows, 3, R.id.vod_more));
        await("all channels", () -> host.front(LiveMoreActivity.class) != null);
        Activity all = host.front();
        AbsListView channels = all.findViewById(R.id.live_all_content);
        await("a page of all channels", () -> channels.getCount() == 20 && channels.getChildCount() > 2);
        click(channels.getChildAt(2));
        Activity live = assertOpened(LiveDetailsActivity.class, "sch03");
        assertEquals("ch03", live.getIntent().getStringExtra("channelId"));
        // From the all-channels list, cagetoryname carries the channel's category, not a Home row
        // title.
        assertEquals("Movie Channel", live.getIntent().getStringExtra("cagetoryname"));
        pullAtEnd(channels, all.findViewById(R.id.live_all_pull_layout), false);
        await("the rest of all channels", () -> channels.getCount() == 25);
    }

    @Test
    public void meTabPromptsSignInThenShowsTheUserAndOpensThePoster() {
        Activity home = home();
        tab(home, 3);
        // While nobody is signed in, the Me tab shows the poster and the sign-in prompt, and the
        // user block stays hidden.
        await("the poster", () -> home.findViewById(R.id.me_poster).getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.me_click_avatar), text(home, R.id.me_login_click));
        assertEquals(View.GONE, home.findViewById(R.id.me_login).getVisibility());
        click(home.findViewById(R.id.me_poster));
        // The poster's URL, built from the server's baseUrl, is passed to AgreementActivity in
        // contentId.
        assertOpened(AgreementActivity.class, server.baseUrl() + "page/promo");
        click(home.findViewById(R.id.me_vip));
        assertOpened(VipCenterActivity.class, null);
        click(home.findViewById(R.id.me_setting));
        assertOpened(SettingsActivity.class, null);
        click(home.findViewById(R.id.me_login_click));
        // Tapping the sign-in prompt opens LoginFirstActivity at once, so no await is needed here.
        Activity first = host.front(LoginFirstActivity.class);
        ((EditText) first.findViewById(R.id.login_username)).setText("13800138000");
        click(first.findViewById(R.id.next));
        await("the password screen", () -> host.front(LoginForPasswordActivity.class) != null);
        Activity password = host.front();
        ((EditText) password.findViewById(R.id.login_password)).setText("123456");
        click(password.findViewById(R.id.sign_in));
        // A successful sign-in finishes both login screens, which returns to the same Home
        // instance.
        await("home again", () -> host.front() == home);
        await("the user", () -> home.findViewById(R.id.me_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.me_not_login).getVisibility());
        // The Me tab fills the user fields from the stored session. Each field except the id ends
        // with its value after a label.
        assertEquals("User ID: 10001", text(home, R.id.me_userId));
        assertTrue(text(home, R.id.me_username).endsWith(" Demo Viewer"));
        assertTrue(text(home, R.id.me_userTel).endsWith(" 13800138000"));
        assertTrue(text(home, R.id.me_userEmail).endsWith(" Not provided"));
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheApp() throws InterruptedException {
        Activity home = home();
        // Earlier kills are cleared so that wasKilled only sees what this test causes.
        ShadowProcess.clearKilledProcesses();
        host.back();
        // The first back only shows a toast and does not end the app.
        assertEquals(home.getString(R.string.back), ShadowToast.getTextOfLatestToast());
        // Sleeping 2.1 s of real time goes past the two-second window, so the next back counts as
        // a first press again.
        Thread.sleep(2100);
        host.back();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        host.back();
        // A second back within the window kills the process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Sub-menus (one of them the last) and a channel list whose group is empty: the rest shows, the spinners close. */
    @Test
    public void emptyGroupsLeaveTheOtherRowsAndTheSpinnersWork() {
        // Menus 12, 14 and 2 lose the category and channels of their first recommend group, which
        // leaves those groups empty.
        restartWith(data -> {
            for (com.google.gson.JsonElement e : data.getAsJsonArray("menus")) {
                JsonObject m = e.getAsJsonObject();
                if (List.of(12, 14, 2).contains(m.get("menuId").getAsInt())) {
                    JsonObject group = m.getAsJsonArray("recommend").get(0).getAsJsonObject();
                    group.remove("category");
                    group.remove("channels");
                }
            }
        });
        Activity home = home();
        // Only two Home rows are built, because the sub-menus with emptied groups get no row.
        ViewGroup rows = rows(home, 2);
        assertEquals("Variety", StartTest.texts(rows.getChildAt(1)).get(0));
        View layout = home.findViewById(R.id.base_content_layout);
        pull(layout, true);
        await("the reload", () -> !spinning(layout, true));
        tab(home, 1);
        // The Live tab shows its no-data view when the channel group is empty.
        await("the no-data view", () -> home.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        View live = home.findViewById(R.id.live_all_pull_layout);
        pull(live, false);
        // After 2.5 s, the pull up on an empty list must have ended.
        host.run(2500, true);
        assertFalse(spinning(live, false));
    }

    /** Starts the app from its icon and skips the splash countdown. */
    private Activity home() {
        Activity splash = host.launch();
        // The splash may finish by itself before its jump button shows, and either way ends the
        // wait. The button is only tapped if the splash is still open.
        await("the jump button", () -> splash.findViewById(R.id.main_jump).isShown() || splash.isFinishing());
        if (!splash.isFinishing()) {
            click(splash.findViewById(R.id.main_jump));
        }
        await("home", () -> host.front(HomeActivity.class) != null);
        return host.front();
    }

    /** Restarts the stand-in with its data changed. */
    private void restartWith(Consumer<JsonObject> edit) {
        try {
            // The data is read from stubs/backend/data.json, a path relative to the working
            // directory. It is not read from the running server.
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            edit.accept(data);
            Path file = Files.createTempFile("data", ".json");
            Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
            server.stop();
            // Port 0 lets the new server choose a free port, so host is rebuilt to point at it.
            server = BackendServer.start(0, file.toString());
            host = new AppHost(server);
            Files.delete(file);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The rows of the Home tab, once the given number is shown. */
    private ViewGroup rows(Activity home, int count) {
        await("the rows", () -> home.findViewById(R.id.base_container) != null
                && ((ViewGroup) home.findViewById(R.id.base_container)).getChildCount() == count);
        return home.findViewById(R.id.base_container);
    }

    private void tab(Activity home, int position) {
        ViewGroup bar = home.findViewById(R.id.home_navigationView);
        // The navigation bar has four items, which the tests use by position: 0 is Home, 1 Live, 2
        // VOD and 3 Me.
        await("the tabs", () -> bar.getChildCount() == 4);
        click(bar.getChildAt(position));
    }

    private static View tile(ViewGroup rows, int row, int id) {
        return rows.getChildAt(row).findViewById(id);
    }

    private static String titles(View view) {
        return String.join(", ", StartTest.texts(view));
    }

    /** Checks that the given screen is in front with the given contentId, then goes back. */
    private Activity assertOpened(Class<? extends Activity> cls, String contentId) {
        // cls is also passed so that front(cls) polls for that class in particular, not just for
        // any new screen.
        await(cls.getSimpleName(), () -> host.front(cls) != null);
        Activity a = host.front();
        // Screens opened without a contentId extra are checked against null.
        assertEquals(contentId, a.getIntent().getStringExtra("contentId"));
        host.back();
        // Going back must finish the opened screen, so that the caller's screen is in front for
        // its next tap.
        assertTrue(a.isFinishing());
        return a;
    }

    /** Whether the header (down) or footer (up) spinner of a PullToRefreshLayout turns. */
    private static boolean spinning(View layout, boolean down) {
        // In a PullToRefreshLayout, child 1 is the header and child 2 the footer. The first child
        // of each is its spinner.
        ViewGroup bar = (ViewGroup) ((ViewGroup) layout).getChildAt(down ? 1 : 2);
        return bar.getChildAt(0).getVisibility() == View.VISIBLE;
    }

    /** Scrolls the list to its end (or top), as a finger would, and pulls on from there. */
    private void pullAtEnd(AbsListView list, View layout, boolean down) {
        // Selection and the Pullable checks both need laid-out rows, so the list must have
        // children and no pending layout.
        await("the list laid out", () -> list.getChildCount() > 0 && !list.isLayoutRequested());
        // Out of touch mode a grid keeps its selected item in view, a list with no enabled item scrolls.
        list.setSelection(down ? 0 : list.getCount() - 1);
        // The list is scrolled by half its height at a time until Pullable allows the pull,
        // running 20 ms after each step. The 50 caps the loop if the pull never becomes allowed.
        for (int i = 0; i < 50 && !(down ? ((Pullable) list).canPullDown() : ((Pullable) list).canPullUp()); i++) {
            list.scrollListBy(down ? -list.getHeight() / 2 : list.getHeight() / 2);
            host.run(20, false);
        }
        pull(layout, down);
    }

    /** Drags a finger down (or up) across the middle of the view and lets go. */
    private void pull(View view, boolean down) {
        // From rest: the header and footer show their arrows again after the last result.
        await("the pull layout at rest", () -> StartTest.texts(view).containsAll(List.of("\u2193", "\u2191"))
                && !spinning(view, true) && !spinning(view, false));
        // 500 px down pulls the header, and 500 px up pulls the footer.
        drag(view, 0, down ? 500 : -500);
        // The header (footer) turns, or already shows the result.
        ViewGroup bar = (ViewGroup) ((ViewGroup) view).getChildAt(down ? 1 : 2);
        // A fast answer may already show the result mark, not the spinner. Either outcome counts
        // as the pull having taken.
        assertTrue("the pull took", spinning(view, down) || StartTest.texts(bar).contains("\u2713"));
        host.run(20, false);
    }

    /** Drags a finger from the middle of the view by dx, dy in ten moves and lets go. */
    private void drag(View view, float dx, float dy) {
        // The coordinates are relative to the view, because the events are sent straight to it.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // The ten moves are 10 ms apart, at t+10 to t+100, and each covers a tenth of dx and
            // dy.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        // The finger is lifted at t+110, 10 ms after the last move, at the end point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
