/*
 * Classifies an account string with two whole-string regular expressions. Null is neither, and
 * surrounding spaces make either check fail.
 */
package com.synono.library.methods.validate;

import java.util.regex.Pattern;

/**
 * Checks the form of an account the user types: a mobile number or a mail address.
 */
public class AppCheck {

	/** Mainland mobile number: 11 digits starting with 1. */
	private static final Pattern PHONE = Pattern.compile("1\\d{10}");

	/** Name, @, and a domain with at least one dot. */
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

	public boolean isPhoneNumber(String text) {
		// matches needs the whole text to fit, so a leading + or a twelfth digit fails.
		return text != null && PHONE.matcher(text).matches();
	}

	public boolean isEmailAddress(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}
}
