/*
 * Deletes the selected destination groups after a confirmation, sending one destgroup_delete
 * command per group while change handling is frozen, and refreshes the table afterwards. Unlike
 * the destination delete, isEnabled does not check selection or membership; an empty selection is
 * handled when the action runs.
 */
package com.obtaren.event.destinations.actions;

import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.DestinationGroup;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.util.List;

import org.apache.log4j.Logger;

public class ActionDestinationGroupDelete extends XIVListsDialogXModelAction
{
	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Delete";
	private static final Logger log = Logger.getLogger( ActionDestinationGroupDelete.class );
	
	public ActionDestinationGroupDelete( XIVListsDialogXModel element )
	{
		super( DISPLAY_NAME, element, ActionDestinationGroupDelete.class.getCanonicalName() );
	}
	
	private void deleteDestinationsGroups()
	{
		List< Object > selectedDestinationsGroups = getElement().getSelectedGroupObjects();
		// With no groups selected nothing is prompted or sent, though doActionPerformed still
		// refreshes the table.
		if ( selectedDestinationsGroups.isEmpty() )
		{
			return;
		}
		String fullCommand = "";
		String message = "";
		String destinationGroupName = ( ( DestinationGroup ) selectedDestinationsGroups.get( 0 ) ).getName();
		// A single group gets a message naming it; two or more get a generic message.
		if ( selectedDestinationsGroups.size() == 1 )
		{
			message = XIVProperties.getInstance().getMessageProperty( "DESTINATION_GROUP_DELETE_1", destinationGroupName );
		}
		else
		{
			message = XIVProperties.getInstance().getMessageProperty( "DESTINATION_GROUP_DELETE_MANY" );
		}
		
		if ( ! MessageDialogs.confirmMessage( message, "Delete Destination Group", false ) )
		{
			return;
		}
		
		log.debug( "deleting" );
		
		// freeze change handling while the commands run
		XIVState.getCurrentSystem().setFreezeChanges( true );

		for ( Object oneDestGroup : selectedDestinationsGroups )
		{
			destinationGroupName = ( ( DestinationGroup ) oneDestGroup ).getName();
			log.debug( "Going to delete destination group " + destinationGroupName );
			fullCommand = "destgroup_delete destgroup=" + StorageUtil.addQuoteToName( destinationGroupName );
			
			// True only for the group equal to the last selected element. For groups g1, g2 and
			// g3, only g3 passes true.
			boolean lastOne = selectedDestinationsGroups.get( selectedDestinationsGroups.size() - 1 ).equals( oneDestGroup );
			// A failed command stops the loop and leaves later groups in place; the freeze is
			// still released below.
			if ( ! StorageFunctions.runSetCommand( getElement(), "destgroup_delete ", fullCommand, false, lastOne ) )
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
		deleteDestinationsGroups();
		
		// refresh the table after the update
		getElement().getChangesAndRefreshTable();
	}

	@Override
	public boolean isEnabled()
	{
		final boolean isEnabled = super.isEnabled() && isAllEventsClear( "Destination Groups" );
		return isEnabled;
	}
	
	
}
