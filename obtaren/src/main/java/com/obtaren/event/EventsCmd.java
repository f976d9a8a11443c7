package com.obtaren.event;

import com.obtaren.common.FeatureSupport;
import com.obtaren.common.objects.Event;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Events command. for coders to retrieve events
 */
public class EventsCmd
{
	private static final Logger log = Logger.getLogger(EventsCmd.class);

	/**
	 * There is one map per frame kind. Both stay null until initEventsState is called for that
	 * kind.
	 */
	private static Map<SystemState, EventsCmdData> systemsEventsDataMap;
	private static Map<SystemState, EventsCmdData> systemsAllEventsDataMap;

	/**
	 * Return the map of the requested frame kind (may be null before initialization)
	 * @param isAllEventFrame
	 * @return
	 */
	private static Map<SystemState, EventsCmdData> getFrameMap(boolean isAllEventFrame)
	{
		if (isAllEventFrame)
		{
			return systemsAllEventsDataMap;
		}
		else
		{
			return systemsEventsDataMap;
		}
	}

	/**
	 * check if event fetching to the limit of the current session configuration is Finished
	 * @param system
	 * @return
	 */
	public static boolean isFetchingOfOldEventsFinished(SystemState system, boolean isAllEventFrame)
	{
		// A missing map or an unknown system reads as not finished.
		if (getFrameMap(isAllEventFrame) == null || !getFrameMap(isAllEventFrame).containsKey(system))
		{
			return false;
		}
		return getFrameMap(isAllEventFrame).get(system).isFetchingOfOldEventsFinished();
	}

	/**
	 * set that fetching of old events in the current session has finished
	 * @param system
	 */
	public static void setFetchingOfOldEventsFinished(SystemState system, boolean isAllEventFrame)
	{
		// Requires initEventsState for this frame kind first, because the map is dereferenced with
		// no null check. Unknown systems are ignored.
		EventsCmdData eventsCmdData = getFrameMap(isAllEventFrame).get(system);
		if (eventsCmdData == null)
		{
			return;
		}
		eventsCmdData.setFetchingOfOldEventsFinished(true);
	}


	/**
	 * Set newestFetchedEventIndex to the specified integer for a specific system
	 *
	 * @param system to use
	 * @param newestFetchedEventIndex to use
	 */
	private static void setNewestFetchedEventIndex(SystemState system, int newestFetchedEventIndex, boolean isAllEventFrame)
	{
		EventsCmdData eventsCmdData = getFrameMap(isAllEventFrame).get(system);
		if (eventsCmdData == null)
		{
			return;
		}
		eventsCmdData.setNewestFetchedEventIndex(newestFetchedEventIndex);
	}

	/**
	 * Get the newestFetchedEventIndex for a specific system
	 *
	 * @param system to use
	 * @return the newest fetched index
	 */
	public static int getNewestFetchedEventIndex(SystemState system, boolean isAllEventFrame)
	{
		EventsCmdData eventsCmdData = getFrameMap(isAllEventFrame).get(system);
		if (eventsCmdData == null)
		{
			// An unknown system reads as index 0.
			return 0;
		}
		return eventsCmdData.getNewestFetchedEventIndex();
	}

	/**
	 * Set oldestFetchedEventIndex to the specified integer for a specific system
	 *
	 * @param system to use
	 * @param oldestFetchedEventIndex to use
	 */
	private static void setOldestFetchedEventIndex(SystemState system, int oldestFetchedEventIndex, boolean isAllEventFrame)
	{
		EventsCmdData eventsCmdData = getFrameMap(isAllEventFrame).get(system);
		if (eventsCmdData == null)
		{
			return;
		}
		eventsCmdData.setOldestFetchedEventIndex(oldestFetchedEventIndex);
	}

	/**
	 * Get the oldestFetchedEventIndex for a specific system
	 *
	 * @param system to use
	 * @return
	 */
	private static int getOldestFetchedEventIndex(SystemState system, boolean isAllEventFrame)
	{
		EventsCmdData eventsCmdData = getFrameMap(isAllEventFrame).get(system);
		if (eventsCmdData == null)
		{
			return 0;
		}
		return eventsCmdData.getOldestFetchedEventIndex();
	}

	/**
	 * reset the state
	 */
	public static void resetEventsState(boolean isAllEventFrame)
	{
		if (getFrameMap(isAllEventFrame) != null)
		{
			for (SystemState sys : getFrameMap(isAllEventFrame).keySet())
			{
				getFrameMap(isAllEventFrame).get(sys).reset();
			}
		}
	}

	/**
	 * initialize the state for the given systems
	 * @param systemsSet
	 */
	public static void initEventsState(Set<SystemState> systemsSet, boolean isAllEventFrame)
	{
		// Each map is created lazily and sized to the first system set it receives.
		if (getFrameMap(isAllEventFrame) == null)
		{
			if (isAllEventFrame)
			{
				systemsAllEventsDataMap = new HashMap<SystemState, EventsCmdData>(systemsSet.size());
			}
			else
			{
				systemsEventsDataMap = new HashMap<SystemState, EventsCmdData>(systemsSet.size());
			}
		}

		// Clearing before refilling drops systems missing from the new set and gives the others
		// fresh data.
		getFrameMap(isAllEventFrame).clear();
		for (SystemState systemState : systemsSet)
		{
			getFrameMap(isAllEventFrame).put(systemState, new EventsCmdData());
		}
	}

	/**
	 * add events to totalEventsFoundNum
	 * @param system
	 * @param newEventsNum
	 */
	private static void addNewEventsToTotalEventsFoundNum(SystemState system, int newEventsNum, boolean isAllEventFrame)
	{
		EventsCmdData eventsCmdData = getFrameMap(isAllEventFrame).get(system);
		if (eventsCmdData == null)
		{
			return;
		}
		eventsCmdData.addNewEventsToTotalEventsFoundNum(newEventsNum);
	}

	/**
	 * totalEventsFoundNum to the given value
	 * @param system
	 * @param totalEventsFoundNum
	 */
	public static void setTotalEventsFoundNum(SystemState system, int totalEventsFoundNum, boolean isAllEventFrame)
	{
		EventsCmdData eventsCmdData = getFrameMap(isAllEventFrame).get(system);
		if (eventsCmdData == null)
		{
			return;
		}
		eventsCmdData.setTotalEventsFoundNum(totalEventsFoundNum);
	}

	/**
	 * get totalEventsFoundNum for the given system
	 * @param system
	 * @return
	 */
	public static int getTotalEventsFoundNum(SystemState system, boolean isAllEventFrame)
	{
		EventsCmdData eventsCmdData = getFrameMap(isAllEventFrame).get(system);
		if (eventsCmdData == null)
		{
			return 0;
		}
		return eventsCmdData.getTotalEventsFoundNum();
	}

	/**
	 * get total sum of totalEventsFoundNum for all systems
	 * @param isAllEventFrame
	 * @return
	 */
	public static int getTotalEventsFoundNum(boolean isAllEventFrame)
	{
		// Untouched systems still hold -1, so two systems with no count yet sum to -2.
		int sumTotal = 0;

		if (getFrameMap(isAllEventFrame) != null)
		{
			for (SystemState system : getFrameMap(isAllEventFrame).keySet())
			{
				EventsCmdData eventsCmdData = getFrameMap(isAllEventFrame).get(system);
				sumTotal += (eventsCmdData == null ? 0 : eventsCmdData.getTotalEventsFoundNum());
			}
		}

		return sumTotal;
	}

	/**
	 * update the newest and the oldest fetched event indexes
	 * @param system
	 * @param events
	 * @param isAllEventFrame
	 */
	public static void updateNewetAndOldestFetchedEventsIndex(SystemState system, List<Event> events, boolean isAllEventFrame)
	{
		// update the new newest and oldest fetched event index
		if (!events.isEmpty())
		{
			// Events are taken as ordered oldest first: the last one sets the newest index and the
			// first sets the oldest.
			setNewestFetchedEventIndex(system, events.get(events.size() - 1).getEventIndex(), isAllEventFrame);
			setOldestFetchedEventIndex(system, events.get(0).getEventIndex(), isAllEventFrame);
		}
	}

	/**
	 * get newer events
	 * @param system
	 * @param filter
	 * @param isAllEventFrame
	 * @return
	 */
	public static List<Event> getNewerEvents(SystemState system, String filter, boolean isAllEventFrame)
	{
		return getEventsNewerThan(system, filter, getNewestFetchedEventIndex(system, isAllEventFrame), isAllEventFrame);
	}

	/**
	 * get older events
	 * @param system
	 * @param filter
	 * @param isAllEventFrame
	 * @return
	 */
	public static List<Event> getOlderEvents(SystemState system, String filter, boolean isAllEventFrame)
	{
		return getEventsOlderThan(system, filter, getOldestFetchedEventIndex(system, isAllEventFrame), isAllEventFrame);
	}

	/**
	 * get older events
	 * @param system
	 * @param filter
	 * @param numFound
	 * @param isAllEventFrame
	 * @return
	 */
	public static List<Event> getOlderEvents(SystemState system, String filter, MutableInt numFound, boolean isAllEventFrame)
	{
		return getEventsOlderThan(system, filter, getOldestFetchedEventIndex(system, isAllEventFrame), numFound, isAllEventFrame);
	}

	/**
	 * Get all the events newer than beg from the specified system<br/>
	 * the request begins at beg + 1
	 * @param system to use
	 * @param filter
	 * @param beg index of the last event not to get
	 * @return list of events
	 */
	private static List<Event> getEventsNewerThan(SystemState system, String filter, int beg, boolean isAllEventFrame)
	{
		MutableInt numFound = new MutableInt();

		// The request starts after beg. With beg 41, " beg=42" is appended.
		filter += " beg=" + (beg + 1);
		List<Event> events = getEvents(system, filter, numFound);

		if (!events.isEmpty())
		{
			// add new fetched events to totalEventsFoundNum
			addNewEventsToTotalEventsFoundNum(system, events.size(), isAllEventFrame);

			// update newestFetchedEventIndex
			setNewestFetchedEventIndex(system, events.get(events.size() - 1).getEventIndex(), isAllEventFrame);
		}

		return events;
	}


	/**
	 * Get the events older than end from the specified system
	 * @param system to use
	 * @param filter
	 * @param end index passed as the end of the range
	 * @return list of events
	 */
	private static List<Event> getEventsOlderThan(SystemState system, String filter, int end, boolean isAllEventFrame)
	{
		MutableInt numFound = new MutableInt();
		return getEventsOlderThan(system, filter, end, numFound, isAllEventFrame);
	}

	/**
	 * Get the events older than end from the specified system.
	 * An empty result marks fetching of old events as finished
	 * @param system to use
	 * @param filter
	 * @param end index passed as the end of the range
	 * @param numFound
	 * @param isAllEventFrame
	 * @return list of events
	 */
	private static List<Event> getEventsOlderThan(SystemState system, String filter, int end, MutableInt numFound, boolean isAllEventFrame)
	{
		// The oldest index is passed unchanged. With 42, " end=42" is appended.
		filter += " end=" + end;
		List<Event> events = getEvents(system, filter, numFound);

		// An empty result, including one caused by a failed command, marks old-event fetching as
		// finished.
		if (events.isEmpty())
		{
			// in such case we have reached the oldest event on the system
			setFetchingOfOldEventsFinished(system, isAllEventFrame);
		}
		else
		{
			// update the new oldest fetched event index
			setOldestFetchedEventIndex(system, events.get(0).getEventIndex(), isAllEventFrame);
		}

		return events;
	}

	/**
	 * Mutable Integer
	 */
	public static class MutableInt
	{
		private int value = 0;

		/**
		 * set the given value
		 * @param value
		 */
		public void setValue(int value)
		{
			this.value = value;
		}

		/**
		 * @return the value
		 */
		public int getValue()
		{
			return value;
		}

		@Override
		public String toString()
		{
			return value + "";
		}
	}

	/**
	 * get events
	 * @param system
	 * @param filter
	 * @return
	 */
	public static List<Event> getEvents(SystemState system, String filter)
	{
		return getEvents(system, filter, new MutableInt());
	}

	/**
	 * Get all the events from the specified system
	 *
	 * @param system to use
	 * @param filter
	 * @param numFound
	 * @return list of events
	 */
	public static List<Event> getEvents(SystemState system, String filter, MutableInt numFound)
	{
		String command = "event_list ";
		Collection<Map<String, IMsmsParameterValue>> objs;
		List<Event> events = new ArrayList<>();
		// The filter follows an extra space, so the command text contains two spaces before it.
		command += " " + filter;

		// Gen3 systems also get count_all=yes.
		if (FeatureSupport.Feature.Gen3.isSupported(system))
		{
			command += " count_all=yes";
		}

		MishmashMapResponse response = null;
		try
		{
			response = AdministratorCmd.getInstance().runCommandThroughMSMS(system, command);
		}
		catch (Exception e)
		{
			log.error("Couldn't run command");
		}

		if (response != null)   // null when running the command failed
		{
			// The version is checked on the current system, not on the system passed in.
			if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1))
			{
				// read the number of events found
				try
				{
					IMsmsParameterValue iMsmsParameterValue = response.get("num_found");
					if (iMsmsParameterValue != null)
					{
						// numFound stays unchanged when num_found is missing or fails to parse. A
						// new MutableInt stays 0.
						numFound.setValue(Integer.valueOf((String)iMsmsParameterValue.getValue()));
					}

				}
				catch (Exception e)
				{
					log.error("Couldn't set last index for object. " + e.getMessage());
				}
			}

			IMsmsParameterValue msmsParameterValue = response.get("event");
			if (msmsParameterValue != null)
			{
				// Unchecked cast: the "event" value is expected to be a collection of parameter
				// maps.
				objs = ((Collection<Map<String, IMsmsParameterValue>>)msmsParameterValue.getValue());
				for (Map<String, IMsmsParameterValue> objParams : objs)
				{
					Event oneEvent = new Event();

					// get all other event param values
					ObjectsManager.ObjectType.EVENT.getObjectInitializer().initObject(objParams, oneEvent);

					// set systems details
					oneEvent.setSystemName(system.getMachineName());
					// The first IP is stored on each event because EventKey uses it together with
					// the index.
					oneEvent.setSystemFirstIp(system.getFirstIP());

					events.add(oneEvent);
				}
			}
		}
		// A failed command returns an empty list, which looks the same as no events.
		return events;
	}

}
