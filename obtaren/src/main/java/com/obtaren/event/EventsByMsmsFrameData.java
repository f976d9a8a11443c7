package com.obtaren.event;

import com.obtaren.common.objects.Event;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Event data 
 */
public class EventsByMsmsFrameData
{
	private static final long serialVersionUID = 11L;
	private String eventsLastKey;						// original order event last key
	private String eventsFirstKey;						// original order event first key
	private int totalNumOfEvents;
	private boolean oldEventsFinished;
	private Map<EventKey, Event> eventsUnclearedMap;
	/**
	 * An eagerly created singleton. Every caller shares this one state, so clear() affects all of
	 * them.
	 */
	private static final EventsByMsmsFrameData INSTANCE = new EventsByMsmsFrameData();



	/**
	 * private default Constructor for singleton purpose
	 */
	private EventsByMsmsFrameData()
	{
		eventsUnclearedMap = new HashMap<EventKey, Event>();
		// clear() also sets the starting values. A total of -1 means no count has been set yet.
		clear();
	}
	
	/**
	 * clear all data
	 */
	public void clear()
	{
		eventsLastKey = null;
		eventsFirstKey = null;
		totalNumOfEvents = -1;
		oldEventsFinished = false;
		eventsUnclearedMap.clear();
	}
	
	/**
	 * return this singleton instance
	 * @return
	 */
	public static EventsByMsmsFrameData getInstance()
	{
		return INSTANCE;
	}

	/**
	 * @return the eventsLastKey
	 */
	public String getEventsLastKey()
	{
		return eventsLastKey;
	}

	/**
	 * @param eventsLastKey the eventsLastKey to set
	 */
	public void setEventsLastKey(String eventsLastKey)
	{
		this.eventsLastKey = eventsLastKey;
	}

	/**
	 * @return the eventsFirstKey
	 */
	public String getEventsFirstKey()
	{
		return eventsFirstKey;
	}

	/**
	 * @param eventsFirstKey the eventsFirstKey to set
	 */
	public void setEventsFirstKey(String eventsFirstKey)
	{
		this.eventsFirstKey = eventsFirstKey;
	}

	/**
	 * @return the totalNumOfEvents
	 */
	public int getTotalNumOfEvents()
	{
		return totalNumOfEvents;
	}

	/**
	 * @param totalNumOfEvents the totalNumOfEvents to set
	 */
	public void setTotalNumOfEvents(int totalNumOfEvents)
	{
		this.totalNumOfEvents = totalNumOfEvents;
	}

	/**
	 * add to totalNumOfEvents the given value
	 * @param numToAdd
	 */
	public void addToTotalNumOfEvents(int numToAdd)
	{
		// The total starts at -1 after clear(), so adding 5 before any set gives 4.
		this.totalNumOfEvents += numToAdd;
	}
	
	/**
	 * @return the oldEventsFinished
	 */
	public boolean isOldEventsFinished()
	{
		return oldEventsFinished;
	}

	/**
	 * @param oldEventsFinished the oldEventsFinished to set
	 */
	public void setOldEventsFinished(boolean oldEventsFinished)
	{
		this.oldEventsFinished = oldEventsFinished;
	}
	
	
	/**
	 * add Uncleared Events into the uncleared events map
	 * @param unclearedEventes
	 */
	public void addUnclearedEvents(Collection<Event> unclearedEventes)
	{
		for (Event event : unclearedEventes)
		{
			// Events are keyed by index plus the system's first IP. A later event with the same
			// key replaces the earlier one.
			eventsUnclearedMap.put(new EventKey(event.getIndex(), event.getSystemFirstIp()), event);
		}
	}
	
	/**
	 * get new checked Uncleared Events and set events that are already clear accordingly
	 * @param unclearedEventes - keys of the events that are still uncleared
	 */
	public void checkEventsAsCleared(Set<EventKey> unclearedEventes)
	{
		// Keys are collected first and removed afterwards. Removing while iterating keySet would
		// throw ConcurrentModificationException.
		Set<EventKey> eventsToRemove = new HashSet<EventKey>();
		for (EventKey eventKey : eventsUnclearedMap.keySet())
		{
			if (!unclearedEventes.contains(eventKey))
			{
				// The event object is flagged as cleared before it leaves the map, so holders of
				// the same Event see the change.
				eventsUnclearedMap.get(eventKey).setClear(true);
				eventsToRemove.add(eventKey);
			}
		}
		
		for (EventKey eventKey : eventsToRemove)
		{
			eventsUnclearedMap.remove(eventKey);
		}
	}
	
	/**
	 * get number of uncleared events
	 * @return
	 */
	public int getUnclearedEventsCount()
	{
		return eventsUnclearedMap.size();
	}
	
	
}
