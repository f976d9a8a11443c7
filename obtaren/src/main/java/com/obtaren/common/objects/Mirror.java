/*
 * Models one mirror relationship, of a volume or a consistency group, as reported by the system.
 * Annotated setters take raw attribute strings, and the nested enums' getEnumFromLiteral lookups
 * convert the sync type, object type and sync state. Boolean flags are set by setters whose
 * annotations pair an attribute name with a value such as "yes" or "Master". Several attribute
 * names feed the same field, so volume-style and peer-style reports fill one model. init runs the
 * inherited attribute mapping and then forces the object type to VOLUME on systems older than
 * 10.2.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.util.Map;

public class Mirror extends XIVDefaultObject {

	private static final long serialVersionUID = 11L;
	
	/**
	 * Display text for async coupling, the same text as ASYNC_INTERVAL's display name.
	 */
	public static final String COUPLING_TYPE_ASYNC_4_DISPLAY = "Async";
	
	private SyncType syncType;
	private MirrorObjectType objectType;
	private Boolean isLocalType;
	private String localIndex;
	private String localName;
	private String remoteName;
	private SyncStatus status;
	private Integer progress;
	private String scheduler;
	private String rpo;
	private Integer timeLeft;
	private Integer sizeLeft;
	private String error;
	private Boolean isActive;
	private Boolean isLinked;
	private Boolean isOperational;
	private String targetIndex;
	private String targetName;
	private String creator;
	private String lastSyncTime;
	
	/**
	 * The kinds of object a mirror can cover. toString gives the short literal used for lookup,
	 * and getLongName gives the display text. For VOLUME both are "Volume" because the
	 * one-argument constructor reuses the name.
	 */
	public static enum MirrorObjectType { 
		CG("CG", "Consistency Group"), 
		VOLUME("Volume");
		
		String name;
		String longName;
		
		private MirrorObjectType(String name) {
			this(name, name);
		};
		private MirrorObjectType(String name, String longName) {
			this.name = name;
			this.longName = longName;
		}
		
		public String toString() {
			return this.name;
		};
		
		public String getLongName() {
			return this.longName;
		}
		
		/**
		 * Exact, case-sensitive match on the short name: "CG" gives CG, but "cg" or "Consistency
		 * Group" give null.
		 */
		public static MirrorObjectType getEnumFromLiteral(String objectType) { 
			for (MirrorObjectType mirrorObjectType : values()) {
				if (mirrorObjectType.toString().equals(objectType)) {
					return mirrorObjectType;
				}
			}
			
			return null;
		}
	}

	/**
	 * Each constant pairs the literal used for lookup with a display name. BEST_EFFORT and
	 * SYNC_BEST_EFFORT both display as "Sync", so the display name alone does not identify the
	 * constant.
	 */
	public static enum SyncType { 
		BEST_EFFORT("BEST_EFFORT", "Sync"), 
		MANDATORY("MANDATORY", "Mandatory"),
		ASYNC_INTERVAL("ASYNC_INTERVAL", "Async"),
		SYNC_BEST_EFFORT("SYNC_BEST_EFFORT","Sync");
		
		String name;
		String displayName;
		private SyncType(String name, String displayName) {
			this.name = name;
			this.displayName = displayName;
		}
		public String getDisplayName() {
			return displayName;
		}
		
		public String toString() {
			return name;
		};
		
		/**
		 * Case-insensitive, unlike the other two lookups: "async_interval" gives ASYNC_INTERVAL,
		 * while an unknown or null literal gives null.
		 */
		public static SyncType getEnumFromLiteral(String syncType) { 
			for (SyncType type : values()) {
				if (type.toString().equalsIgnoreCase(syncType)) {
					return type;
				}
			}
			
			return null;
		}
	}
	
	/**
	 * toString returns the first string, which is the literal that getEnumFromLiteral matches. For
	 * INITALIZING it differs from the display name: "Initializing" versus "Initialization".
	 */
	public static enum SyncStatus { 
		INITALIZING("Initializing", "Initialization"),
		SYNCHRONIZED("Synchronized", "Synchronized"), 
		UNSYNCHRONIZED("Unsynchronized", "Unsynchronized"),
		CONSISTENT("Consistent", "Consistent"),
		INCONSISTENT("Inconsistent", "Inconsistent"),
		RPO_OK("RPO OK", "RPO OK"),
		RPO_LAGGING("RPO Lagging", "RPO Lagging"),
		CHANGE_TRACKING("Chnage Tracking", "Chnage Tracking");	
		
		String name; 
		String displayName;
		
		public String toString() {
			return this.name;
		};
		
		private SyncStatus(String name, String displayName) {
			this.name = name;
			this.displayName = displayName;
		}
		
		public String getDisplayName() {
			return this.displayName;
		};
		
		/**
		 * Exact match including spaces and case, so "RPO OK" matches RPO_OK but "RPO_OK" or "rpo
		 * ok" give null.
		 */
		public static SyncStatus getEnumFromLiteral(String syncStatus) { 
			for (SyncStatus status : values()) {
				if (status.toString().equals(syncStatus)) {
					return status;
				}
			}
			
			return null;
		}
	}
	
	public SyncType getSyncType() {
		return syncType;
	}

	public MirrorObjectType getObjectType() {
		return objectType;
	}
	
	public Boolean isLocalType() {
		return isLocalType;
	}
	
	public String getLocalIndex() {
		return localIndex;
	}

	public String getLocalName() {
		return localName;
	}

	public String getRemoteName() {
		return remoteName;
	}

	public SyncStatus getStatus() {
		return status;
	}

	public Integer getProgress() {
		return progress;
	}

	public String getScheduler() {
		return scheduler;
	}
	
	public String getRpo() {
		return rpo;
	}

	public Integer getTimeLeft() {
		return timeLeft;
	}

	public Integer getSizeLeft() {
		return sizeLeft;
	}

	public String getError() {
		return error;
	}

	public Boolean isActive() {
		return isActive;
	}
	
	public Boolean isLinked() {
		return isLinked;
	}
	
	public Boolean isOperational() {
		return isOperational;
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
	
	public String getLastSyncTime() {
		return lastSyncTime;
	}
	
	/**
	 * An unrecognised literal leaves syncType null; it does not keep the previous value.
	 */
	@Attribute("sync_type")
	public void setSyncType(String syncType) {
		this.setSyncType(SyncType.getEnumFromLiteral(syncType));
	}

	public void setSyncType(SyncType syncType) {
		this.syncType = syncType;
	}
	
	/**
	 * As with the sync type, an unknown literal stores null. On systems before 10.2, init replaces
	 * the result with VOLUME anyway.
	 */
	@Attribute("mirror_object")
	public void setObjectType(String objectType) {
		this.setObjectType(MirrorObjectType.getEnumFromLiteral(objectType));
	}

	public void setObjectType(MirrorObjectType objectType) {
		this.objectType = objectType;
	}
	
	/**
	 * The local side is the master when the current role is "Master".
	 * 
	 * @param isCurrentRoleMaster whether the current role is "Master"
	 */
	@Attribute(value = {"current_role", "Master"})
	public void setIsCurrentRoleMaster(Boolean isCurrentRoleMaster) {
		// Shares isLocalType with setIsLocalType, so whichever of current_role and local_is_master
		// is applied last decides the value.
		setIsLocalType(isCurrentRoleMaster);
	}
	
	@Attribute(value = {"local_is_master", "yes"})
	public void setIsLocalType(Boolean isLocalType) {
		this.isLocalType = isLocalType;
	}

	@Attribute("local_volume_id")
	public void setLocalIndex(String localIndex) {
		this.localIndex = localIndex;	
	}

	@Attribute("local_volume_name")
	public void setLocalName(String localName) {
		this.localName = localName;
	}

	@Attribute("remote_volume_name")
	public void setRemoteName(String remoteName) {
		this.remoteName = remoteName;
	}
	
	/**
	 * The peer-style attributes write the same fields as the volume-style ones above, so
	 * local_peer_id and local_volume_id both end up in localIndex.
	 */
	@Attribute("local_peer_id")
	public void setLocalPeerIndex(String localPeerIndex) {
		this.setLocalIndex(localPeerIndex);	
	}

	@Attribute("local_peer_name")
	public void setLocalPeerName(String localPeerName) {
		this.setLocalName(localPeerName);
	}

	@Attribute("remote_peer_name")
	public void setRemotePeerName(String remotePeerName) {
		this.setRemoteName(remotePeerName);
	}

	@Attribute("sync_state")
	public void setStatus(String status) {
		// Any spelling that differs from a constant's first string, such as "Synchronised", stores
		// null.
		this.status = SyncStatus.getEnumFromLiteral(status);
	}

	@Attribute("sync_progress")
	public void setProgress(Integer progress) {
		this.progress = progress;
	}

	@Attribute("schedule_name")
	public void setScheduler(String scheduler) {
		this.scheduler = scheduler;
	}
	
	@Attribute("specified_rpo")
	public void setRpo(String rpo) {
		this.rpo = rpo;
	}

	@Attribute("estimated_sync_time")
	public void setTimeLeft(Integer timeLeft) {
		this.timeLeft = timeLeft;
	}

	@Attribute("size_to_synchronize")
	public void setSizeLeft(Integer sizeLeft) {
		this.sizeLeft = sizeLeft;
	}

	@Attribute("mirror_error")
	public void setError(String error) {
		this.error = error;
	}

	@Attribute(value = {"active", "yes"})
	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}
	
	@Attribute(value = {"connected", "yes"})
	public void setIsLinked(Boolean isLinked) {
		this.isLinked = isLinked;
	}
	
	@Attribute(value = {"operational", "yes"})
	public void setIsOperational(Boolean isOperational) {
		this.isOperational = isOperational;
	}
	
	@Attribute("target_id")
	public void setTargetIndex(String targetIndex) {
		this.targetIndex = targetIndex;
	}
	
	@Attribute("target_name")
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	
	@Attribute("creator")
	public void setCreator(String creator) {
		this.creator = creator;
	}
	
	@Attribute("last_replicated_snapshot_time")
	public void setLastSyncTime(String lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
		
	}
	
	@Override
	public void init(Map<String, IMsmsParameterValue> map)
	{
		// The inherited mapping runs first so that the version check below can overwrite any
		// object type it set.
		super.init(map);
		// systems older than 10.2 only mirror volumes
		if(!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2))
		{
			// Replaces whatever mirror_object supplied, including a null from an unknown literal.
			setObjectType(Mirror.MirrorObjectType.VOLUME);
		}
	}
	
}
