/*
 * Duplicates one selected snapshot group through SnapshotGroupUtil.duplicateAdvanced. It uses the
 * same enabling sequence as the plain duplicate action: at most one row, room for one more volume
 * under the XIVState limit, then access control. Each failing check sets its reason id and returns
 * false at once. Unlike the plain variant, it does not override isPermanent.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotGroupUtil;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;

public class XIVACtionSnapshotGroupDuplicateAdv extends XIVSnapshotGroupAction
    // ====================================================================================================================
{

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Duplicate (Advanced)";
    private static final String ACTION_ID = "SnapshotGroupDuplicateAdv";

    // ----------------------------------------------------------------------------------------------------------------
    public XIVACtionSnapshotGroupDuplicateAdv(XIVAbstractInternalFrameWithHierarchicalModelObject element)
    // ----------------------------------------------------------------------------------------------------------------
    {
        super(DISPLAY_NAME, element, ACTION_ID);
    }// XIVACtionSnapshotGroupDuplicateAdv

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public void doActionPerformed(ActionEvent e)
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Differs from the plain duplicate action only in the utility method it calls.
        SnapshotGroupUtil.duplicateAdvanced(getElement());
    }// doActionPerformed

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isEnabled()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Rejects two or more selected rows; zero or one passes.
        if (getElement().getSelectedRowCount() > 1)
        {
            setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);

            return false;
        }

        // the duplicate adds one more volume
        int volsCount = 1 + ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.VOLUME);
        // Current volume count plus one must not exceed the limit: with a limit of 100 and 99
        // volumes, 100 > 100 is false and the action is enabled; with 100 volumes, 101 > 100
        // disables it.
        if (volsCount > XIVState.getCurrentSystemDefs().getMaxVolumes().intValue())
        {
            // The reason receives "volumes" and the limit as a string, as in the plain duplicate
            // action.
            setReasonId(ActionReasons.ReasonIDs.MAX_OBJECTS_REACHED, "volumes", (XIVState.getCurrentSystemDefs().getMaxVolumes()) + "");
            return false;
        }

        // Checked last, so a multi-row or over-limit selection never reports NOT_PERMITED.
        if (!SnapshotGroupUtil.areSnapGroupsHaveAccessControl(getElement().getSelectedRowObjects()))
        {
            setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);

            return false;
        }

        return true;
    }// isEnabled

}// XIVACtionSnapshotGroupDuplicateAdv
