package com.obtaren.stage.components;

import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Action;

/**
 * A component drawn on a stage layer (a machine, a connection, a satellite...). The layer does the
 * hit testing and hands the mouse to the component under it; all points and events given to a
 * component are in that component's own coordinates.
 */
public interface LayerComponent {

	/**
	 * The id findLayerComponentByID matches on; when ids repeat, the first component in the
	 * layer's list wins.
	 */
	String getID();

	/**
	 * @return the point of the component that stands on its 3D base location, or null
	 */
	Point getOffsetToBaseCenter();

	/**
	 * @return the area that catches the mouse, or null to ask isOver(int, int)
	 */
	XIVComponentArea getOverArea();

	/**
	 * Called only when getOverArea returns null. x and y are in this component's coordinates.
	 */
	boolean isOver(int x, int y);

	boolean isOver();

	void setOver(boolean isOver);

	/**
	 * @return the cursor to show over the point, or null for the default one
	 */
	Cursor getOverCursor(Point p);

	/**
	 * @return true when a drag moves the component itself
	 */
	boolean isDraggable(MouseEvent e);

	/**
	 * @return a component that follows the mouse during a drag that starts here, or null
	 */
	LayerComponent getDragComponent(MouseEvent evtLocal);

	/**
	 * @return the actions of the component's pop-up menu, or null for none
	 */
	List<Action> getActions();

	/**
	 * @return actions added to the pop-up menu when the program runs with -Ddebug=true, or null
	 */
	List<Action> getDebugActions();

	/**
	 * @return the layer components held inside this one; they are hit before their holder
	 */
	List<? extends LayerComponent> getChildLayerComponents();

	/**
	 * Goes to the component under the mouse at the click, which need not be the one that was
	 * pressed.
	 */
	void mouseClicked(MouseEvent e);

	void mousePressed(MouseEvent mouseEvent);

	/**
	 * The point is in this component's coordinates. Only the layer's current over component gets
	 * it.
	 */
	void mouseMoved(Point mousePosition);

	/**
	 * Called while another component is dragged over this one.
	 */
	void mouseDraggedFromOther(Point localOverEvt, LayerComponent dragSource);

	/**
	 * Called when another component is dropped on this one.
	 */
	void dropDraggedComponent(MouseEvent localOverEvt, LayerComponent dragSource);

	/**
	 * Takes over the state of the component this one replaces after a refresh.
	 */
	void mergeWithPreviousSelf(LayerComponent previous);
}
