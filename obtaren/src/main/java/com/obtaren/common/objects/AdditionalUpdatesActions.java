package com.obtaren.common.objects;

import com.obtaren.state.SystemState;

import java.util.Collection;

/**
 * An interface for things that need to be updated periodically for several {@link XIVAbstractObject}s
 * use the system state and the object above if doesn't exist, add it and update.
 */
public interface AdditionalUpdatesActions {
	/**
	 * Called with the system state and the objects just updated; implementations add any missing
	 * entries and then update them.
	 */
	public void doAdditionalUpdates(SystemState sysState, Collection<XIVAbstractObject> updatedObjects);
}
