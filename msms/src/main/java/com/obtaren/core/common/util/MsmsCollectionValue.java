package com.obtaren.core.common.util;

import java.util.LinkedList;
import java.util.Map;

/**
 * The elements of one name under an element of an msms response, each as a map of its
 * attributes and children, in document order.
 */
public class MsmsCollectionValue implements IMsmsParameterValue
{
	/**
	 * Insertion order is kept, so maps come out in the order they were added.
	 */
	private final LinkedList<Map<String, IMsmsParameterValue>> maps = new LinkedList<Map<String, IMsmsParameterValue>>();

	public void addObjectMap( Map<String, IMsmsParameterValue> a_Map )
	{
		maps.add( a_Map );
	}

	@Override
	public Object getValue()
	{
		// Returns the live list rather than a copy, so changes made through it show here.
		return maps;
	}

	@Override
	public String toString()
	{
		return maps.toString();
	}
}
