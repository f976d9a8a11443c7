/*
 * Check box that carries an integer gateway type, set once in the constructor, for its listeners
 * to read back.
 */
package com.obtaren.Wizards;

import javax.swing.JCheckBox;

public class GatewayCheckBox extends JCheckBox {
	private static final long 	serialVersionUID 	=11L;

	private int					gatewayType;		//0 = SMTP, 1 = SMS

	public GatewayCheckBox(int gatewayType) {
		super();
		this.gatewayType = gatewayType;
	}

	public int getGatewayType() {
		return gatewayType;
	}

}
