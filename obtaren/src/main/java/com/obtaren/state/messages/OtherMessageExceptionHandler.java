/*
 * Reports a component as not functioning when its "functioning" parameter reads "no", or when that
 * entry has no value and "currently_functioning" reads "no". Otherwise it sets nothing, and
 * getMessage returns null. The alert level and the right-hand label depend on the component type.
 */
package com.obtaren.state.messages;

import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.state.StatusMessage;

public class OtherMessageExceptionHandler extends MessageExceptionHandler {

	@Override
	public void handle() {
		boolean functioning = true;
		IMsmsParameterValue funcParmaVal = getHwMap().get("functioning");
		if (funcParmaVal != null && funcParmaVal.getValue() != null) {
			if ((funcParmaVal.getValue().toString()).equals("no")) {
				functioning = false;
			}
		} else {
			// This fallback runs when "functioning" is absent or has a null value, and it expects
			// "currently_functioning" to be present with a value.
			funcParmaVal = getHwMap().get("currently_functioning");
			if ((funcParmaVal.getValue().toString()).equals("no")) {
				functioning = false;
			}
		}
		if (!functioning) {
			// FAN and SERVICE give WARNING and every other type gives MAJOR; the branches below
			// set the same levels again along with the label.
			setAlert(getCompType().equals("FAN") ? ComponentStatus.StatusAlert.WARNING : ComponentStatus.StatusAlert.MAJOR);
			if (getCompType().equals("FAN")) {
				setAlert(ComponentStatus.StatusAlert.WARNING);
				setRightText("Fan " + getCompIndex() + " (Module " + getModuleIndex() + ")");
			} else if (getCompType().equals("SERVICE")) {
				setAlert(ComponentStatus.StatusAlert.WARNING);
				setRightText(getCompName() + " Service " + " (Module " + getModuleIndex() + ")");
			} else {
				setAlert(ComponentStatus.StatusAlert.MAJOR);
				// As in getIndex, module messages are labelled with the module index.
				if (getMsgType() == StatusMessage.MessageType.HARDWARE_MODULE) {
					setRightText(getCompName() + " " + getModuleIndex());
				} else {
					setRightText(getCompName() + " " + getCompIndex());
				}
			}
			setExceptionMsg("is not functioning");
			setLeftText("Not Functioning");
		}
	}

}
