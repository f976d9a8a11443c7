/*
 * Presents storage pools in an internal frame as a tree table, with each pool's master volumes
 * beneath it and each volume's snapshots beneath them. The constructor registers the object types
 * to load. createTableAndModel and setModelColumns set up a LunMapVolumesXTableModel whose columns
 * each pull one value from the row object. updateModel rebuilds the tree from pool and volume
 * objects on demand, including after a multi-command finishes or fails. Row actions, delete and
 * properties dispatch on whether the selected row is a Pool or a Volume. Volumes dropped on a pool
 * row are accepted only when all dragged objects are volumes from other pools and the target has
 * enough soft, hard and snapshot space; they are then handed to SnapshotsUtil to be moved.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVImages;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.snapshot.actions.XIVActionPoolAdd;
import com.obtaren.snapshot.actions.XIVActionPoolChangeLockBehavior;
import com.obtaren.snapshot.actions.XIVActionPoolConfigurePoolThreshold;
import com.obtaren.snapshot.actions.XIVActionPoolDelete;
import com.obtaren.snapshot.actions.XIVActionPoolProperties;
import com.obtaren.snapshot.actions.XIVActionPoolRename;
import com.obtaren.snapshot.actions.XIVActionPoolResize;
import com.obtaren.snapshot.actions.XIVActionVolumeAdd;
import com.obtaren.snapshot.actions.XIVActionVolumeDelete;
import com.obtaren.snapshot.actions.XIVActionVolumeProperties;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.XIVState;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.CompareTypes;
import com.obtaren.xtable.LunMapVolumesXTableModel;
import com.obtaren.xtable.VolumesByPoolsRowRenderer;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;
import com.obtaren.xtable.XTreeBuilder;
import com.obtaren.xtable.XTreeLevel;
import com.obtaren.xtable.XTreeLevelInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class VolumesByPoolsXFrame extends XIVAbstractInternalFrameWithXTable implements MultipleCommandUserInterface {
	
	/**
	 * Serves both as the key of the hard-usage sorter in getTopLevelSorters and, with spaces
	 * stripped and "SortBy" prefixed, as the sort action id "SortByStatus" looked up in
	 * sortTableByDefaultSort, so changing it changes both.
	 */
	public static final String HARD_USAGE_PERCENT_SORT_KEY = "Status";
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(VolumesByPoolsXFrame.class);

	/**
	 * @return - instance of the frame's XTable type
	 */
	public XTable getTable() {
		return super.getTable();
	}
	
    /**
     * This frame shows a tree with a three level hierarchy:
     * Pools, volumes and snapshots.
     */
	public VolumesByPoolsXFrame() {
		super(false);
		// updateModel builds its tree only from POOL and VOLUME objects.
		typesToLoad.add(ObjectsManager.ObjectType.VOLUME);
		typesToLoad.add(ObjectsManager.ObjectType.MIRROR);
		typesToLoad.add(ObjectsManager.ObjectType.POOL);
		typesToLoad.add(ObjectsManager.ObjectType.CG);
	}

	@Override
	protected void updateToolbarState() {
	}
	
	@Override
	protected void sortTableByDefaultSort() {
		// When a frame parameter is present, the hard-usage sorter replaces the default sort: the
		// id is "SortBy" plus "Status" with spaces removed, giving "SortByStatus". updateModel
		// then builds a fresh tree root.
		if(XIVState.getCurrentFrameParameter() != null){
			getSortActionById( "SortBy"  +  HARD_USAGE_PERCENT_SORT_KEY.replaceAll(" ", "") ).doSort(false);
			updateModel();
		}else{
			super.sortTableByDefaultSort();
		}
	}
	
	@Override
	protected void createTableAndModel() {
		// The base call creates the table first; the row renderer can only be attached once
		// getTable() returns it.
		super.createTableAndModel();
		getTable().setRowRenderer(new VolumesByPoolsRowRenderer());
	}

	/**
	 * @return - the model used by this table, a LunMapVolumesXTableModel.
	 */
	protected XTableModel createTableModel() {
		return new LunMapVolumesXTableModel();
	}
	
	
	/**
	 * Set the columns to be displayed in the table
	 */
	protected void setModelColumns(){
        // Columns are added in the sequence below. Each getValue returns an empty string for rows
        // that fail its type test, so pool rows show blanks in volume-only columns.
        final XTableModel model = getModel();
		/****************************************************************
		 * Name
		 ****************************************************************/
        String key = "Name";
        model.addColumn(new AbstractXColumn(key, 307, AbstractXColumn.XVisibility.ALWAYS){
			public Object getValue(Object row) {
		      	if (row instanceof XIVLogicalObject) {
		      		return ((XIVLogicalObject) row).getName();
		      	}
		     	return "";		      
			}
	        public ImageIcon getRowIcon(Object row) {
	        	// Only master volumes, whose master id is "0", get the volume icon; snapshots and
	        	// pools get none.
	        	if(row instanceof Volume && ((Volume) row).getMasterId().equals("0"))
	        		return XIVImages.volumeSmall;
	    		return null;
	        }
        });
		/****************************************************************
		 * Size (GB)
		 ****************************************************************/
        key = "Size (GB)";
        model.addColumn(new AbstractXColumn(key, 72, AbstractXColumn.XVisibility.USER){
			public Object getValue(Object row) {
		      	if (row instanceof Volume) {
		      		// The GB figure is converted from the block count rather than read from a
		      		// separate field.
		      		return StorageUtil.convertBlockAmountToGB(((Volume) row).getSizeInBlocks());
		      	}
		     	return "";
			}
			
			public String format(Number value) 
			{
				// intValue drops any fraction, so 12.7 is shown as "12 GB".
				return value.intValue() + " GB";
			}
        });

		/****************************************************************
		 * Used (GB)
		 ****************************************************************/
        key = "Used (GB)";
        model.addColumn(new AbstractXColumn(key, AbstractXColumn.XVisibility.USER, false){
			public Object getValue(Object row) {
		      	if (row instanceof Volume) {
		      		// The same used capacity is summed as the hard space needed in
		      		// isEnoughCapacity.
		      		return ((Volume) row).getUsedCapacity();
		      	}
		     	return "";
			}
			public String format(Number value) {
				// intValue truncates toward zero, e.g. 3.9 becomes "3 GB".
				return value.intValue() + " GB"; //Rounds value to int
			}
        });


		/****************************************************************
		 * Size (Blocks)
		 ****************************************************************/
        key = "Size (Blocks)";
        model.addColumn(new AbstractXColumn(key, AbstractXColumn.XVisibility.USER){
			public Object getValue(Object row) {
		      	if (row instanceof Volume) {
		      		return ((Volume) row).getSizeInBlocks();
		      	}
		     	return "";
			}
        });

		/****************************************************************
		 * Size (Disk)
		 ****************************************************************/
        key = "Size (Disk)";
        model.addColumn(new AbstractXColumn(key, AbstractXColumn.XVisibility.USER){
			public Object getValue(Object row) {
		      	if (row instanceof Volume) {
		      		// The same size is summed as the soft space needed in isEnoughCapacity.
		      		return ((Volume) row).getSize();
		      	}
		     	return "";
			}
			
			public String format(Number value) 
			{
				return value.intValue() + " GB";
			}
        });

		/****************************************************************
		 * Used Capacity (MiB)
		 ****************************************************************/
        key = "Used Capacity (MiB)";
        model.addColumn(new AbstractXColumn(key, AbstractXColumn.XVisibility.USER){
			public Object getValue(Object row) {
		      	if (row instanceof Volume) {
		      		return ((Volume) row).getUsedCapacityMiB();
		      	}
		     	return "";
			}
			public String format(Number value) {
				return formatSingleFractionDigit(value) + " MiB";
			}
        });

		/****************************************************************
		 * Master
		 ****************************************************************/
        key = "Master";
        model.addColumn(new AbstractXColumn(key, AbstractXColumn.XVisibility.USER){
			public Object getValue(Object row) {
		      	if (row instanceof Volume) {
		      		return ((Volume) row).getMasterName();
		      	}
		     	return "";
			}
        });

		/****************************************************************
		 * CG
		 ****************************************************************/
        key = "Consistency Group";
        model.addColumn(new AbstractXColumn(key,150, AbstractXColumn.XVisibility.USER){
			public Object getValue(Object row) {
		      	if (row instanceof Volume) {
		      		return ((Volume) row).getConsistencyGroupName();
		      	}
		     	return "";
			}
        });

		/****************************************************************
		 * Pool
		 ****************************************************************/
        key = "Pool";
        model.addColumn(new AbstractXColumn(key, AbstractXColumn.XVisibility.USER){
			public Object getValue(Object row) {
		      	if (row instanceof Volume) {
		      		return ((Volume) row).getPoolName();
		      	}
		     	return "";
			}
        });

		/****************************************************************
		 * Locked Status
		 ****************************************************************/
        key = "Locked Status";
        model.addColumn(new AbstractXColumn(key, AbstractXColumn.XVisibility.USER){
			public Object getValue(Object row) {
		      	// Only locked volumes show the lock image; unlocked volumes and pools get an empty
		      	// string.
		      	if (row instanceof Volume && ((Volume)row).isLocked()) {
		      		return XIVImages.locked;
		      	}
		     	return "";
			}
			public boolean isEmptyHeader(){
				return true; //Don't print key name to screen
			}
			public boolean isHiddenByDefault(){
				return false; 
			}
		});

		/****************************************************************
		 * Snapshot Modification Status
		 ****************************************************************/
        key = "Snapshot Modification Status";
        model.addColumn(new AbstractXColumn(key, AbstractXColumn.XVisibility.USER){
			public Object getValue(Object row) {
		      	// The icon appears only for snapshots (master id not "0") that report being
		      	// modified; master volumes never show it.
		      	if (row instanceof Volume && !((Volume)row).getMasterId().equals("0") && ((Volume) row).isModified()) {
		      		return XIVImages.nonClone;
		      	}
		     	return "";
			}
			public boolean isEmptyHeader(){
				return true; //Don't print key name to screen
			}
			public boolean isHiddenByDefault(){
				return false; 
			}
		});

		/****************************************************************
		 * Coupling Status
		 ****************************************************************/
        key = "Coupling Status";
        model.addColumn(new AbstractXColumn(key, AbstractXColumn.XVisibility.USER){
			public Object getValue(Object row) {
		      	if (row instanceof Volume) {
		      		return SnapshotsCmd.getMirrorStatusImage((Volume)row);
		      	}
		     	return "";
			}
			public boolean isEmptyHeader(){
				return true; //Don't print key name to screen
			}
			public boolean isHiddenByDefault(){
				return false; 
			}
		});

		/****************************************************************
		 * Snapshot Formatted
		 ****************************************************************/
        key = "Snapshot Formatted";
        model.addColumn(new AbstractXColumn(key, AbstractXColumn.XVisibility.USER){
			public Object getValue(Object row) {
		      	// Only snapshots carry a snapshot format value here; master volumes and pools show
		      	// blank.
		      	if (row instanceof Volume && !((Volume) row).getMasterId().equals("0")) {
		      		return ((Volume)row).getSnapshotFormat();
		      	}
		     	return "";
			}
			public boolean isHiddenByDefault(){
				return true;
			}
		});

		/****************************************************************
		 * Deletion Priority
		 ****************************************************************/
        key = "Deletion Priority";
        model.addColumn(new AbstractXColumn(key, AbstractXColumn.XVisibility.USER){
			public Object getValue(Object row) {
		      	if (row instanceof Volume) {
		      		return ((Volume) row).getDeletePriority();
		      	}
		     	return "";		      
			}
		});
		 
		/****************************************************************
		 * Created
		 ****************************************************************/
        key = "Created";
        model.addColumn(new AbstractXColumn(key,135, AbstractXColumn.XVisibility.USER){
			public Object getValue(Object row) {
		      	if (row instanceof Volume) {
		      		return SnapshotsUtil.getCreatedTime(((Volume) row).getCreatedTime() );
		      	}
		     	return "";		      
			}
		});

		/****************************************************************
		 * Created On Master
		 ****************************************************************/
        key = "Created On Master";
        model.addColumn(new AbstractXColumn(key, AbstractXColumn.XVisibility.USER){
			public Object getValue(Object row) {
		      	if (row instanceof Volume) {
		      		return SnapshotsUtil.getCreatedTime( ((Volume) row).getCreatedTimeOnMaster() );
		      	}
		     	return "";		      
			}
		});

		/****************************************************************
		 * Creator
		 ****************************************************************/
        key = "Creator";
        model.addColumn(new AbstractXColumn(key, AbstractXColumn.XVisibility.USER){
			public Object getValue(Object row) {
		      	if (row instanceof Volume) {
		      		return ((Volume) row).getCreator();
		      	}
		     	return "";
			}
		});
   		
		/****************************************************************
		 * Serial Number
		 ****************************************************************/
        key = "Serial Number";
        model.addColumn(new AbstractXColumn(key, AbstractXColumn.XVisibility.USER){
			public Object getValue(Object row) {
		      	if (row instanceof Volume) {
		      		return StorageFunctions.getVolDisplaySerial(((Volume) row).getSerialNumber());
		      	}
		     	return "";
			}
		});
		/****************************************************************
		 * Bypass Flash Cache
		 ****************************************************************/
		 key = "Bypass Flash Cache";
	   model.addColumn(new AbstractXColumn(key,AbstractXColumn.XVisibility.XIV) 	     {
		        public Object getValue(Object row) 
		        {
		            if( row instanceof Volume )
		            {
		            	return ((Volume) row).isBypassFlashCache();
		            }
		            return "";
		        }
		        public boolean isVisible() 
		        {
		        	// The column is offered only where the SSD feature is supported, and there it
		        	// is shown by default.
		        	return FeatureSupport.Feature.SSD.isSupported();
		        }
		        public boolean isHiddenByDefault()
		        {
		        	return false;
		        }
		    });
		
		/****************************************************************
		 * Index
		 ****************************************************************/
        key = "Index"; //Used for sorting by index
        model.addColumn(new AbstractXColumn( key, AbstractXColumn.XVisibility.XIV){
			public Object getValue(Object row) {
		      	// Unlike the other columns this tests XIVAbstractObject, so pools get an index
		      	// value too and sort alongside volumes.
		      	if (row instanceof XIVAbstractObject) {
		      		return ((XIVAbstractObject) row).getIndex();
		      	}
		     	return "";
			}
		});
        
	}

    private XTableModel getModel() {
        // The cast holds because createTableModel supplies the model, typed as XTableModel.
        return (XTableModel)getTable().getModel();
    }
	
	/**
	 * Build a tree of pools, their volumes and the volumes' snapshots.
	 */
	protected void updateModel() {
		// A new builder and tree are made on each call, and the result replaces the model's root.
		final XTreeBuilder treeBuilder = new XTreeBuilder(false);

        final XTreeLevel poolsLevel = new XTreeLevel();
        poolsLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.POOL));

        final XTreeLevel volsLevel = new XTreeLevel();
        // Both lower levels read VOLUME objects and visibility splits them: a volume with master
        // id "0" is placed under its pool here, and every other volume is left for the snapshot
        // level.
        volsLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.VOLUME) {
			public String getParentUniqueId(XIVAbstractObject obj) {
				return ((Volume) obj).getPoolId();
			}

			public boolean isObjectVisible(XIVAbstractObject obj) {
				return (((Volume) obj).getMasterId().equals("0"));
			}
		});

        final XTreeLevel snapsLevel = new XTreeLevel();
        // A snapshot is attached under the object whose unique id equals its master id, which is
        // its master volume on the level above.
        snapsLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.VOLUME) {
			public String getParentUniqueId(XIVAbstractObject obj) {
				return ((Volume) obj).getMasterId();
			}

			public boolean isObjectVisible(XIVAbstractObject obj) {
				return (!((Volume) obj).getMasterId().equals("0"));
			}
		});


		// The order of these calls sets the nesting: pools, then volumes, then snapshots.
		treeBuilder.addLevel(poolsLevel);
		treeBuilder.addLevel(volsLevel);
		treeBuilder.addLevel(snapsLevel);
		
		getModel().setTreeRoot( treeBuilder.buildTree() );
	}
	
	/**
	 * In this implementation we do nothing.
	 */
	public void adjustTableHeight() {
	}
	
	/**
	 * @return - A list of the toolbar actions
	 */
	protected List<XIVAction<?>> getToolbarActions() {
		// These toolbar actions are offered whatever the selection: add volume, add pool and
		// configure pool thresholds.
		final ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		actions.add(new XIVActionVolumeAdd(this));
		actions.add(new XIVActionPoolAdd());
		actions.add(new XIVActionPoolConfigurePoolThreshold());
		return actions;
	}
	
	/**
	 * @param table - the {@link XTable}
	 * @param selectedRowObjects - the objects of the selected rows
	 * @return - A list of the rows' actions, according to the selected rows
	 */
	protected List<? extends Action> getRowsActions(final XTable table, final List<?> selectedRowObjects) {
		final ArrayList<XIVAction<?>> ret = new ArrayList<XIVAction<?>>();
		
		// Actions depend only on the table's single selected row object; with no selection the
		// empty list is returned.
		if (table.getSelectedRowObject() == null) 
			return ret;
		
		final Object row = table.getSelectedRowObject();

		//If we're dealing with a pool:
		if(row instanceof Pool){
			// Separators split the pool menu into resize/delete, rename, lock behavior with volume
			// add, and properties groups.
			ret.add(new XIVActionPoolResize(this));
			ret.add(new XIVActionPoolDelete(this));
			ret.add(new XIVActionSeparator());
			ret.add(new XIVActionPoolRename(this));
			ret.add(new XIVActionSeparator());
			ret.add(new XIVActionPoolChangeLockBehavior(this));
			ret.add(new XIVActionVolumeAdd(this,true));
			ret.add(new XIVActionSeparator());
			ret.add(new XIVActionPoolProperties(this));
		//If we're dealing volumes/snapshots:
		}else if (row instanceof Volume){
			// Master volumes and snapshots get different action lists from SnapshotsUtil; any
			// other row type falls through to the empty list.
			if( SnapshotsUtil.isMasterVolume((Volume) row))
			{
				return SnapshotsUtil.getVolumeActions(this);
			}
			else
			{
				return SnapshotsUtil.getSnapshotsActions(this);
			}
		}
		
		return ret;
	}
	
	/** 
	 * @return - A map of the available sorting for this table
	 */
	protected Map<String, XIVComparator> getTopLevelSorters() {
		
		// LinkedHashMap keeps insertion order, so iteration yields Capacity, Status, Type in that
		// order. Type compares, for each side, whether a pool's soft size equals its hard size;
		// non-pool rows count as false.
		final Map<String, XIVComparator> targetString = new LinkedHashMap<String, XIVComparator>();
		
		targetString.put("Capacity", new XIVComparator(new Comparator<Object>() {
			/**
	    	* compare the objects to determine order
	    	*@param o1 - first object to be compared
	    	*@param o2 - second object to be compared */
			public int compare(final Object o1, final Object o2) {
				// Non-pool rows count as soft size 0, so comparing a pool of soft size 1000 with a
				// volume compares 1000 with 0.
				Integer softSize1 = 0, softSize2 = 0;

				if (o1 instanceof Pool) 	
					softSize1 = ((Pool) o1).getSoftSize().intValue();
				if (o2 instanceof Pool) 
					softSize2 = ((Pool) o2).getSoftSize().intValue();

				return CompareTypes.compareByInteger(softSize1, softSize2);
			}
		}, false));

		//Status, based on the hard usage percent
		targetString.put( HARD_USAGE_PERCENT_SORT_KEY , new XIVComparator(new Comparator<Object>() {
	    	
			/**
	    	* compare the objects to determine order
	    	* @param o1 - first object to be compared
	    	* @param o2 - second object to be compared 
	    	*/
			public int compare(final Object o1, final Object o2) {
				//first param
				Float usedPercent1 = 0f;
				//percent used
				if (o1 instanceof Pool)
				{ 
					final Pool pool = (Pool) o1; 
					// Multiplying by 100f makes this float division: 250 used of a size of 1000
					// gives 25.0. A pool size of 0 therefore yields Infinity or NaN rather than
					// throwing; non-pool rows stay at 0.
					usedPercent1 = pool.getVolumesUsed().intValue()*100f/pool.getSize().intValue();
				}
				//second param
				Float usedPercent2 = 0f;
				//percent used
				if (o2 instanceof Pool) 
				{ 
					final Pool pool = (Pool) o2; 
					usedPercent2 = pool.getVolumesUsed().intValue()*100f/pool.getSize().intValue();
				}
				//return the compare
				return CompareTypes.compareByFloat(usedPercent1, usedPercent2);
			}
		},  false));

		//Type, based on whether the soft size equals the hard size
		targetString.put("Type", new XIVComparator(new Comparator<Object>() {
	    	
			/**
	    	* compare the objects to determine order
	    	*@param o1 - first object to be compared
	    	*@param o2 - second object to be compared 
	    	*/
			public int compare(final Object o1, final Object o2) {
				
				//sizes
				boolean softEqualsHard1 = false, softEqualsHard2 = false;

				//Compare soft size with hard size
				if (o1 instanceof Pool) 
					softEqualsHard1 =  (((Pool) o1).getSoftSize().equals(
							((Pool) o1).getSize()));

				//Compare soft size with hard size
				if (o2 instanceof Pool) 
					softEqualsHard2 =  (((Pool) o2).getSoftSize().equals(
							((Pool) o2).getSize()));

				//sort by boolean
				return CompareTypes.compareByBoolean(softEqualsHard1, softEqualsHard2);
			}
		}, false));
		
		return targetString;
	}

	/** 
	 * Delete the selected volume or pool
	 */
	public void deleteObject() {
		// Only Volume and Pool rows trigger a delete; any other row, or no selection, does
		// nothing.
		final Object selectedRow = getTable().getSelectedRowObject();
        	
        if (selectedRow instanceof Volume) {
        	    performAction(new XIVActionVolumeDelete(this));
        } 
        else if (selectedRow instanceof Pool) {
        	    performAction(new XIVActionPoolDelete(this));
        }
	}

	/** 
	 * Show properties for a volume or pool
	 */
	public void showProperties() {
		// Only Volume and Pool rows open properties; any other row, or no selection, does nothing.
		final Object selectedRow = getTable().getSelectedRowObject();

		if (selectedRow instanceof Volume) {
			performAction(new XIVActionVolumeProperties(this));
		} else if (selectedRow instanceof Pool) {
			performAction(new XIVActionPoolProperties(this));
		}
	}

	public void doneMultiCommand(final String atomicCommandId, final List<ScriptCommandResultObject> results) {
		// Both the completion and the error path clear the system's change freeze before
		// rebuilding, so the freeze is lifted whichever way the multi-command ends.
		XIVState.getCurrentSystem().setFreezeChanges(false);
	   updateModel();
	}
	
	
	public void handleMultiCommandError(final Exception e) {
		XIVState.getCurrentSystem().setFreezeChanges(false);
	   updateModel();
	}

	/**
	 * Returns frame title
	 */
	@Override
	protected String getFrameTitle()
	{
		return "Volumes by Pools";
	}

	@Override
	public void rowDropped(Object rowDraggedTo, List<Object> draggedObjects) {
		// rowDraggedTo == to what it was dropped
		if (rowDraggedTo instanceof Pool) {
			// Drops on anything other than a pool row are ignored; the target pool is passed on by
			// name.
			Pool newPool = (Pool) rowDraggedTo;
			moveDraggedVolumesToNewPool(newPool.getName(), draggedObjects);
		}
	}

	private void moveDraggedVolumesToNewPool(String newPoolName, List<Object> obj) {
		// Non-volume objects are filtered out here, although canImport already rejects drops that
		// contain them.
		List<XIVAbstractObject> movedVolumes = new ArrayList<XIVAbstractObject>();
		for (Object xivLogicalObject : obj) {
			if (xivLogicalObject instanceof Volume) {
				Volume volumeObj = (Volume) xivLogicalObject;
				movedVolumes.add(volumeObj);
			}
		}

		SnapshotsUtil.moveVolumesToNewPool(this, newPoolName, movedVolumes);
	}

	public boolean canImport(Object rowDraggedTo, List<Object> draggedObjects) {
		// Starts false so that a drop on a non-pool row is rejected.
		boolean enoughCapacity = false;
		if (rowDraggedTo instanceof Pool) {
			String poolId = ((Pool) rowDraggedTo).getUniqueId();
			for (Object object : draggedObjects) {
				// Any non-volume, or any volume already in the target pool, rejects the whole
				// drop; this also guarantees that the Volume casts in isEnoughCapacity succeed.
				if (!(object instanceof Volume)
						|| ((Volume) object).getPoolId().equals(poolId)) {
					return false;
				}
			}
			// An empty drag list passes the loop and reaches the capacity check with all needs at
			// zero.
			enoughCapacity = isEnoughCapacity((Pool) rowDraggedTo, draggedObjects);
		}

		return enoughCapacity;
	}

	private boolean isEnoughCapacity(Pool targetPool, List<Object> draggedObjects) {
		// Needs are summed as int across all dragged volumes: used capacity as hard need, size as
		// soft need, total snapshot size as snapshot need.
		int hardFreeNeeded = 0,
		 softFreeNeeded = 0,
		 snapshotFreeNeeded = 0;

		for (Object obj : draggedObjects) {
			Volume vol = (Volume) obj;
			hardFreeNeeded += vol.getUsedCapacity();
			softFreeNeeded += vol.getSize();
			snapshotFreeNeeded += vol.getTotalSnapshotSize();
		}

		// All three must hold. Example: volumes of size 17 and 34, used 10 and 5, with snapshot
		// totals 0 and 17, need soft free of at least 51, free of at least 15, and unused snapshot
		// space (snapshots size minus snapshots used) of at least 17.
		return (targetPool.getSoftFree().intValue() >= softFreeNeeded
				&& targetPool.getFree().intValue() >= hardFreeNeeded
				&& ((targetPool.getSnapshotsSize().intValue() - targetPool
						.getSnapshotsUsed().intValue()) >= snapshotFreeNeeded));
	}
}
