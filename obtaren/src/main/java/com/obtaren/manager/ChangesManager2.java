/*
 * Pulls incremental change records from a storage system through an admin command and applies them
 * to the client's cached per-object tables held in SystemState. getChanges asks the machine for
 * changes from the stored next index, checks session ID and index continuity, advances the stored
 * index and turns each "changes" XML element into a ChangeObject2. processChanges routes each
 * record by its context to the matching ObjectState and builds the new row with ObjectsManager2;
 * updateChange then adds, deletes or replaces that row. Each table's change index records the
 * newest change applied to it, so records at or below it are skipped. processChanges and both
 * updateChange overloads are static synchronized on the class, so their table edits do not
 * interleave.
 */
package com.obtaren.manager;

import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVStatus.ChangesStructure;
import com.obtaren.common.logging.XIVLogMessage;
import com.obtaren.common.xml.XMLMachine;
import com.obtaren.forms.IPInterfaceTable;
import com.obtaren.state.ChangeObject2;
import com.obtaren.state.ObjectState;
import com.obtaren.state.SystemState;
import com.obtaren.windows.XIVPortal;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Holds no instance state; the only instance method reads and writes cursor and session data
 * stored on the SystemState passed in.
 */
public class ChangesManager2 {
	
	private static final Logger log = Logger.getLogger(ChangesManager2.class);
	
	/**
	 * Returns one of several forms: null when the command throws or yields no document, a
	 * two-element [code, message] pair when the reply's rc is non-zero, the pair
	 * ["CHANGE_TOO_OLD", ""] when the session ID differs or the index went backwards, or otherwise
	 * a list of ChangeObject2 that may be empty. processChanges casts every element to
	 * ChangeObject2, so only the last form fits it.
	 */
	public Collection getChanges(SystemState system) {
		Vector<Object> changes = new Vector<>();
		// The cursor stored on the system is the start of the request; for example a stored value
		// of 120 builds the command "changes_get index=120".
		int fromIndex = system.getNextChange();
		String command = "changes_get index=" + fromIndex;
		Object myDoc = null;
		try {
			// Any exception is logged and swallowed, leaving myDoc null so the method returns null
			// rather than throwing.
			myDoc = system.getSystemConnection().runAdminCommand(command);
		} catch (Exception e) {
			log.error(new XIVLogMessage(system.getMachineName(), "Couldn't run command. Error: " + e.getMessage()));
		}
		if (myDoc == null) {
			return null;
		}
		Object commandElement = XMLMachine.getCommandElement(myDoc);
		// A return code of 0 means success; any other value turns the reply's code and message
		// into the two-element result.
		int rc = XMLMachine.getXMLrc(commandElement);
		if (rc != 0) {
			changes.add(XMLMachine.getXMLcode(commandElement));
			changes.add(XMLMachine.getXMLmsg(commandElement));
			return changes;
		}
		// Integer.parseInt throws NumberFormatException if last_change_index is absent or not
		// numeric, and that exception is not caught here.
		int nextIndex = Integer.parseInt(XMLMachine.xmlParser.getElementSonValueAtt(commandElement, "last_change_index"));
		// Without support10_0 the session ID is the fixed string "n/a", so once stored it always
		// matches and the session check never fires for such systems.
		String machineSessionID = system.support10_0 ? XMLMachine.xmlParser.getElementSonValueAtt(commandElement, "changes_session_id") : "n/a";
		log.debug(new XIVLogMessage(system.getMachineName(), system.getMachineName() + ": Machine session ID " + machineSessionID + ". last index " + fromIndex + ". Next index " + nextIndex));
		log.debug(new XIVLogMessage(system.getMachineName(), system.getMachineName() + ": Current SESSION ID <" + system.getSessionID() + "> New SESSION ID <" + machineSessionID + ">"));
		// A null stored session ID adopts the machine's value. On a mismatch neither the session
		// ID nor the cursor is updated, so every later call with the same stored ID returns the
		// same marker.
		if ((system.getSessionID() != null) && !system.getSessionID().equals(machineSessionID)) {
			log.warn(new XIVLogMessage(system.getMachineName(), system.getMachineName() + ": Machine session ID changed! Should reload lists (state)."));
			changes.add("CHANGE_TOO_OLD");
			changes.add("");
			return changes;			
		} else {
			system.setSessionID(machineSessionID);
		}
		// Equal indexes pass and mean nothing new; a reply of 100 for a request from 120 is
		// treated as a reset and reported with the same marker as a session change.
		if (nextIndex < fromIndex) {
			log.warn(new XIVLogMessage(system.getMachineName(), system.getMachineName() + ": Next index smaller than last index. Should reload lists (state)."));
			changes.add("CHANGE_TOO_OLD");
			changes.add("");
			return changes;			
		}
		// The cursor is advanced before the entries are parsed, so a parse exception further down
		// leaves it already moved past this batch.
		system.setNextChange(nextIndex);
		Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
		// A reply without a "return" element still counts as success and yields an empty list.
		if (returnElement != null) {
			List changesList = XMLMachine.xmlParser.getAllSonElements(returnElement, "changes");
			for (int i=0; i<changesList.size(); i++) {
				ChangeObject2 oneChange = new ChangeObject2();
				// The index, type and context come from the nested change_info element, while
				// element_id and data are read from the enclosing changes element.
				Object changeInfo = XMLMachine.xmlParser.getFirstChildElement(changesList.get(i), "change_info");
				// The change index is what processChanges compares against each table's change
				// index to skip records already applied.
				int changeID = Integer.parseInt(XMLMachine.xmlParser.getElementSonValueAtt(changeInfo, "change_index"));
				oneChange.setChangeID(changeID);
				String changeType = XMLMachine.xmlParser.getElementSonValueAtt(changeInfo, "change_type");
				oneChange.setChangeType(changeType);
				String objectID = XMLMachine.xmlParser.getElementSonValueAtt(changesList.get(i), "element_id");
				// element_id is optional; when it is absent the ChangeObject2 keeps whatever
				// default object ID it was created with.
				if (objectID != null) {
					oneChange.setObjectID(Integer.parseInt(objectID));
				}
				// The context string is stored as the object type; ChangesStructure.getObjectType
				// maps it to a case number, and on 10.0 systems getObjectID also extracts the ID
				// from it.
				String objectType = XMLMachine.xmlParser.getElementSonValueAtt(changeInfo, "context");
				oneChange.setObjectType(objectType);
				Object objectData = XMLMachine.xmlParser.getFirstChildElement(changesList.get(i), "data");
				// The data element is kept unparsed; the ObjectsManager2 builders turn it into a
				// table row later.
				oneChange.setObjectData(objectData);
				changes.add(oneChange);
			}
		}
		log.debug(new XIVLogMessage(system.getMachineName(), system.getMachineName() + ": Returning " + changes.size() + " changes since " + fromIndex + ". Next request will be from " + system.getNextChange()));
		return changes;
	}
	
	// The object ID is embedded between the first and last dots of the object type (Phase10 contexts)
	private static int getObjectID(ChangeObject2 oneChange) {
		// Example: a context "a.42.b" gives firstPos 1 and lastPos 4, so substring(2, 4) is "42".
		// With exactly one dot both positions coincide and parseInt receives an empty string and
		// throws; a single dot at position 0 fails the > 0 test and falls back.
		if (oneChange.getObjectType().lastIndexOf(".")>0) {
			int firstPos = oneChange.getObjectType().indexOf(".");
			int lastPos = oneChange.getObjectType().lastIndexOf(".");
			return Integer.parseInt(oneChange.getObjectType().substring(firstPos+1, lastPos));
		}
		// Contexts without an inner dot fall back to the element_id value read by getChanges.
		return oneChange.getObjectID();		
	}
	
	/**
	 * Finds the existing volume row by the change's "name" value in column 0 and returns its
	 * stored order from column 23. For an unknown name the system counter is pre-incremented and
	 * returned, e.g. 57 becomes 58. processChanges calls this only for changes newer than the
	 * volume table's index, so skipped records never consume a number.
	 */
	public static int getVolumeOriginalOrder(SystemState system, ChangeObject2 oneVolumeChange) {
		Vector volume = StorageFunctions.getObjectFromName(system.getVolumes().getS_objectTable(), 0, XMLMachine.xmlParser.getElementSonValueAtt(oneVolumeChange.getObjectData(), "name"));
		if (volume == null) {
			return ++system.s_volumeIndex;
		}
		// The cast assumes column 23 of every volume row holds an Integer.
		return (Integer) volume.get(23);
	}
	
	/**
	 * Applies the records in list order. For table-backed types a record is used only when its ID
	 * exceeds that table's change index, and updateChange then raises the index to it. Cases 6,
	 * 14, 15, 42, 43, 47 and 48 apply without that check. An exception from a builder propagates
	 * and stops the loop, leaving earlier records applied.
	 */
	public static synchronized void processChanges(SystemState system, Vector changes) throws Exception {
		String machineName = system.getMachineName();
		log.debug(new XIVLogMessage(machineName, "Process " + changes.size() + " changes ..."));
		for (int i=0; i<changes.size(); i++) {
			log.debug(new XIVLogMessage(machineName, "Going to process change " + i + " ..."));
			// A list holding the error-pair strings from getChanges would throw ClassCastException
			// here.
			ChangeObject2 oneChange = (ChangeObject2) changes.get(i);
			// On 10.0 systems the ID may be embedded in the context string; older systems use
			// element_id directly.
			int objectID = system.support10_0 ? getObjectID(oneChange) : oneChange.getObjectID();
			// The mapping from context to case number depends on support10_0, so the same context
			// can fall into different cases on different versions.
			switch (ChangesStructure.getObjectType(oneChange.getObjectType(), system.support10_0)) {
			case 0:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Volume " + objectID + ", current Last Volume Index is " + system.getVolumes().getChangeIndex()));
				// Example: with the volume table at 500, change 498 is ignored and change 501 is
				// applied and moves the index to 501.
				if (oneChange.getChangeID() > system.getVolumes().getChangeIndex()) {
					// Volumes are located by the ID in column 2 and inserted sorted by the name in
					// column 0.
					updateChange(system.getVolumes(), oneChange, objectID, ObjectsManager2.getVolume(system, oneChange.getObjectData(), objectID, getVolumeOriginalOrder(system, oneChange)), 2, 0, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in volumes table -> Ignore."));
				}
				break;
			case 1:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Map " + objectID));
				if (oneChange.getChangeID() > system.getLUNMaps().getChangeIndex()) {
					// A name column of -1 means the row keeps its old position on change, or goes
					// to the end when new.
					updateChange(system.getLUNMaps(), oneChange, objectID, ObjectsManager2.getLunMapP10(oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in luns maps table -> Ignore."));
				}
				break;
			case 2:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Pool " + objectID));
				if (oneChange.getChangeID() > system.getPools().getChangeIndex()) {
					// The pool builder depends on version: getPoolP10 with true on 10.0,
					// getPoolP10 with false on 9.2, getPool otherwise; the ID column is 10 on 9.2
					// or later and 3 before.
					updateChange(system.getPools(), oneChange, objectID, (system.support10_0 ? ObjectsManager2.getPoolP10(oneChange.getObjectData(), objectID, true) : (system.support9_2 ? ObjectsManager2.getPoolP10(oneChange.getObjectData(), objectID, false) : ObjectsManager2.getPool(oneChange.getObjectData(), objectID))), (system.support9_2 ? 10 : 3), 0, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in pools table -> Ignore."));
				}
				break;
			case 3:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to CG " + objectID));
				if (oneChange.getChangeID() > system.getConsistencyGroups().getChangeIndex()) {
					updateChange(system.getConsistencyGroups(), oneChange, objectID, ObjectsManager2.getCG(system, oneChange.getObjectData(), objectID), 1, 0, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in consistency groups table -> Ignore."));
				}
				break;
			case 4:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Host " + objectID));
				if (oneChange.getChangeID() > system.getHosts().getChangeIndex()) {
					updateChange(system.getHosts(), oneChange, objectID, ObjectsManager2.getHost(system, oneChange.getObjectData(), objectID), 21, 0, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in hosts table -> Ignore."));
				}
				break;
			case 5:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Lun " + objectID));
				// LUN records are checked against the LUN maps index, since their rows live inside
				// LUN map data.
				if (oneChange.getChangeID() > system.getLUNMaps().getChangeIndex()) {
					// The sub-table for the map with this ID is passed to updateChange as the
					// alternate table, so the row edit happens there while the change index is
					// still set on the LUN maps state.
					Vector lunMaps = StorageFunctions.getLUNMapsFromIndex(system.getLUNMaps().getS_objectTable(), objectID);
					// The LUN row is built and located with element_id, not with the ID derived
					// from the context.
					Vector oneMapLun = ObjectsManager2.getMapLun(oneChange.getObjectData(), oneChange.getObjectID());
					// When the builder returns null nothing is applied and the LUN maps change
					// index is not advanced for this record.
					if (oneMapLun != null) {
						updateChange(system.getLUNMaps(), oneChange, oneChange.getObjectID(), oneMapLun, 0, -1, machineName, lunMaps);
					} else {				
						log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in luns table -> Ignore."));
					}
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in luns table -> Ignore."));
				}
				break;
			case 6:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Machine Status & Counters"));
				// Status and counter records replace the system status on every occurrence,
				// without any change-index check.
				system.updateStatus(ObjectsManager2.getStatus(system, oneChange.getObjectData()));
				break;
			case 7:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Node " + objectID));
				if (oneChange.getChangeID() > system.getNodes().getChangeIndex()) {
					updateChange(system.getNodes(), oneChange, objectID, system.support10_0 ? ObjectsManager2.getNodeP10(oneChange.getObjectData(), objectID) : ObjectsManager2.getNode(oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in nodes list -> Ignore."));
				}
				break;
			case 8:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Disk " + objectID));
				if (oneChange.getChangeID() > system.getDisks().getChangeIndex()) {
					updateChange(system.getDisks(), oneChange, objectID, system.support10_0 ? ObjectsManager2.getDiskP10(oneChange.getObjectData(), objectID, system) : ObjectsManager2.getDisk(oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in disks list -> Ignore."));
				}
				break;
			case 9:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to UPS " + objectID));
				if (oneChange.getChangeID() > system.getUPSes().getChangeIndex()) {
					updateChange(system.getUPSes(), oneChange, objectID, system.support10_0 ? ObjectsManager2.getUPSP10(oneChange.getObjectData(), objectID) : ObjectsManager2.getUPS(oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in ups list -> Ignore."));
				}
				break;
			case 10:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Target " + objectID));
				if (oneChange.getChangeID() > system.getTargets().getChangeIndex()) {
					updateChange(system.getTargets(), oneChange, objectID, ObjectsManager2.getTarget(system, oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in targets table -> Ignore."));
				}
				break;
			case 11:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Target Portset " + objectID));
				if (oneChange.getChangeID() > system.getTargetsPortsets().getChangeIndex()) {
					updateChange(system.getTargetsPortsets(), oneChange, objectID, ObjectsManager2.getTargetPortset(oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in targets portsets table -> Ignore."));
				}
				break;
			case 12:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Target Connectivity " + objectID));
				if (oneChange.getChangeID() > system.getTargetsConnectivities().getChangeIndex()) {
					updateChange(system.getTargetsConnectivities(), oneChange, objectID, ObjectsManager2.getTargetConnectivity(system, oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in targets connectivities table -> Ignore."));
				}
				break;
			case 13:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Coupling " + objectID));
				if (oneChange.getChangeID() > system.getMirrors().getChangeIndex()) {
					updateChange(system.getMirrors(), oneChange, objectID, ObjectsManager2.getCoupling(system, oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in couplings table -> Ignore."));
				}
				break;
			case 14:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Interface IOps"));
				// IOps rows are applied without a change-index check, into the table for the
				// system's version.
				updateChange(system.support10_0 ? system.getInterfacesIOpsP10() : system.getInterfacesIOpsP9(), oneChange, objectID, ObjectsManager2.getIOps(oneChange.getObjectData(), objectID), 0, -1, machineName);
				break;
			case 15:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Interface connected Hosts"));
				// On 10.0 systems these records are only logged; port connections arrive as case
				// 30 instead.
				if (system.support10_0) {
					log.debug(new XIVLogMessage(machineName, "- INTERFACE_CONNECTIONS change is not relevant in Phase10 (see PORT_CONNECTIONS)"));
				} else {
					system.updateInterfaceConnectedHosts(ObjectsManager2.getInterfaceConnections(system, oneChange.getObjectData(), objectID));					
				}
				break;
			case 16:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Rule " + objectID));
				if (oneChange.getChangeID() > system.getRules().getChangeIndex()) {
					// Rules are located by the ID in column 7 and keep their position on change.
					updateChange(system.getRules(), oneChange, objectID, ObjectsManager2.getRule(system, oneChange.getObjectData(), objectID), 7, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in rules table -> Ignore."));
				}
				break;
			case 17:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to SMS Gateway " + objectID));
				if (oneChange.getChangeID() > system.getSMSGateways().getChangeIndex()) {
					updateChange(system.getSMSGateways(), oneChange, objectID, ObjectsManager2.getSMSGateway(oneChange.getObjectData(), objectID), 3, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in sms gateways table -> Ignore."));
				}
				break;
			case 18:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to SMTP Gateway " + objectID));
				if (oneChange.getChangeID() > system.getSMTPGateways().getChangeIndex()) {
					updateChange(system.getSMTPGateways(), oneChange, objectID, ObjectsManager2.getSMTPGateway(oneChange.getObjectData(), objectID), 3, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in smtp gateways table -> Ignore."));
				}
				break;
			case 19:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Destination " + objectID));
				if (oneChange.getChangeID() > system.getDestinations().getChangeIndex()) {
					updateChange(system.getDestinations(), oneChange, objectID, ObjectsManager2.getDestination(system, oneChange.getObjectData(), objectID), 8, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in destination table -> Ignore."));
				}
				break;
			case 20:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Destination Group " + objectID));
				if (oneChange.getChangeID() > system.getDestinationsGroups().getChangeIndex()) {
					updateChange(system.getDestinationsGroups(), oneChange, objectID, ObjectsManager2.getDestinationGroup(oneChange.getObjectData(), objectID), 2, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in destination group table -> Ignore."));
				}
				break;
			case 21:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Alerting Event " + objectID));
				if (oneChange.getChangeID() > system.getUnclearEvents().getChangeIndex()) {
					updateChange(system.getUnclearEvents(), oneChange, objectID, ObjectsManager2.getUnclearedEvent(oneChange.getObjectData(), objectID), 1, -1, machineName);
					// The events bar is refreshed after each applied alert record, so a batch of
					// several alerts triggers several refreshes.
					XIVPortal.updateEventsBar(true);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in uncleared event table -> Ignore."));
				}
				break;
			case 22:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Data Migration " + objectID));
				if (oneChange.getChangeID() > system.getDataMigrations().getChangeIndex()) {
					updateChange(system.getDataMigrations(), oneChange, objectID, ObjectsManager2.getDataMigration(system, oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in data migration table -> Ignore."));
				}
				break;
			case 23:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Cluster " + objectID));
				if (oneChange.getChangeID() > system.getClusters().getChangeIndex()) {
					// Clusters are located by the ID in column 5 and kept sorted by the name in
					// column 0.
					updateChange(system.getClusters(), oneChange, objectID, ObjectsManager2.getCluster(oneChange.getObjectData(), objectID), 5, 0, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in clusters table -> Ignore."));
				}
				break;
			case 24:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Host Port " + objectID));
				if (oneChange.getChangeID() > system.getHostsPorts().getChangeIndex()) {
					updateChange(system.getHostsPorts(), oneChange, objectID, ObjectsManager2.getHostPort(oneChange.getObjectData(), objectID), 2, 0, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in host ports table -> Ignore."));
				}
				break;
			case 25:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Local Port (FC) " + objectID));
				if (oneChange.getChangeID() > system.getPortsLocalFC().getChangeIndex()) {
					// Local FC ports are located by the ID in column 12 and keep their position on
					// change.
					updateChange(system.getPortsLocalFC(), oneChange, objectID, ObjectsManager2.getPortLocalFC(oneChange.getObjectData(), objectID), 12, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in ports local (FC) table -> Ignore."));
				}
				break;
			case 26:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to SWITCH " + objectID));
				if (oneChange.getChangeID() > system.getSwitches().getChangeIndex()) {
					updateChange(system.getSwitches(), oneChange, objectID, ObjectsManager2.getSwitch(oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in switch list -> Ignore."));
				}
				break;
			case 27:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to User " + objectID));
				if (oneChange.getChangeID() > system.getUsers().getChangeIndex()) {
					// Users take both column positions from the enum ordinals, so reordering those
					// enum constants moves the columns used here.
					updateChange(system.getUsers(), oneChange, objectID, ObjectsManager2.getUser(oneChange.getObjectData(), objectID), Constants.UsersTablesColumns.INDEX.ordinal(), Constants.UsersTablesColumns.NAME.ordinal(), machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in users table -> Ignore."));
				}
				break;
			case 28:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to User Group " + objectID));
				if (oneChange.getChangeID() > system.getUsersGroups().getChangeIndex()) {
					// User groups use the same ordinal scheme with their own column enum.
					updateChange(system.getUsersGroups(), oneChange, objectID, ObjectsManager2.getUserGroup(system, oneChange.getObjectData(), objectID), Constants.UsersGroupsColumns.INDEX.ordinal(), Constants.UsersGroupsColumns.NAME.ordinal(), machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in users groups table -> Ignore."));
				}
				break;
			case 29:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Module " + objectID));
				if (oneChange.getChangeID() > system.getModules().getChangeIndex()) {
					updateChange(system.getModules(), oneChange, objectID, ObjectsManager2.getModule(system, oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in modules list -> Ignore."));
				}
				break;
			case 30:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Port connection " + objectID));
				if (oneChange.getChangeID() > system.getPortsConnections().getChangeIndex()) {
					updateChange(system.getPortsConnections(), oneChange, objectID, ObjectsManager2.getPortConnection(oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in port connections list -> Ignore."));
				}
				break;
			case 31:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Target Port " + objectID));
				if (oneChange.getChangeID() > system.getTargetsPorts().getChangeIndex()) {
					updateChange(system.getTargetsPorts(), oneChange, objectID, ObjectsManager2.getTargetPort(oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in targets ports table -> Ignore."));
				}
				break;
			case 32:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to IP Interface " + objectID));
				if (oneChange.getChangeID() > system.getIPInterfaces().getChangeIndex()) {
					// IP interfaces take their ID and name columns from the table's column enum
					// ordinals.
					updateChange(system.getIPInterfaces(), oneChange, objectID, ObjectsManager2.getIPInterface(oneChange.getObjectData(), objectID), IPInterfaceTable.IPInterfaceTableColumns.INDEX.ordinal(), IPInterfaceTable.IPInterfaceTableColumns.NAME.ordinal(), machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in ip interfaces table -> Ignore."));
				}
				break;
			case 33:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to RPS " + objectID));
				if (oneChange.getChangeID() > system.getRPSes().getChangeIndex()) {
					updateChange(system.getRPSes(), oneChange, objectID, ObjectsManager2.getRPS(oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in rps list -> Ignore."));
				}
				break;
			case 34:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to UPS NMC " + objectID));
				if (oneChange.getChangeID() > system.getUPSNMCs().getChangeIndex()) {
					updateChange(system.getUPSNMCs(), oneChange, objectID, ObjectsManager2.getUPSNMC(oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in ups nmc list -> Ignore."));
				}
				break;
			case 35:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to PSU " + objectID));
				if (oneChange.getChangeID() > system.getPSUs().getChangeIndex()) {
					updateChange(system.getPSUs(), oneChange, objectID, ObjectsManager2.getPSU(oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in psu list -> Ignore."));
				}
				break;
			case 36:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to FAN " + objectID));
				if (oneChange.getChangeID() > system.getFans().getChangeIndex()) {
					updateChange(system.getFans(), oneChange, objectID, ObjectsManager2.getFan(oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in fan list -> Ignore."));
				}
				break;
			case 37:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Local Port (iSCSI) " + objectID));
				if (oneChange.getChangeID() > system.getPortsLocalISCSI().getChangeIndex()) {
					// Local iSCSI ports are located by the ID in column 7 and keep their position
					// on change.
					updateChange(system.getPortsLocalISCSI(), oneChange, objectID, ObjectsManager2.getPortLocalISCSI(oneChange.getObjectData(), objectID), 7, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in ports local (iSCSI) table -> Ignore."));
				}
				break;
			case 38:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to SERVICE " + objectID));
				if (oneChange.getChangeID() > system.getServices().getChangeIndex()) {
					updateChange(system.getServices(), oneChange, objectID, ObjectsManager2.getService(oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in service list -> Ignore."));
				}
				break;
			case 39:
				// LDAP property and server records are logged only; no state is updated for cases
				// 39 and 40.
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to LDAP Props"));
				break;
			case 40:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to LDAP Servers"));
				break;
			case 41:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Schedule " + objectID));
				if (oneChange.getChangeID() > system.getSchedules().getChangeIndex()) {
					updateChange(system.getSchedules(), oneChange, objectID, ObjectsManager2.getSchedule(system, oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in schedule table -> Ignore."));
				}
				break;
			// Cases 42 and 43 fall through to the same handling and replace the system properties
			// unconditionally.
			case 42:
			case 43:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to System Props"));
				system.updateSystemProps(ObjectsManager2.getProps(oneChange.getObjectData()));
				break;
			case 44:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to ATS " + objectID));
				if (oneChange.getChangeID() > system.getATSes().getChangeIndex()) {
					updateChange(system.getATSes(), oneChange, objectID, ObjectsManager2.getATS(oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in ats list -> Ignore."));
				}
				break;
			case 45:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Support Center " + objectID));
				if (oneChange.getChangeID() > system.getSupportCenters().getChangeIndex()) {
					// Support centers are located by the ID in column 4 and keep their position on
					// change.
					updateChange(system.getSupportCenters(), oneChange, objectID, ObjectsManager2.getSupportCenter(oneChange.getObjectData(), objectID), 4, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in support centers list -> Ignore."));
				}
				break;
			case 46:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to Support Center Status " + objectID));
				if (oneChange.getChangeID() > system.getSupportCenterStatus().getChangeIndex()) {
					updateChange(system.getSupportCenterStatus(), oneChange, objectID, ObjectsManager2.getSupportCenterStatus(oneChange.getObjectData(), objectID), 0, -1, machineName);
				} else {				
					log.debug(new XIVLogMessage(machineName, "change " + oneChange.getChangeID() + " already updated in support center status list -> Ignore."));
				}
				break;
			case 47:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to LDAP Mode"));
				// The LDAP mode is replaced on every record of this type, with no change-index
				// check.
				system.updateLdapMode(ObjectsManager2.getLdapMode(oneChange.getObjectData()));
				break;
			case 48:
				// A record of type 48 only triggers a time zone reload; its data is not read and
				// nothing is logged.
				system.loadTimeZone();
				break;
			default:
				// Unknown types are logged as warnings and the loop carries on with the next
				// record.
				log.warn(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is unknown type: " + oneChange.getObjectType()));
				break;
			}
		}
	}
	
	/**
	 * Applies the change to the state's own table by passing no alternate table.
	 */
	public static synchronized void updateChange(ObjectState objectState, ChangeObject2 oneChange, int objectID, Vector<Object> oneObject, int idColumn, int nameColumn, String machineName) {
		updateChange(objectState, oneChange, objectID, oneObject, idColumn, nameColumn, machineName, null);
	}

	/**
	 * Records the change index first, so even a missing object or an unknown action marks this
	 * change as applied. ChangesStructure.getAction maps the change type to 0 add, 1 delete or 2
	 * change. Every known action sets the changed flag; an unknown action does not.
	 */
	public static synchronized void updateChange(ObjectState objectState, ChangeObject2 oneChange, int objectID, Vector<Object> oneObject, int idColumn, int nameColumn, String machineName, Vector altTable) {
		log.debug(new XIVLogMessage(machineName, "Going to apply change number " + oneChange.getChangeID() + " of type " + oneChange.getChangeType() + " to object " + oneChange.getObjectType()));
		objectState.setChangeIndex(oneChange.getChangeID());
		// An alternate table, as for LUN rows, takes the edit while the change index stays on
		// objectState.
		Vector objectTable = (altTable == null) ? objectState.getS_objectTable() : altTable;
		String objectType = objectState.getObjectType();
		int objectPosition;
		switch (ChangesStructure.getAction(oneChange.getChangeType())) {
			case 0:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to add an object"));
				// Adds do not check for an existing row with the same ID, so a repeated add
				// inserts a duplicate.
				addObject(objectTable, objectType, oneObject, nameColumn);
				objectState.setObjectChanged(true);
				break;
			case 1:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to delete an object"));
				objectPosition = getObjectPosition(objectTable, objectID, idColumn);
				// Deleting an ID that is not present is only logged, but the state is still
				// flagged as changed.
				if (objectPosition < 0) {
					log.debug(new XIVLogMessage(machineName, "Didn't find object id " + objectID + " -> Ignore."));
				} else {
					objectTable.remove(objectPosition);
				}
				objectState.setObjectChanged(true);
				break;
			case 2:
				log.debug(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is to change an object"));
				objectPosition = getObjectPosition(objectTable, objectID, idColumn);
				if (objectPosition < 0) {
					// A change for an ID that is not present is handled as an add.
					log.warn(new XIVLogMessage(machineName, "Didn't find object id " + objectID + " -> Add."));
					addObject(objectTable, objectType, oneObject, nameColumn);
				} else {
					// Example with no name column: a row at position 3 of 10 is removed and the
					// new row is inserted back at 3. With a name column the old position is
					// ignored and the row is re-sorted by name.
					objectTable.remove(objectPosition);
					addObject(objectTable, objectType, oneObject, nameColumn, objectPosition);
				}
				objectState.setObjectChanged(true);
				break;
			default:
				log.error(new XIVLogMessage(machineName, "change number " + oneChange.getChangeID() + " is unknown action."));
				break;
		}
	}
	
	/**
	 * Passes -1 as the old position, so an unsorted table gets the row at its end.
	 */
	private static void addObject(Vector objectTable, String objectType, Vector<Object> oneObject, int nameColumn) {
		addObject(objectTable, objectType, oneObject, nameColumn, -1);
	}

	// Without a name column the object keeps its old position (or goes last); otherwise it is inserted sorted by name
	private static void addObject(Vector objectTable, String objectType, Vector<Object> oneObject, int nameColumn, int oldPosition) {
		// A negative name column marks an unsorted table, where position comes only from the old
		// position.
		if (nameColumn < 0) {
			if (oldPosition < 0) {
				objectTable.add(oneObject);
			} else {
				objectTable.insertElementAt(oneObject, oldPosition);
			}
		} else {
			// The name value of the new row is the sort key; the index returned is used as the
			// insertion point, so the table must already be in the order that lookup expects.
			int newPosition = StorageFunctions.findColumnPositionInSortedTable(objectTable, objectType, nameColumn, oneObject.get(nameColumn));
			objectTable.insertElementAt(oneObject, newPosition);
		}
	}
	
	/**
	 * Linear scan returning the first row whose ID column equals objectID, or -1 when none does;
	 * with duplicate IDs only the first is deleted or replaced. A null table counts as empty.
	 */
	private static int getObjectPosition(Vector objectTable, int objectID, int idColumn) {
		int size = (objectTable == null) ? 0 : objectTable.size();
		log.debug("State size " + size+", objectID="+objectID+", idColumn="+idColumn);
		for (int i = 0; i < size; i++){
			// Each row must hold an Integer in the ID column, otherwise the cast throws
			// ClassCastException.
			if (((Integer) ((Vector)objectTable.get(i)).get(idColumn)).intValue() == objectID) {
				return i;
			}
		}
		return -1;
	}

}
