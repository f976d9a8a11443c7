/*
 * Raises a PSU alert from the "status" and "hardware_status" parameters, and only when both are
 * present.
 */
package com.obtaren.state.messages;

import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.core.common.util.IMsmsParameterValue;

public class PSUMessageExceptionHandler extends MessageExceptionHandler {

	@SuppressWarnings("unchecked")
	@Override
	public void handle() {
		IMsmsParameterValue status = getHwMap().get("status");
		IMsmsParameterValue hardwareStatus = getHwMap().get("hardware_status");

		if (hardwareStatus != null && status != null) {
				String statusStr = status.getValue().toString();
				String hardwareStatusStr = hardwareStatus.getValue().toString();
				// A non-OK status takes precedence and gives MAJOR; a non-OK hardware status is
				// reported, as WARNING, only when status is OK.
				if (!statusStr.equals("OK")) {
					setAlert(ComponentStatus.StatusAlert.MAJOR);
					setLeftText(statusStr);
					setExceptionMsg("status is " + statusStr);
					setRightText("PSU " + getCompIndex() + " (Module " + getModuleIndex() + ")");
				} else if (statusStr.equals("OK") && !hardwareStatusStr.equals("OK")) {
					// A "No Input Power" reading is shown as "Power Loss"; other readings are
					// shown as received. When both values are OK nothing is set, so there is no
					// message.
					if (hardwareStatusStr.equals("No Input Power")) {
						hardwareStatusStr = "Power Loss";
					}
					setAlert(ComponentStatus.StatusAlert.WARNING);
					setLeftText(hardwareStatusStr);
					setExceptionMsg("status is " + hardwareStatusStr);
					setRightText("PSU " + getCompIndex() + " (Module " + getModuleIndex() + ")");
				}
			 }
		}
	}
