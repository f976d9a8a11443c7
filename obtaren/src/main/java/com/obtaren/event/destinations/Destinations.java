package com.obtaren.event.destinations;

import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.List.XIVListToolBar;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.Destination;
import com.obtaren.common.objects.DestinationGroup;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.event.destinations.actions.ActionDestinationDelete;
import com.obtaren.event.destinations.actions.ActionDestinationEdit;
import com.obtaren.event.destinations.actions.ActionDestinationGroupDelete;
import com.obtaren.event.destinations.actions.ActionDestinationGroupEdit;
import com.obtaren.event.destinations.actions.ActionDestinationGroupProperties;
import com.obtaren.event.destinations.actions.ActionDestinationGroupRename;
import com.obtaren.event.destinations.actions.ActionDestinationProperties;
import com.obtaren.event.destinations.actions.ActionDestinationRename;
import com.obtaren.event.destinations.actions.ActionDestinationShowWizard;
import com.obtaren.event.destinations.actions.ActionDestinationTest;
import com.obtaren.event.destinations.actions.ActionDestinationsDelete;
import com.obtaren.event.destinations.actions.ActionDestinationsEdit;
import com.obtaren.event.destinations.actions.ActionDestinationsShowAddMenu;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.XTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * This is the Destinations Panel
 * 
 */
public class Destinations extends XIVListsDialogXModel {
	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(Destinations.class);

	XIVListToolBar toolBar;
	
	/**
	 * This is the default constructor
	 */
	public Destinations() {
		super(true);
	}

	@Override
	protected List<? extends Action> getRowsActions() {
		ArrayList<Action> actions = new ArrayList<Action>();
		actions.add(new ActionDestinationEdit(this));
		actions.add(new ActionDestinationDelete(this));
		actions.add(new ActionDestinationRename(this));
		actions.add(new XIVActionSeparator());
		actions.add(new ActionDestinationTest(this));
		actions.add(new XIVActionSeparator());
		actions.add(new ActionDestinationProperties(this));
		
		return actions;
	}
	
	@Override
	protected List<? extends Action> getGroupsRowsActions() {
		ArrayList<Action> actions = new ArrayList<Action>();
		actions.add(new ActionDestinationGroupEdit(this));
		actions.add(new ActionDestinationGroupDelete(this));
		actions.add(new ActionDestinationGroupRename(this));
		actions.add(new XIVActionSeparator());
		actions.add(new ActionDestinationGroupProperties(this));
		
		return actions;
	}

	@Override
	protected String getDialogTitle() {
		return "Destinations";
	}
	
	@Override
	protected String[] getListHeaders() {
		return Constants.DESTINATION_COLUMNS_FOR_LIST;
	}
	
	@Override
	protected int[] getColumnsAlignments() {
		return Constants.DESTINATION_COLUMNS_ALIGNMENTS;
	}
	
	@Override
	protected String[] getListFilters() {
		return Constants.DESTINATION_FILTERS;
	}
	
	/**
	 * This method creates the toolbar with the list actions
	 * 
	 * @return the toolbar
	 */
	@Override
	protected XIVListToolBar getToolbar() {
		if (null == toolBar) {
			toolBar = new XIVListToolBar(getToolbarActions(), XIVLayout.EVENTS_DESTINATIONS_DIALOG, -1);
		}
		
		return toolBar;
	}
	
	private List<XIVAction<?>> getToolbarActions() {
		List<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		actions.add(new ActionDestinationShowWizard(this));
		actions.add(new ActionDestinationsShowAddMenu(this));
		actions.add(new ActionDestinationsEdit(this));
		actions.add(new ActionDestinationsDelete(this));
		actions.add(new ActionDestinationTest(this));

		return actions;
	}

	@Override
	protected String[] getGroupsListHeaders() {
		return Constants.GROUPS_COLUMNS_FOR_LIST;
	}
	
	@Override
	protected int[] getGroupsColumnsAlignments() {
		return Constants.GROUPS_COLUMNS_ALIGNMENTS;
	}
	
	@Override
	protected Vector<String> getGroupElements(int group) {
		DestinationGroup destGroup = getDestinationGroup(group);

		// A missing group gives an empty list instead of null.
		if (destGroup == null) {
			return new Vector<String>();
		}

		return destGroup.getDestinations();
	}
		
	@Override
	protected void setButtonsBasedOnSelection() {
		getToolbar().refreshStatesAndTooltips();
		getToolbar().repaint();
	}

	/**
	 * Method for managing the information we want to show on the Destinations Panel based on the filter applied
	 * 
	 * @param oneDestination
	 * @param isEdit
	 * @return correct information to display
	 */
	private String getDestinationFilterBased(Destination oneDestination, boolean isEdit) {
		String destinationType = oneDestination.getType();
		
		// The case numbers are positions in DESTINATION_FILTERS, so reordering that array changes
		// which field each type shows.
		switch (StorageUtil.findStringPositionInArray(Constants.DESTINATION_FILTERS, destinationType)) {
		//SHOW USER + EMAIL/ USER + PHONE# or JUST EMAIL/ PHONE#
		//user + destination are displayed in the list and destination only in filtered list.
			case 2:		//Show user + email
				String userMail = oneDestination.getUser();
				String email = oneDestination.getAddress();
				//if filter applied, show only destination (email...), in edit dialog, show always destination and user
				if((!userMail.equals("")) && (!isEdit))
					return (userMail + " (" + email + ")");
				else
					return (email);

			case 3:		//Show user + phone#
				String userPhone = oneDestination.getUser();
				String phone = oneDestination.getAreaCode() + "-" + oneDestination.getPhone();
				//if filter applied, show only destination (phone...), in edit dialog, show always destination and user
				if((!userPhone.equals("")) && (!isEdit))
					return (userPhone + " (" + phone + ")");
				else
					return (phone);

			case 1:		//Show SNMP
				return (oneDestination.getSNMP());

			// Types not listed in the cases, including the filter at index 0, show an empty
			// string.
			default:
					return "";
		}

	}
	
	/**
	 * @return the index of the filter by destination of the table.
	 */
	private int getDestinationFilter() {
		return jComboFilter.getSelectedIndex();
	}
	
	
	/**
	 * Starting at -1 makes the first refresh rebuild both tables, as long as the type change
	 * indexes start at zero or above.
	 */
	int destinationsChangeIndex = -1;
	int destinationGroupsChangeIndex = -1;

	/**
	 * @return if the underline model was changed for the system destinations.
	 */
	private boolean isDestinationsChanged() {
		// A refresh is needed only while the manager's change index is ahead of the value recorded
		// after the last rebuild.
		return (destinationsChangeIndex < ObjectsManager.ObjectType.DESTINATION.getChangeIndex());
	}

	/**
	 * Update the destinations change index
	 */
	private void setDestinationsUpdated() {
		destinationsChangeIndex = ObjectsManager.ObjectType.DESTINATION.getChangeIndex();
	}

	/**
	 * @return if the underline model was changed for the system destination groups.
	 */
	private boolean isDestinationGroupsChanged() {
		return (destinationGroupsChangeIndex < ObjectsManager.ObjectType.DESTINATION_GROUP.getChangeIndex());
	}

	/**
	 * Update the destination groups change index
	 */
	private void setDestinationGroupsUpdated() {
		destinationGroupsChangeIndex = ObjectsManager.ObjectType.DESTINATION_GROUP.getChangeIndex();
	}

	/**
	 * Refreshes the destinations and destination groups tables
	 * 
	 * @return void
	 */
	public void refreshTable(boolean mustRefresh) {
		//refresh destinations list
		if (mustRefresh || isDestinationsChanged()) {
			log.debug("Changed in destinations - Refreshing");
			// Selection is saved before the rows are cleared and restored after they are re-added,
			// so the selected rows survive a rebuild.
			saveSelection();
			clearRows();

			for (Iterator iterator = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.DESTINATION).iterator(); iterator.hasNext();) {
				XIVAbstractObject destination = (XIVAbstractObject)iterator.next();
				Destination oneDestination = (Destination)destination;
					
				//Filter by destination
				if ((getDestinationFilter() > 0)&&
					(getDestinationFilter() != StorageUtil.findStringPositionInArray(Constants.DESTINATION_FILTERS, oneDestination.getType()))) {
						continue;
				}
				
				addRow(destination);

			}
			
			restoreSelection();
			
			// The change index is recorded only after the rebuild, so a failure part way leaves
			// the table marked as stale.
			setDestinationsUpdated();
		}

		//refresh destinations groups list
		if (mustRefresh || isDestinationGroupsChanged()) {
			log.debug("Changed in destinations groups - Refreshing");
			saveGroupsSelection();
			clearGroupsRows();

			for (Iterator iterator = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.DESTINATION_GROUP).iterator(); iterator.hasNext();) {
				XIVAbstractObject destinationGroup = (XIVAbstractObject)iterator.next();
				DestinationGroup oneDestinationGroup = (DestinationGroup)destinationGroup;
				addGroupRow(oneDestinationGroup);				
			}
			
			restoreGroupsSelection();
			
			setDestinationGroupsUpdated();
		}
		
		// Runs on every call, even when neither table was rebuilt, so the toolbar states follow
		// the current selection.
		setButtonsBasedOnSelection();
	}

	/**
	 * @return Get the DestinationType for the destinations filtered.
	 */
	public String getDestinationType() {
		// Returns null when the combo has no selection, which getSelectedIndex reports as -1.
		String destType = null;
		if (getDestinationFilter() >= 0)
			destType = Constants.DESTINATION_FILTERS[getDestinationFilter()];
		return destType;
	}

	/**
	 * @param row destination row
	 * @return the Row Entry of destination group for this row.
	 */
	private DestinationGroup getDestinationGroup(int row) {
		return (DestinationGroup)getGroupsXModel().getRow(row);
	}

	@Override
	protected void doubleClicked() {
        ActionDestinationsEdit newEdit=new ActionDestinationsEdit(this);
		newEdit.actionPerformed(null);        
	}

	@Override
	protected void setModelColumns(XTableModel tableModel) {
		tableModel.addColumn(new AbstractXColumn("Name", AbstractXColumn.XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				return (((Destination)row).getName());
			}
		});
		tableModel.addColumn(new AbstractXColumn("Destination", AbstractXColumn.XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				// Rows that are not destinations show an empty string instead of failing the cast.
				if (row instanceof Destination) {
					return (getDestinationFilterBased((Destination)row, false));
				} else {
					return ("");
				}
			}
		});
	}

	@Override
	protected void setGroupsModelColumns(XTableModel tableModel) {
		tableModel.addColumn(new AbstractXColumn("Group Name", AbstractXColumn.XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				return (((DestinationGroup)row).getName());
			}
		});
	}
	
}
