package com.obtaren.host;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Table.XMatrixFrame;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.XTableImportExportHelper;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.HostPort;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.IPInterface.IPIType;
import com.obtaren.common.objects.Module;
import com.obtaren.common.objects.PortConnection;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.host.actions.ActionClusterDelete;
import com.obtaren.host.actions.ActionClusterEdit;
import com.obtaren.host.actions.ActionClusterModifyLunMapping;
import com.obtaren.host.actions.ActionClusterProperties;
import com.obtaren.host.actions.ActionHostDelete;
import com.obtaren.host.actions.ActionHostEdit;
import com.obtaren.host.actions.ActionHostModifyLunMapping;
import com.obtaren.host.actions.ActionHostProperties;
import com.obtaren.host.actions.ActionPortProperties;
import com.obtaren.host.actions.HostActions;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.EmptyRowRenderer;
import com.obtaren.xtable.ExpandCollapseColumn;
import com.obtaren.xtable.HostsAndClustersRowRenderer;
import com.obtaren.xtable.XColumnFilter;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;
import com.obtaren.xtable.XTreeBuilder;
import com.obtaren.xtable.XTreeLevel;
import com.obtaren.xtable.XTreeLevelInfo;
import com.obtaren.xtable.drag.XTransferHandler;

import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JViewport;
import javax.swing.table.TableColumn;

/**
 * Presents the Hosts Connectivity table, which displays all the hosts and clusters on the system,
 * along with the connections of their ports to the modules.
 * 
 */
public class HostsConnectivityXFrame extends XIVAbstractInternalFrameWithXTable implements
		MultipleCommandUserInterface {

	private static final long serialVersionUID = 11L;

	/**
	 * The number of modules in the system.
	 */
	private static final int MODULES_NUM = 12;

	/**
	 * Number of column in the left table which are fixed and so will not be displayed on the right
	 * table.
	 */
	private static final int FIXED_COLUMNS_NO = 2;

	/**
	 * The right table (inside the viewport beside the left table) containing module columns and
	 * port rows.
	 */
	private XTable rightTable;

	/**
	 * Keyed by "<module number>:<port name>", e.g. "3:21000024FF2B5C70" for a port seen from
	 * module 3. Built by recreateImageIcons and read by the module columns' getValue, so both
	 * sides must form the key the same way.
	 */
	private Map<String, HostConnectedImage> portToImages = new HashMap<String, HostConnectedImage>();

	/**
	 * Shared image returned for every host port row with no connection in a module column, so a
	 * cell never renders null.
	 */
	private HostConnectedImage emptyImage = new HostConnectedImage(0);

	/**
	 * Last right-table cell highlighted under the mouse; -1 means nothing is highlighted. Lets
	 * mouseMoved skip repainting while the pointer stays in one cell.
	 */
	private int lastHighlightedRow = -1;

	private int lastHighlightedColumn = -1;

	public HostsConnectivityXFrame() {
		super(false);
		// Select-all starts at index 1 rather than 0.
		this.getXTableFrame().setFirstIndexForSelectAll(1);
		typesToLoad.add(ObjectType.CLUSTER);
		typesToLoad.add(ObjectType.HOST);
		typesToLoad.add(ObjectType.PORT);
	}

	/**
	 * Calculates the width of each of the columns in the table and sets this. The calcualation are
	 * based on module number and available space.
	 */
	private void updateTableColumns() {
		// Check if we have all the components in order and
		// if not,abort.
		XMatrixFrame frame = getMatrixFrame();
		if (frame == null) {
			return;
		}

		// Calculate the width of each column.
		int modulsWithPortsCount = countModulesWithPorts();
		boolean isVerticalScrollbarVisible = frame.getVerticalScrollbar().isVisible();
		// Space left for the module columns: the window width minus the portal and table offsets,
		// the left table, the shadow, both portal insets and 14 pixels when the vertical scrollbar
		// shows.
		int totalWidth = XIVLayout.winCurrentWidth - (XIVLayout.tablesShiftX - XIVLayout.portalShiftX) - 425 - 24 + 20
			- XIVLayout.tableShadowWidth - ((isVerticalScrollbarVisible) ? 14 : 0) - XIVPortal.getInstance().getInsets().left
			- XIVPortal.getInstance().getInsets().right - 1;
		// totalWidth / 133 is already integer division, so the floor changes nothing. With
		// totalWidth 700, five 133-pixel columns fit.
		int noOfColsVisible = (int) Math.floor(totalWidth / 133);
		int colsToShow = Math.min(modulsWithPortsCount, noOfColsVisible);

		// Leaves widths unchanged when no module has ports or the window is narrower than one
		// column; this also keeps totalWidth / colsToShow below from dividing by zero.
		if (colsToShow == 0) {
			return;
		}

		int jumpsForSpacesInsideCell = 6;
		// Equivalent to modulsWithPortsCount <= noOfColsVisible, meaning every module with ports
		// fits at the base width.
		boolean allColumnsCanBeShown = Math.max(modulsWithPortsCount, noOfColsVisible) <= noOfColsVisible;

		int colWidth;
		if (allColumnsCanBeShown) {
			colWidth = 133;
		} else {
			int columnPossibleWidth = totalWidth / colsToShow;
			colWidth = 133;
			// Widens in 6-pixel steps while staying under the per-column share. With a 700-pixel
			// share only 133 fits; with a 150-pixel share the result is 145.
			for (int i = 1; 133 + i * jumpsForSpacesInsideCell < columnPossibleWidth; i++) {
				colWidth = 133 + i * jumpsForSpacesInsideCell;
			}
		}

		// There are columns in the right table (columns which correspond to modules) and
		// there are columns in the left table (columns which do not correspond to modules, like
		// the name column).
		// This code sets the column width for the columns in the right table, which
		// correspond to modules.
		for (int i = 0; i < rightTable.getColumnModel().getColumnCount(); i++) {
			TableColumn col = rightTable.getColumnModel().getColumn(i);
			// Min, max and preferred are all set to one value, so the user cannot resize module
			// columns.
			col.setMinWidth(colWidth);
			col.setMaxWidth(colWidth);
			col.setPreferredWidth(colWidth);
		}

		frame.setColWidthForScrollBar(colWidth, colsToShow);
		// When some columns are hidden, the leftover pixels after the shown columns go to
		// adjustTableWidth, never below 0.
		frame.adjustTableWidth((allColumnsCanBeShown) ? 0 : Math.max(totalWidth - colWidth * colsToShow, 0));
	}

	/**
	 * The matrix frame exists only after initialize has set it as the content pane. Until then
	 * this returns null, and updateTableColumns returns early.
	 */
	private XMatrixFrame getMatrixFrame() {
		if (getContentPane().getComponentCount() > 0) {
			return (XMatrixFrame) getContentPane().getComponent(0);
		} else {
			return null;
		}
	}

	/**
	 * Counts modules that allow IO and have at least one FC or iSCSI port. This must use the same
	 * test as the module columns' isVisible, or the computed widths will not match the columns
	 * actually shown.
	 */
	private int countModulesWithPorts() {
		Collection<XIVAbstractObject> modules = ObjectsManager.getInstance().getObjectsByType(ObjectType.MODULE);
		Iterator<XIVAbstractObject> iter = modules.iterator();
		int count = 0;
		while (iter.hasNext()) {
			Module m = (Module) iter.next();
			if (m.isIOAllowed() && (m.getFCCount() > 0 || m.getISCSICount() > 0)) {
				count++;
			}
		}
		return count;
	}

	@Override
	protected Map<String, XIVComparator> getTopLevelSorters() {
		Map<String, XIVComparator> sorters = new LinkedHashMap<String, XIVComparator>();
		sorters.put("Cluster Type", new XIVComparator(new Comparator<Object>() {

			@Override
			public int compare(Object o1, Object o2) {
				// Non-cluster rows sort as "", so they come before every cluster type.
				String first = (o1 instanceof Cluster) ? ((Cluster) o1).getType().toString() : "";
				String second = (o2 instanceof Cluster) ? ((Cluster) o2).getType().toString() : "";
				return first.compareTo(second);
			}
		}));
		return sorters;
	}

	/**
	 * Overriding the default initialize() implementation in order to support the matrix frame.
	 */
	@Override
	protected void initialize() {
		createTableAndModel();
		MouseListener popupListener = new PopupListener();
		this.setTitle(getFrameTitle());

		// Creating the left viewport + table.
		XIVViewport viewport = createViewport(table);
		addTableListeners(table, popupListener);

		// Creating the right viewport + table.
		JViewport rightView = new XIVViewport();
		rightView.setOpaque(false);
		rightView.setView(rightTable);

		// Place the two viewports inside an MatrixFrame component.
		// In actuallity, the left and right tables are inside two viewports which are inside the
		// frame.
		XMatrixFrame tableFrame = createMatrixFrame(viewport, rightView);
		setContentPaneWithInsets(tableFrame);
		table.setTableFrame(tableFrame);

		// Defining the column filter.
		XColumnFilter nameAndExpandOnly = new XColumnFilter() {

			@Override
			public boolean include(AbstractXColumn column) {
				boolean expandColumn = column instanceof ExpandCollapseColumn;
				boolean nameColumn = column.getColumnName().equalsIgnoreCase("name");
				return expandColumn || nameColumn;
			}
		};
		XColumnFilter rightTableFilter = new XColumnFilter() {

			@Override
			public boolean include(AbstractXColumn column) {
				// Exact complement of the left filter, so every column appears in exactly one of
				// the two tables.
				return !nameAndExpandOnly.include(column);
			}
		};
		table.setColumnFilter(nameAndExpandOnly);
		rightTable.setColumnFilter(rightTableFilter);

		HostsAndClustersRowRenderer rend = new HostsAndClustersRowRenderer();
		rend.setHostConnectivityFrame(true);
		getTable().setRowRenderer(rend);

		// Adding listener for parent's height changes, so we can change our height.
		table.getParent().addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				handleTableHeightAfterActivation();
			}
		});

		table.setUngroupedExpandedByDefault(true);
	}

	@Override
	protected void createTableAndModel() {
		// Creating model
		model = createTableModel();
		// Creating table
		table = new XTable(model) {

			@Override
			public void restoreSelection() {
				super.restoreSelection();
				// Rows are expanded automatically only the first time this frame is opened; later
				// restores keep the user's expansion state.
				if (!HostsUtils.wasHostsConnectivityFrameOpened()) {
					HostsUtils.registerHostsConnectivityFrame();
					model.expandAllRows();
				}
			}
		};
		table.setOpaque(false);
		table.setFont(XIVImages.tableRowFont);
		table.setForeground(XIVImages.rowRendererTitleColor);
		table.setTransferHandler(new XTransferHandler(this));
		setModelColumns();

		// Setting the table id, for im/export functionality.
		String tableID = this.getClass().getSimpleName();
		table.setTableID(tableID);
		// Importing table state
		XTableImportExportHelper.importTableState(this.getClass(), table);

		// Creating the right table, by replacing the createDefaultColumnsFromModel method.
		rightTable = new XTable(model) {

			@Override
			public void createDefaultColumnsFromModel() {
				super.createDefaultColumnsFromModel();

				// Because this table is supposed to be the right side with columns
				// added to it, we want to update the state of the table columns when the
				// table model changes.
				try {
					// Called on every structure change. Failures are swallowed because this can
					// run during construction, before rightTable is assigned or the matrix frame
					// exists.
					updateTableColumns();
				} catch (Exception e) {
				}
			}
		};
		rightTable.setOpaque(false);
		rightTable.setFont(XIVImages.tableRowFont);
		rightTable.setHorzScrollMode(true);
		rightTable.setRowRenderer(new EmptyRowRenderer());
		addMouseListenersToTable();
	}

	private void addMouseListenersToTable() {
		this.rightTable.addMouseMotionListener(new MouseAdapter() {

			@Override
			public void mouseMoved(MouseEvent e) {
				int currentRow = rightTable.rowAtPoint(e.getPoint());
				int currentColumn = rightTable.columnAtPoint(e.getPoint());
				if (currentColumn == lastHighlightedColumn && currentRow == lastHighlightedRow) {
					return;
				}
				// The right table shares rows with the left one. Only host port rows get
				// highlighted; any other row clears both tables.
				Object obj = rightTable.getRow(currentRow);
				if (!(obj instanceof HostPort)) {
					rightTable.clearHightlights();
					table.clearHightlights();
					lastHighlightedColumn = -1;
					lastHighlightedRow = -1;
					return;
				} else {
					lastHighlightedColumn = currentColumn;
					lastHighlightedRow = currentRow;
				}

				// Highlights the same row in the left table at column 1, the name column when the
				// expand column is first.
				table.setHighlightedCell(currentRow, 1, null);
				rightTable.setHighlightedCell(currentRow, currentColumn, null);
				rightTable.setHighlightedColumn(currentColumn);
				rightTable.getTableHeader().repaint();
			}
		});
		this.rightTable.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseExited(MouseEvent e) {
				rightTable.clearHightlights();
				table.clearHightlights();
				lastHighlightedColumn = -1;
				lastHighlightedRow = -1;
			}
		});
	}

	/**
	 * Creates the frame which will hold the left and right tables.
	 */
	private XMatrixFrame createMatrixFrame(JViewport left, JViewport right) {
		// Argument order is right viewport first, then left.
		return new XMatrixFrame("", right, left);
	}

	@Override
	protected String getFrameTitle() {
		return "Hosts Connectivity";
	}

	@Override
	public XTable getTable() {
		return super.getTable();
	}

	private XTableModel getModel() {
		return (XTableModel) getTable().getModel();
	}

	@Override
	protected void setModelColumns() {
		final XTableModel model = getModel();
		// Column name "Name" must match the case-insensitive "name" test in the left-table filter.
		model.addColumn(new AbstractXColumn("Name", 137, AbstractXColumn.XVisibility.ALWAYS) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof XIVLogicalObject) {
					return ((XIVLogicalObject) row).getName();
				} else {
					return "";
				}
			}

			@Override
			public ImageIcon getRowIcon(Object row) {
				if (row instanceof Host) {
					return XIVImages.hostSmall;
				}
				return null;
			}

		});

		for (int i = 1; i <= MODULES_NUM; i++) {
			// Unique id looked up in the objects manager, e.g. "1:Module:4" for module 4. The
			// column header text is "1:4".
			final String moduleId = "1:Module:" + i;
			final int modNum = i;
			AbstractXColumn column = new AbstractXColumn("1:" + i, 121, AbstractXColumn.XVisibility.USER) {

				@Override
				public Object getValue(Object row) {
					if (row instanceof HostPort) {
						HostPort hostPort = (HostPort) row;
						String name = hostPort.getName();
						// Must match the key built in recreateImageIcons from the connection's
						// module number and port.
						String key = modNum + ":" + name;
						HostConnectedImage image = portToImages.get(key);
						if (image == null) {
							return emptyImage;
						}
						return image;
					} else {
						return "";
					}
				}

				@Override
				public boolean isVisible() {
					Module module = (Module) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.MODULE, moduleId);
					if (module == null) {
						return false;
					}
					return module.isIOAllowed() && (module.getFCCount() > 0 || module.getISCSICount() > 0);
				}
			};
			model.addColumn(column);
		}
	}

	/**
	 * Update the rendered width of the columns in the right table.
	 */
	@Override
	protected void setActivated() {
		// Firing a structure change rebuilds the right table's columns, which calls
		// updateTableColumns from createDefaultColumnsFromModel. The second call after activation
		// uses the final layout.
		model.fireTableStructureChanged();
		super.setActivated();
		updateTableColumns();
	}

	@Override
	protected void updateModel() {
		XTreeBuilder treeBuilder = new XTreeBuilder();
		XTreeLevel clusterLevel = new XTreeLevel();
		clusterLevel.addLevelInfo(new XTreeLevelInfo(ObjectType.CLUSTER));
		XTreeLevel hostLevel = new XTreeLevel();
		hostLevel.addLevelInfo(new XTreeLevelInfo(ObjectType.HOST) {

			@Override
			public String getParentUniqueId(XIVAbstractObject obj) {
				// Places each host under the cluster whose unique id matches its cluster index.
				return ((Host) obj).getClusterIndex();
			}

			@Override
			public Collection<XIVAbstractObject> getChildrenObjectList(XIVAbstractObject obj) {
				Collection<XIVAbstractObject> ports = new ArrayList<XIVAbstractObject>();
				ports.addAll(HostsUtils.getFcPorts(((Host) obj).getName()));
				ports.addAll(HostsUtils.getISCSIPorts(((Host) obj).getName()));
				return ports;
			}
		});
		treeBuilder.addLevel(clusterLevel);
		treeBuilder.addLevel(hostLevel);
		// Hosts whose parent cluster is not found are grouped under "Standalone Hosts".
		getModel().setTreeRoot(treeBuilder.buildTree("Standalone Hosts"));
		// Images must be rebuilt before columns are sized and cells are rendered, since getValue
		// reads portToImages.
		recreateImageIcons();
		updateTableColumns();
	}

	/**
	 * Create the images that appear in the ports columns.
	 */
	private void recreateImageIcons() {
		// Cleared first so that connections which no longer exist lose their images.
		portToImages.clear();
		Collection<XIVAbstractObject> portConnections = ObjectsManager.getInstance().getObjectsByType(
				ObjectType.PORT_CONNECTION);
		Map<String, List<Integer>> ipNameToPortNums = createIpNameToPortNumsMap();
		for (XIVAbstractObject obj : portConnections) {
			PortConnection conn = (PortConnection) obj;
			String key = conn.getModuleNum() + ":" + conn.getPort();
			HostConnectedImage image = portToImages.get(key);
			if (image == null) {
				image = new HostConnectedImage(conn.getModuleNum());
				portToImages.put(key, image);
			}
			if (conn.getFcPortNum() != -1) {
				// FC port numbers start at 1, so one is subtracted to get a slot index; -1 marks a
				// connection that is not FC.
				image.setPort(conn.getFcPortNum() - 1);
			} else {
				List<Integer> list = ipNameToPortNums.get(conn.getLocalIPPort());
				if (list == null || list.isEmpty()) {
					// iSCSI connections whose interface has no listed ports mark slot 0.
					image.setPort(0);
				} else {
					for (Integer portNum : list) {
						image.setPort(portNum);
					}
				}
			}
		}
	}

	/**
	 * For each ISCSI IP interface we prepare a list of port indexes. This list
	 * should be used for marking the slots on the port image that matches the connection of the IP
	 * interface.
	 * 
	 * Since every IP interface can be associated with several ports, we have a list of the index
	 * for each connection point.
	 * 
	 * @return a map in the following format: IP interface name <---> list of indexes
	 */
	private Map<String, List<Integer>> createIpNameToPortNumsMap() {
		Map<String, List<Integer>> map = new HashMap<String, List<Integer>>();
		Collection<XIVAbstractObject> ipInterfaces = ObjectsManager.getInstance().getObjectsByType(
				ObjectType.IP_INTERFACE);
		for (XIVAbstractObject ip : ipInterfaces) {
			IPInterface ipInterface = (IPInterface) ip;
			if (ipInterface.getType() != IPIType.ISCSI) {
				continue;
			}
			String ports = ipInterface.getPorts();
			if (ports != null && !ports.isEmpty()) {
				String[] split = ports.split(",");
				ArrayList<Integer> portNums = new ArrayList<Integer>();
				for (String string : split) {
					// Port indexes start from 1 in the system, so subtract 1
					portNums.add(new Integer(string) - 1);
				}
				map.put(ipInterface.getName(), portNums);
			}
		}
		return map;
	}

	@Override
	protected List<? extends Action> getRowsActions(XTable table, List<?> selectedRowObjects) {
		return HostActions.getRowsActions(table, selectedRowObjects, this);
	}

	@Override
	protected List<XIVAction<?>> getToolbarActions() {
		return HostActions.getToolbarActions(this);
	}

	@Override
	protected void updateToolbarState() {
	}

	@Override
	public void doneMultiCommand(String atomicCommandId, List<ScriptCommandResultObject> results) {
	}

	@Override
	public void handleMultiCommandError(Exception e) {
	}

	@Override
	public void deleteObject() {
		Object selectedRow = getSelectedRowObject();
		if (selectedRow instanceof Host) {
			performAction(new ActionHostDelete(this));
		} else if (selectedRow instanceof Cluster) {
			performAction(new ActionClusterDelete(this));
		}
	}

	@Override
	public boolean showEditDialog() {
		Object selectedRow = getSelectedRowObject();
		if (selectedRow instanceof Host) {
			return performAction(new ActionHostEdit(this));
		} else if (selectedRow instanceof Cluster) {
			return performAction(new ActionClusterEdit(this));
		}
		return false;
	}

	@Override
	public void showProperties() {
		Object selectedRow = getSelectedRowObject();
		if (selectedRow instanceof Host) {
			performAction(new ActionHostProperties(this));
		} else if (selectedRow instanceof Cluster) {
			performAction(new ActionClusterProperties(this));
		} else if (selectedRow instanceof HostPort) {
			performAction(new ActionPortProperties(this));
		}
	}

	@Override
	public void rowDropped(Object rowDraggedTo, List<Object> draggedObjects) {
		HostsUtils.rowDropped(rowDraggedTo, draggedObjects, this);
	}

	@Override
	public boolean canImport(Object rowDraggedTo, List<Object> draggedObjects) {
		return HostsUtils.canImport(rowDraggedTo, draggedObjects);
	}

	@Override
	protected void doubleClick(Point point) {
		// Admins get LUN mapping on double-click for hosts and clusters unless the system is in
		// read mode; otherwise the default handling runs.
		if (UserCategories.allowActionsForAppAdmin() && XIVState.getCurrentSystem().getMode() != Constants.MODE_READ) {
			if (getTable().getSelectedRowObject() instanceof Host) {
				performAction(new ActionHostModifyLunMapping(this));
			} else if (getTable().getSelectedRowObject() instanceof Cluster) {
				performAction(new ActionClusterModifyLunMapping(this));
			}
		} else {
			super.doubleClick(point);
		}
	}
}
