/*
 * Maps the UPS NMC "status" parameter to an alert: "Failed" gives ERROR, "Ready" gives WARNING,
 * and any other status sets nothing, so getMessage returns null.
 */
package com.obtaren.state.messages;

import com.obtaren.common.XIVStatus.ComponentStatus;

public class UPSNMCMessageExceptionHandler extends MessageExceptionHandler {

	private static final long serialVersionUID = 11L;

	@SuppressWarnings("unchecked")
	@Override
	public void handle() {
		// The "status" entry must exist and have a non-null value.
		String status = getHwMap().get("status").getValue().toString();
		if (status.equals("Failed")) {
			setAlert(ComponentStatus.StatusAlert.ERROR);
			setExceptionMsg("UPS NMC status is " + status);
			setLeftText(status);
			setRightText("UPS NMC (" + getCompName() + " " + getIndex() + ")");
		} else if (status.equals("Ready")) {
			setAlert(ComponentStatus.StatusAlert.WARNING);
			setExceptionMsg("UPS NMC status is " + status);
			setLeftText(status);
			setRightText("UPS NMC (" + getCompName() + " " + getIndex() + ")");
		}
	}

}
