/*
 * Menu action that passes the rows selected in the volume frame to SnapshotsUtil.mapVolumesToHost
 * with a false flag. It is enabled only when the inherited checks pass and at least one host or
 * cluster exists.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionVolumeMapSelectedVolsManual extends XIVVolumeAction {
	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Map selected volumes (manually)";
	private static final String ACTION_ID = "VolumeMapSelectedVolsManual";
	
	public XIVActionVolumeMapSelectedVolsManual(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}
	
	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.mapVolumesToHost(getElement().getSelectedRowObjects(), getElement(), false);
	}
	
	@Override
	public boolean isEnabled() {
		// Disabled only when both the cluster count and the host count are zero. A single host or
		// a single cluster is enough to enable it. The reason id is set before returning false so
		// the disabled state has an explanation.
		if (!super.isEnabled())
			return false;
		else if ((ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.CLUSTER) == 0) && 
				(ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.HOST) == 0)) {
			setReasonId(ActionReasons.ReasonIDs.HOST_NO_HOSTS_AND_CLUSTERS);
			return false;
		}
		return true;
	}
}
