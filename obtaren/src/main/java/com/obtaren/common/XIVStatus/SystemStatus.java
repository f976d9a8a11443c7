/*
 * Defines the integer system status codes 0 through 11. Each code is also an index into STATUS for
 * its display label. The statusMainColor map links each code to a main color number.
 */
package com.obtaren.common.XIVStatus;

import java.util.HashMap;
import java.util.Map;

public class SystemStatus {
	public static final int STATUS_BOOTING = 0;
	public static final int STATUS_SHUTTING_DOWN = 1;
	public static final int STATUS_DATA_LOSS = 2;
	public static final int STATUS_DATA_UNPROTECTED = 3;
	public static final int STATUS_NOSPARE_REBUILD = 4;
	public static final int STATUS_REBUILD = 5;
	public static final int STATUS_NOSPARE_REDISTRIBUTE = 6;
	public static final int STATUS_NOSPARE = 7;
	public static final int STATUS_REDISTRIBUTE = 8;
	public static final int STATUS_RUNNING = 9;
	public static final int STATUS_MAINTENANCE = 10;
	public static final int STATUS_CHARGING = 11;
	/**
	 * The order must match the codes above. For example, STATUS[STATUS_RUNNING] is index 9 and
	 * yields "Full Redundancy", so a new code needs its label at the same position.
	 */
	public static final String[] STATUS = { "Booting", "Shutting Down",
			"Data Unavailable", "Non Redundant", "No Spare: Rebuilding",
			"Rebuilding", "No Spare: Redistributing", "No Spare",
			"Redistributing", "Full Redundancy", "Maintenance", "Charging" };
	
	/**
	 * Filled once by the static block when the class loads. All twelve codes have an entry, so a
	 * get on any code from 0 to 11 returns a non-null value.
	 */
	public static final Map<Integer, Integer> statusMainColor = new HashMap<Integer, Integer>();
	static {
		statusMainColor.put(STATUS_BOOTING, 0);
		statusMainColor.put(STATUS_SHUTTING_DOWN, 0);
		statusMainColor.put(STATUS_DATA_LOSS, 4);
		statusMainColor.put(STATUS_DATA_UNPROTECTED, 3);
		statusMainColor.put(STATUS_NOSPARE_REBUILD, 3);
		statusMainColor.put(STATUS_REBUILD, 2);
		statusMainColor.put(STATUS_NOSPARE_REDISTRIBUTE, 2);
		statusMainColor.put(STATUS_NOSPARE, 2);
		statusMainColor.put(STATUS_REDISTRIBUTE, 5);
		statusMainColor.put(STATUS_RUNNING, 1);
		statusMainColor.put(STATUS_MAINTENANCE, 3);
		statusMainColor.put(STATUS_CHARGING, 1);
	}
}
