/*
 * Opens the destination wizard frame positioned relative to the list dialog, and supplies the
 * wizard bar icons. doActionPerformed only calls showWizard. The action stays disabled unless the
 * base check passes and all destination events are clear.
 */
package com.obtaren.event.destinations.actions;

import com.obtaren.Wizards.WizardDestination;
import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardFrame;
import com.obtaren.stage.action.XIVListsDialogXModelAction;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionDestinationShowWizard extends XIVListsDialogXModelAction{

	private static final long serialVersionUID = 11L;
	
	// STRINGS
	private static final String DISPLAY_NAME = "Wizard";
	
	public ActionDestinationShowWizard(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionDestinationShowWizard.class.getCanonicalName());
	}
	
	private void showWizard(){
		// A new frame is built on every invocation, so no wizard state carries over between runs.
		XIVWizardFrame wf = new WizardDestination(12);
		wf.setLocationRelativeTo(getElement());
		wf.setVisible(true);
	}
	
	public void doActionPerformed(ActionEvent e) {
		this.showWizard();
	}
	
	public boolean isEnabled(){
	    return super.isEnabled() && this.isAllEventsClear("Destinations");
	}
	
	public Image[] getIcons(){		
		return XIVImages.barIconWizard;
	}
}
