/*
 * Holds a pool's name, an int color code and a percentage, set only by the constructor and read
 * afterwards.
 */
package com.obtaren.state;

public class WorstPool
{
	private int color = 1;
	private String poolName = null;
	private int percentage = 0;
	
	public WorstPool(int color,String name, int percentage)
	{
		this.color=color;
		this.poolName = name;
		this.percentage = percentage;
	}

	public int getColor()
	{
		return color;
	}

	public String getPoolName()
	{
		return poolName;
	}

	public int getPercentage()
	{
		return percentage;
	}
	
}
