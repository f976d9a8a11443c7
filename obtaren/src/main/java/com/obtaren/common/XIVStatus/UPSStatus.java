/*
 * Converts a machine UPS status string to an integer by finding its position in
 * UPS_STATUS_MACHINE_STR and reading the parallel UPS_STATUS_MACHINE_INT array.
 */
package com.obtaren.common.XIVStatus;

import com.obtaren.common.util.StorageUtil;

public class UPSStatus extends ComponentStatus {
	public static final String[] UPS_STATUS = { "OK", "Failed",
			"Ready", "Phasing out", "Empty", "Ready" };
	// status value for each entry of UPS_STATUS_MACHINE_STR
	public static final int[] UPS_STATUS_MACHINE_INT = { 4,
			0, 2,
			1, 0,
			4 };
	public static final String[] UPS_STATUS_MACHINE_STR = { "invalid", "OK",
			"configuring", "error", "powerdown", "undefined" };

	public static int getStatus(String systemStatus) {
		int pos = StorageUtil.findStringPositionInArray(UPS_STATUS_MACHINE_STR,
				systemStatus);
		// Unmatched strings yield 1. Matched strings take the parallel value: for example,
		// "configuring" at index 2 gives 2.
		if (pos < 0)
			return 1;
		return UPS_STATUS_MACHINE_INT[pos];
	}
}
