/*
 * Shows users, user groups and their host or cluster access as a sortable tree table inside an
 * internal frame, and turns menu, toolbar and mouse actions into storage commands such as
 * user_delete, user_group_create and access_define. The constructor builds the pane, viewport,
 * table, model and sorter on first use; setVisible(true, frameIndex) records the frame index,
 * configures the table once and then calls refreshTable, which rebuilds model rows from the
 * current system's user data and control vectors. Row lookups go from view row to model row, then
 * through the DATA_CONTROL cell to a TreeTableRowControl, whose row index points into
 * getUserTableData. Commands that span several rows freeze system changes, and doneMultiCommand or
 * handleMultiCommandError unfreezes them and refreshes.
 */
package com.obtaren.user;

import com.obtaren.Wizards.WizardLDAP;
import com.obtaren.XIVDesktop;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithTable;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.PopupMenuesQueryUtil;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.UsersFramePopupMenus;
import com.obtaren.common.XIVComponents.Menu.State.UsersButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarMenu;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Table.XIVTableFrame;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardFrame;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.dialogs.systems.ConfigureSystem;
import com.obtaren.dialogs.users.ChangeUserPassword;
import com.obtaren.dialogs.users.CreateUser;
import com.obtaren.dialogs.users.CreateUserGroup;
import com.obtaren.dialogs.users.EditUser;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * The Users, Users Groups, AccessControl Frame
 */
@Deprecated
public class UsersFrame extends XIVAbstractInternalFrameWithTable implements ActionListener,
        MultipleCommandUserInterface {

    /**
     * This field ID
     */
    private static final long serialVersionUID = 11L;
    /**
     * Shared log4j logger. Most steps log at debug level, so the index traces in getRowIndex and
     * frameIndexUpdated appear only when debug logging is on for this class.
     */
    private static final Logger log = Logger.getLogger(UsersFrame.class);
    /**
     * This field table FRAME
     */
    private XIVTableFrame jContentPane = null;

    /**
     * This field table
     */
    private XIVTable jUsersTable = null;

    /**
     * This field Viewport
     */
    private XIVViewport jUsersViewport = null;

    /**
     * This field table model
     */
    private XIVTableModel usersTableModel = null;

    /**
     * This field popup menu
     */
    private UsersFramePopupMenus usersFramePopupMenus = new UsersFramePopupMenus("");

    /**
     * This field current frame
     */
    private int frameIndex;

    /**
     * This field should be refreshed
     */
    private boolean mustRefresh = true;

    /**
     * This field was temporarily defined out of focus
     */
    private boolean notInFocus = false;

    /**
     * This field the table has been configured for the first time
     */
    private boolean firstTimeViewSoConfigurationIsNeeded = true;

    /**
     * This field window title
     */
    private String title = "---";

    /**
     * This is the default constructor
     * <p/>
     */
    public UsersFrame() {
        super(false);
        // initialize runs only after the superclass constructor has finished, so everything it
        // builds can rely on the frame existing.
        initialize();
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        setTitle(title);
        // getJContentPane builds the viewport and the table through getJViewPort and getJTable on
        // first use, so it must run before addPopupListener, which attaches listeners to
        // jUsersTable and jUsersViewport and would find them null otherwise.
        setContentPaneWithInsets(getJContentPane());
        setBorder(XIVLayout.emptyBorder);
        addPopupListener();
        // Grouping state for the users tree starts from scratch for every new frame: sorting is
        // reset and the group view set to SHOW_USERS, and configureTable later replaces it with the
        // group index derived from frameIndex.
        UsersControlManager.resetUsersGroupSort();
        UsersControlManager.setUsersGroupView(UsersControlManager.SHOW_USERS);
        // configureHotKeys has an empty body, so this call registers no accelerators.
        configureHotKeys();
    }

    public XIVTableFrame getTableFrame() {
        // Returns the table frame that initialize built in the constructor, so it is set for any
        // constructed UsersFrame.
        return jContentPane;
    }

    /**
     * This method configures the accelerators; there are none at present
     *
     * @return void
     */
    private void configureHotKeys() {
    }

    /**
     * This method configures the table
     *
     * @return void
     */
    private void configureTable() {
        // Called once, from setVisible, the first time the frame is shown; frameIndexUpdated has
        // already stored the new frameIndex by then, so the group index computed below matches the
        // frame being shown.
        log.debug(frameIndex + " in configureTable");
        // The column names come from the table's own column set and are stored as the system's
        // users-groups header; the model then takes that same header as its column identifiers, so
        // model columns follow the table's column definitions.
        XIVState.getCurrentSystem().getUsersGroups().setS_objectTableHeader(jUsersTable.getTableColumns().getAllNames());
        usersTableModel.setColumnIdentifiers(XIVState.getCurrentSystem().getUsersGroups().getS_objectTableHeader());
        jUsersTable.getColumnModel().getColumn(0).setResizable(false);
        // The count passed here is the number of UsersTablesColumns constants, the same count
        // given to initializeSortingState below.
        jUsersTable.configureTable(Constants.UsersTablesColumns.values().length);
        // StorageUtil derives the group index from frameIndex; it is applied as the group view two
        // steps later, replacing the SHOW_USERS view that initialize set.
        int groupIndex = StorageUtil.getGroupIndexFromFrameIndex(frameIndex);
        jUsersTable.updateTableColumns(1);
        ((XIVTableSorter) jUsersTable.getModel()).initializeSortingState("user_gs_",
                "user_s_", Constants.UsersTablesColumns.values().length, StorageFunctions.getSortingState("user_s_"));
        // The group view must be in place before the group sorting state is applied on the next
        // line, so these two calls must stay in this order.
        UsersControlManager.setUsersGroupView(groupIndex, false);
        ((XIVTableSorter) jUsersTable.getModel()).initializeGroupSortingState(StorageFunctions.getGroupSortingState("user_gs_"),
                Constants.TREE_2_USERS);
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        // Built only on the first call, so the constructor and later callers share one
        // XIVTableFrame wrapped around the viewport from getJViewPort.
        if (jContentPane == null) {
            jContentPane = new XIVTableFrame(title, getJViewPort(), 2);
        }
        return jContentPane;
    }

    public void adjustTableHeight() {
        // Delegates to the table frame, which owns the sizing of the table area.
        jContentPane.adjustTableHeight();
    }

    /**
     * This method sets table index
     *
     * @param frameIndex
     * @return void
     */
    public void setFrameIndex(int frameIndex) {
        // Stores the index without the work frameIndexUpdated does: title, sorter index, group
        // view and hierarchy levels stay as they are. A later setVisible with the same index then
        // finds no change and skips the changed branch.
        this.frameIndex = frameIndex;
    }

    /**
     * This method add a popup menu listener to the table
     *
     * @return void
     */
    private void addPopupListener() {
        // One listener instance serves both the table and its viewport, so a popup trigger on
        // viewport space outside the rows also reaches maybeShowPopup.
        MouseListener popupListener = new PopupListener();
        jUsersTable.addMouseListener(popupListener);
        jUsersViewport.addMouseListener(popupListener);
    }

    /**
     * This method updates the title of the table
     *
     * @param frameIndex index of the frame
     * @return void
     */
    private void updateTableTitle(int frameIndex) {
        // The title is picked by offset from 15: frameIndex 15 reads element 0 and frameIndex 16
        // reads element 1; an index below 15 or past the array end throws
        // ArrayIndexOutOfBoundsException. Appending "" turns the element into a String.
        title = Constants.TREE_3_USERS_TITLES[frameIndex - 15] + "";
        jUsersTable.setTableName(title);
        jContentPane.setTitle(title);
    }

    /**
     * This method handles change in index
     *
     * @param frameIndex index of the frame
     * @return void
     */
    private void frameIndexUpdated(int frameIndex) {
        // The sorter index and the title are updated on every call, even when the index is
        // unchanged; only a real change flags the users as changed, stores the index, reapplies
        // the group view and sets the hierarchy depth.
        log.debug("Updated frameIndex: " + frameIndex);
        ((XIVTableSorter) jUsersTable.getModel()).setFrameIndex(frameIndex);
        updateTableTitle(frameIndex);
        // check if frame index was changed
        if (this.frameIndex != frameIndex) {
            log.debug("--> frameIndex changed!");
            // Marks the system's users as changed; refreshTable clears this flag again after it
            // has rebuilt the rows.
            XIVState.getCurrentSystem().getUsers().setObjectChanged(true);
            this.frameIndex = frameIndex;
            // Before the first configuration the group view is skipped here, because
            // configureTable sets it right after this method returns on the first visible call.
            if (!firstTimeViewSoConfigurationIsNeeded) {
                UsersControlManager.setUsersGroupView(
                        StorageUtil.getGroupIndexFromFrameIndex(frameIndex), true);
            }
            // The maximum hierarchy depth is looked up per frame in
            // XIVLayout.TABLE_HIERARCHY_LVL_BY_FRAME_IDX, so frameIndex must be a valid index into
            // that array.
            jUsersTable.setMaxHierarchyLevels(
                    XIVLayout.TABLE_HIERARCHY_LVL_BY_FRAME_IDX[frameIndex]);
        }
        setTitle(title);
    }

    /**
     * This method returns the real index of a selected row
     *
     * @return integer index of row
     */
    public int getRowIndex(int selectedRow) {
        // A negative view row, as getSelectedRow gives when nothing is selected, is passed back
        // unchanged so callers can test for "no selection". For other rows the result comes from
        // the row's tree control, reached through getPointerToControl, which does its own
        // view-to-model step; sortedIndex here is only logged. For example, view row 3 may sort to
        // model row 7, whose DATA_CONTROL cell holds 12, and control 12 then gives the index into
        // getUserTableData.
        int clickedIndex = selectedRow;
        if (clickedIndex < 0) {
            return clickedIndex;
        }
        int sortedIndex = StorageFunctions.getViewToModelIndex(jUsersTable,
                clickedIndex);
        int rowIndex = ((TreeTableRowControl) TreeControlManager.getRowControl(Constants.TREE_2_USERS_GROUPS, getPointerToControl(
                clickedIndex))).getRowIndex();
        log.debug("Indices: " + clickedIndex + "," + sortedIndex + "," + rowIndex);
        return rowIndex;
    }

    /**
     * This method returns the control pointer of a selected row
     *
     * @return integer index of row
     */
    public int getPointerToControl(int selectedRow) {
        // Unlike getRowIndex, there is no check for a negative row, so callers must pass a real
        // view row. The DATA_CONTROL cell of the model row must hold an Integer, because the cast
        // below would fail on any other type.
        int sortedIndex = StorageFunctions.getViewToModelIndex(jUsersTable,
                selectedRow);
        return ((Integer) usersTableModel.getValueAt(sortedIndex,
                Constants.UsersTablesColumns.DATA_CONTROL.ordinal())).intValue();
    }

    /**
     * This method returns a button states bean
     *
     * @return button states bean
     */
    private UsersButtonsState getState() {
        // Every selected view row is turned into a data row index, so the state bean holds data
        // indices and not view positions; the primary item is the data index of getSelectedRow, or
        // -1 when nothing is selected.
        int[] selectedUsers = jUsersTable.getSelectedRows();
        int[] selectedRows = new int[selectedUsers.length];
        for (int i = 0; i < selectedUsers.length; i++) {
            selectedRows[i] = getRowIndex(selectedUsers[i]);
        }
        return new UsersButtonsState(selectedRows,
                getRowIndex(jUsersTable.getSelectedRow()),
                XIVState.getCurrentSystem().getUserTableControl());
    }

    /**
     * This method updates the toolbar state
     *
     * @return void
     */
    private void updateToolbarState() {
        // Selection is restored first, so the state the toolbar reflects matches the rows the user
        // had selected.
        jUsersTable.restoreSelection(this);
        XIVToolBarMenu usersToolBarMenu = null;
        if (frameIndex == XIVLayout.USERS_FRAME || frameIndex == XIVLayout.USERS_GROUPS_FRAME) {
            // Adding a user is allowed only while one more would still fit: with 49 users and a
            // maximum of 50, 50 > 50 is false, so ADD stays allowed; at 50 users it is blocked
            // with MAX_USERS_REACHED. Even below the limit it also needs
            // allowActionsForStorageAdmin.
            boolean maxUseresReached = XIVState.getCurrentSystem().getUsers().getSize() + 1> XIVState.getCurrentSystemDefs().getMaxUsers().intValue();
            boolean permitted = !maxUseresReached  && UserCategories.allowActionsForStorageAdmin();
            // The reason ID tells a limit refusal apart from a rights refusal: NOT_PERMITED is
            // chosen whenever the limit has not been reached.
            String reasonID = !maxUseresReached ? "NOT_PERMITED" : "MAX_USERS_REACHED";
            usersToolBarMenu.setEnabled(XIVToolBarActions.ToolBarAction.ADD, permitted, reasonID);
        }
        // Both LDAP actions share the same rights check, storage admin or XIV user. When the
        // system lacks the needed capability, the reason given is the phase ID (PHASE10_1 or
        // PHASE10_2_2) rather than NOT_PERMITED.
        boolean support10_1 = XIVState.getCurrentSystem().support10_1;
        boolean permitted = UserCategories.isStorageAdminUser() || UserCategories.isXIVUser();
        String reasonID = !support10_1 ? "PHASE10_1" : "NOT_PERMITED";
        usersToolBarMenu.setEnabled(XIVToolBarActions.ToolBarAction.CONFIGURE_LDAP, support10_1  && permitted, reasonID);
        boolean support10_2_2 = XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_2);
        reasonID = !support10_2_2 ? "PHASE10_2_2" : "NOT_PERMITED";
        usersToolBarMenu.setEnabled(XIVToolBarActions.ToolBarAction.LDAP_WIZARD, support10_2_2 && permitted, reasonID);

        if (frameIndex == XIVLayout.USERS_GROUPS_FRAME || frameIndex == XIVLayout.ACCESS_CONTROL_FRAME) {
            // The same one-more-must-fit rule as for users, counted against the length of the
            // user-group name array: with 8 groups and a maximum of 8, 9 > 8 blocks ADD_G with
            // MAX_USER_GROUPS_REACHED.
            boolean maxUserGroupsReached = (StorageFunctions.getUserGroups().length + 1> XIVState.getCurrentSystemDefs().getMaxUserGroups().intValue());
            permitted = !maxUserGroupsReached && UserCategories.allowActionsForStorageAdmin();
            reasonID = !maxUserGroupsReached ? "NOT_PERMITED" : "MAX_USER_GROUPS_REACHED";
            usersToolBarMenu.setEnabled(XIVToolBarActions.ToolBarAction.ADD_G, permitted, reasonID);
        }
        usersToolBarMenu.repaint();
    }

    /**
     * This method sets the table visibility
     *
     * @param isVisible true if should be visible
     * @return void
     */
    @Override
    public void setVisible(boolean isVisible) {
        // The one-argument form passes the stored frameIndex on, so frameIndexUpdated sees no
        // change and only refreshes the title and the sorter index.
        log.debug("no frameIndex. Passing current frameIndex: " + frameIndex + ", isVisible=" + isVisible);
        setVisible(isVisible, this.frameIndex);
    }

    /**
     * This method sets the table visibility
     *
     * @param isVisible true if should be visible
     * @return void
     */
    public void setVisible(boolean isVisible, int frameIndex) {
        // The order matters: frameIndexUpdated stores the new index before configureTable reads
        // it, and the table is configured once before the first refreshTable fills it with rows.
        if (isVisible) {
            frameIndexUpdated(frameIndex);
            if (firstTimeViewSoConfigurationIsNeeded) {
                configureTable();
                firstTimeViewSoConfigurationIsNeeded = false;
            }
            refreshTable();
        }
        // Showing leaves mustRefresh false, so later refreshes compare data and skip unchanged
        // tables. Hiding sets it true, so the next time the frame is shown the rows are rebuilt
        // without any comparison.
        setMustRefresh(!isVisible);
        // notInFocus is set by refreshTable when the desktop reports this frame out of focus, and
        // in that case the frame stays hidden even though it was asked to show.
        super.setVisible(!notInFocus && isVisible);
    }

    public void setMustRefresh(boolean mustRefresh) {
        this.mustRefresh = mustRefresh;
    }

    /**
     * This method refreshes the table
     *
     * @return void
     */
    public void refreshTable() {
        // With the dark skin active, the refresh stops before anything else, so notInFocus, the
        // rows and the selection keep their previous state.
        if (XIVPortal.getPortalPanel().isSkinDark()) {
            log.debug("Dark Mode - Ignore Refresh");
            return;
        }
        // An out-of-focus frame is not rebuilt; the flag set here is what makes setVisible keep
        // the frame hidden.
        if (!XIVDesktop.getInstance().isFrameInFocus(frameIndex)){
        	notInFocus = true;
        	return;
        }
        notInFocus = false;
        // The users tree data models are rebuilt before the comparison, so the comparison checks
        // the freshly built data against what the table last showed.
        UsersTrees.rebuildUsersTreeDataModels();
        log.debug("Going to compare new data/control vectors with current ones: mustRefresh=" + mustRefresh);
        // The rebuild is skipped only when it is not forced and element 1 of getUserTable equals
        // the stored user table data. Even then, a mode switch still falls through to the
        // selection scroll below, but without rebuilding the rows.
        if (!mustRefresh
                && StorageUtil.compare2DVector((Vector) XIVState.getCurrentSystem().getUserTable().get(
                        1), XIVState.getCurrentSystem().getUserTableData(), true)) {
            // data unchanged: go on only if the mode was switched
            if (!XIVPortal.isModeChanged()) {
                return;
            }
        } else {
            log.debug("Changed in users - Refreshing");
            setMustRefresh(false);
            // Element 1 of getUserTable becomes the current data before the tree controls are
            // updated for the system and the model rows are rebuilt from it.
            XIVState.getCurrentSystem().setUserTableData((Vector) XIVState.getCurrentSystem().getUserTable().get(
                    1));
            TreeControlManager.updateControlAfterDataChange(Constants.TREE_2_USERS_GROUPS, XIVState.getCurrentSystem());
            // IDs of freshly created objects replace the saved selection IDs, and the list is
            // cleared right away, so they select the new rows on this refresh only.
            if (!XIVState.getCurrentSystem().getNewObjectsObjectIDs().isEmpty()){
            	// do this before refreshTableState
            	jUsersTable.replaceCurrentSelectedRowsObjectID(XIVState.getCurrentSystem().getNewObjectsObjectIDs());
            	XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
            }
            // Passing -1 asks refreshTableState for a full rebuild of the model rows instead of a
            // group toggle.
            refreshTableState(-1);
            jUsersTable.refreshTreeControllersState();
            jUsersTable.restoreSelection(this);
            // Clears the changed flag that frameIndexUpdated sets when the frame index changes.
            XIVState.getCurrentSystem().getUsers().setObjectChanged(false);
        }
        updateToolbarState();
        // The mode-changed flag is reset here, so the next refresh with unchanged data returns
        // early at the check above.
        XIVPortal.setModeChanged(false);
        TreeControlManager.scrollTableToSelectedRows(jUsersTable, usersTableModel, jUsersViewport);
    }

    /**
     * This method updates the table rows after selection is changed
     *
     * @param selectedRow
     * @return void
     */
    private void refreshTableState(int selectedRow) {
        // Two modes: a non-negative view row toggles that row's group and returns without touching
        // the other rows; a negative row rebuilds every model row from the control and data
        // vectors.
        log.debug("Refreshing row " + selectedRow);
        if (selectedRow >= 0) {
            TreeTableRowControl oneControl = (TreeTableRowControl) TreeControlManager.getRowControl(Constants.TREE_2_USERS_GROUPS,
                    getPointerToControl(selectedRow));
            // Only group rows whose group parameter 2 is non-zero toggle; any other row clicked in
            // the tree column leaves the table unchanged.
            if (oneControl.isGroup() && (Integer) oneControl.getGroupParm(2) != 0) {
                if (oneControl.isOpen()) {
                    closeGroup(oneControl);
                } else {
                    openGroup(oneControl);
                }
            }
            return;
        }
        // Change events stay frozen while all rows are cleared and added again, and are released
        // only after the last row is in place.
        usersTableModel.setFreezeChanges(true);
        usersTableModel.setRowCount(0);
        // Control i is paired with data row i, so the control vector and the data vector must have
        // the same length and order. Controls whose real index is -1 get no model row.
        for (int i = 0; i < XIVState.getCurrentSystem().getUserTableControl().size(); i++) {
            TreeTableRowControl oneControl = (TreeTableRowControl) XIVState.getCurrentSystem().getUserTableControl().get(
                    i);
            if (oneControl.getRealIndex() != -1) {
                usersTableModel.addRow((Vector) XIVState.getCurrentSystem().getUserTableData().get(i));
            }
        }
        usersTableModel.setFreezeChanges(false);
    }

    /**
     * This method opens a closed group
     *
     * @param oneControl the group to be opened
     * @return void
     */
    @Override
    public void openGroup(TreeTableRowControl oneControl) {
        // Only delegates to the superclass; refreshTableState calls it when a closed group's tree
        // cell is clicked.
        super.openGroup(oneControl);
    }

    /**
     * This method closes an open group
     *
     * @param oneControl the group to be closed
     * @return void
     */
    @Override
    public void closeGroup(TreeTableRowControl oneControl) {
        // Only delegates to the superclass; refreshTableState calls it when an open group's tree
        // cell is clicked.
        super.closeGroup(oneControl);
    }

    /**
     * This method returns the name of selected user/group Name
     *
     * @return String name
     */
    private String getSelectedRow() {
        // Yields the object ID of the selected row's tree control, or "" when nothing is selected,
        // because getRowIndex passes the -1 of an empty selection back unchanged.
        int rowSelected = getRowIndex(this.jUsersTable.getSelectedRow());
        return (rowSelected < 0 ? ""
                : ((TreeTableRowControl) XIVState.getCurrentSystem().getUserTableControl().get(
                        rowSelected)).getObjectID());
    }

    /**
     * This method shows the properties dialog of user
     *
     * @return void
     */
    @Override
    public void showProperties() {
        // A row must be selected: with none, getRowIndex gives -1 and get(-1) throws. Six columns
        // of that data row become the name and value pairs shown; only the name is trimmed, so the
        // other values keep any padding they have.
        int rowIndex = getRowIndex(this.jUsersTable.getSelectedRow());
        Vector user = (Vector) XIVState.getCurrentSystem().getUserTableData().get(rowIndex);
        String userName = ((String) user.get(Constants.UsersTablesColumns.NAME.ordinal())).trim();
        String userCategory = (String) user.get(Constants.UsersTablesColumns.CATEGORY.ordinal());
        String userGroup = (String) user.get(Constants.UsersTablesColumns.GROUP.ordinal());
        String userPhone = (String) user.get(Constants.UsersTablesColumns.PHONE.ordinal());
        String userEmail = (String) user.get(Constants.UsersTablesColumns.EMAIL.ordinal());
        String userAccess = (String) user.get(Constants.UsersTablesColumns.FULL_ACCESS.ordinal());
        String[][] userProperties = new String[6][2];
        userProperties[0][0] = Constants.UsersTablesColumns.NAME.getColumnName();
        userProperties[0][1] = userName;
        userProperties[1][0] = Constants.UsersTablesColumns.CATEGORY.getColumnName();
        userProperties[1][1] = userCategory;
        userProperties[2][0] = Constants.UsersTablesColumns.GROUP.getColumnName();
        userProperties[2][1] = userGroup;
        userProperties[3][0] = Constants.UsersTablesColumns.PHONE.getColumnName();
        userProperties[3][1] = userPhone;
        userProperties[4][0] = Constants.UsersTablesColumns.EMAIL.getColumnName();
        userProperties[4][1] = userEmail;
        userProperties[5][0] = Constants.UsersTablesColumns.FULL_ACCESS.getColumnName();
        userProperties[5][1] = userAccess;
        XIVPropertyWindow pDialog = new XIVPropertyWindow(userProperties,
                XIVLayout.pTextNameWidth,
                "User Properties");
        pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        // The portal's modal-dialog flag is raised only for the time the setVisible call takes,
        // and it is lowered again right after that call returns.
        XIVPortal.setModalDialogIsOpened(true);
        pDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);
    }

    /**
     * This method shows the properties dialog of userGroup
     *
     * @return void
     */
    public void showUserGroupProperties() {
        int rowIndex = getRowIndex(this.jUsersTable.getSelectedRow());
        Vector user = (Vector) XIVState.getCurrentSystem().getUserTableData().get(rowIndex);
        String userName = ((String) user.get(Constants.UsersTablesColumns.NAME.ordinal())).trim();
        // The role value is read from data column 4, while its label comes from
        // UsersTablesColumns.ROLE, so that column and the ROLE constant must stay in step.
        String userRole = ((String) user.get(4)).trim();
        String[][] userProperties = new String[2][2];
        userProperties[0][0] = Constants.UsersTablesColumns.NAME.getColumnName();
        userProperties[0][1] = userName;
        userProperties[1][0] = Constants.UsersTablesColumns.ROLE.getColumnName();
        userProperties[1][1] = userRole;

        XIVPropertyWindow pDialog = new XIVPropertyWindow(userProperties,
                XIVLayout.pTextNameWidth,
                "User Group Properties");
        pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        XIVPortal.setModalDialogIsOpened(true);
        pDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);
    }

    /**
     * This method get selected row
     *
     * @return int index stored in the selected row
     */
    private int getSelectedRowIndexFromGroups() {
        // The INDEX position is taken from UsersGroupsColumns, not from UsersTablesColumns, and
        // the cell must hold an Integer for the cast below to work.
        Vector oneData = (Vector) XIVState.getCurrentSystem().getUserTableData().get(getRowIndex(jUsersTable.getSelectedRow()));
        return ((Integer) oneData.get(Constants.UsersGroupsColumns.INDEX.ordinal())).intValue();
    }

    /**
     * This method gets the selected host
     *
     * @return Vector the selected host data
     */
    private Vector getSelectedHost() {
        Vector host = (Vector) XIVState.getCurrentSystem().getUserTableData().get(this.jUsersTable.getSelectedRow());
        // The INDEX cell is parsed from a String here, so a non-numeric value throws
        // NumberFormatException; the parsed number is then looked up in the hosts object table.
        Integer index = Integer.valueOf(((String) host.get(Constants.UsersTablesColumns.INDEX.ordinal())));
        return StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getHosts().s_objectTable, 21,
                index);
    }

    /**
     * This method gets the selected cluster
     *
     * @return Vector the selected cluster data
     */
    private Vector getSelectedCluster() {
        Vector cluster = (Vector) XIVState.getCurrentSystem().getUserTableData().get(this.jUsersTable.getSelectedRow());
        // Same lookup as getSelectedHost, but against the clusters object table, with the parsed
        // INDEX number as the key.
        Integer index = Integer.valueOf(((String) cluster.get(Constants.UsersTablesColumns.INDEX.ordinal())));
        return StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getClusters().s_objectTable,
                5,
                index);
    }

    /**
     * This method is meant for the properties of a host or cluster; it only reads the row type
     *
     * @return void
     */

    public void showClusterHostProperties() {

        TreeControlManager.getRowControl(
                Constants.TREE_2_USERS_GROUPS, getPointerToControl(this.jUsersTable.getSelectedRow())).getRowType();
    }

    /**
     * This method performs an action
     *
     * @param action identifier of action
     * @return void
     */
    public void performAction(XIVToolBarActions.ToolBarAction action) {
        // performAction is the entry point for toolbar and menu actions alike; actionPerformed
        // maps menu IDs onto these constants. Any action without a case here is logged as an error
        // and ignored.
        switch (action) {
            case ADD:
                defineUser();
                break;
            case ADD_G:
                createUserGroup();
                break;
            case CONFIGURE:
                editUser();
                break;
            case DELETE:
                deleteObject();
                break;
            case CONFIGURE_LDAP:
                configureLdap();
                break;
            case LDAP_WIZARD:
                showLDAPWizard();
                break;
            default:
                log.error("Invalid action " + action);
                break;
        }
    }

    /**
     * This method configures the LDAP
     *
     * @return void
     */
    private void configureLdap() {
        // Opens the system configuration dialog for the current system on its "LDAP" section,
        // centred on the portal panel.
        ConfigureSystem configureSystemDialog = new ConfigureSystem(XIVState.getCurrentSystem(), "LDAP");
        configureSystemDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        configureSystemDialog.setVisible(true);
    }

    /**
     * This method shows the LDAP wizard
     *
     * @return void
     */
    private static void showLDAPWizard() {
        // Static because it reads no frame state; the wizard is centred on the portal panel and
        // shown from here.
        XIVWizardFrame wf = new WizardLDAP(
                10);
        wf.setLocationRelativeTo(XIVPortal.getPortalPanel());
        wf.setVisible(true);
    }

    /**
     * This method defines a new user
     *
     * @return void
     */
    private void defineUser() {
        String selectedGroupName = null;

        // A group is preselected only when exactly one row is selected and that row is a user
        // group; otherwise selectedGroupName stays null and the dialog gets no group.
        if (jUsersTable.getSelectedRowCount() == 1){
        	TreeTableRowControl oneControl = (TreeTableRowControl)TreeControlManager.getRowControl(
        			jUsersTable.getTableName(),
        			getRowIndex(jUsersTable.getSelectedRow()));

        	if (oneControl.getRowType() == UsersControlManager.USER_GROUP){
        		selectedGroupName = (String)((Vector)XIVState.getCurrentSystem().getUserTableData().get(getRowIndex(jUsersTable.getSelectedRow())))
        																										.get(Constants.UsersTablesColumns.NAME
        																												.ordinal());
			}
		}

        // The first argument tells the dialog whether this frame is the users-and-groups view. The
        // table is refreshed once the dialog has closed.
        CreateUser newUserDialog = new CreateUser(frameIndex == XIVLayout.USERS_GROUPS_FRAME, selectedGroupName);
        newUserDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        XIVPortal.setModalDialogIsOpened(true);
        newUserDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);
        refreshTable();
    }

    /**
     * This method defines a new user group
     *
     * @return void
     */
    private void createUserGroup() {
        CreateUserGroup ugDialog = new CreateUserGroup(null);
        ugDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        ugDialog.setVisible(true);
        // Name and role are read before the cancel check, but they are used only when the dialog
        // was not cancelled.
        String ugNewName = ugDialog.getUserGroupName();
        String ugNewRole = ugDialog.getUserGroupRole();
        if (ugDialog.isCanceled()) {
            return;
        }
        log.debug("Going to create user group " + ugNewName);
        // The command grows step by step: for group "ops" with role "r1" and access ticked on a
        // system that supports it, it becomes user_group_create user_group=<quoted ops>
        // ldap_role=<quoted r1> access_all=yes; without that support only the user_group part is
        // sent.
        String command = "user_group_create user_group=" + StorageUtil.addQuoteToName(ugNewName);
        if (XIVState.getCurrentSystem().support10_1) {
            if (!Util.isEmpty(ugNewRole)) {
                command += " ldap_role=" + StorageUtil.addQuoteToName(ugNewRole);
            }
            if (ugDialog.getAccess()) {
                command += " access_all=yes";
            }
        }
        ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand(this,
                    "user_group_create ", command, "OPERATION_FAILED", "Failed", true);
        // The refresh runs first so the new group's row exists. Its returned IDs are then given
        // the user-group prefix so they match table object IDs, and the selection is cleared and
        // restored so the new group ends up selected.
        refreshTable();
        if (result.isSuccessful() && result.getObjectId().size() > 0){
        	result.appendPrefixesToObjectIds(ObjectsManager.PrefixObjectType.USER_GROUP.getPrefix());
        	jUsersTable.replaceCurrentSelectedRowsObjectID(result.getObjectId());
        	jUsersTable.clearSelection();
        	jUsersTable.restoreSelection(this);
        }
    }

    /**
     * This method edits a user or user group
     *
     * @return void
     */
    private void editObject() {
        // Reached by double-click. A group row opens the access-control update. A user row opens
        // the edit dialog only when its name is not a predefined user, so predefined users are
        // never edited this way.
        int rowIndex = getRowIndex(this.jUsersTable.getSelectedRow());
        if (((TreeTableRowControl) XIVState.getCurrentSystem().getUserTableControl().get(rowIndex)).getRowType() == UsersControlManager.USER_GROUP) {
            accessControlUpdate();
        }
        else if (((TreeTableRowControl) XIVState.getCurrentSystem().getUserTableControl().get(rowIndex)).getRowType() == UsersControlManager.USER
            && !UserCategories.isPreDefineUser(((String)((Vector)XIVState.getCurrentSystem().getUserTableData().get(getState().getSelectedItem()))
                    											.get(Constants.UsersTablesColumns.NAME.ordinal()))
                    											.trim()))
        {
            editUser();
        }
    }

    /**
     * This method edits a user
     *
     * @return void
     */
    private void editUser() {
        // The selected user's name, email and phone are sent to the edit dialog, and the table is
        // refreshed after the dialog closes.
        int rowIndex = getRowIndex(this.jUsersTable.getSelectedRow());
        Vector theUser = (Vector) XIVState.getCurrentSystem().getUserTableData().get(rowIndex);
        String userName = ((String) theUser.get(Constants.UsersTablesColumns.NAME.ordinal())).trim();
        String userAccess = (String) theUser.get(Constants.UsersTablesColumns.FULL_ACCESS.ordinal());
        String userEmail = (String) theUser.get(Constants.UsersTablesColumns.EMAIL.ordinal());
        String userPhone = (String) theUser.get(Constants.UsersTablesColumns.PHONE.ordinal());
        EditUser editUserDialog = new EditUser(userName, null, userEmail, userPhone);
        editUserDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        XIVPortal.setModalDialogIsOpened(true);
        editUserDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);
        refreshTable();
    }

    /**
     * This method deletes a selected user or user group
     *
     * @return void
     */
    @Override
    public void deleteObject() {
        // The row type of the primary selection decides which delete runs; a row that is neither a
        // group nor type 2 deletes nothing.
        int rowIndex = getRowIndex(this.jUsersTable.getSelectedRow());
        if (((TreeTableRowControl) XIVState.getCurrentSystem().getUserTableControl().get(rowIndex)).getRowType() == UsersControlManager.USER_GROUP) {
            deleteUserGroup();
        }
        else if (((TreeTableRowControl) XIVState.getCurrentSystem().getUserTableControl().get(rowIndex)).getRowType() ==
                2) {
            deleteUser();
        }
    }

    /**
     * This method deletes the selected user(s)
     *
     * @return void
     */
    private void deleteUser() {
        int[] selectedRows = getSelectedRows();
        getRowIndex(this.jUsersTable.getSelectedRow());
        // All three checks must pass before any confirmation is shown: the selected rows are all
        // of the same type, the logged-in user may delete other users, and no predefined user is
        // among them.
        if (PopupMenuesQueryUtil.checkIfAllRowsAreTheSameType(selectedRows,
                TreeControlManager.getTableControl(Constants.TREE_2_USERS)) &&
                // the current user must be permitted to delete other users
                PopupMenuesQueryUtil.isUserPermitedToDellOtherUser() &&
                // make sure no predefined user is selected for this command
                PopupMenuesQueryUtil.isNoPredefinedUsersSelected(selectedRows)) {
            // More than one selected row goes to the batch delete, which confirms once; a single
            // row goes to deleteUser(int), which confirms for that one name.
            boolean isMultiSelect = this.jUsersTable.getSelectedRowCount() > 1;
            if (isMultiSelect) {
                deleteUsers();
            }
            else {
                deleteUser(getRowIndex(jUsersTable.getSelectedRow()));
            }
        }
    }

    /**
     * This method deletes a user group
     *
     * @return void
     */
    private void deleteUserGroup() {
        // Groups are deleted only when every selected row is of the same type and
        // PopupMenuesQueryUtil reports full mode.
        if (PopupMenuesQueryUtil.checkIfAllRowsAreTheSameType(getSelectedRows(), TreeControlManager.getTableControl(Constants.TREE_2_USERS)) && PopupMenuesQueryUtil.isFullMode()) {
            boolean isMultiSelect = (this.jUsersTable.getSelectedRowCount() > 1);
            if (isMultiSelect) {
                deleteUserGroups();
            }
            else {
                deleteUserGroup(getRowIndex(jUsersTable.getSelectedRow()));
            }
        }
    }

    /**
     * This method renames a user or user group
     *
     * @return void
     */
    private void renameObject() {
        // MENU_RENAME comes here: a group row opens the group edit dialog, which can rename the
        // group, and a user row asks for a new user name.
        int rowIndex = getRowIndex(jUsersTable.getSelectedRow());
        if (((TreeTableRowControl) XIVState.getCurrentSystem().getUserTableControl().get(rowIndex)).getRowType() == UsersControlManager.USER_GROUP) {
            editUserGroup(rowIndex);
        }
        else if (((TreeTableRowControl) XIVState.getCurrentSystem().getUserTableControl().get(rowIndex)).getRowType() == UsersControlManager.USER) {
            renameUser(rowIndex);
        }
    }

    /**
     * This method edits a user group
     *
     * @return void
     */
    private void editUserGroup(int rowIndex) {
        Vector theGroup = (Vector) XIVState.getCurrentSystem().getUserTableData().get(rowIndex);
        String selectedGroup = ((String) theGroup.get(Constants.UsersTablesColumns.NAME.ordinal())).trim();
        // The dialog is seeded with the existing group found by name, so it opens with the group's
        // current settings.
        CreateUserGroup ugDialog = new CreateUserGroup(UserUtils.getGroupByName(selectedGroup));
        ugDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        ugDialog.setVisible(true);
        String ugNewName = ugDialog.getUserGroupName().trim();
        String ugNewRole = ugDialog.getUserGroupRole();
        if (ugDialog.isCanceled()) {
            return;
        }
        // On systems with that support, the role and access settings are sent first under the old
        // name. A rename follows only when the name really changed, so the update never targets a
        // name that no longer exists.
        if (XIVState.getCurrentSystem().support10_1) {
            log.debug("Going to update user group " + selectedGroup + " to " + ugNewName);
            boolean accessAll = ugDialog.getAccess();
            String command = StorageFunctions.getUserGroupUpdateCommand(selectedGroup, ugNewRole, accessAll);
            StorageFunctions.runSetCommand(this, "user_group_update ", command,
                    "OPERATION_FAILED", "Failed", true);
        }
        // Names are compared after trimming, so adding spaces around an unchanged name sends no
        // rename command.
        if (!ugNewName.equals(selectedGroup)) {
            log.debug("Going to rename user group " + selectedGroup + " to " + ugNewName);
            String command = StorageFunctions.getUserGroupRenameCommand(ugNewName, selectedGroup);
            StorageFunctions.runSetCommand(this, "user_group_rename ", command,
                    "OPERATION_FAILED", "Failed", true);
        }
    }

    /**
     * This method renames a user
     *
     * @return void
     */
    private void renameUser(int rowIndex) {
        Vector theUser = (Vector) XIVState.getCurrentSystem().getUserTableData().get(rowIndex);
        String selectedUser = ((String) theUser.get(Constants.UsersTablesColumns.NAME.ordinal())).trim();
        // The rename dialog receives the users object table and the NAME column; a null result
        // ends the method without any command.
        String newName = StorageFunctions.renameObject(XIVState.getCurrentSystem().getUsers().getS_objectTable(),
                Constants.UsersTablesColumns.NAME.ordinal(),
                selectedUser,
                "User");
        if (newName == null) {
            return;
        }
        log.debug("Going to rename user " + selectedUser + " to " + newName);
        String command = StorageFunctions.getUserRenameCommand(newName, selectedUser);
        StorageFunctions.runSetCommand(this, "user_rename ", command,
                "OPERATION_FAILED", "Failed", true);
    }

    /**
     * This method changes a user password
     *
     * @return void
     */
    private void changeUserPassword() {
        int rowIndex = getRowIndex(this.jUsersTable.getSelectedRow());
        Vector theUser = (Vector) XIVState.getCurrentSystem().getUserTableData().get(rowIndex);
        String selectedUser = ((String) theUser.get(Constants.UsersTablesColumns.NAME.ordinal())).trim();
        // Opens the password dialog for the trimmed name of the selected user; the second argument
        // is passed as true.
        ChangeUserPassword changePassUserDialog = new ChangeUserPassword(selectedUser, true);
        changePassUserDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        XIVPortal.setModalDialogIsOpened(true);
        changePassUserDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);
    }

    /**
     * This method deletes a user group
     *
     * @return void
     */
    private void deleteUserGroup(int rowIndex) {
        Vector theGroup = (Vector) XIVState.getCurrentSystem().getUserTableData().get(rowIndex);
        String selectedGroup = ((String) theGroup.get(Constants.UsersTablesColumns.NAME.ordinal())).trim();
        String message = XIVProperties.getInstance().getMessageProperty("USER_GROUP_DELETE",
                selectedGroup);
        // Nothing is sent unless the user confirms the message that names the group.
        if (!MessageDialogs.confirmMessage(message, "Delete User Group")) {
            return;
        }
        String fullCommand = "user_group_delete" + " user_group=" +
                StorageUtil.addQuoteToName(selectedGroup);
        log.debug("deleting");
        StorageFunctions.runSetCommand(this, "user_group_delete ", fullCommand);
        refreshTable();
    }

    /**
     * This method deletes a user
     *
     * @return void
     */
    private void deleteUser(int rowIndex) {
        // The user being deleted is compared with the last_user property; a match picks the
        // warning about deleting oneself and, after the command call, logs out of the portal.
        String currentUser = XIVProperties.getInstance().getProperty("last_user");
        boolean deletingCurrentUser = false;
        Vector theUser = (Vector) XIVState.getCurrentSystem().getUserTableData().get(rowIndex);
        String selectedUser = ((String) theUser.get(Constants.UsersTablesColumns.NAME.ordinal())).trim();
        deletingCurrentUser = selectedUser.equals(currentUser);
        String message = deletingCurrentUser ?
                XIVProperties.getInstance().getMessageProperty("USER_DELETE_CURRENT") :
                XIVProperties.getInstance().getMessageProperty("USER_DELETE", selectedUser);
        if (!MessageDialogs.confirmMessage(message, "Delete User")) {
            return;
        }
        String fullCommand = "user_delete user=" + StorageUtil.addQuoteToName(selectedUser);
        log.debug("deleting" + (deletingCurrentUser ? " current user" : ""));
        StorageFunctions.runSetCommand(this, "user_delete ", fullCommand);
        if (deletingCurrentUser) {
            // log out
            XIVPortal.getInstance().logout();
        }
    }

    /**
     * This method deletes multiple users
     *
     * @return void
     */
    private void deleteUsers() {
        int[] selectedUsers = this.jUsersTable.getSelectedRows();
        // curUserIndex is a position in the selection array, not a table row, or -1 when the
        // logged-in user is not among the selected rows.
        int curUserIndex = doUsersContainsCurrentUser(selectedUsers);
        String message;
        if (curUserIndex == -1) {
            message = XIVProperties.getInstance().getMessageProperty("USER_DELETE_MULTIPLE");
        }
        else {
            message = XIVProperties.getInstance().getMessageProperty("USER_DELETE_MULTIPLE_CURRENT");
        }
        if (!MessageDialogs.confirmMessage(message, "Delete Multiple Users")) {
            return;
        }
        // Changes are frozen only after confirmation, so cancelling leaves nothing frozen;
        // doneMultiCommand or handleMultiCommandError releases the freeze.
        XIVState.getCurrentSystem().setFreezeChanges(true);
        ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
        // The current user is added last, so that deletion is the last in the batch: for three
        // selected users with the current one at position 1, the order is 0, 2, 1.
        for (int i = 0; i < selectedUsers.length; i++) {
            if (i != curUserIndex) {
                addUserToNamesList(i, selectedUsers, names);
            }
        }
        if (curUserIndex != -1) {
            addUserToNamesList(curUserIndex, selectedUsers, names);
        }
        // Each collected name is sent with the "user=" prefix as a separate user_delete command,
        // and this frame receives the completion callbacks.
        MultipleCommandsUtil.runMultipleCommand("user_delete ",
                "user=",
                names,
                this,
                "user_delete ",
                "Failed to delete",
                "Deleting",
                true,
                this);
    }

    /**
     * This method adds user to multiple users list
     *
     * @return void
     */
    private void addUserToNamesList(int index, int[] selectedUsers,
                                    ArrayList<SingleCommandChangingData> names) {
        // index is a position in selectedUsers; it is converted to a data row index through
        // getRowIndex before the name is read.
        int rowIndex = getRowIndex(selectedUsers[index]);
        Vector oneUser = (Vector) XIVState.getCurrentSystem().getUserTableData().get(rowIndex);
        names.add(new SingleCommandChangingData(
                ((String) oneUser.get(Constants.UsersTablesColumns.NAME.ordinal())).trim(), "user"));
    }

    /**
     * This method finds the current user among the selected users
     *
     * @return int position of the current user in the selection, or -1
     */
    private int doUsersContainsCurrentUser(int[] selectedUsers) {
        String currentUser = XIVProperties.getInstance().getProperty("last_user");
        // Returns the first selection position whose trimmed name equals last_user.
        for (int i = 0; i < selectedUsers.length; i++) {
            int rowIndex = getRowIndex(selectedUsers[i]);
            Vector oneUser = (Vector) XIVState.getCurrentSystem().getUserTableData().get(rowIndex);
            String oneUserName = ((String) oneUser.get(Constants.UsersTablesColumns.NAME.ordinal())).trim();
            if (currentUser.equals(oneUserName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * This method deletes multiple users groups
     *
     * @return void
     */
    private void deleteUserGroups() {
        String message = XIVProperties.getInstance().getMessageProperty("USER_GROUP_DELETE_MULTIPLE");
        if (!MessageDialogs.confirmMessage(message, "Delete Multiple User Groups")) {
            return;
        }
        // The freeze is set after confirmation; the group names are collected in selection order,
        // one user_group_delete per name.
        XIVState.getCurrentSystem().setFreezeChanges(true);
        int[] selectedUsers = this.jUsersTable.getSelectedRows();
        ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
        for (int i = 0; i < selectedUsers.length; i++) {
            int rowIndex = getRowIndex(selectedUsers[i]);
            Vector oneUG = (Vector) XIVState.getCurrentSystem().getUserTableData().get(rowIndex);
            names.add(i, new SingleCommandChangingData(
                    ((String) oneUG.get(Constants.UsersTablesColumns.NAME.ordinal())).trim(), "user group"));
        }
        MultipleCommandsUtil.runMultipleCommand("user_group_delete ",
                "user_group=",
                names,
                this,
                "user_group_delete ",
                "Failed to delete",
                "Deleting",
                true,
                this);
    }

    // -------------------------------------------
    // - USER TO GROUP MANAGEMENT
    // -------------------------------------------

    /**
     * This method adds multiple users to a group
     *
     * @return void
     */
    private void addUsersToGroup() {
        String selectedUG;
        String fullCommand = "";
        XIVDialogParm parm = new XIVDialogParm();
        // The group list is built by StorageFunctions from the number of selected rows and given
        // to the selection dialog.
        String[] userGroups = StorageFunctions.getUserGroups(this.jUsersTable.getSelectedRowCount());
        parm.setList(userGroups);
        XIVDialog ugDialog = new XIVDialog("Select User Group", "Add User to User Group",
                2, 5, parm);
        ugDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        XIVPortal.setModalDialogIsOpened(true);
        ugDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);
        selectedUG = parm.getReturnString();
        // A null return means no group was chosen, so the method returns before freezing changes.
        if (selectedUG == null) {
            return;
        }
        XIVState.getCurrentSystem().setFreezeChanges(true);
        int[] selectedUsers = this.jUsersTable.getSelectedRows();
        ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
        for (int i = 0; i < selectedUsers.length; i++) {
            int rowIndex = getRowIndex(selectedUsers[i]);
            Vector oneUser = (Vector) XIVState.getCurrentSystem().getUserTableData().get(rowIndex);
            names.add(i,
                    new SingleCommandChangingData(((String) oneUser.get(Constants.UsersTablesColumns.NAME.ordinal())).trim(), "user"));
        }
        // The group is fixed in the command prefix, and each selected user is appended with
        // "user=", giving one user_group_add_user per user.
        fullCommand = "user_group_add_user user_group=" + StorageUtil.addQuoteToName(selectedUG);
        MultipleCommandsUtil.runMultipleCommand(fullCommand,
                "user=",
                names,
                this,
                "user_group_add_user ",
                "Failed adding to user group " + selectedUG,
                "Adding to user group " + selectedUG,
                true,
                this);
    }

    /**
     * This method removes multiple users from a group
     *
     * @return void
     */
    private void removeUsersFromGroup() {
        Vector oneUser;
        String fullCommand = "";
        XIVState.getCurrentSystem().setFreezeChanges(true);
        int[] selectedUsers = this.jUsersTable.getSelectedRows();
        ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
        // The group to remove from is read only from the first selected row's GROUP column and
        // used for every selected user; at least one row must be selected, because
        // selectedUsers[0] is read.
        oneUser = (Vector) XIVState.getCurrentSystem().getUserTableData().get(
                getRowIndex(selectedUsers[0]));
        String groupName;
        groupName = ((String) oneUser.get(Constants.UsersTablesColumns.GROUP.ordinal())).trim();
        for (int i = 0; i < selectedUsers.length; i++) {
            int rowIndex = getRowIndex(selectedUsers[i]);
            oneUser = (Vector) XIVState.getCurrentSystem().getUserTableData().get(rowIndex);
            names.add(i,
                    new SingleCommandChangingData(((String) oneUser.get(Constants.UsersTablesColumns.NAME.ordinal())).trim(), "user"));
        }
        fullCommand = "user_group_remove_user user_group=" + StorageUtil.addQuoteToName(groupName);
        MultipleCommandsUtil.runMultipleCommand(fullCommand,
                "user=",
                names,
                this,
                "user_group_remove_user ",
                "Failed removing from user group " + groupName,
                "Removing from user group " + groupName,
                true,
                this);
    }

    // -------------------------------------------
    // - ACCESS UPDATE
    // -------------------------------------------

    /**
     * This method updates a selected group access control
     *
     * @return void
     */
    @Deprecated
    private void accessControlUpdate() {
        int rowIndex = getRowIndex(this.jUsersTable.getSelectedRow());
        Vector theGroup = (Vector) XIVState.getCurrentSystem().getUserTableData().get(rowIndex);
        String selectedGroup = ((String) theGroup.get(Constants.UsersTablesColumns.NAME.ordinal())).trim();
        // The group's hosts and clusters: the dialog starts from them, and their names are the old list.
        Collection<XIVAbstractObject> accessedObjects = UserUtils.getAccessList(selectedGroup);
        // The old names are joined into a comma-terminated string: hosts h1 and c1 give "h1,c1,",
        // and split drops the trailing empty item, leaving ["h1","c1"].
        String accessList = "";
        for (XIVAbstractObject accessed : accessedObjects) {
            accessList += accessed + ",";
        }
        AccessHostsClusters accessControlDialog = new AccessHostsClusters(UserUtils.getGroupByName(selectedGroup), accessedObjects, true);
        accessControlDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        XIVPortal.setModalDialogIsOpened(true);
        accessControlDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);
        log.debug("Old access list: " + accessList + ", New access list: " + accessControlDialog.getNewSelected());
        String[] oldAccessedObjects = new String[0];
        // With no accessed objects the string is empty, so the old list stays a zero-length array
        // instead of one empty name.
        if (accessList.trim().length() > 0) {
            oldAccessedObjects = accessList.split(",");
        }
        // The new list is the toString of each object the dialog reports as selected, in the
        // dialog's iteration order.
        String[] newAccessedObjects = new String[accessControlDialog.getNewSelected().size()];
        int newIndex = 0;
        for (XIVAbstractObject accessed : accessControlDialog.getNewSelected()) {
            newAccessedObjects[newIndex++] = accessed.toString();
        }
        XIVState.getCurrentSystem().setFreezeChanges(true);
        // Removals run before additions; each loop stops at its first failed command, and the
        // later loop still runs. An object kept in both lists sends no command.
        for (int i = 0; i < oldAccessedObjects.length; i++) {
            if (!StorageUtil.isItemInList(oldAccessedObjects[i], newAccessedObjects)) {
                log.debug("Going to remove access from user group " + selectedGroup + " to object " + oldAccessedObjects[i]);
                // Whether the trimmed name is a cluster decides the key: a cluster gets "cluster="
                // and anything else "host=".
                String tag = StorageFunctions.isCluster(oldAccessedObjects[i].trim()) ? "cluster=" : "host=";
                String fullCommand = "access_delete " + tag + StorageUtil.addQuoteToName(oldAccessedObjects[i].trim()) +
                        " " +
                        "user_group=" + StorageUtil.addQuoteToName(selectedGroup);
                if (!StorageFunctions.runSetCommand(this, "access_delete ",
                        fullCommand, false)) {
                    break;
                }
            }
        }
        for (int i = 0; i < newAccessedObjects.length; i++) {
            if (!StorageUtil.isItemInList(newAccessedObjects[i], oldAccessedObjects)) {
                log.debug("Going to add access from user group " + selectedGroup + " to object " + newAccessedObjects[i]);
                String tag = StorageFunctions.isCluster(newAccessedObjects[i].trim()) ? "cluster=" : "host=";
                String fullCommand = "access_define user_group=" + StorageUtil.addQuoteToName(selectedGroup) + " " + tag +
                        StorageUtil.addQuoteToName(newAccessedObjects[i].trim());
                if (!StorageFunctions.runSetCommand(this, "access_define ",
                        fullCommand, false)) {
                    break;
                }
            }
        }
        // updateAfter and refreshTable run whether or not any access command failed.
        StorageFunctions.updateAfter(XIVState.getCurrentSystem());
        refreshTable();
    }

    // -------------------------------------------
    // - TABLE
    // -------------------------------------------

    /**
     * This method returns a Viewport
     *
     * @return Viewport
     */
    private XIVViewport getJViewPort() {
        // The viewport is built once and shows the table from getJTable, so that call also creates
        // the table, model and sorter on first use.
        if (jUsersViewport == null) {
            this.jUsersViewport = new XIVViewport();
            this.jUsersViewport.setView(getJTable());
        }
        return jUsersViewport;
    }

    /**
     * This method returns a table
     *
     * @return an empty table
     */
    private XIVTable getJTable() {
        if (jUsersTable == null) {
            // The model is tied to the users-groups tree key and a LegacyTreeControlManager; the
            // sorter wraps the model and becomes the table's model, which is why other methods
            // cast getModel() to XIVTableSorter.
            this.usersTableModel = new XIVTableModel(true, Constants.TREE_2_USERS_GROUPS,
                    new LegacyTreeControlManager(Constants.TREE_2_USERS_GROUPS));
            XIVTableSorter sorter = new XIVTableSorter(usersTableModel, true, true);
            this.jUsersTable = new UsersTable(sorter, Constants.TREE_2_USERS_GROUPS,
                    	this);
            this.jUsersTable.setTreeTable(true);
            this.jUsersTable.setDragEnabled(true);
            // Rows can be dragged; UserTransferHandler gets this frame, which exposes
            // restoreSelectionAfterDnD and the unempty-group setters for use after a drop.
            this.jUsersTable.setTransferHandler(new UserTransferHandler(this));
            sorter.setTableHeader(this.jUsersTable.getTableHeader());
            this.jUsersTable.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseReleased(MouseEvent e) {
                    // Each mouse release saves the selection, so restoreSelection can bring it
                    // back after the next rebuild.
                    jUsersTable.saveSelection();
                }

                @Override
                public void mouseClicked(MouseEvent e) {
                    // A click in the TREE_CONTROL column toggles that row's group. rowAtPoint
                    // gives -1 below the last row, which makes refreshTableState rebuild every row
                    // instead.
                    if (jUsersTable.columnAtPoint(e.getPoint()) == Constants.UsersTablesColumns.TREE_CONTROL.ordinal()) {
                        refreshTableState(jUsersTable.rowAtPoint(new Point(e.getX(), e.getY())));
                    }
                    else {
                        // Double-click editing is off when the system is in read mode; a single click on
                        // the tree column still expands or collapses a group.
                        if (XIVState.getCurrentSystem().getMode() != Constants.MODE_READ) {
                            if (e.getClickCount() == 2) {
                                editObject();
                            }
                        }
                    }
                }
            });
        }
        return jUsersTable;
    }

    /**
     * This method sets the table up as a tree table
     *
     * @param groupIndex
     * @return void
     */
    public void setTreeTable(int groupIndex) {
        log.debug("Going to updateTableColumns with index " + groupIndex);
        // groupIndex is only logged; the columns are always updated with 1, and the table is
        // marked as a tree table again.
        this.jUsersTable.updateTableColumns(1);
        this.jUsersTable.setTreeTable(true);
    }

    /**
     * This class presents a popup event listener for the table
     */
    class PopupListener extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            // Both press and release are checked because the Swing popup trigger fires on a
            // different one of the two depending on the platform.
            if (e.isPopupTrigger()) {
                UsersButtonsState state = getState();
                int clickedRow = jUsersTable.rowAtPoint(e.getPoint());
                // A trigger outside any row opens the menu for empty space, and the frame index
                // decides which variant appears.
                if (clickedRow < 0) {
                    openPopupMenuOnEmptySpace(e.getComponent(),
                            e.getX(),
                            e.getY(),
                            state);
                    return;
                }
                else if (!jUsersTable.isRowSelected(clickedRow)) {
                    // set selected rows
                    jUsersTable.clearSelection();
                    // Right-clicking an unselected row replaces the selection with that row and
                    // saves it, and the state is built again so the menu acts on the clicked row;
                    // right-clicking a row that is already selected keeps a multi-row selection.
                    jUsersTable.addRowSelectionInterval(clickedRow, clickedRow);
                    jUsersTable.saveSelection();
                    state = getState();
                }
                openPopupMenuOnSelectedRow(clickedRow,
                        e.getComponent(),
                        e.getX(),
                        e.getY(),
                        state);
            }
        }
    }

    /**
     * This method opens a popup menu on the empty space
     *
     * @param component
     * @param x x position
     * @param y y position
     * @return void
     */
    @Override
    public void openPopupMenuOnEmptySpace(Component component, int x, int y) {
        openPopupMenuOnEmptySpace(component, x, y, getState());
    }

    /**
     * This method opens a popup menu on the empty space
     *
     * @param component
     * @param x x position
     * @param y y position
     * @return void
     */
    public void openPopupMenuOnEmptySpace(Component component, int x, int y,
                                          XIVButtonsState state) {
        // The access-control frame and the users-and-groups frame get their own menu variants;
        // every other frame index gets the "Users" variant.
        if (frameIndex == XIVLayout.ACCESS_CONTROL_FRAME) {
            usersFramePopupMenus.new AddUsersPopupMenu("AccessControl", getClass().toString(),
                    this).show(component, x, y, state);
        }
        else if (frameIndex == XIVLayout.USERS_GROUPS_FRAME) {
            usersFramePopupMenus.new AddUsersPopupMenu("UserAndGroup", getClass().toString(),
                    this).show(component, x, y, state);
        }
        else {
            usersFramePopupMenus.new AddUsersPopupMenu("Users",
                    getClass().toString(), this).show(component, x, y, state);
        }
    }

    /**
     * This method opens a popup menu on a selected row
     *
     * @param row on which the popup menu should be opened
     * @param component
     * @param x x position
     * @param y y position
     * @return void
     */
    @Override
    public void openPopupMenuOnSelectedRow(int row, Component component, int x, int y) {
        openPopupMenuOnSelectedRow(row, component, x, y, getState());
    }
    
    private String getClassName(){
    	// Returns the runtime class's toString, the same value openPopupMenuOnEmptySpace passes
    	// directly.
    	return getClass().toString();
    }

    /**
     * This method opens a popup menu on a selected row
     *
     * @param row on which the popup menu should be opened
     * @param component
     * @param x x position
     * @param y y position
     * @return void
     */
    public void openPopupMenuOnSelectedRow(int row, Component component, int x, int y,
                                           XIVButtonsState state) {
        // The row type of the clicked row picks the menu; a type with no case here opens no menu.
        int rowType = TreeControlManager.getRowControl(Constants.TREE_2_USERS_GROUPS,
                getPointerToControl(row)).getRowType();
        if (rowType == UsersControlManager.USER_GROUP) {
            this.usersFramePopupMenus.new GroupUsersPopupMenu(null, getClassName(),
                    this).show(component, x, y, state);
        }
        else if (rowType == UsersControlManager.USER) {
            // state.getSelectedItem is the data row index of the primary selection, so a user row
            // whose name is predefined gets the restricted PRE_DEF_USER menu.
            if (!UserCategories.isPreDefineUser(((String)((Vector)XIVState.getCurrentSystem().getUserTableData().get(state.getSelectedItem()))
                    .get(Constants.UsersTablesColumns.NAME.ordinal())).trim())) {
                this.usersFramePopupMenus.new UserPopupMenu("REG_USER", getClassName(),
                        this).show(component, x, y, state);
            }
            else {
                this.usersFramePopupMenus.new UserPopupMenu("PRE_DEF_USER", getClassName(),
                        this).show(component, x, y, state);
            }
        }
        else if (rowType == UsersControlManager.PRE_DEF_USER) {
            this.usersFramePopupMenus.new UserPopupMenu("PRE_DEF_USER", getClassName(),
                    this).show(component, x, y, state);
        }
        else if (rowType == UsersControlManager.HOST || rowType == UsersControlManager.CLUSTER) {
            this.usersFramePopupMenus.new ClusterOrHostPopupMenu(null, getClassName(),
                    this).show(component, x, y, state);
        }
    }

    /**
     * This method implements ActionListener interface
     *
     * @return void
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Events from a nested menu header are ignored; any other source must be an
        // XIVTooltipExtendedMenuItem, and an ID with no branch below does nothing.
        if (event.getSource() instanceof XIVTooltipExtendedNestedMenu) {
            return;
        }
        XIVTooltipExtendedMenuItem itemSelected = (XIVTooltipExtendedMenuItem) event.getSource();
        String actionID = itemSelected.getId();
        log.debug(actionID);
        if (actionID.equals("MENU_ADD_USER")) {
            performAction(XIVToolBarActions.ToolBarAction.ADD);
        }
        else if (actionID.equals("MENU_ADD_USER_GROUP")) {
            performAction(XIVToolBarActions.ToolBarAction.ADD_G);
        }
        else if (actionID.equals("MENU_EDIT")) {
            performAction(XIVToolBarActions.ToolBarAction.CONFIGURE);
        }
        else if (actionID.equals("MENU_RENAME")) {
            renameObject();
        }
        else if (actionID.equals("MENU_DELETE")) {
            performAction(XIVToolBarActions.ToolBarAction.DELETE);
        }
        else if (actionID.equals("MENU_CHANGE_PASSWORD")) {
            changeUserPassword();
        }
        else if (actionID.equals("MENU_ADD_TO_GROUP")) {
            addUsersToGroup();
        }
        else if (actionID.equals("MENU_REMOVE_FROM_GROUP")) {
            removeUsersFromGroup();
        }
        else if (actionID.equals("MENU_EDIT_GROUP")) {
            editUserGroup(getRowIndex(jUsersTable.getSelectedRow()));
        }
        else if (actionID.equals("MENU_UPDATE_ACCESS")) {
            accessControlUpdate();
        }
        else if (actionID.equals("MENU_PROPERTIES")) {
            showProperties();
        }
        else if (actionID.equals("MENU_PROPERTIES_UG")) {
            showUserGroupProperties();
        }
        else if (actionID.equals("MENU_PROPERTIES_CH")) {
            showClusterHostProperties();
        }
        else if (actionID.equals("MENU_CONFIGURE_LDAP")) {
            performAction(XIVToolBarActions.ToolBarAction.CONFIGURE_LDAP);
        }
    }

    /**
     * This method resets the selected objects
     *
     * @return void
     */
    public void resetSelection() {
        // Clears the object IDs the table keeps to restore its selection.
        jUsersTable.clearCurrentSelectedRowsObjectID();
    }

    /**
     * This method informs whether there are populated grand groups after dnd
     *
     * @param val
     * @return void
     */
    public void setTableHasUnemptyGrandGroups(boolean val) {
        // Forwards the flag to the table, which tracks it after a drag and drop.
        jUsersTable.setTableHasUnemptyGrandGroups(val);
    }

    /**
     * This method informs whether there are unempty groups after dnd
     *
     * @param val
     * @return void
     */
    public void setTableHasUnemptyGroups(boolean val) {
        // Forwards the flag to the table, alongside the grand-group flag above.
        jUsersTable.setTableHasUnemptyGroups(val);
    }

    /**
     * This method restores selection after dnd
     *
     * @return void
     */
    public void restoreSelectionAfterDnD() {
        // Reapplies the saved selection after a drop has changed the rows.
        jUsersTable.restoreSelection(this);
    }

    @Override
    public void doneMultiCommand(String command, List<ScriptCommandResultObject> results) {
        // Ends every batch started through MultipleCommandsUtil here: it releases the freeze set
        // before the batch and refreshes. The results list is not read.
        XIVState.getCurrentSystem().setFreezeChanges(false);
        refreshTable();
    }

    @Override
    public void handleMultiCommandError( Exception e) {
        // The error path also releases the freeze and refreshes, so a failing batch does not leave
        // system changes frozen.
        XIVState.getCurrentSystem().setFreezeChanges(false);
        refreshTable();
    }

    private int[] getSelectedRows(){
        // Turns every selected view row into a data row index; the delete checks pass this array
        // to PopupMenuesQueryUtil.
        int[] rows = this.jUsersTable.getSelectedRows();
        int[] selectedRows = new int[rows.length];
        for ( int i = 0; i < rows.length; i++ ){
            selectedRows[i] = getRowIndex(rows[i]);
        }
        return selectedRows;
    }

    @Override
    public JTable getTable() {
        // Goes through getJTable, so it always returns the one table created on the first call.
        return getJTable();
    }

    @Override
    protected void refresh(boolean visible) {
    }

    @Override
    protected void setActivated(){
        // When the frame is activated, the table named after this frame is forced to scroll to its
        // selected rows.
        TreeControlManager.forceTableToScrollToSelectedRows(jUsersTable.getTableName());
    }

    @Override
    public int getCurrentFrameIndex() {
        // Returns the index stored by setFrameIndex or frameIndexUpdated.
        return frameIndex;
    }

    @Override
    public void resetTableColumns(){
        // Resets the columns of the one table created by getJTable.
        getJTable().resetColumns();
    }

    @Override
    protected int[] getSearchColumns() {
        // Only the NAME column is searched.
        return new int[] { Constants.UsersTablesColumns.NAME.ordinal() };
    }

    @Override
    protected XIVViewport getViewport() {
        // Goes through getJViewPort, which returns the viewport built during construction.
        return getJViewPort();
    }
}
