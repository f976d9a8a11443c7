/*
 * Lists the LUN-to-volume pairs of one mapping in a read-only table, one row per pair with the LUN
 * index and volume name. The mapping is looked up by its unique id on each forced refresh. The
 * optional volume list, fixed at construction, narrows the rows and adds a "New " prefix to the
 * title. The dialog has no toolbar and ignores selection and double clicks.
 */
package com.obtaren.dialogs;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.List.XIVListToolBar;
import com.obtaren.common.XIVComponents.List.XIVListsDialogDefault;
import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.Volume;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LUNMapProperties extends XIVListsDialogDefault {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(LUNMapProperties.class);
	
	/**
	 * Unique id used to fetch the Mappings object from the objects manager on every forced
	 * refresh.
	 */
	private String mapIndex;
	private String mapName;
	/**
	 * Null means every mapped volume gets a row; otherwise only volumes found in this list through
	 * contains, and so Volume.equals, are shown; an empty list shows none.
	 */
	private List<Volume> volumes;
	
	public LUNMapProperties(String mapIndex, String mapName) {
		this(mapIndex, mapName, null /* all volumes */);
	}
	
	public LUNMapProperties(String mapIndex, String mapName, List<Volume> volumes) {
		super(false, false, false);
		this.mapIndex = mapIndex;
		this.mapName = mapName;
		this.volumes = volumes;
		// The title depends on volumes, so it is set only after the fields are assigned.
		updateTitle();
	}
	
	private boolean shouldShowVolume(Volume vol){
		return volumes == null || volumes.contains(vol);
	}
	
	public void updateTitle(){
		this.setTitle(getDialogTitle());
	}

	protected String getDialogTitle(){
		final String prefix = volumes != null ? "New " : "";
		return prefix + "LUN Mapping for " + mapName;
	}

	@Override
	protected String[] getListHeaders() {
		return Constants.MAP_PROPERTIES_COLUMNS_FOR_LIST;
	}
	
	@Override
	protected int[] getColumnsAlignments() {
		return Constants.MAP_PROPERTIES_COLUMNS_ALIGNMENTS;
	}
	
	@Override
	protected String[] getListFilters() {
		return Constants.MAP_PROPERTIES_FILTERS;
	}

	@Override
	protected void setButtonsBasedOnSelection() {
		//NOP
	}

	@Override
	protected XIVListToolBar getToolbar() {
		return null;
	}

	@Override
	public void refreshTable(boolean mustRefresh) {
		// With false nothing is fetched and the current rows stay as they are.
		if(mustRefresh) {
			log.debug("Changed in map properties - Refreshing");
			clearRows();
			//get the map whose luns are shown
			log.debug("Going to bring luns of map " + mapIndex);
			Mappings map = (Mappings) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.LUN_MAP, mapIndex);
			// An unknown map id leaves the table empty, since the rows were already cleared above.
			if(map == null){
				return;
			}
			for(LunMap lunMap : map.getMappings()){
				// A volume index the manager cannot resolve gives null, and that mapping is
				// skipped whether or not a volume filter is set.
				Volume vol = (Volume) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, lunMap.getVolumeIndex());
				if(vol == null || !shouldShowVolume(vol)){
					continue;
				}
				// Row cells go LUN index first, then volume name, in the order of the list
				// columns.
				Vector<Object> modelMapped = new Vector<Object>();
				modelMapped.add(lunMap.getLunIndex());
				modelMapped.add(vol.getName());
				addRow(modelMapped);
			}
		}
	}

	@Override
	protected void doubleClicked() {
	}

	@Override
	protected void customizeList() {
		// Gives the first column, the LUN index, a fixed width of 60.
		jListTableColumns.setListColumnFixWidth(0, 60);
	}
}
