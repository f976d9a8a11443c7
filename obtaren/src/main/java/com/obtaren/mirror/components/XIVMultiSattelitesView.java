/*
 * Layer component that draws a multi-satellite image chosen by index and places it relative to a
 * parent machine's base point. updateSizeAndLocation must run before painting or hit testing,
 * since it loads the image and offsets that paintComponent and isOver use. The component offers no
 * actions, no drag and no over area, and ignores clicks and presses.
 */
package com.obtaren.mirror.components;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.stage.components.AbstractLayerComponent;
import com.obtaren.stage.components.LayerComponent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Action;

public class XIVMultiSattelitesView extends AbstractLayerComponent{
	
	private Image image;
	private Point offsetToBaseCenter;
	private Point offsetFromParentBaseToThisBase;
	private static final long serialVersionUID = 1L;

	public XIVMultiSattelitesView(String id) {
		super(id);
	}

	public List<Action> getActions() {
		return null;
	}

	public void paintComponent(Graphics g) {
		paintMainImage(g,0,0,image, 1.0);
	}

	public LayerComponent getDragComponent(MouseEvent mouseEvtLocal) {
		return null;
	}

	public Point getOffsetToBaseCenter() {
		return offsetToBaseCenter;
	}

	public XIVComponentArea getOverArea() {
		return null;
	}

	public boolean isDraggable(MouseEvent e) {
		return false;
	}

	/**
	 * Hit testing defers to isOverOpaquePixel with the current image, so it works on the image
	 * loaded by the last updateSizeAndLocation call.
	 */
	public boolean isOver(int x, int y) {
		return isOverOpaquePixel(x, y, image);
	}

	public void mouseClicked(MouseEvent e) {}

	public void mousePressed(MouseEvent mouseEvent) {}

	/**
	 * The index must be valid for both XIVImages offset arrays.
	 */
	public void updateSizeAndLocation(int index, Point parentOffsetToBaseCenter) {
		
		image = XIVImages.loadMultiSattViewImage(index);
		offsetToBaseCenter = XIVImages.multiSattsViewOffsets[index];
		offsetFromParentBaseToThisBase = XIVImages.machineBaseToMultiSattOffsets[index];
		// Places this image so that its own base centre lands at the parent's base centre plus the
		// per-index offset; for example a parent point (100,50), an offset (10,20) and an own base
		// centre (30,40) give location (80,30).
		int locationX = parentOffsetToBaseCenter.x + offsetFromParentBaseToThisBase.x - offsetToBaseCenter.x;
		int locationY = parentOffsetToBaseCenter.y + offsetFromParentBaseToThisBase.y - offsetToBaseCenter.y;
			
		setLocation(locationX, locationY) ;
		
		// The size follows the loaded image exactly, so it changes whenever the index changes.
		setSize(new Dimension(image.getWidth(null), image.getHeight(null))); 
	}
}
