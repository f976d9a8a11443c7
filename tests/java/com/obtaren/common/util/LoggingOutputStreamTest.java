/*
 * Wraps a LoggingOutputStream in an autoflushing PrintStream and captures what reaches a logger
 * through an in-memory appender. It then checks that every line ending closes one WARN message,
 * and that text left without a line end is logged on close.
 */
package com.obtaren.common.util;

import static org.junit.Assert.assertEquals;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import org.junit.Test;

/**
 * What is printed to System.err goes to the log, one message a line, as XIVAppender and
 * XIVProperties set it up.
 */
public class LoggingOutputStreamTest {

	@Test
	public void eachPrintedLineIsOneMessage() {
		Logger logger = Logger.getLogger("LoggingOutputStreamTest");
		// With additivity off, the messages reach only the appender added here and not any parent
		// logger's appenders.
		logger.setAdditivity(false);
		final List<String> messages = new ArrayList<String>();
		logger.addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				messages.add(event.getLevel() + " " + event.getMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		PrintStream err = new PrintStream(new LoggingOutputStream(logger, Level.WARN), true);
		err.print("Exception in thread ");
		err.println("\"main\" java.lang.NullPointerException");
		// "\r\n" ends the second message, and the extra "\n" after it adds no empty message.
		err.print("\tat A.b(A.java:1)\r\n\n");
		err.print("last");
		// "last" has no line end, so only two messages exist until close logs it as the third.
		assertEquals(2, messages.size());
		err.close();
		assertEquals("[WARN Exception in thread \"main\" java.lang.NullPointerException, WARN \tat A.b(A.java:1), WARN last]",
				messages.toString());
	}
}
