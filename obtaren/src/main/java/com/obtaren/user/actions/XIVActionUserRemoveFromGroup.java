/*
 * Removes the users selected in the frame's table from their group through
 * UserUtils.removeUsersFromGroup, passing the frame in two argument positions. isEnabled runs a
 * chain of checks and stops at the first that fails, recording that check's reason id.
 */
package com.obtaren.user.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.user.UserUtils;

import java.awt.event.ActionEvent;

public class XIVActionUserRemoveFromGroup extends XIVUserAction {

	private static final long serialVersionUID = 1L;
   // **************************************************************************
	private static final String DISPLAY_NAME = "Remove From Group";
	private static final String ACTION_ID = "UserRemoveFromGroup";
   
   /**
	* Constructor
	* @wbp.parser.constructor
	*/
	public XIVActionUserRemoveFromGroup(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		UserUtils.removeUsersFromGroup(getElement().getTable().getSelectedRowObjects(), getElement(), getElement());
	}

	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;

		// The order is superclass rule, full mode, every selected user grouped, every one an
		// application admin, then all in the same group. The reported reason comes from the first
		// failure, so a mixed selection in non-full mode shows only NOT_PERMITED.
		if (!UserUtils.isFullMode()) {
   		setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);	
   		return false;
   	   }
		
		if (!UserUtils.areAllUsersGrouped(getElement().getTable().getSelectedRowObjects())) {
			setReasonId(ActionReasons.ReasonIDs.USER_REMOVE_NOT_ALL_USERS_SELECTED_GROUPED);
			return false;
		}
		if (!UserUtils.areAllUsersAppAdmins(getElement().getTable().getSelectedRowObjects())) {
			setReasonId(ActionReasons.ReasonIDs.USER_REMOVE_NOT_ALL_USERS_SELECTED_APP_ADMIN);
			return false;
		}

		if (!UserUtils.areAllUsersInTheSameGroup(getElement().getTable().getSelectedRowObjects())) {
			setReasonId(ActionReasons.ReasonIDs.USER_NOT_ALL_USERS_IN_SAME_GROUP);
			return false;
		}
		return true;	
	}


}
