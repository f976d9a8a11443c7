/*
 * Shows a popup menu offering two add actions, one for destinations and one for destination
 * groups, both bound to the same list dialog. The menu is rebuilt on each invocation, so its
 * actions always use the current element, and is shown at a fixed position inside the dialog. The
 * action is enabled while all destination events are clear.
 */
package com.obtaren.event.destinations.actions;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusObject;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVListsDialogXModelAction;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class ActionDestinationsShowAddMenu extends XIVListsDialogXModelAction {

    private static final long serialVersionUID = 11L;

    // STRINGS
    private static final String DISPLAY_NAME = "Add";

    public ActionDestinationsShowAddMenu(XIVListsDialogXModel element){
	super(DISPLAY_NAME, element, ActionDestinationsShowAddMenu.class.getCanonicalName());
    }

    private XIVPopUpMenusObject getAddMenu(){
	List<XIVAction<?>> addActions = new ArrayList<XIVAction<?>>();
	addActions.add(new ActionDestinationAdd(this.getElement()));
	addActions.add(new ActionDestinationGroupAdd(this.getElement()));
	return new XIVPopUpMenusDynamicObject(addActions, null);
    }

    public void doActionPerformed(ActionEvent e) {
	XIVPopUpMenusObject addMenu = this.getAddMenu();
	// The menu gets a fixed width of 1024 and the layout's minimum window height.
	addMenu.setRootComponentSize(1024,
	    XIVLayout.winMinHeight);
	// The popup appears at a fixed x of 515, and its y is the title height plus 134 (30 + 73 +
	// 31).
	addMenu.show(this.getElement(), 515,
	    XIVLayout.winTitleHeight + 30 + 73 + 31,
	    true);
    }

    public Image[] getIcons() {		
	return XIVImages.barIconAdd;
    }

    public boolean isEnabled(){
	return super.isEnabled() && this.isAllEventsClear("Destinations");
    }
}
