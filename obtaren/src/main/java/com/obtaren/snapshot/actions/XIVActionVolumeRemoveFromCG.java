/*
 * Action that removes volumes from their consistency group. It calls the plural SnapshotsUtil
 * method with the selection when more than one row is selected, and the singular one with just the
 * frame otherwise. It is disabled when any selected volume is not in a group.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;
import java.util.List;

public class XIVActionVolumeRemoveFromCG extends XIVVolumeAction {
	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Remove From Consistency Group";
	private static final String ACTION_ID = "VolumeRemoveFromCG";
	
	public XIVActionVolumeRemoveFromCG(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}
	
	@Override
	public void doActionPerformed(ActionEvent e) {
		// The plural call gets the selected objects explicitly; the singular call is given only
		// the frame.
		if (getElement().getSelectedRowCount() > 1)
			SnapshotsUtil.removeVolumesFromCG(getElement(), getElement().getSelectedRowObjects());
		else
			SnapshotsUtil.removeVolumeFromCG(getElement());
	}
	
	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		else
			return isActionEnabled(getElement().getSelectedRowObjects());
	}
	
	@Override
	public boolean isPermanent() {
		return true;
	}
	
	/**
	 * Public so the check can run on any list: if any volume in it has no consistency group,
	 * stores the singular reason for a one-element list or the plural reason otherwise, then
	 * returns false.
	 */
	public boolean isActionEnabled(List<XIVAbstractObject> theMirrors)
    {
        if (SnapshotsUtil.isOneVolHasNoCG(theMirrors))
        {
        	setReasonId(theMirrors.size() == 1 ? ActionReasons.ReasonIDs.VOL_ISNT_IN_CG_SINGLE : ActionReasons.ReasonIDs.VOL_ISNT_IN_CG);
        	return false;
        }
        return true;
    }
}
