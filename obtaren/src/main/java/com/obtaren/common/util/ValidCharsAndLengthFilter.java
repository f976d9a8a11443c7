package com.obtaren.common.util;

import com.obtaren.common.StorageFunctions;

/**
 * Ensures that DocumentFilter 'input' String replacement does not add invalid charaters to String.
 * If constructed with a max length, only input that is equal or less that max length is accepted 
 */
public class ValidCharsAndLengthFilter extends GenericFilter<String>
{
	/**
	 * -1 means no length limit.
	 */
	private int maxLength = -1;

	/** No length limit, only the characters are checked. */
	public ValidCharsAndLengthFilter()
	{
	}

	/** Checks if finalText exceeds certain maximum length. If so, exclude the input. */
	public ValidCharsAndLengthFilter(int maxLength)
	{
		this.maxLength = maxLength;
	}

	@Override
	public boolean include(String finalText)
	{
		// Blank or null text is always accepted, even when it is longer than the limit.
		if (finalText == null || finalText.trim().isEmpty())
		{
			return true;
		}

		if (maxLength == -1)   // no length limit
		{
			return StorageFunctions.isValidXMLContent(finalText);
		}
		else
		{
			// Both the length and the XML content check must pass.
			return (finalText.length() <= maxLength && StorageFunctions.isValidXMLContent(finalText));
		}
	}
}
