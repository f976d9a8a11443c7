/*
 * Holds the connection views shown on the stage and adds them as children of this layer, which
 * uses no layout manager. refresh chooses the source of connections. With no system filter it
 * takes the stage's last connection views and, outside star view, merges them into one group
 * connection per pair of distinct machine views. With a filter set it takes the stage's
 * data-migration connections or its target connections, depending on the DM flag. doLayout, also
 * reached through startLayout, asks each connection to update its area and repaint, and a hovered
 * connection is returned with its end machines so they are drawn on top.
 */
package com.obtaren.mirror.layers;

import com.obtaren.mirror.CirclesLayer;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.components.BasicGroupView;
import com.obtaren.mirror.components.XIVBasicMachineView;
import com.obtaren.mirror.components.XIVConnection;
import com.obtaren.mirror.components.XIVConnectionGroup;
import com.obtaren.stage.AbstractStage;
import com.obtaren.stage.components.AbstractLayerComponent;
import com.obtaren.stage.components.LayerComponent;
import com.obtaren.stage.layers.AbstractStageLayer;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public class ConnectionsLayer extends AbstractStageLayer {
	
	private static final long serialVersionUID = 1L;
	/**
	 * refresh checks only whether this is null; it never reads the name itself.
	 */
	private String filterConnsForSystem = null;
	
	/**
	 * Read only when a system filter is set.
	 */
	private boolean isShowingDM = false;
	List<XIVConnection> connections = new ArrayList<XIVConnection>();
	
	public ConnectionsLayer(AbstractStage stage, String id, CirclesLayer circlesLayer) {
		super(stage, id);
		// With a null layout the layer sets no bounds itself; doLayout only asks each connection
		// to update its own area and location.
		setLayout(null);
	}
	
	@Override
	public void doLayout() {
		for(int i = 0; i < connections.size(); i++){
			XIVConnection conn = connections.get(i);
			conn.updateAreaSizeAndLocation();
			conn.repaint();
		}
	}

	@Override
	protected void paintComponent(Graphics g) {}

	@Override
	public List<? extends LayerComponent> getAllLayerComponents() {
		return connections;
	}

	@Override
	public void refresh() {
		removeAll();
		connections.clear();
		
		List<XIVConnection> lastResultConnectionViews;
		ConnectivityStage stage = (ConnectivityStage) getStage();
		if(filterConnsForSystem == null){
			lastResultConnectionViews = ((ConnectivityStage) getStage()).getLastResultConnectionViews();
			if(!stage.isInStarView()){
				lastResultConnectionViews = createGroupConnectionsIfNeeded(lastResultConnectionViews,stage);
			}
		} else {
			if(isShowingDM ){
				lastResultConnectionViews = getElementsForStarViewDM();
			} else{
				lastResultConnectionViews  = getElementsForStarViewMirror(((ConnectivityStage) getStage()).getLastResultConnectionViews());
			}
		}
		
		if(lastResultConnectionViews == null){
			// A null source leaves connections empty, so getAllLayerComponents and doLayout see
			// no connections until the next refresh.
			connections = new ArrayList<XIVConnection>();
			return;
		}
		// The source is copied, so the clear at the start of the next refresh empties only this
		// copy and leaves the stage's own list intact.
		connections = new ArrayList<>(lastResultConnectionViews);
		for (Iterator iterator = connections.iterator(); iterator.hasNext();) {
			XIVConnection conn = (XIVConnection) iterator.next();
			Component comp = (Component) conn;
			add(comp);
		}
		
	}

	/**
	 * Drops any connection whose ends cannot both be matched to views, or that match the same
	 * view. The rest are bucketed by pair, and each XIVConnectionGroup takes the IDs of the first
	 * connection seen for that pair. The result holds only groups, even for a pair with a single
	 * connection.
	 */
	private List<XIVConnection> createGroupConnectionsIfNeeded(
			List<XIVConnection> lastResultConnectionViews,
			ConnectivityStage stage) {
		ArrayList<XIVBasicMachineView> machineViews = stage.getLastResultMachineViews();
		HashMap<String,XIVConnectionGroup> idToConn = new HashMap<>();
		ArrayList<XIVConnection> newConnections = new ArrayList<XIVConnection>();
		
		for (XIVConnection connection : lastResultConnectionViews) {
			String firstMachineName = connection.getFirstMachineName();
			String secondMachineName = connection.getSecondMachineName();
			XIVBasicMachineView firstView = findMatchingView(firstMachineName, machineViews);
			if(firstView == null){
				continue; // shouldn't be
			}
			XIVBasicMachineView secondView = findMatchingView(secondMachineName, machineViews);
			if(secondView == null || secondView == firstView){
				continue; // shouldn't be
			}
			boolean firstIsGroup = firstView instanceof BasicGroupView;
			boolean secondIsGroup = secondView instanceof BasicGroupView;
			// One group connection per pair of views, regardless of direction
			String key = createConsistentKeyOfTwo(firstView, secondView);
			XIVConnectionGroup connGroup = idToConn.get(key);
			if(connGroup == null){
				String firstId = firstView.getID();
				String secondId = secondView.getID();
				connGroup = new XIVConnectionGroup(firstId,secondId,stage);
				idToConn.put(key, connGroup);
				newConnections.add(connGroup);
			}
			connGroup.addConnection(connection);
		}
		lastResultConnectionViews = newConnections;
		return lastResultConnectionViews;
	}

	/**
	 * Puts the smaller ID first in string order, so IDs "b" and "a" give "a-b" whichever view
	 * comes first.
	 */
	private String createConsistentKeyOfTwo(
			XIVBasicMachineView firstView, XIVBasicMachineView secondView) {
		String firstId = firstView.getID();
		String secondId = secondView.getID();
		if(firstId.compareTo(secondId) < 0){
			return  firstId + '-' + secondId;
		}
		return secondId + '-' + firstId;
	}

	private boolean containsGroups(
			ArrayList<XIVBasicMachineView> machineViews) {
		for (XIVBasicMachineView basicMachineView : machineViews) {
			if(basicMachineView instanceof BasicGroupView){
				return true;
			}
		}
		return false;
	}

	@Override
	public List<AbstractLayerComponent> getCompsToDrawInTopLayer(JComponent lastOverComp) {
		// A hovered connection comes first in the list, followed by whichever of its end machines
		// the stage finds by name. Anything else is handled by the base layer.
		if(lastOverComp instanceof XIVConnection){
			ArrayList<AbstractLayerComponent> list = new ArrayList<AbstractLayerComponent>();
			XIVConnection conn = ((XIVConnection) lastOverComp);
			list.add(conn);
			LayerComponent firstMachine = getStage().findLayerComponentByID(conn.getFirstMachineName());
			LayerComponent secondMachine = getStage().findLayerComponentByID(conn.getSecondMachineName());
			if(firstMachine != null){
				list.add(((AbstractLayerComponent)firstMachine));
			}
			if(secondMachine != null){
				list.add(((AbstractLayerComponent)secondMachine));
			}
			return list;
		}
		return super.getCompsToDrawInTopLayer(lastOverComp); 
	}

	/**
	 * Returns the first view, in list order, whose isMatchingSystemName accepts the name, or null
	 * when none does.
	 */
	private XIVBasicMachineView findMatchingView(String sysName,ArrayList<XIVBasicMachineView> machineViews) {
		for (XIVBasicMachineView view : machineViews) {
			if(view.isMatchingSystemName(sysName)){
				return view;
			}
		}
		return null;
	}
	
	private ArrayList<XIVConnection> getElementsForStarViewDM() {
		return ((ConnectivityStage) getStage()).getDataMigrationConnectionsForStar();
	}

	private List<XIVConnection> getElementsForStarViewMirror( ArrayList<XIVConnection> lastResultConnectionViews) {
		return ((ConnectivityStage) getStage()).getTargetsConns();
	}

	/**
	 * Takes effect at the next refresh; null goes back to showing the stage's own connection
	 * views.
	 */
	public void setFilterBySystem(String systemName) {
		filterConnsForSystem = systemName;
	}

	@Override
	public void startLayout() {
		doLayout();
	}

	/**
	 * Takes effect at the next refresh, and only while a system filter is set.
	 */
	public void setShowingDM(boolean isDM) {
		this.isShowingDM = isDM;
	}
}
