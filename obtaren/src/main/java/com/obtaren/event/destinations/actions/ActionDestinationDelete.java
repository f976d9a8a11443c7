/*
 * Deletes the destinations selected in the list after a confirmation prompt, sending one
 * dest_delete command per destination while change handling is frozen. isEnabled keeps the action
 * off unless rows are selected, no events block the Destinations list, and none of the selected
 * destinations belongs to a destination group. It learns about groups by scanning the groups model
 * of the Destinations element.
 */
package com.obtaren.event.destinations.actions;

import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Destination;
import com.obtaren.common.objects.DestinationGroup;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.event.destinations.Destinations;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.util.List;

import org.apache.log4j.Logger;

public class ActionDestinationDelete extends XIVListsDialogXModelAction
{
	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Delete";
	private static final Logger log = Logger.getLogger( ActionDestinationDelete.class );
	
	public ActionDestinationDelete( XIVListsDialogXModel element )
	{
		super( DISPLAY_NAME, element, ActionDestinationDelete.class.getCanonicalName() );
	}
	
	private void deleteDestinations()
	{
		List< Object > selectedDestinations = getElement().getSelectedObjects();
		String fullCommand = "";
		String message = "";
		// The first selected name is used only in the single-item confirmation text; the loop
		// below reassigns it for each destination.
		String destinationName = ((Destination)selectedDestinations.get( 0 )).getName();
		if ( selectedDestinations.size() == 1 )
		{
			message = XIVProperties.getInstance().getMessageProperty( "DESTINATION_DELETE_1", destinationName );
		}
		else
		{
			message = XIVProperties.getInstance().getMessageProperty( "DESTINATION_DELETE_MANY" );
		}
		
		// Declining the prompt returns before change handling is frozen, so no command is sent.
		if ( ! MessageDialogs.confirmMessage( message, "Delete Destination", false ) )
		{
			return;
		}
		
		log.debug( "deleting" );
		
		// freeze change handling while the commands run
		XIVState.getCurrentSystem().setFreezeChanges( true );

		// Commands run in selection order, and the last argument is true only for the item equal
		// to the final element of the selection. A failed command breaks the loop, so later
		// destinations are not deleted, but change handling is still unfrozen below.
		for ( Object oneDestination : selectedDestinations )
		{
			destinationName = ((Destination)oneDestination).getName();
			log.debug( "Going to delete destination " + destinationName );
			fullCommand = "dest_delete dest=" + StorageUtil.addQuoteToName( destinationName );
			
			if ( ! StorageFunctions.runSetCommand( getElement(), "dest_delete ", fullCommand, false, selectedDestinations.get( selectedDestinations.size() - 1 ).equals( oneDestination ) ) )
			{
				// error occurred, exit
				break;
			}
		}
		
		XIVState.getCurrentSystem().setFreezeChanges( false );
	}

	@Override
	public void doActionPerformed( ActionEvent e )
	{
		deleteDestinations();
		
		// refresh the table after the update
		getElement().getChangesAndRefreshTable();
	}

	@Override
	public boolean isEnabled()
	{
		final boolean isEnabled = super.isEnabled() && isAllEventsClear( "Destinations" ) && isRowsSelected();
		List< Object > selectedDestinations = getElement().getSelectedObjects();
		
		if ( ! isEnabled )
		{
			return false;
		}
		
		// Stops at the first selected destination found in a group and records its name as the
		// disabled reason. For example, selecting a and b where b is in a group disables the
		// action with b named.
		for ( Object dest : selectedDestinations )
		{
			String destinationName = ((Destination)dest).getName();
			if( isDestInDestGroups( destinationName ) )
			{
				setReasonId( ActionReasons.ReasonIDs.DEST_PART_OF_DEST_GROUP, destinationName );
				return false;
			}
		}
				
		return true;
	}
	
	/**
	 * Checks if the destination is part of any destination group
	 * 
	 * @param currentDestName destination name item
	 * @return true if the destination belong to group
	 */
	private boolean isDestInDestGroups( String currentDestName )
	{
		// Precondition: the element given to this action must be a Destinations instance, because
		// its groups model is read here.
		final Destinations destinations = ( Destinations ) getElement();

		final int rowCount = destinations.getGroupsXModel().getRowCount();

		// Compares every destination name of every group row with exact string equality, so the
		// cost grows with the number of groups times their members.
		for ( int i = 0; i < rowCount; ++i )
		{
			final DestinationGroup group = ( DestinationGroup ) destinations.getGroupsXModel().getRow( i );
			for ( String destName : group.getDestinations() )
			{
				if ( destName.equals( currentDestName ) )
				{
					// found
					return true;
				}
			}
		}

		return false;
	}
}
