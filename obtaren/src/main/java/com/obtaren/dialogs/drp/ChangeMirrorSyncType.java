/*
 * Dialog that switches the mirrors at the given row indices of the current system's snapshot table
 * to Async ("ASYNC_INTERVAL") or best effort ("SYNC_BEST_EFFORT"). Choosing Async (combo index 1)
 * shows the RPO field and the schedule combo. doChange reads each row's name, type, sync type and
 * remote system, and builds a mirror_change_sync_type command. When the target type is Async it
 * first sets up a schedule on the local and remote systems; when the mirror is already Async it
 * only updates that schedule. The initial selection is derived from the rows' current sync types,
 * and rows are read again from XIVState.getCurrentSystem() each time.
 */
package com.obtaren.dialogs.drp;

import com.obtaren.XIVLayout;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVIntervalField;
import com.obtaren.common.XIVComponents.Dialog.XIVIntervalFieldHelper;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVStatus.CouplingStatus;
import com.obtaren.common.util.ScheduleUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This dialog changes the sync type of the selected mirrors, together with the RPO and schedule when switching to
 * Async.
 */
public class ChangeMirrorSyncType extends XIVDialogFrame {

	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(ChangeMirrorSyncType.class);

	private JPanel jPanelAllCC = null;

	private ButtonsBar jPanelButtons = null;

	private JButton jButtonChange = null;

	private JButton jButtonCancel = null;

	private JComponent separator = null;

	private JLabel jLabelType = null;

	private JComboBox jComboType = null;

	private JLabel jLabelRPO = null;

	private XIVIntervalField jTextRPO = null;

	private JLabel jLabelInterval = null;

	private JComboBox jComboInterval = null;

	/**
	 * Row indices into the current system's snapshot table data, not mirror objects; both
	 * selectInitialSyncType and doChange resolve them.
	 */
	private int[] selectedMirrors;
	
	private XIVIntervalFieldHelper intervalFieldHelper = new XIVIntervalFieldHelper();
	
	/**
	 * Handles only Escape; Enter reaches handleHotKeys through the key action bound in
	 * configureHotKeys or through the combo listeners.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				doClose();
			}
		}
	};

	/**
	 * This method initalizes this
	 * 
	 * @param selectedMirrors
	 */
	public ChangeMirrorSyncType(int[] selectedMirrors) {
		super("Change Mirror Sync Type", 3);
		this.selectedMirrors = selectedMirrors;
		initialize();
	}

	/**
	 *This method initalizes jContentPane
	 */
	private void initialize() {
		this.setContentPane(getJPanelAllCC());
		// Must follow building the content pane, since it calls setVisible on separator, which
		// getJPanelAllCC creates.
		selectInitialSyncType();
		configureHotKeys();
	}

	/**
	 * Handle hotkeys
	 */
	private void configureHotKeys() {
		// Binds Enter on the whole content panel, so it triggers whichever button is selected no
		// matter which field has focus.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}

	/**
	 * This method returns the buttons panel
	 * 
	 * @return the buttons bar
	 */
	@Override
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonApply());
			jPanelButtons.addButton(getJButtonCancel());
		}

		return jPanelButtons;
	}

	/**
	 *This method initalizes jButtonCancel
	 */
	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doClose();
				}
			});
			
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter);
		}

		return jButtonCancel;
	}

	/**
	 * This method initalizes jButtonChange
	 */
	private JButton getJButtonApply() {
		if (jButtonChange == null) {
			jButtonChange = new XIVDialogButton(bfm);
			jButtonChange.setText("Apply");
			setDefaultButton(jButtonChange);
			jButtonChange.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doChange();
				}
			});
			
			jButtonChange.addKeyListener(keyAdapter);
		}

		return jButtonChange;
	}

	/**
	 * This method initalizes jPanelAllCC
	 * 
	 * @return javax.swing.JPanel
	 */
	@Override
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);

			jLabelType = StorageUtil.getLabel("New Sync Type:", XIVLayout.dialogText, true);
			jLabelRPO = StorageUtil.getLabel("RPO (HH:MM:SS):", XIVLayout.dialogText);
			jLabelInterval = StorageUtil.getLabel("Schedule Management:", XIVLayout.dialogText);

			jPanelAllCC.add(jLabelType, null);
			jPanelAllCC.add(getJComboType(), null);
			separator = StorageUtil.createSeperator();
			// Fixed 450 by 2 size; its visibility follows the Async choice together with the RPO
			// and schedule controls.
			XIVLayout.setComponentSize(separator, new Dimension(450, 2));
			jPanelAllCC.add(separator, null);
			jPanelAllCC.add(jLabelRPO, null);
			jPanelAllCC.add(getJTextRPO(), null);
			intervalFieldHelper.attachComponentFocusListener(getJTextRPO());
			jPanelAllCC.add(jLabelInterval, null);
			jPanelAllCC.add(getJComboInterval(), null);
			intervalFieldHelper.attachComponentFocusListener(getJComboInterval());
		}

		return jPanelAllCC;
	}

	private void doChange() {
		String syncType = isNewSyncTypeAsync() ? "ASYNC_INTERVAL" : "SYNC_BEST_EFFORT";

		// iterate the array and accomplish the operation for all selected items
		for (int rowIndex : selectedMirrors) {
			// Each row is a Vector indexed by the SnapsTablesColumns ordinals; a TYPE of "CG"
			// makes the command use cg=, anything else uses vol=.
			Vector theCoupling = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
			String mirrorName = (String) theCoupling.get(Constants.SnapsTablesColumns.NAME.ordinal());
			boolean mirrorIsCG = "CG".equals((String) theCoupling.get(Constants.SnapsTablesColumns.TYPE.ordinal()));
			boolean isCurrentSyncTypeAsync = "Async".equals((String) theCoupling.get(Constants.SnapsTablesColumns.SYNC_TYPE.ordinal()));
			String targetName = (String) theCoupling.get(Constants.SnapsTablesColumns.REMOTE_SYSTEM.ordinal());

			// nothing to change when neither the new nor the current sync type is Async
			if (isNewSyncTypeAsync() || isCurrentSyncTypeAsync) {
				log.debug("Going to add change sync type for mirror " + mirrorName + " to " + syncType);

				// Example: a volume mirror going to best effort gives "mirror_change_sync_type
				// vol=<quoted name> sync_type=<quoted SYNC_BEST_EFFORT> "; the Async branch below
				// may append RPO and schedule arguments.
				String fullCommand = "mirror_change_sync_type "
						+ (mirrorIsCG ? "cg=" : "vol=") 
						+ StorageUtil.addQuoteToName(mirrorName) + " " 
						+ "sync_type=" + StorageUtil.addQuoteToName(syncType) + 
								" ";

				// switching to Async: set up the schedule
				if (isNewSyncTypeAsync()){
					String schedule = null;
					Vector scheduleIntervals = XIVState.getCurrentSystem().getScheduleIntervals().getS_objectTable();

					// on 10.2.1 and later the first schedule management option maps to the "never" schedule
					if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_1)
							&& getJComboInterval().getSelectedIndex() == 0){
						schedule = "never";
					} else { // we use time as interval
						// The interval is the one closest to a third of the RPO, and column 1 of
						// the matching schedule interval row gives its seconds; for example an RPO
						// of 00:03:00 is 180 seconds, so the closest interval to 60 seconds is
						// chosen.
						int intervalIndex = ScheduleUtil.getClosestIntervalIndex(
								ScheduleUtil.getSecondsFromTime(getJTextRPO().getText(), 30) / 3);

						int intervalInSeconds = ((Integer)((Vector)scheduleIntervals.get(intervalIndex)).get(1)).intValue();
						// The same time-based ID names the schedule on both systems, so local and
						// remote schedules match.
						String uniqueID = String.valueOf(System.currentTimeMillis());
						schedule = ScheduleUtil.getScheduleName(intervalInSeconds, uniqueID);
						// create the schedule on both the local and the target system
						if (!ScheduleUtil.createNewSchedule(this, intervalInSeconds, uniqueID, true)) return;
						if (!ScheduleUtil.createNewSchedule(this, intervalInSeconds, targetName, uniqueID, true)) return;
					}

					// the coupling is already Async: only update the schedule on both systems
					if (isCurrentSyncTypeAsync){
						ScheduleUtil.updateMirrorSchedule(this, mirrorName, mirrorIsCG, schedule, true);
						ScheduleUtil.updateMirrorSchedule(this, mirrorName, mirrorIsCG, schedule, targetName, true);
						// Skips runSetCommand, so already-Async mirrors get no sync type command,
						// only the new schedule.
						continue;
					} else { // best effort coupling, we need to set both the local and remote rpo
						// The same RPO in seconds and the same schedule name are sent for both the
						// local and the remote side.
						int rpo = ScheduleUtil.getSecondsFromTime(getJTextRPO().getText(), 30);
						fullCommand += "rpo=" + rpo + " " + 
								"remote_rpo=" + rpo + " " +
								"schedule=" + StorageUtil.addQuoteToName(schedule) + 
								" " + 
								"remote_schedule=" + StorageUtil.addQuoteToName(schedule);
					}
				}	
				// stop everything if the command failed
				boolean result = StorageFunctions.runSetCommand(this, "mirror_change_sync_type ", fullCommand, 
						"OPERATION_FAILED", "Failed", false);
				
				// Unlike the schedule-creation return above, breaking here still reaches doClose.
				if (!result){
					break;
				}
			}
		}

		doClose();
	}

	/**
	 * This method initalizes jComboType
	 */
	private JComboBox getJComboType() {
		if (jComboType == null) {
			// Entry 1 of this list is the Async choice, as isNewSyncTypeAsync and the listener
			// below assume.
			jComboType = new XIVComboBox(CouplingStatus.COUPLING_SYNC_TYPE_P10_2);
			XIVLayout.setComponentSize(jComboType, XIVLayout.dialogField);
			jComboType.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// While the popup is open, keys belong to the popup, so Enter selects an item
					// instead of applying.
					if (jComboType.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboType.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean asyncTypeSelected = jComboType.getSelectedIndex() == 1;
					// The check is needed because getJPanelAllCC adds this combo before it creates
					// separator.
					if (separator != null)
						separator.setVisible(asyncTypeSelected);
					jLabelRPO.setVisible(asyncTypeSelected);
					getJTextRPO().setVisible(asyncTypeSelected);
					jLabelInterval.setVisible(asyncTypeSelected);
					getJComboInterval().setVisible(asyncTypeSelected);
				}
			});
			
			jComboType.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jComboType;
	}

	/**
	 * Get the first focused component for this dialog
	 * 
	 * @return
	 */
	@Override
	protected JComponent getFirstFocusedComponent() {
		return jComboType;
	}

	private void handleHotKeys(int key) {
		if (key == KeyEvent.VK_ENTER) {
			if (getJButtonApply().isSelected())
				doChange();
			else if (getJButtonCancel().isSelected())
				doClose();
		} else if (key == KeyEvent.VK_ESCAPE) {
			doClose();
		}
	}

	/**
	 * This method initalizes jTextRPO
	 */
	private XIVIntervalField getJTextRPO() {
		if (jTextRPO == null) {
			try {
				// Starts at 30 seconds and is bounded by 30 and 86400 seconds, the same range as
				// the RPO dialog.
				jTextRPO = new XIVIntervalField(30, 30,
						86400, getJComboType(), getJComboInterval(), intervalFieldHelper);
			} catch (ParseException e1) {
			}
			XIVLayout.setComponentSize(jTextRPO, XIVLayout.dialogField);

			// Only Escape is handled here; Enter comes from the content panel key action.
			jTextRPO.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
						doClose();
				}
			});
			
		
			jTextRPO.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jTextRPO;
	}

	/**
	 * This method initalizes jComboInterval
	 */
	private JComboBox getJComboInterval() {
		if (jComboInterval == null) {
			// On systems supporting Version_10_2_1, entry 0 means the "never" schedule in
			// doChange.
			jComboInterval = new XIVComboBox(Constants.MI_INTERVAL_LIST);
			XIVLayout.setComponentSize(jComboInterval, XIVLayout.dialogField);
			jComboInterval.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (jComboInterval.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			
			jComboInterval.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jComboInterval;
	}

	private boolean isNewSyncTypeAsync() {
		return getJComboType().getSelectedIndex() == 1;
	}

	/**
	 * If every selected row has the same sync type, the opposite type is preselected: all
	 * non-"Async" rows select Async (index 1) and all "Async" rows select index 0. Mixed types
	 * select index 0. With no rows the shared type stays null, so Async is selected.
	 */
	private void selectInitialSyncType() {
		boolean areAllWithSameSyncType = true;
		String currentSyncType = null;
		for (int j = 0; j < selectedMirrors.length; j++) {
			Vector mirror = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(selectedMirrors[j]);

			if (currentSyncType == null)
				currentSyncType = (String) mirror.get(Constants.SnapsTablesColumns.SYNC_TYPE.ordinal());
			else if (!currentSyncType.equals((String) mirror.get(Constants.SnapsTablesColumns.SYNC_TYPE.ordinal()))) {
				areAllWithSameSyncType = false;
				break;
			}
		}

		boolean shouldSelectAsync = areAllWithSameSyncType ? !"Async".equals(currentSyncType) : false;
		getJComboType().setSelectedIndex(shouldSelectAsync ? 1 : 0);
		separator.setVisible(shouldSelectAsync);
	}
}
