package com.obtaren.host;

/**
 * The shared helper com.obtaren.StandInSystem under the name that tests of other parts still
 * import (connected, the licence as the system reports it); delete once they import the shared one.
 */
public final class StandInSystem extends com.obtaren.StandInSystem {

	private StandInSystem(com.obtaren.StandInSystem connected) {
		super(connected);
	}

	public static StandInSystem start() throws Exception {
		return new StandInSystem(connect());
	}
}
