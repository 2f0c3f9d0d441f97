/*
 * STAND-IN: the app's two servers (marketmobile/index.php and DataService.asmx) cannot be had, so
 * this small server replaces both for tests and runs on this machine. It keeps its data in memory,
 * loaded from stubs/seed.json, and computes every answer from that data and from what the app sent
 * before. The JVM's http and https proxy settings point at its loopback port, so any host the app
 * names reaches it; it dispatches on the path and act/op (or the DataService method). A tunnel to one
 * of the app's hosts (*.example) is answered over TLS with a certificate of its own, made by the JDK's
 * keytool, which the JVM is told to trust for those hosts as a phone trusts the real servers.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {

    static final String[] INDUSTRY = {"", "终端店", "供应商", "综合超市", "餐饮", "粮油", "果蔬", "其他", "农资类",
            "粮油类", "食品饮料", "家用电器", "数码办公", "家居家装", "服装鞋帽", "个护化妆", "母婴用品", "建材", "饰品", "汽车"};
    static final String[] LEVEL = {"", "KA", "A", "B", "C", "一批", "二批"};
    static final String[] RESULT = {"", "拜访", "首存", "充值", "月存", "拜访", "开店", "维护"};
    static final int PAGE = 10;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private static SSLContext tls;
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket front;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final LocalDate today = LocalDate.now();
    private final JsonObject salesman;
    private final JsonObject area;
    private final JsonArray roads;
    private final List<JsonObject> stores = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> visits = new ArrayList<>();
    private final JsonArray members;
    private final List<JsonObject> versions = new ArrayList<>();
    private final Set<String> keys = new HashSet<>();
    private final Map<String, byte[]> images = new HashMap<>();
    public final List<String> feedbacks = new ArrayList<>();
    /** The calls to the app's hosts that came in the clear, not through TLS. */
    public final List<String> plain = Collections.synchronizedList(new ArrayList<>());
    public String authCode;

    public StandInServer(String seedPath, int port) throws IOException {
        JsonObject seed = gson.fromJson(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8), JsonObject.class);
        salesman = seed.getAsJsonObject("salesman");
        area = seed.getAsJsonObject("area");
        roads = seed.getAsJsonArray("roads");
        members = seed.getAsJsonArray("members");
        for (JsonElement e : seed.getAsJsonArray("stores")) stores.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("versions")) versions.add(e.getAsJsonObject());
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("sn", String.format("2026%06d", ++n));
            o.addProperty("date", today.minusDays(o.get("days").getAsInt()).atStartOfDay().plusSeconds(100 - n).format(TIME));
            orders.add(o);
        }
        for (JsonElement e : seed.getAsJsonArray("visits")) {
            JsonObject v = e.getAsJsonObject();
            v.addProperty("id", ++n);
            v.addProperty("time", today.minusDays(v.get("days").getAsInt()).atStartOfDay().plusSeconds(100 - n).format(TIME));
            visits.add(v);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer side : new HttpServer[]{http, https}) {
            side.createContext("/", this::handle);
            // one thread a request: a tunnel asked for by the map SDK must not hold up the app's calls
            side.setExecutor(pool);
        }
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** A key and a certificate of its own, made once by the JDK's keytool. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls != null) return tls;
        try {
            Path store = Files.createTempFile("stand-in", ".p12");
            Files.delete(store);
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "stand-in",
                    "-alias", "stand-in", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=stand-in").inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, "stand-in".toCharArray());
            }
            Files.delete(store);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "stand-in".toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
            return tls;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Serves both sides and takes connections on the proxy port. */
    private void serve() {
        http.start();
        https.start();
        pool.execute(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    pool.execute(() -> proxy(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** A proxy's work: a tunnel to one of the app's hosts goes to the TLS side, a plain request to the other. */
    private void proxy(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) throw new IOException("closed before its request");
                head.write(b);
            }
            String[] line = head.toString("ISO-8859-1").split(" ");
            Socket side;
            if ("CONNECT".equals(line[0])) {
                if (!line[1].split(":")[0].endsWith(".example")) {
                    client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    throw new IOException("no tunnel to " + line[1]);
                }
                side = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            } else {
                side = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort());
                side.getOutputStream().write(head.toByteArray());
            }
            pool.execute(() -> copy(in, side, client));
            copy(side.getInputStream(), client, side);
        } catch (IOException e) {
            close(client);
        }
    }

    private static void copy(InputStream from, Socket to, Socket other) {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = from.read(buf)) > 0; ) to.getOutputStream().write(buf, 0, n);
        } catch (IOException ignored) {
            // the other side has closed
        } finally {
            close(to);
            close(other);
        }
    }

    private static void close(java.io.Closeable socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** Starts on a free loopback port and points the JVM's http and https proxies at it. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer("stubs/seed.json", 0);
        server.serve();
        String port = String.valueOf(server.front.getLocalPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> host.endsWith(".example"));
        return server;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        close(front);
    }

    /** The stored record of the store of that name, or null. */
    public synchronized JsonObject storeNamed(String name) {
        return stores.stream().filter(s -> name.equals(str(s, "name"))).findFirst().orElse(null);
    }

    /** The visit added last. */
    public synchronized JsonObject lastVisit() {
        return visits.get(visits.size() - 1);
    }

    /** Sets the salesman's password back, as an administrator would. */
    public void resetPassword(String password) {
        salesman.addProperty("password", password);
    }

    /** Withdraws a release. */
    public void withdraw(String version) {
        versions.removeIf(v -> version.equals(v.get("version").getAsString()));
    }

    /** Holds a newer version of the app, as a release would. */
    public void release(String version, String description) {
        JsonObject v = new JsonObject();
        v.addProperty("version", version);
        v.addProperty("description", description);
        versions.add(v);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            if (!(ex instanceof HttpsExchange) && uri.getHost() != null && uri.getHost().endsWith(".example")) {
                plain.add(uri.toString());
            }
            Map<String, String> p = parse(uri.getRawQuery());
            p.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            synchronized (this) {
                answer(ex, uri.getPath(), p);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private void answer(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        if (path.contains("/images/")) {
            byte[] img = images.get(path.substring(path.lastIndexOf('/') + 1));
            send(ex, img == null ? 404 : 200, img == null ? new byte[0] : img, "image/jpeg");
        } else if (path.contains("/marketmobile/apk/")) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            boolean known = versions.stream().anyMatch(v -> name.equals("cn.renvebex.salesman" + v.get("version").getAsString() + ".apk"));
            send(ex, known ? 200 : 404, known ? apk(name) : new byte[0], "application/vnd.android.package-archive");
        } else if (path.contains("DataService.asmx/")) {
            send(ex, 200, gson.toJson(dataService(path.substring(path.lastIndexOf('/') + 1), p)).getBytes(StandardCharsets.UTF_8), "application/json");
        } else if (path.endsWith("index.php")) {
            send(ex, 200, gson.toJson(market(p.get("act"), p.get("op"), p)).getBytes(StandardCharsets.UTF_8), "application/json");
        } else {
            send(ex, 404, new byte[0], "text/plain");
        }
    }

    // ---------------------------------------------------------------- marketmobile/index.php

    private Object market(String act, String op, Map<String, String> p) {
        if ("login".equals(act)) return login(p);
        if ("check_app".equals(act)) {
            JsonObject newest = versions.get(versions.size() - 1);
            return map("code", 1101, "version", newest.get("version").getAsString(), "description", newest.get("description").getAsString());
        }
        if (!keys.contains(p.get("key"))) return map("code", 1401, "message", "请重新登录");
        if ("logout".equals(act)) {
            keys.remove(p.get("key"));
            return map("code", 1101, "message", "退出成功");
        }
        switch (act + "/" + op) {
            case "member_order/promotion_goods_statistics":
                return statistics(p);
            case "member_order/postroad_sales_statistics":
                return roadSales();
            case "member_order/order_list":
                return orderList(p);
            case "member_order/member_list_fifteen_thirty":
                return noDeal(p);
            case "member_account/member_info_by_mobile":
                for (JsonElement e : members) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("mobile").getAsString().equals(p.get("member_mobile"))) {
                        return map("code", 1101, "datas", map("member_id", m.get("id").getAsString(),
                                "member_name", m.get("store").getAsString(), "member_truename", m.get("truename").getAsString()));
                    }
                }
                return map("code", 1103, "message", "会员信息不存在");
            case "member_feedback/feedback_add":
                if (blank(p.get("feedback"))) return map("code", 1201, "message", "反馈内容不能为空");
                feedbacks.add(p.get("feedback"));
                return map("code", 1101, "message", "反馈成功，感谢您的意见");
            case "member_security/send_auth_code":
                authCode = String.format("%06d", new Random().nextInt(1000000));
                System.out.println("stand-in SMS to " + salesman.get("username").getAsString() + ": " + authCode);
                return map("code", 1101, "message", "验证码已发送");
            case "member_security/modify_pwd":
                if (!salesman.get("password").getAsString().equals(p.get("old_password"))) return map("code", 1202, "message", "原密码错误");
                if (authCode == null || !authCode.equals(p.get("auth_code"))) return map("code", 1203, "message", "验证码错误");
                salesman.addProperty("password", p.get("password"));
                authCode = null;
                return map("code", 1101, "message", "密码修改成功");
            default:
                return map("code", 1404, "message", "未知接口");
        }
    }

    private Object login(Map<String, String> p) {
        if (blank(p.get("username")) || blank(p.get("password"))) return map("code", 1201, "message", "用户名和密码不能为空");
        if (!salesman.get("username").getAsString().equals(p.get("username"))) return map("code", 1202, "message", "用户不存在");
        if (!salesman.get("password").getAsString().equals(p.get("password"))) return map("code", 1203, "message", "密码错误");
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.add(key);
        return map("code", 1101, "key", key, "member_truename", salesman.get("truename").getAsString(),
                "member_name", salesman.get("username").getAsString(), "member_mobile", salesman.get("username").getAsString());
    }

    /** Figures per post road over a day, a calendar week or a calendar month. */
    private Object statistics(Map<String, String> p) {
        String type = p.getOrDefault("date_type", "day");
        String flag = p.getOrDefault("date_flag", "current");
        LocalDate start = periodStart(type, today);
        if (!"current".equals(flag) && !blank(p.get("start_date"))) {
            LocalDate shown = periodStart(type, LocalDate.parse(p.get("start_date")));
            start = "before".equals(flag) ? shift(type, shown, -1) : shift(type, shown, 1);
            if (start.isAfter(periodStart(type, today))) start = periodStart(type, today);
        }
        LocalDate end = shift(type, start, 1).minusDays(1);
        LocalDate first = orders.stream().map(this::orderDay).min(Comparator.naturalOrder()).orElse(today);
        final LocalDate from = start, to = end;
        List<JsonObject> inPeriod = orders.stream().filter(o -> within(orderDay(o), from, to)).collect(Collectors.toList());
        double total = inPeriod.stream().mapToDouble(o -> o.get("amount").getAsDouble()).sum();
        List<Object> list = new ArrayList<>();
        for (JsonElement e : roads) {
            JsonObject road = e.getAsJsonObject();
            int id = road.get("id").getAsInt();
            List<JsonObject> ro = inPeriod.stream().filter(o -> storeRoad(o) == id).collect(Collectors.toList());
            long storeCount = stores.stream().filter(s -> s.get("road").getAsInt() == id).count();
            long visited = visits.stream().filter(v -> storeRoad(v) == id && within(visitDay(v), from, to))
                    .map(v -> v.get("store").getAsInt()).distinct().count();
            double sales = ro.stream().mapToDouble(o -> o.get("amount").getAsDouble()).sum();
            double active = ro.stream().mapToDouble(o -> o.get("active").getAsDouble()).sum();
            list.add(map("postroad_code", road.get("code").getAsString(), "postroad_name", road.get("name").getAsString(),
                    "buyer_total", String.valueOf(storeCount), "buyer_visit", String.valueOf(visited),
                    "agency_order", String.valueOf(ro.size()),
                    "active_goods", String.valueOf(ro.stream().filter(o -> o.get("active").getAsDouble() > 0).count()),
                    "visit_percetage", percent(visited, storeCount), "active_goods_percentage", percent(active, sales),
                    "postroad_percentage", percent(sales, total), "sales_amount", money(sales), "active_goods_amount", money(active)));
        }
        Map<String, Object> date = map("date_type", type, "date_flag", flag, "start_date", start.format(DAY),
                "end_date", "day".equals(type) ? null : end.format(DAY),
                "isBefore", start.isAfter(first), "isAfter", start.isBefore(periodStart(type, today)));
        return map("code", 1101, "datas", map("list", list, "date", date));
    }

    private Object roadSales() {
        List<Object> datas = new ArrayList<>();
        for (JsonElement e : roads) {
            JsonObject road = e.getAsJsonObject();
            int id = road.get("id").getAsInt();
            List<Object> stats = new ArrayList<>();
            for (String flag : new String[]{"today", "yestoday", "week", "month"}) {
                List<JsonObject> ro = orders.stream().filter(o -> storeRoad(o) == id && inFlag(flag, orderDay(o))).collect(Collectors.toList());
                stats.add(map("flag", flag, "buyer_total", String.valueOf(ro.stream().map(o -> o.get("store").getAsInt()).distinct().count()),
                        "sales_amount", money(ro.stream().mapToDouble(o -> o.get("amount").getAsDouble()).sum())));
            }
            datas.add(map("postroad_id", id, "postroad_name", road.get("name").getAsString(), "postroad_code", road.get("code").getAsString(),
                    "buyer_total", String.valueOf(stores.stream().filter(s -> s.get("road").getAsInt() == id).count()),
                    "sales_statistics", stats, "fifteen_day", String.valueOf(noDealStores(id, 15).size()),
                    "thirty_day", String.valueOf(noDealStores(id, 30).size())));
        }
        return map("code", 1101, "datas", datas);
    }

    private Object orderList(Map<String, String> p) {
        int road = roadByCode(p.get("postroad_code"));
        String flag = p.getOrDefault("flag", "today");
        List<Object> rows = new ArrayList<>();
        orders.stream().filter(o -> storeRoad(o) == road && inFlag(flag, orderDay(o)))
                .sorted(Comparator.comparing((JsonObject o) -> o.get("date").getAsString()).reversed())
                .forEach(o -> {
                    JsonObject s = store(o.get("store").getAsInt());
                    rows.add(map("order_id", o.get("sn").getAsString(), "order_sn", o.get("sn").getAsString(),
                            "store_name", s.get("name").getAsString(), "receiver", s.get("contacts").getAsString(),
                            "receiver_mb_phone", s.get("tel").getAsString(), "delivery_address", s.get("address").getAsString(),
                            "goods_amount", money(o.get("amount").getAsDouble()), "shipping_fee", "0.00", "pd_amount", "0.00",
                            "order_amount", money(o.get("amount").getAsDouble()), "add_time", o.get("date").getAsString(),
                            "order_state", "已完成", "pay_sn", "PAY" + o.get("sn").getAsString()));
                });
        return marketPage(rows, p);
    }

    private Object noDeal(Map<String, String> p) {
        int days = Integer.parseInt(p.getOrDefault("days", "15"));
        List<Object> rows = new ArrayList<>();
        for (JsonObject s : noDealStores(roadByCode(p.get("postroad_code")), days)) {
            rows.add(map("Business_Id", s.get("id").getAsInt(), "Business_Name", s.get("name").getAsString(),
                    "Business_TelA", s.get("tel").getAsString(), "Business_AddressX", s.get("x").getAsString(),
                    "Business_AddressY", s.get("y").getAsString(), "Business_IsConversion", s.get("conv").getAsInt(),
                    "Business_PIndustry", INDUSTRY[s.get("p").getAsInt()], "Business_PIndustryId", s.get("p").getAsInt(),
                    "Business_Address", s.get("address").getAsString(), "Business_Contacts", s.get("contacts").getAsString()));
        }
        return marketPage(rows, p);
    }

    /** Stores of the road with no order in the last {@code days} days (today included). */
    private List<JsonObject> noDealStores(int road, int days) {
        LocalDate since = today.minusDays(days - 1);
        return stores.stream().filter(s -> s.get("road").getAsInt() == road)
                .filter(s -> orders.stream().noneMatch(o -> o.get("store").getAsInt() == s.get("id").getAsInt() && !orderDay(o).isBefore(since)))
                .collect(Collectors.toList());
    }

    /** Pages of the market API: nextpage counts from 1 and is 0 when no page follows. */
    private Object marketPage(List<Object> rows, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("nextpage", "1")));
        int from = Math.min((page - 1) * PAGE, rows.size());
        int to = Math.min(from + PAGE, rows.size());
        return map("code", 1101, "nextpage", to < rows.size() ? page + 1 : 0, "datas", rows.subList(from, to));
    }

    // ---------------------------------------------------------------- DataService.asmx

    private Object dataService(String method, Map<String, String> p) {
        if (!keys.contains(p.get("key"))) return map("code", 1401, "msg", "请重新登录");
        switch (method) {
            case "getVisitList": {
                List<Object> rows = visits.stream().sorted(Comparator.comparing((JsonObject v) -> v.get("time").getAsString()).reversed())
                        .map(this::visitRow).collect(Collectors.toList());
                return dataPage("visitList", rows, p);
            }
            case "getBusinessListByNameKey":
                return dataPage("businessList", storeRows(s -> s.get("name").getAsString().contains(p.getOrDefault("namekey", ""))), p);
            case "getBusinessListByNameKeyAndPostRoad":
                if (blank(p.get("postroadid"))) return map("code", 1201, "msg", "缺少邮路");
                return dataPage("businessList", storeRows(s -> s.get("name").getAsString().contains(p.getOrDefault("namekey", ""))
                        && s.get("road").getAsString().equals(p.get("postroadid"))), p);
            case "getPostRoadList": {
                List<Object> rows = new ArrayList<>();
                for (JsonElement e : roads) {
                    int id = e.getAsJsonObject().get("id").getAsInt();
                    rows.add(map("BusinessCount", String.valueOf(stores.stream().filter(s -> s.get("road").getAsInt() == id).count()),
                            "PostRoad", road(id)));
                }
                return map("code", 1101, "msg", "成功", "datas", rows);
            }
            case "getBusinessByBusinessId": {
                JsonObject s = store(parseInt(p.get("businessId")));
                return s == null ? map("code", 1404, "msg", "小店不存在") : map("code", 1101, "msg", "成功", "datas", business(s));
            }
            case "getBusinessListByRange": {
                double lx = Double.parseDouble(p.get("lx")), ly = Double.parseDouble(p.get("ly"));
                List<Object> rows = stores.stream().filter(s -> distance(lx, ly, s) <= 3000)
                        .sorted(Comparator.comparingDouble(s -> distance(lx, ly, s))).map(this::business).collect(Collectors.toList());
                return map("code", 1101, "msg", "成功", "datas", rows);
            }
            case "writeBusiness":
                return writeBusiness(p, null);
            case "modifyBusiness": {
                JsonObject s = store(parseInt(p.get("businessId")));
                return s == null ? map("code", 1404, "msg", "小店不存在") : writeBusiness(p, s);
            }
            case "writeVisit": {
                JsonObject s = store(parseInt(p.get("businessId")));
                if (s == null || blank(p.get("resultId"))) return map("code", 1201, "msg", "缺少小店或回访结果");
                int result = parseInt(p.get("resultId"));
                addVisit(s, p.get("way"), p.get("content"), result, p.get("price"));
                // where the salesman stood, kept as the store records keep it
                lastVisit().addProperty("x", p.get("addressX"));
                lastVisit().addProperty("y", p.get("addressY"));
                if (result == 2 || result == 6) s.addProperty("conv", 1);
                return map("code", 1101, "msg", "回访成功");
            }
            default:
                return map("code", 1404, "msg", "未知接口");
        }
    }

    private Object writeBusiness(Map<String, String> p, JsonObject s) {
        for (String f : new String[]{"tel", "contacts", "name", "postRoadId", "pIndustryId", "cIndustryId", "levelId", "addressX", "addressY"}) {
            if (blank(p.get(f))) return map("code", 1201, "msg", "缺少" + f);
        }
        boolean add = s == null;
        if (add) {
            s = new JsonObject();
            s.addProperty("id", stores.stream().mapToInt(o -> o.get("id").getAsInt()).max().orElse(0) + 1);
            s.addProperty("conv", parseInt(p.getOrDefault("isConversion", "0")));
        }
        int id = s.get("id").getAsInt();
        s.addProperty("road", parseInt(p.get("postRoadId")));
        s.addProperty("name", p.get("name"));
        s.addProperty("contacts", p.get("contacts"));
        s.addProperty("tel", p.get("tel"));
        s.addProperty("address", p.get("address"));
        s.addProperty("x", Double.parseDouble(p.get("addressX")));
        s.addProperty("y", Double.parseDouble(p.get("addressY")));
        s.addProperty("p", parseInt(p.get("pIndustryId")));
        JsonArray c = new JsonArray();
        for (String part : p.get("cIndustryId").split(",")) if (!part.trim().isEmpty()) c.add(parseInt(part.trim()));
        s.add("c", c);
        s.addProperty("level", parseInt(p.get("levelId")));
        s.addProperty("platformId", p.getOrDefault("platformId", ""));
        s.addProperty("accuracy", p.getOrDefault("accuracy", ""));
        s.addProperty("provider", p.getOrDefault("provider", ""));
        for (String img : new String[]{"A", "B"}) {
            String data = p.get("image" + img);
            if (!blank(data)) images.put(id + img + ".jpg", Base64.getMimeDecoder().decode(data));
        }
        if (add) {
            stores.add(s);
            addVisit(s, "首次到店", "录入小店", parseInt(p.getOrDefault("visitResultId", "1")), p.get("visitPrice"));
            return map("code", 1101, "msg", "录入成功", "Datas", String.valueOf(id));
        }
        return map("code", 1101, "msg", "修改成功", "Datas", String.valueOf(id));
    }

    private void addVisit(JsonObject s, String way, String content, int result, String price) {
        JsonObject v = new JsonObject();
        v.addProperty("id", visits.stream().mapToInt(o -> o.get("id").getAsInt()).max().orElse(0) + 1);
        v.addProperty("store", s.get("id").getAsInt());
        v.addProperty("way", way);
        v.addProperty("content", content);
        v.addProperty("result", result);
        v.addProperty("price", price);
        v.addProperty("time", LocalDateTime.now().format(TIME));
        visits.add(v);
    }

    private Map<String, Object> visitRow(JsonObject v) {
        int result = v.get("result").getAsInt();
        return map("Visit_Id", v.get("id").getAsInt(), "Visit_Business", business(store(v.get("store").getAsInt())),
                "Visit_Way", str(v, "way"), "Visit_Content", str(v, "content"), "Visit_Price", str(v, "price"),
                "Visit_InputTime", v.get("time").getAsString(), "Visit_Address", store(v.get("store").getAsInt()).get("address").getAsString(),
                "Visit_VisitResult", map("VisitResult_Id", result, "VisitResult_Name", RESULT[result], "VisitResult_Industry_Id", result >= 5 ? 2 : 1));
    }

    private List<Object> storeRows(Predicate<JsonObject> filter) {
        return stores.stream().filter(filter).map(this::business).collect(Collectors.toList());
    }

    /** Pages of the data service: pager counts from 0, nextPager is -1 when no page follows. */
    private Object dataPage(String name, List<Object> rows, Map<String, String> p) {
        int page = Math.max(0, parseInt(p.getOrDefault("pager", "0")));
        int from = Math.min(page * PAGE, rows.size());
        int to = Math.min(from + PAGE, rows.size());
        return map("code", 1101, "msg", "成功", "datas", map(name, rows.subList(from, to), "nextPager", to < rows.size() ? page + 1 : -1));
    }

    private Map<String, Object> business(JsonObject s) {
        int id = s.get("id").getAsInt();
        int p = s.get("p").getAsInt();
        List<Object> c = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("c")) c.add(industry(e.getAsInt(), p));
        String last = visits.stream().filter(v -> v.get("store").getAsInt() == id).map(v -> v.get("time").getAsString())
                .max(Comparator.naturalOrder()).orElse("");
        int level = s.get("level").getAsInt();
        return map("Business_Id", id, "Business_Name", str(s, "name"), "Business_Contacts", str(s, "contacts"),
                "Business_TelA", str(s, "tel"), "Business_Address", str(s, "address"),
                "Business_AddressX", s.get("x").getAsString(), "Business_AddressY", s.get("y").getAsString(),
                "Business_PlatformId", str(s, "platformId"), "Business_Accuracy", str(s, "accuracy"), "Business_Provider", str(s, "provider"),
                "Business_ImageA", "https://data-service.example/images/" + id + "A.jpg",
                "Business_ImageB", "https://data-service.example/images/" + id + "B.jpg",
                "Business_InputTime", today.format(DAY), "Business_IsConversion", s.get("conv").getAsInt(),
                "Business_PIndustry", industry(p, 0), "Business_CIndustry", c,
                "Business_Level", map("Level_Id", level, "Level_Name", LEVEL[level], "Level_Industry_Id", level >= 5 ? 2 : 1),
                "Business_Area", area, "Business_PostRoad", road(s.get("road").getAsInt()), "Business_LastVistTime", last);
    }

    private Map<String, Object> road(int id) {
        for (JsonElement e : roads) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("id").getAsInt() == id) {
                return map("PostRoad_Id", id, "PostRoad_Code", str(r, "code"), "PostRoad_Name", str(r, "name"),
                        "PostRoad_Mileage", str(r, "mileage"), "PostRoad_Partner", str(r, "partner"), "PostRoad_CoverTown", str(r, "coverTown"),
                        "PostRoad_InputTime", today.format(DAY), "PostRoad_User_Id", salesman.get("id").getAsInt(), "PostRoad_Area", area,
                        "PostRoad_Salesman", map("Salesman_Id", salesman.get("id").getAsInt(), "Salesman_User_Id", salesman.get("id").getAsInt(),
                                "Salesman_Name", str(salesman, "truename"), "Salesman_Tel", str(salesman, "username"),
                                "Salesman_WorkId", str(salesman, "workId"), "Salesman_State", 1, "Salesman_Area", area));
            }
        }
        return null;
    }

    private Map<String, Object> industry(int id, int parent) {
        return map("Industry_Id", id, "Industry_Name", id < INDUSTRY.length ? INDUSTRY[id] : "", "Industry_Parent_Id", parent);
    }

    // ---------------------------------------------------------------- helpers

    private LocalDate periodStart(String type, LocalDate d) {
        if ("week".equals(type)) return d.with(DayOfWeek.MONDAY);
        if ("month".equals(type)) return d.withDayOfMonth(1);
        return d;
    }

    private LocalDate shift(String type, LocalDate d, int n) {
        if ("week".equals(type)) return d.plusWeeks(n);
        if ("month".equals(type)) return d.plusMonths(n);
        return d.plusDays(n);
    }

    /** today, yesterday (or yestoday), the last 7 days, the last 30 days. */
    private boolean inFlag(String flag, LocalDate d) {
        switch (flag) {
            case "today": return d.equals(today);
            case "yesterday":
            case "yestoday": return d.equals(today.minusDays(1));
            case "week": return within(d, today.minusDays(6), today);
            default: return within(d, today.minusDays(29), today);
        }
    }

    private static boolean within(LocalDate d, LocalDate from, LocalDate to) {
        return !d.isBefore(from) && !d.isAfter(to);
    }

    private LocalDate orderDay(JsonObject o) {
        return LocalDate.parse(o.get("date").getAsString().substring(0, 10));
    }

    private LocalDate visitDay(JsonObject v) {
        return LocalDate.parse(v.get("time").getAsString().substring(0, 10));
    }

    private int storeRoad(JsonObject orderOrVisit) {
        return store(orderOrVisit.get("store").getAsInt()).get("road").getAsInt();
    }

    private JsonObject store(int id) {
        return stores.stream().filter(s -> s.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    private int roadByCode(String code) {
        for (JsonElement e : roads) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) return e.getAsJsonObject().get("id").getAsInt();
        }
        return -1;
    }

    /** Metres between a point and a store, on a sphere of the earth's radius. */
    static double distance(double lon, double lat, JsonObject s) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(s.get("y").getAsDouble());
        double dla = la2 - la1, dlo = Math.toRadians(s.get("x").getAsDouble() - lon);
        double a = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(a));
    }

    private byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/" + name + ".txt"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static String percent(double part, double whole) {
        return whole == 0 ? "0%" : Math.round(part * 100 / whole) + "%";
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int parseInt(String s) {
        return blank(s) ? 0 : Integer.parseInt(s.trim());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> m = new HashMap<>();
        if (form == null || form.isEmpty()) return m;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves the stand-in on its own: java stubs.StandInServer [port] */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer("stubs/seed.json", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.serve();
        System.out.println("stand-in listening on " + server.front.getLocalSocketAddress());
    }
}
