// A stand-in for the ERP web API and its sign-in/SMS services, for tests and the launcher.
// HTTPS on 127.0.0.1:443 (every app host maps there through stubs/server/hosts); routes by the
// path's last segment. Answers come from seed.json and the requests: bill rows change state as
// the app posts, keys and SMS codes live in memory. JDK HttpsServer and Gson only.
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ErpServer {
    /** How long an issued key is valid; a test may set 0 so every key is refused at once. */
    public static volatile long keyLifetimeMillis = Long.MAX_VALUE;

    private static final ZoneOffset ZONE = ZoneOffset.ofHours(8);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    // Accepts "2024/05/01" as well as the date picker's "2024/5/1".
    private static final DateTimeFormatter PICKED_DAY = DateTimeFormatter.ofPattern("yyyy/M/d");
    private static final Comparator<JsonObject> LIST_ORDER = Comparator
            .comparing((JsonObject r) -> text(r, "Djrq"))
            .thenComparing(r -> text(r, "Djbh"))
            .thenComparing(r -> text(r, "RowGuid"));
    private static final Map<String, String> STATE_NAMES =
            Map.of("uncut", "未裁剪", "cut", "已裁剪未复核", "reviewed", "已复核");
    private static final JsonPrimitive NOTHING = new JsonPrimitive("");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    // Guards the data below; not the class monitor, which stop() holds while the server shuts down.
    private static final Object LOCK = new Object();

    private static HttpsServer server;
    private static JsonObject seed;
    private static List<JsonObject> rows = new ArrayList<>();
    private static final Map<String, Session> keys = new HashMap<>();
    private static final Map<String, String> captchas = new HashMap<>();

    private record Session(String loginName, long issuedAt) {}

    /** A request the server turns down: Code "7777" with this message. */
    private static final class Refused extends RuntimeException {
        Refused(String message) { super(message); }
    }

    /** No valid UserKey: Code "030". */
    private static final class NotSignedIn extends RuntimeException {}

    private ErpServer() {}

    /** Starts the server if it is not running, and on every call reloads the seed and forgets keys and codes. */
    public static synchronized void start() throws Exception {
        synchronized (LOCK) {
            load(Path.of(System.getProperty("standin.seed", "stubs/server/seed.json")));
            keys.clear();
            captchas.clear();
            keyLifetimeMillis = Long.MAX_VALUE;
        }
        if (server != null) return;
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pass);
        // The first provider's TLS: under Robolectric that is Conscrypt, with which SunJSSE fails.
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer s;
        try {
            s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            throw new IllegalStateException("port 443 taken (another stand-in server?)", e);
        }
        s.setHttpsConfigurator(new HttpsConfigurator(ctx));
        s.createContext("/", ErpServer::handle);
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** For tests: signs the seed user in, exactly as Account/Login does, and returns the new key. */
    public static String issueKey(String loginName) {
        synchronized (LOCK) {
            if (user(loginName) == null) throw new IllegalArgumentException("no seed user " + loginName);
            return newKey(loginName);
        }
    }

    /** For tests: the last code SendCaptcha made for this user, or null. */
    public static String captchaOf(String loginName) {
        synchronized (LOCK) {
            return captchas.get(loginName);
        }
    }

    /** For tests: a copy of the row's current JSON, state included, or null. */
    public static JsonObject row(String rowGuid) {
        synchronized (LOCK) {
            JsonObject r = find(rowGuid);
            return r == null ? null : r.deepCopy();
        }
    }

    private static void load(Path file) throws IOException {
        seed = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        LocalDate today = LocalDate.now(ZONE);
        rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("rows")) {
            JsonObject r = seed.getAsJsonObject("rowDefaults").deepCopy();
            e.getAsJsonObject().entrySet().forEach(f -> r.add(f.getKey(), f.getValue().deepCopy()));
            r.addProperty("Djrq", today.plusDays(r.remove("Day").getAsLong()).atStartOfDay().format(STAMP));
            JsonElement reviewDay = r.remove("FhDay");
            if (reviewDay != null) {
                r.addProperty("Fhrq", today.plusDays(reviewDay.getAsLong()).atStartOfDay().format(STAMP));
            }
            r.addProperty("Lydwmc", text(entry("units", "Lydw", text(r, "Lydw")), "Lydwmc"));
            rows.add(r);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/cad/") && path.endsWith(".png")) {
                send(ex, "image/png", placeholderPng());
                return;
            }
            String action = path.substring(path.lastIndexOf('/') + 1);
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            String key = ex.getRequestHeaders().getFirst("UserKey");
            byte[] out;
            synchronized (LOCK) {
                JsonObject answer = answer(action, ex.getRequestMethod(), ex.getRequestURI().getRawQuery(), body, key);
                out = GSON.toJson(answer).getBytes(UTF_8);
            }
            send(ex, "application/json; charset=utf-8", out);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static JsonObject answer(String action, String method, String rawQuery, String body, String key) {
        try {
            JsonObject in = "POST".equals(method) ? bodyOf(body) : queryOf(rawQuery);
            if (action.equals("Login")) return reply("0000", "请求成功", signIn(in));
            String login = signedIn(key);
            return reply("0000", "请求成功", switch (action) {
                case "GetCaptchaSetting" -> object("IsVerify", user(login).get("SmsVerify"));
                case "SendCaptcha" -> sendCaptcha(login);
                case "VerifyCaptcha" -> {
                    if (!need(in, "captcha").equals(captchas.get(login))) throw new Refused("验证码错误");
                    yield NOTHING;
                }
                case "GetWarehouse" -> seed.get("warehouses");
                case "GetPickOrgFrame" -> seed.get("units");
                case "GetSamplepurpose" -> seed.get("purposes");
                case "GetWcyCount" -> new JsonPrimitive(select(in, "uncut", "shrq").size());
                case "GetWfhCount" -> new JsonPrimitive(select(in, "cut", "shrq").size());
                case "GetWcyList" -> page(select(in, "uncut", "shrq"), in);
                case "GetWfhList", "GetWfh" -> page(select(in, "cut", "shrq"), in);
                case "GetYfh" -> page(reviewedOn(in), in);
                case "GetWcyDetail" -> detail(in, "uncut");
                case "GetWfhDetail" -> detail(in, "cut");
                case "GetYfhDetail" -> detail(in, "reviewed");
                case "GetWcyNext" -> first(select(in, "uncut", "billDate"));
                case "GetWfhNext" -> first(select(in, "cut", "billDate"));
                case "GetMlxx" -> {
                    JsonObject fabric = entry("fabrics", "Yblsh", need(in, "yblsh"));
                    if (fabric == null) throw new Refused("未找到面料");
                    yield fabric;
                }
                case "GetCADImg" -> object("ImgUrl",
                        new JsonPrimitive("https://app.example/cad/" + URLEncoder.encode(need(in, "mlbm"), UTF_8) + ".png"));
                case "BillCut" -> move(bill(in, "uncut"), "cut");
                case "BillCutAudit" -> move(bill(in, "uncut"), "reviewed");
                case "BillUnCut" -> move(bill(in, "cut"), "uncut");
                case "BillAudit" -> move(in.has("Zxdh") ? box(in) : bill(in, "cut"), "reviewed");
                case "BillUpdate" -> update(in);
                case "BillSetBottom" -> setBottom(in);
                default -> throw new Refused("未知的接口：" + action);
            });
        } catch (NotSignedIn e) {
            return reply("030", "失败，未登录或者登陆状态失效！", NOTHING);
        } catch (Refused e) {
            return reply("7777", e.getMessage(), NOTHING);
        } catch (DateTimeParseException e) {
            return reply("7777", "日期格式错误：" + e.getParsedString(), NOTHING);
        } catch (NumberFormatException e) {
            return reply("7777", "数字格式错误：" + e.getMessage(), NOTHING);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return reply("7777", "服务器内部错误：" + e, NOTHING);
        }
    }

    private static JsonObject reply(String code, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Msg", message);
        o.add("Result", result);
        return o;
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    private static JsonObject bodyOf(String body) {
        if (body.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonSyntaxException ignored) {
            // answered below
        }
        throw new Refused("请求内容不是JSON对象");
    }

    private static JsonObject queryOf(String rawQuery) {
        JsonObject in = new JsonObject();
        if (rawQuery == null) return in;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            in.addProperty(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return in;
    }

    // ---- sign-in and SMS ----

    private static JsonObject user(String loginName) {
        return entry("users", "LoginName", loginName);
    }

    private static String newKey(String loginName) {
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.put(key, new Session(loginName, System.currentTimeMillis()));
        return key;
    }

    private static JsonObject signIn(JsonObject in) {
        JsonObject u = user(text(in, "userName"));
        if (u == null || !u.get("Password").getAsString().equals(text(in, "password"))) {
            throw new Refused("用户名或密码错误");
        }
        JsonObject result = new JsonObject();
        result.addProperty("UserKey", newKey(text(u, "LoginName")));
        result.addProperty("UserName", text(u, "UserName"));
        result.addProperty("Phone", text(u, "Phone"));
        return result;
    }

    private static String signedIn(String key) {
        Session s = key == null ? null : keys.get(key);
        if (s == null || System.currentTimeMillis() - s.issuedAt() >= keyLifetimeMillis) throw new NotSignedIn();
        return s.loginName();
    }

    private static JsonElement sendCaptcha(String login) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        captchas.put(login, code);
        // The code is only printed to standard output with the user's phone number, not sent as a
        // text message as a real SMS service does.
        System.out.println("SMS to " + text(user(login), "Phone") + ": " + code);
        return NOTHING;
    }

    // ---- bill rows ----

    private static List<JsonObject> select(JsonObject in, String state, String endParam) {
        String from = given(in, "latestDate")
                ? LocalDate.parse(text(in, "latestDate"), DAY).atStartOfDay().format(STAMP) : "";
        String until = given(in, endParam)
                ? LocalDateTime.parse(text(in, endParam), MINUTE).plusMinutes(1).format(STAMP) : "9999";
        return matching(in, state, r -> text(r, "Djrq").compareTo(from) >= 0 && text(r, "Djrq").compareTo(until) < 0);
    }

    private static List<JsonObject> reviewedOn(JsonObject in) {
        String day = LocalDate.parse(need(in, "djrq"), PICKED_DAY).format(DAY);
        return matching(in, "reviewed", r -> text(r, "Fhrq").startsWith(day));
    }

    /** Rows in the state whose codes equal the given (non-empty) cfdd, lydw, cyyt and djbh, in list order. */
    private static List<JsonObject> matching(JsonObject in, String state, Predicate<JsonObject> when) {
        return rows.stream()
                .filter(r -> state.equals(text(r, "State")) && when.test(r))
                .filter(r -> fits(r, in, "cfdd", "Cfdd") && fits(r, in, "lydw", "Lydw"))
                .filter(r -> fits(r, in, "cyyt", "Cyyt") && fits(r, in, "djbh", "Djbh"))
                .sorted(LIST_ORDER)
                .toList();
    }

    private static boolean fits(JsonObject row, JsonObject in, String param, String field) {
        return !given(in, param) || text(in, param).equals(text(row, field));
    }

    private static JsonElement page(List<JsonObject> list, JsonObject in) {
        int index = given(in, "pageIndex") ? Integer.parseInt(text(in, "pageIndex")) : 0;
        int size = given(in, "pageSize") ? Integer.parseInt(text(in, "pageSize")) : 10;
        if (index < 0 || size <= 0) throw new Refused("分页参数错误");
        long start = (long) index * size;
        if (start >= list.size()) return NOTHING;
        return array(list.subList((int) start, (int) Math.min(start + size, list.size())));
    }

    private static JsonElement array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static JsonElement first(List<JsonObject> list) {
        return list.isEmpty() ? NOTHING : array(list.subList(0, 1));
    }

    private static JsonObject find(String rowGuid) {
        return rows.stream().filter(r -> text(r, "RowGuid").equals(rowGuid)).findFirst().orElse(null);
    }

    private static JsonElement detail(JsonObject in, String state) {
        JsonObject r = find(need(in, "RowGuid"));
        boolean found = r != null && state.equals(text(r, "State")) && text(r, "Djbh").equals(text(in, "BillNO"));
        return found ? array(List.of(r)) : NOTHING;
    }

    /** The row named by BillNO and RowGuid. */
    private static JsonObject billRow(JsonObject in) {
        JsonObject r = find(need(in, "RowGuid"));
        if (r == null || !text(r, "Djbh").equals(text(in, "BillNO"))) {
            throw new Refused("单据" + text(in, "BillNO") + "中没有这一行");
        }
        return r;
    }

    /** The row named by BillNO and RowGuid, which must be in the given state. */
    private static JsonObject bill(JsonObject in, String state) {
        JsonObject r = billRow(in);
        if (!state.equals(text(r, "State"))) {
            throw new Refused("这一行是" + STATE_NAMES.get(text(r, "State")) + "状态，不是" + STATE_NAMES.get(state) + "状态");
        }
        return r;
    }

    /** The cut row with the given codes, bill number and box number (a scanned "BillNO/Zxdh"). */
    private static JsonObject box(JsonObject in) {
        String billNo = need(in, "BillNO"), boxNo = need(in, "Zxdh");
        return rows.stream()
                .filter(r -> "cut".equals(text(r, "State")) && billNo.equals(text(r, "Djbh")) && boxNo.equals(text(r, "Xh")))
                .filter(r -> text(r, "Cfdd").equals(text(in, "Cfdd")) && text(r, "Lydw").equals(text(in, "Lydw")))
                .filter(r -> text(r, "Cyyt").equals(text(in, "Cyyt")))
                .findFirst()
                .orElseThrow(() -> new Refused("单据" + billNo + "中没有箱号" + boxNo + "的已裁剪未复核记录"));
    }

    private static JsonElement move(JsonObject row, String state) {
        row.addProperty("State", state);
        if (state.equals("reviewed")) row.addProperty("Fhrq", LocalDateTime.now(ZONE).format(STAMP));
        return NOTHING;
    }

    private static JsonElement update(JsonObject in) {
        JsonObject r = billRow(in);
        double slm = number(in, "Slm"), sly = number(in, "Sly"), kczl = number(in, "Kczl");
        String cwh = need(in, "Cwh"), xswlh = need(in, "Xswlh"), xh = need(in, "Xh");
        if (slm > r.get("Kcslm").getAsDouble()) return new JsonPrimitive("Error:1001 实领米超过库存");
        r.addProperty("Cwh", cwh);
        r.addProperty("Slm", slm);
        r.addProperty("Sly", sly);
        r.addProperty("Scwlh", xswlh);
        r.addProperty("Xh", xh);
        r.addProperty("Kczl", kczl);
        return NOTHING;
    }

    private static JsonElement setBottom(JsonObject in) {
        JsonObject r = find(need(in, "rowGuid"));
        if (r == null) throw new Refused("没有这一行：" + text(in, "rowGuid"));
        String type = need(in, "operationType");
        if (!type.equals("1") && !type.equals("0")) throw new Refused("operationType应为1或0");
        r.addProperty("Bottom", type.equals("1"));
        return NOTHING;
    }

    // ---- values ----

    /** The element of the seed's list whose field equals the value, or null. */
    private static JsonObject entry(String list, String field, String value) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The field as text (numbers too), or null when absent or JSON null. */
    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean given(JsonObject in, String name) {
        String v = text(in, name);
        return v != null && !v.isEmpty();
    }

    private static String need(JsonObject in, String name) {
        String v = text(in, name);
        if (v == null) throw new Refused("缺少参数" + name);
        return v;
    }

    /** A number sent as a JSON number or as text such as "12.50". */
    private static double number(JsonObject in, String name) {
        return Double.parseDouble(need(in, name).trim());
    }

    /** The CAD picture for every fabric: a grey square with a darker rectangle. */
    private static byte[] placeholderPng() throws IOException {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xCCCCCC));
        g.fillRect(0, 0, 240, 240);
        g.setColor(new Color(0x666666));
        g.fillRect(60, 40, 120, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
