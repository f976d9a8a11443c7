package com.obtaren.common;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.List.XIVListString;
import com.obtaren.common.XIVComponents.Table.TableRowControl;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.Tree.TreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVComponents.XIVIPString;
import com.obtaren.common.XIVStatus.NodeStatus;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.logging.XIVLogMessage;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.Disk;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.HostPort;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.ISCSIPort;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Module;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.objects.Rule;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.common.objects.SystemStatus;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.TargetPort;
import com.obtaren.common.objects.User;
import com.obtaren.common.objects.UserGroup;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.common.util.CryptoUtil;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.SubAtomicCommandData;
import com.obtaren.common.util.Util;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.dialogs.systems.ConfigureSystem;
import com.obtaren.forms.IPInterfaceTable;
import com.obtaren.forms.MappingLUNsFrame;
import com.obtaren.forms.MappingLUNsXFrame;
import com.obtaren.hardware.MachineTree;
import com.obtaren.host.HostsTable;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.RDFProgressImage;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.snapshot.ConsistencyGroupUtil;
import com.obtaren.snapshot.SnapshotsControlManager;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.user.UserUtils;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import sun.net.util.IPAddressUtil;

/**
 * The class implements common function that uses storage functionality.
 * A helper class for Storage decisions.
 * Defines lists, maps and finding default states.
 * <p>
 * Filter that accepts every object, for listings that must not be narrowed by a search value.
 */
public class StorageFunctions {
	private static final class NoFilter implements ObjectsFilter {

		public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
			return true;
		}
	}

	private static final NoFilter	NO_FILTER	= new NoFilter();
	// log4j instance
	private static final Logger log = Logger.getLogger(StorageFunctions.class);
	/**
	 * Keys carry a trailing space and are compared exactly, so a command passed without that space
	 * will not be matched.
	 */
	private static Set<String> statisticsCommands = new HashSet<String>(5);
	
	static {
		statisticsCommands.add("statistics_all_get ");
		statisticsCommands.add("statistics_obj_get "); 
		statisticsCommands.add(Constants.STATISTICS_GET[0]); 
		statisticsCommands.add("usage_get ");
		statisticsCommands.add("usage_obj_get ");
	}
	
	// compares target names
	/**
	 * Orders rows by the String in column 1; every row must have a non-null String there.
	 */
	private static Comparator<Vector> targetNameComparator  = new Comparator<Vector>() {

		public int compare(Vector o1, Vector o2) {
			String name1 = (String) o1.get(1);
			String name2 = (String) o2.get(1);
			return name1.compareTo(name2);
		}
		
	};
	/**
	 * Returns a String such as "0x1f" for 31 when the "vol_serial_base" property selects
	 * hexadecimal, and otherwise returns the Integer itself.
	 */
	public static Object getVolDisplaySerial(Integer serial) {
		Constants.base b = Constants.base.toBase(XIVProperties.getInstance().getProperty("vol_serial_base"));
		if(b.equals(Constants.base.HEXA_DECIMAL)) {
			String hexString = Integer.toHexString(serial);
			return "0x"+hexString;
		}
		return serial;
	}
	/**
	 * Left-pads with zeros up to five characters, so "a3" becomes "000a3"; longer strings are
	 * returned unchanged.
	 */
	private static String adjustTo5Digits(String hexString) {
		while(hexString.length() < 5) {
			hexString = "0" + hexString;
		}
		return hexString;
	}
	/**
	 * Returns true if the specified location in the table
	 * is empty (i.e. 0 index)
	 * 
	 * @param searchedVector - Table to look in
	 * @param locationIndex - Location to look at
	 * @param indexColumn - The index column in the table
	 * 
	 * @return - true if location was free
	 */
	public static boolean isFree(Vector searchedVector,int locationIndex,int indexColumn) {
		// The row must exist and its index column must hold an Integer. An index of 0 is what
		// marks the slot as free.
		Vector oneVector = (Vector)searchedVector.get(locationIndex);
		int oneIndex = ((Integer)oneVector.get(indexColumn)).intValue();
		if (oneIndex == 0)
			return true;
		return false;
	}
	/**
	 * Finds the next free and enabled locations in a table, going forward
	 * up to the maximal number of LUNs.
	 * 
	 * @param searchedVector - Table to look in
	 * @param lookFrom - First location to look at
	 * @param lookMax - Last location to look at (excluding)
	 * @param howMany - How many locations are needed
	 * @param indexColumn - The index column in the table
	 * @param justCheckEnabled - Override index, just check if LUN enabled
	 * 
	 * @return - Found locations
	 */
	public static int[] findNextFreeLocation(Vector searchedVector,int lookFrom,int lookMax,int howMany,int indexColumn,boolean justCheckEnabled) {
		// Slots that are not filled stay 0. With howMany 3 and only one match at 7, the result is
		// {7, 0, 0}, so a 0 cannot be told apart from a real location 0.
		int[] selectedLocations = new int[howMany];

		if (howMany > 0) {
			int assignedIndex = 0;
			// The scan runs up to the system's maximum LUN count, not the table size, so the table
			// must have at least that many rows when free slots are checked.
			for (int j = lookFrom;j < XIVState.getCurrentSystemDefs().getMaxLuns().intValue();j++) {
				// When justCheckEnabled is set, the free check is skipped and only the enabled
				// state decides.
				if (justCheckEnabled || isFree(searchedVector,j,indexColumn)) {
					if (isLunEnabled(j)) {
						selectedLocations[assignedIndex++] = j;
						if (assignedIndex == howMany)
							return selectedLocations;
					}
				}
			}			
		}
		return selectedLocations;
	}
	/**
	 * Finds the previous free locations, going backwards
	 * from the given location in the vector 
	 * 
	 * @param searchedVector - Table to look in
	 * @param lookFrom - First location to look at
	 * @param lookMax - Last location to look at (excluding)
	 * @param howMany - How many locations are needed
	 * @param indexColumn - The index column in the table
	 * @param justCheckEnabled - Override index, just check if LUN enabled
	 * 
	 * @return - Found locations
	 */
	public static int[] findPrevFreeLocation(Vector searchedVector,int lookFrom,int lookMax,int howMany,int indexColumn,boolean justCheckEnabled) {
		// Unfilled slots stay 0, the same as in the forward search.
		int[] selectedLocations = new int[howMany];

		if (howMany > 0) {
			int assignedIndex = 0;
			for (int j = lookFrom;j >= 0;j--) {
				if (justCheckEnabled || isFree(searchedVector,j,indexColumn)) {
					// The enabled check applies only to systems with support10_0. On older systems
					// every free slot qualifies.
					if (!XIVState.getCurrentSystem().support10_0 || isLunEnabled(j)) {
						selectedLocations[assignedIndex++] = j;
						if (assignedIndex == howMany)
							return selectedLocations;
					}
				}
			}			
		}
		return selectedLocations;
	}
	/**
	 * Finds the next free index in a table sorted by index, starting
	 * from the given location
	 * 
	 * @param searchedVector - Table to look in
	 * @param firstIndexToFind - First index to find in table
	 * @param lastIndexToFind - Last index allowed
	 * @param lookFrom - Next location to look for the index
	 * 
	 * @return - Found location and corresponding index, or null if none
	 */
	public static int[] findNextFreeLocation(Vector searchedVector, int firstIndexToFind, int lastIndexToFind, int lookFrom) {
		// The table must be sorted ascending by the Integer in column 0. The first gap is reported
		// as the row to insert before, together with the missing index.
		int[] locationAndIndex = new int[2];
		int firstIndex = firstIndexToFind;
		int lastIndex = lastIndexToFind;
		if (firstIndex > lastIndex)
			return null;
		// For example, indexes {1,2,4} with firstIndexToFind 1 and lookFrom 0 return {2,3}: rows 0
		// and 1 use up 1 and 2, and row 2 holds 4, which is greater than 3.
		for (int i = lookFrom;i < searchedVector.size();i++) {
			Vector oneVector = (Vector)searchedVector.get(i);
			int oneIndex = ((Integer)oneVector.get(0)).intValue();
			if (oneIndex > firstIndex) {
				locationAndIndex[0] = i;
				locationAndIndex[1] = firstIndex; 
				return locationAndIndex;
			}
			firstIndex++;
			// Returns null once the next candidate passes lastIndexToFind, even if the table still
			// has rows.
			if (firstIndex > lastIndex)
				return null;
		}
		// No gap was found, so the position is the end of the table and the index is the one after
		// the last row.
		locationAndIndex[0] = searchedVector.size();
		locationAndIndex[1] = firstIndex; 
		return locationAndIndex;
	}
	
	/**
	 * Finds the next free locations in the current map LUN table
	 * 
	 * @param lookFrom - First location to look at
	 * @param howMany - How many locations are needed
	 * @param justCheckEnabled - Override index, just check if LUN enabled

	 * @return - Found locations
	 */
	@Deprecated
	public static int[] findNextFreeLUNLocation(int lookFrom,int howMany,boolean justCheckEnabled) {
		return findNextFreeLocation(XIVState.getCurrentSystem().getCurrentMapLunTable(), lookFrom, XIVState.getCurrentSystemDefs().getMaxLuns().intValue(), howMany, Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal(), justCheckEnabled);
	}
	
	/**
	 * Finds the next free LUN locations from the given location. 
	 * 
	 * @param lookFrom - First location to look at
	 * @return
	 */
	@Deprecated
	public static int[] findNextFreeLUNLocation(int lookFrom,int howMany) {
		return findNextFreeLUNLocation(lookFrom,howMany,false);
	}	
	/**
	 * Finds the previous free locations in the current map LUN table,
	 * going backwards from the given location.
	 * 
	 * @param lookFrom - First location to look at
	 * @return
	 */	
	@Deprecated
	public static int[] findPrevFreeLUNLocation(int lookFrom,int howMany,boolean justCheckEnabled) {
		return findPrevFreeLocation(XIVState.getCurrentSystem().getCurrentMapLunTable(),lookFrom,XIVState.getCurrentSystemDefs().getMaxLuns(),howMany,Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal(),justCheckEnabled);
	}

	@Deprecated
	public static int[] findPrevFreeLUNLocation(int lookFrom,int howMany) {
		return findPrevFreeLUNLocation(lookFrom,howMany,false);
	}
	/**
	 * @return Find next location which is enabled
	 */
	@Deprecated
	public static int findNextEnabledLUNLocation(int lookFrom,int lookUntil) {
    	// The upper bound is clamped to the maximum LUN count and is inclusive.
    	if (lookUntil > XIVState.getCurrentSystemDefs().getMaxLuns().intValue())
    		lookUntil = XIVState.getCurrentSystemDefs().getMaxLuns().intValue();

    	for (int i = lookFrom;i <= lookUntil;i++) {
			if (!XIVState.getCurrentSystem().support10_0 || isLunEnabled(i))
				return i;					    		
    	}
    	// If nothing is found, lookUntil is returned, the same value as a hit at lookUntil.
    	return lookUntil;
	}
	/**
	 * @return Find prev location which is enabled
	 */
	@Deprecated
	public static int findPrevEnabledLUNLocation(int lookFrom,int lookUntil) {
		// A negative lower bound is raised to 0 so that the scan never goes below the first LUN.
		if (lookUntil<0)
			lookUntil=0;
    	for (int i = lookFrom;i >= lookUntil;i--) {
			if (!XIVState.getCurrentSystem().support10_0 || isLunEnabled(i))
				return i;					    		
    	}
    	return lookUntil;
	}

	@Deprecated
	public static int findNextEnabledVolumeLocation(int lookFrom,int lookUntil) {
    	// The upper bound is clamped to the last row of the volumes table.
    	int maxValue = XIVDesktop.getInstance().getMapLUNsFrame().getVolumesTableSize() -1;
    	if (lookUntil > maxValue)
    		lookUntil = maxValue;

    	for (int i = lookFrom;i <= lookUntil;i++) {
			if (!XIVDesktop.getInstance().getMapLUNsFrame().isVolumeDisabled(i))
				return i;					    		
    	}
    	return lookUntil;
	}
	/**
	 * @return Find prev location which is enabled
	 */
	@Deprecated
	public static int findPrevEnabledVolumeLocation(int lookFrom,int lookUntil) {
		if (lookUntil<0)
			lookUntil=0;
    	for (int i = lookFrom;i >= lookUntil;i--) {
			if (!XIVDesktop.getInstance().getMapLUNsFrame().isVolumeDisabled(i))
				return i;					    		
    	}
    	return lookUntil;
	}
	public static RDFProgressImage.BarMode getSnapshotDRPStatusMode(String id, RDFProgressImage.BarMode defaultMode) {
		// On first access the default mode is stored, so later calls to
		// updateSnapshotDRPStatusMode find a value for this id.
		RDFProgressImage.BarMode mode = XIVState.getCurrentSystem().getSnapshotDRPStatusMode().get(id);
		if(mode == null) {
			setSnapshotDRPStatusMode(id, defaultMode);
			return defaultMode;
		}
		return mode;
	}
	public static void updateSnapshotDRPStatusMode(String id) {
		// Requires a mode already stored for id, as getSnapshotDRPStatusMode leaves one. A missing
		// entry throws NullPointerException.
		RDFProgressImage.BarMode currentMode = XIVState.getCurrentSystem().getSnapshotDRPStatusMode().get(id);
		RDFProgressImage.BarMode values[] = RDFProgressImage.BarMode.values();
		// Cycles through BarMode in declaration order and wraps from the last back to the first.
		setSnapshotDRPStatusMode(id, values[(currentMode.ordinal() + 1) % values.length]);
	}
	public static void setSnapshotDRPStatusMode(String id, RDFProgressImage.BarMode mode) {
		XIVState.getCurrentSystem().getSnapshotDRPStatusMode().put(id, mode);
	}
	/**
	 * Returns the number of maps, other than the default map, that contain this volume.
	 * 
	 * @param logicalIndex - The volumes index to check or the HostLuns index
	 * @return
	 */
	@Deprecated
	public static int getHowManyMapsNotIncludingDefaultMapWithThisVolume(int logicalIndex) {
		int volumeMaps = 0;
		
		// In map view, the associations are counted: column 1 is the map id and column 3 is the
		// volume index.
		if (XIVState.s_currentLunMapFields.startsWith(HostsTable.HostsTablesColumns.MAP.getColumnName())) {
			// Count the associations (not of the default map) that hold the volume
			for (int i=0;i<XIVState.getCurrentSystem().getAssociations().getSize();i++) {
				Vector oneAssociation = (Vector)XIVState.getCurrentSystem().getAssociations().getS_objectTable().get(i);
				int index = ((Integer)oneAssociation.get(3)).intValue();
				int mapID = ((Integer)oneAssociation.get(1)).intValue();
				if ((mapID != XIVState.getCurrentSystem().DEFAULT_MAP_ID) && (index == logicalIndex))
					volumeMaps++;
			}
			return volumeMaps;
		}
		
		// Check all maps for given volume. If not support 10_0+, one more map is counted
		int index;
		for (int i=0;i<XIVState.getCurrentSystem().getLUNMaps().getSize();i++) {
			Vector oneMapLuns = (Vector)((Vector)XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(i)).get(1);
			for (int j=0;j<oneMapLuns.size();j++) {
				index = ((Integer)((Vector)oneMapLuns.get(j)).get(1)).intValue();
				if (index == logicalIndex) {
					volumeMaps++;							
				}
			}
		}
		// Before support10_0 one extra map is added to the count.
		return volumeMaps+(XIVState.getCurrentSystem().support10_0 ? 0 : 1);
	}
	/**
	 * Returns the real index inside the current table, for the given logical index
	 * 
	 * @param - logicalIndex - Logical index to search
	 * @param - idColumn - Column where index appears as ID
	 * @return - real index, or -1 if not found
	 */
	public static int getRealIndex(Vector searchedVector,int logicalIndex,int idColumn) {
		// Linear scan; returns the first row whose id column matches.
		for (int i=0;i < searchedVector.size() ;i++) {
			int index = ((Integer)((Vector)searchedVector.get(i)).get(idColumn)).intValue();
			if (index == logicalIndex)
				return i;
		}
		return -1;
	}	
	public static int[] convertLogicalIndexToRealIndex(Vector searchedVector,int[] logicalIndexes,int idColumn) {
		// Ids that are not found become -1 in the same slot, so the result always has the same
		// length as the input.
		int[] realIndexes = new int[logicalIndexes.length];
		for (int i = 0;i < logicalIndexes.length;i++) 
			realIndexes[i] = getRealIndex(searchedVector,logicalIndexes[i],idColumn);
		return realIndexes;
	}
	/**
	 * Converts the given number to its last three digits.
	 *
	 * @param src Number to convert
	 * @return Converted number as a string
	 */
	public static String convertModuleNumber(Integer src){
		return convertModuleNumber(src.intValue());
	}
	public static String convertModuleNumber(int src){
		// Keeps the last three decimal digits: 1012 becomes "12", and the leading zero is not
		// kept.
		return ""+src%1000;
	}
	/**
	 * gets the appropriate command's error message using the given system message
	 * @param systemMessage
	 * @param command
	 * @return return the system message of warning, or a custom message 
	 */
	private static String getErrorMessage(String systemMessage, String command){
		// A blank error from the system is logged and replaced with a fixed connection-loss text
		// so that the dialog is never empty.
		if(systemMessage.trim().equals("")){
			log.warn("Command returned with no error message. Command: " + command);
			return "Temporary Loss of Connection";
		}
		return systemMessage;
	}
	public static Vector getTableData(SystemState system,String command,String messageProperty) {
		return getTableData(system, command, messageProperty, true);
	}
	
	/**
	 * @param system
	 * @param command
	 * @param messageProperty
	 * @param showMessage - If error, do we show an error / warning message 
	 * @return
	 */
	public static Vector getTableData(SystemState system,String command,String messageProperty, boolean showMessage) {
		Collection data = AdministratorCmd.getInstance().launchGetDataAsTableCommand(system,command);
		// A result holding a single String is an error message, not a table. In that case an empty
		// Vector is returned, while a null result is passed through as null.
		if( (data!=null) && (data.size() == 1) ) {
			Object obj = data.iterator().next();
			if (obj.getClass().equals(String.class)) {
				if (showMessage)
					MessageDialogs.showMessage(XIVProperties.getInstance().
					    getMessageProperty(messageProperty,getErrorMessage((String)obj,command)),"Get Objects");
				return new Vector();
			}
		}
		return (Vector)data;
	}
	
	public static Collection getTableData(SystemState system,String command,String parameter,String messageProperty) {
		return getTableData(system,command,parameter,messageProperty,true);
	}

	/**
	 * @param system
	 * @param command
	 * @param parameter
	 * @param messageProperty
	 * @param showMessage - If error, do we show an error / warning message 
	 * @return
	 */
	public static Collection getTableData(SystemState system,String command,String parameter,String messageProperty, boolean showMessage) {
		// The wait cursor is shown on the statistics frame only while statistics commands run. If
		// the command throws, the cursor is not reset.
		if(statisticsCommands.contains(command)){ 
			XIVDesktop.getInstance().getStatisticsFrame().setCursor(XIVImages.WaitCursor);
		}
		Collection data = AdministratorCmd.getInstance().launchGetDataAsTableCommand(system,command,parameter);
		if(statisticsCommands.contains(command)){
			XIVDesktop.getInstance().getStatisticsFrame().setCursor(XIVImages.DefaultCursor);
		}
		if( (data!=null) && (data.size() == 1) ) {
			Object obj = data.iterator().next();
			if (obj.getClass().equals(String.class)) {
				if (showMessage) {
					// Only "map_luns_list " passes the parameter into the message, so that message
					// property must take two arguments.
					if (command.equals("map_luns_list ")) {
						MessageDialogs.showMessage(XIVProperties.getInstance().
							getMessageProperty(messageProperty,parameter,getErrorMessage((String)obj,command)),"Get Objects");
					}
					else {
						MessageDialogs.showMessage(XIVProperties.getInstance().
							getMessageProperty(messageProperty,getErrorMessage((String)obj,command)),"Get Objects");
					}
				}
				// An error yields an empty ArrayList; callers cast to Vector only on the success
				// path.
				return new ArrayList();
			}
		}
		return data;
	}
	
	public static Vector getTableData(SystemState system,String command,int[] parameters,String messageProperty) {
		return getTableData(system, command, parameters, messageProperty, true);
	}

	/**
	 * @param system
	 * @param command
	 * @param parameters
	 * @param messageProperty
	 * @param showMessage - If error, do we show an error / warning message
	 * @return
	 */
	public static Vector getTableData(SystemState system,String command,int[] parameters,String messageProperty, boolean showMessage) {
		Vector data = (Vector)AdministratorCmd.getInstance().launchGetDataAsTableCommand(system,command,parameters);
		// Unlike the String overload, a null result here throws, because size() is called
		// unguarded.
		if( (data.size() == 1) && (data.get(0).getClass().equals(String.class)) ) {
			if (showMessage)
				MessageDialogs.showMessage(XIVProperties.getInstance().
			    getMessageProperty(messageProperty,getErrorMessage((String)data.get(0),command)),"Get Objects");
			return new Vector();
		}
		return data;
	}
	/**
	 * This variant always shows the error dialog; there is no showMessage flag.
	 */
	public static Vector getTableDataByCommand(SystemState system,String command,String messageProperty) {
		Vector data = (Vector)AdministratorCmd.getInstance().getTableDataByCommand(system, command);
		if( (data.size() == 1) && (data.get(0).getClass().equals(String.class)) ) {
			MessageDialogs.showMessage(XIVProperties.getInstance().
		    getMessageProperty(messageProperty,getErrorMessage((String)data.get(0),command)),"Get Objects");
			return new Vector();
		}
		return data;
	}
	public static String getCommandResultAsErrorString(SystemState system,String command) {
		// A null result is returned as null; any other string is treated as an error message and
		// blanks are replaced.
		String result = AdministratorCmd.getInstance().launchGetDataAsStringCommand(system,command);
		if (result != null)
			return getErrorMessage(result,command);			
		return null;
	}
	public static int getCommandResultAsInt(SystemState system,String command,String param,String messageProperty,String title) {
		return getCommandResultAsInt(system, command, param, messageProperty, title, true);
	}

	/**
	 * @param system
	 * @param command
	 * @param param
	 * @param messageProperty
	 * @param title
	 * @param showMessage - If error, do we show an error / warning message
	 * @return
	 */
	public static int getCommandResultAsInt(SystemState system,String command,String param,String messageProperty,String title, boolean showMessage) {
		// A String result is an error, reported as -1, so -1 cannot be a valid value for callers.
		Object result = AdministratorCmd.getInstance().launchGetDataAsIntCommand(system, command, param);
		if (result instanceof String) {
			if (showMessage)
				MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty(messageProperty,getErrorMessage((String)result,command)),title);
			return -1;
		}
		return ((Integer)result).intValue();
	}
	public static String getCommandResultAsHexaString(SystemState system,String command,Vector<Object>param,String messageProperty,String title) {
		return getCommandResultAsHexaString(system, command, param, messageProperty, title, true);
	}

	/**
	 * @param system
	 * @param command
	 * @param param
	 * @param messageProperty
	 * @param title
	 * @param showMessage - If error, do we show an error / warning message
	 * @return
	 */
	public static String getCommandResultAsHexaString(SystemState system,String command,Vector<Object>param,String messageProperty,String title, boolean showMessage) {
		// First element is the error message (empty on success), second is the hexa code
		Vector<String> result = AdministratorCmd.getInstance().launchGetDataAsHexaCommand(system,command,param);
		// Error is signalled by a non-empty first element. The error is logged whether or not a
		// dialog is shown, and null is returned.
		if (!result.get(0).equals("")) {
			log.error(XIVProperties.getInstance().
					getMessageProperty(messageProperty,getErrorMessage(result.get(0),command)));
			if (showMessage)
				MessageDialogs.showMessage(XIVProperties.getInstance().
					getMessageProperty(messageProperty,getErrorMessage(result.get(0),command)),title);
			return null;
		}
		else
			return result.get(1);
	}
	@Deprecated
	public static String getObjectName(int mapIndex) {
		// In map view the name comes from the LUN maps table; otherwise it comes from the host
		// whose map id matches. The value is trimmed before returning.
		String objectName = "";
		
		if (XIVState.s_currentLunMapFields.startsWith(HostsTable.HostsTablesColumns.MAP.getColumnName())) {
			// The obj is the map itself
			objectName = StorageFunctions.getNameFromIndex(
					XIVState.getCurrentSystem().getLUNMaps().getS_objectTable(),
					Constants.LunsMapsTableColumns.INDEX.ordinal(),
					mapIndex,
					Constants.LunsMapsTableColumns.NAME.ordinal());
		}
		else {
			// The obj is the host or cluster mapped to it
			objectName = StorageFunctions.getNameFromIndex(
					XIVState.getCurrentSystem().getHostTableData(),
					HostsTable.HostsTablesColumns.MAP_ID.ordinal(),
					mapIndex,
	                HostsTable.HostsTablesColumns.NAME.ordinal());
		}
		return objectName.trim();
	}
	@Deprecated
	public static String getObjectType() {
		String objectType = "";
		
		if (XIVState.s_currentLunMapFields.startsWith(HostsTable.HostsTablesColumns.MAP.getColumnName())) {
			// The obj is the map itself
			objectType = StorageFunctions.getNameFromIndex(
					XIVState.getCurrentSystem().getLUNMaps().getS_objectTable(),
					Constants.LunsMapsTableColumns.INDEX.ordinal(),
					XIVState.s_currentMapLun,
					Constants.LunsMapsTableColumns.TYPE.ordinal());
		}
		else {
			// The obj is the host or cluster mapped to it
			if (XIVState.getCurrentSystem().getHostTableData()==null) {
				// Host table was not loaded yet
				TreeControlManager.rebuildTableAfterControllerStateChange(Constants.TREE_2_HOSTS);
			}
			objectType = StorageFunctions.getNameFromIndex(
					XIVState.getCurrentSystem().getHostTableData(),                
					HostsTable.HostsTablesColumns.MAP_ID.ordinal(),
					XIVState.s_currentMapLun,
	                HostsTable.HostsTablesColumns.TYPE.ordinal());
		}
		return objectType;
	}
	private static String getMapCommandPhaseBased()
	{
		// Element 1 of the command table is used on support10_0 systems and element 0 otherwise;
		// the array must have both.
		return Constants.OBJECT_MAP_VOLUME[XIVState.getCurrentSystem().support10_0 ? 1 : 0];
	}	
	private static String getUnMapCommandPhaseBased()
	{
		return Constants.OBJECT_UNMAP_VOLUME[XIVState.getCurrentSystem().support10_0 ? 1 : 0];
	}
	/**
	 * Maps the selected volumes to the selected LUNs of the current map, host or cluster.
	 * For a cluster whose hosts already use one of the LUNs, the user is asked to confirm an override.
	 * 
	 * @param refComponent - Reference component for the commands
	 * @param selectedVolumes - Which volumes were selected
	 * @param selectedLuns - Which LUNs were selected
	 * @param mapIndex - Which Map index was selected
	 */
	@Deprecated
	public static void createLUNs(Component refComponent,int[] selectedVolumes, int[] selectedLuns, int mapIndex) {
		log.debug("createLUNs");
		String fullCommand = "";
		String objectName = getObjectName(mapIndex);
		boolean isClusterLunOverrideConfirmed = false;
		// The override prompt comes before any state change, so declining leaves nothing frozen
		// and sends no command.
		if (isMappedObjectCluster() && isOneOfTheSelectedLunsUsedByContainedHosts(selectedLuns)) {
			if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("CLUSTER_LUNS_OVERRIDE_HOSTS_LUNS"),"Override Clustered Hosts Luns"))
				return;
			isClusterLunOverrideConfirmed = true;
		}
		// Changes are frozen before the commands run; unfreezing is not done in this method.
		XIVState.getCurrentSystem().setFreezeChanges(true);
		ArrayList<SingleCommandChangingData> names = new ArrayList();
		ArrayList<SingleCommandChangingData> luns = new ArrayList();
		
		// selectedLuns is indexed in parallel with selectedVolumes and must be at least as long.
		// Each volume i is mapped to LUN selectedLuns[i].
		for (int i=0;i<selectedVolumes.length;i++) {
			Vector oneVolume = (Vector)XIVState.getCurrentSystem().getMappingVolumesTableData().get(selectedVolumes[i]);
			// Volume names are trimmed before they are quoted into the command.
			names.add(i,new SingleCommandChangingData(((String)oneVolume.get(Constants.MappingVolumesTableColumns.NAME.ordinal())).trim(), "volume"));
			luns.add(i,new SingleCommandChangingData(String.valueOf(selectedLuns[i]), "lun"));
		}
		String commandName = null;
		int i=0;
		Vector oneVolume = null;
		if (XIVState.s_currentLunMapFields.startsWith(HostsTable.HostsTablesColumns.MAP.getColumnName())) {
			commandName = "map_add_vol ";
			fullCommand = commandName+"map="+StorageUtil.addQuoteToName(objectName);				
		}
        else if (XIVState.s_currentLunMapFields.startsWith(HostsTable.HostsTablesColumns.CLUSTER.getColumnName())) {
	       commandName = getMapCommandPhaseBased();
		   fullCommand = commandName+"cluster="+StorageUtil.addQuoteToName(objectName);
		   // The override flag is added only for clusters and only after the user confirmed it.
		   if (isClusterLunOverrideConfirmed) 
			   fullCommand += " override=yes";
		}
		else {	// Host List
	       commandName = getMapCommandPhaseBased();
		   fullCommand = commandName+"host="+StorageUtil.addQuoteToName(objectName);
		}
		// Runs one command per volume and LUN pair, built from the base command plus "vol=" and
		// "lun=" values.
		MultipleCommandsUtil.runMultipleCommand(fullCommand,"vol=",names,"lun=",luns,refComponent,commandName,"Failed to map","Mapping",true,XIVDesktop.getInstance().getMapLUNsFrame());
	}


   public static void createLuns(String objType, String objName,
                                 Collection<Volume> volumes, int[] freeLuns,
                                 Component refComponent,
                                 MultipleCommandUserInterface ifc)
   {
      // The map command is built from a phase-based prefix, and the object argument ("cluster=" or
      // "host=") is appended directly to it.
      String commandName = getMapCommandPhaseBased();

      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
      ArrayList<SingleCommandChangingData> luns = new ArrayList<SingleCommandChangingData>();
      // freeLuns is read in step with the volumes' iteration order, so it must hold at least as
      // many entries as volumes, otherwise an ArrayIndexOutOfBoundsException is thrown. Example:
      // three volumes use freeLuns[0..2].
      int i = 0;
      for (Volume vol : volumes)
      {
         names.add(i, new SingleCommandChangingData( vol.getName(), "volume")); 
         luns.add(i, new SingleCommandChangingData(String.valueOf(freeLuns[i]), "lun")); 
         i++;
      }
      String fullCommand;
      if ("Cluster".equals(objType))
      {
         fullCommand = commandName + "cluster=" +
                       StorageUtil.addQuoteToName(objName);
         // Cluster mappings always add override=yes; host mappings never do.
         fullCommand += " override=yes";
      }
      else
         fullCommand = commandName + "host=" +
                       StorageUtil.addQuoteToName(objName);

      // Changes are frozen only while the multiple command runs and are unfrozen afterwards; an
      // exception thrown by the run would leave them frozen, because there is no finally block.
      XIVState.getCurrentSystem().setFreezeChanges(true);
      MultipleCommandsUtil.runMultipleCommand(fullCommand, "vol=", names,
                                              "lun=", luns, refComponent,
                                              commandName, "Failed to map",
                                              "Mapping", true, ifc);
      XIVState.getCurrentSystem().setFreezeChanges(false);
   }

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

   public static boolean isLunBelongsToContainingCluster(int lunToCheck)
   {
      // The return value of this call is discarded; the check below depends only on lunToCheck and
      // the cluster LUNs.
      XIVDesktop.getInstance().getMapLUNsFrame().getLunIndexFromSelectedRow(lunToCheck);
      return isLunBelongsToContainingCluster(lunToCheck, getMasterClusterLuns(getMappedHostCluster()));
   }

   public static boolean isLunBelongsToContainingCluster(int lun, String hostName)
   {
      return isLunBelongsToContainingCluster(lun, getMasterClusterLuns(getMappedHostCluster(hostName)));
   }

   public static boolean isLunBelongsToContainingCluster(int lun, int[] clusterLuns)
   {
      for (int i = 0 ; i < clusterLuns.length; i ++)
      {
         if (lun==clusterLuns[i])
            return true;
      }

      return false;
   }

   public static boolean isLunEnabled(int lun)
   {
      // LUN numbers at or above the system's maximum are always disabled.
      if (lun >= XIVState.getCurrentSystemDefs().getMaxLuns())
         return false;

      boolean isCluster = isMappedObjectCluster();
      // A LUN held by the host's containing cluster is disabled for the host, but not when the
      // mapped object is itself a cluster; the frame must also allow the LUN.
      return (isCluster || !isLunBelongsToContainingCluster(lun)) &&
      XIVDesktop.getInstance().getMapLUNsFrame().isLunEnabled(lun);
   }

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
      // s_currentLunMapFields is expected to be comma-separated, type first; a value with no comma
      // makes the index [1] in getMappedObjectName throw.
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
      String objectTitle = XIVState.s_currentLunMapFields.split(",") [1];
      // Only the text before the first space of the second field is used as the object name.
      return objectTitle.split(" ") [0];
   }

   @Deprecated
   public static String getMappedHostCluster()
   {
      return getMappedHostCluster(getMappedObjectName());
   }

   public static String getMappedHostCluster(String hostName)
   {
      Vector theHost = getHostByName(hostName);
      if (theHost == null)
         return null;
      // Column 15 of a host row holds its cluster name; a null return means the host was not
      // found.
      return (String) theHost.get(15);
   }

   public static String[] getClusterHosts(String cluster)
   {
      Vector theCluster = getClusterByName(cluster);
      if (theCluster == null)
         return new String [0];
      // Column 6 of a cluster row holds a comma-separated list of its hosts; empty tokens are
      // dropped by StringTokenizer.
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
      int noOfClusters = 	XIVState.getCurrentSystem().getClusters().getS_objectTable().size();
      for (int i = 0; i < noOfClusters; i++)
      { // search for the cluster with the given name
         theCluster =(Vector) XIVState.getCurrentSystem().getClusters().getS_objectTable().get(i);
         // Linear search by the name in column 0; theCluster is reset so that a failed search
         // returns null and not the last row.
         if (theCluster.get(0).equals(cluster))
            break;
         theCluster = null;
      }
      return theCluster;
   }

   @Deprecated
   public static Vector getHostByName(String host)
   {
      Vector theHost = null;
      int noOfHosts = XIVState.getCurrentSystem().getHosts().getS_objectTable().size();
      for (int i = 0; i < noOfHosts; i++)
      { // search for the host with the given name
         theHost = (Vector) XIVState.getCurrentSystem().getHosts().getS_objectTable().get(i);
         // Same pattern as getClusterByName: returns the first row whose column 0 equals the name,
         // or null.
         if (theHost.get(0).equals(host))
            break;
         theHost = null;
      }
      return theHost;
   }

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
            // The cluster name is taken from the first host found; all hosts are assumed to share
            // it.
            if (clusterName == null)
               clusterName = (String) theHost.get(15);
            // Column 19 of a host row is the index of that host's own map, which is looked up in
            // the LUN maps (10.0 systems) or in the associations table.
            Integer clusterMapIndex = (Integer) theHost.get(19);
            if (XIVState.getCurrentSystem().support10_0)
            {
               Vector oneMap = getObjectFromIndex(
                     XIVState.getCurrentSystem().getLUNMaps().getS_objectTable(),
                     0,
                     clusterMapIndex);
               // A missing map for any host aborts the whole result with an empty array,
               // discarding LUNs already gathered.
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
         }

      }

      // When no listed host exists, the result is empty.
      if (clusterName == null)
         return new int[0];

      // LUNs the cluster itself maps are removed, so only the hosts' own LUNs remain; the set
      // removes duplicates, and its order is unspecified.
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
      // Column 2 of a cluster row is its map index; 10.0 systems read the LUN list from the LUN
      // map with that index in column 0, older systems read it from association rows whose column
      // 1 matches the index.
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
         // Each row is reset to LUN number i, so row position and LUN number stay equal.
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
            // Row selection is cleared only for LUNs that were not already selected by the user;
            // exceptions from the table are ignored, so the reset of the row data still completes.
            if (!existRowInList(XIVState.s_selectedLuns, XIVState.s_toBeAddedLuns[i]))
               table.removeRowSelectionInterval(XIVState.s_toBeAddedLuns[i], XIVState.s_toBeAddedLuns[i]);
         }
         catch (Exception e)
         {}
      }

      // The previous arrays are kept in the s_last* fields before the pending list is emptied; the
      // selection list is emptied only when withSelected is true.
      XIVState.s_lastToBeAddedLuns = XIVState.s_toBeAddedLuns;
      XIVState.s_lastSelectedLuns = XIVState.s_selectedLuns;
      XIVState.s_toBeAddedLuns = new int[0];
      if (withSelected)
         XIVState.s_selectedLuns = new int[0];
   }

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
      int[] volumeIndexes = fillLUNs(selectedVolumes, selectedLuns, unpermittedToModifyVolumes);
      removeVolumesFromLUNMapVolumeTable(volumeIndexes);
   }

   @Deprecated
   public static int[] fillLUNs(int[] selectedVolumes, int[] selectedLuns,
                                int[] unpermittedToModifyVolumes)
   {
      log.debug("fillLUNs with " + selectedLuns.length + " luns ");

      int[] volumeIndexes = new int[selectedVolumes.length];
      for (int i = 0; i < selectedVolumes.length; i++)
      {
         // selectedVolumes, selectedLuns and unpermittedToModifyVolumes are used in parallel, by
         // position; selectedLuns must be at least as long as selectedVolumes.
         Vector oneLun = (Vector) XIVState.getCurrentSystem().getCurrentMapLunTable().get(selectedLuns[i]);
         Integer volIndex;
         // -1 marks a volume taken from the full volume table by its index (column 2), and not
         // from the mapping volumes table; its returned index is -1, so it is not disabled later.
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
      // The disabled set is rebuilt from scratch each time.
      XIVDesktop.getInstance().getMapLUNsFrame().getDisabledVolumes().clear();
      for (int i = 0; i < volumeIndexes.length; i++)
      {
         if (volumeIndexes[i] != -1)
            addVolumeToDisabledVolumes(volumeIndexes[i]);
      }

       // In volumes-table mode 2, every volume that appears in any non-default map is disabled as
       // well.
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


   public static int [] convertLogicalIndexToRealIndex (int mode, XIVTableModel searchedModel ,
         int[] logicalIndexes)
   {
      // Mode 1 means the logical indexes are already real; in any other mode, column 0 of the
      // searched model holds the real index.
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

      // Counts trailing selected LUNs, from the end backwards, that would produce no unmap (volume
      // index 0, or on 10.0 systems a LUN that is not enabled); the scan stops at the first LUN
      // that will be unmapped. Example: LUNs [3,5,8] where 5 and 8 are empty gives lastEmpties=2,
      // so only LUN 3 is walked below.
      for (int i = selectedLuns.length - 1; i >= 0; i--)
      {
         Vector oneLun = (Vector) XIVState.getCurrentSystem().getCurrentMapLunTable().get(selectedLuns[i]);
         // Uses the same condition as the filter below, so the trimmed tail never holds a LUN that
         // would have been unmapped.
         if (((Integer) oneLun.get(Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal())).intValue() != 0 &&
             (!XIVState.getCurrentSystem().support10_0 || isLunEnabled(selectedLuns[i])))
            break;
         lastEmpties++;
      }
      // Freezes change handling before the unmap commands run; unlike createLuns, this method
      // never sets it back to false itself.
      XIVState.getCurrentSystem().setFreezeChanges(true);
      ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

      int i = 0;
      // Empty LUNs in the middle of the selection are still skipped by the same test below;
      // trimming the tail only shortens the loop.
      for (int j = 0; j < selectedLuns.length - lastEmpties; j++)
      {
         Vector oneLun = (Vector) XIVState.getCurrentSystem().getCurrentMapLunTable().get(selectedLuns[j]);

         if (((Integer) oneLun.get(Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal())).intValue() != 0 &&
             (!XIVState.getCurrentSystem().support10_0 || isLunEnabled(selectedLuns[j])))
            names.add(i++,new SingleCommandChangingData((String) oneLun.get(Constants.MappingLUNsTableColumns.NAME.
                  ordinal()),"volume"));
      }
      String commandName = null;
      // The kind of mapped object is read from the prefix of s_currentLunMapFields: a map target
      // uses map_remove_vol, a cluster or host uses the phase-based unmap command.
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

	
	@Deprecated
	public static Set<Integer>  moveLUNs(Component refComponent, int[] srcIndices, int[] dstIndices)
	{
		log.debug("moveLUNs");
		Set<Integer> savedRows = new HashSet<Integer>();
		for (int i = 0; i < dstIndices.length; i++)
		{
			System.out.println("Src " + i + ": " + srcIndices[i] + ", Dst " + i + ": " + dstIndices[i]);
		}
		
		
		String fullCommand = "";

		boolean succeeded = true;
		String objectName = getObjectName(XIVState.s_currentMapLun);
		int shift = 0;
		
		// Change updates are frozen before the commands are built.
		XIVState.getCurrentSystem().setFreezeChanges(true);
		
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
		ArrayList<SingleCommandChangingData> newLuns = new ArrayList<SingleCommandChangingData>();
		
		// Free source rows are skipped, and shift counts them so the names and newLuns lists stay
		// dense; the destination for a moved row is read at i - shift, not at i.
		for (int i = 0; i < srcIndices.length; i++)
		{
			if (isFree(XIVState.getCurrentSystem().getCurrentMapLunTable(), srcIndices[i], Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal()))
			{
				shift ++;
			}
			else
			{
				Vector srcLun = (Vector)XIVState.getCurrentSystem().getCurrentMapLunTable().get(srcIndices[i]);
				
				String selectedVolume = (String)srcLun.get(Constants.MappingLUNsTableColumns.NAME.ordinal());
				
				names.add(i - shift, new SingleCommandChangingData(selectedVolume.trim(), "volume"));
				newLuns.add(i - shift, new SingleCommandChangingData(String.valueOf(dstIndices[i - shift]), "lun"));
				
				savedRows.add(new Integer(dstIndices[i - shift]));
				
			}
		}
		
		
	
		
		String commandName;
		ArrayList<SubAtomicCommandData> twoMoveLunCommands = new ArrayList<SubAtomicCommandData>();
	
		
	
		if(XIVState.s_currentLunMapFields.startsWith(HostsTable.HostsTablesColumns.MAP.getColumnName()))
		{
			commandName = "lun_move ";
			fullCommand = "map_remove_vol map="+ StorageUtil.addQuoteToName(objectName);
		}
		else if (XIVState.s_currentLunMapFields.startsWith(HostsTable.HostsTablesColumns.CLUSTER.getColumnName()) )
		{
			commandName = getUnMapCommandPhaseBased();
	
			fullCommand = commandName+"cluster="+StorageUtil.addQuoteToName(objectName);
		}
		else 
		{
			
			commandName = getUnMapCommandPhaseBased();
			fullCommand = commandName+"host="+StorageUtil.addQuoteToName(objectName);
		}
		
		// The move is sent as two sub-commands in order: first unmap the volumes, then map them at
		// their new LUNs. Keeping both in the list lets runMultipleCommand treat them as one move.
		SubAtomicCommandData deleteLunCommand = new SubAtomicCommandData(fullCommand,"vol=",names, null, null,commandName);
	

		
		// The map, cluster and host branches are chosen again with the same test as the unmap
		// branch, so the add command always targets the same kind of object as the remove.
		if(XIVState.s_currentLunMapFields.startsWith(HostsTable.HostsTablesColumns.MAP.getColumnName()))
		{
			commandName = "lun_move ";
			fullCommand = "map_add_vol map="+ StorageUtil.addQuoteToName(objectName);
		} 
		else if (XIVState.s_currentLunMapFields.startsWith(HostsTable.HostsTablesColumns.CLUSTER.getColumnName()) )
		{
			commandName = getMapCommandPhaseBased();
	
			fullCommand = commandName+"cluster="+StorageUtil.addQuoteToName(objectName);
		}
		else 
		{
			commandName = getMapCommandPhaseBased();
			fullCommand = commandName+"host="+StorageUtil.addQuoteToName(objectName);
		}
		SubAtomicCommandData addLunCommand = new SubAtomicCommandData(fullCommand,"vol=",names, "lun=",newLuns,commandName);
	
		twoMoveLunCommands.add(0, deleteLunCommand);
		twoMoveLunCommands.add(1, addLunCommand);
		
		
		MultipleCommandsUtil.runMultipleCommand(twoMoveLunCommands, true, names, newLuns, 
				"lun_move ", refComponent, "Failed to move", "Moving", true, XIVState.getCurrentSystem(), XIVDesktop.getInstance().getMapLUNsFrame());
		// Returns the destination LUNs that received a volume, so the caller can keep those rows
		// selected.
		return savedRows;
	}// moveLUNs
	
	
	public static boolean alreadyExistLUNs(int[] selectedLuns)
	{
	
		for (int j=0; j<selectedLuns.length; j++)
		{
			if (isLunNotEmpty(selectedLuns[j])) return true;
		}
		return false;
	}// alreadyExistLUNs
	
	public static boolean allLunsAreEnabled(int[] selectedLuns)
	{
		for (int j = 0; j < selectedLuns.length; j++)
		{
			if (!isLunEnabled(selectedLuns[j])) return false;
		}
		return true;

	}//end of allLunsAreEnabled
	
	@Deprecated
	public static boolean  isLunNotEmpty(int lun)
	{
		// The selected table row is first translated to the LUN table index, since the two may
		// differ.
		int lunIndex = (XIVDesktop.getInstance().getMapLUNsFrame()).getLunIndexFromSelectedRow(lun);
		
		Vector oneLun =(Vector) XIVState.getCurrentSystem().getCurrentMapLunTable().get(lunIndex);
		int lunVolumeIndex = ((Integer)oneLun.get(Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal())).intValue();
		
		
		// A volume index above zero marks an occupied LUN; zero or less means the slot is empty.
		return lunVolumeIndex > 0;
	}//end of isLunNotEmpty
	
	private static boolean isValid7BitASCII(char c) {
        return c < 0x80;
    }
	private static boolean isValidXMLContent(char c) {
		
        return isValid7BitASCII(c) ;
    }
	public static boolean isValidXMLContent(String string) {
		
		for (char c : string.toCharArray()) {
			
            if (!isValidXMLContent(c)) return false;
		}
		return true;
	}
	
	public static boolean isValidName(String name)
	{
		
		// The inner repeat bound grows with the name, so length is never the limit here; the
		// pattern only requires that the first and last characters are word characters, '~', '.'
		// or '-', with spaces allowed only in between. A single character matches through the
		// first group alone, and an empty name fails because the first group is required.
		return name.matches("(\\w|~|\\.|-){1}((\\w| |~|\\.|-){0,"+ Math.max(name.length()-2,0) + "}"
						+ "(\\w|~|\\.|-){1}"
	                      + ")?");
	}// isValidName

	

	public static boolean isValidPassword(String pass)
	{
		return pass.matches("\\w{6,12}");
	}

	public static boolean isValidLoginPassword(String pass)
	{
		return true;
	}

	public static boolean isUsernameValid(String username)
	{
		return !isNameTooLong(username);
	}

	public static boolean isValidIP4(String address)
	{
		if (Util.isEmpty(address))
			return false;

		return address.matches("(?:\\d{1,3}\\.){3}\\d{1,3}");
	}
	
	public static boolean isValidIP(String address)
	{
		return isValidIP4(address) || (FeatureSupport.Feature.IPv6.isSupported() && isValidIP6(address));
	}

	public static boolean isValidIP6(String address)
	{
		/* address can be folllowed by '/' in order to specify prefix length. we treat ip6 address and prefix seperately
		 */
		if (address.contains("/"))
		{
			address = address.substring(0, address.indexOf('/'));
		}
		
		return IPAddressUtil.isIPv6LiteralAddress(address);
	}

	public static boolean isValidManagementIP6(String address,int index)
	{
		// An empty address is allowed only for entries after the first (index above zero); the
		// first management address is required.
		if (Util.isEmpty(address)) return index>0;
		return isValidIP6(address);

	}
	
	public static boolean isValidManagementIP(String address, int index)
	{
		if (Util.isEmpty(address)) return index>0;
		else return isValidIP4(address);
		
	}

	public static String getAddressBinary(String address)
	{
		String addressBinary = "";
		if (!isValidIP(address)) return addressBinary;
		String[] addressParts = address.split("\\.");

		for (int i = 0; i < addressParts.length; i++)
		{
			// Each octet is padded to 8 bits so the parts join into one 32-bit string; for
			// example, 10 becomes "00001010". An IPv6 address that passes isValidIP has no dots,
			// so its single part makes parseInt throw.
			addressBinary = addressBinary + StorageUtil.addLeadingChar(Integer.toBinaryString(Integer.parseInt(addressParts[i])), 8, "0");
			
		}
		return addressBinary;
	}
	
	public static boolean areAddressesOnSameNetmask(String netmask, String add1, String add2)
	{
		// An empty address on either side counts as matching, so optional fields do not block
		// validation.
		if (Util.isEmpty(add1) || Util.isEmpty(add2)) return true;
		if ((!isValidIP(add1)) || (!isValidIP(add2))) return false;
		if (!isValidNetmask(netmask)) return false;
		String[] a1Parts = add1.split("\\.");
		String[] a2Parts = add2.split("\\.");
		String[] nParts = netmask.split("\\.");

		for (int i = 0; i < nParts.length; i++)
		{
			if ((Integer.parseInt(a1Parts[i]) & Integer.parseInt(nParts[i]))
					!= (Integer.parseInt(a2Parts[i]) & Integer.parseInt(nParts[i])))	return false;
		}
		return true;
	}

	public static String getIPfromName(String ipOrDNS){

		  if(StorageFunctions.isValidIP(ipOrDNS)){
		      return ipOrDNS;
		  } else {
		         try {
		         InetAddress inetAddress = InetAddress.getByName(ipOrDNS);
		          return inetAddress.getHostAddress();
		          } catch (UnknownHostException ex) {
		                    return ipOrDNS;
		                }

		    }

	}
	
	
	
	public static boolean isValidNetmask(String address)
	{
		if (!isValidIP(address)) return false;
		String addressBinary = getAddressBinary(address);
		return addressBinary.indexOf("01") < 0;
	}
	
	public static boolean isValidGateway(String gatewayAddress, String netmask, String otherAddress)
	{
		if (Util.isEmpty(gatewayAddress)) return true;
		if (gatewayAddress.equals("0.0.0.0")) return true;
		if (!isValidIP(gatewayAddress)) return false;
		if (!isValidNetmask(netmask)) return false;
		if (!areAddressesOnSameNetmask(netmask, gatewayAddress, otherAddress)) return false;
		return true;
		
	}

	
	public static boolean isValidDNS(String address)
	{
		if (Util.isEmpty(address))
			return false;
		
		return address.matches("(?:\\w{1,}){1}(?:[\\.\\-]\\w{1,})*");
	}

	public static boolean isValidWWPN(String wwpn)
	{
		if (Util.isEmpty(wwpn))
			return false;
		
		if (wwpn.matches("([a-fA-F0-9]){16}")) return true;
		
		return wwpn.matches("(([a-fA-F0-9]){2}:){7}([a-fA-F0-9]){2}");
	}

	public static boolean isValidPhone(String phone)
	{
		if (Util.isEmpty(phone))
			return false;
		
		return phone.matches("(\\d|\\.|-){1,}");
	}

	public static boolean isValidAreaCode(String area)
	{
		if (Util.isEmpty(area))
			return false;
		
		return area.matches("\\d{1,}");
	}

	public static boolean isValidPort(String port)
	{
		// allow empty ports
		if (Util.isEmpty(port))
			return true;
		
		// Only the digit count, 1 to 5, is checked, so values above 65535 such as 99999 still
		// pass.
		return port.matches("(?:\\d{1,5})");
	}
	public static boolean isValidMTU(String MTU)
	{
		//MTU can be between 1 and 4500 bytes
		
		if (!isValidNumber(MTU)) return false;
		// isValidNumber accepts an empty string, so emptiness has to be rejected here before
		// parsing.
		if (MTU.isEmpty()) return false;
		// The regex places no limit on digit count, so a very long number makes valueOf throw
		// NumberFormatException.
		int value = (Integer.valueOf(MTU)).intValue();
		return ((value>=1)&&(value<=4500));
	}
	public static boolean isValidNumber(String number)
	{
		return isValidNumber(number, true);
	}
	
	/**
	 * @param emptyIsValid whether we should return true when the string is empty
	 */
	public static boolean isValidNumber(String number, boolean emptyIsValid)
	{
		if (emptyIsValid && Util.isEmpty(number))
			return true;

		return number.matches("(?:\\d{1,})");
	}

	public static boolean isValidEmail(String address)
	{
		if (Util.isEmpty(address))
			return false;

		return address.matches("(\\w|\\.|-){1,}@(\\w|\\.|-){1,}");
	}
	
	public static boolean isValidSMSEmail(String address)
	{
		if (Util.isEmpty(address))
			return false;

		return address.matches("(\\w|\\.|-|\\{|\\}){1,}@(\\w|\\.|-){1,}");
	}

	
	
	@Deprecated
	public static boolean isCSLocked(String csName)
	{
		if (!XIVState.getCurrentSystem().support10_0)
			return true;
		
		// Finds volumes in the consistency group whose column 14 is "yes"; systems without
		// support10_0 are always treated as locked.
		Vector<Vector> vols = getAllObjectsFrom2NamesCross(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 8, csName.trim(),
				14, "yes");
		return (vols.size() > 0);
	}// end of isCSLocked

	@Deprecated
	public static boolean isCSModified(String csName)
	{
		if (!XIVState.getCurrentSystem().support10_0)
			return true;
		
		Vector<Vector> vols = getAllObjectsFrom2NamesCross(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 8, csName.trim(),
				15, "yes");
		return (vols.size() > 0);
	}// end of isCSModified

	
	public static boolean isModuleHasFreeiScsiPorts(SystemState system, Module module)
	{
		int moduleAccupiedPorts = 0;
		Collection<XIVAbstractObject> ipis = ObjectsHelper.getObjectsByType(ObjectsManager.ObjectType.IP_INTERFACE, 
			XIVState.isCurrentSystem(system), system);
		
		for(XIVAbstractObject oneIPI: ipis)
		{
			IPInterface ipi = (IPInterface)oneIPI;
			if (ipi.getModule().equals(module.getComponentID()))
			{
				// Each interface counts the entries of its comma-separated port list as occupied;
				// for example, "1,2" uses two ports.
				moduleAccupiedPorts += ipi.getPorts().split(",").length;
			}
		}
		
		// checks if the number of ISCSI port defined on module is larger than the occupied ports from all the IPI's attached it
		if(moduleAccupiedPorts < module.getISCSICount().intValue())
		{
			return true;
		}
		
		return false;
	}

	public static boolean isSystemHasiScasiPorts(SystemState system)
	{
		Collection<XIVAbstractObject> ipis = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.ISCSI_PORT);
		
		for(XIVAbstractObject port: ipis)
		{
			if(((ISCSIPort)port).getRole().equals(ISCSIPort.ISCSIRole.iSCSI))
			{
				return true;
			}
		}
		
		return false;
	}
	
	public static boolean isSystemHasFreeiScasiPorts(SystemState system)
	{
		Collection<XIVAbstractObject> modules = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.MODULE);
		
		for(XIVAbstractObject module: modules)
		{
			if(isModuleHasFreeiScsiPorts(system, (Module)module))
				return true;
		}
		
		return false;
	}
	
	@Deprecated
	public static boolean checkUniqueIdentifier(Vector tableToCheck, String identifier, int tableColumn)
	{
		if (tableToCheck == null)
			return true;
		
		for (int i = 0; i < tableToCheck.size(); i++)
		{
			// A negative column means the table holds plain strings rather than rows.
			if (tableColumn < 0)
			{
				if (((String) tableToCheck.get(i)).equals(identifier))
					return false;
			}
			else
			{
				String tableValue = ((String) ((Vector) tableToCheck.get(i)).get(tableColumn)).trim();
				if (tableValue.equals(identifier))
					return false;
			}
		}
		return true;
	}

	public static boolean checkUniqueName(ObjectsManager.ObjectType type, String uniqueName)
	{
		return checkUniqueName(XIVState.getCurrentSystem(), type, uniqueName);
	}
	
	public static boolean checkUniqueName(SystemState system, ObjectsManager.ObjectType type, String uniqueName)
	{
		return ObjectsHelper.getObjectsByName(type, XIVState.isCurrentSystem(system),
				system, uniqueName) == null;
	}
	
	public static boolean checkUniqueIdentifier(ObjectsManager.ObjectType type, String uniqueId)
	{
		return ObjectsManager.getInstance().getObjectByUniqueId(type, uniqueId) == null;
	}

	
	public interface ParameterGetter
	{
		Object getParameter(XIVAbstractObject obj);
	}
	
	public static boolean checkUniqueParameter(ObjectsManager.ObjectType type, Object uniqueParam, ParameterGetter getter) 
	{
		// NO_FILTER accepts every object, so uniqueness is checked across the whole type.
		return checkUniqueParameter(type, uniqueParam, getter, NO_FILTER);
	}
	
	public static boolean checkUniqueParameter(ObjectsManager.ObjectType type, Object uniqueParam, 
			ParameterGetter getter, ObjectsFilter filter)
	{
		// The parameter is unique when no object passes both the caller's filter and the equality
		// test; a null from getter throws on equals.
		return ObjectsManager.getInstance().getObjectByFilter(type,
				null, 
				new ObjectsFilter() 
				{
					@Override
					public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) 
					{
						if (filter.doesObjectMatchCriteria(obj, searchVal))
						{
							Object objectParam = getter.getParameter(obj);
							return objectParam.equals(uniqueParam);
						}
						else
						{
							return false;
						}
					}
				}) == null;
	}

	@Deprecated
	public static boolean checkUniqueIdentifierAndType(Vector tableToCheck, String identifier,
			int identifierColumn, String type, int typeColumn)
	{
		// A missing table or a negative column counts as unique, so the check never blocks input
		// in those cases.
		if ((tableToCheck == null) || (identifierColumn < 0) || (typeColumn < 0))
			return true;
		
		for (int i = 0; i < tableToCheck.size(); i++)
		{
			String identifierValue = ((String) ((Vector) tableToCheck.get(i)).get(identifierColumn)).trim();
			String typeValue = ((String) ((Vector) tableToCheck.get(i)).get(typeColumn)).trim();
			if (identifierValue.equals(identifier) && typeValue.equals(type))
				return false;
		}
		return true;
	}
	
	public static boolean isExistsInTable(Vector tableToCheck, int value, int tableColumn)
	{
		log.debug("unclear table size? " + tableToCheck.size());
		for (int i = 0; i < tableToCheck.size(); i++)
		{
			int tableValue = ((Integer) ((Vector) tableToCheck.get(i)).get(tableColumn)).intValue();
			if (tableValue == value)
				return true;
		}
		return false;
	}

	public static boolean checkUniqueDoubleIdentifier(Vector tableToCheck, String id1, int column1, String id2, int column2)
	{
		for (int i = 0; i < tableToCheck.size(); i++)
		{
			String val1 = ((String) ((Vector) tableToCheck.get(i)).get(column1)).trim();
			String val2 = ((String) ((Vector) tableToCheck.get(i)).get(column2)).trim();
			log.debug("id1 = " + id1 + ", id2 = " + id2 + ", val1 = " + val1 + ", val2 = " + val2);
			if (val1.equals(id1) && val2.equals(id2))
				return false;
		}

		return true;
	}

	public static String getNameFromIndex(Vector tableToCheck, int indexColumn, int indexValue,
			int nameColumn)
	{
		// A null table or null cell ends the search with "" as if no row matched.
		try{
		for (int i = 0; i < tableToCheck.size(); i++)
		{
			Vector oneRow = (Vector) tableToCheck.get(i);
			if (((Integer) oneRow.get(indexColumn)).intValue() == indexValue)
			{
				// Numeric name cells are returned as integer text; for example, Double 3.0 becomes
				// "3".
				if (oneRow.get(nameColumn).getClass() == Double.class)
				{
					return ((Double) oneRow.get(nameColumn)).intValue() + "";
				}
				else if (oneRow.get(nameColumn).getClass() == Integer.class)
				{
					return ((Integer) oneRow.get(nameColumn)).intValue() + "";
				}
				else return (String) oneRow.get(nameColumn);
			}
		}
		return "";
		}catch( java.lang.NullPointerException e)
		{
			return "";
		}

	}

	
	public static int getIndexFromName(Vector tableToCheck, int nameColumn, String nameValue, int indexColumn)
	{
		// Returns -1 when no name matches or a null is met.
		try{
		for (int i = 0; i < tableToCheck.size(); i++)
		{
			Vector oneRow = (Vector) tableToCheck.get(i);
			if (((String) oneRow.get(nameColumn)).trim().equals(nameValue))
			{
				return ((Integer)oneRow.get(indexColumn)).intValue();
			}
		}
		
		return -1;
		}catch( java.lang.NullPointerException e)
		{
			return -1;
		}
	}//end of getIndexFromName

	public static String getNameFromName(Vector tableToCheck, int keyColumn, String keyValue, int valueColumn)
	{
		try{
		for (int i = 0; i < tableToCheck.size(); i++)
		{
			Vector oneRow = (Vector) tableToCheck.get(i);
			if (((String) oneRow.get(keyColumn)).trim().equals(keyValue))
			{
				return (String) oneRow.get(valueColumn);
			}
		}
		return "";
		}catch (NullPointerException e) { return ""; }
	}
	
	@Deprecated
	public static Vector getObjectFromName(Vector tableToCheck, int nameColumn, String nameValue)
	{
		try
		{
			for (int i = 0; i < tableToCheck.size(); i++)
			{
				Vector oneRow = (Vector) tableToCheck.get(i);
				// Uses toString, so non-string cells can also match by their text form.
				if ((oneRow.get(nameColumn)).toString().equals(nameValue))
				{
					return oneRow;
				}
			}
			return null;
		}
		catch (NullPointerException e)
		{
			return null;
		}
	}
	public static XIVAbstractObject getXIVObjectFromName(Collection<XIVAbstractObject> collectionToCheck, int nameColumn, String nameValue)
	{
		try
		{
			Iterator<XIVAbstractObject> iterator = collectionToCheck.iterator();
			while (iterator.hasNext())
			{
				XIVAbstractObject xivAbstractObject = iterator.next();
				// Every object in the collection must be an XIVLogicalObject; nameColumn is not
				// used.
				if (((XIVLogicalObject)xivAbstractObject).getName().equals(nameValue))
				{
					return xivAbstractObject;
				}
			}
			return null;
		}
		catch (NullPointerException e)
		{
			return null;
		}
	}
	
	public static int getObjectIndexFromName(Vector tableToCheck, int nameColumn,
			String nameValue)
	{
		try{
		for (int i = 0; i < tableToCheck.size(); i++)
		{
			Vector oneRow = (Vector) tableToCheck.get(i);
			if (((String) oneRow.get(nameColumn)).equals(nameValue))
			{
				return i;
			}
		}
		return -1;
		}catch (NullPointerException e) { return -1;}
	}

	public static Vector<Vector> getAllObjectsFromName(Vector tableToCheck, int nameColumn,
			String nameValue)
	{
		int[] nameColumns = new int[1];
		String[] nameValues = new String[1];
		
		nameColumns[0] = nameColumn;
		nameValues[0] = nameValue;
		
		return getAllObjectsFromNames(tableToCheck, nameColumns, nameValues);
	}


	private static final int XIV_MAX_NAME_LENGTH = 63;

	/**
	 * Pairs the two column/value arguments into arrays and delegates, so a row matches only when
	 * both columns hold their values.
	 */
	public static Vector<Vector> getAllObjectsFrom2NamesCross(Vector tableToCheck, int nameColumn0, String nameValue0,
			int nameColumn1, String nameValue1) {
		int[] nameColumns = new int[2];
		String[] nameValues = new String[2];
		nameColumns[0] = nameColumn0;
		nameValues[0] = nameValue0;
		nameColumns[1] = nameColumn1;
		nameValues[1] = nameValue1;

		return getAllObjectsFromNames(tableToCheck, nameColumns, nameValues);
	}

	/**
	 * Three-column form of the same cross match; all three columns must be equal.
	 */
	public static Vector<Vector> getAllObjectsFrom3NamesCross(Vector tableToCheck, int nameColumn0, String nameValue0,
			int nameColumn1, String nameValue1, int nameColumn2, String nameValue2) {

		int[] nameColumns = new int[3];
		String[] nameValues = new String[3];
		nameColumns[0] = nameColumn0;
		nameValues[0] = nameValue0;
		nameColumns[1] = nameColumn1;
		nameValues[1] = nameValue1;
		nameColumns[2] = nameColumn2;
		nameValues[2] = nameValue2;

		return getAllObjectsFromNames(tableToCheck, nameColumns, nameValues);
	}

	/**
	 * Returns every row of tableToCheck whose cells at nameColumns[j] equal nameValues[j] for all
	 * j; the two arrays are paired by position and nameColumns decides how many pairs are checked.
	 * An empty nameColumns matches every row.
	 */
	public static Vector<Vector> getAllObjectsFromNames(Vector tableToCheck, int[] nameColumns, String[] nameValues) {
		Vector<Vector> matchingRows = new Vector<Vector>();
		try {
			for (int i = 0; i < tableToCheck.size(); i++) {
				Vector oneRow = (Vector) tableToCheck.get(i);
				boolean match = true;
				for (int j = 0; j < nameColumns.length; j++) {
					// Every listed column must equal its value; a row passes only if all
					// comparisons hold. A null cell or null table raises NullPointerException,
					// which ends the whole scan and returns whatever rows matched so far.
					match = match && ((String) oneRow.get(nameColumns[j])).equals(nameValues[j]);
				}

				if (match) {
					matchingRows.add(oneRow);
				}
			}
		} catch (NullPointerException e) {

		}

		return matchingRows;
	}

	/**
	 * Substring match, not equality: the first row whose name cell contains nameValue is returned,
	 * so an empty nameValue matches the first row with a non-null cell.
	 */
	public static Vector getObjectContainingName(Vector tableToCheck, int nameColumn, String nameValue) {
		try {
			for (int i = 0; i < tableToCheck.size(); i++) {
				Vector oneRow = (Vector) tableToCheck.get(i);
				if (((String) oneRow.get(nameColumn)).contains(nameValue)) {
					return oneRow;
				}
			}

			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * First row whose two name columns both equal their values, or null when none matches or a
	 * null is met.
	 */
	public static Vector getObjectFrom2NameCross(Vector tableToCheck, int nameColumn, String nameValue, int nameColumn2,
			String nameValue2) {
		try {
			for (int i = 0; i < tableToCheck.size(); i++) {
				Vector oneRow = (Vector) tableToCheck.get(i);
				if (((String) oneRow.get(nameColumn)).equals(nameValue)
						&& ((String) oneRow.get(nameColumn2)).equals(nameValue2)) {
					return oneRow;
				}
			}

			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * First row whose index column holds indexValue and whose name column equals nameValue; the
	 * index cell must be an Integer or a ClassCastException escapes.
	 */
	public static Vector getObjectFromIndexAndNameCross(Vector tableToCheck, int indexColumn, int indexValue,
			int nameColumn, String nameValue) {
		try {
			for (int i = 0; i < tableToCheck.size(); i++) {
				Vector oneRow = (Vector) tableToCheck.get(i);
				if (((Integer) oneRow.get(indexColumn)).intValue() == indexValue
						&& ((String) oneRow.get(nameColumn)).equals(nameValue)) {
					return oneRow;
				}
			}

			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * Three-column equality lookup returning only the first matching row.
	 */
	public static Vector getObjectFrom3NameCross(Vector tableToCheck, int nameColumn, String nameValue, int nameColumn2,
			String nameValue2, int nameColumn3, String nameValue3) {
		try {
			for (int i = 0; i < tableToCheck.size(); i++) {
				Vector oneRow = (Vector) tableToCheck.get(i);
				if (((String) oneRow.get(nameColumn)).equals(nameValue)
						&& ((String) oneRow.get(nameColumn2)).equals(nameValue2)
						&& ((String) oneRow.get(nameColumn3)).equals(nameValue3)) {
					return oneRow;
				}
			}

			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * First row whose Integer cell at indexColumn equals indexValue; later duplicates are never
	 * returned.
	 */
	public static Vector getObjectFromIndex(Vector tableToCheck, int indexColumn, int indexValue) {
		try {
			for (int i = 0; i < tableToCheck.size(); i++) {
				Vector oneRow = (Vector) tableToCheck.get(i);
				if (((Integer) oneRow.get(indexColumn)).intValue() == indexValue) {
					return oneRow;
				}
			}

			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	@Deprecated
	public static boolean isVolsContainMappedVol(Vector<Vector> volsToCheck, int ColIndex) {
		for (int i = 0; i < XIVState.getCurrentSystem().getLUNMaps().getSize(); i++) {
			Vector oneMap = (Vector) XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(i);
			Vector oneMapLuns = (Vector) oneMap.get(1);
			for (int j = 0; j < oneMapLuns.size(); j++) {
				int volumeIndex = ((Integer) ((Vector) oneMapLuns.get(j)).get(1)).intValue();
				for (Vector oneVol : volsToCheck) {
					if (((Integer) oneVol.get(ColIndex)).intValue() == volumeIndex) {
						return true;
					}
				}
			}
		}

		return false;
	}

	@Deprecated
	public static boolean isCurrentAccessControlContainVolFromCG(String CGName) {
		Vector<Integer> volsIndex = new Vector<Integer>();
		for (Vector vol : (Vector<Vector>) XIVState.getCurrentSystem().getVolumes().getS_objectTable()) {
			// Column 6 of a volume row is compared with the group name and column 2 supplies the
			// volume index.
			if (((String) vol.get(6)).equals(CGName)) {
				volsIndex.add((Integer) vol.get(2));
			}
		}

		return isCurrentAccessControlContainVolFromVols(volsIndex);
	}

	@Deprecated
	public static boolean isVolMappedtoCurrentAccessControl(Integer volumeIndex) {
		Vector<Integer> vols = new Vector<Integer>();
		vols.add(volumeIndex);

		return isCurrentAccessControlContainVolFromVols(vols);
	}

	@Deprecated
	public static boolean isUserApplicationAdminOrNotExisting(String creatorUser) {
		Vector theUser = getObjectFromName(XIVState.getCurrentSystem().getUsers().getS_objectTable(),
				Constants.UsersTablesColumns.NAME.ordinal(), creatorUser);
		if (theUser != null) {
			String creatorCatagory = (String) theUser.get(Constants.UsersTablesColumns.CATEGORY.ordinal());
			// A user counts only when its category equals the second entry of the category list;
			// an absent user also yields true.
			if (!creatorCatagory.equals(UserCategories.getUserCategories()[1])) {
				return false;
			}
		}
		return true;
	}

	@Deprecated
	public static boolean isCurrentAccessControlContainVolFromVols(Vector<Integer> volsIndex) {
		// Always answers false, so every caller above that delegates here also answers false.
		return false;
	}

	public static boolean isNameTooLong(String name) {
		return isNameTooLong(name, XIV_MAX_NAME_LENGTH);
	}

	public static boolean isNameTooLong(String name, int maxLength) {
		return isNameTooLong(name, maxLength, 0);
	}

	/**
	 * The extension length is added before comparing, e.g. a 60-character name with a 4-character
	 * extension against 63 gives 64 > 63, so too long. The limit itself is allowed.
	 */
	public static boolean isNameTooLong(String name, int maxLength, int extensionLength) {
		return name.length() + extensionLength > maxLength;
	}

	public static boolean isNameTooLong(char[] name, int maxLength) {
		return name.length > maxLength;
	}

	public static boolean isNameTooShort(char[] name, int minLength) {
		return name.length < minLength;
	}

	public static boolean isNameTooShort(String name, int minLength) {
		return name.length() < minLength;
	}

	@Deprecated
	public static String[] getLUNsMaps() {
		// Two leading slots are reserved for the fixed menu entries.
		String[] maps = new String[2 + XIVState.getCurrentSystem().getLUNMaps().getSize()];
		maps[0] = "";
		maps[1] = "";
		for (int i = 0; i < XIVState.getCurrentSystem().getLUNMaps().getSize(); i++) {
			String mapName = (String) ((Vector) XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(i))
					.get(Constants.LunsMapsTableColumns.NAME.ordinal());
			maps[i + 2] = mapName;
		}
		// Sorting first moves the two empty strings to the front, where they are then overwritten,
		// so the fixed entries stay first and the map names follow in order.
		Arrays.sort(maps);
		maps[0] = "Add a new LUN Map";
		maps[1] = "None";
		return maps;
	}

	/**
	 * Column 0 of a LUN map holds its index and column 1 its LUN list; an unknown index yields an
	 * empty Vector rather than null.
	 */
	public static Vector getLUNMapsFromIndex(Vector lunsMaps, int mapIndex) {
		for (Object lunMapObj : lunsMaps) {
			Vector lunMap = (Vector) lunMapObj;
			int curMapIndex = ((Integer) lunMap.get(0)).intValue();
			if (curMapIndex == mapIndex) {
				return (Vector) lunMap.get(1);
			}
		}

		return new Vector();
	}

	public static String[] getUserGroups() {
		// TreeSet sorts the names and drops duplicates.
		TreeSet<String> userGroups = new TreeSet<String>();
		for (XIVAbstractObject userGroup : ObjectsManager.getInstance().getObjectsByType(ObjectType.USER_GROUP)) {
			userGroups.add(((UserGroup) userGroup).getName());
		}

		return userGroups.toArray(new String[userGroups.size()]);
	}

	public static String[] getAvailableUserGroupsNames(int numberOfUsersToAdd) {
		ArrayList<String> userGroups = new ArrayList<String>();
		HashMap<String, Integer> userGroupsChildsCounter = new HashMap<String, Integer>();
		for (XIVAbstractObject user : ObjectsManager.getInstance().getObjectsByType(ObjectType.USER)) {
			// Users whose group name resolves to no unique id are not counted toward any group.
			String userGroupUniqueId = UserUtils.getUserGroupUniqueIdByName(((User) user).getGroup());
			if (userGroupUniqueId == null) {
				continue;
			}

			if (!userGroupsChildsCounter.containsKey(userGroupUniqueId)) {
				userGroupsChildsCounter.put(userGroupUniqueId, 0);
			}

			userGroupsChildsCounter.put(userGroupUniqueId, Integer.valueOf(userGroupsChildsCounter
					.get(userGroupUniqueId).intValue() + 1));
		}

		for (XIVAbstractObject ug : ObjectsManager.getInstance().getObjectsByType(ObjectType.USER_GROUP)) {
			Integer userGroupChilds = userGroupsChildsCounter.get(ug.getUniqueId());
			int currentChildsCount = userGroupChilds != null ? userGroupChilds.intValue() : 0;
			// A group is offered only if its current members plus the users to add stay within the
			// per-group maximum, e.g. 10 members plus 3 new against a limit of 12 is excluded.
			if (currentChildsCount + numberOfUsersToAdd <= XIVState.getCurrentSystemDefs().getMaxUsersInGroup()
					.intValue()) {
				userGroups.add(((UserGroup) ug).getName());
			}
		}

		return userGroups.toArray(new String[userGroups.size()]);
	}

	private static int findIndexFromName(String groupName, String[] userGroupsNames) {
		for (int i = 0; i < userGroupsNames.length; i++) {
			if (userGroupsNames[i].equals(groupName))
				return i;
		}
		return -1;
	}

	@Deprecated
	public static String[] getUserGroups(int numberOfUsersToAdd) {
		int groupsNum = ObjectsManager.getInstance().getObjectsByType(ObjectType.USER_GROUP).size();
		String[] userGroupsNames = getUserGroups();
		int[] userGroupsCapacity = new int[groupsNum];

		for (int i = 0; i < XIVState.getCurrentSystem().getUsers().getSize(); i++) {
			Vector user = (Vector) XIVState.getCurrentSystem().getUsers().getS_objectTable().get(i);
			String groupName = (String) user.get(Constants.UsersTablesColumns.GROUP.ordinal());
			// Members whose group is not in the name list are ignored.
			int groupIndex = findIndexFromName(groupName, userGroupsNames);
			if (groupIndex > -1) {
				userGroupsCapacity[groupIndex] += 1;
				// This decrement only changes groupsNum, which is not read afterwards; the filter
				// below decides the result.
				if (userGroupsCapacity[groupIndex] + numberOfUsersToAdd > XIVState
						.getCurrentSystemDefs().getMaxUserGroups().intValue()) {
					groupsNum--;
				}
			}
		}
		ArrayList<String> ugs = new ArrayList<String>();
		int j = 0;
		for (int i = 0; i < userGroupsNames.length; i++) {
			if (userGroupsCapacity[i] + numberOfUsersToAdd <= XIVState.getCurrentSystemDefs()
					.getMaxUsersInGroup().intValue()) {
				ugs.add(j, userGroupsNames[i]);
				j++;
			}
		}

		String[] userGroups = new String[ugs.size()];
		ugs.toArray(userGroups);

		return userGroups;
	}

	public static String[] getUsers() {
		// The array is sized by the object count and must agree with the number iterated, or the
		// fill overruns or leaves null slots that break sorting.
		String[] users = new String[ObjectsManager.getInstance().getObjectsCountByType(ObjectType.USER)];
		int i = 0;

		for (XIVAbstractObject user : ObjectsManager.getInstance().getObjectsByType(ObjectType.USER)) {
			String userName = ((User) user).getName();
			users[(i++)] = userName;
		}

		Arrays.sort(users);
		return users;
	}

	public static String getUserAddress(String userName) {
		// Throws NullPointerException when no user has this name.
		return ((User) ObjectsManager.getInstance().getObjectByName(ObjectType.USER, userName)).getEmail();
	}

	public static String getUserPhone(String userName) {
		return ((User) ObjectsManager.getInstance().getObjectByName(ObjectType.USER, userName)).getPhone();
	}

	@Deprecated
	public static boolean isCGHasMirror(String cgName) {
		return checkUniqueIdentifierAndType(XIVState.getCurrentSystem().getMirrors().getS_objectTable(), cgName, 5,
				"CG", 2);
	}

	@Deprecated
	public static String[] getCGsForAsyncMirroring() {
		String[] cgsList = getNamesFromTableAsStringArray(XIVState.getCurrentSystem().getConsistencyGroups()
				.getS_objectTable(), 0);
		StringBuilder cgs = new StringBuilder();
		for (int i = 0; i < cgsList.length; i++) {
			if (isCGHasMirror(cgsList[i])) {
				cgs.append(cgsList[i] + ",");
			}
		}
		// With no trailing comma nothing was appended, so an empty array is returned instead of
		// the single empty string split would give.
		if (cgs.toString().indexOf(",") == -1) {
			return new String[0];
		}
		String[] cgsArray = cgs.toString().split(",");
		Arrays.sort(cgsArray);
		return cgsArray;
	}

	public static String[] getVolumesForRemoteOperations(String poolName) {
		String volumes = "";

		for (XIVAbstractObject oneVolume : ObjectsManager.getInstance().getObjectsByType(ObjectType.VOLUME)) {
			Volume theVolume = (Volume) oneVolume;
			// Only volumes with master id "0" qualify, and only those not already named as a local
			// mirror or migration volume.
			if (theVolume.getMasterId().equals("0")) {
				// A null pool accepts volumes of every pool.
				if (poolName == null || (poolName != null && theVolume.getPoolName().equals(poolName))) {
					String volumeName = theVolume.getName();
					if (!isVolMirrorNameExist(volumeName) && !isVolDMNameExist(volumeName)) {
						volumes = volumes + volumeName + ",";
					}
				}
			}
		}

		if (volumes.toString().indexOf(",") == -1) {
			return new String[0];
		}
		// Names are joined with commas, so a volume name containing a comma would be split into
		// several entries.
		String[] volumesArray = volumes.split(",");
		Arrays.sort(volumesArray);
		return volumesArray;
	}

	private static boolean isVolDMNameExist(String volumeName) {
		// A name that is not unique among migrations means one already uses it.
		return !checkUniqueParameter(ObjectType.DATA_MIGRATION, volumeName, new ParameterGetter() {

			@Override
			public Object getParameter(XIVAbstractObject source) {
				return ((DataMigration) source).getLocalName();
			}

		});
	}

	private static boolean isVolMirrorNameExist(String volumeName) {
		return !checkUniqueParameter(ObjectType.MIRROR, volumeName, new ParameterGetter() {

			@Override
			public Object getParameter(XIVAbstractObject source) {
				return ((Mirror) source).getLocalName();
			}

		}, new ObjectsFilter() {

			@Override
			public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
				// Only mirrors of volume objects are considered; consistency-group mirrors are
				// skipped.
				return ((Mirror) obj).getObjectType().equals(Mirror.MirrorObjectType.VOLUME);
			}

		});
	}

	@Deprecated
	public static int getIndexFromLUNsMap(String map) {
		for (int i = 0; i < XIVState.getCurrentSystem().getLUNMaps().getSize(); i++) {
			if (map.equals((String) ((Vector) XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(i))
					.get(Constants.LunsMapsTableColumns.NAME.ordinal()))) {
				return ((Integer) ((Vector) XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(i))
						.get(Constants.LunsMapsTableColumns.INDEX.ordinal())).intValue();
			}
		}
		return -1;
	}

	public static String[] getCGsFromPool(String pool, String ignoreCG) {
		Collection<XIVAbstractObject> cgs = ObjectsManager.getInstance().getObjectsByFilter(ObjectType.CG, "",
				new ObjectsFilter() {

					@Override
					public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
						// The captured pool and ignoreCG must be effectively final; the named
						// group itself is excluded.
						return ((ConsistencyGroup) obj).getPoolName().equals(pool)
								&& !((ConsistencyGroup) obj).getName().equals(ignoreCG);
					}

				});
		String[] names = new String[cgs.size()];
		int i = 0;
		for (XIVAbstractObject oneCG : cgs) {
			names[(i++)] = ((ConsistencyGroup) oneCG).getName();
		}

		Arrays.sort(names);
		return names;
	}

	public static XIVListString[] getCGsForVolumesAddition(String pool, String ignoreCG, List<XIVAbstractObject> volumes) {
		Collection<XIVAbstractObject> cgs = ObjectsManager.getInstance().getObjectsByFilter(ObjectType.CG, "",
				new ObjectsFilter() {

					@Override
					public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
						return ((ConsistencyGroup) obj).getPoolName().equals(pool)
								&& !((ConsistencyGroup) obj).getName().equals(ignoreCG);
					}

				});

		XIVListString[] names = new XIVListString[cgs.size()];
		int i = 0;
		for (XIVAbstractObject oneCG : cgs) {
			ConsistencyGroup cg = (ConsistencyGroup) oneCG;
			String cgName = cg.getName();

			// Capacity is checked first; the mirror rule is checked only for groups with room, so
			// its tooltip replaces the capacity tooltip only in that case.
			boolean isEnabled = ConsistencyGroupUtil.isCGHasEnoughRoom(cg, volumes.size());
			String tooltip = isEnabled ? null : XIVProperties.getInstance().getMessageProperty("VOLUME_CG_MAX_ALOWED",
					XIVState.getCurrentSystemDefs().getMaxVolsInCG() + "");

			boolean cgHasMirror = ConsistencyGroupUtil.isCGHasMirror(cg);
			if (isEnabled) {
				// A mirrored group accepts the volumes only when every volume has a matching
				// mirror.
				isEnabled = !cgHasMirror || (cgHasMirror && SnapshotsUtil.areAllVolsHaveMatchingMirrors(volumes));
				tooltip = isEnabled ? null : XIVProperties.getInstance().getMessageProperty("VOLUME_CG_MIRROR_INVALID");
			}

			names[(i++)] = new XIVListString(cgName, isEnabled, tooltip);
		}
		Arrays.sort(names);
		return names;
	}

	@Deprecated
	public static String[] getTargets(SystemState system) {
		return getNamesFromTableAsStringArray(system.getTargets().getS_objectTable(), 1);
	}

	@Deprecated
	public static boolean isTargetsExists(boolean isForDM) {
		return getTargetNames(isForDM).length > 0;
	}

	@Deprecated
	public static boolean areSomeTargetsConnected(boolean isForDM) {
		String[] targets = getTargetNames(isForDM);
		for (int i = 0; i < targets.length; i++) {
			SystemState target = SystemsManager.getInstance().getSystem(null, targets[i]);
			// A target with no known system is treated like a connected one; column 5 must read
			// "yes" to count.
			if (target == null || target.isConnected()) {
				Vector targetObject = getObjectFromName(XIVState.getCurrentSystem().getTargets()
						.getS_objectTable(), 1, targets[i]);
				if (((String) targetObject.get(5)).equals("yes")) {
					return true;
				}
			}
		}
		return false;
	}

	@Deprecated
	public static String[] getTargetsNamesForDM() {
		return getTargetNames(true);
	}

	@Deprecated
	public static String[] getTargetsNamesForMirroring() {
		return getTargetNames(false);
	}

	@Deprecated
	public static String[] getTargetsNamesForAsyncMirroring() {
		Vector targets = XIVState.getCurrentSystem().getTargets().getS_objectTable();
		ArrayList<String> filteredTargets = new ArrayList<String>();
		for (Object targetObject : targets) {
			Vector oneTarget = (Vector) targetObject;
			String targetName = (String) oneTarget.get(1);
			String targetType = (String) oneTarget.get(4);
			// Column 4 set to "yes" selects targets; a known system lacking 10.2 support is
			// skipped, but an unknown one is kept.
			if (targetType.equals("yes")) {
				SystemState system = SystemsManager.getInstance().getSystem(null, targetName);
				if (system != null && !system.support10_2)
				{
					continue;
				}
				filteredTargets.add(targetName);
			}

		}

		String[] result = new String[filteredTargets.size()];
		filteredTargets.toArray(result);
		Arrays.sort(result);
		return result;
	}

	public static Collection<Target> getTargetsForDM() {
		return getTargets(true, false, null);
	}

	public static Collection<Target> getTargetsForAsyncMirroring() {
		return getTargets(false, true, null);
	}


	/**
	 * Returns a collection of targets available for mirroring, sorted by name/
	 *
	 * @return A <code>Collection</code> of <code>Target</code>s available for mirroring
	 *         which are supported by current system.
	 */
	public static Collection<Target> getTargetsForMirroring()
	{
		return getTargets(false, false, null);
	}

	/**
	 * Returns a collection of targets available for mirroring on the given system, sorted by name.
	 *
	 * @param system the system to read the targets of, or null for the current system.
	 * @return A <code>Collection</code> of <code>Target</code>s available for mirroring.
	 */
	public static Collection<Target> getTargetsForMirroring(SystemState system)
	{
		return getTargets(false, false, system);
	}

	/**
	 * <p> Returns the targets defined on the system, sorted by name.</p>
	 * <p> For data migration the targets of type "no" are returned, otherwise the targets of type "yes".</p>
	 * <p> For asynchronous use, targets whose system is connected but does not support
	 * version 10.2 are left out.</p>
	 *
	 * @param isForDM whether the targets are for data migration.
	 * @param isForAsync whether the targets are for asynchronous mirroring.
	 * @param currentSystem the system to read the targets of, or null for the current system.
	 * @return all targets by type.
	 */
	private static Collection<Target> getTargets(boolean isForDM, boolean isForAsync, SystemState currentSystem)
	{
		List<Target> targetsResult = new ArrayList<Target>();
		if (currentSystem == null)
		{
			currentSystem = XIVState.getCurrentSystem();
		}
		// This returns an empty list, never null, when no system is available.
		if (currentSystem == null)
		{
			return targetsResult;
		}
		// The loaded objects are only valid for the current system, and this flag tells the helper
		// which ones may be used.
		boolean isSystemObjectsLoaded = currentSystem.equals(XIVState.getCurrentSystem());
		Collection<XIVAbstractObject> targets =
				ObjectsHelper.getObjectsByType(ObjectsManager.ObjectType.TARGET, isSystemObjectsLoaded, currentSystem);
		if (targets == null || targets.size() == 0)
		{
			return targetsResult;
		}
		for (XIVAbstractObject targetObject : targets)
		{
			Target oneTarget = (Target)targetObject;
			String targetType = oneTarget.getType();
			if (isForDM)
			{
				if (targetType.equals("no"))
				{
					targetsResult.add(oneTarget);
				}
			}
			else
			{
				if (targetType.equals("yes"))
				{
					if (!isForAsync)
					{
						targetsResult.add(oneTarget);
					}
					else
					{
						SystemState system =
								SystemsManager.getInstance().getSystem(null, oneTarget.getName());
						// A target whose system is unknown or disconnected is still listed. Only a
						// connected system known to lack version 10.2 support is left out.
						if (system == null || !system.isConnected() || system.isSupportingVersion(
								SystemState.Version.Version_10_2))
						{
							// The target is shown unless its system is known, connected
							// and does not support version 10.2.
							targetsResult.add(oneTarget);
						}
					}
				}
			}
		}

		// Sorting is by name using String.compareTo, which is case sensitive. Upper case letters
		// sort before lower case.
		Collections.sort(targetsResult, new Comparator<Target>()
		{
			public int compare(Target o1, Target o2)
			{
				return o1.getName().compareTo(o2.getName());
			}
		});
		return targetsResult;
    }
	@Deprecated
    public static String[] getTargetNames( boolean isForDM )
    {
        if (XIVState.getCurrentSystem()==null)
            return new String[] {};

        Vector targets = XIVState.getCurrentSystem().getTargets().getS_objectTable();
        ArrayList<String> filteredTargets = new ArrayList<String>();

        if (targets==null)
            return new String[] {};

        for (Object targetObject : targets)
        {
            Vector oneTarget = (Vector)targetObject;
            String targetName = (String)oneTarget.get(1);
            String targetType = (String)oneTarget.get(4);

            if (isForDM)
            {
                if (targetType.equals("no"))
                    filteredTargets.add(targetName);
            }
            else
            {
                if (targetType.equals("yes"))
                    filteredTargets.add(targetName);
            }
        }

        String[] result = new String[filteredTargets.size()];
        filteredTargets.toArray(result);

        Arrays.sort(result);

        return result;
    }

    public static Vector<Vector> getFilteredTargets(Vector targets, boolean isForDM)
    {
        Vector<Vector> filteredTargets = new Vector<Vector>();

        for (Object targetObject : targets)
        {
            Vector oneTarget = (Vector)targetObject;
            String targetName = (String)oneTarget.get(1);
            String targetType = (String)oneTarget.get(4);

            if (isForDM)
            {
                if (targetType.equals("no"))
                    filteredTargets.add(oneTarget);
            }
            else
            {
                if (targetType.equals("yes"))
                    filteredTargets.add(oneTarget);
            }
        }

        Collections.sort(filteredTargets, targetNameComparator);

        return filteredTargets;
    }
	@Deprecated
    public static int getTargetPortsetCount(String targetName)
    {
        int counter = 0;
        for (int i = 0; i<XIVState.getCurrentSystem().getTargetsPortsets().getSize(); i++)
        {
            String portsetTarget = (String)((Vector)XIVState.getCurrentSystem().getTargetsPortsets().getS_objectTable().get(i)).get(4);
            if (portsetTarget.equals(targetName))
                counter++;
        }
        return counter;
    }
	@Deprecated
    public static int getTargetPortsCount(String targetName, SystemState currentSystem)
    {
        int counter = 0;
        for (int i = 0; i<currentSystem.getTargetsPorts().getSize(); i++)
        {
            String portTarget = (String)((Vector)currentSystem.getTargetsPorts().getS_objectTable().get(i)).get(7);
            if (portTarget.equals(targetName))
                counter++;
        }
        return counter;
    }
	@Deprecated
    public static int getTargetPortsetPortsCount(String targetName, String portsetName)
    {
        for (int i = 0; i<XIVState.getCurrentSystem().getTargetsPortsets().getSize(); i++)
        {
            Vector onePortset = (Vector)XIVState.getCurrentSystem().getTargetsPortsets().getS_objectTable().get(i);
            if (targetName.equals((String)onePortset.get(4)) &&
                portsetName.equals((String)onePortset.get(1)))
            {
                return ((Integer)onePortset.get(5)).intValue();
            }
        }
        // -1 signals that no portset matches both the target and the portset name.
        return -1;
    }

    public static Vector<String> getTargetNamesForCurrentSystem(SystemState currentSystem)
    {
        Vector<String> targetNames = new Vector<String>();
        for (int i = 0; i<SystemsManager.getInstance().getSystemsAmount(); i++)
        {
            SystemState oneSystem = SystemsManager.getInstance().getSystem(i);
            // The current system is excluded by reference comparison, not equals. Only connected
            // systems whose machine name is not already taken by a target are offered.
            if (oneSystem != currentSystem && oneSystem.isConnected())
            {
                if (checkUniqueName(ObjectsManager.ObjectType.TARGET, oneSystem.getMachineName()))
                {
                    targetNames.add(oneSystem.getMachineName());
                }
            }
        }

        // Sort
        String[] sortedArray = new String[targetNames.size()];
        targetNames.toArray(sortedArray);
        Arrays.sort(sortedArray);

        // Write back into the vector

        targetNames.clear();
        for (int i = 0; i<sortedArray.length; i++)
        {
            targetNames.add(i, sortedArray[i]);
        }

        return targetNames;
    }

	@Deprecated
	public static String[] getPools(String ignoredPool) {
		return getPools(ignoredPool, XIVState.getCurrentSystem(), null);
	}

	@Deprecated
	public static String[] getPools(String ignoredPool, SystemState system) {
		return getPools(ignoredPool, system, null);
	}

    @Deprecated
    public static String[] getPools(String ignoredPool, SystemState system, String remoteTarget)
    {
        Vector poolsList = remoteTarget == null ? system.getPools().getS_objectTable() : (Vector)AdministratorCmd.getInstance().launchGetDataAsTableRemoteCommand(system, "pool_list ", remoteTarget);
        String pools = "";

        for (int i=0; i<poolsList.size(); i++)
        {
            String pool = (String)((Vector)poolsList.get(i)).get(0);
            if (!pool.equals(ignoredPool))
                pools += pool + ",";
        }

        // An empty accumulator means every pool was ignored. An explicit empty array is returned
        // so that the split below cannot yield a single "" entry.
        if (pools.equals(""))
            return new String[0];

        String[] poolsArray = pools.split(",");
        Arrays.sort(poolsArray);

        return poolsArray;
    }
	@Deprecated
	public static String[] getVolumeDirectClones(String volumeName, String ignoreClone, boolean onlyCreatedByApplicationAdmin)
	{
		log.debug("Find clones of " + volumeName);

		String clones = "";

		for (int i=0 ; i<XIVState.getCurrentSystem().getVolumes().getSize() ; i++)
		{
			Vector oneVolume = (Vector)XIVState.getCurrentSystem().getVolumes().getS_objectTable().get(i);
			String cloneName = (String)oneVolume.get(0);
			String masterName = (String)oneVolume.get(3);
			String csName = (String)oneVolume.get(8);
			String creator = (String)oneVolume.get(22);

			// Determine permitted clones for application administrator
			boolean creatorIsAppAdmin = isUserApplicationAdminOrNotExisting(creator);

			log.debug("Clone " + i + " has master " + masterName + " and cs " + csName);

			// A clone is only listed if it has the given master, belongs to no clone set, and is
			// not the excluded clone.
			if (masterName.equals(volumeName) && Util.isEmpty(csName) && !cloneName.equals(ignoreClone))
			{
				if ((!onlyCreatedByApplicationAdmin) || (creatorIsAppAdmin))
				{
					clones += cloneName + ",";
				}
			}
		}

		log.debug("Clones created " + clones);

		if (clones.length()==0)
			return new String[0];

		String[] clonesArray = clones.split(",");

		Arrays.sort(clonesArray);

		return clonesArray;
	}

	public static String[] getCGCloneSets(String cgName, boolean onlyCreatedByApplicationAdmin)
	{
		log.debug("Find clone sets of " + cgName);

		Vector<String> csList = (Vector)AdministratorCmd.getInstance().launchGetDataAsTableCommand(
			XIVState.getCurrentSystem(), Constants.CLONE_SETS_GET[0], cgName);

		String cloneSets = "";

		// In this branch a clone set is kept when at least one of its volumes was created by an
		// application admin or has no creator. A set with several such volumes is appended once
		// per volume, so it can appear more than once.
		if (onlyCreatedByApplicationAdmin)
		{
			for (Vector volume : (Vector<Vector>)XIVState.getCurrentSystem().getVolumes().getS_objectTable())
			{
				String csName = (String)volume.get(8);

				for (String cs : csList)
				{
					if (csName.equals(cs))
					{
						String creator = (String)volume.get(22);

						// Determine permitted clones for application administrator
						boolean creatorIsAppAdmin = isUserApplicationAdminOrNotExisting(creator);

						if (creatorIsAppAdmin)
						{
							cloneSets += cs + ",";
							break;
						}
					}
				}
			}
		}
		else // no application admin
		{
			// In this branch a clone set is kept only when it covers the whole consistency group;
			// see cloneSetMatchingCGVolumes.
			for (int i = 0; i<csList.size(); i++)
			{
				if(cloneSetMatchingCGVolumes(csList.get(i), cgName))
				{
					cloneSets += csList.get(i).toString() + ",";
				}
			}
		}

		log.debug("Clone Sets created " + cloneSets);
		if (cloneSets.length()==0)
		{
			return new String[0];
		}

		String[] cloneSetsArray = cloneSets.split(",");
		Arrays.sort(cloneSetsArray);
		return cloneSetsArray;
	}

	@Deprecated
	private static boolean cloneSetMatchingCGVolumes(String csName, String cgName)
	{
		// Find the clones that belong to both the clone set and the CG.
		Vector<Vector> clonesOfCs = getAllObjectsFrom2NamesCross(XIVState.getCurrentSystem().getVolumes().getS_objectTable(),
																 8, csName,
																 6, cgName);
		if ((clonesOfCs!=null) && (clonesOfCs.size() > 0))
		{
			// Clone sets found, find all master volumes that belong to the CG.
			Vector<Vector> allCgVolumes = getAllObjectsFrom2NamesCross(XIVState.getCurrentSystem().getVolumes().getS_objectTable(),
																	   6, cgName,
																	   3, "");

			// All volumes of the CG must have a clone in the clone set
			if (clonesOfCs.size() != allCgVolumes.size())
			{
				return false;
			}
			else
			{
				// Make sure each clone has a master from the CG.
				for (Vector clone : clonesOfCs)
				{
					// Get the volume for the index specified in the clone vector.
					Vector volume = getObjectFromIndex(allCgVolumes, 2, ((Integer)clone.get(4)));
					if (volume == null)
					{
						return false;
					}
				}
				return true;
			}
		}

		return false;
	}

	public static String[] getClusters(String ignoredCluster, boolean withNone)
    {
        ArrayList<String> clusters = new ArrayList<String>();
        Iterator clusterIterator = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.CLUSTER).iterator();
        while (clusterIterator.hasNext()) {
            Object cluster = (XIVAbstractObject)clusterIterator.next();
            if (!(((Cluster)cluster).getName().equals(ignoredCluster)))
            {
                clusters.add(((Cluster)cluster).getName());
            }
        }
        String[] clustersArray = new String[clusters.size()];
        clusters.toArray(clustersArray);
        Arrays.sort(clustersArray);

        if (withNone==false)
            return clustersArray;

        // "None" is put at the front after sorting, so it always comes first whatever the cluster
        // names are.
        String[] clustersWithNone = new String[clustersArray.length+1];

        clustersWithNone[0] = "None";

        for (int i=1; i<clustersWithNone.length; i++)
        {
            clustersWithNone[i] = clustersArray[i-1];
        }

        return clustersWithNone;
    }
	/*
       * Checks if the rule is an alerting rule.
       * @param oneRule Rule to check if is alerting.
	 */
    public static boolean isAlerting(Rule oneRule) {
        int ruleSnoozeTime = oneRule.getSnoozeTime();
        int ruleEscalationTime = oneRule.getEscalationTime();
        // A rule counts as alerting when its snooze and escalation times sum to more than zero, so
        // a rule with both set to zero is not alerting.
        return ((ruleSnoozeTime + ruleEscalationTime) > 0);
    }

    public static String[] getRules(boolean onlyAlertingRules)
    {
        String rules = " ,";
        Iterator ruleIterator = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.RULE).iterator();
        while (ruleIterator.hasNext()) {
            Object oneRule = (XIVAbstractObject)ruleIterator.next();
            Rule rule = (Rule)oneRule;
            String ruleName = rule.getName();

            if (onlyAlertingRules)
            {
                if (isAlerting(rule))
                    rules += ruleName + ",";
            }
            else
                rules += ruleName + ",";
        }

        // The list is seeded with " ," so the result always holds a blank entry. Since a space
        // sorts before letters and digits, it normally comes first and serves as an empty choice.
        String[] rulesArray = rules.split(",");
        Arrays.sort(rulesArray);

        return rulesArray;
    }

    public static Vector getEventCodes(SystemState system)
    {
        Vector eventCodes = getTableData(system, "event_list_def ", null, false);
        // A leading "All" entry is added ahead of the returned codes to act as a catch-all choice.
        eventCodes.insertElementAt("All", 0);

        return eventCodes;
    }

    public static Vector getEventObjectTypes(SystemState system)
    {
        Vector objectTypes = getTableData(system, "event_object_type_list ", null, false);
        objectTypes.insertElementAt("All", 0);

        return objectTypes;
    }
	@Deprecated
    public static Vector getEventSeverities(SystemState system)
    {
        Vector eventSeverities = getTableData(system, "event_severity_list ", null, false);
        // The first entry is "None" here, not "All".
        eventSeverities.insertElementAt("None", 0);

        return eventSeverities;
    }
	/*
	 * Returns the priorities 1 to 4, marking 1 as the last and 4 as the first.
     * @return the array of priority labels.
	 */
    public static String[] getPriorities()
    {
		String[] priorities = new String[4];
        for (int i = 1 ; i < 5 ; i++)
        {
			// The result is {"1 - Last", "2", "3", "4 - First"}.
			priorities[i - 1] = "" + i;
            if (i == 1)
            {
				priorities[i - 1] += " - Last";
            }
            if (i == 4)
            {
				priorities[i - 1] += " - First";
            }

        }
		return priorities;
    }


    /**
     * returns true if index is one of the indexes in a list
     * @param index index number
     * @param list list of indexes
     */
	public static boolean isIndexInList(int index, int[] list)
    {
        for (int i = 0; i<list.length; i++)
        {
            if (list[i] == index)
                return true;
        }

        return false;
    }

    /**
     * Returns the object index of the given snapshot table row,
     * or "0" if the row holds no integer index
     */
	@Deprecated
    public static String getSnapshotObjectIndex(int index)
    {
        Object columnObject = ((Vector)XIVState.getCurrentSystem().getSnapshotTableData().
        		get(index)).get(Constants.SnapsTablesColumns.INDEX.ordinal());

		// The check uses the exact class rather than instanceof, so only Integer values count.
		if (columnObject.getClass() == Integer.class)
            return ((Integer)columnObject).toString();

		return "0";
    }
	@Deprecated
	public static String[] getDevices (int[] ignoreList) {
        String devices = "";

        log.debug("There are total of " +
                 XIVState.getCurrentSystem().getSnapshotTableData().size() + " volumes");

        for (int i =  0; i < XIVState.getCurrentSystem().getSnapshotTableData().size(); i++) {
            // getSnapshotObjectIndex returns "0" for rows without an integer index, so such rows
            // are skipped whenever 0 is in ignoreList.
            int deviceIndex = Integer.parseInt(getSnapshotObjectIndex(i));

            if (isIndexInList(deviceIndex, ignoreList))
                continue;

            try {
                int rowType = ((TreeTableRowControl)XIVState.getCurrentSystem().getSnapshotTableControl().get(i)).
                                    getRowType();

                // Only master and clone volume rows are listed. If the row type cannot be read,
                // the exception is swallowed and the row is still included.
                if (rowType!=SnapshotsControlManager.MASTER_V &&
                    rowType!=SnapshotsControlManager.CLONE_V &&
                    rowType!=SnapshotsControlManager.MASTER_AS_LEAF_V &&
                    rowType!=SnapshotsControlManager.CLONE_OF_C_S) {

                    continue;
                }
            } catch (Exception e) { }

            String deviceName = (String)((Vector)XIVState.getCurrentSystem().getSnapshotTableData().get(i)).
                                        get(Constants.SnapsTablesColumns.NAME.ordinal());
            devices += deviceName.trim() + ",";
        }

        // As in getInterfaces, an empty result splits into a single "" entry rather than an empty
        // array.
        String[] devicesArray = devices.split(",");
        Arrays.sort(devicesArray);

        return devicesArray;
    }
	@Deprecated
    public static String[] getHosts() {
        return getNamesFromTableAsStringArray(XIVState.getCurrentSystem().getHosts().getS_objectTable(), 0);
    }
	@Deprecated
    public static String[] getSMTPGateways() {
        return getNamesFromTableAsStringArray(XIVState.getCurrentSystem().getSMTPGateways().getS_objectTable(), 0);
    }
	@Deprecated
    public static String[] getSMSGateways() {
        return getNamesFromTableAsStringArray(XIVState.getCurrentSystem().getSMSGateways().getS_objectTable(), 0);
    }
	
	@Deprecated
    public static String[] getNamesFromTableAsStringArray(Vector table, int column) {
        if (table==null)
            return new String[0];

        String[] names = new String[table.size()];

        for (int i=0; i<table.size(); i++) {
            names[i] = (String)((Vector)table.get(i)).get(column);
        }

        Arrays.sort(names);

        return names;
    }
	// rows whose filterColumn equals filter, skipping those whose ignoreColumn equals ignoreValue (if not null)
    public static String[] getFilteredNamesFromTableAsStringArray(Vector table, int column, int filterColumn, String filter, 
    															  int ignoreColumn, String ignoreValue)
    {
        Vector<String> names = new Vector<String>();

        for (int i=0; i<table.size(); i++)
        {
            Vector object = (Vector)table.get(i);
            if (((String)object.get(filterColumn)).equals(filter))
            {
            	// When ignoreValue is null the ignore column is never read, so any ignoreColumn
            	// value is acceptable.
            	if (ignoreValue != null && ((String)object.get(ignoreColumn)).equals(ignoreValue)) 
            	{
            		continue;
            	}
                String name = (String)object.get(column);
                names.add(name);
            }
        }
        String[] sortedNames = new String[names.size()];
        names.toArray(sortedNames);
        Arrays.sort(sortedNames);
        return sortedNames;
    }

    public static String[] getFilteredNamesFromTableAsStringArray(Vector table, int column, int filterColumn, String filter)
    {
    	return getFilteredNamesFromTableAsStringArray(table, column, filterColumn, filter, 0, null);
    }
    
    public static String[] getInterfaces()
    {
        String interfaces = "";

        XIVState.getCurrentSystem().getMachineTree();
        int howManyInterfaces = MachineTree.getFcPortModules(
        		FeatureSupport.Feature.Gen3.isSupported()).length;

        for (int moduleIndex = 0; moduleIndex<howManyInterfaces; moduleIndex++)
        {
            log.debug("moduleIndex = " + moduleIndex);

            XIVState.getCurrentSystem().getMachineTree();
            // Module numbers are 1-based while getInterface takes a 0-based index, hence the minus
            // one. Module 4 maps to index 3.
            int indexPhaseBased = MachineTree.getFcPortModules(
            		FeatureSupport.Feature.Gen3.isSupported())[moduleIndex] - 1;

            int interfaceID  = XIVState.getCurrentSystem().getMachineTree()
                                .getInterface(indexPhaseBased).getID();

            log.debug("interfaceID = " + interfaceID);

            if (interfaceID != -1)
            {
                int interfaceStatus = XIVState.getCurrentSystem().getMachineTree()
                                        .getInterfaceStatus(indexPhaseBased);

                log.debug("interfaceStatus = " + interfaceStatus);

                // This compares with == rather than equals, so it only matches when the status
                // table holds the same String instance as the literal.
                if (NodeStatus.NODE_STATUS[interfaceStatus] == "OK")
                    interfaces += interfaceID + ",";
            }
        }

        // Splitting an empty string gives a one-element array holding "", so with no OK interface
        // the result has length 1, not 0.
        return interfaces.split(",");
    }

    /*
     * returns the selected Index of a map relative to  selectMaps
     */

    public static int getSelectedIndex(String[] maps, String map)
    {
        // The search starts at index 2, so the first two entries are never matched. When nothing
        // matches, 1 is returned.
        for (int i=2; i<maps.length; i++)
        {
            if (maps[i].equals(map))
                return i;
        }

        return 1;
    }



    public static int getViewToModelIndex(JTable table, int viewIndex)
    {
        return ((XIVTableSorter)table.getModel()).modelIndex(viewIndex);
    }

    public static int getModelToViewIndex(JTable table, int modelIndex)
    {
        return ((XIVTableSorter)table.getModel()).viewIndex(modelIndex);
    }

    public static int[] getViewToModelIndex(JTable table, int[] viewIndexes)
    {
        // A null input gives null and an empty input gives an empty array, so the output mirrors
        // the input's shape.
        if (viewIndexes==null)
            return null;

        if (viewIndexes.length==0)
            return new int[] { };

        int[] modelIndexes = new int[viewIndexes.length];

        for (int i=0; i<modelIndexes.length; i++)
        {
            modelIndexes[i] = getViewToModelIndex(table, viewIndexes[i]);
        }

        return modelIndexes;
    }

    // sort state

    public static void cancelSortingOnTable(JTable table)
    {
        int numOfColumns = table.getColumnCount();

        // Status 0 is written to every column, which clears any sorting on the table.
        for (int i=0; i<numOfColumns; i++)
            ((XIVTableSorter)table.getModel()).setSortingStatus(i,0);
    }

    public static int[][] getSortingState(String pre)
    {
        int columnCounter = -1;
        String oneColumn;

        // receive from memory sorting preferences
        while ((oneColumn = XIVProperties.getInstance().getProperty(pre + ++columnCounter)) != null)
            ;

        // The loop above stops at the first missing key, so pre0, pre1, ... must be consecutive;
        // entries after a gap are never read. With keys pre0 and pre1 present, columnCounter ends
        // at 2 and two rows are read.
        int[][] sortingState = new int[columnCounter][2];

        for (int i=0; i<columnCounter; i++)
        {
            oneColumn = XIVProperties.getInstance().getProperty(pre + i);

            // Each saved entry has the form "<column>,<status>"; "3,1" gives column 3 and status
            // 1. An entry without a comma or with a non-numeric part throws.
            sortingState[i][0] = Integer.parseInt(oneColumn.substring(0,oneColumn.indexOf(",")));
            sortingState[i][1] = Integer.parseInt(oneColumn.substring(1 + oneColumn.indexOf(",")));
        }

        return sortingState;
    }

    public static int[] getGroupSortingState(String pre)
    {
        // An empty array, not null, means no saved group sorting exists; otherwise the array holds
        // exactly two values, column and status.
        int[] sortingState = new int[] { };

        // receive from memory sorting preferences
        String oneColumn = XIVProperties.getInstance().getProperty(pre);

        if (oneColumn!=null)
        {
            sortingState = new int[2];

            sortingState[0] = Integer.parseInt(oneColumn.substring(0,oneColumn.indexOf(",")));
            sortingState[1] = Integer.parseInt(oneColumn.substring(1 + oneColumn.indexOf(",")));
        }

        return sortingState;
    }



    /**
     * @deprecated
     * */
    public static int[] sortTableByColumn(Vector table, int column) {
        // first create an array of pointers, point at the index of table [0...N]

        int[] sortedIndices = new int[table.size()];
        for (int i = 0; i < sortedIndices.length; i++) {
            sortedIndices[i] = i;
        }
        // now lets iterate through the table and point to the row number and sort
        // this will simulate a sort of the 2D table
        for (int i = 0; i < table.size() - 1; i++) {
            for (int j = i + 1; j < table.size(); j++) {

                Object obj1 = ((Vector)table.get(sortedIndices[i])).get(column);
                Object obj2 = ((Vector)table.get(sortedIndices[j])).get(column);

                // Column values must be Comparable with each other; a null value throws.
                int comparison = ((Comparable) obj1).compareTo((Comparable) obj2);
                if (comparison > 0) {
                    int temp = sortedIndices[i];
                    sortedIndices[i] = sortedIndices[j];
                    sortedIndices[j] = temp;
                }
            }
        }    

        return sortedIndices;
    }    


    /**
     * This method finds the column position in the sorted table according to column and the type of object passed as a parameter.
     * @param objectTable - vector (of vectors) that is a sorted table of objects
     * @param objectType - the string that identifies the type of objects compared
     * @param column - the column number in the object table
     * @param newObj - the new object that will be matched with the objectTable and will go into the returned column position (of the sorted table)
     * @return column position into which newObj can go in order to keep the sorted (given) objectTable
     * @todo change this method to use an Object instead of a vector (of vectors)!
     * */
    public static int findColumnPositionInSortedTable(Vector objectTable, String objectType, int column, Object newObj) {
        // first compare new pool and default pool
        // so we won't have to compare the name in each iteration of the pools table
        int startToSearchFrom;
        // Strings are compared ignoring case; any other type must be Comparable with the column
        // values.
        boolean isStringsCompare = newObj.getClass() == String.class;
        // A new pool named like the default map always goes to position 0, whatever the table
        // holds.
        if (objectType.equals(Constants.TREE_2_POOLS_2) && newObj.toString().equalsIgnoreCase(XIVState.getCurrentSystem().DEFAULT_MAP_NAME)) {
            return 0;
        }
        else {
            // On systems without support10_0, row 0 of the pools table holds the default map, so
            // the search starts at 1 and that row keeps its first place.
            if (!XIVState.getCurrentSystem().support10_0 && objectType.equals(Constants.TREE_2_POOLS_2))
                startToSearchFrom = 1; // since default LUNs map is the first map
            else
                startToSearchFrom = 0;
            // Returns the first row whose column value is strictly greater than newObj, so a new
            // object equal to existing ones goes after them; e.g. for names [a, c, d] and "b" the
            // result is 1.
            for (int i=startToSearchFrom;i<objectTable.size();i++) {
                Object oneObj = ((Vector)(objectTable.get(i))).get(column);
                if (isStringsCompare) {
                    if (((String)oneObj).compareToIgnoreCase((String)newObj) > 0) {
                        return i;
                    }
                } else {
                    if (((Comparable)oneObj).compareTo(newObj) > 0) {
                        return i;
                    }
                }
            }
        }
        // newObj is not smaller than any row, so it goes at the end; an empty table gives 0.
        return objectTable.size();
    }

    // @TODO use generics
    public static Collection quickSortByColumn(Collection table2D, int column) {
        return quickSortByColumn(table2D, column, false);
    }

    // @TODO use generics
    public static Collection quickSortByColumn(Collection table2D, int column, boolean ignoreFirstRowWhenSorting) {
        // The first row is taken out so it is never moved, then put back at index 0 after sorting;
        // the cast assumes the collection is a Vector.
        if (ignoreFirstRowWhenSorting && table2D.size() > 0) {
            Object firstRow = ((Vector)table2D).get(0);
            ((Vector)table2D).remove(0);
            // Sorts the remaining rows in place over 0..size-1 of the shortened table.
            Vector<Object> sortedRows = (Vector)quickSortByColumn(table2D, column, 0, table2D.size()-1);
            sortedRows.insertElementAt(firstRow, 0);
            return sortedRows;
        } else {
            return quickSortByColumn(table2D, column, 0, table2D.size()-1);
        }

    }

    // @TODO use generics
    public static Collection quickSortByColumn(Collection table2D, int column, int left, int right) {
        int low = left;
        int high = right;
        // Ranges of zero or one row are already sorted; this also covers an empty table, where
        // right is -1.
        if (low >= high) {return table2D;}        
        
        // Pivot value is read once here; later swaps may move the middle row, but comparisons keep
        // using this captured value.
        int middle = (low + high) / 2;
        Object middleObj = ((Vector)((Vector)table2D).get(middle)).get(column);
        
        while (low < high) {
            
            // Advances low past rows below the pivot, and also past rows equal to it while still
            // left of middle, so the pivot row itself stays in place; compares case-insensitively
            // and assumes every value in the column is a String.
            while (low < high && ((String) ((Vector)((Vector)table2D).get(low)).get(column)).compareToIgnoreCase((String) middleObj) < 0 
                    || low < middle && ((String) ((Vector)((Vector)table2D).get(low)).get(column)).compareToIgnoreCase((String) middleObj) == 0)
            {
                low++;
            }

            // Mirror of the left scan: moves high down past rows above the pivot, and past rows
            // equal to it while still right of middle.
            while (low < high && ((String) ((Vector)((Vector)table2D).get(high)).get(column)).compareToIgnoreCase((String) middleObj) > 0
                    || middle < high && ((String) ((Vector)((Vector)table2D).get(high)).get(column)).compareToIgnoreCase((String) middleObj) == 0)
            {
                high--;
            }

            if (low < high) {
                Collections.swap((Vector)table2D, low, high);
            }
        }

        // The left half includes index low itself, so the two recursive ranges overlap by one row.
        quickSortByColumn(table2D, column, left, low);
        // When low never moved off left, the right half starts at low+1 so each call shrinks the
        // range; without this a range like [left, right] would recurse on itself forever.
        quickSortByColumn(table2D, column, (low == left ? low+1 : low), right);
        
        return table2D;
    }

    /**
     * @deprecated
     * */
    public static int openSelectMapDialog(String hostMap, String msg) {

        XIVDialogParm parm = new XIVDialogParm();
        String[] maps = getLUNsMaps();
        parm.setList(maps);
        parm.setSelectedComboIndex(getSelectedIndex(maps, hostMap));

        // todo change this to 2 separate forms!!?
        XIVDialog mapDialog = new XIVDialog("Select LUN Map", msg, 2, 6, parm);

        mapDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

        // The modal flag is set only while the dialog is shown; setVisible blocks until it closes.
        XIVPortal.setModalDialogIsOpened(true);
        mapDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);

        // -2 means the dialog was closed without a choice; callers tell this apart from -1.
        int mapIndex = -2;
        if (parm.getReturnString() != null) {
            mapIndex = getIndexFromLUNsMap(parm.getReturnString());
        }

        return mapIndex;
    }
    
    /**
     * @deprecated
     * */
    public static String openSelectVolumeDialog(int[] ignoreList ,String title, String msg, String errorMsg) {

        XIVDialogParm parm = new XIVDialogParm();
        String[] validVolumes = getDevices(ignoreList);
        // An empty first entry from getDevices marks that no volume can be chosen; the error
        // message key is shown and null is returned.
        if (validVolumes[0].length() == 0) {
            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty(errorMsg),"Copy Volume");
            return null;
        }
        parm.setList(validVolumes);

        // todo change this to 2 separate forms!!?
        XIVDialog selectVolumeDialog = new XIVDialog(title, msg, 2, 5, parm);

        selectVolumeDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

        XIVPortal.setModalDialogIsOpened(true);
        selectVolumeDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);

        return parm.getReturnString();
    }
    
    public static int openSelectPriorityDialog(int priority,String msg) {

        XIVDialogParm parm = new XIVDialogParm();
        parm.setList(getPriorities());
        parm.setSelectedComboIndex(priority);

        // todo change this to 2 separate forms!!?
        XIVDialog pDialog = new XIVDialog("Select Deletion Priority", msg, 2, 5, parm);

        pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

        XIVPortal.setModalDialogIsOpened(true);
        pDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);

        int pIndex = -1;
        if (parm.getReturnString() != null) {
            // The combo index is 0-based and the priority is 1-based, so the first entry gives 1;
            // -1 means cancelled.
            pIndex=1+parm.getReturnInt(); 
        }

        return pIndex;
    }

    /**
     * @param parent
     * @param darkBG
     * @return if command succeeded then return new map else return null
     * @deprecated
     */
    public static String createNewMap(JComponent parent, boolean darkBG) {

        // Adding one more map must not go over the system maximum; e.g. with 10 maps and a maximum
        // of 10, creation is refused.
        if ((XIVState.getCurrentSystem().getLUNMaps().getSize() + 1) > XIVState.getCurrentSystemDefs().getMaxMaps().intValue()) {

            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("LUNS_MAPS_TOO_MANY", ""+XIVState.getCurrentSystemDefs().getMaxMaps()), "Create LUN Map", false);
            return null;
        }

        String newName = StorageFunctions.createObject(XIVState.getCurrentSystem().getLUNMaps().getS_objectTable(), Constants.LunsMapsTableColumns.NAME.ordinal(), "", "LUN Map",darkBG);  

        if (newName == null)
            return null;

        log.debug("Going to create map name " + newName);

        // need spaces with quotes for textFields in dialogs
        String command = "map_create map=" + StorageUtil.addQuoteToName(newName);
        // On failure the name is cleared, so null means either cancel or command failure.
        if (!StorageFunctions.runSetCommand(parent, "map_create ", command, "OPERATION_FAILED", "Failed", true)) {
            newName = null;
        }

        return newName;
    }

    public static void addNewMapToCombo(JComboBox comboField, JComponent parent) {

        String newMap = createNewMap(parent, false);

        if (newMap == null) {
            // On cancel or failure the combo falls back to index 1, so it must hold at least two
            // items.
            comboField.setSelectedIndex(1);
        }
        else {
            // add new map to dropdown
            comboField.addItem(newMap);
            // The new map was appended last, so it becomes the selection.
            comboField.setSelectedIndex(comboField.getItemCount() - 1);
        }
    }

    public static void goToMapping(XIVLogicalObject hostORcluster) {        
        MappingLUNsXFrame.setHostOrCluster(hostORcluster);
        XIVPortal.switchToFrame(XIVLayout.MAP_LUNS_FRAME, new MappingLUNsXFrame.FrameParameter(hostORcluster));
    }

    public static void goToMapping(XIVLogicalObject hostORcluster, List<Volume> volumes) {
        goToMapping(hostORcluster);
        XIVDesktop.getInstance().getXMappingLUNsFrame().updateVolumesSelection(volumes);
    }
    
    /**
     * @param selectedIndex
     * @param parent
     * @deprecated this method is not supposed to do the work. use: method for getting hostmap + performed update + method for linking it
     */
    public static void goToMappingAndAddMapIfNeeded(int selectedIndex, JComponent parent) {
        // The host of the LUN matrix's column, which names it by its id; a host whose LUN map is
        // not found passes no map, so the user is asked to link one. Then its mapping is opened.
        Host host = (Host) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.HOST,
                (String) ((Map) XIVState.getCurrentSystem().getLunTable().get(selectedIndex)).get("host"));
        String hostMap = ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.LUN_MAP, host.getMapIndex()) == null ? "" : host.getMapIndex();
        goToMappingAndAddMapIfNeeded(Integer.parseInt(host.getMapIndex()), host.getName(), hostMap, parent);
        goToMapping(host);
    }
    
    /**
     * @deprecated this method is not supposed to do the work. use: method for getting hostmap + performed update + method for linking it
     */
    public static void goToMappingAndAddMapIfNeeded(int hostMapIndex, String hostName, String hostMap, JComponent parent) {

        if (Util.isEmpty(hostMap)) {
            // if this host is not mapped display msg
            if (XIVState.getCurrentSystem().getMode() == Constants.MODE_READ) {
                MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("HOST_NO_MAP", hostName),"Host LUNs");
            }
            else {
                // user can select a map from a list only and not a Lun name!
                int mapIndex = -1;
                // Repeats while the user confirms with no valid choice (-1). A successful link
                // sets -2 to leave; cancel (-2) also leaves. A failed link keeps the chosen index,
                // which is at least 0, so the loop ends too.
                while (mapIndex == -1) {

                    mapIndex = openSelectMapDialog("", XIVProperties.getInstance().getMessageProperty("HOST_NO_MAP", hostName));

                    log.debug("mapIndex = " + mapIndex);
                    if (mapIndex >= 0) {

                        String fullCommand = getMapLinkHostCommand(mapIndex, hostName);

                        if (runSetCommand(parent, "map_link_host ", fullCommand, "OPERATION_FAILED", "Failed", true)) {
                            mapIndex = -2;
                        }

                    }
                    else {
                        if (mapIndex == -1) {
                            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("HOST_SELECT_MAP"),"Select LUN Map");
                        }
                    }
                }
            }
        }
    }

    /**
     * @param treeTableControl
     * @param selectedRow
     * @return Get the actual row from the treeTableControl
     */
    public static TableRowControl getTreeTableControlRealRow(Vector treeTableControl, int selectedRow) {        
        if (treeTableControl == null || treeTableControl.size() == 0)
            return null;
        // selectedRow is used straight as a position in the list; this returns null only for a
        // null or empty list.
        return (TableRowControl) treeTableControl.get(selectedRow);
    }

    /**
     * @param tableControl
     * @param selectedRow
     * @return
     * @todo: we should get the row control from the table_control (left table) instead of iterating over it!
     * */
    public static TableRowControl searchRowControl(Vector tableControl, int selectedRow) {

        if (tableControl == null)
            return null;

        for (int i = 0; i < tableControl.size(); i++) {

            TableRowControl oneControl = (TableRowControl) tableControl.get(i);
            // Matches on the row's real index, not its position in the list, since rows may be
            // ordered differently from the table.
            if (oneControl.getRealIndex() == selectedRow) {
                return oneControl;
            }
        }

        return null;
    }

    /**
     * @param treeTableControl
     * @param numberOfGroups
     * @return Reads the object's given table in treeTableControl format and returns the father's indexes in the table.
     * */
    public static int[] getGroupElementsIndex(Vector treeTableControl, int numberOfGroups) {

        boolean noGrandFathers = true;
        int fatherIndex = 0;
        // The array must hold numberOfGroups entries; more group rows than that overflow it, and
        // unused slots stay 0.
        int[] fathersList = new int[numberOfGroups];

        // first let's try to get the father/subfathers as grandGroups
        for (int i = 0; i < treeTableControl.size(); i++) {            
            if (((TreeTableRowControl) treeTableControl.get(i)).isGrandGroup()) {
                fathersList[fatherIndex++] = i;
                noGrandFathers = false;
            }
        }
        // else, we'll try to get just the fathers regardless of if they have subFathers
        if (noGrandFathers) {
            fatherIndex = 0;
            for (int i = 0; i < treeTableControl.size(); i++) {
                if (((TreeTableRowControl) treeTableControl.get(i)).isGroup())
                    fathersList[fatherIndex++] = i;
            }
        }

        return fathersList;
    }

    private static String getObjectRenameCommand(String command, String objName, String newName, String name){
        // Produces e.g. "vol_rename new_name=<new> vol=<old> " with a trailing space; names go
        // through addQuoteToName so names with spaces stay one argument.
        return command + "new_name="+ StorageUtil.addQuoteToName(newName) + " " + objName + StorageUtil.addQuoteToName(name) + " ";
    }

    private static String getUserGroupUpdateCommand(String command, String objName, String name, String role, boolean accessAll) {
        return command + objName + StorageUtil.addQuoteToName(name) + " " +
                "ldap_role" + "=" + StorageUtil.addQuoteToName(role) + " " +
                "access_all=" + (accessAll ? "yes" : "no");
    }
    
    public static String getVolumeRenameCommand(String newName, String name){
        return getObjectRenameCommand("vol_rename ", "vol=", newName, name);
    }

    public static String getHostRenameCommand(String newName, String name){
        return getObjectRenameCommand("host_rename ", "host=", newName, name);
    }

    public static String getClusterRenameCommand(String newName, String name) {
        return getObjectRenameCommand("cluster_rename ", "cluster=", newName, name);
    }

    public static String getIPInterfaceRenameCommand(String newName, String name) {
        return getObjectRenameCommand("ipinterface_rename ", "ipinterface=", newName, name);
    }

    public static String getMapRenameCommand(String newName, String name){
        return getObjectRenameCommand("map_rename ", "map=", newName, name);
    }

    public static String getUserRenameCommand(String newName, String name){
        return getObjectRenameCommand("user_rename ", "user=", newName, name);
    }

    public static String getUserGroupRenameCommand(String newName, String name){
        return getObjectRenameCommand("user_group_rename ", "user_group=", newName, name);
    }

    public static String getUserGroupUpdateCommand(String name, String role, boolean accessAll){
        return getUserGroupUpdateCommand("user_group_update ", "user_group=", name, role, accessAll);
    }

    public static String getSMTPGatewayRenameCommand(String newName, String name){
        return getObjectRenameCommand("smtpgw_rename ", "smtpgw=", newName, name);
    }

    public static String getSMSGatewayRenameCommand(String newName, String name){
        return getObjectRenameCommand("smsgw_rename ", "smsgw=", newName, name);
    }

    public static String getDestinationRenameCommand(String newName, String name){
        return getObjectRenameCommand("dest_rename ", "dest=", newName, name);
    }

    public static String getDestinationGroupRenameCommand(String newName, String name) {
        return getObjectRenameCommand("destgroup_rename ", "destgroup=", newName, name);
    }

    public static String getRuleRenameCommand(String newName, String name){
        return getObjectRenameCommand("rule_rename ", "rule=", newName, name);
    }

    public static String getTargetRenameCommand(String newName, String name){
        return getObjectRenameCommand("target_rename ", "target=", newName, name);
    }

    public static String getCGRenameCommand(String newName, String name){
        return getObjectRenameCommand("cg_rename ", "cg=", newName, name);
    }

    public static String getPoolRenameCommand(String newName, String name){
        return getObjectRenameCommand("pool_rename ", "pool=", newName, name);
    }

    public static String getCloneSetRenameCommand(String newName, String name){
        // Both the command and the parameter name are picked from two-entry tables by support10_0:
        // index 1 when supported, else 0.
        return getObjectRenameCommand(Constants.CG_CLONE_SET_RENAME[XIVState.getCurrentSystem().support10_0?1:0], Constants.CLONE_SET_NAME[XIVState.getCurrentSystem().support10_0?1:0], newName, name);
    }

    public static String getMapLinkHostCommand(int mapIndex, String hostName){
        String mapName = getNameFromIndex(XIVState.getCurrentSystem().getLUNMaps().getS_objectTable(), Constants.LunsMapsTableColumns.INDEX.ordinal(), mapIndex, Constants.LunsMapsTableColumns.NAME.ordinal());
        return "map_link_host map=" + StorageUtil.addQuoteToName(mapName) + " host=" + StorageUtil.addQuoteToName(hostName);
    }

    public static String getMapUnlinkCommand(String hostName){
        return "map_unlink_host host=" + StorageUtil.addQuoteToName(hostName);
    }

    public static String getMoveToPoolCommand(String poolName, String volumeName){
        return "vol_move pool=" + StorageUtil.addQuoteToName(poolName) + " vol=" + StorageUtil.addQuoteToName(volumeName);
    }

    public static String getAddToCGCommand(String cgName, String volumeName){
        return "cg_add_vol cg=" + StorageUtil.addQuoteToName(cgName) + " vol=" + StorageUtil.addQuoteToName(volumeName);
    }

    public static String getAddToClusterCommand(String clusterName, String hostName){
        // The host joins the cluster with map=cluster.
        return "cluster_add_host cluster=" + StorageUtil.addQuoteToName(clusterName) + " host=" + StorageUtil.addQuoteToName(hostName) + " map="+"cluster";
    }

    public static String getRemoveFromCGCommand(String volumeName){
        return "cg_remove_vol vol=" + StorageUtil.addQuoteToName(volumeName);
    }

    public static String getRemoveFromClusterCommand(String hostName, String clusterName){
        return "cluster_remove_host host=" + StorageUtil.addQuoteToName(hostName) + " cluster="+ StorageUtil.addQuoteToName(clusterName);
    }

    public static String getAddToUGCommand(String userName, String ugName){
        return "user_group_add_user user=" + StorageUtil.addQuoteToName(userName) + " user_group=" + StorageUtil.addQuoteToName(ugName);
    }

    public static String getRemoveFromUGCommand(String userName, String ugName){
        return "user_group_remove_user user=" + StorageUtil.addQuoteToName(userName) + " user_group=" + StorageUtil.addQuoteToName(ugName);
    }

    public static boolean runVolumeSetCommand(Component refComponent, String command, String parameter) {
        return runVolumeSetCommand(refComponent, command, parameter, true);
    }

    public static ScriptCommandResultObject runCreateSetCommand(Component refComponent, String command, String parameter) {
        return runCreateSetCommand(refComponent, command, parameter, "OPERATION_FAILED", "Failed", true);
    }

    public static ScriptCommandResultObject runCreateSetCommand(Component refComponent, String command, String parameter, String msg, String title, boolean darken) {
        return runCreateSetCommand(refComponent, command, parameter, msg, title, darken, true);
    }

    public static ScriptCommandResultObject runCreateSetCommand(Component refComponent, String command, String parameter, String msg, String title, boolean darken, boolean updateAfter) {
        return runSetCommandWithFullResult(XIVState.getCurrentSystem(), refComponent, command, parameter, msg, title, true, darken, updateAfter, true);
    }

    public static ScriptCommandResultObject runCreateSetCommand(SystemState system, Component refComponent, String command, String parameter, String msg, String title, boolean darken, boolean updateAfter) {
        return runSetCommandWithFullResult(system, refComponent, command, parameter, msg, title, true, darken, updateAfter, true);
    }

    public static boolean runVolumeSetCommand(Component refComponent, String command, String parameter, boolean updateAfter) {
        return runSetCommand(XIVState.getCurrentSystem(), refComponent, command, parameter, true, updateAfter);
    }

    public static boolean runSetCommand(SystemState system, Component refComponent, String command, String parameter, boolean darken, boolean updateAfter) {

        return runSetCommand(system, refComponent, command, parameter, "OPERATION_FAILED", "Failed", darken, updateAfter);
    }

    public static boolean runSetCommand(SystemState system, Component refComponent, String command, String parameter, boolean showMessage, boolean darken, boolean updateAfter) {

        return runSetCommand(system, refComponent, command, parameter, "OPERATION_FAILED", "Failed", showMessage, darken, updateAfter);
    }
    /**
     * Command Mngr API
     * runs set commands
     * @param refComponent
     * @param command
     * @param parameter
     * @return
     */
    public static boolean runSetCommand(Component refComponent, String command, String parameter) {

        return runSetCommand(refComponent, command, parameter, true);
    }


    public static boolean runSetCommand(Component refComponent, String command, String parameter, boolean updateAfter) {

        return runSetCommand(refComponent, command, parameter, true, updateAfter);
    }


    public static boolean runSetCommand(Component refComponent, String command, String parameter, boolean darken, boolean updateAfter) {

        // This path reports failures with the partial-failure message and title, unlike the
        // overloads that take a system, which use OPERATION_FAILED.
        return runSetCommand(XIVState.getCurrentSystem(), refComponent, command, parameter, "OPERATION_PARTIALLY_FAILED", "Partially Failed", darken, updateAfter);
    }

    /**
     * run scripts on remote systems
     * @param refComponent
     * @param command
     * @param parameter
     * @param msg
     * @param title
     * @param darken
     * @param remoteTarget
     * @return
     */
    public static boolean runSetCommand(Component refComponent, String command, String parameter, String msg, String title, boolean darken, String remoteTarget) {

        return runSetCommand(refComponent, command, parameter, msg, title, darken, true,remoteTarget);
    }

    /**
     * run scripts on local system
     * @param refComponent
     * @param command
     * @param parameter
     * @param msg
     * @param title
     * @param darken
     * @return
     */
    public static boolean runSetCommand(Component refComponent, String command, String parameter, String msg, String title, boolean darken) {

        // The cast picks the overload taking a remote target; null means the local system.
        return runSetCommand(refComponent, command, parameter, msg, title, darken,(String)null);
    }


    public static boolean runSetCommand(Component refComponent, String command, String parameter, String msg, String title, boolean darken, boolean updateAfter, String remoteTarget) {

        return runSetCommand(XIVState.getCurrentSystem(), refComponent, command, parameter, msg, title, darken, updateAfter, remoteTarget);
    }


	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * 
	 * @return TRUE if was successful and false if failed
	 */
	public static boolean runSetCommand(Component refComponent, String command, String parameter, String msg,
			String title, boolean darken, boolean updateAfter)
	{
		return runSetCommand(refComponent, command, parameter, msg, title, darken, updateAfter, null);
	}

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param system The desired system to execute the command on
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * 
	 * @return TRUE if was successful and false if failed
	 */
	public static boolean runSetCommand(SystemState system, Component refComponent, String command, String parameter,
			String msg, String title, boolean darken, boolean updateAfter)
	{
		return runSetCommand(system, refComponent, command, parameter, msg, title, darken, updateAfter, null);
	}

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param system The desired system to execute the command on
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * @param remoteTarget Specified remote target System in case if this command is sent to remote system (Remote
	 *            Mirror Pairs Management)
	 * 
	 * @return TRUE if was successful and false if failed
	 */
	public static boolean runSetCommand(SystemState system, Component refComponent, String command, String parameter,
			String msg, String title, boolean darken, boolean updateAfter, String remoteTarget)
	{
		return runSetCommand(system, refComponent, command, parameter, msg, title, true, darken, updateAfter,
				remoteTarget);
	}

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param system The desired system to execute the command on
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param showMessage Whether to show message at error
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * @param showWaitCursor Whether to change the cursor to wait cursor.
	 * 
	 * @return full result of the command
	 */
	public static ScriptCommandResultObject runSetCommandWithFullResult(SystemState system, Component refComponent,
			String command, String parameter, String msg, String title, boolean showMessage, boolean darken,
			boolean updateAfter, boolean showWaitCursor)
	{
		return runSetCommandWithFullResult(system, refComponent, command, parameter, msg, title, showMessage, darken,
				updateAfter, showWaitCursor, null);
	}

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param system The desired system to execute the command on
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param showMessage Whether to show message at error
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * @param showWaitCursor Whether to change the cursor to wait cursor.
	 * @param remoteTarget Specified remote target System in case if this command is sent to remote system (Remote
	 *            Mirror Pairs Management)
	 * 
	 * @return full result of the command
	 */
	public static ScriptCommandResultObject runSetCommandWithFullResult(SystemState system, Component refComponent,
			String command, String parameter, String msg, String title, boolean showMessage, boolean darken,
			boolean updateAfter, boolean showWaitCursor, String remoteTarget)
	{
		if (showWaitCursor && !MultipleCommandsUtil.isDuringProgress())
			refComponent.setCursor(XIVImages.WaitCursor);
		ScriptCommandResultObject result = null;
		if (remoteTarget == null)
			result = AdministratorCmd.getInstance().launchSetCommand(system.getUniqueId(), command, parameter);
		else
			result = AdministratorCmd.getInstance().launchSetCommand(system.getUniqueId(), command, parameter,
					remoteTarget);
		if (!result.isSuccessful())
		{
			if (showMessage)
			{
				String xmlMsg = result.getXMLmsg();
				MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty(msg, xmlMsg), title, darken);
			}
			system.setFreezeChanges(false);
		}
		refComponent.setCursor(XIVImages.DefaultCursor);
		if (updateAfter)
			updateAfter(system);

		return result;
	}

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param system The desired system to execute the command on
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param showMessage Whether to show message at error
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * @param showWaitCursor Whether to change the cursor to wait cursor.
	 * 
	 * @return TRUE if was successful and false if failed
	 */
	public static boolean runSetCommand(SystemState system, Component refComponent, String command, String parameter,
			String msg, String title, boolean showMessage, boolean darken, boolean updateAfter, boolean showWaitCursor)
	{
		return runSetCommand(system, refComponent, command, parameter, msg, title, showMessage, darken, updateAfter,
				showWaitCursor, null);
	}

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param system The desired system to execute the command on
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param showMessage Whether to show message at error
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * @param showWaitCursor Whether to change the cursor to wait cursor.
	 * @param remoteTarget Specified remote target System in case if this command is sent to remote system (Remote
	 *            Mirror Pairs Management)
	 * 
	 * @return true if was successful, false if failed
	 */
	public static boolean runSetCommand(SystemState system, Component refComponent, String command, String parameter,
			String msg, String title, boolean showMessage, boolean darken, boolean updateAfter, boolean showWaitCursor,
			String remoteTarget)
	{
		ScriptCommandResultObject result = runSetCommandWithFullResult(system, refComponent, command, parameter, msg,
				title, showMessage, darken, updateAfter, showWaitCursor, remoteTarget);

		return Util.isEmpty(result.getXMLmsg());
	}

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param system The desired system to execute the command on
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param showMessage Whether to show message at error
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * @param remoteTarget Specified remote target System in case if this command is sent to remote system (Remote
	 *            Mirror Pairs Management)
	 * 
	 * @return TRUE if was successful and false if failed
	 */
	public static boolean runSetCommand(SystemState system, Component refComponent, String command, String parameter,
			String msg, String title, boolean showMessage, boolean darken, boolean updateAfter, String remoteTarget)
	{
		return runSetCommand(system, refComponent, command, parameter, msg, title, showMessage, darken, updateAfter,
				true, remoteTarget);
	}

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param system The desired system to execute the command on
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param showMessage Whether to show message at error
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * 
	 * @return TRUE if was successful and false if failed
	 */
	public static boolean runSetCommand(SystemState system, Component refComponent, String command, String parameter,
			String msg, String title, boolean showMessage, boolean darken, boolean updateAfter)
	{
		return runSetCommand(system, refComponent, command, parameter, msg, title, showMessage, darken, updateAfter,
				null);
	}

	/**
	 * Update after command has executed
	 * 
	 * @param system system
	 */
	public static void updateAfter(SystemState system)
	{
		system.setFreezeChanges(false);
		try
		{
			ChangesPoller.getInstance().notifyChangesGetNeeded();
		}
		catch (Exception e)
		{
			log.error(e.getMessage());
		}
		return;
	}

	/**
	 * Check if given password is valid.
	 * 
	 * @param password password
	 * @return true is given password is valid, false otherwise
	 */
	public static boolean checkPassword(char[] password)
	{
		if (password.length > XIVState.getCurrentSystem().getMaxPassLength())
		{
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("PASSWORD_TOO_LONG",
					"" + XIVState.getCurrentSystem().getMaxPassLength()), "Password", false);
			return false;
		}

		String command = "check_gui_passwd passwd=" + getPassword(password, XIVState.getCurrentSystem()
				.getMaxPassLength());
		return runSetCommand(XIVPortal.getPortalPanel(), "check_gui_passwd ", command, "PASSWORD_INVALID_MSG",
				"Password", false, false);
	}

	/**
	 * Create a string of the password to be sent to the commands.
	 * 
	 * @param password - The password
	 * @param maxLength - Max length of password
	 * @return - The created string
	 */
	public static String getPassword(char[] password, int maxLength)
	{
		// too long password
		if (password.length > maxLength)
			return "";

		String passwordToCheck = "";
		for (int i = 0; i < password.length; i++)
			passwordToCheck += Integer.toHexString(Constants.CP_CONSTANT[i] + password[i]);

		for (int i = password.length; i < maxLength; i++)
			passwordToCheck += Integer.toHexString(Constants.CP_CONSTANT[i]);

		return passwordToCheck;
	}

	/**
	 * This function sets a command to add an object (host or volume)
	 * 
	 * @param refTable reference table, that populated by data
	 * @param refTableColumn column in the reference table, to be set to Rename Dialog caption
	 * @param oldName old name
	 * @param objectType object type String
	 * 
	 * @return String, new name, if new name is blank or null, function returns oldName
	 * 
	 * @Deprecated instead use openRenameDialog function below
	 */
	@Deprecated
	public static String addObject(Vector refTable, int refTableColumn, String oldName, String objectType)
	{
		return showObjectCommandDialog(refTable, refTableColumn, oldName, objectType, true, -1, null, "Add");
	}

	/**
	 * This function sets a command to create an object (host or volume)
	 * 
	 * @param refTable reference table, that populated by data
	 * @param refTableColumn column in the reference table, to be set to Rename Dialog caption
	 * @param oldName old name
	 * @param objectType object type String
	 * 
	 * @return String, new name, if new name is blank or null, function returns oldName
	 * @Deprecated instead use openRenameDialog function below
	 */
	@Deprecated
	public static String createObject(Vector refTable, int refTableColumn, String oldName, String objectType)
	{
		return showObjectCommandDialog(refTable, refTableColumn, oldName, objectType, true, -1, null, "Create");
	}

	/**
	 * This function sets a command to create an object (host or volume)
	 * 
	 * @param refTable reference table, that populated by data
	 * @param refTableColumn column in the reference table, to be set to Rename Dialog caption
	 * @param oldName old name
	 * @param objectType object type String
	 * @param firstModalDialog whether this dialog is the first modal dialog
	 * @return String, new name, if new name is blank or null, function returns oldName
	 * @Deprecated instead use openRenameDialog function below
	 */
	@Deprecated
	public static String createObject(Vector refTable, int refTableColumn, String oldName, String objectType,
			boolean firstModalDialog)
	{
		return showObjectCommandDialog(refTable, refTableColumn, oldName, objectType, firstModalDialog, -1, null,
				"Create");
	}

	/**
	 * This function sets a command to duplicate an object (volume)
	 * 
	 * @param refTable reference table, that populated by data
	 * @param refTableColumn column in the reference table, to be set to Rename Dialog caption
	 * @param oldName old name
	 * @param objectType object type String
	 * 
	 * @return String, new name, if new name is blank or null, function returns oldName
	 * @Deprecated instead use openRenameDialog function below
	 */
	@Deprecated
	public static String duplicateObject(Vector refTable, int refTableColumn, String oldName, String objectType)
	{
		return showObjectCommandDialog(refTable, refTableColumn, oldName, objectType, true, -1, null, "Duplicate");
	}

	/**
	 * Open rename dialog easier
	 * @param objName current object name
	 * @param objType object type
	 * @param isFirstModalDialog is first modal dialog
	 * @return new object name
	 */
	public static String openRenameDialog(String objName, ObjectsManager.ObjectType objType, boolean isFirstModalDialog)
	{
		XIVDialogParm parm = new XIVDialogParm();
		parm.setReturnString(objName);
		parm.setObjectType(objType);
		// names are limited to 63 characters
		parm.setMaxLength(63);
		String firstLetterUC = objType.getTypeTag().substring(0, 1).toUpperCase();
		String type = firstLetterUC + objType.getTypeTag().substring(1);
		XIVDialog renameDialog = new XIVDialog("Rename " + type + " " + objName, "Enter New " + type + " Name",
				2, 3, parm);

		renameDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		if (isFirstModalDialog)
			XIVPortal.setModalDialogIsOpened(true);

		renameDialog.setVisible(true);

		if (isFirstModalDialog)
			XIVPortal.setModalDialogIsOpened(false);

		return parm.getReturnString();
	}

	/**
	 * This function sets a command to rename an object (host or volume)
	 * 
	 * @param refTable reference table, that populated by data
	 * @param refTableColumn column in the reference table, to be set to Rename Dialog caption
	 * @param oldName old name
	 * @param objectType object type String
	 * 
	 * @return String, new name, if new name is blank or null, function returns oldName
	 * @Deprecated instead use openRenameDialog function
	 */
	@Deprecated
	public static String renameObject(Vector refTable, int refTableColumn, String oldName, String objectType)
	{
		return renameObject(refTable, refTableColumn, oldName, objectType, true);
	}

	/**
	 * This function sets a command to rename an object (host or volume)
	 * 
	 * @param refTable reference table, that populated by data
	 * @param refTableColumn column in the reference table, to be set to Rename Dialog caption
	 * @param oldName old name
	 * @param objectType object type String
	 * @param firstModalDialog whether this dialog is the first modal dialog
	 * @return String, new name, if new name is blank or null, function returns oldName
	 * @Deprecated instead use openRenameDialog function
	 */
	@Deprecated
	public static String renameObject(Vector refTable, int refTableColumn, String oldName, String objectType,
			boolean firstModalDialog)
	{
		return renameObject(refTable, refTableColumn, oldName, objectType, firstModalDialog, -1, null);
	}

	/**
	 * This function sets a command to rename an object (host or volume)
	 * 
	 * @param refTable reference table, that populated by data
	 * @param refTableColumn column in the reference table, to be set to Rename Dialog caption
	 * @param oldName old name
	 * @param objectType object type String
	 * @param firstModalDialog whether this dialog is the first modal dialog
	 * @param refTableSecondColumn from which (second) column in the reference table, the second value is taken
	 * @param secondColumnValue The second value is taken from the data in the reference table, from the
	 *            'refTableSecondColumn' column, of the row matching the value in 'secondColumnValue'. The values from
	 *            the Name check will be valid values, vs., the names in 'secondColumnValue'.
	 * 
	 * @return String, new name, if new name is blank or null, function returns oldName
	 * @Deprecated instead use openRenameDialog function below
	 */
	@Deprecated
	public static String renameObject(Vector refTable, int refTableColumn, String oldName, String objectType,
			boolean firstModalDialog, int refTableSecondColumn, String secondColumnValue)
	{
		return showObjectCommandDialog(refTable, refTableColumn, oldName, objectType, firstModalDialog,
				refTableSecondColumn, secondColumnValue, "Rename");
	}

	/**
	 * This function sets a command to rename an object/create object/duplicate object (host or volume)
	 * 
	 * @param refTable reference table, that populated by data
	 * @param refTableColumn column in the reference table, to be set to Rename Dialog caption
	 * @param oldName old name
	 * @param objectType object type String
	 * @param firstModalDialog whether this dialog is the first modal dialog
	 * @param refTableSecondColumn from which (second) column in the reference table, the second value is taken
	 * @param secondColumnValue The second value is taken from the data in the reference table, from the
	 *            'refTableSecondColumn' column, of the row matching the value in 'secondColumnValue'. The values from
	 *            the Name check will be valid values, vs., the names in 'secondColumnValue'.
	 * @param command command to use
	 * 
	 * @return String, new name, if new name is blank or null, function returns oldName
	 * @Deprecated instead use openRenameDialog function below
	 */
	@Deprecated
	public static String showObjectCommandDialog(Vector refTable, int refTableColumn, String oldName, String objectType,
			boolean firstModalDialog, int refTableSecondColumn, String secondColumnValue, String command)
	{
		XIVDialogParm parm = new XIVDialogParm();
		parm.setRefTable(refTable);
		parm.setTableColumn(refTableColumn);
		if (command.equals("Rename"))
			parm.setReturnString(oldName);
		// names are limited to 63 characters
		parm.setMaxLength(63);
		parm.setTableColumn2(refTableSecondColumn);
		parm.setString2(secondColumnValue);
		XIVDialog renameDialog = new XIVDialog(command + " " + objectType + " " + oldName, "Enter New " + objectType
				+ " Name", 2, 3, parm);

		renameDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		if (firstModalDialog)
			XIVPortal.setModalDialogIsOpened(true);

		renameDialog.setVisible(true);

		if (firstModalDialog)
			XIVPortal.setModalDialogIsOpened(false);

		return parm.getReturnString();
	}

	/**
	 * Can the defined destination be defined in the system
	 * 
	 * @param destinationType The type of the destination
	 * @return true if can be defined
	 */
	public static boolean canDestinationBeDefined(String destinationType)
	{
		if (destinationType.equals(Constants.CD_TYPES[1])
				&& ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.SMTP_GATEWAY) == 0)
			return false;

		if (destinationType.equals(Constants.CD_TYPES[2])
				&& ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.SMS_GATEWAY) == 0)
			return false;
		return true;
	}

	/**
	 * Check if mapping type is valid and can be set to the system version
	 * 
	 * @param selectedType the mapping type selected in the combobox
	 * @param objectType name of the type of object checked
	 * @param allowOriginalType allow the mapping type to be the current mapping type
	 * @return selected mapping type as string if valid, null in other cases
	 */
	public static String changeMappingType(String selectedType, String objectType, boolean allowOriginalType)
	{
		XIVDialogParm parm = new XIVDialogParm();
		int currentType = Constants.MAPPING_TYPES.getOrdinalFromLiteral(selectedType);
		parm.setList(Constants.MAPPING_TYPES.getLiterals(XIVState.getCurrentSystem().isSupportingVersion(
				SystemState.Version.Version_10_2)));
		parm.setSelectedComboIndex(currentType);

		XIVDialog mappingTypeDialog = new XIVDialog("Change " + objectType + " Type", "Select " + objectType + " Type",
				2, 5, parm);

		mappingTypeDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		mappingTypeDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);

		int typeIndex = parm.getReturnInt();
		if (typeIndex < 0)
			return null;

		if (!allowOriginalType && typeIndex == currentType)
			return null;

		return Constants.MAPPING_TYPES.values()[typeIndex].getLiteral();
	}

	/**
	 * Build and run command the changes object type
	 * 
	 * @param typeOfObject type of object to set to set type
	 * @param objectName name of the object to change
	 * @param newType the selected new type
	 * @param refComponent Component calls this command
	 */
	public static void changeObjectType(String typeOfObject, String objectName, String newType, Component refComponent)
	{
		log.debug("Going to change type of " + objectName);

		String command = "special_type_set " + typeOfObject + StorageUtil.addQuoteToName(objectName) + " " + "type="
				+ newType;
		runSetCommand(refComponent, "special_type_set ", command, "OPERATION_FAILED", "Failed", true);
	}

	/**
	 * Checks if host in table is cluster
	 * 
	 * @param host name of host in table
	 * @return true if host is cluster.
	 */
	public static boolean isCluster(String host)
	{
		Iterator iterator = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.CLUSTER).iterator();
		while (iterator.hasNext())
		{
			Cluster cluster = (Cluster) iterator.next();
			if (cluster.getName().equals(host))
				return true;
		}
		return false;
	}

	/**
	 * Get available amount if over provisioning
	 * 
	 * @return over provisioning available in GB
	 */
	public static double getOverProvisioningAvailable()
	{
		// Check Over provisioned capacity
		SystemStatus systemStatus = (SystemStatus) ObjectsManager.getInstance().getObjectsByType(
				ObjectsManager.ObjectType.SYSTEM_STATUS).iterator().next();
		return StorageUtil.convertSizeFromRoundGBToExactSize(systemStatus.getCapapcity().getSoft().intValue())
				- StorageUtil.convertSizeFromRoundGBToExactSize(systemStatus.getUsedCapacitySoft().intValue());
	}

	/**
	 * Returns the ip interfaces of the given type on the current system, sorted by unique id
	 * 
	 * @param type
	 *            IP Interface type
	 * @return Vector of ip interfaces <code>IPInterface</code>
	 */
	public static Vector<IPInterface> getIPInterfacesOfType(String type)
	{
		Vector<IPInterface> ipInterfaces = new Vector<IPInterface>();
		Iterator iterator = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.IP_INTERFACE)
				.iterator();
		while (iterator.hasNext())
		{
			XIVAbstractObject ipi = (XIVAbstractObject) iterator.next();
			IPInterface oneInterface = (IPInterface) ipi;
			if (!oneInterface.getType().toString().equals(type))
				continue;
			ipInterfaces.add(oneInterface);
		}

		if (!ipInterfaces.isEmpty())
		{
			Collections.sort(ipInterfaces, new Comparator<IPInterface>()
			{
				@Override
				public int compare(IPInterface ip1, IPInterface ip2)
				{
					return ip1.getUniqueId().compareTo(ip2.getUniqueId());
				}
			});
		}
		return ipInterfaces;
	}

	/**
	 * Returns the ip interfaces of the given type on the given system
	 * 
	 * @param type
	 *            IP Interface type
	 * @param target
	 *            system to take the ip interfaces from
	 * @return Vector of ip interfaces <code>IPInterface</code>
	 */
	public static Vector<IPInterface> getIPInterfacesOfType(String type, SystemState target)
	{
		Vector<IPInterface> ipInterfaces = new Vector<IPInterface>();
		Collection<XIVAbstractObject> allIpInterfaces = ObjectsHelper.getObjectsByType(target,
				ObjectsManager.ObjectType.IP_INTERFACE);
		Iterator iterator = allIpInterfaces.iterator();
		while (iterator.hasNext())
		{
			XIVAbstractObject ipi = (XIVAbstractObject) iterator.next();
			IPInterface oneInterface = (IPInterface) ipi;
			if (!oneInterface.getType().toString().equals(type))
				continue;
			ipInterfaces.add(oneInterface);
		}
		return ipInterfaces;
	}

	/**
	 * Check if the system has iSCSI modules installed
	 * 
	 * @return true if has, false otherwise.
	 */
	public static boolean doesSystemHaveISCSIModules()
	{
		Iterator iterator = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.MODULE).iterator();
		while (iterator.hasNext())
		{
			Module module = (Module) iterator.next();
			if (module.getType().equals("p10hw_iscsi"))
				return true;
			else if ((XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_11_0))
					&& (module.getType().equals("g3.0_interface")))
				return true;

		}
		return false;
	}

	// ////////////////////////////////////////////////////
	// //////////// Test Functions ////////////////////
	// //////////////////////////////////////////////////

	/**
	 * Run test component command
	 * 
	 * @param componentID - The component ID
	 * @param refComponent - The component to show the wait cursor on
	 */
	public static void testComponent(String componentID, Component refComponent)
	{
		testComponent(componentID, refComponent, XIVState.getCurrentSystem());
	}

	/**
	 * Run test component command
	 * 
	 * @param componentID - The component ID
	 * @param refComponent - The component to show the wait cursor on
	 * @param system - The system to test component to
	 */
	public static void testComponent(String componentID, Component refComponent, SystemState system)
	{
		log.debug("Going to test component " + componentID);

		String fullCommand = "component_test component=" + componentID;
		if (runSetCommand(system, refComponent, "component_test ", fullCommand, "OPERATION_FAILED", "Failed", true, true))
			MessageDialogs.showMessage("Command executed successfully.", "Test Component", 2, true);
	}

	/**
	 * Check if all ports of a target belong to a system
	 * 
	 * @param targetName Name of target to check
	 * @param systemName Name of system to check if ports are belong to
	 * @param currentSystem The system that contains the target
	 * @return true if all target ports belong to the system
	 */
	@Deprecated
	public static boolean areAllTargetPortsBelongToSystem(String targetName, String systemName, SystemState currentSystem)
	{
		// Find the target protocol
		Vector targets = currentSystem.getTargets().getS_objectTable();
		String targetProtocol = getNameFromName(targets, 1, targetName, 3);

		SystemState system = SystemsManager.getInstance().getSystem(null, systemName);
		if (system == null)
			return false;

		return areAllTargetPortsBelongToSystem(targetName, currentSystem, targetProtocol, system);
	}

	/**
	 * Check if all ports of a target belong to a system
	 * 
	 * @param targetName Name of target to check
	 * @param currentSystem The system that contains the target
	 * @param targetProtocol Target protocol of the target
	 * @param targetSystem The system that target may belong to
	 * @return true if all target ports belong to the system
	 */
	@Deprecated
	public static boolean areAllTargetPortsBelongToSystem(String targetName, SystemState currentSystem,
			String targetProtocol, SystemState targetSystem)
	{
		boolean isTargetProtocolFC = TargetProtocols.isFC(targetProtocol);

		// Get the system's ports according to the target protocol
		Vector<Vector> systemPorts;
		if (isTargetProtocolFC)
			systemPorts = targetSystem.getPortsLocalFC().getS_objectTable();
		else
			systemPorts = targetSystem.getPortsLocalISCSI().getS_objectTable();

		// No ports in the system to check against
		if (systemPorts == null)
			return false;

		// Find all ports belong to the target
		Vector table = currentSystem.getTargetsPorts().getS_objectTable();
		// No Ports defined in the system
		if (table == null)
			return false;

		// Define target ports column that holds the target WWPN or IP address
		int targetPortAddrCol = isTargetProtocolFC ? 2 : 3;

		for (Object targetPort : table)
		{
			String portTargetName = (String) ((Vector) targetPort).get(7);
			if (!portTargetName.equals(targetName))
				continue;

			String targetPortAddr = (String) ((Vector) targetPort).get(targetPortAddrCol);
			boolean portBelongToSystem = false;
			for (Vector systemPort : systemPorts)
			{
				String systemPortAddr;
				if (isTargetProtocolFC)
				{
					systemPortAddr = (String) systemPort.get(1);
				}
				else
				{
					systemPortAddr = getISCSIPortAddrFromIPInterface(systemPort, targetSystem.getIPInterfaces().s_objectTable);
				}
				if (targetPortAddr.equals(systemPortAddr))
				{
					portBelongToSystem = true;
					break;
				}
			}
			if (!portBelongToSystem)
				return false;
		}

		return true;
	}

	/**
	 * Get the name of the system that belong to the specified port address.
	 * 
	 * @param protocolType protocol type of the port (FC or iSCSI)
	 * @param WWPNorIPAddr port address (WWPN or IP address)
	 * @return name of the system that has the port belongs to.
	 */
	@Deprecated
	public static String getSystemNameByPort(String protocolType, String WWPNorIPAddr)
	{
		if ((WWPNorIPAddr == null) || (protocolType == null))
			return null;
		boolean isTargetProtocolFC = TargetProtocols.isFC(protocolType);

		for (int i = 0; i < SystemsManager.getInstance().getSystemsAmount(); i++)
		{
			SystemState system = SystemsManager.getInstance().getSystem(i);

			// Get the system's ports according to the target protocol
			Iterator iter = null;
			Vector<Vector> ports;
			if (isTargetProtocolFC)
				ports = system.getPortsLocalFC().getS_objectTable();
			else
				ports = system.getPortsLocalISCSI().getS_objectTable();

			iter = ports.iterator();
			while (iter.hasNext())
			{
				String systemPortAddr;
				Vector port = (Vector) iter.next();
				if (isTargetProtocolFC)
					systemPortAddr = (String) port.get(1);
				else
					systemPortAddr = getISCSIPortAddrFromIPInterface(port, system.getIPInterfaces().s_objectTable);
				if (WWPNorIPAddr.equals(systemPortAddr))
					return system.getMachineName();
			}
		}
		return null;
	}

	/**
	 * Check if one of a target ports belongs to a system
	 * 
	 * @param targetName Name of target
	 * @param systemName Name of system to check if port belongs to
	 * @return true if one of a target port belong to a system
	 */
	@Deprecated
	public static boolean checkIfOneOfTargetPortsBelongToSystem(String targetName, String systemName)
	{
		SystemState system = SystemsManager.getInstance().getSystem(null, systemName);
		if (system == null)
			return false;

		// Find the target protocol
		Vector targets = XIVState.getCurrentSystem().getTargets().getS_objectTable();
		String targetProtocol = getNameFromName(targets, 1, targetName, 3);

		boolean isTargetProtocolFC = TargetProtocols.isFC(targetProtocol);

		// Get the system's ports according to the target protocol
		Vector<Vector> ports;
		if (isTargetProtocolFC)
			ports = system.getPortsLocalFC().getS_objectTable();
		else
			ports = system.getPortsLocalISCSI().getS_objectTable();

		// Define target ports column that holds the target WWPN or IP address
		int targetPortAddrCol = isTargetProtocolFC ? 2 : 3;

		Iterator targetPortsIter = XIVState.getCurrentSystem().getTargetsPorts().getS_objectTable().iterator();
		while (targetPortsIter.hasNext())
		{
			Vector targetPort = (Vector) targetPortsIter.next();
			String portTargetName = (String) targetPort.get(7);
			if (!portTargetName.equals(targetName))
				continue;
			String targetPortAddr = (String) targetPort.get(targetPortAddrCol);
			Iterator iter = ports.iterator();
			while (iter.hasNext())
			{
				String systemPortAddr;
				Vector port = (Vector) iter.next();
				if (isTargetProtocolFC)
					systemPortAddr = (String) port.get(1);
				else
					systemPortAddr = getISCSIPortAddrFromIPInterface(port, system.getIPInterfaces().s_objectTable);
				if (targetPortAddr.equals(systemPortAddr))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Check if the specified system has the target iSCSI initiator name.
	 * 
	 * @param sysToCheck system to investigate if its name match the target iSCSI name.
	 * @param currentSystem The system that contains the target
	 * @param targetName name of the target to check
	 * @return false if target is iSCSI and the initiator name doesn't match or the specified systems is null
	 */
	@Deprecated
	public static boolean doesISCSIInitiatorNameMatch(SystemState sysToCheck, SystemState currentSystem, String targetName)
	{
		if (sysToCheck == null)
			return false;

		Vector targets = currentSystem.getTargets().getS_objectTable();

		String targetProtocol = getNameFromName(targets, 1, targetName, 3);

		// If target is FC, return false
		if (TargetProtocols.isFC(targetProtocol))
			return false;

		// Get initiator name
		String iscsiInitiator = getNameFromName(targets, 1, targetName, 2);
		if (iscsiInitiator == null)
			return false;

		return iscsiInitiator.equals(sysToCheck.getSystemProperty(SystemConfigEntry.ConfigNames.ISCSI_NAME.toString()));
	}

	/**
	 * This function checks whether the secondary system machine name is the target name. If a secondary system is
	 * not specified, the check passes.
	 * 
	 * @param targetSystem The remote target system to match the target name
	 * @param targetName Name of the target of the group.
	 * @return TRUE if the system's name is the same as target name or the system is null.
	 */
	public static boolean isGoodTargetName(SystemState targetSystem, String targetName)
	{

		// If specified secondary system is null,
		// or specified secondary system's remote name is the same as target name,
		// return true.
		return (targetSystem == null || targetSystem.getMachineName().equals(targetName));
	}


  @Deprecated
  public static boolean doesSuggestedTargetNameExistOrSameAsLocal(SystemState newMatchedSystem,
                                                                     SystemState currentSystem)
	{
		// True when the names are the same or when the matched name already appears among this
		// system's targets, so it can't be used as a new target name.
		return currentSystem.getMachineName().equals(newMatchedSystem.getMachineName()) ||
              !checkUniqueIdentifier(currentSystem.getTargets().getS_objectTable(),
                                     newMatchedSystem.getMachineName(), 1);
  }

	@Deprecated
	public static String getRemoteAlertMessage(SystemState newMatchedSystem, String targetName,
                                             String targetProtocol, SystemState currentSystem)
	{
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

    // All ports match and, for iSCSI, the initiator matches too, but the target name does not.
    if (areAllPortsBelongToSystem && (isFCProtocol || doesInitiatorNameMatch))
    //All ports belong to the remote system and the iSCSI initiator (if any) matches
    {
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
    // A matched system that is not connected never raises the alert; a null matched system reaches
    // the check below and also gives false.
    if (newMatchedSystem != null && !newMatchedSystem.isConnected())
    {
      return false;
    }

    boolean isFCProtocol = TargetProtocols.isFC(targetProtocol);
		boolean showAlert = (newMatchedSystem != null &&
			                  (!isGoodTargetName(newMatchedSystem, targetName) ||
						  (newMatchedSystem != null && !areAllTargetPortsBelongToSystem(targetName,
                              newMatchedSystem.getMachineName(), currentSystem)) ||
              (!isFCProtocol && !doesISCSIInitiatorNameMatch(newMatchedSystem, currentSystem, targetName))));

		return showAlert;
	}

   private static String getISCSIPortAddrFromIPInterface(Vector iscsiPort, Vector<Vector> ipInterfaces)
    {
      // Column 2 of an iSCSI port row holds the IP interface name; a blank name or no interface
      // table gives null.
      String ipInterface = (String)iscsiPort.get(2);

      if (ipInterface.trim().equals("") || ipInterfaces == null)
      {
        return null;
      }
      else
      {
        for (Vector ifc : ipInterfaces)
        {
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
    // A null or blank address never counts as defined elsewhere.
    if (WWPNorIP == null || WWPNorIP.trim().equals(""))
    {
      return false;
    }

    Collection<XIVAbstractObject> allTargetPorts = ObjectsHelper.getObjectsByType(ObjectsManager.ObjectType.TARGET_PORT,
                                                                                  XIVState.getCurrentSystem().equals(currentSystem), currentSystem);

    for(XIVAbstractObject targetPort : allTargetPorts)
    {
      String targetName = ((TargetPort) targetPort).getTargetName();

      // Ports of the current target are ignored so that a target does not conflict with its own
      // addresses.
      if (!targetName.equals(currentTargetName))
      {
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
		Vector cgs = XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable();
		Vector mirrors = XIVState.getCurrentSystem().getMirrors().getS_objectTable();
		Vector<String> names = new Vector<String>();

		for (int i = 0; i < cgs.size(); i++)
		{
			Vector object = (Vector)cgs.get(i);
			if (((String)object.get(2)).equals(pool))
			{
				String cgName = (String)(object.get(0));

				for (int j = 0; j < mirrors.size(); j++)
				{
					Vector theCoupling = (Vector)mirrors.get(j);

					// Column 5 of a coupling holds the CG or volume name and column 18 the target;
					// a null target matches every target.
					if (cgName.equals((String)theCoupling.get(5)) &&
							((targetName == null) || targetName.equals((String)theCoupling.get(18))))
					{
							// Couplings whose column 3 is "no" are skipped and the search keeps
							// looking; the first other match ends the search for this CG whether
							// or not its sync type fits.
							if (!(((String)theCoupling.get(3)).equals("no")))
							{
							  if (isAsync == isCouplingAsync(theCoupling))
					   		  {
								// A CG is added at most once, because the inner loop breaks after
								// its first matching coupling.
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
		Arrays.sort(sortedNames);

		return sortedNames;
	}

	public static boolean isCouplingAsync(Vector theCoupling)
	{
		// Only ASYNC_INTERVAL, compared case-insensitively, counts as async; every other sync type
		// is treated as sync.
		return theCoupling.get(1).toString().toUpperCase().equals("ASYNC_INTERVAL");
	}

	public static boolean changeMirrorSyncTypeToBestEffort(Component caller, Vector theCoupling)
	{
		return changeMirrorSyncType(caller, theCoupling, "SYNC_BEST_EFFORT", -1, null);
	}

	public static boolean changeMirrorSyncTypeToAsyncInterval(Component caller, Vector theCoupling, int rpo, String schedule)
	{
		return changeMirrorSyncType(caller, theCoupling, "ASYNC_INTERVAL", rpo, schedule);
	}

	private static boolean changeMirrorSyncType(Component caller, Vector theCoupling, String newSyncType, int rpo,
                                              String schedule)
	{
		// Column 2 decides whether the command names a consistency group (cg=) or a volume (vol=).
		boolean mirrorIsCG = ((String)theCoupling.get(2)).equals("CG");
		String mirrorName = (String)theCoupling.get(5);
		String fullCommand = "mirror_change_sync_type " + (mirrorIsCG ? "cg=" : "vol=") +
				             StorageUtil.addQuoteToName(mirrorName) + " " + "sync_type=" +
                     StorageUtil.addQuoteToName(newSyncType) + " ";

		if (newSyncType.equals("ASYNC_INTERVAL"))
		{
			// rpo and schedule are applied to both the local and the remote side with the same
			// values; the best-effort call passes -1 and null, which are never used.
			fullCommand += "rpo=" + rpo + " " + "remote_rpo=" + rpo + " " +
							"schedule=" + StorageUtil.addQuoteToName(schedule) + " " +
							"remote_schedule=" + StorageUtil.addQuoteToName(schedule);
		}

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
    String guiLoggedInUser = XIVProperties.getInstance().getProperty("last_user");
    File dir = new File(Constants.USER_DIR + Constants.OS_DELIMITER);
    String[] splittedCommand = null;
    String encryptedPassword = null;

    try {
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
        splittedCommand[i++] = (Constants.isWindowsOS)? "xclisession.exe": "./xcli";
    }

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
    // On Windows the user name is wrapped in quotes so that a name with spaces stays one argument;
    // other systems pass the array to exec unquoted.
    splittedCommand[i++] = (Constants.isWindowsOS? "\"": "") + guiLoggedInUser +
                           (Constants.isWindowsOS? "\"": "");
    splittedCommand[i++] = "-f";

    String systemsFile = XIVProperties.getInstance().getSystemsPath() +
                         SystemsManager.getInstance().getSystemFile();

    // The systems file is passed to the CLI with an .xml suffix, which is appended only when
    // missing so it is never doubled.
    if (!systemsFile.endsWith(".xml"))
    {
      systemsFile = systemsFile + ".xml";
    }

    splittedCommand[i++] = systemsFile;

    splittedCommand[i++] = "-c";
    // The last slot is written without i++, because i already points at the final index of the
    // sized array; adding an argument means enlarging all four sizes.
    splittedCommand[i] = system.getSysConfig().getMachineName();

    try
    {
      // The process runs from the user directory, which is why the launcher paths are relative
      // ("./xcli", "./xclisession.app").
      Runtime.getRuntime().exec(splittedCommand, null, dir);
    }
    catch (IOException e)
    {
      log.warn(new XIVLogMessage(system.getMachineName(),
               "Couldn't launch Xcli-Session from Gui. Error: " + e.getMessage()));
      MessageDialogs.showMessage(
           XIVProperties.getInstance().getMessageProperty("CANT_RUN_XCLI_SESSION"),
           "Launch Xcli-Session", false);
    }
  }

	public static void configureCurrentSystem()
	{
	 	configureSystem(XIVState.getCurrentSystem(), true);
	}
	
	
	
	public static void configureSystem(SystemState system, boolean isConfigurable)
	{
	  ConfigureSystem configureSystemDialog = new ConfigureSystem(system, "SYSTEM", isConfigurable);
	    
	  configureSystemDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
	  configureSystemDialog.setVisible(true);
	}

	public static void switchToTargetsView()
	{
		XIVPortal.switchToFrame(XIVLayout.TARGETS_FRAME);
	}

  public static boolean deleteTarget(String firstSourceIp, String sourceSystemName, String targetName,
                                     JComponent comp)
  {
    SystemState system = SystemsManager.getInstance().getSystem(firstSourceIp, sourceSystemName);
    String fullCommand = "target_delete target=" +
                            StorageUtil.addQuoteToName(targetName);


    return runSetCommand(system, comp, "target_delete ", fullCommand,
              "OPERATION_FAILED", "Failed", true, true, null);
  }


  public static boolean isDefinedAsTarget(String systemName, String targetName, final boolean isDM)
  {
    SystemState system = SystemsManager.getInstance().getSystem(null, systemName);

    // For the current system the target is looked up in the loaded objects; for any other system
    // the targets are fetched from the server on every call.
    if (XIVState.getCurrentSystem() == system)
    {
      Target targetObj = (Target)ObjectsManager.getInstance().
                                getObjectByName(ObjectsManager.ObjectType.TARGET, targetName);


      // DM targets are those whose type is "no"; others must have type "yes".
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

      // Only volumes with master id "0" are counted, which leaves out snapshots; their space comes
      // in through the pool snapshot sizes below.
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
      entireConsumedSize += StorageUtil.convertSizeFromRoundGBToExactSize(pool.getSnapshotsSize());

    }

    // The sum is truncated to whole GB, not rounded.
    return (int)entireConsumedSize + " GB";
  }


  /*CG vvvvvvvv*/

  public static boolean doesCGHaveVolumes(final String cgName)
  {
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
   * Totals of volume and snapshot partition counts, either for one disk or summed over many.
   */
  private static class CTEDiskUseStatus
  {
    int vol_use = 0;
    int snapshot_use = 0;
  }

  private static CTEDiskUseStatus getDiskUsage(SystemState system, String disk_id)
  {
    CTEDiskUseStatus diskUse = new CTEDiskUseStatus();
    String command = "cte_get_disk_use_status disk_id=" + disk_id;
    MishmashMapResponse response = null;
    try
    {
      // Any exception from the command is logged and swallowed, leaving response null so the
      // caller gets zero counts for this disk.
      response = AdministratorCmd.getInstance().runCommandThroughMSMS(system, command);
    }
    catch (Exception e)
    {
      log.error("Couldn't run command");
    }

    if (response != null)
    {
      IMsmsParameterValue msmsParameterValue = response.get("disk_account");

      if (msmsParameterValue != null)
      {
        //noinspection unchecked
        Collection<Map<String,IMsmsParameterValue>> objsParamsList = (Collection<Map<String,IMsmsParameterValue>>) msmsParameterValue.getValue();

        // Only the first entry of disk_account is read; an empty collection would throw
        // NoSuchElementException here.
        Map<String,IMsmsParameterValue> objParams = objsParamsList.iterator().next();
        String volUse = (String)objParams.get("d_volume_use_cnt").getValue();
        String snapshotUse = (String)objParams.get("d_snapshot_use_cnt").getValue();
        // Integer.valueOf throws NumberFormatException if either count is missing or not numeric,
        // and a missing key throws NullPointerException on getValue.
        diskUse.vol_use = Integer.valueOf(volUse);
        diskUse.snapshot_use = Integer.valueOf(snapshotUse);
        log.debug("disk:"+disk_id+" d_volume_use_cnt:" + diskUse.vol_use + " d_snapshot_use_cnt"+ diskUse.snapshot_use);
      }
    }
    return diskUse;
  }

  /**
   * Fetches partition usage disk by disk through MultipleCommandsUtil, reporting progress after
   * each command and timing the first command to estimate the rest.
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
      // Resuming re-publishes the last progress values recorded by run() so the display picks up
      // where it stopped.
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
        if (firstCommand)
        {
          MultipleCommandsUtil.startFirstCommandTimingTest();
        }

        commRunnedNum = i + 1;
        runCommandProgressText = "Retrieving " + diskIds.get(i) + " info";
        String errorMsg = "Failed to retrievie " + diskIds.get(i) + " info";
        CTEDiskUseStatus diskUsage = getDiskUsage(XIVState.getCurrentSystem(), diskIds.get(i));

        // getDiskUsage never returns null, so this abort is not reached by a failed command; a
        // failed command adds zero counts and the loop goes on.
        if (diskUsage == null)
        {
          MultipleCommandsUtil.abort(runCommandProgressPercents, errorMsg, "",
                                     commRunnedNum, commToRunNum);
          return;
        }

        this.systemDiskUseStatus.vol_use += diskUsage.vol_use;
        this.systemDiskUseStatus.snapshot_use += diskUsage.snapshot_use;

        if (firstCommand)
        {
          MultipleCommandsUtil.finishFirstCommandTimingTest(commToRunNum);
          firstCommand = false;
        }

        // Progress is the share of disks done, e.g. 3 of 8 disks gives (3/8)*100 = 37.5, truncated
        // to 37.
        runCommandProgressPercents = (int) (((float)commRunnedNum / commToRunNum) * 100);
        MultipleCommandsUtil.setProgress(runCommandProgressPercents,
                                         runCommandProgressText, commRunnedNum, commToRunNum);
      }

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
            // The module is taken as the third colon-separated field of the component ID; an ID
            // with fewer than three fields throws ArrayIndexOutOfBoundsException.
            modules.add(disk.split(":")[2]);
          }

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
      // Disks whose current function is "no" are left out of both the partition counts and the
      // disk and module totals.
      if (((Disk)disk).getCurrentFunction().equals("no"))
      {
        continue;
      }
      diskIds.add(((Disk)disk).getComponentID());
    }

    CTEDiskUseStatus cteDisksUseStatus = new CTEDiskUseStatus();
    // The shared status object is filled in by the worker; the counts are only complete once run()
    // has finished the loop.
    MultipleCommandsUtil.runMultipleCommandWithLogics(new getDiskCteUseStatusLogics(diskIds, cteDisksUseStatus));

  }
}
