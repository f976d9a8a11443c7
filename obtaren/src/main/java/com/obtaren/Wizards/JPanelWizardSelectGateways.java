/*
 * Wizard step that moves gateways of a single kind between an unselected list on the left and a
 * selected list on the right. Both lists are seeded once from a comma-separated string of names
 * already chosen. The gatewayType value picks which kind of gateway object is listed, and Next and
 * Finish are enabled only while the right list is non-empty.
 */
package com.obtaren.Wizards;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardFrame;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardListsMove;
import com.obtaren.common.objects.Gateway;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsManager;

import javax.swing.DefaultListModel;
import javax.swing.JButton;

public class JPanelWizardSelectGateways extends XIVWizardListsMove{

	private static final long 	serialVersionUID 		= 11L;

	private DefaultListModel 	unselectedGateways 	= null;	// model for unselected(left) gateways
	private DefaultListModel 	selectedGateways 	= null;	// model for selected(right) gateways
	private String				selected;					//all current selected gateways, comma separated
	private int 				gatewayType;

	private JButton				nextButton;
	private JButton				finishButton;

	public JPanelWizardSelectGateways(XIVWizardFrame container, JButton nextButton, JButton finishButton, int gatewayType, String selected) {
		super(container);
		this.selected = selected;
		this.gatewayType = gatewayType;
		this.nextButton = nextButton;
		this.finishButton = finishButton;
		initialize();
	}

	/**
	 * add the newly inserted gateway from the wizard pane to the selected list
	 * @param newGateway gateway name
	 */
	public void addNewGatewayToList(String newGateway) {
		// selectedGateways is built only by getRightList, so this must run after the right list
		// has been created. The name is added without a duplicate check.
		selectedGateways.addElement(newGateway);
	}

	/** check if this gateway was already selected or not */
	private boolean isGatewaySelected(String gateway) {
		// Matching is exact with no trimming, so the piece " gw" from "a, gw" does not match the
		// name "gw".
		String[] selectedArray = selected.split(",");
		for(int i=0; i<selectedArray.length; i++)
			if(gateway.equals(selectedArray[i]))
				return true;
		return false;
	}

	/** returns true if the right JList holds any gateway */
	public boolean anyGatewaySelected() {
		return ((DefaultListModel)jListRight.getModel()).size() > 0;
	}

	private boolean isSMTP(){
		return gatewayType == Constants.SMTP_GW;
	}

	private ObjectsManager.ObjectType getGatewayType(){
		// Any value other than Constants.SMTP_GW maps to SMS gateways.
		if(isSMTP())
			return ObjectsManager.ObjectType.SMTP_GATEWAY;
		return ObjectsManager.ObjectType.SMS_GATEWAY;
	}

	@Override
	protected DefaultListModel getLeftList() {
		if(unselectedGateways == null){		//built only once
			unselectedGateways = new DefaultListModel();

			// Gateway names already present in the selected string are left out of the left list.
			for(XIVAbstractObject gateway : ObjectsManager.getInstance().getObjectsByType(getGatewayType())) {
				String oneGateway = ((Gateway)gateway).getName();
				if(!isGatewaySelected(oneGateway)) {
					unselectedGateways.addElement(oneGateway);
				}
			}

		}
		return unselectedGateways;
	}

	@Override
	protected DefaultListModel getRightList() {
		String selectedArray[];
		if(selectedGateways == null){		//built only once
			selectedGateways = new DefaultListModel();
			// Empty pieces are skipped, so an empty selected string leaves the right list empty
			// and "a,,b" yields only "a" and "b".
			selectedArray = selected.split(",");
			for(int i=0; i<selectedArray.length; i++)
				if(selectedArray[i].length() > 0)
					selectedGateways.addElement(selectedArray[i]);
		}
		return selectedGateways;
	}

	@Override
	protected String getLeftTitle() {
		return "Unselected Gateways";
	}

	@Override
	protected String getRightTitle() {
		return "Selected Gateways";
	}

	@Override
	protected void updateWizardState() {
		// Unlike the destinations step, there is no override here, so an empty right list always
		// disables both buttons.
		nextButton.setEnabled(anyGatewaySelected());
		finishButton.setEnabled(anyGatewaySelected());
		//restore the wizard's default button
		if(container != null)
			container.restoreDefaultButtonSelection();
	}

}
