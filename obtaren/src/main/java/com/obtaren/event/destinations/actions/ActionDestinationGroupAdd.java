/*
 * Opens the dialog for creating a destination group and refreshes the table when it returns. The
 * action is enabled only when the base checks pass, no events block the Destinations list, and the
 * current number of destination groups is below the system maximum.
 */
package com.obtaren.event.destinations.actions;

import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.event.destinations.CreateDestinationGroup;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;

public class ActionDestinationGroupAdd extends XIVListsDialogXModelAction
{
	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Destination Group";

	public ActionDestinationGroupAdd( XIVListsDialogXModel element )
	{
		super( DISPLAY_NAME, element, ActionDestinationGroupAdd.class.getCanonicalName() );
	}
	
	private void createDestinationGroup()
	{
		final CreateDestinationGroup newDestinationGroupDialog = new CreateDestinationGroup();
		newDestinationGroupDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
		newDestinationGroupDialog.setVisible( true );
	}
	
	/**
	 * Checks if the maximum number of destination groups is not reached
	 * 
	 * @return true if the number of destinations groups is less than max
	 */
	private boolean isMaxDestinationGroupsNotReached()
	{
		// Uses >= so reaching the limit exactly disables the action. With a maximum of 8 and 8
		// existing groups, the reason is set with "Destination Groups" and "8" and false is
		// returned.
		boolean maxDestinationGroupsReached = ObjectsManager.getInstance().getObjectsByType( ObjectsManager.ObjectType.DESTINATION_GROUP ).size() >= XIVState
			.getCurrentSystemDefs()
			.getMaxDestinationGroups();
		if ( maxDestinationGroupsReached )
		{
			setReasonId( ActionReasons.ReasonIDs.MAX_OBJECTS_REACHED, "Destination Groups", XIVState.getCurrentSystemDefs().getMaxDestinationGroups() + "" );
			return false;
		}
		
		return true;
	}

	@Override
	public void doActionPerformed( ActionEvent e )
	{
		createDestinationGroup();
		// The refresh is done here, after the dialog returns, rather than inside
		// createDestinationGroup.
		getElement().getChangesAndRefreshTable();
	}

	@Override
	public boolean isEnabled()
	{
		final boolean isEnabled = super.isEnabled() && isAllEventsClear( "Destinations" ) && isMaxDestinationGroupsNotReached();
		
		return isEnabled;
	}
}
