/*
 * Converts pool lock states between device names and display labels, using two parallel tables of
 * two entries each.
 */
package com.obtaren.common.XIVStatus;

import com.obtaren.common.util.StorageUtil;

public class PoolStatus
{
	public final static String DATA_MIGRATION = "Data Migration";
	public final static String STATUS_SYNCHRONIZED = "Synchronized";

	private static final String[] GUI_STATUS = {"Read only",	          //"read_only";
                                                "No IO"};	          //"no_io"
	
	public static final String[] POOL_STATUS = {"read_only",	          //"read_only";
                                                "no_io"};	          //"no_io"

	/*
	 * {"Read only",	 0      //"read_only";
                "No IO"};	 1         //"no_io"
	 */
	public static int getPoolStatusIndex(String status){
		// A miss returns 0, so an unknown state gets the same index as "read_only" and is shown as
		// "Read only".
		int pos = StorageUtil.findStringPositionInArray(POOL_STATUS, status);
		if (pos<0){
			pos = 0;
		}
		return pos;
	}
	
	/**
	 * Returns the shared array, not a copy, so a write by one caller is seen by every later
	 * caller.
	 */
	public static String[] getGUIStatuses() {
		return GUI_STATUS;
	}
}
