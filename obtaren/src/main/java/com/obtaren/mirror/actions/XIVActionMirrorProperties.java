/*
 * Builds and shows a read-only property window for a single mirror selected in a table frame. The
 * rows come from the mirror itself and from the local volume it points to. The row layout depends
 * on two flags: whether the sync type is shown as "Async", and whether the mirrored object is a
 * consistency group (CG). The action is enabled only when exactly one row is selected, and it
 * stays available in read-only sessions.
 */
package com.obtaren.mirror.actions;

import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.util.ScheduleUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.mirror.MirrorUtils;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;

public class XIVActionMirrorProperties extends XIVMirrorAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Properties";

	public XIVActionMirrorProperties(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionMirrorProperties.class.getName());
		this.setPermanent(true);
		setAllowedForReadOnly(true);
	}

	/**
	 * Fills a two-column (label, value) array row by row with a running index, so the rows appear
	 * in the order written here. The array size must match exactly the number of rows the branches
	 * below write.
	 */
	public static void showMirrorProperties(Mirror oneMirror) {
		// get volume
		Volume localVolume = (Volume) ObjectsManager.getInstance().getObjectByUniqueId(
				ObjectsManager.ObjectType.VOLUME,
				oneMirror.getLocalIndex());
		String volumeName = oneMirror.getLocalName();
		String remoteVolume = oneMirror.getRemoteName();
		String remoteMachineName = oneMirror.getTargetName();
		boolean isPrimary = oneMirror.isLocalType();
		String linked = (oneMirror.isLinked()) ? "UP" : "DOWN";

		boolean activated = oneMirror.isActive();
		Mirror.SyncType syncType = oneMirror.getSyncType();
		Mirror.MirrorObjectType objectType = oneMirror.getObjectType();
		// Async is decided by comparing the sync type's display text with "Async". Any other
		// display text is handled as synchronous.
		boolean isAsync = true;
		if (!syncType.getDisplayName().equals("Async"))
			isAsync = false;

		boolean isMirroredCG = (objectType.equals(Mirror.MirrorObjectType.CG)) ? true : false;

		// Row count: there are 12 base rows, and async adds 4 (RPO, effective RPO, scheduler,
		// interval). A CG drops 3 (size, size on disk, serial). For example, an async CG gets 16 -
		// 3 = 13 rows, and a sync volume mirror gets 12.
		int numOfFields = (isAsync) ? 16 : 12;
		numOfFields -= (isMirroredCG) ? 3 : 0;

		String[][] volumeProperties = new String[numOfFields][2];
		int currentField = 0;

		volumeProperties[currentField][0] = Constants.SnapsTablesColumns.NAME.getColumnName();
		volumeProperties[currentField++][1] = volumeName.trim();

		// These three rows are the only place the local volume looked up above is read, so a CG
		// mirror never uses it.
		if (!isMirroredCG) {
			volumeProperties[currentField][0] = "Size";

			// Size is taken as the block count times 512 bytes. For example, 2048 blocks gives
			// 1,048,576 bytes, formatted and followed by "(2048 Blocks)".
			long volumeBlockSize = localVolume.getSizeInBlocks();
			volumeProperties[currentField++][1] = StorageUtil
					.getFormattedSize(volumeBlockSize * 512) + " (" + volumeBlockSize + " Blocks)";

			volumeProperties[currentField][0] = "Size on Disk";
			// intValue() truncates the stored size, and the value is shown with a GB suffix as
			// stored.
			int volumeConsumeSize = localVolume.getSize().intValue();
			volumeProperties[currentField++][1] = volumeConsumeSize + " GB";

			volumeProperties[currentField][0] = Constants.SnapsTablesColumns.SERIAL.getColumnName();
			String serial = StorageFunctions.getVolDisplaySerial(localVolume.getSerialNumber()).toString();
			volumeProperties[currentField++][1] = serial;
		}

		volumeProperties[currentField][0] = Constants.SnapsTablesColumns.SYNC_TYPE.getColumnName();
		volumeProperties[currentField++][1] = syncType.getDisplayName();

		volumeProperties[currentField][0] = Constants.SnapsTablesColumns.TYPE.getColumnName();
		volumeProperties[currentField++][1] = objectType.getLongName();

		volumeProperties[currentField][0] = Constants.SnapsTablesColumns.ROLE.getColumnName();
		volumeProperties[currentField++][1] = (isPrimary) ? "Master" : "Slave";

		volumeProperties[currentField][0] = Constants.SnapsTablesColumns.LINK.getColumnName();
		volumeProperties[currentField++][1] = linked;

		volumeProperties[currentField][0] = Constants.SnapsTablesColumns.ACTIVE.getColumnName();
		volumeProperties[currentField++][1] = (activated) ? "yes" : "no";

		if (isAsync) {
			volumeProperties[currentField][0] = Constants.SnapsTablesColumns.RPO.getColumnName();
			volumeProperties[currentField++][1] = ScheduleUtil.padTimeWithZero(oneMirror.getRpo());

			volumeProperties[currentField][0] = Constants.SnapsTablesColumns.EFFECTIVE_RPO.getColumnName();
			volumeProperties[currentField++][1] = MirrorUtils.calcEffectiveRPOForAsyncMirror(oneMirror);
		}

		volumeProperties[currentField][0] = Constants.SnapsTablesColumns.RDF_BAR.getColumnName();
		// An inactive mirror shows "Inactive" here instead of its status display name.
		volumeProperties[currentField++][1] = (activated) ? oneMirror.getStatus().getDisplayName() : "Inactive";

		volumeProperties[currentField][0] = Constants.SnapsTablesColumns.REMOTE_VOLUME.getColumnName();
		volumeProperties[currentField++][1] = remoteVolume;

		volumeProperties[currentField][0] = Constants.SnapsTablesColumns.REMOTE_SYSTEM.getColumnName();
		volumeProperties[currentField++][1] = remoteMachineName;

		if (isAsync) {
			volumeProperties[currentField][0] = Constants.SnapsTablesColumns.SCHEDULER.getColumnName();
			String scheduler = oneMirror.getScheduler();
			volumeProperties[currentField++][1] = scheduler;

			volumeProperties[currentField][0] = Constants.SnapsTablesColumns.INTERVAL.getColumnName();
			String interval = ScheduleUtil.getIntervalFromScheduleName(scheduler);
			volumeProperties[currentField++][1] = interval;
		}

		XIVPropertyWindow pDialog;
		// Async mirrors use the constructor that also receives the mirror and a true flag. Sync
		// mirrors get the plain property window.
		if (isAsync)
			pDialog = new XIVPropertyWindow(volumeProperties, XIVLayout.pTextSnapsNameWidth, "Mirror Properties", oneMirror, true);
		else
			pDialog = new XIVPropertyWindow(volumeProperties,
					XIVLayout.pTextSnapsNameWidth, "Mirror Properties");

		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		// The portal's modal flag brackets setVisible, so it is cleared again once setVisible
		// returns.
		XIVPortal.setModalDialogIsOpened(true);
		pDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		Mirror oneMirror = ((Mirror) getElement().getTable().getSelectedRowObject());
		showMirrorProperties(oneMirror);
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isOneRowSelected();
	}
}
