/*
 * Reuses the creation dialog for editing by opening it pre-filled with the selected support
 * center's name, address, port and priority. The list is refreshed afterwards. The action is
 * enabled for tech users with exactly one row selected.
 */
package com.obtaren.dialogs.supportCenter.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.SupportCenter;
import com.obtaren.dialogs.supportCenter.CreateSupportCenter;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionSupportCenterEdit extends XIVListsDialogXModelAction {
	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Edit Support Center";
	
	@Override
	public Image[] getIcons() {
		return XIVImages.barIconEdit;
	}
	
	public ActionSupportCenterEdit(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionSupportCenterEdit.class.getCanonicalName());
	}
	
	@Override
	public void doActionPerformed(ActionEvent e) {
		updateSupportCenter();
		getElement().getChangesAndRefreshTable();
	}
	
	private void updateSupportCenter() {
		// Relies on isEnabled guaranteeing exactly one selected row, so the single selected object
		// is a SupportCenter.
		SupportCenter theSupportCenter = (SupportCenter) getElement().getSelectedObjet();
		String address = theSupportCenter.getAddress();
		// Port and priority are held as strings and parsed here. A non-numeric value makes
		// Integer.parseInt throw NumberFormatException, and the dialog does not open.
		int port = Integer.parseInt(theSupportCenter.getPort());
		int priority = Integer.parseInt(theSupportCenter.getPriority());
		String selectedName = theSupportCenter.getName();

		CreateSupportCenter newSupportCenterDialog = new CreateSupportCenter(selectedName, address,port, priority);
		newSupportCenterDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		newSupportCenterDialog.setVisible( true );
	}
	
	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isTech() && isRowsSelected() && isOneRowSelected();
	}
}
