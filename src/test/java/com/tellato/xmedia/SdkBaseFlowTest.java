/*
 * Calls the SDK facades directly, with no screen, and checks their answers against the server run
 * by the base class. The user, VOD and play facades are fields reused within a test. Login state
 * set by one call decides what later calls return, on the same facade or another: queryUserInfo
 * gives 1009 before login and after logout. The steps depend on order: code check before register,
 * register before login, and a paid order before authorised VIP playback.
 */
package com.tellato.xmedia;

import com.alnora.tv.mobile.AppTestBase;
import com.tellato.xmedia.acpi.APIXMediaAppUpgrade;
import com.tellato.xmedia.acpi.APIXMediaLive;
import com.tellato.xmedia.acpi.APIXMediaPlay;
import com.tellato.xmedia.acpi.APIXMediaProduct;
import com.tellato.xmedia.acpi.APIXMediaUser;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ElementMenuInfo;
import com.tellato.xmedia.elements.ReturnAppUpgradeElement;
import com.tellato.xmedia.elements.ReturnDefaultElement;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SDK calls the app stands on, straight through the APIXMedia* facades against the stand-in. */
public class SdkBaseFlowTest extends AppTestBase {

    private final APIXMediaUser user = new APIXMediaUser();
    private final APIXMediaVod vod = new APIXMediaVod();
    private final APIXMediaPlay play = new APIXMediaPlay();

    static List<String> ids(List<ElementContentInfo> contents) {
        // Collects content ids in list order; the paging test uses it to check that two pages
        // share no entry.
        List<String> out = new ArrayList<>();
        for (ElementContentInfo c : contents) {
            out.add(c.contentId);
        }
        return out;
    }

    @Test
    public void codeRegisterLoginSendsTheTokenUntilLogout() {
        String account = "13900139000";
        // 13800138000 is an existing account (it logs in with "123456" further down) and gets
        // 1000, while the new number gets 0.
        assertEquals(1000, user.getPhoneOrEmailCode("13800138000", 0).resultCode);
        assertEquals(0, user.getPhoneOrEmailCode(account, 0).resultCode);
        assertEquals(1, user.checkPhoneOrEmailCode(account, "x").resultCode);
        // server.verificationCode reads the code issued for the account, so it passes where "x"
        // failed with 1.
        assertEquals(0, user.checkPhoneOrEmailCode(account, server.verificationCode(account)).resultCode);
        // isNeedReset moves from -1 for an unknown account to 1 once the account is registered.
        assertEquals(-1, user.checkUserValid(account).isNeedReset);
        assertEquals(0, user.register(account, "pw1234", "", "", "", account, "", null).resultCode);
        assertEquals(1, user.checkUserValid(account).isNeedReset);
        // A wrong password gives 1002 and opens no session, so queryUserInfo answers 1009.
        assertEquals(1002, user.login(account, "wrong", false).resultCode);
        assertEquals(1009, user.queryUserInfo().resultCode);

        ReturnDefaultElement login = user.login(account, "pw1234", false);
        assertEquals(0, login.resultCode);
        assertFalse(login.token.isEmpty());
        assertEquals(account, login.userInfo.phone);
        ReturnDefaultElement info = user.queryUserInfo();
        assertEquals(0, info.resultCode);
        assertEquals(login.userInfo.userid, info.userInfo.userid);

        // Logout ends the session, and queryUserInfo is refused again with 1009.
        assertEquals(0, user.logout().resultCode);
        assertEquals(1009, user.queryUserInfo().resultCode);
    }

    @Test
    public void menusRecommendsPagedListAndDetail() {
        List<String> names = new ArrayList<>();
        for (ElementMenuInfo m : vod.queryMenuList(0, "US_en").menus) {
            names.add(m.menuName);
        }
        assertEquals(List.of("Home", "Live", "VOD", "Me"), names);
        // The second argument picks the language: "US_en" gives the English names, and "CN_zh"
        // gives a Chinese name for menu index 1.
        assertEquals("劇集", vod.queryMenuList(3, "CN_zh").menus.get(1).menuName);

        ElementMenuInfo home = vod.queryMenuRecommends(1).menus.get(0);
        assertEquals(1, home.menuId);
        assertEquals("m002", home.recommend.get(0).rContent.get(1).url);

        // Page size 30 with pages numbered from 0: 32 films give pageCount 2, with 30 on page 0
        // and 2 on page 1, and no id appears on both.
        ReturnDefaultElement first = vod.queryCategoryContentList(30, 0, "vod", "c_movie");
        ReturnDefaultElement second = vod.queryCategoryContentList(30, 1, "vod", "c_movie");
        assertEquals(2, first.pageCount);
        assertEquals(30, first.contents.size());
        assertEquals(2, second.contents.size());
        assertFalse(ids(first.contents).contains(second.contents.get(0).contentId));

        // The 35 episodes are indexed 0–34, so index 34 is s001-e35. An unknown id gives
        // resultCode 1.
        ElementContentInfo series = vod.queryContentDetailInfo("s001").contentInfo;
        assertEquals("Coastal Police", series.name);
        assertEquals(35, series.episodes.size());
        assertEquals("s001-e35", series.episodes.get(34).contentId);
        assertEquals(1, vod.queryContentDetailInfo("nope").resultCode);
    }

    @Test
    public void channelsAndTheirProgrammeGuide() {
        APIXMediaLive live = new APIXMediaLive();
        // queryAllChannel(0, -1) returns all four channels, and the second one needs vip_month.
        ReturnDefaultElement all = live.queryAllChannel(0, -1);
        assertEquals(4, all.channels.size());
        assertEquals("vip_month", all.channels.get(1).productId);
        ReturnDefaultElement epg = live.queryChannelEpgList("ch03", "0");
        assertEquals(0, epg.resultCode);
        // ch03's guide for day "0" has 30 entries, the first starting at midnight.
        assertEquals(5 * 6, epg.schedules.size());
        assertEquals("Midnight Movie", epg.schedules.get(0).scheduleName);
        assertTrue(epg.schedules.get(0).startTime.endsWith(" 00:00:00"));
    }

    @Test
    public void playAuthAnswersByLoginAndPaidOrders() {
        // The free film m001 plays while signed out. m002 and the live schedule sch02 get 1009
        // until login, then m002 gets 2000 while no paid order exists.
        assertEquals(0, play.playAuth("m001", "vod", "").resultCode);
        assertTrue(play.playAuth("m001", "vod", "").playUrl.startsWith(server.baseUrl() + "media/"));
        assertEquals(1009, play.playAuth("m002", "vod", "").resultCode);
        assertEquals(1009, play.playAuth("sch02", "live", "").resultCode);
        assertEquals(0, user.login("13800138000", "123456", false).resultCode);
        assertEquals(2000, play.playAuth("m002", "vod", "").resultCode);

        APIXMediaProduct product = new APIXMediaProduct();
        // purchase returns an order id and a pay URL on the server. The order starts unpaid, so
        // checkMobilePayResult and queryValidProductList list no products.
        ReturnDefaultElement order = product.purchase("vip_month", "", "paypal");
        assertEquals(0, order.resultCode);
        assertTrue(order.payUrl.startsWith(server.baseUrl()));
        assertFalse(server.orders.get(order.orderId).paid);
        assertTrue(product.checkMobilePayResult(order.orderId).products.isEmpty());
        assertTrue(product.queryValidProductList().products.isEmpty());
        assertEquals(2000, play.playAuth("m002", "vod", "").resultCode);

        // Setting paid on the stored order unlocks both the VIP film and sch02, and vip_month now
        // shows as a valid product and in the order list.
        server.orders.get(order.orderId).paid = true;
        assertEquals(0, play.playAuth("m002", "vod", "").resultCode);
        assertEquals(0, play.playAuth("sch02", "live", "").resultCode);
        assertEquals("vip_month", product.queryValidProductList().products.get(0).productId);
        assertEquals("VIP Monthly", product.queryOrderList().orders.get(0).productName);
    }

    @Test
    public void upgradeCheckAndDownloadAddress() {
        APIXMediaAppUpgrade upgrade = new APIXMediaAppUpgrade();
        // checkUpgrade matches on the package name: this app's name has one version with
        // versionCode 2, and any other name gets an empty list.
        ReturnAppUpgradeElement versions = upgrade.checkUpgrade("com.lesports.glivesportshk");
        assertEquals(1, versions.allVersion.size());
        assertEquals(2, versions.allVersion.get(0).versionCode);
        assertTrue(upgrade.checkUpgrade("other.app").allVersion.isEmpty());
        // The version's id maps to an APK under files/ on the server; an unknown id gives
        // resultCode 1.
        ReturnAppUpgradeElement address = upgrade.obtainDownloadAddress(versions.allVersion.get(0).id);
        assertEquals(server.baseUrl() + "files/app-1.1.0.apk", address.downloadUrl);
        assertEquals(1, upgrade.obtainDownloadAddress("nope").resultCode);
    }
}
