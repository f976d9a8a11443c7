package com.obtaren.event;

import static com.obtaren.event.StandIn.choose;
import static com.obtaren.event.StandIn.dialog;
import static com.obtaren.event.StandIn.onEdt;
import static com.obtaren.event.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtaren.XIVDesktop;
import com.obtaren.common.objects.Event;
import com.obtaren.event.actions.ActionEventClear;
import com.obtaren.event.actions.ActionEventsExport;
import com.obtaren.event.actions.ActionFilterEventsLastHour;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.xtable.XTableModel;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The event jobs: each goes through the program's own frames, actions and command path
 * (EventsCmd, StorageFunctions, AdministratorCmd, the multi-system layer) to the stand-in.
 */
public class EventJobsTest {

	private static StandIn standIn;

	@BeforeClass
	public static void connect() throws Exception {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		standIn = StandIn.start();
		standIn.load(ObjectType.SYSTEM_STATUS, ObjectType.EVENT_UNCLEARED, ObjectType.EVENT_SEVERITY, ObjectType.EVENT_OBJECT_TYPE,
				ObjectType.EVENT_DEF);
	}

	@AfterClass
	public static void disconnect() throws Exception {
		if (standIn != null) {
			standIn.stop();
		}
	}

	@Test(timeout = 120000)
	public void eventsAreReadFilteredClearedAndExported() throws Exception {
		AdministratorCmd.getInstance().runCommandThroughMSMS(standIn.system, "custom_event description=\"disk hot\" severity=Warning");
		final EventsXFrame frame = activate(XIVDesktop.getInstance().getEventsXFrame());
		final Event hot = waitFor(row(frame, "disk hot"));
		assertNotNull("the frame shows the system's events", hot);
		assertTrue(hot.getAlert() && !hot.getClear());
		select(frame, hot);

		choose(new ActionFilterEventsLastHour(frame)).join();
		String filter = frame.getJPanelFilter().getCurrentFilter();
		// the desktop shows the frame again, as its refresh does
		activate(frame);
		assertTrue("the events within an hour of the event are asked for: " + filter,
				filter.matches(" before=[-0-9]+\\.[:0-9]+ after=[-0-9]+\\.[:0-9]+"));
		final Event filtered = waitFor(row(frame, "disk hot"));
		assertNotNull("the event is in its own hour", filtered);
		select(frame, filtered);

		choose(new ActionEventClear(frame));
		assertEquals("the event is cleared on the system", Boolean.TRUE, waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return EventsCmd.getEvents(standIn.system, " cleared=no").isEmpty();
			}
		}));

		final File csv = new File(System.getProperty("java.io.tmpdir"), "events-" + System.nanoTime() + ".csv");
		choose(new ActionEventsExport(frame));
		final JFileChooser chooser = dialog(JFileChooser.class);
		onEdt(new Callable<Void>() {
			public Void call() {
				chooser.setSelectedFile(csv);
				chooser.approveSelection();
				return null;
			}
		});
		List<String> lines = waitFor(new Callable<List<String>>() {
			public List<String> call() throws Exception {
				List<String> lines = csv.exists() ? Files.readAllLines(csv.toPath()) : Arrays.<String>asList();
				return lines.isEmpty() ? null : lines;
			}
		});
		csv.delete();
		assertNotNull("the table is written to the file", lines);
		assertTrue(lines.get(0), lines.get(0).startsWith("Severity,Event Clearing Status,Date,Event Code,User,Description"));
		assertTrue(lines.get(1), lines.get(1).matches("\"Warning\",\"[^\"]*\",\"[-0-9 :]+\",\"CUSTOM_EVENT\",\"admin\",\"disk hot\""));
	}

	@Test(timeout = 120000)
	public void allSystemsEventsShowEachSystem() throws Exception {
		AdministratorCmd.getInstance().runCommandThroughMSMS(standIn.system, "custom_event description=\"fan slow\" severity=Minor");
		// connected, as after the portal's login to the system
		standIn.system.setSystemStatus("Full Redundancy");
		standIn.system.setConnected(true);
		AllEventsXFrame frame = activate(XIVDesktop.getInstance().getAllEventsXFrame());
		Event slow = waitFor(row(frame, "fan slow"));
		assertNotNull("the frame shows the connected systems' events", slow);
		assertEquals("stand-in", slow.getSystemName());
	}

	private static <F extends EventsXFrame> F activate(final F frame) throws Exception {
		return onEdt(new Callable<F>() {
			public F call() {
				frame.setActivated();
				return frame;
			}
		});
	}

	private static void select(final EventsXFrame frame, final Event event) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				frame.getTable().selectRowObjects(Arrays.asList((Object) event));
				return null;
			}
		});
	}

	private static Callable<Event> row(final EventsXFrame frame, final String description) {
		return new Callable<Event>() {
			public Event call() {
				for (Object row : ((XTableModel) frame.getTable().getModel()).getRows()) {
					if (description.equals(((Event) row).getDescription())) {
						return (Event) row;
					}
				}
				return null;
			}
		};
	}
}
