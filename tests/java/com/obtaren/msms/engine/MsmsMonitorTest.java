/*
 * Runs MsmsMonitor end to end against StorageSystem instances that StorageSystemServer serves on
 * loopback sockets. start serves one system and gives the monitor an in-memory MemDbImpl whose
 * systems manager is the monitor itself. It then initialises the monitor, sets the credentials and
 * adds the machine, waiting until it is connected and its first changes are read. Each test
 * changes a system through a separate connection (run), calls waitForChangesGet so the monitor
 * takes in the change, and only then reads objects through getObjects. stop stops the monitor
 * before closing the sockets its connections use.
 */
package com.obtaren.msms.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.core.state.ISystemsList;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.msms.db.DbObjectTypeEnum;
import com.obtaren.msms.db.cassmem.MemDbImpl;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import storagesystem.StorageSystem;
import storagesystem.StorageSystemServer;

/**
 * The monitor watching the storage-system stand-in: the systems summary carries the system's
 * capacity, licence status, IOPS, alerting pools and hardware, and the connection between two
 * systems that are each other's targets; a change made between two list reads still reaches the
 * list read before it.
 */
public class MsmsMonitorTest {

	/**
	 * The first system's socket, opened anew for every test.
	 */
	private ServerSocket server;

	/**
	 * Opened only by the connectivity test, so it stays null elsewhere and stop checks for that.
	 */
	private ServerSocket secondServer;

	private MsmsMonitor monitor;

	/**
	 * The machine id that addMachine returns for the first system. The part after its first ':' is
	 * used on the system side as system_id.
	 */
	private String id;

	@Before
	public void start() throws Exception {
		server = serve(InetAddress.getLoopbackAddress());
		monitor = new MsmsMonitor();
		// The database asks getSystemsManager for the monitor. The anonymous class reads the field
		// when called, and the field is already set by then.
		monitor.setDb(new MemDbImpl() {
			protected ISystemsList getSystemsManager() {
				return monitor;
			}
		});
		// The monitor is initialised before credentials are set and any machine is added.
		monitor.initMonitor();
		monitor.setUserPassword(StorageSystem.FIRST_USER, StorageSystem.FIRST_PASSWORD);
		id = addMachine(server);
	}

	@After
	public void stop() throws Exception {
		monitor.stopMonitorAndClear();
		server.close();
		if (secondServer != null) {
			secondServer.close();
		}
	}

	private static ServerSocket serve(InetAddress address) throws Exception {
		// Port 0 lets the OS pick a free port, 50 is the backlog, and binding to the given address
		// keeps each system on its own host.
		final ServerSocket socket = new ServerSocket(0, 50, address);
		Thread serving = new Thread(new Runnable() {
			public void run() {
				try {
					new StorageSystemServer(new StorageSystem()).serve(socket);
				} catch (Exception e) {
					// closed
				}
			}
		});
		// A daemon thread keeps the serving loop from holding the JVM open. Closing the socket in
		// stop makes serve throw, which ends the thread.
		serving.setDaemon(true);
		serving.start();
		return socket;
	}

	private String addMachine(ServerSocket socket) throws Exception {
		// The monitor is given host:port of the socket.
		String machine = monitor.addMachine(new String[] { socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort() });
		// Polls up to 300 times at 100 ms, about 30 seconds, for is_connected to be "true". If it
		// never is, the loop simply ends.
		for (int i = 0; i < 300 && !"true".equals(monitor.getSystemState(machine).get("is_connected")); i++) {
			Thread.sleep(100);
		}
		// Waits for the first change read so that tests start from a loaded state.
		monitor.waitForChangesGet(new String[] { machine });
		return machine;
	}

	/** Runs the command on the stand-in served on the socket, as another client of it. */
	private static MishmashMapResponse run(ServerSocket socket, String command) throws Exception {
		// A connection separate from the monitor's, so changes come from outside as they would
		// from another client.
		MsmsConnection other = new MsmsConnection(socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort());
		try {
			MishmashMapResponse response = other.call(command, null, StorageSystem.FIRST_USER, StorageSystem.FIRST_PASSWORD, null);
			// The command text is the assertion message, which shows which command failed.
			assertEquals(command, 0, response.getStatus());
			return response;
		} finally {
			other.close();
		}
	}

	/** The IOPS of the stand-in's sample of each second since start, as the statistics total it: hits and misses. */
	private static Set<String> hitsAndMisses(ServerSocket socket, long start) throws Exception {
		// One sample per second from start through now, both ends included: start 1000 and now
		// 1003.4 give 1003 - 1000 + 1 = 4 samples.
		long count = System.currentTimeMillis() / 1000 - start + 1;
		Set<String> totals = new HashSet<String>();
		for (Map<String, IMsmsParameterValue> sample : maps(run(socket, "statistics_get resolution_unit=second interval=1 count=" + count
				+ " start_in_seconds=" + start), "stats")) {
			int total = 0;
			for (Map.Entry<String, IMsmsParameterValue> field : sample.entrySet()) {
				// Only read/write hit/miss IOPS fields count toward a sample's total. Any other
				// field adds 0.
				total += field.getKey().matches("(read|write)_(hit|miss)_.*_iops") ? Integer.parseInt(value(sample, field.getKey())) : 0;
			}
			// Totals are kept as strings in a set so the monitor's iops text can be checked for
			// membership.
			totals.add(Integer.toString(total));
		}
		return totals;
	}

	private static String value(Map<String, IMsmsParameterValue> map, String key) {
		return map.get(key).getValue().toString();
	}

	@SuppressWarnings("unchecked")
	private static Collection<Map<String, IMsmsParameterValue>> maps(MishmashMapResponse response, String tag) {
		return (Collection<Map<String, IMsmsParameterValue>>) response.get(tag).getValue();
	}

	@Test(timeout = 60000)
	public void summaryCarriesCapacityLicenceIopsAndAlerts() throws Exception {
		Map<String, IMsmsParameterValue> data = maps(monitor.getObjects(id, DbObjectTypeEnum.SYSTEMS_SUMMARY), "system_data").iterator().next();
		// Before any change the system has positive hard and soft capacity, and free hard capacity
		// below the total.
		assertTrue(Double.parseDouble(data.get("system_hard_capacity").getValue().toString()) > 0);
		double freeHard = Double.parseDouble(data.get("system_free_hard_capacity").getValue().toString());
		assertTrue(freeHard < Double.parseDouble(data.get("system_hard_capacity").getValue().toString()));
		assertTrue(Double.parseDouble(data.get("system_soft_capacity").getValue().toString()) > 0);
		assertEquals("Not Accepted", data.get("elicense_status").getValue());
		// No pool is past a threshold yet, so the field is empty.
		assertEquals("", value(data, "pools_utilization"));
		// Recorded now so the later read can show the index has moved.
		int eventsIndex = Integer.parseInt(value(data, "last_uncleared_events_change_index"));

		// 858 of the default pool's 1013 GB: past Warning (80%), short of Minor (90%)
		run(server, "vol_create vol=full size=850 pool=default_pool");
		// Phasing out a disk makes the alerting hardware row checked below and raises the
		// uncleared-events index.
		run(server, "component_phaseout component=1:Disk:2:3");
		// Taken after the changes and before the monitor's read, so the seconds from here to the
		// query include the sample the monitor read.
		long start = System.currentTimeMillis() / 1000;
		monitor.waitForChangesGet(new String[] { id });
		MishmashMapResponse summary = monitor.getObjects(id, DbObjectTypeEnum.SYSTEMS_SUMMARY);
		data = maps(summary, "system_data").iterator().next();
		// the IOPS of the sample the monitor read meanwhile, as the statistics show it
		assertTrue(value(data, "iops"), hitsAndMisses(server, start).contains(value(data, "iops")));
		assertEquals("default_pool", value(data, "pools_utilization"));
		assertEquals("1", value(data, "pools_utilization_severity"));
		// 858 / 1013 is about 0.847, shown as 85. The Warning band noted above shows as severity
		// "1".
		assertEquals("85", value(data, "pools_utilization_value"));
		assertTrue(Integer.parseInt(value(data, "last_uncleared_events_change_index")) > eventsIndex);
		// the phased-out disk alerts, the empty module slot does not
		Map<String, IMsmsParameterValue> hardware = maps(summary, "alerting_hardware").iterator().next();
		// Only one component alerts.
		assertEquals(1, maps(summary, "alerting_hardware").size());
		assertEquals("1:Disk:2:3", value(hardware, "component_id"));
		assertEquals("DISK", value(hardware, "component_type"));
		// Each row names the monitor's machine id, which is what lets alerting rows be grouped by
		// system.
		assertEquals(id, value(hardware, "machine_id"));
	}

	@Test(timeout = 60000)
	public void systemsThatAreEachOthersTargetsAreConnectedByTheirLinksUp() throws Exception {
		// the monitor tells systems apart by host
		secondServer = serve(InetAddress.getByName("127.0.0.2"));
		String second = addMachine(secondServer);
		// Each system defines the other as a target over FC, using the other's machine id after
		// ':' and the same port and FC address.
		run(server, "target_define target=second protocol=FC system_id=" + second.substring(second.indexOf(':') + 1));
		run(server, "target_connectivity_define target=second fcaddress=5000000000AB0401 local_port=1:FC_Port:4:4");
		run(secondServer, "target_define target=first protocol=FC system_id=" + id.substring(id.indexOf(':') + 1));
		run(secondServer, "target_connectivity_define target=first fcaddress=5000000000AB0401 local_port=1:FC_Port:4:4");
		// Both machines must have read their changes before the summary is read.
		monitor.waitForChangesGet(new String[] { id, second });
		Map<String, IMsmsParameterValue> conn = maps(monitor.getObjects(id, DbObjectTypeEnum.SYSTEMS_SUMMARY), "connectivity").iterator().next();
		assertEquals(id, value(conn, "first_machine_id"));
		assertEquals(second, value(conn, "second_machine_id"));
		assertEquals("FC", value(conn, "protocol"));
		// One link each way is up, so mirroring is possible. A single path is not multipath.
		assertEquals("true", value(conn, "is_mirroring_possible"));
		assertEquals("false", value(conn, "is_multipath"));

		// Deactivating the link on the second system's side alone is enough to turn mirroring off
		// in the first system's summary.
		run(secondServer, "target_connectivity_deactivate target=first fcaddress=5000000000AB0401 local_port=1:FC_Port:4:4");
		monitor.waitForChangesGet(new String[] { second });
		conn = maps(monitor.getObjects(id, DbObjectTypeEnum.SYSTEMS_SUMMARY), "connectivity").iterator().next();
		assertEquals("false", value(conn, "is_mirroring_possible"));
	}

	@Test(timeout = 60000)
	public void changeBetweenTwoListReadsIsPickedUp() throws Exception {
		// The volume is created before any volume list has been read.
		run(server, "vol_create vol=v1 size=17 pool=default_pool");
		// a list read for the first time after the change, the volumes read before it
		monitor.getObjects(id, DbObjectTypeEnum.CLUSTER);
		monitor.waitForChangesGet(new String[] { id });
		boolean found = false;
		for (Map<String, IMsmsParameterValue> volume : maps(monitor.getObjects(id, DbObjectTypeEnum.VOLUME), "volume")) {
			// |= keeps found true once v1 is seen among the volumes.
			found |= "v1".equals(volume.get("name").getValue());
		}
		assertTrue("the new volume reaches the kept volume list", found);
	}
}
