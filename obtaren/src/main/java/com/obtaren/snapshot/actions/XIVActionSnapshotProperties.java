/*
 * Properties action that shows the single selected snapshot through
 * SnapshotsUtil.showSnapshotProperties, enabled only when the superclass allows it and
 * isOneRowSelected holds.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionSnapshotProperties extends XIVSnapshotAction {
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "Properties";
    private static final String ACTION_ID = "SnapshotProperties";
    
    public XIVActionSnapshotProperties(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
        // Read-only users may open properties as well, and the action is marked permanent.
        setAllowedForReadOnly(true);
        setPermanent(true);
    }
    
    @Override
    public void doActionPerformed(ActionEvent e) {
        SnapshotsUtil.showSnapshotProperties((Volume) getElement().getSelectedRowObject());
    }

    @Override
    public boolean isEnabled() {
        // Unlike the sibling actions, no reason ID is set here when the row check fails.
        return super.isEnabled() && isOneRowSelected();
    }

}
