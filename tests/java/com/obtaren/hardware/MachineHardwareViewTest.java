package com.obtaren.hardware;

import static com.obtaren.StandInSystem.clickLater;
import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.field;
import static com.obtaren.StandInSystem.mouse;
import static com.obtaren.StandInSystem.pressLater;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obtaren.StandInSystem;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.objects.Module;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVHardwareObject;
import com.obtaren.hardware.actions.MachineHWUtils;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.SystemsSummaryThread;
import com.obtaren.state.StatusMessage;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;

import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The hardware view of a system, opened in the portal after login: the frame rebuilds the
 * machine tree, which asks the objects manager, which fetches the components from the system
 * through the multi-system layer. The system is the storage-system stand-in (six interface and
 * eight data modules, all OK, and an empty slot). The rack's patch panel opens, and an FC port of
 * it gives its menu; its components go through the states the hardware actions offer.
 */
public class MachineHardwareViewTest {

	private static StandInSystem standIn;

	@BeforeClass
	public static void login() throws Exception {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		standIn = StandInSystem.login();
		// in the portal's list of systems, as its Add System dialog puts it there: the status bars
		// find the system's alerts by it
		XIVSystems.getInstance().addSystem(standIn.system.getSysConfig(), -1);
	}

	@AfterClass
	public static void stop() throws Exception {
		if (standIn != null) {
			standIn.stop();
		}
	}

	@Test(timeout = 240000)
	public void hardwareViewShowsTheSystemsComponents() throws Exception {
		// the system's hardware frame (frame 1), behind the licence the portal asks for first
		standIn.show(1);
		final MachineTree tree = standIn.system.getMachineTree();
		assertNotNull("the tree is built from the system's components", waitFor(new Callable<Object>() {
			public Object call() {
				return tree.isRebuilding() || tree.getModule(0).getID() == -1 ? null : tree;
			}
		}));
		assertSame(standIn.system, XIVState.getCurrentSystem());
		assertTrue("the hardware view shows", MachineFrame.getMachineDrawing().isShowing());
		for (int i = 0; i < 14; i++) {
			assertEquals(i + 1, tree.getModule(i).getID());
			assertEquals(i >= 3 && i <= 8 ? "p10hw_iscsi" : "p9hw_data", tree.getModule(i).getType());
			assertEquals("OK", tree.getModule(i).getStatus());
		}
		assertEquals("the last slot is empty, to be equipped", -1, tree.getModule(14).getID());
		assertEquals("OK", tree.getCache(0).getDisk(0).getStatus());
		assertEquals("OK", tree.getSwitch(0).getStatus());
		assertEquals("OK", tree.getUps(0).getStatus());

		// the patch panel's open arrow, then its first FC port, where the rack draws them
		final MachineHW drawing = MachineFrame.getMachineDrawing();
		mouse(drawing, MouseEvent.MOUSE_MOVED, XIVLayout.openPPX + 8, XIVLayout.openPPY + 8, MouseEvent.NOBUTTON);
		mouse(drawing, MouseEvent.MOUSE_PRESSED, XIVLayout.openPPX + 8, XIVLayout.openPPY + 8, MouseEvent.BUTTON1);
		assertEquals("the patch panel opens", Boolean.TRUE, waitFor(new Callable<Object>() {
			public Object call() throws Exception {
				return field(drawing, "isPPOpened");
			}
		}));
		int x = XIVLayout.ppX + XIVLayout.ppPortTLX + XIVLayout.ppPortFCw / 2;
		int y = XIVLayout.ppY + XIVLayout.ppPortTLY + XIVLayout.ppPortFCh / 2;
		assertTrue("the port is on the rack's drawing", drawing.contains(x, y));
		mouse(drawing, MouseEvent.MOUSE_MOVED, x, y, MouseEvent.NOBUTTON);
		mouse(drawing, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON3);
		clickLater(dialog(XIVPopUpMenusDynamicObject.class), "Properties");
		XIVPropertyWindow properties = dialog(XIVPropertyWindow.class);
		assertEquals("1:FC_Port:9:2", ((String[][]) field(properties, "objectProperties"))[0][1]);
		pressLater(properties, "jButtonOK");
	}

	@Test(timeout = 120000)
	public void componentsPhasedOutComeBackThroughTestAndPhaseIn() throws Exception {
		// a disk marked failed is tested, which readies it for Phase In
		standIn.send("component_phaseout component=1:Disk:14:7 markasfailed=yes");
		assertTrue(MachineHWUtils.isComponentFailed(component(ObjectType.DISK, "1:Disk:14:7")));
		StatusMessage alert = waitFor(new Callable<StatusMessage>() {
			public StatusMessage call() {
				List<StatusMessage> alerts = SystemsSummaryThread.getInstance().getAlertingHWForSystem(standIn.system.getMachineName());
				return alerts == null || alerts.isEmpty() ? null : alerts.get(0);
			}
		});
		assertEquals("the system's hardware alert, from the systems summary", "Disk 7", alert.getAlertRightText());
		assertEquals("14", alert.getModuleIndex());
		standIn.send("component_test component=1:Disk:14:7");
		assertTrue("Phase In is offered", MachineHWUtils.isComponentReadyOrPhasingOut(component(ObjectType.DISK, "1:Disk:14:7")));
		standIn.send("component_phasein component=1:Disk:14:7");
		assertTrue(MachineHWUtils.isComponentOK(component(ObjectType.DISK, "1:Disk:14:7")));
		// a module phased out to ready, and the empty slot once equipped, can be phased in
		standIn.send("component_phaseout component=1:Module:13 markasfailed=no");
		assertTrue(MachineHWUtils.isModuleReadyOrPhaseOutToFailed((Module) component(ObjectType.MODULE, "1:Module:13")));
		standIn.send("component_equip component=1:Module:15");
		assertTrue(MachineHWUtils.isModuleReadyOrPhaseOutToFailed((Module) component(ObjectType.MODULE, "1:Module:15")));
		// as they were, for the view's test
		standIn.send("component_phasein component=1:Module:13");
		standIn.send("component_unequip component=1:Module:15");
	}

	@Test
	public void eachModuleZoomsWithItsOwnFrames() {
		// the zoom of the second and third modules from the top: frame 2 is each module's own,
		// frame 8 is shared by all modules
		String type = XIVState.getS_currentSystemType();
		int rack = XIVState.s_currentSystemRack;
		int size = XIVState.getSizeBasedOnPhase();
		Image second = XIVImages.getCacheZoomAnimation(type, rack, size, 1, 2);
		assertNotSame(second, XIVImages.getCacheZoomAnimation(type, rack, size, 2, 2));
		assertSame(XIVImages.getCacheZoomAnimation(type, rack, size, 1, 8), XIVImages.getCacheZoomAnimation(type, rack, size, 2, 8));
	}

	/** The component as the system lists it now. */
	private static XIVHardwareObject component(ObjectType type, String id) {
		for (XIVAbstractObject object : standIn.list(type)) {
			if (((XIVHardwareObject) object).getComponentID().equals(id)) {
				return (XIVHardwareObject) object;
			}
		}
		return null;
	}
}
