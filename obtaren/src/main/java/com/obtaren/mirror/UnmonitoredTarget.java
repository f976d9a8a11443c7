/*
 * Holds the name of a target, fixed at construction.
 */
package com.obtaren.mirror;

public class UnmonitoredTarget {

	private String name;

	public UnmonitoredTarget(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
