/*
 * Action that maps the selected volumes to a host through SnapshotsUtil.mapVolumesToHost, passing
 * the whole selection, the frame and true. Beyond the inherited checks, isEnabled only requires
 * that hosts or clusters exist.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionVolumeMapSelectedVols extends XIVVolumeAction{
	
	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Map selected volumes";
	private static final String ACTION_ID = "VolumeMapSelectedVols";

	public XIVActionVolumeMapSelectedVols(XIVAbstractInternalFrameWithHierarchicalModelObject frame) {
		super(DISPLAY_NAME, frame, ACTION_ID);
		// Marks the action permanent through the setter, rather than by overriding isPermanent as
		// the CG and snapshot actions do.
		setPermanent(true);
	}

	
	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.mapVolumesToHost(getElement().getSelectedRowObjects(), getElement(), true);
	}
	
	@Override
	public boolean isEnabled(){
		if(!super.isEnabled()){
			return false;
		}
		// Disabled only when both counts are zero; one host and no clusters is enough to enable
		// it.
		if(ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.CLUSTER) == 0 && 
				ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.HOST) == 0){
			setReasonId(ReasonIDs.HOST_NO_HOSTS_AND_CLUSTERS);
			return false;
		}
		return true;
		}
}
