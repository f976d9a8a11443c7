/*
 * Creates a consistency group through SnapshotsUtil.createConsistencyGroup and then asks the
 * ChangesPoller singleton to fetch changes. isEnabled chains three checks with short-circuit &&:
 * the XIVConsistencyGroupAction base check, the consistency-group limit, and the presence of at
 * least one pool. Each helper sets its own reason id only when it fails, so the first failing
 * check decides the reason. The toolbar icon comes from XIVImages.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.XIVState;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class XIVActionCGCreate extends XIVConsistencyGroupAction
// ====================================================================================================================
{

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Create Consistency Group";

    // ----------------------------------------------------------------------------------------------------------------
    public XIVActionCGCreate(XIVAbstractInternalFrameWithHierarchicalModelObject element)
    // ----------------------------------------------------------------------------------------------------------------
    {
        // The action id is the class's fully qualified name, not a short string literal as in the
        // other actions in this document.
        super(DISPLAY_NAME, element, XIVActionCGCreate.class.getName());

    }// XIVActionCGCreate

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public void doActionPerformed(ActionEvent e)
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Passes null rather than a selected object, so creation does not depend on the frame's
        // selection.
        SnapshotsUtil.createConsistencyGroup(null);
        // Runs after the create call returns, so the poller is asked to fetch changes only once
        // creation has been requested.
        ChangesPoller.getInstance().notifyChangesGetNeeded();
    }// doActionPerformed

    // ----------------------------------------------------------------------------------------------------------------
    protected boolean isMaxCGsReached()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Despite the name, this returns true when the limit is not reached, so isEnabled can use
        // it directly in its && chain. When SnapshotsUtil reports the limit reached, the reason
        // gets "consistency groups" and the XIVState maximum as a string.
        if (SnapshotsUtil.isMaxCGsReached())
        {
            setReasonId(ActionReasons.ReasonIDs.MAX_OBJECTS_REACHED, "consistency groups", XIVState.getCurrentSystemDefs().getMaxCGs() + "");

            return false;
        }

        return true;
    }// isMaxCGsReached

    // ----------------------------------------------------------------------------------------------------------------
    private boolean isPoolsExist()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // A pool count of zero disables the action with NO_POOLS; any positive count passes.
        if (ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.POOL) == 0)
        {
            setReasonId(ActionReasons.ReasonIDs.NO_POOLS);

            return false;
        }

        return true;
    }// isPoolsExist

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public Image[] getIcons()
    //---------------------------------------------------------------------------------------------------------------
    {
        // Returns the shared XIVImages.barIconAddCG array.
        return XIVImages.barIconAddCG;
    }// getIcons

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isEnabled()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Short-circuit order matters: if the limit is reached, isPoolsExist is never called, so
        // NO_POOLS cannot overwrite MAX_OBJECTS_REACHED. The base check runs first for the same
        // reason.
        return super.isEnabled() && isMaxCGsReached() && isPoolsExist();
    }// isEnabled

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isPermanent()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Fixed true, as in the other actions in this document that override it.
        return true;
    }// isPermanent

}// XIVActionCGCreate
