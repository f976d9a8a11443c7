package com.obtaren.common.util;

import com.obtaren.windows.XIVCondition;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Keeps the GUI running while a caller waits: as long as the condition is met, the event dispatch
 * thread goes on taking and dispatching events (the toolkit's mouse and key input too) in a
 * secondary loop of the system event queue, so a modal internal frame can block its caller on that
 * thread. Off that thread the caller just sleeps until the condition is no longer met.
 */
public class EventPump
{
	/**
	 * This is also the longest sleep between checks off the dispatch thread.
	 */
	private static final int POLL_MILLIS = 20;

	private final XIVCondition condition;

	public EventPump(XIVCondition condition)
	{
		this.condition = condition;
	}

	/**
	 * Returns once the condition is no longer met. The condition is checked at least every
	 * POLL_MILLIS, so a condition changed by another thread while no event comes is seen too. An
	 * exception thrown by a dispatched event goes to the dispatch thread's uncaught exception
	 * handler and the pumping goes on, as in the normal dispatch thread.
	 */
	public void pumpEvents() throws InterruptedException
	{
		if (!EventQueue.isDispatchThread())
		{
			// An interrupt during the sleep ends the wait with InterruptedException.
			while (condition.isConditionMet())
			{
				Thread.sleep(POLL_MILLIS);
			}
			return;
		}
		// An already unmet condition returns before any loop or timer is created.
		if (!condition.isConditionMet())
		{
			return;
		}
		// The loop is entered on this thread before the timer can fire, since the timer fires on
		// this thread too, from inside the loop.
		final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		Timer poll = new Timer(POLL_MILLIS, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (!condition.isConditionMet())
				{
					((Timer) e.getSource()).stop();
					loop.exit();
				}
			}
		});
		poll.start();
		try
		{
			// Blocks here, dispatching events, until exit is called.
			loop.enter();
		}
		finally
		{
			// In finally, so the timer also stops when enter throws.
			poll.stop();
		}
	}
}
