/*
 * Action that renames a volume by calling SnapshotsUtil.rename with the VOLUME type, the frame and
 * a true flag. It is enabled only when the inherited checks pass and at most one row is selected.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionVolumeRename extends XIVVolumeAction {
	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Rename";
	private static final String ACTION_ID = "VolumeRename";
	
	public XIVActionVolumeRename(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}
	
	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.rename(ObjectsManager.ObjectType.VOLUME, getElement(), true);
	}
	
	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		else if (getElement().getSelectedRowCount() > 1){
			// With two or more rows selected, the multi-selection reason is recorded before
			// disabling.
			setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
			return false;
		}
		else
			return true;
	}
}
