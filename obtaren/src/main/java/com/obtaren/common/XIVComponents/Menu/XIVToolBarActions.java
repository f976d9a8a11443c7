/*
 * Routes toolbar button presses to the frame that is showing, and builds the toolbar menus that
 * the portal's main bar displays. performToolBarAction handles navigation and user switching
 * itself. It passes every other action, with the index of the frame the desktop reports as
 * visible, to performAction, which forwards it to that frame's own performAction. Each toolbar
 * getter builds its menu on the first call from parallel arrays of actions, labels and tooltips,
 * then keeps it in a static field. setCurrentToolbarVisible picks a toolbar for a frame, and
 * updateMainBar swaps it into a single dynamic slot of the main bar.
 */
package com.obtaren.common.XIVComponents.Menu;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.List.XIVListToolBar;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.TargetFrameP10;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/** Performs the actions of the tool bar buttons. */
public class XIVToolBarActions {
    private static final Logger log = Logger.getLogger(XIVToolBarActions.class);

    /**
     * Set by getInstance. All toolbar state below is static, so this instance holds none of it.
     */
    static public XIVToolBarActions m_Instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static XIVToolBarActions getInstance() {
        if (m_Instance == null)
            m_Instance = new XIVToolBarActions();

        return m_Instance;
    }

    /**
     * Commands a toolbar button can carry. Toolbars hold arrays of these values, and
     * performToolBarAction switches on them. One constant such as ADD or CONFIGURE appears in many
     * toolbars, and the frame that receives it decides what it does.
     */
    public static enum ToolBarAction {
        GO_HOME, GO_BACK, GO_FORWARD, CHANGE_USER, CHANGE_MODE,
        ADD, ADD_G, ADD_P, ADD_M, ADD_DM, ADD_C, ADD_HRL, EDIT_HRL,
        RENAME_HRL, DELETE, RENAME, CONFIGURE, DUPLICATE, LINK, MAPPING,
        ACTIVATE, DEACTIVATE, CONNECT, SHOW_VOL_IN_TREE, SHOW_VOL_BY_POOL,
        SHOW_VOL_NO_MAP, SHOW_CG_IN_TREE, SHOW_TARGETS, MOVE_UP,
        MOVE_DOWN, TEST, GATEWAY, DEST, RULE, SWITCH, WIZARD, SHUTDOWN,
        PHASE_IN, PHASE_OUT, CONFIGURE_LDAP, XCLI, GOTO_ALL_SYSTEMS,
        EXPORT, GOTO_MIRROR_CONNECTIVITY, SAVE, LOAD, CLEAR, LDAP_WIZARD,
        DISCONNECT, PAUSE_RECORD, ADD_SYSTEM_GROUP, XIV_TOP
    }

    /**
     * Each menu field starts null. Its getter builds it on first use and returns the cached object
     * afterwards.
     */
    static private XIVToolBarMenu jSystemsToolBar = null;
    static private XIVToolBarMenu jSystemToolBar = null;
    
    static private XIVToolBarMenu jHostsToolBarP9 = null;
    static private XIVToolBarMenu jHostsToolBarP10 = null;
    static private XIVToolBarMenu jIPInterfaceToolBar = null;

    static private XIVToolBarMenu jEventsToolBar = null;

    static private XIVToolBarMenu jLUNsMapsToolBar = null;
    static private XIVToolBarMenu jMapLUNsToolBar = null;
    static private XIVToolBarMenu jLUNsToolBar = null;
    static private XIVToolBarMenu[] jVolumesToolBar = new XIVToolBarMenu[6];

    static private XIVToolBarMenu jConnectivityToolBar = null;

    static private XIVToolBarMenu jConnectivityP10ToolBar = null;
    static private XIVToolBarMenu jMirrorConnectivityFrameToolBar = null;

    static private XIVToolBarMenu jStarViewToolBar = null;

    static private XIVToolBarMenu jUsersXToolBar = null;
    static private XIVToolBarMenu jUsersGroupsXToolBar = null;
    static private XIVToolBarMenu jUsersACLXToolBar = null;
    /**
     * List toolbars, each built with either a dialog id from XIVLayout or a caller's
     * ActionListener, and given tooltips but no button labels.
     */
    static private XIVListToolBar jGatewaysToolBar = null;
    static private XIVListToolBar jLdapServersToolBar = null;
    static private XIVListToolBar jLdapServersToolBarP10_2_2 = null;
    static private XIVListToolBar ipsecToolBar = null;
    static private XIVListToolBar jDestinationsToolBar = null;

    static private XIVListToolBar jRulesToolBar = null;
    static private XIVListToolBar jModuleInternalToolBar = null;
    static private XIVListToolBar jCommandsLogToolBar = null;
    static private XIVListToolBar jSupportCenterToolBar = null;

    /**
     * One cached toolbar per snapshot tree view mode: index 1 holds the consistency group toolbar
     * and index 0 the volumes toolbar, as built in getJSnapshotTreeToolBar.
     */
    private static XIVToolBarMenu jSnapshotTreeToolBar[] = new XIVToolBarMenu[2];
    private static XIVToolBarMenu jHostRateLimitGroupsXToolBar;

    // ---------------------------------------------------------------------
    // TOOLBAR'S ACTION DRIVER
    // ---------------------------------------------------------------------
    public static void performToolBarAction(ToolBarAction action) {
        // Four actions do not depend on the current frame and are handled here. Every other action
        // goes to performAction together with the frame the desktop shows at the moment of the
        // call.
        switch (action) {
            case GO_HOME :
                // Home is frame index 1 when the systems manager is in single-system mode and
                // frame index 0 otherwise.
                XIVPortal.switchToFrame(SystemsManager.getInstance().isSingleSystemMode() ?
                    1 : 0, null, null);
                break;
            case GO_BACK :
                // Back and forward are delegated entirely to XIVState.
                XIVState.goBack();
                break;
            case GO_FORWARD :
                XIVState.goForward();
                break;
            case CHANGE_USER :
                XIVPortal.getInstance().changeUser();
                break;
            default :
                // The frame is read at the time of the click, so the action reaches whatever frame
                // is visible then, not the frame that installed the toolbar.
                int frameToVisible = XIVDesktop.getInstance().getCurrentFrameVisible();
                performAction(frameToVisible, action);
                break;
        }
    }

    /**
     * Forwards the action to the frame object that owns the given frame index. Related indices
     * share one handler: the three hosts frames go to the hosts frame, and both snapshot tree
     * views go to the snapshots tree frame. An index not listed in the switch is only logged as an
     * error.
     */
    public static void performAction(int frameToVisible, ToolBarAction action) {
        switch (frameToVisible) {
            case XIVLayout.MIRROR_CONNECTIVITY_FRAME : // Connectivity
                XIVDesktop.getInstance().getConnectivityFrame().performAction(action);
                break;

            case XIVLayout.TARGETS_FRAME :
                // The targets drawing receives actions only when the current system has
                // support10_0 set. On any other system the action is dropped without logging.
                if (XIVState.getCurrentSystem().support10_0) {
                    TargetFrameP10.getTargetDrawing().performAction(action);
                }
                break;

            // These frames take no toolbar actions through this path. Listing them here keeps them
            // out of the default case, so they produce no error log.
            case XIVLayout.MACHINE_FRAME :
            case XIVLayout.IP_INTERFACE_FRAME :
            case XIVLayout.SUPPORT_CENTER_DIALOG :
            case XIVLayout.XHOST_RATE_LIMIT_GROUPS_FRAME :
                break;

            case XIVLayout.HOSTS_FRAME :
            case XIVLayout.HOSTS_CONN_FRAME :
            case XIVLayout.HOSTS_MAPPINGS_FRAME :
                XIVDesktop.getInstance().getHostsFrame().performAction(action);
                break;

            case XIVLayout.LUNS_MAPS_FRAME : // LUN maps
                XIVDesktop.getInstance().getLUNsMapsFrame().performAction(action);
                break;

            case XIVLayout.LUNS_FRAME :
                XIVDesktop.getInstance().getLUNsFrame().performAction(action);
                break;

            case XIVLayout.EVENTS_FRAME : // Events
                XIVDesktop.getInstance().getEventsFrame().performAction(action);
                break;

            case XIVLayout.CG_IN_TREE_FRAME : // Snapshots
            case XIVLayout.VOL_IN_TREE_FRAME :
                XIVDesktop.getInstance().getSnapshotsTreeFrame().performAction(action);
                break;

            case XIVLayout.MAP_LUNS_FRAME : // mapped LUNs
                XIVDesktop.getInstance().getMapLUNsFrame().performAction(action);
                break;

            default :
                // Reached for any frame index not matched above. The action is discarded after
                // logging.
                log.error("Invalid frame " + frameToVisible);
                break;
        } // switch
    }

    /**
     * A toolbar counts as showing when the main bar holds more menus than getMenuNum reports,
     * because updateMainBar adds the toolbar as one extra entry. It is synchronized on the class,
     * the same lock updateMainBar uses.
     */
    public synchronized static boolean isCurrentToolbarVisible() {
        return (XIVPortal.getMainBar().getMenuCount() >
                XIVPortal.getMainBar().getMenuNum());
    }

    /**
     * Chooses the toolbar for the given frame and installs it through updateMainBar. Frames not
     * listed here, and the star view, leave the main bar as it is.
     */
    public static void setCurrentToolbarVisible(int frameToVisible) {
        switch (frameToVisible) {
            case XIVLayout.MIRROR_CONNECTIVITY_FRAME :
                ConnectivityStage stage =
                    XIVDesktop.getInstance().getConnectivityFrame().getStage();
                // Patch panel view passes null, which removes any toolbar currently showing and
                // adds none in its place.
                if (stage.isInPatchPanelsView()) {
                    updateMainBar(null);
                }
                else if (stage.isInStarView()) {
                    // the star view shows no toolbar
                }
                break;

            case XIVLayout.TARGETS_FRAME :
                // The targets frame gets the two-button connectivity toolbar with Add Target and
                // Select Target.
                updateMainBar(getJConnectivityP10ToolBar());
                break;

            case XIVLayout.LUNS_MAPS_FRAME :
                updateMainBar(getJLUNsMapsToolBar());
                break;

            case XIVLayout.LUNS_FRAME :
                updateMainBar(getJLUNsToolBar());
                break;

            default :
                break;
        }
    }

    // ---------------------------------------------------------------------
    // TOOL BAR ACCESSOR METHODS
    // ---------------------------------------------------------------------
    public static XIVToolBarMenu getJSystemsToolBar() {
        // Built only once. The three arrays are parallel: index i of each gives one button's
        // action, label and tooltip, so they must stay the same length and order.
        if (jSystemsToolBar == null) {
            ToolBarAction[] systemsActionsEnum = {
                ToolBarAction.ADD, ToolBarAction.GOTO_MIRROR_CONNECTIVITY
            };

            String[] systemsNames = {
                "Add System", "View Mirror Connectivity"
            };

            String[] systemsTooltips = {
                "Add System", "View Mirror Connectivity"
            };
            jSystemsToolBar = new XIVToolBarMenu(systemsActionsEnum, XIVImages.toolbarSystems,
                systemsNames, systemsTooltips);
        }
        return jSystemsToolBar;
    }

    public static XIVToolBarMenu getJSystemToolBar() {
        if (jSystemToolBar == null) {
            // Three buttons: CONFIGURE, XCLI and XIV_TOP, in the same order as their labels and
            // tooltips.
            ToolBarAction[] systemActionsEnum = {ToolBarAction.CONFIGURE, ToolBarAction.XCLI, ToolBarAction.XIV_TOP};

            String[] systemNames = {"Configure System", "Launch XCLI", "Launch XIVTop"};
            String[] systemTooltips = {"Configure System", "Launch XCLI", "Launch XIVTop"};
            jSystemToolBar = new XIVToolBarMenu(systemActionsEnum, XIVImages.toolbarSystem,
                systemNames, systemTooltips);
        }
        return jSystemToolBar;
    }

    public static XIVToolBarMenu getJIPInterfaceToolBar() {
        if (jIPInterfaceToolBar == null) {
            // The ADD action carries the label Define here. The frame that receives ADD decides
            // what it does.
            ToolBarAction[] ipInterfaceActionsEnum = {ToolBarAction.ADD};
            String[] ipInterfaceNames = {"Define"};
            String[] ipInterfaceTooltips = {"Define Interface"};

            jIPInterfaceToolBar = new XIVToolBarMenu(ipInterfaceActionsEnum,
                XIVImages.toolbarIPInterface, ipInterfaceNames, ipInterfaceTooltips);
        }
        return jIPInterfaceToolBar;
    }

    public static XIVToolBarMenu getJHostsToolBarP9() {
        if (jHostsToolBarP9 == null) {
            // One button, ADD, labelled Add Host.
            ToolBarAction[] hostActionsEnum = {ToolBarAction.ADD};
            String[] hostNames = {"Add Host"};
            String[] hostTooltips = {"Add Host"};

            jHostsToolBarP9 = new XIVToolBarMenu(hostActionsEnum, XIVImages.toolbarHostsP9,
                hostNames, hostTooltips);
        }
        return jHostsToolBarP9;
    }

    public static XIVToolBarMenu getJHostsToolBarP10() {
        if (jHostsToolBarP10 == null) {
            // The P10 hosts toolbar adds ADD_C after ADD, giving two buttons against the single
            // button of the P9 toolbar.
            ToolBarAction[] hostActionsEnum = {ToolBarAction.ADD,ToolBarAction.ADD_C};
            String[] hostNames = {"Add Host", "Add Cluster"};
            String[] hostTooltips = {"Add Host", "Add Cluster"};

            jHostsToolBarP10 = new XIVToolBarMenu(hostActionsEnum, XIVImages.toolbarHostsP10,
                hostNames, hostTooltips);
        }
        return jHostsToolBarP10;
    }

    public static XIVToolBarMenu getJEventsToolBar() {
        if (jEventsToolBar == null) {
            // Six buttons. CONFIGURE carries the label Email in this toolbar, and WIZARD carries
            // the label Setup.
            ToolBarAction[] eventActionsEnum = {
                ToolBarAction.WIZARD, ToolBarAction.GATEWAY, ToolBarAction.DEST,
                ToolBarAction.RULE, ToolBarAction.CONFIGURE, ToolBarAction.EXPORT
            };

            String[] eventNames = {"Setup", "Gateways", "Destinations", "Rules", "Email", "Export"};
            String[] eventTooltips = {
                "Configure Event Handling",
                "Gateways",
                "Destinations",
                "Rules",
                "Email",
                "Export events table"
            };
            jEventsToolBar = new XIVToolBarMenu(eventActionsEnum, XIVImages.toolbarEvents,
                eventNames, eventTooltips);
        }
        return jEventsToolBar;
    }

    public static XIVListToolBar getJRulesToolBar() {
        if (jRulesToolBar == null) {
            ToolBarAction[] ruleActionsEnum = {
                ToolBarAction.WIZARD, ToolBarAction.ADD, ToolBarAction.CONFIGURE, ToolBarAction.DELETE
                };
            String[] ruleTooltips = {
                "Add Rule Wizard",
                "Add Rule",
                "Edit Rule",
                "Delete Rule"
            };
            // List toolbars take tooltips only, no labels. This one is bound to the
            // EVENTS_RULES_DIALOG id and passes -1 as its last argument, where the gateways
            // toolbar passes XIVLayout.listDialogTabHeight.
            jRulesToolBar = new XIVListToolBar(ruleActionsEnum, XIVLayout.EVENTS_RULES_DIALOG,
                XIVImages.toolbarRules, ruleTooltips, -1);
        }
        return jRulesToolBar;
    }

    public static XIVListToolBar getJGatewaysToolBar() {
        if (jGatewaysToolBar == null) {
            // MOVE_UP and MOVE_DOWN sit at indexes 4 and 5, matching the Increase Priority and
            // Decrease Priority tooltips.
            ToolBarAction[] gatewaysActionsEnum = {
                ToolBarAction.WIZARD, ToolBarAction.ADD, ToolBarAction.CONFIGURE, ToolBarAction.DELETE,
                ToolBarAction.MOVE_UP, ToolBarAction.MOVE_DOWN};

            String[] gatewaysTooltips = {
                "Add Gateway Wizard",
                "Add Gateway",
                "Edit Gateway",
                "Delete Gateway",
                "Increase Priority",
                "Decrease Priority"
            };
            jGatewaysToolBar = new XIVListToolBar(gatewaysActionsEnum, XIVLayout.EVENTS_GATEWAYS_DIALOG,
                XIVImages.toolbarGateways, gatewaysTooltips, XIVLayout.listDialogTabHeight);
        }
        return jGatewaysToolBar;
    }
    public static XIVListToolBar getJSupportCenterToolBar() {
        if (jSupportCenterToolBar == null){
            // Seven actions matched one to one with the seven tooltips below. MOVE_UP is at index
            // 5 and MOVE_DOWN at index 6.
            ToolBarAction[] supportCenterActionsEnum ={
                ToolBarAction.ADD,ToolBarAction.CONFIGURE, ToolBarAction.DELETE,
                ToolBarAction.CONNECT,ToolBarAction.DISCONNECT,ToolBarAction.MOVE_UP,
                ToolBarAction.MOVE_DOWN
            };
            String[] supportCenterTooltips = {
                "Add Support Center",
                "Edit Support Center",
                "Delete Support Center",
                "Connect Support Center",
                "Disconnect Support Center",
                "Increase Priority",
                "Decrease Priority"
            };
            jSupportCenterToolBar = new XIVListToolBar(supportCenterActionsEnum, XIVLayout.SUPPORT_CENTER_DIALOG,
                XIVImages.toolbarSupportCenter, supportCenterTooltips, XIVLayout.listDialogTabHeight);
        }
        return jSupportCenterToolBar;
    }

    /**
     * Builds the commands log toolbar on the first call with that call's listener. Later calls
     * return the same toolbar and ignore their argument, unlike the LDAP and IPSec getters, which
     * rebuild for a different listener.
     */
    public static XIVListToolBar createJCommandsLogToolBar(ActionListener al) {
        if (jCommandsLogToolBar == null) {
            ToolBarAction[] commandsLogActionsEnum = {
                ToolBarAction.SAVE, ToolBarAction.CLEAR, ToolBarAction.PAUSE_RECORD       
            };
            String[] commandsLogTooltips = {
                "Save",
                "Clear",
                "Pause/Record"                
            };
            jCommandsLogToolBar = new XIVListToolBar(
                commandsLogActionsEnum, al, XIVImages.toolbarCommandsLog,
                commandsLogTooltips, -1);
        }
        return jCommandsLogToolBar;
    }

    public static XIVListToolBar getJLdapServersToolBar(ActionListener al) {
        // Rebuilds when no toolbar exists yet, or when al is not equal to the listener the cached
        // toolbar holds. A dialog with its own listener therefore gets new buttons wired to it,
        // while repeated calls with the same listener reuse the cached toolbar.
        if (jLdapServersToolBar == null || !jLdapServersToolBar.getActionListener().equals(al)) {
            ToolBarAction[] ldapServersActionsEnum = {
                ToolBarAction.ADD, ToolBarAction.DELETE
            };
            String[] ldapServersTooltips = {
                "Add LDAP Server",
                "Delete LDAP Server"
            };
            jLdapServersToolBar = new XIVListToolBar(ldapServersActionsEnum, al,
                XIVImages.toolbarLdapServers, ldapServersTooltips, -1);
        }
        return jLdapServersToolBar;
    }

    public static XIVListToolBar getJLdapServersToolBarP10_2_2(ActionListener al) {
        // Same rebuild rule as getJLdapServersToolBar, with CONFIGURE placed between ADD and
        // DELETE so the toolbar has three buttons.
        if ((jLdapServersToolBarP10_2_2 == null) || !jLdapServersToolBarP10_2_2.getActionListener().equals(al)) {
            ToolBarAction[] ldapServersActionsEnum = {
                ToolBarAction.ADD, ToolBarAction.CONFIGURE, ToolBarAction.DELETE
            };
            String[] ldapServersTooltips = {
                "Add LDAP Server",
                "Configure LDAP Server",
                "Delete LDAP Server"
            };
            jLdapServersToolBarP10_2_2 = new XIVListToolBar(ldapServersActionsEnum, al,
                XIVImages.toolbarLdapServersP10_2_2, ldapServersTooltips, -1);
        }
        return jLdapServersToolBarP10_2_2;
    }

    public static XIVListToolBar getIPSecToolBar(ActionListener al) {
        // Same rebuild-on-new-listener rule as the LDAP toolbars. The toolbar has add, configure
        // and delete buttons whose tooltips name IPSec connections.
        if (ipsecToolBar == null || !ipsecToolBar.getActionListener().equals(al)) {
            ToolBarAction[] ipsecActionsEnum = {
                ToolBarAction.ADD, ToolBarAction.CONFIGURE, ToolBarAction.DELETE
            };
            String[] ipsecTooltips = {
                "Add IPSec Connection",
                "Configure IPSec Connection",
                "Remove IPSec Connection"
            };
            ipsecToolBar = new XIVListToolBar(ipsecActionsEnum, al, XIVImages.toolbarLdapServersP10_2_2, ipsecTooltips, -1);
        }
        return ipsecToolBar;
    }

    /**
     * Builds a new single-button toolbar on every call, without checking for an existing one. Its
     * last argument is 50 rather than -1.
     */
    public static XIVListToolBar createGroupsDialogToolBar(ActionListener al) {
        ToolBarAction[] groupsDialogActionsEnum = {
            ToolBarAction.ADD
        };
        String[] groupsDialogTooltips = {
            "Add System Group"
        };
        jLdapServersToolBar = new XIVListToolBar(groupsDialogActionsEnum, al,
            XIVImages.toolbarGroupsDialog, groupsDialogTooltips, 50);
        return jLdapServersToolBar;
    }

    /**
     * Searches the toolbar's action array in order and returns the first index holding action, or
     * -1 if the action is absent. For example, on the gateways toolbar MOVE_UP gives 4 and SAVE
     * gives -1.
     */
    public static int getActionIndex(XIVListToolBar toolbar, ToolBarAction action) {
        ToolBarAction[] actions = toolbar.getActionEnum();

        for (int i = 0 ; i < actions.length ; i++) {
            if (actions[i] == action) {
                return i;
            }
        }
        return -1;
    }

    public static XIVListToolBar getJDestinationsToolBar() {
        if (jDestinationsToolBar == null) {
            // Five actions, with TEST at index 4 matching the Test Destination tooltip.
            ToolBarAction[] destinationsActionsEnum = {
                ToolBarAction.WIZARD, ToolBarAction.ADD, ToolBarAction.CONFIGURE, ToolBarAction.DELETE,
                ToolBarAction.TEST};
            String[] destinationsTooltips = {
                "Add Destination Wizard",
                "Add Destination",
                "Edit Destination",
                "Delete Destination",
                "Test Destination"
            };
            jDestinationsToolBar = new XIVListToolBar(destinationsActionsEnum,
                XIVLayout.EVENTS_DESTINATIONS_DIALOG, XIVImages.toolbarDestinations, destinationsTooltips, -1);
        }
        return jDestinationsToolBar;
    }

    public static XIVToolBarMenu getJLUNsMapsToolBar() {
        if (jLUNsMapsToolBar == null) {
            // One button, ADD, labelled Add with the tooltip Add LUN Map.
            ToolBarAction[] lunsMapsActionsEnum = {ToolBarAction.ADD};
            String[] lunsMapsNames = {"Add"};
            String[] lunsMapsTooltips = {"Add LUN Map"};

            jLUNsMapsToolBar = new XIVToolBarMenu(lunsMapsActionsEnum, XIVImages.toolbarLUNsMaps,
                lunsMapsNames, lunsMapsTooltips);
        }
        return jLUNsMapsToolBar;
    }

    public static XIVToolBarMenu getJMapLUNsToolBar() {
        if (jMapLUNsToolBar == null) {
            ToolBarAction[] mapLUNsActionsEnum = {
                ToolBarAction.SHOW_VOL_NO_MAP, ToolBarAction.SWITCH
            };
            // The first button's label and tooltip come from element 0 of
            // Constants.MP_SHOW_VOL_MODE and Constants.MP_SHOW_VOL_TT. The SWITCH button uses
            // fixed text.
            String[] mapLUNsNames = {
                Constants.MP_SHOW_VOL_MODE[0],
                "Show mapped LUNs only"
            };
            String[] mapLUNsTooltips = {
                Constants.MP_SHOW_VOL_TT[0],
                "Collapse LUNs Table"
            };

            jMapLUNsToolBar = new XIVToolBarMenu(mapLUNsActionsEnum, XIVImages.toolbarMapLUNs,
                mapLUNsNames, mapLUNsTooltips);
        }
        return jMapLUNsToolBar;
    }

    public static XIVToolBarMenu getJLUNsToolBar() {
        if (jLUNsToolBar == null) {
            // One button, MAPPING, labelled Map Volumes.
            ToolBarAction[] lunsActionsEnum = {ToolBarAction.MAPPING};
            String[] lunsNames = {"Map Volumes"};
            String[] lunsTooltips = {"Map Volumes to LUN Map"};

            jLUNsToolBar = new XIVToolBarMenu(lunsActionsEnum, XIVImages.toolbarLUNs,
                lunsNames, lunsTooltips);
        }
        return jLUNsToolBar;
    }

    public static XIVToolBarMenu getJHostRateLimitGroupXToolBar() {
        if (jHostRateLimitGroupsXToolBar == null) {
            // Two buttons, ADD_HRL and EDIT_HRL. The debug line is logged only when the toolbar is
            // first built, not on each return.
            ToolBarAction[] hrlGActionsEnum = {ToolBarAction.ADD_HRL, ToolBarAction.EDIT_HRL};
            String[] hrlGNames = {"Add Performance Class", "Edit"};
            String[] hrlGTooltips = {"Add Performance Class", "Edit"};

            jHostRateLimitGroupsXToolBar = new XIVToolBarMenu(hrlGActionsEnum,
                XIVImages.toolbarHrlGroups, hrlGNames, hrlGTooltips);
            log.debug("Return host rate limit group toolbar");
        }
        return jHostRateLimitGroupsXToolBar;
    }

    public static XIVToolBarMenu getJVolumesToolBar(int viewMode) {
        return null;
    }

    public static XIVToolBarMenu getJSnapshotTreeToolBar(int viewMode) {
        // Any mode at or beyond the array length of 2 falls back to 0. For example, viewMode 5
        // returns the same cached volumes toolbar as viewMode 0.
        if (viewMode >= jSnapshotTreeToolBar.length) {
            viewMode = 0;
        }

        if (jSnapshotTreeToolBar[viewMode] == null) {
            // Mode 1 builds the consistency group toolbar and every other mode builds the volumes
            // toolbar. Each takes its image from XIVImages.toolbarSnapshotTree at the same index,
            // and the result is cached in that slot.
            switch (viewMode) {
                case 1 : // consistency groups
                    ToolBarAction[] cgActionsEnum = {ToolBarAction.ADD_G};
                    String[] cgNames = {"Add Consistency Group"};
                    String[] cgTooltips = {"Add Consistency Group"};

                    jSnapshotTreeToolBar[viewMode] = new XIVToolBarMenu(cgActionsEnum,
                        XIVImages.toolbarSnapshotTree[viewMode], cgNames, cgTooltips);
                    log.debug("Return cg toolbar");
                    break;

                default :
                    ToolBarAction[] volumesActionsEnum = {ToolBarAction.ADD};
                    String[] volumesNames = {"Add Volumes"};
                    String[] volumesTooltips = {"Add Volumes"};

                    jSnapshotTreeToolBar[viewMode] = new XIVToolBarMenu(volumesActionsEnum,
                        XIVImages.toolbarSnapshotTree[viewMode], volumesNames, volumesTooltips);
                    log.debug("Return volumes toolbar");
                    break;
            }
        }
        return jSnapshotTreeToolBar[viewMode];
    }

    public static XIVToolBarMenu getJConnectivityToolBar() {
        if (jConnectivityToolBar == null) {
            // Six actions in the same order as the names and tooltips. SWITCH is shown as Select
            // Target.
            ToolBarAction[] connectivityActionsEnum = {
                ToolBarAction.ADD, ToolBarAction.DELETE,
                ToolBarAction.ACTIVATE, ToolBarAction.DEACTIVATE,
                ToolBarAction.CONNECT,
                ToolBarAction.SWITCH
            };
            String[] connectivityNames = {
                "Add Target",
                "Delete",
                "Activate",
                "Deactivate",
                "Connect",
                "Select Target"
            };
            String[] connectivityTooltips = {
                "Add Target",
                "Delete",
                "Activate",
                "Deactivate",
                "Connect",
                "Select Target"
            };

            jConnectivityToolBar = new XIVToolBarMenu(connectivityActionsEnum,
                XIVImages.toolbarConnectivity, connectivityNames, connectivityTooltips);
        }
        return jConnectivityToolBar;
    }

    public static XIVToolBarMenu getJConnectivityP10ToolBar() {
        if (jConnectivityP10ToolBar == null) {
            // The P10 variant keeps only ADD and SWITCH from the six-button connectivity toolbar.
            ToolBarAction[] connectivityActionsEnum = {
                ToolBarAction.ADD, ToolBarAction.SWITCH
            };
            String[] connectivityNames = {
                "Add Target",
                "Select Target"
            };
            String[] connectivityTooltips = {
                "Add Target",
                "Select Target"
            };

            jConnectivityP10ToolBar = new XIVToolBarMenu(connectivityActionsEnum,
                    XIVImages.toolbarConnectivityP10, connectivityNames, connectivityTooltips);
        }
        return jConnectivityP10ToolBar;
    }

    public static XIVToolBarMenu getJMirrorConnectivityFrameToolBar() {
        if (jMirrorConnectivityFrameToolBar == null) {
            // ADD_SYSTEM_GROUP appears only in this toolbar among those built here.
            ToolBarAction[] connectivityActionsEnum = {
                ToolBarAction.ADD, ToolBarAction.ADD_SYSTEM_GROUP
            };
            String[] mirrorConnectivityNames = {
                "Add System", "Add System Group"
            };
            String[] mirrorConnectivityTooltips = {
                "Add System", "Add System Group"
            };

            jMirrorConnectivityFrameToolBar = new XIVToolBarMenu(connectivityActionsEnum,
                XIVImages.toolbarMirrorConnectivity, mirrorConnectivityNames, mirrorConnectivityTooltips);
        }
        return jMirrorConnectivityFrameToolBar;
    }

    public static XIVToolBarMenu getJStarViewToolBar() {
        if (jStarViewToolBar == null) {
            // The ADD action is labelled Create Target in this toolbar.
            ToolBarAction[] starViewActionsEnum = {ToolBarAction.ADD};
            String[] starViewNames = {"Create Target"};
            String[] starViewTooltips = {"Create Target"};

            jStarViewToolBar = new XIVToolBarMenu(starViewActionsEnum, XIVImages.toolbarStarView,
                starViewNames, starViewTooltips);
        }
        return jStarViewToolBar;
    }

    // -----------------------------------------------------------
    // toolbar's actions
    // -----------------------------------------------------------
    public synchronized static void updateMainBar(XIVToolBarMenu newMenu) {
        // If a toolbar is showing, it is removed first. It sits at index menuItemsCount + 1, the
        // same position the new menu is added at below, and the dynamic menu size is reset to 0
        // along with it.
        if (XIVPortal.getMainBar().getMenuCount() >
            XIVPortal.getMainBar().getMenuNum())  {
            XIVPortal.getMainBar().remove(XIVPortal.menuItemsCount + 1);
            XIVPortal.getMainBar().setDynamicMenuSize(0);
        }
        // A null menu leaves the slot empty. Otherwise the menu goes into that slot, and the bar's
        // dynamic size is set to the menu's width.
        if (newMenu != null) {
            XIVPortal.getMainBar().add(newMenu, XIVPortal.menuItemsCount + 1);
            XIVPortal.getMainBar().setDynamicMenuSize(newMenu.getMenuWidth());
        }
        // Hiding the bar, showing it again and then repainting makes it lay out and draw its
        // changed contents.
        XIVPortal.getMainBar().setVisible(false);
        XIVPortal.getMainBar().setVisible(true);
        XIVPortal.getMainBar().repaint();
    }

} // XIVToolBarActions
