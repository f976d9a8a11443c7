/*
 * Wizard trigger button that also carries an integer gateway type, set once in the constructor,
 * for its listeners to read back.
 */
package com.obtaren.Wizards;

import com.obtaren.common.XIVComponents.Wizard.XIVWizardTriggerButton;

public class GatewayButton extends XIVWizardTriggerButton {
	private static final long 	serialVersionUID 	=11L;

	private int					gatewayType;		//0 = SMTP, 1 = SMS

	public GatewayButton(String pLabel, int pWidth, int gatewayType) {
		super(pLabel, pWidth);
		this.gatewayType = gatewayType;
	}

	public int getGatewayType() {
		return gatewayType;
	}

}
