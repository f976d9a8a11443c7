package com.obtaren.state;

/**
 * One change read from a system's own changes_get answer (the XML path): its index, type and
 * context, the changed object's id and its data element.
 */
public class ChangeObject2 {

	/**
	 * A plain holder: the id is an int here, while ChangeObject keeps it as a string.
	 */
	private int changeID;
	private String changeType;
	private int objectID;
	/** The change context, e.g. "exported_volumes" (Phase10 contexts hold the object id). */
	private String objectType;
	/** The change's "data" XML element. */
	private Object objectData;

	public int getChangeID() {
		return changeID;
	}

	public void setChangeID(int changeID) {
		this.changeID = changeID;
	}

	public String getChangeType() {
		return changeType;
	}

	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}

	public int getObjectID() {
		return objectID;
	}

	public void setObjectID(int objectID) {
		this.objectID = objectID;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public Object getObjectData() {
		return objectData;
	}

	/**
	 * Typed Object, so readers must cast it to the element type they stored.
	 */
	public void setObjectData(Object objectData) {
		this.objectData = objectData;
	}
}
