package com.obtaren.common.logging;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LocationInfo;
import org.apache.log4j.spi.LoggingEvent;

public class XIVLoggingEvent extends LoggingEvent {
	// create a dummy Logger as we're going to override getLocationInformation
	// that way there isn't any overhead in
	// determining where the log message came from (since XIVAppender isn't
	// being anyone of interest),
	// and we can pass in the actual location in the main thread
	private static Logger log = Logger.getLogger(XIVLoggingEvent.class);

	protected LocationInfo locationInfo;

	protected Throwable stackTrace;

	public XIVLoggingEvent(LoggingEvent event, long timeStamp,
			Throwable stackTrace) {
		// Passes Category's class name as the FQN and uses a fixed logger, since location comes
		// from the captured stack trace instead.
		super(Category.class.getName(), log, timeStamp, event.getLevel(),
				event.getMessage(), getException(event));

		this.stackTrace = stackTrace;
	}

	/**
	 * Computed lazily from the Throwable captured on the caller's thread, falling back to the
	 * current stack if there is none.
	 */
	public LocationInfo getLocationInformation() {
		if (locationInfo == null) {
			locationInfo = new LocationInfo(
					(stackTrace == null) ? new Throwable() : stackTrace,
					fqnOfCategoryClass);
		}

		return locationInfo;
	}

	/**
	 * Returns null when the event carries no throwable.
	 */
	private static Throwable getException(LoggingEvent event) {
		Throwable exception = null;

		if (event.getThrowableInformation() != null) {
			exception = event.getThrowableInformation().getThrowable();
		}

		return exception;
	}
}
