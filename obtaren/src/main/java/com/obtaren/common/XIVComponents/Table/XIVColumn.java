/*
 * Holds the settings of one table column: id, name, header text, visibility category, alignment,
 * resizability, empty-header flag, fixed width and display position. Every shorter constructor
 * passes one default on to the next, down to the seven-argument one, which is the only one that
 * assigns the fields. The defaults are visibility NEVER, SwingConstants.LEFT alignment, resizable,
 * a non-empty header and fixed width -1. XIVColumns reads these values when it numbers columns and
 * works out their widths.
 */
package com.obtaren.common.XIVComponents.Table;

import javax.swing.SwingConstants;

public class XIVColumn {

	private int _id;
	private String _name;
	private String _headerValue;
	private Visibility _visibility;
	private int _alignment;
	private boolean _isResizable;
	private boolean _isEmptyHeader;
	private int _showIndex;
	private int _fixedWidth; // The fixed width of the column
	
	// The Visibility the column can be (ALWAYS - always visible, USER - visible to user, XIV - XIV user, NEVER - don't add)
	public enum Visibility { ALWAYS, USER, XIV, NEVER };
	
	public XIVColumn(int id, String name) {
		// With no visibility given the column is NEVER, so XIVColumns.loadWidths gives it width 0
		// in every phase.
		this(id, name, Visibility.NEVER);
	}
	
	public XIVColumn(int id, String name, Visibility visibility) {
		this(id, name, visibility, SwingConstants.LEFT);
	}
	
	public XIVColumn(int id, String name, int alignment) {
		this(id, name, Visibility.NEVER, alignment);
	}
	
	public XIVColumn(int id, String name, Visibility visibility, int alignment) {
		this(id, name, visibility, alignment, true);
	}
	
	public XIVColumn(int id, String name, Visibility visibility, int alignment,
			boolean isResizable) {
		this(id, name, visibility, alignment, isResizable, false);
	}
	
	public XIVColumn(int id, String name, Visibility visibility, int alignment,
			boolean isResizable, boolean isEmptyHeader) {
		this(id, name, visibility, alignment, isResizable, isEmptyHeader, -1);
	}
	
	/**
	 * The header text starts as the name and can be replaced later through setHeaderValue without
	 * changing the name. The show index stays -1 until a caller such as XIVColumns.add assigns
	 * one.
	 */
	public XIVColumn(int id, String name, Visibility visibility, int alignment,
			boolean isResizable, boolean isEmptyHeader, int fixedWidth) {
		_id = id;
		_name = name;
		_headerValue = name;
		_visibility = visibility;
		_alignment = alignment;
		_isResizable = isResizable;
		_isEmptyHeader = isEmptyHeader;
		_fixedWidth = fixedWidth;
		_showIndex = -1;
	}
	
	public int getId() { return _id; }
	public String getName() { return _name; }
	
	public String getHeaderValue() {
		return _headerValue; 
	}
	
	public void setHeaderValue(String val) { 
		_headerValue=val;
	}
	
	public Visibility getVisibility() { return _visibility; }
	
	public void setVisibility(Visibility visibility) {
		_visibility = visibility;
	}
	public int getAlignment() { return _alignment; }
	public boolean isResizable() { return _isResizable; }
	public boolean isEmptyHeader() { return _isEmptyHeader; }
	public int getShowIndex() { return _showIndex; }
	public void setShowIndex(int showIndex) { _showIndex = showIndex; }
	/**
	 * XIVColumns.loadWidths uses this value only when it is above zero, so the default -1 means
	 * the width comes from the stored property instead.
	 */
	public int getFixedWidth() { return _fixedWidth; }
	
}
