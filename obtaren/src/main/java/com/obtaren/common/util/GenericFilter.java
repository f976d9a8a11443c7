package com.obtaren.common.util;

/**
 * 
 * Abstract class to allow filtering (in an application-specific way) of a list of objects.
 * 
 * Use or derive anonymous classes from this class to filter elements from a JTable or a list box.
 *
 */

public abstract class GenericFilter<T>
{
	
	/**
	 * Returns true to keep the element t.
	 */
	public abstract boolean include(T t);
}
