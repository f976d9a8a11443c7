/*
 * Changes the deletion priority of the snapshot groups selected in a hierarchical internal frame.
 * isEnabled makes one access-control check on the selected rows. doActionPerformed hands the whole
 * frame to SnapshotGroupUtil.changeSnapshotsPriority and performs no checks of its own.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.snapshot.SnapshotGroupUtil;

import java.awt.event.ActionEvent;

public class XIVACtionSnapshotGroupChangeDelPri extends XIVSnapshotGroupAction
// ====================================================================================================================
{

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Change Deletion Priority";
    /**
     * Identifier given to the base action together with the label; it is separate from
     * DISPLAY_NAME, which is the visible text.
     */
    private static final String ACTION_ID = "SnapshotGroupChangeDelPri";

    // ----------------------------------------------------------------------------------------------------------------
    public XIVACtionSnapshotGroupChangeDelPri(XIVAbstractInternalFrameWithHierarchicalModelObject element)
    // ----------------------------------------------------------------------------------------------------------------
    {
        super(DISPLAY_NAME, element, ACTION_ID);
    }// XIVACtionSnapshotGroupChangeDelPri

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public void doActionPerformed(ActionEvent e)
    // ----------------------------------------------------------------------------------------------------------------
    {
        // The frame itself is passed, not a list of rows, so the selection used here is whatever
        // the frame holds at the moment the action fires.
        SnapshotGroupUtil.changeSnapshotsPriority(getElement());
    }// doActionPerformed

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isEnabled()
    // ----------------------------------------------------------------------------------------------------------------
    {

        // All selected rows go to the access-control check; a false result sets NOT_PERMITED and
        // disables the action. No other condition is tested, so every permitted selection is
        // enabled, including one of several rows.
        if (!SnapshotGroupUtil.areSnapGroupsHaveAccessControl(getElement().getSelectedRowObjects()))
        {
            setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);

            return false;
        }

        return true;
    }// isEnabled

}// XIVACtionSnapshotGroupChangeDelPri
