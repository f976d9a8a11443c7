/*
 * Shows data migration objects as rows of an internal frame's table and offers the actions that
 * work on them. updateModel builds a one-level tree of DATA_MIGRATION objects, drops any whose
 * local volume cannot be found, and flattens it into the model's rows. The columns set up in
 * setModelColumns then read each row, and most of them fetch the local volume from ObjectsManager
 * by the migration's local index on every cell read. Menu events go through actionPerformed to
 * performAction, while right-click and toolbar actions come from getRowsActions and
 * getToolbarActions. When a multi-command finishes or fails, system changes are unfrozen and the
 * rows are rebuilt; progressImageMap, the Status column's per-row image cache, is cleared whenever
 * the frame is activated.
 */
package com.obtaren.mirror;

import com.obtaren.XIVImages;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.mirror.actions.XIVActionDMActivate;
import com.obtaren.mirror.actions.XIVActionDMCreate;
import com.obtaren.mirror.actions.XIVActionDMDeactivate;
import com.obtaren.mirror.actions.XIVActionDMDelete;
import com.obtaren.mirror.actions.XIVActionDMProperties;
import com.obtaren.mirror.actions.XIVActionDMShowMigrationConnectivity;
import com.obtaren.mirror.actions.XIVActionDMTest;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.XIVState;
import com.obtaren.xtable.AbstractXColumn;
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

import org.apache.log4j.Logger;

/**
 *  Data Migration frame
 */

public class DataMigrationXFrame extends XIVAbstractInternalFrameWithXTable
        implements ActionListener, MultipleCommandUserInterface {
	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(DataMigrationXFrame.class);

    /**
     * Maps a row object to the progress image last returned for it, so the Status column reuses
     * one image per top-level migration row instead of making a new one on each read.
     */
    private Map<Object, RDFProgressImage> progressImageMap = new HashMap<Object, RDFProgressImage>();

    public DataMigrationXFrame() {
        super(false);
        // The table's mouse listener is an adapter from MirrorUtils that is given this frame.
        getTable().addMouseListener(new MirrorUtils.BarModeChangeMouseAdapter(this));
    }

    @Override
	protected void updateToolbarState() {
    }

	@Override
	protected void initialize() {
        super.initialize();
        // Runs after super.initialize() so that the base frame's table setup is done before
        // ungrouped rows are set to open expanded.
        table.setUngroupedExpandedByDefault(true);
	}

	/**
	 * Each column's getValue is called with a row object and returns "" for any row that is not a
	 * DataMigration, except Index, which accepts any XIVAbstractObject. Columns are added in the
	 * order they appear in the table.
	 */
	@Override
	protected void setModelColumns() {
        XTableModel model = getModel();

        model.addColumn(new AbstractXColumn("Name", 199, AbstractXColumn.XVisibility.ALWAYS) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof DataMigration) {
                    return ((DataMigration)row).getLocalName();
                } else {
                    return "";
                }
            }
        });
        model.addColumn(new AbstractXColumn("Size (GB)", 70, AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof DataMigration) {
                    DataMigration dm = (DataMigration)row;
                    // The volume is looked up again on every read, so the cell shows the volume's
                    // current state. The result is not checked for null, which relies on
                    // updateModel having kept only migrations whose volume exists.
                    Volume vol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, dm.getLocalIndex());
                    return vol.getSize();
                } else {
                    return "";
                }
            }

            @Override
            public String format(Number number) {
                // The number is rounded to one fraction digit and given a " GB" suffix, so a size
                // of 12.34 shows as 12.3 GB, assuming the usual rounding.
                return formatSingleFractionDigit(number) + " GB";
            }
        });
        model.addColumn(new AbstractXColumn("Used (GB)", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof DataMigration) {
                    DataMigration dm = (DataMigration)row;
                    Volume vol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, dm.getLocalIndex());
                    return vol.getUsedCapacity();
                } else {
                    return "";
                }
            }

            @Override
            public String format(Number number) {
                // The same one-digit rounding is used, but no unit is added because the header
                // already holds it.
                return formatSingleFractionDigit(number);
            }
        });
        model.addColumn(new AbstractXColumn("Size (Blocks)", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof DataMigration) {
                    DataMigration dm = (DataMigration)row;
                    Volume vol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, dm.getLocalIndex());
                    return vol.getSizeInBlocks();
                } else {
                    return "";
                }
            }
        });
        model.addColumn(new AbstractXColumn("Size (Disk)", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof DataMigration) {
                    DataMigration dm = (DataMigration)row;
                    Volume vol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, dm.getLocalIndex());
                    // Unlike the Size (GB) column, which shows vol.getSize(), this converts the
                    // block count to GB with StorageUtil and then formats it like the GB column.
                    return StorageUtil.convertBlockAmountToGB(vol.getSizeInBlocks());
                } else {
                    return "";
                }
            }

            @Override
            public String format(Number number) {
                return formatSingleFractionDigit(number) + " GB";
            }
        });
        model.addColumn(new AbstractXColumn("Used Capacity (MiB)", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof DataMigration) {
                    DataMigration dm = (DataMigration)row;
                    Volume vol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, dm.getLocalIndex());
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
        model.addColumn(new AbstractXColumn("Pool", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof DataMigration) {
                    DataMigration dm = (DataMigration) row;
                    Volume vol = (Volume) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, dm.getLocalIndex());
                    return vol.getPoolName();
                } else {
                    return "";
                }
            }
        });

        model.addColumn(new AbstractXColumn("Creator", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof DataMigration) {
                    DataMigration dm = (DataMigration) row;
                    Volume vol = (Volume) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, dm.getLocalIndex());
                    return vol.getCreator();
                } else {
                    return "";
                }
            }
        });

        model.addColumn(new AbstractXColumn("Serial Number", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof DataMigration) {
                    DataMigration dm = (DataMigration) row;
                    Volume vol = (Volume) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, dm.getLocalIndex());
                    // The raw serial number is passed through StorageFunctions so the cell shows
                    // the display form.
                    return StorageFunctions.getVolDisplaySerial(vol.getSerialNumber());
                } else {
                    return "";
                }
            }
        });

        model.addColumn(new AbstractXColumn("Role", 26, AbstractXColumn.XVisibility.ALWAYS) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof DataMigration) {
                    // Every migration row gets the same role icon; the column only marks the row
                    // as a migration volume.
                    return XIVImages.dmVolume;
                } else {
                    return "";
                }
            }
        });

        model.addColumn(new AbstractXColumn("Link Status", 24, AbstractXColumn.XVisibility.ALWAYS) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof DataMigration) {
                    // Picks the linked or unlinked icon from the migration's current isLinked flag
                    // on each read.
                    return ((DataMigration) row).isLinked() ? XIVImages.linked : XIVImages.unlinked;
                }
                return "";
            }
        });

        model.addColumn(new AbstractXColumn("Status", 162, AbstractXColumn.XVisibility.ALWAYS) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof DataMigration) {
                    // Only top-level rows get a progress image; a row with a parent in the table
                    // shows an empty Status cell.
                    if (getTable().getParentRowObject(row) == null) {
                        // On the first read an image is built from the migration. Later reads
                        // update that same image with the row's current state, so the cached
                        // instance always matches the last values read.
                        if (progressImageMap.get(row) == null) {
                            progressImageMap.put(row, new RDFProgressImage((DataMigration) row));
                        } else {
                            progressImageMap.get(row).update((DataMigration) row);
                        }
                        return progressImageMap.get(row);
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            }

            @Override
            public int getMinimumWidth() {
                // Keeps the Status column at least 185 wide, more than its starting width of 162,
                // so the progress image is not squeezed.
                return 185;
            }
        });

        model.addColumn(new AbstractXColumn("Remote LUN", 120, AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof DataMigration) {
                    return ((DataMigration)row).getRemoteLUN();
                } else {
                    return "";
                }
            }
        });
        model.addColumn(new AbstractXColumn("Remote System", AbstractXColumn.XVisibility.USER) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof DataMigration) {
                    return ((DataMigration)row).getTargetName();
                } else {
                    return "";
                }
            }

            @Override
            public boolean isHiddenByDefault() {
                return false;
            }
        });

        // XIV visibility sets this column apart from the USER and ALWAYS ones; it shows the object
        // index for any XIVAbstractObject row.
        model.addColumn(new AbstractXColumn("Index", AbstractXColumn.XVisibility.XIV) {
            @Override
            public Object getValue(Object row) {
                if (row instanceof XIVAbstractObject) {
                    return ((XIVAbstractObject)row).getIndex();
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
	
	/**
	 * Casts the table's model, so it holds only while the table is built with an XTableModel.
	 */
	private XTableModel getModel() {
		return (XTableModel) getTable().getModel();
	}

	/**
	 * Builds the rows again from scratch. isObjectVisible drops a migration when no volume matches
	 * its local index, which keeps the volume-based column getters from receiving a null volume.
	 * Only the children of the built tree's root are flattened into the row list.
	 */
	@Override
	protected void updateModel() {
        XTreeBuilder treeBuilder = new XTreeBuilder();
        XTreeLevel firstLevel = new XTreeLevel();

        firstLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.DATA_MIGRATION) {

            @Override
            public boolean isObjectVisible(XIVAbstractObject obj) {
                DataMigration dm = (DataMigration) obj;
                Volume vol = (Volume) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME,
                        dm.getLocalIndex());
                return (vol != null);
            }
        });
        treeBuilder.addLevel(firstLevel);

        getModel().setRows(treeBuilder.getFlatListFromTreeNodeChildren(treeBuilder.buildTree()));
	}

	public void adjustTableHeight() {
	}

	/**
	 * Returns the same action list whatever the selection is, with new action instances on each
	 * call. Separators split it into test and delete, activate and deactivate, connectivity, and
	 * properties.
	 */
	@Override
	protected List<? extends Action> getRowsActions(XTable table, List<?> selectedRowObjects) {
		ArrayList<Action> actions = new ArrayList<Action>();
		
        actions.add(new XIVActionDMTest(this));
        actions.add(new XIVActionDMDelete(this));
        actions.add(new XIVActionSeparator());
        actions.add(new XIVActionDMActivate(this));
        actions.add(new XIVActionDMDeactivate(this));
        actions.add(new XIVActionSeparator());
        actions.add(new XIVActionDMShowMigrationConnectivity(this));
        actions.add(new XIVActionSeparator());
        actions.add(new XIVActionDMProperties(this));

        return actions;
	}

	/**
	 * The toolbar offers only the create action.
	 */
	@Override
	protected List<XIVAction<?>> getToolbarActions() {
		List<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();

        actions.add(new XIVActionDMCreate(this));

        return actions;
	}

    /**
     * Hands a new delete action to the performAction overload that takes an action object, not the
     * ToolBarAction switch below.
     */
    @Override
    public void deleteObject() {
    	performAction(new XIVActionDMDelete(this));
    }

	@Override
	public void showProperties() {
        performAction(new XIVActionDMProperties(this));
	}

    /**
     * Only DELETE does anything, through deleteObject. ADD and CONFIGURE are accepted with no
     * effect, and any other value is logged as an error.
     */
    public void performAction(XIVToolBarActions.ToolBarAction action) {
        switch (action) {
            case ADD:
            	break;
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
    public void actionPerformed(ActionEvent event) {
        // Events from a nested menu are dropped before the cast, because the source of such an
        // event is not the menu item type cast to below.
        if (event.getSource() instanceof XIVTooltipExtendedNestedMenu)
            return;

        XIVTooltipExtendedMenuItem itemSelected = (XIVTooltipExtendedMenuItem) event.getSource();
        String actionID = itemSelected.getId();
        log.debug(actionID);

        // The menu item id chooses the action; ids not listed here are ignored after being logged.
        // MENU_PROPERTIES calls showProperties directly rather than going through performAction.
        if (actionID.equals("MENU_ADD_VOLUME")) {
            performAction(XIVToolBarActions.ToolBarAction.ADD);
        } else if (actionID.equals("MENU_EDIT")) {
            performAction(XIVToolBarActions.ToolBarAction.CONFIGURE);
        } else if (actionID.equals("MENU_DELETE")) {
            performAction(XIVToolBarActions.ToolBarAction.DELETE);
        } else if (actionID.equals("MENU_PROPERTIES")) {
            showProperties();
        }
    }


    @Override
    public void doneMultiCommand(String atomicCommandId, List<ScriptCommandResultObject> results) {
        // Success and error are handled the same way: the current system's changes are unfrozen,
        // then the rows are rebuilt. This way the system is not left frozen whichever way the
        // command ends.
        XIVState.getCurrentSystem().setFreezeChanges(false);
        updateModel();
    }

    @Override
    public void handleMultiCommandError(Exception e) {
        XIVState.getCurrentSystem().setFreezeChanges(false);
        updateModel();
    }
	@Override
	protected String getFrameTitle() {
		// The frame title is a fixed string.
		return "Migration";
	}

    /**
     * When we activate the frame
     */
    @Override
    protected void setActivated() {
    	super.setActivated();
    	// Clearing the cache on activation makes the Status column build new progress images from
    	// the migrations' current state on its next reads.
    	progressImageMap.clear();
    }

}
