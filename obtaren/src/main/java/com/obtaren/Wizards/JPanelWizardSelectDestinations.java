/*
 * Wizard step that moves destinations between an unselected list on the left and a selected list
 * on the right. Both lists are seeded once from a comma-separated string of names already chosen.
 * When withGroups is set, destination groups are listed as XIVListGroupObject entries, and
 * otherwise group names are left out. Next and Finish are enabled when the right list holds
 * anything, and always when groups are off.
 */
package com.obtaren.Wizards;

import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.List.XIVListGroupObject;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardFrame;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardListsMove;
import com.obtaren.common.objects.Destination;
import com.obtaren.common.objects.DestinationGroup;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsManager;

import javax.swing.DefaultListModel;
import javax.swing.JButton;

public class JPanelWizardSelectDestinations extends XIVWizardListsMove{

	private static final long 	serialVersionUID 		= 11L;

	private DefaultListModel 	unselectedDestinations 	= null;	// model for unselected(left) destinations
	private DefaultListModel 	selectedDestinations 	= null;	// model for selected(right) destinations
	private boolean				withGroups;					//true if the list contains destination groups
	private String				selected;					//all current selected destinations, comma separated

	private JButton				nextButton;
	private JButton				finishButton;

	public JPanelWizardSelectDestinations(XIVWizardFrame container, JButton nextButton, JButton finishButton, String selected, boolean withGroups) {
		super(container);
		this.withGroups = withGroups;
		this.selected = selected;
		this.nextButton = nextButton;
		this.finishButton = finishButton;
		initialize();
	}

	/**
	 * check if the newly inserted destination from the wizard pane is a group or a single destination
	 * @param newDestination destination name
	 */
	public void addNewDestinationToList(String newDestination) {
		// If checkUniqueName reports true for the DESTINATION_GROUP type, the name is added as a
		// plain string. Otherwise it is added as a group object, and only when withGroups is set;
		// when groups are off it is silently dropped.
		if(StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.DESTINATION_GROUP, newDestination))
			selectedDestinations.addElement(newDestination);
		else
			if(withGroups)
				selectedDestinations.addElement(new XIVListGroupObject(newDestination));
	}

	/** check if this destination was already selected or not */
	private boolean isDestinationSelected(String destination) {
		// Matching is exact with no trimming, so for a selected string of "a, b" the name "b" is
		// not found, because the piece is " b".
		String[] selectedArray = selected.split(",");
		for(int i=0; i<selectedArray.length; i++)
			if(destination.equals(selectedArray[i]))
				return true;
		return false;
	}

	/** returns true if the right JList holds any destination */
	public boolean anyDestinationSelected() {
		// The count comes from the right JList's model, so it reflects entries the user has moved,
		// not only the initial seed.
		return ((DefaultListModel)jListRight.getModel()).size() > 0;
	}

	@Override
	protected DefaultListModel getLeftList() {
		if(unselectedDestinations == null){		//built only once
			unselectedDestinations = new DefaultListModel();

			// Group entries are added before plain destinations, and names already present in the
			// selected string are left out of the left list.
			if(withGroups) {
				for(XIVAbstractObject destGroup : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.DESTINATION_GROUP)) {
					String oneDestinationGroup = ((DestinationGroup)destGroup).getName();
					if(!isDestinationSelected(oneDestinationGroup)) {
						unselectedDestinations.addElement(new XIVListGroupObject(oneDestinationGroup));
					}
				}
			}

			for(XIVAbstractObject dest : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.DESTINATION)) {
				String oneDestination = ((Destination)dest).getName();
				if(!isDestinationSelected(oneDestination)) {
					unselectedDestinations.addElement(oneDestination);
				}
			}

		}
		return unselectedDestinations;
	}

	@Override
	protected DefaultListModel getRightList() {
		String selectedArray[];
		if(selectedDestinations == null){		//built only once
			selectedDestinations = new DefaultListModel();
			// Empty pieces are skipped, so an empty selected string adds nothing and "a,,b" adds
			// only "a" and "b".
			selectedArray = selected.split(",");
			for(int i=0; i<selectedArray.length; i++)
				if(selectedArray[i].length() > 0)
					if(StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.DESTINATION_GROUP, selectedArray[i]))
						selectedDestinations.addElement(selectedArray[i]);	else
							if(withGroups)
								selectedDestinations.addElement(new XIVListGroupObject(selectedArray[i]));
		}
		return selectedDestinations;
	}

	@Override
	protected String getLeftTitle() {
		return "Unselected Destinations";
	}

	@Override
	protected String getRightTitle() {
		return "Selected Destinations";
	}

	@Override
	protected void updateWizardState() {
		// With withGroups false both buttons stay enabled even when no destination is selected.
		nextButton.setEnabled(anyDestinationSelected() || !withGroups);
		finishButton.setEnabled(anyDestinationSelected() || !withGroups);
		//restore the wizard's default button
		if(container != null)
			container.restoreDefaultButtonSelection();
	}

}
