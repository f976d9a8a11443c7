/*
 * Holds a single Integer iops value with plain accessors.
 */
package com.obtaren.common.objects;

public class IOps extends XIVDefaultObject {
	private Integer iops;

	public Integer getIops() {
		return iops;
	}
	
	public void setIops(final Integer iops) {
		this.iops = iops;
	}
}
