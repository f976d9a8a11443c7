/*
 * Creates a mirror for the one selected consistency group by passing its name to
 * SnapshotsUtil.createMirror, then asks ChangesPoller to fetch changes. isEnabled runs the base
 * consistency-group check and then six checks in order: single selection, the combined mirror and
 * DM limit, available targets, connected targets, an existing mirror on the group, and mirrored
 * master volumes. The first failure sets its reason id and returns false.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.snapshot.ConsistencyGroupUtil;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionCGCreateMirror extends XIVConsistencyGroupAction
//====================================================================================================================
{

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Create Mirror";
    private static final String ACTION_ID = "ConsistencyGroupCreateMirror";

    //----------------------------------------------------------------------------------------------------------------
    public XIVActionCGCreateMirror(XIVAbstractInternalFrameWithHierarchicalModelObject element)
    // ----------------------------------------------------------------------------------------------------------------
    {
        super(DISPLAY_NAME, element, ACTION_ID);
    }// XIVActionCGCreateMirror

    //----------------------------------------------------------------------------------------------------------------
    @Override
    public void doActionPerformed(ActionEvent e)
    //----------------------------------------------------------------------------------------------------------------
    {
        // The selected row is cast to ConsistencyGroup and only its name is passed; the boolean
        // result leads to no action.
        if (SnapshotsUtil.createMirror(((ConsistencyGroup) getElement().getSelectedRowObject()).getName()))
        {

        }

        // Runs whether createMirror returned true or false.
        ChangesPoller.getInstance().notifyChangesGetNeeded();
    }// doActionPerformed

    //----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isEnabled()
    //----------------------------------------------------------------------------------------------------------------
    {
        // When the base check fails, its reason is kept and none of the checks below run.
        if (!super.isEnabled()) return false;

        // Rejecting two or more rows here means the later getSelectedRowObject calls act on the
        // single selection.
        if (getElement().getSelectedRowCount() > 1)
        {
            setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);

            return false;
        }

        // The system-wide limit is tested before anything about targets or the selected group.
        if (SnapshotsUtil.isMaxMirrorsAndDMReached())
        {
            setReasonId(ActionReasons.ReasonIDs.MIRROR_MAX_MIRRORS_AND_DM_REACHED);

            return false;
        }

        // The arguments false and true are passed unchanged; an empty result disables the action
        // with MIRROR_NO_MIRROR_TARGETS.
        if (!SnapshotsUtil.areThereTargetsForMirrorOrDM(false, true))
        {
            setReasonId(ActionReasons.ReasonIDs.MIRROR_NO_MIRROR_TARGETS);

            return false;
        }

        // Reached only when targets exist, so this reason singles out the case where none of them
        // is connected; it uses the same false, true arguments.
        if (!SnapshotsUtil.areThereConnectedTargets(false, true))
        {
            setReasonId(ActionReasons.ReasonIDs.MIRROR_NO_CONNECTED_TARGETS);

            return false;
        }

        // Per-group test on the single selected consistency group; a group that already has a
        // mirror is rejected.
        if (ConsistencyGroupUtil.isCGHasMirror((ConsistencyGroup) getElement().getSelectedRowObject()))
        {
            setReasonId(ActionReasons.ReasonIDs.CG_ALREADY_HAS_MIRROR);

            return false;
        }

        // Unlike the check above, this one takes the whole selection list; a true result disables
        // the action with CG_HAS_VOLUMES_MIRROR.
        if (ConsistencyGroupUtil.areCGsHaveMasterVol(getElement().getSelectedRowObjects()))
        {
            setReasonId(ActionReasons.ReasonIDs.CG_HAS_VOLUMES_MIRROR);

            return false;
        }

        return true;
    }// isEnabled
}// XIVActionCGCreateMirror
