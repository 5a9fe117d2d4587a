package com.velvinia.wire.bean;

/**
 * One payment record. recharge_mode 0 is a payment, anything else a purchase;
 * recharge_finishTime is the server's date text.
 */
public class PayRecord {

    private String recharge_amount;
    private String recharge_currency;
    private String recharge_finishTime;
    private int recharge_mode;

    public String getRecharge_amount() {
        return recharge_amount;
    }

    public String getRecharge_currency() {
        return recharge_currency;
    }

    public String getRecharge_finishTime() {
        return recharge_finishTime;
    }

    public int getRecharge_mode() {
        return recharge_mode;
    }
}
