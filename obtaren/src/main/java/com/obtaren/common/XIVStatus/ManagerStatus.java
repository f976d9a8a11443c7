/*
 * Maps manager state strings from the device to the shared component codes: the match position in
 * MANAGER_STATUS_MACHINE_STR indexes the parallel MANAGER_STATUS_MACHINE_INT.
 */
package com.obtaren.common.XIVStatus;

import com.obtaren.common.util.StorageUtil;

public class ManagerStatus extends ComponentStatus
{
	public static final String[] MANAGER_STATUS = { STATUS_ACTIVE, STATUS_PASSIVE, STATUS_READY };
	
	/**
	 * ACTIVE, INIT, PASSIVE and SYSTEM_BOOT all give READY (2), WORK gives OK (0), and SHUTDOWN
	 * and "undefined" give FAILED (1).
	 */
	public static final int[] MANAGER_STATUS_MACHINE_INT = new int[] {COMPONENT_STATUS_READY,
		                                                              COMPONENT_STATUS_READY,
		                                                              COMPONENT_STATUS_READY,
		                                                              COMPONENT_STATUS_READY,
		                                                              COMPONENT_STATUS_OK,
		                                                              COMPONENT_STATUS_FAILED,
		                                                              COMPONENT_STATUS_FAILED};
   
	public static final String[] MANAGER_STATUS_MACHINE_STR = new String[] {"ACTIVE",
		                                                              "INIT",
		                                                              "PASSIVE",
		                                                              "SYSTEM_BOOT",
		                                                              "WORK",
		                                                              "SHUTDOWN",
		                                                              "undefined"};
	
	public static int getStatus(String systemStatus)
	{
        // An unmatched string is treated like SHUTDOWN and returns COMPONENT_STATUS_FAILED, so
        // getStatus only ever returns 0, 1 or 2.
        int pos = StorageUtil.findStringPositionInArray(MANAGER_STATUS_MACHINE_STR, systemStatus);
        if ( pos < 0 )
        {
            return COMPONENT_STATUS_FAILED;
        }

        return MANAGER_STATUS_MACHINE_INT[pos];

	}
}
