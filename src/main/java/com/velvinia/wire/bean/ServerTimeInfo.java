package com.velvinia.wire.bean;

/**
 * Start-up settings from the server: its time, whether a bound phone is required after login,
 * the default language, customer-service contacts, what the account centre shows (visibility "1" shows)
 * and the pay channel (otherShow 0 is Google billing).
 */
public class ServerTimeInfo {

    private String nowTime;
    private boolean verifyLoginPhoneStatus;
    private String defaultLang;
    private String customerServiceForPassword;
    private String customerServiceForUser;
    private String coinVisibility;
    private String voucherVisibility;
    private String rechargeProtocolVisibility;
    private int otherShow;

    public String getNowTime() {
        return nowTime;
    }

    public boolean getVerifyLoginPhoneStatus() {
        return verifyLoginPhoneStatus;
    }

    public String getDefaultLang() {
        return defaultLang;
    }

    public String getCustomerServiceForPassword() {
        return customerServiceForPassword;
    }

    public String getCustomerServiceForUser() {
        return customerServiceForUser;
    }

    public String getCoinVisibility() {
        return coinVisibility;
    }

    public String getVoucherVisibility() {
        return voucherVisibility;
    }

    public String getRechargeProtocolVisibility() {
        return rechargeProtocolVisibility;
    }

    public int getOtherShow() {
        return otherShow;
    }

    public void setOtherShow(int otherShow) {
        this.otherShow = otherShow;
    }
}
