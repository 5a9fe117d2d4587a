/*
 * Holds one pay method or sub-method as mutable fields, so a screen can read the server's values,
 * mark the chosen one and fill in coin balances. Amounts, fees, rates and limits stay as text, and
 * whoever computes with them must parse them; only the coin counts are doubles. clone makes a
 * field-by-field shallow copy. Every field is a primitive or an immutable String, so the copy
 * shares no state that can change.
 */
package com.velvinia.wire.bean;

import java.io.Serializable;

/**
 * One pay method as offered on the pay screens (a top-level method or one of its sub-methods).
 * pay_type: 0 voucher, 1 and 2 web pay, 3 WeChat web pay, 4 Alipay, 5 balance, 6 Google billing. Fees and rates
 * are decimal text. isSelect above 0 marks the chosen one. The PTB/ZSB fields carry the coin balances when the
 * method is a balance method.
 */
public class PayMethodItemInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private int pay_type;
    private String pay_name;
    private String pay_img;
    private String pay_bank;
    /**
     * The three fee parts are kept as separate decimal texts. Nothing here adds them together or
     * checks that they parse.
     */
    private String pay_channel_fee;
    private String pay_aisle_fee;
    private String pay_fixed_fee;
    /**
     * Exchange ratio as decimal text. It stays null unless it is set, since no default is given.
     */
    private String exchange_rate_ratio;
    /**
     * Lower and upper amount limits as text. This class does not check that min is below max.
     */
    private String min_money;
    private String max_money;
    private String currency;
    /**
     * An int, not a boolean: 0 or below means not chosen, and any value above 0 means chosen.
     */
    private int isSelect;
    /**
     * Coin counts are doubles and start at 0.0 until set. The matching State texts are separate
     * fields and are null by default.
     */
    private double PTBNum;
    private String PTBState;
    private double ZSBNum;
    private String ZSBState;

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getPay_img() {
        return pay_img;
    }

    public void setPay_img(String pay_img) {
        this.pay_img = pay_img;
    }

    public String getPay_bank() {
        return pay_bank;
    }

    public void setPay_bank(String pay_bank) {
        this.pay_bank = pay_bank;
    }

    public String getPay_channel_fee() {
        return pay_channel_fee;
    }

    public void setPay_channel_fee(String pay_channel_fee) {
        this.pay_channel_fee = pay_channel_fee;
    }

    public String getPay_aisle_fee() {
        return pay_aisle_fee;
    }

    public void setPay_aisle_fee(String pay_aisle_fee) {
        this.pay_aisle_fee = pay_aisle_fee;
    }

    public String getPay_fixed_fee() {
        return pay_fixed_fee;
    }

    public void setPay_fixed_fee(String pay_fixed_fee) {
        this.pay_fixed_fee = pay_fixed_fee;
    }

    public String getExchange_rate_ratio() {
        return exchange_rate_ratio;
    }

    public void setExchange_rate_ratio(String exchange_rate_ratio) {
        this.exchange_rate_ratio = exchange_rate_ratio;
    }

    public String getMin_money() {
        return min_money;
    }

    public void setMin_money(String min_money) {
        this.min_money = min_money;
    }

    public String getMax_money() {
        return max_money;
    }

    public void setMax_money(String max_money) {
        this.max_money = max_money;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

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

    /**
     * The override narrows the return type so that callers need no cast.
     */
    @Override
    public PayMethodItemInfo clone() {
        try {
            // Object.clone copies every field. CloneNotSupportedException cannot occur because the
            // class implements Cloneable, so it is turned into an AssertionError instead of being
            // declared.
            return (PayMethodItemInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
