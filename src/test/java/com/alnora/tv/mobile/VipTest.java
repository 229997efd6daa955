/*
 * Drives the VIP screens end to end under Robolectric. It places orders through APIXMediaProduct,
 * sets the paid flag on the server's Order objects, then walks Home, the Me tab, the VIP centre
 * and the upgrade screen, reading the rendered rows. Orders live in the inherited server, so each
 * test signs in and orders before opening a screen whose queries read them. Two tests hold
 * AsyncTask work in a list with ShadowPausedAsyncTask.overrideExecutor and release it later, which
 * fixes the order of taps and answers. Helpers at the bottom build the pay intent, find an order
 * by product and open the screens.
 */
package com.alnora.tv.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.alnora.tv.mobile.activity.AgreementActivity;
import com.alnora.tv.mobile.activity.HomeActivity;
import com.alnora.tv.mobile.activity.PayActivity;
import com.alnora.tv.mobile.activity.VipCenterActivity;
import com.alnora.tv.mobile.activity.VipUpgradeActivity;
import com.alnora.tv.mobile.utils.XMLocalSetting;
import com.alnora.tv.mobile.utils.XMTimeUtil;
import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaPlay;
import com.tellato.xmedia.acpi.APIXMediaProduct;
import com.tellato.xmedia.elements.ReturnDefaultElement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP packages, buying one, purchase records, and the purchase check that play/auth keeps. */
public class VipTest extends AppTestBase {

    @Test
    public void vipCentreListsOnlyPaidPackagesThenOpensTheUpgradeScreen() {
        signIn();
        order("vip_month");
        order("vip_year");
        Activity centre = openVipCentre();
        // Both orders exist but neither is paid, so the centre shows its empty layout: the package
        // list counts paid orders only.
        await("no package while the orders are unpaid", () -> centre.findViewById(R.id.vip_no_data_layout).getVisibility() == View.VISIBLE);
        host.back();
        // The paid flag is set in place on every stored order. The first centre is left with back
        // so that a fresh one runs its query again and sees the change.
        server.orders.values().forEach(o -> o.paid = true);
        Activity paid = openVipCentre();
        ListView list = paid.findViewById(R.id.vip_list);
        await("two packages", () -> list.getChildCount() == 2);
        Order year = orderOf("vip_year");
        // The expiry text is the order time plus 365 days in milliseconds (365 × 86,400,000 =
        // 31,536,000,000 ms), formatted as the screen formats it. Row 0 is the yearly package even
        // though it was ordered second.
        assertEquals(List.of("VIP Yearly", "388.0 HKD", XMTimeUtil.stampToDate(String.valueOf(year.orderedTime + 365 * 86_400_000L))),
                StartTest.texts(list.getChildAt(0)));
        assertEquals("VIP Monthly", StartTest.texts(list.getChildAt(1)).get(0));
        click(paid.findViewById(R.id.vip_input));
        assertTrue(host.front() instanceof VipUpgradeActivity);
    }

    @Test
    public void buyingOpensTheStandInsPayPageForTheOrderAfterASignedOutTry() {
        // Nobody is signed in here. The product list still loads, but the first pay attempt has to
        // fail with player_not_login and store no order.
        Activity upgrade = openUpgrade();
        ListView products = upgrade.findViewById(R.id.vip_order_content_layout);
        await("two products", () -> products.getChildCount() == 2);
        assertEquals(List.of("VIP Monthly", "30 days", "HKD", "48.0"), StartTest.texts(products.getChildAt(0)));
        assertEquals(List.of("VIP Yearly", "365 days", "HKD", "388.0"), StartTest.texts(products.getChildAt(1)));
        // Tapping the yearly row's layout starts PayActivity with that row's price and currency,
        // read back as "HKD 388.0".
        click(products.getChildAt(1).findViewById(R.id.order_product_layout));
        PayActivity pay = host.front(PayActivity.class);
        assertEquals("HKD 388.0", text(pay, R.id.pay_price));
        click(pay.findViewById(R.id.pay));
        assertEquals(pay.getString(R.string.player_not_login), text(pay, R.id.pay_message));
        // The refused attempt never reached the server, since the orders map is still empty.
        assertTrue(server.orders.isEmpty());
        signIn();
        // PayPal is chosen before paying, so the stored order records payType "paypal".
        click(pay.findViewById(R.id.paypal_item));
        click(pay.findViewById(R.id.pay));
        await("the pay page", () -> host.front(AgreementActivity.class) != null);
        Order order = orderOf("vip_year");
        assertEquals("paypal", order.payType);
        assertFalse(order.paid);
        // The agreement screen's web view loads the server's pay page keyed by the new order id.
        // Nothing here completes a payment, so the order stays unpaid.
        assertEquals(server.baseUrl() + "pay/" + order.orderId,
                shadowOf((WebView) host.front().findViewById(R.id.agreement_webview)).getLastLoadedUrl());
    }

    @Test
    public void anOrderTheServerRefusesShowsOrderNoUrlAndOpensNoPage() {
        // Signed in on the phone, but the server holds no session for it (token gone).
        XMLocalSetting.newInstance().setUserStatus(1);
        // The phone's stored status says signed in, but there is no server session, so the order
        // request is rejected. The screen shows order_no_url, stays in front and stores no order.
        PayActivity pay = (PayActivity) host.start(payIntent("vip_month"));
        click(pay.findViewById(R.id.pay));
        await("the message", () -> text(pay, R.id.pay_message).equals(pay.getString(R.string.order_no_url)));
        assertTrue(host.front() == pay && server.orders.isEmpty());
    }

    @Test
    public void purchaseRecordsListOrdersAndDeleteSelectedOrAll() {
        signIn();
        order("vip_month");
        order("vip_year");
        Activity upgrade = openUpgrade();
        ListView records = upgrade.findViewById(R.id.purchase_record_listView);
        await("two records", () -> records.getChildCount() == 2);
        View icon = upgrade.findViewById(R.id.delete);
        ViewPager pages = upgrade.findViewById(R.id.vip_viewpager_content);
        pages.setCurrentItem(1); // a swipe to the records shows the icon, one back hides it
        // Lets the host run briefly so the page change reaches the delete icon before its
        // visibility is read.
        host.run(20, false);
        assertEquals(View.VISIBLE, icon.getVisibility());
        pages.setCurrentItem(0);
        host.run(20, false);
        assertEquals(View.GONE, icon.getVisibility());
        // Tapping the records heading selects the records page again, which shows the icon.
        click(upgrade.findViewById(R.id.vip_purchase_record));
        // subList(1, 4) skips the row's first text and keeps name, order date and price. The
        // yearly order, placed last, is row 0.
        assertEquals(List.of("VIP Yearly", XMTimeUtil.stampToDate(String.valueOf(orderOf("vip_year").orderedTime)), "388.0"),
                StartTest.texts(records.getChildAt(0)).subList(1, 4));
        assertEquals(View.VISIBLE, icon.getVisibility());
        click(icon);
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.purchase_record_bottom_layout).getVisibility());
        // Edit mode shows the bottom bar at once, but the row checkboxes appear only after the
        // list redraws, hence the await.
        await("checkboxes", () -> checkbox(records, 0).getVisibility() == View.VISIBLE);
        click(upgrade.findViewById(R.id.purchase_record_delete));
        // Delete with nothing ticked only shows a toast and removes nothing.
        assertEquals(upgrade.getString(R.string.vip_purchase_record_no_entries), ShadowToast.getTextOfLatestToast());
        checkbox(records, 0).performClick();
        click(upgrade.findViewById(R.id.purchase_record_delete));
        // Row 0, the yearly record, was ticked and deleted, so the monthly record is now row 0.
        await("one record left", () -> records.getChildCount() == 1);
        assertEquals("VIP Monthly", StartTest.texts(records.getChildAt(0)).get(1));
        // A record ticked before edit mode is left and entered again is taken by select all.
        checkbox(records, 0).performClick();
        // These two taps leave edit mode and enter it again, while the earlier tick is kept.
        click(icon);
        click(icon);
        click(upgrade.findViewById(R.id.purchase_record_all));
        // Select all turns its label into the cancel text. Deleting then empties the list, shows
        // the no-data view and hides the icon.
        assertEquals(upgrade.getString(R.string.vip_purchase_record_cancel), text(upgrade, R.id.purchase_record_all));
        click(upgrade.findViewById(R.id.purchase_record_delete));
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.purchase_record_no_data).getVisibility());
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void deleteIconTappedBeforeTheRecordsArriveSetsTheModeTheyArriveIn() {
        signIn();
        order("vip_month");
        order("vip_year");
        openVipCentre();
        // The screen's queries wait until the icon has been tapped.
        List<Runnable> held = new ArrayList<>();
        // From here on each AsyncTask is queued into held instead of running.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        click(host.front().findViewById(R.id.vip_input));
        Activity upgrade = host.front(VipUpgradeActivity.class);
        click(upgrade.findViewById(R.id.vip_purchase_record));
        // Three taps switch edit mode on, off and on, so the mode is on when the held queries are
        // released; select all is pressed before any row exists.
        for (int i = 0; i < 3; i++) {
            click(upgrade.findViewById(R.id.delete));
        }
        click(upgrade.findViewById(R.id.purchase_record_all));
        // The executor is restored before the held tasks run, so any work they start in turn goes
        // through normally.
        ShadowPausedAsyncTask.reset();
        held.forEach(Runnable::run);
        ListView records = upgrade.findViewById(R.id.purchase_record_listView);
        // The rows arrive already in edit mode: row 1 has a visible checkbox and the bottom bar
        // shows.
        await("two records with checkboxes", () -> records.getChildCount() == 2 && checkbox(records, 1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.purchase_record_bottom_layout).getVisibility());
    }

    @Test
    public void recordsOfAScreenLeftBeforeTheyArriveAreDropped() {
        signIn();
        order("vip_month");
        openVipCentre();
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        click(host.front().findViewById(R.id.vip_input));
        Activity upgrade = host.front(VipUpgradeActivity.class);
        // Opening the upgrade screen queues two queries, one per page, and both are held.
        await("both pages' queries", () -> held.size() == 2);
        // The screen is destroyed while both queries are still held.
        host.back();
        assertTrue(upgrade.isDestroyed());
        ShadowPausedAsyncTask.reset();
        held.get(1).run(); // the records' query; the first is the products'
        // Running the host after the records reach the destroyed screen must throw nothing. No
        // assertion follows, so an exception is the only way this test fails.
        host.run(100, false);
    }

    @Test
    public void alipayStandInAnswersUnpaidAndEvenAPaidAnswerUnlocksNothingOnTheServer() throws Exception {
        signIn();
        PayActivity pay = (PayActivity) host.start(payIntent("vip_month"));
        // The app never starts its Alipay order task: run it as the pay button would.
        Class<?> task = Class.forName(PayActivity.class.getName() + "$queryAlipayOrderInfoTask");
        ((AsyncTask<Void, ?, ?>) ReflectionHelpers.callConstructor(task, ClassParameter.from(PayActivity.class, pay))).execute();
        // The message becomes non-empty once the task's answer is shown; here it is pay_fail,
        // after the order was stored with payType "alipay".
        await("the answer", () -> !text(pay, R.id.pay_message).isEmpty());
        assertEquals(pay.getString(R.string.pay_fail), text(pay, R.id.pay_message));
        Order order = orderOf("vip_month");
        assertEquals("alipay", order.payType);
        // A paid answer from the wallet shows success on the phone, yet the order stays unpaid and the film locked.
        Handler handler = ReflectionHelpers.getField(pay, "mHandler");
        // A Handler message with what = 1 carries the map returned by PaidPayTask, and the screen
        // reacts by showing pay_success.
        handler.obtainMessage(1, new PaidPayTask(pay).payV2("", true)).sendToTarget();
        host.run(20, false);
        assertEquals(pay.getString(R.string.pay_success), text(pay, R.id.pay_message));
        // The server was never told, so the order stays unpaid and playAuth for m002 still returns
        // 2000.
        assertFalse(order.paid);
        assertEquals(2000, new APIXMediaPlay().playAuth("m002", "vod", null).resultCode);
    }

    @Test
    public void aPurchaseLeavesTheVipFilmRefusedUntilTheOrderIsMarkedPaid() {
        signIn();
        PayActivity pay = (PayActivity) host.start(payIntent("vip_month"));
        click(pay.findViewById(R.id.paypal_item));
        click(pay.findViewById(R.id.pay));
        await("the pay page", () -> host.front(AgreementActivity.class) != null);
        APIXMediaPlay play = new APIXMediaPlay();
        // With only an unpaid PayPal order, m002 is still refused with 2000.
        assertEquals(2000, play.playAuth("m002", "vod", null).resultCode);
        // Setting the paid flag on the stored order is enough: the next playAuth returns 0 and a
        // play URL under the server's media path.
        orderOf("vip_month").paid = true;
        ReturnDefaultElement auth = play.playAuth("m002", "vod", null);
        assertEquals(0, auth.resultCode);
        assertEquals(server.baseUrl() + "media/m002.mp4", auth.playUrl);
    }

    /** A wallet that reports the payment done; only tests may answer paid. */
    static class PaidPayTask extends PayTask {
        PaidPayTask(Activity activity) {
            super(activity);
        }

        @Override
        public Map<String, String> payV2(String orderInfo, boolean showLoading) {
            return Map.of("resultStatus", "9000", "memo", "", "result", "");
        }
    }

    private static void order(String productId) {
        // Orders straight through the SDK with PayPal and fails the test unless the result code is
        // 0. Every caller has signed in first.
        assertEquals(0, new APIXMediaProduct().purchase(productId, "", "paypal").resultCode);
    }

    private Order orderOf(String productId) {
        // Returns the first stored order for the product, and get() throws NoSuchElementException
        // when there is none. With two orders of one product, the map's iteration order decides
        // which is returned.
        return server.orders.values().stream().filter(o -> o.productId.equals(productId)).findFirst().get();
    }

    /** The intent VipOrderFragment sends for a product row. */
    private static Intent payIntent(String productId) {
        // contentId carries the product id, channelId the price and cagetoryname the currency. The
        // price is fixed, so the pay screen shows "HKD 48.0" whichever product is passed.
        return new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("contentId", productId)
                .putExtra("channelId", "48.0").putExtra("cagetoryname", "HKD");
    }

    /** Home, the Me tab, then "VIP centre". */
    private Activity openVipCentre() {
        // Home is started only when none is in front, so a later call reuses the open one.
        if (host.front(HomeActivity.class) == null) {
            host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        }
        ViewGroup bar = host.front().findViewById(R.id.home_navigationView);
        // The await waits for all four tabs, then the fourth (index 3), the Me tab, is tapped.
        await("the tabs", () -> bar.getChildCount() == 4);
        click(bar.getChildAt(3));
        click(host.front().findViewById(R.id.me_vip));
        return host.front(VipCenterActivity.class);
    }

    private Activity openUpgrade() {
        click(openVipCentre().findViewById(R.id.vip_input));
        return host.front(VipUpgradeActivity.class);
    }

    private static View checkbox(ListView list, int row) {
        // Row means the row's position among the children laid out now, which matches the record
        // index while the list is unscrolled.
        return list.getChildAt(row).findViewById(R.id.purchase_record_item_checkbox);
    }
}
