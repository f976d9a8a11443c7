/*
 * Renames a single selected snapshot group through SnapshotGroupUtil.rename, passing the owning
 * frame. isEnabled rejects selections of more than one row first and then applies the
 * access-control check. Each check returns false right after setting its reason id.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.snapshot.SnapshotGroupUtil;

import java.awt.event.ActionEvent;

public class XIVACtionSnapshotGroupRename extends XIVSnapshotGroupAction
// ====================================================================================================================
{

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Rename";
    private static final String ACTION_ID = "SnapshotGroupRename";

    // ----------------------------------------------------------------------------------------------------------------
    public XIVACtionSnapshotGroupRename(XIVAbstractInternalFrameWithHierarchicalModelObject element)
    // ----------------------------------------------------------------------------------------------------------------
    {
        super(DISPLAY_NAME, element, ACTION_ID);
    }// XIVACtionSnapshotGroupRename

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public void doActionPerformed(ActionEvent e)
    // ----------------------------------------------------------------------------------------------------------------
    {
        // The frame is passed rather than a name or group; no selection test is made inside the
        // action body.
        SnapshotGroupUtil.rename(getElement());
    }// doActionPerformed

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isEnabled()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Rejects two or more rows; an empty or single selection passes this check.
        if (getElement().getSelectedRowCount() > 1)
        {
            setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);

            return false;
        }

        // Reached only for a selection of at most one row; a failure sets NOT_PERMITED.
        if (!SnapshotGroupUtil.areSnapGroupsHaveAccessControl(getElement().getSelectedRowObjects()))
        {
            setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);

            return false;
        }

        // Both checks passed for the current selection.
        return true;
    }// isEnabled

}// XIVACtionSnapshotGroupRename
