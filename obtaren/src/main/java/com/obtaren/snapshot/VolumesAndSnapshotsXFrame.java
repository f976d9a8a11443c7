/*
 * Shows volumes and snapshots in a table whose model receives a tree root from SnapshotsUtil. The
 * constructor lists the object types to load, and createTableModel supplies a
 * LunMapVolumesXTableModel. setModelColumns then defines columns that read fields from Volume rows
 * and show "" for any other row. updateModel replaces the tree root on each update. Delete,
 * properties and the row menu each branch on whether the selected row is a master volume, and hand
 * the work to SnapshotsUtil along with this frame.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVImages;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.actions.XIVActionVolumeAdd;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.LunMapVolumesXTableModel;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Volume and Snapshot Panel 
 */

public class VolumesAndSnapshotsXFrame extends XIVAbstractInternalFrameWithXTable{

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(VolumesAndSnapshotsXFrame.class);
	
	public VolumesAndSnapshotsXFrame(){
		super(false);
	
	    // Registers volumes plus mirror, pool and consistency group objects in typesToLoad.
	    typesToLoad.add(ObjectsManager.ObjectType.VOLUME);
		typesToLoad.add(ObjectsManager.ObjectType.MIRROR);
		typesToLoad.add(ObjectsManager.ObjectType.POOL);
		typesToLoad.add(ObjectsManager.ObjectType.CG);
	}

	@Override
	protected void updateToolbarState() {
		
	}

	@Override
	protected XTableModel createTableModel() {
		return new LunMapVolumesXTableModel();
	}
	
	protected void setModelColumns(){ 
		XTableModel model = getModel();	
		// Name column: a volume whose master id is "0" gets the volume icon and any other volume
		// gets the snapshot icon; non-Volume rows get no icon.
		model.addColumn(new AbstractXColumn("Name", 272, AbstractXColumn.XVisibility.ALWAYS) { public Object getValue(Object row) { return row instanceof Volume ? ((Volume) row).getName() : ""; } @Override public ImageIcon getRowIcon(Object row) { if (row instanceof Volume) { return (((Volume) row).getMasterId().equals("0") ? XIVImages.volumeSmall : XIVImages.snapshotSmall); } return null; } });
		// The block count is converted to GB by StorageUtil, and the formatter truncates through
		// intValue, so 99.7 is shown as "99 GB".
		model.addColumn(new AbstractXColumn("Size (GB)", 72, AbstractXColumn.XVisibility.USER) { public Object getValue(Object row) { return row instanceof Volume ? StorageUtil.convertBlockAmountToGB(((Volume) row).getSizeInBlocks()) : "";  } @Override public String format(Number obj) { return obj.intValue() + " GB";}});
		// Used capacity is truncated the same way, so 12.9 is shown as "12 GB".
		model.addColumn(new AbstractXColumn("Used (GB)", 72, AbstractXColumn.XVisibility.USER) { public Object getValue(Object row) {	return row instanceof Volume ? ((Volume) row).getUsedCapacity() : "";} @Override public String format(Number obj) { return obj.intValue() + " GB"; } });
		model.addColumn(new AbstractXColumn("Size (Blocks)", AbstractXColumn.XVisibility.USER) { public Object getValue(Object row) { return row instanceof Volume ? ((Volume) row).getSizeInBlocks() : "";  }});
		model.addColumn(new AbstractXColumn("Size (Disk)", AbstractXColumn.XVisibility.USER) { public Object getValue(Object row) { return row instanceof Volume ? ((Volume) row).getSize() : "";  } @Override public String format(Number obj) { return obj.intValue() + " GB";}});
		// Unlike the GB columns, this one keeps one fraction digit through the inherited
		// formatSingleFractionDigit.
		model.addColumn(new AbstractXColumn("Used Capacity (MiB)", AbstractXColumn.XVisibility.USER) { public Object getValue(Object row) { return row instanceof Volume ? ((Volume) row).getUsedCapacityMiB(): "";} @Override public String format(Number obj) {return formatSingleFractionDigit(obj) + " MiB"; } });
		model.addColumn(new AbstractXColumn("Master", AbstractXColumn.XVisibility.USER) { public Object getValue(Object row) { return row instanceof Volume ? ((Volume) row).getMasterName() : "";} });
		model.addColumn(new AbstractXColumn("Consistency Group", 150,AbstractXColumn.XVisibility.USER) { public Object getValue(Object row) { return row instanceof Volume ? ((Volume) row).getConsistencyGroupName() : ""; } });
		model.addColumn(new AbstractXColumn("Pool", 90, AbstractXColumn.XVisibility.USER) { public Object getValue(Object row) { return row instanceof Volume ? ((Volume) row).getPoolName() : ""; } });
		// Shows only the lock icon under an empty header, and the column is visible by default.
		model.addColumn(new AbstractXColumn("Locked Status", AbstractXColumn.XVisibility.USER) { public Object getValue(Object row){ return row instanceof Volume && ((Volume) row).isLocked() ? XIVImages.locked : ""; } @Override public boolean isEmptyHeader() { return true; } public boolean isHiddenByDefault() { return false; }});
		// Shows the icon only for snapshots (master id not "0") that report isModified; master
		// volumes always show "".
		model.addColumn(new AbstractXColumn("Snapshot Modification Status", AbstractXColumn.XVisibility.USER) { public Object getValue(Object row) { return row instanceof Volume && !((Volume) row).getMasterId().equals("0") && ((Volume) row).isModified() ? XIVImages.nonClone : ""; } @Override public boolean isEmptyHeader() { return true; } public boolean isHiddenByDefault() { return false; }});
		// The coupling icon comes from SnapshotsCmd and the column starts hidden.
		model.addColumn(new AbstractXColumn("Coupling Status", AbstractXColumn.XVisibility.USER) { public Object getValue(Object row) { return row instanceof Volume ? SnapshotsCmd.getMirrorStatusImage((Volume) row) : "";  } @Override public boolean isEmptyHeader() { return true; } @Override public boolean isHiddenByDefault() { return true; }});
		// Snapshot format is shown only for snapshots and the column starts hidden.
		model.addColumn(new AbstractXColumn("Snapshot Formatted", AbstractXColumn.XVisibility.USER){ public Object getValue(Object row){ return row instanceof Volume && !((Volume)row).getMasterId().equals("0") ? ((Volume) row).getSnapshotFormat() : "";}; public boolean isHiddenByDefault(){ return true; }});
		model.addColumn(new AbstractXColumn("Deletion Priority", AbstractXColumn.XVisibility.USER){ public Object getValue(Object row) { return row instanceof Volume ? ((Volume) row).getDeletePriority() : ""; } });
		model.addColumn(new AbstractXColumn("Created", 135, AbstractXColumn.XVisibility.USER){ public Object getValue(Object row) { return row instanceof Volume ? SnapshotsUtil.getCreatedTime( ((Volume) row).getCreatedTime() ) : "";  } });
		model.addColumn(new AbstractXColumn("Created On Master", AbstractXColumn.XVisibility.USER){ public Object getValue(Object row) { return row instanceof Volume ? SnapshotsUtil.getCreatedTime( ((Volume) row).getCreatedTimeOnMaster() ) : "";  } });
		model.addColumn(new AbstractXColumn("Creator", AbstractXColumn.XVisibility.USER){ public Object getValue(Object row) { return row instanceof Volume ? ((Volume) row).getCreator() : ""; }});
		model.addColumn(new AbstractXColumn("Serial Number", AbstractXColumn.XVisibility.USER){ public Object getValue(Object row) { return row instanceof Volume ? StorageFunctions.getVolDisplaySerial(((Volume) row).getSerialNumber()) : "";  } });
		// The column appears only when the SSD feature is supported.
		model.addColumn(new AbstractXColumn("Bypass Flash Cache", AbstractXColumn.XVisibility.XIV){ public boolean isVisible(){ return FeatureSupport.Feature.SSD.isSupported(); } public Object getValue(Object row) {return row instanceof Volume ? ((Volume)row).isBypassFlashCache() : ""; } public boolean isHiddenByDefault() {return false;}});
		// Unlike the other columns, this one accepts any XIVAbstractObject row, not just Volume.
		model.addColumn(new AbstractXColumn("Index", AbstractXColumn.XVisibility.XIV){ public Object getValue(Object row) { return row instanceof XIVAbstractObject ? ((XIVAbstractObject)row).getIndex() : "";  } });
	}

	@Override
	public XTable getTable() {
		return super.getTable();
	}
	private XTableModel getModel(){
		// The cast relies on createTableModel having supplied an XTableModel.
		return (XTableModel) getTable().getModel();
	}

	@Override
	protected void updateModel() {
		// Each update replaces the whole tree root instead of patching rows; the false argument is
		// passed through to SnapshotsUtil unchanged.
		getModel().setTreeRoot(SnapshotsUtil.generateVolumesAndSnapshotsTree(false));
	}

	/**
	 * Only the single selected row picks between volume and snapshot deletion; a null or
	 * non-Volume selection does nothing.
	 */
	public void deleteObject() {
		Object row = table.getSelectedRowObject();
		if (row == null) return;
		if (row instanceof Volume) {
			Volume vol = (Volume) row;
			if (SnapshotsUtil.isMasterVolume(vol)) {
				SnapshotsUtil.deleteVolumes(this);
			} else {
				SnapshotsUtil.deleteSnapshots(this);
			}
		}
	}
	/**
	 * Opens volume or snapshot properties for the selected row and ignores selections that are
	 * null or not a Volume.
	 */
	public void showProperties() {
		Object row = table.getSelectedRowObject();
		if (row == null) return;
		if (row instanceof Volume) {
			Volume vol = (Volume) row;
			if (SnapshotsUtil.isMasterVolume(vol)) {
				SnapshotsUtil.showVolumeProperties(vol);
			} else {
				SnapshotsUtil.showSnapshotProperties(vol);
			}
		}
	}

	@Override
	protected String getFrameTitle() {
		return "Volumes and Snapshots";
	}
	@Override
	protected List<XIVAction<?>> getToolbarActions() {
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		// Unlike the tree frame, this passes the frame itself to the add action.
		actions.add(new XIVActionVolumeAdd(this));
		return actions;
	}
	@Override
	protected List<? extends Action> getRowsActions(XTable table, List<?> selectedRowObjects) {
		// Only a selected Volume yields actions, and the type of the selected row picks the menu;
		// selectedRowObjects is not read, and any other selection gets an empty list.
		if(table.getSelectedRowObject() != null && table.getSelectedRowObject() instanceof Volume)
		{
			Volume vol = (Volume)table.getSelectedRowObject();
			if (SnapshotsUtil.isMasterVolume(vol)) {
				return SnapshotsUtil.getVolumeActions(this);
			} else {
				return SnapshotsUtil.getSnapshotsActions(this);
			}
		}
		return new ArrayList<Action>();
	}
	
}
