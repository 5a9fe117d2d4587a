/*
 * Opens a SQLite database through SQLiteOpenHelper at version 1 and, when the database is first
 * created, builds the User_info table that stores accounts, credentials, tokens and login
 * metadata.
 */
package com.velvinia.wire.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDatabaseHelper extends SQLiteOpenHelper {
	public static String lastTableName;
	private static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "YLGameOSSDK_SY.db";

	/**
	 * The file name comes from the caller; DATABASE_NAME is not applied here.
	 */
	public UserDatabaseHelper(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except id and account is nullable text, including login_type and
		// last_login_time; if not exists leaves an existing table untouched.
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists User_info(");
		sb.append("id integer primary key autoincrement,");
		sb.append("account text not null,");
		sb.append("countrycode text,");
		sb.append("password text,");
		sb.append("username text,");
		sb.append("userid text,");
		sb.append("img text,");
		sb.append("email text,");
		sb.append("tel text,");
		sb.append("nikename text,");
		sb.append("token text,");
		sb.append("access_token text,");
		sb.append("refresh_token text,");
		sb.append("last_login_time text,");
		sb.append("currency text,");
		sb.append("login_type text");  // 登录类型
		sb.append(");");
		db.execSQL(sb.toString());

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
