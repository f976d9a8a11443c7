/*
 * Two-list dialog for choosing destination names, optionally including destination groups. The
 * left model holds every known destination, and every group when withGroups is set, that is not in
 * the initial selection; the right model holds the initial selection. updateLists copies the right
 * list's items as strings into newSelected and closes. If the dialog closes any other way,
 * newSelected still refers to the vector passed in.
 */
package com.obtaren.event.destinations;

import com.obtaren.common.XIVComponents.List.XIVListGroupObject;
import com.obtaren.common.XIVComponents.List.XIVListsMoveDialog;
import com.obtaren.common.objects.Destination;
import com.obtaren.common.objects.DestinationGroup;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsManager;

import java.util.Vector;

import javax.swing.DefaultListModel;

public class SelectDestinations extends XIVListsMoveDialog {

	private static final long serialVersionUID = 11L;

	private String title;
	private Vector<String> selected;
	private boolean withGroups;
	private DefaultListModel unselectedDestinations = null;
	private DefaultListModel selectedDestinations = null;
	private DefaultListModel disableDestinations = null;
	private Vector<String> newSelected;

	public SelectDestinations(String title, Vector<String> selected) {
		this(title, selected, false);
	}
	
	public SelectDestinations(String title, Vector<String> selected, boolean withGroups) {
		this.selected = selected;
		// This is the result returned when updateLists never runs.
		this.newSelected = selected;
		this.title = title;
		this.withGroups = withGroups;
		initialize();
	}
	
	public Vector<String> getNewSelected() {
		return newSelected;
	}
	
	/**
	 * Linear, case-sensitive exact match against the initial selection.
	 */
	private boolean isDestinationSelected(String destination) {
		for (String oneSelected : selected) {
			if (destination.equals(oneSelected))
				return true;
		}
		return false;
	}
	
	/**
	 * Scans all destination groups on every call, so building the right list costs the number of
	 * selections times the number of groups.
	 */
	private boolean isDestinationGroup(String destination) {
		for (XIVAbstractObject destGroup : ObjectsManager.getInstance().
				getObjectsByType(ObjectsManager.ObjectType.DESTINATION_GROUP)) {
			String destGroupName = ((DestinationGroup) destGroup).getName();
			if (destGroupName.equals(destination))
				return true;
		}
		return false;
	}
	
	protected void updateLists() {
		newSelected = new Vector<String>();
		for (int i=0; i<jListRight.getModel().getSize(); i++) {
			// Stores the toString of each element, so group entries contribute whatever text
			// XIVListGroupObject gives.
			newSelected.add(jListRight.getModel().getElementAt(i).toString());
		}
		doClose();
	}

	@SuppressWarnings("unchecked")
	protected DefaultListModel getLeftList() {
		if (unselectedDestinations == null) {
			unselectedDestinations = new DefaultListModel<String>();

			// Groups are added before plain destinations, so they appear first in the left list.
			if (withGroups) {
				for (XIVAbstractObject destGroup : ObjectsManager.getInstance().
						getObjectsByType(ObjectsManager.ObjectType.DESTINATION_GROUP)) {
					String destGroupName = ((DestinationGroup) destGroup).getName();
					if (!isDestinationSelected(destGroupName)) { 
						unselectedDestinations.addElement(
								new XIVListGroupObject(destGroupName));
					}
				}
			}

			for (XIVAbstractObject dest : ObjectsManager.getInstance().
					getObjectsByType(ObjectsManager.ObjectType.DESTINATION)) {
				String destName = ((Destination) dest).getName();
				if (!isDestinationSelected(destName)) 
					unselectedDestinations.addElement(destName);
			}
		}
		return unselectedDestinations;
	}

	@SuppressWarnings("unchecked")
	protected DefaultListModel getRightList() {
		if (selectedDestinations == null) {
			selectedDestinations = new DefaultListModel<String>();
			for (String oneSelected : selected) {
				// Empty strings in the selection are dropped rather than shown as blank rows.
				if (oneSelected.length()>0) {
					// Any name that matches an existing group is wrapped as a group entry, whether
					// or not withGroups is set.
					if (isDestinationGroup(oneSelected))
						selectedDestinations.addElement(new XIVListGroupObject(oneSelected));
					else 
						selectedDestinations.addElement(oneSelected);
				}
			}
		}
		return selectedDestinations;
	}

	@SuppressWarnings("unchecked")
	protected DefaultListModel getRightDisableList() {
		// Stays empty in this dialog, because nothing here adds to it.
		if (disableDestinations == null) {
			disableDestinations = new DefaultListModel<String>();
		}
		return disableDestinations;
	}

	protected String getDialogTitle() {
		return "Select Destinations";
	}

	protected String getListsTitle() {
		// trim removes the leading space when title is empty, which gives just "Destinations".
		return (title + " Destinations").trim();
	}

	protected String getLeftTitle() {
		return "Unselected Destinations";
	}

	protected String getRightTitle() {
		return "Selected Destinations";
	}

}
