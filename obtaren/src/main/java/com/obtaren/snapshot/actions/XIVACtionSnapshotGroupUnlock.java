/*
 * Unlocks the selected snapshot groups by calling SnapshotGroupUtil.lockSnapshotGroups with false;
 * the lock action uses true. isEnabled first rejects the selection when isOneSnapshotGroupUnlocked
 * returns true for it, then applies the access-control check. isPermanent returns true.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.snapshot.SnapshotGroupUtil;

import java.awt.event.ActionEvent;

public class XIVACtionSnapshotGroupUnlock extends XIVSnapshotGroupAction
// ====================================================================================================================
{

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Unlock";
    private static final String ACTION_ID = "SnapshotGroupUnlock";

    // ----------------------------------------------------------------------------------------------------------------
    public XIVACtionSnapshotGroupUnlock(XIVAbstractInternalFrameWithHierarchicalModelObject element)
    // ----------------------------------------------------------------------------------------------------------------
    {
        super(DISPLAY_NAME, element, ACTION_ID);
    }// XIVACtionSnapshotGroupUnlock

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public void doActionPerformed(ActionEvent e)
    // ----------------------------------------------------------------------------------------------------------------
    {
        // The false argument selects unlocking in the shared lock method.
        SnapshotGroupUtil.lockSnapshotGroups(getElement(), false);
    }// doActionPerformed

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isEnabled()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Uses the same reason id as Lock, SNAP_GROUP_ALREADY_LOCKED, with "unlocked" as the
        // argument instead of "locked". This check runs before the permission test.
        if (SnapshotGroupUtil.isOneSnapshotGroupUnlocked(getElement().getSelectedRowObjects()))
        {
            setReasonId(ActionReasons.ReasonIDs.SNAP_GROUP_ALREADY_LOCKED, "unlocked");

            return false;
        }

        // Reached only when the unlocked-state test returned false for the selected rows.
        if (!SnapshotGroupUtil.areSnapGroupsHaveAccessControl(getElement().getSelectedRowObjects()))
        {
            setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);

            return false;
        }

        // Any number of rows is accepted.
        return true;
    }// isEnabled

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isPermanent()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Fixed true, matching the lock action.
        return true;
    }// isPermanent
}// XIVACtionSnapshotGroupUnlock
