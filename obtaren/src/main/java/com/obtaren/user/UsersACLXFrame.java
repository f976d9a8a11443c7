/*
 * Shows an "Access Control" tree table of user groups, with the hosts and clusters assigned to
 * each group nested beneath it. setModelColumns defines three columns whose cell values depend on
 * the Java type of the row object. updateModel builds the tree with XTreeBuilder from a user-group
 * level and a combined host-and-cluster level, then sets the result as the model's root. The
 * selected row's type decides what deleteObject, showProperties and getRowsActions do, while the
 * toolbar offers group creation and LDAP actions regardless of selection.
 */
package com.obtaren.user;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.UserGroup;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.host.HostsCmd;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.user.actions.XIVActionACLProperties;
import com.obtaren.user.actions.XIVActionUserConfigureLDAP;
import com.obtaren.user.actions.XIVActionUserGroupAdd;
import com.obtaren.user.actions.XIVActionUserGroupDelete;
import com.obtaren.user.actions.XIVActionUserGroupEdit;
import com.obtaren.user.actions.XIVActionUserGroupProperties;
import com.obtaren.user.actions.XIVActionUserGroupUpdateAccessControl;
import com.obtaren.user.actions.XIVActionUserLDAPWizard;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;
import com.obtaren.xtable.XTreeBuilder;
import com.obtaren.xtable.XTreeLevel;
import com.obtaren.xtable.XTreeLevelInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.apache.log4j.Logger;

public class UsersACLXFrame extends XIVAbstractInternalFrameWithXTable
{
   private static final Logger log             = Logger.getLogger(UsersACLXFrame.class);
   private static final long   serialVersionUID = 11L;

   public UsersACLXFrame()
   {
      super(false);

   }

   /**
    * The cast relies on the table built by the parent class using an XTableModel.
    */
   private XTableModel getModel()
   {
      return (XTableModel) getTable().getModel();
   }
   
   @Override
   public XTable getTable()
   {
      return super.getTable();
   }

    @Override
    protected void setModelColumns()
   {
      // The name column serves all three row types; any other row object shows an empty cell.
      getModel().addColumn(new AbstractXColumn("Name", 630, AbstractXColumn.XVisibility.ALWAYS)
      {
         @Override
         public Object getValue(Object row)
         {
            if (row instanceof UserGroup)
               return ((UserGroup) row).getName();
            if (row instanceof Host)
               return ((Host) row).getName();
            if (row instanceof Cluster)
               return ((Cluster) row).getName();
            return "";
         }
      });
      // Only user group rows carry an LDAP role; host and cluster rows show an empty cell.
      getModel().addColumn(new AbstractXColumn("Ldap Role", 150, AbstractXColumn.XVisibility.USER)
      {
         @Override
         public Object getValue(Object row)
         {
            if (row instanceof UserGroup)
               return ((UserGroup) row).getLdapRole();
            return "";
         }
      });
      // Type labels only hosts and clusters, so group rows are blank in this column.
      getModel().addColumn(new AbstractXColumn("Type", 83, AbstractXColumn.XVisibility.USER)
      {
         @Override
         public Object getValue(Object row)
         {
            if (row instanceof Host)
               return "Host";
            if (row instanceof Cluster)
               return "Cluster";
            return "";
         }
      });
   }

    @Override
    protected void updateModel()
   {

      // + User Groups
      // + Hosts
      // + Clusters

      XTreeBuilder treeBuilder = new XTreeBuilder();
      // Root level: one node per user group object.
      XTreeLevel ugLevel = new XTreeLevel();
      ugLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.USER_GROUP));
      // Second level mixes hosts and clusters. Each is attached under the group whose unique id is
      // looked up from the group name stored on the object.
      XTreeLevel hostAndClustersLevel = new XTreeLevel();
      hostAndClustersLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.HOST)
      {
         @Override
         public String getParentUniqueId(XIVAbstractObject obj)
         {
            return UserUtils.getUserGroupUniqueIdByName(((Host) obj).getUserGroup());
         }

         @Override
         public boolean isObjectVisible(XIVAbstractObject obj)
         {
            // A host with a null or empty user group is hidden, so only hosts assigned to a group
            // appear in the tree.
            return ((Host) obj).getUserGroup() != null && !((Host) obj).getUserGroup().isEmpty();
         }
      });
      hostAndClustersLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.CLUSTER)
      {
         @Override
         public String getParentUniqueId(XIVAbstractObject obj)
         {
            return UserUtils.getUserGroupUniqueIdByName(((Cluster) obj).getUserGroup());
         }

         @Override
         public boolean isObjectVisible(XIVAbstractObject obj)
         {
            // Clusters follow the same visibility rule as hosts: no assigned group means no row.
            return ((Cluster) obj).getUserGroup() != null && !((Cluster) obj).getUserGroup().isEmpty();
         }
      });
      // Levels are added in nesting order, groups first, then the hosts and clusters placed under
      // them.
      treeBuilder.addLevel(ugLevel);
      treeBuilder.addLevel(hostAndClustersLevel);
      getModel().setTreeRoot(treeBuilder.buildTree());

   }

    @Override
    public void deleteObject()
   {

      // Only user group rows can be deleted from this frame; with a host or cluster selected
      // nothing happens.
      Object selectedRow = getTable().getSelectedRowObject();

      if (selectedRow instanceof UserGroup)
         UserUtils.deleteUserGroup(this);
   }

    @Override
    public void showProperties()
   {
      // Properties dispatch on the row type. Groups use the user utilities, while hosts and
      // clusters reuse the host command dialogs.
      Object selectedRow = getTable().getSelectedRowObject();
      if (selectedRow instanceof UserGroup)
         UserUtils.showUserGroupProperties((UserGroup) selectedRow);
      else if (selectedRow instanceof Host)
         HostsCmd.showHostProperties((Host) selectedRow);
      else if (selectedRow instanceof Cluster)
         HostsCmd.showClusterProperties((Cluster) selectedRow);
   }

   @Override
   protected String getFrameTitle()
   {
      return "Access Control";
   }

   @Override
   protected void updateToolbarState()
   {
      
   }

    @Override
    protected List<XIVAction<?>> getToolbarActions()
   {
      // The toolbar list does not depend on the selection: add group, a separator, then the two
      // LDAP actions.
      List<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
      actions.add(new XIVActionUserGroupAdd(this));
      actions.add(new XIVActionSeparator());
      actions.add(new XIVActionUserConfigureLDAP());
      actions.add(new XIVActionUserLDAPWizard());
      return actions;
   }

    @Override
    protected List<? extends Action> getRowsActions(XTable table, List<?> selectedRowObjects)
   {
      List<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();

      // The row menu depends on the first selected row object. Groups get edit, delete, access
      // control and properties; hosts and clusters get only the ACL properties action; any other
      // row gets an empty list.
      if (table.getSelectedRowObject() instanceof UserGroup)
      {
         actions.add(new XIVActionUserGroupEdit(this));
         actions.add(new XIVActionUserGroupDelete(this));
         actions.add(new XIVActionSeparator());
         actions.add(new XIVActionUserGroupUpdateAccessControl(this));
         actions.add(new XIVActionSeparator());
         actions.add(new XIVActionUserGroupProperties(this));
      }
      else if (table.getSelectedRowObject() instanceof Host)
      {
         actions.add(new XIVActionACLProperties(this));
      }
      else if (table.getSelectedRowObject() instanceof Cluster)
      {
         actions.add(new XIVActionACLProperties(this));
      }

      return actions;
   }


}
