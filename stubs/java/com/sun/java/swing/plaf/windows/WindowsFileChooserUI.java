/*
 * Stand-in for com.sun.java.swing.plaf.windows.WindowsFileChooserUI, a Windows-only JDK class:
 * hands on to Swing's own file chooser UI, which has the same createList(JFileChooser) hook.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.JFileChooser;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * This draws the chooser in the Metal style, whereas the JDK class gives the Windows look.
 */
public class WindowsFileChooserUI extends MetalFileChooserUI {

	public WindowsFileChooserUI(JFileChooser filechooser) {
		super(filechooser);
	}
}
