/*
 * Static helpers for the gateway screens. They pick the object type for the current SMTP or SMS
 * mode, check whether a gateway is still referenced, and send a new priority order to storage. The
 * usage checks first ask ObjectsManager for a destination or SMS gateway whose gateway list holds
 * the name. When the gateway is the only one of its kind, they then look for one whose list holds
 * "all". Reordering sorts the current gateways with the Gateways comparator, moves the selected
 * one by one place, joins the names with commas, runs the prioritize command and refreshes the
 * table.
 */
package com.obtaren.event.gateways;

import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.Destination;
import com.obtaren.common.objects.Gateway;
import com.obtaren.common.objects.SMSGateway;
import com.obtaren.common.objects.SMTPGateway;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.apache.log4j.Logger;

public class GatewaysUtils {
	private static final Logger log = Logger.getLogger(GatewaysUtils.class);
	
	public static ObjectType getGatewaysType(boolean isSMTP) {
		return isSMTP ? ObjectType.SMTP_GATEWAY : ObjectType.SMS_GATEWAY;
	}

	
	/**
	 * A gateway counts as used when a destination names it directly. It also counts when it is the
	 * only gateway of its kind and a destination of a matching type lists "all", because "all"
	 * then resolves to this gateway alone. SMTP gateways are checked against destinations from the
	 * SNMP and email helpers, and SMS gateways against the SMS helper.
	 */
	public static boolean isGatewayUsedByDestination(Gateway theGateway) {
		boolean isSMTP = theGateway instanceof SMTPGateway;
		final String selectedName = theGateway.getName();
		
		// The gateway name is passed as the search value, which the filter reads back as
		// searchVal. A null result means no destination lists it.
		Destination destination = (Destination)ObjectsManager.getInstance().getObjectByFilter(ObjectType.DESTINATION, selectedName, new ObjectsFilter() {
			public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
				return StorageUtil.isStringInVector(((Destination)obj).getGateways(), (String)searchVal);
			}
			
		});

		if (destination != null) {
			return true;
		}

		boolean noOtherGateways = isNoOtherGateway(isSMTP);

		if (noOtherGateways) {
			if (isSMTP) {
				destination = getSNMPDestinationWithAllAsGateway();
				if (destination != null) {
					return true;
				}

				destination = getEmailDestinationWithAllAsGateway();
				if (destination != null) {
					return true;
				}
			} else {
				destination = getSMSDestinationWithAllAsGateway();
				if (destination != null) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * True only when exactly one gateway of the kind exists. With zero or several, a destination
	 * using "all" does not pin this gateway.
	 */
	private static boolean isNoOtherGateway(boolean isSMTP) {
		return ObjectsManager.getInstance().getObjectsByType(isSMTP ? ObjectType.SMTP_GATEWAY : ObjectType.SMS_GATEWAY).size() == 1;
	}

	
	/**
	 * Uses the same two-step check as for destinations: first an SMS gateway naming this SMTP
	 * gateway, then one listing "all" when this is the only SMTP gateway.
	 */
	public static boolean isSMTPGatewayUsedBySMSGateway(SMTPGateway gateway) {
		SMSGateway smsGateway = (SMSGateway)ObjectsManager.getInstance().getObjectByFilter(ObjectType.SMS_GATEWAY, gateway.getName(), new ObjectsFilter() {
			public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
				return StorageUtil.isStringInVector(((SMSGateway)obj).getGateways(), (String)searchVal);
			}
		});

		if (smsGateway != null) {
			return true;
		}

		boolean noOtherSMTPGateways = isNoOtherGateway(true);
		if (noOtherSMTPGateways) {
			smsGateway = getSMSGatewayWithAllAsGateway();
			if (smsGateway != null) {
				return true;
			}
		}
		
		return false;
	}
	
	private static SMSGateway getSMSGatewayWithAllAsGateway() {
		final String ALL = "all";
		
		// The filter ignores the search value, so an empty string is passed.
		SMSGateway smsGateway = (SMSGateway)ObjectsManager.getInstance().getObjectByFilter(ObjectType.SMS_GATEWAY, "", new ObjectsFilter() {
			public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
				return StorageUtil.isStringInVector(((SMSGateway)obj).getGateways(), ALL);
			}
		});
		
		return smsGateway;
	}

	
	private static Destination getEmailDestinationWithAllAsGateway() {
		return getDestinationWithAllAsGateway(Constants.CD_TYPES[1]);
	}

	private static Destination getSMSDestinationWithAllAsGateway() {
		return getDestinationWithAllAsGateway(Constants.CD_TYPES[2]);
	}

	private static Destination getSNMPDestinationWithAllAsGateway() {
		return getDestinationWithAllAsGateway(Constants.CD_TYPES[0]);
	}

	/**
	 * Matches a destination whose gateway list contains "all" and whose type equals the given
	 * type; null when none matches.
	 */
	private static Destination getDestinationWithAllAsGateway(final String type) {
		final String ALL = "all";
		
		Destination destination = (Destination)ObjectsManager.getInstance().getObjectByFilter(ObjectType.DESTINATION, "", new ObjectsFilter() {
			public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
				return StorageUtil.isStringInVector(((Destination)obj).getGateways(), ALL) && 
						((Destination)obj).getType().equals(type);
			}
		});		
		
		return destination;
	}


	public static boolean isSMTP() {
		return Gateways.isSMTP();
	}

	
	private static ObjectType getGatewaysType() {
		return getGatewaysType(isSMTP());
	}
	
	
	private static Collection<XIVAbstractObject> getGateways() {
		return ObjectsManager.getInstance().getObjectsByType(getGatewaysType());
	}

	public static void reorderGateways(XIVListsDialogXModel element, boolean movedUp) {
		log.debug("Going to reorder Gateway list by priority");

		// The selected table row is used as an index into this sorted copy, so the table must list
		// gateways in the same comparator order.
		ArrayList<XIVAbstractObject> gateways = new ArrayList<XIVAbstractObject>(getGateways());
		Collections.sort(gateways, Gateways.getComparator());

		int selectedGatewayIndex = element.getList().getSelectedRow();

		OrderGateways(movedUp, gateways, selectedGatewayIndex);
		String gatewayList = getNewOrderedGatewaysAsString(gateways);

		// With gateways A, B and C and B moved up, the order value is the list "B,A,C" passed
		// through addQuoteToName.
		String fullCommand = (isSMTP() ? "smtpgw_prioritize " : "smsgw_prioritize ") + "order="+StorageUtil.addQuoteToName(gatewayList);
		StorageFunctions.runSetCommand(element, "smtpgw_prioritize ", fullCommand, "OPERATION_FAILED", "Failed", true);
		element.getChangesAndRefreshTable();
	}
	

	/**
	 * Builds ",A,B" and drops the first character to give "A,B". The list must be non-empty, or
	 * substring(1) throws.
	 */
	private static String getNewOrderedGatewaysAsString(ArrayList<XIVAbstractObject> gateways) {
		String gatewayList = "";
		for (Object gateway : gateways) {
			gatewayList += "," + ((Gateway)gateway).getName();
		}
		
		return gatewayList.substring(1);
	}
	

	/**
	 * Take [A,B,C] with index 1. Moving up removes A and reinserts it at 1, giving [B,A,C]. Moving
	 * down removes B and reinserts it at 2, giving [A,C,B]. Moving index 0 up, or the last index
	 * down, would go out of bounds; the move actions' isEnabled checks rule both out.
	 */
	private static void OrderGateways(boolean movedUp, ArrayList<XIVAbstractObject> gateways, int selectedGatewayIndex) {
		if (movedUp) {
			XIVAbstractObject replaceWithGateway = gateways.remove(selectedGatewayIndex-1);
			gateways.add(selectedGatewayIndex, replaceWithGateway);
		} else {
			XIVAbstractObject selectedGatewayO = gateways.remove(selectedGatewayIndex);
			gateways.add(selectedGatewayIndex+1, selectedGatewayO);
		}
	}

	
	/**
	 * The add action uses this to require an SMTP gateway before SMS gateways can be added.
	 */
	public static boolean isSMTPGatewayDefined() {
		return !(ObjectsManager.getInstance().getObjectsByType(ObjectType.SMTP_GATEWAY).isEmpty());
	}

}
