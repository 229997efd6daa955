/*
 * Runs one JUnit test per SDK area (base, user, VOD, play, product, upgrade, global search, app
 * store, shop, music, picture, article, industry, message) by calling the com.tellato.xmedia API
 * facades against the local backend that AppTestBase exposes as server, then asserting on the
 * parsed reply objects. Many tests first check that a call is refused before signIn(), then sign
 * in and trace a sequence of writes and reads. Later reads depend on the writes before them. One
 * test needs no backend: it checks the HTTP requester's timeout against a socket that never
 * replies. The helper all() projects one field out of each reply item, so lists can be compared
 * with List.of.
 */
package com.tellato.xmedia;

import com.alnora.tv.mobile.AppTestBase;
import com.tellato.xmedia.acpi.APIXMediaAppStore;
import com.tellato.xmedia.acpi.APIXMediaAppUpgrade;
import com.tellato.xmedia.acpi.APIXMediaArticle;
import com.tellato.xmedia.acpi.APIXMediaBase;
import com.tellato.xmedia.acpi.APIXMediaGlobalSearch;
import com.tellato.xmedia.acpi.APIXMediaIndustry;
import com.tellato.xmedia.acpi.APIXMediaMessage;
import com.tellato.xmedia.acpi.APIXMediaMusic;
import com.tellato.xmedia.acpi.APIXMediaPicture;
import com.tellato.xmedia.acpi.APIXMediaPlay;
import com.tellato.xmedia.acpi.APIXMediaProduct;
import com.tellato.xmedia.acpi.APIXMediaShop;
import com.tellato.xmedia.acpi.APIXMediaUser;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementReceiverInfo;
import com.tellato.xmedia.elements.ElementShopContentInfo;
import com.tellato.xmedia.elements.ElementShopOrderInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.elements.ReturnGlobalSearchElement;
import com.tellato.xmedia.elements.ReturnShopElement;
import com.tellato.xmedia.elements.XMediaConst;
import com.tellato.xmedia.requester.XMediaHttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import static com.tellato.xmedia.SdkBaseFlowTest.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** One test per SDK group the app does not call (or calls only in part), through the facades against the stand-in. */
public class SdkGroupsTest extends AppTestBase {

    /**
     * One facade per test instance. JUnit builds a new instance for each test method, so address
     * and shop steps in one test share this object but never see another test's calls.
     */
    private final APIXMediaUser user = new APIXMediaUser();

    /** The given field of each item. */
    static <T> List<Object> all(List<T> items, Function<T, Object> field) {
        // Keeps the items' order and yields an empty list for an empty input, so the List.of
        // comparisons also check ordering.
        List<Object> out = new ArrayList<>();
        for (T t : items) {
            out.add(field.apply(t));
        }
        return out;
    }

    @Test
    public void baseAreasMessageServerAndQualities() {
        APIXMediaBase base = new APIXMediaBase();
        // Area codes come back in server order. Comparing against List.of("HK", "MO") fails on a
        // reordering as well as on a missing area.
        assertEquals(List.of("HK", "MO"), all(base.queryAreas().areas, a -> a.areaCode));
        ReturnDefaultElement tcp = base.getTcpServerInfo();
        assertEquals(9100, tcp.tcpserver.port);
        assertTrue(server.baseUrl().startsWith("http://" + tcp.tcpserver.ip + ":"));
        assertEquals("SD,HD", base.getQualitys().quality);
    }

    @Test
    public void userAddressesDeviceBindingAndPasswordCheck() {
        // 1009 is the code the backend's loggedIn wrapper returns when no valid X-token came in.
        // This line must run before signIn() to see it.
        assertEquals(1009, user.queryReceiverAddress().resultCode);
        signIn();
        // Editing fails with 1 here although the user is signed in: no address exists yet. The
        // same call succeeds with 0 later, after two addresses were added and the phone was
        // changed.
        assertEquals(1, user.editReceiverAddress().resultCode);
        assertEquals(0, user.addReceiverAddress().resultCode);
        // Adding twice gives two addresses with the same receiver, so duplicates are kept, not
        // merged.
        assertEquals(0, user.addReceiverAddress().resultCode);
        List<ElementReceiverInfo> list = user.queryReceiverAddress().addressList;
        assertEquals(List.of("Demo Viewer", "Demo Viewer"), all(list, a -> a.receiver));
        assertEquals(0, user.deleteReceiverAddress(list.get(0).addressId).resultCode);
        // Deleting the same addressId a second time gives 1, so a delete is not idempotent. Only
        // list.get(1) is left for the next query.
        assertEquals(1, user.deleteReceiverAddress(list.get(0).addressId).resultCode);
        assertEquals(List.of(list.get(1).addressId), all(user.queryReceiverAddress().addressList, a -> a.addressId));
        assertEquals(0, user.update("", "", "13700137000", "").resultCode);
        // The phone set through update() is asserted to reach the stored address only after this
        // edit, as the next line reads it back.
        assertEquals(0, user.editReceiverAddress().resultCode);
        assertEquals("13700137000", user.queryReceiverAddress().addressList.get(0).phone);

        // The device-binding sequence: check 1008 while unbound, 0 after bind, 1008 again after
        // unbind. A second unbind also gives 1008, not 0.
        assertEquals(1008, user.bindDeviceCheck().resultCode);
        assertEquals(0, user.bindDevice().resultCode);
        assertEquals(0, user.bindDeviceCheck().resultCode);
        assertEquals(0, user.unbindDevice().resultCode);
        assertEquals(1008, user.bindDeviceCheck().resultCode);
        assertEquals(1008, user.unbindDevice().resultCode);

        assertEquals(0, user.checkPassword("123456").resultCode);
        // "123456" succeeds because it is the signed-in account's password. Any other gives 1002,
        // the same wrong-password code the login handler returns.
        assertEquals(1002, user.checkPassword("654321").resultCode);
    }

    @Test
    public void vodCategoriesSearchesSpecialsRecommendsAndBrowsing() {
        APIXMediaVod vod = new APIXMediaVod();
        assertEquals(List.of("Movies", "TV Series", "Variety"), all(vod.queryCategoryListByID("vod", "").categorys, c -> c.categoryName));
        // A category type with no categories gives an empty list rather than an error code.
        assertTrue(vod.queryCategoryListByID("live", "").categorys.isEmpty());
        assertEquals(List.of("m002"), ids(vod.searchContentByKeyword("vod", "c_movie", "night").contents));
        // The keyword search is scoped by category: "night" matches m002 under c_movie but nothing
        // under c_series.
        assertTrue(vod.searchContentByKeyword("vod", "c_series", "night").contents.isEmpty());
        assertEquals(List.of("m001"), ids(vod.searchContentByStar("mia lam").contents));
        assertEquals(List.of("m001", "v001"), ids(vod.searchContentByLabel("Family").contents));

        assertEquals(List.of("sp1", "sp2"), all(vod.querySpecialList().specials, x -> x.specialId));
        ReturnDefaultElement special = vod.querySpecialContent("sp2");
        assertEquals("Weekend Picks", special.specials.get(0).specialName);
        assertEquals(List.of("v001"), ids(special.contents));

        List<String> similar = ids(vod.querySimilarContentList("vod", "m001", "vod", 5).contents);
        assertEquals(5, similar.size());
        // Similar content asks for 5 items. The source title m001 must be excluded while a
        // same-category title such as m002 is present.
        assertTrue(!similar.contains("m001") && similar.contains("m002"));
        // For a VOD recommend, url carries the contentId (here s001) rather than a web address.
        assertEquals("s001", vod.queryRecommendListByCategoryID("c_series").recommends.get(0).url);
        assertEquals(0, vod.addMenuClickRecord("11").resultCode);
        // A menu click record is accepted only for a known menuId; "999" gives 1.
        assertEquals(1, vod.addMenuClickRecord("999").resultCode);

        assertEquals(1009, vod.addBrowsingHistory("m001", "vod").resultCode);
        signIn();
        // Adds m001, s001, m001. The repeat of m001 moves it back to the front instead of adding a
        // second entry, so the query below yields newest first with no duplicate.
        for (String id : new String[]{"m001", "s001", "m001"}) {
            assertEquals(0, vod.addBrowsingHistory(id, "vod").resultCode);
        }
        // An unknown contentId is refused with 1 even when signed in.
        assertEquals(1, vod.addBrowsingHistory("nope", "vod").resultCode);
        assertEquals(List.of("m001", "s001"), ids(vod.queryBrowsingHistory("vod", 10).contents));
        // The second argument caps the count: 1 keeps only the most recent entry, m001.
        assertEquals(List.of("m001"), ids(vod.queryBrowsingHistory("vod", 1).contents));
        assertTrue(vod.queryBrowsingHistory("live", 10).contents.isEmpty());
    }

    @Test
    public void playDurationIsTakenForKnownContentOnly() {
        APIXMediaPlay play = new APIXMediaPlay();
        // An episode id such as "s001-e02" counts as known content. BackendServer.addContent
        // builds episode ids as contentId + "-e" + a two-digit number.
        assertEquals(0, play.playDurationRecord("s001-e02", "vod", "", "120").resultCode);
        assertEquals(0, play.playDurationRecord("ch01", "live", "", "60").resultCode);
        // The duration argument is a string. Only an unknown content id makes the call fail with
        // 1.
        assertEquals(1, play.playDurationRecord("nope", "vod", "", "60").resultCode);
    }

    @Test
    public void productsByIdAndAppPermissionAndPayResult() {
        APIXMediaProduct product = new APIXMediaProduct();
        assertEquals("VIP Yearly", product.queryProductByID("vip_year", "1").products.get(0).productName);
        assertEquals(1, product.queryProductByID("nope", "1").resultCode);
        assertEquals("vip_month", product.queryProductsByApp("com.example.karaoke").products.get(0).productId);
        ReturnDefaultElement free = product.queryProductsByApp("com.example.torch");
        // An app with no products still answers 0, with an empty list, so callers must test the
        // list, not the code.
        assertTrue(free.resultCode == 0 && free.products.isEmpty());
        // m001 needs no product, so permission is 0 even without login. m002 gives 1009 before
        // login and 2000 after, following play/auth's order: the login check comes before the
        // purchase check.
        assertEquals(0, product.isPermission("m001", "vod").resultCode);
        assertEquals(1009, product.isPermission("m002", "vod").resultCode);
        signIn();
        assertEquals(2000, product.isPermission("m002", "vod").resultCode);
        String orderId = product.purchase("vip_year", "", "paypal").orderId;
        // A new order is unpaid, so the pay result is "-1". Nothing on the backend pays an order
        // by itself.
        assertEquals("-1", product.checkPayResult(orderId, "paypal").payResult.result);
        // Checking with another pay type gives 1: payResult serves an order only when its payType
        // equals the path's first segment, here "alipay" versus "paypal".
        assertEquals(1, product.checkPayResult(orderId, "alipay").resultCode);
        assertEquals(2000, product.isPermission("ch02", "live").resultCode);
        // Marks the order paid directly on the backend's order map. This is the only way an order
        // becomes paid, and it must come after the unpaid checks above.
        server.orders.get(orderId).paid = true;
        assertEquals("0", product.checkPayResult(orderId, "paypal").payResult.result);
        assertEquals(0, product.isPermission("m002", "vod").resultCode);
        // After vip_year is paid, both m002 and the live channel ch02 are allowed.
        // BackendServer.entitled grants a product either by its own id or through the paid
        // product's "unlocks" list.
        assertEquals(0, product.isPermission("ch02", "live").resultCode);
    }

    @Test
    public void upgradeStatusIsTakenForOfferedPackages() {
        APIXMediaAppUpgrade upgrade = new APIXMediaAppUpgrade();
        // In the requester's meaning: packageName, version, oldVersion, status, errorMessage.
        assertEquals(0, upgrade.postUpgradeStatus("com.lesports.glivesportshk", "1.1.0", "1.0.0", "success", "").resultCode);
        // Only recognised status words are accepted: "done" is refused with 1 where "success"
        // passes.
        assertEquals(1, upgrade.postUpgradeStatus("com.lesports.glivesportshk", "1.1.0", "1.0.0", "done", "").resultCode);
        // A package the server does not offer is refused with 1 even for a valid "fail" status.
        assertEquals(1, upgrade.postUpgradeStatus("other.app", "1.1.0", "1.0.0", "fail", "disk full").resultCode);
    }

    @Test
    public void globalSearchLabelsAndSearchWithinALabel() {
        APIXMediaGlobalSearch search = new APIXMediaGlobalSearch();
        assertEquals(List.of("City Nights", "Family"), all(search.searchLabel().labels, l -> l.labelName));
        ReturnGlobalSearchElement hits = search.search("night", "l_city");
        assertEquals("City Nights", hits.labelName);
        assertEquals(List.of("m002"), all(hits.globalContents, c -> c.contentId));
        // An empty keyword returns every title in the label, here m001 and v001.
        assertEquals(List.of("m001", "v001"), all(search.search("", "l_family").globalContents, c -> c.contentId));
        // An unknown label id gives 1 rather than an empty hit list.
        assertEquals(1, search.search("night", "nope").resultCode);
    }

    @Test
    public void appStoreCategoriesListsSearchMenusAndDownload() {
        APIXMediaAppStore store = new APIXMediaAppStore();
        assertEquals(List.of("Games", "Tools"), all(store.queryAppStoreCategories(0).appCategorys, c -> c.categoryName));
        // queryAppStoreCategories takes a parent id. Parent 1 yields only child category 11.
        assertEquals(List.of(11), all(store.queryAppStoreCategories(1).appCategorys, c -> c.categoryId));
        ReturnDefaultElement first = store.queryAppStoreList(0, 2, 0, "download", "desc");
        // pageCount 2 fits three apps at two per page, as (3 + 2 - 1) / 2 in BackendServer.page.
        // Page index 1 below holds the remaining app.
        assertEquals(2, first.pageCount);
        assertEquals(List.of("Torch", "Tile Puzzle"), all(first.apps, a -> a.appName));
        assertEquals(List.of("Karaoke Night"), all(store.queryAppStoreList(0, 2, 1, "download", "desc").apps, a -> a.appName));
        // Category 1 sorted by "sort" with an empty direction yields apps 1 then 3.
        assertEquals(List.of("1", "3"), all(store.queryAppStoreList(1, 10, 0, "sort", "").apps, a -> a.appId));
        // The search is case-insensitive: "TORCH" finds Torch, app 2.
        assertEquals(List.of("2"), all(store.search("TORCH").apps, a -> a.appId));
        assertEquals(List.of("3"), all(store.searchByCategoryId("1", "night", 0, 10).apps, a -> a.appId));
        // Category search combines both filters: "night" matches app 3 in category 1 but nothing
        // in category 2.
        assertTrue(store.searchByCategoryId("2", "night", 0, 10).apps.isEmpty());
        assertEquals("com.example.karaoke", store.getAppInfo(3).appInfo.packageName);
        assertEquals(1, store.getAppInfo(9).resultCode);
        // The reply carries a relative "files/..." path. BackendServer.absolute rewrites any
        // string starting with a served prefix into baseUrl() + path, which is why the expectation
        // is prefixed with server.baseUrl().
        assertEquals(server.baseUrl() + "files/torch-2.0.apk", store.getDownloadUrl(2).appUrl);
        assertEquals(List.of("Featured", "Games"), all(store.queryMenuList(0).menus, m -> m.menuName));
        assertEquals(List.of("Puzzle"), all(store.queryMenuList(2).menus, m -> m.menuName));
        // The store home for id 1 lists app 3 before app 1, the reverse of the category-1 listing
        // by "sort".
        assertEquals(List.of("3", "1"), all(store.getAppStoreHome(1).apps, a -> a.appId));
    }

    @Test
    public void shopCartFavouritesUnpaidOrderRefundAndIntegral() throws Exception {
        APIXMediaShop shop = new APIXMediaShop();
        assertEquals(List.of("Merchandise", "Coupons"), all(shop.queryShopCategories("").categorys, c -> c.categoryName));
        assertEquals(List.of("sc11"), all(shop.queryShopCategories("sc1").categorys, c -> c.categoryId));
        assertEquals(List.of("g1", "g2"), all(shop.queryShopGoods("sc1", "", 10, 0).goodsList, g -> g.goodsId));
        assertEquals(List.of("g3"), all(shop.queryShopGoods("", "0", 10, 0).goodsList, g -> g.goodsId));
        ElementShopContentInfo cap = shop.queryShopGoodInfo("g2").goodsDetail;
        assertEquals("Team Cap", cap.goodsName);
        // Fills the inner ShopContentParam so the next line also serialises it. ObjectOutputStream
        // throws NotSerializableException if any reachable object, including the inner instance's
        // link to its enclosing object, is not Serializable.
        cap.param = cap.new ShopContentParam();
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(cap);
        JSONArray twoShirts = new JSONArray().put(new JSONObject().put("goodsId", "g1").put("quantity", 2));
        // The pre-order price covers quantity 2 of g1, so "218.00" implies 109.00 per item. The
        // price is a two-decimal string, not a number.
        assertEquals("218.00", shop.genrateShopPreOrder(twoShirts).price);

        assertEquals(1009, shop.addShopCart("g1").resultCode);
        signIn();
        // Adds g1, g3, g1. The second g1 raises g1's quantity instead of adding a line, giving
        // quantities [2, 1] in first-added order.
        for (String id : new String[]{"g1", "g3", "g1"}) {
            assertEquals(0, shop.addShopCart(id).resultCode);
        }
        assertEquals(1, shop.addShopCart("nope").resultCode);
        assertEquals(List.of(2, 1), all(shop.queryShopCart().goodsList, g -> g.quantity));
        assertEquals(0, shop.deleteShopCart("g3").resultCode);
        // Removing a cart line that is already gone gives 1.
        assertEquals(1, shop.deleteShopCart("g3").resultCode);
        assertEquals(0, shop.addShopFavorites("g2").resultCode);
        assertEquals(List.of("g2"), all(shop.queryShopFavorities().goodsList, g -> g.goodsId));
        assertEquals(0, shop.deleteShopFavorites("g2").resultCode);
        assertTrue(shop.queryShopFavorities().goodsList.isEmpty());

        // Buying with an addressId that does not exist gives 1. A real address is then added
        // through the user facade and read back for the next purchase.
        assertEquals(1, shop.buyShopGoods(twoShirts, "AD1", "paypal").resultCode);
        user.addReceiverAddress();
        String addressId = user.queryReceiverAddress().addressList.get(0).addressId;
        ReturnShopElement bought = shop.buyShopGoods(twoShirts, addressId, "paypal");
        assertEquals("218.00", bought.price);
        assertTrue(bought.payUrl.startsWith(server.baseUrl() + "pay/"));
        // A successful purchase empties the cart: g1 was left in it from the steps above.
        assertTrue(shop.queryShopCart().goodsList.isEmpty());
        ElementShopOrderInfo order = shop.queryShopOrders(0, 10, "", "").orders.get(0);
        assertEquals(bought.orderId, order.orderId);
        assertEquals(XMediaConst.SHOP_SERVICE_STATUS_NOT_COMPLETE, order.serviceStatus);
        assertEquals(2, order.goodsList.get(0).quantity);
        // A date filter of 2000-01-01 matches none of the orders placed during the test, so the
        // list is empty.
        assertTrue(shop.queryShopOrders(0, 10, "", "2000-01-01").orders.isEmpty());

        assertTrue(shop.queryRefundShops(0, 10, "", "").orders.isEmpty());
        assertEquals(0, shop.applyShopRefund(order.orderId, "wrong size").resultCode);
        // A second refund application for the same order is refused with 1.
        assertEquals(1, shop.applyShopRefund(order.orderId, "wrong size").resultCode);
        assertEquals(XMediaConst.SHOP_SERVICE_STATUS_CANCEL, shop.queryRefundShops(0, 10, "", "").orders.get(0).serviceStatus);
        // Guards that the two status constants differ, so the refund check above cannot pass by
        // coincidence.
        assertNotEquals(XMediaConst.SHOP_SERVICE_STATUS_COMPLETE, XMediaConst.SHOP_SERVICE_STATUS_CANCEL);

        assertEquals(0, shop.addIntegral(1).resultCode);
        assertEquals(0, shop.addIntegral(0).resultCode);
        // Values 1 and 0 are accepted while 7 is refused. The "15" below is the stored integral
        // after these calls.
        assertEquals(1, shop.addIntegral(7).resultCode);
        assertEquals("15", user.queryUserInfo().userInfo.integral);
    }

    @Test
    public void musicMenusCategoriesSingersAlbumsChartsAndPlayAddress() {
        APIXMediaMusic music = new APIXMediaMusic();
        assertEquals(List.of("Library", "Singers", "Charts"), all(music.queryMusicMenus().menus, m -> m.menuName));
        assertEquals(List.of("Pop", "Jazz"), all(music.queryMusicCategories(0).categorys, c -> c.categoryName));
        assertEquals(List.of("Female", "Male"), all(music.queryMusicSingerCategories(0).categorys, c -> c.categoryName));
        assertEquals(List.of(22), all(music.queryMusicRankCategories(21).categorys, c -> c.categoryId));
        assertEquals(List.of("Ada Lui", "Amy Ko"), all(music.queryMusicSingerList(11, "a").singers, x -> x.singerName));
        // The singer filter "a" matches names starting with A under category 11. Category 12
        // yields none for "A".
        assertTrue(music.queryMusicSingerList(12, "A").singers.isEmpty());
        assertEquals(List.of("Blue Hour"), all(music.queryAlbumList(2).albums, a -> a.albumName));
        assertEquals(List.of("Ada Lui", "Amy Ko"), all(music.queryMusicByTypeID(1).musics, m -> m.singerName));
        // Rank entries carry a per-track status, here 1 and -1 in rank order.
        assertEquals(List.of(1, -1), all(music.queryMusicRankMusics(22).musics, m -> m.status));
        assertEquals(server.baseUrl() + "media/music2.mp4", music.getMusicPlayUrl(2).playUrl);
        // An unknown music id gives 1 instead of a play URL.
        assertEquals(1, music.getMusicPlayUrl(9).resultCode);
    }

    @Test
    public void pictureCategoriesAndPictures() {
        APIXMediaPicture picture = new APIXMediaPicture();
        assertEquals(List.of("Harbour"), all(picture.queryPictureCategories("pc1").categorys, c -> c.categoryName));
        assertEquals(List.of("Star Ferry", "Skyline"), all(picture.queryPictures("pc11").pictures, x -> x.pictureName));
        // Pictures under the parent category pc1 are also returned with absolute URLs on the
        // backend's address.
        assertEquals(server.baseUrl() + "img/picture/p3.png", picture.queryPictures("pc1").pictures.get(0).url);
    }

    @Test
    public void articleCategoriesAndArticles() {
        APIXMediaArticle article = new APIXMediaArticle();
        assertEquals(List.of("News"), all(article.queryArticleCategories("").categorys, c -> c.categoryName));
        assertEquals(List.of("a1", "a2"), all(article.queryArticles("ac11").articles, a -> a.articleId));
        // A parent article category holds no articles itself; they are listed only under its child
        // ac11.
        assertTrue(article.queryArticles("ac1").articles.isEmpty());
    }

    @Test
    public void aServerThatAcceptsButNeverAnswersTimesOut() throws Exception {
        // Port 0 picks a free port. The OS completes the TCP connect through the socket's backlog,
        // but nothing ever reads the request or writes a reply.
        try (ServerSocket silent = new ServerSocket(0)) {
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/search";
            // postJsonToServer must give null once its own timeout expires. The 20-second bound on
            // get makes the test fail with a TimeoutException instead of hanging if no timeout
            // fires.
            assertNull(Executors.newSingleThreadExecutor().submit(() -> new XMediaHttpUtil("").postJsonToServer(url, "{}".getBytes()))
                    .get(20, TimeUnit.SECONDS));
        }
    }

    @Test
    public void industryWelcomeWeatherRoomAndBackgroundMusic() {
        APIXMediaIndustry industry = new APIXMediaIndustry();
        assertEquals("Welcome", industry.getWelcomeInfo().welcomes.get(0).title);
        assertEquals("Cloudy", industry.getWeatherInfo().weather.weather);
        assertEquals("1208", industry.getRoomInfo().roomInfo.roomNo);
        assertEquals(server.baseUrl() + "media/bgm.mp4", industry.getBackgroundMusic().playUrl);
    }

    @Test
    public void messagesTheDeviceHasNotAnswered() {
        APIXMediaMessage message = new APIXMediaMessage();
        assertEquals(List.of(1, 2), all(message.getMessages().messages, m -> m.id));
        assertEquals(0, message.postMessageResult(2, "yes").resultCode);
        // A message can be answered once: the second answer to id 2, like an answer to unknown id
        // 9, gives 1.
        assertEquals(1, message.postMessageResult(2, "yes").resultCode);
        assertEquals(1, message.postMessageResult(9, "yes").resultCode);
        // An answered message is no longer listed, so only id 1 remains.
        assertEquals(List.of(1), all(message.getMessages().messages, m -> m.id));
    }
}
