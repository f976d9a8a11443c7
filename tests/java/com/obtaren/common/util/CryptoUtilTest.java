package com.obtaren.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The cipher with which the portal hands the password to the top monitor and xcli (-e -p).
 */
public class CryptoUtilTest {

	@Test
	public void passwordSurvivesTheRoundTripAsOneCommandLineWord() {
		CryptoUtil crypto = CryptoUtil.getInstance();
		for (String password : new String[] { "adm1nadm1n", "pass word \"quoted\" & ;", "\u05e9\u05dc\u05d5\u05dd", "" }) {
			String encrypted = crypto.encrypt(password);
			// Lowercase hex only, so it passes as one command-line word without quoting.
			assertTrue(encrypted, encrypted.matches("[0-9a-f]+"));
			assertEquals(password, crypto.decrypt(encrypted));
		}
		// Encrypting the same password twice gives different text, yet both decrypt.
		assertNotEquals(crypto.encrypt("adm1nadm1n"), crypto.encrypt("adm1nadm1n"));
	}

	/** The callers catch SecurityException and go on without a password. */
	@Test
	public void failuresAreSecurityExceptions() {
		CryptoUtil crypto = CryptoUtil.getInstance();
		String encrypted = crypto.encrypt("adm1nadm1n");
		// Plain text, odd-length hex, a truncated cipher text and null must all fail.
		for (String bad : new String[] { "adm1nadm1n", "abc", encrypted.substring(0, 32), null }) {
			try {
				crypto.decrypt(bad);
				fail("decrypted " + bad);
			} catch (SecurityException expected) {
			}
		}
		try {
			crypto.encrypt(null);
			fail("encrypted null");
		} catch (SecurityException expected) {
		}
	}
}
