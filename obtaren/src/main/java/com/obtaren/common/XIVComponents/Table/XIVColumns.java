package com.obtaren.common.XIVComponents.Table;

import com.obtaren.XIVProperties;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.util.StorageUtil;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultListModel;

import org.apache.log4j.Logger;

/**
 * Holds an ordered set of columns together with a widths table indexed as [phase][column], where a
 * width of 0 means the column is hidden.
 */
public class XIVColumns {
	
	private static final Logger log = Logger.getLogger(XIVColumns.class);
	private ArrayList<XIVColumn> _columns;
	private int _lastShowIndex;
	private int _subFrameIndex;
	private int[][] _columnsWidths;

	public XIVColumns(){
		_columns = new ArrayList<XIVColumn>();
		_lastShowIndex = 0;
		_subFrameIndex = 0;
		_columnsWidths = null;
	}
	
	public void add(XIVColumn column) {
		// Show indexes are numbered 0, 1, 2 and so on in the order columns are added.
		column.setShowIndex(_lastShowIndex++);
		_columns.add(column);
	}
	
	public XIVColumn get(int column) {
		// An index out of range returns null rather than throwing, so callers that dereference the
		// result must pass a valid index.
		try {
			return _columns.get(column);
		}
		catch (IndexOutOfBoundsException ioofbe) {
			return null;
		}
	}
	
	public int getCount() {
		return _columns.size();
	}
	
	public void setSubFrameIndex(int subFrameIndex) {
		_subFrameIndex = subFrameIndex;
	}
	
	/*
	 * Following methods controls the visibility of columns of type "USER" and "XIV", 
	 * therefore before using them make sure the column is not "ALWAYS" or "NEVER" visible. 
	 */
	
	public boolean isDynamicVisibleColumn(int phase, int column) {
		return isVisibleColumn(phase, column) && (isUserColumn(column) || isXIVColumn(column));
	}

	public boolean isHiddenColumn(int phase, int column) {
		return !isVisibleColumn(phase, column) && (isUserColumn(column) || isXIVColumn(column));
	}
	
	private boolean isXIVColumn(int column) {
		// An XIV column counts only when the last logged-in user is an XIV user; for any other
		// user it is treated as neither shown nor hidden.
		return get(column).getVisibility() == XIVColumn.Visibility.XIV && UserCategories.isXIVUser(XIVProperties.getInstance().getProperty("last_user"));
	}
	
	private boolean isUserColumn(int column) {
		return get(column).getVisibility() == XIVColumn.Visibility.USER;
	}
	
	private boolean isVisibleColumn(int phase, int column) {
		// This needs loadWidths to have run first, because before that _columnsWidths is null.
		return _columnsWidths[phase][column] > 0;
	}
	
	public Vector<String> getAllNames() {
		Vector<String> names = new Vector<String>();
		
		for (XIVColumn column : _columns) {
			// Columns flagged with an empty header contribute "" so that the names still line up
			// with the column indexes.
			names.add(column.isEmptyHeader() ? "" : column.getName());
		}
		
		return names;
	}
	
	public DefaultListModel getVisibleNamesAlwaysAsList() {
		DefaultListModel names = new DefaultListModel();
		
		for (int column=0; column<getCount(); column++)
			if (get(column).getVisibility() == XIVColumn.Visibility.ALWAYS && !get(column).getName().equals("Tree Control"))
				names.addElement(get(column).getName());
		
		return names;
	}
	
	public DefaultListModel getVisibleNamesDynamicAsList(int phase) {
		DefaultListModel names = new DefaultListModel();
		
		for (int column=0; column<getCount(); column++)
			if (isDynamicVisibleColumn(phase, column))
				names.addElement(get(column).getHeaderValue());
		
		return names;
	}

	public DefaultListModel getHiddenNamesAsList(int phase) {
		DefaultListModel names = new DefaultListModel();
		
		for (int column=0; column<getCount(); column++)
			if (isHiddenColumn(phase, column))
				names.addElement(get(column).getHeaderValue());
		
		return names;
	}
	
	/**
	 * Updates columns' widths according to the entries of the _columnsWidths array and the passed parameters. The _columnsWidths array is
	 * updated with the parameters, while the width of the fixed columns for all phases is initialized according to their predefined values.
	 * 
	 * @param columnsWidths two-dimension array of phases, columns indices followed by
	 * 		the width - The tables columns width vs phase: 0 - invisible; (>0) - visible
	 * @param widthPrefix the prefix of the widths' properties in the XIVProperties objects
	 * @param phases the number of phases to initialize
	 */
	public void loadWidths(int[][] columnsWidths, String widthPrefix, int phases) {
		// The caller's array is kept by reference and not copied, so it must be at least phases by
		// getCount() in size.
		_columnsWidths = columnsWidths;
		
		for (int phase=0; phase<phases; phase++) {
			for (int column=0; column<getCount(); column++) {
				try {
					int width;
					int fixedWidth;
					String columnProperty;
	
					fixedWidth = get(column).getFixedWidth();
					columnProperty = XIVProperties.getInstance().getColumnProperty(widthPrefix, phase, _subFrameIndex, get(column).getId());
					// A missing property is read as width 0, so a dynamic column with no stored
					// width starts out hidden.
					columnProperty = (columnProperty == null) ? "0" : columnProperty;
					
					if (isUserColumn(column) || isXIVColumn(column)) {
						width = (fixedWidth>0) ? fixedWidth: Integer.parseInt(columnProperty);
					}
					else if (get(column).getVisibility() == XIVColumn.Visibility.ALWAYS) {
						width = (fixedWidth>0) ? fixedWidth : Integer.parseInt(columnProperty);
						// ALWAYS columns can never be hidden; with no fixed or stored width they
						// get 15.
						width = (width>0) ? width : 15;
					}
					else {
						width = 0;
					}
					
					_columnsWidths[phase][column] = width;
				}
				catch (Exception e) {
					log.debug("Couldn't set _columnsWidths[" + phase + "][" + get(column).getId() + "] for column " + get(column).getId() + " in phase " + phases + ", using default value instead");
				}
			}
		}
	}
	
	/**
	 * Hides the named columns, opens previously hidden dynamic columns at 50 each, and spreads any
	 * width that was freed evenly over the visible columns.
	 */
	public void updateShowColumns(int phase, Object[] columnsToHide) {
		int widthPool = 0;
		int newColumnWidth = 50; // When a new dynamic column shows, it is initialized to 50 pixels
		int newAdjustment;
		int totalShownColumns = 0; // This is the number of non hidden columns

		for (int column=0; column<getCount(); column++)
			totalShownColumns += isVisibleColumn(phase, column) ? 1 : 0;

		for (int column=0; column<getCount(); column++) {
			if (StorageUtil.isStringInArray(columnsToHide, get(column).getName())) {
				if (_columnsWidths[phase][column] > 0) {
					widthPool += _columnsWidths[phase][column]; // Adds the closing column size to the pool
					_columnsWidths[phase][column] = 0;
				}
			}
			else if (_columnsWidths[phase][column] == 0) { // If this column needs to be shown now
				if (isUserColumn(column) || isXIVColumn(column)) {
					// The pool can go negative; in that case the other columns are not shrunk.
					widthPool -= newColumnWidth; // Reduces new opened column's space from the pool 
					_columnsWidths[phase][column] = newColumnWidth;
				}
				else if (get(column).getVisibility() == XIVColumn.Visibility.ALWAYS)
					totalShownColumns--;
			}
		}

		log.debug("Width pool after hide/show columns is " + widthPool);

		// Adjusts all the visible columns to match the table width
		if (widthPool > 0) {
			// Worked example: hiding widths 80 and 40 gives a pool of 120; with 4 shown columns,
			// each visible column gets 30 more. Integer division drops any remainder, and a count
			// of 0 would throw ArithmeticException.
			newAdjustment = widthPool / totalShownColumns;
			for (int column=0; column<getCount(); column++) {
				if (_columnsWidths[phase][column] > 0) // Visible column
					_columnsWidths[phase][column] += newAdjustment;
			}
		}
	}
	
	public int[] getWidths(int phase) {
		// Returns the live row for that phase, so any writes go straight into the stored widths.
		return _columnsWidths[phase];
	}
	
	public int getWidth(int phase, int column) {
		return _columnsWidths[phase][column];
	}
	
	public void setWidth(int phase, int column, int width) {
		_columnsWidths[phase][column] = width;
	}
}
