/*
 * Edits the membership of the single selected destination group. It shows a selection dialog
 * seeded with the group's current destinations. If the chosen list differs, it replaces the
 * membership by removing every current destination and then adding every chosen one, each with its
 * own command, while change handling is frozen. Selections are cleared and the table is refreshed
 * only when something changed and all commands succeeded.
 */
package com.obtaren.event.destinations.actions;

import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.DestinationGroup;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.event.destinations.SelectDestinations;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ActionDestinationGroupEdit extends XIVListsDialogXModelAction
{
	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Edit";
	private static final Logger log = Logger.getLogger( ActionDestinationGroupDelete.class );
	
	public ActionDestinationGroupEdit( XIVListsDialogXModel element )
	{
		super( DISPLAY_NAME, element, ActionDestinationGroupEdit.class.getCanonicalName() );
	}
	
	private void editDestinationGroup()
	{
		final DestinationGroup theDestinationGroup = ( DestinationGroup ) getElement().getSelectedGroupObjet();
		final Vector< String > currentDestinations = theDestinationGroup.getDestinations();

		final SelectDestinations newSelectDestinationDialog = new SelectDestinations( theDestinationGroup.getName(), currentDestinations );
		newSelectDestinationDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );

		newSelectDestinationDialog.setVisible( true );

		final Vector< String > newDestinations = newSelectDestinationDialog.getNewSelected();
		
		log.debug( "Old destination list is " + currentDestinations + ", New destination list is " + newDestinations );
		
		// Vector equality also compares element order, so reordering the same destinations counts
		// as a change and triggers the full remove-and-add cycle.
		if ( ! newDestinations.equals( currentDestinations ) )
		{
			// This check comes before freezing, so its return needs no unfreeze. With a maximum of
			// 10, choosing 11 destinations shows the message and sends nothing.
			if ( newDestinations.size() > XIVState.getCurrentSystemDefs().getMaxDestinationsInGroup() )
			{
				// too many destinations
				MessageDialogs.showMessage( XIVProperties.getInstance().getMessageProperty( "DESTINATION_IN_GROUP_TOO_MANY", theDestinationGroup.getName(), "" + XIVState.getCurrentSystemDefs().getMaxDestinationsInGroup()  ), "Update Destination Group", false );
				return;
			}
			
			XIVState.getCurrentSystem().setFreezeChanges( true );
			
			String fullCommand = "";
			if ( ! Util.isEmpty( currentDestinations ) )
			{
				// Every current member is removed, even one that is also in the new list. For
				// current [a, b] and new [b, c], the commands are remove a, remove b, add b, add
				// c.
				for ( String currDest : currentDestinations )
				{
					log.debug( "Going to remove Destination " + currDest + " from the group " + theDestinationGroup.getName() );
					fullCommand = "destgroup_remove_dest destgroup=" + StorageUtil.addQuoteToName( theDestinationGroup.getName() ) + " " + "dest=" + StorageUtil.addQuoteToName( currDest );
					// The last flag is true only on the final removal, and only when no
					// destinations will be added afterwards.
					if ( ! StorageFunctions.runSetCommand( getElement(), "destgroup_edit ", fullCommand, "OPERATION_FAILED", "Failed", false, currentDestinations.lastElement().equals( currDest ) && Util.isEmpty( newDestinations ) ) )
					{
						// A failure unfreezes and returns at once, so no later command is sent and
						// the selection clearing and refresh below are skipped.
						XIVState.getCurrentSystem().setFreezeChanges( false );
						return;
					}
				}
			}

			// now that all the destinations are removed, add the newly selected ones
			if ( ! Util.isEmpty( newDestinations ) )
			{
				for ( String newDest : newDestinations )
				{
					log.debug( "Going to add Destination " + newDest + " to the group " + theDestinationGroup.getName() );
					fullCommand = "destgroup_add_dest destgroup=" + StorageUtil.addQuoteToName( theDestinationGroup.getName() ) + " " + "dest=" + StorageUtil.addQuoteToName( newDest );
					// Here the last flag is true only for the final new destination.
					if ( ! StorageFunctions.runSetCommand( getElement(), "destgroup_edit ", fullCommand, "OPERATION_FAILED", "Failed", false, newDestinations.lastElement().equals( newDest ) ) )
					{
						XIVState.getCurrentSystem().setFreezeChanges( false );
						return;
					}
				}
			}	
			
			// clear the selections
			getElement().getList().clearSelection();
			// Both the destinations list and the groups list lose their selection before the
			// refresh.
			getElement().getGroupsList().clearSelection();
			
			// refresh the table after the update
			getElement().getChangesAndRefreshTable();
			
			XIVState.getCurrentSystem().setFreezeChanges( false );
			
		}

	}

	@Override
	public void doActionPerformed( ActionEvent e )
	{
		editDestinationGroup();
	}

	@Override
	public boolean isEnabled()
	{
		final boolean isEnabled = super.isEnabled() && isOneGroupsRowSelected() && isAllEventsClear( "Destinations" );
		return isEnabled;
	}
}
