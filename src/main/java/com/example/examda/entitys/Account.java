/*
 * Holds the signed-in user's ids and the binding state of their phone and mail. AccountManager
 * returns it, and ApiClient.userId reads getUserId.
 */
package com.example.examda.entitys;

/** The signed-in user. */
public class Account {
	/**
	 * userId has no setter and is fixed by the constructor; the other three can change.
	 */
	private String userId, account, telephone, email;
	/**
	 * All four are false until set, because the constructor leaves them at their defaults.
	 */
	private boolean telephoneBound, emailBound, bindFlag, needsVerify;

	/**
	 * Sets only the id and the account name, so telephone and email start as null.
	 */
	public Account(String userId, String account) {
		this.userId = userId;
		this.account = account;
	}

	public String getUserId() {
		return userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public boolean isTelephoneBound() {
		return telephoneBound;
	}

	public void setTelephoneBound(boolean telephoneBound) {
		this.telephoneBound = telephoneBound;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isEmailBound() {
		return emailBound;
	}

	public void setEmailBound(boolean emailBound) {
		this.emailBound = emailBound;
	}

	public boolean isBindFlag() {
		return bindFlag;
	}

	public void setBindFlag(boolean bindFlag) {
		this.bindFlag = bindFlag;
	}

	public boolean needsVerify() {
		return needsVerify;
	}

	public void setNeedsVerify(boolean needsVerify) {
		this.needsVerify = needsVerify;
	}
}
