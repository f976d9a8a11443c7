/*
 * Static entry points for the portal's snapshot, volume, pool, consistency group, mirror and data
 * migration actions. Each one reads fields by fixed column position from a row Vector of the
 * current system's object tables. It then asks the user through a confirmation or list dialog,
 * builds a command line, and passes it to StorageFunctions for one object or to
 * MultipleCommandsUtil for a batch. The Constants arrays are read at index 1 when the system has
 * support10_0 set and at index 0 otherwise, which switches both command words and labels. Every
 * dialog is shown with XIVPortal's modal flag raised just before setVisible and lowered right
 * after it returns; the choice is then read from the XIVDialogParm. The property methods build
 * label/value pairs for an XIVPropertyWindow, and the RPO helpers turn replication timestamps into
 * an elapsed-time string.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.PopupMenuesQueryUtil;
import com.obtaren.common.XIVStatus.CouplingStatus;
import com.obtaren.common.XIVStatus.PoolStatus;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.ScheduleUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.SubAtomicCommandData;
import com.obtaren.common.util.Util;
import com.obtaren.dialogs.drp.CreateDataMigration;
import com.obtaren.dialogs.drp.CreateMirror;
import com.obtaren.dialogs.drp.MirrorSyncNowAdvanced;
import com.obtaren.dialogs.volumes.CreateCG;
import com.obtaren.dialogs.volumes.CreateClone;
import com.obtaren.dialogs.volumes.ObjectSizeDialog;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Holds no instance state: every member is static, and the only fields are a logger and a shared
 * date format.
 */
public class SnapshotsOperations
{

   /**
    * Messages are logged under the SnapshotsFrame category rather than this class's own.
    */
   private static final Logger log = Logger.getLogger(SnapshotsFrame.class);

   /**
    * Pattern used by calcEffectiveRPOForAsyncMirror and getSlaveToMasterTimeDiff to parse
    * replication timestamps; a string not in this form makes both treat the time as absent.
    */
   private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

   /**
    * Finds the mirror row whose column 5 holds the mirror name and whose column 2 reads "CG" or
    * "Volume", matching isMirroredCg. The link counts as up only when column 15 reads exactly
    * "yes". The row is used without a null check, so the mirror must be in the current system's
    * mirror table. updateMirrorRPO calls this to decide whether the remote side also gets the new
    * RPO.
    */
   public static boolean isMirrorLinkUp(String mirrorName, boolean isMirroredCg)
   {
      Vector theCoupling = StorageFunctions.getObjectFrom2NameCross(XIVState.getCurrentSystem().getMirrors()
            .getS_objectTable(), 5, mirrorName, 2, isMirroredCg ? "CG" : "Volume");
      return theCoupling.get(15).toString().equals("yes");
   }

   /**
    * Resizes the specified volume.
    */
   @Deprecated
   public static boolean resizeVolume( Vector theVolume )
   {
      String volumeIndex = null;
      String volumeName = ( String ) theVolume.get( 0 );
      // Column 1 holds the rounded size in GB as a Double. It is converted to an exact size so it
      // can be compared with the pool figures, which go through the same conversion.
      double volumeSize = StorageUtil.convertSizeFromRoundGBToExactSize( ( ( Double ) theVolume.get( 1 ) ).doubleValue() );
      // Column 19 is the size in blocks; it is passed to the dialog unchanged.
      long volumeBlocksSize = ( ( Long ) theVolume.get( 19 ) ).longValue();
      // An empty master name marks a master volume and a non-empty one marks a snapshot; this
      // selects the dialog mode further down.
      String masterName = ( String ) theVolume.get( 3 );
      String volumePool = ( String ) theVolume.get( 16 );
      // Looks up the pool row by name in column 0. If the volume's pool is missing from the table,
      // the resize stops with false after logging.
      Vector thePool = StorageFunctions.getObjectFromName( XIVState.getCurrentSystem().getPools().getS_objectTable(), 0, volumePool );
      if ( thePool == null )
      {
         log.error( "Volume with no pool. Check GUI version vs management version." );
         return ( false );
      }

      // Pool free and total sizes are in columns 4 and 3 on systems with support9_2, and in
      // columns 2 and 1 otherwise; both go through the same exact-size conversion.
      double poolFree = StorageUtil.convertSizeFromRoundGBToExactSize( (( Integer ) thePool.get( XIVState.getCurrentSystem().support9_2 ? 4 : 2 )).intValue() );
      double poolSize = StorageUtil.convertSizeFromRoundGBToExactSize( (( Integer ) thePool.get( XIVState.getCurrentSystem().support9_2 ? 3 : 1 )).intValue() );

      log.debug( "Resize volume " + volumeName + " (" + volumeIndex + ") of size " + volumeSize + " of pool " + volumePool + " with size " + poolSize
            + " and free space of " + poolFree );
      // On support10_0 systems the resize is refused only when the volume is larger than the pool.
      // Older systems also refuse when the pool's free space is below one VOLUME_UNIT, or when the
      // volume equals or exceeds the pool. Example with rounded sizes 17 and 17: a 10.0 system
      // opens the dialog because 17 is not greater than 17; an older one shows the no-storage
      // message because 17 >= 17.
      if ( (XIVState.getCurrentSystem().support10_0 && Math.round( volumeSize ) > Math.round( poolSize )) ||
           (!XIVState.getCurrentSystem().support10_0  && ( Math.round( poolFree ) < Math.round( XIVState.getCurrentSystem().VOLUME_UNIT ) || 
            Math.round( volumeSize ) >= Math.round( poolSize )) ))
      {
         MessageDialogs.showMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_NO_STORAGE_IN_POOL", volumePool ), "Resize Volume" );
         return ( false );
      }
      // Mode 2 is used for a master volume and 3 for a snapshot. The used space passed on is the
      // pool size minus its free space, e.g. 100 total and 30 free gives 70.
      ObjectSizeDialog resizeVolumeDialog = new ObjectSizeDialog( masterName.equals( "" ) ? 2 : 3, volumeIndex, volumeName, volumeSize,
            volumeBlocksSize, 0.0, 0, poolSize, poolSize - poolFree, volumePool );
      resizeVolumeDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      // The method returns true once the dialog closes, whatever the user did in it; the resize
      // itself is carried out by ObjectSizeDialog.
      XIVPortal.setModalDialogIsOpened( true );
      resizeVolumeDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );
      return ( true );
   }

   /**
    * Deletes several snapshots as one batch after a single confirmation. On support10_0 systems
    * the command and argument come from CLONE_DELETE and CLONE_NAME; on older ones they are plain
    * vol_delete and vol=. Each name from column 0 is trimmed and labelled "snapshot". True means
    * only that the user confirmed; the result of the batch is not inspected here.
    */
   @Deprecated
   public static boolean deleteClones( Vector<Vector> clones, final Component refComponent, MultipleCommandUserInterface caller )
   {

      // The confirmation names only the master of the first row. Reading row 0 needs at least one
      // row, because Vector.get(0) throws on an empty vector.
      String masterVolume = ( String ) clones.get( 0 ).get( 3 );
      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;
      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_DELETE_MANY_CLONES", Constants.CLONE_STRING[indexCommand], masterVolume ),
            "Delete Snapshots" ) )
         return ( false );

      Vector theVolume;
      log.debug( "deleting" );

      // The freeze flag is switched on before the batch is handed to MultipleCommandsUtil and is
      // not switched off in this method.
      XIVState.getCurrentSystem().setFreezeChanges( true );
      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();// the names for each confirmation of command

      for ( int i = 0; i < clones.size(); i++ )
      {
         theVolume = clones.get( i );
         // Entries are added at index i in input order, so the batch runs in the order the rows
         // were selected.
         names.add( i, new SingleCommandChangingData( ( ( String ) theVolume.get( 0 ) ).trim(), "snapshot" ) );
      }

      String commandName, commandArg;
      if ( XIVState.getCurrentSystem().support10_0 )
      {
         commandName = Constants.CLONE_DELETE[1];
         commandArg = Constants.CLONE_NAME[1];
      }
      else
      {
         commandName = "vol_delete ";
         commandArg = "vol=";
      }
      MultipleCommandsUtil.runMultipleCommand( commandName, commandArg, names, refComponent, commandName, "Can't delete", "Deleting", true, caller );


      return ( true );
   }

   /**
    * Deletes one snapshot after confirmation. The command and argument name are chosen by system
    * version, as in deleteClones, and the name is quoted with addQuoteToName. In both cases the
    * command name passed to runVolumeSetCommand is vol_delete. Cancelling returns false before
    * anything runs; after confirming, the method returns true without looking at the command's
    * result.
    */
   @Deprecated
   public static boolean deleteClone( Vector theVolume, final Component refComponent )
   {
      String volumeName = ( ( String ) theVolume.get( 0 ) ).trim();
      log.debug( "Going to delete volume " + volumeName );

      String commandName, commandArg;
      if ( XIVState.getCurrentSystem().support10_0 )
      {
         commandName = Constants.CLONE_DELETE[1];
         commandArg = Constants.CLONE_NAME[1];
      }
      else
      {
         commandName = "vol_delete ";
         commandArg = "vol=";
      }
      String fullCommand = commandName + commandArg + StorageUtil.addQuoteToName( volumeName );
      String message = XIVProperties.getInstance().getMessageProperty( "SNAPSHOT_DELETE_1", volumeName );

      if ( !MessageDialogs.confirmMessage( message, "Delete Snapshot" ) )
         return ( false );
      log.debug( "deleting" );
      StorageFunctions.runVolumeSetCommand( refComponent, "vol_delete ", fullCommand );
      return ( true );
   }

   /**
    * Decides which confirmation text the three-argument overload shows. The volumes table is
    * searched for a row whose master column (3) holds this volume's name, and the flag passed on
    * is true when no such row exists. Example: deleting volume A while snapshot row S lists A in
    * column 3 gives false, so the with-clones message is shown.
    */
   public static boolean deleteMasterVolume( Vector theVolume, final Component refComponent )
   {
      boolean hasSnapshots = StorageFunctions.getObjectFromName( XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 3,
            ( ( String ) theVolume.get( 0 ) ) ) == null;
      return deleteMasterVolume( theVolume, refComponent, hasSnapshots );
   }

   /**
    * Deletes a volume with vol_delete. A true flag shows VOLUME_DELETE_1; a false flag shows
    * VOLUME_DELETE_WITH_CLONES with the version's clone label. The command is the same either way;
    * only the wording differs. Returns false on cancel and true otherwise, regardless of the
    * command result.
    */
   @Deprecated
   public static boolean deleteMasterVolume( Vector theVolume, final Component refComponent, boolean hasSnapshots )
   {

      String volumeName = ( ( String ) theVolume.get( 0 ) ).trim();

      log.debug( "Going to delete volume " + volumeName );
      String commandName = "vol_delete ";
      String commandArg = "vol=";
      String fullCommand = commandName + commandArg + StorageUtil.addQuoteToName( volumeName );

      String message = "";
      if ( hasSnapshots )
         message = XIVProperties.getInstance().getMessageProperty( "VOLUME_DELETE_1", volumeName );
      else
         message = XIVProperties.getInstance().getMessageProperty( "VOLUME_DELETE_WITH_CLONES", volumeName,
               Constants.CLONE_STRING[XIVState.getCurrentSystem().support10_0 ? 1 : 0] );

      if ( !MessageDialogs.confirmMessage( message, "Delete Volume" ) )
         return ( false );

      log.debug( "deleting" );
      StorageFunctions.runVolumeSetCommand( refComponent, "vol_delete ", fullCommand );
      return ( true );
   }

   /**
    * Deletes all given volumes as one vol_delete batch after one general confirmation. Each name
    * comes from column 0, trimmed and labelled "volume". An empty vector still passes the
    * confirmation and sends an empty list to the batch.
    */
   @Deprecated
   public static boolean deleteVolumes( Vector<Vector> theVolumes, final Component refComponent, MultipleCommandUserInterface caller )
   {

      String message = XIVProperties.getInstance().getMessageProperty( "VOLUME_DELETE_MULTIPLE" );
      Vector theVolume;
      if ( !MessageDialogs.confirmMessage( message, "Delete Multiple Volumes" ) )
         return ( false );

      // Freeze is switched on before the batch and is left on by this method.
      XIVState.getCurrentSystem().setFreezeChanges( true );
      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();// the names for each confirmation of command

      for ( int i = 0; i < theVolumes.size(); i++ )
      {
         theVolume = theVolumes.get( i );
         names.add( i, new SingleCommandChangingData( ( ( String ) theVolume.get( 0 ) ).trim(), "volume" ) );
      }
      MultipleCommandsUtil.runMultipleCommand( "vol_delete ", "vol=", names, refComponent, "vol_delete ", "Couldn't delete", "Deleting", false, caller );

      return ( true );
   }

   /**
    * Lets the user pick one of the volume's direct snapshots, then sends a snapshot-create command
    * carrying the overwrite keyword and the chosen snapshot's name. An empty list ends with an
    * informational message and false. A null dialog result means the user closed the list without
    * choosing, and also returns false. Picking from the list is the only confirmation asked.
    */
   @Deprecated
   public static boolean overwriteClone( Vector theOriginalVolume, final Component refComponent )
   {
      String volumeName = ( ( String ) theOriginalVolume.get( 0 ) ).trim();

      String[] cloneList = StorageFunctions.getVolumeDirectClones( volumeName, null, UserCategories.isAppAdminUser() );
      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;
      if ( cloneList.length == 0 )
      {
         MessageDialogs.showMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_NO_CLONES", Constants.CLONE_STRING_L[indexCommand] ),
               "Overwrite Snapshot", 2, true );
         return ( false );
      }

      XIVDialogParm parm = new XIVDialogParm();
      parm.setList( cloneList );
      XIVDialog clOverDialog = new XIVDialog( "Overwrite Snapshot", "Select Snapshot", 2, 5, parm );
      clOverDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      clOverDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );

      String cloneName = parm.getReturnString();
      if ( cloneName == null )
         return ( false );

      log.debug( "Going to overwrite clone" + cloneName + " of volume" + " " + volumeName );
      // Command shape: CLONE_CREATE, vol= with the quoted volume, a space, then the OVERWRITE
      // keyword followed by the quoted snapshot. Every piece is taken at the version index.
      String fullCommand = Constants.CLONE_CREATE[indexCommand] + "vol=" + StorageUtil.addQuoteToName( volumeName ) + " "
            + Constants.OVERWRITE[XIVState.getCurrentSystem().support10_0 ? 1 : 0] + StorageUtil.addQuoteToName( cloneName );
      log.debug( "overriding - updating" );

      StorageFunctions.runVolumeSetCommand( refComponent, Constants.CLONE_CREATE[indexCommand], fullCommand );
      return ( true );
   }

   /**
    * Same flow as overwriteClone but for a consistency group. The group's snapshot groups form the
    * list, and the command is CG_CLONE_SET_CREATE with cg= and the overwrite keyword. The command
    * name given to runVolumeSetCommand is CLONE_CREATE, not the group command.
    */
   @Deprecated
   public static boolean overwriteCloneSet( Vector theOriginalCG, final Component refComponent )
   {
      String cgName = ( ( String ) theOriginalCG.get( 0 ) ).trim();

      String[] cloneList = StorageFunctions.getCGCloneSets( cgName, UserCategories.isAppAdminUser() );
      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;
      if ( cloneList.length == 0 )
      {
         MessageDialogs.showMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_CG_NO_CLONE_SETS", Constants.CLONE_SET_STRING[indexCommand] ),
               "Overwrite Snapshots Group", 2, true );
         return ( false );
      }

      XIVDialogParm parm = new XIVDialogParm();
      parm.setList( cloneList );
      XIVDialog clOverDialog = new XIVDialog( "Overwrite Snapshots Group", "Select Snapshots Group", 2, 5,
            parm );
      clOverDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      clOverDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );

      String cloneName = parm.getReturnString();
      if ( cloneName == null )
         return ( false );

      log.debug( "Going to overwrite clone set" + cloneName + " of consistency group " + cgName );
      String fullCommand = Constants.CG_CLONE_SET_CREATE[indexCommand] + "cg=" + StorageUtil.addQuoteToName( cgName ) + " "
            + Constants.OVERWRITE[XIVState.getCurrentSystem().support10_0 ? 1 : 0] + StorageUtil.addQuoteToName( cloneName );
      log.debug( "overriding - updating" );

      StorageFunctions.runVolumeSetCommand( refComponent, Constants.CLONE_CREATE[indexCommand], fullCommand );
      return ( true );
   }

   /**
    * Overwrites the snapshot described by a row instead of one picked from a list: column 0 is the
    * snapshot and column 3 its master volume. A yes/no confirmation replaces overwriteClone's list
    * dialog. The command is built the same way, naming the master in vol= and the snapshot after
    * the overwrite keyword.
    */
   @Deprecated
   public static boolean overwriteThisClone( Vector theOriginalClone, final Component refComponent )
   {

      String volumeName = ( ( String ) theOriginalClone.get( 3 ) ).trim();
      String cloneName = ( ( String ) theOriginalClone.get( 0 ) ).trim();
      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;
      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_CLONE_OVERWRITE", Constants.CLONE_STRING[indexCommand], cloneName ),
            "Overwrite Snapshot" ) )
         return ( false );

      log.debug( "Going to overwrite clone" + cloneName + " of volume " + volumeName );
      String fullCommand = Constants.CLONE_CREATE[indexCommand] + "vol=" + StorageUtil.addQuoteToName( volumeName ) + " " + Constants.OVERWRITE[indexCommand]
            + StorageUtil.addQuoteToName( cloneName );
      log.debug( "overriding - updating" );

      StorageFunctions.runVolumeSetCommand( refComponent, Constants.CLONE_CREATE[indexCommand], fullCommand );
      return ( true );
   }

   /**
    * Group version of overwriteThisClone that takes both names directly. It asks for confirmation
    * first, then sends CG_CLONE_SET_CREATE on the group with the overwrite keyword naming the
    * given snapshot group. Returns false only on cancel.
    */
   public static boolean overwriteThisCloneSet( String theOriginalCloneSet, String cgName, final Component refComponent )
   {
      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;
      if ( !MessageDialogs.confirmMessage(
            XIVProperties.getInstance().getMessageProperty( "VOLUME_CG_CLONE_SET_OVERWRITE", Constants.CLONE_SET_STRING[indexCommand], theOriginalCloneSet ),
            "Overwrite Snapshots Group" ) )
         return ( false );

      log.debug( "Going to overwrite clone set" + theOriginalCloneSet + " of consistency group " + cgName );
      String fullCommand = Constants.CG_CLONE_SET_CREATE[indexCommand] + "cg=" + StorageUtil.addQuoteToName( cgName ) + " "
            + Constants.OVERWRITE[indexCommand] + StorageUtil.addQuoteToName( theOriginalCloneSet );
      log.debug( "overriding - updating" );

      StorageFunctions.runVolumeSetCommand( refComponent, Constants.CLONE_CREATE[indexCommand], fullCommand );
      return ( true );
   }

   /**
    * Formats one volume after confirmation; the name fills both placeholders of VOLUME_FORMAT_1.
    */
   public static boolean formatVolume( Vector theVolume, final Component refComponent )
   {
      String volumeName = ( ( String ) theVolume.get( 0 ) ).trim();
      log.debug( "Going to format volume " + volumeName );
      String fullCommand = "vol_format vol=" + StorageUtil.addQuoteToName( volumeName );

      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_FORMAT_1", volumeName, volumeName ), "Format Volume" ) )
         return ( false );

      log.debug( "formating" );
      // The success message appears only when runVolumeSetCommand returns true. Any other outcome
      // shows nothing extra here, and the method still returns true.
      if ( StorageFunctions.runVolumeSetCommand( refComponent, "vol_format ", fullCommand ) )
         MessageDialogs.showMessage( "Command executed successfully.", "Format Volume", 2, true );
      return ( true );
   }

   /**
    * Formats every given volume in one vol_format batch after a single confirmation, using trimmed
    * column 0 names labelled "volume". Freeze is switched on before the handoff and is not cleared
    * here.
    */
   public static boolean formatManyVolumes( Vector<Vector> theVolumes, final Component refComponent, MultipleCommandUserInterface caller )
   {
      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_FORMAT_MULTIPLE" ), "Format Volumes" ) )
         return ( false );

      Vector theVolume;
      XIVState.getCurrentSystem().setFreezeChanges( true );
      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();// the names for each confirmation of command

      for ( int i = 0; i < theVolumes.size(); i++ )
      {
         theVolume = theVolumes.get( i );
         names.add( i, new SingleCommandChangingData( ( ( String ) theVolume.get( 0 ) ).trim(), "volume" ) );
      }
      MultipleCommandsUtil.runMultipleCommand( "vol_format ", "vol=", names, refComponent, "vol_format ", "Failed to format", "Formatting", false, caller );

      return ( true );
   }

   /**
    * Renames the volume.
    */
   @Deprecated
   public static boolean renameVolume( Vector theVolume, final Component refComponent )
   {

      // Gets a new name from renameObject, which is given column 0 of the volumes table and labels
      // the object Volume or Snapshot by its trimmed master column. A null answer ends with false.
      // Otherwise the command comes from getVolumeRenameCommand and is sent with vol_rename as its
      // name.
      String volumeName = ( ( String ) theVolume.get( 0 ) ).trim();

      String masterName = ( ( String ) theVolume.get( 3 ) ).trim();

      String newName = StorageFunctions.renameObject( XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 0, volumeName,
            masterName.equals( "" ) ? "Volume" : "Snapshot" );

      if ( newName == null )
         return ( false );

      log.debug( "Going to rename volume " + volumeName + " to " + newName );
      String fullCommand = StorageFunctions.getVolumeRenameCommand( newName, volumeName );
      StorageFunctions.runVolumeSetCommand( refComponent, "vol_rename ", fullCommand );
      return ( true );
   }

   /**
    * Same as the row-based rename, but the name and master name are read from the Volume object
    * instead of columns 0 and 3. A null answer from renameObject returns false before any command
    * is built.
    */
   @Deprecated
   public static boolean renameVolume( Volume vol, final Component refComponent )
   {

      String newName = StorageFunctions.renameObject( XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 0, vol.getName(), vol
            .getMasterName().equals( "" ) ? "Volume" : "Snapshot" );

      if ( newName == null )
         return ( false );

      log.debug( "Going to rename volume " + vol.getName() + " to " + newName );
      String fullCommand = StorageFunctions.getVolumeRenameCommand( newName, vol.getName() );
      StorageFunctions.runVolumeSetCommand( refComponent, "vol_rename ", fullCommand );
      return ( true );
   }

   /**
    * Changes the clone priority.
    */
   @Deprecated
   public static boolean changeClonePriority( Vector theVolume, final Component refComponent )
   {
      // Changes one snapshot's deletion priority, read from column 13. The dialog opens with index
      // max(current - 1, 0) selected, so priority 3 preselects 2 and priority 0 preselects 0.
      String volumeName = ( ( String ) theVolume.get( 0 ) ).trim();
      int currentPriority = ( ( Integer ) theVolume.get( 13 ) ).intValue();

      int pIndex = StorageFunctions.openSelectPriorityDialog( Math.max( currentPriority - 1, 0 ), "Select Deletion Priority" );
      // A negative result means the dialog was dismissed. A result equal to the current priority
      // needs no command. Both cases return false without contacting the system.
      if ( pIndex < 0 || pIndex == currentPriority )
         return ( false );

      log.debug( "Going to change clone " + volumeName + " priority to " + pIndex );
      // Command shape: CLONE_CHANGE_PRIORITY, the snapshot-name argument with the quoted name,
      // then delete_priority= and the chosen number, e.g. delete_priority=2.
      String fullCommand = Constants.CLONE_CHANGE_PRIORITY[XIVState.getCurrentSystem().support10_0 ? 1 : 0]
            + Constants.CLONE_NAME[XIVState.getCurrentSystem().support10_0 ? 1 : 0] + StorageUtil.addQuoteToName( volumeName ) + " " + "delete_priority=" + pIndex;

      log.debug( "changing" );
      StorageFunctions.runVolumeSetCommand( refComponent, Constants.CLONE_CHANGE_PRIORITY[XIVState.getCurrentSystem().support10_0 ? 1 : 0], fullCommand );
      return ( true );
   }

   /**
    * Changes the priority for many clones.
    */
   @Deprecated
   public static boolean changeManyClonesPriority( Vector<Vector> theClones, final Component refComponent, MultipleCommandUserInterface caller )
   {

      // Applies one deletion priority to several snapshots. The dialog starts at index 0, and a
      // negative result cancels.
      int pIndex = StorageFunctions.openSelectPriorityDialog( 0, "Select Deletion Priority" );
      if ( pIndex < 0 )
         return ( false );

      Vector theVolume;
      XIVState.getCurrentSystem().setFreezeChanges( true );
      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();// the names for each confirmation of command
      boolean ignoreCommand;
      int currentPriority;
      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;

      for ( int i = 0; i < theClones.size(); i++ )
      {
         theVolume = theClones.get( i );
         currentPriority = ( ( Integer ) theVolume.get( 13 ) ).intValue();
         // A snapshot already at the chosen priority is still listed but carries the ignore flag.
         // For a choice of 2 and priorities 1, 2 and 4, only the second is flagged.
         ignoreCommand = (currentPriority == pIndex);
         names.add( i, new SingleCommandChangingData( ( ( String ) theVolume.get( 0 ) ).trim(), Constants.CLONE_STRING[indexCommand], ignoreCommand ) );
      }

      // The shared prefix already contains delete_priority=, so the snapshot-name argument
      // (CLONE_NAME) is the only part that varies per item.
      String fullCommand = Constants.CLONE_CHANGE_PRIORITY[indexCommand] + "delete_priority=" + pIndex;

      log.debug( "changing priority" );
      MultipleCommandsUtil.runMultipleCommand( fullCommand, Constants.CLONE_NAME[indexCommand], names, refComponent, Constants.CLONE_CHANGE_PRIORITY[indexCommand],
            "Can't change delete priority for", "Changing to " + pIndex + " the delete priority of", true, caller );
      return ( true );
   }

   /**
    * Sends CLONE_DUPLICATE with the snapshot-name argument for column 0 and returns
    * runCreateSetCommand's result object unchanged, so the caller can inspect it. No confirmation
    * is asked.
    */
   @Deprecated
   public static ScriptCommandResultObject duplicateClone( Vector theVolume, final Component refComponent )
   {
      String volumeName = ( ( String ) theVolume.get( 0 ) ).trim();

      log.debug( "Going to duplicate clone to volume " + volumeName );

      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;
      String fullCommand = Constants.CLONE_DUPLICATE[indexCommand] + Constants.CLONE_NAME[indexCommand] + StorageUtil.addQuoteToName( volumeName );

      log.debug( "duplicating" );

      ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand( refComponent, Constants.CLONE_DUPLICATE[indexCommand], fullCommand );

      return ( result );
   }

   /**
    * Duplicates a snapshot group using CG_CLONE_SET_DUPLICATE and the group-name argument. The
    * command name passed along with it is CLONE_DUPLICATE, and the result object is returned to
    * the caller.
    */
   public static ScriptCommandResultObject duplicateCloneSet( String cloneSetName, final Component refComponent )
   {
      log.debug( "Going to duplicate clone set to volume " + cloneSetName );

      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;
      String fullCommand = Constants.CG_CLONE_SET_DUPLICATE[indexCommand] + Constants.CLONE_SET_NAME[indexCommand] + StorageUtil.addQuoteToName( cloneSetName );

      log.debug( "duplicating" );

      ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand( refComponent, Constants.CLONE_DUPLICATE[indexCommand], fullCommand );

      return ( result );
   }

   /**
    * Opens the duplicate dialog for a snapshot row, passing its trimmed name and its priority from
    * column 13; the group flag is false.
    */
   public static boolean duplicateCloneDialog( Vector theVolume )
   {
      String volumeName = ( ( String ) theVolume.get( 0 ) ).trim();
      int currentPriority = ( ( Integer ) theVolume.get( 13 ) ).intValue();
      log.debug( "Going to duplicate clone " + volumeName );
      return ( duplicateCloneDialog( volumeName, currentPriority, false ) );
   }

   /**
    * Opens the same dialog for a snapshot group, passing the caller's priority and true as the
    * group flag.
    */
   public static boolean duplicateCloneSetDialog( String theCloneSetName, int currentPriority )
   {
      log.debug( "Going to duplicate clone set " + theCloneSetName );
      return ( duplicateCloneDialog( theCloneSetName, currentPriority, true ) );
   }

   /**
    * Shared body of both duplicate dialogs. CreateClone receives the name, the priority, the group
    * flag and true as its last argument, whereas createCloneDialog passes -1 and false. Always
    * returns true; any work chosen in the dialog is done by CreateClone.
    */
   private static boolean duplicateCloneDialog( String name, int currentPriority, boolean cloneSet )
   {
      CreateClone newCloneDialog = new CreateClone( name, currentPriority, cloneSet, true );
      newCloneDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      newCloneDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );
      return ( true );
   }

   /**
    * A row is a master volume when its master column (3), trimmed, is empty; any other value marks
    * a snapshot.
    */
   private static boolean isVolMaster( Vector vol )
   {
      return ( ((String)vol.get( 3 )).trim().equals( "" ));
   }

   // This returns master volumes which have no snapshot and not locks, except the current vol
   @Deprecated
   private static String[] getAllNotLockedMasterVolumesWithoutSnapshotExecptVolId( String volId )
   {
      // Builds copyFromVolume's destination list from the volumes table in three passes: mark
      // every row valid, clear rows by rule, then join the names of rows that are still valid. The
      // array is sized from getSize() and indexed against getS_objectTable(), so both must
      // describe the same rows. volId must parse as an integer, since Integer.valueOf throws
      // otherwise.
      boolean isValid[] = new boolean[XIVState.getCurrentSystem().getVolumes().getSize()];
      for ( int i = 0; i < isValid.length; i++ )
      {
         isValid[i] = true;
      }
      // remove all snapshots and their masters
      for ( int i = 0; i < isValid.length; i++ )
      {
         Vector volume = ( Vector ) XIVState.getCurrentSystem().getVolumes().getS_objectTable().get( i );
         // A snapshot row is cleared, and so is the first row whose index column (2) equals the
         // snapshot's column 4, which is the master it points to. Example: snapshot B with column
         // 4 equal to 1 clears itself and the master whose index is 1.
         if ( !isVolMaster( volume ) )
         {
            isValid[i] = false;
            for ( int j = 0; j < isValid.length; j++ )
            {
               Vector volume2 = ( Vector ) XIVState.getCurrentSystem().getVolumes().getS_objectTable().get( j );
               if ( volume.get( 4 ).equals( volume2.get( 2 ) ) )
               {
                  isValid[j] = false;
                  break;
               }
            }
         } else
         { // master
            // A master is cleared when its column 14 reads yes or when its index equals volId.
            // With masters A (index 1, has snapshot B), C (locked), D (index 3) and E, and volId
            // "3", only E stays valid.
            if ( volume.get( 14 )
                  .equals( "yes" ) )
            {
               isValid[i] = false;
            } else if ( (( Integer ) volume.get( 2 )).intValue() == Integer.valueOf( volId ).intValue() )
            {
               isValid[i] = false;
            }
         }
      }
      String validVols = "";
      for ( int i = 0; i < isValid.length; i++ )
      {
         if ( isValid[i] )
         {
            if ( validVols.length() > 0 )
            {
               validVols = validVols + ",";
            }
            Vector volume = ( Vector ) XIVState.getCurrentSystem().getVolumes().getS_objectTable().get( i );

            validVols = validVols + volume.get( 0 );
         }
      }
      // Names are joined with commas and then split on commas. An empty result returns a
      // zero-length array, because splitting an empty string would yield one empty entry.
      return ( ( validVols.equals( "" ) ? new String[0] : validVols.split( "," ) ) );
   }

   /**
    * Shows a single-choice list of volumes and returns the chosen name, or null if none was
    * chosen. errorMsg is a message-property key. When the list is empty, that message is shown
    * under the title Copy Volume and null is returned without opening the list.
    */
   public static String openSelectVolumeDialog( String[] validVolumes, String title, final String msg, final String errorMsg )
   {

      XIVDialogParm parm = new XIVDialogParm();
      if ( validVolumes.length == 0 )
      {
         MessageDialogs.showMessage( XIVProperties.getInstance().getMessageProperty( errorMsg ), "Copy Volume" );
         return ( null );
      }

      parm.setList( validVolumes );
      XIVDialog selectVolumeDialog = new XIVDialog( title, msg, 2, 5, parm );
      selectVolumeDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      selectVolumeDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );
      return ( parm.getReturnString() );

   }

   /**
    * Opens the pool picker and returns the chosen pool name, or null. The list comes from
    * StorageFunctions.getPools, built from the volume's current pool.
    */
   @Deprecated
   private static String getDestPoolName( String currentPool )
   {
      XIVDialogParm parm = new XIVDialogParm();
      parm.setList( StorageFunctions.getPools( currentPool ) );
      XIVDialog poolDialog = new XIVDialog( "Move Volume to Pool", "Select Pool", 2, 5, parm );
      poolDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      poolDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );

      String poolName = parm.getReturnString();
      return ( poolName );
   }

   /**
    * Same as the pool picker, but for consistency groups. The list comes from getCGsFromPool for
    * the given pool, with ignoreCG passed so the lookup can take the volume's current group into
    * account.
    */
   private static String getDestCGName( String currentPool, String ignoreCG )
   {
      XIVDialogParm parm = new XIVDialogParm();
      parm.setList( StorageFunctions.getCGsFromPool( currentPool, ignoreCG ) );
      XIVDialog poolDialog = new XIVDialog( "Move Volume to another Consistency Group", "Select Consistency Group", 2, 5, parm );
      poolDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      poolDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );

      return ( parm.getReturnString() );
   }

   /**
    * Moves one volume to a pool picked from the list. A null pick returns false before the freeze
    * flag is touched. Freeze is switched on only around the single vol_move command and is cleared
    * right after runVolumeSetCommand returns, whatever its result.
    */
   @Deprecated
   public static boolean moveVolumeToPool( Vector theVolume, final Component refComponent )
   {
      String currentPool = ( String ) theVolume.get( 16 );

      String poolName = getDestPoolName( currentPool );
      if ( poolName == null )
         return ( false );

      String fullCommand = "";

      XIVState.getCurrentSystem().setFreezeChanges( true );

      String volumeName = ( ( String ) theVolume.get( 0 ) ).trim();

      log.debug( "Going to move volume " + volumeName + " to Pool " + poolName );
      fullCommand = StorageFunctions.getMoveToPoolCommand( poolName, volumeName );
      StorageFunctions.runVolumeSetCommand( refComponent, "vol_move ", fullCommand, true );
      XIVState.getCurrentSystem().setFreezeChanges( false );

      return ( true );
   }

   /**
    * Uses the first row's pool (column 16) to fill the pool picker, then delegates the move of all
    * rows. The vector must not be empty.
    */
   @Deprecated
   public static boolean moveVolumesToPool( Vector<Vector> theVolumes, final Component refComponent, MultipleCommandUserInterface caller )
   {
      Vector theVolume = theVolumes.get( 0 );
      String currentPool = ( String ) theVolume.get( 16 );

      String poolName = getDestPoolName( currentPool );
      if ( poolName == null )
         return ( false );

      return ( moveVolumesToPool( theVolumes, poolName, refComponent, caller ) );
   }

   /**
    * Moves every given volume to poolName in one batch. The prefix is vol_move pool= with the
    * quoted pool and a trailing space, and vol= is the per-item argument. No confirmation is
    * asked; freeze is switched on before the batch and left on here.
    */
   @Deprecated
   public static boolean moveVolumesToPool( Vector<Vector> theVolumes, String poolName, final Component refComponent, MultipleCommandUserInterface caller )
   {

      String fullCommand = "";

      XIVState.getCurrentSystem().setFreezeChanges( true );

      ArrayList<SingleCommandChangingData> vols = new ArrayList<SingleCommandChangingData>();
      for ( int i = 0; i < theVolumes.size(); i++ )
      {
         Vector theVolume = theVolumes.get( i );
         vols.add( i, new SingleCommandChangingData( ( ( String ) theVolume.get( 0 ) ).trim(), "volume" ) );
      }

      fullCommand = "vol_move pool=" + StorageUtil.addQuoteToName( poolName ) + " ";

      MultipleCommandsUtil.runMultipleCommand( fullCommand, "vol=", vols, refComponent, "vol_move ", "Can't add to pool " + poolName, "Adding to pool " + poolName,
            true, caller );
      return ( true );
   }

   /**
    * Copies a volume or snapshot onto another master volume. The source's own index (column 2) is
    * excluded from the targets, as are locked masters and masters that have snapshots. The error
    * key and the titles switch on whether the source is a snapshot. A null choice ends with false.
    */
   @Deprecated
   public static boolean copyFromVolume( Vector theVolume, final Component refComponent )
   {
      int sourceIndex = ( ( Integer ) theVolume.get( 2 ) ).intValue();
      String sourceName = ( ( String ) theVolume.get( 0 ) ).trim();

      boolean isSnapshot = !isVolMaster( theVolume );
      String[] validVolumes = getAllNotLockedMasterVolumesWithoutSnapshotExecptVolId( "" + sourceIndex );

      String targetName = openSelectVolumeDialog( validVolumes, "Copy " + ( isSnapshot ? "Snapshot " : "Volume " ) + sourceName, "Select Destination Volume", ( isSnapshot ? "SNAPSHOT_COPY_FROM_INVALID" : "VOLUME_COPY_FROM_INVALID" ) );
      if ( targetName == null )
         return ( false );

      return ( copyVolume( sourceName, refComponent, isSnapshot, targetName ) );
   }

   /**
    * Asks for confirmation with the source and target names, then sends vol_copy with vol_src and
    * vol_trg. The success message appears only when the command reports success; true is returned
    * once the user confirms.
    */
   @Deprecated
   private static boolean copyVolume( String sourceName, final Component refComponent, boolean isSourceSnapshot, String targetName )
   {

      log.debug( "Going to copy " + ( isSourceSnapshot ? "snapshot " : "volume " ) + sourceName + " to volume " + targetName );
      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( ( isSourceSnapshot ? "SNAPSHOT_COPY" : "VOLUME_COPY" ), "" + sourceName, "" + targetName ), isSourceSnapshot ? "Copy Snapshot" : "Copy Volume" ) )
         return ( false );
      String fullCommand = "vol_copy " + "vol_src=" + StorageUtil.addQuoteToName( sourceName ) + " " + "vol_trg=" + StorageUtil.addQuoteToName( targetName );
      if ( StorageFunctions.runVolumeSetCommand( refComponent, "vol_copy ", fullCommand ) )
         MessageDialogs.showMessage( "Command executed successfully.", isSourceSnapshot ? "Copy Snapshot" : "Copy Volume", 2, true );
      return ( true );
   }

   /**
    * Adds one Volume object to a consistency group with cg_add_vol. Freeze is switched on only
    * while this single command runs and is cleared afterwards.
    */
   private static void moveVolumeToCG( Volume theVolume, final Component refComponent, String cgName )
   {

      String fullCommand = "";
      XIVState.getCurrentSystem().setFreezeChanges( true );
      String volumeName = theVolume.getName();
      log.debug( "Going to add volume " + volumeName + " to CG " + cgName );
      fullCommand = StorageFunctions.getAddToCGCommand( cgName, volumeName );
      StorageFunctions.runVolumeSetCommand( refComponent, "cg_add_vol ", fullCommand, true );
      XIVState.getCurrentSystem().setFreezeChanges( false );
   }

   /**
    * Adds several volumes to one group as a batch. The prefix is cg_add_vol cg= with the quoted
    * name, and vol= is the per-item argument. Each item is cast to Volume, so the collection must
    * hold only Volume objects. Freeze is switched on before the batch and not cleared here.
    */
   private static void moveVolumesToCG( Collection<XIVAbstractObject> theVolumes, final Component refComponent, String cgName, MultipleCommandUserInterface caller )
   {

      String fullCommand = "";
      XIVState.getCurrentSystem().setFreezeChanges( true );

      ArrayList<SingleCommandChangingData> vols = new ArrayList<SingleCommandChangingData>();
      for ( XIVAbstractObject volume : theVolumes )
      {
         ((Volume)volume).getName();
         vols.add( new SingleCommandChangingData( ( ((Volume)volume).getName()), "Volume" ));
      }
      fullCommand = "cg_add_vol cg=" + StorageUtil.addQuoteToName( cgName );

      MultipleCommandsUtil.runMultipleCommand( fullCommand, "vol=", vols, refComponent, "cg_add_vol ", "Failed to add to Consistency Group " + cgName + ",", "Adding to Consistency Group " + cgName,
            true, caller );
   }

   /**
    * Creates a new Consistency Group on the volume's pool.
    */
   @Deprecated
   public static boolean addVolumeToNewCG( Vector theVolume, final Component refComponent )
   {
      // Opens the create-group dialog on the volume's pool (column 16). True only when the dialog
      // returns a non-empty group name; this method sends no command for the volume itself.
      String volumePool = ( ( String ) theVolume.get( 16 ) ).trim();

      String cgName = createConsistencyGroup( volumePool );

      if ( cgName == null || cgName.length() == 0 )
         return ( false );
      return ( true );
   }

   /**
    * Creates a new Consistency Group on the pool of the first volume.
    */
   @Deprecated
   public static boolean addVolumesToNewCG( Vector<Vector> theVolumes, final Component refComponent, MultipleCommandUserInterface caller )
   {
      // Same as addVolumeToNewCG, but the pool comes from the first row only; the vector must not
      // be empty.
      Vector theVolume = theVolumes.get( 0 );

      // Lets get the volume's pool (we will create the CG on that pool)
      String volumePool = ( ( String ) theVolume.get( 16 ) ).trim();

      String cgName = createConsistencyGroup( volumePool );

      if ( cgName == null || cgName.length() == 0 )
         return ( false );

      return ( true );
   }

   /**
    * Adds the volumes to an existing Consistency Group.
    */
   public static void addVolumesToCG( XIVAbstractInternalFrame frame )
   {
      // Takes the frame's selected rows, returning silently if none are selected. The group list
      // is built from the first volume's pool and the whole selection. One volume goes through a
      // single command and more than one through a batch. The frame serves as both the reference
      // component and the batch caller.
      List<XIVAbstractObject> volumes = frame.getSelectedRowObjects();
      if ( volumes.size() == 0 )
         return;

      Volume firstVolume = ( Volume ) volumes.iterator().next();
      String volumePool = firstVolume.getPoolName();

      XIVDialogParm parm = new XIVDialogParm();
      parm.setList( StorageFunctions.getCGsForVolumesAddition( volumePool, null, volumes ) );
      XIVDialog cgDialog = new XIVDialog( "Add Volume to Consistency Group", "Select Consistency Group", 2, 5, parm );
      cgDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      cgDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );

      String cgName = parm.getReturnString();
      if ( cgName == null )
         return;

      if ( volumes.size() == 1 )
      {
         moveVolumeToCG( firstVolume, frame, cgName );
      } else
      {
         moveVolumesToCG( volumes, frame, cgName, frame );
      }
   }

   /**
    * Moves a volume from its current group (column 6) to another group in the same pool (column
    * 16). The current group is passed to the picker so it can be left out. No confirmation is
    * asked; a null pick returns false before anything is sent.
    */
   public static boolean moveVolumeToDifferentCG( Vector theVolume, final Component refComponent )
   {

      String volumeName = ( ( String ) theVolume.get( 0 ) ).trim();
      String poolName = ( ( String ) theVolume.get( 16 ) ).trim();
      String ignoreCGName = ( ( String ) theVolume.get( 6 ) ).trim();
      String cgName = getDestCGName( poolName, ignoreCGName );
      if ( cgName == null )
         return ( false );

      // The volume is removed from its current CG and then added to the chosen one.
      removeVolumeFromCGAction( volumeName, ignoreCGName, refComponent );
      // Runs after the removal command above, as a separate cg_add_vol through
      // moveVolumeToMirroredCG, which only needs the volume name from column 0.
      moveVolumeToMirroredCG( theVolume, refComponent, cgName );
      return ( true );
   }

   /**
    * Batch version of the group move. The pool and current group are taken from the first row
    * only. The picker runs first and then the removal confirmation, so cancelling either one
    * returns false before freeze is set.
    */
   public static boolean moveVolumesToDifferentCG( Vector<Vector> theVolumes, final Component refComponent, MultipleCommandUserInterface caller )
   {
      String poolName = ( ( String ) theVolumes.get( 0 ).get( 16 ) ).trim();
      String ignoreCGName = ( ( String ) theVolumes.get( 0 ).get( 6 ) ).trim();
      String cgName = getDestCGName( poolName, ignoreCGName );
      if ( cgName == null )
         return ( false );
      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_CG_REMOVE_MANY", ignoreCGName ),
            "Remove Volumes from Consistency Group" ) )
         return ( false );

      log.debug( "moving volumes" );
      XIVState.getCurrentSystem().setFreezeChanges( true );

      ArrayList<SingleCommandChangingData> vols = new ArrayList<SingleCommandChangingData>();
      for ( int i = 0; i < theVolumes.size(); i++ )
      {
         Vector theVolume = theVolumes.get( i );
         vols.add( i, new SingleCommandChangingData( ( ( String ) theVolume.get( 0 ) ).trim(), "Volume" ) );
      }

      // Both steps share the same volume list. The removal is inserted at index 0 and the addition
      // at index 1, so each volume leaves its current group before it is added to cgName.
      SubAtomicCommandData removeVolFromCgCommand = new SubAtomicCommandData( "cg_remove_vol ", "vol=", vols, null, null, "cg_remove_vol " );
      SubAtomicCommandData addVolToCgCommand = new SubAtomicCommandData( "cg_add_vol cg=" + StorageUtil.addQuoteToName( cgName ), "vol=", vols, null, null, "cg_add_vol " );

      ArrayList<SubAtomicCommandData> moveVolCommands = new ArrayList<SubAtomicCommandData>();
      moveVolCommands.add( 0, removeVolFromCgCommand );
      moveVolCommands.add( 1, addVolToCgCommand );

      MultipleCommandsUtil.runMultipleCommand( moveVolCommands, true, vols, null, "cg_remove_vol ", refComponent, "Failed to move", "Moving", true, XIVState.getCurrentSystem(), caller );

      return ( true );
   }

   /**
    * Asks for confirmation with the volume name and its group from column 6. The group name
    * appears only in the message; the command itself is built from the volume name alone.
    */
   public static boolean removeVolumeFromCG( Vector theVolume, final Component refComponent )
   {
      String volumeName = ( ( String ) theVolume.get( 0 ) ).trim();
      String cgName = ( ( String ) theVolume.get( 6 ) );

      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_CG_REMOVE", volumeName, cgName ),
            "Remove Volume from Consistency Group" ) )
         return ( false );

      log.debug( "removing" );
      removeVolumeFromCGAction( volumeName, cgName, refComponent );
      return ( true );
   }

   /**
    * Sends the cg_remove_vol command from getRemoveFromCGCommand. Freeze is on only while that one
    * command runs. moveVolumeToDifferentCG relies on this to run before its add step.
    */
   @Deprecated
   private static void removeVolumeFromCGAction( String volumeName, String cgName, final Component refComponent )
   {
      XIVState.getCurrentSystem().setFreezeChanges( true );
      log.debug( "Going to remove volume " + volumeName + " from CG " + cgName );
      String fullCommand = StorageFunctions.getRemoveFromCGCommand( volumeName );
      StorageFunctions.runVolumeSetCommand( refComponent, "cg_remove_vol ", fullCommand, true );
      XIVState.getCurrentSystem().setFreezeChanges( false );
   }

   /**
    * Removes several volumes from their group as one batch. The confirmation names the group from
    * the first row's column 6. Names come from column 0, trimmed and labelled Volume. Freeze is
    * switched on before the batch and not cleared here.
    */
   @Deprecated
   public static boolean removeVolumesFromCG( Vector<Vector> theVolumes, final Component refComponent, MultipleCommandUserInterface caller )
   {
      Vector theVolume = theVolumes.get( 0 );
      String cgName = ( ( String ) theVolume.get( 6 ) );
      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_CG_REMOVE_MANY", cgName ), "Remove Volumes from Consistency Group" ) )
         return ( false );

      log.debug( "removing" );
      XIVState.getCurrentSystem().setFreezeChanges( true );

      ArrayList<SingleCommandChangingData> vols = new ArrayList<SingleCommandChangingData>();
      for ( int i = 0; i < theVolumes.size(); i++ )
      {
         theVolume = theVolumes.get( i );
         vols.add( i, new SingleCommandChangingData( ( ( String ) theVolume.get( 0 ) ).trim(), "Volume" ) );
      }
      MultipleCommandsUtil.runMultipleCommand( "cg_remove_vol ", "vol=", vols, refComponent, "cg_remove_vol ", "Failed removing from Consistency Group",
            "Removing from Consistency Group", true, caller );
      return ( true );
   }

   /**
    * Creates the snapshot group of the consistency group.
    */

   public static ScriptCommandResultObject createCloneSet( Vector theCG, final Component refComponent )
   {
      // Creates a snapshot group of a consistency group using CG_CLONE_SET_CREATE with cg= and the
      // trimmed name from column 0. No confirmation is asked. runCreateSetCommand's result object
      // is returned so the caller can read it.
      String cgName = ( ( String ) theCG.get( 0 ) ).trim();
      log.debug( "Going to create clone set to CG " + cgName );

      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;
      String fullCommand = Constants.CG_CLONE_SET_CREATE[indexCommand] + "cg=" + StorageUtil.addQuoteToName( cgName );

      log.debug( "creating" );

      ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand( refComponent, Constants.CLONE_CREATE[indexCommand], fullCommand );

      return ( result );
   }

   /**
    * Creates the snapshot.
    */

   @Deprecated
   public static ScriptCommandResultObject createClone( Vector theOriginalVolume, final Component refComponent )
   {
      // Creates a snapshot of the row's volume using CLONE_CREATE and vol= with the quoted trimmed
      // name, and returns the result object from runCreateSetCommand.
      String volumeName = ( ( String ) theOriginalVolume.get( 0 ) ).trim();
      log.debug( "Going to create clone to volume " + volumeName );

      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;
      String fullCommand = Constants.CLONE_CREATE[indexCommand] + "vol=" + StorageUtil.addQuoteToName( volumeName );

      log.debug( "creating" );

      ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand( refComponent, Constants.CLONE_CREATE[indexCommand], fullCommand );

      return ( result );
   }

   /**
    * Opens the create dialog for a volume row. Column 0 is passed untrimmed, unlike the
    * command-building methods above.
    */
   @Deprecated
   public static boolean createCloneDialog( Vector theOriginalVolume )
   {
      String masterVolume = ( String ) theOriginalVolume.get( 0 );
      log.debug( "Going to create clone to volume " + masterVolume );
      return ( createCloneDialog( masterVolume, false ) );
   }

   /**
    * Creates the snapshot group.
    */

   public static boolean createCloneSetDialog( Vector theOriginalCG )
   {
      // Opens the same dialog for a consistency group row, with the group flag set.
      String masterVolume = ( String ) theOriginalCG.get( 0 );
      log.debug( "Going to create clone set to volume " + masterVolume );
      return ( createCloneDialog( masterVolume, true ) );
   }

   /**
    * Opens CreateClone with -1 as the priority and false as the last argument, the create
    * counterpart of duplicateCloneDialog. Always returns true once the dialog closes.
    */
   @Deprecated
   public static boolean createCloneDialog( String masterVolume, boolean cloneSet )
   {
      CreateClone newCloneDialog = new CreateClone( masterVolume, -1, cloneSet, false );
      newCloneDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      newCloneDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );
      return ( true );
   }

   /**
    * Restores volume or snapshot from their snapshot.
    */
   @Deprecated
   public static boolean restoreSnapshot( Vector targetObj, final Component refComponent, boolean isMaster )
   {

      // Restores a volume, or a snapshot when isMaster is false, from one of its master's direct
      // snapshots. For a volume the master is the target itself. For a snapshot the master comes
      // from column 3, and the target's name is also passed to the lookup.
      String targetName = ( ( String ) targetObj.get( 0 ) ).trim();
      String targetMaster = isMaster ? targetName : ( ( String ) targetObj.get( 3 ) ).trim();

      String[] cloneList = StorageFunctions.getVolumeDirectClones( targetMaster, isMaster ? null : targetName, false );
      // With nothing to restore from, an informational message is shown and false is returned
      // before any dialog appears.
      if ( cloneList.length == 0 )
      {
         MessageDialogs.showMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_RESTORE_NO_SNAPSHOT_FROM", targetName ),
               isMaster ? "Restore Volume" : "Restore Snapshot", 2, true );
         return ( false );
      }

      XIVDialogParm parm = new XIVDialogParm();
      parm.setList( cloneList );
      XIVDialog restoreToCloneDialog = new XIVDialog( isMaster ? "Restore Volume" : "Restore Snapshot", "Select Source Snapshot", 2,
            5, parm );
      restoreToCloneDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      restoreToCloneDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );

      String sourceSnapshot = parm.getReturnString();
      if ( sourceSnapshot == null )
         return ( false );

      log.debug( "Going to restore snapshot " + sourceSnapshot );
      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;
      // Command shape: CLONE_RESTORE with the snapshot-name argument naming the source. Restoring
      // a snapshot appends target_snapshot= with the quoted target.
      String fullCommand = Constants.CLONE_RESTORE[indexCommand] + Constants.CLONE_NAME[indexCommand] + StorageUtil.addQuoteToName( sourceSnapshot );
      if ( !isMaster )
         fullCommand = fullCommand + " target_snapshot=" + StorageUtil.addQuoteToName( targetName );

      // Confirmation comes last, after the source is chosen and the command is built, so
      // cancelling at this point still sends nothing.
      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( isMaster ? "VOLUME_RESTORE" : "SNAPSHOT_RESTORE", targetName,
            Constants.CLONE_STRING[indexCommand], sourceSnapshot ), isMaster ? "Restore Volume" : "Restore Snapshot" ) )
         return ( false );

      log.debug( "restoring" );
      StorageFunctions.runVolumeSetCommand( refComponent, Constants.CLONE_RESTORE[indexCommand], fullCommand );
      return ( true );
   }

   /**
    * Locks or unlocks one volume row. Only unlocking a snapshot can ask for confirmation.
    */
   @Deprecated
   public static boolean lockVolume( Vector theVolume, final Component refComponent, boolean lock )
   {
      String volumeName = ( ( String ) theVolume.get( 0 ) ).trim();
      log.debug( "Going to " + (lock ? "lock" : "unlock") + " volume " + volumeName );

      if ( (!lock) && (!isVolMaster( theVolume )) )// need to confirm
      {
         String cloneType = theVolume.get( 15 ).toString();
         // The prompt appears only on systems without support10_0 when column 15 is empty. Because
         // of short-circuit evaluation, confirmMessage is not called in any other case, and there
         // the unlock proceeds without asking.
         if ( !XIVState.getCurrentSystem().support10_0 && (cloneType.length() == 0)
               && !MessageDialogs.confirmMessage(
                     XIVProperties.getInstance().getMessageProperty( "VOLUME_CLONE_UNLOCK", Constants.CLONE_STRING_L[XIVState.getCurrentSystem().support10_0 ? 1 : 0],
                           Constants.CLONE_STRING[XIVState.getCurrentSystem().support10_0 ? 1 : 0], volumeName ), "Unlock Snapshot" ) )
            return ( false );
      }

      String fullCommand = (lock ? "vol_lock " : "vol_unlock ") + "vol=" + StorageUtil.addQuoteToName( volumeName );

      // The command text switches between vol_lock and vol_unlock, but vol_lock is the command
      // name passed in both cases.
      StorageFunctions.runVolumeSetCommand( refComponent, "vol_lock ", fullCommand );
      return ( true );
   }

   /**
    * Locks or unlocks several volumes as one batch without confirmation. Freeze is switched on
    * first and not cleared here.
    */
   @Deprecated
   public static void lockVolumes( Vector<Vector> theVolumes, final Component refComponent, boolean lock, MultipleCommandUserInterface caller )
   {

      XIVState.getCurrentSystem().setFreezeChanges( true );
      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();// the names for each confirmation of command

      boolean currentStateLocked;
      boolean ignoreCommand;

      for ( int i = 0; i < theVolumes.size(); i++ )
      {
         Vector theVolume = theVolumes.get( i );
         currentStateLocked = theVolume.get( 14 ).equals( "yes" );
         // A volume already in the requested state is flagged to be skipped. Column 14 reading yes
         // means locked, so locking a row that reads yes sets the flag, and so does unlocking one
         // that reads anything else.
         ignoreCommand = (lock == currentStateLocked);
         names.add( i, new SingleCommandChangingData( ( ( String ) theVolume.get( 0 ) ).trim(), "volume", ignoreCommand ) );
      }

      String command = lock ? "vol_lock " : "vol_unlock ";
      String action = lock ? "lock" : "unlock";
      String actionProgressive = lock ? "Locking" : "Unlocking";
      MultipleCommandsUtil.runMultipleCommand( command, "vol=", names, refComponent, command, "Can't " + action, actionProgressive, false, caller );

   }

   /**
    * Shows eight fixed properties of a master volume. Column 1 is a Double truncated to whole GB
    * for Size on Disk; column 21 already holds the used capacity as text in MiB.
    */
   @Deprecated
   public static void showMasterProperties( Vector oneVolume )
   {

      String volumeName = ( String ) oneVolume.get( 0 );
      int volumeConsumeSize = ( ( Double ) oneVolume.get( 1 ) ).intValue();
      long volumeBlockSize = ( ( Long ) oneVolume.get( 19 ) ).longValue();
      String title = "Volume Properties";
      String cgName = ( String ) oneVolume.get( 6 );
      String poolName = ( String ) oneVolume.get( 16 );
      String locked = ( String ) oneVolume.get( 14 );
      String usedCapacity = (String) oneVolume.get( 21 );
      String serial = (( Integer  )oneVolume.get( 18 )).toString();

      String[][] volumeProperties = new String[8][2];
      volumeProperties[0][0] = Constants.SnapsTablesColumns.NAME.getColumnName();
      volumeProperties[0][1] = volumeName.trim();
      volumeProperties[1][0] = "Size";
      // Blocks are 512 bytes: 2097152 blocks give 1073741824 bytes for getFormattedSize, followed
      // by the block count in brackets.
      volumeProperties[1][1] = StorageUtil.getFormattedSize(volumeBlockSize* 512) + " ("+volumeBlockSize+" Blocks)";
      volumeProperties[2][0] = "Used Capacity";
      volumeProperties[2][1] = usedCapacity + " MiB";
      volumeProperties[3][0] = "Size on Disk";
      volumeProperties[3][1] = volumeConsumeSize + " GB";
      volumeProperties[4][0] = Constants.SnapsTablesColumns.SERIAL.getColumnName();
      volumeProperties[4][1] = serial;
      volumeProperties[5][0] = Constants.SnapsTablesColumns.CONSISTENCY_GROUP.getColumnName();
      volumeProperties[5][1] = cgName;
      volumeProperties[6][0] = Constants.SnapsTablesColumns.POOL.getColumnName();
      volumeProperties[6][1] = poolName;
      volumeProperties[7][0] = Constants.SnapsTablesColumns.LOCKED.getColumnName();
      volumeProperties[7][1] = locked;

      XIVPropertyWindow pDialog = new XIVPropertyWindow( volumeProperties, XIVLayout.pTextSnapsNameWidth, title );
      pDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      pDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );
   }

   /**
    * Shows thirteen properties of a snapshot, laid out like showMasterProperties with master,
    * modified, deletion priority and both creation times added. Column 13 must be an Integer and
    * columns 11, 12 and 15 strings, or the casts throw.
    */
   @Deprecated
   public static void showCloneProperties( Vector oneClone )
   {

      String volumeName = ( String ) oneClone.get( 0 );
      int volumeConsumeSize = ( ( Double ) oneClone.get( 1 ) ).intValue();
      long volumeBlockSize = ( ( Long ) oneClone.get( 19 ) ).longValue();
      String masterName = ( String ) oneClone.get( 3 );
      String title = "Snapshot Properties";
      String cgName = ( String ) oneClone.get( 6 );
      String poolName = ( String ) oneClone.get( 16 );
      String volumeCreatedTime = ( String ) oneClone.get( 11 );
      String volumeCreatedOnMasterTime = ( String ) oneClone.get( 12 );
      String locked = ( String ) oneClone.get( 14 );
      String modified = ( String ) oneClone.get( 15 );
      String serial = (( Integer  )oneClone.get( 18 )).toString();
      int priority = ( ( Integer ) oneClone.get( 13 ) ).intValue();
      String usedCapacity = (String) oneClone.get( 21 );
      String[][] volumeProperties = new String[13][2];
      volumeProperties[0][0] = Constants.SnapsTablesColumns.NAME.getColumnName();
      volumeProperties[0][1] = volumeName.trim();
      volumeProperties[1][0] = "Size";
      volumeProperties[1][1] = StorageUtil.getFormattedSize(volumeBlockSize* 512) + " ("+volumeBlockSize+" Blocks)";
      volumeProperties[2][0] = "Used Capacity";
      volumeProperties[2][1] =  usedCapacity + " MiB";
      volumeProperties[3][0] = "Size on Disk";
      volumeProperties[3][1] = volumeConsumeSize + " GB";
      volumeProperties[4][0] = Constants.SnapsTablesColumns.SERIAL.getColumnName();
      volumeProperties[4][1] = serial;
      volumeProperties[5][0] = Constants.SnapsTablesColumns.MASTER.getColumnName();
      volumeProperties[5][1] = masterName;
      volumeProperties[6][0] = Constants.SnapsTablesColumns.CONSISTENCY_GROUP.getColumnName();
      volumeProperties[6][1] = cgName;
      volumeProperties[7][0] = Constants.SnapsTablesColumns.POOL.getColumnName();
      volumeProperties[7][1] = poolName;
      volumeProperties[8][0] = Constants.SnapsTablesColumns.LOCKED.getColumnName();
      volumeProperties[8][1] = locked;
      volumeProperties[9][0] = Constants.SnapsTablesColumns.MODIFIED.getColumnName();
      volumeProperties[9][1] = modified;
      volumeProperties[10][0] = Constants.SnapsTablesColumns.DELETION_PRIORITY.getColumnName();
      volumeProperties[10][1] = "" + priority;
      volumeProperties[11][0] = Constants.SnapsTablesColumns.CREATED.getColumnName();
      volumeProperties[11][1] = volumeCreatedTime;
      volumeProperties[12][0] = Constants.SnapsTablesColumns.CREATED_ON_MASTER.getColumnName();
      volumeProperties[12][1] = volumeCreatedOnMasterTime;
      XIVPropertyWindow pDialog = new XIVPropertyWindow( volumeProperties, XIVLayout.pTextSnapsNameWidth, title );
      pDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      pDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );
   }

   /**
    * Builds a variable-length property list for a mirror row and shows it. CG mirrors skip the
    * three volume rows, and async mirrors add RPO and schedule rows.
    */
   @Deprecated
   public static void showMirrorProperties( Vector oneMirror, int selectedMirrorRowIndex )
   {
      // The local volume is the row whose index column (2) equals the mirror's column 4. It
      // supplies size, blocks and serial, and is only read when the mirror is not a CG.
      Vector localVolume = StorageFunctions.getObjectFromIndex( XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 2, ( ( Integer ) oneMirror
            .get( 4 ) ) );

      String volumeName = ( String ) oneMirror.get( 5 );
      String remoteVolume = ( String ) oneMirror.get( 6 );
      String remoteMachineName = ( String ) oneMirror.get( 18 );
      boolean isPrimary = ( oneMirror.get( 3 ).toString().equals( "yes" ) );
      // Column 15 is compared with yes on 10.0 systems and with UP on older ones; the displayed
      // value is always UP or DOWN.
      String linked = (oneMirror.get( 15 ).toString().equals(XIVState.getCurrentSystem().support10_0 ? "yes" : "UP"))?"UP":"DOWN";
      String activated = ( String ) oneMirror.get( 14 );
      String syncType = ( String ) oneMirror.get( 1 );
      String objectType = ( String ) oneMirror.get( 2 );

      // Async only when the sync type column equals the lowercase text async_interval exactly;
      // anything else is laid out as synchronous.
      boolean isAsync = "ASYNC_INTERVAL".toLowerCase().equals( syncType );
      boolean isMirroredCG = "CG".equals( objectType ); 
      int numOfFields = isAsync ? 16 : 12;
      // The array size must match the rows written below: name 1, volume rows 3, common rows 5,
      // async RPO rows 2, status and remote rows 3, async schedule rows 2. That gives 12 for a
      // sync volume, 16 for an async volume, and 9 or 13 for a CG. Adding a row without changing
      // these counts overflows the array.
      numOfFields -= isMirroredCG ? 3 : 0; // avoid getting details which are not relevant
      String[][] volumeProperties = new String[numOfFields][2];
      int currentField = 0;

      volumeProperties[currentField][0] = Constants.SnapsTablesColumns.NAME.getColumnName();
      volumeProperties[currentField++][1] = volumeName.trim();
      if (!isMirroredCG)
      {
        volumeProperties[currentField][0] = "Size";
        long volumeBlockSize = ( ( Long ) localVolume.get( 19 ) ).longValue();
        volumeProperties[currentField++][1] = StorageUtil.getFormattedSize(volumeBlockSize* 512) + " ("+volumeBlockSize+" Blocks)";
        volumeProperties[currentField][0] = "Size on Disk";
        int volumeConsumeSize = ( ( Double ) localVolume.get( 1 ) ).intValue();
        volumeProperties[currentField++][1] = volumeConsumeSize + " GB";
        volumeProperties[currentField][0] = Constants.SnapsTablesColumns.SERIAL.getColumnName();
        String serial = (( Integer  )localVolume.get( 18 )).toString();
        volumeProperties[currentField++][1] = serial;
      }
      volumeProperties[currentField][0] = Constants.SnapsTablesColumns.SYNC_TYPE.getColumnName();
      volumeProperties[currentField++][1] = CouplingStatus.getCouplingConfig( syncType );
      volumeProperties[currentField][0] = Constants.SnapsTablesColumns.TYPE.getColumnName();
      volumeProperties[currentField++][1] = objectType;
      volumeProperties[currentField][0] = Constants.SnapsTablesColumns.ROLE.getColumnName();
      volumeProperties[currentField++][1] = isPrimary ? "Master" : "Slave";
      volumeProperties[currentField][0] = Constants.SnapsTablesColumns.LINK.getColumnName();
      volumeProperties[currentField++][1] = linked;
      volumeProperties[currentField][0] = Constants.SnapsTablesColumns.ACTIVE.getColumnName();
      volumeProperties[currentField++][1] = activated;

      if ( isAsync )
      {
         volumeProperties[currentField][0] = Constants.SnapsTablesColumns.RPO.getColumnName();
         volumeProperties[currentField++][1] = ScheduleUtil.padTimeWithZero( ( String ) oneMirror.get( 10 ) );
         volumeProperties[currentField][0] = Constants.SnapsTablesColumns.EFFECTIVE_RPO.getColumnName();
         String lastReplicationTime = ( String ) oneMirror.get( 20 );
         // The effective RPO is computed from the whole row, including the replication time in
         // column 20.
         volumeProperties[currentField++][1] = calcEffectiveRPOForAsyncMirror( oneMirror );
      }

      volumeProperties[currentField][0] = Constants.SnapsTablesColumns.RDF_BAR.getColumnName();
      // The state in column 7 is shown only for an active mirror; otherwise the cell reads
      // Inactive.
      volumeProperties[currentField++][1] = activated.equals( "yes" ) ? ( String ) oneMirror.get( 7 ) : "Inactive";
      volumeProperties[currentField][0] = Constants.SnapsTablesColumns.REMOTE_VOLUME.getColumnName();
      volumeProperties[currentField++][1] = remoteVolume;
      volumeProperties[currentField][0] = Constants.SnapsTablesColumns.REMOTE_SYSTEM.getColumnName();
      volumeProperties[currentField++][1] = remoteMachineName;
      if ( isAsync )
      {
         volumeProperties[currentField][0] = Constants.SnapsTablesColumns.SCHEDULER.getColumnName();
         String scheduler = ( String ) oneMirror.get( 9 );
         volumeProperties[currentField++][1] = scheduler;
         volumeProperties[currentField][0] = Constants.SnapsTablesColumns.INTERVAL.getColumnName();
         // The interval shown is derived from the scheduler name in column 9 by ScheduleUtil, not
         // read from the row.
         String interval = ScheduleUtil.getIntervalFromScheduleName( scheduler );
         volumeProperties[currentField++][1] = interval;
      }
      
      XIVPropertyWindow pDialog;
      // Async mirrors use the five-argument window constructor with null and true; all others use
      // the three-argument form.
      if (isAsync)
      {
        pDialog = new XIVPropertyWindow( volumeProperties, XIVLayout.pTextSnapsNameWidth, "Mirror Properties", // title
              null, true );
      }
      else
      {
        pDialog = new XIVPropertyWindow( volumeProperties, XIVLayout.pTextSnapsNameWidth, "Mirror Properties"); // title
      }

      pDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      pDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );
   }

   /**
    * Returns how long ago the last replication happened, as text, or an empty string when column
    * 20 is empty or does not match the date pattern.
    */
   @Deprecated
   public static String calcEffectiveRPOForAsyncMirror( Vector coupling )
   {
      String couplingLastReplicationTime = ( String ) coupling.get( 20 );
      Date lastReplicationTimeDate = null;
      if ( couplingLastReplicationTime.equals( "" ) )
         lastReplicationTimeDate = null;
      else
      {
         try
         {
            lastReplicationTimeDate = dateFormatter.parse( couplingLastReplicationTime );
         } catch ( ParseException e )
         {
            lastReplicationTimeDate = null;
         }
      }

      if ( lastReplicationTimeDate == null )
      {
         return ( "" );
      }

      // The span is measured on this system's clock, corrected by its time gap including time
      // zone, and shifted by the slave-to-master offset.
      long lastReplicationTimeMilis = lastReplicationTimeDate.getTime();
      /*  time to be compared on slave side */
      long currentSlaveTimeMilis = System.currentTimeMillis() - XIVState.getCurrentSystem().getTimeGapWithTimeZone(); // for cross system replications
      long slaveToMasterTimeDiff = getSlaveToMasterTimeDiff( coupling );
      // Example: corrected current time 12:00:30, last replication 12:00:00, offset 5000 ms gives
      // 30000 - 5000 = 25000 ms.
      long diffTimeMilis = (currentSlaveTimeMilis - (lastReplicationTimeMilis + slaveToMasterTimeDiff));

      // A negative span is logged with the values used, then formatted and returned like any
      // other.
      if ( diffTimeMilis < 0 )
      {
            log.warn( "Negative Effective RPO: "
                  + "current_time=" + new Date(currentSlaveTimeMilis).toString() + " "
                  + "gap=" + XIVState.getCurrentSystem().getTimeGapWithTimeZone() + " "
                  + "last_sync_time=" + lastReplicationTimeDate.toString() 
                  );
      }

      // Milliseconds are truncated to whole seconds before formatting, so 25999 ms becomes 25.
      return ( ScheduleUtil.getIntervalAsTime( ( int ) (diffTimeMilis / 1000), true ) );
   }

   /**
    * @return calculated the time diff of current replication last replication and previous replication gathered from
    *         slave&master last rep vols
    */
   @Deprecated
   private static long getSlaveToMasterTimeDiff( Vector coupling )
   {
      // time diff is calculated only if system supports this and we are on slave side
      if ( !XIVState.getCurrentSystem().isSupportingVersion( SystemState.Version.Version_10_2_1) )
         return ( 0 );
      // Only a coupling whose column 3 is not yes counts as the slave side; on the primary side
      // the offset is 0.
      boolean isSlaveSide = !isMirrorPrimary( coupling );
      if ( !isSlaveSide )
         return ( 0 );

      boolean isCG = isMirrorObjectCG( coupling );
      String couplingName = ( String ) coupling.get( 5 );
      String replicatedVolName = null;
      // get the slave vol name for this mirror verification
      if ( isCG )
      {
         // For a CG mirror, the volume used is the first volumes-table row whose group column (6)
         // holds the mirror name and whose master column (3) is empty, i.e. a master volume in the
         // group. If there is none, the offset is 0.
         Vector mirroredVolInCG = StorageFunctions.getObjectFrom2NameCross( XIVState.getCurrentSystem().getVolumes().getS_objectTable(),
               6, couplingName, 3, "" );
         if ( mirroredVolInCG == null )
         {
            return ( 0 );
         }
         replicatedVolName = ( String ) mirroredVolInCG.get( 0 );
      } 
      else
      {
         replicatedVolName = couplingName;
      }

      // The offset is read from the volume named last-replicated- followed by the replicated
      // volume's name. If that row is missing, the offset is 0.
      Vector lastReplication = StorageFunctions.getObjectFromName( XIVState.getCurrentSystem().getVolumes().getS_objectTable(),
            0, "last-replicated-" + replicatedVolName );
      if ( lastReplication == null )
      {
         return ( 0 );
      }
      // Columns 11 and 12 are the creation time and the creation time on the master, as laid out
      // in showCloneProperties. Either being empty or unparsable gives 0.
      String slaveRepTime = (String)lastReplication.get( 11 );
      String masterRepTime = (String)lastReplication.get( 12 );
      if ( slaveRepTime.equals( "" ) || masterRepTime.equals( "" ) )
      { // avoid exception scenarios
         return ( 0 );
      }
      Date slaveTime;
      Date masterTime;
      try
      {
         slaveTime = dateFormatter.parse( slaveRepTime );
         masterTime = dateFormatter.parse( masterRepTime );
      } catch ( ParseException e )
      {
         return ( 0 );
      }
      // Slave time minus master time in milliseconds: 10:00:05 against 10:00:00 gives 5000, which
      // calcEffectiveRPOForAsyncMirror adds to the last replication time.
      return ( slaveTime.getTime() - masterTime.getTime() );
   
   }
   
   @Deprecated
   public static void showDMProperties( Vector oneDM )
   {
      // The local volume is the row whose index column (2) equals the migration's column 1. It
      // supplies size, blocks and serial, so it must exist in the volumes table.
      Vector localVolume = StorageFunctions.getObjectFromIndex( XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 2, ( ( Integer ) oneDM
            .get( 1 ) ) );

      String volumeName = ( String ) oneDM.get( 2 );
      int volumeConsumeSize = ( ( Double ) localVolume.get( 1 ) ).intValue();
      long volumeBlockSize = ( ( Long ) localVolume.get( 19 ) ).longValue();
      String remoteLun = ( String ) oneDM.get( 3 );
      String remoteMachineName = ( String ) oneDM.get( 13 );
      // As with mirrors, column 10 is compared with yes on 10.0 systems and with UP otherwise, and
      // is displayed as UP or DOWN.
      String linked = (oneDM.get( 10 ).toString().equals(XIVState.getCurrentSystem().support10_0 ? "yes" : "UP"))?"UP":"DOWN";
      String activated = ( String ) oneDM.get( 9 );
      // Source Updating is yes only when column 8 is exactly the text Data Migration Update
      // Source.
      String sourceUpdating = ((String) oneDM.get( 8 )).equals("Data Migration Update Source")?"yes":"no";
      String serial = (( Integer )localVolume.get( 18 )).toString();
      String status = ( String ) oneDM.get( 4 );
      
      String[][] volumeProperties = new String[11][2];

      volumeProperties[0][0] = Constants.SnapsTablesColumns.NAME.getColumnName();
      volumeProperties[0][1] = volumeName.trim();
      volumeProperties[1][0] = "Size";
      volumeProperties[1][1] = StorageUtil.getFormattedSize(volumeBlockSize* 512) + " ("+volumeBlockSize+" Blocks)";
    volumeProperties[2][0] = "Size on Disk";
    volumeProperties[2][1] = volumeConsumeSize + " GB";
    volumeProperties[3][0] = Constants.SnapsTablesColumns.SERIAL.getColumnName();
    volumeProperties[3][1] = serial;
      volumeProperties[4][0] = Constants.SnapsTablesColumns.ROLE.getColumnName();
      volumeProperties[4][1] = "Migration Destination";
      volumeProperties[5][0] = Constants.SnapsTablesColumns.LINK.getColumnName();
      volumeProperties[5][1] = linked;
      volumeProperties[6][0] = Constants.SnapsTablesColumns.ACTIVE.getColumnName();
      volumeProperties[6][1] = activated;
    volumeProperties[7][0] = Constants.SnapsTablesColumns.RDF_BAR.getColumnName();
    // The status in column 4 is shown only when the migration is active; otherwise the cell reads
    // Inactive.
    volumeProperties[7][1] = activated.equals("yes") ? status : "Inactive";
    volumeProperties[8][0] = "Source Updating";
    volumeProperties[8][1] = sourceUpdating;
    volumeProperties[9][0] = "Remote LUN";
    volumeProperties[9][1] = remoteLun;
    volumeProperties[10][0] = Constants.SnapsTablesColumns.REMOTE_SYSTEM.getColumnName();
    volumeProperties[10][1] = remoteMachineName;

      XIVPropertyWindow pDialog = new XIVPropertyWindow( volumeProperties, XIVLayout.pTextSnapsNameWidth, "Data Migration Properties" );
      pDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      pDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );
   }

   /**
    * Shows a pool's name, its size from column 1 and its snapshot size from column 5, both as
    * whole GB from Integer columns.
    */
   @Deprecated
   public static void showPoolProperties( Vector onePool )
   {
      String poolName = ( String ) onePool.get( 0 );
      int poolSize = ( ( Integer ) onePool.get( 1 ) ).intValue();
      int snapSize = ( ( Integer ) onePool.get( 5 ) ).intValue();
      String title = "Pool Properties";

      String[][] poolProperties = new String[3][2];

      poolProperties[0][0] = "Name";
      poolProperties[0][1] = poolName.trim();
      poolProperties[1][0] = "Size";
      poolProperties[1][1] = poolSize + " GB";
      poolProperties[2][0] = "Snapshots Size";
      poolProperties[2][1] = snapSize + " GB";

      XIVPropertyWindow pDialog = new XIVPropertyWindow( poolProperties, XIVLayout.pTextSnapsNameWidth, title );
      pDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      pDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );
   }

   /**
    * Shows a consistency group's name and the pool from its column 2.
    */
   public static void showCGProperties( Vector oneCG )
   {
      String cgName = ( String ) oneCG.get( 0 );
      String poolName = ( String ) oneCG.get( 2 );
      String title = "Consistency Group Properties";

      String[][] cgProperties = new String[2][2];

      cgProperties[0][0] = "Name";
      cgProperties[0][1] = cgName.trim();
      cgProperties[1][0] = "Pool";
      cgProperties[1][1] = poolName;

      XIVPropertyWindow pDialog = new XIVPropertyWindow( cgProperties, XIVLayout.pTextSnapsNameWidth, title );
      pDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      pDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );
   }

   /**
    * Shows a snapshot group using a volume-style row: the group name is in column 8, its
    * consistency group in column 6 and its pool in column 16.
    */
   public static void showCSProperties( Vector oneCS )
   {
      String csName = ( String ) oneCS.get( 8 );
      String cgName = ( String ) oneCS.get( 6 );
      String poolName = ( String ) oneCS.get( 16 );
      String title = "Snapshot Group Properties";

      String[][] csProperties = new String[3][2];

      csProperties[0][0] = "Name";
      csProperties[0][1] = csName.trim();
      csProperties[1][0] = "Consistency Group";
      csProperties[1][1] = cgName;
      csProperties[2][0] = "Pool";
      csProperties[2][1] = poolName;

      XIVPropertyWindow pDialog = new XIVPropertyWindow( csProperties, XIVLayout.pTextSnapsNameWidth, title );
      pDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      pDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );
   }

   /**
    * Delete the pool.
    */
   @Deprecated
   public static boolean deletePool( Vector thePool, final Component refComponent )
   {
      // Deletes one pool with pool_delete after confirmation. Returns false on cancel and true
      // otherwise, without checking the command result.
      String poolName = ( String ) thePool.get( 0 );
      log.debug( "Going to delete pool " + poolName );
      String fullCommand = "pool_delete pool=" + StorageUtil.addQuoteToName( poolName );

      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_POOL_DELETE", poolName ), "Delete Pool" ) )
         return ( false );

      log.debug( "deleting" );
      StorageFunctions.runVolumeSetCommand( refComponent, "pool_delete ", fullCommand );
      return ( true );

   }

   /**
    * Deletes several pools as one batch after one confirmation, with trimmed names from column 0.
    * Freeze is switched on before the batch and not cleared here.
    */
   @Deprecated
   public static boolean deletePools( Vector<Vector> thePools, final Component refComponent, MultipleCommandUserInterface caller )
   {

      String message = XIVProperties.getInstance().getMessageProperty( "VOLUME_POOL_DELETE_MULTIPLE" );
      Vector thePool;
      if ( !MessageDialogs.confirmMessage( message, "Delete Multiple Pools" ) )
         return ( false );

      XIVState.getCurrentSystem().setFreezeChanges( true );
      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();// the names for each confirmation of command

      for ( int i = 0; i < thePools.size(); i++ )
      {
         thePool = thePools.get( i );
         names.add( i, new SingleCommandChangingData( ( ( String ) thePool.get( 0 ) ).trim(), "pool" ) );
      }
      MultipleCommandsUtil.runMultipleCommand( "pool_delete ", "pool=", names, refComponent, "pool_delete ", "Couldn't delete", "Deleting", false, caller );

      return ( true );
   }

   /**
    * Returns false without showing any dialog or sending any command.
    */
   @Deprecated
   public static boolean resizePool( Vector thePool, final Component refComponent )
   {
      return false;
   }

   /**
    * Renames the pool.
    */
   @Deprecated
   public static boolean renamePool( Vector thePool, final Component refComponent )
   {

      // Gets a new pool name from renameObject, which is given column 0 of the pools table. Null
      // ends with false; otherwise the command from getPoolRenameCommand is sent.
      String poolName = ( String ) thePool.get( 0 );
      String newName = StorageFunctions.renameObject( XIVState.getCurrentSystem().getPools().getS_objectTable(), 0, poolName, "Pool" );
      if ( newName == null )
         return ( false );

      log.debug( "Going to rename pool " + poolName + " to " + newName );
      String fullCommand = StorageFunctions.getPoolRenameCommand( newName, poolName );
      StorageFunctions.runVolumeSetCommand( refComponent, "pool_rename ", fullCommand );
      return ( true );
   }

   /**
    * Lets the user choose a lock behavior for one pool, preselecting the current value from column
    * 8.
    */
   @Deprecated
   public static boolean changeSingleLockBehavior( Vector thePool, final Component refComponent )
   {
      String poolName = (String) thePool.get( 0 );
      String poolLockBehavior = (String) thePool.get( 8 );

      XIVDialogParm parm = new XIVDialogParm();
      parm.setList( PoolStatus.getGUIStatuses() );
      parm.setSelectedComboIndex( PoolStatus.getPoolStatusIndex( poolLockBehavior ) );

      XIVDialog pDialog = new XIVDialog( "Pool Lock Behavior", "Choose Pool Lock Behavior", 2, 5, parm );
      pDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      pDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );

      String newLock = parm.getReturnString();
      // A cancelled dialog, or a choice whose text equals the current column 8 value, sends
      // nothing and returns false.
      if ( newLock == null || newLock.equals( poolLockBehavior ) )
         return ( false );

      log.debug( "Going to change behavior of pool " + poolName + " to " + newLock );
      // The selected index picks the command value from PoolStatus.POOL_STATUS; the displayed text
      // is used only for the comparison above.
      String fullCommand = "pool_change_config " + "pool=" + StorageUtil.addQuoteToName( poolName ) +" "+ "lock_behavior=" + PoolStatus.POOL_STATUS[parm.getReturnInt()];
      log.debug( "fullCommand=" + fullCommand );

      StorageFunctions.runVolumeSetCommand( refComponent, "pool_change_config ", fullCommand );


      return ( true );
   }

   /**
    * Sets one lock behavior on several pools. The preselection comes from the first pool only, so
    * the vector must not be empty. No freeze flag is set here.
    */
   @Deprecated
   public static boolean changeMultipleLockBehavior( Vector<Vector> thePools, final Component refComponent, MultipleCommandUserInterface caller )
   {
      Vector thePool = thePools.get( 0 );
      String poolLockBehavior = (String) thePool.get( 8 );

      XIVDialogParm parm = new XIVDialogParm();
      parm.setList( PoolStatus.getGUIStatuses() );
      parm.setSelectedComboIndex( PoolStatus.getPoolStatusIndex( poolLockBehavior ) );

      XIVDialog pDialog = new XIVDialog( "Pools Lock Behavior", "Choose Lock Behavior for the selected Pools", 2, 5, parm );
      pDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      pDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );

      String newLock = parm.getReturnString();
      if ( newLock == null )
         return ( false );

      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
      for ( int i = 0; i < thePools.size(); i++ )
      {
         thePool = thePools.get( i );
         String currentLockBehavior = (String) thePool.get( 8 );
         // Pools whose column 8 text already equals the chosen text are flagged to be skipped but
         // stay in the list.
         boolean ignoreCommand = (newLock.equals( currentLockBehavior ));
         names.add( i, new SingleCommandChangingData( ( ( String ) thePool.get( 0 ) ).trim(), "Pool", ignoreCommand ) );
      }

      String fullCommand = "pool_change_config " + "lock_behavior=" + PoolStatus.POOL_STATUS[parm.getReturnInt()];
      MultipleCommandsUtil.runMultipleCommand( fullCommand, "pool=", names, refComponent, "pool_change_config ", "Can't change Lock Behavior of",
            "Changing to " + PoolStatus.getGUIStatuses()[parm.getReturnInt()] + " the Lock Behavior of", true, caller );

      return ( true );
   }

   /**
    * Deletes one consistency group with cg_delete. The confirmation text depends on whether
    * SnapshotsTrees reports any child entries for the group; the command is the same either way.
    */
   @Deprecated
   public static boolean deleteCG( Vector theCG, final Component refComponent )
   {
      String cgName = ( String ) theCG.get( 0 );
      log.debug( "Going to delete consistency group " + cgName );
      String fullCommand = "cg_delete cg=" + StorageUtil.addQuoteToName( cgName );

      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;
      String msg = "";
      if ( SnapshotsTrees.getCGChildCount( cgName ) == 0 )
         msg = XIVProperties.getInstance().getMessageProperty( "VOLUME_CG_DELETE", cgName );
      else
         msg = XIVProperties.getInstance().getMessageProperty( "VOLUME_CG_DELETE_WITH_CLONE_SETS", cgName, Constants.CLONE_SET_STRING[indexCommand] );

      if ( !MessageDialogs.confirmMessage( msg, "Delete Consistency group" ) )
         return ( false );
      log.debug( "deleting" );
      StorageFunctions.runVolumeSetCommand( refComponent, "cg_delete ", fullCommand );
      return ( true );

   }

   /**
    * Deletes several groups as one batch. The warning always mentions snapshot groups, whatever
    * the selected groups contain. Freeze is switched on before the batch and not cleared here.
    */
   @Deprecated
   public static boolean deleteManyCGs( Vector<Vector> theCGs, final Component refComponent, MultipleCommandUserInterface caller )
   {
      Vector theCG;
      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;
      String message = XIVProperties.getInstance().getMessageProperty( "VOLUME_CG_DELETE_MULTIPLE_WITH_CLONE_SETS", Constants.CLONE_SET_STRING[indexCommand] );
      if ( !MessageDialogs.confirmMessage( message, "Delete Multiple Consistency Groups" ) )
         return ( false );

      XIVState.getCurrentSystem().setFreezeChanges( true );
      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();// the names for each confirmation of command

      for ( int i = 0; i < theCGs.size(); i++ )
      {
         theCG = theCGs.get( i );
         names.add( i, new SingleCommandChangingData( ( ( String ) theCG.get( 0 ) ).trim(), "Consistency Group" ) );
      }
      MultipleCommandsUtil.runMultipleCommand( "cg_delete ", "cg=", names, refComponent, "cg_delete ", "Couldn't delete", "Deleting", false, caller );

      return ( true );

   }

   /** 
    * Renames the cg.
    */
   @Deprecated
   public static boolean renameCG( Vector theCG, final Component refComponent )
   {
      // Renames a group through renameObject, which is given column 0 of the consistency group
      // table. A null name returns false before any command is built.
      String cgName = ( String ) theCG.get( 0 );
      String newName = StorageFunctions.renameObject( XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable(), 0, cgName, "Consistency Group" );
      if ( newName == null )
         return ( false );
      log.debug( "Going to rename cg " + cgName + " to " + newName );
      String fullCommand = StorageFunctions.getCGRenameCommand( newName, cgName );
      StorageFunctions.runVolumeSetCommand( refComponent, "cg_rename ", fullCommand );
      return ( true );
   }

   /**
    * Moves CG to another Pool.
    */
   @Deprecated
   public static boolean moveCGToPool( Vector theCG, final Component refComponent )
   {
      // Moves one group to a pool chosen from a list built from its current pool (column 2), using
      // cg_move with cg= and pool=. No confirmation beyond the list is asked.
      String cgName = ( String ) theCG.get( 0 );
      String currentPool = (String) theCG.get( 2 );

      XIVDialogParm parm = new XIVDialogParm();
      parm.setList( StorageFunctions.getPools( currentPool ) );
      XIVDialog poolDialog = new XIVDialog( "Move Consistency Group to Pool", "Select Pool", 2, 5, parm );
      poolDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      poolDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );

      String poolName = parm.getReturnString();
      if ( poolName == null )
         return ( false );

      log.debug( "Going to move consistency group " + cgName + " to Pool " + poolName );
      String fullCommand = "cg_move " + "cg=" + StorageUtil.addQuoteToName( cgName ) + " " + "pool=" + StorageUtil.addQuoteToName( poolName );
      StorageFunctions.runVolumeSetCommand( refComponent, "cg_move ", fullCommand );
      return ( true );
   }

   /**
    * Moves several groups to one pool. The list comes from getPools(null), so it is not built from
    * any one group's pool. No freeze flag is set here.
    */
   @Deprecated
   public static boolean moveManyCGsToPool( Vector<Vector> theCGs, final Component refComponent, MultipleCommandUserInterface caller )
   {
      // get the pool from the dialog
      XIVDialogParm parm = new XIVDialogParm();
      parm.setList( StorageFunctions.getPools( null ) );
      XIVDialog poolDialog = new XIVDialog( "Move Consistency Groups to Pool", "Select Pool", 2, 5, parm );
      poolDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      poolDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );

      String poolName = parm.getReturnString();
      if ( poolName == null )
         return ( false );

      // move
      Vector theCG;
      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();// the names for each confirmation of command
      boolean ignoreCommand;

      for ( int i = 0; i < theCGs.size(); i++ )
      {
         theCG = theCGs.get( i );
         String currentPool = (String) theCG.get( 2 );
         // A group already in the chosen pool stays in the batch with its ignore flag set.
         ignoreCommand = (poolName.equals( currentPool ));
         names.add( i, new SingleCommandChangingData( ( ( String ) theCG.get( 0 ) ).trim(), "Consistency Group", ignoreCommand ) );
      }

      String fullCommand = "cg_move pool=" + StorageUtil.addQuoteToName( poolName );

      MultipleCommandsUtil.runMultipleCommand( fullCommand, "cg=", names, refComponent, "cg_move ", "Failed to add to pool " + poolName + ",", "Adding to pool "
            + poolName, true, caller );
      return ( true );
   }

   /**
    * Restores a consistency group from one of its snapshot groups. An empty list shows a message
    * and returns false. Otherwise the user picks a group, and a confirmation follows before
    * CG_CLONE_SET_RESTORE is sent with the group-name argument.
    */
   @Deprecated
   public static boolean restoreCloneSet( String cgName, final Component refComponent )
   {
      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;
      String[] cloneSetList = StorageFunctions.getCGCloneSets( cgName, UserCategories.isAppAdminUser() );
      if ( cloneSetList.length == 0 )
      {
         MessageDialogs.showMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_CG_RESTORE_NO_SNAPSHOT_GROUP_FROM", cgName ), "Restore Consistency Group",
               2, true );
         return ( false );
      }

      XIVDialogParm parm = new XIVDialogParm();
      parm.setList( cloneSetList );

      XIVDialog restoreToCloneSetDialog = new XIVDialog( "Restore Consistency Group", "Select Snapshots Group", 2, 5,
            parm );
      restoreToCloneSetDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      restoreToCloneSetDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );

      String sourceSnapshotsGroup = parm.getReturnString();
      if ( sourceSnapshotsGroup == null )
         return ( false );

      log.debug( "Going to restore snapshots group " + sourceSnapshotsGroup + " to Consistency Group " + cgName );
      String fullCommand = Constants.CG_CLONE_SET_RESTORE[indexCommand] + Constants.CLONE_SET_NAME[indexCommand] + StorageUtil.addQuoteToName( sourceSnapshotsGroup );

      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_CG_RESTORE", cgName, sourceSnapshotsGroup ),
            "Restore Consistency Group" ) )
         return ( false );

      log.debug( "restoring" );
      StorageFunctions.runVolumeSetCommand( refComponent, Constants.CG_CLONE_SET_RESTORE[indexCommand], fullCommand );

      return ( true );

   }

   /**
    * Changes the clone set priority.
    */
   public static boolean changeCloneSetPriority( String cloneSetName, int currentPriority, final Component refComponent )
   {
      // Changes a snapshot group's deletion priority. The preselection is max(current - 1, 0), as
      // in changeClonePriority. Only a negative result stops it, so picking the current value
      // still sends the command.
      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;

      int pIndex = StorageFunctions.openSelectPriorityDialog( Math.max( currentPriority - 1, 0 ), "Select Deletion Priority" );
      if ( pIndex < 0 )
         return ( false );

      log.debug( "Going to change clone set " + cloneSetName + " priority to " + pIndex );
      String fullCommand = Constants.CG_CLONE_SET_PRIORITY[indexCommand] + Constants.CLONE_SET_NAME[indexCommand] + StorageUtil.addQuoteToName( cloneSetName ) + " "
            + "delete_priority=" + pIndex;

      log.debug( "changing priority" );
      StorageFunctions.runVolumeSetCommand( refComponent, Constants.CG_CLONE_SET_PRIORITY[indexCommand], fullCommand );

      return ( true );
   }

   /**
    * Sets one deletion priority on several snapshot groups. The names and priorities vectors are
    * parallel: index i in one describes the same group as index i in the other, so both must have
    * at least as many entries as the names vector.
    */
   public static boolean changeManyCloneSetsPriority( Vector<String> cloneSetsNames, Vector<Integer> cloneSetsPriorities, final Component refComponent,
         MultipleCommandUserInterface caller )
   {
      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;

      int pIndex = StorageFunctions.openSelectPriorityDialog( 0, "Select Deletion Priority" );
      if ( pIndex < 0 )
         return ( false );

      XIVState.getCurrentSystem().setFreezeChanges( true );
      int currentPriority;
      boolean ignoreCommand;
      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();// the names for each confirmation of command

      for ( int i = 0; i < cloneSetsNames.size(); i++ )
      {
         currentPriority = cloneSetsPriorities.get( i ).intValue();
         // A group whose priority already equals the choice is flagged to be skipped, e.g. choice
         // 1 with priorities 1 and 3 flags only the first.
         ignoreCommand = (currentPriority == pIndex);
         names.add( i, new SingleCommandChangingData( cloneSetsNames.get( i ), Constants.CLONE_SET_STRING[indexCommand], ignoreCommand ) );
      }

      String fullCommand = Constants.CG_CLONE_SET_PRIORITY[indexCommand] + "delete_priority=" + pIndex;

      log.debug( "changing priority" );
      MultipleCommandsUtil.runMultipleCommand( fullCommand, Constants.CLONE_SET_NAME[indexCommand], names, refComponent, Constants.CLONE_CHANGE_PRIORITY[indexCommand],
            "Can't change delete priority for", "Changing to " + pIndex + " the delete priority of", true, caller );

      return ( true );
   }

   /**
    * Locks or unlocks one snapshot group; only unlocking asks for confirmation. The
    * currentPriority parameter is not read. The command name passed along is the lock command in
    * both cases.
    */
   public static boolean lockCloneSet( String cloneSetName, int currentPriority, final Component refComponent, boolean lock )
   {
      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;

      log.debug( "Going to " + (lock ? "lock" : "unlock") + " clone set " + cloneSetName );

      if ( !lock && !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_CS_UNLOCK" ), "Unlock Snapshots Group" ) )
         return ( false );

      String fullCommand = (lock ? Constants.CG_CLONE_SET_LOCK[indexCommand] : Constants.CG_CLONE_SET_UNLOCK[indexCommand]) + Constants.CLONE_SET_NAME[indexCommand]
            + StorageUtil.addQuoteToName( cloneSetName );

      StorageFunctions.runVolumeSetCommand( refComponent, Constants.CG_CLONE_SET_LOCK[indexCommand], fullCommand );

      return ( true );
   }

   /**
    * Batch lock or unlock of snapshot groups. The names and locked vectors are parallel, with yes
    * meaning locked. A group already in the requested state is flagged to be skipped. Freeze is
    * switched on after the unlock confirmation and not cleared here.
    */
   public static boolean lockCloneSets( Vector<String> cloneSetsNames, Vector<String> cloneSetsLocked, final Component refComponent, boolean lock,
         MultipleCommandUserInterface caller )
   {
      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;

      if ( !lock && !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_CS_UNLOCK_MULTIPLE" ), "Unlock Multiple Snapshots Groups" ) )
         return ( false );

      XIVState.getCurrentSystem().setFreezeChanges( true );

      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();// the names for each confirmation of command
      boolean ignoreCommand;
      boolean currentStateLocked;
      for ( int i = 0; i < cloneSetsNames.size(); i++ )
      {
         currentStateLocked = cloneSetsLocked.get( i ).equals( "yes" );
         ignoreCommand = (lock == currentStateLocked);
         names.add( i, new SingleCommandChangingData( cloneSetsNames.get( i ).trim(), Constants.CLONE_SET_STRING[indexCommand], ignoreCommand ) );
      }

      String command = lock ? Constants.CG_CLONE_SET_LOCK[indexCommand] : Constants.CG_CLONE_SET_UNLOCK[indexCommand];
      String action = lock ? "lock" : "unlock";
      String actionProgressive = lock ? "Locking" : "Unlocking";

      MultipleCommandsUtil.runMultipleCommand( command, Constants.CLONE_SET_NAME[indexCommand], names, refComponent, command, "Can't " + action, actionProgressive, false,
            caller );

      return ( true );
   }

   /**
    * Deletes one snapshot group after a confirmation that names it with the version's group label;
    * the command is CG_CLONE_SET_DELETE with the group-name argument.
    */
   public static boolean deleteCloneSet( String cloneSetName, final Component refComponent )
   {

      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;

      log.debug( "Going to delete clone set " + cloneSetName );
      String fullCommand = Constants.CG_CLONE_SET_DELETE[indexCommand] + Constants.CLONE_SET_NAME[indexCommand] + StorageUtil.addQuoteToName( cloneSetName );

      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_CS_DELETE", Constants.CLONE_SET_STRING[indexCommand], cloneSetName ),
            "Delete Snapshots Group" ) )
         return ( false );
      log.debug( "deleting" );
      StorageFunctions.runVolumeSetCommand( refComponent, Constants.CG_CLONE_SET_DELETE[indexCommand], fullCommand );
      return ( true );

   }

   /**
    * Deletes several snapshot groups as one batch after one confirmation. Names are used as given,
    * without trimming. Freeze is switched on before the batch and not cleared here.
    */
   public static boolean deleteManyCloneSets( Vector<String> cloneSetsNames, final Component refComponent, MultipleCommandUserInterface caller )
   {
      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;

      String message = XIVProperties.getInstance().getMessageProperty( "VOLUME_CS_DELETE_MULTIPLE", Constants.CLONE_SET_STRING[indexCommand] );
      if ( !MessageDialogs.confirmMessage( message, "Delete Multiple Snapshots Groups" ) )
         return ( false );

      XIVState.getCurrentSystem().setFreezeChanges( true );

      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();// the names for each confirmation of command
      for ( int i = 0; i < cloneSetsNames.size(); i++ )
      {
         names.add( i, new SingleCommandChangingData( ( cloneSetsNames.get( i ) ), Constants.CG_CLONE_SET_DELETE[indexCommand] ) );
      }
      MultipleCommandsUtil.runMultipleCommand( Constants.CG_CLONE_SET_DELETE[indexCommand], Constants.CLONE_SET_NAME[indexCommand], names, refComponent,
            Constants.CG_CLONE_SET_DELETE[indexCommand], "Couldn't delete", "Deleting", false, caller );
      return ( true );
   }

   /**
    * Disbands one snapshot group using CG_CLONE_SET_DISBAND. Confirmation comes after the command
    * is built; cancelling returns false without sending it.
    */
   public static boolean disbandSingleCloneSet( String cloneSetName, final Component refComponent )
   {
      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;

      log.debug( "Going to disband clone set " + cloneSetName );
      String fullCommand = Constants.CG_CLONE_SET_DISBAND[indexCommand] + Constants.CLONE_SET_NAME[indexCommand] + StorageUtil.addQuoteToName( cloneSetName );
      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_CS_DISBAND", Constants.CLONE_SET_STRING[indexCommand], cloneSetName ),
            "Disband Snapshots Group" ) )
         return ( false );
      log.debug( "disbanding" );
      StorageFunctions.runVolumeSetCommand( refComponent, Constants.CG_CLONE_SET_DISBAND[indexCommand], fullCommand );
      return ( true );

   }

   /**
    * Disbands several snapshot groups as one batch. The confirmation text receives the clone label
    * rather than the group label. Names are used untrimmed, and freeze is left on here.
    */
   public static boolean disbandManyCloneSets( Vector<String> cloneSetsNames, final Component refComponent, MultipleCommandUserInterface caller )
   {
      int indexCommand = XIVState.getCurrentSystem().support10_0 ? 1 : 0;
      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_CS_DISBAND_MULTIPLE", Constants.CLONE_STRING[indexCommand] ),
            "Disband Multiple Snapshots Groups" ) )
         return ( false );

      XIVState.getCurrentSystem().setFreezeChanges( true );

      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();// the names for each confirmation of command
      for ( int i = 0; i < cloneSetsNames.size(); i++ )
      {
         names.add( i, new SingleCommandChangingData( ( cloneSetsNames.get( i ) ), Constants.CLONE_SET_STRING[indexCommand] ) );
      }

      log.debug( "disbanding" );
      MultipleCommandsUtil.runMultipleCommand( Constants.CG_CLONE_SET_DISBAND[indexCommand], Constants.CLONE_SET_NAME[indexCommand], names, refComponent,
            Constants.CG_CLONE_SET_DISBAND[indexCommand], "Can't disband", "Disbanding", true, caller );
      return ( true );
   }

   /**
    * Renames a snapshot group. renameObject gets no table and -1 as the column, and the command
    * name passed along is always CG_CLONE_SET_RENAME at index 0.
    */
   public static boolean renameCloneSet( String cloneSetName, final Component refComponent )
   {
      String newName = StorageFunctions.renameObject( null, -1, cloneSetName, "Snapshots Group" );
      if ( newName == null )
         return ( false );

      log.debug( "Going to rename clone set " + cloneSetName + " to " + newName );
      String fullCommand = StorageFunctions.getCloneSetRenameCommand( newName, cloneSetName );
      StorageFunctions.runVolumeSetCommand( refComponent, Constants.CG_CLONE_SET_RENAME[0], fullCommand );
      return ( true );
   }

   /**
    * Configure Mirror.
    */
   @Deprecated
   public static boolean configureMirror( Vector theMirror, final Component refComponent )
   {

      // Changes a mirror's synchronization type, preselecting the current type from column 1 in
      // the list.
      String primaryName = ( ( String ) theMirror.get( 5 ) ).trim();
      String syncType = (String) theMirror.get( 1 );

      log.debug( "Going to configure mirror sync type for " + primaryName );

      XIVDialogParm parm = new XIVDialogParm();
      parm.setList( CouplingStatus.getCouplingConfigs() );
      parm.setSelectedComboIndex( CouplingStatus.getCouplingGUIConfigPos( syncType ) );
      XIVDialog configureDialog = new XIVDialog( "Configure Mirror", "Select Synchronization Type", 2, 5, parm );
      configureDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      configureDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );

      String selectedSync = parm.getReturnString();
      if ( selectedSync == null )
         return ( false );
      // Choosing the same text as the current type sends nothing and returns false.
      if ( syncType.equals( selectedSync ) )
         return ( false );
      XIVState.getCurrentSystem().setFreezeChanges( true );
      log.debug( "Going to change synchronization of volume " + primaryName + " to " + selectedSync );

      // The command always addresses the mirror with vol=. The sync_type value is derived from the
      // selected index and the system's 10.0 support. Freeze is on only around this one command.
      String fullCommand = "mirror_change_config " + "vol=" + StorageUtil.addQuoteToName( primaryName ) + " " + "sync_type="
            + CouplingStatus.getCouplingSendConfig( XIVState.getCurrentSystem().support10_0, parm.getReturnInt() );

      StorageFunctions.runVolumeSetCommand( refComponent, "mirror_change_config ", fullCommand, true );
      XIVState.getCurrentSystem().setFreezeChanges( false );
      return ( true );
   }

   /**
    * True when column 2 is exactly CG. Calling equals on the literal also yields false when the
    * column holds null.
    */
   @Deprecated
   public static boolean isMirrorObjectCG( Vector theMirror )
   {
      return "CG".equals( theMirror.get( 2 ) );
   }

   /**
    * True when column 3 reads yes, which the role and effective RPO code take to mean the local
    * side is the master.
    */
   @Deprecated
   private static boolean isMirrorPrimary( Vector theMirror )
   {
      return "yes".equals( theMirror.get( 3 ) );
   }

   /**
    * Deletes single mirror.
    */
   @Deprecated
   public static boolean deleteSingleMirror( Vector theMirror, final Component refComponent )
   {
      // Deletes one mirror after confirmation. For a CG mirror whose group still has volumes, the
      // message becomes COUPLING_CG_DELETE_WITH_VOLS. The command addresses the object with cg= or
      // vol= according to column 2.
      String mirrorName = ( (String) theMirror.get( 5 ) ).trim();
      log.debug( "Going to delete mirror " + mirrorName );

      boolean isCG = isMirrorObjectCG( theMirror );
      String message = XIVProperties.getInstance().getMessageProperty( "COUPLING_DELETE_PRIMARY", (isCG ? "Consistency Group" : "Volume"), mirrorName );
      if ( isCG )
      {
         boolean hasVolumes = StorageFunctions.doesCGHaveVolumes( mirrorName );
         if ( hasVolumes )
         { // assist message with additional details
            message = XIVProperties.getInstance().getMessageProperty( "COUPLING_CG_DELETE_WITH_VOLS" );
         }
      }

      if ( !MessageDialogs.confirmMessage( message, "Delete Mirror" ) )
         return ( false );

      String fullCommand = "mirror_delete " + (isCG ? "cg=" : "vol=") + StorageUtil.addQuoteToName( mirrorName );
      log.debug( "deleting" );
      StorageFunctions.runVolumeSetCommand( refComponent, "mirror_delete ", fullCommand );
      return ( true );
   }

   /**
    * Deletes multiple mirrors.
    */
   @Deprecated
   public static boolean deleteMultipleMirrors( Vector<Vector> theMirrors, final Component refComponent, MultipleCommandUserInterface caller )
   {
      // prepare user message for all cases + in case any of the selected cgs
      // have volumes display a different message
      String message = XIVProperties.getInstance().getMessageProperty( "COUPLING_DELETE_MULTIPLE" );
      // Once the first CG mirror with volumes is found, the extra-detail message is used for the
      // whole selection and the scan stops.
      for ( int i = 0; i < theMirrors.size(); i++ )
      {
         Vector theMirror = theMirrors.get( i );
         boolean isCG = isMirrorObjectCG( theMirror );
         if ( isCG )
         {
            String mirrorName = ( String ) theMirror.get( 5 );
            boolean hasVolumes = StorageFunctions.doesCGHaveVolumes( mirrorName );
            if ( hasVolumes )
            { // assist message with additional details
               message = XIVProperties.getInstance().getMessageProperty( "COUPLING_CG_DELETE_WITH_VOLS" );
               break;
            }
         }
      }
      if ( !MessageDialogs.confirmMessage( message, "Delete Multiple Mirrors" ) )
         return ( false );

      Vector theMirror;
      XIVState.getCurrentSystem().setFreezeChanges( true );
      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();// the names for each confirmation of command
      boolean isCG;

      for ( int i = 0; i < theMirrors.size(); i++ )
      {
         theMirror = theMirrors.get( i );
         isCG = isMirrorObjectCG( theMirror );
         // Each entry stores 1 for a CG and 0 for a volume; this matches the order of the argument
         // array {"vol=", "cg="} passed below.
         names.add( i, new SingleCommandChangingData( ( ( String ) theMirror.get( 5 ) ).trim(), "mirror", isCG ? 1 : 0 ) );
      }

      MultipleCommandsUtil.runMultipleCommand( "mirror_delete ", new String[] { "vol=", "cg=" }, names, refComponent, "mirror_delete ", "Couldn't delete", "Deleting",
            false, caller );
      return ( true );
   }

   /**
    * Switch the roles.
    */
   @Deprecated
   public static boolean switchRoles( Vector theMirror, final Component refComponent )
   {
      // Switches master and slave roles of one mirror after confirmation, using cg= or vol=
      // according to column 2.
      String mirrorName = ( (String) theMirror.get( 5 ) ).trim();
      log.debug( "Going to switch roles for " + mirrorName );
      boolean isCG = isMirrorObjectCG( theMirror );

      String fullCommand = "mirror_switch_roles " + (isCG ? "cg=" : "vol=") + StorageUtil.addQuoteToName( mirrorName );

      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "COUPLING_ROLE_SWITCH", mirrorName ), "Switch Roles" ) )
         return ( false );

      log.debug( "switching" );
      StorageFunctions.runVolumeSetCommand( refComponent, "mirror_switch_roles ", fullCommand );
      return ( true );
   }

   /**
    * Switch the roles for all volumes.
    */
   @Deprecated
   public static void switchMultipleRoles( Vector<Vector> theMirrors, final Component refComponent, MultipleCommandUserInterface caller )
   {
      // Freeze is switched off before the confirmation, unlike the delete batches. The vol= or cg=
      // argument is taken from the first mirror and used for every item, so the selection is
      // expected to hold mirrors of one kind.
      XIVState.getCurrentSystem().setFreezeChanges( false );
      ArrayList<SingleCommandChangingData> mirrorsName = new ArrayList<SingleCommandChangingData>();
      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "COUPLING_ROLE_SWITCH_MULTI" ), "Switch Roles" ) )
         return;

      boolean isCG = isMirrorObjectCG( theMirrors.get( 0 ) );
      for ( int i = 0; i < theMirrors.size(); i++ )
      {
         Vector theMirror = theMirrors.get( i );
         mirrorsName.add( i, new SingleCommandChangingData( ( ( String ) theMirror.get( 5 ) ).trim(), "mirror" ) );
      }
      MultipleCommandsUtil.runMultipleCommand( "mirror_switch_roles ", isCG ? "cg=" : "vol=", mirrorsName, refComponent, "mirror_switch_roles ",
            "Failed to switch roles for", "Switching roles for", true, caller );
   }

   /**
    * reverse the role.
    */
   @Deprecated
   public static boolean reverseRole( Vector theMirror, final Component refComponent )
   {
      // Changes the local role of one mirror. The confirmation names the role it will become:
      // Slave when column 3 reads yes, Master otherwise.
      String mirrorName = ( (String) theMirror.get( 5 ) ).trim();
      log.debug( "Going to reverse role of " + mirrorName );
      boolean isCG = isMirrorObjectCG( theMirror );
      boolean isPrimary = isMirrorPrimary( theMirror );

      String fullCommand = "mirror_change_role " + (isCG ? "cg=" : "vol=") + StorageUtil.addQuoteToName( mirrorName );
      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "LOCAL_REVERSE", (isCG ? "Consistency Group" : "Volume"), mirrorName,
            isPrimary ? "Slave" : "Master" ), "Reverse Role" ) )
         return ( false );
      log.debug( "reversing" );
      StorageFunctions.runVolumeSetCommand( refComponent, "mirror_change_role ", fullCommand );
      return ( true );
   }

   /**
    * Reverse the roles for all volumes.
    */
   @Deprecated
   public static void reverseMultipleRoles( Vector<Vector> theMirrors, final Component refComponent, MultipleCommandUserInterface caller )
   {
      // Batch role change. The object kind and the role named in the confirmation both come from
      // the first mirror, so all selected mirrors are treated as that kind. Freeze is switched off
      // first.
      XIVState.getCurrentSystem().setFreezeChanges( false );
      ArrayList<SingleCommandChangingData> mirrorsName = new ArrayList<SingleCommandChangingData>();
      boolean isCG = isMirrorObjectCG( theMirrors.get( 0 ) );
      boolean isPrimary = isMirrorPrimary( theMirrors.get( 0 ) );

      if ( !MessageDialogs.confirmMessage(
            XIVProperties.getInstance().getMessageProperty( "COUPLING_MULTI_REVERSE", (isCG ? "Consistency Group" : "Volume"), isPrimary ? "Slave" : "Master" ),
            "Reverse Role" ) )
         return;

      for ( int i = 0; i < theMirrors.size(); i++ )
      {
         Vector theMirror = theMirrors.get( i );
         mirrorsName.add( i, new SingleCommandChangingData( ( ( String ) theMirror.get( 5 ) ).trim(), "mirror" ) );
      }
      MultipleCommandsUtil.runMultipleCommand( "mirror_change_role ", isCG ? "cg=" : "vol=", mirrorsName, refComponent, "mirror_change_role ",
            "Failed to change role for", "Changing role for", true, caller );
   }

   /**
    * Activate/deactivate mirror for all volumes.
    */
   @Deprecated
   public static void activateMultipleMirrors( Vector<Vector> theMirrors, final Component refComponent, boolean activate, MultipleCommandUserInterface caller )
   {
      // Activates or deactivates several mirrors as one batch with no confirmation. The argument
      // kind comes from the first mirror, and the freeze flag is switched off before the batch.
      XIVState.getCurrentSystem().setFreezeChanges( false );
      ArrayList<SingleCommandChangingData> mirrorsName = new ArrayList<SingleCommandChangingData>();

      String object = "mirror";
      String action, actionProgressive, command;
      if ( activate )
      {
         action = "activate";
         actionProgressive = "Activating";
         command = "mirror_activate ";
      } else
      {
         action = "deactivate";
         actionProgressive = "Deactivating";
         command = "mirror_deactivate ";
      }

      boolean isCG = isMirrorObjectCG( theMirrors.get( 0 ) );
      for ( int i = 0; i < theMirrors.size(); i++ )
      {
         Vector theMirror = theMirrors.get( i );
         mirrorsName.add( i, new SingleCommandChangingData( ( ( String ) theMirror.get( 5 ) ).trim(), object ) );
      }
      MultipleCommandsUtil.runMultipleCommand( command, isCG ? "cg=" : "vol=", mirrorsName, refComponent, command, "Failed to " + action, actionProgressive, true,
            caller );
   }

   /**
    * Activate/deactivate mirror.
    */
   @Deprecated
   public static boolean activateMirror( Vector theMirror, final Component refComponent, boolean activate )
   {
      // Activates or deactivates one mirror directly, with no confirmation, using cg= or vol=
      // according to column 2. Always returns true.
      String mirrorName = ( (String) theMirror.get( 5 ) ).trim();
      log.debug( "Going to " + (activate ? "activate" : "deactivate") + " mirror of " + mirrorName );

      String command = activate ? "mirror_activate " : "mirror_deactivate ";
      boolean isCG = isMirrorObjectCG( theMirror );
      String fullCommand = command + (isCG ? "cg=" : "vol=") + StorageUtil.addQuoteToName( mirrorName );
      StorageFunctions.runVolumeSetCommand( refComponent, command, fullCommand );

      return ( true );
   }

   /**
    * Activate/deactivate Data Migration for all volumes.
    */
   @Deprecated
   public static void activateMultipleDMs( Vector<Vector> theDMs, final Component refComponent, boolean activate, MultipleCommandUserInterface caller )
   {
      // Activates or deactivates several data migrations as one batch with no confirmation. Each
      // is addressed by the volume name in column 2, and freeze is switched off first.
      XIVState.getCurrentSystem().setFreezeChanges( false );
      ArrayList<SingleCommandChangingData> volumesName = new ArrayList<SingleCommandChangingData>();

      String object = "data migration";
      String action, actionProgressive, command;
      if ( activate )
      {
         action = "activate";
         actionProgressive = "Activating";
         command = "dm_activate ";
      } else
      {
         action = "deactivate";
         actionProgressive = "Deactivating";
         command = "dm_deactivate ";
      }

      Vector theDM;
      for ( int i = 0; i < theDMs.size(); i++ )
      {
         theDM = theDMs.get( i );
         volumesName.add( i, new SingleCommandChangingData( ( ( String ) theDM.get( 2 ) ).trim(), object ) );
      }
      MultipleCommandsUtil.runMultipleCommand( command, "vol=", volumesName, refComponent, command, "Failed to " + action, actionProgressive, true, caller );
   }

   /**
    * Activate/deactivate Data Migration.
    */
   @Deprecated
   public static boolean activateDM( Vector theDM, final Component refComponent, boolean activate )
   {
      // Activates or deactivates one data migration by the volume name in column 2, with no
      // confirmation. Always returns true.
      String dmName = ( (String) theDM.get( 2 ) ).trim();
      log.debug( "Going to " + (activate ? "activate" : "deactivate") + " data migration of " + dmName );

      String command = activate ? "dm_activate " : "dm_deactivate ";
      String fullCommand = command + "vol=" + StorageUtil.addQuoteToName( dmName );
      StorageFunctions.runVolumeSetCommand( refComponent, command, fullCommand );

      return ( true );
   }

   /**
    * Deletes single Data Migration.
    */
   public static boolean deleteSingleDM( Vector theDM, final Component refComponent )
   {
      // Deletes one data migration with dm_delete on the volume in column 2 after confirmation.
      String dmName = ( (String) theDM.get( 2 ) ).trim();
      log.debug( "Going to delete data migration " + dmName );

      String fullCommand = "dm_delete vol=" + StorageUtil.addQuoteToName( dmName );
      if ( !MessageDialogs.confirmMessage( XIVProperties.getInstance().getMessageProperty( "DATA_MIGRATION_DELETE", dmName ), "Delete Data Migration" ) )
         return ( false );

      log.debug( "deleting" );
      StorageFunctions.runVolumeSetCommand( refComponent, "dm_delete ", fullCommand );
      return ( true );
   }

   /**
    * Deletes multiple Data Migrations.
    */
   public static boolean deleteMultipleDMs( Vector<Vector> theDMs, final Component refComponent, MultipleCommandUserInterface caller )
   {
      // Deletes several data migrations as one batch after one confirmation. Freeze is switched on
      // first and not cleared here.
      String message = XIVProperties.getInstance().getMessageProperty( "DATA_MIGRATION_DELETE_MULTIPLE" );
      if ( !MessageDialogs.confirmMessage( message, "Delete Multiple Data Migrations" ) )
         return ( false );

      XIVState.getCurrentSystem().setFreezeChanges( true );
      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();// the names for each confirmation of command

      Vector theDM;
      for ( int i = 0; i < theDMs.size(); i++ )
      {
         theDM = theDMs.get( i );
         names.add( i, new SingleCommandChangingData( ( ( String ) theDM.get( 2 ) ).trim(), "volume" ) );
      }
      MultipleCommandsUtil.runMultipleCommand( "dm_delete ", "vol=", names, refComponent, "dm_delete ", "Couldn't delete data migration for", "Deleting data migration for",
            false, caller );
      return ( true );
   }

   /**
    * Test data Migration
    */
   @Deprecated
   public static void testDataMigration( Vector theDM, final Component refComponent )
   {
      // Runs dm_test directly through AdministratorCmd for the current system's id instead of
      // through StorageFunctions. An empty XML message counts as success; any other text is shown
      // to the user as is.
      String dmName = ( (String) theDM.get( 2 ) ).trim();
      log.debug( "Going to test data migration " + dmName );

      String fullCommand = "dm_test vol=" + StorageUtil.addQuoteToName( dmName );
      log.debug( "testing" );
      ScriptCommandResultObject result = AdministratorCmd.getInstance().launchSetCommand( XIVState.getCurrentSystem().getUniqueId(), "dm_test ", fullCommand );

      String title = "MENU_TEST_DM to volume " + dmName;
      if ( Util.isEmpty( result.getXMLmsg() ) )
         MessageDialogs.showMessage( "Command executed successfully.", title, 2, true );
      else
         MessageDialogs.showMessage( result.getXMLmsg(), title );
   }

   /**
    * Creates a Consistency Group.
    */
   @Deprecated
   private static String createConsistencyGroup( String cgPool )
   {
      // Returns the name of a newly created consistency group, or null. Null is returned with a
      // message when there are no pools, or when one more group would exceed the system's maximum,
      // e.g. 256 existing groups against a maximum of 256. Otherwise the result is whatever
      // CreateCG reports.
      if ( XIVState.getCurrentSystem().getPools().getSize() == 0 )
      {
         MessageDialogs.showMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_CG_NO_POOL" ), "Create Consistency Group" );
         return ( null );
      }

      // Check if there are too many CGs
      if ((XIVState.getCurrentSystem().getConsistencyGroups().getSize() + 1) > XIVState.getCurrentSystemDefs().getMaxCGs().intValue())
            {
         MessageDialogs.showMessage( XIVProperties.getInstance().getMessageProperty( "VOLUME_CG_TOO_MANY", XIVState.getCurrentSystemDefs().getMaxCGs()+"" ), "Create Consistency Group" );
         return ( null );         
            }
            
      CreateCG createCGDialog = new CreateCG( cgPool );
      createCGDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      createCGDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );
      return ( createCGDialog.getCG() );

   }

   /**
    * Opens the create dialog without a preselected pool; true when the dialog produced a non-null
    * name.
    */
   public static boolean createConsistencyGroup()
   {
      return ( createConsistencyGroup( null ) != null );
   }

   @Deprecated
   public static boolean createPool()
   {
      return ( true );
   }

   /**
    * Mirrors and data migrations share one limit. Example: with a maximum of 512, 500 mirrors and
    * 12 migrations give 513, which is refused before CreateMirror opens.
    */
   @Deprecated
   public static boolean createMirror( String source )
   {
      // Check if there are too many mirrors
      if (XIVState.getCurrentSystem().getMirrors().getSize() + XIVState.getCurrentSystem().getDataMigrations().getSize() + 1 > XIVState.getCurrentSystemDefs().getMaxMirros().intValue())
      {
         MessageDialogs.showMessage( XIVProperties.getInstance().getMessageProperty( "MIRROR_TOO_MANY", XIVState.getCurrentSystemDefs().getMaxMirros()+"" ), "Create Mirror" );
         return ( false );         
      }
      
      CreateMirror createMirror = new CreateMirror( source );
      createMirror.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      createMirror.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );
      return ( true );
   }

   /**
    * Uses the same shared mirror and migration count as createMirror. The only differences are the
    * message key and the dialog opened.
    */
   public static boolean createDataMigration()
   {
      // Check if there are too many mirrors
      if (XIVState.getCurrentSystem().getMirrors().getSize() + XIVState.getCurrentSystem().getDataMigrations().getSize() + 1 > XIVState.getCurrentSystemDefs().getMaxMirros().intValue())
      {
         MessageDialogs.showMessage( XIVProperties.getInstance().getMessageProperty( "DATA_MIGRATION_TOO_MANY", XIVState.getCurrentSystemDefs().getMaxMirros()+"" ), "Define Data Migration" );
         return ( false );         
      }      
      
      CreateDataMigration createDM = new CreateDataMigration();
      createDM.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      createDM.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );
      return ( true );
   }

   @Deprecated
   public static boolean addVolumeToMirroredCG( Vector theVolume, final Component refComponent, String toCG )
   {
      // The volume's index (column 2) becomes a string so it can be matched against column 4 of
      // the mirrors table, which yields the volume's own mirror row.
      String volumeIndex = ( ( Integer ) theVolume.get( 2 ) ).toString();

      Vector volumeCoupling = StorageFunctions.getObjectFromName( XIVState.getCurrentSystem().getMirrors().getS_objectTable(),
            4, volumeIndex );

      boolean isVolAsync = StorageFunctions.isCouplingAsync( volumeCoupling );
      // Column 18 of that row is the remote system name. Together with the async flag it restricts
      // the groups offered when no group is given.
      String volumeTargetName = ( String ) volumeCoupling.get( 18 );
      String dialogTitle = "Add Mirrored Volume to Consistency Group";
      String cgName;
      if ( toCG != null )
      {
         cgName = toCG;
      } else
      { // prompt
         XIVDialogParm parm = new XIVDialogParm();
         String volumePool = ( ( String ) theVolume.get( 16 ) ).trim();
         ( ( String ) theVolume.get( 15 ) ).trim();
         parm.setList( StorageFunctions.getMirroredCGsFromPoolAndTarget( volumePool, volumeTargetName, isVolAsync ) );
         XIVDialog cgDialog = new XIVDialog( dialogTitle, "Select Mirrored Consistency Group", 2, 5, parm );
         cgDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
         XIVPortal.setModalDialogIsOpened( true );
         cgDialog.setVisible( true );
         XIVPortal.setModalDialogIsOpened( false );

         cgName = parm.getReturnString();
         if ( cgName == null )
            return ( false );
      }
      // The chosen group's index (column 1) locates its mirror row in the same way the volume's
      // was found.
      Vector theCG = StorageFunctions.getObjectFromName( XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable(), 0, cgName );
      String cgIndex = ( ( Integer ) theCG.get( 1 ) ).toString();
      Vector cgCoupling = StorageFunctions.getObjectFromName( XIVState.getCurrentSystem().getMirrors().getS_objectTable(),
            4, cgIndex );
      boolean sameSyncType = isSyncTypeSame( volumeCoupling, cgCoupling );
      boolean isCgAsync = StorageFunctions.isCouplingAsync( cgCoupling );

      // Checks run in a fixed order, each ending with a message and false: the volume's sync state
      // must be acceptable, both sync types must be equal, and both status columns (7) must be
      // equal.
      if ( !PopupMenuesQueryUtil.isVolumeSyncStateOK( volumeCoupling ) )
      {
         MessageDialogs.showMessage( XIVProperties.getInstance().getMessageProperty( "COUPLING_NOT_SYNCHRONIZED" ), dialogTitle );
         return ( false );
      }

      if ( !sameSyncType )
      {
         MessageDialogs.showMessage( XIVProperties.getInstance().getMessageProperty( "COUPLING_SYNC_TYPE_MUST_MATCH" ), dialogTitle );
         return ( false );
      }
      // check if cg & volume are at the same state
      String volStatus = ( String ) volumeCoupling.get( 7 );
      String cgStatus = ( String ) cgCoupling.get( 7 );
      if ( !volStatus.equals( cgStatus ) )
      {
         MessageDialogs.showMessage( XIVProperties.getInstance().getMessageProperty( "COUPLING_CANT_ADD_VOL_TO_CG" ), dialogTitle );
         return ( false );
      }
      // For async mirrors the volume's RPO (column 10) is brought into line with the group's. When
      // the two texts are already equal, only the schedule check runs.
      if ( isCgAsync )
      { // check schedule & rpo match.

         String volRPO = ( String ) volumeCoupling.get( 10 );
         String cgRPO = ( String ) cgCoupling.get( 10 );
         if ( volRPO.equals( cgRPO ) )
         {
            matchMirrorsSchedules( refComponent, volumeCoupling, cgCoupling, true );
         } else
         {
            int volRPOInSeconds = ScheduleUtil.getSecondsFromTime( volRPO, 30 );

            int cgRPOInSeconds = ScheduleUtil.getSecondsFromTime( cgRPO, 30 );
            String volName = (String) volumeCoupling.get( 5 );
            boolean ok;
            // Example: a volume RPO of 120 seconds against a group RPO of 60 takes this branch,
            // checking schedules before changing the volume's RPO. With 30 against 60 the RPO is
            // changed first. Either order stops at the first false, and the volume is not added.
            if ( volRPOInSeconds > cgRPOInSeconds )
            { // rpo is the limiting factor
               ok = matchMirrorsSchedules( refComponent, volumeCoupling, cgCoupling, true );
               if ( !ok )
                  return ( false );
               ok = matchMirrorsRPO( refComponent, false, volName, cgRPO, true );
               if ( !ok )
                  return ( false ); // couldn't match rpo

            }
            else
            {
               // update the volume's rpo to match the CG's rpo. if it fails, do not add the volume.
               ok = matchMirrorsRPO( refComponent, false, volName, cgRPO, true );
               if ( !ok )
                  return ( false ); // couldn't match rpo

               ok = matchMirrorsSchedules( refComponent, volumeCoupling, cgCoupling, true );
               if ( !ok )
                  return ( false );
            }
         }

      } // if asynch
      // Reached only when every check passed; sends cg_add_vol for the volume.
      moveVolumeToMirroredCG( theVolume, refComponent, cgName );
      return ( true );

   }

   /**
    * updates mirror's rpo to the given rpo
    */
   @Deprecated
   public static boolean matchMirrorsRPO( final Component refComponent, boolean isCG, String name, String newRPO, boolean showErrorMessage )
   {
      // Converts the RPO text to seconds with ScheduleUtil and passes it to updateMirrorRPO. True
      // only when that call reports success.
      if ( !updateMirrorRPO( refComponent, name, isCG, ScheduleUtil.getSecondsFromTime( newRPO, 30 ), showErrorMessage ) )
         return ( false );
      return ( true );
   }

   /**
    * verifies mirror's schedule is in sync with the specified cg's schedule
    */
   @Deprecated
   private static boolean matchMirrorsSchedules( final Component refComponent, Vector volumeCoupling, Vector cgCoupling, boolean showErrorMessage )
   {
      return ( true ); // schedules are not compared, adding the volume is always allowed
   }

   /**
    * Moves the volume to a CG.
    */
   @Deprecated
   private static void moveVolumeToMirroredCG( Vector theVolume, final Component refComponent, String cgName )
   {

      // Adds the row's volume to cgName with cg_add_vol, with freeze on only around this one
      // command. moveVolumeToDifferentCG also uses it for non-mirrored moves.
      String fullCommand = "";
      XIVState.getCurrentSystem().setFreezeChanges( true );
      String volumeName = ( ( String ) theVolume.get( 0 ) ).trim();
      log.debug( "Going to add volume " + volumeName + " to CG " + cgName );
      fullCommand = StorageFunctions.getAddToCGCommand( cgName, volumeName );
      StorageFunctions.runVolumeSetCommand( refComponent, "cg_add_vol ", fullCommand, true );
      XIVState.getCurrentSystem().setFreezeChanges( false );
   }

   /**
    * parses the schedule interval of a coupling
    * 
    * @param mirror - mirror to parse the schedule interval of
    * @return index of the mirror's schedule interval option, -1 if none is found
    */
   public static int getSelectedIntervalIndex( Vector mirror )
   {
      // The mapping depends on version 10.2.1 support. With it, never gives 0, min_interval gives
      // 1, and a custom interval matching column 2 of schedule row j gives j + 2. Without it,
      // min_interval gives 0, row j gives j + 1, and never is handled like any other name. An
      // interval that is empty, or that matches no row, gives -1. Example: a supported system with
      // the interval in row 3 returns 5.
      int selectedIntervalIndex = -1;
      Vector scheduleIntervals = XIVState.getCurrentSystem().getScheduleIntervals().getS_objectTable();

      // Both values are read at the positions of the INTERVAL and SCHEDULER enum constants, so the
      // row must follow the SnapsTablesColumns order.
      String interval = ( String ) mirror.get( Constants.SnapsTablesColumns.INTERVAL.ordinal());
      String schedule = ( String ) mirror.get( Constants.SnapsTablesColumns.SCHEDULER.ordinal());

      if ( XIVState.getCurrentSystem().isSupportingVersion( SystemState.Version.Version_10_2_1) &&
          "never".equals( schedule ) )
         selectedIntervalIndex = 0;
      else if ( "min_interval".equals( schedule ) )
      { // RPO sched
         selectedIntervalIndex = (XIVState.getCurrentSystem().isSupportingVersion( SystemState.Version.Version_10_2_1)) ? 1 : 0;
      } // RPO
      else if ( !interval.trim().equals( "" ) )
      { // no known sched name, lets search for its interval
        for ( int j = 0 ; j < scheduleIntervals.size(); j++ )
        {
           if ( interval.equals( ( String ) ( ( Vector ) scheduleIntervals.get( j ) ).get( 2 )))
           {
              selectedIntervalIndex = j+(XIVState.getCurrentSystem().isSupportingVersion( SystemState.Version.Version_10_2_1) ? 2 : 1); //custom sched found
              return ( selectedIntervalIndex ); 
          }
        }
        return ( -1 ); // not custom schedule
      }
      else // the interval is ""
         return ( selectedIntervalIndex );
      return ( selectedIntervalIndex );

   }
   
   /**
    * True when both mirror rows hold the same sync type text in column 1; the comparison is
    * case-sensitive.
    */
   private static boolean isSyncTypeSame( Vector volumeCoupling, Vector cgCoupling )
   {
      String volSyncType = ( String ) volumeCoupling.get( 1 );
      String cgSyncType = (String) cgCoupling.get( 1 );
      return ( volSyncType.equals( cgSyncType ) );
   }
   
   /**
    * Builds mirror_change_rpo with cg= or vol=, the quoted name and rpo= in seconds. When
    * isMirrorLinkUp reports the link up, remote_rpo= is added with the same value, e.g. rpo=60
    * remote_rpo=60. The command runs through runSetCommand with OPERATION_FAILED as the error key,
    * and showErrorMessage decides whether a failure is shown. The return value is that command's
    * success.
    */
   @Deprecated
   public static boolean updateMirrorRPO( Component caller, String mirrorName, boolean isMirrorCG, int newRPO, boolean showErrorMessage )
   {
      log.debug( "Going to change rpo for mirror: " + mirrorName + " to: " + newRPO + " seconds" );
      StringBuilder command = new StringBuilder( "mirror_change_rpo " + (isMirrorCG ? "cg=" : "vol=") + StorageUtil.addQuoteToName( mirrorName ) + " " + "rpo="
            + newRPO );

      if ( isMirrorLinkUp( mirrorName, isMirrorCG ) )
      {
         command.append( " remote_rpo=" + newRPO );
      }

      if ( !StorageFunctions.runSetCommand( XIVState.getCurrentSystem(), caller, "mirror_change_rpo ", command.toString(), "OPERATION_FAILED", "Failed", showErrorMessage,
            true, true ) )
      {
         return ( false );
      }

      return ( true );
   }
   
   
   /**
    * Opens the advanced sync dialog of the mirror.
    */
   public static boolean createMirrorSnapshotDialog( String selectedMirrorName, boolean isCGMirror )
   {   
	  // Opens the advanced sync dialog for the named mirror and returns true once it closes; any
	  // action taken there is carried out by MirrorSyncNowAdvanced.
	  MirrorSyncNowAdvanced newCloneDialog = new MirrorSyncNowAdvanced( selectedMirrorName, isCGMirror );
      newCloneDialog.setLocationRelativeTo( XIVPortal.getPortalPanel() );
      XIVPortal.setModalDialogIsOpened( true );
      newCloneDialog.setVisible( true );
      XIVPortal.setModalDialogIsOpened( false );
      return ( true );
   }
}
