/*
 * Shows the current system's LUN maps in a sortable table inside an internal frame and runs map
 * commands (create, duplicate, rename, change type, delete) chosen from the toolbar, popup menus
 * or a double click. The constructor builds the content pane, viewport and table lazily through
 * chained getters, then attaches the popup listener to the table and viewport they create. Showing
 * the frame sets up columns while the shared LUN maps object reports no header, then copies rows
 * from that object into the table model only when it is flagged as changed. Each command turns the
 * selected view row into a model index and reads that row of the shared object table, so model
 * rows must keep that table's order.
 */
package com.obtaren.forms;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithTable;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.LUNsMapsFramePopupMenus;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.PopupMenuesQueryUtil;
import com.obtaren.common.XIVComponents.Menu.State.LUNsMapsFrameButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Table.XIVTableFrame;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Implements ActionListener so popup menu items built with getActionListener() report their choice
 * back to actionPerformed.
 */
public class LUNsMapsFrame extends XIVAbstractInternalFrameWithTable implements ActionListener
{
    private static final long   serialVersionUID = 11L;
    private static final Logger log              = Logger.getLogger(LUNsMapsFrame.class);

    /**
     * Stays null until getJContentPane runs during initialize; adjustTableHeight and getTableFrame
     * rely on that having happened.
     */
    private XIVTableFrame       jContentPane        = null;
    private XIVTable            jLunMapTable     = null;
    private XIVViewport      jLunMapViewport  = null;
    /**
     * Created in getJTable alongside the table; refreshTable refills it from the shared LUN maps
     * object table row by row, in the same order.
     */
    private XIVTableModel lunMapTableModel = null;
    private LUNsMapsFramePopupMenus             LUNsMapsFramePopupMenus         = new LUNsMapsFramePopupMenus("");
    /**
     * Replaced on every double click so its first item can be asked whether the current selection
     * allows opening the map.
     */
    private LUNsMapsFramePopupMenus.LunMapPopupMenu  lunMapMenu      = null;
    private LUNsMapsFramePopupMenus.AddpopupMenu     addMenu         = null;
    /**
     * Written by refreshTable and read by setVisible right after, turning a request to show into a
     * hide while the frame is not in focus.
     */
    private boolean             notInFocus           = false;
    private String              title=Constants.TREE_2_LUNS_MAP + "";

    /**
     * This is the default constructor
     */
    public LUNsMapsFrame()
    {
        super(false);
        initialize();
    }

    //*************************************************************************
    // Initialize the frame
    //*************************************************************************
    private void initialize()
    {
        this.setTitle(title);
        // getJContentPane also creates the viewport and the table, so it must run before
        // addPopupListener, which adds listeners to both.
        this.setContentPaneWithInsets(getJContentPane());
        this.setBorder(XIVLayout.emptyBorder);
        addPopupListener();
        configureHotKeys();
    }

    public XIVTableFrame getTableFrame()
    {
        return jContentPane;
    }

    //*************************************************************************
    // Configure hot keys
    //*************************************************************************
    private void configureHotKeys()
    {
    
    }

    //*************************************************************************
    // configure table
    //*************************************************************************
    private void configureTable()
    {
        // configure columns
        XIVState.getCurrentSystem().getLUNMaps().setS_objectTableHeader(jLunMapTable.getTableColumns().getAllNames());
        // Column names come from the table's own column list and are stored on the shared object
        // first, so the model's identifiers match the table's columns.
        lunMapTableModel.setColumnIdentifiers(XIVState.getCurrentSystem().getLUNMaps().getS_objectTableHeader());

        // configure table columns
        jLunMapTable.configureTable(Constants.LunsMapsTableColumns.values().length);
        jLunMapTable.updateTableColumns();

        ((XIVTableSorter)jLunMapTable.getModel()).initializeSortingState("map_s_",
                Constants.LunsMapsTableColumns.values().length, StorageFunctions.getSortingState("map_s_"));
    }

    //*************************************************************************
    // This method initializes jContentPane
    //*************************************************************************
    private XIVTableFrame getJContentPane()
    {
        if (jContentPane == null)
        {
            // Building the frame asks for the viewport, which in turn creates the table.
            jContentPane = new XIVTableFrame(title, getJViewPort());
        }
        return jContentPane;
    }

    /**
     * Adjust table height
     */
    public void adjustTableHeight()
    {
        jContentPane.adjustTableHeight();
    }

    //*************************************************************************
    // get the frame's actionListener
    //*************************************************************************
    private ActionListener getActionListener()
    {
        return this;
    }

    //*************************************************************************
    // get name of class
    //*************************************************************************
    private String getClassName()
    {
        return this.getClass().toString();
    }

    //*************************************************************************
    // add listener to activate popup menu
    //*************************************************************************
    private void addPopupListener()
    {
        MouseListener popupListener = new PopupListener();
        // The same listener goes on the table and its viewport, so a right click below the last
        // row still reaches maybeShowPopup and offers the add menu.
        jLunMapTable.addMouseListener(popupListener);
        jLunMapViewport.addMouseListener(popupListener);
    }

    //*************************************************************************
    // create state for internal frame
    //*************************************************************************
    private LUNsMapsFrameButtonsState getState()
    {
        // Selected rows are converted from view to model indexes because the sorter may reorder
        // rows, and commands read the model-ordered shared table.
        int selectedIndex   =StorageFunctions.getViewToModelIndex(jLunMapTable, jLunMapTable.getSelectedRow());
        int[] selectedMaps=StorageFunctions.getViewToModelIndex(jLunMapTable, jLunMapTable.getSelectedRows());
        return new LUNsMapsFrameButtonsState(selectedMaps, selectedIndex);
    }

    //*************************************************************************
    // update Toolbar
    //*************************************************************************
    private void updateToolBarState()
    {
        // Passes ADD to the LUN maps toolbar's setEnabled and repaints it.
        XIVToolBarActions.getJLUNsMapsToolBar().setEnabled(XIVToolBarActions.ToolBarAction.ADD);
        XIVToolBarActions.getJLUNsMapsToolBar().repaint();
    }

    /* (non-Javadoc)
     * 
     * @see
     * javax.swing.JComponent#setVisible(boolean) */
    @Override
    public void setVisible(boolean isVisible)
    {
        // Hiding skips the refresh; showing refreshes first so notInFocus is current, e.g.
        // isVisible true while another frame has focus sets notInFocus and super.setVisible
        // receives false.
        if (isVisible)
        {
            if (XIVState.getCurrentSystem().getLUNMaps().noHeader()){
                configureTable();
            }
            refreshTable();
        }
        super.setVisible(notInFocus ? false : isVisible);
    }
   
    //*************************************************************************
    // refresh the table data
    //*************************************************************************
    private void refreshTable()
    {
        // Dark skin returns before the focus check, so notInFocus keeps whatever value the
        // previous call left.
        if (XIVPortal.getPortalPanel().isSkinDark())
        {
            log.debug("Dark Mode - Ignore Refresh");
            return;
        }
        // When the LUN maps frame is not in focus, the flag hides this frame in setVisible().
        if (!XIVDesktop.getInstance().isFrameInFocus(XIVLayout.LUNS_MAPS_FRAME))
        {
            notInFocus = true;
            return;
        }
        else
            notInFocus = false;

        // The model is rebuilt only when the shared object is flagged as changed; clearing the
        // flag afterwards makes the next call skip the rebuild until new data arrives.
        if (XIVState.getCurrentSystem().getLUNMaps().isObjectChanged())
        {
            log.debug("Changed in maps - Refreshing");
            // The freeze flag is set for the clear and the refill and cleared once every row has
            // been added.
            lunMapTableModel.setFreezeChanges(true);
            lunMapTableModel.setRowCount(0);

            // add entries to list
            for (int i = 0; i < XIVState.getCurrentSystem().getLUNMaps().getSize(); i++)
                lunMapTableModel.addRow((Vector)XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(i));

            lunMapTableModel.setFreezeChanges(false);

            XIVState.getCurrentSystem().getLUNMaps().setObjectChanged(false);
        }
        else if (!XIVPortal.isModeChanged())
            return;
        updateToolBarState();

        // reset mode change flag
        XIVPortal.setModeChanged(false);
    }

    /* (non-Javadoc)
     * 
     * @see
     * com.obtaren.common.XIVAbstractInternalFrameWithTable#showProperties
     * () */
    @Override
    public void showProperties()
    {
        // get selected row
        int selectedIndex =StorageFunctions.getViewToModelIndex(jLunMapTable, jLunMapTable.getSelectedRow());
        // Reads the selected row from the shared table at its model index, where INDEX is held as
        // an Integer and NAME as a String.
        Vector theMap=(Vector) XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(selectedIndex);

        // get index and name
        int mapIndex=((Integer) theMap.get(Constants.LunsMapsTableColumns.INDEX.ordinal())).intValue();
        String selectedName = (String) theMap.get(Constants.LunsMapsTableColumns.NAME.ordinal());
    }

    //*************************************************************************
    // perform given action
    //*************************************************************************
    public void performAction(XIVToolBarActions.ToolBarAction action)
    {
        // decide which action to run
        switch (action)
        {
        // Toolbar entry point; an action outside these four cases only writes an error to the log.
        case ADD:
            newLunMap();
            break;

        case CONFIGURE:
            openMapLuns();
            break;

        case DELETE:
            deleteMaps();
            break;

        case DUPLICATE:
            duplicateLunMap();
            break;

        default:
            log.error("Invalid action " + action);
            break;
        }
    }

    //*************************************************************************
    // start action to create a new LUN Map
    //*************************************************************************
    private void newLunMap()
    {
        StorageFunctions.createNewMap(this, true);
    }

    //*************************************************************************
    // start action to duplicate LUN Map
    //*************************************************************************
    private void duplicateLunMap()
    {
        // check if we have maxed out the number of maps
        if (XIVState.getCurrentSystem().getLUNMaps().getSize() + 1 > XIVState.getCurrentSystemDefs().getMaxMaps())
        {
            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("LUNS_MAPS_TOO_MANY", XIVState.getCurrentSystemDefs().getMaxMaps() + ""),
                    "Duplicate LUN Map", false);
            return;
        }

        // get selected row
        int selectedIndex =StorageFunctions.getViewToModelIndex(jLunMapTable, jLunMapTable.getSelectedRow());
        // The source map's name comes from the NAME column of the selected model row.
        String selectedLunMap = (String) ((Vector)XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(selectedIndex)).get(Constants.LunsMapsTableColumns.NAME.ordinal());

        // get new name for duplicate LUN Map
        String newName = StorageFunctions.duplicateObject(XIVState.getCurrentSystem().getLUNMaps().getS_objectTable(), Constants.LunsMapsTableColumns.NAME.ordinal(),
                selectedLunMap, "LUN Map");
        if (newName == null)
            return;

        log.debug("Going to create map from map index " + selectedLunMap + " with new name " + newName);
        // Both map names go through addQuoteToName before being placed in the old_map= and
        // new_map= arguments.
        String command = "map_duplicate old_map=" + StorageUtil.addQuoteToName(selectedLunMap) + " " + "new_map=" + StorageUtil.addQuoteToName(newName);
        StorageFunctions.runSetCommand(this, "map_duplicate ", command, "OPERATION_FAILED", "Failed", true);
    }

    //*************************************************************************
    // rename LUN MAp
    //*************************************************************************
    private void renameLunMap()
    {
        // get name of map to rename
        int selectedIndex =StorageFunctions.getViewToModelIndex(jLunMapTable, jLunMapTable.getSelectedRow());
        // Same lookup as duplicate: the model index of the selected row picks the current name
        // from the shared table.
        String selectedLunMap = (String) ((Vector)XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(selectedIndex)).get(Constants.LunsMapsTableColumns.NAME.ordinal());
        // get new name for rename
        String newName = StorageFunctions.renameObject(XIVState.getCurrentSystem().getLUNMaps().getS_objectTable(), Constants.LunsMapsTableColumns.NAME.ordinal(),
                selectedLunMap, "LUN Map");
        if (newName == null)
            return;

        log.debug("Going to rename map " + selectedLunMap + " to " + newName);
        // Building the rename command is left to StorageFunctions, with the new name passed first
        // and the current name second.
        String command=StorageFunctions.getMapRenameCommand(newName, selectedLunMap); 

        // run rename command
        StorageFunctions.runSetCommand(this, "map_rename ", command, "OPERATION_FAILED", "Failed", true);
    }
    
    //*************************************************************************
    // change type of map
    //*************************************************************************
    private void changeLunMapType()
    {
        // get name and type of selected map
        int selectedIndex =StorageFunctions.getViewToModelIndex(jLunMapTable, jLunMapTable.getSelectedRow());
        String selectedLunMap = (String) ((Vector)XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(selectedIndex)).get(Constants.LunsMapsTableColumns.NAME.ordinal());
        // Both name and type are read from the same model row, and the current type is handed to
        // changeMappingType as the starting value.
        String selectedType = (String) ((Vector)XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(selectedIndex)).get(Constants.LunsMapsTableColumns.TYPE.ordinal());
        // get new type
        String newType = StorageFunctions.changeMappingType(selectedType, "LUN Map", false);
        if (newType == null)
            return;

        log.debug("Going to change type of " + selectedLunMap);
        // Only the map name is quoted; the type chosen by the helper is appended as returned.
        String command="map_set_special_type map=" + 
                       StorageUtil.addQuoteToName(selectedLunMap) + " " +
                       "type=" + newType; 

        // run change type command
        StorageFunctions.runSetCommand(this, "map_set_special_type ", command, "OPERATION_FAILED", "Failed", true);
    }
    
    //*************************************************************************
    // delete selected maps
    //*************************************************************************
    private void deleteMaps()
    {
        // get selected row
        int[] selectedMaps =StorageFunctions.getViewToModelIndex(jLunMapTable, jLunMapTable.getSelectedRows());
        // if the user opts out get out
        String fullCommand = "";
        String mapName = "";
        // A single selection names the map in the confirmation; any other count, zero included,
        // gets the generic prompt, and after confirming with nothing selected no command runs.
        if (selectedMaps.length == 1)
        {
            Vector oneMap=(Vector) XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(selectedMaps[0]);
            mapName = (String)oneMap.get(Constants.LunsMapsTableColumns.NAME.ordinal());
            if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("LUNS_MAPS_DELETE_1", mapName), "Delete LUN Map"))
                return;
        }
        else if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("LUNS_MAPS_DELETE_MANY"), "Delete LUN Map"))
            return;

        // verify that no map is being used for mapping
        for (int i = 0; i < selectedMaps.length; i++)
        {
            Vector oneMap=(Vector) XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(selectedMaps[i]);
            int mapHostCount=((Integer)oneMap.get(Constants.LunsMapsTableColumns.HOST_COUNT.ordinal())).intValue();
            if (mapHostCount > 0)
            {
                if (selectedMaps.length == 1)
                    MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("LUNS_MAPS_LUNS_DELETE_1", mapName),
                            "Delete LUN Map");
                else
                    MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("LUNS_MAPS_LUNS_DELETE_MANY"), "Delete LUN Map");
                return;
            }
        }

        log.debug("deleting");

        // run commands
        XIVState.getCurrentSystem().setFreezeChanges(true);

        for (int i = 0; i < selectedMaps.length; i++)
        {
            Vector oneMap=(Vector) XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(selectedMaps[i]);
            mapName = (String)oneMap.get(Constants.LunsMapsTableColumns.NAME.ordinal());
    
            fullCommand = "map_delete map=" + StorageUtil.addQuoteToName(mapName);
    
            // The last argument is true only for the final map, e.g. false, false, true for three
            // maps; the loop stops at the first failed command, leaving later maps in place.
            if (!StorageFunctions.runSetCommand(this, "map_delete ", fullCommand, i == selectedMaps.length - 1))
                break;
        }
        XIVState.getCurrentSystem().setFreezeChanges(false);
        // Refreshes right away; it rebuilds the model only if the shared object has been flagged
        // as changed.
        refreshTable();
    }

    //*************************************************************************
    // start action to manage LUNs included in the LUN Map
    //*************************************************************************
    private void openMapLuns()
    {
        // get selected row
        StorageFunctions.getViewToModelIndex(jLunMapTable, jLunMapTable.getSelectedRow());

    }

    //*************************************************************************
    // This method initializes jViewPort
    //*************************************************************************
    private XIVViewport getJViewPort()
    {
        // Setting the table as the viewport's view is where getJTable first creates the table,
        // model and sorter.
        if (jLunMapViewport == null)
        {
            jLunMapViewport = new XIVViewport();
            jLunMapViewport.setView(getJTable());
        }
        return jLunMapViewport;
    }

    //*************************************************************************
    // This method initializes jLunMapTable
    //*************************************************************************
    private XIVTable getJTable()
    {
        if (jLunMapTable == null)
        {
            // create table model
            lunMapTableModel = new XIVTableModel(new LegacyTreeControlManager(""));
            // create table sorter
            XIVTableSorter sorter = new XIVTableSorter(lunMapTableModel);

            // create data table
            jLunMapTable = new LUNsMapsTable(sorter, Constants.TREE_2_LUNS_MAP, this);

            // set table header to allow sorting
            sorter.setTableHeader(jLunMapTable.getTableHeader());

            jLunMapTable.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseReleased(MouseEvent e)
                {
                    log.debug("Lun Map mouseReleased()");
                }

                public void mouseClicked(MouseEvent e)
                {
                    // Double clicks do nothing when the system is in read mode.
                    if (XIVState.getCurrentSystem().getMode() == Constants.MODE_READ)
                        return;
                    if (e.getClickCount() == 2)
                    {
                        // A fresh menu is built only to ask its first item, with the current
                        // selection state, whether the default map is left out; only then is
                        // openMapLuns called.
                        lunMapMenu = LUNsMapsFramePopupMenus.new LunMapPopupMenu(null, getClassName(), getActionListener());
                        if (lunMapMenu.isDefaultMapNotSelected((XIVTooltipExtendedMenuItem)lunMapMenu.getComponent(0), getState()))
                            openMapLuns();
                    }
                }
            });
        }
        return jLunMapTable;
    }

    /**
     * Listens to both press and release because Swing reports the popup trigger on either,
     * depending on the platform.
     */
    class PopupListener extends MouseAdapter
    {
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
                // rowAtPoint gives -1 for a point below the last row or in the empty viewport,
                // which leads to the add menu.
                int clickedRow=jLunMapTable.rowAtPoint(e.getPoint());
                // create state variables
                LUNsMapsFrameButtonsState state = getState();
                // handle click in empty space
                if (clickedRow<0)
                {
                    // The add menu gets the state computed from the selection as it was before the
                    // click.
                    LUNsMapsFramePopupMenus.new AddpopupMenu(null, getClassName(), getActionListener())
                            .show(e.getComponent(), e.getX(), e.getY(), state);
                    return;
                }

                // update selection
                if (! jLunMapTable.isRowSelected(clickedRow)){
                    jLunMapTable.clearSelection();
                    jLunMapTable.addRowSelectionInterval(clickedRow, clickedRow);
                }
                // create state variables
                state = getState();

                LUNsMapsFramePopupMenus.new LunMapPopupMenu(null, getClassName(), getActionListener())
                        .show(e.getComponent(), e.getX(), e.getY(), state);
            }
        }
    }

    //*************************************************************************
    // handle menu action
    //*************************************************************************
    public void actionPerformed(ActionEvent event)
    {
        // Only XIVTooltipExtendedMenuItem sources are expected; their id picks the action and an
        // id not listed below does nothing.
        XIVTooltipExtendedMenuItem itemSelected=(XIVTooltipExtendedMenuItem) event.getSource();
        String actionID=itemSelected.getId();

        log.debug(actionID);
        // decide which action to run
        if (actionID.equals("MENU_ADD"))
            performAction(XIVToolBarActions.ToolBarAction.ADD);
        else if (actionID.equals("MENU_DUPLICATE"))
            duplicateLunMap();
        else if (actionID.equals("MENU_DELETE"))
            deleteMaps();
        else if (actionID.equals("MENU_RENAME"))
            renameLunMap();
        else if (actionID.equals("MENU_CHANGE_TYPE"))
            changeLunMapType();
        else if (actionID.equals("MENU_EDIT"))
            openMapLuns();
        else if (actionID.equals("MENU_MAPPINGS"))
            showProperties();
    }

    /* (non-Javadoc)
     * 
     * @see
     * com.obtaren.common.XIVAbstractInternalFrameWithTable#openGroup(com
     * .xiv.common.XIVComponents.Tree.TreeTableRowControl) */
    @Override
    public void openGroup(TreeTableRowControl oneControl)
    {
    }

    /* (non-Javadoc)
     * 
     * @see
     * com.obtaren.common.XIVAbstractInternalFrameWithTable#closeGroup(com
     * .xiv.common.XIVComponents.Tree.TreeTableRowControl) */
    @Override
    public void closeGroup(TreeTableRowControl oneControl)
    {
    }

    /* (non-Javadoc)
     * 
     * @see
     * com.obtaren.common.XIVAbstractInternalFrameWithTable#deleteObject()
     */
    @Override
    public void deleteObject()
    {
        // deleting
        if (PopupMenuesQueryUtil.checkIfAllRowsAreTheSameType(jLunMapTable.getSelectedRows(), TreeControlManager.getTableControl(Constants.TREE_2_LUNS_MAP))
            && PopupMenuesQueryUtil.isDefaultMapNotSelected(jLunMapTable.getSelectedRows()))
            deleteMaps();
    }

    /* (non-Javadoc)
     * 
     * @see
     * com.obtaren.common.XIVAbstractInternalFrameWithTable#getTable() */
    @Override
    public JTable getTable()
    {
        // Returns the lazily built table, creating it on first use if needed.
        return getJTable();
    }

    /* (non-Javadoc)
     * 
     * @see
     * com.obtaren.common.XIVAbstractInternalFrameWithTable#refresh(boolean
     * ) */
    @Override
    protected void refresh(boolean visible)
    {
    }

    /* (non-Javadoc)
     * 
     * @see
     * com.obtaren.common.XIVAbstractInternalFrameWithTable#setActivated() */
    @Override
    protected void setActivated()
    {
    }

    /* (non-Javadoc)
     * 
     * @see
     * com.obtaren.common.XIVAbstractInternalFrameWithTable#resetTableColumns
     * () */
    @Override
    public void resetTableColumns()
    {
        // Column reset is left to the table built in getJTable.
        getJTable().resetColumns();
    }
}
