package com.velvinia.wire.bean;

/**
 * One price gear of the game; gearMark is the store product id it stands for.
 */
public class GearInfo {

    private String gearMark;
    private String amount;

    public String getGearMark() {
        return gearMark;
    }

    public String getAmount() {
        return amount;
    }
}
