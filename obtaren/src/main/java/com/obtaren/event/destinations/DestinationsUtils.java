package com.obtaren.event.destinations;

import com.obtaren.common.Constants;
import com.obtaren.common.objects.Destination;
import com.obtaren.common.util.StorageUtil;

public class DestinationsUtils {
	/**
	 * Method for managing the information we want to show on the Destinations Panel based on the filter applied
	 * 
	 * @param oneDestination
	 * @param isEdit
	 * @return correct information to display
	 */
	public static String getDestinationFilterBased(Destination oneDestination, boolean isEdit) {
		String destinationType = oneDestination.getType();
		
		// The case numbers are positions in DESTINATION_FILTERS, so reordering that array changes
		// which field each type shows; a type with no matching case falls through to the empty
		// string.
		switch (StorageUtil.findStringPositionInArray(Constants.DESTINATION_FILTERS, destinationType)) {
		//SHOW USER + EMAIL/ USER + PHONE# or JUST EMAIL/ PHONE#
		//user + destination are displayed in the list and destination only in filtered list.
			case 2:		//Show user + email
				String userMail = oneDestination.getUser();
				String email = oneDestination.getAddress();
				//if filter applied, show only destination (email...), in edit dialog, show always destination and user
				if((!userMail.equals("")) && (!isEdit))
					return (userMail + " (" + email + ")");
				else
					return (email);

			case 3:		//Show user + phone#
				String userPhone = oneDestination.getUser();
				String phone = oneDestination.getAreaCode() + "-" + oneDestination.getPhone();
				//if filter applied, show only destination (phone...), in edit dialog, show always destination and user
				if((!userPhone.equals("")) && (!isEdit))
					return (userPhone + " (" + phone + ")");
				else
					return (phone);

			case 1:		//Show SNMP
				return (oneDestination.getSNMP());

		}

		return "";
	}
}
