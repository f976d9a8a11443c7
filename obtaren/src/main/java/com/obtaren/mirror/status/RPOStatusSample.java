/*
 * Holds one timed sample and checks whether its duration, end minus start, exceeds the given rpo.
 */
package com.obtaren.mirror.status;

public class RPOStatusSample
{
	private long startTime;
	private long endTime;
	private int rpo;
	
	public RPOStatusSample(int rpo, long startTime, long endTime)
	{
		this.rpo = rpo;
		this.startTime = startTime;
		this.endTime = endTime;
	}
	
	public boolean isRPOLagging()
	{
		return ((int)(endTime - startTime) > rpo ? true : false);
	}

	public int getRPODelay()
	{
		// Returns zero unless lagging; for example start 10, end 50 and rpo 30 give 40.
		return isRPOLagging() ? (int)(endTime - startTime) : 0;
	}
}
