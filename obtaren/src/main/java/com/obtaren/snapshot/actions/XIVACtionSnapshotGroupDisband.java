/*
 * Disbands the selected snapshot groups by passing the owning frame to
 * SnapshotGroupUtil.disbandSnapshotGroups. The only enabling condition is the access-control check
 * on the selected rows. Unlike Delete, it does not test for mapped volumes and does not override
 * isPermanent.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.snapshot.SnapshotGroupUtil;

import java.awt.event.ActionEvent;

public class XIVACtionSnapshotGroupDisband extends XIVSnapshotGroupAction
// ====================================================================================================================
{

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Disband";
    private static final String ACTION_ID = "SnapshotGroupDisband";

    // ----------------------------------------------------------------------------------------------------------------
    public XIVACtionSnapshotGroupDisband(XIVAbstractInternalFrameWithHierarchicalModelObject element)
    // ----------------------------------------------------------------------------------------------------------------
    {
        super(DISPLAY_NAME, element, ACTION_ID);
    }// XIVACtionSnapshotGroupDisband

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public void doActionPerformed(ActionEvent e)
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Works on the frame's selection as it stands when the action fires; this action imposes
        // no limit on the number of rows.
        SnapshotGroupUtil.disbandSnapshotGroups(getElement());
    }// doActionPerformed

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isEnabled()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // When any part of the selection fails the access-control check, the reason is
        // NOT_PERMITED and the action is disabled.
        if (!SnapshotGroupUtil.areSnapGroupsHaveAccessControl(getElement().getSelectedRowObjects()))
        {
            setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);

            return false;
        }

        // Reached for every selection that passes the access check.
        return true;

    }// isEnabled

}// XIVACtionSnapshotGroupDisband
