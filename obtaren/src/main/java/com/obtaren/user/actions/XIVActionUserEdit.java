/*
 * Edits the user selected in the table and then requests a refresh through ChangesPoller.
 * isEnabled applies three checks in order: the inherited one, a single-selection rule, and whether
 * the current user may change the selected user.
 */
package com.obtaren.user.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.User;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.user.UserUtils;

import java.awt.event.ActionEvent;

public class XIVActionUserEdit extends XIVUserAction
{
	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Edit";
	private static final String ACTION_ID = "UserEdit";

	public XIVActionUserEdit(XIVAbstractInternalFrameWithXTable element)
	{
		super(DISPLAY_NAME, element, ACTION_ID);
	}

	@Override
	public void doActionPerformed(ActionEvent e)
	{
		User theUser = (User)getElement().getSelectedRowObject();
		UserUtils.editUser(theUser);
		// The refresh is requested after editUser returns, whatever the outcome, since no result
		// is read.
		ChangesPoller.getInstance().notifyChangesGetNeeded();
	}

	@Override
	public boolean isEnabled()
	{
		if (!super.isEnabled())
		{
			return false;
		}

		// The count test comes before the permission test, so selecting two users gives the
		// multi-selection reason even if neither may be changed.
		if (getElement().getSelectedRowCount() > 1)
		{
			setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
			return false;
		}
		
		if (!UserUtils.isCurrentUserPermitedToChangeOtherUser((User)getElement().getSelectedRowObject()))
		{
			setReasonId(ActionReasons.ReasonIDs.UNPERMITTED_ACTION, "User", "Edit");
			return false;
		}

		return true;
	}

	@Override
	public boolean isPermanent()
	{
		return true;
	}


}
