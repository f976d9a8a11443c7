/*
 * Shows the optional "Test LDAP configuration" step of a wizard, with a user name field and a
 * password field in its yes/no content panel. It keeps the shared Next and Finish buttons enabled
 * only while the step's check box is cleared or both fields hold text. Each field's key listener
 * recomputes this on every typed key. The fields are created lazily by their getters, and the
 * content panel adds them after their labels.
 */
package com.obtaren.Wizards;

import com.obtaren.XIVImages;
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
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class JPanelWizardTestLDAP extends XIVWizardYesNoStep {
	private static final long serialVersionUID = 11L;

	private JPanel jPanelTestLDAP = null;
	private JLabel jLabelTestUserName = null;
	private JTextField jTextTestUserName;

	private JLabel jLabelTestPassword = null;
	private JTextField jTextTestPassword;
	
	private JButton nextButton;
	private JButton finishButton;

	/**
	 * The buttons are stored before initialize() so they are already set whenever a key event
	 * reaches updateWizardState.
	 */
	public JPanelWizardTestLDAP(JButton newNextButton, JButton newFinishButton) {
		nextButton = newNextButton;
		finishButton = newFinishButton;
		
		initialize();
	}
	
	public JTextField getJTextTestUserName() {
		if (jTextTestUserName == null) {
			jTextTestUserName = new JTextField();
			XIVLayout.setComponentSize(jTextTestUserName, XIVLayout.wizardField);
			// When a visible character is typed, this field will be non-empty afterwards, so only
			// the password field is checked. Any other key falls back to the full validTestLDAP
			// check.
			jTextTestUserName.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent ke) {
					if (StorageUtil.isKeyCharVisible(ke.getKeyChar()))
						updateWizardState(getJTextTestPassword().getText().length() > 0);
					else
						updateWizardState();
				}
			});
		}
		return jTextTestUserName;
	}

	public JTextField getJTextTestPassword() {
		if (jTextTestPassword == null) {
			jTextTestPassword = new JPasswordField();
			XIVLayout.setComponentSize(jTextTestPassword, XIVLayout.wizardField);
			// Mirrors the user name listener: a visible character leaves this field non-empty, so
			// only the user name is checked.
			jTextTestPassword.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent ke) {
					if (StorageUtil.isKeyCharVisible(ke.getKeyChar()))
						updateWizardState(getJTextTestUserName().getText().length() > 0);
					else
						updateWizardState();
				}
			});
		}
		return jTextTestPassword;
	}

	/**
	 * Passes when no test is requested or both fields have text. For example, with the box
	 * checked, user "a" and an empty password, it returns false.
	 */
	public boolean validTestLDAP() {
		return (!getJCheckBoxYesNo().isSelected() || 
				(getJTextTestUserName().getText().length() > 0 && getJTextTestPassword().getText().length() > 0));
	}
	
	/**
	 * Next and Finish always share one enabled state.
	 */
	private void updateWizardState(boolean newState) {
		nextButton.setEnabled(newState);
		finishButton.setEnabled(newState);
		finishButton.setEnabled(newState);
	}
	
	protected String getYesNoString() {
		return "Test LDAP configuration";
	}

	/**
	 * Built once and cached. The JPanel's default FlowLayout shows each label just before its
	 * field.
	 */
	protected JPanel getYesNoContent() {
		if (jPanelTestLDAP == null) {
			jPanelTestLDAP = new JPanel();
			jPanelTestLDAP.setOpaque(false);
			jPanelTestLDAP.setBackground(XIVImages.transparentBG);
			XIVLayout.setComponentSize(jPanelTestLDAP, XIVLayout.wizardYesNoContentD);
			jLabelTestUserName = StorageUtil.getLabel("User Name:", XIVLayout.wizardText);
			jLabelTestPassword = StorageUtil.getLabel("Password:", XIVLayout.wizardText);
			
			jPanelTestLDAP.add(jLabelTestUserName, null);
			jPanelTestLDAP.add(getJTextTestUserName(), null);
			jPanelTestLDAP.add(jLabelTestPassword, null);
			jPanelTestLDAP.add(getJTextTestPassword(), null);
		}
		return jPanelTestLDAP;
	}
	
	/**
	 * Recomputes the button state from the current check box and field contents.
	 */
	protected void updateWizardState() {
		updateWizardState(validTestLDAP());
	}
	
	/**
	 * Reads the check box and the fields directly rather than through the getters, so it must run
	 * after they exist, or it throws NullPointerException.
	 */
	public void setListeners(KeyListener kl, KeyListener comboKL, FocusListener fl) {
		jCheckBoxYesNo.addKeyListener(kl);
		jCheckBoxYesNo.addFocusListener(fl);
		
		jTextTestUserName.addKeyListener(kl);
		jTextTestUserName.addFocusListener(fl);
		
		jTextTestPassword.addKeyListener(kl);
		jTextTestPassword.addFocusListener(fl);
	}
}
