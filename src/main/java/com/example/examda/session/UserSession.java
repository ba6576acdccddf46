/*
 * Keeps the login type, name and password in the private "session" preferences file, and reads and
 * changes the signed-in user through AccountManager, so both classes see one user. getInstance
 * builds a new session on each call over the application context, and all state stays in the
 * files.
 */
package com.example.examda.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.examda.entitys.UserInfo;

/** The saved sign-in: how the user signed in, with what name and password, and the signed-in user. */
public class UserSession {
	private final Context context;
	private final SharedPreferences prefs;

	private UserSession(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	public static UserSession getInstance(Context context) {
		// Using the application context means the session never keeps an activity alive.
		return new UserSession(context.getApplicationContext());
	}

	public String getLoginType() {
		return prefs.getString("loginType", null);
	}

	public void setLoginType(String loginType) {
		prefs.edit().putString("loginType", loginType).commit();
	}

	public String getUserName() {
		return prefs.getString("userName", null);
	}

	public void saveCredentials(String userName, String password) {
		prefs.edit().putString("userName", userName).putString("password", password).commit();
	}

	/** Saves the sign-in name and the account that the user now signs in with. */
	public void saveLogin(String userName, String account) {
		prefs.edit().putString("userName", userName).commit();
		setAccount(account);
	}

	/** Sets the signed-in user's account (phone or mail). */
	public void setAccount(String account) {
		UserInfo user = getUserInfo();
		// With no signed-in user the account change is dropped, though saveLogin still saves the
		// name.
		if (user != null) {
			user.setAccount(account);
			new AccountManager().saveUserInfo(context, user, false);
		}
	}

	public UserInfo getUserInfo() {
		return new AccountManager().getUserInfo(context);
	}
}
