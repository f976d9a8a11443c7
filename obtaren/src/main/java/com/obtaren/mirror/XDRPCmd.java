package com.obtaren.mirror;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.xml.XMLMachine;
import com.obtaren.forms.IPInterfaceTable;
import com.obtaren.manager.ObjectsManager2;
import com.obtaren.state.ObjectState;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * All commands that have to do with XDRP are in this place.
 */
public class XDRPCmd {	
	/**
	 * Each list method below returns three kinds of result. An empty collection means the command
	 * threw or returned no document. A single message element means the command returned a
	 * non-zero rc. Otherwise one row object is returned per XML child.
	 */
	private static final Logger log = Logger.getLogger(XDRPCmd.class);
	
	/**
	 * This function does 'ipinterface_list' (get data).
	 * 
	 * @param system
	 *            A system to retrieve data from.
	 * @return An array of the retrieved data.
	 */
	public Collection getIPInterfaces(SystemState system) {
		Vector<Object> rows = new Vector<Object>();
		Object myDoc = null;
		
		try {
			// The trailing space after the command name is kept exactly as every other command
			// string in this class has it.
			myDoc = system.getSystemConnection().runAdminCommand("ipinterface_list ");
		} catch (Exception e) {
			// The exception is logged without details, and the method goes on to return an empty
			// collection. Callers cannot tell this apart from a list with no entries.
			log.error("Couldn't run command");
		}
		
		if (myDoc != null) {
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			int rc = XMLMachine.getXMLrc(commandElement);
			if (rc != 0) {
				// On failure the collection holds the rc message in place of rows, so callers must
				// check before treating elements as interface rows.
				rows.add(XMLMachine.getXMLmsg(commandElement));
				return rows;
			}

			// Runs only after a zero rc and before parsing, so the stored last index follows only
			// successful listings.
			XIVState.updateLastIndexOfObject(system.getIPInterfaces(), commandElement);

			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
			if (returnElement != null) {
				List ipInterfaceList = XMLMachine.xmlParser.getAllSonElements(returnElement, "ipinterface");
				for (int i=0;i<ipInterfaceList.size();i++) {
					// Each row is built with index -1, as in every list method here.
					rows.add(ObjectsManager2.getIPInterface(ipInterfaceList.get(i), -1));
				}
			}
		}

		log.debug("Returning " + rows.size() + " ip interfaces");
		return rows;
	}
	
	/**
	 * This function builds the IP interfaces table.
	 * 
	 * @param system
	 *            A system to retrieve data from.
	 * @return 1. An array of row controls (one per IP interface). 2. The rows of the IP
	 *         interfaces.
	 */
	public Collection getIPInterfaceTable(SystemState system) {
		// The result has exactly two elements: the row controls first, then the object table
		// itself. Control j corresponds to table row j.
		Vector<TreeTableRowControl> controls = new Vector<TreeTableRowControl>();
		Vector<Vector> rowsWithControls = new Vector<Vector>();
		ObjectState ipInterfaces = system.getIPInterfaces();
		
		for(int j = 0; j < ipInterfaces.getSize(); j++) {
			// Each row is cast to a Vector, so the object table must hold Vectors.
			addIPInterfaceObject(controls, j, (Vector) ipInterfaces.getS_objectTable().get(j));
		}	
		rowsWithControls.add(controls);
		rowsWithControls.add(ipInterfaces.getS_objectTable());
		return rowsWithControls;
	}

	private void addIPInterfaceObject(Vector<TreeTableRowControl> controls, int rowIndex, Vector<Object> singleRow) {
		// The object ID is read from the INDEX column of the row, so this relies on the
		// IPInterfaceTable column order.
		String objectID = singleRow.get(IPInterfaceTable.IPInterfaceTableColumns.INDEX.ordinal()).toString();
        // The control's row index and real index are both the position in the table.
        TreeTableRowControl oneControl = new TreeTableRowControl(rowIndex, -1);
        oneControl.setObjectID(objectID);
        oneControl.setRealIndex(rowIndex++);
        controls.add(oneControl);
	}
	
	/**
	 * This function does 'ipinterface_list_ports' (get data).
	 * 
	 * @param system
	 *            A system to retrieve data from.
	 * @return An array of the retrieved data.
	 */
	public Collection getPortsLocalISCSI(SystemState system) {
		Vector<Object> rows = new Vector<Object>();
		Object myDoc = null;
		
		try {
			myDoc = system.getSystemConnection().runAdminCommand("ipinterface_list_ports ");
		} catch (Exception e) {
			log.error("Couldn't run command");
		}
		
		if (myDoc != null) {
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			int rc = XMLMachine.getXMLrc(commandElement);
			if (rc != 0) {
				rows.add(XMLMachine.getXMLmsg(commandElement));
				return rows;
			}

			XIVState.updateLastIndexOfObject(system.getPortsLocalISCSI(), commandElement);

			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
			if (returnElement != null) {
				// The ports are read from ethernet_port elements, not from elements named after
				// the command.
				List portLocalISCSIList = XMLMachine.xmlParser.getAllSonElements(returnElement, "ethernet_port");
				for (int i=0;i<portLocalISCSIList.size();i++) {
					rows.add(ObjectsManager2.getPortLocalISCSI(portLocalISCSIList.get(i), -1));
				}
			}
		}

		log.debug("Returning " + rows.size() + " local (iSCSI) ports");
		return rows;
	}
	
	/**
	 * This function does 'fc_port_list' (get data).
	 * 
	 * @param system
	 *            A system to retrieve data from.
	 * @return An array of the retrieved data.
	 */
	public Collection getPortsLocalFC(SystemState system) {
		Vector<Object> rows = new Vector<Object>();
		Object myDoc = null;
		
		try {
			myDoc = system.getSystemConnection().runAdminCommand("fc_port_list ");
		} catch (Exception e) {
			log.error("Couldn't run command");
		}
		
		if (myDoc != null) {
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			int rc = XMLMachine.getXMLrc(commandElement);
			if (rc != 0) {
				rows.add(XMLMachine.getXMLmsg(commandElement));
				return rows;
			}

			XIVState.updateLastIndexOfObject(system.getPortsLocalFC(), commandElement);

			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
			if (returnElement != null) {
				List portLocalFCList = XMLMachine.xmlParser.getAllSonElements(returnElement, "fc_port");
				for (int i=0;i<portLocalFCList.size();i++) {
					rows.add(ObjectsManager2.getPortLocalFC(portLocalFCList.get(i), -1));
				}
			}
		}

		log.debug("Returning " + rows.size() + " local (FC) ports");
		return rows;
	}
	
	/**
	 * This function does 'fc_connectivity_list' (get data).
	 * 
	 * @param system
	 *            A system to retrieve data from.
	 * @return An array of the retrieved data.
	 */
	public Collection getPortsRemoteFC(SystemState system) {
		Vector<Object> rows = new Vector<Object>();
		Object myDoc = null;
		
		try {
			myDoc = system.getSystemConnection().runAdminCommand("fc_connectivity_list ");
		} catch (Exception e) {
			log.error("Couldn't run command");
		}
		
		if (myDoc != null) {
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			int rc = XMLMachine.getXMLrc(commandElement);
			if (rc != 0) {
				rows.add(XMLMachine.getXMLmsg(commandElement));
				return rows;
			}

			// Unlike most list methods here, this one does not update a stored last index. Remote
			// FC ports are only returned.
			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
			if (returnElement != null) {
				List portRemoteFCList = XMLMachine.xmlParser.getAllSonElements(returnElement, "fc_remote_port");
				for (int i=0;i<portRemoteFCList.size();i++) {
					rows.add(ObjectsManager2.getPortRemoteFC(portRemoteFCList.get(i), -1));
				}
			}
		}

		log.debug("Returning " + rows.size() + " remote (Auto Detect) (FC) ports");
		return rows;
	}
	
	/**
	 * This function does 'target_list' (get data).
	 * 
	 * @param system
	 *            A system to retrieve data from.
	 * @return An array of the retrieved data.
	 */
	public Collection getTargets(SystemState system) {
		Vector<Object> rows = new Vector<Object>();
		Object myDoc = null;
		
		try {
			myDoc = system.getSystemConnection().runAdminCommand("target_list ");
		} catch (Exception e) {
			log.error("Couldn't run command");
		}
		
		if (myDoc != null) {
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			int rc = XMLMachine.getXMLrc(commandElement);
			if (rc != 0) {
				rows.add(XMLMachine.getXMLmsg(commandElement));
				return rows;
			}

			XIVState.updateLastIndexOfObject(system.getTargets(), commandElement);

			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
			if (returnElement != null) {
				List targetsList = XMLMachine.xmlParser.getAllSonElements(returnElement, "target");
				for (int i=0;i<targetsList.size();i++) {
					rows.add(ObjectsManager2.getTarget(system, targetsList.get(i), -1));
				}
			}
		}

		log.debug("Returning " + rows.size() + " targets");
		return rows;
	}
	
	/**
	 * This function retrieves the targets' portsets (get data).
	 * 
	 * @param system
	 *            A system to retrieve data from.
	 * @return An array of the retrieved data.
	 */
	public Collection getTargetsInterfaces(SystemState system) {
		Vector<Object> rows = new Vector<Object>();
		Object myDoc = null;
		
		try {
			// Chooses the second command form when the system reports support10_0, and otherwise
			// the first. TARGETS_PORTSET_GET needs at least two entries.
			myDoc = system.getSystemConnection().runAdminCommand(Constants.TARGETS_PORTSET_GET[system.support10_0 ? 1 : 0]);
		} catch (Exception e) {
			log.error("Couldn't run command");
		}
		
		if (myDoc != null) {
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			int rc = XMLMachine.getXMLrc(commandElement);
			if (rc != 0) {
				rows.add(XMLMachine.getXMLmsg(commandElement));
				return rows;
			}

			XIVState.updateLastIndexOfObject(system.getTargetsPortsets(), commandElement);

			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
			if (returnElement != null) {
				// Portset elements are stored in the targets' portsets object.
				List targetsInterfacesList = XMLMachine.xmlParser.getAllSonElements(returnElement, "portset");
				for (int i=0;i<targetsInterfacesList.size();i++) {
					rows.add(ObjectsManager2.getTargetPortset(targetsInterfacesList.get(i), -1));
				}
			}
		}

		log.debug("Returning " + rows.size() + " interfaces");
		return rows;
	}
	
	/**
	 * This function does 'target_port_list' (get data).
	 * 
	 * @param system
	 *            A system to retrieve data from.
	 * @return An array of the retrieved data.
	 */
	public Collection getTargetsPorts(SystemState system) {
		Vector<Object> rows = new Vector<Object>();
		Object myDoc = null;
		
		try {
			myDoc = system.getSystemConnection().runAdminCommand("target_port_list ");
		} catch (Exception e) {
			log.error("Couldn't run command");
		}
		
		if (myDoc != null) {
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			int rc = XMLMachine.getXMLrc(commandElement);
			if (rc != 0) {
				rows.add(XMLMachine.getXMLmsg(commandElement));
				return rows;
			}

			XIVState.updateLastIndexOfObject(system.getTargetsPorts(), commandElement);

			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
			if (returnElement != null) {
				List targetsPortsList = XMLMachine.xmlParser.getAllSonElements(returnElement, "target_port");
				for (int i=0;i<targetsPortsList.size();i++) {
					rows.add(ObjectsManager2.getTargetPort(targetsPortsList.get(i), -1));
				}
			}
		}

		log.debug("Returning " + rows.size() + " target ports");
		return rows;
	}
	
	/**
	 * This function does 'target_connectivity_list' (get data).
	 * 
	 * @param system
	 *            A system to retrieve data from.
	 * @return An array of the retrieved data.
	 */
	public Collection getTargetsConnectivities(SystemState system) {
		Vector<Object> rows = new Vector<Object>();
		Object myDoc = null;
		
		// The system is passed to getTargetConnectivity as well as the element, as it is for
		// getTarget.
		try {
			myDoc = system.getSystemConnection().runAdminCommand("target_connectivity_list ");
		} catch (Exception e) {
			log.error("Couldn't run command");
		}
		
		if (myDoc != null) {
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			int rc = XMLMachine.getXMLrc(commandElement);
			if (rc != 0) {
				rows.add(XMLMachine.getXMLmsg(commandElement));
				return rows;
			}

			XIVState.updateLastIndexOfObject(system.getTargetsConnectivities(), commandElement);

			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
			if (returnElement != null) {
				List targetsConnectivitiesList = XMLMachine.xmlParser.getAllSonElements(returnElement, "target_connectivity");
				for (int i=0;i<targetsConnectivitiesList.size();i++) {
					rows.add(ObjectsManager2.getTargetConnectivity(system, targetsConnectivitiesList.get(i), -1));
				}
			}
		}

		log.debug("Returning " + rows.size() + " targets connectivities");
		return rows;
	}	
	
	/**
	 * This function runs a target connectivity test command (get data).
	 * 
	 * @param system
	 *            A system to retrieve data from.
	 * @param command
	 *            The full command to run.
	 * @return An array of the retrieved data.
	 */
	public Collection testTargetConnectivities(SystemState system, String command) {
		// The caller supplies the complete command text, which is sent as given.
		Vector<Object> rows = new Vector<Object>();
		Object myDoc = null;
		
		try {
			myDoc = system.getSystemConnection().runAdminCommand(command);
		} catch (Exception e) {
			log.error("Couldn't run command");
		}
		
		if (myDoc != null) {
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			int rc = XMLMachine.getXMLrc(commandElement);
			if (rc != 0) {
				rows.add(XMLMachine.getXMLmsg(commandElement));
				return rows;
			}

			// No stored last index is updated. The results are per-port statuses from target_port
			// elements, one for each port-to-gateway connection.
			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
			if (returnElement != null) {
				List portStatusList = XMLMachine.xmlParser.getAllSonElements(returnElement, "target_port");
				for (int i=0;i<portStatusList.size();i++) {
					rows.add(ObjectsManager2.getPortStatus(portStatusList.get(i), -1));
				}
			}
		}

		log.debug("Returning " + rows.size() + " ports statuses (each per connection between port<->gateway)");
		return rows;
	}
}
