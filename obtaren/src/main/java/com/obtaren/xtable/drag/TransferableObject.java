/*
 * Carries a drag's list of row objects as a Transferable offering exactly one ObjectDataFlavor.
 * getTransferData hands back the list for that flavor and throws UnsupportedFlavorException for
 * any other flavor.
 */
package com.obtaren.xtable.drag;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class TransferableObject implements Transferable, Serializable {

	private static final long serialVersionUID = 11L;

	List<Object> objectsList;
	
	public TransferableObject(List<Object> objList) {
		this.objectsList = objList;
	}

	public List<Object> getObjectsList() {
		return objectsList;
	}

	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		if(isDataFlavorSupported(flavor)) {
			// The list itself is returned, so the receiver and the sender share one list.
			return objectsList;
		}else {
			throw new UnsupportedFlavorException(flavor);
		}
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		// A fresh flavor is built on each call; if it can't be built, null is returned instead of
		// an array.
		try {
			DataFlavor objFlavor = new ObjectDataFlavor();
			DataFlavor[] dataFlavors = {objFlavor};
			return dataFlavors;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Support is decided by equals against a fresh ObjectDataFlavor; a failure to build that
		// flavor counts as unsupported.
		try {
			DataFlavor objFlavor = new ObjectDataFlavor();
			
			if(!objFlavor.equals(flavor)){
				return false;
			}
			else {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}	
	}
}
