/*
 * Defines the columns and widths for the users grid, which shows one of three views: users, user
 * groups or group access. Each call to getCurrentTableColumns rebuilds all eleven column objects
 * into the fields. One of three private helpers then adjusts their visibility for the requested
 * view, and the columns are returned in display order. Widths come from XIVProperties.userSizes,
 * indexed by the sub-frame number.
 */
package com.obtaren.user;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Table.XIVColumn;
import com.obtaren.common.XIVComponents.Table.XIVColumns;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.XIVInternalFrame;

import javax.swing.table.AbstractTableModel;

/**
 * ============================================================
 * <pre>
 *     UsersTable represents table which stores info about XIV Users,
 *     User Groups and Multi-Volume-Access.
 * </pre>
 * <p/>
 * ============================================================
 */
public class UsersTable extends XIVTable {

	private static final long serialVersionUID = 0x0B;

	/**
	 * Every getCurrentTableColumns call overwrites each column field, so the visibility helpers
	 * always edit a fresh set and one view's settings never carry over to the next.
	 */
	private XIVColumn _colControl;
	private XIVColumn _colData;
	private XIVColumn _colName;
	private XIVColumn _colCategory;
	private XIVColumn _colGroup;
	private XIVColumn _colPhone;
	private XIVColumn _colEmail;
	private XIVColumn _colAccess;
	private XIVColumn _colType;
	private XIVColumn _colIndex;
	private XIVColumn _colRole;

	public UsersTable(AbstractTableModel tableSorter
			, String tableName
			, XIVInternalFrame internalFrame)
	{
		// The base table receives the sorter model, the "user_cw_" prefix and a
		// LegacyTreeControlManager keyed by the same table name.
		super(tableSorter
			  , tableName
			  , "user_cw_"
			  , internalFrame
			  , new LegacyTreeControlManager(tableName));
	}

	@Override
	public int[][] getCurrentTableColumnsWidths(int i  // Which sub tableFrame (0, 1 or 2)
	)
	{
		// Both rows point to the very same XIVProperties.userSizes[i] array, not copies, so a
		// change made through either row shows in the other row and in the shared properties.
		int[][] sizes = new int[2][];
		sizes[0] = XIVProperties.userSizes[i];
		sizes[1] = XIVProperties.userSizes[i]; // User Colum Width

		return sizes;
	}

	@Override
	public XIVColumns getCurrentTableColumns(int type)
	{
		XIVColumns columns = new XIVColumns();

		// We assume that we will use default alignment and render (NORMAL
		// for all columns excluding TREE_CTRL)

		// They have to be in in order of the UsersTableColumns type !!!
		int columnIndex = 0;

		// 0. TREE_CONTROL
		//
		columnIndex++;
		// columnIndex is incremented before each constructor, so indices run from 1 for
		// TREE_CONTROL to 11 for ROLE, one higher than the numbered headings.
		_colControl = new XIVColumn(columnIndex
										   , Constants.UsersTablesColumns.TREE_CONTROL.getColumnName()
										   , XIVColumn.Visibility.ALWAYS
										   , 0
										   , false
										   , true
										   , 37);

		// 1. DATA_CONTROL
		//
		columnIndex++;
		_colData = new XIVColumn(columnIndex
										, Constants.UsersTablesColumns.DATA_CONTROL.getColumnName());

		// 2. Name
		//
		columnIndex++;
		_colName =
				new XIVColumn(columnIndex,
							  Constants.UsersTablesColumns.NAME.getColumnName(),
							  XIVColumn.Visibility.ALWAYS);

		// 3. Category
		//
		columnIndex++;
		_colCategory =
				new XIVColumn(columnIndex,
							  Constants.UsersTablesColumns.CATEGORY.getColumnName());

		// 4. Group
		//
		columnIndex++;
		_colGroup =
				new XIVColumn(columnIndex,
							  Constants.UsersTablesColumns.GROUP.getColumnName());

		// 5. Phone
		//
		columnIndex++;
		_colPhone =
				new XIVColumn(columnIndex,
							  Constants.UsersTablesColumns.PHONE.getColumnName());

		// 6. Email
		//
		columnIndex++;
		_colEmail =
				new XIVColumn(columnIndex,
							  Constants.UsersTablesColumns.EMAIL.getColumnName());

		// 7. Full Access
		//
		columnIndex++;
		_colAccess =
				new XIVColumn(columnIndex,
							  Constants.UsersTablesColumns.FULL_ACCESS.getColumnName());

		// 8. Type
		// (Group - Access view)
		columnIndex++;
		_colType =
				new XIVColumn(columnIndex,
							  Constants.UsersTablesColumns.TYPE.getColumnName());

		// 9. INDEX (Position Index in Vector)
		//
		columnIndex++;
		_colIndex = new XIVColumn(columnIndex
										 , Constants.UsersTablesColumns.INDEX.getColumnName()
										 , XIVColumn.Visibility.XIV
										 , 4);

		// 10. ROLE (Group - Access view)
		columnIndex++;
		// ROLE takes index 11 but is added fifth in the returned list, right after Category, so
		// list position and column index differ from the fifth entry onward; for example, Group
		// sits sixth with index 5.
		_colRole = new XIVColumn(columnIndex
										, Constants.UsersTablesColumns.ROLE.getColumnName());

		// Major 3 Table Types
		switch (type)
		{
			case UsersControlManager.SHOW_USERS:
				setUsersColumns();
				break;

			case UsersControlManager.SHOW_UG:
				setUsersGroupsColumns();
				break;

			case UsersControlManager.SHOW_UG_ACCESS:
				setUsersGroupsAccessColumns();
				break;
			// An unknown type returns an empty column set, even though the fields have already
			// been replaced with new columns.
			default:
				return new XIVColumns();
		}

		columns.add(_colControl);
		columns.add(_colData);
		columns.add(_colName);
		columns.add(_colCategory);
		columns.add(_colRole);
		columns.add(_colGroup);
		columns.add(_colPhone);
		columns.add(_colEmail);
		columns.add(_colAccess);
		columns.add(_colType);
		columns.add(_colIndex);

		return columns;
	}

	/**
	 * Users view: the tree control column is hidden and category, group, phone and email become
	 * user-selectable. The helpers read the fields, so they only work after the columns are built
	 * in the same call.
	 */
	private void setUsersColumns()
	{
		// USERS_USERS View, Hide/Show some Columns

		_colControl.setVisibility(XIVColumn.Visibility.NEVER);
		_colCategory.setVisibility(XIVColumn.Visibility.USER);
		_colGroup.setVisibility(XIVColumn.Visibility.USER);
		_colPhone.setVisibility(XIVColumn.Visibility.USER);
		_colEmail.setVisibility(XIVColumn.Visibility.USER);

	}

	/**
	 * Groups view lets the user show role, email, phone and full access; all other columns keep
	 * their constructor visibility.
	 */
	private void setUsersGroupsColumns()
	{
		// USERS_GROUPS View, Hide/Show different Columns

		_colRole.setVisibility(XIVColumn.Visibility.USER);
		_colEmail.setVisibility(XIVColumn.Visibility.USER);
		_colPhone.setVisibility(XIVColumn.Visibility.USER);
		_colAccess.setVisibility(XIVColumn.Visibility.USER);

	}

	/**
	 * Access view lets the user show role, full access and type.
	 */
	private void setUsersGroupsAccessColumns()
	{
		// USERS_GROUPS_ACCESS View, Hide/Show different Columns

		_colRole.setVisibility(XIVColumn.Visibility.USER);
		_colAccess.setVisibility(XIVColumn.Visibility.USER);
		_colType.setVisibility(XIVColumn.Visibility.USER);

	}

}
