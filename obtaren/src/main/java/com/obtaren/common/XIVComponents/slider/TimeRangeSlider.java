/*
 * A horizontal slider with five positions, 0 to 4, each labelled with a TIME_RANGES name and
 * snapping to whole ticks, that turns its position into a java.util.Calendar field.
 * TimeRangeSliderUI draws it, and mouse motion and exit events trigger repaints so the UI's hover
 * highlight stays current. A separate enabled flag controls only the colors and icons the UI
 * draws.
 */
package com.obtaren.common.XIVComponents.slider;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;

public class TimeRangeSlider extends JSlider {
	private static final long serialVersionUID = 11L;

	/**
	 * Each name's index is the slider value it labels, so the 0..4 range in the constructor and
	 * the switch cases in getCalendarFieldByValue rely on these five entries.
	 */
	public static final String[] TIME_RANGES = new String[] { "Hour", "Day",
			"Week", "Month", "Year" };
	
	/**
	 * Not tied to Component.setEnabled; the UI reads it to choose black or gray lines and enabled
	 * or disabled thumb icons.
	 */
	private boolean isEnabled = true;

	public TimeRangeSlider() {
		super(JSlider.HORIZONTAL, 0, 4, 0);
		init();
	}

	private void init() {
		putClientProperty("color", new Integer(0));
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		setOpaque(false);
		setPaintLabels(true);
		setPaintTicks(true);
		setSnapToTicks(true);
		setDoubleBuffered(true);
		setFocusable(false);

		setMajorTickSpacing(1);

		Dictionary<Integer, JComponent> sliderLabels = new Hashtable<Integer, JComponent>();
		for (int i = 0; i < TIME_RANGES.length; i++) {
			sliderLabels.put(i, new JLabel(TIME_RANGES[i]));
		}

		setLabelTable(sliderLabels);

		setUI(new TimeRangeSliderUI());

		addMouseListeners();
	}

	protected void addMouseListeners() {

		// Repainting on every move, drag and exit lets the UI redraw the label it shows in bold
		// for the position under the mouse.
		addMouseMotionListener(new MouseAdapter() {
			public void mouseDragged(MouseEvent e) {
				repaint();
			}

			public void mouseMoved(MouseEvent e) {
				repaint();
			}
		});

		addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent e) {
				repaint();
			}
		});
	}

	/**
	 * The value picks a field in TIME_RANGES order, so 2 gives Calendar.WEEK_OF_YEAR; a value
	 * outside 0..4 falls back to Calendar.HOUR.
	 */
	public int getCalendarFieldByValue() {
		int calendarField;

		int value = this.getValue();
		switch (value) {
		case 0:
			calendarField = Calendar.HOUR;
			break;
		case 1:
			calendarField = Calendar.DATE;
			break;
		case 2:
			calendarField = Calendar.WEEK_OF_YEAR;
			break;
		case 3:
			calendarField = Calendar.MONTH;
			break;
		case 4:
			calendarField = Calendar.YEAR;
			break;
		default:
			calendarField = Calendar.HOUR;
		}
		return calendarField;
	}

	public boolean isSliderEnabled() {
		return isEnabled;
	}

	/**
	 * Only stores the flag; no repaint is triggered here, so the new colors show on the next
	 * paint.
	 */
	public void setSliderEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

}
