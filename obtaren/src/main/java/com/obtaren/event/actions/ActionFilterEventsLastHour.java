/*
 * Filters the events view to one hour around the selected event. It passes that event and
 * Calendar.HOUR to the inherited filterEventsByTime.
 */
package com.obtaren.event.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Event;

import java.awt.event.ActionEvent;
import java.util.Calendar;

public class ActionFilterEventsLastHour extends XIVEventAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "one hour of this event";


    public ActionFilterEventsLastHour(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionFilterEventsLastHour.class.getName());
    }


    @Override
    public void doActionPerformed(ActionEvent e) {
         filterEventsByTime((Event) getElement().getTable().getSelectedRowObject() ,Calendar.HOUR) ;
    }

    @Override
    public boolean isEnabled() {
        if(!super.isEnabled())
              return false;
        // Offered only when the base check passes and isOneRowSelected() holds, matching the
        // single selected event used above.
        return isOneRowSelected() ;
    }
}
