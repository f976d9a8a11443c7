package com.obtaren.dialogs.lap;

/**
 * Whether the licence dialog of a system was opened: it opens once, from NOT_OPENED.
 */
public enum LAPDialogStatus {
	NOT_OPENED,
	/**
	 * Any value but NOT_OPENED means the dialog was already opened.
	 */
	IN_PROGRESS
}
