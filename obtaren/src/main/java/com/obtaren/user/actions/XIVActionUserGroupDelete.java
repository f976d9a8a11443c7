/*
 * Deletes user groups through UserUtils and then requests a refresh through ChangesPoller.
 * Enablement needs the inherited check and full mode from UserUtils. There is no selection-count
 * rule, so several selected rows are not refused here.
 */
package com.obtaren.user.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.user.UserUtils;

import java.awt.event.ActionEvent;

public class XIVActionUserGroupDelete extends XIVUserAction
{
	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Delete";
	private static final String ACTION_ID = "UserGroupDelete";

    public XIVActionUserGroupDelete(XIVAbstractInternalFrameWithXTable element)
    {
        super(DISPLAY_NAME,element,ACTION_ID);
    }

    @Override
    public void doActionPerformed(ActionEvent e)
    {    	    	
    	// deleteUserGroup is given the frame rather than a selected object, and its outcome is not
    	// read before the refresh request.
    	UserUtils.deleteUserGroup(getElement());
    	ChangesPoller.getInstance().notifyChangesGetNeeded();

        
    }
    
    @Override
    public boolean isEnabled()
    {
        if (!super.isEnabled())
        {
            return false;
        }

        if (!UserUtils.isFullMode())
        {
            // NOT_PERMITED is recorded without arguments, unlike the UNPERMITTED_ACTION reasons
            // elsewhere that name the object type and action.
            setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
            return false;
        }
                        
        return true;
    }
    
	@Override
	public boolean isPermanent() {
		return true;
	}
}
