/*
 * Lays out one view per system on a circle in 3D space, projects each circle point to a 2D spot on
 * the layer through the stage, and places and depth-orders the views there. refresh rebuilds the
 * views from the systems manager, gives each view the connections that name its system, and sorts
 * the views by their configured layout index. The layer is its own layout manager, so
 * layoutContainer runs startLayout, which calls layoutLayer and then asks the Connections layer to
 * lay out. angleOffset rotates the whole ring and is reset from a per-count table whenever the
 * number of systems changes. TextMode picks how a system's value is turned into label text; the
 * chosen mode is written to the last_text_mode property and read back in the constructor.
 */
package com.obtaren.mirror.layers;

import com.obtaren.XIVProperties;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.engine.math.Number3D;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.components.XIVBasicMachineView;
import com.obtaren.mirror.components.XIVConnection;
import com.obtaren.stage.components.LayerComponent;
import com.obtaren.stage.layers.AbstractStageLayer;
import com.obtaren.stage.layers.StageLayer;
import com.obtaren.state.SystemState;
import com.obtaren.state.SystemValueExtractor;
import com.obtaren.state.XIVSystems;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class BasicMachinesLayer extends AbstractStageLayer implements LayoutManager2 {

	/**
	 * Each constant bundles a display text, a font, an optimal width, a lower and an upper color,
	 * a nudge offset and an extractor that turns a SystemState into label text.
	 */
	public static enum TextMode {
		
		
		/**
		 * N/A is shown when the total is -1 or the system is disconnected; otherwise a total of
		 * 350 gives "IOPS: 350".
		 */
		IOPS("Show Systems IOPS",new Font("Tahoma", Font.BOLD, 9),112,new Color(0,0,0,215),new Color(245, 245, 235, 235),new Point(0,-2),new SystemValueExtractor() {
			@Override
			public Object getValue(SystemState system) {
				int opsTotal = system.getIOpsTotal();
				if (opsTotal == -1 || !system.isConnected()) {
					return "IOPS: N/A";
				} else {
					return "IOPS: " + opsTotal;
				}
			}
		}),
		UTILIZATION("Show Systems Utilization",new Font("Tahoma", Font.BOLD, 9),170,new Color(0,0,0,215),new Color(245, 245, 235, 235),new Point(0,-2),new SystemValueExtractor() {
			@Override
			public Object getValue(SystemState system) {
				// -1 marks an unknown capacity. With allocated capacity unknown and user capacity
				// 1000.7, this returns "1000 GB" because the int cast truncates. With both known,
				// for example 400 of 1000 at 40 percent, it returns "400 of 1000 GB (40%)".
				if (system.getAllocatedHardCapacity() == -1) {
					if (system.getUserHardCapacity() == -1) {
						return "Utilization: N/A";
					} else{
						return "" + (int)system.getUserHardCapacity() + " GB";
					}
				} else {
					return "" + (int)system.getAllocatedHardCapacity() + " of " +(int) system.getUserHardCapacity() + " GB (" +system.getUsedHardPercentage() + "%)";
				}
			}
		}),
		/**
		 * Reuses the text of the system's status bar, so this mode has no N/A case of its own.
		 */
		STATUS("Show Systems Status",new Font("Tahoma", Font.BOLD, 9),140,new Color(255,255,255,80),new Color(0, 0, 0, 180),new Point(0,0),new SystemValueExtractor() {
			@Override
			public Object getValue(SystemState system) {
				return system.getSystemStatusBar().getText();
			}
		}),
		HOSTS("Show Systems Number of Hosts",new Font("Tahoma", Font.BOLD, 9),112,new Color(0,0,0,215),new Color(245, 245, 235, 235),new Point(0,-2),new SystemValueExtractor() {
			@Override
			public Object getValue(SystemState system) {
				int hostsTotal = system.getHostsTotal();
				if (hostsTotal == -1 || !system.isConnected()) {
					return "Hosts: N/A";
				} else {
					return "Hosts: " + hostsTotal;
				}
			}
		}),
		/**
		 * Only the volumes total and the connection state decide N/A. The snapshot count is
		 * appended in parentheses, so 12 volumes and 3 snapshots give "Volumes: 12(3)".
		 */
		VOLUMES("Show Systems Number of Volumes",new Font("Tahoma", Font.BOLD, 9),125,new Color(0,0,0,215),new Color(245, 245, 235, 235),new Point(0,-2),new SystemValueExtractor() {
			@Override
			public Object getValue(SystemState system) {
				int volumesTotal = system.getVolumesTotal();
				int snapshotsTotal = system.getSnapshotsTotal();
				if (volumesTotal == -1 || !system.isConnected()) {
					return "Volumes: N/A";
				} else {
					return new StringBuffer().append("Volumes: ").append(volumesTotal).append("(").append(snapshotsTotal).append(")").toString();
				}
			}
		});

		private final SystemValueExtractor ext;
		private String displayText;
		private Font font;
		private int optimalWidth;
		private Color lowerColor;
		private Color upperColor;
		private Point nudgeOffset;

		private TextMode(String displayText, Font font, int optimalWidth,Color lowerColor,Color upperColor,Point nudgeOffset, SystemValueExtractor ext) {
			this.ext = ext;
			this.displayText = displayText;
			this.font = font;
			this.optimalWidth = optimalWidth;
			this.lowerColor = lowerColor;
			this.upperColor = upperColor;
			this.nudgeOffset = nudgeOffset;
		}

		public int getOptimalWidth() {
			return optimalWidth;
		}
		
		public String getDisplayText() {
			return displayText;
		}
		
		public Color getUpperColor() {
			return upperColor;
		}
		public Color getLowerColor() {
			return lowerColor;
		}
		
		public Point getNudgeOffset() {
			return nudgeOffset;
		}
		
		public Font getFont() {
			return font;
		}

		public SystemValueExtractor getValueExtractor() {
			return ext;
		}

		/**
		 * Maps a null extractor result to an empty string; any other value is converted with
		 * toString.
		 */
		public String getValue(SystemState system) {
			Object value = ext.getValue(system);
			return value == null ? "" : value.toString();
		}
	}

	private static final Logger log = Logger.getLogger(BasicMachinesLayer .class);
	protected static final int MOVE_AREAS_POLY_STEPS = 15;
	protected double angleOffset = 0;
	protected List<XIVComponentArea> moveAreas = new ArrayList<XIVComponentArea>();
	/**
	 * Stays null until the first layoutLayer, and paintComponent checks for that.
	 */
	protected Point[] machineBaseLocations = null; // Each machine will have it's up left base location by it order in the list of machines in this layer

	/**
	 * Radius of the ring in 3D units; getPositionOnCircleByAngle scales sin and cos by it.
	 */
	protected static final int RADIUS_IN_3D_SPACE = 5000;

	private static final long serialVersionUID = 1L;

	protected List<XIVBasicMachineView> machineViews;

	/**
	 * refresh sizes it to the view count, so toArray in layoutLayer fills it in place instead of
	 * allocating a new array.
	 */
	protected JComponent[] zOrderSortArray; // Reused target array when passing the machine views for z-order sorting.
	
	/**
	 * Filled by calculateMachineBaseLocations in the same slot order as machineBaseLocations;
	 * layoutLayer hands each entry to the matching view as its 3D base.
	 */
	protected Number3D[] circlePointsIn3D;

	protected XIVComponentArea activeArea;

	/**
	 * Starts at -1, which no system count can equal, so the first refresh always resets the angle
	 * offset, even when there are zero systems.
	 */
	protected int lastRefreshSystemsAmount = -1;

	private TextMode textMode = TextMode.IOPS;

	
	/**
	 * Installs the layer as its own layout manager, then restores the saved text mode. An unknown
	 * saved name makes valueOf throw; the exception is logged and IOPS stays the mode.
	 */
	public BasicMachinesLayer(ConnectivityStage mirrorStage) {
		super(mirrorStage, "Machines");
		setLayout(this);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		String lastTextModeName = XIVProperties.getInstance().getProperty("last_text_mode", TextMode.IOPS.name());
		TextMode lastTM = null;
		try {
			lastTM = TextMode.valueOf(lastTextModeName);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
		}
		if(lastTM != null){
			textMode = lastTM;
		}
		
	}
	
	private SystemValueExtractor createSysNameValExtrator(){
		return new SystemValueExtractor(){
			@Override
			public Object getValue(SystemState system) {
				return system.getMachineName();
			}
		};
	}

	public boolean isDraggingConnection(LayerComponent lastPressedComponent) {
		return false;
	}

	@Override
	public void refresh() {
		// Removes every child, then builds a view for each non-null system and attaches the
		// connections where either end names that system. The final sort by layout index fixes the
		// ring order that layoutLayer uses.
		SystemsManager systemsManager = SystemsManager.getInstance();
		removeAll();
		ArrayList<XIVBasicMachineView> machineViews = new ArrayList<XIVBasicMachineView>();
		int size = systemsManager.getSystemsAmount();
		// The offset is reset only when the count changes, so a rotation set through
		// setAngleOffset survives later refreshes with the same number of systems.
		if(lastRefreshSystemsAmount != size){
			resetAngleOffset(size);
		}
		lastRefreshSystemsAmount = size;
		ArrayList<XIVConnection> connViews = getStage().getLastResultConnectionViews();
		
		for (int i = 0; i < size; i++) {
			SystemState system = systemsManager.getSystem(i);
			if (system != null) {
				String name = system.getMachineName();
				XIVBasicMachineView machineView = new XIVBasicMachineView(name,this,system,getStage());
				machineViews.add(machineView);
				add(machineView);
				Dimension prefSize = machineView.getPreferredSize();
				// Only the size matters at this point; the position starts at 0,0.
				machineView.setBounds(new Rectangle(0, 0, (int)prefSize.getWidth(), (int)prefSize.getHeight()));
				ArrayList<XIVConnection> systemConns = new ArrayList<>();
				for (XIVConnection connection : connViews) {
					if( connection.getFirstMachineName().equals(name) || connection.getSecondMachineName().equals(name)){
						systemConns.add(connection);
					}
				}
				machineView.setSystemConnections(systemConns);
			} // else, no system - no view. (could occur when removing systems and
			// a paint event occur in same time)
		}
		// Sorts ascending by layout index, so indices 2, 0, 1 come out as 0, 1, 2. The configured
		// index, not the manager's order, decides each view's slot on the ring.
		Collections.sort(machineViews, new Comparator<XIVBasicMachineView>(){
			@Override
			public int compare(XIVBasicMachineView mv1, XIVBasicMachineView mv2) {
				return mv1.getSystem().getSysConfig().getLayoutIndex() - mv2.getSystem().getSysConfig().getLayoutIndex();
			}});
		setMachineViews(machineViews);
		// Sized to the views actually created, which can be fewer than size when some systems are
		// null.
		zOrderSortArray = new JComponent[machineViews.size()];
	}

	public boolean isMovingMachine() {
		// True for an advanced user, or whenever move areas exist; paintComponent draws the areas
		// only in that case.
		return (XIVSystems.getInstance().isAdvancedUser() ||( moveAreas != null && !moveAreas.isEmpty()));
	}

	@Override
	protected void paintComponent(Graphics g) {
		if( moveAreas != null){
			if(isMovingMachine()){
				// Guards against drawing before any refresh or layout; either list may still be
				// null here.
				if (	machineViews == null || machineBaseLocations == null || machineViews.isEmpty() || machineBaseLocations.length == 0) {
					return; // No circle areas will be printed in this case
				}
				((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				// The active area is filled and the others are only outlined, using whatever color
				// g already holds.
				for (XIVComponentArea area : moveAreas) {
					if(area == activeArea){
						g.fillPolygon(area.getPoly());
					} else{
						g.drawPolygon(area.getPoly());
					}
				}
			}
		}		
	}

	/**
	 * Component.getLocation returns a new Point, so shifting it by the offset to the base center
	 * does not move the component itself; a null offset leaves the plain location.
	 */
	protected Point getBaseLocation(LayerComponent comp){
		Point base = ( (Component)comp).getLocation();
		Point offset = comp.getOffsetToBaseCenter();
		if(offset != null){
			base.x += offset.x;
			base.y += offset.y;
		}
		return base;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
	}

	/**
	 * Angle 0 gives (0, 5000, 0) and PI/2 gives (5000, 0, 0), so angles grow from the +y axis
	 * toward +x. z is always 0, so the ring lies flat in the x-y plane.
	 */
	protected Number3D getPositionOnCircleByAngle(double angle){
		int ax = (int) Math.round( Math.sin(angle) * RADIUS_IN_3D_SPACE);
		int ay = (int) Math.round( Math.cos(angle) * RADIUS_IN_3D_SPACE);
		int az = 0;
		return new Number3D(ax,ay,az);
	}
	
	/**
	 * Returns one projected 2D point per slot and, as a side effect, replaces circlePointsIn3D. A
	 * lone machine is placed at the 3D origin instead of on the ring.
	 */
	protected Point[] calculateMachineBaseLocations(int size) {
		Point[] points = new Point[size];
		circlePointsIn3D = new Number3D[size]; // Keep for Connections use
		if (size == 1) {
			circlePointsIn3D[0] = new Number3D(); // 0,0,0// base with offset gives center of screen
			points[0] = getStage().calculateLocation2DOnLayer(new Number3D(0.0, 0.0, 0.0)); // should give the exact screen center
		} else {
			for (int i = 0; i < size; i++) {
				double radAngle = getAngleByIndex(size, i);
				circlePointsIn3D[i] = getPositionOnCircleByAngle(radAngle); // even if screen xy is close, it might be that the 3D is far apart, an only few pixels left by currect perspective view
				Point pointOnLayer = getStage().calculateLocation2DOnLayer(circlePointsIn3D[i]);
				points[i] = pointOnLayer;
			}
		}
		return points;
	}

	/**
	 * Spreads the slots evenly around the circle, then adds angleOffset. For example, 4 machines,
	 * slot 3 and offset 0 give 3*PI/2. The modulo is taken before the offset is added, so the
	 * result can exceed 2*PI.
	 */
	protected double getAngleByIndex(int machineCount, int i) {
		double radAngle = (((2 * Math.PI) / (float) machineCount) * i);
		radAngle = radAngle % (2 * Math.PI);
		return radAngle + angleOffset;
	}

	
	/**
	 * Recenters the stage and returns there when there are no views. Otherwise it recomputes base
	 * points for the current views and hands each view its 2D and 3D base, its angle and the
	 * machine count, then updates component depth order from the new points.
	 */
	public void layoutLayer() {
		getStage().calcStageCenter();
		List<XIVBasicMachineView> machineViews = getMachineViews();
		if(machineViews == null || machineViews.isEmpty()){
			return;
		}
		machineBaseLocations = calculateMachineBaseLocations(machineViews.size());
		for (int i = 0; i < machineBaseLocations.length; i++) {
			XIVBasicMachineView machineView = machineViews.get(i);
			double angle = getAngleByIndex(machineViews.size(), i);
			Point baseLocation = machineBaseLocations[i];
			machineView.setBaseLocation(baseLocation);
			machineView.setBaseLocation3D(circlePointsIn3D[i]);
			machineView.updatePositionSizeAndPaintParams(angle,machineBaseLocations.length);
		}
		// The views and their base points are passed in matching slot order.
		updateComponentsZorder(machineViews.toArray(zOrderSortArray), machineBaseLocations);
		repaint(); //Needed to draw 'move' polygon areas.
		
	}

	public List<XIVBasicMachineView> getMachineViews() {
		return machineViews;
	}

	public void setMachineViews(List<XIVBasicMachineView> machineViews) {
		this.machineViews = machineViews;
	}

	public double getAngleOffset() {
		return angleOffset;
	}

	public void setAngleOffset(double angleOffset) {
		// Reduces the angle to less than one full turn. Java's % keeps the sign, so -PI/2 stays
		// -PI/2 and 7 becomes about 0.717.
		this.angleOffset = angleOffset % (2 * Math.PI);
	}
	
	/**
	 * Indexed by the machine count minus one, covering 1 to 16 machines; an entry of 0 leaves the
	 * ring unrotated for that count.
	 */
	private double[] offsetsByAmount = {
		5.445427161502553,
		2.0420352248333655,
		Math.PI/2,
		Math.PI/4,
		1.0471965039990465,
		0.5340707511102649,
		0.6806785129975436,
		0.4084070449666731,
		0,
		0.3141592653589793,
		0,
		0.25132741228718347,
		0,
		0.21991148575128555,
		0,
		0.18849555921538758};
	
	/**
	 * Counts outside 1 to 16 get no rotation. A single machine gets its table entry only in star
	 * view and 0 otherwise. For example, 4 machines get PI/4.
	 */
	protected void resetAngleOffset(int machinesAmount) {
		double angleOffset = 0;
		if(machinesAmount < 1 || machinesAmount > offsetsByAmount.length ){
			angleOffset = 0;
		} else{
			if(machinesAmount > 1 || getStage().isInStarView()){
				angleOffset = offsetsByAmount[machinesAmount - 1]; 
			} else {
				angleOffset = 0;
			}
			
		}
		setAngleOffset(angleOffset);
	}
	
	@Override
	public ConnectivityStage getStage() {
		return (ConnectivityStage) super.getStage();
	}

	
	public Point calculateLocation2DOnLayer(Number3D p3d) {
		return getStage().calculateLocation2DOnLayer(p3d);
	}

	public Point[] getLastCalculatedMachineBaseLocations() {
		return machineBaseLocations;
	}

	@Override
	public List<? extends LayerComponent> getAllLayerComponents() {
		return machineViews;
	}

	@Override
	public void startLayout() {
		layoutLayer();
		StageLayer connectionsLayer = getStage().getLayerByID("Connections");
		if(connectionsLayer != null){
			connectionsLayer.startLayout();	
		}
	}

	

	/**
	 * Placement is computed for the whole layer in layoutContainer, so adding, removing and
	 * invalidating keep no per-component state.
	 */
	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0;
	}

	@Override
	public void invalidateLayout(Container target) {
		
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		
		// Reports the minimum size as the maximum size as well.
		return getMinimumSize();
	}
	
	@Override
	public void addLayoutComponent(String name, Component comp) {
		
	}

	@Override
	public void layoutContainer(Container parent) {
		startLayout();
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return getMinimumSize();
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return getPreferredSize();
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		
	}

	


	public Number3D getCameraPosition() {
		return getStage().getCamTransform().getCameraPosition();
	}

	public boolean isInDragActionMode() {
		return false;
	}
	
	public XIVBasicMachineView getDragActionSource() {
		return null;
	}
	
	public XIVBasicMachineView getDragActionDestination() {
		return null;
	}

	/**
	 * Writes the mode's name to the properties and stores them at once, so the constructor of a
	 * later layer restores this mode.
	 */
	public void setTextMode(TextMode textMode){
		this.textMode = textMode;
		XIVProperties.getInstance().setProperty("last_text_mode", textMode.name());
		XIVProperties.getInstance().store();
	}
	
	public TextMode getTextMode(){
		return textMode;
	}
	

}
