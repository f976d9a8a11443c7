/*
 * Enables LUN zero on the mapping frame through setLunZeroEnabled. The action is blocked only when
 * the LUN in row 0 belongs to the containing cluster.
 */
package com.obtaren.forms.mappingLunsActions;

import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.core.common.util.Util;
import com.obtaren.forms.MappingLUNsUtil;
import com.obtaren.forms.MappingLUNsXFrame;
import com.obtaren.forms.MappingLUNsXTable;
import com.obtaren.stage.action.XIVAction;

import java.awt.event.ActionEvent;

public class XIVActionLUNsEnable extends XIVAction<MappingLUNsXFrame> {
    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Enable";

    public XIVActionLUNsEnable(MappingLUNsXFrame element) {
        super(DISPLAY_NAME, element, XIVActionLUNsEnable.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        getElement().setLunZeroEnabled();
    }

    @Override
    public boolean isEnabled() {
        // Only row 0 is examined.
        MappingLUNsXTable.LUNsTableObject lunByRow = getElement().getLunByRow(0);
        // The action is disabled when row 0 has a non-empty name and MappingLUNsUtil places it in
        // the containing cluster for the current static map index. An empty name skips the cluster
        // check.
        if (!Util.isEmpty(lunByRow.getName()) && MappingLUNsUtil.isLunBelongsToContainingCluster(lunByRow, MappingLUNsXFrame.getMapIndex())) {
            this.setReasonId(ActionReasons.ReasonIDs.LUNS_CANT_ENABLE_CLUSTER_LUNS);
            return false;
        }
        // super.isEnabled() is not consulted, so the result depends only on the row-0 check.
        return true;
    }
}
