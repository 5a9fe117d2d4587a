package com.velvinia.wire.bean;

import com.google.gson.Gson;
import com.velvinia.wire.bean.response.ResultWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the requests of the controls in this package (float-ball config, welfare centre): a form POST
 * whose JSON answer is read into a ResultWrapper. Runs on the caller's thread.
 */
final class WireRequest {

    private static final int TIMEOUT_MS = 15000;

    private WireRequest() {
    }

    /**
     * Posts params (null values are sent empty) to url and reads the answer as type, which must be a
     * ResultWrapper type. The wrapper gets url as its localHostURL. A status other than 200 throws.
     */
    static <T> ResultWrapper<T> post(String url, Map<String, String> params, Type type) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        byte[] body = form.toString().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
            } finally {
                in.close();
            }
            ResultWrapper<T> wrapper = new Gson().fromJson(buffer.toString("UTF-8"), type);
            if (wrapper == null) {
                throw new IOException("empty answer from " + url);
            }
            wrapper.setLocalHostURL(url);
            return wrapper;
        } finally {
            connection.disconnect();
        }
    }
}
