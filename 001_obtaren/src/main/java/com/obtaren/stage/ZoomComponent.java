package com.obtaren.stage;

/**
 * A detailed view a stage can zoom into: while it is shown it fills the stage in place of the
 * layers, until the stage zooms out. Implemented by Swing components.
 */
public interface ZoomComponent {

	/**
	 * Called by the stage when it zooms into this component.
	 */
	void setStage(AbstractStage stage);
}
