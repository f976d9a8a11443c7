/*
 * Edits either the selected destination group or the selected destination. When exactly one row is
 * selected in the groups list it forwards the event to a new group edit action, otherwise to a new
 * destination edit action. It is enabled only when all destination events are clear and
 * isOneRowSelectedIncludongGroups holds.
 */
package com.obtaren.event.destinations.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.stage.action.XIVListsDialogXModelAction;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionDestinationsEdit extends XIVListsDialogXModelAction {

	private static final long serialVersionUID = 11L;

	// STRINGS
	private static final String DISPLAY_NAME = "Edit";

	public ActionDestinationsEdit(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionDestinationsEdit.class.getCanonicalName());
	}

	public void doActionPerformed(ActionEvent e) {
		boolean selectedGroupsRow = this.getElement().getGroupsList().getSelectedRowCount() == 1;
		if(selectedGroupsRow){
			new ActionDestinationGroupEdit(this.getElement()).actionPerformed(e);
		}
		else{
			new ActionDestinationEdit(this.getElement()).actionPerformed(e);
		}
	}

	public Image[] getIcons(){		
		return XIVImages.barIconEdit;
	}

	public boolean isEnabled(){
		boolean isEnabled = super.isEnabled()
		&& this.isAllEventsClear("Destinations")
		&& this.isOneRowSelectedIncludongGroups();
		return isEnabled;
	}

}
