/*
 * Polls a storage system for per-volume and per-host I/O counters and shows the derived rates in
 * two sortable tables and a chart panel inside one singleton Swing panel. Choosing a system in the
 * combo box connects to it, checks the user's login and fills the interface filter, then starts a
 * fetch through callBackAfterTimeout. Each fetch runs in a SwingWorker: its background part parses
 * the reply into static per-interface sample maps, and its done() turns the difference between
 * current and previous samples into IOPS, latency and bandwidth rows and chart points on the event
 * thread. Only one worker runs at a time, a reset made while it runs discards what it fetched, and
 * each finished worker starts a TimeThread handed this panel for the next callback. The static
 * main and initialize methods build the frame around the instance.
 */
package com.obtaren.windows;

import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.CommonImages;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Calendar.XIVSpinObject;
import com.obtaren.common.XIVComponents.Table.XIVTableCorner;
import com.obtaren.common.XIVComponents.Table.XIVTableHeaderUI;
import com.obtaren.common.XIVComponents.XIVComponentShadow;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.XIVComponents.scrollbar.XIVScrollBarUI;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.logging.XIVAppender;
import com.obtaren.common.util.FileDataChangeNotifier;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Thread.CallBackTimeInterface;
import com.obtaren.common.util.Thread.TimeThread;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.XIVLabel;
import com.obtaren.common.xml.XMLMachine;
import com.obtaren.core.common.util.Util;
import com.obtaren.images.XIVScrollBarUIImages;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.SocketSessionCmds;
import com.obtaren.manager.SystemsManager;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;
import com.obtaren.windows.top.EKGObjectTransferHandler;
import com.obtaren.windows.top.ExpandPanelsManager;
import com.obtaren.windows.top.XIVTopLogin;
import com.obtaren.windows.top.ekg.XIVTopEkgPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.Second;

/**
 * The panel is also the frame's content pane, and most of its state is static, so the class relies
 * on a single instance created through getInstance.
 */
public class XIVTop extends JPanel implements CallBackTimeInterface, Aboutable {

    /**
     * Placeholder first entry of the systems combo; switchSystem and doRefresh compare the
     * selection with it to tell that no system is chosen.
     */
    private static final String SELECT_A_SYSTEM = "Select a System";

    private static final long serialVersionUID = 11L;
    
	private final static Logger log = Logger.getLogger(XIVTop.class);

	/**
	 * Upper bound on names the chart holds per object kind; the row mouse handler stops adding
	 * names once this many are selected.
	 */
	public final static int MAX_OBJECTS_IN_CHART = 12;

	/**
	 * Pixels added to the minimum frame height in createAndShowGUI, on top of the insets, the
	 * control bar and the expand panel.
	 */
	private final int INSIDE_BORDER_WIDTH = 20;
	
	// table indexes
	private final int VOLUMES_INDEX = 0;
	/**
	 * Indexes into the table, tableModel, scrollPane and dataVector arrays; volumes must be 0
	 * because initTable and refreshTable insert into dataVector by index, volumes first.
	 */
	private final int HOSTS_INDEX = 1;

	
	/**
	 * Set as the JTable name by customizeTable; the row mouse handler and refreshTable read it
	 * back to map a table to the chart's object index, 1 for volumes and 2 for hosts.
	 */
	public static final String VOLUMES_TABLE_ID = "v";
    public static final String HOSTS_TABLE_ID = "h";
	
	// data column indexes
	
	private final int IOPS_INDEX = 0;
	/**
	 * These indexes are positions in a stored chart observation list; plus 2 they are also table
	 * model columns, since columns 0 and 1 hold the uid and the name, so BW_INDEX + 2 is column 4,
	 * BW (MBps).
	 */
	private final int LATENCY_INDEX = 1;
	private final int BW_INDEX = 2;
	/**
	 * Used only in observation lists, where this slot holds the Second the observation was taken.
	 */
	private final int TIME_INDEX = 3; 
        
	/**
	 * Passed to the chart panel at construction and, times 1000, used by refreshTable as the age
	 * in milliseconds past which the oldest stored observation of an object is dropped.
	 */
	private final int MAX_EKG_ITEM_AGE = 60; //seconds

	
	/**
	 * customizeTableCells applies this to columns 2 to 4 after customizeColumns has set narrower
	 * widths, so these columns end at 180 pixels.
	 */
	private final int DEFAULT_COLUMN_WIDTH = 180;
	
	/**
	 * Minimum height of each wrapper panel around a table, so the expand layout can't squeeze a
	 * table below it.
	 */
	private final int MINIMUM_TABLE_PANEL_HEIGHT = 129;
	
	/**
	 * Created lazily by getInstance; createAndShowGUI reads this field directly, so getInstance
	 * must have run first.
	 */
	private static XIVTop instance = null;

	/**
	 * Column 0 holds the object's uid, or its name when the statistics carry no uid;
	 * customizeColumns collapses it to zero width, and findRowByObjectID matches rows on it.
	 */
	private String[][] columnNames = { { "uniqueID", "Volume Name", "IOPS",
			"Latency (mS)", "BW (MBps)" },
			{ "uniqueID", "Host Name", "IOPS", "Latency (mS)", "BW (MBps)" } };
	/**
	 * Returned per model column by dynamicTableModel.getColumnClass.
	 */
	private static Class[] colClass = { String.class, String.class, Long.class, Long.class,
			Long.class };

	private static final Color columnColor1 = new Color(255, 255, 255, 40);
	private static final Color columnColor2 = new Color(255, 255, 255, 60);

	/**
	 * volumesP and hostsP each hold one table plus a filler label at the bottom; controlP is the
	 * top bar.
	 */
	private JPanel controlP, hostsP, volumesP;
	private XIVTopEkgPanel ekgP;
	private JComboBox jComboSystems = null;
	/**
	 * Set by SystemsFileChangeListener while it refills the systems combo, so the combo's action
	 * listener does not run switchSystem for each change.
	 */
	private boolean ignoreSystemChangedEvent = false;
	private JComboBox jComboInterfaces = null;
	/**
	 * Refresh interval spinner in seconds, 1 to 45; its listener keeps pullTime in milliseconds.
	 */
	private XIVSpinObject jSpinnerPullTime = null;

	/**
	 * Wait between fetches in milliseconds; 4000 matches the spinner's initial 4 seconds.
	 * restartTimer uses 1000 instead for the first fetch after a change.
	 */
	private int pullTime = 4000;

	/**
	 * Preferred size of each table panel and table viewport; topW is also the starting point for
	 * the frame's minimum width, which is then raised to at least 1024.
	 */
	private int topW = 900;
	private int topH = 250;

	/**
	 * Name of the selected system, copied from the combo in switchSystem and used to look up its
	 * configuration in initConnection.
	 */
	private static String systemName = "";

	/**
	 * activeManager is 1-based as stored in the system configuration and 0-based once
	 * initConnection decrements it; managementNo is the number of management addresses tried.
	 */
	private static int activeManager = -1;
	private static int managementNo = 0;

	/**
	 * Address settings of the current management address, read by getSystemConnection when it
	 * creates the connection and checked by isUserAuthorizedForSystem.
	 */
	private static String machineIP = null;
	private static String machineProxy = null;
	private static int machineProxyPort = -1;

	/**
	 * Single shared connection built lazily by getSystemConnection; it is set to null to force a
	 * new one after the address changes.
	 */
	private static SocketSessionCmds systemConnection = null;

	/**
	 * Timer thread that schedules the next refresh; doRefresh interrupts and drops it before each
	 * run.
	 */
	private static TimeThread autoRefreshThread = null;

	private static JScrollPane[] scrollPane = new JScrollPane[2];

	private static JTable[] table = new JTable[2];
	private static DefaultTableModel[] tableModel = new DefaultTableModel[2];
	/**
	 * Row data per table: dataVector.get(kind) holds one Vector per row laid out as uid, name,
	 * IOPS (Long), latency (Double), BW (Long). refreshUI replaces the outer Vector on each
	 * refresh and refreshTable hands the inner one to the model.
	 */
	private static Vector<Vector<Vector<Object>>> dataVector = new Vector<Vector<Vector<Object>>>();

	/**
	 * Number of interface slots; sizes the time arrays and the per-interface maps created in
	 * initTableDataObject.
	 */
	public static int MAX_INODES = 6;
	/**
	 * Sample timestamps in seconds per interface slot; a previousTime of 0 marks an interface with
	 * no earlier sample, which refreshTable skips.
	 */
	private static double[] previousTime = new double[MAX_INODES];
	private static double[] currentTime = new double[MAX_INODES];

	/**
	 * True while a mouse button is held on a table header; doRefresh then only restarts the timer
	 * instead of fetching.
	 */
	private static boolean mousePressed = false;

	private static JFrame frame;
	private static JLabel userCategoryLbl;
	private static JLabel usernameLbl;

	/**
	 * Text shown by the login dialog when access is refused; set by isUserAuthorizedForSystem and
	 * switchSystem, cleared on a successful check.
	 */
	private static String unauthorizedReason = null;
	/**
	 * While true the interface combo's action listener ignores its events;
	 * updateActiveInterfacesForSystem sets it around refilling the combo.
	 */
	private static boolean ignoreOwnRaisedEvents = false;

	/**
	 * Flipped at the start of each updateData; ObjectData entries stamped with the current value
	 * belong to the running pass, so updateCurrentResults adds to them, while entries with the
	 * other value are replaced.
	 */
	private static boolean iterationPassedFlag = false;

	/**
	 * True from a system or interface change until restartTimer first runs, giving a one-second
	 * first wait and the wait cursor.
	 */
	private static boolean isFirstFetch = false;

	// The refresh worker while it runs; only one runs at a time, as they share the maps above.
	private static SwingWorker<Void, Void> refreshWorker = null;
	// Set by a reset while the worker runs, which may then still fill the cleared maps.
	private static boolean resetDuringRefresh = false;

	/**
	 * Holds the two collapsible sections, tables and chart; its main panel's preferred height
	 * feeds the frame's minimum height.
	 */
	private ExpandPanelsManager epm = null;
	/**
	 * Whether the chart was empty at the start of this refresh; refreshTable widens the chart's
	 * value ranges only while it is true.
	 */
	private boolean isFreshChart = true;
    
    // save most recent chart data of unchecked objects 
    private HashMap<String, ArrayList<ArrayList<Object>>> selectedObjectsChartData = new HashMap<String, ArrayList<ArrayList<Object>>>();
    
    /**
     * Tracks Ctrl or Meta from key events on the tables rather than from the mouse event, so it
     * reflects keys a table received while it had focus.
     */
    public boolean isCtrlPressed = false;

    // about window - reference for closing when top window is deactivated
    private AboutWindow aboutWindow = null;

    /**
     * Table UI whose mouse handler first turns a press on a row into a change of the chart's
     * object list, then lets the standard handler select the row.
     */
    private class DragDropRowTableUI extends BasicTableUI {

        @Override
        protected MouseInputListener createMouseInputListener() {
            return new DragDropRowMouseInputHandler();
        }

        class DragDropRowMouseInputHandler extends MouseInputHandler {
             
            @Override
            public void mousePressed(MouseEvent e) {
                JTable table = (JTable)e.getComponent();
                // rowAtPoint gives -1 below the last row; that case and shift presses both return
                // before super.mousePressed, so neither changes the chart nor runs the standard
                // selection handling.
                int rowPressed = table.rowAtPoint(new Point(e.getX(), e.getY()));
                 
                // no row under the mouse
                if (rowPressed == -1) {
                   return;
                }
                
                // in case of multi selection don't change select list states
                if (e.isShiftDown()) {
                    return;
                }
                
                String[] objectsNames = null;
                String tableID = table.getName();
                // Maps the table name to the chart's object index: 1 for volumes, 2 for hosts.
                int objectIndex = tableID.equals(VOLUMES_TABLE_ID) ? 1 : 2;
                                  
                // always takes from the name column
                int viewIndex = table.convertColumnIndexToView(1);
                // The chart lists hold names, not uids, so the name is read through the view index
                // of model column 1, which stays right after the user reorders columns.
                String selectedObjectName = table.getValueAt(rowPressed, viewIndex).toString();                
                
                boolean ignoreNewRowSelection = false; 
                
                // With Ctrl held the press toggles this name in the chart list; without it the
                // list becomes just this name.
                if (isCtrlPressed) {
                    // update chart objects list                    
                    String[] currentSelectedObjects = ekgP.getCurrentSelectedObjects(objectIndex);
                    int objectsSelectedNum = 0;
                    boolean isObjectAlreadyInChart = false;                    
                    
                    for (int i = 0; i < currentSelectedObjects.length; i ++) {
                        if (selectedObjectName.equals(currentSelectedObjects[i])) {
                            isObjectAlreadyInChart = true;
                        }
                        if (currentSelectedObjects[i] != null) {
                            objectsSelectedNum++;
                        }
                    }
                    
                    // object is already viewed in chart                  
                    if (isObjectAlreadyInChart) {
                        // remove selected row from chart                          
                        objectsNames = new String[currentSelectedObjects.length - 1];               
                        
                        // Copies every entry except the pressed name, nulls included, into an
                        // array one shorter: 12 slots holding 3 names and 9 nulls become 11 slots
                        // holding 2 names and 9 nulls.
                        for (int i = 0, j = 0; i < currentSelectedObjects.length; i ++) {
                            if (!selectedObjectName.equals(currentSelectedObjects[i])) {
                                objectsNames[j ++] = currentSelectedObjects[i];
                            }
                        }   
                    } else {
                        // add current row to chart
                        if (objectsSelectedNum == MAX_OBJECTS_IN_CHART) {
                            // chart limit is reached               
                            if (objectIndex == ekgP.getCurrentObjectIndex()) {
                                // At the limit with the same object kind already charted, the
                                // press leaves the chart list as it is.
                                ignoreNewRowSelection = true;
                            } else {
                                // clear all existing rows and fill with new selection      
                                objectsNames = currentSelectedObjects;
                            }
                        } else {
                            // Below the limit the filled names are packed to the front and the new
                            // name goes last, so 2 charted names give a 3-slot array.
                            objectsNames = new String[objectsSelectedNum + 1];  
                                              
                            for (int i = 0, j = 0; i < currentSelectedObjects.length; i ++) {
                                if (currentSelectedObjects[i] != null) {
                                    objectsNames[j ++] = currentSelectedObjects[i];
                                }
                            }
                            
                            objectsNames[objectsSelectedNum] = selectedObjectName;
                        }
                    }
                } else {
                    objectsNames = new String[1];
                    objectsNames[0] = selectedObjectName;
                }                              
                
                // When the press is ignored the chart keeps its list, but the standard handler
                // below still selects the row.
                if (!ignoreNewRowSelection) {
                    ekgP.applyObjectsToChart(objectIndex, objectsNames);
                }
                
                super.mousePressed(e);
            } 
        }          
     }
    
	/**
	 * Debounces resizing: the constructor makes it non-repeating and every resize event restarts
	 * it, so tablesResized runs once, 100 ms after the last event, with the volumes panel's
	 * current height.
	 */
	private Timer expandPanelResizeTimer = new Timer(100, new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			tablesResized(volumesP.getHeight());
		}
	});

	private final class XIVTopTableHeader extends JTableHeader implements XIVTooltipable {
		private XIVTopTableHeader(TableColumnModel cm) {
			super(cm);
		};

		public JToolTip createToolTip() {
			return XIVToolTip.createToolTip(this);
		}

		public Point getToolTipLocation(MouseEvent event) {
			return XIVToolTip.getTooltipLocation(event, this);
		}
		
		// UGLY hack to reset the scroll panel row color.
		@Override
		public void addNotify() {
			super.addNotify();
			// addNotify runs once the header is inside its container, so getParent is set here and
			// the container's background can be changed.
			getParent().setBackground(XIVImages.tableBGColor);
		}
	}

	/**
	 * Renderer that paints its own selection fill and a one-pixel bottom line, since the tables
	 * hide the grid lines.
	 */
	private final class XIVTopTableCellRenderer extends DefaultTableCellRenderer implements XIVTooltipable {
		private static final long serialVersionUID = 11L;
		
        boolean selected = false;
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		    // Kept for paintComponent, which runs after this method has returned.
		    selected = isSelected;
			setForeground(table.getForeground());	
			setFont(table.getFont());

			// 5-pixel left and right padding keeps the text off the cell edges.
			setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

			setText(value == null ? "" : value.toString());
			return this;
		}

		public JToolTip createToolTip() {
			return XIVToolTip.createToolTip(this);
		}

		public Point getToolTipLocation(MouseEvent event) {
			return XIVToolTip.getTooltipLocation(event, this);
		}
		
		@Override
		protected void paintComponent(Graphics g) {
		    Graphics2D g2d = (Graphics2D)g;
            if (selected) {
                // color selected/focused rows
                g2d.setColor(XIVImages.selectedBG);
                // The fill stops one pixel short of the bottom so the divider line drawn below
                // stays visible.
                g2d.fillRect(0, 0, getWidth(), getHeight() - 1);
           }

		    ViewUtils.enableAntiAliasing(g2d);
		    
            super.paintComponent(g);

            // The bottom line in the first group border color acts as the row divider; it is drawn
            // after the text so nothing covers it.
            g.setColor(XIVImages.tableGrpBorder[0]);
            g.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
		}
	}

	/**
	 * Formatter whose bounds come from a SpinnerNumberModel, so minimum and maximum live in one
	 * place; setAllowsInvalid(false) refuses edits that don't parse, and
	 * setCommitsOnValidEdit(true) commits each valid edit at once.
	 */
	private final class XIVNumberFormatter extends NumberFormatter {
		private SpinnerNumberModel model;

		public XIVNumberFormatter(SpinnerNumberModel model) {
			this.model = model;
			// The value class follows the model's current value, so an Integer model yields
			// Integer results.
			setValueClass(model.getValue().getClass());
			setAllowsInvalid(false);
			setCommitsOnValidEdit(true);
		}

		public void setMinimum(Comparable min) {
			model.setMinimum(min);
		}

		public Comparable getMinimum() {
			return model.getMinimum();
		}

		public void setMaximum(Comparable max) {
			model.setMaximum(max);
		}

		public Comparable getMaximum() {
			return model.getMaximum();
		}
	}

	/**
	 * Read-only model whose per-row and per-cell events are silenced; refreshTable swaps the whole
	 * row Vector in through setDataVector, which fires a single data-changed event.
	 */
	private class dynamicTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 11L;

		public dynamicTableModel(Object[] columnNames, int rowCount) {
			super(columnNames, rowCount);
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}

		public Class<?> getColumnClass(int col) {
			return colClass[col];
		}

		/**
		 * Overridden empty so only setDataVector's fireTableDataChanged reaches the table and its
		 * sorter.
		 */
		public void fireTableRowsInserted(int row, int col) {
		};

		public void fireTableRowsUpdated(int row, int col) {
		};

		public void fireTableCellUpdated(int row, int col) {
		};
		
		public void setDataVector(Vector<Vector<Object>> dataVector) {
			// Assigns the inherited protected field directly instead of calling
			// DefaultTableModel.setDataVector, so the row Vectors built by refreshTable become the
			// model's rows; the raw cast drops the generic type.
			this.dataVector = (Vector) dataVector;
			fireTableDataChanged();
		}
	}

	/**
	 * Synchronized so two threads can't each create a panel on first access.
	 */
	public static synchronized XIVTop getInstance() {
		if (instance == null) {
			instance = new XIVTop();
		}
		return instance;
	}

	/**
	 * Cumulative counters for one object on one interface as last reported: io count, latency sum
	 * and blocks. flag holds the iterationPassedFlag of the pass that wrote it.
	 */
	public class ObjectData {
		public int id = 0;
		public String name;
		public long io = 0;
		public long latency = 0;
		public long blocks = 0;
		public boolean flag;

		public ObjectData(int id, String name, long io, long latency, long blocks, boolean flag) {
			this.id = id;
			this.name = name;
			this.io = io;
			this.latency = latency;
			this.blocks = blocks;
			this.flag = flag;
		}

		/**
		 * copyCurrentToPrevious stores these copies, so later additions to the current object
		 * don't change the previous sample.
		 */
		public ObjectData clone() {
			return new ObjectData(this.id, this.name, this.io, this.latency, this.blocks, this.flag);
		}
	}

	// table - < objectUid, object >
	private static Vector<HashMap<String, ObjectData>> currentHostsData = new Vector<HashMap<String, ObjectData>>();
	/**
	 * Previous samples mirror the current ones; refreshTable subtracts previous from current to
	 * get rates.
	 */
	private static Vector<HashMap<String, ObjectData>> previousHostsData = new Vector<HashMap<String, ObjectData>>();

	/**
	 * Same layout for volumes; initTableDataObject gives each Vector MAX_INODES maps, one per
	 * interface slot.
	 */
	private static Vector<HashMap<String, ObjectData>> currentVolumesData = new Vector<HashMap<String, ObjectData>>();
	private static Vector<HashMap<String, ObjectData>> previousVolumesData = new Vector<HashMap<String, ObjectData>>();

	/**
	 * Number of interface elements in the latest reply; bounds the loops in refreshTable and
	 * refreshUI.
	 */
	private static int noInterfaces = 0;
	
	/**
	 * Set by the static initialize method and read through isTopMode.
	 */
	private static boolean TOP_MODE = false;
	
	/**
	 * Construction order matters: images and the look and feel come before the child components so
	 * the UI defaults apply, the models before the tables that wrap them, and ekgP before
	 * initControlPanel, whose systems combo uses it.
	 */
	private XIVTop() {
		super(new BorderLayout());
		
        // for macos to use the menu bar on the top 
        if (XIVUserHomeDir.isMacOS) {
            System.setProperty("apple.laf.useScreenMenuBar", "true");
        }
		
		// Non-repeating so each restart from a resize schedules one tablesResized call.
		expandPanelResizeTimer.setRepeats(false);

		setOpaque(false);

		initialize();
		initializeLookAndFeel();

		// Each kind's model must exist before initTable wraps it in a JTable.
		initializeModel(VOLUMES_INDEX, 0);
		initializeModel(VOLUMES_INDEX, 1); // not used	
		initializeModel(HOSTS_INDEX, 0);
		initializeModel(HOSTS_INDEX, 1); // not used

		ekgP = new XIVTopEkgPanel(MAX_EKG_ITEM_AGE);

		initControlPanel();

		volumesP = new JPanel(new BorderLayout());
		volumesP.setOpaque(false);
		volumesP.setPreferredSize(new Dimension(topW, topH));

		hostsP = new JPanel(new BorderLayout());
		hostsP.setOpaque(false);
		hostsP.setPreferredSize(new Dimension(topW, topH));

		// Volumes first: initTable inserts each kind's row Vector into dataVector at its index,
		// which needs index 0 filled before index 1.
		initTable(VOLUMES_INDEX);
		initTable(HOSTS_INDEX);
		// One handler instance serves both tables, where dragging is enabled, and the chart panel.
		EKGObjectTransferHandler transferHandler = new EKGObjectTransferHandler();
		table[VOLUMES_INDEX].setTransferHandler(transferHandler);
		table[HOSTS_INDEX].setTransferHandler(transferHandler);
		ekgP.setTransferHandler(transferHandler);
				
		// Toggling column 2 once through the custom sorter starts both tables sorted by IOPS
		// descending.
		table[VOLUMES_INDEX].getRowSorter().toggleSortOrder(IOPS_INDEX + 2);
		table[HOSTS_INDEX].getRowSorter().toggleSortOrder(IOPS_INDEX + 2);

		// Creates the per-interface maps; the switchSystem that getJComboSystems may post runs
		// only after the constructor, so reset finds these maps filled.
		initTableDataObject();
		
    	BorderLayout bl = new BorderLayout();
    	JPanel mainP = new JPanel(bl); 
    	mainP.add(controlP, BorderLayout.NORTH);
		mainP.setOpaque(false);

		JPanel tableWithShadow_volumes = new XIVComponentShadow(scrollPane[VOLUMES_INDEX], true);
		tableWithShadow_volumes.setOpaque(false);
		
		volumesP.add(tableWithShadow_volumes, BorderLayout.CENTER);
		
        // Only the volumes panel is watched; both tables sit in one GridLayout row and share its
        // height, so the same value serves the hosts filler.
        volumesP.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
            	expandPanelResizeTimer.restart();
            }
        });	
        
        // One-pixel filler under the table; tablesResized sizes it so the visible area ends on a
        // whole row.
        lblVolumesRowComplemental = StorageUtil.getLabel(" ", new Dimension(1,1));
        lblVolumesRowComplemental.setOpaque(false);
        volumesP.add(lblVolumesRowComplemental, BorderLayout.SOUTH);
		
        // wrapper panel, so that inner elements with fixed height stay fixed when it shrinks
		JPanel volumesPanel = new JPanel(new BorderLayout());
		volumesPanel.setOpaque(false);
		volumesPanel.add(volumesP, BorderLayout.CENTER);
		volumesPanel.setMinimumSize(new Dimension(1, MINIMUM_TABLE_PANEL_HEIGHT));
		
		JPanel tableWithShadow_hosts = new XIVComponentShadow(scrollPane[HOSTS_INDEX], true);
		tableWithShadow_hosts.setOpaque(false);

		hostsP.add(tableWithShadow_hosts, BorderLayout.CENTER);
        
        lblHostsRowComplemental = StorageUtil.getLabel(" ",  new Dimension(1,1));
        lblHostsRowComplemental.setOpaque(false);
        hostsP.add(lblHostsRowComplemental, BorderLayout.SOUTH);
        
        // wrapper panel, so that inner elements with fixed height stay fixed when it shrinks
		JPanel hostsPanel = new JPanel(new BorderLayout());
		hostsPanel.setOpaque(false);
		hostsPanel.add(hostsP, BorderLayout.CENTER);
		hostsPanel.setMinimumSize(new Dimension(1, MINIMUM_TABLE_PANEL_HEIGHT));
		
        // tables and ekg are in one expand panel, each two elements 
        // are separated by the same fixed gaps 
        XIVState.setCurrentSystem(new SystemState(new SystemConfiguration()));
    	// Base gap in pixels between the two tables and, adjusted below, around each section.
    	int symetricGap = 9;
    	
    	JPanel tablesPanel = new JPanel();
    	tablesPanel.setOpaque(false);
    	GridLayout gl = new GridLayout(1,2);
    	gl.setHgap(symetricGap);
    	tablesPanel.setLayout(gl);
        tablesPanel.add(volumesPanel);
        tablesPanel.add(hostsPanel);
               
        // gaps are adjusted so that the gaps around the tables panel and the ekg panel look equal
        int leftGap = symetricGap + 4;
        int rightGap = symetricGap + 3;
        int topGap = symetricGap + 2;
        int bottomGap = symetricGap;
               
        JPanel tablesPWithGaps = addGapsToPanel(tablesPanel, leftGap , rightGap, topGap, bottomGap);
        
        // add the same gaps to ekgPanel
        JPanel ekgPWithGaps = addGapsToPanel(ekgP, leftGap, rightGap, topGap, bottomGap);
        
        ArrayList<ExpandPanelsManager.PotentialExpandPanel> xivTopExpandedPanels = new  ArrayList<ExpandPanelsManager.PotentialExpandPanel>();        
        int i = 0;
        // Each section is registered with its title and its padded panel, tables first and chart
        // second.
        xivTopExpandedPanels.add(i++, new ExpandPanelsManager.PotentialExpandPanel("Volumes & Hosts", tablesPWithGaps));
        xivTopExpandedPanels.add(i++, new ExpandPanelsManager.PotentialExpandPanel("Performance Chart", ekgPWithGaps));
        
        epm = new ExpandPanelsManager(xivTopExpandedPanels);
        
		mainP.add(epm.getMainPanel(), BorderLayout.CENTER);
		
		add(mainP, BorderLayout.CENTER);		
	}
	
	/**
	 * Builds the top bar: about button, systems combo, interface combo and refresh spinner on the
	 * left, user name and category on the right.
	 */
	private void initControlPanel() {
		JLabel refreshEveryLbl = new XIVLabel();
		refreshEveryLbl.setText("Refresh every");
		refreshEveryLbl.setFont(XIVImages.topComboBoxFont);

		JLabel secondsLbl = new XIVLabel();
		secondsLbl.setText("seconds");
		secondsLbl.setFont(XIVImages.topComboBoxFont);

		usernameLbl = new XIVLabel();
		underlineUsername(false);
		usernameLbl.setFont(XIVImages.topUserAndCategoryFont);
		usernameLbl.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// update user name - open dialog for login
				if ( XIVTopLogin.getInstance().initAndShowLogin(XIVProperties.getInstance().getProperty("last_user_top"),
						usernameLbl, XIVTop.this) ) {
					// switching user - didn't change system, but do things
					// as if system changed
					switchSystem();
				}
				
				// Checked after the dialog whatever it returned; an unauthorized user is left with
				// empty tables and chart and the timer stopped. The check sends a request to the
				// system on the event thread.
				if (!isUserAuthorizedForSystem()) {
					reset();
					stopTableRefreshThread();
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				underlineUsername(true);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				underlineUsername(false);
			}
		});

		userCategoryLbl = new XIVLabel();
		userCategoryLbl.setFont(XIVImages.topUserAndCategoryFont);

		controlP = new JPanel(new BorderLayout());
		controlP.setOpaque(false);
		XIVLayout.setComponentWidthFitSize(controlP, XIVLayout.headerLHeight);
	
		// Width in pixels of the spacer after the about button and of each separator panel.
		int sideSpace = 40;
		
		FlowLayout flowWest = new FlowLayout();
		FlowLayout flowEast = new FlowLayout();
		
		flowWest.setVgap(0);
		flowEast.setVgap(8);
		
		JPanel westControlP = new JPanel(flowWest); 
		westControlP.setOpaque(false);
		
        // about button - instead of xiv logo
        JButton aboutBtn = createAboutButton();

        westControlP.add(aboutBtn);
		
		JLabel lblSpc1 =  StorageUtil.getLabel("", new Dimension(sideSpace, 20));
		
		westControlP.add(lblSpc1, null);
		// getJComboSystems needs ekgP, which the constructor creates before calling this method.
		westControlP.add(getJComboSystems(), null);
		
		// Draws the bar separator image from the panel's horizontal middle, 3 pixels down; paint
		// is overridden without calling super, so nothing else is painted.
		JPanel seperator1 = new JPanel() {
		    public void paint(Graphics g) {
                g.drawImage(XIVImages.barSeparator, getWidth()/2, 3, this);
		    };
		};
		XIVLayout.setComponentSize(seperator1, new Dimension(sideSpace, XIVLayout.headerLHeight));
		
		westControlP.add(seperator1, null);
		westControlP.add(getJComboInterfaces(), null);
		
		JPanel seperator2 = new JPanel() {
            public void paint(Graphics g) {
                g.drawImage(XIVImages.barSeparator, getWidth()/2, 3, this);
            };
        };
        XIVLayout.setComponentSize(seperator2, new Dimension(sideSpace, XIVLayout.headerLHeight));
        
        westControlP.add(seperator2, null);

		westControlP.add(refreshEveryLbl, null);
		westControlP.add(getJSpinnerPullTime(), null);
		westControlP.add(secondsLbl, null);
		
		JPanel eastControlP = new JPanel(flowEast);
		eastControlP.setOpaque(false);
		eastControlP.add(usernameLbl, null);
		eastControlP.add(userCategoryLbl, null);
	
		controlP.add(westControlP, BorderLayout.WEST);
		controlP.add(eastControlP, BorderLayout.EAST);
		
	}

	/**
	 * Using the same icon for normal, rollover and pressed states with no content fill keeps the
	 * button looking like a plain logo; its size is the image width by the header height.
	 */
	private JButton createAboutButton() {       
	    JButton aboutBtn = new JButton();
        aboutBtn.setOpaque(false);
        aboutBtn.setBorder(null);
        
        ImageIcon icon = XIVImages.logoIcon;
        
        aboutBtn.setIcon(icon);
        Dimension minSize = new Dimension(icon.getImage().getWidth(this), XIVLayout.headerLHeight); 
        
        aboutBtn.setMinimumSize(minSize);
        aboutBtn.setPreferredSize(minSize);
        aboutBtn.setRolloverIcon(icon);
        aboutBtn.setContentAreaFilled(false);
        aboutBtn.setPressedIcon(icon);
        
        aboutBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                launchAboutDialog();
            }
        });       
        
        return aboutBtn;
	}

	/**
	 * Disables the frame while the window is open; the frame is enabled again by this listener
	 * when the window closes, or by the frame's windowDeactivated handler, which also disposes the
	 * window. frame must already exist, so createAndShowGUI has to have run.
	 */
	protected void launchAboutDialog() {
        // show dialog 
        aboutWindow = new AboutWindow("ABOUT_TOP");           
            
        aboutWindow.setLocationRelativeTo(this);
            
        // this will be enabled once the window is closed        
        frame.setEnabled(false);
            
        aboutWindow.setVisible(true);
            
        // add listener to enable back top menu 
        aboutWindow.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                frame.setEnabled(true);
                XIVTop.this.requestFocus();
            }
        });       
	}

	/**
	 * Surrounds panel with empty transparent strips in a BorderLayout: the left and right strips
	 * set the horizontal gaps through preferred width, the top and bottom ones the vertical gaps
	 * through preferred height.
	 */
	private JPanel addGapsToPanel(JPanel panel, int leftGap, int rightGap, int topGap, int bottomGap) {		    	
    	JPanel panelWithGaps = new JPanel(new BorderLayout());
    	panelWithGaps.setOpaque(false);
    	
        JPanel eastP = new JPanel();
        eastP.setOpaque(false);
        eastP.setPreferredSize(new Dimension(rightGap, 1));
        panelWithGaps.add(eastP, BorderLayout.EAST);
        
        JPanel westP = new JPanel();
        westP.setOpaque(false);
        westP.setPreferredSize(new Dimension(leftGap, 1));
        panelWithGaps.add(westP, BorderLayout.WEST);
        
        JPanel southP = new JPanel();
        southP.setOpaque(false);
        southP.setPreferredSize(new Dimension(1, bottomGap));
        panelWithGaps.add(southP, BorderLayout.SOUTH);
        
        JPanel northP = new JPanel();
        northP.setOpaque(false);
        northP.setPreferredSize(new Dimension(1, topGap));
        panelWithGaps.add(northP, BorderLayout.NORTH);
        
        panelWithGaps.add(panel, BorderLayout.CENTER);
        
        return panelWithGaps;
	}
	
	/**
	 * Shows the readable category name that UserCategories maps from the raw category code, in
	 * parentheses.
	 */
	private void updateUserCategory(String cat) {
		userCategoryLbl.setText("("
				+ UserCategories.getUserCategory(cat) + ")");
	}

	/**
	 * Hover feedback for the clickable user name: an HTML underline while the mouse is over it,
	 * the plain stored name otherwise.
	 */
	private void underlineUsername(boolean underline) {
		String username = XIVProperties.getInstance().getProperty(
				"last_user_top");

		if (underline) {
			usernameLbl.setText("<html><u>" + username + "</u>");
		} else {
			usernameLbl.setText(username);
		}

	}

	/**
	 * Fillers under each table, sized by tablesResized.
	 */
	private JLabel lblVolumesRowComplemental, lblHostsRowComplemental;
	
	/**
	 * Builds one table and its scroll pane for the given kind; the sorter, widths and renderers
	 * are attached after the model's columns exist, in this order.
	 */
	private void initTable(int objectIndex) {
		// Inserted at objectIndex, so volumes must be set up before hosts.
		dataVector.add(objectIndex, new Vector<Vector<Object>>());
		table[objectIndex] = new JTable(tableModel[objectIndex]) {
			protected JTableHeader createDefaultTableHeader() {
				return new XIVTopTableHeader(columnModel);
		}	
		};
		// Replaces the default UI so row presses update the chart before the row is selected.
		table[objectIndex].setUI(new DragDropRowTableUI());		
		
		// ctrl and command pressed allows multiple choices of objects for viewing in chart  
        table[objectIndex].addKeyListener(new KeyAdapter() {                    
            // Both press and release store the modifier state, so isCtrlPressed follows Ctrl or
            // Meta while the table has focus.
            public void keyPressed(KeyEvent e) {
                isCtrlPressed = ViewUtils.isCtrlOrMetaDown(e); 
                super.keyPressed(e);
            }
            
            public void keyReleased(KeyEvent e) {
                isCtrlPressed = ViewUtils.isCtrlOrMetaDown(e);
                super.keyReleased(e);
            }
        });		
		
		initTableHeader(objectIndex);
		customizeTable(objectIndex);
		
		initTableSorter(objectIndex);
		
		customizeColumns(objectIndex);

		customizeTableCells(objectIndex);

		scrollPane[objectIndex] = new JScrollPane();
		scrollPane[objectIndex].setOpaque(false);
		
		// set scroll bar theme and border 	
		XIVScrollBarUI searchUI = new XIVScrollBarUI(XIVScrollBarUIImages.ScrollBarTheme.Search, false);
		scrollPane[objectIndex].getVerticalScrollBar().setUI(searchUI);
		
		XIVViewport vp = new XIVViewport();
		vp.setOpaque(false);
		vp.setView(table[objectIndex]);
		scrollPane[objectIndex].setViewport(vp);
		scrollPane[objectIndex].getViewport().setOpaque(false);
		// curving part for scrollBar that does not belong to scrollable panel
		scrollPane[objectIndex].setCorner(JScrollPane.UPPER_RIGHT_CORNER, new XIVTableCorner());
		
        // row moves(for default it's the most top row) to fit exactly at the table top
        scrollPane[objectIndex].getVerticalScrollBar().setUnitIncrement(21);
        // One unit is one 21-pixel row and one block is 11 rows, 231 pixels.
        scrollPane[objectIndex].getVerticalScrollBar().setBlockIncrement(21 * 11); 
        // Snaps every scroll value down to a multiple of the row height, so a value of 50 becomes
        // 42, two whole rows, and a row always starts at the top edge.
        scrollPane[objectIndex].getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {            
            public void adjustmentValueChanged(AdjustmentEvent e) {
                ((JScrollBar)e.getAdjustable()).setValue(21 * (int)(Math.floor(e.getValue() / 21)));
            }
        });		
	}
	
    /**
     * Header height is fixed at 21, the same as a row, which tablesResized assumes when it
     * subtracts the header.
     */
    private void initTableHeader(int objectIndex) {
        
        table[objectIndex].getTableHeader().setForeground(XIVImages.tableHeaderFG);
        table[objectIndex].getTableHeader().setBackground(XIVImages.tableHeaderBG);
        table[objectIndex].getTableHeader().setFont(XIVImages.topTableHeaderFont);
        table[objectIndex].getTableHeader().setMinimumSize(new Dimension(1, 21));
        table[objectIndex].getTableHeader().setMaximumSize(new Dimension(1, 21));
        table[objectIndex].getTableHeader().setPreferredSize(new Dimension(1, 21));
        // Press and release set the static mousePressed flag that doRefresh reads to hold off
        // fetching while a header is held.
        table[objectIndex].getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                mousePressed = false;
             }

            public void mousePressed(MouseEvent e) {
                mousePressed = true;
                super.mousePressed(e);
             }
         });
    }	
	
	private void customizeTable(int objectIndex) {
		// The name is what the row mouse handler and refreshTable use to tell volumes from hosts.
		table[objectIndex].setName(objectIndex == VOLUMES_INDEX ? VOLUMES_TABLE_ID : HOSTS_TABLE_ID);
        // Multiple intervals let refreshTable reselect every charted name with
        // addRowSelectionInterval.
        table[objectIndex].setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);  
        table[objectIndex].setDragEnabled(true);
		table[objectIndex].setOpaque(false);
		table[objectIndex].setBackground(XIVImages.tableBGColor);		
		table[objectIndex].setFont(XIVImages.tableRowFont);
		table[objectIndex].setShowHorizontalLines(false);
		table[objectIndex].setShowVerticalLines(false);
		table[objectIndex].setPreferredScrollableViewportSize(new Dimension(topW, topH));
		// Fills the viewport so the table background, not the scroll pane's, shows below the last
		// row.
		table[objectIndex].setFillsViewportHeight(true);
        table[objectIndex].setRowHeight(21);
        table[objectIndex].setIntercellSpacing(XIVLayout.emptyDimension);       
	}
	
	/**
	 * The toggle puts the clicked column first as primary key: a new column starts descending,
	 * clicking the primary key flips it, and a secondary key moves to the front as descending.
	 * Example: from [IOPS desc], clicking latency gives [latency desc, IOPS desc], clicking it
	 * again gives [latency asc, IOPS desc], and clicking IOPS gives [IOPS desc, latency asc].
	 */
	private void initTableSorter(int objectIndex) {
			table[objectIndex].setRowSorter(new TableRowSorter<DefaultTableModel>(tableModel[objectIndex]) {
			
			// new sort keys start descending
			public void toggleSortOrder(int column) {
				log.debug("Column " + column + " was clicked for sorting");
				checkColumn(column);
				if (isSortable(column)) {
					List<RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>(getSortKeys());
					int sortIndex;
					for (sortIndex = keys.size() - 1; sortIndex >= 0; sortIndex--) {
						if (keys.get(sortIndex).getColumn() == column) {
							break;
						}
					}
					if (sortIndex == -1) {
						// Key doesn't exist
						RowSorter.SortKey sortKey = new RowSorter.SortKey(column, SortOrder.DESCENDING);
						keys.add(0, sortKey);
					}
					else {
						// add new sort key to the beginning
						if (sortIndex == 0) {
							keys.set(0, toggle(keys.get(0)));
						}
						else {
							keys.remove(sortIndex);
							keys.add(0, new RowSorter.SortKey(column, SortOrder.DESCENDING));
						}
					}
					// Trims to getMaxSortKeys by dropping the oldest secondary keys at the end.
					if (keys.size() > getMaxSortKeys()) {
						keys = keys.subList(0, getMaxSortKeys());
					}
					setSortKeys(keys);
				}
			}

			private void checkColumn(int column) {
				// Rejects a column outside the model before any key is built.
				if (column < 0 || column >= getModelWrapper().getColumnCount()) {
					throw new IndexOutOfBoundsException("column beyond range of TableModel");
				}
			}

			private RowSorter.SortKey toggle(RowSorter.SortKey key) {
				if (key.getSortOrder() == SortOrder.ASCENDING) {
					return new RowSorter.SortKey(key.getColumn(), SortOrder.DESCENDING);
				}
				return new RowSorter.SortKey(key.getColumn(), SortOrder.ASCENDING);
			}
		});		
	}
	
	/**
	 * Gives each column its own renderer instance, left-aligned for the name column and
	 * right-aligned for the others, plus a header renderer; it runs after customizeColumns, so the
	 * 180-pixel width set here is what columns 2 to 4 end with.
	 */
	private void customizeTableCells(int objectIndex) {
		// change row renderer and table header
		DefaultTableCellRenderer[] columnRenderer = new DefaultTableCellRenderer[columnNames[objectIndex].length];

		for (int i = 0; i < columnNames[objectIndex].length; i++) {
			columnRenderer[i] = new XIVTopTableCellRenderer();
			columnRenderer[i].setHorizontalAlignment(i == 1 ? SwingConstants.LEFT : SwingConstants.RIGHT);
			columnRenderer[i].setOpaque(false);
			table[objectIndex].getColumnModel().getColumn(i).setCellRenderer(columnRenderer[i]);
			table[objectIndex].getColumnModel().getColumn(i).setHeaderRenderer(new TableHeaderRenderer());
			if (i > 1) {
				table[objectIndex].getColumnModel().getColumn(i).setPreferredWidth(DEFAULT_COLUMN_WIDTH);
			}
		}
	}

	/**
	 * 
	 * @return index to the last visible column
	 */
	private int getLastVisibleColumnIndex(JTable table) {
		// Returns the highest column index with width above zero, or 0 when no column has width;
		// the collapsed uid column 0 never counts.
		int index = 0;
		for (int i = 0; i < table.getModel().getColumnCount(); ++i) {
			if (table.getColumnModel().getColumn(i).getWidth() > 0) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Header renderer that draws image-based backgrounds, shows a tooltip only for text that
	 * doesn't fit, and puts a sort arrow on the primary sort column.
	 */
	private final class TableHeaderRenderer extends DefaultTableCellRenderer implements XIVTooltipable {
		private static final long serialVersionUID = 11L;

		private boolean shouldDrawRightBorderLine = true;
		
		public TableHeaderRenderer() {
			// DefaultTableCellRenderer extends JLabel, so this branch runs for every instance.
			if (this instanceof JLabel)	{
				JLabel l = this;
				l.setUI(new XIVTableHeaderUI());
			}
		}

		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {			
			
			// The last-column test uses the view index before conversion; the sort key check below
			// needs the model index, since sort keys hold model columns.
			boolean isLastColumn = column == getLastVisibleColumnIndex(table);
			
			column = table.convertColumnIndexToModel(column);
			shouldDrawRightBorderLine = !isLastColumn;
			
			setForeground(table.getTableHeader().getForeground());
			setBackground(table.getTableHeader().getBackground());
			setFont(table.getTableHeader().getFont());
			setValue(value);

			// A tooltip is set only when the header text is non-blank and too long for its column,
			// with the sort icon's width counted.
			if (value == null || value.toString().trim().isEmpty() || !isTooLong(value.toString(), column, getIcon(), table) ) {
				setToolTipText(null);
			} else {
				setToolTipText(value.toString());
			}

			setHorizontalAlignment(SwingConstants.CENTER);
			setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));

			// set sort icon
			if (this instanceof JLabel)	{
				JLabel l = this;
				l.setHorizontalTextPosition(SwingConstants.LEFT);
				List<? extends RowSorter.SortKey> sortKeys = table.getRowSorter().getSortKeys();
				boolean isColumnSorted = false;
				if (!sortKeys.isEmpty()) {
					RowSorter.SortKey sortKey = sortKeys.get(0);
					if (sortKey.getColumn() == column) {
						SortOrder sortOrder = sortKey.getSortOrder();
						// Row 0 of sortIcons is used for descending and row 1 for ascending.
						l.setIcon(XIVImages.sortIcons[sortOrder == SortOrder.DESCENDING ? 0 : 1][0]); // always selected
						isColumnSorted = true;
					}
				}
				if (!isColumnSorted) {
					l.setIcon(null);
				}
			}
			return this;
		}

		/**
		 * Draws the left cap, a stretched middle and the right cap; for the last column the middle
		 * grows and the right cap moves by one pixel and no right border line is drawn. Example:
		 * width 100 with 5-pixel caps puts the middle at 5 spanning 89 pixels and the right cap at
		 * 94, or 90 and 95 for the last column.
		 */
		protected void paintComponent(Graphics g) {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHints(XIVImages.aAliasT);
			
			int leftWidth = XIVImages.tableHeaderL.getWidth(null);
			int rightWidth = XIVImages.tableHeaderR.getWidth(null);
			
			g.drawImage(XIVImages.tableHeaderL, 0, 0, this);
			g.drawImage(XIVImages.tableHeaderM, leftWidth, 0, getWidth() - 1 - leftWidth - rightWidth + (shouldDrawRightBorderLine ? 0 : 1), XIVImages.tableHeaderM.getHeight(null), this);
			g.drawImage(XIVImages.tableHeaderR, getWidth() - 1 - rightWidth + (shouldDrawRightBorderLine ? 0 : 1), 0, this);

			g.setColor(XIVImages.tableHeaderBB);
			g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);

			if (shouldDrawRightBorderLine) {
				g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1);
			}

			// Text and icon are painted last, over the background images.
			super.paintComponent(g2d);
		}

		public JToolTip createToolTip() {
			return XIVToolTip.createToolTip(this);
		}

		public Point getToolTipLocation(MouseEvent event) {
			return XIVToolTip.getTooltipLocation(event, this);
		}

	}

	/**
	 * @param string
	 *            cannot be null
	 * @param column
	 *            model column
	 * @param icon
	 *            currently displayed icon
	 * @return if the string with current settings (i.e. column width, whether
	 *         icon is displayed and its width) does not fit into the column.
	 */
	public boolean isTooLong(String string, int column, Icon icon, JTable table) {
		// Room for the text is the column width minus the icon width plus a 4-pixel gap and 12
		// pixels of padding, measured with this panel's font: a 90-pixel column with a 10-pixel
		// icon leaves 90 - 14 - 12 = 64, so a 70-pixel string counts as too long.
		int iconWidth = icon == null ? 0 : icon.getIconWidth() + 4; // 4 - gap
		TableColumn col = table.getColumnModel().getColumn(column);
		if (col.getWidth() - iconWidth - 12 < getFontMetrics(getFont()).stringWidth(string) ) {
			return true;
		}
		return false;
	}

	/**
	 * Selects the systems file, loads images before any component uses them, and watches the
	 * systems file so SystemsFileChangeListener refills the combo when it changes.
	 */
	private void initialize() {
		// set the right file
		SystemsManager.getInstance().setSystemFile("xiv-systems");
		XIVImages.getInstance().load();		
		
		FileDataChangeNotifier wd = new FileDataChangeNotifier(XIVProperties.getInstance().getSystemsPath() 
				+ XIVSystems.getInstance().getFileName("xiv-systems"));
		wd.addObserver(new SystemsFileChangeListener());
	}

	/**
	 * Setting the identifiers makes the table rebuild its columns, so it comes before the width
	 * changes; column 0 gets minimum, maximum and preferred width of zero so the uid stays in the
	 * model but not on screen.
	 */
	private void customizeColumns(int objectIndex) {
		tableModel[objectIndex].setColumnIdentifiers(columnNames[objectIndex]);
		table[objectIndex].getColumnModel().getColumn(0).setPreferredWidth(0);
		table[objectIndex].getColumnModel().getColumn(0).setMinWidth(0);
		table[objectIndex].getColumnModel().getColumn(0).setMaxWidth(0);

		table[objectIndex].getColumnModel().getColumn(1).setPreferredWidth(360);

		table[objectIndex].getColumnModel().getColumn(2).setPreferredWidth(90);

		table[objectIndex].getColumnModel().getColumn(3).setPreferredWidth(90);

		table[objectIndex].getColumnModel().getColumn(4).setPreferredWidth(120);
	}

	/**
	 * Clears rows, current samples and timestamps and empties the chart; previous samples stay,
	 * but a zero previousTime makes refreshTable skip each interface until refreshUI copies a new
	 * timestamp, so rows return only from the second fetch after a reset.
	 */
	private void reset() {
		// Records whether a worker is running, so its done() resets again instead of showing what
		// it fetched; done() clears refreshWorker before that reset, so the second call sets this
		// back to false.
		resetDuringRefresh = (refreshWorker != null);
		tableModel[VOLUMES_INDEX].setRowCount(0);
		tableModel[HOSTS_INDEX].setRowCount(0);
		
		// The row Vectors are inserted at each kind's index; refreshUI later replaces dataVector
		// as a whole.
		dataVector.add(VOLUMES_INDEX, new Vector<Vector<Object>>());
		dataVector.add(HOSTS_INDEX, new Vector<Vector<Object>>());

		for (int i = 0; i < MAX_INODES; i++) {
			currentVolumesData.get(i).clear();
			currentHostsData.get(i).clear();

			currentTime[i] = previousTime[i] = 0;
		}
		ekgP.resetChart();
	}

	/**
	 * Creates MAX_INODES empty maps in each of the four Vectors; reset and copyCurrentToPrevious
	 * call get(i) on every slot, so this must run before either.
	 */
	private void initTableDataObject() {
		for (int i = 0; i < MAX_INODES; i++) {

			HashMap<String, ObjectData> volsInterfaceData = new HashMap<String, ObjectData>();			
			currentVolumesData.add(i, volsInterfaceData);
			HashMap<String, ObjectData> volsPrevInterfaceData = new HashMap<String, ObjectData>();
			previousVolumesData.add(i, volsPrevInterfaceData);

			HashMap<String, ObjectData> hostsInterfaceData = new HashMap<String, ObjectData>();
			currentHostsData.add(i, hostsInterfaceData);
			HashMap<String, ObjectData> hostsPrevInterfaceData = new HashMap<String, ObjectData>();
			previousHostsData.add(i, hostsPrevInterfaceData);
		}
	}
	
    /**
     * Runs on each systems combo action, after a login from the user label and from
     * getJComboSystems' posted call: it resets, connects, checks authorization, refills the
     * interface filter and starts a fetch. An unauthorized user gets the login dialog, and a
     * successful login reruns this method.
     */
    private void switchSystem() {
		reset();

		boolean noSelectedSystem = getJComboSystems().getSelectedItem().equals(SELECT_A_SYSTEM);
		ekgP.setFilterEnableState(!noSelectedSystem);
	
		// With the placeholder selected the interface combo shrinks to its single all entry and
		// ignoreOwnRaisedEvents stays set, so the interface listener ignores selections until
		// updateActiveInterfacesForSystem clears it.
		if (noSelectedSystem) {
		    ignoreOwnRaisedEvents = true;		    
            jComboInterfaces.removeAllItems();
            jComboInterfaces.addItem(Constants.ST_ALL[0]);
            return;
		}

		systemName = getJComboSystems().getSelectedItem().toString();	
    	
		// Dropping the connection makes getSystemConnection build a new one for the addresses of
		// the newly chosen system.
		systemConnection = null;
		
		boolean isDemoModeUser = XIVProperties.getInstance().getProperty("last_user_top").trim().equalsIgnoreCase(Constants.MODES[2]);
		
		// A demo-mode user short-circuits the test, so initConnection is not called for it.
		if ( isDemoModeUser || !initConnection() ) {
			log.warn("Couldn't connect to " + systemName);
		}

		if (isDemoModeUser) {
		    // add unauthorized reason msg so we'll know what has happened
		    unauthorizedReason = "Demo mode is not supported in XIVTop";  
		}

		// While XIVTopLogin.isDuringLogin() is true, a failed authorization alone does not open
		// the login dialog here.
		if (isDemoModeUser || (!isUserAuthorizedForSystem() && !XIVTopLogin.isDuringLogin())) {
			reset();
			// stop current thread
			stopTableRefreshThread();

			if (XIVTopLogin.getInstance().initAndShowLogin(
					XIVProperties.getInstance().getProperty("last_user_top"), 
					(unauthorizedReason != null ? unauthorizedReason : ""),
					usernameLbl, this)) {
				switchSystem();
			}
			return;
		}

		updateActiveInterfacesForSystem();

		// The first fetch waits one second instead of pullTime and shows the wait cursor;
		// callBackAfterTimeout with -1 starts it at once.
		isFirstFetch = true;
		callBackAfterTimeout(-1);
	}

	/**
	 * Creates the systems combo once. A machine named beforehand in
	 * XIVState.s_preSelectedMachineName is selected on the model before the action listener is
	 * added, and switchSystem is posted with invokeLater so it runs after the constructor has
	 * built the interface combo and the data maps.
	 */
	private JComboBox getJComboSystems() {
		if (jComboSystems == null) {
		
		    Vector<String> systemList = getSystemsList();
		    
	        String machineAsArgument = XIVState.s_preSelectedMachineName; 

		    boolean machineAlreadySelected = (machineAsArgument != null && systemList.contains(machineAsArgument));
		    ekgP.setFilterEnableState(machineAlreadySelected);

		    jComboSystems = new XIVComboBox(systemList); 
		    
	        if (machineAlreadySelected) {
	            jComboSystems.getModel().setSelectedItem(machineAsArgument); 
	            
	            SwingUtilities.invokeLater(new Runnable() {
	                public void run() {
	                    switchSystem();
	                }
	            });
	        }

	        jComboSystems.setPreferredSize(new Dimension(200, 17));
			jComboSystems.setFont(XIVImages.topComboBoxFont);
			jComboSystems.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (!ignoreSystemChangedEvent) {
						switchSystem();
					}
				}
			});
		}
		return jComboSystems;
	}

	/**
	 * Entry 0 is the all-interfaces entry that updateData and refreshTable treat as no filter;
	 * choosing an entry resets the data and starts a first fetch.
	 */
	private JComboBox getJComboInterfaces() {
		if (jComboInterfaces == null) {
			jComboInterfaces = new XIVComboBox();
			jComboInterfaces.addItem(Constants.ST_ALL[0]);
			jComboInterfaces.setPreferredSize(new Dimension(
					Constants.isWindowsOS ? 100 : 100, 17));
			jComboInterfaces.setFont(XIVImages.topComboBoxFont);
			jComboInterfaces.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (ignoreOwnRaisedEvents) {
						return;
					}
					reset();
					isFirstFetch = true;
					callBackAfterTimeout(-1);
				}
			});
		}
		return jComboInterfaces;
	}

	/**
	 * Refills the interface combo from the system's service list, keeping only services whose
	 * component id contains Constants.MODULE_CO_SERVICE[1] and whose status is OK.
	 */
	private void updateActiveInterfacesForSystem() {
		if (jComboInterfaces == null) {
			return;
		}

		// ignore the events raised while refilling the combo
		ignoreOwnRaisedEvents = true;
		
		jComboInterfaces.removeAllItems();
		jComboInterfaces.addItem(Constants.ST_ALL[0]);

		ignoreOwnRaisedEvents = false;
		
		Object myDoc = null;
		
		try {
			// connection is initiated in meta data update
			myDoc = getSystemConnection(machineIP, machineProxy, machineProxyPort).runAdminCommandForTop("service_list ");
		} catch (Exception e) {
			log.error("Couldn't get service list.");
		}

		if (myDoc != null) {
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			int rc = XMLMachine.getXMLrc(commandElement);

			if (rc != 0) {
				log.error("Bad RC from system. Msg: "
						+ XMLMachine.getXMLmsg(commandElement));

				return;
			}

			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(
					commandElement, "return");

			if (returnElement != null) {
				List services = XMLMachine.xmlParser.getAllSonElements(returnElement,
						"service");
				for (Object service : services) {
					String componentId = XMLMachine.xmlParser.getElementSonValueAtt(
							service, "component_id");

					if (componentId.indexOf(Constants.MODULE_CO_SERVICE[1]) < 0) {
						continue;
					}

					String serviceStatus = XMLMachine.xmlParser.getElementSonValueAtt(
							service, "status");

					if (!serviceStatus.equals("OK")) {
						continue;
					}

					// Splits component_id on colons, drops the first part and joins the next two
					// with a space, so an id of the form a:b:c becomes the entry b c.
					StringTokenizer compIdTokenizer = new StringTokenizer(
							componentId, ":");
					compIdTokenizer.nextToken();
					String ifcString = compIdTokenizer.nextToken();
					String ifcNumber = compIdTokenizer.nextToken();
					jComboInterfaces.addItem(ifcString + " " + ifcNumber);
				}
			}
		}
	}

	/**
	 * Spinner from 1 to 45 seconds starting at 4; each value change sets pullTime in milliseconds,
	 * so 10 becomes 10000, which restartTimer uses from the next wait on.
	 */
	private JPanel getJSpinnerPullTime() {
		if (jSpinnerPullTime == null) {
			jSpinnerPullTime = new XIVSpinObject(1, 45);
			XIVLayout.setComponentSize(jSpinnerPullTime, new Dimension(40, 17));
			jSpinnerPullTime.setFieldFont(XIVImages.topComboBoxFont);
			jSpinnerPullTime.setValue(4);
			jSpinnerPullTime.addPropertyChangeListener("value", new PropertyChangeListener() {
						@Override
						public void propertyChange(PropertyChangeEvent e) {
							pullTime = 1000 * Integer.valueOf(jSpinnerPullTime.getValue());
						}
					});
		}
		return jSpinnerPullTime;
	}

	/**
	 * Returns the shared connection, creating it from the given addresses only when none exists;
	 * while one exists the arguments are ignored, so callers null systemConnection first to reach
	 * another address.
	 */
	private static SocketSessionCmds getSystemConnection(String address, String proxy, int proxyPort) {
		if (systemConnection == null) {
			systemConnection = new SocketSessionCmds(address, Constants.REMOTE_SOCKET_PORT[1], proxy, proxyPort, false, "XIVTop");
		}
		return systemConnection;
	}

	/**
	 * @param machineIP
	 * @param machineProxy
	 * @param machineProxyPort
	 * @return false if the version command failed
	 */
	private static boolean getMachineVersionSucceeded(String machineIP,
			String machineProxy, int machineProxyPort) throws Exception {
		// Sends version_get and stores the parsed version on the connection, where updateData
		// reads it to choose the statistics path. A null reply or non-zero rc returns false; a
		// version that fails to parse is only logged and still counts as success.
		SocketSessionCmds sysConn = getSystemConnection(machineIP, machineProxy, machineProxyPort);

		Object myDoc = null;

		if ((myDoc = sysConn.runAdminCommandForTop("version_get")) == null) {
			return false;
		}

		Object commandElement = XMLMachine.getCommandElement(myDoc);
		int rc = XMLMachine.getXMLrc(commandElement);
		if (rc != 0) {
			return false;
		}

		if (myDoc != null) {
			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");

			if (returnElement != null) {
				Object versionElement = AdministratorCmd.getVersionElementFromReturnElement(returnElement);

				try {
					String fullSystemVersion = AdministratorCmd.getVersionFromVersionElement(versionElement);

					// get only NN.RR by string
					String version = SystemState.getVersionFromFullVersion(fullSystemVersion);
					sysConn.setSystemVersion(SystemState.getVersionByString(version));
				} catch (Exception e) {
					log.debug("Error parsing version number: " + e.getMessage());
				}
			}
			log.debug("After loading system version");
		}

		return true;
	}

	private boolean initConnection() {
		SystemConfiguration system = XIVSystems.getInstance().getSystem(null,
				systemName);

		activeManager = system.getActiveManager();
		managementNo = system.getMachineIPsCount();
		// The configured active manager is 1-based; decrementing turns it into the 0-based index
		// getMachineIP takes.
		machineIP = system.getMachineIP(--activeManager);
		machineProxy = system.getProxyIP();
		machineProxyPort = system.getProxyPort();

		try {
			// Tries each management address once, starting from the active one: with three
			// addresses and active manager 2 the indexes are 1, then 2, then 3 wraps to 0.
			for (int i = 0; i < managementNo; i++) {
				try {
					boolean rc = false;

					try {
						rc = getMachineVersionSucceeded(machineIP, machineProxy, machineProxyPort);
					} catch (Exception e) {
						log.warn("Couldn't get version from system " + systemName + ". Error: " + e.getMessage());
						e.printStackTrace();
					}

					if (rc) {
						return true;
					}

					if (++activeManager >= managementNo) {
						activeManager -= managementNo;
					}

					// The next address is stored as active, back in 1-based form, before it is
					// tried, so the configuration follows the rotation.
					machineIP = system.getMachineIP(activeManager);
					// update the ip anyway.. connection is only created when
					// needed
					XIVSystems.getInstance().updateSystemActiveManager(
							systemName, activeManager + 1);

					// Nulled so the next getMachineVersionSucceeded builds a connection to the new
					// machineIP.
					systemConnection = null;
				} catch (Exception e) {
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Entry point for the timer thread and for immediate fetches; doRefresh touches Swing
	 * components and the worker fields, so it runs on the event thread, directly when already
	 * there or posted otherwise.
	 */
	@Override
	public void callBackAfterTimeout(int timePassed) {
	    if (SwingUtilities.isEventDispatchThread()) {
	        doRefresh();
	        
	    } else {
    		SwingUtilities.invokeLater(new Runnable() {
    			public void run() {
    				doRefresh();
    			}
    		});
	    }
	}

	/**
	 * Drops the pending timer, then starts one background fetch or, while a header is pressed,
	 * just reschedules. A started worker calls restartTimer from done(), which keeps the cycle
	 * going.
	 */
	private void doRefresh() {
		if (autoRefreshThread != null) {
			autoRefreshThread.interrupt();
			autoRefreshThread = null;
		}

		// show the wait cursor only for the first fetch
		if (!isFirstFetch) {
			// getInstance is this panel; the wait cursor stays for the whole first fetch because
			// the next doRefresh, which sets the default cursor, comes only after restartTimer has
			// cleared isFirstFetch.
			getInstance().setCursor(XIVImages.DefaultCursor);
		} else {
			getInstance().setCursor(XIVImages.WaitCursor);
		}

		// With no system chosen the method returns after dropping the timer, so polling stops
		// until a system is chosen.
		if ( getJComboSystems().getSelectedItem().equals(SELECT_A_SYSTEM) ) {
			return;
		}

		// A worker still running restarts the timer when it is done, and the fetch follows then.
		if (refreshWorker != null) {
			return;
		}

		SwingWorker<Void, Void> sw = new SwingWorker<Void, Void>() {
			// Runs off the event thread and only fills the static sample maps; table and chart
			// changes wait for done().
			protected Void doInBackground() throws Exception {
				try {
					updateData();
				} catch (Exception e) {
					log.warn("exception while trying to parse response and update tables", e);
				}

				return null;
			}

			// SwingWorker runs done() on the event thread after doInBackground, so refreshUI and
			// reset touch Swing there.
			protected void done() {
				refreshWorker = null;
				// What a worker fetched across a reset belongs to the view before it.
				if (resetDuringRefresh) {
					reset();
				} else {
					refreshUI();
				}
				restartTimer();
			}
		};

		// While a header is pressed no worker starts; only the timer is restarted, so the fetch is
		// tried again after the next wait.
		if (!mousePressed) {
			refreshWorker = sw;
			sw.execute();

		} else {
			restartTimer();
		}
	}
	
	/**
	 * Schedules the next callback one second out for the first fetch after a change and pullTime
	 * otherwise; clearing isFirstFetch here makes the next doRefresh show the default cursor.
	 */
	private void restartTimer() {
		autoRefreshThread = new TimeThread(isFirstFetch ? 1000 : pullTime, -1, this);
		isFirstFetch = false;

		autoRefreshThread.start();
	}
	
	/**
	 * Turns the newest samples into table rows and chart points, then makes them the previous
	 * samples. dataVector is replaced first, and refreshTable must run for volumes before hosts
	 * because each inserts at its own index.
	 */
	private void refreshUI() {
		ekgP.updateHosts(currentHostsData);
		ekgP.updateVolumes(currentVolumesData);

		dataVector = new Vector<Vector<Vector<Object>>>();

		// Read before any point is added in this refresh; refreshTable uses it to decide whether
		// to widen the chart ranges.
		isFreshChart = ekgP.testAndSetIsChartEmpty();

		try {
			long currentTimeMillis = System.currentTimeMillis();
			Second second = new Second(new Date(currentTimeMillis));

			ekgP.updateTimeRange(currentTimeMillis);
			
									
			// update the table model
			refreshTable(VOLUMES_INDEX, second);
			refreshTable(HOSTS_INDEX, second);
			
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}

		// Each call copies every slot's maps and then the timestamp of slot i, so after the loop
		// each slot below noInterfaces carries its current time as previous.
		for (int i = 0; i < noInterfaces; i++) {
			copyCurrentToPrevious(i);
		}
	}

	/**
	 * Stops the polling cycle by interrupting and dropping the timer thread; a worker already
	 * running still reaches restartTimer in its done().
	 */
	private void stopTableRefreshThread() {
		if (autoRefreshThread != null) {
			autoRefreshThread.interrupt();
		}
		autoRefreshThread = null;
	}
	
	/**
	 * Runs on the worker thread: fetches one statistics document and adds every volume and host
	 * entry of each wanted interface to the current maps. Failures post their UI reactions to the
	 * event thread instead of touching components here.
	 */
	private void updateData() {
		iterationPassedFlag = !iterationPassedFlag;

		log.debug("Going to refresh the volumes table and the hosts table data at " + System.currentTimeMillis());

		// Kept when the connection can't be reached, which selects the shorter statistics path.
		SystemState.Version systemVersion = SystemState.Version.Version_10_0;

		Object myDoc = null;
		
		String command = null;

		try {
			SocketSessionCmds systemConn = getSystemConnection(machineIP, machineProxy, machineProxyPort);
			systemVersion = systemConn.getSystemVersion();
			// Version 11.0 and later use the longer configuration path.
			command = (isGen3(systemVersion) ?  "conf_get path=misc.remote_status.inode.simple_stats " : "conf_get path=status.inode_simple_stats ");

			// connection is initiated in meta data update
			myDoc = systemConn.runAdminCommandForTop(command);

		} catch (Exception e) {
			log.error("Couldn't refresh table data.");
		}

		// No reply posts a communication-loss message and selects the placeholder, whose combo
		// event runs switchSystem and with it the reset.
		if (myDoc == null) {
			final String systemName = (String) getJComboSystems().getSelectedItem();

			// message that we lost connection
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("XIVTOP_SYSTEM_COMM_LOSS", systemName), "XIV Top");
				}
			});

			// This runs on the SwingWorker background thread, so the selection is posted to the
			// event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					getJComboSystems().setSelectedIndex(0);
				}
			});
			return;
		}

		Object commandElement = XMLMachine.getCommandElement(myDoc);
		int rc = XMLMachine.getXMLrc(commandElement);

		if (rc != 0) {
			log.error("Bad RC from system. Msg: " + XMLMachine.getXMLmsg(commandElement));

			// A bad return code clears the tables on the event thread; if that runs before done(),
			// refreshWorker is still set, so done() resets once more instead of refreshing.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					reset();
				}
			});

			return;
		}

		Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");

		if (returnElement == null) {
			return;
		}

		// Splits the path after path= into element names and walks them. For the longer path the
		// parts are misc, remote_status, inode and simple_stats with a trailing space that trim
		// removes: misc is taken under the return element, the loop walks remote_status and inode,
		// and the last name selects the per-interface elements. The shorter path yields status and
		// inode_simple_stats, so the loop does nothing.
		String[] pathElems = command.split("path=")[1].split("\\.");
		String lastElem = pathElems[pathElems.length - 1].trim();
		Object currentElem = XMLMachine.xmlParser.getFirstChildElement(returnElement, pathElems[0]);

		// A missing first path element leaves the current maps as they were for this pass.
		if (currentElem == null) {
			return;
		}

		for (int i = 1; i < pathElems.length - 1; i++) {
			if (currentElem != null) {
				currentElem = XMLMachine.xmlParser.getFirstChildElement(currentElem, pathElems[i]);
			}
		}

		List interfaces = XMLMachine.xmlParser.getAllSonElements(currentElem, lastElem);

		// Entry 0 of the interface combo means all interfaces.
		boolean allInterfaces = (getJComboInterfaces().getSelectedIndex() == 0);
		
		noInterfaces = interfaces.size();

		for (int j = 0; j < noInterfaces; j++) {
			// With a filter, an interface element matches when its id attribute equals 100
			// followed by the selected entry's text from character 10 on.
			if (allInterfaces
					|| XMLMachine.xmlParser
							.getElementAttributeValue(interfaces.get(j), "id")
							.toString()
							.equals("100"
									+ getJComboInterfaces().getSelectedItem()
											.toString().substring(10))) {
				Object statElement = XMLMachine.xmlParser.getFirstChildElement(
						interfaces.get(j), "simple_stats");

				if (statElement != null) {
					// get the time stamp of the statistics
	                try {
	                    // The reported time is divided by 1e6 to give seconds, the same unit as
	                    // the local-time fallback below, so 5000000 becomes 5.0.
	                    currentTime[j] = Long.parseLong(XMLMachine.xmlParser.getElementSonValueAtt(statElement, "time"))/1e6;
	                } catch (Exception e) {
	                    // in case not valid time= data - use the local time
	                    currentTime[j] = System.currentTimeMillis() / 1000.0;
	                }
					
					List volumesList = XMLMachine.xmlParser.getAllSonElements(statElement, "volume_stats");
					List hostsList = XMLMachine.xmlParser.getAllSonElements(statElement, "host_stats");

					for (int i = 0; i < volumesList.size(); i++) {
						updateCurrentResults(j, volumesList.get(i), currentVolumesData);
					}

					for (int i = 0; i < hostsList.size(); i++) {
						updateCurrentResults(j, hostsList.get(i), currentHostsData);
					}
				}
			}
		}
	}
	
	/**
	 * True for version 11.0 or higher.
	 */
	private boolean isGen3(SystemState.Version systemVersion) {
        return systemVersion.isHigherOrEquals(SystemState.Version.Version_11_0);
    }

	/**
	 * Builds one table's rows from the difference between current and previous samples per
	 * interface, feeds charted objects to the chart, installs the rows in the model and restores
	 * the row selection from the chart's list. With all interfaces chosen, an object reported by
	 * several interfaces is summed into one row.
	 */
	private void refreshTable(int objectIndex, RegularTimePeriod second) {
		long maxIOPS = -1;
		double maxLatency = -1;
		long maxBW = -1;

		// build table
		dataVector.add(objectIndex, new Vector<Vector<Object>>());

		// Same test as in updateData: entry 0 means the rates of all interfaces are summed per
		// object.
		boolean allInterfaces = getJComboInterfaces().getSelectedIndex() == 0;
		
		// accumulated for all modules/interfaces (if all selected)
		HashMap<String, Long> objIDtoAccumLatencyDeltas = new HashMap<String, Long>();
		// Running totals per uid across the interfaces of this refresh; getAccum adds each
		// interface's value and returns the new total.
		HashMap<String, Long> objIDtoAccumIOsDeltas = new HashMap<String, Long>();
		HashMap<String, Long> objIDtoAccumBW = new HashMap<String, Long>();
		HashMap<String, Long> objIDtoAccumIOPS = new HashMap<String, Long>();
		
		for (int j = 0; j < noInterfaces; j++) {
			
			Vector<HashMap<String, ObjectData>> currentTableData = (objectIndex == VOLUMES_INDEX ? currentVolumesData: currentHostsData);
			Vector<HashMap<String, ObjectData>> previousTableData = (objectIndex == VOLUMES_INDEX ? previousVolumesData : previousHostsData);

			// Interfaces without an earlier timestamp have no delta yet and are skipped.
			if (previousTime[j] > 0) {
				for (String objectID : currentTableData.get(j).keySet()) {
					// An object needs both samples on the same interface; one new on this
					// interface adds no row this time.
					if (previousTableData.get(j).containsKey(objectID)) {
					    double timeDiff = currentTime[j] - previousTime[j];

					    
						long iosDelta = currentTableData.get(j).get(objectID).io - previousTableData.get(j).get(objectID).io;
						long latencyDelta = currentTableData.get(j).get(objectID).latency - previousTableData.get(j).get(objectID).latency;
						
						// Rates need at least a one-second gap and are 0 otherwise; 400 more ios
						// over 4.0 seconds give 100 IOPS.
						long iops = (timeDiff < 1 ? 0 : (long)(iosDelta / timeDiff));
						
						// Bandwidth divides the block delta by twice the gap and later by 1024:
						// 8192 more blocks over 4.0 seconds give 8192 / 8 = 1024, then 1.
						long bw = (timeDiff < 1 ? 0 : (long) ((currentTableData.get(j).get(objectID).blocks - previousTableData.get(j).get(objectID).blocks) / (2 * timeDiff)));
						
						double latency;

						int rowIndex = findRowByObjectID(objectIndex, objectID);						
						// A row found here was written by an earlier interface in this refresh,
						// since refreshUI replaced dataVector, so the running totals go into it:
						// 100 IOPS on one interface and 50 on the next leave 150. Latency then
						// uses the summed latency deltas over the summed io deltas; for the first
						// interface it uses that interface alone.
						if (allInterfaces) {
							bw = getAccum(objIDtoAccumBW, objectID, bw);
							iops = getAccum(objIDtoAccumIOPS, objectID, iops);
							long accumIOsDeltas = getAccum(objIDtoAccumIOsDeltas, objectID, iosDelta);
							long accumLatencyDeltas = getAccum(objIDtoAccumLatencyDeltas, objectID, latencyDelta);
							
							if (rowIndex != -1) {
								latency = (accumLatencyDeltas == 0 ? 0 : accumLatencyDeltas / accumIOsDeltas);	
							} else { 
							    latency = (iosDelta == 0 ? 0 : latencyDelta / iosDelta);
							}
						} else {
							// For a single interface, latency is the latency-sum delta per io, and
							// 0 under a one-second gap or with no new ios.
							latency = ((timeDiff < 1 || iosDelta < 1) ? 0 : 
							    (currentTableData.get(j).get(objectID).latency - previousTableData.get(j).get(objectID).latency) / iosDelta);
						}
						
						// Latency is divided by 1000 and bandwidth by 1024 before they are stored,
						// so a latency of 5 is stored as 0.005.
						latency = latency / 1000.0;
						bw = bw / 1024L;
						
						String name = currentTableData.get(j).get(objectID).name;
												
						// A negative value, which happens when a counter is lower than in the
						// previous sample, is logged with both samples and ends this table's
						// refresh before the model is updated; the log shows the interface as its
						// index plus 4.
						if (iops < 0 || latency < 0 || bw < 0) {
							log.error("Negative value(s) bug => name(id): " + name + "(" + currentTableData.get(j).get(objectID).id + ")" + 
									", ios(curr/prev): " + currentTableData.get(j).get(objectID).io + "/" + previousTableData.get(j).get(objectID).io
									+ ",iops: " + iops
									+ ", latency: " + currentTableData.get(j).get(objectID).latency + "/" + previousTableData.get(j).get(objectID).latency
									+ ", blocks: " + currentTableData.get(j).get(objectID).blocks + "/" + previousTableData.get(j).get(objectID).blocks
									+ ", bw: " + bw
									+ ". ifc (curr/prev time): " + (j + 4) + "(" + currentTime[j] + "/" + previousTime[j] + ")."
									);
							return;
						}
						
						if (rowIndex == -1) {							
							rowIndex = addResultToTableModel(objectIndex, objectID, name, iops, latency, bw);						
						} else {							
							updateTableModelWithResult(objectIndex, rowIndex, objectID, name, iops, latency, bw);
						}
						
						// insert ekg data
						long iopsValue = getTableModelIOPSValue(objectIndex, rowIndex);
						double latencyValue = getTableModelLatencyValue(objectIndex, rowIndex);
						long bwValue = getTableModelBWValue(objectIndex, rowIndex);
						
						// The chart's selection decides what history is kept: an object not in the
						// chart loses its stored observations, a charted one gains one observation
						// stamped with the current second.
						boolean objectIsShownInChart = ekgP.isObjectSelected(name);
						
						// keep recent observations of charted objects, for re-inserting them into a new chart
						if (!objectIsShownInChart) {
						    if (selectedObjectsChartData.containsKey(name)) {
						        selectedObjectsChartData.remove(name);  
						    } 
						} else {
						    ArrayList<Object> fullObservation = new ArrayList<Object>();
						    fullObservation.add(IOPS_INDEX, new Long(iopsValue));
						    fullObservation.add(LATENCY_INDEX, new Double(latencyValue));
						    fullObservation.add(BW_INDEX, new Long(bwValue));
						    
						    Second currSecond = new Second();						    
						    fullObservation.add(TIME_INDEX, currSecond);			
						    
						    ArrayList<ArrayList<Object>> objectData;
						    
						    if (!selectedObjectsChartData.containsKey(name)) {
						        objectData = new ArrayList<ArrayList<Object>>();
						        objectData.add(fullObservation);
						        
						        selectedObjectsChartData.put(name, objectData);
						    } else {
						        objectData = selectedObjectsChartData.get(name);
						        objectData.add(objectData.size(), fullObservation);
						    }
						    
						    // keep only EKG items younger than 1 minute
						    ArrayList<Object> oldestObservation = objectData.get(0);						    
						    Second time = (Second)(oldestObservation.get(TIME_INDEX));
						    								
						    // At most one entry, the oldest, is dropped per refresh, once it is
						    // more than 60000 ms older than now.
						    if (currSecond.getFirstMillisecond() - time.getFirstMillisecond() > 1000 * MAX_EKG_ITEM_AGE) {
						        objectData.remove(0);
						    }						    
						}

						// The multi-range view takes all three values per point; otherwise one
						// value goes in, IOPS first, then latency, then bandwidth, depending on
						// which flag is set.
						if (ekgP.isMultiRangeView()) {							
							if (objectIsShownInChart) {
								ekgP.addObjectFullObservations(iopsValue, latencyValue, bwValue, second);

								// update range only after table refresh (to hasten UI)
								if (isFreshChart) {
									// The maxima run over the objects handled so far in this
									// table, and the chart range is updated after each one.
									maxIOPS  = Math.max(iopsValue,    maxIOPS);
									maxLatency = Math.max(latencyValue, maxLatency);
									maxBW  = Math.max(bwValue,  maxBW);

									ekgP.updateValuesRange(maxIOPS, maxLatency, maxBW);
								}
							}							
						} else {
							if (objectIsShownInChart) {
	    						if (ekgP.showIOPS) {
        							ekgP.addObjectObservation(name, iopsValue, second);
        						}
        						else if (ekgP.showLatency) {
        							ekgP.addObjectObservation(name, latencyValue, second);
        						}
        						else if (ekgP.showBW) {
        							ekgP.addObjectObservation(name, bwValue, second);
        						}

        						// update range only after table refresh (to hasten UI)
        						if (isFreshChart) {
        							maxIOPS  = Math.max(iopsValue,    maxIOPS);
        							maxLatency = Math.max(latencyValue, maxLatency);
        							maxBW  = Math.max(bwValue,  maxBW);

        							ekgP.updateValuesRange(maxIOPS, maxLatency, maxBW);
        						}
							    						    
							}
						}
					}
				}
			}
		}
		// The rows go to the model in one swap; a failure is logged and the model keeps its old
		// rows.
		try {
			((dynamicTableModel) tableModel[objectIndex]).setDataVector(dataVector.get(objectIndex));		
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}

        
		JTable currentTable = table[objectIndex]; 
		
		// restore selection in tables after refresh
		int selectedObjectsIndex = currentTable.getName().equals(VOLUMES_TABLE_ID) ? 1 : 2;               
        String[] currentSelectedObjects = ekgP.getCurrentSelectedObjects(selectedObjectsIndex);
                                                              
        // always restore from the name column
        int viewIndex = currentTable.convertColumnIndexToView(1);
       
        for (int i = 0; i < currentSelectedObjects.length; i ++) {
            if (!Util.isEmpty(currentSelectedObjects[i])) {
                for (int row = 0; row < currentTable.getRowCount(); row++) {
                    String currentObjectName = currentTable.getValueAt(row, viewIndex).toString(); 
                    
                    if (currentSelectedObjects[i].equals(currentObjectName)) {
                        currentTable.addRowSelectionInterval(row, row);
                    }
                }               
            }
        }
	}
	
	/**
	 * Adds value to the stored total for objectID and returns the new total; the first value for
	 * an id is stored as is, so 100 then 50 return 100 then 150.
	 */
	private long getAccum(HashMap<String, Long> objIDtoAccums, String objectID, long value) {
		long result;
		if (!objIDtoAccums.containsKey(objectID)) {
			result = value;
			
			objIDtoAccums.put(objectID, value);
		} else {
			result = objIDtoAccums.get(objectID) + value;
			objIDtoAccums.put(objectID, result);
		}
		return result;
	}
	
	/**
	 * Replays the stored history of one charted object into the chart, each observation at its own
	 * second; an object with no history adds nothing. The view mode and metric choice follow the
	 * same rules as in refreshTable.
	 */
	public void insertExistingDataToChart(String name) {	           
        if (!selectedObjectsChartData.containsKey(name)) {
            return;  
        }
        
        ArrayList<ArrayList<Object>> objectData = selectedObjectsChartData.get(name);
                         
        boolean multiAxis = ekgP.isMultiRangeView();
        
        // insert stored data of one shown/checked object 
        for (ArrayList<Object> singleObservation : objectData) {		        		        
            double iopsValue = ((Long)singleObservation.get(IOPS_INDEX)).doubleValue();
            double latencyValue = (Double)singleObservation.get(LATENCY_INDEX);
            double bwValue = ((Long)singleObservation.get(BW_INDEX)).doubleValue();
            Second time = (Second)singleObservation.get(TIME_INDEX);
            
		    if (multiAxis) {
		        ekgP.addObjectFullObservations(iopsValue, latencyValue, bwValue, time);  
		    } else {
    		    if (ekgP.showIOPS) {		        
		            ekgP.addObjectObservation(name, iopsValue, time);
    		    }
		        else if (ekgP.showLatency) {		            
		            ekgP.addObjectObservation(name, latencyValue, time);  
		        }
		        else if (ekgP.showBW) {		           
		            ekgP.addObjectObservation(name, bwValue, time);  
		        }
		    }
		}
	}
	
    /**
     * The +2 skips the uid and name columns; IOPS and BW are stored as Long and latency as Double,
     * matching these casts.
     */
    private long getTableModelIOPSValue(int objectIndex, int rowIndex) {		
		return ((Long)dataVector.get(objectIndex).get(rowIndex).get(IOPS_INDEX + 2));		
	}

	private double getTableModelLatencyValue(int objectIndex, int rowIndex) {		
		return ((Double)dataVector.get(objectIndex).get(rowIndex).get(LATENCY_INDEX + 2));
	}

	private long getTableModelBWValue(int objectIndex, int rowIndex) {		
		return ((Long)dataVector.get(objectIndex).get(rowIndex).get(BW_INDEX + 2));
	}

	/**
	 * Overwrites the name and the three values in place; the uid in column 0 is left as it is.
	 */
	private void updateTableModelWithResult(int objectIndex, int rowIndex, String objectID, String name, long iops, double latency, long bw) {
		// update the model once more
		Vector<Object> rowVec;

		rowVec = dataVector.get(objectIndex).get(rowIndex);	
		rowVec.setElementAt(name, 1);	
		rowVec.setElementAt( (new Long(iops)), IOPS_INDEX + 2);
		rowVec.setElementAt( (new Double(latency)), LATENCY_INDEX + 2);
		rowVec.setElementAt( (new Long(bw)), BW_INDEX + 2);		
	}

	/**
	 * Linear scan of the uid column; returns -1 when no row has the id.
	 */
	private int findRowByObjectID(int objectIndex, String objectID) {
	    for (int i = 0; i< dataVector.get(objectIndex).size(); i ++) {
			if (dataVector.get(objectIndex).get(i).get(0).toString().equals(objectID)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Appends a row and returns its index, which is the list size before the append.
	 */
	private int addResultToTableModel(int objectIndex, String objectID, String name, long iops, double latency, long bw) {
		Vector<Object> oneRow = new Vector<Object>();
		oneRow.add(objectID);
		oneRow.add(name);
		oneRow.add(new Long(iops));
		oneRow.add(new Double(latency));
		oneRow.add(new Long(bw));
		
		int rowIndex = dataVector.get(objectIndex).size();

		dataVector.get(objectIndex).add(rowIndex, oneRow);	
		return rowIndex;		
	}

	/**
	 * Update the current result at the specified table.
	 * Each result may be updated several times from different interfaces and the resulted row must match.  
	 * @param ifNode
	 *            0-5
	 * @param data
	 *            one 'volume_stats'/'host_stats' element
	 * @param tableData
	 *            these results are updated once a 'volume_stats'/'host_stats' is parsed 
	 */
	private void updateCurrentResults(int ifNode, Object data, Vector<HashMap<String, ObjectData>> tableData) {
		// The id attribute must parse as an int. The map key is the uid child when one exists,
		// else the name.
		int id = Integer.parseInt(XMLMachine.xmlParser.getElementAttributeValue(data, "id"));

		String name = XMLMachine.xmlParser.getElementSonValueAtt(data, "name");
		
		// we make the reference be to the object name if 'uid' is not present 
		String objectID = name;
		if (XMLMachine.xmlParser.getAllSonElements(data, "uid").size() > 0) {
			objectID = XMLMachine.xmlParser.getElementSonValueAtt(data, "uid");
		}
		
		long io = Long.parseLong(XMLMachine.xmlParser.getElementSonValueAtt(data, "ios"));
	
		// Entries reporting zero ios are not stored, so such an object keeps whatever entry it had
		// from an earlier pass.
		if (io == 0) {
			return;
		}
		
		long latency = Long.parseLong(XMLMachine.xmlParser.getElementSonValueAtt(data, "latency"));

		long blocks = Long.parseLong(XMLMachine.xmlParser.getElementSonValueAtt(data, "blocks"));

		HashMap<String, ObjectData> currInterface = tableData.get(ifNode);

		if (currInterface.containsKey(objectID)) {
			// A key seen again in the same pass, such as an object listed twice for the same
			// interface, adds to the entry; an entry from an earlier pass is replaced with fresh
			// counters stamped with this pass.
			if (currInterface.get(objectID).flag == iterationPassedFlag) {
				// data is of the same iteration - IO/latency/blocks are additive (add to existing object)				
				mergeTwoInstances(currInterface, objectID, io, latency, blocks);
				
			} else {			
				currInterface.remove(objectID);
				currInterface.put(objectID, new ObjectData(id, name, io, latency, blocks, iterationPassedFlag));
			}
		} else {
			currInterface.put(objectID, new ObjectData(id, name, io, latency, blocks, iterationPassedFlag));			
		}
	}

	/**
	 * Add the current data to the one already in the map. This way, the same Volume display from two different interfaces will not
	 * appear as two objects.
	 * @param ifc
	 * @param objectID
	 * @param io
	 * @param latency
	 * @param blocks
	 */
	private void mergeTwoInstances(HashMap<String, ObjectData> ifc, String objectID, long io, long latency, long blocks) {
		// Adds the counters onto the stored object in place; id, name and flag keep their first
		// values.
		ObjectData existingItem = ifc.get(objectID);

		existingItem.io += io;
		existingItem.latency += latency;
		existingItem.blocks += blocks;
	}
	
	/**
	 * Replaces every slot's previous maps for volumes and hosts with clones of the current ones,
	 * then records the timestamp of ifNode; the clones keep later additions to current entries out
	 * of previous.
	 */
	private void copyCurrentToPrevious(int ifNode) {

		for (int i = 0; i < MAX_INODES; i++) {
			previousVolumesData.get(i).clear();

			for (String objectID : currentVolumesData.get(i).keySet()) {
				previousVolumesData.get(i).put(objectID, currentVolumesData.get(i).get(objectID).clone());
			}
		}

		for (int i = 0; i < MAX_INODES; i++) {
			previousHostsData.get(i).clear();
			
			for (String objectID : currentHostsData.get(i).keySet()) {
				previousHostsData.get(i).put(objectID, currentHostsData.get(i).get(objectID).clone());
			}
		}
		previousTime[ifNode] = currentTime[ifNode];
	}

	/**
	 * Installs the JGoodies Plastic XP look and feel, then registers custom UI delegates for
	 * scroll bars and text fields and a dark gray disabled radio text. Swing picks a component's
	 * UI delegate when the component is created, so this runs before the constructor builds its
	 * child components; a failure to set the look and feel is only logged.
	 */
	private void initializeLookAndFeel() {
		//Set Look & Feel
		try {
		    
		    UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
		} catch (Exception e) {
			log.debug("Can't change L&F: " + e);
		}

		Object[] uiDefaults = {
				"ScrollBarUI","com.obtaren.common.XIVComponents.scrollbar.XIVScrollBarUI",
				"TextFieldUI","com.obtaren.common.XIVComponents.textfield.XIVTextFieldUI", 
				"PasswordFieldUI","com.obtaren.common.XIVComponents.textfield.XIVPasswordTextFieldUI", 
				"FormattedTextFieldUI","com.obtaren.common.XIVComponents.textfield.XIVFormattedTextFieldUI",
				"RadioButton.disabledText", Color.DARK_GRAY
		};		
		
		UIManager.getLookAndFeelDefaults().putDefaults(uiDefaults);	
		CommonImages.getInstance().load();	
	}

	/**
	 * Creates an empty read-only model with the kind's column names.
	 */
	private void initializeModel(int objectIndex, int tableIndex) {
		tableModel[objectIndex] = new dynamicTableModel(columnNames[objectIndex], 0);
	}

	/**
	 * A second call only shows and focuses the existing frame. The first builds the frame with the
	 * singleton as content pane, closing it exits the program, and its minimum, preferred and
	 * starting sizes are equal.
	 */
	public void createAndShowGUI(boolean showLoginScreen) {
		if (frame != null) {
			frame.setVisible(true);
			frame.requestFocus();
			return;
		}

		// Create and set up the window.
		frame = new JFrame("XIV Top");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		instance.setOpaque(true);

		frame.setContentPane(instance);
		frame.setIconImages(CommonImages.appIconList[5]);
		
		Toolkit.getDefaultToolkit().getScreenSize();		
		int minWidth = topW;
		// The minimum height adds the frame insets, the border width and the heights of the
		// control bar and the expand panel, and is then raised to at least XIVLayout.winMinHeight;
		// the width becomes at least 1024 since topW is 900.
		int minHeight = frame.getInsets().top + INSIDE_BORDER_WIDTH + controlP.getPreferredSize().height 
				+ epm.getMainPanel().getPreferredSize().height + frame.getInsets().bottom;
				
		minWidth = Math.max(minWidth, 1024);
		minHeight = Math.max(minHeight, XIVLayout.winMinHeight);
		
		Dimension minimumSize = new Dimension(minWidth, minHeight);
		
		// initial window size 
		frame.setMinimumSize( minimumSize );
		frame.setPreferredSize( minimumSize );
		frame.setSize( minimumSize );
		
		frame.setLocationRelativeTo(null);  
		
		// if window is deactivated - modal dialog is closed
		frame.addWindowListener(new WindowAdapter() {	            
            @Override
            public void windowDeactivated(WindowEvent e) {      
                super.windowDeactivated(e);
                
                // Losing focus closes an open about window and enables the frame again, as the
                // window's own close listener would.
                if (aboutWindow == null) {
                    return;
                }
                
                aboutWindow.setVisible(false);
                aboutWindow.dispose();

                aboutWindow = null;
                
                frame.setEnabled(true);                
            }
		});
        
        LayersManager.getInstance().initLayers(frame);        

        // Showing the frame and the login dialog is posted so it runs after this method has
        // finished setting up the frame.
        SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				//Display the window.
				frame.setVisible(true);
				// try to show the login panel
				if ( showLoginScreen ) {
					XIVTopLogin.getInstance().initAndShowLogin(XIVProperties.getInstance().getProperty("last_user_top"), null, XIVTop.this);
					
					usernameLbl.setText(XIVProperties.getInstance().getProperty("last_user_top"));
				}
				else {
					String topUser = XIVProperties.getInstance().getProperty("last_user_top");
					usernameLbl.setText(topUser);
				}
			}
		});
	}

	public static void main(String[] args) {
		initialize(args, null);
	}
	
	/**
	 * Entry point for main and for a launcher: configures logging, marks top mode and builds the
	 * window on the event thread. s_wasTopUserGivenAsParameter is cleared before the arguments are
	 * parsed, so the login screen shows unless parsing sets it; the launcher is disposed in a
	 * later event-thread task, after the window is built.
	 */
	public static void initialize(final String[] args, final AbstractLauncher topLauncher) {
		XIVAppender.configureLogger("XIVTop", "log4j-xivtop.lcf");
		
		// help XIV Top distinguish between top and main updatables, (classes with static data)
		TOP_MODE = true;
		
		if (topLauncher != null) topLauncher.updateStatus("Loading XIV Top Components...", null);
		
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				XIVState.s_wasTopUserGivenAsParameter = false;
				
				// parse arguments (properties)
				XIVTopArguments.getInstance().parseArguments(args);

				XIVTop.getInstance().createAndShowGUI(!XIVState.s_wasTopUserGivenAsParameter);
				
				SwingUtilities.invokeLater(new Runnable() {
		            @Override
		            public void run() {		               
                        disposeLauncher(topLauncher);
		            }
		        });
			}
		});
	}

	/**
	 * @param launcher
	 */
	public static void disposeLauncher(AbstractLauncher launcher) {
		// Hides and disposes the launcher, then asks focus for the panel; either failure is only
		// logged, and a null launcher leaves everything as it is.
		if (launcher != null) {
			log.debug("Disposing Launcher");

			try {
				launcher.setVisible(false);
				launcher.dispose();

				launcher = null;
			} catch (Exception e) {
				log.warn("Launcher was disposed already.");
			}

			log.debug("Focusing to main frame");
			try {
				XIVTop.getInstance().requestFocus();
			} catch (Exception e) {
				log.warn("Can't focus to main frame. User will have to focus manually.");
			}
		}
	}
	
	/**
	 * Checks in order that a password is stored, that address, proxy and proxy port are known, and
	 * then the login result the system returns. Each refusal of the password or the login leaves
	 * its text in unauthorizedReason; success clears it and shows the user's category.
	 */
	private boolean isUserAuthorizedForSystem() {	    
	    if (XIVState.s_userTopPass == null) {
	        log.warn("No Password Provided! User is unauthorized for P10 systems ");
	        
	        unauthorizedReason = "No Password Provided";
	        return false;
	    }

		if (machineIP == null || machineProxy == null || machineProxyPort == -1) {
			return false;
		}

		// Sends a request over the shared connection and waits for its map on the calling thread;
		// the error entry reads none on success.
		HashMap loginMap = (HashMap) AdministratorCmd.getInstance().
				launchGetDataAsMapCommand(getSystemConnection(machineIP, machineProxy, machineProxyPort));

		String loginCode = (String) loginMap.get("error");

		if (loginCode.equals("none")) {
			String userCategory = (String) loginMap.get("category");

			updateUserCategory(userCategory);

			// A valid login whose category maps to Technician is still refused.
			if ( "Technician".equals(UserCategories.getUserCategory(userCategory)) ) {
				unauthorizedReason = "Technician is Unauthorized";
				return false;
			}

			unauthorizedReason = null;

			return true;
		} else {
			updateUserCategory("none");
			log.warn("Login failed! Error: " + loginCode);
			// Unknown user and wrong password share one message; rejection by the server and any
			// other code each get their own.
			if (loginCode.equals("USER_NAME_DOES_NOT_EXIST")) {
				unauthorizedReason = "Invalid user or password";
			} else if (loginCode.equals("INCORRECT_PASSWORD")) {
				unauthorizedReason = "Invalid user or password";
			} else if (loginCode.equals("BAD_RC_FROM_ASERVER")) {
				unauthorizedReason = "Connection Rejected";
			} else {
				unauthorizedReason = "Communication Loss";
			}

			return false;
		}
	}
	
	/**
	 * Prints each interface slot's counters to standard output, one line per object.
	 */
	@SuppressWarnings("unused")
	private void printTableData(Vector<HashMap<String, ObjectData>> tableData, double time) {
		for (int i = 0; i < MAX_INODES; i++) {
			for (String objectID : tableData.get(i).keySet()) {
				System.out.println("        " + objectID + "=> io: " + tableData.get(i).get(objectID).io + ",latency: " + tableData.get(i).get(objectID).latency
						+ ",blocks: " + tableData.get(i).get(objectID).blocks);
			}
		}
	}
	
	/**
	 * Prints one statistics element's counters, with the interface shown as its index plus 4.
	 */
	@SuppressWarnings("unused")
	private void printResultObject(Object data, int ifc) {
		long io = Long.parseLong(XMLMachine.xmlParser.getElementSonValueAtt(data, "ios"));

		long latency = Long.parseLong(XMLMachine.xmlParser.getElementSonValueAtt(data, "latency"));

		long blocks = Long.parseLong(XMLMachine.xmlParser.getElementSonValueAtt(data, "blocks"));

		String name = XMLMachine.xmlParser.getElementSonValueAtt(data, "name");

		System.out.println(name + " (ifc: " + (ifc + 4) + "): io: " + io + ",latency: " + latency + ",blocks: " + blocks);
	}

	/**
	 * Paints a vertical gradient from 45% of the height down to 150 pixels above the bottom, so a
	 * 1000-pixel panel shades from 450 to 850, then the header bar as a left cap, a stretched
	 * middle and a right cap. The gradient uses a copy of the graphics, so its paint does not
	 * reach the images drawn through g.
	 */
	@Override
	protected void paintComponent(Graphics g) {
	    Graphics2D g2d = (Graphics2D)g.create();    
	    Point2D startPoint = new Point2D.Float(0, getHeight() * 45 / 100.0f);
	    Point2D endPoint = new Point2D.Float(0, getHeight() - 150);
	    
	    g2d.setPaint(new GradientPaint(startPoint, XIVImages.portalBGTopColor, endPoint, XIVImages.portalBGBottomColor));	    
	    g2d.fill(new Rectangle(0, 0, getWidth(), getHeight()));
	  
	    g.drawImage(XIVImages.barLeftBG,1, 2, this);
	    g.drawImage(XIVImages.barMidBG, 1  + XIVLayout.headerLWidth, 2, getWidth() - 2 * XIVLayout.headerLWidth - 2, XIVLayout.headerLHeight, this);
	    g.drawImage(XIVImages.barRightBG, getWidth() - XIVLayout.headerLWidth - 1, 2, this);
	}
	
	public JFrame getFrame() {
		return frame;
	}

	/**
	 * Returns true if this application runs in top mode.
	 * @return bln
	 */
	public static boolean isTopMode() {
		return TOP_MODE;
	}

    public static synchronized boolean hasInstance() {
        return (instance != null);
    }

    /**
     * Sizes the filler label under each table so the space left after the 21-pixel header and the
     * shadow is a whole number of 21-pixel rows: if 310 pixels remain, 310 % 21 = 16 and the
     * filler becomes 15 pixels high.
     */
    public void tablesResized(int newHeight) {
    	// we should calculate what is the complemental height, needed to keep row borders all the same    	
    	int heightWithoutHeaderAndShadow = newHeight - 21 
    			- XIVLayout.tableSmallShadowHeight;
    	
    	int heightToFixLastRow = heightWithoutHeaderAndShadow % 21;    	
    	
   		XIVLayout.setComponentSize(lblVolumesRowComplemental, 
   				new Dimension(1, heightToFixLastRow - 1));
   		volumesP.revalidate();
   		volumesP.repaint();
   		
   		XIVLayout.setComponentSize(lblHostsRowComplemental, 
   				new Dimension(1, heightToFixLastRow - 1));
   		hostsP.revalidate();
   		hostsP.repaint();
    }
	
	/**
	 * Reacts to changes of the systems file: rebuilds the systems, refills the combo with its
	 * events suppressed and puts back the earlier selection when that system still exists.
	 */
	private class SystemsFileChangeListener implements Observer{		
		public void update(Observable o, Object arg) {
			XIVProperties.buildSystems(XIVProperties.getInstance().getSystemsPath(), 
					   SystemsManager.getInstance().getSystemFile());

			Vector<String> systemsList = getSystemsList();	
			String lastSelectedSystem = getJComboSystems().getSelectedItem().toString();
			
			ignoreSystemChangedEvent = true;
			getJComboSystems().removeAllItems();			
				
			for (int i=0; i < systemsList.size();  i++){
				getJComboSystems().addItem(systemsList.get(i));
			}
	
			// set machines back to how it was previously
			if ( systemsList.contains(lastSelectedSystem) ) {
				getJComboSystems().setSelectedItem(lastSelectedSystem); 					
				ignoreSystemChangedEvent = false;
			}
			else {
				ignoreSystemChangedEvent = false;
				getJComboSystems().setSelectedIndex(0);
			}

		 }
	}
	
	/**
	 * Returns the names of all configured systems except those starting with ~~~, sorted ignoring
	 * case, with the placeholder first.
	 */
	protected Vector<String> getSystemsList(){
		Vector<String> systemList = new Vector<String>();
		
        for (int i = 0; i < XIVSystems.getInstance().size(); i++){
            String systemName = XIVSystems.getInstance().getSystem(i).getMachineName();    
            if (!systemName.startsWith("~~~")){
                systemList.add(systemName);
            }
        }        
        Collections.sort(systemList, ViewUtils.comparatorIgnoreCase);
        systemList.add(0, SELECT_A_SYSTEM);			
        
        return systemList;
	}

    /**
     * Aboutable entry that opens the same about window as the logo button.
     */
    @Override
    public void showAboutWindow() {
        launchAboutDialog();        
    }	
}
