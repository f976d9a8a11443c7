/*
 * Maps disk state strings from the device to the shared component codes of ComponentStatus.
 * getStatus looks the string up first in the older name table and then in the 10.0 table. Both
 * tables are parallel to DISK_STATUS_MACHINE_INT, which supplies the code for the match position,
 * and an unknown string counts as failed.
 */
package com.obtaren.common.XIVStatus;

import com.obtaren.common.util.StorageUtil;

public class DiskStatus extends ComponentStatus
{   
	/**
	 * Display labels indexed by component code; unlike COMPONENT_STATUS, position 5 here reads
	 * "Ready", and there is no position 6.
	 */
	public static final String[] DISK_STATUS = {STATUS_OK,
		                                        STATUS_FAILED,
												STATUS_READY,
		                                        STATUS_PHASE_OUT,
		                                        STATUS_EMPTY,
		                                        STATUS_READY
                                               };

	
	/**
	 * Holds twelve codes, one for each position of both DISK_STATUS_MACHINE_STR and
	 * DISK_STATUS_P10_STR, so adding a disk state means extending all three tables at the same
	 * position.
	 */
	private static final int[] DISK_STATUS_MACHINE_INT = new int[] {COMPONENT_STATUS_OK,
		                                                            COMPONENT_STATUS_FAILED,
		                                                            COMPONENT_STATUS_EMPTY,
		                                                            COMPONENT_STATUS_OK,
		                                                            COMPONENT_STATUS_READY,
		                                                            COMPONENT_STATUS_OK,
		                                                            COMPONENT_STATUS_OK,
		                                                            COMPONENT_STATUS_FAILED,
		                                                            COMPONENT_STATUS_READY,
		                                                            COMPONENT_STATUS_OK,
		                                                            COMPONENT_STATUS_OK,
		                                                            COMPONENT_STATUS_EMPTY};
	
    private static final String[] DISK_STATUS_MACHINE_STR = new String[] {"MANAGER_DISK_OK",
                                                                          "MANAGER_DISK_ERROR",
                                                                          "MANAGER_DISK_INVALID",
                                                                          "MANAGER_DISK_GOING_UP",
                                                                          "MANAGER_DISK_WAITS_APPROVAL",
                                                                          "MANAGER_DISK_GOING_DOWN",
                                                                          "MANAGER_DISK_STOPPED",
                                                                          "MANAGER_DISK_BROKEN",
                                                                          "MANAGER_DISK_EMPTY",
                                                                          "MANAGER_DISK_PRE_DESTAGE_SAVE_INFO",
                                                                          "MANAGER_DISK_PRE_DESTAGE_INFO_SAVED",
                                                                          "MANAGER_DISK_MAX_STATUS"};
        
    /**
     * Differs from the older table only at positions 0 and 1 ("OK" and "failed"); its other
     * entries are the same strings, so the first lookup already finds them.
     */
    private static final String[] DISK_STATUS_P10_STR = new String[] {
		  
		  "OK", //0
		  "failed", //1
		  "MANAGER_DISK_INVALID", //2
		  "MANAGER_DISK_GOING_UP", //3
		  "MANAGER_DISK_WAITS_APPROVAL", //4
		  "MANAGER_DISK_GOING_DOWN", //5
		  "MANAGER_DISK_STOPPED", //6
		  "MANAGER_DISK_BROKEN", //7
		  "MANAGER_DISK_EMPTY", //8
		  "MANAGER_DISK_PRE_DESTAGE_SAVE_INFO", //9
		  "MANAGER_DISK_PRE_DESTAGE_INFO_SAVED", //10
		  "MANAGER_DISK_MAX_STATUS", //11
    };
	
	public static int getStatus(String systemStatus)
	{
		int pos = StorageUtil.findStringPositionInArray(DISK_STATUS_MACHINE_STR, systemStatus);
		// Reached only when the older table has no match. "failed" misses there, is found at 1
		// here and yields COMPONENT_STATUS_FAILED. "MANAGER_DISK_WAITS_APPROVAL" is found at 4 by
		// the first lookup and yields COMPONENT_STATUS_READY (2).
		if (pos < 0 ){ //New flow for P10
			pos = StorageUtil.findStringPositionInArray(DISK_STATUS_P10_STR, systemStatus);
			}

        if ( pos < 0 )
        {
            return COMPONENT_STATUS_FAILED;
        }

        return DISK_STATUS_MACHINE_INT[pos];
	}
}
