/*
 * Enables and runs renaming of one selected consistency group by delegating to
 * SnapshotsUtil.rename with object type CG and the element. The only gate beyond the superclass is
 * rejecting a multi-row selection.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionCGRename extends XIVConsistencyGroupAction {

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Rename";
    private static final String ACTION_ID = "ConsistencyGroupRename";

    public XIVActionCGRename(final XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }

    @Override
    public void doActionPerformed(final ActionEvent actionEvent) {
        // ObjectType.CG tells the shared rename helper what kind of object the selected row holds.
        SnapshotsUtil.rename(ObjectsManager.ObjectType.CG, getElement(), true);
    }

    @Override
    public boolean isEnabled() {
        // Make sure super conditions are also met
        if (!super.isEnabled()) {
            return false;
        } else if (getElement().getSelectedRowCount() > 1) {
            setReasonId(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        }

        return true;
    }

}
