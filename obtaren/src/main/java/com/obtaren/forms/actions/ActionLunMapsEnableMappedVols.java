/*
 * Toggles a static flag on MappingLUNsXFrame that enables mapped volumes, then refreshes the
 * frame. The label comes from Constants.MP_SHOW_VOL_MODE, using index 1 when the flag is set and 0
 * otherwise.
 */
package com.obtaren.forms.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.Constants;
import com.obtaren.forms.MappingLUNsXFrame;
import com.obtaren.stage.action.XIVAction;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionLunMapsEnableMappedVols extends XIVAction<MappingLUNsXFrame>{
    private static final long serialVersionUID = 11L;

    public ActionLunMapsEnableMappedVols(MappingLUNsXFrame element){
        // getName is static because it runs inside the super call, so the label reflects the flag
        // at construction time.
        super(getName(),
              element,
              ActionLunMapsEnableMappedVols.class.getCanonicalName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        // The flag is static, so its new value is shared by every MappingLUNsXFrame, not only this
        // element.
        MappingLUNsXFrame.setEnableMappedVolumes(!MappingLUNsXFrame.isEnableMappedVolumes());
        getElement().refresh();
    }

    private static String getName(){
        return Constants.MP_SHOW_VOL_MODE[MappingLUNsXFrame.isEnableMappedVolumes() ? 1 : 0];
    }

    @Override
    public Image[] getIcons(){
        return XIVImages.barIconVViewSwitch;
    }
}
