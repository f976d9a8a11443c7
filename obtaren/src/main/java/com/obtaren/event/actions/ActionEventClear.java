/*
 * Clears the events selected in the frame's table on the systems they belong to. The selected rows
 * are grouped by each event's system first IP, so each system gets one multi-command run carrying
 * the ids of its events. After all systems are sent their commands, the changes poller is told a
 * refresh is needed.
 */
package com.obtaren.event.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Event;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.SystemsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ActionEventClear extends XIVEventAction {


    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Clear";
    private static final Logger log = Logger.getLogger(ActionEventClear.class);


    public ActionEventClear(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionEventClear.class.getName());
    }

    private void clearEvents(){
        log.debug("clearing") ;
        // Sets the freeze-changes flag on the current system before any command is built or sent.
        XIVState.getCurrentSystem().setFreezeChanges(true);
        // Batches event ids per system; e.g. events 5 and 7 on system A and 9 on system B give
        // {A:[5,7], B:[9]} and two command runs.
        Map<String, ArrayList<SingleCommandChangingData>> sysFirstIpToEventIDs =  new HashMap<String, ArrayList<SingleCommandChangingData>>();
        for (Object oneEvent : getElement().getTable().getSelectedRowObjects() ){
            Event event = (Event)oneEvent;
            SingleCommandChangingData singleCommandChangingData = new SingleCommandChangingData(event.getIndex().toString(),"ID:");
            ArrayList<SingleCommandChangingData> eventsIds = sysFirstIpToEventIDs.get(event.getSystemFirstIp());
            if (eventsIds == null) {
                eventsIds = new ArrayList<SingleCommandChangingData>();
                sysFirstIpToEventIDs.put(event.getSystemFirstIp(), eventsIds);
            }
            eventsIds.add(singleCommandChangingData);
        }

        String fullCommand = "event_clear internal=no";

        // Systems are looked up by first IP alone, with a null name, and each gets the base
        // command plus "event_id=" and its own id list.
        for (String firstIp : sysFirstIpToEventIDs.keySet()) {
            SystemState system = SystemsManager.getInstance().getSystem(firstIp, null);
            MultipleCommandsUtil.runMultipleCommand(fullCommand, "event_id=",sysFirstIpToEventIDs.get(firstIp), getElement(), "event_clear ", "Failed to clear event,", "Clearing event with", true, system, getElement());
        }
        // Runs once, after every system's commands have been issued.
        ChangesPoller.getInstance().notifyChangesGetNeeded();
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
       clearEvents();
    }




    @Override
    public boolean isEnabled() {
        if(!super.isEnabled())
            return false;
        // Offered only when isEventSevere() also holds.
        return isEventSevere();
    }
}
