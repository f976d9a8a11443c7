package com.obtaren.core.common.util;

import com.obtaren.common.StorageFunctions;

/**
 * The program's static helpers (emptiness checks and the rest) under the layer's name, with its
 * number check.
 */
public class Util extends com.obtaren.common.util.Util
{
	/**
	 * @param emptyIsValid whether an empty string counts as a number
	 */
	public static boolean isValidNumber( String a_Number, boolean emptyIsValid )
	{
		return StorageFunctions.isValidNumber( a_Number, emptyIsValid );
	}
}
