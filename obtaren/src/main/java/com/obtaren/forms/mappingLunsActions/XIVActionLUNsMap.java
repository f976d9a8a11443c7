/*
 * Maps the selected volumes to LUNs through MappingLUNsUtil.mapLuns, and isEnabled decides when
 * mapping is allowed. The checks run in a fixed order and the first one that decides returns. Each
 * refusal sets its own reason id. The order is the read-mode permission, then the frame's volume
 * presentation mode, then the selection counts.
 */
package com.obtaren.forms.mappingLunsActions;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.forms.MappingLUNsUtil;
import com.obtaren.forms.MappingLUNsXFrame;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class XIVActionLUNsMap extends XIVAction<MappingLUNsXFrame> implements Action{
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "Map";

    private static final String ACTION_ID = "LUNsMap";

    public XIVActionLUNsMap(MappingLUNsXFrame element) {
        // ACTION_ID is a fixed string rather than a class name.
        super(DISPLAY_NAME, element, ACTION_ID);
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MappingLUNsUtil.mapLuns(getElement());
    }

    @Override
    public boolean isEnabled() {
        // Read mode blocks mapping unless the app-admin category allows actions.
        if (!UserCategories.allowActionsForAppAdmin() && XIVState.getCurrentSystem().getMode() == Constants.MODE_READ) {
            setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
            return false;
        }


        // When the frame presents volumes to map on the LUN table, all the count checks below are
        // skipped.
        if (getElement().shouldPresentVolumesToMapOnLunTable()) {
            return true;
        }
        else if (getElement().getSelectedVolumes().size() == 0) {
            setReasonId(ActionReasons.ReasonIDs.LUNS_NO_SELECTED_VOLS);
            return false;
        }
        else if (!getElement().areAllSelectedLunsFree() && getElement().getSuggestedLUNs().size() == 0) {
            setReasonId(ActionReasons.ReasonIDs.LUNS_NOT_ALL_SELECTED_LUNS_EMPTY);
            return false;
        }
        else if (getElement().getSelectedVolumes().size() < getElement().getSelectedLUNs().size()) {
            setReasonId(ActionReasons.ReasonIDs.LUNS_VOL_AND_LUNS_NOT_EQUAL_OR_MORE_THAN_ONE_LUNS);
            return false;
        }
        else if (getElement().getSelectedVolumes().size() != getElement().getSelectedLUNs().size() + getElement().getSuggestedLUNs().size()) {
            setReasonId(ActionReasons.ReasonIDs.LUNS_VOL_AND_LUNS_ARE_NOT_EQUAL);
            return false;
        }
        else {
            return true;
        }
    }
}
