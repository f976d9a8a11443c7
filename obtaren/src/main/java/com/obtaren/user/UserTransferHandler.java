/*
 * Turns a drag and drop inside the users table into user-group membership changes. exportString
 * records the selected row indexes as a comma-separated string. importString parses that string
 * and translates both the dragged row and the drop row through the frame's getRowIndex. It then
 * reads each row's data and row-control entries from the current system state and either adds the
 * user to a group, removes it from its group, or rejects the drop with a message. cleanup fires a
 * data change on the table model, resets the drag state and asks the frame to restore its
 * selection.
 */
package com.obtaren.user;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.dnd.StringTransferHandler;
import com.obtaren.state.XIVState;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class UserTransferHandler extends StringTransferHandler
{

   private static final long serialVersionUID = 11L;
   private static final Logger log            = Logger.getLogger(UserTransferHandler.class);

   /**
    * View indexes of the rows selected when the drag began; set in exportString and cleared to
    * null in cleanup.
    */
   private int[]              rows            = null;
   /**
    * Selected row of the table at drop time, with -1 meaning no drop is in progress; reset in
    * cleanup.
    */
   private int                targetIndex     = -1;
   /**
    * Frame that translates row indexes, runs the storage commands and refreshes the table after a
    * membership change.
    */
   private UsersFrame         usersFrameForRefreshFire;

   public UserTransferHandler(UsersFrame usersFrame)
   {
      super();
      usersFrameForRefreshFire = usersFrame;
   }

   @Override
   protected String exportString(JComponent component)
   {
      JTable source = (JTable) component;
      // With rows {3, 5} selected the exported string is "3,5,", so a trailing comma always
      // follows the last index.
      rows = source.getSelectedRows();
      StringBuffer buff = new StringBuffer();
      for (int i = 0; i < rows.length; i++)
      {
         buff.append(rows[i]);
         buff.append(",");
      }
      log.debug("In exportString: " + rows.length + "; buff=<<" + buff.toString() + ">>");
      return buff.toString();
   }

   @Override
   protected void importString(JComponent component, String text)
   {
      // Drops are rejected unless the users and groups frame is the one currently visible.
      if (XIVDesktop.getInstance().getCurrentFrameVisible() != XIVLayout.USERS_GROUPS_FRAME)
      {
         MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("USER_DD_INVALID"), "Users");
         return;
      }
      JTable target = (JTable) component;
      targetIndex = target.getSelectedRow();
      // split drops trailing empty strings, so "3," gives one value while "3,5," gives two and
      // triggers the many-rows message below.
      String[] values = text.split(",");
      log.debug("In importString: targetRow= " + targetIndex + ", values=<" + text + ">");
      if (values.length > 1)
      {
         MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("USER_DD_MANY"), "Users");
         return;
      }
      // Both indexes are then used directly as positions in the system's user table data and
      // control lists.
      int srcIndex = usersFrameForRefreshFire.getRowIndex(Integer.parseInt(values[0]));
      int dstIndex = usersFrameForRefreshFire.getRowIndex(targetIndex);
      log.debug("Really dragged row is " + srcIndex + " to " + dstIndex);
      // Dropping a row onto itself changes nothing, so it is reported and ignored.
      if (srcIndex == dstIndex)
      {
         MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("USER_DD_SAME"), "Users");
         return;
      }
      Vector srcData = (Vector) XIVState.getCurrentSystem().getUserTableData().get(srcIndex);
      TreeTableRowControl srcControl = (TreeTableRowControl) XIVState.getCurrentSystem().getUserTableControl().get(srcIndex);
      Vector dstData = (Vector) XIVState.getCurrentSystem().getUserTableData().get(dstIndex);
      TreeTableRowControl dstControl = (TreeTableRowControl) XIVState.getCurrentSystem().getUserTableControl().get(dstIndex);
      int srcType = srcControl.getRowType();
      int dstType = dstControl.getRowType();
      log.debug("Source type is " + srcType + ", Dest type is " + dstType);
      if (dstType == UsersControlManager.USER)
      { //Leaf was selected as dest - we'll get UGroups:
         log.debug("Going to find root element of " + dstData.get(Constants.UsersTablesColumns.NAME.ordinal()).toString().trim() + " ...");
         // Walks upward from the leaf, because rows are laid out with each group row above its
         // users; if no group row is found, dstType stays USER and the remove-from-group branch runs.
         for (int i = dstIndex - 1; i >= 0; i--)
         {
            dstControl = (TreeTableRowControl) XIVState.getCurrentSystem().getUserTableControl().get(i);
            dstType = dstControl.getRowType();
            if (dstType == UsersControlManager.USER_GROUP)
            { //the 1st seen Root will be the one we want:
               dstData = (Vector) XIVState.getCurrentSystem().getUserTableData().get(i);
               break;
            }
         }
      } //found the root of the destination...

      // A user dropped on a group row, or on a user row that has a group row somewhere above it,
      // moves the user into that group.
      if ((srcType == UsersControlManager.USER) && (dstType == UsersControlManager.USER_GROUP))
      { //drag-drop a user to a UserGroup
         String userName = ((String) srcData.get(Constants.UsersTablesColumns.NAME.ordinal())).trim();
         String ugName = (String) dstData.get(Constants.UsersGroupsColumns.NAME.ordinal() + 2);
         String userUG = (String) srcData.get(Constants.UsersTablesColumns.GROUP.ordinal());
         // The user is already in the target group, so no command is run.
         if (ugName.equals(userUG))
         {
            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("USER_DD_SAME_UG", userName, userUG), "Users");
            return;
         }
         boolean deleteSucceeded = true;
         // An empty group value means the user has no current group. Otherwise the user is removed
         // from its current group before being added, and a failed remove returns early so the add
         // never runs.
         if (userUG.length() > 0)
         { //there's a UserGroup to remove from first...
            log.debug("Going to remove host " + userName + " from Cluster " + userUG);
            String fullCommand = StorageFunctions.getRemoveFromUGCommand(userName, userUG);
            deleteSucceeded = StorageFunctions.runSetCommand(usersFrameForRefreshFire, "user_group_remove_user ", fullCommand, false);
         }
         if (!deleteSucceeded)
            return;
         log.debug("Going to add host " + userName + " to Cluster " + ugName);
         String fullCommand = StorageFunctions.getAddToUGCommand(userName, ugName);
         StorageFunctions.runSetCommand(usersFrameForRefreshFire, "user_group_add_user ", fullCommand);
      } else
      {
         // Both types are still USER only when the upward search found no group row, so the drop
         // means "leave the group".
         if (srcType == UsersControlManager.USER && dstType == UsersControlManager.USER)
         { //no user group above the destination - remove the user from its group
            String userName = ((String) srcData.get(Constants.UsersTablesColumns.NAME.ordinal())).trim();
            String userUG = (String) srcData.get(Constants.UsersTablesColumns.GROUP.ordinal());
            // A user without a group has nothing to be removed from.
            if (userUG.equals(""))
            {
               MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("USER_DD_NO_UG", userName), "Users");
               return;
            }
            log.debug("Going to remove user " + userName + " from user group " + userUG);
            String fullCommand = StorageFunctions.getRemoveFromUGCommand(userName, userUG);
            StorageFunctions.runSetCommand(usersFrameForRefreshFire, "user_group_remove_user ", fullCommand);
         } else
         {
            // Any other combination, such as dragging a group row, is refused.
            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("USER_DD_INVALID"), "Users");
            return;
         }
      }

      // Reached only after an add or remove command was issued. Every rejected drop returns
      // earlier without refreshing.
      usersFrameForRefreshFire.refreshTable();
   }

   @Override
   protected void cleanup(JComponent component, boolean remove)
   {
      JTable source = (JTable) component;
      AbstractTableModel model = (AbstractTableModel) source.getModel();
      // Whatever the drop's outcome, the model is told all data changed so the table repaints from
      // the current state.
      model.fireTableDataChanged();
      rows = null;
      targetIndex = -1;
      // Selection is restored after the drag state has been cleared.
      usersFrameForRefreshFire.restoreSelectionAfterDnD();
   }

}
