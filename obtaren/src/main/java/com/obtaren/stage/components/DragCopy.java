package com.obtaren.stage.components;

import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Action;

/**
 * A see-through picture of a component that follows the mouse while the component is dragged;
 * the layer adds it when the drag starts and removes it on the drop. It catches no mouse itself.
 */
public class DragCopy extends AbstractLayerComponent {

	private static final long serialVersionUID = 1L;
	private static final float OPACITY = 0.6f;

	private final AbstractLayerComponent source;

	public DragCopy(AbstractLayerComponent source) {
		super(source.getID());
		this.source = source;
		// Only the current size is taken; later size changes of the source are not followed.
		setSize(source.getSize());
	}

	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, OPACITY));
		// The source is painted through the 0.6 composite, so the copy always shows the source as
		// it looks now.
		source.paint(g2d);
		g2d.dispose();
	}

	public Point getOffsetToBaseCenter() {
		return source.getOffsetToBaseCenter();
	}

	public XIVComponentArea getOverArea() {
		return null;
	}

	public boolean isOver(int x, int y) {
		// The copy is never over and never draggable, so it cannot become the target of the drag
		// that carries it.
		return false;
	}

	public boolean isDraggable(MouseEvent e) {
		return false;
	}

	public LayerComponent getDragComponent(MouseEvent evtLocal) {
		return null;
	}

	public List<Action> getActions() {
		return null;
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent mouseEvent) {
	}
}
