/*
 * Updates access control for the user group selected in the frame's table and hands the frame to
 * UserUtils as well. isEnabled checks the inherited rule, then full mode, then that no more than
 * one row is selected. The constructor marks the action permanent.
 */
package com.obtaren.user.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.UserGroup;
import com.obtaren.user.UserUtils;

import java.awt.event.ActionEvent;

public class XIVActionUserGroupUpdateAccessControl extends XIVUserAction {

	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Update Access Control";
	private static final String ACTION_ID = "UserGroupUpdateAccessControl";

	public XIVActionUserGroupUpdateAccessControl(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, ACTION_ID);
		setPermanent(true);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		// The selection is read through getTable(), and no refresh is requested through
		// ChangesPoller after this call, unlike the group edit and delete actions.
		UserUtils.accessControlUpdate((UserGroup) getElement().getTable().getSelectedRowObject(),getElement());
	}

	@Override
	public boolean isEnabled() {
		if (!super.isEnabled()) {
			return false;
		}

		if (!UserUtils.isFullMode()) {
			setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
			return false;
		}
		
		if(getElement().getTable().getSelectedRowCount() > 1)
        {
        	setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        }

		return true;
	}

}
