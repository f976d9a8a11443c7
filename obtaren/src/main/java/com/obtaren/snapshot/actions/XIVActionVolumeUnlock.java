/*
 * Action that unlocks the selected volumes through SnapshotsUtil.lockVolume with both flags false.
 * isEnabled first asks whether any selected volume is already unlocked, then whether any is a
 * slave. Each question is split by selection size, so one row gets single-volume reasons and
 * several rows get plural ones.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class XIVActionVolumeUnlock extends XIVVolumeAction {
	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Unlock";
	private static final String ACTION_ID = "VolumeUnlock";
	
	public XIVActionVolumeUnlock(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}
	
	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.lockVolume(getElement(), false, false);
	}
	
	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		else{
			// An empty selection matches none of the size-based branches below and falls through
			// to true.
			ArrayList<XIVAbstractObject> objs = getElement().getSelectedRowObjects();
			if ((objs.size() == 1) && (SnapshotsUtil.isOneVolIsUnlocked(objs))){
				setReasonId(ActionReasons.ReasonIDs.VOL_UNLOCKED);
				return false;
			} else if ((objs.size() > 1) && (SnapshotsUtil.isOneVolIsUnlocked(objs))){
				// With several rows and at least one unlocked, the word is "Some" if any is still
				// locked, otherwise "All". For example, two unlocked volumes give "All", and one
				// locked plus one unlocked gives "Some".
				String quantity = SnapshotsUtil.isOneVolIsLocked(objs) ? "Some" : "All";
				setReasonId(ActionReasons.ReasonIDs.VOL_ALL_UNLOCKED, quantity);
				return false;
			} else if ((objs.size() == 1) && (SnapshotsUtil.isVolSlave((Volume)getElement().getSelectedRowObject(), null))){
			    setReasonId(ActionReasons.ReasonIDs.VOL_IS_SLAVE, "unlocked");
			    return false;
			} else if ((objs.size() > 1) && (SnapshotsUtil.isOneVolIsSlave(objs))){
			    setReasonId(ActionReasons.ReasonIDs.VOL_VOLS_ARE_SLAVES, "unlock");
			    return false;
			}
			else
				return true;
		}
	}
}
