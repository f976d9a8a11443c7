/*
 * An abstract internal frame that adds table behaviour on top of XIVAbstractInternalFrame. When
 * the table is an XIVTable, it saves and restores the selection as object IDs. It also expands and
 * collapses tree groups by inserting or removing rows in the underlying XIVTableModel, which
 * getXivModel unwraps from a sorter when needed, and keeps TreeControlManager in step. Search,
 * forced scrolling, printing and select-all read the model's tree controller or the enclosing
 * XIVTableFrame. Subclasses supply search columns, a viewport and popup menus through the hook
 * methods.
 */
package com.obtaren.common;

import com.obtaren.common.XIVComponents.Table.TableRowControl;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Table.XIVTableFrame;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.Tree.TreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVComponents.XIVInternalFrameWithTable;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.search.SearchResult;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public abstract class XIVAbstractInternalFrameWithTable extends XIVAbstractInternalFrame implements XIVInternalFrameWithTable
{

	private static final Logger log = Logger.getLogger(XIVAbstractInternalFrameWithTable.class);

   private static final long serialVersionUID = 1L;

	public XIVAbstractInternalFrameWithTable(boolean isAnAllSystemsFrame)
   {
      super(isAnAllSystemsFrame);
   }

	@Override
   public Object getSavedData()
   {
		JTable table =  getTable(); 
		// Returns a copy of the selected object IDs, which restoreSavedData later accepts; any
		// other table type yields null.
		if(table instanceof XIVTable)
			return ((XIVTable)table).getCurrentSelectedRowsObjectIDCopy();
		else
			return null;
   }

	@Override
   public void restoreSavedData(Object savedData)
   {
      // A null value leaves the selection untouched. Otherwise it must be the String ID collection
      // that getSavedData produced.
      if(savedData != null)
         replaceSelection((Collection<String>)savedData);
   }

   @Override
   public void openGroup(TreeTableRowControl oneControl)
   {
	   JTable table = getTable();

		if(table instanceof XIVTable)
		{
		   XIVTable xivTable = (XIVTable)table;
		   XIVTableModel xivModel = getXivModel(xivTable);
		   // The selection is saved and then cleared so the row inserts do not disturb it; it is
		   // restored by object ID at the end.
		   xivTable.saveSelection();

         xivTable.clearSelection();

			String tableName = ((XIVTable)table).getTableName();
			// group parameter 2 holds the group size
			int groupSize = (Integer)oneControl.getGroupParm(2);
			int realIndex = oneControl.getRealIndex();
			int rowIndex = oneControl.getRowIndex();
			// Children go into the model directly after the group row. For example, with realIndex
			// 5 the first child goes to 6 and the next to 7.
			int currentRealIndex = realIndex + 1;
			AbstractTableModel tableModel = (AbstractTableModel)table.getModel();

			log.debug("Going to open group of ID " + oneControl.getObjectID());
			// TreeControlManager is updated first so that view rows rowIndex+1 to
			// rowIndex+groupSize hold the children. With rowIndex 3 and groupSize 2, the loop
			// reads i = 4 and 5.
			TreeControlManager.openGroup(tableName, oneControl);
			for(int i=rowIndex+1 ; i<(rowIndex+1+groupSize) ; i++)
			{
				TableRowControl rowControl = TreeControlManager.getRowControl(tableName, i);
				if(rowControl.getRealIndex() != -1) //rows with a real index of -1 are not inserted
					xivModel.insertRow(currentRealIndex++, (Vector)TreeControlManager.getTableData(tableName).get(i));
			}
			log.debug("TableModel Size after group open is "+tableModel.getRowCount());

         xivTable.setIgnoreSelectionEvents(false);

         xivTable.refreshTreeControllersState();
		   xivTable.restoreSelection(this);

		}
	}
	
	@Override
	public void openPopupMenuOnEmptySpace(Component component, int x, int y)
	{
		//dummy impl - sub classes can override.
	}
	
	/**
	 * Returns the model itself when it is an XIVTableModel, or the model wrapped by an
	 * XIVTableSorter; for any other model it returns null.
	 */
	private XIVTableModel getXivModel(XIVTable xivTable) {
		TableModel model = xivTable.getModel();
		XIVTableModel xivModel = null;
		if(model instanceof XIVTableModel){
	       xivModel = (XIVTableModel)model;
		}else{
			if(model instanceof XIVTableSorter){
				XIVTableSorter tableSorter = (XIVTableSorter) model;
				xivModel = (XIVTableModel) tableSorter.getTableModel();
			}
		}
		return xivModel;
	}
	
	@Override
	public void openPopupMenuOnSelectedRow(int rowIndex)
	{
		// The popup is anchored at the top-left corner of the cell in the given row and in
		// getKeyboardPopupColumn, which is column 0 unless overridden.
		Rectangle rect = getTable().getCellRect(rowIndex, getKeyboardPopupColumn(), true);
		openPopupMenuOnSelectedRow(rowIndex, getTable(), (int)rect.getX(), (int)rect.getY());
	}
	
	protected void openPopupMenuOnSelectedRow(int rowIndex, Component comp, int x, int y)
	{
		//dummy impl - sub classes can override
	}
	
	protected int getKeyboardPopupColumn()
	{
		return 0;
	}
	

	@Override
	public void closeGroup(TreeTableRowControl oneControl)
	{
	   JTable table = getTable();

      if(table instanceof com.obtaren.common.XIVComponents.Table.XIVTable)
      {
         XIVTable xivTable = (XIVTable)table;
	      XIVTableModel xivModel = getXivModel(xivTable);	
	      
	      if(xivModel == null)
	         return;
	     
			xivTable.saveSelection();
			
			String tableName = ((XIVTable)table).getTableName();
			int selectedRow = oneControl.getRealIndex();
			
			log.debug("Going to close group of ID " + oneControl.getObjectID());
			
			// Returns how many rows are open under the group. The loop removes them from the last
			// to the first so that lower indices stay valid; for example, selectedRow 5 and a
			// count of 3 removes rows 8, 7 and then 6.
			int currentAmountOfOpenItems = TreeControlManager.closeGroup(tableName, oneControl, (XIVTable)table);

		   // All removals happen between the freeze being switched on and off.
		   xivModel.setFreezeChanges(true);
			for(int i = selectedRow + currentAmountOfOpenItems; i > selectedRow; --i)
				xivModel.removeRow(i);
         xivModel.setFreezeChanges(false);
			xivTable.setIgnoreSelectionEvents(false);

         xivTable.refreshTreeControllersState();
		   xivTable.restoreSelection(this);
		}
	}
	
	protected void replaceSelection(Collection<String> selection)
	{
		JTable table = getTable();
		
		if(table instanceof XIVTable)
			((XIVTable)table).replaceCurrentSelectedRowsObjectID(selection);		
	}
	
	@Override
   public ArrayList<SearchResult> search(String searchValue)
   {
	    ArrayList<SearchResult> result = new ArrayList<SearchResult>();
		Vector<Vector> tableData = getTableData();
		
		// An empty list comes back when there is no table data or the search text is empty.
		if(tableData == null || searchValue.isEmpty())
			return result;
		
		int index = 0;
		
		// index counts the data rows so that each row pairs with the table control at the same
		// position.
		for(Vector<Object> oneData : tableData)
		{
			for (int i=0; i< getSearchColumns().length;i++)
			{
				Object columnValueObj = oneData.get(getSearchColumns()[i]);
				
				if ( columnValueObj == null)
					continue;
				String columnValue;
				
				if (columnValueObj instanceof String)
				{
					columnValue = ((String)columnValueObj).trim();
					
				}
				else
				{
					columnValue = String.valueOf(columnValueObj);
					columnValue = (columnValue).trim();
				}
				
				// The search text is quoted so it matches literally and without regard to case,
				// anywhere in the value; for example, "ab" matches "xABy".
				Pattern p = Pattern.compile(Pattern.quote(searchValue), Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(columnValue);
				if (m.find())
				{
					SearchResult searchResult = new SearchResult();
					searchResult.setText(columnValue);
					searchResult.setId(getTableControls().get(index).getObjectID());
					searchResult.setType(getTableControls().get(index).getClass());
					result.add(searchResult);
					// Only the first matching column of a row is reported, so each row gives at
					// most one result.
					break;
				}
			}
				index++;
		}
		return result;
   }
	
	protected Vector<Vector> getTableData()
	{
		if(!(getTable() instanceof XIVTable))
			return null;
			
		XIVTableModel model = getXivModel((XIVTable) getTable());	
		// Data and controls both come from the model's tree controller, which assumes getXivModel
		// found a model.
		return model.getTreeController().getTableData();	
	}
	
	private Vector<TreeTableRowControl> getTableControls()
	{
		if(!(getTable() instanceof XIVTable))
			return null;
	
		XIVTableModel model = getXivModel((XIVTable) getTable());	
		return model.getTreeController().getTableControls();
	}
	
	protected int[] getSearchColumns()
	{
		//dummy impl - sub classes can override
		return new int[0];
	}
	@Override
	public boolean showEditDialog(){
		return false;
	}
	
	protected XIVViewport getViewport()
	{
		//dummy impl - sub classes can override
		return null;
	}

	public void forceScrollToRow(int row)
	{
		if(!(getTable() instanceof XIVTable))
			return;

		XIVTable table = (XIVTable) getTable();
		XIVTableModel model = getXivModel(table);
		
		XIVViewport viewport = getViewport();
		 
		// Scrolling needs a viewport from a subclass and a row below the table's row count. The
		// scroll call itself targets the current selection, not this row.
		if(viewport == null || row >= table.getRowCount())
			return;

		model.getTreeController().scrollTableToSelectedRows(table,(model), viewport ,true);
	}
	
	@Override
	public void printTable()
	{
		XIVTableFrame frame = getXIVTableFrame();
		frame.printTable();
	}
	
	private XIVTableFrame getXIVTableFrame()
	{
		Container comp = this.getTable();
		// Walks up the parents until it reaches an XIVTableFrame, so the table must sit inside
		// one.
		while(!(comp instanceof XIVTableFrame))
			comp = comp.getParent();
		
		return (XIVTableFrame)comp;
	}
	
	@Override
	public void selectAll()
	{
		XIVTableFrame frame = getXIVTableFrame();
		frame.selectAll();
	}

	@Override
	public void selectAndScrollToRow(String id)
	{
        // Assumes an XIVTable. The selection is replaced by the single ID, applied through
        // restoreSelection, saved again, and then the table scrolls to the selected row.
        XIVTable table = (XIVTable)getTable();
        table.clearSelection();
        table.clearCurrentSelectedRowsObjectID();
        table.addToCurrentSelectedRowsObjectID(id);
        table.restoreSelection(this);
        table.saveSelection();
        forceScrollToRow(table.getSelectedRow());
	}
}
