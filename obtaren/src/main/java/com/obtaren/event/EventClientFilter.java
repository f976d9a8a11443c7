/*
 * A Swing side panel that keeps references to event-filter controls (severity and code lists,
 * before/after dates, object type and name, alerting and clearing checkboxes, submit and clear
 * buttons), grouped into FilterGroup sections that each hold inner panels. Every control reference
 * starts as null, and the constructor only records which kind of frame owns the panel.
 */
package com.obtaren.event;

import com.obtaren.common.XIVComponents.Calendar.XIVCalendarField;

import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Menu side panel for defining event filters.
 * 
 */
public class EventClientFilter extends JPanel {

	/**
	 * JPanel is Serializable, so changing this value makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 11L;
	
	/** Logging implementation */
	private static final Logger log = Logger.getLogger(EventFilter.class);
	
	private JComboBox jComboMinSeverity = null;
	private JComboBox jComboCode = null;
	private XIVCalendarField jDateBefore = null;
	private XIVCalendarField jDateAfter = null;
	private JComboBox jComboObjectType = null;
	private JTextField jTextObjectName = null;
	private JCheckBox jCheckAlerting = null;
	private JCheckBox jCheckClearing = null;
	private JButton jButtonClear = null;
	private JButton jButtonSubmit = null;
	private FilterGroup jPanelTime = null;
	private JPanel jPanelBefore = null;
	private JPanel jPanelAfter = null;
	/**
	 * Stays null until assigned; calling a format method on it first would throw
	 * NullPointerException.
	 */
	private SimpleDateFormat dateTimeFormatter = null;
	private FilterGroup jPanelSeverityAndCode = null;
	private JPanel jPanelSeverity = null;
	private JPanel jPanelCode = null;
	private FilterGroup jPanelObject = null;
	private JPanel jPanelObjectType = null;
	private JPanel jPanelObjectName = null;
	private FilterGroup jPanelAlertClear = null;
	private JPanel jPanelAlerting = null;
	private JPanel jPanelClearing = null;
	private FilterGroup jPanelControl = null;
	private JPanel jPanelSubmit = null;
	private JPanel jPanelClear = null;
	/**
	 * Reads false until the constructor assigns the caller's value.
	 */
	private boolean isAnAllSystemsFrame;

	/**
	 * @param isAAllSystemsFrame
	 * true if this panel belongs to an all-systems frame.
	 */
	public EventClientFilter(boolean isAAllSystemsFrame) {
		// Only stores the flag; no child components are created or added here.
		isAnAllSystemsFrame = isAAllSystemsFrame;
	}
}
