package com.obtaren.manager;

import com.obtaren.common.objects.XIVAbstractObject;

/**
 * Criteria check used to select objects; the meaning of the parameters is up to each
 * implementation.
 */
public interface ObjectsFilter {

	// check if the object 'object' is matched by the criteria 'additionalParameters'
	public boolean doesObjectMatchCriteria(XIVAbstractObject object, Object additionalParameters);
}
