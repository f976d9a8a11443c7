package com.obtaren.state;

import java.util.ArrayList;

/**
 * The saved state of a frame's table or tree, kept while the user moves to another frame, so the
 * same rows are selected again on return.
 */
public interface FrameSaveState {

	/**
	 * The row objects that were selected when the state was saved; may be null.
	 */
	public ArrayList getSelectedRowObjects();
}
