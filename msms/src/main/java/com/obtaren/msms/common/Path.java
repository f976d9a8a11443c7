/*
 * Builds an xpath from "./" by pushing element or "@"-prefixed attribute names and popping them.
 */
package com.obtaren.msms.common;

/**
 * 
 *         A utility for building xpath.
 * 
 */
public class Path extends StringStack {

	public Path() {
		// The first token follows "./" directly, so pushing "command" then "code" gives
		// "./command/code".
		super("/", "./");
	}

	public String getPath() {
		return super.toString();
	}

	public void addAttToken(String att) {
		super.addToken("@" + att);
	}

	public boolean isRoot() {
		return super.getLevel() == 0;
	}

}
