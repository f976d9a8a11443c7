/*
 * A Swing dialog that defines a new event destination or updates an existing one. The destination
 * can be SNMP (a manager address), email (an address) or SMS (an area code and number), and email
 * and SMS can also take a user and gateways. The constructor stores its arguments, and initialize
 * builds every component once through the lazy getters. It then runs initEdit or initCreate, which
 * call changeType to show only the fields for the selected type. On Define or Update,
 * checkValidity gates doCreate, which builds one or two command strings and runs them through
 * StorageFunctions.runSetCommand, closing the dialog only on success. The user combo's listener
 * sets isUserSelected, and doCreate reads it to decide which parameters to send.
 */
package com.obtaren.event.destinations;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVPhoneField;
import com.obtaren.common.XIVComponents.Dialog.XIVSelectField;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.IpOrDnsJTextField;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.event.gateways.SelectGateways;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * This class shows the dialog for defining a new destination or updating an existing one
 *
 */
public class CreateDestination extends XIVDialogFrame {
	private static final long serialVersionUID = 11L;
	private final static Logger log = Logger.getLogger(CreateDestination.class);

	private JPanel jPanelAllCC = null;
	private ButtonsBar jPanelButtons = null;
	private JButton jButtonCreate = null;
	private JButton jButtonCancel = null;
	private JLabel jLabelDestinationType = null;
	private JComboBox jComboDestinationType = null;
	private JLabel jLabelDestination = null;
	private JTextField jTextDestination = null;
	private JLabel jLabelUserAsDest = null;
	private JComboBox jComboUserAsDest = null;
	private JLabel jLabelDestinationAddress = null;
	private JTextField jTextDestinationAddress = null;
	private JTextField jTextDestinationEmail = null;
	private XIVPhoneField jTextDestinationPhone = null;
	private JLabel jLabelGatewaysTitle = null;
	private JLabel jLabelGatewaysDummyTitle = null;
	private XIVSelectField jSelectGateways = null;
	private JLabel jLabelGatewaysDummy = null;

	/**
	 * True when the user combo holds anything other than "None". Only the user combo's action
	 * listener writes it, and doCreate reads it to drop the typed address in favour of user=.
	 */
	private boolean isUserSelected = false;
	/**
	 * Shared by the buttons and text fields so that Escape closes the dialog from any of them;
	 * other keys are ignored.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			// if the ESC key is pressed - close the dialog
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				doClose();
			}
		}
	};
	/**
	 * Values from the constructor. A null name means create mode. In edit mode, address holds the
	 * SNMP address, the email address, or "area-number" for SMS.
	 */
	private String destType, name, address, gateways, user;
	/**
	 * Set only when the caller passed no type. getDestinationTypes then offers every type that can
	 * be used; otherwise the combo holds just destType.
	 */
	private boolean shouldCalcAvailableTypes;
	/**
	 * Index into Constants.CD_TYPES of the last type accepted by changeType. The type combo's
	 * listener passes it to setSelectedIndex to undo a refused choice.
	 */
	private int lastTypeSelected = 0;

	/**
	 * Constructor for defining a new destination of the given type
	 */
	public CreateDestination(String destType) {
		// Create mode, because name, address, gateways and user are all null.
		this(destType, null, null, null, null);
	}

	/**
	 * Constructor for defining a new destination (name is null) or updating an existing one
	 */
	public CreateDestination(String destType, String name, String address, String gateways, String user) {
		// The title, and later the button text and the message title, all switch on whether name
		// is null.
		super((name == null) ? "Define Destination" : "Update Destination", 5);
		// After this line destType is never null, so initialize always reaches either initEdit or
		// initCreate.
		this.destType = (destType != null) ? destType : Constants.DESTINATION_FILTERS[1];
		this.name = name;
		this.address = address;
		this.gateways = gateways;
		this.user = user;
		// This tests the parameter rather than the field, so it records whether the caller chose a
		// type before the fallback was applied.
		this.shouldCalcAvailableTypes = (destType == null);
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Building the panel creates every field, and initEdit and initCreate use those fields
		// directly, so this must run first.
		setContentPane(getJPanelAllCC());
		if (name != null) {
			initEdit();
		} else if (destType != null) {
			initCreate();
		}

		// Binds Enter on the content panel to handleHotKeys, which acts on whichever button is
		// selected.
		configureHotKeys();
	}

	private void configureHotKeys() {
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}

	/**
	 * Get the buttons panel
	 * 
	 * @return ButtonsBar - the buttons bar
	 */
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			// Holds exactly the Define/Update and Cancel buttons, in that order.
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonCreate());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

	/**
	 * This method initializes jButtonCancel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(this.bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doClose();
				}
			});
			jButtonCancel.addFocusListener(this.defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jButtonCreate
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCreate() {
		if (jButtonCreate == null) {
			jButtonCreate = new XIVDialogButton(this.bfm);
			jButtonCreate.setText((name == null) ? "Define" : "Update");
			// Makes Define/Update the dialog's default button.
			setDefaultButton(jButtonCreate);
			jButtonCreate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// checkValidity reports the first problem and marks the field itself, so
					// nothing more is done here when it fails.
					if (checkValidity()) {
						doCreate();
					}
				}
			});
			jButtonCreate.addKeyListener(keyAdapter);
		}
		return jButtonCreate;
	}

	/**
	 * This method initializes jPanelAllCC
	 * 
	 * @return javax.swing.JPanel
	 */
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			// Components are added in label/field order. The SNMP address, email and phone fields
			// follow one address label, and changeType shows only one of them.
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);

			jLabelDestinationType = StorageUtil.getLabel("Destination Type:", XIVLayout.dialogText);
			jLabelDestination = StorageUtil.getLabel("Destination Name:", XIVLayout.dialogText, true);

			jLabelUserAsDest = StorageUtil.getLabel("Existing User:", XIVLayout.dialogText);
			jLabelDestinationAddress = StorageUtil.getLabel(Constants.CD_DEST[0], XIVLayout.dialogText, true);
			// Gateways
			jLabelGatewaysTitle = StorageUtil.getLabel("", XIVLayout.dialogText, true);
			jLabelGatewaysDummyTitle = StorageUtil.getLabel("", XIVLayout.dialogText);
			jLabelGatewaysDummy = StorageUtil.getLabel("", XIVLayout.dialogText);

			jPanelAllCC.add(jLabelDestinationType, null);
			jPanelAllCC.add(getJComboDestinationType(), null);

			jPanelAllCC.add(jLabelDestination, null);
			jPanelAllCC.add(getJTextDestination(), null);

			jPanelAllCC.add(jLabelUserAsDest, null);
			jPanelAllCC.add(getJComboUserAsDest(), null);

			jPanelAllCC.add(jLabelDestinationAddress, null);
			jPanelAllCC.add(getJTextDestinationAddress(), null);
			jPanelAllCC.add(getJTextDestinationEmail(), null);
			jPanelAllCC.add(getJTextDestinationPhone(), null);

			jPanelAllCC.add(jLabelGatewaysTitle, null);
			jPanelAllCC.add(jLabelGatewaysDummyTitle, null);
			jPanelAllCC.add(getJSelectGateways(), null);
			jPanelAllCC.add(jLabelGatewaysDummy, null);

			jLabelGatewaysTitle.setVisible(false);
		}
		return jPanelAllCC;
	}

	private void initCreate() {
		// Select type
		StorageUtil.setComboboxItem(this.destType, jComboDestinationType);
		changeType();
	}

	private void initEdit() {
		// Select type and set as disable
		StorageUtil.setComboboxItem(this.destType, jComboDestinationType);
		jComboDestinationType.setEnabled(false);
		changeType();

		jSelectGateways.setText(gateways);

		// The real index plus one maps SNMP to 1, email to 2 and SMS to 3, the same numbering used
		// by checkValidity and doCreate.
		switch (getSelectedItemRealIndex() + 1) {
		case 1:
			jTextDestinationAddress.setText(address);
			break;
		case 2:
			// An empty user is shown as the "None" entry. user must not be null for email or SMS
			// edits.
			jComboUserAsDest.setSelectedItem(user.equals("") ? "None" : user);
			jTextDestinationEmail.setText(address);
			// On systems that do not support Version_10_1, the user of an existing destination is
			// locked.
			if (!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1)) {
				jComboUserAsDest.setEnabled(false);
			}
			break;
		case 3:
			jComboUserAsDest.setSelectedItem(user.equals("") ? "None" : user);
			// Splits at the first hyphen, so "12-3456" gives area "12" and number "3456". The
			// address must contain a hyphen, or substring(0, -1) throws.
			int pos = address.indexOf("-");
			jTextDestinationPhone.setAreaText(address.substring(0, pos));
			jTextDestinationPhone.setPhoneText(address.substring(pos + 1));
			if (!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1)) {
				jComboUserAsDest.setEnabled(false);
			}
			break;
		}
	}

	private boolean checkValidity() {
		// The name checks run only in create mode, in order, and the first one that fails sets the
		// message and field. If they all pass, the address for the current type is checked.
		JComponent invalidField = null;
		String msg = "";

		if (name == null && StorageFunctions.isNameTooLong(jTextDestination.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("DESTINATION_TOO_LONG", "63");
			invalidField = jTextDestination;
		} else if (name == null && Util.isEmpty(jTextDestination.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("DESTINATION_EMPTY");
			invalidField = jTextDestination;
		} else if (name == null && !StorageFunctions.isValidName(jTextDestination.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("DESTINATION_INVALID");
			invalidField = jTextDestination;
		} else if (name == null && !StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.DESTINATION, jTextDestination.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("DESTINATION_EXIST");
			invalidField = jTextDestination;
		} else if (name == null && !StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.DESTINATION_GROUP, jTextDestination.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("DESTINATION_EXIST_AS_DESTINATION_GROUP");
			invalidField = jTextDestination;
		} else {
			switch (getSelectedItemRealIndex() + 1) {
			case 1:
				// An SNMP address is accepted if it is either a valid IP or a valid DNS name.
				if (!StorageFunctions.isValidIP(jTextDestinationAddress.getText()) && !StorageFunctions.isValidDNS(jTextDestinationAddress.getText())) {
					invalidField = jTextDestinationAddress;
					msg = XIVProperties.getInstance().getMessageProperty("DESTINATION_ADDRESS_INVALID", jTextDestinationAddress.getText());
				}
				break;
			case 2:
				if (!StorageFunctions.isValidEmail(jTextDestinationEmail.getText())) {
					invalidField = jTextDestinationEmail;
					msg = XIVProperties.getInstance().getMessageProperty("USER_EMAIL_INVALID", jTextDestinationEmail.getText());
				}
				break;
			case 3:
				if (!jTextDestinationPhone.isValidPhone()) {
					invalidField = jTextDestinationPhone.getPhone();
					msg = XIVProperties.getInstance().getMessageProperty("USER_PHONE_INVALID", jTextDestinationPhone.getAllText());
				}
				break;
			default:
				log.error("Should not get here. Invalid destination type " + (getSelectedItemRealIndex() + 1));
				break;
			}
			// The input is valid only when no check set a message; otherwise execution falls
			// through to report msg.
			if (Util.isEmpty(msg)) {
				return true;
			}
		}

		// Shows the message, then marks the offending field before returning false.
		MessageDialogs.showMessage(msg, (name == null) ? "Define Destination" : "Update Destination", false);
		markInvalidField(invalidField);
		return false;
	}

	private void doCreate() {
		boolean isInEditMode = name != null;
		// The trimmed name is used both in the command and in any second dest_update command.
		String destinationName = jTextDestination.getText().trim();
		// when a user is selected on a system older than 10.1, the gateways
		// are set by a separate update command
		String secondCommand = null;
		log.debug("Going to " + (isInEditMode ? "update" : "create") + " Destination " + jTextDestination.getText().trim() + " with address "
			+ jTextDestinationAddress.getText());
		String fullCommand = (isInEditMode ? "dest_update " : "dest_define ")
			+ (isInEditMode ? "" : ("type=" + Constants.CD_TYPES[getSelectedItemRealIndex()] + " "))
			+ "dest=" + StorageUtil.addQuoteToName(destinationName);
		switch (getSelectedItemRealIndex() + 1) {
		case 1:
			fullCommand += (" snmp_manager=" + jTextDestinationAddress.getText());
			break;
		case 2:
			String smtpGateways = jSelectGateways.getText();
			// In edit mode user= is always sent with the combo's current item, even when that is
			// "None".
			if (isUserSelected || isInEditMode) {
				fullCommand += (" user=" + (String) jComboUserAsDest.getSelectedItem());
				// Switching an existing destination to a user on a Version_10_1 system also clears
				// its own address with email_address=none.
				if (isUserSelected && isInEditMode && XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1)) {
					fullCommand += (" email_address=" + "none");
				}
			}
			// The typed email is sent only when no user is chosen, because otherwise the address
			// comes from the user.
			if (!isUserSelected) {
				fullCommand += (" email_address=" + jTextDestinationEmail.getText());
			}
			// With a user chosen on a system without Version_10_1, gateways go into secondCommand.
			// For example, user u1 and gateway gw1 give a define with user=u1, then "dest_update
			// dest=..." plus the gateway parameter.
			if (!Util.isEmpty(smtpGateways)) {
				String smtpgwParam = " " + Constants.GATEWAY_SMTPS_NAME[1] + StorageUtil.addQuoteToName(smtpGateways);
				if (isUserSelected && !XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1)) {
					secondCommand = "dest_update " + "dest=" + StorageUtil.addQuoteToName(destinationName)
						+ smtpgwParam;
				} else {
					fullCommand += smtpgwParam;
				}
			}
			break;
		case 3:
			String smsGateways = jSelectGateways.getText();
			// Mirrors the email branch, but clears area_code and number, and sends the two phone
			// parts separately.
			if (isUserSelected || isInEditMode) {
				fullCommand += (" user=" + (String) jComboUserAsDest.getSelectedItem());
				if (isUserSelected && isInEditMode && XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1)) {
					fullCommand += (" area_code=" + "none");
					fullCommand += (" number=" + "none");
				}
			}
			if (!isUserSelected) {
				fullCommand += (" area_code=" + jTextDestinationPhone.getAreaText());
				fullCommand += (" number=" + jTextDestinationPhone.getPhoneText());
			}
			if (!Util.isEmpty(smsGateways)) {
				// SMS gateways use the literal smsgws= parameter, with the list passed through
				// addQuoteToName.
				String smsgwParam = " smsgws=" + StorageUtil.addQuoteToName(smsGateways);
				if (isUserSelected && !XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1)) {
					secondCommand = "dest_update " + "dest=" + StorageUtil.addQuoteToName(destinationName) + smsgwParam;
				} else {
					fullCommand += smsgwParam;
				}
			}
			break;
		default:
			log.error("Should not get here. Invalid destination type " + (jComboDestinationType.getSelectedIndex() + 1));
			break;
		}
		if (secondCommand != null) {
			// The && runs the dest_update only if the first command succeeded, and the dialog
			// closes only when both succeed.
			if (StorageFunctions.runSetCommand(this, "dest_define ", fullCommand, "OPERATION_FAILED", "Failed", false, false) == true
				&& StorageFunctions.runSetCommand(this, "dest_update ", secondCommand, "OPERATION_FAILED", "Failed", false) == true) {
				doClose();
			}
		} else {
			// On failure the dialog stays open so the user can correct the input and retry.
			if (StorageFunctions.runSetCommand(this, "dest_define ", fullCommand, "OPERATION_FAILED", "Failed", false) == true) {
				doClose();
			}
		}
	}

	private void selectGateways() {
		// Passes the real type index and the current selection. After setVisible returns, the
		// selector text is replaced with whatever getNewSelected reports.
		SelectGateways newSelectGatewaysDialog = new SelectGateways(getSelectedItemRealIndex(), jSelectGateways.getText());
		newSelectGatewaysDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		newSelectGatewaysDialog.setVisible(true);
		jSelectGateways.setText(newSelectGatewaysDialog.getNewSelected());
	}

	private boolean isSNMP() {
		// These compare the displayed item with CD_TYPES entries. The combo always has at least
		// one item, because getDestinationTypes always returns snmp or destType.
		return jComboDestinationType.getSelectedItem().equals(Constants.CD_TYPES[0]);
	}

	private boolean isEMAIL() {
		return jComboDestinationType.getSelectedItem().equals(Constants.CD_TYPES[1]);
	}

	private boolean isSMS() {
		return jComboDestinationType.getSelectedItem().equals(Constants.CD_TYPES[2]);
	}

	private void changeType() {
		// SNMP needs 3 field rows and email or SMS need 5, and changeDialogHeight resizes the
		// dialog to match.
		int fieldsNum;
		if (isSNMP()) {
			fieldsNum = 3;
		} else {
			fieldsNum = 5;
		}
		changeDialogHeight(fieldsNum, 0);

		// This logs the previous index, because lastTypeSelected is updated only on the next line.
		log.debug("Change type in Create Destination Dialog to " + lastTypeSelected);
		lastTypeSelected = getSelectedItemRealIndex();
		// The address label text comes from CD_DEST at the same index as the type in CD_TYPES.
		jLabelDestinationAddress.setText(Constants.CD_DEST[lastTypeSelected]);
		jTextDestinationAddress.setVisible(isSNMP());
		jTextDestinationEmail.setVisible(isEMAIL());
		jTextDestinationPhone.setVisible(isSMS());
		jComboUserAsDest.setVisible(!isSNMP());
		jSelectGateways.setVisible(!isSNMP());
		// Every type change resets the gateways to "all", which discards any earlier selection.
		jSelectGateways.setText("all");
		jLabelUserAsDest.setVisible(!isSNMP());

		jLabelGatewaysTitle.setVisible(!isSNMP());
		jLabelGatewaysDummyTitle.setVisible(isSNMP());
		jLabelGatewaysDummy.setVisible(isSNMP());
		jLabelGatewaysTitle.setText(isSNMP() ? "" : "Gateways:");
	}

	private int getSelectedItemRealIndex() {
		// Maps the displayed item back to its position in CD_TYPES, because the combo list may be
		// filtered. For example, in [SNMP, SMS], choosing SMS is combo index 1 but real index 2.
		// It returns 0 if nothing matches.
		String item = jComboDestinationType.getSelectedItem().toString();
		for (int i=0; i<Constants.CD_TYPES.length; i++) {
			if (Constants.CD_TYPES[i].equals(item)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * This method initializes jComboDestinationType
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboDestinationType() {
		if (jComboDestinationType == null) {
			// shouldCalcAvailableTypes is set in the constructor before initialize runs, so the
			// item list is already decided here.
			jComboDestinationType = new XIVComboBox(getDestinationTypes());
			XIVLayout.setComponentSize(jComboDestinationType, XIVLayout.dialogField);
			jComboDestinationType.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A type that StorageFunctions says cannot be defined is refused, and the
					// combo is reset to the last accepted type instead of changing fields.
					if (StorageFunctions.canDestinationBeDefined(jComboDestinationType.getSelectedItem().toString())) {
						changeType();
					} else {
						jComboDestinationType.setSelectedIndex(lastTypeSelected);
					}
				}
			});
			jComboDestinationType.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// While the popup is open, keys belong to the popup's own navigation, so Enter
					// and Escape are not handled here.
					if (jComboDestinationType.isPopupVisible()) {
						return;
					} else {
						handleHotKeys(e.getKeyCode());
					}
				}
			});
			jComboDestinationType.addFocusListener(this.defaultButtonSelectionKeeper);
		}
		return jComboDestinationType;
	}

	private String[] getDestinationTypes() {
		String snmp = Constants.CD_TYPES[0];
		String email = Constants.CD_TYPES[1];
		String sms = Constants.CD_TYPES[2];
		if (this.shouldCalcAvailableTypes) {
			// SNMP is always offered. Email is offered only if at least one SMTP gateway object
			// exists, and SMS only if an SMS gateway exists; for example, 0 SMTP and 2 SMS
			// gateways give [snmp, sms].
			ArrayList<String> arrTypes = new ArrayList<String>();
			arrTypes.add(snmp);
			if (ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.SMTP_GATEWAY) > 0) {
				arrTypes.add(email);
			}
			if (ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.SMS_GATEWAY) > 0) {
				arrTypes.add(sms);
			}
			return arrTypes.toArray(new String[arrTypes.size()]);
		} else {
			// With a type chosen by the caller, the combo offers only that type.
			return new String[] {destType};
		}
	}

	/**
	 * This method initializes jTextDestination
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextDestination() {
		if (jTextDestination == null) {
			if (name == null) {
				jTextDestination = new JTextField();
			} else {
				// create it as a non-editable field showing the existing name
				jTextDestination = new JTextField() {
					private static final long serialVersionUID = 11L;

					public void paintComponent(Graphics g) {
						Graphics2D g2d = (Graphics2D) g;
						g2d.setRenderingHints(XIVImages.aAliasT);
						super.paintComponent(g);
					}
				};
				jTextDestination.setEditable(false);
				ViewUtils.setDisabledDialogComponentLookAndFeel(jTextDestination);
				jTextDestination.setText(name);
				// Putting the caret at 0 shows the start of a name longer than the field.
				jTextDestination.setCaretPosition(0);
			}
			XIVLayout.setComponentSize(jTextDestination, XIVLayout.dialogField);
			jTextDestination.addKeyListener(keyAdapter);
			jTextDestination.addFocusListener(this.defaultButtonSelectionKeeper);
		}
		return jTextDestination;
	}

	/**
	 * This method initializes jComboUserAsdest
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboUserAsDest() {
		if (jComboUserAsDest == null) {
			// "None" is put first as the entry for "no user", so users [a, b] become [None, a, b],
			// and an empty list gives just [None].
			String[] users = StorageFunctions.getUsers();
			if (users.length == 0) {
				jComboUserAsDest = new XIVComboBox(new String[] { "None" });
			} else {
				String[] usersOptions = new String[users.length + 1];
				usersOptions[0] = "None";
				for (int i = 0; i < users.length; ++i) {
					usersOptions[i + 1] = users[i];
				}

				jComboUserAsDest = new XIVComboBox(usersOptions);
			}
			XIVLayout.setComponentSize(jComboUserAsDest, XIVLayout.dialogField);
			jComboUserAsDest.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Choosing a user makes the email and phone fields read-only and fills them
					// from that user's stored email and phone. Choosing "None" makes them editable
					// and clears them.
					isUserSelected = !((String) jComboUserAsDest.getSelectedItem()).equals("None");
					// phone
					getJTextDestinationPhone().setEditable(!isUserSelected);
					getJTextDestinationPhone().setFont(isUserSelected ? XIVImages.dialogFontDisabled : XIVImages.dialogDefaultFont);
					getJTextDestinationPhone().setPhoneFieldBackground(isUserSelected ? XIVImages.disabledFieldBG : Color.white);
					getJTextDestinationPhone().setPhoneFieldForeground(isUserSelected ? XIVImages.disabledFieldFG : Color.black);
					// mail
					getJTextDestinationEmail().setEditable(!isUserSelected);
					getJTextDestinationEmail().setFont(isUserSelected ? XIVImages.dialogFontDisabled : XIVImages.dialogDefaultFont);
					getJTextDestinationEmail().setBackground(isUserSelected ? XIVImages.disabledFieldBG : Color.white);
					getJTextDestinationEmail().setForeground(isUserSelected ? XIVImages.disabledFieldFG : Color.black);

					if (!isUserSelected) {
						getJTextDestinationEmail().setText("");
						getJTextDestinationPhone().clearPhone();
					} else {
						String selectedUser = (String) jComboUserAsDest.getSelectedItem();
						getJTextDestinationEmail().setText(StorageFunctions.getUserAddress(selectedUser));
						String phone = StorageFunctions.getUserPhone(selectedUser);
						// A user with no phone clears the field instead of passing an empty string
						// to setPhone.
						if (phone.equals("")) {
							getJTextDestinationPhone().clearPhone();
						} else {
							getJTextDestinationPhone().setPhone(phone);
						}
					}
				}
			});
			jComboUserAsDest.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (jComboUserAsDest.isPopupVisible()) {
						return;
					} else {
						handleHotKeys(e.getKeyCode());
					}
				}
			});
			jComboUserAsDest.addFocusListener(this.defaultButtonSelectionKeeper);

			// Hidden until changeType shows it for email or SMS.
			jComboUserAsDest.setVisible(false);
		}
		return jComboUserAsDest;
	}

	/**
	 * This method initializes jTextDestinationAddress
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextDestinationAddress() {
		if (jTextDestinationAddress == null) {
			// The SNMP address field is an IpOrDnsJTextField; checkValidity still checks the text
			// for a valid IP or DNS name.
			jTextDestinationAddress = new IpOrDnsJTextField();
			XIVLayout.setComponentSize(jTextDestinationAddress, XIVLayout.dialogField);
			jTextDestinationAddress.addKeyListener(keyAdapter);
			jTextDestinationAddress.addFocusListener(this.defaultButtonSelectionKeeper);
		}
		return jTextDestinationAddress;
	}

	/**
	 * This method initializes jTextDestinationEmail
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextDestinationEmail() {
		if (jTextDestinationEmail == null) {
			jTextDestinationEmail = new JTextField();
			XIVLayout.setComponentSize(jTextDestinationEmail, XIVLayout.dialogField);
			jTextDestinationEmail.addKeyListener(keyAdapter);
			jTextDestinationEmail.addFocusListener(this.defaultButtonSelectionKeeper);
		}
		return jTextDestinationEmail;
	}

	/**
	 * This method initializes jTextDestinationPhone
	 * 
	 * @return XIVPhoneField
	 */
	private XIVPhoneField getJTextDestinationPhone() {
		if (jTextDestinationPhone == null) {
			jTextDestinationPhone = new XIVPhoneField(null);
			XIVLayout.setComponentSize(jTextDestinationPhone, XIVLayout.dialogField);
			jTextDestinationPhone.setVisible(false);

			// Key listeners
			jTextDestinationPhone.addKeyListener(this.keyAdapter, keyAdapter);

			// Focus listeners
			jTextDestinationPhone.addFocusListener(this.defaultButtonSelectionKeeper, this.defaultButtonSelectionKeeper);
		}
		return jTextDestinationPhone;
	}

	/**
	 * This method initializes jSelectGateways
	 * 
	 * @return XIVSelectField
	 */
	private XIVSelectField getJSelectGateways() {
		if (jSelectGateways == null) {
			// Starts hidden with "All". changeType sets "all" whenever the type changes.
			jSelectGateways = new XIVSelectField(this, "All");
			XIVLayout.setComponentSize(jSelectGateways, XIVLayout.dialogField);
			jSelectGateways.setVisible(false);

			// Key listeners
			jSelectGateways.addKeyListener(this.keyAdapter, keyAdapter, keyAdapter);

			// Focus listeners
			jSelectGateways.addFocusListener(this.defaultButtonSelectionKeeper, this.defaultButtonSelectionKeeper, this.defaultButtonSelectionKeeper);
		}
		return jSelectGateways;
	}

	protected JComponent getFirstFocusedComponent() {
		// Focus starts on the type combo, even in edit mode where the combo is disabled.
		return jComboDestinationType;
	}

	public void performAction(int action) {
		switch (action) {
		// Action 0 opens the gateway chooser, but not for SNMP, which has no gateways. Action 1
		// resets the selection to "all".
		case 0:
			if (!isSNMP()) {
				selectGateways();
			}
			break;
		case 1:
			jSelectGateways.setText("all");
			break;
		default:
			log.error("Invalid action " + action);
			break;
		}
	}
	
	private void handleHotKeys(int key) {
		// Used by the Enter key binding and the two combos. Enter acts on whichever button is
		// selected, and checkValidity must pass before doCreate runs. Escape always closes.
		if (key == KeyEvent.VK_ENTER) {
			//if the Cancel button is selected - close the dialog
			if (jButtonCancel.isSelected()) {
				doClose();
			}
			// if the Create button is selected - create the destination
			else if (jButtonCreate.isSelected() && checkValidity()) {
				doCreate();
			}
		} else if (key == KeyEvent.VK_ESCAPE) {
			doClose();
		}
	}
}
