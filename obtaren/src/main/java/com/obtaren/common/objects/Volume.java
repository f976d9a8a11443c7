/*
 * Holds one volume or snapshot record in nullable wrapper fields, each filled through a setter
 * whose @Attribute names the parameter key it reads. The snapshot fields link a snapshot to its
 * source by name and by id. When no source id was set, getSnapshotFromUid looks the source up by
 * name through the shared ObjectsManager. init prefers the time on master as the creation time.
 * getIcon and getTotalSnapshotSize use SnapshotsUtil to tell a master from a snapshot and to sum
 * the sizes of direct snapshots.
 */
package com.obtaren.common.objects;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.annotation.Attribute;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsUtil;

import java.util.Collection;
import java.util.Map;

import javax.swing.ImageIcon;

public class Volume extends XIVLogicalObject{
	private Double size;
	private String masterName;
	private String masterId;
	private String snapshotFrom;
	/**
	 * Stays null until it is set or resolved. getSnapshotFromUid treats null as not yet resolved
	 * and stores "" when its lookup finds nothing.
	 */
	private String snapshotFromUid = null;
	private String consistencyGroupName;
	private String consistencyGroupId;
	private String snapshotGroupName;
	private String snapshotGroupFrom;
	private String snapshotSerial;
	private String createdTime;
	private String createdTimeOnMaster;
	private Integer deletePriority;
	private Boolean isLocked;
	private Boolean isModified;
	private String poolName;
	private String poolId;
	private Integer serialNumber;
	private Long sizeInBlocks;
	private Double usedCapacity;
	private Long usedCapacityMiB;
	private String creator;
	private UserCategories.Category creatorCategory;
	

	private Integer originalOrder;
	private Boolean bypassFlashCache;
	private String snapshotFormat;

	public Double getSize() {
		return size;
	}
	
	@Attribute(value="size")
	public void setSize(Double size) {
		this.size = size;
	}

	
	public String getMasterName() {
		return masterName;
	}

	@Attribute(value="master_name")
	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}

	
	public String getMasterId() {
		return masterId;
	}
	
	@Attribute(value="master_id")
	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}
	
	public String getSnapshotFrom() {
		return snapshotFrom;
	}

	@Attribute(value="snapshot_of")
	public void setSnapshotFrom(String snapshotFrom) {
		this.snapshotFrom = snapshotFrom;
	}

	
	/**
	 * Returns the stored id when one was set, and otherwise resolves it from the source name. A
	 * null or empty source name returns the null field unchanged. Example: snapshotFrom "v1" with
	 * masterName "v1" returns masterId without storing it, so each call compares the names again.
	 */
	public String getSnapshotFromUid() {
		//if snapshot_of_uid was not set, resolve it from snapshot_of
		if (snapshotFromUid == null && snapshotFrom != null && snapshotFrom.length()>0){
			//Master volume
			if (snapshotFrom.equals(this.getMasterName())){
				return this.getMasterId();
			}else {
				// Looks the source up by name among volumes. A found object's unique id is stored,
				// so later calls skip the lookup.
				XIVLogicalObject snapshotObject = ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.VOLUME, snapshotFrom);
				if (snapshotObject!=null){
					snapshotFromUid = snapshotObject.getUniqueId();
				} else {
					// An empty string marks a failed lookup. Later calls return "" at once and
					// never retry, even if the source appears afterwards.
					snapshotFromUid = "";
				}
				
			}
		}
		return snapshotFromUid;
	}

	@Attribute(value="snapshot_of_uid")
	public void setSnapshotFromUid(String snapshotFromUid) {
		this.snapshotFromUid = snapshotFromUid;
	}

	
	public String getConsistencyGroupName() {
		return consistencyGroupName;
	}

	@Attribute(value="cg_name")
	public void setConsistencyGroupName(String consistencyGroupName) {
		this.consistencyGroupName = consistencyGroupName;
	}

	
	public String getConsistencyGroupId() {
		return consistencyGroupId;
	}

	@Attribute(value="cg_id")
	public void setConsistencyGroupId(String consistencyGroupId) {
		this.consistencyGroupId = consistencyGroupId;
	}

	
	public String getSnapshotGroupName() {
		return snapshotGroupName;
	}
	
	@Attribute(value="sg_name")
	public void setSnapshotGroupName(String snapshotGroupName) {
		this.snapshotGroupName = snapshotGroupName;
	}

	
	public String getSnapshotGroupFrom() {
		return snapshotGroupFrom;
	}

	@Attribute(value="sg_snapshot_of")
	public void setSnapshotGroupFrom(String snapshotGroupFrom) {
		this.snapshotGroupFrom = snapshotGroupFrom;
	}

	
	public String getSnapshotSerial() {
		return snapshotSerial;
	}

	@Attribute(value="snapshot_serial")
	public void setSnapshotSerial(String snapshotSerial) {
		this.snapshotSerial = snapshotSerial;
	}

	
	public String getCreatedTime() {
		return createdTime;
	}

	@Attribute(value="snapshot_time")
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	
	
	public String getCreatedTimeOnMaster() {
		return createdTimeOnMaster;
	}
	
	@Attribute(value="snapshot_time_on_master")
	public void setCreatedTimeOnMaster(String createdTimeOnMaster) {
		this.createdTimeOnMaster = createdTimeOnMaster;
	}

	public Integer getDeletePriority() {
		return deletePriority;
	}

	@Attribute(value="delete_priority")
	public void setDeletePriority(Integer deletePriority) {
		this.deletePriority = deletePriority;
	}

	public Boolean isLocked() {
		return isLocked;
	}

	/**
	 * The second value is the text meaning true. Through the attribute mapping, "yes" in any case
	 * gives true and any other non-empty value gives false. A missing or empty value leaves the
	 * field null.
	 */
	@Attribute(value={"locked", "yes"})
	public void setIsLocked(Boolean isLocked) {
		this.isLocked = isLocked;
	}

	
	public Boolean isModified() {
		return isModified;
	}

	@Attribute(value={"modified", "yes"})
	public void setIsModified(Boolean isModified) {
		this.isModified = isModified;
	}

	
	public String getPoolName() {
		return poolName;
	}
	
	@Attribute(value="pool_name")
	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	
	public String getPoolId() {
		return poolId;
	}

	@Attribute(value="pool")
	public void setPoolId(String poolId) {
		this.poolId = poolId;
	}

	
	public Integer getSerialNumber() {
		return serialNumber;
	}

	@Attribute(value="serial")
	public void setSerialNumber(Integer serialNumber) {
		this.serialNumber = serialNumber;
	}

	public Long getSizeInBlocks() {
		return sizeInBlocks;
	}
	
	@Attribute("capacity")
	public void setSizeInBlocks(Long blockSize) {
		this.sizeInBlocks = blockSize;
	}

	
	public Double getUsedCapacity() {
		return usedCapacity;
	}
	
	@Attribute(value="used_capacity")
	public void setUsedCapacity(Double usedCapacity) {
		this.usedCapacity = usedCapacity;
	}
	
	public Long getUsedCapacityMiB() {
		return usedCapacityMiB;
	}
	
	@Attribute(value="used_capacity_MiB")
	public void setUsedCapacityMiB(Long usedCapacityMiB) {
		this.usedCapacityMiB = usedCapacityMiB;
	}
	
	public String getCreator() {
		return creator;
	}

	@Attribute(value="creator")
	public void setCreator(String creator) {
		this.creator = creator;
	}


	public Integer getOriginalOrder() {
		return originalOrder;
	}

	public void setOriginalOrder(Integer originalOrder) {
		this.originalOrder = originalOrder;
	}
	

	public void init(Map<String, IMsmsParameterValue> params) {
		super.init(params);
		// A non-empty time on master overwrites createdTime, so getCreatedTime reports the
		// master's time. A null or empty one keeps the snapshot_time value.
		if(this.getCreatedTimeOnMaster() != null && !this.getCreatedTimeOnMaster().isEmpty()) {
			setCreatedTime(getCreatedTimeOnMaster());
		}
	};
	
	@Override
	public ImageIcon getIcon() {
		//master volumes get the volume icon, anything else the snapshot icon
		if (SnapshotsUtil.isMasterVolume(this)){
			return XIVImages.searchVolume;
		} else {
			return XIVImages.searchSnapshot;
		}
	}
	
	@Attribute("snapshot_format")
	public void setSnapshotFormat(String snapshotFormat) {
		this.snapshotFormat = snapshotFormat;
	}
	
	public String getSnapshotFormat() {
		return snapshotFormat;
	}
	
	@Attribute("creator_category")
	public void setCreatorCategory(String creatorCategory) {
		// Takes the raw string, which the attribute mapping passes unchanged to String parameters,
		// and stores the converted category.
		this.creatorCategory = UserCategories.Category.getCategory(creatorCategory);
	}
	
	public UserCategories.Category getCreatorCategory() {
		return creatorCategory;
	}
	
    public Boolean isBypassFlashCache() {
		return bypassFlashCache;
	}

    @Attribute(value={"bypass_flash_cache", "yes"})
	public void setBypassFlashCache(Boolean bypassFlashCache) {
		this.bypassFlashCache = bypassFlashCache;
	}

    /**
     * 
     * @return total size of the direct snapshots of this volume, truncated to int
     */
	public int getTotalSnapshotSize(){
		int totalSnapshotSize = 0;
		// Sums only the direct snapshots of this volume, found by its name; with none the result
		// is 0. Each snapshot is cast to Volume to read its size.
		Collection<XIVAbstractObject> snapshots = SnapshotsUtil.getVolumeDirectSnapshots(this.getName(), null, false);
		for (XIVAbstractObject snapshotObj : snapshots){
			// The compound assignment adds a Double to the int and truncates after every step, not
			// once at the end. Sizes 1.5 and 1.5 give 0+1.5 → 1, then 1+1.5 → 2, so the total is 2
			// rather than 3.
			totalSnapshotSize += ((Volume)(snapshotObj)).getSize();
		}
		return totalSnapshotSize;
	}
}
