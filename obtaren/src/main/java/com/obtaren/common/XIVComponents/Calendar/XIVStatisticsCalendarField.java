package com.obtaren.common.XIVComponents.Calendar;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.ToolTipManager;

/**
 * Calendar field whose popup selects a time range and reports it as "timeRangeChanged".
 */
public class XIVStatisticsCalendarField extends XIVCalendarField {
	private static final long serialVersionUID = 11L;
	

	TimeRangeData timeRangeData=null;
	
	public XIVStatisticsCalendarField(Date date, String dateFormat) {
		super(date, dateFormat,false);

	}



	@Override
	protected XIVCalendar createXIVCalendar(Date date) {
		final XIVStatisticsCalendar xivCal = new XIVStatisticsCalendar(date,Locale.ENGLISH);
		xivCal.addPropertyChangeListener("timeRangeSelected",this);
		return xivCal;
	}

	
	
	/**
	 * shows the calendar popup above the calendar button
	 */
	public void actionPerformed(ActionEvent e) {
		// popup position relative to the calendar button
		int x = -60;
		// Negative y places the popup above the button, its full preferred height plus an 18px
		// gap.
		int y = (int) (-calendar.getPreferredSize().getHeight() - 18);

		// start from the field's date and clear the minutes
		Calendar tmpCalendar = XIVCalendar.getSystemCalendar();
		Date date = dateField.getDate();
		if (date != null) {
			tmpCalendar.setTime(date);
		}

		// Only minutes are cleared, so the hour of the field's date carries into the calendar;
		// with no date the system calendar's current time is used.
		tmpCalendar.set(Calendar.MINUTE, 0);

		calendar.setCalendar(tmpCalendar);

		// show the dialog
		popup.show(calendarButton, x, y);

		// Reset each time the popup opens, so a selection from an earlier opening does not count.
		dateSelected = false;

	}

	public void propertyChange(PropertyChangeEvent e) {

		// Only the range selection is handled here; other property names are ignored.
		if (e.getPropertyName().equals("timeRangeSelected")) {
			timeRangeData=(TimeRangeData) e.getNewValue();
			// The popup closes before listeners get the new range; the old value 0 never equals
			// the range, so the event always fires.
			saveAndExitCalendar();			
			firePropertyChange("timeRangeChanged", 0, timeRangeData);
		}
	}

	
	/**
	 * exit calendar if the popup dialog is visible
	 */
	public void exitWithoutSaveCalendar(){
		if (popup.isVisible()) {
			super.exitWithoutSaveCalendar();
			this.firePropertyChange("calendarClosed", 0, 1);			
			
			// Runs only when the popup was visible; closing an already hidden popup fires no
			// "calendarClosed".
			ToolTipManager.sharedInstance().setInitialDelay(750);
		}
			
	}
	
	
	public TimeRangeData getTimeRangeData() {
		return timeRangeData;
	}


	protected void handleHotKeys(int key) {
		// 'A' marks all days
		if (key==65) {
			((XIVStatisticsCalendar)calendar).markAllDays();
		}else {
			super.handleHotKeys(key);
		}
	}
}
