/*
 * Wizard step with a yes/no check box that, when ticked, asks for a snooze time in minutes.
 * Keystrokes in the time field and changes of check-box state enable or disable the shared Next
 * and Finish buttons passed in by the wizard. The field and panel are built lazily, so
 * setListeners relies on getYesNoContent having built them first.
 */
package com.obtaren.Wizards;

import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardYesNoStep;
import com.obtaren.common.util.StorageUtil;

import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JPanelWizardSnooze extends XIVWizardYesNoStep{

	private static final long		serialVersionUID		= 11L;

	private JPanel					jPanelSnooze			= null;
	private JLabel					jLabelSnoozeTime		= null;
	private JTextField				jTextSnoozeTime			= null;

	private JButton					nextButton;
	private JButton					finishButton;

	public JPanelWizardSnooze(JButton nextButton, JButton finishButton) {
		super();
		this.nextButton = nextButton;
		this.finishButton = finishButton;
		initialize();
	}

	/**
	 * This method initializes jTextSnoozeTime
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getJTextSnoozeTime() {
		if (jTextSnoozeTime == null) {
			jTextSnoozeTime = new JTextField();
			XIVLayout.setComponentSize(jTextSnoozeTime, XIVLayout.wizardField);
			jTextSnoozeTime.addKeyListener(new KeyAdapter() {

				public void keyTyped(KeyEvent e) {
					// A visible character will leave the field non-empty, so the buttons are
					// enabled straight away. Other keys, such as deletions, re-run the full check.
					if(StorageUtil.isKeyCharVisible(e.getKeyChar())) {
						updateWizardState(true);
					} else {
						updateWizardState();
					}
				};
			});
		}
		return jTextSnoozeTime;
	}

	public boolean validSnoozeTime() {
		// An unticked box is always valid, and a ticked box needs any non-empty text; for example,
		// ticked with "" gives false.
		return !getJCheckBoxYesNo().isSelected() || getJTextSnoozeTime().getText().length() > 0;
	}

	private void updateWizardState(boolean newState) {
		nextButton.setEnabled(newState);
		finishButton.setEnabled(newState);
		// Finish is also marked selected or unselected together with its enabled state.
		finishButton.setSelected(newState);
	}

	@Override
	protected String getYesNoString() {
		return "Use snooze time";
	}

	@Override
	protected JPanel getYesNoContent() {
		if(jPanelSnooze == null) {
			jPanelSnooze = new JPanel();
			jPanelSnooze.setOpaque(false);
			XIVLayout.setComponentSize(jPanelSnooze, XIVLayout.wizardYesNoContentD);
			jLabelSnoozeTime = StorageUtil.getLabel("Snooze (Minutes):", 	XIVLayout.wizardText);
			jPanelSnooze.add(jLabelSnoozeTime, null);
			jPanelSnooze.add(getJTextSnoozeTime(), null);
		}
		return jPanelSnooze;
	}

	@Override
	protected void updateWizardState() {
		updateWizardState(validSnoozeTime());
	}

	/**
	 * The fields are used directly, so calling this before the snooze content is built fails on a
	 * null field.
	 */
	public void setListeners(KeyListener kl, FocusListener fl) {
		jTextSnoozeTime.addKeyListener(kl);
		jTextSnoozeTime.addFocusListener(fl);
		jCheckBoxYesNo.addKeyListener(kl);
		jCheckBoxYesNo.addFocusListener(fl);
	}

}
