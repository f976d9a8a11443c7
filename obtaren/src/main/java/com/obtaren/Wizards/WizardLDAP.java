/*
 * Builds a multi-step Swing wizard that loads the current system's LDAP settings into its fields,
 * lets the user edit them one step at a time, and writes them back as storage commands. Each
 * step's panel and its fields are created lazily by getter methods and then cached, so
 * initializeFields can fill fields before any panel is shown. Two layers guard navigation:
 * shouldDisableNext enables Next and Finish from emptiness checks while the user types, and
 * checkStepValidity checks lengths and numbers. A changed server type is applied on its own when
 * the user leaves the first step or finishes, and the wizard waits for the next change poll before
 * it refreshes the attribute fields. applyChanges then sends one combined ldap_config_set, an
 * optional ldap_test and an optional ldap_mode_set, in that order.
 */
package com.obtaren.Wizards;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardFrame;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardStep;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardXML;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.objects.LdapConfigEntry;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ValidCharsAndLengthFilter;
import com.obtaren.common.util.XIVDocFilter;
import com.obtaren.dialogs.systems.LdapServers;
import com.obtaren.dialogs.systems.ServersCountNotifier;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVCondition;
import com.obtaren.windows.XIVPortal;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.AbstractDocument;

import org.apache.log4j.Logger;

/**
 * Fills the hooks of XIVWizardFrame: step titles, step content, focus targets, Next and Finish
 * gating, validation and applying the result. Navigation itself comes from the base class through
 * goNext, goLast and the button fields.
 */
public class WizardLDAP extends XIVWizardFrame {
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(WizardLDAP.class);
	
	/**
	 * Length limits passed to isValidTextField: MAX_LENGTH covers the DN, both password fields and
	 * both role fields, and MAX_ID_LENGTH covers the three attribute fields of UNIQUE_ID_STEP.
	 */
	private static final int MAX_LENGTH = 499;
	private static final int MAX_ID_LENGTH = 64;
	
	/**
	 * Name given to XIVWizardXML, which supplies the wizard name and each step's long name and
	 * description.
	 */
	private static final String LDAP_WIZARD_FILE = "wizard_ldap_configure";
	
	/**
	 * Step indices shared by getStepContent, getFocusElement, checkStepValidity and
	 * shouldDisableNext. FINISH_STEP also bounds the loops in goLast and
	 * shouldEnableFinishForMiddleStep, so adding a step means updating those loops as well.
	 */
	private static final int SERVER_TYPE_STEP = 1;
	private static final int SERVER_STEP = 2;
	private static final int XIV_USER_STEP = 3;
	private static final int UNIQUE_ID_STEP = 4;
	private static final int GROUPS_STEP = 5;
	private static final int SECURE_LDAP_STEP = 6;
	private static final int PARAMETERS_STEP = 7;
	private static final int ACTIVATE_STEP = 8;
	private static final int FINISH_STEP = 9;
	
	/**
	 * The password filter allows 63 characters. The general filter is the one getInnerJTextField
	 * installs on every text field, and getJTextUserPass replaces it afterwards with the password
	 * filter for the password field only.
	 */
	private static final XIVDocFilter VALID_PASSWORD_DOC_FILTER = new XIVDocFilter(new ValidCharsAndLengthFilter(63));
	private static final XIVDocFilter VALID_CHAR_GENERAL_FILTER = new XIVDocFilter(new ValidCharsAndLengthFilter());
	
	/**
	 * Cache of built step panels indexed by step number, sized to noSteps in initialize; a null
	 * entry means the step has not been shown yet.
	 */
	private JPanel[] stepsPanels;
	
	/* Server Type Panel */
	private JComboBox jComboServerType;
	/**
	 * True while the combo's selection differs from the system's stored server type. The combo's
	 * action listener sets it, refreshUserAttributesField clears it, and goNext and goLast read it
	 * to decide whether to apply the type first.
	 */
	private boolean wasServerTypeChanged;
	/* LDAP Panel */
	private LdapServers ldapServerPanel;
	/* XIV User Panel */
	private JTextField jTextUserName;
	/**
	 * Both are JPasswordField instances; checkStepValidity requires their trimmed contents to
	 * match.
	 */
	private JPasswordField jTextUserPass;
	private JPasswordField jTextUserConfirm;
	/* User ID Panel */
	private JTextField jTextUserIDAttributes;
	/**
	 * Filled from the system in refreshUserAttributesField, so their values can change when a new
	 * server type is applied.
	 */
	private JTextField jTextUserNameAttributes;
	private JTextField jTextUserGroupAttributes;
	/* Groups Panel */
	private JTextField jTextStorageAdminRole;
	private JTextField jTextReadOnlyRole;
	/* Secure LDAP Panel */
	private XIVComboBox jComboBoxUseSSL;
	/**
	 * Each warning field must hold a valid number, but unlike the parameter fields it does not
	 * have to be positive.
	 */
	private JTextField jTextFirstWarning;
	private JTextField jTextSecondWarning;
	private JTextField jTextThirdWarning;
	/* Parameters Panel */
	private JTextField jTextBindTimeout;
	/**
	 * Both parameter fields must parse to an integer above zero, as checked in
	 * isNotPositiveNumber.
	 */
	private JTextField jTextCachePeriod;
	/* Activate Panel */
	private XIVComboBox jComboBoxUseLDAP;
	/**
	 * True while the Use LDAP choice differs from the system's current mode. When it is set,
	 * applyChanges asks for confirmation, runs ldap_mode_set and logs the user out.
	 */
	private boolean wasModeChanged;
	/* Test LDAP */
	private JPanelWizardTestLDAP jPanelTestLDAP;
	
	/**
	 * noSteps goes to the base frame and also sizes the stepsPanels cache in initialize.
	 */
	public WizardLDAP(int noSteps) {
		super(noSteps);
		initialize();
	}

	private void initialize(){
		// wizardXML is assigned before initializePath, and initializeFields runs last; the field
		// getters it calls create the components they fill.
		wizardXML = new XIVWizardXML(LDAP_WIZARD_FILE);
		stepsPanels = new JPanel[noSteps];
		initializePath(0);
		initializeFields();
	}
	
	/* Initialize the fields of the wizard */
	private void initializeFields() {
		// initialize connection parameters from the server
		SystemState system = XIVState.getCurrentSystem();
		
		// Setting a selection can fire the combo's action listener, which compares the selection
		// with the same system value and so leaves the change flag false.
		getJComboServerType().setSelectedItem( system.getLdapProperty( LdapConfigEntry.LdapConfigNames.SERVER_TYPE.toString() ));
		getJTextUserName().setText(system.getLdapProperty(LdapConfigEntry.LdapConfigNames.XIV_USER.toString()));
		// The password is read under the literal key "xiv_password", the same key applyChanges
		// writes, and not through LdapConfigNames.
		getJTextUserPass().setText(system.getLdapProperty("xiv_password"));
		getJTextUserConfirm().setText(system.getLdapProperty("xiv_password"));
		getJTextStorageAdminRole().setText(system.getLdapProperty(LdapConfigEntry.LdapConfigNames.STORAGE_ADMIN_ROLE.toString()));
		getJTextReadOnlyRole().setText(system.getLdapProperty(LdapConfigEntry.LdapConfigNames.READ_ONLY_ROLE.toString()));
		getJTextFirstWarning().setText(system.getLdapProperty(LdapConfigEntry.LdapConfigNames.FIRST_EXPIRATION_EVENT.toString()));
		getJTextSecondWarning().setText(system.getLdapProperty(LdapConfigEntry.LdapConfigNames.SECOND_EXPIRATION_EVENT.toString()));
		getJTextThirdWarning().setText(system.getLdapProperty(LdapConfigEntry.LdapConfigNames.THIRD_EXPIRATION_EVENT.toString()));
		getJTextBindTimeout().setText(system.getLdapProperty(LdapConfigEntry.LdapConfigNames.BIND_TIME_LIMIT.toString()));
		getJTextCachePeriod().setText(system.getLdapProperty(LdapConfigEntry.LdapConfigNames.SESSION_CACHE_PERIOD.toString()));
		// The stored SSL value is recased so that it matches a combo item; for example "YES"
		// becomes "Yes".
		getJComboUseSSL().setSelectedItem(convertUseSSLServerValueToDisplayValue(system.getLdapProperty(LdapConfigEntry.LdapConfigNames.USE_SSL.toString())));
		getJComboUseLDAP().setSelectedItem(convertUseLDAPServerValueToDisplayValue(system.isLdapModeActive()));
		
		// extracted method to allow refresh of user fields attributes in other case (refresh after server type change)
		refreshUserAttributesField();
		
		// change mode field
		wasModeChanged = false;
	}
	
	/* Refreshes the shared part of the panel (ID Attribute, Name Attribute, Group Attribute) either during */
	/* initialization or after an LDAP Server Type replacement */
	private void refreshUserAttributesField() {
		// Reads the current system state again rather than cached values, so after
		// applyServerTypeChange the fields show what the system holds once the change poll has
		// run.
		SystemState system = XIVState.getCurrentSystem();
		
		getJTextUserIDAttributes().setText(system.getLdapProperty( LdapConfigEntry.LdapConfigNames.USER_ID_ATTRIB.toString() ));
		getJTextUserNameAttributes().setText(system.getLdapProperty(LdapConfigEntry.LdapConfigNames.USER_NAME_ATTRIB.toString()));
		getJTextUserGroupAttributes().setText(system.getLdapProperty(LdapConfigEntry.LdapConfigNames.XIV_GROUP_ATTRIB.toString()));
		
		// Server Type change field
		wasServerTypeChanged = false;
	}
	
	/* Converts the server value (any case) to a capitalized value that matches the display value */
	private String convertUseSSLServerValueToDisplayValue(final String value) {
		// Upper-cases the first character and lower-cases the rest, so "yes" gives "Y" + "es" =
		// "Yes" and "NO" gives "No". The value must be non-null and at least one character long,
		// because substring(0, 1) throws otherwise.
		return value.substring(0, 1).toUpperCase() + value.substring(1, value.length()).toLowerCase();
	}
	
	/* Converts the selected display value to a server known value, e.g "Yes" -> "yes" */
	private String convertUseSSLDisplayValueToServerValue() {
		// Reverses the conversion above by lower-casing the selected item, so "No" becomes "no" in
		// the ldap_config_set command.
		return getJComboUseSSL().getSelectedItem().toString().toLowerCase();
	}
	
	/* Converts the boolean use LDAP server value to a display value, e.g. true -> "Yes" */
	private String convertUseLDAPServerValueToDisplayValue(final boolean useLDAP) {
		return useLDAP ? "Yes" : "No";
	}
	
	/* converts the selected display value to a server known value, e.g. "Yes" -> "Active" */
	private String convertUseLDAPDisplayValueToServerValue() {
		// Any selection other than "Yes" maps to "Inactive".
		return ("Yes".equals(getJComboUseLDAP().getSelectedItem())) ? "Active" : "Inactive";
	}
	
	@Override
	protected String getWizardTitle() {
		return "Wizard - " + wizardXML.getWizardName();
	}

	@Override
	protected String getStepTitle(int stepIndex) {
		return wizardXML.getStepLongName(stepIndex);
	}
	
	@Override
	protected String getStepDescription(int stepIndex) {
		return wizardXML.getStepDescription(stepIndex);
	}
	
	/**
	 * Builds each step panel once and returns the cached panel on later visits, so field contents
	 * survive Back and Next. The anonymous panel applies XIVImages.aAliasNT to the Graphics2D
	 * before the default painting runs.
	 */
	@Override
	protected JPanel getStepContent(int stepIndex) {
		if (stepsPanels[stepIndex] == null){
			stepsPanels[stepIndex] = new JPanel() {
				private static final long serialVersionUID = 11L;
	
				@Override
				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D)g;
	                g2d.setRenderingHints(XIVImages.aAliasNT);
	                super.paintComponent(g2d);
				}
			};
			
			// Left transparent so that the wizard's own background shows behind the step content.
			stepsPanels[stepIndex].setOpaque(false);
			XIVLayout.setComponentSize(stepsPanels[stepIndex], XIVLayout.wizardEBContent);
			
			// An index that matches none of the constants, such as 0, leaves the panel empty.
			switch (stepIndex){
			case SERVER_TYPE_STEP:
				createJPanelServerType(stepIndex);
				break;
			case SERVER_STEP:
				createJPanelServer(stepIndex);
				break;
			case XIV_USER_STEP:
				createJPanelXIVUser(stepIndex);
				break;
			case UNIQUE_ID_STEP:
				createJPanelUserID(stepIndex);
				break;
			case GROUPS_STEP:
				createJPanelGroups(stepIndex);
				break;
			case SECURE_LDAP_STEP:
				createJPanelSecureLDAP(stepIndex);
				break;
			case PARAMETERS_STEP:
				createJPanelParameters(stepIndex);
				break;
			case ACTIVATE_STEP:
				createJPanelActivate(stepIndex);
				break;
			case FINISH_STEP:
				createJPanelFinish(stepIndex);
				break;
			default:
			}
		}
		
		return stepsPanels[stepIndex];
	}
	
	@Override
	protected JComponent getFocusElement(int stepIndex) {
		// SERVER_STEP, the server type step and the finish step return null and so request no
		// particular component.
		switch (stepIndex) {
		case SERVER_STEP:
			return null;
		case XIV_USER_STEP:
			return getJTextUserName();
		case UNIQUE_ID_STEP:
			return getJTextUserIDAttributes();
		case GROUPS_STEP:
			return getJTextStorageAdminRole();
		case SECURE_LDAP_STEP:
			return getJComboUseSSL();
		case PARAMETERS_STEP:
			return getJTextBindTimeout();
		case ACTIVATE_STEP:
			return getJComboUseLDAP();
		}
		
		return null;
	}
	
	@Override
	protected String checkStepValidity(int stepIndex) {
		// Each helper returns the error it is given unchanged, so the first failing field decides
		// the message. For example, an empty Service User DN yields FIELD_EMPTY, and the password
		// fields are not examined at all.
		String result = null;
		
		switch (stepIndex){
		case XIV_USER_STEP:
			result = isValidTextField(jTextUserName, "Service User DN:", MAX_LENGTH, result);
			result = isValidTextField(jTextUserPass, "Password:", MAX_LENGTH, result);
			result = isValidTextField(jTextUserConfirm, "Confirm Password:", MAX_LENGTH, result);
			
			// Passwords are compared only after all three fields have passed the empty and length
			// checks; the comparison is on trimmed text, so "abc " matches "abc".
			if (result == null) {
				final String pass = new String(jTextUserPass.getPassword()).trim();
				final String confirm = new String(jTextUserConfirm.getPassword()).trim();
				
				if (!pass.equals(confirm)) {
					result = XIVProperties.getInstance().getMessageProperty("CONFIRM_PASSWORD_FAILED");
				}
			}
			
			return result;
		case UNIQUE_ID_STEP:
			// All three attribute fields are limited to MAX_ID_LENGTH, although shouldDisableNext
			// checks only the ID field for emptiness.
			result = isValidTextField(jTextUserIDAttributes, "ID Attribute:", MAX_ID_LENGTH, result);
			result = isValidTextField(jTextUserNameAttributes, "Name Attribute:", MAX_ID_LENGTH, result);
			return isValidTextField(jTextUserGroupAttributes, "Group Attribute:", MAX_ID_LENGTH, result);
		case GROUPS_STEP:
			result = isValidTextField(jTextStorageAdminRole, "Storage Admin Role:", MAX_LENGTH, result);
			return isValidTextField(jTextReadOnlyRole, "Read Only Role:", MAX_LENGTH, result);
		case SECURE_LDAP_STEP:
			// The warning fields need only pass StorageFunctions.isValidNumber, while the
			// parameter fields below must also be greater than zero.
			result = isValidNumberField(jTextFirstWarning, "First Warning:", result);
			result = isValidNumberField(jTextSecondWarning, "Second Warning:", result);
			return isValidNumberField(jTextThirdWarning, "Third Warning:", result);
		case PARAMETERS_STEP:
			result = isValidPositiveNumberField(jTextBindTimeout, "Bind Timeout:", result);
			return isValidPositiveNumberField(jTextCachePeriod, "Cache Period:", result);
		default:
			return null;
		}
	}
	
	/**
	 * The label's last character, its colon, is dropped to build the field name for the message;
	 * for example "ID Attribute:" becomes "ID Attribute". A non-null currentResult short-circuits
	 * the whole check.
	 */
	private String isValidTextField(final JTextField textField, final String field, final int maxLength, final String currentResult) {
		final String errorField = field.substring(0, field.length() - 1);
		
		if (currentResult != null) {
			return currentResult;
		}
		
		// check empty field
		if (isEmptyTrimmedTextField(textField)) {
			return XIVProperties.getInstance().getMessageProperty("FIELD_EMPTY", errorField, errorField);
		}
		
		// check maximum length of parameter
		if (StorageFunctions.isNameTooLong(textField.getText(), maxLength)) {
			// maxLength is turned into a string by concatenation so that it can be passed as a
			// message argument.
			return XIVProperties.getInstance().getMessageProperty("FIELD_TOO_LONG", errorField, errorField, (maxLength + ""));
		}
		
		return null;
	}
	
	/**
	 * Uses the same short-circuit and empty-field steps as isValidTextField, followed by a number
	 * check in place of the length check.
	 */
	private String isValidNumberField(final JTextField textField, final String field, final String currentResult) {
		final String errorField = field.substring(0, field.length() - 1);
		
		if (currentResult != null) {
			return currentResult;
		}
		
		// check empty field
		if (isEmptyTrimmedTextField(textField)) {
			return XIVProperties.getInstance().getMessageProperty("FIELD_EMPTY", errorField, errorField);
		}
		
		// check valid number
		if (!StorageFunctions.isValidNumber(textField.getText())) {
			return XIVProperties.getInstance().getMessageProperty("FIELD_NOT_INTEGER", errorField, errorField);
		}
		
		return null;
	}
	
	/**
	 * Uses the same short-circuit and empty-field steps, followed by a check that the number is
	 * above zero.
	 */
	private String isValidPositiveNumberField(final JTextField textField, final String field, final String currentResult) {
		final String errorField = field.substring(0, field.length() - 1);
		
		if (currentResult != null) {
			return currentResult;
		}
		
		// check empty field
		if (isEmptyTrimmedTextField(textField)) {
			return XIVProperties.getInstance().getMessageProperty("FIELD_EMPTY", errorField, errorField);
		}
		
		// check valid positive number
		if (isNotPositiveNumber(textField.getText())) {
			return XIVProperties.getInstance().getMessageProperty("FIELD_NOT_POSITIVE_INTEGER", errorField, errorField);
		}
		
		return null;
	}
	
	/* return true in case the number is not positive number, false other*/
	private boolean isNotPositiveNumber(String number) {
		if (StorageFunctions.isValidNumber(number)) {
			final int num = Integer.parseInt(number);
			
			if ( num > 0 ) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	protected boolean shouldDisableNext(int stepIndex){
		// Passing null means no field is exempt, so every field in the step is judged by its
		// current text.
		return shouldDisableNext(stepIndex, null);
	}
	
	/**
	 * ignoreComp is a field that counts as non-empty whatever its text.
	 * CommonJTextFieldKeyListener passes the field that has just received a visible key, so typing
	 * a first character enables Next at once.
	 */
	protected boolean shouldDisableNext(final int stepIndex, final JComponent ignoreComp){
		switch (stepIndex){
		case SERVER_STEP:
			// The servers step allows Next only once the LdapServers panel lists at least one
			// server.
			return getLDAPServersPanel().getServersCount() == 0;
		case XIV_USER_STEP:
			return isEmptyTextField(getJTextUserName(), ignoreComp) || isEmptyTextField(getJTextUserPass(), ignoreComp) || isEmptyTextField(getJTextUserConfirm(), ignoreComp);
		case UNIQUE_ID_STEP:
			// Next depends on the ID field alone here; the name and group fields are checked only
			// by checkStepValidity.
			return isEmptyTextField(getJTextUserIDAttributes(), ignoreComp);
		case GROUPS_STEP:
			return isEmptyTextField(getJTextStorageAdminRole(), ignoreComp) || isEmptyTextField(getJTextReadOnlyRole(), ignoreComp);
		case SECURE_LDAP_STEP:
			return isEmptyTextField(getJTextFirstWarning(), ignoreComp) || isEmptyTextField(getJTextSecondWarning(), ignoreComp) || isEmptyTextField(getJTextThirdWarning(), ignoreComp);
		case PARAMETERS_STEP:
			return isEmptyTextField(getJTextBindTimeout(), ignoreComp) || isEmptyTextField(getJTextCachePeriod(), ignoreComp);
		case ACTIVATE_STEP:
			// Next is blocked only when testing is selected and either the test user or the test
			// password is empty; with testing off the step never blocks.
			return getJPanelTestLDAP().getJCheckBoxYesNo().isSelected() && (isEmptyTextField(getJPanelTestLDAP().getJTextTestUserName(), ignoreComp) || isEmptyTextField(getJPanelTestLDAP().getJTextTestPassword(), ignoreComp));
		default:
			return false;
		}
	}
	
	/**
	 * Returns true for null, empty or whitespace-only text and then sets the text to "". Callers
	 * always pass a field returned by the getters.
	 */
	private boolean isEmptyTrimmedTextField(JTextField text) {
		if (text != null && text.getText().trim().length() != 0){
			return false;
		}

		text.setText("");
		return true;
	}
	
	private boolean isEmptyTextField(final JTextField text, final JComponent ignoreComp) {
		if (ignoreComp != null && ignoreComp.equals(text)) {
			return false;
		}
		
		// Does not trim, so "  " counts as filled here even though isEmptyTrimmedTextField treats
		// it as empty. A null field counts as empty.
		return text == null || text.getText().length() == 0;
	}
	
	@Override
	protected boolean shouldEnableFinish(int stepIndex){
		// On the activate step Finish follows the same rule as Next; on every other step Finish
		// requires every earlier step to pass.
		switch (stepIndex){
		case ACTIVATE_STEP:
			return !shouldDisableNext(stepIndex);
		default:
			return shouldEnableFinishForMiddleStep(stepIndex);
		}
	}
	
	private boolean shouldEnableFinishForMiddleStep(final int currentStepIndex) {
		// Walks steps 0 to 8. Step 0 falls through to the default case and never blocks, so the
		// loop's result depends on steps 2 to 8 and the stepIndex argument is not used.
		for (int i = 0; i < FINISH_STEP; i++) {
			if (shouldDisableNext(i)) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	protected synchronized void goLast() {
		// A pending server type is applied before finishing; if the set fails the method returns
		// and the wizard stays on its current step.
		if (wasServerTypeChanged && !applyServerTypeChange()) {
			return;
		}
		
		// Marks the current step and every later step before FINISH_STEP as done in the path
		// display, then the base class moves to the last step.
		for (int i = currentStep; i < FINISH_STEP; i++) {
			jPanelContent.updatePathStepState(i, XIVWizardStep.STEP_STATE_DONE);
		}
		
		super.goLast();
	}
	
	@Override
	protected synchronized void goNext() {
		// The server type is applied only when leaving the server type step, so moving back and
		// forth through later steps does not resend it.
		if (currentStep == SERVER_TYPE_STEP && wasServerTypeChanged) {
			if (!applyServerTypeChange()) {
				return;
			}
		}
		
		super.goNext();
	}
	
	@Override
	protected void updateFinishStepContent() {
		// Fills the summary on the finish step with each setting, leaving out the passwords; the
		// labels match the ones used on the input panels.
		addDataToFinish("User Name:", jTextUserName.getText());
		addDataToFinish("ID Attribute:", jTextUserIDAttributes.getText());
		addDataToFinish("Name Attribute:", jTextUserNameAttributes.getText());
		addDataToFinish("Group Attribute:", jTextUserGroupAttributes.getText());
		addDataToFinish("Storage Admin Role:", jTextStorageAdminRole.getText());
		addDataToFinish("Read Only Role:", jTextReadOnlyRole.getText());
		addDataToFinish("Use SSL:", jComboBoxUseSSL.getSelectedItem().toString());
		addDataToFinish("First Warning:", jTextFirstWarning.getText());
		addDataToFinish("Second Warning:", jTextSecondWarning.getText());
		addDataToFinish("Third Warning:", jTextThirdWarning.getText());
		addDataToFinish("Bind Timeout:", jTextBindTimeout.getText());
		addDataToFinish("Cache Period:", jTextCachePeriod.getText());
		addDataToFinish("Use LDAP:", jComboBoxUseLDAP.getSelectedItem().toString());
		
		// test configuration
		addDataToFinish("Test LDAP configuration:", jPanelTestLDAP.getJCheckBoxYesNo().isSelected() ? "Yes" : "No");
	}
	
	/* Returns true in case the apply change of the LDAP Server Type succeeded, false otherwise */
	private boolean applyServerTypeChange() {
		log.info("trying to apply change for LDAP Server Type configuration...");
		
		// The selected item is wrapped in quotes because the type names contain spaces, such as
		// "Microsoft Active Directory".
		String fullCommand = "ldap_config_set " + LdapConfigEntry.LdapConfigNames.SERVER_TYPE.toString() + "=\"" + jComboServerType.getSelectedItem() + "\"";

		log.debug("ldap executing: " + fullCommand);
		
		if (!StorageFunctions.runSetCommand(WizardLDAP.this, "ldap_config_set ", fullCommand, "OPERATION_FAILED", "Failed", false, false)){
			log.error("couldn't configure LDAP Server Type...");
			// A failed set flips the combo back to the other of its two entries, which only
			// restores the previous choice because the list has exactly two items; that selection
			// change also fires the action listener, which recomputes wasServerTypeChanged.
			jComboServerType.setSelectedIndex(jComboServerType.getSelectedIndex() == 0 ? 1 : 0);
			
			// On failure the method returns false, so goNext and goLast stop and the wizard stays
			// where it was.
			wasModeChanged = false;
			return false;
		}

		// A one-element array lets the anonymous Runnable set a flag that this method can read.
		// The wait cursor stays until the Runnable resets it.
		final boolean[] done = new boolean[]{false};
		setCursor(XIVImages.WaitCursor);

		// The callback runs on the GUI thread after the next change the poller reports. The
		// condition passed below reads done[0], so the wait ends only after this Runnable has run.
		ChangesPoller.getInstance().invokeAfterNextChangeGuiThread(new Runnable(){
			public void run () {
				log.info("LDAP Server Type was configured successfully");
				done[0] = true;
				setCursor(XIVImages.DefaultCursor);
			}
		});

		LayersManager.getInstance().pumpGuiEventsUntilConditionMet(new XIVCondition(){
			public boolean isConditionMet() {
				return done[0];
			}
		});
		
		// The attribute fields are refreshed only after the wait, so that they read the system
		// state that follows the type change.
		refreshUserAttributesField();

		return true;
	}

	/** appends 'set' command argument to the buffer. **/
	private void addToSetCommand(final StringBuffer buffer, final String attribute, final String value) {
		// Null or blank values are left out of the command rather than sent empty. For example,
		// attribute x with value 5 appends x="5" followed by two spaces as a separator.
		if (value != null && !value.trim().isEmpty()) {
			buffer.append(attribute).append("=\"").append(value).append("\"  ");
		}
	}
	
	@Override
	protected boolean applyChanges(){
		// Only UNIQUE_ID_STEP is checked again here. An error is shown in a dialog and nothing is
		// sent to the system.
		String errorMsg = checkStepValidity(UNIQUE_ID_STEP);
    	
		if (errorMsg != null) {
			MessageDialogs.showMessage(errorMsg, getWizardTitle(), false, this);
			return false;
		}
		
		log.info("trying to apply changes for LDAP configuration...");
		String fullCommand;
		StringBuffer fullCommandBuffer;
		
		// Every setting goes into one ldap_config_set command, so a failure rejects the whole
		// batch and the method returns before the test or mode steps run.
		fullCommandBuffer = new StringBuffer("ldap_config_set ");
		addToSetCommand(fullCommandBuffer, LdapConfigEntry.LdapConfigNames.XIV_USER.toString(), jTextUserName.getText());
		addToSetCommand(fullCommandBuffer, "xiv_password", new String(jTextUserPass.getPassword()));
		addToSetCommand(fullCommandBuffer, LdapConfigEntry.LdapConfigNames.USER_ID_ATTRIB.toString(), jTextUserIDAttributes.getText());
		addToSetCommand(fullCommandBuffer, LdapConfigEntry.LdapConfigNames.USER_NAME_ATTRIB.toString(), jTextUserNameAttributes.getText());
		addToSetCommand(fullCommandBuffer, LdapConfigEntry.LdapConfigNames.XIV_GROUP_ATTRIB.toString(), jTextUserGroupAttributes.getText());
		addToSetCommand(fullCommandBuffer, LdapConfigEntry.LdapConfigNames.STORAGE_ADMIN_ROLE.toString(), jTextStorageAdminRole.getText());
		addToSetCommand(fullCommandBuffer, LdapConfigEntry.LdapConfigNames.READ_ONLY_ROLE.toString(), jTextReadOnlyRole.getText());
		// The SSL choice is sent in lower case, so the combo item "Yes" is sent as yes.
		addToSetCommand(fullCommandBuffer, LdapConfigEntry.LdapConfigNames.USE_SSL.toString(), convertUseSSLDisplayValueToServerValue());
		addToSetCommand(fullCommandBuffer, LdapConfigEntry.LdapConfigNames.FIRST_EXPIRATION_EVENT.toString(), jTextFirstWarning.getText());
		addToSetCommand(fullCommandBuffer, LdapConfigEntry.LdapConfigNames.SECOND_EXPIRATION_EVENT.toString(), jTextSecondWarning.getText());
		addToSetCommand(fullCommandBuffer, LdapConfigEntry.LdapConfigNames.THIRD_EXPIRATION_EVENT.toString(), jTextThirdWarning.getText());
		addToSetCommand(fullCommandBuffer, LdapConfigEntry.LdapConfigNames.BIND_TIME_LIMIT.toString(), jTextBindTimeout.getText());
		addToSetCommand(fullCommandBuffer, LdapConfigEntry.LdapConfigNames.SESSION_CACHE_PERIOD.toString(), jTextCachePeriod.getText());
		fullCommand = fullCommandBuffer.toString();
		
	    // the command holds the service user password, so only its name is logged
	    log.info("ldap executing: ldap_config_set");
	    
	    // applying configuration, supporting errors because of incorrect parameters
	    if (!StorageFunctions.runSetCommand(WizardLDAP.this, "ldap_config_set ", fullCommand, "OPERATION_FAILED", "Failed", false, false)){
	    	log.error("couldn't configure LDAP, bad parameters...");
			return false;
		}
	    
	    // run test LDAP in case the configuration had been generated successfully
	    if (jPanelTestLDAP.getJCheckBoxYesNo().isSelected()) {
	    	fullCommand = "ldap_test user=\"" + jPanelTestLDAP.getJTextTestUserName().getText() + "\"  " + "password=" + "\"" + jPanelTestLDAP.getJTextTestPassword().getText() + "\"";
	    	
	    	// Only the test user is logged; the password that is part of the command is left out.
	    	log.info("ldap executing: ldap_test user=\"" + jPanelTestLDAP.getJTextTestUserName().getText() + "\"");
	    	
	    	if (!StorageFunctions.runSetCommand(WizardLDAP.this, "ldap_test ", fullCommand, "OPERATION_FAILED", "Failed", false, false)) {
	    		log.error("LDAP test was failed...");
	    		return false;
	    	}
	    }
		
		boolean shouldLogout = false;
		
	    // change LDAP activation mode
	    if (wasModeChanged && MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("LDAP_MODE_MODIFICATION"), "LDAP Mode Modification")) {
	    	fullCommand = "ldap_mode_set mode=" + convertUseLDAPDisplayValueToServerValue();
	    	log.debug("ldap executing: " + fullCommand);
	    	
	    	if (!StorageFunctions.runSetCommand(WizardLDAP.this, "ldap_mode_set ", fullCommand, "OPERATION_FAILED", "Failed", false, false)) {
	    		log.error("couldn't change LDAP activation mode...");
				return false;
	    	}
	    	
	    	// if the user deliberately changed the mode and approved the logout in confirmation dialog, then shouldLogout will be true
	    	shouldLogout = true;
	    }
		
	    // The success text states whether a test was run along with the configuration.
	    String msg = (!jPanelTestLDAP.getJCheckBoxYesNo().isSelected()) ? "LDAP was configured successfully.": "LDAP was tested and configured successfully.";
	    
		MessageDialogs.showMessage(msg, getWizardTitle(), 2, true);
		
		// The logout happens only after the success message has been shown, and only when the mode
		// command ran.
		if (shouldLogout) {
			XIVPortal.getInstance().logout();
		}
		
		log.info("LDAP configurations changes are successfully completed");
		
		return true;
	}
	
	/********************  Panels Creation Section ********************/
	private void createJPanelServerType(int stepIndex) {
		// The server type step holds a single labelled row containing the type combo.
		stepsPanels[stepIndex].add(getInnerJPanel("Server Type:", getJComboServerType()), null);
	}
	
	/* First panel - Select server Type */
	private JComboBox getJComboServerType() {
		if (jComboServerType == null) {
			// The list holds exactly two types, and the revert step in applyServerTypeChange
			// depends on that count.
			jComboServerType = new XIVComboBox(new String[] { "Microsoft Active Directory", "Sun Directory" });
			XIVLayout.setComponentSize(jComboServerType, XIVLayout.wizardField);
			
	        jComboServerType.addPopupMenuListener(new PopupMenuListener(){
	        	public void popupMenuCanceled(PopupMenuEvent e){}
	        	
	        	public void popupMenuWillBecomeVisible(PopupMenuEvent e){}
	        	
	        	public void popupMenuWillBecomeInvisible(PopupMenuEvent e){
	        		// repaint the wizard once the popup closes
	        		WizardLDAP.this.repaint();
	        	}
	        });
	        
	        jComboServerType.addActionListener(new ActionListener(){
		        public void actionPerformed(ActionEvent e) {
		        	// The flag tells whether the selected type differs from the system's current type.
		        	wasServerTypeChanged = !String.valueOf(jComboServerType.getSelectedItem()).equals(XIVState.getCurrentSystem().getLdapProperty(LdapConfigEntry.LdapConfigNames.SERVER_TYPE.toString()));
		        }
	        });
	        
	        jComboServerType.addKeyListener(keyAdapter);
	        jComboServerType.addFocusListener(defaultButtonSelectionKeeper);
		}
		
		return jComboServerType;
	}
	
	/* LDAP Servers Panel */
	private void createJPanelServer(int stepIndex) {
		// The servers step stacks the LdapServers panel vertically and has no field of its own.
		stepsPanels[stepIndex].setLayout(new BoxLayout(stepsPanels[stepIndex], BoxLayout.Y_AXIS));
		stepsPanels[stepIndex].add(getLDAPServersPanel(), null);
	}
	
	private LdapServers getLDAPServersPanel() {
		if ( ldapServerPanel == null) {
			// The panel is bound to the system current at first use. Its notifier updates Next
			// only while the servers step is displayed, because on other steps the button state
			// belongs to those steps.
			ldapServerPanel = new LdapServers( XIVState.getCurrentSystem());
			
			ldapServerPanel.setServersCountNotifier(new ServersCountNotifier(){
				public void notifyChange() {
					if (currentStep == SERVER_STEP) {
						getJButtonNext().setEnabled(!shouldDisableNext(SERVER_STEP));
					}
				}
			});
		}
		
		return ldapServerPanel;
	}
	
	/* XIV User Panel - ID Panel */
	private void createJPanelXIVUser(int stepIndex) {
		stepsPanels[stepIndex].setLayout(new BoxLayout(stepsPanels[stepIndex], BoxLayout.Y_AXIS));
		stepsPanels[stepIndex].add(getInnerJPanel("Service User DN:", getJTextUserName()), null);
		stepsPanels[stepIndex].add(getInnerJPanel("Password:", getJTextUserPass()), null);
		stepsPanels[stepIndex].add(getInnerJPanel("Confirm Password:", getJTextUserConfirm()), null);
	}
	
	private JTextField getJTextUserName() {
		if ( jTextUserName == null ) {
			jTextUserName = getInnerJTextField(XIV_USER_STEP, false);
		}
		
		return jTextUserName;
	}
	
	private JTextField getJTextUserPass() {
		if (jTextUserPass == null ) {
			// The cast to JPasswordField holds because getInnerJTextField creates a JPasswordField
			// when its flag is true. The password filter then replaces the general filter, while
			// the confirm field below keeps the general one.
			jTextUserPass = (JPasswordField)getInnerJTextField(XIV_USER_STEP, true);
			((AbstractDocument)jTextUserPass.getDocument()).setDocumentFilter(VALID_PASSWORD_DOC_FILTER);
		}
		
		return jTextUserPass;
	}
	
	private JTextField getJTextUserConfirm() {
		if (jTextUserConfirm == null ) {
			jTextUserConfirm = (JPasswordField)getInnerJTextField(XIV_USER_STEP, true);
		}
		
		return jTextUserConfirm;
	}
	
	/* Unique ID panel - Attributes for searching LDAP */
	private void createJPanelUserID(int stepIndex) {
		stepsPanels[stepIndex].setLayout(new BoxLayout(stepsPanels[stepIndex], BoxLayout.Y_AXIS));
		stepsPanels[stepIndex].add(getInnerJPanel("ID Attribute:", getJTextUserIDAttributes()), null);
		stepsPanels[stepIndex].add(getInnerJPanel("Name Attribute:", getJTextUserNameAttributes()), null);
		stepsPanels[stepIndex].add(getInnerJPanel("Group Attribute:", getJTextUserGroupAttributes()), null);
	}
	
	private JTextField getJTextUserIDAttributes() {
		if ( jTextUserIDAttributes == null ) {
			jTextUserIDAttributes = getInnerJTextField(UNIQUE_ID_STEP, false);
		}
		
		return jTextUserIDAttributes;
	}
	
	private JTextField getJTextUserNameAttributes() {
		if ( jTextUserNameAttributes == null ) {
			jTextUserNameAttributes = getInnerJTextField(UNIQUE_ID_STEP, false);
		}
		
		return jTextUserNameAttributes;
	}
	
	private JTextField getJTextUserGroupAttributes() {
		if ( jTextUserGroupAttributes == null ) {
			jTextUserGroupAttributes = getInnerJTextField(UNIQUE_ID_STEP, false);
		}
		
		return jTextUserGroupAttributes;
	}
	
	/* Groups Panel */
	private void createJPanelGroups(int stepIndex) {
		stepsPanels[stepIndex].setLayout(new BoxLayout(stepsPanels[stepIndex], BoxLayout.Y_AXIS));
		stepsPanels[stepIndex].add(getInnerJPanel("Storage Admin Role:", getJTextStorageAdminRole()), null);
		stepsPanels[stepIndex].add(getInnerJPanel("Read Only Role:", getJTextReadOnlyRole()), null);
	}
	
	private JTextField getJTextStorageAdminRole() {
		if ( jTextStorageAdminRole == null ) {
			jTextStorageAdminRole = getInnerJTextField(GROUPS_STEP, false);
		}
		
		return jTextStorageAdminRole;
	}
	
	private JTextField getJTextReadOnlyRole() {
		if ( jTextReadOnlyRole == null ) {
			jTextReadOnlyRole = getInnerJTextField(GROUPS_STEP, false);
		}
		
		return jTextReadOnlyRole;
	}
	
	/* Secure LDAP Panel */
	private void createJPanelSecureLDAP(int stepIndex) {
		stepsPanels[stepIndex].setLayout(new BoxLayout(stepsPanels[stepIndex], BoxLayout.Y_AXIS));
		stepsPanels[stepIndex].add(getInnerJPanel("Use SSL:", getJComboUseSSL()), null);
		stepsPanels[stepIndex].add(getInnerJPanel("First Warning:", getJTextFirstWarning()), null);
		stepsPanels[stepIndex].add(getInnerJPanel("Second Warning:", getJTextSecondWarning()), null);
		stepsPanels[stepIndex].add(getInnerJPanel("Third Warning:", getJTextThirdWarning()), null);
	}
	
	private XIVComboBox getJComboUseSSL() {
		if ( jComboBoxUseSSL == null ) {
			// Items are capitalized so that they match the output of
			// convertUseSSLServerValueToDisplayValue.
			jComboBoxUseSSL = new XIVComboBox(new String[] {"Yes", "No"});
			XIVLayout.setComponentSize(jComboBoxUseSSL, XIVLayout.wizardField);
			
			jComboBoxUseSSL.addPopupMenuListener(new PopupMenuListener(){
	        	public void popupMenuCanceled(PopupMenuEvent e){}
	        	
	        	public void popupMenuWillBecomeVisible(PopupMenuEvent e){}
	        	
	        	public void popupMenuWillBecomeInvisible(PopupMenuEvent e){
	        		// repaint the wizard once the popup closes
	        		WizardLDAP.this.repaint();
	        	}
	        });
			
			// Combos use comboKeyAdapter, which sends key presses straight to handleHotKeys,
			// whereas the server type combo and the text fields use keyAdapter.
			jComboBoxUseSSL.addKeyListener(comboKeyAdapter);
			jComboBoxUseSSL.addFocusListener(defaultButtonSelectionKeeper);
		}
		
		return jComboBoxUseSSL;
	}
	
	private JTextField getJTextFirstWarning() {
		if ( jTextFirstWarning == null ) {
			jTextFirstWarning = getInnerJTextField(SECURE_LDAP_STEP, false);
		}
		
		return jTextFirstWarning;
	}
	
	private JTextField getJTextSecondWarning() {
		if ( jTextSecondWarning == null ) {
			jTextSecondWarning = getInnerJTextField(SECURE_LDAP_STEP, false);
		}
		
		return jTextSecondWarning;
	}
	
	private JTextField getJTextThirdWarning() {
		if ( jTextThirdWarning == null ) {
			jTextThirdWarning = getInnerJTextField(SECURE_LDAP_STEP, false);
		}
		
		return jTextThirdWarning;
	}
	
	/* Parameters Panel */
	private void createJPanelParameters(int stepIndex) {
		stepsPanels[stepIndex].setLayout(new BoxLayout(stepsPanels[stepIndex], BoxLayout.Y_AXIS));
		stepsPanels[stepIndex].add(getInnerJPanel("Bind Timeout:", getJTextBindTimeout()), null);
		stepsPanels[stepIndex].add(getInnerJPanel("Cache Period:", getJTextCachePeriod()), null);
	}
	
	private JTextField getJTextBindTimeout() {
		if ( jTextBindTimeout == null ) {
			jTextBindTimeout = getInnerJTextField(PARAMETERS_STEP, false);
		}
		
		return jTextBindTimeout;
	}
	
	private JTextField getJTextCachePeriod() {
		if ( jTextCachePeriod == null ) {
			jTextCachePeriod = getInnerJTextField(PARAMETERS_STEP, false);
		}
		
		return jTextCachePeriod;
	}
	
	/* Activate Panel - Activate and Test LDAP */
	private void createJPanelActivate(int stepIndex) {
		stepsPanels[stepIndex].setLayout(new BoxLayout(stepsPanels[stepIndex], BoxLayout.Y_AXIS));
		stepsPanels[stepIndex].add(getInnerJPanel("Use LDAP:", getJComboUseLDAP()), null);
		// A 10-pixel strut separates the Use LDAP row from the test panel.
		stepsPanels[stepIndex].add(Box.createVerticalStrut(10));
		stepsPanels[stepIndex].add(getJPanelTestLDAP(), null);
	}
	
	/* Sub Activate Panel - The select box for declaring whether the user wants to use LDAP for logging in or not.*/
	private XIVComboBox getJComboUseLDAP() {
		if ( jComboBoxUseLDAP == null ) {
			jComboBoxUseLDAP = new XIVComboBox(new String[] {"Yes", "No"});
			XIVLayout.setComponentSize(jComboBoxUseLDAP, XIVLayout.wizardField);
			
			jComboBoxUseLDAP.addPopupMenuListener(new PopupMenuListener(){
	        	public void popupMenuCanceled(PopupMenuEvent e){}
	        	
	        	public void popupMenuWillBecomeVisible(PopupMenuEvent e){}
	        	
	        	public void popupMenuWillBecomeInvisible(PopupMenuEvent e){
	        		// repaint the wizard once the popup closes
	        		WizardLDAP.this.repaint();
	        	}
	        });
			
			jComboBoxUseLDAP.addActionListener(new ActionListener(){
		        public void actionPerformed(ActionEvent e) {
		        	// The flag tells whether the selected value differs from the system's current mode.
		        	wasModeChanged = !convertUseLDAPServerValueToDisplayValue(XIVState.getCurrentSystem().isLdapModeActive()).equals(jComboBoxUseLDAP.getSelectedItem());
		        }
	        });
			
			jComboBoxUseLDAP.addKeyListener(comboKeyAdapter);
			jComboBoxUseLDAP.addFocusListener(defaultButtonSelectionKeeper);
		}
		
		return jComboBoxUseLDAP;
	}
	
	private JPanelWizardTestLDAP getJPanelTestLDAP() {
		if (jPanelTestLDAP == null) {
			// The test panel receives the Next and Finish buttons.
			jPanelTestLDAP = new JPanelWizardTestLDAP(getJButtonNext(), getJButtonFinish());
		}
		
		return jPanelTestLDAP;
	}
	/******************** End of Panels Creation Section ********************/
	
	private JPanel getInnerJPanel(final String label,final JComponent comp){
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setOpaque(false);
		XIVLayout.setComponentSize(panel, XIVLayout.wizardSmallFieldRowD);

		if (label != null){
			panel.add(StorageUtil.getLabel(label, XIVLayout.wizardText), null);
		}
		
		if (comp != null){
			panel.add(comp, null);
		}
		
		
		return panel;
	}
	
	private void createJPanelFinish(int stepIndex) {
		// The finish step shows the panel supplied by getJPanelFinish, which
		// updateFinishStepContent fills with the summary.
		stepsPanels[stepIndex].add(getJPanelFinish(), null);
	}

	@Override
	protected void configureHotKeys(){
		// Enter and Escape are registered on the content pane and sent to handleHotKeys.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, jContentPane) {
			private static final long serialVersionUID = 11L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
		
		new XIVKeyAction("Escape", KeyEvent.VK_ESCAPE, 0, jContentPane) {
			private static final long serialVersionUID = 11L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ESCAPE);
			}
		};
	}

	/**
	 * General handle of hot keys 
	 */
	private void handleHotKeys(final int key) {
		// Enter triggers whichever button reports isSelected, checked in the order Cancel, Back,
		// Next, Finish. If no button is selected Enter does nothing, and Escape always cancels.
		if (key == KeyEvent.VK_ENTER) {
			if (jButtonCancel.isSelected()){
				doCancel();
			} else if (jButtonBack.isSelected()){
				goBack();
			} else if (jButtonNext.isSelected()){
				goNext();
			} else if (jButtonFinish.isSelected()){
				goLast();
			}
		} else if (key == KeyEvent.VK_ESCAPE) {
			doCancel();
		}
	}
	
	/**
	 * Each field gets its own key listener bound to its step so that Next is re-evaluated as the
	 * user types, along with the shared key and focus listeners and the general character filter.
	 */
	private JTextField getInnerJTextField(int step, boolean isPasswordField){
		JTextField textField = !isPasswordField ? new JTextField() : new JPasswordField();
		XIVLayout.setComponentSize(textField, XIVLayout.wizardField);
		textField.addKeyListener(new CommonJTextFieldKeyListener(step, textField));
		textField.addKeyListener(keyAdapter);
		textField.addFocusListener(defaultButtonSelectionKeeper);
		((AbstractDocument)textField.getDocument()).setDocumentFilter(VALID_CHAR_GENERAL_FILTER);
		
		return textField;
	}
	
	/* forwards keys pressed on the combo boxes to the hot key handling */
	private KeyAdapter comboKeyAdapter = new KeyAdapter(){
		public void keyPressed(final KeyEvent e){
			handleHotKeys(e.getKeyCode());
		}
	};
	
	/* used for observing key events on the text fields */
	private class CommonJTextFieldKeyListener extends KeyAdapter{
		private int step;
		private JTextField textField;
		
		public CommonJTextFieldKeyListener(final int step, final JTextField textField){
			this.step = step;
			this.textField = textField;
		}
		
		public void keyTyped(final KeyEvent e){
			// A visible character counts its own field as filled, since the character is being
			// typed into it. Any other key re-evaluates the step with no exemption.
			if (StorageUtil.isKeyCharVisible(e.getKeyChar())){
				getJButtonNext().setEnabled(!shouldDisableNext(step, textField));
			} else {
				// Key char is not visible, probably Enter, Escape or another non visible char
				getJButtonNext().setEnabled(!shouldDisableNext(step, null));
			}
			// Called after every keystroke so that the default button selection is restored after
			// Next has been re-evaluated.
			restoreDefaultButtonSelection();
		}
	}
}
