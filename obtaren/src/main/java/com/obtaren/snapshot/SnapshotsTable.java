/*
 * Defines the column layout, tooltips and width sets for a table that shows snapshot data in
 * several sub-frames, built on the shared XIVTable base. getCurrentTableColumns builds a fresh set
 * of XIVColumn objects into the instance fields on every call. It then lets one per-sub-frame
 * method change their visibility before adding them in a fixed order. getCurrentTableColumnsWidths
 * picks two width rows from XIVProperties.snapshotSizes for the same sub-frame index.
 * getTooltipOfColumn matches column indexes against the SnapsTablesColumns ordinals, so it depends
 * on the list order matching that enum.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Table.XIVColumn;
import com.obtaren.common.XIVComponents.Table.XIVColumn.Visibility;
import com.obtaren.common.XIVComponents.Table.XIVColumns;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.XIVInternalFrame;
import com.obtaren.state.XIVState;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

/**
 * Table subclass for the snapshot views; each sub-frame index selects one visibility profile over
 * the same set of columns.
 */
@Deprecated
public class SnapshotsTable extends XIVTable
{
	private static final long	serialVersionUID	= 11L;

	/**
	 * Hold the columns from the most recent getCurrentTableColumns call, so the set...Columns
	 * methods can change their visibility before the list is returned.
	 */
	private XIVColumn _colControl;
	private XIVColumn _colData;
	private XIVColumn _colGrpSize;
	private XIVColumn _colGrpNoOfElements;
	private XIVColumn _colName;
	private XIVColumn _colSize;
	private XIVColumn _colUsedSize;
	private XIVColumn _colBlockSize;
	private XIVColumn _colConsumeSize;
	private XIVColumn _colUsedCapacity;
	private XIVColumn _colPoolUsage;
	private XIVColumn _colPoolSnapshots;
	private XIVColumn _colPoolLockBehavior;
	private XIVColumn _colMaster;
	private XIVColumn _colCG;
	private XIVColumn _colPool;
	private XIVColumn _colLocked;
	private XIVColumn _colModified;
	private XIVColumn _colCoupling;
	private XIVColumn _colDeletionPriority;
	private XIVColumn _colCreated;
	private XIVColumn _colCreatedOnMaster;
	private XIVColumn _colCreator;
	private XIVColumn _colSerial;
	private XIVColumn _colIndex;
	private XIVColumn _colSyncType;
	private XIVColumn _colType;

	private XIVColumn _colRole;
	private XIVColumn _colLink;
	private XIVColumn _colActive;
	private XIVColumn _colRPO;
	private XIVColumn _colEffectiveRPO;
	private XIVColumn _colStatus;
	private XIVColumn _colRemoteVolume;
	private XIVColumn _colRemoteSystem;
	private XIVColumn _colScheduler;
	private XIVColumn _colInterval;

	/**
	 * Hands the sorter model, name and frame to XIVTable, along with the prefix "snapshot_cw_" and
	 * a new LegacyTreeControlManager built from the same table name.
	 */
	public SnapshotsTable(AbstractTableModel tableSorter, String tableName, XIVInternalFrame internalFrame)
	{
		super(tableSorter, tableName, "snapshot_cw_", internalFrame, new LegacyTreeControlManager(tableName));
	}

	/**
	 * Gives a tooltip only for the six icon-style columns (link, active, locked, role, modified,
	 * coupling), using the column's own name as the text; every other column gets null.
	 */
	@Override
	public String getTooltipOfColumn(XIVTable table, int column) {
		String tooltipToSet = null;
		// The view column index is compared with enum ordinals, so this only picks the right
		// columns while the add order in getCurrentTableColumns lines up with SnapsTablesColumns.
		if ((column == Constants.SnapsTablesColumns.LINK.ordinal()) ||
				(column == Constants.SnapsTablesColumns.ACTIVE.ordinal()) ||
				(column == Constants.SnapsTablesColumns.LOCKED.ordinal()) ||
				(column == Constants.SnapsTablesColumns.ROLE.ordinal()) ||
				(column == Constants.SnapsTablesColumns.MODIFIED.ordinal()) ||
				(column == Constants.SnapsTablesColumns.COUPLING.ordinal())
				){
			// get(column) reads by position in the table's column list, not by the number passed
			// to the XIVColumn constructor.
			tooltipToSet = this.getTableColumns().get(column).getName();
		}
		return (tooltipToSet);
	}

	@Override
	public int[][] getCurrentTableColumnsWidths(int subFrameIndex)
	{
		int[][] columnsWidths = new int[2][];//Each array represent a different set of columns widths
		// snapshotSizes is read as two halves: row i holds the first width set for sub-frame i,
		// and row i + length/2 holds the second.
		int length = XIVProperties.snapshotSizes.length;
		int phaseOffset = length/2;

		// For example, with 12 rows the offset is 6, and sub-frame 2 gets rows 2 and 8. For an
		// index with no partner row, such as 6 or more here, both entries stay null.
		if(subFrameIndex+phaseOffset < length)
		{
			columnsWidths[0] = XIVProperties.snapshotSizes[subFrameIndex];
			columnsWidths[1] = XIVProperties.snapshotSizes[subFrameIndex+phaseOffset];
		}

		return columnsWidths;
	}

	@Override
	public XIVColumns getCurrentTableColumns(int subFrameIndex)
	{
		// Every call creates new column objects and overwrites the fields, so visibility changes
		// from an earlier sub-frame never carry over to the next one.
		XIVColumns columns = new XIVColumns();
		// Pre-incremented, so the first column gets 1. These numbers follow the construction order
		// below, not the add order further down.
		int columnIndex = 0;

		// General
		_colControl 			= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.TREE_CONTROL.getColumnName(), 		Visibility.ALWAYS, 			JLabel.CENTER, false, true,  37);

		// Columns built with only an index and a name rely on the XIVColumn defaults for
		// visibility and alignment.
		_colData 				= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.DATA_CONTROL.getColumnName());
		_colGrpSize 			= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.GROUP_SIZE.getColumnName(), 		Visibility.NEVER,		  	JLabel.RIGHT, false, false, 51);
		_colGrpNoOfElements 	= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.GROUP_NO_OF_ELEMENTS.getColumnName());

		_colName 				= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.NAME.getColumnName(), 				Visibility.ALWAYS);
		_colSize 				= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.SIZE.getColumnName(), 				Visibility.USER, 			JLabel.RIGHT);
		_colUsedSize 			= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.USED_GB.getColumnName(), 			Visibility.USER, 			JLabel.RIGHT);
		_colBlockSize 			= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.SIZE_BLOCKS.getColumnName(), 		Visibility.USER, 			JLabel.RIGHT);
		_colConsumeSize 		= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.CONSUME_SIZE.getColumnName(), 		Visibility.USER, 			JLabel.RIGHT);
		_colUsedCapacity 		= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.USED_CAPACITY.getColumnName(), 		Visibility.USER, 			JLabel.RIGHT);
		_colPoolUsage 			= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.POOL_USAGE.getColumnName(), 		Visibility.NEVER, 			JLabel.CENTER);
		_colPoolSnapshots 		= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.POOL_SNAPSHOTS.getColumnName(), 	Visibility.NEVER, 			JLabel.CENTER);
		_colPoolLockBehavior 	= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.LOCK_BEHAVIOR.getColumnName(), 		Visibility.NEVER, 			JLabel.LEFT);
		_colMaster 				= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.MASTER.getColumnName(), 			Visibility.USER);
		_colCG 					= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.CONSISTENCY_GROUP.getColumnName(), 	Visibility.USER);
		_colPool 				= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.POOL.getColumnName(), 				Visibility.USER);
		_colLocked 				= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.LOCKED.getColumnName(), 			Visibility.USER, 			JLabel.CENTER, false, true,  33);
		_colModified 			= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.MODIFIED.getColumnName(), 			Visibility.USER, 			JLabel.CENTER, false, true,  33);
		_colDeletionPriority 	= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.DELETION_PRIORITY.getColumnName(), 	Visibility.USER, 			JLabel.RIGHT);
		_colCreated 			= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.CREATED.getColumnName(), 			Visibility.USER);

		_colCreator 			= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.CREATOR.getColumnName(), 			Visibility.USER);
		_colSerial 				= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.SERIAL.getColumnName(), 			Visibility.USER, 			JLabel.RIGHT);
		_colIndex 				= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.INDEX.getColumnName(), 				Visibility.XIV, 			JLabel.RIGHT);
		_colSyncType 			= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.SYNC_TYPE.getColumnName());
		_colType 				= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.TYPE.getColumnName());

		// Remote
		_colRole 				= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.ROLE.getColumnName(), 				Visibility.NEVER,			JLabel.CENTER, false, true,  33);
		_colLink 				= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.LINK.getColumnName(), 				Visibility.NEVER,			JLabel.CENTER, false, true,  33);
		_colActive 				= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.ACTIVE.getColumnName(), 			Visibility.NEVER,			JLabel.CENTER, false, true,  33);
		_colStatus 				= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.RDF_BAR.getColumnName(), 			Visibility.NEVER,			JLabel.CENTER);
		_colRemoteVolume 		= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.REMOTE_VOLUME.getColumnName());
		_colRemoteSystem 		= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.REMOTE_SYSTEM.getColumnName());
		_colScheduler 			= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.SCHEDULER.getColumnName()					);
		_colRPO 				= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.RPO.getColumnName()							);
		_colInterval 			= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.INTERVAL.getColumnName()					);
		_colEffectiveRPO		= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.EFFECTIVE_RPO.getColumnName()				);
		_colCoupling			= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.COUPLING.getColumnName(), 			Visibility.USER, 			JLabel.CENTER, false, true,  33);
		_colCreatedOnMaster		= new XIVColumn(++columnIndex, Constants.SnapsTablesColumns.CREATED_ON_MASTER.getColumnName(), 	Visibility.USER);

		// The visibility overrides must run here, after every column exists and before the list is
		// built, because the setters work on the fields just assigned.
		switch(subFrameIndex)
		{
		case SnapshotsControlManager.SHOW_VOLUMES: 	 setVolsAndSnapsColumns(); 		break;
		case SnapshotsControlManager.SHOW_CG: 	 setCGColumns(); 				break;
		case SnapshotsControlManager.SHOW_PG: 	 setPoolsColumns(); 			break;
		case SnapshotsControlManager.SHOW_VOLUMES_BY_PG: 	 setVolsByPoolsColumns(); 		break;
		case SnapshotsControlManager.SHOW_MIRROR: 	 setRemoteMirrorColumns(); 		break;
		case SnapshotsControlManager.SHOW_DM: 	 setDMColumns(); 				break;
		// An unknown sub-frame index returns an empty column set, and the columns built above are
		// dropped.
		default:	 return new XIVColumns();
		}

		// The add order sets each column's position in the table; the trailing numbers count that
		// position. Coupling and created-on-master are built late but placed at 19 and 22.
		columns.add(_colControl);				// 01
		columns.add(_colData);					// 02
		columns.add(_colGrpSize);				// 03
		columns.add(_colGrpNoOfElements);		// 04
		columns.add(_colName);					// 05
		columns.add(_colSize);					// 06
		columns.add(_colUsedSize);				// 07
		columns.add(_colBlockSize);				// 08
		columns.add(_colConsumeSize);			// 09
		columns.add(_colUsedCapacity);			// 10
		columns.add(_colPoolUsage);				// 11
		columns.add(_colPoolSnapshots);			// 12
		columns.add(_colPoolLockBehavior);		// 13
		columns.add(_colMaster);				// 14
		columns.add(_colCG);					// 15
		columns.add(_colPool);					// 16
		columns.add(_colLocked);				// 17
		columns.add(_colModified);				// 18
		columns.add(_colCoupling);				// 19
		columns.add(_colDeletionPriority);		// 20
		columns.add(_colCreated);				// 21
		columns.add(_colCreatedOnMaster);		// 22
		columns.add(_colCreator);				// 23
		columns.add(_colSerial);				// 24
		columns.add(_colIndex);					// 25
		columns.add(_colSyncType);				// 26
		columns.add(_colType);					// 27
		columns.add(_colRole);					// 28
		columns.add(_colLink);					// 29
		columns.add(_colActive);				// 30
		columns.add(_colRPO);					// 31
		columns.add(_colEffectiveRPO);			// 32
		columns.add(_colStatus);				// 33
		columns.add(_colRemoteVolume);			// 34
		columns.add(_colRemoteSystem);			// 35
		columns.add(_colScheduler);				// 36
		columns.add(_colInterval);				// 37

		return (columns);
	}

	/**
	 * Volumes-and-snapshots view keeps the defaults set at construction.
	 */
	private void setVolsAndSnapsColumns()
	{
	}

	/**
	 * Only change from the defaults: the group size column is always shown.
	 */
	private void setVolsByPoolsColumns()
	{
		_colGrpSize.setVisibility(Visibility.ALWAYS);
	}

	/**
	 * Consistency-group view keeps the defaults set at construction.
	 */
	private void setCGColumns()
	{

	}

	/**
	 * Pools view hides the volume-level size and snapshot-attribute columns. It shows pool usage
	 * and lets the user toggle pool snapshots and lock behavior.
	 */
	private void setPoolsColumns()
	{
		_colControl.setVisibility(Visibility.NEVER);
		_colSize.setVisibility(Visibility.NEVER);
		_colUsedSize.setVisibility(Visibility.NEVER);
		_colBlockSize.setVisibility(Visibility.NEVER);
		_colConsumeSize.setVisibility(Visibility.NEVER);
		_colUsedCapacity.setVisibility(Visibility.NEVER);
		_colPoolUsage.setVisibility(Visibility.ALWAYS);
		_colPoolSnapshots.setVisibility(Visibility.USER);
		_colPoolLockBehavior.setVisibility(Visibility.USER);

		_colMaster.setVisibility(Visibility.NEVER);
		_colCG.setVisibility(Visibility.NEVER);
		_colPool.setVisibility(Visibility.NEVER);
		_colLocked.setVisibility(Visibility.NEVER);
		_colModified.setVisibility(Visibility.NEVER);
		_colCoupling.setVisibility(Visibility.NEVER);
		_colDeletionPriority.setVisibility(Visibility.NEVER);
		_colCreated.setVisibility(Visibility.NEVER);
		_colCreatedOnMaster.setVisibility(Visibility.NEVER);

		_colSerial.setVisibility(Visibility.NEVER);
	}

	/**
	 * Mirror view hides the snapshot-attribute columns. It shows role, link and status, and offers
	 * the RPO, remote and type columns as user choices.
	 */
	private void setRemoteMirrorColumns()
	{
		// The tree control column is hidden unless the current system reports support10_2; this is
		// the only setter that depends on the connected system.
		if(XIVState.getCurrentSystem().support10_2 == false) _colControl.setVisibility(Visibility.NEVER);
		_colMaster.setVisibility(Visibility.NEVER);
		_colCG.setVisibility(Visibility.NEVER);
		_colLocked.setVisibility(Visibility.NEVER);
		_colModified.setVisibility(Visibility.NEVER);
		_colCoupling.setVisibility(Visibility.NEVER);
		_colDeletionPriority.setVisibility(Visibility.NEVER);
		_colCreated.setVisibility(Visibility.NEVER);
		_colCreatedOnMaster.setVisibility(Visibility.NEVER);
		_colSyncType.setVisibility(Visibility.USER);
		_colType.setVisibility(Visibility.USER);

		_colRole.setVisibility(Visibility.ALWAYS);
		_colLink.setVisibility(Visibility.ALWAYS);

		_colRPO.setVisibility(Visibility.USER);
		_colEffectiveRPO.setVisibility(Visibility.USER);
		_colStatus.setVisibility(Visibility.ALWAYS);
		_colRemoteVolume.setVisibility(Visibility.USER);
		_colRemoteSystem.setVisibility(Visibility.USER);
		// Scheduler and interval use the XIV visibility level rather than USER.
		_colScheduler.setVisibility(Visibility.XIV);
		_colInterval.setVisibility(Visibility.XIV);
	}

	/**
	 * Differs from the mirror view: it only hides the tree control and snapshot-attribute columns,
	 * and shows role, link, status and the remote columns, leaving RPO, scheduler and type at
	 * their defaults.
	 */
	private void setDMColumns()
	{
		_colControl.setVisibility(Visibility.NEVER);
		_colMaster.setVisibility(Visibility.NEVER);
		_colCG.setVisibility(Visibility.NEVER);
		_colLocked.setVisibility(Visibility.NEVER);
		_colModified.setVisibility(Visibility.NEVER);
		_colCoupling.setVisibility(Visibility.NEVER);
		_colDeletionPriority.setVisibility(Visibility.NEVER);
		_colCreated.setVisibility(Visibility.NEVER);
		_colCreatedOnMaster.setVisibility(Visibility.NEVER);

		_colRole.setVisibility(Visibility.ALWAYS);
		_colLink.setVisibility(Visibility.ALWAYS);
		_colStatus.setVisibility(Visibility.ALWAYS);
		_colRemoteVolume.setVisibility(Visibility.USER);
		_colRemoteSystem.setVisibility(Visibility.USER);
	}
}
