/*
 * Moves the one selected support center down a step in priority through
 * SupportCenterDialog.reorderSupportCenters(false), then refreshes the table. The element is cast
 * to SupportCenterDialog, so the action only works on that dialog. It is enabled for tech users
 * with exactly one row selected that is not the last row.
 */
package com.obtaren.dialogs.supportCenter.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.dialogs.supportCenter.SupportCenterDialog;
import com.obtaren.stage.action.XIVListsDialogXModelAction;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionSupportCenterDecreasePriority extends XIVListsDialogXModelAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Decrease Priority";
	
	public ActionSupportCenterDecreasePriority(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionSupportCenterDecreasePriority.class.getCanonicalName());
	}
	
	@Override
	public void doActionPerformed(ActionEvent e) {
		((SupportCenterDialog)getElement()).reorderSupportCenters(false);
		getElement().getChangesAndRefreshTable();
	}
	
	@Override
	public Image[] getIcons() {
		return XIVImages.barIconMoveDown;
	}

	private boolean isNotAlreadyLowestPriority() {
		// The last table row is taken as the lowest priority. With 3 rows, selected index 2 equals
		// 3 - 1, so the action is disabled with the LOWEST_PRIORITY reason.
		if (getElement().getList().getSelectedRow() == getElement().getXModel().getRowCount() - 1) {
			setReasonId(ActionReasons.ReasonIDs.LOWEST_PRIORITY);
			return false;
		}

		return true;
	}
	
	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isTech() && isRowsSelected() && isOneRowSelected() && isNotAlreadyLowestPriority();
	}
}
