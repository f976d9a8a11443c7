/*
 * Lays out TimeItemPanel children in a fixed grid and answers selection queries about them by
 * child index. Every child is cast to TimeItemPanel, so only such panels may be added. The query
 * methods scan the children in order. updateSelected keeps a single selection and is what hour
 * cells call when clicked.
 */
package com.obtaren.event.destinations;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GroupTimeItems extends JPanel {

	private static final long serialVersionUID = 11L;

	private int rows;
	private int columns;
	private int internalGap;
	private int hGap;
	private Dimension size;

	public GroupTimeItems(int rows, int columns, int internalGap, int hGap,
			Dimension size) {
		this.rows = rows;
		this.columns = columns;
		this.internalGap = internalGap;
		this.hGap = hGap;
		this.size = size;
		
		initialize();
	}

	private void initialize() {
		GridLayout gridLayout = new GridLayout();

		this.setOpaque(false);
		this.setBackground(XIVImages.transparentBG);
		XIVLayout.setComponentSize(this, size);
		// The empty border pads hGap pixels on the left and right only, which narrows the grid
		// inside the fixed size.
		this.setBorder(BorderFactory.createEmptyBorder(0, hGap, 0, hGap));

		this.setLayout(gridLayout);
		gridLayout.setRows(rows);
		gridLayout.setColumns(columns);
		// internalGap sets both the horizontal and vertical spacing between cells.
		gridLayout.setHgap(internalGap);
		gridLayout.setVgap(internalGap);
	}
	
	public boolean isSelected() {
		for (int i=0; i<this.getComponents().length; i++) {
			if (((TimeItemPanel)this.getComponent(i)).isSelected())
				return true;
		}
		return false;
	}

	/**
	 * Returns -1 when nothing is selected. The hour grid relies on at most one cell being set, so
	 * the first selected cell is the chosen hour.
	 */
	public int getFirstSelected() {
		for (int i=0; i<this.getComponents().length; i++) {
			if (((TimeItemPanel)this.getComponent(i)).isSelected())
				return  i;
		}
		return -1;
	}

	public int getSelectedCount() {
		int counter = 0;
		for (int i=0; i<this.getComponents().length; i++) {
			if (((TimeItemPanel)this.getComponent(i)).isSelected())
				counter++;
		}
		return counter;
	}

	/**
	 * The array is sized by a counting pass and then filled in ascending child order. For example,
	 * with days 1 and 3 selected the result is {1, 3}.
	 */
	public int[] getAllSelected() {
		int[] selected = new int[this.getSelectedCount()];
		int counter = 0;
		for (int i=0; i<this.getComponents().length; i++) {
			if (((TimeItemPanel)this.getComponent(i)).isSelected())
				selected[counter++] = i;
		}
		return selected;
	}

	public void setSelected(int index, boolean selectIt) {
		TimeItemPanel selectedTimeItem = ((TimeItemPanel)this.getComponent(index));
		selectedTimeItem.setSelected(selectIt);
	}

	/**
	 * Selects only the child at index and clears all others. An index of -1, or any index out of
	 * range, clears every child.
	 */
	public void updateSelected(int index) {
		for (int i=0; i<this.getComponents().length; i++) {
			this.setSelected(i, (i==index));
		}
		this.repaint();
	}

}
