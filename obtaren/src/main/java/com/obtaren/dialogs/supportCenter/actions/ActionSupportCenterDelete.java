/*
 * Deletes the selected support centers after a single confirmation. It issues one
 * support_center_delete command per object while system change handling is frozen, then refreshes
 * the list. The action is enabled for tech users with at least one row selected.
 */
package com.obtaren.dialogs.supportCenter.actions;

import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.SupportCenter;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.state.XIVState;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.List;

import org.apache.log4j.Logger;

public class ActionSupportCenterDelete extends XIVListsDialogXModelAction {
	private static final Logger log = Logger.getLogger(ActionSupportCenterDelete.class);
	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Delete Support Center";

	public ActionSupportCenterDelete(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionSupportCenterDelete.class.getCanonicalName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		deleteSupportCenters();
		getElement().getChangesAndRefreshTable();
	}

	private void deleteSupportCenters() {
		List<Object> selectedSupportCenters = getElement().getSelectedObjects();
		String fullCommand = "";
		String message = "";
		// The first selected name is read before the size check and is used only in the
		// single-item confirmation text. This relies on isEnabled requiring a selection, because
		// get(0) on an empty list would throw.
		String supportCenterName = ((SupportCenter) selectedSupportCenters.get(0)).getName();

		// One selection gets a message naming the support center; two or more get a generic
		// message with no names.
		if (selectedSupportCenters.size() == 1) {
			message = XIVProperties.getInstance().getMessageProperty("SUPPORT_CENTER_DELETE_1", supportCenterName);

		} else {
			message = XIVProperties.getInstance().getMessageProperty("SUPPORT_CENTER_DELETE_MANY");
		}

		boolean answer = MessageDialogs.confirmMessage(message, "Delete support center", false);
		if (!answer) {
			return;
		}

		log.debug("deleting");
		// Changes stay frozen for the whole loop. They are unfrozen after it, whether the loop
		// finishes or stops early at a failed command.
		XIVState.getCurrentSystem().setFreezeChanges(true);
		for (Object oneSupportCenter : selectedSupportCenters) {
			supportCenterName = ((SupportCenter) oneSupportCenter).getName();

			log.debug("Going to delete support center " + supportCenterName);

			// Each name goes through StorageUtil.addQuoteToName before it is placed after
			// support_center=.
			fullCommand = "support_center_delete support_center="
					+ StorageUtil.addQuoteToName(supportCenterName);
			// isLast compares the current object with the list's last element and is passed as the
			// final flag to runSetCommand, so only the last command in the batch carries true.
			boolean isLast = selectedSupportCenters.get(selectedSupportCenters.size() - 1).equals(oneSupportCenter);
			// A false result stops the loop, so support centers after the first failure are not
			// attempted.
			if (!StorageFunctions.runSetCommand(getElement(), "support_center_delete ",
					fullCommand, false, isLast)) {
				break;
			}
		}

		XIVState.getCurrentSystem().setFreezeChanges(false);
	}

	@Override
	public Image[] getIcons() {
		return XIVImages.barIconDelete;
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isTech() && isRowsSelected();
	}
}
