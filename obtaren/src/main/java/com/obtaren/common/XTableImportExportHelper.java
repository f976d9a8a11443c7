/*
 * Applies saved column layouts to an XTable, keyed by class simple name, and builds and saves
 * defaults when nothing is stored.
 */
package com.obtaren.common;

import com.obtaren.XIVProperties;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.ExpandCollapseColumn;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XTableImportExportHelper
{

	public static void importTableState(Class clazz, XTable table)
	{
		List<Map<String, String>> colProps = XIVProperties.getInstance().getXTableColumnsProperties(clazz.getSimpleName());
		// With no stored properties, defaults are imported and then saved so the next load finds
		// them.
		if (colProps == null || colProps.isEmpty())
		{
			table.importState(createDefaultColumnProps(table));
			table.saveState();
		}
		else
		{
			table.importState(colProps);
		}
		// A second, optional layout is stored under the class name with "GP" appended and applied
		// only when present.
		List<Map<String, String>> colPropsGP = XIVProperties.getInstance().getXTableColumnsProperties(clazz.getSimpleName()+"GP");
		if (colPropsGP != null && !colPropsGP.isEmpty())
		{
			table.importGPState(colPropsGP);
		}
	}

	private static List<Map<String, String>> createDefaultColumnProps(XTable table)
	{
		int columnCount = table.getColumnCount();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Columns are visited in view order but looked up by model index. Expand/collapse columns
		// and columns hidden by default are left out, so each map holds only a columnName and a
		// width.
		for (int i = 0; i < columnCount; i++)
		{
			AbstractXColumn column = ((XTableModel)table.getModel()).getColumn(table.convertColumnIndexToModel(i));
			if (!(column instanceof ExpandCollapseColumn))
			{
				Map<String, String> colMap = new HashMap<String, String>();
				if (!column.isHiddenByDefault())
				{
					colMap.put("columnName", column.getColumnName());
					colMap.put("width", Integer.toString(column.getDefaultWidth()));
					list.add(colMap);
				}
			}
		}
		return list;
	}
}
