/*
 * Data flavor for a TransferableObject passed by local object reference within one JVM; its
 * construction fails if that class can't be resolved.
 */
package com.obtaren.xtable.drag;

import java.awt.datatransfer.DataFlavor;

public class ObjectDataFlavor extends DataFlavor {

	public ObjectDataFlavor() throws ClassNotFoundException {
		super(
				"application/x-java-jvm-local-objectref;class=com.obtaren.xtable.drag.TransferableObject");
	}
}
