/*
 * Describes a snapshot group: its consistency group, pool, delete priority, locked and modified
 * flags, creation time and source. Each of these is set through an @Attribute-tagged setter.
 * Identity rests on the name alone, both for getUniqueId and for equals.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

public class SnapshotGroup extends XIVLogicalObject {
	private String consistencyGroupName;
	private String poolName;
	private Integer deletePriority;
	private Boolean isLocked;
	private Boolean isModified;
	private String createdTime;
	private String snapshotOf;
	
	public SnapshotGroup() {
	}
	
	public String getConsistencyGroupName() {
		return consistencyGroupName;
	}
	
	public Integer getDeletePriority() {
		return deletePriority;
	}
	
	public Boolean isLocked() {
		return isLocked;
	}
	
	public Boolean isModified() {
		return isModified;
	}
	
	public String getCreatedTime() {
		return createdTime;
	}
	
	@Attribute("cg")
	public void setConsistencyGroupName(String consistencyGroupName) {
		this.consistencyGroupName = consistencyGroupName;
	}
	
	@Attribute("delete_priority")
	public void setDeletePriority(Integer deletePriority) {
		this.deletePriority = deletePriority;
	}
	
	@Attribute({"locked","yes"})
	public void setIsLocked(Boolean isLocked) {
		this.isLocked = isLocked;
	}
	
	@Attribute({"modified","yes"})
	public void setIsModified(Boolean isModified) {
		this.isModified = isModified;
	}
	
	@Attribute("snapshot_time")
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	
	public String getSnapshotOf() {
		return snapshotOf;
	}
	
	@Attribute("sg_snapshot_of")
	public void setSnapshotOf(String snapshotOf) {
		this.snapshotOf = snapshotOf;
	}
	
	/**
	 * Replaces the inherited ID with the name, so two groups with the same name share an ID.
	 */
	@Override
	public String getUniqueId() {
		return this.getName();
	}
	
	public String getPoolName() {
		return poolName;
	}
	
	@Attribute("pool_name")
	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}
	
	/**
	 * Compares by name only, so groups from different pools that have the same name are equal. A
	 * null argument, or one of another type, gives false through the instanceof check.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SnapshotGroup)) {
			return false;
		}
		return this.getName().equals(((SnapshotGroup)obj).getName());
	}
}
