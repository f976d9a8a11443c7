package com.obtaren.common.util;

import com.obtaren.windows.XIVCondition;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.Toolkit;

import org.apache.log4j.Logger;

/**
 * Keeps the GUI running while a caller waits: as long as the condition is met, events are taken
 * from the system event queue and dispatched here, so a modal internal frame can block its
 * caller on the event dispatch thread. Off that thread the caller just sleeps until the
 * condition is no longer met.
 */
public class EventPump
{
	private static final Logger log = Logger.getLogger(EventPump.class);

	private static final long POLL_MILLIS = 20;

	private final XIVCondition condition;

	public EventPump(XIVCondition condition)
	{
		this.condition = condition;
	}

	/**
	 * Returns once the condition is no longer met. The condition is checked again after every
	 * event, and at least every POLL_MILLIS while the queue is empty, so a condition changed by
	 * another thread is seen too. An exception thrown by a dispatched event is logged and the
	 * pumping goes on, as in the normal dispatch thread.
	 */
	public void pumpEvents() throws InterruptedException
	{
		boolean dispatchThread = EventQueue.isDispatchThread();
		EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		while (condition.isConditionMet())
		{
			if (!dispatchThread || queue.peekEvent() == null)
			{
				Thread.sleep(POLL_MILLIS);
				continue;
			}
			AWTEvent event = queue.getNextEvent();
			Object source = event.getSource();
			try
			{
				if (event instanceof ActiveEvent)
				{
					((ActiveEvent) event).dispatch();
				}
				else if (source instanceof Component)
				{
					((Component) source).dispatchEvent(event);
				}
				else if (source instanceof MenuComponent)
				{
					((MenuComponent) source).dispatchEvent(event);
				}
			}
			catch (RuntimeException e)
			{
				log.error("Exception while dispatching " + event, e);
			}
		}
	}
}
