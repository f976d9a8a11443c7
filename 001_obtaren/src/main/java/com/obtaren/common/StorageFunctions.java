package com.obtaren.common;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.XIVComponents.Tree.TreeControlManager;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.host.HostsTable;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.mirror.RDFProgressImage;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Filter that accepts every object, for listings that must not be narrowed by a search value.
 */
public class StorageFunctions {
	private static final class NoFilter implements ObjectsFilter {

		public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
			return true;
		}
	}

	private static final NoFilter	NO_FILTER	= new NoFilter();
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
		RDFProgressImage.BarMode mode = (RDFProgressImage.BarMode) XIVState.getCurrentSystem().getSnapshotDRPStatusMode().get(id);
		if(mode == null) {
			setSnapshotDRPStatusMode(id, defaultMode);
			return defaultMode;
		}
		return mode;
	}
	public static void updateSnapshotDRPStatusMode(String id) {
		// Requires a mode already stored for id, as getSnapshotDRPStatusMode leaves one. A missing
		// entry throws NullPointerException.
		RDFProgressImage.BarMode currentMode = (RDFProgressImage.BarMode) XIVState.getCurrentSystem().getSnapshotDRPStatusMode().get(id);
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
		Collection data = (Collection)AdministratorCmd.getInstance().launchGetDataAsTableCommand(system,command);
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
		Collection data = (Collection)AdministratorCmd.getInstance().launchGetDataAsTableCommand(system,command,parameter);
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
		String result = (String)AdministratorCmd.getInstance().launchGetDataAsStringCommand(system,command);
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
}
