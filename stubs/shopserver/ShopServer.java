/*
 * Stand-in for the shop's HTTP API server and its image hosts (the api.*.example and image hosts
 * the app names), which can't be had. A small working replacement on the JDK's
 * com.sun.net.httpserver: it routes by URL path whatever the host (the app reaches it through the
 * http.proxyHost / http.proxyPort setting) and does the real work over an in-memory store seeded
 * from seed.txt beside this file; img/ holds the plain placeholder images of the seeded paths.
 * The SMS gateway is stood in for by the log: a generated code is printed there.
 * The payment provider is not rebuilt: PayOrder hands out a pay string and the order stays
 * unpaid; only confirmPayment (called by tests) marks a sub-order paid.
 *
 * Alone: java stubs/shopserver/ShopServer.java [port]   (from the project root)
 * In-process: ShopServer.start(0) returns the port; reset() reloads the seed; stop().
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class ShopServer {
    private static HttpServer server;
    private static Store db;

    // ---------------------------------------------------------------- start, stop, test hooks

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) return server.getAddress().getPort();
        db = new Store(dataDir());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ShopServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        log("listening on 127.0.0.1:" + server.getAddress().getPort());
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Drops every change and reloads the seed. */
    public static synchronized void reset() {
        db = new Store(dataDir());
    }

    /** The last SMS code generated for a phone number (also printed to the log). */
    public static synchronized String smsCode(String phone) {
        return db.codes.get(phone);
    }

    /** The payment provider's confirmation, for tests only: sub-order 1 (unpaid) becomes 2 (paid). */
    public static synchronized boolean confirmPayment(String subOrderId) {
        Row s = db.byId("sub", subOrderId);
        if (s == null || s.i("status") != 1) return false;
        s.set("status", 2);
        return true;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private static File dataDir() {
        String d = System.getProperty("shopserver.dir");
        if (d != null) return new File(d);
        File f = new File("stubs/shopserver");
        return f.isDirectory() ? f : new File(".");
    }

    static void log(String s) {
        System.out.println("[ShopServer] " + s);
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/")) {
                Req r = new Req(ex, body);
                String[] seg = path.split("/");
                String key = seg.length > 3 ? seg[2] + "/" + seg[3] : path;
                Map<String, Object> env;
                synchronized (ShopServer.class) {
                    env = call(key, r);
                }
                log(ex.getRequestMethod() + " " + key + " -> ret " + env.get("ret"));
                send(ex, 200, "application/json; charset=utf-8", Json.write(env).getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] img;
                synchronized (ShopServer.class) {
                    img = db.images.get(path);
                }
                if (img == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", img);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A failure answered in the envelope: ret code and a readable Result. */
    static class Fail extends RuntimeException {
        final int ret;
        final Object content;

        Fail(int ret, String msg) {
            this(ret, msg, "");
        }

        Fail(int ret, String msg, Object content) {
            super(msg);
            this.ret = ret;
            this.content = content;
        }
    }

    private static Map<String, Object> call(String key, Req r) {
        Object content;
        int ret = 0;
        String result = "操作成功";
        try {
            content = new Api(db, r).route(key);
        } catch (Fail f) {
            ret = f.ret;
            result = f.getMessage();
            content = f.content;
        }
        return o("ret", ret, "Success", ret == 0, "Result", result, "Content", content);
    }

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Request parameters by case-insensitive name; "K[i]" keys and repeated keys collect into lists. */
    static class Req {
        final Map<String, List<String>> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final List<byte[]> files = new ArrayList<>();

        Req(HttpExchange ex, byte[] body) throws IOException {
            parseForm(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            else parseForm(new String(body, StandardCharsets.UTF_8));
        }

        void add(String k, String v) {
            k = k.replaceAll("\\[\\d*\\]$", "");
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        void parseForm(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                if (eq < 0) continue;
                add(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }

        void parseMultipart(byte[] b, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
            int pos = indexOf(b, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;
                int next = indexOf(b, delim, start);
                if (next < 0 || start >= b.length) break;
                int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, headEnd + 4, next - 2);
                String name = attr(head, "name");
                if (head.contains("filename=")) files.add(data);
                else add(name, new String(data, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        static String attr(String head, String a) {
            int i = head.indexOf(" " + a + "=\"");
            if (i < 0) i = head.indexOf(";" + a + "=\"");
            if (i < 0) return "";
            int s = i + a.length() + 3;
            return head.substring(s, head.indexOf('"', s));
        }

        static int indexOf(byte[] b, byte[] p, int from) {
            outer:
            for (int i = from; i <= b.length - p.length; i++) {
                for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
                return i;
            }
            return -1;
        }

        boolean has(String k) {
            return params.containsKey(k) && !s(k).isEmpty();
        }

        String s(String k) {
            List<String> v = params.get(k);
            return v == null || v.isEmpty() ? "" : v.get(0).trim();
        }

        int i(String k) {
            return (int) d(k);
        }

        double d(String k) {
            return num(s(k));
        }

        boolean b(String k) {
            return s(k).equalsIgnoreCase("true") || s(k).equals("1");
        }

        /** Repeated keys, K[i] keys, "[a, b]" or "a,b". */
        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            List<String> v = params.get(k);
            if (v == null) return out;
            for (String s : v) {
                s = s.trim();
                if (s.startsWith("[") && s.endsWith("]")) s = s.substring(1, s.length() - 1);
                for (String part : s.split(",")) if (!part.trim().isEmpty()) out.add(part.trim());
            }
            return out;
        }
    }

    // ---------------------------------------------------------------- store

    /** A number as the app or the seed writes it; 0 when there is none. */
    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static class Row extends LinkedHashMap<String, String> {
        String s(String k) {
            String v = get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            return (int) d(k);
        }

        double d(String k) {
            return num(s(k));
        }

        Row set(String k, Object v) {
            put(k, v == null ? "" : v instanceof Double ? num((Double) v) : String.valueOf(v));
            return this;
        }
    }

    /** Tables of rows seeded from seed.txt ("table|key=value|..."), uploaded images, SMS codes. */
    static class Store {
        final Map<String, List<Row>> tables = new HashMap<>();
        final Map<String, Integer> maxId = new HashMap<>();
        final Map<String, byte[]> images = new HashMap<>();
        final Map<String, String> codes = new HashMap<>();
        final Map<String, String> tokens = new HashMap<>();
        final Set<String> usedSigns = new HashSet<>();
        final String secret = Long.toHexString(new Random().nextLong());

        Store(File dir) {
            try {
                for (String line : Files.readAllLines(new File(dir, "seed.txt").toPath(), StandardCharsets.UTF_8)) {
                    if (line.trim().isEmpty() || line.startsWith("#")) continue;
                    String[] f = line.split("\\|");
                    Row r = new Row();
                    for (int i = 1; i < f.length; i++) {
                        int eq = f[i].indexOf('=');
                        r.put(f[i].substring(0, eq).trim(), f[i].substring(eq + 1).trim());
                    }
                    insert(f[0].trim(), r);
                }
                File[] imgs = new File(dir, "img").listFiles();
                for (int i = 0; imgs != null && i < imgs.length; i++)
                    images.put("/img/" + imgs[i].getName(), Files.readAllBytes(imgs[i].toPath()));
            } catch (IOException e) {
                throw new RuntimeException("seed data not found in " + dir.getAbsolutePath(), e);
            }
            for (Row p : all("product")) if (where("sku", "product", p.s("id")).isEmpty())
                insert("sku", row("product", p.s("id"), "props", "", "name", "", "price", p.s("price"), "qty", p.s("stock")));
            for (Row s : all("sub")) Api.fillSeedOrder(this, s);
        }

        List<Row> all(String t) {
            return tables.computeIfAbsent(t, x -> new ArrayList<>());
        }

        Row byId(String t, Object id) {
            for (Row r : all(t)) if (r.s("id").equals(String.valueOf(id))) return r;
            return null;
        }

        List<Row> where(String t, Object... kv) {
            List<Row> out = new ArrayList<>();
            outer:
            for (Row r : all(t)) {
                for (int i = 0; i < kv.length; i += 2) if (!r.s((String) kv[i]).equals(String.valueOf(kv[i + 1]))) continue outer;
                out.add(r);
            }
            return out;
        }

        Row first(String t, Object... kv) {
            List<Row> l = where(t, kv);
            return l.isEmpty() ? null : l.get(0);
        }

        Row insert(String t, Row r) {
            int id = r.i("id");
            if (id == 0) r.put("id", String.valueOf(id = maxId.getOrDefault(t, 0) + 1));
            maxId.put(t, Math.max(id, maxId.getOrDefault(t, 0)));
            all(t).add(r);
            return r;
        }

        static Row row(Object... kv) {
            Row r = new Row();
            for (int i = 0; i < kv.length; i += 2) r.set((String) kv[i], kv[i + 1]);
            return r;
        }

        String saveImage(byte[] data, String ext) {
            String path = "/upload/" + (images.size() + 1) + "_" + Long.toHexString(System.nanoTime()) + ext;
            images.put(path, data);
            return path;
        }
    }

    static String num(double d) {
        return BigDecimal.valueOf(d).toPlainString();
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    // ---------------------------------------------------------------- the endpoints

    static class Api {
        final Store db;
        final Req r;

        Api(Store db, Req r) {
            this.db = db;
            this.r = r;
        }

        Object route(String key) {
            switch (key) {
                // account, market
                case "Login/UserLogin": return login();
                case "Reg/VerificationCode": return verificationCode();
                case "Reg/Registered": return register();
                case "Member/UpUserInfo": return upUserInfo();
                case "Member/GetMemberOrders": return subOrders(db.where("sub", "member", member().s("id")), 0);
                case "Farmer/FarmerList": return farmers();
                // browsing
                case "Home/GetGoodsList": return goodsList();
                case "Home/GetGoodsType": return classes(0);
                case "Home/GetGoodsTypeList": return classes(r.i("Parent_ClassID"));
                case "Home/GetGoodsDetail": return goodsDetail();
                case "Member/AddBrowsedGoodsRecord": return addFootprint();
                case "Member/AddCollectedGoods": return toggleFavourite();
                case "Shop/GetShopClassList": return shopClasses();
                case "Shop/GetShopList": return shopList();
                case "Shop/GetMainShopClassType": return mainShopClassTypes();
                case "Shop/GetMainShopProductList": return shopProducts();
                case "News/GetNewsList": return news();
                // regions, addresses
                case "Member/GetProvinceList": return areas("0");
                case "Member/GetCityList":
                case "Member/GetDistrictList": return areas(r.s("pid"));
                case "Member/AddShippingAddr": return saveAddress(null);
                case "Member/UpdateShippingAddr": return saveAddress(address(r.s("AddrID")));
                case "Member/GetAllShippingAddr": return addresses();
                case "Member/SetDefaultAddr": return setDefaultAddress();
                case "Member/DeleteShippingAddr": return deleteAddress();
                case "Member/GetShippingAddress": return addrJson(address(r.s("AddrID")));
                // cart, checkout, buyer orders
                case "ShoppingCart/AddToMyShoppingCart": return addToCart();
                case "ShoppingCart/GetShoppingCart": return cart();
                case "ShoppingCart/DeleteFromMyShoppingCart": return deleteFromCart();
                case "ShoppingCart/CreateConfirmOrderByCart": return confirmFromCart();
                case "ShoppingCart/PayCreateConfirmOrderByCart": return confirmBuyNow();
                case "ShoppingCart/GetConfirmOrder": return confirmPage();
                case "ShoppingCart/SubmitOrder": return submitOrder();
                case "ShoppingCart/IsTransPort": return isTransport();
                case "Order/GetOrderList": return buyerOrders();
                case "Order/CloseOrder": return setStatus(buyerSub(), 1, 6, "只能取消待付款订单");
                case "Order/SuccessOrder": return setStatus(buyerSub(), 3, 7, "只能确认待收货订单");
                case "Order/PayOrder": return payOrder();
                // favourites, footprints
                case "Member/GetCollectedGoodsDetail": return favourites();
                case "Member/DeleteCollectedGoods": return delete("fav", db.byId("fav", r.s("ID")));
                case "Member/DeleteAllCollectedGoods": return deleteAll("fav");
                case "Member/GetBrowsedGoodsDetail": return footprints();
                case "Member/DeleteAllBrowsedGoodsDetail": return deleteAll("foot");
                default: return Seller.route(this, key);
            }
        }

        // -------- helpers

        Row member() {
            Row m = db.byId("member", r.s("MemberID"));
            if (m == null) throw new Fail(2, "请先登录");
            return m;
        }

        Row product(String id) {
            Row p = db.byId("product", id);
            if (p == null) throw new Fail(5, "商品不存在");
            return p;
        }

        boolean onSale(Row p) {
            Row shop = db.byId("shop", p.s("shop"));
            return p.i("state") == 1 && shop != null && shop.i("status") == 1;
        }

        int parentOf(int classId) {
            Row c = db.byId("class", classId);
            return c == null ? -1 : c.i("parent");
        }

        int topClass(Row p) {
            int parent = parentOf(p.i("class"));
            return parent > 0 ? parent : p.i("class");
        }

        String classPath(int classId) {
            int parent = parentOf(classId);
            return parent > 0 ? parent + "," + classId : String.valueOf(classId);
        }

        String className(int classId) {
            Row c = db.byId("class", classId);
            return c == null ? "" : c.s("name");
        }

        int shopSales(Row shop) {
            int n = 0;
            for (Row p : db.where("product", "shop", shop.s("id"))) n += p.i("sold");
            return n;
        }

        /** One page of a list (PageIndex from 1, PageSize); an empty page is ret 5. */
        List<Object> page(List<?> items) {
            int size = r.i("PageSize") > 0 ? r.i("PageSize") : 10, index = Math.max(1, r.i("PageIndex"));
            int from = (index - 1) * size;
            if (from >= items.size()) throw new Fail(5, "没有更多数据", new ArrayList<>());
            return new ArrayList<Object>(items.subList(from, Math.min(items.size(), from + size)));
        }

        Object delete(String table, Row row) {
            if (row == null) throw new Fail(5, "记录不存在");
            db.all(table).remove(row);
            return "";
        }

        Object deleteAll(String table) {
            db.all(table).removeAll(db.where(table, "member", member().s("id")));
            return "";
        }

        // -------- account, market

        Object login() {
            Row m = db.first("member", "phone", r.s("PhoneNo"));
            if (m == null || !m.s("pwd").equals(r.s("Password"))) throw new Fail(2, "手机号或密码错误");
            String token = Long.toHexString(new Random().nextLong());
            db.tokens.put(token, m.s("id"));
            return o("Token", token, "MemberID", m.s("id"), "LoginMessage", "登录成功", "RealName", m.s("name"),
                    "HeadImgPath", m.s("head"), "Sex", m.s("sex"));
        }

        Object verificationCode() {
            String phone = r.s("phoneNo");
            if (!phone.matches("1\\d{10}")) throw new Fail(1, "请输入正确的手机号");
            if (db.first("member", "phone", phone) != null) throw new Fail(4, "该手机号已注册");
            String code = String.format("%06d", new Random().nextInt(1000000));
            db.codes.put(phone, code);
            log("SMS to " + phone + ": verification code " + code);
            return "";
        }

        Object register() {
            String phone = r.s("PhoneNo");
            if (!r.s("Code").equals(db.codes.get(phone)) || r.s("Code").isEmpty()) throw new Fail(1, "验证码错误");
            if (r.s("Pwd").length() < 6 || !r.s("Pwd").equals(r.s("Pwd_c"))) throw new Fail(1, "两次密码不一致或少于6位");
            if (db.first("member", "phone", phone) != null) throw new Fail(4, "该手机号已注册");
            db.codes.remove(phone);
            db.insert("member", Store.row("phone", phone, "pwd", r.s("Pwd"), "name", phone, "sex", "", "head", ""));
            return "";
        }

        Object upUserInfo() {
            Row m = member();
            if (r.has("RealName")) m.set("name", r.s("RealName"));
            if (r.has("Sex")) m.set("sex", r.s("Sex"));
            if (!r.files.isEmpty()) m.set("head", db.saveImage(r.files.get(0), ".jpg"));
            return m.s("head");
        }

        Object farmers() {
            List<Object[]> list = new ArrayList<>();
            for (Row f : db.all("farmer"))
                list.add(new Object[]{distance(r.d("lat"), r.d("lng"), f.d("lat"), f.d("lng")), f});
            list.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
            List<Object> out = new ArrayList<>();
            for (Object[] e : list) {
                Row f = (Row) e[1];
                out.add(o("FarmerID", f.i("id"), "FarmerName", f.s("name"), "Address", f.s("address"), "Logo", f.s("logo"),
                        "Lng_baidu", f.s("lng"), "Lat_baidu", f.s("lat"), "Tel", f.s("tel"), "Manager", f.s("manager"),
                        "ManagerPhone", f.s("managerPhone"), "CreateTime", f.s("created"), "UpdateTime", f.s("created"),
                        "IsDeleted", false, "FarmerInfo", f.s("info"), "BoothNumber", f.s("booth"),
                        "Distance", (int) Math.round((Double) e[0]), "s_Shops", "", "UrlPrefix", "", "nmsc_FarmerStaffs", "",
                        "SendScope", f.i("scope")));
            }
            return out;
        }

        // -------- browsing

        Map<String, Object> card(Row p) {
            Row shop = db.byId("shop", p.s("shop"));
            return o("ProductID", p.s("id"), "ProductName", p.s("name"), "Pic", p.s("pic"), "SaleAmount", p.i("sold"),
                    "RealPrice", money(p.d("price")), "MarketPrice", money(p.d("market")), "ShopID", p.s("shop"),
                    "s_Shop", o("ShopID", shop.i("id"), "ShopName", shop.s("name")));
        }

        Object goodsList() {
            int farmer = r.i("FarmerID"), sort = r.i("SearchSortEnum");
            String path = r.s("ClassPath"), name = r.s("ProductName");
            List<Row> list = new ArrayList<>();
            for (Row p : db.all("product")) {
                if (!onSale(p)) continue;
                if (farmer != 0 && db.byId("shop", p.s("shop")).i("farmer") != farmer) continue;
                if (!path.isEmpty() && !(classPath(p.i("class")) + ",").startsWith(path + ",")) continue;
                if (!name.isEmpty() && !p.s("name").contains(name)) continue;
                list.add(p);
            }
            list.sort((a, b) -> sort == 1 ? b.i("sold") - a.i("sold") : sort == 2 ? Double.compare(a.d("price"), b.d("price"))
                    : sort == 4 ? b.s("created").compareTo(a.s("created")) : b.i("rec") != a.i("rec") ? b.i("rec") - a.i("rec") : a.i("id") - b.i("id"));
            List<Object> out = new ArrayList<>();
            for (Object p : page(list)) out.add(card((Row) p));
            return out;
        }

        Object classes(int parent) {
            List<Object> out = new ArrayList<>();
            for (Row c : db.where("class", "parent", parent))
                out.add(o("ClassID", c.i("id"), "ClassName", c.s("name"), "ClassPath", classPath(c.i("id")), "Parent_ClassID", parent));
            return out;
        }

        Object goodsDetail() {
            Row p = product(r.s("GoodsID"));
            if (!onSale(p)) throw new Fail(5, "商品已下架");
            p.set("views", p.i("views") + 1);
            Row shop = db.byId("shop", p.s("shop"));
            List<Row> skus = db.where("sku", "product", p.s("id"));
            List<Object> skuList = new ArrayList<>(), groups = new ArrayList<>(), pics = new ArrayList<>();
            for (Row s : skus)
                skuList.add(o("SkuID", s.s("id"), "Properties", s.s("props"), "SkuDesc", s.s("name").isEmpty() ? p.s("name") : s.s("name").replace(';', ' '),
                        "PerPrice", s.d("price"), "MaxQuantity", s.i("qty")));
            String[] order = skus.isEmpty() || skus.get(0).s("props").isEmpty() ? new String[0] : skus.get(0).s("props").split(";");
            for (int g = 0; g < order.length; g++) {
                String ext = order[g].split(":")[0];
                Map<String, Map<String, Object>> values = new LinkedHashMap<>();
                for (Row s : skus) {
                    String[] pairs = s.s("props").split(";"), names = s.s("name").split(";");
                    String pev = pairs[g].split(":")[1];
                    Map<String, Object> v = values.get(pev);
                    if (v == null) {
                        Row ev = db.byId("evalue", pev);
                        values.put(pev, v = o("ExtendedValue", ev != null ? ev.s("value") : g < names.length ? names[g] : pev, "PEVID", pev, "IsOutOfStock", true));
                    }
                    if (s.i("qty") > 0) v.put("IsOutOfStock", false);
                }
                Row e = db.byId("ext", ext);
                groups.add(o("ExtendedName", e == null ? "规格" : e.s("name"), "SkuDic", new ArrayList<Object>(values.values())));
            }
            for (String img : p.s("imgs").split(",")) if (!img.isEmpty()) pics.add(img);
            if (pics.isEmpty() && !p.s("pic").isEmpty()) pics.add(p.s("pic"));
            boolean collected = db.first("fav", "member", r.s("MemberID"), "product", p.s("id")) != null;
            List<Object> reviews = new ArrayList<>();
            for (Row v : db.where("review", "product", p.s("id"))) {
                Row m = db.byId("member", v.s("member"));
                reviews.add(o("HeadImgPath", m.s("head"), "NickName", m.s("name"), "CreateDt", v.s("created"), "Evaluation", v.s("text")));
            }
            return o("ProductName", p.s("name"), "IsGoodsCollected", collected, "MarketPrice", p.d("market"), "RealPrice", p.d("price"),
                    "Amount", p.i("stock"), "SaleAmount", p.i("sold"), "ViewCount", p.i("views"), "EvaluationCount", reviews.size(),
                    "DefaultPic", p.s("pic"), "Info", p.s("info"), "DistributionPrice", p.d("freight"), "PicList", pics,
                    "ProductSkuList", skuList, "ProductSkuDetailList", groups,
                    "ProductShop", o("ShopID", shop.s("id"), "LogoPic", shop.s("logo"), "ShopName", shop.s("name"), "SoldCount", String.valueOf(shopSales(shop))),
                    "MemberEvaluation", o("EvaluationSummaryList", reviews));
        }

        Row skuOf(Row p, String skuId) {
            Row s = db.byId("sku", skuId);
            if (s == null || !s.s("product").equals(p.s("id"))) throw new Fail(1, "请选择商品规格");
            return s;
        }

        Object addFootprint() {
            Row m = member(), p = product(r.s("GoodsID"));
            Row f = db.first("foot", "member", m.s("id"), "product", p.s("id"));
            if (f == null) f = db.insert("foot", Store.row("member", m.s("id"), "product", p.s("id"), "first", now(), "count", 0));
            f.set("sku", r.s("skuID")).set("last", now()).set("count", f.i("count") + 1);
            return "";
        }

        Object toggleFavourite() {
            Row m = member(), p = product(r.s("GoodsID"));
            Row f = db.first("fav", "member", m.s("id"), "product", p.s("id"));
            if (f != null) db.all("fav").remove(f);
            else db.insert("fav", Store.row("member", m.s("id"), "product", p.s("id"), "sku", r.s("skuID"), "created", now()));
            return "";
        }

        Object shopClasses() {
            List<Object> out = new ArrayList<>();
            for (Row c : db.where("class", "parent", 0)) out.add(o("CatID", c.i("id"), "CatName", c.s("name")));
            return out;
        }

        Object shopList() {
            int farmer = r.i("FarmerID"), cat = r.i("CatID"), sort = r.i("SearchShopListSortEnum");
            List<Row> list = new ArrayList<>();
            for (Row s : db.where("shop", "status", 1))
                if ((farmer == 0 || s.i("farmer") == farmer) && (cat == 0 || s.i("cat") == cat)) list.add(s);
            list.sort((a, b) -> sort == 1 ? shopSales(b) - shopSales(a) : sort == 2 ? b.i("id") - a.i("id") : a.i("id") - b.i("id"));
            List<Object> out = new ArrayList<>();
            for (Object o : page(list)) {
                Row s = (Row) o;
                out.add(o("ShopID", s.i("id"), "SaleCount", shopSales(s), "ShopName", s.s("name"), "ShopLogo", s.s("logo")));
            }
            return out;
        }

        /** The second-level product classes: the app sends no ShopID, and products carry these as CustomCatId. */
        Object mainShopClassTypes() {
            List<Object> out = new ArrayList<>();
            for (Row c : db.all("class"))
                if (c.i("parent") > 0) out.add(o("CustomCatID", c.i("id"), "CustomCatName", c.s("name"), "ParentID", c.i("parent")));
            return out;
        }

        Object shopProducts() {
            int cat = r.i("CustomCatId");
            List<Row> list = new ArrayList<>();
            for (Row p : db.where("product", "shop", r.s("ShopID")))
                if (onSale(p) && (cat == 0 || p.i("class") == cat || topClass(p) == cat)) list.add(p);
            list.sort((a, b) -> b.i("rec") != a.i("rec") ? b.i("rec") - a.i("rec") : a.i("id") - b.i("id"));
            List<Object> out = new ArrayList<>();
            for (Object p : page(list)) out.add(card((Row) p));
            return out;
        }

        Object news() {
            List<Object> out = new ArrayList<>();
            for (Row n : db.where("news", "type", r.s("TypeId")))
                out.add(o("Title", n.s("title"), "NewsImg", n.s("img"), "NewContent", n.s("content")));
            return page(out);
        }

        // -------- regions, addresses

        Object areas(String pid) {
            List<Object> out = new ArrayList<>();
            for (Row a : db.where("area", "pid", pid))
                out.add(o("AreaID", a.s("id"), "AreaName", a.s("name"), "AreaLevel", a.i("level"), "PID", a.i("pid"), "Sorting", out.size() + 1));
            return out;
        }

        String areaName(String id, String fallback) {
            Row a = db.byId("area", id);
            return a != null ? a.s("name") : fallback;
        }

        Row address(String id) {
            Row a = db.byId("addr", id);
            if (a == null) throw new Fail(5, "地址不存在");
            return a;
        }

        Object saveAddress(Row a) {
            Row m = member();
            if (r.s("ReceiverName").isEmpty() || !r.s("ReceiverMobileNo").matches("\\d{7,12}") || r.s("DetailAddr").isEmpty())
                throw new Fail(1, "请填写收货人、手机号和详细地址");
            if (a == null) a = db.insert("addr", Store.row("member", m.s("id")));
            else if (!a.s("member").equals(m.s("id"))) throw new Fail(2, "无权修改该地址");
            a.set("province", r.s("ProvinceID")).set("city", r.s("CityID")).set("area", r.s("AreaID"))
                    .set("pname", areaName(r.s("ProvinceID"), r.s("Province"))).set("cname", areaName(r.s("CityID"), r.s("City")))
                    .set("aname", areaName(r.s("AreaID"), r.s("Area"))).set("detail", r.s("DetailAddr")).set("postcode", r.s("PostCode"))
                    .set("name", r.s("ReceiverName")).set("mobile", r.s("ReceiverMobileNo")).set("phone", r.s("ReceiverPhoneNo"))
                    .set("lat", r.s("Lat_baidu")).set("lng", r.s("Lng_baidu"));
            if (r.i("IsDefaultAddr") == 1 || db.where("addr", "member", m.s("id")).size() == 1) makeDefault(a);
            return "";
        }

        void makeDefault(Row a) {
            for (Row x : db.where("addr", "member", a.s("member"))) x.set("default", x == a ? 1 : 0);
        }

        Map<String, Object> addrJson(Row a) {
            return o("AddrID", a.s("id"), "ProvinceID", a.s("province"), "MemberID", a.s("member"), "CityID", a.s("city"),
                    "AreaID", a.s("area"), "Country", "", "Province", a.s("pname"), "City", a.s("cname"), "Area", a.s("aname"),
                    "DetailAddr", a.s("detail"), "PostCode", a.s("postcode"), "ReceiverName", a.s("name"),
                    "ReceiverMobileNo", a.s("mobile"), "ReceiverPhoneNo", a.s("phone"), "IsDefaultAddr", a.i("default"),
                    "ConfirmOrderID", "", "Lat_baidu", a.s("lat"), "Lng_baidu", a.s("lng"));
        }

        Object addresses() {
            List<Object> out = new ArrayList<>();
            for (Row a : db.where("addr", "member", member().s("id"))) out.add(addrJson(a));
            return out;
        }

        Object setDefaultAddress() {
            Row a = address(r.s("AddrID"));
            if (!a.s("member").equals(member().s("id"))) throw new Fail(2, "无权修改该地址");
            makeDefault(a);
            return "";
        }

        Object deleteAddress() {
            Row a = address(r.s("AddrID"));
            db.all("addr").remove(a);
            List<Row> rest = db.where("addr", "member", a.s("member"));
            if (a.i("default") == 1 && !rest.isEmpty()) makeDefault(rest.get(0));
            return "";
        }

        // -------- cart, checkout

        Object addToCart() {
            Row m = member(), p = product(r.s("GoodsID"));
            if (!onSale(p)) throw new Fail(4, "商品已下架");
            Row s = skuOf(p, r.s("SkuID"));
            int qty = Math.max(1, r.i("Quantity"));
            Row c = db.first("cart", "member", m.s("id"), "sku", s.s("id"));
            int total = qty + (c == null ? 0 : c.i("qty"));
            if (total > s.i("qty")) throw new Fail(4, "库存不足");
            if (c == null) db.insert("cart", Store.row("member", m.s("id"), "product", p.s("id"), "sku", s.s("id"), "qty", total));
            else c.set("qty", total);
            return "";
        }

        /** Lines grouped by shop, in order: [shop row, list of {cart, product, sku, qty}]. */
        Map<Row, List<Row[]>> groupByShop(List<Row[]> lines) {
            Map<Row, List<Row[]>> m = new LinkedHashMap<>();
            for (Row[] l : lines) m.computeIfAbsent(db.byId("shop", l[1].s("shop")), x -> new ArrayList<>()).add(l);
            return m;
        }

        Object cart() {
            Row m = member();
            int farmer = r.i("FarmerID");
            List<Row[]> lines = new ArrayList<>();
            for (Row c : db.where("cart", "member", m.s("id"))) {
                Row p = db.byId("product", c.s("product")), s = db.byId("sku", c.s("sku"));
                if (p == null || s == null) continue;
                if (farmer != 0 && db.byId("shop", p.s("shop")).i("farmer") != farmer) continue;
                lines.add(new Row[]{c, p, s});
            }
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Row, List<Row[]>> g : groupByShop(lines).entrySet()) {
                Row shop = g.getKey();
                List<Object> items = new ArrayList<>();
                int qty = 0;
                double total = 0;
                for (Row[] l : g.getValue()) {
                    int q = l[0].i("qty");
                    double price = l[2].d("price");
                    qty += q;
                    total += q * price;
                    items.add(o("TotalAmount", q * price, "SaleCount", l[1].i("sold"), "Quantity", q, "ShopName", shop.s("name"),
                            "CartItemID", l[0].s("id"), "GoodsID", l[1].s("id"), "PerPrice", price, "Pic", l[1].s("pic"),
                            "ShopLogo", shop.s("logo"), "Tel", shop.s("tel"), "MaxQuantity", l[2].i("qty"),
                            "SetmealName", l[2].s("name"), "ShopID", shop.s("id"), "ProductName", l[1].s("name"), "SkuID", l[2].s("id")));
                }
                out.add(o("ShopID", shop.s("id"), "ShopPic", shop.s("logo"), "ShopName", shop.s("name"), "ShopTel", shop.s("tel"),
                        "Quantity", qty, "SaleCount", shopSales(shop), "TotalAmount", total, "ShoppingCartItemObjs", items));
            }
            return out;
        }

        Object deleteFromCart() {
            Row m = member();
            List<String> ids = r.list("CartItemIDList");
            if (ids.isEmpty()) throw new Fail(1, "请选择商品");
            for (String id : ids) {
                Row c = db.byId("cart", id);
                if (c != null && c.s("member").equals(m.s("id"))) db.all("cart").remove(c);
            }
            return "";
        }

        void checkLine(Row p, Row s, int qty) {
            if (!onSale(p)) throw new Fail(4, p.s("name") + " 已下架");
            if (qty < 1 || qty > s.i("qty")) throw new Fail(4, p.s("name") + " 库存不足");
        }

        /** A confirm order: type 0 (cart) or 1 (buy now), items "cartItemID:skuID:quantity,...". */
        Object confirmFromCart() {
            Row m = member();
            List<String> ids = r.list("CartItemID"), qtys = r.list("Quantity");
            if (ids.isEmpty() || ids.size() != qtys.size()) throw new Fail(1, "请选择商品");
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < ids.size(); i++) {
                Row c = db.byId("cart", ids.get(i));
                if (c == null || !c.s("member").equals(m.s("id"))) throw new Fail(1, "购物车商品不存在");
                Row p = product(c.s("product")), s = skuOf(p, c.s("sku"));
                int q = (int) Double.parseDouble(qtys.get(i));
                checkLine(p, s, q);
                items.append(items.length() > 0 ? "," : "").append(c.s("id")).append(':').append(s.s("id")).append(':').append(q);
            }
            return db.insert("confirm", Store.row("member", m.s("id"), "type", 0, "items", items, "created", now())).s("id");
        }

        Object confirmBuyNow() {
            Row m = member(), p = product(r.s("GoodsID")), s = skuOf(p, r.s("SkuID"));
            checkLine(p, s, r.i("Quantity"));
            return db.insert("confirm", Store.row("member", m.s("id"), "type", 1, "items", ":" + s.s("id") + ":" + r.i("Quantity"), "created", now())).s("id");
        }

        String sign(String member, String json) {
            try {
                byte[] h = MessageDigest.getInstance("SHA-256").digest((db.secret + "|" + member + "|" + json).getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 16; i++) sb.append(String.format("%02x", h[i]));
                return sb.toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        Object confirmPage() {
            Row m = member(), c = db.byId("confirm", r.s("ConfirmOrderID"));
            if (c == null || !c.s("member").equals(m.s("id")) || c.i("type") != r.i("ConfirmOrderType")) throw new Fail(5, "确认订单不存在");
            List<Row[]> lines = new ArrayList<>();
            for (String item : c.s("items").split(",")) {
                String[] f = item.split(":");
                Row s = db.byId("sku", f[1]);
                if (s == null) throw new Fail(4, "商品规格已变更，请重新下单");
                lines.add(new Row[]{Store.row("id", f[0], "qty", f[2]), db.byId("product", s.s("product")), s});
            }
            List<Object> subs = new ArrayList<>(), shopsJson = new ArrayList<>();
            double total = 0;
            int count = 0;
            for (Map.Entry<Row, List<Row[]>> g : groupByShop(lines).entrySet()) {
                Row shop = g.getKey();
                List<Object> items = new ArrayList<>(), jsonItems = new ArrayList<>();
                double sum = 0, freight = 0;
                for (Row[] l : g.getValue()) {
                    int q = l[0].i("qty");
                    double price = l[2].d("price");
                    sum += q * price;
                    count += q;
                    freight = Math.max(freight, l[1].d("freight"));
                    items.add(o("TotalAmount", q * price, "SaleCount", l[1].i("sold"), "Quantity", q, "ShopName", shop.s("name"),
                            "CartItemID", l[0].s("id"), "GoodsID", l[1].s("id"), "PerPrice", price, "Pic", l[1].s("pic"),
                            "ShopLogo", shop.s("logo"), "Tel", shop.s("tel"), "MaxQuantity", l[2].i("qty"), "SetmealName", l[2].s("name"),
                            "ShopID", shop.s("id"), "ProductName", l[1].s("name"), "SkuID", l[2].s("id"), "SubOrderItemID", "", "SubOrderID", ""));
                    jsonItems.add(o("SkuID", l[2].i("id"), "Quantity", q, "CartItemID", l[0].s("id")));
                }
                total += sum + freight;
                subs.add(o("SubOrderID", "", "ShopID", shop.s("id"), "ShopLogo", shop.s("logo"), "Tel", shop.s("tel"),
                        "SaleCount", shopSales(shop), "ShopName", shop.s("name"), "TotalAmount", sum + freight, "Messages", "",
                        "Distribution", "快递", "DistributionPrice", freight, "ConfirmOrderItems", items));
                shopsJson.add(o("ShopID", shop.i("id"), "Items", jsonItems));
            }
            String json = Json.write(shopsJson);
            Row addr = db.first("addr", "member", m.s("id"), "default", 1);
            String addrId = addr == null ? "" : addr.s("id");
            return o("OrderID", c.s("id"), "CreateDt", c.s("created"), "TotalAmount", total, "ProductCount", count, "OrderStatus", 0,
                    "ShippingAddrID", addrId, "PlaceOrderInfo", o("OrderShopsJson", json, "Sign", sign(m.s("id"), json),
                            "AddrID", addrId, "ConfirmOrderID", c.s("id")), "ConfirmSubOrderList", subs);
        }

        @SuppressWarnings("unchecked")
        Object submitOrder() {
            Row m = member();
            String json = r.s("OrderShopsJson"), sign = r.s("Sign");
            if (!sign.equals(sign(m.s("id"), json))) throw new Fail(1, "订单信息校验失败");
            if (db.usedSigns.contains(sign)) throw new Fail(4, "订单已提交");
            Row addr = db.byId("addr", r.s("AddrID"));
            if (addr == null || !addr.s("member").equals(m.s("id"))) throw new Fail(1, "请选择收货地址");
            List<Object> shops = (List<Object>) Json.parse(json);
            for (Object so : shops) for (Object io : (List<Object>) ((Map<String, Object>) so).get("Items")) {
                Map<String, Object> it = (Map<String, Object>) io;
                Row s = db.byId("sku", ((Number) it.get("SkuID")).intValue());
                if (s == null) throw new Fail(4, "商品规格已变更，请重新下单");
                checkLine(db.byId("product", s.s("product")), s, ((Number) it.get("Quantity")).intValue());
            }
            db.usedSigns.add(sign);
            String orderId = "O" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (db.maxId.getOrDefault("sub", 0) + 1);
            double payable = 0;
            for (Object so : shops) {
                Map<String, Object> shopJson = (Map<String, Object>) so;
                Row sub = db.insert("sub", Store.row("order", orderId, "member", m.s("id"), "shop", ((Number) shopJson.get("ShopID")).intValue(),
                        "status", 1, "created", now(), "shipped", "", "addr", addr.s("id"), "message", ""));
                for (Object io : (List<Object>) shopJson.get("Items")) {
                    Map<String, Object> it = (Map<String, Object>) io;
                    Row s = db.byId("sku", String.valueOf(((Number) it.get("SkuID")).intValue())), p = db.byId("product", s.s("product"));
                    int q = ((Number) it.get("Quantity")).intValue();
                    db.insert("item", Store.row("sub", sub.s("id"), "product", p.s("id"), "sku", s.s("id"), "qty", q, "price", s.d("price")));
                    stock(p, s, -q);
                    Row c = db.byId("cart", it.get("CartItemID"));
                    if (c != null && c.s("member").equals(m.s("id"))) db.all("cart").remove(c);
                }
                fillSeedOrder(db, sub);
                payable += sub.d("total");
            }
            return o("NewOrderID", orderId, "OrderString", payString(orderId, payable), "PayableAmount", payable);
        }

        void stock(Row p, Row s, int delta) {
            s.set("qty", s.i("qty") + delta);
            p.set("stock", p.i("stock") + delta).set("sold", Math.max(0, p.i("sold") - delta));
        }

        static String payString(String id, double amount) {
            return "out_trade_no=" + id + "&total_fee=" + money(amount) + "&subject=order " + id + "&status=unpaid";
        }

        /** Completes an order row: the address snapshot, item names and pictures, freight and total. */
        static void fillSeedOrder(Store db, Row sub) {
            Row a = db.byId("addr", sub.s("addr"));
            if (a != null && sub.s("rname").isEmpty())
                sub.set("rname", a.s("name")).set("rmobile", a.s("mobile")).set("postcode", a.s("postcode"))
                        .set("raddr", areaNames(db, a) + a.s("detail"));
            double total = 0, freight = 0;
            for (Row it : db.where("item", "sub", sub.s("id"))) {
                Row p = db.byId("product", it.s("product")), s = db.byId("sku", it.s("sku"));
                if (s == null && p != null && (s = db.first("sku", "product", p.s("id"))) != null) it.set("sku", s.s("id"));
                if (it.s("name").isEmpty() && p != null) it.set("name", p.s("name")).set("pic", p.s("pic"));
                if (it.s("price").isEmpty() && s != null) it.set("price", s.s("price"));
                total += it.d("price") * it.i("qty");
                if (p != null) freight = Math.max(freight, p.d("freight"));
            }
            sub.set("freight", freight).set("total", total + freight);
        }

        static String areaNames(Store db, Row a) {
            StringBuilder sb = new StringBuilder();
            for (String k : new String[]{"province", "city", "area"}) {
                Row x = db.byId("area", a.s(k));
                if (x != null) sb.append(x.s("name"));
            }
            return sb.toString();
        }

        Object isTransport() {
            Row a = address(r.s("AddrID"));
            if (a.s("lat").isEmpty()) throw new Fail(4, "无法确定收货地址位置");
            double d = distance(r.d("Lat_baidu"), r.d("Lng_baidu"), a.d("lat"), a.d("lng"));
            if (d > r.d("SendScope") * 1000) throw new Fail(4, "超出配送范围");
            return "";
        }

        // -------- buyer orders

        Map<String, Object> subJson(Row sub) {
            Row shop = db.byId("shop", sub.s("shop"));
            List<Object> items = new ArrayList<>();
            int qty = 0;
            StringBuilder desc = new StringBuilder();
            for (Row it : db.where("item", "sub", sub.s("id"))) {
                qty += it.i("qty");
                desc.append(desc.length() > 0 ? "，" : "").append(it.s("name"));
                items.add(o("GoodsName", it.s("name"), "TotalAmount", it.d("price") * it.i("qty"), "PerPrice", it.d("price"),
                        "Pic", it.s("pic"), "Quantity", it.i("qty")));
            }
            return o("SubOrderID", sub.s("id"), "OrderID", sub.s("order"), "ShopID", shop.s("id"), "ShopName", shop.s("name"),
                    "Distribution", "快递", "DistributionPrice", sub.d("freight"), "BuyQuantity", qty, "TotalAmount", sub.d("total"),
                    "Description", desc.toString(), "Messages", sub.s("message"), "Status", sub.i("status"), "CreateDt", sub.s("created"),
                    "ShippingDt", sub.s("shipped"), "OrderItemObjs", items, "ShippingAddrID", sub.s("addr"), "ShippingAddr", sub.s("raddr"),
                    "ReceiverName", sub.s("rname"), "ReceiverMobileNo", sub.s("rmobile"), "PostCode", sub.s("postcode"),
                    "ShopObj", o("ShopLogo", shop.s("logo"), "SaleCount", shopSales(shop), "Tel", shop.s("tel")),
                    "subOrderItemList", sellerItems(sub));
        }

        List<Object> sellerItems(Row sub) {
            List<Object> items = new ArrayList<>();
            for (Row it : db.where("item", "sub", sub.s("id")))
                items.add(o("PicPath", it.s("pic"), "GoodsName", it.s("name"), "PerPrice", it.d("price"), "Quantity", it.i("qty"),
                        "TotalAmount", it.d("price") * it.i("qty")));
            return items;
        }

        /** Sub-orders, newest first, filtered by status (0 = all). */
        List<Object> subOrders(List<Row> subs, int status) {
            List<Row> list = new ArrayList<>();
            for (Row s : subs) if (status == 0 || s.i("status") == status) list.add(s);
            list.sort((a, b) -> a.s("created").equals(b.s("created")) ? b.i("id") - a.i("id") : b.s("created").compareTo(a.s("created")));
            List<Object> out = new ArrayList<>();
            for (Row s : list) out.add(subJson(s));
            return out;
        }

        Object buyerOrders() {
            List<Row> subs = db.where("sub", "member", member().s("id"));
            if (r.has("OrderID") && !r.s("OrderID").equals("0")) subs = db.where("sub", "member", r.s("MemberID"), "order", r.s("OrderID"));
            return page(subOrders(subs, r.i("Status")));
        }

        Row buyerSub() {
            Row s = db.byId("sub", r.s("subOrderId"));
            if (s == null || !s.s("member").equals(member().s("id"))) throw new Fail(5, "订单不存在");
            return s;
        }

        Object setStatus(Row sub, int from, int to, String msg) {
            if (sub == null) throw new Fail(5, "订单不存在");
            if (sub.i("status") != from) throw new Fail(4, msg);
            sub.set("status", to);
            if (to == 3) sub.set("shipped", now());
            if (to == 6) for (Row it : db.where("item", "sub", sub.s("id"))) {
                Row p = db.byId("product", it.s("product")), s = db.byId("sku", it.s("sku"));
                if (p != null && s != null) stock(p, s, it.i("qty"));
            }
            return "";
        }

        Object payOrder() {
            Row s = db.byId("sub", r.s("subOrderId"));
            if (s == null) throw new Fail(5, "订单不存在");
            if (s.i("status") != 1) throw new Fail(4, "订单不是待付款状态");
            return payString(s.s("id"), s.d("total"));
        }

        // -------- favourites, footprints

        Object favourites() {
            List<Object> out = new ArrayList<>();
            List<Row> favs = db.where("fav", "member", member().s("id"));
            Collections.reverse(favs);
            for (Row f : favs) {
                Row p = db.byId("product", f.s("product"));
                if (p == null) continue;
                Row s = db.byId("sku", f.s("sku"));
                out.add(o("ID", f.s("id"), "GoodsID", p.s("id"), "GoodsName", p.s("name"), "SkuID", f.s("sku"),
                        "SkuDesc", s == null ? "" : s.s("name"), "ShopID", p.s("shop"), "PerPrice", money(s == null ? p.d("price") : s.d("price")),
                        "MarketPrice", money(p.d("market")), "LinkHref", "", "CollectedDt", f.s("created"), "Pic", p.s("pic")));
            }
            return page(out);
        }

        Object footprints() {
            List<Row> feet = db.where("foot", "member", member().s("id"));
            feet.sort((a, b) -> b.s("last").compareTo(a.s("last")));
            List<Object> out = new ArrayList<>();
            for (Row f : feet) {
                Row p = db.byId("product", f.s("product"));
                if (p == null) continue;
                Row s = db.byId("sku", f.s("sku"));
                out.add(o("ID", f.s("id"), "GoodsID", p.s("id"), "GoodsName", p.s("name"), "SkuID", f.s("sku"),
                        "SkuDesc", s == null ? "" : s.s("name"), "ShopID", p.s("shop"), "PerPrice", money(p.d("price")),
                        "MarketPrice", money(p.d("market")), "LinkHref", "", "MemberID", f.s("member"), "Pic", p.s("pic"),
                        "SaleAmount", p.i("sold"), "FirstBrowsedDt", f.s("first"), "LastBrowsedDt", f.s("last"), "BrowseCount", f.i("count")));
            }
            return page(out);
        }
    }

    // ---------------------------------------------------------------- seller endpoints

    static class Seller extends Api {
        Seller(Api a) {
            super(a.db, a.r);
        }

        static Object route(Api a, String key) {
            Seller s = new Seller(a);
            switch (key) {
                case "Member/ShopAuthentication": return s.shopStatus();
                case "Member/ShopAuthenticationApply": return s.apply();
                case "Member/GetShopClassListForSelectClass": return s.classesForSelect();
                case "Member/GetSellerClassifyManage": return s.categories();
                case "Member/AddSellerClassifyManage": return s.addCategory();
                case "Member/DelSellerClassifyManage": return s.delete("shopcat", s.db.byId("shopcat", s.r.s("CustomCatID")));
                case "Member/UpdateSellerClassifyManage": return s.renameCategory();
                case "Member/GetSellerProductList": return s.products();
                case "Member/DoOnShelvesProduct": return s.eachProduct("state", s.r.i("Status"), 1, 2);
                case "Member/Recommend": return s.eachProduct("rec", s.r.i("IsShopRec"), 0, 1);
                case "Member/DeleteGoods": return s.deleteProducts();
                case "Member/Get_Shop_Property": return s.property(s.r.i("ClassID"));
                case "Member/UpProductImages": return s.upload(1);
                case "Member/SaveSellerProduct": return s.saveProduct();
                case "Member/GetEditSellerProduct": return s.editProduct();
                case "Member/GetSellerShopInfo": return s.shopInfo();
                case "Member/UpShopImage": return ((List<?>) s.upload(6)).get(0);
                case "Member/SaveSellerShopInfo": return s.saveShopInfo();
                case "Member/GetShopCertificationImages": return s.certificates();
                case "Member/UpShopCertificationImages": return s.uploadCertificates();
                case "Member/GetSellerOrderInfo": return s.orders();
                case "Member/DoDelivery": return s.setStatus(s.db.byId("sub", s.r.s("SubOrderID")), 2, 3, "只能发货已付款订单");
                case "Member/DoCloseOrder": return s.setStatus(s.db.byId("sub", s.r.s("SubOrderID")), 1, 6, "只能关闭待付款订单");
                default: throw new Fail(4, "未知接口 " + key);
            }
        }

        /** The member's shop; approved only unless anyState. No shop is ret 5. */
        Row shop(boolean anyState) {
            Row shop = db.first("shop", "member", member().s("id"));
            if (shop == null) throw new Fail(5, "您还没有店铺");
            if (!anyState && shop.i("status") != 1) throw new Fail(2, "店铺审核中");
            return shop;
        }

        Object shopStatus() {
            return shop(true).i("status");
        }

        Object apply() {
            Row m = member();
            if (db.first("shop", "member", m.s("id")) != null) throw new Fail(4, "您已申请过店铺");
            if (r.s("ShopName").isEmpty() || r.s("Tel").isEmpty() || db.byId("farmer", r.s("FarmerID")) == null || parentOf(r.i("CatID")) != 0)
                throw new Fail(1, "请填写店铺名称、电话，并选择市场和分类");
            db.insert("shop", Store.row("member", m.s("id"), "farmer", r.i("FarmerID"), "cat", r.i("CatID"), "name", r.s("ShopName"),
                    "logo", "", "tel", r.s("Tel"), "status", 0, "province", r.i("Province_AreaID"), "city", r.i("City_AreaID"),
                    "region", r.i("Region_AreaID"), "area", r.s("Area"), "address", r.s("Address")));
            return "";
        }

        Object classesForSelect() {
            List<Object> out = new ArrayList<>();
            int parent = r.i("ClassID");
            for (Row c : db.where("class", "parent", parent))
                out.add(o("ChildCount", db.where("class", "parent", c.s("id")).size(), "ClassDepth", parent == 0 ? 1 : 2,
                        "ClassID", c.i("id"), "ClassName", c.s("name")));
            return out;
        }

        Object categories() {
            Row shop = shop(false);
            List<Object> out = new ArrayList<>();
            for (Row c : db.where("shopcat", "shop", shop.s("id")))
                out.add(o("CustomCatID", c.i("id"), "CustomCatName", c.s("name"), "DisplayOrder", c.i("order"), "ParentID", 0, "ShopID", shop.i("id")));
            return out;
        }

        void checkCategoryName(Row shop, String name) {
            if (name.isEmpty()) throw new Fail(1, "请输入分类名称");
            if (db.first("shopcat", "shop", shop.s("id"), "name", name) != null) throw new Fail(4, "分类名称已存在");
        }

        Object addCategory() {
            Row shop = shop(false);
            checkCategoryName(shop, r.s("CustomCatName"));
            db.insert("shopcat", Store.row("shop", shop.s("id"), "name", r.s("CustomCatName"), "order", db.where("shopcat", "shop", shop.s("id")).size() + 1));
            return "";
        }

        Object renameCategory() {
            Row c = db.byId("shopcat", r.s("CustomCatID"));
            if (c == null || !c.s("shop").equals(r.s("ShopID"))) throw new Fail(5, "分类不存在");
            checkCategoryName(db.byId("shop", c.s("shop")), r.s("CustomCatName"));
            c.set("name", r.s("CustomCatName"));
            return "";
        }

        Object products() {
            Row shop = shop(false);
            List<Row> list = db.where("product", "shop", shop.s("id"), "state", r.i("State"));
            Collections.reverse(list);
            List<Object> out = new ArrayList<>();
            for (Object o : page(list)) {
                Row p = (Row) o;
                int top = topClass(p);
                out.add(o("ProductID", p.i("id"), "ProductName", p.s("name"), "ClassID", top,
                        "ClassPathName", className(top) + (top == p.i("class") ? "" : "/" + className(p.i("class"))),
                        "ShopID", shop.i("id"), "MarketPrice", p.d("market"), "RealPrice", p.d("price"), "Amount", p.i("stock"),
                        "SaleAmount", p.i("sold"), "CommonCount", 0, "Pic", p.s("pic"), "State", p.i("state"), "Weight", p.i("weight"),
                        "Cubage", p.i("cubage"), "Freight", p.d("freight"), "CustomCatId", p.i("class"), "CustomCatName", className(p.i("class")),
                        "FreightType", p.i("freightType") == 1, "ShopRec", p.i("rec") == 1));
            }
            return out;
        }

        List<Row> productsOf(List<String> ids) {
            if (ids.isEmpty()) throw new Fail(1, "请选择商品");
            List<Row> out = new ArrayList<>();
            for (String id : ids) out.add(product(id));
            return out;
        }

        Object eachProduct(String field, int value, int min, int max) {
            if (value < min || value > max) throw new Fail(1, "参数错误");
            for (Row p : productsOf(r.list("ProductID"))) p.set(field, value);
            return "";
        }

        Object deleteProducts() {
            for (Row p : productsOf(r.list("ProductID"))) {
                db.all("product").remove(p);
                db.all("sku").removeAll(db.where("sku", "product", p.s("id")));
                db.all("cart").removeAll(db.where("cart", "product", p.s("id")));
            }
            return "";
        }

        /** The features and SKU groups of a class, and every SKU combination "ExtID:PEVID;..." with its values. */
        Map<String, Object> propertyOf(int classId) {
            List<Object> features = new ArrayList<>(), exts = new ArrayList<>(), ids = new ArrayList<>(), values = new ArrayList<>();
            for (Row f : db.where("feature", "class", classId)) {
                List<Object> vals = new ArrayList<>();
                for (Row v : db.where("fvalue", "feature", f.s("id")))
                    vals.add(o("PFVID", v.i("id"), "FeaturesID", f.i("id"), "FeaturesValue", v.s("value")));
                features.add(o("FeaturesID", f.i("id"), "FeaturesMode", f.i("mode"), "FeaturesName", f.s("name"), "OrderNo", f.i("order"),
                        "PropertyID", classId, "s_Shop_PropertyFeaturesValues", vals));
            }
            List<String[]> combos = new ArrayList<>();
            for (Row e : db.where("ext", "class", classId)) {
                List<Object> vals = new ArrayList<>();
                List<String[]> next = new ArrayList<>();
                for (Row v : db.where("evalue", "ext", e.s("id"))) {
                    vals.add(o("PEVID", v.i("id"), "ExtendedID", e.i("id"), "ExtendedValue", v.s("value"), "OrderNo", vals.size() + 1));
                    String pair = e.s("id") + ":" + v.s("id");
                    if (combos.isEmpty() && exts.isEmpty()) next.add(new String[]{pair, v.s("value")});
                    for (String[] c : combos) next.add(new String[]{c[0] + ";" + pair, c[1] + ";" + v.s("value")});
                }
                combos = next;
                exts.add(o("ExtendedID", e.i("id"), "ExtendedName", e.s("name"), "ShowName", e.s("name"), "s_Shop_PropertyExtendedValues", vals));
            }
            for (String[] c : combos) {
                ids.add(o("PEVID", c[0]));
                values.add(o("ExtendedValue", c[1]));
            }
            return o("s_Shop_PropertyFeatureses", features, "s_Shop_PropertyExtendeds", exts,
                    "SKUPropertyExtendedPEVID", ids, "SKUPropertyExtendedExtendedValue", values);
        }

        Object property(int classId) {
            if (db.byId("class", classId) == null) throw new Fail(5, "分类不存在", propertyOf(0));
            return propertyOf(classId);
        }

        Object upload(int failRet) {
            if (r.files.isEmpty()) throw new Fail(failRet, "请选择图片");
            List<Object> paths = new ArrayList<>();
            for (byte[] f : r.files) paths.add(db.saveImage(f, ".jpg"));
            return paths;
        }

        @SuppressWarnings("unchecked")
        Object saveProduct() {
            Row shop = shop(false);
            Row p;
            if (r.i("ProductID") == 0) {
                if (r.s("ProductName").isEmpty() || r.i("ClassID") == 0 || r.d("RealPrice") <= 0) throw new Fail(1, "请填写商品名称、分类和价格");
                p = db.insert("product", Store.row("shop", shop.s("id"), "state", 1, "sold", 0, "views", 0, "created", now()));
            } else if ((p = product(r.s("ProductID"))) == null || !p.s("shop").equals(shop.s("id"))) throw new Fail(5, "商品不存在");
            int cls = r.i("ClassID"), sub = r.i("CustomCatId");
            if (sub > 0 && (parentOf(sub) == cls || cls == 0 && parentOf(sub) > 0)) p.set("class", sub);
            else if (parentOf(cls) >= 0) p.set("class", cls);
            String[][] fields = {{"ProductName", "name"}, {"MarketPrice", "market"}, {"RealPrice", "price"}, {"Amount", "stock"},
                    {"Pic", "pic"}, {"State", "state"}, {"Weight", "weight"}, {"Cubage", "cubage"}, {"Freight", "freight"},
                    {"s_Shop_PropertyFeaturesValues", "feats"}};
            for (String[] f : fields) if (r.has(f[0])) p.set(f[1], r.s(f[0]));
            p.set("freightType", r.b("FreightType") ? 1 : 0).set("rec", r.b("ShopRec") ? 1 : 0);
            List<String> imgs = r.list("s_Shop_ProductImages");
            if (!imgs.isEmpty()) p.set("imgs", String.join(",", imgs));
            if (p.s("pic").isEmpty() && !imgs.isEmpty()) p.set("pic", imgs.get(0));
            List<Row> old = db.where("sku", "product", p.s("id")), kept = new ArrayList<>();
            if (r.has("s_Shop_ProductSetmeals")) {
                int stock = 0;
                for (Object o : (List<Object>) Json.parse(r.s("s_Shop_ProductSetmeals"))) {
                    Map<String, Object> m = (Map<String, Object>) o;
                    Row s = db.byId("sku", ((Number) m.getOrDefault("SetmealID", 0)).intValue());
                    if (s == null || !old.contains(s)) s = db.insert("sku", Store.row("product", p.s("id")));
                    int q = ((Number) m.getOrDefault("Quantity", 0)).intValue();
                    s.set("props", m.get("Properties")).set("name", m.get("SetmealName")).set("price", ((Number) m.get("Price")).doubleValue()).set("qty", q);
                    kept.add(s);
                    stock += q;
                }
                p.set("stock", stock);
            } else {
                Row s = null;
                for (Row x : old) if (x.s("props").isEmpty()) s = x;
                if (s == null) s = db.insert("sku", Store.row("product", p.s("id"), "props", "", "name", ""));
                kept.add(s.set("price", p.d("price")).set("qty", p.i("stock")));
            }
            for (Row s : old) if (!kept.contains(s)) {
                db.all("sku").remove(s);
                db.all("cart").removeAll(db.where("cart", "sku", s.s("id")));
            }
            return "";
        }

        Object editProduct() {
            Row p = product(r.s("ProductID"));
            if (r.i("ShopID") != 0 && p.i("shop") != r.i("ShopID")) throw new Fail(5, "商品不存在");
            List<Object> exts = new ArrayList<>(), groups = new ArrayList<>(), imgs = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (Row s : db.where("sku", "product", p.s("id"))) {
                if (s.s("props").isEmpty()) continue;
                groups.add(o("SetmealID", s.i("id"), "ProductID", p.i("id"), "SetmealName", s.s("name"), "Properties", s.s("props"),
                        "Price", s.d("price"), "Quantity", s.i("qty")));
                for (String pair : s.s("props").split(";")) {
                    Row v = db.byId("evalue", pair.split(":")[1]);
                    if (v != null && seen.add(pair)) exts.add(o("PEVID", v.i("id"), "ExtendedID", v.i("ext"), "ExtendedValue", v.s("value")));
                }
            }
            for (String img : p.s("imgs").split(",")) if (!img.isEmpty()) imgs.add(o("ImagePath", img));
            return o("GoodsProperty", propertyOf(p.i("class")), "GetSelectedFeaturesValue", p.s("feats").isEmpty() ? new ArrayList<>() : Json.parse(p.s("feats")),
                    "GetSelectedExtendedValue", exts, "GetSelectedExtendedSKUGroup", groups, "GetSelectedProductImages", imgs);
        }

        Object shopInfo() {
            Row s = shop(false);
            return o("ShopID", s.i("id"), "ShopName", s.s("name"), "ShopClassifyName", className(s.i("cat")), "Pic", s.s("logo"),
                    "Province_AreaID", s.i("province"), "City_AreaID", s.i("city"), "Region_AreaID", s.i("region"), "Area", s.s("area"),
                    "Address", s.s("address"), "Tel", s.s("tel"), "QQ", s.s("qq"), "BusinessTime", s.s("hours"),
                    "Bulletin", s.s("bulletin"), "ShopInfo", s.s("info"));
        }

        /** Failures answer ret 6. */
        Object saveShopInfo() {
            Row s = db.byId("shop", r.s("ShopID"));
            if (s == null || s.i("status") != 1) throw new Fail(6, "店铺不存在");
            if (r.s("ShopName").isEmpty()) throw new Fail(6, "请输入店铺名称");
            String[][] fields = {{"ShopName", "name"}, {"Pic", "logo"}, {"Province_AreaID", "province"}, {"City_AreaID", "city"},
                    {"Region_AreaID", "region"}, {"Area", "area"}, {"Address", "address"}, {"Tel", "tel"}, {"QQ", "qq"},
                    {"BusinessTime", "hours"}, {"Bulletin", "bulletin"}, {"ShopInfo", "info"}};
            for (String[] f : fields) if (r.params.containsKey(f[0])) s.set(f[1], r.s(f[0]));
            return "";
        }

        Object certificates() {
            Row s = shop(true);
            return o("IdentityPic", s.s("idpic"), "LicencePic", s.s("licpic"));
        }

        Object uploadCertificates() {
            Row s = shop(true);
            List<?> paths = (List<?>) upload(1);
            s.set("idpic", paths.get(0));
            if (paths.size() > 1) s.set("licpic", paths.get(1));
            return "";
        }

        Object orders() {
            return page(subOrders(db.where("sub", "shop", shop(false).s("id")), r.i("Status")));
        }
    }

    // ---------------------------------------------------------------- JSON

    static class Json {
        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(v, sb);
            return sb.toString();
        }

        @SuppressWarnings("unchecked")
        static void write(Object v, StringBuilder sb) {
            if (v == null) sb.append("null");
            else if (v instanceof Boolean || v instanceof Integer || v instanceof Long) sb.append(v);
            else if (v instanceof Number) sb.append(num(((Number) v).doubleValue()));
            else if (v instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    write(e.getKey(), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                for (int i = 0; i < ((List<Object>) v).size(); i++) {
                    if (i > 0) sb.append(',');
                    write(((List<Object>) v).get(i), sb);
                }
                sb.append(']');
            } else {
                sb.append('"');
                for (char c : String.valueOf(v).toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            }
        }

        /** Parses JSON text into Map, List, String, Double, Boolean or null. */
        static Object parse(String s) {
            try {
                int[] pos = {0};
                return value(s, pos);
            } catch (RuntimeException e) {
                throw new Fail(1, "JSON格式错误");
            }
        }

        static Object value(String s, int[] p) {
            skip(s, p);
            char c = s.charAt(p[0]);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                p[0]++;
                skip(s, p);
                if (s.charAt(p[0]) == '}') { p[0]++; return m; }
                while (true) {
                    String k = (String) value(s, p);
                    skip(s, p);
                    p[0]++; // ':'
                    m.put(k, value(s, p));
                    skip(s, p);
                    if (s.charAt(p[0]++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                p[0]++;
                skip(s, p);
                if (s.charAt(p[0]) == ']') { p[0]++; return l; }
                while (true) {
                    l.add(value(s, p));
                    skip(s, p);
                    if (s.charAt(p[0]++) == ']') return l;
                }
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (p[0]++; s.charAt(p[0]) != '"'; p[0]++) {
                    char ch = s.charAt(p[0]);
                    if (ch == '\\') {
                        ch = s.charAt(++p[0]);
                        if (ch == 'u') { ch = (char) Integer.parseInt(s.substring(p[0] + 1, p[0] + 5), 16); p[0] += 4; }
                        else if (ch == 'n') ch = '\n';
                        else if (ch == 't') ch = '\t';
                        else if (ch == 'r') ch = '\r';
                        else if (ch == 'b') ch = '\b';
                        else if (ch == 'f') ch = '\f';
                    }
                    sb.append(ch);
                }
                p[0]++;
                return sb.toString();
            }
            int start = p[0];
            while (p[0] < s.length() && ",]} \t\r\n".indexOf(s.charAt(p[0])) < 0) p[0]++;
            String w = s.substring(start, p[0]);
            if (w.equals("true") || w.equals("false")) return Boolean.valueOf(w);
            if (w.equals("null")) return null;
            return Double.valueOf(w);
        }

        static void skip(String s, int[] p) {
            while (Character.isWhitespace(s.charAt(p[0]))) p[0]++;
        }
    }
}
