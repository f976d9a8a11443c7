/*
 * Builds a fan alert from the "status" entry of the hardware map, labelled with the fan and module
 * indexes; it always sets exceptionMsg, so getMessage always returns a message.
 */
package com.obtaren.state.messages;

import com.obtaren.common.XIVStatus.ComponentStatus;

public class FanMessageExceptionHandler extends MessageExceptionHandler {
	
	public int okFans = 9;

	@SuppressWarnings("unchecked")
	@Override
	public void handle() {
	
		// okFans starts at 9, so WARNING is chosen unless a caller sets it to 8 or less, which
		// gives MAJOR.
		if(getOkFans() > 8) {
			setAlert(ComponentStatus.StatusAlert.WARNING);
		} else {
			setAlert(ComponentStatus.StatusAlert.MAJOR);
		}
		setLeftText(getHwMap().get("status").getValue().toString());
		setRightText("Fan " + getCompIndex() + " (Module " + getModuleIndex() + ")");
		setExceptionMsg("status is " + getLeftText());
	}

	public int getOkFans() {
		return okFans;
	}

	public void setOkFans(int okFans) {
		this.okFans = okFans;
	}
	



}
