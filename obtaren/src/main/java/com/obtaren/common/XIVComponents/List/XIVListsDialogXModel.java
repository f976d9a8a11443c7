package com.obtaren.common.XIVComponents.List;

import com.obtaren.common.XIVComponents.Menu.XIVMenuSeparator;
import com.obtaren.common.XIVComponents.Menu.XIVNestedMenu;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusObject;
import com.obtaren.common.XIVComponents.Menu.XIVPopupMenu;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionGroup;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.stage.action.XIVActionWrapper;
import com.obtaren.xtable.XTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.table.TableModel;

/**
 * Generic dialog that displays data in table format, with pop-up menus of
 * actions on the rows.
 * 
 * For defining a table row:
 * TableModel must be XTableModel extension.
 */
public abstract class XIVListsDialogXModel extends XIVListsDialog
{
    private static final long serialVersionUID = 1L;

    /** holds previous selection (for restore selected rows at table update) */
    protected ArrayList selectedRows = new ArrayList();
    
    /** holds previous selection (for restore selected groups rows at table update) */
    protected ArrayList selectedGroupRows = new ArrayList();
    
    /** 
     * Save current item selected. 
     */
    public void saveSelection() 
    {
        // Stores row objects rather than indices, so the selection can be found again after the
        // table is refreshed and rows move.
        selectedRows.clear();
        int[] selectedIndices = jListTableColumns.getSelectedRows();
        for (int i = 0; i < selectedIndices.length; i++) 
        {
            selectedRows.add(getXModel().getRow(selectedIndices[i]));
        }
    }
    
    /** 
     * Restore selected items selected from previous save. 
     */
    public void restoreSelection() 
    {
        // Clear first so the restored selection replaces the current one instead of adding to it.
        jListTableColumns.clearSelection();
        for (int i =0; i < selectedRows.size(); i++) 
        {
            // Each saved row is looked up by indexOf in the current model, so restoring depends on
            // how XTableModel matches row objects.
            int rowIndex = getXModel().indexOf(selectedRows.get(i));
            jListTableColumns.getSelectionModel().addSelectionInterval(rowIndex, rowIndex);
        }
        jListTableColumns.repaint();
    }

    /** 
     * Save current group item selected. 
     */
    public void saveGroupsSelection() 
    {
        // Same row-object scheme as saveSelection, for the groups table.
        selectedGroupRows.clear();
        int[] selectedIndices = jGroupsListTableColumns.getSelectedRows();
        for (int i = 0; i < selectedIndices.length; i++) 
        {
            selectedGroupRows.add(getGroupsXModel().getRow(selectedIndices[i]));
        }
    }
    
    /** 
     * Restore selected group items selected from previous save. 
     */
    public void restoreGroupsSelection() 
    {
        // Replaces the current groups selection rather than adding to it.
        jGroupsListTableColumns.clearSelection();
        for (int i =0; i < selectedGroupRows.size(); i++) 
        {
            int rowIndex = getGroupsXModel().indexOf(selectedGroupRows.get(i));
            jGroupsListTableColumns.getSelectionModel().addSelectionInterval(rowIndex, rowIndex);
        }
        jGroupsListTableColumns.repaint();
    }

    /**
     * Shared by every wrapped pop-up action, so each completed command triggers one refresh.
     */
    private ActionListener doneActionListener = new ActionListener()
    {
        /**
         * After the selected command is executed, refresh list. 
         */
        public void actionPerformed(ActionEvent e)
        {
            refreshTable(true);
        }		
    }; 
    
    /** 
     * Refresh the table on the GUI thread after the next change is polled.
     */
    public void getChangesAndRefreshTable()
    {
        // The refresh waits until the poller reports the next change and then runs on the GUI
        // thread, so it reflects data the command changed.
        ChangesPoller.getInstance().invokeAfterNextChangeGuiThread(new Runnable() {
            public void run() {
                refreshTable(true);
        }});
    }
    
    
    /** @return selected item from source list */
    public Object getSelectedObjet() 
    {
        int selectedRow = getList().getSelectedRow();
        // -1 means nothing is selected, and null is returned in that case.
        if (selectedRow == -1) 
        {
            return null;
        }
        return getXModel().getRow(selectedRow);
    }
    
    /** @return selected item from groups list */
    public Object getSelectedGroupObjet() 
    {
        int selectedRow = getGroupsList().getSelectedRow();
        if (selectedRow == -1) 
        {
            return null;
        }
        return getGroupsXModel().getRow(selectedRow);
    }
    
    /**
     * Return list of selected rows.
     */
    public List<Object> getSelectedObjects()
    {
    	List<Object> selectedRows = new ArrayList<Object>();
   	 	// Rows come back in the order of the selected view indices, and the list is empty when
   	 	// nothing is selected.
   	 	for (int i = 0 ; i < jListTableColumns.getSelectedRowCount(); i++)
   	 	{
   	 		selectedRows.add(getXModel().getRow(jListTableColumns.getSelectedRows()[i]));
        }
   	 	return selectedRows;	
    }
    
    /**
     * Return list of selected group rows.
     */
    public List<Object> getSelectedGroupObjects()
    {
    	List<Object> selectedRows = new ArrayList<Object>();
   	 	for (int i = 0 ; i < jGroupsListTableColumns.getSelectedRowCount(); i++)
   	 	{
   	 		selectedRows.add(getGroupsXModel().getRow(jGroupsListTableColumns.getSelectedRows()[i]));
        }
   	 	
   	 	return selectedRows;	
    }
    
    /**
     * Add pop-up menu.
     */
    private void addPopUpListener()
    {
    	// Runs from every constructor, after the superclass constructor but before any subclass
    	// field initializers, so an override of getRowsActions or getGroupsRowsActions that reads
    	// subclass fields sees their default values here. If either returns null or an empty list
    	// at this point, no pop-up listener is ever added for that table.
    	if (null != getRowsActions() && getRowsActions().size() > 0)
    	{
			jListTableColumns.addMouseListener(new PopupListener()
	        {
		        // The action list is fetched again each time a menu is built, so an override may
		        // return different actions per pop-up, as long as it was non-empty at
		        // construction.
		        protected XIVPopUpMenusObject getMenu()
				{
			        return new XIVPopUpMenusDynamicObject(getRowsActions(), null);
				}
	        });
        }
    	
    	if (null != getGroupsRowsActions() && getGroupsRowsActions().size() > 0)
    	{
			jGroupsListTableColumns.addMouseListener(new PopupListener()
	        {
		        protected XIVPopUpMenusObject getMenu()
				{
			        return new XIVPopUpMenusDynamicObject(getGroupsRowsActions(), null);
				}
	        });
        }
    }
    
    /**
     * Return list of actions for pop-up (right-mouse button)
     * NOTE: this method must be overridden to have items in pop-up menu.
     * If no action is available, return null;
     */
    protected List<? extends Action> getRowsActions()
    {
    	return null;
    }
    
    /**
     * Return list of actions for pop-up (right-mouse button)
     * NOTE: this method must be overridden to have items in pop-up menu.
     * If no action is available, return null;
     */
    protected List<? extends Action> getGroupsRowsActions()
    {
    	return null;
    }
    
    protected XIVListsDialogXModel() 
    {
    	addPopUpListener();
    }
    
    /**
     * C'tor.
     * 
     * @param withMovingSupport indicate if moving support is required.
     * @param withGroupsSupport indicate if groups support is required
     * @param withFilter indicate if filter is required.
     */
    protected XIVListsDialogXModel(boolean withMovingSupport, boolean withGroupsSupport, boolean withFilter)
    {
    	super(withMovingSupport, withGroupsSupport, withFilter);
    	addPopUpListener();
    }
    
    /**
     * C'tor.
     * 
     * @param withMovingSupport indicate if moving support is required.
     * @param withGroupsSupport indicate if groups support is required
     */
    protected XIVListsDialogXModel(boolean withMovingSupport, boolean withGroupsSupport)
    {
    	super(withMovingSupport, withGroupsSupport);
    	addPopUpListener();
    }
    
    /**
     * C'tor.
     * 
     * @param withGroupsSupport indicate if groups support is required
     */
    protected XIVListsDialogXModel(boolean withGroupsSupport)
    {
    	super(withGroupsSupport);
    	addPopUpListener();
    }
    
    /**
     * Create XIVList table model - this table model contains table model data - 
     * columns as set by setModelColumns.
     */
    protected TableModel createDataModel()
    {
        XTableModel tableModel = new XTableModel();
        // Subclasses define the columns here. The model starts with no rows.
        setModelColumns(tableModel);
        return tableModel;
    }
    
    /**
     * Create Groups XIVList table model - this table model contains table model data - 
     * columns as set by setGroupsModelColumns.
     */
    protected TableModel createGroupsDataModel()
    {
        XTableModel tableModel = new XTableModel();
        setGroupsModelColumns(tableModel);
        return tableModel;
    }
    
    /**
     * Initialize columns data for xTable
     * @param tableModel xTable model
     */
    protected abstract void setModelColumns(XTableModel tableModel);
    
    /**
     * Initialize columns data for xTable
     * @param tableModel xTable model
     */
    protected abstract void setGroupsModelColumns(XTableModel tableModel);
    
    /**
     * @return XTableModel of the data table
     */
    public XTableModel getXModel()
    {
        // This cast relies on createDataModel returning an XTableModel, so an override must keep
        // that return type.
        return (XTableModel)getDataModel();
    }

    /**
     * @return the source list
     */
    public XIVList getList()
    {
    	return jListTableColumns;
    }

    /**
     * @return the groups list
     */
    public XIVList getGroupsList()
    {
    	return jGroupsListTableColumns;
    }
    
    /**
     * @return XTableModel of the groups table
     */
    public XTableModel getGroupsXModel()
    {
        // This cast relies on createGroupsDataModel returning an XTableModel.
        return (XTableModel)getGroupsDataModel();
    }
    
    /** Clear all rows from source data table.
     * Does not update groups.
     */
    protected void clearRows()
    {
        getXModel().clearRows();
    }
    
    /** Clear all rows from groups data table.
     */
    protected void clearGroupsRows()
    {
        getGroupsXModel().clearRows();
    }

    /**
     * add row to source data table
     */
    protected void addRow(Object row)
    {
        // Inserting at the current row count appends the row. For example, with 3 rows the new row
        // goes to index 3.
        getXModel().insertRow(row,getXModel().getRowCount());
    }

    /**
     * add row to groups data table
     */
    protected void addGroupRow(Object row)
    {
        // Appends to the end of the groups table, in the same way as addRow.
        getGroupsXModel().insertRow(row,getGroupsXModel().getRowCount());
    }
    
    /**
     * {@inheritDoc}
     */
    protected void updateVisibleColumns(String[] columnNames) 
    {
    }
    /**
     * {@inheritDoc}
     */
    protected void updateGroupsVisibleColumns(String[] columnNames) 
    {
    }

    /**
     * Take list of action and create a pop-up menu.
     * 
     * @param c component
     * @param x x postion of pop-up
     * @param y y position of pop-up
     * @param actions list of actions as will be displayed in pop-up menu.
     */
    protected void showPopup(Component c, int x, int y, List<Action> actions)
    {
        // A null list shows no menu at all. An empty list still shows an empty pop-up.
        if (null == actions)
        {
        	return;
        }
            
        // Create Pop-up menu
        XIVPopupMenu popup = new XIVPopupMenu(false);
        
        for (Action action : actions)
        {
            if (action instanceof XIVActionSeparator)
            {
                popup.add(new XIVMenuSeparator());		            
            }
            else if (action instanceof XIVActionGroup)
            {
                XIVActionGroup actionGroup = (XIVActionGroup)action;
                
                // The group's NAME value becomes the sub-menu title, and its own actions fill the
                // nested menu.
                XIVNestedMenu actionGroupMenu = new XIVNestedMenu((String)actionGroup.getValue(Action.NAME), 
                        actionGroup.getActions());
                
                popup.add(actionGroupMenu);
            }
	        else
	        {
                // Any action that is neither a separator nor a group is cast to XIVAction. A
                // ClassCastException or a wrapper failure is printed and that item is left out,
                // while the remaining actions still go into the menu.
                try
	            {
					// Wrapped with doneActionListener, so the table is refreshed after the chosen
					// command runs.
					popup.add(new XIVActionWrapper((XIVAction)action, doneActionListener));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
	        }
        }
        
        popup.show(c, x, y);
    }
}
