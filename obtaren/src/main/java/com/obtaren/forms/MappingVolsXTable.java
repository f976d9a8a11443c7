/*
 * Lists the volumes offered for mapping in the LUN mapping frame, and uses the frame's transfer
 * handler as MappingLUNsXTable does. For most users refresh shows the tree of volumes and
 * snapshots from SnapshotsUtil. An application admin gets a flat list: only snapshots they
 * created, of master volumes that are in their current access control. Rows the frame reports as
 * disabled get the disabled background and are removed from the selection. A selected row offers
 * the map action.
 */
package com.obtaren.forms;

import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.XTableImportExportHelper;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.forms.mappingLunsActions.XIVActionLUNsMap;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableImages;
import com.obtaren.xtable.XTableModel;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

import org.apache.log4j.Logger;

public class MappingVolsXTable extends XTable {

	private static final long serialVersionUID = 11L;
	
	private static Logger log = Logger.getLogger(MappingVolsXTable.class);

	private static final String COL_NAME = "Name";
	private static final String COL_SIZE = "Size (GB)";
	
	/**
	 * The owning frame supplies the transfer handler and the map action, and it decides by row
	 * index which volumes are disabled.
	 */
	private MappingLUNsXFrame lunsFrame;

	/**
	 * Row indices cached lazily by getDisabledRows; they are rebuilt only when updateDisabledVols
	 * is called.
	 */
	private HashSet<Integer> disabledVols;


	public MappingVolsXTable(MappingLUNsXFrame lunsFrame) {
		super(new XTableModel());
		this.lunsFrame = lunsFrame;
		createTableAndModel();		
	}

	
	protected void createTableAndModel() {
		
		setOpaque(false);
		setFont(XIVImages.tableRowFont);
		setTransferHandler(lunsFrame.getMappingTransferHandler());		
		setModelColumns((XTableModel)getModel());
		
		String tableID = getClass().getSimpleName();
		setTableID(tableID);
		
		XTableImportExportHelper.importTableState(getClass(), this);
		
		// Fill table
		refresh();
	}

	private void setModelColumns(XTableModel tableModel) {
		tableModel.addColumn(new AbstractXColumn(COL_NAME, AbstractXColumn.XVisibility.ALWAYS) {
			public Object getValue(Object row) {
				return ((Volume) row).getName();
			}
		});
		
		tableModel.addColumn(new AbstractXColumn(COL_SIZE, AbstractXColumn.XVisibility.ALWAYS) {
			public Object getValue(Object row) {
				return ((Volume) row).getSize();
			}
		});
	}
	
	public void refresh(){
		// The selection is saved before the model is replaced and restored afterwards, in both the
		// tree path and the flat path.
		saveSelection();
		
		if(!UserCategories.isAppAdminUser()){
			refreshTable();
		}else{
			refreshTableForAppAdmin();
		}	
		restoreSelection();		
	}
	
	private void refreshTable(){	
		((XTableModel)getModel()).setTreeRoot(SnapshotsUtil.generateVolumesAndSnapshotsTree(false));
	}

	// Application admins see only the snapshots they created of accessible master volumes
	private void refreshTableForAppAdmin(){		
		Collection<Volume> rows = new ArrayList<Volume>();
		// A one-element list, reused for each volume so that access control is checked for just
		// that volume.
		Collection<XIVAbstractObject> currentVolume = new ArrayList<XIVAbstractObject>();
		
		// The current user is read from the "last_user" property and must equal a snapshot's
		// creator for the snapshot to be listed.
		String currentUser = XIVProperties.getInstance().getProperty("last_user");
		Iterator<XIVAbstractObject> volIt = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.VOLUME).iterator();							
		while (volIt.hasNext()) {
			Volume vol = (Volume) volIt.next();			
			if (!SnapshotsUtil.isMasterVolume(vol)) {
				continue;
			}
			
			currentVolume.clear();
			currentVolume.add(vol);
			if (!SnapshotsUtil.isOneVolInCurrentAccessControl(currentVolume)) {
				continue;
			}
			
			// Matches volumes whose master name equals this volume's name. For master "db1", each
			// snapshot with master name "db1" is kept only if its creator is the current user.
			Collection<XIVAbstractObject> snaps = ObjectsManager.getInstance().getObjectsByFilter(ObjectsManager.ObjectType.VOLUME, vol.getName(),
					new ObjectsFilter() {
						public boolean doesObjectMatchCriteria(XIVAbstractObject obj,
								Object searchVal) {
							return ((Volume) obj).getMasterName().equals(searchVal);
						}
					});
			
			Iterator<XIVAbstractObject> snapIt = snaps.iterator();
			while (snapIt.hasNext()) {
				Volume snap = (Volume) snapIt.next();				
				if (snap.getCreator().equals(currentUser)) {
					rows.add(snap);
				}

			}
		}
		
		((XTableModel)getModel()).setRows(rows);
		
	}

	@Override
	protected Image getBgImageForRow(int row, boolean isSelected) {
		if (lunsFrame.isVolumeDisabled(row)) {
			return XTableImages.cellBG_level1_disabled;
		}
		return super.getBgImageForRow(row, isSelected);
	}

	
	@Override
 protected List<? extends Action> getRowsActions(XTable table, ArrayList selectedRowObjects) {
		 // Runs before the selection check, so the frame updates its LUNs even when an empty
		 // action list is returned.
		 lunsFrame.updateLuns(); 
		 
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		
		if (table.getSelectedRowObject() == null) {
			return actions;		
		}
		
		actions.add(new XIVActionLUNsMap(lunsFrame));
		return actions;
	}

	
	public void updateDisabledVols() {
		// Rebuilt over every row; a disabled row is also removed from the selection, so a disabled
		// volume cannot stay selected for mapping.
		disabledVols = new HashSet<Integer>();
		for (int row = 0; row < getRowCount(); row++) {
			if (lunsFrame.isVolumeDisabled(row)) {
				if (isRowSelected(row)) {
					getSelectionModel().removeSelectionInterval(row, row);
				}
				disabledVols.add(Integer.valueOf(row));
			}
		}
	}

	@Override
	protected HashSet<Integer> getDisabledRows() {
		// Builds the cache only on the first call; later calls return it unchanged.
		if (disabledVols == null) {
			updateDisabledVols();
		}
		return disabledVols;
	}

}
