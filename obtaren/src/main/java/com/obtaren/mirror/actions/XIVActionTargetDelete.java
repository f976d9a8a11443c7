/*
 * Deletes the target shown by an unmonitored machine view. The target ports are removed for the
 * protocol given at construction, on the current system.
 */
package com.obtaren.mirror.actions;

import com.obtaren.mirror.components.XIVUnmonitoredMachineView;
import com.obtaren.stage.action.ActionCallback;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;

public class XIVActionTargetDelete extends DeleteTargetSystem {

	private static final long serialVersionUID = 1L;
	private static final String ACTION_ID = "DeleteTarget";

	/**
	 * Protocol chosen when the action is built, and passed unchanged to deleteTargetPorts.
	 */
	private String protocol;

	public XIVActionTargetDelete(String displayName, XIVUnmonitoredMachineView unmonitored , String protocol) {
		super(displayName, unmonitored, ACTION_ID);
		this.protocol = protocol;
	}

	@Override

	public void doActionPerformed(ActionEvent e) {
		SystemState system = XIVState.getCurrentSystem();
		String targetName = getElement().getTargetName();

		// Both callback methods are empty, so this action does nothing further after success or
		// failure. The final true is forwarded to deleteTargetPorts.
		deleteTargetPorts( getElement().getStage(), system, protocol, targetName, new ActionCallback(){
					@Override
					public void doneSuccessfully() {
					}

					@Override
					public void errorOccured(Exception x) {
					}
				},
				true);
	}
}
