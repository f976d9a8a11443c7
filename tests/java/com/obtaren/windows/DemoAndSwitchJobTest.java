package com.obtaren.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obtaren.StandInSystem;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.msms.db.DbObjectTypeEnum;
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
 * Job 1: with two stand-in systems the portal switches from one to the other; then what the
 * program reads is recorded (as the login's OK with Shift and Alt starts it), and in demo mode
 * (the demo user's login) the same calls are played back from the recording, with no system asked.
 */
public class DemoAndSwitchJobTest {

	private final File demo = new File(XIVProperties.getDemoP10Path());
	private boolean demoExisted = demo.exists();
	private StandInSystem first;
	private ServerSocket second;

	@After
	public void stop() throws Exception {
		MishmashManager.isRecording = false;
		if (second != null) {
			second.close();
		}
		if (first != null) {
			first.stop();
		}
		if (!demoExisted && demo.exists()) {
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
		config.setUniqueId(MishmashManager.getInstance().addSystem(new String[] { "127.0.0.1:" + second.getLocalPort() }));
		XIVSystems.getInstance().addSystem(config, -1);
		final SystemState other = SystemsManager.getInstance().addSystem(config);
		other.setSystemVersion(first.system.getSystemVersionFull());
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
					throw new IllegalStateException(e);
				}
			}
		});
		assertSame(other, StandInSystem.waitFor(new Callable<SystemState>() {
			public SystemState call() {
				return XIVState.getCurrentSystem() == other ? other : null;
			}
		}));

		// the list also holds the system under the name it gives itself, at the same address; a
		// demo keeps one system an address, so it is removed, as its Remove System does
		XIVSystems.getInstance().deleteSystem("127.0.0.1", "Stand-in System", null);
		// record, as the calls repeat while recording
		MishmashManager.isRecording = true;
		MishmashManager.getInstance().performCall(first.system.getUniqueId(), "version_get");
		MishmashManager.getInstance().performCall("*", DbObjectTypeEnum.SYSTEMS_SUMMARY);
		MishmashMapResponse live = MishmashManager.getInstance().performCall(first.system.getUniqueId(), "version_get");
		MishmashManager.isRecording = false;
		String name = first.system.getMachineName();
		assertTrue(new File(demo, name + Constants.OS_DELIMITER + "version_get.xml").isFile());

		// play back, as the portal moves to demo mode after the demo user's login
		Field demoMode = XIVPortal.class.getDeclaredField("demoMode");
		demoMode.setAccessible(true);
		demoMode.set(null, true);
		try {
			Method move = XIVPortal.class.getDeclaredMethod("moveToDemoMode");
			move.setAccessible(true);
			move.invoke(XIVPortal.getInstance());
			SystemState replayed = SystemsManager.getInstance().getSystemById(name);
			assertNotNull(replayed);
			MishmashMapResponse played = MishmashManager.getInstance().performCall(replayed.getUniqueId(), "version_get");
			assertNotNull(played);
			assertFalse(live.isEmpty());
			assertEquals(live.keySet(), played.keySet());
			for (String key : live.keySet()) {
				assertEquals(key, String.valueOf(live.get(key).getValue()), String.valueOf(played.get(key).getValue()));
			}
		} finally {
			demoMode.set(null, false);
		}
	}
}
