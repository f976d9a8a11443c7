package com.obtaren.stage.layers;

import com.obtaren.stage.components.LayerComponent;

import java.util.List;

/**
 * One layer of a stage: a full-size, see-through sheet that builds its components on refresh and
 * places them on startLayout.
 */
public interface StageLayer {

	/**
	 * AbstractStageLayer returns the id it was built with.
	 */
	String getID();

	/**
	 * Rebuilds the layer's components from the current data.
	 */
	void refresh();

	/**
	 * Places the layer's components for the current stage size.
	 */
	void startLayout();

	/**
	 * @return the components of the layer, or null when it has none
	 */
	List<? extends LayerComponent> getAllLayerComponents();
}
