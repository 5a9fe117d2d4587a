package com.velvinia.wire.bean;

import java.io.Serializable;

/**
 * One voucher. type_amount is the value, type_Minimum the least order amount it applies to,
 * type_stime/type_etime its start and end in epoch seconds (text). using: "0" usable, "1" used, "2" invalid.
 * isSelect "1" marks the chosen one on screen. type_id "-1" is the "use no voucher" row.
 */
public class PayVoucher implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type_name;
    private String type_id;
    private String type_amount;
    private String type_Minimum;
    private String type_stime;
    private String type_etime;
    private String using;
    private String voucher_key;
    private String isSelect;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_amount() {
        return type_amount;
    }

    public void setType_amount(String type_amount) {
        this.type_amount = type_amount;
    }

    public String getType_Minimum() {
        return type_Minimum;
    }

    public void setType_Minimum(String type_Minimum) {
        this.type_Minimum = type_Minimum;
    }

    public String getType_stime() {
        return type_stime;
    }

    public String getType_etime() {
        return type_etime;
    }

    public String getUsing() {
        return using;
    }

    public void setUsing(String using) {
        this.using = using;
    }

    public String getVoucher_key() {
        return voucher_key;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
