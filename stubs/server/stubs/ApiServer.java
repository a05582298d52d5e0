// Stand-in for the app's HTTP server (http://app-api.example/shop/api/<name>) and for the venue
// Wi-Fi gateway (apTestUrl = http://ap-gateway.example/portal). Answers are computed from
// stubs/server/seed.json and from what earlier requests stored in memory.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Routes (the Host header is ignored):
 * <ul>
 * <li>{@code /shop/api/<name>}: app API, handled by the method named {@code <name>(Req)}</li>
 * <li>{@code /portal/<name>}: gateway, handled by {@code portal_<name>(Req)}; code "0" = ok</li>
 * <li>{@code /admin/<name>}: test helpers, handled by {@code admin_<name>(Req)}</li>
 * <li>{@code /img/<name>.png}: a solid square whose colour comes from the name</li>
 * <li>{@code /page/<name>}: a small HTML page built from the seed object linking to it</li>
 * </ul>
 * To add an endpoint, add one method {@code JsonObject <name>(Req r)}; put what it writes in the
 * stores below and clear them in {@link #reset()}.
 */
public class ApiServer {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    public static final String API_PREFIX = "/shop/api/";
    public static final String PORTAL_PREFIX = "/portal/";
    public static final String ADMIN_PREFIX = "/admin/";
    public static final String IMG_PREFIX = "/img/";
    public static final String PAGE_PREFIX = "/page/";
    public static final int SHOP_PAGE_SIZE = 4;

    private static ApiServer instance;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final File seedFile;

    // ---- state: seed plus stores for what requests write (all guarded by "this") ----
    private JsonObject seed;
    private JsonObject version;                                   // latest app version
    private final List<JsonObject> orders = new ArrayList<>();    // storeOrder_takeOrder
    private int nextOrderId;
    private final Map<String, Set<String>> readTips = new HashMap<>();         // u -> tipIds read
    private final Map<String, JsonObject> gatewayAccounts = new LinkedHashMap<>(); // loginName -> account
    private final List<JsonObject> gatewaySessions = new ArrayList<>();        // portal logins
    private final Map<String, byte[]> imageCache = new HashMap<>();

    // ------------------------------------------------------------------------------------------
    // start / stop

    /** Starts the server once per JVM (port from -Dzbh.port, default 80) and returns it. */
    public static synchronized ApiServer startOnce() {
        if (instance == null) {
            try {
                instance = new ApiServer(Integer.getInteger("zbh.port", 80), findSeed());
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not start: " + e, e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = startOnce();
        System.out.println("stand-in server on 127.0.0.1:" + s.port() + ", seed " + s.seedFile);
        Thread.currentThread().join();
    }

    private ApiServer(int port, File seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
        http = HttpServer.create(new InetSocketAddress(System.getProperty("zbh.bind", "127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        http.stop(0);
        synchronized (ApiServer.class) {
            if (instance == this) instance = null;
        }
    }

    /** Reloads the seed and empties every store. */
    public synchronized void reset() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seedFile + ": " + e, e);
        }
        // seed-<area>.json beside seed.json add their top-level keys
        File[] more = seedFile.getAbsoluteFile().getParentFile().listFiles((d, n) -> n.startsWith("seed-") && n.endsWith(".json"));
        if (more != null) {
            for (File f : more) {
                try {
                    JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()),
                            StandardCharsets.UTF_8)).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : part.entrySet()) seed.add(e.getKey(), e.getValue());
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read seed " + f + ": " + e, e);
                }
            }
        }
        version = seed.getAsJsonObject("version").deepCopy();
        orders.clear();
        nextOrderId = 1;
        readTips.clear();
        gatewayAccounts.clear();
        gatewaySessions.clear();
        resetCircum();
        resetOffers();
        resetAccount();
        resetUserTab();
    }

    /** Orders stored so far (copies). */
    public synchronized List<JsonObject> orders() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) out.add(o.deepCopy());
        return out;
    }

    /** Marks a tip as read for user u (for couponInfo_view and tests). */
    public synchronized void markTipRead(String u, String tipId) {
        readTips.computeIfAbsent(u, k -> new HashSet<>()).add(tipId);
    }

    private static File findSeed() {
        String p = System.getProperty("zbh.seed");
        File[] candidates = p != null ? new File[] { new File(p) }
                : new File[] { new File("stubs/server/seed.json"), new File("seed.json") };
        for (File f : candidates) if (f.isFile()) return f;
        throw new IllegalStateException("seed.json not found (set -Dzbh.seed=<path> or run from the repo root)");
    }

    // ------------------------------------------------------------------------------------------
    // HTTP plumbing

    /** One request: path, method and the merged query/urlencoded-form parameters. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;
        /** Request Content-Type and Cookie headers (null when absent). */
        public String contentType, cookie;
        /** Set by an endpoint that answers with bytes instead of JSON; extra reply headers. */
        public byte[] raw;
        public String rawType;
        public final Map<String, String> replyHeaders = new LinkedHashMap<>();

        Req(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        /** Parameter value, or null when absent. */
        public String get(String name) {
            return params.get(name);
        }

        /** Trimmed parameter value, or "" when absent. */
        public String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public boolean has(String name) {
            return !str(name).isEmpty();
        }

        /** Integer parameter, or def when absent or not a number. */
        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 500;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getRawPath();
            Req r = new Req(ex.getRequestMethod(), URLDecoder.decode(path, "UTF-8"), body);
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            r.contentType = ctype;
            r.cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (ctype != null && ctype.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }

            if (r.path.startsWith(API_PREFIX)) {
                JsonObject reply = call(r.path.substring(API_PREFIX.length()), "", r);
                for (Map.Entry<String, String> h : r.replyHeaders.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
                status = r.raw != null ? send(ex, 200, r.rawType, r.raw) : json(ex, reply);
            } else if (r.path.startsWith(PORTAL_PREFIX)) {
                status = json(ex, call(r.path.substring(PORTAL_PREFIX.length()), "portal_", r));
            } else if (r.path.startsWith(ADMIN_PREFIX)) {
                status = json(ex, call(r.path.substring(ADMIN_PREFIX.length()), "admin_", r));
            } else if (r.path.startsWith(IMG_PREFIX) && r.path.endsWith(".png")) {
                String name = r.path.substring(IMG_PREFIX.length(), r.path.length() - 4);
                status = send(ex, 200, "image/png", image(name));
            } else if (r.path.startsWith(FILE_PREFIX) && file(r.path.substring(FILE_PREFIX.length())) != null) {
                status = send(ex, 200, "application/vnd.android.package-archive", file(r.path.substring(FILE_PREFIX.length())));
            } else if (r.path.startsWith(QR_PREFIX) && r.path.endsWith(".png")) {
                byte[] png = qrPng(r.path.substring(QR_PREFIX.length(), r.path.length() - 4));
                status = png == null ? notFound(ex) : send(ex, 200, "image/png", png);
            } else if (r.path.startsWith(PAGE_PREFIX)) {
                String html = page(r.path.substring(PAGE_PREFIX.length()));
                status = html == null ? notFound(ex)
                        : send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                status = notFound(ex);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            status = send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            System.out.println("[stand-in] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
            ex.close();
        }
    }

    /** Calls the handler method prefix+name; null when there is none. */
    private JsonObject call(String name, String prefix, Req r) throws Exception {
        // endpoint methods are exactly the names containing "_" (helpers have none)
        if (!(prefix + name).matches("[A-Za-z][A-Za-z0-9]*_[A-Za-z0-9_]+")
                || (prefix.isEmpty() && (name.startsWith("portal_") || name.startsWith("admin_")))) {
            return null;
        }
        Method m;
        try {
            m = ApiServer.class.getDeclaredMethod(prefix + name, Req.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
        if (m.getReturnType() != JsonObject.class) return null;
        synchronized (this) {
            try {
                return (JsonObject) m.invoke(this, r);
            } catch (InvocationTargetException e) {
                throw (Exception) e.getCause();
            }
        }
    }

    private int json(HttpExchange ex, JsonObject reply) throws IOException {
        if (reply == null) return notFound(ex);
        return send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private int notFound(HttpExchange ex) throws IOException {
        return send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        return status;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------------------------------
    // JSON helpers

    /** Envelope {code:200,msg,data}. */
    private static JsonObject ok(String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static JsonObject ok(JsonObject data) {
        return ok("成功", data);
    }

    /** Envelope {code,msg} for a refused request. */
    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** Gateway envelope: code is a String, "0" = success. */
    private static JsonObject gw(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** Builds an object from alternating keys and values (JsonElement, String, Number, Boolean or null). */
    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }

    /** Copies the given keys (JSON null when missing). */
    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.has(k) ? src.get(k).deepCopy() : JsonNull.INSTANCE);
        return o;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private List<JsonObject> list(String key) {
        return list(seed, key);
    }

    private static List<JsonObject> list(JsonObject parent, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = parent.getAsJsonArray(key);
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    private static JsonObject items(List<JsonObject> items) {
        JsonObject d = new JsonObject();
        d.add("items", array(items));
        return d;
    }

    // ------------------------------------------------------------------------------------------
    // seed look-ups

    private static String macKey(String mac) {
        return mac == null ? "" : mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
    }

    private JsonObject shopBySid(String sid) {
        for (JsonObject shop : list("shops")) if (s(shop, "sid").equals(sid)) return shop;
        return null;
    }

    private JsonObject shopBySellerCode(String code) {
        String key = macKey(code);
        if (key.isEmpty()) return null;
        for (JsonObject shop : list("shops")) if (macKey(s(shop, "sellerCode")).equals(key)) return shop;
        return null;
    }

    /** Shop from sid when given, else from sellerCode. */
    private JsonObject shopFor(Req r) {
        return r.has("sid") ? shopBySid(r.str("sid")) : shopBySellerCode(r.str("sellerCode"));
    }

    /** {shop, product} for a pid, or null. */
    private JsonObject[] product(int pid) {
        for (JsonObject shop : list("shops"))
            for (JsonObject p : list(shop, "products"))
                if (p.get("pid").getAsInt() == pid) return new JsonObject[] { shop, p };
        return null;
    }

    private JsonObject homeColumn(String tid) {
        for (JsonObject c : list("homeColumns")) if (s(c, "tid").equals(tid)) return c;
        return null;
    }

    private String productLink(int pid) {
        return "http://app-api.example" + PAGE_PREFIX + "product" + pid;
    }

    /** [lng, lat] from "lng,lat", or null when missing, unparsable or 0,0. */
    private static double[] lngLat(String s) {
        String[] p = s == null ? new String[0] : s.split(",");
        if (p.length != 2) return null;
        try {
            double lng = Double.parseDouble(p[0].trim()), lat = Double.parseDouble(p[1].trim());
            return lng == 0 && lat == 0 ? null : new double[] { lng, lat };
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    private static double distance(double[] a, double[] b) {
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]);
        double dLat = la2 - la1, dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }

    private static <T> List<T> page(List<T> all, int pageIndex, int size) {
        int from = Math.max(0, pageIndex) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ------------------------------------------------------------------------------------------
    // /shop/api endpoints: one method per endpoint name

    JsonObject baseData_apServer(Req r) {
        return ok(pick(seed.getAsJsonObject("gateway"), "apTestUrl", "apUrl"));
    }

    JsonObject baseData_checkVer(Req r) {
        int ver = r.intParam("ver", -1);
        if (ver < 0) return fail(400, "版本号参数错误");
        boolean typeMatches = !r.has("type") || r.str("type").equals(s(version, "type"));
        boolean newer = typeMatches && version.get("versionCode").getAsInt() > ver;
        JsonObject d = obj("link", newer ? version.get("link") : JsonNull.INSTANCE,
                "content", version.get("content"),
                "flag", version.get("flag"),
                "versionCode", version.get("versionCode"));
        return ok(newer ? "发现新版本" : "已是最新版本", d);
    }

    JsonObject couponInfo_newTips(Req r) {
        int count = 0;
        if (r.has("u")) {
            Set<String> read = readTips.getOrDefault(r.str("u"), new HashSet<>());
            for (JsonObject t : list("tips")) {
                if (r.has("typeId") && !s(t, "typeId").equals(r.str("typeId"))) continue;
                if (!read.contains(s(t, "tipId"))) count++;
            }
        }
        return ok(obj("isNew", String.valueOf(count), "num", String.valueOf(count)));
    }

    JsonObject baseData_advert(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list("adverts")) {
            if (r.has("adType") && !s(a, "adType").equals(r.str("adType"))) continue;
            if (r.has("ccid") && a.has("ccid") && !s(a, "ccid").equals(r.str("ccid"))) continue;
            out.add(pick(a, "img", "sid", "link"));
        }
        return ok(items(out));
    }

    JsonObject baseData_homeColumn(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("homeColumns")) out.add(pick(c, "tid", "type", "title", "img", "link", "linkModel"));
        JsonObject d = new JsonObject();
        d.add("columnList", array(out));
        return ok(d);
    }

    JsonObject shop_shopList(Req r) {
        final double[] here = lngLat(r.str("longAlt"));
        List<JsonObject> shops = list("shops");
        if (here != null) {
            shops.sort(Comparator.comparingDouble(sh -> {
                double[] at = lngLat(s(sh, "longAlt"));
                return at == null ? Double.MAX_VALUE : distance(here, at);
            }));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject shop : page(shops, r.intParam("pageIndex", 0), SHOP_PAGE_SIZE)) {
            JsonObject row = pick(shop, "sid", "shopTitle", "isCredit", "longAlt", "score", "shopType");
            JsonArray pros = new JsonArray();
            for (JsonObject p : list(shop, "products")) {
                pros.add(obj("productId", p.get("pid"), "productImg", p.get("imgUrl"), "productTitle", p.get("title"),
                        "productPrice", p.get("price"), "productContent", p.get("content")));
            }
            row.add("proList", pros);
            out.add(row);
        }
        JsonObject d = items(out);
        // "total" counts all the shops: the home loads more while it shows fewer.
        d.addProperty("total", shops.size());
        return ok(d);
    }

    JsonObject baseData_clockSet(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("clockSet")) out.add(pick(c, "clockId", "time", "frequency"));
        return ok(items(out));
    }

    JsonObject shop_basicInfo(Req r) {
        if (!r.has("sid") && !r.has("sellerCode")) return fail(400, "缺少商家参数");
        JsonObject shop = shopFor(r);
        if (shop == null) return fail(404, "商家不存在");
        JsonObject d = new JsonObject();
        d.add("obj", pick(shop, "sid", "shopLogo", "shopTitle", "score", "shopType", "isCredit", "isBuy", "isOpen"));
        return ok(d);
    }

    JsonObject shop_productList(Req r) {
        if (!r.has("sid") && !r.has("sellerCode")) return fail(400, "缺少商家参数");
        JsonObject shop = shopFor(r);
        if (shop == null) return fail(404, "商家不存在");
        Map<String, JsonArray> sections = new LinkedHashMap<>();
        for (JsonObject p : list(shop, "products")) {
            sections.computeIfAbsent(s(p, "lableTitle"), k -> new JsonArray())
                    .add(pick(p, "pid", "title", "imgUrl", "content", "price", "score"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonArray> e : sections.entrySet()) out.add(obj("lableTitle", e.getKey(), "list", e.getValue()));
        JsonObject d = items(out);
        d.add("proType", shop.get("proType"));
        return ok(d);
    }

    JsonObject storeProduct_view(Req r) {
        JsonObject[] found = product(r.intParam("pid", -1));
        if (found == null) return fail(404, "商品不存在");
        JsonObject p = found[1];
        int pid = p.get("pid").getAsInt();
        JsonArray recom = new JsonArray();
        for (JsonObject o : list(found[0], "products")) {
            if (o.get("pid").getAsInt() != pid)
                recom.add(obj("pid", o.get("pid"), "title", o.get("title"), "price", o.get("price"), "img", o.get("imgUrl")));
        }
        return ok(obj("obj", obj("pid", pid, "title", p.get("title"), "price", p.get("price"), "img", p.get("imgUrl"),
                        "content", p.get("content"), "link", productLink(pid)),
                "recomList", recom,
                "imgList", new JsonArray()));
    }

    JsonObject baseData_subAdvert(Req r) {
        JsonObject c = homeColumn(r.str("cateId"));
        List<JsonObject> out = new ArrayList<>();
        if (c != null) for (JsonObject a : list(c, "subAdverts")) out.add(pick(a, "img", "link"));
        return ok(items(out));
    }

    JsonObject round_columnProductList(Req r) {
        JsonObject c = homeColumn(r.str("cateId"));
        int columnType = r.intParam("columnType", -1);
        List<JsonObject> out = new ArrayList<>();
        if (c != null) {
            for (JsonObject p : list(c, "products"))
                if (p.get("columnType").getAsInt() == columnType) out.add(pick(p, "img", "title", "content", "link"));
        }
        return ok(items(out));
    }

    JsonObject storeOrder_takeOrder(Req r) {
        if (!r.has("deskNo")) return fail(400, "请输入桌号");
        JsonArray pitems;
        try {
            JsonElement e = JsonParser.parseString(r.str("pitems"));
            pitems = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            pitems = new JsonArray();
        }
        if (pitems.size() == 0) return fail(400, "请选择商品");
        String sid = null;
        double total = 0;
        JsonArray lines = new JsonArray();
        for (JsonElement e : pitems) {
            JsonObject it = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            int pid = it.has("pid") ? it.get("pid").getAsInt() : -1;
            int num = it.has("num") ? it.get("num").getAsInt() : 0;
            JsonObject[] found = product(pid);
            if (found == null) return fail(404, "商品不存在：" + pid);
            if (num <= 0) return fail(400, "商品数量错误");
            String shopSid = s(found[0], "sid");
            if (sid != null && !sid.equals(shopSid)) return fail(400, "只能选择同一商家的商品");
            sid = shopSid;
            double price = Double.parseDouble(s(found[1], "price"));
            total += price * num;
            lines.add(obj("pid", pid, "num", num, "title", found[1].get("title"), "price", found[1].get("price")));
        }
        int orderId = nextOrderId++;
        String totalText = String.format("%.2f", total);
        orders.add(obj("orderId", orderId, "u", r.get("u"), "sid", sid, "deskNo", r.str("deskNo"),
                "remarks", r.str("remarks"), "items", lines, "total", totalText,
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return ok("下单成功", obj("orderId", orderId, "total", totalText));
    }

    // ------------------------------------------------------------------------------------------
    // /portal: the venue gateway (apTestUrl). Replies {code:"0"|"1", msg}.

    /** Creates the gateway account, or sets its password when it exists (register / change password). */
    JsonObject portal_saveAppUserInfo(Req r) {
        String name = r.has("loginName") ? r.str("loginName") : r.str("nickname");
        if (name.isEmpty() || !r.has("loginPass")) return gw("1", "账号或密码不能为空");
        JsonObject acc = gatewayAccounts.get(name);
        if (acc == null) {
            gatewayAccounts.put(name, obj("loginName", name, "nickname", r.has("nickname") ? r.str("nickname") : name,
                    "loginPass", r.str("loginPass")));
            return gw("0", "保存成功");
        }
        acc.addProperty("loginPass", r.str("loginPass"));
        return gw("0", "修改成功");
    }

    /** Updates the account named by nickname: new password (loginPass) and/or new login name (loginName). */
    JsonObject portal_updateAppUserInfo(Req r) {
        String name = r.str("nickname");
        JsonObject acc = gatewayAccounts.get(name);
        if (acc == null) return gw("1", "账号不存在");
        if (!r.has("loginPass") && !r.has("loginName")) return gw("1", "没有要修改的内容");
        if (r.has("loginName") && !r.str("loginName").equals(name)) {
            if (gatewayAccounts.containsKey(r.str("loginName"))) return gw("1", "该号码已被使用");
            gatewayAccounts.remove(name);
            acc.addProperty("loginName", r.str("loginName"));
            acc.addProperty("nickname", r.str("loginName"));
            gatewayAccounts.put(r.str("loginName"), acc);
        }
        if (r.has("loginPass")) acc.addProperty("loginPass", r.str("loginPass"));
        return gw("0", "修改成功");
    }

    /** Portal login of a terminal at a venue AP (MACs without colons). */
    JsonObject portal_staLogin(Req r) {
        if (!r.has("loginName")) return gw("1", "请先登录周边惠账号");
        JsonObject acc = gatewayAccounts.get(r.str("loginName"));
        if (acc == null) return gw("1", "认证账号不存在");
        if (!s(acc, "loginPass").equals(r.str("loginPass"))) return gw("1", "认证密码错误");
        if (shopBySellerCode(r.str("wlanapmac")) == null) return gw("1", "未知的接入点");
        gatewaySessions.add(obj("loginName", r.str("loginName"), "wlanusermac", macKey(r.str("wlanusermac")),
                "wlanapmac", macKey(r.str("wlanapmac")), "wlanuserip", r.str("wlanuserip"),
                "wlanacip", r.str("wlanacip"), "wlanacname", r.str("wlanacname")));
        return gw("0", "认证成功");
    }

    // ------------------------------------------------------------------------------------------
    // /admin: test helpers, not called by the app

    /** Sets fields of the latest version record: versionCode, link, content, flag, type. */
    // ==========================================================================================
    // circum tab (round_*, roundThird_list): stores and endpoints
    // ==========================================================================================

    public static final int CIRCUM_LIKE_PAGE_SIZE = 4;
    public static final int CIRCUM_SHOP_PAGE_SIZE = 2;

    private void resetCircum() {
    }

    /** Categories of the circum tab (also read by the offers tab as {tid,title,img}). */
    JsonObject round_column(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("roundColumns")) out.add(pick(c, "tid", "type", "title", "img"));
        return ok(items(out));
    }

    JsonObject round_advertList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list("circumAdverts")) {
            if (r.has("adType") && !s(a, "adType").equals(r.str("adType"))) continue;
            out.add(pick(a, "tid", "imgUrl", "sid", "type"));
        }
        return ok(items(out));
    }

    /** Recommended products, paged; total counts them all. */
    JsonObject round_guessLikeList(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("circumLikes")) {
            JsonObject[] found = product(e.getAsInt());
            if (found == null) continue;
            JsonObject shop = found[0], p = found[1];
            all.add(obj("pid", s(p, "pid"), "title", p.get("title"), "content", p.get("content"), "price", p.get("price"),
                    "imgUrl", p.get("imgUrl"), "sid", shop.get("sid").getAsInt(), "shopTitle", shop.get("shopTitle"),
                    "productTitle", p.get("title"), "longAlt", shop.get("longAlt")));
        }
        JsonObject d = items(page(all, r.intParam("pageIndex", 0), CIRCUM_LIKE_PAGE_SIZE));
        d.addProperty("total", all.size());
        return ok(d);
    }

    /** Sub-categories of the column tid. */
    JsonObject round_typeList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : list("circumTypes")) if (s(t, "tid").equals(r.str("tid"))) out.add(pick(t, "title", "typeId"));
        return ok(items(out));
    }

    /** Shops of column typeId (and sub-category subTid), ord 0 as listed, 1 nearest first, 2 best score first. */
    JsonObject round_shopList(Req r) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject c : list("circumShops")) {
            if (!s(c, "typeId").equals(r.str("typeId"))) continue;
            if (r.has("subTid") && !s(c, "subTid").equals(r.str("subTid"))) continue;
            JsonObject shop = shopBySid(s(c, "sid"));
            if (shop != null && !shops.contains(shop)) shops.add(shop);
        }
        final double[] here = lngLat(r.str("longAlt"));
        if (r.str("ord").equals("1") && here != null) {
            shops.sort(Comparator.comparingDouble(sh -> {
                double[] at = lngLat(s(sh, "longAlt"));
                return at == null ? Double.MAX_VALUE : distance(here, at);
            }));
        } else if (r.str("ord").equals("2")) {
            shops.sort(Comparator.comparingDouble(sh -> -sh.get("score").getAsDouble()));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject shop : page(shops, r.intParam("pageIndex", 0), CIRCUM_SHOP_PAGE_SIZE)) {
            JsonObject row = pick(shop, "sid", "shopTitle", "longAlt", "score", "shopType", "isCredit");
            JsonArray pros = new JsonArray();
            for (JsonObject p : list(shop, "products")) {
                pros.add(obj("pid", s(p, "pid"), "imgUrl", p.get("imgUrl"), "title", p.get("title"),
                        "price", p.get("price"), "content", p.get("content")));
            }
            row.add("list", pros);
            out.add(row);
        }
        JsonObject d = items(out);
        d.addProperty("pageSize", CIRCUM_SHOP_PAGE_SIZE);
        return ok(d);
    }

    /** Links of a column type (third-level menu). */
    JsonObject roundThird_list(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : list("circumLinks")) if (s(l, "type").equals(r.str("type"))) out.add(pick(l, "img", "title", "content", "link"));
        return ok(items(out));
    }

    // ==========================================================================================
    // offers, tips, collect and coupons (couponInfo_*, collect_*, couponsSeller_*)
    // ==========================================================================================

    public static final String QR_PREFIX = "/qr/";

    private final Map<String, Set<String>> collectedTips = new HashMap<>();        // uid -> tipIds (type 5)
    private final Map<String, List<JsonObject>> couponLogs = new HashMap<>();      // uid -> collected coupons (type 4)
    private int nextCouponsLogId;

    private void resetOffers() {
        collectedTips.clear();
        couponLogs.clear();
        nextCouponsLogId = 1;
    }

    private int offersPageSize() {
        return seed.get("offersPageSize").getAsInt();
    }

    private JsonObject tip(String tipId) {
        for (JsonObject t : list("tips")) if (s(t, "tipId").equals(tipId)) return t;
        return null;
    }

    private JsonObject coupon(String key, String value) {
        for (JsonObject c : list("coupons")) if (s(c, key).equals(value)) return c;
        return null;
    }

    private String qrUrl(JsonObject coupon) {
        return "http://app-api.example" + QR_PREFIX + s(coupon, "key") + ".png";
    }

    JsonObject couponInfo_guessLikeList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : page(list("guessLike"), r.intParam("pageIndex", 0), offersPageSize())) {
            JsonObject t = tip(s(g, "tipId"));
            out.add(obj("pid", g.get("pid"), "title", t.get("title"), "content", t.get("content"),
                    "price", g.get("price"), "imgUrl", t.get("img")));
        }
        JsonObject d = items(out);
        d.addProperty("pageSize", offersPageSize());
        return ok(d);
    }

    /** Tips of typeId, paged; status "1" when user u has read the tip, else "0". */
    JsonObject couponInfo_tipsList(Req r) {
        Set<String> read = readTips.getOrDefault(r.str("u"), new HashSet<>());
        List<JsonObject> tips = new ArrayList<>();
        for (JsonObject t : list("tips")) if (s(t, "typeId").equals(r.str("typeId"))) tips.add(t);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : page(tips, r.intParam("pageIndex", 0), offersPageSize())) {
            JsonObject row = pick(t, "tipId", "title", "sendTitle", "time", "img");
            row.addProperty("status", read.contains(s(t, "tipId")) ? "1" : "0");
            out.add(row);
        }
        JsonObject d = items(out);
        d.addProperty("pageSize", offersPageSize());
        return ok(d);
    }

    /** A tip by tipId, or by the guess-like item infoSendId; marks it read for u. */
    JsonObject couponInfo_view(Req r) {
        String tipId = r.str("tipId");
        if (r.has("infoSendId")) {
            tipId = "";
            for (JsonObject g : list("guessLike")) if (s(g, "pid").equals(r.str("infoSendId"))) tipId = s(g, "tipId");
        }
        JsonObject t = tip(tipId);
        if (t == null) return fail(404, "信息不存在");
        JsonObject user = userByU(r.str("u"));
        if (user != null) markTipRead(r.str("u"), tipId);
        boolean coll = user != null && collectedTips.getOrDefault(s(user, "uid"), new HashSet<>()).contains(tipId);
        return ok(obj("obj", obj("tipId", tipId, "link", t.get("link"), "isCollect", coll ? "1" : "0")));
    }

    /** Type 5 collects a tip or, when collected, uncollects it; type 4 collects a coupon once. */
    JsonObject collect_coll(Req r) {
        if (userByUid(r.str("uid")) == null) return fail(401, "请先登录");
        String uid = r.str("uid"), id = r.str("itemId");
        if (r.str("type").equals("5")) {
            if (tip(id) == null) return fail(404, "信息不存在");
            Set<String> tips = collectedTips.computeIfAbsent(uid, k -> new java.util.LinkedHashSet<>());
            if (tips.remove(id)) return ok("取消收藏成功", obj("isCollect", "0"));
            tips.add(id);
            return ok("收藏成功", obj("isCollect", "1"));
        }
        if (!r.str("type").equals("4")) return fail(400, "收藏类型错误");
        JsonObject c = coupon("couponsId", id);
        if (c == null) return fail(404, "优惠券不存在");
        List<JsonObject> logs = couponLogs.computeIfAbsent(uid, k -> new ArrayList<>());
        for (JsonObject l : logs) if (s(l, "couponsId").equals(id)) return fail(400, "您已领取过该优惠券");
        logs.add(obj("couponsLogId", String.valueOf(nextCouponsLogId++), "couponsId", id));
        return ok("领取成功", new JsonObject());
    }

    /** The user's coupons grouped by shop (in order of first collect), a page of shops at a time. */
    JsonObject collect_couponsList(Req r) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        for (JsonObject l : couponLogs.getOrDefault(r.str("uid"), new ArrayList<>())) {
            JsonObject c = coupon("couponsId", s(l, "couponsId"));
            JsonObject shop = shops.computeIfAbsent(s(c, "sid"), sid -> obj("shopTitle", s(shopBySid(sid), "shopTitle"), "list", new JsonArray()));
            JsonObject row = pick(c, "sum", "lastSum", "validStartDate", "validEndDate", "template");
            row.addProperty("qRCodeUrl", qrUrl(c));
            row.addProperty("couponsLogId", s(l, "couponsLogId"));
            row.addProperty("status", s(c, "validEndDate").compareTo(today) < 0 ? "3" : "1");
            row.addProperty("useDate", "");
            shop.getAsJsonArray("list").add(row);
        }
        JsonObject d = items(page(new ArrayList<>(shops.values()), r.intParam("pageIndex", 0), offersPageSize()));
        d.addProperty("pageSize", offersPageSize());
        return ok(d);
    }

    /** The user's collected tips, newest collect first. */
    JsonObject collect_promotionList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (String tipId : collectedTips.getOrDefault(r.str("uid"), new HashSet<>())) {
            JsonObject t = tip(tipId);
            JsonObject shop = shopBySid(s(t, "sid"));
            out.add(0, obj("shopTitle", t.get("sendTitle"), "title", t.get("title"), "startTime", t.get("time"),
                    "endTime", t.get("time"), "shopLogo", shop == null ? "" : s(shop, "shopLogo"), "link", t.get("link")));
        }
        JsonObject d = items(page(out, r.intParam("pageIndex", 0), offersPageSize()));
        d.addProperty("pageSize", offersPageSize());
        return ok(d);
    }

    JsonObject couponsSeller_scanCoupons(Req r) {
        JsonObject c = coupon("key", r.str("key"));
        if (c == null) return fail(404, "无法识别的优惠券");
        JsonObject o = pick(c, "couponsId", "sum", "lastSum", "validStartDate", "validEndDate", "template");
        o.addProperty("shopTitle", s(shopBySid(s(c, "sid")), "shopTitle"));
        return ok(obj("obj", o));
    }

    /** /qr/<key>.png: the coupon key drawn as a QR code; null when no coupon has that key. */
    private synchronized byte[] qrPng(String key) throws Exception {
        if (coupon("key", key) == null) return null;
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(key, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ==========================================================================================
    // account (user_*, sms_send, baseData_checkCode, baseData_upfile, baseData_binding)
    // ==========================================================================================

    private final Map<String, JsonObject> users = new LinkedHashMap<>(); // loginName -> user
    private int nextUid;
    private final Map<String, String[]> smsCodes = new HashMap<>();    // mobile -> {type, code}
    private final Map<String, String> captchas = new HashMap<>();      // session cookie -> captcha text
    private final Map<String, byte[]> uploads = new HashMap<>();       // image name -> uploaded bytes
    private final java.util.Random random = new java.util.Random();
    private int nextSession;
    private String lastCaptcha;

    private void resetAccount() {
        users.clear();
        nextUid = 1;
        smsCodes.clear();
        captchas.clear();
        uploads.clear();
        lastCaptcha = null;
    }

    /** The session id in the request's ZBHSESSION cookie, or null. */
    private static String session(Req r) {
        Matcher m = Pattern.compile("ZBHSESSION=([^;\\s]+)").matcher(r.cookie == null ? "" : r.cookie);
        return m.find() ? m.group(1) : null;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** True when code is the SMS code last sent to mobile for the given type. */
    private boolean smsMatches(String mobile, String type, String code) {
        String[] sent = smsCodes.get(mobile);
        return sent != null && sent[0].equals(type) && sent[1].equals(code);
    }

    private JsonObject userReply(String msg, JsonObject user) {
        return ok(msg, obj("obj", pick(user, "uid", "u", "logo", "inviteCode", "cellPhone", "userName",
                "password", "loginName")));
    }

    /** A 4-digit captcha for the caller's session (a new session cookie when it has none), as a PNG. */
    JsonObject baseData_checkCode(Req r) throws IOException {
        String sid = session(r);
        if (sid == null) {
            sid = md5("session" + (nextSession++) + System.nanoTime());
            r.replyHeaders.put("Set-Cookie", "ZBHSESSION=" + sid + "; Path=/");
        }
        String code = digits(4);
        captchas.put(sid, code);
        lastCaptcha = code;
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 26));
        g.drawString(code, 14, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        r.raw = out.toByteArray();
        r.rawType = "image/png";
        return new JsonObject();
    }

    /** The captcha text last drawn (what the user reads off the image). */
    public synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    /** The SMS code last sent to mobile (what the user reads off the phone), or null. */
    public synchronized String smsCode(String mobile) {
        String[] sent = smsCodes.get(mobile);
        return sent == null ? null : sent[1];
    }

    /** type 1 register (checks the session's captcha), 2 find password, 3 change phone. */
    JsonObject sms_send(Req r) {
        String mobile = r.str("mobile"), type = r.str("type");
        if (!mobile.matches("1\\d{10}")) return fail(400, "手机号码格式不正确");
        boolean known = users.containsKey(mobile);
        if (type.equals("1")) {
            String code = captchas.get(String.valueOf(session(r)));
            if (code == null || !code.equals(r.str("chkCode"))) return fail(400, "图片验证码错误");
            if (known) return fail(400, "该手机号已注册");
        } else if (type.equals("2")) {
            if (!known) return fail(404, "该手机号未注册");
        } else if (type.equals("3")) {
            if (known) return fail(400, "该手机号已被使用");
        } else {
            return fail(400, "类型错误");
        }
        String code = digits(6);
        smsCodes.put(mobile, new String[] { type, code });
        return ok("验证码已发送", obj("mcode", code, "mobile", mobile));
    }

    JsonObject user_reg(Req r) {
        String name = r.str("loginName");
        if (users.containsKey(name)) return fail(400, "该手机号已注册");
        if (!smsMatches(name, "1", r.str("inpcode"))) return fail(400, "验证码错误");
        if (!r.has("password")) return fail(400, "请输入密码");
        smsCodes.remove(name);
        return userReply("注册成功", addUser(name, r.str("password")));
    }

    JsonObject user_retrievePwd(Req r) {
        JsonObject user = users.get(r.str("loginName"));
        if (user == null) return fail(404, "该手机号未注册");
        if (!smsMatches(r.str("loginName"), "2", r.str("inpcode"))) return fail(400, "验证码错误");
        if (!r.has("password")) return fail(400, "请输入密码");
        smsCodes.remove(r.str("loginName"));
        user.addProperty("password", r.str("password"));
        return ok("密码已重置", new JsonObject());
    }

    JsonObject user_info(Req r) {
        JsonObject user = userByU(r.str("u"));
        if (user == null) return fail(401, "请先登录");
        JsonObject o = pick(user, "trueName", "userName", "birthDay", "cellPhone", "password");
        o.add("img", user.get("logo"));
        o.addProperty("gender", user.has("gender") ? user.get("gender").getAsInt() : 0);
        return ok(obj("obj", o));
    }

    JsonObject user_save(Req r) {
        JsonObject user = userByU(r.str("u"));
        if (user == null) return fail(401, "请先登录");
        if (!r.has("trueName") || !r.has("userName") || !r.has("birthday")) return fail(400, "资料不完整");
        user.addProperty("trueName", r.str("trueName"));
        user.addProperty("userName", r.str("userName"));
        user.addProperty("gender", r.intParam("gender", 0));
        user.addProperty("birthDay", r.str("birthday"));
        if (r.has("img")) user.addProperty("logo", r.str("img"));
        return ok("保存成功", new JsonObject());
    }

    /** Multipart upload: stores the "head" part and answers the URL that serves it. */
    JsonObject baseData_upfile(Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType == null ? "" : r.contentType);
        byte[] head = null;
        if (b.find()) {
            String body = new String(r.body, StandardCharsets.ISO_8859_1), sep = "--" + b.group(1);
            for (String part : body.split(Pattern.quote(sep))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0 || !part.substring(0, end).matches("(?s).*name=\"head\".*")) continue;
                String data = part.substring(end + 4, Math.max(end + 4, part.length() - 2)); // less the CRLF before the next boundary
                head = data.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (head == null || head.length == 0) return fail(400, "请选择图片");
        String name = "head" + (uploads.size() + 1);
        uploads.put(name, head);
        return ok("上传成功", obj("logo", "http://app-api.example" + IMG_PREFIX + name + ".png"));
    }

    JsonObject baseData_binding(Req r) {
        JsonObject user = userByU(r.str("u"));
        if (user == null) return fail(401, "请先登录");
        if (!s(user, "password").equals(r.str("password"))) return fail(400, "密码错误");
        String phone = r.str("cellPhone");
        if (!smsMatches(phone, "3", r.str("inpcode"))) return fail(400, "验证码错误");
        if (users.containsKey(phone)) return fail(400, "该手机号已被使用");
        smsCodes.remove(phone);
        user.addProperty("cellPhone", phone);
        // the login name is the phone (user_reg): the account moves to the new one
        users.remove(s(user, "loginName"));
        user.addProperty("loginName", phone);
        users.put(phone, user);
        return ok("绑定成功", new JsonObject());
    }

    JsonObject user_changePwd(Req r) {
        JsonObject user = userByU(r.str("u"));
        if (user == null) return fail(401, "请先登录");
        if (!s(user, "password").equals(r.str("oldpassword"))) return fail(400, "原密码错误");
        if (!r.has("newpassword") || !r.str("newpassword").equals(r.str("repassword"))) return fail(400, "两次输入的密码不一致");
        user.addProperty("password", r.str("newpassword"));
        return ok("修改成功", new JsonObject());
    }

    /** Ends the session: the user's token u is replaced, so the old one no longer works. */
    JsonObject user_logout(Req r) {
        JsonObject user = users.get(r.str("loginName"));
        if (user == null || !s(user, "password").equals(r.str("password"))) return fail(400, "账号或密码错误");
        user.addProperty("u", md5(s(user, "loginName") + ":" + s(user, "uid") + ":" + System.nanoTime()));
        return ok("已退出", new JsonObject());
    }

    /** Lower-case hex MD5, as the app's MD5Util sends passwords. */
    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores a new user; password is the MD5 the app sends. */
    private JsonObject addUser(String loginName, String passwordMd5) {
        int uid = nextUid++;
        JsonObject u = obj("uid", String.valueOf(uid), "u", md5(loginName + ":" + uid + ":" + System.nanoTime()),
                "loginName", loginName, "password", passwordMd5, "cellPhone", loginName, "userName", loginName,
                "logo", "", "inviteCode", String.format("ZBH%04d", uid));
        users.put(loginName, u);
        return u;
    }

    /** The user whose token u is given, or null. */
    private JsonObject userByU(String u) {
        for (JsonObject user : users.values()) if (s(user, "u").equals(u)) return user;
        return null;
    }

    private JsonObject userByUid(String uid) {
        for (JsonObject user : users.values()) if (s(user, "uid").equals(uid)) return user;
        return null;
    }

    JsonObject user_login(Req r) {
        JsonObject user = users.get(r.str("loginName"));
        if (user == null || !s(user, "password").equals(r.str("password"))) return fail(400, "账号或密码错误");
        return userReply("登录成功", user);
    }

    // ==========================================================================================
    // user tab, messages and update (baseData_activity, _feedback, _notice*, _termsUser, _aboutus)
    // ==========================================================================================

    public static final String FILE_PREFIX = "/file/";

    private final List<JsonObject> feedbacks = new ArrayList<>();       // baseData_feedback
    private final Set<String> deletedNotices = new HashSet<>();         // baseData_noticeDelete
    private final Map<String, byte[]> files = new HashMap<>();          // /file/<name>, e.g. update packages

    private void resetUserTab() {
        feedbacks.clear();
        deletedNotices.clear();
        files.clear();
    }

    private JsonObject userTab(String key) {
        return seed.getAsJsonObject("userTab").getAsJsonObject(key);
    }

    private JsonObject notice(String noticeId) {
        for (JsonObject n : list(seed.getAsJsonObject("userTab"), "notices"))
            if (s(n, "noticeId").equals(noticeId) && !deletedNotices.contains(noticeId)) return n;
        return null;
    }

    JsonObject baseData_activity(Req r) {
        return ok(pick(userTab("activity"), "title", "link", "content"));
    }

    JsonObject baseData_termsUser(Req r) {
        return ok(pick(userTab("terms"), "link"));
    }

    JsonObject baseData_aboutus(Req r) {
        return ok(pick(userTab("aboutus"), "link"));
    }

    JsonObject baseData_feedback(Req r) {
        if (userByUid(r.str("uid")) == null) return fail(401, "请先登录");
        if (!r.has("content")) return fail(400, "意见为空");
        feedbacks.add(obj("uid", r.str("uid"), "content", r.str("content"),
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return ok("感谢您的反馈", new JsonObject());
    }

    JsonObject baseData_notice(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : list(seed.getAsJsonObject("userTab"), "notices"))
            if (!deletedNotices.contains(s(n, "noticeId"))) out.add(pick(n, "noticeId", "title", "link", "content"));
        return ok(items(out));
    }

    JsonObject baseData_noticeView(Req r) {
        JsonObject n = notice(r.str("noticeId"));
        if (n == null) return fail(404, "消息不存在");
        return ok(obj("obj", pick(n, "noticeId", "title", "link", "content")));
    }

    /** noticeId is a comma list, as the app sends it ("a,b,"). */
    JsonObject baseData_noticeDelete(Req r) {
        List<String> ids = new ArrayList<>();
        for (String id : r.str("noticeId").split(",")) if (notice(id.trim()) != null) ids.add(id.trim());
        if (ids.isEmpty()) return fail(400, "请选择要删除的消息");
        deletedNotices.addAll(ids);
        return ok("已删除" + ids.size() + "条消息", new JsonObject());
    }

    /** Bytes served at /file/name, or null. */
    private synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** Feedback stored so far (copies). */
    public synchronized List<JsonObject> feedbacks() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : feedbacks) out.add(o.deepCopy());
        return out;
    }

    /** Publishes a new version whose link serves the given package bytes; returns the link. */
    public synchronized String publishVersion(int versionCode, int flag, byte[] apk) {
        String name = "zbhui-" + versionCode + ".apk";
        files.put(name, apk.clone());
        String link = "http://app-api.example" + FILE_PREFIX + name;
        version.addProperty("versionCode", versionCode);
        version.addProperty("flag", flag);
        version.addProperty("link", link);
        return link;
    }

    // ==========================================================================================
    // test helpers (/admin)
    // ==========================================================================================

    JsonObject admin_version(Req r) {
        if (r.has("versionCode")) version.addProperty("versionCode", r.intParam("versionCode", 1));
        if (r.has("flag")) version.addProperty("flag", r.intParam("flag", 0));
        for (String k : new String[] { "link", "content", "type" }) if (r.has(k)) version.addProperty(k, r.str(k));
        return ok(version.deepCopy());
    }

    /** Makes an account (loginName, plain password) as registration would, for tests; returns a copy. */
    public synchronized JsonObject account(String loginName, String password) {
        return addUser(loginName, md5(password)).deepCopy();
    }

    JsonObject admin_reset(Req r) {
        reset();
        return ok("已重置", new JsonObject());
    }

    JsonObject admin_state(Req r) {
        JsonArray sessions = new JsonArray();
        for (JsonObject o : gatewaySessions) sessions.add(o.deepCopy());
        JsonObject accounts = new JsonObject();
        for (Map.Entry<String, JsonObject> e : gatewayAccounts.entrySet()) accounts.add(e.getKey(), e.getValue().deepCopy());
        return ok(obj("orders", array(orders()), "gatewayAccounts", accounts, "gatewaySessions", sessions,
                "readTips", gson.toJsonTree(readTips), "version", version.deepCopy()));
    }

    // ------------------------------------------------------------------------------------------
    // /img and /page

    /** A 64x64 PNG in a colour derived from the name. */
    private synchronized byte[] image(String name) throws IOException {
        byte[] cached = uploads.containsKey(name) ? uploads.get(name) : imageCache.get(name);
        if (cached != null) return cached;
        int h = name.hashCode();
        Color c = Color.getHSBColor((h & 0xFFFF) / 65536f, 0.45f + ((h >>> 16) & 0xFF) / 1020f, 0.85f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        imageCache.put(name, out.toByteArray());
        return out.toByteArray();
    }

    private static final Pattern PRODUCT_PAGE = Pattern.compile("product(\\d+)");

    /**
     * HTML for /page/name: from seed "pages", from a product ("product<pid>"), or from the seed
     * object whose link is .../page/name. Null when nothing matches.
     */
    private synchronized String page(String name) {
        String title = null, content = null;
        JsonObject pages = seed.getAsJsonObject("pages");
        Matcher m = PRODUCT_PAGE.matcher(name);
        if (pages != null && pages.has(name)) {
            title = s(pages.getAsJsonObject(name), "title");
            content = s(pages.getAsJsonObject(name), "content");
        } else if (m.matches() && product(Integer.parseInt(m.group(1))) != null) {
            JsonObject p = product(Integer.parseInt(m.group(1)))[1];
            title = s(p, "title");
            content = s(p, "content") + " ￥" + s(p, "price");
        } else {
            JsonObject o = findLinked(seed, PAGE_PREFIX + name);
            if (o != null) {
                title = o.has("title") ? s(o, "title") : s(o, "shopTitle");
                content = s(o, "content");
            }
        }
        if (title == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>"
                + "<body><h1>" + esc(title) + "</h1><p>" + esc(content) + "</p></body></html>";
    }

    /** First object in the tree whose "link" ends with the given path. */
    private static JsonObject findLinked(JsonElement e, String pathEnd) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            JsonElement link = o.get("link");
            if (link != null && link.isJsonPrimitive() && link.getAsString().endsWith(pathEnd)) return o;
            for (Map.Entry<String, JsonElement> c : o.entrySet()) {
                JsonObject f = findLinked(c.getValue(), pathEnd);
                if (f != null) return f;
            }
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                JsonObject f = findLinked(c, pathEnd);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }
}
