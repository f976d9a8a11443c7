package com.obtaren.hardware;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.XIVComponents.Drawing.AreaUtils;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.RPS;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Thread.CallBackAnimationInterface;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This is the class that handles the machine view. It is constructed of several
 * areas enclosing all the relevant HW components in the system.
 */
public class MachineHW extends JPanel implements CallBackAnimationInterface {

	private static final Logger log = Logger.getLogger(MachineHW.class);

	/** vector of areas in the machine GUI */
	private Vector<XIVComponentArea> areas = new Vector<XIVComponentArea>(130, 5);

	/** the index of the first area in the areas vector that represents a rack. */
	private int firstRackElement;

	/** the index of the first area in the areas vector that represents a zoom component. */
	private int firstZoomElement;
	/** the index of the last area in the areas vector that represents a zoom component. */
	private int lastZoomElement;
	/** index that represents the element in the areas vector of the power pack */
	private int ppElement;

	/** specify if the mouse pointer is currently on a valid zoom area */
	private boolean zoomCursorOn = false;

	/** specify if the mouse pointer is currently on an active lever area */
	private boolean pointCursorOn = false;

	/** area object used while building and updating the areas */
	private XIVComponentArea area;

	/** currently active area. */
	int activeArea = -1;

	/** true if the power pack of the drawer should be seen or drawn, namely if it is open */
	private boolean isPPOpened = false;

	/** the index of the active zoom area if exists */
	private int zoomActiveIndex = -1;

	/** the index of the active zoom area if exists, for internal cache zoom area */
	private int cacheZoomActiveIndex = -1;
	/** specify the index of the switch which cover is needed to be refreshed in the paint method the hold the cover until it opens or closes */
	private int switchCoverIndex = -1;

	/** specify if a lever pull animation state is on or not. */
	private boolean runAnimation = false;

	/** index counter used in the creation of the lever pulling animation */
	private int animationIndex = -1;

	/**
	 * This method is responsible for creating the vector of areas.
	 */
	public void setAreas() {
		// this method must be invoked from the GUI Event Dispatcher Thread.
		// it creates GUI elements, so it must use the GUI Event Dispatcher Thread.
		if( !SwingUtilities.isEventDispatchThread() ) {
			// Re-post the whole build to the Swing event thread and return at once, so the areas
			// are only ever built there and only once per call.
			SwingUtilities.invokeLater( new Runnable() {
				@Override
				public void run() {
					setAreas();
				}
			} );
			return;
		}
		// start creating the areas vector.
		SystemState s = XIVState.getCurrentSystem();
		// With no system or machine tree the method leaves the existing areas vector untouched; it
		// is not cleared.
		if( ( s == null ) || ( s.getMachineTree() == null ) ) { // if there is no current system or machine to work with, do not create any areas.
			return;
		}
		// The vector is rebuilt from scratch. The index fields set below depend on this exact
		// append order: switches, RPS, disks and caches, UPS, switch covers, zoom parts, racks,
		// plate, ports, then the power pack buttons.
		areas.removeAllElements();
		int k = 0;
		// k counts every appended area, so it always equals areas.size() and can be used as the
		// index of the next element.
		for( int n = 0; n < XIVLayout.switchX.size(); n++ ) {
			int sn = getSwitchRealIndex( n );
			// create switch area
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.getSwitchPolyXs( n ), XIVLayout.getSwitchPolyYs( n ) ) );
			area.setType( "switch" );
			area.setID( "" + sn );
			area.setStrArg( 1, "" + n );
			areas.addElement( area );
			k++;
		}
		if( FeatureSupport.Feature.RPS.isSupported() ) {
			for( int n = 0; n < XIVLayout.rpsX.size(); n++ ) {
				area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.getRpsPolyXs( n ), XIVLayout.getRpsPolyYs( n ) ) );
				area.setType( "rps" );
				area.setID( "" + n );
				areas.addElement( area );
				k++;
			}
		}
		for( int n = 0; n < XIVLayout.cachesX.size(); n++ ) {
			int cn = getCacheRealIndex( n );
			// create disks areas
			int moduleIndex = XIVState.getCurrentSystem().getMachineTree().getModule( cn ).getID();
			// An ID of -1 marks an empty module. Its disk areas are skipped, but its cache area is
			// still created below.
			if( moduleIndex != -1 ) { // only if module is not empty
				for( int i = 0; i < XIVLayout.disksX.get( cn ).size(); i++ ) {
					area = new XIVComponentArea( AreaUtils.getPolygon(
							XIVLayout.getDiskPolyXs( n, i ),
							XIVLayout.getDiskPolyYs( n, i ) ) );
					area.setType( "disk" );
					// Disk IDs are offset by FIRST_DISKS_NODE, the same base the zoomed disk areas
					// use, so both views share one numbering.
					area.setID( "" + ( i + s.FIRST_DISKS_NODE ) );
					area.setStrArg( 0, cn + "" );
					area.setStrArg( 1, "" + n );
					areas.addElement( area );
					k++;
				}
			}

			// create cache area
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.getCachePolyXs( n ), XIVLayout.getCachePolyYs( n ) ) );
			area.setType( "cache" );
			area.setID( "" + cn );
			area.setStrArg( 1, "" + n );
			areas.addElement( area );
			k++;
		}
		for( int n = 0; n < XIVLayout.upsesX.size(); n++ ) {
			int un = getUPSRealIndex( n );
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.getUPSPolyXs( n ), XIVLayout.getUPSPolyYs( n ) ) );
			area.setType( "ups" );
			area.setID( "" + un );
			area.setStrArg( 1, "" + n );
			areas.addElement( area );
			k++;
		}
		for( int n = 0; n < XIVImages.switchCoverAnimationLength; n++ ) {
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.getSCPolyXs( n ), XIVLayout.getSCPolyYs( n ) ) );
			area.setType( "switchCover" );
			area.setID( "" + n );
			areas.addElement( area );
			k++;
		}
		// ZOOM MODE
		// First zoom mode element is Caches element
		firstZoomElement = k;
		area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.zoommedCachePolyX, XIVLayout.zoommedCachePolyY ) );
		area.setType( "zoomCacheBG" );
		area.setID( "zoomCacheBG" );
		areas.addElement( area );
		k++;

		// Disks
		for( int n = 0; n < s.MAX_DISKS_NODE_P10; n++ ) {
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.cacheDiskPolyX[n], XIVLayout.cacheDiskPolyY[n] ) );
			area.setType( "zoomCacheDisk" );
			area.setID( "" + ( n + s.FIRST_DISKS_NODE ) );
			areas.addElement( area );
			k++;
		}

		// Fans
		for( int n = 0; n < 10; n++ ) {
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.cacheFanPolyX[n], XIVLayout.cacheFanPolyY[n] ) );
			area.setType( "zoomCacheFan" );
			area.setID( "" + n );
			areas.addElement( area );
			k++;
		}

		// Thermometer
		area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.cacheThermometerPolyX, XIVLayout.cacheThermometerPolyY ) );
		area.setType( "zoomCacheTermometer" );
		area.setID( "Termometer" );
		areas.addElement( area );
		k++;

		// PS
		int ci = getCacheIndexFromZoomComponent( this.zoomActiveIndex );
		int cn = getCacheRealIndex( ci );
		for( int n = 0; n < 2; n++ ) {
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.cachePSPolyX[n], XIVLayout.cachePSPolyY[n] ) );
			area.setType( "zoomCachePS" );
			area.setID( "" + switchPSUIndexToLayoutIndex( n ) );

			// set extra share data
			String psID = StorageUtil.getPSUComponentID( XIVState.getCurrentSystem().getCurrentRack(),
					1 + cn, 1 + switchPSUIndexToLayoutIndex( n ) );
			area.setStrArg( 0, psID );

			areas.addElement( area );

			k++;
		}

		// SSD
		for( int n = 0; n < 1; n++ ) {
		}

		// card
		for( int n = 0; n < 3; n++ ) {
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.cacheServicePolyX[n], XIVLayout.cacheServicePolyY[n] ) );
			area.setType( "zoomCacheCard" );
			area.setID( "" + ( n ) );

			// set extra share data
			String serviceID = StorageUtil.getServiceComponentID( XIVState.getCurrentSystem().getCurrentRack(),
					1 + cn, n );
			area.setStrArg( 0, serviceID );

			areas.addElement( area );
			k++;
		}

		// lastZoomElement is inclusive. mouseMove scans from here down to firstZoomElement while a
		// zoom is active.
		lastZoomElement = k - 1;
		// END OF ZOOM THE CACHE

		// Create Racks
		firstRackElement = k;
		// Racks are spaced rackWidth + 7 apart but padded 7 px on each side, so neighbours overlap
		// by 7 px. For example, with leftTopX 0 and width 100, rack 0 spans -7..107 and rack 1
		// spans 100..214.
		for( int i = 0; i < s.NO_RACK; i++ ) {
			int tempLeftTopX = XIVLayout.leftTopX + i * ( 7 + XIVLayout.rackWidth[0][0] );
			Polygon g = new Polygon();
			g.addPoint( tempLeftTopX - 7, XIVLayout.leftTopY );
			g.addPoint( tempLeftTopX + XIVLayout.rackWidth[0][0] + 7, XIVLayout.leftTopY );
			g.addPoint( tempLeftTopX + XIVLayout.rackWidth[0][0] + 7, XIVLayout.leftTopY + XIVLayout.rackHeight[0][0] );
			g.addPoint( tempLeftTopX - 7, XIVLayout.leftTopY + XIVLayout.rackHeight[0][0] );
			area = new XIVComponentArea( g );
			area.setType( "multiRack" );
			area.setID( "998" + i );
			areas.addElement( area );
			k++;
		}
		// create rack plate shape
		int x = XIVLayout.racksPlateX + 5;
		int y = XIVLayout.racksPlateY + 1;
		int a = XIVLayout.rackPlateWidth[0] / 2 - 7;
		int b = XIVLayout.rackPlateHeight[0] / 2 - 7;

		// The plate area uses half the plate size minus 7 for each radius. updateRackAreas expects
		// it to sit right after the last rack.
		area = new XIVComponentArea( x + a, y + b, a, b );
		area.setType( "multiRackPlate" );
		area.setID( "9989" );
		areas.addElement( area );
		k++;
		// ---------------------------------
		boolean isGen3 = isGen3();
		// Port areas exist only while the power pack is open. Toggling isPPOpened needs another
		// setAreas call, and ppElement then shifts by the number of port areas.
		if( this.isPPOpened ) {
			// first Fibre ports
			for( int n = 0; n < MachineTree.getNoFCModulesInPP( isGen3 ); n++ )
				for( int r = 0; r < MachineTree.getNoFCRowsInModule( isGen3 ); r++ )
					for( int c = 0; c < MachineTree.getNoFCColumnsInModule( isGen3 ); c++ ) {
						// This flattens module, row and column into one ID. For example, with 2
						// rows of 4 columns, n=1, r=0, c=3 gives 8 + 0 + 3 = 11.
						int xID = n * MachineTree.getNoFCRowsInModule( isGen3 ) * MachineTree.getNoFCColumnsInModule( isGen3 )
								+ r * MachineTree.getNoFCColumnsInModule( isGen3 )
								+ c;
						// create port balloon
						if( isGen3 ) {
							area = new XIVComponentArea(
									new Rectangle(
											getPPFCPortX( c ) - 1,
											getPPFCPortY( n, r ) - 1,
											XIVLayout.ppPortFCw + 5, XIVLayout.ppPortFCh ) );
						} else {
							area = new XIVComponentArea(
									new Rectangle(
											getPPFCPortX( c ) - 1,
											getPPFCPortY( n, r ) - 1,
											XIVLayout.ppPortFCw + 5, XIVLayout.ppPortFCh + 5 ) );
						}
						area.setType( "portFC" );
						area.setID( "" + xID );
						area.setStrArg( 0, "" + n );
						area.setStrArg( 1, "" + r );
						area.setStrArg( 2, "" + c );

						// get global FC port associated with this physical port
						String fcPort = getFCPortID( n, r, c );
						// The port ID must have at least four ":"-separated fields with numeric
						// third and fourth parts. Otherwise an exception propagates out of
						// setAreas.
						int FC_module = Integer.valueOf( ( fcPort.split( ":" ) )[2] );
						int FC_port = Integer.valueOf( ( fcPort.split( ":" ) )[3] );
						FCPort globalFCPort = getFCPort( FC_module, FC_port );
						// An empty string marks a physical port with no matching global FC port.
						area.setStrArg( 3, globalFCPort != null ? globalFCPort.getIndex() : "" );

						areas.addElement( area );
						k++;
					}

			// now iSCSI ports
			for( int n = 0; n < MachineTree.getNoISCSIModulesInPP( isGen3 ); n++ )
				for( int r = 0; r < MachineTree.getNoISCSIRowsInModule( isGen3 ); r++ ) {
					int xID = n * MachineTree.getNoISCSIRowsInModule( isGen3 ) + r;
					if( isGen3 ) {
						area = new XIVComponentArea(
								new Rectangle(
										getPPiSCSIFirstPortX() - 1,
										getPPiSCSIPortY( n, r ) - 1,
										XIVLayout.ppPortISCSIw + 6, XIVLayout.ppPortISCSIh ) );
					} else {
						area = new XIVComponentArea(
								new Rectangle(
										getPPiSCSIFirstPortX() - 1,
										getPPiSCSIPortY( n, r ) - 1,
										XIVLayout.ppPortISCSIw + 6, XIVLayout.ppPortISCSIh + 5 ) );
					}
					area.setType( "portISCSI" );
					area.setID( "" + xID );
					area.setStrArg( 0, "" + n );
					area.setStrArg( 1, "" + r );
					area.setStrArg( 2, "iSCSI" );
					areas.addElement( area );
					k++;
				}

			// now Management ports
			int mgmtPortX = isGen3 ? getPPiSCSIManagementPortX() - 1 : getPPiSCSIFirstPortX() - 1;
			int mgmtPortH = isGen3 ? XIVLayout.ppPortISCSIh : XIVLayout.ppPortISCSIh + 5;
			for( int r = 0; r < MachineTree.noManagementPortsInPP; r++ ) {
				// Management IDs follow all iSCSI port IDs. On Gen3 they are shifted by 3 more.
				int xID = MachineTree.getNoISCSIModulesInPP( isGen3 ) * MachineTree.getNoISCSIRowsInModule( isGen3 ) + r + ( isGen3 ? 3 : 0 );
				area = new XIVComponentArea(
						new Rectangle(
								mgmtPortX,
								getPPiSCSIOtherPortY( getPPManagementFirstPortY(), r ) - 1,
								XIVLayout.ppPortISCSIw + 6, mgmtPortH ) );
				area.setType( "portISCSI" );
				area.setID( "" + xID );
				area.setStrArg( 0, "" + r );
				area.setStrArg( 1, "-1" ); // no PP
				area.setStrArg( 2, "Management" );
				areas.addElement( area );
				k++;
			}

			// now VPN ports
			for( int r = 0; r < MachineTree.noVPNPortsInPP; r++ ) {
				// VPN IDs continue after the management IDs, using the same Gen3 shift of 3.
				int xID = MachineTree.getNoISCSIModulesInPP( isGen3 ) * MachineTree.getNoISCSIRowsInModule( isGen3 ) + MachineTree.noManagementPortsInPP + r
						+ ( isGen3 ? 3 : 0 );
				area = new XIVComponentArea(
						new Rectangle(
								mgmtPortX,
								getPPiSCSIOtherPortY( getPPVPNFirstPortY(), r ) - 1,
								XIVLayout.ppPortISCSIw + 6, mgmtPortH ) );
				area.setType( "portISCSI" );
				area.setID( "" + xID );
				area.setStrArg( 0, "" + r );
				area.setStrArg( 1, "-1" ); // no PP
				area.setStrArg( 2, "VPN" );
				areas.addElement( area );
				k++;
			}

			// now TechLaptop ports
			for( int r = 0; r < MachineTree.getNoTechPortsInPP( isGen3 ); r++ ) {
				// Laptop IDs continue after the VPN IDs, using the same Gen3 shift of 3.
				int xID = MachineTree.getNoISCSIModulesInPP( isGen3 ) * MachineTree.getNoISCSIRowsInModule( isGen3 )
						+ MachineTree.noManagementPortsInPP
						+ MachineTree.noVPNPortsInPP
						+ r + ( isGen3 ? 3 : 0 );
				area = new XIVComponentArea(
						new Rectangle(
								mgmtPortX,
								getPPiSCSIOtherPortY( getPPLaptopFirstPortY(), r ) - 1,
								XIVLayout.ppPortISCSIw + 6, mgmtPortH ) );
				area.setType( "portISCSI" );
				area.setID( "" + xID );
				area.setStrArg( 0, "" + r );
				area.setStrArg( 1, "-1" ); // no PP
				area.setStrArg( 2, "Laptop" );

				areas.addElement( area );
				k++;
			}

			// now MaintenancePorts ports
			for( int r = 0; r < MachineTree.getNoSVCPortsInPP( isGen3 ); r++ ) {
				// On Gen3, maintenance IDs start right after the iSCSI IDs, inside the 3-slot gap
				// the other kinds skip. On earlier hardware they follow the laptop IDs.
				int xID = MachineTree.getNoISCSIModulesInPP( isGen3 ) * MachineTree.getNoISCSIRowsInModule( isGen3 )
						+ ( isGen3 ? 0 : ( MachineTree.noManagementPortsInPP + MachineTree.noVPNPortsInPP + MachineTree.getNoTechPortsInPP( isGen3 ) ) )
						+ r;
				area = new XIVComponentArea(
						new Rectangle(
								mgmtPortX,
								getPPiSCSIOtherPortY( getPPSVCFirstPortY(), r ) - 1,
								XIVLayout.ppPortISCSIw + 6, mgmtPortH ) );
				area.setType( "portISCSI" );
				area.setID( "" + xID );
				area.setStrArg( 0, "" + r );
				area.setStrArg( 1, "-1" ); // no PP
				area.setStrArg( 2, "Maintenance" );

				areas.addElement( area );
				k++;
			}

		}
		// ppElement points at the open button. The close button always follows it.
		ppElement = k;
		// open power pack button
		area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.openPPPolyX, XIVLayout.openPPPolyY ) );
		area.setType( "openPP" );
		area.setID( "9000" );
		areas.addElement( area );
		k++;
		// close power pack button
		area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.closePPPolyX, XIVLayout.closePPPolyY ) );
		area.setType( "closePP" );
		area.setID( "9001" );
		areas.addElement( area );
		k++;

		// Releases the spare capacity left by the initial 130-element size.
		areas.trimToSize();

		// DRAW THE MAIN IMAGE ONCE
		this.repaint();
	}

	/**
	 * update racks areas shapes.
	 */
	public void updateRackAreas() {
		try {
			int oldSize = areas.size();
			for( int i = 0; i < XIVState.getCurrentSystem().MAX_NO_RACK; i++ ) {
				// Removes the leading run of rack areas, at most MAX_NO_RACK of them, stopping at
				// the first non-rack area.
				area = areas.elementAt( firstRackElement );
				if( !( area.getType().equals( "multiRack" ) ) ) {
					break;
				}
				areas.remove( firstRackElement );
			}
			for( int i = 0; i < XIVState.getCurrentSystem().NO_RACK; i++ ) {
				int tempLeftTopX = XIVLayout.leftTopX + i * ( 7 + XIVLayout.rackWidth[0][0] );
				try {
					String s = ( "poly" ) + ",";
					s += ( tempLeftTopX - 7 ) + "," + ( XIVLayout.leftTopY ) + ",";
					s += ( tempLeftTopX + XIVLayout.rackWidth[0][0] + 7 ) + "," + ( XIVLayout.leftTopY ) + ",";
					s += ( tempLeftTopX + XIVLayout.rackWidth[0][0] + 7 ) + "," + ( XIVLayout.leftTopY + XIVLayout.rackHeight[0][0] ) + ",";
					s += ( tempLeftTopX - 7 ) + "," + ( XIVLayout.leftTopY + XIVLayout.rackHeight[0][0] );
					area = AreaUtils.getShape( s );
					area.setType( "multiRack" );
					area.setID( "998" + i );
					// New racks are inserted at the same start index, so the areas before
					// firstRackElement keep their indices.
					areas.insertElementAt( area, firstRackElement + i );
				} catch( Exception ex ) {
					log.warn( "could not create area", ex );
				}
			}

			// Only areas after the racks move, so ppElement is shifted by the net change in size.
			ppElement += ( areas.size() - oldSize );

			// This assumes the plate area directly follows the last rack. It throws if it does
			// not, and the throw is caught below.
			area = areas.elementAt( firstRackElement + XIVState.getCurrentSystem().NO_RACK ); // take next area from the areas.
			log.debug( "Is it multi plate shape? " + area.getType() );
			// More than 4 racks in empty mode switches the plate hit area to the big plate image
			// size.
			if( XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE > 4 ) {
				// If we have more than 4 racks the plate should change..
				area.updateEllipseSize( XIVImages.racksBigPlate[0].getWidth( null ) / 2 - 8, XIVImages.racksBigPlate[0].getHeight( null ) / 2
						- 7 );
			} else {
				area.updateEllipseSize( XIVLayout.rackPlateWidth[0] / 2 - 7, XIVLayout.rackPlateHeight[0] / 2 - 7 );
			}
			area.updateEllipse( XIVLayout.racksPlateAreaShiftX, XIVLayout.racksPlateAreaShiftY );
		} catch( Exception q ) {
			// Any failure here is only logged with its message, which can leave the rack areas
			// partly rebuilt.
			log.error( "Error in searching areas vector. Error: " + q.getMessage() );
		}
	}

	/**
	 * recreate all areas polygons to fit the current x-y shifts.
	 * 
	 * @param deltaXShift
	 * @param deltaYShift
	 */
	public void reSetAreasPolys( int deltaXShift, int deltaYShift ) {
		// loop on all areas and re-set the polygons.
		for( int i = 0; i < areas.size(); i++ ) {
			areas.get( i ).updatePoly( deltaXShift, deltaYShift );
		}
	}

	/**
	 * Reset zoom parameters to default values.
	 */
	public void resetZoomMode() {
		zoomActiveIndex = -1;
		cacheZoomActiveIndex = -1;
		animationIndex = -1;
		// Empties the 9 zoom animation slots; the frames stay cached by their path in CommonImages.
		for( int i = 0; i < 9; i++ ) {
			XIVImages.cacheZoomAni[i] = null;
		}
	}

	/**
	 * This method returns true if we want to stop the refresh thread.
	 * 
	 * @return
	 */
	public boolean stopRefreshMachineLeds() {
		// LED refresh pauses while a zoom is open, while an animation runs, or while the dock is
		// expanded.
		return ( zoomActiveIndex >= 0 || runAnimation || XIVPortal.getInstance().getXIVDock().isDockExpanded() );
	}

	/**
	 * this method is responsible for treating a mouse that exited from the current application window.
	 * 
	 * @param x
	 * @param y
	 * @return true
	 */
	public boolean mouseExit( int x, int y ) {
		activeArea = -1;
		return true;
	}

	/**
	 * This method handles the response every mouse move action in the GUI by setting new active area and updating the GUI. It also handle different cursors:
	 * pointers, hands, etc.
	 * 
	 * @return true
	 */
	public boolean mouseMove( int x, int y ) {
		int last = activeArea;
		activeArea = -1;
		switchCoverIndex = -1;
		if( zoomActiveIndex >= 0 ) {
			// In zoom mode only zoom areas are hit-tested. The highest index that is valid and
			// contains the point wins.
			for( int i = lastZoomElement; i >= firstZoomElement; i-- ) {
				XIVComponentArea a = areas.elementAt( i );
				if( isZoomedComponentValid( a.getType(), a.getID(), a.getStrArg( 0 ) ) && a.inside( x, y ) ) {
					activeArea = i;
					break;
				}
			}
		} else {
			// There is no break here, so the lowest-index area containing the point wins. On a
			// rack overlap the left rack is chosen. switchCoverIndex ends up holding the lowest
			// matching cover.
			for( int i = areas.size() - 1; i >= 0; i-- ) {
				XIVComponentArea a = areas.elementAt( i );
				if( a.inside( x, y ) ) {
					activeArea = i;
					if( a.getType().equals( "switchCover" ) ) {
						switchCoverIndex = Integer.parseInt( a.getID() );
					}
				}
			}
		}

		// Repaint only when the hovered area changes.
		if( activeArea != last ) {
			if( activeArea >= 0 ) {
				this.area = getActiveArea();
			}
			if( zoomActiveIndex < 0 ) {
				this.repaint();
			} else {
				// In zoom mode only the region from the cache background to the balloon's far
				// corner is repainted, with the balloon 481 by 367 wide past its origin.
				this.repaint( XIVLayout.cacheBGX, XIVLayout.cacheBGY, XIVLayout.zoomBalloonX + 481 - XIVLayout.cacheBGX,
						XIVLayout.zoomBalloonY + 367 - XIVLayout.cacheBGY );
			}
		}

		String areaType = ( activeArea < 0 ? "Unknown" : getActiveArea().getType() );
		String areaID = ( activeArea < 0 ? null : getActiveArea().getID() );
		// The cursor flags make sure setCursor is only called on a transition, not on every move.
		if( ( zoomCursorOn == false ) && ( ( zoomActiveIndex < 0 && isMainComponentValidForZoom( areaType, areaID ) )
		|| ( ( cacheZoomActiveIndex < 0 ) && isBackviewComponentValidForZoom( x, y ) ) ) ) {
			// now we are inside an active zoom component
			zoomCursorOn = true;
			this.setCursor( XIVImages.getZoomCursor() );
		} else if( ( zoomCursorOn == true ) && ( ( cacheZoomActiveIndex >= 0 ) ||
		( ( zoomActiveIndex >= 0 && ( !isBackviewComponentValidForZoom( x, y ) ) ) ||
		( ( zoomActiveIndex < 0 ) && ( !isMainComponentValidForZoom( areaType, areaID ) ) ) ) ) ) {
			// now we are outside the active zoom component.
			zoomCursorOn = false;
			this.setCursor( XIVImages.DefaultCursor );
		}

		// Hand cursor for the thermometer element in the cache zoom mode
		if( ( pointCursorOn == false ) && isCacheComponent( zoomActiveIndex ) && ( areaType.equals( "zoomCacheTermometer" ) ) ) {
			// now we are inside an active hand cursor component
			pointCursorOn = true;
			this.setCursor( XIVImages.HandCursor );
		} else if( ( pointCursorOn == true ) && ( ( ( !areaType.equals( "zoomCacheTermometer" ) ) ) ) ) {
			// now we are outside the thermometer component.
			pointCursorOn = false;
			this.setCursor( XIVImages.DefaultCursor );
		}

		return true;
	}

}
