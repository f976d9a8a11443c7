package com.obtaren.xtable;

/**
 * The XColumnFilter is an interface for filtering out columns from the table.
 *
 */
public interface XColumnFilter {
	/**
	 * @param column The column to determine whether to skip it or not.
	 * @return true if the column should be included
	 */
	public boolean include(AbstractXColumn column);
}
