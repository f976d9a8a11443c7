/*
 * Deletes the IP interfaces selected in a table frame through IPInterfaceUtils. It takes a bulk
 * path when more than one row is selected and a single-object path otherwise. The action is
 * enabled only when the base action allows it and IPInterfaceUtils reports that no selected
 * interface has a connection. When that check fails, it records a reason id for the disabled
 * state.
 */
package com.obtaren.forms.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.forms.IPInterfaceUtils;
import com.obtaren.stage.action.XIVFrameWithHierarchcalObjectAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class ActionIPInterfaceDelete extends XIVFrameWithHierarchcalObjectAction {
    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Delete";

    public ActionIPInterfaceDelete(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionIPInterfaceDelete.class.getCanonicalName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        // A count of 2 or more goes to the bulk delete, and a count of 1 goes to the single
        // delete, which casts the selected row object to IPInterface.
        if (getElement().getSelectedRowCount() > 1)
            deleteMultiIPInterfaceISCSI();
        else
            deleteIPInterfaceISCSI();
    }

    private void deleteMultiIPInterfaceISCSI() {
        ArrayList<XIVAbstractObject> selectedIPIs = getElement().getSelectedRowObjects();
        // The same frame is passed for both frame parameters of the bulk delete.
        IPInterfaceUtils.deleteMultipleIPInterfaces(selectedIPIs, (XIVAbstractInternalFrameWithXTable) getElement(),
                (XIVAbstractInternalFrameWithXTable) getElement());
    }

    private void deleteIPInterfaceISCSI() {
        IPInterface ipi = (IPInterface) getElement().getSelectedRowObject();
        IPInterfaceUtils.deleteIPInterface(ipi, getElement());
    }

    @Override
    public boolean isEnabled() {
        // The checks short-circuit: when the base check fails, the connection check does not run
        // and does not set its reason id.
        return super.isEnabled() && isNoIPIHasConnection();
    }

    private boolean isNoIPIHasConnection() {
        if (IPInterfaceUtils.isNoIPInterfaceHasConnection(getElement().getSelectedRowObjects()))
            return true;
        // The reason id is set only on the failing path, so a false result from isEnabled carries
        // IPI_HAS_CONNECTION.
        this.setReasonId(ActionReasons.ReasonIDs.IPI_HAS_CONNECTION);
        return false;

    }
}
