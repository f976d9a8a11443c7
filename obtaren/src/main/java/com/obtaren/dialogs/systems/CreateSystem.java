/*
 * Lets the user add a new managed system, or edit the addresses of an existing one, using up to
 * three manager addresses with optional ports plus a proxy address. Building the content panel
 * fills the fields from the edited system and picks basic or advanced mode. Each valid address
 * field starts a background lookup of management addresses when it loses focus, and stores the
 * joined result as that field's system key. On Add/Update or Enter, checkValidity runs first;
 * doCreate then waits for pending lookups, refuses mismatched keys, writes the fields into a
 * SystemConfiguration, registers or re-adds the system and closes the dialog.
 */
package com.obtaren.dialogs.systems;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVIPField;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.components.XIVMachineView;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemGroup;
import com.obtaren.state.SystemState;
import com.obtaren.state.UserView;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVCondition;
import com.obtaren.windows.XIVPortal;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

public class CreateSystem extends XIVDialogFrame {

	/**
	 * Marks a system key whose lookup has started but not finished; waitForSystemKeysToReturn
	 * pumps GUI events while any slot still holds this constant.
	 */
	private static final String PENDING = "pending";
	private final static long serialVersionUID = 11;
	private static final Logger log = Logger.getLogger(CreateSystem.class);
	/**
	 * Runs one lookup task per updateSystemKeyForTextField call, off the GUI thread.
	 */
	private ExecutorService threadPoolManagementIPs = Executors.newCachedThreadPool();

	private JPanel jPanelAllCC = null;
	private ButtonsBar jPanelButtons = null;
	private JButton jButtonAdd = null;
	private JButton jButtonCancel = null;
	private JLabel jLabelMachineName = null;
	private JLabel jLabelMachineIP1 = null;
	private JLabel jLabelMachineIP2 = null;
	private JLabel jLabelMachineIP3 = null;
	private JLabel jLabelProxyIP = null;
	private JTextField jTextMachineName = null;
	/**
	 * Indexes 0 to 2 are the manager address fields; index 3 is the proxy field, which is trimmed
	 * but never validated or looked up.
	 */
	private XIVIPField[] jTextIPs = new XIVIPField[4];
	/**
	 * One key per manager field. It is null when the field is empty or invalid, or the lookup
	 * failed or returned nothing. It is PENDING while a lookup runs, and otherwise holds the
	 * concatenated management addresses. Pool threads write these slots and the GUI thread reads
	 * them.
	 */
	private String[] systemKeys = new String[3];

	private JLabel jLabelUsePreDefine = null;
	private JCheckBox jCheckUsePreDefine = null;
	private SystemState system;
	private JLabel jLabelSeparator = null;
	/**
	 * True when the port parts and the proxy row are shown; switchAdvanceMode flips it.
	 */
	private boolean advanceMode = false;
	/**
	 * Mirrors the Connect Directly checkbox; while true, switchAdvanceMode does nothing.
	 */
	private boolean usePredefine = false;
	private XIVPortal portal;
	/**
	 * Group that a newly created system is moved into; null lets createNewSystemState apply its
	 * own grouping. changeMachineIPWhileInTryingStatus overwrites it with the edited system's
	 * group.
	 */
	private String groupId = null;
	/**
	 * Configuration being written by doCreate, read by createNewSystemState and exposed through
	 * getSysConfig; null until doCreate runs.
	 */
	private SystemConfiguration sysConfig;
	private String activeIP = null;
	/**
	 * Stays 1 for a new system; initialize copies the edited system's value.
	 */
	private int activeManager = 1;

	/**
	 * Last address field that gained focus; the Enter handler refreshes its key because that field
	 * may still hold focus and so has not fired focusLost.
	 */
	protected XIVIPField lastFocusComp = null;

	public CreateSystem(SystemState system, XIVPortal portal, String groupId) {
		// A null system selects add mode; otherwise the title carries the system name and 6 is
		// passed instead of 4.
		super(system == null ? "Add Managed System" : "Edit System " + system.getMachineName(), system == null ? 4
				: 6);
		this.portal = portal;
		this.system = system;
		this.groupId = groupId;
		// Runs after the fields are assigned, because building the panel reads system to decide
		// between add and edit layouts.
		initialize();
	}

	private void initialize() {
		// getJPanelAllCC builds the whole form on first call, including prefilling fields and
		// starting the initial lookups.
		setContentPane(getJPanelAllCC());

		if (system != null) {
			activeIP = system.getSysConfig().getActiveMachineIP();
			activeManager = system.getSysConfig().getActiveManager();
		}

		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameActivated(InternalFrameEvent e) {
				log.debug("Change Machine: windowActivated()");
				XIVPortal.getPortalPanel().reDarkIfNeeded();
			}

			@Override
			public void internalFrameClosing(InternalFrameEvent e) {
				// Closing through the frame itself ends in doCancel, so the dialog is hidden and
				// disposed just as with the Cancel button.
				doCancel();
			}
		});

		configureHotKeys();
	}

	private void configureHotKeys() {

		// Enter acts on whichever dialog button is currently selected; with Add selected it
		// validates, refreshes the focused field's key, then creates, and doCreate waits for that
		// new lookup.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt) {
				if (jButtonCancel.isSelected()) {
					doCancel();
				}
				else if (jButtonAdd.isSelected() && checkValidity()) {
					if (lastFocusComp != null) {
						updateSystemKeyForTextField(lastFocusComp.getIndex());
					}
					doCreate();
				}
			}
		};

		// Escape always cancels, whatever has focus.
		new XIVKeyAction("Esc", KeyEvent.VK_ESCAPE, 0, true, getContentPanel()) {
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt) {
				doCancel();
			}
		};
	}

	/**
	 * The Connect Directly row appears only in basic mode.
	 */
	private void showHidePreDefine() {
		jLabelUsePreDefine.setVisible(!advanceMode);
		getJCheckUsePreDefine().setVisible(!advanceMode);
	}

	/**
	 * Checking fills field 1 with a fixed address; unchecking clears it. Fields 2 and 3 are
	 * cleared either way. All three fields are then locked or unlocked together, with the matching
	 * look.
	 */
	private void usePredefine() {

		usePredefine = jCheckUsePreDefine.isSelected();

		// set pre defined default ips
		getJTextIPs(0).getIP().setText(usePredefine ? "203.0.113.250" : "");
		getJTextIPs(1).getIP().setText("");
		getJTextIPs(2).getIP().setText("");

		// if use predefine disable input fields
		for (int i = 0; i < 3; i++) {
			getJTextIPs(i).getIP().setEditable(!usePredefine);
			if (!usePredefine) {
				ViewUtils.setEnabledDialogComponentLookAndFeel(getJTextIPs(i));
			}
			else {
				ViewUtils.setDisabledDialogComponentLookAndFeel(getJTextIPs(i));
			}
		}
	}

	/**
	 * Toggles port visibility on the three manager fields together with the proxy row, then hides
	 * the Connect Directly row in advanced mode; two calls return to basic mode.
	 */
	private void switchAdvanceMode() {
		if (usePredefine) {
			return;
		}

		advanceMode = !advanceMode;
		for (int i = 0; i < 3; i++) {
			getJTextIPs(i).changePortVisibility(advanceMode);
		}
		jLabelProxyIP.setVisible(advanceMode);
		// Here the proxy field follows the mode; initDialogAfterBuild may instead show it in basic
		// mode when it already holds text.
		getJTextIPs(3).setVisible(advanceMode);
		showHidePreDefine();
	}

	@Override
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			// Add comes first and Cancel second in the bar.
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonAdd());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doCancel();
				}
			});
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
		}
		return jButtonCancel;
	}

	private JButton getJButtonAdd() {
		if (jButtonAdd == null) {
			jButtonAdd = new XIVDialogButton(bfm);
			jButtonAdd.setText(system == null ? "Add" : "Update");
			// Add is the default button; the Enter handler checks which button is selected rather
			// than relying on this alone.
			setDefaultButton(jButtonAdd);
			jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Creation happens only after every validation check passes; a failed check
					// leaves the dialog open.
					if (checkValidity()) {
						doCreate();
					}
				}
			});
		}
		return jButtonAdd;
	}

	@Override
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {

			// Draws two one-pixel lines in two colours around the vertical middle; for a height of
			// 10 they land at y = 5 and y = 6.
			jLabelSeparator = new JLabel() {
				private static final long serialVersionUID = 11L;

				@Override
				public void paintComponent(Graphics g) {
					super.paintComponent(g);

					g.setColor(XIVImages.separatorTColor);
					g.drawLine(0, (getHeight() - 2) / 2 + 1, getWidth(), (getHeight() - 2) / 2 + 1);
					g.setColor(XIVImages.separatorBColor);
					g.drawLine(0, (getHeight() - 2) / 2 + 2, getWidth(), (getHeight() - 2) / 2 + 2);
				}
			};

			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);
			jPanelAllCC.setBackground(XIVImages.transparentBG);

			jLabelMachineName = StorageUtil.getLabel("System Name:", XIVLayout.dialogText);
			jLabelMachineIP1 = StorageUtil.getLabel("IP/Hostname 1:", XIVLayout.dialogText, true);
			jLabelMachineIP2 = StorageUtil.getLabel("IP/Hostname 2:", XIVLayout.dialogText);
			jLabelMachineIP3 = StorageUtil.getLabel("IP/Hostname 3:", XIVLayout.dialogText);
			jLabelProxyIP = StorageUtil.getLabel("Proxy IP Address:", XIVLayout.dialogText);
			jLabelUsePreDefine = StorageUtil.getLabel("Connect Directly:", XIVLayout.dialogText);

			XIVLayout.setComponentSize(jLabelSeparator, XIVLayout.dialogSeparator);

			// The name row and separator exist only in edit mode; the name field is read-only.
			if (system != null) {
				jPanelAllCC.add(jLabelMachineName, null);
				jPanelAllCC.add(getJTextMachineName(), null);
				jPanelAllCC.add(jLabelSeparator, null);
			}

			// Fields 0 to 3 are created here through getJTextIPs, so later code can index jTextIPs
			// directly.
			jPanelAllCC.add(jLabelMachineIP1, null);
			jPanelAllCC.add(getJTextIPs(0), null);
			jPanelAllCC.add(jLabelMachineIP2, null);
			jPanelAllCC.add(getJTextIPs(1), null);
			jPanelAllCC.add(jLabelMachineIP3, null);
			jPanelAllCC.add(getJTextIPs(2), null);
			jPanelAllCC.add(jLabelProxyIP, null);
			jPanelAllCC.add(getJTextIPs(3), null);
			jPanelAllCC.add(jLabelUsePreDefine, null);
			jPanelAllCC.add(getJCheckUsePreDefine(), null);

			// Runs once, inside the lazy build, after every address field exists.
			initDialogAfterBuild();
		}

		return jPanelAllCC;
	}

	/**
	 * In edit mode, copies each stored address and port into the fields. Any manager port matching
	 * neither REMOTE_SOCKET_PORT entry switches the dialog to advanced mode. It then sets the
	 * proxy row's visibility and starts lookups for the three manager fields so the keys match the
	 * prefilled text.
	 */
	private void initDialogAfterBuild() {
		boolean switchToAdvanceMode = false;
		if (system != null) {
			// set ip and port; if any of the ports look unusual go advance mode
			for (int i = 0; i < 3; i++) {
				jTextIPs[i].setIPText(system.getSysConfig().getMachineIP(i));
				jTextIPs[i].setPortText(system.getSysConfig().getListenPort(i));
				// For example, if field 2's stored port equals neither constant, the dialog opens
				// in advanced mode even when the other ports are standard.
				if ((system.getSysConfig().getListenPort(i) != Constants.REMOTE_SOCKET_PORT[0])
						&& (system.getSysConfig().getListenPort(i) != Constants.REMOTE_SOCKET_PORT[1])) {
					switchToAdvanceMode = true;
				}
			}
			// set proxy ip and port
			jTextIPs[3].setIPText(system.getSysConfig().getProxyIP());
			jTextIPs[3].setPortText(system.getSysConfig().getProxyPort());
		}

		// The proxy's port part is visible in both modes; only the proxy row as a whole is hidden.
		jTextIPs[3].changePortVisibility(true);
		// check whether we should show predefine or not
		showHidePreDefine();

		// if we were on advance mode
		if (switchToAdvanceMode) {
			// usePredefine is still false here, so this call always turns advanced mode on.
			switchAdvanceMode();
		}
		else {
			// In basic mode the proxy row is shown only when a proxy address was loaded; a new
			// system never has one.
			jLabelProxyIP.setVisible((jTextIPs[3].getIPText().length() > 0));
			jTextIPs[3].setVisible((jTextIPs[3].getIPText().length() > 0));
		}

		// In add mode the fields are empty, so these calls only set the keys to null without
		// starting lookups.
		updateSystemKeyForTextField(0);
		updateSystemKeyForTextField(1);
		updateSystemKeyForTextField(2);

	}

	/**
	 * Nothing needs undoing, since only doCreate writes any configuration.
	 */
	private void doCancel() {
		doClose();
	}

	@Override
	protected void doClose() {
		setVisible(false, portal);
		dispose();
	}

	/**
	 * Trims all four fields in place, then checks the manager fields in a fixed order and stops at
	 * the first failure, showing its message and marking that field. Field 1 is checked for
	 * presence, format and prior existence. Field 2 is then checked for format, equality with
	 * field 1 and existence, and field 3 for format, equality with fields 1 and 2 and existence.
	 * Returns true only when every check passes.
	 */
	private boolean checkValidity() {
		JComponent invalidField = null;
		String msg;

		String[] ignoreList;

		// when editing, the system's own addresses are not duplicates
		if (system == null) {
			// A new system has no addresses of its own to exclude.
			ignoreList = new String[0];
		}
		else {
			ignoreList = system.getSysConfig().getMachineIPs();
		}

		// Trimming ip textfields
		for (XIVIPField ipField : this.jTextIPs) {
			// The trimmed text is written back, so doCreate and the lookups see it without
			// surrounding spaces.
			ipField.setIPText(ipField.getIPText().trim());
		}

		// With all three fields empty the message is IP_ALL_MISSING; with field 1 empty but field
		// 2 or 3 filled it is IP_MISSING.
		if (jTextIPs[0].getIPText().length() == 0) {
			invalidField = jTextIPs[0];
			if (jTextIPs[1].getIPText().length() <= 0
					&& jTextIPs[2].getIPText().length() <= 0) {
				// IP Address field cannot be empty
				msg = XIVProperties.getInstance()
						.getMessageProperty("IP_ALL_MISSING");
			}
			else {
				// IP Address field cannot be empty
				msg = XIVProperties.getInstance().getMessageProperty("IP_MISSING");
			}
		}
		else if (jTextIPs[1].getIPText().length() == 0
				&& jTextIPs[2].getIPText().length() > 0) {
			// Field 3 filled with field 2 empty is rejected, while field 2 filled with field 3
			// empty passes.
			invalidField = jTextIPs[1];
			// IP Address field cannot be empty
			msg = XIVProperties.getInstance().getMessageProperty("IP_MISSING");
		}
		else if (!jTextIPs[0].isValidText()) {
			// The argument is the 1-based field number.
			msg = XIVProperties.getInstance().getMessageProperty("IP_INVALID", "1");
			invalidField = jTextIPs[0];
		}
		else if (SystemsManager.getInstance()
				.checkIPAddressExist(jTextIPs[0].getIPText(), ignoreList, this)) {
			// IP Address with this address exists in either in IBM XIV Storage
			// Management Tool or in Mishmash Manager
			msg = XIVProperties.getInstance()
					.getMessageProperty("IP_EXIST",
							jTextIPs[0].getIPText());
			invalidField = jTextIPs[0];
		}
		else if (jTextIPs[1].getIPText().length() > 0
				&& !jTextIPs[1].isValidText()) {
			msg = XIVProperties.getInstance().getMessageProperty("IP_INVALID", "2");
			invalidField = jTextIPs[1];
		}
		else if (jTextIPs[1].getIPText().length() > 0
				&& jTextIPs[1].getIPText()
						.equals(jTextIPs[0].getIPText())) {
			// IP Address already exists. Choose a different IP Address.
			msg = XIVProperties.getInstance()
					.getMessageProperty("IP_DUPLICATE",
							jTextIPs[1].getIPText());
			invalidField = jTextIPs[1];
		}
		else if (jTextIPs[1].getIPText().length() > 0
				&& SystemsManager.getInstance()
						.checkIPAddressExist(jTextIPs[1].getIPText(),
								ignoreList, this)) {
			// IP Address with this address exists in either in IBM XIV Storage
			// Management Tool
			// or in Mishmash Manager
			msg = XIVProperties.getInstance()
					.getMessageProperty("IP_EXIST",
							jTextIPs[1].getIPText());
			invalidField = jTextIPs[1];
		}
		else if (jTextIPs[2].getIPText().length() > 0
				&& !jTextIPs[2].isValidText()) {
			msg = XIVProperties.getInstance().getMessageProperty("IP_INVALID", "3");
			invalidField = jTextIPs[2];
		}
		else if (jTextIPs[2].getIPText().length() > 0
				&& jTextIPs[2].getIPText()
						.equals(jTextIPs[0].getIPText())) {
			// IP Address already exists. Choose a different IP Address.
			msg = XIVProperties.getInstance()
					.getMessageProperty("IP_DUPLICATE",
							jTextIPs[2].getIPText());
			invalidField = jTextIPs[2];
		}
		else if (jTextIPs[2].getIPText().length() > 0
				&& jTextIPs[2].getIPText()
						.equals(jTextIPs[1].getIPText())) {
			// IP Address already exists. Choose a different IP Address.
			msg = XIVProperties.getInstance()
					.getMessageProperty("IP_DUPLICATE",
							jTextIPs[2].getIPText());
			invalidField = jTextIPs[2];
		}
		else if (jTextIPs[2].getIPText().length() > 0
				&& SystemsManager.getInstance()
						.checkIPAddressExist(jTextIPs[2].getIPText(),
								ignoreList, this)) {
			// IP Address with this address exists
			// in either in IBM XIV Storage Management Tool
			// or in Mishmash Manager
			msg = XIVProperties.getInstance()
					.getMessageProperty("IP_EXIST",
							jTextIPs[2].getIPText());
			invalidField = jTextIPs[2];
		}
		else {
			// everything is perfect
			return true;
		}
		
		// The same title is used in both add and edit modes.
		MessageDialogs.showMessage(msg, "Add Managed System", false, portal);
		markInvalidField(invalidField);
		return false;
	}

	/**
	 * Writes the fields into the configuration and takes one of three paths. A new system is
	 * created and added in the background. An edited system without a unique id is removed and
	 * recreated. An edited system with a unique id is renamed to its first address and, only when
	 * isPlayStatus holds, re-added with rollback on failure. Any path that gets past the add
	 * failure marks the view for rebuild and closes.
	 */
	private void doCreate() {
		log.info("Going to " + (system == null ? "add system" : "edit system " + jTextMachineName.getText())
				+ " with manager addresses: " + jTextIPs[0].getIPText() + ","
				+ jTextIPs[1].getIPText() + "," + jTextIPs[2].getIPText());

		setCursor(XIVImages.WaitCursor);
		// Blocks, while still pumping GUI events, until no lookup is pending.
		waitForSystemKeysToReturn();

		// Null keys are skipped, so an address whose lookup failed or found nothing never causes
		// this refusal.
		if (!isAllSystemKeysTheSame()) {
			MessageDialogs.showMessage("All addresses should belong to the same system", "Add Managed System", false, portal);
			setCursor(XIVImages.DefaultCursor);
			return;
		}

		setCursor(XIVImages.DefaultCursor);

		String oldName = null;
		sysConfig = null;
		if (system == null) {
			sysConfig = new SystemConfiguration();
		}
		else {
			sysConfig = system.getSysConfig();
			oldName = system.getMachineName();
		}

		// Taken before the loop below overwrites the addresses, so rollback can restore them.
		String[] oldIPsForRollback = Arrays.copyOf(sysConfig.getMachineIPs(), sysConfig.getMachineIPs().length);

		// set the ips and ports from gui fields
		for (int i = 0; i < 3; i++) {
			sysConfig.setMachineIP(i, jTextIPs[i].getIPText());
			if (!jTextIPs[i].isPortEmpty()) {
				// An empty port leaves the configuration's existing port for that slot unchanged.
				sysConfig.setListenPort(i, Integer.parseInt(jTextIPs[i].getPortText()));
			}
		}

		if (system == null) {
			SystemState addSystem = createNewSystemState(-1);
			try {
				MishmashManager.getInstance().addSystemByIpsInBackground(addSystem);
			}
			catch (Exception e) {
				log.error("Failed to add system with IPs " + addSystem.getSysConfig().getIpsArrayForMishmash(), e);
				MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("FAILED_TO_ADD_SYSTEM") + e.getMessage(), "Add System Failure");
				// On failure the dialog stays open and the view is not marked for rebuild.
				return;
			}
		}

		else {
			if (system.getUniqueId() == null) {
				// Without a unique id the system is replaced rather than updated in place.
				this.changeMachineIPWhileInTryingStatus();
			}

			else {
				// The system name always follows the first address.
				sysConfig.setMachineName(jTextIPs[0].getIPText());
				sysConfig.setActiveManager(1);

				system.setSessionID(null);
				system.setNextChange(-1);
				// A system not in play status keeps the new addresses in its configuration without
				// being re-added.
				if (system.isPlayStatus()) {
					String oldUniqueId = system.getUniqueId();
					system.moveToDisableState(0, "Trying .. ");
					system.resetSystemStatus("Trying .. ");

					// Pending changes are reset only when this system is the one currently shown
					// outside the all-systems frame.
					if (!XIVDesktop.getInstance().isCurrentlyInAllSystemsFrame() && XIVState.getCurrentSystem() == system) {
						ChangesPoller.resetSystemChanges();
					}

					try {
						MishmashManager.getInstance().reAddSystemByIpsInBackground(system, oldUniqueId);
					}
					catch (Exception e) {
						log.error("Failed to remove system from msms while changing IP of " + oldName);
						MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("FAILED_TO_CHANGE_SYSTEM") + e.getMessage(), "Modify IP Failure");
						// After rolling back, execution continues, so the dialog still closes.
						rollback(oldIPsForRollback, oldName);
					}
				}
			}
		}

		// rebuild the machines panel
		XIVSystems.getInstance().getCurrentView().setNeedRebuild(true);
		doClose();
	}

	/**
	 * Marks the old system removed and remembers its group and list position. It then drops its
	 * machine view and builds a fresh configuration from the fields. The replacement is created at
	 * the old position and in the old group, so it appears where the old one was. sysConfig then
	 * refers to the new configuration.
	 */
	protected void changeMachineIPWhileInTryingStatus() {
		log.warn("Changing machine ip while in Trying status: Removing and adding new");

		system.markAsRemoved(true);

		// save system group
		groupId = system.getSysConfig().getGroupId();
		// save the index to be inserted in the removing process
		int removedSystemIndex = XIVSystems.getInstance().getSystemIndex(system.getFirstIP(), system.getMachineName());

		// remove 2D
		XIVMachineView.removeMachine(system);

		// create new
		sysConfig = new SystemConfiguration();
		// set the ips and ports from gui fields
		for (int i = 0; i < 3; i++) {
			sysConfig.setMachineIP(i, jTextIPs[i].getIPText());
			if (!jTextIPs[i].isPortEmpty()) {
				sysConfig.setListenPort(i, Integer.parseInt(jTextIPs[i].getPortText()));
			}
		}

		SystemState addSystem = createNewSystemState(removedSystemIndex);
		try {
			MishmashManager.getInstance().addSystemByIpsInBackground(addSystem);
		}
		catch (Exception e) {
			log.error("Failed to add system with IPs " + addSystem.getSysConfig().getIpsArrayForMishmash(), e);
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("FAILED_TO_ADD_SYSTEM") + e.getMessage(), "Add System Failure");
		}
	}

	/**
	 * Names the configuration after field 1 and registers it at specificIndex (-1 for a plain
	 * add). With a group id it moves there. Otherwise, when the default view holds more than 8
	 * systems, every other system in that view moves into a new auto-created group. For example, 9
	 * systems leave the new one alone in the default view and move the other 8.
	 */
	protected SystemState createNewSystemState(int specificIndex) {
		sysConfig.setMachineName(jTextIPs[0].getIPText());
		sysConfig.setActiveManager(1);

		jTextIPs[0].getIPText();

		XIVSystems.getInstance().addSystem(sysConfig, specificIndex);
		SystemState addSystem = SystemsManager.getInstance().addSystem(sysConfig);
		if (groupId != null) {
			XIVSystems.getInstance().moveSystemToGroup(sysConfig, groupId);
		}
		else {
			UserView view = XIVSystems.getInstance().getDefaultUserView();
			if (view.getTotalCount() > 8) {
				// The tip flag is raised only when the current view is automatic.
				if (XIVSystems.getInstance().getCurrentView().isAutomaticView())
					XIVSystems.getInstance().setShouldShowAutoCreateGroupTip(true);

				SystemGroup newGroup = new SystemGroup(createUniqueGroupName(), -1);
				XIVSystems.getInstance().addGroup(newGroup);
				// The copy leaves out the new configuration, so only the previously existing
				// systems are moved.
				List<SystemConfiguration> sysConfigs = new ArrayList<SystemConfiguration>(view.getSysConfigs());
				sysConfigs.remove(sysConfig);
				for (SystemConfiguration sysConf : sysConfigs) {
					XIVSystems.getInstance().moveSystemToGroup(sysConf, newGroup.getGroupId());
				}
			}
		}

		return addSystem;
	}

	/**
	 * Compares only non-null keys; all-null or a single key returns true. For example, keys "k",
	 * null, "k" pass, while "k", "m", null fail.
	 */
	private boolean isAllSystemKeysTheSame() {

		String systemKey = null;
		for (int i = 0; i < systemKeys.length; i++) {
			if (systemKeys[i] == null)
				continue;

			if (systemKey == null) {
				systemKey = systemKeys[i];
			}
			else if (!systemKey.equals(systemKeys[i]))
				return false;
		}

		return true;
	}

	/**
	 * With only field 1 filled there is nothing to compare, so no wait occurs.
	 */
	private void waitForSystemKeysToReturn() {

		if (jTextIPs[1].getIPText().length() == 0 && jTextIPs[2].getIPText().length() == 0)
			return;		

		LayersManager.getInstance().pumpGuiEventsUntilConditionMet(
				new XIVCondition() {
					@Override
					public boolean isConditionMet() {
						return (systemKeys[0] != PENDING) && (systemKeys[1] != PENDING) && (systemKeys[2] != PENDING);
					}
				});

	}

	/**
	 * Restores the old name and each saved address on the edited system's configuration, then adds
	 * it again directly rather than in the background; a failure there is only logged.
	 */
	private void rollback(String[] oldIPsForRollback, String oldName) {
		system.getSysConfig().setMachineName(oldName);
		for (int i = 0; i < oldIPsForRollback.length; i++) {
			system.getSysConfig().setMachineIP(i, oldIPsForRollback[i]);
		}

		try {
			MishmashManager.getInstance().addSystem(system);
		}
		catch (Exception e1) {
			log.error("could not rollback system " + system);
		}
	}

	/**
	 * Turns each non-blank field, proxy included, into "address:port", always using
	 * REMOTE_SOCKET_PORT[1]; fields "a", "", "b", "" give two entries.
	 */
	private String[] createAddressArray() {
		ArrayList<String> ips = new ArrayList<String>();

		for (XIVIPField ipField : this.jTextIPs) {
			String ipText = ipField.getIPText();
			if (!Util.isEmptyTrimmed(ipText))
				ips.add(ipText + ":" + Constants.REMOTE_SOCKET_PORT[1]);
		}

		return ips.toArray(new String[0]);
	}

	/**
	 * Tries Auto-Created-0 through Auto-Created-7 and returns the first name with no group;
	 * returns null when all eight exist.
	 */
	private String createUniqueGroupName() {
		for (int i = 0; i < 8; i++) {
			String name = "Auto-Created-" + i;
			SystemGroup group = XIVSystems.getInstance().getGroup(name);
			if (group == null)
				return name;
		}
		return null;
	}

	/**
	 * Null until doCreate has run.
	 */
	public SystemConfiguration getSysConfig() {
		return sysConfig;
	}

	/**
	 * Registers a system by name alone, using it as the first address, with no dialog, validation
	 * or lookups; it uses a local configuration, not the sysConfig field.
	 */
	public void createMachineForJWSmode(String machineName) {
		log.info("Going to add system " + machineName);

		SystemConfiguration sysConfig = new SystemConfiguration();
		sysConfig.setMachineName(machineName);
		sysConfig.setMachineIP(0, machineName);
		sysConfig.setActiveManager(1);

		XIVSystems.getInstance().addSystem(sysConfig, -1);
		SystemsManager.getInstance().addSystem(sysConfig);
	}

	/**
	 * Read-only display of the edited system's name, painted with the anti-alias hints applied
	 * first.
	 */
	private JTextField getJTextMachineName() {
		if (jTextMachineName == null) {
			jTextMachineName = new JTextField() {
				private static final long serialVersionUID = 11L;

				@Override
				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g; // get the 2d graphics context
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);
				}
			};
			jTextMachineName.setEditable(false);
			ViewUtils.setDisabledDialogComponentLookAndFeel(jTextMachineName);

			jTextMachineName.setText(system != null ? system.getMachineName() : "Unknown");
			XIVLayout.setComponentSize(jTextMachineName, XIVLayout.dialogField);
			jTextMachineName.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextMachineName;
	}

	/**
	 * Acts only when fields 2 and 3 are empty and field 1 is a valid IP whose last part is 101. It
	 * fills a.b.c.102 and a.b.c.103, then sets default ports on visible empty port parts:
	 * REMOTE_SOCKET_PORT[0] for managers and 1080 for the proxy.
	 */
	@SuppressWarnings("unused")
	private void autoPopulateProxyIPs() {
		// if the second and third ips are empty
		if ((jTextIPs[1].getIPText().length() == 0)
				&& (jTextIPs[2].getIPText().length() == 0)) {

			// check if the first one is proper
			if (!jTextIPs[0].isValidIP()) {
				return;
			}

			// check if the first one is ip
			if (!StorageFunctions.isValidIP(jTextIPs[0].getIPText())) {
				return;
			}

			int lastDotPosition = jTextIPs[0].getIPText().lastIndexOf(".");
			String firstPart = jTextIPs[0].getIPText().substring(0, lastDotPosition);
			String lastPart = jTextIPs[0].getIPText().substring(lastDotPosition + 1);

			// if not xxx.xxx.xxx.101
			if (!lastPart.equals("101")) {
				return;
			}

			// 101 is the last position, fill in .102 and .103
			jTextIPs[1].setIPText(firstPart + "." + (1 + Integer.parseInt(lastPart)));
			jTextIPs[2].setIPText(firstPart + "." + (2 + Integer.parseInt(lastPart)));

			for (int i = 0; i < jTextIPs.length; i++) {
				// Skips fields whose port is hidden or already filled.
				if (!jTextIPs[i].isPortVisible() || !jTextIPs[i].isPortEmpty()) {
					continue;
				}
				// remote socket port for the managers and 1080 for the proxy
				jTextIPs[i].setPortText(i < 3 ? Constants.REMOTE_SOCKET_PORT[0] : 1080);
			}

		}
	}

	/**
	 * Creates the field lazily with its index. Gaining focus records it for the Enter handler, and
	 * losing focus starts its key lookup.
	 */
	private XIVIPField getJTextIPs(final int index) {
		if (jTextIPs[index] == null) {
			jTextIPs[index] = new XIVIPField(null, index);
			XIVLayout.setComponentSize(jTextIPs[index], XIVLayout.dialogField);
			jTextIPs[index].getIP().addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					lastFocusComp = jTextIPs[index];
				}

				@Override
				public void focusLost(FocusEvent e) {
					updateSystemKeyForTextField(index);
				}
			});
			jTextIPs[index].getIP().addFocusListener(defaultButtonSelectionKeeper);

		}
		return jTextIPs[index];
	}

	/**
	 * Empty or invalid text clears the key at once with no lookup. Otherwise the slot becomes
	 * PENDING and a pool task reads the field again, fetches management addresses and stores them
	 * joined without separators; ["x", "y"] gives "xy". An exception or empty result sets the slot
	 * to null. A later call for the same index overwrites the slot.
	 */
	protected void updateSystemKeyForTextField(final int index) {
		// we don't support partial ip, so we don't need to update any system key
		if (jTextIPs[index].getIPText().length() == 0 || !jTextIPs[index].isValidText()) {
			systemKeys[index] = null;
			return;
		}

		systemKeys[index] = PENDING;
		threadPoolManagementIPs.execute(new Runnable() {
			public void run() {
				StringBuilder sb = new StringBuilder();
				String[] managementAddresses = null;
				try {
					managementAddresses = MishmashManager.getInstance().getManagementAddresses(jTextIPs[index].getIPText());
				}
				catch (Exception e) {
					// couldn't get management addresses (maybe can't be reachable)
					log.warn("could not get management addresses of IP " + jTextIPs[index].getIPText(), e);
					systemKeys[index] = null;
					return;
				}

				if (managementAddresses == null || managementAddresses.length == 0) {
					systemKeys[index] = null;
					return;
				}

				for (String string : managementAddresses) {
					sb.append(string);
				}

				systemKeys[index] = sb.toString();
			}
		});
	}

	private JCheckBox getJCheckUsePreDefine() {
		if (jCheckUsePreDefine == null) {
			jCheckUsePreDefine = new JCheckBox();
			jCheckUsePreDefine.setOpaque(false);
			XIVLayout.setComponentSize(jCheckUsePreDefine, XIVLayout.dialogField);
			// Each click re-applies the predefined state from the checkbox's current selection.
			jCheckUsePreDefine.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					usePredefine();
				}
			});
			jCheckUsePreDefine.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jCheckUsePreDefine;
	}

	@Override
	protected JComponent getFirstFocusedComponent() {
		// Focus starts on the first address field even in edit mode, where the name row is above
		// it.
		return jTextIPs[0];
	}
}
