/*
 * Abstract base for pool actions. It takes a frame with an XTable and narrows getElement() to that
 * type, so subclasses reach the table frame without casting.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.stage.action.XIVFrameWithHierarchcalObjectAction;

public abstract class XIVPoolAction extends XIVFrameWithHierarchcalObjectAction {
	private static final long serialVersionUID = 11L;
	
	public XIVPoolAction(String displayName, XIVAbstractInternalFrameWithXTable element, String actionID) {
		super(displayName, element, actionID);
	}
	
	@Override
	public XIVAbstractInternalFrameWithXTable getElement(){
		// Covariant override; the cast matches the frame type the constructor accepts.
		return (XIVAbstractInternalFrameWithXTable)super.getElement();
	}
}
