package com.obtaren.xtable;

import javax.swing.SortOrder;

/**
 * Class used only by the XTable and the XTableModel to show the expand/collapsed button.
 * Applications shouldn't create those columns.
 *
 */
public class ExpandCollapseColumn extends AbstractXColumn
{
	public final static String COLUMN_NAME = "ExpandCollapse";

	protected ExpandCollapseColumn()
	{
		// Its visibility is ALWAYS, so the delegated constructor leaves it not hidden by default.
		super(COLUMN_NAME, XVisibility.ALWAYS);
	}

	@Override
	public Object getValue(Object row)
	{
		return getModel().getRowState(row);
	}

	@Override
	public SortOrder getSortOrder()
	{
		return super.getSortOrder();
	}

	@Override
	public int getSortOrderIndex()
	{
		return super.getSortOrderIndex();
	}

	public Class<?> getColumnClass()
	{
		// The column's own class serves as its column class, so the table can distinguish it from
		// data columns.
		return this.getClass();
	}

} // ExpandCollapseColumn
