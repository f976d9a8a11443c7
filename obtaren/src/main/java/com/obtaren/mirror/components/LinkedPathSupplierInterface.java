package com.obtaren.mirror.components;

import java.util.ArrayList;

/* A class that serves as a supplier of dynamic linked paths. */
public interface LinkedPathSupplierInterface {
	/**
	 * Returns the path to show now for the given display, so it can change between calls.
	 */
	public ArrayList<XIVLinkedPathDisplay.PathBasicPart> getCurrentPath(XIVLinkedPathDisplay myDisplay);
}
