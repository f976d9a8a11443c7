/*
 * Menu action that opens the LDAP wizard through UserUtils.showLDAPWizard. It is built with no
 * frame element, and isEnabled judges availability from the connected system's version and the
 * last logged-in user's category, not from any table selection.
 */
package com.obtaren.user.actions;

import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.user.UserUtils;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class XIVActionUserLDAPWizard extends XIVUserAction {

	private static final long serialVersionUID = 1L;
  // **************************************************************************
	private static final String DISPLAY_NAME = "LDAP Wizard";
	private static final String ACTION_ID = "UserLDAPWizard";
	/**
	* Constructor
	*/
	public XIVActionUserLDAPWizard() {
		// Passes null as the element; neither doActionPerformed nor isEnabled here touches it.
		super(DISPLAY_NAME, null, ACTION_ID);
	}
	
	@Override
	public void doActionPerformed(ActionEvent e) {
		UserUtils.showLDAPWizard();
	}

	public boolean isEnabled()
	{
		boolean permitted = true;		

		// The version gate runs first, so on an older system the version reason is reported even
		// when the user would also lack permission.
		if (!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_2)){ 
			setReasonId(ActionReasons.ReasonIDs.NOT_SUPPORTED_FOR_VERSION, DISPLAY_NAME);
			return false;
		}

		// Both conditions must hold: the stored "last_user" must be a predefined user, and
		// storage-admin actions must be allowed.
		permitted = UserCategories.isPreDefineUser(XIVProperties.getInstance().getProperty("last_user")) &&
    			UserCategories.allowActionsForStorageAdmin();
   	   if (!permitted) {
   		setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
   		return false;
   	   }

		return true;
	}
	
	public Image[] getIcons() {
		return XIVImages.barIconWizard;
	}
	
}
