package com.obtaren.xtable;

import java.awt.Component;

/**
 *	This class defines an interface that converts the value of a component, at a given row and column into the text
 * to describe this value. For example, a XIVLink contains an object representing all the nodes to where this XIVLink
 * points. This object is not an informational object to present to the user. In this case, there should be an associated
 * GuiToTextConverter that will convert from the row and column to the text (representing that value) that will be "exported"
 * to a CSV file or any other text file. This will produce more readable file information.
 *
 */
public interface GuiToTextConverter
{
	/**
	 * This method converts the row and column to a text representation. It is called when
	 * the export method is called. If this method cannot determine the value to return, it
	 * should return a null to rely on the table to get the default value for that column and row.
	 * As an example, a Status Column, a 2 elements array will be returned while we'd prefer to
	 * export a readable string for that status. In this case, the table (or the extended table)
	 * should implement this interface in order to return the status label prior to exporting.
	 * @param row The row of the column/row couple
	 * @param column The column of the column/row couple
	 * @param tableToExport The table where the couple of parameters are valid
	 * @return The text description of the value or null to retrieve the value from the column and row
	 */
	public String convertToText(int row, int column, Component tableToExport);
}
