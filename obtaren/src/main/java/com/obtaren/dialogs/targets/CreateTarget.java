/*
 * Shows a dialog that collects a target name, target type, protocol and, for iSCSI, an initiator
 * name, then defines that target on the current system. The constructors build the widget tree
 * through initialize; the getters create each component lazily on first call. protocolMode shows
 * or hides the iSCSI row whenever the protocol or name changes. The Define button, or Enter while
 * it is selected, runs checkValidity and then doDefine. With doSymmetrical set, doDefine may first
 * define the reverse target from the remote system, then defines the local one, closes, and opens
 * the connectivity frame after the next polled change.
 */
package com.obtaren.dialogs.targets;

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
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.common.objects.Target;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ValidLengthFilter;
import com.obtaren.common.util.XIVDocFilter;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.state.SystemState;
import com.obtaren.windows.XIVPortal;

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
import javax.swing.text.AbstractDocument;

import org.apache.log4j.Logger;

public class CreateTarget extends XIVDialogFrame {
	private static final long serialVersionUID = 11L;
	
	private final static Logger log = Logger.getLogger(CreateTarget.class);
	
	private JPanel jPanelAllCC = null;
	private ButtonsBar jPanelButtons = null;
	private JButton jButtonDefine = null;
	private JButton jButtonCancel = null;
	private JLabel jLabelTargetType = null; 
	private JComboBox jComboTargetType = null; 
	private JLabel jLabelTargetName = null;
	private JComboBox jComboTargetName = null;
	private JLabel jLabelProtocol = null;
	private JComboBox jComboProtocol = null;
	private JLabel jLabeliScsiName = null;
	private JTextField jTextiScsiName = null;
	
	private JLabel jLabelDummyName = null;
	private JLabel jLabelDummyValue = null;
	
	private boolean isForDM = false;
	/**
	 * Shared Escape handler that closes the dialog, attached to both buttons and the iSCSI text
	 * field.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				doClose();
			}
		}
	};
	
	private String newTargetName = "";
	
	private SystemState currentSystem;
	private boolean doSymmetrical=false;
	
	public CreateTarget(SystemState currentSystem, boolean isForDM) {
		this(currentSystem, isForDM, false);		
	}
	
	/**
	 * The type combo is fixed and disabled: isForDM selects index 1, otherwise index 0. doDefine
	 * treats index 0 as mirroring, so a DM dialog always defines a non-mirroring target.
	 */
	public CreateTarget(SystemState currentSystem, boolean isForDM, boolean doSymmetrical) {
		super("Define Target", 4);
		this.currentSystem=currentSystem;
		this.isForDM = isForDM;
		this.doSymmetrical=doSymmetrical;
		initialize();
		if (isForDM) {
			getJComboTargetType().setSelectedIndex(1);
		}
		else {
			getJComboTargetType().setSelectedIndex(0);
		}
		getJComboTargetType().setEnabled(false);
	}


	/**
	 * Leaves isForDM and doSymmetrical false and the type combo at its default selection, still
	 * editable by the user.
	 */
	public CreateTarget(SystemState currentSystem) {
		super("Define Target", 4);
		this.currentSystem=currentSystem;
		initialize();
	}

	private void initialize() {
		setContentPane(getJPanelAllCC());
		// Must follow building the content pane, because protocolMode reads jTextiScsiName and the
		// labels created there; starting in FC mode hides the iSCSI row.
		protocolMode(true);
		configureHotKeys();
	}

	private void configureHotKeys() {
		// Binds Enter on the content panel, so it reaches handleHotKeys wherever focus sits inside
		// the dialog.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
			private static final long serialVersionUID = 11L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}
	
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonDefine());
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

	private JButton getJButtonDefine() {
		if (jButtonDefine == null) {
			jButtonDefine = new XIVDialogButton(bfm);
			jButtonDefine.setText("Define");
			setDefaultButton(jButtonDefine);
			
			jButtonDefine.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (checkValidity())
						doDefine();
				}
			});
			jButtonDefine.addKeyListener(keyAdapter);
		}
		return jButtonDefine;
	}
	
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);
			
			jLabelTargetType = StorageUtil.getLabel("Target Type:",XIVLayout.dialogText,true);
			jLabelTargetName = StorageUtil.getLabel("Target Name:",XIVLayout.dialogText,true);
			jLabelProtocol = StorageUtil.getLabel("Target Protocol:",XIVLayout.dialogText,true);
			jLabeliScsiName = StorageUtil.getLabel("iSCSI Initiator Name:",XIVLayout.dialogText,true);
			
			jLabelDummyName = StorageUtil.getLabel("",XIVLayout.dialogText);
			jLabelDummyValue = StorageUtil.getLabel("",XIVLayout.dialogField);
			
			jPanelAllCC.add(jLabelTargetType, null);
			jPanelAllCC.add(getJComboTargetType(), null);
			jPanelAllCC.add(jLabelTargetName, null);
			jPanelAllCC.add(getJComboTargetName(), null);
			jPanelAllCC.add(jLabelProtocol, null);
			jPanelAllCC.add(getJComboProtocol(), null);
			jPanelAllCC.add(jLabeliScsiName, null);
			jPanelAllCC.add(getJTextiScsiName(), null);
			jPanelAllCC.add(jLabelDummyName, null);
			jPanelAllCC.add(jLabelDummyValue, null);
	
		}
		return jPanelAllCC;
	}

	public void doClose()
	{
		setVisible(false);
		dispose();
	}
	
	private boolean checkValidity()
	{
		JComponent invalidField=null;
		String msg=null;
		Target target=null;
		
		// Reads the editor text rather than the selected item, so a typed name that is not in the
		// list is validated.
		String targetName = jComboTargetName.getEditor().getItem().toString();
		
		// Checks run in order and only the first failure is reported. For example, a blank name
		// that is also too long reports only the length message.
		if (StorageFunctions.isNameTooLong(targetName))
		{
			msg = XIVProperties.getInstance().getMessageProperty("TARGET_NAME_TOO_LONG","63");
			invalidField = jComboTargetName;
		}
		else if (Util.isEmpty(targetName.trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("TARGET_NAME_EMPTY");
			invalidField = jComboTargetName;
		}
		else if (!StorageFunctions.isValidName(targetName)) 
		{
			msg = XIVProperties.getInstance().getMessageProperty("TARGET_NAME_INVALID");
			invalidField = jComboTargetName;
		}
		else if ((target = (Target)ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.TARGET, targetName)) != null)
		{
			String targetType=target.getType();
			StringBuilder msgKey=new StringBuilder(isForDM?"DM_":"M_");
			
			if (targetType.equals("no"))
				msgKey.append("TARGET_NAME_EXIST_DM");
			else
				msgKey.append("TARGET_NAME_EXIST_M");
			
			msg = XIVProperties.getInstance().getMessageProperty(msgKey.toString());
			invalidField = jComboTargetName;
		}
		else if (currentSystem.getMachineName().equals(targetName))
		{
			msg = XIVProperties.getInstance().getMessageProperty("TARGET_WRONG_NAME");
			invalidField = jComboTargetName;
		}
		else
		{
			// index 1 of the protocol combo is iSCSI, which needs an initiator name
			if (jComboProtocol.getSelectedIndex() == 1)
			{
				invalidField = jTextiScsiName;
				// The empty check is on the raw text, so whitespace-only input passes it and then
				// fails the space check instead.
				if (jTextiScsiName.getText().length() == 0)
					msg = XIVProperties.getInstance().getMessageProperty("HOST_ISCSI_NAME_MISSING");
				else if (jTextiScsiName.getText().indexOf(" ") > -1)
					msg = XIVProperties.getInstance().getMessageProperty("HOST_ISCSI_NAME_WITH_SPACE");
				else
					return true;
			}
			else
				return true;
		}
		
		// Reached only when msg and invalidField were both set by a failing branch; every passing
		// path has already returned true.
		MessageDialogs.showMessage(msg, "Define Target", false);
		markInvalidField(invalidField);
		return false;
	}
	
	private void doDefine()
	{
		String targetName = jComboTargetName.getEditor().getItem().toString();
		// A null result means the name is not a known system, which skips the remote-to-local
		// step.
		SystemState targetSystem = SystemsManager.getInstance().getSystem(null, targetName);
		boolean isMirroring=(jComboTargetType.getSelectedIndex()==0);
		// The same PROTOCOL_GUI array fills the protocol combo, so the selected index maps
		// directly to its protocol string.
		String protocol = TargetProtocols.PROTOCOL_GUI[jComboProtocol.getSelectedIndex()];
		// The reverse definition runs only when doSymmetrical is set and the typed name matches a
		// known system's machine name.
		boolean defineFromRemoteToLocal = doSymmetrical
												&& targetSystem != null && targetName.equals(targetSystem.getMachineName());
		
		if (defineFromRemoteToLocal){
			String errorMsg = ConnectivityStage.testAndSetRemoteToLocalTarget(null, targetSystem, protocol, isMirroring, true, this);
			
			// A non-null message aborts the whole definition, so the local target is not created
			// when the remote side fails.
			if (errorMsg != null){
				MessageDialogs.showMessage(errorMsg, "Remote Target Definition");
				return;
			}
		}
		
		if (ConnectivityStage.defineTarget(
				currentSystem, 
				targetName, 
				jTextiScsiName.getText(), 
				isMirroring,
				protocol,
				this)) {
			
			// The dialog closes only when defineTarget reports success; on failure it stays open
			// for correction.
			doClose();
			// The frame switch is deferred until the poller sees the next change, and it runs on
			// the GUI thread. The last constructor argument is true for non-mirroring targets.
			ChangesPoller.getInstance().invokeAfterNextChangeGuiThread(new Runnable() {
				public void run() {
					XIVPortal.switchToFrame(currentSystem.getMachineName(), 
							0,
							new ConnectivityStage.ConnectivityFrameParameter(currentSystem.getMachineName(), targetName, !isMirroring));
				}
			});
		}
	}
	
	/**
	 * Returns the empty string unless setNewTargetName has been called; this class never sets it
	 * itself.
	 */
	public String getTargetName() {return newTargetName;}
	
	private JComboBox getJComboProtocol() {
		if (jComboProtocol == null) {
			jComboProtocol = new XIVComboBox(TargetProtocols.PROTOCOL_GUI);
			XIVLayout.setComponentSize(jComboProtocol, XIVLayout.dialogField);
			
			jComboProtocol.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Index 0 is treated as FC; any other index shows the iSCSI row.
					protocolMode(jComboProtocol.getSelectedIndex() == 0);
				}
			});
			jComboProtocol.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e) {
					// While the popup is open, keys belong to the list, so Enter picks an item
					// instead of defining or closing.
					if(jComboProtocol.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboProtocol.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboProtocol;
	}
	
	private JComboBox getJComboTargetName() {
		if (jComboTargetName == null) {
			Vector<String> systemList = StorageFunctions.getTargetNamesForCurrentSystem(currentSystem);
			jComboTargetName = new XIVComboBox(systemList);
			XIVLayout.setComponentSize(jComboTargetName, XIVLayout.dialogField);
			jComboTargetName.setEditable(true);
			jComboTargetName.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Re-running protocolMode on a name change refreshes the prefilled iSCSI name
					// for the newly chosen system.
					protocolMode(jComboProtocol.getSelectedIndex() == 0);
				}
			});
			jComboTargetName.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					// Consumes visible characters once the selected item's text is longer than 62
					// characters. Control keys such as Backspace still pass through.
					if (jComboTargetName.getSelectedItem().toString().length() > 62
							&& StorageUtil.isKeyCharVisible(e.getKeyChar()))
						e.consume();
				}
			});		
			
			// Hotkeys are listened for on the editor component, because key events in an editable
			// combo go to its text editor.
			jComboTargetName.getEditor().getEditorComponent().addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e) {
					if(jComboTargetName.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboTargetName.getEditor().getEditorComponent().addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboTargetName;
	}
	
	private JComboBox getJComboTargetType() {
		if (jComboTargetType == null) {
			// The item order of TARGET_TYPES matters, because constructors select by index and
			// doDefine reads index 0 as mirroring.
			jComboTargetType = new XIVComboBox(Constants.TARGET_TYPES);
			XIVLayout.setComponentSize(jComboTargetType, XIVLayout.dialogField);
			jComboTargetType.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e) {
					if(jComboTargetType.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboTargetType.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboTargetType;
	}
	
	private JTextField getJTextiScsiName() {
		if (jTextiScsiName == null) {
			jTextiScsiName = new JTextField();
			((AbstractDocument)jTextiScsiName.getDocument()).setDocumentFilter(
					new XIVDocFilter(new ValidLengthFilter(253)));
			XIVLayout.setComponentSize(jTextiScsiName, XIVLayout.dialogField);
			jTextiScsiName.addKeyListener(keyAdapter);
			jTextiScsiName.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextiScsiName;
	}
	
	/**
	 * In FC mode, clears the initiator name so a stale value is not passed to defineTarget.
	 * Otherwise, it prefills the field with the ISCSI_NAME property of the system named in the
	 * target combo.
	 */
	private void protocolMode(boolean isFC) {
		if (isFC)
			jTextiScsiName.setText("");
		else
		{
			String targetISCSIName = SystemsManager.getInstance().getSystemPropertyFromSystemNameForTargetOperations(
					null, 
					jComboTargetName.getEditor().getItem().toString(),
					SystemConfigEntry.ConfigNames.ISCSI_NAME.toString());
			jTextiScsiName.setText(targetISCSIName);
		}
		
		jTextiScsiName.setVisible(!isFC);
		jLabeliScsiName.setVisible(!isFC);
		// The dummy label pair is visible exactly when the iSCSI row is hidden, so one of the two
		// pairs always fills those cells in the panel.
		jLabelDummyName.setVisible(isFC);
		jLabelDummyValue.setVisible(isFC);
	}

	protected JComponent getFirstFocusedComponent() {
		return jComboTargetName;
	}
	
	/**
	 * Enter acts on whichever of the two buttons reports itself selected; if neither does, nothing
	 * happens. Escape always closes.
	 */
	private void handleHotKeys(int key)
	{
		if (key == KeyEvent.VK_ENTER) {
			if (getJButtonDefine().isSelected()) {
				if (checkValidity())
					doDefine();
			}
			else if (getJButtonCancel().isSelected())
				doClose();
		}
		else if (key == KeyEvent.VK_ESCAPE) doClose();
	}

	public void setNewTargetName(String newTarget) {
		newTargetName = newTarget;
		
	}
}
