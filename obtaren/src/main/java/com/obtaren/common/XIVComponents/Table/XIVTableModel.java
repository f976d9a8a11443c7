/*
 * Read-only table model that reshapes cell values for display and can mute change events.
 * getValueAt logs and swallows lookup failures, turns null into an empty string and truncates
 * Doubles to Integers. When zeros are hidden, it blanks Integer zeros under rules that differ for
 * tree tables; there the tree controller says which rows are groups and how many leading columns
 * the rule covers. While frozen, fireTableChanged drops every event, and unfreezing fires one
 * data-changed event.
 */
package com.obtaren.common.XIVComponents.Table;

import com.obtaren.common.XIVComponents.Tree.CustomTreeController;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class XIVTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 11L;
	private final static Logger log = Logger.getLogger(XIVTableModel.class);
	private boolean showZeroValues;
	private boolean treeTableModel;
	private String tableName;
	private boolean freezeChanges = false;
	private CustomTreeController treeController;
	
	public XIVTableModel(CustomTreeController treeController) {
		this(true, treeController);
	}
		
	public XIVTableModel(boolean showZeroValues, CustomTreeController treeController) {
		this(showZeroValues, false, "", treeController);
	}
			
	public XIVTableModel(boolean treeTableModel, String tableName, CustomTreeController treeController) {
		this(false, treeTableModel, tableName, treeController);
	}
			
	public XIVTableModel(boolean showZeroValues, boolean treeTableModel, String tableName,
							CustomTreeController treeController) {
		this.showZeroValues = showZeroValues;
		this.treeTableModel = treeTableModel;
		this.tableName = tableName;
		this.treeController = treeController;
	}
	
	@Override
	public boolean isCellEditable(int row, int col) {
    	return false;
    }
	
	public void setFreezeChanges(boolean freezeChanges) {
		this.freezeChanges = freezeChanges;
		if (!freezeChanges)
			fireTableDataChanged();
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setDataVector(Vector<Vector<Object>> dataVector) {
		// Swaps in the given rows and notifies listeners, unless changes are frozen.
		this.dataVector = (Vector) dataVector;
		fireTableDataChanged();
	}

	@Override
	public void fireTableChanged(TableModelEvent e) {
		if (!freezeChanges)
			super.fireTableChanged(e);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object cellValue = null;
		try {
			cellValue = super.getValueAt(rowIndex, columnIndex);
		} catch (Exception e) {
			log.error("Can't get value at row-column: " + rowIndex + "-" + columnIndex
					+ ". Error: " + e.getMessage());
		}
		// Doubles are truncated toward zero, so 2.7 shows as 2 and -0.5 as 0, which the zero check
		// below then treats as zero.
		if (cellValue == null)
			return "";
		else if (cellValue.getClass().equals(Double.class))
			cellValue = doubleToInteger(cellValue);
		if (!showZeroValues) {
    		if (treeTableModel) {
    			// In tree tables zeros are blanked only in the first getTableNoGroupColumns
    			// columns, never in column 1 and never on group rows.
    			if (columnIndex < treeController.getTableNoGroupColumns() && columnIndex != 1
    								&& !treeController.isRowGroup(rowIndex) && isIntegerZero(cellValue))
    				return "";
    		} else {
    			// Column 0 always shows its value, even when it is zero.
    			if (columnIndex > 0 && isIntegerZero(cellValue)) {
        			return "";
        		}
    		}
    	}
		return cellValue;
	}
	
	public String getTableName() {
		return tableName;
	}

	private boolean isIntegerZero(Object cellValue) {
		return cellValue.getClass().equals(Integer.class) && ((Integer) cellValue).intValue() == 0;
	}

	private Integer doubleToInteger(Object cellValue) {
		return new Integer(((Double) cellValue).intValue());
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
        try {
        	// The class comes from row 0 only; an empty table or a null cell there falls back to
        	// String.
        	return super.getValueAt(0, columnIndex).getClass();
        }
        catch (Exception e) {
            return "".getClass();
        }
    }
	
	public CustomTreeController getTreeController() {
		return treeController;
	}
}
