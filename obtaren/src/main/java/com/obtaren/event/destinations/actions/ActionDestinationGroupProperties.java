/*
 * Shows a property window for the selected destination group with two label and value rows: its
 * name, and its destinations as one string. The action is enabled whenever the base checks pass
 * and exactly one group row is selected. It skips the events check that the editing actions use.
 */
package com.obtaren.event.destinations.actions;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.DestinationGroup;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;

public class ActionDestinationGroupProperties extends XIVListsDialogXModelAction
{
	private static final long serialVersionUID = 11L;
	
	private static final String DISPLAY_NAME = "Properties";

	public ActionDestinationGroupProperties( XIVListsDialogXModel element )
	{
		super( DISPLAY_NAME, element, ActionDestinationGroupProperties.class.getCanonicalName() );
	}
	
	protected void showDestinationGroupProperties()
	{
		final DestinationGroup theDestinationGroup = ( DestinationGroup ) getElement().getSelectedGroupObjet();
		final String selectedDestinations = theDestinationGroup.getDestinationsAsString();

		// name and destinations
		final String[][] destinationGroupProperties = new String[ 2 ][ 2 ];
		// Each row pairs the column heading at the same index in DESTINATION_GROUPS_COLUMNS_NAMES
		// with the group's value, so row 0 holds the name and row 1 holds the destinations.
		destinationGroupProperties[ 0 ][ 0 ] = Constants.DESTINATION_GROUPS_COLUMNS_NAMES[ 0 ];
		destinationGroupProperties[ 0 ][ 1 ] = theDestinationGroup.getName();
		destinationGroupProperties[ 1 ][ 0 ] = Constants.DESTINATION_GROUPS_COLUMNS_NAMES[ 1 ];
		destinationGroupProperties[ 1 ][ 1 ] = selectedDestinations;

		XIVPropertyWindow pDialog = new XIVPropertyWindow( destinationGroupProperties );
		pDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
		pDialog.setVisible( true );
	}

	@Override
	public void doActionPerformed( ActionEvent e )
	{
		showDestinationGroupProperties();
	}

	@Override
	public boolean isEnabled()
	{
		final boolean isEnabled = super.isEnabled() && isOneGroupsRowSelected();
		return isEnabled;
	}
}
