package com.velvinia.band.constants;

/** The aggregation channel number, set by FilmApi.filmAuth from the ChannelKey config value. */
public class ChannelConstants {

    /** 4 for HXGameOS, 10 for YLGameOS; 0 until filmAuth has seen one of them. */
    public static int channelId = 0;
}
