/*
 * Deletes the selected snapshot groups through SnapshotGroupUtil.deleteSnapshotGroups, passing the
 * owning frame. isEnabled runs two checks in a fixed order, mapped volumes first and then access
 * control, and stops at the first that fails, so only that check sets the reason id. isPermanent
 * returns true.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.snapshot.SnapshotGroupUtil;

import java.awt.event.ActionEvent;

public class XIVACtionSnapshotGroupDelete extends XIVSnapshotGroupAction
// ====================================================================================================================
{

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Delete";
    private static final String ACTION_ID = "SnapshotGroupDelete";

    // ----------------------------------------------------------------------------------------------------------------
    public XIVACtionSnapshotGroupDelete(XIVAbstractInternalFrameWithHierarchicalModelObject element)
    // ----------------------------------------------------------------------------------------------------------------
    {
        super(DISPLAY_NAME, element, ACTION_ID);
    }// XIVACtionSnapshotGroupDelete

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public void doActionPerformed(ActionEvent e)
    // ----------------------------------------------------------------------------------------------------------------
    {
        // No confirmation or selection test is made here; the action body relies on the enabling
        // checks having passed.
        SnapshotGroupUtil.deleteSnapshotGroups(getElement());
    }// doActionPerformed

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isEnabled()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Unlike the access check below, this test is not negated: true means blocked. A selection
        // that both has mapped volumes and lacks access control reports
        // SNAP_GROUPS_HAVE_MAPPED_VOLS, because this check runs first.
        if (SnapshotGroupUtil.areSnapGroupsHaveMappedVols(getElement().getSelectedRowObjects()))
        {
            setReasonId(ActionReasons.ReasonIDs.SNAP_GROUPS_HAVE_MAPPED_VOLS);

            return false;
        }

        // Reached only when the mapped-volume test returned false for the same selected rows.
        if (!SnapshotGroupUtil.areSnapGroupsHaveAccessControl(getElement().getSelectedRowObjects()))
        {
            setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);

            return false;
        }


        // Both checks passed; any number of selected rows is accepted.
        return true;
    }// isEnabled


    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isPermanent()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Fixed true, as in Duplicate, Lock, Unlock and the other actions in this document that
        // override it.
        return true;
    }// isPermanent
}// XIVACtionSnapshotGroupDelete
