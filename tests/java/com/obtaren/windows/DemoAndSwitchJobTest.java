package com.obtaren.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obtaren.StandInSystem;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.manager.ChangesManager;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.SystemsManager;
import com.obtaren.manager.SystemsSummaryThread;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * With two stand-in systems the portal switches from one to the other; then what the
 * program reads is recorded (as the login's OK with Shift and Alt starts it), and in demo mode
 * (the demo user's login) the same calls are played back from the recording, with no system asked.
 */
public class DemoAndSwitchJobTest {

	private final File demo = new File(XIVProperties.getDemoP10Path());
	/**
	 * Whether the folder existed is taken before the test runs, so stop deletes only a folder this
	 * test made.
	 */
	private boolean demoExisted = demo.exists();
	private StandInSystem first;
	private ServerSocket second;

	@After
	public void stop() throws Exception {
		// The recording flag is static. It is cleared so that later tests do not record.
		MishmashManager.isRecording = false;
		if (second != null) {
			second.close();
		}
		if (first != null) {
			first.stop();
		}
		if (!demoExisted && demo.exists()) {
			// Reverse order deletes the files before the folders that hold them.
			Files.walk(demo.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		}
	}

	@Test(timeout = 300000)
	public void switchesSystemsThenRecordsAndPlaysBack() throws Exception {
		first = StandInSystem.start();
		first.show(1);
		// the second system, as the Add System dialog and its systems thread leave it
		second = StandInSystem.serve(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
		SystemConfiguration config = new SystemConfiguration();
		config.setMachineName("stand-in-2");
		config.setMachineIP(0, "127.0.0.1");
		// The id the manager gives the address is what later calls use to reach this system.
		config.setUniqueId(MishmashManager.getInstance().addSystem(new String[] { "127.0.0.1:" + second.getLocalPort() }));
		XIVSystems.getInstance().addSystem(config, -1);
		final SystemState other = SystemsManager.getInstance().addSystem(config);
		other.setSystemVersion(first.system.getSystemVersionFull());
		// The version is set first, since the old-version supports are built from it.
		other.initOldVersionSupports();
		other.setUserCatagory("storageadmin");
		other.setPreLoadedData(new java.util.HashMap<com.obtaren.manager.ObjectsManager.ObjectType, java.util.Collection<com.obtaren.common.objects.XIVAbstractObject>>());
		other.setConnected(true);
		other.setSystemStatus("Full Redundancy");
		// as the Switch Systems dialog does for the system chosen; the licence accepted stays accepted
		StandInSystem.run(new Runnable() {
			public void run() {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							XIVPortal.switchToSystemBySystemName("127.0.0.1", "stand-in-2");
						}
					});
				} catch (Exception e) {
					// A failure on the event thread is rethrown here, so it fails the test.
					throw new IllegalStateException(e);
				}
			}
		});
		// The switch is only waited for, up to the default wait.
		assertSame(other, StandInSystem.waitFor(new Callable<SystemState>() {
			public SystemState call() {
				return XIVState.getCurrentSystem() == other ? other : null;
			}
		}));

		first.send("vol_create vol=demovol size=17 pool=default_pool");
		// a demo keeps one system an address: the others leave the list, as their Remove System does
		for (int i = XIVSystems.getInstance().size() - 1; i >= 0; i--) {
			if (XIVSystems.getInstance().get(i) != first.system.getSysConfig()) {
				XIVSystems.getInstance().deleteSystem(i);
			}
		}
		// the portal's changes poller loads the system shown, then only polls its changes; a call is
		// recorded by one thread at a time (two that write its one file at once garble it)
		ChangesPoller.getInstance().notifyAndWaitForNextChange();
		// record, as the portal does once the login's OK was pressed with Shift and Alt: its systems
		// summary polls (the first gives the system the name it gives itself, the next ones keep the
		// list with it), then the volumes, the changes its poller reads and the version read for the
		// system shown
		MishmashManager.isRecording = true;
		SystemsSummaryThread.getInstance().invokeSummaryTask();
		assertTrue(polledUntilConnected(first.system));
		first.objects(ObjectType.VOLUME);
		ChangesPoller.getInstance().notifyAndWaitForNextChange();
		MishmashMapResponse live = MishmashManager.getInstance().performCall(first.system.getUniqueId(), "version_get");
		// Recording stops right after these calls, so only they are in the recording.
		MishmashManager.isRecording = false;
		final String name = first.system.getMachineName();
		// Each call is written as a file named after the machine name and the call.
		assertTrue(new File(demo, name + Constants.OS_DELIMITER + "version_get.xml").isFile());

		// play back, as the portal moves to demo mode after the demo user's login, with no system asked
		Field demoMode = XIVPortal.class.getDeclaredField("demoMode");
		demoMode.setAccessible(true);
		demoMode.set(null, true);
		try {
			StandInSystem.onEdt(new Callable<Void>() {
				public Void call() throws Exception {
					// The poller and the live monitor are cleared before the move, so no live call
					// mixes with the playback.
					ChangesPoller.getInstance().reset();
					MishmashManager.getInstance().stopMonitorAndClear();
					Method move = XIVPortal.class.getDeclaredMethod("moveToDemoMode");
					move.setAccessible(true);
					move.invoke(XIVPortal.getInstance());
					return null;
				}
			});
			// In demo mode the system is found by its machine name.
			final SystemState replayed = SystemsManager.getInstance().getSystemById(name);
			assertNotNull(replayed);
			// the played-back systems summary names the system: it shows connected, not "Trying"
			assertTrue("the played-back summary names the system", polledUntilConnected(replayed));
			// its recorded volumes, and the changes poll goes on from the recorded change index
			int[] changeIndex = new int[1];
			boolean found = false;
			for (XIVAbstractObject volume : ObjectsManager.getInstance().getObjectsFromServer(replayed, ObjectType.VOLUME, changeIndex)) {
				found |= "demovol".equals(((XIVLogicalObject) volume).getName());
			}
			assertTrue("the recorded volume is played back", found);
			assertTrue("the played-back list carries the system's change index", changeIndex[0] > 0);
			// the next change is taken from the list, as the objects manager does when it keeps it
			replayed.setNextChange(changeIndex[0]);
			assertNotNull(ChangesManager.getInstance().getChanges(replayed));
			MishmashMapResponse played = MishmashManager.getInstance().performCall(replayed.getUniqueId(), "version_get");
			assertNotNull(played);
			assertFalse(live.isEmpty());
			// The played-back version must have the same keys and values as the one read live.
			assertEquals(live.keySet(), played.keySet());
			for (String key : live.keySet()) {
				assertEquals(key, String.valueOf(live.get(key).getValue()), String.valueOf(played.get(key).getValue()));
			}
		} finally {
			demoMode.set(null, false);
		}
	}

	/** The portal's systems summary polls, until the system shows connected (its data loaded, not "Trying"). */
	private static boolean polledUntilConnected(final SystemState system) throws Exception {
		return StandInSystem.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Every poll starts another summary, so the wait itself drives the polling.
				SystemsSummaryThread.getInstance().invokeSummaryTask();
				return system.isConnected() && system.getPrefetchTask() == null;
			}
		}) != null;
	}
}
