package com.obtaren.host;

import static com.obtaren.StandInSystem.choose;
import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.press;
import static com.obtaren.StandInSystem.select;
import static com.obtaren.StandInSystem.type;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obtaren.StandInSystem;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.HostPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.dialogs.hosts.AddHostToCluster;
import com.obtaren.dialogs.hosts.AddPortToHost;
import com.obtaren.dialogs.hosts.CreateCluster;
import com.obtaren.dialogs.hosts.CreateHostP10;
import com.obtaren.host.actions.ActionClusterAdd;
import com.obtaren.host.actions.ActionHostAdd;
import com.obtaren.host.actions.ActionHostAddPort;
import com.obtaren.host.actions.ActionHostAddToCluster;
import com.obtaren.host.actions.ActionHostDelete;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;

import java.util.concurrent.Callable;

import javax.swing.JComboBox;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * A host is added on the hosts and clusters frame, given a port, put into a new cluster and
 * deleted; each action's dialog is answered and its command goes through the program's command
 * path to the stand-in.
 */
public class HostsJobTest {

	/**
	 * Loaded before each action, so its frame and dialog see the system's current hosts, clusters,
	 * ports and mappings.
	 */
	private static final ObjectType[] TYPES = { ObjectType.SYS_DEFS, ObjectType.HOST, ObjectType.CLUSTER, ObjectType.PORT,
			ObjectType.LUN_MAP, ObjectType.VOLUME };

	@ClassRule
	public static final StandInSystem system = new StandInSystem();

	@Test(timeout = 120000)
	public void hostIsAddedGivenAPortPutInAClusterAndDeleted() throws Exception {
		system.load(TYPES);
		// With nothing selected, Add Host acts on the frame alone.
		choose(new ActionHostAdd(select(new HostsAndClustersXFrame())));
		CreateHostP10 create = dialog(CreateHostP10.class);
		type(create, "jTextName", "h1");
		press(create, "jButtonCreate");
		assertNotNull("the new host is on the system", waitFor(found(ObjectType.HOST, "h1")));

		// The reload puts h1 into the objects manager, which getObjectByName reads.
		system.load(TYPES);
		Host host = (Host) ObjectsManager.getInstance().getObjectByName(ObjectType.HOST, "h1");
		choose(new ActionHostAddPort(select(new HostsAndClustersXFrame(), host)));
		final AddPortToHost port = dialog(AddPortToHost.class);
		// The port combo's editor is given the address on the event thread, as Swing components
		// require.
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JComboBox) StandInSystem.field(port, "jComboPort")).getEditor().setItem("5001738000230190");
				return null;
			}
		});
		press(port, "jButtonCreate");
		assertNotNull("the host has the port", waitFor(new Callable<Object>() {
			public Object call() {
				// Ports are fetched from the server on each poll and matched by their host's name,
				// so a port of another host does not count.
				for (XIVAbstractObject each : ObjectsManager.getInstance().getObjectsFromServer(system.system, ObjectType.PORT, null)) {
					if (((HostPort) each).getHost().equals("h1")) {
						return each;
					}
				}
				return null;
			}
		}));

		// A new cluster needs no selection.
		choose(new ActionClusterAdd(select(new HostsAndClustersXFrame())));
		CreateCluster cluster = dialog(CreateCluster.class);
		type(cluster, "jTextName", "c1");
		press(cluster, "jButtonCreate");
		assertNotNull("the new cluster is on the system", waitFor(found(ObjectType.CLUSTER, "c1")));

		// Reloaded so the manager holds the new cluster c1 before the dialog opens.
		system.load(TYPES);
		choose(new ActionHostAddToCluster(select(new HostsAndClustersXFrame(), host)));
		AddHostToCluster add = dialog(AddHostToCluster.class);
		final JComboBox clusters = (JComboBox) StandInSystem.field(add, "jComboName");
		// The cluster is selected on the event thread, like the port above.
		onEdt(new Callable<Void>() {
			public Void call() {
				clusters.setSelectedItem("c1");
				return null;
			}
		});
		press(add, "jButtonAdd");
		assertEquals("the host is in the cluster", "c1", waitFor(new Callable<String>() {
			public String call() {
				String cluster = ((Host) system.find(ObjectType.HOST, "h1")).getCluster();
				// Returning null until the host names c1 keeps waitFor polling.
				return "c1".equals(cluster) ? cluster : null;
			}
		}));

		system.load(TYPES);
		// Fetched again after the reload, so the delete acts on the manager's current object
		// rather than the one from before the cluster change.
		host = (Host) ObjectsManager.getInstance().getObjectByName(ObjectType.HOST, "h1");
		choose(new ActionHostDelete(select(new HostsAndClustersXFrame(), host)));
		press(dialog(XIVDialog.class), "jButtonOK");
		assertTrue("the host is gone", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return system.find(ObjectType.HOST, "h1") == null;
			}
		}));
	}

	@Test(timeout = 120000)
	public void hostsOfADeletedPerformanceClassLeaveIt() throws Exception {
		// Set up by commands alone: h5 is put into pc1 before the manager loads anything.
		system.send("host_define host=h5");
		system.send("perf_class_create perf_class=pc1");
		system.send("perf_class_add_host perf_class=pc1 host=h5");
		// The rate limit groups are loaded with the hosts, since getPerformanceClass reads the
		// class from them for the given system.
		system.load(ObjectType.HOST, ObjectType.HOST_RATE_LIMIT_GROUP);
		Host host = (Host) ObjectsManager.getInstance().getObjectByName(ObjectType.HOST, "h5");
		assertEquals("pc1", host.getPerformanceClass(system.system));

		system.send("perf_class_delete perf_class=pc1");
		// Only the groups are reloaded, yet the same Host object now reports no class, so its
		// class is not kept on the host itself.
		system.load(ObjectType.HOST_RATE_LIMIT_GROUP);
		assertNull("the host is in no class", host.getPerformanceClass(system.system));
	}

	private static Callable<Object> found(final ObjectType type, final String name) {
		return new Callable<Object>() {
			public Object call() {
				return system.find(type, name);
			}
		};
	}
}
