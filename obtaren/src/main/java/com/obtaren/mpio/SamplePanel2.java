/*
 * Builds a transparent BorderLayout panel whose only child, a "Sample2" label, goes to the center
 * region.
 */
package com.obtaren.mpio;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SamplePanel2 extends JPanel
{
	private static final long serialVersionUID = -4590611416774755309L;
	
	public SamplePanel2()
	{
		super(new BorderLayout());
		
		setOpaque(false);
		
		add(new JLabel("Sample2"));
	}
}
