/*
 * Runs a destination test command for the selected destination after collecting its parameters
 * through dialogs. testDestination first asks for a management IP taken from the interfaces of
 * type Management. For types other than the first CD_TYPES entry it then asks for an SMTP gateway,
 * and for the third entry an SMS gateway as well, appending each choice to the command. The
 * finished command goes to the current system, and the result text decides between a confirmation
 * and an error message; cancelling any dialog returns without running anything.
 */
package com.obtaren.event.destinations.actions;

import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.Destination;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ActionDestinationTest extends XIVListsDialogXModelAction{

	private static final long serialVersionUID = 11L;
	
	// STRINGS
	private static final String DISPLAY_NAME = "Test";

	private static final Logger log = Logger.getLogger(ActionDestinationTest.class);

	public ActionDestinationTest(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionDestinationTest.class.getCanonicalName());
	}
	
	private void testDestination(){
		Vector<IPInterface> ipInterfacesManagements =  StorageFunctions.getIPInterfacesOfType("Management");
		// Each interface contributes its address text, in the order of the returned vector; an
		// empty vector gives an empty choice list.
		String[] managementList = new String[ipInterfacesManagements.size()];
		for (int i=0;i<managementList.length;i++){
			managementList[i]=ipInterfacesManagements.get(i).getIpAddress().toString();
		}
		
		XIVDialogParm parm = new XIVDialogParm();
		parm.setList(managementList);;
		XIVDialog managementIPDialog = new XIVDialog("Test Destination","Select Management IP",2,5, parm);
		managementIPDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		managementIPDialog.setVisible(true);
		// The chosen entry is read back from parm once setVisible returns; a null return string
		// ends the test with no command sent.
		String managementIP = parm.getReturnString();
		if (managementIP == null ){
			return;
		}
		
		String gatewayName = null;

		Destination theDestination = (Destination)this.getElement().getSelectedObjet();

		log.debug("Going to test destination " + theDestination.getName());
		// Every name is passed through addQuoteToName before being appended, so the command starts
		// as dest_test dest=<quoted name> management_ip=<quoted IP>.
		String fullCommand = "dest_test dest=" + StorageUtil.addQuoteToName(theDestination.getName());
		if (managementIP != null){
			fullCommand += " management_ip="+ StorageUtil.addQuoteToName(managementIP);
		}
		
		String selectedType = theDestination.getType();
		if (!selectedType.equals(Constants.CD_TYPES[0])){
			parm = new XIVDialogParm();
			parm.setList(ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SMTP_GATEWAY).toArray());
			XIVDialog selectGatewayDialog = new XIVDialog("Test Destination " + theDestination.getName(), "Select SMTP Gateway to Test", 2, 5, parm);
			selectGatewayDialog.setLocationRelativeTo(getElement());
			selectGatewayDialog.setVisible(true);
			gatewayName = parm.getReturnString();
			if (gatewayName == null){
				return;
			}
			log.debug("... through smtp gateway " + gatewayName);
			fullCommand += " smtpgw=" + StorageUtil.addQuoteToName(gatewayName);

			if (selectedType.equals(Constants.CD_TYPES[2])){
				// The same parm object is refilled for the SMS list, so the SMTP choice already
				// appended is not affected and the second dialog's choice replaces gatewayName.
				parm.setList(ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SMS_GATEWAY).toArray());
				selectGatewayDialog = new XIVDialog("Test Destination " + theDestination.getName(), "Select SMS Gateway to Test", 2, 5, parm);
				selectGatewayDialog.setLocationRelativeTo(getElement());
				selectGatewayDialog.setVisible(true);
				gatewayName = parm.getReturnString();
				if (gatewayName == null){
					return;
				}
				log.debug("... and through sms gateway " + gatewayName);
				fullCommand += " smsgw=" + StorageUtil.addQuoteToName(gatewayName);
			}
		}
		
		log.debug("testing");
		// The command runs against the unique id of the current system.
		ScriptCommandResultObject result = AdministratorCmd.getInstance().launchSetCommand(XIVState.getCurrentSystem().getUniqueId(), "dest_test ", fullCommand);
		String title = "Test Destination " + theDestination.getName();
		// An empty XML message counts as success; any text in it is shown as-is as the failure
		// message.
		if (Util.isEmpty(result.getXMLmsg())){
			MessageDialogs.showMessage("Command executed successfully." + XIVProperties.getInstance().getMessageProperty("DESTINATION_TEST_CONFIRM", theDestination.getName()), title, 2, false); 
		}
		else{ 
			MessageDialogs.showMessage(result.getXMLmsg(), title, false);
		}	
	}

	public void doActionPerformed(ActionEvent e) {
		this.testDestination();
	}

	public boolean isEnabled(){
	    return super.isEnabled() && this.isRowsSelected() && this.isOneRowSelected();
	}
	
	public Image[] getIcons(){		
		return XIVImages.barIconTest;
	}
	
}
