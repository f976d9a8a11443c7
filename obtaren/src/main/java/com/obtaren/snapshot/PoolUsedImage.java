/*
 * Holds a pool's used amount and its used percentage; equals compares them by fill level, which is
 * either the percentage or the raw amount depending on the global XIVState.s_poolUsedIndicator
 * flag. paintIcon only sets the font and colour.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVImages;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.state.XIVState;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

public class PoolUsedImage extends ImageIcon {

	private static final long serialVersionUID = 11L;
	private int used;
	private int percentage;

	public PoolUsedImage(int used, int size) {
		this.percentage = StorageUtil.getUsedPercentage(used, size);
		this.used = used;
		initialize();
	}

	private void initialize() {
	}

	@Override
	public boolean equals(Object other) {
		if (other == null || other.getClass() != PoolUsedImage.class) {
			return false;
		}
		// Two images are equal when their fill levels match, so equality changes if the global
		// flag switches between percentage and raw amount.
		if (this.getPoolFillLevel() == ((PoolUsedImage) other).getPoolFillLevel()) {
			return true;
		}
		return false;
	}

	public int getPoolFillLevel() {
		return (XIVState.s_poolUsedIndicator) ? percentage : used;
	}

	private int getColorFromPercentage() {
		return XIVState.getCurrentSystem().getVolumeThresholdColor(this.percentage);
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setFont(XIVImages.tableRowPoolBarFont);
		g.setColor(XIVImages.tableRowBarColor);
	}
}
