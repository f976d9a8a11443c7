package com.obtaren.core.state;

import java.util.List;
import java.util.Map;

/**
 * The systems a monitor watches, as the db sees them.
 */
public interface ISystemsList {

	/**
	 * @return the ids of the systems, in the order they were added
	 */
	List<String> getSystemIds();

	/**
	 * @return the state of one system by field name (machine_id, status, is_connected, ...), or
	 *         null for an unknown id
	 */
	Map<String, String> getSystemState(String systemId);
}
