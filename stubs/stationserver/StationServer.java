/*
 * Stand-in for the parcel station's cloud server (the real one also commands the lockers, which
 * are not rebuilt here). Small and in memory, seeded from seed.json beside this file. It listens
 * on the base URL that native-lib was built with (the station.url setting) and answers
 * POST <base><n> with one JSON object on one line: {"result_code":"0","message":…,"data":…} or
 * {"result_code":"1","message":…}. GET <base>img/<file> serves the carousel images in img/.
 * A request that carries a sign must sign the parameter after it (MD5, as the app does).
 * The SMS the real server sends (verification codes, pick-up codes) go to its log instead.
 * See README.md, "Stand-ins".
 */
package stationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.com.ixmezo.neightapplication.Until.MD5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationServer implements HttpHandler {
    private static final String TAKEN = "已提货", WAITING = "未提货";
    private static final String[] DETAILS = {"expressnum", "company", "recipient", "tel", "address", "money",
            "insurance", "number", "istake", "damagereason"};

    private final HttpServer http;
    private final String base, path;
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, List<JSONObject>> parcels = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final SecureRandom random = new SecureRandom();

    private StationServer(String base) throws IOException, JSONException {
        this.base = base;
        URI uri = URI.create(base);
        path = uri.getPath();
        JSONArray seed = new JSONArray(new String(read("seed.json"), StandardCharsets.UTF_8));
        for (int i = 0; i < seed.length(); i++) {
            JSONObject account = seed.getJSONObject(i);
            accounts.put(account.getString("account"), account);
            parcels.put(account.getString("datatablename"), new ArrayList<JSONObject>());
        }
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext(path, this);
        http.start();
    }

    /** Starts a server holding the seed data, on the given base URL. */
    public static StationServer start(String base) throws IOException, JSONException {
        return new StationServer(base);
    }

    public void stop() {
        http.stop(0);
    }

    /** What the server has logged, the SMS it sent among them. */
    public List<String> log() {
        return new ArrayList<>(log);
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[station] " + line);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(path.length());
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (name.matches("\\d+") && exchange.getRequestMethod().equals("POST")) {
                Map<String, String> params = params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String reply = answer(Integer.parseInt(name), params).toString();
                log(name + " -> " + reply);
                body = (reply + "\n").getBytes(StandardCharsets.UTF_8);
            } else if (name.matches("img/\\w+\\.png")) {
                body = read(name);
                type = "image/png";
            } else {
                throw new IOException("no such page: " + name);
            }
        } catch (IOException | JSONException | RuntimeException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = StationServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("no such file: " + name);
            }
            return in.readAllBytes();
        }
    }

    private static Map<String, String> params(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    //the sign must be the MD5 of the parameter that follows it; a request without one is not signed
    private static boolean signed(Map<String, String> params) {
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getKey().equals("sign")) {
                return it.hasNext() && entry.getValue().equals(MD5.encode(it.next().getValue()));
            }
        }
        return true;
    }

    private static JSONObject ok(Object data, String message) throws JSONException {
        JSONObject reply = new JSONObject().put("result_code", "0").put("message", message);
        return data == null ? reply : reply.put("data", data);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("result_code", "1").put("message", message);
    }

    private synchronized JSONObject answer(int n, Map<String, String> p) throws JSONException {
        if (!signed(p)) {
            return fail("签名错误");
        }
        if (p.containsKey("account")) {
            JSONObject account = accounts.get(p.get("account"));
            return account == null ? fail("账号不存在") : account(n, account, p);
        }
        JSONObject station = null;
        for (JSONObject account : accounts.values()) {
            if (account.getString("datatablename").equals(p.get("datatablename"))) {
                station = account;
            }
        }
        if (station == null) {
            return fail("没有找到您的数据库");
        }
        if (p.containsKey("name") && !p.get("name").equals(station.getString("parent"))) {
            return fail("门店账号错误");
        }
        return station(n, station, parcels.get(station.getString("datatablename")), p);
    }

    private JSONObject account(int n, JSONObject account, Map<String, String> p) throws JSONException {
        String uid = account.optString("uid", "");
        switch (n) {
            case 1:
                if (!account.getString("password").equals(p.get("password"))) {
                    return fail("密码错误");
                } else if (uid.isEmpty()) {
                    return fail("账号未被绑定");
                } else if (!uid.equals(p.get("uid"))) {
                    return fail("账号已被其他设备绑定");
                }
                return ok(copy(account, "id", "parent", "pointname", "datatablename"), "登录成功");
            case 2:
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(account.getString("account"), code);
                log("短信 " + account.getString("account") + "：您正在" + p.get("title") + "，验证码" + code);
                return ok(null, "验证码已发送");
            case 3:
                if (!account.getString("password").equals(p.get("pwd_old"))) {
                    return fail("原密码错误");
                }
                account.put("password", p.get("pwd_new"));
                return ok(null, "修改成功");
            case 4:
                if (p.get("code") == null || !p.get("code").equals(codes.get(account.getString("account")))) {
                    return fail("验证码错误");
                }
                codes.remove(account.getString("account"));
                account.put("password", p.get("password"));
                return ok(null, "密码已重置");
            case 18:
                return ok(copy(account, "balance", "pointname", "name"), "查询成功");
            case 33:
                if (!uid.isEmpty() && !uid.equals(p.get("uid"))) {
                    return fail("账号已被其他设备绑定");
                }
                account.put("uid", p.get("uid"));
                return ok(null, "绑定成功");
            case 34:
                if (uid.isEmpty() || !uid.equals(p.get("uid"))) {
                    return fail("本设备没有绑定该账号");
                }
                account.remove("uid");
                return ok(null, "解绑成功");
            default:
                return fail("未知的请求");
        }
    }

    private JSONObject station(int n, JSONObject station, List<JSONObject> parcels, Map<String, String> p) throws JSONException {
        JSONObject parcel = find(parcels, "expressnum", p.get("expressnum"));
        JSONArray list = new JSONArray();
        switch (n) {
            case 5:
                return parcel == null ? fail("没有查询到该单号") : ok(copy(parcel, DETAILS), "查询成功");
            case 9:
                parcel = find(parcels, "code", p.get("code"));
                return parcel == null ? fail("提货码无效") : ok(copy(parcel, DETAILS), "查询成功");
            case 6:
                return stockIn(station, parcels, parcel, p);
            case 7:
                if (parcel == null) {
                    return fail("没有查询到该单号");
                }
                parcel.put("damagereason", p.get("damagereason")).put("damagetime", System.currentTimeMillis());
                return ok(null, "提交成功");
            case 8:
                if (parcel == null) {
                    return fail("没有查询到该单号");
                } else if (parcel.getString("istake").equals(TAKEN)) {
                    return fail("该快件已提货");
                }
                parcel.put("istake", TAKEN);
                return ok(null, "提货成功");
            case 16:
                return ok(station.getJSONArray("containers"), "查询成功");
            case 17:
                if (!p.get("timespan").matches("\\d{1,5}")) {
                    return fail("请输入正确的天数");
                }
                long since = System.currentTimeMillis() - Long.parseLong(p.get("timespan")) * 24 * 3600 * 1000;
                for (JSONObject each : parcels) {
                    if (each.optLong("damagetime", 0) >= since) {
                        list.put(copy(each, DETAILS));
                    }
                }
                return list.length() == 0 ? fail("没有查询到问题件") : ok(list, "查询成功");
            case 19:
            case 32:
                int count = Integer.parseInt(p.get("count"));
                int from = Integer.parseInt(p.get("pagecount")) * count;
                List<JSONObject> newest = new ArrayList<>();
                for (int i = parcels.size() - 1; i >= 0; i--) {
                    if (n == 19 || parcels.get(i).getString("istake").equals(TAKEN)) {
                        newest.add(parcels.get(i));
                    }
                }
                for (int i = from; i < Math.min(from + count, newest.size()); i++) {
                    list.put(copy(newest.get(i), DETAILS));
                }
                return list.length() == 0 ? fail("没有更多数据了") : ok(list, "查询成功");
            case 20:
            case 23:
                List<String> seen = new ArrayList<>();
                for (JSONObject each : parcels) {
                    String tel = each.getString("tel");
                    boolean match = n == 20 ? tel.equals(p.get("tel")) : tel.startsWith(p.get("telnumber"));
                    if (match && !seen.contains(tel + each.getString("recipient"))) {
                        seen.add(tel + each.getString("recipient"));
                        list.put(new JSONObject().put("customer", each.getString("recipient")).put("tel", tel));
                    }
                }
                return list.length() == 0 ? fail("没有查询到相关信息") : ok(list, "查询成功");
            case 21:
                JSONArray images = station.getJSONArray("images");
                for (int i = 0; i < images.length(); i++) {
                    list.put(new JSONObject().put("url", base + "img/" + images.getString(i)));
                }
                return ok(list, "查询成功");
            case 22:
                JSONArray couriers = station.getJSONArray("couriers");
                for (int i = 0; i < couriers.length(); i++) {
                    list.put(new JSONObject().put("kuaidi", couriers.getString(i)));
                }
                return ok(list, "查询成功");
            case 24:
            case 25:
                for (int i = parcels.size() - 1; i >= 0; i--) {
                    JSONObject each = parcels.get(i);
                    boolean match = each.getString("expressnum").contains(p.get("number"))
                            || each.getString("tel").contains(p.get("number"));
                    if (match && (n == 24 || each.getString("istake").equals(TAKEN))) {
                        list.put(copy(each, DETAILS));
                    }
                }
                return list.length() == 0 ? fail("没有查询到相关信息") : ok(list, "查询成功");
            default:
                return fail("未知的请求");
        }
    }

    //stores the parcel in the lowest free box, with a pick-up code sent to the recipient
    private JSONObject stockIn(JSONObject station, List<JSONObject> parcels, JSONObject parcel, Map<String, String> p)
            throws JSONException {
        if (parcel != null) {
            return fail("该单号已入库");
        }
        int box = 1;
        String code;
        while (find(parcels, "number", String.valueOf(box), WAITING) != null) {
            box++;
        }
        do {
            code = String.format("%06d", random.nextInt(1000000));
        } while (find(parcels, "code", code) != null);
        parcel = new JSONObject();
        for (String field : new String[]{"expressnum", "kind", "recipient", "tel", "company", "money", "insurance", "address"}) {
            parcel.put(field, p.get(field));
        }
        parcel.put("number", String.valueOf(box)).put("code", code).put("istake", WAITING);
        parcels.add(parcel);
        log("短信 " + p.get("tel") + "：您的快件" + p.get("expressnum") + "已到" + station.getString("pointname")
                + box + "号箱，提货码" + code);
        return ok(null, "入库成功");
    }

    private static JSONObject find(List<JSONObject> parcels, String field, String value) throws JSONException {
        return find(parcels, field, value, null);
    }

    //the parcel whose field holds value, and whose istake is the one given, where one is
    private static JSONObject find(List<JSONObject> parcels, String field, String value, String istake) throws JSONException {
        for (JSONObject each : parcels) {
            if (each.getString(field).equals(value) && (istake == null || each.getString("istake").equals(istake))) {
                return each;
            }
        }
        return null;
    }

    private static JSONObject copy(JSONObject from, String... fields) throws JSONException {
        JSONObject to = new JSONObject();
        for (String field : fields) {
            if (from.has(field)) {
                to.put(field, from.get(field));
            }
        }
        return to;
    }
}
