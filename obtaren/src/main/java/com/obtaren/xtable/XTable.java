/*
 * Extends JTable to show an XTableModel either as a flat list or as a tree of up to three levels.
 * Tree tables get an expand/collapse column, tall top-level rows drawn by a shared row renderer,
 * and backgrounds chosen by level. The columns shown, with their widths and sort order, come from
 * a list of per-column string maps: importState or updateVisibleColumns store it,
 * createDefaultColumnsFromModel builds table columns from it, and exportState and saveState write
 * it back to XIVProperties. Selection is kept as row objects, saved before and restored after
 * sorting and expanding, so it follows rows to their new indices.
 */
package com.obtaren.xtable;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ErrorsXFrame;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.XIVInternalFrameWithTable;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.dnd.StringTransferHandler;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.stage.action.XIVAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * Most members below call the XTableModel held in model directly or cast getModel() to it; only
 * the methods that test with instanceof first do anything sensible for another model type.
 */
@SuppressWarnings({"serial", "unchecked", "rawtypes"})
public class XTable extends JTable implements XIVTooltipable
{
   private static final Logger log = Logger.getLogger(XTable.class);
   // Keys of the per-column maps that exportState produces and that importState, createSortKeys
   // and createDefaultColumnsFromModel read; every map is expected to carry KEY_NAME.
   public static final String KEY_SORT_ORDER_INDEX = "sortOrderIndex";
   public static final String KEY_SORT_ORDER = "sortOrder";
   public static final String KEY_WIDTH = "width";
   public static final String KEY_NAME = "columnName";
   public static final String GP_SORT_KEY_NAME = "sortKey";
   
   public static final String GRANDPARENTS_KEY_SUFFIX = "GP"; //Add the suffix GP to the key to indicate it's grand parent.

   // TODO The background images and colours for each level should be declared
   // in one place.
   private Image[] levelBGs = {XTableImages.cellBG_level1,
                               XTableImages.cellBG_level2,
                               XTableImages.cellBG_level3};
   // Indexed in parallel with levelBGs by tree level minus one, so level 1 uses element 0 and
   // level 3 uses element 2.
   private Image[] levelSelectedBGs = {XTableImages.cellBG_level1_selected,
                                       XTableImages.cellBG_level2_selected,
                                       XTableImages.cellBG_level3_selected};
   
   // Holds the same four key strings as KEY_NAME, KEY_WIDTH, KEY_SORT_ORDER and
   // KEY_SORT_ORDER_INDEX; it is handed out by getExportPropertyKeys.
   private static final String[] EXPORT_PROPERTY_KEYS = {"columnName","width", "sortOrder", "sortOrderIndex"};
   
   private static final long serialVersionUID = 1L;

   // Height of ordinary rows; rows painted by the top-level row renderer get TALL_ROW_HEIGHT
   // instead, and getLastRowVisibleHeight scans at most TALL_ROW_HEIGHT pixels upward.
   public static final int ROW_HEIGHT = 21;
   public static final int TALL_ROW_HEIGHT = 42;
   // Gap between icon and text in the Name column; setToolTipForCell subtracts the same gap when
   // it works out whether a label's text fits.
   private static final int ICON_TEXT_GAP = 11;
   
   // When true, a header click that sorts first saves the selected row objects and reselects them
   // afterwards, so the selection follows its rows instead of keeping the old indices.
   protected boolean saveSelectionOnSort = true;
   protected boolean toolTipPerColumnEnabled = false;
   // While true, changeSelection ignores plain selection changes; the mouse handler sets it before
   // toggling a row's expand state and clears it on any other press in a cell.
   private boolean ignoreSelectionEvents;
   protected boolean autoResizeColumns = false;
   // Lets the column model move a column into or out of position 0 of a tree table; it is set only
   // around the programmatic moves that put the expand/collapse column first.
   private boolean forceAllowMoveColumn;
   // Checked inside the listeners added by setClearSelectionOnPressEnabled, so switching it off
   // makes those listeners do nothing without removing them.
   protected boolean pressClearsSelection = false;
   protected int lastClickedColumn = 0;
   protected int lastRow;
   protected int lastCol;
   protected boolean horzScrollMode = false;
   protected boolean columnsWereResized = false;
   // Holds row objects rather than indices, filled by saveSelection and read by restoreSelection
   // and getSaveState, so a selection survives a reorder as long as the objects are still in the
   // model.
   protected ArrayList selectedRows = new ArrayList();
   protected XTableModel model;
   protected XTableToolTip toolTip = new XTableToolTip();
   public static final String FORCE_SHOW_TOOLTIP = "forceShowTooltip";

   // Copy/paste support
   protected Hashtable convertersByID = new Hashtable();

   // Used for any column whose identifier has no entry in convertersByID; see
   // getGuiToTextConverter.
   protected GuiToTextConverter defaultConverter = new DefaultGuiToTextConverter();

   // Stays false while the JTable constructor runs, because that constructor calls the overridden
   // setModel before this class's field initialisers have run; init is therefore held back until
   // the constructor below can call it.
   private boolean canCallInit;

   // Registered on the header by init; it turns the click's x position into a view column, then a
   // model column, and hands both the model index and the event to userPressedOnColumnHeader.
   protected MouseListener headerMouseListener = new MouseAdapter()
   {
      @Override
      public void mouseClicked(MouseEvent e)
      {
         // column indices before and after mapping to model
         TableColumnModel tcm = getColumnModel();
         int vc = tcm.getColumnIndexAtX(e.getX());
         int mc = convertColumnIndexToModel(vc);
         userPressedOnColumnHeader(mc, e);
      }
   };

   // When set, top-level rows of a tree table are painted as a single component by this renderer;
   // its presence also selects tall rows, three indent levels and the level numbering used for
   // backgrounds.
   private AbstractRowRenderer rowRenderer = null;

   // Sort choice of the containing frame, filled by importGPState or the setters below and read
   // back through the getters.
   private String grandParentSortId = null;
   private boolean grandParentSortAscending = true;
   // option to filter out some columns completely from the table
   private XColumnFilter columnFilter = null;

   // Left indent in pixels by tree level minus one: with a row renderer, levels 1, 2 and 3 get 0,
   // 34 and 92; without one, levels 1 and 2 get 0 and 53.
   private int[] indentPixels =
   { 0, 34, 92 };
   private int[] indentPixels2Levels =
   { 0, 53 };

   // Header-coordinate areas of the two expand/collapse icons in the header, supplied through the
   // setters; checkTreeControllersMouseOver compares the mouse against them to set the hover
   // flags.
   private Rectangle leftTreeControllerRect = null;
   private boolean leftTreeControllerMouseOver = false;

   private Rectangle rightTreeControllerRect = null;
   private boolean rightTreeControllerMouseOver = false;

   // Mouse position in table coordinates, or null once the mouse has left the table; the
   // expand/collapse cell renderer and the row renderer use it to draw hover icons.
   private Point mousePosition = null;
   // Set by a drag over the header and cleared when the mouse is released; while it is true
   // createDefaultColumnsFromModel returns at once, so a model event during a resize cannot
   // rebuild the columns being dragged.
   private boolean mouseDraggedResizingColumns = false;

   public XTable(XTableModel model)
   {
      // JTable's constructor calls setModel here while canCallInit is still false, so init is
      // skipped inside it and runs exactly once at the end of this constructor.
      super(model);
      this.model = model;
      canCallInit = true;
      autoResizeColumns = false;
      init();
   }

   public XTable(XTableModel model, boolean isDialogMode)
   {
      super(model);
      this.model = model;
      canCallInit = true;
      autoResizeColumns = false;
      // Dialog mode is set before init because init picks the header colours from it.
      setDialogMode(isDialogMode);
      init();
   }

   // Leaves init undone; it runs the first time setModel later receives an XTableModel.
   public XTable()
   {
      canCallInit = true;
}

   public void setModel(TableModel model)
   {
      // A model of any other type still goes to JTable but leaves the field model and the setup
      // untouched.
      if( model instanceof XTableModel)
         this.model = (XTableModel)model;

      super.setModel(model);
      if( model instanceof XTableModel)
      {
         // After construction, every new XTableModel reruns init, which replaces the column model,
         // UI and selection model.
         if(canCallInit)
            init();
         // A structure-changed event makes JTable's tableChanged rebuild the columns through
         // createDefaultColumnsFromModel for the new model.
         this.model.fireTableStructureChanged();
      }
}

   // Sentinel for highlightedColumn and both coordinates of highlightedCell when nothing is
   // highlighted.
   private static final int NOT_HIGHLIGHTED = -1;
   private int highlightedColumn = NOT_HIGHLIGHTED;
   private Point highlightedCell = new Point(NOT_HIGHLIGHTED, NOT_HIGHLIGHTED);
   private boolean isDialogMode;
   private boolean isSmallTable;
   // Key under which saveState stores the column state; the frame's sort state is stored under
   // this key followed by GRANDPARENTS_KEY_SUFFIX.
   private String tableID = "DefaultTableID";
   private boolean columnsCanBeCostumized = true;
   // A single listener instance, so addPopupListenerForActions can remove it before adding it and
   // never registers it twice.
   private PopupListener popupListener = new PopupListener();
   // Read only by restoreSavedState when it gets no saved data.
   private boolean ungroupedExpandedByDefault = false;
   private boolean forceIgnoreSelectionEvents;
   // Modifier state supplied from outside through setShiftPressed and setCtrlPressed; the mouse
   // handler and changeSelection read these flags instead of the event modifiers.
   private boolean isShiftPressed;
   private boolean isCtrlPressed;
   
   public void setTableID(String tableID)
   {
	   this.tableID = tableID;
   }
   
   public String getTableID()
   {
	   return this.tableID;
   }
   
   // Replaces the selection with the rows holding the given objects and returns their view
   // indices; duplicates in the input collapse in the set.
   public List<Integer> selectRowObjects(Collection rowObjects)
   {
      // Expand the table to display nested rows
      HashSet set = new HashSet(rowObjects);
      // Expanding has to come first, because rows hidden under a collapsed parent have no view
      // index to look up.
      model.expandToRowObjects(rowObjects);
      
      List<Integer> indicesOfRowObjects = model.getIndicesOfRowObjects(set);
      
      // Selection is cleared so the result is exactly the requested rows; each add goes through
      // the selection model installed by init, so disabled rows stay unselected.
      clearSelection();
      for (Integer index : indicesOfRowObjects)
      {
		addRowSelectionInterval(index, index);
	  }
	  return indicesOfRowObjects;
   }
   
   public List<Integer> selectRowObjectsByUniqueId(String id)
   {
      List<XIVAbstractObject> rowObjects = new ArrayList<XIVAbstractObject>(1);
      // In tree mode the lookup yields the tree node holding the row; in flat mode it yields the
      // row object itself, which is why the two branches cast differently.
      Object obj = ((XTableModel)this.getModel()).findRowByObjectId(id);
      
      if (this.isTreeTable())
      {
         DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
         
         //Expand all parents, to make sure row is actually visible
         List<Object> rowsToExpand = getRowsToExapnd(treeNode);
         // Parents come outermost first, so each row is expanded only after the row holding it has
         // been made visible.
         for (Object row : rowsToExpand)
         {
            ((XTableModel)this.getModel()).expandRow(row);
         }
         // selectRowObjects then expands and looks up the user object again, so the row ends up
         // both visible and selected.
         rowObjects.add((XIVAbstractObject)treeNode.getUserObject());
      }
      else
      {
         rowObjects.add((XIVAbstractObject)obj);
      }
      
      return this.selectRowObjects(rowObjects);
   }
   
   // Collects the user objects of all ancestors of the node, outermost first, stopping at a
   // missing parent or at a parent whose user object is null, such as the root.
   private List<Object> getRowsToExapnd(DefaultMutableTreeNode treeNode)
   {
      List<Object> rowsToExpand = new ArrayList<Object>();
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode) treeNode.getParent();
      while (parent != null && parent.getUserObject() != null)
      {
         // Inserting at index 0 reverses the upward walk; for a node C under B under A under a
         // root with no user object, the list becomes [A, B].
         rowsToExpand.add(0, parent.getUserObject());
         parent = (DefaultMutableTreeNode) parent.getParent();
      }
      
      return rowsToExpand;
   }

   // Removes only the rows found for the given objects; the rest of the selection is kept.
   public void deselectRowObjects(Collection rowObjects)
   {
		HashSet set = new HashSet(rowObjects);
		List<Integer> indicesOfRowObjects = model
				.getIndicesOfRowObjects(set);
		for (Integer index : indicesOfRowObjects) {
			removeRowSelectionInterval(index, index);
		}
   }

   public void setColumnFilter(XColumnFilter columnFilter)
   {
      this.columnFilter = columnFilter;
   }

   // Enabling adds two listeners: a press in the scroller outside the rows clears the selection,
   // and a press in the table outside every column does the same; the scroller must not be null
   // when enabling.
   public void setClearSelectionOnPressEnabled(boolean enabled, JScrollPane scroller)
   {
      pressClearsSelection = enabled;
      if(!enabled)
         return;
      scroller.addMouseListener(new MouseAdapter()
      {
         public void mousePressed(MouseEvent e)
         {
            if(!pressClearsSelection)
               return;
            // rowAtPoint gives -1 below the last row, which is the empty area of the viewport.
            if(rowAtPoint(e.getPoint()) == -1)
            {
               clearSelection();
               requestFocus();
            }
         }

      });
      addMouseListener(new MouseAdapter()
      {
         public void mousePressed(MouseEvent e)
         {
            if(!pressClearsSelection)
               return;
            if(columnAtPoint(e.getPoint()) == -1)
               clearSelection();
         }

      });
   }

   // A right-button press opens the header popup; in a tree table, a press on model column 0
   // expands or collapses whole levels; any other press toggles sorting on the column, with Ctrl
   // or Meta adding it as a further sort key.
   protected void userPressedOnColumnHeader(int modelColumnIndex, MouseEvent e)
   {
      if(e.getButton() == MouseEvent.BUTTON3)
      {
         showPopupMenu(e);
         return;
      }
      if(!(this.getModel() instanceof XTableModel))
         return;
      // Any edit in progress is cancelled before the rows can be reordered or expanded under it.
      editingCanceled(null);
      // Which level is expanded or collapsed depends on which header icon the mouse is over, not
      // on the click point; a click on column 0 away from both icons only refreshes the height.
      if(modelColumnIndex == 0 && isTreeTable())
      {
         if(isLeftTreeControllerMouseOver())
         {
            model.handleExpandCollapseTopLevelRows();
         }
         else if(isRightTreeControllerMouseOver())
         {
             model.handleExpandCollapseSecondLevelRows();
         }
         refreshTableHeight();
      }
      else
      {
         if(!saveSelectionOnSort)
         {
            model.toggleSort(modelColumnIndex, ViewUtils.isCtrlOrMetaDown(e), rowRenderer != null);
         }
         else
         {
            // The selection is saved as row objects before toggleSort reorders the rows, then
            // restored at their new indices.
            saveSelection(); 
            model.toggleSort(modelColumnIndex, ViewUtils.isCtrlOrMetaDown(e), rowRenderer != null);
            restoreSelection();
            if(selectedRows.size() > 0)
            {
               // after sorting, we might not be at the same scroll position.
               int rowIndex = this.model.indexOf(selectedRows.get(0));
               // Scrolls to the first saved row, because after sorting the view may no longer show
               // it.
               showRow(rowIndex);
            }
         }
         // saveState persists the new sort order together with the current widths.
         saveState();
      }
      if(getTableHeader() != null)
         getTableHeader().repaint();
   }

	public void setSmallTable(boolean isSmallTable) {
		this.isSmallTable = isSmallTable;		
	}
	
	public boolean isColumnsCanBeCostumized()
	{
		return columnsCanBeCostumized;
	}

	public void setColumnsCanBeCustomized(boolean can)
	{
		this.columnsCanBeCostumized = can;
	}

  // Sets up renderers, header, column model, UI, selection model and listeners; when the table has
  // no header it stops after the popup listeners and row height, leaving the rest out.
  private void init()
  {
    setToolTipEnabled(true);
    // The table is not focusable, so the lead-cell focus drawing in prepareRenderer only applies
    // if this is changed elsewhere.
    setFocusable(false);
    addPopupListenerForActions();

    setRowHeight(ROW_HEIGHT);

    JTableHeader hdr = getTableHeader();
    if(hdr == null)
      return;
    getTableHeader().setFont(isSmallTable?XIVImages.tableSmallHeaderFont:XIVImages.tableHeaderFont);
    getTableHeader().setMinimumSize(new Dimension(1, ROW_HEIGHT));
    getTableHeader().setPreferredSize(new Dimension(5000, ROW_HEIGHT));
    getTableHeader().setMaximumSize(new Dimension(5000, ROW_HEIGHT));
    // Tree tables keep the expand/collapse column at position 0: a move from or to index 0 is
    // ignored unless forceAllowMoveColumn is set; for example moving column 3 to 1 works, but 0 to
    // 2 or 2 to 0 does nothing.
    setColumnModel(new DefaultTableColumnModel()
    {

      public void moveColumn(int columnIndex, int newIndex)
      {
          if (forceAllowMoveColumn || !isTreeTable() || (newIndex > 0 && columnIndex > 0))
          {
              super.moveColumn(columnIndex, newIndex);
          }
      }

    });
    // This UI's mouse handler does the expand/collapse toggling and the row selection rules; see
    // DragDropRowMouseInputHandler.
    setUI(new DragDropRowTableUI());
    setDragEnabled(true);
    // Removing before adding keeps a single copy of the header listener when init runs again for a
    // new model.
    hdr.removeMouseListener(headerMouseListener);
    hdr.addMouseListener(headerMouseListener);
    addOverListener();
    if(isDialogMode())
    {
      getTableHeader().setForeground(XIVImages.listHeaderFG);
    }
    else
    {
      getTableHeader().setForeground(XIVImages.tableHeaderFG);
      getTableHeader().setBackground(XIVImages.tableHeaderBG);
    }

    setTransferHandler(new StringTransferHandler()
    {

         protected void cleanup(JComponent c, boolean remove)
         {
            System.out.println("cleanup");
         }

         protected String exportString(JComponent c)
         {
            System.out.println("exportString");
            return "++";
         }

         protected void importString(JComponent c, String text)
         {
            System.out.println("exportString");
         }

    });
    // Users cannot drag header columns; programmatic moves still pass through the column model's
    // check above.
    hdr.setReorderingAllowed(false);
    // changing the selection forground color for dragover row (the foreground
    // of the row content was changing to white of the selection foreground
    // color)
    setSelectionForeground(Color.black);
    // selection model that keeps disabled rows out of the selection
    setSelectionModel(new DefaultListSelectionModel()
    {
        private static final long serialVersionUID = 11L;

        // When getDisabledRows returns a set, even an empty one, the selection is rebuilt from the
        // sub-ranges that skip disabled rows; when it returns null the default behaviour applies.
        public void setSelectionInterval(int index0, int index1)
        {
            HashSet<Integer> disabledRows = getDisabledRows();
            if(disabledRows != null)
            {
                super.clearSelection();
                addSelectionIntervalsExcludingDisabeledRows(index0, index1, disabledRows);
            }
            else
                super.setSelectionInterval(index0, index1);
        }

        // Splits a range at each disabled row. For 2..7 with rows 4 and 5 disabled: at 4 it adds
        // 2..3 and moves start to 5, at 5 start moves to 6, and after the loop it adds 6..7.
        private void addSelectionIntervalsExcludingDisabeledRows(int index0, int index1, HashSet<Integer> disabledRows)
        {
            // Bounds may arrive in either order, as when dragging upward, so they are swapped
            // first.
            if(index0>index1)
            {
                int temp = index0;
                index0 = index1;
                index1 = temp;
            }
            int start = index0;
            for(int i = index0; i<=index1; i++)
            {
                if(disabledRows.contains(i))
                {
                    if(i!=start)
                        super.addSelectionInterval(start, i-1);
                    start = i+1;
                }
            }
            // Adds the tail after the last disabled row; when the range ends on a disabled row,
            // start has passed index1 and nothing is added.
            if(start<=index1)
                super.addSelectionInterval(start, index1);
        }

        @Override
        public void addSelectionInterval(int index0, int index1)
        {
            // Here the whole range is added first and each disabled row inside it is removed
            // afterwards; an empty or null set falls through to the plain add.
            HashSet<Integer> disabledRows = getDisabledRows();
            if(disabledRows != null && disabledRows.size() > 0)
            {
                super.addSelectionInterval(index0, index1);
                for(Integer index : disabledRows)
                {
                    if(isBetween(index, index0, index1))
                        removeSelectionInterval(index, index);
                }
            }
            else
                super.addSelectionInterval(index0, index1);
        }

        // Accepts the bounds in either order, matching how selection ranges are passed.
        private boolean isBetween(Integer index, int index0, int index1)
        {
            return (index>=index0 && index<=index1) || (index<=index0 && index >= index1);
        }

    });
    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	setShowGrid(false);
	// With no grid and no spacing, the background images of neighbouring cells meet and form
	// continuous row bands.
	setIntercellSpacing(new Dimension(0,0));
    applyColumnHeadersRenderers();
    if(isAutoResizeColumnsEnabled())
      autoResizeColumns();
  }

  // Hook for subclasses: return the view indices of rows that must never become selected; null
  // means no row is excluded.
  protected HashSet<Integer> getDisabledRows()
  {
      return null;
  }

  // The popup listener is removed and re-added so it is registered only once, but the motion and
  // exit listeners created below are new objects on every call.
  public void addPopupListenerForActions()
{
	   removeMouseListener(popupListener);
	   addMouseListener(popupListener);
	   
	   addMouseMotionListener(new MouseMotionAdapter()
	   {
	   	public void mouseMoved(MouseEvent e)
	   	{
	   		// Every move stores the position, passes it to the row renderer and repaints the whole
	   		// table, so hover icons in any row follow the mouse.
	   		mousePosition = e.getPoint();
	   		if(rowRenderer != null)
	   		{	
	   			rowRenderer.setMousePosition(mousePosition);
	   		}
	   		// be nice to the dnd
	   		if(XTable.this.getCursor().equals(DragSource.DefaultMoveDrop))
	   		    setCursor(XIVImages.DefaultCursor);
	   		repaint();
	   	}

	   	public void mouseDragged(MouseEvent e)
	   	{
	   		// Repaints during a drag so the drag-over row is redrawn.
	   		repaint();
	   	}

	   });
	   
	   addMouseListener(new MouseAdapter()
	   {
	   	public void mouseExited(MouseEvent e)
	   	{
	   		// Clearing the position removes every hover icon once the mouse leaves the table.
	   		mousePosition = null;
	   		if(rowRenderer != null)
	   		{	
	   			rowRenderer.setMousePosition(null);
	   		}
	   		repaint();
	   	}

	   });

  }

   public boolean isDialogMode()
   {
      return isDialogMode;
   }

   public void setDialogMode(boolean isDialogMode)
   {
      this.isDialogMode = isDialogMode;
   }

   // refreshes tooltips when the mouse passes over another column or cell
   private void addOverListener()
   {
      getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
      {
         // Remembers the header column under the mouse, so the tooltip reset below runs only when
         // the mouse crosses into another column.
         private int lastColumn = -1;

         public void mouseMoved(MouseEvent e)
         {
            // update the image over only on the expand/collapse icons
            checkTreeControllersMouseOver(e.getX(), e.getY());
            Point p = e.getPoint();
            int column = columnAtPoint(p);
            boolean different = column != lastColumn;
            lastColumn = column;
            if(different)
            {
               // Turning the shared ToolTipManager off and back on at the next event drops the tip
               // shown for the previous column, so the next tip is computed for the new one; since
               // it is shared, tips of other components are affected for that moment too.
               ToolTipManager.sharedInstance().setEnabled(false);
               javax.swing.SwingUtilities.invokeLater(new Runnable()
               {
                  public void run()
                  {
                     ToolTipManager.sharedInstance().setEnabled(true);
                  }
               });
            }

         }
         
         public void mouseDragged(MouseEvent e)
         {
        	 // A drag on the header is treated as a column resize until the release below.
        	 mouseDraggedResizingColumns = true;
         }

      });

      getTableHeader().addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent e)
         {
            tableHeader.columnAtPoint(new Point(e.getX(), e.getY()));
         }

         @Override
         public void mouseReleased(MouseEvent e)
         {
            // The release persists widths and sort order through saveState, then ends the resize
            // guard for createDefaultColumnsFromModel.
            saveState();
            mouseDraggedResizingColumns = false;
         }

      public void mouseExited(MouseEvent e)
      {
			// Leaving the header clears both hover flags so neither expand/collapse icon stays
			// highlighted.
			leftTreeControllerMouseOver = false;
			rightTreeControllerMouseOver = false;
			getTableHeader().repaint();
		}

      });

      // Same tooltip reset for the table body, triggered when either the row or the column under
      // the mouse changes.
      addMouseMotionListener(new MouseMotionAdapter()
      {
         private int lastColumn = -1;
         private int lastRow = -1;

         public void mouseMoved(MouseEvent e)
         {
            Point p = e.getPoint();
            int row  = rowAtPoint(p);
            int column = columnAtPoint(p);
            boolean different = row != lastRow || column != lastColumn;
            lastRow = row;
            lastColumn = column;
            if(different)
            {
               ToolTipManager.sharedInstance().setEnabled(false);
               javax.swing.SwingUtilities.invokeLater(new Runnable()
               {
                  public void run()
                  {
                     ToolTipManager.sharedInstance().setEnabled(true);
                  }
               });
            }

         }

      });
   }

   public void setColumnsCanBeCostumized(boolean canCostumize)
   {
      this.columnsCanBeCostumized = canCostumize;
   }

   // Updates the two header hover flags from the mouse position. The right one is only updated
   // while the top level is not fully collapsed; while it is, the flag keeps its last value.
   private void checkTreeControllersMouseOver(int x, int y)
   {
		if (leftTreeControllerRect != null) 
		{
			this.leftTreeControllerMouseOver = this.leftTreeControllerRect.contains(x, y);
		}
		if (rightTreeControllerRect != null && model.getTopLevelState() != XTableModel.ExpandCollapseState.COLLAPSED) 
		{
			this.rightTreeControllerMouseOver = this.rightTreeControllerRect.contains(x, y);
		}
		getTableHeader().repaint();
	}

   public void setRightTreeControllerRect(Rectangle rightTreeControllerRect)
	{
		this.rightTreeControllerRect = rightTreeControllerRect;
	}

	public void setLeftTreeControllerRect(Rectangle leftTreeControllerRect)
	{
		this.leftTreeControllerRect = leftTreeControllerRect;
	}

   public boolean isRightTreeControllerMouseOver()
	{
		return rightTreeControllerMouseOver;
	}

	public boolean isLeftTreeControllerMouseOver()
	{
		return leftTreeControllerMouseOver;
	}

   // Called from JTable's constructor; replaces JTable's map of default renderers. JTable's lookup
   // walks up the class chain, so an Integer column falls back to the Number renderer here.
   protected void createDefaultRenderers()
   {
      defaultRenderersByColumnClass = new UIDefaults(9, 0.75f);
      setDefaultRenderer(ExpandCollapseColumn.class, new ExpandCollapseRowRenderer());
      setDefaultRenderer(Object.class, new XIVDefaultTableCellRenderer());
      setDefaultRenderer(Number.class, new XIVNumberRenderer());
      setDefaultRenderer(java.util.Date.class, new XIVDateRenderer());
      setDefaultRenderer(Icon.class, new XIVIconRenderer());
      setDefaultRenderer(ImageIcon.class, new XIVIconRenderer());
      setDefaultRenderer(Boolean.class, new XIVBooleanRenderer());
      setDefaultRenderer(ErrorsXFrame.ErrorsXFrameSystemNameXColumn.class, new ErrorsXFrameSystemNameCellRenderer());
   }

   // Renders numbers with the alignment the model column asks for (right by default), ten pixels
   // of padding on each side, and text formatted by that column.
   private class XIVNumberRenderer extends XIVDefaultTableCellRenderer
   {
	  private final Border emptyNumberBorder = BorderFactory.createEmptyBorder(0, 10, 0, 10);
      public XIVNumberRenderer()
      {
      }

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
      {
         Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
         AbstractXColumn modelCol = ((XTableModel)table.getModel()).getColumn(table.convertColumnIndexToModel(column));
         int alignment = modelCol.getAlignment();
         // -1 means the column uses the default alignment
         if(alignment != -1)
            setHorizontalAlignment(alignment);
         else
            setHorizontalAlignment(RIGHT);
         // The border is set after the superclass call so the padding replaces whatever border the
         // base renderer applied.
         setBorder(emptyNumberBorder);
         // formatNumber returns null for anything that is not a Number, and then the text set by
         // the superclass stays.
         String formatted = ((XTable)table).formatNumber(value, column, row);
         if(formatted != null)
            setValue(formatted);
         return comp;
      }

   }

   // Shows dates in the default locale's date-only style; a null value shows as empty text. The
   // formatter is created on first use and reused afterwards.
   private class XIVDateRenderer extends XIVDefaultTableCellRenderer
   {
      DateFormat formatter;

      public XIVDateRenderer()
      {
      }

      public void setValue(Object value)
      {
         if(formatter == null)
         {

            formatter = DateFormat.getDateInstance();
         }
         this.setText((value == null) ? "" :

         formatter.format(value));
      }

   }

   // Check-box renderer for Boolean cells; a null value shows as unchecked.
   private class XIVBooleanRenderer extends JCheckBox implements TableCellRenderer, javax.swing.plaf.UIResource
   {
	  private final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
      public XIVBooleanRenderer()
      {
         super();
         setHorizontalAlignment(JLabel.CENTER);
         setBorderPainted(true);
      }

		protected void paintComponent(Graphics g)
		{
			// The shared row background image is drawn before the check box paints, so Boolean
			// cells match the rest of the row.
			XIVDefaultTableCellRenderer.drawBackground(g, this);
			super.paintComponent(g);
		}
		
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
      {
         if(isSelected)
         {
            setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
         }
         else
         {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
         }
         setSelected((value != null && ((Boolean)value).booleanValue()));
         // The focused cell gets the look-and-feel focus border; other cells get a one-pixel empty
         // border of the same size, so the box does not shift.
         if(hasFocus)
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
         else
            setBorder(noFocusBorder);
         return this;
      }

   }

   public Object getRowObjectParent(Object rowObj)
   {
      return model.getRowObjectParent(rowObj);
   }

   // A flat table or a null list is treated as having one common parent.
   public boolean isRowObjectsHaveTheSameParent(List rowObjects)
   {
      if(rowObjects!=null && this.isTreeTable())
         return model.isRowObjectsHaveTheSameParent(rowObjects);
      else
         return true;
   }
   // Converts the view column to the model column and lets that column format the number; the row
   // index is not used, and non-numbers give null.
   public String formatNumber(Object value, int column, int row)
   {
      if(value instanceof Number)
      {
         int modelColIndex = convertColumnIndexToModel(column);
         return model.getColumn(modelColIndex).format((Number)value);
      }
      return null;
   }

   // Returns the objects of the selected rows in ascending view order, skipping rows whose object
   // is null; it returns null, not an empty list, when the model is not an XTableModel.
   public ArrayList getSelectedRowObjects()
   {
      ArrayList selectedRows = null;
      if(!(this.getModel() instanceof XTableModel))
         return null;
      int[] selectedRowsIndexes = getSelectedRows();
      selectedRows = new ArrayList();
      for(int i = 0; i < selectedRowsIndexes.length; i++)
      {
         Object row = model.getRow(selectedRowsIndexes[i]);
         if(row != null)
            selectedRows.add(row);
      }
      return selectedRows;
   }

   // Top-level rows of a tree table with a row renderer use that one component for every column;
   // other rows use the cell renderer. Both then receive the background image, the row icon, the
   // borders and the tooltip, and customizeRendererComponent gets the last word.
   public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
   {
      XTableModel tableModel = (XTableModel)getModel();
      AbstractRowRenderer rowRenderer = getRowRendererForRow(row);
      Component comp = null;
      boolean selected = false;
      boolean focus = false;
      // selection is based on the cell
      selected = isCellSelected(row, column);
      if(rowRenderer != null)
      {
         // The focus flag is only worked out for screen painting; when printing it stays false.
         if(!isPaintingForPrint())
         {
            boolean rowIsLead = selectionModel.getLeadSelectionIndex() == row;
            boolean colIsLead = columnModel.getSelectionModel().getLeadSelectionIndex() == column;
            focus = (rowIsLead && colIsLead) && isFocusOwner();
         }
         // The rectangle is the visible part of this cell, shifted so its top is at 0 and not the
         // cell's place in the table.
         Rectangle cellRect = calculateClippedCellRect(row, column);
         Object rowObj = tableModel.getRow(row);
         
         // The last argument is the full cell rectangle of column 0, giving the renderer the row's
         // starting point in table coordinates.
         rowRenderer.setPaintParams(cellRect, rowObj, selected, focus, tableModel.getTreeNodeContaining(rowObj),
               getWidth(), getRowHeight(row), this, getCellRect(row, 0, true));
         
         comp = rowRenderer;
      }
      else
      {
         if(comp instanceof JLabel)
            ((JLabel)comp).setIcon(null);
         comp = super.prepareRenderer(renderer, row, column);
      }
      // The background image is stored as a client property chosen from the row's level and
      // selection state, and the alpha composite is cleared so no value from an earlier cell
      // carries over.
      if(comp instanceof JComponent)
      {
         ((JComponent)comp).putClientProperty("BG_IMAGE", getBgImageForRow(row, selected));
         ((JComponent)comp).putClientProperty("BG_ALPHA_COMPOSITE", null);
         ((JComponent)comp).putClientProperty("imageinfo", "info: row=" + row + " col=" + column + " selected=" + selected);
         // The icon is asked for by model column, and the column decides whether this row object
         // has one.
         AbstractXColumn modelCol = model.getColumn(convertColumnIndexToModel(column));
         ImageIcon rowIcon = modelCol.getRowIcon(model.getRow(row));
         if(comp instanceof JLabel)
         {
            JLabel label = (JLabel)comp;
           
            // The Name column always gets the wider icon gap; a flat table uses the standard gap
            // border, while a tree table indents the label by the row's level.
            if("Name".equalsIgnoreCase(modelCol.getColumnName()))
            {
                   label.setIconTextGap(ICON_TEXT_GAP);
                   if(!isTreeTable())
                   { 
                      label.setBorder(BorderFactory.createCompoundBorder(XIVLayout.cellEmptyBorderWGaps,null));
                   }
                   else
                   {
                      label.setBorder(BorderFactory.createEmptyBorder(0, getIndentForRow(row), 0, 0));
                   }
            }
            else if(label.getText() != null && label.getText().trim().length()>0)
            {
               // Other labels with visible text get the standard gap border; labels with empty
               // text keep whatever border the renderer set.
               label.setBorder(BorderFactory.createCompoundBorder(XIVLayout.cellEmptyBorderWGaps,null));
            }
                 // The row icon is only added when the renderer set none and the column is not the
                 // expand/collapse column; it is wrapped so it paints one pixel lower.
                 if(rowIcon != null && label.getIcon() == null && !(modelCol instanceof ExpandCollapseColumn))
                 {
                    label.setIcon(new ImageIconForRow(rowIcon.getImage()));
                 }
                 // The tooltip is decided last, because the width test depends on the icon and
                 // border set just above.
                 setToolTipForCell(column, comp, label);
         }
      }
      customizeRendererComponent(renderer, comp, row, column);
      return comp;
}

   // Sets a tooltip only when the label text would be cut off, or when the FORCE_SHOW_TOOLTIP
   // client property is true. The available width is the column width minus icon and
   // ICON_TEXT_GAP, minus left and right insets.
   public void setToolTipForCell(int column, Component comp, JLabel label)
   {
      Boolean forceShowTooltip = (Boolean)label.getClientProperty(FORCE_SHOW_TOOLTIP);
      forceShowTooltip = forceShowTooltip != null?forceShowTooltip:Boolean.FALSE;
      String text = label.getText();
      if(text != null && !text.isEmpty())
      {
         // For example, a 100-pixel column with a 16-pixel icon leaves 73, and 5-pixel insets on
         // both sides leave 63; a text 70 pixels wide gets a tooltip. The text is measured in the
         // table's font, not the label's.
         int stringWidth = this.getFontMetrics(this.getFont()).stringWidth(text);
         int spaceForText = this.getColumnModel().getColumn(column).getWidth();
         spaceForText -= label.getIcon() != null ? label.getIcon().getIconWidth() + XTable.ICON_TEXT_GAP : 0;
         spaceForText -= label.getInsets().left + label.getInsets().right;
         if(spaceForText >= stringWidth &&  !forceShowTooltip)
         {
            ((JComponent)comp).setToolTipText(null);
         }
         else
         {
            ((JComponent)comp).setToolTipText(text);
         }
      }
      else
      {
         ((JComponent)comp).setToolTipText(null);
      }
   }

   // Shifts the painted icon down by one pixel and then undoes the shift, so painting after the
   // icon is not offset.
   private final class ImageIconForRow extends ImageIcon
   {
      private static final long serialVersionUID = 11L;

      private ImageIconForRow(Image image)
      {
         super(image);
      }

      public synchronized void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y)
      {
         g.translate(0, 1);
         super.paintIcon(c, g, x, y);
         g.translate(0, -1);
      }
   }

   // Returns 0 for a flat table. The row's tree level indexes one of the indent arrays, so levels
   // must be 1 to 3 with a row renderer and 1 to 2 without; for example level 2 gives 34 with a
   // renderer and 53 without.
   public int getIndentForRow(int row)
   {
      if(!isTreeTable())
         return 0;
      DefaultMutableTreeNode treeNode = model.getTreeNodeContaining(model.getRow(row));
      int level = treeNode.getLevel();
      if(isTableHasTopLevelRowRenderer())
         return indentPixels[level - 1];
      return indentPixels2Levels[level - 1];
   }
   
	private String createStringOfWidth(int iconsWidth)
	{
		StringBuilder sb = new StringBuilder();
		int count = iconsWidth/2;
		for (int i = 0; i < count; i++)
		{
			sb.append(" ");
		}
		return sb.toString();
	}

   private int getAncestorsIconsWidth(DefaultMutableTreeNode treeNode, AbstractXColumn modelCol)
   {
  	  if(treeNode.getLevel() == 0)
  		  return 0;
  	  
		  ImageIcon rowIcon = modelCol.getRowIcon(((DefaultMutableTreeNode)treeNode.getParent()).getUserObject());
		  return ((rowIcon == null) ? 0 : rowIcon.getIconWidth()) + getAncestorsIconsWidth((DefaultMutableTreeNode)treeNode.getParent(), modelCol);
   }

   // A flat table always uses the level-2 images. In a tree table, a level-2 row directly under
   // its parent gets the "first" variant; other levels 1 to 3 index the arrays, and any other
   // level gives no image.
   protected Image getBgImageForRow(int row, boolean isSelected)
   {
      if(!isTreeTable())
         return isSelected?XTableImages.cellBG_level2_selected:XTableImages.cellBG_level2;
      int level = getLevelForRow(row);
      DefaultMutableTreeNode treeNode = model.getTreeNodeContaining(model.getRow(row));
      
      if (level == 2 && isFirstChild(row, treeNode))
      {
          return isSelected ? XTableImages.cellBG_level2_first_selected : XTableImages.cellBG_level2_first;
      }
      if(level <= 0 || level > levelBGs.length)
         return null;
      return isSelected?levelSelectedBGs[level - 1]:levelBGs[level - 1];
   }

   // Returns -1 for an index outside the rows and 2 for any row of a flat table; without a row
   // renderer, tree levels are raised by one, so top-level rows use level-2 looks like flat rows,
   // e.g. node level 1 becomes 2.
   public int getLevelForRow(int row)
   {
    	if(row<0 || row > getRowCount()-1)
    		return -1;

      if(!isTreeTable())
         return 2;
      DefaultMutableTreeNode treeNode = model.getTreeNodeContaining(model.getRow(row));
      int level = treeNode.getLevel();
      if(!isTableHasTopLevelRowRenderer())
         level++;
      return level;
   }
  
   /**
    * Checks if the row comes right after it's parent
    * @param row row index to check
    * @param rowNode the row's treeNode
    * @return true if the row comes right after it's parent <b>when the rows were added to the model<b>.
    */
   private boolean isFirstChild(int row, DefaultMutableTreeNode rowNode)
   {
       // Row 0 has no row above it, so it never counts as a first child.
       if(row == 0)
           return false;
       Object rowAbove = model.getRow(row - 1);
       DefaultMutableTreeNode parentNode = model.getTreeNodeContaining(rowAbove);
       if (parentNode == null)
       {
           return false;
       }
       // The row counts as a first child when the node holding the row above it is its parent,
       // i.e. its parent is shown directly over it.
       return (parentNode == rowNode.getParent());
   }
   
   protected AbstractRowRenderer getRowRendererForRow(int rowIndex)
   {
      // The shared row renderer only applies to top-level rows, only in tree mode, and only once
      // one has been set; everything else is painted per cell.
      if(model.isTreeMode() && model.isTopLevelRow(rowIndex) && rowRenderer != null)
      {
         return rowRenderer;
      }
      else
      {
         return null;
      }
   }
   
   public boolean isTopLevelRowWithRowRenderer(int rowIndex)
   {
	   return model.isTopLevelRow(rowIndex) && rowRenderer != null;
   }

   // The table's parent must be a JViewport. The cell rectangle is clipped to the view and moved
   // to y 0: a 42-pixel cell at y 380 with the view starting at y 400 becomes a rectangle 22
   // pixels high at y 0.
   private Rectangle calculateClippedCellRect(int row, int column)
   {
      Rectangle cellRect = getCellRect(row, column, true);
      Rectangle vRect = ((JViewport)getParent()).getViewRect();
      cellRect = SwingUtilities.computeIntersection(vRect.x,
            vRect.y, vRect.width, vRect.height, cellRect);
      cellRect.translate(0, -cellRect.y);
      return cellRect;
   }

   public void setRowRenderer(AbstractRowRenderer rend)
   {
      rowRenderer = rend;
      // The renderer is added as a child of the table so it can be laid out and painted as a
      // component.
      add(rowRenderer);
   }

   public boolean isTableHasTopLevelRowRenderer()
   {
      return rowRenderer != null;
   }

   public AbstractRowRenderer getTopLevelRowRenderer()
   {
      return rowRenderer;
   }

   // When false, presses in cells no longer save the selection, so a later restoreSelection reuses
   // older saved rows.
   private boolean shouldSupportSelectionRecovery = true;
   // Set to true only while the model toggles, expands or collapses a row.
   private boolean isExpandingOrCollapsing = false;
   // Per-column maps taken from importState or updateVisibleColumns; null until one of them runs,
   // in which case columns are built from the model's defaults.
   private List<Map<String, String>> visibleColumns = null;
   private XTableFrame xTableFrame = null;
   // Lead and anchor indices saved with the selection; -1 means nothing was saved, and
   // restoreSelection then leaves lead and anchor alone.
   private int oldLead = -1;
   private int oldAnchor = -1;

   public Object getSelectedRowObject()
   {
      if(!(this.getModel() instanceof XTableModel))
         return null;
      
      // getSelectedRow gives the lowest selected index, so with several rows selected this returns
      // the topmost one.
      int selectedRowIndex = getSelectedRow();
      if(selectedRowIndex == -1)
         return null;
      return model.getRow(selectedRowIndex);
   }

   public Object getRow(int rowIndex)
   {
      return model.getRow(rowIndex);
   }
   
   public void tableChanged(TableModelEvent evt)
   {
      // The superclass runs first, so on a structure change the columns are already rebuilt before
      // the code below adjusts sizes.
      super.tableChanged(evt);
      // A first row of -1 marks a structure (header) change, and a null event is treated the same
      // way; allChanged ends up equal to headerChange.
      boolean headerChange = evt == null || evt.getFirstRow() == -1;
      boolean allChanged = evt == null || headerChange;
      if(allChanged && isAutoResizeColumnsEnabled())
      {
         autoResizeColumns();
      }
      if(isTreeTable())
      {
	    	  // A full data change or a structure change resets every row height; an insert sets
	    	  // heights only for the inserted range, while updates and deletes leave heights
	    	  // alone.
	    	  if (isAllDataChangedEvent(evt) || headerChange)
	    	  {
	    		  updateAllRowHeights();
	    	  }
	    	  else
	    	  {
		    	  if(evt.getType() == TableModelEvent.INSERT)
		    	  {
		    		  int firstRow = evt.getFirstRow();
		    		  int lastRow = evt.getLastRow();
		    		  for(int i = firstRow;i<=lastRow;i++)
		    		  {
		    			  // Inserted top-level rows drawn by the row renderer need the tall
		    			  // height; all others get the normal height.
		    			  if(getRowRendererForRow(i) != null)
							setRowHeight(i, TALL_ROW_HEIGHT);
		    			  else
		    				  setRowHeight(i, ROW_HEIGHT);
		    		  }
		    	  }
				}
       }
      // The viewport is repainted as well, so the area below the last row is redrawn when rows
      // disappear.
      Container viewport = this.getParent();
      if(viewport !=null)
    	  viewport.repaint();
   }

   // Matches the event that fireTableDataChanged sends: an UPDATE spanning rows 0 to
   // Integer.MAX_VALUE over all columns.
   private boolean isAllDataChangedEvent(TableModelEvent evt)
   {
	// 	event fired by model.fireTableDataChanged()
      return evt.getType() == TableModelEvent.UPDATE && evt.getFirstRow() == 0 
    		  								&& evt.getLastRow() == Integer.MAX_VALUE && evt.getColumn() == TableModelEvent.ALL_COLUMNS; 
   }

   private boolean isExpandingOrCollapsing()
   {
	   return this.isExpandingOrCollapsing;
   }

   // Sets the height of each row one by one, tall for top-level rows with the row renderer and
   // normal for the rest.
   protected void updateAllRowHeights()
   {
		int rowCount = getRowCount();
		for(int i = 0;i<rowCount;i++)
		  if(model.isTopLevelRow(i) && getRowRendererForRow(i) != null)
		    setRowHeight(i, TALL_ROW_HEIGHT);
		  else
		    setRowHeight(i, ROW_HEIGHT);	
   }

   public boolean isAutoResizeColumnsEnabled()
   {
      return autoResizeColumns;
   }

   // Enabling resizes the columns at once; disabling leaves the current widths as they are.
   public void setAutoResizeColumnsEnabled(boolean enabled)
   {
      autoResizeColumns = enabled;
      if(enabled)
         autoResizeColumns();
   }

   // Sets each column's preferred and maximum width from its header renderer's component sizes, so
   // every column needs a header renderer first, as applyColumnHeadersRenderers sets.
   public void autoResizeColumns()
   {
      int columnCount = getColumnCount();
      for(int i = 0;i<columnCount;i++)
      {
         TableColumn column = getColumnModel().getColumn(i);
         int minWidth = column.getHeaderRenderer().getTableCellRendererComponent(this, column.getHeaderValue(), false, false, 0, i).
               getMinimumSize().width;
         int prefWidth = column.getHeaderRenderer().getTableCellRendererComponent(this, column.getHeaderValue(), false, false, 0, i).
               getPreferredSize().width;
         int maxWidth = column.getHeaderRenderer().getTableCellRendererComponent(this, column.getHeaderValue(), false, false, 0, i).
         getMaximumSize().width;
         int colModelIndex = column.getModelIndex();
         model.getColumn(colModelIndex);
         column.setPreferredWidth(prefWidth);
         column.setMaxWidth(maxWidth);
      }
   }

   protected void applyColumnHeadersRenderers()
   {
      if(!(this.getModel() instanceof XTableModel))
         return;
      int columnCount = getColumnCount();

      // One header renderer is shared by every column, and each column gets a ColumnListener that
      // holds it to its model column's minimum width.
      TableCellRenderer rend = new HeaderTableRenderer(false);
      for(int i = 0; i < columnCount; i++)
      {
         int modelIndex = convertColumnIndexToModel(i);
         TableColumn column = getColumnModel().getColumn(i);
         column.addPropertyChangeListener(new ColumnListener());
         AbstractXColumn modelCol = model.getColumn(modelIndex);
         // The expand/collapse column is fixed at 37 pixels, an empty-header column at 33, and any
         // other non-resizable column at its default width; resizable columns keep their width.
         if(modelCol instanceof ExpandCollapseColumn)
         {
            column.setHeaderRenderer(rend);
            int width = 37;
            setFixedWidth(column,width);
         }
         else
         {
            column.setHeaderRenderer(rend);
            if(modelCol.isEmptyHeader() || !modelCol.isResizable())
            {
               int width = modelCol.getDefaultWidth();
               if(modelCol.isEmptyHeader())
                  width = 33;
               setFixedWidth(column,width);
            }
         }
      }

   }

   // Setting minimum, preferred and maximum to the same value keeps the width fixed under both
   // user drags and automatic resizing.
   private void setFixedWidth(TableColumn column, int width)
   {
      column.setMinWidth(width);
      column.setPreferredWidth(width);
      column.setMaxWidth(width);
      column.setResizable(false);
   }

   // Maps each model column's image name to an icon loaded from the relative path images/ plus
   // that name; columns without an image name are skipped, and a repeated name keeps the last
   // icon.
   protected Map getImageIconMap()
   {
      if(!(this.getModel() instanceof XTableModel))
         return null;
      Map imageIconMap = new Hashtable();
      XTableModel model = (XTableModel)getModel();
      for(int i = 0; i < model.getColumnCount(); i++)
      {
         String imageName = model.getColumn(i).getImageName();
         if(imageName != null)
            imageIconMap.put(imageName, new ImageIcon("images/" + imageName));
      }
      return imageIconMap;
   }

   // JComponent registers with the ToolTipManager for any non-null text, so the empty string
   // switches tips on and leaves the text to getToolTipText(MouseEvent); null switches them off.
   public void setToolTipEnabled(boolean enabled)
   {
      setToolTipText(enabled ? "" :

      null);
   }

   public void setToolTipPerColumnEnabled(boolean enabled)
   {
      toolTipPerColumnEnabled = enabled;
   }

   // Empty hook called on a right-button press on the header; subclasses override it to show a
   // menu.
   public void showPopupMenu(MouseEvent e)
   {
   }

   // Horizontal scroll mode stops JTable from fitting columns to the viewport, so they keep their
   // widths and the table scrolls sideways; getScrollableTracksViewportWidth below follows the
   // same flag.
   public void setHorzScrollMode(boolean horzScrollMode)
   {
      this.horzScrollMode = horzScrollMode;
      if(horzScrollMode)
         setAutoResizeMode(AUTO_RESIZE_OFF);
      else
         setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
   }

   public boolean getHorzScrollMode()
   {
      return horzScrollMode;
   }

   public boolean getScrollableTracksViewportWidth()
   {
      return !horzScrollMode;
   }

   public void setSaveSelectionOnSort(boolean save)
   {
      saveSelectionOnSort = save;
   }

   // Overwrites the saved lead, anchor and row objects with the current selection;
   // restoreSelection later reapplies them.
   public void saveSelection()
   {
      if(!(this.getModel() instanceof XTableModel))
         return;
      ListSelectionModel selModel = getSelectionModel();
      oldLead = selModel.getLeadSelectionIndex();
      oldAnchor = selModel.getAnchorSelectionIndex();
      selectedRows.clear();
      int[] selectedIndices = getSelectedRows();
      for(int i = 0; i < selectedIndices.length; i++)
      {
         selectedRows.add(model.getRow(selectedIndices[i]));
      }

   }
   
   public XTableSaveState getSaveState()
   {
	   // The selected-row list is copied, so later saves do not change a state already handed out.
	   return new XTableSaveState(model.getExpandedRows(),new ArrayList(this.selectedRows));
   }
   
   // With no saved data the selection list is cleared and the expanded set reset; if ungrouped
   // rows should start expanded, a set holding a placeholder node is passed instead. The selection
   // itself is only reapplied by a later restoreSelection.
   public void restoreSavedState(XTableSaveState savedData)
   {
	   if(savedData == null)
	   {
		    this.selectedRows.clear();
			model.setExpandedRowObjects(null);
			if(this.ungroupedExpandedByDefault)
            {
				 Set dummySet = new HashSet(1);
				 dummySet.add(new DummyDefaultMutableTreeNode());
				 model.setExpandedRowObjects(dummySet);
            }
			return;
	   }
	   // The saved list object itself becomes the table's selection list, so later saveSelection
	   // calls fill that same list.
	   this.selectedRows = savedData.selectedRows;
	   model.setExpandedRowObjects(savedData.getExpandedRowObjects());
   }

   public void setUngroupedExpandedByDefault(boolean ungroupedExpandedByDefault)
   {
	   this.ungroupedExpandedByDefault = ungroupedExpandedByDefault;
   }
   
   // Reselects each saved row object at its current index through the selection model, so disabled
   // rows stay out, then restores the saved lead and anchor without changing the selection.
   public void restoreSelection()
   {
      if(!(this.getModel() instanceof XTableModel))
         return;
      clearSelection();
      for(int i = 0; i < selectedRows.size(); i++)
      {
         int rowIndex = model.indexOf(selectedRows.get(i));
         selectionModel.addSelectionInterval(rowIndex, rowIndex);
      }
      if(oldLead >= 0)
         ViewUtils.setLeadAndAnchorNotAffectingSelection(getSelectionModel(), oldLead, oldAnchor);
      repaint();
   }

   public String getToolTipText(MouseEvent evt)
   {
      String superTipText = super.getToolTipText(evt);
      // A blank tip from the superclass, which comes from the cell's own tooltip set in
      // setToolTipForCell, is turned into null.
      superTipText = Util.isEmptyTrimmed(superTipText) ? null : superTipText;
      if(!(this.getModel() instanceof XTableModel))
         return superTipText;
      int row = rowAtPoint(evt.getPoint());
      // Top-level rows painted by the row renderer take their tip from it, using the mouse point;
      // other cells ask the model by model column.
      if(isTopLevelRowWithRowRenderer(row))
      {
         return getRowRendererForRow(row).getToolTipText(getRow(row), evt.getPoint());
      }
      else
      {
         int col = columnAtPoint(evt.getPoint());
         col = convertColumnIndexToModel(col);
         // The model's panel goes to the XTableToolTip field; the text returned here is the
         // model's text if it has one, otherwise the cell's own tip.
         JPanel panel = model.getToolTipPanel(row, col);
         toolTip.setTipPanel(panel);
         String toolTipText = model.getToolTipText(row, col);
         return toolTipText == null ? superTipText
               : toolTipText;
      }
   }

   public JToolTip createToolTip()
   {
      return XIVToolTip.createToolTip(this);
   }

   public Point getToolTipLocation(MouseEvent event)
   {
      return XIVToolTip.getTooltipLocation(event, this);
   }

   // Shift and Ctrl selection is done in the mouse handler, so here any extend or toggle request
   // is dropped; on macOS the Ctrl flag forces toggle, so Ctrl-clicks are dropped too. A plain
   // click on column 0 of a tree table never selects, and nothing changes while
   // ignoreSelectionEvents is set.
   public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
   {
	   if(Constants.isMacOS && isCtrlPressed)
		   toggle = true;
      if(isTreeTable() && columnIndex == 0 && !extend)
      {
         return;
      }
      if(extend || toggle)
         return;
      if(!ignoreSelectionEvents)
         super.changeSelection(rowIndex, columnIndex, toggle, false);
   }

   // Saves the selection, toggles the row in the model, scrolls so a newly expanded row's children
   // are in view, and restores the selection at the shifted indices.
   public void toggleCollapseExpand(int rowIndex)
   {
      saveSelection();
      isExpandingOrCollapsing = true;
      ((XTableModel)getModel()).toggleCollapseExpandRow(rowIndex);
      isExpandingOrCollapsing = false;
      
      // make sure this row is the last visible fully row in the viewport
      Object rowObject = getRow(rowIndex);
      
      if (isExpanded(rowObject))
      {
    	  int childCountOfRow = ((XTableModel)getModel()).getChildCountOfRow(rowObject);
    	  
    	  // Children follow their parent directly, so for row 10 with 3 children the last child is
    	  // at index 13.
    	  int lastChildIndex = rowIndex + childCountOfRow;
    	  
    	  // Scrolling is needed when the last child lies below the last visible row; when the view
    	  // reaches past the last row, rowAtPoint gives -1 and this branch is taken as well.
    	  if(lastChildIndex > this.getRowIndexInVisibleRect(false))
    	  {
    		  boolean isLastRow = getRowCount()-1 == lastChildIndex;
    		  
		      // Showing one row past the last child (when there is one) and then the parent
		      // scrolls the children into view and brings the parent back if it has scrolled off.
		      showRow(rowIndex + childCountOfRow + (isLastRow ? 0 : 1));
		      showRow(rowIndex);
		      
		      // when a row with only 1 child is being expanded make sure the last row is visible (in cases where excessive spaces exist below the last row 
		      if (childCountOfRow == 1 && isLastRow)
		      {
		    	  showLastRow();
		    	  showLastRow(); //no typo here - want to make sure this is being called, since some times the scroll event of the table comes later in the execution path
		      }
    	  }
    	  else
    	  {
    		  // With nothing to scroll, the deferred refresh still runs and also re-enables the
    		  // frame's vertical scroll bar.
    		  refreshTableHeight(true);
    	  }
      }
      else
      {
    	  refreshTableHeight(true);
      }
      
      restoreSelection();
   }

   private void showLastRow()
   {
	   showRow(getRowCount()-1);
   }
   
   // Same save, change, restore order as toggleCollapseExpand, so the selection follows its rows,
   // but without any scrolling.
   public void collapseRow(int rowIndex)
   {
      saveSelection();
      isExpandingOrCollapsing = true;
      ((XTableModel)getModel()).collapseRow(rowIndex);
      isExpandingOrCollapsing = false;
      restoreSelection();
   }

   public void expandRow(int rowIndex)
   {
      saveSelection();
      isExpandingOrCollapsing = true;
      ((XTableModel)getModel()).expandRow(rowIndex);
      isExpandingOrCollapsing = false;
      restoreSelection();
   }
   
   public boolean isExpanded(int rowIndex)
   {
		return model.isExpanded(rowIndex);
	}
   
   public boolean isExpanded(Object row)
   {
		return model.isExpanded(row);
	}
   
   public boolean isTopLevelNode(TreeNode node)
   {
      return model.isTopLevelNode(node);
   }
   
	public boolean isCollapsed(int rowIndex) 
	{
		return model.isCollapsed(rowIndex);
	}
	
	public boolean isCollapsed(Object row) 
	{
		return model.isCollapsed(row);
	}
	
	public TreeNode getTreeNodeContaining(Object row) 
	{
		return model.getTreeNodeContaining(row);
	}

   public void setForceIgnoreSelectionEvents(boolean b)
   {
      this.forceIgnoreSelectionEvents = b;
   }

   // Scrolls as little as needed to show column 0 of the row, so the row ends up at whichever edge
   // of the view is nearer.
   public void showRow(int row)
   {
      Rectangle rect = getCellRect(row, 0, false);
      rect = rect.getBounds();
      scrollRectToVisible(rect);
   }
   
	// Picks a row to scroll to after moving the view to the top, so the chosen row becomes the
	// bottom of the view. A selection exactly one screen tall fills the screen, a selection near
	// the start shows the first screen, one near the end shows the last row, and otherwise the
	// parent or grandparent row is kept in view when it is close enough.
	public void scrollTableToSelectedRows() {
		if (model.getRowCount() == 0)
			return;

		int[] selectedRows = getSelectedRows();
		if (selectedRows.length == 0)
			return;

		int rowToBecomeVisible;
		int firstSelectedRow = selectedRows[0];
		int lastSelectedRow = selectedRows[selectedRows.length - 1];
		int totalRows = getRowCount();
		// Counts of rows that fully fit from the top down and from the bottom up decide whether
		// the selection lies in the first or last screen.
		int visibleRowsInFirstBlock = getRowsCountInVisibleRect(0, true);
		int visibleRowsInLastBlock = getRowsCountInVisibleRect(
				getRowCount() - 1, false);
		int visibleRowsInTable = getRowsCountInVisibleRect(firstSelectedRow,
				true);
		int visibleIndexesInTable = visibleRowsInTable - 1;
		int firstAndLastSelectedDifference = lastSelectedRow - firstSelectedRow
				+ 1;
		// Example with 21-pixel rows and a 210-pixel view: 10 rows fit, so a selection of rows 30
		// to 39 scrolls to row 39 and the view shows rows 30 to 39.
		if (firstAndLastSelectedDifference == visibleRowsInTable) {
			rowToBecomeVisible = firstSelectedRow + visibleIndexesInTable;
		} else if (firstSelectedRow <= visibleRowsInFirstBlock) {
			rowToBecomeVisible = visibleIndexesInTable;
		} else if (firstSelectedRow >= totalRows - visibleRowsInLastBlock) {
			rowToBecomeVisible = totalRows - 1;
		} else {
			int parentRow = -1;
			int grandParentRow = -1;
			Object parentRowObject = this.getParentRowObject(getRow(firstSelectedRow));
			if (parentRowObject != null) {
				parentRow = indexOf(parentRowObject);
				Object grandParentRowObject = this.getParentRowObject(parentRowObject);
				if (grandParentRowObject != null) {
					grandParentRow = indexOf(grandParentRowObject);
				}
			}
			// A row without parent or grandparent gets one row of context above it: the target is
			// chosen so the row just before the first selected row becomes the top row.
			if (parentRow == -1 && grandParentRow == -1) {
				rowToBecomeVisible = (firstSelectedRow - 1)
						+ getRowsCountInVisibleRect(firstSelectedRow - 1, true);
			} else if (grandParentRow != -1
					&& firstSelectedRow - grandParentRow <= visibleIndexesInTable) {
				// The grandparent is used when it lies within one screen above the selection; it
				// is preferred over the parent because it gives more context.
				rowToBecomeVisible = grandParentRow
						+ getRowsCountInVisibleRect(grandParentRow, true);
			} else if (parentRow != -1
					&& firstSelectedRow - parentRow <= visibleIndexesInTable) {
				rowToBecomeVisible = parentRow
						+ getRowsCountInVisibleRect(parentRow, true);
			} else {
				rowToBecomeVisible = firstSelectedRow + visibleIndexesInTable;
			}
		}
		JViewport viewport = (JViewport) this.getParent();
		// Starting from the top means showRow's minimal scroll always moves down, leaving the
		// target row at the bottom edge.
		viewport.setViewPosition(new Point(0, 0));
		showRow(rowToBecomeVisible);
	}

   // Counts rows that fit fully in the visible height, going down from the row or up from it. With
   // a 100-pixel view and 21-pixel rows the remaining heights are 79, 58, 37, 16 and then -5, so
   // the count is 4.
   private int getRowsCountInVisibleRect(int row, boolean underRow)
   {
      int visibleRectHeight = getVisibleRect().height;
      int count = 0;
      if(underRow)
      {
         for(int i = row;i<getRowCount() && visibleRectHeight > 0;i++)
         {
            visibleRectHeight -= getRowHeight(i);
            if(visibleRectHeight >= 0)
               count++;
         }
      }
      else
      {
         for(int i = row;i>=0 && visibleRectHeight > 0;i--)
         {
            visibleRectHeight -= getRowHeight(i);
            if(visibleRectHeight >= 0)
               count++;
         }
      }
      return count;
   }

   // copy paste support
   public String convertToText(int row, int col)
   {
      // The cell is rendered exactly as on screen, including icon, border and tooltip changes, and
      // the converter reads text from the resulting component.
      TableCellRenderer renderer = getCellRenderer(row, col);
      Component renderedVal = prepareRenderer(renderer, row, col);
      return getGuiToTextConverter(col).convertToText(row, col, renderedVal);
   }

   // Converters are keyed by column identifier, which createDefaultColumnsFromModel sets to the
   // column name.
   public void putGuiToTextConverter(Object columnID, GuiToTextConverter converter)
   {
      convertersByID.put(columnID, converter);
   }

   // useful for copying selected / whole table to clipboard
   public ArrayList convertToText(boolean includeHeader)
   {
      // Returns one list per row in view order, with the header first when asked; only rows
      // currently shown, i.e. expanded, are included, in the current column order.
      ArrayList rows = new ArrayList();
      if(includeHeader)
      {
         ArrayList header = new ArrayList();
         for(int col = 0; col < getColumnCount(); col++)
         {
            header.add(getColumnName(col));
         }
         rows.add(header);
      }
      for(int row = 0; row < getRowCount(); row++)
      {
         ArrayList currentRow = new ArrayList();
         for(int col = 0; col < getColumnCount(); col++)
         {
            currentRow.add(convertToText(row, col));
         }
         rows.add(currentRow);
      }
      return rows;
   }

   // Called by JTable after structure changes and by importState and updateVisibleColumns; it uses
   // the saved column list when there is one and it holds every shown ALWAYS column, and falls
   // back to the model's defaults otherwise.
   public void createDefaultColumnsFromModel()
   {
      TableModel tableModel = this.getModel();
      if(!(tableModel instanceof XTableModel))
         return;
      // do not recreate columns if resizing is in progress!!
      if (this.mouseDraggedResizingColumns)
    	  return;

      XTableModel model = (XTableModel)tableModel;
      int modelColCount = model.getColumnCount();
      // A saved list missing an ALWAYS column is not used; the default path below builds the
      // columns and then folds in the saved state through importState(exportState()).
      if(visibleColumns != null && !visibleColumnsMissingAlwaysColumn())
      {
         // After every column is removed only the expand/collapse column can exist, so each listed
         // column is recreated below, added in model order rather than the order of the saved
         // list.
         removeAllTableColumns();
         addExpandCollapseColumnIfNeeded();
         HashSet<String> newColumnsNames = new HashSet<String>();
         for(int modelIndex = 0; modelIndex < modelColCount; modelIndex++)
         {
            AbstractXColumn modelColumn = model.getColumn(modelIndex);
            String name = modelColumn.getColumnName();
            Map<String, String> columnMap = getMapFromVisibleColumns(name); 
            // Columns absent from the saved list stay out; the expand/collapse column is handled
            // by addExpandCollapseColumnIfNeeded instead.
            if(columnMap == null || modelColumn instanceof ExpandCollapseColumn)
            {
               continue;
            }
            TableColumn tableCol = findColumnByIdentifier(name);
            boolean missing = tableCol == null;
            boolean shouldHide = shouldHide(modelColumn);
            if (!shouldHide)
            {
            	newColumnsNames.add(name);
            }
            if(missing && !shouldHide)
            {
               // The saved width is used when present, else the column's default, and it is raised
               // to the column minimum unless that is -1; a saved 20 with a minimum of 40 gives
               // 40. A width that is not a number throws.
               String colWidthProp = columnMap.get(KEY_WIDTH);
               int width = colWidthProp != null?Integer.parseInt(colWidthProp):modelColumn.getDefaultWidth();
               int minimumWidth = modelColumn.getMinimumWidth();
               if(minimumWidth != -1 && width < minimumWidth)
                  width = minimumWidth;
               TableColumn column = new TableColumn(modelIndex, width);
               column.setIdentifier(name);
               addColumn(column);
            }
            else if(tableCol != null && shouldHide)
            {
               columnModel.removeColumn(tableCol);
            }
         }
         // A second pass removes any table column, other than expand/collapse, whose name was not
         // collected above; the removals are collected first so the loop's indices stay valid.
         List<TableColumn> columnsToRemove = new ArrayList<TableColumn>();
         for (int i = 0; i < columnModel.getColumnCount(); i++)
		 {
			 TableColumn tableCol = columnModel.getColumn(i);
			 int modelColIndex = this.convertColumnIndexToModel(i);
			 AbstractXColumn modelCol = model.getColumn(modelColIndex);
			 if(!(modelCol instanceof ExpandCollapseColumn)) 
				 {
					 if(!newColumnsNames.contains(modelCol.getColumnName()))
					 {
						 columnsToRemove.add(tableCol);
					 }
				 }
		}
         for (int i = 0; i < columnsToRemove.size(); i++)
         {
			columnModel.removeColumn(columnsToRemove.get(i));
        }
      }
      else
      {
         // Without a usable saved list, every column the model shows by default is added in model
         // order.
         removeAllTableColumns();
         for(int modelIndex = 0; modelIndex < modelColCount; modelIndex++)
         {
            AbstractXColumn modelColumn = model.getColumn(modelIndex);
            String colName = modelColumn.getColumnName();
            TableColumn tableCol = this.findColumnByIdentifier(colName);
            if(tableCol == null && shouldShowByDefault(modelColumn))
            {
               tableCol = new TableColumn(modelIndex,modelColumn.getDefaultWidth());
               tableCol.setIdentifier(colName);
               addColumn(tableCol);
               if(modelColumn instanceof ExpandCollapseColumn)
               {
                  forceAllowMoveColumn = true;
                  // The expand/collapse column is moved to the front under forceAllowMoveColumn,
                  // and model indices are then re-resolved from the column identifiers.
                  columnModel.moveColumn(columnModel.getColumnCount()-1, 0);
				  forceAllowMoveColumn = false;
				  updateModelIndices();
               }
            }
            else if(tableCol != null && !shouldShowByDefault(modelColumn))
            {
               columnModel.removeColumn(tableCol);
            }
         }
         // be nice and try to keep the current state, if an import / create was called already
         if (this.visibleColumns != null)
         {
        	 // Once a list exists, the columns just built are exported and imported again; the
        	 // exported list now contains the ALWAYS columns, so the rebuild takes the saved-list
        	 // branch and does not come back here.
        	 this.importState(exportState());
         }
      }
      applyColumnHeadersRenderers();
      // Headers are applied before resizing, and the resize then fits the new columns into the
      // table width.
      resizeTableWithNewColumns();
   }

	// Only runs when the columns together are at least as wide as the table; each column's new
	// width is its old width divided by the running total, times the remaining space, but never
	// below its minimum.
	private void resizeTableWithNewColumns() {
		int totalColumnsWidth = 0;
		Map<Integer, Integer> columnWidthMap = new HashMap<Integer, Integer>(
				this.getColumnCount());
		for (int i = 0; i < this.getColumnCount(); i++) {
			final TableColumn column = this.getColumnModel().getColumn(i);
			totalColumnsWidth += column.getWidth();
			columnWidthMap.put(i, column.getWidth());
		}
		
		int tableWidth = this.getWidth();
		// This also returns when the table has no width yet. With zero columns the loop below does
		// nothing.
		if(tableWidth <= 0 || totalColumnsWidth < tableWidth)
			return;
		
		int freeSpace = tableWidth;
		for (int i = 0; i < this.getColumnCount(); i++)
		{
			final TableColumn column = this.getColumnModel().getColumn(i);
			AbstractXColumn modelColumn = model.getColumn(this.convertColumnIndexToModel(i));
			
			// For example, a 300-pixel table with columns of 200 and 200 gives the first column
			// 0.5 of 300, which is 150; both the remaining space and the running total then drop
			// by 150.
			float columnWidthRatio = (float)columnWidthMap.get(i) / totalColumnsWidth ;
			int newWidth = Math.max(modelColumn.getMinimumWidth(), Math.round(columnWidthRatio * freeSpace));
			column.setWidth(newWidth);
			column.setPreferredWidth(newWidth);
			freeSpace -= newWidth;
			totalColumnsWidth -= newWidth;
		}
	}

	// True when some model column marked ALWAYS and visible, other than expand/collapse, has no
	// map in visibleColumns.
	private boolean visibleColumnsMissingAlwaysColumn() 
	{
		XTableModel model = (XTableModel) this.getModel();
		int modelColCount = model.getColumnCount();
		for (int modelIndex = 0; modelIndex < modelColCount; modelIndex++)
		{
			AbstractXColumn column = model.getColumn(modelIndex);
			if(column.getVisibility() == AbstractXColumn.XVisibility.ALWAYS && column.isVisible() && !(column instanceof ExpandCollapseColumn))
			{
				if(!visibleColsContains(column.getColumnName()))
					return true;
			}     
		}
		return false;
	}

	// Every map in visibleColumns must contain KEY_NAME, otherwise this comparison fails.
	private boolean visibleColsContains(String columnName) 
	{
		for (Map<String, String> colMap : visibleColumns) 
		{
			if(colMap.get(KEY_NAME).equals(columnName))
				return true;
		}
		return false;
	}

	// Re-resolves each table column's model index from its identifier, which must be a String
	// naming a model column; it is needed after the expand/collapse column has been moved or
	// removed.
	private void updateModelIndices() 
	{
	    int colCount = this.columnModel.getColumnCount();
		for (int i = 0; i < colCount; i++) 
		{
			TableColumn col = this.columnModel.getColumn(i);
			String id = (String)col.getIdentifier();
			int modelIndex = this.model.findColumn(id);
			col.setModelIndex(modelIndex);
		}
	}

   // Flat tables lose the expand/collapse column; tree tables get a 37-pixel column built on model
   // column 0, moved to the front.
   private void addExpandCollapseColumnIfNeeded()
   {
      TableColumn tableCol = findColumnByIdentifier("ExpandCollapse");
      if(!isTreeTable()) 
      {  
          if(tableCol != null)
          {
			  columnModel.removeColumn(tableCol);
			  updateModelIndices();
          }
          return;
      }
      if(tableCol == null)
      {
         TableColumn column = new TableColumn(0, 37);
         column.setIdentifier(model.getColumn(0).getColumnName());
         addColumn(column);
		 // moving the col to be first
		 forceAllowMoveColumn = true;
         columnModel.moveColumn(columnModel.getColumnCount()-1, 0);
		 forceAllowMoveColumn = false;
		 updateModelIndices();
      }
   }

   // Linear search returning the first column whose identifier equals the name; every identifier
   // must be non-null.
   public TableColumn findColumnByIdentifier(String colName)
   {
      int colCount = columnModel.getColumnCount();
      for(int i = 0; i < colCount; i++)
         if(columnModel.getColumn(i).getIdentifier().equals(colName))
            return columnModel.getColumn(i);
      return null;
   }

   // In order: a visible ALWAYS column is never hidden; an XIV column is hidden from other users;
   // otherwise the column is hidden when not visible or when the column filter rejects it.
   protected boolean shouldHide(AbstractXColumn column)
	{
		//if always show, ignore the "visible" in order to be able to return visible back
		if(column.getVisibility() == AbstractXColumn.XVisibility.ALWAYS && column.isVisible())
			return false;
		
		if(column.getVisibility() == AbstractXColumn.XVisibility.XIV && !isXivUser())
			return true;
		return (!column.isVisible() || (columnFilter != null && !columnFilter.include(column)));
	}

	// In order: invisible, filtered out, NEVER, or XIV for other users means not shown; ALWAYS
	// means shown; anything else is shown unless it is hidden by default.
	protected boolean shouldShowByDefault(AbstractXColumn column)
	{
		if (!column.isVisible())
		{
			return false;
		}
		if(columnFilter != null && !columnFilter.include(column))
		{
			return false;
		}
		if(column.getVisibility() == AbstractXColumn.XVisibility.NEVER)
		{
			return false;
		}
		if(column.getVisibility() == AbstractXColumn.XVisibility.XIV && !isXivUser())
		{
			return false;
		}
		if(column.getVisibility() == AbstractXColumn.XVisibility.ALWAYS)
		{
			return true;
		}
		return (!column.isHiddenByDefault());
	}

   private boolean isVisibleColumnsContain(String name)
   {
      if(visibleColumns == null)
         return true;
      for(Map<String, String> columnMap : visibleColumns)
      {
         if(columnMap.get(KEY_NAME).equals(name))
            return true;
      }
      return false;
   }

   // Any exception while checking the user category counts as not an XIV user, so XIV-only columns
   // stay hidden.
   protected boolean isXivUser()
   {
	   try{
		   return UserCategories.isXIVUser();
	   }
	   catch (Exception e) {
		   return false;
	   }
   }
   
   /**
    * @param includeHeader
    * @param columnsToShow
    *           - column names
    * @return list of rows where each row contains a collection of strings
    *         representing the cells text contents.
    */
   public ArrayList convertToText(boolean includeHeader, ArrayList columnsToShow)
   {
      // Columns are picked by identifier in the order given; an identifier not in the column model
      // makes getColumnIndex throw.
      ArrayList rows = new ArrayList();
      if(includeHeader)
      {
         ArrayList header = new ArrayList();
         for(int c = 0; c < columnsToShow.size(); c++)
         {
            int col = this.getColumnModel().getColumnIndex(columnsToShow.get(c));
            header.add(getColumnName(col));
         }
         rows.add(header);
      }     
      for(int row = 0; row < getRowCount(); row++)
      {
         ArrayList currentRow = new ArrayList();
         for(int c = 0; c < columnsToShow.size(); c++)
         {
            int col = this.getColumnModel().getColumnIndex(columnsToShow.get(c));
            currentRow.add(convertToText(row, col));
         }
         rows.add(currentRow);
      }
      return rows;
   }

   /**
    * @return an array of properties for export column dialog.
    */
   public String[] getExportPropertyKeys()
   {
      return EXPORT_PROPERTY_KEYS;
   }

	// Produces one map per model column, in model order, for columns on screen plus ALWAYS columns
	// that are not; name and sort fields come from the model column, width from the table column
	// or else the default.
	public List<Map<String, String>> exportState() {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		XTableModel model = (XTableModel) this.getModel();
		int modelColCount = model.getColumnCount();
		for (int modelIndex = 0; modelIndex < modelColCount; modelIndex++) {
			AbstractXColumn modelColumn = model.getColumn(modelIndex);
			TableColumn tableCol = this.findColumnByIdentifier(modelColumn.getColumnName());
			// always include columns that must be always visible
			if(modelColumn.getVisibility() != AbstractXColumn.XVisibility.ALWAYS && tableCol == null)
				continue;
			HashMap<String, String> map = new HashMap<String, String>();
			XIVProperties.putPropsInMap(modelColumn, map, KEY_NAME, KEY_SORT_ORDER,
					KEY_SORT_ORDER_INDEX);
			if (tableCol != null)
			{
				XIVProperties.putPropsInMap(tableCol, map, KEY_WIDTH);
			} else
			{
				map.put(KEY_WIDTH, Integer.toString(modelColumn.getDefaultWidth()));
			}
			list.add(map);
		}
		return list;
	}
	
	// if parent of this table is frame with table and sort of the parent have sort state, return it.
	public List<Map<String, String>> exportGPState()
	{
		// Produces at most one map, and only when the table's frame sits in an
		// XIVAbstractInternalFrameWithXTable with a sort action selected; otherwise the list is
		// empty.
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		XTableFrame tableFrame = this.getTableFrame();
		if (tableFrame != null)
		{
			XIVInternalFrameWithTable containingFrame = tableFrame.getContainingFrame();
			if (containingFrame instanceof XIVAbstractInternalFrameWithXTable)
			{
				HashMap<String, String> map = new HashMap<String, String>();
				XIVAbstractInternalFrameWithXTable.XIVSortAction selectedSortAction = ((XIVAbstractInternalFrameWithXTable)containingFrame).getSelectedSortAction();
				if(selectedSortAction!=null)
				{
					map.put(GP_SORT_KEY_NAME, selectedSortAction.getActionID());
					map.put(KEY_SORT_ORDER, selectedSortAction.isAscending()==true?SortOrder.DESCENDING.toString():SortOrder.ASCENDING.toString());
					list.add(map);
				}
			}
		}
		return list;
	}

   public void updateVisibleColumns(Set<String> columnsNames)
   {
	  // 1. any column that was visible before, still remains visible and keeps it's state if it is still in the columns list
	  // 2. if a column is no longer displayed, it's properties are lost.  
	  // 3. columns that were visible before and should belong to the columnsNames, are sent also in columnNames and will not be added 
      
	  List<Map<String, String>> currentState = exportState(); // this should be the current state as it appears on the table before the update
      // ALWAYS columns are taken from the columns now shown; they keep their current state and go
      // first in the new list.
      List<String> always = getVisibleAlwaysColumnNames();
      Map<String, Map<String, String>> visibleOldColsByName = new HashMap<String, Map<String, String>>();
      Map<String, Map<String, String>> visibleColsByName = new LinkedHashMap<String, Map<String, String>>();
      for (Map<String, String> map : currentState) 
      {
         String name = map.get(KEY_NAME);
         visibleOldColsByName.put(name, map);
         // remove all that are already in the old map and always visible
         if(always.contains(name))
         {
        	 visibleColsByName.put(name, map);
        	 // Note that this removes names from the caller's set.
        	 columnsNames.remove(name);
         }
      }
   
      // second add new entries to visibleColsByName
      for(String colName : columnsNames)
      {
    	  // Each newly requested column starts with just its name, so
    	  // createDefaultColumnsFromModel gives it its default width.
    	  Map<String, String> colMap = new HashMap<String, String>();
    	  colMap.put(KEY_NAME, colName);
    	  visibleColsByName.put(colName, colMap);
      }
      ArrayList<Map<String, String>> newVisibleCols = new ArrayList<Map<String, String>>();

      int modelColumnCount = this.model.getColumnCount();
      // A column already shown keeps its exported map with width and sort; a new name is kept only
      // if some model column other than expand/collapse has it, and unknown names are dropped.
      for (String currColName : visibleColsByName.keySet()) 
      {
    	  boolean found = false;
    	  if (visibleOldColsByName.containsKey(currColName)) 
    	  {
    		  newVisibleCols.add(visibleOldColsByName.get(currColName));
    		  found = true;
    	  }   
    	  // look for the entry in the model 
    	  for (int i = 0; i < modelColumnCount && !found ; i++) 
    	  {
    		  AbstractXColumn modelCol = this.model.getColumn(i);
    		  if( modelCol instanceof ExpandCollapseColumn)
    			  continue;
    		  String columnName = modelCol.getColumnName();
    		  if(columnName.equals(currColName)) 
    		  {
    			  found = true;
    			  Map<String, String> colMap = visibleColsByName.get(columnName);
    			  newVisibleCols.add(colMap);
    		  }
    	  }
      }


      // The new list replaces the old one, so properties of columns left out are lost, and the
      // columns are rebuilt from it.
      this.visibleColumns = newVisibleCols;
      createDefaultColumnsFromModel();
      resizeAndRepaint();
   }

	
	// Only the first map is read, and it must contain KEY_SORT_ORDER.
	public void importGPState(List<Map<String, String>> gpSortData)
	{
		if(gpSortData==null || gpSortData.size()==0)
			return;
		Map<String, String> sortDataMap = gpSortData.get(0);
		this.grandParentSortId = sortDataMap.get(GP_SORT_KEY_NAME);
		this.grandParentSortAscending = sortDataMap.get(KEY_SORT_ORDER).equals(SortOrder.ASCENDING.toString());		
	}
	
   public void importState(List<Map<String, String>> columns)
   {
      // An empty or null list leaves the table as it is.
      if(columns == null || columns.size() == 0)
         return;
      visibleColumns = columns;
      // Every column is removed before the rebuild so the saved widths are applied to new columns.
      removeAllTableColumns();
      createDefaultColumnsFromModel();
      // Sort keys are set after the rebuild, by model index, from the saved sort fields.
      model.setSortKeys(createSortKeys(columns));
      model.checkForExpandCollapsColumn(columns);
      resizeAndRepaint();
   }

   // Removes index 0 until the model is empty, because removing a column shifts the later indices
   // down.
   private void removeAllTableColumns()
   {
      TableColumnModel cm = getColumnModel();
      while(cm.getColumnCount() > 0)
      {
         cm.removeColumn(cm.getColumn(0));
      }
   }

   // Returns null for a row without a tree node, for the root, and for top-level rows whose parent
   // is the placeholder root node.
   public Object getParentRowObject(Object rowObject)
   {
	  DefaultMutableTreeNode treeNodeContaining = model.getTreeNodeContaining(rowObject);
	  if(treeNodeContaining == null)
		  return null;
	  DefaultMutableTreeNode parent = (DefaultMutableTreeNode)treeNodeContaining.getParent();
      if(parent != null && !(parent instanceof DummyDefaultMutableTreeNode))
         return parent.getUserObject();
      return null;
   }

   // Places each sorted column at its saved sort index, filling gaps with null, then drops the
   // nulls. For example B at index 0 ascending and A at 1 descending give [B, A], while a lone key
   // at index 2 ends up at position 0; a later map with the same index overwrites an earlier one.
   private List<RowSorter.SortKey> createSortKeys(List<Map<String, String>> columns)
   {
      List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
      for(int i = 0; i < columns.size(); i++)
      {
         Map<String, String> column = columns.get(i);
         String columnName = column.get(KEY_NAME);
         String sortOrder = column.get(KEY_SORT_ORDER);
         // Unsorted columns and columns without a sort order add no key; for the others the sort
         // order must be a SortOrder constant name and the sort index must be a number.
         if(SortOrder.UNSORTED.toString().equals(sortOrder) || sortOrder == null)
            continue;
         int modelColIndex = this.model.findColumn(columnName);
         
         int sortOrderIndex = Integer.parseInt(column.get(KEY_SORT_ORDER_INDEX));
         int targetSize = sortOrderIndex + 1;
		while(sortKeys.size() < targetSize) 
		{
					sortKeys.add(null);
		}

		sortKeys.set(sortOrderIndex, new RowSorter.SortKey(modelColIndex,
					SortOrder.valueOf(sortOrder)));
      }
      Iterator<RowSorter.SortKey> iterator = sortKeys.iterator();
      while (iterator.hasNext())
	  {
    	  RowSorter.SortKey curr = iterator.next();
    	  if(curr == null)
    		  iterator.remove();
      }

      return sortKeys;
	}

   // An out-of-range column or a failing lookup leaves the identifier null, which selects the
   // default converter.
   public GuiToTextConverter getGuiToTextConverter(int col)
   {
      Object columnID = null;
      try
      {
         columnID = getColumnModel().getColumn(col).getIdentifier();
      }
      catch(Exception x)
      {
      }
      return getGuiToTextConverter(columnID);
   }

   public GuiToTextConverter getGuiToTextConverter(Object columnID)
   {
      if(columnID == null || convertersByID.get(columnID) == null)
         return defaultConverter;
      return (GuiToTextConverter)convertersByID.get(columnID);
   }

   // Labels give their text and check boxes give "yes" or "no"; any other component falls back to
   // the model value's toString.
   class DefaultGuiToTextConverter implements GuiToTextConverter
   {
      public String convertToText(int row, int col, Component renderedVal)
      {
         if(!(XTable.this.getModel() instanceof XTableModel))
            return null;
         if(renderedVal instanceof JLabel)
            return ((JLabel)renderedVal).getText();
         else if(renderedVal instanceof JCheckBox)
            return ((JCheckBox)renderedVal).isSelected() ? "yes" : "no";
         else
         {
            // The view row is passed straight to the model together with the model column.
            int colModelIndex = convertColumnIndexToModel(col);
            return model.getValueAt(row, colModelIndex).toString();
         }
      }
   }

   class ExpandCollapseHeaderRenderer extends DefaultTableCellRenderer
   {
      private static final long serialVersionUID = 1L;

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
      {
         Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
         XTableModel model = (XTableModel)table.getModel();
         // Shows the first letter of each level's expand/collapse state, top level first.
         setText(model.getTopLevelState().toString().substring(0, 1) + "," + model.getSecondLevelState().toString().substring(0, 1));
         return comp;
      }

   }

   // Chooses the expand or collapse icon from the row's state, with a hover variant when the mouse
   // is over the row's column-0 cell, and paints it in paintComponent instead of as the label
   // icon.
   class ExpandCollapseRowRenderer extends XIVDefaultTableCellRenderer
   {
      private static final long serialVersionUID = 1L;
      private ImageIcon icon = null;

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
      {
         Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
         XTableModel model = (XTableModel)table.getModel();
         XTableModel.ExpandCollapseState rowState = model.getRowState(row);
         // The label's own icon and text are cleared so only the icon drawn in paintComponent
         // shows.
         setIcon(null);
         if(rowState == XTableModel.ExpandCollapseState.NONE)
         {
            icon = null;
         }
         else
         {
            // Both the rectangle and mousePosition are in table coordinates, so the hover test
            // compares like with like.
            Rectangle expandCollapseCellRect = getCellRect(row, 0, true);
            Rectangle expandCollapseIconRect = new Rectangle(0, 0,
            		expandCollapseCellRect.width, expandCollapseCellRect.height);
				expandCollapseIconRect.translate(0,
						expandCollapseCellRect.y);
            if(mousePosition != null && expandCollapseIconRect.contains(mousePosition))
            {
               icon = (rowState == XTableModel.ExpandCollapseState.COLLAPSED) ?
            		   XIVImages.treeTableRowClosedOver :
            			   XIVImages.treeTableRowOpenedOver;
            }
            else
            {
               icon = (rowState == XTableModel.ExpandCollapseState.COLLAPSED) ?
            		   XIVImages.treeTableRowClosed :
            			   XIVImages.treeTableRowOpened;
            }
         }
         setText(null);
         return comp;
      }

      protected void paintComponent(Graphics g)
      {
         super.paintComponent(g);
         if(icon != null)
         {
            // Uses the table's default row height, not the height of this row; a 21-pixel row and
            // a 9-pixel icon give (21-9)/2 = 6, drawn at y 8 and x 19.
            int iconY = (rowHeight - icon.getIconHeight()) / 2;
            g.drawImage(icon.getImage(), 19, iconY+2, this);
         }
      }

   }

   public class DragDropRowTableUI extends BasicTableUI
   {
      // create new mouse input and override mouse pressed method

      protected MouseInputListener createMouseInputListener()
      {
         // Replaces the standard mouse handler with the one below, which handles expand toggling
         // and the selection rules.
         return new DragDropRowMouseInputHandler();
      }

      class DragDropRowMouseInputHandler extends BasicTableUI.MouseInputHandler
      {

         DragDropRowMouseInputHandler()
         {
         }

         /**
          * Presses outside any cell are ignored entirely. A press on the expand/collapse column of
          * a tree table only toggles the row; other presses apply the table's Shift and Ctrl
          * rules, save the selection, and then let the standard handler run.
          */
         public void mousePressed(MouseEvent e)
         {
            int rowPressed = table.rowAtPoint(new Point(e.getX(), e.getY()));
            int colPressed = table.columnAtPoint(e.getPoint());
            if(rowPressed == -1 || colPressed == -1)
               return;
            // Worked out before toggling, since expanding or collapsing changes the row count.
            boolean isLastRow = (rowPressed == getRowCount() - 1); 
            AbstractXColumn modelCol = model.getColumn(table.convertColumnIndexToModel(colPressed));
            if(modelCol instanceof ExpandCollapseColumn && ((XTable)table).isTreeTable())
            {
               // Set before calling the standard handler so its changeSelection call cannot select
               // the row whose icon was pressed.
               setIgnoreSelectionEvents(true);
               toggleCollapseExpand(rowPressed);
               super.mousePressed(e);
               if(!isLastRow)
               {
            	   refreshTableHeight();
               }
               return;
            }
            // With forced ignoring on, presses outside the expand column do nothing at all, not
            // even the standard handling.
            if(forceIgnoreSelectionEvents)
               return;
            setIgnoreSelectionEvents(false);
            // A plain left press on an unselected row selects only that row; a press on an already
            // selected row keeps the whole selection, so all of it can be dragged.
            if(!isCtrlPressed && !isShiftPressed &&
        	   !table.isRowSelected(rowPressed) && e.getButton()==MouseEvent.BUTTON1)
            {
               table.clearSelection();
               table.addRowSelectionInterval(rowPressed, rowPressed);
            }
            else if(isShiftPressed && getSelectedRows().length > 0)
            {
               // Shift selects the range from the pressed row to the current lead, then the saved
               // lead and anchor are put back so repeated Shift presses extend from the same
               // place.
               int leadSelectionIndex = table.getSelectionModel().getLeadSelectionIndex();
               table.clearSelection();
               table.addRowSelectionInterval(rowPressed, leadSelectionIndex);
               // try to prevent update of the lead selection
               if(oldLead >= 0)
                  ViewUtils.setLeadAndAnchorNotAffectingSelection(getSelectionModel(), oldLead, oldAnchor);
            }
            else if(isCtrlPressed)
            {
               // Ctrl on a selected row rebuilds the selection without it; Ctrl on an unselected
               // row adds it.
               if(isRowSelected(rowPressed))
               {
                  int[] currSelectedRows = getSelectedRows();
                  table.clearSelection();
                  for(int i = 0; i < currSelectedRows.length; i++)
                  {
                	  if(currSelectedRows[i] != rowPressed)
                	  {
                		  table.addRowSelectionInterval(currSelectedRows[i], currSelectedRows[i]);
                	  }
                  }
               }
               else
               {
                 table.addRowSelectionInterval(rowPressed,rowPressed);
               }
            }
            // Saving here is what restoreSelection falls back on after later sorts and toggles.
            if(shouldSupportSelectionRecovery)
               saveSelection();
            super.mousePressed(e);

         }

      }
      
   }

   public void refreshTableHeight()
   {
	   refreshTableHeight(false);
   }
	  
   // Deferred so it runs after pending events, once the model change has been laid out; it only
   // acts for tree tables with a frame whose vertical scroll bar is visible.
   public void refreshTableHeight(final boolean setEnabled)
   {
	   SwingUtilities.invokeLater(new Runnable()
	   {
		
		   @Override
		   public void run()
		   {
			   if(!XTable.this.isTreeTable())
				   return;
			   if(XTable.this.getTableFrame() != null)
			   {
				   XVerticalScrollBar xVerticalScrollBar = XTable.this.getTableFrame().getVerticalScrollbar();
				   if(xVerticalScrollBar.isVisible())
				   {
					   if(setEnabled)
							xVerticalScrollBar.setDisabled(false);
					   // Re-sending the scroll bar's current value makes it update its view to the
					   // new content height.
					   xVerticalScrollBar.doValueChange(xVerticalScrollBar.getValue(),xVerticalScrollBar,false);
				   }
			   }
		   }
	   });
	}

  // Gives the table a header that builds its tooltips with the same XIVToolTip helper the table
  // uses.
  @Override
  protected JTableHeader createDefaultTableHeader()
  {
    return new XIVTableHeader(columnModel);
  }
  
  class XIVTableHeader extends JTableHeader implements XIVTooltipable
  {
    public XIVTableHeader(TableColumnModel columnModel)
    {
      super(columnModel);
    }

    public JToolTip createToolTip()
    {
       return XIVToolTip.createToolTip(this);
    }

    public Point getToolTipLocation(MouseEvent event)
    {
       return XIVToolTip.getTooltipLocation(event, this);
    }
  }
  
public void setIgnoreSelectionEvents(boolean b)
   {
		this.ignoreSelectionEvents = b;
	}
   
	public void setShiftPressed(boolean shiftDown)
	{
		this.isShiftPressed = shiftDown;
    }

	public void setCtrlPressed(boolean controlDown)
	{
		this.isCtrlPressed = controlDown;
	}

   // One-way switch: once called, mouse presses no longer save the selection.
   public void setSelectionRecoveryNotSupported()
    {
        this.shouldSupportSelectionRecovery = false;
    }
   
   // False while no model has been set, so calls made during construction do not fail on a null
   // model.
   public boolean isTreeTable()
   {
	   return this.model != null && this.model.isTreeMode();
   }

   public int indexOf(Object row)
   {
	   return model.indexOf(row);
	}

	// When the model gives no class for the column, the renderer comes from the column itself or
	// else from the runtime class of the cell's value.
	@Override
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		if(this.getColumnClass(column) != null)
			return super.getCellRenderer(row, column);
		
		TableColumn tableColumn = getColumnModel().getColumn(column);
		TableCellRenderer renderer = tableColumn.getCellRenderer();
		if (renderer == null) {
			renderer = getDefaultRenderer(row,column);
		}
		return renderer;
	}
	
    // Lets other code pass a mouse event to this table's own listeners.
    public void mouseEvent(MouseEvent e)
    {
        processMouseEvent(e);
    }

	// A null value is rendered as a String; JTable's class lookup then walks up the value's
	// superclasses.
	private TableCellRenderer getDefaultRenderer(int row, int column)
	{
		Class defaultClass = String.class;
		Object curValue = getValueAt(row, column);
		
		if(curValue != null)
			defaultClass = curValue.getClass();
		
		return getDefaultRenderer(defaultClass);
	}

	public int getHighlightedColumn()
	{
		return highlightedColumn;
	}

	public void setHighlightedColumn(int highlightedColumn)
	{
		this.highlightedColumn = highlightedColumn;
	}

	// Stores the column state under tableID and the frame's sort state under tableID plus the
	// suffix, copies the current widths into the matching maps of visibleColumns so later rebuilds
	// use them, then writes the properties out.
	public void saveState()
	{
		List<Map<String, String>> newColumnsState = this.exportState();
		XIVProperties.getInstance().setXTableColumnssProperties(this.tableID, newColumnsState);
		List<Map<String, String>> newGPColumnsState = this.exportGPState();
		XIVProperties.getInstance().setXTableColumnssProperties(this.tableID+XTable.GRANDPARENTS_KEY_SUFFIX, newGPColumnsState);
		for (Map<String, String> map : newColumnsState)
		{
			String columnName =map.get(KEY_NAME);
			TableColumn tableColumn = this.findColumnByIdentifier(columnName);
			if(tableColumn != null)
			{
				Map<String, String> columnMap = getMapFromVisibleColumns(columnName);
				if(columnMap != null)
				{
					int currentColWidth = tableColumn.getWidth();
					log.info("setting new width (" + currentColWidth + ") to column " + columnName);
					columnMap.put(KEY_WIDTH,Integer.toString(currentColWidth));
				}
			}
		}
		XIVProperties.getInstance().store();
	}

	// Lists visible model columns, in model order, that are allowed for this user and filter but
	// are not on screen; expand/collapse columns are skipped.
	public List<String> getHiddenColumnNames()
	{
		Set<String> visibleColumnNames = getTableColumnNamesAsSet(true);
		List<String> hiddenColumns = new ArrayList<String>();
		int modelColCount = model.getColumnCount();
		for (int i = 0; i < modelColCount; i++)
		{
			AbstractXColumn modelCol = model.getColumn(i);
			if(modelCol instanceof ExpandCollapseColumn || shouldHide(modelCol))
				continue;
			String columnName = modelCol.getColumnName();
			if (!visibleColumnNames.contains(columnName) && modelCol.isVisible())
				hiddenColumns.add(columnName);
		}
		return hiddenColumns;
	}

	// Collects model column names of the columns on screen; the flag decides whether the
	// expand/collapse column is included.
	private Set<String> getTableColumnNamesAsSet(boolean includeExpandCollapse)
	{
		int tableColCount = this.columnModel.getColumnCount();
		HashSet<String> tableColumnNames = new HashSet<String>();
		for (int i = 0; i < tableColCount; i++)
		{
			int modelIndex = convertColumnIndexToModel(i);
			AbstractXColumn modelCol = model.getColumn(modelIndex);
			if(includeExpandCollapse || !(modelCol instanceof ExpandCollapseColumn)) 
				tableColumnNames.add(modelCol.getColumnName());
		}
		return tableColumnNames;
	}
	
	// Lists the names of columns on screen in view order, leaving out expand/collapse and, unless
	// asked, ALWAYS columns.
	public List<String> getVisibleColumnNames(boolean includeAlways)
	{
		int tableColCount = this.columnModel.getColumnCount();
		List<String> tableColumnNames = new ArrayList<String>();
		
		for (int i = 0; i < tableColCount; i++)
		{
			int modelIndex = convertColumnIndexToModel(i);
			AbstractXColumn modelCol = model.getColumn(modelIndex);
			if((includeAlways || modelCol.getVisibility() != AbstractXColumn.XVisibility.ALWAYS
					) && !(modelCol instanceof ExpandCollapseColumn))
			{
				tableColumnNames.add(modelCol.getColumnName());
			}
		}
		return tableColumnNames;
	}
	
	public List<AbstractXColumn> getVisibleColumn(boolean includeAlways)
	{
		int tableColCount = this.columnModel.getColumnCount();
		List<AbstractXColumn> tableColumnNames = new ArrayList<AbstractXColumn>();
		
		for (int i = 0; i < tableColCount; i++)
		{
			int modelIndex = convertColumnIndexToModel(i);
			AbstractXColumn modelCol = model.getColumn(modelIndex);
			if((includeAlways || modelCol.getVisibility() != AbstractXColumn.XVisibility.ALWAYS
					) && !(modelCol instanceof ExpandCollapseColumn))
			{
				tableColumnNames.add(modelCol);
			}
		}
		return tableColumnNames;
	}
	
	// Lists the names of ALWAYS columns on screen in view order; updateVisibleColumns uses it to
	// keep them.
	public List<String> getVisibleAlwaysColumnNames()
	{
		int tableColCount = this.columnModel.getColumnCount();
		List<String> tableColumnNames = new ArrayList<String>();
		
		for (int i = 0; i < tableColCount; i++)
		{
			int modelIndex = convertColumnIndexToModel(i);
			AbstractXColumn modelCol = model.getColumn(modelIndex);
			if(!(modelCol instanceof ExpandCollapseColumn)
					&& modelCol.getVisibility() == AbstractXColumn.XVisibility.ALWAYS)
			{
				tableColumnNames.add(modelCol.getColumnName());
			}
		}
		return tableColumnNames;
	}
	
	public boolean isExpandCollapseColumn(int tableCol)
	{
		int modelColIndex = convertColumnIndexToModel(tableCol);
		return model.getColumn(modelColIndex) instanceof ExpandCollapseColumn;
	}

	// Resets the highlighted column and cell to the -1 sentinel and repaints header and body so
	// the highlight disappears.
	public void clearHightlights()
	{
		this.highlightedColumn = NOT_HIGHLIGHTED;
		this.highlightedCell.x = NOT_HIGHLIGHTED;
		this.highlightedCell.y = NOT_HIGHLIGHTED;
		getTableHeader().repaint();
		this.repaint();
	}

	// Stores the column in x and the row in y, matching isCellHighlighted.
	public void setHighlightedCell(int row, int col, String cellValue)
	{
		this.highlightedCell.x = col;
		this.highlightedCell.y = row;
		this.repaint();
	}
	
	public boolean isCellHighlighted(int row, int col)
	{
		return this.highlightedCell.x == col && this.highlightedCell.y == row;
	}

	// Empty hook that runs last for each rendered cell, so overrides see the component after every
	// change above.
	protected void customizeRendererComponent(TableCellRenderer renderer, Component comp, int row, int column)
	{
	}
	
	// Both press and release are checked, because which of the two is the popup trigger depends on
	// the platform.
	protected class PopupListener extends MouseAdapter
	{
		
		public PopupListener()
		{
		}
		
		public void mousePressed(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e)
		{
			if (e.isPopupTrigger())
			{
				// no shift/ctrl selection when popup menu is shown
				XTable.this.setShiftPressed(false);
				// Ctrl stays set when Ctrl or Meta is held, so the popup can act on a Ctrl-built
				// selection.
				if(!ViewUtils.isCtrlOrMetaDown(e))
					XTable.this.setCtrlPressed(false);
				
				int clickedRow = XTable.this.rowAtPoint(e.getPoint());
				// A click below the rows opens the empty-space menu at the click point in the
				// parent's coordinates.
				if (clickedRow < 0)
				{
					e = SwingUtilities.convertMouseEvent(XTable.this, e, XTable.this.getParent());
					XTable.this.openPopupMenuOnEmptySpace(XTable.this.getParent(), e.getX(), e.getY());
					return;
				}
				// A right-click on an unselected row selects only that row and saves it; on a
				// selected row the whole selection is kept, so the menu acts on all selected rows.
				if (!XTable.this.isRowSelected(clickedRow))
				{
					XTable.this.clearSelection();
					XTable.this.addRowSelectionInterval(clickedRow, clickedRow);
					
					XTable.this.saveSelection();
				}
				
				e = SwingUtilities.convertMouseEvent(XTable.this, e, XTable.this.getParent());
				XTable.this.openPopupMenuOnSelectedRow(XTable.this.getParent(), clickedRow, e.getComponent(), e.getX(), e.getY());
				
			}
		}
	}

	// The menu is shown whenever the hook returns a list, even an empty one.
	public void openPopupMenuOnEmptySpace(Container parent, int x, int y)
	{
		if(this.getEmptySpaceActions() != null)
		{
		        XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(this.getEmptySpaceActions(), null);
			popup.show(parent,x,y);
		}
	}

	public void openPopupMenuOnSelectedRow(Container parent, int clickedRow,
			Component component, int x, int y)
	{
		List<? extends Action> rowsActions = this.getRowsActions(this, this
				.getSelectedRowObjects());
		// The row menu is skipped when the hook gives null or an empty list.
		if (rowsActions != null && !rowsActions.isEmpty())
		{
			XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(
					rowsActions, null);
			popup.show(parent, x, y);
		}
	}

	// Hook returning the actions for the selected rows; null means no menu.
	protected List<? extends Action> getRowsActions(XTable table,
			ArrayList selectedRowObjects)
	{
		return null;
	}

	public List<?> collectAllRowsForSearch()
	{
		return ((XTableModel)this.getModel()).collectAllRowsForSearch();
	}

	// Hook returning the actions for clicks below the rows; null means no menu.
	protected List<XIVAction<?>> getEmptySpaceActions()
	{
		return null;
	}

   // Takes the row under the bottom pixel of the view and steps up by its height minus one; the
   // row is fully visible when the same row is still there. With 21-pixel rows, a bottom pixel at
   // 419 checks 399 and gives true, while 410 checks 390 and gives false.
   public boolean isLastRowFullyVisible()
   {
      Point leftButtomPoint = new Point(0, getVisibleRectLastYCoordinate());
      int row = rowAtPoint(leftButtomPoint);
      // No row under the bottom pixel means the view reaches past the last row, so the last row
      // counts as fully visible.
      if (row == -1)
      {
         return true;
      }
      leftButtomPoint.y = leftButtomPoint.y - getRowHeight(row) + 1;
      int otherRow = rowAtPoint(leftButtomPoint);
      return row == otherRow;
   }

   public int getVisibleRectLastYCoordinate()
   {
      Rectangle visibleRect = getVisibleRect();
      // The last pixel row inside the view, hence the minus one.
      return visibleRect.y + visibleRect.height - 1;
   }

   // Counts pixel rows upward from the bottom of the view while they stay in the same table row,
   // at most TALL_ROW_HEIGHT plus one; a bottom pixel at 410 in a row starting at 399 gives 12.
   public int getLastRowVisibleHeight()
   {
      Point leftButtomPoint = new Point(0, getVisibleRectLastYCoordinate());
      int row = rowAtPoint(leftButtomPoint);
      if (row == -1)
      {
         return 0;
      }
      
      int visibleHeight = 1;
      for (int i = 0; i < TALL_ROW_HEIGHT; i++)
      {
         leftButtomPoint.y--;
         int otherRow = rowAtPoint(leftButtomPoint);
         if(row == otherRow)
        	 visibleHeight++;
         else
        	 return visibleHeight;
      }
      return visibleHeight;
   }
   
   //true means we want the closer row to the top of the table that we see
   //false means we want the close row to the bottom of the table that we see
   public int getRowIndexInVisibleRect(boolean getFirstRow)
   {
	   // Probes the first or last pixel row of the view at x 0; the result is -1 when that pixel
	   // lies below the last row.
	   Point point;
	   if(getFirstRow)
	   {
		   point = new Point(0,this.getVisibleRect().y);
	   }
	   else
	   {
		   point = new Point(0, getVisibleRectLastYCoordinate());
	   }
	   
	   return rowAtPoint(point);
   }
   
   // The frame is read by refreshTableHeight for its scroll bar and by exportGPState for the
   // containing frame's sort.
   public void setTableFrame(XTableFrame tableFrame)
   {
      this.xTableFrame = tableFrame;
   }

   public XTableFrame getTableFrame()
   {
      return xTableFrame;
   }

   // Pushes any column narrower than its model column's minimum back to that minimum.
   private class ColumnListener implements PropertyChangeListener
   {
      public void propertyChange(PropertyChangeEvent e)
      {
         if(e.getPropertyName().equals("width"))
         {
            TableColumn tableColumn = (TableColumn)e.getSource();
            // The column is found by its header value used as identifier, so header value and
            // identifier must match, otherwise getColumnIndex throws.
            int index = XTable.this.getColumnModel().getColumnIndex(tableColumn.getHeaderValue());
           
            AbstractXColumn modelCol = model.getColumn(XTable.this.convertColumnIndexToModel(index));
            if(Integer.parseInt(e.getNewValue().toString()) <modelCol.getMinimumWidth()){
               tableColumn.setWidth(modelCol.getMinimumWidth()); 
            }
         }
      }
   }

	// Returns the first map whose name matches, or null when there is no list or no match.
	private Map<String, String> getMapFromVisibleColumns(String columnName) 
	{
		Map<String, String> columnMap = null;
		boolean found = false;
		if(visibleColumns == null)
			return null;
		Iterator<Map<String, String>> it = visibleColumns.iterator();
		while(it.hasNext() && !found)
		{
			columnMap = it.next();
			if(columnMap.get(KEY_NAME).equals(columnName))
			{
				found = true;
				break;
			}
		}
		if(found)
			return columnMap;
		return null;
	}
	
	public XTableModel.ExpandCollapseState getRowState(Object row)
	{
	  return ((XTableModel)getModel()).getRowState(row);
	}
	
	public String getGrandParentSortId()
    {
        return grandParentSortId;
    }

    public void setGrandParentSortId(String grandParentSortId)
    {
        this.grandParentSortId = grandParentSortId;
    }

    public boolean isGrandParentSortAscending()
    {
        return grandParentSortAscending;
    }

    public void setGrandParentSortAscending(boolean grandParentSortAscending)
    {
        this.grandParentSortAscending = grandParentSortAscending;
    }
	
	    public int getTreeDepth()
	    {
	       return model.getTreeDepth();
	    }

        public void sortByColumnNameIfExists(String colName, SortOrder sortOrder)
		{
			// Only columns on screen are searched, by view name; when none matches nothing is
			// sorted.
			int columnIndex = -1;
			for (int i = 0; i < getColumnCount(); i++)
			{
				String currentColumnName = getColumnName(i);
				if (currentColumnName.equals(colName))
				{
					columnIndex = convertColumnIndexToModel(i);
					break;
				}
			}
			
			if (columnIndex != -1)
			{
				List<RowSorter.SortKey> sortKeys = ((XTableModel)getModel()).getSortKeys();
				// Nothing is done when the table is already sorted by this column alone in the
				// requested order. toggleSort is called once, and a second time when ascending is
				// wanted, so the result depends on the order toggleSort steps through. The index
				// passed is a model index.
				if (sortKeys.size() == 1 && sortKeys.get(0).getColumn() == columnIndex && sortKeys.get(0).getSortOrder().equals(sortOrder))
					return;
				((XTableModel)getModel()).toggleSort(columnIndex, false, false);
				if (SortOrder.ASCENDING.equals(sortOrder))
					((XTableModel)getModel()).toggleSort(columnIndex, false, false);
			}
			
		}
}
