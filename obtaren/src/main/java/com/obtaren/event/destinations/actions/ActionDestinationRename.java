/*
 * Renames the selected destination: it prompts for a new name, rejects one already used by a
 * destination group, then sends the rename command built from the new and old names. The action is
 * enabled only with one row selected and all destination events clear.
 */
package com.obtaren.event.destinations.actions;

import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.Destination;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVListsDialogXModelAction;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class ActionDestinationRename extends XIVListsDialogXModelAction{

	private static final long serialVersionUID = 11L;
	
	// STRINGS
	private static final String DISPLAY_NAME = "Rename";
	
	private static final Logger log = Logger.getLogger(ActionDestinationRename.class);

	public ActionDestinationRename(XIVListsDialogXModel element){
		super(DISPLAY_NAME, element, ActionDestinationRename.class.getCanonicalName());
	}

	private void renameDestination(){
		String selectedName = ((Destination)getElement().getSelectedObjet()).getName();
		String newName;
		newName = StorageFunctions.openRenameDialog(selectedName, ObjectsManager.ObjectType.DESTINATION, false);
		// A null result means the dialog was cancelled, so nothing is checked or sent.
		if (newName == null){
			return;
		}
		// The new name must also be free among destination groups; a clash shows a message and
		// stops before any command runs.
		if (!StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.DESTINATION_GROUP, newName)){
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("DESTINATION_EXIST_AS_DESTINATION_GROUP"), "Define Destination", false);
			return;
		}

		log.debug("Going to rename Destination " + selectedName+ " to " + newName);
		// The new name comes first in the argument order, then the current name.
		String command = StorageFunctions.getDestinationRenameCommand(newName, selectedName);
		StorageFunctions.runSetCommand(getElement(), "dest_rename ", command, "OPERATION_FAILED", "Failed", false);
	}
	
	public void doActionPerformed(ActionEvent e) {
		this.renameDestination();
	}
	
	public boolean isEnabled(){
	    boolean isEnabled = super.isEnabled() && this.isAllEventsClear("Destinations") && this.isOneRowSelected();
	    return isEnabled;
	}
	

}
