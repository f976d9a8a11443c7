/*
 * Toolbar action that adds a system group to the connectivity frame's stage and then refreshes the
 * toolbar. It is disabled, with the returned reason and arguments, whenever the stage's
 * canAddSystemGroup returns a non-null reason.
 */
package com.obtaren.mirror.actions;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.stage.action.XIVAction;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class XIVActionAddSystemGroup extends XIVAction<Void> {
	
    private static final long serialVersionUID = 1L;
    private boolean skipMaxElementsCheck = false;

	public XIVActionAddSystemGroup(String displayName, String actionID, boolean skipMaxElementsCheck) {
		super(displayName, null, actionID);
		this.skipMaxElementsCheck = skipMaxElementsCheck;
	}
	
    public void doActionPerformed(ActionEvent e) {
		XIVDesktop.getInstance().getConnectivityFrame().getStage().addSystemGroup();
    	// Refreshing after the add lets toolbar enablement reflect the new group count.
    	XIVDesktop.getInstance().getConnectivityFrame().refreshToolbarState();
    }
    
	public boolean isEnabled() {
		// A null reason means a group may be added.
		ActionReasons.ReasonWithArgs reason = XIVDesktop.getInstance().getConnectivityFrame().getStage().canAddSystemGroup(); 
		if(reason != null){
			setReasonId(reason.reasonID, reason.args);
			return false;
		}
		return true;
    }

	@Override
	public Image[] getIcons() {
		return XIVImages.barIconAddSystemGroup;
	}
}
