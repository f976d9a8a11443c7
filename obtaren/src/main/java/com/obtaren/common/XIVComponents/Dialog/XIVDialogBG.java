/*
 * Panel that paints a dialog background from nine images: four corners at natural size, with edges
 * and center stretched between them. The top-left image's width is the corner size for both axes.
 * The stretched middle extent is computed in the constructor and recomputed in setSize, so the
 * painting matches whichever size was given last.
 */
package com.obtaren.common.XIVComponents.Dialog;

import com.obtaren.XIVImages;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Dialog background painted from nine image slices: fixed corners, stretched edges and center.
 */
public class XIVDialogBG extends JPanel {
	private static final long serialVersionUID = 11L;
	private int middleWidth;
	private int middleHeight;
	private int unit;
	
	public XIVDialogBG(int width, int height){
		super();
		unit = XIVImages.dialogTL.getWidth(null);
		
		// Example: a width of 200 with a 16-pixel corner leaves a 168-pixel middle, so the right
		// corners start at x=184.
		this.middleWidth=width-(2*unit);
		this.middleHeight=height-(2*unit);
	}
	
    @Override
    protected void paintComponent(Graphics g) {
    	super.paintComponent(g);
    	
	    g.drawImage(XIVImages.dialogTL,0,0,this);
	    g.drawImage(XIVImages.dialogTM,unit,0,middleWidth,unit,this);
	    g.drawImage(XIVImages.dialogTR,unit+middleWidth,0,this);
	    g.drawImage(XIVImages.dialogML, 0,unit,unit,middleHeight,this);
	    g.drawImage(XIVImages.dialogMM, unit,unit,middleWidth,middleHeight,this);
	    g.drawImage(XIVImages.dialogMR, unit+middleWidth,unit,unit,middleHeight,this);
	    g.drawImage(XIVImages.dialogBL,0,unit+middleHeight,this);
	    g.drawImage(XIVImages.dialogBM,unit,unit+middleHeight,middleWidth,unit,this);
	    g.drawImage(XIVImages.dialogBR,unit+middleWidth,unit+middleHeight,this);
	    
    }
    
    
    /**
     * keeps the stretched middle parts in step with the new size
     */
    @Override
    public void setSize(int width, int height) {
    	super.setSize(width, height);
    	this.middleWidth=width-(2*unit);
		this.middleHeight=height-(2*unit);
    }
}
