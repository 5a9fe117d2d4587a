package com.velvinia.wire.bean;

import java.util.ArrayList;

/**
 * Float-ball config: the ball's own icon and the menu entries.
 */
public class FloatInfoResponse {

    private FloatItemInfo floatBall;
    private ArrayList<FloatItemInfo> floatBallAnother;

    public FloatItemInfo getFloatBall() {
        return floatBall;
    }

    public ArrayList<FloatItemInfo> getFloatBallAnother() {
        return floatBallAnother;
    }
}
