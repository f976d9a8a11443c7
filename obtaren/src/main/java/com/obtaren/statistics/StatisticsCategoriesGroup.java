/*
 * Draws the statistics toolbar strip with one clickable icon per category image and turns clicks
 * on those icons into actions. setAreas builds one hit rectangle per icon into the inherited areas
 * list. The mouse handlers keep the index of the rectangle under the pointer in activeArea, which
 * drives the tooltip, the hovered icon's image in paintComponent and, on press, performAreaAction.
 * Categories 0 to 2 open filters in the statistics frame when the user and mode allow it. Category
 * 3 starts the external top tool through runTopApplication, which builds its command line and can
 * pass the encrypted password on its standard input.
 */
package com.obtaren.statistics;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.util.CryptoUtil;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.log4j.Logger;

public class StatisticsCategoriesGroup extends AreasRendererPanel {

	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(StatisticsCategoriesGroup.class);
	
	private static final int iconSize = 35;

	// index of the last clicked category, -1 if none
	private int lastCategory;
	
	// area where the mouse is
	XIVComponentArea area;

	/**
	 * Index into areas of the rectangle under the pointer, or -1 when there is none; mouseMove
	 * sets it, mouseExit clears it, and mouseDown and paintComponent read it.
	 */
	int activeArea;

	// -------------------------------------------------------
	// initialization
	public StatisticsCategoriesGroup() {
		super();
		
		this.lastCategory = -1;
		this.activeArea = -1;
		
		initialize();
	}

	private void initialize() {
		// Areas are built before the listeners are attached, so the first mouse event already
		// finds the hit rectangles.
		setAreas();
		
		this.addMouseListener(new MouseAdapter() {
			public void mouseExited( MouseEvent event ) {
				mouseExit( event.getX(), event.getY(), event );
			}
			public void mousePressed( MouseEvent event ) {				
				// Only the right button is flagged; any other button counts as a plain click.
				mouseDown( event.getX(), event.getY(), event.getButton() == MouseEvent.BUTTON3 );
			}
			public void mouseReleased( MouseEvent event ) {				
				mouseRelease( event.getX(), event.getY() );
			}
		});

		this.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved( MouseEvent event ) {
				mouseMove( event.getX(), event.getY(), event );
			}
			public void mouseDragged( MouseEvent event ) {
				mouseDrag( event.getX(), event.getY() );
			}
		});
	}

	public boolean mouseMove( int x, int y, MouseEvent event ) {
		// The tooltip and repaint are updated only when the pointer crosses into a different area,
		// so moving inside one icon, or across empty space (-1 to -1), triggers no repaint.
		int last = activeArea;
		activeArea = XIVComponentArea.getActiveArea( areas, x, y );
		
		log.debug("Last area is " + last + ", New active area is " + activeArea);
		if ( activeArea != last ) {
			if ( activeArea >= 0 ) {
				area = areas.elementAt( activeArea );
				// String argument 1 holds the tooltip text that setAreas stored for this area.
				this.setToolTipText( area.getStrArg( 1 ) );
				this.resetTooltip();
			}
			else
				setToolTipText( null );

			repaint();
		}
		return true;
	}

	public boolean mouseExit( int x, int y, MouseEvent e ) {
		// Clearing the active area makes the next paint draw every icon in its plain or disabled
		// image, and makes a press do nothing until the pointer moves over an icon again.
		activeArea = -1;

		this.resetTooltip();
		
		repaint();

		return true;
	}

	public boolean mouseDown( int x, int y, boolean rightClick ) {
		// The press acts on the area found by the last mouseMove, not on x and y, so a press with
		// no earlier move over an icon does nothing.
		if ( activeArea >= 0 ) {
			area = areas.elementAt( activeArea );
			if ( isComponentValid(area.getType(), area.getID(), area.getStrArg( 0 ) ) )
				performAreaAction( rightClick );
		}

		repaint();
		
		return true;
	}

	public boolean mouseDrag( int x, int y ) {
		return true;
	}

	public boolean mouseRelease( int x, int y ) {
		return true;
	}

	private void performAreaAction( boolean rightClick ) {
		// retrieve some info about the button
		if (area.getType().equals( "CATEGORY" )) {
			// String argument 0 holds the category index as text, written in setAreas; for example
			// the fourth icon stores "3", which leads to the top tool launch.
			lastCategory = Integer.parseInt( area.getStrArg( 0 ) );
			switch (lastCategory) {
			case 0: XIVDesktop.getInstance().getStatisticsFrame().showStatisticsFilter();break;
			// Cases 1 to 3 test the same conditions as disableIcon, so an icon drawn as disabled
			// does nothing when clicked.
			case 1: if (UserCategories.isXIVUser() || UserCategories.isStorageAdminUser()){
						XIVDesktop.getInstance().getStatisticsFrame().showUsageFilter();
					}break;
			case 2: if (XIVState.getCurrentSystem().getMode() == Constants.MODE_XIV || UserCategories.isStorageAdminUser()){
						XIVDesktop.getInstance().getStatisticsFrame().showDisksFilter();
					}break;
			case 3: if (!XIVPortal.isDemoMode()) {
						runTopApplication(XIVState.getCurrentSystem());
					}break;
			// Any index above 3 is only logged, and lastCategory returns to -1.
			default: log.warn( "Unknown category type clicked in statistics " + lastCategory );
						lastCategory = -1;
			}			
		}		
	}
	
	/**
	 * Starts the external top tool as a child process for the given system, logged in as the last
	 * GUI user, and returns without waiting for it to finish.
	 */
	public static void runTopApplication(SystemState system){
		log.debug("Going to run the XIVTop application ...");
		
		final String guiLoggedInUser = XIVProperties.getInstance().getProperty("last_user");
		String encryptedPassword=null;
		
        // i is the next free slot. Each branch fills its leading arguments and the shared tail
        // below adds four more, which sets the array sizes of 10, 7, 6 and 5; for example, macOS
        // with a password fills six slots plus four.
        int i = 0;
		final File dir = new File(Constants.USER_DIR + Constants.OS_DELIMITER);
		String[] splittedCommand;
		final String machineName = system.getMachineName();
		try {
			encryptedPassword=CryptoUtil.getInstance().encrypt(XIVState.s_userPass);
		}
		catch (SecurityException se) {}
		// The -e flag and the encrypted password are passed only when encryption succeeded; a
		// SecurityException leaves the password null and the tool is started without it.
		if (encryptedPassword!=null) {
			if (Constants.isMacOS) {
				// "open ./main.app --args <args>"; open hands the app no standard input, so the
				// password goes as -p here.
				splittedCommand = new String[10];
				splittedCommand[i++] = "open";
				splittedCommand[i++] = "./xivtop.app";
				splittedCommand[i++] = "--args";
				splittedCommand[i++] = "-e";
				splittedCommand[i++] = "-p";
				splittedCommand[i++] = encryptedPassword;
			}
			else {
				// Six slots: executable, -e, then -u user -m machine; the password goes on the
				// tool's standard input below, off its command line.
				splittedCommand = new String[6];
				splittedCommand[i++] = Constants.isWindowsOS ? "xivtop.exe" : "./xivtop";
				splittedCommand[i++] = "-e";
			}
		}
		else {
			if (Constants.isMacOS) {
				// "open ./main.app --args <args>"
				splittedCommand = new String[7];
				splittedCommand[i++] = "open";
				splittedCommand[i++] = "./xivtop.app";
				splittedCommand[i++] = "--args";
			}
			else {
				// Five slots: executable, then -u user -m machine.
				splittedCommand = new String[5];
				splittedCommand[i++] = Constants.isWindowsOS ? "xivtop.exe" : "./xivtop";
			}
		}
		splittedCommand[i++] = "-u";
		splittedCommand[i++] = guiLoggedInUser;
		splittedCommand[i++] = "-m";
		// Off macOS the machine name is wrapped in double quote characters; on macOS it is passed
		// unchanged.
		splittedCommand[i++] = Constants.isMacOS ? machineName : ("\"" + machineName + "\"");
		
		
		try {
			// A null environment makes the child inherit this process's environment, and starting
			// in the user directory lets the relative ./xivtop and ./xivtop.app paths resolve
			// there.
			final Process top = Runtime.getRuntime().exec(splittedCommand, null, dir);
			if (encryptedPassword != null && !Constants.isMacOS) {
				final Writer topInput = new OutputStreamWriter(top.getOutputStream());
				// The trailing newline ends the password line, and closing the writer then closes
				// the child's standard input.
				topInput.write(encryptedPassword + "\n");
				topInput.close();
			}
		}
		catch (IOException e) {
			// A failure in exec or in the standard-input write lands here and produces a log line
			// and a message dialog; nothing is retried.
			log.warn("Couldn't launch XIVTop from Gui. Error: "+e.getMessage());
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("CANT_RUN_XIVTOP"),"Launch XIVTop",false);
		}
	}
	
	
	/**
	 * Appends a single space after each argument, so {"a", "b"} gives "a b " with a trailing
	 * space.
	 */
	private static String join(String[] splittedCommand) {
		final StringBuilder sb = new StringBuilder();
		for (String string : splittedCommand) {
			sb.append(string).append(" "); 
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------------------
	// component interaction management

	/** Creates areas around objects and set tooltip text if any
	 */
	public void setAreas() {
		// create icon shape
		areas.removeAllElements();
		int shapeCounter = 0;
		// Clearing first lets setAreas run again without duplicating areas. One area is made per
		// category image, so each area's index equals its category index.
		for(int i=0;i<XIVImages.statisticsCategory.length;i++) {
			area = new XIVComponentArea( 
					new Rectangle( getCategoryAreaX(i), getCategoryAreaY(i), iconSize, iconSize ) );
			area.setType("CATEGORY");
			area.setID("CATEGORY-" + i);
			area.setStrArg( 0, i + "" );
			area.setStrArg( 1, getTooltipTextByCategory(i) );				
			areas.addElement( area );
			shapeCounter++;
		}		
	}

	/** retrieve tooltip text associated with a specific
	 *  category icon
	 */
	protected String getTooltipTextByCategory( int category ) {
		// The demo-mode text is chosen when setAreas runs. Indices outside 0 to 3 get null, which
		// leaves that area without a tooltip.
		switch(category){
			case 0 : return "Statistics";
			case 1 : return "Usage";
			case 2 : return "Bar Chart";
			case 3 : return XIVPortal.isDemoMode() ? "XIV Top is not supported in Demo Mode" : "XIV Top";
			default: return null;
		}
	}
	
	
	private int getCategoryX(int index) {
		return XIVLayout.statisticsCategoryIconX[index];
	}

	private int getCategoryY(int index) {
		return XIVLayout.statisticsCategoryIconY[index];
	}

	private int getCategoryAreaX(int index) {
		return getCategoryX( index ) - 2;
	}

	private int getCategoryAreaY(int index) {
		return getCategoryY( index ) - 3;
	}


	private boolean isComponentValid(String type, String id, String parentId) {
		// Only the type decides the result; id and parentId are not consulted.
		if (type.equals( "CATEGORY" ))
			return true;		
		return false;		

	}

private boolean disableIcon(int i){
		// Each clause pairs an icon index with the condition under which performAreaAction skips
		// that icon's action.
		return ((i==2) && (XIVState.getCurrentSystem().getMode() != Constants.MODE_XIV) && !UserCategories.isStorageAdminUser()) ||	
			   ((i==1) && !UserCategories.isStorageAdminUser() && !UserCategories.isXIVUser()) ||
			   ((i==3) && XIVPortal.isDemoMode());
	}
	
	private void drawObjects( Graphics g, int state ) {
		// State 0 draws every icon plain or disabled. State 1 also marks the icon whose index
		// matches the current area. The image variant is 2 when disabled, 1 when hovered and 0
		// otherwise, and disabled takes precedence over hovered.
		if(state == 0){
			for(int i=0;i<XIVImages.statisticsCategory.length ;i++)
				g.drawImage( XIVImages.getStatisticsCategory( i, disableIcon(i) ? 2 : 0), getCategoryX(i), getCategoryY(i), this );
		}
		else if(state == 1){
			int objectID = Integer.parseInt(area.getStrArg( 0 ));
			for(int i=0;i<XIVImages.statisticsCategory.length ;i++)
				g.drawImage( XIVImages.getStatisticsCategory(i, disableIcon(i) ? 2 : i==objectID ? 1:0), getCategoryX(i), getCategoryY(i), this );
		}
	}

	// -------------------------------------------------------
	// painting
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// draw table
		g.drawImage( XIVImages.statisticsBarLL, 0, 0, this );
		// The background is three images: the left cap at 0, the middle stretched over the width
		// minus both caps, and the right cap flush right. With a width of 300 and caps of 10 and
		// 12, the middle spans x 10 to 288.
		g.drawImage( XIVImages.statisticsBarLM, XIVLayout.leftFilterImageWidthL, 0, 
				this.getWidth() - XIVLayout.leftFilterImageWidthL - XIVLayout.leftFilterImageWidthR, XIVLayout.filterPanelThickness, this );
		g.drawImage( XIVImages.statisticsBarLR, this.getWidth() - XIVLayout.leftFilterImageWidthR, 0, this );

		// draw table objects
		
		log.debug("Active area = " + activeArea + " mouse ");
		// The try guards the lookup of activeArea in areas; if that index no longer fits the list,
		// the error is logged at info level and this paint draws no icons.
		if ( activeArea >= 0 ) {
			try {
				area = areas.elementAt( activeArea );
				if ( isComponentValid(area.getType(), area.getID(), area.getStrArg( 0 ) ) ) {
					drawObjects( g, 1 );
				}
				else 
					drawObjects( g, 0 );
				g.setColor(Color.red);
			} catch (Exception e) {
				log.info("Couldn't find area due to change in systems");
			}
		}
		else
			drawObjects( g, 0 );
	}

}
