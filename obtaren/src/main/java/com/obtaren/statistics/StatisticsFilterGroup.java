/*
 * Lays out its children in a fixed grid and paints one section of a statistics filter bar behind
 * them. The shorter constructors chain down to the six-argument one, with defaults of a separator,
 * not first, not last and the tall bar. Short mode draws caps, a stretched middle and a separator
 * at y 8. Tall mode draws a full-width bar with an optional separator and shading for suspended
 * neighbours. The suspended setters only change fields, so their effect shows at the next paint.
 */
package com.obtaren.statistics;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.util.ViewUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class StatisticsFilterGroup extends JPanel{

	private static final long serialVersionUID = 11L;

	private boolean isFirst;
	private boolean isLast;
	
	private boolean drawSeparator;
	
	private boolean isSuspended;
	private boolean isFirstSuspended;
	private boolean isLastSuspended;
	
	private boolean useShortFilterPanel;
	
	// Constructor
	public StatisticsFilterGroup(int numRows,int numColumns){
		this(numRows,numColumns,true);
	}
	
	public StatisticsFilterGroup(int numRows,int numColumns,boolean isDrawSeperator){
		this(numRows,numColumns,isDrawSeperator,false);
	}
	
	public StatisticsFilterGroup(int numRows,int numColumns,boolean isDrawSeperator,boolean isFirstGroup){
		this(numRows,numColumns,isDrawSeperator,isFirstGroup,false, false);
	}
	
	public StatisticsFilterGroup(int numRows,int numColumns,boolean isDrawSeperator,boolean isFirstGroup,boolean isLastGroup, boolean usingShortFilterPanel){
		
		isFirst=isFirstGroup;
		isLast = isLastGroup;
		drawSeparator=isDrawSeperator;
		useShortFilterPanel=usingShortFilterPanel;
		isSuspended=false;
		isFirstSuspended=false;
		isLastSuspended=false;
		
		initialize(numRows,numColumns);
	}
	
	private void initialize(int numRows,int numColumns){
		
		// create group
		GridLayout gridLayout = new GridLayout();		
		this.setLayout( gridLayout );
		// First and short groups use insets of 13, 5, 13, 11; all other groups use 10, 10, 8, 11.
		if (isFirst || useShortFilterPanel)
			this.setBorder( BorderFactory.createEmptyBorder( 13, 5, 13, 11 ) );
		else
			this.setBorder( BorderFactory.createEmptyBorder(10, 10, 8, 11) );
		
								
		gridLayout.setRows( numRows );
		gridLayout.setColumns( numColumns );

		// Only the first group gets a 4-pixel gap between rows.
		if (isFirst)
			gridLayout.setVgap( 4 );		
	}
	
	public void setSuspended(boolean suspended){
		isSuspended=suspended;
	}
	
	public void setFirstSuspended(boolean suspended){
		isFirstSuspended=suspended;
	}
	
	public void setLastSuspended(boolean suspended){
		isLastSuspended=suspended;
	}
	
	protected void paintComponent(Graphics g){
		// Antialiasing is turned on before the background is filled, so every drawImage that
		// follows on this Graphics uses it; the cast requires the Graphics to be a Graphics2D.
		ViewUtils.enableAntiAliasing((Graphics2D)g);
		super.paintComponent( g );
		if (useShortFilterPanel) {
			int y=8;
			int filterHeight = XIVImages.chartShortFilterLightM.getHeight(null);
			int leftCornerWidth = isFirst ? XIVImages.chartShortFilterDarkL.getWidth(this) : 0;
			int rightCornerWidth = isLast ? XIVImages.chartShortFilterLightR.getWidth(this) : 0;
			
			if (isFirst)
				g.drawImage( XIVImages.chartShortFilterDarkL, 0, y, this );
			// The middle fills the width between the caps, less 2 more pixels for the first group
			// so that the 2-pixel dark right edge drawn at width minus 2 fits.
			g.drawImage( isFirst ? XIVImages.chartShortFilterDarkM : XIVImages.chartShortFilterLightM, leftCornerWidth, y, 
					this.getWidth() - (leftCornerWidth + rightCornerWidth) - (isFirst ? 2 : 0), 
					XIVLayout.filterShortPanelThickness, this );
			if (isLast)
				g.drawImage( XIVImages.chartShortFilterLightR, this.getWidth() - rightCornerWidth, y, this );
			else if (drawSeparator) {
				// Draw the thin color line
				if (isFirst)
					g.drawImage( XIVImages.chartShortFilterDarkR, this.getWidth() - 2, y, this);
				else
				{
				 int seperatorWidth = XIVImages.chartShortFilterSeperator.getWidth(this);
				 // The separator is drawn 2 wide and filterHeight minus 2 high from y 10; with a
				 // bar image 30 high, it spans 28 pixels.
				 g.drawImage( XIVImages.chartShortFilterSeperator, this.getWidth() - seperatorWidth,y+2,2, y+2 + filterHeight - 12, this);
				}
			}		
		}
		else {
			g.drawImage( isSuspended ? XIVImages.statisticsBarMMD : XIVImages.statisticsBarMM, 0, 0, this.getWidth(), 
					XIVLayout.filterPanelThickness, this );
			
			if (drawSeparator)
				g.drawImage( XIVImages.statisticsBarS, this.getWidth() - 2, 0, this );
			
			if (isFirstSuspended)
				g.drawImage( XIVImages.statisticsBarMMDShadeL, 0, 6, this );
			
			// The right shade starts 5 pixels in from the right edge, at the same y of 6 as the
			// left shade.
			if (isLastSuspended)
				g.drawImage( XIVImages.statisticsBarMMDShadeR, this.getWidth() - 5, 6, this );
		}
	}
}
