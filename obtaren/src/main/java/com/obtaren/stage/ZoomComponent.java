package com.obtaren.stage;

import java.awt.event.MouseEvent;

/**
 * A detailed view a stage can zoom into: while it is shown it fills the stage in place of the
 * layers, until the stage zooms out. Implemented by Swing components; the stage hands them its
 * mouse events (in the component's coordinates) and its refreshes.
 */
public interface ZoomComponent {

	/**
	 * Called by the stage when it zooms into this component.
	 */
	void setStage(AbstractStage stage);

	/**
	 * Called instead of refreshing the layers while the stage is zoomed into this component.
	 */
	void refreshAndLayout();

	/**
	 * Called by the stage with its own mouse events, the points already in this component's
	 * coordinates; the names mirror the Swing listener methods.
	 */
	void mouseClicked(MouseEvent e);

	void mousePressed(MouseEvent e);

	void mouseReleased(MouseEvent e);

	void mouseEntered(MouseEvent e);

	void mouseExit(MouseEvent e);

	void mouseMoved(MouseEvent e);

	void mouseDragged(MouseEvent e);
}
