/*
 * Draws the statistics object bar: one icon per object and small port icons under most objects,
 * with mouse hit areas laid over them. setAreas builds the hit rectangles from the window width at
 * the time it runs. Mouse moves set activeArea, a press on an area calls the matching select
 * method of the statistics frame, and paintComponent draws the icons in one of three looks: an
 * object open, an area hovered, or idle. The fields area, activeArea, openObject and openPort are
 * shared by the handlers, the click dispatch and the drawing.
 */
package com.obtaren.statistics.objects;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class StatisticsObjectsGroup extends JPanel
{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(StatisticsObjectsGroup.class);
	/**
	 * Both are -1 while nothing is open. A click sets them, and resetOpenObject or an unknown
	 * click clears them again.
	 */
	private int openObject = -1;
	private int openPort = -1;
	/**
	 * Sizes of the hit rectangles in pixels: objects are 35 square, and port rectangles are 18 by
	 * 12.
	 */
	private static final int iconSize = 35;
	private static final int portWidth = 18;
	private static final int portHeight = 12;
	
	/**
	 * Filled by setAreas in build order. activeArea indexes into it, and -1 means the pointer is
	 * over no area.
	 */
	Vector<XIVComponentArea> areas = new Vector<XIVComponentArea>(10,5);
	/**
	 * The area most recently hovered, pressed or built. drawObjects and performAreaAction read it,
	 * and setAreas leaves it set to the last area it built.
	 */
	XIVComponentArea area;
	int activeArea = -1;

	public StatisticsObjectsGroup()
	{
		initialize();
	}
	
	private void initialize() 
	{
		setAreas();
		this.addMouseListener(new MouseAdapter()
		{
			public void mouseExited(MouseEvent e) 
			{
				mouseExit(e.getX(),e.getY());
			}

			public void mousePressed(MouseEvent e) 
			{
				mouseDown(e.getX(),e.getY(),e.getButton()==MouseEvent.BUTTON3);
			}
			
			public void mouseReleased(MouseEvent e) 
			{
				mouseRelease(e.getX(),e.getY());
			}
		});

	   	addMouseMotionListener(new MouseMotionAdapter() 
	   	{
	   		public void mouseMoved(MouseEvent e) 
	   		{
	   			mouseMove(e.getX(),e.getY());
	   		}

	   		public void mouseDragged(MouseEvent e) 
	   		{
	   			mouseDrag(e.getX(),e.getY());
	   		}
	   	});
	}
	
	/**
	 * Repaints only when the hovered area changes. When the pointer leaves all areas, area keeps
	 * its old value, so painting checks activeArea first.
	 */
	public boolean mouseMove(int x, int y)
	{
		int last = activeArea;
		activeArea = XIVComponentArea.getActiveArea(areas,x,y);
		if (activeArea != last)
		{
			if (activeArea>=0)
				area = areas.elementAt(activeArea);
			repaint();
		}	
		return true;
	}
	
	public boolean mouseExit(int x, int y)
	{
		// Clears the hover so the next paint draws the idle look.
		activeArea = -1;
		repaint();
		return true;
	}
	
	public boolean mouseDown(int x, int y, boolean rightClick)
	{
		// A press acts only on the area already found by the last mouse move. A press with no
		// prior move over an area does nothing but repaint.
		if (activeArea>=0) 
		{
			area = areas.elementAt(activeArea);
			if (isComponentValid(area.getType(),area.getID(),area.getStrArg(0)))
				performAreaAction(rightClick);
		}
		repaint();
		return true;
	}
		
	public boolean mouseDrag(int x, int y)
	{
		return true;
	}
	
	public boolean mouseRelease(int x, int y)
	{
		return true;
	}
	
	/**
	 * Uses the area field set by mouseDown. Its string arguments were written by setAreas as
	 * decimal text, so parseInt reads back the object and port numbers.
	 */
	private void performAreaAction(boolean rightClick) 
	{
		if(area.getType().equals("OBJECT")) 
		{
			openObject = Integer.parseInt(area.getStrArg(0));
			switch(openObject)
			{
			case 0:
				XIVDesktop.getInstance().getStatisticsFrame().selectModules();
				break;
			case 1:
				XIVDesktop.getInstance().getStatisticsFrame().selectVolumes();
				break;
			case 2:
				XIVDesktop.getInstance().getStatisticsFrame().selectHosts();
				break;
			case 3:
				XIVDesktop.getInstance().getStatisticsFrame().selectTargets();
				break;
			// Any object number outside 0 to 3 is logged and leaves no object open.
			default:
				log.warn("Unknown object type clicked in statistics " + openObject);
				openObject = -1;
			}	
		}
		else if(area.getType().equals("PORT")) 
		{
			openObject = Integer.parseInt(area.getStrArg(0));	
			openPort   = Integer.parseInt(area.getStrArg(1));	
			// Maps object and port to one key: object 0 is raised to 1, so module ports give
			// 2*1+2+0 = 4 and 5, host (2) ports give 6 and 7, target (3) ports give 8 and 9.
			int portIndex = 2*Math.max(1, openObject)+2+openPort;
			switch(portIndex)
			{
			case 4:
				XIVDesktop.getInstance().getStatisticsFrame().selectModuleFCs();
				break;
			case 5:
				XIVDesktop.getInstance().getStatisticsFrame().selectModuleiSCSIs();
				break;
			case 6:
				XIVDesktop.getInstance().getStatisticsFrame().selectHostFCs();
				break;
			case 7:
				XIVDesktop.getInstance().getStatisticsFrame().selectHostiSCSIs();
				break;
			case 8:
				XIVDesktop.getInstance().getStatisticsFrame().selectTargetFCs();
				break;
			case 9:
				XIVDesktop.getInstance().getStatisticsFrame().selectTargetiSCSIs();
				break;
			// Keys outside 4 to 9 are logged, for example object 4 with port 0 gives 2*4+2+0 = 12,
			// and the open state is cleared.
			default:
				log.warn("Unknown object port type clicked in statistics " + openObject + "-" + openPort);
				openObject = -1;
				openPort = -1;
			}	
		}
	}
	
	/**
	 * Rebuilds the hit areas from scratch: one OBJECT area per object image, then one PORT area
	 * for each host type except under object 1. With four object images and two host types, the
	 * vector would hold 4 + 3*2 = 10 areas. The hit areas follow a width change only when this
	 * method is called again.
	 */
	public void setAreas()
	{
		areas.removeAllElements();
		int shapeCounter = 0;
		
		int iconShift = getIconsShift();	
		for(int i = 0; i < XIVImages.statisticsObject[0].length; i++)
		{
			// Object 3's hit rectangle is 5 px shorter, so it measures 35 by 30.
			area = new XIVComponentArea(new Rectangle(getObjectAreaX(i,iconShift), getObjectAreaY(i), iconSize, iconSize - (i==3 ? 5 : 0)));
			area.setType("OBJECT");
		   	area.setID("OBJECT-"+i);
		   	area.setStrArg(0,""+i); 
		   	areas.addElement(area);
		   	shapeCounter++;
		   	
		   	//Object 1 has no port areas
		   	if(i==1)
		   		continue;
		   		
		   	for(int j=0; j < Constants.HOST_TYPES_GUI.length; j++)
		   	{
			   	// Each port rectangle starts 1 px up and 1 px left of its icon's position.
			   	area = new XIVComponentArea(new Rectangle(getPortObjectX(i,j,iconShift)-1, getPortObjectY(i,j)-1, portWidth, portHeight));
			   	area.setType("PORT");
			   	area.setID("PORT-"+i+"-"+j);
			   	area.setStrArg(0,""+i);  
			   	area.setStrArg(1,""+j);
			   	areas.addElement(area);
			   	shapeCounter++;
		   	}
	   	}
	}

	public void resetOpenObject()
	{
		openObject = -1;
		openPort = -1;
		repaint();
	}
	
	/**
	 * The width beyond 1024 px, which is negative on a narrower window. At 1280 px it is 256.
	 */
	private int getAdditionalWidth()
	{
		return XIVLayout.winCurrentWidth - 1024;
	}

	/**
	 * Returns 1 once the extra width reaches XIVLayout.statisticsObjectSizeShift, and otherwise 0.
	 * The result is passed on as order, and titles are drawn only when it is 1.
	 */
	private int getIconsShift()
	{
		return (getAdditionalWidth() < XIVLayout.statisticsObjectSizeShift) ? 0 : 1;
	}

	/**
	 * For size 1, a 100 px text allowance is taken from the extra width when order is above 0, and
	 * the rest is split into three gaps. Objects 0 and 3 move by one gap, and the others move by
	 * two gaps plus half the text width and 2 px. With 256 px extra and text shown, the gap is 52,
	 * so object 0 moves by 52 px and object 1 by 104 + 50 + 2 = 156 px. For other sizes, the width
	 * beyond the size shift is split into one more gap than there are objects, and object i moves
	 * by i+1 gaps.
	 */
	private int getObjectX(int index, int order, int size)
	{
		if(size==1) 
		{
			boolean withText = order > 0;
			int textWidth = withText ? 100 : 0;
			int additionalGap = (getAdditionalWidth() - textWidth)/3;
			boolean leftIcon = index==0||index==3;
			int rightIconShift = (leftIcon || !withText)? 0 : 2;
			return XIVLayout.statisticsObjectIconX[size][index] + (leftIcon ? 1 : 2)*additionalGap + (leftIcon ? 0 : 1)*textWidth/2 + rightIconShift;
		} 

		int additionalTotalGap = getAdditionalWidth() - XIVLayout.statisticsObjectSizeShift;
		int additionalGap = additionalTotalGap/(1+XIVImages.statisticsObject[0].length);
		return XIVLayout.statisticsObjectIconX[size][index] + (index+1)*additionalGap;
	}
	private int getObjectTextX(int index, int order, int size)
	{
		return getObjectX(index,order,size) + XIVLayout.statisticsObjectTextX[size][index]; 
	}
	private int getObjectTextY(int index, int size)
	{
		return getObjectY(index,size) + XIVLayout.statisticsObjectTextY[size][index]; 
	}
	private int getObjectY(int index, int size)
	{
		return XIVLayout.statisticsObjectIconY[size][index]; 
	}
	/**
	 * Port icon positions are offsets from their owning object's size-1 position, so ports move
	 * with that object.
	 */
	private int getPortObjectX(int mainIndex, int portIndex, int order)
	{
		return getObjectX(mainIndex,order,1) + XIVLayout.statisticsPortObjectIconX[portIndex][mainIndex];
	}
	private int getPortObjectY(int mainIndex, int portIndex)
	{
		return getObjectY(mainIndex,1) + XIVLayout.statisticsPortObjectIconY[portIndex][mainIndex];
	}
	private int getObjectAreaX(int index, int order)
	{
		return getObjectX(index,order,1) + XIVLayout.statisticsObjectAreaX[index];
	}
	private int getObjectAreaY(int index)
	{
		return getObjectY(index,1) + XIVLayout.statisticsObjectAreaY[index];
	}
	
	/**
	 * Decides by type alone: OBJECT and PORT areas are accepted and any other type is rejected.
	 */
	private boolean isComponentValid(String type, String id, String parentId)
	{                                                                
		if (type.equals("OBJECT"))
			return true;
		else if (type.equals("PORT"))
			return true;
		else return false;
	}

	/**
	 * An open object takes precedence over state. Otherwise state 0 draws every icon in image
	 * state 0, and state 1 highlights the object that owns the hovered area. k is fixed at 1, and
	 * statisticsObject[k-1] gives the number of objects.
	 */
	private void drawObjects(Graphics g, int state)
	{
		g.setFont(XIVImages.chartFilterObjectfont);
		int iconShift = getIconsShift();
		int k=1;
		if (openObject>=0)
		{
			for(int i = 0; i < XIVImages.statisticsObject[k-1].length; i++) 
			{
				// The open object uses image state 2 and every other object uses state 3.
				g.drawImage(XIVImages.getStatisticsObject(i, i==openObject ? 2 : 3, k), getObjectX(i,iconShift,k), getObjectY(i,k), this);
				if(iconShift > 0)
				{	
					g.setColor(i==openObject ? XIVImages.statisticsObjectOpen : XIVImages.statisticsObjectDim);
					g.drawString(Constants.ST_TITLE[i], getObjectTextX(i,iconShift,k), getObjectTextY(i,k));
				}
	   		}
			// Port icons of the open object are drawn only after a port itself was clicked.
			// Opening an object alone shows none.
			if (openPort>=0)
			{
				for (int j = 0; j < Constants.HOST_TYPES_GUI.length; j++)
					g.drawImage(XIVImages.getStatisticsPortObj(j, openPort==j ? 2 : 3, k), getPortObjectX(openObject,j,iconShift), getPortObjectY(openObject,j), this);		
			}
			g.drawImage(XIVImages.statisticsDialogTriangle, 0, 2, this);	
		}	
		else if(state==0)
		{
			for(int i = 0; i < XIVImages.statisticsObject[k-1].length; i++) 
			{
				g.drawImage(XIVImages.getStatisticsObject(i, 0, k), getObjectX(i,iconShift,k), getObjectY(i,k), this);
				if(iconShift > 0)
				{
					g.drawString(Constants.ST_TITLE[i], getObjectTextX(i,iconShift,k), getObjectTextY(i,k));
				}
			}
		}
		else if (state==1) 
		{		
			// Relies on paintComponent having just set area to the hovered area.
			int objectID = Integer.parseInt(area.getStrArg(0));
				
			for(int i = 0; i < XIVImages.statisticsObject[k-1].length; i++) 
			{
				if (i==objectID)
				{	
					// When the object itself is hovered, state 1 is drawn first and state 2 on top
					// of it. When one of its ports is hovered, only state 2 is drawn.
					if(area.getType().equals("OBJECT"))
						g.drawImage(XIVImages.getStatisticsObject(i, 1, k), getObjectX(i,iconShift,k), getObjectY(i,k), this);	
					g.drawImage(XIVImages.getStatisticsObject(i, 2, k), getObjectX(i,iconShift,k), getObjectY(i,k), this);
					// These are the objects that received port areas in setAreas.
					if(i==0 || i==2 || i==3) 
					{
						if(area.getType().equals("OBJECT")) 
						{
							for (int j = 0; j < Constants.HOST_TYPES_GUI.length; j++)
								g.drawImage(XIVImages.getStatisticsPortObj(j, 0, k), getPortObjectX(i,j,iconShift), getPortObjectY(i,j), this);		
						} 
						else 
						{
							// The hovered port is drawn in state 1 and its siblings in state 0.
							int portID = Integer.parseInt(area.getStrArg(1));
							for (int j = 0; j < Constants.HOST_TYPES_GUI.length; j++)
								g.drawImage(XIVImages.getStatisticsPortObj(j, portID==j ? 1 : 0, k), getPortObjectX(i,j,iconShift), getPortObjectY(i,j), this);		
						}
					}
				}	
				else 
				{
					g.drawImage(XIVImages.getStatisticsObject(i, 0, k), getObjectX(i,iconShift,k), getObjectY(i,k), this);
				}
				if(iconShift > 0)
				{
					g.drawString(Constants.ST_TITLE[i], getObjectTextX(i,iconShift,k), getObjectTextY(i,k));
				}
			}	
		}
	}

	/**
	 * The bar image is stretched across the full width at filterPanelThickness, and a cap image is
	 * placed 2 px from the right edge.
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);	
		g.drawImage(XIVImages.statisticsBarMM, 0, 0, getWidth(), XIVLayout.filterPanelThickness, this);
		g.drawImage(XIVImages.statisticsBarS, getWidth() - 2, 0, this);

		log.debug("Active area = " + activeArea);
		if (activeArea>=0)
		{
			// activeArea can point past the end of a vector that setAreas has rebuilt. The
			// exception is logged, and no objects are drawn for that paint.
			try {
				area = areas.elementAt(activeArea);
				if (isComponentValid(area.getType(),area.getID(),area.getStrArg(0)))	
				{
					drawObjects(g,1);
				}
				else drawObjects(g,0);
				g.setColor(Color.red);
			} catch(Exception e) {
				log.info("Couldn't find area due to change in systems");
			}
		}	
		else drawObjects(g,0);
	}
}
