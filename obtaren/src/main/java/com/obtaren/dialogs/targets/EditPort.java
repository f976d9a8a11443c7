/*
 * Builds a dialog that shows one Fibre Channel port's settings. The WWPN and port ID appear in
 * read-only fields. The enabled checkbox and the role and rate combo boxes start from the state,
 * role and rate strings passed to the constructor. All widgets are created lazily by their
 * getters, starting from getJPanelAllCC during construction. Enter and Escape reach handleHotKeys
 * through the Enter key action, the combo boxes' own key listeners and the shared Escape adapter
 * on the buttons, text fields and checkbox. On Enter, handleHotKeys acts on whichever dialog
 * button is selected.
 */
package com.obtaren.dialogs.targets;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVStatus.PortStatus;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Class for the Fibre Channel port configuration editing dialog.
 */
public class EditPort extends XIVDialogFrame {
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(EditPort.class);
	// Components
	private JPanel jPanelAllCC = null;
	/**
	 * Created on first call to getJPanelButtons, with Update added before Cancel.
	 */
	private ButtonsBar jPanelButtons = null;
	private JButton jButtonUpdate = null;
	private JButton jButtonCancel = null;
	private JLabel jLabelAddress = null;
	private JTextField jTextAddress = null;
	private JLabel jLabelPortID = null;
	private JTextField jTextPortID = null;
	private JLabel jLabelEnable = null;
	private JCheckBox jCheckEnable = null;
	private JLabel jLabelRole = null;
	private JComboBox jComboRole = null;
	private JLabel jLabelRate = null;
	private JComboBox jComboRate = null;
	// Key listener to handle disposing of the dialog
	private KeyAdapter keyAdapter = new KeyAdapter() {
		// Escape closes the dialog from any component carrying this adapter; the combo boxes use
		// their own listeners instead so that an open popup can consume keys.
		@Override public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				doClose();
			} 
		}
	};
	private String remoteWWPN;
	private String portComponentID;
	private String state;
	private String role;
	private String rate;

	/**
	 * Creates and initialize this dialog.
	 * @param remoteWWPN WWPN to show
	 * @param componentID XIV port ID (e.g., 1:FC_Port:1:2)
	 * @param portInModule port number within module (unused)
	 * @param currentState current port state
	 * @param currentRole current port role
	 * @param currentRate current port rate
	 */
	public EditPort(String remoteWWPN, String componentID, int portInModule, String currentState,
		                   String currentRole, String currentRate) {
		super("Change FC Port Configuration", 5);
		// These fields must be assigned before initialize(), because the lazy getters it triggers
		// copy them into the WWPN, port ID, checkbox and combo box components.
		this.remoteWWPN = remoteWWPN;
		this.portComponentID = componentID;
		this.state = currentState;
		this.role = currentRole;
		this.rate = currentRate;

		initialize();
	}

	/**
	 * Initialize the dialog.
	 */
	private void initialize() {
		// Building the content pane here runs every field getter, so all input components exist
		// once the constructor returns.
		this.setContentPane(getJPanelAllCC());

		// Configure hotkeys for this dialog
		configureHotKeys();
	}

	/**
	 * Configure hotkeys for this dialog.
	 */
	private void configureHotKeys() {
		@SuppressWarnings("unused")
		XIVKeyAction enterAction = new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, this.getContentPanel()) {
			private static final long serialVersionUID = 11L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Enter is forwarded to handleHotKeys, so it follows the same button-selection
				// rule as Enter pressed in a combo box.
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}

	/**
	 * Returns the ButtonsBar panel containing Update and Cancel buttons.
	 * This method initializes jPanelButtons.
	 * @return javax.swing.JPanel
	 */
	@Override protected ButtonsBar getJPanelButtons() {
		// Lazy creation keeps a single bar and a single pair of buttons however often the base
		// class asks for them.
		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonUpdate());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

	/**
	 * Initializes the cancel button
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new ActionListener() {
				@Override public void actionPerformed(ActionEvent e) { doClose(); }
			});
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}

	private JButton getJButtonUpdate() {
		if (jButtonUpdate == null) {
			jButtonUpdate = new XIVDialogButton(bfm);
			jButtonUpdate.setText("Update");
			// Update is registered as the dialog's default button, unlike Cancel.
			setDefaultButton(jButtonUpdate);
			jButtonUpdate.addActionListener(new ActionListener() {
				@Override public void actionPerformed(ActionEvent e) {
					// doUpdate runs only when checkValidity returns true; handleHotKeys applies
					// the same gate for Enter.
					if (checkValidity()) {
						doUpdate();
					}
				}
			});
			jButtonUpdate.addKeyListener(keyAdapter);
		}
		return jButtonUpdate;
	}

	/**
	 * This is the default JPanel that is used for this dialog.
	 * This method initializes jPanelAllCC.
	 * @return javax.swing.JPanel
	 */
	@Override protected JPanel getJPanelAllCC() {
		// Components are added as label/field pairs in the order WWPN, Port ID, Enabled, Role,
		// Rate; keep each label directly before its field when adding or reordering rows.
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);

			jLabelAddress = StorageUtil.getLabel("WWPN:", XIVLayout.dialogText);
			jLabelPortID = StorageUtil.getLabel("Port ID:", XIVLayout.dialogText);
			jLabelEnable = StorageUtil.getLabel("Enabled:", XIVLayout.dialogText);
			jLabelRole = StorageUtil.getLabel("Role:", XIVLayout.dialogText);
			jLabelRate = StorageUtil.getLabel("Rate:", XIVLayout.dialogText);

			jPanelAllCC.add(jLabelAddress, null);	
			jPanelAllCC.add(getJTextAddress(), null);
			jPanelAllCC.add(jLabelPortID, null);	
			jPanelAllCC.add(getJTextPortID(), null);
			jPanelAllCC.add(jLabelEnable, null);	
			jPanelAllCC.add(getJCheckEnable(), null);
			jPanelAllCC.add(jLabelRole, null);
			jPanelAllCC.add(getJComboRole(), null);
			jPanelAllCC.add(jLabelRate, null);	
			jPanelAllCC.add(getJComboRate(), null);
		}
		return jPanelAllCC;
	}

	/**
	 * Return false if the data entered is not valid.
	 */
	private boolean checkValidity() {
		return false;
	}

	private void doUpdate() {
	}

	private JTextField getJTextAddress() {
		if (jTextAddress == null) {
			jTextAddress = new JTextField() {
				private static final long serialVersionUID = 11L;
				// Applies the XIVImages.aAliasT rendering hints before the normal text field
				// painting.
				@Override public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);
				}
			};
			jTextAddress.setEditable(false); // do not allow user modification
			ViewUtils.setDisabledDialogComponentLookAndFeel(jTextAddress);
			XIVLayout.setComponentSize(jTextAddress, XIVLayout.dialogField);
			// Shows the WWPN passed to the constructor; the field cannot be edited.
			jTextAddress.setText(remoteWWPN);
			jTextAddress.addKeyListener(keyAdapter);
			jTextAddress.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextAddress;
	}

	private JTextField getJTextPortID() {
		if (jTextPortID == null) {
			jTextPortID = new JTextField() {
				private static final long serialVersionUID = 11L;
				@Override public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);
				}
			};
			jTextPortID.setEditable(false); // do not allow user modification
			ViewUtils.setDisabledDialogComponentLookAndFeel(jTextPortID);
			XIVLayout.setComponentSize(jTextPortID, XIVLayout.dialogField);
			// Shows the component ID passed to the constructor, for example 1:FC_Port:1:2.
			jTextPortID.setText(portComponentID);
			jTextPortID.addKeyListener(keyAdapter);
			jTextPortID.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextPortID;
	}

	private JCheckBox getJCheckEnable() {
		if (jCheckEnable == null) {
			jCheckEnable = new JCheckBox();
			jCheckEnable.setOpaque(false);
			XIVLayout.setComponentSize(jCheckEnable, XIVLayout.dialogField);
			// Only the exact string "yes" checks the box; any other value, including null, leaves
			// it unchecked because "yes".equals(null) is false.
			if ("yes".equals(state))
				jCheckEnable.setSelected(true);
			jCheckEnable.addKeyListener(keyAdapter);
			jCheckEnable.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jCheckEnable;
	}

	private JComboBox getJComboRole() {
		if (jComboRole == null) {
			jComboRole = new XIVComboBox(PortStatus.ROLE_GUI);
			XIVLayout.setComponentSize(jComboRole, XIVLayout.dialogField);
			// Selects the first ROLE_GUI entry equal to role, for example index 2 when role equals
			// ROLE_GUI[2]; if nothing matches, including a null role, the combo keeps its initial
			// selection.
			for (int i = 0; i < PortStatus.ROLE_GUI.length; i++)
				if (PortStatus.ROLE_GUI[i].equals(role)) {
					jComboRole.setSelectedIndex(i);
					break;
				}
			jComboRole.addKeyListener(new KeyAdapter() {
				@Override public void keyPressed(KeyEvent e) {
					if (jComboRole.isPopupVisible()) return; // do nothing (let JComboBox handle it)
					// With the popup closed, the key goes to handleHotKeys, so Enter acts on the
					// selected button and Escape closes the dialog.
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboRole.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboRole;
	}

	private JComboBox getJComboRate() {
		if (jComboRate == null) {
			jComboRate = new XIVComboBox(PortStatus.RATE_GUI);
			XIVLayout.setComponentSize(jComboRate, XIVLayout.dialogField);
			// Same matching as for the role: the first RATE_GUI entry equal to rate is selected,
			// otherwise the initial selection stays.
			for (int i = 0; i < PortStatus.RATE_GUI.length; i++)
				if (PortStatus.RATE_GUI[i].equals(rate)) {
					jComboRate.setSelectedIndex(i);
					break;
				}
			jComboRate.addKeyListener(new KeyAdapter() {
				@Override public void keyPressed(KeyEvent e) {
					if (jComboRate.isPopupVisible()) return; // do nothing (let JComboBox handle it)
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboRate.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboRate;
	}

	@Override
	protected JComponent getFirstFocusedComponent() {
		// Returns the field directly rather than calling its getter; it is non-null because the
		// constructor has already built the panel.
		return jCheckEnable;
	}

	/**
	 * Enter acts on whichever of Update or Cancel reports isSelected and does nothing if neither
	 * does; Escape always closes; all other key codes are ignored.
	 */
	private void handleHotKeys(int key) {
		if (key == KeyEvent.VK_ENTER) {
			if (getJButtonUpdate().isSelected()) {
				if (checkValidity()) doUpdate();
			} else if (getJButtonCancel().isSelected()) {
				doClose();
			}
		} else if (key == KeyEvent.VK_ESCAPE) {
			doClose();
		}
	}
}
