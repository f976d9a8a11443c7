/*
 * Moves the one selected support center up a step through
 * SupportCenterDialog.reorderSupportCenters(true), then refreshes the table. The cast means the
 * element must be that dialog. The action is enabled for tech users with exactly one row selected
 * other than the first.
 */
package com.obtaren.dialogs.supportCenter.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.dialogs.supportCenter.SupportCenterDialog;
import com.obtaren.stage.action.XIVListsDialogXModelAction;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionSupportCenterIncreasePriority extends XIVListsDialogXModelAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Increase Priority";
	
	public ActionSupportCenterIncreasePriority(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionSupportCenterIncreasePriority.class.getCanonicalName());
	}
	
	@Override
	public void doActionPerformed(ActionEvent e) {
		((SupportCenterDialog)getElement()).reorderSupportCenters(true);
		getElement().getChangesAndRefreshTable();
	}
	
	@Override
	public Image[] getIcons() {
		return XIVImages.barIconMoveUp;
	}

	private boolean isNotAlreadyHighestPriority() {
		// Row 0 is treated as the highest priority, so selecting the top row disables the action
		// with the HIGHEST_PRIORITY reason. With 3 rows, indexes 1 and 2 can move up.
		if (getElement().getList().getSelectedRow() == 0) {
			setReasonId(ActionReasons.ReasonIDs.HIGHEST_PRIORITY);
			return false;
		}

		return true;
	}
	
	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isTech() && isRowsSelected() && isOneRowSelected() && isNotAlreadyHighestPriority();
	}
}
