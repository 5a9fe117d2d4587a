/* Part of the stand-in for the SDK's own server (see StubServer): the routes of the Band layer's requests. */
package com.velvinia.stub.server;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The band's update check, its download, the hot-fix patch check and the deep activation report (all form POSTs
 * answered with JSON, see com.velvinia.band.http.ApiRequester). The offered app version and the published patch are
 * in-memory state that a test or the example sets with offerUpdate and publishPatch; the other answers come from the
 * request.
 */
public final class BandRoutes {

    public static final String DOWNLOAD_PATH = "/band/download/update.apk";
    public static final String PATCH_DOWNLOAD_PATH = "/band/download/patch.apk";

    /** The offered app version, or null when there is none. */
    private static volatile Offer offer;
    /** The published code patch (its version is the fix version it brings), or null when there is none. */
    private static volatile Offer patch;
    /** Devices that have sent the activation report, so a repeat is told it is not the first. */
    private static final Set<String> ACTIVATED = Collections.synchronizedSet(new HashSet<String>());

    private static final class Offer {
        final String version;
        final String readme;
        final byte[] apk;
        final String md5;

        Offer(String version, String readme, byte[] apk) throws Exception {
            this.version = version;
            this.readme = readme;
            this.apk = apk;
            this.md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        }
    }

    private BandRoutes() {
    }

    /** Offers app version (served at DOWNLOAD_PATH) to every older app; returns the file's md5. */
    public static String offerUpdate(String version, String readme, byte[] apk) throws Exception {
        Offer o = new Offer(version, readme, apk);
        offer = o;
        return o.md5;
    }

    public static void clearUpdate() {
        offer = null;
    }

    /** Publishes a code patch of fix version (served at PATCH_DOWNLOAD_PATH) to every older fix; returns its md5. */
    public static String publishPatch(String version, byte[] file) throws Exception {
        Offer o = new Offer(version, null, file);
        patch = o;
        return o.md5;
    }

    public static void clearPatch() {
        patch = null;
    }

    static void register(StubServer server) {
        server.route("/band/update", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Request req) {
                Map<String, Object> out = new LinkedHashMap<>();
                Offer o = offer;
                String appVersion = req.param("appVersion");
                if (o != null && appVersion != null && compareVersions(o.version, appVersion) > 0) {
                    out.put("updataStatus", "1");
                    out.put("releaseVersion", o.version);
                    out.put("releaseUrl", "http://" + req.headers.get("host") + DOWNLOAD_PATH);
                    out.put("releaseMd5", o.md5);
                    out.put("releaseVersionReadme", o.readme);
                } else {
                    out.put("updataStatus", "0");
                    out.put("releaseVersion", appVersion);
                }
                return out;
            }
        });
        server.route(DOWNLOAD_PATH, new StubServer.Route() {
            @Override
            public Object handle(StubServer.Request req) {
                Offer o = offer;
                if (o == null) {
                    throw new IllegalStateException("no update is offered");
                }
                return o.apk;
            }
        });
        // A published patch newer than the SDK's fix version is offered as a code patch (updataStatus 1); otherwise
        // the answer confirms the versions the SDK runs.
        server.route("/band/patch", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Request req) {
                Map<String, Object> out = new LinkedHashMap<>();
                Offer p = patch;
                String fixVersion = req.param("fixSdkVersion", req.param("sdkVersion"));
                boolean newer = p != null && compareVersions(p.version, fixVersion == null ? "" : fixVersion) > 0;
                out.put("updataStatus", newer ? "1" : "0");
                out.put("superVersion", req.param("fixSuperVersion", req.param("superVersion")));
                out.put("sdkVersion", newer ? p.version : fixVersion);
                if (newer) {
                    out.put("patchUrl", "http://" + req.headers.get("host") + PATCH_DOWNLOAD_PATH);
                    out.put("patchMd5", p.md5);
                }
                return out;
            }
        });
        server.route(PATCH_DOWNLOAD_PATH, new StubServer.Route() {
            @Override
            public Object handle(StubServer.Request req) {
                Offer p = patch;
                if (p == null) {
                    throw new IllegalStateException("no patch is published");
                }
                return p.apk;
            }
        });
        server.route("/band/activate", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Request req) {
                Map<String, Object> out = new LinkedHashMap<>();
                String device = req.param("deviceId", "");
                String pkg = req.param("packageName", "");
                if (device.isEmpty() || pkg.isEmpty()) {
                    out.put("code", 0);
                    out.put("msg", "deviceId and packageName are required");
                    return out;
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("deviceId", device);
                data.put("packageName", pkg);
                data.put("deepChannel", req.param("deepChannel"));
                data.put("firstActivation", ACTIVATED.add(pkg + "/" + device));
                out.put("code", 1);
                out.put("msg", "ok");
                out.put("data", data);
                return out;
            }
        });
    }

    /** Compares dotted versions by their numeric parts ("1.10" > "1.9"); a non-number part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? num(x[i]) : 0;
            long q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
