/*
 * Initializes an object only by passing its parameter map to the object's own init method.
 */
package com.obtaren.manager;

import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.core.common.util.IMsmsParameterValue;

import java.util.Map;

public class InitMethodOnlyInitializer implements ObjectsInitializer{

	public void initObject(Map<String,IMsmsParameterValue> objsParam, XIVAbstractObject instance){
		instance.init(objsParam);
	}
}
