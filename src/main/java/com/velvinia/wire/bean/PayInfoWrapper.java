/*
 * Collects what a payment request sends in one mutable holder, filled field by field through
 * setters. Nothing here checks that the fields agree with each other, such as the amount against
 * the currency or the voucher amount. There is no copy constructor or clone, so any two parts of
 * the code holding the same instance see each other's changes.
 */
package com.velvinia.wire.bean;

/**
 * What a payment request sends: the order (from the pre-order), the pay method (payMethod, see
 * PayMethodItemInfo) and bank code (e.g. "GOOGLEPAY", "VOUYL", "YLSDK", "YLZS", "YLMIX"), the store product id
 * (sukID), and the voucher used if any (deduction is its amount as text, vouKey its key, vouType its type id).
 */
public class PayInfoWrapper {

    /**
     * Amount as a double. It defaults to 0.0 if never set, and that default cannot be told apart
     * from a real zero amount.
     */
    private double amount;
    private String order;
    private String serverNum;
    private String serverName;
    private String playerName;
    private String playerId;
    private String extra;
    private String productName;
    /**
     * Int code of the pay method. It defaults to 0 if unset, so the holder cannot tell "no method
     * chosen" from the method whose code is 0.
     */
    private int payMethod;
    /**
     * Signature text for the order, stored as given. Nothing here computes or checks it.
     */
    private String orderSign;
    private String bank;
    /**
     * Currency code as text, set independently of amount. Nothing here ties the two together.
     */
    private String currency;
    private String sukID;
    /**
     * This flag is separate from the voucher texts below. Setting it to false leaves deduction,
     * vouKey and vouType as they were.
     */
    private boolean useVoucher;
    /**
     * Voucher amount kept as text, such as "5.00". Any code that subtracts it from amount has to
     * parse it first.
     */
    private String deduction;
    private String vouKey;
    private String vouType;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getServerNum() {
        return serverNum;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSukID() {
        return sukID;
    }

    public void setSukID(String sukID) {
        this.sukID = sukID;
    }

    public boolean isUseVoucher() {
        return useVoucher;
    }

    public void setUseVoucher(boolean useVoucher) {
        this.useVoucher = useVoucher;
    }

    public String getDeduction() {
        return deduction;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    public String getVouKey() {
        return vouKey;
    }

    public void setVouKey(String vouKey) {
        this.vouKey = vouKey;
    }

    public String getVouType() {
        return vouType;
    }

    public void setVouType(String vouType) {
        this.vouType = vouType;
    }
}
