/*
 * Shows a dialog that asks for a current password and a new one, checks both, and sends a
 * password-change command to the storage system. A null SystemState selects one mode: the old
 * password is checked with StorageFunctions.checkPassword, and the new one is sent with
 * set_gui_passwd. A non-null SystemState selects the other mode: the new field must equal
 * XIVState.s_userPass, and a user_update command is run for the "last_user" property. The Update
 * button and the Enter key both run checkValidity and then doUpdate, while Cancel and Esc close
 * the dialog. Key and focus listeners on the password fields update the shared capsLockOn flag,
 * which the content panel reads when painting a warning.
 */
package com.obtaren.dialogs.Security;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ValidLengthFilter;
import com.obtaren.common.util.XIVDocFilter;
import com.obtaren.common.util.XIVLabel;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.text.AbstractDocument;

import org.apache.log4j.Logger;

public class ChangePassword extends XIVDialogFrame
{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger( ChangePassword.class );
	
	private JPanel jPanelAllCC = null;
	private ButtonsBar jPanelButtons = null;

	private JButton jButtonUpdate = null;
	private JButton jButtonCancel = null;
	
	private JLabel jLabelOld = null;
	private JPasswordField jTextOld = null;
	private JLabel jLabelNew = null;
	private JPasswordField jTextNew = null;
	private JLabel jLabelConfirm = null;
	private JPasswordField jTextConfirm = null;
	/**
	 * Null or non-null here decides which validation rules and which server command the dialog
	 * uses.
	 */
	private SystemState system = null;
	/**
	 * Written by the key and focus listeners and read by the content panel's paintComponent.
	 */
	private boolean capsLockOn = false;
	/**
	 * On platforms without a lock-state query, this becomes true only after a typed letter has
	 * shown that Caps Lock is on, and it is reset on focus loss. It gates the toggle on the Caps
	 * Lock key.
	 */
	private boolean firstPassKeyPressedSinceFocus = false;
	
	
	public ChangePassword( SystemState system, boolean isMatchMode )
	{
		// isMatchMode changes only the title; it does not alter any validation or update logic.
		super( isMatchMode ? "Match Password" : "Change Password", 2 );
		this.system = system;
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
	
	private void configureHotKeys()
	{
		// Enter goes through handleHotKeys, which acts only when a dialog button is selected, but
		// Esc closes the dialog directly.
		new XIVKeyAction( "Enter", KeyEvent.VK_ENTER, 0, getContentPanel() )
		{
			private static final long serialVersionUID = 11L;

			@Override
			public void actionPerformed( ActionEvent evt )
			{
				handleHotKeys( KeyEvent.VK_ENTER );
			}
		};
		
		new XIVKeyAction( "Esc", KeyEvent.VK_ESCAPE, 0, true, getContentPanel() )
		{
			private static final long serialVersionUID = 11L;

			@Override
			public void actionPerformed( ActionEvent evt )
			{
				doClose();
			}
		};
	}

	/**
	 * Built lazily, with Update placed before Cancel.
	 */
	protected ButtonsBar getJPanelButtons()
	{
		if ( null == jPanelButtons )
		{
			jPanelButtons = new ButtonsBar( 2 );
			jPanelButtons.addButton( getJButtonUpdate() );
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
			jButtonCancel.addActionListener( new java.awt.event.ActionListener()
			{
				public void actionPerformed( java.awt.event.ActionEvent e )
				{
					doClose();
				}
			} );
			
			jButtonCancel.addFocusListener( defaultButtonSelectionCleaner );
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jButtonUpdate
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonUpdate()
	{
		if ( null == jButtonUpdate )
		{
			jButtonUpdate = new XIVDialogButton( bfm );
			jButtonUpdate.setText( "Update" );
			// Update is registered as the dialog's default button.
			setDefaultButton( jButtonUpdate );

			jButtonUpdate.addActionListener( new java.awt.event.ActionListener()
			{
				public void actionPerformed( java.awt.event.ActionEvent e )
				{
					// When validation fails, the dialog stays open; checkValidity has already
					// marked a field and possibly shown a message.
					if ( checkValidity() )
					{
						doUpdate();
					}
				}
			} );
		}
		return jButtonUpdate;
	}

	protected JPanel getJPanelAllCC()
	{
		if ( null == jPanelAllCC )
		{
			// The warning is drawn after super.paintComponent, so it appears on top of the panel's
			// normal painting.
			jPanelAllCC = new JPanel( getContentLayout() )
			{
				private static final long serialVersionUID = 11L;

				@Override
				public void paintComponent( Graphics g )
				{
					Graphics2D g2d = ( Graphics2D ) g;
					
					g2d.setRenderingHints( XIVImages.aAliasT );
					
					super.paintComponent( g2d );
					
					if ( capsLockOn )
					{
						g2d.setColor( Color.red );
						g2d.setFont( XIVImages.dialogFontMsgItalic );
						g2d.drawString( "CAPS LOCK is Active", 229, 72 );
					}
				}
			};
			jPanelAllCC.setOpaque( false );
			
			String machineName = system == null ? "" : system.getMachineName();
			boolean isNameClipped = false;
			// Long machine names are shortened to 15 characters. For example, a 20-character name
			// becomes its first 12 characters plus "...", while a name of exactly 15 characters is
			// kept whole.
			if ( machineName.length() > 15 )
			{
				machineName = machineName.substring( 0, 12 ) + "...";
				isNameClipped = true;
			}
			
			jLabelOld = StorageUtil.getLabel( Constants.CP_CURRENT_PASSWORD[ 0 ] + machineName + Constants.CP_CURRENT_PASSWORD[ 1 ], XIVLayout.dialogText, true );

			jLabelNew = StorageUtil.getLabel( "Retype Login Password:", XIVLayout.dialogText, true );

			if ( isNameClipped )
			{
				// The tooltip covers the clipped name inside the label text. For example, with a
				// 10-character prefix the range is 10 to 24, which spans the 15 shown characters
				// including "...".
				int startLocation = Constants.CP_CURRENT_PASSWORD[ 0 ].length();
				int endLocation = startLocation + machineName.length() - 1;
				( ( XIVLabel ) jLabelOld ).configureBoundedToolTip( startLocation, endLocation, system.getMachineName() );
			}
			

			// Only the current-password and new-password rows are placed on the panel.
			jPanelAllCC.add( jLabelOld, null );
			jPanelAllCC.add( getJTextOld(), null );
			jPanelAllCC.add( jLabelNew, null );
			jPanelAllCC.add( getJTextNew(), null );
		}
		return jPanelAllCC;
	}

	/**
	 * This method validates if the new typed password is as it should be
	 * 
	 * @return <code>true</code> if the password is valid.
	 */
	private boolean checkValidity()
	{
		// invalidField defaults to the new-password field and is changed only in the first branch.
		// msg stays null in that branch, so a failed checkPassword marks the old field without
		// showing a message.
		JComponent invalidField = jTextNew;
		String msg = null;
		
		///////////// CURRENT PASSWORD //////////////////////////////
		if ( system == null && !StorageFunctions.checkPassword( jTextOld.getPassword() ) )
		{
			invalidField = jTextOld;
		}
		else if ( system != null && !StorageFunctions.isValidLoginPassword( new String( jTextOld.getPassword() ) ) )
		{
			// The message is filled with the fixed bounds 6 and 12, unlike the new-password check,
			// which uses the current system's limits.
			msg = XIVProperties.getInstance().getMessageProperty( "PASSWORD_INVALID", "6", "12" );
			jTextOld.setText( "" );
		}
		/////////////////  NEW PASSWORD ////////////////////////////////
		else if ( !StorageFunctions.isValidPassword( new String( jTextNew.getPassword() ) ) )
		{
			// The new password is checked against the current system's minimum and maximum
			// lengths, which are passed into the message text.
			msg = XIVProperties.getInstance().getMessageProperty( "PASSWORD_INVALID", "" + XIVState.getCurrentSystem().getMinPassLength(), "" + XIVState.getCurrentSystem().getMaxPassLength() );
		}
		
		//////////// PASSWORDS NOT MATCHING //////////////////////////////
		else if ( system == null || XIVState.s_userPass.equals( new String( jTextNew.getPassword() ) ) )
		{
			return true;
		}
		else
		{
			msg = XIVProperties.getInstance().getMessageProperty( "PASSWORD_LOGIN_INVALID" );
			// On a mismatch, the new field is cleared so the user can retype it.
			jTextNew.setText( "" );
		}
		
		if ( msg != null )
		{
			MessageDialogs.showMessage( msg, "Change Password", false );
		}
		
		// Every failing path ends here, so the field marking happens with or without a message.
		markInvalidField( invalidField );
		return false;
	}

	/**
	 * This method updates the password on the server.
	 */
	private void doUpdate()
	{
		if ( system == null )
		{
			log.debug( "Going to update password." );
			// The new password is first passed through StorageFunctions.getPassword along with the
			// system's maximum length before it is built into the command.
			String fullCommand = "set_gui_passwd passwd=" + StorageFunctions.getPassword( jTextNew.getPassword(), XIVState.getCurrentSystem().getMaxPassLength() );
	
			if( StorageFunctions.runSetCommand( this, "set_gui_passwd ", fullCommand, "OPERATION_FAILED", "Failed", false ) )
			{
				// The dialog closes only when the command reports success; on failure it stays
				// open.
				doClose();
			}
		}
		else
		{
			log.info( "Going to update password for system " + system.getMachineName() + " and user " + XIVProperties.getInstance().getProperty( "last_user" ) );
			// Both password and password_verify are set to XIVState.s_userPass. checkValidity has
			// already required this value to equal the new field.
			String fullCommand = "user_update user=" + StorageUtil.addQuoteToName( XIVProperties.getInstance().getProperty( "last_user" ) ) + " " + "password=" + StorageUtil.addQuoteToName( XIVState.s_userPass ) + " " + "password_verify=" + StorageUtil.addQuoteToName( XIVState.s_userPass ); 
			// The old password is stored in shared state before the command runs, so it is set
			// whether or not the update succeeds.
			XIVState.s_oldUserPassOfSelectedSystem = new String( jTextOld.getPassword() );
			
			if ( StorageFunctions.runSetCommand( system, this, "user_update ", fullCommand, false, true ) )
			{
				doClose();
			}
			else
			{
				// A failed update keeps the dialog open and marks the current-password field.
				markInvalidField( jTextOld );
			}
		}
	}
	
	private void setPasswordDocument( JPasswordField passwordField )
	{
		// The length limit comes from XIVState.getCurrentSystem(), not from this dialog's system
		// field.
		XIVDocFilter lengthDocFilter = new XIVDocFilter( new ValidLengthFilter( XIVState.getCurrentSystem().getMaxPassLength() ) );
		( ( AbstractDocument ) passwordField.getDocument() ).setDocumentFilter( lengthDocFilter );
	}

	/**
	 * This method initializes jTextOld
	 * 
	 * @return javax.swing.JPasswordField
	 */
	private JPasswordField getJTextOld()
	{
		if ( null == jTextOld )
		{
			jTextOld = new JPasswordField();
			XIVLayout.setComponentSize( jTextOld, XIVLayout.dialogField );
			
			// Every key press re-evaluates the Caps Lock state for the warning.
			jTextOld.addKeyListener( new KeyAdapter()
			{
				public void keyPressed(KeyEvent e) 
				{
					updateCapsLockStateForPassField( e.getKeyCode(), e.getKeyChar(), e.isShiftDown() );
				}
			});
			
			// The length filter is installed before the focus listener, so input is limited from
			// the moment the field is created.
			setPasswordDocument( jTextOld );
			jTextOld.addFocusListener( passFieldFocusListener );
		}
		return jTextOld;
	}

	/**
	 * This method initializes jTextNew
	 * 
	 * @return javax.swing.JPasswordField
	 */
	private JPasswordField getJTextNew()
	{
		if ( null == jTextNew )
		{
			jTextNew = new JPasswordField();
			XIVLayout.setComponentSize( jTextNew, XIVLayout.dialogField );
			
			jTextNew.addKeyListener( new KeyAdapter()
			{
				public void keyPressed(KeyEvent e) 
				{
					updateCapsLockStateForPassField( e.getKeyCode(), e.getKeyChar(), e.isShiftDown() );
				}
			});
			
			setPasswordDocument( jTextNew );
			jTextNew.addFocusListener( passFieldFocusListener );
		}
		return jTextNew;
	}

	/**
	 * This method initializes jTextConfirm
	 * 
	 * @return javax.swing.JPasswordField
	 */
	private JPasswordField getJTextConfirm()
	{
		if ( null == jTextConfirm )
		{
			jTextConfirm = new JPasswordField();
			XIVLayout.setComponentSize( jTextConfirm, XIVLayout.dialogField );
			
			jTextConfirm.addKeyListener( new KeyAdapter()
			{
				public void keyPressed(KeyEvent e) 
				{
					updateCapsLockStateForPassField( e.getKeyCode(), e.getKeyChar(), e.isShiftDown() );
				}
			});
			
			setPasswordDocument( jTextConfirm );
			jTextConfirm.addFocusListener( passFieldFocusListener );
		}
		return jTextConfirm;
	}
	
	protected JComponent getFirstFocusedComponent()
	{
		// The field is already built when this is called, because the constructor creates the
		// panel and its fields.
		return jTextOld;
	}
	
	
	private void handleHotKeys( int key )
	{
		if ( key == KeyEvent.VK_ENTER )
		{
			// Enter does nothing unless the Update or Cancel button reports itself as selected.
			// For Update, it follows the same validate-then-update path as a click.
			if ( getJButtonUpdate().isSelected() )
			{
				if ( checkValidity() )
				{
					doUpdate();
				}
			}
			else if ( getJButtonCancel().isSelected() )
			{
				doClose();
			}
		}
		else if ( key == KeyEvent.VK_ESCAPE )
		{
			doClose();
		}
	}
	
	private void updateCapsLockStateForPassField( int keyCode, char keyChar, boolean isShiftDown )
	{
		// On these platforms the real lock state is read from the toolkit, so key events are used
		// only to trigger a refresh.
		if ( Constants.isWindowsOS || Constants.isMacOS ) //Windows and MacOS have a useful method to check on the state of CapsLock key...
		{
			capsLockOn = getToolkit().getLockingKeyState( KeyEvent.VK_CAPS_LOCK );
		}
		else //Other platforms: guess the CapsLock state from the typed characters
		{
			// Caps Lock toggles the flag only after a typed letter has already inferred that it
			// was on. This means the first Caps Lock press after that turns the warning off.
			if ( keyCode == KeyEvent.VK_CAPS_LOCK && firstPassKeyPressedSinceFocus )
			{
				capsLockOn = !capsLockOn;
			}
			else if ( String.valueOf( keyChar ).matches( "\\w" ) )
			{
				// A letter whose case is opposite to what the Shift state predicts implies that
				// Caps Lock is on. For example, 'A' typed without Shift, or 'a' typed with Shift,
				// both match.
				if ( ( String.valueOf( keyChar ).toLowerCase().equals( String.valueOf( keyChar ) ) && isShiftDown ) || 
					 ( String.valueOf( keyChar ).toUpperCase().equals( String.valueOf( keyChar ) ) && !isShiftDown ) )
				{
					// Characters accepted by isValidNumber are excluded, because digits look the
					// same in both cases; for example, '5' without Shift would otherwise pass the
					// case test.
					if ( !StorageFunctions.isValidNumber(String.valueOf( keyChar )) )
					{
						capsLockOn = true;
						firstPassKeyPressedSinceFocus = true;
					}
				}
			}
		}
		
		// A repaint is needed so the warning shows or hides to match the new flag.
		jPanelAllCC.repaint();
	}
	
	private FocusListener passFieldFocusListener = new FocusListener()
	{
		public void focusGained( FocusEvent e )
		{
			// The inherited default-button handling runs first, and then the Caps Lock state is
			// refreshed.
			defaultButtonSelectionKeeper.focusGained( e );
			
			if ( Constants.isWindowsOS || Constants.isMacOS ) //Windows and MacOS have a useful method to check on the state of CapsLock key...
			{
				capsLockOn = getToolkit().getLockingKeyState( KeyEvent.VK_CAPS_LOCK );
				jPanelAllCC.repaint();
			}
		}
		
		public void focusLost( FocusEvent e )
		{
			// On focus loss both flags are cleared, so the warning disappears and guessing starts
			// over on the next focused field.
			capsLockOn = false;
			firstPassKeyPressedSinceFocus = false;
			jPanelAllCC.repaint();
		}
	};
}
