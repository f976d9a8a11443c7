/*
 * Turns bypass flash cache off for the selected volume by passing "no" to
 * SnapshotsUtil.setVolumeFlashBypass. isEnabled runs XIVVolumeAction's checks first, then casts
 * the selected row to Volume and enables only when its Boolean flag is explicitly true. It mirrors
 * the activate action, with the opposite flag value and string.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionBypassFlashCacheDeactivate extends XIVVolumeAction
//====================================================================================================================
{

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Deactivate Bypass Flash Cache";
    private static final String ACTION_ID = "DeactivateBypassFlashCache";

    //----------------------------------------------------------------------------------------------------------------
    public XIVActionBypassFlashCacheDeactivate(XIVAbstractInternalFrameWithHierarchicalModelObject element)
    // ----------------------------------------------------------------------------------------------------------------
    {
        super(DISPLAY_NAME, element, ACTION_ID);
    }

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public void doActionPerformed(ActionEvent e)
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Sends "no", where the activate action sends "yes", to the same utility method.
        SnapshotsUtil.setVolumeFlashBypass(getElement(), "no");
    }

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isEnabled()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // When the base checks fail, their reason id is kept and no bypass reason is set.
        if (!super.isEnabled())
            return false;

        // The single selected row object is treated as a Volume.
        Volume volume = (Volume) getElement().getSelectedRowObject();

        // True enables the action; false or null disables it. Testing for null before reading the
        // value avoids unboxing a null Boolean.
        if (volume.isBypassFlashCache() != null && volume.isBypassFlashCache())
            return true;

        // Covers both the false and the null case with the same reason, passing the label and
        // "volumes".
        setReasonId(ActionReasons.ReasonIDs.VOL_BYPASS_FLASH_CACHE_ALREADY_DISABLED, "Deactivate Bypass Flash Cache", "volumes");

        return false;
    }

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isPermanent()
    // ----------------------------------------------------------------------------------------------------------------
    {
        // Fixed true, matching the activate action.
        return true;
    }

}
