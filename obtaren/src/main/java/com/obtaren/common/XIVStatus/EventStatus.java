/*
 * Converts event severity between the device's lower-case names, integer codes and capitalised
 * display labels. The three tables are parallel and ordered from most to least severe.
 * EVENT_STATUS_INT holds 0 to 4, so every code equals its table position: critical 0, major 1,
 * minor 2, warning 3, informational 4. A lower code therefore means a more severe event.
 */
package com.obtaren.common.XIVStatus;

import com.obtaren.common.util.StorageUtil;

/**
 * Event severity conversions (major, warning, informational etc)
 *
 */
public class EventStatus {
	
	private static final String INFORMATIONAL = "informational";
	private static final String WARNING = "warning";
	private static final String MINOR = "minor";
	private static final String MAJOR = "major";
	private static final String CRITICAL = "critical";
	
	private static final String INFORMATIONAL_DISPLAY = "Informational";
	private static final String WARNING_DISPLAY = "Warning";
	private static final String MINOR_DISPLAY = "Minor";
	private static final String MAJOR_DISPLAY = "Major";
	private static final String CRITICAL_DISPLAY = "Critical";
	
	public static final int[] EVENT_STATUS_INT = {0, 1, 2, 3, 4};

    private static final String[] EVENT_STATUS_MACHINE = new String[] {CRITICAL_DISPLAY,
                                                                       MAJOR_DISPLAY,
                                                                       MINOR_DISPLAY,
                                                                       WARNING_DISPLAY,
                                                                       INFORMATIONAL_DISPLAY};
	
    private static final String[] EVENT_STATUS_MACHINE_STR = new String[] {CRITICAL,
                                                                           MAJOR,
                                                                           MINOR,
                                                                           WARNING,
                                                                           INFORMATIONAL};
    
    public static int getStatus(String systemStatus)
    {
        // The input is lower-cased before the lookup, so "MAJOR" gives 1; a null systemStatus
        // throws, and an unknown name gives -1.
        int pos = StorageUtil.findStringPositionInArray(EVENT_STATUS_MACHINE_STR, systemStatus.toLowerCase());
        if ( pos < 0 )
        {
            return -1;
        }

        return EVENT_STATUS_INT[pos];
    }
    
    /**
     * Maps CRITICAL to critical (0), MAJOR to major (1), ERROR to minor (2) and WARNING to warning
     * (3); null or any other value stays informational (4). eventStr is always one of the table's
     * own names, so the lookup finds it.
     */
    public static int getStatus(ComponentStatus.StatusAlert statusAlert)
    {
    	String eventStr = INFORMATIONAL;
    	if (statusAlert==ComponentStatus.StatusAlert.CRITICAL) {
    		eventStr = CRITICAL;
    	} else if (statusAlert==ComponentStatus.StatusAlert.MAJOR) {
    		eventStr = MAJOR;
    	} else if (statusAlert==ComponentStatus.StatusAlert.ERROR) {
    		eventStr = MINOR;
    	} else if (statusAlert==ComponentStatus.StatusAlert.WARNING) {
    		eventStr = WARNING;
    	}    	
    	
        int pos = StorageUtil.findStringPositionInArray(EVENT_STATUS_MACHINE_STR, eventStr);
        if ( pos < 0 )
        {
            return -1;
        }

        return EVENT_STATUS_INT[pos];
    }

    public static String getSeverity(String systemStatus)
    {
        int pos = StorageUtil.findStringPositionInArray(EVENT_STATUS_MACHINE_STR, systemStatus.toLowerCase());
        if ( pos < 0 )
        {
            // An unknown name gives an empty label rather than -1.
            return "";
        }

        return EVENT_STATUS_MACHINE[pos];
    }
    
    public static String getGUISeverity(int severity)
    {
        // severity must be a code in 0..4, as returned by getStatus; any other value makes the
        // array access throw.
        return EVENT_STATUS_MACHINE[severity];
    }
    
    public static boolean isSeverityError(String eventSeverity) {
		// There is no lower-casing here. Positions 0 to 2 (critical, major, minor) return true,
		// and an unmatched string's negative position is also below 3, so it returns true as well.
		int pos = StorageUtil.findStringPositionInArray(EVENT_STATUS_MACHINE_STR, eventSeverity);
		return pos < 3;
	}
}
