/*
 * Holds one LUN mapping entry: the LUN number, the mapped volume id and the id of the mapping it
 * belongs to, which together give its unique id.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

public class LunMap extends XIVDefaultObject {

	private Integer lunIndex;
	private String volumeIndex;
	private String mappingIndex;
	
	public Integer getLunIndex() {
		return lunIndex;
	}
	
	public String getVolumeIndex() {
		return volumeIndex;
	}

	@Attribute("id")
	public void setLunIndex(Integer lunIndex) {
		this.lunIndex = lunIndex;
	}

	@Attribute("volume_id")
	public void setVolumeIndex(String volumeIndex) {
		this.volumeIndex = volumeIndex;
	}
	
	/**
	 * Mappings.setMappings calls this with its own unique id after the initializer runs, which
	 * overwrites any change_object_id value.
	 */
	@Attribute("change_object_id")
	public void setMappingIndex(String mappingIndex) {
		this.mappingIndex = mappingIndex;
	}
	
	public String getMappingIndex() {
		return this.mappingIndex;
	}
	
	/**
	 * Concatenates the mapping id and LUN number with a ":" separator, e.g. "12" and 3 give "12:3",
	 * while "1" and 23 give "1:23".
	 */
	@Override
	public String getUniqueId() {
		return getMappingIndex() + ":" + getLunIndex();
	}
	
	
}
