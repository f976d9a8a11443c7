package com.obtaren.common.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import com.obtaren.windows.XIVUserHomeDir;

/**
 * The cipher with which the portal hands the password to the top monitor and xcli (-e -p).
 */
public class CryptoUtilTest {

	@Test
	public void passwordSurvivesTheRoundTripAsOneCommandLineWord() {
		CryptoUtil crypto = CryptoUtil.getInstance();
		for (String password : new String[] { "adm1nadm1n", "pass word \"quoted\" & ;", "\u05e9\u05dc\u05d5\u05dd", "" }) {
			String encrypted = crypto.encrypt(password);
			assertTrue(encrypted, encrypted.matches("[0-9a-f]+"));
			assertEquals(password, crypto.decrypt(encrypted));
		}
		assertNotEquals(crypto.encrypt("adm1nadm1n"), crypto.encrypt("adm1nadm1n"));
	}

	/** The callers catch SecurityException and go on without a password. */
	@Test
	public void failuresAreSecurityExceptions() {
		CryptoUtil crypto = CryptoUtil.getInstance();
		String encrypted = crypto.encrypt("adm1nadm1n");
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

	/** A value seen on a command line decrypts with the user's own key, which the user alone reads. */
	@Test
	public void theKeyIsTheUsersOwnFileThatOnlyTheUserReads() throws Exception {
		byte[] all = HexFormat.of().parseHex(CryptoUtil.getInstance().encrypt("adm1nadm1n"));
		Path file = Paths.get(XIVUserHomeDir.USER_XIV_HOME, "password.key");
		assertEquals(PosixFilePermissions.fromString("rw-------"), Files.getPosixFilePermissions(file));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Files.readAllBytes(file), "AES"), new IvParameterSpec(all, 0, 16));
		assertEquals("adm1nadm1n", new String(cipher.doFinal(all, 16, all.length - 16), UTF_8));
	}
}
