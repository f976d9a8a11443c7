/*
 * Action that shows the mappings of the single selected volume through SnapshotsUtil.showMappings.
 * It is allowed for read-only use, reports itself permanent, and is disabled with the
 * multi-selection reason when more than one row is selected.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionVolumeViewVolMapping extends XIVVolumeAction {
	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "View Volume Mapping";
	private static final String ACTION_ID = "VolumeViewVolMapping";
	
	public XIVActionVolumeViewVolMapping(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
		setAllowedForReadOnly(true);
	}
	
	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.showMappings((Volume)getElement().getSelectedRowObject());
	}
	
	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		else if (getElement().getSelectedRowCount() > 1){
			setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
			return false;
		}
		else
			return true;
	}
	
	@Override
    public boolean isPermanent(){
    	// Hard-coded true, so this action stays permanent whatever setPermanent may have recorded.
    	return true;
	}
}
