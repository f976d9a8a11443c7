/*
 * A colon-separated address with a prefix length, whose hex key is the address text unchanged.
 * Comparisons therefore order these addresses by their plain text.
 */
package com.obtaren.common.XIVComponents;

public class XIVIP6String extends XIVIPString {

	private static final long serialVersionUID = 11L;

	public static final String INITIAL_VALUE = "0:0:0:0:0:0:0:0/0";

	public XIVIP6String() {
		super();
		value      = getInitialValue();
		valueHex   = convertIPtoHex(value);
	}
	
	@Override
	protected String getInitialValue() {
		return INITIAL_VALUE;
	}

	public XIVIP6String(String valueP) {
		super(valueP);
	}

	@Override
	protected String convertIPtoHex(String valueP) {
		return valueP;
	}
	
}
