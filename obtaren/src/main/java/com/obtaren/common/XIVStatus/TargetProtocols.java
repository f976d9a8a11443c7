/*
 * Converts protocol strings to an index into PROTOCOL_GUI, where FC is 0 and iSCSI is 1, and
 * answers whether a string counts as FC.
 */
package com.obtaren.common.XIVStatus;

import com.obtaren.common.util.StorageUtil;

public class TargetProtocols {

	public static final String PROTOCOL_ISCSI = "iSCSI";

	public static final String PROTOCOL_FC = "FC";

	public static final int FC = 0;

	public static final int ISCSI = 1;

	public static final String[] PROTOCOL_GUI = { PROTOCOL_FC, PROTOCOL_ISCSI };

	public static String getProtocol(String protocol) {
		return PROTOCOL_GUI[getProtocolIndex(protocol)];
	}

	// unknown protocols fall back to FC
	public static int getProtocolIndex(String protocol) {
		int pos = StorageUtil.findStringPositionInArray(PROTOCOL_GUI, protocol);
		// A negative position from the lookup is raised to 0. This keeps getProtocol from ever
		// indexing below the array's start.
		return Math.max(pos, FC);
	}

	public static boolean isFC(String protocol) {
		return getProtocolIndex(protocol) == FC;
	}

}
