/*
 * Keeps login session state in static fields shared across the process and starts login flows. The
 * user getters hand out new UserInfo objects built from the stored ones, while the setters store
 * references as given. The login entry points read a user through UserInfoDao and close it, then
 * open a blank login dialog, one prefilled with stored credentials, or a token-based dialog after
 * setting the current user.
 */
package com.velvinia.wire.database;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velvinia.wire.bean.FloatInfoResponse;
import com.velvinia.wire.bean.ServerTimeInfo;
import com.velvinia.wire.bean.ThirdLogin;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.manager.DialogManager;

import java.util.ArrayList;

public class SessionStore {

    private static UserInfo currentUser;//当前用户
    private static UserInfo savedUser;//保存的用户
    private static FloatInfoResponse floatInfo;
    private static ServerTimeInfo serverTime;
    private static ArrayList<ThirdLogin> thirdLogins;

    public static void setFloatInfo(FloatInfoResponse floatInfo1) {
        floatInfo = floatInfo1;
    }

    public static FloatInfoResponse getFloatInfo() {
        return floatInfo;
    }

    /**
     * Lazily creates a default ServerTimeInfo with otherShow 0 when none is set, so callers never
     * get null; setServerTime(null) brings this default back on the next call.
     */
    public static ServerTimeInfo getServerTime() {
        if (serverTime == null) {
            serverTime = new ServerTimeInfo();
            serverTime.setOtherShow(0);
        }
        return serverTime;
    }

    /**
     * Returns the live shared list, not a copy, so changes made by one caller are seen by every
     * other holder; setThirdLogins refills this same list.
     */
    public static synchronized ArrayList<ThirdLogin> getThirdLogins() {
        if (thirdLogins == null) {
            thirdLogins = new ArrayList<>();
        }
        return thirdLogins;
    }

    //获取Session
    public static UserInfo getCurrentUser() {
        // The null test and the copy run under the same class lock as the synchronized setters, so
        // setCurrentUser cannot change the reference between them; with no user, null is returned.
        synchronized (SessionStore.class) {
            if (currentUser != null) return new UserInfo(currentUser, true);
        }
        return null;
    }

    public static UserInfo getSavedUser() {
        synchronized (SessionStore.class) {
            if (savedUser != null) return new UserInfo(savedUser, true);
        }
        return null;
    }

    public static synchronized void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    /**
     * The DAO is closed before the fields are read; the dialog is prefilled only when both account
     * and password are non-empty, otherwise it opens blank, with the stored country code in both
     * cases.
     */
    public static void autoLogin(Context context) {
        UserInfoDao userInfoDao = new UserInfoDao(context);
        UserInfo userInfo = userInfoDao.queryUserForAutoLogin();
        userInfoDao.close();
        if (TextUtils.isEmpty(userInfo.getAccount())
                || TextUtils.isEmpty(userInfo.getPassword())) {
            DialogManager.getInstance().showLoginDialog(context, "", "", userInfo.getCountryCode());
        } else {
            DialogManager.getInstance().showLoginDialog(context, userInfo.getAccount(), userInfo.getPassword(), userInfo.getCountryCode());
        }
    }

    public static synchronized void setSavedUser(UserInfo user) {
        savedUser = user;
    }

    public static void loginByStoredType(Activity context) {
        UserInfoDao userInfoDao = new UserInfoDao(context);
        UserInfo userInfo;
        // The finally block closes the DAO even when the query throws.
        try {
            userInfo = userInfoDao.queryLastUser();
        } finally {
            userInfoDao.close();
        }
        // Account, user name, access token and refresh token must all be non-empty to skip the
        // credential dialog and log in with tokens.
        if (TextUtils.isEmpty(userInfo.getAccount())
                || TextUtils.isEmpty(userInfo.getUserName())
                || TextUtils.isEmpty(userInfo.getAccessToken())
                || TextUtils.isEmpty(userInfo.getRefreshToken())) {
            // Login types 1 and 2 get the same handling, a prefilled dialog when account and
            // password exist and a blank one otherwise; any other type opens blank.
            if (1 == userInfo.getLoginType()) {
                if (TextUtils.isEmpty(userInfo.getAccount())
                        || TextUtils.isEmpty(userInfo.getPassword())) {
                    DialogManager.getInstance().showLoginDialog(context, "", "", userInfo.getCountryCode());
                } else {
                    DialogManager.getInstance().showLoginDialog(context, userInfo.getAccount(), userInfo.getPassword(), userInfo.getCountryCode());
                }
            } else if (2 == userInfo.getLoginType()) {
                if (TextUtils.isEmpty(userInfo.getAccount())
                        || TextUtils.isEmpty(userInfo.getPassword())) {
                    DialogManager.getInstance().showLoginDialog(context, "", "", userInfo.getCountryCode());
                } else {
                    DialogManager.getInstance().showLoginDialog(context, userInfo.getAccount(), userInfo.getPassword(), userInfo.getCountryCode());
                }
            } else {
                DialogManager.getInstance().showLoginDialog(context, "", "", userInfo.getCountryCode());
            }
        } else {
            // The session user is stored before the token dialog opens, as a new UserInfo built
            // from the queried one.
            setCurrentUser(new UserInfo(userInfo, false));
            // This branch requires a non-empty account, so users takes the account value here.
            String users = TextUtils.isEmpty(userInfo.getAccount()) ? userInfo.getNikeName() : userInfo.getAccount();
            DialogManager.getInstance().showLoginingDialog(context, 4, userInfo.getUserName(), null, null
                    , userInfo.getAccessToken(), userInfo.getRefreshToken(), users, userInfo.getCountryCode());
        }
    }

    public static void loginWithPassword(Context context, String username, String password) {
        DialogManager.getInstance().showLoginDialog(context, username, password, "");
    }

    /**
     * Acts on the stored currentUser object directly, not a copy, and does not take the class lock
     * used by the setters.
     */
    public static void updateProtocolStatus(int status) {
        currentUser.setProtocolStatus(status);
    }

    public static void setServerTime(ServerTimeInfo info) {
        SessionStore.serverTime = info;
    }

    /**
     * Any exception from opening or querying the DAO is swallowed and reported as a null result;
     * the inner finally still closes the DAO once it was created.
     */
    public static UserInfo loadUserInfo(Context context) {
        try {
            UserInfoDao userInfoDao = new UserInfoDao(context);
            try {
                UserInfo userInfo = userInfoDao.queryLastUser();
                return userInfo;
            } finally {
                userInfoDao.close();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Clears and refills the existing list instead of replacing it, so lists already returned by
     * getThirdLogins see the new contents; a null info makes addAll throw after the list has been
     * cleared.
     */
    public static synchronized void setThirdLogins(ArrayList<ThirdLogin> info) {
        if (thirdLogins == null) {
            thirdLogins = new ArrayList<>();
        }
        thirdLogins.clear();
        thirdLogins.addAll(info);
    }


}
