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
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import storagesystem.StorageSystem;
import storagesystem.StorageSystemServer;

/**
 * The monitor watching the storage-system stand-in: the systems summary carries the system's
 * capacity and licence status, and a change made between two list reads still reaches the list
 * read before it.
 */
public class MsmsMonitorTest {

	private ServerSocket server;

	private MsmsMonitor monitor;

	private String id;

	@Before
	public void start() throws Exception {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread serving = new Thread(new Runnable() {
			public void run() {
				try {
					new StorageSystemServer(new StorageSystem()).serve(server);
				} catch (Exception e) {
					// closed
				}
			}
		});
		serving.setDaemon(true);
		serving.start();
		monitor = new MsmsMonitor();
		monitor.setDb(new MemDbImpl() {
			protected ISystemsList getSystemsManager() {
				return monitor;
			}
		});
		monitor.initMonitor();
		monitor.setUserPassword(StorageSystem.FIRST_USER, StorageSystem.FIRST_PASSWORD);
		id = monitor.addMachine(new String[] { "127.0.0.1:" + server.getLocalPort() });
		for (int i = 0; i < 300 && !"true".equals(monitor.getSystemState(id).get("is_connected")); i++) {
			Thread.sleep(100);
		}
	}

	@After
	public void stop() throws Exception {
		monitor.stopMonitorAndClear();
		server.close();
	}

	@SuppressWarnings("unchecked")
	private static Collection<Map<String, IMsmsParameterValue>> maps(MishmashMapResponse response, String tag) {
		return (Collection<Map<String, IMsmsParameterValue>>) response.get(tag).getValue();
	}

	@Test(timeout = 60000)
	public void summaryCarriesCapacityAndLicence() {
		Map<String, IMsmsParameterValue> data = maps(monitor.getObjects(id, DbObjectTypeEnum.SYSTEMS_SUMMARY), "system_data").iterator().next();
		assertTrue(Double.parseDouble(data.get("system_hard_capacity").getValue().toString()) > 0);
		double freeHard = Double.parseDouble(data.get("system_free_hard_capacity").getValue().toString());
		assertTrue(freeHard < Double.parseDouble(data.get("system_hard_capacity").getValue().toString()));
		assertTrue(Double.parseDouble(data.get("system_soft_capacity").getValue().toString()) > 0);
		assertEquals("Not Accepted", data.get("elicense_status").getValue());
	}

	@Test(timeout = 60000)
	public void changeBetweenTwoListReadsIsPickedUp() throws Exception {
		MsmsConnection other = new MsmsConnection("127.0.0.1:" + server.getLocalPort());
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("vol", "v1");
		parameters.put("size", "17");
		parameters.put("pool", "default_pool");
		try {
			assertEquals(0, other.call("vol_create", parameters, StorageSystem.FIRST_USER, StorageSystem.FIRST_PASSWORD, null).getStatus());
		} finally {
			other.close();
		}
		// a list read for the first time after the change, the volumes read before it
		monitor.getObjects(id, DbObjectTypeEnum.CLUSTER);
		monitor.waitForChangesGet(new String[] { id });
		boolean found = false;
		for (Map<String, IMsmsParameterValue> volume : maps(monitor.getObjects(id, DbObjectTypeEnum.VOLUME), "volume")) {
			found |= "v1".equals(volume.get("name").getValue());
		}
		assertTrue("the new volume reaches the kept volume list", found);
	}
}
