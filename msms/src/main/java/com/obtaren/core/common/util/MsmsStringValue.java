package com.obtaren.core.common.util;

/**
 * A plain string value of an msms response.
 */
public class MsmsStringValue implements IMsmsParameterValue
{
	private final String value;

	/**
	 * Null is kept as given; getValue and toString then return null.
	 */
	public MsmsStringValue( String a_Value )
	{
		value = a_Value;
	}

	@Override
	public Object getValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return value;
	}
}
