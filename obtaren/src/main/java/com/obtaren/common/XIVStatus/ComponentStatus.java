/*
 * Holds the status vocabulary shared by the component status classes: display strings, the
 * StatusAlert severity enum, a color table, and integer component codes that index
 * COMPONENT_STATUS. getComponentStatus and getComponentStatusStr look a machine status string up
 * in COMPONENT_STATUS_MACHINE_STR. The match position then selects a code from the parallel
 * COMPONENT_STATUS_MACHINE_INT, and that code indexes COMPONENT_STATUS for the display form.
 * DiskStatus, ManagerStatus and NodeStatus extend this class with their own machine tables, which
 * resolve to the same codes.
 */
package com.obtaren.common.XIVStatus;

import com.obtaren.common.util.StorageUtil;

import java.awt.Color;

public abstract class ComponentStatus
{
	public static final String STATUS_OK = "OK";
    public static final String STATUS_FAILED = "Failed";
    public static final String STATUS_READY = "Ready";
    public static final String STATUS_PHASE_IN = "Phasing in";
    public static final String STATUS_PHASE_OUT = "Phasing out";    
   
    public static final String STATUS_EMPTY = "Empty";
    public static final String STATUS_ZOOM_EMPTY = "ZoomEmpty";
  
    public static final String STATUS_MAINTENANCE = "Maintenance Required";
    
    public static final String STATUS_EMPTY_P10 = "Unequipped";
    public static final String STATUS_OFF_P10 = "Off";
    public static final String STATUS_INITIALIZING_P10 = "Initializing";
    
    public static final String STATUS_MANAGER = "Manager";
    public static final String STATUS_WARNING = "Warning";
    public static final String STATUS_ERROR = "Error";
    
    public static final String STATUS_SEVERE = "Critical";
    public static final String STATUS_MAJOR = "Major";
    public static final String[] STATUS_ALERT = {STATUS_WARNING, STATUS_ERROR, STATUS_SEVERE};
    public static final String[] STATUS_ALERT_COLORS = {"Yellow", "Orange", "Red"};
    
    public static final String STATUS_ON = "On";
    public static final String STATUS_OFF = "Off";
    
    public static final String STATUS_ACTIVE = "Active";
    public static final String STATUS_PASSIVE = "Passive";
    
    /**
     * Block storage componnents alert levels.
     *
     */
    public static enum StatusAlert {
    	/**
    	 * alertIndex runs from 0 to 3, but getAlertIndex and getColorString clamp it to 2, so
    	 * MAJOR and CRITICAL share index 2 and the color "Red".
    	 */
    	WARNING(0), ERROR(1), MAJOR(2), CRITICAL(3);
    	
    	int alertIndex;
    	
    	StatusAlert(int anIndex) {
    		this.alertIndex = anIndex;
    	}
    	
    	/**
    	 * Index 2 (MAJOR) is special-cased to "Major". CRITICAL clamps to position 2 of
    	 * STATUS_ALERT and shows "Critical", so the two differ in text even though they share an
    	 * index.
    	 */
    	public String getDisplayString() {
    		if (this.alertIndex==2) return STATUS_MAJOR;
    		return STATUS_ALERT[Math.min(this.alertIndex, 2)];
    	}
    	
    	public String getColorString() {
    		return STATUS_ALERT_COLORS[Math.min(this.alertIndex, 2)];
    	}

		public int getAlertIndex() {
			return Math.min(this.alertIndex, 2);
		}
		
		/**
		 * Returns the first constant, in declared order, whose clamped index equals anIndex: 2
		 * yields MAJOR and never CRITICAL. Any value outside 0..2 yields null.
		 */
		public static StatusAlert byAlertIndex(int anIndex) {
			StatusAlert[] statuses = values();
			for(StatusAlert s : statuses) {
				if (s.getAlertIndex()==anIndex) return s;
			}
			
			return null;
		}
		
		/**
		 * Maps 3 to ERROR and 4 to MAJOR; every other value falls back to WARNING, so this never
		 * returns CRITICAL.
		 */
		public static StatusAlert getAlertByColor(int color) {			
			switch (color) {
				case 3: return ERROR;
				case 4: return MAJOR;
				default: return WARNING;
			}
		}
    };
    
    
    public static final String[] LEGEND_MACHINE = {STATUS_MANAGER, 
    											   STATUS_WARNING,
    									           STATUS_SEVERE, 
    									           STATUS_READY,
    									           STATUS_FAILED};

    //green, red, yellow, orange, black, yellow
    public static final Color[] statusColors = { new Color(4, 186, 14),
                                                 new Color(230, 2, 2),
                                                 new Color(182, 173, 1),
                                                 new Color(254, 112, 11),
                                                 new Color(0, 0, 0),
                                                 new Color(182, 173, 1)
                                               };

    /**
     * Each code is a position in COMPONENT_STATUS. Positions 3 (Phasing out) and 6 (ZoomEmpty)
     * have no named constant, and the machine table writes 3 as a literal.
     */
    public static final int COMPONENT_STATUS_OK = 0;
    public static final int COMPONENT_STATUS_FAILED = 1;
    public static final int COMPONENT_STATUS_READY = 2;
    public static final int COMPONENT_STATUS_EMPTY = 4;
    public static final int COMPONENT_STATUS_PHASING_IN = 5;
    
    /**
     * Turns a component code into an alert index. Ready and Phasing in give 0, Phasing out gives 1
     * and Failed gives 2. OK, Empty, ZoomEmpty, or a code outside COMPONENT_STATUS all give -1.
     * For example, code 3 reads "Phasing out" and returns 1.
     */
    public static int getAlertIndex(int guiStatus) {
    	if (guiStatus < 0 || guiStatus >= COMPONENT_STATUS.length) {
    		return -1;
    	}

    	String statusStr = COMPONENT_STATUS[guiStatus]; 
    	
    	if(statusStr.equals(STATUS_FAILED)) {
    		return 2;
    	}
    	if(statusStr.equals(STATUS_READY)) {
    		return 0;
    	}
    	if(statusStr.equals(STATUS_PHASE_OUT)) {
    		return 1;
    	}
    	if(statusStr.equals(STATUS_PHASE_IN)) {
    		return 0;
    	}
    	
    	return -1;
    }
    
    ////////////////////

    public static final String[] COMPONENT_STATUS = {STATUS_OK,
                                                     STATUS_FAILED,
                                                     STATUS_READY,
                                                     STATUS_PHASE_OUT,
                                                     STATUS_EMPTY,
                                                     STATUS_PHASE_IN,
                                                     STATUS_ZOOM_EMPTY
                                                    };
    
    /**
     * Parallel to COMPONENT_STATUS_MACHINE_STR, with one code for each machine string;
     * "Maintenance Required" maps to OK, and "Off" maps to Failed.
     */
    public static final int[] COMPONENT_STATUS_MACHINE_INT = new int[] {COMPONENT_STATUS_FAILED,      //"Failed"
    																    COMPONENT_STATUS_OK,          //"Maintenance Required"
    																    COMPONENT_STATUS_OK,          //"OK"
    																    COMPONENT_STATUS_PHASING_IN,  //"Phasing In"
    																    3,                            //"Phasing Out"
    																    COMPONENT_STATUS_FAILED,	  //"Off"
    																    COMPONENT_STATUS_READY,       //"Initializing"
    																    COMPONENT_STATUS_READY,       //"Ready"
    																    COMPONENT_STATUS_EMPTY};      //"Unequipped" 
    
    /**
     * Its literals "Phasing In" and "Phasing Out" differ in case from STATUS_PHASE_IN and
     * STATUS_PHASE_OUT, so those display constants are not entries of this table.
     */
    public static final String[] COMPONENT_STATUS_MACHINE_STR =  new String[] {STATUS_FAILED,      //"Failed"
    																		   STATUS_MAINTENANCE,   //"Maintenance Required"
    																		   STATUS_OK,            //"OK"
    																		   "Phasing In",         //"Phasing In"
    																		   "Phasing Out",        //"Phasing Out"
    																		   "Off",                //"Off"
    																		   "Initializing",       //"Initializing"
    																		   STATUS_READY,         //"Ready"
    																		   STATUS_EMPTY_P10      //"Unequipped" 
    																		  };
    
    /**
     * Returns the display string for a machine status. "Phasing Out" is found at 4, maps to code 3
     * and shows "Phasing out"; "Off" is found at 5, maps to 1 and shows "Failed". An unmatched
     * string returns "Maintenance Required", whereas that same string, when matched, returns "OK".
     */
    public static String getComponentStatusStr(String systemStatus)
    {
    	int pos = StorageUtil.findStringPositionInArray(COMPONENT_STATUS_MACHINE_STR, systemStatus);
        if ( pos < 0 )
        {
            return STATUS_MAINTENANCE;
        }

        return COMPONENT_STATUS[COMPONENT_STATUS_MACHINE_INT[pos]];
    }
    
    /**
     * Does the same lookup as getComponentStatusStr but returns the code; an unmatched string
     * gives COMPONENT_STATUS_FAILED (1) rather than a maintenance state.
     */
    public static int getComponentStatus(String systemStatus)
    {
    	int pos = StorageUtil.findStringPositionInArray(COMPONENT_STATUS_MACHINE_STR, systemStatus);
        if ( pos < 0 )
        {
            return COMPONENT_STATUS_FAILED;
        }

        return COMPONENT_STATUS_MACHINE_INT[pos];
    }
}
