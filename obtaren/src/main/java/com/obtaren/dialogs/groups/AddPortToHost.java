/*
 * Dialog for adding one port, FC or iSCSI, to the host whose name it is given; the host name is
 * shown read-only. Building the content panel creates every input, and fcMode then shows either
 * the editable WWPN combo, filled from a system command, or the iSCSI text field. The type combo
 * keeps portType in step and switches between the two inputs. Add, or Enter while Create is
 * selected, runs checkValidity and then doAdd, and the dialog closes only if
 * GroupsOperations.addPortToHost reports success. Escape closes it from most inputs.
 */
package com.obtaren.dialogs.groups;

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
import com.obtaren.common.util.ViewUtils;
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

import org.apache.log4j.Logger;

public class AddPortToHost extends XIVDialogFrame {
	
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(AddPortToHost.class);
	private JPanel jPanelAllCC = null;
	private ButtonsBar jPanelButtons = null;
	private JButton jButtonCreate = null;
	private JButton jButtonCancel = null;
	private String hostName;
	/**
	 * Holds one of Constants.HOST_TYPES_INT: index 0 is handled as FC and index 1 as iSCSI by
	 * checkValidity and doAdd; the type combo listener updates it.
	 */
	private int portType;
	private JLabel jLabelHost = null;
	private JTextField jTextHost = null;
	private JLabel jLabelType = null;
	private JComboBox jComboType = null;
	private JComboBox jComboPort = null;
	private JLabel jLabelPort = null;
	private JTextField jTextPort = null;
	
	/**
	 * Shared by both buttons so that Escape closes the dialog while either button has focus.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				doClose(); // Close frame on ESC
			}
		}
	};
	
	/**
	 * hostName must be set before initialize, because getJTextHost copies it into the read-only
	 * field while the panel is built.
	 */
	public AddPortToHost(String hostName) {
		super("Add Port", 3);
		this.hostName = hostName;
		initialize();
	}
	
	private void initialize() {
		// The panel has to exist first: fcMode dereferences jTextPort, jComboPort and jLabelPort,
		// which are only created inside getJPanelAllCC.
		setContentPane(getJPanelAllCC());
		portType = Constants.HOST_TYPES_INT[0];
		fcMode(true);
		configureHotKeys();
	}
	
	
	private void configureHotKeys(){
		@SuppressWarnings("unused")
		XIVKeyAction kaEnter = new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, this.getContentPanel()) {
			private static final long serialVersionUID = 11L;
			public void actionPerformed(ActionEvent evt) {
				handleHotKeys (KeyEvent.VK_ENTER);
			}
		};
	}
	
	/**
	 * Sets port line according to type of port
	 *
	 */
	private void fcMode(boolean isItFC) {
		// Exactly one port input is visible at a time, and both stay in the panel so switching
		// type needs no relayout.
		jTextPort.setVisible(!isItFC);
		jComboPort.setVisible(isItFC);
		jLabelPort.setText(isItFC ? "Port Name:" : "iSCSI Name");
		jTextPort.requestFocus();
	}
	
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			// Sized for the two buttons added below: Add first, Cancel second.
			jPanelButtons = new ButtonsBar( 2 ) ;
			jPanelButtons.addButton( getJButtonCreate() ) ;
			jPanelButtons.addButton( getJButtonCancel() ) ;
		}
		return jPanelButtons;
	}
	
	
	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel") ;
			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doClose();
				}
			});
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter); // added for quick exit 
		}
		return jButtonCancel;
	}
	
	
	private JButton getJButtonCreate() {
		if (jButtonCreate == null) {
			jButtonCreate = new XIVDialogButton(bfm);
			jButtonCreate.setText("Add") ;
			// Create is made the dialog's default button, so handleHotKeys can act on Enter
			// through its selected state.
			setDefaultButton(jButtonCreate);
			jButtonCreate.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(checkValidity()){
						doAdd();
					}
				}
			});
			jButtonCreate.addKeyListener(keyAdapter); // added for quick exit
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
			// Created with empty text; fcMode fills it in during initialize and on every type
			// change.
			jLabelPort = StorageUtil.getLabel("",XIVLayout.dialogText,true);
			jPanelAllCC.add(jLabelHost, null);
			jPanelAllCC.add(getJTextHost(), null);
			jPanelAllCC.add(jLabelType, null);
			jPanelAllCC.add(getJComboType(), null);
			jPanelAllCC.add(jLabelPort, null);
			jPanelAllCC.add(getJComboPort(), null);
			jPanelAllCC.add(getJTextPort(), null);
		}
		return jPanelAllCC;
	}
	
	/**
	 * Returns true if Host Port data is valid
	 * @return true if Host Port data is valid, false otherwise
	 */
	private boolean checkValidity(){
		
		// Stays null and msg keeps the HOST_TYPE default if portType matches neither branch, so
		// the generic message is shown.
		JComponent invalidField = null;
		//populate with default values
		String msg = XIVProperties.getInstance().getMessageProperty("HOST_TYPE");
		
		/*****************************************
		 * port name validity check
		 *****************************************/
		if(portType == Constants.HOST_TYPES_INT[1]){
			invalidField = jTextPort;
			String port = jTextPort.getText().trim();
			
			if (port.length() == 0){
				msg = XIVProperties.getInstance().getMessageProperty("HOST_ISCSI_NAME_MISSING");
			}else if (port.indexOf(" ") > -1){
				msg = XIVProperties.getInstance().getMessageProperty("HOST_ISCSI_NAME_WITH_SPACE");
			}else if (isUniquePortName(port)){
				return true;
			}else{
				msg = XIVProperties.getInstance().getMessageProperty("HOST_PORT_EXISTS", getHostNameByPort(port));
			}
			
		}else if(portType == Constants.HOST_TYPES_INT[0]){
			//FC mode
			String port  = jComboPort.getSelectedItem() != null ?
			jComboPort.getEditor().getItem().toString().trim().replaceAll(":", "")
			:(String) jComboPort.getEditor().getItem();
			
			invalidField = jComboPort;
			
			if (port.length() == 0){
				msg = XIVProperties.getInstance().getMessageProperty("HOST_PORT_MISSING");
			}else if(port.length() != 16){
				msg = XIVProperties.getInstance().getMessageProperty("HOST_PORT_LENGTH_INVALID", "16");
			}else if(!StorageFunctions.isValidWWPN(port)){
				msg = XIVProperties.getInstance().getMessageProperty("HOST_PORT_INVALID");
			}else if (isUniquePortName(port)){
				return true;
			}else{
				msg = XIVProperties.getInstance().getMessageProperty("HOST_PORT_EXISTS", getHostNameByPort(port));
			}
			
		}
		
		// Reached only on failure: the message is shown and then the offending input is marked.
		MessageDialogs.showMessage(msg, "Add Port", false);
		markInvalidField(invalidField);
		
		return false;
	}
	
	/**
	 * Returns true if given port name is unique, false otherwise
	 * @param port port name to be validated 
	 * @return true if given port name is unique, false otherwise
	 */
	private boolean isUniquePortName(String port){
		Vector portsTable = XIVState.getCurrentSystem().getHostsPorts().getS_objectTable();
		
		// Uniqueness is judged against column 0 of the current system's host port rows.
		return StorageFunctions.checkUniqueIdentifier(portsTable,port,0);
	}
	
	
	
	private String getHostNameByPort(String port){
		Vector portsTable = XIVState.getCurrentSystem().getHostsPorts().getS_objectTable();
		Vector onePort = StorageFunctions.getObjectFromName(portsTable,0,port);
		
		// Column 3 of the matching row supplies the owning host's name for the HOST_PORT_EXISTS
		// message; null if no row matches.
		return onePort == null ? null : onePort.get(3).toString();
		
	}
	
	private void doAdd(){
		String port = "";
		String field = "";
		// Recomputes the port value the same way checkValidity did, so the stored value matches
		// what was validated, and picks the command field prefix for the port type.
		if(portType == Constants.HOST_TYPES_INT[0]){
			//FC mode
			field = "fcaddress=";
			port = jComboPort.getEditor().getItem().toString().trim();
			port = port.replaceAll(":", "");
		}else{
			//iSCSI mode
			field = "iscsi_name=";
			port = jTextPort.getText().trim();
		}
		
		// If this returns false the dialog stays open so the user can correct the input.
		if(
		GroupsOperations.addPortToHost(hostName,port,field, false, this)
		)
		doClose();
	}
	
	private JTextField getJTextHost(){
		if(jTextHost == null){
			jTextHost = new JTextField() {
				
				private static final long serialVersionUID = 11L;
				
				public void paintComponent(Graphics g){
					
					Graphics2D g2d = (Graphics2D) g;
					// Rendering hints are set before super paints so the read-only host text is
					// drawn with them.
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);
				}
			};
			jTextHost.setEditable(false);
			ViewUtils.setDisabledDialogComponentLookAndFeel(jTextHost);
			XIVLayout.setComponentSize(jTextHost,XIVLayout.dialogField);
			jTextHost.setText(hostName);
			jTextHost.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e)
				{
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					{
						doClose(); // Close frame on ESC
					}
				}
			});
			
			jTextHost.addFocusListener( defaultButtonSelectionKeeper);
			
		}
		return jTextHost;
	}
	
	private JComboBox getJComboType(){
		if(jComboType == null){
			jComboType = new XIVComboBox(Constants.HOST_TYPES_GUI);
			XIVLayout.setComponentSize(jComboType,XIVLayout.dialogField);
			jComboType.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The GUI list order must match Constants.HOST_TYPES_INT, since the selected
					// index is used directly to look up the type.
					portType = Constants.HOST_TYPES_INT[jComboType.getSelectedIndex()];
					fcMode(portType == Constants.HOST_TYPES_INT[0]);
				}
			});
			jComboType.addKeyListener(new KeyAdapter(){
				
				@Override
				public void keyPressed(KeyEvent e) {
					
					// While the popup is open, Enter and Escape are left to the popup for choosing
					// or dismissing an item, instead of adding or closing.
					if (jComboType.isPopupVisible())return;// do not care KeyPress in pop up
					handleHotKeys( e.getKeyCode() );
				}
			});
			
			jComboType.addFocusListener( defaultButtonSelectionKeeper);
			
		}
		return jComboType;
	}
	
	private static char toUpperCase(char c){
		// ASCII only: 'a' (97) minus 32 gives 'A' (65); characters outside a to z are returned
		// unchanged.
		int toUper = -32; //'a' to 'A';
		if( c >= 'a' && c <= 'z' ){
			c = (char) (c + toUper);
		}
		return c;
	}
	
	private static char toLowerCase(char c){
		// Mirror of toUpperCase: 'A' (65) plus 32 gives 'a' (97); only A to Z are changed.
		int toLower = 32; //'A' to 'a';
		if( c >= 'A' && c <= 'Z' ){
			c = (char) (c + toLower);
		}
		return c;
	}
	
	private JComboBox getJComboPort(){
		
		if(jComboPort == null){
			
			// The command result is cast to a Vector and sorted in place, so its elements must be
			// mutually Comparable for Collections.sort.
			Vector wwpnList = (Vector)AdministratorCmd.getInstance().launchGetDataAsTableCommand(XIVState.getCurrentSystem(), "interface_node_status_get ");
			Collections.sort(wwpnList);
			jComboPort = new XIVComboBox(wwpnList);
			XIVLayout.setComponentSize(jComboPort,XIVLayout.dialogField);
			
			// Editable so that a WWPN not offered by the list can be typed by hand.
			jComboPort.setEditable(true);
			jComboPort.getEditor().getEditorComponent().addKeyListener(new KeyAdapter(){
				
				@Override
				public void keyTyped(KeyEvent e) {
					// The typed character is replaced before default handling, so typed WWPN
					// letters are inserted as upper case.
					e.setKeyChar(AddPortToHost.toUpperCase(e.getKeyChar()));
					super.keyTyped(e);
				}				
				
				// Add support Enter/Esc
				@Override
				public void keyPressed(KeyEvent e) {
					
					if (jComboPort.isPopupVisible())return;// do not care KeyPress in pop up
					handleHotKeys( e.getKeyCode() );
				}
				
			});
			jComboPort.getEditor().getEditorComponent().addFocusListener( defaultButtonSelectionKeeper);
			
			
		}
		return jComboPort;
	}
	
	private JTextField getJTextPort(){
		if(jTextPort == null){
			jTextPort = new JTextField();
			XIVLayout.setComponentSize(jTextPort,XIVLayout.dialogField);
			jTextPort.addKeyListener(new KeyAdapter(){
				
				@Override
				public void keyTyped(KeyEvent e) {
					// Typed iSCSI names are forced to lower case the same way FC input is forced
					// to upper case.
					e.setKeyChar(AddPortToHost.toLowerCase(e.getKeyChar()));
					super.keyTyped(e);
				}
				
				// Added for quick exit
				@Override
				public void keyPressed(KeyEvent e) {
					
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					{
						doClose(); // Close frame on ESC
					}
				}
			});
			
			jTextPort.addFocusListener( defaultButtonSelectionKeeper);
			
			
		}
		return jTextPort;
	}
	
	
	@Override
	protected JComponent getFirstFocusedComponent() {
		// Returns the iSCSI text field whatever the current type.
		return jTextPort;
	}
	
	private void handleHotKeys( int key ){
		
		// Enter acts only when the Create or Cancel button reports itself selected; otherwise the
		// key is ignored here.
		if( key == KeyEvent.VK_ENTER ) {
			
			if( getJButtonCreate().isSelected() ){
				
				if( checkValidity() )doAdd();
				
			}else if( getJButtonCancel().isSelected() )
			{
				doClose();
			}
		}else if (key == KeyEvent.VK_ESCAPE)
		{
			doClose(); // Close frame on ESC
		}
	}
}
