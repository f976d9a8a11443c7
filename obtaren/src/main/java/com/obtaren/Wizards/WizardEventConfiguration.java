/*
 * Drives a multi-step wizard whose steps 1 to 3 each show a single button that opens a nested
 * wizard for a gateway, a destination or a rule. Each nested wizard that leaves a non-null return
 * object once setVisible(true) returns adds one to its counter. The finish step then reports the
 * three counters. Step names and descriptions come from the "wizard_event_configure" XIVWizardXML.
 * Step panels are built on first request and cached in stepsPanels, indexed by step. No step can
 * fail validation, Next is never disabled, Finish is always enabled, and applyChanges has nothing
 * to apply.
 */
package com.obtaren.Wizards;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardFrame;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardTriggerButton;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardXML;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class WizardEventConfiguration extends XIVWizardFrame {
	private static final long serialVersionUID = 11L;

	private JPanel[] stepsPanels;

	private XIVWizardTriggerButton jButtonAddGatewayWizard = null;
	private XIVWizardTriggerButton jButtonAddDestinationWizard = null;
	private XIVWizardTriggerButton jButtonAddRuleWizard = null;
	
	private int noGateways = 0;
	private int noDestinations = 0;
	private int noRules = 0;
	
	public WizardEventConfiguration(int newNoSteps) {
		super(newNoSteps);

		initialize();
	}

	/**
	 * wizardXML and stepsPanels are assigned before initializePath(0), so any title or content
	 * lookup it triggers finds them in place.
	 */
	private void initialize() {
		wizardXML = new XIVWizardXML("wizard_event_configure");

		// The array length comes from the inherited noSteps. Building step 4 needs a length of at
		// least 5.
		stepsPanels = new JPanel[noSteps];

		// set first panel
		initializePath(0);
	}

	protected String getWizardTitle() {
		return "Wizard - " + wizardXML.getWizardName();
	}

	protected String getStepTitle(int stepIndex) {
		return wizardXML.getStepLongName(stepIndex);
	}

	protected String getStepDescription(int stepIndex) {
		return wizardXML.getStepDescription(stepIndex);
	}

	/**
	 * Each panel is created once, so its button or finish content is added only on the first call.
	 * Step 0, and any index above 4, gets an empty panel.
	 */
	protected JPanel getStepContent(int stepIndex) {
		if (stepsPanels[stepIndex] == null) {
			stepsPanels[stepIndex] = new JPanel() {
				private static final long serialVersionUID = 11L;

				// Rendering hints are set before super.paintComponent so that the panel's own
				// painting already uses them.
				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasNT);
					super.paintComponent(g2d);
				}
			};
			stepsPanels[stepIndex].setOpaque(false);
			XIVLayout.setComponentSize(stepsPanels[stepIndex], XIVLayout.wizardEBContent);

			switch (stepIndex) {
			case 1:
				createJPanelGateways(stepIndex);
				break;
			case 2:
				createJPanelDestinations(stepIndex);
				break;
			case 3:
				createJPanelRules(stepIndex);
				break;	
			case 4:
				createJPanelFinish(stepIndex);
				break;
			}
		}

		return stepsPanels[stepIndex];
	}

	/**
	 * Steps 1 to 3 focus their trigger button, which is the same lazily created instance placed on
	 * the panel. Other steps return null.
	 */
	protected JComponent getFocusElement(int stepIndex) {
		switch (stepIndex) {
			case 1: return getJButtonAddGatewayWizard();
			case 2: return getJButtonAddDestinationWizard();
			case 3: return getJButtonAddRuleWizard();
			default: return null;
		}
	}
	
	/**
	 * Returns a constant on every step, so no input check ever runs.
	 */
	protected String checkStepValidity(int stepIndex) {
		return null;
	}

	protected boolean shouldDisableNext(int stepIndex) {
		return false;
	}

	protected boolean shouldEnableFinish(int stepIndex) {
		return true;
	}

	/**
	 * Chooses the verb by count. For example, 1 gives "1 was created.", while 0 and 3 give "0 were
	 * created." and "3 were created."
	 */
	private String getCreatedMessage(int noElementsCreated) {
		if (noElementsCreated == 1) return noElementsCreated + " was created."; 
		else return noElementsCreated + " were created.";
	}
	
	/**
	 * Reads the counters at the time it is called, so the summary reflects every nested wizard
	 * completed before that call.
	 */
	protected void updateFinishStepContent() {
		addDataToFinish("Gateways:", getCreatedMessage(noGateways));
		addDataToFinish("Destinations:", getCreatedMessage(noDestinations));
		addDataToFinish("Rules:", getCreatedMessage(noRules));
	}
	
	protected boolean applyChanges() {
		// nothing has to be done here
		return true;
	}

	// Step 1
	private void createJPanelGateways(int stepIndex) {
		stepsPanels[stepIndex].add(getJButtonAddGatewayWizard(), null);
	}

	/**
	 * A nested wizard whose return object is null, for instance one closed without a result,
	 * leaves noGateways unchanged.
	 */
	private JButton getJButtonAddGatewayWizard() {
		if (jButtonAddGatewayWizard == null) {
			jButtonAddGatewayWizard = new XIVWizardTriggerButton("Define Gateway", 418);
			jButtonAddGatewayWizard.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					XIVWizardFrame wf = new WizardGateway(11, 2);
					wf.setLocation(getNestedWizardLocation());
					wf.setVisible(true);
					if (wf.getReturnObject() != null)
						noGateways++;
				}
			});
			// Shares the frame's key adapter and focus listener with the other trigger buttons.
			jButtonAddGatewayWizard.addKeyListener(keyAdapter);
			jButtonAddGatewayWizard.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jButtonAddGatewayWizard;
	}

	// Step 2
	private void createJPanelDestinations(int stepIndex) {
		stepsPanels[stepIndex].add(getJButtonAddDestinationWizard(), null);
	}

	/**
	 * Works the same way as the gateway button, but counts into noDestinations.
	 */
	private JButton getJButtonAddDestinationWizard() {
		if (jButtonAddDestinationWizard == null) {
			jButtonAddDestinationWizard = new XIVWizardTriggerButton("Create Destination", 418);
			jButtonAddDestinationWizard.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					XIVWizardFrame wf = new WizardDestination(12);
					wf.setLocation(getNestedWizardLocation());
					wf.setVisible(true);
					if (wf.getReturnObject() != null)
						noDestinations++;
				}
			});
			jButtonAddDestinationWizard.addKeyListener(keyAdapter);
			jButtonAddDestinationWizard.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jButtonAddDestinationWizard;
	}

	// Step 3
	private void createJPanelRules(int stepIndex) {
		stepsPanels[stepIndex].add(getJButtonAddRuleWizard(), null);
	}

	/**
	 * Works the same way as the gateway button, but counts into noRules.
	 */
	private JButton getJButtonAddRuleWizard() {
		if (jButtonAddRuleWizard == null) {
			jButtonAddRuleWizard = new XIVWizardTriggerButton("Create Rule", 418);
			jButtonAddRuleWizard.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					XIVWizardFrame wf = new WizardRule(9);
					wf.setLocation(getNestedWizardLocation());
					wf.setVisible(true);
					if (wf.getReturnObject() != null)
						noRules++;
				}
			});
			jButtonAddRuleWizard.addKeyListener(keyAdapter);
			jButtonAddRuleWizard.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jButtonAddRuleWizard;
	}

	// Finish
	private void createJPanelFinish(int stepIndex) {
		// The finish step holds the inherited finish panel, which updateFinishStepContent fills.
		stepsPanels[stepIndex].add(getJPanelFinish(), null);
	}

}
