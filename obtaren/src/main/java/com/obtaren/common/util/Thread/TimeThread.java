/*
 * Sleeps for a given time on its own thread, optionally in fixed slices, calling the receiver
 * before each slice and once at the end. Debug logging is skipped in CLI mode unless debug mode is
 * on.
 */
package com.obtaren.common.util.Thread;

import com.obtaren.windows.xcli.Xcli;
import com.obtaren.windows.xcli.XcliUtils;

import org.apache.log4j.Logger;

public class TimeThread extends Thread {

	
	private final static Logger log = Logger.getLogger(TimeThread.class);

	private CallBackTimeInterface receiver;
	private int timeMS;
	private long timeFraction;

	public TimeThread(int timeMS, long timeFraction, CallBackTimeInterface receiver) {
		super();
		this.timeMS = timeMS;
		this.timeFraction = timeFraction;
		this.receiver = receiver;
	}
	@Override
	public void run() {
		super.run();
		if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
			log.debug("TimeThread started. Going to sleep "+timeMS+" Milli Seconds with fractions of "+ timeFraction+" Milli Seconds");
		try {
			// A negative fraction means a single sleep of the whole time, followed by one callback
			// with -1.
			if (timeFraction < 0){
				Thread.sleep(timeMS);
				receiver.callBackAfterTimeout(-1);
			} else {
				int i = 0;
				// The slice count uses integer division, and the remainder is not slept. For 1000
				// ms in 300 ms slices, callbacks 0, 1 and 2 each precede a sleep, then callback 3
				// comes after 900 ms. A fraction of zero makes this division throw.
				for (i=0; i< timeMS/timeFraction; i++) {
					receiver.callBackAfterTimeout(i);
					Thread.sleep(timeFraction);
				}
				receiver.callBackAfterTimeout(i);
			}
		} catch (InterruptedException e) {
			// An interrupt ends the sleeps without the final callback.
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
				log.debug("TimeThread Interrupted !!!");
		}
		if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
			log.debug("TimeThread terminated normally.");

	}

}
