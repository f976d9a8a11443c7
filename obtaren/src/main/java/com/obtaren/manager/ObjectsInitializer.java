/*
 * Callback contract that fills a newly constructed object from one server parameter map.
 */
package com.obtaren.manager;

import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.core.common.util.IMsmsParameterValue;

import java.util.Map;

public interface ObjectsInitializer {
	
	public void initObject( Map<String, IMsmsParameterValue> params, XIVAbstractObject obj );

}
