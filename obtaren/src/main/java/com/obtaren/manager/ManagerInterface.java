/*
 * Declares the commands the manager accepts: set commands addressed by command text and machine,
 * and get commands that fetch one object type from a system state as a collection, a map or a
 * single object.
 */
package com.obtaren.manager;

import com.obtaren.state.SystemState;

import java.util.Collection;
import java.util.Map;

/**
 * This interface provides a simplified interface to the manager.
 */
public interface ManagerInterface
{
	public ScriptCommandResultObject launchSetCommand(String command, String machine, String resourceName);
	
	public boolean launchSetCommand(String command, String machine, String[] arguments);
	
	/**
	 * These overloads differ only in the optional filter type or change indices passed along.
	 */
	public Collection launchGetDataAsTableCommand(SystemState sm, String objectsType);
	
	public Collection launchGetDataAsTableCommand(SystemState sm, String objectsType, String filter_type);
	
	public Collection launchGetDataAsTableCommand(SystemState sm, String objectsType, int[] changes);
	
	public Map launchGetDataAsMapCommand(SystemState sm, String objectsType);

	public Object launchGetDataAsObjectCommand(SystemState sm, String objectsType);

}
