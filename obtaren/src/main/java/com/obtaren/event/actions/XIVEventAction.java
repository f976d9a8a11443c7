/*
 * Checks the events shown in an events table frame before an action runs, and narrows that frame's
 * filter to a time window around a chosen event. Subclasses call the protected checks, which
 * return false and record a reason ID when the action should be refused. The time filter reads the
 * timestamp of the given event and parses it with the panel filter's own formatter. It then hands
 * the filter a window that reaches one calendar unit on either side of that time.
 */
package com.obtaren.event.actions;

import com.obtaren.XIVDesktop;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Calendar.XIVCalendar;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Event;
import com.obtaren.event.EventFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVFrameWithHierarchcalObjectAction;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public abstract class XIVEventAction extends XIVFrameWithHierarchcalObjectAction {
	private static final Logger log = Logger.getLogger(XIVEventAction.class);

	private static final long serialVersionUID = 11L;

	/**
	 * 
	 * @param displayName
	 *            display name
	 * @param element
	 *            - the frame holding the events table
	 * @param actionID
	 *            - internal ID of the action for key to action map.
	 */
	public XIVEventAction(String displayName, XIVAbstractInternalFrameWithXTable element, String actionID) {
		super(displayName, element, actionID);
	}

	/**
	 * Returns false as soon as the objects manager holds at least one EVENT_UNCLEARED object, and
	 * records the matching reason ID so the action can be shown as unavailable.
	 */
	protected boolean isNoUnClearedEventsExist() {
		//see if there are no uncleared but alerting events
		if (ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.EVENT_UNCLEARED).size() > 0) {
			setReasonId(ActionReasons.ReasonIDs.UNCLEARED_ALERTING_EVENTS_EXIST);
			return false;
		}
		return true;
	}
	
	/**
	 * precedingTimeSize is used as a Calendar field constant, so it sets the unit of the window;
	 * for example, Calendar.HOUR with an event at 10:00 filters from 09:00 to 11:00.
	 */
	protected void filterEventsByTime(Event selectedEvent, int precedingTimeSize) {
		String selectedTime = selectedEvent.getTimeStamp();
		//Filter all events around the selected event's time
		EventFilter panelFilter;
		// The all-systems frame and the single-system events frame each own a separate filter
		// panel, so the filter is taken from the frame that this action's element belongs to.
		if (getElement().isAnAllSystemsFrame(null)) {
			panelFilter = XIVDesktop.getInstance().getAllEventsXFrame().getJPanelFilter();
		} else {
			panelFilter = XIVDesktop.getInstance().getEventsXFrame().getJPanelFilter();
		}
		Calendar calendar = XIVCalendar.getSystemCalendar();
		Date eventTime = new Date();
		try {
			eventTime = panelFilter.getDateTimeFormatter().parse(selectedTime);
		} catch (ParseException e) {
			log.info("Couldn't parse time from event. Check with morgan the format.");
			// When the timestamp cannot be parsed, the method logs and returns without changing
			// the filter.
			return;
		}
		calendar.setTime(eventTime);
		calendar.add(precedingTimeSize, 1);
		Date selectedBefore = calendar.getTime();
		// The same calendar already stands one unit ahead, so subtracting two leaves it one unit
		// before the event time.
		calendar.add(precedingTimeSize, -2);
		Date selectedAfter = calendar.getTime();
		log.debug("Going to filter events from " + selectedAfter.toString() + " up tp " + selectedBefore.toString());

		panelFilter.filterEventsInRange(selectedAfter, selectedBefore);
	}

	/**
	 * Casts the selected table row to Event; it counts as uncleared only when its alert flag is
	 * set and its clear flag is not.
	 */
	private boolean isEventUnCleared() {
		boolean isAlerting = ((Event)getElement().getTable().getSelectedRowObject()).getAlert();
		boolean isCleared = ((Event)getElement().getTable().getSelectedRowObject()).getClear();
		return isAlerting && !isCleared;
	}

	protected boolean isEventSevere() {
		if (isEventUnCleared()) {
			return true;
		}

		setReasonId(ActionReasons.ReasonIDs.EVENT_NOT_SEVERE);
		return false;
	}
	
	/**
	 * Narrows the inherited element to the table frame type, so callers can reach its table and
	 * frame checks without casting.
	 */
	@Override
	public XIVAbstractInternalFrameWithXTable getElement() {
		return (XIVAbstractInternalFrameWithXTable)super.getElement();
	}
}
