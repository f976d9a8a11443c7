/*
 * Builds a dialog that adds one Fibre Channel or iSCSI port to an existing host whose name is
 * fixed at construction. The Port Type combo sets portType and switches which port input is
 * visible: an editable combo of addresses fetched from the current system for FC, or a
 * length-limited text field for iSCSI. The Add button, the Enter hot key and Enter pressed in the
 * combos all lead to checkValidity and then doAdd. checkValidity reads the visible input and
 * checks it against the system's port table. doAdd sends the same normalised value through
 * HostsUtils.addPortToHost and closes the dialog only when that call returns true.
 */
package com.obtaren.dialogs.hosts;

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
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ValidLengthFilter;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.XIVDocFilter;
import com.obtaren.host.HostsUtils;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.state.XIVState;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import org.apache.log4j.Logger;

/**
 * 
 * Dialog for adding a port to a host.
 * The port can be FC or iSCSI
 * 
 * 
 */
public class AddPortToHost extends XIVDialogFrame {
	private static final long serialVersionUID = 11L;
	
	private static final Logger log = Logger.getLogger(AddPortToHost.class);
	/**
	 * Upper bound on the iSCSI name length, enforced while the user types through the document
	 * filter below rather than in checkValidity.
	 */
	private static final int ISCSI_NAME_MAX_LENGTH = 254;
	/**
	 * Created once and shared by the iSCSI text field of every instance of this dialog.
	 */
	private static final XIVDocFilter VALID_LENGTH_DOC_FILTER = new XIVDocFilter(new ValidLengthFilter(ISCSI_NAME_MAX_LENGTH));
	private JPanel jPanelAllCC = null;
	
	/**
	 * The buttons.
	 */
	private ButtonsBar jPanelButtons = null;
	
	private JButton jButtonCreate = null;
	private JButton jButtonCancel = null; 
	/**
	 * The host name of the added port
	 */
	private String hostName;
	
	/**
	 * Port types FC/iSCSI
	 */
	private int portType; 
	
	/**
	 * Dialog components
	 */
	private JLabel jLabelHost = null;
	private JTextField jTextHost = null;
	private JLabel jLabelType = null;
	private JComboBox jComboType = null;
	private JComboBox jComboPort = null;
	private JLabel jLabelPort = null;
	private JTextField jTextPort = null;
	/**
	 * Attached to both buttons so that Escape closes the dialog while either of them has focus.
	 */
	private KeyAdapter keyAdapter  = new KeyAdapter(){
		public void keyPressed(KeyEvent e){
			if (e.getKeyCode()==KeyEvent.VK_ESCAPE){
				doClose();
			}
		}
	};

	public AddPortToHost(String hostName) {
		super("Add Port", 3);
		// hostName must be stored before initialize runs, because getJTextHost copies it into the
		// read-only host field when the panel is built.
		this.hostName = hostName;
		initialize();
	}

	private void initialize() {
		// The panel must be built first: fcMode below touches jTextPort, jComboPort and
		// jLabelPort, which exist only after getJPanelAllCC has run.
		setContentPane(getJPanelAllCC());
		// Index 0 of HOST_TYPES_INT is treated as FC here and in doAdd, so the dialog opens in FC
		// mode.
		portType = Constants.HOST_TYPES_INT[0];
		fcMode(true);
		configureHotKeys();
	}

	/**
	 * Hot Keys
	 */
	private void configureHotKeys() {
		// Binds Enter on the content panel to handleHotKeys, which acts only when the Add or
		// Cancel button is selected.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);

			}

		};
	}

	/**
	 * Switches the port input between FC (combo) and iSCSI (text field)
	 * @param isItFC
	 */
	private void fcMode(boolean isItFC){
		// Exactly one port input is visible at a time; checkValidity and doAdd read whichever one
		// matches portType, so the hidden one keeps its text but is ignored.
		jTextPort.setVisible(!isItFC);
		jComboPort.setVisible(isItFC);
		jLabelPort.setText(isItFC? "Port Name:" : "iSCSI Name");
		jTextPort.requestFocus();
	}
	
	@Override
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			/*
			 * Create - Close Buttons.
			 */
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
			
			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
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
			jButtonCreate.setText("Add");
			setDefaultButton(jButtonCreate);
			jButtonCreate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Nothing is sent unless checkValidity passes; on failure it has already shown
					// the message and marked the field.
					if (checkValidity())
						doAdd();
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

			jLabelHost = StorageUtil.getLabel("Host Name:", XIVLayout.dialogText);
			jLabelType = StorageUtil.getLabel("Port Type:", XIVLayout.dialogText);
			// Left blank here; fcMode sets its text to the FC or iSCSI caption.
			jLabelPort = StorageUtil.getLabel("",XIVLayout.dialogText, true);

			jPanelAllCC.add(jLabelHost, null);
			jPanelAllCC.add(getJTextHost(),null);
			jPanelAllCC.add(jLabelType, null);
			jPanelAllCC.add(getJComboType(),null);
			jPanelAllCC.add(jLabelPort, null);
			// Both port inputs take consecutive places in the layout order, and fcMode hides one
			// of them.
			jPanelAllCC.add(getJComboPort(), null);
			jPanelAllCC.add(getJTextPort(), null);
		}

		return jPanelAllCC;
	}
	/**
	 * check validity
	 * @return
	 */
	private boolean checkValidity(){
		String msg = "";
		String port;
		/** messages keys **/
		final String HOST_TYPE = "HOST_TYPE";
		final String HOST_PORT_EXISTS = "HOST_PORT_EXISTS";
		final String HOST_PORT_MISSING = "HOST_PORT_MISSING";
		final String HOST_PORT_LENGTH_INVALID = "HOST_PORT_LENGTH_INVALID";
		final String HOST_PORT_INVALID = "HOST_PORT_INVALID";
		final String HOST_ISCSI_NAME_MISSING = "HOST_ISCSI_NAME_MISSING";
		final String HOST_ISCSI_NAME_WITH_SPACE = "HOST_ISCSI_NAME_WITH_SPACE";
		
		JComponent invalidField = null;
		// Starts as the HOST_TYPE message, which is what gets shown, with no field marked, if
		// portType matches neither type.
		msg = XIVProperties.getInstance().getMessageProperty(HOST_TYPE);
		if (portType == Constants.HOST_TYPES_INT[1]){
			invalidField =  jTextPort;
			// Trimmed first, so only inner spaces reach the space check: " iqn.x " passes as
			// "iqn.x", while "iqn.a b" is rejected.
			port = jTextPort.getText().trim();
			if (port.length() == 0){
				msg = XIVProperties.getInstance().getMessageProperty(HOST_ISCSI_NAME_MISSING);
			}
		    else if (port.indexOf(" ")>-1){
		    	msg = XIVProperties.getInstance().getMessageProperty(HOST_ISCSI_NAME_WITH_SPACE);
		    }
		    else if (isUniquePortName(port)){
		    	return true;
		    }
		    else{
				msg = XIVProperties.getInstance().getMessageProperty(HOST_PORT_EXISTS, getHostNameByPort(port));
		    }
		}
		else if (portType == Constants.HOST_TYPES_INT[0]){
			// The editor text is used rather than the selected item so that typed addresses count;
			// colons are stripped after trimming, so "21:00:00:24:FF:4A:3B:2C" becomes the 16
			// characters checked below. doAdd applies the same trim and strip, so the validated
			// value is the one sent.
			port =  jComboPort.getSelectedItem() != null ?  jComboPort.getEditor().getItem().toString().trim().replaceAll(":", "") : (String)jComboPort.getEditor().getItem();
			invalidField =  jComboPort;
			if (port.length() == 0){
				msg = XIVProperties.getInstance().getMessageProperty(HOST_PORT_MISSING);
			}
			else if (port.length() != 16){
				msg = XIVProperties.getInstance().getMessageProperty(HOST_PORT_LENGTH_INVALID, "16");
			}
			else if (!StorageFunctions.isValidWWPN(port)){
				msg = XIVProperties.getInstance().getMessageProperty(HOST_PORT_INVALID);
			}
			else if (isUniquePortName(port)){
		    	return true;
			}
			else{
		    	msg = XIVProperties.getInstance().getMessageProperty(HOST_PORT_EXISTS, getHostNameByPort(port));
			}
		}
		// Every failing branch falls through to here: one message, then the offending input is
		// marked.
		MessageDialogs.showMessage(msg, "Add Port", false);
		markInvalidField(invalidField);
		return false;
	}

	
	/**
	 * Check name uniqueness
	 * @param port
	 * @return
	 */
	private boolean isUniquePortName(String port){
		// Rows of the current system's host port table; column 0 holds the identifier compared
		// against.
		Vector portsTable = XIVState.getCurrentSystem().getHostsPorts().getS_objectTable();
		return StorageFunctions.checkUniqueIdentifier(portsTable, port, 0);
	}
	
	/**
	 * get host name from port address
	 * @param port iSCSI name or FC address
	 * @return
	 */
	private String getHostNameByPort(String port){
		Vector portsTable = XIVState.getCurrentSystem().getHostsPorts().getS_objectTable();
		Vector onePort = StorageFunctions.getObjectFromName(portsTable, 0, port);
		// Returns null when no row matches; otherwise returns the value in column 3 of the
		// matching row, which checkValidity places into the HOST_PORT_EXISTS message.
		return onePort  == null ? null : onePort.get(3).toString();
	}
	
	
	/**
	 * add port to host
	 */
	private void doAdd(){
		String port = "";
		String field = "";
		
		// The field prefix tells HostsUtils.addPortToHost which kind of identifier is sent:
		// fcaddress= for FC, iscsi_name= for iSCSI.
		if (portType == Constants.HOST_TYPES_INT[0]){
			// FC PORT
			field = "fcaddress=";
			port = jComboPort.getEditor().getItem().toString().trim();
			port = port.replaceAll(":", "");
		}
		else{
			// iSCSI PORT
			field = "iscsi_name=";
			port = jTextPort.getText().trim();
		}
		
		// The dialog stays open when the add call returns false, so the user can correct the
		// input.
		if (HostsUtils.addPortToHost(hostName, port, field, false, this)){
			doClose();
		}
	}

	private JTextField getJTextHost() {
		if (jTextHost == null) {
			/*
			 * Read-only host name field painted with anti-aliasing.
			 */
			jTextHost = new JTextField() {
                private static final long serialVersionUID = 11L;

				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);
				}
			};
			// Read-only: the host is fixed by the constructor and is shown only for context.
			jTextHost.setEditable(false);
			ViewUtils.setDisabledDialogComponentLookAndFeel(jTextHost);
			XIVLayout.setComponentSize(jTextHost, XIVLayout.dialogField);
			jTextHost.setText(hostName);
			
			jTextHost.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
						doClose();
					}
				}
			});
			jTextHost.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextHost;
	}

	private JComboBox getJComboType() {
		if (jComboType == null) {
			jComboType = new XIVComboBox(Constants.HOST_TYPES_GUI);
			XIVLayout.setComponentSize(jComboType, XIVLayout.dialogField);
			jComboType.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The selected index maps straight into HOST_TYPES_INT, so HOST_TYPES_GUI must
					// list its entries in the same order as those values.
					portType = Constants.HOST_TYPES_INT[jComboType.getSelectedIndex()];
					fcMode(portType == Constants.HOST_TYPES_INT[0]);
				}
			});
			jComboType.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// While the drop-down list is open, keys are left to the combo, so Enter picks
					// an entry instead of adding or closing.
					if (jComboType.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			
			jComboType.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboType;
	}

	/**
	 * Char to upper case
	 * @param c
	 * @return
	 */
	private static char toUpperCase(char c){
		if(c >= 'a' && c <= 'z'){
			// The offset is 'A' - 'a' = -32, so 'b' (98) becomes 66, 'B'; characters outside a to
			// z, such as digits and colons, pass through unchanged.
			int toUper = 'A' - 'a';
			c += toUper;
		}
        return c;
	}
	/**
	 * char to lower case
	 * @param c
	 * @return
	 */
	private static char toLowerCase(char c){
		if(c >= 'A' && c <= 'Z'){
			// Adds 'a' - 'A' = 32, so 'Q' (81) becomes 113, 'q'; only A to Z are changed.
			int toLower = 'a' - 'A';
			c += toLower;
		}
        return c;
	}
	
	/**
	 * FC Address combo
	 * @return
	 */
	private JComboBox getJComboPort() {
		if (jComboPort == null) {
			// The address list is fetched only once, the first time the combo is built, by running
			// the interface_node_status_get command on the current system; the result is cast to
			// Vector and sorted into natural order.
			Vector wwpnList = (Vector)(AdministratorCmd.getInstance().launchGetDataAsTableCommand(XIVState.getCurrentSystem(), "interface_node_status_get "));
			Collections.sort(wwpnList);
			
			jComboPort = new XIVComboBox(wwpnList);
			XIVLayout.setComponentSize(jComboPort, XIVLayout.dialogField);
			// Editable so that addresses not in the fetched list can be typed.
			jComboPort.setEditable(true);
			(jComboPort.getEditor().getEditorComponent()).addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					// Typed letters are upper-cased before the editor inserts them.
					e.setKeyChar(toUpperCase(e.getKeyChar()));
					super.keyTyped(e);
				}
				public void keyPressed(KeyEvent e) {
					if (jComboPort.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboPort.getEditor().getEditorComponent().addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboPort;
	}

	
	private JTextField getJTextPort() {
		if (jTextPort == null) {
			jTextPort = new JTextField();
			XIVLayout.setComponentSize(jTextPort, XIVLayout.dialogField);
			
			((AbstractDocument) jTextPort.getDocument()).setDocumentFilter(
					VALID_LENGTH_DOC_FILTER);
			
			jTextPort.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					// The opposite of the FC combo: typed letters are lower-cased before
					// insertion.
					e.setKeyChar(toLowerCase(e.getKeyChar()));
					super.keyTyped(e);
				}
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
	
	@Override
	protected JComponent getFirstFocusedComponent() {
		return jTextPort;
	}

	private void handleHotKeys(int key) {
		if (key == KeyEvent.VK_ENTER) {
			// Enter acts on whichever button is selected, and does nothing if neither is; the Add
			// path still goes through checkValidity first.
			if (getJButtonCreate().isSelected()) {
			    	if (checkValidity()) doAdd();
			} else if (getJButtonCancel().isSelected()) {
				doClose();
			}
		} else if (key == KeyEvent.VK_ESCAPE) {
			doClose();
		}
	}

}
