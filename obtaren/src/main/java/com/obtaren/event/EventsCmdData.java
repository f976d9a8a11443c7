package com.obtaren.event;

/**
 * Events command data
 */
public class EventsCmdData
{
	private static final long serialVersionUID = 11L;
	/**
	 * -1 means no count yet. Adding 5 new events to it gives 5.
	 */
	private int totalEventsFoundNum = -1;
	private int newestFetchedEventIndex = 0;
	private int oldestFetchedEventIndex = 0;
	private boolean fetchingOfOldEventsFinished = false;


	/**
	 * @return the totalEventsFoundNum
	 */
	public int getTotalEventsFoundNum()
	{
		return totalEventsFoundNum;
	}

	/**
	 * @param totalEventsFoundNum the totalEventsFoundNum to set
	 */
	public void setTotalEventsFoundNum(int totalEventsFoundNum)
	{
		this.totalEventsFoundNum = totalEventsFoundNum;
	}

	/**
	 * @return the newestFetchedEventIndex
	 */
	public int getNewestFetchedEventIndex()
	{
		return newestFetchedEventIndex;
	}


	/**
	 * @param newestFetchedEventIndex the newestFetchedEventIndex to set
	 */
	public void setNewestFetchedEventIndex(int newestFetchedEventIndex)
	{
		this.newestFetchedEventIndex = newestFetchedEventIndex;
	}


	/**
	 * @return the oldestFetchedEventIndex
	 */
	public int getOldestFetchedEventIndex()
	{
		return oldestFetchedEventIndex;
	}


	/**
	 * @param oldestFetchedEventIndex the oldestFetchedEventIndex to set
	 */
	public void setOldestFetchedEventIndex(int oldestFetchedEventIndex)
	{
		this.oldestFetchedEventIndex = oldestFetchedEventIndex;
	}


	/**
	 * @return the fetchingOfOldEventsFinished
	 */
	public boolean isFetchingOfOldEventsFinished()
	{
		return fetchingOfOldEventsFinished;
	}

	/**
	 * @param fetchingOfOldEventsFinished the fetchingOfOldEventsFinished to set
	 */
	public void setFetchingOfOldEventsFinished(boolean fetchingOfOldEventsFinished)
	{
		this.fetchingOfOldEventsFinished = fetchingOfOldEventsFinished;
	}

	/**
	 * add events to totalEventsFoundNum
	 * @param newEventsNum
	 */
	public void addNewEventsToTotalEventsFoundNum(int newEventsNum)
	{
		// The -1 starting value counts as zero.
		if (totalEventsFoundNum == -1)
		{
			totalEventsFoundNum = 0;
		}
		totalEventsFoundNum += newEventsNum;
	}


	/**
	 * reset the state
	 */
	public void reset()
	{
		// Restores the same values the fields start with.
		totalEventsFoundNum = -1;
		newestFetchedEventIndex = 0;
		oldestFetchedEventIndex = 0;
		fetchingOfOldEventsFinished = false;
	}

}
