/*
 * Paints the IOPS bar: a transparent panel holding a row of Watch panels with no gaps, over a
 * three-slice background in the current color. The bar also shows the switch icon, the "IOPS" and
 * "Total" labels, and the system's total IOPS centered in a sliced pill. The switch icon changes
 * to its hover image when the pointer crosses its bounds, and a click only repaints.
 */
package com.obtaren.bars;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.state.XIVState;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class WatchBar extends JPanel{

	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(WatchBar.class);

	private int numberOfWatches = 0;
    private Watch[] jWatches = null;

    /**
     * Of these, only internalGapY is given a value other than a layout default; the paint code
     * here reads none of the three.
     */
    private int leftWidth = XIVLayout.barLeftWidth, leftHeight = XIVLayout.barHeight, internalGapY = 7;

    int x = 293;
    int y = 12;
    int w = 17;
    int h = 17;

    private Rectangle switchRect = new Rectangle(x,y,w,h);
    boolean lastStateOver = false;

    private int currentColor = 0;

	public WatchBar(int numOfWatches){
		this.numberOfWatches = numOfWatches;
		initialize();
	}

	/**
	 * The index is not checked, so it must be between 0 and numberOfWatches - 1.
	 */
	public Watch getWatch(int index){
		return jWatches[index];
	}

	public void repaintWatches(){
		for (int i=0; i<numberOfWatches; i++){
			jWatches[i].repaint();
		}
	}

	private void initialize() {
	    FlowLayout flowLayout1 = new FlowLayout();
	    flowLayout1.setHgap(0);
	    flowLayout1.setVgap(0);
	    this.setLayout(flowLayout1);
	    this.setOpaque(false);
	    this.setBackground(XIVImages.transparentBG);
	    XIVLayout.setComponentSize(this, XIVLayout.barWatchDimension);
	    // The array is allocated before the loop, so getJPanelWatch finds every slot null and
	    // creates each Watch once.
	    jWatches = new Watch[numberOfWatches];
	    for(int i=0; i<numberOfWatches; i++){
	        this.add(getJPanelWatch(i), null);
	    }

	    this.addMouseListener(new MouseAdapter() {
	        @Override
			public void mouseClicked(MouseEvent e) {
	            try{
	                repaint();
	            }catch(Exception e2){
	                log.error("Can't update Watch Bar");
	            }
	        }

	    });

	    this.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				// The hover state flips, and the bar repaints, only when the pointer crosses the
				// switch bounds.
				if(!lastStateOver && switchRect.contains(e.getX(),e.getY())){
					lastStateOver = true;
					repaint();
				}else if(lastStateOver && !switchRect.contains(e.getX(),e.getY())){
					lastStateOver = false;
					repaint();
				}
            }

		});
	}

	private Watch getJPanelWatch(int i){
	    if(jWatches[i] == null){
	        jWatches[i] = new Watch(i);
	        jWatches[i].setOpaque(false);
	        jWatches[i].setBackground(XIVImages.transparentBG);
	        XIVLayout.setComponentSize(jWatches[i], XIVLayout.watchDimension);
	    }
	    return jWatches[i];
	}

	public void setCurrentColor(int newColor) {
        currentColor = newColor;
	}
	@Override
	protected void paintComponent(Graphics g) {
	    Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHints(XIVImages.aAliasT);
		super.paintComponent(g2d);

		// The three slices are the left, middle and right images of the currentColor row,
		// stretched across the full width at the left image's height.
		Image imageLWC = XIVImages.barColors[currentColor][0],
		imageMWC = XIVImages.barColors[currentColor][1],
		imageRWC = XIVImages.barColors[currentColor][2];
		ViewUtils
				.drawLeftCenterRightSlices(imageLWC, imageMWC, imageRWC,
						new Rectangle(0, 0, this.getWidth(), imageLWC.getHeight(null)), g2d, null);
		if(!XIVState.getCurrentSystem().support10_0){ //hide switch bar icon for 10.0 systems.
			// The switch icon uses the field x, because the local x declared below does not exist
			// yet at this point.
			g.drawImage((lastStateOver?XIVImages.barSwitchOver:XIVImages.barSwitch), x, y, this);
		}
		g2d.setFont(XIVImages.barFont);
		drawString(g2d,"IOPS",40,14);
		drawString(g2d,"Total",249,14);
		int stringWidth = g.getFontMetrics(XIVImages.barFont).stringWidth(XIVState.getCurrentSystem().getIOpsTotal()+"");
		// The pill is three left-slice widths plus 9 plus the number's width. For a left width of
		// 6 and a 30-pixel number, that is 18 + 9 + 30 = 57, centered at (317 - 57) / 2 = 130.
		int iopsBgWidth = XIVLayout.systemIOpsLeftWidth*3+9 + stringWidth;
		int x = (317 - iopsBgWidth)/2;
		Rectangle iopsBounds = new Rectangle(x,4,iopsBgWidth,XIVLayout.systemIOpsLeftHeight);
		ViewUtils
				.drawLeftCenterRightSlices(XIVImages.barIOps[0],
						XIVImages.barIOps[1], XIVImages.barIOps[2],
						iopsBounds, g2d, null);
		g2d.setColor(XIVImages.watchIniColor);
		g2d.setFont(XIVImages.barIOPSFont);
		// The number is centered on its own width, independently of the pill's position.
		g2d.drawString(XIVState.getCurrentSystem().getIOpsTotal()+"",(317 - stringWidth)/2,14);
	}
	private void drawString(Graphics2D g2d, String string, int x, int y) {
		// The text is drawn one pixel lower in the bevel color, then in black at the requested
		// spot. The translation is undone so later drawing is not shifted.
		g2d.translate(0,1);
		g2d.setColor(XIVImages.textBevelColor);
		g2d.drawString(string, x, y);
		g2d.setColor(Color.black);
		g2d.translate(0,-1);
		g2d.drawString(string, x, y);
	}
}
