/*
 * Maps node state strings from the device to the shared component codes of ComponentStatus: the
 * string is looked up in NODE_STATUS_MACHINE_STR, and the code at the same position of
 * NODE_STATUS_MACHINE_INT is returned.
 */
package com.obtaren.common.XIVStatus;

import com.obtaren.common.util.StorageUtil;

public class NodeStatus extends ComponentStatus
{
	/**
	 * Display labels indexed by component code; position 5 reads "Ready" here, where
	 * COMPONENT_STATUS has "Phasing in".
	 */
	public static final String[] NODE_STATUS = { STATUS_OK,
											  	 STATUS_FAILED,
                                                 STATUS_READY,
							                     STATUS_PHASE_OUT,
							                     STATUS_EMPTY,
							                     STATUS_READY,
							                     STATUS_ZOOM_EMPTY
	};

	public static final int NODE_STATUS_ALERT_THRESHOLD = 2;

	/**
	 * Prefedine priority sorting for component status determination.
	 */
	public static final int[] NODE_STATUS_PRIORITY = { 2, 5, 3, 4, 1 };

	/**
	 * Holds eleven codes parallel to NODE_STATUS_MACHINE_STR; the trailing comments name the
	 * machine string each position serves.
	 */
	public static final int[] NODE_STATUS_MACHINE_INT = new int[] { COMPONENT_STATUS_FAILED,//dead
		                                                             COMPONENT_STATUS_READY,//conct
		                                                             COMPONENT_STATUS_OK,//alive
		                                                             COMPONENT_STATUS_FAILED,//condm
                                                                     COMPONENT_STATUS_FAILED,//faild
                                                                     COMPONENT_STATUS_OK,//discn
                                                                     COMPONENT_STATUS_READY,//pwrup
                                                                     COMPONENT_STATUS_OK,//pwrdn
                                                                     COMPONENT_STATUS_READY,//exect
                                                                     COMPONENT_STATUS_EMPTY,//inval
																	 COMPONENT_STATUS_EMPTY};

    public static final String[] NODE_STATUS_MACHINE_STR = new String[] {"dead", //ComoponentStatus.Failed
                                                                          "conct", //ComoponentStatus.Ready
                                                                          "alive", //ComoponentStatus.Ok
                                                                          "condm", //ComoponentStatus.Failed
                                                                          "faild", //ComoponentStatus.Failed
                                                                          "discn", //ComoponentStatus.Ok
                                                                          "pwrup", //ComoponentStatus.Ready
                                                                          "pwrdn", //ComoponentStatus.Ok
                                                                          "exect", //ComoponentStatus.Ready
                                                                          "inval", //ComoponentStatus.Empty
													                      "undefined"}; //ComoponentStatus.Empty		 

	public static int getStatus(String systemStatus)
	{
        // For example, "exect" is found at 8 and gives COMPONENT_STATUS_READY (2). "undefined" and
        // "inval" give EMPTY (4), while a string missing from the table gives FAILED (1) below.
        int pos = StorageUtil.findStringPositionInArray(NODE_STATUS_MACHINE_STR, systemStatus);
        if ( pos < 0 )
        {
            return COMPONENT_STATUS_FAILED;
        }

        return NODE_STATUS_MACHINE_INT[pos];
    }
}
