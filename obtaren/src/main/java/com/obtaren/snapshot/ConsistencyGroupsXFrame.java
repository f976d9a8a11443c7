/*
 * Shows consistency groups in a tree table, with each group's volume set and snapshot groups
 * beneath it, next to the volumes that belong to no group and are neither snapshots nor masters of
 * one. updateModel assembles the tree in three levels through XTreeBuilder, drops empty volume-set
 * nodes and installs the new root in the model; the columns defined in setModelColumns then read
 * each row object by its type. The context menu, delete and properties commands are all chosen
 * from the type of the selected row. Drag and drop moves volumes into a group or back out of one,
 * with canImport deciding whether a drop is allowed. The multi-command callbacks clear the current
 * system's freeze flag and rebuild the whole tree.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVImages;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.objects.SnapshotGroup;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupChangeDelPri;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupDelete;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupDisband;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupDuplicate;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupDuplicateAdv;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupLock;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupOverwrite;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupRename;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupUnlock;
import com.obtaren.snapshot.actions.XIVActionCGCreate;
import com.obtaren.snapshot.actions.XIVActionCGCreateMirror;
import com.obtaren.snapshot.actions.XIVActionCGCreateMirroredSnapshot;
import com.obtaren.snapshot.actions.XIVActionCGCreateSnapshotGroup;
import com.obtaren.snapshot.actions.XIVActionCGCreateSnapshotGroupAdv;
import com.obtaren.snapshot.actions.XIVActionCGDelete;
import com.obtaren.snapshot.actions.XIVActionCGMoveToPool;
import com.obtaren.snapshot.actions.XIVActionCGOverwriteSnapshotGroup;
import com.obtaren.snapshot.actions.XIVActionCGProperties;
import com.obtaren.snapshot.actions.XIVActionCGRename;
import com.obtaren.snapshot.actions.XIVActionCGRestore;
import com.obtaren.snapshot.actions.XIVActionSnapshotGroupProperties;
import com.obtaren.snapshot.actions.XIVActionVolumeAddToCG;
import com.obtaren.snapshot.actions.XIVActionVolumeCopyThisVolume;
import com.obtaren.snapshot.actions.XIVActionVolumeCreateCGWithSelectedVols;
import com.obtaren.snapshot.actions.XIVActionVolumeCreateMirror;
import com.obtaren.snapshot.actions.XIVActionVolumeCreateMirroredSnapshot;
import com.obtaren.snapshot.actions.XIVActionVolumeDelete;
import com.obtaren.snapshot.actions.XIVActionVolumeFormat;
import com.obtaren.snapshot.actions.XIVActionVolumeLock;
import com.obtaren.snapshot.actions.XIVActionVolumeMapSelectedVols;
import com.obtaren.snapshot.actions.XIVActionVolumeMapSelectedVolsManual;
import com.obtaren.snapshot.actions.XIVActionVolumeMoveToCG;
import com.obtaren.snapshot.actions.XIVActionVolumeMoveToPool;
import com.obtaren.snapshot.actions.XIVActionVolumeProperties;
import com.obtaren.snapshot.actions.XIVActionVolumeRemoveFromCG;
import com.obtaren.snapshot.actions.XIVActionVolumeRename;
import com.obtaren.snapshot.actions.XIVActionVolumeResize;
import com.obtaren.snapshot.actions.XIVActionVolumeUnlock;
import com.obtaren.snapshot.actions.XIVActionVolumeViewVolMapping;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.XIVState;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.CompareTypes;
import com.obtaren.xtable.ConsistencyGroupsRowRenderer;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;
import com.obtaren.xtable.XTreeBuilder;
import com.obtaren.xtable.XTreeLevel;
import com.obtaren.xtable.XTreeLevelInfo;
import com.obtaren.xtable.XTreeLevelInfoVolumeSet;
import com.obtaren.xtable.XTreeSnapshotGroupLevelInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * This Frame shows list of Consistency Groups, Consistency Group Snapshots
 * and all Volumes that are not in some Consistency Group.
 */
public class ConsistencyGroupsXFrame extends XIVAbstractInternalFrameWithXTable
        implements MultipleCommandUserInterface {

	private static final long serialVersionUID = 11L;

    private static final Logger log = Logger.getLogger(ConsistencyGroupsXFrame.class);

    public ConsistencyGroupsXFrame() {
        super(false);
    }

    /**
     * Empty override, so this frame never changes toolbar state when the superclass calls this
     * hook.
     */
    @Override
    protected void updateToolbarState() {
    }

    /**
     * The superclass has to create the table first; only then can getTable() be given the row
     * renderer used for consistency-group rows.
     */
    @Override
    protected void createTableAndModel() {
        super.createTableAndModel();
        getTable().setRowRenderer(new ConsistencyGroupsRowRenderer());
    }

    /**
     * Differs from the default model only in its row comparator, which puts volume-set nodes ahead
     * of their siblings.
     */
    @Override
    protected XTableModel createTableModel() {
        return new XTableModel() {
			private static final long serialVersionUID = 11L;

			@Override
            protected UserObjectComparator getUserObjectComparator() {
                return new UserObjectComparatorVolumesFirst();
            }
        };
    }

    /**
     * Sorts volume-set rows ahead of every other row and leaves all other pairs to the inherited
     * comparator. For example, a volume set against a snapshot group returns -1, so the volume set
     * comes first. Two volume sets, or two rows that are not volume sets, go to
     * comparator.compare.
     */
    public class UserObjectComparatorVolumesFirst extends XTableModel.UserObjectComparator {
        @Override
        public int compare(Object rowA, Object rowB) {
            Object userObjA = null;
            Object userObjB = null;

            // Rows are tree nodes, so the comparison is made on their user objects; a row that is
            // not a DefaultMutableTreeNode leaves its user object null.
            if (rowA instanceof DefaultMutableTreeNode) {
                userObjA = ((DefaultMutableTreeNode) rowA).getUserObject();
            }
            if (rowB instanceof DefaultMutableTreeNode) {
                userObjB = ((DefaultMutableTreeNode) rowB).getUserObject();
            }
            if (userObjA instanceof XTreeLevelInfoVolumeSet.VolumeSetObject && !(userObjB instanceof XTreeLevelInfoVolumeSet.VolumeSetObject)) {
                return -1;
            }
            if (!(userObjA instanceof XTreeLevelInfoVolumeSet.VolumeSetObject) && (userObjB instanceof XTreeLevelInfoVolumeSet.VolumeSetObject)) {
                return 1;
            }
            // Reached when both rows are volume sets or neither is; comparator is the field
            // inherited from XTableModel.UserObjectComparator.
            return comparator.compare(userObjA, userObjB);
        }
    }

    /**
     * Defines the columns in the order they are added. Every getValue checks the row's type and
     * returns an empty string for any type it does not handle, so a column that applies only to
     * volumes stays blank on group rows. Name is always visible, Index uses the XIV visibility
     * level, and the user can show or hide every other column.
     */
    @Override
    protected void setModelColumns() {
        XTableModel model = getModel();
        AbstractXColumn col;

        col = new AbstractXColumn("Name", 404, AbstractXColumn.XVisibility.ALWAYS) {
            @Override
            public Object getValue(Object row) {
                // Any logical object shows its name; the "Unassigned Volumes" label and other
                // non-logical rows get an empty string.
                if (row instanceof XIVLogicalObject) {
                    return ((XIVLogicalObject) row).getName();
                }
                return "";
            }

            @Override
            public ImageIcon getRowIcon(Object row) {
                // Only volume-set rows get an icon in the Name column; every other row gets none.
                if (row instanceof XTreeLevelInfoVolumeSet.VolumeSetObject) {
                    return XIVImages.volumeSmall;
                }
                return null;
            }
        };
        model.addColumn(col);

        col = new AbstractXColumn("Size (GB)", 72, AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof Volume) {
                    return ((Volume) row).getSize();
                }
                return "";
            }
        };
        model.addColumn(col);

        col = new AbstractXColumn("Used (GB)", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof Volume) {
                    return ((Volume) row).getUsedCapacity();
                }
                return "";
            }
        };
        model.addColumn(col);

        col = new AbstractXColumn("Size (Blocks)", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof Volume) {
                    return ((Volume) row).getSizeInBlocks();
                }
                return "";
            }
        };
        model.addColumn(col);

        // Computed from the block count through StorageUtil rather than read from getSize, so it
        // can differ from the "Size (GB)" column.
        col = new AbstractXColumn("Size (Disk)", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof Volume) {
                    return StorageUtil.convertBlockAmountToGB(((Volume) row).getSizeInBlocks());
                }
                return "";
            }
        };
        model.addColumn(col);

        col = new AbstractXColumn("Used Capacity (MiB)", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof Volume) {
                    return ((Volume) row).getUsedCapacityMiB();
                }
                return "";
            }
        };
        model.addColumn(col);

        col = new AbstractXColumn("Master", 90, AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof Volume) {
                    return ((Volume) row).getMasterName();
                }
                return "";
            }
        };
        model.addColumn(col);

        // Snapshot groups and volumes report the name of their owning group; consistency-group
        // rows themselves stay blank.
        col = new AbstractXColumn("Consistency Group", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof SnapshotGroup) {
                    return ((SnapshotGroup) row).getConsistencyGroupName();
                } else if (row instanceof Volume) {
                    return ((Volume) row).getConsistencyGroupName();
                }
                return "";
            }
        };
        model.addColumn(col);

        // A consistency group and a volume each report their own pool; snapshot-group rows stay
        // blank.
        col = new AbstractXColumn("Pool", 90, AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof ConsistencyGroup) {
                    return ((ConsistencyGroup) row).getPoolName();
                } else if (row instanceof Volume) {
                    return ((Volume) row).getPoolName();
                }
                return "";
            }
        };
        model.addColumn(col);

        // Returns the lock icon only for a locked snapshot group or volume; unlocked rows and
        // every other row type show an empty cell under an empty header.
        col = new AbstractXColumn("Locked Status", 24, AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof SnapshotGroup) {
                    if (((SnapshotGroup) row).isLocked()) return XIVImages.locked;
                } else if (row instanceof Volume) {
                    if (((Volume) row).isLocked()) return XIVImages.locked;
                }
                return "";
            }

            @Override
            public boolean isEmptyHeader() {
                return true;
            }
        };
        model.addColumn(col);

        // Snapshot groups show the icon whenever they are modified; volumes are first filtered by
        // master id.
        col = new AbstractXColumn("Snapshot Modification Status", 24, AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof SnapshotGroup) {
                    if (((SnapshotGroup) row).isModified()) return XIVImages.nonClone;
                } else if (row instanceof Volume) {
                    // A master id of "0" marks a volume that is not a snapshot, and such volumes
                    // never show the icon here.
                    if (!((Volume) row).getMasterId().equals("0")) // we check only for snapshots
                        if (((Volume) row).isModified()) return XIVImages.nonClone;
                }
                return "";
            }

            @Override
            public boolean isEmptyHeader() {
                return true;
            }
        };
        model.addColumn(col);

        // The coupling icon for a volume comes from SnapshotsCmd; rows of other types show an
        // empty cell.
        col = new AbstractXColumn("Coupling Status", 24, AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof Volume) {
                    return SnapshotsCmd.getMirrorStatusImage((Volume) row);
                }
                return "";
            }

            @Override
            public boolean isEmptyHeader() {
                return true;
            }
        };
        model.addColumn(col);

        col = new AbstractXColumn("Deletion Priority", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof SnapshotGroup) {
                    return ((SnapshotGroup) row).getDeletePriority();
                } else if (row instanceof Volume) {
                    return ((Volume) row).getDeletePriority();
                }
                return "";
            }
        };
        model.addColumn(col);

        // The stored creation time of snapshot groups and volumes is formatted through
        // SnapshotsUtil; consistency groups show nothing here.
        col = new AbstractXColumn("Created", 135, AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof SnapshotGroup) {
                    return SnapshotsUtil.getCreatedTime(((SnapshotGroup) row).getCreatedTime());
                } else if (row instanceof Volume) {
                    return SnapshotsUtil.getCreatedTime(((Volume) row).getCreatedTime());
                }
                return "";
            }
        };
        model.addColumn(col);

        col = new AbstractXColumn("Created On Master", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof Volume) {
                    return SnapshotsUtil.getCreatedTime(((Volume) row).getCreatedTimeOnMaster());
                }
                return "";
            }
        };
        model.addColumn(col);

        col = new AbstractXColumn("Creator", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof ConsistencyGroup) {
                    return ((ConsistencyGroup) row).getCreator();
                } else if (row instanceof Volume) {
                    return ((Volume) row).getCreator();
                }
                return "";
            }
        };
        model.addColumn(col);

        // The raw serial number is passed through StorageFunctions to get the form shown to the
        // user.
        col = new AbstractXColumn("Serial Number", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof Volume) {
                    return StorageFunctions.getVolDisplaySerial(((Volume) row).getSerialNumber());
                }
                return "";
            }
        };
        model.addColumn(col);

        // Shows the index of any XIVAbstractObject, under the XIV visibility level rather than the
        // user level.
        col = new AbstractXColumn("Index", AbstractXColumn.XVisibility.XIV) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof XIVAbstractObject) {
                    return ((XIVAbstractObject) row).getIndex();
                }
                return "";
            }
        };
        model.addColumn(col);
    }

    /**
     * A LinkedHashMap keeps the order of insertion, so "Capacity" is offered before "Hard Usage
     * Percentage". Both sorters give any row that is not a consistency group a key of 0.
     */
    @Override
    protected Map<String, XIVComparator> getTopLevelSorters() {
        Map<String, XIVAbstractInternalFrameWithXTable.XIVComparator> sorters = new LinkedHashMap<String, XIVComparator>();

        // Compares groups by the soft size of the pool each one belongs to, cut to an int. Two
        // groups in the same pool therefore compare as equal.
        sorters.put("Capacity", new XIVComparator(new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                Integer first = 0;
                if (o1 instanceof ConsistencyGroup) {
                    Pool pool = ConsistencyGroupUtil.getPoolFromCG((ConsistencyGroup) o1);
                    first = pool.getSoftSize().intValue();
                }
                Integer second = 0;
                if (o2 instanceof ConsistencyGroup) {
                    Pool pool = ConsistencyGroupUtil.getPoolFromCG((ConsistencyGroup) o2);
                    second = pool.getSoftSize().intValue();
                }
                return CompareTypes.compareByInteger(first, second);
            }
        }));

        // Compares groups by how full their pool is in percent: volumes used times 100, divided by
        // the pool size. For example, 300 used in a pool of size 1200 gives 300*100f/1200 = 25.0.
        sorters.put("Hard Usage Percentage", new XIVComparator(new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                Float first = 0f;
                if (o1 instanceof ConsistencyGroup) {
                    Pool pool = ConsistencyGroupUtil.getPoolFromCG((ConsistencyGroup) o1);
                    first = ((pool.getVolumesUsed().intValue() * 100f) / pool.getSize().intValue());
                }
                Float second = 0f;
                if (o2 instanceof ConsistencyGroup) {
                    Pool pool = ConsistencyGroupUtil.getPoolFromCG((ConsistencyGroup) o2);
                    second = ((pool.getVolumesUsed().intValue() * 100f) / pool.getSize().intValue());
                }
                return CompareTypes.compareByFloat(first, second);
            }
        }));

        return sorters;
    }

    /**
     * Overridden only to make the inherited getTable public.
     */
    @Override
	public XTable getTable() {
        return super.getTable();
    }

    /**
     * The cast depends on createTableModel, which always returns an XTableModel.
     */
    private XTableModel getModel() {
        return (XTableModel) getTable().getModel();
    }

    /**
     * The toolbar holds a single action, creating a consistency group.
     */
    @Override
    protected List<XIVAction<?>> getToolbarActions() {
        List<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
        actions.add(new XIVActionCGCreate(this));
        return actions;
    }

    /**
     * The menu is chosen from the type of the table's selected row, not from the list that is
     * passed in. Every selected object must then have exactly that class; if they do not, an empty
     * list is returned and no actions are offered. For example, with a group and a volume both
     * selected and the group as the selected row, the group branch finds the volume and returns
     * nothing. Separators split the actions into related sets, and each action gets this frame as
     * its user interface.
     */
    @Override
	protected List<? extends Action> getRowsActions(XTable table, List<?> selectedRowObjects) {
        List<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();

        Object row = getTable().getSelectedRowObject();

        // Actions for whole consistency groups: delete, rename, pool move, restore, snapshot group
        // creation or overwrite, mirroring and properties.
        if (row instanceof ConsistencyGroup) {
            if(checkAllObjectsAreTheSameType(selectedRowObjects, ConsistencyGroup.class) == false) {
                return actions;
            }

            actions.add(new XIVActionCGDelete(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVActionCGRename(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVActionCGMoveToPool(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVActionCGRestore(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVActionCGCreateSnapshotGroup(this));
            actions.add(new XIVActionCGCreateSnapshotGroupAdv(this));
            actions.add(new XIVActionCGOverwriteSnapshotGroup(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVActionCGCreateMirror(this));
            actions.add(new XIVActionCGCreateMirroredSnapshot(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVActionCGProperties(this));

        } else if (row instanceof Volume) {
            if(checkAllObjectsAreTheSameType(selectedRowObjects, Volume.class) == false) {
                return actions;
            }

            actions.add(new XIVActionVolumeResize(this));

            actions.add(new XIVActionVolumeDelete(this));

            actions.add(new XIVActionVolumeFormat(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVActionVolumeRename(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVActionVolumeCreateCGWithSelectedVols(this));
            actions.add(new XIVActionVolumeAddToCG(this));
            actions.add(new XIVActionVolumeRemoveFromCG(this));
            actions.add(new XIVActionVolumeMoveToCG(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVActionVolumeMoveToPool(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVActionVolumeCopyThisVolume(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVActionVolumeLock(this));
            actions.add(new XIVActionVolumeUnlock(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVActionVolumeCreateMirror(this));
            actions.add(new XIVActionVolumeCreateMirroredSnapshot(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVActionVolumeMapSelectedVols(this));
            actions.add(new XIVActionVolumeMapSelectedVolsManual(this));
            actions.add(new XIVActionVolumeViewVolMapping(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVActionVolumeProperties(this));

        } else if (row instanceof SnapshotGroup) {
            if(checkAllObjectsAreTheSameType(selectedRowObjects, SnapshotGroup.class) == false) {
                return actions;
            }

            actions.add(new XIVACtionSnapshotGroupDelete(this));

            actions.add(new XIVACtionSnapshotGroupDisband(this));

            actions.add(new XIVACtionSnapshotGroupOverwrite(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVACtionSnapshotGroupRename(this));

            actions.add(new XIVACtionSnapshotGroupChangeDelPri(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVACtionSnapshotGroupDuplicate(this));
            actions.add(new XIVACtionSnapshotGroupDuplicateAdv(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVACtionSnapshotGroupLock(this));
            actions.add(new XIVACtionSnapshotGroupUnlock(this));

            actions.add(new XIVActionSeparator());

            actions.add(new XIVActionSnapshotGroupProperties(this));
        }

        return actions;
    }

    /**
     * Compares classes with equals, so an instance of a subclass of clazz does not match. An empty
     * list gives true, and a null element throws NullPointerException on getClass().
     */
    private boolean checkAllObjectsAreTheSameType(List<?> selectedRowObjects, Class<?> clazz) {
        for(Object object : selectedRowObjects) {
            if(object.getClass().equals(clazz) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds three tree levels. The first holds the consistency groups. The second holds volume
     * sets, snapshot groups, and volumes with no master and no group. The third holds snapshot
     * volumes under their snapshot group and master volumes under their group's volume set. Levels
     * are added in that order, so each level can find its parents among the level above.
     */
    @Override
    protected void updateModel() {
        XTreeBuilder treeBuilder = new XTreeBuilder();
        XTreeLevel cgLevel = new XTreeLevel();
        cgLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.CG));

        XTreeLevel volsLevel = new XTreeLevel();
        // Volume-set and snapshot-group entries are placed at the second level, so volumes in the
        // third level can be hung below them.
        volsLevel.addLevelInfo(new XTreeLevelInfoVolumeSet());
        volsLevel.addLevelInfo(new XTreeSnapshotGroupLevelInfo());
        // The visibility test keeps only volumes with master id "0" and group id "0", meaning
        // volumes that are not snapshots and not in any group.
        volsLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.VOLUME) {
            @Override
            public String getParentUniqueId(XIVAbstractObject obj) {
                // in Consistency Group XFrame there are no parents for volumes
                return "0";
            }
            @Override
            public boolean isObjectVisible(XIVAbstractObject obj) {
                return ((Volume)obj).getMasterId().equals("0") && ((Volume)obj).getConsistencyGroupId().equals("0");
            }
        });

        XTreeLevel snapsLevel = new XTreeLevel();
        // Snapshot volumes (master id other than "0") that belong to a group are attached by their
        // snapshot group's name, so the snapshot-group level must identify its nodes by that same
        // name.
        snapsLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.VOLUME) {
            @Override
            public String getParentUniqueId(XIVAbstractObject obj) {
                Volume volToAddObject = (Volume) obj;
                return volToAddObject.getSnapshotGroupName();
            }
            @Override
            public boolean isObjectVisible(XIVAbstractObject obj) {
                return !((Volume)obj).getMasterId().equals("0") &&
                        !((Volume)obj).getConsistencyGroupId().equals("0");
            }
        });
        // The parent key is made from the group id. For example, a master volume in the group with
        // id 7 gets the key "Volume Set 7". Only the master id is checked here, not the group id.
        snapsLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.VOLUME) {
            @Override
            public String getParentUniqueId(XIVAbstractObject obj) {
                return "Volume Set " + ((Volume)obj).getConsistencyGroupId();
            }
            @Override
            public boolean isObjectVisible(XIVAbstractObject obj) {
                return ((Volume)obj).getMasterId().equals("0");
            }
        });

        treeBuilder.addLevel(cgLevel);
        treeBuilder.addLevel(volsLevel);
        treeBuilder.addLevel(snapsLevel);

        // The string passed in is the same label that canImport and rowDropped compare drop
        // targets against.
        DefaultMutableTreeNode root = treeBuilder.buildTree("Unassigned Volumes");

        // Last thing we need to do is to remove all Volume Sets that doesn't have any children
        removeEmptyVolumeSetsFromTree(root, "Unassigned Volumes");

        // Replaces the model's whole tree at once, so any earlier tree is discarded on every
        // rebuild.
        getModel().setTreeRoot(root);
    }

    /**
     * Looks exactly two levels below the given node, at its children and their children, and does
     * not recurse any deeper. Among those grandchildren, only one whose text is exactly "Volume
     * Set " and which has no children is removed.
     */
    @SuppressWarnings("unchecked")
	private void removeEmptyVolumeSetsFromTree(DefaultMutableTreeNode node, String ungroupedNodeName) {

        Enumeration enumChilds = node.children();
        while (enumChilds.hasMoreElements()) {
            // CG or Unassigned Volumes
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) enumChilds.nextElement();
            Enumeration enumChilds2 = treeNode.children();
            while (enumChilds2.hasMoreElements()) {
                // Volume Set or Snapshot Group
                DefaultMutableTreeNode node2 = (DefaultMutableTreeNode) enumChilds2.nextElement();
                // Matching is done on the node's text; a node whose text differs at all from
                // "Volume Set " is kept even if it is empty.
                if (node2.toString().equals("Volume Set ")) {
                    // if in this Volume Set there are no children (objects for this Volume Set)
                    if (node2.getChildCount() == 0) {
                        node2.removeFromParent();
                    }
                }
            }
        }
    }

    /**
     * Selected volumes and consistency groups are deleted; for any other selection, including
     * snapshot groups, nothing is done.
     */
    @Override
    public void deleteObject() {
        Object selectedObject = getSelectedRowObject();
        if (selectedObject instanceof Volume) {
            performAction(new XIVActionVolumeDelete(this));
        } else if (selectedObject instanceof ConsistencyGroup) {
            performAction(new XIVActionCGDelete(this));
        }
    }

    /**
     * Opens the properties dialog for whichever of the three row types is selected; any other row
     * does nothing.
     */
    @Override
    public void showProperties() {
        Object selectedObject = getSelectedRowObject();
        if (selectedObject instanceof Volume) {
            performAction(new XIVActionVolumeProperties(this));
        } else if (selectedObject instanceof ConsistencyGroup) {
            performAction(new XIVActionCGProperties(this));
        } else if (selectedObject instanceof SnapshotGroup) {
            performAction(new XIVActionSnapshotGroupProperties(this));
        }
    }

    /**
     * The command results are not examined: the freeze flag on the current system is cleared and
     * the tree is rebuilt once, after the whole batch.
     */
    @Override
    public void doneMultiCommand(String atomicCommandId,
            List<ScriptCommandResultObject> results) {

        XIVState.getCurrentSystem().setFreezeChanges(false);

        // update the whole window only after all commands were done
        updateModel();
    }

    /**
     * Same steps as doneMultiCommand, so the freeze flag is cleared and the tree rebuilt whether
     * the batch succeeds or fails.
     */
    @Override
    public void handleMultiCommandError(Exception e) {
        // if some error happened during running of commands, unfreeze changes again
        XIVState.getCurrentSystem().setFreezeChanges(false);

        // update the whole window
        updateModel();
    }

    @Override
    protected String getFrameTitle() {
        return "Consistency Groups";
    }

    /**
     * A drop on a group moves the volumes into it by the group's name. A drop on the "Unassigned
     * Volumes" row takes them out of their group. A drop on any other target is ignored; canImport
     * has already rejected such targets.
     */
    @Override
    public void rowDropped(Object rowDraggedTo, List<Object> draggedObjects) {
        if ((rowDraggedTo instanceof ConsistencyGroup)) {
        	
            ConsistencyGroup newGroup = (ConsistencyGroup) rowDraggedTo;
            moveDraggedVolumesToNewGroup(newGroup.getName(),draggedObjects);
            
        } else if ("Unassigned Volumes".equals(rowDraggedTo)) {
        	
            removeDraggedVolumesFromGroup(draggedObjects);
        }
    }
    
    /**
     * Anything that is not a Volume is skipped; only the volumes collected here are passed to
     * SnapshotsUtil for removal from their group.
     */
    private void removeDraggedVolumesFromGroup(List<Object> draggedObjects){

            List<XIVAbstractObject> movedVolumes = new ArrayList<XIVAbstractObject>();

            for(Object xivLogicalObject : draggedObjects){

                if ((xivLogicalObject instanceof Volume)) {
                        movedVolumes.add((XIVAbstractObject)xivLogicalObject);
                }
            }
            SnapshotsUtil.removeVolumesFromCG(this, movedVolumes);
    }
    
    /**
     * Picks between two SnapshotsUtil calls. If every dragged volume has a non-empty group name,
     * it calls moveVolumesToDifferentCG, passing the group name of the last volume as the old
     * group. If any volume has a null or empty group name, it calls moveVolumesToCG. For example,
     * volumes with group names "a" and "" set the flag to false. canImport's same-parent check is
     * what keeps the volumes in a single old group. With no volumes at all, the flag stays true
     * and oldCGName stays null.
     */
    private void moveDraggedVolumesToNewGroup(String newGroupName, List<Object> obj){

            List<XIVAbstractObject> movedVolumes = new ArrayList<XIVAbstractObject>();
            boolean draggedVolsHaveConstGroup = true;
            String oldCGName = null;

            for(Object xivLogicalObject : obj){

                if ((xivLogicalObject instanceof Volume)) {
                        Volume volumeObj = (Volume)xivLogicalObject;
                        oldCGName = volumeObj.getConsistencyGroupName();
                        movedVolumes.add(volumeObj);
                        if(oldCGName == null || oldCGName.length() == 0){
                                draggedVolsHaveConstGroup = false;
                        }
                }
            }
            if(draggedVolsHaveConstGroup){
                SnapshotsUtil.moveVolumesToDifferentCG(movedVolumes, this, oldCGName, newGroupName);
            }
            else{
                SnapshotsUtil.moveVolumesToCG(movedVolumes, newGroupName, this);
            }          
    }

    /**
     * Allows a drop only when all of these hold. The target is a group or the "Unassigned Volumes"
     * row. Every dragged object is a volume that is not already in the target. For a group target,
     * every volume is in the group's pool, and the group has room and passes the mirroring check.
     * Finally, all dragged rows share one parent. For example, dragging a volume from another pool
     * onto a group returns false.
     */
    @Override
    public boolean canImport(Object rowDraggedTo, List<Object> draggedObjects) {

        if (!(rowDraggedTo instanceof ConsistencyGroup) && !"Unassigned Volumes".equals(rowDraggedTo)) {
            return false;
        }
        // For a group target the volume's group id is compared with the group's unique id; for the
        // unassigned row it is compared with the label text itself.
        String groupName = (rowDraggedTo instanceof ConsistencyGroup) ? ((ConsistencyGroup) rowDraggedTo).getUniqueId() : "Unassigned Volumes";
        // A null pool means the unassigned target, and the pool check is skipped.
        String groupPool = (rowDraggedTo instanceof ConsistencyGroup) ? ((ConsistencyGroup) rowDraggedTo).getPoolId() : null;
        
        List<XIVAbstractObject> volumes = new ArrayList<XIVAbstractObject>(draggedObjects.size());

        for (Object vol : draggedObjects) {
            if (!(vol instanceof Volume)
                || ((Volume) vol).getConsistencyGroupId().equals(groupName) || (groupPool != null && !((Volume) vol).getPoolId().equals(groupPool))) {
                return false;
            }
            volumes.add((Volume) vol);
        }
        
        if (rowDraggedTo instanceof ConsistencyGroup) {
        	
            ConsistencyGroup cgDraggedTo = (ConsistencyGroup) rowDraggedTo;
            
            // By this point every dragged object has passed as a volume, so this count is the
            // number of volumes that would join the group.
            if (!ConsistencyGroupUtil.isCGHasEnoughRoom(cgDraggedTo, draggedObjects.size())) {
            	
                return false;
            }
            // Gets the typed volume list built above, so the mirroring rules of the group can be
            // checked against the volumes being added.
            if (!ConsistencyGroupUtil.isMirroredCGValidForVolumes(cgDraggedTo, volumes)) {
            	
                return false;
            }
        }
        // The last test passes only when the table finds that every dragged row has the same
        // parent node.
        return getTable().isRowObjectsHaveTheSameParent(draggedObjects);
    }
}
