/*
 * Restore action that restores the single selected snapshot via SnapshotsUtil.restoreSnapshot,
 * passing false and the owning frame. isEnabled adds one rule to the superclass: more than one
 * selected row disables it with the multi-selection reason.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionSnapshotRestore extends XIVSnapshotAction {
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "Restore";
    private static final String ACTION_ID = "SnapshotRestore";
    
    public XIVActionSnapshotRestore(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }
    
    @Override
    public void doActionPerformed(ActionEvent e) {
        // The cast takes the one object from getSelectedRowObject; isEnabled has already refused
        // selections of more than one row.
        SnapshotsUtil.restoreSnapshot((Volume) getElement().getSelectedRowObject(), false, getElement());
    }
    
    @Override
    public boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        // A count of zero passes this check; only counts above one are rejected.
        if (getElement().getSelectedRowCount() > 1) {
            setReasonId(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        }
        return true;
    }
}
