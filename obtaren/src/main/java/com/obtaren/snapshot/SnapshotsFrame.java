package com.obtaren.snapshot;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.Constants.SnapsTablesColumns;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithTable;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.PopupMenuesQueryUtil;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.SnapshotsFramePopupMenus;
import com.obtaren.common.XIVComponents.Menu.State.SnapshotsButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusObject;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarMenu;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Table.XIVColumn;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Table.XIVTableFrame;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVComponents.XIVImageIcon;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.XIVStatus.PoolStatus;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.ScheduleUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.dialogs.drp.ChangeMirrorRPO;
import com.obtaren.dialogs.drp.ChangeMirrorSyncType;
import com.obtaren.dialogs.drp.CreateDataMigration;
import com.obtaren.dialogs.systems.ConfigureSystem;
import com.obtaren.dialogs.volumes.AddVolumesToPool;
import com.obtaren.dialogs.volumes.VolumeMappings;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.MirrorRPOStatRunnable;
import com.obtaren.mirror.RDFProgressImage;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Volumes frame
 */
@Deprecated
public class SnapshotsFrame extends XIVAbstractInternalFrameWithTable implements ActionListener,
		MultipleCommandUserInterface {
	private static final long	serialVersionUID	= 11L;

	private static final Logger	log								= Logger.getLogger(SnapshotsFrame.class);

	// Thread pool for EffectiveRPO field updating
	private final int						MAX_ASYNC_MIRROR_STAT_THREADS_IN_POOL															= 5;
	/**
	 * Executes the MirrorRPOStatRunnable that each EffectiveRPOTimerTask creates.
	 * createNewThreadPool builds it, and clearAllTimerTasks shuts it down and replaces it, so code
	 * must read this field at the moment of use and must not keep the old reference.
	 */
	private ThreadPoolExecutor	couplingAsyncJobStatsThreadPool;
	/**
	 * Schedules the EffectiveRPOTimerTask instances. A java.util.Timer cannot schedule anything
	 * after cancel(), so clearAllTimerTasks cancels this one and puts a fresh Timer in this field.
	 */
	private Timer								timer																							= new Timer();
	/**
	 * Maps a mirror object ID to its scheduled RPO task. At the end of each
	 * refreshAsyncMirrorEffectiveRPO pass it holds only tasks for async mirrors in that pass's
	 * data, because every task left over from the previous pass has been cancelled.
	 */
	private HashMap<Integer, EffectiveRPOTimerTask>	rowsEffectiveRPORefreshTasks	= new HashMap<Integer, EffectiveRPOTimerTask>();
	/**
	 * The system that the scheduled RPO tasks were built for. When the current system differs,
	 * refreshAsyncMirrorEffectiveRPO discards every task and rebuilds from scratch.
	 */
	private SystemState					currentSystemForAsyncMirrorRefresh;

	/**
	 * Lazily built by getJContentPane and returned by getTableFrame; it wraps the viewport and
	 * owns the vertical scrollbar that changeTableRowsHeight tunes.
	 */
	private XIVTableFrame				jContentPane											= null;
	private XIVTable				jSnapshotTable										= null;
	private XIVViewport					jSnapshotViewport									= null;

	/**
	 * Holds only the visible rows. refreshTableState adds a data row only when its control's
	 * realIndex is not -1, and the DATA_CONTROL cell of each row holds the Integer pointer into
	 * the control vector that getPointerToControl reads back.
	 */
	private XIVTableModel		snapshotTableModel								= null;

	/**
	 * Built on first use by getJPanelLegend.
	 */
	private JPanel							jPanelLegend											= null;
	/**
	 * Factory for the popup menus, whose inner classes are created for each popup. It is also
	 * asked whether pool, volume and CG limits are reached and whether objects exist, when toolbar
	 * buttons are enabled.
	 */
	private SnapshotsFramePopupMenus	SnapshotsFramePopupMenues	= new SnapshotsFramePopupMenus("");

	/**
	 * Decides the title, the toolbar index (frameIndex - 7, or - 12 from 18 up), the row height,
	 * the popup menu type and which delete or property operation runs.
	 */
	private int									frameIndex;
	/**
	 * Pixel height of one table row: frameIndexUpdated sets 66 for the pools frame and 21 for
	 * every other frame, and adjustTableHeight sizes the table from it.
	 */
	private int 								currentViewRowHeight 	= 21; 
	/**
	 * When true, refreshTable rebuilds the model even if the new data vector compares equal to the
	 * stored one. setVisible stores !isVisible after its own refresh, so hiding the frame forces
	 * the next display to rebuild, and lock commands set it to force the refresh they trigger.
	 */
	private boolean							mustRefresh														= true;
	/**
	 * Set by refreshTable when the desktop reports this frame is not in focus; setVisible then
	 * passes false to the superclass so the frame stays hidden.
	 */
	private boolean							notInFocus														= false;
	/**
	 * Capability flags cached from the current system when the view was last configured;
	 * setVisible compares them with the live system to detect a change of system level and
	 * reconfigure columns and listeners.
	 */
	private boolean							viewSupport10_0												= false;
	private boolean							viewSupport10_1												= false;
	private boolean							viewSupport10_2												= false;
	private boolean							viewSupport10_2_1											= false;
	/**
	 * Index into the Constants command and name arrays: 1 when the system has support10_0,
	 * otherwise 0. For example CG_CLONE_SET_LOCK[indexCommand] picks the lock command form for the
	 * current system level.
	 */
	private int									indexCommand													= 0;
	/**
	 * Cleared after the first visible configuration, so configureTable and the first column rename
	 * run only once per frame.
	 */
	private boolean							firstTimeViewSoConfigurationIsNeeded	= true;
	private String							title																	= "---";

	/**
	 * The current system is recorded before initialize, so the first effective-RPO pass for the
	 * same system finds no system change and does not clear tasks.
	 */
	public SnapshotsFrame() {
		super(false);
		currentSystemForAsyncMirrorRefresh = XIVState.getCurrentSystem();
		initialize();
	}

	/**
	 * The thread pool is created first, and the group sort and default Volumes group view are set
	 * before the content pane exists; building the content pane triggers creation of the viewport,
	 * model, sorter and table.
	 */
	private void initialize() {
		createNewThreadPool();
		SnapshotsControlManager.resetSnapshotsGroupSort();

		SnapshotsControlManager.setSnapshotsGroupView(SnapshotsControlManager.SHOW_VOLUMES);// Default is Volumes view
		// getJContentPane builds the XIVTableFrame around getJViewPort(), which in turn builds the
		// table through getJTable, so every later method can assume jSnapshotTable and
		// snapshotTableModel are non-null.
		setContentPaneWithInsets(getJContentPane());

		setBorder(XIVLayout.emptyBorder);

		configureHotKeys();
	}

	/**
	 * Non-null once the constructor has run, since initialize builds the content pane.
	 */
	public XIVTableFrame getTableFrame() {
		return jContentPane;
	}

	private void configureHotKeys() {
	}

	/**
	 * Runs once, from setVisible on first display, after frameIndexUpdated has stored the frame
	 * index that the group index is derived from. Column names from the XIVTable are pushed to the
	 * volumes object as its header and then back into the model as identifiers, so both share one
	 * header list.
	 */
	private void configureTable() {
		log.debug(frameIndex + " in configureTable");
		XIVState.getCurrentSystem().getVolumes().setS_objectTableHeader(jSnapshotTable.getTableColumns().getAllNames());
		snapshotTableModel.setColumnIdentifiers(XIVState.getCurrentSystem().getVolumes().getS_objectTableHeader());
		// The first column has a fixed width; the user cannot drag it.
		jSnapshotTable.getColumnModel().getColumn(0).setResizable(false);

		// Configured with as many columns as SnapsTablesColumns has constants, so the enum order
		// is the column order that every ordinal() lookup in this class depends on.
		jSnapshotTable.configureTable(SnapsTablesColumns.values().length);

		int groupIndex = StorageUtil.getGroupIndexFromFrameIndex(this.frameIndex);

		viewSupport10_0 = XIVState.getCurrentSystem().support10_0;
		viewSupport10_2 = XIVState.getCurrentSystem().support10_2;
		// Unlike the 10.0 and 10.2 flags, which are fields on the system, the 10.2.1 capability is
		// derived by comparing the system version enum with Version_10_2_1.
		viewSupport10_2_1 = XIVState.getCurrentSystem().getSystemVersionEnum().isHigherOrEquals(SystemState.Version.Version_10_2_1);
		indexCommand = viewSupport10_0 ? 1 : 0;

		// Column layout is chosen by indexCommand, so it must be computed on the line before;
		// later the sorter loads saved sort state under the keys "snapshot_s_" and "snapshot_gs_",
		// with the group view set between the two loads.
		jSnapshotTable.updateTableColumns(this.indexCommand);

		((XIVTableSorter) jSnapshotTable.getModel()).initializeSortingState("snapshot_gs_", "snapshot_s_",
				SnapsTablesColumns.values().length, StorageFunctions.getSortingState("snapshot_s_"));

		SnapshotsControlManager.setSnapshotsGroupView(groupIndex, false);

		((XIVTableSorter) jSnapshotTable.getModel()).initializeGroupSortingState(
				StorageFunctions.getGroupSortingState("snapshot_gs_"), Constants.TREE_2_VOLUMES);
	}

	/**
	 * The title is still the "---" placeholder here; updateTableTitle replaces it on the first
	 * frameIndexUpdated call.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new XIVTableFrame(title, getJViewPort(), 2);
		}
		return jContentPane;
	}

	/**
	 * Table height is 10 plus the desktop's adjustable height for the current row height, so a
	 * switch between 21- and 66-pixel rows changes how much room the table takes.
	 */
	public void adjustTableHeight() {
		jContentPane.adjustTableHeight(10 + XIVDesktop.getInstance().getTableAdjustableHeight(currentViewRowHeight));
	}

	public void adjustTableHeight(int newBelowTableHeight) {
		jContentPane.adjustTableHeight(newBelowTableHeight);
	}

	/**
	 * Sets the index without any of frameIndexUpdated's work: no title, columns, group view or row
	 * height change. A later frameIndexUpdated with the same value then sees no change and returns
	 * false.
	 */
	public void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}

	/**
	 * Attaches a new PopupListener to both the table and the viewport, so a right-click on a row
	 * and one on empty viewport space below the rows both reach maybeShowPopup. setVisible calls
	 * this on first display and again whenever a capability flag changes.
	 */
	private void addPopupListener() {
		MouseListener popupListener = new PopupListener();

		jSnapshotTable.addMouseListener(popupListener);
		jSnapshotViewport.addMouseListener(popupListener);
	}

	/**
	 * Every view mode takes the default branch: the main bar's dynamic menu width is set to the
	 * menu width of the volumes toolbar at index viewMode.
	 */
	private void updateToolbarText(int viewMode) {
		switch (viewMode) {
			default:
				XIVPortal.getMainBar().setDynamicMenuSize(XIVToolBarActions.getJVolumesToolBar(viewMode).getMenuWidth());
		}
	}

	/**
	 * Update the title of the table according to the frame index.
	 */
	private void updateTableTitle(int frameIndex) {
		// Turns a frame index into an index for TREE_3_VOLUME_TITLES and the volumes toolbars:
		// subtract 7, and 5 more from frame 18 up. For example frame 9 gives 2 and frame 20 gives
		// 20 - 7 - 5 = 8.
		int titleIndex = frameIndex - 7;
		if (frameIndex >= 18) {
			titleIndex -= 5;
		}

		// The volumes frame takes its title from VL_SHOW_MODE[0]; the three tree-related frames
		// and the default case index TREE_3_VOLUME_TITLES with titleIndex, and only the named
		// cases also resize and repaint the toolbar.
		switch (frameIndex) {
			case XIVLayout.VOLUMES_FRAME:
				title = Constants.VL_SHOW_MODE[0] + "";
				jSnapshotTable.setTableName(title);
				jContentPane.setTitle(title);
				updateToolbarText(titleIndex);
				XIVToolBarActions.getJVolumesToolBar(titleIndex).repaint();
				break;
			case XIVLayout.CONSISTENCY_FRAME:
			case XIVLayout.CG_IN_TREE_FRAME:
			case XIVLayout.VOL_IN_TREE_FRAME:
				title = Constants.TREE_3_VOLUME_TITLES[titleIndex] + "";
				jSnapshotTable.setTableName(title);
				jContentPane.setTitle(title);
				updateToolbarText(titleIndex);
				XIVToolBarActions.getJVolumesToolBar(titleIndex).repaint();
				break;
			default:
				title = Constants.TREE_3_VOLUME_TITLES[titleIndex] + "";
				jSnapshotTable.setTableName(Constants.TREE_3_VOLUME_TITLES[titleIndex]);
				jContentPane.setTitle(title);
		}
	}

	/**
	 * Always pushes the index to the sorter, refreshes the title, sets the row height and the
	 * internal frame title, even when the index is unchanged; the index-dependent work in the
	 * block below runs only on a real change, which is also the only case that returns true.
	 */
	public boolean frameIndexUpdated(int frameIndex) {
		log.debug("Updated frameIndex: " + frameIndex + " (current: " + this.frameIndex + ")");
		((XIVTableSorter) jSnapshotTable.getModel()).setFrameIndex(frameIndex);

		updateTableTitle(frameIndex);

		boolean changed = false;

		if (this.frameIndex != frameIndex) {
			changed = true;

			log.debug("--> frameIndex changed! FirstTime? " + firstTimeViewSoConfigurationIsNeeded);

			// Marks the volumes object as changed when the frame switches, before the new index is
			// stored and the headers are renamed for it.
			XIVState.getCurrentSystem().getVolumes().setObjectChanged(true);
			this.frameIndex = frameIndex;
			updateTableColumns(frameIndex);

			// Before the first display configureTable sets the group view itself, so this call is
			// made only for later frame switches.
			if (firstTimeViewSoConfigurationIsNeeded == false) {
				log.debug("Frame index is " + frameIndex + "," + "New Group Index is "
						+ StorageUtil.getGroupIndexFromFrameIndex(frameIndex));
				// The second argument is false only for CG_IN_TREE_FRAME and VOL_IN_TREE_FRAME and
				// true for every other frame.
				SnapshotsControlManager.setSnapshotsGroupView(
						StorageUtil.getGroupIndexFromFrameIndex(frameIndex),
						frameIndex != XIVLayout.CG_IN_TREE_FRAME && frameIndex != XIVLayout.VOL_IN_TREE_FRAME);
			}

			// The allowed hierarchy depth comes from an array indexed by frame index, so every
			// frame index passed in must be within TABLE_HIERARCHY_LVL_BY_FRAME_IDX.
			jSnapshotTable.setMaxHierarchyLevels(XIVLayout.TABLE_HIERARCHY_LVL_BY_FRAME_IDX[frameIndex]);
		}

		// Pool rows are 66 pixels high; the POOL_USAGE hover handler in getJTable divides by the
		// same 66 to find the row under the mouse.
		if (frameIndex == XIVLayout.POOLS_FRAME) {
			changeTableRowsHeight(66);
		} else {
			changeTableRowsHeight(21);
		}

		setTitle(title);

		return changed;
	}

	/**
	 * On the data migration frame a header "Remote Volume/CG" becomes "Remote LUN"; on any other
	 * frame a header "Remote LUN" goes back to "Remote Volume/CG". If the sought header is absent
	 * nothing changes, so calling it twice is harmless.
	 */
	private void updateTableColumns(int newFrameIndex) {
		String lookFor = (newFrameIndex == XIVLayout.DATA_MIGRATION_FRAME) ? "Remote Volume/CG" : "Remote LUN";
		String replaceWith = (newFrameIndex == XIVLayout.DATA_MIGRATION_FRAME) ? "Remote LUN" : "Remote Volume/CG";

		replaceColumnName(lookFor, replaceWith);
	}

	/**
	 * The header is changed in both the Swing TableColumn and the XIVColumn at the same index, so
	 * the visible header and the table's own column list stay in step; a -1 from
	 * findColumnIndexByHeader means no change.
	 */
	private void replaceColumnName(String lookFor, String replaceWith) {
		int index = findColumnIndexByHeader(lookFor);

		if (index > -1) {
			TableColumn column = jSnapshotTable.getColumnModel().getColumn(index);
			column.setHeaderValue(replaceWith);

			XIVColumn col = jSnapshotTable.getTableColumns().get(index); // Replace also in data structure
			col.setHeaderValue(replaceWith);
		}
	}

	
	/*
	 * Change tables rows height and update related components 
	 * (title bar height, viewport rows number per page, hierarchy-line height)
	 */
	private void changeTableRowsHeight(int newRowHeight) {
		// The field is updated first because the scrollbar settings below and later calls to
		// adjustTableHeight() all read currentViewRowHeight.
		this.currentViewRowHeight = newRowHeight;
		adjustTableHeight(10 
				+ XIVDesktop.getInstance().getTableAdjustableHeight(currentViewRowHeight));
		jSnapshotTable.setRowHeight(currentViewRowHeight);
		jContentPane.getVerticalScrollbar().setRowHeight(currentViewRowHeight);
		jContentPane.getVerticalScrollbar().setUnitIncrement(currentViewRowHeight);
		// A page scroll moves two rows fewer than a full table page: with tableNoRows 10 and
		// 21-pixel rows the block increment is (10 - 2) * 21 = 168 pixels.
		jContentPane.getVerticalScrollbar().setBlockIncrement((XIVLayout.tableNoRows - 2) * currentViewRowHeight);
		
	}
	
	/**
	 * Swing's own show and hide calls land here and are routed through the two-argument version
	 * with the stored frame index, so they get the same refresh and focus handling.
	 */
	@Override
	public void setVisible(boolean isVisible) {
		log.debug("no frameIndex. Passing current frameIndex: " + frameIndex + ", isVisible=" + isVisible);
		setVisible(isVisible, frameIndex);
	}

	/**
	 * Order matters: frameIndexUpdated stores the index and sets titles and row height first,
	 * configuration or reconfiguration follows, and refreshTable runs last so it reads data for
	 * the new frame with the new columns in place.
	 */
	public void setVisible(boolean isVisible, int frameIndex) {
		if (isVisible) {
			frameIndexUpdated(frameIndex);
			if (firstTimeViewSoConfigurationIsNeeded) {
				configureTable();
				// frameIndexUpdated renames headers only when the index changed, which may not
				// happen on the first display when setFrameIndex already stored the same index, so
				// the rename is also done here.
				updateTableColumns(frameIndex);

				addPopupListener();
				firstTimeViewSoConfigurationIsNeeded = false;
			} else {
				// A change in 10.0 support recomputes indexCommand and the column layout. The 10.1
				// check is an else-if, so it is reached only when the 10.0 flag did not change.
				if (viewSupport10_0 != XIVState.getCurrentSystem().support10_0) {
					log.debug("Phase changed - View should change too. Going to change volumes (frame "
							+ frameIndex + ") table view ...");

					addPopupListener();

					viewSupport10_0 = XIVState.getCurrentSystem().support10_0;
					indexCommand = viewSupport10_0 ? 1 : 0;
					jSnapshotTable.updateTableColumns(indexCommand);

				} else if (viewSupport10_1 != XIVState.getCurrentSystem().support10_1) {
					addPopupListener();

					viewSupport10_1 = XIVState.getCurrentSystem().support10_1;
				}
				// The 10.2 flag is checked on every later display, whatever happened with 10.0 and
				// 10.1, and also re-derives the column layout from indexCommand.
				if (viewSupport10_2 != XIVState.getCurrentSystem().support10_2) {
					viewSupport10_2 = XIVState.getCurrentSystem().support10_2;

					addPopupListener();

					indexCommand = viewSupport10_0 ? 1 : 0;
					jSnapshotTable.updateTableColumns(indexCommand);

				}
				
				
				// The version comparison is made twice, once to detect a change and once to store
				// the new value.
				if (viewSupport10_2_1 != XIVState.getCurrentSystem().getSystemVersionEnum().isHigherOrEquals(SystemState.Version.Version_10_2_1)) {
					viewSupport10_2_1 = XIVState.getCurrentSystem().getSystemVersionEnum().isHigherOrEquals(SystemState.Version.Version_10_2_1);
					addPopupListener();
				}
			}

			// May return early when the frame is not in focus, which sets notInFocus and keeps the
			// superclass hidden below.
			refreshTable();
		}

		if (jSnapshotTable != null) {
			// Drag and drop is off in read mode.
			jSnapshotTable.setDragEnabled(XIVState.getCurrentSystem().getMode() != Constants.MODE_READ);
		}

		// Stored after refreshTable has run, so the refresh above still used the previous value;
		// the value stored here only affects the next refresh.
		setMustRefresh(!isVisible);
		// A frame that refreshTable found out of focus is kept hidden even when isVisible is true.
		super.setVisible(!notInFocus && isVisible);
	}

	public void setMustRefresh(boolean mustRefresh) {
		this.mustRefresh = mustRefresh;
	}

	public boolean getMustRefresh() {
		return this.mustRefresh;
	}

	/**
	 * Mirror and data migration frames are the remote frames; the flag changes the data comparison
	 * in refreshTable and is passed to every PopupMenuesQueryUtil check and to
	 * SnapshotsButtonsState.
	 */
	private boolean isRemoteFrame() {
		return frameIndex == XIVLayout.MIRROR_FRAME || frameIndex == XIVLayout.DATA_MIGRATION_FRAME;
	}

	/**
	 * Either rebuilds the model from new data, or, when data is unchanged and no refresh is
	 * forced, only recomputes effective RPO on a 10.2 mirror frame and returns. When the view mode
	 * changed, the unchanged path falls through to the scrolling, toolbar and mode-reset steps at
	 * the end.
	 */
	public void refreshTable() {

		// With a dark skin the refresh is skipped, except for the mirror frame on a system with
		// 10.2 support.
		if (XIVPortal.getPortalPanel().isSkinDark()) {
			if (!XIVState.getCurrentSystem().support10_2 || frameIndex != XIVLayout.MIRROR_FRAME) {
				log.debug("Dark Mode - Ignore Refresh");
				return;
			}
		}

		// An out-of-focus frame returns before the tree data models are rebuilt, and the flag it
		// sets makes setVisible keep it hidden.
		if (XIVDesktop.getInstance().isFrameInFocus(frameIndex) == false) {
			notInFocus = true;
			return;
		}
		notInFocus = false;

		// Tree data models are rebuilt before the comparison, so element 1 of the snapshot table
		// reflects the current state.
		SnapshotsTrees.rebuildSnapshotsTreeDataModels();

		log.debug("Going to compare new data/control vectors with current ones: frameIndex="
				+ frameIndex + ", mustRefresh=" + mustRefresh);

		// Element 1 of the snapshot table is compared with the stored data; the third argument is
		// true for local frames and false for remote ones. Only when no refresh is forced and the
		// vectors compare equal is the rebuild skipped.
		if (mustRefresh == false
				&& StorageUtil.compare2DVector((Vector) XIVState.getCurrentSystem().getSnapshotTable().get(1),
						XIVState.getCurrentSystem().getSnapshotTableData(), !isRemoteFrame())) {
			// Without a mode change the method returns here, skipping the scroll and toolbar
			// update; after a mode change it continues to the end without rebuilding rows.
			if (!XIVPortal.isModeChanged()) {
				// Effective RPO values of async mirrors are recalculated even when the table data is unchanged
				if (XIVState.getCurrentSystem().support10_2 && frameIndex == XIVLayout.MIRROR_FRAME) {
					// Recomputing RPO is skipped while the EFFECTIVE_RPO column of column group 1
					// is hidden.
					if (!this.jSnapshotTable.getTableColumns().isHiddenColumn(1, SnapsTablesColumns.EFFECTIVE_RPO.ordinal())) {
						refreshAsyncMirrorsEffectiveRPOField();
						refreshTableState(-1);
						this.jSnapshotTable.restoreSelection(this);
					}
				}

				log.debug("NO Change => Do Nothing!");

				return;
			}
		} else {
			setMustRefresh(false);// Avoid another update of the table with the same
															// vector

			Vector snapshotTableData = (Vector) XIVState.getCurrentSystem().getSnapshotTable().get(1);

			// The new vector becomes the stored data, so the next comparison is made against what
			// is shown now.
			XIVState.getCurrentSystem().setSnapshotTableData(snapshotTableData);

			// The tree control is updated before the rows are rebuilt, because refreshTableState
			// reads each control's realIndex to decide which data rows become visible.
			TreeControlManager.updateControlAfterDataChange(Constants.TREE_2_VOLUMES, XIVState.getCurrentSystem());

			// IDs of objects that were just created replace the remembered selection and are then
			// cleared, so the new objects are selected after this refresh only.
			if (XIVState.getCurrentSystem().getNewObjectsObjectIDs().isEmpty() == false) {
				this.jSnapshotTable.replaceCurrentSelectedRowsObjectID(XIVState.getCurrentSystem()
						.getNewObjectsObjectIDs());
				XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
			}

			refreshTableState(-1);
			this.jSnapshotTable.refreshTreeControllersState();
			this.jSnapshotTable.restoreSelection(this);
		}

		// Runs after a rebuild and after a mode change alike, so the selected rows stay in view.
		TreeControlManager.scrollTableToSelectedRows(this.jSnapshotTable, this.snapshotTableModel, this.jSnapshotViewport);

		updateToolbarState();

		// Clears the mode-changed flag so later unchanged refreshes return early again.
		XIVPortal.setModeChanged(false);

		log.debug("Finish refresh Volumes");
	}
	
	/**
	 * Calculate & Refresh effectiveRPO field for ASync Mirror objects already
	 * existed
	 */
	@SuppressWarnings("unchecked")
	private void refreshAsyncMirrorsEffectiveRPOField() {
		// Rows of the stored data are changed in place; the caller then rebuilds the model from
		// them with refreshTableState(-1).
		Vector<Vector<Object>> mirrors = XIVState.getCurrentSystem().getSnapshotTableData();

		for (int i = 0; i < mirrors.size(); i++) {
			Vector<Object> mirror = mirrors.get(i);
			// Only rows whose column 14 reads "yes" get a computed value; every other row gets an
			// empty string, so values left over from an earlier pass are cleared.
			boolean activated = (mirror.get(14)).toString().equals("yes");

			String effectiveRPO;
			if (activated) {
				effectiveRPO = SnapshotsOperations.calcEffectiveRPOForAsyncMirror(mirror);
			} else {
				effectiveRPO = "";
			}
			mirror.set(SnapsTablesColumns.EFFECTIVE_RPO.ordinal(), effectiveRPO);
		}
	}

	/*
	 * Refresh effective RPO field for each row of async mirror table
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	private void refreshAsyncMirrorEffectiveRPO(Vector mirrors) {
		// Only Run this if it is a 'mirror' frame
		if (this.frameIndex != XIVLayout.MIRROR_FRAME || mirrors == null) {
			// Only the mirror frame schedules RPO tasks, and a null list leaves the existing tasks
			// untouched.
			return;
		}

		// The current system has changed - the effective RPO tasks are
		// re-built from scratch
		if (XIVState.getCurrentSystem().equals(currentSystemForAsyncMirrorRefresh) == false) {
			// A different current system means every old task belongs to other mirrors, so all are
			// dropped and the timer and pool are replaced before new tasks are built.
			currentSystemForAsyncMirrorRefresh = XIVState.getCurrentSystem();
			clearAllTimerTasks();
		}

		// Collects the tasks wanted for this pass; whatever is still left in
		// rowsEffectiveRPORefreshTasks after the loop belongs to mirrors that are no longer async
		// or no longer present.
		HashMap<Integer, EffectiveRPOTimerTask> tempTasks = new HashMap<Integer, EffectiveRPOTimerTask>();

		for (int i = 0; i < mirrors.size(); i++) {
			Vector<Object> oneMirror = (Vector<Object>) mirrors.get(i);

			// Only rows whose SYNC_TYPE cell equals "Async" get a task; a null cell compares as
			// not async.
			boolean isAsyncMirror = ("Async".equals((String) oneMirror.get(SnapsTablesColumns.SYNC_TYPE.ordinal())));

			if (isAsyncMirror) {
				String mirrorName = (String) oneMirror.get(SnapsTablesColumns.NAME.ordinal());
				// The full coupling record is found by name in column 5 of the mirrors table; when
				// no record matches, the row gets no task.
				Vector<Object> coupling = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors()
						.getS_objectTable(), 5, mirrorName);

				if (coupling != null) {
					// The interval comes from the schedule name in coupling column 9; -1 is the
					// fallback for an unparsable time, and such rows get no task.
					int intervalInSeconds = ScheduleUtil.getSecondsFromTime(
							ScheduleUtil.getIntervalFromScheduleName((String) coupling.get(9)), -1);

					if (intervalInSeconds != -1) {
						boolean isMirroredCG = (coupling.get(2)).equals("CG");
						int objectID = (Integer) coupling.get(4);
						// The task runs twice per schedule interval
						int taskTimerIntervalMilis = intervalInSeconds / 2 * 1000;

						System.out.println("creating task for mirror: " + mirrorName + " (" + objectID
								+ ") with interval: " + intervalInSeconds / 2);

						EffectiveRPOTimerTask tt;

						// An existing task with the same period is kept and only asked to refresh
						// its field; one with a different period is cancelled and replaced by a
						// new task scheduled with no delay.
						if (this.rowsEffectiveRPORefreshTasks.containsKey(objectID)) {
							tt = this.rowsEffectiveRPORefreshTasks.get(objectID);
							if (tt.timerTaskInterval != taskTimerIntervalMilis) {
								// Cancel old task and re-create a new one
								tt.cancel();
								tt = new EffectiveRPOTimerTask(objectID, isMirroredCG, taskTimerIntervalMilis);
								timer.schedule(tt, 0, taskTimerIntervalMilis);
							} else {
								// Just refresh effective RPO field
								tt.refreshFieldValue();
							}

							// Removing the reused ID from the old map is what leaves only stale
							// tasks in it for the cancel loop below.
							this.rowsEffectiveRPORefreshTasks.remove(objectID);
						} else {
							tt = new EffectiveRPOTimerTask(objectID, isMirroredCG, taskTimerIntervalMilis);
							timer.schedule(tt, 0, taskTimerIntervalMilis);
						}

						tempTasks.put(objectID, tt);
					}
				}
			}
		}
		// Canceling all stale 'effective RPO updating' timer tasks
		for (EffectiveRPOTimerTask timerTask : rowsEffectiveRPORefreshTasks.values()) {
			timerTask.cancel();
		}

		// Cleaning hashmap with stale tasks, all stale tasks are already cancelled
		rowsEffectiveRPORefreshTasks.clear();
		// The map now holds exactly the tasks scheduled for the async mirrors in this pass.
		rowsEffectiveRPORefreshTasks.putAll(tempTasks);
	}

	/**
	 * A TimerTask whose run creates a fresh MirrorRPOStatRunnable for the current system and hands
	 * it to the thread pool, so the single timer thread only queues work and never computes
	 * statistics itself. rpoStatRunnable is set only by run, so refreshFieldValue and
	 * updateFieldValue act on the runnable from the most recent run.
	 */
	private class EffectiveRPOTimerTask extends TimerTask {
		private MirrorRPOStatRunnable	rpoStatRunnable;

		@SuppressWarnings("hiding")
		private int										objectID;
		private boolean								isMirroredCG;
		/**
		 * The period in milliseconds the task was scheduled with; refreshAsyncMirrorEffectiveRPO
		 * compares it with a new interval to decide whether to reschedule.
		 */
		public int										timerTaskInterval;

		public EffectiveRPOTimerTask(int objectID, boolean isMirroredCG, int timerTaskInterval) {
			this.objectID = objectID;
			this.isMirroredCG = isMirroredCG;
			this.timerTaskInterval = timerTaskInterval;
		}

		public void refreshFieldValue() {
			this.rpoStatRunnable.refreshFieldValue();
		}

		public void updateFieldValue() {
			this.rpoStatRunnable.updateFieldValue();
		}

		@Override
		public void run() {
			// The system is read at run time, not when the task was created, and a new runnable is
			// made on every tick.
			this.rpoStatRunnable = new MirrorRPOStatRunnable(this.objectID, this.isMirroredCG,
					XIVState.getCurrentSystem());
			// The pool has five threads and an unbounded queue, so ticks that arrive while all
			// threads are busy wait in the queue.
			couplingAsyncJobStatsThreadPool.execute(this.rpoStatRunnable);
		}
	}

	/**
	 * Compares view column names and returns the TableColumn of the first exact match, or null
	 * when none matches.
	 */
	public TableColumn findColumnByName(String name) {
		int columnCount = jSnapshotTable.getColumnCount();
		for (int index = 0; index < columnCount; index++) {
			String columnName = jSnapshotTable.getColumnName(index);
			if (columnName.equals(name)) {
				return jSnapshotTable.getColumnModel().getColumn(index);
			}
		}

		return null;
	}

	/**
	 * Compares each column's header value, cast to String, and returns the first matching view
	 * index or -1; replaceColumnName relies on the -1 case.
	 */
	public int findColumnIndexByHeader(String name) {
		int columnCount = jSnapshotTable.getColumnCount();
		for (int index = 0; index < columnCount; index++) {
			String columnName = (String) jSnapshotTable.getColumnModel().getColumn(index).getHeaderValue();
			if (columnName.equals(name)) {
				return index;
			}
		}

		return -1;
	}

	/**
	 * Called after a drag and drop so the remembered selection is applied again.
	 */
	public void restoreSelectionAfterDnD() {
		this.jSnapshotTable.restoreSelection(this);
	}

	/**
	 * With a row of 0 or more, toggles the group on that view row open or closed; with -1,
	 * rebuilds the whole model from the control and data vectors.
	 */
	private void refreshTableState(int selectedRow) {
		log.debug("Refreshing row " + selectedRow);

		if (selectedRow >= 0) {
			TreeTableRowControl oneControl = (TreeTableRowControl) TreeControlManager.getRowControl(
					Constants.TREE_2_VOLUMES,
					getPointerToControl(selectedRow));
			// Only groups whose getGroupParm(2) is nonzero are toggled; any other row clicked in
			// the tree column is left alone.
			if (oneControl.isGroup()
					&& ((Integer) oneControl.getGroupParm(2)).intValue() != 0) {
				if (oneControl.isOpen()) {
					closeGroup(oneControl);
				} else {
					openGroup(oneControl);
				}
			}
		} else {
			// The model is frozen while it is emptied and refilled and unfrozen after, so the
			// rebuild is applied as one change.
			this.snapshotTableModel.setFreezeChanges(true);
			this.snapshotTableModel.setRowCount(0);

			log.debug("refresh tree table state ...");

			// The control vector and the data vector are parallel: control i describes data row i.
			// With realIndex values [0, -1, 1], data rows 0 and 2 are added and row 1 stays
			// hidden.
			for (int i = 0; i < XIVState.getCurrentSystem().getSnapshotTableControl().size(); i++) {
				TreeTableRowControl oneControl = (TreeTableRowControl) XIVState.getCurrentSystem()
						.getSnapshotTableControl().get(i);
				if (oneControl.getRealIndex() != -1) {
					this.snapshotTableModel.addRow((Vector<?>) XIVState.getCurrentSystem().getSnapshotTableData().get(i));
				}
			}

			this.snapshotTableModel.setFreezeChanges(false);
			log.debug("snapshotTableModel Size is " + this.snapshotTableModel.getRowCount());
		}
	}

	/**
	 * The data index of the lead selected row, or -1 when nothing is selected.
	 */
	private int getRowIndex() {
		return getRowIndex(this.jSnapshotTable.getSelectedRow());
	}

	/**
	 * Maps a view row to its data index in two steps: view row to control pointer through
	 * getPointerToControl, then that control's row index. Negative input is returned unchanged.
	 */
	public int getRowIndex(int selectedRow) {
		int clickedIndex = selectedRow;

		// A negative index means no row, it is returned as is
		if (clickedIndex < 0) {
			return clickedIndex;
		}

		int rowIndex = ((TreeTableRowControl) TreeControlManager.getRowControl(Constants.TREE_2_VOLUMES,
				getPointerToControl(clickedIndex))).getRowIndex();

		return rowIndex;
	}

	// data index, pointer to vector in TableControl
	public int getPointerToControl(int selectedRow) {
		// The view row is first converted to a model row so sorting is accounted for; the
		// DATA_CONTROL cell of that model row holds the Integer pointer used by
		// TreeControlManager.getRowControl.
		int sortedIndex = StorageFunctions.getViewToModelIndex(this.jSnapshotTable, selectedRow);

		return (Integer) this.snapshotTableModel.getValueAt(sortedIndex, SnapsTablesColumns.DATA_CONTROL.ordinal());
	}

	/**
	 * Returns the object ID of the selected row's control, or an empty string when no row is
	 * selected.
	 */
	private String getSelectedRow() {
		int rowSelected = getRowIndex();

		if (rowSelected < 0) {
			return "";
		}

		return (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowSelected))
				.getObjectID());
	}

	private String getSelectedObjectName() {
		return getSelectedObjectName(getRowIndex());
	}

	/**
	 * A row counts as locked when its LOCKED cell holds an ImageIcon. The list follows the order
	 * of getSelectedRows, so it lines up entry for entry with getSelectedObjectsNames.
	 */
	private Vector<String> getSelectedObjectsLockStatus() {
		Vector<String> objectsLockStatus = new Vector<String>();

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);

			Vector<?> theObject = (Vector<?>) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
			String objectLockStatus = theObject.get(SnapsTablesColumns.LOCKED.ordinal()) instanceof ImageIcon ? "yes" : "no";
			objectsLockStatus.add(objectLockStatus);
		}

		return objectsLockStatus;
	}

	/**
	 * Names are trimmed and listed in selection order, parallel to the lock statuses and
	 * priorities built the same way.
	 */
	private Vector<String> getSelectedObjectsNames() {
		Vector<String> objectsNames = new Vector<String>();

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);

			Vector<?> theObject = (Vector<?>) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
			String objectName = ((String) theObject.get(SnapsTablesColumns.NAME.ordinal())).trim();
			objectsNames.add(objectName);
		}

		return objectsNames;
	}

	/**
	 * No range check: rowIndex must already be a valid data index, as produced by getRowIndex.
	 */
	private String getSelectedObjectName(int rowIndex) {
		Vector<?> theObject = (Vector<?>) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);

		return ((String) theObject.get(SnapsTablesColumns.NAME.ordinal())).trim();
	}

	/**
	 * Returns the trimmed CONSISTENCY_GROUP cell of the given data row.
	 */
	private String getSelectedObjectCG(int rowIndex) {
		Vector<?> theObject = (Vector<?>) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);

		return ((String) theObject.get(SnapsTablesColumns.CONSISTENCY_GROUP.ordinal())).trim();
	}

	/**
	 * The DELETION_PRIORITY cell is cast to Integer, so that column must hold Integer values for
	 * every selected row.
	 */
	private Vector<Integer> getSelectedCloneSetsPriorities() {
		Vector<Integer> cloneSetsPriorities = new Vector<Integer>();

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);

			Vector<?> theObject = (Vector<?>) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
			cloneSetsPriorities.add((Integer) theObject.get(SnapsTablesColumns.DELETION_PRIORITY.ordinal()));
		}

		return cloneSetsPriorities;
	}

	private int getSelectedCloneSetPriority() {
		return getSelectedCloneSetPriority(getRowIndex());
	}

	private int getSelectedCloneSetPriority(int rowIndex) {
		Vector<?> theCloneSet = (Vector<?>) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);

		return (Integer) theCloneSet.get(SnapsTablesColumns.DELETION_PRIORITY.ordinal());
	}

	@SuppressWarnings("unchecked")
	private Vector getSelectedCloneSet() {
		Vector<Object> cloneSet = (Vector<Object>) XIVState.getCurrentSystem().getSnapshotTableData().get(getRowIndex());
		String cloneSetName = ((String) cloneSet.get(SnapsTablesColumns.NAME.ordinal())).trim();

		return StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getVolumes().getS_objectTable(),
				8, cloneSetName);
	}

	@SuppressWarnings("unchecked")
	private Vector<Vector> getSelectedObjects(Vector tableData, int ObjectColIndex) {
		Vector<Vector> theObjects = new Vector<Vector>();

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);

			Vector theObject = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
			int objectIndex = (Integer) theObject.get(SnapsTablesColumns.INDEX.ordinal());

			theObjects.add(StorageFunctions.getObjectFromIndex(tableData, ObjectColIndex, objectIndex));
		}
		return theObjects;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Vector getSelectedObject(Vector tableData, int ObjectColIndex, int rowIndex) {
		Vector theObject = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		int objectIndex = (Integer) theObject.get(SnapsTablesColumns.INDEX.ordinal());

		return StorageFunctions.getObjectFromIndex(tableData, ObjectColIndex, objectIndex);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Vector<Vector> getSelectedVolumes() {
		// Volume records are matched through column 2 of the volumes table.
		return getSelectedObjects(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 2);
	}

	private Vector getSelectedVolume() {
		return getSelectedVolume(getRowIndex());
	}

	@SuppressWarnings("unchecked")
	private Vector getSelectedVolume(int rowIndex) {
		return getSelectedObject(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 2,
				rowIndex);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Vector<Vector> getSelectedCGs() {
		// Consistency group records are matched through column 1 of their table.
		return getSelectedObjects(XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable(),
				1);
	}

	private Vector getSelectedCG() {
		return getSelectedCG(getRowIndex());
	}

	@SuppressWarnings("unchecked")
	private Vector getSelectedCG(int rowIndex) {
		return getSelectedObject(XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable(),
				1, rowIndex);
	}

	private Vector getSelectedPool() {
		return getSelectedPool(getRowIndex());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Vector<Vector> getSelectedPools() {
		// The pools table is matched through column 10 on systems with 10.0 support and column 3
		// otherwise.
		boolean supportP10 = XIVState.getCurrentSystem().support10_0;

		return getSelectedObjects(XIVState.getCurrentSystem().getPools().getS_objectTable(),
				supportP10 ? 10 : 3);
	}

	@SuppressWarnings("unchecked")
	private Vector getSelectedPool(int rowIndex) {
		boolean supportP10 = XIVState.getCurrentSystem().support10_0;

		return getSelectedObject(XIVState.getCurrentSystem().getPools().getS_objectTable(),
				supportP10 ? 10 : 3, rowIndex);
	}

	private Vector getSelectedMirror() {
		return getSelectedMirror(getRowIndex());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Vector<Vector> getSelectedMirrors() {
		// Mirror records are matched through column 4 of the mirrors table.
		return getSelectedObjects(XIVState.getCurrentSystem().getMirrors().getS_objectTable(),
				4);
	}

	@SuppressWarnings("unchecked")
	private Vector getSelectedMirror(int rowIndex) {
		return getSelectedObject(XIVState.getCurrentSystem().getMirrors().getS_objectTable(),
				4, rowIndex);
	}

	private Vector getSelectedDM() {
		return getSelectedDM(getRowIndex());
	}

	@SuppressWarnings("unchecked")
	private Vector<Vector> getSelectedDMs() {
		// Data migration records are matched through column 1 of their table.
		return getSelectedObjects(XIVState.getCurrentSystem().getDataMigrations().getS_objectTable(),
				1);
	}

	@SuppressWarnings("unchecked")
	private Vector getSelectedDM(int rowIndex) {
		return getSelectedObject(XIVState.getCurrentSystem().getDataMigrations().getS_objectTable(),
				1, rowIndex);
	}

	/**
	 * Opens the mappings dialog with the selected row's INDEX and trimmed NAME. The portal's modal
	 * flag is set while the dialog is shown and cleared after setVisible returns; the other dialog
	 * methods here use the same pattern.
	 */
	private void showMappings() {
		int rowIndex = getRowIndex();
		Vector theVolume = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);

		int selectedVolumeID = (Integer) theVolume.get(SnapsTablesColumns.INDEX.ordinal());
		String selectedVolumeName = ((String) theVolume.get(SnapsTablesColumns.NAME.ordinal())).trim();

		VolumeMappings pDialog = new VolumeMappings(selectedVolumeID, selectedVolumeName);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		pDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	@Override
	public void showProperties() {
		int rowIndex = getRowIndex();
		// Row types other than MASTER_V, MASTER_AS_LEAF_V, CLONE_V or CLONE_OF_C_S are ignored
		int rowType = ((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex))
				.getRowType();

		if (isRemoteFrame()) {
			if (frameIndex == XIVLayout.MIRROR_FRAME) {
				SnapshotsOperations.showMirrorProperties(getSelectedMirror(), rowIndex);
			} else if (frameIndex == XIVLayout.DATA_MIGRATION_FRAME) {
				SnapshotsOperations.showDMProperties(getSelectedDM());
			}
		} else {
			switch (rowType) {
				case SnapshotsControlManager.MASTER_V:
				case SnapshotsControlManager.MASTER_AS_LEAF_V:
					SnapshotsOperations.showMasterProperties(getSelectedVolume());
					break;
				case SnapshotsControlManager.CLONE_V:
				case SnapshotsControlManager.CLONE_OF_C_S:
					SnapshotsOperations.showCloneProperties(getSelectedVolume());
					break;
			}
		}
	}

	/**
	 * On success the table is refreshed first so the new rows exist, then the IDs from the result
	 * are selected.
	 */
	private void createClone() {
		ScriptCommandResultObject result = SnapshotsOperations.createClone(getSelectedVolume(), this);
		if (result.isSuccessful()) {
			refreshTable();
			this.updateNewObjectsSelection(result);
		}
	}

	private void createCloneSet() {
		ScriptCommandResultObject result = SnapshotsOperations.createCloneSet(getSelectedCG(), this);
		if (result.isSuccessful()) {
			refreshTable();
			this.updateNewObjectsSelection(result);
		}
	}

	/**
	 * Operations that return a boolean refresh the table only on success; a cancelled or failed
	 * command leaves the view as it was.
	 */
	private void overwriteCloneSet() {
		if (SnapshotsOperations.overwriteCloneSet(getSelectedCG(), this)) {
			refreshTable();
		}
	}

	private void overwriteClone() {
		if (SnapshotsOperations.overwriteClone(getSelectedVolume(), this)) {
			refreshTable();
		}
	}

	private void overwriteThisCloneSet(int rowIndex) {
		// The clone set is identified by the name and consistency group cells of the given data
		// row.
		if (SnapshotsOperations.overwriteThisCloneSet(getSelectedObjectName(rowIndex), getSelectedObjectCG(rowIndex), this)) {
			refreshTable();
		}
	}

	private void overwriteThisClone(int rowIndex) {
		if (SnapshotsOperations.overwriteThisClone(getSelectedVolume(rowIndex), this)) {
			refreshTable();
		}
	}

	private void createCloneSetDialog() {
		if (SnapshotsOperations.createCloneSetDialog(getSelectedCG())) {
			refreshTable();
		}
	}

	private void createCloneDialog() {
		if (SnapshotsOperations.createCloneDialog(getSelectedVolume())) {
			refreshTable();
		}
	}

	private void duplicateCloneDialog(int rowIndex) {
		if (SnapshotsOperations.duplicateCloneDialog(getSelectedVolume(rowIndex))) {
			refreshTable();
		}
	}

	private void duplicateCloneSetDialog(int rowIndex) {
		// The duplicate dialog gets the clone set's name and current deletion priority from the
		// same data row.
		if (SnapshotsOperations.duplicateCloneSetDialog(getSelectedObjectName(rowIndex), getSelectedCloneSetPriority(rowIndex))) {
			refreshTable();
		}
	}

	private void changeSingleLockBehavior() {

	}

	/**
	 * With more than one row selected, every selected pool goes to the multi-pool operation, and
	 * this frame serves as both caller and command listener; otherwise only the lead pool is
	 * changed.
	 */
	private void changeLockBehavior() {
		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			if (SnapshotsOperations.changeMultipleLockBehavior(getSelectedPools(), this, this)) {
				refreshTable();
			}
		} else {
			if (SnapshotsOperations.changeSingleLockBehavior(getSelectedPool(), this)) {
				refreshTable();
			}
		}
	}

	/**
	 * The dialog is preselected with the lock behavior of the lead row; a null return string means
	 * the dialog was cancelled and nothing runs.
	 */
	private void changeMultipleLockBehavior() {
		Vector thePool = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(getRowIndex());
		String poolLockBehavior = (String) thePool.get(SnapsTablesColumns.LOCK_BEHAVIOR.ordinal());

		XIVDialogParm parm = new XIVDialogParm();
		parm.setList(PoolStatus.getGUIStatuses());
		parm.setSelectedComboIndex(PoolStatus.getPoolStatusIndex(poolLockBehavior));
		XIVDialog pDialog = new XIVDialog("Pools Lock Behavior", "Choose Lock Behavior for the selected Pools",
				2, 5, parm);

		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		pDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);

		String newLock = parm.getReturnString();

		if (newLock == null) {
			return;
		}

		// lock/unlock all pools
		int noOfElemetns = 0;

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);

			thePool = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);

			String currentLockBehavior = (String) thePool.get(SnapsTablesColumns.LOCK_BEHAVIOR.ordinal());

			// Pools already at the chosen behavior are sent with ignoreCommand set, so the batch
			// still lists them without changing them.
			boolean ignoreCommand = newLock.equals(currentLockBehavior);

			names.add(noOfElemetns++, new SingleCommandChangingData(
					((String) thePool.get(SnapsTablesColumns.NAME.ordinal())).trim(), "Pool", ignoreCommand));
		}

		// The command value comes from POOL_STATUS and the progress text from getGUIStatuses at
		// the same index, so the two arrays must list statuses in the same order.
		String fullCommand = "pool_change_config lock_behavior=" + PoolStatus.POOL_STATUS[parm.getReturnInt()];
		MultipleCommandsUtil.runMultipleCommand(fullCommand, "pool=", names, this, "pool_change_config ",
				"Can't change Lock Behavior of", "Changing to "
						+ PoolStatus.getGUIStatuses()[parm.getReturnInt()] + " the Lock Behavior of",
				true, this);
	}

	private void changeClonePriority(int rowIndex) {
		if (SnapshotsOperations.changeClonePriority(getSelectedVolume(rowIndex), this)) {
			refreshTable();
		}
	}

	/**
	 * More than one selected row goes to the many-clones path; otherwise the lead row's data index
	 * is used.
	 */
	private void changeClonePriority() {
		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			changeManyClonesPriority();
		} else {
			changeClonePriority(getRowIndex());
		}
	}

	@Deprecated
	private void changeManyClonesPriority() {
		if (SnapshotsOperations.changeManyClonesPriority(getSelectedVolumes(), this, this)) {
			refreshTable();
		}
	}

	@SuppressWarnings("unchecked")
	@Deprecated
	private void changeCloneSetPriority(int rowIndex) {
		Vector theCS = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		String cloneSetName = ((String) theCS.get(SnapsTablesColumns.NAME.ordinal())).trim();
		int currentPriority = (Integer) theCS.get(SnapsTablesColumns.DELETION_PRIORITY.ordinal());

		int pIndex = StorageFunctions.openSelectPriorityDialog(Math.max(currentPriority - 1, 0) /* because it starts from 1 and not 0 */,
				"Select Deletion Priority");
		if (pIndex < 0) {
			return;
		}

		log.debug("Going to change clone set " + cloneSetName + " priority to " + (pIndex));

		// Built from the command and argument forms for the current indexCommand, the quoted name
		// and "delete_priority=" plus the chosen index.
		String fullCommand = Constants.CG_CLONE_SET_PRIORITY[indexCommand] + Constants.CLONE_SET_NAME[indexCommand]
				+ StorageUtil.addQuoteToName(cloneSetName) + " " + "delete_priority=" + pIndex;

		log.debug("changing priority");

		StorageFunctions.runVolumeSetCommand(this, Constants.CG_CLONE_SET_PRIORITY[indexCommand], fullCommand);
		// Refreshes whatever runVolumeSetCommand returned.
		refreshTable();
	}

	@Deprecated
	private void changeCloneSetPriority() {
		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			if (SnapshotsOperations.changeManyCloneSetsPriority(getSelectedObjectsNames(), getSelectedCloneSetsPriorities(),
					this, this)) {
				refreshTable();
			}
		} else {
			if (SnapshotsOperations.changeCloneSetPriority(getSelectedObjectName(), getSelectedCloneSetPriority(), this)) {
				refreshTable();
			}
		}
	}

	@Deprecated
	private void changeManyCloneSetsPriority() {
		int[] selectedRows = this.jSnapshotTable.getSelectedRows();

		// Get a single priority for all the clone sets.
		// a dialog is opened. selecting here a priority and
		// the multipleCommand after that is making the command execution for each clone set;
		int pIndex = StorageFunctions.openSelectPriorityDialog(0, "Select Deletion Priority");
		if (pIndex < 0) {
			return;
		}

		XIVState.getCurrentSystem().setFreezeChanges(true);
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);

			Vector theCS = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);

			int currentPriority = (Integer) theCS.get(SnapsTablesColumns.DELETION_PRIORITY.ordinal());

			// Clone sets whose priority already equals the chosen value are marked to be skipped.
			boolean ignoreCommand = currentPriority == pIndex;

			names.add(i, new SingleCommandChangingData(
					((String) theCS.get(SnapsTablesColumns.NAME.ordinal())).trim(),
					Constants.CLONE_SET_STRING[(viewSupport10_0) ? 1 : 0],
					ignoreCommand));
		}

		String fullCommand = Constants.CG_CLONE_SET_PRIORITY[indexCommand] + "delete_priority=" + pIndex;

		log.debug("changing priority");
		MultipleCommandsUtil.runMultipleCommand(fullCommand, Constants.CLONE_SET_NAME[indexCommand],
				names, this, Constants.CLONE_CHANGE_PRIORITY[indexCommand], "Can't change delete priority for",
				"Changing to " + pIndex + " the delete priority of",
				true, this);

	}

	private void duplicateCloneSet(int rowIndex) {
		ScriptCommandResultObject result = SnapshotsOperations.duplicateCloneSet(getSelectedObjectName(rowIndex), this);
		if (result.isSuccessful()) {
			refreshTable();
			this.updateNewObjectsSelection(result);
		}
	}

	private void duplicateClone(int rowIndex) {
		ScriptCommandResultObject result = SnapshotsOperations.duplicateClone(getSelectedVolume(rowIndex), this);
		if (result.isSuccessful()) {
			refreshTable();
			this.updateNewObjectsSelection(result);
		}
	}

	/**
	 * CONSISTENCY_G restores a clone set, MASTER_V restores to the master volume, and every other
	 * row type restores with the master flag false.
	 */
	private void restoreObject() {
		int rowIndex = getRowIndex();
		if (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.CONSISTENCY_G) {
			restoreCloneSet(rowIndex);
		} else if (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.MASTER_V) {
			restoreSnapshot(rowIndex, true /* restore to master volume */);
		} else {// restore to clone Set
			restoreSnapshot(rowIndex, false /* restore to clone Set */);
		}
	}

	/**
	 * Only CLONE_SET_G rows are duplicated as clone sets; every other row type is treated as a
	 * single clone.
	 */
	private void duplicateObject() {
		int rowIndex = getRowIndex();
		if (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.CLONE_SET_G) {
			duplicateCloneSet(rowIndex);
		} else {
			duplicateClone(rowIndex);
		}
	}

	private void overwriteObject() {
		int rowIndex = getRowIndex();
		if (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.CLONE_SET_G) {
			overwriteThisCloneSet(rowIndex);
		} else {
			overwriteThisClone(rowIndex);
		}
	}

	private void duplicateObjectDialog() {
		int rowIndex = getRowIndex();
		if (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.CLONE_SET_G) {
			duplicateCloneSetDialog(rowIndex);
		} else {
			duplicateCloneDialog(rowIndex);
		}
	}

	/**
	 * The lead row's type decides the branch, but both branches then act on the whole selection
	 * when more than one row is selected.
	 */
	private void changeObjectPriority() {
		int rowIndex = getRowIndex();
		if (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.CLONE_SET_G) {
			changeCloneSetPriority();
		} else {
			changeClonePriority();
		}
	}

	@SuppressWarnings("unchecked")
	private void restoreCloneSet(int rowIndex) {
		Vector cgObj = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		String cgName = (String) cgObj.get(SnapsTablesColumns.NAME.ordinal());

		if (SnapshotsOperations.restoreCloneSet(cgName, this)) {
			refreshTable();
		}
	}

	private void restoreSnapshot(int rowIndex, boolean isMaster) {
		if (SnapshotsOperations.restoreSnapshot(getSelectedVolume(rowIndex), this, isMaster)) {
			refreshTable();
		}
	}

	/**
	 * The multi-row path refreshes whatever the batch returned; the single-row path refreshes only
	 * on success.
	 */
	private void lockVolume(boolean lock) {
		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			SnapshotsOperations.lockVolumes(getSelectedVolumes(), this, lock, this);

			refreshTable();

		} else {
			if (SnapshotsOperations.lockVolume(getSelectedVolume(), this, lock)) {
				refreshTable();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void lockVolume(int rowIndex, boolean lock) {

		Vector theVolume = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		String volumeName = ((String) theVolume.get(SnapsTablesColumns.NAME.ordinal())).trim();

		log.debug("Going to " + ((lock) ? "lock" : "unlock") + " volume " + volumeName);

		// If it's clone and it is going to be unlocked then a warning should be displayed.
		if (lock == false
				&& ((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.CLONE_V) {
			String cloneType = theVolume.get(SnapsTablesColumns.MODIFIED.ordinal()).toString();

			if (viewSupport10_0 == false && cloneType.length() == 0) // Clone
			{
				if (MessageDialogs.confirmMessage(
						XIVProperties.getInstance().getMessageProperty("VOLUME_CLONE_UNLOCK",
								Constants.CLONE_STRING_L[(viewSupport10_0) ? 1 : 0],
								Constants.CLONE_STRING[(viewSupport10_0) ? 1 : 0],
								volumeName), "Unlock Snapshot") == false) {
					return;
				}
			}
		}

		// For example lock false on volume v1 gives "vol_unlock vol=" plus the quoted name; the
		// command type passed to runVolumeSetCommand is "vol_lock " for both forms.
		String fullCommand = (lock ? "vol_lock " : "vol_unlock ") + "vol=" + StorageUtil.addQuoteToName(volumeName);

		StorageFunctions.runVolumeSetCommand(this, "vol_lock ", fullCommand);

		// Forcing mustRefresh makes the following refresh rebuild even if the compared data looks
		// unchanged.
		setMustRefresh(true);

		refreshTable();
	}

	@SuppressWarnings("unchecked")
	private void lockVolumes(boolean lock) {
		XIVState.getCurrentSystem().setFreezeChanges(true);

		int noOfElemetns = 0;

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);
			Vector theVolume = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);

			boolean currentStateLocked = theVolume.get(SnapsTablesColumns.LOCKED.ordinal()) instanceof XIVImageIcon;

			boolean ignoreCommand = lock == currentStateLocked;

			names.add(noOfElemetns++, new SingleCommandChangingData(
					((String) theVolume.get(SnapsTablesColumns.NAME.ordinal())).trim(), "volume", ignoreCommand));
		}

		String command = lock ? "vol_lock " : "vol_unlock ";
		String action = lock ? "lock" : "unlock";
		String actionProgressive = lock ? "Locking" : "Unlocking";
		MultipleCommandsUtil.runMultipleCommand(command, "vol=", names, this, command,
				"Can't " + action, actionProgressive, false, this);

	}

	/**
	 * The multi path gets names and lock statuses in the same selection order, so entry i of each
	 * list belongs to the same clone set.
	 */
	private void lockCloneSet(boolean lock) {
		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			if (SnapshotsOperations.lockCloneSets(getSelectedObjectsNames(), getSelectedObjectsLockStatus(), this, lock, this)) {
				refreshTable();// To unselect rows.
			}
		} else {
			if (SnapshotsOperations.lockCloneSet(getSelectedObjectName(), getSelectedCloneSetPriority(), this, lock)) {
				setMustRefresh(true);
				refreshTable();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void lockCloneSet(int rowIndex, boolean lock) {
		Vector theCS = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);

		String cloneSetName = ((String) theCS.get(SnapsTablesColumns.NAME.ordinal())).trim();

		log.debug("Going to " + ((lock) ? "lock" : "unlock") + " clone set " + cloneSetName);

		if (lock == false
				&& MessageDialogs.confirmMessage(
						XIVProperties.getInstance().getMessageProperty("VOLUME_CS_UNLOCK"),
						"Unlock Snapshots Group") == false) {
			return;
		}

		// The lock or unlock form and the clone set argument are both taken at indexCommand, then
		// the quoted name is appended.
		String fullCommand = ((lock) ? Constants.CG_CLONE_SET_LOCK[indexCommand]
				: Constants.CG_CLONE_SET_UNLOCK[indexCommand])
				+ Constants.CLONE_SET_NAME[indexCommand] + StorageUtil.addQuoteToName(cloneSetName);

		StorageFunctions.runVolumeSetCommand(this, Constants.CG_CLONE_SET_LOCK[indexCommand], fullCommand);

		setMustRefresh(true);

		refreshTable();
	}

	@SuppressWarnings("unchecked")
	private void lockCloneSets(boolean lock) {

		if (lock == false
				&& MessageDialogs.confirmMessage(
						XIVProperties.getInstance().getMessageProperty("VOLUME_CS_UNLOCK_MULTIPLE"),
						"Unlock Multiple Snapshots Groups") == false) {
			return;
		}

		XIVState.getCurrentSystem().setFreezeChanges(true);

		// lock/unlock all clone sets
		int noOfElemetns = 0;

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);

			Vector theCS = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);

			boolean currentStateLocked = theCS.get(SnapsTablesColumns.LOCKED.ordinal()) instanceof XIVImageIcon;

			boolean ignoreCommand = lock == currentStateLocked;

			names.add(noOfElemetns++, new SingleCommandChangingData(
					((String) theCS.get(SnapsTablesColumns.NAME.ordinal())).trim(),
					Constants.CLONE_SET_STRING[(viewSupport10_0) ? 1 : 0],
					ignoreCommand));
		}

		String command =
		lock ? Constants.CG_CLONE_SET_LOCK[indexCommand] : Constants.CG_CLONE_SET_UNLOCK[indexCommand];
		String action = (lock) ? "lock" : "unlock";
		String actionProgressive = (lock) ? "Locking" : "Unlocking";
		MultipleCommandsUtil.runMultipleCommand(command, Constants.CLONE_SET_NAME[indexCommand],
				names, this, command, "Can't " + action, actionProgressive, false, this);
	}

	/**
	 * A POOL_G row is resized as a pool; any other row type as a volume.
	 */
	private void resizeObject() {
		int rowIndex = getRowIndex();
		if (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.POOL_G) {

			resizePool(rowIndex);

		} else {
			resizeVolume(rowIndex);
		}
	}

	/**
	 * With several rows every selected volume is formatted in one batch; otherwise only the lead
	 * volume.
	 */
	private void formatVolume() {
		boolean isMultiselect = this.jSnapshotTable.getSelectedRowCount() > 1;

		if (isMultiselect) {
			// format all selected volumes
			if (SnapshotsOperations.formatManyVolumes(getSelectedVolumes(), this, this)) {
				refreshTable();
			}
		} else {
			// format selected volume
			if (SnapshotsOperations.formatVolume(getSelectedVolume(), this)) {
				refreshTable();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void formatSingleVolume() {
		int rowIndex = getRowIndex();

		Vector theVolume = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		String volumeName = ((String) theVolume.get(SnapsTablesColumns.NAME.ordinal())).trim();

		log.debug("Going to format volume " + volumeName);

		String fullCommand = "vol_format vol=" + StorageUtil.addQuoteToName(volumeName);

		if (MessageDialogs.confirmMessage(
				XIVProperties.getInstance().getMessageProperty("VOLUME_FORMAT_1", volumeName, volumeName),
				"Format Volume") == false) {
			return;
		}

		log.debug("formating");
		if (StorageFunctions.runVolumeSetCommand(this, "vol_format ", fullCommand)) {
			MessageDialogs.showMessage("Command executed successfully.", "Format Volume", 2, true);
		}
		refreshTable();
	}

	@SuppressWarnings("unchecked")
	private void formatManyVolumes() {
		if (MessageDialogs.confirmMessage(
				XIVProperties.getInstance().getMessageProperty("VOLUME_FORMAT_MULTIPLE"), "Format Volumes") == false) {
			return;
		}

		XIVState.getCurrentSystem().setFreezeChanges(true);

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);

			Vector theVolume = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);

			names.add(
					i,
					new SingleCommandChangingData(((String) theVolume.get(SnapsTablesColumns.NAME.ordinal())).trim(), "volume"));
		}

		MultipleCommandsUtil.runMultipleCommand("vol_format ", "vol=", names, this,
				"vol_format ", "Failed to format", "Formatting", false, this);
	}

	/**
	 * Any failing check returns without a message: rows of mixed types, an invalid
	 * multi-selection, a volume with a mirror, a volume in a CG, or a mapped volume.
	 */
	private void deleteVolume() {
		int[] selectedRows = getSelectedRows();

		if (!PopupMenuesQueryUtil.checkIfAllRowsAreTheSameType(selectedRows, TreeControlManager.getTableControl(Constants.TREE_2_VOLUMES))
				|| !PopupMenuesQueryUtil.isMultiSelectValidForSnapshotsFrame(selectedRows, isRemoteFrame())
				|| PopupMenuesQueryUtil.isOneVolHasMirror(selectedRows, isRemoteFrame())
				|| !PopupMenuesQueryUtil.isNoVolumeBelongsToCG(selectedRows, isRemoteFrame())
				|| !PopupMenuesQueryUtil.areAllVolsNotMapped(selectedRows, isRemoteFrame())) {
			return;
		}

		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			if (SnapshotsOperations.deleteVolumes(getSelectedVolumes(), this, this)) {
				refreshTable();
			}
		} else {
			if (SnapshotsOperations.deleteMasterVolume(getSelectedVolume(), this)) {
				refreshTable();
			}
		}
	}

	private void deleteClone() {
		int[] selectedRows = getSelectedRows();

		if (!PopupMenuesQueryUtil.checkIfAllRowsAreTheSameType(selectedRows, TreeControlManager.getTableControl(Constants.TREE_2_VOLUMES))
				|| !PopupMenuesQueryUtil.isMultiSelectValidForSnapshotsFrame(selectedRows, isRemoteFrame())
				|| !PopupMenuesQueryUtil.areSnapShotsNotPartOfSnapshotGroup(selectedRows, isRemoteFrame())
				|| !PopupMenuesQueryUtil.areAllVolsNotMapped(selectedRows, isRemoteFrame())) {
			return;
		}

		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			if (SnapshotsOperations.deleteClones(getSelectedVolumes(), this, this)) {
				refreshTable();
			}
		} else {
			// get selected volume and run delete
			if (SnapshotsOperations.deleteClone(getSelectedVolume(), this)) {
				refreshTable();
			}
		}
	}

	/**
	 * The lead row's type picks the operation. With several rows selected CLONE_V is tested first;
	 * with one row it is tested last, after the mirror and data migration frame checks. On the
	 * mirror frame a CONSISTENCY_G row is deleted as a mirror, not as a CG.
	 */
	@Override
	public void deleteObject() {

		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			int rowIndex = getRowIndex();
			if (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.CLONE_V) {
				deleteClone();
			} else if (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.CONSISTENCY_G) {
				if (frameIndex == XIVLayout.MIRROR_FRAME) {
					deleteMirror();
				} else {
					deleteCG();
				}
			} else if (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.POOL_G) {
				deletePool();
			} else if (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.CLONE_SET_G) {
				deleteCloneSet();
			} else {
				if (frameIndex == XIVLayout.MIRROR_FRAME) {
					deleteMirror();
				} else if (frameIndex == XIVLayout.DATA_MIGRATION_FRAME) {
					deleteDataMigration();
				} else {
					deleteVolume();
				}
			}

		} else {
			int rowIndex = getRowIndex();
			if (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.CONSISTENCY_G) {
				if (frameIndex == XIVLayout.MIRROR_FRAME) {
					deleteMirror();
				} else {
					deleteCG();
				}
			} else if (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.POOL_G) {
				deletePool();
			} else if (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.CLONE_SET_G) {
				deleteCloneSet();
			} else {

				if (frameIndex == XIVLayout.MIRROR_FRAME) {
					deleteMirror();
				} else if (frameIndex == XIVLayout.DATA_MIGRATION_FRAME) {
					deleteDataMigration();
				} else if (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.CLONE_V) {
					deleteClone();
				} else {
					deleteVolume();
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void deleteVolumes() {
		String message = XIVProperties.getInstance().getMessageProperty("VOLUME_DELETE_MULTIPLE");
		if (MessageDialogs.confirmMessage(message, "Delete Multiple Volumes") == false) {
			return;
		}

		XIVState.getCurrentSystem().setFreezeChanges(true);

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);
			if (((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.MASTER_V
					|| ((TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex)).getRowType() == SnapshotsControlManager.MASTER_AS_LEAF_V) {

				Vector theVolume = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
				names.add(
						new SingleCommandChangingData(((String) theVolume.get(SnapsTablesColumns.NAME.ordinal())).trim(), "volume"));
			}
		}

		MultipleCommandsUtil.runMultipleCommand("vol_delete ", "vol=", names, this,
				"vol_delete ", "Couldn't delete", "Deleting", false, this);
	}

	@SuppressWarnings("unchecked")
	private void deleteVolume(int rowIndex) {
		Vector theVolume = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		String volumeName = ((String) theVolume.get(SnapsTablesColumns.NAME.ordinal())).trim();
		String masterName = ((String) theVolume.get(SnapsTablesColumns.MASTER.ordinal())).trim();

		log.debug("Going to delete volume " + volumeName);
		TreeTableRowControl theControl = (TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(
				rowIndex);

		int noOfEle = 0;
		try {
			noOfEle = (Integer) theControl.getGroupParm(2);
		} catch (Exception exception) {
		}

		String commandName;
		String commandArg;
		if (masterName.length() > 0 && viewSupport10_0) { // Snapshots are deleted with a different command on 10.0 systems
			commandName = Constants.CLONE_DELETE[1];
			commandArg = Constants.CLONE_NAME[1];
		} else {
			commandName = "vol_delete ";
			commandArg = "vol=";
		}
		String fullCommand = commandName + commandArg + StorageUtil.addQuoteToName(volumeName);

		String message = "";

		// Three prompts: a snapshot, a volume with no children, and a volume with children that
		// names the clone term for the current level.
		if (masterName.length() > 0) {// Is it clone?
			message = XIVProperties.getInstance().getMessageProperty("SNAPSHOT_DELETE_1", volumeName);
		} else if (noOfEle == 0) {// Is it volume
			message = XIVProperties.getInstance().getMessageProperty("VOLUME_DELETE_1", volumeName);
		} else { // Volume with clones
			message = XIVProperties.getInstance().getMessageProperty(
					"VOLUME_DELETE_WITH_CLONES",
					volumeName,
					Constants.CLONE_STRING[(viewSupport10_0) ? 1 : 0]);
		}

		if (MessageDialogs.confirmMessage(message,
				"Delete "
						+ ((masterName.equals("")) ? "Volume" : "Snapshot")) == false) {
			return;
		}

		log.debug("deleting");
		StorageFunctions.runVolumeSetCommand(this, "vol_delete ", fullCommand);
		refreshTable();
	}

	private void configureMirror() {
		if (SnapshotsOperations.configureMirror(getSelectedMirror(), this)) {
			refreshTable();
		}
	}

	/**
	 * Rows must share one type, form a valid multi-selection and, per
	 * checkIfAllRowsInRemoteArePrimaryAndActive, pass its primary-and-active test; any failure
	 * returns silently.
	 */
	private void deleteMirror() {
		int[] selectedRows = getSelectedRows();

		if (!PopupMenuesQueryUtil.checkIfAllRowsAreTheSameType(selectedRows, TreeControlManager.getTableControl(Constants.TREE_2_VOLUMES))
				|| !PopupMenuesQueryUtil.isMultiSelectValidForSnapshotsFrame(selectedRows, isRemoteFrame())
				|| !PopupMenuesQueryUtil.checkIfAllRowsInRemoteArePrimaryAndActive(selectedRows, false,
						isRemoteFrame())) {
			return;
		}

		boolean isMultiSelect = this.jSnapshotTable.getSelectedRowCount() > 1;
		if (isMultiSelect) {
			if (SnapshotsOperations.deleteMultipleMirrors(getSelectedMirrors(), this, this)) {
				refreshTable();
			}
		} else {
			if (SnapshotsOperations.deleteSingleMirror(getSelectedMirror(), this)) {
				refreshTable();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void deleteSingleMirror() {
		int rowIndex = getRowIndex();

		Vector theMirror = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		String mirrorName = ((String) theMirror.get(SnapsTablesColumns.NAME.ordinal())).trim();
		log.debug("Going to delete mirror " + mirrorName);

		boolean isCG = isMirrorObjectCG(theMirror);

		String fullCommand = "mirror_delete " + ((isCG) ? "cg=" : "vol=")
				+ StorageUtil.addQuoteToName(mirrorName);

		if (MessageDialogs.confirmMessage(
				XIVProperties.getInstance().getMessageProperty("COUPLING_DELETE_PRIMARY",
						isCG ? "Consistency Group" : "Volume", mirrorName), "Delete Mirror") == false) {
			return;
		}

		log.debug("deleting");
		StorageFunctions.runVolumeSetCommand(this, "mirror_delete ", fullCommand);
		refreshTable();
	}

	@SuppressWarnings("unchecked")
	private void deleteMultipleMirrors() {
		String message = XIVProperties.getInstance().getMessageProperty("COUPLING_DELETE_MULTIPLE");
		if (MessageDialogs.confirmMessage(message, "Delete Multiple Mirrors") == false) {
			return;
		}
		XIVState.getCurrentSystem().setFreezeChanges(true);

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < selectedRows.length; i++) {

			int rowIndex = getRowIndex(selectedRows[i]);

			Vector theMirror = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);

			boolean isCG = isMirrorObjectCG(theMirror);

			names.add(
					i,
					new SingleCommandChangingData(((String) theMirror.get(SnapsTablesColumns.NAME.ordinal())).trim(), "mirror",
							isCG ? 1 : 0));
		}
		MultipleCommandsUtil.runMultipleCommand("mirror_delete ", new String[] {
				"vol=", "cg=" }, names, this, "mirror_delete ", "Couldn't delete",
				"Deleting", false, this);
	}

	/**
	 * Rows must share one type and form a valid multi-selection, and the
	 * isOneDmOrMirrorSynchronized check must return true, before anything is deleted.
	 */
	private void deleteDataMigration() {
		int[] selectedRows = getSelectedRows();

		if (!PopupMenuesQueryUtil.checkIfAllRowsAreTheSameType(selectedRows, TreeControlManager.getTableControl(Constants.TREE_2_VOLUMES))
				|| !PopupMenuesQueryUtil.isMultiSelectValidForSnapshotsFrame(selectedRows, isRemoteFrame())
				|| !PopupMenuesQueryUtil.isOneDmOrMirrorSynchronized(selectedRows, isRemoteFrame())) {
			return;
		}

		boolean isMultiSelect = this.jSnapshotTable.getSelectedRowCount() > 1;
		if (isMultiSelect) {
			if (SnapshotsOperations.deleteMultipleDMs(getSelectedDMs(), this, this)) {
				refreshTable();
			}
		} else {
			if (SnapshotsOperations.deleteSingleDM(getSelectedDM(), this)) {
				refreshTable();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void deleteSingleDM() {
		int rowIndex = getRowIndex();
		Vector theVolume = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		String volumeName = ((String) theVolume.get(SnapsTablesColumns.NAME.ordinal())).trim();

		log.debug("Going to delete data migration " + volumeName);

		String fullCommand = "dm_delete vol=" + StorageUtil.addQuoteToName(volumeName);

		if (MessageDialogs.confirmMessage(
				XIVProperties.getInstance().getMessageProperty("DATA_MIGRATION_DELETE", volumeName),
				"Delete Data Migration") == false) {
			return;
		}

		log.debug("deleting");
		StorageFunctions.runVolumeSetCommand(this, "dm_delete ", fullCommand);
		refreshTable();
	}

	@SuppressWarnings("unchecked")
	private void deleteMultipleDMs() {
		String message = XIVProperties.getInstance().getMessageProperty("DATA_MIGRATION_DELETE_MULTIPLE");
		if (MessageDialogs.confirmMessage(message, "Delete Multiple Data Migrations") == false) {
			return;
		}

		XIVState.getCurrentSystem().setFreezeChanges(true);

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < selectedRows.length; i++) {

			int rowIndex = getRowIndex(selectedRows[i]);

			Vector theMirror = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
			names.add(
					i,
					new SingleCommandChangingData(((String) theMirror.get(SnapsTablesColumns.NAME.ordinal())).trim(), "volume"));
		}
		MultipleCommandsUtil.runMultipleCommand("dm_delete ", "vol=", names, this,
				"dm_delete ", "Couldn't delete data migration for", "Deleting data migration for",
				false, this);
	}

	private void testDataMigration() {
		SnapshotsOperations.testDataMigration(getSelectedDM(), this);
	}

	@SuppressWarnings("unchecked")
	private void switchToTarget() {
		int rowIndex = getRowIndex();
		Vector theVolume = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		String targetName = (String) theVolume.get(SnapsTablesColumns.REMOTE_SYSTEM.ordinal());

		if (XIVState.getCurrentSystem().support10_0
				&& (frameIndex == XIVLayout.MIRROR_FRAME || frameIndex == XIVLayout.DATA_MIGRATION_FRAME)) {

			XIVPortal.switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME, new ConnectivityStage.ConnectivityFrameParameter(
					XIVState.getCurrentSystem().getMachineName(), targetName, (frameIndex == XIVLayout.DATA_MIGRATION_FRAME)));
		}
	}

	/**
	 * The multi-row path does not call refreshTable here; this frame is passed as the command
	 * listener, whose doneMultiCommand refreshes.
	 */
	private void switchRoles() {
		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			SnapshotsOperations.switchMultipleRoles(getSelectedMirrors(), this, this);
		}

		else {
			if (SnapshotsOperations.switchRoles(getSelectedMirror(), this)) {
				refreshTable();
			}
		}
	}

	private void reverseRole() {
		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			SnapshotsOperations.reverseMultipleRoles(getSelectedMirrors(), this, this);
		} else {
			if (SnapshotsOperations.reverseRole(getSelectedMirror(), this)) {
				refreshTable();
			}
		}
	}

	private void activateMirror(boolean activate) {
		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			SnapshotsOperations.activateMultipleMirrors(getSelectedMirrors(), this, activate, this);
		} else {
			if (SnapshotsOperations.activateMirror(getSelectedMirror(), this, activate)) {
				refreshTable();
			}
		}
	}

	private void activateDM(boolean activate) {
		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			SnapshotsOperations.activateMultipleDMs(getSelectedDMs(), this, activate, this);
		} else {
			if (SnapshotsOperations.activateDM(getSelectedDM(), this, activate)) {
				refreshTable();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void activateMultipleRemotes(boolean isDM, boolean activate) {

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();

		XIVState.getCurrentSystem().setFreezeChanges(false);
		ArrayList<SingleCommandChangingData> volumesName = new ArrayList<SingleCommandChangingData>();

		String object = isDM ? "data migration" : "mirror";
		String action, actionProgressive, command;

		if (activate) {
			action = "activate";
			actionProgressive = "Activating";
			if (isDM) {
				command = "dm_activate ";
			} else {
				command = "mirror_activate ";
			}
		} else {
			action = "deactivate";
			actionProgressive = "Deactivating";
			if (isDM) {
				command = "dm_deactivate ";
			} else {
				command = "mirror_deactivate ";
			}
		}

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);

			Vector theVolume = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
			volumesName.add(
					i,
					new SingleCommandChangingData(((String) theVolume.get(SnapsTablesColumns.NAME.ordinal())).trim(), object));
		}

		MultipleCommandsUtil.runMultipleCommand(command, "vol=", volumesName, this, command,
				"Failed to " + action, actionProgressive, true, this);
	}

	@SuppressWarnings("unchecked")
	private void activateRemote(boolean isDM, boolean activate) {

		int rowIndex = getRowIndex();
		Vector theRemoteObject = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		String remoteObjectName = ((String) theRemoteObject.get(SnapsTablesColumns.NAME.ordinal())).trim();

		log.debug("Going to " + ((activate) ? "activate" : "deactivate") + " "
				+ ((isDM) ? "data migration" : "mirror") + " of " + remoteObjectName);

		String command = (isDM) ? ((activate) ? "dm_activate " : "dm_deactivate ") : ((activate) ? "mirror_activate "
				: "mirror_deactivate ");

		boolean isCG = isMirrorObjectCG(theRemoteObject);

		String fullCommand = command + (isDM ? "vol=" : ((isCG) ? "cg="
				: "vol=")) + StorageUtil.addQuoteToName(remoteObjectName);

		StorageFunctions.runVolumeSetCommand(this, command, fullCommand);
		refreshTable();
	}

	@SuppressWarnings("unchecked")
	private void deleteClones() {

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();

		String masterVolume = "";
		masterVolume = ((String) ((Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(
				getRowIndex(selectedRows[0]))).get(SnapsTablesColumns.MASTER.ordinal())).trim();

		if (MessageDialogs.confirmMessage(
				XIVProperties.getInstance().getMessageProperty(
						"VOLUME_DELETE_MANY_CLONES",
						Constants.CLONE_STRING[(viewSupport10_0) ? 1 : 0],
						masterVolume), "Delete Snapshots") == false) {
			return;
		}

		log.debug("deleting");

		XIVState.getCurrentSystem().setFreezeChanges(true);
		int noOfElemetns = 0;

		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);
			Vector theVolume = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);

			names.add(noOfElemetns++, new SingleCommandChangingData(
					((String) theVolume.get(SnapsTablesColumns.NAME.ordinal())).trim(), "snapshot"));
		}

		String commandName;
		String commandArg;
		if (viewSupport10_0) {
			commandName = Constants.CLONE_DELETE[1];
			commandArg = Constants.CLONE_NAME[1];
		} else {
			commandName = "vol_delete ";
			commandArg = "vol=";
		}

		MultipleCommandsUtil.runMultipleCommand(commandName, commandArg, names, this, commandName,
				"Can't delete", "Deleting", true, this);
	}

	@SuppressWarnings("unchecked")
	private void deleteCG(int rowIndex) {
		Vector theCG = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		String cgName = (String) theCG.get(SnapsTablesColumns.NAME.ordinal());

		log.debug("Going to delete consistency group " + cgName);

		String fullCommand = "cg_delete cg=" + StorageUtil.addQuoteToName(cgName);

		String msg = "";

		if (SnapshotsTrees.getCGChildCount(cgName) == 0) {
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_CG_DELETE", cgName);
		} else {
			msg = XIVProperties.getInstance().getMessageProperty(
					"VOLUME_CG_DELETE_WITH_CLONE_SETS",
					cgName,
					Constants.CLONE_SET_STRING[(viewSupport10_0) ? 1 : 0]);
		}

		if (MessageDialogs.confirmMessage(msg, "Delete Consistency group") == false) {
			return;
		}

		log.debug("deleting");
		StorageFunctions.runVolumeSetCommand(this, "cg_delete ", fullCommand);
		refreshTable();
	}

	@Deprecated
	private void deleteCG() {
		int[] selectedRows = getSelectedRows();

		if (!PopupMenuesQueryUtil.checkIfAllRowsAreTheSameType(selectedRows, TreeControlManager.getTableControl(Constants.TREE_2_VOLUMES))
				|| !PopupMenuesQueryUtil.isMultiSelectValidForSnapshotsFrame(selectedRows, isRemoteFrame())
				|| !PopupMenuesQueryUtil.areCGsHaveNoMasterVol(selectedRows, isRemoteFrame())) {
			return;
		}

		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			if (SnapshotsOperations.deleteManyCGs(getSelectedCGs(), this, this)) {
				refreshTable();
			}
		} else {
			if (SnapshotsOperations.deleteCG(getSelectedCG(), this)) {
				refreshTable();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void deleteManyCGs() {
		String message = XIVProperties.getInstance().getMessageProperty(
				"VOLUME_CG_DELETE_MULTIPLE_WITH_CLONE_SETS",
				Constants.CLONE_SET_STRING[(viewSupport10_0) ? 1 : 0]);
		if (MessageDialogs.confirmMessage(message, "Delete Multiple Consistency Groups") == false) {
			return;
		}

		XIVState.getCurrentSystem().setFreezeChanges(true);

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < selectedRows.length; i++) {

			int rowIndex = getRowIndex(selectedRows[i]);
			Vector theCG = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
			names.add(
					i,
					new SingleCommandChangingData(((String) theCG.get(SnapsTablesColumns.NAME.ordinal())).trim(),
							"Consistency Group"));
		}

		MultipleCommandsUtil.runMultipleCommand("cg_delete ", "cg=", names, this,
				"cg_delete ", "Couldn't delete", "Deleting", false, this);
	}

	@SuppressWarnings("unchecked")
	private void deletePool(int rowIndex) {
		Vector thePool = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		String poolName = (String) thePool.get(SnapsTablesColumns.NAME.ordinal());

		log.debug("Going to delete pool " + poolName);

		String fullCommand = "pool_delete pool=" + StorageUtil.addQuoteToName(poolName);

		if (MessageDialogs.confirmMessage(
				XIVProperties.getInstance().getMessageProperty("VOLUME_POOL_DELETE", poolName), "Delete Pool") == false) {
			return;
		}

		log.debug("deleting");
		StorageFunctions.runVolumeSetCommand(this, "pool_delete ", fullCommand);
		refreshTable();
	}

	/**
	 * Pools that hold CGs or volumes are refused silently, as are mixed-type or invalid
	 * multi-selections.
	 */
	private void deletePool() {
		int[] selectedRows = getSelectedRows();

		if (!PopupMenuesQueryUtil.checkIfAllRowsAreTheSameType(selectedRows, TreeControlManager.getTableControl(Constants.TREE_2_VOLUMES))
				|| !PopupMenuesQueryUtil.isMultiSelectValidForSnapshotsFrame(selectedRows, isRemoteFrame())
				|| PopupMenuesQueryUtil.arePoolsHaveCG(selectedRows, isRemoteFrame())
				|| PopupMenuesQueryUtil.doesPoolsHaveVols(selectedRows, isRemoteFrame())) {
			return;
		}

		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			if (SnapshotsOperations.deletePools(getSelectedPools(), this, this)) {
				refreshTable();
			}
		} else {
			if (SnapshotsOperations.deletePool(getSelectedPool(), this)) {
				refreshTable();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void deletePools() {
		String message = XIVProperties.getInstance().getMessageProperty("VOLUME_POOL_DELETE_MULTIPLE");
		if (MessageDialogs.confirmMessage(message, "Delete Multiple Pools") == false) {
			return;
		}

		XIVState.getCurrentSystem().setFreezeChanges(true);

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);

			Vector thePool = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
			names.add(
					i,
					new SingleCommandChangingData(((String) thePool.get(SnapsTablesColumns.NAME.ordinal())).trim(), "pool"));
		}

		MultipleCommandsUtil.runMultipleCommand("pool_delete ", "pool=", names, this,
				"pool_delete ", "Couldn't delete", "Deleting", false, this);
	}

	@SuppressWarnings("unchecked")
	private void deleteCloneSet(int rowIndex) {
		Vector theCS = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		String cloneSetName = ((String) theCS.get(SnapsTablesColumns.NAME.ordinal())).trim();

		log.debug("Going to delete clone set " + cloneSetName);

		String fullCommand = Constants.CG_CLONE_SET_DELETE[indexCommand] + Constants.CLONE_SET_NAME[indexCommand]
				+ StorageUtil.addQuoteToName(cloneSetName);

		if (MessageDialogs.confirmMessage(
				XIVProperties.getInstance().getMessageProperty("VOLUME_CS_DELETE",
						(Constants.CLONE_SET_STRING[(viewSupport10_0) ? 1 : 0]), cloneSetName),
				"Delete Snapshots Group") == false) {
			return;
		}

		log.debug("deleting");
		StorageFunctions.runVolumeSetCommand(this, Constants.CG_CLONE_SET_DELETE[indexCommand], fullCommand);
		refreshTable();
	}

	/**
	 * Refused silently when a selected clone set has a mapped volume, fails the access control
	 * check, or when the selection is mixed or invalid.
	 */
	private void deleteCloneSet() {
		int[] selectedRows = getSelectedRows();

		if (!PopupMenuesQueryUtil.checkIfAllRowsAreTheSameType(selectedRows, TreeControlManager.getTableControl(Constants.TREE_2_VOLUMES))
				|| !PopupMenuesQueryUtil.isMultiSelectValidForSnapshotsFrame(selectedRows, isRemoteFrame())
				|| PopupMenuesQueryUtil.areCloneSetsHaveMappedVol(selectedRows, isRemoteFrame())
				|| !PopupMenuesQueryUtil.areCSsHaveAccessControl(selectedRows, isRemoteFrame())) {
			return;
		}

		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			if (SnapshotsOperations.deleteManyCloneSets(getSelectedObjectsNames(), this, this)) {
				refreshTable();
			}
		} else {
			if (SnapshotsOperations.deleteCloneSet(getSelectedObjectName(), this)) {
				refreshTable();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void deleteManyCloneSets() {
		String message = XIVProperties.getInstance().getMessageProperty(
				"VOLUME_CS_DELETE_MULTIPLE",
				Constants.CLONE_SET_STRING[(viewSupport10_0) ? 1 : 0]);
		if (MessageDialogs.confirmMessage(
				message,
				"Delete Multiple Snapshots Groups") == false) {
			return;
		}

		XIVState.getCurrentSystem().setFreezeChanges(true);

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();

		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);

			Vector thePool = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
			names.add(
					i,
					new SingleCommandChangingData(((String) thePool.get(SnapsTablesColumns.NAME.ordinal())).trim(),
							Constants.CG_CLONE_SET_DELETE[indexCommand]));
		}

		MultipleCommandsUtil.runMultipleCommand(Constants.CG_CLONE_SET_DELETE[indexCommand],
				Constants.CLONE_SET_NAME[indexCommand],
				names, this, Constants.CG_CLONE_SET_DELETE[indexCommand], "Couldn't delete", "Deleting",
				false, this);
	}

	@SuppressWarnings("unchecked")
	private void disbandSingleCloneSet() {
		int rowIndex = getRowIndex();

		Vector theCS = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		String cloneSetName = ((String) theCS.get(SnapsTablesColumns.NAME.ordinal())).trim();

		log.debug("Going to disband clone set " + cloneSetName);

		String fullCommand = Constants.CG_CLONE_SET_DISBAND[indexCommand] + Constants.CLONE_SET_NAME[indexCommand]
				+ StorageUtil.addQuoteToName(cloneSetName);

		if (MessageDialogs.confirmMessage(
				XIVProperties.getInstance().getMessageProperty("VOLUME_CS_DISBAND",
						(Constants.CLONE_SET_STRING[(viewSupport10_0) ? 1 : 0]), cloneSetName),
				"Disband Snapshots Group") == false) {
			return;
		}

		log.debug("disbanding");
		StorageFunctions.runVolumeSetCommand(this, Constants.CG_CLONE_SET_DISBAND[indexCommand], fullCommand);
		refreshTable();
	}

	private void disbandCloneSet() {
		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			if (SnapshotsOperations.disbandManyCloneSets(getSelectedObjectsNames(), this, this)) {
				refreshTable();
			}
		} else {
			if (SnapshotsOperations.disbandSingleCloneSet(getSelectedObjectName(), this)) {
				refreshTable();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void disbandManyCloneSets() {
		int[] selectedRows = this.jSnapshotTable.getSelectedRows();

		if (MessageDialogs.confirmMessage(
				XIVProperties.getInstance().getMessageProperty(
						"VOLUME_CS_DISBAND_MULTIPLE",
						Constants.CLONE_STRING[(viewSupport10_0) ? 1 : 0]),
				"Disband Multiple Snapshots Groups") == false) {
			return;
		}

		XIVState.getCurrentSystem().setFreezeChanges(true);

		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);
			Vector theVolume = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);

			names.add(
					i,
					new SingleCommandChangingData(((String) theVolume.get(SnapsTablesColumns.NAME.ordinal())).trim(),
							Constants.CLONE_SET_STRING[(viewSupport10_0) ? 1 : 0]));
		}

		log.debug("disbanding");
		MultipleCommandsUtil.runMultipleCommand(Constants.CG_CLONE_SET_DISBAND[indexCommand],
				Constants.CLONE_SET_NAME[indexCommand], names, this, Constants.CG_CLONE_SET_DISBAND[indexCommand],
				"Can't disband", "Disbanding", true, this);
	}

	private void resizePool(int rowIndex) {
		if (SnapshotsOperations.resizePool(getSelectedPool(), this)) {
			refreshTable();
		}
	}

	private void resizeVolume(int rowIndex) {
		if (SnapshotsOperations.resizeVolume(getSelectedVolume(rowIndex))) {
			refreshTable();
		}
	}

	@SuppressWarnings("unchecked")
	private void renameVolume(int rowIndex) {
		if (SnapshotsOperations.renameVolume(getSelectedVolume(), this)) {
			refreshTable();
		}
	}

	@SuppressWarnings("unchecked")
	private void renameCloneSet(int rowIndex) {
		if (SnapshotsOperations.renameCloneSet(getSelectedObjectName(), this)) {
			refreshTable();
		}
	}

	/**
	 * Opens the dialog for adding volumes to the pool of the lead selected row, with this frame as
	 * both caller and listener.
	 */
	private void moveVolumesToPool() {
		AddVolumesToPool moveVolsToPool = new AddVolumesToPool(getSelectedPool(), this, this);
		moveVolsToPool.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		moveVolsToPool.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	@SuppressWarnings("unchecked")
	private void renamePool(int rowIndex) {
		if (SnapshotsOperations.renamePool(getSelectedPool(), this)) {
			refreshTable();
		}
	}

	@SuppressWarnings("unchecked")
	private void renameCG(int rowIndex) {
		if (SnapshotsOperations.renameCG(getSelectedCG(rowIndex), this)) {
			refreshTable();
		}
	}

	@SuppressWarnings("unchecked")
	private void addVolumeToNewCG() {
		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			if (SnapshotsOperations.addVolumesToNewCG(getSelectedVolumes(), this, this)) {
				refreshTable();
			}
		} else {
			if (SnapshotsOperations.addVolumeToNewCG(getSelectedVolume(), this)) {
				refreshTable();
			}
		}
	}

	private void addVolumeToCG() {

	}

	@SuppressWarnings("unchecked")
	private void moveVolumesToCG(String cgName) {
		String fullCommand = "";
		XIVState.getCurrentSystem().setFreezeChanges(true);

		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			int[] selectedRows = this.jSnapshotTable.getSelectedRows();
			ArrayList<SingleCommandChangingData> vols = new ArrayList<SingleCommandChangingData>();

			for (int i = 0; i < selectedRows.length; i++) {
				int rowIndex = getRowIndex(selectedRows[i]);

				Vector theVolume = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
				vols.add(
						i,
						new SingleCommandChangingData(((String) theVolume.get(SnapsTablesColumns.NAME.ordinal())).trim(), "Volume"));
			}

			// For example CG "cg1" gives "cg_add_vol cg=" plus the quoted name, and the batch
			// appends "vol=" and each volume name.
			fullCommand = "cg_add_vol cg=" + StorageUtil.addQuoteToName(cgName);
			MultipleCommandsUtil.runMultipleCommand(fullCommand, "vol=", vols, this,
					"cg_add_vol ", "Failed to add to Consistency Group " + cgName + ",",
					"Adding to Consistency Group " + cgName, true, this);
		} else {
			int rowIndex = getRowIndex();

			Vector theVolume = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);

			String volumeName = ((String) theVolume.get(SnapsTablesColumns.NAME.ordinal())).trim();

			log.debug("Going to add volume " + volumeName + " to CG " + cgName);

			fullCommand = StorageFunctions.getAddToCGCommand(cgName, volumeName);
			StorageFunctions.runVolumeSetCommand(this, "cg_add_vol ", fullCommand, true);

			XIVState.getCurrentSystem().setFreezeChanges(false);
		}
	}

	private void removeVolumeFromCG() {
		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			if (SnapshotsOperations.removeVolumesFromCG(getSelectedVolumes(), this, this)) {
				refreshTable();
			}
		} else {
			if (SnapshotsOperations.removeVolumeFromCG(getSelectedVolume(), this)) {
				refreshTable();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void moveVolumesToPool(int rowIndex) {
		
		
		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			if (SnapshotsOperations.moveVolumesToPool(getSelectedVolumes(), this, this)) {
				refreshTable();
			}
		} else {
			if (SnapshotsOperations.moveVolumeToPool(getSelectedVolume(rowIndex), this)) {
				refreshTable();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void moveCGToPool(int rowIndex) {
		Vector theCG = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		String cgName = (String) theCG.get(SnapsTablesColumns.NAME.ordinal());
		String currentPool = (String) theCG.get(SnapsTablesColumns.POOL.ordinal());

		XIVDialogParm parm = new XIVDialogParm();
		parm.setList(StorageFunctions.getPools(currentPool));
		XIVDialog poolDialog = new XIVDialog("Move Consistency Group to Pool", "Select Pool", 2, 5,
				parm);

		poolDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		poolDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);

		String poolName = parm.getReturnString();

		if (poolName == null) {
			return;
		}

		log.debug("Going to move consistency group " + cgName + " to Pool " + poolName);

		// For example CG "a" to pool "b" gives "cg_move cg=" + quoted "a" + " pool=" + quoted "b".
		String fullCommand = "cg_move cg="
				+ StorageUtil.addQuoteToName(cgName) + " " + "pool=" + StorageUtil.addQuoteToName(poolName);

		StorageFunctions.runVolumeSetCommand(this, "cg_move ", fullCommand);
		refreshTable();
	}

	private void moveCGToPool() {
		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			if (SnapshotsOperations.moveManyCGsToPool(getSelectedCGs(), this, this)) {
				refreshTable();
			}
		} else {
			if (SnapshotsOperations.moveCGToPool(getSelectedCG(), this)) {
				refreshTable();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void moveManyCGsToPool() {

		XIVDialogParm parm = new XIVDialogParm();
		parm.setList(StorageFunctions.getPools(null));

		XIVDialog poolDialog = new XIVDialog("Move Consistency Groups to Pool", "Select Pool",
				2,
				5, parm);

		poolDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		poolDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);

		String poolName = parm.getReturnString();

		if (poolName == null) {
			return;
		}

		int[] selectedRows = this.jSnapshotTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);

			Vector theCG = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);

			String currentPool = (String) theCG.get(SnapsTablesColumns.POOL.ordinal());

			boolean ignoreCommand = poolName.equals(currentPool);

			names.add(i, new SingleCommandChangingData(
					((String) theCG.get(SnapsTablesColumns.NAME.ordinal())).trim(), "Consistency Group", ignoreCommand));
		}

		String fullCommand = "cg_move pool=" + StorageUtil.addQuoteToName(poolName);
		MultipleCommandsUtil.runMultipleCommand(fullCommand, "cg=", names, this, "cg_move ",
				"Failed to add to pool " + poolName + ",",
				"Adding to pool " + poolName, true, this);
	}

	private void moveVolumesToDifferentCG(int rowIndex) {
		
		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			if (SnapshotsOperations.moveVolumesToDifferentCG(getSelectedVolumes(), this, this)) {
				refreshTable();
			}
		} else {
			if (SnapshotsOperations.moveVolumeToDifferentCG(getSelectedVolume(rowIndex), this)) {
				refreshTable();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void copyFromVolume() {
		
		
		if (SnapshotsOperations.copyFromVolume(getSelectedVolume(), this)) {
			refreshTable();
		}
	}

	/**
	 * The message key and dialog title depend on whether the source is a snapshot; a success
	 * message appears only when the command reports success.
	 */
	private void copyVolume(String sourceName, boolean isSourceSnapshot, String targetName) {
		log.debug("Going to copy " + ((isSourceSnapshot) ? "snapshot " : "volume ") + sourceName + " to volume "
				+ targetName);

		if (MessageDialogs.confirmMessage(
				XIVProperties.getInstance().getMessageProperty(isSourceSnapshot ? "SNAPSHOT_COPY" : "VOLUME_COPY",
						"" + sourceName, "" + targetName),
				(isSourceSnapshot) ? "Copy Snapshot" : "Copy Volume") == false) {
			return;
		}

		String fullCommand = "vol_copy vol_src=" + StorageUtil.addQuoteToName(sourceName) + " "
				+ "vol_trg=" + StorageUtil.addQuoteToName(targetName);

		if (StorageFunctions.runVolumeSetCommand(this, "vol_copy ", fullCommand)) {
			MessageDialogs.showMessage("Command executed successfully.", (isSourceSnapshot) ? "Copy Snapshot"
					: "Copy Volume", 2, true /* It's a success message */);
		}
		refreshTable();
	}

	/**
	 * Maps toolbar buttons to the same creation methods the popup menus use; an unlisted action is
	 * logged as an error and ignored.
	 */
	public void performAction(XIVToolBarActions.ToolBarAction action) {
		switch (action) {
			case ADD:
				createVolumes();
				break;
			case ADD_G:
				createConsistencyGroup();
				break;
			case ADD_P:
				createPool();
				break;
			case ADD_M:
				createRemoteMirror();
				break;
			case ADD_DM:
				createRemoteDM();
				break;
			case SHOW_VOL_BY_POOL:
				switchVolumesViewToVolumesByPools();
				break;
			case CONFIGURE:
				configureThresholds();
				break;
			default:
				log.error("Invalid action " + action);
				return;
		}
	}

	/**
	 * Opens the system configuration dialog on its "THRESHOLDS" part, without setting the portal's
	 * modal flag as the other dialogs here do.
	 */
	private void configureThresholds() {
		ConfigureSystem configureSystemDialog = new ConfigureSystem(XIVState.getCurrentSystem(),
				"THRESHOLDS");
		configureSystemDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		configureSystemDialog.setVisible(true);
	}

	private void createVolumes() {
		Vector pool = null;
		// The pool of a selected pool row (POOL_G) is looked up, but nothing uses it.
		if (this.jSnapshotTable.getSelectedRow() > -1) {
			TreeTableRowControl oneControl = (TreeTableRowControl) TreeControlManager.getRowControl(
					this.jSnapshotTable.getTableName(), getRowIndex(this.jSnapshotTable.getSelectedRow()));
			if (oneControl.getRowType() == SnapshotsControlManager.POOL_G) {
				pool = getSelectedPool();
			}
		}
	}

	@Deprecated
	private void createConsistencyGroup() {
		if (SnapshotsOperations.createConsistencyGroup()) {
			refreshTable();
		}
	}

	private void createPool() {
		if (SnapshotsOperations.createPool()) {
			refreshTable();
		}
	}

	private void switchVolumesViewToVolumesByPools() {
		XIVPortal.switchToFrame(XIVLayout.VOLUMES_BY_POOLS_FRAME);
	}

	private void createRemoteMirror() {

		// A null argument starts mirror creation with no object preselected.
		if (SnapshotsOperations.createMirror(null)) {
			refreshTable();
		}
	}

	private void createRemoteMirrorFromVol() {
		// Passes column 0 of the selected volume's record as the source.
		if (SnapshotsOperations.createMirror((String) getSelectedVolume().get(0))) {
			refreshTable();
		}
	}

	private void createRemoteMirrorFromCG() {
		if (SnapshotsOperations.createMirror((String) getSelectedCG().get(0))) {
			refreshTable();
		}
	}

	private void createRemoteDM() {
		if (SnapshotsOperations.createDataMigration()) {
			refreshTable();
		}
	}

	@SuppressWarnings("unchecked")
	private void createDataMigration() {
		// Check the number of mirrors and DMs in the system
		if ((XIVState.getCurrentSystem().getMirrors().getSize()
				+ XIVState.getCurrentSystem().getDataMigrations().getSize() + 1) > XIVState.getCurrentSystemDefs()
				.getMaxMirros().intValue()) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("DATA_MIGRATION_TOO_MANY",
					"" + XIVState.getCurrentSystemDefs().getMaxMirros()), "Define Data Migration");
			return;
		}

		CreateDataMigration createDM = new CreateDataMigration();
		createDM.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		createDM.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	/**
	 * The anti-aliasing hints are applied before the superclass paints, so its drawing uses them.
	 */
	private JPanel getJPanelLegend() {
		if (jPanelLegend == null) {
			jPanelLegend = new JPanel() {
				private static final long	serialVersionUID	= 11L;

				@Override
				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);

					super.paintComponent(g2d);
				}
			};

			XIVLayout.setComponentWidthFitSize(jPanelLegend, XIVLayout.filterDataHeight);
		}

		return jPanelLegend;
	}

	/**
	 * The viewport is typed as 3 and wraps the table created by getJTable.
	 */
	private XIVViewport getJViewPort() {
		if (jSnapshotViewport == null) {
			jSnapshotViewport = new XIVViewport();
			jSnapshotViewport.setTableType(3);
			jSnapshotViewport.setView(getJTable());

		}
		return jSnapshotViewport;
	}

	/**
	 * A negative row gives a state with no selected rows. Clicking an unselected row replaces the
	 * selection with that row, and the selected view rows are turned into data indices for the
	 * state.
	 */
	private SnapshotsButtonsState getState(int clickedRow) {
		int[] selectedRows = null;
		int[] selectedTableRows = new int[1];

		if (clickedRow < 0) {
			return new SnapshotsButtonsState(
					null, XIVState.getCurrentSystem().getSnapshotTableControl(), -1, frameIndex, isRemoteFrame());
		}

		if (this.jSnapshotTable.isRowSelected(clickedRow) == false) {
			this.jSnapshotTable.clearSelection();
			this.jSnapshotTable.addRowSelectionInterval(clickedRow, clickedRow);
		}

		if (this.jSnapshotTable.getSelectedRowCount() < 1) {
			return new SnapshotsButtonsState(null, XIVState.getCurrentSystem().getSnapshotTableControl(), -1, frameIndex, isRemoteFrame());
		}

		// With one selected row the array holds only the lead row's data index; it is replaced
		// when more than one row is selected.
		selectedTableRows[0] = getRowIndex();

		if (this.jSnapshotTable.getSelectedRowCount() > 1) {
			selectedRows = this.jSnapshotTable.getSelectedRows();

			selectedTableRows = new int[selectedRows.length];
			for (int i = 0; i < selectedRows.length; i++) {
				selectedTableRows[i] = getRowIndex(selectedRows[i]);
			}
		}
		return new SnapshotsButtonsState(selectedTableRows, XIVState.getCurrentSystem()
		.getSnapshotTableControl(), getRowIndex(), frameIndex, isRemoteFrame());
	}

	/**
	 * The first failing rule wins: missing storage admin rights, then the pool limit.
	 */
	private void enableAddPool() {
		XIVToolBarMenu volumesToolBar = XIVToolBarActions.getJVolumesToolBar(frameIndex - 7);
		if (!UserCategories.allowActionsForStorageAdmin()) {
			volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_P, false, "NOT_PERMITED");
		} else if (SnapshotsFramePopupMenues.isMaxPoolsReached()) {
			volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_P, false, "MAX_POOLS_REACHED");
		} else {
			volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_P);
		}
	}

	/**
	 * Checked in order: rights, volume limit, then whether any pool exists, since a volume needs a
	 * pool.
	 */
	private void enableAddVol() {
		XIVToolBarMenu volumesToolBar = XIVToolBarActions.getJVolumesToolBar(frameIndex - 7);
		if (!UserCategories.allowActionsForStorageAdmin()) {
			volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD, false, "NOT_PERMITED");
		} else if (SnapshotsFramePopupMenues.isMaxVolumesReached()) {
			volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD, false, "MAX_VOLUMES_REACHED");
		} else if (XIVState.getCurrentSystem().getPools().getSize() == 0) {
			volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD, false, "NO_POOLS_DEFINED");
		} else {
			volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD);
		}
	}
	
	private void enableConfigureThresholds() {
		XIVToolBarMenu volumesToolBar = XIVToolBarActions.getJVolumesToolBar(frameIndex - 7);
		if (!UserCategories.allowActionsForStorageAdmin()) {
			volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.CONFIGURE, false, "NOT_PERMITED");
		} else {
			volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.CONFIGURE);
		}
	}

	/**
	 * Here pool existence and the CG limit are checked before rights, so a user without rights may
	 * see a pool or limit reason instead.
	 */
	private void enableAddCG() {
		XIVToolBarMenu cgsToolBar = XIVToolBarActions.getJVolumesToolBar(frameIndex - 7);
		if (!SnapshotsFramePopupMenues.isPoolExist()) {
			cgsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_G, false, "NO_POOLS_DEFINED");
		} else if (SnapshotsFramePopupMenues.isMaxCGReached()) {
			cgsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_G, false, "MAX_CGS_REACHED");
		} else if (!UserCategories.allowActionsForStorageAdmin()) {
			cgsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_G, false, "NOT_PERMITED");
		} else {
			cgsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_G, true);
		}
	}

	/**
	 * Checked in order: full mode, pools, defined targets, connected targets, volume limit, then
	 * the mirror plus migration limit; each check uses one more object than currently exists.
	 */
	private void enableAddDM() {
		XIVToolBarMenu dmsToolBar = XIVToolBarActions.getJVolumesToolBar(frameIndex - 7);
		if (!XIVPopUpMenusObject.isFullMode()) {
			dmsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_DM, false, "NOT_PERMITED");
		} else if (!SnapshotsFramePopupMenues.isPoolExist()) {
			dmsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_DM, false, "NO_POOLS_DEFINED");
		} else if (!StorageFunctions.isTargetsExists(true)) {
			dmsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_DM, false, "NO_TARGETS_DM");
		} else if (!StorageFunctions.areSomeTargetsConnected(true)) {
			dmsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_DM, false, "NO_CONNECTED_TARGETS_DM");
		} else if (XIVState.getCurrentSystem().getVolumes().getSize() + 1 > XIVState.getCurrentSystemDefs().getMaxVolumes().intValue()) {
			dmsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_DM, false, "MAX_VOLUMES_REACHED");
		} else if (XIVState.getCurrentSystem().getMirrors().getSize()
				+ XIVState.getCurrentSystem().getDataMigrations().getSize() + 1 > XIVState
				.getCurrentSystemDefs()
				.getMaxMirros().intValue()) {
			dmsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_DM, false, "MAX_MIRRORS_AND_DM_REACHED");
		} else {
			dmsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_DM, true);
		}
	}

	/**
	 * The reason for having nothing to mirror depends on 10.2 support.
	 */
	private void enableAddMirror() {
		XIVToolBarMenu mirrorsToolBar = XIVToolBarActions.getJVolumesToolBar(frameIndex - 7);
		if (!XIVPopUpMenusObject.isFullMode()) {
			mirrorsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_M, false, "NOT_PERMITED");
		} else if ((XIVState.getCurrentSystem().getMirrors().getSize()
				+ XIVState.getCurrentSystem().getDataMigrations().getSize() + 1) > XIVState.getCurrentSystemDefs()
				.getMaxMirros().intValue()) {
			mirrorsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_M, false, "MAX_MIRRORS_AND_DM_REACHED");
		} else if (!StorageFunctions.isTargetsExists(false)) {
			mirrorsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_M, false, "NO_TARGETS_MIRROR");
		} else if (!StorageFunctions.areSomeTargetsConnected(false)) {
			mirrorsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_M, false, "NO_CONNECTED_TARGETS_MIRROR");
		} else if (!SnapshotsFramePopupMenues.areThereAnyPrimaryObjectsToMirror()) {
			mirrorsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_M, false, XIVState.getCurrentSystem().support10_2 ? "NO_VOLS_AND_CGS_FOR_MIRRORING"
					: "NO_OBJECTS_FOR_MIRRORING");
		} else {
			mirrorsToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_M, true);

		}
	}

	/**
	 * Only frames 7 to 12 have enable rules. Every frame gets its toolbar size and repaint at
	 * index frameIndex - 7, or frameIndex - 12 from frame 18 up.
	 */
	private void updateToolbarState() {
		// The selection is restored before enable rules are evaluated. Frame 18 maps to toolbar 6
		// and frame 9 to toolbar 2.
		this.jSnapshotTable.restoreSelection(this);
		switch (frameIndex) {
			case XIVLayout.VOLUMES_FRAME:
				enableAddVol();
				break;

			case XIVLayout.CONSISTENCY_FRAME:
				enableAddCG();
				break;

			case XIVLayout.POOLS_FRAME:
				enableAddPool();
				enableConfigureThresholds();
				XIVToolBarActions.getJVolumesToolBar(frameIndex - 7).forceEnabled(
						XIVToolBarActions.ToolBarAction.SHOW_VOL_BY_POOL);
				break;

			case XIVLayout.VOLUMES_BY_POOLS_FRAME:
				enableAddVol();
				enableAddPool();
				enableConfigureThresholds();
				break;

			case XIVLayout.MIRROR_FRAME:
				enableAddMirror();
				break;

			case XIVLayout.DATA_MIGRATION_FRAME:
				enableAddDM();
				break;
		}
		int toolbarIndex = (frameIndex >= 18) ? frameIndex - 12 : frameIndex - 7;
		updateToolbarText(toolbarIndex);
		XIVToolBarActions.getJVolumesToolBar(toolbarIndex).repaint();
	}

	/**
	 * Selection is remembered as object IDs, so it survives model rebuilds that change row
	 * positions.
	 */
	public Set<String> getCurrentSelectedRowsObjectID() {
		return this.jSnapshotTable.getCurrentSelectedRowsObjectID();
	}

	public void clearCurrentSelectedRowObjectID() {
		this.jSnapshotTable.clearCurrentSelectedRowsObjectID();
	}

	/**
	 * Replaces the remembered selection with exactly one ID.
	 */
	public void setCurrentSelectedRowObjectID(String objectID) {
		this.jSnapshotTable.clearCurrentSelectedRowsObjectID();
		this.jSnapshotTable.addToCurrentSelectedRowsObjectID(objectID);
	}

	/**
	 * The sorter wraps the model and becomes the table's model, which is why configureTable and
	 * frameIndexUpdated can cast getModel() to XIVTableSorter.
	 */
	private XIVTable getJTable() {
		if (jSnapshotTable == null) {

			snapshotTableModel = new XIVTableModel(true, Constants.TREE_2_VOLUMES, new LegacyTreeControlManager(
					Constants.TREE_2_VOLUMES));

			XIVTableSorter sorter = new XIVTableSorter(snapshotTableModel, true, true);

			jSnapshotTable = new SnapshotsTable(sorter, Constants.TREE_2_VOLUMES, this);

			jSnapshotTable.setAllowMultiSelection(true);
			jSnapshotTable.setTreeTable(true);

			sorter.setTableHeader(jSnapshotTable.getTableHeader());

			// Drag and drop goes through SnapshotTransferHandler; setVisible turns dragging off in
			// read mode.
			jSnapshotTable.setTransferHandler(new SnapshotTransferHandler(this));// Drag and Drop support;
			jSnapshotTable.getSelectionModel().addListSelectionListener(jSnapshotTable);

			jSnapshotTable.addMouseMotionListener(new MouseMotionAdapter() {

				@Override
				public void mouseMoved(MouseEvent e) {
					// Acts only over the POOL_USAGE column. It walks left one pixel at a time to
					// find the column start: a column starting at x = 200 with the mouse at 230
					// stops at i = 199, so x = 31.
					int columnOver = jSnapshotTable.getColumnModel().getColumnIndexAtX(e.getX());
					if (columnOver == SnapsTablesColumns.POOL_USAGE.ordinal()) {
						// Rows are taken as 66 pixels high, the pool row height: y = 140 gives row
						// 2 and relative y = 140 - 132 = 8.
						int rowOver = e.getY() / 66;
						int x = 0;
						for (int i = e.getX() - 1; i >= 0; i--) {
							if (jSnapshotTable.getColumnModel().getColumnIndexAtX(i) < columnOver) {
								x = e.getX() - i;
								break;
							}
						}
						int y = e.getY() - (rowOver * 66); // get relative Y in current row.

						getRowIndex(rowOver);
						for (int i = 0; i < XIVState.getCurrentSystem().getSnapshotTableData().size(); i++) {
							Vector onePool = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(i);
						}

						jSnapshotTable.repaint();
					}
				}
			});

			jSnapshotTable.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseReleased(MouseEvent e) {
					// The selection is saved on every mouse release so restoreSelection can
					// reapply it after a refresh.
					jSnapshotTable.saveSelection();
				}

				@Override
				public void mouseClicked(MouseEvent e) {
					// A click in the tree control column toggles that group. When the selected
					// column is RDF_BAR and the row has a remote volume, the bar mode read for its
					// INDEX is stored again and the table refreshed. Any other double click opens
					// properties.
					if (jSnapshotTable.columnAtPoint(e.getPoint()) == SnapsTablesColumns.TREE_CONTROL.ordinal()) {
						refreshTableState(jSnapshotTable.rowAtPoint(new Point(e.getX(), e.getY())));
					}
					else if (jSnapshotTable.getSelectedColumn() == SnapsTablesColumns.RDF_BAR.ordinal()) {
						// check if a DR pair
						if (!Util.isEmpty(((Vector) XIVState.getCurrentSystem().getSnapshotTableData()
								.get(getRowIndex())).get(SnapsTablesColumns.REMOTE_VOLUME.ordinal()))) {
							String id = ((Vector) XIVState.getCurrentSystem().getSnapshotTableData()
									.get(getRowIndex())).get(SnapsTablesColumns.INDEX.ordinal()).toString();
							RDFProgressImage.BarMode mode = StorageFunctions.getSnapshotDRPStatusMode(id,
									RDFProgressImage.BarMode.SHOW_PROGRESS);
							StorageFunctions.setSnapshotDRPStatusMode(id, mode);

							refreshTable();
						}
					} else {

						if (e.getClickCount() == 2) {
							showProperties();
						}

					}
				}
			});
		}
		return jSnapshotTable;
	}

	/**
	 * groupIndex is only logged; columns follow indexCommand.
	 */
	public void setTreeTable(int groupIndex) {
		log.debug("Going to updateTableColumns with index " + groupIndex);
		jSnapshotTable.updateTableColumns(indexCommand);
		jSnapshotTable.setTreeTable(true);
	}

	/**
	 * Checks both press and release because Swing reports the popup trigger on different events on
	 * different platforms.
	 */
	class PopupListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				int clickedRow = jSnapshotTable.rowAtPoint(e.getPoint());
				// getState already moves the selection to an unselected clicked row; the check
				// below repeats that.
				SnapshotsButtonsState state = getState(clickedRow);

				if (clickedRow < 0) {
					openPopupMenuOnEmptySpace(e.getComponent(), e.getX(), e.getY(), state);
					return;
				}

				if (jSnapshotTable.isRowSelected(clickedRow) == false) {
					jSnapshotTable.clearSelection();
					jSnapshotTable.addRowSelectionInterval(clickedRow, clickedRow);
				}

				// Remember selection for delayed updates, eg. after refresh.
				jSnapshotTable.saveSelection();

				// The toolbar is updated before the menu opens, so both reflect the same
				// selection.
				updateToolbarState();
				openPopupMenuOnSelectedRow(clickedRow, e.getComponent(), e.getX(), e.getY(), state);
			}
		}
	}

	@Override
	public void openPopupMenuOnEmptySpace(Component component, int x, int y) {
		openPopupMenuOnEmptySpace(component, x, y, getState(-1));
	}

	/**
	 * Frames without a case here show no menu on empty space.
	 */
	public void openPopupMenuOnEmptySpace(Component component, int x, int y, XIVButtonsState state) {
		switch (frameIndex) {
			case XIVLayout.VOLUMES_FRAME:
				SnapshotsFramePopupMenues.new AddPopupMenu("Volume", getClass().toString(), this).show(component, x, y,
						state);
				break;

			case XIVLayout.CONSISTENCY_FRAME:
				SnapshotsFramePopupMenues.new AddPopupMenu("CG", getClass().toString(), this).show(component, x, y, state);
				break;

			case XIVLayout.POOLS_FRAME:
				SnapshotsFramePopupMenues.new AddPopupMenu("Pool", getClass().toString(), this).show(component, x, y, state);
				break;

			case XIVLayout.VOLUMES_BY_POOLS_FRAME:
				SnapshotsFramePopupMenues.new AddPopupMenu("VolumeAndPool", getClass().toString(), this).show(component, x, y,
						state);
				break;

			case XIVLayout.MIRROR_FRAME:
				SnapshotsFramePopupMenues.new AddPopupMenu("Mirror", getClass().toString(), this).show(component, x, y, state);
				break;

			case XIVLayout.DATA_MIGRATION_FRAME:
				SnapshotsFramePopupMenues.new AddPopupMenu("DM", getClass().toString(), this).show(component, x, y, state);
				break;
		}

	}

	/**
	 * Open popup menu on row Handle multiple selection state Display highlight on the row where the popup menu is on.
	 * 
	 */
	@Override
	public void openPopupMenuOnSelectedRow(int row, Component component, int x, int y) {
		openPopupMenuOnSelectedRow(row, component, x, y, getState(row));
	}

	/**
	 * On the mirror frame the sync type of the selected mirror chooses between async and sync
	 * menus; the data migration frame always gets the same menu; other frames choose by row type.
	 */
	public void openPopupMenuOnSelectedRow(int row, Component component, int x, int y, XIVButtonsState state) {
		int rowType = ((TreeTableRowControl) TreeControlManager.getRowControl(Constants.TREE_2_VOLUMES, getPointerToControl(row))).getRowType();

		// In the mirror frame the menu depends on sync type and on whether the row is a volume
		// (MASTER_V or MASTER_AS_LEAF_V) or a CG (CONSISTENCY_G). Other row types get no menu there.
		if (frameIndex == XIVLayout.MIRROR_FRAME) {
			// The async check runs for any row type on the mirror frame, even types that get no
			// menu.
			boolean isAsync = StorageFunctions.isCouplingAsync(getSelectedMirror());
			if (rowType == SnapshotsControlManager.MASTER_V || rowType == SnapshotsControlManager.MASTER_AS_LEAF_V) {
				if (isAsync) {
					SnapshotsFramePopupMenues.new MirrorPopupMenu("VolumeASync", getClass().toString(), this).show(component,
							x,
							y, state);
				} else {
					SnapshotsFramePopupMenues.new MirrorPopupMenu("VolumeSync", getClass().toString(), this).show(component, x,
							y, state);
				}
			} else if (rowType == SnapshotsControlManager.CONSISTENCY_G) {
				if (isAsync) {
					SnapshotsFramePopupMenues.new MirrorPopupMenu("CGASync", getClass().toString(), this).show(component, x, y,
							state);
				} else {
					SnapshotsFramePopupMenues.new MirrorPopupMenu("CGSync", getClass().toString(), this).show(component, x, y,
							state);
				}
			}
		} else if (frameIndex == XIVLayout.DATA_MIGRATION_FRAME) {
			SnapshotsFramePopupMenues.new DMPopupMenu(null, getClass().toString(), this).show(component, x, y, state);
		} else if (rowType == SnapshotsControlManager.MASTER_V) {
			SnapshotsFramePopupMenues.new VolumePopupMenu("Master", getClass().toString(), this).show(component, x, y,
					state);
		} else if (rowType == SnapshotsControlManager.MASTER_AS_LEAF_V) {
			SnapshotsFramePopupMenues.new VolumePopupMenu("consistencyMaster", getClass().toString(), this).show(component,
					x, y, state);
		} else if (rowType == SnapshotsControlManager.CLONE_V) {
			SnapshotsFramePopupMenues.new VolumePopupMenu("Clone", getClass().toString(), this)
					.show(component, x, y, state);
		} else if (rowType == SnapshotsControlManager.CLONE_OF_C_S) {
			SnapshotsFramePopupMenues.new VolumePopupMenu("CloneOfCloneSet", getClass().toString(), this).show(component, x,
					y, state);
		} else if (rowType == SnapshotsControlManager.CONSISTENCY_G) {
			SnapshotsFramePopupMenues.new CGPopupMenu(null, getClass().toString(), this).show(component, x, y, state);
		} else if (rowType == SnapshotsControlManager.CLONE_SET_G) {
			SnapshotsFramePopupMenues.new CloneSetPopupMenu(null, getClass().toString(), this).show(component, x, y, state);
		} else if (rowType == SnapshotsControlManager.POOL_G) {
			SnapshotsFramePopupMenues.new PoolPopupMenu(null, getClass().toString(), this).show(component, x, y, state);
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		XIVTooltipExtendedMenuItem itemSelected = (XIVTooltipExtendedMenuItem) event.getSource();
		String actionID = itemSelected.getId();
		log.debug(actionID);

		if (actionID.equals("MENU_CLONE_CREATE")) {

			createClone();

		} else if (actionID.equals("MENU_CLONE_G_CREATE")) {

			createCloneSet();

		} else if (actionID.equals("MENU_CLONE_OVERWRITE")) {

			overwriteClone();

		} else if (actionID.equals("MENU_CLONE_G_OVERWRITE")) {

			overwriteCloneSet();

		} else if (actionID.equals("MENU_OVERWRITE_C")) {

			// Row-based actions act on the lead selected row's data index.
			overwriteThisClone(getRowIndex());

		} else if (actionID.equals("MENU_OVERWRITE_CS")) {

			overwriteThisCloneSet(getRowIndex());

		} else if (actionID.equals("MENU_CLONE_CREATE_D")) {

			createCloneDialog();

		} else if (actionID.equals("MENU_CLONE_G_CREATE_D")) {

			createCloneSetDialog();

		} else if (actionID.equals("MENU_DUPLICATE_C")) {

			duplicateClone(getRowIndex());

		} else if (actionID.equals("MENU_DUPLICATE_CS")) {

			duplicateCloneSet(getRowIndex());

		} else if (actionID.equals("MENU_CLONE_DUPLICATE_D")) {

			duplicateCloneDialog(getRowIndex());

		} else if (actionID.equals("MENU_CLONESET_DUPLICATE_D")) {

			duplicateCloneSetDialog(getRowIndex());

		} else if (actionID.equals("MENU_CLONE_CHANGE_P")) {

			changeClonePriority();

		} else if (actionID.equals("MENU_CLONESET_CHANGE_P")) {

			changeCloneSetPriority();

		} else if (actionID.equals("MENU_CLONE_RESTORE")) {

			// Restore from this item runs with the master flag false; MENU_CLONE_RESTORE_VOL below
			// passes true.
			restoreSnapshot(getRowIndex(), false /* restore to clone Set */);

		} else if (actionID.equals("MENU_CLONE_RESTORE_VOL")) {

			restoreSnapshot(getRowIndex(), true /* restore to master volume */);

		} else if (actionID.equals("MENU_CLONE_RESTORE_CG")) {

			restoreCloneSet(getRowIndex());

		} else if (actionID.equals("MENU_VOLUME_LOCK")) {
			lockVolume(true);

		} else if (actionID.equals("MENU_VOLUME_UNLOCK")) {

			lockVolume(false);

		} else if (actionID.equals("MENU_CLONESET_LOCK")) {

			lockCloneSet(true);

		} else if (actionID.equals("MENU_CLONESET_UNLOCK")) {

			lockCloneSet(false);

		} else if (actionID.equals("MENU_DELETE_VOL")) {

			deleteVolume();

		} else if (actionID.equals("MENU_DELETE_POOL")) {

			deletePool();

		} else if (actionID.equals("MENU_DELETE_CLONE")) {

			deleteClone();

		} else if (actionID.equals("MENU_DELETE_CS")) {

			deleteCloneSet();

		} else if (actionID.equals("MENU_DELETE_CG")) {

			deleteCG();

		} else if (actionID.equals("MENU_DISBAND")) {

			disbandCloneSet();

		} else if (actionID.equals("MENU_FORMAT")) {

			formatVolume();

		} else if (actionID.equals("MENU_RENAME_VOL")) {

			// Volumes and clones are renamed by the same method.
			renameVolume(getRowIndex());

		} else if (actionID.equals("MENU_RENAME_CLONE")) {

			renameVolume(getRowIndex());

		} else if (actionID.equals("MENU_RENAME_POOL")) {

			renamePool(getRowIndex());

		} else if (actionID.equals("MENU_RENAME_CG")) {

			renameCG(getRowIndex());

		} else if (actionID.equals("MENU_RENAME_CLONESET")) {

			renameCloneSet(getRowIndex());

		} else if (actionID.equals("MENU_CHANGE_LOCK_B")) {

			changeLockBehavior();

		} else if (actionID.equals("MENU_CREATE_CG")) {

			addVolumeToNewCG();

		} else if (actionID.equals("MENU_ADD_CG")) {

			addVolumeToCG();

		} else if (actionID.equals("MENU_ADD_VOLUME")) {

			createVolumes();

		} else if (actionID.equals("MENU_ADD_C_G")) {

			createConsistencyGroup();

		} else if (actionID.equals("MENU_ADD_POOL")) {

			createPool();
		} else if (actionID.equals("MENU_CONF_POOL_THRESHOLD")) {

			configureThresholds();
		} else if (actionID.equals("MENU_CREATE_MIRROR")) {

			createRemoteMirror();

		} else if (actionID.equals("MENU_CREATE_MIRROR_FROM_VOL")) {

			createRemoteMirrorFromVol();

		} else if (actionID.equals("MENU_CREATE_MIRROR_FROM_CG")) {

			createRemoteMirrorFromCG();

		} else if (actionID.equals("MENU_CREATE_DM")) {

			createRemoteDM();

		} else if (actionID.equals("MENU_REMOVE_CG")) {

			removeVolumeFromCG();

		} else if (actionID.equals("MENU_MOVE_CG")) {

			moveVolumesToDifferentCG(getRowIndex());

		} else if (actionID.equals("MENU_MOVE_VOL_TO_POOL")) {

			moveVolumesToPool(getRowIndex());

		} else if (actionID.equals("MENU_MOVE_CG_TO_POOL")) {

			moveCGToPool();

		} else if (actionID.equals("MENU_RESIZE_VOL")) {

			resizeVolume(getRowIndex());

		} else if (actionID.equals("MENU_RESIZE_POOL")) {

			resizePool(getRowIndex());

		} else if (actionID.equals("MENU_COPY_FROM_VOLUME")) {

			copyFromVolume();

		} else if (actionID.equals("MENU_COPY_FROM_CLONE")) {

			copyFromVolume();

		} else if (actionID.equals("MENU_CONFIGURE_MIRROR")) {

			configureMirror();

		} else if (actionID.equals("MENU_DELETE_MIRROR")) {

			deleteMirror();

		} else if (actionID.equals("MENU_DELETE_DM")) {

			deleteDataMigration();

		} else if (actionID.equals("MENU_TEST_DM")) {

			testDataMigration();

		} else if (actionID.equals("MENU_ACTIVATE_MIRROR")) {

			activateMirror(true);

		} else if (actionID.equals("MENU_DEACTIVATE_MIRROR")) {

			activateMirror(false);

		} else if (actionID.equals("MENU_ACTIVATE_DM")) {

			activateDM(true);

		} else if (actionID.equals("MENU_DEACTIVATE_DM")) {

			activateDM(false);

		} else if (actionID.equals("MENU_REVERSE_ROLE")) {

			reverseRole();

		} else if (actionID.equals("MENU_SWITCH_ROLES")) {

			switchRoles();

		} else if (actionID.equals("MENU_GOTO_TARGET")) {

			switchToTarget();

		} else if (actionID.equals("MENU_MAPPINGS")) {
			// Not handled here

		} else if (actionID.equals("MENU_PROPERTIES_C")) {

			SnapshotsOperations.showCloneProperties(getSelectedVolume());

		} else if (actionID.equals("MENU_PROPERTIES_M")) {

			SnapshotsOperations.showMasterProperties(getSelectedVolume());

		} else if (actionID.equals("MENU_PROPERTIES_MIRROR")) {

			SnapshotsOperations.showMirrorProperties(getSelectedMirror(), getRowIndex());

		} else if (actionID.equals("MENU_PROPERTIES_DM")) {

			SnapshotsOperations.showDMProperties(getSelectedDM());

		} else if (actionID.equals("MENU_PROPERTIES_P")) {

			SnapshotsOperations.showPoolProperties(getSelectedPool());

		} else if (actionID.equals("MENU_PROPERTIES_CG")) {

			SnapshotsOperations.showCGProperties(getSelectedCG());

		} else if (actionID.equals("MENU_PROPERTIES_CS")) {

			SnapshotsOperations.showCSProperties(getSelectedCloneSet());

		} else if (actionID.equals("MENU_MODIFY_LUNS") || actionID.equals("MENU_MAP_VOLUMES")) {
			// Not handled here

		} else if (actionID.equals("MENU_ADD_VOLUMES_TO_POOL")) {

			moveVolumesToPool();

		} else if (actionID.equals("MENU_CHANGE_SYNC_TYPE")) {

			changeSyncType();

		} else if (actionID.equals("MENU_CHANGE_RPO")) {

			changeRPO();

		} else if (actionID.equals("MENU_SYNC_NOW")) {

			// Both sync items open the same dialog for the first selected row.
			createMirrorSnapshotDialog();

		} else if (actionID.equals("MENU_SYNC_NOW_ADV")) {

			createMirrorSnapshotDialog();

		} else if (actionID.equals("MENU_ADD_TO_MIRRORED_CG")) {

			addVolumeToMirroredCG();

		} else if (actionID.equals("MENU_REMOVE_FROM_MIRRORED_CG")) {

			removeVolumeFromCG();

		}
	}

	/**
	 * Only the remembered object IDs are cleared; the Swing selection is left as is.
	 */
	public void resetSelection() {
		this.jSnapshotTable.clearCurrentSelectedRowsObjectID();
	}

	public void setTableHasUnemptyGrandGroups(boolean val) {
		this.jSnapshotTable.setTableHasUnemptyGrandGroups(val);
	}

	public void setTableHasUnemptyGroups(boolean val) {
		this.jSnapshotTable.setTableHasUnemptyGroups(val);
	}

	/**
	 * Does nothing when the result carries no IDs; otherwise the new IDs replace the remembered
	 * selection, the Swing selection is cleared and restoreSelection applies the IDs.
	 */
	private void updateNewObjectsSelection(ScriptCommandResultObject result) {
		if (result.getObjectId().size() > 0) {
			this.jSnapshotTable.replaceCurrentSelectedRowsObjectID(result.getObjectId());
			this.jSnapshotTable.clearSelection();
			this.jSnapshotTable.restoreSelection(this);
		}
	}

	/**
	 * A mirror row is a CG mirror when its TYPE cell equals "CG"; a null cell counts as a volume.
	 */
	private boolean isMirrorObjectCG(Vector theMirror) {
		return "CG".equals(theMirror.get(SnapsTablesColumns.TYPE.ordinal()));
	}

	@SuppressWarnings("unchecked")
	private void changeMirrorSyncType() {
		int rowIndex = getRowIndex();

		Vector theMirror = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		String mirrorName = ((String) theMirror.get(SnapsTablesColumns.NAME.ordinal())).trim();
		log.debug("Going to change sync type for " + mirrorName);

		boolean isCG = isMirrorObjectCG(theMirror);

		boolean isSyncTypeAsync = "Async".equals(theMirror.get(SnapsTablesColumns.SYNC_TYPE.ordinal()));

		String fullCommand = "mirror_change_sync_type " + ((isCG) ? "cg=" : "vol=")
				+ StorageUtil.addQuoteToName(mirrorName) + " " + "sync_type="
				+ ((isSyncTypeAsync) ? "SYNC_BEST_EFFORT" : "ASYNC_INTERVAL");

		if (MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("COUPLING_CHANGE_SYNC_TYPE",
				(isSyncTypeAsync) ? "Sync" : "Async"), "Change Mirror Sync Type") == false) {
			return;
		}

		log.debug("changing type");
		StorageFunctions.runVolumeSetCommand(this, "mirror_change_sync_type ", fullCommand);
		refreshTable();
	}

	@SuppressWarnings("unchecked")
	private void changeMirrorDesignation() {
		int rowIndex = getRowIndex();

		Vector theMirror = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex);
		String mirrorName = ((String) theMirror.get(SnapsTablesColumns.NAME.ordinal())).trim();
		log.debug("Going to change designation for " + mirrorName);

		boolean isCG = isMirrorObjectCG(theMirror);

		String fullCommand = "mirror_change_designation " + ((isCG) ? "cg=" : "vol=")
				+ StorageUtil.addQuoteToName(mirrorName);

		if (MessageDialogs.confirmMessage(
				XIVProperties.getInstance().getMessageProperty("COUPLING_DESIGNATION_SWITCH"),
				"Switch Designations") == false) {
			return;
		}

		log.debug("changing designation");
		StorageFunctions.runVolumeSetCommand(this, "mirror_change_designation ", fullCommand);
		refreshTable();
	}

	@SuppressWarnings("unchecked")
	private void createMirrorSnapshot() {
		int[] selectedRows = getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < selectedRows.length; i++) {
			Vector theOriginalMirror = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(selectedRows[i]);

			String mirrorName = ((String) theOriginalMirror.get(SnapsTablesColumns.NAME.ordinal())).trim();

			boolean isCG = isMirrorObjectCG(theOriginalMirror);

			names.add(i, new SingleCommandChangingData(mirrorName, "Mirror", isCG ? 0 : 1));
		}

		MultipleCommandsUtil.runMultipleCommand("mirror_create_snapshot ", new String[] {
				"cg=",
				"vol=" }, names, this, "mirror_create_snapshot ", "Couldn't manually sync", "Syncing",
				false, this);
	}

	/**
	 * Uses only the first selected row; the coupling is found by name in column 5 of the mirrors
	 * table, and SnapshotsOperations decides whether it is a CG mirror.
	 */
	private void createMirrorSnapshotDialog() {
		Vector theOriginalMirror = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(getSelectedRows()[0]);
		String mirrorName = ((String) theOriginalMirror.get(SnapsTablesColumns.NAME.ordinal())).trim();

		Vector coupling = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors().getS_objectTable(),
				5, mirrorName);
		boolean isCGMirror = SnapshotsOperations.isMirrorObjectCG(coupling);
		if (SnapshotsOperations.createMirrorSnapshotDialog(mirrorName, isCGMirror)) {
			refreshTable();
		}
	}

	private void cancelMirrorSnapshot() {

	}

	/**
	 * Releases the freeze set by the batch methods, updates the system and refreshes the table.
	 */
	@Override
	public void doneMultiCommand(String command, List<ScriptCommandResultObject> results) {
		XIVState.getCurrentSystem().setFreezeChanges(false);
		StorageFunctions.updateAfter(XIVState.getCurrentSystem());
		refreshTable();
	}

	@Override
	public void handleMultiCommandError(Exception e) {
		XIVState.getCurrentSystem().setFreezeChanges(false);
		StorageFunctions.updateAfter(XIVState.getCurrentSystem());
		refreshTable();
	}

	/**
	 * Returns data indices in selection order, one for each selected view row.
	 */
	private int[] getSelectedRows() {
		int[] rows = this.jSnapshotTable.getSelectedRows();
		int[] selectedRows = new int[rows.length];

		for (int i = 0; i < rows.length; i++) {
			selectedRows[i] = getRowIndex(rows[i]);
		}

		return selectedRows;
	}

	/**
	 * The dialog gets the data indices of all selected rows.
	 */
	private void changeSyncType() {
		ChangeMirrorSyncType changeSyncTypeDialog = new ChangeMirrorSyncType(getSelectedRows());
		changeSyncTypeDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		changeSyncTypeDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	@Deprecated
	private void changeRPO() {
		ChangeMirrorRPO changeRPODialog = new ChangeMirrorRPO(null);
		changeRPODialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		changeRPODialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);

		refreshTable();
	}

	/*
	 * RPO of the selected mirror in seconds (30 by default), -1 when no mirror is selected
	 */
	@SuppressWarnings("unchecked")
	private int getSelectedMirrorRPOInSeconds() {
		Vector selectedCoupling = getSelectedMirror();

		if (selectedCoupling == null) {
			return -1;
		}

		int rpo = ScheduleUtil.getSecondsFromTime(
				(String) selectedCoupling.get(10), 30);

		return rpo;
	}

	@SuppressWarnings("unchecked")
	private void addVolumeToMirroredCG() {

		// Adds the lead selected volume to a mirrored CG, with null as the third argument, and
		// refreshes on success.
		if (SnapshotsOperations.addVolumeToMirroredCG(getSelectedVolume(), this, null)) {
			refreshTable();
		}
	}

	/**
	 * The same lazily built table that getJTable returns to this class.
	 */
	@Override
	public JTable getTable() {
		return this.getJTable();
	}

	@Override
	protected void refresh(boolean visible) {
	}

	@Override
	protected void setActivated() {
		// When the frame is activated, the table scrolls to the remembered selection.
		TreeControlManager.forceTableToScrollToSelectedRows(this.jSnapshotTable.getTableName());
	}

	/***
	 * Returns what type of frame this is
	 */
	@Override
	public int getCurrentFrameIndex() {
		return frameIndex;
	}

	@Override
	public void resetTableColumns() {
		this.getJTable().resetColumns();
	}

	/**
	 * Five core threads and five at most; since core threads do not time out by default, the
	 * keep-alive value has no effect, and with an unbounded LinkedBlockingQueue the pool never
	 * grows beyond five threads.
	 */
	private void createNewThreadPool() {
		couplingAsyncJobStatsThreadPool = new ThreadPoolExecutor(MAX_ASYNC_MIRROR_STAT_THREADS_IN_POOL,
				MAX_ASYNC_MIRROR_STAT_THREADS_IN_POOL, Integer.MAX_VALUE, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
	}

	/**
	 * Timer.cancel drops every scheduled task and makes that timer unusable, hence the new Timer.
	 * shutdownNow interrupts running statistics jobs and discards queued ones, so a new pool is
	 * created for the next tasks.
	 */
	private void clearAllTimerTasks() {
		this.rowsEffectiveRPORefreshTasks.clear();
		this.timer.cancel();
		this.timer = new Timer();

		// We immediately shutdown all previous task running

		this.couplingAsyncJobStatsThreadPool.shutdownNow();
		createNewThreadPool();
	}

	/**
	 * Only the NAME column is searched.
	 */
	@Override
	protected int[] getSearchColumns() {
		return new int[] {
				SnapsTablesColumns.NAME.ordinal() };
	}

	@Override
	protected XIVViewport getViewport() {
		return this.getJViewPort();
	}

	/**
	 * Row icons by type come from SnapshotsControlManager.
	 */
	@Override
	public ImageIcon getObjectImageByType(int type) {
		return SnapshotsControlManager.getObjectImageByType(type);
	}

}
