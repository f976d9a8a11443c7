/*
 * Checks that the stage and its layer track the mouse and carry out drags, and that chained
 * animations finish where the last one ends. The first test builds a stage whose only layer holds
 * two machines, lays it out, and then sends mouse events straight to the layer. After each event
 * it reads the hover, drag and drop state back from the stage, the layer and the machines. The
 * second test starts a second Animator run from the first run's finish listener and checks the
 * final location after a wait.
 */
package com.obtaren.stage.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.util.animate.AnimationAdapter;
import com.obtaren.common.util.animate.Animator;
import com.obtaren.engine.Camera3DTransform;
import com.obtaren.engine.math.Number3D;
import com.obtaren.stage.AbstractStage;
import com.obtaren.stage.components.AbstractLayerComponent;
import com.obtaren.stage.components.DragCopy;
import com.obtaren.stage.components.LayerComponent;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The stage finds the component under the mouse through the layers' hit areas, and a drag that
 * starts on a component carries its copy over the stage and drops it on the component under the
 * mouse. A machine moved on in steps, each started when the last ends, ends where the last puts it.
 */
public class AbstractStageLayerTest {

	/**
	 * A 100 by 100 component at y 10 whose hit area is only its top 50 pixels. A mouse at layer y
	 * 30 falls at local y 20, which is inside that area, and one at layer y 90 falls at local y
	 * 80, which is outside it.
	 */
	private static class Machine extends AbstractLayerComponent {
		private static final long serialVersionUID = 1L;
		/**
		 * Holds each drag source dropped on this machine, in order; the first test reads it from
		 * m2 to see that m1 arrived.
		 */
		final List<LayerComponent> dropped = new ArrayList<LayerComponent>();

		Machine(String id, int x) {
			super(id);
			setBounds(x, 10, 100, 100);
		}

		public XIVComponentArea getOverArea() {
			// only the upper half of the view catches the mouse
			return new XIVComponentArea(new Rectangle(0, 0, 100, 50));
		}

		/**
		 * Makes a new DragCopy of this machine on every call; during the drag the test finds that
		 * copy in the layer.
		 */
		public LayerComponent getDragComponent(MouseEvent evtLocal) {
			return new DragCopy(this);
		}

		@Override
		public void dropDraggedComponent(MouseEvent localOverEvt, LayerComponent dragSource) {
			dropped.add(dragSource);
		}

		public Point getOffsetToBaseCenter() {
			return null;
		}

		public boolean isOver(int x, int y) {
			return false;
		}

		public boolean isDraggable(MouseEvent e) {
			return false;
		}

		public List<Action> getActions() {
			return null;
		}

		public void mouseClicked(MouseEvent e) {
		}

		public void mousePressed(MouseEvent mouseEvent) {
		}
	}

	private static class MachinesLayer extends AbstractStageLayer {
		private static final long serialVersionUID = 1L;
		final List<Machine> machines = new ArrayList<Machine>();

		MachinesLayer(AbstractStage stage) {
			super(stage, "Machines");
		}

		/**
		 * Removing all components and clearing the list first means a repeated refresh still
		 * leaves exactly two machines. These are m1 at x 10 to 110 and m2 at x 200 to 300, in that
		 * list order, which the test relies on when it calls get(0) and get(1).
		 */
		public void refresh() {
			removeAll();
			machines.clear();
			machines.add(new Machine("m1", 10));
			machines.add(new Machine("m2", 200));
			for (Machine machine : machines) {
				add(machine);
			}
		}

		public void startLayout() {
		}

		/**
		 * Returns the live list that refresh fills, not a copy.
		 */
		public List<? extends LayerComponent> getAllLayerComponents() {
			return machines;
		}
	}

	private static class Stage extends AbstractStage {
		private static final long serialVersionUID = 1L;

		Stage() {
			super(new Camera3DTransform(new Number3D(0, 10909, 6983), new Number3D(0, 2412, 1621), 61.21));
		}

		@Override
		protected List<AbstractStageLayer> createStageLayers() {
			// The stage has just this one layer, so getLayerByID("Machines") can only return this
			// MachinesLayer.
			return Collections.<AbstractStageLayer> singletonList(new MachinesLayer(this));
		}
	}

	/**
	 * Moves carry no button modifier, and every other event carries button 1 down, so press, drag
	 * and release read as one left-button gesture. The coordinates are in the layer's space,
	 * because the event is dispatched to the layer.
	 */
	private static void mouse(AbstractStageLayer layer, int id, int x, int y) {
		int modifiers = id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
		layer.dispatchEvent(new MouseEvent(layer, id, System.currentTimeMillis(), modifiers, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void dragsACopyOfTheMachineAndDropsItOnTheOneUnderTheMouse() {
		Stage stage = new Stage();
		stage.setSize(400, 300);
		stage.refreshAndLayoutLayers();
		stage.doLayout();
		MachinesLayer layer = (MachinesLayer) stage.getLayerByID("Machines");
		Machine m1 = layer.machines.get(0);
		Machine m2 = layer.machines.get(1);

		// At x 50 the mouse is inside m1's 10 to 110 span, but local y 80 lies below its 50-pixel
		// area, so nothing is under the mouse.
		mouse(layer, MouseEvent.MOUSE_MOVED, 50, 90);
		assertNull("the lower half of the view is outside its area", stage.getLastOverComponent());
		mouse(layer, MouseEvent.MOUSE_MOVED, 50, 30);
		assertSame(m1, stage.getLastOverComponent());
		assertTrue(m1.isOver());

		mouse(layer, MouseEvent.MOUSE_PRESSED, 50, 30);
		// Dragging to x 250 puts the mouse at local (50, 20) on m2, which spans x 200 to 300, so
		// m2 becomes the layer's component under the mouse.
		mouse(layer, MouseEvent.MOUSE_DRAGGED, 250, 30);
		assertTrue(layer.isDragging());
		assertTrue(m1.isDraggging());
		// The copy sits at index 0, the top of the layer's Swing z-order, so it is drawn above
		// both machines.
		assertTrue(layer.getComponent(0) instanceof DragCopy);
		assertSame(m2, layer.getLastOverComponent());
		assertFalse(m1.isOver());

		mouse(layer, MouseEvent.MOUSE_RELEASED, 250, 30);
		// m2 receives m1 itself, not the DragCopy that was dragged across the layer.
		assertEquals(Collections.singletonList(m1), m2.dropped);
		assertFalse(layer.isDragging());
		// Two components again means the layer removed the copy on release.
		assertEquals("the copy is gone after the drop", 2, layer.getComponentCount());
	}

	/** A move whose finish starts the next move of the same machine ends where that one puts it. */
	@Test(timeout = 30000)
	public void aMoveStartedWhenTheLastEndsRunsToo() throws Exception {
		// This machine is not in any layer; the test only animates its location.
		final Machine machine = new Machine("m1", 10);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// invokeAndWait starts the first run on the event thread. Its animationFinished
				// then starts the second run from (50,10) to (80,10).
				Animator.animate(machine, "location", new Point(10, 10), new Point(50, 10), 60, new AnimationAdapter() {
					@Override
					public void animationFinished() {
						Animator.animate(machine, "location", new Point(50, 10), new Point(80, 10), 60);
					}
				});
			}
		});
		// The one-second wait must cover both runs back to back, inside the test's 30-second
		// timeout.
		Thread.sleep(1000);
		assertEquals(new Point(80, 10), machine.getLocation());
	}
}
