package com.velvinia.wire.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvinia.wire.bean.UserInfo;

import java.util.ArrayList;

/**
 * The accounts saved on this device (table User_info of UserDatabaseHelper): one row per account
 * and login type (1 password, 2 verification code, 4 stored token, 5 third party), newest login
 * first. Columns are mapped to UserInfo through its JSON field names, the same names the server
 * answers with, so the row and the bean cannot drift apart. All SQL takes its values as
 * parameters.
 */
public class UserInfoDao {

    private static final String TABLE = "User_info";
    /** Column name -> UserInfo JSON field name. */
    private static final String[][] COLUMNS = {
            {"account", "account"},
            {"countrycode", "countryCode"},
            {"password", "password"},
            {"username", "userName"},
            {"userid", "userID"},
            {"img", "avatarPicture"},
            {"email", "bindEmail"},
            {"tel", "bindingPhone"},
            {"nikename", "nikeName"},
            {"token", "token"},
            {"access_token", "accessToken"},
            {"refresh_token", "refreshToken"},
            {"last_login_time", "lastLoginTime"},
            {"currency", "currency"},
            {"login_type", "loginType"},
    };
    private static final String ORDER_NEWEST = "CAST(last_login_time AS INTEGER) DESC, id DESC";

    private static final Gson GSON = new Gson();

    private final UserDatabaseHelper helper;
    /** The account that save() records (see setUserName). */
    private String pendingUserName;

    public UserInfoDao(Context context) {
        helper = new UserDatabaseHelper(context, UserDatabaseHelper.DATABASE_NAME);
    }

    public void close() {
        helper.close();
    }

    /**
     * Every saved account, newest login first.
     */
    public ArrayList<UserInfo> getAllUsers() {
        ArrayList<UserInfo> users = new ArrayList<UserInfo>();
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, ORDER_NEWEST);
            while (cursor.moveToNext()) {
                users.add(fromCursor(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return users;
    }

    /**
     * The account of the newest login, or an empty UserInfo when none is saved.
     */
    public UserInfo queryLastUser() {
        UserInfo user = queryFirst(null, null);
        return user != null ? user : new UserInfo();
    }

    /**
     * The newest account that was typed in (password or code login), used to prefill the login
     * dialog; an empty UserInfo when there is none.
     */
    public UserInfo queryUserForAutoLogin() {
        UserInfo user = queryFirst("login_type = ? OR login_type = ?", new String[]{"1", "2"});
        return user != null ? user : new UserInfo();
    }

    /**
     * Removes the saved account stored under this login type.
     */
    public void deleteAccount(String account, int loginType) {
        if (account == null) {
            return;
        }
        helper.getWritableDatabase().delete(TABLE, "account = ? AND login_type = ?",
                new String[]{account, String.valueOf(loginType)});
    }

    /**
     * Inserts the account or updates its row (same account and login type). Fields the user does
     * not carry (null) keep their stored value.
     */
    public void save(UserInfo user) {
        if (user == null) {
            return;
        }
        ContentValues values = toValues(user);
        String account = values.getAsString("account");
        if (TextUtils.isEmpty(account)) {
            // The account column is required: token and third-party rows use the user name.
            account = values.getAsString("username");
            if (TextUtils.isEmpty(account)) {
                return;
            }
            values.put("account", account);
        }
        String loginType = values.getAsString("login_type");
        SQLiteDatabase db = helper.getWritableDatabase();
        int updated = db.update(TABLE, values, "account = ? AND login_type = ?",
                new String[]{account, loginType == null ? "" : loginType});
        if (updated == 0) {
            db.insert(TABLE, null, values);
        }
    }

    public void saveUser(UserInfo user) {
        save(user);
    }

    public void saveUserInfo(UserInfo user) {
        save(user);
    }

    /**
     * Stores refreshed tokens and login time: the row of the same account and login type, else the
     * rows of the same user name; a user found in neither is inserted.
     */
    public void updateUser(UserInfo user) {
        if (user == null) {
            return;
        }
        ContentValues values = toValues(user);
        String account = values.getAsString("account");
        String loginType = values.getAsString("login_type");
        String userName = values.getAsString("username");
        SQLiteDatabase db = helper.getWritableDatabase();
        int updated = 0;
        if (!TextUtils.isEmpty(account)) {
            updated = db.update(TABLE, values, "account = ? AND login_type = ?",
                    new String[]{account, loginType == null ? "" : loginType});
        }
        if (updated == 0 && !TextUtils.isEmpty(userName)) {
            ContentValues tokens = new ContentValues(values);
            // Other rows of this user keep their own account and login type.
            tokens.remove("account");
            tokens.remove("login_type");
            tokens.remove("password");
            tokens.remove("countrycode");
            updated = db.update(TABLE, tokens, "username = ?", new String[]{userName});
        }
        if (updated == 0) {
            save(user);
        }
    }

    /**
     * Names the account for the next save() (password reset by phone or e-mail).
     */
    public void setUserName(String userName) {
        this.pendingUserName = userName;
    }

    /**
     * Records the account named by setUserName as the newest one and forgets its old password, so
     * the login dialog offers the account with an empty password field.
     */
    public void save() {
        if (TextUtils.isEmpty(pendingUserName)) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.putNull("password");
        values.put("last_login_time", String.valueOf(System.currentTimeMillis()));
        int updated = db.update(TABLE, values, "account = ?", new String[]{pendingUserName});
        if (updated == 0) {
            values.put("account", pendingUserName);
            values.put("login_type", "1");
            db.insert(TABLE, null, values);
        }
    }

    /**
     * Forgets the stored tokens of this user (all rows of the user name), so the next start does
     * not log in with them.
     */
    public void clearTokens(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.putNull("token");
        values.putNull("access_token");
        values.putNull("refresh_token");
        helper.getWritableDatabase().update(TABLE, values, "username = ? OR account = ?",
                new String[]{userName, userName});
    }

    private UserInfo queryFirst(String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null,
                    ORDER_NEWEST, "1");
            if (cursor.moveToFirst()) {
                return fromCursor(cursor);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static UserInfo fromCursor(Cursor cursor) {
        JsonObject json = new JsonObject();
        for (String[] column : COLUMNS) {
            int index = cursor.getColumnIndex(column[0]);
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            String value = cursor.getString(index);
            if ("loginType".equals(column[1])) {
                try {
                    json.addProperty(column[1], Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    // An unreadable type leaves the bean's default.
                }
            } else {
                json.addProperty(column[1], value);
            }
        }
        return GSON.fromJson(json, UserInfo.class);
    }

    private static ContentValues toValues(UserInfo user) {
        ContentValues values = new ContentValues();
        JsonElement tree = GSON.toJsonTree(user);
        if (!tree.isJsonObject()) {
            return values;
        }
        JsonObject json = tree.getAsJsonObject();
        for (String[] column : COLUMNS) {
            JsonElement element = json.get(column[1]);
            if (element != null && element.isJsonPrimitive()) {
                values.put(column[0], element.getAsString());
            }
        }
        return values;
    }
}
