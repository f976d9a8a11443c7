package com.obtaren.windows.top;

import com.obtaren.common.dnd.StringTransferHandler;
import com.obtaren.windows.top.ekg.XIVTopEkgPanel;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.apache.log4j.Logger;

public class EKGObjectTransferHandler extends StringTransferHandler {

 	private static final long serialVersionUID = 11L;
 	
 	private static final Logger log = Logger.getLogger(EKGObjectTransferHandler.class);

    private int[] rows = null;
    private String tableID = null;

    /**
     * Forget the rows and table of the last export.
     */
    protected void cleanup(JComponent c, boolean remove) {      
    	rows = null;
        tableID = null;
    }

    /**
     * Bundle up the selected items in the table
     * as a single comma separated string, for export.
     */
    protected String exportString(JComponent c) {
        // Only a JTable can be exported; any other source yields null and so nothing to drag.
        if(!(c instanceof JTable)) return null;
        JTable source = (JTable) c;
        // The table name and selected rows are kept until cleanup so importString can tell the
        // drop is from this drag and which table it came from.
        tableID = source.getName(); //for table detection
        rows = source.getSelectedRows();
        StringBuffer buff = new StringBuffer();
        for(int i = 0; i < rows.length; i++) {
            // the name column (the first one holds the object's id)
            String objectName = source.getValueAt(rows[i], source.convertColumnIndexToView(1)).toString();
            buff.append(objectName);
            // Every name is followed by a comma, so two rows give "a,b,"; split drops the trailing
            // empty entry on import.
            buff.append(",");
        }
        log.debug("In exportString: " + rows.length + "; buff=<<" + buff.toString() + ">>");
        return buff.toString();
    }
  
    /**
     * Take the incoming string, split it at every comma
     * and apply the resulting object names to the chart.
     */
    protected void importString(JComponent c, String str) {
    	// Drops with no export recorded since the last cleanup, or onto anything but the EKG
    	// panel, are ignored.
    	if(!(c instanceof XIVTopEkgPanel) || tableID == null || rows == null) return;
        XIVTopEkgPanel ekgPanel = (XIVTopEkgPanel) c;        
        String[] objectsNames = str.split(",");
        // More than 12 names are rejected outright rather than truncated.
        if(objectsNames.length > 12) return;
        // A table named "v" maps to object index 1, every other table to 2.
        int objectIndex = tableID.equals("v") ? 1 : 2;
        ekgPanel.applyObjectsToChart(objectIndex, objectsNames);
    }
}
