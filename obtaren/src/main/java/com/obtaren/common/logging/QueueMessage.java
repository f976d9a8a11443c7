/*
 * Holds one log4j event together with the system that was current when it was queued. It also
 * keeps a Throwable and a timestamp taken in the constructor, so the writer thread can log the
 * event as of that moment.
 */
package com.obtaren.common.logging;

import com.obtaren.state.SystemState;

import org.apache.log4j.spi.LoggingEvent;

class QueueMessage {
	private LoggingEvent _event;

	private SystemState _currentSystem;

	private Throwable _stackTrace;

	private long _timeStamp;

	public QueueMessage(LoggingEvent event, SystemState currentSystem) {
		this._event = event;
		this._currentSystem = currentSystem;
		// Built on the logging thread, so its stack records the original call site rather than the
		// later writer thread.
		this._stackTrace = new Throwable();
		this._timeStamp = System.currentTimeMillis();
	}

	public LoggingEvent getEvent() {
		return _event;
	}

	public SystemState getCurrentSystem() {
		return _currentSystem;
	}

	public Throwable getStackTrace() {
		return _stackTrace;
	}

	public long getTimeStamp() {
		return _timeStamp;
	}
}
