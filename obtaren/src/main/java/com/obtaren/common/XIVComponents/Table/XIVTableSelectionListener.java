/*
 * Adjusts a table's row selection while rows are being dragged, with the count read from
 * XIVState.s_draggedRowCount. For the selected row it asks
 * StorageFunctions.findNextFreeLUNLocation for target rows. It then either adds them all to the
 * selection or collapses the selection to one row, tinting the selection background to match.
 */
package com.obtaren.common.XIVComponents.Table;

import com.obtaren.XIVImages;
import com.obtaren.common.StorageFunctions;
import com.obtaren.state.XIVState;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class XIVTableSelectionListener implements ListSelectionListener {

	private JTable table;
	private int lastSelected = -1;
	private int lastDragged = -1;
	private int[] freeLunRows = {};
	private boolean inProgress = false;
	
	public XIVTableSelectionListener(JTable table) {
		this.table = table;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// addRowSelectionInterval below fires this listener again; the flag makes those nested
		// calls return at once.
		if (inProgress)
			return;
		
		if (e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed() &&
				XIVState.s_draggedRowCount > 0 && table.getSelectedRowCount() > 0) {
			
			// The lookup is recomputed only when the selected row or dragged count changes; the
			// initial -1 values force it on first use, so freeLunRows is filled before it is read.
			if (lastSelected != table.getSelectedRow() || lastDragged != XIVState.s_draggedRowCount){
				lastSelected = table.getSelectedRow();
				lastDragged = XIVState.s_draggedRowCount;
				freeLunRows = StorageFunctions.findNextFreeLUNLocation(lastSelected, lastDragged);
			}
			
			// If the first free row lies after the selected row, only the selected row stays
			// selected.
			if (freeLunRows[0] > table.getSelectedRow()) {
				table.setRowSelectionInterval(table.getSelectedRow(), table.getSelectedRow());
				table.setSelectionBackground(XIVImages.toBeDeletedBG);
			} else {
				inProgress = true;
				for (int i = 0; i < freeLunRows.length; i++) {
					table.addRowSelectionInterval(freeLunRows[i], freeLunRows[i]);
				}
				inProgress = false;
				table.setSelectionBackground(XIVImages.toBeAddedBG);
			}
		}
	}
}
