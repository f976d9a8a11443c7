/*
 * Names a new mirror snapshot and its slave copy for a given volume or consistency group, and
 * submits both as one mirror_create_snapshot command. Both name fields start as the parent name
 * followed by .mirror_snapshot_, and typing in them stops at 63 characters. The Sync button, or
 * Enter while it is selected, runs checkValidity and then doCreate. The dialog closes only when
 * the command result reports success, so a failed run leaves the entered names in place.
 */
package com.obtaren.dialogs.drp;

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
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;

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
 * Synchronize Mirror dialog.
 *
 */
public class MirrorSyncNowAdvanced extends XIVDialogFrame {
	private static final long serialVersionUID = 11L;
	private final static Logger log = Logger.getLogger(MirrorSyncNowAdvanced.class);
	
	private JPanel jPanelAllCC	= null;
	private JButton			jButtonSync			= null;
	private JButton			jButtonCancel		= null;
	/**
	 * Trimmed in the constructor; used both as the parent in the command and as the prefix of the
	 * default names.
	 */
	private String fatherName;
	/**
	 * Chooses cg= or vol= as the parent key in the command.
	 */
	private boolean isFatherCG = false;
	private String title;
	private JLabel jLabelName = null;
	private JTextField jTextName = null;
	private JLabel jLabelSlaveName = null;
	private JTextField jTextSlaveName = null;
	
	private KeyAdapter keyAdapter = new KeyAdapter(){
		@Override
		public void keyPressed(KeyEvent e) {
			if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
				doClose();
		}
	};
	
	/**
	 * 
	 * @param fatherName - The name of the associated volume or cg.
	 * @param isFatherCG - is the associated item a cg (or volume).
	 */
	public MirrorSyncNowAdvanced(String fatherName, boolean isFatherCG){
		super("Snap and Sync", 2);
		this.isFatherCG = isFatherCG;
		this.title = "Snap and Sync";
		// fatherName must not be null, and it is stored before initialize because the name fields
		// read it when they are built.
		this.fatherName = fatherName.trim();
		initialize();
	}
	
	/**
	 * Initializes the frame
	 */
	private void initialize(){
		// Builds both text fields now, so checkValidity, doCreate and getFirstFocusedComponent can
		// use them.
		setContentPane(getJPanelAllCC());
		configureHotKeys();
	}
	
	private void configureHotKeys() {
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
			private static final long serialVersionUID = 11L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}
	
	@Override
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(2);
			// getJButtonCreate builds and returns the Sync button.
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
		if (jButtonSync == null) {
			jButtonSync = new XIVDialogButton(bfm);
			jButtonSync.setText("Sync");
			setDefaultButton(jButtonSync);
			jButtonSync.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(checkValidity())
						doCreate();
				}
			});
			jButtonSync.addKeyListener(keyAdapter);
		}
		return jButtonSync;
	}

	@Override
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);
			jLabelName = StorageUtil.getLabel("Name:", XIVLayout.dialogText, true);
			jLabelSlaveName = StorageUtil.getLabel("Slave Name:", XIVLayout.dialogText, true);
			
			jPanelAllCC.add(jLabelName,null);
			jPanelAllCC.add(getJTextName(),null);
			jPanelAllCC.add(jLabelSlaveName,null);
			jPanelAllCC.add(getJTextSlaveName(),null);
		}
		return jPanelAllCC;
	}
	
	/**
	 * Checks the snapshot name and then the slave name, stopping at the first failure. Each is
	 * trimmed and tested for length before emptiness, then for allowed characters. Only the
	 * snapshot name is also rejected when a volume with that name exists. For example, a snapshot
	 * name matching an existing volume stops at VOLUME_NAME_EXIST, and the slave name is not
	 * checked at all.
	 */
	private boolean checkValidity(){
		String msg;
		JTextField invalidField;
		
		if (StorageFunctions.isNameTooLong(jTextName.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_NAME_TOO_LONG", "63");
			invalidField = jTextName;
		} else if (Util.isEmpty(jTextName.getText().trim())){
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_NAME_EMPTY");
			invalidField = jTextName;
		} else if (!StorageFunctions.isValidName(jTextName.getText().trim())){
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_NAME_INVALID");
			invalidField = jTextName;
		} else if(ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.VOLUME, jTextName.getText().trim()) != null) {
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_NAME_EXIST");
			invalidField = jTextName;
		} else if (StorageFunctions.isNameTooLong(jTextSlaveName.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_SLAVE_NAME_TOO_LONG", "63");
			invalidField = jTextSlaveName;
		} else if (Util.isEmpty(jTextSlaveName.getText().trim())){
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_SLAVE_NAME_EMPTY");
			invalidField = jTextSlaveName;
		} else if (!StorageFunctions.isValidName(jTextSlaveName.getText().trim())){
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_SLAVE_NAME_INVALID");
			invalidField = jTextSlaveName;
		} else
			return true;
		
		// Show the message and then mark the corresponding field in red
		MessageDialogs.showMessage(msg, title, false);
		markInvalidField(invalidField);		
		return false;
	}
	
	/**
	 * This function creates the mirror snapshot and syncs the mirror
	 * it's invoked only if all components are valid
	 * 
	 */
	private void doCreate(){
		
		log.debug("synching mirror: " + fatherName);
		
		// Example: parent vol1 as a volume with names s1 and s2 gives mirror_create_snapshot
		// vol=vol1 name=s1 slave_name=s2.
		String fullCommand = "mirror_create_snapshot "
				+ (isFatherCG ? "cg=" : "vol=") + fatherName + " "
				+ "name="+getJTextName().getText()+" "
				+ "slave_name="+getJTextSlaveName().getText();
		// run the command
		ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand(this,
				"mirror_create_snapshot ", fullCommand, "OPERATION_FAILED",
				"Failed", false);
		// On failure the dialog stays open with the entered names.
		if (result.isSuccessful()){
			doClose();
		}
	}
	
	
	private JTextField getJTextName(){
		if(jTextName == null){
			jTextName = new JTextField();
			jTextName.addKeyListener(new KeyAdapter(){
				public void keyTyped(KeyEvent e){
					// Consumes a visible character once the text already exceeds 62 characters, so
					// typing stops at 63, the limit the too-long message cites. Keys that
					// StorageUtil.isKeyCharVisible rejects still pass, so editing keeps working.
					if (jTextName.getText().length() > 62	&& StorageUtil.isKeyCharVisible(e.getKeyChar()))
						e.consume();
				}
			});
			XIVLayout.setComponentSize(jTextName, XIVLayout.dialogField);
			// Prefilled with the parent name plus .mirror_snapshot_; it must still pass
			// checkValidity like any typed name.
			jTextName.setText(fatherName.trim()+".mirror_snapshot_");
			
			jTextName.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
						doClose();
				}
			});
			jTextName.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextName;
	}
	private JTextField getJTextSlaveName(){
		if(jTextSlaveName == null){
			jTextSlaveName = new JTextField();
			jTextSlaveName.addKeyListener(new KeyAdapter(){
				public void keyTyped(KeyEvent e){
					if (jTextSlaveName.getText().length() > 62	&& StorageUtil.isKeyCharVisible(e.getKeyChar()))
						e.consume();
				}
			});
			XIVLayout.setComponentSize(jTextSlaveName, XIVLayout.dialogField);
			// Starts with the same default as the snapshot name, so both checks see identical text
			// unless one is edited.
			jTextSlaveName.setText(fatherName.trim()+".mirror_snapshot_");
			jTextSlaveName.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
						doClose();
				}
			});
			jTextSlaveName.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextSlaveName;
	}
	
	@Override
	protected JComponent getFirstFocusedComponent() {
		// Returns the field built in the constructor.
		return jTextName;
	}

	/**
	 * Enter acts only when Sync or Cancel reports itself selected, and Sync still goes through
	 * checkValidity first. Escape closes.
	 */
	private void handleHotKeys(int key) {
		if(key == KeyEvent.VK_ENTER) {
			if (getJButtonCreate().isSelected()) {
				if(checkValidity())
					doCreate();
			} else if (getJButtonCancel().isSelected())
				doClose();
		}
		else if(key == KeyEvent.VK_ESCAPE) {
			doClose();
		}
	}
}
