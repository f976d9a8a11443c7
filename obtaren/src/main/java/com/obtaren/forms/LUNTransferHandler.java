/*
 * Carries rows dragged between the LUN table and the volume table of the LUN mapping frame as one
 * comma-separated string, and turns each drop into a remap, unmap or map call on StorageFunctions.
 * exportString writes the source table's column count, then the model indexes of the selected
 * rows. importString reads that count back to tell which table the drag came from, compares it
 * with the target's own column count and picks the action. Both sides read and write shared static
 * state in XIVState and MappingLUNsFrame, and cleanup repaints the table and resets the per-drag
 * fields.
 */
package com.obtaren.forms;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.dnd.StringTransferHandler;
import com.obtaren.state.XIVState;

import java.awt.Component;
import java.awt.Container;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class LUNTransferHandler extends StringTransferHandler{

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(LUNTransferHandler.class);
	/**
	 * Model indexes of the rows picked up by the last exportString; cleared in cleanup and when a
	 * volume row is dropped back on the volume table.
	 */
	private int[]    rows   = null;
	/**
	 * Selected row and column count of the drop target, set at the start of importString and put
	 * back to -1 and 0 in cleanup.
	 */
	private int      targetIndex = -1;
	private int      targetCol = 0;
	/**
	 * Mapping frame whose LUN table is refreshed after each export and whose LUN model is updated
	 * before a drop is applied; it also supplies getPointerToControl and getVolumeOfManyLUNMaps
	 * for volume drops.
	 */
	private MappingLUNsFrame lunsFrameForRefreshFire;

	public LUNTransferHandler(MappingLUNsFrame lunsFrame) {
		
		this.lunsFrameForRefreshFire = lunsFrame;
		
	}

	protected String exportString(JComponent component) {
        JTable source = ((JTable)component);
        // The selected view rows go through StorageFunctions.getViewToModelIndex, and the indexes
        // it returns are what the drop side uses to address the current map LUN table.
        rows = StorageFunctions.getViewToModelIndex(source, source.getSelectedRows());
        int sourceCol = source.getColumnCount();
        
        StringBuffer buff = new StringBuffer();
        
        // The column count goes first so the drop side can tell the tables apart by width alone;
        // for example, a 5-column source with rows 3 and 7 selected gives "5,3,7".
        buff.append(sourceCol);
        
        for (int i = 0; i < rows.length; i++) {
            buff.append(",");
            buff.append(rows[i]);
        }
        
        log.debug("In export: " + rows.length + "," +sourceCol + "; buff=<<" + buff.toString() + ">>");
        
        // s_draggedRowCount is shared static state reset on every export. A LUN table counts only
        // rows that are not free at VOLUME_INDEX, while a source one column narrower than
        // LunsMapsTableColumns counts every selected row.
        XIVState.s_draggedRowCount = 0;

        log.debug("=====> XIVState.s_allEmptySelectedLuns? = " + XIVState.s_allEmptySelectedLuns);
        
        if (sourceCol == Constants.MappingLUNsTableColumns.values().length){
        	
        	for (int i = 0; i < rows.length; i++) {
        		
        		if(!StorageFunctions.isFree(XIVState.getCurrentSystem().getCurrentMapLunTable(), rows[i], Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal()))
        			XIVState.s_draggedRowCount++;
           	}
        }
        else if(sourceCol == Constants.LunsMapsTableColumns.values().length-1)
        	XIVState.s_draggedRowCount += rows.length;
        
        // Only the collapse-mode branch (lunsTableMode 2) empties the buffer, which makes
        // importString return at once on the empty text; the other two branches just show a
        // message and still export the rows.
        if (XIVState.s_currentMapLun==0) {
           	
        	MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("LUNS_SRC_DEFAULT_MAP"), "Remap LUNs");
           	
        }
        else if (MappingLUNsFrame.getLunsTableMode() == 2) {
           	
        	buff.setLength(0);
           	MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("LUNS_MODE_COLLAPSE_DD"), "Unmap LUNs");
           	
        }
        else if (sourceCol == Constants.MappingLUNsTableColumns.values().length){
        	
        	if(XIVState.s_draggedRowCount == 0){
        		
        		MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("LUNS_SRC_EMPTY"), "Remap LUNs");
        		
        	}
        		
        }
        
        // The LUN table is refreshed on every export, whichever message was shown.
        lunsFrameForRefreshFire.resetLUNsRefreshLUNsTable();
        
        return buff.toString();
	}

	/**
	 * The first value is the source column count and the rest are source row indexes, so sourceRow
	 * below is the number of dragged rows, not a row index: "5,3,7" gives sourceRow 2 and
	 * sourceCol 5.
	 */
	protected void importString(JComponent component, String text) {
		JTable target = (JTable) component;
		AbstractTableModel model = (AbstractTableModel) target.getModel();
		targetIndex = target.getSelectedRow();
		targetCol = target.getColumnCount();
		// Empty text comes from a collapse-mode export, so nothing is applied.
		if (text.length() == 0) return;
		String[] values = text.split(",");
		int sourceRow = values.length-1;
		int sourceCol = Integer.parseInt(values[0]);
		log.debug("In importString: soucreRowCount=" + sourceRow +", sourceColCount="+sourceCol+", values=<"+text +">");

		// A volume dropped back onto the volume table does nothing and forgets the exported rows.
		if ((sourceCol == Constants.MappingVolumesTableColumns.values().length) && (targetCol == Constants.MappingVolumesTableColumns.values().length))
		{
			rows = null;
			return;
		}
        
		//Checking if transaction possible in read management mode
		if (XIVState.getCurrentSystem().getMode()==Constants.MODE_READ){
				return;
		}
		
		//retrieving the indexes of the LUNS/Volume records were dragged from...
		final int[] selectedRows = new int[sourceRow];
		
		for (int i = 0; i < selectedRows.length; i++)
		{
			selectedRows[i] = Integer.parseInt(values[i+1]);
		}

		// The selection is cleared and the frame's LUN model is updated before any of the drop
		// cases below read it.
		target.clearSelection();

		lunsFrameForRefreshFire.updateLunsTableModel(false);

		// Both tables are LUN tables, so the dragged LUNs are moved to new LUN indexes starting at
		// the drop row.
		if ((sourceCol == Constants.MappingLUNsTableColumns.values().length) && (targetCol == Constants.MappingLUNsTableColumns.values().length))
		{
			log.debug("In import: LUN=>LUN: target: " + targetIndex + "," + targetCol + ",source:" + sourceRow + "," + sourceCol);
			
			//LUN=>LUN move is disabled in collapse mode
			if (MappingLUNsFrame.getLunsTableMode() == 2) return;
			
			// Dropping a selection onto one of its own rows moves nothing.
			for (int i = 0; i < selectedRows.length; i++)
			{
				if(selectedRows[i] == targetIndex)
				{
					return;
				}
			}
			
			// When the first index from findNextFreeLUNLocation lies past targetIndex, the drop
			// row itself cannot take a LUN; the message tells whether it is disabled (blank name)
			// or already holds a volume, and nothing moves.
			final int[] selectedLUNs = StorageFunctions.findNextFreeLUNLocation(targetIndex, sourceRow);
			
			if (selectedLUNs[0] > targetIndex){

				Vector dstLun = (Vector) XIVState.getCurrentSystem().getCurrentMapLunTable().get(targetIndex);
				String volumeName = (String) dstLun.get(Constants.MappingLUNsTableColumns.NAME.ordinal());
				
				if (volumeName.trim().equals(""))
					MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("LUNS_DST_DISABLED", "" + targetIndex), "Remap LUNs");
				else
					MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("LUNS_DST_EXIST", "" + targetIndex, volumeName), "Remap LUNs");
				
				// Each refused or cancelled drop disables the arrow buttons before returning.
				disableArrowsButtons(component);
				
				return;
				
			}

			if(!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("LUNS_REMAP"), "Remap LUNs")) {
				
				disableArrowsButtons(component);
				
				return;
				
			}
			
			// moveLUNs returns the rows to select again; an empty set leaves the frame's selection
			// untouched.
			final Set<Integer> savedRows = StorageFunctions.moveLUNs(target, selectedRows, selectedLUNs);
			
			if(savedRows.size() > 0)
				XIVDesktop.getInstance().getMapLUNsFrame().saveLunsSelection(savedRows);
			
		}

		// A LUN dropped on the volume table unmaps the dragged LUNs from the current map after the
		// user confirms.
		if ((sourceCol == Constants.MappingLUNsTableColumns.values().length) && (targetCol == Constants.MappingVolumesTableColumns.values().length))
		{
			//LUN=>VOLUME unmapping is disabled in collapse mode
			if (MappingLUNsFrame.getLunsTableMode() == 2) return;
			
			log.debug("In import: LUN=>VOLUME: target: " + targetIndex + "," + targetCol + ",source:" + sourceRow + "," + sourceCol);
			
			if(!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("LUNS_DELETE"),"Unmap LUNs")) {
			
				disableArrowsButtons(component);
			
				return;
			
			}
			
			StorageFunctions.deleteLUNs(target, selectedRows, XIVState.s_currentMapLun);

		}
			
		else if ((sourceCol == Constants.MappingVolumesTableColumns.values().length) && (targetCol == Constants.MappingLUNsTableColumns.values().length))
		{
			log.debug("In import: VOLUME=>LUN: target: " + targetIndex + "," + targetCol + ",source:" + sourceRow + "," + sourceCol);
            
			// The dragged volumes must fit below the drop row; for example, with 10 rows, dropping
			// 3 volumes on row 8 gives 11 > 10 and is ignored.
			int max = model.getRowCount();

			if ((max < sourceRow) || ((targetIndex + sourceRow) > max)) {
				return;
			}
			
			final int[] selectedLUNs = StorageFunctions.findNextFreeLUNLocation(targetIndex, sourceRow);
			
			log.debug("In import: selectedLUNs[0] = " + selectedLUNs[0]);
			
			// As in the LUN move, a first free index past targetIndex means the drop row is taken
			// or disabled, and isLunEnabled picks which message is shown.
			if (selectedLUNs[0] > targetIndex){
				
				if(!StorageFunctions.isLunEnabled(targetIndex))
					MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("LUNS_DISABLED_LUN_DD"), "Map LUNs");
				else
					MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("LUNS_EXIST"), "Map LUNs");
				
				disableArrowsButtons(component);
				return;
			}
			
			// Volume table rows are replaced with the values getPointerToControl gives before they
			// are checked and mapped.
			for (int i = 0; i < selectedRows.length; i++)
				selectedRows[i] = lunsFrameForRefreshFire.getPointerToControl(selectedRows[i]);
			
			// A non-null name means a dragged volume is already mapped; the user confirms with a
			// one-volume or many-volume message, and cancelling maps nothing.
			String volumeName = lunsFrameForRefreshFire.getVolumeOfManyLUNMaps(selectedRows);
			
			if(volumeName != null){
				
				if(selectedRows.length == 1){
					
					if(!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("LUNS_MAPS_MAPPED_VOLUME_1", volumeName),"Map LUNs"))
						return;
					
				}
				else{
					
					if(!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("LUNS_MAPS_MAPPED_VOLUME_MANY"),"Map LUNs"))
						return;
						
				}
				
			}
			
			// New LUNs are created in the current map at the indexes found above, then the mapping
			// frame's selection is reset.
			StorageFunctions.createLUNs(target, selectedRows, selectedLUNs, XIVState.s_currentMapLun);
			
			XIVDesktop.getInstance().getMapLUNsFrame().resetSelection();
			
		}
			
	}

	/**
	 * fireTableDataChanged redraws the table from its model, the arrow buttons are disabled, and
	 * the per-drag fields return to their initial values for the next drag.
	 */
	protected void cleanup(JComponent component, boolean remove) {
		JTable source = (JTable) component;
		AbstractTableModel model = (AbstractTableModel) source.getModel();
			
		model.fireTableDataChanged();
		
		disableArrowsButtons(component);
		
		rows = null;
		targetCol = 0;
		targetIndex = -1;
	}
	
	private void disableArrowsButtons(JComponent component){
		
		// Walks a fixed container path: four parents up from the table, that ancestor's second
		// child, then its first child, disabling every component there. The path depends on the
		// frame's exact nesting; another layout would make the casts or getComponent indexes fail.
		Component[] arrowsButtons = ((Container)((Container)component.getParent().getParent().getParent().getParent().getComponent(1)).getComponent(0)).getComponents();
		
		for(int i=0; i<arrowsButtons.length; i++)
			arrowsButtons[i].setEnabled(false);
		
	}
}
