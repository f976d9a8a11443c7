/*
 * Concrete list dialog whose hooks all do nothing or return null, so it supplies no models, title,
 * headers, filters or toolbar of its own.
 */
package com.obtaren.common.XIVComponents.List;

import javax.swing.table.TableModel;

public class XIVListsDialogWithXModel extends XIVListsDialog
{

	@Override
	protected void updateVisibleColumns(String[] headers)
	{
	}

	@Override
	protected void updateGroupsVisibleColumns(String[] headers)
	{
	}

	@Override
	protected TableModel createDataModel()
	{
		return null;
	}

	@Override
	protected TableModel createGroupsDataModel()
	{
		return null;
	}

	@Override
	protected void setButtonsBasedOnSelection()
	{
	}

	/**
	 * Does nothing, so frame activations and filter changes leave the list as it is.
	 */
	@Override
	public void refreshTable(boolean mustRefresh)
	{
	}

	@Override
	protected String getDialogTitle()
	{
		return null;
	}

	@Override
	protected String[] getListHeaders()
	{
		return null;
	}

	@Override
	protected int[] getColumnsAlignments()
	{
		return null;
	}

	@Override
	protected String[] getListFilters()
	{
		return null;
	}

	@Override
	protected XIVListToolBar getToolbar()
	{
		return null;
	}

	@Override
	protected void doubleClicked()
	{
	}

}
