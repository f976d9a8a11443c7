/*
 * Three tests each open a dialog on a daemon thread, set one field, press the confirm button, and
 * then poll the system's objects until the new value shows. The two management-interface tests
 * share openManagementInterfaces, which loads the IP interfaces before building
 * UpdateIPManagementVPN for "Management". The port test takes the first FC port from the server,
 * chooses a rate that differs from its current one, and opens ConfigureFCPort through
 * MachineHWUtils with the main frame as its parent.
 */
package com.obtaren.dialogs.ports;

import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.field;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.press;
import static com.obtaren.StandInSystem.type;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;

import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.hardware.actions.MachineHWUtils;
import com.obtaren.StandInSystem;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.windows.LayersManager;

import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The ports: a port's configured rate is changed in its settings dialog, and the
 * management IP interface's address in its update dialog; the commands go through the program's
 * command path to the stand-in.
 */
public class PortsJobTest {

	/**
	 * One StandInSystem serves all three tests, since JUnit sets up a ClassRule once for the
	 * class.
	 */
	@ClassRule
	public static final StandInSystem system = new StandInSystem();

	@Test(timeout = 120000)
	public void managementAddressIsUpdated() throws Exception {
		// The dialog comes back already shown, and its field is then changed on the EDT.
		final UpdateIPManagementVPN dialog = openManagementInterfaces();
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JTextField[]) field(dialog, "jTextAddress"))[0].setText("127.0.0.9");
				return null;
			}
		});
		press(dialog, "jButtonCreate");
		// The callable gives null until the address matches and the address itself afterwards, so
		// the value that assertEquals compares is the one found by the last poll.
		assertEquals("the interface has the address on the system", "127.0.0.9", waitFor(new Callable<String>() {
			public String call() {
				String address = ((IPInterface) system.find(ObjectType.IP_INTERFACE, "management")).getIpAddress().toString();
				return address.equals("127.0.0.9") ? address : null;
			}
		}));
	}

	@Test(timeout = 120000)
	public void managementMtuAloneIsUpdated() throws Exception {
		UpdateIPManagementVPN dialog = openManagementInterfaces();
		// Only the MTU is typed, so the check covers an update in which the address is left as it
		// was.
		type(dialog, "jTextMTU", "4000");
		press(dialog, "jButtonCreate");
		assertEquals("the interface has the MTU on the system", "4000", waitFor(new Callable<String>() {
			public String call() {
				// As with the address, null is returned until the MTU reads "4000".
				String mtu = ((IPInterface) system.find(ObjectType.IP_INTERFACE, "management")).getMtu().toString();
				return mtu.equals("4000") ? mtu : null;
			}
		}));
	}

	/** Opens the update dialog of the management IP interfaces, as the IP interfaces frame does. */
	private static UpdateIPManagementVPN openManagementInterfaces() throws Exception {
		// The IP interfaces are loaded before the dialog is built on the thread below.
		system.load(ObjectType.IP_INTERFACE);
		Thread edit = new Thread("management interfaces") {
			@Override
			public void run() {
				new UpdateIPManagementVPN("Management").setVisible(true);
			}
		};
		// As a daemon, the thread does not hold the JVM open if the dialog stays up.
		edit.setDaemon(true);
		edit.start();
		return dialog(UpdateIPManagementVPN.class);
	}

	@Test(timeout = 120000)
	public void portRateIsConfigured() throws Exception {
		// iterator().next() throws NoSuchElementException when the server reports no FC ports.
		final FCPort port = (FCPort) ObjectsManager.getInstance().getObjectsFromServer(system.system, ObjectType.FC_PORT, null).iterator().next();
		// A current rate of "4" gives "8", and any other value, null included, gives "4", so the
		// chosen rate always differs from the current one.
		final String rate = "4".equals(port.getRateConfigured()) ? "8" : "4";
		Thread settings = new Thread("port settings") {
			@Override
			public void run() {
				MachineHWUtils.configureFCPort(port, LayersManager.getInstance().getMainFrame());
			}
		};
		settings.setDaemon(true);
		settings.start();
		final ConfigureFCPort dialog = dialog(ConfigureFCPort.class);
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JComboBox) field(dialog, "jComboRate")).setSelectedItem(rate);
				return null;
			}
		});
		press(dialog, "jButtonConfigure");
		assertEquals("the port has the rate on the system", rate, waitFor(new Callable<String>() {
			public String call() {
				// Each poll asks the server again and matches the port by component ID, so other
				// ports with the same rate do not count.
				for (XIVAbstractObject o : ObjectsManager.getInstance().getObjectsFromServer(system.system, ObjectType.FC_PORT, null)) {
					FCPort p = (FCPort) o;
					if (p.getComponentID().equals(port.getComponentID()) && rate.equals(p.getRateConfigured())) {
						return rate;
					}
				}
				// The null result makes the poll try again.
				return null;
			}
		}));
	}
}
