/*
 * Serializable predicate over table rows, tested through passFilter.
 */
package com.obtaren.xtable;

import java.io.Serializable;

public interface Filter extends Serializable
{
	public boolean passFilter(Object row);
}
