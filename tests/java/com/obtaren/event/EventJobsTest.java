/*
 * Tests the event views and EventsCmd against one system held by the class rule, whose status and
 * event object types are loaded once before any test. Each test raises its own events through
 * AdministratorCmd, activates a frame on the event thread, waits until the frame's rows hold the
 * event, and then runs the program's actions through choose. Shared helpers wrap these steps:
 * activate, select, fetched, row and saveAs. All tests share the rule's one system, so events
 * raised in one test can still be there in another, and every lookup goes by a description that
 * only that test raises.
 */
package com.obtaren.event;

import static com.obtaren.StandInSystem.choose;
import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtaren.StandInSystem;
import com.obtaren.XIVDesktop;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.objects.Event;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.event.actions.ActionEventClear;
import com.obtaren.event.actions.ActionEventProperties;
import com.obtaren.event.actions.ActionEventsExport;
import com.obtaren.event.actions.ActionFilterEventsLastHour;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemState;
import com.obtaren.xtable.XTableModel;

import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

import org.junit.ClassRule;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The event jobs: each goes through the program's own frames, actions and command path
 * (EventsCmd, StorageFunctions, AdministratorCmd, the multi-system layer) to the stand-in.
 */
public class EventJobsTest {

	/**
	 * A static rule, so one system serves the whole class rather than one per test.
	 */
	@ClassRule
	public static final StandInSystem standIn = new StandInSystem();

	/**
	 * Runs once, before any test, so every frame and filter has the status, event severities,
	 * object types and definitions loaded.
	 */
	@BeforeClass
	public static void load() throws Exception {
		standIn.load(ObjectType.SYSTEM_STATUS, ObjectType.EVENT_UNCLEARED, ObjectType.EVENT_SEVERITY, ObjectType.EVENT_OBJECT_TYPE,
				ObjectType.EVENT_DEF);
	}

	@Test(timeout = 120000)
	public void eventsAreReadFilteredShownClearedAndExported() throws Exception {
		// Both warnings are raised in this order, and only the later one is cleared below. "fan
		// warm" then shows that Clear leaves earlier events alone. The comma in "disk hot, slot 3"
		// is there for the quoting check on the exported file.
		AdministratorCmd.getInstance().runCommandThroughMSMS(standIn.system, "custom_event description=\"fan warm\" severity=Warning");
		AdministratorCmd.getInstance().runCommandThroughMSMS(standIn.system, "custom_event description=\"disk hot, slot 3\" severity=Warning");
		// the fetcher's rows go into the table on the event thread, which paints and resets it
		final List<String> offEdt = new CopyOnWriteArrayList<String>();
		// Records the name of each thread that changes the model off the event thread; the list is
		// copy-on-write because those threads add to it while the test thread reads it.
		TableModelListener changes = e -> {
			if (!SwingUtilities.isEventDispatchThread()) {
				offEdt.add(Thread.currentThread().getName());
			}
		};
		((XTableModel) XIVDesktop.getInstance().getEventsXFrame().getTable().getModel()).addTableModelListener(changes);
		final EventsXFrame frame = activate(XIVDesktop.getInstance().getEventsXFrame());
		// Drops any filter another test may have left, such as the uncleared one, so the new
		// warnings are not filtered out.
		frame.clearFilter();
		// the code filter offers the codes of the events the system raises
		final JComboBox<?> codes = (JComboBox<?>) StandInSystem.field(frame.getJPanelFilter(), "jComboCode");
		// Runs on the event thread because it reads and refreshes a Swing combo box.
		String offered = onEdt(new Callable<String>() {
			public String call() {
				frame.getJPanelFilter().updateComboLists(true, Collections.<SystemState>emptySet());
				String all = "";
				for (int i = 0; i < codes.getItemCount(); i++) {
					// A space after each code lets the check below match whole codes, so
					// "CUSTOM_EVENT " does not match a longer code that only starts with it.
					all += codes.getItemAt(i) + " ";
				}
				return all;
			}
		});
		// This test never raises POOL_CREATE, so seeing it shows the list holds more than the
		// codes raised here.
		assertTrue(offered, offered.contains("CUSTOM_EVENT ") && offered.contains("POOL_CREATE "));
		// fetched waits for the old-event fetch to end, because that fetch may drop a row selected
		// before it is done.
		final Event hot = waitFor(fetched(frame, "disk hot, slot 3"));
		assertNotNull("the frame shows the system's events", hot);
		((XTableModel) frame.getTable().getModel()).removeTableModelListener(changes);
		// Checked only after the listener is removed, so a late change cannot slip in between.
		assertTrue("the table is changed off the event thread by " + offEdt, offEdt.isEmpty());
		assertTrue(hot.getAlert() && !hot.getClear());
		select(frame, hot);

		// Waits up to 30 s on the action's thread, so the filter is set before it is read.
		choose(new ActionFilterEventsLastHour(frame)).join(30000);
		String filter = frame.getJPanelFilter().getCurrentFilter();
		// the desktop shows the frame again, as its refresh does
		activate(frame);
		// The filter is " before=X after=Y", where each value is a date of digits and dashes, then
		// a dot, then a time of digits and colons; the leading space matches how the filter
		// strings are built.
		assertTrue("the events within an hour of the event are asked for: " + filter,
				filter.matches(" before=[-0-9]+\\.[:0-9]+ after=[-0-9]+\\.[:0-9]+"));
		final Event filtered = waitFor(fetched(frame, "disk hot, slot 3"));
		assertNotNull("the event is in its own hour", filtered);
		select(frame, filtered);

		choose(new ActionEventProperties(frame));
		final XIVPropertyWindow properties = dialog(XIVPropertyWindow.class);
		assertEquals("the properties show the event", "disk hot, slot 3", onEdt(new Callable<String>() {
			public String call() throws Exception {
				// The description field is private, so it is read by reflection. The window is
				// closed in the same call on the event thread, once its text is read.
				Field description = XIVPropertyWindow.class.getDeclaredField("jDescriptionValue");
				description.setAccessible(true);
				String text = ((JTextArea) description.get(properties)).getText();
				properties.dispose();
				return text;
			}
		}));

		choose(new ActionEventClear(frame));
		assertEquals("the event is cleared on the system", Boolean.TRUE, waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Passes while the cleared event's index is still among the system's uncleared
				// events, and ends once it is gone.
				for (Event event : EventsCmd.getEvents(standIn.system, " cleared=no")) {
					if (event.getIndex().equals(hot.getIndex())) {
						return false;
					}
				}
				return true;
			}
		}));
		// Looks at every uncleared event, and |= keeps the flag true once "fan warm" is seen.
		boolean earlierUncleared = false;
		for (Event event : EventsCmd.getEvents(standIn.system, " cleared=no")) {
			earlierUncleared |= "fan warm".equals(event.getDescription());
		}
		assertTrue("Clear leaves the events before it", earlierUncleared);

		// A nanoTime suffix keeps each run's file name unique.
		final File csv = new File(System.getProperty("java.io.tmpdir"), "events-" + System.nanoTime() + ".csv");
		choose(new ActionEventsExport(frame));
		saveAs(csv);
		List<String> lines = waitFor(new Callable<List<String>>() {
			public List<String> call() throws Exception {
				// Returns null while the file is missing or empty, so the wait keeps going until
				// the export has written it.
				List<String> lines = csv.exists() ? Files.readAllLines(csv.toPath()) : Arrays.<String>asList();
				return lines.isEmpty() ? null : lines;
			}
		});
		csv.delete();
		assertNotNull("the table is written to the file", lines);
		// The header row comes first and holds the table's column names in order.
		assertTrue(lines.get(0), lines.get(0).startsWith("Severity,Event Clearing Status,Date,Event Code,User,Description"));
		// one line a row, each value quoted so that a comma in it stays in its column
		assertTrue(lines.toString(), lines.stream().anyMatch(line -> line.matches("\"Warning\",\"[^\"]*\",\"[-0-9 :]+\",\"CUSTOM_EVENT\",\"admin\",\"disk hot, slot 3\"")));
	}

	@Test(timeout = 120000)
	public void exportThatCannotBeWrittenIsReported() throws Exception {
		// The folder named here does not exist, so the export cannot write the file and has to
		// report the failure.
		final File csv = new File(System.getProperty("java.io.tmpdir"), "no-folder-" + System.nanoTime() + "/events.csv");
		choose(new ActionEventsExport(XIVDesktop.getInstance().getEventsXFrame()));
		saveAs(csv);
		final JOptionPane message = dialog(JOptionPane.class);
		// The message is matched exactly, including the full path that was chosen.
		assertEquals("Failed to export events to file " + csv.getPath(), message.getMessage());
		onEdt(new Callable<Void>() {
			public Void call() {
				// Closes the window that holds the option pane, so the message does not stay open
				// for later tests.
				SwingUtilities.getWindowAncestor(message).dispose();
				return null;
			}
		});
	}

	@Test(timeout = 120000)
	public void allSystemsEventsShowEachSystem() throws Exception {
		AdministratorCmd.getInstance().runCommandThroughMSMS(standIn.system, "custom_event description=\"fan slow\" severity=Informational");
		// connected, as after the portal's login to the system
		standIn.system.setSystemStatus("Full Redundancy");
		standIn.system.setConnected(true);
		AllEventsXFrame frame = activate(XIVDesktop.getInstance().getAllEventsXFrame());
		Event slow = waitFor(row(frame, "fan slow"));
		assertNotNull("the frame shows the connected systems' events", slow);
		assertEquals("stand-in", slow.getSystemName());
	}

	@Test(timeout = 120000)
	public void unclearedFilterShowsOnlyAlertingEventsStillUncleared() throws Exception {
		AdministratorCmd.getInstance().runCommandThroughMSMS(standIn.system, "custom_event description=\"psu down\" severity=Major");
		final EventsXFrame frame = activate(XIVDesktop.getInstance().getEventsXFrame());
		// An inline XIVAction runs filterUnclearedEvents through choose, the same path as the
		// other actions, and join waits up to 30 s for it.
		choose(new XIVAction<EventsXFrame>("uncleared", frame, "uncleared") {
			@Override
			public void doActionPerformed(ActionEvent e) {
				frame.filterUnclearedEvents();
			}
		}).join(30000);
		assertEquals(" alerting=yes cleared=no", frame.getJPanelFilter().getCurrentFilter());
		activate(frame);
		assertNotNull(waitFor(row(frame, "psu down")));
		// Every row is checked, not just the new one, so any row that is cleared or not alerting
		// fails the test.
		for (Object row : ((XTableModel) frame.getTable().getModel()).getRows()) {
			assertTrue(((Event) row).getDescription(), ((Event) row).getAlert() && !((Event) row).getClear());
		}
	}

	@Test(timeout = 120000)
	public void filterRefusesARangeThatEndsBeforeItStarts() throws Exception {
		final EventFilter filter = XIVDesktop.getInstance().getEventsXFrame().getJPanelFilter();
		final String before = filter.getCurrentFilter();
		// The range starts now and ends an hour earlier. It runs on a thread of its own so the
		// test thread stays free to find and close the message it raises.
		Thread filtering = new Thread() {
			@Override
			public void run() {
				filter.filterEventsInRange(new Date(), new Date(System.currentTimeMillis() - 3600000));
			}
		};
		filtering.start();
		final XIVDialog message = dialog(XIVDialog.class);
		onEdt(new Callable<Void>() {
			public Void call() {
				message.dispose();
				return null;
			}
		});
		// Waits for the filter call to return before checking that the earlier filter string is
		// still in place.
		filtering.join(30000);
		assertEquals("the previous filter stays", before, filter.getCurrentFilter());
	}

	@Test(timeout = 60000)
	public void newerAndOlderEventsArePagedFromTheIndexesHeld() throws Exception {
		// Resets the held indexes, then sets them from every current event, so only an event
		// raised after this point counts as newer.
		EventsCmd.initEventsState(Collections.singleton(standIn.system), true);
		EventsCmd.updateNewetAndOldestFetchedEventsIndex(standIn.system, EventsCmd.getEvents(standIn.system, ""), true);
		AdministratorCmd.getInstance().runCommandThroughMSMS(standIn.system, "custom_event description=\"new one\" severity=Informational");
		List<Event> newer = EventsCmd.getNewerEvents(standIn.system, "", true);
		assertEquals("only the event that came after the newest held", 1, newer.size());
		assertEquals("new one", newer.get(0).getDescription());
		assertEquals(newer.get(0).getEventIndex().intValue(), EventsCmd.getNewestFetchedEventIndex(standIn.system, true));
		// A second call finds nothing, because the newest held index has moved up to the new
		// event.
		assertTrue(EventsCmd.getNewerEvents(standIn.system, "", true).isEmpty());
		assertTrue("nothing is older than the first event", EventsCmd.getOlderEvents(standIn.system, "", true).isEmpty());
		assertTrue(EventsCmd.isFetchingOfOldEventsFinished(standIn.system, true));
	}

	/**
	 * Generic in the frame type, so callers get back an EventsXFrame or an AllEventsXFrame as they
	 * passed it.
	 */
	private static <F extends EventsXFrame> F activate(final F frame) throws Exception {
		return onEdt(new Callable<F>() {
			public F call() {
				frame.setActivated();
				return frame;
			}
		});
	}

	/** Selects the event's row, again if the frame's fetch drops the selection, until it stays selected. */
	private static void select(final EventsXFrame frame, final Event event) throws Exception {
		assertNotNull("the event stays selected", waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return onEdt(new Callable<Boolean>() {
					public Boolean call() {
						// Stops once the event is the selected row; if it is not, it selects the
						// event again and reports false so the wait tries again.
						if (event.equals(frame.getTable().getSelectedRowObject())) {
							return true;
						}
						frame.getTable().selectRowObjects(Arrays.asList((Object) event));
						return false;
					}
				});
			}
		}));
	}

	/**
	 * The event's row once the frame has fetched the system's events: until then its fetch, which
	 * puts rows in and then restores the selection it found before, may drop a row selected meanwhile.
	 */
	private static Callable<Event> fetched(final EventsXFrame frame, final String description) {
		return new Callable<Event>() {
			public Event call() throws Exception {
				// Reads the rows only after the system's old-event fetch has ended; until then it
				// returns null.
				return EventsCmd.isFetchingOfOldEventsFinished(standIn.system, false) ? row(frame, description).call() : null;
			}
		};
	}

	private static Callable<Event> row(final EventsXFrame frame, final String description) {
		return new Callable<Event>() {
			public Event call() {
				// Returns the first row whose description matches, or null while there is none, so
				// a wait on it keeps polling.
				for (Object row : ((XTableModel) frame.getTable().getModel()).getRows()) {
					if (description.equals(((Event) row).getDescription())) {
						return (Event) row;
					}
				}
				return null;
			}
		};
	}

	/** Picks the file in the export's file chooser and approves it. */
	private static void saveAs(final File file) throws Exception {
		// Waits for the export's file chooser to open before choosing the file on the event
		// thread.
		final JFileChooser chooser = dialog(JFileChooser.class);
		onEdt(new Callable<Void>() {
			public Void call() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
				return null;
			}
		});
	}
}
