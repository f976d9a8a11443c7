/*
 * Resize action for one selected snapshot, opening SnapshotsUtil.resizeVolume on it. isEnabled is
 * a chain of guards, each of which sets a reason and returns false. In order they cover superclass
 * state, multi-selection, VolResizeUp feature support, an async mirror, a locked snapshot, any
 * data migration, a non-operational mirror and a mirror that is not local. The mirror is looked up
 * once and shared by three of the checks.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.FeatureSupport;
import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionSnapshotResize extends XIVSnapshotAction {
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "Resize";
    private static final String ACTION_ID = "SnapshotResize";
    
    public XIVActionSnapshotResize(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }
    
    @Override
    public void doActionPerformed(ActionEvent e) {
        SnapshotsUtil.resizeVolume((Volume) getElement().getSelectedRowObject());
    }    
 
    @Override
    public boolean isEnabled() {
    	if (!super.isEnabled()) {
            return false;
        }
        if (getElement().getSelectedRowCount() > 1) {
            setReasonId(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        }
        // Feature support is checked before any per-snapshot lookup, so an unsupported system
        // reports the version reason whatever the snapshot's state.
        boolean supported = FeatureSupport.Feature.VolResizeUp.isSupported();
        if (!supported) {
            setReasonId(ReasonIDs.NOT_SUPPORTED_FOR_VERSION, "Resize");
            return false;
        }
        // Null when the snapshot has no mirror; each later use of snapsMirror tests for null
        // first, so an unmirrored snapshot skips all three mirror checks.
        Mirror snapsMirror = SnapshotsUtil.getVolumeMirror((Volume) getElement().getSelectedRowObject());
        // The sync type is matched by its display text "Async", so a change to that text changes
        // this check.
        if (snapsMirror != null && snapsMirror.getSyncType().getDisplayName().equals("Async")) {
                setReasonId(ReasonIDs.SNAP_HAS_ASYNC_MIRROR);
                return false;
        }
        if (((Volume) getElement().getSelectedRowObject()).isLocked()) {
            setReasonId(ReasonIDs.SNAP_LOCKED);
            return false;
        }
        if (SnapshotsUtil.isVolHasDM((Volume) getElement().getSelectedRowObject())) {
            setReasonId(ReasonIDs.SNAP_HAS_DM);
            return false;
        }
        // Order decides the reason shown: a mirror that is both non-operational and not local
        // reports the non-operational reason.
        if (snapsMirror != null && !snapsMirror.isOperational()) {
            setReasonId(ReasonIDs.SNAP_HAS_NOT_OPERATIONAL_MIRROR);
            return false;
        }
        if (snapsMirror != null && !snapsMirror.isLocalType()) {
            setReasonId(ReasonIDs.SNAP_IS_SLAVE);
            return false;
        }
        return true;
    }
     
 
}
