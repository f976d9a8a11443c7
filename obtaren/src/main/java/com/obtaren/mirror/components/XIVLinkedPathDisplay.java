package com.obtaren.mirror.components;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.XIVComponents.label.XIVStyledLabel;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTipData;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.images.PathDisplayImages;
import com.obtaren.manager.SystemsManager;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Displays a list of linked componnets, each link presents a frame that can be visited
 * the path is suppied to this project using linkedPathSupplierInterface.
 *
 */
public class XIVLinkedPathDisplay extends JPanel {

	/**
	 * The maximal size a part can be, the maximum is proportional to the width of the main frame
	 */
	public static final double MAX_PART_FACTOR = 8.4;

	/**
	 * Horizontal gap in pixels between path parts; refreshPath adds one strut of this width after
	 * every part, including the last one.
	 */
	private static final int H_SPACE = 5;
	private static final long serialVersionUID = 11L;

	/**
	 * Holds the full path to display, during refresh we replace components in it.
	 */
	private ArrayList<PathBasicPart> fullPath = new ArrayList<PathBasicPart>();

	/**
	 * My own path supplier.
	 */
	private LinkedPathSupplierInterface pathSupplier;

	private static final Color OVER_COLOR = new Color(117, 117, 117);
	private static final Font REGULAR_STYLE_FONT = XIVImages.pathDisplayRegularModeFont;
	private static final Color DEFAULT_COLOR = new Color(150, 150, 150);

	/**
	 * This enumerator holds constants related to the different modes a path part may be dispolayed
	 * in.
	 */
	public static enum PartStyle {
		/**
		 * Normal mode is the only style with a separate hover style; the other modes pass no over
		 * style, so it stays null for them.
		 */
		NormalMode(new TextStyle(REGULAR_STYLE_FONT, DEFAULT_COLOR), new TextStyle(REGULAR_STYLE_FONT, OVER_COLOR)),
		BoldTextMode(new TextStyle(XIVImages.pathDisplayBoldModeFont, new Color(33, 33, 33))),
		ImageMode(PathDisplayImages.labelLeft, PathDisplayImages.labelCenter, PathDisplayImages.labelRight, new TextStyle(Color.black, Color.white, XIVImages.pathDisplayImageModeFont, new Point(0, -1)));

		public Image left, center, right;
		private boolean hasImages = false;

		TextStyle textStyle = null;
		TextStyle textStyleOver = null;

		PartStyle(TextStyle ts) {
			this(null,null,null,ts);
		}

		PartStyle(TextStyle ts, TextStyle tsOver) {
			this(null, null, null, ts, tsOver);
		}

		PartStyle(Image left, Image center, Image right, TextStyle ts) {
			this(left,center, right, ts,null);
		}

		PartStyle(Image left, Image center, Image right, TextStyle ts, TextStyle tsOver) {
			this.left = left;
			this.center = center;
			this.right = right;
			// A style counts as image based if any one slice is set, yet painting and the size
			// code read left and right, so an image style must set all three slices.
			hasImages = left != null || center != null || right != null;
			this.textStyle = ts;
			this.textStyleOver = tsOver;
		}

		public TextStyle getTextStyle() {
			return textStyle;
		}
		
		public TextStyle getTextStyleOver() {
			return textStyleOver;
		}

		public boolean hasImages() {
			return hasImages;
		}
	}

	/**
	 * This components represents a text in the path. Each text has an associated frame.
	 *
	 */
	 public static class PathBasicPart extends XIVStyledLabel {
		private int myIndex;
		protected PartStyle mode;
		public PathBasicPart(int index, PartStyle style) {
			this.myIndex = index;
			// A null style falls back to NormalMode, so mode is never null after construction.
			this.mode = style == null ? PartStyle.NormalMode : style;
			setHorizontalAlignment(SwingConstants.CENTER);
			setTextStyle(mode.getTextStyle());
			setTextStyleWhenOver(mode.getTextStyleOver());
		}

		@Override
		protected void paintComponent(Graphics g) {
			if (mode.hasImages()) {
				// The slice strip is as tall as the left image and starts one pixel down; it is
				// drawn before the text so the label paints on top of it.
				Rectangle r = new Rectangle(0,1, getWidth(),mode.left.getHeight(null));
				ViewUtils.drawLeftCenterRightSlices(mode.left, mode.center, mode.right,r,g,null);
			}
			super.paintComponent(g);
		}

		public PartStyle getMode() { return mode; }
		public int getIndex() {return myIndex;}
	}

	/**
	 * This class represents a delimiter such as | or / in path.
	 *
	 */
	 public static class PathDelimiter extends PathBasicPart {

		private static final long serialVersionUID = 11L;

		public PathDelimiter(String delimiter, int index) {
			super(index, PartStyle.NormalMode);

			 String text = " " + delimiter + " ";
			 setText(text);

			 int textWidth = getFontMetrics(getFont()).stringWidth(text);
			 int pad = 0;

			 if (mode.hasImages()) {
				 setBorder(BorderFactory.createEmptyBorder(0,mode.left.getWidth(null),0,mode.right.getWidth(null)));
			 }

			 // This size is computed but never applied, so a delimiter keeps its label's preferred
			 // size.
			 Dimension size = new Dimension(textWidth + pad, XIVLayout.topBorderThickness);

		}

	}

	/**
	 * This class represents a component in the path breadcrums.
	 *
	 */
	public static class PathPart extends PathBasicPart implements MouseListener, MouseMotionListener {

		private static final long serialVersionUID = 11L;

		private int frameNo;
		private Object parameter;
		private XIVLinkedPathDisplay container;
		private boolean isLink = true;
		private boolean isMouseOver=false;
		//When in image mode the text displayed to the user and the full text are not the same.
		private String fullText;

		public PathPart(String text, int index) {
			this(text, index, PartStyle.NormalMode);
		}
		
		public PathPart(String text, int index, PartStyle style) {
			this(text, index,style,null);			
		}

		public PathPart(String text,int index, PartStyle style, String fullText) {
			this(text,-1, index, null, null, style);
			// Outside image mode this part is plain text and never reacts to the mouse; with an
			// image style the delegated constructor has already set the part to be a link.
			isLink = mode.hasImages();// text part component is not a link.
			this.fullText = fullText;
		}

		public PathPart(String text,int frameNo, int index, Object parameter, final XIVLinkedPathDisplay container) {
			this(text, frameNo, index, parameter, container , PartStyle.NormalMode);
		}

		public PathPart(String text,int frameNo, int index, Object parameter, final XIVLinkedPathDisplay container, PartStyle style) {

			super(index,style);

			this.frameNo = frameNo;
			this.parameter = parameter;

			this.container = container;

			setText(text);

			int textWidth = getFontMetrics(getFont()).stringWidth(text);
			int pad = 0;


			if (mode.hasImages()) {
				// The padding equals the left and right border insets, so the text keeps its own
				// measured width inside the end slices.
				pad = mode.right.getWidth(null) + mode.left.getWidth(null);
				setBorder(BorderFactory.createEmptyBorder(0,mode.left.getWidth(null),0,mode.right.getWidth(null)));
				isLink = true;//image part components are links

				// Image parts always switch to the machine frame, overriding the frameNo passed in.
				this.frameNo = XIVLayout.MACHINE_FRAME;

			}

			Dimension size = new Dimension(textWidth + pad, XIVLayout.topBorderThickness);
			XIVLayout.setComponentSize(this, size);

			// The part listens to its own mouse events; click and hover do nothing unless isLink
			// is set.
			addMouseListener(this);
			addMouseMotionListener(this);

		}
		public String getFullText() {
			return fullText;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (!isLink) return;

			// Switching frames comes before refreshPath, so the supplier can return the path for
			// the new frame.
			XIVPortal.switchToFrame(frameNo,parameter);

			if (container != null) {
				container.refreshPath();
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			if (!isLink) return;

			isMouseOver = true;
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			repaint();

		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Unlike mouseEntered, this runs for non-link parts too, so the cursor is always reset
			// on exit.
			isMouseOver = false;
			setCursor(XIVImages.DefaultCursor);
			repaint();
		}

		@Override
		public void mousePressed(MouseEvent e) {}

		@Override
		public void mouseReleased(MouseEvent e) {}

		@Override
		public void mouseDragged(MouseEvent e) {}

		@Override
		public void mouseMoved(MouseEvent e) {}

		@Override
		public String toString() { return getText(); }

	}

	/**
	 * Constructor, receives a method to supply the path
	 * @param pathSupplier - the supplier method to use.
	 */
	public XIVLinkedPathDisplay(LinkedPathSupplierInterface pathSupplier) {

		BoxLayout mgr = new BoxLayout(this,BoxLayout.X_AXIS);
		setLayout(mgr);

		setBorder(BorderFactory.createEmptyBorder(0,0,2,0));
		setOpaque(false);
		getInsets();

		this.pathSupplier = pathSupplier;

	}

	public Dimension getPathSize() {

		int totalWidth = 0;

		for(PathBasicPart part : fullPath) {
			// This uses the laid-out widths, so it is zero until the parts have been validated;
			// the height is the panel font size, not the part height.
			totalWidth += part.getWidth();
		}

		return new Dimension(totalWidth,getFont().getSize());
	}

	protected boolean isLast(PathPart part) {
		// This relies on each part's index matching its position in fullPath, which no longer
		// holds once refreshPath has dropped leading parts.
		return part.getIndex() == (fullPath.size()-1);
	}
	/**
	 * During first entry to path display the supplier is queried for
	 * the full path.
	 * The path is then displayed in a JPanel using a horizontal boxlayout.
	 * Any space that is left will bet to the right.
	 * When this method is called all components are removed from the JPanel, the supplier
	 * is queried again, and displayed components are regenerated.
	 */
	public void refreshPath() {
		// The supplier's list replaces fullPath and is then changed in place, so parts are removed
		// from the list the supplier returned.
		fullPath = pathSupplier.getCurrentPath(this);

		//In single system mode drop the leading "All Systems" part and the part after it.
		if (SystemsManager.getInstance().isSingleSystemMode() && fullPath.size() > 1) {
			// Two parts are dropped, the "All Systems" link and the delimiter or part after it;
			// size > 1 makes sure both removals succeed.
			if (fullPath.get(0).getText().startsWith("All Systems")) {
				fullPath.remove(0);
				fullPath.remove(0);
			}
		}

		removeAll();

		for (int i = 0; i < fullPath.size(); i++) {

			PathBasicPart comp = fullPath.get(i);

			boolean isFrameTitle = comp.getMode().equals(PartStyle.BoldTextMode);

			Dimension prefSize = comp.getPreferredSize();
			// The width cap scales with the main frame, e.g. a 1260 px frame gives 1260 / 8.4 =
			// 150 px per part.
			int maxWidth = (int) (LayersManager.getInstance().getMainFrame().getWidth() / MAX_PART_FACTOR);

			String text = comp.getText();

			// A text ending in "..." is treated as already clipped; its tooltip then comes from
			// getFullText, which assumes the part is a PathPart.
			boolean textIsClipped = text.endsWith("...");

			// The first part and bold frame titles are never capped by width; only already clipped
			// text gets a tooltip for them.
			if (textIsClipped || (!isFrameTitle && i > 0  && (prefSize.getWidth() > maxWidth)) ) {

				if (!textIsClipped) {
					XIVLayout.setComponentSize(comp, new Dimension(maxWidth,(int) prefSize.getHeight()));
				}

				String tipText = textIsClipped ?  ((PathPart) comp).getFullText() :  text;

				XIVToolTipData tipData = new XIVToolTipData();
				// This wide aspect limit keeps a long path name on one tooltip line.
				tipData.setMaxXtoYAspect(1000.0F);
				tipText = XIVToolTipData.insertTooltipDataIntoText(tipText, tipData);

				comp.setToolTipText(tipText);
			}
			add(comp);
			add(Box.createHorizontalStrut(H_SPACE));
		}

		// Parts were removed and added, so the panel is validated again before it repaints.
		validate();
		repaint();

	}


}
