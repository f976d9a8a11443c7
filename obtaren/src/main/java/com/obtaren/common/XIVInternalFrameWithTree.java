/*
 * A frame interface that adds a single node-deletion operation.
 */
package com.obtaren.common;

import com.obtaren.common.XIVComponents.XIVInternalFrame;

public interface XIVInternalFrameWithTree extends XIVInternalFrame
{
	public void deleteNode();
}
