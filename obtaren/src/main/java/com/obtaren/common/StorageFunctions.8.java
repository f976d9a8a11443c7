/*
 * Static helpers for a storage-management GUI. They build alert text for targets matched to a
 * remote system, look values up in row tables (Vectors read by column index), and list mirrored
 * consistency groups. They also issue mirror sync-type and target-delete commands, launch an
 * external Xcli session process, open the system configuration dialog and total consumed capacity.
 * Most helpers read the current system from XIVState or objects from the ObjectsManager singleton
 * rather than taking them as arguments. The partition count runs in order: showPartitionsCount
 * collects disk IDs, getDiskCteUseStatusLogics calls getDiskUsage for each one into a shared
 * CTEDiskUseStatus, and then a summary dialog is queued to the Swing thread.
 */
package com.obtaren.common;
import com.obtaren.XIVProperties;
import com.obtaren.common.XIVComponents.XIVIPString;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.logging.XIVLogMessage;
import com.obtaren.common.objects.Disk;
import com.obtaren.common.objects.HostPort;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.TargetPort;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.CryptoUtil;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.dialogs.systems.ConfigureSystem;
import com.obtaren.forms.IPInterfaceTable;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Holds no instance state; every method is static and the only field is the logger.
 */
public class StorageFunctions
{
  private static final Logger log = Logger.getLogger(StorageFunctions.class);

  @Deprecated
  public static boolean doesSuggestedTargetNameExistOrSameAsLocal(SystemState newMatchedSystem,
                                                                     SystemState currentSystem)
	{
		// True when the two machine names are equal, or when checkUniqueIdentifier returns false
		// for the matched system's name against the current system's target table.
		return currentSystem.getMachineName().equals(newMatchedSystem.getMachineName()) ||
              !checkUniqueIdentifier(currentSystem.getTargets().getS_objectTable(),
                                     newMatchedSystem.getMachineName(), 1);
  }

	@Deprecated
	public static String getRemoteAlertMessage(SystemState newMatchedSystem, String targetName,
                                             String targetProtocol, SystemState currentSystem)
	{
		// The three flags are computed once up front, so every branch below tests the same
		// answers.
		boolean areAllPortsBelongToSystem = areAllTargetPortsBelongToSystem(targetName,
                                                         newMatchedSystem.getMachineName(), currentSystem);
    boolean isFCProtocol = TargetProtocols.isFC(targetProtocol);
		boolean doesInitiatorNameMatch = doesISCSIInitiatorNameMatch(newMatchedSystem, currentSystem,
                                                                 targetName);
		// Target fully matches the remote system
		if (isGoodTargetName(newMatchedSystem, targetName) && areAllPortsBelongToSystem &&
				(isFCProtocol || doesInitiatorNameMatch))
		{
      return "YET TO BE COMPLETED";
		}

    // Reached only when the first check fails, which here means isGoodTargetName returned false.
    if (areAllPortsBelongToSystem && (isFCProtocol || doesInitiatorNameMatch))
    //All ports belong to the remote system and the iSCSI initiator (if any) matches
    {
      // A name conflict outranks the port and initiator messages, so it is tested first.
      if (doesSuggestedTargetNameExistOrSameAsLocal(newMatchedSystem, currentSystem))
      {
        return "This target matches system " + newMatchedSystem.getMachineName() +
               ". Please rename the target to resolve this conflict";
      }
      else if (!isFCProtocol && doesInitiatorNameMatch)
      {
        return "iSCSI initiator of this target belongs to system " + newMatchedSystem.getMachineName() +
               ". Please resolve this conflict";
      }
      else
      {
        return "All the ports on this target belong to system " + newMatchedSystem.getMachineName() +
               ". Please resolve this conflict";
      }
    }
    else if (!isFCProtocol && !doesInitiatorNameMatch && areAllPortsBelongToSystem)
    {
      return "Some ports on this target belong to system " + newMatchedSystem.getMachineName() +
             " but iSCSI initiator is mismatched. Please resolve this conflict";
    }
    else if (!isFCProtocol && doesInitiatorNameMatch && !areAllPortsBelongToSystem)
    {
      return "iSCSI initiator of this target belongs to system " + newMatchedSystem.getMachineName() +
             " but some ports are mismatched. Please resolve this conflict";
    }
    else
    {
      return "Some ports on this target belong to system " + newMatchedSystem.getMachineName() +
             ". Please resolve this conflict";
    }
	}

	@Deprecated
	public static boolean shouldShowTargetAlert(SystemState newMatchedSystem, String targetName,
                                              String targetProtocol, SystemState currentSystem)
	{
    // A matched system that is known but disconnected suppresses the alert before any port or name
    // check is made.
    if (newMatchedSystem != null && !newMatchedSystem.isConnected())
    {
      return false;
    }

    boolean isFCProtocol = TargetProtocols.isFC(targetProtocol);
		// A null matched system gives false. Otherwise the alert shows if any check fails: the
		// name, the port ownership, or, for non-FC protocols only, the iSCSI initiator.
		boolean showAlert = (newMatchedSystem != null &&
			                  (!isGoodTargetName(newMatchedSystem, targetName) ||
						  (newMatchedSystem != null && !areAllTargetPortsBelongToSystem(targetName,
                              newMatchedSystem.getMachineName(), currentSystem)) ||
              (!isFCProtocol && !doesISCSIInitiatorNameMatch(newMatchedSystem, currentSystem, targetName))));

		return showAlert;
	}

   private static String getISCSIPortAddrFromIPInterface(Vector iscsiPort, Vector<Vector> ipInterfaces)
    {
      // Column 2 of the iSCSI port row holds the IP interface name that is matched against the
      // NAME column of the interface rows.
      String ipInterface = (String)iscsiPort.get(2);

      // A blank interface name or a missing interface table yields null without scanning.
      if (ipInterface.trim().equals("") || ipInterfaces == null)
      {
        return null;
      }
      else
      {
        for (Vector ifc : ipInterfaces)
        {
          // The first row whose NAME column equals the interface name wins, and its ADDRESS column
          // is returned as text; null if no row matches.
          if (ipInterface.equals((String)ifc.get(IPInterfaceTable.IPInterfaceTableColumns.NAME.ordinal())))
          {
            return ((XIVIPString)ifc.get(IPInterfaceTable.IPInterfaceTableColumns.ADDRESS.ordinal())).toString();
          }
        }
      }

      return null;
    }

  public static boolean checkIfSomeTargetPortsBelongToOtherSystems(String systemNameToIgnore)
  {
        return false;
  }

  public static boolean checkIfPortDefinedOnOtherTarget(String currentTargetName,
                                                        String WWPNorIP, SystemState currentSystem)
  {
    // A null or blank address can never conflict, so it returns false without loading ports.
    if (WWPNorIP == null || WWPNorIP.trim().equals(""))
    {
      return false;
    }

    // The flag passed to getObjectsByType is whether currentSystem is the system the GUI currently
    // has selected.
    Collection<XIVAbstractObject> allTargetPorts = ObjectsHelper.getObjectsByType(ObjectsManager.ObjectType.TARGET_PORT,
                                                                                  XIVState.getCurrentSystem().equals(currentSystem), currentSystem);

    for(XIVAbstractObject targetPort : allTargetPorts)
    {
      String targetName = ((TargetPort) targetPort).getTargetName();

      // Ports on the target being edited are skipped, so its own addresses never count as a
      // conflict.
      if (!targetName.equals(currentTargetName))
      {
        // Exact, case-sensitive comparison of the given WWPN or IP with each port's remote
        // address.
        if (WWPNorIP.equals(((TargetPort)targetPort).getRemoteAddress()))
        {
          return true;
        }
      }
    }

    return false;
  }

    @Deprecated
    public static String getIPAddress(Vector ipInterfacesTable, String ipInterfaceName)
   	    {
   	      // Null when no interface row with that name exists, which is also returned to the
   	      // caller.
   	      Vector ipInterfaceObject = getObjectFromName(ipInterfacesTable, IPInterfaceTable.IPInterfaceTableColumns.NAME.ordinal(), ipInterfaceName);
          if (ipInterfaceObject == null)
  		  {
              return null;
  		  }

     	  XIVIPString ip = ((XIVIPString)(ipInterfaceObject.get(IPInterfaceTable.IPInterfaceTableColumns.ADDRESS.ordinal())));

          return ip != null ? ip.toString() : null;
    	}

	@Deprecated
	public static String[] getMirroredCGsFromPoolAndTarget(String pool, String targetName, boolean isAsync)
	{
		// Both tables come from the current system only, whatever system the pool belongs to.
		Vector cgs = ((Vector)XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable());
		Vector mirrors = ((Vector)XIVState.getCurrentSystem().getMirrors().getS_objectTable());
		Vector<String> names = new Vector<String>();

		for (int i = 0; i < cgs.size(); i++)
		{
			Vector object = (Vector)cgs.get(i);
			// Column 2 of a consistency-group row is compared with the pool name and column 0
			// supplies the group name.
			if (((String)object.get(2)).equals(pool))
			{
				String cgName = (String)(object.get(0));

				for (int j = 0; j < mirrors.size(); j++)
				{
					Vector theCoupling = (Vector)mirrors.get(j);

					// A null targetName accepts couplings to any target; otherwise column 18 must
					// equal it.
					if (cgName.equals((String)theCoupling.get(5)) &&
							((targetName == null) || targetName.equals((String)theCoupling.get(18))))
					{
							// Couplings whose column 3 is "no" are passed over and the scan goes
							// on. The first coupling with another value ends the scan, and its
							// group is added only when its sync type matches isAsync.
							if (!(((String)theCoupling.get(3)).equals("no")))
							{
							  if (isAsync == isCouplingAsync(theCoupling))
					   		  {
								names.add(cgName);
							  }

							break;
					    }
					}
				}
			}
		}

		// Sort
		String[] sortedNames = new String[names.size()];
		names.toArray(sortedNames);
		// Natural String order, which is case-sensitive, so uppercase names sort before lowercase
		// ones.
		Arrays.sort(sortedNames);

		return sortedNames;
	}

	public static boolean isCouplingAsync(Vector theCoupling)
	{
		// Uppercasing first makes the match on column 1 case-insensitive.
		return theCoupling.get(1).toString().toUpperCase().equals("ASYNC_INTERVAL");
	}

	public static boolean changeMirrorSyncTypeToBestEffort(Component caller, Vector theCoupling)
	{
		// The -1 rpo and null schedule are never used, because only the ASYNC_INTERVAL type
		// appends those parameters.
		return changeMirrorSyncType(caller, theCoupling, "SYNC_BEST_EFFORT", -1, null);
	}

	public static boolean changeMirrorSyncTypeToAsyncInterval(Component caller, Vector theCoupling, int rpo, String schedule)
	{
		return changeMirrorSyncType(caller, theCoupling, "ASYNC_INTERVAL", rpo, schedule);
	}

	private static boolean changeMirrorSyncType(Component caller, Vector theCoupling, String newSyncType, int rpo,
                                              String schedule)
	{
		// Column 2 equal to "CG" makes the command address a consistency group with cg=; anything
		// else uses vol=. Column 5 supplies the name either way.
		boolean mirrorIsCG = ((String)theCoupling.get(2)).equals("CG");
		String mirrorName = (String)theCoupling.get(5);
		String fullCommand = "mirror_change_sync_type " + (mirrorIsCG ? "cg=" : "vol=") +
				             StorageUtil.addQuoteToName(mirrorName) + " " + "sync_type=" +
                     StorageUtil.addQuoteToName(newSyncType) + " ";

		// The same rpo and schedule are sent for both the local and remote side. Example: rpo 60
		// adds "rpo=60 remote_rpo=60" followed by the schedule and remote_schedule pair.
		if (newSyncType.equals("ASYNC_INTERVAL"))
		{
			fullCommand += "rpo=" + rpo + " " + "remote_rpo=" + rpo + " " +
							"schedule=" + StorageUtil.addQuoteToName(schedule) + " " +
							"remote_schedule=" + StorageUtil.addQuoteToName(schedule);
		}

		// The if/else only passes runSetCommand's boolean result back to the caller.
		if (runSetCommand(caller, "mirror_change_sync_type ", fullCommand,
						 "OPERATION_FAILED", "Failed", false))
		{
				return true;
		}
		else
		{
				return false;
		}
	}


  public static void launchXcliSession(SystemState system)
  {
    // The session user is whatever "last_user" property the GUI saved.
    String guiLoggedInUser = XIVProperties.getInstance().getProperty("last_user");
    // The process starts in the user directory, which is where the relative launcher paths below
    // are resolved.
    File dir = new File(Constants.USER_DIR + Constants.OS_DELIMITER);
    String[] splittedCommand = null;
    String encryptedPassword = null;

    try {
      // Only a SecurityException is caught. It leaves the password null, which selects the shorter
      // arrays without the -w -e -p flags.
      encryptedPassword = CryptoUtil.getInstance().encrypt(XIVState.s_userPass);
    } catch (SecurityException se) {
      // failed to encrypt - launch the Xcli without the password
    }


    // Array sizes count every slot that is filled: macOS with password is 3 launcher + 4 password
    // + 6 common = 13; other systems use 1 launcher, giving 11; without the password flags these
    // become 9 and 7.
    int i = 0;

    if (encryptedPassword != null) {
    if (Constants.isMacOS)
    {
      splittedCommand = new String[13];
        splittedCommand[i++] = "open";
        splittedCommand[i++] = "./xclisession.app";
        splittedCommand[i++] = "--args";
    }
    else
    {
        splittedCommand = new String[11];
        // Windows runs xclisession.exe; other non-macOS systems run ./xcli from the working
        // directory.
        splittedCommand[i++] = (Constants.isWindowsOS)? "xclisession.exe": "./xcli";
    }

      // The encrypted password is passed after -p, together with the -w and -e flags, right after
      // the launcher slots.
      splittedCommand[i++] = "-w";
      splittedCommand[i++] = "-e";
      splittedCommand[i++] = "-p";
      splittedCommand[i++] = encryptedPassword;
    }
    else{
    	if (Constants.isMacOS)
    	{
    	  splittedCommand = new String[9];
    	  splittedCommand[i++] = "open";
    	  splittedCommand[i++] = "./xclisession.app";
    	  splittedCommand[i++] = "--args";
    	}
    	else
    	{
    	  splittedCommand = new String[7];
    	  splittedCommand[i++] = (Constants.isWindowsOS)? "xclisession.exe": "./xcli";
    	}  	

    }
    splittedCommand[i++] = "-u";
    // The user name is quoted only on Windows, where the argument array is joined into one command
    // line, so a name with spaces stays one argument.
    splittedCommand[i++] = (Constants.isWindowsOS? "\"": "") + guiLoggedInUser +
                           (Constants.isWindowsOS? "\"": "");
    splittedCommand[i++] = "-f";

    String systemsFile = XIVProperties.getInstance().getSystemsPath() +
                         SystemsManager.getInstance().getSystemFile();

    // Appends ".xml" when the configured systems file name lacks it.
    if (!systemsFile.endsWith(".xml"))
    {
      systemsFile = systemsFile + ".xml";
    }

    splittedCommand[i++] = systemsFile;

    splittedCommand[i++] = "-c";
    // This last slot uses i without incrementing and fills the final index. Example: non-macOS
    // with no password gives launcher 0, "-u" 1, user 2, "-f" 3, file 4, "-c" 5, machine name 6,
    // for 7 slots.
    splittedCommand[i] = system.getSysConfig().getMachineName();

    try
    {
      // A null environment makes the child inherit this process's environment. The call does not
      // wait for the session to exit.
      Runtime.getRuntime().exec(splittedCommand, null, dir);
    }
    catch (IOException e)
    {
      // A launch failure is logged against the system and reported in a dialog, and nothing is
      // rethrown.
      log.warn(new XIVLogMessage(system.getMachineName(),
               "Couldn't launch Xcli-Session from Gui. Error: " + e.getMessage()));
      MessageDialogs.showMessage(
           XIVProperties.getInstance().getMessageProperty("CANT_RUN_XCLI_SESSION"),
           "Launch Xcli-Session", false);
    }
  }

	public static void configureCurrentSystem()
	{
	 	// The current system is always opened in configurable mode.
	 	configureSystem(XIVState.getCurrentSystem(), true);
	}
	
	
	
	public static void configureSystem(SystemState system, boolean isConfigurable)
	{
	  // The dialog is centred on the portal panel before it is shown.
	  ConfigureSystem configureSystemDialog = new ConfigureSystem(system, "SYSTEM", isConfigurable);
	    
	  configureSystemDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
	  configureSystemDialog.setVisible(true);
	}

	public static void switchToTargetsView()
	{
		XIVPortal.switchToFrame(2);
	}

  public static boolean deleteTarget(String firstSourceIp, String sourceSystemName, String targetName,
                                     JComponent comp)
  {
    // The system is found by both its first source IP and its name before the delete is sent to
    // it.
    SystemState system = SystemsManager.getInstance().getSystem(firstSourceIp, sourceSystemName);
    String fullCommand = "target_delete target=" +
                            StorageUtil.addQuoteToName(targetName);


    // Returns runSetCommand's result for the quoted target name.
    return runSetCommand(system, comp, "target_delete ", fullCommand,
              "OPERATION_FAILED", "Failed", true, true, null);
  }


  public static boolean isDefinedAsTarget(String systemName, String targetName, final boolean isDM)
  {
    // A null IP means the system is looked up by name alone; the result may be null.
    SystemState system = SystemsManager.getInstance().getSystem(null, systemName);

    // Identity comparison: the current system is answered from loaded objects, and any other
    // system is queried from the server.
    if (XIVState.getCurrentSystem() == system)
    {
      Target targetObj = (Target)ObjectsManager.getInstance().
                                getObjectByName(ObjectsManager.ObjectType.TARGET, targetName);


      // isDM selects which type value counts: "no" when isDM is true, "yes" otherwise.
      return system != null && targetObj != null &&
             targetObj.getType().equals(isDM ? "no": "yes");
    }
    else
      if (system != null)
      {
        Collection<XIVAbstractObject> remoteSystemTargets =
                 ObjectsManager.getInstance().getObjectsFromServer(system, ObjectsManager.ObjectType.TARGET, null);

        for(XIVAbstractObject t : remoteSystemTargets)
        {
          Target target = (Target) t;

          if (target.getName().equals(targetName))
          {
            // The first target with an exactly matching name decides the answer; a system with no
            // such target falls through to false.
            return target.getType().equals(isDM? "no": "yes");
          }
        }
      }

    return false;
  }


  public static String getConsumedCapacity4COD(SystemState system, boolean isSystemObjectsLoaded)
  {
    double entireConsumedSize = 0;

    Collection<XIVAbstractObject> volumes = ObjectsHelper.getObjectsByType(ObjectsManager.ObjectType.VOLUME,
                                                                           isSystemObjectsLoaded, system);

    //go over live volumes
    for(XIVAbstractObject xivAbstractObject : volumes)
    {
      Volume vol = (Volume) xivAbstractObject;

      // Only volumes whose master id is "0" are summed here; pool snapshot sizes are added
      // separately below.
      if(vol.getMasterId().equals("0"))
      {
        entireConsumedSize += StorageUtil.convertSizeFromRoundGBToExactSize(vol.getSize());
      }
    }

    //go over pools
    Collection<XIVAbstractObject> pools = ObjectsHelper.getObjectsByType(ObjectsManager.ObjectType.POOL,
                                                                         isSystemObjectsLoaded, system);

    for(XIVAbstractObject xivAbstractObject : pools)
    {
      Pool pool = (Pool) xivAbstractObject;
      // Each pool's snapshot size goes through the same round-GB-to-exact conversion as the volume
      // sizes.
      entireConsumedSize += StorageUtil.convertSizeFromRoundGBToExactSize(pool.getSnapshotsSize());

    }

    // The cast truncates rather than rounds, so a total of 1234.7 is shown as "1234 GB".
    return (int)entireConsumedSize + " GB";
  }


  /*CG vvvvvvvv*/

  public static boolean doesCGHaveVolumes(final String cgName)
  {
    // A null name returns false before any filtering.
    if (cgName == null)
    {
      return false;
    }

    Collection<XIVAbstractObject> volsUnderCG =
           ObjectsManager.getInstance().getObjectsByFilter(ObjectsManager.ObjectType.VOLUME, cgName, new ObjectsFilter()
    {
      @Override
      public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal)
      {
        // equals is called on the search value, the group name, so volumes with no group never
        // throw here.
        return searchVal.equals(((Volume)obj).getConsistencyGroupName());
      }
    });

    return !volsUnderCG.isEmpty();
  }


  /*host vvvvvvvv*/
  public static boolean isPortWithWWPNNameExist(String wwpn)
  {
    if (wwpn == null)
    {
      return false;
    }

    // Linear scan of all host ports, with an exact case-sensitive name match.
    for(Object port : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.PORT))
    {
      boolean found = ((HostPort) port).getName().equals(wwpn);

      if (found)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Holds either one disk's counts or the running total across disks, both starting at zero.
   */
  private static class CTEDiskUseStatus
  {
    int vol_use = 0;
    int snapshot_use = 0;
  }

  private static CTEDiskUseStatus getDiskUsage(SystemState system, String disk_id)
  {
    // Starts at zero, so a failed command or missing "disk_account" entry returns zero counts
    // rather than null.
    CTEDiskUseStatus diskUse = new CTEDiskUseStatus();
    String command = "cte_get_disk_use_status disk_id=" + disk_id;
    MishmashMapResponse response = null;
    try
    {
      // Any exception is logged and leaves the response null, which skips parsing.
      response = AdministratorCmd.getInstance().runCommandThroughMSMS(system, command);
    }
    catch (Exception e)
    {
      log.error("Couldn't run command");
    }

    if (response != null)
    {
      IMsmsParameterValue msmsParameterValue = (IMsmsParameterValue)response.get("disk_account");

      if (msmsParameterValue != null)
      {
        //noinspection unchecked
        Collection<Map<String,IMsmsParameterValue>> objsParamsList = (Collection<Map<String,IMsmsParameterValue>>) msmsParameterValue.getValue();

        // Only the first entry of the "disk_account" collection is read.
        Map<String,IMsmsParameterValue> objParams = objsParamsList.iterator().next();
        String volUse = (String)objParams.get("d_volume_use_cnt").getValue();
        String snapshotUse = (String)objParams.get("d_snapshot_use_cnt").getValue();
        diskUse.vol_use = Integer.valueOf(volUse);
        diskUse.snapshot_use = Integer.valueOf(snapshotUse);
        log.debug("disk:"+disk_id+" d_volume_use_cnt:" + diskUse.vol_use + " d_snapshot_use_cnt"+ diskUse.snapshot_use);
      }
    }
    return diskUse;
  }

  /**
   * The progress fields are kept between calls so that resume can redraw the last progress state.
   */
  private static class getDiskCteUseStatusLogics implements MultipleCommandsUtil.MultiCommandWithLogics
  {
    private String runCommandProgressText;
    private int runCommandProgressPercents;
    private int commToRunNum;
    private int commRunnedNum;
    private CTEDiskUseStatus systemDiskUseStatus;
    private List<String> diskIds;

    public getDiskCteUseStatusLogics(List<String> diskIds, CTEDiskUseStatus systemDiskUseStatus)
    {
      this.diskIds = diskIds;
      this.systemDiskUseStatus = systemDiskUseStatus;
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume()
    {
      // Restores the last percentage, text and counts that run recorded.
      MultipleCommandsUtil.setProgress(runCommandProgressPercents,
                                       runCommandProgressText, commRunnedNum, commToRunNum);
    }

    @Override
    public void run()
    {
      runCommandProgressPercents = 0;
      boolean firstCommand = true;
      commToRunNum = diskIds.size();

      for(int i = 0; i < commToRunNum; i++)
      {
        // The timing test wraps only the first disk's command, and finishing it passes the total
        // command count.
        if (firstCommand)
        {
          MultipleCommandsUtil.startFirstCommandTimingTest();
        }

        commRunnedNum = i + 1;
        runCommandProgressText = "Retrieving " + diskIds.get(i) + " info";
        String errorMsg = "Failed to retrievie " + diskIds.get(i) + " info";
        CTEDiskUseStatus diskUsage = getDiskUsage(XIVState.getCurrentSystem(), diskIds.get(i));

        if (diskUsage == null)
        {
          MultipleCommandsUtil.abort(runCommandProgressPercents, errorMsg, "",
                                     commRunnedNum, commToRunNum);
          return;
        }

        // The sum goes into the object the caller passed in, so showPartitionsCount's instance
        // ends up holding the totals.
        this.systemDiskUseStatus.vol_use += diskUsage.vol_use;
        this.systemDiskUseStatus.snapshot_use += diskUsage.snapshot_use;

        if (firstCommand)
        {
          MultipleCommandsUtil.finishFirstCommandTimingTest(commToRunNum);
          firstCommand = false;
        }

        // Float division avoids integer truncation to zero; example: 3 of 8 disks gives 37.5, cast
        // to 37 percent.
        runCommandProgressPercents = (int) (((float)commRunnedNum / commToRunNum) * 100);
        MultipleCommandsUtil.setProgress(runCommandProgressPercents,
                                         runCommandProgressText, commRunnedNum, commToRunNum);
      }

      // Signals the runner that all commands finished before the summary is queued.
      MultipleCommandsUtil.done();

      //harvest the data and display to user
      SwingUtilities.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          //find number of modules
          HashSet<String> modules = new HashSet<String>();

          for(String disk : diskIds)
          {
            // The module is the third colon-separated field of each disk ID; the set counts each
            // module once, however many disks it has.
            modules.add(disk.split(":")[2]);
          }

          // The partition total is the volume count plus the snapshot count; for example, 10 and 4
          // are shown as 14.
          MessageDialogs.confirmMessage("System has " + (systemDiskUseStatus.vol_use+ systemDiskUseStatus.snapshot_use) + " allocated partitions on "
                                         + modules.size() + " modules with " + diskIds.size() + " disks\n" +
                                       "(" + systemDiskUseStatus.vol_use + " allocated for volumes,\n" +
                                       systemDiskUseStatus.snapshot_use + " allocated for snapshots)" ,
                                        "Partitions Count", true, 0, XIVPortal.getInstance());
        }
      });
    }
  }
  public static void showPartitionsCount()
  {
    ArrayList<String> diskIds = new ArrayList<String>();
    for(XIVAbstractObject disk : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.DISK))
    {
      // Disks whose current function is "no" are left out of both the queries and the disk count
      // shown.
      if (((Disk)disk).getCurrentFunction().equals("no"))
      {
        continue;
      }
      diskIds.add(((Disk)disk).getComponentID());
    }

    CTEDiskUseStatus cteDisksUseStatus = new CTEDiskUseStatus();
    // The shared status object collects the totals that the runner's final dialog reports.
    MultipleCommandsUtil.runMultipleCommandWithLogics(new getDiskCteUseStatusLogics(diskIds, cteDisksUseStatus));

  }


  /**
   * A callback that extracts one value from an object.
   */
  public interface ParameterGetter
  {
    public Object getParameter(XIVAbstractObject obj);
  }

}
