/*
 * Action that starts target creation for one storage system. The connectivity stage decides
 * whether it is available, and ConnectivityStage.createTarget does the work using the isDM and
 * doSymmetrical flags.
 */
package com.obtaren.mirror.actions;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemState;

import java.awt.Image;
import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class XIVActionCreateTargetDialog
				extends
				XIVAction<SystemState> {

	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(XIVActionCreateTargetDialog.class);
	
	public static final String ACTION_ID="CreateTarget";
	public static final String ACTION_NAME="Create Target";
	private boolean doSymmetrical = false;
	private boolean isDM = false;

	/**
	 * Shorthand that never asks for a symmetrical target.
	 */
	public XIVActionCreateTargetDialog(SystemState system, boolean isDM) {
		this(ACTION_NAME, system, false, isDM);
	}

	public XIVActionCreateTargetDialog(SystemState system, boolean doSymmetrical, boolean isDM) {
		this(ACTION_NAME, system, doSymmetrical, isDM);
	}

	public XIVActionCreateTargetDialog(
					String displayName,
					SystemState system, 
					boolean doSymmetrical, 
					boolean isDM) {
		super(displayName, system, ACTION_ID);
		this.doSymmetrical = doSymmetrical;
		this.isDM = isDM;
	}

	/**
	 * Once the inherited check passes, the connectivity stage is asked whether this system can
	 * take a new target. A null reason means yes; otherwise its ID and arguments are copied onto
	 * this action and become the reason shown.
	 */
	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;

		
		ActionReasons.ReasonWithArgs reason = XIVDesktop.getInstance().getConnectivityFrame().
						getStage()
						.canCreateTarget(getElement());
		boolean bCanAdd = reason == null;
		if (!bCanAdd) {
			setReasonId(reason.reasonID, reason.args);
		}
		return bCanAdd;
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		ConnectivityStage.createTarget(getElement(), isDM, doSymmetrical);
	}


	@Override
	public Image[] getIcons() {
		return XIVImages.barIconAdd;
	}

}
