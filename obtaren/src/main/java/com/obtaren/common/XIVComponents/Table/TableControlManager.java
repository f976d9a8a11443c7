package com.obtaren.common.XIVComponents.Table;

/**
 * Holds only a static hook for resetting table columns, and it has no state of its own.
 */
public class TableControlManager {

	/**
	 * Resets the columns of all tables. Currently does nothing.
	 * */
	public static void resetAllTablesColumns() {
				
	}
	

}
