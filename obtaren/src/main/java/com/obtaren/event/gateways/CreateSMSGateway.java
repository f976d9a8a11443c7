/*
 * Shows a dialog that defines a new SMS gateway or updates an existing one, collecting a name,
 * recipient email, subject, body and optional SMTP gateways. A null name at construction selects
 * define mode, and a non-null one selects update mode, which changes the title, the button text
 * and the command verb and makes the name read-only. Building the content panel during
 * construction creates every input field through its lazy getter, so the validation and command
 * code can read them directly. On Define/Update, checkValidity stops at the first bad field;
 * otherwise doCreate builds a command string, runs it through StorageFunctions.runSetCommand and
 * closes the dialog on success.
 */
package com.obtaren.event.gateways;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVSelectField;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.windows.XIVPortal;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class CreateSMSGateway extends  XIVDialogFrame {

	private static final long 	serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(CreateSMSGateway.class);
	
	private JPanel 		jPanelAllCC = null;
	private ButtonsBar  jPanelButtons = null;
	private JButton 	jButtonCreate 	= null;
	private JButton 	jButtonCancel 	= null;
	private JLabel 		jLabelGatewayName = null;
    private JTextField 	jTextGatewayName = null;
	private JLabel 		jLabelGatewayEmailAddress = null;
    private JTextField 	jTextGatewayEmailAddress = null;
	private JLabel 		jLabelGatewayEmailSubject = null;;
    private JTextField 	jTextGatewayEmailSubject = null;;
	private JLabel 		jLabelGatewayEmailBody = null;
    private JScrollPane jGatewayEmailBodyScrollPane = null;
    private JTextArea 	jTextGatewayEmailBody = null;
	private JLabel 		jLabelSMTPGatewaysTitle = null;;
    private XIVSelectField jSelectGateways = null;
    /**
     * Initial values supplied by the caller; gatewayName also serves as the mode flag, null
     * meaning define and non-null meaning update.
     */
    private String gatewayName;
    private String gatewayEmail;
    private String gatewaySubject;
    private String gatewayBody;
    private String gatewayGateways;

    /**
     * Shared Escape handler attached to both buttons and to the input fields, so Escape closes the
     * dialog from any of them.
     */
    private KeyAdapter keyAdapter = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			if(e.getKeyCode()==KeyEvent.VK_ESCAPE){
				doClose();
			}
		}
	};    
	
	public CreateSMSGateway() {
		// Opens the dialog in define mode with every field empty.
		this(null, null, null, null, null);
	}

	public CreateSMSGateway(String name, String email, String subject, String body, String gateways) {
		// A null name selects the "Define" title; the values are stored before initialize() so the
		// lazy getters can prefill the fields from them.
		super(name == null ? "Define SMS Gateway" : "Update SMS Gateway", 7);
		gatewayName = name;
		gatewayEmail = email;
		gatewaySubject = subject;
		gatewayBody = body;
		gatewayGateways = gateways;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Building the panel here creates all text fields, which checkValidity, doCreate and
		// getFirstFocusedComponent later use without null checks.
		this.setContentPane(getJPanelAllCC());
		configureHotKeys();
}

	private void configureHotKeys (){
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, this.getContentPanel()) {
			private static final long serialVersionUID = 11L;
			@Override
			public void actionPerformed(ActionEvent e) {
				// Enter acts on whichever button reports itself selected: Cancel closes, and
				// Create runs the same validate-then-create path as a click; with neither
				// selected, nothing happens.
				if (jButtonCancel.isSelected()) doClose();
				else if (jButtonCreate.isSelected()) if (checkValidity()) doCreate();
			}
		}; 
	}
	
	protected ButtonsBar getJPanelButtons(){
		if (jPanelButtons == null) {
			// Create is added before Cancel, so it is the first button in the bar.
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
			jButtonCancel.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					doClose();
				}
			});	
			jButtonCancel.addKeyListener(keyAdapter);
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
		}
		return jButtonCancel;
	}

	private JButton getJButtonCreate() {
		if (jButtonCreate == null) {
			jButtonCreate = new XIVDialogButton(bfm);
			// The label follows the mode, "Define" when no name was given and "Update" otherwise.
			jButtonCreate.setText(gatewayName == null ? "Define" : "Update");	
			setDefaultButton(jButtonCreate);
			jButtonCreate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Creation runs only when every field passes validation; a failure leaves the
					// dialog open with the bad field marked.
					if (checkValidity())
						doCreate();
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
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);
			// All labels are created here instead of in getters, so they exist only once this
			// panel has been built.
			jLabelGatewayName = StorageUtil.getLabel("Gateway Name:", XIVLayout.dialogText, true);
			jLabelGatewayEmailAddress =  StorageUtil.getLabel("Recipient Email:", XIVLayout.dialogText, true);
			jLabelGatewayEmailSubject =  StorageUtil.getLabel("Subject:", XIVLayout.dialogText, true);
			jLabelGatewayEmailBody =  StorageUtil.getLabel("Body:", XIVLayout.dialogText, true);
			XIVLayout.setComponentSize(jLabelGatewayEmailBody, XIVLayout.dialogAreaText);
			jLabelGatewayEmailBody.setVerticalAlignment(JLabel.TOP);
			jLabelSMTPGatewaysTitle =  StorageUtil.getLabel("SMTP Gateways", XIVLayout.dialogText, true);
			jPanelAllCC.add(jLabelGatewayName, null);
			jPanelAllCC.add(getJTextGatewayName(), null);
			jPanelAllCC.add(jLabelGatewayEmailAddress, null);
			jPanelAllCC.add(getJTextGatewayEmailAddress(), null);
			jPanelAllCC.add(jLabelGatewayEmailSubject, null);
			jPanelAllCC.add(getJTextGatewayEmailSubject(), null);
			jPanelAllCC.add(jLabelGatewayEmailBody, null);
			jPanelAllCC.add(getJGatewayEmailBodyScrollPane(), null);
			jPanelAllCC.add(jLabelSMTPGatewaysTitle, null);
			jPanelAllCC.add(getJSelectGateways(), null);
		}
		return jPanelAllCC;
	}
	
	private boolean checkValidity(){
		JComponent invalidField = null;
		String msg;
		// The four name checks run only in define mode, because in update mode the name is fixed
		// and read-only.
		if (gatewayName == null && StorageFunctions.isNameTooLong(jTextGatewayName.getText().trim())){
			// The limit of 63 in the message matches the typing limit in getJTextGatewayName,
			// which blocks input once the text already has more than 62 characters.
			msg = XIVProperties.getInstance().getMessageProperty("GATEWAY_NAME_TOO_LONG", "63");
			invalidField = jTextGatewayName;			
		}
		else if (gatewayName == null && Util.isEmpty(jTextGatewayName.getText().trim())){
			msg = XIVProperties.getInstance().getMessageProperty("GATEWAY_NAME_EMPTY");
			invalidField = jTextGatewayName;
		}
		else if (gatewayName == null && !StorageFunctions.isValidName(jTextGatewayName.getText().trim())){
			msg = XIVProperties.getInstance().getMessageProperty("GATEWAY_NAME_INVALID");
			invalidField = jTextGatewayName;
		}
		else if (gatewayName == null && !StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.SMS_GATEWAY, jTextGatewayName.getText().trim())){
			msg = XIVProperties.getInstance().getMessageProperty("GATEWAY_NAME_EXIST");
			invalidField = jTextGatewayName;
		}
		else if (!StorageFunctions.isValidSMSEmail(jTextGatewayEmailAddress.getText())){
			msg = XIVProperties.getInstance().getMessageProperty("USER_EMAIL_INVALID", jTextGatewayEmailAddress.getText());
			invalidField = jTextGatewayEmailAddress;
		}
		else if (!StorageFunctions.isValidXMLContent(jTextGatewayEmailSubject.getText().trim())){
			msg = XIVProperties.getInstance().getMessageProperty("GATEWAY_EMAIL_SUBJECT_INVALID");
			invalidField = jTextGatewayEmailSubject;
		}
		else if (!StorageFunctions.isValidXMLContent(jTextGatewayEmailBody.getText().trim())){
			msg = XIVProperties.getInstance().getMessageProperty("GATEWAY_EMAIL_BODY_INVALID");
			invalidField = jTextGatewayEmailBody;
		}
		else if (Util.isEmpty(jTextGatewayEmailSubject.getText().trim())){
			msg = XIVProperties.getInstance().getMessageProperty("GATEWAY_EMAIL_SUBJECT_EMPTY");
			invalidField = jTextGatewayEmailSubject;
		}
		else if (Util.isEmpty(jTextGatewayEmailBody.getText().trim())){
			msg = XIVProperties.getInstance().getMessageProperty("GATEWAY_EMAIL_BODY_EMPTY");
			invalidField = jTextGatewayEmailBody;
		}
		else
			return true;
		
		// The first failing check alone is reported; the title repeats the mode so the message
		// matches the dialog.
		MessageDialogs.showMessage(msg, 
							gatewayName == null ? "Define SMS Gateway" : "Update SMS Gateway",
							false);
		markInvalidField(invalidField);
		return false;
	}
	
	private void doCreate(){
		log.debug("Going to " + (gatewayName == null? "create": "update") + " SMS Gateway " + jTextGatewayName.getText().trim() + 
				" with address " + jTextGatewayEmailAddress.getText());
		
		// For example, defining gateway gw1 with address a@b gives "smsgw_define smsgw=…
		// email_address=a@b subject_line=… email_body=…", where the name, subject and body go
		// through StorageUtil.addQuoteToName. The name is trimmed here but the subject and body
		// are not, although validation checked their trimmed forms.
		String fullCommand = (gatewayName == null ? "smsgw_define " : "smsgw_update ")+
						"smsgw=" +StorageUtil.addQuoteToName(jTextGatewayName.getText().trim())+" "+
						"email_address="+jTextGatewayEmailAddress.getText()+" "+
						"subject_line=" +StorageUtil.addQuoteToName(jTextGatewayEmailSubject.getText())+" "+  
						"email_body=" +StorageUtil.addQuoteToName(jTextGatewayEmailBody.getText());
		
		// The smtpgw argument is added only when the selector has text, so an empty selector
		// leaves it out of the command.
		if (!Util.isEmpty(jSelectGateways.getText())){
			String smtpGateways = jSelectGateways.getText();		
			fullCommand += " smtpgw=" + StorageUtil.addQuoteToName(smtpGateways);
		}
		
		// The dialog closes only when runSetCommand reports success, so after a failure the user
		// can correct the input and retry.
		if (StorageFunctions.runSetCommand(this, "smsgw_define ", 
				fullCommand,
				"OPERATION_FAILED", "Failed", false))
			this.doClose();
	}
	
	private JTextField getJTextGatewayName() {
		if (jTextGatewayName == null) {	
			if (gatewayName == null)
				jTextGatewayName = new JTextField();
			else {
				// In update mode the name field is read-only and shows the existing name, painted
				// with the XIVImages.aAliasT rendering hints and the disabled dialog look.
				jTextGatewayName = new JTextField(){
					private static final long serialVersionUID = 11L;
					@Override
					public void paintComponent(Graphics g) {
						Graphics2D g2d = (Graphics2D) g;
						g2d.setRenderingHints(XIVImages.aAliasT);
						super.paintComponent(g);
					}
				};				
				jTextGatewayName.setEditable(false);
				ViewUtils.setDisabledDialogComponentLookAndFeel(jTextGatewayName);
				jTextGatewayName.setText(gatewayName);				
			}
			XIVLayout.setComponentSize(jTextGatewayName, XIVLayout.dialogField);	
			jTextGatewayName.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					int currSize = jTextGatewayName.getText().length();
					// At more than 62 characters, meaning 63 already typed, visible characters are
					// consumed while other keys still pass. For example, a 63-character name
					// rejects the letter "a" but still accepts Backspace.
					if (currSize > 62) {
						if (StorageUtil.isKeyCharVisible(e.getKeyChar())) {					
								e.consume();
			            }
					}
				}
				public void keyPressed(KeyEvent e) {
					// Delegates to the shared handler so Escape still closes the dialog from this
					// field.
					keyAdapter.keyPressed(e);
				}
			});
			jTextGatewayName.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextGatewayName;
	}

	private JTextField getJTextGatewayEmailAddress() {
		if (jTextGatewayEmailAddress == null) {
			jTextGatewayEmailAddress = new JTextField();
			XIVLayout.setComponentSize(jTextGatewayEmailAddress, XIVLayout.dialogField);
			// Prefilled only when the caller supplied a value; otherwise the field starts empty.
			if (gatewayEmail != null)
				jTextGatewayEmailAddress.setText(gatewayEmail);
			jTextGatewayEmailAddress.addKeyListener(keyAdapter);
			jTextGatewayEmailAddress.addFocusListener(defaultButtonSelectionKeeper);			
		}
		return jTextGatewayEmailAddress;
	}
	
	private JTextField getJTextGatewayEmailSubject() {
		if (jTextGatewayEmailSubject == null) {
			jTextGatewayEmailSubject = new JTextField();
			XIVLayout.setComponentSize(jTextGatewayEmailSubject, XIVLayout.dialogField);
			if (gatewaySubject != null)
				jTextGatewayEmailSubject.setText(gatewaySubject);
			jTextGatewayEmailSubject.addKeyListener(keyAdapter);
			jTextGatewayEmailSubject.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextGatewayEmailSubject;
	}

	/**
	 * This method initializes jGatewayEmailBodyScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJGatewayEmailBodyScrollPane() {
		if (jGatewayEmailBodyScrollPane == null) {	
			jGatewayEmailBodyScrollPane = new JScrollPane();
			XIVLayout.setComponentSize(jGatewayEmailBodyScrollPane, XIVLayout.dialogAreaField);
			// The body area sits in a scroll pane so that long bodies scroll inside the fixed area
			// size.
			jGatewayEmailBodyScrollPane.setViewportView(getJTextGatewayEmailBody());
		}
		return jGatewayEmailBodyScrollPane;
	}

	/**
	 * This method initializes jTextGatewayEmailBody	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextGatewayEmailBody() {
		if (jTextGatewayEmailBody == null) {	
			jTextGatewayEmailBody = new JTextArea();
			jTextGatewayEmailBody.setText("");
			// Word wrapping keeps long lines within the fixed width, so only vertical scrolling is
			// needed.
			jTextGatewayEmailBody.setLineWrap(true);
			jTextGatewayEmailBody.setWrapStyleWord(true);
			if (gatewayBody != null)
				jTextGatewayEmailBody.setText(gatewayBody);	
			jTextGatewayEmailBody.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
                    // A text area would insert a tab character, so Tab is intercepted to move
                    // focus instead: Shift+Tab goes back to the subject and Tab goes forward to
                    // the gateway selector. Consuming the event keeps the tab out of the text.
                    if (e.getKeyCode() == KeyEvent.VK_TAB){
                    	if (e.isShiftDown())
                    		getJTextGatewayEmailSubject().requestFocus();
                    	else
                    		getJSelectGateways().requestFocus();
                    	e.consume();
                    	return;
                    }
                    else
                    	keyAdapter.keyPressed(e);
				}
			});
			jTextGatewayEmailBody.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextGatewayEmailBody;
	}
	
	private void selectGateways() {
	    // The selection dialog is seeded with the current selector text, and its getNewSelected
	    // result replaces that text after setVisible returns.
	    SelectGateways newSelectGatewaysDialog = new SelectGateways(1, jSelectGateways.getText());
	    newSelectGatewaysDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
	    newSelectGatewaysDialog.setVisible(true);
	    jSelectGateways.setText(newSelectGatewaysDialog.getNewSelected());
	}
    
	/**
	 * This method initializes jSelectGateways	
	 * 	
	 * @return com.obtaren.common.XIVComponents.Dialog.XIVSelectField	
	 */    
	private XIVSelectField getJSelectGateways() {
		if (jSelectGateways == null) {
			// The selector is created with this dialog as its owner and the label "All"; its
			// action codes arrive through performAction.
			jSelectGateways = new XIVSelectField(this, "All");
			XIVLayout.setComponentSize(jSelectGateways, XIVLayout.dialogField);
			if (gatewayGateways != null)
				jSelectGateways.setText(gatewayGateways);
			// The selector takes three listeners of each kind; the same Escape handler and focus
			// keeper are passed to all three slots.
			jSelectGateways.addKeyListener(keyAdapter, keyAdapter, keyAdapter);
			jSelectGateways.addFocusListener(defaultButtonSelectionKeeper, defaultButtonSelectionKeeper, defaultButtonSelectionKeeper);
		}
		return jSelectGateways;
	}
	
	@Override
	protected JComponent getFirstFocusedComponent() {
		// In update mode the name cannot be edited, so focus starts on the email field instead.
		return gatewayName == null ? jTextGatewayName : jTextGatewayEmailAddress; 
	};
	
	public void performAction(int action) {
		// Action 0 opens the gateway selection dialog and action 1 sets the selector to "all"; any
		// other code is only logged as an error.
		switch(action){
			case 0:
				selectGateways();
			break;
			case 1:
				jSelectGateways.setText("all");
			break;
			default:
				// We assume that it should not occur.
				log.error("Invalid action " + action);
		}
	}
}
