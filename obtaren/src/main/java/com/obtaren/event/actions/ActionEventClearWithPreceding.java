/*
 * Clears one selected event together with all events before it on that event's system, using a
 * single set command. The changes poller is then told a refresh is needed. The action is offered
 * only when the base check passes and isEventSevere() holds.
 */
package com.obtaren.event.actions;

import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Event;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.SystemsManager;
import com.obtaren.state.SystemState;

import java.awt.event.ActionEvent;

public class ActionEventClearWithPreceding extends XIVEventAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Clear With Preceding";


    public ActionEventClearWithPreceding(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionEventClearWithPreceding.class.getName());
    }



    @Override
    public void doActionPerformed(ActionEvent e) {
         clearWithPrecedingEvent() ;
    }

    private void clearWithPrecedingEvent() {
        // Reads a single selected row, so at most one event is cleared per run, plus its preceding
        // ones.
        Event event = (Event) getElement().getTable().getSelectedRowObject();
        String systemFirstIp = event.getSystemFirstIp();
        SystemState system = SystemsManager.getInstance().getSystem(systemFirstIp, event.getSystemName());
        String selectedID = event.getIndex().toString();
        // For an event with index 42 this builds "event_clear event_id=42 internal=no
        // all_preceding=yes".
        String fullCommand = "event_clear event_id="+selectedID+" " + "internal="+("no")+" " + "all_preceding="+("yes");
        StorageFunctions.runSetCommand(system, getElement(), "event_clear ", fullCommand, "OPERATION_FAILED", "Failed", true, true, null);
        ChangesPoller.getInstance().notifyChangesGetNeeded();
    }

    @Override
    public boolean isEnabled() {
        if(!super.isEnabled())
            return false;
        return isEventSevere() ;
    }
}
