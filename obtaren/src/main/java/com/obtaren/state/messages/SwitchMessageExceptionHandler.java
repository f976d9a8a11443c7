/*
 * Checks a switch's AC power, DC power and interconnect states. It reports the first power fault,
 * and an interconnect fault then overwrites it.
 */
package com.obtaren.state.messages;

import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.core.common.util.IMsmsParameterValue;

public class SwitchMessageExceptionHandler extends MessageExceptionHandler {

	@SuppressWarnings("unchecked")
	@Override
	public void handle() {
		IMsmsParameterValue acPower = getHwMap().get("ac_power_state");
		IMsmsParameterValue dcPower = getHwMap().get("dc_power_state");
		IMsmsParameterValue interconnect = getHwMap().get("interconnect");


		if (acPower != null && dcPower != null) {
			String acPowerStr = acPower.getValue().toString();
			String dcPowerStr = dcPower.getValue().toString();
			
			// AC is checked before DC, so when both fail only the AC fault is reported.
			if (!acPowerStr.equals("OK")) {
				setExceptionMsg("AC Power status is " + acPowerStr);
				setLeftText(acPowerStr);
				setRightText("AC Power (" + getCompName() + " " + getIndex() + ")");
				setAlert(ComponentStatus.StatusAlert.MAJOR);
			} else if (!dcPowerStr.equals("OK")) {
				setExceptionMsg("DC Power status is " + dcPowerStr);
				setLeftText(dcPowerStr);
				setRightText("DC Power (" + getCompName() + " " + getIndex() + ")");
				setAlert(ComponentStatus.StatusAlert.MAJOR);
			}
		} else {
			// Without both power entries the output fields are cleared, which also drops anything
			// left from an earlier call.
			setExceptionMsg(null);
			setLeftText(null);
			setRightText(null);
			setAlert(null);
			
		}
		
		// This runs independently of the power checks: a non-OK interconnect replaces any power
		// fault, e.g. AC "Failed" plus interconnect "Down" yields only the interconnect message.
		if (interconnect != null) {
			String interconnectStr = interconnect.getValue().toString();
			if (!interconnectStr.equals("OK")) {
				setExceptionMsg("Interconnect status is " + interconnectStr);
				setLeftText(interconnectStr);
				setAlert(ComponentStatus.StatusAlert.MAJOR);
				setRightText("Interconnect (" + getCompName() + " " + getIndex() + ")");
			}
		}
	}

}
