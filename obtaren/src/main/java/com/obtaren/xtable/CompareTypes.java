package com.obtaren.xtable;

import com.obtaren.snapshot.PoolSnapshotBarImage;
import com.obtaren.snapshot.PoolUsageImage;

import java.util.Date;

/**
 * Typed comparisons used by the columns and sorters of the tables. Each method
 * returns -1, 0 or +1 (first smaller, equal, first bigger), the contract that
 * AbstractXColumn.compare documents. A null value sorts before any other value
 * and two nulls are equal, as in AbstractXColumn.compare.
 */
public final class CompareTypes
{
	private CompareTypes()
	{
	}

	/**
	 * Reduces compareTo's result to its sign, so callers can test for exactly -1 or 1.
	 */
	private static <T extends Comparable<T>> int compareValues(T a, T b)
	{
		if (a == null)
			return b == null ? 0 : -1;
		if (b == null)
			return 1;
		int c = a.compareTo(b);
		return c < 0 ? -1 : (c > 0 ? 1 : 0);
	}

	public static int compareByInteger(Integer a, Integer b)
	{
		return compareValues(a, b);
	}

	public static int compareByLong(Long a, Long b)
	{
		return compareValues(a, b);
	}

	public static int compareByFloat(Float a, Float b)
	{
		// Float.compareTo orders NaN above every other value and -0.0 below 0.0; the same holds
		// for Double.
		return compareValues(a, b);
	}

	public static int compareByDouble(Double a, Double b)
	{
		return compareValues(a, b);
	}

	public static int compareByDate(Date a, Date b)
	{
		return compareValues(a, b);
	}

	/** false sorts before true */
	public static int compareByBoolean(Boolean a, Boolean b)
	{
		return compareValues(a, b);
	}

	/** Pool usage bars sort by their used hard space percentage. */
	public static int compareByPoolUsageBarImage(Object a, Object b)
	{
		// Both arguments must be PoolUsageImage, or a ClassCastException is thrown; a null
		// argument throws NullPointerException instead of sorting first.
		return compareByInteger(((PoolUsageImage) a).getPriority(), ((PoolUsageImage) b).getPriority());
	}

	/** Pool snapshot bars sort by their used snapshot space percentage. */
	public static int compareByPoolSnapshotsBarImage(Object a, Object b)
	{
		return compareByInteger(((PoolSnapshotBarImage) a).getPriority(), ((PoolSnapshotBarImage) b).getPriority());
	}
}
