package com.obtaren.common.logging;

import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.spi.LoggingEvent;

/**
 * The rolling log file of one system. XIVAppender's writer thread hands it the events directly,
 * and asks whether it was closed, since a system's appender is closed when the system is renamed
 * or removed.
 */
public class XIVRollingFileAppender extends RollingFileAppender
{
	/**
	 * Reads the closed flag that log4j's AppenderSkeleton sets in close(), so the writer thread
	 * can skip an appender that is already closed.
	 */
	public boolean isClosed()
	{
		return closed;
	}

	/**
	 * Writes the event to the file (rolling it over when it is full), without the threshold and
	 * filter checks of doAppend; synchronized with close.
	 */
	@Override
	public synchronized void append(LoggingEvent event)
	{
		super.append(event);
	}
}
