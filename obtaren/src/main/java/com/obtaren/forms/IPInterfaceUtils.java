/*
 * Static helpers behind the IP interface actions: connection checks, delete, edit, rename and a
 * properties window. Connection checks scan the TARGET_CONNECTIVITY objects held by ObjectsManager
 * and match each one's local IP against the interface name. Single delete and rename build a CLI
 * command string and run it through StorageFunctions.runSetCommand. Multiple delete hands a list
 * of names to MultipleCommandsUtil along with a caller that receives its callbacks. Edit and
 * properties open dialogs and set XIVPortal's modal-dialog flag before setVisible and clear it
 * afterwards, relying on setVisible blocking until the dialog closes.
 */
package com.obtaren.forms;

import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.TargetConnectivity;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.dialogs.ports.CreateIPInterface;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class IPInterfaceUtils {
	
	private static final Logger	log	= Logger.getLogger(IPInterfaceUtils.class);

	/**
	 * Scans every TARGET_CONNECTIVITY object and returns true at the first one whose local IP
	 * equals the interface name exactly (case-sensitive equals). If there are no connectivity
	 * objects, it returns false.
	 */
	public static boolean isIPInterfaceHasConnection(IPInterface ipi) {

		for (XIVAbstractObject oneTargetConnectivity : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.TARGET_CONNECTIVITY)) {
		
			// The cast requires every object stored under TARGET_CONNECTIVITY to be a
			// TargetConnectivity.
			TargetConnectivity targetConnectivity = (TargetConnectivity) oneTargetConnectivity;
			if (targetConnectivity.getLocalIP().equals(ipi.getName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns true only when no element has a connection, stopping at the first one that does. An
	 * empty collection yields true, and each element must be an IPInterface or the cast throws.
	 */
	public static boolean isNoIPInterfaceHasConnection(Collection<XIVAbstractObject> IpIs){
		
		for (XIVAbstractObject ipi : IpIs){
			if (isIPInterfaceHasConnection((IPInterface) ipi)){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Deletes an IP Interface after the user confirms.
	 * @param refComponent
	 */
	public static void deleteIPInterface(final IPInterface ipi, Component refComponent){
		// The trimmed name feeds both the confirmation text and the command, so stray whitespace
		// never reaches the CLI.
		String selectedIPInterface = ipi.getName().toString().trim();
		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_DELETE", selectedIPInterface),"Delete IP Interface")){
			return;
		}
		// The name goes through StorageUtil.addQuoteToName before being appended after
		// "ipinterface=".
		String fullCommand = "ipinterface_delete " + "ipinterface=" + StorageUtil.addQuoteToName(selectedIPInterface);
		log.debug("Going to delete ip interface " + selectedIPInterface);
		StorageFunctions.runSetCommand(refComponent, "ipinterface_delete ", fullCommand);
		// No result from runSetCommand is read, so the poller is asked to refresh whether or not
		// the delete succeeded.
		ChangesPoller.getInstance().notifyChangesGetNeeded();

	}
	
	public static void deleteMultipleIPInterfaces(ArrayList<XIVAbstractObject> selectedIPIs, Component refComponent, MultipleCommandUserInterface caller) {
		
	    // One confirmation covers the whole batch; no per-item prompt follows.
	    String message = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_DELETE_MULTIPLE");
	    if (!MessageDialogs.confirmMessage(message, "Delete Multiple IP Interfaces")) { return; }
		
		// Change freezing is turned on for the current system before the batch is queued, and this
		// method does not turn it back off.
		XIVState.getCurrentSystem().setFreezeChanges(true);
		
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
		for (Object selectedObj : selectedIPIs){
			IPInterface ipi = (IPInterface)selectedObj;
			// Each selected object is cast to IPInterface, and its trimmed name is paired with the
			// label "IP Interface" for the batch.
			names.add(new SingleCommandChangingData(ipi.getName().trim(), "IP Interface"));
		}
		
		// The command prefix and parameter name are passed separately, so the utility builds one
		// command per entry in names. Per-command results go to caller rather than being handled
		// here.
		MultipleCommandsUtil.runMultipleCommand("ipinterface_delete ", "ipinterface=", names, refComponent, "ipinterface_delete ", "Failed to delete", "Deleting", true, caller);		
		
	}
	
	/**
	 * Edit an IP Interface.
	 */
	public static void editIPInterface(final IPInterface theIPInterface){	    
	    // Passing the existing interface opens CreateIPInterface in edit mode for that object.
	    final XIVDialogFrame newIPInterfaceDialog = new CreateIPInterface(theIPInterface);
	    newIPInterfaceDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		// Mark a modal dialog as opened while the dialog is shown
        XIVPortal.setModalDialogIsOpened(true);
	    newIPInterfaceDialog.setVisible(true);
	    XIVPortal.setModalDialogIsOpened(false);
		// The refresh request runs after the dialog closes, whether the user saved or cancelled.
		ChangesPoller.getInstance().notifyChangesGetNeeded();
		
    }	
		
	public static void renameIPInterface(final IPInterface theIPInterface, Component refComponent){
		String selectedIPInterface = theIPInterface.getName();
		String newName =  StorageFunctions.openRenameDialog(selectedIPInterface, ObjectsManager.ObjectType.IP_INTERFACE, false);
		// Null from the rename dialog means the user cancelled, so no command is sent.
		if (newName == null) {
			return;
		}
		log.debug("Going to rename ip interface " + selectedIPInterface + " to " + newName);
		String command = StorageFunctions.getIPInterfaceRenameCommand(newName,selectedIPInterface);
		// Failures report with the "OPERATION_FAILED" message key and the title "Failed". Unlike
		// delete and edit, this path does not notify ChangesPoller.
		StorageFunctions.runSetCommand(refComponent,"ipinterface_rename ", command,"OPERATION_FAILED","Failed", true);
	}
	
	/**
	 * Show properties dialog for the given IP Interface.
	 */
	public static void showIPInterfaceProperties(final IPInterface theIPInterface){
		String selectedName = theIPInterface.getName();
		// toString is called on type, address, netmask, gateway and MTU, so each of these must be
		// non-null or a NullPointerException is thrown.
		String selectedType = theIPInterface.getType().toString();
		String selectedAddress = theIPInterface.getIpAddress().toString();
		String selectedNetmask = theIPInterface.getNetmask().toString();
		String selectedGateway = theIPInterface.getGateway().toString();
		String selectedMTU = theIPInterface.getMtu().toString();
		String selectedModule = theIPInterface.getModule();
		String selectedPorts = theIPInterface.getPorts();
		
		// Eight label/value rows reuse the table's header text as labels. The table's Index column
		// has no row here.
		String[][] ipInterafaceProperties = new String[8][2];
		ipInterafaceProperties[0][0] = IPInterfaceTable.IPInterfaceTableColumns.NAME.getColumnName();
		ipInterafaceProperties[0][1] = selectedName;
		ipInterafaceProperties[1][0] = IPInterfaceTable.IPInterfaceTableColumns.TYPE.getColumnName();
		ipInterafaceProperties[1][1] = selectedType;
		ipInterafaceProperties[2][0] = IPInterfaceTable.IPInterfaceTableColumns.ADDRESS.getColumnName();
		ipInterafaceProperties[2][1] = selectedAddress; 
		ipInterafaceProperties[3][0] = IPInterfaceTable.IPInterfaceTableColumns.NETMASK.getColumnName();
		ipInterafaceProperties[3][1] = selectedNetmask; 
		ipInterafaceProperties[4][0] = IPInterfaceTable.IPInterfaceTableColumns.GATEWAY.getColumnName();
		ipInterafaceProperties[4][1] = selectedGateway;
		ipInterafaceProperties[5][0] = IPInterfaceTable.IPInterfaceTableColumns.MTU.getColumnName();
		ipInterafaceProperties[5][1] = selectedMTU;
		ipInterafaceProperties[6][0] = IPInterfaceTable.IPInterfaceTableColumns.MODULE.getColumnName();
		ipInterafaceProperties[6][1] = selectedModule;
		ipInterafaceProperties[7][0] = IPInterfaceTable.IPInterfaceTableColumns.PORTS.getColumnName();
		ipInterafaceProperties[7][1] = selectedPorts;

		XIVPropertyWindow pDialog = new XIVPropertyWindow(ipInterafaceProperties);
        pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        XIVPortal.setModalDialogIsOpened(true);
	    pDialog.setVisible(true);	
	    XIVPortal.setModalDialogIsOpened(false);
	}

	 
}
