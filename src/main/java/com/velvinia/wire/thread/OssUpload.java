package com.velvinia.wire.thread;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.http.HttpApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;

/**
 * The picture upload shared by the OSS upload tasks. The picture's bytes are POSTed as the raw
 * request body to HXContants.getSiteApi() + "upload", with the folder ("dir"), the picture's name
 * ("name") and the common request parameters (HttpApi.commonParams) in the query. The server
 * stores it as dir/image_name.jpeg; HTTP 200 with no "state" other than "0" in the reply is
 * success.
 */
final class OssUpload {

    private static final String TAG = "OssUpload";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private static final SecureRandom RANDOM = new SecureRandom();

    private OssUpload() {
    }

    /** A new picture name: the time in milliseconds and six random digits. */
    static String newName() {
        return System.currentTimeMillis() + String.format("%06d", RANDOM.nextInt(1000000));
    }

    /** Uploads the bytes; false when the server could not be reached or refused them. */
    static boolean upload(String dir, String name, byte[] body, String contentType) {
        HttpURLConnection conn = null;
        try {
            StringBuilder url = new StringBuilder(HXContants.getSiteApi()).append("upload")
                    .append("?dir=").append(URLEncoder.encode(dir, "UTF-8"))
                    .append("&name=").append(URLEncoder.encode(name, "UTF-8"));
            for (Map.Entry<String, String> e : HttpApi.commonParams().entrySet()) {
                if (e.getValue() != null) {
                    url.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", contentType);
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "upload refused: HTTP " + code);
                return false;
            }
            return accepted(read(conn.getInputStream()));
        } catch (IOException e) {
            Log.w(TAG, "upload failed: " + e.getMessage());
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** A JSON reply with a "state" other than "0" is a refusal; any other reply is accepted. */
    private static boolean accepted(String reply) {
        try {
            JsonElement tree = JsonParser.parseString(reply);
            if (tree != null && tree.isJsonObject() && tree.getAsJsonObject().has("state")) {
                JsonElement state = tree.getAsJsonObject().get("state");
                return !state.isJsonNull() && "0".equals(state.getAsString());
            }
        } catch (RuntimeException ignored) {
        }
        return true;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
