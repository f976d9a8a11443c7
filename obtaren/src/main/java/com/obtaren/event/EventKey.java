package com.obtaren.event;

/**
 * Identifies an event among all systems: its index together with the first IP of its system.
 */
public class EventKey {

	private final String index;
	private final String systemFirstIp;

	public EventKey(String index, String systemFirstIp)
	{
		this.index = index;
		this.systemFirstIp = systemFirstIp;
	}

	@Override
	public boolean equals(Object obj)
	{
		// This check also returns false for null.
		if (!(obj instanceof EventKey))
			return false;
		EventKey other = (EventKey) obj;
		return equal(index, other.index) && equal(systemFirstIp, other.systemFirstIp);
	}

	@Override
	public int hashCode()
	{
		// Null fields hash as 0 to match equals, where two nulls count as equal, so equal keys
		// always share a hash.
		return (index == null ? 0 : index.hashCode()) * 31 + (systemFirstIp == null ? 0 : systemFirstIp.hashCode());
	}

	private static boolean equal(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}
}
