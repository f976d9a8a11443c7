/*
 * Renames the single selected IP interface. doActionPerformed delegates to a helper that casts the
 * selected row object to IPInterface and hands it, together with the owning frame, to
 * IPInterfaceUtils.renameIPInterface. The action is enabled only when the base action allows it
 * and one row is selected.
 */
package com.obtaren.forms.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.forms.IPInterfaceUtils;
import com.obtaren.stage.action.XIVFrameWithHierarchcalObjectAction;

import java.awt.event.ActionEvent;

public class ActionIPInterfaceRename extends XIVFrameWithHierarchcalObjectAction {
    private static final long serialVersionUID = 11L;
    private final static String DISPLAY_NAME = "Rename";

    public ActionIPInterfaceRename(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionIPInterfaceRename.class.getCanonicalName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        renameIPInterfaceISCSI();
    }

    private void renameIPInterfaceISCSI() {
        IPInterface theIPInterface = (IPInterface) getElement().getSelectedRowObject();
        // The frame is passed along with the interface, whereas the edit action passes only the
        // interface.
        IPInterfaceUtils.renameIPInterface(theIPInterface, (XIVAbstractInternalFrameWithXTable) getElement());
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && isOneRowSelected();
    }
}
