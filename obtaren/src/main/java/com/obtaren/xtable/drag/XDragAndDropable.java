/*
 * Callbacks a table supplies to XTransferHandler: canImport while hovering over a row, rowDropped
 * on drop, and cleanupPostDrag when the drag source finishes.
 */
package com.obtaren.xtable.drag;

import java.util.List;

public interface XDragAndDropable {

	public abstract void rowDropped(Object draggedTo, List<Object> objectsList);

	public abstract void cleanupPostDrag(Object draggedFrom, List<Object> objectsList, boolean moved);

	public abstract boolean canImport(Object draggedTo, List<Object> draggedFromList); // called while dragging over a row
	
}
