/*
 * Stand-in for the SDK's own server (sign-in, anti-addiction, role data, billing and update
 * downloads): an HTTPS server on localhost that answers the SDK's form posts from its own memory.
 * It serves the key pair the build makes (javax.net.ssl.trustStore). Not the real server.
 */
package com.belnemex.stub;

import com.belnemex.gamesdk.net.utilss.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SdkServerStub {

    private final String appKey;
    private final HttpsServer server;
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** Every path asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    /** uname -> {pwd, age, uid, sessionid} */
    private final Map<String, String[]> accounts = new ConcurrentHashMap<String, String[]>();
    /** uid -> the last role data posted for it */
    public final Map<String, Map<String, String>> roles = new ConcurrentHashMap<String, Map<String, String>>();
    /** orderId -> paid */
    private final Map<String, Boolean> orders = new ConcurrentHashMap<String, Boolean>();
    private volatile int redbag, versionCode;
    private volatile String updateType = "0", downloadType = "0";
    private volatile byte[] build = new byte[0];

    public SdkServerStub(String appKey) throws Exception {
        this.appKey = appKey;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    public String domain() {
        return "localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** An account that can log in; under 18 is a minor, 0 is not identified. */
    public void seedAccount(String uname, String pwd, int age) {
        accounts.put(uname, new String[]{pwd, String.valueOf(age), String.valueOf(ids.incrementAndGet()), ""});
    }

    /** The newest build the server holds, how it is to be taken, and its bytes. */
    public void setUpdate(int versionCode, String updateType, String downloadType, byte[] build) {
        this.versionCode = versionCode;
        this.updateType = updateType;
        this.downloadType = downloadType;
        this.build = build;
    }

    public void setRedbag(int redbag) {
        this.redbag = redbag;
    }

    /** What a player's payment on the cashier page does. */
    public void markPaid(String orderId) {
        orders.put(orderId, true);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        if (path.startsWith("/download/")) {
            reply(exchange, "application/vnd.android.package-archive", build);
            return;
        }
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        JSONObject answer = new JSONObject();
        try {
            answer(path, form, answer);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        reply(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void answer(String path, Map<String, String> form, JSONObject out) throws JSONException {
        out.put("ret", 0);
        if (!MD5.getMD5String(appKey + form.get("time")).equals(form.get("sign"))) {
            out.put("msg", "签名错误");
            return;
        }
        String uname = form.get("uname");
        String[] account = uname == null ? null : accounts.get(uname);
        String[] session = null;
        for (String[] a : accounts.values()) {
            if (a[2].equals(form.get("uid")) && !a[3].isEmpty() && a[3].equals(form.get("sessionid"))) {
                session = a;
            }
        }
        switch (path) {
            case "/sdk/init.php":
                boolean newer = versionCode > Integer.parseInt(form.get("version_code"));
                out.put("ret", 1).put("redbag", redbag).put("update", new JSONObject()
                        .put("isUpdate", newer ? "1" : "0").put("updateType", updateType)
                        .put("downloadType", downloadType).put("versionName", "v" + versionCode)
                        .put("updateTip", "新版本 v" + versionCode)
                        .put("downloadPath", "https://" + domain() + "/download/game_v" + versionCode + ".apk"));
                return;
            case "/user/reg.php":
                if (account != null) {
                    out.put("msg", "账号已存在");
                    return;
                }
                seedAccount(uname, form.get("pwd"), 0);
                account = accounts.get(uname);
                // fall through: a new account is logged in at once
            case "/user/login.php":
                if (account == null || !account[0].equals(form.get("pwd"))) {
                    out.put("msg", "账号或密码错误");
                    return;
                }
                int minor = isMinor(account) ? 1 : 0;
                account[3] = UUID.randomUUID().toString();
                out.put("ret", 1).put("uid", account[2]).put("sessionid", account[3]).put("uname", uname)
                        .put("ageLevel", Integer.parseInt(account[1])).put("is_force", new JSONObject()
                                .put("wcn", minor).put("wcn_interval_time", 60).put("limit_enable", minor));
                return;
            case "/user/fcm_wcn.php":
                account = accounts.get(form.get("user_name"));
                if (account != null && account[2].equals(form.get("uuid"))) {
                    out.put("ret", 1).put("allow", isMinor(account) ? 0 : 1).put("msg", isMinor(account) ? "未成年人当前时段不可游戏" : "");
                }
                return;
            case "/user/role.php":
                roles.put(form.get("uid"), form);
                out.put("ret", 1);
                return;
            case "/pay/order.php":
                if (session == null) {
                    out.put("msg", "请先登录");
                    return;
                }
                String orderId = "O" + ids.incrementAndGet();
                orders.put(orderId, false);
                out.put("ret", 1).put("orderId", orderId).put("payUrl", "https://" + domain() + "/pay/cashier.php?order_id=" + orderId);
                return;
            case "/pay/charge_result.php":
                out.put("ret", Boolean.TRUE.equals(orders.get(form.get("order_id"))) ? "1" : "0");
                return;
            default:
                out.put("msg", "not found");
        }
    }

    private static boolean isMinor(String[] account) {
        int age = Integer.parseInt(account[1]);
        return age > 0 && age < 18;
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
