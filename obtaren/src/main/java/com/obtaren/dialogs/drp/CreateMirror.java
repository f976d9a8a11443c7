/*
 * Builds and runs a Swing dialog that collects the settings for a new mirror, from a master volume
 * or consistency group on the current system to a slave on a chosen target system, and then issues
 * a single mirror_create command. Getter methods build the components lazily, and which rows and
 * controls exist depends on the versions the current system supports. Listeners on the sync type,
 * master, target and Create Slave controls keep the target list, the slave pool and slave name
 * choices and the offline init box consistent, through the shared flags isAsyncMirror, createSlave
 * and selectedCG. A click on Create, or Enter while Create is the selected button, runs
 * checkValidity and then doCreate only if it passes. doCreate assembles the command, may create
 * interval schedules on both systems, and closes the dialog on success.
 */
package com.obtaren.dialogs.drp;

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
import com.obtaren.common.XIVComponents.Dialog.XIVIntervalField;
import com.obtaren.common.XIVComponents.Dialog.XIVIntervalFieldHelper;
import com.obtaren.common.XIVComponents.List.XIVListGroupObject;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.XIVStatus.CouplingStatus;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.common.util.ScheduleUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.ObjectsManager.PrefixObjectType;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.components.ELicenseStatus;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.SystemState;
import com.obtaren.state.SystemState.Version;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class CreateMirror extends XIVDialogFrame
{

	private static final long serialVersionUID = 11L;
    private static final Logger log = Logger.getLogger(CreateMirror.class);

	private JPanel jPanelAllCC = null;
	private ButtonsBar jPanelButtons = null;
	private JButton jButtonCreate = null;
	private JButton jButtonCancel = null;

	private JLabel jLabelSyncType = null;
	private JComboBox jComboSyncType = null;

	private JLabel jLabelPrimaryName = null;
	private JComboBox jComboPrimary = null;

	private JLabel jLabelTarget = null;
	private XIVComboBox jComboTarget = null;

	private JLabel jLabelSecondaryPool = null;
	/**
	 * The pool and the slave name each have a text field and a combo box. From 10.2 only one of
	 * each pair is visible at a time, and getSecondaryPool and getSecondaryName read whichever one
	 * is showing.
	 */
	private JTextField jTextSecondaryPool = null;
	private JComboBox jComboSecondaryPool = null;

	private JLabel jLabelSecondaryName = null;
	private JTextField jTextSecondaryName = null;
	private JComboBox jComboSecondaryName = null;

	private JLabel jLabelCreateSecondary = null;
	private JCheckBox jCheckCreateSecondary = null;

	// async mirror
	private JLabel jLabelRPO = null;
	/**
	 * Holds the RPO for async mirrors. doCreate parses its text to seconds for the rpo and
	 * remote_rpo parameters and to pick a schedule interval.
	 */
	private XIVIntervalField jTextRPO = null;

	private JLabel jLabelInterval = null;
	private JComboBox jComboInterval = null;

	/**
	 * Created only inside the 10.2 branch of getJPanelAllCC, so it stays null on older systems;
	 * switchDialogSyncTypeFields checks for that.
	 */
	private JComponent separator = null;

	private JLabel jLabelOfflineInit;

	private JCheckBox jCheckOfflineInit;

	/**
	 * Each focusable control is attached to this helper, and the RPO field receives it as well.
	 */
	private XIVIntervalFieldHelper intervalFieldHelper = new XIVIntervalFieldHelper();

	/**
	 * True when the second sync type entry is selected. It decides which target list is offered
	 * and whether doCreate appends the async parameters.
	 */
	private boolean isAsyncMirror = false;
	/**
	 * Last seen state of the Create Slave check box. It lets the check box listener ignore events
	 * that do not change the selection, and it tells refreshSlaveCombo and refreshOfflineInitState
	 * that a new slave will be created.
	 */
	private boolean createSlave = false;
	/**
	 * Set by the master combo listener when a consistency group is chosen. Together with
	 * createSlave it disables offline init.
	 */
	private boolean selectedCG = false;

	// closes the dialog on Escape
	private KeyAdapter keyAdapter = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				doClose();
			}
		}
	};

	/**
	 * When we call create mirror dialog by selecting the mirror action while the current mirror volume is selected
	 */
	public CreateMirror(String source) {
		// The no-argument constructor builds every component first, so jComboPrimary is already
		// populated when it is searched.
		this();
		// Items are matched by their toString, so plain volume names and group entries both match
		// on their names. With no match, the default selection stays and the combo remains
		// enabled.
		if (source != null) {
			for (int i = 0; i < jComboPrimary.getItemCount(); i++) {
				Object item = jComboPrimary.getItemAt(i);
				if (item.toString().equals(source)) {
					jComboPrimary.setSelectedItem(item);
					// Locking the master to the given source keeps the dialog on the object the
					// caller chose.
					jComboPrimary.setEnabled(false);
					break;
				}
			}
		}
	}
	
	/**
	 * This is the default constructor
	 */
	public CreateMirror()
	{
        // The row count is needed before the frame exists, so it comes from a static method called
        // inside the super call.
        super("Create Mirror", 444, getDialogNumOfRows(), 0);
        this.isAsyncMirror = false;
        initialize();
    }

    /**
     * Calculates how many rows are needed for this dialog
	 * @return number of rows in dialog
	 */
	private static int getDialogNumOfRows() {
		// Starts from five base rows and adds rows for each optional control. A system that passes
		// all three version checks gets 5 + 2 + 1 + 1 = 9 rows, and one that passes none stays at
		// 5.
		int dialogRows = 5;
		// 10_2 : 2 new
		// 10_2_1 : 1 new
		// 10_2_4 : 1 new
		SystemState currentSystem = XIVState.getCurrentSystem();
		boolean isAbove10_2 = currentSystem.isSupportingVersion(Version.Version_10_2);
		boolean above10_2_1 = currentSystem.isSupportingVersion(Version.Version_10_2_1);
		boolean above10_2_4 = currentSystem.isSupportingVersion(Version.Version_10_2_4);
		if (isAbove10_2) {
			dialogRows += 2; // jComboSyncType and jLabelSyncType
		}
		if (above10_2_1) {
			dialogRows += 1; // jComboInterval
		}
		if (above10_2_4) {
			dialogRows += 1; // jCheckOfflineInit
		}
		return dialogRows;
	}
	
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize()
	{
		// The content panel must be built first, because switchDialogSyncTypeFields uses the
		// labels and the separator that getJPanelAllCC creates.
		setContentPane(getJPanelAllCC());
		// Before 10.2 there is no sync type choice and the async-only rows are never added, so
		// nothing needs switching.
		if(XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2)) {
			switchDialogSyncTypeFields();
		}
		configureHotKeys();
	}
	
	private void configureHotKeys() {

		// Binds Enter on the content panel to handleHotKeys, which acts only when Create or Cancel
		// is the selected button.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
						
			private static final long serialVersionUID = 11L;

			@Override
            public void actionPerformed(ActionEvent evt)
			{ handleHotKeys(KeyEvent.VK_ENTER);
			};
		};
	}

	/**
	 * This method initializes jPanelButtons	
	 * 	
	 * @return ButtonsBar	
	 */
	@Override
	protected ButtonsBar getJPanelButtons()
	{
		// The bar is sized for two buttons, Create followed by Cancel.
		if(jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonCreate());
			intervalFieldHelper.attachComponentFocusListener(getJButtonCreate());
			jPanelButtons.addButton(getJButtonCancel());
			intervalFieldHelper.attachComponentFocusListener(getJButtonCreate());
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
		if(jButtonCancel == null) {
            jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {doClose();}
			});
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
	        jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}


	/**
	 * This method initializes jButtonCreate
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCreate()
	{
		if(jButtonCreate == null) {
            jButtonCreate = new XIVDialogButton(bfm);
			jButtonCreate.setText("Create");
			setDefaultButton(jButtonCreate);
			jButtonCreate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					// doCreate is reached only after every name and pool check passes;
					// checkValidity reports the first failure itself.
					if (checkValidity()) {
						doCreate();	
					}					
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
	@Override
	protected JPanel getJPanelAllCC()
	{
		if(jPanelAllCC == null) {
			// Components are added as label and field pairs in display order, so the order of the
			// add calls below sets the row order of the dialog.
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);

			jLabelSyncType = StorageUtil.getLabel("Sync Type:", XIVLayout.dialogText);
			// From 10.2 the master and slave labels mention both CG and volume, because those
			// combos can hold either kind of object.
			jLabelPrimaryName = (XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2) ? StorageUtil
					.getLabelWithBold("Master CG / Volume:", XIVLayout.dialogText,
							XIVImages.dialogFontMiddle, "CG") : StorageUtil.getLabel("Master Volume:", XIVLayout.dialogText));
			jLabelTarget = StorageUtil.getLabel("Target System:", XIVLayout.dialogText);
			jLabelSecondaryPool = StorageUtil.getLabel("Slave Pool:", XIVLayout.dialogText);
			jLabelSecondaryName = StorageUtil.getLabel(XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2)
					? "Slave CG / Volume:" : "Slave Volume:", XIVLayout.dialogText, true);
			jLabelCreateSecondary = StorageUtil.getLabel("Create Slave:", XIVLayout.dialogText);
			jLabelRPO = StorageUtil.getLabel("RPO (HH:MM:SS):", XIVLayout.dialogText);
			jLabelInterval = StorageUtil.getLabel("Schedule Management:", XIVLayout.dialogText);
			jLabelOfflineInit = StorageUtil.getLabel("Offline Init:", XIVLayout.dialogText);

			// Sync Type combo box and label
			if(XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2)) {
				jPanelAllCC.add(jLabelSyncType, null);
				jPanelAllCC.add(getJComboSyncType(), null);
				intervalFieldHelper.attachComponentFocusListener(getJComboSyncType());
			}

			// Master Volume combo box and label
			jPanelAllCC.add(jLabelPrimaryName, null);
			// The master combo is built before the slave name field, because getJTextSecondaryName
			// reads the master items to set its starting text.
			jPanelAllCC.add(getJComboPrimary(), null);
			intervalFieldHelper.attachComponentFocusListener(getJComboPrimary());

			// Target system combo box and label
			jPanelAllCC.add(jLabelTarget, null);
			jPanelAllCC.add(getJComboTarget(), null);
			intervalFieldHelper.attachComponentFocusListener(getJComboTarget());

			// create Slave checkbox
			JPanel checkboxPanel = new JPanel(new BorderLayout());
			checkboxPanel.add(getJCheckCreateSecondary(), BorderLayout.WEST);
			checkboxPanel.setOpaque(false);
			XIVLayout.setComponentSize(checkboxPanel, XIVLayout.dialogField);
			jPanelAllCC.add(jLabelCreateSecondary, null);
			jPanelAllCC.add(checkboxPanel, null);
			intervalFieldHelper.attachComponentFocusListener(getJCheckCreateSecondary());

			// Slave Pool combo box and label
			jPanelAllCC.add(jLabelSecondaryPool, null);
			// From 10.2 the pool row holds both a combo and a text field. The text field starts
			// hidden, and refreshPoolsCombo shows it when an enabled pool combo finds no pools on
			// the target.
			if(XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2)) {
				jPanelAllCC.add(getJComboSecondaryPool(), null);
				intervalFieldHelper.attachComponentFocusListener(getJComboSecondaryPool());
				jPanelAllCC.add(getJTextSecondaryPool(), null);
				intervalFieldHelper.attachComponentFocusListener(getJTextSecondaryPool());
				getJTextSecondaryPool().setVisible(false);
			} else {
				jPanelAllCC.add(getJTextSecondaryPool(), null);
				intervalFieldHelper.attachComponentFocusListener(getJTextSecondaryPool());
			}

			// Slave Volume combo box and label
			jPanelAllCC.add(jLabelSecondaryName, null);
			if(XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2)) {
				jPanelAllCC.add(getJComboSecondaryName(), null);
				intervalFieldHelper.attachComponentFocusListener(getJComboSecondaryName());

				jPanelAllCC.add(getJTextSecondaryName(), null);
				intervalFieldHelper.attachComponentFocusListener(getJTextSecondaryName());

				// The text field is shown only when the target has no existing slaves to pick
				// from; otherwise the combo is shown in its place.
				getJTextSecondaryName().setVisible(getJComboSecondaryName().getItemCount() == 0);
				getJComboSecondaryName().setVisible(!getJTextSecondaryName().isVisible());
			} else {
				jPanelAllCC.add(getJTextSecondaryName(), null);
				intervalFieldHelper.attachComponentFocusListener(getJTextSecondaryName());
			}

			// visible only for async mirror:
			if(XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2)) {

				// separator
				separator = StorageUtil.createSeperator();
				XIVLayout.setComponentSize(separator, new Dimension(450, 2));
				jPanelAllCC.add(separator, null);

				// RPO text field and label
				jPanelAllCC.add(jLabelRPO, null);
				jPanelAllCC.add(getJTextRPO(), null);
	        	intervalFieldHelper.attachComponentFocusListener(getJTextRPO());

	        	// Schedule combo box
	        	if(XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2_1)) {

	        		jPanelAllCC.add(jLabelInterval, null);
	        		jPanelAllCC.add(getJComboInterval(), null);
	        		intervalFieldHelper.attachComponentFocusListener(getJComboInterval());
	        	}

	        	if(XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2_4)) {
	        		JPanel offlineCheckboxPanel = new JPanel(new BorderLayout());
	        		offlineCheckboxPanel.add(getJCheckOfflineInit(), BorderLayout.WEST);
	        		offlineCheckboxPanel.setOpaque(false);
	        		XIVLayout.setComponentSize(offlineCheckboxPanel, XIVLayout.dialogField);
	        		jPanelAllCC.add(jLabelOfflineInit, null);
	        		jPanelAllCC.add(offlineCheckboxPanel, null);
	        	}
			}
		}
		return jPanelAllCC;
	}

	/**
	 * This method checks that all fields contain content
	 * @return true if all fields are valid, false otherwise
	 */
	private boolean checkValidity()
	{
		// The slave name field is highlighted by default. Once the name checks pass, it is
		// replaced by whichever pool control is in use.
		JComponent tobeMarked = jTextSecondaryName;
		String msg = "";
		String secName = XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2) ? "Slave CG / Volume:"
				: "Slave Volume:";
		// Drops the trailing colon, so "Slave CG / Volume:" becomes "Slave CG / Volume" for use
		// inside the message text.
		secName = secName.substring(0, secName.length() - 1);

		// The do-while(false) acts as a breakable block. Each failed check sets msg and breaks to
		// the shared error reporting below, while a full pass returns true from inside.
		do {
			// Name checks run in the order length, emptiness, validity, so only the first problem
			// is reported.
			if (StorageFunctions.isNameTooLong(getSecondaryName())) {
				msg = XIVProperties.getInstance().getMessageProperty("SECONDARY_NAME_TOO_LONG", secName, "63");
				break;
			} else if(Util.isEmpty(getSecondaryName())) {
				msg = XIVProperties.getInstance().getMessageProperty("SECONDARY_NAME_EMPTY", secName);
				break;
			} else if (!StorageFunctions.isValidName(getSecondaryName())) {
				msg = XIVProperties.getInstance().getMessageProperty("SECONDARY_NAME_INVALID", secName);
				break;
			} else {
				// From 10.2 the visible pool control is the one marked; before 10.2 only the text
				// field exists.
				tobeMarked = XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2) ?
						(jTextSecondaryPool.isVisible() ? jTextSecondaryPool : jComboSecondaryPool) : jTextSecondaryPool;
				if (StorageFunctions.isNameTooLong(getSecondaryPool())) {
					msg = XIVProperties.getInstance().getMessageProperty("SECONDARY_POOL_TOO_LONG", "63");
					break;
				} else if(Util.isEmpty(getSecondaryPool()) && tobeMarked.isEnabled()) {
					msg = XIVProperties.getInstance().getMessageProperty("SECONDARY_POOL_EMPTY");
					break;
				} else if(!Util.isEmpty(getSecondaryPool()) && !StorageFunctions.isValidName(getSecondaryPool())) {
					msg = XIVProperties.getInstance().getMessageProperty("SECONDARY_POOL_INVALID");
					break;
				} else {
					return true;
				}
			}
		} while(false);

		// Reached only through a break. It shows the message and highlights the field tied to the
		// failed check.
		MessageDialogs.showMessage(msg, "Create Mirror", false);
		markInvalidField(tobeMarked);
		return false;
	}

	/**
	 * Creates mirror according to user entered data
	 */
	private void doCreate()
	{
		String targetName = jComboTarget.getSelectedItem().toString();
		String primaryName = jComboPrimary.getSelectedItem().toString();
		// A master entry wrapped as a group object is a consistency group; volume entries are
		// plain strings.
		boolean isCG = XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2) &&
				jComboPrimary.getSelectedItem() instanceof XIVListGroupObject;
		String secondaryPool = getSecondaryPool();
		// On systems below 10.0, an empty pool is replaced by the current system's default pool
		// name, so remote_pool is still sent.
		if (!XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_0) && Util.isEmpty(secondaryPool)) {
			secondaryPool = XIVState.getCurrentSystem().DEFAULT_POOL_NAME;
		}
		String secondaryName = getSecondaryName();

		log.debug("Going to create mirror between " + primaryName + " to " + secondaryName + " on " + targetName);
		// fix the command to include the following optional parameters, according to the
		// configuration:
		// RPO (sync/async mirroring), interval, create sec volume, pool name
		String fullCommand = "mirror_create target=" + StorageUtil.addQuoteToName(targetName) + " ";
		if (isCG) {
			fullCommand = fullCommand + "cg=" + StorageUtil.addQuoteToName(primaryName) + " " + "slave_cg="
					+ StorageUtil.addQuoteToName(secondaryName) + " ";
		} else {
			// For a volume, the parameter names come from constant tables indexed by version.
			// MIRROR_PRIMARY uses index 1 from 10.1 and 0 before it, and MIRROR_SECONDARY uses 2
			// from 10.1, 1 from 10.0 and 0 below that.
			fullCommand = fullCommand
					+ Constants.MIRROR_PRIMARY[XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_1) ? 1 : 0]
					+ StorageUtil.addQuoteToName(primaryName) + " "
					+ Constants.MIRROR_SECONDARY[XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_1) ? 2
							: (XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_0)) ? 1 : 0]
					+ StorageUtil.addQuoteToName(secondaryName) + " ";
		}
		// remote_pool is sent only when a pool name is present. getSecondaryPool returns an empty
		// string while the pool combo is disabled.
		if (!Util.isEmpty(secondaryPool)) {
			fullCommand = fullCommand + "remote_pool=" + StorageUtil.addQuoteToName(secondaryPool) + " ";
		}
		// MIRROR_CREATE_SECONDARY is indexed 1 from 10.0 and 0 before it.
		if (jCheckCreateSecondary.isSelected()) {
			fullCommand = fullCommand
					+ Constants.MIRROR_CREATE_SECONDARY[XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_0) ? 1
					: 0] + "yes" + " ";
		}
		// if create async mirror
		if (XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2) && this.isAsyncMirror) {
			// synchronous parameter is "type=ASYNC_INTERVAL" - currently one one possible
			String schedule = null;
			SystemState targetSystem = SystemsManager.getInstance().getSystem(null, targetName);
			// Schedule choice: "External" on 10.2.1 and later sets the schedule to never.
			// Otherwise, if both systems support 10.2.2, min_interval is used. Otherwise a new
			// interval schedule is created on both systems.
			if ( XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2_1) && getJComboInterval().getSelectedItem() == "External") {
				schedule = "never";
			} else if ( XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2_2) && targetSystem != null && targetSystem.isSupportingVersion(Version.Version_10_2_2)) {
				schedule = "min_interval";
			} else {
				// The interval is derived from a third of the RPO. An RPO that parses to 90
				// seconds gives 90 / 3 = 30, and the closest supported interval index to 30
				// seconds is picked. Integer division means 100 seconds gives 33.
				int index = ScheduleUtil.getClosestIntervalIndex(ScheduleUtil.getSecondsFromTime(getJTextRPO().getText(), 30)/3 );
				int secondsInterval = ScheduleUtil.getSecondsByIntervalIndex(index);
				// The current time in milliseconds serves as a shared id, so the schedule name and
				// both created schedules use the same suffix.
				String uniqueMirrorId = String.valueOf(System.currentTimeMillis());
				schedule=ScheduleUtil.getScheduleName(secondsInterval, uniqueMirrorId);
				// The schedule is created on the current system first and then on the target. If
				// either creation fails, the method returns without running mirror_create.
				if (!ScheduleUtil.createNewSchedule(this, secondsInterval, uniqueMirrorId, true)) {
					return;
				}
				if (!ScheduleUtil.createNewSchedule(this, secondsInterval, targetName, uniqueMirrorId, true)) {
					return;
				}
			}
			if (XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2_4) && getJCheckOfflineInit().isSelected()) {
				fullCommand += "init_type=offline ";
			}
			// The same RPO seconds are sent as both the local and the remote RPO, and the same
			// schedule name is sent for both sides.
			int rpo = ScheduleUtil.getSecondsFromTime(getJTextRPO().getText(), 30);
			fullCommand +=
					"type=ASYNC_INTERVAL " +
					// local rpo
					"rpo=" + rpo + " " +
					// remote rpo
					"remote_rpo=" + rpo + " " +
					// local schedule:
					"schedule=" + StorageUtil.addQuoteToName(schedule) + " " +
					// remote schedule for remote system
					"remote_schedule=" + StorageUtil.addQuoteToName(schedule);
		}
		// The master's id, with the CG prefix for a consistency group, is recorded in the current
		// system's new-object list before the command runs. That list is cleared if the command
		// fails.
		String objectID = null;

		if (isCG) {
			ConsistencyGroup cg = (ConsistencyGroup) ObjectsManager.getInstance().getObjectByName(ObjectType.CG, primaryName);
			objectID = PrefixObjectType.CG.getPrefix() + cg.getIndex();
		}
		else {
			Volume vol = (Volume) ObjectsManager.getInstance().getObjectByName(ObjectType.VOLUME, primaryName);
			objectID = String.valueOf(vol.getIndex());
		}
		XIVState.getCurrentSystem().getNewObjectsObjectIDs().add(objectID);

		// A known target system whose license status is NOT_ACCEPTED stops the creation with an
		// error message before any command is sent.
		SystemState targetSystem = SystemsManager.getInstance().getSystem(null, targetName);
		if (targetSystem != null && ELicenseStatus.NOT_ACCEPTED.equals(XIVPortal.licenseStatusGet(targetSystem))) {
			MessageDialogs.showMessage("Remote system is Unlicensed", "Error Creating Mirror");
			return;
		}

		// The dialog closes only after a successful command, so after a failure the user can
		// correct the input and try again.
		if (StorageFunctions.runSetCommand(this, "mirror_create ", fullCommand, "OPERATION_FAILED", "Failed", false)) {
			doClose();
		} else {
			XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
		}
	}

	/**
	 * This method initializes jComboPrimary	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboPrimary()
	{
		if(jComboPrimary == null)
		{
			// Before 10.2 the master combo holds only volumes eligible for remote operations.
			if(!XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2)) {
				jComboPrimary = new XIVComboBox(SnapshotsUtil.getVolumesForRemoteOperations(null).toArray());
			} else {
				Collection<XIVAbstractObject> vols;
				Collection<XIVAbstractObject> cgs;
				vols = SnapshotsUtil.getVolumesForRemoteOperations(null);
				cgs = SnapshotsUtil.getCGsForAsyncMirroring();
				// From 10.2, volume names come first as plain strings, followed by consistency
				// groups wrapped in group objects. That wrapper is how isSelectedPrimaryCG and
				// doCreate tell CGs apart.
				Object[] volsAndCGs = new Object[vols.size()+cgs.size()];
				int i = 0;
				for (XIVAbstractObject obj: vols) {
					volsAndCGs[i++] = ((Volume)obj).getName();
				}
				for (XIVAbstractObject obj: cgs) {
					volsAndCGs[i++] = new XIVListGroupObject(((ConsistencyGroup)obj).getName());
				}
				jComboPrimary = new XIVComboBox(volsAndCGs);
			}
			XIVLayout.setComponentSize(jComboPrimary, XIVLayout.dialogField);
			jComboPrimary.setMaximumRowCount(6);
			// Every change of master resets the suggested slave name to the master's name.
			if(!XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2)) {
				jComboPrimary.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setSecondaryName(jComboPrimary.getSelectedItem().toString());
					}
				});
			} else {
				// From 10.2 the listener also adapts the rest of the dialog to whether the master
				// is a CG.
				jComboPrimary.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setSecondaryName(jComboPrimary.getSelectedItem().toString());
						// A CG selection is shown in bold and sets selectedCG, which
						// refreshOfflineInitState reads. While sync is selected, the target list
						// is narrowed to async-capable targets.
						if (isSelectedPrimaryCG()) {
							jComboPrimary.setFont(XIVImages.dialogComboBoldFont);
							if (!isAsyncMirror) {
								// if we select CG we have to move to async
								resetTargetList(StorageFunctions.getTargetsForAsyncMirroring());
							}
							// creating the slave is not offered for a CG
							getJCheckCreateSecondary().setSelected(false);
							getJCheckCreateSecondary().setEnabled(false);
							selectedCG = true;
						} else {
							// On a volume master, a sync mirror offers the general mirroring
							// targets again, and Create Slave becomes available.
							jComboPrimary.setFont(XIVImages.dialogComboPlainFont);
							if (!isAsyncMirror) {
								resetTargetList(StorageFunctions.getTargetsForMirroring());
							}
							getJCheckCreateSecondary().setEnabled(true);
							selectedCG = false;
						}
						// Offline init and the slave list are refreshed after the flags above are
						// updated, since they depend on selectedCG and on the master type.
						refreshOfflineInitState();
						refreshSlaveCombo();
					}
				});
			}

			jComboPrimary.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					// While the popup is open, keys belong to the popup, so Enter and Escape are
					// not handled as dialog hot keys.
					if (jComboPrimary.isPopupVisible()) {
						return;
					}
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboPrimary.addFocusListener(defaultButtonSelectionKeeper);
			// Starts on the first entry whenever the list is not empty.
			if(jComboPrimary.getItemCount() > 0)
				jComboPrimary.setSelectedIndex(0);
		}
		return jComboPrimary;
	}

	private boolean isSelectedPrimaryCG() {
		// Consistency groups are the only entries wrapped in group objects, so instanceof is
		// enough to identify them.
		return this.jComboPrimary.getSelectedItem() instanceof XIVListGroupObject;
	}

	/**
	 * This method initializes jComboTarget	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private XIVComboBox getJComboTarget()
	{
		if(jComboTarget == null)
		{
			// The initial list follows the current isAsyncMirror; later changes go through
			// resetTargetList.
			jComboTarget = new XIVComboBox((isAsyncMirror ? StorageFunctions.getTargetsForAsyncMirroring() : StorageFunctions.getTargetsForMirroring()).toArray());
			XIVLayout.setComponentSize(jComboTarget, XIVLayout.dialogField);
			jComboTarget.setMaximumRowCount(6);
			jComboTarget.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if (jComboTarget.isPopupVisible()) {
						return;
					}
					handleHotKeys(e.getKeyCode());
				}
			});
			// A new target changes which pools and existing slaves can be chosen, so both are
			// reloaded and the slave name is reset to the master's name.
			jComboTarget.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					refreshPoolsCombo();
					refreshSlaveCombo();
					if (jComboPrimary.getItemCount() > 0) {
						setSecondaryName(jComboPrimary.getSelectedItem().toString());
					}
				}
			});
			jComboTarget.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboTarget;
	}

	private JTextField getJTextSecondaryPool()
	{
		if(jTextSecondaryPool == null) {
			jTextSecondaryPool = new JTextField();
			XIVLayout.setComponentSize(jTextSecondaryPool, XIVLayout.dialogField);
			jTextSecondaryPool.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode()==KeyEvent.VK_ESCAPE)
						doClose();
				}
			});
			jTextSecondaryPool.addFocusListener(defaultButtonSelectionKeeper);
			// Starts read-only, unfocusable, empty and drawn as disabled; the Create Slave
			// listener enables it.
			jTextSecondaryPool.setEditable(false);
			jTextSecondaryPool.setFocusable(false);
			jTextSecondaryPool.setText("");
			ViewUtils.setDisabledDialogComponentLookAndFeel(jTextSecondaryPool);
		}
		return jTextSecondaryPool;
	}

	private JComboBox getJComboSecondaryName()
	{
		if(jComboSecondaryName == null)
		{
			// Starts with every volume on the selected target. refreshSlaveCombo later replaces
			// these with CGs or volumes to match the master.
			jComboSecondaryName = new XIVComboBox(getSelectedTargetVolumes(null).toArray());
			XIVLayout.setComponentSize(jComboSecondaryName, XIVLayout.dialogField);
            jComboSecondaryName.setEditable(false);
            KeyAdapter ka = new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent e)
                {
                    if (jComboSecondaryName.isPopupVisible()) {
                        return;
                    }
                    handleHotKeys(e.getKeyCode());
                }
    		};
            jComboSecondaryName.addKeyListener(ka);
            jComboSecondaryName.addFocusListener(defaultButtonSelectionKeeper);
            // The editor component gets the focus listener too, not only the combo.
            jComboSecondaryName.getEditor().getEditorComponent()
				.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboSecondaryName;
	}

	private JComboBox getJComboSecondaryPool()
	{
		if(jComboSecondaryPool == null) {
			jComboSecondaryPool = new XIVComboBox();
			XIVLayout.setComponentSize(jComboSecondaryPool, XIVLayout.dialogField);
            jComboSecondaryPool.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent e)
                {
                    if (jComboSecondaryPool.isPopupVisible()) {
                        return;
                    }
                    handleHotKeys(e.getKeyCode());
                }
    		});
            jComboSecondaryPool.addFocusListener(defaultButtonSelectionKeeper);
			// Starts disabled with an empty editor item, so getSecondaryPool returns an empty
			// string until Create Slave is checked.
			jComboSecondaryPool.setEnabled(false);
			jComboSecondaryPool.setFocusable(false);
			jComboSecondaryPool.getEditor().setItem("");
		}
		return jComboSecondaryPool;
	}

	private JTextField getJTextSecondaryName()
	{
		if(jTextSecondaryName == null) {
			jTextSecondaryName = new JTextField();
			XIVLayout.setComponentSize(jTextSecondaryName, XIVLayout.dialogField);
			// Reads jComboPrimary, so the master combo must exist before this getter is first
			// called.
			jTextSecondaryName.setText((jComboPrimary.getItemCount() > 0 ? jComboPrimary.getItemAt(0).toString() : ""));
			jTextSecondaryName.addKeyListener(new KeyAdapter() {
				@Override

				public void keyTyped(KeyEvent e) {
					// Visible keystrokes are dropped once the text is longer than 62 characters.
					// Typing therefore stops at 63 characters, the limit passed to the too-long
					// message.
					if (jTextSecondaryName.getText().length() > 62
							&& StorageUtil.isKeyCharVisible(e.getKeyChar())) {
						e.consume();
					}
				}

				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
						doClose();
					}
				}
			});
			jTextSecondaryName.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextSecondaryName;
	}

	private JCheckBox getJCheckCreateSecondary()
	{
		if(jCheckCreateSecondary == null)
		{
			jCheckCreateSecondary = new JCheckBox();
			jCheckCreateSecondary.setOpaque(false);
			jCheckCreateSecondary.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
						doClose();
				}
			});
			jCheckCreateSecondary.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // A check box fires change events for rollover and press as well as for
                    // selection, so only a real change of the selected state gets past this test.
                    if (jCheckCreateSecondary.isSelected() == createSlave) {
                        return;
                    }
                    createSlave = jCheckCreateSecondary.isSelected();

                    // Creating a slave enables the pool choice and reloads pools and slaves.
                    // refreshSlaveCombo then switches to the free-text slave name, because that
                    // slave does not exist yet.
                    if (createSlave) {
                        if (XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2)) {
                            getJComboSecondaryPool().setEnabled(true);
                            getJComboSecondaryPool().setFocusable(true);
                            refreshPoolsCombo();
                            refreshSlaveCombo();
                            setSecondaryName(jComboPrimary.getSelectedItem().toString());
                        }
                        getJTextSecondaryPool().setEditable(true);
                        getJTextSecondaryPool().setFocusable(true);
                        ViewUtils.setEnabledDialogComponentLookAndFeel(getJTextSecondaryPool());
                    }
                    else {
                        // Turning Create Slave off disables and clears the pool combo.
                        // refreshPoolsCombo then leaves it empty, because it refills only an
                        // enabled combo, and the combo is shown again in place of the text field.
                        if (XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2)) {
                            getJComboSecondaryPool().setEnabled(false);
                            getJComboSecondaryPool().setFocusable(false);
                            getJComboSecondaryPool().getEditor().setItem("");

                            refreshPoolsCombo();
                            refreshSlaveCombo();
                            getJTextSecondaryPool().setVisible(false);
                            getJComboSecondaryPool().setVisible(true);
                        }
                        getJTextSecondaryPool().setEditable(false);
                        getJTextSecondaryPool().setFocusable(false);
                        getJTextSecondaryPool().setText("");
                        ViewUtils.setDisabledDialogComponentLookAndFeel(getJTextSecondaryPool());
                    }
                    refreshOfflineInitState();
                }
            });
			jCheckCreateSecondary.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jCheckCreateSecondary;
	}

	protected void refreshOfflineInitState() {
		// Offline init is disabled, and any tick cleared, when a slave is being created or a CG is
		// chosen. For example, createSlave false and selectedCG true give enabled = !(false ||
		// true) = false.
		this.getJCheckOfflineInit().setEnabled(!(createSlave || selectedCG));
		if (!this.getJCheckOfflineInit().isEnabled()) {
			this.getJCheckOfflineInit().setSelected(false);
		}
	}

	private JCheckBox getJCheckOfflineInit()
	{
		if(jCheckOfflineInit == null)
		{
			jCheckOfflineInit = new JCheckBox();
			jCheckOfflineInit.setOpaque(false);
			jCheckOfflineInit.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
						doClose();
				}
			});

		}
		return jCheckOfflineInit;
	}

	/**
	 * gets first selected component on dialog open
	 */
	@Override
	protected JComponent getFirstFocusedComponent()
	{
		return jComboPrimary;
	}

	/**
	 * Handles hot keys from keyboard
	 * @param code selected key code
	 */
	private void handleHotKeys(int code) {
		if (code == KeyEvent.VK_ENTER) {
			// Enter acts on the selected button, using the same validity check as a Create click.
			// If neither button is selected it does nothing.
			if (getJButtonCreate().isSelected()) {
				if (checkValidity()) {
					doCreate();
				}
			}
			else if (getJButtonCancel().isSelected()) {
				doClose();
			}
		}
		else if (code == KeyEvent.VK_ESCAPE) {
			doClose();
		}
	}

	private JComboBox getJComboSyncType() {
		if(jComboSyncType== null)
		{
			jComboSyncType = new XIVComboBox(CouplingStatus.COUPLING_SYNC_TYPE_P10_2);
			XIVLayout.setComponentSize(jComboSyncType, XIVLayout.dialogField);

			jComboSyncType.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if (jComboSyncType.isPopupVisible()) {
						return;
					}
					handleHotKeys(e.getKeyCode());
				}
			});

			jComboSyncType.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Index 1 counts as async. Every action event reapplies the field visibility
					// and the target list.
					isAsyncMirror = (jComboSyncType.getSelectedIndex() == 1);
					switchDialogSyncTypeFields();
				}
			});
			jComboSyncType.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboSyncType;
	}

	/**
	 * This method initializes jTextRPO
	 *
	 * @return XIVIntervalField
	 */
	private XIVIntervalField getJTextRPO()
    {
        if (jTextRPO == null) {
        	try {
				// The RPO field is linked to the slave name control visible at build time and to
				// the schedule combo. refreshSlaveCombo later updates the first link through
				// setPrevComp.
				jTextRPO = new XIVIntervalField(30, 30, 86400, getJComboSecondaryName()
					.getItemCount() == 0 ? getJTextSecondaryName() : getJComboSecondaryName(), getJComboInterval(), intervalFieldHelper);
			} catch (ParseException e1) {
				//this won't happen!
			}
            XIVLayout.setComponentSize(jTextRPO, XIVLayout.dialogField);
            jTextRPO.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        doClose();
                    }
                }
            });
            jTextRPO.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jTextRPO;
    }

	/**
	 * This method initializes jComboInterval
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboInterval() {
		if(jComboInterval == null)
		{
			// doCreate compares the selected entry with "External".
			jComboInterval = new XIVComboBox(Constants.MI_INTERVAL_LIST);
			XIVLayout.setComponentSize(jComboInterval, XIVLayout.dialogField);
			jComboInterval.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e) {
					if (jComboInterval.isPopupVisible()) {
						return;
					}
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboInterval.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboInterval;
	}
	
	private void resetTargetList(Collection<Target> targetsForAsyncMirroring) {
		// Keeps the previous target selected if it appears in the new list, matched with equals.
		// For example, a previous B and a new list A, B give index 1; if B is absent, no index is
		// set here.
		Target currentSelectedTarget = (Target) getJComboTarget().getSelectedItem();
		getJComboTarget().removeAllItems();
		int newIndexForOldTarget = -1;
		int i = 0;
		for(Target target : targetsForAsyncMirroring) {
			getJComboTarget().addItem(target);
			if (target.equals(currentSelectedTarget)) {
				newIndexForOldTarget = i;
			}
			i++;
		}
		if (newIndexForOldTarget >= 0) {
			getJComboTarget().setSelectedIndex(newIndexForOldTarget);
		}
		// The combo is disabled when the list is empty, with a reason that depends on whether
		// "Async" is the selected sync type.
		boolean async = getJComboSyncType().getSelectedItem().equals("Async");
		getJComboTarget().setEnabled(getJComboTarget().getItemCount() > 0 ? true : false,
				async ? ReasonIDs.NO_TARGETS_SUPPORTING_ASYNC : ReasonIDs.NO_TARGETS_SUPPORTING_CG);
	}

	private Collection<XIVAbstractObject> getSelectedTargetPools()
	{
		// An empty list is returned when no target is selected or the target name is empty.
		if (getJComboTarget().getSelectedItem() == null) {
			return new ArrayList<XIVAbstractObject>();
		}
		String targetName = getJComboTarget().getSelectedItem().toString();
		if (targetName.equals("")) {
			return new ArrayList<XIVAbstractObject>();
		}
		// For a target system the manager already knows, objects are read from that system.
		// Otherwise they are fetched through the current system by target name.
		SystemState system = SystemsManager.getInstance().getSystem(null, targetName);
		if (system != null) {
			return ObjectsHelper.getObjectsByType(system, ObjectType.POOL);
		}
		return ObjectsHelper.getObjectsFromServer(XIVState.getCurrentSystem(), ObjectType.POOL, targetName);
	}

	private Collection<XIVAbstractObject> getSelectedTargetVolumes(String poolName)
	{
		if (getJComboTarget().getSelectedItem() == null) {
			return new ArrayList<XIVAbstractObject>();
		}
		String targetName = getJComboTarget().getSelectedItem().toString();
		if (targetName.equals("")) {
			return new ArrayList<XIVAbstractObject>();
		}
		SystemState system = SystemsManager.getInstance().getSystem(null, targetName);
		if (system != null) {
			// A null pool name lists all target volumes; any other name lists only that pool's
			// volumes.
			if (poolName == null) {
				return ObjectsHelper.getObjectsByType(system, ObjectType.VOLUME);
			}
			return ObjectsHelper.getVolumesByPool(system, poolName, null);
		}
		if (poolName == null) {
			return ObjectsHelper.getObjectsFromServer(XIVState.getCurrentSystem(), ObjectType.VOLUME, targetName);
		}
		return ObjectsHelper.getVolumesByPool(XIVState.getCurrentSystem(), poolName, targetName);
	}

	private Collection<XIVAbstractObject> getSelectedTargetCGs()
	{
		if (getJComboTarget().getSelectedItem() == null) {
			return new ArrayList<XIVAbstractObject>();
		}
		String targetName = getJComboTarget().getSelectedItem().toString();
		if (targetName.equals("")) {
			return new ArrayList<XIVAbstractObject>();
		}
		SystemState system = SystemsManager.getInstance().getSystem(null, targetName);
		if (system != null) {
			return ObjectsHelper.getObjectsByType(system, ObjectType.CG);
		}
		return ObjectsHelper.getObjectsFromServer(XIVState.getCurrentSystem(), ObjectType.CG, targetName);
	}

	/**
	 * Gets the selected slave name
	 */
	private String getSecondaryName() {
		// From 10.2 the combo is read when it is visible; in every other case the text field is
		// read. The result is trimmed either way.
		if (!(XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2) && getJComboSecondaryName().isVisible())) {
			return getJTextSecondaryName().getText().trim();
		} else {
			return getJComboSecondaryName().getSelectedItem().toString().trim();
		}
	}
	
	/**
	 * Sets the selected slave name text
	 * @param name new slave name text
	 */
	private void setSecondaryName(String name) {
		// Only the text field is updated. While the slave combo is visible, getSecondaryName
		// ignores this text.
		getJTextSecondaryName().setText(name);
	}

	private String getSecondaryPool() {
		if (!(XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2) && getJComboSecondaryPool().isVisible())) {
			return getJTextSecondaryPool().getText().trim();
		} else {
			// A disabled pool combo yields an empty string, which makes doCreate omit remote_pool.
			if (getJComboSecondaryPool().isEnabled()) {
				return getJComboSecondaryPool().getSelectedItem().toString().trim();
			}
			return "";
		}
	}

	private void refreshPoolsCombo() {
		if (!XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2)) {
			return;
		}
		try {
			// The wait cursor covers the pool lookup and is restored in finally, even if loading
			// throws.
			setCursor(XIVImages.WaitCursor);
			// Items are always removed, but only an enabled combo is refilled.
			getJComboSecondaryPool().removeAllItems();
			if (getJComboSecondaryPool().isEnabled()) {
				Collection<XIVAbstractObject> pools = getSelectedTargetPools();
				for (XIVAbstractObject obj : pools) {
					getJComboSecondaryPool().addItem(((Pool)obj).getName());
				}
				// With no pools on the target, the text field replaces the combo so a pool name
				// can be typed.
				getJComboSecondaryPool().setVisible(pools.size() > 0);
				getJTextSecondaryPool().setVisible(pools.size() == 0);
			}
		}
		finally {
			setCursor(XIVImages.DefaultCursor);
		}
	}

	private void refreshSlaveCombo() {
		if (!XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2)) {
			return;
		}
		getJComboSecondaryName().removeAllItems();
		// A slave that is about to be created cannot be chosen from existing objects, so only the
		// text field is shown.
		if (createSlave) {
			getJComboSecondaryName().setVisible(false);
			getJTextSecondaryName().setVisible(true);
			getJTextRPO().setPrevComp(getJTextSecondaryName());
		}
		else {
			try {
				setCursor(XIVImages.WaitCursor);
				boolean isCG = jComboPrimary.getSelectedItem() instanceof XIVListGroupObject;
				// Lists the target's CGs for a CG master and its volumes for a volume master, and
				// adds each logical object by name.
				Collection<XIVAbstractObject> slaves = (isCG ? getSelectedTargetCGs() : getSelectedTargetVolumes(null));
				for (XIVAbstractObject obj: slaves) {
					if (obj instanceof XIVLogicalObject) {
						getJComboSecondaryName().addItem(((XIVLogicalObject)obj).getName());
					}
				}
				getJComboSecondaryName().setVisible(slaves.size() > 0);
				getJTextSecondaryName().setVisible(slaves.size() == 0);
				// The RPO field's previous component follows whichever slave name control is now
				// visible.
				getJTextRPO().setPrevComp(slaves.size() == 0 ? getJTextSecondaryName() : getJComboSecondaryName());
			}
			finally {
				setCursor(XIVImages.DefaultCursor);
			}
		}
	}

	private void switchDialogSyncTypeFields() {
		jLabelRPO.setVisible(isAsyncMirror);
		getJTextRPO().setVisible(isAsyncMirror);

		jLabelInterval.setVisible(isAsyncMirror);
		getJComboInterval().setVisible(isAsyncMirror);

		if(separator != null)
			separator.setVisible(isAsyncMirror);
		jLabelOfflineInit.setVisible(isAsyncMirror);
		getJCheckOfflineInit().setVisible(isAsyncMirror);
		// The async rows follow isAsyncMirror, and the target list is then reloaded for the new
		// mode.
		resetTargetList(getTargets());
	}

	private Collection<Target> getTargets() {
		// Both async mode and a CG master need async-capable targets; only a sync mirror of a
		// volume uses the general mirroring targets.
		return (isAsyncMirror || isSelectedPrimaryCG() ? StorageFunctions.getTargetsForAsyncMirroring()
				: StorageFunctions.getTargetsForMirroring());
	}
}
