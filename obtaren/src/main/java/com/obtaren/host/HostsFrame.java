/*
 * Shows hosts, clusters, their ports and mapped volumes as an expandable tree table inside an
 * internal frame, and runs the host and cluster operations offered on it. Two tables share one
 * XIVTableModel and one XIVTableSorter: a fixed header table on the left and a main table that
 * holds the interface columns in matrix mode. The same frame serves the hosts, mappings and
 * connectivity frame indexes. setVisible(true) must run before the tables are used, because the
 * first showing configures columns, sorting state and the popup listener. Every action opens a
 * dialog or sends a text command, then calls refreshTable, which rebuilds the rows only when the
 * host data or flags changed. Multi-object commands freeze system state changes, and
 * doneMultiCommand or handleMultiCommandError unfreezes them and refreshes.
 */
package com.obtaren.host;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithTable;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.HostsFramePopupMenus;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.PopupMenuesQueryUtil;
import com.obtaren.common.XIVComponents.Menu.State.HostsButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions.ToolBarAction;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Table.XIVMatrixFrame;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Table.XIVTableFrame;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.dialogs.hosts.AddHostToCluster;
import com.obtaren.dialogs.hosts.AddPortToHost;
import com.obtaren.dialogs.hosts.CreateCluster;
import com.obtaren.dialogs.hosts.CreateClusterAndAddHosts;
import com.obtaren.dialogs.hosts.CreateHostP10;
import com.obtaren.dialogs.hosts.EditHost;
import com.obtaren.host.HostsTable.HostsTablesColumns;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Internal frame that owns both host tables, tracks which frame index it is showing, and is both
 * the menu ActionListener and the multi-command callback for the host commands it starts.
 */
@Deprecated
public class HostsFrame extends XIVAbstractInternalFrameWithTable implements
		ActionListener, MultipleCommandUserInterface {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(HostsFrame.class);

	/**
	 * Count of leading columns, from column 0 through NAME, that the fixed header table shows; in
	 * the connectivity frame the main table hides exactly these and the header table hides
	 * everything after them.
	 */
	private static int FIXED_COLUMNS_NO = HostsTablesColumns.NAME.ordinal() + 1;

	/**
	 * Matrix container built from the main viewport and the header viewport; it also owns the
	 * vertical scrollbar, the matrix-view switch and the last-row highlight overlay used below.
	 */
	private XIVMatrixFrame jContentPane = null;
	/**
	 * Main table; in the connectivity frame it shows only the interface columns, and in the shown
	 * code it is never given a root table, which isEventOnPortsTable relies on.
	 */
	private XIVTable jHostTable = null;
	/**
	 * Fixed left-hand table over the same sorter; its root table is set to jHostTable, and its
	 * column count and tree state are kept in step with the main table.
	 */
	private XIVTable jFixedHostsHeaderTable = null;
	/**
	 * Sorter shared by both tables, so sorting one sorts the other and view-to-model indexes agree
	 * between them.
	 */
	private XIVTableSorter sorter = null;
	private XIVViewport jHostViewport = null;
	private XIVViewport jHostHeaderViewport = null;
	/**
	 * Model behind the sorter; each row is one Vector of host table data, and its DATA_CONTROL
	 * cell points into the host table control list.
	 */
	private XIVTableModel hostTableModel = null;
	private HostsFramePopupMenus hostsFramePopupMenus = new HostsFramePopupMenus("");

	/**
	 * Layout frame index currently shown (hosts, mappings or connectivity); most layout decisions
	 * read this field rather than a parameter.
	 */
	private int frameIndex;

	/**
	 * True when the next refreshTable must rebuild rows even if the data compares equal;
	 * setVisible sets it when the frame is hidden.
	 */
	private boolean mustRefresh = true;
	/**
	 * Set by refreshTable when the frame is not in focus, and keeps setVisible from actually
	 * showing the frame.
	 */
	private boolean notInFocus = false;
	/**
	 * Cleared after the first showing; until then configureTable has not run and group view
	 * changes in frameIndexUpdated are skipped.
	 */
	private boolean firstTimeViewSoConfigurationIsNeeded = true;
	/**
	 * Phase and version the columns were last laid out for; setVisible compares the version with
	 * the current system to decide whether to redo the column layout.
	 */
	private boolean viewSupport10_0 = false;
	private String viewSystemVersion = null;
	private String title = Constants.TREE_2_HOSTS + "";

	/**
	 * Last row and column the matrix hover highlighted; -1 means nothing is highlighted, so the
	 * next mouse move always repaints.
	 */
	private int lastHighlightedRow = -1;
	private int lastHighlightedColumn = -1;
	/**
	 * False after the hovered row was found to be a non-port row on a 10.0 system, so column moves
	 * within that row skip highlighting until the row changes.
	 */
	private boolean canRowBeHighlighted = false;

	/**
	 * Builds the content pane and both tables at once; column configuration is left to the first
	 * setVisible(true).
	 */
	public HostsFrame() {
		super(false);
		initialize();
	}

	/**
	 * Resets the hosts group sort and selects the plain hosts group view before any showing, so
	 * configureTable later starts from a known group state.
	 */
	private void initialize() {
		this.setTitle(title);
		this.setContentPaneWithInsets(getJContentPane());
		this.setBorder(XIVLayout.emptyBorder);
		HostsControlManager.resetHostsGroupSort();
		HostsControlManager.setHostsGroupView(HostsControlManager.SHOW_HOSTS);
		
		configureHotKeys();
	}
	
	public XIVTableFrame getTableFrame() {
		return jContentPane;
	}

	private void configureHotKeys() {
	}
	
	/**
	 * One-time table setup run on the first showing: column names, column widths, phase-dependent
	 * columns, the stored sorting and group-sorting state, and a scrollbar listener. It needs
	 * frameIndex to be set already, because the group index is derived from it.
	 */
	private void configureTable() {

		log.debug(frameIndex + " in configureTable");

		// The column names are pushed into the hosts object first and read back from it, so the
		// model identifiers always match what the hosts object reports as its table header.
		XIVState.getCurrentSystem().getHosts()
				.setS_objectTableHeader(jHostTable.getTableColumns().getAllNames());
		hostTableModel.setColumnIdentifiers(XIVState.getCurrentSystem()
				.getHosts().getS_objectTableHeader());
		// Column 0 is the tree-control column that toggles groups on click; its width is fixed.
		jHostTable.getColumnModel().getColumn(0).setResizable(false);
		jHostTable.configureTable(HostsTablesColumns.values().length);
		jFixedHostsHeaderTable.configureTable(HostsTablesColumns.values().length);

		int groupIndex = StorageUtil.getGroupIndexFromFrameIndex(frameIndex);

		// Caches the phase and full version these columns are built for; setVisible compares the
		// version later to detect a system change.
		viewSupport10_0 = XIVState.getCurrentSystem().support10_0;
		viewSystemVersion = XIVState.getCurrentSystem().getSystemVersionFull();

		// Phase 1 is used for 10.0 systems and phase 0 otherwise, the same choice setTreeTable and
		// recalcColumnsWidths make.
		updateTableColumns(viewSupport10_0 ? 1 : 0, groupIndex);

		((XIVTableSorter) jHostTable.getModel()).initializeSortingState(
				"host_gs_", "host_s_",
				HostsTablesColumns.values().length,
				StorageFunctions.getSortingState("host_s_"));

		// Group view is set for this frame's group with false as the second argument; the stored
		// group sort state is loaded only after that.
		HostsControlManager.setHostsGroupView(groupIndex, false);
		((XIVTableSorter) jHostTable.getModel()).initializeGroupSortingState(
				StorageFunctions.getGroupSortingState("host_gs_"), Constants.TREE_2_HOSTS);
		
		// When the vertical scrollbar appears or disappears, the width available to matrix columns
		// changes, so widths are recalculated and the current frame is redrawn.
		jContentPane.getVerticalScrollbar().addComponentListener(new ComponentAdapter() {
			@Override
			public void componentHidden(ComponentEvent e) {
				recalcColumnsWidths();
				XIVDesktop.getInstance().refreshCurrentFrame();
			}
			
			@Override
			public void componentShown(ComponentEvent e) {
				recalcColumnsWidths();
				XIVDesktop.getInstance().refreshCurrentFrame();
			}
		});
	}

	/**
	 * Lazily builds the matrix frame; getJViewPort runs before getJHeaderViewPort, so jHostTable
	 * exists when the fixed table is created and gets it as its root table.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new XIVMatrixFrame(title, getJViewPort(), getJHeaderViewPort());
		}
		return jContentPane;
	}
	
	public void adjustTableHeight() {
		jContentPane.adjustTableHeight();
	}

	public void adjustTableWidth() {
		recalcColumnsWidths();
	}

	public void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}

	/**
	 * Registered both on the table and on its viewport, so a right-click below the last row still
	 * reaches PopupListener and opens the empty-space menu.
	 */
	private void addPopupListener() {
		MouseListener popupListener = new PopupListener();
		jHostTable.addMouseListener(popupListener);
		jHostViewport.addMouseListener(popupListener);
	}

	/**
	 * Turns a view row into an index into the host table data and control lists: the sorter maps
	 * view to model row, that row's DATA_CONTROL cell gives a control pointer, and the control
	 * reports its row index. A negative input, such as -1 for no selection, is returned unchanged.
	 */
	public int getRowIndex(int selectedRow) {
		int clickedIndex = selectedRow;
		if (clickedIndex < 0) {
			return clickedIndex;
		}

		// sortedIndex only feeds the debug line below; getPointerToControl repeats the
		// view-to-model mapping itself.
		int sortedIndex = StorageFunctions.getViewToModelIndex(jHostTable,
				clickedIndex);
		int rowIndex = ((TreeTableRowControl) TreeControlManager.getRowControl(Constants.TREE_2_HOSTS,
				getPointerToControl(clickedIndex))).getRowIndex();

		log.debug("Indices: " + clickedIndex + "," + sortedIndex + ","
				+ rowIndex + "," + getPointerToControl(clickedIndex));
		return rowIndex;
	}

	/**
	 * Maps the view row through the sorter and reads the Integer in the DATA_CONTROL column; there
	 * is no negative check, so callers must pass a valid view row.
	 */
	public int getPointerToControl(int selectedRow) {
		int sortedIndex = StorageFunctions.getViewToModelIndex(jHostTable,
				selectedRow);
		return (Integer) hostTableModel.getValueAt(sortedIndex,
				HostsTablesColumns.DATA_CONTROL.ordinal());
	}

	/**
	 * Builds the button state from every selected row and the lead selected row, all converted to
	 * data indexes, together with the host control list; popup menus use it to enable their items.
	 */
	private HostsButtonsState getState() {
		int[] selectedTableRows = jHostTable.getSelectedRows();
		int[] selectedRows = new int[selectedTableRows.length];
		for (int i = 0; i < selectedTableRows.length; i++) {
			selectedRows[i] = getRowIndex(selectedTableRows[i]);
		}
		int rowIndex = getRowIndex(jHostTable.getSelectedRow());
		return new HostsButtonsState(selectedRows, rowIndex, XIVState.getCurrentSystem()
				.getHostTableControl());
	}

	/**
	 * Sets the Add host and Add cluster buttons from system phase, mode, user category and object
	 * limits, then repaints the toolbar for the active phase.
	 */
	private void updateToolbarState() {

		// Selection is restored before the buttons are set, so it reflects the rows that survived
		// the last rebuild.
		jHostTable.restoreSelection(this);

		// On 10.0 systems technical users have both add buttons force-disabled; the early return
		// also skips the repaint at the end.
		if (XIVState.getCurrentSystem().support10_0 && UserCategories.isTechUser()) {
			XIVToolBarActions.getJHostsToolBarP10().forceEnabled(
					XIVToolBarActions.ToolBarAction.ADD, false,"TECH_USER");
			XIVToolBarActions.getJHostsToolBarP10().forceEnabled(
					XIVToolBarActions.ToolBarAction.ADD_C, false,"TECH_USER");
			return;
		}
		// Only the full and XIV modes allow adding objects.
		boolean isFullMode = (XIVState.getCurrentSystem().getMode() == Constants.MODE_FULL || XIVState
				.getCurrentSystem().getMode() == Constants.MODE_XIV);
		// The P10 toolbar carries a separate reason per state: not permitted outside full and XIV
		// modes, otherwise disabled only when the host or cluster limit is reached.
		if (viewSupport10_0) {
			if (!isFullMode) {
				XIVToolBarActions.getJHostsToolBarP10().setEnabled(
						XIVToolBarActions.ToolBarAction.ADD, false,"NOT_PERMITED");
				XIVToolBarActions.getJHostsToolBarP10().setEnabled(
						XIVToolBarActions.ToolBarAction.ADD_C, false,"NOT_PERMITED");
			} else {
				XIVToolBarActions.getJHostsToolBarP10().setEnabled(
						XIVToolBarActions.ToolBarAction.ADD,
						!HostsFramePopupMenus.isMaxHostsReached(),"MAX_HOSTS_REACHED");
				XIVToolBarActions.getJHostsToolBarP10().setEnabled(
						XIVToolBarActions.ToolBarAction.ADD_C,
						!HostsFramePopupMenus.isMaxClustersReached(),"MAX_CLUSTERS_REACHED");
			}
		} else {
			// The P9 toolbar has a single add button, enabled purely by mode.
			XIVToolBarActions.getJHostsToolBarP9().setEnabled(
					XIVToolBarActions.ToolBarAction.ADD, isFullMode);
		}

		if (viewSupport10_0) {
			XIVToolBarActions.getJHostsToolBarP10().repaint();
		} else {
			XIVToolBarActions.getJHostsToolBarP9().repaint();
		}
	}

	/**
	 * Reuses the stored frameIndex, so a plain show or hide keeps the current layout.
	 */
	@Override
	public void setVisible(boolean isVisible) {
		log.debug("no frameIndex. Passing current frameIndex: " + frameIndex
				+ ", isVisible=" + isVisible);
		setVisible(isVisible, frameIndex);
	}

	/**
	 * Showing runs in a fixed order: update the frame index and title, configure on the first
	 * showing or re-layout after a version change, refresh the rows, then lay out columns for the
	 * current group. Hiding only marks the frame for a forced refresh on its next showing.
	 */
	public void setVisible(boolean isVisible, int frameIndex) {

		if (isVisible) { // Need to change panel

			// Runs before configureTable, which derives the group index from the frameIndex field
			// set here.
			frameIndexUpdated(frameIndex);

			// The popup listener is added only here, on the first showing, and again below when
			// the system version changes.
			if (firstTimeViewSoConfigurationIsNeeded) {
				configureTable();
				addPopupListener();
				firstTimeViewSoConfigurationIsNeeded = false;

				int groupIndex = StorageUtil
						.getGroupIndexFromFrameIndex(frameIndex);
				HostsControlManager.setHostsGroupView(groupIndex);

			} else {
				// A different full version string means the system phase may have changed, so the
				// cached phase is replaced and all three group layouts are rebuilt.
				if (!viewSystemVersion.equals(XIVState.getCurrentSystem()
						.getSystemVersionFull())) {

					log.debug("Phase changed - View should change too. Going to change hosts table view ...");

					viewSupport10_0 = XIVState.getCurrentSystem().support10_0;
					viewSystemVersion = XIVState.getCurrentSystem()
							.getSystemVersionFull();

					addPopupListener();

					// Loops over group indexes 0 to 2, the three views this frame serves, so every
					// group gets columns for the new phase.
					for (int i = 0; i < 3; i++) {
						updateTableColumns(viewSupport10_0 ? 1 : 0, i);
					}

					int groupIndex = StorageUtil
							.getGroupIndexFromFrameIndex(frameIndex);
					HostsControlManager.setHostsGroupView(groupIndex);
				}
			}

			// Only the connectivity frame is drawn bright, on both the table and its viewport.
			jHostTable.setTableBright(frameIndex == XIVLayout.HOSTS_CONN_FRAME);
			jHostViewport.setBright(frameIndex == XIVLayout.HOSTS_CONN_FRAME);
			// refreshTable may find the frame out of focus and set notInFocus, which the
			// super.setVisible call at the end reads.
			refreshTable();

			// This section is needed after switching between regular view and
			// matrix view
			// to re expand all the tree table but needing
			// column to return to the previous number of cols
			int currentFrameIndex = 0;
			// Maps the frame index to a group index: hosts frame is 0, mappings frame is 1, any
			// other frame index is 2.
			if (frameIndex == XIVLayout.HOSTS_FRAME) {
				currentFrameIndex = 0;
			} else if (frameIndex == XIVLayout.HOSTS_MAPPINGS_FRAME) {
				currentFrameIndex = 1;
			} else {
				currentFrameIndex = 2;
			}

			updateTableColumns(viewSupport10_0 ? 1 : 0, currentFrameIndex);
			// shouldExpandAll is a one-shot request: the connection tree is rebuilt, the current
			// frame is shown again, and the flag is cleared so it does not repeat.
			if (TreeControlManager.shouldExpandAll) {
				TreeControlManager
						.rebuildTableAfterControllerStateChange(Constants.TREE_2_HOSTS_CONN);
				XIVDesktop.getInstance().setCurrentFrameVisible(
						XIVDesktop.getInstance().getCurrentFrameVisible());
				TreeControlManager.shouldExpandAll = false;
			}
		}

		// Showing clears the flag, since the rows were just refreshed; hiding sets it so the next
		// showing rebuilds the rows even if the data compares equal.
		setMustRefresh(!isVisible);
		// The frame becomes visible only when requested and when refreshTable did not find it out
		// of focus.
		super.setVisible(!notInFocus && isVisible);
	}

	public void setMustRefresh(boolean mustRefresh) {
		this.mustRefresh = mustRefresh;
	}

	/**
	 * Non-mapping frames pick their title at frameIndex - 3, so those frame indexes must start at
	 * 3; the mappings frame always takes the last title. The same title goes to both tables and
	 * the matrix frame.
	 */
	private void updateTableTitle(int frameIndex) {
		title = (frameIndex != XIVLayout.HOSTS_MAPPINGS_FRAME) ? Constants.TREE_3_HOSTS_TITLES[frameIndex - 3]
				: Constants.TREE_3_HOSTS_TITLES[Constants.TREE_3_HOSTS_TITLES.length - 1];
		title = title + "";
		jHostTable.setTableName(title);
		jFixedHostsHeaderTable.setTableName(title);
		jContentPane.setTitle(title);
	}

	/**
	 * P10 systems pass the group index as is; P9 systems multiply it by NO_RACK before laying out
	 * columns. Both tables are then flagged as tree tables.
	 */
	public void setTreeTable(int groupIndex) {
		log.debug("Going to updateTableColumns with index " + groupIndex);
		if (viewSupport10_0) {
			updateTableColumns(1, groupIndex);
		} else {
			updateTableColumns(0, groupIndex
					* XIVState.getCurrentSystem().NO_RACK);
		}
		jHostTable.setTreeTable(true);
		jFixedHostsHeaderTable.setTreeTable(true);
	}

	/**
	 * Lays out columns for a phase; the width logic applies only when the field frameIndex is the
	 * connectivity frame. The main table hides the fixed columns and the unused interface slots,
	 * then sizes the remaining interface columns to fit the window, and the header table hides
	 * everything after NAME.
	 */
	private void updateTableColumns(int phase, int frame) {
		jHostTable.updateTableColumns(phase);
		final int NUMBER_OF_INTERFACES_P9 = 3;
		// In matrix mode the fixed columns are shown by the header table, so the main table
		// collapses them to zero width by setting both min and max width.
		if (frameIndex == XIVLayout.HOSTS_CONN_FRAME) {
			for (int i = 0; i < FIXED_COLUMNS_NO; i++) { 
				jHostTable.getColumnModel().getColumn(i).setMinWidth(0);
			}
			for (int i = 0; i < FIXED_COLUMNS_NO; i++) {
				jHostTable.getColumnModel().getColumn(i).setMaxWidth(0);
			}
			// P10 systems use the detected module count; P9 systems always show three interface
			// columns.
			int modulsWithPortsCount = XIVState.getCurrentSystem().support10_0 ? HostsCmd.modulesWithPortsCount : NUMBER_OF_INTERFACES_P9;
			// There are 12 interface slots starting at INTERFACE_1; slots at or beyond the module
			// count are collapsed. With 6 modules, slots 6 to 11 get zero width.
			for (int i = modulsWithPortsCount; i < 12; i++) {
				jHostTable.getColumnModel().getColumn(i + HostsTablesColumns.INTERFACE_1.ordinal()).setMinWidth(0);
			}
			for (int i = modulsWithPortsCount; i < 12; i++) {
				jHostTable.getColumnModel().getColumn(i + HostsTablesColumns.INTERFACE_1.ordinal()).setMaxWidth(0);
			}

			// allocating for vertical scroll bar as needed
			boolean isVerticalScrollbarVisible = jContentPane.getVerticalScrollbar().isVisible();
			
			// table width minus shadow,frame and portal borders
			int totalWidth = XIVLayout.winCurrentWidth - (XIVLayout.tablesShiftX - XIVLayout.portalShiftX) - 425 - 24 + 20
					- XIVLayout.tableShadowWidth  - (isVerticalScrollbarVisible ? 14 : 0)
					- XIVPortal.getInstance().getInsets().left  - XIVPortal.getInstance().getInsets().right - 1; 

			// The number of columns that fit at the base width of 133. For example a totalWidth of
			// 700 gives 700 / 133 = 5 visible columns.
			int noOfColsVisible = (int) Math.floor(totalWidth / 133);
			int colsToShow = Math.min(modulsWithPortsCount, noOfColsVisible);

			// With no module columns, or less than 133 pixels of width, there is nothing to size;
			// returning here also skips the fixed-header-table steps below.
			if (colsToShow == 0) {
				return;
			}

			int jumpsForSpacesInsideCell = 6;
			// The max expression is true exactly when the module count is not above the number of
			// columns that fit; for example 3 modules and 5 fitting columns gives max(3, 5) = 5 <=
			// 5, so the columns keep 133.
			boolean allColumnsCanBeShown = Math.max(modulsWithPortsCount,
					noOfColsVisible) <= noOfColsVisible;

			int colWidth;
			// When all columns fit they keep 133 and no extra width is passed on; otherwise the
			// visible columns are widened to share the space.
			if (allColumnsCanBeShown) {
				colWidth = 133;
			} else {
				int columnPossibleWidth = totalWidth / colsToShow;
				// widen the columns in steps while they still fit
				colWidth = 133;
				int n = 1;
				// Widens in steps of 6 while the next step stays strictly below the per-column
				// share. With 700 pixels and 5 visible columns the share is 140: 139 < 140 is
				// taken, 145 is not, so colWidth is 139.
				while (133 + n * jumpsForSpacesInsideCell < columnPossibleWidth) {
					colWidth = (133 + n * jumpsForSpacesInsideCell);
					n++;
				}
			}

			// Sizes every non-fixed column that was not collapsed above, pinning min, max and
			// preferred to one width so the user cannot drag them apart.
			for (int i = FIXED_COLUMNS_NO; i < jHostTable.getColumnModel()
					.getColumnCount(); i++) {
				TableColumn col = jHostTable.getColumnModel().getColumn(i);
				// A column with both min and max at zero is one of the collapsed slots and must
				// stay hidden.
				if (col.getMinWidth() != 0 || col.getMaxWidth() != 0) {
					col.setMinWidth(colWidth);
					col.setMaxWidth(colWidth);
					col.setPreferredWidth(colWidth);
				}
			}

			// The scrollbar step is set to one column width, and leftover space goes to the table:
			// in the 139-pixel example, 700 - 139 * 5 = 5 pixels; when all columns fit, 0.
			jContentPane.setColWidthForScrollBar(colWidth, colsToShow);
			jContentPane.adjustTableWidth((!allColumnsCanBeShown) ? Math.max(totalWidth - colWidth * colsToShow,0) : 0);
		}
		// The header table gets the same phase column set, then in matrix mode keeps only the
		// fixed columns.
		jFixedHostsHeaderTable.updateTableColumns(phase);
		// Mirror of the main table: everything after NAME is collapsed here because the main table
		// shows it.
		if (frameIndex == XIVLayout.HOSTS_CONN_FRAME) {
			for (int i = FIXED_COLUMNS_NO; i < jFixedHostsHeaderTable
					.getColumnModel().getColumnCount(); i++) {
				jFixedHostsHeaderTable.getColumnModel().getColumn(i)
						.setMinWidth(0);
			}
			for (int i = FIXED_COLUMNS_NO; i < jFixedHostsHeaderTable.getColumnModel().getColumnCount(); i++) {
				jFixedHostsHeaderTable.getColumnModel().getColumn(i).setMaxWidth(0);
			}
		}
	}
	
	/**
	 * Re-lays out columns for the current group; it is called on scrollbar show and hide and by
	 * adjustTableWidth, since the available width subtracts 14 pixels while the scrollbar is
	 * visible.
	 */
	public void recalcColumnsWidths() {
		int groupIndex = StorageUtil.getGroupIndexFromFrameIndex(frameIndex);
		if (viewSupport10_0) {
			updateTableColumns(1, groupIndex);
		} else {
			updateTableColumns(0, groupIndex
					* XIVState.getCurrentSystem().NO_RACK);
		}
	}

	/**
	 * Labels the first modulesWithPortsCount interface columns with the module names from
	 * HostsCmd, each prefixed by "1:", and blanks the remaining slots up to 12 so stale labels
	 * from a larger module count disappear.
	 */
	private void updateP10TableModulesColumns() {
		for (int i = 0; i < HostsCmd.modulesWithPortsCount; i++) {
			jHostTable
					.getColumnModel()
					.getColumn(
							i + HostsTablesColumns.INTERFACE_1.ordinal())
					.setHeaderValue(
							"1:" + HostsCmd.modulesWithPorts[i]);
		}
		for (int i = HostsCmd.modulesWithPortsCount; i < 12; i++) {
			jHostTable.getColumnModel()
					.getColumn(i + HostsTablesColumns.INTERFACE_1.ordinal())
					.setHeaderValue("");
		}
	}

	/**
	 * P9 headers come from the first row of HOST_IF_COLUMNS_NAMES; only that many interface
	 * columns are relabelled.
	 */
	private void updateP9TableModulesColumns() {
		for (int i = 0; i < Constants.HOST_IF_COLUMNS_NAMES[0].length; i++) {
			jHostTable
					.getColumnModel()
					.getColumn(
							i + HostsTablesColumns.INTERFACE_1.ordinal())
					.setHeaderValue(Constants.HOST_IF_COLUMNS_NAMES[0][i]);
		}
	}

	/**
	 * Applies a new frame index. The sorter frame index and the title are always refreshed; the
	 * tree group view and the switch between matrix and regular layout run only when the index
	 * actually changes.
	 */
	private void frameIndexUpdated(int frameIndex) {
		log.debug("Updated frameIndex: " + frameIndex);
		((XIVTableSorter) jHostTable.getModel()).setFrameIndex(frameIndex);
		updateTableTitle(frameIndex);
		// Compares against the old field value before overwriting it; marking the hosts object
		// changed lets other views know the hosts view was switched.
		if (this.frameIndex != frameIndex) {
			log.debug("--> frameIndex changed!");
			XIVState.getCurrentSystem().getHosts().setObjectChanged(true);
			this.frameIndex = frameIndex;

			// Before the first configuration, configureTable sets the group view itself, so it is
			// not set here.
			if (!firstTimeViewSoConfigurationIsNeeded) {
				int groupIndex = StorageUtil
						.getGroupIndexFromFrameIndex(frameIndex);
				HostsControlManager.setHostsGroupView(groupIndex, true);
			}

			// The matrix layout turns off header resizing and auto-resize, because
			// updateTableColumns pins column widths itself; the other frames let columns resize
			// and share space.
			jHostTable.getTableHeader().setResizingAllowed(frameIndex != XIVLayout.HOSTS_CONN_FRAME);
			jHostTable.setAutoResizeMode((frameIndex != XIVLayout.HOSTS_CONN_FRAME) ? JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS
					: JTable.AUTO_RESIZE_OFF);
			// Switches the container between matrix and regular layout and gives the viewport type
			// 7 for matrix and 3 otherwise, the same type the header viewport uses.
			jContentPane.switchToMatrixView(frameIndex == XIVLayout.HOSTS_CONN_FRAME);
			jHostViewport.setTableType((frameIndex == XIVLayout.HOSTS_CONN_FRAME) ? 7 : 3);
			// The depth of the tree comes from a per-frame table, so frameIndex must be a valid
			// index into TABLE_HIERARCHY_LVL_BY_FRAME_IDX.
			jHostTable.setMaxHierarchyLevels(XIVLayout.TABLE_HIERARCHY_LVL_BY_FRAME_IDX[frameIndex]);
			jFixedHostsHeaderTable.setMaxHierarchyLevels(XIVLayout.TABLE_HIERARCHY_LVL_BY_FRAME_IDX[frameIndex]);
		}
		// Runs on every call, so the frame title follows updateTableTitle even when the index did
		// not change.
		setTitle(title);
	}

	@Override
	public int getCurrentFrameIndex() {
		return frameIndex;
	}

	/**
	 * Rebuilds the rows when anything changed: the forced flag, a change made in the matrix view,
	 * or new host data that differs from the cached copy. Afterwards it restores selection,
	 * updates the toolbar and scrolls to the selection. A dark skin or missing focus ends it
	 * early.
	 */
	public void refreshTable() {

		// We don't update the frame in dark mode
		if (XIVPortal.getPortalPanel().isSkinDark()) {
			log.debug("Dark Mode - Ignore Refresh");
			return;
		}

		// Being out of focus sets notInFocus, which stops setVisible from showing the frame until
		// a later refresh finds it in focus.
		if (!XIVDesktop.getInstance().isFrameInFocus(frameIndex)) {
			notInFocus = true;
			return;
		}
		notInFocus = false;

		// Tree models and interface headers are renewed on every refresh that reaches here, even
		// when no rows change.
		HostsTrees.rebuildHostsTreeDataModels();

		if (XIVState.getCurrentSystem().support10_0) {
			updateP10TableModulesColumns();
		} else {
			updateP9TableModulesColumns();
		}

		log.debug("Going to compare new data/control vectors with current ones: mustRefresh="
				+ mustRefresh);
		// Element 1 of the host table holds the newest data vector; it is compared with the cached
		// host table data to detect changes, and it becomes the cache in the branch below.
		if (mustRefresh || XIVState.getCurrentSystem().isHostChangedInMatrix()
				|| !StorageUtil.compare2DVector(
						(Vector) XIVState.getCurrentSystem().getHostTable().get(1),
						XIVState.getCurrentSystem().getHostTableData(), true)) {

			log.debug("Changed in hosts - Refreshing");
			setMustRefresh(false);
			// The cache is replaced before the controls are updated, so the controls are built
			// against the data now shown.
			XIVState.getCurrentSystem().setHostTableData(
					(Vector) XIVState.getCurrentSystem().getHostTable().get(1));
			TreeControlManager.updateControlAfterDataChange(Constants.TREE_2_HOSTS,
					XIVState.getCurrentSystem());

			// IDs of newly created objects replace the saved selection, so a just-created host or
			// cluster comes up selected after the rebuild; the list is then cleared so this
			// happens once.
			if (!XIVState.getCurrentSystem().getNewObjectsObjectIDs().isEmpty()) {
				jHostTable.replaceCurrentSelectedRowsObjectID(XIVState.getCurrentSystem().getNewObjectsObjectIDs());
				XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
			}
			// -1 rebuilds every row of the model instead of toggling one group.
			refreshTableState(-1);
			jHostTable.refreshTreeControllersState();
			jFixedHostsHeaderTable.refreshTreeControllersState();
			jHostTable.restoreSelection(this);
			// The matrix-change flag is consumed here and the hosts-change flag raised, so the
			// other view can see that this one refreshed.
			XIVState.getCurrentSystem().setHostChangedInMatrix(false);
			XIVState.getCurrentSystem().setHostChangedInHosts(true);
			XIVState.getCurrentSystem().getHosts().setObjectChanged(false);

		} else if (XIVPortal.isModeChanged()) { // fix the ui when the mode is changed and nothing else changed

		} else {
			// Nothing changed and the mode is the same, so the toolbar and scroll position are
			// left alone.
			return;
		}

		// The mode-changed branch also lands here, so switching mode updates the toolbar even when
		// no rows changed.
		updateToolbarState();
		XIVPortal.setModeChanged(false);
		// The mappings frame keeps its scroll position; the other frames scroll to bring the
		// selected rows into view.
		if(frameIndex != XIVLayout.HOSTS_MAPPINGS_FRAME) {
			TreeControlManager.scrollTableToSelectedRows(jHostTable, hostTableModel, jHostViewport);
		}
	}

	/**
	 * Joins the 12 interface cells of a host row, stored from element 3 onward as
	 * HostConnectedImage objects, into one text. Each non-empty cell adds its column name and the
	 * ports in brackets with two trailing spaces; for example cells "1,2" and "4" in slots 0 and 2
	 * give the INTERFACE_1 and INTERFACE_3 names with "(1,2)" and "(4)".
	 */
	private String getConnectedData(Vector theHost) {

		String connectedData = "";

		for (int i = 0; i < 12; i++) {
			String connectedPorts = ((HostConnectedImage) theHost
					.get(3 + i)).toString();
			if (connectedPorts.length() > 0) {
				connectedData = connectedData
						+ HostsTablesColumns.values()[HostsTablesColumns.INTERFACE_1.ordinal() + i]
								.getColumnName() + " (" + connectedPorts
						+ ")  ";
			}
		}
		return connectedData;
	}

	/**
	 * With a row index it toggles that row's group open or closed; with a negative index it
	 * refills the whole model from the host data and control lists.
	 */
	private void refreshTableState(int selectedRow) {

		log.debug("Refreshing row " + selectedRow);

		if (selectedRow >= 0) {
			TreeTableRowControl oneControl = ((TreeTableRowControl) TreeControlManager.getRowControl(Constants.TREE_2_HOSTS,
					getPointerToControl(selectedRow)));
			// Only group rows whose group parameter 2 is nonzero toggle; clicking any other row's
			// tree cell changes nothing.
			if (oneControl.isGroup() && (Integer) oneControl.getGroupParm(2) != 0) {
				if (oneControl.isOpen()) {
					closeGroup(oneControl);
				} else {
					openGroup(oneControl);
				}
			}
		} else {

			// Changes are frozen while rows are cleared and re-added, so listeners see one update
			// instead of one per row.
			hostTableModel.setFreezeChanges(true);
			hostTableModel.setRowCount(0);

			for (int i = 0; i < XIVState.getCurrentSystem().getHostTableControl().size(); i++) {
				TreeTableRowControl oneControl = ((TreeTableRowControl) XIVState.getCurrentSystem()
						.getHostTableControl().get(i));

				// Data and control lists are parallel by index; rows whose control has a real
				// index of -1 are left out of the model.
				if (oneControl.getRealIndex() != -1) {
					hostTableModel.addRow((Vector) XIVState.getCurrentSystem().getHostTableData().get(i));
				}
			}
			hostTableModel.setFreezeChanges(false);
		}
	}

	private String getSelectedRow() {
		int rowSelected = getRowIndex(jHostTable.getSelectedRow());
		return (rowSelected < 0) ? "" : ((TreeTableRowControl) XIVState
				.getCurrentSystem().getHostTableControl().get(rowSelected))
				.getObjectID();
	}

	/**
	 * After the shared open logic the header table's tree controls are refreshed too, so both
	 * tables show the same expand state.
	 */
	@Override
	public void openGroup(TreeTableRowControl oneControl) {
		super.openGroup(oneControl);
		jFixedHostsHeaderTable.refreshTreeControllersState();
	}

	public void showPropertiesP10() {

		int rowIndex = getRowIndex(jHostTable.getSelectedRow());
		Vector theHost = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(rowIndex);

		String selectedHost = ((String) theHost
				.get(HostsTablesColumns.NAME.ordinal())).trim();
		int selectedMap = (Integer) theHost
				.get(HostsTablesColumns.MAP_ID.ordinal());
	}

	/**
	 * Reads the selected host straight from the hosts object table by model index, so model rows
	 * must line up with that table's rows. It shows name, type, port, map and connection summary
	 * in a property window.
	 */
	public void showPropertiesP9() {

		int selectedIndex = StorageFunctions.getViewToModelIndex(jHostTable,
				jHostTable.getSelectedRow());

		Vector theHost = (Vector) XIVState.getCurrentSystem().getHosts()
				.getS_objectTable().get(selectedIndex);

		String selectedName = (String) theHost.get(0);
		String selectedType = (String) theHost.get(1);
		String selectedPort = (String) theHost.get(2);
		String selectedMap = (String) theHost.get(18);
		String connectedData = getConnectedData(theHost);

		// Five name and value pairs; the connection text is trimmed because getConnectedData
		// leaves two trailing spaces.
		String[][] hostProperties = new String[5][2];
		hostProperties[0][0] = HostsTablesColumns.NAME.getColumnName();
		hostProperties[0][1] = selectedName;
		hostProperties[1][0] = HostsTablesColumns.TYPE.getColumnName();
		hostProperties[1][1] = selectedType;
		hostProperties[2][0] = HostsTablesColumns.PORT.getColumnName();
		hostProperties[2][1] = selectedPort;
		hostProperties[3][0] = HostsTablesColumns.MAP.getColumnName();
		hostProperties[3][1] = selectedMap;
		hostProperties[4][0] = "Connections";
		hostProperties[4][1] = connectedData.trim();

		XIVPropertyWindow pDialog = new XIVPropertyWindow(
				hostProperties, true);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		// The portal's modal-dialog flag is set only while setVisible runs and is cleared as soon
		// as it returns.
		XIVPortal.setModalDialogIsOpened(true);
		pDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	/**
	 * Entry point for toolbar buttons and for the menu items routed through actionPerformed; any
	 * action not listed is logged as an error and ignored.
	 */
	public void performAction(ToolBarAction action) {
		switch (action) {
		case ADD:
			createHost();
			break;
		case ADD_C:
			createCluster();
			break;
		case DELETE:
			deleteObject();
			break;
		case LINK:
			linkHostsToMap();
			break;
		default:
			log.error("Invalid action " + action);
			break;
		}
	}

	/**
	 * Refuses to open the dialog when one more cluster would exceed the system maximum; for
	 * example with a maximum of 10 and 10 clusters, 11 > 10 shows the CLUSTER_TOO_MANY message.
	 */
	private void createCluster() {
		if (XIVState.getCurrentSystem().getClusters().getSize() + 1 > XIVState
				.getCurrentSystemDefs().getMaxClusters()) {
			MessageDialogs.showMessage(XIVProperties.getInstance()
					.getMessageProperty("CLUSTER_TOO_MANY",
							"" + XIVState.getCurrentSystemDefs().getMaxClusters()),
					"Add Cluster");
			return;
		}

		// refreshTable runs after setVisible returns, so the table picks up whatever the dialog
		// changed.
		XIVDialogFrame newClusterDialog = new CreateCluster();
		newClusterDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		newClusterDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		refreshTable();
	}

	/**
	 * The selected row's trimmed name is used to find the Cluster through ObjectsManager, and that
	 * object opens the edit dialog.
	 */
	private void editCluster() {
		int selectedIndex = getRowIndex(jHostTable.getSelectedRow());
		Vector clusterInTable = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(selectedIndex);
		String selectedName = ((String) clusterInTable
				.get(HostsTablesColumns.NAME.ordinal())).trim();
		Cluster theCluster = (Cluster) ObjectsManager.getInstance().getObjectByName(
				ObjectsManager.ObjectType.CLUSTER, selectedName);

		XIVDialogFrame newClusterDialog = new CreateCluster(theCluster);
		newClusterDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		newClusterDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		refreshTable();
	}

	/**
	 * Checks the cluster limit the same way as createCluster before opening the create-and-add
	 * dialog, then refreshes.
	 */
	private void createClusterAndAddHosts() {
		if (XIVState.getCurrentSystem().getClusters().getSize() + 1 > XIVState
				.getCurrentSystemDefs().getMaxClusters()) {
			MessageDialogs.showMessage(XIVProperties.getInstance()
					.getMessageProperty("CLUSTER_TOO_MANY",
							"" + XIVState.getCurrentSystemDefs().getMaxClusters()),
					"Add Cluster");
			return;
		}
		int[] selectedRows = jHostTable.getSelectedRows();
		String[] hostsToAdd = new String[selectedRows.length];

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);
			Vector theHost = (Vector) XIVState.getCurrentSystem().getHostTableData()
					.get(rowIndex);
			hostsToAdd[i] = ((String) theHost
					.get(HostsTablesColumns.NAME.ordinal())).trim();
		}

		XIVDialogFrame newClusterDialog = new CreateClusterAndAddHosts((List<XIVAbstractObject>) null);
		newClusterDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		newClusterDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		refreshTable();
	}

	/**
	 * Checks the host limit, then opens the create dialog; on a 10.0 system with one selected
	 * cluster row, that cluster's name is passed to the dialog.
	 */
	private void createHost() {
		if (XIVState.getCurrentSystem().getHosts().getSize() + 1 > XIVState
				.getCurrentSystemDefs().getMaxHosts()) {
			MessageDialogs
					.showMessage(
							XIVProperties.getInstance().getMessageProperty(
									"HOST_TOO_MANY",
									""
											+ XIVState.getCurrentSystemDefs()
													.getMaxHosts()),
							"Add Host");
			return;
		}

		// Stays null when the phase is not 10.0, when zero or several rows are selected, or when
		// the single selected row is not a cluster.
		String selectedClusterName = null;
		if (viewSupport10_0 && jHostTable.getSelectedRowCount() == 1) {

			TreeTableRowControl oneControl = (TreeTableRowControl) TreeControlManager.getRowControl(jHostTable
					.getTableName(), getRowIndex(jHostTable
					.getSelectedRow()));

			// a selected cluster becomes the new host's cluster
			if (oneControl.getRowType() == HostsControlManager.CLUSTER) {
				selectedClusterName = (String) ((Vector) XIVState.getCurrentSystem().getHostTableData()
						.get(getRowIndex(jHostTable.getSelectedRow())))
						.get(HostsTablesColumns.NAME.ordinal());
			}
		}

		XIVDialogFrame newHostDialog = new CreateHostP10(selectedClusterName);
		newHostDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		newHostDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		refreshTable();
	}

	/**
	 * Opens the add-port dialog for the host in the lead selected row and refreshes after it
	 * closes.
	 */
	private void addPort() {
		int rowIndex = getRowIndex(jHostTable.getSelectedRow());
		Vector theHost = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(rowIndex);

		String selectedHost = ((String) theHost
				.get(HostsTablesColumns.NAME.ordinal())).trim();

		AddPortToHost addPortDialog = new AddPortToHost(selectedHost);
		addPortDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		addPortDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		refreshTable();
	}

	/**
	 * Opens the add-to-cluster dialog for the lead selected row, then refreshes.
	 */
	private void addHostToCluster(String cluster) {
		int rowIndex = getRowIndex(jHostTable.getSelectedRow());
		Vector theHost = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(rowIndex);

		String selectedHost = ((String) theHost
				.get(HostsTablesColumns.NAME.ordinal())).trim();

		AddHostToCluster addHostToClusterDialog = new AddHostToCluster(
				(Host) null, null, null);
		addHostToClusterDialog.setLocationRelativeTo(XIVPortal
				.getPortalPanel());
		addHostToClusterDialog.setVisible(true);
		refreshTable();
	}

	/**
	 * Several selected rows go through the multi-host dialog, one row through the single-host
	 * dialog.
	 */
	private void addToCluster() {
		boolean isMultiSelect = jHostTable.getSelectedRowCount() > 1;
		if (isMultiSelect) {
			addManyHostsToCluster(null);
		} else {
			addHostToCluster(null);
		}
	}

	/**
	 * The lead row's cluster column is read before branching, so the lead selected row must be a
	 * host row.
	 */
	private void moveToCluster() {
		boolean isMultiSelect = jHostTable.getSelectedRowCount() > 1;
		int rowIndex = getRowIndex(jHostTable.getSelectedRow());
		Vector theHost = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(rowIndex);

		String selectedCluster = ((String) theHost
				.get(HostsTablesColumns.CLUSTER.ordinal())).trim();

		if (isMultiSelect) {
			addManyHostsToCluster(selectedCluster);
		} else {
			addHostToCluster(selectedCluster);
		}
	}

	/**
	 * Collects the trimmed names of all selected rows, opens the multi-host cluster dialog, and
	 * refreshes after it closes.
	 */
	private void addManyHostsToCluster(String cluster) {
		int[] selectedRows = jHostTable.getSelectedRows();
		String[] hostsToAdd = new String[selectedRows.length];

		for (int i = 0; i < selectedRows.length; i++) {
			int rowIndex = getRowIndex(selectedRows[i]);
			Vector theHost = (Vector) XIVState.getCurrentSystem().getHostTableData()
					.get(rowIndex);
			hostsToAdd[i] = ((String) theHost
					.get(HostsTablesColumns.NAME.ordinal())).trim();
		}

		AddHostToCluster addHostToClusterDialog = new AddHostToCluster(
				(List<XIVAbstractObject>) null, null, null);
		addHostToClusterDialog.setLocationRelativeTo(XIVPortal
				.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		addHostToClusterDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		refreshTable();
	}

	/**
	 * Sends one cluster_remove_host command for the lead selected host and its cluster; both names
	 * go through addQuoteToName before being added to the command.
	 */
	private void removeHostFromCluster() {
		int rowIndex = getRowIndex(jHostTable.getSelectedRow());
		Vector theHost = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(rowIndex);

		String selectedHost = ((String) theHost
				.get(HostsTablesColumns.NAME.ordinal())).trim();

		String selectedCluster = ((String) theHost
				.get(HostsTablesColumns.CLUSTER.ordinal())).trim();

		String fullCommand = "cluster_remove_host cluster="
				+ StorageUtil.addQuoteToName(selectedCluster) + " " + "host="
				+ StorageUtil.addQuoteToName(selectedHost);
		StorageFunctions.runSetCommand(this, "cluster_remove_host ",
				fullCommand);
		refreshTable();
	}

	/**
	 * Several selected rows go through the batched command, one row through a single command.
	 */
	private void removeFromCluster() {
		boolean isMultiSelect = jHostTable.getSelectedRowCount() > 1;
		if (isMultiSelect) {
			removeManyHostsFromCluster();
		} else {
			removeHostFromCluster();
		}
	}

	/**
	 * All selected hosts are removed from the cluster of the lead selected row, so the selection
	 * is expected to share one cluster.
	 */
	private void removeManyHostsFromCluster() {
		int rowIndex = getRowIndex(jHostTable.getSelectedRow());
		Vector theHost = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(rowIndex);

		String selectedCluster = ((String) theHost
				.get(HostsTablesColumns.CLUSTER.ordinal())).trim();

		String command;

		// Freezing state changes is undone in doneMultiCommand or handleMultiCommandError, which
		// this class receives as the callback.
		XIVState.getCurrentSystem().setFreezeChanges(true);

		int selectedUsers[] = jHostTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<>();

		for (int i = 0; i < selectedUsers.length; i++) {
			rowIndex = getRowIndex(selectedUsers[i]);
			Vector oneObject = (Vector) XIVState.getCurrentSystem().getHostTableData()
					.get(rowIndex);
			names.add(
					i,
					new SingleCommandChangingData(
							((String) oneObject
									.get(HostsTablesColumns.NAME.ordinal()))
									.trim(), "host"));
		}

		// The shared command part names only the cluster; runMultipleCommand receives "host=" as
		// the key that goes with each listed name.
		command = "cluster_remove_host cluster="
				+ StorageUtil.addQuoteToName(selectedCluster);

		MultipleCommandsUtil.runMultipleCommand(command, "host=", names, this,
				"cluster_remove_host ", "Failed to remove from cluster "
						+ selectedCluster + ",", "Removing from cluster "
						+ selectedCluster, true, this);
	}

	/**
	 * Finds the selected host's row in the hosts object table by name, then opens the edit dialog
	 * on the Host object found by the same name and refreshes after it closes.
	 */
	@Deprecated
	private void editHost() {
		int selectedIndex = getRowIndex(jHostTable.getSelectedRow());
		Vector hostInTable = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(selectedIndex);
		String selectedName = ((String) hostInTable
				.get(HostsTablesColumns.NAME.ordinal())).trim();
		Vector theHost = StorageFunctions.getObjectFromName(
				XIVState.getCurrentSystem().getHosts().getS_objectTable(), 0, selectedName);

		String selectedType = (String) theHost.get(1);
		String selectedChapName = null;
		String selectedChapSecret = null;
		if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_0_a)) {
			selectedChapName = (String) theHost.get(22);
			selectedChapSecret = (String) theHost.get(23);
		}
		boolean isInCluster = (((String) theHost.get(15)).trim()).isEmpty() ? false
				: true;

		EditHost editHostDialog = new EditHost((Host) ObjectsManager.getInstance().getObjectByName(
				ObjectsManager.ObjectType.HOST, selectedName));
		editHostDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		editHostDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		refreshTable();
	}

	/**
	 * Works on cluster or host rows only, decided from the lead selected row; port and volume rows
	 * leave both values null and nothing happens. If any selected object has mapped volumes, the
	 * user must confirm first.
	 */
	private void changeObjectType() {

		boolean isMultipleSelection = jHostTable.getSelectedRowCount() > 1;

		int rowIndex = getRowIndex(jHostTable.getSelectedRow());
		String objectTitle = null;
		String objectName = null;

		// objectName is the command key for the object, "cluster=" or "host=", later joined with
		// each name.
		if (((TreeTableRowControl) XIVState.getCurrentSystem()
				.getHostTableControl().get(rowIndex)).getRowType() == HostsControlManager.CLUSTER) {
			objectTitle = "Cluster";
			objectName = "cluster=";
		} else if (HostsControlManager
				.isHost(((TreeTableRowControl) XIVState
						.getCurrentSystem().getHostTableControl()
						.get(rowIndex)).getRowType())) {
			objectTitle = "Host";
			objectName = "host=";
		}

		if (objectTitle != null && objectName != null) {

			if (isVolsMappedToSelectedObject(objectTitle)) {
				String message = XIVProperties
						.getInstance()
						.getMessageProperty(
								objectTitle.equals("Host") ? "HOST_VOLS_MAPPED_TO_HOST"
										: "CLUSTER_VOLS_MAPPED_TO_CLUSTER");
				if (!MessageDialogs.confirmMessage(message, "Change "
						+ objectTitle + " Type")) {
					return;
				}
			}
			// A single-object change and a batched change ask for the new type differently,
			// through the last argument of changeMappingType.
			if (isMultipleSelection) {
				changeManyObjectsType(objectTitle, objectName);
			} else {
				changeObjectType(objectTitle, objectName);
			}
		}
	}

	/**
	 * returns whether or not volumes are mapped to the object of type
	 * "objectType" (either a single object or multiple objects)
	 */
	private boolean isVolsMappedToSelectedObject(String objectType) {

		// Checks each selected row and returns at the first one whose LUN map has any entry; an
		// empty selection returns false.
		for (int rowIndex : jHostTable.getSelectedRows()) {

			int pointer = getPointerToControl(rowIndex);
			int mapIndex = (Integer) ((Vector) XIVState.getCurrentSystem().getHostTableData()
					.get(pointer)).get(HostsTablesColumns.MAP_ID.ordinal());
			Vector mapLUNs = StorageFunctions
					.getObjectFromIndex(XIVState.getCurrentSystem().getLUNMaps()
							.getS_objectTable(), 0, mapIndex);
			// No map row found for the index counts as having no mapped volumes.
			if (mapLUNs != null) {
				if (((Vector) (mapLUNs.get(1))).size() > 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Asks for a new type based on the current one; a null answer ends without sending any
	 * command.
	 */
	private void changeObjectType(String objectTitle, String objectName) {
		int rowIndex = getRowIndex(jHostTable.getSelectedRow());
		Vector theObject = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(rowIndex);
		String selectedObject = ((String) theObject
				.get(HostsTablesColumns.NAME.ordinal())).trim();
		String selectedType = ((String) theObject
				.get(HostsTablesColumns.TYPE.ordinal())).trim();

		String newType = StorageFunctions.changeMappingType(selectedType,
				objectTitle, false);
		if (newType == null) {
			return;
		}

		StorageFunctions.changeObjectType(objectName, selectedObject, newType,
				this);
	}

	/**
	 * The new type is chosen from the lead row's current type and then applied to every selected
	 * object in one batch.
	 */
	private void changeManyObjectsType(String objectTitle, String objectName) {
		int rowIndex = getRowIndex(jHostTable.getSelectedRow());
		Vector theObject = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(rowIndex);
		String selectedObject = ((String) theObject
				.get(HostsTablesColumns.NAME.ordinal())).trim();
		String selectedType = ((String) theObject
				.get(HostsTablesColumns.TYPE.ordinal())).trim();

		String newType = StorageFunctions.changeMappingType(selectedType,
				objectTitle, true);
		if (newType == null) {
			return;
		}

		// Unfrozen by doneMultiCommand or handleMultiCommandError.
		XIVState.getCurrentSystem().setFreezeChanges(true);

		int selectedUsers[] = jHostTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<>();
		boolean ignoreChangeTypeRequest = false;

		for (int i = 0; i < selectedUsers.length; i++) {
			rowIndex = getRowIndex(selectedUsers[i]);
			Vector oneObject = (Vector) XIVState.getCurrentSystem().getHostTableData()
					.get(rowIndex);
			selectedType = ((String) oneObject
					.get(HostsTablesColumns.TYPE.ordinal())).trim();

			// Objects that already have the new type are still listed, but flagged so their change
			// request is ignored.
			ignoreChangeTypeRequest = (newType.equals(selectedType)) ? true
					: false;
			names.add(
					i,
					new SingleCommandChangingData(
							((String) oneObject
									.get(HostsTablesColumns.NAME.ordinal()))
									.trim(), objectTitle,
							ignoreChangeTypeRequest));

		}

		String command = "special_type_set type=" + newType;

		MultipleCommandsUtil
				.runMultipleCommand(command, objectName, names, this,
						"special_type_set ", "Failed to change type of",
						"Changing type of", true, this);
	}

	/**
	 * Renames the cluster or host in the lead selected row; port and volume rows are not renamed.
	 */
	private void renameObject() {
		int rowIndex = getRowIndex(jHostTable.getSelectedRow());
		if (((TreeTableRowControl) XIVState.getCurrentSystem()
				.getHostTableControl().get(rowIndex)).getRowType() == HostsControlManager.CLUSTER) {
			renameCluster(rowIndex);
		} else if (HostsControlManager
				.isHost(((TreeTableRowControl) XIVState
						.getCurrentSystem().getHostTableControl()
						.get(rowIndex)).getRowType())) {
			renameHost(rowIndex);
		}
	}

	/**
	 * Asks for a new cluster name, passing the clusters object table so the dialog can check
	 * names; null ends without a command. The rename command string comes from StorageFunctions.
	 */
	private void renameCluster(int rowIndex) {
		Vector theCluster = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(rowIndex);
		String selectedCluster = ((String) theCluster
				.get(HostsTablesColumns.NAME.ordinal())).trim();
		String newName = StorageFunctions.renameObject(XIVState
				.getCurrentSystem().getClusters().getS_objectTable(), 0,
				selectedCluster, "Cluster");
		if (newName == null) {
			return;
		}

		log.debug("Going to rename cluster " + selectedCluster + " to "
				+ newName);
		String command = StorageFunctions.getClusterRenameCommand(newName,
				selectedCluster);
		StorageFunctions.runSetCommand(this, "cluster_rename ", command,
				"OPERATION_FAILED", "Failed", true);
	}

	/**
	 * Same flow as renameCluster, against the hosts object table and the host rename command.
	 */
	private void renameHost(int rowIndex) {
		Vector theHost = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(rowIndex);
		String selectedHost = ((String) theHost
				.get(HostsTablesColumns.NAME.ordinal())).trim();
		String newName = StorageFunctions.renameObject(XIVState
				.getCurrentSystem().getHosts().getS_objectTable(), 0,
				selectedHost, "Host");
		if (newName == null) {
			return;
		}

		log.debug("Going to rename host/id " + selectedHost + " to " + newName);
		String command = StorageFunctions.getHostRenameCommand(newName,
				selectedHost);
		StorageFunctions.runSetCommand(this, "host_rename ", command,
				"OPERATION_FAILED", "Failed", true);
	}

	/**
	 * Counts how many of the given hosts-table rows have a non-empty element 18, the value
	 * showPropertiesP9 shows under the map heading.
	 */
	private int getHostsLinkedToMap(int[] selectedHosts) {
		int totalHostWithMaps = 0;
		for (int i = 0; i < selectedHosts.length; i++) {
			Vector oneHost = (Vector) XIVState.getCurrentSystem().getHosts()
					.getS_objectTable().get(selectedHosts[i]);
			String hostMap = (String) oneHost.get(18);
			if (hostMap.length() > 0) {
				totalHostWithMaps++;
			}
		}
		return totalHostWithMaps;
	}

	/**
	 * Reads element 0, the host name, from the hosts object table at the given model row.
	 */
	private String getHostName(int selectedHost) {
		Vector oneHost = (Vector) XIVState.getCurrentSystem().getHosts()
				.getS_objectTable().get(selectedHost);
		return (String) oneHost.get(0);
	}

	/**
	 * Dispatches on the lead selected row's type to the cluster, host or port delete path; other
	 * row types do nothing.
	 */
	@Override
	public void deleteObject() {
		int rowIndex = getRowIndex(jHostTable.getSelectedRow());
		if (((TreeTableRowControl) XIVState.getCurrentSystem()
				.getHostTableControl().get(rowIndex)).getRowType() == HostsControlManager.CLUSTER) {
			deleteCluster();
		} else if (HostsControlManager
				.isHost(((TreeTableRowControl) XIVState
						.getCurrentSystem().getHostTableControl()
						.get(rowIndex)).getRowType())) {
			deleteHost();
		} else if (((TreeTableRowControl) XIVState.getCurrentSystem()
				.getHostTableControl().get(rowIndex)).getRowType() == HostsControlManager.PORT) {
			deletePort();
		}
	}

	/**
	 * Deletes silently nothing unless every selected row is a port and all of them belong to one
	 * host.
	 */
	private void deletePort() {
		int[] selectedRows = getSelectedRows();
		if (!PopupMenuesQueryUtil.checkIfAllRowsAreTheSameType(selectedRows,
				TreeControlManager.getTableControl(Constants.TREE_2_HOSTS)) || !PopupMenuesQueryUtil.areAllPortsOnSameHost(selectedRows)) {
			return;
		}
		boolean isMultiSelect = jHostTable.getSelectedRowCount() > 1;
		if (isMultiSelect) {
			deletePorts();
		} else {
			deletePort(getRowIndex(jHostTable.getSelectedRow()));
		}
	}

	/**
	 * Returns without a message unless all selected rows are of one type and the system is in full
	 * mode.
	 */
	private void deleteCluster() {
		if (!PopupMenuesQueryUtil.checkIfAllRowsAreTheSameType(getSelectedRows(), 
				TreeControlManager.getTableControl(Constants.TREE_2_HOSTS)) || !PopupMenuesQueryUtil.isFullMode()) {
			return;
		}
		boolean isMultiSelect = jHostTable.getSelectedRowCount() > 1;
		if (isMultiSelect) {
			deleteClusters();
		} else {
			deleteCluster(getRowIndex(jHostTable.getSelectedRow()));
		}
	}

	/**
	 * Besides one type and full mode, the hosts must either all be outside clusters or all be in
	 * the same cluster.
	 */
	private void deleteHost() {
		int[] selectedRows = getSelectedRows();
		if (!PopupMenuesQueryUtil.checkIfAllRowsAreTheSameType(selectedRows, 
				TreeControlManager.getTableControl(Constants.TREE_2_HOSTS)) 
				|| !PopupMenuesQueryUtil.isFullMode()
				|| (!PopupMenuesQueryUtil.areAllHostsNotInCluster(selectedRows) && 
						!PopupMenuesQueryUtil.areAllHostsInSameCluster(selectedRows))) {
			return;
		}
		boolean isMultiSelect = jHostTable.getSelectedRowCount() > 1;
		if (isMultiSelect) {
			deleteHosts();
		} else {
			deleteHost(getRowIndex(jHostTable.getSelectedRow()));
		}
	}

	/**
	 * Asks for confirmation with the cluster's name, then sends cluster_delete with the quoted
	 * name and refreshes.
	 */
	private void deleteCluster(int rowIndex) {

		Vector theCluster = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(rowIndex);
		String selectedCluster = ((String) theCluster
				.get(HostsTablesColumns.NAME.ordinal())).trim();
		boolean clusterHasMappedVolumes = false;
		String message;

		if (clusterHasMappedVolumes) {
			message = XIVProperties.getInstance().getMessageProperty(
					"CLUSTER_LUNS_DELETE_1", selectedCluster, selectedCluster);
		} else {
			message = XIVProperties.getInstance().getMessageProperty(
					"CLUSTER_DELETE_1", selectedCluster);
		}

		if (!MessageDialogs.confirmMessage(message, "Delete Cluster")) {
			return;
		}

		String fullCommand = "cluster_delete cluster="
				+ StorageUtil.addQuoteToName(selectedCluster);
		log.debug("deleting");

		StorageFunctions.runSetCommand(this, "cluster_delete ", fullCommand);
		refreshTable();
	}

	/**
	 * One confirmation for all clusters, then a batched cluster_delete with "cluster=" for each
	 * selected name.
	 */
	private void deleteClusters() {
		String message = XIVProperties.getInstance().getMessageProperty(
				"CLUSTER_DELETE_MULTIPLE");

		if (!MessageDialogs.confirmMessage(message, "Delete Multiple Clusters")) {
			return;
		}

		// Unfrozen by doneMultiCommand or handleMultiCommandError.
		XIVState.getCurrentSystem().setFreezeChanges(true);

		int selectedUsers[] = jHostTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<>();

		for (int i = 0; i < selectedUsers.length; i++) {
			int rowIndex = getRowIndex(selectedUsers[i]);
			Vector oneCluster = (Vector) XIVState.getCurrentSystem()
					.getHostTableData().get(rowIndex);
			names.add(
					i,
					new SingleCommandChangingData(
							((String) oneCluster
									.get(HostsTablesColumns.NAME.ordinal()))
									.trim(), "cluster"));
		}

		MultipleCommandsUtil.runMultipleCommand("cluster_delete ", "cluster=",
				names, this, "cluster_delete ", "Failed to delete",
				"Deleting", true, this);
	}

	/**
	 * Confirms with the host's name, sends host_delete with the quoted name and refreshes.
	 */
	private void deleteHost(int rowIndex) {
		Vector theHost = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(rowIndex);

		String selectedHost = ((String) theHost
				.get(HostsTablesColumns.NAME.ordinal())).trim();
		boolean hostHasMappedVolumes = false;
		String message;

		if (hostHasMappedVolumes) {
			message = XIVProperties.getInstance().getMessageProperty(
					"HOST_LUNS_DELETE_1", selectedHost, selectedHost);
		} else {
			message = XIVProperties.getInstance().getMessageProperty(
					"HOST_DELETE_1", selectedHost);
		}

		if (!MessageDialogs.confirmMessage(message, "Delete Host")) {
			return;
		}

		String fullCommand = "host_delete host="
				+ StorageUtil.addQuoteToName(selectedHost);
		log.debug("deleting");

		StorageFunctions.runSetCommand(this, "host_delete ", fullCommand);
		refreshTable();
	}

	/**
	 * Same flow as deleteClusters, using host_delete and the "host=" key.
	 */
	private void deleteHosts() {
		String message = XIVProperties.getInstance().getMessageProperty(
				"HOST_DELETE_MULTIPLE");

		if (!MessageDialogs.confirmMessage(message, "Delete Multiple Hosts")) {
			return;
		}

		XIVState.getCurrentSystem().setFreezeChanges(true);

		int selectedUsers[] = jHostTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<>();

		for (int i = 0; i < selectedUsers.length; i++) {
			int rowIndex = getRowIndex(selectedUsers[i]);
			Vector oneHost = (Vector) XIVState.getCurrentSystem().getHostTableData()
					.get(rowIndex);
			names.add(i, new SingleCommandChangingData(((String) oneHost
					.get(HostsTablesColumns.NAME.ordinal())).trim(), "host"));
		}

		MultipleCommandsUtil.runMultipleCommand("host_delete ", "host=", names,
				this, "host_delete ", "Failed to delete", "Deleting", true,
				this);
	}

	/**
	 * The port row's name is looked up in the ports object table by column 0; element 3 of that
	 * entry is passed on as the port's host, both in the message and to removePortFromHost.
	 */
	private void deletePort(int rowIndex) {
		Vector thePort = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(rowIndex);

		String selectedPort = ((String) thePort
				.get(HostsTablesColumns.NAME.ordinal())).trim();
		String selectedPortType = ((String) thePort
				.get(HostsTablesColumns.TYPE.ordinal())).trim();
		String portHost = (String) StorageFunctions.getObjectFromName(
				XIVState.getCurrentSystem().getHostsPorts().getS_objectTable(), 0,
				selectedPort).get(3);
		String message;

		message = XIVProperties.getInstance().getMessageProperty(
				"HOST_PORT_REMOVE", selectedPortType, selectedPort, portHost);

		if (!MessageDialogs.confirmMessage(message, "Remove Port")) {
			return;
		}
		HostsUtils.removePortFromHost(selectedPort, selectedPortType, portHost,
				this);
		refreshTable();
	}

	/**
	 * Removes all selected ports from their host in one batch; the host is read from the first
	 * port only, which deletePort made sure all ports share.
	 */
	private void deletePorts() {
		String message = XIVProperties.getInstance().getMessageProperty(
				"HOST_PORT_DELETE_MULTIPLE");

		if (!MessageDialogs.confirmMessage(message, "Delete Multiple Ports")) {
			return;
		}

		XIVState.getCurrentSystem().setFreezeChanges(true);

		int selectedUsers[] = jHostTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<>();

		String portHost = null;
		for (int i = 0; i < selectedUsers.length; i++) {
			int rowIndex = getRowIndex(selectedUsers[i]);
			Vector thePort = (Vector) XIVState.getCurrentSystem().getHostTableData()
					.get(rowIndex);
			String selectedPort = ((String) thePort
					.get(HostsTablesColumns.NAME.ordinal())).trim();
			String selectedPortType = ((String) thePort
					.get(HostsTablesColumns.TYPE.ordinal())).trim();
			if (portHost == null) {
				portHost = (String) StorageFunctions.getObjectFromName(
						XIVState.getCurrentSystem().getHostsPorts().getS_objectTable(), 0,
						selectedPort).get(3);
			}

			int attributeIndex;
			// Ports whose type equals the first entry of HOST_TYPES_GUI use attribute 0,
			// "fcaddress=", and all others use attribute 1, "iscsi_name=", from the array passed
			// below.
			if (selectedPortType.equals(Constants.HOST_TYPES_GUI[0])) {
				attributeIndex = 0;
			} else {
				attributeIndex = 1;
			}
			names.add(
					i,
					new SingleCommandChangingData(
							((String) thePort
									.get(HostsTablesColumns.NAME.ordinal()))
									.trim(), "port", attributeIndex));
		}

		String fullCommand = "host_remove_port host="
				+ StorageUtil.addQuoteToName(portHost);

		MultipleCommandsUtil.runMultipleCommand(fullCommand, new String[] {
				"fcaddress=", "iscsi_name=" }, names, this,
				"host_remove_port ", "Failed to delete", "Deleting", true,
				this);
	}

	/**
	 * Links or unlinks the selected hosts with a LUN map chosen in a dialog, confirming first when
	 * any selected host is already linked. It needs at least one selected row, and view rows are
	 * mapped straight into the hosts object table.
	 */
	private void linkHostsToMap() {

		int[] selectedHosts = StorageFunctions.getViewToModelIndex(jHostTable,
				jHostTable.getSelectedRows());
		String fullCommand = "";

		String hostMap = "";
		// With one selected host its current map is passed to the dialog; with several, an empty
		// string is passed.
		if (selectedHosts.length == 1) {
			Vector oneHost = (Vector) XIVState.getCurrentSystem().getHosts()
					.getS_objectTable().get(selectedHosts[0]);
			hostMap = (String) oneHost.get(18);
		}

		int mapIndex = StorageFunctions.openSelectMapDialog(hostMap,
				"Link to LUN Map");
		// -2 from the dialog ends without changes; any other negative value unlinks each host, and
		// a value of 0 or more links each host to that map.
		if (mapIndex == -2) {
			return;
		}

		String hostName = getHostName(selectedHosts[0]);
		int totalHostWithMaps = getHostsLinkedToMap(selectedHosts);
		// One already-linked host gets a confirmation naming it; several get one naming the count.
		if (totalHostWithMaps > 0) {
			if (selectedHosts.length == 1) {
				if (!MessageDialogs.confirmMessage(XIVProperties.getInstance()
						.getMessageProperty("HOST_MAP_LINK_1", hostName,
								hostName), "Link Host")) {
					return;
				}

			} else {
				if (!MessageDialogs.confirmMessage(XIVProperties.getInstance()
						.getMessageProperty("HOST_MAP_LINK_MANY",
								"" + totalHostWithMaps), "Link Host")) {
					return;
				}
			}
		}

		log.debug("re-linking");

		// Commands run one per host while changes are frozen, and a failed command stops the loop;
		// changes are unfrozen afterwards either way.
		XIVState.getCurrentSystem().setFreezeChanges(true);

		for (int i = 0; i < selectedHosts.length; i++) {
			Vector oneHost = (Vector) XIVState.getCurrentSystem().getHosts()
					.getS_objectTable().get(selectedHosts[i]);
			hostName = (String) oneHost.get(0);
			hostMap = (String) oneHost.get(18);
			log.debug("Going to update host " + hostName
					+ " with current map " + hostMap + " to new map "
					+ mapIndex);

			// link to the selected map, or unlink when no map was chosen
			if (mapIndex >= 0) {
				fullCommand = StorageFunctions.getMapLinkHostCommand(mapIndex,
						hostName);
				// The last argument is true only for the final host, so the call for the last
				// command differs from the others.
				if (!StorageFunctions
						.runSetCommand(this, "map_link_host ", fullCommand,
								(i == (selectedHosts.length - 1)))) {
					break;
				}
			} else {
				fullCommand = StorageFunctions.getMapUnlinkCommand(hostName);
				if (!StorageFunctions.runSetCommand(this, "map_unlink_host ",
						fullCommand, (i == (selectedHosts.length - 1)))) {
					break;
				}
			}
		}

		XIVState.getCurrentSystem().setFreezeChanges(false);
		// fullCommand stays empty only when the loop never ran, and then no refresh is needed.
		if (!Util.isEmpty(fullCommand)) {
			refreshTable();
		}
	}

	/**
	 * Same flow as the unlink branch of linkHostsToMap, with its own confirmation texts and no map
	 * dialog.
	 */
	private void unlinkHostsFromMap() {

		int[] selectedHosts = StorageFunctions.getViewToModelIndex(jHostTable,
				jHostTable.getSelectedRows());
		String fullCommand = "";

		String hostName = getHostName(selectedHosts[0]);
		int totalHostWithMaps = getHostsLinkedToMap(selectedHosts);
		if (totalHostWithMaps > 0) {
			if (selectedHosts.length == 1) {
				if (!MessageDialogs.confirmMessage(XIVProperties.getInstance()
						.getMessageProperty("HOST_MAP_UNLINK_1", hostName),
						"Unlink Host")) {
					return;
				}

			} else {
				if (!MessageDialogs.confirmMessage(XIVProperties.getInstance()
						.getMessageProperty("HOST_MAP_UNLINK_MANY"),
						"Unlink Host")) {
					return;
				}
			}
		}
		log.debug("unlinking");

		XIVState.getCurrentSystem().setFreezeChanges(true);

		for (int i = 0; i < selectedHosts.length; i++) {
			Vector oneHost = (Vector) XIVState.getCurrentSystem().getHosts()
					.getS_objectTable().get(selectedHosts[i]);
			hostName = (String) oneHost.get(0);
			String hostMap = (String) oneHost.get(18);

			log.debug("Going to unlink host " + hostName + " from map "
					+ hostMap);

			fullCommand = StorageFunctions.getMapUnlinkCommand(hostName);
			if (!StorageFunctions.runSetCommand(this, "map_unlink_host ",
					fullCommand, (i == (selectedHosts.length - 1)))) {
				break;
			}
		}

		XIVState.getCurrentSystem().setFreezeChanges(false);
		if (!Util.isEmpty(fullCommand)) {
			refreshTable();
		}
	}

	private void openObjectLuns() {

		int rowIndex = getRowIndex(jHostTable.getSelectedRow());

		Vector theObject = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(rowIndex);
		String selectedObject = ((String) theObject
				.get(HostsTablesColumns.NAME.ordinal())).trim();
		int mapIndex = (Integer) theObject.get(HostsTablesColumns.MAP_ID
				.ordinal());
		String type = HostsTablesColumns.CLUSTER.getColumnName();

		int rowType = ((TreeTableRowControl) XIVState
				.getCurrentSystem().getHostTableControl().get(rowIndex))
				.getRowType();
		// 3: host in a cluster, 2: standalone host
		if (rowType == HostsControlManager.HOST_IN_CLUSTER
				|| rowType == HostsControlManager.HOST) {
			if (rowType == HostsControlManager.HOST_IN_CLUSTER) {
				selectedObject = selectedObject
						+ " in "
						+ type
						+ " "
						+ theObject.get(HostsTablesColumns.CLUSTER
								.ordinal());
			}
			type = "Host";
		}

	}

	/**
	 * Lazily creates the main viewport around the main table; it is created first, before the
	 * header viewport.
	 */
	private XIVViewport getJViewPort() {
		if (jHostViewport == null) {
			jHostViewport = new XIVViewport();
			jHostViewport.setView(getJTable());
		}
		return jHostViewport;
	}

	/**
	 * The header viewport always uses table type 3, the value the main viewport uses outside the
	 * matrix.
	 */
	private XIVViewport getJHeaderViewPort() {
		if (jHostHeaderViewport == null) {
			jHostHeaderViewport = new XIVViewport(true);
			jHostHeaderViewport.setTableType(3);
			jHostHeaderViewport.setView(getJFixedHostsHeaderTable());
		}
		return jHostHeaderViewport;
	}

	/**
	 * True only in the connectivity frame for events from the main table or from a viewport whose
	 * first child is it; the header table has a root table and so never matches. Callers use this
	 * to ignore clicks and popups on the matrix part.
	 */
	private boolean isEventOnPortsTable(MouseEvent e) {
		if (frameIndex == XIVLayout.HOSTS_CONN_FRAME) {
			if (e.getSource() instanceof HostsTable && ((HostsTable) e.getSource()).getRootTable() == null) {
				return true;							
			} else if (e.getSource() instanceof XIVViewport
					&& ((XIVViewport) e.getSource()).getComponent(0) instanceof HostsTable
					&& ((HostsTable) ((XIVViewport) e.getSource()).getComponent(0)).getRootTable() == null) {
				return true;
			}							
		}
		return false;
	}
	
	/**
	 * Double-click target: clusters and standalone hosts always qualify, clustered hosts only on
	 * 10.1 systems, and only when the system has at least one volume.
	 */
	private void navigateToLunsMappingIfPossible(XIVTable table) {
		int rowIndex = getRowIndex(table.getSelectedRow());
		TreeTableRowControl hostControl = (TreeTableRowControl) XIVState.getCurrentSystem()
				.getHostTableControl().get(rowIndex);

		int rowType = hostControl.getRowType();
		boolean clusterRow = rowType == HostsControlManager.CLUSTER;
		boolean independentHostRow = rowType == HostsControlManager.HOST;
		boolean clusteredHostRow = rowType == HostsControlManager.HOST_IN_CLUSTER;

		if (clusterRow || independentHostRow
				|| (XIVState.getCurrentSystem().support10_1 && clusteredHostRow)) {
			if (XIVState.getCurrentSystem().getVolumes().getSize() > 0)
				openObjectLuns();
		}
	}

	/**
	 * Lazily creates the model, the shared sorter and the main table with drag support and its
	 * mouse handlers; if the header table already exists, it is linked to this table.
	 */
	private XIVTable getJTable() {
		if (jHostTable == null) {
			hostTableModel = new XIVTableModel(
					true, Constants.TREE_2_HOSTS,
					new LegacyTreeControlManager(Constants.TREE_2_HOSTS));
			// Whichever table is built first creates the sorter, so both tables end up on the same
			// instance.
			if (sorter == null) {
				sorter = new XIVTableSorter(hostTableModel, true, true);
			}
			jHostTable = new HostsTable(sorter, Constants.TREE_2_HOSTS, this);

			jHostTable.setTreeTable(true);
			jHostTable.setDragEnabled(true);
			jHostTable.setTransferHandler(new HostTransferHandler(this));
			sorter.setTableHeader(jHostTable.getTableHeader());
			// Release saves the selection so restoreSelection can bring it back after rows are
			// rebuilt.
			jHostTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					jHostTable.saveSelection();
				}

				@Override
				public void mouseClicked(MouseEvent e) {

					// Clicks on the matrix part of the connectivity frame are ignored.
					if(isEventOnPortsTable(e)) {
						return;
					}
					
					// A click on column 0 toggles the tree group. A double click elsewhere opens
					// LUN mapping, but not in read mode unless the application admin is allowed
					// actions.
					if (jHostTable.columnAtPoint(e.getPoint()) == 0) {
						refreshTableState(jHostTable.rowAtPoint(new Point(e
								.getX(), e.getY())));
					} else {
						if (XIVState.getCurrentSystem().getMode() != Constants.MODE_READ || UserCategories.allowActionsForAppAdmin()) {
							if (e.getClickCount() == 2) {
								navigateToLunsMappingIfPossible(jHostTable); 
							}
						}
					}
				}

				@Override
				public void mouseExited(MouseEvent e) {
					// Leaving the table clears all matrix highlights and resets the last position,
					// so the next move into the table highlights again.
					if (frameIndex != XIVLayout.HOSTS_CONN_FRAME) {
						return;
					}
					jHostTable.clearHightlights();
					jFixedHostsHeaderTable.clearHightlights();
					jContentPane.cleanLastRowHighlight();
					lastHighlightedColumn = -1;
					lastHighlightedRow = -1;
				}
			});

			// Hover highlight for the connectivity frame: the hovered cell and column in the main
			// table, and the host name in the fixed table or in the last-row overlay.
			jHostTable.addMouseMotionListener(new MouseAdapter() {
				@Override
				public void mouseMoved(MouseEvent e) {

					if (frameIndex != XIVLayout.HOSTS_CONN_FRAME) {
						return;
					}

					int currentRow = jHostTable.rowAtPoint(e.getPoint());
					int currentColumn = jHostTable.columnAtPoint(e.getPoint());

					// Nothing is redrawn while the mouse stays within the same cell.
					if (currentColumn != lastHighlightedColumn
							|| currentRow != lastHighlightedRow) {
						// A column change within the same row is handled only if that row was
						// allowed to highlight; a new row is always evaluated.
						if (currentRow != lastHighlightedRow
								|| canRowBeHighlighted) {

							// check if still on same row
							boolean isSameRow = lastHighlightedRow == currentRow;

							lastHighlightedColumn = currentColumn;
							lastHighlightedRow = currentRow;

							if (!isSameRow) {
								// On a new row, 10.0 systems only highlight port rows; any other
								// row clears all highlights and blocks column moves on that row.
								TreeTableRowControl oneControl = ((TreeTableRowControl) TreeControlManager
										.getRowControl(
												Constants.TREE_2_HOSTS_CONN,
												getRowIndex(jHostTable
														.rowAtPoint(e
																.getPoint()))));
								// highlight is not needed
								if (XIVState.getCurrentSystem().support10_0
										&& oneControl.getRowType() != HostsControlManager.PORT) {
									jHostTable.clearHightlights();
									jFixedHostsHeaderTable.clearHightlights();
									jContentPane.cleanLastRowHighlight();
									canRowBeHighlighted = false;
									return;
								}
							}
							canRowBeHighlighted = true;

							jHostTable.highlightCell(currentRow,
									currentColumn, null);
							jHostTable.highlightColumn(currentColumn);
							
							
							// The name cell and overlay depend only on the row, so they are
							// updated only when the row changes.
							if (!isSameRow) {
								String cellValue = (String) ((Vector) XIVState
										.getCurrentSystem().getHostTableData()
										.get(getRowIndex(currentRow)))
										.get(HostsTablesColumns.NAME.ordinal());
						
								jFixedHostsHeaderTable.highlightCell(
										currentRow, HostsTablesColumns.NAME.ordinal(),
										cellValue);
						
								// The last row visible in the fixed viewport is drawn as an
								// overlay at the name cell's x position.
								if(jContentPane.isLastRowInFixedViewPort(currentRow)) {
									Rectangle cellRect = jFixedHostsHeaderTable.getCellRect(currentRow, HostsTablesColumns.NAME.ordinal(),true);
									int colX = cellRect.x;
									jContentPane.setLastRowHighlighted(colX, cellValue, XIVImages.tableRowFont);
								} else {
									jContentPane.cleanLastRowHighlight();
								}
							}
							
							// The header is repainted so the highlighted column shows there too.
							jHostTable.getTableHeader().repaint();
						}
					}
				}
			});

			// Covers the case where the header table was built first; in the normal order
			// getJFixedHostsHeaderTable does the linking.
			if (jFixedHostsHeaderTable != null) {
				jFixedHostsHeaderTable.setRootTable(jHostTable);
			}
		
		}
		return jHostTable;
	}

	/**
	 * Lazily builds the fixed left table over the same model and sorter, creating them if the main
	 * table does not exist yet. It cannot be customised or resized, shades the NAME column, and is
	 * linked to the main table as its root.
	 */
	private XIVTable getJFixedHostsHeaderTable() {
		if (jFixedHostsHeaderTable == null) {

			if (hostTableModel == null) {
				hostTableModel = new XIVTableModel(true,
						Constants.TREE_2_HOSTS,
						new LegacyTreeControlManager(Constants.TREE_2_HOSTS));
			}
			if (sorter == null) {
				sorter = new XIVTableSorter(hostTableModel, true,true);
			}
			jFixedHostsHeaderTable = new HostsTable(sorter,
					Constants.TREE_2_HOSTS, this);
			jFixedHostsHeaderTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			jFixedHostsHeaderTable.setColumnsCanBeCostumized(false);
			jFixedHostsHeaderTable.setTreeTable(true);
			jFixedHostsHeaderTable.setDragEnabled(true);
			jFixedHostsHeaderTable.setTransferHandler(new HostTransferHandler(this));
			jFixedHostsHeaderTable.getTableHeader().setResizingAllowed(false);
			sorter.setTableHeader(jFixedHostsHeaderTable.getTableHeader());
			jFixedHostsHeaderTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					jFixedHostsHeaderTable.saveSelection();
				}

				@Override
				public void mouseClicked(MouseEvent e) {

					// Clicks on the TREE_CONTROL column toggle the group; double-clicks elsewhere
					// open LUN mapping under the same mode rule as the main table.
					if (jFixedHostsHeaderTable.columnAtPoint(e.getPoint()) == HostsTablesColumns.TREE_CONTROL
							.ordinal()) {
						refreshTableState(jFixedHostsHeaderTable
								.rowAtPoint(new Point(e.getX(), e.getY())));
					} else {
						if (XIVState.getCurrentSystem().getMode() != Constants.MODE_READ || UserCategories.allowActionsForAppAdmin()) {
							if (e.getClickCount() == 2) {
								navigateToLunsMappingIfPossible(jFixedHostsHeaderTable);
							}
						}
					}
				}
			});
			if (jHostTable != null) {
				jFixedHostsHeaderTable.setRootTable(jHostTable);
			}
			jFixedHostsHeaderTable.setTableColToShade(HostsTablesColumns.NAME.ordinal());
		}
		return jFixedHostsHeaderTable;
	}

	private String getClassName() {
		return this.getClass().toString();
	}

	/**
	 * Handles both press and release because Swing platforms differ in which of the two reports
	 * isPopupTrigger.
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

		/**
		 * Picks the empty-space menu or a row menu; technical users on 10.0 systems get no popup
		 * at all.
		 */
		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {

				// no pop ups on the ports table in matrix mode
				if(isEventOnPortsTable(e)) {						
					return;							
				}

				int clickedRow = jHostTable.rowAtPoint(e.getPoint());
				if (XIVState.getCurrentSystem().support10_0 && UserCategories.isTechUser()) {
					return;
				}
				if (clickedRow < 0) {
					openPopupMenuOnEmptySpace(e.getComponent(), e.getX(),
							e.getY(), getState());
				} else {
					// Right-clicking an unselected row replaces the selection with that row and
					// saves it before getState runs, so the menu acts on the clicked row.
					if (!jHostTable.isRowSelected(clickedRow)) {
						jHostTable.clearSelection();
						jHostTable.addRowSelectionInterval(clickedRow,
								clickedRow);
						jHostTable.saveSelection();
					}
					openPopupMenuOnSelectedRow(clickedRow, e.getComponent(),
							e.getX(), e.getY(), getState());
				}
			}
		}
	}

	/**
	 * Builds the button state from the current selection and opens the add menu.
	 */
	@Override
	public void openPopupMenuOnEmptySpace(Component component, int x, int y) {
		openPopupMenuOnEmptySpace(component, x, y, getState());
	}

	public void openPopupMenuOnEmptySpace(Component component, int x, int y,
			XIVButtonsState state) {
		hostsFramePopupMenus.new AddPopupMenu(null, getClassName(), this).show(
				component, x, y, state);
	}

	/**
	 * Builds the button state from the current selection and opens the menu for the given row's
	 * type.
	 */
	@Override
	public void openPopupMenuOnSelectedRow(int row, Component component, int x,
			int y) {
		openPopupMenuOnSelectedRow(row, component, x, y, getState());
	}

	/**
	 * Chooses the popup menu from the row's type; host rows also pick a mapping variant in the
	 * mappings frame. Row types without a menu open nothing.
	 */
	public void openPopupMenuOnSelectedRow(int row, Component component, int x,
			int y, XIVButtonsState state) {

		// row types: 1 cluster, 2 standalone host, 4 port, 5 volume
		int rowType = TreeControlManager.getRowControl(Constants.TREE_2_HOSTS,
				getPointerToControl(row)).getRowType();
		if (HostsControlManager.isHost(rowType)) {
			if (rowType == HostsControlManager.HOST) {
				if (frameIndex == XIVLayout.HOSTS_MAPPINGS_FRAME) {
					hostsFramePopupMenus.new HostPopupMenu("HOST_IN_MAPPING",
							getClassName(), this).show(component, x, y, state);
				} else {
					hostsFramePopupMenus.new HostPopupMenu("HOST",
							getClassName(), this).show(component, x, y, state);
				}
			} else {
				if (frameIndex == XIVLayout.HOSTS_MAPPINGS_FRAME) {
					hostsFramePopupMenus.new HostPopupMenu(
							"HOST_IN_CLUSTER_IN_MAPPING", getClassName(), this)
							.show(component, x, y, state);
				} else {
					hostsFramePopupMenus.new HostPopupMenu("HOST_IN_CLUSTER",
							getClassName(), this).show(component, x, y, state);
				}
			}
		} else if (rowType == HostsControlManager.CLUSTER) {
			hostsFramePopupMenus.new ClusterPopupMenu(null, getClassName(), this).show(
					component, x, y, state);
		} else if(rowType == HostsControlManager.PORT) {
			hostsFramePopupMenus.new PortPopupMenu(null, getClassName(), this).show(
					component, x, y, state);
		} else if(rowType == HostsControlManager.VOL_MAPPED_TO_HOST) {
			hostsFramePopupMenus.new VolumePopupMenu(null, getClassName(), this).show(
					component, x, y, state);

		}
	}

	/**
	 * Menu dispatch by item ID; the event source must be an XIVTooltipExtendedMenuItem, or the
	 * cast fails. Unknown IDs are ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {

		XIVTooltipExtendedMenuItem itemSelected = (XIVTooltipExtendedMenuItem) event
				.getSource();
		String actionID = itemSelected.getId();

		log.debug(actionID);
		if (actionID.equals("MENU_ADD_HOST")) {
			performAction(ToolBarAction.ADD);
		} else if (actionID.equals("MENU_ADD_CLUSTER")) {
			performAction(ToolBarAction.ADD_C);
		} else if (actionID.equals("MENU_CREATE_CLUSTER")) {
			createClusterAndAddHosts();
		} else if (actionID.equals("MENU_EDIT")) {
			editHost();
		} else if (actionID.equals("MENU_EDIT_CLUSTER")) {
			editCluster();
		} else if (actionID.equals("MENU_DELETE")) {
			performAction(ToolBarAction.DELETE);
		} else if (actionID.equals("MENU_RENAME")) {
			renameObject();
		} else if (actionID.equals("MENU_CHANGE_TYPE")) {
			changeObjectType();
		} else if (actionID.equals("MENU_ADD_PORT")) {
			addPort();
		} else if (actionID.equals("MENU_ADD_CL")) {
			addToCluster();
		} else if (actionID.equals("MENU_REMOVE_CL")) {
			removeFromCluster();
		} else if (actionID.equals("MENU_MOVE_TO_CL")) {
			moveToCluster();
		} else if (actionID.equals("MENU_LINK_MAP")) {
			linkHostsToMap();
		} else if (actionID.equals("MENU_UNLINK_MAP")) {
			unlinkHostsFromMap();
		} else if (actionID.equals("MENU_MODIFY_LUNS")) {
			openObjectLuns();
		} else if (actionID.equals("MENU_C_MODIFY_LUNS")) {
			openObjectLuns();
		} else if (actionID.equals("MENU_PROPERTIES")) {
			showPropertiesP9();
		} else if (actionID.equals("MENU_MAPPINGS")) {
			showPropertiesP10();
		} else if (actionID.equals("MENU_PROPERTIES_H") 
				|| actionID.equals("MENU_PROPERTIES_CL")) {
			// host and cluster properties are not shown from here
		} else if (actionID.equals("MENU_PROPERTIES_V")) {
			HostsCmd.showMappedVolumeProperties(getSelectedVolume());
		} else if (actionID.equals("MENU_PROPERTIES_PORT")) {
			HostsCmd.showPortProperties(null);
		} else if (actionID.equals("MENU_UNMAP")) {
			unmapVolume();
		} else if (actionID.equals("MENU_V_MODIFY_LUNS")) {
			openVolumeLunMappings();
		}
	}

	/**
	 * Shows properties for the lead selected row; only port and mapped-volume rows have a
	 * properties view here.
	 */
	@Override
	public void showProperties() {
		int rowType = TreeControlManager.getRowControl(Constants.TREE_2_HOSTS,
				getPointerToControl(jHostTable.getSelectedRow())).getRowType();
		// host and cluster rows have no properties here
		if (rowType == HostsControlManager.HOST_IN_CLUSTER || rowType == HostsControlManager.HOST 
				|| rowType == HostsControlManager.CLUSTER) {
			return;
		} else if (rowType == HostsControlManager.PORT) {
			HostsCmd.showPortProperties(null);
		} else if (rowType == HostsControlManager.VOL_MAPPED_TO_HOST) {
			HostsCmd.showMappedVolumeProperties(getSelectedVolume());
		}
	}
	
	private Vector getSelectedHost() {
		return StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getHosts().s_objectTable, 
				21, getSelectedRowIndex());
	}
	
	private Vector getSelectedCluster() {
		return StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getClusters().s_objectTable, 
				5, getSelectedRowIndex());
	}
	
	private Vector getSelectedPort() {
		return StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getHostsPorts().s_objectTable, 
				2, getSelectedRowIndex());
	}
	
	/**
	 * Finds the volume whose column 2 equals the INDEX cell of the lead selected row.
	 */
	private Vector getSelectedVolume() {
		return StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getVolumes().s_objectTable, 
				2, getSelectedRowIndex());
	}
	
	/**
	 * Reads the INDEX cell of the lead selected row's data, which the getSelected lookups match
	 * against their object tables; a row must be selected.
	 */
	private int getSelectedRowIndex() {
		Vector oneData = (Vector) XIVState.getCurrentSystem().getHostTableData()
				.get(getRowIndex(jHostTable.getSelectedRow()));
		return ( (Integer)oneData.get(HostsTablesColumns.INDEX.ordinal()));	
	}
	
	/**
	 * Several selected rows are unmapped in one batch, a single row with its own confirmation.
	 */
	private void unmapVolume() {
		
		if(jHostTable.getSelectedRows().length > 1) {
			unmapVolumes();
		} else {
			unmapVolume(jHostTable.getSelectedRow());
		}
	}

	private void openVolumeLunMappings() {
		if(jHostTable.getSelectedRows().length == 0) {
			return;
		}
		
		int realIndex = getRowIndex(jHostTable.getSelectedRows()[0]);
		Vector<Object> oneVol = (Vector<Object>) XIVState.getCurrentSystem().getHostTableData().get(realIndex);
		int mapIndex = (int) (Integer)oneVol.get(HostsTablesColumns.MAP_ID.ordinal());
		boolean isCluster = true;
		Vector<Object> oneObject = StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().
				getClusters().getS_objectTable(), 2,mapIndex);
		String map;
		if( oneObject != null) {			
			map = oneObject.get(0).toString();
		} else {
			oneObject = StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().
					getHosts().getS_objectTable(), 19,mapIndex);
			map = oneObject.get(0).toString();
			isCluster = false;
		}
		
		String type = HostsTablesColumns.CLUSTER.getColumnName();
		if(!isCluster) {
			String cluster = oneObject.get(15).toString();
			if(!cluster.isEmpty()) {
				map += " in " + type + " " + cluster;
			}
			type = "Host";
		} 
	}
	
	/**
	 * Confirms, reads the volume name from the view row, finds its owner from the row control's
	 * object ID, and sends one unmap command.
	 */
	private void unmapVolume(int rowIndex) {
		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance()
				.getMessageProperty("HOST_UNMAP_VOLUME"), "Unmap volume")) {
			return;
		}
		
		String volName = (String)jHostTable.getValueAt(rowIndex, HostsTablesColumns.NAME.ordinal());
		volName = volName.trim(); 
		log.debug("preparing to unmap volume " + volName);
		int row = getPointerToControl(rowIndex);
		TreeTableRowControl control = (TreeTableRowControl) XIVState.getCurrentSystem().getHostTableControl().get(row);
		// The control's object ID has the form prefix-name-volumeID. Everything between the first
		// and the last dash is the owning host or cluster name.
		boolean isCluster = control.getObjectID().startsWith("VolMappedToCluster-");
		String objectID = control.getObjectID();
		// For example "VolMappedToCluster-c1-17" yields "c1", and "VolMappedToHost-db-01-5" yields
		// "db-01", since cutting at the first and last dash keeps dashes inside the owner name.
		String objName = objectID.substring(objectID.indexOf("-") + 1, objectID.lastIndexOf("-"));
		String fullCommand = Constants.OBJECT_UNMAP_VOLUME[1]+ " " + (isCluster ? "cluster=" : "host=")+ 
				StorageUtil.addQuoteToName(objName) + " vol=" + StorageUtil.addQuoteToName(volName);
		if (StorageFunctions.runSetCommand(this, "Unmap Volume", fullCommand)) {			
			log.debug("volume " + volName + " was successfuly unmapped");
		}
	}
	
	/**
	 * Unmaps all selected volumes from the owner found in the lead selected row, so the selection
	 * is expected to sit under one host or cluster.
	 */
	private void unmapVolumes() {
		
		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance()
				.getMessageProperty("HOST_UNMAP_VOLUMES"), "Unmap volumes")) {
			return;
		}
		
		log.debug("preparing to unmap volumes");
		int row = getPointerToControl(jHostTable.getSelectedRow());
		TreeTableRowControl control = (TreeTableRowControl) XIVState.getCurrentSystem().getHostTableControl().get(row);
		boolean isCluster = control.getObjectID().startsWith("VolMappedToCluster-");
		String objectID = control.getObjectID();
		String objName = objectID.substring(objectID.indexOf("-") + 1, objectID.lastIndexOf("-"));
		String fullCommand = Constants.OBJECT_UNMAP_VOLUME[1]+ " " + (isCluster ? "cluster=" : "host=")+ 
				StorageUtil.addQuoteToName(objName);
	
		// Each selected volume name is paired with the "vol=" key passed below and added to the
		// shared command.
		ArrayList<SingleCommandChangingData> names = new ArrayList<>();

		for (int i = 0; i < jHostTable.getSelectedRows().length; i++) {
			int rowIndex = getRowIndex(jHostTable.getSelectedRows()[i]);
			Vector oneVolume = (Vector) XIVState.getCurrentSystem().getHostTableData().get(rowIndex);
			names.add(
					i,
					new SingleCommandChangingData(
							((String) oneVolume
									.get(HostsTablesColumns.NAME.ordinal()))
									.trim(), "volume"));
		}

		MultipleCommandsUtil.runMultipleCommand(fullCommand, "vol=",
				names, this, Constants.OBJECT_UNMAP_VOLUME[1], "Failed to unmap",
				"Unmapping", true, this);
		log.debug("volumes were successfuly unmapped");
    }
	
	/**
	 * After the shared close logic the header table's tree controls are refreshed too, so both
	 * tables agree.
	 */
	@Override
	public void closeGroup(TreeTableRowControl oneControl) {
		super.closeGroup(oneControl);
		jFixedHostsHeaderTable.refreshTreeControllersState();
	}

	public void resetSelection() {
		jHostTable.clearCurrentSelectedRowsObjectID();
	}

	/**
	 * Both tables receive the same grouping flags so their tree columns draw alike.
	 */
	public void setTableHasUnemptyGrandGroups(boolean val) {
		jHostTable.setTableHasUnemptyGrandGroups(val);
		jFixedHostsHeaderTable.setTableHasUnemptyGrandGroups(val);
	}

	public void setTableHasUnemptyGroups(boolean val) {
		jHostTable.setTableHasUnemptyGroups(val);
		jFixedHostsHeaderTable.setTableHasUnemptyGroups(val);
	}

	public void restoreSelectionAfterDnD() {
		jHostTable.restoreSelection(this);
	}

	/**
	 * Ends a batch started by a multi-object action: unfreezes state changes and refreshes so the
	 * results become visible.
	 */
	@Override
	public void doneMultiCommand(String command,
			List<ScriptCommandResultObject> results) {
		XIVState.getCurrentSystem().setFreezeChanges(false);
		refreshTable();
	}
	
	/**
	 * On a batch error the same cleanup runs, so state changes never stay frozen.
	 */
	@Override
	public void handleMultiCommandError(Exception e) {
		XIVState.getCurrentSystem().setFreezeChanges(false);
		refreshTable();
	}

	/**
	 * Converts every selected view row into an index into the host data and control lists, in
	 * selection order.
	 */
	private int[] getSelectedRows() {
		int rows[] = jHostTable.getSelectedRows();
		int selectedRows[] = new int[rows.length];
		
		for (int i = 0; i < rows.length; i++) {
			selectedRows[i] = getRowIndex(rows[i]);
		}
		return selectedRows;
	}

	@Override
	public JTable getTable() {
		return getJTable();
	}

	@Override
	protected void refresh(boolean visible) {
		
	}

	/**
	 * Activation scrolls the table to its selected rows.
	 */
	@Override
	protected void setActivated() {
		TreeControlManager.forceTableToScrollToSelectedRows(jHostTable.getTableName());
	}
	
	/**
	 * Resets columns on both tables; the getters create them first if needed.
	 */
	@Override
	public void resetTableColumns() {
		getJTable().resetColumns();
		getJFixedHostsHeaderTable().resetColumns();
	}
	
	/**
	 * Returns whether host CHAP name and secret may be saved: a field that was not updated counts
	 * as unique. A duplicate shows a message and the user's answer is returned; when both are
	 * duplicates but both are blank, it returns true without asking.
	 */
	public static boolean validateUniqueChapFields(String name, boolean nameUpdated, String secret, boolean secretUpdated) {
		// Column 22 is checked for names and column 23 for secrets, the same positions editHost
		// reads as CHAP name and secret.
		boolean uniqueName = !nameUpdated || StorageFunctions.checkUniqueIdentifier(XIVState.getCurrentSystem().getHosts().getS_objectTable(), name, 22);
		boolean uniqueSecret = !secretUpdated || StorageFunctions.checkUniqueIdentifier(XIVState.getCurrentSystem().getHosts().getS_objectTable(), secret, 23);
		String msg = null;
		if (!uniqueName && !uniqueSecret) {
			if (name.trim().equals("") && secret.trim().equals("")) {
				return true;				
			}
			msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_NOT_UNIQUE_2");
		} else if (!uniqueName) {
			msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_NOT_UNIQUE_1", "name");
		} else if (!uniqueSecret) {
			msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_NOT_UNIQUE_1", "secret");
		}
		// With no duplicate msg stays null and the result is true; for example an updated
		// duplicate name with an unchanged secret shows the "name" message, and cancelling returns
		// false.
		if (msg != null && !MessageDialogs.confirmMessage(msg, "Add Host")) {
			return false;
		}
		return true;
	}
	
	/**
	 * Table search matches only the NAME column.
	 */
	@Override
	protected int[] getSearchColumns() {
		return new int[]{ HostsTablesColumns.NAME.ordinal() };
	}

	@Override
	protected XIVViewport getViewport() {
		return getJViewPort();
	}

}
