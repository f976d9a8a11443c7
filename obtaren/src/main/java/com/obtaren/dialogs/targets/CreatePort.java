/*
 * Collects one port address for a target, either an FC WWPN or an IP address depending on the
 * protocol, validates it and runs the port-creation command against the given system. The
 * constructor builds the content panel, which creates the address field, and then binds the Enter
 * and Escape keys. Validation and creation read that field directly, so they rely on the panel
 * having been built first. The Add button and Enter both go through checkValidity and then
 * doCreate, which on success stores the typed text in address and closes. Callers read
 * getPortAddress afterwards, and it stays empty when nothing was created.
 */
package com.obtaren.dialogs.targets;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.util.GenericFilter;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.XIVDocFilter;
import com.obtaren.state.SystemState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import org.apache.log4j.Logger;

/**
 * Add port to target Dialog
 */
public class CreatePort
    extends XIVDialogFrame
{
    private static final long serialVersionUID = 11L;

    private static final Logger log = Logger.getLogger( CreatePort.class );

    
    private JPanel              jPanelAllCC     = null;     // ButtonContentComponent
    private ButtonsBar          jPanelButtons   = null;     // Buttons Panel    
    
    private JButton             jButtonAdd      = null;     //  Add button
    private JButton             jButtonCancel   = null;     //  Cancel button  
	
	private JLabel jLabelAddress = null;
	private JTextField jTextAddress = null;
	
	private JLabel jLabelInterfaceName = null;
	private JLabel jLabelInterfaceValue = null;
	private JLabel jLabelTargetName = null;
	private JLabel jLabelTargetValue = null;
	private String targetName;
	/**
	 * May be null; a null value drops the port set row from the panel and makes the constructor
	 * pass 2 rather than 3 to the superclass.
	 */
	private String interfaceName;
	
	/**
	 * Drives every FC or non-FC choice in the dialog: the label text, case folding while typing,
	 * which validator runs, and whether the command uses fcaddress or ipaddress.
	 */
	private String protocol;
	
	/**
	 * Set only after the create command succeeds; it remains the empty string after Cancel, Escape
	 * or a failed command, and that is what getPortAddress then returns.
	 */
	private String address = "";
	private SystemState currentSystem;
	
    /**
     * Constructor
     */
    public CreatePort( String targetName, String interfaceName, String protocol, SystemState currentSystem )
    {
        // The second argument matches the number of label/value rows that getJPanelAllCC adds:
        // address and target always, plus the port set row only when interfaceName is non-null,
        // giving 2 or 3.
        super( "Add Port", ( interfaceName == null ) ? 2 : 3 );
        this.targetName = targetName;
        this.interfaceName = interfaceName;
        this.protocol = protocol;
        this.currentSystem = currentSystem;
        // Must run after the fields above are assigned, because building the panel reads protocol,
        // interfaceName and targetName.
        initialize();
    }
    
	/**
	 * This method initializes this
	 */	    
    private void initialize()
    {
        // Building the panel here also creates jTextAddress, which checkValidity, doCreate and
        // getFirstFocusedComponent then use without null checks.
        setContentPane( getJPanelAllCC() );
        configureHotKeys();
    }
    
    /**
     * Configure hot keys
     */
    private void configureHotKeys()
    {
      
        // Action on Enter
        new XIVKeyAction( "Enter", KeyEvent.VK_ENTER, 0, getContentPanel() )
        {            
            private static final long serialVersionUID = 11L;

            public void actionPerformed( ActionEvent evt )
            {
                // If cancel button is selected - close the dialog, otherwise - invoke add if validity check has succeeded 
                if ( jButtonCancel.isSelected() )
                {
                    doClose();
                }
                else if ( jButtonAdd.isSelected() && checkValidity() )
                {
                    doCreate();
                }
            }
        };
        
        // Action on Escape
        new XIVKeyAction( "Esc", KeyEvent.VK_ESCAPE, 0, true, getContentPanel() )
        {            
            private static final long serialVersionUID = 11L;

            public void actionPerformed( ActionEvent evt )
            {
                // Escape closes unconditionally, so address keeps its empty value.
                doClose();
            }
        };

    }
    
	/**
	 * This method initializes jPanelButtons	
	 * @return ButtonsBar	
	 */
	protected ButtonsBar getJPanelButtons()
	{
		// Built once on first request; Add is placed before Cancel.
		if ( jPanelButtons == null )
		{
			jPanelButtons = new ButtonsBar( 2 );			
			jPanelButtons.addButton( getJButtonAdd() );
			jPanelButtons.addButton( getJButtonCancel() );
		}
		return jPanelButtons;
	}
	
    /**
     * This method initializes jButtonCancel
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButtonCancel()
    {
        if ( jButtonCancel == null )
        {
            jButtonCancel = new XIVDialogButton( bfm );
            jButtonCancel.setText( "Cancel" );
            jButtonCancel.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e ) // closes the window
                {
                    doClose();
                }
            } );
            jButtonCancel.addFocusListener( defaultButtonSelectionCleaner );
        }
        return jButtonCancel;
    }

    /**
     * This method initializes jButtonAdd
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButtonAdd()
    {
        if ( jButtonAdd == null )
        {
            jButtonAdd = new XIVDialogButton( bfm );
            jButtonAdd.setText( "Add" );
            setDefaultButton( jButtonAdd );
            jButtonAdd.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    // Validate dialog components and create new port
                    if ( checkValidity() )
                    {
                        doCreate();
                    }
                }
            } );
        }
        return jButtonAdd;
    }
    
    /**
     * This method initializes jPanelAllCC
     * 
     * @return javax.swing.JPanel
     */
    protected JPanel getJPanelAllCC() 
    {
        if ( jPanelAllCC == null ) 
        {
            jPanelAllCC = new JPanel( getContentLayout() );
            jPanelAllCC.setOpaque( false );
            
            // The label text follows the same protocol test that later picks the validator and the
            // command keyword.
            jLabelAddress = StorageUtil.getLabel( TargetProtocols.isFC(protocol) ? "WWPN:" : "IP Address:", 
            		XIVLayout.dialogText, true);
            jLabelInterfaceName = StorageUtil.getLabel( "Port Set Name:", 
            		XIVLayout.dialogText);
            jLabelTargetName = StorageUtil.getLabel( "Target Name:", 
            		XIVLayout.dialogText);
            jLabelInterfaceValue = StorageUtil.getLabel( interfaceName, XIVLayout.dialogField);
            jLabelTargetValue = StorageUtil.getLabel( targetName, XIVLayout.dialogField);
                    
            // Place all atomic components on the JPanelAllCC container
            //------------------------------------------------------------------------------------
            jPanelAllCC.add( jLabelAddress, null );
            jPanelAllCC.add( getJTextAddress(), null  );
            if ( interfaceName != null )
            {
            	jPanelAllCC.add( jLabelInterfaceName, null );
            	jPanelAllCC.add( jLabelInterfaceValue, null );
            }
            jPanelAllCC.add( jLabelTargetName, null );
            jPanelAllCC.add( jLabelTargetValue, null );
        }
        
        return jPanelAllCC;
    }
    
    public String getPortAddress() 
    {
        return address;
    }
    
  
    /**
     * Verify that the user entered data is valid 
     * @return true if validations passed, otherwise false
     */
    private boolean checkValidity()
    {
        JComponent invalidField = null;
        String msg;
        
        // Exactly one of the two validators runs, chosen by protocol. Either failure points at the
        // address field, so when the method reaches the message, invalidField is always
        // jTextAddress.
        if ( TargetProtocols.isFC(protocol) && !StorageFunctions.isValidWWPN(jTextAddress.getText()) )
        {
        	msg = XIVProperties.getInstance().getMessageProperty( "TARGET_PORT_FC_INVALID", jTextAddress.getText() ); 
        	invalidField = jTextAddress;
        }
        else if ( !TargetProtocols.isFC(protocol) && !StorageFunctions.isValidIP(jTextAddress.getText()) )
        {
        	msg = XIVProperties.getInstance().getMessageProperty( "TARGET_PORT_ISCSI_INVALID", jTextAddress.getText() ); 
        	invalidField = jTextAddress;
        }
        else
        {
        	return true;
        }
        
        MessageDialogs.showMessage(msg, "Add Port", false );
        markInvalidField( invalidField );
        
        return false;
    }
    
    /**
     * Create the new port    
     */
    private void doCreate()
    {
        // Create the port        
    	log.debug("Going to create port " + jTextAddress.getText() + " in target " + targetName);
    	String fullCommand = Constants.TARGET_PORT_NEW[1] +
      			( TargetProtocols.isFC(protocol) ? "fcaddress=" + jTextAddress.getText() : "ipaddress=" +  jTextAddress.getText()) + " " +
      			"target" + "=" + StorageUtil.addQuoteToName(targetName);
      	
    	// The address is copied and the dialog closed only when runSetCommand returns true; on
    	// false the dialog stays open with the typed text intact.
    	if ( StorageFunctions.runSetCommand( currentSystem, this, Constants.TARGET_PORT_NEW[1], 
    			fullCommand, "OPERATION_FAILED", "Failed", false, true, null ))
        {
            address = jTextAddress.getText();
            doClose();
        }
    }
    
	/**
	 * Initialize the TextField for the 'IP/WWPN'  
	 */
    private JTextField getJTextAddress() 
    {
        if ( jTextAddress == null ) 
        {
        	jTextAddress = new JTextField();
            XIVLayout.setComponentSize(jTextAddress, XIVLayout.dialogField);
            ( (AbstractDocument)jTextAddress.getDocument() ).setDocumentFilter( new XIVDocFilter(new GenericFilter<String>()
    		{
    			public boolean include(String element)
    			{
    				return (element != null && !element.endsWith( " " ));
    			}
    		}) );
            jTextAddress.addKeyListener( new KeyAdapter() 
            {
                public void keyTyped( KeyEvent e ) 
                {
                	// WWPN is typed in upper case, IP address in lower case
                	if (TargetProtocols.isFC(protocol) && e.getKeyChar() >= 'a' && e.getKeyChar() <= 'z')
                	{
                		e.setKeyChar( (char)(e.getKeyChar()-32) );
                	}
                	else if (!TargetProtocols.isFC(protocol) && e.getKeyChar() >= 'A' && e.getKeyChar() <= 'Z')
                	{
                		e.setKeyChar( (char)(e.getKeyChar()+32) );
                	}
                	
                    // Once the field already holds 23 characters, further visible keystrokes are
                    // dropped, which stops typing at 23. Keys that isKeyCharVisible reports as not
                    // visible still pass through.
                    if ( jTextAddress.getText().length() >= 23 && StorageUtil.isKeyCharVisible( e.getKeyChar() ) ) 
                    {
                        e.consume();
                    }
                }
            } );
            jTextAddress.addFocusListener( defaultButtonSelectionKeeper );
        }
        return jTextAddress;
    }
    
    /**
     * Retrieve the component that should be initially focused (Namely the address field)
     */
    protected JComponent getFirstFocusedComponent()
    {
        // Non-null after construction, since initialize builds the panel and the field with it.
        return jTextAddress;
    }
    
}
