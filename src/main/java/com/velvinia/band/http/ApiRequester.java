package com.velvinia.band.http;

import android.content.Context;

import com.google.gson.Gson;
import com.velvinia.band.manager.SessionManager;
import com.velvinia.band.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The band's requests to the SDK server, whose base address is the ServerHost key of assets/FilmOSSetting.ini.
 * Each is a form POST answered with JSON, read by Gson into the given class. Runs on the calling (worker) thread.
 */
public class ApiRequester {

    public static final String UPDATE_PATH = "/band/update";
    public static final String PATCH_PATH = "/band/patch";
    public static final String ACTIVATE_PATH = "/band/activate";

    private static final Gson GSON = new Gson();
    private static final int TIMEOUT = 15000;

    /** The update check of the installed app version on a deep channel, answered as type (UpdataResponse). */
    public static Object request(Class<?> type, String versionName, String channelId) throws IOException {
        Context context = SessionManager.getInstance().getCurrentContext();
        if (context == null) {
            context = AppUtils.getContext();
        }
        if (context == null) {
            throw new IOException("no context: call FilmApi.filmAuth first");
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appVersion", versionName);
        params.put("deepChannel", channelId);
        params.put("packageName", context.getPackageName());
        return post(context, UPDATE_PATH, params, type);
    }

    /** POSTs params (null values left out) to ServerHost + path and reads the JSON answer as type. */
    public static <T> T post(Context context, String path, Map<String, String> params, Class<T> type) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(getServerHost(context) + path).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + path);
            }
            try (InputStream in = conn.getInputStream()) {
                T result = GSON.fromJson(new String(readAll(in), "UTF-8"), type);
                if (result == null) {
                    throw new IOException("empty answer from " + path);
                }
                return result;
            }
        } catch (RuntimeException e) {
            throw new IOException("bad answer from " + path, e);
        } finally {
            conn.disconnect();
        }
    }

    /** ServerHost as read from the ini, kept after the first read (like HXContants' copy for the wire). */
    private static String serverHost;

    /** ServerHost from the app's assets/FilmOSSetting.ini, without a trailing slash. */
    public static synchronized String getServerHost(Context context) throws IOException {
        if (serverHost != null) {
            return serverHost;
        }
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open("FilmOSSetting.ini")) {
            p.load(in);
        }
        String host = p.getProperty("ServerHost");
        if (host == null || host.trim().isEmpty()) {
            throw new IOException("ServerHost missing in FilmOSSetting.ini");
        }
        host = host.trim();
        serverHost = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        return serverHost;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
