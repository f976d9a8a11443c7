/*
 * Defines, renames and deletes an iSCSI IP interface through the program's actions, each built on
 * a fresh IPInterfaceXFrame, and checks every step by asking the class's StandInSystem for the
 * interface by name. TYPES is reloaded before each action, and the interface is fetched again from
 * ObjectsManager after the reload, so the rename and delete actions get the object as the system
 * now holds it.
 */
package com.obtaren.forms;

import static com.obtaren.StandInSystem.choose;
import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.field;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.press;
import static com.obtaren.StandInSystem.select;
import static com.obtaren.StandInSystem.type;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.dialogs.ports.CreateIPInterface;
import com.obtaren.forms.actions.ActionIPInterfaceDelete;
import com.obtaren.forms.actions.ActionIPInterfaceRename;
import com.obtaren.forms.actions.ActionIpInterfaceDefine;
import com.obtaren.StandInSystem;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;

import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * An iSCSI IP interface is defined on the iSCSI connectivity frame, renamed and deleted;
 * each action's dialog is answered and its command goes through the program's command path to
 * the stand-in.
 */
public class IPInterfaceJobTest {

	/**
	 * The object types the frame and the define dialog read: system definitions, modules, iSCSI
	 * ports and the IP interfaces themselves.
	 */
	private static final ObjectType[] TYPES = { ObjectType.SYS_DEFS, ObjectType.MODULE, ObjectType.ISCSI_PORT, ObjectType.IP_INTERFACE };

	@ClassRule
	public static final StandInSystem system = new StandInSystem();

	@Test(timeout = 120000)
	public void interfaceIsDefinedRenamedAndDeleted() throws Exception {
		system.load(TYPES);
		choose(new ActionIpInterfaceDefine(select(new IPInterfaceXFrame())));
		final CreateIPInterface define = dialog(CreateIPInterface.class);
		type(define, "jTextName", "itf1");
		type(define, "jTextAddress", "10.0.0.5");
		// The netmask goes through the combo box's editor rather than its selection; the module
		// and port are chosen by index 0, so the test relies on the system having at least one
		// module.
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JComboBox) field(define, "jComboNetmask")).getEditor().setItem("255.255.255.0");
				((JComboBox) field(define, "jComboModule")).setSelectedIndex(0);
				define.getJRadioButtonPort(0).setSelected(true);
				return null;
			}
		});
		press(define, "jButtonCreate");
		assertNotNull("the interface is on the system", waitFor(found("itf1")));

		system.load(TYPES);
		// Fetched after the reload, then selected on a new frame so the rename action is built
		// with this interface as its target.
		IPInterface itf = (IPInterface) ObjectsManager.getInstance().getObjectByName(ObjectType.IP_INTERFACE, "itf1");
		choose(new ActionIPInterfaceRename(select(new IPInterfaceXFrame(), itf)));
		// Rename asks for the new name in a plain XIVDialog whose text field is filled.
		XIVDialog rename = dialog(XIVDialog.class);
		type(rename, "jTextField", "itf2");
		press(rename, "jButtonOK");
		assertNotNull("the interface has its new name", waitFor(found("itf2")));

		system.load(TYPES);
		itf = (IPInterface) ObjectsManager.getInstance().getObjectByName(ObjectType.IP_INTERFACE, "itf2");
		choose(new ActionIPInterfaceDelete(select(new IPInterfaceXFrame(), itf)));
		// Delete opens a confirmation, accepted with OK.
		press(dialog(XIVDialog.class), "jButtonOK");
		assertTrue("the interface is gone", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return system.find(ObjectType.IP_INTERFACE, "itf2") == null;
			}
		}));
	}

	/**
	 * Probe giving the interface of that name or null, for waitFor to repeat.
	 */
	private static Callable<Object> found(final String name) {
		return new Callable<Object>() {
			public Object call() {
				return system.find(ObjectType.IP_INTERFACE, name);
			}
		};
	}
}
