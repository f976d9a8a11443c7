/*
 * Turns the calendar into a picker of time ranges for statistics. Clicks, Shift clicks, Ctrl or
 * Meta clicks and mouse drags on the day buttons set the firstDay and lastDay strings.
 * markSelectedDays puts them in order and stores them in a TimeRangeData, and
 * updateButtonsByTimeRange then marks the day buttons and sets the Select button's text from that
 * data. Month, year and hour property changes also rewrite the range. The Select button fires
 * "timeRangeSelected" with the TimeRangeData as its new value.
 */
package com.obtaren.common.XIVComponents.Calendar;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.XIVLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.ToolTipManager;

import org.apache.log4j.Logger;

public class XIVStatisticsCalendar extends XIVCalendar implements MouseMotionListener {

	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(XIVCalendar.class);

	/**
	 * Day-of-month text as shown on the buttons. firstDay is reset to null after each click and on
	 * mouse release, so the next drag takes the first button it crosses as its anchor.
	 */
	private String firstDay = null;
	private String lastDay = null;
	/**
	 * Stays null while the super constructor runs, which is why setTimeRange(int) and
	 * updateTimeRange check it before use.
	 */
	private TimeRangeData timeRangeData;
	private JButton selectRangeButton;
	private JLabel questionMark;

	public XIVStatisticsCalendar(Date date, Locale locale) {
		super(date, locale);
		init();
		// Only the year component is hidden; year.getYear() is still read for every range that is
		// stored.
		year.setVisible(false);
		// The "HH:00" pattern shows only the hour, with the minutes fixed at 00.
		JSpinner.DateEditor dateEditor = new JSpinner.DateEditor(time.getJSpinner(), "HH:00");
		time.getJSpinner().setEditor(dateEditor);
	}

	private void init() {
		questionMark = new XIVLabel();
		questionMark.setIcon(XIVImages.helpIcon);
		String tipText = new StringBuffer()
		.append("Supported selections:\n")
		.append("All days in a month (Switch to the desire month or Ctrl-A).\n")
		.append("Range of days in a month (Click the first day in the range,\nand then with Shift or Mouse Drag to the last day in the range).\n")
		.append("Day (Click the day)\n")
		.append("Hour in a Day (Click the day and select the hour)")
		.toString();
		questionMark.setToolTipText( XIVToolTip.createHtmlString(tipText, "left") );
		questionMark.addMouseMotionListener(new MouseMotionAdapter(){
			@Override
			public void mouseMoved(MouseEvent e) {
				// A 1 ms initial delay shows the help at once while hovering; the manager is
				// shared, so mouseExited puts it back to 750 ms for the rest of the application.
				ToolTipManager.sharedInstance().setInitialDelay( 1 );
			}
		});
		questionMark.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent e) {
				ToolTipManager.sharedInstance().setInitialDelay( 750 );
				// The shared ToolTipManager stays enabled so that tooltips in the whole application
				// keep showing after the mouse leaves the icon.
				ToolTipManager.sharedInstance().setEnabled(true);
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				ToolTipManager.sharedInstance().setEnabled(true);
			}
		});
		selectRangeButton = new SelectTimeRangeButton("Select:" , XIVImages.statisticsCalWeekendFG);
		selectRangeButton.setMargin( XIVLayout.filterButtonInsets );
		initTimeRangeData();

		int startY = 225 - (XIVImages.bgBL.getHeight(null) + 25 ) / 2;
		int buttonWidth = 195;
		int spaceBetweenButtonAndQuestionMark = 10; 
		int questionMarkHeight = XIVImages.helpIcon.getIconHeight();
		// Centres the button, the gap and the square icon across a 265-pixel width; for example,
		// with a 16-pixel icon, (265 - 195 - 10 - 16) / 2 = 22, and the shift below makes it 26.
		int startX = (265 - buttonWidth - spaceBetweenButtonAndQuestionMark - questionMarkHeight ) / 2;
		//align the X a bit to the left due to the rounded area in the top of the month
		startX += 4;

		selectRangeButton.setBounds( startX, startY, buttonWidth, 20);
		add(selectRangeButton);
		questionMark.setBounds(startX + buttonWidth + spaceBetweenButtonAndQuestionMark, startY + 2, questionMarkHeight, questionMarkHeight);
		add(questionMark);

		selectRangeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Passing null as the old value makes sure the event fires even when listeners
				// already hold the same TimeRangeData.
				XIVStatisticsCalendar.this.firePropertyChange("timeRangeSelected", null , timeRangeData);
			}
		});

		// Starts at 00:00; the spinner is enabled again by markSelectedDays once a single day is
		// chosen.
		time.setTime(0, 0);
		time.getJSpinner().setEnabled(false);//disabled until a single day is selected
		//Adding a listener to time spinner arrows
		for (int i = 0; i < 2; i++) {//two arrow buttons: up/down
			time.getJSpinner().getComponent(i).addMouseListener(new MouseAdapter() {
				//Switches to single hour mode once an arrow of the enabled spinner is clicked
				public void mouseClicked(MouseEvent e) {
					if (time.getJSpinner().isEnabled()) {
						// Clicking an arrow of the enabled spinner narrows the range to one hour
						// and enables the editor text, which markSelectedDays had disabled.
						timeRangeData.setSingleHourInDayMode();
						((JSpinner.DefaultEditor) time.getJSpinner().getEditor()).getTextField().setEnabled(true);
						selectRangeButton.setText(timeRangeData.toString());
					}
				}
			});
		}

	}

	public void initTimeRangeData() {
		// The first range is built from the current month and year, and the buttons are then
		// marked to match it.
		timeRangeData = new TimeRangeData( month.getMonth(), year.getYear() );
		updateButtonsByTimeRange();
	}

	@Override
	public CalendarDay getDayPanel() {
		if (day == null) {
			// Built only once, so each day button gets its mouse listeners only once.
			day = new CalendarDay(true) {

				private static final long serialVersionUID = 11L;

				@Override
				public void actionPerformed(ActionEvent e) {
					((XIVStatisticsCalendarDayButton)e.getSource()).selectDay();
				}

				@Override
				protected Color getCalendarWeekendFG() {
					return XIVImages.statisticsCalWeekendFG;
				}
			};
			// Every property change of the day panel reaches propertyChange, not only "day".
			day.addPropertyChangeListener(this);
			XIVCalendarDayButton[] daysButtons = day.getDaysButtons();
			for (XIVCalendarDayButton xivCalendarDayButton : daysButtons) {
				xivCalendarDayButton.addMouseMotionListener(this);
				xivCalendarDayButton.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseReleased(MouseEvent e) {
						// Releasing the mouse ends a drag, so the next drag starts a new anchor.
						firstDay = null;
					}
					@Override
					public void mouseClicked(MouseEvent e) {
						String text = ((JButton)e.getComponent()).getText();
						if (text.length() > 0) {
							if (e.isShiftDown()) {
								// Shift extends from the stored first day to the clicked day. For
								// example, with range 3–5, Shift-click 10 gives 3–10, and
								// Shift-click 1 gives 3 and 1, which markSelectedDays swaps to
								// 1–3.
								firstDay = timeRangeData.getFirstDay() + "";
								if (firstDay == null) firstDay = text;
								lastDay = text;
							} else {
								// Only reached for non-empty text, so parseInt gets a day number.
								int clickedDay = Integer.parseInt(text);
									if( ViewUtils.isCtrlOrMetaDown(e) ) {
										// A day attached to the selection extends it on its own
										// side. For example, with 5–8, clicking 4 gives 4–8 and
										// clicking 9 gives 5–9.
										if ( timeRangeData.isDayAttachedToSelection(clickedDay) ) {
											if (clickedDay < timeRangeData.getFirstDay()) {
												firstDay = text;
												lastDay = timeRangeData.getLastDay() + "";
											} else {
												firstDay = timeRangeData.getFirstDay() + "";
												lastDay = text;
											}
										} else if ( timeRangeData.isDayOneOfSelectionEdges(clickedDay) ) {
											if ( timeRangeData.isSingleDay() ) return;//nothing to do since the same day was clicked twice  
											// Clicking an edge trims it. For example, with 5–8,
											// Ctrl-click 5 gives 6–8 and Ctrl-click 8 gives 5–7.
											if (clickedDay == timeRangeData.getFirstDay()) {
												firstDay = timeRangeData.getFirstDay() + 1 + "";
												lastDay = timeRangeData.getLastDay() + "";
											} else {
												firstDay = timeRangeData.getFirstDay() + "";
												lastDay = timeRangeData.getLastDay() - 1 + "";
											}
										} else {//not attached to selection, starting a new selection
											firstDay = text;
											lastDay = text;
										}
									} else {
										//starting a new selection
										firstDay = text;
										lastDay = text;
									}
							}

							markSelectedDays();
							firstDay = null;
						}
					}
				});
			}
		}
		return day;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Each change is applied to a clone of the current calendar, and the clone is passed to
		// setCalendar.
		if (calendar != null) {
			Calendar c = (Calendar) calendar.clone();
			if (e.getPropertyName().equals("day")) {
				c.set(Calendar.DATE, ((Integer) e.getNewValue()).intValue());
				setCalendar(c, false);
			} else if (e.getPropertyName().equals("month")) {
				int value = (Integer) e.getNewValue();
				c.set(Calendar.MONTH, value);
				setCalendar(c, false);
				// A month change replaces any day selection with the entire new month.
				setTimeRange(value);
			} else if (e.getPropertyName().equals("year")) {
				c.set(Calendar.YEAR, ((Integer) e.getNewValue()).intValue());
				setCalendar(c, false);
				// Year and hour changes keep the days and only update the year and the time in the
				// day.
				updateTimeRange();
			} else if (e.getPropertyName().equals("hour")) {
				c.set(Calendar.HOUR_OF_DAY, ((Integer) e.getNewValue()).intValue());
				setCalendar(c, false);
				updateTimeRange();
			} else if (e.getPropertyName().equals("date")) {
				c.setTime((Date) e.getNewValue());
				setCalendar(c, true);
			}
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		Component comp = e.getComponent();
		Point point = e.getPoint();

		// Moves the point from the button's coordinates into the day panel's, because
		// getButtonOnPoint tests it against button bounds in that panel.
		point.translate(comp.getX(), comp.getY());

		XIVCalendarDayButton button = getButtonOnPoint(point);

		// Cells with no day number are skipped, so dragging across them leaves the range
		// unchanged.
		if (button != null && button.getText().length() > 0) {
			if (firstDay == null) firstDay = button.getText();
			lastDay = button.getText();
			markSelectedDays();
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	private void markSelectedDays() {
		// firstDay and lastDay must both hold day numbers before this is called.
		int firstDayInt = Integer.parseInt(firstDay);
		int lastDayInt = Integer.parseInt(lastDay);

		// Dragging backwards, for example from 12 to 7, still gives the range 7–12.
		if (firstDayInt > lastDayInt) {
			int temp = firstDayInt;
			firstDayInt = lastDayInt;
			lastDayInt = temp;
		}

		setTimeRange(firstDayInt, lastDayInt);

		// A single day enables the spinner, resets it to 00:00 and keeps its text disabled until
		// an arrow is clicked.
		if (timeRangeData.isSingleDay()) {//is single day selection
			time.getJSpinner().setEnabled(true);
			time.setTime(0, 0);
			((JSpinner.DefaultEditor) time.getJSpinner().getEditor()).getTextField().setEnabled(false);
		} else {
			time.getJSpinner().setEnabled(false);
		}
	}

	//Selects all the days of the current month
	public void markAllDays() {
		firstDay = "1";
		// The last day comes from the day panel, so the range covers 28 to 31 days depending on
		// the month.
		lastDay = day.getLastDayInMonth() + "";
		markSelectedDays();
	}

	private void setTimeRange(int firstDayInt, int lastDayInt) {
		if (firstDayInt == lastDayInt) {
			// Equal days become a single-day range that uses the spinner's current time string.
			setTimeRange(firstDayInt, time.getTimeStr());
			return;
		}
		timeRangeData.setDaysRange(firstDayInt , lastDayInt, month.getMonth(), year.getYear());
		updateButtonsByTimeRange();
	}

	private void setTimeRange(int singleDay, String time) {
		timeRangeData.setSingleDay(singleDay, time, month.getMonth(), year.getYear());
		updateButtonsByTimeRange();
		// The parameter time shadows the field, hence this.time.
		this.time.getJSpinner().setEnabled(true);
	}

	private void setTimeRange(int month) {
		if (timeRangeData != null) {//Otherwise super tries to set a new month, but timeRange is not initialized.
			timeRangeData.setEntireMonth( month, year.getYear() );
			updateButtonsByTimeRange();
			// An entire-month range has no hour, so the spinner is disabled.
			time.getJSpinner().setEnabled(false);
		}
	}

	private void updateTimeRange() {
		if (timeRangeData != null) {//The time range may not be initialized yet
			timeRangeData.setSelectedYear( year.getYear() );
			timeRangeData.setTimeInDay( time.getTimeStr() );
			updateButtonsByTimeRange();
		}
	}

	//Marks the day buttons of this month that fall in the selected time range,
	//or all of them when the time range is an entire month
	private void updateButtonsByTimeRange() {

		XIVCalendarDayButton[] daysButtons = day.getDaysButtons();

		//Start Day Range selection update
		if ( timeRangeData.isDaysRange() ) {
			int firstDay = timeRangeData.getFirstDay();
			int lastDay = timeRangeData.getLastDay();

			for (XIVCalendarDayButton button : daysButtons) {
				XIVStatisticsCalendarDayButton statsButton = (XIVStatisticsCalendarDayButton) button;
				// In range mode, buttons with no day number are left unchanged; the other two
				// modes unselect them.
				if ( statsButton.getText().length() > 0 ) {
					int buttonDay = Integer.parseInt( button.getText() );
					if ( buttonDay >= firstDay && buttonDay <= lastDay ) {
						statsButton.selectDay();
					} else {
						statsButton.unSelectDay();
					}
				}
			}

		} else if ( timeRangeData.isEntireMonth() ) {
			//Start Entire Month selection update
			for (XIVCalendarDayButton button : daysButtons) {
				XIVStatisticsCalendarDayButton statsButton = (XIVStatisticsCalendarDayButton) button;
				if ( statsButton.getText().length() > 0 ) {
					statsButton.selectDay();
				} else {
					statsButton.unSelectDay();
				}
			}

		} else {//Start Single Day selection update
			for (XIVCalendarDayButton button : daysButtons) {
				XIVStatisticsCalendarDayButton statsButton = (XIVStatisticsCalendarDayButton) button;
				if ( statsButton.getText().length() > 0 ) {
					int buttonDay = Integer.parseInt( button.getText() );
					// In single-day mode the first and last days are expected to be equal, so only
					// the first day is compared.
					if ( buttonDay == timeRangeData.getFirstDay() ) {//or Last
						statsButton.selectDay();
					} else {
						statsButton.unSelectDay();
					}
				} else {
					statsButton.unSelectDay();
				}
			}
		}

		// The Select button's label shows the TimeRangeData's text, so it changes with every
		// change to the selection.
		selectRangeButton.setText(timeRangeData.toString());
		repaint();
	}

	//Returns the button which is located on a given point in its parent container
	private XIVCalendarDayButton getButtonOnPoint(Point point) {
		XIVCalendarDayButton[] daysButtons = day.getDaysButtons();
		for (XIVCalendarDayButton button : daysButtons) {
			// Returns the first button whose bounds contain the point, or null when the point lies
			// between buttons or outside the grid.
			if ( button.getBounds().contains(point) ) {
				return button;
			}
		}
		return null;
	}

	@Override
	public CalendarMonth getMonth() {
		if (month == null) {
			// Created lazily as a CalendarMonthWithYear the first time it is requested.
			month = new CalendarMonthWithYear();
		}
		return month;
	}

}
