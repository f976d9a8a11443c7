/*
 * Shows the current system's IP interfaces in a sortable table and lets the user define, rename,
 * delete and inspect them through a toolbar, popup menus and dialogs. The constructor builds the
 * pieces lazily in a chain: content pane, then viewport, then the table with its model and sorter.
 * Menu clicks arrive in actionPerformed, and some of them are passed on to performAction. A
 * selected view row is turned into a model index, and its NAME cell is then used to find the
 * record in the current system's IP interface object table. A multiple delete freezes system
 * changes, and doneMultiCommand lifts the freeze when the batch finishes.
 */
package com.obtaren.forms;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithTable;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.IPInterfaceFramePopupMenus;
import com.obtaren.common.XIVComponents.Menu.State.IPInterfaceFrameButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions.ToolBarAction;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Table.XIVTableFrame;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVComponents.XIVIPString;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.dialogs.ports.CreateIPInterface;
import com.obtaren.dialogs.ports.UpdateIPManagementVPN;
import com.obtaren.host.HostRateLimitGroupUtils;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Acts as the table frame, as the ActionListener for the popup menu items that are built with this
 * as listener, and as the callback target for batch commands run through MultipleCommandsUtil.
 */
public class IPInterfaceFrame extends
		XIVAbstractInternalFrameWithTable implements ActionListener, MultipleCommandUserInterface {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(IPInterfaceFrame.class);
	private XIVTableFrame jContentPane = null;
	private XIVTable jIPInterfaceTable = null;
	private XIVViewport jIPInterfaceViewport = null;
	private XIVTableModel ipInterfaceTableModel = null;
	/**
	 * Factory instance for the popup menus; ISCSIPopupMenu and AddPopupMenu are inner classes, so
	 * they are created through this instance with a qualified new.
	 */
	private IPInterfaceFramePopupMenus IPInterfaceFramePopupMenus = new IPInterfaceFramePopupMenus("");
	private IPInterfaceFramePopupMenus.ISCSIPopupMenu ipInterfaceMenu = null;
	private IPInterfaceFramePopupMenus.AddPopupMenu addMenu = null;

	/**
	 * When true, setVisible keeps the frame hidden even when it is asked to show.
	 */
	private boolean notInFocus = false;

	/**
	 * Concatenating with an empty string turns the constant into the String used as both frame
	 * title and table-frame title.
	 */
	private String title = Constants.TREE_2_IP_INTERFACE + "";

	public IPInterfaceFrame() {
		super(false);
		initialize();
	}

	/**
	 * Order matters: getJContentPane creates the viewport and the table, and addPopupListener
	 * dereferences both, so the listener must be added after the content pane is set.
	 */
	private void initialize() {

		setTitle(title);
		setContentPaneWithInsets(getJContentPane());

		setBorder(XIVLayout.emptyBorder);

		addPopupListener();
		configureHotKeys();

	}

	public XIVTableFrame getTableFrame() {
		return jContentPane;
	}

	private void configureHotKeys() {

	}

	/**
	 * Copies the table's column names into the current system's IP interface collection as its
	 * header, then uses that header as the model's column identifiers. It sizes the table to the
	 * number of IPInterfaceTableColumns values and restores the sort state saved under the key
	 * "ipi_s_". setVisible calls it only while the collection reports no header, so this normally
	 * runs once per collection.
	 */
	private void configureTable() {
		XIVState.getCurrentSystem().getIPInterfaces()
				.setS_objectTableHeader(jIPInterfaceTable.getTableColumns().getAllNames());
		ipInterfaceTableModel.setColumnIdentifiers(XIVState.getCurrentSystem()
				.getIPInterfaces().getS_objectTableHeader());
		jIPInterfaceTable
				.configureTable(IPInterfaceTable.IPInterfaceTableColumns
						.values().length);
		jIPInterfaceTable.updateTableColumns();
		((XIVTableSorter) jIPInterfaceTable.getModel())
				.initializeSortingState("ipi_s_",
						IPInterfaceTable.IPInterfaceTableColumns.values().length,
						StorageFunctions.getSortingState("ipi_s_"));
	}

	private XIVTableFrame getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new XIVTableFrame(title, getJViewPort());
		}
		return jContentPane;
	}

	public void adjustTableHeight() {
		jContentPane.adjustTableHeight();
	}

	/**
	 * One listener is shared by the table and the viewport, so a right click on the viewport below
	 * the last row also reaches maybeShowPopup, where rowAtPoint gives a negative row and the
	 * empty-space menu opens.
	 */
	private void addPopupListener() {
		MouseListener popupListener = new PopupListener();
		jIPInterfaceTable.addMouseListener(popupListener);
		jIPInterfaceViewport.addMouseListener(popupListener);
	}

	private String getClassName() {
		return getClass().toString();
	}

	@Override
	protected void refresh(boolean force) {

	}

	/**
	 * Restores the table selection, then enables ADD only when the system has iSCSI ports and at
	 * least one of them is free; otherwise ADD is disabled with a reason key chosen by the first
	 * failed check.
	 */
	private void updateToolbarState() {
		jIPInterfaceTable.restoreSelection(this);
		if (!StorageFunctions.isSystemHasiScasiPorts(XIVState.getCurrentSystem())) {
			XIVToolBarActions.getJIPInterfaceToolBar().setEnabled(
					ToolBarAction.ADD, false, "NO_ISCSI_PORT");
		} else if (!StorageFunctions.isSystemHasFreeiScasiPorts(XIVState
				.getCurrentSystem())) {
			XIVToolBarActions.getJIPInterfaceToolBar().setEnabled(
					ToolBarAction.ADD, false, "ALL_PORTS_HAVE_IPI");
		} else {
			XIVToolBarActions.getJIPInterfaceToolBar().setEnabled(
					ToolBarAction.ADD, true);
		}
		XIVToolBarActions.getJIPInterfaceToolBar().repaint();
	}

	/**
	 * Each selected view row is converted to a model index, its NAME cell is read, and the array
	 * entry is replaced by that name's index in the system object table. The first converted entry
	 * becomes the primary index. With no selection the primary index is -1; for example, rows
	 * {3,5} whose names sit at object indexes 1 and 0 give {1,0} with primary 1.
	 */
	private IPInterfaceFrameButtonsState getState() {
		int[] selectedRows = jIPInterfaceTable.getSelectedRows();
		if (selectedRows.length > 0) {
			for (int i = 0; i < selectedRows.length; i++) {
				int index = StorageFunctions.getViewToModelIndex(
						jIPInterfaceTable, selectedRows[i]);
				String ipInterfaceName = (String) ipInterfaceTableModel
						.getValueAt(
								index,
								IPInterfaceTable.IPInterfaceTableColumns.NAME
										.ordinal());
				selectedRows[i] = StorageFunctions
						.getObjectIndexFromName(
								XIVState.getCurrentSystem().getIPInterfaces()
										.getS_objectTable(),
								IPInterfaceTable.IPInterfaceTableColumns.NAME
										.ordinal(), ipInterfaceName);
			}
			return new IPInterfaceFrameButtonsState(selectedRows, selectedRows[0], null);
		} else {
			return new IPInterfaceFrameButtonsState(selectedRows,-1, null);
		}

		
	}

	/**
	 * Showing configures the columns first if needed; hiding always passes false, while showing
	 * passes true only when notInFocus is false.
	 */
	@Override
	public void setVisible(boolean bVisible) {
		if (bVisible) {
			if (XIVState.getCurrentSystem().getIPInterfaces().noHeader()) {
				configureTable();
			}
			refreshTable();
		}
		super.setVisible(!notInFocus && bVisible);
	}

	private void refreshTable() {
	}

	/**
	 * Requires a selected row. The record is fetched from system state by name, and the casts
	 * assume ADDRESS, NETMASK and GATEWAY hold XIVIPString values and MTU holds an Integer; any
	 * other type throws ClassCastException. The eight name/value pairs follow the column order
	 * listed below.
	 */
	@Override
	public void showProperties() {
		Vector theIPInterface = getIPInterfaceFromSelectedRow();
		String selectedName = (String) theIPInterface
				.get(IPInterfaceTable.IPInterfaceTableColumns.NAME.ordinal());
		String selectedType = (String) theIPInterface
				.get(IPInterfaceTable.IPInterfaceTableColumns.TYPE.ordinal());
		String selectedAddress = ((XIVIPString) theIPInterface
				.get(IPInterfaceTable.IPInterfaceTableColumns.ADDRESS.ordinal())).toString();
		String selectedNetmask = ((XIVIPString) theIPInterface
				.get(IPInterfaceTable.IPInterfaceTableColumns.NETMASK.ordinal())).toString();
		String selectedGateway = ((XIVIPString) theIPInterface
				.get(IPInterfaceTable.IPInterfaceTableColumns.GATEWAY.ordinal())).toString();
		String selectedMTU = ((Integer) theIPInterface
				.get(IPInterfaceTable.IPInterfaceTableColumns.MTU.ordinal())).toString();
		String selectedModule = (String) theIPInterface
				.get(IPInterfaceTable.IPInterfaceTableColumns.MODULE.ordinal());
		String selectedPorts = (String) theIPInterface
				.get(IPInterfaceTable.IPInterfaceTableColumns.PORTS.ordinal());

		String[][] ipInterafaceProperties = new String[8][2];
		ipInterafaceProperties[0][0] = IPInterfaceTable.IPInterfaceTableColumns.NAME
				.getColumnName();
		ipInterafaceProperties[0][1] = selectedName;
		ipInterafaceProperties[1][0] = IPInterfaceTable.IPInterfaceTableColumns.TYPE
				.getColumnName();
		ipInterafaceProperties[1][1] = selectedType;
		ipInterafaceProperties[2][0] = IPInterfaceTable.IPInterfaceTableColumns.ADDRESS
				.getColumnName();
		ipInterafaceProperties[2][1] = selectedAddress;
		ipInterafaceProperties[3][0] = IPInterfaceTable.IPInterfaceTableColumns.NETMASK
				.getColumnName();
		ipInterafaceProperties[3][1] = selectedNetmask;
		ipInterafaceProperties[4][0] = IPInterfaceTable.IPInterfaceTableColumns.GATEWAY
				.getColumnName();
		ipInterafaceProperties[4][1] = selectedGateway;
		ipInterafaceProperties[5][0] = IPInterfaceTable.IPInterfaceTableColumns.MTU
				.getColumnName();
		ipInterafaceProperties[5][1] = selectedMTU;
		ipInterafaceProperties[6][0] = IPInterfaceTable.IPInterfaceTableColumns.MODULE
				.getColumnName();
		ipInterafaceProperties[6][1] = selectedModule;
		ipInterafaceProperties[7][0] = IPInterfaceTable.IPInterfaceTableColumns.PORTS
				.getColumnName();
		ipInterafaceProperties[7][1] = selectedPorts;

		XIVPropertyWindow pDialog = new XIVPropertyWindow(ipInterafaceProperties);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		// The portal's modal-dialog flag is raised before the window is shown and cleared once
		// setVisible returns.
		XIVPortal.setModalDialogIsOpened(true);
		pDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);

	}

	/**
	 * Shared entry point for toolbar and menu actions; any action other than ADD, CONFIGURE or
	 * DELETE is only logged as an error.
	 */
	public void performAction(ToolBarAction action) {
		switch (action) {
		case ADD:
			addIPInterfaceISCSI();
			break;

		case CONFIGURE:
			editIPInterfaceISCSI();
			break;
		case DELETE:
			deleteObject();

			break;
		default:
			log.error("Invalid action " + action);
			break;
		}
	}

	/**
	 * Opens the same update dialog class as editIPInterfaceVPN, and only the "Management" argument
	 * differs.
	 */
	private void editIPInterfaceManagement() {
		XIVDialogFrame editIPInterfaceDialog = new UpdateIPManagementVPN(
				"Management");
		editIPInterfaceDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		editIPInterfaceDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);

	}

	private void editIPInterfaceVPN() {
		XIVDialogFrame editIPInterfaceDialog = new UpdateIPManagementVPN("VPN");
		editIPInterfaceDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		editIPInterfaceDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);

	}

	/**
	 * The limit is the per-module maximum times the number of interface modules; with a maximum of
	 * 8 and 6 modules the limit is 48, so at 48 rows the check 49 > 48 shows the too-many message
	 * and returns before any dialog opens.
	 */
	private void addIPInterfaceISCSI() {
		int maxIPInterfaces = XIVState.getCurrentSystemDefs()
				.getMaxIPInterfaces().intValue()
				* HostRateLimitGroupUtils.getNumberOfInterfaceModules();
		if (((ipInterfaceTableModel.getRowCount() + 1) > maxIPInterfaces)) {
			MessageDialogs.showMessage(XIVProperties.getInstance()
					.getMessageProperty("IP_INTERFACE_TOO_MANY",
							"" + maxIPInterfaces), "Define IP Interface - iSCSI");
			return;
		}
		// Even under the limit, the create dialog opens only when the system has iSCSI modules;
		// otherwise an explanatory message is shown.
		if (StorageFunctions.doesSystemHaveISCSIModules()) {
			XIVDialogFrame newIPInterfaceDialog = new CreateIPInterface(null);
			newIPInterfaceDialog.setLocationRelativeTo(XIVPortal
					.getPortalPanel());
			XIVPortal.setModalDialogIsOpened(true);
			newIPInterfaceDialog.setVisible(true);
			XIVPortal.setModalDialogIsOpened(false);
			refreshTable();
		} else {
			MessageDialogs.showMessage(
					XIVProperties.getInstance().getMessageProperty(
							"IP_INTERFACE_NO_ISCSI_PORTS"),
					"Define IP Interface - iSCSI");
		}

	}

	/**
	 * Takes a model index, not a view index. The returned record comes from the system object
	 * table, looked up by the name in the NAME column, rather than from the table row itself.
	 */
	public Vector getIPInterfaceFromModelIndex(int index) {

		String ipInterfaceName = (String) ipInterfaceTableModel.getValueAt(
				index, IPInterfaceTable.IPInterfaceTableColumns.NAME.ordinal());
		return StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getIPInterfaces()
				.getS_objectTable(),
				IPInterfaceTable.IPInterfaceTableColumns.NAME.ordinal(),
				ipInterfaceName);

	}

	private Vector getIPInterfaceFromSelectedRow() {

		return getIPInterfaceByRowIndex(jIPInterfaceTable.getSelectedRow());
	}

	/**
	 * Converts a view row, which the sorter may have reordered, to a model index before the
	 * lookup.
	 */
	private Vector getIPInterfaceByRowIndex(int row) {

		int selectedIndex = StorageFunctions.getViewToModelIndex(
				jIPInterfaceTable, row);
		return getIPInterfaceFromModelIndex(selectedIndex);
	}

	private void editIPInterfaceISCSI() {
		getIPInterfaceFromSelectedRow();

	}

	/**
	 * Asks for confirmation with the trimmed interface name and returns on refusal. It then runs
	 * "ipinterface_delete ipinterface=" followed by the name as quoted by StorageUtil.
	 */
	private void deleteIPInterfaceISCSI() {
		Vector theIPInterface = getIPInterfaceFromSelectedRow();
		String selectedIPInterface = theIPInterface.get(
				IPInterfaceTable.IPInterfaceTableColumns.NAME.ordinal())
				.toString().trim();
		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance()
				.getMessageProperty("IP_INTERFACE_DELETE",
						selectedIPInterface), "Delete IP Interface"))
			return;
		String fullCommand = "ipinterface_delete ipinterface="
				+ StorageUtil.addQuoteToName(selectedIPInterface);
		log.debug("Going to delete ip interface " + selectedIPInterface);
		StorageFunctions.runSetCommand(this, "ipinterface_delete ", fullCommand);
		refreshTable();
	}
	
	/**
	 * A refused confirmation returns before the freeze is set. Once the freeze is set, it stays
	 * until doneMultiCommand clears it.
	 */
	private void deleteMultiIPInterfaceISCSI() {
		String message = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_DELETE_MULTIPLE");
		if (!MessageDialogs.confirmMessage(message, "Delete Multiple IP Interfaces"))
			return;
        
        XIVState.getCurrentSystem().setFreezeChanges(true); 
        int[] selectedUsers = jIPInterfaceTable.getSelectedRows();
        ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
        
        for (int i = 0; i < selectedUsers.length; i++) {
            // Rows are mapped through getRowIndex, which resolves the tree row control's real
            // index, before the record is looked up by name.
            int rowIndex = getRowIndex(selectedUsers[i]);
            Vector oneIPInterface = getIPInterfaceFromModelIndex(rowIndex);
            names.add(i,new SingleCommandChangingData(((String) oneIPInterface
                    .get(IPInterfaceTable.IPInterfaceTableColumns.NAME.ordinal())).trim(),"IP Interface"));
        }
        
        // Sends one ipinterface_delete per collected name with the "ipinterface=" parameter, and
        // passes this frame as the callback that receives doneMultiCommand.
        MultipleCommandsUtil.runMultipleCommand("ipinterface_delete ", "ipinterface=", names, this, "ipinterface_delete ","Failed to delete","Deleting", true, this);
	}
	

	/**
	 * A null result from renameObject ends the method without running any command; otherwise the
	 * rename command is built from the new and old names and run with the "OPERATION_FAILED"
	 * message key on failure.
	 */
	private void renameIPInterfaceISCSI() {
		Vector theIPInterface = getIPInterfaceFromSelectedRow();
		String selectedIPInterface = theIPInterface.get(
				IPInterfaceTable.IPInterfaceTableColumns.NAME.ordinal())
				.toString().trim();

		String newName = StorageFunctions
				.renameObject(XIVState.getCurrentSystem().getIPInterfaces()
						.getS_objectTable(),
						IPInterfaceTable.IPInterfaceTableColumns.NAME
								.ordinal(), selectedIPInterface, "IP Interface");
		if (newName == null) {
			return;
		}
		log.debug("Going to rename ip interface " + selectedIPInterface
				+ " to " + newName);
		String command = StorageFunctions.getIPInterfaceRenameCommand(newName,
				selectedIPInterface);
		StorageFunctions.runSetCommand(this, "ipinterface_rename ", command,
				"OPERATION_FAILED", "Failed", true);

	}

	private XIVViewport getJViewPort() {
		if (jIPInterfaceViewport == null) {
			jIPInterfaceViewport = new XIVViewport();
			jIPInterfaceViewport.setView(getJTable());
		}
		return jIPInterfaceViewport;
	}

	/**
	 * The table's model is the sorter that wraps the XIVTableModel. That is why configureTable
	 * casts getModel() to XIVTableSorter and why every view row must be converted before reading
	 * ipInterfaceTableModel.
	 */
	private XIVTable getJTable() {
		if (jIPInterfaceTable == null) {

			ipInterfaceTableModel = new XIVTableModel(new LegacyTreeControlManager(
					Constants.TREE_2_IP_INTERFACE));

			XIVTableSorter sorter = new XIVTableSorter(ipInterfaceTableModel);
			jIPInterfaceTable = new IPInterfaceTable(sorter,
					Constants.TREE_2_IP_INTERFACE, this);
			// Giving the sorter the table header lets clicks on column headers change the sort
			// order.
			sorter.setTableHeader(jIPInterfaceTable.getTableHeader());
			jIPInterfaceTable.setDragEnabled(true);
			jIPInterfaceTable.addMouseListener(new MouseAdapter() {
				@Override
                public void mouseReleased(MouseEvent e) {

				}

				@Override
                public void mouseClicked(MouseEvent e) {
					// Double-clicking a row does nothing while the system is in read mode.
					if (XIVState.getCurrentSystem().getMode() != Constants.MODE_READ)
						if (e.getClickCount() == 2)
							editIPInterfaceISCSI();
				}
			});

		}
		return jIPInterfaceTable;
	}

	class PopupListener extends MouseAdapter {
		/**
		 * Both press and release are checked because Swing reports the popup trigger on different
		 * events on different platforms.
		 */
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
				int clickedRow = jIPInterfaceTable.rowAtPoint(e.getPoint());
				IPInterfaceFrameButtonsState state = getState();
				// A negative row means the click missed every row, so the menu for defining or
				// managing interfaces opens with the current selection's state.
				if (clickedRow < 0) {
					openPopupMenuOnEmptySpace(e.getComponent(), e.getX(),
							e.getY(),state);
					return;
				}
				// A right click on an unselected row replaces the selection with just that row and
				// recomputes the state; a click on an already selected row keeps a multi-row
				// selection intact.
				if (!jIPInterfaceTable.isRowSelected(clickedRow)) {
					jIPInterfaceTable.clearSelection();
					jIPInterfaceTable.addRowSelectionInterval(clickedRow,
							clickedRow);
					state = getState();
				}

				openPopupMenuOnSelectedRow(e.getComponent(), e.getX(), e.getY(), state);
			}
			
		}
	}

	@Override
	public void openPopupMenuOnEmptySpace(Component c, int x, int y) {
		openPopupMenuOnEmptySpace(c, x, y,getState());
	}
	
	/**
	 * Each call builds a new AddPopupMenu with this frame as listener, so its items come back
	 * through actionPerformed.
	 */
	public void openPopupMenuOnEmptySpace(Component c, int x, int y, XIVButtonsState state) {
		IPInterfaceFramePopupMenus.new AddPopupMenu(null, getClassName(), this).show(c, x, y, state);
	}

	public void openPopupMenuOnSelectedRow(Component c, int x, int y) {
		openPopupMenuOnSelectedRow(c, x, y,getState());
	}

	/**
	 * Each call builds a new ISCSIPopupMenu for the selected rows, with this frame as listener.
	 */
	public void openPopupMenuOnSelectedRow(Component c, int x, int y, XIVButtonsState state) {
		IPInterfaceFramePopupMenus.new ISCSIPopupMenu(null, getClassName(), this).show(c, x, y, state);
	}

	/**
	 * Assumes the event source is an XIVTooltipExtendedMenuItem and dispatches on its id; an id
	 * that matches none of the branches is only logged.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		XIVTooltipExtendedMenuItem itemSelected = (XIVTooltipExtendedMenuItem) e.getSource();
		String actionID = itemSelected.getId();
		log.debug(actionID);

		if (actionID.equals("MENU_DEFINE")) {
			performAction(ToolBarAction.ADD);
		} else if (actionID.equals("MENU_DEFINE_MGMT")) {
			editIPInterfaceManagement();
		} else if (actionID.equals("MENU_DEFINE_VPN")) {
			editIPInterfaceVPN();
		} else if (actionID.equals("MENU_DELETE")) {
			performAction(ToolBarAction.DELETE);
		} else if (actionID.equals("MENU_RENAME")) {
			renameIPInterfaceISCSI();
		} else if (actionID.equals("MENU_EDIT")) {
			performAction(ToolBarAction.CONFIGURE);
		} else if (actionID.equals("MENU_PROPERTIES")) {
			showProperties();
		}

	}

	@Override
	protected void setActivated() {
		
	}
	
	@Override
	public void openGroup(TreeTableRowControl treeControl){
		// there are no groups in this table
	}
	
	@Override
	public void closeGroup(TreeTableRowControl treeControl){
		// there are no groups in this table
	}

	/**
	 * Converts every selected row to its index in the object table, then uses only the selected
	 * row count to choose the path: more than one row goes to the batch delete, otherwise the
	 * single-row delete runs.
	 */
	@Override
	public void deleteObject() {
		 int[] selectedRowsTemp = jIPInterfaceTable.getSelectedRows();
			int[] selectedRows = new int[selectedRowsTemp.length];
			for (int j = 0; j < selectedRows.length; j++) {
				int index = StorageFunctions.getViewToModelIndex(
						jIPInterfaceTable, selectedRowsTemp[j]);
				String ipInterfaceName = (String) ipInterfaceTableModel
						.getValueAt(
								index,
								IPInterfaceTable.IPInterfaceTableColumns.NAME
										.ordinal());
				selectedRows[j] = StorageFunctions
						.getObjectIndexFromName(
								XIVState.getCurrentSystem().getIPInterfaces()
										.getS_objectTable(),
								IPInterfaceTable.IPInterfaceTableColumns.NAME
										.ordinal(), ipInterfaceName);
			}
			if(jIPInterfaceTable.getSelectedRowCount() > 1)
				deleteMultiIPInterfaceISCSI();
			else
				deleteIPInterfaceISCSI();
			
	}
	
	
	/**
	 * A negative row is returned unchanged. Otherwise the view row is converted to a model index,
	 * which selects the tree row control for TREE_2_IP_INTERFACE, and that control's real index is
	 * returned. The intermediate sorted index is only logged alongside the other two values.
	 */
	public int getRowIndex(int selectedRow) {
        int clickedIndex = selectedRow;
        if (clickedIndex < 0) {
            return clickedIndex;
        }

        int sortedIndex = StorageFunctions.getViewToModelIndex(jIPInterfaceTable, clickedIndex);
        int rowIndex =  TreeControlManager.getRowControl(
				Constants.TREE_2_IP_INTERFACE,
				getPointerToControl(clickedIndex)).getRealIndex();
        log.debug("Indices: " + clickedIndex + "," + sortedIndex + "," + rowIndex);
        return rowIndex;
    }

	/**
	 * Returns the model index that identifies a row's tree control, using the same conversion as
	 * the sorted index in getRowIndex.
	 */
	public int getPointerToControl(int selectedRow) {
		return StorageFunctions.getViewToModelIndex(jIPInterfaceTable, selectedRow);
	}

	@Override
	public void handleMultiCommandError(Exception e) {
		
	}

	/**
	 * Runs after a batch command completes; it lifts the freeze set by deleteMultiIPInterfaceISCSI
	 * before the table is refreshed.
	 */
	@Override
	public void doneMultiCommand(String command, List<ScriptCommandResultObject> results) {
		XIVState.getCurrentSystem().setFreezeChanges(false); 
		refreshTable();
		
	}

	/**
	 * Maps each selected view row to its real index through getRowIndex, keeping the selection
	 * order.
	 */
	private int[] getSelectedRows() {
		int[] rows = jIPInterfaceTable.getSelectedRows();
		int[] selectedRows = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			selectedRows[i] = getRowIndex(rows[i]);
		}
		return selectedRows;
	}
	
	/**
	 * Clears the object IDs the table remembers for restoring its selection.
	 */
	public void resetSelection(){
		jIPInterfaceTable.clearCurrentSelectedRowsObjectID();
	}

	@Override
	public JTable getTable() {
		return getJTable();
	}

	@Override
	public void resetTableColumns() {
		getJTable().resetColumns();
	}

	/**
	 * Searching matches only the NAME column.
	 */
	@Override
	protected int[] getSearchColumns() {
		return new int[] { IPInterfaceTable.IPInterfaceTableColumns.NAME
				.ordinal() };
	}

}
