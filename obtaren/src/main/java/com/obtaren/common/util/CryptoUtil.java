package com.obtaren.common.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.obtaren.windows.XIVUserHomeDir;

/**
 * Reversible cipher with which the portal hands the user's password to the programs it starts:
 * xcli reads it back with -e -p, the top monitor with -e from its standard input (-p on macOS).
 * AES in CBC mode; the text form is the hex of a random 16-byte IV followed by the cipher text,
 * so it holds no character that a command line would split or quote.
 * The key is the user's own: random, made on first use and kept in the user's folder, readable by
 * the user alone, so a value seen on a command line decrypts only for the user who started it.
 * Any failure, a null or malformed value included, is reported as a SecurityException, which the
 * callers catch to go on without the password.
 */
public class CryptoUtil
{
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private static final int IV_LENGTH = 16;

	/**
	 * The portal and the programs it starts run as the same user, so both ends read this file.
	 */
	private static final Path KEY_FILE = Paths.get(XIVUserHomeDir.USER_XIV_HOME, "password.key");

	private static final CryptoUtil instance = new CryptoUtil();

	private SecretKeySpec key;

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
			cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
			byte[] all = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, all, IV_LENGTH, encrypted.length);
			return HexFormat.of().formatHex(all);
		}
		catch (GeneralSecurityException | IOException e)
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
			cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(all, 0, IV_LENGTH));
			byte[] decrypted = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
			return new String(decrypted, StandardCharsets.UTF_8);
		}
		catch (GeneralSecurityException | IOException | IllegalArgumentException | NullPointerException e)
		{
			throw new SecurityException("Couldn't decrypt", e);
		}
	}

	/**
	 * Reads the user's key, making it first when there is none yet; the file is made with the
	 * user's permissions alone where the file system has them (a Windows user's folder is private).
	 */
	private synchronized SecretKeySpec key() throws IOException
	{
		if (key == null)
		{
			if (Files.notExists(KEY_FILE))
			{
				byte[] bytes = new byte[16];
				random.nextBytes(bytes);
				Files.createDirectories(KEY_FILE.getParent());
				try
				{
					Files.write(XIVUserHomeDir.isWindowsOS ? Files.createFile(KEY_FILE) : Files.createFile(KEY_FILE,
						PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------"))), bytes);
				}
				catch (FileAlreadyExistsException e)
				{
					// another program of the user made it meanwhile: that one is read
				}
			}
			key = new SecretKeySpec(Files.readAllBytes(KEY_FILE), "AES");
		}
		return key;
	}
}
