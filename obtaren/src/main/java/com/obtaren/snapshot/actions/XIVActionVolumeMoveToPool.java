/*
 * Action that moves volumes to another pool. It uses the plural SnapshotsUtil call when more than
 * one row is selected and the singular one otherwise; both receive only the frame. It is disabled
 * when any selected volume is in a consistency group, or when the pool count is exactly 1.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionVolumeMoveToPool extends XIVVolumeAction {
	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Move to Pool";
	private static final String ACTION_ID = "VolumeMoveToPool";
	
	public XIVActionVolumeMoveToPool(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}
	
	@Override
	public void doActionPerformed(ActionEvent e) {
		if (getElement().getSelectedRowCount() > 1)
			SnapshotsUtil.moveVolumesToPool(getElement());
		else
			SnapshotsUtil.moveVolumeToPool(getElement());
	}
	
	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		else if (SnapshotsUtil.isOneVolHasCG(getElement().getSelectedRowObjects())){
			setReasonId(ActionReasons.ReasonIDs.VOL_IN_CG_WITH_ACTION, "moved");
        	return false;
		}
        else if (ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.POOL) == 1){
        	setReasonId(ActionReasons.ReasonIDs.VOL_NO_MORE_THAN_ONE_POOL);
        	return false;
        }
		return true;
	}
}
