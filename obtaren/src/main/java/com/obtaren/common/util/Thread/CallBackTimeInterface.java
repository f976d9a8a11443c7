package com.obtaren.common.util.Thread;

public interface CallBackTimeInterface {
	/**
	 * 
	 * @param index zero-based number of the time fractions slept so far,
	 *   or -1 when the whole time was slept without fractions
	 */
	public void callBackAfterTimeout(int index);
}
