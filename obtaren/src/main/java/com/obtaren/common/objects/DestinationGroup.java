package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;
import com.obtaren.common.util.StorageUtil;

import java.util.Arrays;
import java.util.Vector;

	/**
	 * A class describing a Destination Group
	 *
	 */
public class DestinationGroup extends XIVLogicalObject {
	/**
	 * Destination names in the order the source string listed them.
	 */
	private Vector<String> destinations;

	
	public Vector<String> getDestinations() {
		return destinations;
	}
	
	public String getDestinationsAsString() {
		return StorageUtil.getCollectionAsString(this.getDestinations());
	}

	/**
	 * A list of all the destinations of the Destination Group
	 * @param destinations
	 */
	@Attribute("dests")
	public void setDestinations(String destinations) {
		// An empty string gives an empty list; null throws. Entries are not trimmed.
		if(destinations.isEmpty()) {
			this.setDestinations(new Vector<String>());
		} else {
			this.setDestinations(new Vector<String>(Arrays.asList(destinations.split(","))));
		}
	}
	
	public void setDestinations(Vector<String> destinations) {
		this.destinations = destinations;
	}
	
	
	
}
