/*
 * Turns bypass flash cache on for the selected volume by passing "yes" to
 * SnapshotsUtil.setVolumeFlashBypass. It extends XIVVolumeAction and runs that class's isEnabled
 * first. It then reads the selected row as a Volume and enables only when the volume's Boolean
 * flag is explicitly false. The deactivate action mirrors this with "no" and a true flag.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionBypassFlashCacheActivate extends XIVVolumeAction
//====================================================================================================================
{
    private static final long   serialVersionUID    = 1L;

    private static final String DISPLAY_NAME        = "Activate Bypass Flash Cache";
    private static final String ACTION_ID           = "ActivateBypassFlashCache";

    //----------------------------------------------------------------------------------------------------------------
    public XIVActionBypassFlashCacheActivate(XIVAbstractInternalFrameWithHierarchicalModelObject element)
    // ----------------------------------------------------------------------------------------------------------------
    {
        super(DISPLAY_NAME, element, ACTION_ID);
    }

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public void doActionPerformed(ActionEvent e)
    // ----------------------------------------------------------------------------------------------------------------
    {
        // The string "yes" is the only difference from the deactivate action's call, which passes
        // "no".
        SnapshotsUtil.setVolumeFlashBypass(getElement(), "yes");
    }

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isEnabled()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Base-class checks come first; when they fail, their reason stands and this method sets
        // none.
        if (!super.isEnabled())
            return false;

        // Casts the single selected row object to Volume.
        Volume volume = (Volume) getElement().getSelectedRowObject();

        // The flag has three values: false enables the action, while true or null disables it. The
        // null test comes first so that the Boolean is never unboxed when null.
        if (volume.isBypassFlashCache() != null && !volume.isBypassFlashCache())
            return true;

        // Reached when the flag is true or null; the reason receives the action label and
        // "volumes" as arguments.
        setReasonId(ActionReasons.ReasonIDs.VOL_BYPASS_FLASH_CACHE_ALREADY_ENABLED, "Activate Bypass Flash Cache", "volumes");

        return false;
    }

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isPermanent()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Fixed true, as for the deactivate action.
        return true;
    }
}
