/*
 * Action that builds a new consistency group from the volumes selected in the frame via
 * SnapshotsUtil.addVolumeToNewCG. isEnabled checks, in order, the inherited rules, the system-wide
 * CG limit, the per-CG volume limit, existing CG membership and an unsynchronized DM. The first
 * failing check sets its reason id and disables the action, so later checks are skipped.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.Volume;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;

public class XIVActionVolumeCreateCGWithSelectedVols extends XIVVolumeAction {

	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Create a Consistency Group With Selected Volumes";
	private static final String ACTION_ID = "VolumeCreateCGWithSelectedVols";

	public XIVActionVolumeCreateCGWithSelectedVols(
			XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);

	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.addVolumeToNewCG(getElement());
	}

	@Override
	public boolean isEnabled() {
		if (!super.isEnabled()) {
			return false;
		}
		
		// The new group counts as one more CG. With a limit of 10 and 10 existing groups, 11 > 10
		// disables the action, while 9 existing gives 10, which passes.
		if (ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.CG) + 1  > XIVState.getCurrentSystemDefs().getMaxCGs()) {
			setReasonId(ReasonIDs.MAX_OBJECTS_REACHED , "consistency groups" , XIVState.getCurrentSystemDefs().getMaxCGs() + "");
			return false;
		}
		
		if(getElement().getSelectedRowObjects().size() > XIVState.getCurrentSystemDefs().getMaxVolsInCG()){
            setReasonId(ReasonIDs.CG_MAX_VOLS, XIVState.getCurrentSystemDefs().getMaxVolsInCG() + "");
            return false;
        }
		
		if(SnapshotsUtil.isOneVolHasCG(getElement().getSelectedRowObjects())){
			setReasonId(ReasonIDs.VOL_ALREADY_PART_OF_CG);
			return false;		
		}
		
		// Only the object returned by getSelectedRowObject is tested here, not the whole selection
		// list.
		if(SnapshotsUtil.isVolHasUnsyncDM((Volume)getElement().getSelectedRowObject())){
			setReasonId(ReasonIDs.VOL_HAS_UNSYNC_DM_CG);
            return false;
		}
		
		return true;
	}
	
    @Override
    public boolean isPermanent(){
    	return true;
    }

}
