/*
 * Stand-in for com.sun.awt.AWTUtilities, which JDK 17 no longer ships: the window opacity calls
 * the program makes, handed on to java.awt.Window.
 */
package com.sun.awt;

import java.awt.Color;
import java.awt.Window;

public final class AWTUtilities {

	private AWTUtilities() {
	}

	/** A non-opaque window gets a background of alpha 0, so only what it paints shows. */
	public static void setWindowOpaque(Window window, boolean isOpaque) {
		Color bg = window.getBackground();
		if (bg == null) {
			bg = Color.black;
		}
		window.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), isOpaque ? 255 : 0));
	}

	public static boolean isWindowOpaque(Window window) {
		return window.isOpaque();
	}
}
