/*
 * Action that shows the properties of the selected volume. The constructor marks it permanent and
 * allowed for read-only use. It is enabled only when the inherited checks pass and
 * isOneRowSelected() holds.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionVolumeProperties extends XIVVolumeAction {
	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Properties";
	private static final String ACTION_ID = "VolumeProperties";
	
	public XIVActionVolumeProperties(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
		setPermanent(true);
		setAllowedForReadOnly(true);
	}
	
	@Override
	public void doActionPerformed(ActionEvent e) {
		// The cast expects the single selected row to be a Volume, which is the selection
		// isEnabled requires.
		SnapshotsUtil.showVolumeProperties((Volume)getElement().getSelectedRowObject());
	}
	
	@Override
	public boolean isEnabled() {
		return super.isEnabled() &&  isOneRowSelected();
	}
}
