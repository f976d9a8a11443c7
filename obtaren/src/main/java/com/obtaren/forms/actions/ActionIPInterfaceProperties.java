/*
 * Shows the properties of the single selected IP interface by casting the selected row object and
 * passing it to IPInterfaceUtils.showIPInterfaceProperties. The action is enabled only when the
 * base action allows it and one row is selected.
 */
package com.obtaren.forms.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.forms.IPInterfaceUtils;
import com.obtaren.stage.action.XIVFrameWithHierarchcalObjectAction;

import java.awt.event.ActionEvent;

public class ActionIPInterfaceProperties extends XIVFrameWithHierarchcalObjectAction {
    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Properties";

    public ActionIPInterfaceProperties(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionIPInterfaceProperties.class.getCanonicalName());

        // Unlike the edit, rename and delete actions, this one is marked as allowed in read-only
        // mode and as permanent, matching that it only shows properties.
        setAllowedForReadOnly(true);
        setPermanent(true);
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        IPInterface theIPInterface = (IPInterface) getElement().getSelectedRowObject();
        IPInterfaceUtils.showIPInterfaceProperties(theIPInterface);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && isOneRowSelected();
    }
}
