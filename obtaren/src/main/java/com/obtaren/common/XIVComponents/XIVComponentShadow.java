/*
 * Frames a given component with drop-shadow strips: the component fills the center of a
 * BorderLayout, an east strip holds a top-right corner above a right-edge shadow, and a south
 * strip holds bottom-left, bottom and bottom-right pieces. The constructors store the
 * small-or-regular flag first and then call initialize, which builds both strips through lazy
 * getters that in turn create their pieces. Every image and size choice reads the flag when a
 * piece is built.
 */
package com.obtaren.common.XIVComponents;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.forms.BShadow;
import com.obtaren.forms.RShadow;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class XIVComponentShadow extends JPanel 
{
	private static final long serialVersionUID = 11L;
	private JPanel jPanelTR = null;
	private JPanel jPanelR = null;
	private JPanel jPanelBL = null;
	private JPanel jPanelB = null;
	private JPanel jPanelBR = null;
	private JPanel jPanelEast = null;
	private JPanel jPanelSouth = null;

	/**
	 * Only set in the constructor, so one wrapper always uses a single shadow set, either small or
	 * regular.
	 */
	private boolean shouldUseSmallShadow = false;

	/**
	 * This is the default constructor
	 * @param centerJPanel - center jPanel
	 */
	public XIVComponentShadow(JComponent centerJPanel)
	{
		this(centerJPanel, false);
	}

	public XIVComponentShadow(JComponent centerJPanel, boolean shouldUseSmallShadow)
	{
		super();
		// This must come before initialize, because the getters read the flag while building the
		// panels and never rebuild them afterwards.
		this.shouldUseSmallShadow = shouldUseSmallShadow;
		initialize(centerJPanel);
	}

	/**
	 * This method initializes XIVComponentShadow	
	 *
	 */
	private void initialize(JComponent centerJPanel) 
	{
		// The wrapper paints no background of its own, so only the center component and the shadow
		// images are drawn.
		this.setOpaque(false);
		this.setLayout(new BorderLayout());
		this.add(centerJPanel, BorderLayout.CENTER);
		// BorderLayout gives SOUTH the full width, so the south strip runs under both the center
		// and the east strip, and its bottom-right corner lands below the right shadow.
		this.add(getJPanelEast(), BorderLayout.EAST);
		this.add(getJPanelSouth(), BorderLayout.SOUTH);
	}

	/**
	 * This method initializes jPanelEast	
	 *
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanelEast() 
	{
		// The null check means repeated calls return the same panel. Here it is only called once,
		// from initialize.
		if (jPanelEast == null) {
			jPanelEast = new JPanel();
			FlowLayout flowLayout = new FlowLayout();
			// With a zero vertical gap, FlowLayout adds no space above or between its rows, so the
			// corner and the right strip meet without a gap.
			flowLayout.setVgap(0);
			jPanelEast.setLayout(flowLayout);
			jPanelEast.setOpaque(false);      

			XIVLayout.setComponentHeightFitSize(jPanelEast, shouldUseSmallShadow ? XIVLayout.tableSmallShadowWidth : XIVLayout.tableShadowWidth);

			jPanelEast.add(getJPanelTR(), null);
			jPanelEast.add(getJPanelR(), null);
		}
		return jPanelEast;
	}

	/**
	 * This method initializes jPanelSouth	
	 *
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanelSouth() 
	{
		if (jPanelSouth == null) 
		{
			jPanelSouth = new JPanel();
			// The corners in WEST and EAST keep their preferred widths, and the bottom shadow in
			// CENTER stretches across the width that remains.
			jPanelSouth.setLayout(new BorderLayout());
			jPanelSouth.setOpaque(false);

			XIVLayout.setComponentWidthFitSize(jPanelSouth, shouldUseSmallShadow ? XIVLayout.tableSmallShadowHeight : XIVLayout.tableShadowHeight);

			jPanelSouth.add(getJPanelBL(), BorderLayout.WEST);
			jPanelSouth.add(getJPanelB(), BorderLayout.CENTER);
			jPanelSouth.add(getJPanelBR(), BorderLayout.EAST);
		}
		return jPanelSouth;
	}

	/**
	 * This method initializes jPanelTR	
	 *
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanelTR() 
	{
		if (jPanelTR == null) 
		{
			jPanelTR = new JPanel() 
			{
				private static final long serialVersionUID = 11L;

				public void paintComponent(Graphics graphics)
				{
					// The override skips super.paintComponent, so this panel draws only the corner
					// image at its origin. It relies on the panel being sized to the corner
					// dimension.
					graphics.drawImage(shouldUseSmallShadow ? XIVImages.tableSmallShadowTR : XIVImages.tableShadowTR, 0, 0, this);
				}
			};
			jPanelTR.setOpaque(false);
			XIVLayout.setComponentSize(jPanelTR, shouldUseSmallShadow ? XIVLayout.cornerSmallShadowDimension : XIVLayout.cornerShadowDimension);
		}
		return jPanelTR;
	}

	/**
	 * This method initializes jPanelR	
	 *
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanelR() 
	{
		if (jPanelR == null) 
		{
			// It is built with the same flag as the other pieces, so the right strip matches the
			// corner images in size.
			jPanelR = new RShadow(shouldUseSmallShadow);
			jPanelR.setOpaque(false);

			XIVLayout.setComponentExtendedHeightFitSize(jPanelR, shouldUseSmallShadow ? XIVLayout.tableSmallShadowWidth : XIVLayout.tableShadowWidth);
		}
		return jPanelR;
	}

	/**
	 * This method initializes jPanelBL	
	 *
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanelBL() 
	{
		if (jPanelBL == null) 
		{

			jPanelBL = new JPanel() 
			{
				private static final long serialVersionUID = 11L;

				public void paintComponent(Graphics graphics)
				{
					graphics.drawImage(shouldUseSmallShadow ? XIVImages.tableSmallShadowBL : XIVImages.tableShadowBL, 0, 0, this);
				}
			};
			jPanelBL.setOpaque(false);
			XIVLayout.setComponentSize(jPanelBL, shouldUseSmallShadow ? XIVLayout.cornerSmallShadowDimension : XIVLayout.cornerShadowDimension);
		}
		return jPanelBL;
	}

	/**
	 * This method initializes jPanelB	
	 *
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanelB() 
	{
		if (jPanelB == null) 
		{
			jPanelB = new BShadow(shouldUseSmallShadow);
			jPanelB.setOpaque(false);

			XIVLayout.setComponentWidthFitSize(jPanelB, shouldUseSmallShadow ? XIVLayout.tableSmallShadowHeight : XIVLayout.tableShadowHeight);
		}
		return jPanelB;
	}

	/**
	 * This method initializes jPanelBR	
	 *
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanelBR() 
	{
		if (jPanelBR == null) 
		{
			jPanelBR = new JPanel() 
			{
				private static final long serialVersionUID = 11L;

				public void paintComponent(Graphics graphics)
				{
					graphics.drawImage(shouldUseSmallShadow ? XIVImages.tableSmallShadowBR : XIVImages.tableShadowBR, 0, 0, this);
				}
			};

			jPanelBR.setOpaque(false);
			XIVLayout.setComponentSize(jPanelBR, shouldUseSmallShadow ? XIVLayout.cornerSmallShadowDimension : XIVLayout.cornerShadowDimension);
		}
		return jPanelBR;
	}
}
