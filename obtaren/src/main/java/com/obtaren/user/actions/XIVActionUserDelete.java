/*
 * Deletes users through UserUtils and then asks ChangesPoller for a refresh. isEnabled runs the
 * inherited check and then a permission test on the selected user.
 */
package com.obtaren.user.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.User;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.user.UserUtils;

import java.awt.event.ActionEvent;

public class XIVActionUserDelete extends XIVUserAction
{
    private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Delete";
	private static final String ACTION_ID = "UserDelete";

    public XIVActionUserDelete(XIVAbstractInternalFrameWithXTable element)
    {
        super(DISPLAY_NAME,element,ACTION_ID);
        setPermanent(true);
    }

    @Override
    public void doActionPerformed(ActionEvent e)
    {
        // deleteUser receives the whole frame rather than a selected object.
        UserUtils.deleteUser(getElement());
		// The refresh request always follows the delete call, because the delete's outcome is not
		// inspected here.
		ChangesPoller.getInstance().notifyChangesGetNeeded();

    }

    @Override
    public boolean isEnabled()
    {
        if (!super.isEnabled())
        {
            return false;
        }

        // Permission is checked only for the single object getSelectedRowObject returns, and no
        // selection-count rule is applied here.
        if (!UserUtils.isCurrentUserPermitedToChangeOtherUser((User)getElement().getTable().getSelectedRowObject()))
        {
            setReasonId(ActionReasons.ReasonIDs.UNPERMITTED_ACTION, "User", "Edit");
            return false;
        }

        return true;
    }
}
