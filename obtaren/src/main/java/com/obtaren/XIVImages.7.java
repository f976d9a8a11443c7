/*
 * Holds the toolbar images in shared static arrays and fills them from bundled PNG resources. Each
 * button gets an Image[3], and its index picks one of the three state suffixes in toolbarMtext.
 * loadToolBarImages builds every file name from a base folder, a button stem and that suffix, then
 * fetches it through JwsResourcesUtil. After its loop, the same method stores references to those
 * per-button arrays in the toolbar tables, whose first index is a button slot (or, in the
 * three-dimensional tables, a variant and then a slot). The tables hold references, not copies, so
 * every toolbar that uses a button sees the same Image objects.
 */
package com.obtaren;

import com.obtaren.common.Constants;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import java.awt.Component;
import java.awt.Image;

/**
 * Every member shown is static except loadToolBarImages, so the state is class-wide: loading
 * through any instance refills the same arrays for all users of the class.
 */
public class XIVImages extends Component {

	/**
	 * Base folder for the hardware-connectivity toolbar icons: HARDWARE_PATH, the resource
	 * delimiter, then the segment Connectivity; the target icon paths in the load loop append
	 * Toolbar and the file name to it.
	 */
	private static final String HARDWARE_CONNECTIVITY_PATH = XIVImages.HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "Connectivity";

	/**
	 * State suffixes appended to each button stem; position i here is position i in every Image[3]
	 * array, so index 0 always holds the Up image, 1 the Over image and 2 the Disable image.
	 */
	public static final String[] toolbarMtext = {"Up","Over","Disable"};
	

	//*************************************************//
	//**** Toolbar Icons
	public static final Image[] barIconAdd = new Image[3];
	/**
	 * Like barIconAdd, each of these arrays has a fixed length of 3, one slot per suffix in
	 * toolbarMtext; the loop sizes itself from barIconAdd, so a different length here would break
	 * the shared indexing.
	 */
	public static final Image[] barIconAddPool = new Image[3];
	public static final Image[] barIconAddCG = new Image[3];
	public static final Image[] barIconAddVolumes = new Image[3];
	public static final Image[] barIconAddMirror = new Image[3];
	public static final Image[] barIconAddHost = new Image[3];
	public static final Image[] barIconAddCluster = new Image[3];
	public static final Image[] barIconAddSystem = new Image[3];
	public static final Image[] barIconAddSystemGroup = new Image[3];
	public static final Image[] barIconAlertsFrame = new Image[3];
	public static final Image[] barIconAddUser = new Image[3];
	public static final Image[] barIconAddUserGroup = new Image[3];
	public static final Image[] barIconDelete = new Image[3];
	public static final Image[] barIconConfigure = new Image[3];
	public static final Image[] barIconEdit = new Image[3];
	public static final Image[] barIconLink = new Image[3];
	public static final Image[] barIconDuplicate= new Image[3];
	public static final Image[] barIconMapping= new Image[3];
	public static final Image[] barIconHome= new Image[3];
	public static final Image[] barIconBack= new Image[3];
	public static final Image[] barIconForward= new Image[3];
	public static final Image[] barIconPActivate= new Image[3];
	public static final Image[] barIconPDeactivate= new Image[3];
	public static final Image[] barIconCActivate= new Image[3];
	public static final Image[] barIconCDeactivate= new Image[3];
	public static final Image[] barIconConnect= new Image[3];
	public static final Image[] barIconConnectP10= new Image[3];
	public static final Image[] barIconSwitch= new Image[3];
	public static final Image[] barIconTreeViewSwitch = new Image[3];
	public static final Image[] barIconVPViewSwitch = new Image[3];
	public static final Image[] barIconVViewSwitch= new Image[3];
	public static final Image[] barIconLViewSwitch = new Image[3];
	public static final Image[] barIconMoveUp  = new Image[3];
	public static final Image[] barIconMoveDown = new Image[3];
	public static final Image[] barIconGateway = new Image[3];
	public static final Image[] barIconDestination = new Image[3];
	public static final Image[] barIconRule    = new Image[3];
	public static final Image[] barIconTest = new Image[3];
	public static final Image[] barIconWizard = new Image[3];
	public static final Image[] barIconPhaseIn = new Image[3];
	public static final Image[] barIconPhaseOut = new Image[3];
	public static final Image[] barIconLaunchXCLI = new Image[3];
	public static final Image[] barIconLaunchTOP = new Image[3];
	public static final Image[] barIconAllSystems = new Image[3];
	public static final Image[] barIconMirrorConnectivity = new Image[3];
	public static final Image[] barIconExport = new Image[3];
	public static final Image[] barIconSCConnect = new Image[3];
	public static final Image[] barIconSCDisconnect = new Image[3];
	public static final Image[] barIconPlay = new Image[3];
	public static final Image[] barIconPause = new Image[3];
	public static final Image[] barIconSave = new Image[3];
	public static final Image[] barIconClean = new Image[3];

	//**** Toolbars
	public static final Image[][] toolbarGeneral = new Image[2][3];
	public static final Image[][] toolbarHome = new Image[1][3];
	public static final Image[][] toolbarSystems = new Image[2][3];
	public static final Image[][] toolbarSystem = new Image[3][3];
	public static final Image[][] toolbarIPInterface = new Image[3][3];
	public static final Image[][] toolbarHostsP9 = new Image[4][3];
	public static final Image[][] toolbarHostsP10 = new Image[2][3];
	public static final Image[][] toolbarLUNsMaps = new Image[4][3];
	public static final Image[][] toolbarMapLUNs = new Image[2][3];
	public static final Image[][] toolbarLUNs = new Image[1][3];
	/**
	 * Three indices: toolbar variant, button slot, state. Only some slots are assigned in
	 * loadToolBarImages, and any unassigned slot keeps the inner Image[3] allocated here, so its
	 * images stay null.
	 */
	public static final Image[][][] toolbarVolumes = new Image[6][3][3];
	public static final Image[][] toolbarConnectivity = new Image[6][3];
	public static final Image[][] toolbarConnectivityP10 = new Image[2][3];
	public static final Image[][] toolbarMirrorConnectivity = new Image[2][3];
	public static final Image[][] toolbarStarView = new Image[1][3];
	public static final Image[][] toolbarEvents = new Image[6][3];
	public static final Image[][] toolbarRules = new Image[4][3];
	public static final Image[][] toolbarGateways = new Image[6][3];
	public static final Image[][] toolbarLdapServers = new Image[2][3];
	public static final Image[][] toolbarLdapServersP10_2_2 = new Image[3][3];
	public static final Image[][] toolbarGroupsDialog = new Image[1][3];
	public static final Image[][] toolbarDestinations = new Image[5][3];
	public static final Image[][] toolbarHrlGroups = new Image[2][3];
	public static final Image[] targetIconHide;
	public static final Image[][] toolbarSupportCenter = new Image[7][3];
	public static final Image[][] toolbarModuleComp = new Image[2][3];
	/**
	 * Same [variant][slot][state] layout as toolbarVolumes; only slot 0 of each of the two
	 * variants is assigned later.
	 */
	public static final Image[][][] toolbarSnapshotTree = new Image[2][3][3];
	public static final Image[][] toolbarCommandsLog = new Image[3][3];

	/**
	 * Fetches every button image and then groups the arrays into toolbars. Each call repeats all
	 * lookups and overwrites the static slots. If a lookup throws, the pass stops there, and later
	 * arrays and every toolbar assignment below are left as they were.
	 */
	private void loadToolBarImages(){
		// Common prefix of the toolbar image paths
		String toolbarPath = "images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "Toolbars" + Constants.RESOURCE_DELIMITER;
		for (int i=0;i<barIconAdd.length;i++){
			barIconAdd[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Add"+toolbarMtext[i]+".png").getImage();
			barIconAddPool[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddPool"+toolbarMtext[i]+".png").getImage();
			barIconAddCG[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddCG"+toolbarMtext[i]+".png").getImage();
			barIconAddVolumes[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddVolumes"+toolbarMtext[i]+".png").getImage();
			barIconAddMirror[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddMirror"+toolbarMtext[i]+".png").getImage();

			barIconAddHost[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddHost"+toolbarMtext[i]+".png").getImage();
			barIconAddCluster[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddCluster"+toolbarMtext[i]+".png").getImage();

			barIconAddSystem[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddSystem"+toolbarMtext[i]+".png").getImage();
			barIconAddSystemGroup[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddSystemGroup"+toolbarMtext[i]+".png").getImage();
			// Loads the same AddSystem files as barIconAddSystem, but into its own array.
			barIconAlertsFrame[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddSystem"+toolbarMtext[i]+".png").getImage();
			barIconAddUser[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddUser"+toolbarMtext[i]+".png").getImage();
			barIconAddUserGroup[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddUserGroup"+toolbarMtext[i]+".png").getImage();
			barIconDelete[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Delete"+toolbarMtext[i]+".png").getImage();
			barIconConfigure[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Configure"+toolbarMtext[i]+".png").getImage();
			barIconEdit[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Edit"+toolbarMtext[i]+".png").getImage();

			barIconLink[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Link"+toolbarMtext[i]+".png").getImage();
			barIconDuplicate[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Duplicate"+toolbarMtext[i]+".png").getImage();
			barIconMapping[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Mapping"+toolbarMtext[i]+".png").getImage();

			barIconHome[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Home"+toolbarMtext[i]+".png").getImage();
			barIconBack[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Back"+toolbarMtext[i]+".png").getImage();
			barIconForward[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Forward"+toolbarMtext[i]+".png").getImage();
			// The stem is two pieces joined, so the file for i = 0 is ActivatePortUp.png; the
			// Connectivity variants on the following lines are built the same way.
			barIconPActivate[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Activate"+"Port"+toolbarMtext[i]+".png").getImage();
			barIconPDeactivate[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Deactivate"+"Port"+toolbarMtext[i]+".png").getImage();
			barIconCActivate[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Activate"+"Connectivity"+toolbarMtext[i]+".png").getImage();
			barIconCDeactivate[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Deactivate"+"Connectivity"+toolbarMtext[i]+".png").getImage();
			barIconConnect[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Connect"+toolbarMtext[i]+".png").getImage();
			barIconConnectP10[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"ConnectP10"+toolbarMtext[i]+".png").getImage();
			barIconSwitch[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Switch"+toolbarMtext[i]+".png").getImage();
			// File stems differ from the field names here: the VP, T, L and V view switches map to
			// VolumeViewPoolSwitch, TreeViewSwitch, LUNsViewSwitch and VolumeUnmappedViewSwitch.
			barIconVPViewSwitch[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"VolumeViewPoolSwitch"+toolbarMtext[i]+".png").getImage();
			barIconTreeViewSwitch[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"TreeViewSwitch"+toolbarMtext[i]+".png").getImage();
			barIconLViewSwitch[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"LUNsViewSwitch"+toolbarMtext[i]+".png").getImage();
			barIconVViewSwitch[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"VolumeUnmappedViewSwitch"+toolbarMtext[i]+".png").getImage();

			barIconMoveUp[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"MoveUp"+toolbarMtext[i]+".png").getImage();
			barIconMoveDown[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"MoveDown"+toolbarMtext[i]+".png").getImage();
			barIconGateway[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Gateway"+toolbarMtext[i]+".png").getImage();
			barIconDestination[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Destination"+toolbarMtext[i]+".png").getImage();
			barIconRule[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Rule"+toolbarMtext[i]+".png").getImage();
			barIconTest[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Test"+toolbarMtext[i]+".png").getImage();
			barIconWizard[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Wizard"+toolbarMtext[i]+".png").getImage();

			barIconPhaseIn[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"PhaseIn"+toolbarMtext[i]+".png").getImage();
			barIconPhaseOut[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"PhaseOut"+toolbarMtext[i]+".png").getImage();

			barIconLaunchXCLI[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"LaunchXcli"+toolbarMtext[i]+".png").getImage();
			barIconLaunchTOP[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"LaunchTop"+toolbarMtext[i]+".png").getImage();
			// Both this array and barIconMirrorConnectivity load the Switch files, the same stem
			// as barIconSwitch.
			barIconAllSystems[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Switch"+toolbarMtext[i]+".png").getImage();
			barIconMirrorConnectivity[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Switch"+toolbarMtext[i]+".png").getImage();
			// The stem is ExportCSV, so for i = 1 the file is ExportCSVOver.png.
			barIconExport[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"ExportCSV"+toolbarMtext[i]+".png").getImage();
			barIconSCConnect[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"SupportCenterConnect"+toolbarMtext[i]+".png").getImage();
			barIconSCDisconnect[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"SupportCenterDisconnect"+toolbarMtext[i]+".png").getImage();

			// These icons come from a different base: HARDWARE_CONNECTIVITY_PATH, the delimiter,
			// Toolbar, the delimiter, then stem plus suffix, for example SwitchUp.png for i = 0.
			targetIconSwitch[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Toolbar" + Constants.RESOURCE_DELIMITER + "Switch" + toolbarMtext[i] + ".png").getImage();
			targetIconAutoDetect[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Toolbar" + Constants.RESOURCE_DELIMITER + "AutoDetect" + toolbarMtext[i] + ".png").getImage();
			targetIconHide[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Toolbar" + Constants.RESOURCE_DELIMITER + "Hide" + toolbarMtext[i] + ".png").getImage();
			targetIconApprove[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Toolbar" + Constants.RESOURCE_DELIMITER + "Approve" + toolbarMtext[i] + ".png").getImage();
			
			// These stems are lower case (play, pause, save, clean), unlike the rest, and the name
			// must match the resource exactly because lookups inside a JAR are case-sensitive.
			barIconPlay[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"play"+toolbarMtext[i]+".png").getImage();
			barIconPause[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"pause"+toolbarMtext[i]+".png").getImage();
			barIconSave[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"save"+toolbarMtext[i]+".png").getImage();
			barIconClean[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"clean"+toolbarMtext[i]+".png").getImage();
		}
		
		// Rows 0 to 3 of the internal target toolbar are Switch, AutoDetect, Hide and Approve.
		// Each row is a reference to the three-state array filled above.
		targetInternalToolbar[0] = targetIconSwitch;
		targetInternalToolbar[1] = targetIconAutoDetect;
		targetInternalToolbar[2] = targetIconHide;
		targetInternalToolbar[3] = targetIconApprove;

		// From here on each toolbar row points to a shared per-button array, so one array can back
		// several toolbars; barIconAdd, for example, appears in toolbarIPInterface, toolbarRules,
		// toolbarGateways and others. Changing barIconAdd[i] later shows up in all of them.
		toolbarHome[0] = barIconHome;
		toolbarGeneral[0] = barIconBack;
		toolbarGeneral[1] = barIconForward;
		toolbarSystems[0] = barIconAddSystem;
		// toolbarSystems slot 1 uses barIconMirrorConnectivity, which was loaded from the Switch
		// files.
		toolbarSystems[1] = barIconMirrorConnectivity;
		toolbarSystem[0] = barIconConfigure;
		toolbarSystem[1] = barIconLaunchXCLI;
		toolbarSystem[2] = barIconLaunchTOP;
		toolbarIPInterface[0] = barIconAdd;
		toolbarIPInterface[1] = barIconEdit;
		toolbarIPInterface[2] = barIconDelete;
		toolbarHostsP9[0] = barIconAdd;
		toolbarHostsP9[1] = barIconConfigure;
		toolbarHostsP9[2] = barIconDelete;
		toolbarHostsP9[3] = barIconLink;
		toolbarHostsP10[0] = barIconAddHost;
		toolbarHostsP10[1] = barIconAddCluster;
		toolbarHrlGroups[0] = barIconAddUserGroup;
		toolbarHrlGroups[1] = barIconConfigure;
		// toolbarEvents has six slots, filled in order: wizard, gateway, destination, rule,
		// configure, export.
		toolbarEvents[0] = barIconWizard;
		toolbarEvents[1] = barIconGateway;
		toolbarEvents[2] = barIconDestination;
		toolbarEvents[3] = barIconRule;
		toolbarEvents[4] = barIconConfigure;
		toolbarEvents[5] = barIconExport;
		toolbarRules[0] = barIconWizard;
		toolbarRules[1] = barIconAdd;
		toolbarRules[2] = barIconEdit;
		toolbarRules[3] = barIconDelete;
		toolbarGateways[0] = barIconWizard;
		toolbarGateways[1] = barIconAdd;
		toolbarGateways[2] = barIconEdit;
		toolbarGateways[3] = barIconDelete;
		// Slots 4 and 5 fill the remaining two of toolbarGateways' six rows with the move buttons.
		toolbarGateways[4] = barIconMoveUp;
		toolbarGateways[5] = barIconMoveDown;
		toolbarLdapServers[0] = barIconAdd;
		toolbarLdapServers[1] = barIconDelete;
		// The P10_2_2 table has three slots (add, edit, delete), while toolbarLdapServers has two
		// (add, delete).
		toolbarLdapServersP10_2_2[0] = barIconAdd;
		toolbarLdapServersP10_2_2[1] = barIconEdit;
		toolbarLdapServersP10_2_2[2] = barIconDelete;
		toolbarGroupsDialog[0] = barIconAdd;
		toolbarDestinations[0] = barIconWizard;
		toolbarDestinations[1] = barIconAdd;
		toolbarDestinations[2] = barIconEdit;
		toolbarDestinations[3] = barIconDelete;
		toolbarDestinations[4] = barIconTest;
		// toolbarSupportCenter uses all seven of its slots, mixing the shared add, edit, delete
		// and move buttons with the two support-center connect icons.
		toolbarSupportCenter[0] = barIconAdd;
		toolbarSupportCenter[1] = barIconEdit;
		toolbarSupportCenter[2] = barIconDelete;
		toolbarSupportCenter[3] = barIconSCConnect;
		toolbarSupportCenter[4] = barIconSCDisconnect;
		toolbarSupportCenter[5] = barIconMoveUp;
		toolbarSupportCenter[6] = barIconMoveDown;
		toolbarModuleComp[0] = barIconPhaseIn;
		toolbarModuleComp[1] = barIconPhaseOut;
		toolbarLUNsMaps[0]= barIconAdd;
		toolbarLUNsMaps[1]= barIconConfigure;
		toolbarLUNsMaps[2]= barIconDelete;
		toolbarLUNsMaps[3]= barIconDuplicate;
		// toolbarMapLUNs holds the two view-switch buttons; toolbarLUNs on the next line holds
		// only the mapping button.
		toolbarMapLUNs[0] = barIconVViewSwitch;
		toolbarMapLUNs[1] = barIconLViewSwitch;
		toolbarLUNs[0] = barIconMapping;
		// Variants 0, 1, 4 and 5 assign only slot 0, so their slots 1 and 2 keep null images.
		// Variants 2 and 3 fill all three slots, in different orders: pool, view switch, configure
		// for 2, and volumes, pool, configure for 3.
		toolbarVolumes[0][0] = barIconAddVolumes;
		toolbarVolumes[1][0] = barIconAddCG;
		toolbarVolumes[2][0] = barIconAddPool;
		toolbarVolumes[2][1] = barIconVPViewSwitch;
		toolbarVolumes[2][2] = barIconConfigure;
		toolbarVolumes[3][0] = barIconAddVolumes;
		toolbarVolumes[3][1] = barIconAddPool;
		toolbarVolumes[3][2] = barIconConfigure;
		toolbarVolumes[4][0] = barIconAddMirror;
		toolbarVolumes[5][0] = barIconAddMirror;
		// Only slot 0 of each variant is set (volumes for 0, consistency group for 1); the rest
		// stay null.
		toolbarSnapshotTree[0][0] = barIconAddVolumes;
		toolbarSnapshotTree[1][0] = barIconAddCG;
		toolbarConnectivity[0] = barIconAdd;
		toolbarConnectivity[1] = barIconDelete;
		toolbarConnectivity[2] = barIconPActivate;
		toolbarConnectivity[3] = barIconPDeactivate;
		toolbarConnectivity[4] = barIconConnect;
		toolbarConnectivity[5] = barIconSwitch;
		toolbarConnectivityP10[0] = barIconAdd;
		toolbarConnectivityP10[1] = barIconSwitch;
		// Both rows of this table point to the same barIconAllSystems array.
		toolbarMirrorConnectivity[0] = barIconAllSystems;
		toolbarMirrorConnectivity[1] = barIconAllSystems;
		toolbarStarView[0] = barIconAdd;
		// toolbarCommandsLog order is save, clean, pause; barIconPlay is loaded but not put in
		// this table.
		toolbarCommandsLog[0] = barIconSave;
		toolbarCommandsLog[1] = barIconClean;
		toolbarCommandsLog[2] = barIconPause;
	}

}
