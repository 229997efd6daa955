/*
 * The part of the backend stand-in that answers the SDK calls the app itself does not make. BackendServer
 * registers these routes ahead of its own.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Predicate;

import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.find;
import static stubs.backend.BackendServer.key;
import static stubs.backend.BackendServer.map;
import static stubs.backend.BackendServer.n;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.page;
import static stubs.backend.BackendServer.pick;
import static stubs.backend.BackendServer.s;
import static stubs.backend.BackendServer.with;

/**
 * Receiver addresses, device binding and the password check; VOD categories, searches, specials, labels,
 * recommendations and browsing history; play duration; products by id or app; the upgrade log; the app store,
 * shop, music, pictures, articles, industry screens and messages. Every reply comes from data.json and from what
 * earlier calls stored. The shop is a billing stand-in: shop/buy makes an unpaid order with a pay page, and nothing
 * here pays it.
 */
final class MoreGroups {

    /** One call: body, the caller's user record (null without a valid X-token), the device MAC, path segments. */
    interface Route {
        JsonObject handle(JsonObject body, JsonObject user, String mac, String[] parts);
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** path (a "*" matches one segment) → route. */
    final Map<String, Route> routes = new LinkedHashMap<>();
    private final JsonObject data;
    private final Map<String, JsonObject> contents;
    private final Function<JsonObject, JsonObject> summary;
    private final AtomicInteger seq = new AtomicInteger(1000);
    /** By userid: receiver addresses; browsing history (newest first); shop cart (goodsId → quantity); shop favourites. */
    private final Map<String, List<JsonObject>> addresses = new HashMap<>(), browsing = new HashMap<>();
    private final Map<String, Map<String, Integer>> carts = new HashMap<>();
    private final Map<String, Set<String>> shopFavourites = new HashMap<>();
    /** Shop orders by orderId; device bindings by MAC; message ids each MAC has answered. */
    private final Map<String, JsonObject> shopOrders = new LinkedHashMap<>(), bindings = new HashMap<>();
    private final Map<String, Set<String>> answered = new HashMap<>();

    MoreGroups(JsonObject data, Map<String, JsonObject> contents, Function<JsonObject, JsonObject> summary) {
        this.data = data;
        this.contents = contents;
        this.summary = summary;
        // Base
        routes.put("area/list", (b, u, mac, p) -> with(ok(), "areas", data.get("areas")));
        routes.put("global/quality", (b, u, mac, p) -> qualities());
        // User
        routes.put("member/address/add", user(this::addAddress));
        routes.put("member/address/edit", user(this::editAddresses));
        routes.put("member/address/del", user((b, u, mac, p) -> addresses(u).removeIf(a -> s(a, "addressId").equals(s(b, "addressId")))
                ? ok() : fail(1, "no such address")));
        routes.put("member/address/list", user((b, u, mac, p) -> reply("addressList", addresses(u))));
        routes.put("device/binding", user(this::bind));
        routes.put("device/unbinding", user((b, u, mac, p) -> bound(u, mac) && bindings.remove(mac) != null ? ok()
                : fail(1008, "device not bound to user")));
        routes.put("device/checkbinding", user((b, u, mac, p) -> bound(u, mac) ? ok() : fail(1008, "device not bound to user")));
        routes.put("auth/password", user((b, u, mac, p) -> !s(b, "password").isEmpty() && s(b, "password").equals(s(u, "password"))
                ? ok() : fail(1002, "wrong password")));
        // Vod
        routes.put("content/category", (b, u, mac, p) -> reply("categorys", where(data.getAsJsonArray("categories"),
                c -> s(c, "parentId").equals(s(b, "categoryId")) && matches(s(c, "mediaType"), s(b, "mediaType")))));
        routes.put("menu/click/record", (b, u, mac, p) -> find(data.getAsJsonArray("menus"), "menuId", s(b, "menuId")) == null
                ? fail(1, "no such menu") : ok());
        routes.put("recommend/content", this::recommendations);
        routes.put("special/list", this::specials);
        routes.put("content/search/keyword", (b, u, mac, p) -> titles(c -> has(c, "name", s(b, "keyword"))
                && matches(s(c, "categoryId"), s(b, "categoryId")) && matches(s(c, "mediaType"), s(b, "mediaType"))));
        routes.put("content/search/star", (b, u, mac, p) -> titles(c -> names(c, "actor").contains(key(s(b, "starName")))
                || names(c, "director").contains(key(s(b, "starName")))));
        routes.put("content/search/label", (b, u, mac, p) -> titles(c -> label(s(b, "label"), s(c, "contentId"))));
        routes.put("browsing/history/*", user(this::browse));
        routes.put("browsing/history/*/list", user(this::browsed));
        // Play, Product, AppUpgrade
        routes.put("play/duration", this::duration);
        routes.put("product/byid", (b, u, mac, p) -> products(s(b, "productId")));
        routes.put("app/product", (b, u, mac, p) -> {
            JsonObject app = find(arr("appStore", "apps"), "packageName", s(b, "packageName"));
            return app == null ? fail(1, "no such app") : s(app, "productId").isEmpty() ? reply("products", List.of())
                    : products(s(app, "productId"));
        });
        routes.put("upgrade/log", this::upgradeLog);
        // GlobalSearch
        routes.put("search/label", (b, u, mac, p) -> reply("labels", all(data.getAsJsonArray("labels")), "labelId", "labelName"));
        routes.put("global/search/label", this::labelSearch);
        appStore();
        shop();
        media();
    }

    private void appStore() {
        routes.put("app/category", (b, u, mac, p) -> reply("appCategorys", children(arr("appStore", "categories"), s(b, "categoryId"))));
        routes.put("app/list", (b, u, mac, p) -> {
            List<JsonObject> apps = where(arr("appStore", "apps"), a -> inAppCategory(a, s(b, "categoryId")));
            if (s(b, "sortType").equals("createTime")) {
                apps.sort(Comparator.comparing((JsonObject a) -> s(a, "updateTime")));
            } else if (s(b, "sortType").equals("download")) {
                apps.sort(Comparator.comparing((JsonObject a) -> n(a, "downloadTimes", 0)));
            }
            if (s(b, "sortRule").equals("desc")) {
                Collections.reverse(apps);
            }
            return paged("apps", apps, b, MoreGroups::app);
        });
        routes.put("app/download", (b, u, mac, p) -> {
            JsonObject app = find(arr("appStore", "apps"), "appId", s(b, "appId"));
            return app == null ? fail(1, "no such app") : with(ok(), "appUrl", new JsonPrimitive("files/" + s(app, "file")));
        });
        routes.put("app/info", (b, u, mac, p) -> {
            JsonObject app = find(arr("appStore", "apps"), "appId", s(b, "appId"));
            return app == null ? fail(1, "no such app") : with(ok(), "appInfo", app(app));
        });
        routes.put("app/home", (b, u, mac, p) -> {
            JsonObject m = find(arr("appStore", "menus"), "menuId", s(b, "menuId"));
            if (m == null) {
                return fail(1, "no such menu");
            }
            List<JsonObject> apps = m.has("apps") ? ids(m.getAsJsonArray("apps"), id -> find(arr("appStore", "apps"), "appId", id))
                    : where(arr("appStore", "apps"), a -> inAppCategory(a, s(m, "categoryId")));
            return with(with(ok(), "menus", map(List.of(m), MoreGroups::appMenu)), "apps", map(apps, MoreGroups::app));
        });
        routes.put("app/search", (b, u, mac, p) -> with(ok(), "apps",
                map(where(arr("appStore", "apps"), a -> appHit(a, s(b, "keyword"))), MoreGroups::app)));
        routes.put("app/search/pageno", (b, u, mac, p) -> paged("apps", where(arr("appStore", "apps"),
                a -> appHit(a, s(b, "keyword")) && inAppCategory(a, s(b, "categoryId"))), b, MoreGroups::app));
        routes.put("app/menu/list", (b, u, mac, p) -> with(ok(), "menus",
                map(children(arr("appStore", "menus"), s(b, "menuId")), MoreGroups::appMenu)));
    }

    private void shop() {
        routes.put("shop/goods/category", (b, u, mac, p) -> reply("categorys", children(arr("shop", "categories"), s(b, "categoryId"))));
        // Goods of the category or of its sub-categories, of the type asked for ("" = any).
        routes.put("shop/goods/list", (b, u, mac, p) -> paged("goodsList", where(arr("shop", "goods"),
                g -> matches(s(g, "type"), s(b, "type")) && (matches(s(g, "categoryId"), s(b, "categoryId"))
                || s(find(arr("shop", "categories"), "categoryId", s(g, "categoryId")), "parentId").equals(s(b, "categoryId")))),
                b, g -> goods(g, 0)));
        routes.put("shop/goods/detail", (b, u, mac, p) -> {
            JsonObject g = find(arr("shop", "goods"), "goodsId", s(b, "goodsId"));
            return g == null ? fail(1, "no such goods") : with(ok(), "goodsDetail", goods(g, 0));
        });
        routes.put("shop/goods/preorder", (b, u, mac, p) -> {
            Map<String, Integer> wanted = wanted(b);
            return wanted == null ? fail(1, "no such goods") : with(ok(), "price", price(new JsonObject(), wanted).get("price"));
        });
        routes.put("shop/goods/cartadd", user((b, u, mac, p) -> goodsOr(b, () -> cart(u).merge(s(b, "goodsId"), 1, Integer::sum))));
        routes.put("shop/goods/cartdel", user((b, u, mac, p) -> cart(u).remove(s(b, "goodsId")) != null ? ok()
                : fail(1, "not in the cart")));
        routes.put("shop/goods/cartlist", user((b, u, mac, p) -> with(ok(), "goodsList",
                map(cart(u).entrySet(), e -> goods(find(arr("shop", "goods"), "goodsId", e.getKey()), e.getValue())))));
        routes.put("shop/goods/favoritesadd", user((b, u, mac, p) -> goodsOr(b, () -> favourites(u).add(s(b, "goodsId")))));
        routes.put("shop/goods/favoritesdel", user((b, u, mac, p) -> favourites(u).remove(s(b, "goodsId")) ? ok()
                : fail(1, "not a favourite")));
        routes.put("shop/goods/favoriteslist", user((b, u, mac, p) -> with(ok(), "goodsList",
                map(favourites(u), id -> goods(find(arr("shop", "goods"), "goodsId", id), 0)))));
        routes.put("shop/buy", user(this::buy));
        routes.put("shop/order/list", user((b, u, mac, p) -> orders(b, u, o -> true)));
        routes.put("shop/order/refund", user((b, u, mac, p) -> orders(b, u, o -> o.has("refundReason"))));
        routes.put("shop/order/apply/refund", user((b, u, mac, p) -> {
            JsonObject o = shopOrders.get(s(b, "orderId"));
            if (o == null || !s(o, "userid").equals(s(u, "userid")) || o.has("refundReason")) {
                return fail(1, "no such order, or refund already applied");
            }
            o.addProperty("refundReason", s(b, "reason"));
            o.addProperty("serviceStatus", 2);
            return ok();
        }));
        routes.put("integral/add", user((b, u, mac, p) -> {
            long points = n(data.getAsJsonObject("shop").getAsJsonObject("integral"), s(b, "type"), -1);
            if (points < 0) {
                return fail(1, "no such integral type");
            }
            u.addProperty("integral", String.valueOf(n(u, "integral", 0) + points));
            return ok();
        }));
    }

    private void media() {
        routes.put("music/menu", (b, u, mac, p) -> with(ok(), "menus", arr("music", "menus")));
        routes.put("music/category", (b, u, mac, p) -> musicCategories("music", b));
        routes.put("music/singer/category", (b, u, mac, p) -> musicCategories("singer", b));
        routes.put("music/rank/category", (b, u, mac, p) -> musicCategories("rank", b));
        routes.put("music/singer", (b, u, mac, p) -> reply("singers", where(is(arr("music", "singers"), "categoryId", s(b, "categoryId")),
                x -> s(b, "inital").isEmpty() || s(x, "inital").equalsIgnoreCase(s(b, "inital"))),
                "singerId", "singerName", "poster", "sex", "area", "hot", "inital"));
        routes.put("music/album", (b, u, mac, p) -> reply("albums", is(arr("music", "albums"), "singerId", s(b, "singerId"))));
        routes.put("music/*/list", (b, u, mac, p) -> with(ok(), "musics",
                map(is(arr("music", "musics"), "categoryId", p[1]), this::music)));
        routes.put("music/rank", (b, u, mac, p) -> with(ok(), "musics",
                map(is(arr("music", "musics"), "rankId", s(b, "categoryId")), this::music)));
        routes.put("music/play/auth", (b, u, mac, p) -> {
            JsonObject x = find(arr("music", "musics"), "musicId", s(b, "musicId"));
            return x == null ? fail(1, "no such music")
                    : with(with(ok(), "musicId", x.get("musicId")), "playUrl", new JsonPrimitive("media/music" + s(x, "musicId") + ".mp4"));
        });
        routes.put("picture/category", (b, u, mac, p) -> reply("categorys", children(arr("pictures", "categories"), s(b, "categoryId"))));
        routes.put("picture/list", (b, u, mac, p) -> reply("pictures", is(arr("pictures", "items"), "categoryId", s(b, "categoryId")),
                "pictureId", "pictureName", "url"));
        routes.put("article/category", (b, u, mac, p) -> reply("categorys", children(arr("articles", "categories"), s(b, "categoryId"))));
        routes.put("article/list", (b, u, mac, p) -> reply("articles", is(arr("articles", "items"), "categoryId", s(b, "categoryId")),
                "articleId", "title", "poster", "content"));
        JsonObject industry = data.getAsJsonObject("industry");
        routes.put("welcome/message", (b, u, mac, p) -> with(ok(), "welcomes", industry.get("welcomes")));
        routes.put("weather/current", (b, u, mac, p) -> with(ok(), "weather", industry.get("weather")));
        routes.put("room/message", (b, u, mac, p) -> with(ok(), "roomInfo", industry.get("roomInfo")));
        routes.put("background/music", (b, u, mac, p) -> with(ok(), "playUrl", industry.get("backgroundMusic")));
        // A device gets the messages it has not answered yet.
        routes.put("message/content", (b, u, mac, p) -> reply("messages",
                where(data.getAsJsonArray("messages"), m -> !answered.getOrDefault(mac, Set.of()).contains(s(m, "id")))));
        routes.put("message/callback", (b, u, mac, p) -> find(data.getAsJsonArray("messages"), "id", s(b, "id")) == null
                ? fail(1, "no such message")
                : answered.computeIfAbsent(mac, k -> new LinkedHashSet<>()).add(s(b, "id")) ? ok() : fail(1, "already answered"));
    }

    // ---------------------------------------------------------------- served files

    /** Title and text of a shop order's pay page (pay/ORDERID), or null. */
    String[] payPage(String orderId) {
        JsonObject o = shopOrders.get(orderId);
        return o == null ? null : new String[]{"Order " + orderId, s(o, "goodsName") + ", " + s(o, "price")
                + ". Status: unpaid. This stand-in takes no payment."};
    }

    /** Size of an app store package (files/NAME), or -1. */
    int appFileSize(String name) {
        JsonObject app = find(arr("appStore", "apps"), "file", name);
        return app == null ? -1 : (int) n(app, "fileSize", 0);
    }

    // ---------------------------------------------------------------- handlers

    private JsonObject qualities() {
        Set<String> all = new LinkedHashSet<>();
        List<JsonObject> items = new ArrayList<>(contents.values());
        items.addAll(all(data.getAsJsonArray("channels")));
        for (JsonObject c : items) {
            for (String q : s(c, "quality").split(",")) {
                if (!q.isBlank()) {
                    all.add(q.trim());
                }
            }
        }
        return with(ok(), "quality", new JsonPrimitive(String.join(",", all)));
    }

    /** A new address: the user's name and phone at the data's receiver address (the SDK sends no address). */
    private JsonObject addAddress(JsonObject b, JsonObject u, String mac, String[] p) {
        JsonObject a = pick(data.getAsJsonObject("receiverAddress"), "address", "postCode");
        a.addProperty("addressId", "AD" + seq.incrementAndGet());
        a.addProperty("receiver", s(u, "name"));
        a.addProperty("phone", s(u, "phone"));
        addresses(u).add(a);
        return ok();
    }

    /** Brings the receiver and phone of the user's addresses up to date with the account (the SDK sends no address). */
    private JsonObject editAddresses(JsonObject b, JsonObject u, String mac, String[] p) {
        for (JsonObject a : addresses(u)) {
            a.addProperty("receiver", s(u, "name"));
            a.addProperty("phone", s(u, "phone"));
        }
        return addresses(u).isEmpty() ? fail(1, "no address to edit") : ok();
    }

    private JsonObject bind(JsonObject b, JsonObject u, String mac, String[] p) {
        JsonObject d = pick(b, "type", "modelName", "manufacturer", "version", "sn");
        d.addProperty("userid", s(u, "userid"));
        bindings.put(mac, d);
        return ok();
    }

    private boolean bound(JsonObject u, String mac) {
        return bindings.containsKey(mac) && s(bindings.get(mac), "userid").equals(s(u, "userid"));
    }

    /** positionId is a category: its titles as recommendations, best score first. */
    private JsonObject recommendations(JsonObject b, JsonObject u, String mac, String[] p) {
        List<JsonObject> titles = where(contents.values(), c -> s(c, "categoryId").equals(s(b, "positionId")));
        if (titles.isEmpty()) {
            return fail(1, "no such position");
        }
        titles.sort(Comparator.comparing((JsonObject c) -> s(c, "score")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject c : titles) {
            JsonObject r = pick(c, "poster", "productId");
            r.addProperty("type", "vod");
            r.addProperty("title", s(c, "name"));
            r.addProperty("url", s(c, "contentId"));
            r.addProperty("sort", a.size());
            a.add(r);
        }
        return with(ok(), "recommends", a);
    }

    /** All specials; with a specialId, that one and its titles. */
    private JsonObject specials(JsonObject b, JsonObject u, String mac, String[] p) {
        if (s(b, "specialId").isEmpty()) {
            return reply("specials", all(data.getAsJsonArray("specials")), "specialId", "specialName", "sort", "icon");
        }
        JsonObject x = find(data.getAsJsonArray("specials"), "specialId", s(b, "specialId"));
        if (x == null) {
            return fail(1, "no such special");
        }
        JsonObject r = reply("specials", List.of(x), "specialId", "specialName", "sort", "icon");
        return with(r, "contents", map(ids(x.getAsJsonArray("contents"), contents::get), summary::apply));
    }

    private JsonObject titles(Predicate<JsonObject> match) {
        return with(ok(), "contents", map(where(contents.values(), match), summary::apply));
    }

    /** Whether a label named or numbered so holds the title. */
    private boolean label(String label, String contentId) {
        for (JsonObject l : where(data.getAsJsonArray("labels"), l -> key(s(l, "labelName")).equals(key(label))
                || s(l, "labelId").equals(label))) {
            if (l.getAsJsonArray("contents").contains(new JsonPrimitive(contentId))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject labelSearch(JsonObject b, JsonObject u, String mac, String[] p) {
        JsonObject l = find(data.getAsJsonArray("labels"), "labelId", s(b, "labelId"));
        if (l == null) {
            return fail(1, "no such label");
        }
        List<JsonObject> hits = where(contents.values(), c -> label(s(l, "labelId"), s(c, "contentId")) && has(c, "name", s(b, "keyword")));
        JsonObject r = with(ok(), "labelName", l.get("labelName"));
        return with(r, "globalContents", map(hits, c -> pick(c, "contentId", "name", "poster", "type", "score", "productId")));
    }

    /** browsing/history/{vod|live}: the title or channel, newest first, once each. */
    private JsonObject browse(JsonObject b, JsonObject u, String mac, String[] p) {
        String id = s(b, "contentId");
        JsonObject item = p[2].equals("vod") && contents.containsKey(id) ? summary.apply(contents.get(id))
                : p[2].equals("live") ? channel(id) : null;
        if (item == null) {
            return fail(1, "no such " + p[2] + " content");
        }
        item.addProperty("createTime", LocalDateTime.now().format(TIME));
        List<JsonObject> list = browsing.computeIfAbsent(s(u, "userid") + "/" + p[2], k -> new ArrayList<>());
        list.removeIf(x -> s(x, "contentId").equals(s(item, "contentId")));
        list.add(0, item);
        return ok();
    }

    private JsonObject browsed(JsonObject b, JsonObject u, String mac, String[] p) {
        List<JsonObject> list = browsing.getOrDefault(s(u, "userid") + "/" + p[2], List.of());
        return with(ok(), "contents", map(page(list, 0, n(b, "pageSize", 0), new JsonObject()), x -> x));
    }

    /** A channel (by channelId or scheduleId) as a content item, or null. */
    private JsonObject channel(String id) {
        for (JsonObject ch : where(data.getAsJsonArray("channels"), c -> s(c, "channelId").equals(id) || s(c, "scheduleId").equals(id))) {
            JsonObject r = pick(ch, "channelId", "scheduleId", "channelName", "productId");
            r.addProperty("contentId", s(ch, "channelId"));
            r.addProperty("name", s(ch, "channelName"));
            r.addProperty("poster", s(ch, "logo"));
            r.addProperty("type", "live");
            return r;
        }
        return null;
    }

    /** A report on a title, episode or channel the stand-in has. */
    private JsonObject duration(JsonObject b, JsonObject u, String mac, String[] p) {
        String id = s(b, "contentId");
        return contents.containsKey(id) || channel(id) != null || contents.containsKey(id.replaceFirst("-e\\d+$", "")) ? ok()
                : fail(1, "no such content");
    }

    private JsonObject products(String productId) {
        JsonObject product = find(data.getAsJsonArray("products"), "productId", productId);
        return product == null ? fail(1, "no such product")
                : reply("products", List.of(product), "productId", "productName", "currency", "fee", "cycle", "purchaseType",
                "description");
    }

    /** A report on a version the stand-in offers; status download, success or fail. */
    private JsonObject upgradeLog(JsonObject b, JsonObject u, String mac, String[] p) {
        if (find(data.getAsJsonArray("versions"), "packageName", s(b, "packageName")) == null
                || !List.of("download", "success", "fail").contains(s(b, "status"))) {
            return fail(1, "unknown package or status");
        }
        return ok();
    }

    /** The goods wanted: "goods" items are goodsIds or {goodsId, quantity}; null when one is unknown. */
    private Map<String, Integer> wanted(JsonObject b) {
        Map<String, Integer> wanted = new LinkedHashMap<>();
        for (JsonElement e : b.has("goods") && b.get("goods").isJsonArray() ? b.getAsJsonArray("goods") : new JsonArray()) {
            String id = e.isJsonObject() ? s(e.getAsJsonObject(), "goodsId") : e.getAsString();
            if (find(arr("shop", "goods"), "goodsId", id) == null) {
                return null;
            }
            wanted.merge(id, e.isJsonObject() ? (int) n(e.getAsJsonObject(), "quantity", 1) : 1, Integer::sum);
        }
        return wanted.isEmpty() ? null : wanted;
    }

    /** Sets price (goods times quantity plus each goods' postage) and integral on r. */
    private JsonObject price(JsonObject r, Map<String, Integer> wanted) {
        double price = 0;
        long integral = 0;
        for (Map.Entry<String, Integer> e : wanted.entrySet()) {
            JsonObject g = find(arr("shop", "goods"), "goodsId", e.getKey());
            price += Double.parseDouble(s(g, "price")) * e.getValue() + Double.parseDouble(s(g, "postage"));
            integral += n(g, "integral", 0) * e.getValue();
        }
        r.addProperty("price", String.format(Locale.ROOT, "%.2f", price));
        r.addProperty("integral", integral);
        return r;
    }

    /** An unpaid order of the goods to one of the user's addresses; bought goods leave the cart. */
    private JsonObject buy(JsonObject b, JsonObject u, String mac, String[] p) {
        Map<String, Integer> wanted = wanted(b);
        if (wanted == null) {
            return fail(1, "no such goods");
        } else if (addresses(u).stream().noneMatch(a -> s(a, "addressId").equals(s(b, "addressId")))) {
            return fail(1, "no such address");
        }
        JsonObject o = price(new JsonObject(), wanted);
        o.addProperty("orderId", "SO" + seq.incrementAndGet());
        o.addProperty("userid", s(u, "userid"));
        o.addProperty("payType", s(b, "payType"));
        o.addProperty("status", 0);
        o.addProperty("serviceStatus", 0);
        o.addProperty("createTime", LocalDateTime.now().format(TIME));
        JsonArray goods = new JsonArray();
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Integer> e : wanted.entrySet()) {
            JsonObject g = goods(find(arr("shop", "goods"), "goodsId", e.getKey()), e.getValue());
            goods.add(g);
            names.add(s(g, "goodsName"));
            cart(u).remove(e.getKey());
        }
        o.addProperty("goodsName", String.join(", ", names));
        o.add("goodsList", goods);
        shopOrders.put(s(o, "orderId"), o);
        JsonObject r = pick(o, "orderId", "price");
        r.addProperty("resultCode", 0);
        r.addProperty("description", "unpaid");
        r.addProperty("payUrl", "pay/" + s(o, "orderId"));
        return r;
    }

    /** The user's orders that pass the filter, newest first, in startTimes..endTime (either may be empty), paged. */
    private JsonObject orders(JsonObject b, JsonObject u, Predicate<JsonObject> filter) {
        String from = s(b, "startTimes"), to = s(b, "endTime");
        List<JsonObject> list = where(shopOrders.values(), o -> s(o, "userid").equals(s(u, "userid")) && filter.test(o)
                && (from.isEmpty() || s(o, "createTime").compareTo(from) >= 0)
                && (to.isEmpty() || s(o, "createTime").substring(0, Math.min(to.length(), 19)).compareTo(to) <= 0));
        Collections.reverse(list);
        return paged("orders", list, b, o -> pick(o, "orderId", "goodsName", "integral", "price", "status", "serviceStatus",
                "createTime", "goodsList"));
    }

    private JsonObject goodsOr(JsonObject b, Runnable action) {
        if (find(arr("shop", "goods"), "goodsId", s(b, "goodsId")) == null) {
            return fail(1, "no such goods");
        }
        action.run();
        return ok();
    }

    private static JsonObject goods(JsonObject g, int quantity) {
        JsonObject r = g.deepCopy();
        r.remove("categoryId");
        r.addProperty("quantity", quantity);
        return r;
    }

    private JsonObject musicCategories(String kind, JsonObject b) {
        return reply("categorys", is(children(arr("music", "categories"), s(b, "categoryId")), "kind", kind),
                "categoryId", "categoryName", "parentId");
    }

    private JsonObject music(JsonObject x) {
        JsonObject singer = find(arr("music", "singers"), "singerId", s(x, "singerId"));
        JsonObject r = pick(x, "musicId", "musicName", "status");
        r.addProperty("singerName", s(singer, "singerName"));
        r.addProperty("poster", s(singer, "poster"));
        return r;
    }

    private boolean inAppCategory(JsonObject app, String categoryId) {
        String parent = s(find(arr("appStore", "categories"), "categoryId", s(app, "categoryId")), "parentId");
        return categoryId.isEmpty() || categoryId.equals("0") || s(app, "categoryId").equals(categoryId) || parent.equals(categoryId);
    }

    private static boolean appHit(JsonObject app, String keyword) {
        return !keyword.isBlank() && (has(app, "appName", keyword) || has(app, "enName", keyword));
    }

    private static JsonObject app(JsonObject a) {
        JsonObject r = a.deepCopy();
        r.remove("file");
        return r;
    }

    private static JsonObject appMenu(JsonObject m) {
        JsonObject r = pick(m, "menuId", "menuName", "categoryId");
        r.addProperty("type", "appstore");
        return r;
    }

    // ---------------------------------------------------------------- helpers (as in BackendServer)

    private Map<String, Integer> cart(JsonObject u) {
        return carts.computeIfAbsent(s(u, "userid"), k -> new LinkedHashMap<>());
    }

    private Set<String> favourites(JsonObject u) {
        return shopFavourites.computeIfAbsent(s(u, "userid"), k -> new LinkedHashSet<>());
    }

    private List<JsonObject> addresses(JsonObject u) {
        return addresses.computeIfAbsent(s(u, "userid"), k -> new ArrayList<>());
    }

    private static Route user(Route r) {
        return (b, u, mac, p) -> u == null ? fail(1009, "not logged in") : r.handle(b, u, mac, p);
    }

    private JsonArray arr(String group, String key) {
        return data.getAsJsonObject(group).getAsJsonArray(key);
    }

    private static List<JsonObject> children(JsonArray items, String parentId) {
        return where(items, c -> s(c, "parentId").equals(parentId) || parentId.isEmpty() && s(c, "parentId").equals("0"));
    }

    /** A reply carrying the items under key: whole, or only the given fields of each. */
    private static JsonObject reply(String key, List<JsonObject> items, String... fields) {
        return with(ok(), key, map(items, x -> fields.length == 0 ? x : pick(x, fields)));
    }

    /** A reply carrying one page of the items (body page and pageSize) under key, and pageCount. */
    private static JsonObject paged(String key, List<JsonObject> items, JsonObject b, Function<JsonObject, JsonObject> f) {
        JsonObject r = ok();
        return with(r, key, map(page(items, n(b, "page", 0), n(b, "pageSize", 0), r), f));
    }

    /** Whether a value is the one asked for; "" asks for any. */
    private static boolean matches(String value, String asked) {
        return asked.isEmpty() || value.equals(asked);
    }

    private static List<JsonObject> is(Iterable<? extends JsonElement> items, String field, String value) {
        return where(items, x -> s(x, field).equals(value));
    }

    private static List<JsonObject> all(JsonArray items) {
        return where(items, x -> true);
    }

    private static List<JsonObject> where(Iterable<? extends JsonElement> items, Predicate<JsonObject> match) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : items) {
            if (match.test(e.getAsJsonObject())) {
                r.add(e.getAsJsonObject());
            }
        }
        return r;
    }

    /** The objects the ids in a stand for. */
    private static List<JsonObject> ids(JsonArray ids, Function<String, JsonObject> f) {
        List<JsonObject> r = new ArrayList<>();
        ids.forEach(id -> r.add(f.apply(id.getAsString())));
        return r;
    }

    private static boolean has(JsonObject o, String field, String keyword) {
        return key(s(o, field)).contains(key(keyword));
    }

    /** The comma-separated names of a field, trimmed and in lower case. */
    private static List<String> names(JsonObject o, String field) {
        List<String> r = new ArrayList<>();
        for (String name : s(o, field).split(",")) {
            r.add(key(name));
        }
        return r;
    }
}
