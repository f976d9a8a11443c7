/*
 * Runs a step-by-step Swing wizard that gathers the settings for a new SMTP or SMS gateway and
 * then issues the matching define command through StorageFunctions.runSetCommand. getStepContent
 * builds each step panel lazily and caches it by index. The framework hooks shouldDisableNext,
 * shouldEnableFinish and checkStepValidity read the same component fields that the key and action
 * listeners update. The chosen type decides which of steps 3 to 9 are on the path, and
 * updatePathBasedOnGatewayType switches them on each type radio click or once at start when the
 * constructor fixes the type. applyChanges builds an smtpgw_define or smsgw_define command and, on
 * success, exposes the gateway name as the return object, which a parent wizard reads to add the
 * new gateway to its list.
 */
package com.obtaren.Wizards;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardFrame;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardStep;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardTriggerButton;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardXML;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.common.util.IpOrDnsJTextField;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.XIVState;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/***************************************************************************************************
 * The {@code WizardGateway} is used for creating an SMTP or SMS Gateway
 ***************************************************************************************************/
public class WizardGateway extends XIVWizardFrame
{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(WizardGateway.class);

	// wizard steps and panels
	private JPanel[] stepsPanels;
	/**
	 * Step indices are shared by stepsPanels, the framework's steps array and jPanelContent's path
	 * states. Steps 1 and 2 apply to both types. By the code in updatePathBasedOnGatewayType, the
	 * SMTP path uses 3 and 5 and the SMS path uses 4, 6, 7, 8 and 9. Index 10 is handled as the
	 * finish step in getStepContent, and index 0 has no content case.
	 */
	private static final int TYPE_STEP = 1;
	private static final int NAME_STEP = 2;
	private static final int SMTP_ADDRESS_STEP = 3; // if create SMTP Gateway type
	private static final int SMS_EMAIL_STEP = 4; // if create SMS Gateway type
	private static final int SMTP_ADD_SEND_STEP = 5; // if create SMTP Gateway type
	private static final int SUBJECT_STEP = 6; // if create SMS Gateway type
	private static final int BODY_STEP = 7; // if create SMS Gateway type
	private static final int ALL_GATEWAYS_SMTP_STEP = 8; // if create SMS Gateway type
	private static final int GATEWAYS_SMTP_STEP = 9; // if create SMS Gateway type

	// step components
	private JPanel jPanelTypeSMTP = null;
	/**
	 * The component fields below start null and are filled by their getters or by the createJPanel
	 * methods the first time a step is shown. Several hooks, such as checkStepValidity,
	 * shouldDisableNext, updateFinishStepContent and the command builders, read these fields
	 * directly rather than through getters. They therefore depend on the owning step's panel
	 * having been built first.
	 */
	private JPanel jPanelTypeSMS = null;
	private JLabel jLabelTypeSMTP = null;
	private JLabel jLabelTypeSMS = null;
	private JRadioButton jRadioSMTP = null;
	private JRadioButton jRadioSMS = null;

	private JLabel jLabelGateway = null;
	private JTextField jTextGateway = null;

	private JLabel jLabelSMTPAddress = null;
	private JTextField jTextSMTPAddress = null;

	private JLabel jLabelSMSEmail = null;
	private JTextField jTextSMSEmail = null;

	/**
	 * createJPanelSMTPSender puts the two sender radios of step 5 into one ButtonGroup. Neither is
	 * selected at creation, so the sender step starts with Next disabled and both address fields
	 * disabled until one radio is picked.
	 */
	private JPanel jPanelTypeDefault = null;
	private JPanel jPanelTypeSender = null;
	private JLabel jLabelUseDefault = null;
	private JRadioButton jRadioUseDefault = null;
	private JLabel jLabelSender = null;
	private JRadioButton jRadioSender = null;

	/**
	 * jTextDefaultSendAddress is prefilled with the system's current EMAIL_SENDER_ADDRESS config
	 * entry. createSMTPGateway compares the edited value against that entry to decide whether a
	 * config_set command is needed.
	 */
	private JPanel jPanelEmailDefault = null;
	private JPanel jPanelEmailSender = null;
	private JLabel jLabelDefaultSendAddress = null;
	private JTextField jTextDefaultSendAddress = null;
	private JLabel jLabelSMTPSendAddress = null;
	private JTextField jTextSMTPSendAddress = null;

	private JLabel jLabelSubject = null;
	private JTextField jTextSubject = null;

	private JLabel jLabelBody = null;
	private JScrollPane jScrollBody = null;
	private JTextArea jTextBody = null;

	/**
	 * Step 8 widgets. The check box starts selected, which keeps step 9 off the SMS path and lets
	 * Finish be offered from step 8. The trigger button opens a nested SMTP gateway wizard.
	 */
	private JPanel jPanelAllGateways = null;
	private JLabel jLabelAllGateways = null;
    private JCheckBox jCheckBoxAllGateways = null;
	private XIVWizardTriggerButton jButtonAllAddGatewayWizard = null;

    /**
     * Step 9 widgets. The selection panel supplies the chosen SMTP gateways through getRightList,
     * and the trigger button opens a nested SMTP wizard whose created gateway is appended to that
     * list.
     */
    private JPanelWizardSelectGateways jPanelSelectGateways = null;
    private JPanel jPanelGatewaysButtons = null;
    private XIVWizardTriggerButton jButtonAddGatewayWizard = null;

	/**
	 * Holds the gateway type passed to the constructor. Constants.SMTP_GW or Constants.SMS_GW
	 * fixes the type and takes step 1 off the path; any other value leaves the choice to the type
	 * radios. Later methods test this value together with the radio state, so either source can
	 * select the type.
	 */
	private int wizardType;

	/**********************************************************************************************
	 * Instantiates a new define Gateway wizard.
	 * @param noSteps - number of steps for this wizard
	 * @param type - the gateway type to create (0 for SMTP, 1 for SMS, other to let the user choose)
	 *********************************************************************************************/
	public WizardGateway(int noSteps, int type)
	{
		super(noSteps);
		// wizardType must be assigned before initialize runs, because initialize switches on it to
		// set up the path.
		wizardType = type;
		initialize();
	}

	/**********************************************************************************************
	 * Initialize the wizard specific fields and objects.
	 *********************************************************************************************/
	private void initialize()
	{
		// initialize wizard name
		wizardXML = new XIVWizardXML("wizard_gateway_create");

		// initialize steps panels
		stepsPanels = new JPanel[noSteps];

		// fill in appropriate path
		initializePath(0);

		// update steps based on wizard type
		switch (wizardType)
		{
			// When the type is fixed, the path is narrowed to that type's steps right away and the
			// type step is marked not applicable so navigation does not offer it. Example: new
			// WizardGateway(11, Constants.SMTP_GW) leaves steps 1, 4, 6, 7, 8 and 9 not applicable
			// and restores the previous states of steps 3 and 5.
			case Constants.SMTP_GW:
			case Constants.SMS_GW:
				// update steps based on wizard type
				updatePathBasedOnGatewayType(wizardType);
				jPanelContent.updatePathStepState(TYPE_STEP, XIVWizardStep.STEP_STATE_NOT_APPLICABLE);
				break;
			default:
				// Without a fixed type, every type-specific step from 3 to 9 starts not
				// applicable. None of them joins the path until a radio click calls
				// updatePathBasedOnGatewayType.
				for (int i = SMTP_ADDRESS_STEP; i <= GATEWAYS_SMTP_STEP; i++)
				{
					jPanelContent.updatePathStepState(i, XIVWizardStep.STEP_STATE_NOT_APPLICABLE);
				}
				break;
		}
	}

	/**********************************************************************************************
	 * Gets the title of the current wizard.
	 * @return title the title of the current wizard
	 *********************************************************************************************/
	protected String getWizardTitle()
	{
		// The name comes from the wizard_gateway_create descriptor loaded in initialize, so this
		// relies on initialize having run first.
		return "Wizard - " + wizardXML.getWizardName();
	}

	/**********************************************************************************************
	 * Gets the name of a step based on the given step index.
	 * @param stepIndex the step index for which the step name is required
	 * @return the name of the step specified by the index
	 *********************************************************************************************/
	protected String getStepTitle(int stepIndex)
	{
		// Titles and descriptions are looked up in the XML descriptor by the same step index used
		// for panels, so the descriptor's step order must line up with the step constants.
		return wizardXML.getStepLongName(stepIndex);
	}

	/**********************************************************************************************
	 * Gets the description of a step based on the given step index.
	 * @param stepIndex the step index for which the step description is required
	 * @return the description of the step specified by the index
	 *********************************************************************************************/
	protected String getStepDescription(int stepIndex)
	{
		return wizardXML.getStepDescription(stepIndex);
	}

	/**********************************************************************************************
	 * Gets the content panel of a step based on the given step index.
	 * @param stepIndex the step index for which the step content panel is required
	 * @return the JPanel content panel for a specified step index
	 *********************************************************************************************/
	protected JPanel getStepContent(int stepIndex)
	{
		// Each step panel is built once and cached in stepsPanels, and later calls return the same
		// instance, so values typed on a step remain when the user moves back to it. The array is
		// sized noSteps, so stepIndex must be below that count. The finish case at index 10 needs
		// noSteps of at least 11, which is the value the nested wizards pass.
		if (stepsPanels[stepIndex] == null)
		{
			stepsPanels[stepIndex] = new JPanel()
			{
				private static final long serialVersionUID = 11L;

				public void paintComponent(Graphics g)
				{
					// Applies the XIVImages.aAliasNT rendering hints to the Graphics before the
					// normal panel painting runs.
					Graphics2D g2d = (Graphics2D)g;
					g2d.setRenderingHints(XIVImages.aAliasNT);
					super.paintComponent(g2d);
				}
			};
			// The panel is non-opaque, so the area behind the step shows through instead of a
			// filled panel background.
			stepsPanels[stepIndex].setOpaque(false);
			XIVLayout.setComponentSize(stepsPanels[stepIndex], XIVLayout.wizardEBContent);

			// Index 0 and any index without a case keep an empty panel of the standard content
			// size.
			switch(stepIndex)
			{
				case TYPE_STEP: // 1
					createJPanelType(stepIndex);
					break;
				case NAME_STEP: // 2
					createJPanelGatewayName(stepIndex);
					break;
				case SMTP_ADDRESS_STEP: // 3
					createJPanelSMTPAddress(stepIndex);
					break;
				case SMS_EMAIL_STEP: // 4
					createJPanelSMSEmail(stepIndex);
					break;
				case SMTP_ADD_SEND_STEP: // 5
					createJPanelSMTPSender(stepIndex);
					break;
				case SUBJECT_STEP: // 6
					createJPanelSubject(stepIndex);
					break;
				case BODY_STEP: // 7
					createJPanelBody(stepIndex);
					break;
				case ALL_GATEWAYS_SMTP_STEP: // 8
					createJPanelAllGateways(stepIndex);
					break;
				case GATEWAYS_SMTP_STEP: // 9
					createJPanelGateways(stepIndex);
					break;
				case 10: // finish step
					createJPanelFinish(stepIndex);
					break;
			}
		}

		return stepsPanels[stepIndex];
	}

	/**********************************************************************************************
	 * Gets the component that will get focus when the wizard step is activated.
	 * @param stepIndex the step index for which the focus element is required
	 * @return the component for corresponding the step index
	 *********************************************************************************************/
	@Override
	protected JComponent getFocusElement(int stepIndex)
	{
		// Getters are called rather than fields, so the focus target is created even if its step
		// panel has not been built yet. Step 9, the finish step and any other index return null,
		// meaning no focus element is named.
		switch(stepIndex)
		{
			case TYPE_STEP: // 1
				return getJRadioButtonSMTP();
			case NAME_STEP: // 2
				return getJTextGateway();
			case SMTP_ADDRESS_STEP: // 3
				return getJTextSMTPAddress();
			case SMS_EMAIL_STEP: // 4
				return getJTextSMSEmail();
			case SMTP_ADD_SEND_STEP: // 5
				return getJTextSMTPSendAddress();
			case SUBJECT_STEP: // 6
				return getJTextSubject();
			case BODY_STEP: // 7
				return getJTextBody();
			case ALL_GATEWAYS_SMTP_STEP: // 8
				return getJCheckBoxAllGateways();
		}

		return null;
	}

	/**********************************************************************************************
	* Checks the validity of a step based on the step index.
	* @param stepIndex the step index for which the validity is checked
	* @return null if the step is valid, else a specific error string
	*********************************************************************************************/
	protected String checkStepValidity(int stepIndex)
	{
		// Returns the message text of the first failing rule, or null when the step passes. Steps
		// without a case, including 1 and 9, always pass here; their Next button is gated only by
		// shouldDisableNext.
		switch(stepIndex)
		{
			case NAME_STEP:
				// update text box
				jTextGateway.setText(jTextGateway.getText().trim());

				// The trimmed name is written back to the field before any check, so every later
				// check, the finish summary and the define command all see the trimmed name. The
				// length limit is tested first, and the string "63" is passed as the argument for
				// the message text.
				if (StorageFunctions.isNameTooLong(jTextGateway.getText()))
				{
					return XIVProperties.getInstance().getMessageProperty("GATEWAY_NAME_TOO_LONG", "63");
				}
				// The remaining checks run in order: emptiness, then name syntax, then uniqueness.
				// Uniqueness is checked only against the object type matching the chosen gateway,
				// so an existing SMTP gateway's name does not block a new SMS gateway of the same
				// name.
				if (Util.isEmpty(jTextGateway.getText().trim()))
				{
					return XIVProperties.getInstance().getMessageProperty("GATEWAY_NAME_EMPTY");
				}
				else if (!StorageFunctions.isValidName(jTextGateway.getText()))
				{
					return XIVProperties.getInstance().getMessageProperty("GATEWAY_NAME_INVALID");
				}
				else if ((jRadioSMTP.isSelected() || wizardType == Constants.SMTP_GW) &&
						!StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.SMTP_GATEWAY,
								jTextGateway.getText()))
				{
					return XIVProperties.getInstance().getMessageProperty("GATEWAY_NAME_EXIST");
				}
				else if ((jRadioSMS.isSelected() || wizardType == Constants.SMS_GW) &&
						!StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.SMS_GATEWAY,
								jTextGateway.getText()))
				{
					return XIVProperties.getInstance().getMessageProperty("GATEWAY_NAME_EXIST");
				}

				// the step is valid
				return null;

			case SMTP_ADDRESS_STEP:
				// The address passes when it is either a valid IP or a valid DNS name, both tested
				// on the trimmed text. The error message shows the trimmed value.
				if ((!StorageFunctions.isValidIP(jTextSMTPAddress.getText().trim())) &&
						(!StorageFunctions.isValidDNS(jTextSMTPAddress.getText().trim())))
				{
					return XIVProperties.getInstance().getMessageProperty("GATEWAY_ADDRESS_INVALID",
							jTextSMTPAddress.getText().trim());
				}
				else
				{
					// the step is valid
					return null;
				}
			case SMS_EMAIL_STEP:
				// Unlike the address step, the recipient email is validated untrimmed. The same
				// untrimmed text goes into the smsgw_define command.
				if (!StorageFunctions.isValidSMSEmail(jTextSMSEmail.getText()))
				{
					return XIVProperties.getInstance().getMessageProperty("USER_EMAIL_INVALID", jTextSMSEmail.getText());
				}
				else
				{
					// the step is valid
					return null;
				}

			case SMTP_ADD_SEND_STEP:
				// Only the field behind the selected sender radio is validated, so the other field
				// may hold anything. With neither radio selected both conditions are false and the
				// step passes; shouldDisableNext keeps Next disabled in that case.
				if (jRadioSender.isSelected() && !StorageFunctions.isValidEmail(jTextSMTPSendAddress.getText()))
				{
					return XIVProperties.getInstance().getMessageProperty("USER_EMAIL_INVALID",
							jTextSMTPSendAddress.getText());
				}
				else if (jRadioUseDefault.isSelected() && !StorageFunctions.isValidEmail(
						jTextDefaultSendAddress.getText()))
				{
					return XIVProperties.getInstance().getMessageProperty("USER_EMAIL_INVALID",
							jTextDefaultSendAddress.getText());
				}

				// the step is valid
				return null;

			case SUBJECT_STEP:
				// shouldDisableNext compares the raw length, so a subject of only spaces enables
				// Next. This trimmed check is what rejects such a subject.
				if (Util.isEmpty(jTextSubject.getText().trim()))
				{
					return XIVProperties.getInstance().getMessageProperty("GATEWAY_EMAIL_SUBJECT_EMPTY");
				}

				// the step is valid
				return null;

			case BODY_STEP:
				// Same trimmed emptiness rule as the subject, so a body made only of spaces or
				// line breaks is rejected here even though Next was enabled.
				if (Util.isEmpty(jTextBody.getText().trim()))
				{
					return XIVProperties.getInstance().getMessageProperty("GATEWAY_EMAIL_BODY_EMPTY");
				}

				// the step is valid
				return null;

			case ALL_GATEWAYS_SMTP_STEP: // 8
				// when all gateways are used, at least one SMTP gateway must exist
				if (getJCheckBoxAllGateways().isSelected() &&
						ObjectsManager.getInstance().getObjectsByType(
								ObjectsManager.ObjectType.SMTP_GATEWAY).size() == 0)
				{
					// The message is returned only while the all-gateways box is selected and the
					// object list holds no SMTP_GATEWAY entries. With the box cleared, step 9 and
					// its selection list carry the gateway choice instead.
					return XIVProperties.getInstance().getMessageProperty("DESTINATION_SMTP_GATEWAYS_NONE");
				}

				// the step is valid
				return null;
		}

		// the step is valid
		return null;
	}

	/**********************************************************************************************
	 * Determines if we should disable the next step.
	 * @param stepIndex the step index for which next needs to be disabled or not
	 * @return flag indicating if the next button should be disabled
	 *********************************************************************************************/
	@Override
	protected boolean shouldDisableNext(int stepIndex)
	{
		// Gates Next on simple emptiness or selection tests, and checkStepValidity runs the deeper
		// checks. Step 8 has no case, so Next is never disabled there, and the check box decides
		// whether step 9 follows.
		switch(stepIndex)
		{
		case TYPE_STEP:
			return (!getJRadioButtonSMTP().isSelected() && !getJRadioButtonSMS().isSelected());
		case NAME_STEP:
			return (jTextGateway.getText().length() == 0);
		case SMTP_ADDRESS_STEP:
			return (jTextSMTPAddress.getText().trim().length() == 0);
		case SMS_EMAIL_STEP:
			return (jTextSMSEmail.getText().length() == 0);
		case SMTP_ADD_SEND_STEP:
			return ((!jRadioUseDefault.isSelected() && !jRadioSender.isSelected()) ||
					(jRadioUseDefault.isSelected() && jTextDefaultSendAddress.getText().length() == 0) ||
					(jRadioSender.isSelected() && jTextSMTPSendAddress.getText().length() == 0));
		case SUBJECT_STEP:
			return (jTextSubject.getText().length() == 0);
		case BODY_STEP:
			return (jTextBody.getText().length() == 0);
		case GATEWAYS_SMTP_STEP:
			return (!getJPanelSelectGateways().anyGatewaySelected());
		}

		return false;
	}

	/**********************************************************************************************
	* Determines if we need to enable finish.
	* @param stepIndex the step index for which finish needs to be enabled or not
	* @return flag indicating if the finish button should be enabled
	*********************************************************************************************/
	@Override
	protected boolean shouldEnableFinish(int stepIndex)
	{
		// Finish is offered only on the last applicable step of each path. That is step 5 for SMTP
		// once its Next condition holds, step 8 for SMS while all gateways are used, and step 9
		// once at least one gateway is selected.
		switch(stepIndex)
		{
		case SMTP_ADD_SEND_STEP:
			return !shouldDisableNext(stepIndex);
		case ALL_GATEWAYS_SMTP_STEP:
			return getJCheckBoxAllGateways().isSelected();
		case GATEWAYS_SMTP_STEP:
			return !shouldDisableNext(stepIndex);
		}

		return false;
	}

	/**********************************************************************************************
	 * Update the steps in finish
	 *********************************************************************************************/
	@Override
	protected void updateFinishStepContent()
	{
		addDataToFinish("Gateway Name:", jTextGateway.getText());
		// The type falls back to SMS whenever the SMTP radio is not selected and the type was not
		// fixed to SMTP. The result indexes Constants.GATEWAY_FILTERS for the type label and picks
		// which fields are summarised.
		int gatewayType = (jRadioSMTP.isSelected() || wizardType == Constants.SMTP_GW) ? Constants.SMTP_GW : Constants.SMS_GW;
		addDataToFinish("Gateway Type:", Constants.GATEWAY_FILTERS[gatewayType]);

		switch(gatewayType)
		{
			case Constants.SMTP_GW: // SMTP gateway
				addDataToFinish("Gateway Address:", jTextSMTPAddress.getText().trim());
				// Only the address behind the chosen sender radio is listed, which matches the
				// choice createSMTPGateway acts on.
				if (jRadioUseDefault.isSelected())
				{
					addDataToFinish("Sender Default:", jTextDefaultSendAddress.getText());
				}
				else
				{
					addDataToFinish("Sender Email:", jTextSMTPSendAddress.getText());
				}
				break;
			case Constants.SMS_GW: // SMS gateway
				addDataToFinish("Recipient Email:", jTextSMSEmail.getText());
				addDataToFinish("Subject:", jTextSubject.getText());
				addDataToFinish("Body:", jTextBody.getText());
				// With the box cleared, the selection panel's right-hand list itself is passed as
				// the value rather than a joined string.
				if (jCheckBoxAllGateways.isSelected())
				{
					addDataToFinish("Gateways:", "All");
				}
				else
				{
					addDataToFinish("Gateways:", jPanelSelectGateways.getRightList());
				}
				break;
		}
	}

	/**********************************************************************************************
	 * Executes the commands needed to create the Gateway on XIV.
	 * @return flag indicating if the command was or not executed.
	 *********************************************************************************************/
	@Override
	protected boolean applyChanges()
	{
		// create the Gateway create string
		String gatewayName = jTextGateway.getText();

		// create the Gateway
		boolean rc = (jRadioSMTP.isSelected() || wizardType == Constants.SMTP_GW) ? createSMTPGateway(gatewayName) :
			createSMSGateway(gatewayName);

		// The type is picked by the same rule as the finish summary. returnObject is set only when
		// the command succeeds, and the step 9 trigger button relies on this to add only gateways
		// that were actually defined.
		if (rc)
		{
			// return the created object
			returnObject = gatewayName;
		}

		return rc;
	}

	/**********************************************************************************************
	 * Creates the SMS Gateway.
	 * @param gatewayName the gateway name
	 * @return true if the SMS Gateway creation command succeeded
	 *********************************************************************************************/
	private boolean createSMSGateway(String gatewayName)
	{
		log.debug("Going to create SMS Gateway " + gatewayName);

		// Command layout: smsgw_define smsgw=<name> email_address=<email> subject_line=<subject>
		// email_body=<body>. The name, subject and body pass through StorageUtil.addQuoteToName,
		// while the email is inserted exactly as typed.
		String fullCommand = "smsgw_define smsgw=" + StorageUtil.addQuoteToName(gatewayName)
		+ " " + "email_address=" + jTextSMSEmail.getText() + " " + "subject_line="
		+ StorageUtil.addQuoteToName(jTextSubject.getText()) + " " + "email_body="
		+ StorageUtil.addQuoteToName(jTextBody.getText());

	    String smtpGateways = "";
	    if (jCheckBoxAllGateways.isSelected())
	    {
	    	smtpGateways = "all";
	    }
	    else
	    {
	    	// Each selected gateway is prefixed with a comma, and substring(1) then drops the
	    	// leading one. Example: a right list of gw1 and gw2 builds ",gw1,gw2" and then
	    	// "gw1,gw2". When the box is selected the literal "all" is used instead.
	    	for (int i = 0; i < jPanelSelectGateways.getRightList().size(); i++)
	    	{
	    		smtpGateways += "," + jPanelSelectGateways.getRightList().getElementAt(i).toString();
	    	}
	    	smtpGateways = smtpGateways.substring(1);
	    }

		// The joined list, or "all", is quoted as one value for the smtpgw parameter.
		fullCommand += " smtpgw=" + StorageUtil.addQuoteToName(smtpGateways);

		// Returns runSetCommand's result, which applyChanges uses to decide whether to set the
		// return object.
		return StorageFunctions.runSetCommand(this, "smsgw_define ", fullCommand, "OPERATION_FAILED", "Failed", false);
	}

	/**********************************************************************************************
	 * Creates the SMTP Gateway.
	 * @param gatewayName the gateway name
	 * @return true if the SMTP Gateway creation command succeeded
	 *********************************************************************************************/
	private boolean createSMTPGateway(String gatewayName)
	{
		log.debug("Going to create SMTP Gateway " + gatewayName);

		// update default sender if applicable
		if (jRadioUseDefault.isSelected() && !ObjectsHelper.getConfigEntry(
				SystemConfigEntry.ConfigNames.EMAIL_SENDER_ADDRESS).equals(jTextDefaultSendAddress.getText()))
		{
			// The system sender is changed only when the default radio is chosen and the field
			// differs from the stored EMAIL_SENDER_ADDRESS entry. An untouched prefilled value
			// therefore issues no config_set.
			log.debug("Update the default sender Email: " + jTextDefaultSendAddress.getText());
			// config_set stores the typed address, quoted by StorageUtil.addQuoteToName, under the
			// config name held in Constants.DEFAULT_FROM_TAG[1].
			String fullCommand = "config_set name=" + Constants.DEFAULT_FROM_TAG[1] + " " + "value="
				+ StorageUtil.addQuoteToName(jTextDefaultSendAddress.getText());

			StorageFunctions.runSetCommand(this, "config_set ", fullCommand, "OPERATION_FAILED", "Failed", false, false);
			// The current system's cached EMAIL_SENDER_ADDRESS property is set to the same text
			// right after the config_set call.
			XIVState.getCurrentSystem().setSystemProperty(
					SystemConfigEntry.ConfigNames.EMAIL_SENDER_ADDRESS.toString(), jTextDefaultSendAddress.getText());
		}

		// create the SMTP Gateway
		String fullCommand = "smtpgw_define smtpgw=" + StorageUtil.addQuoteToName(jTextGateway.getText()) + " " + "address="
			+ jTextSMTPAddress.getText().trim() + " ";

		// The define command always carries the quoted name and the trimmed address, followed by a
		// space. from_address is appended only for a new sender, so with the default radio the
		// command ends at that space with no sender argument. Example: new sender chosen gives
		// smtpgw=<quoted name> address=<address> from_address=<typed email>.
		if (jRadioSender.isSelected())
		{
			fullCommand += "from_address=" + jTextSMTPSendAddress.getText();
		}

		return StorageFunctions.runSetCommand(this, "smtpgw_define ", fullCommand, "OPERATION_FAILED", "Failed", false);
	}

	/**********************************************************************************************
	 * This method fills the gateway name step panel.
	 *
	 * @param stepIndex the step index
	 *********************************************************************************************/
	private void createJPanelGatewayName(int stepIndex)
	{
		// getStepContent's cache makes this run once per wizard, so the label is created once. The
		// text field comes from its getter, so hooks on other steps share the same instance.
		jLabelGateway = StorageUtil.getLabel("Gateway Name:", XIVLayout.wizardText);

		stepsPanels[stepIndex].add(jLabelGateway, null);
		stepsPanels[stepIndex].add(getJTextGateway(), null);
	}

	/**********************************************************************************************
	 * This method initializes jTextGateway.
	 *
	 * @return javax.swing.JTextField jTextGateway
	 *********************************************************************************************/
	private JTextField getJTextGateway()
	{
		if (jTextGateway == null)
		{
			jTextGateway = new JTextField();
			XIVLayout.setComponentSize(jTextGateway, XIVLayout.wizardField);
			jTextGateway.addKeyListener(new KeyAdapter()
			{
				public void keyTyped(KeyEvent e)
				{
					// A visible character will add to the field, so Next is enabled outright. Any
					// other key, such as a deletion, leaves Next enabled only if the field
					// currently holds text. restoreDefaultButtonSelection runs after every key
					// either way.
					if (StorageUtil.isKeyCharVisible(e.getKeyChar()))
					{
						getJButtonNext().setEnabled(true);
					}
					else
					{
						getJButtonNext().setEnabled(jTextGateway.getText().length() > 0);
					}
					restoreDefaultButtonSelection();
				}
			});
			jTextGateway.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jTextGateway;
	}

	/**********************************************************************************************
	 * This method fills the gateway type step panel.
	 *
	 * @param stepIndex the step index
	 *********************************************************************************************/
	private void createJPanelType(int stepIndex)
	{
		stepsPanels[stepIndex].setLayout(new BoxLayout(stepsPanels[stepIndex], BoxLayout.Y_AXIS));
		stepsPanels[stepIndex].add(getJPanelTypeSMTP(), null);
		stepsPanels[stepIndex].add(getJPanelTypeSMS(), null);

		// Create the group and add the radio buttons
		ButtonGroup destinationTypeOptions = new ButtonGroup();
		destinationTypeOptions.add(getJRadioButtonSMTP());
		destinationTypeOptions.add(getJRadioButtonSMS());
	}

	/**********************************************************************************************
	 * This method initializes jPanelTypeSMTP.
	 *
	 * @return javax.swing.JPanel jPanelTypeSMTP
	 *********************************************************************************************/
	private JPanel getJPanelTypeSMTP()
	{
		if (jPanelTypeSMTP == null)
		{
			jPanelTypeSMTP = new JPanel();
			jPanelTypeSMTP.setLayout(new BoxLayout(jPanelTypeSMTP, BoxLayout.X_AXIS));
			jPanelTypeSMTP.setOpaque(false);
			// The row lays out radio, fixed gap, then label. The label text is GATEWAY_FILTERS at
			// the SMTP index, the same entry the finish summary shows as the type.
			XIVLayout.setComponentSize(jPanelTypeSMTP, XIVLayout.wizardSmallFieldRowD);
			jLabelTypeSMTP = StorageUtil.getLabel(Constants.GATEWAY_FILTERS[Constants.SMTP_GW],
					XIVLayout.wizardSmallFieldTextD);

			jPanelTypeSMTP.add(getJRadioButtonSMTP(), null);
			jPanelTypeSMTP.add(Box.createRigidArea(XIVLayout.wizardSmallFieldHGapD), null);
			jPanelTypeSMTP.add(jLabelTypeSMTP, null);
		}

		return jPanelTypeSMTP;
	}

	/**********************************************************************************************
	 * This method initializes jPanelTypeSMS.
	 *
	 * @return javax.swing.JPanel jPanelTypeSMS
	 *********************************************************************************************/
	private JPanel getJPanelTypeSMS()
	{
		if (jPanelTypeSMS == null)
		{
			jPanelTypeSMS = new JPanel();
			jPanelTypeSMS.setLayout(new BoxLayout(jPanelTypeSMS, BoxLayout.X_AXIS));
			jPanelTypeSMS.setOpaque(false);
			// Same row layout as the SMTP option, labelled from GATEWAY_FILTERS at the SMS index.
			XIVLayout.setComponentSize(jPanelTypeSMS, XIVLayout.wizardSmallFieldRowD);
			jLabelTypeSMS = StorageUtil.getLabel(Constants.GATEWAY_FILTERS[Constants.SMS_GW],
					XIVLayout.wizardSmallFieldTextD);

			jPanelTypeSMS.add(getJRadioButtonSMS(), null);
			jPanelTypeSMS.add(Box.createRigidArea(XIVLayout.wizardSmallFieldHGapD), null);
			jPanelTypeSMS.add(jLabelTypeSMS, null);
		}

		return jPanelTypeSMS;
	}

	/**********************************************************************************************
	 * Update the steps based on gateway type during navigation
	 * @param type the gateway type
	 *********************************************************************************************/
	private void updatePathBasedOnGatewayType(int type)
	{
		// reset all parts
		for (int i = SMTP_ADDRESS_STEP; i <= GATEWAYS_SMTP_STEP; i++)
		{
			// Every type-specific step is first marked not applicable, so switching types never
			// leaves the other type's steps on the path. Example: clicking SMTP after SMS clears
			// 4, 6, 7, 8 and 9, then brings back 3 and 5.
			jPanelContent.updatePathStepState(i, XIVWizardStep.STEP_STATE_NOT_APPLICABLE);
		}

		switch (type)
		{
			// Re-enabled steps are restored from each step's getPreviousState value rather than
			// set to a fixed state.
			case Constants.SMTP_GW: // SMTP gateway
				// restore the previous step
				jPanelContent.updatePathStepState(SMTP_ADDRESS_STEP,
						steps[SMTP_ADDRESS_STEP].getPreviousState());
				jPanelContent.updatePathStepState(SMTP_ADD_SEND_STEP,
						steps[SMTP_ADD_SEND_STEP].getPreviousState());
				break;
			case Constants.SMS_GW: // SMS gateway
				// restore the previous step
				jPanelContent.updatePathStepState(SMS_EMAIL_STEP,
						steps[SMS_EMAIL_STEP].getPreviousState());
				jPanelContent.updatePathStepState(SUBJECT_STEP,
						steps[SUBJECT_STEP].getPreviousState());
				jPanelContent.updatePathStepState(BODY_STEP,
						steps[BODY_STEP].getPreviousState());
				jPanelContent.updatePathStepState(ALL_GATEWAYS_SMTP_STEP,
						steps[ALL_GATEWAYS_SMTP_STEP].getPreviousState());
				// Step 9 rejoins the SMS path only while the all-gateways box is cleared.
				// getJCheckBoxAllGateways creates the box if needed, and the box's selected
				// default keeps step 9 out on a first SMS choice.
				if (!getJCheckBoxAllGateways().isSelected())
				{
					jPanelContent.updatePathStepState(GATEWAYS_SMTP_STEP,
							steps[GATEWAYS_SMTP_STEP].getPreviousState());
				}
				break;
			}
		// Repaints the content panel so the changed path states are drawn.
		jPanelContent.repaint();
	}

    /**********************************************************************************************
	 * This method initializes jRadioSMTP radio button.
	 *
	 * @return javax.swing.JRadioButton the radio button for SMTP
     *********************************************************************************************/
    public JRadioButton getJRadioButtonSMTP()
    {
		if (jRadioSMTP == null)
		{
			jRadioSMTP = new JRadioButton();
			jRadioSMTP.setOpaque(false);
			XIVLayout.setComponentSize(jRadioSMTP, XIVLayout.wizardSmallField);
			jRadioSMTP.addMouseListener(new MouseAdapter()
			{
				public void mouseExited(MouseEvent e)
				{
					jPanelContent.repaint();
				}
			});
			jRadioSMTP.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Any click on a type radio leaves a selection in place, so Next is enabled
					// without asking shouldDisableNext. The path is then rebuilt for SMTP on every
					// click, even when SMTP was already selected.
					getJButtonNext().setEnabled(true);
					restoreDefaultButtonSelection();
					updatePathBasedOnGatewayType(Constants.SMTP_GW);
				}
			});
			jRadioSMTP.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jRadioSMTP;
    }

	/**********************************************************************************************
	 * This method initializes jRadioSMS radio button.
	 *
	 * @return javax.swing.JRadioButton the radio button for SMS
	 *********************************************************************************************/
    public JRadioButton getJRadioButtonSMS()
    {
		if (jRadioSMS == null)
		{
			jRadioSMS = new JRadioButton();
			jRadioSMS.setOpaque(false);
			XIVLayout.setComponentSize(jRadioSMS, XIVLayout.wizardSmallField);
			jRadioSMS.addMouseListener(new MouseAdapter()
			{
				public void mouseExited(MouseEvent e)
				{
					jPanelContent.repaint();
				}
			});
			jRadioSMS.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Mirrors the SMTP radio. It enables Next and rebuilds the path for SMS, where
					// step 9's inclusion depends on the all-gateways box.
					getJButtonNext().setEnabled(true);
					restoreDefaultButtonSelection();
					updatePathBasedOnGatewayType(Constants.SMS_GW);
				}
			});
			jRadioSMS.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jRadioSMS;
    }

	/**********************************************************************************************
	 * This method fills the SMTP address step panel.
	 *
	 * @param stepIndex the step index
	 *********************************************************************************************/
	private void createJPanelSMTPAddress(int stepIndex)
	{
		jLabelSMTPAddress = StorageUtil.getLabel("Gateway Address:", XIVLayout.wizardText);

		stepsPanels[stepIndex].add(jLabelSMTPAddress, null);
		stepsPanels[stepIndex].add(getJTextSMTPAddress(), null);
	}

	/**********************************************************************************************
	 * This method initializes jPanelTypeDefault.
	 *
	 * @return javax.swing.JPanel jPanelTypeDefault
	 *********************************************************************************************/
	private JPanel getJPanelTypeUseDefault()
	{
		if (jPanelTypeDefault == null)
		{
			jPanelTypeDefault = new JPanel();
			jPanelTypeDefault.setLayout(new BoxLayout(jPanelTypeDefault, BoxLayout.X_AXIS));
			jPanelTypeDefault.setOpaque(false);
			XIVLayout.setComponentSize(jPanelTypeDefault, XIVLayout.wizardSmallFieldRowD);
			jLabelUseDefault = StorageUtil.getLabel("Use default sender", XIVLayout.wizardSmallFieldTextD);

			jPanelTypeDefault.add(getJRadioButtonUseDefault(), null);
			jPanelTypeDefault.add(Box.createRigidArea(XIVLayout.wizardSmallFieldHGapD), null);
			jPanelTypeDefault.add(jLabelUseDefault, null);
		}

		return jPanelTypeDefault;
	}

	/**********************************************************************************************
	 * This method initializes jPanelEmailDefault.
	 *
	 * @return javax.swing.JPanel jPanelEmailDefault
	 *********************************************************************************************/
	private JPanel getJPanelEmailDefault()
	{
		if (jPanelEmailDefault == null)
		{
			jPanelEmailDefault = new JPanel();
			jPanelEmailDefault.setOpaque(false);
			jLabelDefaultSendAddress = StorageUtil.getLabel("Sender Default:", XIVLayout.wizardText);

			jPanelEmailDefault.add(jLabelDefaultSendAddress, null);
			jPanelEmailDefault.add(getJTextDefaultSendAddress(), null);
		}

		return jPanelEmailDefault;
	}

	/**********************************************************************************************
	 * This method initializes jPanelEmailSender.
	 *
	 * @return javax.swing.JPanel jPanelEmailSender
	 *********************************************************************************************/
	private JPanel getJPanelEmailSender()
	{
		if (jPanelEmailSender == null)
		{
			jPanelEmailSender = new JPanel();
			jPanelEmailSender.setOpaque(false);
			jLabelSMTPSendAddress = StorageUtil.getLabel("Sender Email:", XIVLayout.wizardText);

			jPanelEmailSender.add(jLabelSMTPSendAddress, null);
			jPanelEmailSender.add(getJTextSMTPSendAddress(), null);
		}

		return jPanelEmailSender;
	}

	/**********************************************************************************************
	 * This method initializes jPanelTypeSender.
	 *
	 * @return javax.swing.JPanel jPanelTypeSender
	 *********************************************************************************************/
	private JPanel getJPanelTypeSender()
	{
		if (jPanelTypeSender == null)
		{
			jPanelTypeSender = new JPanel();
			jPanelTypeSender.setLayout(new BoxLayout(jPanelTypeSender, BoxLayout.X_AXIS));
			jPanelTypeSender.setOpaque(false);
			XIVLayout.setComponentSize(jPanelTypeSender, XIVLayout.wizardSmallFieldRowD);
			jLabelSender = StorageUtil.getLabel("Use new sender address", XIVLayout.wizardSmallFieldTextD);

			jPanelTypeSender.add(getJRadioButtonSender(), null);
			jPanelTypeSender.add(Box.createRigidArea(XIVLayout.wizardSmallFieldHGapD), null);
			jPanelTypeSender.add(jLabelSender, null);
		}

		return jPanelTypeSender;
	}

	/**********************************************************************************************
	 * Updates the sender state
	 *********************************************************************************************/
	private void updateSenderState()
	{
		// update default sender
		jLabelDefaultSendAddress.setEnabled(jRadioUseDefault.isSelected());
		jTextDefaultSendAddress.setEnabled(jRadioUseDefault.isSelected());
		jTextDefaultSendAddress.setBackground(jRadioUseDefault.isSelected() ? Color.WHITE :
			XIVImages.wizardDisableBG);
		jLabelUseDefault.setForeground(jRadioUseDefault.isSelected() ? XIVImages.tableTitle :
			Color.BLACK);

		// update sender
		jLabelSMTPSendAddress.setEnabled(jRadioSender.isSelected());
		jTextSMTPSendAddress.setEnabled(jRadioSender.isSelected());
		jTextSMTPSendAddress.setBackground(jRadioSender.isSelected() ? Color.WHITE :
			XIVImages.wizardDisableBG);
		jLabelSender.setForeground(jRadioSender.isSelected() ? XIVImages.tableTitle :
			Color.BLACK);

		repaint();
	}

    /**********************************************************************************************
	 * This method initializes jRadioUseDefault radio button.
	 *
	 * @return javax.swing.JRadioButton the radio button for default
     *********************************************************************************************/
    public JRadioButton getJRadioButtonUseDefault()
    {
		if (jRadioUseDefault == null)
		{
			jRadioUseDefault = new JRadioButton();
			jRadioUseDefault.setOpaque(false);
			XIVLayout.setComponentSize(jRadioUseDefault, XIVLayout.wizardSmallField);
			jRadioUseDefault.addMouseListener(new MouseAdapter()
			{
				public void mouseExited(MouseEvent e)
				{
					jPanelContent.repaint();
				}
			});
			jRadioUseDefault.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Clicking a sender radio re-evaluates both Next and Finish for step 5,
					// because the newly chosen field may be empty. Example: selecting the
					// new-sender radio while its field is empty disables both buttons.
					getJButtonNext().setEnabled(!shouldDisableNext(SMTP_ADD_SEND_STEP));
					getJButtonFinish().setEnabled(shouldEnableFinish(SMTP_ADD_SEND_STEP));
					restoreDefaultButtonSelection();
					updateSenderState();
				}
			});
			jRadioUseDefault.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jRadioUseDefault;
    }

	/**********************************************************************************************
	 * This method initializes jRadioSender radio button.
	 *
	 * @return javax.swing.JRadioButton the radio button for sender
	 *********************************************************************************************/
    public JRadioButton getJRadioButtonSender()
    {
		if (jRadioSender == null)
		{
			jRadioSender = new JRadioButton();
			jRadioSender.setOpaque(false);
			XIVLayout.setComponentSize(jRadioSender, XIVLayout.wizardSmallField);
			jRadioSender.addMouseListener(new MouseAdapter()
			{
				public void mouseExited(MouseEvent e)
				{
					jPanelContent.repaint();
				}
			});
			jRadioSender.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Same re-evaluation as the default radio. The button states are set before
					// updateSenderState enables the chosen field.
					getJButtonNext().setEnabled(!shouldDisableNext(SMTP_ADD_SEND_STEP));
					getJButtonFinish().setEnabled(shouldEnableFinish(SMTP_ADD_SEND_STEP));
					restoreDefaultButtonSelection();
					updateSenderState();
				}
			});
			jRadioSender.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jRadioSender;
    }

	/**********************************************************************************************
	 * This method initializes jTextSMTPAddress.
	 *
	 * @return javax.swing.JTextField jTextSMTPAddress
	 *********************************************************************************************/
	private JTextField getJTextSMTPAddress()
	{
		if (jTextSMTPAddress == null)
		{
			// The field is created as an IpOrDnsJTextField although it is held as a JTextField.
			// The key listener below uses that class's static DNS helpers on it.
			jTextSMTPAddress = new IpOrDnsJTextField();
			XIVLayout.setComponentSize(jTextSMTPAddress, XIVLayout.wizardField);
			jTextSMTPAddress.addKeyListener(new KeyAdapter()
			{
				public void keyTyped(KeyEvent e)
				{
					if (StorageUtil.isKeyCharVisible(e.getKeyChar()))
					{
						// For a visible character, Next is enabled if the character is a legal DNS
						// character that keeps the text a legal partial DNS name, or if the
						// trimmed field already has text. Example: with "abc" already in the
						// field, any visible key enables Next through the second clause; in an
						// empty field only the DNS checks decide.
						getJButtonNext().setEnabled((IpOrDnsJTextField.isLegalDnsChar(
								e.getKeyChar()) && IpOrDnsJTextField.isLegalPartialDns(
										jTextSMTPAddress.getText().trim() +
										e.getKeyChar())) || (jTextSMTPAddress.getText().trim().length() > 0));
					}
					else
					{
						getJButtonNext().setEnabled(jTextSMTPAddress.getText().trim().length() > 0);
					}
					restoreDefaultButtonSelection();
				}
			});
			jTextSMTPAddress.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jTextSMTPAddress;
	}

	/**********************************************************************************************
	 * This method fills the SMS recipient email step panel.
	 *
	 * @param stepIndex the step index
	 *********************************************************************************************/
	private void createJPanelSMSEmail(int stepIndex)
	{
		jLabelSMSEmail = StorageUtil.getLabel("Recipient Email:", XIVLayout.wizardText);

		stepsPanels[stepIndex].add(jLabelSMSEmail, null);
		stepsPanels[stepIndex].add(getJTextSMSEmail(), null);
	}

	/**********************************************************************************************
	 * This method initializes jTextSMSEmail.
	 *
	 * @return javax.swing.JTextField jTextSMSEmail
	 *********************************************************************************************/
	private JTextField getJTextSMSEmail()
	{
		if (jTextSMSEmail == null)
		{
			jTextSMSEmail = new JTextField();
			XIVLayout.setComponentSize(jTextSMSEmail, XIVLayout.wizardField);
			jTextSMSEmail.addKeyListener(new KeyAdapter()
			{
				public void keyTyped(KeyEvent e)
				{
					// Same Next rule as the gateway name field, applied to the recipient email.
					if (StorageUtil.isKeyCharVisible(e.getKeyChar()))
					{
						getJButtonNext().setEnabled(true);
					}
					else
					{
						getJButtonNext().setEnabled(jTextSMSEmail.getText().length() > 0);
					}
					restoreDefaultButtonSelection();
				}
			});
			jTextSMSEmail.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jTextSMSEmail;
	}

	/**********************************************************************************************
	 * This method fills the SMTP sender step panel.
	 *
	 * @param stepIndex the step index
	 *********************************************************************************************/
	private void createJPanelSMTPSender(int stepIndex)
	{
		// Rows are stacked vertically: default radio, default address, new-sender radio,
		// new-sender address. The ButtonGroup makes the radios exclusive, and updateSenderState
		// then disables both fields until a choice is made.
		stepsPanels[stepIndex].setLayout(new BoxLayout(stepsPanels[stepIndex], BoxLayout.Y_AXIS));
		stepsPanels[stepIndex].add(getJPanelTypeUseDefault(), null);
		stepsPanels[stepIndex].add(getJPanelEmailDefault(), null);
		stepsPanels[stepIndex].add(getJPanelTypeSender(), null);
		stepsPanels[stepIndex].add(getJPanelEmailSender(), null);

		// Create the group and add the radio buttons
		ButtonGroup senderTypeOptions = new ButtonGroup();
		senderTypeOptions.add(getJRadioButtonUseDefault());
		senderTypeOptions.add(getJRadioButtonSender());

		updateSenderState();
	}

	/**********************************************************************************************
	 * This method initializes jTextDefaultSendAddress.
	 *
	 * @return javax.swing.JTextField jTextDefaultSendAddress
	 *********************************************************************************************/
	private JTextField getJTextDefaultSendAddress()
	{
		if (jTextDefaultSendAddress == null)
		{
			jTextDefaultSendAddress = new JTextField();
			XIVLayout.setComponentSize(jTextDefaultSendAddress, XIVLayout.wizardField);
			// The field is prefilled from the stored sender config entry. When that entry is
			// non-empty, choosing the default radio alone satisfies shouldDisableNext without any
			// typing.
			jTextDefaultSendAddress.setText(ObjectsHelper.getConfigEntry(SystemConfigEntry.ConfigNames.EMAIL_SENDER_ADDRESS));

			jTextDefaultSendAddress.addKeyListener(new KeyAdapter()
			{
				public void keyTyped(KeyEvent e)
				{
					if (StorageUtil.isKeyCharVisible(e.getKeyChar()))
					{
						// Both Next and Finish follow this field, because step 5 is the last step
						// of the SMTP path and shouldEnableFinish allows finishing there.
						getJButtonNext().setEnabled(true);
						getJButtonFinish().setEnabled(true);
					}
					else
					{
						getJButtonNext().setEnabled(jTextDefaultSendAddress.getText().length() > 0);
						getJButtonFinish().setEnabled(jTextDefaultSendAddress.getText().length() > 0);
					}
					restoreDefaultButtonSelection();
				}
			});
			jTextDefaultSendAddress.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jTextDefaultSendAddress;
	}

	/**********************************************************************************************
	 * This method initializes jTextSMTPSendAddress.
	 *
	 * @return javax.swing.JTextField jTextSMTPSendAddress
	 *********************************************************************************************/
	private JTextField getJTextSMTPSendAddress()
	{
		if (jTextSMTPSendAddress == null)
		{
			jTextSMTPSendAddress = new JTextField();
			XIVLayout.setComponentSize(jTextSMTPSendAddress, XIVLayout.wizardField);
			jTextSMTPSendAddress.addKeyListener(new KeyAdapter()
			{
				public void keyTyped(KeyEvent e)
				{
					if (StorageUtil.isKeyCharVisible(e.getKeyChar()))
					{
						// Same Next and Finish rule as the default sender field, applied to the
						// new-sender address.
						getJButtonNext().setEnabled(true);
						getJButtonFinish().setEnabled(true);
					}
					else
					{
						getJButtonNext().setEnabled(jTextSMTPSendAddress.getText().length() > 0);
						getJButtonFinish().setEnabled(jTextSMTPSendAddress.getText().length() > 0);
					}
					restoreDefaultButtonSelection();
				}
			});
			jTextSMTPSendAddress.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jTextSMTPSendAddress;
	}

	/**********************************************************************************************
	 * This method fills the subject step panel.
	 *
	 * @param stepIndex the step index
	 *********************************************************************************************/
	private void createJPanelSubject(int stepIndex)
	{
		jLabelSubject = StorageUtil.getLabel("Subject:", XIVLayout.wizardText);

		stepsPanels[stepIndex].add(jLabelSubject, null);
		stepsPanels[stepIndex].add(getJTextSubject(), null);
	}

	/**********************************************************************************************
	 * This method initializes jTextSubject.
	 *
	 * @return javax.swing.JTextField jTextSubject
	 *********************************************************************************************/
	private JTextField getJTextSubject()
	{
		if (jTextSubject == null)
		{
			jTextSubject = new JTextField();
			XIVLayout.setComponentSize(jTextSubject, XIVLayout.wizardField);
			jTextSubject.addKeyListener(new KeyAdapter()
			{
				public void keyTyped(KeyEvent e)
				{
					// A visible character enables Next outright. Any other key leaves it enabled
					// only when the subject field still holds text, trimmed or not.
					if (StorageUtil.isKeyCharVisible(e.getKeyChar()))
					{
						getJButtonNext().setEnabled(true);
					}
					else
					{
						getJButtonNext().setEnabled(jTextSubject.getText().length() > 0);
					}
					restoreDefaultButtonSelection();
				}
			});
			jTextSubject.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jTextSubject;
	}

	/**********************************************************************************************
	 * This method fills the body step panel.
	 *
	 * @param stepIndex the step index
	 *********************************************************************************************/
	private void createJPanelBody(int stepIndex)
	{
		// The label uses the west-side area size and top alignment, so it sits beside the top of
		// the multi-line body area.
		jLabelBody = StorageUtil.getLabel("Body:", XIVLayout.wizardAreaWest);
		jLabelBody.setVerticalAlignment(JLabel.TOP);

		stepsPanels[stepIndex].add(jLabelBody, null);
		stepsPanels[stepIndex].add(getJBodyScrollPane(), null);
	}

    /**********************************************************************************************
	 * This method initializes jScrollBody scrollpane.
     *
	 * @return javax.swing.JScrollPane jScrollBody
     *********************************************************************************************/
    private JScrollPane getJBodyScrollPane()
    {
		if (jScrollBody == null)
		{
			jScrollBody = new JScrollPane();
			XIVLayout.setComponentSize(jScrollBody, XIVLayout.wizardAreaField);
			// The size is set on the scroll pane, and the text area scrolls inside it.
			jScrollBody.setViewportView(getJTextBody());
		}

		return jScrollBody;
    }

	/**********************************************************************************************
	 * This method initializes jTextBody.
	 *
	 * @return javax.swing.JTextArea jTextBody
	 *********************************************************************************************/
	private JTextArea getJTextBody()
	{
		if (jTextBody == null)
		{
			jTextBody = new JTextArea();
			jTextBody.setText("");
			// Line wrapping at word boundaries keeps long bodies within the pane width, so the
			// text wraps instead of running past it.
			jTextBody.setLineWrap(true);
			jTextBody.setWrapStyleWord(true);
			jTextBody.addKeyListener(new KeyAdapter()
			{
				public void keyTyped(KeyEvent e)
				{
					if (StorageUtil.isKeyCharVisible(e.getKeyChar()))
					{
						getJButtonNext().setEnabled(true);
					}
					else
					{
						getJButtonNext().setEnabled(jTextBody.getText().length() > 0);
					}
					restoreDefaultButtonSelection();
				}
			});
			jTextBody.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jTextBody;
	}

	/**********************************************************************************************
	 * This method fills the all gateways step panel.
	 *
	 * @param stepIndex the step index
	 *********************************************************************************************/
	private void createJPanelAllGateways(int stepIndex)
	{
		// Step 8 holds the all-gateways check box row and, after it, the trigger button for a
		// nested SMTP wizard.
		stepsPanels[stepIndex].add(getJPanelAllGateways(), null);
		stepsPanels[stepIndex].add(getJButtonAllAddGatewayWizard(), null);
	}

	/**********************************************************************************************
	 * This method initializes jPanelAllGateways.
	 *
	 * @return javax.swing.JPanel jPanelAllGateways
	 *********************************************************************************************/
	private JPanel getJPanelAllGateways()
	{
		if (jPanelAllGateways == null)
		{
			jPanelAllGateways = new JPanel();
			jPanelAllGateways.setLayout(new BoxLayout(jPanelAllGateways, BoxLayout.X_AXIS));
			XIVLayout.setComponentSize(jPanelAllGateways, XIVLayout.wizardSmallFieldRowD);
			jPanelAllGateways.setOpaque(false);
			// The 10-pixel empty bottom border leaves space between the check box row and the
			// define button below it.
			jPanelAllGateways.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
			jLabelAllGateways = StorageUtil.getLabel("Use default gateways (all gateways)", XIVLayout.wizardYesNoTextD);

			jPanelAllGateways.add(getJCheckBoxAllGateways(), null);
			jPanelAllGateways.add(Box.createRigidArea(XIVLayout.wizardSmallFieldHGapD), null);
			jPanelAllGateways.add(jLabelAllGateways, null);
		}

		return jPanelAllGateways;
	}

    /**********************************************************************************************
	 * This method initializes jCheckBoxAllGateways check box.
	 *
	 * @return javax.swing.JCheckBox the check box for All Gateways
     *********************************************************************************************/
    public JCheckBox getJCheckBoxAllGateways()
    {
		if (jCheckBoxAllGateways == null)
		{
			jCheckBoxAllGateways = new JCheckBox();
			jCheckBoxAllGateways.setOpaque(false);
			XIVLayout.setComponentSize(jCheckBoxAllGateways, XIVLayout.wizardSmallField);
			// Selected by default, so the SMS path skips step 9 and step 8 can finish unless the
			// user clears the box.
			jCheckBoxAllGateways.setSelected(true);
			jCheckBoxAllGateways.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Toggling updates Finish and step 9's path state together. Selected sets step
					// 9 to the fixed state 3, and cleared restores getPreviousState.
					getJButtonFinish().setEnabled(jCheckBoxAllGateways.isSelected());
					jPanelContent.updatePathStepState(GATEWAYS_SMTP_STEP, jCheckBoxAllGateways.isSelected() ?
							3 : steps[GATEWAYS_SMTP_STEP].getPreviousState());
					jPanelContent.repaint();
				}
			});
			jCheckBoxAllGateways.addKeyListener(keyAdapter);
			jCheckBoxAllGateways.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jCheckBoxAllGateways;
    }

	/**********************************************************************************************
	 * This method initializes jButtonAllAddGatewayWizard.
	 *
	 * @return javax.swing.JButton jButtonAllAddGatewayWizard
	 *********************************************************************************************/
	private JButton getJButtonAllAddGatewayWizard()
	{
		if (jButtonAllAddGatewayWizard == null)
		{
			jButtonAllAddGatewayWizard = new XIVWizardTriggerButton("Define Gateway", 418);
			jButtonAllAddGatewayWizard.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The nested wizard is fixed to SMTP with 11 steps. No result is
					// collected here because step 8 lists no gateways.
					XIVWizardFrame wf = new WizardGateway(11, Constants.SMTP_GW);
					wf.setLocation(getNestedWizardLocation());
					wf.setVisible(true);
				}
			});
			jButtonAllAddGatewayWizard.addKeyListener(keyAdapter);
			jButtonAllAddGatewayWizard.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jButtonAllAddGatewayWizard;
	}

	/**********************************************************************************************
	 * This method fills the gateways selection step panel.
	 *
	 * @param stepIndex the step index
	 *********************************************************************************************/
	private void createJPanelGateways(int stepIndex)
	{
		// Step 9 holds the gateway selection panel and, after it, a row with the trigger button
		// for a nested SMTP wizard.
		stepsPanels[stepIndex].add(getJPanelSelectGateways(), null);
		stepsPanels[stepIndex].add(getJPanelGatewaysButtons(), null);
	}

	/**********************************************************************************************
	 * This method initializes jPanelSelectGateways.
	 *
	 * @return JPanelWizardSelectGateways jPanelSelectGateways
	 *********************************************************************************************/
	private JPanelWizardSelectGateways getJPanelSelectGateways()
	{
		if (jPanelSelectGateways == null)
		{
			// This frame and its Next and Finish buttons are handed to the selection panel. For
			// step 9, shouldDisableNext and shouldEnableFinish ask the panel's anyGatewaySelected.
			jPanelSelectGateways = new JPanelWizardSelectGateways(this, getJButtonNext(), getJButtonFinish(),
					0, "");
		}

		return jPanelSelectGateways;
	}

	/**********************************************************************************************
	 * This method initializes jPanelGatewaysButtons.
	 *
	 * @return javax.swing.JPanel jPanelGatewaysButtons
	 *********************************************************************************************/
	private JPanel getJPanelGatewaysButtons()
	{
		if (jPanelGatewaysButtons == null)
		{
			jPanelGatewaysButtons = new JPanel();
			jPanelGatewaysButtons.setLayout(new BoxLayout(jPanelGatewaysButtons, BoxLayout.X_AXIS));
			jPanelGatewaysButtons.setOpaque(false);
			jPanelGatewaysButtons.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
			XIVLayout.setComponentSize(jPanelGatewaysButtons, XIVLayout.wizardListButtonsD);

			jPanelGatewaysButtons.add(getJButtonAddGatewayWizard(), null);
		}

		return jPanelGatewaysButtons;
	}

	/**********************************************************************************************
	 * This method initializes jButtonAddGatewayWizard.
	 *
	 * @return javax.swing.JButton jButtonAddGatewayWizard
	 *********************************************************************************************/
	private JButton getJButtonAddGatewayWizard()
	{
		if (jButtonAddGatewayWizard == null)
		{
			jButtonAddGatewayWizard = new XIVWizardTriggerButton("Define Gateway", XIVLayout.wizardStepListTableWidth);
			jButtonAddGatewayWizard.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// A nested wizard fixed to SMTP with 11 steps is opened at
					// getNestedWizardLocation. Its return object is read as soon as setVisible
					// returns and, when non-null, the new gateway name is appended to the
					// selection panel's list.
					XIVWizardFrame wf = new WizardGateway(11, Constants.SMTP_GW);
					wf.setLocation(getNestedWizardLocation());
					wf.setVisible(true);

					// put the new component back to the list
					if (wf.getReturnObject() != null)
					{
						jPanelSelectGateways.addNewGatewayToList(wf.getReturnObject().toString());
					}
				}
			});
			jButtonAddGatewayWizard.addKeyListener(keyAdapter);
			jButtonAddGatewayWizard.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jButtonAddGatewayWizard;
	}

	/**********************************************************************************************
	 * This method initializes jPanelFinish.
	 *
	 * @param stepIndex the step index
	 *********************************************************************************************/
	private void createJPanelFinish(int stepIndex)
	{
		// The finish panel comes from getJPanelFinish, and updateFinishStepContent adds its rows
		// through addDataToFinish.
		stepsPanels[stepIndex].add(getJPanelFinish(), null);
	}
}
