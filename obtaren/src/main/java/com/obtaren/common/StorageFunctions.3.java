/*
 * Static helpers for the storage client: they check user-entered strings (names, IPv4/IPv6
 * addresses, netmasks, gateways, WWPNs, emails, numbers), test whether objects are unique through
 * ObjectsManager/ObjectsHelper or through legacy Vector tables, look up cells in tables whose rows
 * are Vectors, count free iSCSI ports, and build the unmap-then-map command pair that moves LUN
 * mappings. The address checks build on each other: isValidGateway calls isValidNetmask and
 * areAddressesOnSameNetmask, and both of those rest on isValidIP and getAddressBinary. Most table
 * lookups pick a cell by column index and catch NullPointerException to return a sentinel ("", -1
 * or null). moveLUNs reads and changes the current system through XIVState.
 */
package com.obtaren.common;

import com.obtaren.XIVDesktop;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.ISCSIPort;
import com.obtaren.common.objects.Module;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.SubAtomicCommandData;
import com.obtaren.common.util.Util;
import com.obtaren.host.HostsTable;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.Component;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

import sun.net.util.IPAddressUtil;

public class StorageFunctions
{
	
	/**
	 * One shared filter that accepts every object, so the three-argument checkUniqueParameter puts
	 * no limit on which objects are compared.
	 */
	private static final NoFilter NO_FILTER = new NoFilter();
	
	/**
	 * Builds two sub-atomic commands, one to remove the selected volumes and one to add them back
	 * at new LUN numbers, and runs them as one multi-command. It returns the destination LUNs of
	 * the source rows that held a volume. dstIndices needs at least as many entries as there are
	 * occupied source rows.
	 */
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
		
		XIVState.getCurrentSystem().setFreezeChanges(true);
		
		// Parallel lists: entry k of names is the volume that moves to the LUN in entry k of
		// newLuns.
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
		ArrayList<SingleCommandChangingData> newLuns = new ArrayList<SingleCommandChangingData>();
		
		// Free source rows only raise shift, so the lists stay packed and dstIndices is used only
		// for occupied rows. Example: src {2,5,7} with row 5 free and dst {10,11}: row 2 goes to
		// LUN 10, row 5 sets shift to 1, and row 7 goes to dst[2-1] = 11.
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
				
				// Inserting at i - shift always equals appending, because the list size at this
				// point is exactly i - shift.
				names.add(i - shift, new SingleCommandChangingData(selectedVolume.trim(), "volume"));
				newLuns.add(i - shift, new SingleCommandChangingData(String.valueOf(dstIndices[i - shift]), "lun"));
				
				savedRows.add(new Integer(dstIndices[i - shift]));
				
			}
		}
		
		
	
		
		String commandName;
		ArrayList<SubAtomicCommandData> twoMoveLunCommands = new ArrayList<SubAtomicCommandData>();
	
		
	
		// The field prefix picks the target kind. A MAP target uses map_remove_vol/map_add_vol
		// with the fixed name "lun_move ". Cluster and host targets use the phase-based command
		// prefix followed by cluster= or host=.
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
		
		// The removal command carries only vol= values taken from names. The add command below
		// pairs those same vol= values with lun= values from newLuns.
		SubAtomicCommandData deleteLunCommand = new SubAtomicCommandData(fullCommand,"vol=",names, null, null,commandName);
	

		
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
	
		// Removal sits at index 0 and the add at index 1, so the volumes are unmapped before they
		// are mapped again at their new LUNs.
		twoMoveLunCommands.add(0, deleteLunCommand);
		twoMoveLunCommands.add(1, addLunCommand);
		
		
		MultipleCommandsUtil.runMultipleCommand(twoMoveLunCommands, true, names, newLuns, 
				"lun_move ", refComponent, "Failed to move", "Moving", true, XIVState.getCurrentSystem(), XIVDesktop.getInstance().getMapLUNsFrame());
		return savedRows;
	}// moveLUNs
	
	
	/**
	 * Returns true at the first selected row that holds a volume. An empty selection gives false.
	 */
	public static boolean alreadyExistLUNs(int[] selectedLuns)
	{
	
		for (int j=0; j<selectedLuns.length; j++)
		{
			if (isLunNotEmpty(selectedLuns[j])) return true;
		}
		return false;
	}// alreadyExistLUNs
	
	/**
	 * Stops at the first row that is not enabled. An empty selection gives true.
	 */
	public static boolean allLunsAreEnabled(int[] selectedLuns)
	{
		for (int j = 0; j < selectedLuns.length; j++)
		{
			if (!isLunEnabled(selectedLuns[j])) return false;
		}
		return true;

	}//end of allLunsAreEnabled
	
	/**
	 * Turns the selected view row into a table index through the map-LUNs frame, then reads that
	 * row's volume index. Only a positive value counts as occupied.
	 */
	@Deprecated
	public static boolean  isLunNotEmpty(int lun)
	{
		int lunIndex = (XIVDesktop.getInstance().getMapLUNsFrame()).getLunIndexFromSelectedRow(lun);
		
		Vector oneLun =(Vector) XIVState.getCurrentSystem().getCurrentMapLunTable().get(lunIndex);
		int lunVolumeIndex = ((Integer)oneLun.get(Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal())).intValue();
		
		
		return lunVolumeIndex > 0;
	}//end of isLunNotEmpty
	
	/**
	 * Only characters below 0x80 (7-bit ASCII) pass.
	 */
	private static boolean isValid7BitASCII(char c) {
        return c < 0x80;
    }
	private static boolean isValidXMLContent(char c) {
		
        return isValid7BitASCII(c) ;
    }
	/**
	 * Every character must be 7-bit ASCII. An empty string passes.
	 */
	public static boolean isValidXMLContent(String string) {
		
		for (char c : string.toCharArray()) {
			
            if (!isValidXMLContent(c)) return false;
		}
		return true;
	}
	
	/**
	 * The first and last characters must be word characters, '~', '.' or '-'. Characters in
	 * between may also be spaces, so leading or trailing spaces fail. Example: "a b" matches 'a',
	 * one interior ' ', then 'b'. "x" matches through the optional tail. "" fails because one
	 * character is required.
	 */
	public static boolean isValidName(String name)
	{
		
		return name.matches("(\\w|~|\\.|-){1}((\\w| |~|\\.|-){0,"+ Math.max(name.length()-2,0) + "}"
						+ "(\\w|~|\\.|-){1}"
	                      + ")?");
	}// isValidName

	

	/**
	 * Accepts 6 to 12 word characters (letters, digits, underscore) and nothing else.
	 */
	public static boolean isValidPassword(String pass)
	{
		return pass.matches("\\w{6,12}");
	}

	/**
	 * Accepts every input.
	 */
	public static boolean isValidLoginPassword(String pass)
	{
		return true;
	}

	public static boolean isUsernameValid(String username)
	{
		return !isNameTooLong(username);
	}

	/**
	 * Checks the shape only: four dot-separated runs of one to three digits. Empty input fails.
	 */
	public static boolean isValidIP4(String address)
	{
		if (Util.isEmpty(address))
			return false;

		return address.matches("(?:\\d{1,3}\\.){3}\\d{1,3}");
	}
	
	/**
	 * An IPv6 literal is accepted only while the IPv6 feature is supported. An IPv4 form always
	 * passes.
	 */
	public static boolean isValidIP(String address)
	{
		return isValidIP4(address) || (FeatureSupport.Feature.IPv6.isSupported() && isValidIP6(address));
	}

	/**
	 * A "/prefix" suffix is cut off before the check, so "fe80::1/64" is tested as "fe80::1". The
	 * prefix itself is not checked here.
	 */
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

	/**
	 * An empty value passes only when index > 0, so the entry at index 0 must hold an address.
	 */
	public static boolean isValidManagementIP6(String address,int index)
	{
		if (Util.isEmpty(address)) return index>0;
		return isValidIP6(address);

	}
	
	/**
	 * Same empty rule as the IPv6 variant, but a non-empty value must be IPv4.
	 */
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
			addressBinary = addressBinary + StorageUtil.addLeadingChar(Integer.toBinaryString(Integer.parseInt(addressParts[i])), 8, "0");
			
		}
		return addressBinary;
	}
	
	public static boolean areAddressesOnSameNetmask(String netmask, String add1, String add2)
	{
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
	
	
	

	private static final org.apache.log4j.Logger log = Logger.getLogger(StorageFunctions.class);
	/**
	 * A valid IP is returned unchanged. Otherwise the name goes through DNS. On a failed lookup
	 * the input comes back unchanged, so from the result alone a caller cannot tell an unresolved
	 * name from a resolved one.
	 */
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
		// The gateway must share the subnet with otherAddress. If otherAddress is empty, this
		// check passes.
		if (!areAddressesOnSameNetmask(netmask, gatewayAddress, otherAddress)) return false;
		return true;
		
	}

	
	/**
	 * Runs of word characters separated by single dots or hyphens. "my-host.example" passes.
	 * "a..b" and a trailing dot fail.
	 */
	public static boolean isValidDNS(String address)
	{
		if (Util.isEmpty(address))
			return false;
		
		return address.matches("(?:\\w{1,}){1}(?:[\\.\\-]\\w{1,})*");
	}

	/**
	 * Accepts 16 hex digits in a row, such as "0123456789abcdef", or eight colon-separated hex
	 * pairs, such as "01:23:45:67:89:ab:cd:ef".
	 */
	public static boolean isValidWWPN(String wwpn)
	{
		if (Util.isEmpty(wwpn))
			return false;
		
		if (wwpn.matches("([a-fA-F0-9]){16}")) return true;
		
		return wwpn.matches("(([a-fA-F0-9]){2}:){7}([a-fA-F0-9]){2}");
	}

	/**
	 * One or more digits, dots or hyphens. Empty fails.
	 */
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

	/**
	 * Only the digit count (one to five) is checked, not the numeric value.
	 */
	public static boolean isValidPort(String port)
	{
		// allow empty ports
		if (Util.isEmpty(port))
			return true;
		
		return port.matches("(?:\\d{1,5})");
	}
	public static boolean isValidMTU(String MTU)
	{
		//MTU can be between 1 and 4500 bytes
		
		if (!isValidNumber(MTU)) return false;
		// This check is needed because isValidNumber(MTU) treats an empty string as valid.
		if (MTU.isEmpty()) return false;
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

		// One or more word characters, dots or hyphens on each side of a single '@'.
		return address.matches("(\\w|\\.|-){1,}@(\\w|\\.|-){1,}");
	}
	
	public static boolean isValidSMSEmail(String address)
	{
		if (Util.isEmpty(address))
			return false;

		// Same as isValidEmail, except the local part may also hold '{' and '}'.
		return address.matches("(\\w|\\.|-|\\{|\\}){1,}@(\\w|\\.|-){1,}");
	}

	
	
	/**
	 * Returns true when the system lacks support10_0. Otherwise it is true when the volume table
	 * has any row with the trimmed name in column 8 and "yes" in column 14.
	 */
	@Deprecated
	public static boolean isCSLocked(String csName)
	{
		if (!XIVState.getCurrentSystem().support10_0)
			return true;
		
		Vector<Vector> vols = getAllObjectsFrom2NamesCross(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 8, csName.trim(),
				14, "yes");
		return (vols.size() > 0);
	}// end of isCSLocked

	/**
	 * Works like isCSLocked, but tests column 15 for "yes".
	 */
	@Deprecated
	public static boolean isCSModified(String csName)
	{
		if (!XIVState.getCurrentSystem().support10_0)
			return true;
		
		Vector<Vector> vols = getAllObjectsFrom2NamesCross(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 8, csName.trim(),
				15, "yes");
		return (vols.size() > 0);
	}// end of isCSModified

	
	/**
	 * Adds up the comma-separated port entries of every IP interface on this module and reports
	 * free ports when that total is below the module's iSCSI count. Example: interfaces with ports
	 * "1,2" and "3" occupy 3, so a count of 4 gives true. An empty ports string still splits into
	 * one element, so it counts as one port.
	 */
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

	/**
	 * Returns true at the first ISCSI_PORT object whose role is iSCSI, read from the
	 * ObjectsManager singleton.
	 */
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
	
	/**
	 * True as soon as any module passes isModuleHasFreeiScsiPorts.
	 */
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
	
	/**
	 * A null table counts as unique. A negative column means the rows are plain strings compared
	 * as they are. Otherwise the cell is trimmed before comparing, but the identifier is not.
	 */
	@Deprecated
	public static boolean checkUniqueIdentifier(Vector tableToCheck, String identifier, int tableColumn)
	{
		if (tableToCheck == null)
			return true;
		
		for (int i = 0; i < tableToCheck.size(); i++)
		{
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
	
	/**
	 * A name is unique when the lookup by name, scoped by the current-system flag, returns null.
	 */
	public static boolean checkUniqueName(SystemState system, ObjectsManager.ObjectType type, String uniqueName)
	{
		return ObjectsHelper.getObjectsByName(type, XIVState.isCurrentSystem(system),
				system, uniqueName) == null;
	}
	
	/**
	 * An id is unique when the singleton finds no object of that type with this id.
	 */
	public static boolean checkUniqueIdentifier(ObjectsManager.ObjectType type, String uniqueId)
	{
		return ObjectsManager.getInstance().getObjectByUniqueId(type, uniqueId) == null;
	}
	
	private static final class NoFilter implements ObjectsFilter 
	{
		@Override
		public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) 
		{
			return true;
		}
	}
	
	/**
	 * Pulls out the value that checkUniqueParameter compares against the candidate.
	 */
	public interface ParameterGetter
	{
		Object getParameter(XIVAbstractObject obj);
	}
	
	public static boolean checkUniqueParameter(ObjectsManager.ObjectType type, Object uniqueParam, ParameterGetter getter) 
	{
		return checkUniqueParameter(type, uniqueParam, getter, NO_FILTER);
	}
	
	/**
	 * An existing object conflicts only if it passes filter and its parameter equals uniqueParam.
	 * The result is true when no object conflicts. The getter must not return null for objects
	 * that pass the filter, because equals is called on its result.
	 */
	public static boolean checkUniqueParameter(ObjectsManager.ObjectType type, Object uniqueParam, 
			ParameterGetter getter, ObjectsFilter filter)
	{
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

	/**
	 * A null table or a negative column counts as unique. Both trimmed cells must match for a
	 * conflict.
	 */
	@Deprecated
	public static boolean checkUniqueIdentifierAndType(Vector tableToCheck, String identifier,
			int identifierColumn, String type, int typeColumn)
	{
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
	
	/**
	 * True when any row's Integer cell in tableColumn equals value. The table must not be null.
	 */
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

	/**
	 * The pair conflicts only when both trimmed cells in the same row match. Unlike
	 * checkUniqueIdentifier, a null table is not handled.
	 */
	public static boolean checkUniqueDoubleIdentifier(Vector tableToCheck, String id1, int co1, String id2, int co2)
	{
		for (int i = 0; i < tableToCheck.size(); i++)
		{
			String val1 = ((String) ((Vector) tableToCheck.get(i)).get(co1)).trim();
			String val2 = ((String) ((Vector) tableToCheck.get(i)).get(co2)).trim();
			log.debug("id1 = " + id1 + ", id2 = " + id2 + ", val1 = " + val1 + ", val2 = " + val2);
			if (val1.equals(id1) && val2.equals(id2))
				return false;
		}

		return true;
	}

	/**
	 * Returns the name cell of the first row whose Integer index cell equals indexValue. A Double
	 * cell is truncated to an int (3.7 becomes "3"), an Integer is printed, and anything else is
	 * cast to String. No match or a null gives "".
	 */
	public static String getNameFromIndex(Vector tableToCheck, int indexColumn, int indexValue,
			int nameColumn)
	{
		try{
		for (int i = 0; i < tableToCheck.size(); i++)
		{
			Vector oneRow = (Vector) tableToCheck.get(i);
			if (((Integer) oneRow.get(indexColumn)).intValue() == indexValue)
			{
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

	
	/**
	 * The cell is trimmed but nameValue is not. No match or a null gives -1.
	 */
	public static int getIndexFromName(Vector tableToCheck, int nameColumn, String nameValue, int indexColumn)
	{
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

	/**
	 * Returns the raw valueColumn cell of the first row whose trimmed key matches, or ""
	 * otherwise.
	 */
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
	
	/**
	 * Compares the cell's toString() without trimming and returns the matching row Vector itself,
	 * or null.
	 */
	@Deprecated
	public static Vector getObjectFromName(Vector tableToCheck, int nameColumn, String nameValue)
	{
		try
		{
			for (int i = 0; i < tableToCheck.size(); i++)
			{
				Vector oneRow = (Vector) tableToCheck.get(i);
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
	/**
	 * Matches on getName(), so every element must be an XIVLogicalObject. A ClassCastException is
	 * not caught.
	 */
	public static XIVAbstractObject getXIVObjectFromName(Collection<XIVAbstractObject> collectionToCheck, int nameColumn, String nameValue)
	{
		try
		{
			Iterator<XIVAbstractObject> iterator = collectionToCheck.iterator();
			while (iterator.hasNext())
			{
				XIVAbstractObject xivAbstractObject = iterator.next();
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
	
	/**
	 * Returns the row position in the table, not a value from an index column. The comparison does
	 * not trim.
	 */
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

	/**
	 * Wraps the single column/value pair into one-element arrays so the multi-column
	 * getAllObjectsFromNames does the search.
	 */
	public static Vector<Vector> getAllObjectsFromName(Vector tableToCheck, int nameColumn,
			String nameValue)
	{
		int[] nameColumns = new int[1];
		String[] nameValues = new String[1];
		
		nameColumns[0] = nameColumn;
		nameValues[0] = nameValue;
		
		return getAllObjectsFromNames(tableToCheck, nameColumns, nameValues);
	}
}
