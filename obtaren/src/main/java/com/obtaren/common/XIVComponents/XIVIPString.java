/*
 * Holds a dotted four-part address text together with a hex key built from its parts, and orders
 * addresses by comparing those keys. Subclasses change the default text and the key format by
 * overriding the two protected hooks that the constructors call.
 */
package com.obtaren.common.XIVComponents;

import com.obtaren.common.util.StorageUtil;

public class XIVIPString implements Comparable<Object> {

	private static final long serialVersionUID = 11L;

	public static final String INITIAL_VALUE = "0.0.0.0";

	protected String value;
	protected String valueHex;

	public XIVIPString() {
		value      = getInitialValue();
		valueHex   = convertIPtoHex(value);
	}
	
	protected String getInitialValue() {
		return INITIAL_VALUE;
	}
	
	/**
	 * An empty text skips conversion and gets an empty key, because splitting "" gives one empty
	 * part and Integer.parseInt on it would throw.
	 */
	public XIVIPString(String valueP) {
		value      = valueP;
		if(valueP.isEmpty()) {
			valueHex   = "";
		} else {
			valueHex   = convertIPtoHex(value);
		}
	}

	/**
	 * Each of the first four dot-separated parts is parsed as decimal, turned into hex and passed
	 * to StorageUtil.addLeadingChar with width 2 and "0". Fewer than four parts throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
	 */
	protected String convertIPtoHex(String valueP) {
		String valueH = "";
		String[] addressParts = valueP.split("\\.");
		for(int i = 0 ; i < 4 ; i++) {
			valueH += (StorageUtil.addLeadingChar(Integer.toHexString(Integer.parseInt(addressParts[i])),2,"0"));
		}
		return valueH; 
	}

	public String getValueHex() {
		return valueHex;
	}

	/**
	 * Compares the hex keys as strings. An argument that is not an XIVIPString throws
	 * ClassCastException.
	 */
	public int compareTo(Object o) {
		return valueHex.compareTo(((XIVIPString) o).getValueHex());
	}

	public String toString() {
		return value;
	}
	
}
