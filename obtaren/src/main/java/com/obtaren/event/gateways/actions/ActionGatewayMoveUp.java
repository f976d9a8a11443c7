/*
 * Toolbar action that raises the selected gateway's priority by one place through
 * GatewaysUtils.reorderGateways. It is enabled only for one selected row that is not the first,
 * and only while gateway events are clear.
 */
package com.obtaren.event.gateways.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.event.gateways.GatewaysUtils;
import com.obtaren.stage.action.XIVListsDialogXModelAction;

import java.awt.Image;
import java.awt.event.ActionEvent;

/**
 * The move up gateway action.
 */
public class ActionGatewayMoveUp extends XIVListsDialogXModelAction {

	private static final long serialVersionUID = 11L;

	private static final String DISPLAY_NAME = "Up";
	
	public ActionGatewayMoveUp(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionGatewayMoveUp.class.getCanonicalName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		GatewaysUtils.reorderGateways(getElement(), true);
	}


	/**
	 * @return the icon
	 */
	public Image[] getIcons() {
		return XIVImages.barIconMoveUp;
	}

	
	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isRowsSelected() && isOneRowSelected() && isNotAlreadyHighestPriority() && isAllEventsClear("Gateways");
	}	

	/**
	 * Row 0 has the highest priority. Moving it up would make the reorder remove index -1, so the
	 * action is disabled and HIGHEST_PRIORITY is recorded.
	 */
	private boolean isNotAlreadyHighestPriority() {
		if (getElement().getList().getSelectedRow() == 0) {
			setReasonId(ActionReasons.ReasonIDs.HIGHEST_PRIORITY);
			return false;
		}
		
		return true;
	}

}
