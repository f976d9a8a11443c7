/*
 * Shows a tree table in which the systems of the first user view are listed under a fixed
 * Ungrouped row and under each system group, and lets the user add, delete and rename groups and
 * move systems between them. rebuildTableDataAndControls fills two parallel vectors, tableData
 * with row values and tableControls with tree row controls. The tree controller built in getJTable
 * reads both vectors through the dialog's getters. refreshTableState copies the shown rows into
 * the table model, and openGroup and closeGroup insert or remove child rows in place. Columns,
 * sorting state and the popup listener are set up on the first setVisible(true), and every show
 * then calls refreshTable, which reloads the rows, restores the selection and updates the buttons.
 * While porting mode is on, neither OK nor Escape can close the dialog, and launchIfNeeded opens
 * it when that mode is detected.
 */
package com.obtaren.dialogs.groups;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.List.XIVListDialogBG;
import com.obtaren.common.XIVComponents.List.XIVListToolBar;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.PopupMenuesQueryUtil;
import com.obtaren.common.XIVComponents.Menu.State.GroupsButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVTreeTableButtonState;
import com.obtaren.common.XIVComponents.Menu.XIVMenuSeparator;
import com.obtaren.common.XIVComponents.Menu.XIVNestedMenu;
import com.obtaren.common.XIVComponents.Menu.XIVPopupMenu;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Table.TableRowControl;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Table.XIVTableControlsBuilder;
import com.obtaren.common.XIVComponents.Table.XIVTableFrame;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.Tree.AbstractTreeController;
import com.obtaren.common.XIVComponents.Tree.CustomTreeController;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVComponents.XIVInternalFrameWithTable;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.search.SearchResult;
import com.obtaren.common.tips.TipsManager;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.host.HostsControlManager;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.ConnectivityFrame;
import com.obtaren.mirror.actions.XIVActionAddSystemGroup;
import com.obtaren.mirror.actions.XIVActionDeleteGroup;
import com.obtaren.mirror.actions.XIVActionRenameGroup;
import com.obtaren.mirror.components.XIVLinkedPathDisplay;
import com.obtaren.mirror.components.XIVMachineView;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionGroup;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.stage.action.XIVActionWrapper;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemGroup;
import com.obtaren.state.SystemState;
import com.obtaren.state.UserView;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;
import com.obtaren.windows.XIVPortal;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Combines the dialog frame with ActionListener for the toolbar's add event,
 * MultipleCommandUserInterface for the batch delete callbacks, and XIVInternalFrameWithTable,
 * whose table, selection-history and popup methods are implemented below; the unchecked
 * suppression covers the raw Vector rows and controls used throughout.
 */
@SuppressWarnings("unchecked")
public class GroupsDialog extends com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame
	implements ActionListener,MultipleCommandUserInterface,XIVInternalFrameWithTable {	
    
	/**
	 * ==================================================================
	 *                                       	  Fields
	 * ==================================================================
	 */
    
    private static final long serialVersionUID = 11L;
    private static final Logger log = Logger.getLogger(GroupsDialog.class);
    /**
     * Object ID given to the synthetic Ungrouped row that rebuildTableDataAndControls always adds
     * first; real group rows use their own group ID as object ID.
     */
    private static final String UNGROUPED_ID="~~Ungrouped~~";
	
    private XIVTableFrame tableFrame = null;
    
    /**
     * Created lazily in getJTable as a GroupsTable wrapping the sorter, and held here as an
     * XIVTable.
     */
    private XIVTable groupsTable = null;
    /**
     * Wraps groupTableModel; view rows are mapped back to model rows through it before any model
     * cell is read.
     */
    private XIVTableSorter sorter = null;
    private XIVViewport jGroupViewport = null;
    private XIVViewport jGroupHeaderViewport = null;
    private XIVTableModel groupTableModel = null;
	/**
	 * Frame view this dialog was last shown for; setVisible(boolean) reuses it when no index is
	 * passed, and frameIndexUpdated overwrites it on every show.
	 */
	private int frameIndex = XIVLayout.HOSTS_FRAME;
    /**
     * When true, the next refreshTable reloads everything; setVisible stores the negation of the
     * requested visibility, so hiding the dialog forces a reload on the next show.
     */
    private boolean mustRefresh = true;
    /**
     * Guards the one-time configureTable and popup-listener setup in setVisible; it is cleared
     * after the first show.
     */
    private boolean firstTimeViewSoConfigurationIsNeeded = true;
    private boolean viewSupport10_0 = false;
    /**
     * Together with viewSupport10_0, a snapshot taken when the view was configured; later shows
     * compare this version with the current system's and reapply the columns when they differ.
     */
    private String viewSystemVersion = null;
	private String title = "Manage Groups";
	/**
	 * Anonymous AbstractTreeController built in getJTable; it holds no data of its own and reads
	 * and rebuilds this dialog's two vectors.
	 */
	private CustomTreeController treeController;	
	/**
	 * Tree row controls in the same order as tableData, one per row; replaced as a whole on each
	 * rebuild and null until the first one.
	 */
	private Vector tableControls;
	/**
	 * Values for every row, shown or collapsed: expand icon, builder row index, name, IP, and for
	 * system rows the owning group ID.
	 */
	private Vector tableData = new Vector();	
	private JPanel contentPane;
	private JButton jButtonOK;
	
	/**
	 * Handed to every XIVActionWrapper built in showPopup; when it fires, the table is refreshed.
	 */
	private ActionListener doneActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			refreshTable();
		}
		
	};
	
	/**
	 * Escape closes the dialog only while closable is true, which refreshButtonsState turns off in
	 * porting mode; initialize's deferred task attaches this listener to the table frame.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
     	public void keyPressed(KeyEvent e) {
	 		if (e.getKeyCode() == KeyEvent.VK_ESCAPE  && closable){
	 			doClose();
			}
		 }
    };

	private XIVListToolBar toolbar;

	private JPanel jPanelWithShadow;
	    
	/*
	 *==================================================================
	 *            				Constructors
	 *==================================================================
	 */
	
	public GroupsDialog() {
		super();
		initialize();
	}
    
	/**
	 * Initializes this dialog.
	 */
	private void initialize() {
		this.setTitle(title);
		super.setContentPane(getJContentPane());
		setBorder(XIVLayout.emptyBorder);
		this.setSize(600,442);
				
		// set to the default host's dialog's view
		GroupsControlManager.setHostsGroupView(GroupsControlManager.SHOW_SYSTEMS);
		
		configureHotKeys();

		// Reaches groupsTable through recalcColumnsWidths, so the content pane set above must
		// already have created the table through getJTable.
		adjustTableWidth();
		
		
		// Builds the rows with the Ungrouped row open; because that row is always added first,
		// get(0) on the next line is the Ungrouped control.
		rebuildTableDataAndControls(true);
		
		//open the first group's tree control
		treeController.openGroup( (TreeTableRowControl) getTableControls().get(0));

		// Brings the table's per-row tree state in line with the controller now that the Ungrouped
		// row is open.
		groupsTable.initTreeControllersState();

		   // Deferred to the event queue so that focus and the Escape listener are applied after
		   // the current setup has returned; a tip is also shown when porting mode is on.
		   SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				 tableFrame.requestFocus();
			     tableFrame.addKeyListener(keyAdapter);
			     if(XIVSystems.getInstance().isPortingMode())
			    	 TipsManager.getInstance().showTipMessage(TipsManager.TIPS.GROUPS_DIALOG_PORTING_MODE) ;
				}
		   });
	}
	
	/**
	 * Binds Delete on the content pane; the selected item's control is looked up in the state's
	 * control list, and only a group row leads to a group deletion.
	 */
	private void configureHotKeys() {
    	// add keys bindings
        new XIVKeyAction("Delete", KeyEvent.VK_DELETE, 0,
         	getJContentPane()) {
			private static final long serialVersionUID = 11l;
			public void actionPerformed(ActionEvent evt) {
				GroupsButtonsState state = getState();
				TreeTableRowControl rowControl= (TreeTableRowControl) state.getTreeTableRowControl().get(state.getSelectedItem());
				if(rowControl.isGroup()){
					String groupId = rowControl.getObjectID();
					XIVSystems.getInstance().deleteGroupByGroupId(groupId);
				}
				
				// Runs for every row type, so a Delete press on a non-group row only reloads the
				// table.
				refreshTable();
			}
    	};
	}

	/**
	 * Appends one leaf row per system: an empty expand cell, the builder's current row index, the
	 * machine name indented by four spaces so it sits under its group, the active IP, and the
	 * group ID, which callers pass as an empty string for ungrouped systems. Each addLeaf follows
	 * its data row so that both vectors keep the same order.
	 */
	private void addSysConfigsToTable(XIVTableControlsBuilder builder,
			List<SystemConfiguration> sysConfigs,int type, String groupId) {
		for (SystemConfiguration sysConf:sysConfigs){
			tableData.add(new Vector(Arrays.asList( "",new Integer( builder.getRowIndex() ) , "    " + sysConf.getMachineName(), sysConf.getActiveMachineIP(),groupId)));						
			builder.addLeaf(type, sysConf.getMachineName() );
		}
		
	}

	public List<ObjectsManager.ObjectType> getObjectTypesForImmediateLoad(Object frameParam) {
		return null;
	}

	public XIVTableFrame getTableFrame(){
       	return tableFrame;	
	}
        
    /**
     * Runs once, on the first show. It copies the table's column names into the current system's
     * hosts header and uses them as the model's column identifiers, then fixes the width of column
     * 0, which holds the expand icon. It also loads the saved sorting state, selects the group
     * view for the frame and listens to the vertical scrollbar.
     */
    private void configureTable() {
      	log.debug(this.frameIndex+" in configureTable");
    	//get base information and adjust table to the base structure data
    	XIVState.getCurrentSystem().getHosts().setS_objectTableHeader(groupsTable.getTableColumns().getAllNames());
    	groupTableModel.setColumnIdentifiers(XIVState.getCurrentSystem().getHosts().getS_objectTableHeader());
    	groupsTable.getColumnModel().getColumn(0).setResizable(false);
    	groupsTable.configureTable( GroupsTable.GroupsTablesColumns.values().length , true);
    	
    	
    	// Maps the frame index to the group view index that is used for the columns and for the
    	// group view below.
    	int groupIndex = StorageUtil.getGroupIndexFromFrameIndex(frameIndex);
    	viewSupport10_0 = XIVState.getCurrentSystem().support10_0;
    	viewSystemVersion = XIVState.getCurrentSystem().getSystemVersionFull();
		// Phase is 1 when the system supports 10_0 and 0 otherwise; recalcColumnsWidths, by
		// contrast, always passes 1.
		updateTableColumns(viewSupport10_0?1:0 , groupIndex);

    	// The stored sorting state is read under the sysconf_s_ prefix, and the group sorting
    	// state further down is read under the same prefix.
    	String tablePrefix = "sysconf_s_";
    	((XIVTableSorter)groupsTable.getModel()).initializeSortingState("sysconf_gs_","sysconf_gs_",GroupsTable.GroupsTablesColumns.values().length,
    			StorageFunctions.getSortingState(tablePrefix));

		// initialize current group view
		GroupsControlManager.setHostsGroupView(groupIndex,false);
			
		((XIVTableSorter)groupsTable.getModel()).initializeGroupSortingState(StorageFunctions.getGroupSortingState("sysconf_s_"),Constants.TREE_2_HOSTS);
		
		// Showing or hiding the vertical scrollbar changes the width left for the columns, so in
		// both cases the widths are recalculated and the current desktop frame is refreshed.
		tableFrame.getVerticalScrollbar().addComponentListener(new ComponentAdapter(){
			public void componentHidden(ComponentEvent e) {
				recalcColumnsWidths();
				XIVDesktop.getInstance().refreshCurrentFrame();
			}
			public void componentShown(ComponentEvent e) {
				recalcColumnsWidths();
				XIVDesktop.getInstance().refreshCurrentFrame();
			}});
		
	}
    
	/**
	 * Always uses phase 1 and view 0, whatever the system's support flag.
	 */
	protected void recalcColumnsWidths() {
		updateTableColumns(1 , 0);
	}

	/**
	 * Built once, so the Insets argument counts only on the first call. It creates tableFrame
	 * around the viewport, which in turn creates the table, and places the toolbar on the east
	 * side of a background panel sized to the toolbar.
	 */
	private JPanel getJPanelWithShadow(Insets insets) {
		if (jPanelWithShadow == null) {
			tableFrame = new XIVTableFrame(title, getJViewPort(),
					new Insets(0, 0, 0, 0));
			jPanelWithShadow = new XIVListDialogBG(insets,
					getToolbar().getToolbarSize());
			jPanelWithShadow.setBorder(BorderFactory.createEmptyBorder(5, 6,
					11, 0));
			jPanelWithShadow.setLayout(new BorderLayout());
			jPanelWithShadow.setOpaque(false);
			jPanelWithShadow.setBackground(XIVImages.darkenBG);

			jPanelWithShadow.add(tableFrame, BorderLayout.CENTER);
			jPanelWithShadow.add(getToolbar(), BorderLayout.EAST);

		}
		return jPanelWithShadow;
	}

	private XIVListToolBar getToolbar() {
		if (toolbar == null) {
			// Created on first use; refreshToolbarState then forces its ADD action enabled on
			// every refresh.
			toolbar = XIVToolBarActions.createGroupsDialogToolBar(this);
		}
		return toolbar;
	}

	
	@Override
	protected ButtonsBar getJPanelButtons(){
		// A bar with a single button, OK.
		if (jPanelButtons == null) {
				jPanelButtons = new ButtonsBar(1);
				jPanelButtons.addButton(getJButtonOK());			
		}
		return jPanelButtons;
	}	

	private JButton getJButtonOK(){
		if (jButtonOK == null) {
			// Registered as the default button; refreshButtonsState disables it in porting mode.
			jButtonOK = new XIVDialogButton(bfm);
			jButtonOK.setText("OK");
			setDefaultButton(jButtonOK);
			jButtonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doClose();
				}
			});
		}
		return jButtonOK;
	}
    
    public void adjustTableHeight() {
    	tableFrame.adjustTableHeight();
    }
    
    public void adjustTableWidth() {
		recalcColumnsWidths();
    }
    
    /**
     * One PopupListener is attached to both the table and its viewport, so a right-click below the
     * last row gives rowAtPoint -1 and opens the empty-space menu.
     */
    private void addPopupListener(){
    	MouseListener popupListener = new PopupListener();
    	
    	groupsTable.addMouseListener(popupListener);
    	jGroupViewport.addMouseListener(popupListener);   	
    }
    
    //get model index out of view index and then the tree controller row index
    public int getRowIndex(int selectedRow){
    	// Turns a view row into the controller's row index: the sorter maps the view row to a
    	// model row, that row's DATA_CONTROL cell points to a control, and the control's row index
    	// is returned. Negative input, such as -1 for no selection, comes back unchanged. Example:
    	// view row 2 sorted to model row 4, whose DATA_CONTROL value is 7, returns the row index
    	// of control 7.
    	int clickedIndex = selectedRow;
    	
    	if (clickedIndex < 0) {
			return clickedIndex;
		}
    	
        int sortedIndex = StorageFunctions.getViewToModelIndex(groupsTable, clickedIndex);
        int rowIndex = ((TreeTableRowControl)treeController.getRowControl(getPointerToControl( clickedIndex ))).getRowIndex();

        log.debug("Indices: "+ clickedIndex+"," + sortedIndex+"," + rowIndex+","  + getPointerToControl( clickedIndex )  ) ;
        
        return rowIndex;
    }

    //get model index out of view index and then the data control in model index
    public int getPointerToControl(int selectedRow) {
        // The DATA_CONTROL cell holds the builder row index stored when the row was created, and
        // that value is used as an index into the controller's controls.
        int sortedIndex = StorageFunctions.getViewToModelIndex(groupsTable,selectedRow);
        return ((Integer)groupTableModel.getValueAt(sortedIndex,GroupsTable.GroupsTablesColumns.DATA_CONTROL.ordinal())).intValue();
    }

    /**
     * Returns buttons state object
     * 
     * @return the state object
     */
    private GroupsButtonsState getState() {
    	// Builds the button state from all selected rows and from the lead selected row, each
    	// converted to a controller row index; with nothing selected the lead index is -1.
    	int[] selectedTableRows = groupsTable.getSelectedRows();
    	int[] selectedRows = new int[selectedTableRows.length];
        for(int i = 0; i < selectedTableRows.length; i++){
        	selectedRows[i] = getRowIndex(selectedTableRows[i]);
        }
        int rowIndex = getRowIndex(groupsTable.getSelectedRow());
		return new GroupsButtonsState(selectedRows, rowIndex,getTableControls());
	}

	@Override
	public void setVisible(boolean isVisible) {
		// the caller doesn't care about the frame index, so we pass it the current frame index
		log.debug("no frameIndex. Passing current frameIndex: " + frameIndex + ", isVisible=" + isVisible);
    	setVisible(isVisible, frameIndex);
    }

    /**
     * The order of steps matters: the frame index is applied first so that configuration and
     * column updates use the new view, and the table is refreshed before the frame becomes
     * visible.
     */
    public void setVisible(boolean isVisible, int frameIndex) {
    	if (isVisible) {
     		frameIndexUpdated(frameIndex);
     		// First show: columns, sorting and the popup listener are set up once.
     		if (firstTimeViewSoConfigurationIsNeeded) {
     			configureTable();
     			addPopupListener();     			
     			firstTimeViewSoConfigurationIsNeeded = false;
     			GroupsControlManager.setHostsGroupView(StorageUtil.getGroupIndexFromFrameIndex(frameIndex));
     		}
     		else if (!viewSystemVersion.equals(XIVState.getCurrentSystem().getSystemVersionFull())) {//view is already configured but the system version changed
     			log.debug("Phase changed - View should change too. Going to change hosts table view ...");
     			// The system's full version no longer matches the one the view was built for, so
     			// the support flag and version are read again and the column layout is reapplied
     			// for each of the three group views, 0, 1 and 2.
     			viewSupport10_0 = XIVState.getCurrentSystem().support10_0;
     			viewSystemVersion = XIVState.getCurrentSystem().getSystemVersionFull();
         		addPopupListener();     			
     			for (int i=0; i<3; i++) {
     				updateTableColumns(viewSupport10_0?1:0 , i);
     			}
     			GroupsControlManager.setHostsGroupView(StorageUtil.getGroupIndexFromFrameIndex(frameIndex));
     		}

     		// The table and viewport are drawn bright only when the dialog is shown for
     		// HOSTS_CONN_FRAME.
     		groupsTable.setTableBright(frameIndex==XIVLayout.HOSTS_CONN_FRAME);
     		jGroupViewport.setBright(frameIndex==XIVLayout.HOSTS_CONN_FRAME);

        
        refreshTable();
        // The hosts frame maps to view 0, the hosts mappings frame to view 1, and any other frame
        // to view 2.
        int currentFrameIndex;
        if (frameIndex == XIVLayout.HOSTS_FRAME)
        	currentFrameIndex = 0;
        else if (frameIndex == XIVLayout.HOSTS_MAPPINGS_FRAME)
        	currentFrameIndex = 1;
        else
        	currentFrameIndex = 2;
        
         updateTableColumns(viewSupport10_0?1:0 , currentFrameIndex);
      }

     // Hiding sets mustRefresh so that the next show reloads; showing clears it after the refresh
     // above has run.
     setMustRefresh(!isVisible);
     // Visibility is read before the super call, so setActivated, which scrolls to the selected
     // rows, runs only on a hidden-to-visible transition and not when setVisible(true) is
     // repeated.
     boolean oldVisible = isVisible();
     super.setVisible(isVisible);
      if (isVisible && !oldVisible) {
      	setActivated();
      }    
      refresh(isVisible);

  }
        
    public void setMustRefresh(boolean mustRefresh) {
    	this.mustRefresh = mustRefresh;
    }

    /**
     * Sets the same fixed title on both the table and its frame.
     */
    private void updateTableTitle(int frameIndex) {
    	groupsTable.setTableName(title);
   		tableFrame.setTitle(title);
    }    

/**
 * Applies the phase 1 columns and marks the table as a tree table.
 */
public void setTreeTable(int groupIndex) {
    		
    		log.debug("Going to updateTableColumns with index " + groupIndex);
    		updateTableColumns(1 , groupIndex);
    		groupsTable.setTreeTable(true);
    }

private void updateTableColumns(int phase , int frame) {
	groupsTable.updateTableColumns(phase);
}
        
    /**
     * Called on every show. It marks the hosts object as changed and stores the new frame index.
     * It reapplies the group view only when the view is already configured, because on the first
     * show setVisible applies it after configureTable.
     */
    private void frameIndexUpdated(int frameIndex) {
    	// a different frameIndex                
    	log.debug("Updated frameIndex: " + frameIndex);
    	updateTableTitle(frameIndex);
        		
    	// update state fields
    	log.debug("--> frameIndex changed!");
    	XIVState.getCurrentSystem().getHosts().setObjectChanged(true);
    	this.frameIndex = frameIndex;    				
    	// apply the new frame view
    	if (!firstTimeViewSoConfigurationIsNeeded) 
    		GroupsControlManager.setHostsGroupView(StorageUtil.getGroupIndexFromFrameIndex(frameIndex),true);
       	groupsTable.getTableHeader().setResizingAllowed(true);
    	groupsTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    	jGroupViewport.setTableType(3);
    }
    
	public int getCurrentFrameIndex() {
		return frameIndex;
	}
	
    /**
     * Reloads in a fixed order: the controller is told the data changed, the model is refilled
     * from the shown rows (-1 means no single row), tree states and the saved selection are
     * restored, and then the buttons, the toolbar and the connectivity stage and path are updated.
     * Any exception is logged and not rethrown, so the listeners that call this keep running.
     */
    public void refreshTable() {
    	try {	    	    	
	    	if ( mustRefresh || isDataChanged() ) {
	    		setMustRefresh(false);
	    		treeController.updateControlAfterDataChange(null);
	    		refreshTableState(-1);
                groupsTable.refreshTreeControllersState();
	    		groupsTable.restoreSelection(this);

	    		refreshButtonsState();
	    		refreshToolbarState();
	    		refreshStageAndPath();

	    		
	    	} else if (XIVPortal.isModeChanged()){
	    	    // only the mode flag has to be reset
	    	}else
	    		return;
	    	// Reached after a reload or when only the portal mode changed, and the mode flag is
	    	// cleared in both cases.
	    	XIVPortal.setModeChanged(false);
	    	
    	} catch (Exception e) {
    		log.error("Groups Dialog: Failed to refresh the table ", e);    		
    	}

    }
    
    private void refreshToolbarState() {
    	// Add stays enabled whatever is selected.
    	getToolbar().forceEnabled(XIVToolBarActions.ToolBarAction.ADD, true);
    	
	}

	/**
	 * Points the connectivity frame's history at the current frame parameter, refreshes the
	 * portal's path display and lays out the stage layers again so they match the new grouping.
	 */
	private void refreshStageAndPath() {
		ConnectivityFrame connectivityFrame = XIVDesktop.getInstance().getConnectivityFrame();
        connectivityFrame.setHistoryParameter(XIVState.getCurrentFrameParameter());
        XIVPortal.getInstance().getPathDisplay().refreshPath();

        connectivityFrame.getStage().refreshAndLayoutLayers();
	}

	/**
	 * In porting mode the OK button is disabled, it gets a tooltip with the maximum number of
	 * allowed top-level elements, and the dialog is made non-closable; otherwise the button and
	 * closing are enabled again and the tooltip is cleared.
	 */
	private void refreshButtonsState() {
		boolean portingMode = XIVSystems.getInstance().isPortingMode();
		getJButtonOK().setEnabled( !portingMode);
		if(portingMode){
			getJButtonOK().setToolTipText("The number of top-level elements exceeds the maximum ("+ XIVSystems.getInstance().getDefaultUserView().getMaxAllowedElements() +")");
		}else{
			getJButtonOK().setToolTipText(null);
		}
		setClosable(!portingMode);				
	}

	/**
	 * Rebuilds both vectors from the first user view: first the Ungrouped row with the view's own
	 * systems, then each group row followed by its systems. Each data row is added together with
	 * its addGroup or addLeaf call, because refreshTableState reads data and controls by the same
	 * index. Example: two ungrouped systems and one group with one system give five rows, in the
	 * order Ungrouped, system, system, group, system. At the end, the non-empty-group flags go to
	 * the table and porting mode is recomputed for refreshButtonsState.
	 */
	private void rebuildTableDataAndControls(boolean openUngrouped){
	    XIVTableControlsBuilder builder = new XIVTableControlsBuilder(false);
		UserView view = XIVSystems.getInstance().getUserViews().get(0);
    	tableData.clear();
    	List<SystemConfiguration> ungroupedSysConfigs = view.getSysConfigs();
    	// The Ungrouped row shows the opened icon only when it has systems, and group rows below
    	// get the closed icon when not empty; empty rows get an empty string instead of an icon.
    	Object expandImage = ungroupedSysConfigs.size()>0?XIVImages.tableOpenedGR:"";
  		tableData.add(new Vector(Arrays.asList( expandImage, new Integer( builder.getRowIndex() ), "Ungrouped" ,"" ,"")));						
		TreeTableRowControl viewGroup = builder.addGroup(GroupsControlManager.VIEW_GROUP, "Ungrouped", UNGROUPED_ID );
		// Only initialize passes true; the controller's rebuildControls passes false.
		viewGroup.setOpen(openUngrouped);
    	addSysConfigsToTable(builder,ungroupedSysConfigs,GroupsControlManager.SYSTEM, "");
		
		List<SystemGroup> sysGroups = view.getGroups();
		
		for (SystemGroup sysGroup:sysGroups){
			List<SystemConfiguration> groupSysConfigs = sysGroup.getSysConfigs();
Object expandImage1 = groupSysConfigs.size()>0?XIVImages.tableClosedGR:"";
  		tableData.add(new Vector(Arrays.asList( expandImage1, new Integer( builder.getRowIndex() ), sysGroup.getGroupId() ,"" ,"")));						
			// Each group uses its group ID as both display name and object ID.
			builder.addGroup(GroupsControlManager.SYSTEM_GROUP, sysGroup.getGroupId(), sysGroup.getGroupId() );
			addSysConfigsToTable(builder,groupSysConfigs,GroupsControlManager.SYSTEM_IN_GROUP, sysGroup.getGroupId());
		}
		tableControls = builder.getControls();
		groupsTable.setTableHasUnemptyGrandGroups(builder.hasGrandGroupsWithChilds());
		groupsTable.setTableHasUnemptyGroups(builder.hasGroupsWithChilds());
		XIVSystems.getInstance().updatePortingMode();
	}
	
    private boolean isDataChanged() {
		return true;
	}

	/**
	 * With a view row, this toggles that group; rows that are not groups, or whose child-count
	 * parameter (the value openGroup uses as group size) is 0, are ignored. With a negative row,
	 * it rebuilds the whole model from the controller: all rows are removed, and each row whose
	 * control has a real index other than -1 is appended in control order.
	 */
	private void refreshTableState(int selectedRow) {
		log.debug("Refreshing row " + selectedRow);
    	if (selectedRow>=0) {    			
            TreeTableRowControl oneControl = (TreeTableRowControl) treeController.getRowControl(getPointerToControl( selectedRow ));
            if (!oneControl.isGroup() || ((Integer)oneControl.getGroupParm( 2)).intValue() == 0)
                return;            
                                       
    		if (oneControl.isOpen()) {
    			closeGroup(oneControl);
    		}
    		else {
    			openGroup(oneControl);
    		}    			
    	} else {
    		// Changes stay frozen from the clear until after the last row has been added.
    		groupTableModel.setFreezeChanges(true);
    		groupTableModel.setRowCount(0);
    		Vector tableControls = treeController.getTableControls();
    		for (int i=0;i<tableControls.size();i++){
    			TreeTableRowControl oneControl = (TreeTableRowControl) tableControls.get(i);
    			if (oneControl.getRealIndex()!=-1){
    				groupTableModel.addRow((Vector)treeController.getTableData().get(i));
    			}
    		}
    		groupTableModel.setFreezeChanges(false);
    	}
	}
	
    /**
     * Returns the object ID of the lead selected row as found in the current system's host table
     * controls, or an empty string when nothing is selected.
     */
    private String getSelectedRow(){
    	int rowSelected = getRowIndex(groupsTable.getSelectedRow());
    	if(rowSelected<0){
    		return "";
    	}
    	return ((TreeTableRowControl)XIVState.getCurrentSystem().getHostTableControl().get(rowSelected)).getObjectID();
    }

	/**
	 * Opens a group in place: the controller marks the group open, then each child among the next
	 * groupSize controls that has a real index is inserted directly below the group row. Example:
	 * a group at model row 3 with row index 7 and size 2 checks controls 8 and 9 and inserts the
	 * shown ones at model rows 4 and 5. The selection is saved and cleared first and restored at
	 * the end, so it survives the inserts.
	 */
	public void openGroup(TreeTableRowControl oneControl) {
		   JTable table = getTable();
		   if (table instanceof XIVTable) {
		       XIVTable xivTable = (XIVTable) table;
		       XIVTableModel xivModel = getXivModel(xivTable);
		       xivTable.saveSelection();
		       xivTable.clearSelection();
		       
		       int groupSize = ((Integer)oneControl.getGroupParm( 2)).intValue();
		       int realIndex = oneControl.getRealIndex();
		       int rowIndex = oneControl.getRowIndex();
		       int currentRealIndex = realIndex + 1;

		       AbstractTableModel tableModel = (AbstractTableModel) table.getModel();
		       log.debug("Going to open group of ID " + oneControl.getObjectID());
		       
			   // 1. Tell the controller what to open
			   treeController.openGroup(oneControl);
			   
			   // 2. Using the controller we've just updated, insert the proper rows
			   for (int i=rowIndex + 1;i<(rowIndex + 1 + groupSize); i++) {
			       // Controls with real index -1 are not shown and get no model row.
			       TableRowControl rowControl = treeController.getRowControl(i);
			       if (rowControl.getRealIndex()!=-1){
			    	   xivModel.insertRow(currentRealIndex++, (Vector)treeController.getTableData().get(i));
			       }
			   }

			   log.debug("TableModel Size after group open is " + tableModel.getRowCount());
			   xivTable.setIgnoreSelectionEvents(false);
			   xivTable.refreshTreeControllersState();
			   xivTable.restoreSelection(this);			   
			}   
		}

	/**
	 * Unwraps the sorter to reach the underlying model; for any other model type it returns null,
	 * a case closeGroup checks for.
	 */
	private XIVTableModel getXivModel(XIVTable xivTable) {
		TableModel model = xivTable.getModel();
		XIVTableModel xivModel = null;
		if (model instanceof XIVTableModel) {
		   xivModel = (XIVTableModel) model;
		} else if (model instanceof XIVTableSorter) {
		   xivModel = (XIVTableModel) ((XIVTableSorter)model).getTableModel();			       
		}
		return xivModel;
	}

	public void showProperties() {	
	}
	
	/**
	 * Dispatches toolbar actions; anything other than ADD, ADD_C, DELETE and LINK is only logged.
	 */
	public void performAction(XIVToolBarActions.ToolBarAction action) {
		    switch (action) {
			case ADD:	createHost();break;
			case ADD_C:	createCluster();break;
			case DELETE:	deleteObject();break;
			case LINK:	linkHostsToMap();break;
			default:	log.error("Invalid action " + action);break;
		}
	}
		
	/**
	 * Refuses when one more cluster would exceed the system maximum; for example, with a maximum
	 * of 10 and 10 clusters, 11 > 10 shows the limit message. Otherwise it shows CreateView with
	 * the portal's modal flag raised until setVisible returns, and then refreshes the table.
	 */
	private void createCluster() {
		if(XIVState.getCurrentSystem().getClusters().getSize()+1
				>XIVState.getCurrentSystemDefs().getMaxClusters().intValue()){
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("CLUSTER_TOO_MANY",""+XIVState.getCurrentSystemDefs().getMaxClusters()),"Add Cluster");
			return;
		}		
		XIVDialogFrame newHostDialog = new CreateView();
		newHostDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		newHostDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		refreshTable();
	}

	/**
	 * Applies the same limit check to hosts, using the host maximum and the HOST_TOO_MANY message.
	 */
	private void createHost() {
		if(XIVState.getCurrentSystem().getHosts().getSize()+1
				>XIVState.getCurrentSystemDefs().getMaxHosts().intValue()){
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("HOST_TOO_MANY",""+XIVState.getCurrentSystemDefs().getMaxHosts()),"Add Host");
			return;
		}
		String selectedClusterName = null;
		if(viewSupport10_0){
			if(groupsTable.getSelectedRowCount()==1){
				TreeTableRowControl oneControl = (TreeTableRowControl)treeController.getRowControl( getRowIndex( groupsTable.getSelectedRow() ));
				// A preselected name is passed only when exactly one group row is selected.
				if(oneControl.getRowType() == GroupsControlManager.SYSTEM_GROUP){
					selectedClusterName = (String)((Vector)XIVState.getCurrentSystem().getHostTableData().get(getRowIndex(groupsTable.getSelectedRow()))).get(GroupsTable.GroupsTablesColumns.NAME.ordinal());
				}
			}
		}
		// Systems that support 10_0 get CreateGroupP10 with the optional preselected name; all
		// others get CreateGroup.
		XIVDialogFrame newHostDialog = viewSupport10_0? new CreateGroupP10(selectedClusterName):new CreateGroup();
		newHostDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		newHostDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		refreshTable();
	}
	
	/**
	 * Reads the lead row's name from the current system's host table data, trims surrounding
	 * spaces and opens AddPortToHost for that name; the modal flag and the refresh follow the same
	 * pattern as createHost.
	 */
	private void addPort() {
		int rowIndex = getRowIndex(groupsTable.getSelectedRow());
		Vector theHost = (Vector) XIVState.getCurrentSystem().getHostTableData().get(rowIndex);
		String selectedHost = ((String) theHost.get(GroupsTable.GroupsTablesColumns.NAME.ordinal())).trim();
		AddPortToHost addPortDialog = new AddPortToHost(selectedHost);
		addPortDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		addPortDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		refreshTable();
	}

	private void addHostToCluster(String cluster) {
	}

	private void addToCluster() {
	}

	private void moveToCluster() {
	}

	private void addManyHostsToCluster(String cluster) {
	}

	private void removeFromCluster() {
	}

	/**
	 * Looks up the lead row's name in the host table data, finds the full host record by that name
	 * in the hosts object table, and passes the name and two fields of the record to EditGroup.
	 */
	private void editHost() {
		int selectedIndex = getRowIndex( groupsTable.getSelectedRow());
		Vector hostInTable = (Vector) XIVState.getCurrentSystem().getHostTableData().get(selectedIndex);
		String selectedName = ((String) hostInTable.get(GroupsTable.GroupsTablesColumns.NAME.ordinal())).trim();
		Vector theHost = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getHosts().getS_objectTable(),0,selectedName);
		String selectedChapName = (String) theHost.get(22);
		String selectedChapSecret = (String) theHost.get(23);
		EditGroup editHostDialog = new EditGroup(selectedName, selectedChapName, selectedChapSecret);
		editHostDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		editHostDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		refreshTable();
	}
		
	/**
	 * Picks the object kind from the lead row's type: CLUSTER rows are treated as clusters, rows
	 * accepted by isSysConf as hosts, and other rows do nothing. When more than one row is
	 * selected, the multi-object path is taken.
	 */
	private void changeObjectType() {
		boolean isMultipleSelection = (groupsTable.getSelectedRowCount() > 1)?true:false;
		int rowIndex = getRowIndex(groupsTable.getSelectedRow());		
		String objectTitle = null;
		String objectName = null;
		if (((TreeTableRowControl)XIVState.getCurrentSystem().getHostTableControl().get(  rowIndex)).getRowType()==HostsControlManager.CLUSTER){
			objectTitle = "Cluster";
			objectName = "cluster=";
		} else if (GroupsControlManager.isSysConf(((TreeTableRowControl)XIVState.getCurrentSystem().getHostTableControl().get(  rowIndex)).getRowType())){
			objectTitle = "Host";
			objectName = "host=";
		}
		if (objectTitle != null && objectName != null) {
			if (isMultipleSelection) {
			    changeManyObjectsType(objectTitle,objectName);
			} else { // single selected object
				changeObjectType(objectTitle,objectName);
			}
		}
	}

	private void changeObjectType(String objectTitle,String objectName) {
	}
	
	private void changeManyObjectsType(String objectTitle,String objectName) {
	}

	/**
	 * Uses the same type test as changeObjectType: clusters and isSysConf rows each go to their
	 * own rename method, and any other row is ignored.
	 */
	private void renameObject() {
		int rowIndex = getRowIndex(groupsTable.getSelectedRow());
		if (((TreeTableRowControl)XIVState.getCurrentSystem().getHostTableControl().get(  rowIndex)).getRowType()==HostsControlManager.CLUSTER){
			renameCluster(rowIndex);
		} 
		else if (GroupsControlManager.isSysConf(((TreeTableRowControl)XIVState.getCurrentSystem().getHostTableControl().get(  rowIndex)).getRowType())){
			renameHost(rowIndex);
		}
	}

	/**
	 * Prompts for a new name through StorageFunctions.renameObject, then runs the cluster_rename
	 * command built from the new and old names, with OPERATION_FAILED as the failure message key.
	 */
	private void renameCluster(int rowIndex) {
		Vector theCluster = (Vector) XIVState.getCurrentSystem().getHostTableData().get(rowIndex);
		String selectedCluster = ((String) theCluster.get(GroupsTable.GroupsTablesColumns.NAME.ordinal())).trim();
		String newName = StorageFunctions.renameObject(XIVState.getCurrentSystem().getClusters().getS_objectTable(),0,selectedCluster,"Cluster");
		if (newName == null)  // operation cancelled
			return;
		
		log.debug("Going to rename cluster " + selectedCluster + " to " + newName);
		String command = StorageFunctions.getClusterRenameCommand(newName, selectedCluster);
		StorageFunctions.runSetCommand(this, "cluster_rename ", command, "OPERATION_FAILED","Failed",true);
	}

	/**
	 * The host counterpart of renameCluster, using the hosts object table and the host_rename
	 * command.
	 */
	private void renameHost(int rowIndex) {
		Vector theHost = (Vector) XIVState.getCurrentSystem().getHostTableData().get(rowIndex);
		String selectedHost = ((String) theHost.get(GroupsTable.GroupsTablesColumns.NAME.ordinal())).trim();
		String newName = StorageFunctions.renameObject(XIVState.getCurrentSystem().getHosts().getS_objectTable(),0,selectedHost,"Host");
		if (newName == null)  // operation cancelled
			return;
		
		log.debug("Going to rename host/id " + selectedHost + " to " + newName);
		String command = StorageFunctions.getHostRenameCommand(newName, selectedHost);
		StorageFunctions.runSetCommand(this, "host_rename ", command, "OPERATION_FAILED","Failed",true);
	}
	
	/**
	 * Counts the selected host records whose map field is a non-empty string; linkHostsToMap uses
	 * this count to decide whether to confirm and which message to use.
	 */
	private int getHostsLinkedToMap(int[] selectedHosts){
		int totalHostWithMaps = 0;
		for(int i = 0 ; i < selectedHosts.length; i++){
			Vector oneHost = ((Vector)XIVState.getCurrentSystem().getHosts().getS_objectTable().get(selectedHosts[i]));
			String hostMap = (String)oneHost.get(18);
			if(hostMap.length() > 0)
				totalHostWithMaps++;
		}
		return totalHostWithMaps;
	}
	
	/**
	 * Returns the first field of the host record, which linkHostsToMap treats as the host name.
	 */
	private String getHostName(int selectedHost){
		Vector oneHost = ((Vector)XIVState.getCurrentSystem().getHosts().getS_objectTable().get(selectedHost));
		return (String)oneHost.get(0);
	}

	public void deleteObject() {
		
	}
	
	private void deletePort() {
	}

	/**
	 * Continues only when all selected rows share one type and full mode is on; then either
	 * several clusters or the single lead row are deleted.
	 */
	private void deleteCluster() {
		if (!(PopupMenuesQueryUtil.checkIfAllRowsAreTheSameType(getSelectedRows() , treeController.getTableControls()) 
				&& PopupMenuesQueryUtil.isFullMode())) 
			return;
		
		boolean isMultiSelect = (groupsTable.getSelectedRowCount() > 1)? true:false;		
		if ( isMultiSelect)
			deleteClusters();
		else
			deleteCluster(getRowIndex(groupsTable.getSelectedRow()));
	}
	
	/**
	 * Adds a third guard for hosts: the selected hosts must either all be outside clusters or all
	 * be in the same cluster.
	 */
	private void deleteHost() {
		int[] selectedRows = getSelectedRows();
		if (!(PopupMenuesQueryUtil.checkIfAllRowsAreTheSameType(selectedRows , treeController.getTableControls()) 
				&& PopupMenuesQueryUtil.isFullMode()
				&& (PopupMenuesQueryUtil.areAllHostsNotInCluster(selectedRows) || PopupMenuesQueryUtil.areAllHostsInSameCluster(selectedRows)))) 
			return;
		
		boolean isMultiSelect = (groupsTable.getSelectedRowCount() > 1)? true:false;		
		if (isMultiSelect)
			deleteHosts();
		else
			deleteHost(getRowIndex(groupsTable.getSelectedRow()));
	}
	
	/**
	 * Asks for confirmation using the cluster name, then runs cluster_delete with the name passed
	 * through addQuoteToName, and refreshes the table.
	 */
	private void deleteCluster(int rowIndex) {
		Vector theCluster = (Vector) XIVState.getCurrentSystem().getHostTableData().get(rowIndex);
		String selectedCluster = ((String) theCluster.get(GroupsTable.GroupsTablesColumns.NAME.ordinal())).trim();
		boolean clusterHasMappedVolumes = false;
		String message;
		if (clusterHasMappedVolumes)
			message = XIVProperties.getInstance().getMessageProperty("CLUSTER_LUNS_DELETE_1", selectedCluster, selectedCluster); 
		else
			message = XIVProperties.getInstance().getMessageProperty("CLUSTER_DELETE_1",selectedCluster); 
		if ( !MessageDialogs.confirmMessage(message, "Delete Cluster")) 
			return;
			
		String fullCommand="cluster_delete cluster="+StorageUtil.addQuoteToName(selectedCluster);
		log.debug("deleting");
		StorageFunctions.runSetCommand(this, "cluster_delete ", fullCommand);
		refreshTable();
	}
	
	/**
	 * Freezes system changes before one cluster_delete is queued per selected row; unfreezing is
	 * left to doneMultiCommand or handleMultiCommandError, which this dialog implements for the
	 * batch.
	 */
	private void deleteClusters() {
		String message = XIVProperties.getInstance().getMessageProperty("CLUSTER_DELETE_MULTIPLE"); 
		if ( !MessageDialogs.confirmMessage(message, "Delete Multiple Clusters")) 
			return;
			
		XIVState.getCurrentSystem().setFreezeChanges(true);
		int [] selectedUsers = groupsTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
		for (int i=0;i<selectedUsers.length;i++) {
			// Each view row is mapped to its controller row index before its name is read, so
			// sorting cannot pick the wrong record.
			int rowIndex = getRowIndex(selectedUsers[i]);
			Vector oneCluster = (Vector) XIVState.getCurrentSystem().getHostTableData().get(rowIndex);
			names.add(i,new SingleCommandChangingData(((String)oneCluster.get(GroupsTable.GroupsTablesColumns.NAME.ordinal())).trim() ,"cluster" ));			
		}
		MultipleCommandsUtil.runMultipleCommand("cluster_delete ", "cluster=" , names, this, "cluster_delete ", "Failed to delete","Deleting",true,this);
	}
	
	/**
	 * The host counterpart of deleteCluster(int), using the HOST_DELETE_1 message and the
	 * host_delete command.
	 */
	private void deleteHost(int rowIndex) {

		Vector theHost = (Vector) XIVState.getCurrentSystem().getHostTableData().get(rowIndex);
		String selectedHost = ((String) theHost.get(GroupsTable.GroupsTablesColumns.NAME.ordinal())).trim();
		boolean hostHasMappedVolumes = false;
		String message;
		if (hostHasMappedVolumes)
			message = XIVProperties.getInstance().getMessageProperty("HOST_LUNS_DELETE_1", selectedHost, selectedHost); 
		else
			message = XIVProperties.getInstance().getMessageProperty("HOST_DELETE_1",selectedHost); 
		if ( !MessageDialogs.confirmMessage(message, "Delete Host")) 
			return;
			
		String fullCommand="host_delete host="+StorageUtil.addQuoteToName(selectedHost);
		log.debug("deleting");
		StorageFunctions.runSetCommand(this, "host_delete ", fullCommand);
		refreshTable();
	}
	
	/**
	 * The host counterpart of deleteClusters; the freeze is released in the same batch callbacks.
	 */
	private void deleteHosts() {
		String message = XIVProperties.getInstance().getMessageProperty("HOST_DELETE_MULTIPLE"); 
		if ( !MessageDialogs.confirmMessage(message, "Delete Multiple Hosts")) 
			return;
			
		XIVState.getCurrentSystem().setFreezeChanges(true);
		int [] selectedUsers = groupsTable.getSelectedRows();
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
		for (int i=0;i<selectedUsers.length;i++) {
			int rowIndex = getRowIndex(selectedUsers[i]);
			Vector oneHost = (Vector) XIVState.getCurrentSystem().getHostTableData().get(rowIndex);
			names.add(i,new SingleCommandChangingData(((String)oneHost.get(GroupsTable.GroupsTablesColumns.NAME.ordinal())).trim() ,"host" ));			
		}
		MultipleCommandsUtil.runMultipleCommand("host_delete ", "host=" , names, this, "host_delete ", "Failed to delete","Deleting",true,this);
		
	}
	
	private void deletePorts(){
	}

	/**
	 * Links the selected hosts to one map or unlinks them. With a single host, its current map
	 * preselects the map dialog. If any selected host is already linked, the user must confirm: by
	 * name for one host, by count for several (three hosts with one linked asks about 1). Then,
	 * with changes frozen, a non-negative map index runs map_link_host for each host and a
	 * negative one runs map_unlink_host; the loop stops at the first command that fails, and the
	 * final host's call is flagged with i == last.
	 */
	private void linkHostsToMap() {
		int[] selectedHosts = StorageFunctions.getViewToModelIndex(groupsTable, groupsTable.getSelectedRows());
		String fullCommand = "";
		
		String hostMap = "";
		if (selectedHosts.length == 1) { // only one host selected
			Vector oneHost = ((Vector)XIVState.getCurrentSystem().getHosts().getS_objectTable().get(selectedHosts[0]));
			hostMap = (String)oneHost.get(18);
		}
		
		int mapIndex = StorageFunctions.openSelectMapDialog(hostMap,"Link to LUN Map");
		if(mapIndex == -2) // dialog cancelled
			return;
		
		String hostName = getHostName(selectedHosts[0]);
		int totalHostWithMaps = getHostsLinkedToMap(selectedHosts);
		if(totalHostWithMaps > 0){  //confirm message
				if(selectedHosts.length == 1){
					if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("HOST_MAP_LINK_1", hostName, hostName), 
							"Link Host")) 
						return;
				}else{
					if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("HOST_MAP_LINK_MANY", ""+totalHostWithMaps),
							"Link Host")) 
						return;
				}
		}
	
		log.debug("re-linking");
		XIVState.getCurrentSystem().setFreezeChanges(true);
		
		Vector oneHost;
		for(int i = 0; i < selectedHosts.length ; i++){
			oneHost = (Vector)XIVState.getCurrentSystem().getHosts().getS_objectTable().get(selectedHosts[i]);
			hostName = (String)oneHost.get(0);
			hostMap = (String)oneHost.get(18);
			log.debug("Going to update host "+hostName+" with current map "+hostMap+" to new map "+mapIndex);
			if (mapIndex >=0) {
				fullCommand = StorageFunctions.getMapLinkHostCommand(mapIndex,hostName);
				if (!StorageFunctions.runSetCommand(this, "map_link_host ", fullCommand, i==selectedHosts.length-1))
					break;
			} else {
				fullCommand = StorageFunctions.getMapUnlinkCommand(hostName);
				if (!StorageFunctions.runSetCommand(this, "map_unlink_host ", fullCommand, i==selectedHosts.length-1)){
					break;
				}
			}
		}
		XIVState.getCurrentSystem().setFreezeChanges(false);
		// The table is refreshed only when at least one command was built.
		if (!Util.isEmpty(fullCommand))
			refreshTable();
	}
			        
	/**
	 * The viewport creates the table through getJTable, so the first call here also builds the
	 * model, the sorter and the tree controller.
	 */
	private XIVViewport getJViewPort() {
		if (jGroupViewport == null) {
			jGroupViewport = new XIVViewport();
			jGroupViewport.setView(getJTable());
		}
		return jGroupViewport;
	}
	
	private XIVViewport getJHeaderViewPort() {
		if (jGroupHeaderViewport == null) {
			jGroupHeaderViewport = new XIVViewport(true);
			jGroupHeaderViewport.setTableType(3);
		}
		return jGroupHeaderViewport;
	}
	
	/**
	 * On the first call, builds the tree controller, the model, the sorter and the GroupsTable, in
	 * that order; drag and drop goes through GroupTransferHandler, and the sorter is given the
	 * header so that header clicks sort.
	 */
	private XIVTable getJTable() {
		if (groupsTable == null) {
			// The controller reads this dialog's vectors, and its rebuilds keep the Ungrouped row
			// closed.
			treeController = new AbstractTreeController(this){
				public Vector getTableControls() {
					return GroupsDialog.this.getTableControls();
				}
				public Vector getTableData(){
					return GroupsDialog.this.getTableData();
				}
				public void rebuildControls() {				
					rebuildTableDataAndControls(false);
				}}; 
	
			groupTableModel = new XIVTableModel(true,Constants.TREE_2_HOSTS, treeController);
			
			if (sorter == null)
				sorter = new XIVTableSorter( groupTableModel, true , true);
			
			groupsTable = new GroupsTable(sorter, "Groups Table",this,treeController);
			groupsTable.setTreeTable(true);
			groupsTable.setDragEnabled(true);
			groupsTable.setTransferHandler( new GroupTransferHandler(this));
			
			// telling the sorter about the table	
			sorter.setTableHeader(groupsTable.getTableHeader());
			
			// The selection is saved on every mouse release, so later refreshes can restore it.
			groupsTable.addMouseListener(new MouseAdapter(){
	    		public void mouseReleased(MouseEvent e) {
	    			groupsTable.saveSelection();
	    		}
	    		// A click in column 0 toggles the group under the pointer; a click below the last
	    		// row gives row -1, which rebuilds the whole model instead.
	    		public void mouseClicked(MouseEvent e) {
	 	            if (groupsTable.columnAtPoint(e.getPoint()) == 0)
	        			refreshTableState(groupsTable.rowAtPoint(new Point(e.getX(),e.getY())));
	    		}
	    	});
		}
		return groupsTable;
	}

	/**
	 * Read by the tree controller's overrides; null before the first rebuild.
	 */
	protected Vector getTableControls() {
		return tableControls;
	}

	protected Vector getTableData() {
		return tableData;
	}
	
    /**
     * Checks both press and release, because platforms differ in which of the two events is the
     * popup trigger.
     */
    class PopupListener extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
        		int clickedRow = groupsTable.rowAtPoint(e.getPoint());
        		// On systems that support 10_0, tech users get no menu at all.
        		if(XIVState.getCurrentSystem().support10_0 && UserCategories.isTechUser()){
        			// don't show menu.
        			return;
        		}
        		
        		if(clickedRow < 0){
        			openPopupMenuOnEmptySpace(e.getComponent(), e.getX(), e.getY() , getState());
        		}else{
        			// Right-clicking a row outside the current selection selects only that row
        			// before the menu opens, so the menu acts on it.
        			if(!groupsTable.isRowSelected(clickedRow)){
        				groupsTable.clearSelection();
        				groupsTable.addRowSelectionInterval(clickedRow,clickedRow);
        				groupsTable.saveSelection();
        			}
        			openPopupMenuOnSelectedRow(clickedRow,e.getComponent() , e.getX(), e.getY(),getState());	
        		}
            }
        }
    }
	
	public void openPopupMenuOnEmptySpace(Component component, int x, int y){
		openPopupMenuOnEmptySpace(component, x, y, getState());
	}

	/**
	 * The empty-space menu holds just the Add Group action.
	 */
	public void openPopupMenuOnEmptySpace(Component component, int x, int y,XIVButtonsState state) {
		List<Action> actions = new ArrayList<Action>();
		actions.add(createAddGroupAction());
		showPopup(component, x, y, actions);
	}
	
	private XIVActionAddSystemGroup createAddGroupAction(){
		return new XIVActionAddSystemGroup("Add Group","AddGroup",true);
	}

	/**
	 * Keyboard variant: the menu opens at the top-left of the row's cell in the column returned by
	 * getKeyboardPopupColumn.
	 */
	public void openPopupMenuOnSelectedRow(int rowIndex) {
	   Rectangle rect = getTable().getCellRect(rowIndex, getKeyboardPopupColumn(), true);
       openPopupMenuOnSelectedRow(rowIndex, getTable(), (int) rect.getX(), (int) rect.getY(),getState());
	}
	
	protected int getKeyboardPopupColumn() {
		return 1;
	}
	
	/**
	 * Group rows get Delete Group and Rename Group for the group found by the row's object ID;
	 * system rows, grouped or ungrouped, get Move System To Group for the system looked up by
	 * name. Other row types, including the Ungrouped row's VIEW_GROUP type, get no menu.
	 */
	public void openPopupMenuOnSelectedRow(int row, Component component, int x, int y,XIVButtonsState state) {
		int rowType = treeController.getRowControl( getPointerToControl( row)).getRowType();
		int[] selectedItems = ((XIVTreeTableButtonState)state).getSelectedItems();
		int numOfSelectedItems = selectedItems.length;
		if(rowType == GroupsControlManager.SYSTEM_GROUP){
			List<Action> actions = new ArrayList<Action>();
			TreeTableRowControl rowControl = (TreeTableRowControl) treeController.getRowControl( getPointerToControl( row));
			String groupId = rowControl.getObjectID();
			SystemGroup group = XIVSystems.getInstance().getGroup(groupId);
			actions.add(new XIVActionDeleteGroup("Delete Group",group,"deleteGroup"));
			
			actions.add(new XIVActionRenameGroup("Rename Group",group,"RenameGroup"));
			showPopup(component,x,y,actions);
		}else if(rowType == GroupsControlManager.SYSTEM_IN_GROUP || rowType == GroupsControlManager.SYSTEM){
			List<Action> actions = new ArrayList<Action>();
			TreeTableRowControl rowControl = (TreeTableRowControl) treeController.getRowControl( getPointerToControl( row));
			String sysName = rowControl.getObjectID();
			SystemState system = SystemsManager.getInstance().getSystem(null, sysName);
	
			actions.add(new XIVMachineView.XIVActionMoveSystemToGroup("Move System To Group",system,"moveToGroup"));
			showPopup(component, x, y, actions);
		}
	}
	
	/**
	 * Turns actions into menu items: separators become menu separators, action groups become
	 * nested menus, and every other action is wrapped with doneActionListener; if wrapping fails,
	 * the stack trace is printed and that item is left out. A null list shows nothing.
	 */
	protected void showPopup(Component c , int x, int y, List<Action> actions){
		if(actions == null)
			return;
		XIVPopupMenu popup = new XIVPopupMenu(false);
		for(Action action: actions){
			if (action instanceof XIVActionSeparator) {
				popup.add(new XIVMenuSeparator());
			}else if(action instanceof XIVActionGroup){
				XIVActionGroup actionGroup = (XIVActionGroup)action;
				popup.add(new XIVNestedMenu((String)actionGroup.getValue(Action.NAME),actionGroup.getActions()));
			}else{
				try {
					popup.add(new XIVActionWrapper((XIVAction)action,doneActionListener));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		popup.show(c, x, y);
	}
	
	/**
	 * Only an event whose ID equals the ordinal of the ADD toolbar action runs Add Group directly,
	 * followed by a refresh; other IDs are only logged.
	 */
	public void actionPerformed(ActionEvent event) {
		
		int actionID = event.getID();
		log.debug(actionID);
		if(actionID == XIVToolBarActions.ToolBarAction.ADD.ordinal()){
			createAddGroupAction().actionPerformed(null);
			refreshTable();
		}
	}

	/**
	 * Closes a group in place: the controller returns how many child rows are currently shown, and
	 * those rows are removed below the group row. Example: a group at model row 3 with 2 shown
	 * children removes row 5 and then row 4, leaving row 3 in place. An unknown model type returns
	 * early.
	 */
	public void closeGroup(TreeTableRowControl oneControl) {
		   JTable table = getTable();
		   if (table instanceof XIVTable) {
		       // 1. Clean up rows
		       XIVTable xivTable = (XIVTable) table;
		       XIVTableModel xivModel = getXivModel(xivTable);
		       if (xivModel == null)
		           return;
		       xivTable.saveSelection();
		       ((XIVTable) table).getTableName();
		       int selectedRow = oneControl.getRealIndex();
		       log.debug("Going to close group of ID " + oneControl.getObjectID());
		       
		       // 2. Tell the controller what to close
		       int currentAmountOfOpenItems = treeController.closeGroup(oneControl,xivTable);
		       // Counting down from the last child to just after the group row keeps the indices
		       // of the rows still to be removed valid; changes stay frozen until the loop ends.
		       xivModel.setFreezeChanges(true);
		       for (int i=selectedRow+currentAmountOfOpenItems;(i)>selectedRow; i--) {
		           xivModel.removeRow(i);
		       }
		       xivModel.setFreezeChanges(false);
		       xivTable.setIgnoreSelectionEvents(false);
		       xivTable.refreshTreeControllersState();
		       xivTable.restoreSelection(this);
		   }

	}
	
	public void resetSelection() {
		groupsTable.clearCurrentSelectedRowsObjectID();
	}
	
	public void setTableHasUnemptyGrandGroups(boolean val) {
		groupsTable.setTableHasUnemptyGrandGroups(val);
	}
	
	public void setTableHasUnemptyGroups(boolean val) {
		groupsTable.setTableHasUnemptyGroups(val);
	}
	
	/**
	 * Reselects rows from the saved object IDs after their positions may have changed.
	 */
	public void restoreSelectionAfterDnD() {
		groupsTable.restoreSelection(this);
	}

	/**
	 * The batch has finished: the freeze set before it is released and the table reloads.
	 */
	public void doneMultiCommand(String command,
			List<ScriptCommandResultObject> results) {
		XIVState.getCurrentSystem().setFreezeChanges(false);
	    refreshTable();
		
	}

	/**
	 * On a batch failure the same unfreeze and reload run, so the system is not left frozen.
	 */
	public void handleMultiCommandError(Exception e) {
		XIVState.getCurrentSystem().setFreezeChanges(false);
	    refreshTable();		
	}
	
	/**
	 * Returns the selected view rows converted to controller row indices, in the order the table
	 * reports them.
	 */
	private int[] getSelectedRows() {
		int [] rows = groupsTable.getSelectedRows();
		int [] selectedRows = new int[rows.length];
		for (int i=0; i<rows.length; i++) {
			selectedRows[i] = getRowIndex(rows[i]);
		}
		return selectedRows;
	}

	public JTable getTable() {
		return getJTable();
	}
	protected void refresh(boolean visible){	
	};
	
	/**
	 * Called from setVisible on a hidden-to-visible transition; scrolls the table so that the
	 * selected rows are in view.
	 */
	protected void setActivated() {
		treeController.forceTableToScrollToSelectedRows();
	}


	public void resetTableColumns() {
		getJTable().resetColumns();
		
	}
	@Override
	protected JComponent getFirstFocusedComponent() {
		return null;
	}

	@Override
	public boolean canRestore(Object historyParam, SystemState systemInstance, Object selection, boolean sameSystemAsPrevious) {
		return true;
	}

	@Override
	public int getAlternateFrameID(Object param, SystemState systemInstance, Object selection) {
		return -1;
	}
	@Override
	public boolean isAnAllSystemsFrame(Object frameParam) {
		return true;
	}
	/**
	 * Saves the selection as a copy of the selected rows' object IDs, so it can be matched again
	 * after the rows are rebuilt.
	 */
	@Override
	public Object getSavedData() {		
		JTable table = getTable();
		if(table instanceof XIVTable){
			return ((XIVTable) table).getCurrentSelectedRowsObjectIDCopy();
		}
		return null;
	}
	@Override
	public void restoreSavedData(Object savedData) {
		// Null saved data leaves the current selection untouched.
		if(savedData!=null){
			replaceSelection((Collection<String>)savedData);
		}
	}
	protected void replaceSelection(Collection<String>selection){
		JTable table = getTable();
		if(table instanceof XIVTable){
			((XIVTable) table).replaceCurrentSelectedRowsObjectID(selection);
		}
	}
	@Override
	public void setHistoryParameter(Object parameter){}

	public ArrayList<SearchResult> search(String value) {
		return null;
	}

	public ImageIcon getObjectImageByType(int type) {
		return null;
	}

	public ArrayList<XIVLinkedPathDisplay.PathBasicPart> getCurrentPath(XIVLinkedPathDisplay pathDisplay) {
		return null;
	}
	
	/**
	 * This function should be called after a change was made to the XIV that may change the Porting mode
	 */
	public static void launchIfNeeded(){
		// Porting mode is recomputed first so the check uses current data; the dialog is then
		// created and shown later on the event thread.
		XIVSystems.getInstance().updatePortingMode();
		if(XIVSystems.getInstance().isPortingMode()){
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					GroupsDialog gd = new GroupsDialog();
					gd.setVisible(true);
				}
			});
		}
	}
	
	public void printTable() {
		tableFrame.printTable();
	}

	public void selectAll() {
		tableFrame.selectAll();
		
	}

	/**
	 * Selects by object ID: the stored ID set is replaced with just this ID, restoreSelection maps
	 * it to its row, saveSelection records the result, and the view scrolls to that row.
	 */
	public void selectAndScrollToRow(String id){	
		XIVTable table = (XIVTable)getTable();		
		table.clearSelection();
		table.clearCurrentSelectedRowsObjectID();
		table.addToCurrentSelectedRowsObjectID(id);
		table.restoreSelection(this);
		table.saveSelection();
		forceScrollToRow(table.getSelectedRow());
	}

	/**
	 * Walks up the table's parents until it reaches the enclosing XIVViewport.
	 */
	private XIVViewport getViewport() {
		Container comp = (Container)getTable();
		while(!(comp instanceof XIVViewport)){
			comp = comp.getParent();
		}
		return (XIVViewport)comp;
	}

	/**
	 * Scrolls only for an XIVTable and a row within the current row count; the scrolling itself is
	 * done by the model's tree controller.
	 */
	public void forceScrollToRow(int row) {
		if(!(getTable() instanceof XIVTable))
			return;
		XIVTable table = (XIVTable)getTable();
		XIVTableModel model = getXivModel(table);
		XIVViewport viewport = getViewport();
		if(viewport != null && row < table.getRowCount())
			model.getTreeController().scrollTableToSelectedRows(table, model ,viewport, true);
		
	}

	public List<XIVAction<?>> getToolbarActions() {
		return null;
	}

	/**
	 * The dialog's center content is the shadow panel, built with zero insets on the first call.
	 */
	@Override
	protected JPanel getJPanelAllCC() {
		return getJPanelWithShadow(new Insets(0, 0, 0, 0));
	}

	@Override
	public List<FeatureSupport.Feature> getRequiredFeatures() {
		return new ArrayList<FeatureSupport.Feature>();
	}

	@Override
	public boolean showEditDialog() {
		return false;
	}

	@Override
	public boolean isParameterChangeAffectsHistory() {
		return false;
	}
	
}
