package com.obtaren.common.XIVComponents.Layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

/**
 * A flow layout that leaves out the vertical gap above the first row: the rows start at the top of
 * the container, and the gap stays between the rows and below the last one.
 */
public class FlowLayoutWithoutNorthSpace extends FlowLayout {

	private static final long serialVersionUID = 11L;

	public FlowLayoutWithoutNorthSpace() {
		super();
	}

	@Override
	public void layoutContainer(Container target) {
		// Held so the components cannot change between the layout and the shift.
		synchronized (target.getTreeLock()) {
			super.layoutContainer(target);
			int vgap = getVgap();
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component c = target.getComponent(i);
				// Every component moves up one vgap, e.g. the default gap of 5 takes the first row
				// from y=5 to y=0.
				c.setLocation(c.getX(), c.getY() - vgap);
			}
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		Dimension size = super.preferredLayoutSize(target);
		// One vgap less, matching the shift in layoutContainer.
		size.height -= getVgap();
		return size;
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		Dimension size = super.minimumLayoutSize(target);
		size.height -= getVgap();
		return size;
	}
}
