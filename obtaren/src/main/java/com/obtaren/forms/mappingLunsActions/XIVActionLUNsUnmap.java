/*
 * Unmaps the selected LUNs through MappingLUNsUtil.unmapLUNs, and isEnabled rules out each case
 * where unmapping is not allowed. After the read-mode check shared with Map, it refuses when a
 * selected LUN belongs to the containing cluster, when none are selected, or when any is in a
 * private mapping. After those refusals, it enables only when some selected LUN is in use and no
 * LUNs are suggested.
 */
package com.obtaren.forms.mappingLunsActions;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.forms.MappingLUNsUtil;
import com.obtaren.forms.MappingLUNsXFrame;
import com.obtaren.forms.MappingLUNsXTable;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

public class XIVActionLUNsUnmap extends XIVAction<MappingLUNsXFrame> implements Action{
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "Unmap";
    private static final String ACTION_ID = "LUNsUnmap";
    public XIVActionLUNsUnmap(MappingLUNsXFrame element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MappingLUNsUtil.unmapLUNs(getElement());
    }
    @Override
    public boolean isEnabled() {
        // Unmap uses the same read-mode permission rule as Map.
        if (!UserCategories.allowActionsForAppAdmin() && XIVState.getCurrentSystem().getMode() == Constants.MODE_READ) {
            setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
            return false;
        }

        // The cluster check runs before the empty-selection check, so it receives the selection
        // list even when that list is empty.
        if(MappingLUNsUtil.isOneLunBelongsToContainingCluster(getElement().getSelectedLUNs())){
            setReasonId(ActionReasons.ReasonIDs.LUNS_SELECTED_LUNS_BELONG_TO_CLUSTER);
            return false;
        }

        else if(getElement().getSelectedLUNs().size() == 0){
            this.setReasonId(ActionReasons.ReasonIDs.LUNS_NO_SELECTED_LUNS);
            return false;
        }
        else if(isSelectedLunIsPrivateMapping(getElement())){
            this.setReasonId(ActionReasons.ReasonIDs.LUNS_SELECTED_LUNS_BELONG_TO_HOST);
            return false;
        }
        else if(!getElement().areAllSelectedLunsFree() && getElement().getSuggestedLUNs().size() == 0){
            return true;
        }
        else if(getElement().areAllSelectedLunsFree()){
            this.setReasonId(ActionReasons.ReasonIDs.LUNS_ALL_SELECTED_LUNS_EMPTY);
            return false;
        }
        else{
            return false;
        }
    }

    private boolean isSelectedLunIsPrivateMapping(MappingLUNsXFrame lunsXFrame) {
        List<MappingLUNsXTable.LUNsTableObject> selectedLUNs = lunsXFrame.getSelectedLUNs();
        // Any count above zero counts as private, so one private LUN among several blocks the
        // whole unmap.
        int numberOfLunsInPrivateMapping = MappingLUNsUtil.getNumberOfLunsInPrivateMapping(selectedLUNs);
        return numberOfLunsInPrivateMapping > 0;
    }
}
