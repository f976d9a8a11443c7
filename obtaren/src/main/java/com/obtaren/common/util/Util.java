package com.obtaren.common.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListModel;

import org.jfree.util.Log;

/**
 * Static helpers for null-safe emptiness checks, string forms and sorting.
 */
public class Util
{
	/**
	 * If of length 0 OR null, returns true
	 */
	public static boolean isEmpty(Object o)
	{
		if (o instanceof String)
		{
			// Sends each value to its typed overload; any other non-null object counts as not
			// empty.
			return isEmpty((String) o);
		}
		if (o instanceof Object[])
		{
			return isEmpty((Object[]) o);
		}
		if (o instanceof Collection)
		{
			return isEmpty((Collection) o);
		}
		if (o instanceof Hashtable)
		{
			return isEmpty((Hashtable) o);
		}
		if (o instanceof Map)
		{
			return isEmpty((Map) o);
		}
		return o == null;
	}
	/**
	 * If of length 0 OR null, returns true
	 */
	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}
	/**
	 * If of length 0 after trimming OR null, returns true
	 */
	public static boolean isEmptyTrimmed(String s)
	{
		return s == null || s.trim().length() == 0;
	}

	/**
	 * If of length 0 OR null, returns true
	 */
	public static boolean isEmpty(Object[] s)
	{
		return s == null || s.length == 0;
	}

	public static boolean isEmpty(Collection c)
	{
		return c == null || c.isEmpty();
	}

	public static boolean isEmpty(Hashtable h)
	{
		return h == null || h.size() == 0;
	}

	public static boolean isEmpty(Map m)
	{
		return m == null || m.size() == 0;
	}

	/**
	   * Create a string representation of an object.
	   * Returns "<null>" for null; other plain objects use toString.
	   */
	public static String valueOf(final Object object)
	{
		if (object instanceof Object[])
		{
			return Arrays.deepToString((Object[]) object);
		}
		else if (object instanceof Collection)
		{
			return object.toString();
		}
		else if (object instanceof Iterator)
		{
			return object.toString();
		}
		else if (object instanceof Map)
		{
			return object.toString();
		}
		else if (object instanceof Enumeration)
		{
			return object.toString();
		}
		else if (object instanceof Throwable)
		{
			return object.toString();
		}
		else if (null == object)
		{
			return "<null>";
		}
		else
		{
			return object.toString();
		}
	}

	/**
	 * Creates array from Vector
	 */
	public static String[] vectorToStringArray(Vector vec)
	{
		if (vec == null)
			return null;
		String[] a = new String[vec.size()];
		for (int i = 0; i < a.length; ++i)
			a[i] = (String) vec.get(i);
		return a;
	}

	/**
	 * Sorts the items in a list model.
	 * For String elements, toString().compareToIgnoreCase(toString) is used
	 * Otherwise, the <code>Arrays.sort(Object[])</code> method is used.
	 * <code>Comparable</code> implementation required for non-String elements
	 */
	public static void sortListModel(DefaultListModel dlm)
	{
		Object[] dlma = dlm.toArray();
		if (dlma.length == 0)
			return;
		try
		{
			// The comparator is picked from the first element only, so a mixed list can throw
			// ClassCastException.
			if (dlma[0] instanceof String)
				Arrays.sort(dlma, new IgnoreCaseComparator());
			else
				// try doing it naturally
				Arrays.sort(dlma);
		}
		catch (ClassCastException ex)
		{
			Log.warn("Class must implement Comparable...", ex);
			// On failure the model is left unchanged.
			return;
		}

		// The model is cleared and refilled only after sorting succeeds.
		dlm.clear();
		for (Object x : dlma)
			dlm.addElement(x);
	}
	public static class IgnoreCaseComparator implements Comparator<Object>
	{
		public int compare(Object strA, Object strB)
		{
			return strA.toString().compareToIgnoreCase(strB.toString());
		}
	}
}
