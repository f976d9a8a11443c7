/*
 * Shows the system's mirrors in an XTable and offers the mirror actions, context menu handling and
 * drag-and-drop for them. updateModel rebuilds the rows from ObjectsManager. On systems that
 * support version 10.2 it builds a tree with consistency-group mirrors at the top and volume
 * mirrors under their group; otherwise it builds a flat list. Most columns resolve the mirror's
 * local Volume or ConsistencyGroup by its local index on every getValue call. After a
 * multi-command finishes or fails, the system's change freeze is lifted and the model is rebuilt.
 * The Status column caches one progress image per row, and that cache is emptied whenever the
 * frame is activated.
 */
package com.obtaren.mirror;

import com.obtaren.XIVImages;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions.ToolBarAction;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Mirror.MirrorObjectType;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.ScheduleUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.core.common.util.Util;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.mirror.actions.XIVActionMirrorActivate;
import com.obtaren.mirror.actions.XIVActionMirrorAddToMirroredCG;
import com.obtaren.mirror.actions.XIVActionMirrorChangeRPO;
import com.obtaren.mirror.actions.XIVActionMirrorChangeRole;
import com.obtaren.mirror.actions.XIVActionMirrorCreate;
import com.obtaren.mirror.actions.XIVActionMirrorCreateMirroredSnapshot;
import com.obtaren.mirror.actions.XIVActionMirrorDeactivate;
import com.obtaren.mirror.actions.XIVActionMirrorDelete;
import com.obtaren.mirror.actions.XIVActionMirrorProperties;
import com.obtaren.mirror.actions.XIVActionMirrorShowMirrorConnectivity;
import com.obtaren.mirror.actions.XIVActionMirrorSwitchRole;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.snapshot.actions.XIVActionVolumeRemoveFromCG;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.AbstractXColumn.XVisibility;
import com.obtaren.xtable.CompareTypes;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;
import com.obtaren.xtable.XTreeBuilder;
import com.obtaren.xtable.XTreeLevel;
import com.obtaren.xtable.XTreeLevelInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class MirroringXFrame extends XIVAbstractInternalFrameWithXTable implements ActionListener, MultipleCommandUserInterface {
	
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(MirroringXFrame.class);
	/**
	 * Cache of Status-column images keyed by row object, so each mirror keeps one RDFProgressImage
	 * that is updated in place on later reads. Entries are removed only by clear() in
	 * setActivated.
	 */
	private Map<Object, RDFProgressImage> progressImageMap = new HashMap<Object, RDFProgressImage>();

	/**
	 * Label of the tree root; canImport and rowDropped compare the drop target with it to detect a
	 * drop on the root, which means "remove from consistency group".
	 */
	private static final String MIRRORED_VOLUMES = "Mirrored Volumes";

	/**
	 * Adds mirrors to the object types the base frame loads and registers MirrorUtils' mouse
	 * adapter on the table.
	 */
	public MirroringXFrame() {
		super(false);
		getTable().addMouseListener(new MirrorUtils.BarModeChangeMouseAdapter(this));
		typesToLoad.add(ObjectType.MIRROR);
	}

	/**
	 * Left empty, so this frame does not change toolbar state when the base class asks for an
	 * update.
	 */
	@Override
	protected void updateToolbarState() {
	}

	@Override
	protected void initialize() {
		super.initialize();
		// select-all skips the root row
		getXTableFrame().setFirstIndexForSelectAll(1);
		table.setUngroupedExpandedByDefault(true);
	}

	@Override
	protected void setModelColumns() {
		XTableModel model = getModel();
		
		// Every column below returns an empty string for rows that are not a Mirror, such as the
		// root label row.
		model.addColumn(new AbstractXColumn("Name", 184, XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					return ((Mirror) row).getLocalName();
				} else {
					return "";
				} 
			}
		});
		
		// Shows a primary icon when the mirror is local-type and a slave icon otherwise;
		// isEmptyHeader keeps the header text blank.
		model.addColumn(new AbstractXColumn("Role", 26, XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					return ((Mirror) row).isLocalType() ? XIVImages.primaryVolume : XIVImages.slaveVolume;
				} else {
					return "";
				} 
			}

			@Override
			public boolean isEmptyHeader() {
				return true;
			}
		});
		
		model.addColumn(new AbstractXColumn("Link Status", XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					return ((Mirror) row).isLinked() ?  XIVImages.linked : XIVImages.unlinked;
				} else {
					return "";
				} 
			}
			@Override
			public boolean isEmptyHeader() {
				return true;
			}
		});
		
		// The RPO is passed through ScheduleUtil.padTimeWithZero before display; the column is
		// user-selectable but shown by default.
		model.addColumn(new AbstractXColumn("RPO", XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					return ScheduleUtil.padTimeWithZero(((Mirror) row).getRpo());
				} else {
					return "";
				} 
			}
			@Override
			public boolean isHiddenByDefault() {
				return false;
			}
		});
		
		
		// The first read for a row creates its RDFProgressImage, and later reads update that same
		// instance with the row's current state. Repaints therefore reuse one image object per
		// mirror until setActivated clears the map.
		model.addColumn(new AbstractXColumn("Status", 162,  XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					if (progressImageMap.get(row) == null) {
						progressImageMap.put(row, new RDFProgressImage((Mirror) row));
					}
					else {
						progressImageMap.get(row).update((Mirror) row);
					}
					return progressImageMap.get(row);
				} else {
					return "";
				} 
			}

			// Minimum width of 185 is wider than the 162 initial width.
			@Override
			public int getMinimumWidth() {
				return 185;
			}
		});

		model.addColumn(new AbstractXColumn("Remote Volume", 152, XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					return ((Mirror) row).getRemoteName();
				} else {
					return "";
				} 
			}
			
			@Override
			public boolean isHiddenByDefault() {
				return false;
			}
		});
		
		model.addColumn(new AbstractXColumn("Remote System", XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					return ((Mirror) row).getTargetName();
				} else {
					return "";
				} 
			}
			
			@Override
			public boolean isHiddenByDefault() {
				return false;
			}
		});
		
		// Only volume mirrors have a size; consistency-group mirrors show an empty cell. The
		// Volume is looked up by the mirror's local index, and format appends " GB" after one
		// fraction digit.
		model.addColumn(new AbstractXColumn("Size (GB)", XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					Mirror mirror = (Mirror) row;
					if (mirror.getObjectType() != MirrorObjectType.VOLUME) {
						return "";
					}
					Volume vol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, mirror.getLocalIndex());
					return vol.getSize();
				} else {
					return "";
				} 
			}
			
			@Override
			public String format(Number number) {
				return formatSingleFractionDigit(number) + " GB"; 
			}
		});
		
		// Same lookup as Size (GB), but reads the volume's used capacity.
		model.addColumn(new AbstractXColumn("Used (GB)", XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					Mirror mirror = (Mirror) row;
					if (mirror.getObjectType() != MirrorObjectType.VOLUME) {
						return "";
					}
					Volume vol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, mirror.getLocalIndex());
					return vol.getUsedCapacity();
				} else {
					return "";
				} 
			}
			
			@Override
			public String format(Number number) {
				return formatSingleFractionDigit(number) + " GB"; 
			}
		});	
		
		// Raw block count of the local volume, shown without a unit suffix.
		model.addColumn(new AbstractXColumn("Size (Blocks)", XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					Mirror mirror = (Mirror) row;
					if (mirror.getObjectType() != MirrorObjectType.VOLUME) {
						return "";
					}
					Volume vol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, mirror.getLocalIndex());					
					return vol.getSizeInBlocks();
				} else {
					return "";
				} 
			}
		});
		
		// Converts the volume's block count to GB with StorageUtil instead of using
		// Volume.getSize.
		model.addColumn(new AbstractXColumn("Size (Disk)", XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					Mirror mirror = (Mirror) row;
					if (mirror.getObjectType() != MirrorObjectType.VOLUME) {
						return "";
					}
					Volume vol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, mirror.getLocalIndex());					
					return StorageUtil.convertBlockAmountToGB(vol.getSizeInBlocks());
				} else {
					return "";
				} 
			}
		});
		
		// Used capacity in MiB, formatted with one fraction digit and a " MiB" suffix.
		model.addColumn(new AbstractXColumn("Used Capacity (MiB)", XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					Mirror mirror = (Mirror) row;
					if (mirror.getObjectType() != MirrorObjectType.VOLUME) {
						return "";
					}
					Volume vol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, mirror.getLocalIndex());					
					return vol.getUsedCapacityMiB();
				} else {
					return "";
				} 
			}
			@Override
			public String format(Number number) {
				return formatSingleFractionDigit(number) + " MiB"; 
			}
			
		});
		
		// Reads the pool from the ConsistencyGroup for group mirrors and from the Volume for
		// volume mirrors; any other mirror type falls through to an empty string.
		model.addColumn(new AbstractXColumn("Pool", XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					Mirror mirror = (Mirror) row;
					if (mirror.getObjectType() == MirrorObjectType.CG) {
						ConsistencyGroup cg = (ConsistencyGroup)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.CG, mirror.getLocalIndex());
						return cg.getPoolName();
					} else if (mirror.getObjectType() == MirrorObjectType.VOLUME) {
						Volume vol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, mirror.getLocalIndex());
						return vol.getPoolName();
					}
				} 
				return "";
			}
		});  
		
		// Same dispatch as Pool, returning the creator of the group or the volume.
		model.addColumn(new AbstractXColumn("Creator", XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					Mirror mirror = (Mirror) row;
					if (mirror.getObjectType() == MirrorObjectType.CG) {
						ConsistencyGroup cg = (ConsistencyGroup)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.CG, mirror.getLocalIndex());
						return cg.getCreator();
					} else if (mirror.getObjectType() == MirrorObjectType.VOLUME) {
						Volume vol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, mirror.getLocalIndex());
						return vol.getCreator();
					}
				} 
				return "";
			}
		});  
		
		// Only volume mirrors show a serial number, formatted by
		// StorageFunctions.getVolDisplaySerial.
		model.addColumn(new AbstractXColumn("Serial Number", XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					Mirror mirror = (Mirror) row;
					if (mirror.getObjectType() == MirrorObjectType.VOLUME) {
						Volume vol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, mirror.getLocalIndex());
						return StorageFunctions.getVolDisplaySerial(vol.getSerialNumber());
					}
				} 
				return "";
			}
		});

		model.addColumn(new AbstractXColumn("Sync Type", XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					return ((Mirror) row).getSyncType().getDisplayName();
				} else {
					return "";
				} 
			}
		});
		
		model.addColumn(new AbstractXColumn("Type", 56, XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					return ((Mirror) row).getObjectType();
				} else {
					return "";
				} 
			}
			@Override
			public boolean isHiddenByDefault() {
				return true;
			}
		});
		
		// Hidden by default. The value comes from RemoteUtil.getEffectiveRPO, and sorting uses the
		// compare override below.
		model.addColumn(new AbstractXColumn("Effective RPO", 240, XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					return RemoteUtil.getEffectiveRPO((Mirror)row);
				} else {
					return "";
				} 
			}
			@Override
			public boolean isHiddenByDefault() {
				return true;
			}
			
			// Sorts by total seconds rather than string order. For example, "9:00:00" (32400 s)
			// sorts before "10:00:00" (36000 s), while a plain string comparison would put "10"
			// first.
			@Override
	        public int compare(Object rowA, Object rowB) {
	            String rpoA = (String) getValue(rowA);
	            String rpoB = (String) getValue(rowB);
	            
	            long timeInSecondsA = getTimeInSeconds(rpoA);
	            long timeInSecondsB = getTimeInSeconds(rpoB);
	            
	            return CompareTypes.compareByLong(timeInSecondsA, timeInSecondsB);
	        }

			// Splits on ':' and weights the parts left to right by 3600, 60 and 1. For example,
			// "01:30:05" gives 3600 + 1800 + 5 = 5405. An empty or null string counts as 0, so the
			// root row sorts first in ascending order.
			private long getTimeInSeconds(String rpoStr) {
				if (Util.isEmpty(rpoStr)) {
					return 0;
				}
				
				String[] split = rpoStr.split(":");
				int[] secondsFactor = { 3600, 60, 1 };
				long timeInSeconds = 0;
				for (int i = 0; i < split.length; i++) {
					timeInSeconds += Integer.parseInt(split[i]) * secondsFactor[i];
				}
				
				return timeInSeconds;
			}
		});
		
		// Visible only at XIV level; shows the mirror's scheduler name.
		model.addColumn(new AbstractXColumn("Schedule", XVisibility.XIV) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof Mirror) {
					return ((Mirror)row).getScheduler();
				}
				else {
					return "";
				}
			}
		});
		
		// Only mirrors whose sync type displays as "Async" get an interval, which ScheduleUtil
		// derives from the scheduler name.
		model.addColumn(new AbstractXColumn("Interval", XVisibility.XIV) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof XIVAbstractObject && ((Mirror)row).getSyncType().getDisplayName().equals("Async")) {
					return ScheduleUtil.getIntervalFromScheduleName(((Mirror) row).getScheduler());
				}
				else {
					return "";
				}
			}
		});	
		
		// Shows the index of any XIVAbstractObject row, not only mirrors.
		model.addColumn(new AbstractXColumn("Index", XVisibility.XIV) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof XIVAbstractObject) {
					return ((XIVAbstractObject) row).getIndex();
				}
				else {
					return "";
				}
			}
		});
	}

	public XTable getTable() {
		return super.getTable();	
	}

	/**
	 * Casts the table's model to XTableModel; all column and row setup in this frame goes through
	 * it.
	 */
	private XTableModel getModel() {
		return (XTableModel) getTable().getModel();
	}

	@Override
	protected void updateModel() {
		// Picks the layout once per rebuild. A 10.2-capable system gets a two-level tree; other
		// systems get a single level that is flattened into rows at the end.
		boolean supportingVersion10_2 = XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2); 

		XTreeBuilder treeBuilder = new XTreeBuilder(supportingVersion10_2);

		XTreeLevel firstLevel = new XTreeLevel();
		XTreeLevel scndLevel = new XTreeLevel();
		if (supportingVersion10_2) {
			// Top level: only consistency-group mirrors whose ConsistencyGroup object can be found
			// are shown.
			firstLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.MIRROR) {

				@Override
				public boolean isObjectVisible(XIVAbstractObject obj) {
					final Mirror mirror = (Mirror) obj;

					if (mirror.getObjectType() != null && mirror.getObjectType() == MirrorObjectType.CG) {
						ConsistencyGroup cg = (ConsistencyGroup) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.CG,
								mirror.getLocalIndex());
						return cg != null;
					}
					return false;
				}

				// A top-level node is keyed by the mirror's local index, which for a group mirror
				// is the group id used in the lookup above. Volume mirrors below match it through
				// their volume's consistency group id.
				public String getUniqueId(XIVAbstractObject obj) {
					final Mirror mirror = (Mirror) obj;
					return mirror.getLocalIndex();
				}
			});

			// Second level: a volume mirror's parent id is its volume's consistency group id, and
			// it is null when the volume object is not found or the mirror is not a volume.
			scndLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.MIRROR) {
				@Override
				public String getParentUniqueId(XIVAbstractObject obj) {
					final Mirror mirror = (Mirror) obj;
					if (mirror.getObjectType() != null && mirror.getObjectType() == MirrorObjectType.VOLUME) {
						Volume vol = (Volume) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME,
								mirror.getLocalIndex());
						if (vol == null) {
							return null;
						}
						return vol.getConsistencyGroupId();
					}
					return null;
				}

				// Group mirrors are hidden here so that each appears only once, at the top level.
				@Override
				public boolean isObjectVisible(XIVAbstractObject obj) {
					final Mirror mirror = (Mirror) obj;
					return mirror.getObjectType() == MirrorObjectType.CG ? false : true;
				}
				
			});
		} else {
			// Without 10.2 support, every mirror sits at one level keyed by its local index.
			firstLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.MIRROR) {
				@Override
				public String getUniqueId(XIVAbstractObject obj) {
					final Mirror mirror = (Mirror) obj;
					return mirror.getLocalIndex();
				}
			});

		}

		// The top level must be added before the second, because children find their parents
		// through the top level's unique ids.
		treeBuilder.addLevel(firstLevel);
		if (supportingVersion10_2) {
			treeBuilder.addLevel(scndLevel);
		}

		// On 10.2 the whole tree, root included, becomes the model; otherwise only the root's
		// children become rows, so the root label is not a row there.
		DefaultMutableTreeNode tree = treeBuilder.buildTree(MIRRORED_VOLUMES);
		if (supportingVersion10_2) {
			getModel().setTreeRoot(tree);
		} else {
			getModel().setRows(treeBuilder.getFlatListFromTreeNodeChildren(tree));
		}
	}

	@Override
	protected List<XIVAction<?>> getToolbarActions() {
		// The toolbar carries the create-mirror action only.
		List<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		
		// only create mirror exists in this window
		actions.add(new XIVActionMirrorCreate(this));
		return actions;
	}

	/**
	 * The actions offered depend on the first selected row only.
	 */
	@Override 
	protected List<? extends Action> getRowsActions(XTable table, List<?> selectedRowObjects) {
		// The first element is read without a size check, so callers must pass at least one
		// selected row. A non-Mirror first row, such as the root label, gets no actions.
		final ArrayList<Action> actions = new ArrayList<Action>();
		
		if (!(selectedRowObjects.get(0) instanceof Mirror)) {
			return actions;
		}
	
		Mirror firstSelected = ((Mirror)selectedRowObjects.get(0));
		// Get the type of the 1st selected row
		MirrorObjectType firstType = firstSelected.getObjectType();
		
		// ----------------------------------------------
		// build the list of actions manually (without filtering)
		// ----------------------------------------------
		
		actions.add(new XIVActionMirrorCreateMirroredSnapshot(this));
		actions.add(new XIVActionSeparator());
		
		
		actions.add(new XIVActionMirrorDelete(this));
		actions.add(new XIVActionSeparator());
		
		
		actions.add(new XIVActionMirrorActivate(this));
		actions.add(new XIVActionMirrorDeactivate(this));
		actions.add(new XIVActionSeparator());
		
		
		actions.add(new XIVActionMirrorSwitchRole(this));
		actions.add(new XIVActionMirrorChangeRole(this));
		actions.add(new XIVActionSeparator());
		
		// Change-RPO is offered only when the first selected mirror is asynchronous.
		if (MirrorUtils.isMirrorAsync(firstSelected)) {
			actions.add(new XIVActionMirrorChangeRPO(this));
			actions.add(new XIVActionSeparator());
		}

		// Adding to or removing from a consistency group is offered only when the first selected
		// mirror is a volume mirror.
		if (firstType.equals(MirrorObjectType.VOLUME)) {
			actions.add(new XIVActionMirrorAddToMirroredCG(this));
			actions.add(new XIVActionVolumeRemoveFromCG(this));
			actions.add(new XIVActionSeparator());

		}
		actions.add(new XIVActionMirrorShowMirrorConnectivity(this));
		actions.add(new XIVActionSeparator());
		
		
		actions.add(new XIVActionMirrorProperties(this));			
		return actions;
	}
	
	/**
	 * Scans every loaded mirror and returns true on the first one whose local index equals objId,
	 * and false when none matches.
	 */
	private boolean isObjectMirrored(String objId) {
		for (XIVAbstractObject obj : ObjectsManager.getInstance().getObjectsByType(ObjectType.MIRROR)) {
			final Mirror mirror = (Mirror) obj;
			if (mirror.getLocalIndex().equals(objId)) {
				return true;
			}
		}
		return false;
	}

	

	/**
	 * Resolves to a performAction overload that accepts an action object, not to the ToolBarAction
	 * switch below.
	 */
	@Override
	public void deleteObject() {
		performAction(new XIVActionMirrorDelete(this));
	}

	@Override
	public void showProperties() {
		performAction(new XIVActionMirrorProperties(this));
	}

	/**
	 * ADD and CONFIGURE do nothing in this frame. DELETE goes to deleteObject, and any other value
	 * is only logged as an error.
	 */
	public void performAction(ToolBarAction action) {
		switch (action) {
		case ADD:
		case CONFIGURE:
			break;
		case DELETE:
			deleteObject();
			break;
		default:
			log.error("Invalid action " + action);
			break;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Events from a nested submenu header are ignored; only leaf menu items carry an id to
		// dispatch on.
		if (e.getSource() instanceof XIVTooltipExtendedNestedMenu) {
			return;
		}
		
		XIVTooltipExtendedMenuItem itemSelected = (XIVTooltipExtendedMenuItem) e.getSource();
		String actionID = itemSelected.getId();
		log.debug(actionID);
		// Ids not listed here are ignored. MENU_ADD_VOLUME and MENU_EDIT reach the no-op ADD and
		// CONFIGURE cases.
		if (actionID.equals("MENU_ADD_VOLUME")) {
			performAction(ToolBarAction.ADD);
		} else if (actionID.equals("MENU_EDIT")) {
			performAction(ToolBarAction.CONFIGURE);
		} else if (actionID.equals("MENU_DELETE")) {
			performAction(ToolBarAction.DELETE);
		} else if (actionID.equals("MENU_PROPERTIES")) {
			showProperties();
		}
	}

	/**
	 * The results are not inspected: the change freeze is lifted and the tree is rebuilt, the same
	 * as in the error handler, so both outcomes leave the system unfrozen.
	 */
	@Override
	public void doneMultiCommand(String atomicCommandId, List<ScriptCommandResultObject> results) {
		XIVState.getCurrentSystem().setFreezeChanges(false);
		updateModel();
	}

	@Override
	public void handleMultiCommandError(Exception exception) {
		XIVState.getCurrentSystem().setFreezeChanges(false);
		updateModel();

	}

	@Override
	protected String getFrameTitle() {
		return "Mirroring";
	}


	/**
	 * A drop is accepted only if every dragged row is a volume mirror. Dropping on the root label
	 * asks the remove-from-CG action whether it is enabled. Dropping on a group mirror asks the
	 * add-to-mirrored-CG action, and any other target is refused.
	 */
	@Override
	public boolean canImport(Object rowDraggedTo, List<Object> draggedObjects) {
		
		// Any drop is refused while the system is in read mode.
		if (XIVState.getCurrentSystem().getMode() == Constants.MODE_READ) {
			return false;
		}
		List<XIVAbstractObject> theMirrors = new ArrayList<XIVAbstractObject>(draggedObjects.size());
		if (!checkAllDraggedObjectsAreVolumes(draggedObjects, theMirrors)) {
				return false;
		}
		
		
		if (MIRRORED_VOLUMES.equals(rowDraggedTo)) {
			XIVActionVolumeRemoveFromCG action = new XIVActionVolumeRemoveFromCG(this);
			return action.isActionEnabled(theMirrors);
		} 
		else if (rowDraggedTo instanceof Mirror) {
			MirrorObjectType draggedToType = ((Mirror) rowDraggedTo).getObjectType();
			if (draggedToType.equals(MirrorObjectType.CG)) {
				XIVActionMirrorAddToMirroredCG action = new XIVActionMirrorAddToMirroredCG(this);
				return action.isActionEnabled(theMirrors);
			}
			else {
				return false;
			}
		} else {
			return false;
		}
	}


	/**
	 * Each Mirror is appended to theMirrors before its type is checked, so a false result can
	 * leave a partial list. For example, [volume mirror, group mirror] adds both and then returns
	 * false. An empty drag list returns true.
	 */
	protected boolean checkAllDraggedObjectsAreVolumes(List<Object> draggedObjects, List<XIVAbstractObject> theMirrors) {
		for (Object vol : draggedObjects) {
			if (vol instanceof Mirror) {
				MirrorObjectType draggedType = ((Mirror) vol).getObjectType();
				theMirrors.add((Mirror)vol);
				if (!draggedType.equals(MirrorObjectType.VOLUME)) {
					return false;
				}				
			}
			else {
				return false;
			}
		}
		
		return true;
		
	}
	
	/**
	 * A drop on the root re-checks the dragged rows and removes them from their groups as one
	 * batch. Any other target is cast to Mirror, and only group targets are acted on.
	 */
	@Override
	public void rowDropped(Object rowDraggedTo, List<Object> draggedObjects) {		
		if (MIRRORED_VOLUMES.equals(rowDraggedTo)) {
			List<XIVAbstractObject> theMirrors = new ArrayList<XIVAbstractObject>(draggedObjects.size());
			if (!checkAllDraggedObjectsAreVolumes(draggedObjects, theMirrors)) {
					return;
			}
			SnapshotsUtil.removeVolumesFromCG(this, theMirrors);
		}
		else {
			Mirror draggedToMirror = (Mirror) rowDraggedTo;
			MirrorObjectType draggedToType = draggedToMirror.getObjectType();
			if (draggedToType.equals(MirrorObjectType.CG)) {
				ConsistencyGroup cg = (ConsistencyGroup) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.CG, draggedToMirror.getLocalIndex());
				
				// Dragged rows are handled one at a time and each is cast to Mirror without a type
				// check here.
				for (Object object : draggedObjects) {
					final Mirror mirror = (Mirror) object;
						
					List<XIVAbstractObject> volumes = new ArrayList<XIVAbstractObject>(1);
					volumes.add(mirror);
						ConsistencyGroup oldCg = null;
					// if it has CG, remove it
					if (SnapshotsUtil.isOneVolHasCG(volumes)) {
						Volume vol = (Volume) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, mirror.getLocalIndex());
						// Finds the volume's current group by comparing each group's index string
						// with the volume's consistency group id, and keeps it so the move can be
						// undone.
						oldCg = (ConsistencyGroup) ObjectsManager.getInstance().getObjectByFilter(ObjectsManager.ObjectType.CG, vol.getConsistencyGroupId(), new ObjectsFilter() {
							@Override
							public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
								ConsistencyGroup cg = (ConsistencyGroup) obj;
								return cg.getIndex().toString().equals(searchVal);
							}
						});
						SnapshotsUtil.removeVolumeFromCG(this, vol);
					}
					// If adding to the target group fails, the volume is re-added to the group it
					// was just removed from, if it had one.
					if (!MirrorUtils.addVolumeToMirroredCG(mirror, this, cg)) { 
						// move back to the original CG if there is one
						if (oldCg != null) {
							MirrorUtils.addVolumeToMirroredCG(mirror, this, oldCg);
						}
					}
				}
			}
		}
	
	}
	
	
	
	@Override
	protected void setActivated() {
		super.setActivated();
		// Emptying the cache makes the Status column build fresh progress images the next time
		// each row is read.
		progressImageMap.clear();
	}

}
