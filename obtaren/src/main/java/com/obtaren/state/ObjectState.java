package com.obtaren.state;

import java.util.Vector;

/**
 * The loaded table of one kind of object of a system (volumes, hosts, events...): its rows, the
 * column names of the frame that shows it, the index of the last change applied to it, and flags
 * telling whether it was loaded and whether it changed since the view last looked.
 */
public class ObjectState {

	/** The object kind, compared by the sorted insert of new rows (e.g. the pools tree). */
	private final String objectType;
	/**
	 * Assigning this directly, unlike setS_objectTable, leaves objectLoaded as it was.
	 */
	public Vector s_objectTable = new Vector();
	private Vector<String> s_objectTableHeader = null;
	/** Index of the last change applied; -1 until the table is loaded. */
	private int changeIndex = -1;
	private boolean objectLoaded = false;
	private boolean objectChanged = false;

	public ObjectState() {
		// An empty type when none is given.
		this("");
	}

	public ObjectState(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectType() {
		return objectType;
	}

	public Vector getS_objectTable() {
		return s_objectTable;
	}

	/**
	 * A table that could not be fetched (null) leaves the state not loaded.
	 */
	public void setS_objectTable(Vector objectTable) {
		s_objectTable = objectTable;
		// An empty Vector still counts as loaded; only null does not.
		objectLoaded = (objectTable != null);
	}

	public Vector<String> getS_objectTableHeader() {
		return s_objectTableHeader;
	}

	public void setS_objectTableHeader(Vector<String> objectTableHeader) {
		s_objectTableHeader = objectTableHeader;
	}

	public boolean noHeader() {
		return s_objectTableHeader == null;
	}

	public int getSize() {
		// A null table counts as 0 rows.
		return (s_objectTable == null) ? 0 : s_objectTable.size();
	}

	public int getChangeIndex() {
		return changeIndex;
	}

	public void setChangeIndex(int changeIndex) {
		this.changeIndex = changeIndex;
	}

	public boolean isObjectLoaded() {
		return objectLoaded;
	}

	public void setObjectLoaded(boolean objectLoaded) {
		this.objectLoaded = objectLoaded;
	}

	public boolean isObjectChanged() {
		return objectChanged;
	}

	public void setObjectChanged(boolean objectChanged) {
		this.objectChanged = objectChanged;
	}

	/**
	 * Drops the rows and the change index, so the next load starts from scratch; the column names
	 * of the frame stay.
	 */
	public void reset() {
		// A new Vector, not a cleared one, so anyone holding the old table keeps its rows.
		s_objectTable = new Vector();
		changeIndex = -1;
		objectLoaded = false;
		objectChanged = false;
	}

	/**
	 * As reset, and forgets the column names too.
	 */
	public void resetAll() {
		reset();
		// With the header null, noHeader returns true.
		s_objectTableHeader = null;
	}
}
