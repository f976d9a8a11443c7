package com.obtaren.event;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.EventStatus;
import com.obtaren.common.objects.Event;
import com.obtaren.common.objects.EventUnCleared;
import com.obtaren.common.objects.SystemStatus;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.event.actions.ActionEventClear;
import com.obtaren.event.actions.ActionEventClearWithPreceding;
import com.obtaren.event.actions.ActionEventProperties;
import com.obtaren.event.actions.ActionEventsExport;
import com.obtaren.event.actions.ActionFilterEventsLastDay;
import com.obtaren.event.actions.ActionFilterEventsLastHour;
import com.obtaren.event.actions.ActionFilterEventsLastWeek;
import com.obtaren.event.actions.ActionSetup;
import com.obtaren.event.actions.ActionShowDestinations;
import com.obtaren.event.actions.ActionShowEmailConfigurations;
import com.obtaren.event.actions.ActionShowGateways;
import com.obtaren.event.actions.ActionShowRules;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionGroup;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableFrame;
import com.obtaren.xtable.XTableModel;
import com.obtaren.xtable.XVerticalScrollBar;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

public class EventsXFrame extends XIVAbstractInternalFrameWithXTable implements ActionListener, MultipleCommandUserInterface {

  private static final long serialVersionUID = 11L;
  private static final Logger log = Logger.getLogger(EventsXFrame.class);

  private EventFilter jPanelFilter;
  
  private static final int MAX_EVENTS = 50;
  private Rectangle loadProgressRect = null;
  private boolean mouseOverLoadProgress = false;
  private boolean changeMaxEventsFrameIsOpen = false;

  private EventsFetcher eventFetcher;

  /** Events currently in the table. Sorted according to time */
  private List<Event> timeSortedEvents = new LinkedList<Event>();

  /** A comparator by time. */
  private Comparator<Event> eventTimeComparator = new EventTimeComparator();

  /**
   * Data per system about current situation/usage of this frame.
   */
  protected Map<SystemState, EventsFrameData> systemsDataMap;

  /**
   * C'tor
   */
  public EventsXFrame() {
    this(false);
  }

  /**
   * C'tor
   */
  public EventsXFrame(boolean isAnAllSystemsFrame) {
    super(isAnAllSystemsFrame);
    init();
  }

  protected void init() {
    // Add load implementors for first show of the frame
    typesToLoad.add(ObjectsManager.ObjectType.SYSTEM_STATUS);
    typesToLoad.add(ObjectsManager.ObjectType.EVENT_OBJECT_TYPE);
    typesToLoad.add(ObjectsManager.ObjectType.EVENT_SEVERITY);
    typesToLoad.add(ObjectsManager.ObjectType.EVENT_UNCLEARED);
    getTable().addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        EventsXFrame.this.getXTableFrame().requestFocus();
      }
    });
  }

  private void updateEventsProgressState(Point p) {
    // Nothing to hit-test until the progress badge has been painted at least once, or while it is
    // disabled for old systems.
    if (loadProgressRect == null) {
      return;
    }
    // checking if we should act
    boolean oldOverVal = mouseOverLoadProgress;
    // Shifts the point by the table's scrolled offset so it can be compared with loadProgressRect,
    // which is placed relative to the visible area.
    Point tableRelatedPoint = new Point(p.x, p.y - getTable().getVisibleRect().y);
    mouseOverLoadProgress = loadProgressRect.contains(tableRelatedPoint);
    // Repaints only when the hover state flips, because the badge text differs between hover and
    // non-hover.
    if (oldOverVal != mouseOverLoadProgress) {
      repaint();
    }
  }

  protected void initialize() {
    super.initialize();

    addInternalFrameListener(new InternalFrameAdapter() {
      @Override
      public void internalFrameActivated(InternalFrameEvent e) {
        // Each activation refreshes the filter combos from the current systems and gives the
        // filter focus.
        jPanelFilter.updateComboLists(false, getSystems());
        jPanelFilter.setFocus();
      }
    });

    MouseAdapter mouseListener = new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (mouseOverLoadProgress) {
          if (changeMaxEventsFrameIsOpen) {
            return;
          }
          // Blocks further dialogs from repeated clicks until the pending one has been shown. The
          // flag is cleared after setVisible returns.
          changeMaxEventsFrameIsOpen = true;

          // opening the change max events to fetch dialog
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              ChangeMaxEventsToLoad changeMaxDialog = new ChangeMaxEventsToLoad(isAnAllSystemsFrame(null));
              changeMaxDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
              changeMaxDialog.setVisible(true);
              changeMaxEventsFrameIsOpen = false;
            }
          });

          // it might be, that since the selectionevent ignoring is already in the default value on repaint
          // it will not set it back to the default value, so we should just set it back here
          getTable().setIgnoreSelectionEvents(false);
          getTable().setForceIgnoreSelectionEvents(false);
        }
      }

      @Override
      public void mouseEntered(MouseEvent e) {
        updateEventsProgressState(e.getPoint());
      }

      @Override
      public void mouseExited(MouseEvent e) {
        updateEventsProgressState(e.getPoint());
      }
      
    };

    MouseMotionAdapter mouseMotionListener = new MouseMotionAdapter() {
      @Override
      public void mouseMoved(MouseEvent e) {
        boolean oldVal = mouseOverLoadProgress;
        updateEventsProgressState(e.getPoint());

        // Acts only when the pointer crosses the badge border, so table selection is suspended
        // while over the badge and handed back on leaving it.
        if (!oldVal && mouseOverLoadProgress) {
          // warn not to change selection
          getTable().setIgnoreSelectionEvents(true);
          getTable().setForceIgnoreSelectionEvents(true);
          // IMPORTANT: Doesn't need to set the default value in the general case because
          //            when the ChangeMaxEventsToLoadDialog open it will enable it anyways
          //            and no one else has the right to change this value in any way.
        } else if (oldVal && !mouseOverLoadProgress) {
          getTable().setIgnoreSelectionEvents(false);
          getTable().setForceIgnoreSelectionEvents(false);
        }
      }
    };

    // adding all the required mouse listeners
    getTable().addMouseListener(mouseListener);
    getTable().addMouseMotionListener(mouseMotionListener);
    // The viewport also gets the listeners, since the badge is painted over the viewport and can
    // sit below the last table row.
    if (getTable().getParent() != null) {
      getTable().getParent().addMouseListener(mouseListener);
      getTable().getParent().addMouseMotionListener(mouseMotionListener);
    }
  }

  @Override
  protected void doubleClick(Point point) {
    // A double click on the badge must not open the properties of the row under it.
    if (!mouseOverLoadProgress) {
      super.doubleClick(point);
    }
  }

  public EventFilter getJPanelFilter() {
    if (jPanelFilter == null) {
      jPanelFilter = new EventFilter(isAnAllSystemsFrame(null));
    }
    return jPanelFilter;
  }

  public void clearFilter() {
    getJPanelFilter().clearFilter();
  }

  @Override
  protected XIVViewport createViewport(XTable table) {
    XIVViewport viewport = new XIVViewport() {

      private static final long serialVersionUID = 11L;

      @Override
      protected void paintChildren(Graphics g) {
        super.paintChildren(g);

        // If any watched system does not support 10.1, the badge is not drawn and loadProgressRect
        // is cleared, which also turns off hover and click handling.
        if (systemsDataMap != null) {
          boolean allOldEventsFinished = true;

          for (SystemState sys : systemsDataMap.keySet()) {
            allOldEventsFinished = allOldEventsFinished && EventsCmd.isFetchingOfOldEventsFinished(sys, isAnAllSystemsFrame(null));

            if (!sys.isSupportingVersion(SystemState.Version.Version_10_1)) {
              loadProgressRect = null;
              return;
            }
          }
        }

        ((Graphics2D) g).setRenderingHints(XIVImages.antiAlias);
        g.setFont(XIVImages.legendTitleFont);
        g.setColor(XIVImages.eventTableLoadProgressFG);

        int eventsInTable = getEventsInTable();
        int totalNumOfEvents = EventsCmd.getTotalEventsFoundNum(isAnAllSystemsFrame(null));
        String loadProgressText;

        // A negative total means the server count is not known yet, so only the loaded count is
        // shown.
        if (totalNumOfEvents < 0) {
          loadProgressText = eventsInTable == 0 ? "retrieving events" : eventsInTable + " events loaded so far";
        } else {
          int maxEventsInTable = getMaxEventsToShowInTable(isAnAllSystemsFrame(null));

          if (mouseOverLoadProgress) {
            // The hover text explains how the limit cut the results once the server found more
            // events than the table may hold.
            if (totalNumOfEvents > maxEventsInTable) {
              if (eventsInTable == maxEventsInTable) {
                loadProgressText = totalNumOfEvents + " events found, showing only the first " + (maxEventsInTable);
              } else if (eventsInTable > maxEventsInTable) {
                loadProgressText = totalNumOfEvents + " events found, showing only the first " +
                        (eventsInTable) + "; " + (eventsInTable) + " loaded so far";
              } else {
                loadProgressText = totalNumOfEvents + " events found, showing only the first " +
                        (maxEventsInTable) + "; " + eventsInTable + " loaded so far";
              }
            } else {
              loadProgressText = Math.max(totalNumOfEvents, eventsInTable) + " events found; " + eventsInTable + " loaded so far";
            }
          } else {
            // Taking the maximum keeps the shown total from ever being lower than the number
            // already loaded.
            loadProgressText = eventsInTable + " out of " + Math.max(eventsInTable, totalNumOfEvents);
          }
        }

        int textWidth = g.getFontMetrics().stringWidth(loadProgressText);
        int totalWidth = textWidth + XIVLayout.eventTableLoadProgressLeftWidth;

        Rectangle rect = getVisibleRect();
        int y = rect.y + rect.height - XIVLayout.eventTableLoadProgressHeight;

        // The badge is right-aligned to the viewport width and sits at the bottom of the visible
        // area. Its width adds the left image width twice, once for the image and once as padding.
        loadProgressRect = new Rectangle(getWidth() - totalWidth - XIVLayout.eventTableLoadProgressLeftWidth, y,
                totalWidth + XIVLayout.eventTableLoadProgressLeftWidth, XIVLayout.eventTableLoadProgressHeight);

        // drawing the background rectangle
        g.drawImage(XIVImages.eventTableLoadProgressCenter, getWidth() - totalWidth, loadProgressRect.y, totalWidth,
                XIVLayout.eventTableLoadProgressHeight, this);

        // drawing the indentations of the image
        g.drawImage(XIVImages.eventTableLoadProgressLeft, loadProgressRect.x, loadProgressRect.y, this);

        // drawing the load progress string
        g.drawString(loadProgressText, loadProgressRect.x +
                (((totalWidth + XIVLayout.eventTableLoadProgressLeftWidth) / 2) - (textWidth / 2)) + 15, loadProgressRect.y + 14);
      }
    };
    viewport.setView(table);
    viewport.setOpaque(false);
    return viewport;
  }

  @Override
  protected XTableFrame createXTableFrame(XIVViewport viewport) {
    XTableFrame tableFrame = new XTableFrame("", viewport, getJPanelFilter());
    return tableFrame;
  }

  @Override
  protected String getFrameTitle() {
    return "Events";
  }

  @Override
  public XTable getTable() {
    return super.getTable();
  }

  protected XTableModel getModel() {
    return (XTableModel) getTable().getModel();
  }

  protected void setModelColumns() {
    XTableModel model = getModel();
    model.addColumn(new AbstractXColumn("Severity", 548, AbstractXColumn.XVisibility.ALWAYS, -1, false, true) {
      public Object getValue(Object row) {
        if (row instanceof Event) {
          Event event = (Event) row;
          int eventStatus = EventStatus.getStatus(event.getSeverity().toString());
          // A severity unknown to EventStatus gives a negative status, which shows a blank cell
          // instead of indexing eventIcons.
          if (eventStatus < 0) {
            return "";
          }
          return XIVImages.eventIcons[eventStatus];
        }
        return "";
      }
    });
    model.addColumn(new AbstractXColumn("Event Clearing Status", 548, AbstractXColumn.XVisibility.USER, -1, false, true) {
      public Object getValue(Object row) {
        if (row instanceof Event) {
          Event event = (Event) row;
          // Only alerting events get a clearing icon. Among them, the icon shows whether the event
          // has been cleared.
          if (!event.getAlert()) {
            return "";
          }
          if (!event.getClear()) {
            return XIVImages.alert;
          }
          return XIVImages.alertCleared;
        }
        return "";
      }
    });
    model.addColumn(new AbstractXColumn("Date", 548, AbstractXColumn.XVisibility.USER) {
      public Object getValue(Object row) {
        if (row instanceof Event) {
          return ((Event) row).getTimeStamp();
        }
        return "";
      }
    });
    model.addColumn(new AbstractXColumn("Event Code", 548, AbstractXColumn.XVisibility.USER) {
      public Object getValue(Object row) {
        if (row instanceof Event) {
          return ((Event) row).getCode();
        }
        return "";
      }
    });
    model.addColumn(new AbstractXColumn("User", 548, AbstractXColumn.XVisibility.USER) {
      public Object getValue(Object row) {
        if (row instanceof Event) {
          return ((Event) row).getUserName();
        }
        return "";
      }
    });
    model.addColumn(new AbstractXColumn("Description", 548, AbstractXColumn.XVisibility.USER) {
      public Object getValue(Object row) {
        if (row instanceof Event) {
          return ((Event) row).getDescription();
        }
        return "";
      }
    });
    model.addColumn(new AbstractXColumn("Cleared", 548, AbstractXColumn.XVisibility.USER) {
      public Object getValue(Object row) {
        if (row instanceof Event) {
          if (((Event) row).getClear()) {
            return "yes";
          } else {
            return "no";
          }
        }
        return "";
      }

      public boolean isHiddenByDefault() {
        return true;
      };
    });
    model.addColumn(new AbstractXColumn("T.Shooting", 548, AbstractXColumn.XVisibility.USER) {
      public Object getValue(Object row) {
        if (row instanceof Event) {
          return ((Event) row).getTroubleShooting();
        }
        return "";
      }

      public boolean isHiddenByDefault() {
        return true;
      };
    });
    model.addColumn(new AbstractXColumn("Index", 548, AbstractXColumn.XVisibility.USER) {
      public Object getValue(Object row) {
        if (row instanceof Event) {
          // Parsed as an int so the column sorts numerically rather than as text.
          return Integer.parseInt(((Event) row).getIndex());
        }
        return "";
      }

      public boolean isHiddenByDefault() {
        return true;
      };
    });
    model.addColumn(new AbstractXColumn("Severity", 548, AbstractXColumn.XVisibility.USER) {
      public Object getValue(Object row) {
        if (row instanceof Event) {
          return ((Event) row).getSeverity();
        }
        return "";
      }

      public boolean isHiddenByDefault() {
        return true;
      };
    });
  }

  /**
   * Getter for the maximum number of events to show in the table.
   * @param isAllEvents Is this fetching of event is for all of the events frame
   * @return The maximum events to show in the frame table
   */
  public static int getMaxEventsToShowInTable(boolean isAllEvents) {
    int maxEvents;

    try {
      String property = (isAllEvents) ? "all_events_max_to_fetch" : "events_max_to_fetch";
      // Integer.valueOf throws NumberFormatException for a missing (null) or non-numeric property,
      // so either case falls back to 10000.
      maxEvents = Integer.valueOf(XIVProperties.getInstance().getProperty(property));
    } catch (NumberFormatException nfe) {
      // some default value
      maxEvents = 10000;
    }

    return maxEvents;
  }

  /**
   * Getting the number of events we should try to fetch in the current iteration.
   * @param fetchAnyway True to fetch anyway, i.e. if the events limit has already been reached.
   * @return The maximum number of events to fetch in on fetch iteration.
   */
  private int getMaxEventsToFetchInCurrentIteration(boolean fetchAnyway) {
    int maxEventsToShow = getMaxEventsToShowInTable(isAnAllSystemsFrame(null));
    int eventsInTable = getEventsInTable();

    // If there are already events then we won't fetch a lot of events each iteration because we cannot hang the GUI in that way.
    int maxEventsToFetch = (eventsInTable > 0) ? ((isVisible()) ? 300 : 300)
            : MAX_EVENTS;

    // splitting the limit between the watched systems
    if (maxEventsToShow < maxEventsToFetch * getSystems().size()) {
      // Splits the per-iteration fetch among the watched systems whenever one full round would
      // pass the table limit. For example, with a limit of 100, two systems and a batch of 300,
      // 100 < 600, so each system asks for ceil(min(300, 100) / 2) = 50.
      maxEventsToFetch = (int) Math.ceil((double) Math.min(maxEventsToFetch, maxEventsToShow) / getSystems().size());
    }

    // A full batch is returned only while the room left in the table can hold it. Otherwise the
    // fetch is cut down to the free room.
    if (maxEventsToShow - eventsInTable >= maxEventsToFetch) {
      return maxEventsToFetch;
    }

    int result = maxEventsToShow - eventsInTable;

    // When the table is full (result <= 0), only a forced fetch, such as one for newer events,
    // still asks for a full batch. Otherwise 0 tells the callers to stop fetching older events.
    return result > 0 ? result : fetchAnyway ? maxEventsToFetch : 0;
  }

  /**
   * Number of events at the time currently in the table.
   * @return The number of events at the moment in the events table
   */
  private int getEventsInTable() {
    return getModel().getRowCount();
  }

  @Override
  protected void updateModel() {

    // Only the first system in the map is updated. This relies on setSystems having put exactly
    // one entry.
    SystemState system = systemsDataMap.keySet().iterator().next();

    // Update the last event index of the current system we represent
    updateSystemLastEventIndex(system);
    updateClearedEvents(system);
  }

  protected void updateClearedEvents(SystemState system) {
    int eventUnclearedIndex = system.getEventUnclearedIndex();
    // Rescans the rows only when the system's uncleared-list index has advanced past the one last
    // handled. The stored index is then moved forward so the same change is not processed twice.
    if (eventUnclearedIndex > getUnclearedEventsChangeIndex(system)) {
      log.debug("Changes in uncleared event list. Check is some events should be cleared");
      // Changes in uncleared list so update the status on event list

      for (Object oneEvent : getModel().getRows()) {
        Event event = (Event) oneEvent;
        // Only rows belonging to this system, matched by first IP, are checked against its
        // uncleared list.
        if (system.getFirstIP().equals(event.getSystemFirstIp())) {
          boolean isEventUnCleared = !event.getClear();
          if (isEventUnCleared) {
            // Event is open in system but maybe it is cleared in unCleared list and
            // Should be cleared in system
            Collection<XIVAbstractObject> eventsUncleard = ObjectsHelper.getObjectsByType(
                    ObjectsManager.ObjectType.EVENT_UNCLEARED, false, system);
            EventUnCleared eventInUnClearedList = null;

            for (XIVAbstractObject xivAbstractObject : eventsUncleard) {
              if (((EventUnCleared) xivAbstractObject).getEventIndex().equals(event.getEventIndex())) {
                eventInUnClearedList = (EventUnCleared) xivAbstractObject;
                break;
              }
            }

            // An open event that no longer appears in the uncleared list is marked cleared
            // locally. Events already cleared are never reopened here.
            boolean eventRemovedFromUnClearedList = (eventInUnClearedList == null);
            if (eventRemovedFromUnClearedList) {
              log.debug("Going to clear event id " + event.getIndex());
              event.setClear(true);
            }
          }
        }
      }
      setUnclearedEventsChangeIndex(system, eventUnclearedIndex);
    }

  }

  private int getUnclearedEventsChangeIndex(SystemState system) {
    return systemsDataMap.get(system).getUnclearedEventsChangeIndex();
  }

  public void setUnclearedEventsChangeIndex(SystemState system,
          int unclearedEventsChangeIndex) {
    systemsDataMap.get(system).setUnclearedEventsChangeIndex(unclearedEventsChangeIndex);
  }

  /**
   * Getting rid of all the existing events, starting the inspection process essentially from scratch.
   */
  public void resetEvents() {
    // The fetcher is stopped before the rows and shared state are emptied, so it cannot add rows
    // from the previous systems into the new table.
    stopFetching();

    // emptying the existing rows in the model
    getModel().setRows(new ArrayList<Object>());
    timeSortedEvents.clear();

    // new events frame data for the current system
    EventsCmd.resetEventsState(isAnAllSystemsFrame(null));

    // resuming the thread for the new systems update
    getEventFetcher().resumeFetching();
  }

  private void stopFetching() {
    getEventFetcher().askToStopFetching();
    // this is for cases when the events thread is waiting on the monitor
    // and the notify won't be enough
    getEventFetcher().interrupt();

    // if the fetcher is still running we should wait a small amount of
    // time and to see should we wait more
    if (getEventFetcher().isFetcherRunning()) {
      // Waiting for the events fetcher to update that it is stopped
      try {
        // Gives the fetcher one short chance, 10 ms, to notice the stop before it is abandoned.
        Thread.sleep(10);
      } catch (InterruptedException e) {
      }
    }

    // if we are still running then we should really try to get rid of
    // this thread
    if (getEventFetcher().isFetcherRunning()) {
      // A fetcher still running is flagged to end its loop and dropped. A fresh thread object is
      // created because a Java thread cannot be restarted.
      eventFetcher.killThread();
      eventFetcher = new EventsFetcher();
    }
  }

  /**
   * Getter for the thread responsible for fetching data about events.
   * @return The events fetcher thread
   */
  public EventsFetcher getEventFetcher() {
    if (eventFetcher == null) {
      eventFetcher = new EventsFetcher();
    }

    return eventFetcher;
  }

  /**
   * The responsible class of the class for fetching events from the server.
   */
  private class EventsFetcher extends Thread {
    /** The time to sleep in between each fetch operation in milliseconds */
    private static final int EVENT_FETCH_THREAD_SLEEP_TIME = 3000;
     /** The time to sleep in between each fetch operation in milliseconds when not visible */
    private static final int EVENT_FETCH_THREAD_SLEEP_TIME_NOT_VISIABLE = 5000;

    /** Has the fetcher been put to hold */
    private Boolean stopFetcher = false;

    /** Is the fetcher currently running */
    private boolean fetcherRunning = false;

    /** Should I kill myself ? */
    private boolean killMe = false;

    /** The monitor the fetcher waits on between fetch runs */
    private final Object fetchLock = new Object();

    /**
     * Killing the current thread.
     */
    public void killThread() {
      askToStopFetching();
      killMe = true;
    }

    /**
     * Asking the thread to stop fetching events.
     */
    public void askToStopFetching() {
      stopFetcher = true;
    }

    /**
     * Getting out of the wait state
     */
    public void resumeFetching() {
      stopFetcher = false;
      // Wakes the fetcher if it is waiting. If it is not running a fetch, it is also interrupted
      // so it leaves wait() and re-reads the stop flag.
      synchronized (fetchLock) {
        fetchLock.notify();
      }

      if (!isFetcherRunning()) {
        getEventFetcher().interrupt();
      }
    }

    public boolean isFetcherRunning() {
      return fetcherRunning;
    }

    /**
     * The first fetch of events for the system.
     * @param system The system that we should update its events
     */
    private void fetchFirstEvents(SystemState system) {
      // Here We want to bring first the newest events and then the older events.
      // so we can start to analyze while the server keeps on bringing events...
      // So first we bring the latest events. But then we can bring the older events,
      // because the latest period is valuable but if the older events are missing
      // then it is not a bad deal.

      EventsCmd.MutableInt numFound = new EventsCmd.MutableInt();
      int numberOfFoundEvents = 0;

      // Bringing first the newest events, without clearing the previous ones, and anyway we have
      // nothing in the table right now
      List<Event> eventsLastResult = EventsCmd.getEvents(system,
              getFilterString(system, false) + " " + "beg=" + "-50",
              numFound);
      numberOfFoundEvents += eventsLastResult.size();
      EventsCmd.updateNewetAndOldestFetchedEventsIndex(system, eventsLastResult, isAnAllSystemsFrame(null));

      checkIfErrorRaised(eventsLastResult);

      if (eventsLastResult.size() != 0 && !stopFetcher) {
        addEventsToTable(eventsLastResult, false);
      }

      // Bringing older events while there is still room in the table
      if (getMaxEventsToFetchInCurrentIteration(false) > 0) {
        eventsLastResult = EventsCmd.getOlderEvents(system, getFilterString(system, false), numFound, isAnAllSystemsFrame(null));
        // When the newest-events query found nothing, the fetched index range is taken from the
        // older-events result instead.
        if (numberOfFoundEvents == 0) {
          EventsCmd.updateNewetAndOldestFetchedEventsIndex(system, eventsLastResult, isAnAllSystemsFrame(null));
        }
        // For the older query the server's found count is added rather than the list size, so the
        // total can exceed what was actually loaded.
        numberOfFoundEvents += numFound.getValue();

        checkIfErrorRaised(eventsLastResult);

        if (eventsLastResult.size() != 0 && !stopFetcher) {
          // Don't clear the table
          addEventsToTable(eventsLastResult, false);
        }

        // Updating the number of events found
        EventsCmd.setTotalEventsFoundNum(system, numberOfFoundEvents, isAnAllSystemsFrame(null));
      }
    }

    /**
     * Fetching new events for the system
     * @param system The system that we should update the new events to (from the last found event)
     */
    private void fetchNewEvents(SystemState system) {
      system.isSupportingVersion(SystemState.Version.Version_10_1);
      int newestFetchedEventIndex = EventsCmd.getNewestFetchedEventIndex(system, isAnAllSystemsFrame(null));
      int systemLastEventIndex = systemsDataMap.get(system).getSystemLastEventIndex();

      log.debug("Last event index " + systemLastEventIndex + ", Current max event index " + newestFetchedEventIndex);

      // Nothing to fetch while the newest fetched index already reaches the system's last event
      // index, which updateSystemLastEventIndex refreshes.
      boolean eventsAreUpdated = (systemLastEventIndex <= newestFetchedEventIndex);
      if (eventsAreUpdated) {
        return;
      }

      // Newer events are fetched with fetchAnyway set, so they are requested even when the table
      // is full. Trimming in addEventsToTable then drops the oldest rows.
      List<Event> eventsLastResult = EventsCmd.getNewerEvents(system, getFilterString(system, true), isAnAllSystemsFrame(null));

      checkIfErrorRaised(eventsLastResult);

      if (eventsLastResult.size() != 0 && !stopFetcher) {
        addEventsToTable(eventsLastResult, true);
      }
    }

    /**
     * Getting the filter string to fetch the events.
     * @param system The system that we're fetching its events.
     * @param fetchAnyway True to fetch anyway if there are no available event places.
     * @return The formatted filter condition.
     */
    private String getFilterString(SystemState system, boolean fetchAnyway) {
      boolean supporting10_1 = system.isSupportingVersion(SystemState.Version.Version_10_1);
      int maxEventsToFetch = getMaxEventsToFetchInCurrentIteration(fetchAnyway);

      // The max_events limit is appended only for systems that support 10.1. Older systems get the
      // plain filter.
      return getJPanelFilter().getCurrentFilter()
              + (supporting10_1 ? " max_events=" + maxEventsToFetch : "");
    }

    /**
     * Fetching old events. This function manages the fetching of old events, i.e.
     * events that are older than the oldest event we already fetched.
     * @param system The system that we're fetching its events.
     * @return True if the system has been updated. false otherwise
     */
    private boolean fetchOldEvents(SystemState system) {
      // There is no reason to fetch old events below 10.1
      boolean supporting10_1 = system.isSupportingVersion(SystemState.Version.Version_10_1);
      if (supporting10_1 &&
              !EventsCmd.isFetchingOfOldEventsFinished(system, isAnAllSystemsFrame(null))) {

        // With an empty table the older-events pass is marked finished and skipped for this
        // system.
        if (getModel().getRowCount() == 0) {
          // Here we are assuming that if the old events do not exist then
          // also we will not search for newer events, just nothing to see
          EventsCmd.setFetchingOfOldEventsFinished(system, isAnAllSystemsFrame(null));
        } else {
          // if we have cut the events fetching because the number of events
          // already exceeds the max -to show- size then we have nothing to do here
          if (getMaxEventsToFetchInCurrentIteration(false) == 0) {
            // Returns false when the table is already full, meaning nothing was attempted for this
            // system.
            return false;
          }

          List<Event> eventsLastResult = EventsCmd.getOlderEvents(system, getFilterString(system, false), isAnAllSystemsFrame(null));

          checkIfErrorRaised(eventsLastResult);

          // Results that arrive after a stop request are discarded rather than added.
          if (!eventsLastResult.isEmpty() && !stopFetcher) {
            // Don't clear table
            addEventsToTable(eventsLastResult, false);
          }
        }
      }

      return true;
    }

    /**
     * Adding new events to the events table.
     * @param newEvents The new collection of events to add to the table.
     * @param toTheBegining True to set all the new events to the
     *                      beginning of the table or false to set all
     *                      the new events to the end of the table
     */
    private void addEventsToTable(final List<Event> newEvents, final boolean toTheBegining) {
      // The table and its time list are changed on the event dispatch thread only, which also
      // paints and resets them; the fetcher waits there for the rows to be in.
      if (!SwingUtilities.isEventDispatchThread()) {
        onEventThread(new Runnable() {
          @Override
          public void run() {
            addEventsToTable(newEvents, toTheBegining);
          }
        });
        return;
      }
      // An error marker is not a real event and is never shown as a row.
      if (newEvents.size() == 1 && newEvents.get(0).getIndex() == null) {
        return;
      }
      // saving the state of the selection/focus state
      EventsXFrame.this.table.saveSelection();

      // The events come in descending order, so reversing them to have the oldest first.
      Collections.reverse(newEvents);

      // In case there is no data yet in the model then this is the first data to insert?
      if (getModel().getRowCount() == 0) {
        getModel().setRows(newEvents);

        if (EventsXFrame.this.table.getTableFrame() != null) {
          // validate() runs first so the scrollbar holds up-to-date values before its position is
          // re-applied.
          validate(); // FOR SCROLLBAR VALUES
          // Taking care that if the scrollbars are marked as to stay in place
          // when adding new events then the current vertical location won't be changed
          XVerticalScrollBar verticalScrollbar = EventsXFrame.this.table.getTableFrame().getVerticalScrollbar();
          verticalScrollbar.doValueChange(verticalScrollbar.getValue(), verticalScrollbar, false);
        }
      } // there was some data already in the table so I am adding into it.
      else if (toTheBegining) {
        // After the reversal the newest event is last. Inserting from the end at rising indexes
        // puts it at row 0. For example, with [e1, e2, e3] the rows become e3, e2, e1 ahead of the
        // existing rows.
        for (int index = 0; index < newEvents.size(); index++) {
          // because in index=0 event is the most newest
          getModel().insertRow(newEvents.get(newEvents.size() - 1 - index), index);
        }
      } else {
        // Older events are appended after the current last row, so the table stays newest first.
        for (Event event : newEvents) {
          // adding the event as the last event
          getModel().insertRow(event, getModel().getRowCount());
        }
      }

      // setting again the previous selection/focus states
      EventsXFrame.this.table.restoreSelection();

      // adding all the events to the sorted time event list
      for (Event event : newEvents) {
        // Keeps timeSortedEvents ordered oldest first so that trimming can remove the oldest rows.
        // An event whose time stamp equals one already in the list gets a non-negative index and
        // is not added, so it is never trimmed here.
        int index = Collections.binarySearch(timeSortedEvents, event, eventTimeComparator);

        // only events with no equal time stamp in the list are placed
        if (index < 0) {
          timeSortedEvents.add(-index - 1, event);
        }
      }

      // getting rid of additional events in the table
      int maxEventsToShow = getMaxEventsToShowInTable(isAnAllSystemsFrame(null));
      int eventsInTable = getEventsInTable();

      // we're exceeding the numebr of events to show and actual events to show
      if (eventsInTable > maxEventsToShow) {
        int numEventsToRemove = eventsInTable - maxEventsToShow;

        // We are taking the oldest events and removing them
        Iterator<Event> it = timeSortedEvents.iterator();
        // Walks the time-sorted list from its oldest end and deletes each event from both the
        // model and the list until the surplus is gone. If the sorted list holds fewer events than
        // the surplus, the loop stops early.
        for (; it.hasNext() && numEventsToRemove > 0; numEventsToRemove--) {
          getModel().deleteRow(it.next());
          it.remove();
        }
      }
    }

    @Override
    public void run() {
      // The thread lives until killThread. Between fetch runs it waits on the monitor for
      // resumeFetching.
      while (!killMe) {
        // in case we were interrupted when in no fetching mode with fetch
        // resuming operations we ensure that this is supposed to happen
        if (!stopFetcher) {
          fetch();
        }

        synchronized (fetchLock) {
          try {
            fetchLock.wait();
          } catch (InterruptedException e) {
            // An interrupt re-enters the loop, so a resume issued while waiting starts a new
            // fetch.
            continue;
          }
        }

      } // while (true)
    }

    /**
     * The general fetch process that is actually responsible for bringing the data about events.
     */
    private void fetch() {
      fetcherRunning = true;
      // first initializing the data, on the event dispatch thread that paints and resets the table
      onEventThread(new Runnable() {
        @Override
        public void run() {
          getModel().setRows(new ArrayList<Object>());
          timeSortedEvents.clear();
        }
      });

      // getting first events for all the systems
      for (SystemState sys : systemsDataMap.keySet()) {
        fetchFirstEvents(sys);
      }

      // going into a fetching loop for current events and old events
      while (!stopFetcher && !isSystemChanged()) {

        // Preventing Refresh while in dark mode
        if (XIVPortal.getPortalPanel().isSkinDark()) {
          log.debug("Dark Mode - Ignore Refresh");
          sleepTillNextFetch();
          continue;
        }

        // Checking for each system, if there are some new Events or
        // Maybe if we still have to bring old events
        for (SystemState sys : systemsDataMap.keySet()) {
          if (!stopFetcher) {
            fetchNewEvents(sys);
          }

          if (!stopFetcher) {
            fetchOldEvents(sys);
          }
        }

        // going to sleep till the next fetch
        sleepTillNextFetch();
      } // while running state demands events

      fetcherRunning = false;
    }

    /**
     * Entering the fetcher to sleep for a fitting amount of time.
     */
    private void sleepTillNextFetch() {
      try {
        // Polls every 3 s while the frame is visible and every 5 s otherwise.
        Thread.sleep((EventsXFrame.this.isVisible()) ?
          EVENT_FETCH_THREAD_SLEEP_TIME : EVENT_FETCH_THREAD_SLEEP_TIME_NOT_VISIABLE);
      } catch (InterruptedException e) { // nothing to do with that
      }
    }

    /**
     * Runs a change of the table on the event dispatch thread and waits for it.
     */
    private void onEventThread(Runnable change) {
      try {
        SwingUtilities.invokeAndWait(change);
      } catch (InterruptedException e) {
        // a stop or resume request: kept for the fetch loop's next sleep or wait
        interrupt();
      } catch (InvocationTargetException e) {
        throw new RuntimeException(e.getCause());
      }
    }

    private void checkIfErrorRaised(List<Event> eventsLastResult) {

      // A result of exactly one event with a null index is treated as an error marker. The state
      // change is sent to the event dispatch thread.
      if (eventsLastResult.size() == 1 && eventsLastResult.get(0).getIndex() == null) {
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            XIVState.goBack();
          }
        });
      }
    }
  }

  /**
   * Updating for the requested system the last index of the last event in the system.
   * This attribute is used to know if there are new events to bring.
   * @param system The system that we want to update its last event index attribute
   */
  protected void updateSystemLastEventIndex(SystemState system) {
    Collection<XIVAbstractObject> systemsStatusMap = ObjectsHelper.getObjectsByType(
            ObjectsManager.ObjectType.SYSTEM_STATUS, XIVState.isCurrentSystem(system), system);

    // If no status object is available, the stored last event index stays unchanged.
    if (!systemsStatusMap.isEmpty()) {
      SystemStatus systemStatus = (SystemStatus) systemsStatusMap.iterator().next();
      systemsDataMap.get(system).setSystemLastEventIndex(systemStatus.getLastEventIndex());
    }
  }

  @Override
  protected List<? extends Action> getRowsActions(XTable table, List<?> selectedRowObjects) {
    ArrayList<Action> actions = new ArrayList<Action>();

    actions.add(new ActionEventClear(this));
    actions.add(new ActionEventClearWithPreceding(this));
    actions.add(new XIVActionSeparator());

    ArrayList<Action> filterActions = new ArrayList<Action>();
    filterActions.add(new ActionFilterEventsLastHour(this));
    filterActions.add(new ActionFilterEventsLastDay(this));
    filterActions.add(new ActionFilterEventsLastWeek(this));
    actions.add(new XIVActionGroup("Show only events within ...", filterActions) {
      @Override
      public boolean isEnabled() {
        if (!super.isEnabled()) {
          return false;
        }

        // Time-range filters work from a single event, so a multi-row selection disables the group
        // and records the reason.
        if (selectedRowObjects.size() > 1) {
          setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);

          return false;
        }

        return true;
      }
    });
    actions.add(new XIVActionSeparator());
    actions.add(new ActionEventProperties(this));

    return actions;
  }

  @Override
  protected List<XIVAction<?>> getToolbarActions() {
    List<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();

    actions.add(new ActionSetup(this));
    actions.add(new ActionShowGateways(this));
    actions.add(new ActionShowDestinations(this));
    actions.add(new ActionShowRules(this));
    actions.add(new ActionShowEmailConfigurations(this));
    actions.add(new ActionEventsExport(this));

    return actions;
  }

  protected void updateToolbarState() {
  }

  public void actionPerformed(ActionEvent e) {
  }

  @Override
  public void deleteObject() {
  }

  @Override
  public void showProperties() {
    performAction(new ActionEventProperties(this));
  }

  public void setVisible(boolean flag) {
    super.setVisible(flag);
  }

  @Override
  protected void setActivated() {
    // On a system change the systems are rebuilt, the filter combos refreshed and the events reset
    // before the fetcher is started or resumed.
    if (isSystemChanged()) {
      setSystems();

      // Change the list of systems at the combo box filter
      getJPanelFilter().updateComboLists(true, getSystems());

      // Removes previous events and restart fetching events
      resetEvents();
    }

    for (SystemState sys : systemsDataMap.keySet()) {
      updateSystemLastEventIndex(sys);
    }

    // A fetcher that already finished cannot be restarted, so a new one is created and started. A
    // live one is only resumed.
    if (!getEventFetcher().isAlive()) {
      if (eventFetcher != null) {
        // a thread that is not alive can't be started again, so a new fetcher is needed
        eventFetcher = new EventsFetcher();
      }

      getEventFetcher().setName("EventFetcher");
      getEventFetcher().start();
    } else {
      // in case that the thread is currently waiting, bring it back to working mode
      getEventFetcher().resumeFetching();
    }

    // should we do something with a given currentFrameParameter?
    Object currentFrameParameter = XIVState.getCurrentFrameParameter();
    // The parameter is a map whose first key is the start date and whose value is the end date.
    // Note that initBeforeAndAfterDates takes the end date first.
    if (currentFrameParameter != null && (currentFrameParameter instanceof Map)) {
      // currentFrameParameter must contain after & before dates
      Date startDate = ((Date) ((Map) currentFrameParameter).keySet().iterator().next());
      Date endDate = ((Date) ((Map) currentFrameParameter).get(startDate));

      // init jpanelfilter after & before dates
      getJPanelFilter().initBeforeAndAfterDates(endDate, startDate);
      // clearing the current frame parameter once it has been used
      XIVState.replaceCurrentFrameParameter(null);

      // filtering the events
      getJPanelFilter().filterEvents();
    }

    super.setActivated();
  }

  /**
   * Testing if the currently selected system is different than the current one.
   * @return True if there is a difference between the current system of the state manager
   *         and the system we should watch events updates for
   *         False, otherwise we should do nothing or the values are currently being set.
   */
  protected boolean isSystemChanged() {
    if (systemsDataMap == null) {
      // setting current system for the first time
      return true;
    }

    // the current selected system is changed or there was more than one system before
    if ((systemsDataMap.size() == 1) && systemsDataMap.containsKey(XIVState.getCurrentSystem())) {
      return false;
    }

    return true;
  }

  /**
   * Getting the set of systems that this events table is currently watching for events on.
   * @return The systems for which new events should be fetched.
   */
  protected Set<SystemState> getSystems() {
    // Returns null before the first setSystems, so callers must handle that case.
    if (systemsDataMap == null) {
      return null;
    }

    return systemsDataMap.keySet();
  }

  /**
   * Initializing required information for the manager of the events table.
   */
  protected void setSystems() {
    if (systemsDataMap == null) {
      systemsDataMap = new HashMap<SystemState, EventsFrameData>(1);
    }

    // Only the current system is watched. Each reset gives it fresh per-frame data and new shared
    // event state.
    systemsDataMap.clear();

    // getting the list of monitored system.
    // currently the events are available only for the current system in the caption
    systemsDataMap.put(XIVState.getCurrentSystem(), new EventsFrameData());
    EventsCmd.initEventsState(getSystems(), isAnAllSystemsFrame(null));

    // clearing prior filtering information
    clearFilter();
  }

  /**
   * Making sure that only uncleared events are shown.
   * Note that this does not prevents currently cleared events from appearing.
   */
  public void filterUnclearedEvents() {
    jPanelFilter.filterUnclearedEvents();
  }

  @Override
  protected List<String> getDefaultSortColumnsNames() {
    List<String> list = new ArrayList<String>(2);
    list.add("Severity");
    list.add("Date");

    return list;
  }

  @Override
  public boolean canImport(Object rowDraggedTo, List<Object> draggedObjects) {

    return false;
  }

  /**
   * A comparator for the events by time.
   */
  private class EventTimeComparator implements Comparator<Event> {
    public int compare(Event a, Event b) {
      if (a == b) {
        return 0;
      }

      // "nulls at first" comparison
      if (a == null && b != null) {
        return -1;
      }
      if (a != null && b == null) {
        return 1;
      }
      return a.getTimeStamp().compareTo(b.getTimeStamp());
    }
  }

  /**
   * Getting the y value where the popup menu will be shown.
   * Gives some fixed increment value.
   */
  @Override
  protected int getPopupYCoordinate(int y, XIVPopUpMenusDynamicObject popup) {
    return super.getPopupYCoordinate(y, popup) + 85;
  }
}
