/*
 * Shows storage pools in an XTable, one row per pool, with name, usage bar, snapshot bar, lock
 * behaviour and creator columns. The two bar columns return image objects cached per row object,
 * created on first request and updated in place afterwards; both caches are emptied when the frame
 * is activated. Mouse listeners tell those images where the cursor is, in column-relative
 * coordinates and whether their row is hovered, then repaint. A comma-separated frame parameter
 * selects pools by name, and toolbar and row actions are built for pools.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.actions.XIVActionPoolAdd;
import com.obtaren.snapshot.actions.XIVActionPoolChangeLockBehavior;
import com.obtaren.snapshot.actions.XIVActionPoolConfigurePoolThreshold;
import com.obtaren.snapshot.actions.XIVActionPoolDelete;
import com.obtaren.snapshot.actions.XIVActionPoolProperties;
import com.obtaren.snapshot.actions.XIVActionPoolRename;
import com.obtaren.snapshot.actions.XIVActionPoolResize;
import com.obtaren.snapshot.actions.XIVActionVolumeByPoolsSwitchFrame;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.XIVState;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class PoolsXFrame extends XIVAbstractInternalFrameWithXTable {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(PoolsXFrame.class);

	/**
	 * Caches keyed by row object, so repeated getValue calls return the same image instance and
	 * hover state set by the mouse listeners survives between repaints.
	 */
	private Map<Object, PoolUsageImage> capImageMap = new HashMap<Object, PoolUsageImage>();
	private Map<Object, PoolSnapshotBarImage> snapshotImageMap = new HashMap<Object, PoolSnapshotBarImage>();
	
	public final static String usageColName = "Usage";
	private final static String snapshotsColName = "Snapshots (GB)"; // snapshot usage
	
	public PoolsXFrame() {
		super(false);
		// The 66-pixel row height is also hard-coded in the hover y calculation, so the two values
		// must match.
		this.table.setRowHeight(66);
		
		this.table.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				Point mousePos = e.getPoint();
				int columnAtPoint = table.columnAtPoint(mousePos);
				String columnName = table.getColumnName(columnAtPoint);
				boolean isUsageCol = columnName.equals(usageColName);
				boolean isSnapshotsCol = columnName.equals(snapshotsColName);
				
				int rowOver = table.rowAtPoint(mousePos);
				int x = 0;
				// this loop calculates the x of the mouse within the column and not as a simple difference with
				// the upper left corner x of the cell which falls at the cell boundaries
				for (int i=mousePos.x-1; i>=0; --i) {
					if (table.getColumnModel().getColumnIndexAtX(i) < columnAtPoint) {
						x = mousePos.x-i;
						break;
					} 						
				}
				// Relative y within the hovered row, valid only because all rows have the same
				// height.
				int y = mousePos.y - (rowOver * 66);
				int[] usageAndSnapshotsColumnsIndexes = getUsageAndSnapshotsColumnsIndexes();
				int usageColIndex = usageAndSnapshotsColumnsIndexes[0];
				int snapshotsColIndex =  usageAndSnapshotsColumnsIndexes[1];
				// looping over all rows and updating only the pool usage column and snapshot usage column images
				for (int i = 0; i < table.getRowCount(); ++i) {
					if (isUsageCol){
						// Relies on each row being a Pool, so the cell value is the cached image
						// rather than the empty string.
						PoolUsageImage usageImage =  (PoolUsageImage) table.getValueAt(i, columnAtPoint);
						usageImage.mouseIsOver(x,y,i == rowOver);
						if (snapshotsColIndex != -1){
							PoolSnapshotBarImage snapshotImage =  (PoolSnapshotBarImage) table.getValueAt(i, snapshotsColIndex);
							snapshotImage.mouseIsOver(-1 ,-1, i == rowOver);
						}	
					} else if (isSnapshotsCol) {
						PoolSnapshotBarImage snapshotImage =  (PoolSnapshotBarImage) table.getValueAt(i, columnAtPoint);
						snapshotImage.mouseIsOver(x,y,i == rowOver);
						if (usageColIndex != -1){
							PoolUsageImage usageImage =  (PoolUsageImage) table.getValueAt(i, usageColIndex);
							usageImage.mouseIsOver(-1, -1,i == rowOver);
						}
					} else {
						if (usageColIndex != -1){
							PoolUsageImage usageImage =  (PoolUsageImage) table.getValueAt(i, usageColIndex);
							usageImage.mouseIsOver(-1 ,-1, i == rowOver);
						}
						if (snapshotsColIndex != -1){
							PoolSnapshotBarImage snapshotImage =  (PoolSnapshotBarImage) table.getValueAt(i, snapshotsColIndex);
							snapshotImage.mouseIsOver(-1 ,-1, i == rowOver);
						}
					}
				}
				
				// Repaints the whole frame so every updated image is redrawn, not just the cell
				// under the cursor.
				PoolsXFrame.this.repaint();				
			}			
		});
		
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent e) {
				// Leaving the table clears hover on every row of both bar columns; no repaint is
				// requested here.
				int[] usageAndSnapshotsColumnsIndexes = getUsageAndSnapshotsColumnsIndexes();
				int usageColIndex = usageAndSnapshotsColumnsIndexes[0];
				int snapshotsColIndex =  usageAndSnapshotsColumnsIndexes[1];
				// looping over all rows and updating only the pool usage column and snapshot usage column images
				for (int i = 0; i < table.getRowCount(); ++i) {
					if (usageColIndex != -1){
						PoolUsageImage usageImage =  (PoolUsageImage) table.getValueAt(i, usageColIndex);
						usageImage.mouseIsOver(-1 ,-1, false);
					}
					if (snapshotsColIndex != -1){
						PoolSnapshotBarImage snapshotImage =  (PoolSnapshotBarImage) table.getValueAt(i, snapshotsColIndex);
						snapshotImage.mouseIsOver(-1 ,-1, false);
					}
				}
			}
		});
		
		// Tells the scrollbar that all rows share one height, matching the fixed 66-pixel rows.
		table.getTableFrame().getVerticalScrollbar().setTableRowsHaveDifferentHeights(false);
		
		table.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				table.createDefaultColumnsFromModel();
			}

		});
	}

	@Override
	protected void selectEntries (){
		Object frameParam = XIVState.getCurrentFrameParameter();
		if (frameParam instanceof String) {
			// Example: "p1,p2" looks up both names; names with no matching pool are skipped, and
			// the table scrolls only if at least one row was selected.
			String[] poolNames = ((String)frameParam).split(",");
			List<XIVLogicalObject> rowsToSelect = new ArrayList<>(poolNames.length);
			for (String poolName: poolNames) {
				XIVLogicalObject poolObj = ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.POOL, poolName);
				if (poolObj != null) {
					rowsToSelect.add(poolObj);
				}
			}
			List<Integer> indices = this.table.selectRowObjects(rowsToSelect);
			if (!indices.isEmpty()) {
				this.table.scrollTableToSelectedRows();
			}
		} else {
			super.selectEntries();
		}
	}

	/**
	 * Returns {usage index, snapshots index}, with -1 for any column whose name is not found;
	 * callers skip that column when they see -1.
	 */
	private int[] getUsageAndSnapshotsColumnsIndexes() {
		int[] usageAndSnapshotsIndexes = {-1,-1} ;
		for (int i = 0; i<table.getColumnCount(); i++) {
			String currentColumnName = table.getColumnName(i);
			if (usageColName.equals(currentColumnName)) {
				usageAndSnapshotsIndexes[0] = i;
			} else if (snapshotsColName.equals(currentColumnName)) {
				usageAndSnapshotsIndexes[1] = i;
			} 
		}
		
		return usageAndSnapshotsIndexes;
	}

	protected void updateToolbarState() {
	}

	@Override
	protected void setModelColumns() {
		XTableModel model = this.getModel();

		model.addColumn(new AbstractXColumn("Name", 100, AbstractXColumn.XVisibility.ALWAYS) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof Pool) {
					return ((Pool) row).getName();
				}
				return "";
			}

			@Override
			public ImageIcon getRowIcon(Object row) {

				// A pool whose soft size differs from its hard size gets the thin-pool icon.
				if (!(((Pool) row).getSoftSize().equals(((Pool) row).getSize()))) {
					return XIVImages.thinPoolBig;
				}

				return XIVImages.poolBig;
			}

			@Override
			public Font getFont() {
				return XIVImages.rowRendererTitleFont;
			}

		});

		model.addColumn(new AbstractXColumn(usageColName, 340 , AbstractXColumn.XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Pool) {
					Pool pool = (Pool) row;
					// The first call for a row creates the image; later calls refresh the same
					// instance with the pool's current sizes.
					if (capImageMap.get(row) == null) { // here create new image
						PoolUsageImage poolUsageImage = new PoolUsageImage(pool.getSize(), pool.getSoftSize(),
								pool.getFree(), pool.getSoftFree(), pool.getSnapshotsSize(), pool.getVolumesUsed(), pool.getSnapshotsUsed());
						capImageMap.put(row, poolUsageImage);
					} else {
						// update the pool's data
						 capImageMap.get(row).update(pool);
					}
					return capImageMap.get(row);
				} else {
					return "";
				}
			}

			@Override
			public int getMinimumWidth() {
				return 340;
			}
		});

		model.addColumn(new AbstractXColumn(snapshotsColName, 200 , AbstractXColumn.XVisibility.USER) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof Pool) {
					Pool pool = (Pool) row;
					// Same create-once, update-later caching as the usage column, with only the
					// snapshot size and used amount.
					if (snapshotImageMap.get(row) == null) {
						PoolSnapshotBarImage poolSnapshotsImage = new PoolSnapshotBarImage(pool.getSnapshotsSize(), pool.getSnapshotsUsed());
						snapshotImageMap.put(row, poolSnapshotsImage);
					} else {
						snapshotImageMap.get(row).update(pool.getSnapshotsSize(), pool.getSnapshotsUsed());
					}
					return snapshotImageMap.get(row);
				} else {
					return "";
				}
			}

			@Override
			public int getMinimumWidth() {
				return 200;
			}

		});
		
		model.addColumn(new AbstractXColumn("Lock Behavior", 80, AbstractXColumn.XVisibility.USER) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof Pool) {
					return ((Pool) row).getLockBehavior();
				} else {
					return "";
				}
			}

		});

		model.addColumn(new AbstractXColumn("Creator", 80, AbstractXColumn.XVisibility.USER) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof Pool) {
					return ((Pool) row).getCreator();
				} else {
					return "";
				}
			}

		});
	}

	@Override
	public XTable getTable() {
		return super.getTable();
	}

	private XTableModel getModel() {
		return (XTableModel) this.getTable().getModel();
	}

	@Override
	protected void updateModel() {
		// Replaces all rows with the manager's current pool objects.
		getModel().setRows(ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.POOL));
	}

	@Override
	public void deleteObject() {
		Object row = table.getSelectedRowObject();
		if (row == null)
			return;

		// Deletion runs only for a selected Pool and is delegated with this frame passed in.
		if (row instanceof Pool) { // a pool must be selected when trying to
			// delete a single pool
			SnapshotsUtil.deletePools(this);
		}
	}

	@Override
	public void showProperties() {
		Object row = table.getSelectedRowObject();
		if (row == null)
			return;

		if (row instanceof Pool) {
			SnapshotsUtil.showPoolProperties((Pool) row);
		}
	}

	@Override
	protected List<XIVAction<?>> getToolbarActions() {
		ArrayList<XIVAction<?>> actions = new ArrayList<>();
		actions.add(new XIVActionPoolAdd());
		actions.add(new XIVActionVolumeByPoolsSwitchFrame());
		actions.add(new XIVActionSeparator());
		actions.add(new XIVActionPoolConfigurePoolThreshold());

		return actions;
	}

	@Override
	protected List<? extends Action> getRowsActions(XTable table, List<?> selectedRowObjects) {
		ArrayList<XIVAction<?>> actions = new ArrayList<>();
		// No selection gives an empty action list.
		if (table.getSelectedRowObject() == null)
			return actions;

		Object row = table.getSelectedRowObject();
		if (row instanceof Pool) {
			actions.add(new XIVActionPoolResize(this));
			actions.add(new XIVActionPoolDelete(this));
			actions.add(new XIVActionSeparator());
			actions.add(new XIVActionPoolRename(this));
			actions.add(new XIVActionSeparator());
			actions.add(new XIVActionPoolChangeLockBehavior(this));
			actions.add(new XIVActionSeparator());
			actions.add(new XIVActionPoolProperties(this));
		}
		return actions;
	}

	@Override
	protected String getFrameTitle() {
		return "Storage Pools";
	}

	@Override
	protected void setActivated() {
		super.setActivated();
		// Emptying the caches makes the next getValue calls build new images, and drops images for
		// pools that no longer exist.
		this.capImageMap.clear();
		this.snapshotImageMap.clear();
	}
}
