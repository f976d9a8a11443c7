package com.obtaren.snapshot;

import static com.obtaren.snapshot.StandInSystem.choose;
import static com.obtaren.snapshot.StandInSystem.dialog;
import static com.obtaren.snapshot.StandInSystem.onEdt;
import static com.obtaren.snapshot.StandInSystem.select;
import static com.obtaren.snapshot.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.dialogs.volumes.CreateCG;
import com.obtaren.dialogs.volumes.PoolSizeDialog;
import com.obtaren.dialogs.volumes.VolumeSizeDialog;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.snapshot.actions.XIVActionCGCreate;
import com.obtaren.snapshot.actions.XIVActionCGCreateSnapshotGroup;
import com.obtaren.snapshot.actions.XIVActionPoolAdd;
import com.obtaren.snapshot.actions.XIVActionPoolDelete;
import com.obtaren.snapshot.actions.XIVActionPoolRename;
import com.obtaren.snapshot.actions.XIVActionSnapshotDelete;
import com.obtaren.snapshot.actions.XIVActionVolumeAdd;
import com.obtaren.snapshot.actions.XIVActionVolumeAddToCG;
import com.obtaren.snapshot.actions.XIVActionVolumeCreateSnapshot;
import com.obtaren.snapshot.actions.XIVActionVolumeLock;
import com.obtaren.snapshot.actions.XIVActionVolumeResize;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs on pools, volumes, snapshots and consistency groups: each action is chosen on the
 * program's own frame, its dialogs are answered, and its command goes through the program's
 * command path (StorageFunctions, AdministratorCmd, the multi-system layer) to the stand-in.
 */
public class StorageJobsTest {

	// the portal's frame ids (XIVDesktop.getFrameByID)
	private static final int VOLUMES_AND_SNAPSHOTS = 7;
	private static final int CONSISTENCY_GROUPS = 8;
	private static final int POOLS = 9;
	private static final int VOLUMES_BY_POOLS = 10;

	private static StandInSystem system;

	@BeforeClass
	public static void connect() throws Exception {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		system = StandInSystem.start();
	}

	@AfterClass
	public static void disconnect() throws Exception {
		if (system != null) {
			system.stop();
		}
	}

	@Test(timeout = 120000)
	public void poolIsCreatedRenamedAndDeleted() throws Exception {
		choose(new XIVActionPoolAdd());
		PoolSizeDialog create = dialog(PoolSizeDialog.class);
		type(create, "jTextNames", "pool one");
		type(create, "jTextSize", "1013");
		press(create, "jButtonOK");
		assertNotNull("the new pool is on the system", waitFor(found(ObjectType.POOL, "pool one")));

		choose(new XIVActionPoolRename(select(StandInSystem.<PoolsXFrame>show(POOLS), system.object(ObjectType.POOL, "pool one"))));
		XIVDialog rename = dialog(XIVDialog.class);
		type(rename, "jTextField", "pool two");
		press(rename, "jButtonOK");
		assertNotNull("the pool has its new name", waitFor(found(ObjectType.POOL, "pool two")));

		choose(new XIVActionPoolDelete(select(StandInSystem.<PoolsXFrame>show(POOLS), system.object(ObjectType.POOL, "pool two"))));
		press(dialog(XIVDialog.class), "jButtonOK");
		assertTrue("the pool is gone", waitFor(gone(ObjectType.POOL, "pool two")));
	}

	@Test(timeout = 120000)
	public void volumeIsCreatedResizedAndLocked() throws Exception {
		system.send("pool_create pool=volumes size=1013 snapshot_size=0");
		choose(new XIVActionVolumeAdd(select(StandInSystem.<VolumesByPoolsXFrame>show(VOLUMES_BY_POOLS), system.object(ObjectType.POOL, "volumes"))));
		VolumeSizeDialog create = dialog(VolumeSizeDialog.class);
		type(create, "jTextNames", "vol one");
		type(create, "jTextSize", "51");
		press(create, "jButtonOK");
		final Volume created = (Volume) waitFor(found(ObjectType.VOLUME, "vol one"));
		assertNotNull("the new volume is on the system", created);
		assertEquals("volumes", created.getPoolName());

		choose(new XIVActionVolumeResize(select(StandInSystem.<VolumesAndSnapshotsXFrame>show(VOLUMES_AND_SNAPSHOTS), system.object(ObjectType.VOLUME, "vol one"))));
		VolumeSizeDialog resize = dialog(VolumeSizeDialog.class);
		pick((JComboBox) field(resize, "jComboUnit"), "GB");
		type(resize, "jTextSize", "103");
		press(resize, "jButtonOK");
		press(dialog(XIVDialog.class), "jButtonOK");
		assertTrue("the volume grew", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((Volume) system.find(ObjectType.VOLUME, "vol one")).getSize() > created.getSize();
			}
		}));

		choose(new XIVActionVolumeLock(select(StandInSystem.<VolumesAndSnapshotsXFrame>show(VOLUMES_AND_SNAPSHOTS), system.object(ObjectType.VOLUME, "vol one"))));
		press(dialog(XIVDialog.class), "jButtonOK");
		assertTrue("the volume is locked", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((Volume) system.find(ObjectType.VOLUME, "vol one")).isLocked();
			}
		}));
	}

	@Test(timeout = 120000)
	public void snapshotIsCreatedAndDeleted() throws Exception {
		system.send("pool_create pool=snapshots size=1013 snapshot_size=206");
		system.send("vol_create vol=master size=17 pool=snapshots");
		choose(new XIVActionVolumeCreateSnapshot(select(StandInSystem.<VolumesAndSnapshotsXFrame>show(VOLUMES_AND_SNAPSHOTS), system.object(ObjectType.VOLUME, "master"))));
		Volume snapshot = (Volume) waitFor(snapshotOf("master", null));
		assertNotNull("the volume has a snapshot", snapshot);

		choose(new XIVActionSnapshotDelete(select(StandInSystem.<VolumesAndSnapshotsXFrame>show(VOLUMES_AND_SNAPSHOTS), system.object(ObjectType.VOLUME, snapshot.getName()))));
		press(dialog(XIVDialog.class), "jButtonOK");
		assertTrue("the snapshot is gone", waitFor(gone(ObjectType.VOLUME, snapshot.getName())));
	}

	@Test(timeout = 120000)
	public void consistencyGroupGetsAVolumeAndASnapshotGroup() throws Exception {
		system.send("pool_create pool=groups size=1013 snapshot_size=206");
		system.send("vol_create vol=member size=17 pool=groups");
		system.object(ObjectType.POOL, "groups");
		choose(new XIVActionCGCreate(select(StandInSystem.<ConsistencyGroupsXFrame>show(CONSISTENCY_GROUPS))));
		CreateCG create = dialog(CreateCG.class);
		type(create, "jTextName", "group");
		pick((JComboBox) field(create, "jComboPool"), "groups");
		press(create, "jButtonCreate");
		assertNotNull("the group is on the system", waitFor(found(ObjectType.CG, "group")));
		assertEquals("groups", ((ConsistencyGroup) system.object(ObjectType.CG, "group")).getPoolName());

		choose(new XIVActionVolumeAddToCG(select(StandInSystem.<VolumesAndSnapshotsXFrame>show(VOLUMES_AND_SNAPSHOTS), system.object(ObjectType.VOLUME, "member"))));
		XIVDialog choice = dialog(XIVDialog.class);
		pick(choice.getJComboField(), "group");
		press(choice, "jButtonOK");
		assertTrue("the volume is in the group", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "group".equals(((Volume) system.find(ObjectType.VOLUME, "member")).getConsistencyGroupName());
			}
		}));

		ConsistencyGroup group = (ConsistencyGroup) system.object(ObjectType.CG, "group");
		choose(new XIVActionCGCreateSnapshotGroup(select(StandInSystem.<ConsistencyGroupsXFrame>show(CONSISTENCY_GROUPS), group)));
		Volume snapshot = (Volume) waitFor(snapshotOf("member", "group"));
		assertNotNull("the group's volume has a snapshot in a snapshot group", snapshot);
	}

	@Test(timeout = 120000)
	public void volumeSizeIsHeldToThePoolsRoom() throws Exception {
		system.send("pool_create pool=sizes size=1013 snapshot_size=0");
		choose(new XIVActionVolumeAdd(select(StandInSystem.<VolumesByPoolsXFrame>show(VOLUMES_BY_POOLS), system.object(ObjectType.POOL, "sizes"))));
		VolumeSizeDialog create = dialog(VolumeSizeDialog.class);
		type(create, "jTextNames", "big");
		type(create, "jTextSize", "5000");
		press(create, "jButtonOK");
		Volume big = (Volume) waitFor(found(ObjectType.VOLUME, "big"));
		assertNotNull("a volume is made", big);
		assertTrue("no larger than the pool: " + big.getSize(), big.getSize() <= 1013);
	}

	@Test(timeout = 120000)
	public void actionsAreRefusedWhereTheJobsCannotRun() throws Exception {
		system.send("pool_create pool=rules size=1013 snapshot_size=0");
		system.send("vol_create vol=held size=17 pool=rules");
		system.send("vol_lock vol=held");
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((Volume) system.object(ObjectType.VOLUME, "held")).isLocked();
			}
		}));

		XIVActionPoolDelete delete = new XIVActionPoolDelete(select(StandInSystem.<PoolsXFrame>show(POOLS), system.object(ObjectType.POOL, "rules")));
		assertEquals(false, delete.isEnabled());
		assertEquals(ReasonIDs.POOL_HAS_VOLUMES, delete.getReasonIdEnum());

		XIVActionVolumeResize resize = new XIVActionVolumeResize(select(StandInSystem.<VolumesAndSnapshotsXFrame>show(VOLUMES_AND_SNAPSHOTS), system.object(ObjectType.VOLUME, "held")));
		assertEquals(false, resize.isEnabled());
		assertEquals(ReasonIDs.VOL_LOCKED_MODIFY, resize.getReasonIdEnum());
	}

	private static Callable<Object> found(final ObjectType type, final String name) {
		return new Callable<Object>() {
			public Object call() {
				return system.find(type, name);
			}
		};
	}

	private static Callable<Boolean> gone(final ObjectType type, final String name) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return system.find(type, name) == null;
			}
		};
	}

	/** A snapshot of the master, in a snapshot group of the consistency group if one is named. */
	private static Callable<Object> snapshotOf(final String master, final String group) {
		return new Callable<Object>() {
			public Object call() {
				for (XIVAbstractObject object : system.objects(ObjectType.VOLUME)) {
					Volume volume = (Volume) object;
					if (master.equals(volume.getMasterName())
							&& (group == null || group.equals(volume.getConsistencyGroupName()) && volume.getSnapshotGroupName().length() > 0)) {
						return volume;
					}
				}
				return null;
			}
		};
	}

	private static void type(final Object dialog, final String field, final String text) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JTextComponent) field(dialog, field)).setText(text);
				return null;
			}
		});
	}

	/** Presses the dialog's button as a user does (later, on the event thread, which a modal dialog may then hold). */
	private static void press(final Component dialog, final String button) throws Exception {
		final AbstractButton pressed = (AbstractButton) field(dialog, button);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				pressed.doClick();
			}
		});
	}

	/** Picks the item shown as the text, as a user does. */
	private static void pick(final JComboBox combo, final String text) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				for (int i = 0; i < combo.getItemCount(); i++) {
					if (String.valueOf(combo.getItemAt(i)).equals(text)) {
						combo.setSelectedIndex(i);
						return null;
					}
				}
				throw new AssertionError(text + " is not offered");
			}
		});
	}

	private static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
