/*
 * Uses the index as the unique id, logging an error when it is null but still returning null.
 */
package com.obtaren.common.objects;

import org.apache.log4j.Logger;

public abstract class XIVDefaultObject extends XIVAbstractObject {

	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(XIVDefaultObject.class);
	
	@Override
	public String getUniqueId() {
		String index = getIndex();
		if(index == null) {
			log.error("index is null for " + this.getClass().getSimpleName());
		}
		return index;
	}
}
