/*
 * Starts editing the single IP interface selected in a table frame. It casts the selected row
 * object to IPInterface and passes it to IPInterfaceUtils.editIPInterface. The action is enabled
 * only when the base action allows it and exactly one row is selected.
 */
package com.obtaren.forms.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.forms.IPInterfaceUtils;
import com.obtaren.stage.action.XIVFrameWithHierarchcalObjectAction;

import java.awt.event.ActionEvent;

public class ActionIPInterfaceEdit extends XIVFrameWithHierarchcalObjectAction {
    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Edit";

    public ActionIPInterfaceEdit(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionIPInterfaceEdit.class.getCanonicalName());
    }

    private void editIPInterfaceISCSI() {
        IPInterface theIPInterface = (IPInterface) getElement().getSelectedRowObject();
        IPInterfaceUtils.editIPInterface(theIPInterface);
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        editIPInterfaceISCSI();
    }

    @Override
    public boolean isEnabled() {
        // The one-row check runs only when the base check passes, because of the short-circuit.
        return super.isEnabled() && isOneRowSelected();
    }

}
