/*
 * Renames the selected destination group. It asks for a new name through the rename dialog,
 * rejects a name already used by a destination, and sends a destgroup_rename command built by
 * StorageFunctions. The table is refreshed afterwards whether or not the rename went through.
 */
package com.obtaren.event.destinations.actions;

import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.DestinationGroup;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVListsDialogXModelAction;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class ActionDestinationGroupRename extends XIVListsDialogXModelAction
{
	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Rename";
	private static final Logger log = Logger.getLogger( ActionDestinationGroupRename.class );
	
	public ActionDestinationGroupRename( XIVListsDialogXModel element )
	{
		super( DISPLAY_NAME, element, ActionDestinationGroupRename.class.getCanonicalName() );
	}
	
	private void renameDestinationGroup()
	{
		final String selectedName = ( ( DestinationGroup ) getElement().getSelectedGroupObjet() ).getName();
		String newName = StorageFunctions.openRenameDialog( selectedName, ObjectsManager.ObjectType.DESTINATION_GROUP, false );
		// A null name means the dialog was cancelled, so nothing is sent.
		if ( newName == null )
		{
			return;
		}
		
		// a group may not share its name with a destination
		if ( ! StorageFunctions.checkUniqueName( ObjectsManager.ObjectType.DESTINATION, newName ) )
		{
			// The message is shown and the method returns without sending the rename.
			MessageDialogs.showMessage( XIVProperties.getInstance().getMessageProperty( "DESTINATION_GROUP_EXIST_AS_DESTINATION" ), "Define Destination", false );
			return;
		}
		
		log.debug( "Going to rename Destination Group " + selectedName + " to " + newName );
		String command = StorageFunctions.getDestinationGroupRenameCommand( newName, selectedName );
		// doActionPerformed refreshes the table after this returns, whatever the command's
		// outcome.
		StorageFunctions.runSetCommand( getElement(), "destgroup_rename ", command, "OPERATION_FAILED", "Failed", false );
	}

	@Override
	public void doActionPerformed( ActionEvent e )
	{
		renameDestinationGroup();
		getElement().getChangesAndRefreshTable();
	}

	@Override
	public boolean isEnabled()
	{
		final boolean isEnabled = super.isEnabled() && isAllEventsClear( "Destinations" ) && isOneGroupsRowSelected();
		return isEnabled;
	}
}
