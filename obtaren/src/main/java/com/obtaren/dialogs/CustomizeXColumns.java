/*
 * Lets the user choose which columns of an XTable are shown by moving names between a hidden list
 * and a visible list, with always-visible columns supplied as a disabled list. The overrides build
 * fresh list models from the table's column names and give the titles. On confirm, updateLists
 * passes the right-hand names in order to the table, saves its state and closes the dialog.
 */
package com.obtaren.dialogs;

import com.obtaren.common.XIVComponents.List.XIVListsMoveDialog;
import com.obtaren.xtable.XTable;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * Dialog to choose the visible columns of an XTable
 */
public class CustomizeXColumns extends XIVListsMoveDialog
{
	private static final long serialVersionUID = 11L;

	private XTable table;
	private String tableName;


	/**
	 * @param table the data source to be used
	 * @param tableName the name of the table shown in the dialog
	 */
	public CustomizeXColumns(XTable table, String tableName)
	{
		// initialize runs only after both fields are set, because the list and title overrides
		// read them.
		this.tableName = tableName;
		this.table = table;
		initialize();
	}

	@Override
	protected void updateLists()
	{
		// LinkedHashSet keeps the right list's order and drops repeats, so names [A, B, A] become
		// {A, B}.
		HashSet<String> columnNames = new LinkedHashSet<String>();
		Object[] names = ((DefaultListModel<?>)jListRight.getModel()).toArray();
		for (Object name : names)
		{
			columnNames.add((String) name);
		}
		
		table.updateVisibleColumns(columnNames);
		// The table's state is saved right after the new visible columns are applied.
		table.saveState();
		
		doClose();
	}

	@Override
	protected DefaultListModel getLeftList()
	{
		List<String> list = table.getHiddenColumnNames();
		return createListModel(list);
	}

	/**
	 * Copies the names into a new model in list order.
	 */
	private DefaultListModel<String> createListModel(List<String> list)
	{
		DefaultListModel<String> defaultListModel = new DefaultListModel<String>();
		for (String name : list)
		{
			defaultListModel.addElement(name);
		}
		return defaultListModel;
	}

	@Override
	protected DefaultListModel getRightList()
	{
		return createListModel(table.getVisibleColumnNames(false));
	}

	@Override
	protected DefaultListModel getRightDisableList()
	{
		return createListModel(table.getVisibleAlwaysColumnNames());
	}

	@Override
	protected String getDialogTitle()
	{
		return "Customize Columns";
	}

	@Override
	protected String getListsTitle()
	{
		return tableName + " Table Columns";
	}

	@Override
	protected String getLeftTitle()
	{
		return "Hidden Columns";
	}

	@Override
	protected String getRightTitle()
	{
		return "Visible Columns";
	}
}
