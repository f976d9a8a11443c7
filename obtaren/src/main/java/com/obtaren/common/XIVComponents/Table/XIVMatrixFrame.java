/*
 * Builds a two-part table frame: a fixed table on the left inside its own scroll pane, with a thin
 * painted strip beneath it, next to the main scrollable table. The two tables share the vertical
 * scroll bar and both row and column selection models, and mouse events on the fixed side are
 * passed on to the main table or viewport, so the pair behaves as one table. The strip draws a top
 * border that can carry a highlighted segment set through setLastRowHighlighted, plus a shade
 * image. fixedPanel and underFixedTable exist only after getJPanelTableShadow has run
 * connectTwoTables, so the highlight, view-switch and height methods need that call first.
 */
package com.obtaren.common.XIVComponents.Table;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.XIVBorderCellRenderer;
import com.obtaren.common.XIVComponents.XIVComponentShadow;
import com.obtaren.common.XIVComponents.XIVHorizontalScrollBar;
import com.obtaren.common.XIVComponents.XIVVerticalScrollBar;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.images.XIVScrollBarUIImages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import org.apache.log4j.Logger;

public class XIVMatrixFrame extends XIVTableFrame implements KeyListener {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XIVMatrixFrame.class);
	private JPanel underFixedTable;
	private JPanel fixedPanel;
	protected JScrollPane jFixedScrollPane;
	/**
	 * A start of -1 and a null text mean no highlight. The strip's paint code checks only the text
	 * to decide which border to draw.
	 */
	private int highlightStartX = -1;
	private String highlightCellValue = null;
	private Font highlightCellFont = null;
	
	public XIVMatrixFrame(String title, JViewport tableViewport, JViewport fixedTableViewport) {
		this(title, tableViewport, fixedTableViewport, null);
	}
	
	public XIVMatrixFrame(String title, JViewport tableViewport, JViewport fixedTableViewport, JPanel tableFilter) {
		super(title, tableViewport, fixedTableViewport, tableFilter, 0, null);
		setOpaque(false);
	}
	
	/**
	 * Stores the highlight and repaints the strip right away. The next paint splits the strip's
	 * top line around the highlighted span.
	 */
	public void setLastRowHighlighted(int start, String text, Font font) {
		highlightStartX = start;
		highlightCellValue = text;
		highlightCellFont = font;
		
		underFixedTable.repaint();
	}
	
	public void cleanLastRowHighlight() {
		highlightStartX = -1;
		highlightCellValue = null;
		highlightCellFont = null;
		
		underFixedTable.repaint();
	}
	
	protected JScrollPane getJScrollPane() {
		// Built once and then reused. The vertical scroll bar is shared with the fixed pane, and
		// whichever pane is built first creates it. connectTwoTables builds the fixed pane first,
		// so the bar is usually the non-opaque one made there.
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setOpaque(false);
			jScrollPane.setViewport(tableViewport);
			jScrollPane.setBorder(BorderFactory.createLineBorder(Color.black,
					0));
			if (verticalScrollbar == null) {
				verticalScrollbar = new XIVVerticalScrollBar(
						XIVLayout.noRowsInViewBlock, 21);
			}
			jScrollPane.setVerticalScrollBar(verticalScrollbar);
			jScrollPane
					.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new XIVTableCorner());
			// The lower-right corner paints a single pixel at its origin in the scroll bar border
			// colour.
			jScrollPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, new JComponent() {
				protected void paintComponent(Graphics g) {
					g.setColor(XIVScrollBarUIImages.scrollbarBorder);
					g.drawLine(0, 0, 0, 0);
				}
			});
			if (horizontalScrollbar == null)
				horizontalScrollbar = new XIVHorizontalScrollBar();
			// Showing or hiding the horizontal bar changes the space below the table, so the
			// height is worked out again each time.
			horizontalScrollbar.addComponentListener(new ComponentAdapter() {
				public void componentHidden(ComponentEvent e) {
					adjustTableHeight();
				}
				
				public void componentShown(ComponentEvent e) {
					adjustTableHeight();
				}
			});
			jScrollPane.setHorizontalScrollBar(horizontalScrollbar);
		}
		return jScrollPane;
	}
	
	private JScrollPane getJFixedScrollPane() {
		if (jFixedScrollPane == null) {
			jFixedScrollPane = new JScrollPane();
			jFixedScrollPane.setOpaque(false);
			jFixedScrollPane.setViewport(fixedTableViewport);
			jFixedScrollPane.setBorder(BorderFactory.createLineBorder(Color.black,
					0));
			if (verticalScrollbar == null) {
				verticalScrollbar = new XIVVerticalScrollBar(
						XIVLayout.noRowsInViewBlock, 21);
				verticalScrollbar.setOpaque(false);
			}
			jFixedScrollPane.setVerticalScrollBar(verticalScrollbar);
		}
		
		return jFixedScrollPane;
	}
	
	protected JPanel getJPanelTableShadow() {
		if (jPanelTableShadow == null) {
			JPanel jPanelTables = connectTwoTables(tableViewport, fixedTableViewport);
			jPanelTables.setOpaque(false);
			jPanelTables.setBorder(BorderFactory.createLineBorder(
					XIVImages.tableBorderColor, 1));

			jPanelTableShadow = new XIVComponentShadow(jPanelTables);
			jPanelTableShadow.setOpaque(false);
		}
		return jPanelTableShadow;
	}
	
	private JPanel connectTwoTables(JViewport main, JViewport secondary) {
		JPanel jPanelTables = new JPanel();
		jPanelTables.setOpaque(false);
		jPanelTables.setLayout(new BorderLayout());
		
		this.fixedPanel = new JPanel();
		fixedPanel.setOpaque(false);
		fixedPanel.setLayout(new BorderLayout());
		// The fixed side is 425 pixels wide, the same width switchToMatrixView restores.
		fixedPanel.setPreferredSize(new Dimension(425, 1));
		
		this.underFixedTable = new JPanel() {
			private static final long serialVersionUID = 11L;

			protected void paintComponent(Graphics g) {
				int width = 0;
				
				g.setColor(new Color(192, 192, 178));
				
				// Top border line, drawn only when the fixed table fills its viewport
				if (jFixedScrollPane.getViewport().getHeight() <= jFixedScrollPane.getViewport().getView().getHeight()) {
					if (highlightCellValue == null) {
						g.setColor(XIVImages.tableGrpBorder[0]);
						g.drawLine(0, 0, underFixedTable.getWidth() - 1, 0);
					} else {
						// The line is drawn in three pieces: border colour up to the start, grey
						// across the text width, then border colour to the right edge. For
						// example, start 100 and a measured width of 52 give width 50, so grey
						// covers 101 to 149 and the border colour resumes at 150.
						width = XIVBorderCellRenderer.calcTextHighlightWidth(g, highlightCellValue, highlightCellFont) - 2;
						
						g.setColor(XIVImages.tableGrpBorder[0]);
						g.drawLine(0, 0, highlightStartX, 0);
						g.setColor(new Color(126, 126, 126));
						g.drawLine(highlightStartX+1, 0, highlightStartX + width - 1, 0);
						g.setColor(XIVImages.tableGrpBorder[0]);
						g.drawLine(highlightStartX + width, 0, underFixedTable.getWidth() - 1, 0);
					}
				}
				
				// The shade image is stretched over the strip's full height along its right edge.
				g.drawImage(XIVImages.fixedTableShade.getImage(), getWidth() - XIVLayout.tableRightShadowWidth, 0, XIVLayout.tableRightShadowWidth, getHeight(), this);
			}
		};

		underFixedTable.setOpaque(false);
		// The strip is 14 pixels tall, and its preferred width is the secondary viewport's width
		// at the moment it is built.
		underFixedTable.setPreferredSize(new Dimension(secondary.getWidth(),14));
		underFixedTable.setBackground(XIVImages.transparentBG);
		
		fixedPanel.add(getJFixedScrollPane(), BorderLayout.CENTER);
		fixedPanel.add(underFixedTable, BorderLayout.SOUTH);
		jPanelTables.add(fixedPanel, BorderLayout.WEST);
		jPanelTables.add(getJScrollPane(), BorderLayout.CENTER);
		
		//connect the rows selection
		final XIVTable mainTable = (XIVTable)main.getView();
		final XIVTable secondaryTable = (XIVTable)secondary.getView();

		mainTable.setOpaque(false);
		secondaryTable.setOpaque(false);
		// Clicks on the empty area of the fixed viewport go to the main viewport, so they behave
		// like clicks beside the main table.
		secondary.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e){
				((XIVViewport)main).mouseEvent(e);
			}

			public void mouseReleased(MouseEvent e){
				((XIVViewport)main).mouseEvent(e);
			}

			public void mousePressed(MouseEvent e) {
				((XIVViewport)main).mouseEvent(e);
			}
		});
		// Sharing the selection models means a row or column chosen in either table is selected in
		// both.
		secondaryTable.setSelectionModel(mainTable.getSelectionModel());
		secondaryTable.getColumnModel().setSelectionModel( mainTable.getColumnModel().getSelectionModel());
		// Forwards only single clicks, every release, and only those presses that trigger a popup,
		// so the main table gets one copy of each selection or popup gesture.
		secondaryTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e){
				if (e.getClickCount() == 1)
					mainTable.mouseEvent(e);
			}

			public void mouseReleased(MouseEvent e){
				mainTable.mouseEvent(e);
			}

			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {

					mainTable.mouseEvent(e);
				}
			}
		});

		return jPanelTables;
	}
	
	/**
	 * Ctrl/Meta and Shift state is copied onto the fixed table before the superclass handles the
	 * key. keyReleased clears both flags.
	 */
	public void keyPressed(KeyEvent e) {
		//if the focus is on the fixed part then call ctrl/shift directly
		XIVTable tv = (XIVTable) fixedTableViewport.getView();
		tv.isCtrlPressed = ViewUtils.isCtrlOrMetaDown(e);
		tv.isShiftPressed = e.isShiftDown();
		super.keyPressed(e);
	}
	
	public void keyReleased(KeyEvent e) {
		//if the focus is on the fixed part then call ctrl/shift directly
		XIVTable tv = (XIVTable) fixedTableViewport.getView();
		tv.isCtrlPressed = false;
		tv.isShiftPressed = false;
		super.keyReleased(e);
	}
	
	public void switchToMatrixView(boolean isMatrix) {
		// Width 425 shows the fixed side and 0 collapses it, while the current height is kept.
		Dimension newFixedPanelSize = new Dimension(isMatrix ? 425 : 0,
				fixedPanel.getHeight());

		fixedPanel.setSize(newFixedPanelSize);
		fixedPanel.setPreferredSize(newFixedPanelSize);
	}
	
	public void setColWidthForScrollBar(int width, int noCols) {
		horizontalScrollbar.setColWidth(width);
		horizontalScrollbar.setColsNo(noCols);
	}
	
	public void adjustTableHeight() {
		
		// The base is 10 plus the desktop's adjustable height for 21. A visible horizontal bar
		// adds the difference between 21 and its real height, so a bar 17 high adds 4. The strip
		// under the fixed table is shown only while that bar is visible.
		int newBelowTableHeight = 10
				+ XIVDesktop.getInstance().getTableAdjustableHeight(21);//for matrix frame there is a scroll bar, unlike simple xiv table!
		
		if (horizontalScrollbar.isVisible()) {
			newBelowTableHeight += 21 - horizontalScrollbar.getHeight(); // add scroll bar height
		}
		
		underFixedTable.setVisible(horizontalScrollbar.isVisible());
		super.adjustTableHeight(newBelowTableHeight);
	}
	
	public void adjustTableWidth(int gap) {
		// Sets jPanelE's height to 24 plus the gap, so a gap of 6 gives 30.
		int newWidth = 24 + gap;
		XIVLayout.setComponentHeightFitSize(jPanelE, newWidth); // Affects drop bar
	}
	
	public boolean isLastRowInFixedViewPort(int rowNo) {
		//viewport rectangle information
		Rectangle viewRect = jFixedScrollPane.getViewport().getViewRect();
		XIVTable table = (XIVTable) jFixedScrollPane.getViewport().getView();  
		//get the last row shown in view port
		int lastRow = table.rowAtPoint(new Point(0, viewRect.y + viewRect.height - 1));
		return (rowNo == lastRow);
	}

}
