/*
 * Transparent panel that paints a nine-slice background into its bounds from an image array, by
 * default the dialog images. Optional paint insets shrink and offset the painted rectangle without
 * changing the layout insets that Swing uses for children. A main method shows it in a bordered
 * frame holding a label.
 */
package com.obtaren.common.XIVComponents.Dialog;

import com.obtaren.XIVImages;
import com.obtaren.common.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class XIVDialogBGResizable extends JPanel {
	private static final long serialVersionUID = 11L;
	private int unit = XIVImages.dialogTL.getWidth(null);
	private Insets paintInsets = null;
	/**
	 * Row by row: top, middle and bottom, each as left, middle and right; the array goes unchanged
	 * to drawNineSlices, so a replacement should keep this order.
	 */
	private Image[] imgs = { //
			XIVImages.dialogTL,//
			XIVImages.dialogTM,//
			XIVImages.dialogTR,//
			XIVImages.dialogML,//
			XIVImages.dialogMM,//
			XIVImages.dialogMR,//
			XIVImages.dialogBL,//
			XIVImages.dialogBM,//
			XIVImages.dialogBR };

	public XIVDialogBGResizable() {
		super();
		// Non-opaque, so wherever the images are transparent the parent shows through.
		setOpaque(false);
	}

	public XIVDialogBGResizable(Image[] ims) {
		// Chains to the no-arg constructor so this panel is non-opaque too, then swaps in the
		// caller's images.
		this();
		imgs = ims;
	}

	public XIVDialogBGResizable(LayoutManager layout) {
		super(layout);
		setOpaque(false);
	}

	@Override
	public Insets getInsets() {
		return super.getInsets();
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
	}

	@Override
	protected void paintComponent(Graphics g) {

		super.paintComponent(g);

		Dimension size = getSize();
		int left_start = 0;
		int top_start = 0;

		// Insets shrink and shift the painted area; e.g. a 200x100 panel with insets (top 5, left
		// 10, bottom 5, right 10) paints a 180x90 rectangle starting at (10,5).
		if (paintInsets != null) {
			size.width = size.width - paintInsets.left - paintInsets.right;
			size.height = size.height - paintInsets.top - paintInsets.bottom;
			left_start = paintInsets.left;
			top_start = paintInsets.top;
		}

		Rectangle fillRectangle = new Rectangle(left_start, top_start, size.width, size.height);

		ViewUtils.drawNineSlices(imgs, fillRectangle, g, null);
	}

	public void setPaintInsets(Insets paintInsets) {
		this.paintInsets = paintInsets;
	}

	public static void main(String[] argv) {
		JFrame f = new JFrame();
		JPanel p = new JPanel(new BorderLayout());
		Dimension preferredSize = new Dimension(200, 200);
		p.setBorder(BorderFactory.createEmptyBorder(10, 40, 50, 11));
		XIVDialogBGResizable xiv = new XIVDialogBGResizable();
		xiv.setOpaque(false);
		xiv.setMinimumSize(preferredSize);
		xiv.setMaximumSize(preferredSize);

		p.add(xiv);
		JLabel comp = new JLabel("dsfsddfffddfsdfs");
		xiv.add(comp);

		xiv.setBorder(BorderFactory.createEmptyBorder(100, 40, 50, 11));
		p.setBackground(XIVImages.dialogBG);

		f.setContentPane(p);
		f.setVisible(true);
		f.pack();

		f.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(1);
			}
		});

	}

}
