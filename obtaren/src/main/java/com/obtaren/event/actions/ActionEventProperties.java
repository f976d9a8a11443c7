/*
 * Shows a read-only property window for the single selected event. It lists six label/value rows,
 * using the event table's column names as labels, in a fixed order.
 */
package com.obtaren.event.actions;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.objects.Event;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;

public class ActionEventProperties extends XIVEventAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Properties";

    public ActionEventProperties(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element,ActionEventProperties.class.getName());
    }



    @Override
    public void doActionPerformed(ActionEvent e) {
        showProperties();

    }
    public void showProperties() {
        Event event = (Event)getElement().getTable().getSelectedRowObject();
        // Rows follow a fixed order: severity, date, index, code, troubleshooting and description,
        // each row holding the column name and then the value.
        String eventProperties[][] = new String[6][2];
        eventProperties[0][0] = Constants.EventsTableColumns.SEVERITY.getColumnName();
        // toString is called on the severity here and on the index below, so the selected event
        // must have both set.
        eventProperties[0][1] = event.getSeverity().toString();
        eventProperties[1][0] = Constants.EventsTableColumns.DATE.getColumnName();
        eventProperties[1][1] = event.getTimeStamp();
        eventProperties[2][0] = Constants.EventsTableColumns.INDEX.getColumnName();
        eventProperties[2][1] = event.getIndex().toString();
        eventProperties[3][0] = Constants.EventsTableColumns.CODE.getColumnName();
        eventProperties[3][1] = event.getCode();
        eventProperties[4][0] = Constants.EventsTableColumns.T_SHOOT.getColumnName();
        eventProperties[4][1] = event.getTroubleShooting();
        eventProperties[5][0] = Constants.EventsTableColumns.DESCRIPTION.getColumnName();
        eventProperties[5][1] = event.getDescription();
        // The window is created fresh for each call, positioned relative to the portal panel, and
        // shown.
        XIVPropertyWindow pDialog = new XIVPropertyWindow(eventProperties,true,"Event Properties");
        pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        pDialog.setVisible(true);
    }

}
