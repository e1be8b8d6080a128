/*
 * Builds and sends URL-encoded form posts to the SDK's server. signedPost adds the app id, a
 * millisecond timestamp and a signature before the caller's own fields. executeUnionId runs
 * execute on a new thread and passes the body to the callback through ZTSDK.runOnMainThread. Each
 * request opens its own connection, and nothing is shared between requests except the singleton.
 */
package com.belnemex.gamesdk.net.http;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.net.utilss.MD5;
import com.belnemex.statistics.entity.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form posts to the SDK's server: post().url(u).addParams(k, v)....build(), then
 * executeUnionId(callback), sent on a background thread and answered on the main one, or execute()
 * on the caller's.
 */
public class ZtHttpUtils {

    private static ZtHttpUtils instance;

    public static ZtHttpUtils getInstance() {
        if (instance == null) {
            instance = new ZtHttpUtils();
        }
        return instance;
    }

    /**
     * Each call gives a fresh request, so fields never carry over from one post to the next.
     */
    public PostRequest post() {
        return new PostRequest();
    }

    /**
     * A post to https://MAIN_DOMAIN + path carrying game_id, time and sign, the sign being the
     * MD5 of BELNEMEX_APP_KEY followed by time.
     */
    public PostRequest signedPost(String path) {
        // The decimal text of currentTimeMillis, computed once and used both as the time field and
        // inside the sign.
        String time = String.valueOf(System.currentTimeMillis());
        // Reads the key through the activity that ZTSDK stored, so ZTSDK.setContext must have been
        // called first; a missing key leaves only the time in the hashed text.
        String key = ZTHttpUtils.getStringFromMateData(ZTSDK.getInstance().getContext(), "BELNEMEX_APP_KEY");
        return post().url("https://" + Constants.MAIN_DOMAIN + path)
                .addParams(Constants.GAME_ID, ZtBaseInfo.gAppId)
                .addParams("time", time)
                .addParams("sign", MD5.getMD5String(key + time));
    }

    public static class PostRequest {
        private String url;
        /**
         * Keeps insertion order, so the signed fields come first in the form; adding a key twice
         * keeps its first position but takes the newer value.
         */
        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public PostRequest url(String url) {
            this.url = url;
            return this;
        }

        public PostRequest addParams(String key, String value) {
            // null becomes "", so URLEncoder in execute never receives null.
            params.put(key, value == null ? "" : value);
            return this;
        }

        /**
         * Returns the same object; nothing is copied or frozen.
         */
        public PostRequest build() {
            return this;
        }

        public void executeUnionId(final StringCallback callback) {
            // Starts a new thread for every request, with no pool or limit.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String result = execute();
                    ZTSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Called once per request, with "" after a network failure.
                            callback.onResult(result);
                        }
                    });
                }
            }).start();
        }

        /**
         * Sends the form and blocks for the body; "" when the server can't be reached.
         */
        public String execute() {
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Each key and value is encoded as UTF-8 with spaces as +, so an account "a b"
                    // is sent as uname=a+b.
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // 10 seconds each to connect and to read; a timeout is an IOException and gives
                // "".
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                out.close();
                // getInputStream throws IOException for an error status such as 500, so error
                // bodies are never returned; the result is "" instead.
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
                in.close();
                return body.toString("UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
