/*
 * Handles drag and drop in the snapshots and volumes tree table: a single volume row dropped on a
 * pool, a consistency group or the ungrouped node becomes the matching storage command.
 * exportString records the dragged view rows as a comma-separated string. importString maps view
 * rows to model positions through the frame's getRowIndex and reads each row's values and type
 * from the current system's parallel snapshot data and control lists. It then dispatches on the
 * (source type, destination type) pair. cleanup refreshes the model, clears the shared rows and
 * targetIndex state and restores the frame's selection.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.PopupMenuesQueryUtil;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.dnd.StringTransferHandler;
import com.obtaren.state.XIVState;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Custom DnD transferHandler to 
 * 1. Perform Move volume to Pool
 * 2. Remove volume from CG
 * 3. Add volume to CG
 * 4. Add volume to mirrored CG
 *
 */
public class SnapshotTransferHandler extends StringTransferHandler {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(SnapshotTransferHandler.class);
	
    /**
     * View row indexes selected when the drag was exported; set to null again by cleanup.
     */
    private int[] rows = null;
    /**
     * Selected row of the drop table read in importString; -1 outside a drop.
     */
    private int targetIndex = -1;

    /**
     * Frame used to map view rows to model rows, to run the storage commands against, and to
     * refresh the table and selection afterwards.
     */
    private SnapshotsFrame snapsFrameForRefreshFire;

    public SnapshotTransferHandler(SnapshotsFrame snapsFrame) {
        snapsFrameForRefreshFire = snapsFrame;
    }
    /**
     * Return the transferable we want to move. In our case, the selected row indexes, comma separated
     */
    @Override
	protected String exportString(JComponent c) {

        JTable source = (JTable) c;
        rows = source.getSelectedRows();
        StringBuffer buff = new StringBuffer();

        // Every index is followed by a comma, so rows {3, 7} give "3,7,"; String.split drops the
        // trailing empty piece, so a single row "3," yields one value.
        for (int i = 0; i < rows.length; i++) {
            buff.append(rows[i]);
            buff.append(",");
        }
        log.debug("In exportString: " + rows.length + "; buff=<<" + buff.toString() + ">>");        
        return buff.toString();
    }

    /**
     * Imports the dragged row index and performs the operation matching the source and target rows:
     * 
     *     if drag and drop volume onto Pool
     *            MoveToPool command
     *     if drag and drop volume leaf onto the non-CG group or a volume
     *            if source volume is primary, cg_remove_vol
     *     if drag and drop volume onto CG
     *            remove from its current CG first, if any
     *            if volume and CG are mirrored and both primary, perform MIRROR version of the command
     *            else regular cg_add_vol  
     *   
     */
    @Override
    protected void importString(JComponent c, String str) {
        JTable target = (JTable) c;
        // The drop target is taken as the table's currently selected row.
        targetIndex = target.getSelectedRow();
        String[] values = str.split(",");
        log.debug("In importString: targetRow= " + targetIndex + ", values=<" + str + ">");
        // Only single-row drags go on: "3,7," splits into two values and is refused with a
        // message.
        if (values.length > 1) {
        	MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_DD_MANY"), "Volumes");
        	return;
        }
        // Both view indexes are converted to model positions before comparing or indexing the data
        // lists, so the same-row check works on model rows.
        int srcIndex = snapsFrameForRefreshFire.getRowIndex(Integer.parseInt(values[0]));
        int dstIndex = snapsFrameForRefreshFire.getRowIndex(targetIndex);
        log.debug("Really dragged row is " + srcIndex + " to " + dstIndex);
        if (srcIndex == dstIndex) {
        	MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_DD_SAME"), "Volumes");
        	return;
        }

        //from - get source volume data
        Vector srcData = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(srcIndex);
        // The data and control lists are indexed alike: the same position gives a row's column
        // values and its tree control with the row type.
        TreeTableRowControl srcControl = (TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(srcIndex);
        
        //get dest row data
        Vector dstData = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(dstIndex);
        TreeTableRowControl dstControl = (TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(dstIndex);
        int srcType = srcControl.getRowType();
        int dstType = dstControl.getRowType();
        log.debug("Source type is " + srcType + ", Dest type is " + dstType);

        //if dragged onto volume set or children - take it's parent row data
        if (dstType == SnapshotsControlManager.VOLUME_SET_G || dstType == SnapshotsControlManager.CLONE_SET_G  || dstType == SnapshotsControlManager.MASTER_AS_LEAF_V  ) {
          	// A drop on a volume set group, a clone set group or a volume leaf is redirected to
          	// the nearest CONSISTENCY_G row above it. For example, a leaf at 9 under a CG at 5
          	// scans 8, 7, 6, 5 and stops at 5. dstData is replaced only when such a row is found.
          	log.debug("Going to find root element of " + dstData.get(Constants.SnapsTablesColumns.NAME.ordinal()).toString().trim() + " ...");
            for (int i=dstIndex-1; i>=0; i--) {
            	dstControl = (TreeTableRowControl) XIVState.getCurrentSystem().getSnapshotTableControl().get(i);
                dstType = dstControl.getRowType();
                if (dstType == SnapshotsControlManager.CONSISTENCY_G) {
                	dstData = (Vector) XIVState.getCurrentSystem().getSnapshotTableData().get(i);  // consistency group node
                	break;
                }
            }
        }
        //handle dragged vol onto PG node
        if (srcType == SnapshotsControlManager.MASTER_V && ( dstType == SnapshotsControlManager.POOL_G || dstType == SnapshotsControlManager.DEFAULT_POOL_G)) { 
            // Top-level volume dropped on a pool node; the volume name is trimmed, while the pool
            // name and the volume's POOL column are compared as stored.
            String volumeName = ((String) srcData.get(Constants.SnapsTablesColumns.NAME.ordinal())).trim();
            String poolName = (String) dstData.get(Constants.SnapsTablesColumns.NAME.ordinal());
            String volumePool = (String) srcData.get(Constants.SnapsTablesColumns.POOL.ordinal()); 
            // Dropping a volume on the pool it already belongs to sends nothing.
            if (poolName.equals(volumePool)) {
            	MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_DD_SAME_POOL", volumeName, volumePool), "Volumes");
            	return;
            }
            //send cmd
            log.debug("Going to move volume " + volumeName + " to Pool " + poolName);
            String fullCommand = StorageFunctions.getMoveToPoolCommand(poolName, volumeName);
            // Runs the move; the table refresh at the end of the method follows.
            StorageFunctions.runVolumeSetCommand(snapsFrameForRefreshFire, "vol_move ", fullCommand);
        } else if (srcType == SnapshotsControlManager.MASTER_AS_LEAF_V && (dstType == SnapshotsControlManager.NON_CG_G || dstType == SnapshotsControlManager.MASTER_V)) { // vol as leaf --> remove from cg
            String volumeName = ((String) srcData.get(Constants.SnapsTablesColumns.NAME.ordinal())).trim();
            String cgName = (String) dstData.get(Constants.SnapsTablesColumns.NAME.ordinal());                      
            String volumeCG = (String) srcData.get(Constants.SnapsTablesColumns.CONSISTENCY_GROUP.ordinal());            
            // Only when the target is the "Unassigned Volumes" node and the volume's CG column is
            // empty is there nothing to remove.
            if (cgName.equals("Unassigned Volumes") && volumeCG.length() == 0) {
            	MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_DD_NO_CG", volumeName), "Volumes");
            	return;
           	}
            
            // Removal needs isPrimary to hold for the source model row.
            if (!PopupMenuesQueryUtil.isPrimary(srcIndex)) {
            	MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_DD_SRC_NOT_PRIMARY_REMOVE"), "Remove Volume from CG");
            	return;
            } else { 
                //send cg_remove_vol <vol_name>
                log.debug("Going to remove volume " + volumeName + " from CG " + volumeCG);
                String fullCommand = StorageFunctions.getRemoveFromCGCommand(volumeName);  
                StorageFunctions.runVolumeSetCommand(snapsFrameForRefreshFire, "cg_remove_vol ", fullCommand);
            }
        } else if ((srcType == SnapshotsControlManager.MASTER_AS_LEAF_V || srcType == SnapshotsControlManager.MASTER_V) && dstType == SnapshotsControlManager.CONSISTENCY_G) { // vol to CG --> add
            String volumeName = ((String) srcData.get(Constants.SnapsTablesColumns.NAME.ordinal())).trim();
            String cgName = (String) dstData.get(Constants.SnapsTablesColumns.NAME.ordinal());                      
            String cgPool = (String) dstData.get(Constants.SnapsTablesColumns.POOL.ordinal());                      
            String volumeCG = (String) srcData.get(Constants.SnapsTablesColumns.CONSISTENCY_GROUP.ordinal());            
            String volumePool = (String) srcData.get(Constants.SnapsTablesColumns.POOL.ordinal());            
            // The add is refused when the volume is already in this CG, or (next check) when its
            // pool differs from the CG's pool.
            if (cgName.equals(volumeCG)) {
            	MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_DD_SAME_CG", volumeName, volumeCG), "Volumes");
            	return;
            }
            if (!volumePool.equals(cgPool)) {
            	MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_DD_NOT_SAME_POOL", volumeName, volumePool), "Volumes");
            	return;
            }
            // Starts true so a volume with no current CG goes straight to the add.
            boolean deleteSucceeded = true;
            if (volumeCG.length() > 0) { //remove first
                log.debug("Going to remove volume " + volumeName + " from CG " + volumeCG);
                String fullCommand = StorageFunctions.getRemoveFromCGCommand(volumeName);  
                // The four-argument form returns whether the removal succeeded; that result
                // decides if the add may follow.
                deleteSucceeded = StorageFunctions.runVolumeSetCommand(snapsFrameForRefreshFire, "cg_remove_vol ", fullCommand, false);
            }
            // On a failed removal the method returns before refreshTable.
            if (!deleteSucceeded) 
            	return;
            log.debug("Going to add volume " + volumeName + " to CG " + cgName);
            // The mirrored path needs both the volume (flag false) and the CG (flag true) to
            // report mirrored; if only one does, the plain cg_add_vol is used.
            boolean mirrored = PopupMenuesQueryUtil.isMirrored(volumeName, false) && PopupMenuesQueryUtil.isMirrored(cgName, true);
            if (mirrored) {
                // These checks, and those of the mirrored add, run after the volume may already have
                // been removed from its old CG, so a refusal puts it back there.
                if (!PopupMenuesQueryUtil.isPrimary(srcIndex)) {
                	MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_DD_SRC_NOT_PRIMARY_ADD"), "Add Volume to CG");
                	putBackInFormerCG(volumeCG, volumeName);
                	return;
                }
                // The destination CG row must also be primary.
                if (!PopupMenuesQueryUtil.isPrimary(dstIndex)) {
                	MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_DD_DST_NOT_PRIMARY"), "Add Volume to CG");
                	putBackInFormerCG(volumeCG, volumeName);
                	return;
                } 
                // Both objects are looked up by name in column 0 of their object tables.
                Vector theVolume = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 0, volumeName);
                Vector theCG = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable(), 0, cgName);
                //now find both objects in Mirrors table
                int volIndex = ((Integer) theVolume.get(2)).intValue();
                // The volume's index comes from its column 2 and the CG's from its column 1. Each
                // is then matched against column 4 of the mirrors table to find its coupling row.
                int cgIndex = ((Integer) theCG.get(1)).intValue();
                Vector volCoupling = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors().getS_objectTable(), 4, String.valueOf(volIndex));   
                Vector cgCoupling = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors().getS_objectTable(), 4, String.valueOf(cgIndex));   
                // Column 18 of the two coupling rows must be equal, or the add is refused and the
                // volume returned to its old CG.
                String volTarget = (String) volCoupling.get(18);
                String cgTarget = (String) cgCoupling.get(18);                
                if (!volTarget.equals(cgTarget)) {
                	MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_DD_NOT_SAME_TARGET", cgTarget, volumeName), "Add Volume to CG");
                	putBackInFormerCG(volumeCG, volumeName);
                	return;
                }
                // A false result from the mirrored add also puts the volume back; the refresh
                // below still runs.
                if (!SnapshotsOperations.addVolumeToMirroredCG(theVolume, snapsFrameForRefreshFire, cgName))
                	putBackInFormerCG(volumeCG, volumeName);
            } else { //normal cg_add_vol
                // Plain add for unmirrored volume/CG pairs.
                String fullCommand = StorageFunctions.getAddToCGCommand(cgName, volumeName);                
                StorageFunctions.runVolumeSetCommand(snapsFrameForRefreshFire, "cg_add_vol ", fullCommand);
            }
        } else {
        	// Every other pair is refused, for example a CLONE_V source or a MASTER_V dropped on
        	// the NON_CG_G node.
        	MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_DD_INVALID"), "Volumes");
        	return;
        }
        // Reached only by branches that ran a command without an early return.
        snapsFrameForRefreshFire.refreshTable();
    }

    /** Adds a volume that a refused drop has already taken out of its CG back to it, if it had one. */
    private void putBackInFormerCG(String volumeCG, String volumeName) {
        // The re-add uses the same three-argument command form as a plain cg_add_vol.
        if (volumeCG.length() > 0)
            StorageFunctions.runVolumeSetCommand(snapsFrameForRefreshFire, "cg_add_vol ", StorageFunctions.getAddToCGCommand(volumeCG, volumeName));
    }


    /**
     * Clears the drag state: fires a full data change on the table model, resets rows and
     * targetIndex, then has the frame restore its selection.
     */
    @Override
	protected void cleanup(JComponent c, boolean remove) {
        JTable source = (JTable) c;
        AbstractTableModel model = (AbstractTableModel) source.getModel();
        model.fireTableDataChanged();
        rows = null;
        targetIndex = -1;
        snapsFrameForRefreshFire.restoreSelectionAfterDnD();
    }
}
