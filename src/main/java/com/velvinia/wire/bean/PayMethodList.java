/*
 * Holds one top-level pay method with the same text fee and limit fields as a sub-method, plus its
 * list of sub-methods. Only isSelect can be changed from outside. clone first copies the outer
 * object with Object.clone, then rebuilds the sub list from a clone of each item.
 */
package com.velvinia.wire.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One pay method of a pre-order, with its sub-methods (sub). clone() copies the sub-methods too, so
 * a pay screen can mark its selection without touching the pre-order.
 */
public class PayMethodList implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private int pay_type;
    private String pay_name;
    private String pay_img;
    private String pay_bank;
    private String pay_channel_fee;
    private String pay_aisle_fee;
    private String pay_fixed_fee;
    private String exchange_rate_ratio;
    private String min_money;
    private String max_money;
    private String currency;
    private ArrayList<PayMethodItemInfo> sub;
    private int isSelect;

    public int getPay_type() {
        return pay_type;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getPay_img() {
        return pay_img;
    }

    public String getPay_bank() {
        return pay_bank;
    }

    public String getPay_channel_fee() {
        return pay_channel_fee;
    }

    public String getPay_aisle_fee() {
        return pay_aisle_fee;
    }

    public String getPay_fixed_fee() {
        return pay_fixed_fee;
    }

    public String getExchange_rate_ratio() {
        return exchange_rate_ratio;
    }

    public String getMin_money() {
        return min_money;
    }

    public String getMax_money() {
        return max_money;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Returns the live list, so changes made through it reach this object. Clone first to change a
     * separate copy.
     */
    public ArrayList<PayMethodItemInfo> getSub() {
        return sub;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public PayMethodList clone() {
        PayMethodList copy;
        try {
            copy = (PayMethodList) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        // super.clone copied only the list reference, so the list is rebuilt here. A null sub
        // stays null in the copy.
        if (sub != null) {
            copy.sub = new ArrayList<>();
            for (PayMethodItemInfo item : sub) {
                // Null entries are kept as null so that indexes match. For example, [a, null, b]
                // becomes [a', null, b'].
                copy.sub.add(item == null ? null : item.clone());
            }
        }
        return copy;
    }
}
