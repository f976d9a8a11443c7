/*
 * Shows one main system at the centre of a circle of target machines and turns drags between them
 * into connectivity actions. refresh rebuilds the child views in one of two ways, set by
 * setMainSystemInStar: from the targets for DM, or from the stage's target faults as monitored or
 * unmonitored views. Both ways put the central view at index 0 of the machine-view list.
 * layoutLayer relies on that index to place the centre at the 3D origin and the satellites on the
 * circle. Mouse drag, paint and drop handling read the last pressed and hovered components from
 * the base layer, plus the drag position stored here.
 */
package com.obtaren.mirror.layers;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.TargetConnectivity;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.engine.math.Number3D;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.components.XIVBasicMachineView;
import com.obtaren.mirror.components.XIVCentralMachineView;
import com.obtaren.mirror.components.XIVConnection;
import com.obtaren.mirror.components.XIVMonitoredMachineView;
import com.obtaren.mirror.components.XIVUnmonitoredMachineView;
import com.obtaren.stage.components.LayerComponent;
import com.obtaren.state.SystemState;
import com.obtaren.state.TargetFault;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;

/**
 * Star layout: a single XIVCentralMachineView plus one satellite view per target, rebuilt from
 * scratch on each refresh.
 */
public class StarViewLayer extends BasicMachinesLayer {
    
    /**
     * Resolved in setMainSystemInStar. While it is null, either refresh path removes all children
     * and returns, so the layer stays empty.
     */
    private SystemState mainSystem;
    /**
     * Replaced on every refresh. layoutLayer uses it without a null check, because setMachineViews
     * only receives a non-empty list after this view has been built.
     */
    private XIVBasicMachineView mainSystemMachineView;
    /**
     * The same list instance is cleared and refilled by refreshDMTargets, passed to the central
     * view and returned by getDMConnections.
     */
    private ArrayList<XIVConnection> dmConnections = new ArrayList<>();
    /**
     * When both ends are set and no drag is in progress, paintComponent draws an arrow between
     * their base locations, and isInDragActionMode reports true.
     */
    private XIVBasicMachineView dragActionSource = null , dragActionDest = null;
    /**
     * Last mouse position on the layer seen by drag. isDraggingConnection requires it to be
     * non-null, and paintComponent uses it as the free end of the connection being drawn.
     */
    private Point dragMousePosOnLayer;
    /**
     * Selects DM targets or mirroring targets in refresh, and is pushed to the connections layer
     * on each refresh.
     */
    private boolean isShowingDM = false;
    
    private static final long serialVersionUID = 11L;

    public StarViewLayer(ConnectivityStage mirrorStage)
    {
        super(mirrorStage);
    }
    
    @Override
    public void setDragging(boolean isDragging, MouseEvent mouseEventForOverComp)
    {
        // The default cursor is set both before and after the base call, so it is what remains
        // once super.setDragging has run.
        if (isDragging)
            XIVPortal.getInstance().setCursor(XIVImages.DefaultCursor);
        super.setDragging(isDragging, mouseEventForOverComp);
        if (isDragging)
            XIVPortal.getInstance().setCursor(XIVImages.DefaultCursor);
    }
    
    /**
     * relevant when showing drag action arrow, where's this connection come from (source point)
     */
    @Override
    public XIVBasicMachineView getDragActionSource()
    {
        return dragActionSource;
    }
    
    /**
     * relevant when showing drag action arrow, where's this connection come to (destination point)
     */
    @Override
    public XIVBasicMachineView getDragActionDestination()
    {
        return dragActionDest;
    }
    
    /**
     * relevant when showing drag action arrow
     * @return whether we're currently in drop action mode - its source and dest both exists
     */
    @Override
    public boolean isInDragActionMode()
    {
        return dragActionSource != null && dragActionDest != null;
    }

    /**
     * Acts only when one end of the drop is the central view and the other is a different machine
     * view, whichever way the drag went. Example: dragging a satellite onto the centre gives
     * overComp as center and dragSource as target; dragging the centre onto a satellite gives the
     * reverse. Any other pair, a null end or a drop onto itself does nothing beyond the base
     * class.
     */
    @Override
    protected void dropDraggedComponent(MouseEvent mouseEventForOverComp, LayerComponent dragSource)
    {
        super.dropDraggedComponent(mouseEventForOverComp, dragSource);
        LayerComponent overComp = getLastOverComponent();
        if (overComp != null && dragSource != null && overComp != dragSource) {
            if (!(overComp instanceof XIVBasicMachineView) || !(dragSource instanceof XIVBasicMachineView))
                return;
            // if for some reason one comp isn't a central and the other isn't either (but both are machine views) - just return
            if (!(overComp instanceof XIVCentralMachineView) && !(dragSource instanceof XIVCentralMachineView))
                return;
            XIVCentralMachineView center = (XIVCentralMachineView) (overComp instanceof XIVCentralMachineView ? overComp : dragSource);
            XIVBasicMachineView target = (XIVBasicMachineView) (overComp instanceof XIVCentralMachineView ? dragSource : overComp);
            SystemState targetSystem = target.getSystem();
            // A monitored target outside DM mode needs its remote target tested and set first. The
            // connectivity frame opens only if that returns no error; otherwise the error is shown
            // in a dialog. Every other valid pair opens the frame directly, passing the current DM
            // flag.
            if (targetSystem != null && (target instanceof XIVMonitoredMachineView) && !getStage().isShowingDM()) {
                // need to autoset remote target for monitored system
                XIVMonitoredMachineView monitoredTarget = (XIVMonitoredMachineView) target;
                Target theTarget = monitoredTarget.getTarget();
                String error = ConnectivityStage.testAndSetRemoteToLocalTarget(null, targetSystem, theTarget.getProtocol(), true, true, getStage());
                if (error == null)
                    XIVPortal.switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME, new ConnectivityStage.ConnectivityFrameParameter(center.getID(), target.getTargetName(), false));
                else
                    MessageDialogs.showMessage(error, "Remote Target Definition");
            }
            else
                XIVPortal.switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME, new ConnectivityStage.ConnectivityFrameParameter(center.getID(), target.getTargetName(), getStage().isShowingDM()));
        }
    }

    
    @Override
    public void mouseReleased(MouseEvent mouseEventForOverComp) 
    {
        if (isDragging())
        {
            LayerComponent lastPressedComponent = getLastPressedComponent();
            LayerComponent lastOverComponent = getLastOverComponent();
            if (lastOverComponent != lastPressedComponent && lastPressedComponent instanceof XIVBasicMachineView) {
                if (lastOverComponent instanceof XIVBasicMachineView && dragMousePosOnLayer != null) {
                }
            }
        }
        // The release is always forwarded to the base class; the checks above have no effect of
        // their own.
        super.mouseReleased(mouseEventForOverComp);
    }

    @Override
    protected void drag(MouseEvent localLayerCompEvt, Point mousePosOnLayer)
    {
        // The base drag runs first, then the position is stored for the connection preview drawn
        // in paintComponent.
        super.drag(localLayerCompEvt, mousePosOnLayer);
        // save last drag position for dragging connection from machine
        dragMousePosOnLayer = mousePosOnLayer;
    }
    
    @Override
    public void mouseDragged(MouseEvent mouseEventForOverComp)
    {
        // Despite its name, the variable holds the last pressed component, the one the drag
        // started from.
        LayerComponent lastOverComponent = getLastPressedComponent();
        // Tech and read-only users cannot drag at all. For a monitored view, dragging is also
        // blocked when its system is null or the user is tech or read-only for that system. A
        // blocked drag never reaches super.mouseDragged.
        if (!UserCategories.isTechUser() && !UserCategories.isReadOnlyUser())
        {
            if (lastOverComponent instanceof XIVMonitoredMachineView) {
                SystemState system = ((XIVMonitoredMachineView) lastOverComponent).getSystem();
                if (system == null || UserCategories.isTechUser(system) || UserCategories.isReadOnlyUser(system))
                    return;
            }
            super.mouseDragged(mouseEventForOverComp);
        }
    }
    
    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // Two exclusive cases: a live preview while dragging a connection, or a fixed arrow
        // between the drag-action ends when not dragging.
        if (isDragging()) {
            LayerComponent lastPressedComponent = getLastPressedComponent();
            if (isDraggingConnection(lastPressedComponent)) {
                // draw new connection...
                Point origin = ((Component) lastPressedComponent).getLocation();
                Point offset = lastPressedComponent.getOffsetToBaseCenter();
                if (offset != null) {
                    origin.x += offset.x;   origin.y += offset.y;
                }
                // The line runs from the pressed view's base centre to the last drag position on
                // the layer.
                XIVConnection.paintConnection(g, origin, dragMousePosOnLayer, false, false, true, false);
            }
        }
        else if (dragActionSource != null && dragActionDest != null)
        {
            // Both ends use base locations, so the arrow follows the layout rather than the
            // current mouse position.
            Point origin = getBaseLocation(dragActionSource);
            Point dest = getBaseLocation(dragActionDest);
            XIVConnection.paintConnection(g, origin, dest, false, false, true, true);
        }
    }
    
    /**
     * @return whether we're currently dragging a connection from the given component
     * (always from the central one, otherwise only from a machine without connections)
     */
    @Override
    public boolean isDraggingConnection(LayerComponent lastPressedComponent)
    {
        // Example: pressing the centre always qualifies once a drag position exists. Pressing a
        // satellite whose getSystemConnections is null or empty also qualifies. A satellite with
        // one connection does not. Before any drag has stored a position, nothing qualifies.
        boolean isBasicViewAndDragPosNotNull = lastPressedComponent instanceof XIVBasicMachineView && dragMousePosOnLayer != null;
        if (isBasicViewAndDragPosNotNull) {
            if (lastPressedComponent instanceof XIVCentralMachineView)
                return true;
            XIVBasicMachineView machineView = (XIVBasicMachineView) lastPressedComponent;
            List<XIVConnection> systemConnections = machineView.getSystemConnections();
            return systemConnections == null || systemConnections.isEmpty();
        }
        return false;
    }


    
    /**
     * Looks the system up by IP and name and records the mode. It does not rebuild the views;
     * refresh must be called afterwards.
     */
    public void setMainSystemInStar(String mainSysFirstIp, String mainSystemName, boolean isDM)
    {
        this.mainSystem = SystemsManager.getInstance().getSystem(mainSysFirstIp, mainSystemName);
        this.isShowingDM = isDM;
    }
    
    public SystemState getMainSystemInStar()
    {
        return mainSystem;
    }


    @Override
    public void refresh()
    {
        // The connections layer is told the mode before the views are rebuilt, so both layers
        // agree on DM or mirroring.
        getStage().getConnectionsLayer().setShowingDM(isShowingDM);
        if (isShowingDM)
            refreshDMTargets();
        else
            refreshMirroringTargets();
    }
    
    
    private void refreshDMTargets()
    {
        // The connections and children are cleared before the null check, so a missing main system
        // leaves an empty layer with no stale connections.
        dmConnections.clear();
        removeAll();
        ArrayList<XIVBasicMachineView> machineViews = new ArrayList<>();
        if ( mainSystem == null )
            return;
        
        Collection<Target> dmTargets = StorageFunctions.getTargetsForDM();
        mainSystemMachineView = new XIVCentralMachineView(mainSystem.getMachineName(), this, mainSystem , getStage());
        add(mainSystemMachineView);
        Dimension preferedSize = mainSystemMachineView.getPreferredSize();
        // Each view starts at the origin with its preferred size; layoutLayer later gives it its
        // base location.
        mainSystemMachineView.setBounds(new Rectangle(0, 0, (int)preferedSize.getWidth(), (int)preferedSize.getHeight()));
        int targetsCount = 0;
        for (Target targetObj : dmTargets) {
            // Null targets are skipped and not counted, so targetsCount is the number of
            // satellites actually added.
            if (targetObj == null)
                continue;
            String protocol = targetObj.getProtocol();
            String targetName = targetObj.getName();
            // May return null when the target has no connectivity object; the satellite view is
            // then created with no connection.
            XIVConnection conn = addDmConnection(targetObj, protocol, targetName);
            XIVBasicMachineView machineView = new XIVUnmonitoredMachineView(targetName, this, conn, null, targetObj, getStage());
            machineViews.add(machineView);
            add(machineView);
            Dimension prefSize = machineView.getPreferredSize();
            machineView.setBounds(new Rectangle(0, 0, (int) prefSize.getWidth(), (int) prefSize.getHeight()));
            targetsCount++;
        }
       mainSystemMachineView.setSystemConnections(dmConnections);
        
        // The angle offset is reset only when the satellite count changes, so refreshing with the
        // same number keeps the current rotation.
        if (lastRefreshSystemsAmount != targetsCount)
            resetAngleOffset(targetsCount);
        lastRefreshSystemsAmount = targetsCount;

        // The centre goes in at index 0 after the loop, matching the index-0 convention in
        // calculateMachineBaseLocations and layoutLayer.
        machineViews.add(0, mainSystemMachineView);
        
        setMachineViews(machineViews);
        // update connections layer 
        getStage().getConnectionsLayer().refresh();
        // Sized to the view count so that machineViews.toArray in layoutLayer fills this array
        // instead of allocating a new one.
        zOrderSortArray = new JComponent[machineViews.size()];
    }



    /**
     * Builds a DM connection from the main machine to the target only if at least one
     * TARGET_CONNECTIVITY object has the same target name. The connection is marked non-symmetric
     * and satellite, and mirroring is possible only when the target is connected. Only a created
     * connection is added to dmConnections; otherwise null is returned.
     */
    private XIVConnection addDmConnection(Target targetObj, String protocol, String targetName)
    {
        Collection<XIVAbstractObject> connectivities = ObjectsManager.getInstance().getObjectsByFilter(
                ObjectsManager.ObjectType.TARGET_CONNECTIVITY, targetName, new ObjectsFilter()
                {
                    @Override
                    public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal)
                    {
                        TargetConnectivity conn = (TargetConnectivity) obj;
                        // The filter compares each connectivity's target name with the search
                        // value, which here is targetName.
                        return conn.getTargetName().equals(searchVal);
                    }
                });
        if (connectivities != null && !connectivities.isEmpty()) {
            XIVConnection conn = new XIVConnection(mainSystem.getMachineName(), targetName, getStage(), protocol, true);
            conn.setSymmetric(false);
            conn.setSatellite(true);
            conn.setIsMirroringPossible(targetObj.isConnected());
            dmConnections.add(conn);
            return conn;
        }
        return null;
    }


    /**
     * add all of the mirroring connections to StarMachine
     */
    private void refreshMirroringTargets()
    {
        // Unlike the DM path, no connection list is kept between refreshes; mirroringConnections
        // is rebuilt locally each time.
        removeAll();
        ArrayList<XIVBasicMachineView> machineViews = new ArrayList<>();
        ArrayList<XIVConnection> mirroringConnections = new ArrayList<>();
        int targetsNum = 0;
        if ( mainSystem == null )
            return;
        mainSystemMachineView = new XIVCentralMachineView(mainSystem.getMachineName(), this, mainSystem , getStage());
        add(mainSystemMachineView);
        Dimension preferedSize = mainSystemMachineView.getPreferredSize();
        mainSystemMachineView.setBounds(new Rectangle(0, 0, (int)preferedSize.getWidth(), (int)preferedSize.getHeight()));
        
        // sort existing connection views by layout index - from my graph point of view
        Collections.sort(machineViews, new Comparator<XIVBasicMachineView>(){
            @Override
            public int compare(XIVBasicMachineView mv1, XIVBasicMachineView mv2)
            {
                return mv1.getSystem().getSysConfig().getLayoutIndex() - mv2.getSystem().getSysConfig().getLayoutIndex();
            }});
        
        // Each fault becomes one satellite. A perfect match is looked up as a known system by name
        // only and shown as monitored; any other fault is shown as unmonitored together with its
        // fault.
        ArrayList<TargetFault> faults = getStage().getTargetsFaults();
        for (TargetFault fault : faults) {
            Target target = fault.getTarget();
            String targetName = target.getName();
            if (fault.isPerfectMatch()) {
                SystemState targetSystem = SystemsManager.getInstance().getSystem(null /*not relevant*/, targetName);
                addMonitoredView(targetSystem, machineViews, mirroringConnections, target);
            } else {
                addUnmonitoredView(machineViews, mirroringConnections, target, targetName, fault);
            }
            // Every fault is counted, so the satellite count equals the number of faults.
            targetsNum++;
        }
        if (lastRefreshSystemsAmount != targetsNum)
            resetAngleOffset(targetsNum);
        lastRefreshSystemsAmount = targetsNum;
        
        // The central view gets only the connections that were found for the satellites;
        // satellites without a connection add nothing.
        mainSystemMachineView.setSystemConnections(mirroringConnections);
        machineViews.add(0, mainSystemMachineView);
        setMachineViews(machineViews);
        zOrderSortArray = new JComponent[machineViews.size()];

    }


    /**
     * The connection is looked up among the stage's target connections. It is given to the view
     * and added to the centre's list only when found.
     */
    private void addUnmonitoredView(ArrayList<XIVBasicMachineView> machineViews, ArrayList<XIVConnection> mirroringConnections,
            Target target, String targetName, TargetFault fault) 
    {
        XIVConnection conn = findConnToTarget(target, getStage().getTargetsConns());
        XIVBasicMachineView machineView = new XIVUnmonitoredMachineView(targetName, this, conn, fault, target, getStage());
        machineViews.add(machineView);
        if (conn != null)
            mirroringConnections.add(conn);
        add(machineView);
        Dimension prefSize = machineView.getPreferredSize();
        machineView.setBounds(new Rectangle(0, 0, (int) prefSize.getWidth(), (int) prefSize.getHeight()));
    }


    /**
     * Returns the first connection whose first or second machine name equals the target name, so
     * with duplicates the list order decides; returns null if none match.
     */
    private XIVConnection findConnToTarget(Target target, List<XIVConnection> targetsConns)
    {
        for (XIVConnection connection : targetsConns)
        {
            if (connection.getSecondMachineName().equals(target.getName()) ||
                    connection.getFirstMachineName().equals(target.getName()))
                return connection;
        }
        return null;
    }

    /**
     * The connection is searched in the stage's last result connection views. When found, it is
     * recorded for the centre and set as the satellite's only connection.
     */
    public void addMonitoredView(SystemState targetSystem, ArrayList<XIVBasicMachineView> machineViews,
            ArrayList<XIVConnection> mirroringConnections, Target target)
    {
        XIVBasicMachineView machineView = new XIVMonitoredMachineView(targetSystem.getMachineName(), this, targetSystem, getStage(), target);
        machineViews.add(machineView);
        ArrayList<XIVConnection> lastResultConnectionViews = getStage().getLastResultConnectionViews();
        XIVConnection conn = findConnToMonitoredTarget(mainSystem, targetSystem, lastResultConnectionViews);
        if (conn != null) {
            mirroringConnections.add(conn);
            machineView.setSystemConnections(Arrays.asList(conn));
        }
        add(machineView);
        Dimension prefSize = machineView.getPreferredSize();
        machineView.setBounds(new Rectangle(0, 0, (int) prefSize.getWidth(), (int) prefSize.getHeight()));
    }


    /**
     * Matches the pair in either orientation. Example: with system A and target B, a connection
     * with first B and second A matches, and so does one with first A and second B.
     */
    private XIVConnection findConnToMonitoredTarget(SystemState system, SystemState targetSystem,
            ArrayList<XIVConnection> lastResultConnectionViews)
    {
        for (XIVConnection connection : lastResultConnectionViews)
        {
            String first = connection.getFirstMachineName();
            String sec = connection.getSecondMachineName();
            if ((first.equals(targetSystem.getMachineName()) && sec.equals(system.getMachineName())) ||
                    (sec.equals(targetSystem.getMachineName()) && first.equals(system.getMachineName())))
                return connection;
        }
        return null;
    }
    

    /**
     * The size includes the centre. Slot 0 is the 3D origin; satellites 1..size-1 receive angles
     * from getAngleByIndex with the satellite count and a zero-based satellite index. Example:
     * size 4 gives three satellites with indices 0, 1 and 2 of 3. A size of 1 yields only the
     * centre.
     */
    @Override
    protected Point[] calculateMachineBaseLocations(int size)
    {
        Point[] points = new Point[size]; // contains the systems count and the center
        // reinitialize points sphere
        circlePointsIn3D = new Number3D[size];
        // the main system is kept on the imaginary circle with index [0] - for angle calculation purpose
        circlePointsIn3D[0] = new Number3D();
        points[0] = getStage().calculateLocation2DOnLayer(new Number3D(0.0 , 0.0 , 0.0));
        if (size > 1) {
            for (int i = 1; i < size; i++) {
                double radAngle = getAngleByIndex(size-1, i-1);
                circlePointsIn3D[i] = getPositionOnCircleByAngle(radAngle);
                Point pointOnLayer = getStage().calculateLocation2DOnLayer(circlePointsIn3D[i]);
                points[i] = pointOnLayer;
            }
        }
        return points;
    }
    
      
    /** lays out components during MirrorStage.layoutStage. */
    @Override
    public void layoutLayer()
    {
        // The machine views must be in the same order as the computed locations, with the central
        // view at index 0.
        List<XIVBasicMachineView> machineViews = getMachineViews();
        if (machineViews == null || machineViews.isEmpty())
            return; // no components - no layout
        
        machineBaseLocations = calculateMachineBaseLocations(machineViews.size());
        
        mainSystemMachineView.setBaseLocation(machineBaseLocations[0]);
        mainSystemMachineView.setBaseLocation3D(circlePointsIn3D[0]);
        
        // The centre is given angle 0.0; satellites below recompute the same angle that was used
        // to place them.
        mainSystemMachineView.updatePositionSizeAndPaintParams(0.0, machineBaseLocations.length);
        
        for(int i=1; i< machineBaseLocations.length; i++) 
        {
            XIVBasicMachineView machineView = machineViews.get(i);
            
            double angle = getAngleByIndex(machineViews.size()-1, i-1);
            
            Point baseLocation = machineBaseLocations[i];
            machineView.setBaseLocation(baseLocation);
            machineView.setBaseLocation3D(circlePointsIn3D[i]);
            
            machineView.updatePositionSizeAndPaintParams(angle, machineBaseLocations.length);
        }
        
        // update component's z order
        updateComponentsZorder(machineViews.toArray(zOrderSortArray), machineBaseLocations);
        repaint();
    }


    /**
     * Returns the field itself, so callers see the list being cleared and refilled by later DM
     * refreshes.
     */
    public ArrayList<XIVConnection> getDMConnections()
    {
        return dmConnections;
    }

}
