/*
 * Action that shows the properties of one selected snapshot group through
 * SnapshotGroupUtil.showSnapshotGroupProperties.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.SnapshotGroup;
import com.obtaren.snapshot.SnapshotGroupUtil;

import java.awt.event.ActionEvent;

public class XIVActionSnapshotGroupProperties extends XIVSnapshotGroupAction {
	private final static long serialVersionUID = 1L;
	private final static String DISPLAY_NAME = "Properties";
	private final static String ACTION_ID = "SnapshotGroupProperties";

	public XIVActionSnapshotGroupProperties(
			XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotGroupUtil
				.showSnapshotGroupProperties((SnapshotGroup) getElement()
						.getSelectedRowObject());
	}

	@Override
	public boolean isEnabled() {
		// Unlike the other pool and snapshot actions, this isEnabled does not call
		// super.isEnabled(). Its only refusal is selecting more than one row, so an empty
		// selection still counts as enabled.
		if (getElement().getSelectedRowCount() > 1) {
			setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
			return false;
		}
		return true;
	}

	@Override
	public boolean isPermanent() {
		return true;
	}
}
