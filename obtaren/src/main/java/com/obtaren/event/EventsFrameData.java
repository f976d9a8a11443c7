package com.obtaren.event;

/**
 * Event table data
 */
public class EventsFrameData
{
	private static final long serialVersionUID = 11L;
	private int unclearedEventsChangeIndex = 0;

	/**
	 * Defaults to 0 until set.
	 */
	private int systemLastEventIndex;



	/**
	 * @return the unclearedEventsChangeIndex
	 */
	public int getUnclearedEventsChangeIndex()
	{
		return unclearedEventsChangeIndex;
	}


	/**
	 * @param unclearedEventsChangeIndex the unclearedEventsChangeIndex to set
	 */
	public void setUnclearedEventsChangeIndex(int unclearedEventsChangeIndex)
	{
		this.unclearedEventsChangeIndex = unclearedEventsChangeIndex;
	}

	/**
	 * get the system's last event index
	 * @return
	 */
	public int getSystemLastEventIndex()
	{
		return systemLastEventIndex;
	}

	/**
	 * @param systemLastEventIndex the systemLastEventIndex to set
	 */
	public void setSystemLastEventIndex(int systemLastEventIndex)
	{
		this.systemLastEventIndex = systemLastEventIndex;
	}

}
