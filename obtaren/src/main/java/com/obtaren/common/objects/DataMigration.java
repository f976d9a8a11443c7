package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

/**
 * Describes a Data Migration object 
 *
 */
public class DataMigration extends XIVDefaultObject {
	/**
	 * Bump this when the serialized fields change.
	 */
	private static final long serialVersionUID = 11L;
	
	private String localIndex;
	
	private String localName;
	
	private Integer remoteLUN;
	
	/**
	 * Reuses Mirror's sync-status enum; an unrecognised literal leaves this null.
	 */
	private Mirror.SyncStatus status;
	
	private Integer progress;
	
	private Integer timeLeft;
	
	private Integer sizeLeft;
	
	/**
	 * Null when the sync_type value matches no SyncType.
	 */
	private SyncType type;
	
	private Boolean isActive;
	
	private Boolean isLinked;
	
	private String operational;
	
	private String targetIndex;
	
	private String targetName;
	
	private String creator;
	
	public enum SyncType {
		/**
		 * Name and display name are identical here, so toString and getDisplayName return the same
		 * text.
		 */
		DATA_MIGRATION_UPDATE_SOURCE("Data Migration Update Source", "Data Migration Update Source"),
		 DATA_MIGRATION("Data Migration", "Data Migration");
		
		String name;
		String displayName;
		
		SyncType(String name, String displayName) {
			this.name = name;
			this.displayName = displayName;
		}
		
		public String getDisplayName() {
			return displayName;
		}
		
		/**
		 * The enum toString
		 */
		@Override
		public String toString() {
			return this.name;	
		}
		
		/**
		 * A static method to get Enum object from its String
		 * @param syncType
		 * @return
		 */
		public static SyncType getEnumFromLiteral(String syncType) {
			for (SyncType type : SyncType.values()) {
				if ((type.toString()).equalsIgnoreCase(syncType)) {
					return type;
				}
			}
			return null;
		}
		
	}

	
	public String getLocalIndex() {
		return localIndex;
	}

	public String getLocalName() {
		return localName;
	}

	public Integer getRemoteLUN() {
		return remoteLUN;
	}

	public Mirror.SyncStatus getStatus() {
		return status;
	}

	public Integer getProgress() {
		return progress;
	}

	public Integer getTimeLeft() {
		return timeLeft;
	}

	public Integer getSizeLeft() {
		return sizeLeft;
	}

	public SyncType getType() {
		return type;
	}

	/**
	 * Returns a Boolean object, so the result is null until set.
	 */
	public Boolean isActive() {
		return isActive;
	}

	public Boolean isLinked() {
		return isLinked;
	}

	public String getOperational() {
		return operational;
	}

	public String getTargetIndex() {
		return targetIndex;
	}

	public String getTargetName() {
		return targetName;
	}

	public String getCreator() {
		return creator;
	}

	/**
	 * ID of the local volume which is the source of the replication
	 * @param localIndex
	 */
	@Attribute("local_volume_id")
	public void setLocalIndex(String localIndex) {
		this.localIndex = localIndex;
	}

	/**
	 * Name of the local volume which is the source of the replication
	 * @param localName
	 */
	@Attribute("local_volume_name")
	public void setLocalName(String localName) {
		this.localName = localName;
	}

	/**
	 * LUN of the remote volume which is the destination of the replication
	 * @param remoteLUN
	 */
	@Attribute("remote_volume_lun")
	public void setRemoteLUN(Integer remoteLUN) {
		this.remoteLUN = remoteLUN;
	}

	/**
	 * The status of the replication/mirroring
	 * @param status
	 */
	@Attribute("sync_state")
	public void setStatus(String status) {
		// Parsed through Mirror.SyncStatus.getEnumFromLiteral.
		this.status = Mirror.SyncStatus.getEnumFromLiteral(status);
	}

	/**
	 * The progress of the replication/mirroring
	 * @param progress
	 */
	@Attribute("sync_progress")
	public void setProgress(Integer progress) {
		this.progress = progress;
	}

	/**
	 * The estimated time to sync of the replication/mirroring
	 * @param timeLeft
	 */
	@Attribute("estimated_sync_time")
	public void setTimeLeft(Integer timeLeft) {
		this.timeLeft = timeLeft;
	}
	
	/**
	 * The size left to synchronize of the replication/mirroring
	 * @param sizeLeft
	 */
	@Attribute("size_to_synchronize")
	public void setSizeLeft(Integer sizeLeft) {
		this.sizeLeft = sizeLeft;
	}

	/**
	 * The type of the Data Migration relation
	 * @param type
	 */
	@Attribute("sync_type")
	public void setType(String type) {
		this.type = SyncType.getEnumFromLiteral(type);
	}

	/**
	 * Flag if the the Data Migration relation is active
	 * @param isActive
	 */
	@Attribute(value={"active","yes"})
	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	/**
	 * Flag if the the Data Migration target is connected
	 * @param isLinked
	 */
	@Attribute(value={"connected","yes"})
	public void setIsLinked(Boolean isLinked) {
		this.isLinked = isLinked;
	}

	/**
	 * Data Migration operational state description
	 * @param operational
	 */
	@Attribute("operational")
	public void setOperational(String operational) {
		this.operational = operational;
	}

	/**
	 * The target's ID
	 * @param targetIndex
	 */
	@Attribute("target_id")
	public void setTargetIndex(String targetIndex) {
		this.targetIndex = targetIndex;
	}

	/**
	 * The target's name
	 * @param targetName
	 */
	@Attribute("target_name")
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	/**
	 * The creator of the Data Migration
	 * @param creator
	 */
	@Attribute("creator")
	public void setCreator(String creator) {
		this.creator = creator;
	}
	
	
	
}
