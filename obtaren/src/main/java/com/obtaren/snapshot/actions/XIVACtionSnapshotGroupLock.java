/*
 * Locks the selected snapshot groups by calling SnapshotGroupUtil.lockSnapshotGroups with true;
 * the unlock action calls the same method with false. isEnabled first rejects the selection when
 * isOneSnapshotGroupLocked returns true for it, then applies the access-control check. isPermanent
 * returns true.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.snapshot.SnapshotGroupUtil;

import java.awt.event.ActionEvent;

public class XIVACtionSnapshotGroupLock extends XIVSnapshotGroupAction
// ====================================================================================================================
{

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Lock";
    private static final String ACTION_ID = "SnapshotGroupLock";

    // ----------------------------------------------------------------------------------------------------------------
    public XIVACtionSnapshotGroupLock(XIVAbstractInternalFrameWithHierarchicalModelObject element)
    // ----------------------------------------------------------------------------------------------------------------
    {
        super(DISPLAY_NAME, element, ACTION_ID);
    }// XIVACtionSnapshotGroupLock

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public void doActionPerformed(ActionEvent e)
    // ----------------------------------------------------------------------------------------------------------------
    {
        // The boolean picks the direction: true here locks, and the same call with false unlocks.
        SnapshotGroupUtil.lockSnapshotGroups(getElement(), true);
    }// doActionPerformed

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isEnabled()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Runs before the permission test, so a selection that is both locked and not permitted
        // reports SNAP_GROUP_ALREADY_LOCKED. The extra "locked" argument fills in the reason;
        // Unlock passes "unlocked" to the same reason id.
        if (SnapshotGroupUtil.isOneSnapshotGroupLocked(getElement().getSelectedRowObjects()))
        {
            setReasonId(ActionReasons.ReasonIDs.SNAP_GROUP_ALREADY_LOCKED, "locked");

            return false;
        }

        // Reached only when the lock-state test returned false for the selected rows.
        if (!SnapshotGroupUtil.areSnapGroupsHaveAccessControl(getElement().getSelectedRowObjects()))
        {
            setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);

            return false;
        }


        // Any number of rows is accepted; there is no multi-selection limit for locking.
        return true;
    }// isEnabled

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isPermanent()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Fixed true, matching the unlock action.
        return true;
    }// isPermanent
}// XIVACtionSnapshotGroupLock
