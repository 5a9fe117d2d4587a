package com.velvinia.wire.constant;

/**
 * Run-time switches of the wire layer, set by FilmGame.auth.
 */
public class SwitchConstants {

    /** Log to logcat; taken from BillingConfig (HXContants.LOG_SWITCH_ONLINE) at auth. */
    public static boolean LOG_CAT_SWITCH = false;

    /**
     * Channel number picked by the auth parameter ChannelKey: ylwl 1, zzydgame 2, dinglian 3,
     * HXGameOS 4, xzgame 5, yx116 6, TMSDK 7, hongxie 8, QPSDK 9, YLGameOS and anything else 10.
     */
    public static int MERGE_SWITCH = 10;

    /** Aggregated ("deep") mode: true for every known ChannelKey. */
    public static boolean JUHE_SWITCH = false;

    /**
     * Forces the pay channel read from the user info: 100 forces 1, 200 forces 0, any other value
     * keeps the server's choice.
     */
    public static int MYPAY = 0;

    private SwitchConstants() {
    }
}
