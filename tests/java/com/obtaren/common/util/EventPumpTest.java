package com.obtaren.common.util;

import static org.junit.Assert.assertEquals;

import com.obtaren.windows.XIVCondition;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A modal internal frame blocks its caller on the event dispatch thread while the GUI keeps
 * running: the pump dispatches the events posted meanwhile, and returns once the frame is closed.
 */
public class EventPumpTest {

	private volatile boolean open = true;

	@Test(timeout = 10000)
	public void dispatchesUntilTheConditionEnds() throws Exception {
		final List<String> order = new ArrayList<String>();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						order.add("clicked");
						open = false;
					}
				});
				try {
					new EventPump(new XIVCondition() {
						public boolean isConditionMet() {
							return open;
						}
					}).pumpEvents();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				order.add("returned");
			}
		});
		assertEquals("[clicked, returned]", order.toString());

		// Closed by another thread while no event comes.
		open = true;
		new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				open = false;
			}
		}.start();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				try {
					new EventPump(new XIVCondition() {
						public boolean isConditionMet() {
							return open;
						}
					}).pumpEvents();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
