/*
 * Shows hosts grouped under their performance classes (HostRateLimitGroup objects) in a two-level
 * tree table. It also offers the menu, toolbar and drag-and-drop actions that create, edit and
 * delete groups and move hosts between them. updateModel rebuilds the tree from the objects held
 * by ObjectsManager, placing each host under the group whose name matches the host's performance
 * class on the current system, then sizes the row renderer's bars from the top-level groups.
 * getRowsActions builds a context menu for the current selection, and each action's isEnabled
 * re-checks that selection and records a reason id when it refuses. Changes go through
 * HostRateLimitGroupUtils, while statistics are handed to the desktop's StatisticsFrame.
 */
package com.obtaren.host;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.FeatureSupport.Feature;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions.ToolBarAction;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.HostRateLimitGroup;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.XIVState;
import com.obtaren.statistics.StatisticsFrame;
import com.obtaren.windows.XIVPortal;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.CompareTypes;
import com.obtaren.xtable.HostRateLimitGroupRowRenderer;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;
import com.obtaren.xtable.XTreeBuilder;
import com.obtaren.xtable.XTreeLevel;
import com.obtaren.xtable.XTreeLevelInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * A frame that shows host rate limit stuff 
 */
public class HostRateLimitGroupsXFrame extends XIVAbstractInternalFrameWithXTable implements ActionListener,
        MultipleCommandUserInterface {
    private static final long   serialVersionUID      = 11L;

    /**
     * Used only by performAction, to log a toolbar action it does not handle.
     */
    private static final Logger log                   = Logger.getLogger(HostRateLimitGroupsXFrame.class);

    /** if number of hosts to fetch is larger than this we ask the user */
    private static final short  HOST_WARNING_THRESHOLD = 5;

    /**
     * Starts at 6 and is overwritten by HostRateLimitGroupUtils.getNumberOfInterfaceModules() on
     * each updateModel run in which the feature is supported.
     */
    private short               numberOfInterfaceModules = 6;

    /**
     * Registers both object types so the base frame loads hosts and groups; updateModel needs both
     * to link each host to its group.
     */
    public HostRateLimitGroupsXFrame() {
        super(false);
        // typesToLoad is inherited from the base frame.
        typesToLoad.add(ObjectType.HOST);
        typesToLoad.add(ObjectType.HOST_RATE_LIMIT_GROUP);
    }

    /**
     * The frame depends on this single feature; updateModel and the add-group action also check it
     * directly before doing anything.
     */
    @Override
    public List<Feature> getRequiredFeatures() {
        ArrayList<Feature> features = new ArrayList<FeatureSupport.Feature>();
        features.add(Feature.QosPerformenceClass);
        return features;
    }

    @Override
    protected void createTableAndModel() {
        // The base call creates the table, so it must run before the renderer is installed.
        // updateModel later casts the table's top-level row renderer to
        // HostRateLimitGroupRowRenderer.
        super.createTableAndModel();
        getTable().setRowRenderer(new HostRateLimitGroupRowRenderer());
    }

    @Override
    protected void setModelColumns() {
        // Both columns fill cells only for Host rows and return an empty string for group rows and
        // for the unlimited row.
        XTableModel model = getModel();
        model.addColumn(new AbstractXColumn("Name", 200, AbstractXColumn.XVisibility.ALWAYS) {

            public Object getValue(Object row) {
                if (row instanceof Host) {
                    return ((Host) row).getName();
                }

                return "";
            }

            // Only host rows get the small host icon; null leaves other rows without an icon.
            @Override
            public ImageIcon getRowIcon(Object row) {
                if (row instanceof Host) {
                    return XIVImages.hostSmall;
                }

                return null;
            }

        });

        model.addColumn(new AbstractXColumn("Cluster", 100, AbstractXColumn.XVisibility.USER) {

            public Object getValue(Object row) {
                if (row instanceof Host) {
                    return ((Host) row).getCluster();
                }

                return "";
            }

        });

    }

    @Override
    protected Map<String, XIVComparator> getTopLevelSorters() {
        // LinkedHashMap keeps insertion order, so "IOPS Limit" is offered before "Bandwidth
        // Limit".
        Map<String, XIVComparator> sorters = new LinkedHashMap<String, XIVComparator>();
        sorters.put("IOPS Limit", new XIVComparator(new Comparator<Object>() {

            // Rows that are not HostRateLimitGroup count as 0. For example, a group with a
            // per-machine max IO rate of 500 against the unlimited row compares as 500 against 0.
            public int compare(Object o1, Object o2) {
                Integer first = 0;
                Integer second = 0;
                if (o1 instanceof HostRateLimitGroup) {
                    first = HostRateLimitGroupUtils.getMaxIoRatePerMachine((HostRateLimitGroup) o1).intValue();
                }
                if (o2 instanceof HostRateLimitGroup) {
                    second = HostRateLimitGroupUtils.getMaxIoRatePerMachine((HostRateLimitGroup) o2).intValue();
                }

                return CompareTypes.compareByInteger(first, second);
            }
        }));

        sorters.put("Bandwidth Limit", new XIVComparator(new Comparator<Object>() {

            // Same scheme as the IOPS sorter, but compares the per-machine max bandwidth; rows
            // that are not groups count as 0.
            public int compare(Object o1, Object o2) {
                Integer first = 0;
                Integer second = 0;
                if (o1 instanceof HostRateLimitGroup) {
                    first = HostRateLimitGroupUtils.getMaxBwRatePerMachine((HostRateLimitGroup) o1).intValue();
                }
                if (o2 instanceof HostRateLimitGroup) {
                    second = HostRateLimitGroupUtils.getMaxBwRatePerMachine((HostRateLimitGroup) o2).intValue();
                }

                return CompareTypes.compareByInteger(first, second);
            }
        }));

        return sorters;
    }

    /**
     * Public override that only delegates, so the table is reachable from outside the class
     * hierarchy.
     */
    public XTable getTable() {
        return super.getTable();
    }

    /**
     * Assumes the table model is an XTableModel; every column, tree and row call in this class
     * goes through this cast.
     */
    private XTableModel getModel() {
        return ((XTableModel) getTable().getModel());
    }

    @Override
    protected void updateModel() {

        // When the feature is missing, the data is hidden and no tree is built, so the table keeps
        // no stale groups.
        boolean supported = Feature.QosPerformenceClass.isSupported();
        getModel().hideData(!supported, true);
        if (!supported) {
            return;
        }
        numberOfInterfaceModules = HostRateLimitGroupUtils.getNumberOfInterfaceModules();
        
        XTreeBuilder treeBuilder = new XTreeBuilder();

        // Level one holds the groups; level two holds hosts, each attached through the parent id
        // returned below.
        XTreeLevel groupsLevel = new XTreeLevel();
        groupsLevel.addLevelInfo(new XTreeLevelInfo(ObjectType.HOST_RATE_LIMIT_GROUP));

        XTreeLevel hostsLevel = new XTreeLevel();
        hostsLevel.addLevelInfo(new XTreeLevelInfo(ObjectType.HOST) {
            @Override
            public String getParentUniqueId(XIVAbstractObject obj) {

                // A host with no class, or with the class "none", gets a null parent id. The same
                // happens when no group with that name is loaded.
                String performanceClassName = ((Host) obj).getPerformanceClass(XIVState.getCurrentSystem());
                if (performanceClassName == null || performanceClassName.equals("none")) {
                    return null;
                }

                XIVLogicalObject objectByName = ObjectsManager.getInstance().getObjectByName(
                        ObjectType.HOST_RATE_LIMIT_GROUP, performanceClassName);

                return (objectByName == null) ? null : objectByName.getUniqueId();
            }
        });

        treeBuilder.addLevel(groupsLevel);
        treeBuilder.addLevel(hostsLevel);
        // "Unlimited Group" is the label given to the tree root; menus and drops elsewhere
        // recognise the unlimited row by this same string.
        getModel().setTreeRoot(treeBuilder.buildTree("Unlimited Group"));

        //Calculate max bar width
        HostRateLimitGroupRowRenderer topLevelRowRenderer = (HostRateLimitGroupRowRenderer)table.getTopLevelRowRenderer();
        List rows = model.getRows();
        topLevelRowRenderer.initMaxBarWidth();
        for (Object row : rows) {
            if(model.isTopLevelRow(row) && row instanceof HostRateLimitGroup) {
                topLevelRowRenderer.setMaxBarWidthIfGreater((HostRateLimitGroup)row);
            }
        }
        
    }

    /**
     * Intentionally empty: the toolbar has only the add action, which computes its own enabled
     * state.
     */
    @Override
    protected void updateToolbarState() {

    }

    @Override
    protected List<XIVAction<?>> getToolbarActions() {
        List<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
        // Passes null as the selection, because the add action's isEnabled never reads its
        // element.
        actions.add(getAddGroupAction(null));
        return actions;
    }

    @Override
    protected List<? extends Action> getRowsActions(XTable table, final List<?> selectedRowObjects) {

        // A selection of exactly one row gets a menu chosen by that row's type. Any other
        // selection size goes to the else branch, which looks at every row.
        List<XIVAction> actions = new ArrayList<XIVAction>();

        if (selectedRowObjects.size() == 1) {
            Object row = selectedRowObjects.get(0);
            if (row instanceof HostRateLimitGroup) {

                actions.add(getEditGroupAction(selectedRowObjects));
                actions.add(getDeleteGroupAction(selectedRowObjects));
                actions.add(getRenameGroupAction(selectedRowObjects));
                actions.add(new XIVActionSeparator());
                actions.add(getRemoveAllHostAction(selectedRowObjects));
                actions.add(getStatisticsForGroupAction(selectedRowObjects));

                actions.add(new XIVActionSeparator());
                actions.add(getPropertiesForGroupAction(selectedRowObjects));

            } else if (row instanceof Host) {

                actions.add(getRemoveHostAction(selectedRowObjects));
                actions.add(getAddHostAction(selectedRowObjects));
                actions.add(new XIVActionSeparator());
                actions.add(getPropertiesForHostAction(selectedRowObjects));

            } else if (row.toString().equals("Unlimited Group")) {
                actions.add(getStatisticsForGroupAction(selectedRowObjects));
            }
            
        } else { // multiple objects selected
            
            // Each flag is cleared by the first row of the other kind. For example, two hosts keep
            // isOnlyHost true and get the host actions; two groups keep isOnlyHostsGroup true and
            // get statistics; a host mixed with a group clears both flags and gives an empty menu.
            // Rows of any other type leave both flags unchanged.
            boolean isOnlyHost = true;
            boolean isOnlyHostsGroup = true;
            for (Object row : selectedRowObjects) {
                if (row instanceof HostRateLimitGroup || row.toString().equals("Unlimited Group")) {
                    isOnlyHost = false; //Remove host should NOT be in the menu when a group is selected
                } else if (row instanceof Host) {
                    isOnlyHostsGroup = false; //Show statistics should NOT be in the menu when a host is selected
                }
            }
            
            if (isOnlyHost) {
                actions.add(getRemoveHostAction(selectedRowObjects));
                actions.add(getAddHostAction(selectedRowObjects));
                
            } else if (isOnlyHostsGroup) {
                actions.add(getStatisticsForGroupAction(selectedRowObjects));
            }
            
        }

        return actions;
    }

    /**
     * Uses only the first selected row, which the menu guarantees to be a single group.
     */
    private XIVAction<List> getPropertiesForGroupAction(List<?> selectedRowObjects) {

        return new XIVAction<List>("Properties", selectedRowObjects, "Properties") {

            public void doActionPerformed(ActionEvent e) {
                List list = getElement();
                HostRateLimitGroup hrl = (HostRateLimitGroup) list.get(0);
                HostRateLimitGroupUtils.showHostRateLimitGroupProperties(hrl);
            }

            public boolean isPermanent() {
                return true;
            }
        };
    }

    private XIVAction<List> getRemoveHostAction(List<?> selectedRowObjects) {

        // Both the handler and the enablement read the selection captured when the menu was built.
        // The result is reported to the desktop's groups frame.
        return new XIVAction<List>("Remove Hosts from Performance Class", selectedRowObjects, "Remove Hosts from Performance Class",
                XIVImages.barIconConfigure) {

            public void doActionPerformed(ActionEvent e) {
                List list = getElement();
                HostRateLimitGroupUtils.removeHostsFromHostRateLimitGroup((Host[]) list.toArray(new Host[list.size()]),
                        XIVDesktop.getInstance().getXHostRateLimitGroupsFrame());
            }

            // One host is accepted only if it has a non-null performance class, and a single group
            // is refused with a reason. With several rows, the first classless host or any group
            // refuses the whole action, and otherwise the action is allowed. A single row of any
            // other type falls through to false without setting a reason.
            public boolean isEnabled() {

                if (!super.isEnabled()) {
                    return false;
                }

                List list = getElement();
                if (list.size() == 1) {
                    Object object = list.get(0);
                    if (object instanceof Host) {
                        Host host = (Host) object;
                        if (host.getPerformanceClass(XIVState.getCurrentSystem()) != null) {
                            return true;
                        }
                        setReasonId(ReasonIDs.HRL_GROUP_CANNOT_REMOVE_NO_GROUP, host.getName());
                    } else if (object instanceof HostRateLimitGroup) {
                        String groupname = ((HostRateLimitGroup) object).getName();
                        setReasonId(ReasonIDs.HRL_GROUP_GROUP_SELECTED, groupname);
                    }

                } else { //multiple objects selected

                    for (Object object : list) {
                        if (object instanceof Host) {
                            Host host = (Host) object;
                            if (host.getPerformanceClass(XIVState.getCurrentSystem()) == null) {
                                setReasonId(ReasonIDs.HRL_GROUP_CANNOT_REMOVE_NO_GROUP, host.getName());
                                return false;
                            }
                        } else if (object instanceof HostRateLimitGroup) {
                            String groupname = ((HostRateLimitGroup) object).getName();
                            setReasonId(ReasonIDs.HRL_GROUP_GROUP_SELECTED, groupname);
                            return false;
                        }
                    }

                    return true;
                }
                return false;
            }
        };
    }

    private XIVAction<List> getAddHostAction(List<?> selectedRowObjects) {

        // Opens a dialog in HostRateLimitGroupUtils to choose the target group for the selected
        // hosts.
        return new XIVAction<List>("Add Hosts to Performance Class", selectedRowObjects, "Add Hosts to Performance Class",
                XIVImages.barIconConfigure) {

            public void doActionPerformed(ActionEvent e) {
                List list = getElement();
                HostRateLimitGroupUtils.openAddHostToHrlGroupDialog(list,
                        XIVDesktop.getInstance().getXHostRateLimitGroupsFrame());
            }

            // Builds the set of groups still open as a target by removing each selected host's
            // current group. For example, with groups A and B, one host in A and one in B removes
            // both and the action is refused; two hosts in A leave B, so it is allowed.
            public boolean isEnabled() {

                if (!super.isEnabled()) {
                    return false;
                }

                // Copied into a new list so the removals below do not touch the collection
                // returned by ObjectsManager.
                Collection<XIVAbstractObject> hrlGroupsToChooseFrom = new ArrayList<XIVAbstractObject>(ObjectsManager
                        .getInstance().getObjectsByType(ObjectType.HOST_RATE_LIMIT_GROUP));

                if (hrlGroupsToChooseFrom.size() == 0) {
                    setReasonId(ReasonIDs.NO_HRL_GROUP);
                    return false;
                }

                List list = getElement();
                for (Object object : list) {
                    if (object instanceof HostRateLimitGroup) {
                        String groupname = ((HostRateLimitGroup) object).getName();
                        setReasonId(ReasonIDs.HRL_GROUP_GROUP_SELECTED, groupname);
                        return false;
                    } else {
                        // Every entry that is not a group is cast to Host; the menu offers this
                        // action only when the selection holds hosts.
                        Host host = (Host) object;
                        String performanceClass = host.getPerformanceClass(XIVState.getCurrentSystem());
                        if (performanceClass != null) {
                            HostRateLimitGroup oldGroup = (HostRateLimitGroup) ObjectsManager.getInstance().getObjectByName(
                                    ObjectType.HOST_RATE_LIMIT_GROUP, performanceClass);
                            hrlGroupsToChooseFrom.remove(oldGroup);
                        }
                    }
                }

                if (hrlGroupsToChooseFrom.size() == 0) {
                    setReasonId(ReasonIDs.NO_HRL_GROUP_AVAILABLE);
                    return false;
                }

                return true;
            }
        };
    }

    private XIVAction<List> getPropertiesForHostAction(List<?> selectedRowObjects) {

        return new XIVAction<List>("Properties", selectedRowObjects, "Properties", XIVImages.barIconConfigure) {

            public void doActionPerformed(ActionEvent e) {
                List list = getElement();
                HostsCmd.showHostProperties((Host) list.get(0));
            }

            // Adds no checks beyond the base enablement.
            public boolean isEnabled() {
                if (!super.isEnabled()) {
                    return false;
                }
                return true;
            }

            public boolean isPermanent() {
                return true;
            }
        };
    }

    /**
     * Removes every host from the single selected group. The action is enabled only when that
     * group has at least one host name.
     */
    private XIVAction<List> getRemoveAllHostAction(List<?> selectedRowObjects) {

        return new XIVAction<List>("Remove All Hosts from Performance Class", selectedRowObjects,
                "Remove All Hosts from Performance Class", XIVImages.barIconConfigure) {

            public void doActionPerformed(ActionEvent e) {
                List list = getElement();
                HostRateLimitGroup group = ((HostRateLimitGroup) list.get(0));
                HostRateLimitGroupUtils.removeAllHostsFromGroup(group,
                        XIVDesktop.getInstance().getXHostRateLimitGroupsFrame());
            }

            public boolean isEnabled() {
                if (!super.isEnabled()) {
                    return false;
                }

                List list = getElement();
                // More than one selected row always refuses with the multiple-group reason. A
                // single host refuses with its own reason.
                if (list.size() == 1) {
                    Object object = list.get(0);
                    if (object instanceof Host) {
                        Host host = (Host) object;
                        setReasonId(ReasonIDs.HRL_GROUP_HOST_SELECTED, host.getName());
                    } else if (object instanceof HostRateLimitGroup) {
                        HostRateLimitGroup group = (HostRateLimitGroup) object;
                        List<String> hosts = group.getHostsNames();
                        if (hosts != null && hosts.size() != 0) {
                            return true;
                        }
                        setReasonId(ReasonIDs.HRL_GROUP_EMPTY_GROUP, group.getName());
                    }
                } else {
                    setReasonId(ReasonIDs.HRL_GROUP_MULT_GROUP_SELECTED);
                }

                return false;

            }

            public boolean isPermanent() {
                return true;
            }
        };
    }

    private XIVAction<List> getEditGroupAction(List<?> selectedRowObjects) {

        return new XIVAction<List>("Edit", selectedRowObjects, "Edit", XIVImages.barIconConfigure) {

            // Delegates to performAction, which edits whatever row the table has selected at that
            // moment rather than this action's element.
            public void doActionPerformed(ActionEvent e) {
                performAction(ToolBarAction.EDIT_HRL);

            }

            // Enabled for exactly one selected group. A single host records a reason, while other
            // rows and multiple selections are refused silently.
            public boolean isEnabled() {
                if (!super.isEnabled()) {
                    return false;
                }
                List list = getElement();
                if (list.size() == 1) {
                    Object object = list.get(0);
                    if (object instanceof HostRateLimitGroup) {
                        return true;
                    } else if (object instanceof Host) {
                        String hostname = ((Host) object).getName();
                        setReasonId(ReasonIDs.HRL_GROUP_HOST_SELECTED, hostname);
                    }
                }

                return false;
            }

            public boolean isPermanent() {
                return true;
            }
        };
    }

    private XIVAction<List> getRenameGroupAction(List<?> selectedRowObjects) {

        return new XIVAction<List>("Rename", selectedRowObjects, "Rename", XIVImages.barIconConfigure) {

            // Like Edit, renaming acts on the table's currently selected row through
            // performAction.
            public void doActionPerformed(ActionEvent e) {
                performAction(ToolBarAction.RENAME_HRL);

            }

            public boolean isEnabled() {
                if (!super.isEnabled()) {
                    return false;
                }
                List list = getElement();

                if (list.size() == 1) {
                    Object object = list.get(0);
                    if (object instanceof HostRateLimitGroup) {
                        return true;
                    } else if (object instanceof Host) {
                        String hostname = ((Host) object).getName();
                        setReasonId(ReasonIDs.HRL_GROUP_HOST_SELECTED, hostname);
                    }
                }

                return false;
            }

            public boolean isPermanent() {
                return true;
            }
        };
    }

    private XIVAction<List> getDeleteGroupAction(List<?> selectedRowObjects) {

        return new XIVAction<List>("Delete", selectedRowObjects, "Delete", XIVImages.barIconConfigure) {

            // deleteObject also reads the table's current selection, not the list captured in this
            // action.
            public void doActionPerformed(ActionEvent e) {
                deleteObject();

            }

            // A group can be deleted only when it has no hosts (a null or empty name list). A
            // group that still has hosts is refused with the full-group reason.
            public boolean isEnabled() {
                if (!super.isEnabled()) {
                    return false;
                }
                List list = getElement();
                if (list.size() == 1) {
                    Object object = list.get(0);
                    if (object instanceof HostRateLimitGroup) {
                        HostRateLimitGroup group = (HostRateLimitGroup) object;
                        List<String> hosts = group.getHostsNames();
                        if (hosts == null || hosts.size() == 0) {
                            return true;
                        }
                        String groupname = group.getName();
                        setReasonId(ReasonIDs.HRL_GROUP_FULL_GROUP, groupname);
                    } else if (object instanceof Host) {
                        String hostname = ((Host) object).getName();
                        setReasonId(ReasonIDs.HRL_GROUP_HOST_SELECTED, hostname);
                    }
                }

                return false;
            }

            public boolean isPermanent() {
                return true;
            }
        };
    }

    private XIVAction<List> getStatisticsForGroupAction(List<?> selectedRowObjects) {
        return new XIVAction<List>("Show statistics", selectedRowObjects, "Show statistics", XIVImages.barIconConfigure, true) {

            public void doActionPerformed(ActionEvent e) {
                showStatisticsForGroup();
            }

            // With one row, a host or an empty group is refused and a non-empty group or the
            // unlimited row is allowed. With several rows it returns true unchecked, since
            // getRowsActions offers it only when no host is selected.
            public boolean isEnabled() {
                if (!super.isEnabled()) {
                    return false;
                }
                List list = getElement();

                if (list.size() == 1) {
                    Object object = list.get(0);
                    if (object instanceof Host) {
                        Host host = (Host) object;
                        setReasonId(ReasonIDs.HRL_GROUP_HOST_SELECTED, host.getName());

                    } else if (object instanceof HostRateLimitGroup) {
                        HostRateLimitGroup group = (HostRateLimitGroup) object;

                        List<String> hosts = group.getHostsNames();
                        if (hosts == null || hosts.size() == 0) {
                            setReasonId(ReasonIDs.HRL_GROUP_EMPTY_GROUP, group.getName());
                        } else {
                            return true;
                        }
                    } else if (object.toString().equals("Unlimited Group")) {
                        return true;
                    }

                    return false;
                }

                return true;
            }

            public boolean isPermanent() {
                return true;
            }
        };
    }

    private XIVAction<List> getAddGroupAction(List<?> selectedRowObjects) {

        return new XIVAction<List>("Add Performance Class", selectedRowObjects, "Add Performance Class", XIVImages.barIconAddUserGroup) {

            public void doActionPerformed(ActionEvent e) {
                performAction(ToolBarAction.ADD_HRL);
            }

            // Checks the feature first, then the system limit on performance classes.
            public boolean isEnabled() {
                if (!super.isEnabled()) {
                    return false;
                }

                boolean supported = Feature.QosPerformenceClass.isSupported();
                if (!supported) {
                    setReasonId(ReasonIDs.NOT_SUPPORTED_FOR_VERSION, getTitle());
                    return false;
                }

                int count = ObjectsManager.getInstance().getObjectsCountByType(ObjectType.HOST_RATE_LIMIT_GROUP);

                // Adding one group must not exceed the limit. For example, with a maximum of 4 and
                // 4 existing groups, 5 > 4 refuses the action; with 3 existing groups, 4 > 4 is
                // false and the action is allowed.
                if ((count + 1) > XIVState.getCurrentSystemDefs().getMaxPerformanceClasses().intValue()) {
                    setReasonId(ReasonIDs.MAX_OBJECTS_REACHED, "Performance Classes", XIVState.getCurrentSystemDefs()
                            .getMaxPerformanceClasses() + "");
                    return false;
                }

                return true;
            }
        };
    }

    /**
     * Only a selected HostRateLimitGroup is deleted; any other selection is ignored.
     */
    public void deleteObject() {
        Object selectedRow = getTable().getSelectedRowObject();
        if (selectedRow instanceof HostRateLimitGroup) {
            HostRateLimitGroupUtils.deleteHostRateLimitGroup((HostRateLimitGroup) selectedRow, this);
        }
    }

    /**
     * Collects the selected groups and the names of their hosts. It asks before fetching more than
     * HOST_WARNING_THRESHOLD hosts, then opens the statistics frame with those groups.
     */
    public void showStatisticsForGroup() {
        List<Object> selectedRows = getTable().getSelectedRowObjects();
        List<String> allHostsToFetch = new ArrayList<String>();
        final StatisticsFrame statsFrame = XIVDesktop.getInstance().getStatisticsFrame();
        // Declared final so the Runnable queued at the end can use it.
        final List<HostRateLimitGroup> hrlGroups = new ArrayList<HostRateLimitGroup>(selectedRows.size());

        for (Object row : selectedRows) {
            if (row instanceof HostRateLimitGroup) {
                hrlGroups.add((HostRateLimitGroup) row);

                List<String> hostsNames = ((HostRateLimitGroup) row).getHostsNames();
                // A group without a host list contributes no hosts but is still passed to the
                // statistics frame.
                hostsNames = hostsNames == null ? new ArrayList<String>() : hostsNames;
                for (String hostName : hostsNames) {
                    if (hostName != null && hostName.length() > 0) {
                        allHostsToFetch.add(hostName);
                    }
                }
            } else if (row.toString().equals("Unlimited Group")) {
                // The unlimited row is not a real group, so a throw-away HostRateLimitGroup named
                // "Unlimited Group" stands for it. Its hosts are looked up by that name.
                HostRateLimitGroup unlimitedGroup = new HostRateLimitGroup();
                unlimitedGroup.setName("Unlimited Group");
                hrlGroups.add(unlimitedGroup);   
                String[] hostsNames = HostRateLimitGroupUtils.getHostsOfGroupByName("Unlimited Group");
                for (int i=0; i < hostsNames.length; i++) {
                    if (hostsNames[i] != null && hostsNames[i].length() > 0) {
                        allHostsToFetch.add(hostsNames[i]);
                    }
                }
            }
        }

        // The check is strictly greater: 5 hosts fetch without asking, while 6 show the
        // confirmation with the count filled into the HRL_GROUPS_HOSTS_FETCH message.
        if (allHostsToFetch.size() > HOST_WARNING_THRESHOLD) {
            String message = XIVProperties.getInstance().getMessageProperty("HRL_GROUPS_HOSTS_FETCH",
                    allHostsToFetch.size() + "");

            boolean ok = MessageDialogs.confirmMessage(message, "Multiple Hosts Fetch");
            if (!ok) {
                return;
            }
        }

        // The chart layout is reset and the statistics frame is brought to front before the groups
        // are applied.
        XIVState.getCurrentSystem().updateChartLayout(0);

        XIVPortal.switchToFrame(XIVLayout.STATISTICS_FRAME);

        // invokeLater runs applyHostRateLimit after the events already queued on the Swing event
        // thread, including those from the frame switch.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                statsFrame.applyHostRateLimit(hrlGroups);
            }
        });

    }

    /**
     * Dispatches the three toolbar operations to HostRateLimitGroupUtils. Edit and rename cast the
     * table's selected row to a group, so callers must ensure one is selected. Any other action is
     * logged as an error and ignored.
     */
    public void performAction(ToolBarAction action) {

        switch (action) {
        case ADD_HRL:
            HostRateLimitGroupUtils.createHostRateLimitGroup(this);
            break;
        case EDIT_HRL:
            HostRateLimitGroupUtils.editHostRateLimitGroup((HostRateLimitGroup) getTable().getSelectedRowObject(), this);
            break;
        case RENAME_HRL:
            HostRateLimitGroupUtils.renameHostRateLimitGroup((HostRateLimitGroup) getTable().getSelectedRowObject(), this);
            break;
        default:
            log.error("Invalid action " + action);
        }
    }

    /**
     * Empty: this frame takes no action when a multi-command completes.
     */
    public void doneMultiCommand(String atomicCommandId, List<ScriptCommandResultObject> results) {

    }

    /**
     * Empty: errors from multi-commands are not handled by this frame.
     */
    public void handleMultiCommandError(Exception e) {

    }

    @Override
    protected String getFrameTitle() {
        return "QoS Performance Class";
    }

    /**
     * Empty, so action events delivered to this frame are ignored.
     */
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Handles a drop onto a group or onto the unlimited row. Hosts already under the target are
     * dropped from the list first, and nothing happens if none remain.
     */
    public void rowDropped(Object rowDraggedTo, List<Object> draggedObjects) {
    	
    	// Modifies draggedObjects in place, so the emptiness check below sees only the hosts that
    	// would actually move.
    	removeAllSameParentRows(rowDraggedTo, draggedObjects);
    	if (draggedObjects.size() == 0) {
    		return;
    	}
    	
        // Here we get the dropped object, if its a host rate limit group we move
        // the dragged objects right to it.
        // If its the unlimited group we remove the hosts from their current
        // groups.
        if (rowDraggedTo instanceof HostRateLimitGroup) {

        	HostRateLimitGroup newGroup = (HostRateLimitGroup) rowDraggedTo; 
            String message = XIVProperties.getInstance().getMessageProperty("HRL_GROUP_MOVE_HOST",
            		newGroup.getName());
            boolean ok = MessageDialogs.confirmMessage(message, "Move Host To Group");
            if (!ok) {
                return;
            }
            // Hosts are first taken out of their old groups. Only those removed successfully, plus
            // hosts that had no class, are added to the new group.
            List<Host> movedHosts = removeDraggedHostsFromGroup(draggedObjects);
            HostRateLimitGroupUtils.addHostsToHostRateLimitGroup(movedHosts.toArray(new Host[movedHosts.size()]), newGroup, this);
            
        } else if ("Unlimited Group".equals(rowDraggedTo)) {
            removeHostsFromGroup(draggedObjects);
        }
        
    }
    
    /**
     * Removes, in place, the hosts whose drop would change nothing. On a group target, hosts
     * already in that group are removed; on any other target, hosts with no class or class "none"
     * are removed. For example, dragging a host in "gold" and a classless host onto "gold" keeps
     * only the classless one; dragging them onto the unlimited row keeps only the "gold" one.
     * Entries that are not hosts are left in the list.
     */
    private void removeAllSameParentRows(Object rowDraggedTo, List<Object> draggedObjects) {
    	HostRateLimitGroup group = rowDraggedTo instanceof HostRateLimitGroup ? 
    			(HostRateLimitGroup) rowDraggedTo : null;
    	String groupName = group == null ? null : group.getName();
    	Iterator<Object> iterator = draggedObjects.iterator();
    	while (iterator.hasNext()) {
    		Object xivLogicalObject = iterator.next();
        	if (!(xivLogicalObject instanceof Host)) {
        		continue;
        	}
        	Host hostObj = (Host)xivLogicalObject;
	        String hrlGroupName = hostObj.getPerformanceClass(XIVState.getCurrentSystem());
	        if (hrlGroupName == null || hrlGroupName.equals("none")) {
	        	if (groupName == null) {
	        		iterator.remove();
	        	}
	        } else {
		        if (hrlGroupName.equals(groupName)) {
		        	iterator.remove();
		        	continue;
		        }	        	
	        }
    	}

	}

	/**
	 * A single entry that is not a host rejects the whole drop, and drops onto any other kind of
	 * row are refused.
	 */
	public boolean canImport(Object rowDraggedTo, List<Object> draggedObjects) {
        if (rowDraggedTo instanceof HostRateLimitGroup || "Unlimited Group".equals(rowDraggedTo)) {
        	// The hosts report a class name, so a drop is rejected when a host's class equals the
        	// target's name, or equals "Unlimited Group" for the unlimited row.
        	String groupName = rowDraggedTo instanceof HostRateLimitGroup ? ((HostRateLimitGroup) rowDraggedTo).getName() : "Unlimited Group";
        	for (Object obj : draggedObjects) {
        		if (!(obj instanceof Host)) {
        			return false;
        		}
        		if (groupName.equals(((Host) obj).getPerformanceClass(XIVState.getCurrentSystem()))) {
        			return false;
        		}
        	}
        	return true;
        }

        return false;
    }

    /**
     * Asks once for the whole batch. Then each host with a real class (not null and not "none") is
     * removed from its group one by one; other hosts are skipped.
     */
    private void removeHostsFromGroup(List<Object> obj) {
    	
        String message = XIVProperties.getInstance().getMessageProperty("HRL_GROUP_REMOVE_HOSTS");
        boolean ok = MessageDialogs.confirmMessage(message, "Remove Host To Group");
        if (!ok) {
            return;
        }
    	
    	for (Object objs : obj) {
            if (objs instanceof Host) {
                Host hostObj = (Host) objs;
                String hrlGroupName = hostObj.getPerformanceClass(XIVState.getCurrentSystem());

                if (hrlGroupName != null && !hrlGroupName.equals("none")) {
                	HostRateLimitGroupUtils.removeHostFromHostRateLimitGroup(
                            hostObj, this, false);
                }
            }
        }
    }

    /**
     * Returns the hosts that are ready to join a new group: hosts with no class or class "none"
     * are returned directly, and classed hosts are returned only when HostRateLimitGroupUtils
     * reports that their removal succeeded.
     */
    private List<Host> removeDraggedHostsFromGroup(List<Object> obj) {
    	List<Host> movedHosts = new ArrayList<Host>();
        for (Object objs : obj) {
            if (objs instanceof Host) {
                Host hostObj = (Host) objs;
                String hrlGroupName = hostObj.getPerformanceClass(XIVState.getCurrentSystem());

                if (hrlGroupName != null && !hrlGroupName.equals("none")) {
	                boolean hostRemoved = HostRateLimitGroupUtils.removeHostFromHostRateLimitGroup(
	                            hostObj, this, false);
	                if (hostRemoved) {
	                	movedHosts.add(hostObj);
	                }
                } else {
                	movedHosts.add(hostObj);
                }
            }
        }
        return movedHosts;
	}

	@Override
	public boolean showEditDialog() {
		// Runs the edit action only for a selected group and returns that action's result; any
		// other selection returns false without opening a dialog.
		if (getTable().getSelectedRowObject() instanceof HostRateLimitGroup) {
			return performAction(getEditGroupAction(getTable().getSelectedRowObjects()));
		}
		return false;
	}

	@Override
	public void showProperties() {
		// Picks the group or host properties action from the selected row's type; other rows do
		// nothing.
		Object selectedRow = getTable().getSelectedRowObject();
		if (selectedRow instanceof HostRateLimitGroup) {
			performAction(getPropertiesForGroupAction(getTable().getSelectedRowObjects()));
		} else if (selectedRow instanceof Host) {
			performAction(getPropertiesForHostAction(getTable().getSelectedRowObjects()));
		}
	}

}
