package com.velvinia.wire.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The SDK's pre-order for a payment: the order, the amounts (amount, and payAmount, from which the client takes
 * off the chosen voucher), the pay methods and vouchers offered, the fee display settings (tollData) and the coin
 * balances (biData). Currency and productId are copied in from the game's order.
 */
public class PreOrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private double amount;
    private double payAmount;
    private String order;
    private String serverNum;
    private String serverName;
    private String playerName;
    private String playerId;
    private String extra;
    private String productName;
    private String orderSign;
    private String currency;
    private String productId;
    private ArrayList<PayMethodList> payMethod;
    private ArrayList<PayVoucher> voucherList;
    private TollData tollData;
    private PreOrderCoinInfo biData;

    public double getAmount() {
        return amount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public String getOrder() {
        return order;
    }

    public String getServerNum() {
        return serverNum;
    }

    public String getServerName() {
        return serverName;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getExtra() {
        return extra;
    }

    public String getProductName() {
        return productName;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ArrayList<PayMethodList> getPayMethod() {
        return payMethod;
    }

    public ArrayList<PayVoucher> getVoucherList() {
        return voucherList;
    }

    public TollData getTollData() {
        return tollData;
    }

    public PreOrderCoinInfo getBiData() {
        return biData;
    }

    public void setBiData(PreOrderCoinInfo biData) {
        this.biData = biData;
    }

    /**
     * Fee display settings: showTollStatus "1" shows the fee rows, showCompensationStatus "1" shows the
     * description link (showCompensationTitle, opening showCompensationUrl).
     */
    public static class TollData implements Serializable {

        private static final long serialVersionUID = 1L;

        private String showTollStatus;
        private String showCompensationStatus;
        private String showCompensationTitle;
        private String showCompensationUrl;

        public String getShowTollStatus() {
            return showTollStatus;
        }

        public String getShowCompensationStatus() {
            return showCompensationStatus;
        }

        public String getShowCompensationTitle() {
            return showCompensationTitle;
        }

        public String getShowCompensationUrl() {
            return showCompensationUrl;
        }
    }
}
