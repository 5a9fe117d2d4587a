/*
 * Holds the player's two coin balances and their state texts as mutable fields. The same four
 * fields appear on PayMethodItemInfo, so the values can be copied across one by one.
 */
package com.velvinia.wire.bean;

import java.io.Serializable;

/**
 * Coin balances of the player for a pre-order: PTB (platform coins) and ZSB (gift coins); state "0" means unusable.
 */
public class PreOrderCoinInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Counts are doubles that start at 0.0. States are null until set, which is not the same as
     * the "0" unusable state.
     */
    private double PTBNum;
    private String PTBState;
    private double ZSBNum;
    private String ZSBState;

    public double getPTBNum() {
        return PTBNum;
    }

    public void setPTBNum(double PTBNum) {
        this.PTBNum = PTBNum;
    }

    public String getPTBState() {
        return PTBState;
    }

    public void setPTBState(String PTBState) {
        this.PTBState = PTBState;
    }

    public double getZSBNum() {
        return ZSBNum;
    }

    public void setZSBNum(double ZSBNum) {
        this.ZSBNum = ZSBNum;
    }

    public String getZSBState() {
        return ZSBState;
    }

    public void setZSBState(String ZSBState) {
        this.ZSBState = ZSBState;
    }
}
