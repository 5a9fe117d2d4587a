package com.velvinia.wire.constant;

/**
 * Where the wire keeps its resource package. Paths are relative to the app's files directory,
 * except YL_RES_NAME, which is the name of the packaged asset.
 */
public class FileConstants {

    /** The resource package shipped in the app's assets. */
    public static final String YL_RES_NAME = "FilmRes.apk";

    /** Local copy of the resource package. */
    public static final String YL_RES_URI = "film_res" + "/" + YL_RES_NAME;

    /** The resource package unpacked. */
    public static final String YL_RES_APK_UNZIP_PATH = "film_res" + "/" + "unzip";

    /** Native libraries inside the unpacked package. */
    public static final String YL_RES_APK_LIB_PATH = YL_RES_APK_UNZIP_PATH + "/" + "lib";

    /** Assets inside the unpacked package; auth appends the language folder (zh-TW, en, zh). */
    public static final String YL_RES_APK_ASSETS_PATH = YL_RES_APK_UNZIP_PATH + "/" + "assets";

    private FileConstants() {
    }
}
