package com.obtaren.common.util;

import java.util.Base64;

/**
 * Base64 text of binary data, such as the upgrade package fragments sent to the system.
 */
public class XIVBase64Util
{
	/**
	 * Standard Base64 alphabet with padding and no line breaks.
	 */
	public static String encodeBytes(byte[] source)
	{
		// A null source makes the encoder throw NullPointerException.
		return Base64.getEncoder().encodeToString(source);
	}
}
