/*
 * Stores the signed-in user as eight keys in the private "account" preferences file and builds a
 * new UserInfo from them on each read. The presence of userId alone decides whether a user is
 * signed in. Changing a returned UserInfo changes nothing until saveAccount or saveUserInfo writes
 * it back.
 */
package com.example.examda.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.examda.entitys.Account;
import com.example.examda.entitys.UserInfo;

/** Keeps the signed-in user in SharedPreferences; with none saved the user is a guest. */
public class AccountManager {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("account", Context.MODE_PRIVATE);
	}

	public UserInfo getUserInfo(Context context) {
		SharedPreferences prefs = prefs(context);
		if (!prefs.contains("userId")) {
			// No userId means a guest, and callers get null rather than an empty user.
			return null;
		}
		UserInfo user = new UserInfo(prefs.getString("userId", null), prefs.getString("account", null));
		user.setTelephone(prefs.getString("telephone", null));
		user.setTelephoneBound(prefs.getBoolean("telephoneBound", false));
		user.setEmail(prefs.getString("email", null));
		user.setEmailBound(prefs.getBoolean("emailBound", false));
		user.setBindFlag(prefs.getBoolean("bindFlag", false));
		user.setNeedsVerify(prefs.getBoolean("needsVerify", false));
		return user;
	}

	public Account getAccount(Context context) {
		return getUserInfo(context);
	}

	public boolean isGuest(Context context) {
		return getUserInfo(context) == null;
	}

	/** Saves the user; with clear set, what was saved before goes first. */
	public void saveAccount(Context context, Account account, boolean clear) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (clear) {
			// With clear off, any keys other than the eight written below are kept.
			editor.clear();
		}
		// A null string removes its key, so saving an account with a null user id leaves the user
		// a guest. commit writes before it returns.
		editor.putString("userId", account.getUserId()).putString("account", account.getAccount())
				.putString("telephone", account.getTelephone()).putBoolean("telephoneBound", account.isTelephoneBound())
				.putString("email", account.getEmail()).putBoolean("emailBound", account.isEmailBound())
				.putBoolean("bindFlag", account.isBindFlag()).putBoolean("needsVerify", account.needsVerify()).commit();
	}

	public void saveUserInfo(Context context, UserInfo userInfo, boolean clear) {
		saveAccount(context, userInfo, clear);
	}
}
