package com.obtaren.state;

import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.manager.ChangesManager.ChangeObjectType;

import java.util.Map;

/**
 * One change reported by a system through the multi-system layer (changes_get): its index, its
 * type (added, removed, changed...), the object it is about and that object's new data.
 */
public class ChangeObject {

	/**
	 * A plain holder with no checks: each field stays null (0 for the index) until its setter
	 * runs.
	 */
	private int changeIndex;
	private String changeType;
	/**
	 * The changed object's new values by parameter name. It may be null when the change carries no
	 * data.
	 */
	private Map<String, IMsmsParameterValue> objectData;
	/**
	 * Null until set. Nothing here ties it to changeType or objectData.
	 */
	private ChangeObjectType changeObjectType;
	/** The changed object's id (element_id), null when the change has none. */
	private String objectId;
	/** The id of the object that holds the changed one (the mapping of a LUN), or null. */
	private String changeObjectId;

	public int getChangeIndex() {
		return changeIndex;
	}

	public void setChangeIndex(int changeIndex) {
		this.changeIndex = changeIndex;
	}

	public String getChangeType() {
		return changeType;
	}

	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}

	public Map<String, IMsmsParameterValue> getObjectData() {
		return objectData;
	}

	public void setObjectData(Map<String, IMsmsParameterValue> objectData) {
		this.objectData = objectData;
	}

	public ChangeObjectType getChangeObjectType() {
		return changeObjectType;
	}

	public void setChangeObjectType(ChangeObjectType changeObjectType) {
		this.changeObjectType = changeObjectType;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getChangeObjectId() {
		return changeObjectId;
	}

	public void setChangeObjectId(String changeObjectId) {
		this.changeObjectId = changeObjectId;
	}
}
