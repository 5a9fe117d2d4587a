package com.velvinia.band.constants;

/** Names of the SDK's files and folders, and the aggregation super channel. */
public class FilmConstants {

    /** "36" for HXGameOS, "47" for YLGameOS; empty until filmAuth has seen one of them. */
    public static String SUPER_CHANNEL_ID = "";

    /** The code patch inside the current patch folder (PatchPrefs patch_path_now). */
    public static final String YD_FIX_NAME = "film_fix.apk";

    /** The resource patch inside the current patch folder. */
    public static final String YD_RES_NAME = "film_res.apk";

    /** The folder that update APKs are downloaded to. */
    public static final String YD_APKDOWNLOAD_DIR = "FilmDownload";

    /** The folder (under the app's files) that holds the downloaded patches, one sub-folder per version. */
    public static final String YD_PATCH_DIR = "film_patch";
}
