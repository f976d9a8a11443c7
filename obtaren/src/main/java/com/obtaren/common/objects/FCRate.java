/*
 * A single shared instance whose values method asks the AdministratorCmd singleton for the given
 * system's FC rates on every call, with no caching.
 */
package com.obtaren.common.objects;

import com.obtaren.manager.AdministratorCmd;
import com.obtaren.state.SystemState;

import java.util.Collection;

public class FCRate {

	public final static FCRate	INSTANCE	= new FCRate();

	private FCRate() {}

	public Collection<String> values(final SystemState system) {
		final AdministratorCmd cmd = AdministratorCmd.getInstance();
		return cmd.getFCRates(system);
	}
}
