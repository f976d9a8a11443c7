package com.obtaren.xtable;

/**
 * Converter interface is used in editable columns when data represented in the model
 * must be converted this is used in combo box for example before it's displayed to the user
 * or while calling setValue.
 */
public interface DataGuiConverter
{
	/**
	 * This method converts the value in the table model if needed prior to displaying it
	 * to the user. For example, if we have a combo boxes that contains system names but
	 * where the system names cannot change, so we're storing a system identification in the
	 * table model, this method will be call to convert it to a system name or a null value
	 * @param valueInTableModel The value in the table model. At this point this may be null when we get called with getDisplayValue(null)
	 * @return The value to display to the user. This value will be used to set the initial selected item
	 */
	Object getDisplayedValue(Object valueInTableModel);

	/**
	 * This method converts the value stored in the editor prior to calling the table model setValue()
	 * @param valueInEditor The object returned by the editor
	 * @return The value to set in the table model. Typically this value changes with the returned object being a string representing the system identification
	 */
	Object getDataValue(Object valueInEditor);
}
