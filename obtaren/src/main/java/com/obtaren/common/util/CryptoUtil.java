package com.obtaren.common.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible cipher with which the portal hands the user's password to the programs it starts:
 * xcli reads it back with -e -p, the top monitor with -e from its standard input (-p on macOS).
 * AES in CBC mode; the text form is the hex of a random 16-byte IV followed by the cipher text,
 * so it holds no character that a command line would split or quote.
 * Any failure, a null or malformed value included, is reported as a SecurityException, which the
 * callers catch to go on without the password.
 */
public class CryptoUtil
{
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private static final int IV_LENGTH = 16;

	/**
	 * The portal and the programs it starts run from the same install, so both ends hold this key.
	 */
	private static final byte[] KEY = {
		0x3a, 0x71, -0x2c, 0x05, 0x6e, -0x51, 0x19, 0x44,
		-0x08, 0x2d, 0x60, -0x37, 0x13, 0x7b, -0x6a, 0x28 };

	private static final CryptoUtil instance = new CryptoUtil();

	private final SecretKeySpec key = new SecretKeySpec(KEY, "AES");

	private final SecureRandom random = new SecureRandom();

	private CryptoUtil()
	{
	}

	public static CryptoUtil getInstance()
	{
		return instance;
	}

	/**
	 * Returns the text form of the encrypted value; each call uses a new IV, so the same value
	 * gives a different text every time.
	 */
	public String encrypt(String value)
	{
		if (value == null)
		{
			throw new SecurityException("Nothing to encrypt");
		}
		try
		{
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
			byte[] all = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, all, IV_LENGTH, encrypted.length);
			return HexFormat.of().formatHex(all);
		}
		catch (GeneralSecurityException e)
		{
			throw new SecurityException("Couldn't encrypt", e);
		}
	}

	/**
	 * Reverses encrypt.
	 */
	public String decrypt(String encrypted)
	{
		try
		{
			byte[] all = HexFormat.of().parseHex(encrypted);
			if (all.length <= IV_LENGTH)
			{
				throw new SecurityException("Not an encrypted value");
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(all, 0, IV_LENGTH));
			byte[] decrypted = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
			return new String(decrypted, StandardCharsets.UTF_8);
		}
		catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e)
		{
			throw new SecurityException("Couldn't decrypt", e);
		}
	}
}
