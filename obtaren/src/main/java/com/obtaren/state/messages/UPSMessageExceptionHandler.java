/*
 * Derives a UPS alert from the last self-test result and the battery charge level. The test is
 * checked first and the charge thresholds after it, and both parameters must be present.
 */
package com.obtaren.state.messages;

import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.core.common.util.IMsmsParameterValue;

public class UPSMessageExceptionHandler extends MessageExceptionHandler {

	@SuppressWarnings("unchecked")
	@Override
	public void handle() {
		IMsmsParameterValue testResult = getHwMap().get("last_self_test_result");
		IMsmsParameterValue chargeLevel = getHwMap().get("battery_charge_level");
		
		if (testResult != null && chargeLevel != null) {
			if (!testResult.getValue().toString().equals("Passed")) {
				setAlert(ComponentStatus.StatusAlert.MAJOR);
				setExceptionMsg("Test Result is : " + testResult.getValue());
				setLeftText(testResult.getValue().toString());
				setRightText("Test Result on " + testResult.getValue().toString());
				
			} else if (chargeLevel.getValue().toString().isEmpty() || Integer.valueOf(chargeLevel.getValue().toString()) < 35) {
				setAlert(ComponentStatus.StatusAlert.MAJOR);
				setExceptionMsg("Charge Level is " + chargeLevel.getValue().toString());
				setLeftText(chargeLevel.getValue().toString() + "%");
				setRightText("Charge Level (" + getCompName() + " " + getIndex() + ")");
				
				
			} else if (Integer.valueOf(chargeLevel.getValue().toString()) < 70) {
				setAlert(ComponentStatus.StatusAlert.WARNING);
				setExceptionMsg("Charge Level is " + chargeLevel.getValue().toString());
				setLeftText(chargeLevel.getValue().toString() + "%");
				setRightText("Charge Level (" + getCompName() + " " + getIndex() + ")");
			}
			// An empty charge level would show as "%" alone, so it is replaced with "N/A".
			if (getLeftText() != null && getLeftText().replace("%","").isEmpty()) {
				setLeftText("N/A");
			}
			
		}
	}

}
