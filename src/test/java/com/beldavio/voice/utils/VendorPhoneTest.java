/*
 * Checks PhoneUtils.normalizePhone, which reduces a number to digits and drops a leading +86 or
 * 0086, and isValidPhone, which passes only eleven-digit numbers starting 13, 14, 15 or 18.
 */
package com.beldavio.voice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the coupon dialog's number goes through: normalising, then the mobile number check. */
public class VendorPhoneTest {

	@Test
	public void numbersAreNormalisedToTheirDigits() {
		// Null and blank input both give the empty string, not null.
		assertEquals("", PhoneUtils.normalizePhone(null));
		assertEquals("", PhoneUtils.normalizePhone("  "));
		assertEquals("13912345678", PhoneUtils.normalizePhone("+86 139-1234-5678"));
		assertEquals("13912345678", PhoneUtils.normalizePhone("0086 139 1234 5678"));
		assertEquals("13912345678", PhoneUtils.normalizePhone(" (139) 1234.5678 "));
		// only a leading country code is dropped
		assertEquals("1391234567886", PhoneUtils.normalizePhone("139 1234 5678 86"));
	}

	@Test
	public void onlyElevenDigitMobileNumbersPass() {
		for (String ok : new String[] { "13912345678", "14512345678", "15012345678", "18612345678" })
			assertTrue(ok, PhoneUtils.isValidPhone(ok));
		// Fails: a wrong second digit, a first digit other than 1, ten or twelve digits, and a
		// landline number.
		for (String bad : new String[] { "", "12912345678", "16612345678", "23912345678", "1391234567", "139123456789",
				"01065128801" })
			assertFalse(bad, PhoneUtils.isValidPhone(bad));
	}
}
