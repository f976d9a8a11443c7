/*
 * All-systems variant of the events-by-msms frame: it adds a System column and tracks which
 * systems are connected. setSystems snapshots the connected systems from SystemsManager into
 * systemsSet. isSystemChanged rescans the systems and returns true whenever the fresh set differs
 * from that snapshot. The toolbar holds only the export action, and the popup menu is shifted by
 * the menu's side widths.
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

public class AllEventsByMsmsXFrame extends EventsByMsmsXFrame {

	private static final long serialVersionUID = 11L; 

	

	public AllEventsByMsmsXFrame() {
		super(true);
	}

	
	@Override
	protected void setModelColumns() {
		super.setModelColumns();
		
		
		// The column width fits 29 "X" characters in the table font, plus 16 pixels of padding.
		int colWidth = getFontMetrics(table.getFont()).stringWidth("XXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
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

				
	protected void setSystems(){
		// The manager's system count only sets the initial capacity. Only systems whose state
		// reports connected are collected.
		Set<SystemState> connectedSystems = new HashSet<SystemState>(SystemsManager.getInstance().getSystemsAmount());
		for (SystemThread system : SystemsManager.getInstance().getAllSystems()) {
			if( system.getSystem().isConnected()){
				connectedSystems.add(system.getSystem());
			}
		}
		this.systemsSet = new HashSet<SystemState>(connectedSystems.size());		
			for (SystemState systemState : connectedSystems) {
				systemsSet.add(systemState);
		}	
		for (SystemState sys : systemsSet) {
			
		}
	}
	
	protected boolean isSystemChanged(){
	    // If no snapshot has been taken yet, this counts as a change.
	    if( systemsSet == null){
	    	return true;
	    }
		Set<SystemState> connectedSystems = new HashSet<SystemState>(SystemsManager.getInstance().getSystemsAmount());
		for (SystemThread system : SystemsManager.getInstance().getAllSystems()) {
			if( system.getSystem().isConnected()){
				connectedSystems.add(system.getSystem());
			}
		}
		// Mutual containsAll is set equality, so a single system connecting or disconnecting since
		// setSystems returns true.
		if( connectedSystems.containsAll(systemsSet) &&		systemsSet.containsAll(connectedSystems)){
			return false;
		}
		return true;
	}
	
	
	@Override
	protected void updateModel() {
		for (SystemState system : systemsSet) {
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
