/*
 * Renames the one user selected in the frame's table through UserUtils.renameUser. isEnabled
 * allows it only for a single selection and when storage-admin actions are permitted.
 */
package com.obtaren.user.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.User;
import com.obtaren.user.UserUtils;

import java.awt.event.ActionEvent;

public class XIVActionUserRename extends XIVUserAction {
	
	private static final long serialVersionUID = 1L;
  // **************************************************************************
	private static final String DISPLAY_NAME = "Rename";
	private static final String ACTION_ID = "UserRename";
	
	/**
	* Constructor
	* @wbp.parser.constructor
	*/
	public XIVActionUserRename(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, ACTION_ID);
		setPermanent(true); 
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		// The selected row is cast to User, so this depends on isEnabled having refused selections
		// of more than one row.
		UserUtils.renameUser((User)getElement().getTable().getSelectedRowObject(), getElement());
	}
	
  	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		
		if (getElement().getTable().getSelectedRowCount()>1) {
			setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
			return false;
		}
		
		if (!UserCategories.allowActionsForStorageAdmin()) {
			// The object and action names are passed along so the reason text can name them.
			setReasonId(ActionReasons.ReasonIDs.UNPERMITTED_ACTION, "User", "Rename");
			return false;
		}
		return true;
	}
}
