/*
 * Lets a component report its selected row objects and selection counts.
 */
package com.obtaren.xtable;

import java.util.ArrayList;

public interface SelectableObjectByUser {
	public Object getSelectedRowObject();
	public int getSelectedRowCount();
	
	public ArrayList getSelectedRowObjects();
	public int getSelectedColumnCount();
}
