/*
 * Action that shows the host mappings of the single selected snapshot through
 * SnapshotsUtil.showMappings. It is allowed for read-only users. isEnabled refuses only when the
 * superclass does or when more than one row is selected.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionSnapshotViewVolumeMapping extends XIVSnapshotAction {
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "View Volume Mapping";
    private static final String ACTION_ID = "SnapshotViewVolMapping";
    
    public XIVActionSnapshotViewVolumeMapping(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
        setAllowedForReadOnly(true);
    }
    
    @Override
    public void doActionPerformed(ActionEvent e) {
        // The selected row is cast to Volume, the type these snapshot actions use for snapshots.
        SnapshotsUtil.showMappings((Volume) getElement().getSelectedRowObject());
    }
    
    @Override
    public boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        // Zero selected rows pass this check; only counts above one set the multi-selection
        // reason.
        if (getElement().getSelectedRowCount() > 1) {
            setReasonId(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        }
        return true;
    }
}
