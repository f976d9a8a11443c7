/*
 * Toolbar action that lowers the selected gateway's priority by one place through
 * GatewaysUtils.reorderGateways. It is enabled only for one selected row that is not already last,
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
 * The move down gateway action.
 */
public class ActionGatewayMoveDown extends XIVListsDialogXModelAction {

	private static final long serialVersionUID = 11L;

	private static final String DISPLAY_NAME = "Down";
	
	public ActionGatewayMoveDown(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionGatewayMoveDown.class.getCanonicalName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		GatewaysUtils.reorderGateways(getElement(), false);
	}


	/**
	 * @return the icon
	 */
	public Image[] getIcons() {
		return XIVImages.barIconMoveDown;
	}

	
	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isRowsSelected() && isOneRowSelected() && isNotAlreadyLowestPriority() && isAllEventsClear("Gateways");
	}	

	/**
	 * The last table row has the lowest priority. Moving it down would insert past the end of the
	 * list, so the action is disabled and LOWEST_PRIORITY is recorded.
	 */
	private boolean isNotAlreadyLowestPriority() {
		if (getElement().getList().getSelectedRow() == getElement().getXModel().getRowCount()-1) {
			setReasonId(ActionReasons.ReasonIDs.LOWEST_PRIORITY);
			return false;
		}
		
		return true;
	}

}
