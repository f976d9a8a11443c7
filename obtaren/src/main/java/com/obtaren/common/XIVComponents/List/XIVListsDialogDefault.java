/*
 * Provides the model hooks of the list dialog base with XIVTableModel instances, and gives
 * subclasses helpers to clear rows, add rows and set headers in the main and groups models. The
 * helpers cast the models to DefaultTableModel, so they work only while the models created here
 * are of that type.
 */
package com.obtaren.common.XIVComponents.List;

import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public abstract class XIVListsDialogDefault extends XIVListsDialog
{
	private static final long serialVersionUID = 1L;

	protected XIVListsDialogDefault()
	{
		super();
	}

	protected XIVListsDialogDefault(boolean withMovingSupport, boolean withGroupsSupport, boolean withFilter)
	{
		super(withMovingSupport, withGroupsSupport, withFilter);
	}

	protected XIVListsDialogDefault(boolean withMovingSupport, boolean withGroupsSupport)
	{
		super(withMovingSupport, withGroupsSupport);
	}

	protected XIVListsDialogDefault(boolean withGroupsSupport)
	{
		super(withGroupsSupport);
	}

	@Override
	protected TableModel createDataModel()
	{
		// Returns a new model on each call; the base calls it once, while building the main list.
		return new XIVTableModel(new LegacyTreeControlManager(""));
	}

	@Override
	protected TableModel createGroupsDataModel()
	{
		return new XIVTableModel(new LegacyTreeControlManager(""));
	}

	/**
	 * setRowCount(0) drops every row but keeps the column identifiers.
	 */
	protected void clearRows()
	{
		((DefaultTableModel) getDataModel()).setRowCount(0);
	}
	
	protected void clearGroupsRows()
	{
		((DefaultTableModel) getGroupsDataModel()).setRowCount(0);
	}
	
	/**
	 * The row must be a Vector; its entries fill the columns from left to right.
	 */
	@SuppressWarnings("unchecked")
	protected void addRow(Object row)
	{
		((DefaultTableModel) getDataModel()).addRow((Vector<String>) row);
	}
	
	@SuppressWarnings("unchecked")
	protected void addGroupRow(Object row)
	{
		((DefaultTableModel) getGroupsDataModel()).addRow((Vector<String>) row);
	}
	
	/**
	 * The base calls this before the XIVList exists, so the headers are in place when the list is
	 * built.
	 */
	@Override
	protected void updateVisibleColumns(String[] headers)
	{
		((DefaultTableModel) getDataModel()).setColumnIdentifiers(headers);
	}
	
	@Override
	protected void updateGroupsVisibleColumns(String[] headers)
	{
		((DefaultTableModel) getGroupsDataModel()).setColumnIdentifiers(headers);
	}
}
