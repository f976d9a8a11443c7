/*
 * Opens the dialog for creating a support center, but only while the number of defined support
 * centers is below the system limit. doActionPerformed runs that check and dialog, then always
 * asks the owning list element to fetch changes and refresh its table, even when the limit blocks
 * the dialog. The action is enabled only when the base action allows it and the user is tech.
 */
package com.obtaren.dialogs.supportCenter.actions;

import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.dialogs.supportCenter.CreateSupportCenter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionSupportCenterAdd extends XIVListsDialogXModelAction {
	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Add Support Center";
	
	public ActionSupportCenterAdd(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionSupportCenterAdd.class.getCanonicalName());
	}
	
	@Override
	public void doActionPerformed(ActionEvent e) {
		createSupportCenter();
		getElement().getChangesAndRefreshTable();
	}
	
	private void createSupportCenter() {
		// Counts the existing support centers plus the one about to be added and compares that
		// with the system maximum. With a limit of 2 and 2 already defined, 3 > 2, so a message
		// quoting the limit is shown and no dialog opens.
		if (ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SUPPORT_CENTER).size() + 1 > XIVState.getCurrentSystemDefs().getMaxSupportCenters().intValue()) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("SUPPORT_CENTER_TOO_MANY", "" + XIVState.getCurrentSystemDefs().getMaxSupportCenters()), "Create Support Center", false);
			return;
		}
		CreateSupportCenter newSupportCenter = new CreateSupportCenter();
		newSupportCenter.setLocationRelativeTo(XIVPortal.getPortalPanel());
		newSupportCenter.setVisible( true );
	}
	
	@Override
	public Image[] getIcons() {
		return XIVImages.barIconAdd;
	}
	
	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isTech();
	}
}
