/*
 * Provides the modal dialog that defines a new SMTP gateway or updates an existing one; a null
 * name passed to the constructor selects define mode, and any other name selects update mode.
 * Construction builds the form lazily through the getters, then wires the Enter and Esc hot keys.
 * Create (via button or Enter) first runs checkValidity, and only on success calls doCreate, which
 * builds an smtpgw_define or smtpgw_update command and closes the dialog only if that command
 * succeeds. In update mode the name field is read-only, so only the address and sender email can
 * change.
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
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.IpOrDnsJTextField;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.XIVState;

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
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.log4j.Logger;

/**
 * This is a dialog for Adding and Editing new SMTP Gateway<br>
 * The dialog has validations and confirmation for the information that the user
 * as inserted <br>
 * In case of Update, User can change only the address and the sender email <br>
 */
public class CreateSMTPGateway extends XIVDialogFrame
{
	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(CreateSMTPGateway.class);
	private JPanel jPanelAllCC = null; 
	
	private ButtonsBar jPanelButtons = null;
    private JButton jButtonCreate = null;
    private JButton jButtonCancel = null;
    private JLabel jLabelGatewayName = null;
    private JTextField jTextGatewayName = null;
    private JLabel jLabelGatewayAddress = null;
    private JTextField jTextGatewayAddress = null;    
    private JLabel jLabelGatewayFromAddress = null;
    private JTextField jTextGatewayFromAddress = null;
	
    /**
     * Constructor values kept for the form; gatewayName also acts as the mode flag, with null
     * meaning define and non-null meaning update, and is checked by the title, button text,
     * validation, command verb and first focus.
     */
    private String gatewayName;
    private String gatewayAddress;
    private String gatewayFromAddress;

	public CreateSMTPGateway()
	{
		//Constructor for adding new Gateway
		this(null, null, null);
	}

	public CreateSMTPGateway(String name, String address, String fromAddress)
	{
		// The title is chosen from the same null test that selects the mode.
		super((name==null ? "Define SMTP Gateway" : "Update SMTP Gateway"), 3);
		this.gatewayName = name;
		this.gatewayAddress = address;
		this.gatewayFromAddress = fromAddress;

		// Runs after the fields are assigned because the lazy getters read them to choose
		// editability and prefilled text.
		initialize();	
	}

	private void initialize()
	{
		this.setContentPane(getJPanelAllCC());
        configureHotKeys();
	}
	
    private void configureHotKeys()
    {
        // Dialog hot keys
        new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel())	{
			private static final long serialVersionUID = 11L;

			// Enter acts on whichever dialog button is currently selected, so it closes on Cancel
			// and validates then creates on Create; with neither selected it does nothing.
			@Override public void actionPerformed(ActionEvent evt)
			{
				if (jButtonCancel.isSelected())
					doClose();
				else if (jButtonCreate.isSelected())
				{
					if (checkValidity())
						doCreate();
				}
			}
		};
		
		// Esc always closes the dialog without validating or sending anything.
		new XIVKeyAction("Esc", KeyEvent.VK_ESCAPE, 0, true, getContentPanel()) {
			private static final long serialVersionUID = 11L;

			@Override public void actionPerformed(ActionEvent evt)
			{
				doClose();
			}
		};
    }

	@Override
	protected ButtonsBar getJPanelButtons()
	{
		if (jPanelButtons == null)
		{
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonCreate());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

	private JButton getJButtonCancel()
	{
		if (jButtonCancel == null)
		{
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new ActionListener() {
				@Override public void actionPerformed(ActionEvent e) {
					doClose();
				}
			});
			
		 jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
		}
		return jButtonCancel;
	}

	private JButton getJButtonCreate()
	{
		if (jButtonCreate == null)
		{
			jButtonCreate = new XIVDialogButton(bfm);
			// Same mode test as the title: "Define" when there is no existing name, "Update"
			// otherwise.
			jButtonCreate.setText(gatewayName == null ? "Define" : "Update");
			setDefaultButton(jButtonCreate);
			jButtonCreate.addActionListener(new ActionListener()
			{
				@Override public void actionPerformed(ActionEvent e)
				{
					if (checkValidity())
						doCreate();
				}
			});
		}
		return jButtonCreate;
	}

    @Override protected JPanel getJPanelAllCC()
    {
    	if (jPanelAllCC == null)
    	{
			// Labels and fields are added in label/field pairs in display order, and the layout
			// from getContentLayout places them in that sequence, so reordering these adds
			// rearranges the form.
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);

			jLabelGatewayName = StorageUtil.getLabel("Gateway Name:", XIVLayout.dialogText, true);
			jLabelGatewayAddress = StorageUtil.getLabel("Gateway Address:", XIVLayout.dialogText, true);
			jLabelGatewayFromAddress = StorageUtil.getLabel("Sender Email:", XIVLayout.dialogText, true);

			jPanelAllCC.add(jLabelGatewayName, null);
			jPanelAllCC.add(getJTextGatewayName(), null);
			jPanelAllCC.add(jLabelGatewayAddress, null);
			jPanelAllCC.add(getJTextGatewayAddress(), null);
			jPanelAllCC.add(jLabelGatewayFromAddress, null);
			jPanelAllCC.add(getJTextGatewayFromAddress(), null);
    	}
    	return jPanelAllCC;				
    }
    
    /**
     * Runs the checks in a fixed order and stops at the first failure, shows its message under the
     * dialog title for the current mode, marks that field, and returns false; true means every
     * check passed.
     */
    private boolean checkValidity()
    {
    	log.debug("Test: email_from: <<<"+jTextGatewayFromAddress.getText()+">>>");
    	String msg;
    	JComponent invalidField = null;
		// The four name checks run only in define mode, since an existing name is read-only and is
		// not validated again: first length, then empty, then character rules, then uniqueness
		// among SMTP gateways.
		if (gatewayName==null && StorageFunctions.isNameTooLong(jTextGatewayName.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("GATEWAY_NAME_TOO_LONG", "63");
			invalidField = jTextGatewayName;
		}
		else if (gatewayName==null && Util.isEmpty(jTextGatewayName.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("GATEWAY_NAME_EMPTY");
			invalidField = jTextGatewayName;
		}
		else if (gatewayName==null && !StorageFunctions.isValidName(jTextGatewayName.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("GATEWAY_NAME_INVALID");
			invalidField = jTextGatewayName;
		}
		else if (gatewayName==null && !StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.SMTP_GATEWAY, jTextGatewayName.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("GATEWAY_NAME_EXIST");
			invalidField = jTextGatewayName;
		}
		else if (!StorageFunctions.isValidIP(jTextGatewayAddress.getText()) && !StorageFunctions.isValidDNS(jTextGatewayAddress.getText()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("GATEWAY_ADDRESS_INVALID", jTextGatewayAddress.getText());
			invalidField = jTextGatewayAddress;
		}
		else if (!StorageFunctions.isValidEmail(jTextGatewayFromAddress.getText()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("USER_EMAIL_INVALID", jTextGatewayFromAddress.getText());
			invalidField = jTextGatewayFromAddress;
		}
		else
		{
			return true;
		}
		MessageDialogs.showMessage(msg, (gatewayName == null ? "Define SMTP Gateway" : "Update SMTP Gateway"), false);
		markInvalidField(invalidField);
		return false;
	}

	private void doCreate()
	{
		log.debug("Going to "+(gatewayName==null ? "create" : "update")+" SMTP Gateway "+jTextGatewayName.getText().trim()+" with address "+jTextGatewayAddress.getText());		
		
		String fullCommand = (gatewayName==null ? "smtpgw_define " : "smtpgw_update ") 
				+ "smtpgw=" + StorageUtil.addQuoteToName(jTextGatewayName.getText().trim()) + " " +
						"address=" + jTextGatewayAddress.getText();
		// The from_address parameter is appended only when the sender field is not empty.
		if (!Util.isEmpty(jTextGatewayFromAddress.getText()))
			fullCommand += " from_address=" + jTextGatewayFromAddress.getText();

		// On failure the dialog stays open with the entered values so the user can correct them
		// and retry.
		if (StorageFunctions.runSetCommand(this, "smtpgw_define ", fullCommand, "OPERATION_FAILED", "Failed", false))
			doClose();
	}

	private JTextField getJTextGatewayName()
	{
		if (jTextGatewayName == null)
		{
			if (gatewayName==null)
				jTextGatewayName = new JTextField();
			else
			{
				// In update mode the name is shown in a read-only field that sets anti-aliasing
				// hints before the default painting.
				jTextGatewayName = new JTextField()
				{
					private static final long serialVersionUID = 11L;
					@Override public void paintComponent(Graphics g)
					{
						Graphics2D g2d = (Graphics2D)g;
		    			g2d.setRenderingHints(XIVImages.aAliasT); 
						super.paintComponent(g);
					}
				};
				jTextGatewayName.setEditable(false);
				ViewUtils.setDisabledDialogComponentLookAndFeel(jTextGatewayName);
				jTextGatewayName.setText(gatewayName);
			}
			XIVLayout.setComponentSize(jTextGatewayName, XIVLayout.dialogField);
			jTextGatewayName.addKeyListener(new KeyAdapter()
			{
				@Override public void keyTyped(KeyEvent e)
				{
					// Once the text already holds 63 or more characters, further visible
					// keystrokes are consumed, which caps typing at 63 characters; control keys
					// such as Backspace still pass.
					if ((jTextGatewayName.getText()).length() > 62)
						if (StorageUtil.isKeyCharVisible(e.getKeyChar()))
							e.consume();
				}
			});	
			jTextGatewayName.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextGatewayName;
	}
	
	private JTextField getJTextGatewayAddress()
	{
		if (jTextGatewayAddress == null)
		{
			jTextGatewayAddress = new IpOrDnsJTextField();
			XIVLayout.setComponentSize(jTextGatewayAddress, XIVLayout.dialogField);
			if (gatewayAddress != null)
				jTextGatewayAddress.setText(gatewayAddress);
			jTextGatewayAddress.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextGatewayAddress;
	}
	
	private JTextField getJTextGatewayFromAddress()
	{
		if (jTextGatewayFromAddress == null)
		{
			jTextGatewayFromAddress = new JTextField();
			XIVLayout.setComponentSize(jTextGatewayFromAddress, XIVLayout.dialogField);
			if (gatewayFromAddress != null)
			{
				jTextGatewayFromAddress.setText(gatewayFromAddress);
			}
			else if (gatewayName == null)
			{
				jTextGatewayFromAddress.setText(XIVState.getCurrentSystem().getSystemSender());
			}
			// Sets the initial color for the prefilled text, since the caret listener below reacts
			// only to later edits.
			StorageUtil.setTextForegroundBasedOnValue(jTextGatewayFromAddress, XIVState.getCurrentSystem().getSystemSender());
			
			// Update the color of the field depending on whether the value is the system sender
			jTextGatewayFromAddress.addCaretListener(new CaretListener()
			{
				@Override public void caretUpdate(CaretEvent e)
				{
					StorageUtil.setTextForegroundBasedOnValue(jTextGatewayFromAddress, XIVState.getCurrentSystem().getSystemSender());
				}	
			});
			jTextGatewayFromAddress.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextGatewayFromAddress;
	}	

	@Override
	protected JComponent getFirstFocusedComponent()
	{
		// In update mode the name field cannot be edited, so focus starts on the address field.
		return (gatewayName==null ? jTextGatewayName : jTextGatewayAddress);
	}
}
