/*
 * A thread that sleeps one second and then closes and removes one system's appender from a shared
 * map.
 */
package com.obtaren.common.logging;

import java.util.Map;

import org.apache.log4j.Logger;

class RemoveSystemAppenderThread extends Thread {
	private static final Logger _logger = Logger.getLogger(RemoveSystemAppenderThread.class);

	private Map<String, XIVRollingFileAppender> _appenders;

	private String _system;

	public RemoveSystemAppenderThread(Map<String, XIVRollingFileAppender> appenders, String system) {
		super("xivappender-RemoveSystemAppender");

		this._appenders = appenders;

		this._system = system;
	}

	public void run() {
		try {
			// If the thread is interrupted during the sleep, it ends without removing the
			// appender.
			sleep(1000);

			removeSystemAppender();
		} catch (InterruptedException ie) {
		}
	}

	/**
	 * Closes and removes the appender of the system, if there is one.
	 */
	public void removeSystemAppender() {
		// Locking the map makes the check, close and remove a single step for any other code that
		// synchronizes on the same map.
		synchronized (_appenders) {
			if (_appenders.containsKey(_system))
			{
				_appenders.get(_system).close();
				_appenders.remove(_system);
			} else {
				_logger.warn("Couldn't find and remove an appender for system - " + _system);
			}
		}
	}
}
