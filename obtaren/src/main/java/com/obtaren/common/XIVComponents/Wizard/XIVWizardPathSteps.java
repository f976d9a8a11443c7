/*
 * Panel that paints a framed wizard area to the right of a 180-pixel strip, and in that strip a
 * vertical path of step buttons, one for each applicable step. A mouse press on an enabled step
 * makes the wizard frame jump to it. The frame is built from eight border images around a middle
 * whose size follows from the fixed 692x355 panel size. updatePathSteps supplies the steps, and
 * the hit rectangles that jumpToStep tests are created in paintPath on the following paint. The
 * buttons form a curve: getXShift pushes them right the farther they are from the middle one, and
 * getYGap widens the spacing when there are fewer steps.
 */
package com.obtaren.common.XIVComponents.Wizard;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.util.ViewUtils;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * XIV wizard Path Steps Panel UI module 
 */
public class XIVWizardPathSteps extends JPanel {
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XIVWizardPathSteps.class);
	
	// define the panel sizes and images
	private int width, height, pathWidth;
	/**
	 * Border sizes are read once per panel. The top-left image gives the left width and top
	 * height, and the bottom-right image gives the right width and bottom height.
	 */
	private int stepLeftWidth = XIVImages.wizardTL.getWidth(null);
	private int stepTopHeight = XIVImages.wizardTL.getHeight(null);
	private int stepRightWidth = XIVImages.wizardBR.getWidth(null);
	private int stepBottomHeight = XIVImages.wizardBR.getHeight(null);	
	private int stepMiddleWidth = -1, stepMiddleHeight = -1;
	private XIVWizardFrame parent;
	private XIVWizardStep[] steps;
	private XIVComponentArea[] stepsRects;
	private boolean rectsChanged = false;
	private TextStyle textStyle = new TextStyle(XIVImages.wizardPathShadow, XIVImages.wizardPathCurrent, null, new Point(0,1));
	
	public XIVWizardPathSteps(XIVWizardFrame parent) {
		super();
		
		setOpaque(false);
		this.parent = parent;
		// All layout below is derived from these fixed sizes, not from the panel's actual bounds.
		pathWidth = 180; 
		width = 692;
		height = 355;
						
		// define the wizard Middle sizes 
		stepMiddleWidth = width - (pathWidth + stepLeftWidth + stepRightWidth) - 18;
		// Height left over for the left and right edge pieces. When it is not positive,
		// paintComponent skips those pieces.
		stepMiddleHeight = height - (stepTopHeight + stepBottomHeight);
		if (stepMiddleHeight<0){
		  log.warn("Wizard height is too small. Check the code at XIVWizardFrame.java.");
		}
		
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				super.mousePressed(e);
				jumpToStep(e.getX(), e.getY());
			}
		});
	}
	
	private void jumpToStep(int x, int y) {
		log.debug("Mouse clicked in steps area at " + x + "," + y);
		
		// test if the user pressed on an active step
		int activeJump = -1;
		for(int i = 0; i < stepsRects.length; i++) {
			// check if the step is applicable, enabled and if user clicked on it
			if(steps[i].isApplicable() && !steps[i].isDisable() && stepsRects[i].inside(x, y)) {
				activeJump = i;
				break;
			}
		}
		
		if(activeJump >= 0) {
			// Passes the index into the full steps array, not the position among the applicable
			// steps.
			parent.jumpStep(activeJump);
		}
	}

	/**
	 * Update the path - set new steps to the path.
	 * @param steps
	 */
	public void updatePathSteps(XIVWizardStep[] steps)
	{
		this.steps = steps;
		// initialize the steps rectangles
		stepsRects = new XIVComponentArea[steps.length];
		rectsChanged = true;
	}
	
	/**
	 * update a single step state
	 * @param stepIndex
	 * @param stepState
	 */
	public void updatePathStepState(int stepIndex, int stepState)
	{
		log.debug("Update step " + stepIndex);
		// Changes only the step object; nothing is repainted here.
		steps[stepIndex].setState(stepState);
	}
	
	/***
	 * returns the amount of Applicable steps in the wizard.
	 *  
	 * @return
	 */
	private int getApplicableStepsAmount()
	{
		int applicableSteps = steps.length;
		
		for(int i = 0; i < steps.length; i++)
		{
			if(!steps[i].isApplicable())
			{
				applicableSteps--;
			}
		}
		
		return applicableSteps;
	}
	
	/***
	 * return the horizontal shift of PathStep by its number
	 * @param buttonIndex
	 * 
	 * @return horizontal shift
	 */
	private int getXShift(int buttonIndex)
	{
        // Example with five applicable steps: middle is 2, and positions 0 to 4 get shifts
        // 2,1,0,1,2, times 9. With four steps, middle is 2, the even branch gives 1,0,0,1, and so
        // 9,0,0,9 pixels.
        int middle=(int)Math.floor(getApplicableStepsAmount()/2);
		
		int shift=1;
		
		if(2*middle<getApplicableStepsAmount())
		{
			// odd amount
			shift=Math.abs(middle-buttonIndex);
		}
		else
		{
			// even amount
			shift=(int)(Math.abs(middle-0.5-buttonIndex)-0.5);
		}
			
		return shift*9;
	}
	
	private int getYGap()
	{
		// The gap shrinks by 4 pixels for each step: 8 steps give 12, and 5 steps give 24.
		return 12+4*(8-getApplicableStepsAmount());
	}
	
	private void paintPath(Graphics g)
	{
		// Set the text rendering mode to anti-aliased
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHints(XIVImages.aAliasT);
		
		// Centers the stack of 24-pixel buttons and their gaps vertically. With five steps the gap
		// is 24, so the stack is 5*24+4*24=216 and y=(355-216)/2=69, before the adjustment for the
		// button image height.
		int y=(height-((getApplicableStepsAmount()*24)+(getApplicableStepsAmount()-1)*getYGap()))/2;
		int x=10;
		y-=(XIVLayout.wizardButtonImageH-24)/2; 
		int j=-1;
		
		for(int i=0;i<steps.length;i++){
			
			j++;
			
			if(!steps[i].isApplicable())
			{
				// Undoes the increment above, so j counts only applicable steps and sets each
				// button's row and shift.
				j--;
			}
			else
			{			
				int wizardbuttonimageH=XIVImages.wizardButtons[steps[i].getState()][0].getHeight(null);
				int xR = x+getXShift(j);
				int yR = y+j*(24+getYGap());
				if(this.rectsChanged) {
					// Stores the rectangle under the full array index i, which is the index
					// jumpToStep scans.
					stepsRects[i] = new XIVComponentArea(new Rectangle(xR, yR, 135, wizardbuttonimageH));
				}
				g.drawImage(XIVImages.wizardButtons[steps[i].getState()][0], xR, yR,this);
				// Each 135-pixel button is a left cap, a middle image stretched to fill the
				// remainder, and a right cap.
				int buttonMiddleWidth = 135-2*XIVLayout.wizardButtonImageW;
				g.drawImage(XIVImages.wizardButtons[steps[i].getState()][1], XIVLayout.wizardButtonImageW+xR, yR, buttonMiddleWidth, wizardbuttonimageH, this);
				g.drawImage(XIVImages.wizardButtons[steps[i].getState()][2], XIVLayout.wizardButtonImageW+xR+buttonMiddleWidth, yR, this);
				
				Font fontUsed = XIVImages.wizardPathFontCurrent;
				// Offset that centers the step name within the 135-pixel button width. The
				// baseline is drawn 19 pixels below the button top.
				int t=(135-g.getFontMetrics(fontUsed).stringWidth(steps[i].getStepName()))/2;
					
				g2d.setFont(fontUsed);
				if(steps[i].isDisable())
				{
					g.setColor(XIVImages.wizardPathDisable);
					g.drawString(steps[i].getStepName(),x+getXShift(j)+t,y+j*(24+getYGap())+19);												
				}
				else
				{
					ViewUtils.drawStringByTextStyle(g2d, steps[i].getStepName(), x+getXShift(j)+t, y+j*(24+getYGap())+19,textStyle, this); 
				}
			}
		}
	}
	
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		// draw the steps wizard
		g.drawImage(XIVImages.wizardTL, pathWidth, 0, this);
		g.drawImage(XIVImages.wizardTM, pathWidth + stepLeftWidth, 0, stepMiddleWidth, stepTopHeight, this);
		g.drawImage(XIVImages.wizardTR, pathWidth + stepLeftWidth+stepMiddleWidth, 0, this);
				
		if(stepMiddleHeight>0){
		   g.drawImage(XIVImages.wizardML, pathWidth, stepTopHeight, stepLeftWidth, stepMiddleHeight, this);
		   g.drawImage(XIVImages.wizardMR, pathWidth + stepLeftWidth + stepMiddleWidth, stepTopHeight, stepRightWidth, stepMiddleHeight, this);
		}
		g.drawImage(XIVImages.wizardBL, pathWidth, height - stepBottomHeight, this);
		g.drawImage(XIVImages.wizardBM, pathWidth + stepLeftWidth, height - stepBottomHeight, stepMiddleWidth, stepBottomHeight, this);
		g.drawImage(XIVImages.wizardBR, pathWidth + stepLeftWidth + stepMiddleWidth, height - stepBottomHeight, this);
		
		// paintPath runs on a copy, so its rendering hints, font and color changes stay off the
		// Graphics passed to this panel.
		Graphics pathGraphics = g.create();
		paintPath(pathGraphics);
		pathGraphics.dispose();
	}
}
