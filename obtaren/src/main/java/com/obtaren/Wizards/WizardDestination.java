/*
 * A Swing wizard that gathers the input to define a single destination (SNMP manager, email
 * address or phone number) or a destination group, then sends the matching text commands through
 * StorageFunctions.runSetCommand. It overrides XIVWizardFrame hooks. getStepContent builds each
 * step panel lazily, and checkStepValidity, shouldDisableNext and shouldEnableFinish gate
 * navigation. updateFinishStepContent fills the summary and applyChanges runs the commands. The
 * type radio buttons choose which later steps are applicable through
 * updatePathBasedOnDestinationType, and the "all gateways" checkboxes hide or show the explicit
 * gateway list steps. Components live in lazily created fields and two-slot arrays indexed by
 * gateway type, and the validation and command code reads them directly.
 */
package com.obtaren.Wizards;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Dialog.XIVPhoneField;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardFrame;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardStep;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardTriggerButton;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardXML;
import com.obtaren.common.util.IpOrDnsJTextField;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;

/** 
 * Creates a Wizard GUI to create a Destination or Destination Group.
 */
public class WizardDestination extends XIVWizardFrame {
	
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(WizardDestination.class);
	
	/**
	 * Cache of one panel per step index, sized in initialize() to the step count given to the
	 * constructor; getStepContent fills a slot the first time that index is shown and reuses it
	 * afterwards.
	 */
	private JPanel[] stepsPanels;
	
	/**
	 * Step indices used both as keys into stepsPanels and the superclass steps array and as path
	 * positions passed to jPanelContent.updatePathStepState; DESTINATIONS_STEP through
	 * GATEWAYS_SMS_STEP form the contiguous range that updatePathBasedOnDestinationType resets.
	 */
	private static final int TYPE_STEP = 1;
	private static final int NAME_STEP = 2;
	private static final int DESTINATIONS_STEP = 3;
	private static final int SNMP_STEP = 4;
	private static final int EMAIL_STEP = 5;
	private static final int ALL_GATEWAYS_SMTP_STEP = 6;
	private static final int GATEWAYS_SMTP_STEP = 7;
	private static final int PHONE_STEP = 8;
	private static final int ALL_GATEWAYS_SMS_STEP = 9;
	private static final int GATEWAYS_SMS_STEP = 10;
	
	private JPanel jPanelTypeGroup = null;
	private JPanel jPanelTypeSNMP = null;
	private JPanel jPanelTypeEmail = null;
	private JPanel jPanelTypeSMS = null;
	private JLabel jLabelTypeGroup = null;
	private JLabel jLabelTypeSNMP = null;
	private JLabel jLabelTypeEmail = null;
	private JLabel jLabelTypeSMS = null;
	private JRadioButton jRadioGroup = null;
	private JRadioButton jRadioSNMP = null;
	private JRadioButton jRadioEmail = null;
	private JRadioButton jRadioSMS = null;
	
	private JLabel jLabelDestination = null;
	private JTextField jTextDestination = null;
	
	/**
	 * Two-list chooser whose right-hand list holds the destinations that will be added to a new
	 * group; it is read by checkStepValidity, updateFinishStepContent and createDestinationGroup.
	 */
	private JPanelWizardSelectDestinations jPanelSelectDestinations = null;
	private JPanel jPanelDestinationsButtons = null;
	private XIVWizardTriggerButton jButtonAddDestinationWizard = null;
	
	private JLabel jLabelSNMP = null;
	private JTextField jTextSNMP = null;
	
	private JLabel jLabelUser = null;
	private JComboBox jComboUserEmail = null;
	private JComboBox jComboUserPhone = null;
	private JLabel jLabelEmail = null;
	private JTextField jTextEmail = null;
	
	private JLabel jLabelPhone = null;
	private XIVPhoneField jTextPhone = null;
	
	/**
	 * Each two-slot array is indexed by a gateway type value (Constants.SMTP_GW or
	 * Constants.SMS_GW), so the email and SMS branches get separate copies of the same widgets;
	 * the focus, validation and finish hooks address the email branch with index 0 and the SMS
	 * branch with index 1.
	 */
	private JPanel[] jPanelAllGateways = new JPanel[2];
	private JLabel[] jLabelAllGateways = new JLabel[2];
	private GatewayCheckBox[] jCheckBoxAllGateways = new GatewayCheckBox[2];
	private GatewayButton[] jButtonAllAddGatewayWizard = new GatewayButton[2];
	
	/**
	 * Per-gateway-type list choosers; the right-hand list supplies the comma-joined gateway names
	 * when the matching "all gateways" checkbox is cleared.
	 */
	private JPanelWizardSelectGateways[] jPanelSelectGateways = new JPanelWizardSelectGateways[2];
	private JPanel[] jPanelGatewaysButtons = new JPanel[2];
	private GatewayButton[] jButtonAddGatewayWizard = new GatewayButton[2];
	
	//managing user option for Email/SMS step 
	private boolean isUserEmailSelected = false;
	/**
	 * Set by the phone user combo's action listener; when true, createDestination sends user=
	 * instead of area_code= and number=, and the summary shows the user name with the number in
	 * brackets.
	 */
	private boolean isUserPhoneSelected = false;
	
	/**
	 * Construct the wizard window given its number of steps
	 * 
	 * @param noSteps
	 */
	public WizardDestination(int noSteps) {
		// The superclass receives the step count first, so noSteps is already set when
		// initialize() sizes stepsPanels from it.
		super(noSteps);
		initialize();
	}
	
	private void initialize() {
		//set the wizard steps from wizard_destination_create
		wizardXML = new XIVWizardXML("wizard_destination_create");
		
		// Sized from noSteps, so the highest index getStepContent may be asked for is noSteps - 1;
		// the nested wizard created for a new destination passes 12, which leaves room for the
		// finish panel at index 11.
		stepsPanels = new JPanel[noSteps];
		
		//the first activated step is TYPE_STEP
		initializePath(TYPE_STEP - 1);
		
		//deactivate the steps that depend on the destination type
		for(int i = DESTINATIONS_STEP ; i <= GATEWAYS_SMS_STEP ; i++) {
			jPanelContent.updatePathStepState(i, XIVWizardStep.STEP_STATE_NOT_APPLICABLE);
		}
	}

	@Override
	protected String getWizardTitle() {
		// The wizard name and the per-step titles and descriptions below all come from the
		// XIVWizardXML loaded in initialize(), so it must exist before the frame asks for any of
		// them.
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
	 * This method is a redefinition of the same function in superclass XIVWizardFrame.
	 * Creates the panels for wizard steps based on a given step index.
	 * 
	 * @param stepIndex - step index
	 */
	@Override
	protected JPanel getStepContent(int stepIndex) {
		// The panel for an index is built only once; returning to a step shows the same panel with
		// the values the user already entered.
		if(stepsPanels[stepIndex] == null) {
			// An anonymous transparent panel that installs the XIVImages rendering hints on the
			// Graphics2D before the normal painting runs, so everything painted on the step uses
			// those hints.
			stepsPanels[stepIndex] = new JPanel() {
				private static final long serialVersionUID = 11L;
				
				@Override
				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasNT);
					super.paintComponent(g2d);
				}
			};
			// Kept non-opaque so the wizard frame's own background shows behind each step.
			stepsPanels[stepIndex].setOpaque(false);
			XIVLayout.setComponentSize(stepsPanels[stepIndex], XIVLayout.wizardEBContent);
			// Indices with no case, such as 0, get only the empty sized panel; ALL_GATEWAYS and
			// GATEWAYS steps share one builder each, distinguished by the gateway type that
			// selects the array slot.
			switch (stepIndex) {
			    case (TYPE_STEP):
			    	createJPanelType(stepIndex);
			    	break;
		        case (NAME_STEP):
		        	createJPanelDestinationName(stepIndex);
		            break;
		        case (DESTINATIONS_STEP):
		        	createJPanelDestinations(stepIndex);
		        	break;
		        case (SNMP_STEP):
		        	createJPanelSNMP(stepIndex);
		        	break;
			    case (EMAIL_STEP):
			    	createJPanelEmail(stepIndex);
			    	break;
			    case (ALL_GATEWAYS_SMTP_STEP):
			    	createJPanelAllGateways(stepIndex, Constants.SMTP_GW);
			    	break;
			    case (GATEWAYS_SMTP_STEP):
			    	createJPanelGateways(stepIndex, Constants.SMTP_GW);
			    	break;
			    case (PHONE_STEP):
			    	createJPanelSMS(stepIndex);
			    	break;
			    case (ALL_GATEWAYS_SMS_STEP):
			    	createJPanelAllGateways(stepIndex, Constants.SMS_GW);
			    	break;
			    case (GATEWAYS_SMS_STEP):
			    	createJPanelGateways(stepIndex, Constants.SMS_GW);
			    	break;
		        // Index 11 is the position right after GATEWAYS_SMS_STEP, and the summary panel
		        // from getJPanelFinish is placed there.
		        case 11:
		        	createJPanelFinish(stepIndex);		        	
		        	break;
			    default:
			}
		}
		return stepsPanels[stepIndex];
	}
	
	@Override
	protected JComponent getFocusElement(int stepIndex) {
		// Names the component that should receive focus when a step opens; list chooser steps
		// return null, and the phone step returns the inner number field of XIVPhoneField rather
		// than the composite.
		switch (stepIndex) {
	        case (TYPE_STEP):
	        	return getJRadioButtonSNMP();
	        case (NAME_STEP):
	        	return getJTextDestination();
	        case (DESTINATIONS_STEP):
	        	return null;
	        case (SNMP_STEP):
	        	return getJTextSNMP();
		    case (EMAIL_STEP):
		    	return getJTextEmail();
		    case (ALL_GATEWAYS_SMTP_STEP):
		    	return getJCheckBoxAllGateways(0);
		    case (GATEWAYS_SMTP_STEP):
		    	return null;
		    case (PHONE_STEP):
		    	return getJTextPhone().getPhone();
		    case (ALL_GATEWAYS_SMS_STEP):
		    	return getJCheckBoxAllGateways(1);
		    case (GATEWAYS_SMS_STEP):
		    	return null;
		    default:
		    	return null;
		}
	}

	/**
	 * This method is a redefinition of the same function in superclass XIVWizardFrame.
	 * Manages validation and actions for a current step Before moving to the next step
	 * based on a given step index
	 * 
	 * @param stepIndex - step index
	 */
	@Override
	protected String checkStepValidity(int stepIndex) {
		// Returns null when the step passes, or a localized message for the first failed check;
		// each case breaks at its first failure, so later checks are never evaluated once one
		// fails.
		String errMsg = null;
		
		switch(stepIndex) {
			case (NAME_STEP):
				// The length check runs before the empty check, so an over-long name always
				// reports DESTINATION_TOO_LONG, with "63" passed as the message argument.
				if(StorageFunctions.isNameTooLong(jTextDestination.getText())) {
					errMsg = XIVProperties.getInstance().getMessageProperty("DESTINATION_TOO_LONG", "63");
					break;
				}
				// Trimmed before the empty test, so a name made only of spaces is rejected here
				// even though shouldDisableNext let Next through on its raw length.
				if(Util.isEmpty(jTextDestination.getText().trim())) {
					errMsg = XIVProperties.getInstance().getMessageProperty("DESTINATION_EMPTY");
					break;
				}
				if(!StorageFunctions.isValidName(jTextDestination.getText())) {
					errMsg = XIVProperties.getInstance().getMessageProperty("DESTINATION_INVALID");
					break;
				}
				// The name is checked against existing destinations and then against existing
				// destination groups, because the same text field names either kind and must not
				// collide with either.
				if(!StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.DESTINATION, jTextDestination.getText())) {
					errMsg = XIVProperties.getInstance().getMessageProperty("DESTINATION_EXIST");
					break;
				}
				if(!StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.DESTINATION_GROUP, jTextDestination.getText())) {
					errMsg = XIVProperties.getInstance().getMessageProperty("DESTINATION_GROUP_EXIST");
					break;
				}
				break;
			case (DESTINATIONS_STEP):
				// Compares the number of chosen destinations with the system's
				// getMaxDestinationsInGroup limit; for example, with a limit of 8, picking 9 fails
				// and the message receives the group name and "8".
				if(jPanelSelectDestinations.getRightList().getSize() > XIVState.getCurrentSystemDefs().getMaxDestinationsInGroup().intValue()) {
					errMsg = XIVProperties.getInstance().getMessageProperty("DESTINATION_IN_GROUP_TOO_MANY", 
							jTextDestination.getText(), "" + XIVState.getCurrentSystemDefs().getMaxDestinationsInGroup());
					break;					
				}
				break;
			case (SNMP_STEP):
				// The address is accepted if it parses either as an IP or as a DNS name; only when
				// both checks fail does the step report an invalid address.
				if(!StorageFunctions.isValidIP(jTextSNMP.getText()) && !StorageFunctions.isValidDNS(jTextSNMP.getText())) {
					errMsg = XIVProperties.getInstance().getMessageProperty("DESTINATION_ADDRESS_INVALID", jTextSNMP.getText());
					break;
				}
				break;
			case (EMAIL_STEP):
				if(!StorageFunctions.isValidEmail(jTextEmail.getText())) {
					errMsg = XIVProperties.getInstance().getMessageProperty("USER_EMAIL_INVALID", jTextEmail.getText());
					break;
				}
				break;
			case (ALL_GATEWAYS_SMTP_STEP):
			    // Choosing "all gateways" is refused only when no SMTP gateway object exists at
			    // all; with the box cleared, the next step's list chooser handles the selection
			    // instead.
			    if(getJCheckBoxAllGateways(0).isSelected() && ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SMTP_GATEWAY).size() == 0) {
			    	errMsg = XIVProperties.getInstance().getMessageProperty("DESTINATION_SMTP_GATEWAYS_NONE");
					break;
				}
				break;
			case (PHONE_STEP):
				// Validity is decided by XIVPhoneField itself, and the error message quotes its
				// combined text from getAllText.
				if(!jTextPhone.isValidPhone()) {
					errMsg = XIVProperties.getInstance().getMessageProperty("USER_PHONE_INVALID", jTextPhone.getAllText());
					break;
				}
				break;
			case (ALL_GATEWAYS_SMS_STEP):
			    if(getJCheckBoxAllGateways(1).isSelected() && ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SMS_GATEWAY).size() == 0) {
			    	errMsg = XIVProperties.getInstance().getMessageProperty("DESTINATION_SMS_GATEWAYS_NONE");
					break;
				}
				break;
			default:
		}
		return errMsg;
	}
	
	/**
	 * This method is a redefinition of the same function in the superclass XIVWizardFrame.
	 * if method returns true the next step is disabled navigation based on a given step index
	 * 
	 * @param stepIndex - step index
	 */
	@Override
	protected boolean shouldDisableNext(int stepIndex) {
		// Next stays disabled while the step has no usable input; steps without a case, such as
		// the destinations and all-gateways steps, never block Next here.
		switch (stepIndex) {
	        case (TYPE_STEP):
	        	// On the type step, any one of the four radio buttons being selected is enough to
	        	// move on.
	        	return !(getJRadioButtonGroup().isSelected() || getJRadioButtonSNMP().isSelected() 
	        		|| getJRadioButtonEmail().isSelected() || getJRadioButtonSMS().isSelected());
	        case (NAME_STEP):
	        	return (jTextDestination.getText().length() == 0);
			case (SNMP_STEP):
	        	return (jTextSNMP.getText().length() == 0);
			case (EMAIL_STEP):
				return (jTextEmail.getText().length() == 0);
		    case (GATEWAYS_SMTP_STEP):
		    	return (!getJPanelSelectGateways(0).anyGatewaySelected());
		    case (PHONE_STEP):
		    	// The phone step asks XIVPhoneField whether it is filled, not whether it is valid;
		    	// validity is checked later by checkStepValidity.
		    	return (!jTextPhone.isPhoneFilled());
		    case (GATEWAYS_SMS_STEP):
		    	return (!getJPanelSelectGateways(1).anyGatewaySelected());
			default:
		}
		return false;
	}
	
	/**
	 * This method is a redefinition of the same function in the superclass XIVWizardFrame.
	 * if method returns true the next step is enabled to Finish
	 * 
	 * @param stepIndex - step index
	 */
	@Override
	protected boolean shouldEnableFinish(int stepIndex) {
		// Finish is offered only on steps that can end a branch: the destinations step, the SNMP
		// step, an all-gateways step with its box checked, and a gateway list step with at least
		// one gateway. The email and phone steps always return false because a gateway step
		// follows them.
		switch (stepIndex) {
			case (DESTINATIONS_STEP):
				// A group may be finished even with an empty destinations list;
				// createDestinationGroup then runs only the create command.
				return true;			
			case (SNMP_STEP):
				return !shouldDisableNext(stepIndex);
			case (ALL_GATEWAYS_SMTP_STEP):
				// When "all gateways" is checked, the gateway list step is hidden from the path,
				// so this step is the last one and Finish applies.
				return getJCheckBoxAllGateways(0).isSelected();
		    case (GATEWAYS_SMTP_STEP):
		    	return !shouldDisableNext(stepIndex);
		    case (ALL_GATEWAYS_SMS_STEP):
		    	return getJCheckBoxAllGateways(1).isSelected();
		    case (GATEWAYS_SMS_STEP):
		    	return !shouldDisableNext(stepIndex);
			default:
		}
		return false;
	}
	
	/**
	 * This method is a redefinition of the same function in the superclass XIVWizardFrame.
	 * Update the 'summary' area of the field/value to be executed at Finish button  
	 */
	@Override
	protected void updateFinishStepContent() {
		// The summary rows are added in the order shown to the user, name first. A group lists the
		// chosen destinations, and a single destination lists its type, its address or user, and
		// its gateways.
		addDataToFinish("Destination Name:", jTextDestination.getText());
		if(jRadioGroup.isSelected()) {
			addDataToFinish("Destinations:", jPanelSelectDestinations.getRightList());
		} else {
			// The radio selection becomes 1 for SNMP, 2 for email and 3 for anything else, which
			// in practice is SMS. The value is 1-based, so CD_TYPES and CD_DEST are indexed with
			// destinationType - 1; for example, email gives 2 and reads CD_TYPES[1], the same
			// label shown beside the email radio button.
			int destinationType = jRadioSNMP.isSelected() ? 1 : (jRadioEmail.isSelected() ? 2 : 3);
			addDataToFinish("Destination Type:", Constants.CD_TYPES[destinationType - 1]);
			switch (destinationType) {
		        case 1: /* SNMP IP */
		        	addDataToFinish(Constants.CD_DEST[destinationType - 1], jTextSNMP.getText());
		    		break;
		        case 2: /* Email */
		        	String emailAddress = jTextEmail.getText();
		        	String fullMailDisplayValue;
		        	String mailTitle;
		    		// With an existing user chosen, the row reads like "name (address)" under
		    		// "Existing User:"; otherwise it shows just the typed address under the
		    		// CD_DEST label.
		    		if(isUserEmailSelected) {
		    			fullMailDisplayValue = jComboUserEmail.getSelectedItem() + " (" + emailAddress + ")";
		    			mailTitle = "Existing User:";
		    		} else {
		    			fullMailDisplayValue = emailAddress;
		    			mailTitle = Constants.CD_DEST[destinationType - 1];
		    		}
		        	addDataToFinish(mailTitle, fullMailDisplayValue);
		            // "All" replaces the list when the default-gateways box is checked, mirroring
		            // the "all" value createDestination sends.
		            if(jCheckBoxAllGateways[Constants.SMTP_GW].isSelected()) {
		            	addDataToFinish("Gateways:", "All");
		            } else {
		            	addDataToFinish("Gateways:", jPanelSelectGateways[Constants.SMTP_GW].getRightList());
		            }
		    		break;
		        case 3: /* SMS */
		        	String phoneNumber = jTextPhone.getAllText();
		        	String fullPhoneDisplayValue;
		        	String phoneTitle;
		    		if(isUserPhoneSelected) {
		    			fullPhoneDisplayValue = jComboUserPhone.getSelectedItem() + " (" + phoneNumber + ")";
		    			phoneTitle = "Existing User:";
		    		} else {
		    			fullPhoneDisplayValue = phoneNumber;
		    		    phoneTitle = Constants.CD_DEST[destinationType - 1];
		    		}
		    		addDataToFinish(phoneTitle, fullPhoneDisplayValue);
		            if(jCheckBoxAllGateways[Constants.SMS_GW].isSelected()) {
		            	addDataToFinish("Gateways:", "All");
		            } else {
		            	addDataToFinish("Gateways:", jPanelSelectGateways[Constants.SMS_GW].getRightList());
		            }
		    		break;
				default:
			}
		}
	}

	/**
	 * This method is a redefinition of the same function in the superclass XIVWizardFrame.
	 * Execute the action for current step
	 */
	@Override
	protected boolean applyChanges() {
		// Group versus single destination is decided only by the group radio button. On success
		// the name is stored in returnObject so a parent wizard can pick it up after this one
		// closes.
		String destinationName = jTextDestination.getText();
		boolean rc = jRadioGroup.isSelected() ? createDestinationGroup(destinationName) : createDestination(destinationName);
		if(rc) {
            // Left unset on failure, so a parent wizard that checks getReturnObject for null adds
            // nothing to its list.
            returnObject = destinationName;
		}		
		return rc;
	}
	
	/**
	 * Run dest_define for a new Destination  
	 * 
	 * @param destinationName
	 * @return
	 */
	private boolean createDestination(String destinationName) {
		log.debug("Going to create Destination " + destinationName);
        String secondCommand = null;
		
        // The same 1-based type mapping as in updateFinishStepContent; the command starts as
        // "dest_define type=<type label> dest=<quoted name>", and each case appends its own
        // parameters.
        int destinationType = jRadioSNMP.isSelected() ? 1 : (jRadioEmail.isSelected() ? 2 : 3);
        String fullCommand = "dest_define type=" + Constants.CD_TYPES[destinationType - 1] + " " + 
			"dest=" + StorageUtil.addQuoteToName(destinationName);
        switch (destinationType) {
	        case 1: /* SNMP IP */
	        	fullCommand += " snmp_manager=" + jTextSNMP.getText();
	    		break;
	        case 2: /* Email */
	        	String smtpGateways = "";
	        	// The gateways value is either the literal "all" or a comma-joined list of the
	        	// right-hand list's entries, quoted later by addQuoteToName.
	        	if(jCheckBoxAllGateways[Constants.SMTP_GW].isSelected()) {
	        		smtpGateways = "all";
	            } else {
		            // Each name is prefixed with a comma and the leading one is removed
		            // afterwards; for example, entries gwA and gwB build ",gwA,gwB", which becomes
		            // "gwA,gwB".
		            for (int i = 0; i < jPanelSelectGateways[Constants.SMTP_GW].getRightList().size(); i++) {
		            	smtpGateways += "," + (jPanelSelectGateways[Constants.SMTP_GW].getRightList().getElementAt(i)).toString();
		            }
		            smtpGateways = smtpGateways.substring(1);
	            }
	        	// A chosen existing user is sent as user=<name>, which replaces the email_address
	        	// parameter; the address field then only displays the user's stored address.
	        	if(isUserEmailSelected) {
	        	    fullCommand += " user=" + (String) jComboUserEmail.getSelectedItem();
        	    } else {
            	    fullCommand += " email_address=" + jTextEmail.getText();
        	    }
    		    // The gateway parameter name comes from Constants.GATEWAY_SMTPS_NAME[1], and the
    		    // quoted list is appended directly after it.
    		    if (!Util.isEmpty(smtpGateways)) {
    		    	String smtpgwParam = " " + Constants.GATEWAY_SMTPS_NAME[1] + StorageUtil.addQuoteToName(smtpGateways);
    			    // The gateway parameter goes onto dest_define unless an existing user was
    			    // chosen on a system that fails the isSupportingVersion check. In that case it
    			    // is kept in secondCommand and sent as a separate dest_update for the same
    			    // destination.
    			    if(!isUserEmailSelected || XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1)) {
    				    fullCommand += smtpgwParam;
    			    } else {
    			        //before 10.1 the gateways of a user destination are set by a separate dest_update
    			    	secondCommand = "dest_update dest=" + StorageUtil.addQuoteToName(destinationName) + smtpgwParam;
    				}
    			}
	    		break;
	        case 3: /* SMS */
	            String smsGateways = "";
	        	if(jCheckBoxAllGateways[Constants.SMS_GW].isSelected()) {
	        		smsGateways = "all";
	            } else {
		            for (int i = 0; i < jPanelSelectGateways[Constants.SMS_GW].getRightList().size(); i++) {
		            	smsGateways += "," + (jPanelSelectGateways[Constants.SMS_GW].getRightList().getElementAt(i)).toString();
		            }
		            smsGateways = smsGateways.substring(1);
	            }
	        	if(isUserPhoneSelected) {
	        		fullCommand += " user=" + (String) jComboUserPhone.getSelectedItem();
        	    } else {
        	    	// A typed number is sent as two parameters taken from the separate area and
        	    	// number parts of XIVPhoneField.
        	    	fullCommand += " area_code=" + jTextPhone.getAreaText();
        	    	fullCommand += " number=" + jTextPhone.getPhoneText();
        	    }
        	    if (!Util.isEmpty(smsGateways)) {
        	    	// The SMS gateway parameter uses the literal name smsgws= and follows the same
        	    	// user and version rule as the SMTP branch above.
        	    	String smsgwParam = " smsgws=" +  StorageUtil.addQuoteToName(smsGateways);
        	    	if(!isUserPhoneSelected || XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1)) {
        	    		fullCommand += smsgwParam;
        	    	} else {
        	        	//before 10.1 the gateways of a user destination are set by a separate dest_update
        	    		secondCommand = "dest_update dest=" + StorageUtil.addQuoteToName(destinationName) + smsgwParam;
        	    	}
        	    }
	    		break;
			default:
		}
        
        // When secondCommand is set, dest_update runs only if dest_define succeeded, and the
        // method returns the result of whichever command ran last.
        if(secondCommand != null) {
            //we must run two commands: one for dest_define and second for dest_update
        	boolean rc = StorageFunctions.runSetCommand(this, "dest_define ", fullCommand, "OPERATION_FAILED", "Failed", false, false);
        	if(rc) {
        		return StorageFunctions.runSetCommand(this, "dest_update ", secondCommand, "OPERATION_FAILED", "Failed", false);        			
        	}
        	return rc;
        }
        
        // The single-command path for SNMP destinations, typed addresses and numbers, and systems
        // where gateways fit into dest_define.
        return StorageFunctions.runSetCommand(this, "dest_define ", fullCommand, "OPERATION_FAILED", "Failed", false);
	}
	
	/**
	 * Run first destgroup_create a new Destination Group
	 * Then run destgroup_add_dest for each Destination selected
	 * 
	 * @param groupName
	 * @return
	 */
	private boolean createDestinationGroup(String groupName) {
		log.debug("Going to create Destination Group " + groupName);
		// The group is created first and each destination is then added with its own
		// destgroup_add_dest command; the first failure stops the sequence and returns false.
		String fullCommand = "destgroup_create destgroup=" + StorageUtil.addQuoteToName(groupName);
		// setFreezeChanges(true) is held for the whole command sequence, and every return path
		// below sets it back to false before leaving.
		XIVState.getCurrentSystem().setFreezeChanges(true);
		// The last argument is true only when the list is empty, which makes the create command
		// the final command of the sequence.
		if(StorageFunctions.runSetCommand(this, "destgroup_create ", fullCommand, "OPERATION_FAILED", "Failed", false, 
				jPanelSelectDestinations.getRightList().size() == 0)) {
			String oneDest;
			// The last-command flag becomes true only for the final index. For example, with three
			// destinations the flags are false for create, then false, false and true for the
			// three adds.
			for (int i = 0; i < jPanelSelectDestinations.getRightList().size(); i++) {
				oneDest = (jPanelSelectDestinations.getRightList().getElementAt(i)).toString();
				log.debug("Going to add Destination " + oneDest + " to the group " + groupName);
				fullCommand = "destgroup_add_dest " + 
					"destgroup=" + StorageUtil.addQuoteToName(groupName) + " " + 
					"dest=" + StorageUtil.addQuoteToName(oneDest);
				// A failed add returns false at once; the group already created and any
				// destinations already added stay as they are.
				if(!StorageFunctions.runSetCommand(this, "destgroup_create ", fullCommand, "OPERATION_FAILED", "Failed", false, 
						i == jPanelSelectDestinations.getRightList().size() - 1)) {
					XIVState.getCurrentSystem().setFreezeChanges(false);
					return false;
				}
			}
		} else {
			// Reached when destgroup_create itself fails; no add commands are attempted.
			XIVState.getCurrentSystem().setFreezeChanges(false);
			return false;
		}
		XIVState.getCurrentSystem().setFreezeChanges(false);
		return true;
	}

	/*
	 * STEP 2: Name panel
	 */
	private void createJPanelDestinationName(int stepIndex) {
		// The name step holds just a label and the shared name field, which is also the focus
		// target and the source for the name checks.
		jLabelDestination = StorageUtil.getLabel("Destination Name:", XIVLayout.wizardText);
		stepsPanels[stepIndex].add(jLabelDestination, null);
		stepsPanels[stepIndex].add(getJTextDestination(), null);
	}
	
	private JTextField getJTextDestination() {
		if(jTextDestination == null) {
			jTextDestination = new JTextField();
			XIVLayout.setComponentSize(jTextDestination, XIVLayout.wizardField);
			// keyTyped runs before the typed character reaches the field, so a visible character
			// enables Next outright, while other keys fall back to the current text length.
			jTextDestination.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					if(StorageUtil.isKeyCharVisible(e.getKeyChar())) {
						getJButtonNext().setEnabled(true);
					} else {
						getJButtonNext().setEnabled(jTextDestination.getText().length() > 0);
					}
					// Each keystroke restores the wizard's default button selection after changing
					// Next's enabled state.
					restoreDefaultButtonSelection();
				}
			});
			// The shared defaultButtonSelectionKeeper focus listener is attached to every input in
			// this wizard so each one handles the default button the same way.
			jTextDestination.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextDestination;
	}
	
	/*
	 * STEP 1: Type panel
	 */
	private void createJPanelType(int stepIndex) {
		// Rows are stacked vertically in the order SNMP, email, SMS, group; this order is
		// independent of the 1-based type numbers used when building commands.
		stepsPanels[stepIndex].setLayout(new BoxLayout(stepsPanels[stepIndex], BoxLayout.Y_AXIS));
		stepsPanels[stepIndex].add(getJPanelTypeSNMP(), null);
		stepsPanels[stepIndex].add(getJPanelTypeEmail(), null);
		stepsPanels[stepIndex].add(getJPanelTypeSMS(), null);
		stepsPanels[stepIndex].add(getJPanelTypeGroup(), null);
		//JRadioButton can not be in 2 different parent containers (JPanels) 
		//That is why we need to put a relation between them using Button Group
		ButtonGroup destinationTypeOptions = new ButtonGroup();
		destinationTypeOptions.add(getJRadioButtonGroup());
		destinationTypeOptions.add(getJRadioButtonSNMP());
		destinationTypeOptions.add(getJRadioButtonEmail());
		destinationTypeOptions.add(getJRadioButtonSMS());
	}

	private JPanel getJPanelTypeGroup() {
		if(jPanelTypeGroup == null) {
			jPanelTypeGroup = new JPanel();
			jPanelTypeGroup.setLayout(new BoxLayout(jPanelTypeGroup, BoxLayout.X_AXIS));
			jPanelTypeGroup.setOpaque(false);
			XIVLayout.setComponentSize(jPanelTypeGroup, XIVLayout.wizardSmallFieldRowD);
			jLabelTypeGroup = StorageUtil.getLabel("Group of Destinations", XIVLayout.wizardSmallFieldTextD);
			jPanelTypeGroup.add(getJRadioButtonGroup(), null);
			jPanelTypeGroup.add(Box.createRigidArea(XIVLayout.wizardSmallFieldHGapD), null);
			jPanelTypeGroup.add(jLabelTypeGroup, null);
		}
		return jPanelTypeGroup;
	}

	private JPanel getJPanelTypeSNMP() {
		if(jPanelTypeSNMP == null) {
			jPanelTypeSNMP = new JPanel();
			jPanelTypeSNMP.setLayout(new BoxLayout(jPanelTypeSNMP, BoxLayout.X_AXIS));
			jPanelTypeSNMP.setOpaque(false);
			XIVLayout.setComponentSize(jPanelTypeSNMP, XIVLayout.wizardSmallFieldRowD);
			jLabelTypeSNMP = StorageUtil.getLabel(Constants.CD_TYPES[0], XIVLayout.wizardSmallFieldTextD);
			jPanelTypeSNMP.add(getJRadioButtonSNMP(), null);
			jPanelTypeSNMP.add(Box.createRigidArea(XIVLayout.wizardSmallFieldHGapD), null);
			jPanelTypeSNMP.add(jLabelTypeSNMP, null);
		}
		return jPanelTypeSNMP;
	}

	private JPanel getJPanelTypeEmail() {
		if(jPanelTypeEmail == null) {
			jPanelTypeEmail = new JPanel();
			jPanelTypeEmail.setLayout(new BoxLayout(jPanelTypeEmail, BoxLayout.X_AXIS));
			jPanelTypeEmail.setOpaque(false);
			XIVLayout.setComponentSize(jPanelTypeEmail, XIVLayout.wizardSmallFieldRowD);
			jLabelTypeEmail = StorageUtil.getLabel(Constants.CD_TYPES[1], XIVLayout.wizardSmallFieldTextD);
			jPanelTypeEmail.add(getJRadioButtonEmail(), null);
			jPanelTypeEmail.add(Box.createRigidArea(XIVLayout.wizardSmallFieldHGapD), null);
			jPanelTypeEmail.add(jLabelTypeEmail, null);
		}
		return jPanelTypeEmail;
	}

	private JPanel getJPanelTypeSMS() {
		if(jPanelTypeSMS == null) {
			jPanelTypeSMS = new JPanel();
			jPanelTypeSMS.setLayout(new BoxLayout(jPanelTypeSMS, BoxLayout.X_AXIS));
			jPanelTypeSMS.setOpaque(false);
			XIVLayout.setComponentSize(jPanelTypeSMS, XIVLayout.wizardSmallFieldRowD);
			jLabelTypeSMS = StorageUtil.getLabel(Constants.CD_TYPES[2], XIVLayout.wizardSmallFieldTextD);
			jPanelTypeSMS.add(getJRadioButtonSMS(), null);
			jPanelTypeSMS.add(Box.createRigidArea(XIVLayout.wizardSmallFieldHGapD), null);
			jPanelTypeSMS.add(jLabelTypeSMS, null);
		}		
		return jPanelTypeSMS;
	}
	
	/**
	 * First every type-dependent step from DESTINATIONS_STEP to GATEWAYS_SMS_STEP is marked not
	 * applicable, then only the chosen branch gets back the state each step had before, so
	 * switching type never leaves steps of the old branch on the path.
	 */
	private void updatePathBasedOnDestinationType(int step) {
		//disable all the steps based on destinations type
		for(int i = DESTINATIONS_STEP ; i <= GATEWAYS_SMS_STEP ; i++) {
			jPanelContent.updatePathStepState(i, XIVWizardStep.STEP_STATE_NOT_APPLICABLE);
		}
		//enable only step that should be active and also all the steps that follows
		switch(step) {
			case (DESTINATIONS_STEP):
				// Restoring getPreviousState instead of a fixed state lets a branch the user
				// already visited keep its earlier state when they switch back to it.
				jPanelContent.updatePathStepState(DESTINATIONS_STEP, steps[DESTINATIONS_STEP].getPreviousState());
				break;
			case (SNMP_STEP):
				jPanelContent.updatePathStepState(SNMP_STEP, steps[SNMP_STEP].getPreviousState());
				break;
			case (EMAIL_STEP):
				jPanelContent.updatePathStepState(EMAIL_STEP, steps[EMAIL_STEP].getPreviousState());
				jPanelContent.updatePathStepState(ALL_GATEWAYS_SMTP_STEP, steps[ALL_GATEWAYS_SMTP_STEP].getPreviousState());
				// The gateway list step returns only when "all gateways" is cleared; the checkbox
				// starts checked, so on first selection of email the list step stays hidden.
				if(!getJCheckBoxAllGateways(0).isSelected()) {
					jPanelContent.updatePathStepState(GATEWAYS_SMTP_STEP, steps[GATEWAYS_SMTP_STEP].getPreviousState());
				}
				break;
			case (PHONE_STEP):
				jPanelContent.updatePathStepState(PHONE_STEP, steps[PHONE_STEP].getPreviousState());
				jPanelContent.updatePathStepState(ALL_GATEWAYS_SMS_STEP, steps[ALL_GATEWAYS_SMS_STEP].getPreviousState());
				if(!getJCheckBoxAllGateways(1).isSelected()) {
					jPanelContent.updatePathStepState(GATEWAYS_SMS_STEP, steps[GATEWAYS_SMS_STEP].getPreviousState());					
				}
				break;
			default:
		}
		// The path display is repainted once after all the state changes.
		jPanelContent.repaint();
	}
	
	/**
	 * This method initializes jRadioGroup	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	public JRadioButton getJRadioButtonGroup() {
		if(jRadioGroup == null) {
			jRadioGroup = new JRadioButton();
			jRadioGroup.setOpaque(false);
			XIVLayout.setComponentSize(jRadioGroup, XIVLayout.wizardSmallField);
			// Repainting the path panel when the pointer leaves the button refreshes the wizard
			// area around it; each radio button installs the same listener.
			jRadioGroup.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent e) {
					jPanelContent.repaint();
				}
			});
			// Choosing a type enables Next and rebuilds the path. Each radio passes the first step
			// of its branch: DESTINATIONS_STEP here, then SNMP_STEP, EMAIL_STEP and PHONE_STEP for
			// the others.
			jRadioGroup.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//a new selection is made so Next button is enabled
					getJButtonNext().setEnabled(true);
					restoreDefaultButtonSelection();
					
					//update the path based on a new selection
					updatePathBasedOnDestinationType(DESTINATIONS_STEP);
				}
			});
			jRadioGroup.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jRadioGroup;
	}
	
	/**
	 * This method initializes jRadioSNMP	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	public JRadioButton getJRadioButtonSNMP() {
		if(jRadioSNMP == null) {
			jRadioSNMP = new JRadioButton();
			jRadioSNMP.setOpaque(false);
			XIVLayout.setComponentSize(jRadioSNMP, XIVLayout.wizardSmallField);
			jRadioSNMP.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent e) {
					jPanelContent.repaint();
				}
			});
			jRadioSNMP.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//a new selection is made so Next button is enabled
					getJButtonNext().setEnabled(true);
					restoreDefaultButtonSelection();
					
					//update the path based on a new selection
					updatePathBasedOnDestinationType(SNMP_STEP);
				}
			});
			jRadioSNMP.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jRadioSNMP;
	}
	
	/**
	 * This method initializes jRadioEmail	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	public JRadioButton getJRadioButtonEmail() {
		if(jRadioEmail == null) {
			jRadioEmail = new JRadioButton();
			jRadioEmail.setOpaque(false);
			XIVLayout.setComponentSize(jRadioEmail, XIVLayout.wizardSmallField);
			jRadioEmail.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent e) {
					jPanelContent.repaint();
				}
			});
			jRadioEmail.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//a new selection is made so Next button is enabled
					getJButtonNext().setEnabled(true);
					restoreDefaultButtonSelection();
					
					//update the path based on a new selection
					updatePathBasedOnDestinationType(EMAIL_STEP);
				}
			});
			jRadioEmail.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jRadioEmail;
	}
	
	/**
	 * This method initializes jRadioSMS	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	public JRadioButton getJRadioButtonSMS() {
		if(jRadioSMS == null) {
			jRadioSMS = new JRadioButton();
			jRadioSMS.setOpaque(false);
			XIVLayout.setComponentSize(jRadioSMS, XIVLayout.wizardSmallField);
			jRadioSMS.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent e) {
					jPanelContent.repaint();
				}
			});
			jRadioSMS.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//a new selection is made so Next button is enabled
					getJButtonNext().setEnabled(true);
					restoreDefaultButtonSelection();
					
					//update the path based on a new selection
					updatePathBasedOnDestinationType(PHONE_STEP);
				}
			});
			jRadioSMS.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jRadioSMS;
	}
	
	/*
	 * STEP 3: Destinations panel
	 */
	private void createJPanelDestinations(int stepIndex) {
		stepsPanels[stepIndex].add(getJPanelSelectDestinations(), null);
		stepsPanels[stepIndex].add(getJPanelDestinationsButtons(), null);
	}

	private JPanelWizardSelectDestinations getJPanelSelectDestinations() {
		if(jPanelSelectDestinations == null) {
			// The chooser gets this wizard's Next and Finish buttons, so it can change their
			// enabled state as destinations move between the lists.
			jPanelSelectDestinations = new JPanelWizardSelectDestinations(this, getJButtonNext(), getJButtonFinish(), "", false);
			jPanelSelectDestinations.setListeners(keyAdapter, defaultButtonSelectionKeeper);
		}
		return jPanelSelectDestinations;
	}

	private JPanel getJPanelDestinationsButtons() {
		if(jPanelDestinationsButtons == null) {
			jPanelDestinationsButtons = new JPanel();
			jPanelDestinationsButtons.setLayout(new BoxLayout(jPanelDestinationsButtons, BoxLayout.X_AXIS));
			jPanelDestinationsButtons.setOpaque(false);
			jPanelDestinationsButtons.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
			XIVLayout.setComponentSize(jPanelDestinationsButtons, XIVLayout.wizardListButtonsD);
			jPanelDestinationsButtons.add(getJButtonAddDestinationWizard(), null);
		}
		return jPanelDestinationsButtons;
	}
	
	private JButton getJButtonAddDestinationWizard() {
		if(jButtonAddDestinationWizard == null) {
			jButtonAddDestinationWizard = new XIVWizardTriggerButton("Create Destination", XIVLayout.wizardStepListTableWidth);
			jButtonAddDestinationWizard.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Opens a nested destination wizard with 12 steps and places it relative to
					// this one through getNestedWizardLocation.
					XIVWizardFrame wf = new WizardDestination(12);
					wf.setLocation(getNestedWizardLocation());
					wf.setVisible(true);
					// When setVisible returns, a non-null return object means the nested wizard's
					// applyChanges succeeded, and its name is added to the destinations list.
					if(wf.getReturnObject() != null) {
						jPanelSelectDestinations.addNewDestinationToList(wf.getReturnObject().toString());
					}
				}
			});
			jButtonAddDestinationWizard.addKeyListener(keyAdapter);
			jButtonAddDestinationWizard.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jButtonAddDestinationWizard;
	}

	/*
	 * STEP 4: SNMP panel
	 */
	private void createJPanelSNMP(int stepIndex) {
		jLabelSNMP = StorageUtil.getLabel(Constants.CD_DEST[0], XIVLayout.wizardText);
		stepsPanels[stepIndex].add(jLabelSNMP, null);
		stepsPanels[stepIndex].add(getJTextSNMP(), null);
	}

	private JTextField getJTextSNMP() {
		if(jTextSNMP == null) {
			// IpOrDnsJTextField supplies the DNS character rules used by the key listener below.
			jTextSNMP = new IpOrDnsJTextField();
			XIVLayout.setComponentSize(jTextSNMP, XIVLayout.wizardField);
			jTextSNMP.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					if(StorageUtil.isKeyCharVisible(e.getKeyChar())) {
						// The new character is not in the field yet, so Next and Finish are
						// enabled if the trimmed text is already non-empty, or if the character is
						// a legal DNS character and would form a legal partial DNS name when
						// appended.
						boolean isEnabled = jTextSNMP.getText().trim().length() > 0 || 
							(IpOrDnsJTextField.isLegalDnsChar(e.getKeyChar()) && 
							IpOrDnsJTextField.isLegalPartialDns(jTextSNMP.getText().trim() + e.getKeyChar()));
						getJButtonNext().setEnabled(isEnabled);
						getJButtonFinish().setEnabled(isEnabled);
					} else {
						// Non-visible keys such as deletions fall back to the current raw length
						// for both buttons, because the SNMP step can finish directly.
						getJButtonNext().setEnabled(jTextSNMP.getText().length() > 0);
						getJButtonFinish().setEnabled(jTextSNMP.getText().length() > 0);
					}
					restoreDefaultButtonSelection();
				}
			});
			jTextSNMP.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextSNMP;
	}
	
	/*
	 * STEP 5: Email panel
	 */
	private void createJPanelEmail(int stepIndex) {
		jLabelEmail = StorageUtil.getLabel(Constants.CD_DEST[1], XIVLayout.wizardText);
		jLabelUser = StorageUtil.getLabel("Existing User:", XIVLayout.wizardText);
		stepsPanels[stepIndex].add(jLabelUser, null);
		stepsPanels[stepIndex].add(getJComboUserEmail(), null);
		stepsPanels[stepIndex].add(jLabelEmail, null);
		stepsPanels[stepIndex].add(getJTextEmail(), null);
	}
	
	private JComboBox getJComboUserEmail() {
        if (jComboUserEmail == null) {
        	// The user list is read once, when the combo is first built; "None" is always the
        	// first entry, so with users a and b the options are None, a, b, and with no users
        	// only None.
        	String[] users = StorageFunctions.getUsers();
    		if(users.length == 0) {
    			jComboUserEmail = new XIVComboBox(new String[] {"None"});
    		} else {
    			String[] usersOptions = new String[users.length + 1];
    			usersOptions[0] = "None";
    			for(int i = 0 ; i < users.length ; i++) {
    				usersOptions[i + 1] = users[i];
    			}
    			jComboUserEmail = new XIVComboBox(usersOptions);
    		}
        	// The frame is repainted when the drop-down closes.
        	jComboUserEmail.addPopupMenuListener(new PopupMenuListener() {
				public void popupMenuCanceled(PopupMenuEvent e) {}
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					repaint();
				}
			});
        	XIVLayout.setComponentSize(jComboUserEmail, XIVLayout.wizardField);
        	jComboUserEmail.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
					// Any selection other than "None" counts as an existing user; the email field
					// is then made read-only, shown with the disabled font and colours, and filled
					// from getUserAddress.
					isUserEmailSelected = !((String)jComboUserEmail.getSelectedItem()).equals("None");
					getJTextEmail().setEditable(!isUserEmailSelected);
					getJTextEmail().setFont(isUserEmailSelected ? XIVImages.dialogFontDisabled : XIVImages.dialogDefaultFont);
					getJTextEmail().setBackground(isUserEmailSelected ? XIVImages.disabledFieldBG : Color.white);
					getJTextEmail().setForeground(isUserEmailSelected ? XIVImages.disabledFieldFG : Color.black);
					// Next follows the user choice. Picking "None" clears the field below, which
					// leaves nothing to advance with, so Next is disabled; picking a user supplies
					// an address, so Next is enabled.
					getJButtonNext().setEnabled(isUserEmailSelected);
					restoreDefaultButtonSelection();
					if(!isUserEmailSelected) {
						getJTextEmail().setText("");					    
					} else {
						String selectedUser = (String)jComboUserEmail.getSelectedItem();
					    getJTextEmail().setText(StorageFunctions.getUserAddress(selectedUser));
					}
				}
			});
        	jComboUserEmail.addKeyListener(new KeyAdapter() {
        		@Override
				public void keyPressed(KeyEvent e) {
        			// While the drop-down is open, keys are left to the combo itself; otherwise
        			// Enter and Escape go to handleHotKeys like the wizard buttons.
        			if(jComboUserEmail.isPopupVisible()) {
        				return;
        			}
        			handleHotKeys(e.getKeyCode());
				}
			});
        	jComboUserEmail.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jComboUserEmail;
    }
	
	private JComboBox getJComboUserPhone() {
        if (jComboUserPhone == null) {
        	String[] users = StorageFunctions.getUsers();
        	
    		if(users.length == 0) {
    			jComboUserPhone = new XIVComboBox(new String[] {"None"});
    		} else {
    			String[] usersOptions = new String[users.length + 1];
    			usersOptions[0] = "None";
    			for(int i = 0 ; i < users.length ; i++) {
    				usersOptions[i + 1] = users[i];
    			}
    			jComboUserPhone = new XIVComboBox(usersOptions);
    		}
    			
        	jComboUserPhone.addPopupMenuListener(new PopupMenuListener() {
				public void popupMenuCanceled(PopupMenuEvent e) {}
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					repaint();
				}
			});
        	XIVLayout.setComponentSize(jComboUserPhone, XIVLayout.wizardField);
        	jComboUserPhone.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			// Mirrors the email combo for phone numbers, using XIVPhoneField's own colour
        			// setters; a user whose stored number is empty gets a cleared field instead of
        			// setPhone.
        			isUserPhoneSelected = !((String)jComboUserPhone.getSelectedItem()).equals("None");
        			getJTextPhone().setEditable(!isUserPhoneSelected);
					getJTextPhone().setFont(isUserPhoneSelected ? XIVImages.dialogFontDisabled : XIVImages.dialogDefaultFont);
					getJTextPhone().setPhoneFieldBackground(isUserPhoneSelected ? XIVImages.disabledFieldBG : Color.white);
					getJTextPhone().setPhoneFieldForeground(isUserPhoneSelected ? XIVImages.disabledFieldFG : Color.black);
					getJButtonNext().setEnabled(isUserPhoneSelected);
					restoreDefaultButtonSelection();
					if(!isUserPhoneSelected) {
						getJTextPhone().clearPhone();
					} else {
						String selectedUser = (String)jComboUserPhone.getSelectedItem();
						String phone = StorageFunctions.getUserPhone(selectedUser);
						if(phone.equals("")) {
							getJTextPhone().clearPhone();
						}
						else {
							getJTextPhone().setPhone(phone);
						}
					}
				}
			});
        	jComboUserPhone.addKeyListener(new KeyAdapter() {
        		@Override
				public void keyPressed(KeyEvent e) {
        			if(jComboUserPhone.isPopupVisible()) {
        				return;
        			}
        			handleHotKeys(e.getKeyCode());
				}
			});
        	jComboUserPhone.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jComboUserPhone;
    }
	
	private JTextField getJTextEmail() {
		if(jTextEmail == null) {
			jTextEmail = new JTextField();
			XIVLayout.setComponentSize(jTextEmail, XIVLayout.wizardField);
			jTextEmail.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					if(StorageUtil.isKeyCharVisible(e.getKeyChar())) {
						getJButtonNext().setEnabled(true);
					} else {
						getJButtonNext().setEnabled(jTextEmail.getText().length() > 0);
					}
					restoreDefaultButtonSelection();
				}
			});
			jTextEmail.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextEmail;
	}
	
	/*
	 * STEP 8: Phone panel
	 */
	private void createJPanelSMS(int stepIndex) {
		jLabelPhone = StorageUtil.getLabel(Constants.CD_DEST[2], XIVLayout.wizardText);
		jLabelUser = StorageUtil.getLabel("Existing User:", XIVLayout.wizardText);
		stepsPanels[stepIndex].add(jLabelUser, null);
		stepsPanels[stepIndex].add(getJComboUserPhone(), null);
		stepsPanels[stepIndex].add(jLabelPhone, null);
		stepsPanels[stepIndex].add(getJTextPhone(), null);
	}
	
	private XIVPhoneField getJTextPhone() {
		if(jTextPhone == null) {
			// XIVPhoneField receives the Next button so it can manage that button from inside the
			// field itself.
			jTextPhone = new XIVPhoneField(getJButtonNext());
			XIVLayout.setComponentSize(jTextPhone, XIVLayout.wizardField);
			KeyListener kl = new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					restoreDefaultButtonSelection();
				}
			};
			// The same listener is passed for both of XIVPhoneField's parameters, so keystrokes
			// reaching either one restore the default button selection on key release.
			jTextPhone.addKeyListener(kl, kl);
			jTextPhone.addFocusListener(defaultButtonSelectionKeeper, defaultButtonSelectionKeeper);
		}
		return jTextPhone;
	}
	
	/*
	 * STEPS 6 and 9: All Gateways panel
	 */
	private void createJPanelAllGateways(int stepIndex, int gatewayType) {
		stepsPanels[stepIndex].add(getJPanelAllGateways(gatewayType), null);
		stepsPanels[stepIndex].add(getJButtonAllAddGatewayWizard(gatewayType), null);
	}

	private JPanel getJPanelAllGateways(int gatewayType) {
		// Built once per gateway type; the panel holds the checkbox, a gap and the "Use default
		// gateways" label, with 10 pixels of empty border below.
		if(jPanelAllGateways[gatewayType] == null) {
			jPanelAllGateways[gatewayType] = new JPanel();
			jPanelAllGateways[gatewayType].setLayout(new BoxLayout(jPanelAllGateways[gatewayType], BoxLayout.X_AXIS));
			XIVLayout.setComponentSize(jPanelAllGateways[gatewayType], XIVLayout.wizardSmallFieldRowD);
			jPanelAllGateways[gatewayType].setOpaque(false);
			jPanelAllGateways[gatewayType].setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
			jLabelAllGateways[gatewayType] = StorageUtil.getLabel("Use default gateways (all gateways)", XIVLayout.wizardYesNoTextD);
			jPanelAllGateways[gatewayType].add(getJCheckBoxAllGateways(gatewayType), null);
			jPanelAllGateways[gatewayType].add(Box.createRigidArea(XIVLayout.wizardSmallFieldHGapD), null);
			jPanelAllGateways[gatewayType].add(jLabelAllGateways[gatewayType], null);
		}
		return jPanelAllGateways[gatewayType];
	}
	
	/**
	 * This method initializes jCheckBoxAllGateways	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	public JCheckBox getJCheckBoxAllGateways(int gatewayType) {
		if(jCheckBoxAllGateways[gatewayType] == null) {
			jCheckBoxAllGateways[gatewayType] = new GatewayCheckBox(gatewayType);
			jCheckBoxAllGateways[gatewayType].setOpaque(false);
			XIVLayout.setComponentSize(jCheckBoxAllGateways[gatewayType], XIVLayout.wizardSmallField);
			// Starts checked, which is why the gateway list steps are hidden until the user clears
			// the box.
			jCheckBoxAllGateways[gatewayType].setSelected(true);
			jCheckBoxAllGateways[gatewayType].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only the clicked checkbox can reveal its own list step. For example,
					// clearing the SMS box gives hideSMTP true and hideSMS false, so the SMS list
					// step is restored and the SMTP one stays hidden.
					boolean hideSMTP = ((GatewayCheckBox)e.getSource()).isSelected() || 
						((GatewayCheckBox)e.getSource()).getGatewayType() != Constants.SMTP_GW;
					boolean hideSMS = ((GatewayCheckBox)e.getSource()).isSelected() || 
						((GatewayCheckBox)e.getSource()).getGatewayType() != Constants.SMS_GW;
					// Finish is enabled when the selected type's own list step is hidden. With
					// email selected and its box checked, hideSMTP is true and Finish turns on;
					// clearing that box turns it off until a gateway is chosen.
					boolean enableFinish = jRadioEmail.isSelected() && hideSMTP || jRadioSMS.isSelected() && hideSMS;
					getJButtonFinish().setEnabled(enableFinish);
					getJButtonFinish().setSelected(enableFinish);
					//show or hide the gateway selection steps
					jPanelContent.updatePathStepState(GATEWAYS_SMTP_STEP, hideSMTP ? 3 : steps[GATEWAYS_SMTP_STEP].getPreviousState());
					jPanelContent.updatePathStepState(GATEWAYS_SMS_STEP, hideSMS ? 3 : steps[GATEWAYS_SMS_STEP].getPreviousState());
					jPanelContent.repaint();
				}
			});
			
			jCheckBoxAllGateways[gatewayType].addKeyListener(keyAdapter);
			jCheckBoxAllGateways[gatewayType].addFocusListener(defaultButtonSelectionKeeper);
		}
		return jCheckBoxAllGateways[gatewayType];
	}
	
	private JButton getJButtonAllAddGatewayWizard(int gatewayType) {
		if(jButtonAllAddGatewayWizard[gatewayType] == null) {
			// Opens the gateway wizard for this button's gateway type; unlike the button on the
			// list step, it does not read the nested wizard's return object.
			jButtonAllAddGatewayWizard[gatewayType] = new GatewayButton("Define Gateway", 418, gatewayType);
			jButtonAllAddGatewayWizard[gatewayType].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// GatewayButton carries its gateway type, so one listener body serves both
					// slots and the nested wizard is created for the right kind of gateway.
					XIVWizardFrame wf = new WizardGateway(11, ((GatewayButton)e.getSource()).getGatewayType());
					wf.setLocation(getNestedWizardLocation());
					wf.setVisible(true);
				}
			});
			jButtonAllAddGatewayWizard[gatewayType].addKeyListener(keyAdapter);
			jButtonAllAddGatewayWizard[gatewayType].addFocusListener(defaultButtonSelectionKeeper);
		}
		return jButtonAllAddGatewayWizard[gatewayType];
	}
	
	/*
	 * STEPS 7 and 10: Gateways panel
	 */
	private void createJPanelGateways(int stepIndex, int gatewayType) {
		stepsPanels[stepIndex].add(getJPanelSelectGateways(gatewayType), null);
		stepsPanels[stepIndex].add(getJPanelGatewaysButtons(gatewayType), null);
	}

	private JPanelWizardSelectGateways getJPanelSelectGateways(int gatewayType) {
		if(jPanelSelectGateways[gatewayType] == null) {
			// The chooser is handed Next and Finish and its gateway type, and shouldDisableNext
			// and shouldEnableFinish ask it through anyGatewaySelected whether any gateway is
			// chosen.
			jPanelSelectGateways[gatewayType] = new JPanelWizardSelectGateways(this, getJButtonNext(), getJButtonFinish(), gatewayType, "");
			jPanelSelectGateways[gatewayType].setListeners(keyAdapter, defaultButtonSelectionKeeper);
		}
		return jPanelSelectGateways[gatewayType];
	}

	private JPanel getJPanelGatewaysButtons(int gatewayType) {
		if(jPanelGatewaysButtons[gatewayType] == null) {
			jPanelGatewaysButtons[gatewayType] = new JPanel();
			jPanelGatewaysButtons[gatewayType].setLayout(new BoxLayout(jPanelGatewaysButtons[gatewayType], BoxLayout.X_AXIS));
			jPanelGatewaysButtons[gatewayType].setOpaque(false);
			jPanelGatewaysButtons[gatewayType].setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
			XIVLayout.setComponentSize(jPanelGatewaysButtons[gatewayType], XIVLayout.wizardListButtonsD);
			jPanelGatewaysButtons[gatewayType].add(getJButtonAddGatewayWizard(gatewayType), null);
		}
		return jPanelGatewaysButtons[gatewayType];
	}
	
	private JButton getJButtonAddGatewayWizard(int gatewayType) {
		if(jButtonAddGatewayWizard[gatewayType] == null) {
			jButtonAddGatewayWizard[gatewayType] = new GatewayButton("Define Gateway", 
					XIVLayout.wizardStepListTableWidth, gatewayType);
			jButtonAddGatewayWizard[gatewayType].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					XIVWizardFrame wf = new WizardGateway(11, ((GatewayButton)e.getSource()).getGatewayType());
					wf.setLocation(getNestedWizardLocation());
					wf.setVisible(true);
					// A gateway created in the nested wizard is added to the chooser of the same
					// gateway type, read again from the clicked button.
					if(wf.getReturnObject() != null) {
						jPanelSelectGateways[((GatewayButton)e.getSource()).getGatewayType()].addNewGatewayToList(wf.getReturnObject().toString());
					}
				}
			});
			jButtonAddGatewayWizard[gatewayType].addKeyListener(keyAdapter);
			jButtonAddGatewayWizard[gatewayType].addFocusListener(defaultButtonSelectionKeeper);
		}
		return jButtonAddGatewayWizard[gatewayType];
	}
	
	/*
	 * FINISH STEP panel
	 */
	private void createJPanelFinish(int stepIndex) {
		// The summary panel comes from the superclass; updateFinishStepContent supplies its rows.
		stepsPanels[stepIndex].add(getJPanelFinish(), null);
	}
	
	private void handleHotKeys(int key) {
		if (key == KeyEvent.VK_ENTER) {
			// Enter triggers whichever navigation button is currently marked selected, checked in
			// the order Cancel, Back, Next, Finish, so at most one action runs per key press.
			if(jButtonCancel.isSelected()) {
				doCancel();
			} else if(jButtonBack.isSelected()) {
				goBack();
			} else if(jButtonNext.isSelected()) {
				goNext();
			} else if (jButtonFinish.isSelected()) {
				goLast();
			}
		} else if (key == KeyEvent.VK_ESCAPE) {
			doCancel();
		}
	}
}
