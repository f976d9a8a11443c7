/*
 * Extends the internal-frame contract for frames built around a JTable. It adds showing properties
 * and edit dialogs, opening and closing tree-table groups, deleting, printing, selecting rows, and
 * popup menus on empty space or on a selected row.
 */
package com.obtaren.common.XIVComponents;

import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;

import java.awt.Component;

import javax.swing.JTable;

public interface XIVInternalFrameWithTable extends XIVInternalFrame {

	void showProperties();

	boolean showEditDialog();

	void openGroup(TreeTableRowControl row);

	void closeGroup(TreeTableRowControl tableRowControl);

	void deleteObject();

	JTable getTable();

	void openPopupMenuOnEmptySpace(Component invoker, int x, int y);
	void openPopupMenuOnSelectedRow(int row);

	void printTable();

	void selectAll();

	void selectAndScrollToRow(String objectName);

}
