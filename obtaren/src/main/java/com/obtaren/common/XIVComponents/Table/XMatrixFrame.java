/*
 * Builds a two-part table frame: a fixed-width left table in its own scroll pane beside a main
 * table whose scroll pane has a horizontal scroll bar, all wrapped in a bordered panel with a
 * shadow. The two tables share row and column selection models. Mouse events on the left viewport
 * and table are forwarded to the main one. A thin strip under the fixed table draws a separator
 * line, with an optional darker segment set by setLastRowHighlighted and cleared by
 * cleanLastRowHighlight. The strip is visible only while the horizontal scroll bar is, and
 * adjustTableHeight reruns whenever that bar is shown or hidden.
 */
package com.obtaren.common.XIVComponents.Table;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.XIVBorderCellRenderer;
import com.obtaren.common.XIVComponents.XIVComponentShadow;
import com.obtaren.common.XIVComponents.XIVHorizontalScrollBar;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.XIVComponents.scrollbar.XIVArrowsTogetherScrollBarUI;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableFrame;
import com.obtaren.xtable.XVerticalScrollBar;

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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import org.apache.log4j.Logger;

/**
 * A table frame with a fixed table on the left and a scrollable main table.
 */
public class XMatrixFrame extends XTableFrame implements KeyListener {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XMatrixFrame.class);

	/**
	 * Strip beneath the fixed table that paints the separator line; its visibility follows the
	 * horizontal scroll bar in adjustTableHeight.
	 */
	private JPanel underFixedTable;

	/**
	 * Left container holding the fixed scroll pane and the strip; switchToMatrixView changes its
	 * width.
	 */
	private JPanel fixedPanel;

	protected JScrollPane jFixedScrollPane;
	
	/**
	 * A null highlightCellValue means no highlight; paintComponent checks only that field, so -1
	 * here is never read on its own.
	 */
	private int highlightStartX = -1;
	private String highlightCellValue = null;
	private Font highlightCellFont = null;

	public XMatrixFrame(String title, final JViewport tableViewport, final JViewport fixedTableViewport) {
		this(title, tableViewport, fixedTableViewport, null);
	}

	public XMatrixFrame(String title, final JViewport tableViewport, final JViewport fixedTableViewport, JPanel tableFilter) {
		super(title, tableViewport, fixedTableViewport, tableFilter, 0, null);

		setOpaque(false);
	}

	/**
	 * underFixedTable is created in connectTwoTables, so that must have run before this is called.
	 */
	public void setLastRowHighlighted(int x, String cellValue, Font font) {
		highlightStartX = x;
		highlightCellValue = cellValue;
		highlightCellFont = font;
		
		underFixedTable.repaint();
	}

	public void cleanLastRowHighlight() {
		highlightStartX = -1;
		highlightCellValue = null;
		highlightCellFont = null;
		
		underFixedTable.repaint();
	}

	@Override
	protected JScrollPane getJScrollPane() {
		// Built once; later calls return the same pane.
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setOpaque(false);
			jScrollPane.setViewport(tableViewport);
			jScrollPane.setBorder(BorderFactory.createLineBorder(Color.black, 0));
			jScrollPane.setVerticalScrollBar(verticalScrollbar);
			jScrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new XIVTableCorner());
			XIVTableCorner corner = new XIVTableCorner(true, XIVImages.scrollArrowTogetherCorner);
			corner.setLineColor(null);
			jScrollPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, corner);
			
			// A default horizontal bar is created only when none was set beforehand.
			if (horizontalScrollbar == null){
				horizontalScrollbar = new XIVHorizontalScrollBar();
				horizontalScrollbar.setUI(new XIVArrowsTogetherScrollBarUI()); 
			}
			
			// Showing or hiding the bar changes the space needed below the table and whether the
			// strip shows, so both are recomputed.
			horizontalScrollbar.addComponentListener(new ComponentAdapter() {

				@Override
				public void componentHidden(ComponentEvent e) {
					adjustTableHeight();
				}

				@Override
				public void componentShown(ComponentEvent e) {
					adjustTableHeight();
				}
			});
			
			jScrollPane.setHorizontalScrollBar(horizontalScrollbar);
			jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}

		return jScrollPane;
	}

	private JScrollPane getJFixedScrollPane() {
		if (jFixedScrollPane == null) {
			jFixedScrollPane = new JScrollPane();
			jFixedScrollPane.setOpaque(false);
			jFixedScrollPane.setViewport(fixedTableViewport);
			jFixedScrollPane.setBorder(BorderFactory.createLineBorder(Color.black, 0));

			// The vertical bar created here is the same object getJScrollPane later installs on
			// the main pane.
			if (verticalScrollbar == null) {
				verticalScrollbar = new XVerticalScrollBar(this, true);
				verticalScrollbar.setOpaque(false);
			}
			jFixedScrollPane.setVerticalScrollBar(verticalScrollbar);
		}

		return jFixedScrollPane;
	}

	@Override
	protected JPanel getJPanelTableShadow() {
		if (jPanelTableShadow == null) {
			final JPanel jPanelTables = connectTwoTables(tableViewport, fixedTableViewport);
			jPanelTables.setOpaque(false);
			jPanelTables.setBorder(BorderFactory.createLineBorder(XIVImages.tableBorderColor, 1));
			jPanelTableShadow = new XIVComponentShadow(jPanelTables);
			jPanelTableShadow.setOpaque(false);
		}

		return jPanelTableShadow;
	}

	private JPanel connectTwoTables(final JViewport main, final JViewport secondary) {
		JPanel jPanelTables = new JPanel();

		jPanelTables.setOpaque(false);
		jPanelTables.setLayout(new BorderLayout());

		// paint is overridden so the shade image is drawn after the children, over the right edge
		// at full height.
		fixedPanel = new JPanel() {
			private static final long serialVersionUID = 11L;

			@Override
			public void paint(Graphics g) {
				super.paint(g);
				g.drawImage(XIVImages.fixedTableShade.getImage(), getWidth() - XIVLayout.tableRightShadowWidth, 0,
						XIVLayout.tableRightShadowWidth, getHeight(), this);
			}
		};

		fixedPanel.setOpaque(false);
		fixedPanel.setLayout(new BorderLayout());
		// BorderLayout WEST uses only the preferred width and stretches the height, so the height
		// of 1 is irrelevant.
		fixedPanel.setPreferredSize(new Dimension(425, 1));

		underFixedTable = new JPanel() {
			private static final long serialVersionUID = 11L;

			@Override
			protected void paintComponent(Graphics g) {
				g.setColor(new Color(192, 192, 178));
				/**
				 * Draw the border line only when the fixed table fills its viewport.
				 */
				if (jFixedScrollPane.getViewport().getHeight() > jFixedScrollPane.getViewport().getView().getHeight())
					return;

				if(highlightCellValue == null) {
					g.setColor(XIVImages.tableGrpBorder[0]);
					g.drawLine(0, 0, underFixedTable.getWidth() - 1, 0);
				} else {
					// Example: text width 50 gives width 48; with highlightStartX 100 the normal
					// line runs 0..100, the darker one 101..147, and the normal line resumes from
					// 148 to the right edge.
					int width = XIVBorderCellRenderer.calcTextHighlightWidth(g, highlightCellValue, highlightCellFont) - 2;
					
					g.setColor(XIVImages.tableGrpBorder[0]);
					g.drawLine(0 , 0, highlightStartX, 0);
					
					/**
					 * Draw the highlighted part
					 */
					g.setColor(new Color(126, 126, 126));
					g.drawLine(highlightStartX + 1, 0, highlightStartX + width - 1, 0);
					
					/**
					 * Draw the rest part
					 */
					g.setColor(XIVImages.tableGrpBorder[0]);
					g.drawLine(highlightStartX + width, 0, underFixedTable.getWidth() - 1, 0);
				}
			}
		};

		underFixedTable.setOpaque(false);
		// As the SOUTH child, the strip is stretched to the panel width, so only the height of 14
		// matters here.
		underFixedTable.setPreferredSize(new Dimension(secondary.getWidth(), 14));

		// The fixed pane is built first so that a vertical bar created in getJFixedScrollPane
		// exists when getJScrollPane installs it.
		fixedPanel.add(getJFixedScrollPane(), BorderLayout.CENTER);
		fixedPanel.add(underFixedTable, BorderLayout.SOUTH);

		jPanelTables.add(fixedPanel, BorderLayout.WEST);
		jPanelTables.add(getJScrollPane(), BorderLayout.CENTER);

		// Both viewport views must be XTable instances, or these casts throw ClassCastException.
		final XTable mainTable = (XTable) main.getView();
		final XTable secondaryTable = (XTable) secondary.getView();
		mainTable.setOpaque(false);
		secondaryTable.setOpaque(false);

		// Presses, releases and clicks on the left viewport outside the table go to the main
		// viewport.
		secondary.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				((XIVViewport) main).mouseEvent(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				((XIVViewport) main).mouseEvent(e);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				((XIVViewport) main).mouseEvent(e);
			}
		});
		// Sharing the models makes a selection in either table show in both.
		secondaryTable.setSelectionModel(mainTable.getSelectionModel());
		secondaryTable.getColumnModel().setSelectionModel(mainTable.getColumnModel().getSelectionModel());

		secondaryTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only single clicks are forwarded; presses are forwarded only when they are popup
				// triggers.
				if(e.getClickCount() == 1)
					mainTable.mouseEvent(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				mainTable.mouseEvent(e);
			}

			@Override
			public void mousePressed(MouseEvent e) {

				if (e.isPopupTrigger())
					mainTable.mouseEvent(e);
			}
		});

		return jPanelTables;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// The fixed table records the Ctrl (or Meta) and Shift state before the inherited handling
		// runs.
		XTable tv = (XTable)fixedTableViewport.getView();
		tv.setCtrlPressed(ViewUtils.isCtrlOrMetaDown(e));
		tv.setShiftPressed(e.isShiftDown());
		super.keyPressed(e);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		XTable tv = (XTable)fixedTableViewport.getView();
		// Any key release clears both flags, not only a release of Ctrl or Shift.
		tv.setCtrlPressed(false);
		tv.setShiftPressed(false);
		super.keyReleased(e);
	}

	
	public void switchToMatrixView(boolean isMatrix) {
		// The current height is kept; width 0 collapses the fixed panel. setSize changes it at
		// once, and setPreferredSize keeps it after the next layout.
		Dimension d = new Dimension(isMatrix ? 425 : 0, fixedPanel.getHeight());
		fixedPanel.setSize(d);
		fixedPanel.setPreferredSize(d);
	}

	public void setColWidthForScrollBar(int width, int noCols) {
		// The horizontal bar must already exist, which getJScrollPane ensures.
		horizontalScrollbar.setColWidth(width);
		horizontalScrollbar.setColsNo(noCols);
	}

	@Override
	public void adjustTableHeight() {
		// Example: if the desktop returns 0 and the visible bar is 17 high, the height becomes 10
		// + (21 - 17) = 14.
		int newBelowTableHeight = 10 + XIVDesktop.getInstance().getTableAdjustableHeight(21);
		if (horizontalScrollbar.isVisible())
			newBelowTableHeight += 21 - horizontalScrollbar.getHeight();

		underFixedTable.setVisible(horizontalScrollbar.isVisible());

		super.adjustTableHeight(newBelowTableHeight);

	}

	public void adjustTableWidth(int gap) {

		// The width of 24 plus the gap is passed to the layout helper for jPanelE.
		int newWidth = 24 + gap;

		XIVLayout.setComponentHeightFitSize(jPanelE, newWidth);
	}
	
	public boolean isLastRowInFixedViewPort(int modelRow){
		// The last visible row is the one at the bottom pixel of the view rectangle; for y 200 and
		// height 300 that is y 499. rowAtPoint returns -1 when no row is there, which then matches
		// only a modelRow of -1.
		Rectangle rect=jFixedScrollPane.getViewport().getViewRect();
		XTable xtable = (XTable)jFixedScrollPane.getViewport().getView();
		int lastRowInFixedViewPort = xtable.rowAtPoint(new Point(0,rect.y+rect.height-1));
		if (modelRow == lastRowInFixedViewPort)
			return true;
		else
			return false;
		
	}


}
