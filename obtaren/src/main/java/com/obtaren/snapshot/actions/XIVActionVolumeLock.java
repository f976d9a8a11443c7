/*
 * Action that locks the selected volumes through SnapshotsUtil.lockVolume. isEnabled treats single
 * and multiple selections separately. A lone locked volume or lone slave gets a singular reason. A
 * multi-selection with any locked volume or any slave gets a plural reason.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class XIVActionVolumeLock extends XIVVolumeAction{

	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Lock";
	private static final String ACTION_ID = "VolumeLock";

	public XIVActionVolumeLock(
			XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.lockVolume(getElement(), true, false);
	}
	
	@Override
	public boolean isEnabled() {
		if(!super.isEnabled()){
			return false;
		}
        
        ArrayList<XIVAbstractObject> objs = getElement().getSelectedRowObjects();
        if (objs.size() == 1 && SnapshotsUtil.isOneVolIsLocked(objs)) {
            setReasonId(ReasonIDs.VOL_LOCKED);
            return false;
        }
        // With several rows, the reason reads "All" when every volume is locked and "Some"
        // otherwise; for example, 3 selected with 1 locked gives "Some".
        if (objs.size() > 1 && SnapshotsUtil.isOneVolIsLocked(objs)) {
            String quantity = SnapshotsUtil.areAllVolsLocked(objs) ? "All" : "Some";
            setReasonId(ReasonIDs.VOL_ALL_LOCKED, quantity);
            return false;
        }
        // Locked checks come before slave checks, so a locked slave volume reports the locked
        // reason.
        if (objs.size() == 1 && SnapshotsUtil.isVolSlave((Volume)getElement().getSelectedRowObject(), null)) {
            setReasonId(ReasonIDs.VOL_IS_SLAVE, "locked");
            return false;
        }
        if (objs.size() > 1 && SnapshotsUtil.isOneVolIsSlave(objs)) {
            setReasonId(ReasonIDs.VOL_VOLS_ARE_SLAVES, "lock");
            return false;
        }
		
		return true;
	}		

}
