package com.obtaren.event;

import com.obtaren.XIVLayout;
import com.obtaren.common.util.StorageUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Represents a group of content and/or filter rows
 */
public class FilterGroup extends JPanel
{
	private static final long serialVersionUID = 11L;
	private int width;

	public FilterGroup(int minWidth)
	{
		// The single-argument form always adds the separating border.
		this(minWidth, /* withSeparator */ true);
	}
	
	/**
	 * Create a new filter/content group with the given minimum width
	 * @param minWidth the minimum width for the panel
	 * @param withSeparator indicates whether a separating border should be added on top of the group
	 */
	public FilterGroup(int minWidth, boolean withSeparator)
	{
		super();
		width = minWidth;
		initialize(withSeparator);
	}

	private void initialize(boolean withSeparator)
	{
		// set layout and standard height
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);
		setMinimumSize(new Dimension(width, XIVLayout.filterDataHeight));
		// A separate border is used when the group is the first one and has no separator.
		setBorder((withSeparator ? XIVLayout.filterGroupBorder : XIVLayout.filterFirstGroupBorder));
	}

	/**
	 * Add a new filter to this group
	 * @param rowPanel
	 */
	public void addRowToGroup(JPanel rowPanel)
	{
		// The row's existing layout is replaced with a leading flow layout.
		rowPanel.setLayout(StorageUtil.getFlowLayout(FlowLayout.LEADING));
		rowPanel.setOpaque(false);
		// Each row gets a fixed minimum height of 23 at the group's width.
		rowPanel.setMinimumSize(new Dimension(width, 23));
		add(rowPanel, null);
	}
}
