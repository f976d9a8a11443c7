package com.obtaren.dialogs;

import com.obtaren.common.XIVComponents.List.XIVListsMoveDialog;
import com.obtaren.common.XIVComponents.Table.XIVColumns;

import javax.swing.DefaultListModel;

/**
 * Dialog to customize the columns of the table
 */
public class CustomizeColumns extends XIVListsMoveDialog
{
	private static final long serialVersionUID = 11L;

	private int phase;
	private XIVColumns columns;
	private String tableName;
	
	/**
	 * @param phase the phase whose columns are customized
	 * @param columns the columns object to be used
	 * @param tableName the name of the table shown in the dialog
	 */
	public CustomizeColumns(int phase, XIVColumns columns, String tableName)
	{
		this.phase = phase;
		this.columns = columns;
		this.tableName = tableName;
		initialize();
	}
	
	/* (non-Javadoc)
	 * @see com.obtaren.common.XIVComponents.List.XIVListsMoveDialog#updateLists()
	 */
	@Override
	protected void updateLists()
	{
		// The left list is the hidden-columns list, so its contents are what gets passed as the
		// shown columns for this phase.
		columns.updateShowColumns(phase, ((DefaultListModel)jListLeft.getModel()).toArray());
		
		doClose();
	}

	/* (non-Javadoc)
	 * @see com.obtaren.common.XIVComponents.List.XIVListsMoveDialog#getLeftList()
	 */
	@Override
	protected DefaultListModel getLeftList()
	{
		// The left side holds hidden names and the right side holds visible names. updateLists
		// sends the left model's contents.
		return columns.getHiddenNamesAsList(phase);
	}

	/* (non-Javadoc)
	 * @see com.obtaren.common.XIVComponents.List.XIVListsMoveDialog#getRightList()
	 */
	@Override
	protected DefaultListModel getRightList()
	{
		return columns.getVisibleNamesDynamicAsList(phase);
	}

	/* (non-Javadoc)
	 * @see com.obtaren.common.XIVComponents.List.XIVListsMoveDialog#getRightDisableList()
	 */
	@Override
	protected DefaultListModel getRightDisableList()
	{
		// These columns stay visible and cannot be moved; they do not depend on the phase.
		return columns.getVisibleNamesAlwaysAsList();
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
