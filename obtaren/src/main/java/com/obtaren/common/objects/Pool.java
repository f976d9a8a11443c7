/*
 * Holds capacity figures, lock behavior and creator for a pool, each filled through a setter
 * tagged with an @Attribute key such as hard_size or empty_space_hard. The lock_behavior value
 * arrives as a string and is turned into a LockBehavior constant by matching its value literal. An
 * unknown literal leaves the field null. getIcon picks the thin-pool image when a soft size is
 * present and differs from the hard size, and the plain pool image otherwise.
 */
package com.obtaren.common.objects;

import com.obtaren.XIVImages;
import com.obtaren.common.objects.annotation.Attribute;

import javax.swing.ImageIcon;

public class Pool extends XIVLogicalObject {
private static final long serialVersionUID = 11L;
	
	private Integer size;
	private Integer free;
	private Integer softSize;
	private Integer softFree;
	private Integer snapshotsSize;
	private Integer snapshotsUsed;
	private Integer volumesUsed;
	private LockBehavior lockBehavior;
	private String creator;
	
	/**
	 * Each constant pairs the literal that getEnumByLiteral compares against with the text that
	 * toString returns for display.
	 */
	public enum LockBehavior {
		READ_ONLY ("read_only", "Read Only"),
		NO_IO ("no_io", "No IO");
		
		String val;
		String presentation;
		
		private LockBehavior(String val, String presentation) {
			this.val = val;
			this.presentation = presentation;
		}
		
		public String getValue() {
			return val;
		}
		
		public String toString() {
			return presentation;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first whose value equals the
		 * literal, so "no_io" gives NO_IO. A null or unmatched string gives null, because equals
		 * with a null argument is false.
		 */
		public static LockBehavior getEnumByLiteral(String literal) {
			for (LockBehavior lockBehavior : LockBehavior.values()) {
				if (lockBehavior.getValue().equals(literal)) {
					return lockBehavior;
				}
			}
			return null;
		}
	}
	
	public Pool() {}
	
	public Integer getSize() {
		return size;
	}
	
	public Integer getFree() {
		return free;
	}
	
	public Integer getSoftSize() {
		return softSize;
	}
	
	public Integer getSoftFree() {
		return softFree;
	}
	
	public Integer getSnapshotsSize() {
		return snapshotsSize;
	}
	
	public Integer getSnapshotsUsed() {
		return snapshotsUsed;
	}
	
	public Integer getVolumesUsed() {
		return volumesUsed;
	}
	
	public LockBehavior getLockBehavior() {
		return lockBehavior;
	}
	
	public String getCreator() {
		return creator;
	}
	
	@Attribute("hard_size")
	public void setSize(Integer size) {
		this.size = size;
	}
	
	@Attribute("empty_space_hard")
	public void setFree(Integer free) {
		this.free = free;
	}
	
	@Attribute("soft_size")
	public void setSoftSize(Integer softSize) {
		this.softSize = softSize;
	}
	
	@Attribute("empty_space_soft")
	public void setSoftFree(Integer softFree) {
		this.softFree = softFree;
	}
	
	@Attribute("snapshot_size")
	public void setSnapshotsSize(Integer snapshotsSize) {
		this.snapshotsSize = snapshotsSize;
	}
	
	@Attribute("used_by_snapshots")
	public void setSnapshotsUsed(Integer snapshotsUsed) {
		this.snapshotsUsed = snapshotsUsed;
	}
	
	@Attribute("used_by_volumes")
	public void setVolumesUsed(Integer volumesUsed) {
		this.volumesUsed = volumesUsed;
	}
	
	@Attribute("creator")
	public void setCreator(String creator) {
		this.creator = creator;
	}
	
	/**
	 * Delegates to the enum overload, so an unrecognised literal replaces any earlier lock
	 * behavior with null.
	 */
	@Attribute("lock_behavior")
	public void setLockBehavior(String lockBehavior) {
		setLockBehavior(LockBehavior.getEnumByLiteral(lockBehavior));
	}
	public void setLockBehavior(LockBehavior lockBehavior) {
		this.lockBehavior = lockBehavior;
	}

	/**
	 * A null softSize counts as a plain pool. Integer.equals compares values, so soft 100 with
	 * hard 100 gives searchPool, while soft 200 with hard 100 gives searchThinPool. A null hard
	 * size with any non-null soft size also gives the thin image.
	 */
	@Override
	public ImageIcon getIcon() {
		// a soft size differing from the hard size marks a thin pool
		if (softSize != null && !softSize.equals(size)) {
			return XIVImages.searchThinPool;
		}
		return XIVImages.searchPool;
	}
}
