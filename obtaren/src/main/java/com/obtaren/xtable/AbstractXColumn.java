package com.obtaren.xtable;

import com.obtaren.common.XIVComponents.XIVImageIcon;
import com.obtaren.snapshot.PoolSnapshotBarImage;
import com.obtaren.snapshot.PoolUsageImage;

import java.awt.Font;
import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SortOrder;

/**
 * This class is the root class for all columns in a table. It can represent a
 * generic column based on Objects.
 */
public abstract class AbstractXColumn implements Comparator<Object>
{

	/**
	 * Minimum width returned by getMinimumWidth for any column named "Name", compared
	 * case-insensitively.
	 */
	private static final int NAME_COLUMN_MIN_WIDTH = 150;
	protected static final int STATUS_COLUMN_MIN_WIDTH = 185;

	/**
	 * what states are allowed for a column
	 *
	 */
	public enum XVisibility
	{
		/** always shown, cannot be removed */
		ALWAYS,
		/** status bar can toggle the SHOWN <--> HIDDEN states between each other */
		USER,
		/** only the XIV can decide to show or hide a viewer */
		XIV,
		/** the viewer is always hidden */
		NEVER
	} // XVisibility


	private boolean isHiddenByDefault = false;
	public final static int REVERSE_SORTED = -1;
	public final static int NOT_SORTED = 0;
	public final static int SORTED = 1;

	public final static int AUTO_ALIGN = -1;

	/**
	 * Reference to the model.
	 */
	protected XTableModel tableModel = null;

	private boolean isEmptyHeader = false;

	protected boolean isSortable = true;

	/**
	 * The name of the column.
	 */
	private String columnName;

	/**
	 * Sets the visibility of the column on creation
	 */
	private XVisibility visibility = XVisibility.USER;

	/**
	 * flag if a column can be resized.
	 */
	private boolean isResizable;

	/**
	 * Default width in pixel which the column is on startup of the program
	 */
	private int defaultWidth;

	/**
	 * decides if column is left, right or center oriented
	 */
	private int alignment = AUTO_ALIGN;

	/**
	 * Formatter for one fraction digit number
	 */
	private DecimalFormat formatSingleFractionDigit = new DecimalFormat();

	/**
	 * This is the constructor for a column on a table
	 * @param name The name of the column
	 * @param visibility The default visibility of the column
	 */
	public AbstractXColumn(String name, XVisibility visibility)
	{
		// Every column built through this constructor starts 75 pixels wide. Unless its visibility
		// is ALWAYS, it is also hidden by default.
		this(name, 75, visibility);
		if (visibility != XVisibility.ALWAYS)
			setHiddenByDefault(true);
	}

	public AbstractXColumn(String name, XVisibility visibility, boolean isHiddenByDefault)
	{
		this(name, visibility);
		// Overrides the hidden-by-default flag the delegated constructor derives from visibility.
		setHiddenByDefault(isHiddenByDefault);
	}

	/**
	 * This is the constructor for a column on a table
	 * @param name The name of the column
	 * @param defaultWidth The default width (in pixel) of the column
	 * @param visibility The default visibility of the column
	 */
	public AbstractXColumn(String name, int defaultWidth, XVisibility visibility)
	{
		this(name, defaultWidth, visibility, AUTO_ALIGN);

	}

	/**
	 * This is the constructor for a column on a table
	 * @param name The name of the column
	 * @param defaultWidth The default width (in pixel) of the column
	 * @param visibility The default visibility of the column
	 * @param alignment The alignment to be used inside the column.
	 */
	public AbstractXColumn(String name, int defaultWidth, XVisibility visibility, int alignment)
	{
		this(name, defaultWidth, visibility, alignment, true);
	}

	/**
	 * This is the constructor for a column on a table
	 * @param name The name of the column
	 * @param defaultWidth The default width (in pixel) of the column
	 * @param visibility The default visibility of the column
	 * @param alignment The alignment to be used inside the column.
	 * @param isResizable Can the columns be resize by the user.
	 */
	public AbstractXColumn(String name, int defaultWidth, XVisibility visibility, int alignment, boolean isResizable)
	{
		this(name, defaultWidth, visibility, alignment, isResizable, false);
	}

	/**
	 * This is the constructor for a column on a table
	 * @param name The name of the column
	 * @param defaultWidth The default width (in pixel) of the column
	 * @param visibility The default visibility of the column
	 * @param alignment The alignment to be used inside the column.
	 * @param isResizable Can the columns be resize by the user.
	 * @param isEmptyHeader Should this column be marked as empty
	 */
	public AbstractXColumn(String name, int defaultWidth, XVisibility visibility, int alignment, boolean isResizable, boolean isEmptyHeader)
	{
		this.columnName = name;
		this.visibility = visibility;
		this.alignment = alignment;
		this.isResizable = isResizable;
		this.isEmptyHeader = isEmptyHeader;

		this.defaultWidth = defaultWidth;

		// One fixed fraction digit: 3 formats as "3.0" and 2.46 as "2.5" under DecimalFormat's
		// default half-even rounding.
		formatSingleFractionDigit.setMinimumFractionDigits(1);
		formatSingleFractionDigit.setMaximumFractionDigits(1);
	}

	public void setDefaultWidth(int defaultWidth)
	{
		this.defaultWidth = defaultWidth;
	}

	public XVisibility getVisibility()
	{
		return this.visibility;
	}

	public void setVisibility(XVisibility visibility)
	{
		this.visibility = visibility;
	}

	public boolean isResizable()
	{
		return this.isResizable;
	}

	public void setResizable(boolean isResizable)
	{
		this.isResizable = isResizable;
	}

	public int getDefaultWidth()
	{
		return this.defaultWidth;
	}

	public boolean isVisible()
	{
		return true;
	}

	public boolean isHiddenByDefault()
	{
		return this.isHiddenByDefault;
	}

	public void setHiddenByDefault(boolean isHiddenByDefault)
	{
		this.isHiddenByDefault = isHiddenByDefault;
	}

	/**
	 * Set a fixed width by replacing the default width.
	 */
	public void setFixedWidth(int fixedWidth)
	{
		this.defaultWidth = fixedWidth;
	}

	public int getAlignment()
	{
		return alignment;
	}

	public void setAlignment(final int alignment)
	{
		this.alignment = alignment;
	}

	public void setEmptyHeader(boolean isEmptyHeader)
	{
		this.isEmptyHeader = isEmptyHeader;
	}

	/**
	 * Renames the column header
	 * @param name
	 */
	public void setColumnName(String name)
	{
		this.columnName = name;
	}

	public String getColumnName()
	{
		return this.columnName;
	}

	public abstract Object getValue(Object row);

	public Class<?> getColumnClass()
	{
		return null;
	}

	protected XTableModel getModel()
	{
		return tableModel;
	}

	/**
	 * This method compares to records and indicates (integer) which one is bigger
	 * to sort this table in ascending direction. The returned value has the following meaning:
	 * -1 : o1 < o2
	 * 0 : o1 = o2
	 * +1 : o1 > o2
	 *
	 * For example, if we have two long values it is possible to compare it like this:
	 *
	 * return CompareTypes.compareByLong(longValueList.get(o1), longValueList.get(o2));
	 */
	public int compare(Object rowA, Object rowB)
	{
		Object valA = getValue(rowA);
		Object valB = getValue(rowB);
		// Nulls sort before all non-null values, and two nulls are equal.
		if (valA == null && valB != null)
			return -1;
		if (valA == null && valB == null)
			return 0;
		if (valA != null && valB == null)
			return 1;
		// Some structures have to be compares separately
		Class aClass = valA.getClass();
		Class bClass = valB.getClass();
		// The typed comparisons only apply when both values have exactly the same class. Mixed or
		// unlisted types fall through to a case-insensitive string comparison.
		if (aClass == bClass)
		{
			if (aClass.equals(Double.class))
				return CompareTypes.compareByDouble((Double) valA, (Double) valB);
			else if (aClass.equals(Long.class))
				return CompareTypes.compareByLong((Long) valA, (Long) valB);
			else if (aClass.equals(XIVImageIcon.class))
				return CompareTypes.compareByInteger(((XIVImageIcon) valB).getSortIndex(), ((XIVImageIcon) valA).getSortIndex());
			else if (aClass.equals(Integer.class))
				return CompareTypes.compareByInteger((Integer) valA, (Integer) valB);
			else if (aClass.equals(Float.class))
				return CompareTypes.compareByFloat((Float) valA, (Float) valB);
			else if (aClass.equals(Date.class))
				return CompareTypes.compareByDate((Date) valA, (Date) valB);
			else if (aClass.equals(Boolean.class))
				return CompareTypes.compareByBoolean((Boolean) valA, (Boolean) valB);
			else if (aClass.equals(PoolUsageImage.class))
				return CompareTypes.compareByPoolUsageBarImage(valA, valB);
			else if (aClass.equals(PoolSnapshotBarImage.class))
				return CompareTypes.compareByPoolSnapshotsBarImage(valA, valB);
		}
		int c = valA.toString().compareToIgnoreCase(valB.toString());
		// Normalises compareToIgnoreCase to -1, 0 or 1 to match the contract documented above.
		return c < 0 ? -1 : (c > 0 ? 1 : 0);
	}

	public SortOrder getSortOrder()
	{
		// Needs setTableModel to have been called first, otherwise this throws
		// NullPointerException.
		return getTableModel().getSortOrder(this);
	}

	public int getSortOrderIndex()
	{
		return getTableModel().getSortOrderIndex(this);
	}

	public boolean isSortable()
	{
		return isSortable;
	}

	public void setSortable(boolean sortable)
	{
		this.isSortable = sortable;
	}

	/**
	 * Returns the toolTip associated to that column on the node represented by this row
	 * @param rowObj
	 * @return The toolTip to be display (null if no toolTip or if ExpandCollapseColumn)
	 */
	public String getToolTipText(Object rowObj)
	{
		if (this instanceof ExpandCollapseColumn)
			return null;
		Object value = getValue(rowObj);
		if (value instanceof XIVImageIcon)
			return ((XIVImageIcon) value).getTooltip();
		else
			return null;
	}

	/**
	 * Returns the toolTip that should appear when hovering the column header.
	 * @return The toolTip to be displayed in the header.
	 */
	public String getToolTipHeaderText()
	{
		return null;
	}

	/**
	 * Returns the toolTip panel associated to that column on the node represented by this row
	 * @param rowObj
	 * @return The JPanel to be display (null if no toolTip panel)
	 */
	public JPanel getToolTipPanel(Object rowObj)
	{
		return null;
	}

	public String getImageName()
	{
		return null;
	}

	public ImageIcon getRowIcon(Object row)
	{
		return null;
	}

	public void setTableModel(XTableModel model)
	{
		this.tableModel = model;
	}

	public XTableModel getTableModel()
	{
		return tableModel;
	}

	public DataGuiConverter getDataGuiConverter()
	{
		return null;
	}

	public boolean isEmptyHeader()
	{
		return isEmptyHeader;
	}

	public Font getFont()
	{
		return null;
	}

	protected String formatSingleFractionDigit(final Number n)
	{
		return formatSingleFractionDigit.format(n);
	}

	/**
	 * Returns the text to use for the passed number, or null when no
	 * format was chosen.
	 * @param value
	 * @return The formatted text or null to indicate a format was not chosen
	 */
	public String format(Number value)
	{
		return null;
	}

	/**
	 * Returns the minimum width for this column, or -1 when there is none.
	 * Subclasses may override this method to specify a minimum size for a specific column.
	 */
	public int getMinimumWidth()
	{
		// Throws NullPointerException if the column was built with a null name.
		if (getColumnName().equalsIgnoreCase("Name"))
			return NAME_COLUMN_MIN_WIDTH;
		return -1;
	}
} // AbstractXColumn
