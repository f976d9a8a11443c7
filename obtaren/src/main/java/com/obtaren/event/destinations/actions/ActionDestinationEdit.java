/*
 * Opens the destination dialog prefilled with the selected destination's type, name, address,
 * gateways and user, then refreshes the table. The action is enabled only when exactly one row is
 * selected and no events block the Destinations list.
 */
package com.obtaren.event.destinations.actions;

import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.Destination;
import com.obtaren.event.destinations.CreateDestination;
import com.obtaren.event.destinations.DestinationsUtils;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;

public class ActionDestinationEdit extends XIVListsDialogXModelAction
{
	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Edit";

	public ActionDestinationEdit( XIVListsDialogXModel element )
	{
		super( DISPLAY_NAME, element, ActionDestinationEdit.class.getCanonicalName() );
	}

	@Override
	public void doActionPerformed( ActionEvent e )
	{
		editDestination();
		// The refresh runs after setVisible returns, so the table picks up whatever the dialog
		// changed.
		getElement().getChangesAndRefreshTable();
	}
	
	private void editDestination()
	{
		Destination theDestination = ( Destination ) getElement().getSelectedObjet();
		String selectedType = theDestination.getType();
		String selectedUser = theDestination.getUser();
		// The address text is derived by DestinationsUtils from the whole destination, with the
		// flag set to true, rather than read from a single getter.
		String selectedAddress = DestinationsUtils.getDestinationFilterBased( theDestination, true );
		String selectedGateways = theDestination.getGatewaysAsString();

		final CreateDestination newDestinationDialog = new CreateDestination( selectedType, theDestination.getName(), selectedAddress, selectedGateways, selectedUser );
		newDestinationDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );

		newDestinationDialog.setVisible( true );
	}

	@Override
	public boolean isEnabled()
	{
		final boolean isEnabled = super.isEnabled() && isAllEventsClear( "Destinations" ) && isOneRowSelected();
		return isEnabled;
	}
}
