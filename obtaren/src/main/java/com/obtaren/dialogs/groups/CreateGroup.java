/*
 * Shows a dialog that collects a host name, host type, port identifier and optional LUN map,
 * checks them and issues a host_define command against the current system. The constructor builds
 * the panel through lazy getters, then switches to FC mode and binds the Enter key. The Define
 * button, the Enter binding and the combo key listeners all lead through checkValidity and then
 * doCreate, while Escape and Cancel lead to doClose. The shared field hostType is set from the
 * type combo and decides which port widget is read, both when checking input and when building the
 * command.
 */
package com.obtaren.dialogs.groups;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class CreateGroup extends XIVDialogFrame {

	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(CreateGroup.class);

	private JPanel jPanelAllCC = null;

	private ButtonsBar jPanelButtons = null;

	private JButton jButtonCreate = null;

	private JButton jButtonCancel = null;

	private JLabel jLabelPort = null;

	/**
	 * Holds an entry of Constants.HOST_TYPES_INT; the value at index 0 selects FC mode (port
	 * combo) and any other value selects the iSCSI text field. doCreate indexes HOST_TYPES_GUI
	 * with hostType - 1, so the value must be at least 1.
	 */
	private int hostType;

	private JLabel jLabelType = null;

	private JComboBox jComboType = null;

	private JComboBox jComboPort = null;

	private JTextField jTextPort = null;

	private JLabel jLabelHostName = null;

	private JTextField jTextHostName = null;

	private JLabel jLabelMap = null;

	private JComboBox jComboMap = null;

	/**
	 * Shared by both buttons so that Escape closes the dialog while either button has focus.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				doClose();
			}
		}
	};

	public CreateGroup() {
		super("Add Host", 4);
		initialize();
	}

	private void initialize() {
		// The panel must exist before fcMode runs, because fcMode touches jTextPort, jComboPort
		// and jLabelPort, which are created only inside getJPanelAllCC; calling it earlier would
		// fail on null fields.
		setContentPane(getJPanelAllCC());
		// This has to be done here, because this is default select in the
		// combobox
		hostType = Constants.HOST_TYPES_INT[0];
		// Shows the port combo and fills in the port label to match the default type, since the
		// type combo's listener fires only when the selection changes.
		fcMode(true);
		configureHotKeys();
	}

	private void configureHotKeys() {
		// The Enter binding on the content panel calls handleHotKeys, which acts only when one of
		// the two buttons is selected.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
			private static final long serialVersionUID = 11L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}

		};
	}

	/**
	 * Shows the port combo for FC hosts or the iSCSI name field otherwise.
	 */
	private void fcMode(boolean isItFC) {
		jTextPort.setVisible(!isItFC);
		jComboPort.setVisible(isItFC);
		jLabelPort.setText(isItFC ? "Port Name:" : "iSCSI Name");
		// Focus returns to the host name field after every switch between FC and iSCSI.
		jTextHostName.requestFocus();
	}

	@Override
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonCreate());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doClose();
				}
			});
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}

	private JButton getJButtonCreate() {
		if (jButtonCreate == null) {
			jButtonCreate = new XIVDialogButton(bfm);
			jButtonCreate.setText("Define");
			setDefaultButton(jButtonCreate);
			jButtonCreate.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// On a failed check, checkValidity has already shown the message and marked
					// the field, so the dialog stays open for correction.
					if (checkValidity()) {
						doCreate();
					}
				}
			});
			jButtonCreate.addKeyListener(keyAdapter);
		}
		return jButtonCreate;
	}

	@Override
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);
			jLabelType = StorageUtil.getLabel("Host Type:", XIVLayout.dialogText);
			// Starts with empty text; fcMode sets it to the FC or iSCSI caption.
			jLabelPort = StorageUtil.getLabel("", XIVLayout.dialogText, true);
			jLabelHostName = StorageUtil.getLabel(Constants.CI_NAME, XIVLayout.dialogText, true);
			jLabelMap = StorageUtil.getLabel("LUN Map:", XIVLayout.dialogText);
			jPanelAllCC.add(jLabelType, null);
			jPanelAllCC.add(getJComboType(), null);
			jPanelAllCC.add(jLabelHostName, null);
			jPanelAllCC.add(getJTextHostName(), null);
			// Both port widgets follow the one port label; fcMode keeps exactly one of them
			// visible.
			jPanelAllCC.add(jLabelPort, null);
			jPanelAllCC.add(getJComboPort(), null);
			jPanelAllCC.add(getJTextPort(), null);
			jPanelAllCC.add(jLabelMap, null);
			jPanelAllCC.add(getJComboMap(), null);
		}
		return jPanelAllCC;
	}

	/**
	 * Runs the checks in order, and the first one that fails sets the message and the field to
	 * mark. The host name is trimmed for every check. True is returned only from the port branch.
	 * If hostType matches neither type entry, the initial HOST_TYPE message is shown with no
	 * marked field.
	 */
	private boolean checkValidity() {
		JComponent invalidField = null;
		String msg = XIVProperties.getInstance().getMessageProperty("HOST_TYPE");
		if (StorageFunctions.isNameTooLong(jTextHostName.getText().trim())) {
			// The limit "63" matches the keyTyped filter in getJTextHostName, which blocks visible
			// characters once the text is longer than 62.
			msg = XIVProperties.getInstance().getMessageProperty("HOST_NAME_TOO_LONG", "63");
			invalidField = jTextHostName;
		} else if (Util.isEmpty(jTextHostName.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("HOST_NAME_EMPTY");
			invalidField = jTextHostName;
		} else if (!StorageFunctions.isValidName(jTextHostName.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("HOST_NAME_INVALID");
			invalidField = jTextHostName;
		} else if (!StorageFunctions.checkUniqueIdentifier(
				XIVState.getCurrentSystem().getHosts().getS_objectTable(), jTextHostName.getText().trim(), 0)) {
			msg = XIVProperties.getInstance().getMessageProperty("HOST_NAME_EXIST");
			invalidField = jTextHostName;
		} else {
			if (hostType == Constants.HOST_TYPES_INT[1]) {
				invalidField = jTextPort;
				// The iSCSI name is not trimmed, so any leading or trailing space is caught by the
				// space check below.
				if (jTextPort.getText().length() == 0) {
					msg = XIVProperties.getInstance().getMessageProperty("HOST_ISCSI_NAME_MISSING");
				} else if (StorageFunctions.isNameTooLong(jTextPort.getText(), XIVLayout.iscsiInitiatorMaxLength)) {
					msg = XIVProperties.getInstance().getMessageProperty("HOST_ISCSI_NAME_TOO_LONG", "" + XIVLayout.iscsiInitiatorMaxLength);
				} else if (jTextPort.getText().indexOf(" ") > -1) {
					msg = XIVProperties.getInstance().getMessageProperty("HOST_ISCSI_NAME_WITH_SPACE");
				} else {
					return true;
				}

			} else if (hostType == Constants.HOST_TYPES_INT[0]) {
				// Reads the editor item rather than the selected item, so typed text counts;
				// colons are removed first, so "50:01:73:80:00:00:01:40" becomes 16 characters and
				// passes the length check before isValidWWPN decides.
				String port = jComboPort.getEditor().getItem().toString().replaceAll(":", "");
				invalidField = jComboPort;
				if (port.length() == 0) {
					msg = XIVProperties.getInstance().getMessageProperty("HOST_PORT_MISSING");
				} else if (port.length() != 16) {
					msg = XIVProperties.getInstance().getMessageProperty("HOST_PORT_LENGTH_INVALID", "16");
				} else if (StorageFunctions.isValidWWPN(port)) {
					return true;
				} else {
					msg = XIVProperties.getInstance().getMessageProperty("HOST_PORT_INVALID");
				}
			}
		}
		MessageDialogs.showMessage(msg, "Add Host", false);
		markInvalidField(invalidField);
		return false;
	}

	/**
	 * Rebuilds the port string the same way checkValidity does, then enforces the host limit
	 * before building the command.
	 */
	private void doCreate() {
		String port = "";
		if (hostType == Constants.HOST_TYPES_INT[0]) {
			port = jComboPort.getEditor().getItem().toString();
			port = port.replaceAll(":", "");
		} else {
			port = jTextPort.getText();
		}
		// With 10 hosts and a maximum of 10, 10 + 1 > 10, so the limit message is shown and the
		// dialog stays open.
		if (XIVState.getCurrentSystem().getHosts().getSize() + 1 > XIVState.getCurrentSystemDefs().getMaxHosts()
				.intValue()) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("HOST_TOO_MANY",
					XIVState.getCurrentSystemDefs().getMaxHosts() + ""), "Add Host", false);
		} else {

			log.debug("Going to create " + hostType + " host name " + jTextHostName.getText().trim()
					+ " with port name " + port + " name " + jTextHostName.getText().trim());
			// The type text comes from HOST_TYPES_GUI[hostType - 1]; for example, a hostType of 1
			// picks the first GUI entry.
			String fullCommand = "host_define host=" + StorageUtil.addQuoteToName(jTextHostName.getText().trim()) + " "
					+ "port_name=" + StorageUtil.addQuoteToName(port) + " "
					+ "type=" + Constants.HOST_TYPES_GUI[hostType - 1];

			// Index 0 is the entry that opens addNewMapToCombo and index 1 is the default no-map
			// entry, so only later indexes add a map argument.
			if (jComboMap.getSelectedIndex() > 1) {
				fullCommand += " " + "map=" + StorageUtil.addQuoteToName((String) jComboMap.getSelectedItem());
			}
			// Cleared before the command runs, so after success the list holds only the IDs this
			// command returned, and after failure it stays empty.
			XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
			String commandName = "host_define ";
			ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand(this, commandName, fullCommand,
					"OPERATION_FAILED", "Failed", false);
			// The dialog closes only on success; on failure it stays open with the entered values.
			if (result.isSuccessful()) {
				XIVState.getCurrentSystem().getNewObjectsObjectIDs().addAll(result.getObjectId());
				doClose();
			}
		}
	}

	private JComboBox getJComboType() {
		if (jComboType == null) {
			jComboType = new XIVComboBox(Constants.HOST_TYPES_GUI);
			XIVLayout.setComponentSize(jComboType, XIVLayout.dialogField);
			// Not focusable, so it never receives key events and cannot trigger the Enter
			// handling.
			jComboType.setFocusable(false);
			jComboType.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Maps the combo index through HOST_TYPES_INT, so the order of HOST_TYPES_GUI
					// must match that array.
					hostType = Constants.HOST_TYPES_INT[jComboType.getSelectedIndex()];
					log.debug("hostType =" + hostType);
					fcMode(hostType == Constants.HOST_TYPES_INT[0]);
				}
			});

			jComboType.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboType;
	}

	private JComboBox getJComboPort() {
		if (jComboPort == null) {
			Vector wwpnList = new Vector();

			// Known WWPNs are fetched as suggestions only when support9_1_1 is set; otherwise the
			// combo starts empty and the user types the port.
			if (XIVState.getCurrentSystem().support9_1_1) {
				wwpnList = (Vector) AdministratorCmd.getInstance().launchGetDataAsTableCommand(
						XIVState.getCurrentSystem(), "interface_node_status_get ");
			}

			jComboPort = new XIVComboBox(wwpnList);
			XIVLayout.setComponentSize(jComboPort, XIVLayout.dialogField);
			// Editable so that a port not in the list can still be entered.
			jComboPort.setEditable(true);
			jComboPort.getEditor().getEditorComponent().addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					// While the popup is open, keys are left to the combo so that Enter picks an
					// item instead of creating the host.
					if (jComboPort.isPopupVisible()) {
						return;
					}
					handleHotKeys(e.getKeyCode());
				}
			});

			jComboPort.getEditor().getEditorComponent().addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboPort;
	}

	/**
	 * This method initializes jTextPort
	 * 
	 */
	private JTextField getJTextPort() {
		if (jTextPort == null) {
			jTextPort = new JTextField();
			XIVLayout.setComponentSize(jTextPort, XIVLayout.dialogField);
			// Handles only Escape here; Enter reaches handleHotKeys through the content panel
			// binding.
			jTextPort.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
						doClose();
					}
				}
			});

			jTextPort.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextPort;
	}

	/**
	 * This method initializes jComboMap
	 * 
	 */
	private JComboBox getJComboMap() {
		if (jComboMap == null) {
			String[] maps = StorageFunctions.getLUNsMaps();
			jComboMap = new XIVComboBox(maps);
			XIVLayout.setComponentSize(jComboMap, XIVLayout.dialogField);
			jComboMap.setMaximumRowCount(6);
			jComboMap.setSelectedIndex(1);// by default No LUN Map

			jComboMap.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					log.debug("map =" + jComboMap.getSelectedIndex());
					// Choosing entry 0 hands the combo to addNewMapToCombo with the content panel
					// as parent.
					if (jComboMap.getSelectedIndex() == 0) {
						StorageFunctions.addNewMapToCombo(jComboMap, getContentPanel());

					}
				}
			});
			jComboMap.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (jComboMap.isPopupVisible()) {
						return;
					}
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboMap.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboMap;
	}

	private JTextField getJTextHostName() {
		if (jTextHostName == null) {
			jTextHostName = new JTextField();
			XIVLayout.setComponentSize(jTextHostName, XIVLayout.dialogField);
			jTextHostName.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					// Limits the name to 63 characters, but still lets through non-visible keys
					// such as Backspace so the user can edit a full field.
					if (jTextHostName.getText().length() > 62 && StorageUtil.isKeyCharVisible(e.getKeyChar())) {
						e.consume();
					}
				}

			});
			jTextHostName.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
						doClose();
					}
				}
			});
			jTextHostName.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jTextHostName;
	}

	@Override
	protected JComponent getFirstFocusedComponent() {
		// Gives the host name field the first focus when the dialog opens.
		return jTextHostName;
	}

	/**
	 * Opens the dialog on its own; the port and map combos query XIVState while it is built, so a
	 * current system must already be set.
	 */
	public static void main(String[] args) {
		CreateGroup instance = new CreateGroup();

		instance.setVisible(true);
	}

	/**
	 * Handles the Enter and Escape hot keys.
	 * 
	 * @param key
	 */
	private void handleHotKeys(int key) {
		// Enter creates or cancels according to which button is selected, and does nothing when
		// neither is; creation still has to pass checkValidity.
		if (key == KeyEvent.VK_ENTER) {
			if (getJButtonCreate().isSelected()) {
				if (checkValidity()) {
					doCreate();
				}
			} else if (getJButtonCancel().isSelected()) {
				doClose();
			}
		} else if (key == KeyEvent.VK_ESCAPE) {
			doClose();
		}
	}
}
