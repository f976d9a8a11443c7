/*
 * Internal events frame that asks the base class to load four object types and moves focus to the
 * table frame when the table is pressed. init runs from the constructor after super returns, so
 * typesToLoad and getTable() must already be set up by the base class. The other overrides are
 * empty and the title is null.
 */
package com.obtaren.event;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Internal frame for events
 */
public class EventsByMsmsXFrame extends XIVAbstractInternalFrameWithXTable
{
	private static final long serialVersionUID = 11L;
	@SuppressWarnings("unused")
	private static final Logger log = Logger.getLogger(EventsXFrame.class);
	private EventClientFilter jPanelFilter;
	/**
	 * Every frame instance shares the one EventsByMsmsFrameData singleton and its state.
	 */
	private EventsByMsmsFrameData eventsData = EventsByMsmsFrameData.getInstance();
	private static final int MAX_EVENTS = 100;

	private Rectangle loadProgressRect = null;
	private boolean mouseOverLoadProgress = false;
	protected Set<SystemState> systemsSet;
	private boolean clientInitialized = false;


	public EventsByMsmsXFrame()
	{
		// The no-argument form builds a frame that is not for all systems.
		this(false);
	}

	public EventsByMsmsXFrame(boolean isAnAllSystemsFrame)
	{
		super(isAnAllSystemsFrame);
		init();
	}

	protected void init()
	{
		typesToLoad.add(ObjectsManager.ObjectType.SYSTEM_STATUS);
		typesToLoad.add(ObjectsManager.ObjectType.EVENT_OBJECT_TYPE);
		typesToLoad.add(ObjectsManager.ObjectType.EVENT_SEVERITY);
		typesToLoad.add(ObjectsManager.ObjectType.EVENT_UNCLEARED);

		getTable().addMouseListener
		(
			new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent e)
				{
					// Pressing anywhere on the table gives keyboard focus to the table frame.
					EventsByMsmsXFrame.this.getXTableFrame().requestFocus();
				}
			}
        );
	}


	@Override
	protected void setModelColumns()
	{
	}


	@Override
	public void showProperties()
	{
	}

	@Override
	protected String getFrameTitle()
	{
		return null;
	}

	@Override
	protected void updateModel()
	{
	}

	@Override
	protected void updateToolbarState()
	{
	}

	@Override
	public void deleteObject()
	{
	}

}
