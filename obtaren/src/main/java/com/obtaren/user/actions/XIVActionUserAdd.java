/*
 * Starts defining a regular user through UserUtils, with a null element passed up because no frame
 * owns it. isEnabled checks storage-admin permission and then the user limit, recording the reason
 * for whichever check fails.
 */
package com.obtaren.user.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.state.XIVState;
import com.obtaren.user.UserUtils;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class XIVActionUserAdd extends XIVUserAction
{
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "Add User";
    private static final String ACTION_ID = "UserAdd";

    public XIVActionUserAdd()
    {
        super(DISPLAY_NAME, null,ACTION_ID);
    }

    @Override
    public void doActionPerformed(ActionEvent e)
    {
    	UserUtils.defineRegUser();
    }

    @Override
    public boolean isEnabled()
    {
        // Permission is tested before the limit, so an unpermitted user sees the permission reason
        // even when the limit is also reached.
        if(!UserCategories.allowActionsForStorageAdmin())
        {
            setReasonId(ActionReasons.ReasonIDs.UNPERMITTED_ACTION, "User", DISPLAY_NAME);
            return false;
        }
        
        if(UserUtils.isMaxUsersReached())
        {
        	// Appending an empty string turns the limit into text for the reason argument.
        	setReasonId(ActionReasons.ReasonIDs.MAX_OBJECTS_REACHED, "users",XIVState.getCurrentSystemDefs().getMaxUsers()+ "");
        	return false;
        }
        
        return true;
    }
    
	@Override
	public Image[] getIcons() {
		return XIVImages.barIconAddUser;
	}
}
