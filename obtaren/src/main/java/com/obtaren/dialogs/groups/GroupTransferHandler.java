/*
 * Handles drag and drop of rows within the groups table so a system can be moved into a group.
 * Export records the dragged view row indices as a comma-separated string. Import accepts one row
 * only, maps both source and target to model rows through the dialog, and reads each row's data
 * and type from the table's tree controller. Depending on the two row types, it moves the system
 * to the target group or shows a message. Cleanup refreshes the model, clears the drag state and
 * restores the dialog's selection.
 */
package com.obtaren.dialogs.groups;

import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.dnd.StringTransferHandler;
import com.obtaren.state.XIVSystems;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class GroupTransferHandler extends StringTransferHandler{

	private static final long serialVersionUID=11L;
	private final static Logger log = Logger.getLogger(GroupTransferHandler.class);

	/**
	 * Drag state kept between export, import and cleanup. Cleanup resets it.
	 */
	private int[] rows = null;
	private int targetIndex = -1;
	private GroupsDialog groupsDialog = null;

	public GroupTransferHandler(GroupsDialog groupsDialog) {
		this.groupsDialog = groupsDialog;
	}

	protected String exportString(JComponent c) {
		JTable source = (JTable) c;
		rows = source.getSelectedRows();
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < rows.length; i++) {
			// Each index is followed by a comma. For example, rows 3 and 5 give "3,5,".
			buff.append(rows[i]);
			buff.append(",");
		}

		log.debug("In exportString: " + rows.length + "; buff=<<" + buff.toString() + ">>");
		return buff.toString();
	}

	protected void  importString(JComponent c, String data) {
		JTable target = (JTable) c;
		targetIndex = target.getSelectedRow();
		// String.split drops trailing empty strings, so "3," yields one value and "3,5," yields
		// two.
		String[] values = data.split(",");
		log.debug("In importString: targetRow= " + targetIndex + ", values=<" + data + ">");
		if (values.length > 1) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("HOST_DD_MANY"),"Hosts");
			return;	
		}
		// The dropped string and the target selection are view rows. getRowIndex converts both
		// before the model lists are indexed.
		int srcIndex = groupsDialog.getRowIndex(Integer.parseInt(values[0]));
		int dstIndex = groupsDialog.getRowIndex(targetIndex);
		log.debug("Really dragged row is " + srcIndex + " to " + dstIndex);
		if (srcIndex == dstIndex) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("HOST_DD_SAME"),"Hosts");
			return;	
		}

		Vector srcData = (Vector)((XIVTable)groupsDialog.getTable()).getTreeController().getTableData().get(srcIndex);
		TreeTableRowControl srcControl = (TreeTableRowControl)((XIVTable)groupsDialog.getTable()).getTreeController().getTableControls().get(srcIndex);

		Vector dstData = (Vector)((XIVTable)groupsDialog.getTable()).getTreeController().getTableData().get(dstIndex);
		TreeTableRowControl dstControl = (TreeTableRowControl)((XIVTable)groupsDialog.getTable()).getTreeController().getTableControls().get(dstIndex);
		int srcType = srcControl.getRowType();
		int dstType = dstControl.getRowType();
		log.debug("Source type is " + srcType + ", Dest type is " + dstType);

		// A system row dropped on a group row joins that group. Column 2 of a group row holds its
		// name, and column 4 of a system row holds its current group.
		if(((srcType == GroupsControlManager.SYSTEM_IN_GROUP) || (srcType == GroupsControlManager.SYSTEM)) &&
		   ((dstType == GroupsControlManager.SYSTEM_GROUP) || (dstType == GroupsControlManager.VIEW_GROUP))) {
			String srcSystemName = ((String)srcData.get(2)).trim();
			String srcGroup = (String)srcData.get(4);
			String targetGroup = (String)dstData.get(2);
			// Already in the target group: the method returns without moving or refreshing.
			if(srcGroup.equals(targetGroup)) return;
			moveSysToGroup(dstType, srcSystemName, targetGroup);
		} else if(((srcType == GroupsControlManager.SYSTEM) || (srcType == GroupsControlManager.SYSTEM_IN_GROUP)) &&
		          ((dstType == GroupsControlManager.SYSTEM) || (dstType == GroupsControlManager.SYSTEM_IN_GROUP))) {
			// A system dropped on another system joins that system's group, read from the target's
			// column 4.
			String srcSystemName = ((String)srcData.get(2)).trim();
			String srcGroup = (String)srcData.get(4);
			String targetGroup = (String)dstData.get(4);
			if(srcGroup.equals(targetGroup)) return;
			moveSysToGroup(dstType, srcSystemName, targetGroup);
		} else if((srcType == GroupsControlManager.SYSTEM) && (dstType == GroupsControlManager.SYSTEM)) {
			//System----System
			
		} else {
			// Every other combination of row types is rejected with a message and no refresh.
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("HOST_DD_INVALID"),"Hosts");
			return;	
		}

		// Reached after a move attempt, even when the move failed and was only logged.
		groupsDialog.refreshTable();
	}

	protected void cleanup(JComponent c, boolean remove) {
		JTable source = (JTable) c;
		javax.swing.table.AbstractTableModel model = 
		        ((AbstractTableModel)source.getModel());
		model.fireTableDataChanged();		
		
		// Clearing the drag state here means the next drag starts fresh.
		rows = null;
		targetIndex = -1;
		groupsDialog.restoreSelectionAfterDnD();
	}

	private void movePortFromOneHostToAnother(Vector onePort, Vector dstHost) {
		// todo: move one port from one host to another
	}
	
	private void moveSysToGroup(int dstType, String srcSystemName, String targetGroup) {
		// An empty group name, or a drop on a view-group row, passes null instead of a group name.
		targetGroup=((targetGroup.length()==0)||(dstType==GroupsControlManager.VIEW_GROUP))?null:targetGroup;
		try {
			XIVSystems.getInstance().moveSystemToGroup(XIVSystems.getInstance().getSystem(null, srcSystemName), targetGroup);
		} catch (Exception e) {
			// Failures are logged only and are not shown to the user.
			log.error(e);
		}		
	}



}
