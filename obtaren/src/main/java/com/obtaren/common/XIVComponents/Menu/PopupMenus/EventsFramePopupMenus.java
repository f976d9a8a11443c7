/*
 * Decides which entries of the events frame's popup menus are enabled, one item at a time, from an
 * EventsButtonsState. The outer class's setEnabled overrides have empty bodies, so an outer
 * instance changes no item. The inner EventPopupMenu is built with type "event", casts the state,
 * and sends plain items to setEventMenu and nested menus to setEventNestedItems. The clear actions
 * depend on the inherited tree-table check and on all events being severe, while the properties
 * and time-range entries depend only on isOneItemSelected.
 */
package com.obtaren.common.XIVComponents.Menu.PopupMenus;

import com.obtaren.common.XIVComponents.Menu.State.EventsButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;

import java.awt.event.ActionListener;

public class EventsFramePopupMenus extends XIVPopUpMenusDynamicObject {

	private static final long serialVersionUID = 11L;
	public EventsFramePopupMenus(String context) {
		super(context);

	}
	
	@Override
	public void setEnabled(XIVTooltipExtendedMenuItem menuelem,
			XIVButtonsState state) {
		
		
		
	}

	@Override
	public void setEnabled(XIVTooltipExtendedNestedMenu menuelem,
			XIVButtonsState state) {
		
	}
	
	/**
	 * Returns exactly the result of the inherited tree-table check; EventPopupMenu calls it
	 * through super to gate the clear items.
	 */
	public boolean isPossibleAction (XIVTooltipExtendedMenuItem menuelem, EventsButtonsState state){
		if (super.isPossibleActionForTreeTable(menuelem, state))
			return true;
		
		return false;
		
		
	}
	
	
public EventsFramePopupMenus(String type,  String subType, String fullClassName,
		ActionListener listener) {
	super(type,   subType, fullClassName,
			listener) ;
		}
	
	public class EventPopupMenu extends EventsFramePopupMenus{

		
		private static final long serialVersionUID = 11L;
		
		/**
		 * Has a side effect when it fails: the item's tooltip is set to the text stored under
		 * "EVENT_NOT_SEVERE", so the disabled item shows why.
		 */
		public boolean isEventSevere(XIVTooltipExtendedMenuItem menuelem, EventsButtonsState state){
			if (state.isAllEventsSevere())
				return true;
			menuelem.setToolTip( "EVENT_NOT_SEVERE");
			return false;
		}
		
		private void setEventMenu(XIVTooltipExtendedMenuItem menuelem, EventsButtonsState state) {
			String ID = menuelem.getId();
			// When this check fails, the two clear items are not touched at all and keep whatever
			// enabled state they already had.
			if (super.isPossibleAction(menuelem,state)){
				// For MENU_EVENTS_CLEAR_PRE the && short-circuits, so isEventSevere and its
				// tooltip side effect run only when isOneItemSelected is true.
				if (ID.equals( "MENU_EVENTS_CLEAR"))
					menuelem.setEnabled(isEventSevere(menuelem, state));
				else
					if (ID.equals( "MENU_EVENTS_CLEAR_PRE"))
					menuelem.setEnabled(isOneItemSelected(menuelem, state) && isEventSevere(menuelem, state));
			}
				
			// Runs regardless of the check above; these four IDs need only isOneItemSelected.
			if (ID.equals("MENU_PROPERTIES"))
				menuelem.setEnabled(isOneItemSelected( menuelem,state));
			else
				if (ID.equals("MENU_EVENTS_LAST_HOUR"))
					menuelem.setEnabled(isOneItemSelected( menuelem,state));
				else
					if (ID.equals("MENU_EVENTS_LAST_DAY"))
						menuelem.setEnabled(isOneItemSelected( menuelem,state));
					else
						if (ID.equals("MENU_EVENTS_LAST_WEEK"))
							menuelem.setEnabled(isOneItemSelected( menuelem,state));
			
				
		}
		private void setEventNestedItems(XIVTooltipExtendedNestedMenu menuelem, EventsButtonsState state) {
			String ID = menuelem.getId();
			if (ID.equals("MENU_EVENTS_BY_TIME"))
				menuelem.setEnabled(isOneItemSelected( menuelem,state));	
		}
		
		@Override
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem,XIVButtonsState XIVstate) {
			// The cast throws ClassCastException if a state of another XIVButtonsState kind is
			// passed.
			EventsButtonsState state = (EventsButtonsState)XIVstate;
			if (getType().equals("event"))
				setEventMenu(menuelem, state);
		}

		
		@Override
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem,XIVButtonsState XIVstate) {
			EventsButtonsState state = (EventsButtonsState)XIVstate;
			if (getType().equals("event"))
				setEventNestedItems(menuelem, state);
		}
		
		/**
		 * Fixes the type to "event", which both setEnabled overrides test before doing anything;
		 * as an inner class it also needs an enclosing EventsFramePopupMenus instance.
		 */
		public EventPopupMenu( String subType, String fullClassName,
				ActionListener listener) {
			super("event",subType, fullClassName,
					listener) ;
		}
	}
		
}
