/*
 * Events frame covering every connected system, with an extra System column. setSystems rebuilds
 * systemsDataMap with one fresh EventsFrameData per connected system, then initialises the events
 * state through EventsCmd. isSystemChanged reports when the connected set no longer matches the
 * map's keys. updateModel refreshes each mapped system's last event index and cleared events. The
 * toolbar carries only the export action.
 */
package com.obtaren.event;

import com.obtaren.bars.ErrorsXFrame;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.objects.Event;
import com.obtaren.event.actions.ActionEventsExport;
import com.obtaren.manager.SystemsManager;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemState;
import com.obtaren.state.SystemThread;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.XTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

public class AllEventsXFrame extends EventsXFrame {
	
	private static final long serialVersionUID = 11L;  

	public AllEventsXFrame() {
		super(true);
	}

	@Override
	protected void setModelColumns() {
		super.setModelColumns();
		
		XTableModel model = this.getModel();
		
		// The width fits 29 "X" characters in the table font, plus 16 pixels of padding.
		int colWidth = this.getFontMetrics(table.getFont()).stringWidth("XXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
		colWidth += 16;
		
		model.addColumn( new AbstractXColumn("System", colWidth, AbstractXColumn.XVisibility.ALWAYS,  -1, false) {
			@Override
			public Object getValue(Object row) {
				// Rows that are not Event objects show an empty cell.
				if( row instanceof Event){
					Event evt = (Event) row;
					return evt.getSystemName();
				}
				return "";
			}
		});

	}
	
	@Override
	protected void setActivated() {
		((JPanel) this.getContentPane()).setBorder(ErrorsXFrame.BORDER_WITHOUT_DOCK);
		super.setActivated();
	}
	
	@Override
	protected String getFrameTitle() {
		return "All Events";
	}

	@Override
	protected void setSystems(){
		Set<SystemState> connectedSystems = new HashSet<SystemState>(SystemsManager.getInstance().getSystemsAmount());
		for (SystemThread system : SystemsManager.getInstance().getAllSystems()) {
			if( system.getSystem().isConnected()){
				connectedSystems.add(system.getSystem());
			}
		}
		
		// Each call replaces the whole map, so per-system data from an earlier call is dropped,
		// even for systems that are still connected.
		this.systemsDataMap = new HashMap<SystemState, EventsFrameData>(connectedSystems.size());
		for (SystemState systemState : connectedSystems) {
				this.systemsDataMap.put(systemState, new EventsFrameData());	
			
		}
		
		// Runs only after the map has been rebuilt for the current connected systems.
		EventsCmd.initEventsState(getSystems() , isAnAllSystemsFrame(null));
	}

	@Override
	protected boolean isSystemChanged(){
	    // If no map has been built yet, this counts as a change.
	    if( systemsDataMap == null){
	    	return true;
	    }
		Set<SystemState> connectedSystems = new HashSet<SystemState>(SystemsManager.getInstance().getSystemsAmount());
		for (SystemThread system : SystemsManager.getInstance().getAllSystems()) {
			if( system.getSystem().isConnected()){
				connectedSystems.add(system.getSystem());
			}
		}
		// Mutual containsAll is set equality between the live connected systems and the map keys.
		if( connectedSystems.containsAll(systemsDataMap.keySet()) &&   systemsDataMap.keySet().containsAll(connectedSystems)){
			return false;
		}
		return true;
	}
	
	
	@Override
	protected void updateModel() {
		for (SystemState system : systemsDataMap.keySet()) {
			// For each system the last event index is updated before the cleared events. The order
			// across systems follows HashMap iteration and is not fixed.
			updateSystemLastEventIndex(system);
			updateClearedEvents(system);
		}
	}
	
	@Override
	protected List<XIVAction<?>> getToolbarActions() {
		List<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		actions.add(new ActionEventsExport(this));
		return actions;
	}

	@Override
	protected int getPopupXCoordinate(int x, XIVPopUpMenusDynamicObject popupEventsMenu) {
		// For x=200 and side widths of 120, the popup is placed at 290.
		return  x +  popupEventsMenu.getLeftAndRightWidth() - 30;
	}
	
}
