/*
 * Draws one clickable statistics object title with an icon, and reports clicks to the statistics
 * frame by the label's index. The mouse listener turns the hover flag on and off and repaints, and
 * paintComponent adds a highlight icon while the label is hovered or selected.
 */
package com.obtaren.statistics.objects;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.common.Constants;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * A label whose index both picks its title from Constants.ST_TITLE and identifies it to the
 * statistics frame when it is clicked.
 */
public class StatisticsObjectLabel extends JLabel
{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(StatisticsObjectLabel.class);
	private int index;
	private int rows;
	/**
	 * The highlight is drawn while either isOver or isSelected is true.
	 */
	private boolean isOver = false;
	private boolean isSelected = false;
				
	public StatisticsObjectLabel(int rows, int index) 
	{
		// The index must lie within Constants.ST_TITLE, or construction fails before any field is
		// set.
		super(Constants.ST_TITLE[index]);
		setFont(XIVImages.statisticsRadioFont);
		this.rows = rows;
		this.index = index;
		initialize();
	}

	private void initialize() 
	{
		setIcon(XIVImages.objectIconUp);
    	addMouseListener(new MouseAdapter()
    	{
    		public void mouseEntered(MouseEvent e) 
    		{
    			isOver = true;
    			super.mouseEntered(e);
    			repaint();
    		}
    		
    		public void mouseExited(MouseEvent e) 
    		{
    			isOver = false;
    			super.mouseExited(e);
    			repaint();
    		}
    		
    		public void mouseClicked(MouseEvent e) 
    		{    			
    			// Any mouse button counts as a click, and performAreaAction reports only this
    			// label's index.
    			performAreaAction(e.getX(), e.getY(), e.getButton()==MouseEvent.BUTTON3);
    		}
    	});
	}

	private void performAreaAction(int x, int y, boolean rightClick) 
	{
		XIVDesktop.getInstance().getStatisticsFrame().objectClicked(index);
	}

	/**
	 * Only the flag is stored here, so the highlight changes on the next repaint.
	 */
	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}

	//	Draw the highlight icon when hovered or selected
	public void paintComponent(Graphics g) 
	{
		super.paintComponent(g);	
		if(isOver || isSelected)
    	{    		
    		// The image height centres the highlight: in a label 30 px high with a 10 px icon, it
    		// is drawn at y = 15 - 5 = 10.
    		int iconHeight = XIVImages.objectIconOver.getImage().getHeight(null);
    		g.drawImage(XIVImages.objectIconOver.getImage(),0,getHeight()/2-iconHeight/2,this);
    	}
	}

	public int getIndex()
	{
		return index;
	}
}
