package com.obtaren.core.common.util;

/**
 * One value of an msms response: a string ({@link MsmsStringValue}) or a list of maps of
 * values ({@link MsmsCollectionValue}).
 */
public interface IMsmsParameterValue
{
	/**
	 * A String for a string value and a LinkedList of maps for a collection, so callers check the
	 * class before casting.
	 */
	Object getValue();
}
