package com.velvinia.wire.bean;

/**
 * Answer to the account-deletion confirmation: the number of days the deletion is audited.
 */
public class AddCodeAuto {

    private String auditDays;

    public String getAuditDays() {
        return auditDays;
    }
}
