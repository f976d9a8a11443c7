/*
 * Read-only table model whose cells are worked out on each call from the current system's LUN
 * table rather than from stored row data. Each column index selects a map in that table, keyed by
 * the row number as text. A cell shows the name of the volume the entry refers to, or an empty
 * string.
 */
package com.obtaren.common.XIVComponents.Table;

import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.state.XIVState;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class XIVLunTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 11L;

	public XIVLunTableModel() {
		super();
	}

	public XIVLunTableModel(Vector columnNames, int rowCount) {
		super(columnNames, rowCount);
	}
	
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object cellValue = null;
		
		// Looks up the column's map and reads it with the row number as a string key, so row 3
		// reads key "3".
		String lunEntry = (String)((HashMap)XIVState.getCurrentSystem().getLunTable().get(columnIndex)).get(""+rowIndex);
		if ((lunEntry != null) && !lunEntry.equals("0")) {
			// Only the text before the first comma is used as the volume's unique id, so an entry
			// "17,5" looks up volume "17". A volume that is not found shows as an empty cell.
			XIVLogicalObject volume = (XIVLogicalObject) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, lunEntry.substring(0, lunEntry.indexOf(",")));
			cellValue = volume == null ? "" : volume.getName();
		}
		else
			cellValue = "";
		
		return cellValue;
	}
	
	public Class<?> getColumnClass(int columnIndex) {
		return Integer.class;
	}
}
