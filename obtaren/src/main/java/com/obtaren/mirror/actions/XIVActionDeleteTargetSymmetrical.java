/*
 * Menu action that deletes a replication target's ports from the current system and, when that
 * target is itself a known system, also deletes the matching ports on that peer. doActionPerformed
 * asks for confirmation only when the peer is found and deletes the local ports first. It starts
 * the peer deletion only from the first step's success callback, so the peer is untouched when the
 * first step fails. isEnabled looks up the same peer and also requires the action to be enabled
 * for it.
 */
package com.obtaren.mirror.actions;

import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.objects.Target;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.components.XIVMonitoredMachineBasicView;
import com.obtaren.stage.action.ActionCallback;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;

public class XIVActionDeleteTargetSymmetrical extends DeleteTargetSystem {
	private static final long serialVersionUID = 1L;
	private static final String ACTION_ID = "DeleteTargetSymmetrical";
	/**
	 * Captured from the target once at construction; a data-migration target is never treated as
	 * having a peer system.
	 */
	private boolean isDMTarget = false;
	private String targetProtocol;
	private Target target;

	public XIVActionDeleteTargetSymmetrical(String displayName, XIVMonitoredMachineBasicView targetView, Target target) {
		super(displayName, targetView, ACTION_ID);
		this.isDMTarget = target.isDataMigration();
		this.targetProtocol = target.getProtocol();
		this.target = target;
	}

	@Override
	public void doActionPerformed(ActionEvent e){
		ConnectivityStage stage = getElement().getStage();
		final SystemState system = XIVState.getCurrentSystem();

		final String secondMachineName = target.getName();
		// The peer is looked up by the target's name and may be null; data-migration targets skip
		// the lookup and take the single-sided path.
		final SystemState secondSystem = this.isDMTarget ? null : SystemsManager.getInstance().getSystem(null, secondMachineName);

		// Defaults to true, so with no peer the deletion proceeds without a dialog; declining the
		// dialog returns before anything is deleted.
		boolean withPorts = true;
		if (secondSystem != null) // Offer to delete the symmetrical target only if it really exists.
			withPorts = MessageDialogs.confirmMessage((XIVProperties.getInstance()).getMessageProperty("TARGET_WITH_CONN_DEL_CONFIRM_SYMMETRICAL"), "Delete target with ports");
		
		if (!withPorts)
			return;
		
		// The trailing flag is true only when no peer was found; the peer call below passes false.
		deleteTargetPorts(stage, system, this.targetProtocol, secondMachineName, new ActionCallback() {
			
			@Override
			public void doneSuccessfully() {
				// There is nothing more to do in case the symmetrical target doesn't exist.
				if (secondSystem == null)
					return;

				// Reverse direction: on the peer, delete the ports of the target named after the
				// current machine. Errors here, like those of the first step, are ignored.
				deleteTargetPorts(stage, secondSystem, targetProtocol, system.getMachineName(), new ActionCallback() {
					
					@Override
					public void doneSuccessfully() {
						
					}
					
					@Override
					public void errorOccured(Exception x) {
					}
				}, false);
			}
			
			@Override
			public void errorOccured(Exception x) {
				
			}
		}, secondSystem == null);
	}

	@Override
	public boolean isEnabled(){
		final SystemState secondSystem = this.isDMTarget ? null : SystemsManager.getInstance().getSystem(null, target.getName());

		// With no peer only the base checks apply; otherwise the current machine's name must also
		// pass isEnabledForSystem against the peer.
		return super.isEnabled() && (secondSystem == null || isEnabledForSystem(secondSystem, XIVState.getCurrentSystem().getMachineName()));
	}
}
