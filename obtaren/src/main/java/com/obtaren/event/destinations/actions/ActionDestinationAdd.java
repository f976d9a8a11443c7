package com.obtaren.event.destinations.actions;

import com.obtaren.XIVDesktop;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.event.destinations.CreateDestination;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;

/**
 * Toolbar action that opens the create-destination dialog, preselecting the type chosen in the
 * destinations dialog filter.
 */
public class ActionDestinationAdd extends XIVListsDialogXModelAction
{
	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Destination";

	public ActionDestinationAdd( XIVListsDialogXModel element )
	{
		super( DISPLAY_NAME, element, ActionDestinationAdd.class.getCanonicalName() );
	}
	
	private void createDestination()
	{
		String destType = XIVDesktop.getInstance().getDialogDestinations().getDestinationType();
		// Filter index 0 is the "all types" choice; passing null lets the dialog start without a
		// preset type.
		if ( destType.equals( Constants.DESTINATION_FILTERS[ 0 ] ) )
		{
			destType = null;
		}
		
		CreateDestination newDestinationDialog = new CreateDestination( destType );
		newDestinationDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
		newDestinationDialog.setVisible( true );
		
		// Runs after the modal dialog closes, so the table picks up whatever was created.
		getElement().getChangesAndRefreshTable();
	}
	
	/**
	 * Checks if the maximum number of destination is not reached
	 * 
	 * @return true if the number of destinations is less than max
	 */
	private boolean isMaxDestinationsNotReached()
	{
		// Counts every destination known to the objects manager, not only rows shown by the
		// current filter, so the limit holds across types.
		boolean maxDestinationsReached = ObjectsManager.getInstance().getObjectsByType( ObjectsManager.ObjectType.DESTINATION ).size() >= XIVState
			.getCurrentSystemDefs()
			.getMaxDestinations();
		if ( maxDestinationsReached )
		{
			// The limit is passed as text so the tooltip reason can show it.
			setReasonId( ActionReasons.ReasonIDs.MAX_OBJECTS_REACHED, "Destinations", XIVState.getCurrentSystemDefs().getMaxDestinations() + "" );
			return false;
		}
		
		return true;
	}

	@Override
	public void doActionPerformed( ActionEvent e )
	{
		createDestination();
	}

	@Override
	public boolean isEnabled()
	{
		String destType = XIVDesktop.getInstance().getDialogDestinations().getDestinationType();
		// Order matters: each failing check sets its own reason id, and short-circuiting means
		// only the first failure's reason is shown.
		final boolean isEnabled = super.isEnabled() && isAllEventsClear( "Destinations" ) && isGatewayExistForDestType( destType ) && isMaxDestinationsNotReached();
		
		return isEnabled;
	}
	
	/**
	 * Checks if SMS gateway exist (need at least one)
	 * @return true if we have at least one SMS gateway defined
	 */
	private boolean isSMSGatewayExist()
	{
		final int smsGatewaysNum = ObjectsManager.getInstance().getObjectsCountByType( ObjectsManager.ObjectType.SMS_GATEWAY );
		if ( smsGatewaysNum == 0 )
		{
			setReasonId( ActionReasons.ReasonIDs.NO_SMS_GATEWAYS );
			return false;
		}
		
		return true;	
	}
	
	/**
	 * Checks if SMTP gateway exist (need at least one)
	 * @return true if we have at least one SMTP gateway defined
	 */
	private boolean isSMTPGatewayExist()
	{
		final int smtpGatewaysNum = ObjectsManager.getInstance().getObjectsCountByType( ObjectsManager.ObjectType.SMTP_GATEWAY );
		if ( smtpGatewaysNum == 0 )
		{
			setReasonId( ActionReasons.ReasonIDs.NO_SMTP_GATEWAYS );
			return false;
		}
			
		return true;
	}
	
	/**
	 * Checks if the required gateways for dest type exists
	 * @param destType destination type
	 * @return true if the required gateways exists
	 */
	private boolean isGatewayExistForDestType( String destType )
	{
		// Filters 0 and 1 need no gateway; filter 2 needs an SMTP gateway and filter 3 an SMS
		// gateway. Any other type disables the action.
		if ( destType.equals( Constants.DESTINATION_FILTERS[ 0 ] ) )
		{
			return true;
		}
		
		if ( destType.equals( Constants.DESTINATION_FILTERS[ 1 ] ) )
		{
			return true;
		}
		
		if ( destType.equals( Constants.DESTINATION_FILTERS[ 2 ] ) )
		{
			return isSMTPGatewayExist();
		}
		
		if ( destType.equals( Constants.DESTINATION_FILTERS[ 3 ] ) )
		{
			return isSMSGatewayExist();
		}
		
		return false;
	}
	
}
