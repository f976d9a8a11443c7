/*
 * Jumps from a selected mirror row to the mirror connectivity frame. The frame is opened for a
 * pair of systems: the current system and the mirror's target. The action needs exactly one
 * selected row and is allowed in read-only sessions.
 */
package com.obtaren.mirror.actions;

import com.obtaren.XIVLayout;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Mirror;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;

public class XIVActionMirrorShowMirrorConnectivity extends XIVMirrorAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Show Mirroring Connectivity";

	public XIVActionMirrorShowMirrorConnectivity(
			XIVAbstractInternalFrameWithXTable element) {

		super(DISPLAY_NAME, element, XIVActionMirrorShowMirrorConnectivity.class.getName());
		this.setPermanent(true);
		setAllowedForReadOnly(true);
	}

	/**
	 * Opens the connectivity frame with a connectivity view from the current system to the mirror's target
	 * system.
	 */
	private void switchToMirrorConnectivity(Mirror selectedMirror) {
		String targetName = selectedMirror.getTargetName();
		// The source is the current system's machine name and the destination is the mirror's
		// target name. The trailing false is passed through to the frame parameter as is.
		XIVPortal.switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME,
				new ConnectivityStage.ConnectivityFrameParameter(XIVState
						.getCurrentSystem().getMachineName(),
						targetName, false));
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		// The cast assumes the selected row object is a Mirror. isEnabled guarantees that exactly
		// one row is selected.
		switchToMirrorConnectivity(((Mirror) getElement().getTable().getSelectedRowObject()));
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isOneRowSelected();
	}
}
