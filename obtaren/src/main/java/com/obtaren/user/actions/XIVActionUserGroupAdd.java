/*
 * Creates a user group through UserUtils and, unless the creation was cancelled, requests a
 * refresh through ChangesPoller. isEnabled checks the user-group limit before storage-admin
 * permission, the reverse of the order in the add-user actions. A full system therefore reports
 * the limit reason even to an unpermitted user. The inherited isEnabled is not called.
 */
package com.obtaren.user.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.XIVState;
import com.obtaren.user.UserUtils;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class XIVActionUserGroupAdd extends XIVUserAction
{
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "Add User Group";
    private static final String ACTION_ID = "UserGroupAdd";

    public XIVActionUserGroupAdd(XIVAbstractInternalFrameWithXTable element)
    {
        super(DISPLAY_NAME, element,ACTION_ID);
    }

    @Override
    public void doActionPerformed(ActionEvent e)
    {
    	// Create user group
        ScriptCommandResultObject result = UserUtils.createUserGroup(getElement());
                
        // If operation was cancelled
        if (result == null)
        {
        	// A null result means the creation was cancelled; returning here skips the refresh
        	// request.
        	return;
        }
        
        // The refresh is requested for any non-null result, whether the creation succeeded or not.
        ChangesPoller.getInstance().notifyChangesGetNeeded();
        
        if (result.isSuccessful() && result.getObjectId().size() > 0)
        {
        }
        
    }

    @Override
    public boolean isEnabled()
    {
        if (UserUtils.isMaxUserGroupsReached())	
        {
        	// Appending an empty string turns the limit into text; for example, a limit of 8
        	// becomes "8".
        	setReasonId(ActionReasons.ReasonIDs.MAX_OBJECTS_REACHED, "user groups",XIVState.getCurrentSystemDefs().getMaxUserGroups() + "");
			return false;
        }
        		
        if (!UserCategories.allowActionsForStorageAdmin())
        {
            setReasonId(ActionReasons.ReasonIDs.UNPERMITTED_ACTION, "User", DISPLAY_NAME);
            return false;
        }
       
        return true;
    }

	@Override
	public Image[] getIcons() {
		return XIVImages.barIconAddUserGroup;
	}
}
