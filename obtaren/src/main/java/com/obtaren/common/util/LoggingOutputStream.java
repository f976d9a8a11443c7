package com.obtaren.common.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Output stream whose lines go to a log4j logger at a fixed level, one message a line, so that
 * what is printed to it (System.err) ends in the log files. Empty lines are dropped.
 */
public class LoggingOutputStream extends OutputStream
{
	private final Logger logger;

	private final Level level;

	private final ByteArrayOutputStream line = new ByteArrayOutputStream();

	/**
	 * Set while a line is being logged, so that what the logging itself prints to this stream is
	 * not logged again.
	 */
	private boolean logging = false;

	public LoggingOutputStream(Logger logger, Level level)
	{
		this.logger = logger;
		this.level = level;
	}

	@Override
	public synchronized void write(int b)
	{
		if (b == '\n')
		{
			logLine();
		}
		else
		{
			line.write(b);
		}
	}

	/**
	 * Logs what is left after the last line break.
	 */
	@Override
	public synchronized void close()
	{
		logLine();
	}

	private void logLine()
	{
		// Bytes are decoded only once a whole line is buffered, using the platform default
		// charset, so a multi-byte character is never split.
		String text = line.toString();
		line.reset();
		// Strips the carriage return of a CRLF ending, so a line holding only CRLF is dropped as
		// empty.
		if (text.endsWith("\r"))
		{
			text = text.substring(0, text.length() - 1);
		}
		if (text.isEmpty() || logging)
		{
			return;
		}
		logging = true;
		try
		{
			logger.log(level, text);
		}
		finally
		{
			logging = false;
		}
	}
}
