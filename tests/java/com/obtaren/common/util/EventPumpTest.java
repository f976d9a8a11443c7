package com.obtaren.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtaren.windows.XIVCondition;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * A modal internal frame blocks its caller on the event dispatch thread while the GUI keeps
 * running: the pump dispatches the input and the events that come meanwhile, and returns once the
 * frame is closed, also when another thread closes it while no event comes.
 */
public class EventPumpTest {

	/**
	 * Volatile because the clicker and sleeper threads write it while the pump's condition reads
	 * it on another thread. JUnit makes a new instance per test, so each test starts with it true.
	 */
	private volatile boolean open = true;

	/**
	 * The pump runs while this returns true, so setting open to false is the only thing that ends
	 * it.
	 */
	private final XIVCondition whileOpen = new XIVCondition() {
		public boolean isConditionMet() {
			return open;
		}
	};

	@Test(timeout = 30000)
	public void dispatchesUntilTheConditionEnds() throws Exception {
		final List<String> order = new ArrayList<String>();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// Posted from inside the dispatch thread, so it can only run if the pump
				// dispatches it. "posted" before "returned" shows the pump dispatched it and then
				// saw the condition end.
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						order.add("posted");
						open = false;
					}
				});
				pump();
				order.add("returned");
			}
		});
		assertEquals("[posted, returned]", order.toString());
	}

	/**
	 * A click comes the way the toolkit delivers input, through java.awt.Robot under the test
	 * display, while no code posts an event: the pump must dispatch it. If it does not, another
	 * thread ends the pump after a while, so the test fails rather than hangs.
	 */
	@Test(timeout = 30000)
	public void dispatchesTheToolkitsInput() throws Exception {
		final List<String> order = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch entered = new CountDownLatch(1);
		final JFrame[] window = new JFrame[1];
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				JPanel panel = new JPanel();
				panel.setPreferredSize(new Dimension(160, 120));
				panel.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						entered.countDown();
					}

					public void mouseReleased(MouseEvent e) {
						order.add("clicked");
						open = false;
					}
				});
				window[0] = new JFrame("EventPumpTest");
				window[0].add(panel);
				// Left where it opens: without a window manager a location set here may reach the
				// display later than the frame believes, and the click would miss it.
				window[0].pack();
				window[0].setVisible(true);
			}
		});
		final Robot robot = new Robot();
		robot.waitForIdle();
		robot.delay(500);
		robot.waitForIdle();
		final Point[] center = new Point[1];
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				Point p = window[0].getContentPane().getLocationOnScreen();
				// 80 and 60 are half the panel's 160 by 120 size, so the point is the panel's
				// centre.
				center[0] = new Point(p.x + 80, p.y + 60);
			}
		});
		// Moved away first and then back, so the pointer crosses the border and mouseEntered fires
		// even if it started over the window.
		robot.mouseMove(center[0].x + 200, center[0].y + 200);
		robot.mouseMove(center[0].x, center[0].y);
		assertTrue("the pointer reaches the window", entered.await(5, TimeUnit.SECONDS));
		robot.waitForIdle();

		Thread clicker = new Thread() {
			public void run() {
				// Robot's own waitForIdle posts events, so it is not used while the pump runs.
				robot.delay(300);
				robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
				robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
				// Waits at most 50 times 100 ms, 5 s, for the release to end the pump.
				for (int i = 0; i < 50 && open; i++) {
					robot.delay(100);
				}
				// No click arrived, so the pump is ended here and the order shows "not clicked"
				// instead of the test hanging to its timeout.
				if (open) {
					order.add("not clicked");
					open = false;
				}
			}
		};
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// Started just before the pump; the clicker's 300 ms delay lets the pump be
				// running when the press arrives.
				clicker.start();
				pump();
				order.add("returned");
				window[0].dispose();
			}
		});
		// Joined so the clicker has finished writing to order before it is read.
		clicker.join();
		assertEquals("[clicked, returned]", order.toString());
	}

	@Test(timeout = 30000)
	public void returnsWhenAnotherThreadEndsTheConditionWhileNoEventComes() throws Exception {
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
				pump();
			}
		});
	}

	@Test(timeout = 30000)
	public void sleepsOffTheDispatchThreadUntilTheConditionEnds() throws Exception {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				open = false;
			}
		}.start();
		// Called off the dispatch thread: the pump has no events to dispatch here and must only
		// wait for the condition.
		pump();
	}

	/**
	 * Turns InterruptedException into an unchecked one so Runnable.run bodies can call this.
	 */
	private void pump() {
		try {
			new EventPump(whileOpen).pumpEvents();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
