/*
 * A stand-in for the app's backend server (which can't be had), for tests and the start command. It answers the
 * JSON POSTs of the SDK (com.tellato.xmedia) on 127.0.0.1 with replies computed from stubs/backend/data.json and
 * from what earlier requests stored (users, codes, tokens, play history, favourites, orders), and serves the
 * images, media, web pages and upgrade file its replies point at over GET. Orders stay unpaid: only test code
 * sets Order.paid.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import javax.imageio.ImageIO;

/**
 * The backend stand-in. {@link #start(int)} binds it to 127.0.0.1 (0 = a free port) and loads data.json;
 * {@link #baseUrl()} is the API address the app stores. Every API call is a POST of a JSON body; the user is the
 * one whose login token came in the X-token header. An unknown path answers 404.
 */
public final class BackendServer {

    /** An order made by product/purchase. Nothing in the stand-in pays it; test code may set {@link #paid}. */
    public static final class Order {
        public final String orderId, userId, productId, payType;
        /** Creation time in ms. */
        public final long orderedTime;
        public volatile boolean paid;

        Order(String orderId, String userId, String productId, String payType, long orderedTime) {
            this.orderId = orderId;
            this.userId = userId;
            this.productId = productId;
            this.payType = payType;
            this.orderedTime = orderedTime;
        }
    }

    /** All orders by orderId. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();

    /** One API call: the body, the caller (null without a valid token) and the path segments. */
    private static final class Call {
        JsonObject body;
        JsonObject user;
        String token;
        String mac;
        String[] parts;
    }

    private interface Handler {
        JsonObject handle(Call c);
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HOUR_MIN = DateTimeFormatter.ofPattern("HH:mm");
    private static final String[] SERVED = {"img/", "page/", "media/", "files/", "pay/"};
    /** Image kind: colour, width, height (solid placeholders). */
    private static final Map<String, int[]> IMAGES = Map.of(
            "poster", new int[]{0x3A6EA5, 325, 180},
            "banner", new int[]{0xC0392B, 640, 300},
            "logo", new int[]{0x27AE60, 192, 108},
            "splash", new int[]{0x8E44AD, 360, 640},
            "brand", new int[]{0xE67E22, 240, 80});
    private static final Map<String, byte[]> PNG_CACHE = new ConcurrentHashMap<>();

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final JsonObject data;
    private final Map<String, JsonObject> contents = new LinkedHashMap<>();
    private final Map<String, JsonObject> episodeParent = new HashMap<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, List<JsonObject>> history = new HashMap<>();
    private final Map<String, List<JsonObject>> favourites = new HashMap<>();
    private final Map<String, String> languageByMac = new HashMap<>();
    private final AtomicInteger seq = new AtomicInteger(100000);
    private final SecureRandom random = new SecureRandom();
    /** The folder of the files served as files/NAME (beside the data file). */
    private Path files;
    private HttpServer http;
    private ExecutorService executor;
    /** The calls the app does not make. */
    private MoreGroups more;

    private BackendServer(JsonObject data) {
        this.data = data;
        for (JsonElement u : data.getAsJsonArray("users")) {
            users.add(u.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : data.getAsJsonArray("contents")) {
            addContent(e.getAsJsonObject().deepCopy());
        }
        JsonObject bulk = data.getAsJsonObject("bulk");
        String template = bulk.getAsJsonObject("template").toString();
        for (int n = 1; n <= bulk.get("count").getAsInt(); n++) {
            JsonObject c = JsonParser.parseString(template.replace("{n}", String.format("%02d", n))).getAsJsonObject();
            if (n % bulk.get("vipEvery").getAsInt() == 0) {
                c.addProperty("productId", s(bulk, "vipProductId"));
            }
            addContent(c);
        }
        moreRoutes();
        routes();
    }

    /** Dispatch table: path (a "*" matches one segment) → handler. More SDK paths are added here. */
    private void routes() {
        routes.put("startup/animation", c -> with(ok(), "animation", data.get("animation")));
        routes.put("sys/info", c -> with(ok(), "sysInfo", data.get("sysInfo")));
        routes.put("sys/tips", this::tips);
        routes.put("generate/verificationCode", this::sendCode);
        routes.put("checkCode", this::checkCode);
        routes.put("auth/password/isNeedReset", this::isNeedReset);
        routes.put("auth/register", this::register);
        routes.put("auth/login", this::login);
        routes.put("auth/logout", c -> {
            tokens.remove(c.token);
            return with(ok(), "token", new JsonPrimitive(""));
        });
        routes.put("member/info", loggedIn(c -> with(ok(), "userInfo", userInfo(c.user))));
        routes.put("member/update", this::updateMember);
        routes.put("member/update/password", this::updatePassword);
        routes.put("menu/list", this::menuList);
        routes.put("menu/recommend", this::menuRecommend);
        routes.put("content/list", this::contentList);
        routes.put("content/detail", this::contentDetail);
        routes.put("recommend/*/like", this::similar);
        routes.put("global/search", this::search);
        routes.put("play/record", loggedIn(this::playRecord));
        routes.put("play/list", loggedIn(this::playList));
        routes.put("play/delete", loggedIn(this::playDelete));
        routes.put("favorites/*/record", loggedIn(this::favouriteRecord));
        routes.put("favorites/*/list", loggedIn(this::favouriteList));
        routes.put("channel/list", this::channelList);
        routes.put("channel/schedules", this::channelSchedules);
        routes.put("play/auth", this::playAuth);
        routes.put("product/list", c -> with(ok(), "products", map(data.getAsJsonArray("products"), e -> product(e.getAsJsonObject()))));
        routes.put("product/purchase", loggedIn(this::purchase));
        routes.put("product/order", loggedIn(this::orderList));
        routes.put("product/effective/list", loggedIn(this::effectiveProducts));
        routes.put("*/callback", this::payCallback);
        routes.put("upgrade/versions", this::versions);
        routes.put("upgrade/download", this::download);
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts on 127.0.0.1:port (0 = free port) with data.json from -Dbackend.data or stubs/backend/data.json. */
    public static BackendServer start(int port) throws IOException {
        return start(port, System.getProperty("backend.data", "stubs/backend/data.json"));
    }

    /** Starts on 127.0.0.1:port (0 = free port) with the given data file. */
    public static BackendServer start(int port, String dataFile) throws IOException {
        Path path = Paths.get(dataFile);
        BackendServer server = new BackendServer(
                JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject());
        server.files = path.toAbsolutePath().getParent().resolve("files");
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::exchange);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The API address the app stores: http://127.0.0.1:PORT/ */
    public String baseUrl() {
        String host = http.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last verification code generated for an account (null if none), for tests. */
    public synchronized String verificationCode(String account) {
        return codes.get(key(account));
    }

    /** Args: [port (default 8090)] [data file]. Prints the address; verification codes appear as they are made. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        BackendServer server = args.length > 1 ? start(port, args[1]) : start(port);
        System.out.println("Backend stand-in listening at " + server.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = x.getRequestMethod();
            if (method.equals("GET") || method.equals("HEAD")) {
                serveFile(x, path);
                return;
            }
            String[] parts = path.split("/");
            Handler handler = route(parts);
            if (!method.equals("POST") || handler == null) {
                send(x, 404, "text/plain", ("no such API path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String text = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonElement body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            if (!body.isJsonObject()) {
                send(x, 400, "text/plain", "body must be a JSON object".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call c = new Call();
            c.body = body.getAsJsonObject();
            c.parts = parts;
            c.token = header(x, "X-token");
            c.mac = s(c.body, "mac").isEmpty() ? header(x, "X-mac") : s(c.body, "mac");
            JsonElement reply;
            synchronized (this) {
                c.user = tokens.get(c.token);
                reply = absolute(handler.handle(c).deepCopy());
            }
            send(x, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, e instanceof com.google.gson.JsonParseException ? 400 : 500, "text/plain",
                    String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private Handler route(String[] parts) {
        for (Map.Entry<String, Handler> r : routes.entrySet()) {
            String[] pattern = r.getKey().split("/");
            boolean match = pattern.length == parts.length;
            for (int i = 0; match && i < parts.length; i++) {
                match = pattern[i].equals("*") ? !parts[i].isEmpty() : pattern[i].equals(parts[i]);
            }
            if (match) {
                return r.getValue();
            }
        }
        return null;
    }

    /** GET: img/KIND/NAME.png, media/ID.mp4, files/NAME (the upgrade file, from the folder files beside the data file), page/NAME, pay/ORDERID. */
    private void serveFile(HttpExchange x, String path) throws IOException {
        String[] p = path.split("/");
        byte[] bytes = null;
        String type = "application/octet-stream";
        if (p.length == 3 && p[0].equals("img") && p[2].endsWith(".png")) {
            bytes = png(p[1]);
            type = "image/png";
        } else if (p.length == 2 && p[0].equals("media") && p[1].endsWith(".mp4")) {
            bytes = filler("media:" + p[1], 64 * 1024);
            type = "video/mp4";
        } else if (p.length == 2 && p[0].equals("files")) {
            for (JsonElement v : data.getAsJsonArray("versions")) {
                if (s(v.getAsJsonObject(), "file").equals(p[1])) {
                    bytes = Files.readAllBytes(files.resolve(p[1]));
                }
            }
        } else if (p.length == 2 && p[0].equals("page") && data.getAsJsonObject("pages").has(p[1])) {
            JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(p[1]);
            bytes = html(s(page, "title"), s(page, "body"));
            type = "text/html; charset=UTF-8";
        } else if (p.length == 2 && p[0].equals("pay") && orders.containsKey(p[1])) {
            Order o = orders.get(p[1]);
            JsonObject product = find(data.getAsJsonArray("products"), "productId", o.productId);
            bytes = html("Order " + o.orderId, s(product, "productName") + ", " + s(product, "currency") + " "
                    + product.get("fee").getAsString() + ". Status: " + (o.paid ? "paid" : "unpaid")
                    + ". This stand-in takes no payment.");
            type = "text/html; charset=UTF-8";
        }
        // A shop order's pay page and an app store package (MoreGroups).
        String[] shopPage = bytes == null && p.length == 2 && p[0].equals("pay") ? more.payPage(p[1]) : null;
        if (shopPage != null) {
            bytes = html(shopPage[0], shopPage[1]);
            type = "text/html; charset=UTF-8";
        } else if (bytes == null && p.length == 2 && p[0].equals("files") && more.appFileSize(p[1]) >= 0) {
            bytes = filler("file:" + p[1], more.appFileSize(p[1]));
        }
        if (bytes == null) {
            send(x, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Range "bytes=FROM-TO" (the upgrade download resumes this way) gets a 206 with that part.
        String range = header(x, "Range");
        int from = 0, to = bytes.length - 1, status = 200;
        if (range.startsWith("bytes=")) {
            String[] fromTo = range.substring(6).split("-", -1);
            from = fromTo[0].isEmpty() ? 0 : Integer.parseInt(fromTo[0].trim());
            to = fromTo[1].isEmpty() ? to : Math.min(to, Integer.parseInt(fromTo[1].trim()));
            if (from > to) {
                x.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(x, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] part = java.util.Arrays.copyOfRange(bytes, from, to + 1);
        if (x.getRequestMethod().equals("HEAD")) {
            x.getResponseHeaders().set("Content-Type", type);
            x.getResponseHeaders().set("Content-Length", String.valueOf(part.length));
            x.sendResponseHeaders(status, -1);
            return;
        }
        send(x, status, type, part);
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            x.getResponseBody().write(body);
        }
    }

    private static String header(HttpExchange x, String name) {
        String v = x.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    /** Rewrites every string value that is a path the stand-in serves into an absolute URL on its address. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(absolute(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            for (String prefix : SERVED) {
                if (e.getAsString().startsWith(prefix)) {
                    return new JsonPrimitive(baseUrl() + e.getAsString());
                }
            }
        }
        return e;
    }

    /** A solid-colour placeholder PNG; each image kind has its own colour and size. */
    private static byte[] png(String kind) {
        return PNG_CACHE.computeIfAbsent(kind, k -> {
            int[] spec = IMAGES.getOrDefault(k, new int[]{0x7F8C8D, 128, 128});
            BufferedImage img = new BufferedImage(spec[1], spec[2], BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < spec[2]; y++) {
                for (int x = 0; x < spec[1]; x++) {
                    img.setRGB(x, y, spec[0]);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    /** size bytes repeating the given text (stands for a media file). */
    private static byte[] filler(String text, int size) {
        byte[] seed = (text + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) {
            out[i] = seed[i % seed.length];
        }
        return out;
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1><p>" + escape(body) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject ok() {
        return fail(0, "");
    }

    static JsonObject fail(int code, String description) {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", code);
        r.addProperty("description", description);
        return r;
    }

    static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value == null ? new JsonObject() : value.deepCopy());
        return o;
    }

    /** A value as text ("" when absent or null). */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A number, also from a numeric string; def when absent or not a number. */
    static long n(JsonObject o, String key, long def) {
        try {
            return (long) Double.parseDouble(s(o, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A copy of the given keys of o that are present. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                r.add(k, o.get(k).deepCopy());
            }
        }
        return r;
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (!value.isEmpty() && s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static <T> JsonArray map(Iterable<T> items, Function<T, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (T t : items) {
            a.add(f.apply(t));
        }
        return a;
    }

    /**
     * One page of a list: page is 0-based (MoreActivity asks for page 0 first, then 1, ...); pageSize &lt;= 0
     * means all. Sets pageCount (total pages) and currPage on the reply.
     */
    static <T> List<T> page(List<T> all, long page, long pageSize, JsonObject reply) {
        int size = pageSize <= 0 ? Math.max(all.size(), 1) : (int) pageSize;
        reply.addProperty("pageCount", (all.size() + size - 1) / size);
        reply.addProperty("currPage", page);
        int from = (int) Math.min(all.size(), Math.max(0, page) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static String key(String account) {
        return account == null ? "" : account.trim().toLowerCase(Locale.ROOT);
    }

    private static long millis(String dateTime) {
        return LocalDateTime.parse(dateTime, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Wraps a handler that needs a logged-in user: 1009 without a valid X-token. */
    private static Handler loggedIn(Handler h) {
        return c -> c.user == null ? fail(1009, "not logged in") : h.handle(c);
    }

    // ---------------------------------------------------------------- data lookups

    private void addContent(JsonObject c) {
        String id = s(c, "contentId");
        JsonObject category = find(data.getAsJsonArray("categories"), "categoryId", s(c, "categoryId"));
        c.addProperty("category", s(category, "categoryName"));
        c.addProperty("mediaType", "vod");
        c.addProperty("type", "vod");
        c.addProperty("updateTime", String.valueOf(millis(s(c, "updateTime"))));
        int count = (int) n(c, "episodeCount", 0);
        JsonArray episodes = new JsonArray();
        for (int i = 1; i <= count; i++) {
            JsonObject e = new JsonObject();
            String num = String.format("%02d", i);
            String name = s(c, "episodeName").replace("{n}", num);
            if (c.has("firstAirDate")) {
                name = LocalDate.parse(s(c, "firstAirDate")).plusWeeks(i - 1) + " " + name;
            }
            e.addProperty("contentId", id + "-e" + num);
            e.addProperty("name", name);
            e.addProperty("sort", String.valueOf(i));
            e.addProperty("duration", s(c, "duration"));
            e.addProperty("productId", s(c, "productId"));
            episodes.add(e);
            episodeParent.put(id + "-e" + num, c);
        }
        c.add("episodes", episodes);
        c.addProperty("episodeUpdated", String.valueOf(Math.max(count, 1)));
        if (!c.has("episodeTotal")) {
            c.addProperty("episodeTotal", String.valueOf(Math.max(count, 1)));
        }
        contents.put(id, c);
    }

    /** A VOD title as the lists carry it (no episodes). */
    private static JsonObject summary(JsonObject c) {
        return pick(c, "contentId", "name", "mediaType", "type", "poster", "category", "score", "director", "actor",
                "productId", "episodeTotal", "episodeUpdated", "templateModel", "quality", "description", "area",
                "onlineyear", "duration", "updateTime");
    }

    private List<JsonObject> inCategory(String categoryId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : contents.values()) {
            if (categoryId.isEmpty() || s(c, "categoryId").equals(categoryId)) {
                r.add(c);
            }
        }
        return r;
    }

    /** A channel by channelId or scheduleId. */
    private JsonObject channel(String id) {
        JsonObject ch = find(data.getAsJsonArray("channels"), "channelId", id);
        return ch != null ? ch : find(data.getAsJsonArray("channels"), "scheduleId", id);
    }

    private static JsonObject channelInfo(JsonObject ch) {
        return pick(ch, "channelId", "scheduleId", "channelName", "channelNumer", "logo", "quality", "productId",
                "description");
    }

    /** The channel's programme for today-2 .. today+2; each day runs from its first start to midnight. */
    private static List<JsonObject> schedules(JsonObject ch) {
        List<JsonObject> r = new ArrayList<>();
        JsonArray programme = ch.getAsJsonArray("programme");
        for (int d = -2; d <= 2; d++) {
            LocalDate day = LocalDate.now().plusDays(d);
            for (int i = 0; i < programme.size(); i++) {
                JsonArray p = programme.get(i).getAsJsonArray();
                LocalDateTime start = day.atTime(LocalTime.parse(p.get(0).getAsString()));
                LocalDateTime end = i + 1 < programme.size()
                        ? day.atTime(LocalTime.parse(programme.get(i + 1).getAsJsonArray().get(0).getAsString()))
                        : day.plusDays(1).atStartOfDay();
                JsonObject item = new JsonObject();
                item.addProperty("date", day.toString());
                item.addProperty("startTime", start.format(TIME));
                item.addProperty("endTime", end.format(TIME));
                item.addProperty("scheduleName", p.get(1).getAsString());
                item.addProperty("scheduleId", s(ch, "scheduleId"));
                r.add(item);
            }
        }
        return r;
    }

    private JsonObject findUser(String account) {
        String k = key(account);
        for (JsonObject u : users) {
            if (!k.isEmpty() && (k.equals(key(s(u, "username"))) || k.equals(key(s(u, "phone")))
                    || k.equals(key(s(u, "email"))))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject productById(String id) {
        return find(data.getAsJsonArray("products"), "productId", id);
    }

    private JsonObject product(JsonObject p) {
        return pick(p, "productId", "productName", "currency", "fee", "cycle", "purchaseType", "description");
    }

    private static long expiry(Order o, JsonObject product) {
        return o.orderedTime + n(product, "cycle", 0) * 86_400_000L;
    }

    /** The user's paid orders that have not run out, newest first. */
    private List<Order> activeOrders(JsonObject user) {
        List<Order> r = new ArrayList<>();
        for (Order o : userOrders(user)) {
            if (o.paid && expiry(o, productById(o.productId)) > System.currentTimeMillis()) {
                r.add(o);
            }
        }
        return r;
    }

    private List<Order> userOrders(JsonObject user) {
        List<Order> r = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId.equals(s(user, "userid"))) {
                r.add(o);
            }
        }
        r.sort(Comparator.comparing((Order o) -> o.orderedTime).thenComparing(o -> o.orderId).reversed());
        return r;
    }

    /** Whether one of the user's active orders is for productId or for a product that unlocks it. */
    private boolean entitled(JsonObject user, String productId) {
        for (Order o : activeOrders(user)) {
            JsonObject p = productById(o.productId);
            if (o.productId.equals(productId) || (p.has("unlocks") && p.getAsJsonArray("unlocks").contains(new JsonPrimitive(productId)))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject userInfo(JsonObject u) {
        JsonObject r = pick(u, "userid", "name", "phone", "email", "balance", "integral");
        List<String> packages = new ArrayList<>();
        for (Order o : activeOrders(u)) {
            String name = s(productById(o.productId), "productName");
            if (!packages.contains(name)) {
                packages.add(name);
            }
        }
        r.addProperty("validPackage", String.join(",", packages));
        r.addProperty("vip", packages.isEmpty() ? 0 : 1);
        return r;
    }

    private String language(Call c) {
        return languageByMac.getOrDefault(c.mac, "US_en");
    }

    private static String text(JsonObject o, String key, String language) {
        JsonElement e = o.get(key);
        if (e != null && e.isJsonObject()) {
            return e.getAsJsonObject().has(language) ? s(e.getAsJsonObject(), language) : s(e.getAsJsonObject(), "US_en");
        }
        return s(o, key);
    }

    // ---------------------------------------------------------------- calls the app does not make

    /**
     * MoreGroups' routes, and the few here that need this class's state. They go first, so that e.g.
     * message/callback is not taken for {orderId}/callback.
     */
    private void moreRoutes() {
        more = new MoreGroups(data, contents, BackendServer::summary);
        more.routes.forEach((path, r) -> routes.put(path, c -> r.handle(c.body, c.user, c.mac, c.parts)));
        routes.put("tcpserver/message", c -> {
            JsonObject server = new JsonObject();
            server.addProperty("ip", http.getAddress().getAddress().getHostAddress());
            server.add("port", data.get("tcpPort"));
            return with(ok(), "tcpserver", server);
        });
        routes.put("product/check", this::permission);
        routes.put("*/check", this::payResult);
    }

    /** product/check (id, type): play/auth's answer without the address. */
    private JsonObject permission(Call c) {
        c.body.add("contentId", c.body.get("id"));
        JsonObject r = playAuth(c);
        r.remove("playUrl");
        return r;
    }

    /** {payType}/check: the pay result of one of the caller's orders made with that pay type. */
    private JsonObject payResult(Call c) {
        Order o = orders.get(s(c.body, "orderId"));
        if (o == null || !o.payType.equals(c.parts[0]) || !o.userId.equals(s(c.user, "userid"))) {
            return fail(1, "no such " + c.parts[0] + " order");
        }
        JsonObject p = productById(o.productId);
        JsonObject result = pick(p, "fee", "purchaseType");
        result.addProperty("result", o.paid ? "0" : "-1");
        result.addProperty("description", o.paid ? "paid" : "unpaid");
        if (o.paid) {
            result.addProperty("expiredTime", String.valueOf(expiry(o, p)));
        }
        return with(ok(), "payResult", result);
    }

    // ---------------------------------------------------------------- base

    private JsonObject tips(Call c) {
        for (JsonElement t : data.getAsJsonArray("tips")) {
            if (n(t.getAsJsonObject(), "position", -1) == n(c.body, "position", 0)) {
                return with(with(ok(), "zhContent", t.getAsJsonObject().get("zhContent")), "enContent",
                        t.getAsJsonObject().get("enContent"));
            }
        }
        return fail(1, "no tips for this position");
    }

    // ---------------------------------------------------------------- users

    /** useType 0 (register) needs an unknown account, 1 (reset) a known one; the code is printed. */
    private JsonObject sendCode(Call c) {
        String account = s(c.body, "account");
        boolean known = findUser(account) != null;
        if (key(account).isEmpty()) {
            return fail(1, "account missing");
        } else if (n(c.body, "useType", 0) == 0 && known) {
            return fail(1000, "user exists");
        } else if (n(c.body, "useType", 0) == 1 && !known) {
            return fail(1001, "user does not exist");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(key(account), code);
        System.out.println("[backend stand-in] verification code for " + account + ": " + code);
        return ok();
    }

    private JsonObject checkCode(Call c) {
        String k = key(s(c.body, "account"));
        if (!k.isEmpty() && s(c.body, "code").trim().equals(codes.get(k))) {
            verified.add(k);
            return ok();
        }
        return fail(1, "wrong code");
    }

    private JsonObject isNeedReset(Call c) {
        JsonObject u = findUser(s(c.body, "account"));
        JsonObject r = ok();
        r.addProperty("isNeedReset", u == null ? -1 : u.has("needsPassword") && u.get("needsPassword").getAsBoolean() ? 0 : 1);
        return r;
    }

    private JsonObject register(Call c) {
        String username = s(c.body, "username"), phone = s(c.body, "phone"), email = s(c.body, "email");
        if (key(username).isEmpty()) {
            return fail(1, "username missing");
        } else if (findUser(username) != null) {
            return fail(1000, "user exists");
        } else if (findUser(phone) != null) {
            return fail(1011, "phone used");
        } else if (findUser(email) != null) {
            return fail(1012, "email used");
        }
        JsonObject u = new JsonObject();
        u.addProperty("userid", String.valueOf(seq.incrementAndGet()));
        u.addProperty("username", username);
        u.addProperty("phone", phone);
        u.addProperty("email", email);
        u.addProperty("name", s(c.body, "nickName").isEmpty() ? username : s(c.body, "nickName"));
        u.addProperty("password", s(c.body, "password"));
        u.addProperty("needsPassword", s(c.body, "password").isEmpty());
        u.addProperty("balance", "0.00");
        users.add(u);
        return ok();
    }

    private JsonObject login(Call c) {
        JsonObject u = findUser(s(c.body, "username"));
        if (u == null) {
            return fail(1001, "user does not exist");
        } else if (s(u, "password").isEmpty() || !s(u, "password").equals(s(c.body, "password"))) {
            return fail(1002, "wrong password");
        }
        String token = "tk" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u);
        JsonObject r = ok();
        r.addProperty("token", token);
        return with(r, "userInfo", userInfo(u));
    }

    /** The logged-in user, else the one named by username/phone/email; changes the non-empty fields given. */
    private JsonObject updateMember(Call c) {
        JsonObject u = c.user != null ? c.user : findUser(s(c.body, "username"));
        u = u != null ? u : findUser(s(c.body, "phone")) != null ? findUser(s(c.body, "phone")) : findUser(s(c.body, "email"));
        if (u == null) {
            return fail(1001, "user does not exist");
        }
        for (String[] check : new String[][]{{"username", "1000"}, {"phone", "1011"}, {"email", "1012"}}) {
            JsonObject other = findUser(s(c.body, check[0]));
            if (other != null && other != u) {
                return fail(Integer.parseInt(check[1]), check[0] + " used by another user");
            }
        }
        for (String field : new String[]{"username", "phone", "email", "password"}) {
            if (!s(c.body, field).isEmpty()) {
                u.addProperty(field, s(c.body, field));
            }
        }
        if (!s(c.body, "password").isEmpty()) {
            u.addProperty("needsPassword", false);
        }
        return ok();
    }

    /** Sets the password of an account whose code was checked (or of the logged-in user). */
    private JsonObject updatePassword(Call c) {
        JsonObject u = findUser(s(c.body, "account"));
        if (u == null) {
            return fail(1001, "user does not exist");
        } else if (s(c.body, "password").isEmpty() || (u != c.user && !verified.contains(key(s(c.body, "account"))))) {
            return fail(1, "password missing or account not verified");
        }
        u.addProperty("password", s(c.body, "password"));
        u.addProperty("needsPassword", false);
        return ok();
    }

    // ---------------------------------------------------------------- menus and VOD

    /** Children of menuId (0 = the top menus), named in the requested language (remembered per device). */
    private JsonObject menuList(Call c) {
        String language = s(c.body, "language").equals("CN_zh") ? "CN_zh" : "US_en";
        languageByMac.put(c.mac, language);
        JsonArray menus = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("menus")) {
            JsonObject m = e.getAsJsonObject();
            if (n(m, "parentId", 0) == n(c.body, "menuId", 0)) {
                menus.add(menuInfo(m, language));
            }
        }
        return with(ok(), "menus", menus);
    }

    private static JsonObject menuInfo(JsonObject m, String language) {
        JsonObject r = pick(m, "menuId", "categoryId", "type");
        r.addProperty("menuName", text(m, "name", language));
        return r;
    }

    /** The menu with its recommendation groups, built from contents, a category slice, channels and links. */
    private JsonObject menuRecommend(Call c) {
        JsonObject m = find(data.getAsJsonArray("menus"), "menuId", String.valueOf(n(c.body, "menuId", -1)));
        if (m == null) {
            return fail(1, "no such menu");
        }
        String language = language(c);
        JsonArray groups = new JsonArray();
        int sort = 0;
        for (JsonElement ge : m.getAsJsonArray("recommend")) {
            JsonObject g = ge.getAsJsonObject();
            JsonArray items = new JsonArray();
            if (g.has("contents")) {
                for (JsonElement id : g.getAsJsonArray("contents")) {
                    items.add(vodItem(contents.get(id.getAsString())));
                }
            }
            if (g.has("category")) {
                List<JsonObject> all = inCategory(s(g, "category"));
                int from = (int) Math.min(all.size(), n(g, "skip", 0));
                for (JsonObject content : all.subList(from, (int) Math.min(all.size(), from + n(g, "count", all.size())))) {
                    items.add(vodItem(content));
                }
            }
            if (g.has("channels")) {
                for (JsonElement ch : data.getAsJsonArray("channels")) {
                    JsonObject channel = ch.getAsJsonObject();
                    if (s(g, "channels").equals("all") || (g.get("channels").isJsonArray()
                            && g.getAsJsonArray("channels").contains(channel.get("channelId")))) {
                        items.add(liveItem(channel));
                    }
                }
            }
            if (g.has("links")) {
                for (JsonElement l : g.getAsJsonArray("links")) {
                    JsonObject item = pick(l.getAsJsonObject(), "url", "poster");
                    item.addProperty("type", "url");
                    item.addProperty("title", text(l.getAsJsonObject(), "title", language));
                    item.addProperty("productId", "");
                    items.add(item);
                }
            }
            for (int i = 0; i < items.size(); i++) {
                items.get(i).getAsJsonObject().addProperty("sort", i);
            }
            JsonObject group = new JsonObject();
            group.addProperty("title", text(g, "title", language));
            group.addProperty("sort", sort++);
            group.add("rContent", items);
            groups.add(group);
        }
        JsonObject menu = menuInfo(m, language);
        menu.add("recommend", groups);
        JsonArray menus = new JsonArray();
        menus.add(menu);
        return with(ok(), "menus", menus);
    }

    private static JsonObject vodItem(JsonObject content) {
        JsonObject r = pick(content, "poster", "productId", "episodeTotal", "episodeUpdated", "description");
        r.addProperty("type", "vod");
        r.addProperty("url", s(content, "contentId"));
        r.addProperty("title", s(content, "name"));
        return r;
    }

    /** A live tile: url = scheduleId; style = the time of the programme on air now, subtitle its name. */
    private static JsonObject liveItem(JsonObject ch) {
        JsonObject r = new JsonObject();
        r.addProperty("type", "live");
        r.addProperty("url", s(ch, "scheduleId"));
        r.addProperty("title", s(ch, "channelName"));
        r.addProperty("poster", s(ch, "logo"));
        r.addProperty("productId", s(ch, "productId"));
        String now = LocalDateTime.now().format(TIME);
        for (JsonObject p : schedules(ch)) {
            if (s(p, "startTime").compareTo(now) <= 0 && now.compareTo(s(p, "endTime")) < 0) {
                r.addProperty("style", LocalDateTime.parse(s(p, "startTime"), TIME).format(HOUR_MIN) + "-"
                        + LocalDateTime.parse(s(p, "endTime"), TIME).format(HOUR_MIN));
                r.addProperty("subtitle", s(p, "scheduleName"));
            }
        }
        return r;
    }

    /** One page (0-based) of a category's titles, with the phone's grid poster; pageCount = number of pages. */
    private JsonObject contentList(Call c) {
        JsonObject r = ok();
        List<JsonObject> page = page(inCategory(s(c.body, "categoryId")), n(c.body, "page", 0), n(c.body, "pageSize", 0), r);
        return with(r, "contents", map(page, content -> {
            JsonObject item = summary(content);
            item.add("vPosterPhone", content.get("poster"));
            return item;
        }));
    }

    private JsonObject contentDetail(Call c) {
        JsonObject content = contents.get(s(c.body, "contentId"));
        if (content == null) {
            return fail(1, "no such content");
        }
        JsonObject info = summary(content);
        info.add("episodes", content.get("episodes").deepCopy());
        info.addProperty("isFavorites", c.user != null && favourite(c.user, "vod", s(content, "contentId")) != null);
        return with(ok(), "contentInfo", info);
    }

    /** recommend/{type}/like: other titles of the same category as the body's contentId. */
    private JsonObject similar(Call c) {
        JsonObject content = contents.get(s(c.body, "contentId"));
        if (content == null) {
            return fail(1, "no such content");
        }
        List<JsonObject> others = inCategory(s(content, "categoryId"));
        others.remove(content);
        JsonObject r = ok();
        return with(r, "contents", map(page(others, n(c.body, "page", 0), n(c.body, "pageSize", 0), r), BackendServer::summary));
    }

    /** Titles whose name contains the keyword (any case), as one "vod" group; no hits gives an empty list. */
    private JsonObject search(Call c) {
        String keyword = key(s(c.body, "keyword"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject content : contents.values()) {
            if (!keyword.isEmpty() && key(s(content, "name")).contains(keyword)) {
                hits.add(content);
            }
        }
        JsonObject r = ok();
        JsonArray groups = new JsonArray();
        List<JsonObject> page = page(hits, n(c.body, "page", 0), n(c.body, "pageSize", 0), r);
        if (!page.isEmpty()) {
            JsonObject group = new JsonObject();
            group.addProperty("type", "vod");
            group.add("content", map(page, BackendServer::summary));
            groups.add(group);
        }
        return with(r, "contents", groups);
    }

    // ---------------------------------------------------------------- history and favourites

    private JsonObject playRecord(Call c) {
        String contentId = s(c.body, "contentId");
        if (contentId.isEmpty()) {
            return fail(1, "contentId missing");
        }
        List<JsonObject> list = history.computeIfAbsent(s(c.user, "userid"), k -> new ArrayList<>());
        list.removeIf(h -> s(h, "contentId").equals(contentId));
        JsonObject h = pick(c.body, "contentId", "playId", "playName", "playSort");
        h.addProperty("playProgress", n(c.body, "playProgress", 0));
        h.addProperty("playTime", System.currentTimeMillis());
        list.add(0, h);
        return ok();
    }

    private JsonObject playList(Call c) {
        JsonArray a = new JsonArray();
        List<JsonObject> list = new ArrayList<>(history.getOrDefault(s(c.user, "userid"), List.of()));
        list.sort(Comparator.comparingLong((JsonObject h) -> h.get("playTime").getAsLong()).reversed());
        for (JsonObject h : list) {
            JsonObject content = contents.get(s(h, "contentId"));
            JsonObject item = content != null ? summary(content) : new JsonObject();
            if (content == null) {
                item.addProperty("name", s(h, "playName"));
            }
            for (Map.Entry<String, JsonElement> e : h.entrySet()) {
                item.add(e.getKey(), e.getValue().deepCopy());
            }
            a.add(item);
        }
        return with(ok(), "contents", a);
    }

    private JsonObject playDelete(Call c) {
        String contentId = s(c.body, "contentId");
        List<JsonObject> list = history.getOrDefault(s(c.user, "userid"), new ArrayList<>());
        if (contentId.equals("all")) {
            list.clear();
        } else {
            list.removeIf(h -> s(h, "contentId").equals(contentId));
        }
        return ok();
    }

    private JsonObject favourite(JsonObject user, String type, String id) {
        for (JsonObject f : favourites.getOrDefault(s(user, "userid") + "/" + type, List.of())) {
            if (s(f, "id").equals(id)) {
                return f;
            }
        }
        return null;
    }

    /** Path type vod or live; body type 1 adds, 0 cancels; a live contentId may be a channelId or scheduleId. */
    private JsonObject favouriteRecord(Call c) {
        String type = c.parts[1];
        JsonObject channel = type.equals("live") ? channel(s(c.body, "contentId")) : null;
        String id = type.equals("vod") && contents.containsKey(s(c.body, "contentId")) ? s(c.body, "contentId")
                : channel != null ? s(channel, "channelId") : "";
        if (id.isEmpty()) {
            return fail(1, "no such " + type + " content");
        }
        List<JsonObject> list = favourites.computeIfAbsent(s(c.user, "userid") + "/" + type, k -> new ArrayList<>());
        list.remove(favourite(c.user, type, id));
        if (n(c.body, "type", 1) == 1) {
            JsonObject f = new JsonObject();
            f.addProperty("id", id);
            f.addProperty("favoriteTime", String.valueOf(System.currentTimeMillis()));
            list.add(0, f);
        }
        return ok();
    }

    private JsonObject favouriteList(Call c) {
        String type = c.parts[1];
        JsonArray a = new JsonArray();
        for (JsonObject f : favourites.getOrDefault(s(c.user, "userid") + "/" + type, List.of())) {
            JsonObject item;
            if (type.equals("live")) {
                JsonObject ch = channel(s(f, "id"));
                item = channelInfo(ch);
                item.addProperty("contentId", s(ch, "channelId"));
                item.addProperty("name", s(ch, "channelName"));
                item.addProperty("poster", s(ch, "logo"));
                item.addProperty("type", "live");
            } else {
                item = summary(contents.get(s(f, "id")));
            }
            item.addProperty("favoriteTime", s(f, "favoriteTime"));
            a.add(item);
        }
        return with(ok(), "contents", a);
    }

    // ---------------------------------------------------------------- live

    /** page (0-based) and pageSize; pageSize -1 = all channels. */
    private JsonObject channelList(Call c) {
        List<JsonObject> all = new ArrayList<>();
        data.getAsJsonArray("channels").forEach(e -> all.add(e.getAsJsonObject()));
        JsonObject r = ok();
        return with(r, "channels", map(page(all, n(c.body, "page", 0), n(c.body, "pageSize", -1), r), BackendServer::channelInfo));
    }

    private JsonObject channelSchedules(Call c) {
        JsonObject ch = channel(s(c.body, "channelId"));
        return ch == null ? fail(1, "no such channel") : with(ok(), "schedules", map(schedules(ch), h -> h));
    }

    // ---------------------------------------------------------------- play and products

    /**
     * type vod: contentId is a title or an episode; type live: a scheduleId (or channelId). Free content plays
     * without login; content with a productId needs a user (1009) who has paid for it (2000).
     */
    private JsonObject playAuth(Call c) {
        String id = s(c.body, "contentId");
        JsonObject target = s(c.body, "type").equals("live") ? channel(id)
                : contents.containsKey(id) ? contents.get(id) : episodeParent.get(id);
        if (target == null) {
            return fail(1, "no such content");
        }
        String productId = s(target, "productId");
        if (!productId.isEmpty() && c.user == null) {
            return fail(1009, "not logged in");
        } else if (!productId.isEmpty() && !entitled(c.user, productId)) {
            return fail(2000, "product " + productId + " not purchased");
        }
        JsonObject r = ok();
        r.addProperty("contentId", id);
        r.addProperty("playUrl", "media/" + id + ".mp4");
        return r;
    }

    /** Creates an unpaid order; payUrl is the order's page on the stand-in, orderInfo the alipay order string. */
    private JsonObject purchase(Call c) {
        JsonObject product = productById(s(c.body, "productId"));
        if (product == null) {
            return fail(1, "no such product");
        }
        Order o = new Order("ORD" + seq.incrementAndGet(), s(c.user, "userid"), s(product, "productId"),
                s(c.body, "payType"), System.currentTimeMillis());
        orders.put(o.orderId, o);
        JsonObject r = ok();
        r.addProperty("orderId", o.orderId);
        r.addProperty("payUrl", "pay/" + o.orderId);
        r.addProperty("orderInfo", "out_trade_no=" + o.orderId + "&subject=" + s(product, "productName")
                + "&total_amount=" + product.get("fee").getAsString() + "&currency=" + s(product, "currency"));
        r.add("fee", product.get("fee").deepCopy());
        return r;
    }

    private JsonObject orderList(Call c) {
        JsonArray a = new JsonArray();
        for (Order o : userOrders(c.user)) {
            JsonObject p = productById(o.productId);
            JsonObject item = pick(p, "productId", "productName", "currency", "fee", "purchaseType");
            item.addProperty("orderedTime", String.valueOf(o.orderedTime));
            item.addProperty("description", o.paid ? "paid" : "unpaid");
            if (o.paid) {
                item.addProperty("effectiveTime", String.valueOf(o.orderedTime));
                item.addProperty("expiredTime", String.valueOf(expiry(o, p)));
            }
            a.add(item);
        }
        return with(ok(), "orders", a);
    }

    /** Products of the user's paid orders that have not run out, each once with its latest expiry. */
    private JsonObject effectiveProducts(Call c) {
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        for (Order o : activeOrders(c.user)) {
            JsonObject p = productById(o.productId);
            String expiry = String.valueOf(expiry(o, p));
            JsonObject seen = byId.get(o.productId);
            if (seen == null || Long.parseLong(s(seen, "expiredTime")) < Long.parseLong(expiry)) {
                JsonObject item = product(p);
                item.addProperty("expiredTime", expiry);
                byId.put(o.productId, item);
            }
        }
        return with(ok(), "products", map(byId.values(), p -> p));
    }

    /** {orderId}/callback: the order's product once it is paid, else no products. */
    private JsonObject payCallback(Call c) {
        Order o = orders.get(c.parts[0]);
        if (o == null) {
            return fail(1, "no such order");
        }
        JsonArray products = new JsonArray();
        if (o.paid) {
            products.add(product(productById(o.productId)));
        }
        return with(ok(), "products", products);
    }

    // ---------------------------------------------------------------- upgrade

    private JsonObject versions(Call c) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (s(c.body, "packageName").isEmpty() || s(v, "packageName").equals(s(c.body, "packageName"))) {
                a.add(pick(v, "id", "packageName", "versionCode", "versionName", "releaseNote", "enforce"));
            }
        }
        return with(ok(), "allVersion", a);
    }

    private JsonObject download(Call c) {
        JsonObject v = find(data.getAsJsonArray("versions"), "id", s(c.body, "id"));
        return v == null ? fail(1, "no such version") : with(ok(), "downloadUrl", new JsonPrimitive("files/" + s(v, "file")));
    }
}
