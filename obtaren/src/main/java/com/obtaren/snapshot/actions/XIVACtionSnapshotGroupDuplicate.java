/*
 * Duplicates one selected snapshot group through SnapshotGroupUtil.duplicate. isEnabled checks
 * three things in order: at most one row is selected, one more volume still fits under the
 * system's volume limit read from XIVState, and the selection passes access control. The first
 * failing check sets its reason id and returns false. The volume count comes from ObjectsManager,
 * the same source the advanced duplicate action uses.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotGroupUtil;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;

public class XIVACtionSnapshotGroupDuplicate extends XIVSnapshotGroupAction
// ====================================================================================================================
{

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Duplicate";
    private static final String ACTION_ID = "SnapshotGroupDuplicate";

    // ----------------------------------------------------------------------------------------------------------------
    public XIVACtionSnapshotGroupDuplicate(XIVAbstractInternalFrameWithHierarchicalModelObject element)
    // ----------------------------------------------------------------------------------------------------------------
    {
        super(DISPLAY_NAME, element, ACTION_ID);
    }// XIVACtionSnapshotGroupDuplicate

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public void doActionPerformed(ActionEvent e)
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Only the frame is passed; the one-row rule is enforced solely by isEnabled.
        SnapshotGroupUtil.duplicate(getElement());
    }// doActionPerformed

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isEnabled()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // A count of 0 or 1 passes; only selections of two or more rows are rejected here.
        if (getElement().getSelectedRowCount() > 1)
        {
            setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);

            return false;
        }

        // the duplicate adds one more volume
        int volsCount = 1 + ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.VOLUME);
        // Worked example with a limit of 512: 511 existing volumes gives 512, which is not
        // greater, so the action stays enabled; 512 existing gives 513 and disables it. Both
        // values are read again on each call.
        if (volsCount > XIVState.getCurrentSystemDefs().getMaxVolumes().intValue())
        {
            // The reason receives the object kind "volumes" and the limit, turned into a string by
            // concatenation with "".
            setReasonId(ActionReasons.ReasonIDs.MAX_OBJECTS_REACHED, "volumes", (XIVState.getCurrentSystemDefs().getMaxVolumes()) + "");
            return false;
        }

        // Reached only after the selection-size and volume-limit checks have both passed.
        if (!SnapshotGroupUtil.areSnapGroupsHaveAccessControl(getElement().getSelectedRowObjects()))
        {
            setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);

            return false;
        }

        return true;
    }// isEnabled


    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isPermanent()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Fixed true, as for Delete; the advanced variant does not override it.
        return true;
    }// isPermanent
}// XIVACtionSnapshotGroupDuplicate
