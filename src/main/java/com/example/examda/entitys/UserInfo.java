/*
 * Adds nothing to Account; it only passes the id and the account name on.
 */
package com.example.examda.entitys;

/** The signed-in user, under the name that the bind screens use. */
public class UserInfo extends Account {
	public UserInfo(String userId, String account) {
		super(userId, account);
	}
}
