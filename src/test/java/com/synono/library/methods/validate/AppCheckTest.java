/*
 * isPhoneNumber accepts 13812345678 but rejects a leading 2 and a twelfth digit, and
 * isEmailAddress rejects a domain with no dot and a bare phone number.
 */
package com.synono.library.methods.validate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppCheckTest {

	@Test
	public void acceptsMainlandMobilesAndMailAddressesOnly() {
		AppCheck check = new AppCheck();
		assertTrue(check.isPhoneNumber("13812345678"));
		assertFalse(check.isPhoneNumber("23812345678"));
		assertFalse(check.isPhoneNumber("138123456789"));
		assertTrue(check.isEmailAddress("li.wei@mail.example.cn"));
		assertFalse(check.isEmailAddress("li.wei@example"));
		assertFalse(check.isEmailAddress("13812345678"));
	}
}
