/*
 * Hosts a sortable, tree-capable XTable in an internal frame and keeps its rows, sort order and
 * selection in step with the current system state. The constructor runs initialize, which builds
 * the model and table, restores saved column state, wraps the table in a viewport and XTableFrame,
 * and wires the popup, header, double-click and resize listeners. Activation, refresh and
 * multi-command completion all rebuild rows through the subclass's updateModel and mark the
 * frame's model as updated for the current system. A lazily built group of XIVSortAction instances
 * sorts the top-level rows; those actions share the frame's selectedTopLevelSort field to decide
 * which one is selected. Subclasses supply the columns, the title, the model update and the
 * toolbar refresh, and may add row actions and extra top-level sorters.
 */
package com.obtaren.common;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVComponents.XIVInternalFrame;
import com.obtaren.common.XIVComponents.XIVInternalFrameWithTable;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.search.SearchResult;
import com.obtaren.common.util.Util;
import com.obtaren.dialogs.CustomizeXColumns;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionGroup;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.FrameSaveState;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVHistoryState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableFrame;
import com.obtaren.xtable.XTableModel;
import com.obtaren.xtable.XTableSaveState;
import com.obtaren.xtable.XVerticalScrollBar;
import com.obtaren.xtable.drag.XDragAndDropable;
import com.obtaren.xtable.drag.XTransferHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public abstract class XIVAbstractInternalFrameWithXTable extends XIVAbstractInternalFrameWithHierarchicalModelObject 
implements XIVInternalFrameWithTable
, XDragAndDropable
{

	protected static final int BOTTOM_GAP = 15;
	/**
	 * Leaves a 40-pixel left margin and a BOTTOM_GAP bottom margin around the table frame.
	 */
	protected static final Insets XTABLE_FRAME_INSETS = new Insets(0, 40, BOTTOM_GAP, 0);
	private static final Logger log = Logger.getLogger(XIVAbstractInternalFrameWithXTable.class);
	
	protected XTable table;
	protected XTableModel model;
	/**
	 * Holds the action ID of the active top-level sort; every XIVSortAction compares its own ID
	 * against this field in isSelected. The initial value matches the ID given to
	 * sortByNameAction.
	 */
	private String selectedTopLevelSort = "SortByName";
	/**
	 * Built on first use by getTopLevelSortersGroup and then reused, so getTopLevelSorters is
	 * consulted only once per frame.
	 */
	private XIVActionGroup topLevelSortGroup = null;

	/**
	 * Assigned only when the sort group is first built; getSortActionById builds the group, so
	 * sortTableByDefaultSort can rely on it.
	 */
	private XIVSortAction sortByNameAction;
	
	private static final long serialVersionUID = 1L;
	
	public XIVAbstractInternalFrameWithXTable (boolean isAnAllSystemsFrame) {
		super(isAnAllSystemsFrame);
		
		setOpaque(false);
		// Because this runs inside the constructor, subclass overrides called from initialize
		// (such as createTableModel, setModelColumns and getFrameTitle) run before the subclass's
		// own field initializers.
		initialize();
	}

	
	
	@Override
	protected Insets getFrameInsets() {
		return XTABLE_FRAME_INSETS;
	}

	protected void initialize () {
		
		// Must run first: the viewport, listeners and table frame below all use the table this
		// creates.
		createTableAndModel();
		
		MouseListener popupListener = new PopupListener();
		
		setTitle(getFrameTitle());
		
		final XIVViewport viewport = createViewport(table);
		// Runs after createViewport because it registers on table.getParent(), which is the
		// viewport only once setView has run.
		addTableListeners(table, popupListener);
		
		final XTableFrame tableFrame = createXTableFrame(viewport);
		// Must precede the resize listener, because handleTableHeightAfterActivation reads the
		// table frame back from the table and skips its work when it is null.
		table.setTableFrame(tableFrame);
		
		table.getParent().addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				// Re-fits the table height on every resize of the viewport, not only on
				// activation.
				handleTableHeightAfterActivation();
			}
		});

		setContentPaneWithInsets(tableFrame);
		
		setOpaque(false);
	}

	protected void addTableListeners(final XTable table, MouseListener popupListener) {
		
		table.addMouseListener(popupListener);
		table.getParent().addMouseListener(popupListener);
		
		table.getTableHeader().addMouseListener(new MouseAdapter(){

			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Only the x coordinate decides the column, so the header and the body share
				// column positions.
				int columnClicked = table.getTableHeader().columnAtPoint(new Point(e.getX(),e.getY()));
				 if (columnClicked != -1) {
					boolean isExpandCollapseColumn = table.isExpandCollapseColumn(columnClicked);
					 // A left click on the expand/collapse column of a tree table is deliberately
					 // left to the tree handling. A right click elsewhere opens the column dialog
					 // only when the table allows customizing.
					 if (table.isTreeTable() && e.getButton() == MouseEvent.BUTTON1 && isExpandCollapseColumn) {
						 
					 } else if (e.getButton() == MouseEvent.BUTTON3 && table.isColumnsCanBeCostumized()) {
						 customizeColumns();
					 }
				 }
			}
			
		});
		
		table.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e)
			{
				// The header is asked for the column with the body's click point; this works
				// because the column depends on x, which header and body share.
				int columnClicked = table.getTableHeader().columnAtPoint(new Point(e.getX(),e.getY()));
				boolean isExpandCollapseColumn = (columnClicked == -1)? false: table.isExpandCollapseColumn(columnClicked);
				// Double-clicks on the expand/collapse column are excluded so that expanding a
				// node does not also open properties.
				if (e.getClickCount() == 2 &&
						e.getButton() == MouseEvent.BUTTON1 &&
						! isExpandCollapseColumn) {
					doubleClick(e.getPoint());
				}
			}
		});
	}
	
	protected void doubleClick(Point point)
	{
		// In read mode properties always open; otherwise properties open when no edit dialog is
		// shown.
		if (XIVState.getCurrentSystem().getMode() == Constants.MODE_READ) {
			// Because showEditDialog returns false here, the frame opens properties on
			// double-click unless a subclass overrides it.
			showProperties();
		} else if (! showEditDialog()) {
			showProperties();
		}
	}
	
	protected void customizeColumns() {
		CustomizeXColumns dialog = new CustomizeXColumns(table, getFrameTitle());
		dialog.setLocationRelativeTo(null);
		// The portal's modal flag stays set while setVisible has not returned, and is cleared
		// right after.
		XIVPortal.setModalDialogIsOpened(true);
		dialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);	
	}

	
	/**
	 * Both press and release are checked because isPopupTrigger fires on different events on
	 * different platforms.
	 */
	protected class PopupListener extends MouseAdapter {
		/** Public, so that subclasses in other packages can create it. */
		public PopupListener() {
		}

		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				int clickedRow = table.rowAtPoint(e.getPoint());
				// A right click below the last row has no row, so the frame-level menu built from
				// toolbar actions is shown instead.
				if (clickedRow < 0) {
					openPopupMenuOnEmptySpace(e.getComponent(), e.getX(), e.getY());
					return;
				}
				
				// Right-clicking an unselected row replaces the selection with that row and saves
				// it. Right-clicking inside an existing multi-row selection keeps it, so the menu
				// acts on all selected rows.
				if (! table.isRowSelected(clickedRow)) {
					table.clearSelection();
					table.addRowSelectionInterval(clickedRow, clickedRow);
					table.saveSelection();
				}
				
				// Only y is converted to the viewport's coordinates; x is passed through in the
				// table's own coordinates.
				MouseEvent convertMouseEvent = SwingUtilities.convertMouseEvent(table, e, table.getParent());
				
				openPopupMenuOnSelectedRow(clickedRow, e.getComponent(), e.getX(), convertMouseEvent.getY());
			}
		}
	}
	
	protected void createTableAndModel() {
		// The model is created first because createTable hands it to the new XTable.
		model = createTableModel();
		table = createTable();
		
		table.setOpaque(false);
		table.setFont(XIVImages.tableRowFont);	
		table.setForeground(XIVImages.rowRendererTitleColor);
		table.setTransferHandler(new XTransferHandler(this));
		setModelColumns();
		
		String tableID = getClass().getSimpleName();
		// The simple class name becomes the table ID, so every frame of the same class shares one
		// ID.
		table.setTableID(tableID);
		
		// Runs after setModelColumns so that the imported state can apply to the columns that now
		// exist.
		XTableImportExportHelper.importTableState(getClass(), table);

	}

	protected XTable createTable() {
		return new XTable(model);
	}
	
	protected XTableModel createTableModel() {
		return new XTableModel();
	}

	protected XTableFrame createXTableFrame(XIVViewport viewport) {
		return new XTableFrame("", viewport);
	}


	protected XIVViewport createViewport(XTable table) {
		XIVViewport viewport = new XIVViewport();
		viewport.setView(table);
		viewport.setOpaque(false);
		return viewport;
	}



	

	abstract protected void setModelColumns();

	
	abstract protected String getFrameTitle();
	
	public void rowDropped(Object rowDraggedTo, List<Object> draggedObjects) {
	}

	public void cleanupPostDrag(Object rowDraggedTo, List<Object> draggedObjects, boolean remove) {
	}

	/**
	 * Returns the table's own save state, which restoreSavedData casts back to XTableSaveState.
	 */
	public Object getSavedData() {
		return getTable().getSaveState();
	}

	public void restoreSavedData(Object savedData) {
		getTable().restoreSavedState( (XTableSaveState) savedData);
	}

	public void openGroup(TreeTableRowControl oneControl) {
	}

	@Override
	public void openPopupMenuOnEmptySpace(Component component, int x, int y) {
		// getToolbarActions is called up to three times; the menu appears only when it returns a
		// non-empty list.
		if (getToolbarActions() != null && getToolbarActions().size() > 0) {
			XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(getToolbarActions(), null);
			popup.show(this, x, y);
		}
	}


	public void openPopupMenuOnSelectedRow(int rowIndex) {
		// Keyboard path: places the menu at the top-left of the row's cell in column 0, in table
		// coordinates.
		Rectangle rect = getTable().getCellRect(rowIndex, getKeyboardPopupColumn(), true);
		openPopupMenuOnSelectedRow(rowIndex, getTable(), (int) rect.getX(), (int) rect.getY());
	}
	
	private int getKeyboardPopupColumn() {
		return 0;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void openPopupMenuOnSelectedRow(int rowIndex, Component comp, int x, int y)
	{
		List<? extends Action> rowsActions = getRowsActions(getTable(), getTable().getSelectedRowObjects());
		// With the default getRowsActions returning null, no row menu appears until a subclass
		// supplies actions.
		if (rowsActions == null || rowsActions.isEmpty()) {
			return;
		}

		// The returned list is appended to through an ArrayList cast. A subclass must therefore
		// return a mutable ArrayList it builds on each call, or the sort entries pile up across
		// openings.
		if (table.isTopLevelRowWithRowRenderer(rowIndex)) {
			((ArrayList) rowsActions).add(new XIVActionSeparator());
			((ArrayList) rowsActions).add(getTopLevelSortersGroup());
		}
		
		XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(rowsActions, null);
		popup.show(this, getPopupXCoordinate(x, popup), getPopupYCoordinate(y, popup));
	}

	protected int getPopupXCoordinate(int x, XIVPopUpMenusDynamicObject popup) {
		// Shifts the menu right by the popup's left and right border widths; getPopupYCoordinate
		// does the same vertically.
		return x + popup.getLeftAndRightWidth();
	}

	protected int getPopupYCoordinate(int y, XIVPopUpMenusDynamicObject popup) {
		return y + popup.getTopAndBottomHeight();
	}

    private Action getTopLevelSortersGroup()
    {
        if (topLevelSortGroup != null) {
            return topLevelSortGroup;
        }
        
        ArrayList<Action> groupActions = new ArrayList<Action>();

        // The Name sort always comes first and uses a case-insensitive comparator with ascending
        // as its default.
        sortByNameAction = new XIVSortAction("Name", table, "SortByName", new Util.IgnoreCaseComparator()); 
        groupActions.add(sortByNameAction );
        
        Map<String, XIVComparator> sortersMap = getTopLevelSorters();
        if (sortersMap != null) {
            for (String sortName: sortersMap.keySet()) {
                // IDs are "SortBy" plus the name with all spaces removed, so a sorter named "Last
                // Modified" gets "SortByLastModified". The order follows the map's key iteration.
                groupActions.add(new XIVSortAction(sortName, table, "SortBy" + sortName.replaceAll(" ", ""), sortersMap.get(sortName)));
            }
        }

        topLevelSortGroup = new XIVActionGroup("Sort By ...", groupActions);
        return topLevelSortGroup;
    }

    
    /**
     * Pairs a comparator with the direction a sort action starts in when it is first chosen; the
     * one-argument constructor starts ascending.
     */
    public class XIVComparator
    {
        private Comparator<Object>  comparator;
        private boolean defaultOrderIsAscending;
        
        public XIVComparator(Comparator<Object>  comparator, boolean defaultOrderIsAscending)
        {
            this.comparator = comparator;  
            this.defaultOrderIsAscending = defaultOrderIsAscending;
        }
        
        public XIVComparator(Comparator<Object>  comparator)
        {
            this(comparator, true);
        }

        public Comparator<Object>  getComparator()
        {
            return comparator;
        }

        public boolean isDefaultOrderIsAscending()
        {
            return defaultOrderIsAscending;
        }
    }  


    /**
     * A menu action that sorts the top-level rows. Repeated invocations of the same action
     * alternate direction, while switching to another action starts from that action's default
     * direction.
     */
    public class XIVSortAction extends XIVAction<XTable>
    {
 
        private static final long serialVersionUID = 1L;
        private Comparator<Object>  comparator;
        private Comparator<Object> reverseComparator = null;
        private boolean ascending = true;
        private boolean ascendingIsDefault = true;
        
        public XIVSortAction(String displayName, XTable element, String actionID, XIVComparator xivComp)
        {
            super(displayName, element, actionID);
            setAllowedForReadOnly(true);
            ascendingIsDefault = xivComp.isDefaultOrderIsAscending();
            Comparator<Object> comp = xivComp.getComparator();
            comparator = comp;
            // With a null comparator both comparators stay null, and getArrowDisplay then shows no
            // arrow.
            if (comp != null)
            {
                reverseComparator = new XTableModel.ReverseColumnComparator(comp);
            }
        }
        
        public XIVSortAction(String displayName, XTable element, String actionID, Comparator<Object>  comp)
        {
         this(displayName, element, actionID, new XIVComparator(comp, true));
        }

        @Override
        public void doActionPerformed(ActionEvent e)
        {
            // When another sort is active, restart from the default direction. Otherwise use the
            // value doSort flipped last time. Example with ascending as default: the first click
            // sorts ascending and leaves the field false, and the next click sorts descending.
            if (this.isSelected() == false)
            {
                ascending = ascendingIsDefault;
            }
            doSort(ascending);
            
            ((XTableModel) getElement().getModel()).recreateRows();
            getElement().saveState();
        }

        public void doSort(boolean ascending)
        {
            if (ascending)
            {
                ((XTableModel) getElement().getModel()).setTopLevelRowsComparator(comparator, getElement().isTableHasTopLevelRowRenderer());
            }
            else
            {
                ((XTableModel) getElement().getModel()).setTopLevelRowsComparator(reverseComparator, getElement().isTableHasTopLevelRowRenderer());
            }
            
            // Writes the shared frame field, which makes this action the selected one for every
            // action in the group.
            selectedTopLevelSort = this.getActionID();
            
            // Stores the opposite of the direction just used, so the next invocation while this
            // action is selected reverses the order.
            this.ascending = !ascending;
            
            // The ID and the direction actually used (the parameter, not the flipped field) are
            // stored on the table, where sortTableByDefaultSort reads them back.
            getElement().setGrandParentSortId(selectedTopLevelSort);
            getElement().setGrandParentSortAscending(ascending);
        }

        @Override
        public boolean isSelected()
        {
            return getActionID().equals(selectedTopLevelSort);
        }
        
        @Override
        public int getArrowDisplay()
        {
            // Returns 1 after an ascending sort and -1 after a descending one, because the field
            // already holds the flipped value. It returns 0 when the action is not selected or has
            // no comparator.
            int returnInt = 0;
            
            if (isSelected() && comparator != null)
            {
                if (ascending)
                {
                    returnInt = -1;
                }
                else
                {
                    returnInt = 1;
                }
            }
            
            return returnInt;
        }

        /**
         * Returns the direction the next invocation will use, not the direction of the current
         * order.
         */
        public boolean isAscending()
        {
            return ascending;
        }
    }
    
  
	/**
	 * Hook for the row popup menu; a null or empty result suppresses it.
	 */
	protected List<? extends Action> getRowsActions(XTable table, List<?> selectedRowObjects)
	{
		return null;
	}

	
    protected Map<String, XIVComparator> getTopLevelSorters()
    {
        return null;
    }
	
	public void closeGroup(TreeTableRowControl oneControl) {
	}

	public ArrayList<SearchResult> search(String value) {
		ArrayList<SearchResult> result = new ArrayList<SearchResult>();
		@SuppressWarnings("unchecked")
		List<Object> objs = (List<Object>)getTable().collectAllRowsForSearch();
		if(objs == null || objs.size()==0){
			return result;
		}
		// Only XIVAbstractObject rows are searched, and matches without a presentation value are
		// skipped, because the result text comes from that value.
		for (Object obj : objs) {
			if(obj instanceof XIVAbstractObject){
				XIVAbstractObject xivObj = (XIVAbstractObject)obj;
				if(xivObj.search(value)){
					if(xivObj.getPresentationValue()==null)
						continue;
					SearchResult searchResult = new SearchResult();
					searchResult.setText(xivObj.getPresentationValue());
					searchResult.setId(xivObj.getUniqueId());
					searchResult.setType(xivObj.getClass());
					searchResult.setIcon(xivObj.getIcon());
					result.add(searchResult);
				}
			}
		}
		return result;
	}

	protected int[] getSearchColumns()
	{
		return new int[] {};
	}

	protected XIVViewport getViewport() {
		return null;
	}

	
	public void printTable () {
		getXTableFrame().printTable();
	}
	
	public XTableFrame getXTableFrame() {
		Container comp = getTable ();
		// Climbs the parent chain until it reaches an XTableFrame; the table must be nested inside
		// one.
		while (! (comp instanceof XTableFrame)) {
			comp = comp.getParent();
		} 
		
		return (XTableFrame) comp;
	}

	public void selectAll()
	{
		getXTableFrame().selectAll();
	}

	
	public void selectAndScrollToRow(String id) 
	{
		XTable table = getTable();
		
		// Every row whose object has the ID is selected and the selection is saved; the view
		// scrolls only to the first match.
		List<Integer> indices = table.selectRowObjectsByUniqueId(id);
		table.saveSelection();
		
		if (! (indices.isEmpty())) {
			table.showRow(indices.get(0));
		} 
	}

	abstract protected void updateModel();
	
	abstract protected void updateToolbarState();
	
	private void updateModelAndMarkUpdated() {
		updateModel();
		
		// Development users see row counts per level in the status label; for everyone else the
		// label is cleared.
		if (UserCategories.isXIVDevelopmentUser()) {
			printRowsCount();
		} 
		else {
			getTable().getTableFrame().getTableStatusLabel().setText("");
		}
		
		int frameId = getFrameId();
		
		// A negative frame ID skips marking. Otherwise the frame is marked updated once for the
		// current system, which makes updateModelForNewSystem skip its next rebuild.
		if (frameId < 0) {
			
		} else if (! XIVState.getCurrentSystem().isFrameModelUpdated(frameId)) {
			XIVState.getCurrentSystem().setFrameModelUpdated(frameId);
		}
	}

	private void printRowsCount() {
		int[] counters = ((XTableModel) getTable().getModel()).getRowCountByLevel();
		// The counters hold three levels, top first; each &n placeholder takes the matching count.
		getTable().getTableFrame().getTableStatusLabel().setPatternString("Grandparents rows = &1, Parents rows = &2, Children rows = &3",
				counters[0] + "", counters[1] + "", counters[2] + ""
		);
	}

	
		
	protected void setActivated () {
		((XTableModel) getTable().getModel()).hideData(true, true);
		// Data is hidden while the model is rebuilt and re-sorted, and shown again only after both
		// steps finish.
		updateModelAndMarkUpdated();
		sortTableByDefaultSort();
		((XTableModel) getTable().getModel()).hideData(false, true);
		// Expand/collapse states are refreshed after the rows are visible again, and before
		// selection is restored and the height is re-fitted.
		if (table.isTreeTable()) {
			model.updateExpandCollapseStates();
		}
		selectEntries();
		
 		handleTableHeightAfterActivation();
	}



	protected void handleTableHeightAfterActivation()
	{
	    XTableFrame tableFrame = table.getTableFrame();
	    
	    if (tableFrame != null) {
            // Tables with top-level row renderers only re-layout and re-apply the scrollbar's
            // current value.
            if (table.isTableHasTopLevelRowRenderer()) {
                validate();
                XVerticalScrollBar verticalScrollbar = tableFrame.getVerticalScrollbar();
                verticalScrollbar.doValueChange(verticalScrollbar.getValue(), verticalScrollbar, false);
            } else {
                int maxHeight = (int) table.getParent().getSize().getHeight();
                int heightToSpare = tableFrame.getJPanelBelowTableHeight() - 21;		    
                // Shrinks or grows the table so the viewport holds whole rows. Example: height 500
                // and row height 24 leave 20, so 4 more pixels complete a row. With 50 to spare, 4
                // is taken from it (46). With only 3 to spare, the 20 is added instead (23). A
                // remainder of 0 changes nothing.
                int remainingSpace = maxHeight % table.getRowHeight();
                if (remainingSpace > 0) {
                    int additionalHeightNeededForRow = table.getRowHeight() - remainingSpace;
                    if (heightToSpare > additionalHeightNeededForRow) {
                        heightToSpare -= additionalHeightNeededForRow;
                    } else {
                        heightToSpare += remainingSpace;
                    }
                    tableFrame.adjustTableHeight(heightToSpare + 21);
                    tableFrame.validate();
                }
            }
	    }
	}
	
	@SuppressWarnings("unchecked")
	protected void selectEntries()
	{
		XIVHistoryState previousValidHistoryState = XIVState.getPreviousValidHistoryState();
		SystemState systemInstance = previousValidHistoryState != null ? previousValidHistoryState.getSystemInstance() : null;
		// Selection is carried over from the previous history frame only when it had a positive
		// module index, both states are for the same machine and this is not a history navigation.
		// Otherwise the table's own saved selection is restored.
		if (previousValidHistoryState != null 
				&& previousValidHistoryState.getModuleIndex() > 0 
				&& systemInstance != null
				&& XIVState.getCurrentSystem().getMachineName().equals(systemInstance.getMachineName())
				&& ! XIVState.isLastNavigationIsHistoric()) {
			
			//restore selection from last time we came here
			int frameIndex = previousValidHistoryState.getModuleIndex();
			XIVInternalFrame frame = XIVDesktop.getInstance().getFrameByID(frameIndex);
			// Other frame types, or no frame at that ID, leave the selection untouched on this
			// path.
			if (frame instanceof XIVAbstractInternalFrameWithXTable || frame instanceof XIVInternalTreeFrame) {
				FrameSaveState previousFrameSaveState = (FrameSaveState) frame.getSavedData();
				ArrayList selectedRowObjects = previousFrameSaveState.getSelectedRowObjects();
				if (selectedRowObjects != null && selectedRowObjects.size() > 0) {
					
					XTableSaveState currentFrameSaveState = (XTableSaveState) getSavedData();
					ArrayList currentSelectedRowObjects = currentFrameSaveState.getSelectedRowObjects();
					
					table.selectRowObjects(selectedRowObjects);
					// If none of the previous frame's objects exist here, the frame falls back to
					// this frame's saved selection rather than leaving nothing selected.
					if (table.getSelectedRow() == -1 && currentSelectedRowObjects.size() > 0) {
						//get back current (if not then clear) selection from current state
						table.selectRowObjects(currentSelectedRowObjects);
					}
				} else {
					table.restoreSelection();
				}
			}
		} else {
			table.restoreSelection();
		}
		
		// History navigation keeps the current scroll position.
		if (! XIVState.isLastNavigationIsHistoric()) {
			table.scrollTableToSelectedRows();
		}
	}
	
	protected void sortTableByDefaultSort(){
		XIVSortAction sortAction = getSortActionById(table.getGrandParentSortId());
		
		if (sortAction == null) {
			// An unknown or unset stored sort ID falls back to the Name sort with false, which
			// selects the reversed comparator.
			sortByNameAction.doSort (false);
		} else {
			sortAction.doSort(table.isGrandParentSortAscending());
		}
		
		// Column sorting is applied only when the model has no sort keys yet, so a restored column
		// sort is not overridden.
		if (model.getSortKeys().isEmpty() ) {
			List<String> defaultSortColumnsNames = getDefaultSortColumnsNames();
			if (defaultSortColumnsNames != null) {
				TableColumnModel columnModel = table.getColumnModel();
				
				for (String columnName : defaultSortColumnsNames) {
					AbstractXColumn column = model.getColumn(columnName);
					if (column != null && column.isVisible()) {
						// The name is resolved to a view index and then converted to the model
						// index that toggleSort expects. Hidden or unknown columns are skipped.
						int columnIndex = columnModel.getColumnIndex(columnName);
						int modelColumnIndex = table.convertColumnIndexToModel(columnIndex);
						model.toggleSort(modelColumnIndex, true, table.isTableHasTopLevelRowRenderer());
					}
				}
			}

		}
	}

    public XIVSortAction getSelectedSortAction()
    {
        // The casts hold because the group is built only from XIVSortAction instances; this
        // returns the first action whose ID matches the shared selected ID, or null.
        List<Action> actions = ((XIVActionGroup) getTopLevelSortersGroup()).getActions();
        XIVSortAction sortAction = null;
        Iterator<Action> actionIt = actions.iterator();
        while (actionIt.hasNext() && sortAction == null)
        {
            XIVSortAction action = (XIVSortAction) actionIt.next();
            if (action.isSelected())
            {
                sortAction = action;
            }
        }
        return sortAction;
    }
    
    public XIVSortAction getSortActionById(String sortId)
    {
        // Returns null when no action in the group has the ID, which sortTableByDefaultSort treats
        // as "use the Name sort".
        List<Action> actions = ((XIVActionGroup) getTopLevelSortersGroup()).getActions();
        XIVSortAction sortAction = null;
        Iterator<Action> actionIt = actions.iterator();
        while (actionIt.hasNext() && sortAction == null)
        {
            XIVSortAction action = (XIVSortAction) actionIt.next();
            if (action.getActionID().equals(sortId))
            {
                sortAction = action;
            }
        }
        return sortAction;
    }

    

	@SuppressWarnings("unchecked")
	protected void refresh(boolean visible) {
		// Refreshing an invisible frame does nothing; the selection is saved before the rebuild so
		// it can be restored afterwards.
		if (visible) {
			table.saveSelection();
			updateModelAndMarkUpdated();
			model.fireTableDataChanged();
			
			Collection<String> newObjectsObjectIDs = XIVState.getCurrentSystem().getNewObjectsObjectIDs();
			// Newly created objects take over the selection once. The ID collection is then
			// cleared, so later refreshes restore the saved selection instead.
			if (! newObjectsObjectIDs.isEmpty()) {
				Collection<XIVAbstractObject> rowObjects = ObjectsManager.getInstance().findObjectsByUniqueIds(newObjectsObjectIDs);
				if (rowObjects != null && ! rowObjects.isEmpty()) {
					table.selectRowObjects(rowObjects);
					newObjectsObjectIDs.clear();
				} else {
					table.restoreSelection();
				}
			} else {
				table.restoreSelection();
			}

			updateToolbarState();
		}
	}

	public XTable getTable() {
		return table;
	}

	public void doneMultiCommand(String atomicCommandId, List<ScriptCommandResultObject> scriptCommandResultObjects) {
		// Success and error paths both unfreeze system changes before rebuilding, so the model
		// never stays frozen after a multi-command.
		XIVState.getCurrentSystem().setFreezeChanges(false);
		updateModelAndMarkUpdated();
	}

	public void handleMultiCommandError(Exception e) {
		XIVState.getCurrentSystem().setFreezeChanges(false);
		updateModelAndMarkUpdated();
		
	}

	public Object getSelectedRowObject() {
		return getTable().getSelectedRowObject();
	}

	public int getSelectedRowCount() {
		return getTable().getSelectedRowCount();
	}

	public ArrayList getSelectedRowObjects() {
		return getTable().getSelectedRowObjects();
	}

	public boolean canImport (Object rowDraggedTo, List<Object> draggedObjects) {
		return true;
	}

	protected boolean performAction (XIVAction<?> action) {
		if (action.isEnabled()) {
			// The action runs with a null event; the result reads isEnabled again afterwards, so
			// it reflects any change the action made.
			action.actionPerformed(null);
		}

		return action.isEnabled();
	}

	protected List<String> getDefaultSortColumnsNames()
	{
		// A new list is built on each call, holding only the Name column.
		List<String> list = new ArrayList<String> (1);
		list.add("Name");
		return list;
	}



	public XIVSortAction getSortByNameAction()
	{
		return sortByNameAction;
	}
	
	public boolean showEditDialog () {
		return false;
	}

	public void updateModelForNewSystem()
	{
		// Rebuilds only when the frame is not yet marked updated for the current system, which
		// updateModelAndMarkUpdated then sets.
		if (! (XIVState.getCurrentSystem().isFrameModelUpdated(this.getFrameId()))) {
			updateModelAndMarkUpdated();
		}
	}



	@Override
	public boolean isRowObjectsHaveTheSameParent(List objects) {
		return getTable().isRowObjectsHaveTheSameParent(objects);
	}
	
	
}
