/*
 * Accepts null or blank text whatever its length; any other text must be at most maxLength
 * characters, counted before trimming.
 */
package com.obtaren.common.util;

public final class ValidLengthFilter extends GenericFilter<String>
{
	int maxLength;

	public ValidLengthFilter(int max)
	{
		maxLength = max;
	}

	@Override
	public boolean include(final String finalText)
	{
		if (finalText == null || finalText.trim().isEmpty())
		{
			return true;
		}

		return finalText.length() <= maxLength;

	}


}
