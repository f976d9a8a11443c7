/*
 * Groups the LUN mappings of one host or cluster together with who created them. init reads the
 * creator fields and the id from a parameter map. It then turns each map in the "lun" list into a
 * LunMap through the SINGLE_LUN_MAPPING initializer and tags it with this object's unique id.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.manager.ObjectsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Mappings extends XIVDefaultObject {

	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger(Mappings.class);
	
	private List<LunMap> mappings = new Vector<LunMap>();
	private String creator;
	private String creatorCategory;
	private String hostIndex;
	private String clusterIndex;
	
	public List<LunMap> getMappings() {
		return mappings;
	}

	/**
	 * Builds a fresh list instead of adding to the current one, so each call replaces all earlier
	 * LunMaps. An empty input list leaves no mappings.
	 */
	public void setMappings(List<Map<String, IMsmsParameterValue>> mappings) {
		ArrayList<LunMap> newMapping = new ArrayList<LunMap>();
		for (Map<String,IMsmsParameterValue> lunmap : mappings) {
			LunMap map = new LunMap();
			ObjectsManager.ObjectType.SINGLE_LUN_MAPPING.getObjectInitializer().initObject(lunmap, map);
			// Each child records this object's unique id as it stands at call time, overriding any
			// value the initializer set.
			map.setMappingIndex(getUniqueId());
			newMapping.add(map);
		}
		
		this.mappings = newMapping;
	}

	@Override
	public void init(Map<String, IMsmsParameterValue> params) {
		if (params.containsKey("creator")) {
			this.setCreator((String)params.get("creator").getValue());
		}
		if (params.containsKey("creator_category")) {
			this.setCreatorCategory((String)params.get("creator_category").getValue());
		}
		
		// The map must contain "id". It is read without the presence check used for the two
		// creator fields.
		String id = (String)params.get("id").getValue();
		
		this.setIndex(id);
		
		// With no "lun" entry the existing list is kept, which is empty for a new object.
		if (!params.containsKey("lun")) {
			log.log(Level.DEBUG,"couldn't find any attribute to set for Class: " + "lun");
			return;
		}
		
		List<Map<String, IMsmsParameterValue>> mappings = (List<Map<String, IMsmsParameterValue>>) params.get("lun").getValue();
		
		this.setMappings(mappings);
	}
	
	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreator() {
		return creator;
	}

	
	public void setCreatorCategory(String creatorCategory) {
		this.creatorCategory = creatorCategory;
	}

	public String getCreatorCategory() {
		return creatorCategory;
	}
	
	@Override
	public String toString() {
		return "[Mappings ( creator: "+creator+" mappingsList: "+this.mappings+")]";
	}
	
	@Attribute("host_id")
	public void setHostIndex(String mappingIndex) {
		this.hostIndex = mappingIndex;	
	}
	
	@Attribute("cluster_id")
	public void setClusterIndex(String mappingIndex) {
		this.clusterIndex = mappingIndex;
	}

	public String getHostIndex() {
		return hostIndex;
	}
	
	public String getClusterIndex() {
		return clusterIndex;
	}
	
}
