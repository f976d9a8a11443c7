/*
 * Filters the events view to one day around the selected event. It passes that event and
 * Calendar.DATE to the inherited filterEventsByTime.
 */
package com.obtaren.event.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Event;

import java.awt.event.ActionEvent;
import java.util.Calendar;

public class ActionFilterEventsLastDay extends XIVEventAction {


    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "one day of this event";



    public ActionFilterEventsLastDay(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionFilterEventsLastDay.class.getName());

    }



    @Override
    public void doActionPerformed(ActionEvent e) {
         filterEventsByTime((Event) getElement().getTable().getSelectedRowObject(),Calendar.DATE) ;
    }

    @Override
    public boolean isEnabled() {
        if(!super.isEnabled())
            return false;
        // Offered only when the base check passes and isOneRowSelected() holds, matching the
        // single event read above.
        return isOneRowSelected() ;
    }
}
