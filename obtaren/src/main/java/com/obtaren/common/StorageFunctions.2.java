/*
 * Maps volumes to LUNs of a host or cluster, unmaps them, and answers which LUNs a cluster or its
 * member hosts already use, all by reading and editing shared state in XIVState. The mapped object
 * comes from the comma-separated s_currentLunMapFields string. Host and cluster rows are Vectors
 * found by a linear scan on column 0. LUN lists come from the LUN maps table when support10_0 is
 * set and from the associations table otherwise. The fill and reset methods rewrite rows of the
 * current map LUN table in place and rebuild the disabled-volume set of the LUN mapping frame, and
 * createLuns and deleteLUNs hand their volume lists to MultipleCommandsUtil to run as a batch.
 */
package com.obtaren.common;

import com.obtaren.XIVDesktop;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.forms.MappingLUNsFrame;
import com.obtaren.host.HostsTable;
import com.obtaren.state.XIVState;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JTable;

import org.apache.log4j.Logger;

public class StorageFunctions
{
   private static final Logger log = Logger.getLogger(StorageFunctions.class);

   /**
    * Pairs the volumes, in iteration order, with freeLuns at the same position, so freeLuns must
    * be at least as long as volumes or an ArrayIndexOutOfBoundsException is thrown; with volumes
    * A, B and freeLuns {3, 7}, A goes to LUN 3 and B to LUN 7.
    */
   public static void createLuns(String objType, String objName,
                                 Collection<Volume> volumes, int[] freeLuns,
                                 Component refComponent,
                                 MultipleCommandUserInterface ifc)
   {
      String commandName = getMapCommandPhaseBased();

      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
      ArrayList<SingleCommandChangingData> luns = new ArrayList<SingleCommandChangingData>();
      int i = 0;
      for (Volume vol : volumes)
      {
         names.add(i, new SingleCommandChangingData( vol.getName(), "volume")); 
         luns.add(i, new SingleCommandChangingData(String.valueOf(freeLuns[i]), "lun")); 
         i++;
      }
      String fullCommand;
      // Only the exact string "Cluster" selects a cluster mapping, which also adds override=yes;
      // any other objType, null included, builds a host= command.
      if ("Cluster".equals(objType))
      {
         fullCommand = commandName + "cluster=" +
                       StorageUtil.addQuoteToName(objName);
         fullCommand += " override=yes";
      }
      else
         fullCommand = commandName + "host=" +
                       StorageUtil.addQuoteToName(objName);

      // Changes on the current system are frozen while the batch of map commands runs and unfrozen
      // once runMultipleCommand returns.
      XIVState.getCurrentSystem().setFreezeChanges(true);
      // The base command is passed with the vol= and lun= prefixes and the two lists, which hold
      // matching entries at the same index.
      MultipleCommandsUtil.runMultipleCommand(fullCommand, "vol=", names,
                                              "lun=", luns, refComponent,
                                              commandName, "Failed to map",
                                              "Mapping", true, ifc);
      XIVState.getCurrentSystem().setFreezeChanges(false);
   }

   /**
    * Returns true as soon as any selected LUN equals any LUN in the map of the cluster that
    * contains the currently mapped host; an empty selection, an unknown host or a host in no
    * cluster gives false.
    */
   public static boolean isOneOfTheSelectedLunsClusterLun(int[] selectedLuns)
   {
      boolean foundOne = false;
      int[] clusterLuns = getMasterClusterLuns(getMappedHostCluster());
      for (int i = 0 ; i < selectedLuns.length ; i ++)
      {
         for (int j = 0 ; j < clusterLuns.length ; j ++)
         {
            if (selectedLuns[i]==clusterLuns[j])
            {
               foundOne = true;
               break;
            }
         }
         if (foundOne)
            break;
      }

      return foundOne;
   }

   /**
    * Takes its cluster LUNs from the host currently named in s_currentLunMapFields.
    */
   public static boolean isLunBelongsToContainingCluster(int lunToCheck)
   {
      XIVDesktop.getInstance().getMapLUNsFrame().getLunIndexFromSelectedRow(lunToCheck);
      return isLunBelongsToContainingCluster(lunToCheck, getMasterClusterLuns(getMappedHostCluster()));
   }

   /**
    * Same test as above, but for the cluster of an explicitly named host instead of the mapped
    * one.
    */
   public static boolean isLunBelongsToContainingCluster(int lun, String hostName)
   {
      return isLunBelongsToContainingCluster(lun, getMasterClusterLuns(getMappedHostCluster(hostName)));
   }

   /**
    * Linear search; an empty clusterLuns array always gives false.
    */
   public static boolean isLunBelongsToContainingCluster(int lun, int[] clusterLuns)
   {
      for (int i = 0 ; i < clusterLuns.length; i ++)
      {
         if (lun==clusterLuns[i])
            return true;
      }

      return false;
   }

   /**
    * A LUN at or above the system's maximum is never enabled; with a maximum of 512, LUN 512
    * returns false.
    */
   public static boolean isLunEnabled(int lun)
   {
      if (lun >= XIVState.getCurrentSystemDefs().getMaxLuns())
         return false;

      boolean isCluster = isMappedObjectCluster();
      // For a cluster only the frame's own check decides; for a host, a LUN already taken by its
      // cluster's map is disabled whatever the frame says.
      return (isCluster || !isLunBelongsToContainingCluster(lun)) &&
      XIVDesktop.getInstance().getMapLUNsFrame().isLunEnabled(lun);
   }

   /**
    * Compares the selection with LUNs that the mapped cluster's hosts use in their own maps, with
    * the cluster's shared LUNs already removed, so only host-specific LUNs count.
    */
   public static boolean isOneOfTheSelectedLunsUsedByContainedHosts(int[] selectedLuns)
   {
      boolean foundOne = false;
      int[] occupiedLuns = getClusteredHostsLunNumbers(getClusterHosts(getMappedObjectName()));
      for (int i = 0 ; i < selectedLuns.length ; i ++)
      {
         for (int j = 0 ; j < occupiedLuns.length ; j ++)
         {
            if (selectedLuns[i]==occupiedLuns[j])
            {
               foundOne = true;
               break;
            }
         }
         if (foundOne)
            break;
      }

      return foundOne;
   }

   @Deprecated
   public static String getMappedObjectType()
   {
      // The first comma-separated field of s_currentLunMapFields is the object type, which
      // isMappedObjectCluster compares with "Cluster".
      return XIVState.s_currentLunMapFields.split(",") [0];
   }

   @Deprecated
   public static boolean isMappedObjectCluster ()
   {
      return "Cluster".equals(getMappedObjectType());
   }

   @Deprecated
   public static String getMappedObjectName()
   {
      // The name is the second field up to its first space; a string without a comma throws
      // ArrayIndexOutOfBoundsException here.
      String objectTitle = XIVState.s_currentLunMapFields.split(",") [1];
      return objectTitle.split(" ") [0];
   }

   @Deprecated
   public static String getMappedHostCluster()
   {
      return getMappedHostCluster(getMappedObjectName());
   }

   /**
    * Column 15 of a host row holds the name of its cluster; an unknown host gives null.
    */
   public static String getMappedHostCluster(String hostName)
   {
      Vector theHost = getHostByName(hostName);
      if (theHost == null)
         return null;
      return (String) theHost.get(15);
   }

   /**
    * Column 6 of the cluster row is a comma-separated host list; StringTokenizer drops empty
    * tokens, and an unknown cluster yields an empty array.
    */
   public static String[] getClusterHosts(String cluster)
   {
      Vector theCluster = getClusterByName(cluster);
      if (theCluster == null)
         return new String [0];
      String hostsList = (String) theCluster.get(6);
      StringTokenizer st = new StringTokenizer(hostsList, ",");
      String [] hosts = new String [st.countTokens()];
      int i = 0;
      while (st.hasMoreTokens()) hosts[i++] = st.nextToken();
      return hosts;
   }

   @Deprecated
   public static Vector getClusterByName(String cluster)
   {
      Vector theCluster = null;
      // The table is scanned from the start, and the first row whose column 0 equals the name
      // wins.
      int noOfClusters = 	XIVState.getCurrentSystem().getClusters().getS_objectTable().size();
      for (int i = 0; i < noOfClusters; i++)
      { // search for the cluster with the given name
         theCluster =(Vector) XIVState.getCurrentSystem().getClusters().getS_objectTable().get(i);
         if (theCluster.get(0).equals(cluster))
            break;
         // Reset on every miss, so that finishing the loop without a match returns null.
         theCluster = null;
      }
      return theCluster;
   }

   @Deprecated
   public static Vector getHostByName(String host)
   {
      Vector theHost = null;
      // Same first-match scan as getClusterByName, over the hosts table.
      int noOfHosts = XIVState.getCurrentSystem().getHosts().getS_objectTable().size();
      for (int i = 0; i < noOfHosts; i++)
      { // search for the host with the given name
         theHost = (Vector) XIVState.getCurrentSystem().getHosts().getS_objectTable().get(i);
         if (theHost.get(0).equals(host))
            break;
         theHost = null;
      }
      return theHost;
   }

   /**
    * Gathers each found host's map LUNs into a set, which drops duplicates, then subtracts the
    * LUNs of the cluster named by the first found host; host LUNs {1, 2, 5} with cluster LUNs {1,
    * 2} give {5}, in HashSet order.
    */
   @Deprecated
   public static int[] getClusteredHostsLunNumbers(String[] hosts)
   {
      Set<Integer> luns = new HashSet <Integer> ();
      String clusterName = null;
      for (int j = 0; j < hosts.length; j++)
      { // go over the hosts which are attached to the given cluster
         Vector theHost = getHostByName(hosts[j]);
         if (theHost != null)
         {// this is a designated host
            if (clusterName == null)
               clusterName = (String) theHost.get(15);
            // Column 19 of a host row is the index of that host's own map.
            Integer clusterMapIndex = (Integer) theHost.get(19);
            if (XIVState.getCurrentSystem().support10_0)
            {
               Vector oneMap = getObjectFromIndex(
                     XIVState.getCurrentSystem().getLUNMaps().getS_objectTable(),
                     0,
                     clusterMapIndex);
               // A host whose map index is missing makes the whole result empty, even if earlier
               // hosts already added LUNs.
               if (oneMap == null)
                  return new int[0];
               // Column 1 of a LUN map row is a Vector of LUN rows whose column 0 is the LUN
               // number.
               Vector mapLuns = (Vector) oneMap.get(1);
               for (int i = 0; i < mapLuns.size(); i++)
               {
                  luns.add((Integer) ((Vector) mapLuns.get(i)).get(0));
               }
            }
            else
               for (int i = 0; i < XIVState.getCurrentSystem().getAssociations().getSize(); i++)
               { // search the current association (additional data) which matches to the current disassociated map
                  Vector oneAssociation = (Vector) XIVState.getCurrentSystem().getAssociations().
                  getS_objectTable().
                  get(i);
                  // In an association row, column 1 is the map index, compared here as text, and
                  // column 2 is the LUN.
                  String oneMap = ((Integer) oneAssociation.get(1)).toString();
                  if (oneMap.equals(String.valueOf(clusterMapIndex)))
                     luns.add((Integer) oneAssociation.get(2));
               }
         }

      }

      // No listed host was found, so there is no cluster to subtract from and nothing is returned.
      if (clusterName == null)
         return new int[0];

      int [] clusterLuns = getMasterClusterLuns(clusterName);
      for (int i = 0 ; i < clusterLuns.length ; i ++)
         luns.remove(new Integer(clusterLuns[i]));

      int [] lunsOfCluster = new int[luns.size()];
      int i = 0;
      for (Integer lun : luns)
      {
         lunsOfCluster[i++] = lun;
      }

      return lunsOfCluster;
   }

   @Deprecated
   public static int[] getMasterClusterLuns(String cluster)
   {
      Vector theCluster = getClusterByName(cluster);
      if (theCluster == null)
         return new int [0];
      // Column 2 of a cluster row is the index of the cluster's map, looked up by column 0 of the
      // LUN maps table.
      Integer clusterMapIndex = (Integer) theCluster.get(2);
      ArrayList<Integer> luns = new ArrayList<Integer>();
      if (XIVState.getCurrentSystem().support10_0)
      {
         Vector oneMap = getObjectFromIndex(
               XIVState.getCurrentSystem().getLUNMaps().getS_objectTable(),
               0,
               clusterMapIndex);
         if (oneMap == null)
            return new int[0];
         Vector mapLuns = (Vector) oneMap.get(1);
         for (int i = 0; i < mapLuns.size(); i++)
         {
            luns.add((Integer) ((Vector) mapLuns.get(i)).get(0));
         }
      }
      else
         for (int i = 0; i < XIVState.getCurrentSystem().getAssociations().getSize(); i++)
         { // search the current association (additional data) which matches to the current disassociated map
            Vector oneAssociation = (Vector) XIVState.getCurrentSystem().getAssociations().
            getS_objectTable().
            get(i);
            String oneMap = ((Integer) oneAssociation.get(1)).toString();
            if (oneMap.equals(String.valueOf(clusterMapIndex)))
               luns.add((Integer) oneAssociation.get(2));
         }
      // Unlike the host variant, the list keeps table order and any duplicates.
      int [] lunsOfCluster = new int[luns.size()];
      for (int i = 0 ; i < luns.size() ; i ++)
         lunsOfCluster[i] = luns.get(i);

      return lunsOfCluster;
   }


   @Deprecated
   public static void emptyLUNs()
   {
      /*
       * This method clears all lines in the LUN map table
       */
      for (int i = 0; i < XIVState.getCurrentSystem().getCurrentMapLunTable().size(); i++)
      {
         Vector oneLun = (Vector) XIVState.getCurrentSystem().getCurrentMapLunTable().get(i);
         // Row i gets LUN i back, and volume index 0 marks the row as free, which deleteLUNs
         // treats as an empty LUN.
         oneLun.set(Constants.MappingLUNsTableColumns.LUN.ordinal(), new Integer(i)); // set new LUN
         oneLun.set(Constants.MappingLUNsTableColumns.NAME.ordinal(), new String("")); // set name to be blank
         oneLun.set(Constants.MappingLUNsTableColumns.SIZE.ordinal(), new Double(0d)); // set new LUN size
         oneLun.set(Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal(), new Integer(0)); // set volume index to 0
         oneLun.set(Constants.MappingLUNsTableColumns.VOLUME_SERIAL.ordinal(), new Integer(0)); // set volume serial to 0
      }
   }

   @Deprecated
   public static void resetLUNs(JTable table, boolean withSelected)
   {
      /** we reset only the selected LUNs (that were chanegd before the
       press on "OK" has been pressed which is cancelled). We do this
       by clearing the values in the selected LUNs to be blank or "free" **/
      log.debug("resetLUNs: There are " + XIVState.s_toBeAddedLuns.length + " rows in GTB.");

      // Only rows listed in s_toBeAddedLuns are cleared, each getting its own row number back as
      // its LUN.
      for (int i = 0; i < XIVState.s_toBeAddedLuns.length; i++)
      {
         Vector oneLun = (Vector)XIVState.getCurrentSystem().getCurrentMapLunTable().get(XIVState.s_toBeAddedLuns[i]);
         oneLun.set(Constants.MappingLUNsTableColumns.LUN.ordinal(), new Integer(XIVState.s_toBeAddedLuns[i])); // set new LUN
         oneLun.set(Constants.MappingLUNsTableColumns.NAME.ordinal(), new String("")); // set name to be blank
         oneLun.set(Constants.MappingLUNsTableColumns.SIZE.ordinal(), new Double(0d)); // set new LUN size
         oneLun.set(Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal(), new Integer(0)); // set volume index to 0
         oneLun.set(Constants.MappingLUNsTableColumns.VOLUME_SERIAL.ordinal(), new Integer(0)); // set volume serial to 0
         try
         {
            // A cleared row stays selected if it is also in s_selectedLuns; any exception from
            // changing the table selection is ignored.
            if (!existRowInList(XIVState.s_selectedLuns, XIVState.s_toBeAddedLuns[i]))
               table.removeRowSelectionInterval(XIVState.s_toBeAddedLuns[i], XIVState.s_toBeAddedLuns[i]);
         }
         catch (Exception e)
         {}
      }

      // The arrays are saved in the s_last fields before being reset, and s_selectedLuns is only
      // cleared when withSelected is true.
      XIVState.s_lastToBeAddedLuns = XIVState.s_toBeAddedLuns;
      XIVState.s_lastSelectedLuns = XIVState.s_selectedLuns;
      XIVState.s_toBeAddedLuns = new int[0];
      if (withSelected)
         XIVState.s_selectedLuns = new int[0];
   }

   /**
    * Linear search; an empty list gives false.
    */
   public static boolean existRowInList(int[] list, int row)
   {
      for (int i = 0; i < list.length; i++)
      {
         if (list[i] == row)
            return true;
      }

      return false;
   }

   @Deprecated
   public static void fillLUNsAndRemoveFromVolumes(int[] selectedVolumes, int[] selectedLuns,
                                                   int[] unpermittedToModifyVolumes)
   {
      // The returned volume indexes, with -1 for volumes outside the mapping volumes table, decide
      // which volumes become disabled.
      int[] volumeIndexes = fillLUNs(selectedVolumes, selectedLuns, unpermittedToModifyVolumes);
      removeVolumesFromLUNMapVolumeTable(volumeIndexes);
   }

   /**
    * selectedVolumes[i] is paired with selectedLuns[i], so selectedLuns must be at least as long;
    * a value of -1 means the volume is taken from the system volumes table through
    * unpermittedToModifyVolumes[i].
    */
   @Deprecated
   public static int[] fillLUNs(int[] selectedVolumes, int[] selectedLuns,
                                int[] unpermittedToModifyVolumes)
   {
      log.debug("fillLUNs with " + selectedLuns.length + " luns ");

      int[] volumeIndexes = new int[selectedVolumes.length];
      for (int i = 0; i < selectedVolumes.length; i++)
      {
         Vector oneLun = (Vector) XIVState.getCurrentSystem().getCurrentMapLunTable().get(selectedLuns[i]);
         Integer volIndex;
         // Mapping volumes table rows supply name, size, serial and index through their column
         // constants, and the index is returned so the volume can be disabled.
         if (selectedVolumes[i] != -1)
         {
            Vector oneVolume = (Vector) XIVState.getCurrentSystem().getMappingVolumesTableData().
                            get(selectedVolumes[i]);
            oneLun.set(Constants.MappingLUNsTableColumns.NAME.ordinal(),
                       ((String)oneVolume.get(Constants.MappingVolumesTableColumns.NAME.ordinal())).trim());
            oneLun.set(Constants.MappingLUNsTableColumns.SIZE.ordinal(),
                       (Double)oneVolume.get(Constants.MappingVolumesTableColumns.SIZE.ordinal()));
            oneLun.set(Constants.MappingLUNsTableColumns.VOLUME_SERIAL.ordinal(),
                       (Integer)oneVolume.get(Constants.MappingVolumesTableColumns.SERIAL.ordinal()));
            volIndex = (Integer)oneVolume.get(Constants.MappingVolumesTableColumns.INDEX.ordinal());
            oneLun.set(Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal(), volIndex);
         }
         else
         {
            // The volume row is found where column 2 equals the given index; columns 0, 1, 18 and
            // 2 hold name, size, serial and index, and -1 is returned so the volume is not
            // disabled.
            Vector oneVolume = getObjectFromIndex(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 2,
                                                  unpermittedToModifyVolumes[i]);
            oneLun.set(Constants.MappingLUNsTableColumns.NAME.ordinal(),
                               ((String)oneVolume.get(0)).trim());
            oneLun.set(Constants.MappingLUNsTableColumns.SIZE.ordinal(), (Double)oneVolume.get(1));
            oneLun.set(Constants.MappingLUNsTableColumns.VOLUME_SERIAL.ordinal(), (Integer)oneVolume.get(18));
            oneLun.set(Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal(),  (Integer)oneVolume.get(2));
            volIndex = -1;
         }
         volumeIndexes[i] = volIndex;
      }

      return volumeIndexes;
   }

   @Deprecated
   private static void addVolumeToDisabledVolumes(int volumeIndex)
   {
      // The index is added only if some mapping volumes table row carries it, and the scan stops
      // at the first such row.
      for (int i = 0; i < XIVState.getCurrentSystem().getMappingVolumesTableData().size(); i++)
      {
         Vector oneVolume = (Vector) XIVState.getCurrentSystem().getMappingVolumesTableData().get(i);
         if (((Integer) oneVolume.get(Constants.MappingVolumesTableColumns.INDEX.ordinal())).intValue() == volumeIndex)
         {
            XIVDesktop.getInstance().getMapLUNsFrame().getDisabledVolumes().add(volumeIndex);
            break;
         }
      }
   }

   @Deprecated
   private static void removeVolumesFromLUNMapVolumeTable(int[] volumeIndexes)
   {
      // The disabled set is rebuilt from scratch on each call, so volumes from earlier fills are
      // re-enabled.
      XIVDesktop.getInstance().getMapLUNsFrame().getDisabledVolumes().clear();
      for (int i = 0; i < volumeIndexes.length; i++)
      {
         if (volumeIndexes[i] != -1)
            addVolumeToDisabledVolumes(volumeIndexes[i]);
      }

       // In volumes table mode 2, any volume found in at least one map other than the default map
       // is disabled as well.
       if (MappingLUNsFrame.getVolumesTableMode() == 2)
       {
         for (int i = 0; i < XIVState.getCurrentSystem().getMappingVolumesTableData().size(); i++)
         {
            Vector oneVolume = (Vector) XIVState.getCurrentSystem().getMappingVolumesTableData().get(i);
            int volumeIndex = ((Integer) oneVolume.get(Constants.MappingVolumesTableColumns.INDEX.
            ordinal())).intValue();
            if (getHowManyMapsNotIncludingDefaultMapWithThisVolume(volumeIndex) > 0)
               XIVDesktop.getInstance().getMapLUNsFrame().getDisabledVolumes().add(volumeIndex);
         }


      }
   }


   /**
    * Mode 1 returns the given array itself; other modes read each logical row's real index from
    * column 0, so logical rows {0, 2} over column values 5, 9, 11 give {5, 11}.
    */
   public static int [] convertLogicalIndexToRealIndex (int mode, XIVTableModel searchedModel ,
         int[] logicalIndexes)
   {
      if (mode == 1)
         return logicalIndexes;
      int [] realIndexes = new int [logicalIndexes.length];
      for (int i = 0 ; i < logicalIndexes.length ; i ++)
         realIndexes [i] =
            ((Integer)searchedModel.getValueAt(logicalIndexes [i], 0)).intValue();
      return realIndexes;
   }

   @Deprecated
   public static void deleteLUNs(Component refComponent, int[] selectedLuns, int mapIndex)
   {
      /**
       * This method creates a command line for unmapping a bulk of LUNs
       * which are mapped to a specific host or cluster
       **/
      log.debug("deleteLUNs");
      String fullCommand = "";
      int lastEmpties = 0;
      String objectName = getObjectName(mapIndex);

      // Counts the trailing selected LUNs that are empty (volume index 0) or, with support10_0,
      // disabled; with selection {3, 4, 5} where only 5 is empty, lastEmpties becomes 1.
      for (int i = selectedLuns.length - 1; i >= 0; i--)
      {
         Vector oneLun = (Vector) XIVState.getCurrentSystem().getCurrentMapLunTable().get(selectedLuns[i]);
         if (((Integer) oneLun.get(Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal())).intValue() != 0 &&
             (!XIVState.getCurrentSystem().support10_0 || isLunEnabled(selectedLuns[i])))
            break;
         lastEmpties++;
      }
      XIVState.getCurrentSystem().setFreezeChanges(true);
      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

      int i = 0;
      // Empty or disabled LUNs before the trailing run are skipped by the same test, so only
      // mapped, usable LUNs get a volume entry.
      for (int j = 0; j < selectedLuns.length - lastEmpties; j++)
      {
         Vector oneLun = (Vector) XIVState.getCurrentSystem().getCurrentMapLunTable().get(selectedLuns[j]);

         if (((Integer) oneLun.get(Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal())).intValue() != 0 &&
             (!XIVState.getCurrentSystem().support10_0 || isLunEnabled(selectedLuns[j])))
            names.add(i++,new SingleCommandChangingData((String) oneLun.get(Constants.MappingLUNsTableColumns.NAME.
                  ordinal()),"volume"));
      }
      String commandName = null;
      // The prefix of s_currentLunMapFields picks the command: a map column name gives
      // map_remove_vol with map=, a cluster gives a cluster= unmap, and anything else a host=
      // unmap.
      if (XIVState.s_currentLunMapFields.startsWith(HostsTable.HostsTablesColumns.MAP.getColumnName()))
      {
         commandName =  "map_remove_vol ";
         fullCommand = commandName +"map=" + StorageUtil.addQuoteToName(objectName);
      }
      else if (XIVState.s_currentLunMapFields.startsWith(HostsTable.HostsTablesColumns.CLUSTER.getColumnName()))
      {
         commandName = getUnMapCommandPhaseBased();
         fullCommand = commandName + "cluster=" + StorageUtil.addQuoteToName(objectName);
      }
      else
      {
         commandName = getUnMapCommandPhaseBased();
         fullCommand = commandName + "host=" + StorageUtil.addQuoteToName(objectName);
      }

      MultipleCommandsUtil.runMultipleCommand(
            fullCommand, "vol=", names,
            refComponent, commandName, "Failed to unmap", "Unmapping",true,
            XIVDesktop.getInstance().getMapLUNsFrame());
   }

}
