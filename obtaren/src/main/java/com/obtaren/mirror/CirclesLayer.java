/*
 * Draws highlight circle images under machine views, as a paint-only layer that holds no layout or
 * components of its own. On each paint it reads the interaction state of the stage's "Machines"
 * layer and of whichever layer the pointer was last over, and picks exactly one case, in order: a
 * drag action, a plain drag that is not moving a machine, or hovering over a connection, a machine
 * or a satellite. In each case it collects the machine views involved and hands them to one
 * drawing helper. The helper skips any view that is not connected or not highlighted.
 */
package com.obtaren.mirror;

import com.obtaren.mirror.components.XIVBasicMachineView;
import com.obtaren.mirror.components.XIVConnection;
import com.obtaren.mirror.components.XIVMachineView;
import com.obtaren.mirror.components.XIVSatteliteView;
import com.obtaren.mirror.layers.BasicMachinesLayer;
import com.obtaren.stage.AbstractStage;
import com.obtaren.stage.components.LayerComponent;
import com.obtaren.stage.layers.AbstractStageLayer;
import com.obtaren.stage.layers.StageLayer;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class CirclesLayer extends AbstractStageLayer implements StageLayer {

	private static final long serialVersionUID = 1L;

	public CirclesLayer(AbstractStage stage, String layerID) {
		super(stage,layerID);
	}

	@Override
	public void refresh() {
	}

	@Override
	public List<? extends LayerComponent> getAllLayerComponents() {
		return null;
	}

	@Override
	public void startLayout() {
		// no layout - layout already done...
	}


	protected void paintComponent(Graphics g) {

		LayerComponent view;

		// The layer the pointer was last over can be any stage layer, so each hover branch below
		// checks it is an AbstractStageLayer before reading its last-over component.
		StageLayer lastOverLayer =  getStage().getLastOverLayer();

		//get the machines layer
		BasicMachinesLayer machinesLayer =(BasicMachinesLayer)getStage().getLayerByID("Machines");
		if (machinesLayer.isInDragActionMode()){

			XIVBasicMachineView viewSource = machinesLayer.getDragActionSource();
			XIVBasicMachineView viewDest = machinesLayer.getDragActionDestination();

			drawCircleOfView(g, viewSource, machinesLayer);
			drawCircleOfView(g, viewDest, machinesLayer);

		} else if (machinesLayer.isDragging() && !machinesLayer.isMovingMachine()) {
			
			view =  machinesLayer.getLastPressedComponent();
			LayerComponent lastOverComponent = machinesLayer.getLastOverComponent();
			if (view instanceof XIVBasicMachineView) {
				drawCircleOfView(g, (XIVBasicMachineView)view, machinesLayer);
			} 

			// The identity check stops the pressed machine getting a second circle when the
			// pointer is still over it.
			if (lastOverComponent instanceof XIVBasicMachineView && lastOverComponent != view) {
				drawCircleOfView(g, (XIVBasicMachineView)lastOverComponent, machinesLayer);
			}

		} else if(lastOverLayer instanceof AbstractStageLayer && ((AbstractStageLayer)lastOverLayer).getLastOverComponent() instanceof XIVConnection) {

			XIVConnection conn = (XIVConnection) (((AbstractStageLayer)lastOverLayer).getLastOverComponent());
			// Both ends of the hovered connection are resolved by machine name, and an end not
			// found in the machines layer is skipped.
			XIVBasicMachineView machineView = (XIVBasicMachineView) machinesLayer.findLayerComponentByID(conn.getFirstMachineName());
			if (machineView != null) {
				drawCircleOfView(g, machineView, machinesLayer);
			}
			machineView =  (XIVBasicMachineView) machinesLayer.findLayerComponentByID(conn.getSecondMachineName());
			if (machineView != null) {
				drawCircleOfView(g, machineView, machinesLayer);
			}

		} else if(lastOverLayer instanceof AbstractStageLayer && ((AbstractStageLayer)lastOverLayer).getLastOverComponent() instanceof XIVBasicMachineView) {

			XIVBasicMachineView machineView = (XIVBasicMachineView) (((AbstractStageLayer)lastOverLayer).getLastOverComponent());
			if (machineView != null) {
				// Read before drawing so the extra circles and the star-view neighbours below are
				// left out while the pointer is over a multi-satellite.
				boolean isOverSattelite = machineView instanceof XIVMachineView && ((XIVMachineView)machineView).isOverMultiSattelite();
				drawCircleOfView(g, machineView, machinesLayer);

				if (!isOverSattelite) {

					drawCircleOfView(g, machineView, machinesLayer);
					drawCircleOfView(g, machineView, machinesLayer);

					// In star view, every machine linked to the hovered one by a system connection
					// also gets its circle.
					if (((ConnectivityStage)getStage()).isInStarView()) {
						ArrayList<String> machineNamesToDrawCirclesOf = new ArrayList<String>();
						fillMachineNamesConnectedTo(machineView, machineNamesToDrawCirclesOf);
						List<LayerComponent> views = machinesLayer.findLayerComponentsByIDs(machineNamesToDrawCirclesOf.toArray(new String[0]));
						for (LayerComponent neighbor : views) {
							drawCircleOfView(g, (XIVBasicMachineView)neighbor, machinesLayer);
						}
					}
				}
			}

		} else if(lastOverLayer instanceof AbstractStageLayer && ((AbstractStageLayer)lastOverLayer).getLastOverComponent() instanceof XIVSatteliteView) {

			XIVSatteliteView satt = (XIVSatteliteView)(((AbstractStageLayer)lastOverLayer).getLastOverComponent());
			// The satellite's parent is cast to a machine view, so satellites must sit directly
			// inside a machine view.
			XIVBasicMachineView machineView = (XIVBasicMachineView) satt.getParent();
			if (machineView != null) {
				drawCircleOfView(g, machineView, machinesLayer);
				drawCircleOfView(g, machineView, machinesLayer);
				drawCircleOfView(g, machineView, machinesLayer);
			}
		}
	}

	/**
	 * Appends the far end of each of the view's system connections to the given list. A connection
	 * is matched on either end by the view's target name, and the name of the other end is added.
	 * A null connection list adds nothing, and two connections to the same machine add its name
	 * twice.
	 */
	private void fillMachineNamesConnectedTo(XIVBasicMachineView view,	ArrayList<String> machineNamesToDrawCirclesOf) {

		List<XIVConnection> systemConnections = view.getSystemConnections();

		if (systemConnections == null) {
			return;
		}

		String sysName = view.getTargetName();
		for (XIVConnection connection : systemConnections) {
			if (connection.getFirstMachineName().equals(sysName)) {
				machineNamesToDrawCirclesOf.add(connection.getSecondMachineName());
			} else if (connection.getSecondMachineName().equals(sysName)) {
				machineNamesToDrawCirclesOf.add(connection.getFirstMachineName());
			}
		}
	}


	private void drawCircleOfView(Graphics g, XIVBasicMachineView view, BasicMachinesLayer machinesLayer) {

		if (!view.isConnected() || !view.calculateHilighted()) {
			return; //do NOT draw circle of machine which is not connected or not highlighted
		}

		Image circleImg = view.getCurrentCircleImage();
		Point offset = view.getCircleImageOffset();
		Point offsetToBase = view.getOffsetToBaseCenter();
		// Places the image so that its own offset point lands on the machine's base centre. For
		// example, location (100,50), base offset (40,30) and circle offset (20,20) draw at
		// (120,60).
		g.drawImage(circleImg, view.getLocation().x +offsetToBase.x - offset.x, view.getLocation().y+offsetToBase.y - offset.y, this);

	}
}
