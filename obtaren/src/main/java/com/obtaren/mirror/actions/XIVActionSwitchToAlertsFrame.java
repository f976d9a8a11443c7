/*
 * Action with no element that opens the alerts frame scoped to all systems, and supplies the
 * alerts bar icons.
 */
package com.obtaren.mirror.actions;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class XIVActionSwitchToAlertsFrame extends XIVAction<Void> {

	private static final long serialVersionUID = 11L;

	public XIVActionSwitchToAlertsFrame(String displayName, String actionID) {
		// The element type is Void, so null is passed as the element.
		super(displayName, null, actionID);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		// Opens the alerts frame with the "All Systems" scope.
		XIVPortal.switchToFrame(XIVLayout.ERROR_MESSAGES_FRAME, "All Systems");
	}

	@Override
	public Image[] getIcons() {
		return XIVImages.barIconAlertsFrame;
	}
}
