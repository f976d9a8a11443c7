/*
 * Overwrites a single selected snapshot group through SnapshotGroupUtil.overwriteSnapshotGroup,
 * passing the owning frame. isEnabled rejects selections of more than one row, then applies the
 * access-control check. The first failure sets its reason id and returns false.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.snapshot.SnapshotGroupUtil;

import java.awt.event.ActionEvent;

public class XIVACtionSnapshotGroupOverwrite extends XIVSnapshotGroupAction
// ====================================================================================================================
{

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Overwrite";
    private static final String ACTION_ID = "SnapshotGroupOverwrite";

    // ----------------------------------------------------------------------------------------------------------------
    public XIVACtionSnapshotGroupOverwrite(XIVAbstractInternalFrameWithHierarchicalModelObject element)
    // ----------------------------------------------------------------------------------------------------------------
    {
        super(DISPLAY_NAME, element, ACTION_ID);
    }// XIVACtionSnapshotGroupOverwrite

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public void doActionPerformed(ActionEvent e)
    // ----------------------------------------------------------------------------------------------------------------
    {
        // The frame, not a group, is passed; the one-row limit is enforced only by isEnabled.
        SnapshotGroupUtil.overwriteSnapshotGroup(getElement());
    }// doActionPerformed

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isEnabled()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Selections of two or more rows are rejected with MULTI_SELECTION_NOT_SUPPORTED; a count
        // of 0 or 1 passes.
        if (getElement().getSelectedRowCount() > 1)
        {
            setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);

            return false;
        }

        // Checked after the row count, so a multi-row selection reports the multi-selection reason
        // even when it is also not permitted.
        if (!SnapshotGroupUtil.areSnapGroupsHaveAccessControl(getElement().getSelectedRowObjects()))
        {
            setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);

            return false;
        }


        // No volume-limit test here, unlike duplicate, because the call makes no new volume count
        // check.
        return true;
    }// isEnabled


}// XIVACtionSnapshotGroupOverwrite
