/*
 * Wizard step with a yes/no check box that, when ticked, asks for an escalation rule from a combo
 * box and an escalation time in minutes. Combo selections and keystrokes in the time field
 * recompute validity and enable or disable the shared Next and Finish buttons passed in by the
 * wizard. A trigger button opens a nested rule wizard and appends the rule it returns to the combo
 * box, but only if that rule is alerting. Components are built lazily by their getters, and
 * setListeners uses the fields directly, so getYesNoContent must have built them first.
 */
package com.obtaren.Wizards;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardFrame;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardTriggerButton;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardYesNoStep;
import com.obtaren.common.objects.Rule;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ObjectsManager;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class JPanelWizardEscalation extends XIVWizardYesNoStep{

	private static final long 		serialVersionUID 	= 11L;

	private JPanel 					jPanelEscalation = null;
	private JLabel 					jLabelEscalationRule = null;
	private JComboBox 				jComboEscalationRule = null;
	private JLabel 					jLabelEscalationTime = null;
	private JTextField 				jTextEscalationTime = null;
	private XIVWizardTriggerButton	jButtonAddEscalationRuleWizard = null;

	private JButton					nextButton;
	private JButton					finishButton;
	private Point 					wizardLocationOnScreen = null;

	public JPanelWizardEscalation(JButton nextButton, JButton finishButton, Point wizardLocationOnScreen) {
		super();
		this.nextButton = nextButton;
		this.finishButton = finishButton;
		this.wizardLocationOnScreen = wizardLocationOnScreen;
		initialize();
	}

	/**
	 * This method initializes jComboEscalationRule
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getJComboEscalationRule() {
		if (jComboEscalationRule == null) {
			// When the rule list has more than one entry, the first entry is removed. A
			// single-entry list is kept as it is, so this step never empties the combo box.
			jComboEscalationRule = new XIVComboBox(StorageFunctions.getRules(true));
			if(jComboEscalationRule.getItemCount() > 1) {
				jComboEscalationRule.removeItemAt(0);
			}
			XIVLayout.setComponentSize(jComboEscalationRule, XIVLayout.wizardField);

			jComboEscalationRule.addPopupMenuListener(new PopupMenuListener() {

				@Override
				public void popupMenuCanceled(PopupMenuEvent e) {
					//ignore this event
				}

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					//ignore this event
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					// This walks four containers up from the step, so the step must be nested at
					// least that deep when the popup closes.
					getParent().getParent().getParent().getParent().repaint();
				}

			});

			jComboEscalationRule.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Any change of selection re-runs the full check, including the yes/no state.
					updateWizardState(validEscalation());
				}

			});
		}
		return jComboEscalationRule;
	}

	/**
	 * This method initializes jTextEscalationTime
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getJTextEscalationTime() {
		if (jTextEscalationTime == null) {
			jTextEscalationTime = new JTextField();
			XIVLayout.setComponentSize(jTextEscalationTime, XIVLayout.wizardField);
			jTextEscalationTime.addKeyListener(new KeyAdapter() {

				public void keyTyped(KeyEvent e) {
					// A visible character will make the time field non-empty, so only the rule
					// needs checking. Other keys, such as deletions, fall back to the full check
					// of check box, time and rule.
					if(StorageUtil.isKeyCharVisible(e.getKeyChar())) {
						updateWizardState(validEscalationRule());
					} else {
						updateWizardState();
					}
				};
			});
		}
		return jTextEscalationTime;
	}

	private JButton getJButtonAddEscalationRuleWizard(){
		if(jButtonAddEscalationRuleWizard == null){
			// The button is created disabled. The wizard location is used to place the nested rule
			// wizard.
			jButtonAddEscalationRuleWizard = new XIVWizardTriggerButton("Create Escalation Rule", 304, XIVImages.wizardDisableBG);
			jButtonAddEscalationRuleWizard.setEnabled(false);

			jButtonAddEscalationRuleWizard.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					XIVWizardFrame wf = new WizardRule(9);
					wf.setLocation(wizardLocationOnScreen);
					wf.setVisible(true);
					// The return object is read as soon as setVisible returns, and nothing is
					// added when it is null.
					if(wf.getReturnObject() != null) {
						// A returned rule that is not alerting is not offered in the combo box.
						if(isRuleAlerting(wf.getReturnObject().toString()))
							jComboEscalationRule.addItem(wf.getReturnObject());
					}
				}

			});
		}
		return jButtonAddEscalationRuleWizard;
	}

	private boolean validEscalationRule() {
		// A selected entry whose text is blank or only whitespace counts as no rule.
		return getJComboEscalationRule().getSelectedItem().toString().trim().length() > 0;
	}

	private boolean isRuleAlerting(String rule){
		// The rule is looked up by name, and a name with no matching Rule gives false.
		Rule oneRule =(Rule)ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.RULE, rule);
		if(oneRule == null)
			return false;
		return StorageFunctions.isAlerting(oneRule);
	}

	public boolean validEscalation() {
		// Because && binds tighter than ||, an unticked box is always valid, while a ticked box
		// needs non-empty time text and a non-blank rule. For example, ticked with time "5" and an
		// empty rule gives false.
		return 	 !getJCheckBoxYesNo().isSelected() || getJTextEscalationTime().getText().length() > 0 && validEscalationRule();
	}

	private void updateWizardState(boolean newState) {
		nextButton.setEnabled(newState);
		finishButton.setEnabled(newState);
		// Finish is also marked selected or unselected together with its enabled state.
		finishButton.setSelected(newState);
	}

	@Override
	protected String getYesNoString() {
		return "Use escalation rule";
	}

	@Override
	protected JPanel getYesNoContent() {
		if(jPanelEscalation == null) {
			jPanelEscalation = new JPanel();
			jPanelEscalation.setOpaque(false);
			jPanelEscalation.setBackground(XIVImages.transparentBG);
			XIVLayout.setComponentSize(jPanelEscalation, XIVLayout.wizardYesNoContentD);
			jLabelEscalationRule = StorageUtil.getLabel("Escalation Rule:", 		XIVLayout.wizardText);
			jLabelEscalationTime = StorageUtil.getLabel("Escalation (Minutes):", 	XIVLayout.wizardText);
			jPanelEscalation.add(jLabelEscalationRule, null);
			jPanelEscalation.add(getJComboEscalationRule(), null);
			jPanelEscalation.add(jLabelEscalationTime, null);
			jPanelEscalation.add(getJTextEscalationTime(), null);
			jPanelEscalation.add(getJButtonAddEscalationRuleWizard(), null);
		}
		return jPanelEscalation;
	}

	@Override
	protected void updateWizardState() {
		updateWizardState(validEscalation());
	}

	public void setListeners(KeyListener kl, final KeyListener comboKL, FocusListener fl) {
		// The combo's key handler is wrapped so that keys pressed while its popup is open are not
		// passed on to comboKL.
		jComboEscalationRule.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				//while the popup menu is open the key is not passed on
				if(jComboEscalationRule.isPopupVisible()) return;
				comboKL.keyPressed(e);
			};
		});
		jComboEscalationRule.addFocusListener(fl);
		jCheckBoxYesNo.addKeyListener(kl);
		jCheckBoxYesNo.addFocusListener(fl);
		jTextEscalationTime.addKeyListener(kl);
		jTextEscalationTime.addFocusListener(fl);
		jButtonAddEscalationRuleWizard.addKeyListener(kl);
		jButtonAddEscalationRuleWizard.addFocusListener(fl);
	}

}
