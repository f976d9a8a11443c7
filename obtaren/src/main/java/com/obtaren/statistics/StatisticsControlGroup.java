/*
 * Draws a single refresh button on the statistics bar and asks the statistics frame to refresh its
 * chart when a press is released over it. setAreas registers one REFRESH area, and mouseMove
 * tracks whether the pointer is on it and sets its tooltip. mouseDown shows the pressed image and
 * mouseRelease runs the action; each handler repaints only the button's rectangle. Leaving the
 * panel clears both the hover state and the pressed state.
 */
package com.obtaren.statistics;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import org.apache.log4j.Logger;

public class StatisticsControlGroup extends AreasRendererPanel {

	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(StatisticsControlGroup.class);
	
	private static final int refreshSize = 10;

	/**
	 * True from a press until its release or until the pointer leaves the panel; drawObjects shows
	 * the pressed image only while this is set and an area is active.
	 */
	private boolean mouseDown;

	XIVComponentArea area;
	
	int activeArea;

	public StatisticsControlGroup() {	
		super();
		mouseDown = false;
		activeArea = -1;
		
		initialize();
	}

	private void initialize() {
		setAreas();
		
		this.addMouseListener(new MouseAdapter() {
			public void mouseExited( MouseEvent event ) {
				mouseExit( event.getX(), event.getY() );
			}
			public void mousePressed( MouseEvent event ) {				
				mouseDown( event.getX(), event.getY() );
			}
			public void mouseReleased( MouseEvent event ) {				
				mouseRelease( event.getX(), event.getY(), event.getButton() == MouseEvent.BUTTON3 );
			}			
		});

		this.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved( MouseEvent event ) {
				mouseMove( event.getX(), event.getY() );
			}
			public void mouseDragged( MouseEvent event ) {
				mouseDrag( event.getX(), event.getY() );
			}
		});
	}

	public boolean mouseMove( int x, int y ) {		
		int last = activeArea;
		activeArea = XIVComponentArea.getActiveArea( areas, x, y );		
		
		if ( activeArea != last ) {
			if ( activeArea >= 0 ) {
				area = areas.elementAt( activeArea );
				this.setToolTipText( area.getStrArg( 1 ) );
				this.resetTooltip();
			}
			else
				setToolTipText( null );
			
			repaintControlButtons();
		}

		return true;
	}

	public boolean mouseExit( int x, int y ) {
		activeArea = -1;
		mouseDown = false;

		this.resetTooltip();
		
		repaintControlButtons();

		return true;
	}

	public boolean mouseDown( int x, int y ) {
		// The pressed flag is set wherever the press lands, but drawObjects still draws the up
		// image unless the pointer is over the button.
		mouseDown = true;
		
		repaintControlButtons();
		
		return true;
	}

	public boolean mouseDrag( int x, int y ) {
		return true;
	}

	public boolean mouseRelease( int x, int y, boolean rightClick ) {	
		mouseDown = false;
		// The action fires on release rather than on press, and only if the pointer is still on
		// the button; leaving the panel first resets activeArea, so that release does nothing.
		if ( activeArea >= 0 ){
			area = areas.elementAt( activeArea );
			if ( isComponentValid(area.getType(), area.getID(), area.getStrArg( 0 ) ) )
				performAreaAction( rightClick );
		}

		repaintControlButtons();
		
		return true;
	}

	private void performAreaAction( boolean rightClick ) {
		// retrieve some info about the button
		if (area.getType().equals( "REFRESH" )) {
			XIVDesktop.getInstance().getStatisticsFrame().refreshChart();
		}		
	}	

	// Set areas around objects
	public void setAreas() {
		// create icon shape
		areas.removeAllElements();
		int shapeCounter = 0;		
			// From the refresh position (14, 32) and refreshSize 10, the four arguments evaluate
			// to 22, 40, 10 and 10.
			area = new XIVComponentArea( 
					getRefreshX() - 2 + refreshSize, 
					getRefreshY() - 2 + refreshSize, 
					refreshSize, 
					refreshSize );
			area.setType("REFRESH");
			area.setID("REFRESH");
			area.setStrArg( 1, "Refresh" );
			areas.addElement( area );
			shapeCounter++;		
	}

	private int getRefreshX() {
		return 14;
	}

	private int getRefreshY() {
		return 32;
	}

	private boolean isComponentValid(String type, String id,String parentId) {
		if (type.equals( "REFRESH" ))
			return true;		
		return false;		
	}

	private void drawObjects( Graphics g ) {
		boolean refreshDown = ( activeArea >= 0 && area.getType().equals("REFRESH") && mouseDown );
		
		g.drawImage( refreshDown ? XIVImages.statisticsControlRDown : 
			XIVImages.statisticsControlRUp, getRefreshX(), getRefreshY(), this );	
	}

	private void repaintControlButtons() {
		// Repaints only the region starting at (11, 29), 26 wide and 29 high, which begins three
		// pixels left of and above the button image.
		repaint( getRefreshX() - 3, getRefreshY() - 3, 26, 29 );
	}
	
	// -------------------------------------------------------
	// painting
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// draw table
		g.drawImage( XIVImages.statisticsBarR, 0, 0, this );
		g.drawImage( XIVImages.statisticsControlBG, 8, 26, this );

		// draw table objects
		log.debug("Active area = " + activeArea);
		if ( activeArea >= 0 ) {
			try {
				drawObjects( g );
			} catch (Exception e) {
				log.info("Couldn't find area due to change in systems");
			}
		}
		else
			drawObjects( g );

	}

}
