/*
 * Deletes either the selected destination group or the selected destinations. It chooses by
 * whether exactly one row is selected in the groups list, and hands the work to a newly built
 * group or destination delete action. isEnabled also blocks deletion while any selected
 * destination is a member of a configured group, recording the reason with that destination's
 * name.
 */
package com.obtaren.event.destinations.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Destination;
import com.obtaren.common.objects.DestinationGroup;
import com.obtaren.event.destinations.Destinations;
import com.obtaren.stage.action.XIVListsDialogXModelAction;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.List;

public class ActionDestinationsDelete extends XIVListsDialogXModelAction{

    private static final long serialVersionUID = 11L;

    // STRINGS
    private static final String DISPLAY_NAME = "Delete";

    public ActionDestinationsDelete(XIVListsDialogXModel element){
	super(DISPLAY_NAME, element, ActionDestinationsDelete.class.getCanonicalName());
    }

    public void doActionPerformed(ActionEvent e) {
	boolean selectedGroupsRow = this.getElement().getGroupsList().getSelectedRowCount() == 1;
	if(selectedGroupsRow){
	    new ActionDestinationGroupDelete(this.getElement()).actionPerformed(e);
	}
	else{
	    new ActionDestinationDelete(this.getElement()).actionPerformed(e);
	}
    }

    public Image[] getIcons() {		
	return XIVImages.barIconDelete;
    }

    public boolean isEnabled(){
	boolean isEnabled = super.isEnabled()
	&& this.isAllEventsClear("Destinations")
	&& this.isRowsSelected();
	// Each selected object is cast to Destination. The first one found in a group disables the
	// action, sets the reason and stops the scan; for example, selecting A and B where only B is
	// grouped reports B.
	List<Object> selectedDestinations = this.getElement().getSelectedObjects();
	if (true == isEnabled){
	    for(Object dest : selectedDestinations){
		String destinationName = ((Destination)dest).getName();
		if(this.isDestInDestGroups(destinationName)){
		    isEnabled = false;
		    this.setReasonId(ActionReasons.ReasonIDs.DEST_PART_OF_DEST_GROUP, destinationName);
		    break;
		}
	    }
	}
	return isEnabled;
    }

    /**
     * This method iterates over all configured destination groups, and checks if the destination that is to be deleted,
     * is already part of some group. If yes, it returns true.
     * Otherwise it returns false.
     */
    private boolean isDestInDestGroups(String currentDestName){
	// The element must be a Destinations instance for this cast. Every group row is scanned and
	// names are compared with equals, so matching is exact and case-sensitive.
	Destinations destinations = (Destinations)this.getElement();
	int rowCount = destinations.getGroupsXModel().getRowCount();
	for(int i=0; i<rowCount; i++){
	    DestinationGroup group = ((DestinationGroup)destinations.getGroupsXModel().getRow(i));
	    for(String destName : group.getDestinations()){
		if(destName.equals(currentDestName)){
		    return true;
		}
	    }
	}
	return false;
    }

}
