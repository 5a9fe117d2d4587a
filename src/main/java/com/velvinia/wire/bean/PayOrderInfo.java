/*
 * Carries a game's order through the pay flow as plain mutable fields, with a getter and a setter
 * for each. The copy constructor takes every field from another instance. One part of the flow can
 * therefore change its copy, for example by setting order, without the change showing in the
 * source. Being Serializable, it can be passed whole wherever Java serialization is used.
 */
package com.velvinia.wire.bean;

import java.io.Serializable;

/**
 * The game's order as handed to FilmGame.pay: amount and currency, the store product id, the game's
 * own order id and details. order is the SDK's order id, filled in once the SDK has created it.
 */
public class PayOrderInfo implements Serializable {

    /**
     * Fixed at 1 so that serialized forms stay readable after fields are added, as long as
     * existing fields keep their names and types.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Amount as a double, so it can carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
     * Callers that format or compare it need to round.
     */
    private double amount;
    private String currency;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * orderId and order are both text ids but come from different sides, so keep them apart when
     * mapping fields.
     */
    private String orderId;
    /**
     * Time as text. No format is enforced here.
     */
    private String orderTime;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String userId;
    private String userName;
    private String gameName;
    /**
     * Free text, stored and returned unchanged by this class.
     */
    private String extra;
    private String order;

    public PayOrderInfo() {
    }

    /**
     * Throws NullPointerException if other is null, because the first line reads its field. All
     * sixteen fields are copied, and Strings are immutable, so the new object shares nothing that
     * can change. A field added to the class must also be added here, or copies will leave it at
     * its default.
     */
    public PayOrderInfo(PayOrderInfo other) {
        this.amount = other.amount;
        this.currency = other.currency;
        this.productId = other.productId;
        this.productName = other.productName;
        this.productDesc = other.productDesc;
        this.orderId = other.orderId;
        this.orderTime = other.orderTime;
        this.serverId = other.serverId;
        this.serverName = other.serverName;
        this.roleId = other.roleId;
        this.roleName = other.roleName;
        this.userId = other.userId;
        this.userName = other.userName;
        this.gameName = other.gameName;
        this.extra = other.extra;
        this.order = other.order;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getOrder() {
        return order;
    }

    /**
     * Setting this on a copy made with the copy constructor leaves the source's order unchanged.
     */
    public void setOrder(String order) {
        this.order = order;
    }
}
