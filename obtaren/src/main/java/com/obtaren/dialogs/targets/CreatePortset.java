/*
 * Collects a port set name for a target and checks it for length, emptiness, naming rules and
 * uniqueness within that target. It then runs target_portset_create against the current system.
 * The constructor builds the panel, which creates the name field, and then binds the Enter and
 * Escape keys. The Add button and Enter both go through checkValidity and then doCreate, which
 * also enforces a per-target count limit before issuing the command. On success the typed name is
 * stored and the dialog closes; otherwise getInterfaceName returns the empty string.
 */
package com.obtaren.dialogs.targets;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Add Portset to target Dialog
 */
public class CreatePortset
    extends XIVDialogFrame
{
    private static final long serialVersionUID = 11L;

    private static final Logger log = Logger.getLogger( CreatePortset.class );

    
    private JPanel              jPanelAllCC     = null;     // ButtonContentComponent
    private ButtonsBar          jPanelButtons   = null;     // Buttons Panel    
    
    private JButton             jButtonAdd      = null;     //  Add button
    private JButton             jButtonCancel   = null;     //  Cancel button  
	
	private JLabel jLabelInterfaceName = null;
	private JTextField jTextInterfaceName = null;
	private JLabel jLabelTargetName = null;
	private JLabel jLabelTargetValue = null;
	private String targetName;
	/**
	 * Stays empty until a create command succeeds, so callers can tell a cancelled or failed
	 * dialog from a created port set.
	 */
	private String interfaceName = "";

	
    /**
     * Constructor
     */
    public CreatePortset( String targetName )
    {
        // Two label/value rows are added: the port set name and the target.
        super( "Add Port Set", 2 );
        this.targetName = targetName;
        // Runs after targetName is set, because building the panel reads it into the target label.
        initialize();
    }
    
	/**
	 * This method initializes this
	 */	    
    private void initialize()
    {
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
                // Escape closes unconditionally, leaving interfaceName empty.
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
		if ( jPanelButtons == null )
		{
			// Built once on first request; Add is placed before Cancel.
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
                    // Validate dialog components and create new portset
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
            
            jLabelInterfaceName = StorageUtil.getLabel( "Port Set Name:", 
            		XIVLayout.dialogText, true );
            jLabelTargetName = StorageUtil.getLabel( "Target Name:", 
            		XIVLayout.dialogText);
            jLabelTargetValue = StorageUtil.getLabel( targetName, XIVLayout.dialogField);
                    
            // Place all atomic components on the JPanelAllCC container
            //------------------------------------------------------------------------------------
            jPanelAllCC.add( jLabelInterfaceName, null );
            jPanelAllCC.add( getJTextInterfaceName(), null  );
            jPanelAllCC.add( jLabelTargetName, null );
            jPanelAllCC.add( jLabelTargetValue, null );
        }
        
        return jPanelAllCC;
    }
    
    public String getInterfaceName() 
    {
        return interfaceName;
    }
    
  
    /**
     * Verify that the user entered data is valid 
     * @return true if validations passed, otherwise false
     */
    private boolean checkValidity()
    {
    	String msg;
        
        // Checks run in this order and stop at the first failure: length, then emptiness after
        // trimming, then naming rules, then uniqueness. A short name made only of spaces therefore
        // fails the empty check. Every failure marks the same name field.
        if ( StorageFunctions.isNameTooLong( jTextInterfaceName.getText() ) )
        {
        	// The "63" placed into the message is the same cap that the key listener in
        	// getJTextInterfaceName enforces while typing.
        	msg = XIVProperties.getInstance().getMessageProperty( "TARGET_PORTSET_NAME_TOO_LONG", "63" ); 
        }
        else if ( Util.isEmpty( jTextInterfaceName.getText().trim() ) )
        {
        	msg = XIVProperties.getInstance().getMessageProperty( "TARGET_PORTSET_NAME_EMPTY" ); 
        }
        else if ( !StorageFunctions.isValidName( jTextInterfaceName.getText() ))
        {
        	msg = XIVProperties.getInstance().getMessageProperty( "TARGET_PORTSET_NAME_INVALID" ); 
        }
        else if ( !StorageFunctions.checkUniqueDoubleIdentifier( XIVState.getCurrentSystem().getTargetsPortsets().getS_objectTable(), 
        		jTextInterfaceName.getText(), 1, targetName, 4 ))
        {
        	msg = XIVProperties.getInstance().getMessageProperty( "TARGET_PORTSET_NAME_EXIST", targetName ); 
        }
        else
        {
        	return true;
        }
        
        MessageDialogs.showMessage(msg, "Add Port Set", false );
        markInvalidField( jTextInterfaceName );
        
        return false;
    }
    
    /**
     * Create the new portset    
     */
    private void doCreate()
    {
        // Validate the number of portsets in this target.
        if ( StorageFunctions.getTargetPortsetCount( targetName ) + 1 > XIVState.getCurrentSystemDefs()
            .getMaxPortsInTarget().intValue() )
        {
            MessageDialogs.showMessage(
                XIVProperties.getInstance().getMessageProperty( "TARGET_PORTSET_TOO_MANY", 
                		targetName, "" + XIVState.getCurrentSystemDefs().getMaxPortsInTarget() ),
                "Add Port Set", false );
            return;
        }
        
        // Create the portset        
    	log.debug("Going to create portset " + jTextInterfaceName.getText() + " in target " + targetName);
    	// For name ps1 and target T1 this yields target_portset_create portset= followed by quoted
    	// ps1, then a space, target= and quoted T1, each quoted by addQuoteToName.
    	String fullCommand = "target_portset_create " +
      			"portset" + "=" + StorageUtil.addQuoteToName(jTextInterfaceName.getText()) + " " +
      			"target" + "=" + StorageUtil.addQuoteToName(targetName);
      	
    	// The name is stored and the dialog closed only when the command reports success; on
    	// failure the dialog stays open with the typed name intact.
    	if ( StorageFunctions.runSetCommand( this, "target_portset_create ", 
				fullCommand, "OPERATION_FAILED", "Failed", false ))
        {
            interfaceName = jTextInterfaceName.getText();
            doClose();
        }
    }
    
	/**
	 * Initialize the TextField for the 'Interface name'  
	 */
    private JTextField getJTextInterfaceName() 
    {
        if ( jTextInterfaceName == null ) 
        {
        	jTextInterfaceName = new JTextField();
            XIVLayout.setComponentSize(jTextInterfaceName, XIVLayout.dialogField);
            jTextInterfaceName.addKeyListener( new KeyAdapter() 
            {
                public void keyTyped( KeyEvent e ) 
                {
                    // With the test > 62, a field at 62 characters still accepts the 63rd
                    // keystroke, while at 63 visible keys are consumed, so typing caps the name at
                    // 63 characters.
                    if ( jTextInterfaceName.getText().length() > 62 && StorageUtil.isKeyCharVisible( e.getKeyChar() ) ) 
                    {
                        e.consume();
                    }
                }
            } );
            jTextInterfaceName.addFocusListener( defaultButtonSelectionKeeper );
        }
        return jTextInterfaceName;
    }
    
    /**
     * Retrieve the component that should be initially focused (Namely the portset name field)
     */
    protected JComponent getFirstFocusedComponent()
    {
        // Non-null after construction, since initialize builds the panel and the field with it.
        return jTextInterfaceName;
    }
    
}
