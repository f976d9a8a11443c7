/*
 * Switches the static LUN table mode of MappingLUNsXFrame between FULL and ONLY_MAPPED_LUNS and
 * refreshes the frame. The label is taken from Constants.MP_SHOW_LUN_MODE at construction.
 */
package com.obtaren.forms.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.Constants;
import com.obtaren.forms.MappingLUNsXFrame;
import com.obtaren.stage.action.XIVAction;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionLunMapsShowMappedLuns extends XIVAction<MappingLUNsXFrame> {
    private static final long serialVersionUID = 11L;

    public ActionLunMapsShowMappedLuns(MappingLUNsXFrame element){
        super(getName(),
              element,
              ActionLunMapsShowMappedLuns.class.getCanonicalName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        // FULL becomes ONLY_MAPPED_LUNS, and any other mode, including ONLY_MAPPED_LUNS, becomes
        // FULL.
        MappingLUNsXFrame.LunsTableMode newlunTableMode = MappingLUNsXFrame.getLunTableMode().equals(MappingLUNsXFrame.LunsTableMode.FULL)
                                        ? MappingLUNsXFrame.LunsTableMode.ONLY_MAPPED_LUNS
                                        : MappingLUNsXFrame.LunsTableMode.FULL;
        MappingLUNsXFrame.setLunTableMode(newlunTableMode);
        getElement().refresh();
    }

    private static String getName(){
        // This uses index 0 when only mapped LUNs are shown and 1 otherwise, which is the reverse
        // of the volume toggle, where the set state picks index 1.
        return Constants.MP_SHOW_LUN_MODE[MappingLUNsXFrame.getLunTableMode().equals(MappingLUNsXFrame.LunsTableMode.ONLY_MAPPED_LUNS) ? 0 : 1];
    }

    @Override
    public Image[] getIcons(){
        return XIVImages.barIconLViewSwitch;
    }
}
