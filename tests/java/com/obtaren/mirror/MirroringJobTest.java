package com.obtaren.mirror;

import static com.obtaren.StandInSystem.choose;
import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.field;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.run;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtaren.StandInSystem;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.dialogs.drp.CreateDataMigration;
import com.obtaren.dialogs.drp.CreateMirror;
import com.obtaren.dialogs.targets.CreateTarget;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.mirror.actions.DMUtils;
import com.obtaren.mirror.actions.XIVActionMirrorActivate;
import com.obtaren.mirror.actions.XIVActionMirrorCreate;
import com.obtaren.windows.LayersManager;
import com.obtaren.xtable.XTableModel;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Remote mirroring (job 11): a mirroring target is defined in the Define Target dialog, a volume
 * is mirrored to it in the Create Mirror dialog and the mirror is activated from the mirroring
 * frame; each command goes through the program's command path to the storage-system stand-in.
 */
public class MirroringJobTest {

	@ClassRule
	public static final StandInSystem standIn = new StandInSystem();

	@Test(timeout = 120000)
	public void volumeIsMirroredToANewTargetAndActivated() throws Exception {
		standIn.load(ObjectType.SYS_DEFS, ObjectType.SYSTEM_STATUS, ObjectType.TARGET);
		// as ConnectivityStage.createTarget opens it, without the portal window it darkens
		run(new Runnable() {
			public void run() {
				new CreateTarget(standIn.system, false, false).setVisible(true);
			}
		});
		CreateTarget define = dialog(CreateTarget.class);
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JComboBox<?>) field(define, "jComboTargetName")).getEditor().setItem("remote");
				return null;
			}
		});
		press(define, "jButtonDefine");
		Target target = (Target) waitFor(find(ObjectType.TARGET, "remote"));
		assertNotNull("the target is on the system", target);
		assertEquals(true, target.isMirroring());

		// the volume to mirror
		StorageFunctions.runSetCommand(standIn.system, LayersManager.getInstance().getMainFrame(), "vol_create ", "vol_create vol=v1 size=17 pool=default_pool", false, false, false);
		assertNotNull("the volume is on the system", waitFor(find(ObjectType.VOLUME, "v1")));
		standIn.load(ObjectType.SYS_DEFS, ObjectType.SYSTEM_STATUS, ObjectType.POOL, ObjectType.VOLUME, ObjectType.CG, ObjectType.TARGET,
				ObjectType.MIRROR);
		MirroringXFrame frame = onEdt(new Callable<MirroringXFrame>() {
			public MirroringXFrame call() {
				return new MirroringXFrame();
			}
		});
		XIVActionMirrorCreate createMirror = new XIVActionMirrorCreate(frame);
		assertTrue("Create Mirror is enabled", createMirror.isEnabled());
		// as the action opens it through SnapshotsUtil.createMirror, without the portal window it darkens
		run(new Runnable() {
			public void run() {
				new CreateMirror(null).setVisible(true);
			}
		});
		CreateMirror create = dialog(CreateMirror.class);
		press(create, "jButtonCreate");
		Mirror mirror = (Mirror) waitFor(first(ObjectType.MIRROR));
		assertNotNull("the mirror is on the system", mirror);
		assertEquals("v1", mirror.getLocalName());
		assertEquals("remote", mirror.getTargetName());
		assertEquals(false, mirror.isActive());

		standIn.load(ObjectType.SYS_DEFS, ObjectType.SYSTEM_STATUS, ObjectType.VOLUME, ObjectType.TARGET, ObjectType.MIRROR);
		final Collection<XIVAbstractObject> rows = objects(ObjectType.MIRROR);
		onEdt(new Callable<Void>() {
			public Void call() {
				((XTableModel) frame.getTable().getModel()).setRows(rows);
				frame.getTable().selectRowObjects(Arrays.asList(rows.iterator().next()));
				return null;
			}
		});
		choose(new XIVActionMirrorActivate(frame));
		assertEquals(Boolean.TRUE, waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((Mirror) objects(ObjectType.MIRROR).iterator().next()).isActive();
			}
		}));
	}

	@Test(timeout = 120000)
	public void dataMigrationIsDefinedIntoANewVolume() throws Exception {
		standIn.send("target_define target=source protocol=FC xiv_features=no");
		standIn.load(ObjectType.SYS_DEFS, ObjectType.SYSTEM_STATUS, ObjectType.POOL, ObjectType.VOLUME, ObjectType.TARGET);
		run(new Runnable() {
			public void run() {
				DMUtils.createDataMigration();
			}
		});
		final CreateDataMigration define = dialog(CreateDataMigration.class);
		// a destination typed rather than chosen is made in the chosen pool
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JComboBox<?>) field(define, "jComboPrimary")).getEditor().setItem("migrated");
				((JTextField) field(define, "jTextSecondaryLUN")).setText("3");
				return null;
			}
		});
		press(define, "jButtonCreate");
		DataMigration migration = (DataMigration) waitFor(first(ObjectType.DATA_MIGRATION));
		assertNotNull("the data migration is on the system", migration);
		assertEquals("migrated", migration.getLocalName());
		assertEquals(Mirror.SyncStatus.INITALIZING, migration.getStatus());
		assertNotNull("its volume is made", standIn.find(ObjectType.VOLUME, "migrated"));
	}

	private static Collection<XIVAbstractObject> objects(ObjectType type) {
		return standIn.objects(type);
	}

	/** The first object of the type on the system, or null. */
	private static Callable<Object> first(final ObjectType type) {
		return new Callable<Object>() {
			public Object call() {
				Collection<XIVAbstractObject> found = objects(type);
				return found.isEmpty() ? null : found.iterator().next();
			}
		};
	}

	private static Callable<Object> find(final ObjectType type, final String name) {
		return new Callable<Object>() {
			public Object call() {
				return standIn.find(type, name);
			}
		};
	}

	/**
	 * Presses the button as the user does, but off the event thread: on it the program would wait
	 * for its objects loader, which the tests replace by load.
	 */
	private static void press(final Object dialog, final String button) throws Exception {
		final AbstractButton pressed = (AbstractButton) field(dialog, button);
		run(new Runnable() {
			public void run() {
				pressed.doClick();
			}
		});
	}
}
