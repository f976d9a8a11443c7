package com.obtaren.common.XIVComponents;

import javax.swing.border.Border;

/**
 * Setting and getting current cell and border
 *
 */
public interface XIVCellBorder 
{

	/**
	 * Set new border
	 * 
	 * @param border
	 */
	public void setBorder(Border border);

	/**
	 * Get current cell's border
	 * 
	 * @return
	 */
	public Border getBorder();

	/**
	 * Set new border
	 * 
	 * @param border
	 * @param row
	 * @param col
	 */
	public void setBorder(Border border, int row, int col);

	/**
	 * Get current cell's border
	 * 
	 * @param row
	 * @param col
	 * @return
	 */
	public Border getBorder(int row, int col);
}
