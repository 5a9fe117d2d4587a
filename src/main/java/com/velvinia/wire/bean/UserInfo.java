/*
 * Holds one account's login, profile, flag and balance data as plain fields, each with a getter
 * and setter and no checks, so null and unlisted codes pass through unchanged. Instances are built
 * empty, from a user name and token, or by copying another UserInfo, where the deep flag decides
 * whether the three nested parts are shared or duplicated. The nested parts are Serializable
 * themselves, and their copy constructors are package-private, so outside this package only their
 * public no-argument constructors create them.
 */
package com.velvinia.wire.bean;

import java.io.Serializable;

/**
 * A player account: what the server answers on login and user-info requests, and what the SDK keeps
 * in the session and in the account database.
 * loginType: 1 and 2 logins by account (1 also keeps the password), 4 stored-token login, 5 third-party login.
 * lastLoginTime is epoch ms as text.
 * hasGift/hasActivity/hasMessage "1" (or anything but "0") show a red dot. cancellationStatus 1 means the
 * account is being deleted. protocolStatus 1 means the recharge agreement is accepted. otherShow picks the pay
 * channel (0 Google billing). loginSelect marks the account chosen in the login dialog's account list.
 */
public class UserInfo implements Serializable {

    /**
     * Java serialization compares this value when reading a stored object and throws
     * InvalidClassException on a mismatch, so changing it makes every earlier serialized form
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String account;
    private String password;
    private String countryCode;
    /**
     * Defaults to 0, which matches none of the login types listed above, so an instance from
     * either of the first two constructors has no login type until one is set.
     */
    private int loginType;
    private String lastLoginTime;
    private String userName;
    private String userID;
    /**
     * Set by the two-argument constructor; WelfareCenterControl reads it from the session user and
     * sends it with its requests.
     */
    private String token;
    private String accessToken;
    private String refreshToken;
    private String nikeName;
    private String avatarPicture;
    private String birthday;
    private String bindEmail;
    private String bindingPhone;
    /**
     * A primitive int, so an unset value is 0, which does not mark the account as being deleted.
     */
    private int cancellationStatus;
    private String currency;
    private String gameName;
    private String customerServiceUrl;
    private String hasGift;
    private String hasActivity;
    private String hasMessage;
    private String offlineRewardUrl;
    /**
     * Also 0 when unset, which the rule above reads as Google billing.
     */
    private int otherShow;
    /**
     * Unset means 0, so the recharge agreement counts as not accepted.
     */
    private int protocolStatus;
    /**
     * May be null; the deep copy keeps a null part null rather than creating an empty balance.
     */
    private PTBInfo PTB;
    private ZSBInfo ZSB;
    /**
     * A non-null VerifiedInfo whose identityCard is unset still counts as not verified.
     */
    private VerifiedInfo verifiedData;
    /**
     * Copied by the copy constructor as well, so a copy of the selected account is also marked
     * selected.
     */
    private boolean loginSelect;

    /**
     * Leaves every field at its Java default: null for text and parts, 0 for the int codes, false
     * for loginSelect.
     */
    public UserInfo() {
    }

    /**
     * Only these two fields are set; for example loginType and otherShow stay 0.
     */
    public UserInfo(String userName, String token) {
        this.userName = userName;
        this.token = token;
    }

    /**
     * Copies src field by field (a null src gives an empty UserInfo). With deep, the coin and real-name
     * parts are copied too, so changes to the copy never reach src; without it they are shared.
     */
    public UserInfo(UserInfo src, boolean deep) {
        // Returning before any assignment makes the result equal to new UserInfo().
        if (src == null) {
            return;
        }
        // Strings are immutable, so sharing these references between src and the copy behaves the
        // same as copying them.
        this.account = src.account;
        this.password = src.password;
        this.countryCode = src.countryCode;
        this.loginType = src.loginType;
        this.lastLoginTime = src.lastLoginTime;
        this.userName = src.userName;
        this.userID = src.userID;
        this.token = src.token;
        this.accessToken = src.accessToken;
        this.refreshToken = src.refreshToken;
        this.nikeName = src.nikeName;
        this.avatarPicture = src.avatarPicture;
        this.birthday = src.birthday;
        this.bindEmail = src.bindEmail;
        this.bindingPhone = src.bindingPhone;
        this.cancellationStatus = src.cancellationStatus;
        this.currency = src.currency;
        this.gameName = src.gameName;
        this.customerServiceUrl = src.customerServiceUrl;
        this.hasGift = src.hasGift;
        this.hasActivity = src.hasActivity;
        this.hasMessage = src.hasMessage;
        this.offlineRewardUrl = src.offlineRewardUrl;
        this.otherShow = src.otherShow;
        this.protocolStatus = src.protocolStatus;
        this.loginSelect = src.loginSelect;
        // Worked case: src.PTB has PTBNum 10. With deep true, copy.getPTB().setPTBNum(3) leaves
        // src at 10; with deep false both read 3, because both hold the same PTBInfo.
        if (deep) {
            // Each part is checked on its own, so a src with ZSB but no PTB gives a copy with a
            // new ZSBInfo and a null PTB.
            this.PTB = src.PTB == null ? null : new PTBInfo(src.PTB);
            this.ZSB = src.ZSB == null ? null : new ZSBInfo(src.ZSB);
            this.verifiedData = src.verifiedData == null ? null : new VerifiedInfo(src.verifiedData);
        } else {
            // Changes made through a shared part show in both objects, but a later setPTB on
            // either one only swaps that object's own reference.
            this.PTB = src.PTB;
            this.ZSB = src.ZSB;
            this.verifiedData = src.verifiedData;
        }
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getAvatarPicture() {
        return avatarPicture;
    }

    public void setAvatarPicture(String avatarPicture) {
        this.avatarPicture = avatarPicture;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public int getCancellationStatus() {
        return cancellationStatus;
    }

    public void setCancellationStatus(int cancellationStatus) {
        this.cancellationStatus = cancellationStatus;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        this.customerServiceUrl = customerServiceUrl;
    }

    public String getHasGift() {
        return hasGift;
    }

    public void setHasGift(String hasGift) {
        this.hasGift = hasGift;
    }

    public String getHasActivity() {
        return hasActivity;
    }

    public void setHasActivity(String hasActivity) {
        this.hasActivity = hasActivity;
    }

    public String getHasMessage() {
        return hasMessage;
    }

    public void setHasMessage(String hasMessage) {
        this.hasMessage = hasMessage;
    }

    public String getOfflineRewardUrl() {
        return offlineRewardUrl;
    }

    public void setOfflineRewardUrl(String offlineRewardUrl) {
        this.offlineRewardUrl = offlineRewardUrl;
    }

    public int getOtherShow() {
        return otherShow;
    }

    public void setOtherShow(int otherShow) {
        this.otherShow = otherShow;
    }

    public int getProtocolStatus() {
        return protocolStatus;
    }

    public void setProtocolStatus(int protocolStatus) {
        this.protocolStatus = protocolStatus;
    }

    public PTBInfo getPTB() {
        return PTB;
    }

    /**
     * Stores the given object, not a copy, so the caller and this account share it afterwards.
     */
    public void setPTB(PTBInfo PTB) {
        this.PTB = PTB;
    }

    public ZSBInfo getZSB() {
        return ZSB;
    }

    public void setZSB(ZSBInfo ZSB) {
        this.ZSB = ZSB;
    }

    public VerifiedInfo getVerifiedData() {
        return verifiedData;
    }

    public void setVerifiedData(VerifiedInfo verifiedData) {
        this.verifiedData = verifiedData;
    }

    public boolean isLoginSelect() {
        return loginSelect;
    }

    public void setLoginSelect(boolean loginSelect) {
        this.loginSelect = loginSelect;
    }

    /**
     * Platform coins: the balance and its state ("0" means not usable).
     */
    public static class PTBInfo implements Serializable {

        /**
         * Each nested part must be Serializable, or serializing a UserInfo that holds it would
         * throw NotSerializableException.
         */
        private static final long serialVersionUID = 1L;

        private double PTBNum;
        private String PTBState;

        public PTBInfo() {
        }

        /**
         * Field-by-field copy used by the deep UserInfo copy, which checks for null first; a null
         * src here throws NullPointerException.
         */
        PTBInfo(PTBInfo src) {
            this.PTBNum = src.PTBNum;
            this.PTBState = src.PTBState;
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
    }

    /**
     * Gift coins: the balance and its state ("0" means not usable).
     */
    public static class ZSBInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private double ZSBNum;
        private String ZSBState;

        public ZSBInfo() {
        }

        /**
         * Same contract as the PTBInfo copy: only called with a non-null src.
         */
        ZSBInfo(ZSBInfo src) {
            this.ZSBNum = src.ZSBNum;
            this.ZSBState = src.ZSBState;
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
    }

    /**
     * Real-name data; the account counts as verified when identityCard is set.
     */
    public static class VerifiedInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String realName;
        private String identityCard;

        public VerifiedInfo() {
        }

        /**
         * Same contract as the other part copies; both strings are shared, which is harmless since
         * strings are immutable.
         */
        VerifiedInfo(VerifiedInfo src) {
            this.realName = src.realName;
            this.identityCard = src.identityCard;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getIdentityCard() {
            return identityCard;
        }

        public void setIdentityCard(String identityCard) {
            this.identityCard = identityCard;
        }
    }
}
