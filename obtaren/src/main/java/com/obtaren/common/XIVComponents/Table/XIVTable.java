/*
 * Extends JTable with custom-painted headers, column widths cached per sub-frame and saved on
 * resize, optional tree-table header toggles, and row selection that survives rebuilds by being
 * stored as object IDs. Column sets are built lazily by getTableColumns, pushed onto the column
 * model by updateTableColumns, and written back through XIVProperties when the user resizes or
 * customizes columns. A mouse press goes through DragDropRowTableUI, which calls saveSelection;
 * after rows are rebuilt, restoreSelection maps the stored IDs back to view rows through the tree
 * controller. In tree tables, the column 0 header renderer draws two toggle icons and records
 * their hit rectangles, and header clicks are tested against those rectangles. configureTable must
 * run before setTableBright, highlightCell or clearHightlights, because those methods cast the
 * installed cell renderers to XIVBorderCellRenderer.
 */
package com.obtaren.common.XIVComponents.Table;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.List.XIVList;
import com.obtaren.common.XIVComponents.Tree.CustomTreeController;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVComponents.XIVBorderCellRenderer;
import com.obtaren.common.XIVComponents.XIVImageIcon;
import com.obtaren.common.XIVComponents.XIVInternalFrame;
import com.obtaren.common.XIVComponents.XIVInternalFrameWithTable;
import com.obtaren.common.XIVComponents.XIVLinesBorder;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.dialogs.CustomizeColumns;
import com.obtaren.host.HostConnectedImage;
import com.obtaren.mirror.RDFProgressImage;
import com.obtaren.mirror.status.MirrorStatusImage;
import com.obtaren.snapshot.PoolCapacitiesImage;
import com.obtaren.snapshot.PoolSnapshotsImage;
import com.obtaren.snapshot.PoolUsedImage;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * The protected hooks getCurrentTableColumns and getCurrentTableColumnsWidths return an empty
 * column set and empty widths here, so the column layout depends on what an overriding class
 * supplies.
 */
public class XIVTable extends JTable implements XIVTooltipable {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XIVTable.class);
	
	/**
	 * The constructor calls this controller at once, so it must be non-null; every row lookup,
	 * group test and selection restore goes through it.
	 */
	private CustomTreeController treeController;
	private boolean isTreeTable;
	private boolean isSmallTable;
	
	/**
	 * Counts columnMarginChanged events and is reset after each batch equal in size to the column
	 * count.
	 */
	private int columnsCounter = 0;
	
	/**
	 * This is static, so it is shared by every table. It holds the desktop frame index at which a
	 * selection was last saved or restored, and restoreSelection scrolls only when the visible
	 * frame differs from it.
	 */
	private static int lastSelectionSavedInFrameIndex = -1;
	/**
	 * movedFrom keeps the first source index of a header drag, and movedTo keeps the latest
	 * destination index that differs from its source. Both return to -1 on mouse release, which
	 * means no move.
	 */
	private int movedFrom = -1;
	private int movedTo = -1;
	
	/**
	 * Object IDs of the selected rows, so the selection can be matched to rows again after the
	 * model has been rebuilt.
	 */
	private Set<String> currentSelectedRowsObjectID;

	/**
	 * Column sets keyed by sub-frame index. getTableColumns fills this map on demand and
	 * resetColumns empties it.
	 */
	protected HashMap<Integer, XIVColumns> columns = null;
	protected String widthPrefix = null;
	/**
	 * Passed to XIVColumns.loadWidths. The constructor sets it to 2.
	 */
	protected int phases = 0;
	
	private XIVInternalFrame internalFrame;
	
	private String tableName = null;
	private String lastTooltip = null;

	/**
	 * These flags are only read here, by the row mouse handler. They start false and are not
	 * written anywhere in this class.
	 */
	public boolean isCtrlPressed = false;
    public boolean isShiftPressed = false;
    
    /**
     * DIRTY marks a mixed state, in which some groups of one level are open and others are closed.
     */
    public final int TCS_EXPANDED = 0;
	public final int TCS_COLLAPSED = 1;
	public final int TCS_DIRTY = 2;
	
	/**
	 * Hit area of the left header toggle, in header coordinates. The header renderer sets it when
	 * it paints column 0, and it is null while that toggle is hidden.
	 */
	private Rectangle leftTreeControllerRect = null;
	private int leftTreeControllerState = TCS_COLLAPSED;
	private boolean leftTreeControllerMouseOver = false;
	private boolean leftTreeControllerVisible = true;
	
	private Rectangle rightTreeControllerRect = null;
	private int rightTreeControllerState = TCS_COLLAPSED;
	/**
	 * Field initializers run in textual order, so this sees the initial COLLAPSED left state and
	 * starts as false. updateRightTreeControllerEnableState recomputes it later.
	 */
	private boolean rightTreeControllerEnabled = leftTreeControllerState != TCS_COLLAPSED;
	private boolean rightTreeControllerMouseOver = false;
	private boolean rightTreeControllerVisible = true; 
	
	/**
	 * Set by refreshTreeControllersState when it finds a second-level group with members. This
	 * enables the right toggle even while the left toggle is visible.
	 */
	private boolean unEmptyGroupRowsAreVisibleNow = false;

	private boolean shouldSupportSelectionRecovery = true;
	
	/**
	 * True only while a header toggle click is being handled. It makes restoreSelection drop IDs
	 * whose rows sit inside closed groups instead of opening those groups.
	 */
	private boolean restoreOnlyVisibleRowsSelection = false;
	
	private boolean columnsCanBeCostumized = true;
	
	private static final int NOT_HIGHLIGHTED = -1;
	
	private int highlightedColumn = NOT_HIGHLIGHTED;
	/**
	 * x is the view column and y is the row of the highlighted cell. Both equal NOT_HIGHLIGHTED
	 * when no cell is highlighted.
	 */
	private Point highlightedCell = new Point(NOT_HIGHLIGHTED,NOT_HIGHLIGHTED);
	/**
	 * Set by configureTable. setTableBright uses it to know how many column renderers to update.
	 */
	private int numberOfColumns = 0;
	/**
	 * configureTable reads this, so a new value affects the borders only after configureTable is
	 * called again.
	 */
	private int columnToShade = -1;
	
	/**
	 * When set, saveSelection and the ignore-selection flag are forwarded to this table instead
	 * of, or as well as, this one.
	 */
	private XIVTable rootTable = null;
	
	/**
	 * Drops calls that add or set an interval while ignoreSelectionEvents is true, so a press on
	 * tree column 0 leaves the current selection unchanged. initialize installs one instance for
	 * rows and another for columns.
	 */
	private final class XIVListSelectionModel extends DefaultListSelectionModel {

		private static final long serialVersionUID = 1L;
		
		@Override
		public void addSelectionInterval(int index0, int index1) {
			if (ignoreSelectionEvents) {
				return;
			}
			super.addSelectionInterval(index0, index1);
		}

		@Override
		public void setSelectionInterval(int index0, int index1) {
			if (ignoreSelectionEvents) {
				return;
			}
			super.setSelectionInterval(index0, index1);
		}
	}

	/**
	 * Returns a transparent panel that wraps this label. The panel paints the background images,
	 * then the label paints text and icon on top. The panel reads flags that
	 * getTableCellRendererComponent sets just before each paint.
	 */
	public final class HeaderTableRenderer extends DefaultTableCellRenderer implements XIVTooltipable {

		private static final long serialVersionUID = 11L;
		
		private final class RendererPanel extends JPanel {

			private final boolean dialogMode;
			private static final long serialVersionUID = 1L;

			private RendererPanel(LayoutManager layout, boolean dialogMode) {
				super(layout);
				this.dialogMode = dialogMode;
			}
			
			@Override
			public void paintComponent(Graphics g) {
				Graphics2D g2d = (Graphics2D) g;
			       g2d.setRenderingHints(XIVImages.aAliasT);
			       // Drops the right border of the header cell whose right edge meets the
			       // viewport's right edge. For example, a view at x=100 with width 400 ends at
			       // 500, and a header rect at x=420 with width 80 also ends at 500, so no line is
			       // drawn. currentRenderedColumn is not -1 only in the hosts connectivity frame
			       // while a horizontal scroll bar is shown.
			       if (currentRenderedColumn!=-1 && XIVTable.this.getParent() instanceof JViewport) {
						Rectangle viewRect = ((JViewport)XIVTable.this.getParent()).getViewRect();
						if (viewRect.x + viewRect.width == XIVTable.this.getTableHeader().getHeaderRect(currentRenderedColumn).x + XIVTable.this.getTableHeader().getHeaderRect(currentRenderedColumn).width) {
							shouldDrawRightBorderLine = false;
						}
				  }
				  
				// The highlight bar is drawn as a left cap, a middle piece stretched to fill the
				// rest of the width, and a right cap.
				if (shouldHightlight && !dialogMode) {
					int leftWidth = XIVImages.tableCellHightlightBar[0].getWidth(null);
					int rightWidth = XIVImages.tableCellHightlightBar[2].getWidth(null);
					g.drawImage(XIVImages.tableCellHightlightBar[0], 0, 0, this);
					g.drawImage(XIVImages.tableCellHightlightBar[1], leftWidth, 0, getWidth() - leftWidth - rightWidth , XIVImages.tableCellHightlightBar[1].getHeight(null), this);
					g.drawImage(XIVImages.tableCellHightlightBar[2], getWidth() - rightWidth, 0, this);
					g.setColor(XIVImages.tableHeaderBB);
					g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
				} else if (isGroupColumn) {
					int leftWidth = XIVImages.tableHeaderGroupL.getWidth(null);
					  int rightWidth = XIVImages.tableHeaderGroupR.getWidth(null);
					  if (!dialogMode) {
					  g.drawImage(XIVImages.tableHeaderGroupL, 0, 0, this);
					  // When no right border line is drawn, the extra 1 pixel stretches the middle
					  // image and moves the right cap into the column the line would have used.
					  g.drawImage(XIVImages.tableHeaderGroupM, leftWidth, 0, getWidth() - leftWidth - rightWidth + (shouldDrawRightBorderLine ? 0 : 1), XIVImages.tableHeaderGroupM.getHeight(null), this);
					  g.drawImage(XIVImages.tableHeaderGroupR, getWidth() - rightWidth + (shouldDrawRightBorderLine ? 0 : 1), 0, this);
					  g.setColor(XIVImages.tableHeaderBB);
					  g.drawLine(0, getHeight()-1, getWidth(), getHeight()-1);
					  if (shouldDrawRightBorderLine) {
	                    g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1);
	                  }
					  }

				  } else {
					  int leftWidth = XIVImages.tableHeaderL.getWidth(null);
					  int rightWidth = XIVImages.tableHeaderR.getWidth(null);
					  g.drawImage(XIVImages.tableHeaderL, 0, 0, this);
					  // Here width minus 1 keeps the last pixel free for the vertical border line.
					  // Without the line, the added 1 gives that pixel back to the images.
					  g.drawImage(XIVImages.tableHeaderM, leftWidth, 0, getWidth() - 1 - leftWidth - rightWidth + (shouldDrawRightBorderLine ? 0 : 1), XIVImages.tableHeaderM.getHeight(null), this);
					  g.drawImage(XIVImages.tableHeaderR, getWidth() - 1 - rightWidth + (shouldDrawRightBorderLine ? 0 : 1), 0, this);
					  g.setColor(XIVImages.tableHeaderBB);
					  g.drawLine(0, getHeight()-1, getWidth(), getHeight()-1);
					  if (shouldDrawRightBorderLine) {
                        g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1);
                      }
				  }
				  // The label is painted last so its text and icon sit over the images drawn
				  // above.
				  super.paintComponent(g2d);
			}
		}

		/**
		 * Each configureTable call creates a renderer per column, and these flags keep their
		 * values between render calls.
		 */
		private boolean shouldHightlight = false;
	    private boolean isGroupColumn = false;
	    private boolean shouldDrawRightBorderLine = true;
		private int currentRenderedColumn = -1;
		private JPanel rendererPanel = null;
		private boolean dialogMode = false;
		
		public HeaderTableRenderer() {
			this(false);
		}
		/**
		 * DefaultTableCellRenderer is a JLabel, so the label gets XIVTableHeaderUI and is placed
		 * in the centre of the wrapping panel.
		 */
		public HeaderTableRenderer(boolean dialogMode) {
			super();
			rendererPanel = new RendererPanel(new BorderLayout() , dialogMode);
			rendererPanel.setOpaque(false);
			this.dialogMode = dialogMode;
			if (this instanceof JLabel) {
				JLabel l = (JLabel)this;
	               l.setUI(new XIVTableHeaderUI());
	    		rendererPanel.add(l, BorderLayout.CENTER);
	        }
		}

		/**
		 * Sets the painting flags for RendererPanel, configures this label's text, font, tooltip,
		 * border and icon, and returns the panel rather than the label.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			currentRenderedColumn = -1;
			shouldHightlight = highlightedColumn == column;
			// The last visible column draws its right border only when the horizontal scroll bar
			// is hidden, and only while the host connectivity frame is visible. In every other frame it never draws
			// that border.
			boolean isLastColumn = column == ((XIVTable) table).getLastVisibleColumnIndex();
			if (isLastColumn && table.getParent() instanceof XIVViewport) {
			    if (table.getParent().getParent() instanceof JScrollPane) {
				      JScrollPane sp = (JScrollPane)table.getParent().getParent();
				      if (XIVDesktop.getInstance().getCurrentFrameVisible() != XIVLayout.HOSTS_CONN_FRAME) {
				          shouldDrawRightBorderLine = false;
				      } else {
				          shouldDrawRightBorderLine = !sp.getHorizontalScrollBar().isVisible();
				      }
				  }
			} else {
				shouldDrawRightBorderLine = true;
				if (!isLastColumn) {
					if (XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.HOSTS_CONN_FRAME) {
						if (table.getParent().getParent() instanceof JScrollPane) {
						      JScrollPane sp = (JScrollPane)table.getParent().getParent();
						      sp.getVisibleRect();
						      if (sp.getHorizontalScrollBar().isVisible()) {
						    	  currentRenderedColumn = column;
						    	  shouldDrawRightBorderLine = true;
						      }
						}
					}
				}
			}
			setForeground(table.getTableHeader().getForeground());
			String tooltipToSet = null;
			// In a tree table, columns below getTableNoGroupColumns hold group data. They get
			// group images and no column tooltip.
			if (((XIVTable) table).isTreeTable() && column < treeController.getTableNoGroupColumns()) { 
				if (shouldHightlight) {
					setBackground(XIVImages.tableGrpHeaderBG);
				}
				isGroupColumn = true;
			} else {
				if (shouldHightlight) {
					setBackground(table.getTableHeader().getBackground());
				}
				tooltipToSet = getTooltipOfColumn((XIVTable) table, column);
			}
			setFont(table.getTableHeader().getFont());
			setValue(value);
			// The full header text becomes the tooltip only when it does not fit the column.
			// Otherwise the column tooltip is used, which is null from the base
			// getTooltipOfColumn.
			if (value != null && !value.toString().trim().isEmpty() && isTooLong(value.toString(), column, getIcon())) {
				rendererPanel.setToolTipText(value.toString());
	        } else {
	        	rendererPanel.setToolTipText(tooltipToSet);
	        }
			setHorizontalAlignment(SwingConstants.CENTER);
			if (dialogMode) {
				setBorder(new XIVLinesBorder(Color.gray, XIVLayout.listInsetsColumn));
			} else {
				setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
			}
	        
	        if (this instanceof JLabel) {
	              JLabel l = (JLabel)this; 
	              if (dialogMode) {
	            	  l.setOpaque(true);
	            	  l.setBackground(XIVImages.dialogTableBG);
	              } else {
	            	  l.setOpaque(false);
	              }
	              l.setHorizontalTextPosition(SwingConstants.LEFT);
	              int modelColumn = table.convertColumnIndexToModel(column);
	              // The icon is looked up by model column, so sort indicators follow the data
	              // column after reordering. The table model must be an XIVTableSorter, or this
	              // cast throws.
	              l.setIcon(((XIVTableSorter)table.getModel()).getHeaderRendererIcon(modelColumn));
	              // The left toggle and the right toggle are merged into one icon. With icons 12
	              // pixels wide, left is drawn at x=1 and right at x=14, and the hit rectangles
	              // are placed at (6,5) and (19,5), shifted 5 pixels in each direction from the
	              // drawing positions.
	              if (isTreeTable() && column==0) {
	            	  ImageIcon left = XIVTable.this.leftTreeControllerVisible ? getTreeControllerIconByState(leftTreeControllerState, true, leftTreeControllerMouseOver) : null;
	            	  updateRightTreeControllerEnableState();
	    			  ImageIcon right = XIVTable.this.rightTreeControllerVisible ? getTreeControllerIconByState(rightTreeControllerState, rightTreeControllerEnabled, rightTreeControllerMouseOver) : null;
	    			  int initialX = 1;
	    			  int initialY = 0;
	    			  int spaceBetweenIcons = 1;
	    			  if (right!=null) {
	    				  l.setIcon(getCombinedImage(left, initialX, initialY, right, initialX + right.getIconWidth() + spaceBetweenIcons, initialY));
	    				  
	    			  } else if (left!=null){
	    				  l.setIcon(getCombinedImage(left, initialX, initialY, right, initialX + left.getIconWidth() + spaceBetweenIcons, initialY));
	    			  } 
	    			  if (XIVTable.this.leftTreeControllerVisible) {
	    			      leftTreeControllerRect = new Rectangle(initialX + 5, initialY + 5, left.getIconWidth(), left.getIconHeight());
	                  } else {
	                      leftTreeControllerRect = null;
	                  }
	    			  if (XIVTable.this.rightTreeControllerVisible) {
	    			      rightTreeControllerRect = new Rectangle(initialX + 5 + right.getIconWidth() + spaceBetweenIcons, initialY + 5, right.getIconWidth(), right.getIconHeight());
	                  } else {
	                      rightTreeControllerRect = null;
	                  }
	              }
	          }
	          return rendererPanel;
		}
	}

	/**
	 * Replaces the table's mouse handler. Presses on tree column 0, or any press while the force
	 * flag is set, go to the default handler with selection changes blocked. Other presses adjust
	 * and save the selection first.
	 */
	public class DragDropRowTableUI extends BasicTableUI {

		@Override
		protected MouseInputListener createMouseInputListener() {
			return new DragDropRowMouseInputHandler();
		}

		class DragDropRowMouseInputHandler extends BasicTableUI.MouseInputHandler {
			
			DragDropRowMouseInputHandler() {
				super();
			}

			@Override
			public void mousePressed(MouseEvent e) {
				int rowPressed = DragDropRowTableUI.this.table.rowAtPoint(new Point(e.getX(), e.getY()));
				int colPressed = DragDropRowTableUI.this.table.columnAtPoint(e.getPoint());
				// The flag is set before super.mousePressed so that the base handler's selection
				// calls are swallowed by XIVListSelectionModel.
				if ((colPressed == 0 && ((XIVTable)DragDropRowTableUI.this.table).isTreeTable()) || forceIgnoreSelectionEvents) {
					setIgnoreSelectionEvents(true);
					super.mousePressed(e);
					return;
				}
				setIgnoreSelectionEvents(false);
				
                // A plain left click on an unselected row replaces the selection with that row
                // before the selection is saved, so saveSelection records the new row and not the
                // old ones.
                if (!isCtrlPressed && !isShiftPressed && !DragDropRowTableUI.this.table.isRowSelected(rowPressed) && e.getButton()==1) {
                  DragDropRowTableUI.this.table.clearSelection();
                  DragDropRowTableUI.this.table.addRowSelectionInterval(rowPressed, rowPressed);
                }
                
                // The save targets the root table when one is set, so a table linked to a root
                // records its selection there.
                if (shouldSupportSelectionRecovery) {
                	if (rootTable == null) {
                		saveSelection();
                	} else {
                		rootTable.saveSelection();
                	}
                }
                super.mousePressed(e);
			}
		}

	};
	
	/**
	 * Read by XIVListSelectionModel. The mouse press handlers refresh it on every press.
	 */
	private boolean ignoreSelectionEvents;
	private boolean forceIgnoreSelectionEvents = false;
	private boolean isDialogMode;
	private boolean restoring;
	
	/**
	 * The value is propagated along the rootTable chain, so linked tables block selection changes
	 * together.
	 */
	public void setIgnoreSelectionEvents(boolean b) {
		ignoreSelectionEvents = b;
		if (rootTable != null) {
			rootTable.setIgnoreSelectionEvents(b);
		}
	}
	
	public void setForceIgnoreSelectionEvents(boolean b) {
		forceIgnoreSelectionEvents = b;
	}
	
	
	/**
	 * Returns null here, so header tooltips appear only for truncated titles unless this method is
	 * overridden.
	 */
	public String getTooltipOfColumn(XIVTable table, int column) {
		return null;
	}
	
	/**
	 * Usable width is the column width minus the icon width with a 4-pixel gap, minus 12 for
	 * padding. For example, a 100-pixel column with a 16-pixel icon leaves 100-20-12=68, so text
	 * 70 pixels wide counts as too long. The table font is measured, not the header font.
	 */
	public boolean isTooLong(String string, int column, Icon icon) {
		  int iconWidth = icon == null ? 0 : icon.getIconWidth() + 4;
		  
		TableColumn col = getColumnModel().getColumn(column);
		if (col.getWidth() - iconWidth - 12 < getFontMetrics(getFont()).stringWidth(string)) {
			return true;
		}
		return false;
	}
	
	public XIVTable(AbstractTableModel tableSorter, String tableName, String widthPrefix, XIVInternalFrame internalFrame, CustomTreeController treeController ) {
	  this(tableSorter, tableName, widthPrefix, internalFrame, treeController, false);
	}
	
	/**
	 * Fields are set before getTableColumns, because that call reads columns, widthPrefix, phases
	 * and internalFrame and then applies widths. isTreeTable stays false until setTreeTable is
	 * called.
	 */
	public XIVTable(AbstractTableModel tableSorter, String tableName, String widthPrefix, XIVInternalFrame internalFrame, CustomTreeController treeController, boolean isDialogMode ) {
		super(tableSorter);
		this.treeController = treeController;
		leftTreeControllerState = treeController.shouldGrandGroupsBeExpanded() ? TCS_EXPANDED : TCS_COLLAPSED;
		rightTreeControllerState = treeController.shouldGrandGroupsBeExpanded() ? TCS_EXPANDED : TCS_COLLAPSED;

		this.isTreeTable = false;
		this.isSmallTable = false;
		this.tableName = tableName;
		columns = new HashMap<Integer, XIVColumns>();
		this.widthPrefix = widthPrefix;
		this.phases = 2;
		this.internalFrame = internalFrame;
		this.isDialogMode = isDialogMode;
		getTableColumns();
		
		currentSelectedRowsObjectID = new HashSet<String>();
		
		shouldSupportSelectionRecovery = true;
		
		initialize();
	}
	
	/**
	 * Stops DragDropRowTableUI from saving the selection on mouse presses.
	 */
	public void setSelectionRecoveryNotSupported() {
		shouldSupportSelectionRecovery = false;
	}
	
	@Override
   public JToolTip createToolTip() {
	    return XIVToolTip.createToolTip(this);
   }
	
	private void initialize() {
		this.setOpaque(false);
		
		this.setSelectionBackground(XIVImages.selectedBG);
		this.setSelectionForeground(Color.black);
		
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		
		// Row height 21 matches the fixed 21-pixel header height set below and in getTableHeader.
		this.setRowHeight(21);
		this.setFont(XIVImages.tableRowFont);
		this.setIntercellSpacing(XIVLayout.emptyDimension);
		this.setShowVerticalLines(false);
		this.setFocusable(false);

		this.getTableHeader().setReorderingAllowed(false);
		if (isDialogMode()) {
			getTableHeader().setForeground(XIVImages.listHeaderFG);
		} else { 
			getTableHeader().setForeground(XIVImages.tableHeaderFG);
			getTableHeader().setBackground(XIVImages.tableHeaderBG);
		}
		// isSmallTable is read only here, during construction, when it is still false.
		getTableHeader().setFont(isSmallTable ? XIVImages.tableSmallHeaderFont : XIVImages.tableHeaderFont);
		
		getTableHeader().setMinimumSize(new Dimension(1, 21));
		getTableHeader().setMaximumSize(new Dimension(1, 21));
		
		this.getTableHeader().addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent e) { 
				// A drag that moved column 0, or moved another column into position 0, is undone
				// by moving the column back. For example, a drag from 0 to 3 ends with
				// moveColumn(3, 0), so column 0 stays first.
				if (movedFrom != movedTo && movedTo >= 0) {
					if (movedFrom == 0 || movedTo == 0) {
						moveColumn(movedTo, movedFrom);
					} 
				}
				movedFrom = movedTo = -1;
			}
		
			// A left click on header column 0 of a tree table goes to the toggle hit test. A right
			// click opens the column dialog, but only when customization is allowed.
			public void mouseClicked(MouseEvent e) {
				int columnClicked = tableHeader.columnAtPoint(new Point(e.getX(), e.getY()));
				((XIVTableSorter)getModel()).setTableHeader(tableHeader);
				if (isTreeTable() && e.getButton() == MouseEvent.BUTTON1 && columnClicked == 0) {
					handleTreeTableControlClickEvent(e.getX(), e.getY());
				} else if (e.getButton() == MouseEvent.BUTTON3 && columnsCanBeCostumized) {
					customizeColumns();
				}
			}
			
			// Clears both hover flags so the toggle icons stop showing their mouse-over images
			// once the pointer leaves the header.
			public void mouseExited(MouseEvent e) {
				leftTreeControllerMouseOver = false;
				rightTreeControllerMouseOver = false;
				getTableHeader().repaint();
			}

		});
		
		this.getTableHeader().addMouseMotionListener(new MouseMotionAdapter(){
        private int lastColumn = -1;
        // When the pointer enters a different column, the shared ToolTipManager is disabled, which
        // hides the shown tip, and it is re-enabled on the next event-queue turn. This lets the
        // new column's tooltip appear fresh instead of the old one staying.
        public void mouseMoved(MouseEvent e) {
           checkTreeControllersMouseOver(e.getX(), e.getY());
           Point p = e.getPoint();
           int column = columnAtPoint(p);
           boolean different = column != lastColumn;
           lastColumn = column;
           if (different) {
              ToolTipManager.sharedInstance().setEnabled(false);
              SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                      ToolTipManager.sharedInstance().setEnabled(true);
                  }
              });
          }
        }
     });
		
		this.addMouseMotionListener(new MouseMotionAdapter(){
         private int lastColumn = -1;
         private int lastRow = -1;
         // Does the same tooltip reset as the header listener, but for each change of cell in the
         // body.
         public void mouseMoved(MouseEvent e) {
            Point p = e.getPoint();
            int row = rowAtPoint(p);
            int column = columnAtPoint(p);
            boolean different = row != lastRow || column != lastColumn;
            lastRow = row;
            lastColumn = column;
            if (different) {
               ToolTipManager.sharedInstance().setEnabled(false);
               SwingUtilities.invokeLater(new Runnable() {
                   public void run() {
                       ToolTipManager.sharedInstance().setEnabled(true);
                   }
               });
           }
         }
    });
		
		this.getColumnModel().addColumnModelListener(new TableColumnModelListener() {

			public void columnAdded(TableColumnModelEvent arg0) {
			}

			// Swing fires this repeatedly during one drag. Only the first source index is kept,
			// along with the latest destination index that differs from its source.
			public void columnMoved(TableColumnModelEvent arg0) {
				if (movedFrom < 0) {
					movedFrom = arg0.getFromIndex();
				}
				if (arg0.getToIndex() != arg0.getFromIndex()) {
					movedTo = arg0.getToIndex();
				}
			}

			public void columnRemoved(TableColumnModelEvent arg0) {
				
			}

			public void columnSelectionChanged(ListSelectionEvent arg0) {
				
			}

			// Margin changes arrive once per column during a layout pass. Widths are saved only
			// once per batch of that size and only while a user resize is in progress. With 5
			// columns, the fifth event saves if getResizingColumn is non-null, and then the
			// counter resets.
			public void columnMarginChanged(ChangeEvent arg0) {
				if (getTableColumns() == null || 
					(getTableColumns() != null && getTableColumns().getCount() == 0) ||
					getTableHeader() == null) {
					
					return;
				}
				int length = getTableColumns().getCount();
				columnsCounter++;
				if (columnsCounter == length) {
					log.debug("Resized column = " + getTableHeader().getResizingColumn());
					if (getTableHeader().getResizingColumn()!=null) {
						updateColumnsFile();
					}
					columnsCounter = 0;
				}
			}
		});
		// Both selection models are XIVListSelectionModel, so the ignore flag blocks row and
		// column selection alike.
		this.setUI(new DragDropRowTableUI());
		this.setSelectionModel(new XIVListSelectionModel());
		this.getColumnModel().setSelectionModel(new XIVListSelectionModel());
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int col = columnAtPoint(e.getPoint());
				// This sets the flag on this table only and does not forward it to rootTable.
				ignoreSelectionEvents = (isTreeTable && col == 0) || forceIgnoreSelectionEvents;
			}
		});
		

	}
	
	/**
	 * The right hover flag updates only while the right toggle is enabled. The header is repainted
	 * so the icons switch to or from their mouse-over images.
	 */
	private void checkTreeControllersMouseOver(int x, int y) {
       if (leftTreeControllerRect!=null) {
           leftTreeControllerMouseOver = leftTreeControllerRect.contains(x, y);
       }
       if (rightTreeControllerRect!=null && rightTreeControllerEnabled) {
            rightTreeControllerMouseOver = rightTreeControllerRect.contains(x, y);
       }
       getTableHeader().repaint();
	}
	
	public void setMaxHierarchyLevels(int levels) {
		// The left toggle is shown only for hierarchies deeper than two levels.
		leftTreeControllerVisible = levels > 2;
	}
	
	/**
	 * Repaints only when visibility actually changes. This is the same flag that
	 * setMaxHierarchyLevels sets.
	 */
	public void setTableHasUnemptyGrandGroups(boolean val) {
		if (leftTreeControllerVisible != val) {
			leftTreeControllerVisible = val;
			getTableHeader().repaint();
		}
	}

	/**
	 * Does the table have groups with at least one member?
	 * @param val If the table has non-empty groups
	 */
	public void setTableHasUnemptyGroups(boolean val) {
		if (rightTreeControllerVisible != val) {
			rightTreeControllerVisible = val;
			getTableHeader().repaint();
		}
	}
	
	/**
	 * The left toggle cycles its state and rebuilds the table through the controller. The frame is
	 * shown again, and the expand flag is then reset to false so later rebuilds do not expand
	 * grand groups. The right toggle opens or closes every non-empty second-level group. A click
	 * outside both rectangles returns before the selection is touched. Otherwise the selection is
	 * cleared and restored with only visible rows allowed, so the null container passed to
	 * restoreSelection is never used to open groups.
	 */
	private void handleTreeTableControlClickEvent(int x, int y) {
		
		restoreOnlyVisibleRowsSelection = true;
		if (leftTreeControllerRect!=null && leftTreeControllerRect.contains(x, y)) {
			leftTreeControllerState = moveToNextState(leftTreeControllerState);
			treeController.setShouldExpandGrandGroups(leftTreeControllerState == TCS_EXPANDED);
			treeController.rebuildTableAfterControllerStateChange();
			XIVDesktop.getInstance().setCurrentFrameVisible(XIVDesktop.getInstance().getCurrentFrameVisible());
			treeController.setShouldExpandGrandGroups(false);
		} else if (rightTreeControllerRect!=null && rightTreeControllerEnabled && rightTreeControllerRect.contains(x, y)) {
			rightTreeControllerState = moveToNextState(rightTreeControllerState);
			if (rightTreeControllerState == TCS_EXPANDED) {
				expandAllSecondLevelNodes();
			} else {
				collapseAllSecondLevelNodes();
			}
		} else {
		    return;
		}
		updateRightTreeControllerEnableState();
		tableHeader.repaint();
		clearSelection();
		restoreSelection(null);
		restoreOnlyVisibleRowsSelection = false;
		
	}

	/**
	 * Any failure returns null instead of throwing. For example, getToolTipText passes
	 * rowAtPoint's -1 for points below the last row and simply gets no value.
	 */
	@Override
	public Object getValueAt(int row, int column) {
		try {
			return super.getValueAt(row, column);
		} catch (Exception e) {
			log.error(e);
			return null;
		}
	}

	/**
	 * Derives both toggle states from the rows. Only groups whose group parameter 2 (member count)
	 * is above zero count: grand groups feed the left state and other groups feed the right state.
	 * The first group seen sets a state, and any later group with a different open state makes it
	 * DIRTY. The scan stops once both are DIRTY. An empty table hides both toggles, and a failed
	 * row lookup returns without applying any state.
	 */
	public void refreshTreeControllersState() {
	  	unEmptyGroupRowsAreVisibleNow = false;
		if (getRowCount() == 0) {
			setTableHasUnemptyGroups(false);
			setTableHasUnemptyGrandGroups(false);
			return;
		}
		TreeTableRowControl oneControl = null;
		int groupSize = 0;
		int newRightState = -1;
		int newLeftState = -1;
		for (int i = 0; i < getRowCount(); i++) {
			try {
			  oneControl = (TreeTableRowControl)treeController.getRowControl(treeController.getPointerToControl(i));
			} catch (Exception e) {
				log.error(e);
				return;
			}
			if(oneControl.isGroup()) {
				groupSize = (Integer)oneControl.getGroupParm(2);
				if (groupSize > 0) {
				    if (oneControl.isGrandGroup()) {
					  if (newLeftState != TCS_DIRTY) {
					    if (newLeftState == -1) {
					      newLeftState = oneControl.isOpen() ? TCS_EXPANDED : TCS_COLLAPSED;
				        } else {
				    	  if ((oneControl.isOpen() ? TCS_EXPANDED : TCS_COLLAPSED) != newLeftState) {
				    	    newLeftState = TCS_DIRTY;
				          }
				        }
				      }
				    } else {
				      unEmptyGroupRowsAreVisibleNow = true;
				      if (newRightState  != TCS_DIRTY) {
				        if (newRightState == -1) {
				          newRightState = oneControl.isOpen() ? TCS_EXPANDED : TCS_COLLAPSED;
				        } else {
				    	  if ((oneControl.isOpen() ? TCS_EXPANDED : TCS_COLLAPSED) != newRightState) {
				    	    newRightState = TCS_DIRTY;
				          }
				        }
					  }
				    }
				}
			}
			if (newLeftState == TCS_DIRTY && newRightState  == TCS_DIRTY) {
			  break;
			}
		}
		// The left state is applied first, and that call refreshes rightTreeControllerEnabled from
		// the flag found in this scan before the right state is applied.
		if (newLeftState != -1) {
		  setTreeControllerState(newLeftState, true);
		}
		if (newRightState != -1) {
		  setTreeControllerState(newRightState, false);
		}
		getTableHeader().repaint();
		
	}

	/**
	 * Opens every closed, non-empty group that is not a grand group. getRowCount is read again on
	 * each pass, so the loop bound follows the current row count.
	 */
	private void expandAllSecondLevelNodes() {
		TreeTableRowControl oneControl = null;
		int groupSize = 0;
		for (int i = 0; i < getRowCount(); i++) {
			oneControl = (TreeTableRowControl)treeController.getRowControl(treeController.getPointerToControl(i));
			if(oneControl.isGroup() && !oneControl.isGrandGroup()) {
				groupSize = (Integer)oneControl.getGroupParm(2);
				if (groupSize > 0 && !oneControl.isOpen()) {
				  treeController.openGroupForExpandAll(oneControl);
				}
			}
		}
	}
	private void collapseAllSecondLevelNodes() {
		TreeTableRowControl oneControl = null;
		int groupSize = 0;
		
		// Groups are collected first and closed afterwards, since closing a group changes the rows
		Vector<TreeTableRowControl> rowsToClose = new Vector<TreeTableRowControl>();
		
		for (int i = 0; i < getRowCount(); i++) {
			oneControl = (TreeTableRowControl)treeController.getRowControl(treeController.getPointerToControl(i));
			if(oneControl.isGroup() && !oneControl.isGrandGroup()) {
				groupSize = (Integer)oneControl.getGroupParm(2);
				if (groupSize > 0 && oneControl.isOpen()) {
				  rowsToClose.add(oneControl);
				}
			}
		}
		for (TreeTableRowControl oneControl2 : rowsToClose) {
			treeController.closeGroupForCollapseAll(oneControl2);
		}
	}
	
	/**
	 * EXPANDED goes to COLLAPSED, while COLLAPSED and DIRTY both go to EXPANDED, so clicking a
	 * mixed toggle expands everything. Any other value gives -1.
	 */
	private int moveToNextState(int currState) {
		int nextState = -1;
		switch (currState) {
		case TCS_EXPANDED:
			nextState = TCS_COLLAPSED;
			break;
		case TCS_COLLAPSED:
			nextState = TCS_EXPANDED;
			break;
		case TCS_DIRTY:
			nextState = TCS_EXPANDED;
			break;
		}
		return nextState;
	}
	
	/**
	 * The left state is reset from the controller only while that toggle is visible, and the rows
	 * then decide both states.
	 */
	public void initTreeControllersState() {
		if (leftTreeControllerVisible) {
            leftTreeControllerState = treeController.shouldGrandGroupsBeExpanded() ? TCS_EXPANDED : TCS_COLLAPSED;
        }
        refreshTreeControllersState();
		updateRightTreeControllerEnableState();
	}
	
	/**
	 * A right state is ignored while the right toggle is disabled, so a disabled toggle stays
	 * COLLAPSED.
	 */
	public void setTreeControllerState(int state, boolean isLeftController) {
		if (isLeftController) {
            leftTreeControllerState = state;
        } else if (rightTreeControllerEnabled) {
			rightTreeControllerState = state;
		} else {
		    return;
		}
		updateRightTreeControllerEnableState();
		tableHeader.repaint();
	}
	
	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new XIVTableHeader(columnModel);
	}

	/**
	 * The right toggle is enabled when there is no left toggle, or when a non-empty second-level
	 * group is visible. When disabled, it is forced to COLLAPSED.
	 */
	private void updateRightTreeControllerEnableState() {
	  rightTreeControllerEnabled = !leftTreeControllerVisible || unEmptyGroupRowsAreVisibleNow;
      if (!rightTreeControllerEnabled) {
          rightTreeControllerState = TCS_COLLAPSED;
      }		
	}

	public void setTableHeader(JTableHeader tableHeader) {
		super.setTableHeader(tableHeader);
	}
	
	/**
	 * Writes the current preferred widths into the column set under phase 1 when support10_0 is
	 * set on the current system, and under phase 0 otherwise, and then stores them for the visible
	 * frame's group index. Widths under 15 are saved as 0, so a column dragged to 12 pixels is
	 * stored as hidden.
	 */
	private void updateColumnsFile() {
		int phase = XIVState.getCurrentSystem().support10_0 ? 1 : 0;
		int frame = StorageUtil.getGroupIndexFromFrameIndex(XIVDesktop.getInstance().getCurrentFrameVisible());
		log.debug("Going to update columns widths of frame " + frame + " of phase " + phase);
		int length = getTableColumns().getCount();
		for (int column = 0; column < length; column++ ){
			int width = getColumnModel ().getColumn (column).getPreferredWidth ();
			if (width < 15) {
				width = 0;
			}
			getTableColumns().setWidth(phase, column, width);
		}
		XIVProperties.getInstance().setTableColumnsWidthsProperties(widthPrefix, frame, phase, getTableColumns());
	}

	public void setTreeTable(boolean isTreeTable) {
		this.isTreeTable = isTreeTable;
		
	}
	
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public String getTableName() {
		return tableName;
	}
	
	/**
	 * Multi-selection maps to MULTIPLE_INTERVAL_SELECTION, which is also the mode set by
	 * initialize.
	 */
	public void setAllowMultiSelection(boolean allowMultiSelection) {
		this.setSelectionMode(allowMultiSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
	}
	
	public void setReorderAllowed(boolean isReorderAllowed) {
		getTableHeader().setReorderingAllowed(isReorderAllowed);
	}
	
	public void setSmallTable(boolean isSmallTable) {
		this.isSmallTable  = isSmallTable;
		
	}
	
	public boolean isTreeTable() {
		return isTreeTable;
	}
	
	/**
	 * The null checks here and in the next two methods only matter before construction finishes,
	 * because the constructor creates the set.
	 */
	public void addToCurrentSelectedRowsObjectID(String currentSelectedRowObjectID) {
		if (currentSelectedRowsObjectID == null) {
			return;
		}
		log.warn("clearing1");
		currentSelectedRowsObjectID.add(currentSelectedRowObjectID);
	}
	
	private void removeFromCurrentSelectedRowsObjectID(String notSelectedRowObjectID) {
		if (currentSelectedRowsObjectID == null) {
			return;
		}
		log.warn("clearing2");
		currentSelectedRowsObjectID.remove(notSelectedRowObjectID);
	}
	
	public void clearCurrentSelectedRowsObjectID() {
		if (currentSelectedRowsObjectID == null) {
			return;
		}
		log.warn("clearing3");
		currentSelectedRowsObjectID.clear();
	}
	/**
	 * Returns the live set, so changes made by callers alter what restoreSelection will select.
	 */
	public Set<String> getCurrentSelectedRowsObjectID() {
		return currentSelectedRowsObjectID;
	}
	
	/**
	 * restoreSelection iterates this detached copy while IDs are removed from the live set.
	 */
	public Set<String> getCurrentSelectedRowsObjectIDCopy() {
		return new HashSet<String>(currentSelectedRowsObjectID);
	}
	
	/**
	 * A null collection makes addAll throw after the set has already been cleared.
	 */
	public void replaceCurrentSelectedRowsObjectID(Collection<String> newSelectedRowsObjectIDs) {
		log.warn("replacing");
		clearCurrentSelectedRowsObjectID();
		currentSelectedRowsObjectID.addAll(newSelectedRowsObjectIDs);
	}
	
	/**
	 * The portal's modal flag is set around setVisible. When the dialog reports changed lists,
	 * phase 1 widths are reapplied to the column model and then saved.
	 */
	private void customizeColumns(){
		StorageUtil.getGroupIndexFromFrameIndex(XIVDesktop.getInstance().getCurrentFrameVisible());
		CustomizeColumns ccDialog = new CustomizeColumns(1, getTableColumns(), tableName);
		ccDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		ccDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		log.debug("After Customize Columns Dialog. Columns changed? " + ccDialog.isListsChanged());
		if (ccDialog.isListsChanged()) {
			updateTableColumns(1);
			updateColumnsFile();
		}
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);

		if (c instanceof JComponent) {
			if (isCellSelected(row, column)) { 
				((JComponent) c).setOpaque(true);
			} else if (isTreeTable() && treeController.isRowGroup(row)) {
				((JComponent) c).setOpaque(true);
			} else if (XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.MAP_LUNS_FRAME && row == 0 && XIVDesktop.getInstance().getMapLUNsFrame().isLUN0Empty(this)) {
				((JComponent) c).setOpaque(true);
			} else {
				((JComponent) c).setOpaque(true);
			}

		}
		return c;
	}

	public Point getToolTipLocation(MouseEvent e) {
		return XIVToolTip.getTooltipLocation(e, this);   
	}
   
	/**
	 * XIVImageIcon and RDFProgressImage cells supply their own tooltip, and the other listed image
	 * classes show none. The checks compare exact classes, so subclasses fall through to the text
	 * branch. Text gets a tooltip when it is wider than the column minus 16 pixels. For example,
	 * in a 120-pixel column, text 110 pixels wide exceeds 104 and is shown trimmed.
	 */
	public String getToolTipText(MouseEvent e) {
		int row =rowAtPoint(e.getPoint());
		int column=columnAtPoint(e.getPoint());
		Object cellValue = getValueAt(row, column);

		if (cellValue == null) {
			lastTooltip = null;
		} else if(cellValue.getClass() == XIVImageIcon.class) {	
			lastTooltip = ((XIVImageIcon)cellValue).getTooltip();
		} else if(cellValue.getClass() == RDFProgressImage.class) {	
			lastTooltip = ((RDFProgressImage)cellValue).getTooltip();
		} else if(cellValue.getClass() == MirrorStatusImage.class) {	
			lastTooltip = null;
		} else if(cellValue.getClass() == PoolCapacitiesImage.class) {	
			lastTooltip = null;
		} else if(cellValue.getClass() == PoolSnapshotsImage.class) {	
			lastTooltip = null;
		} else if(cellValue.getClass() == PoolUsedImage.class) {	
			lastTooltip = null;
		} else if(cellValue.getClass() == HostConnectedImage.class) {	
			lastTooltip = null;
		} else if(cellValue.getClass() == ImageIcon.class) {
			lastTooltip = null;
		} else {
			int currentColumnWidth = getColumnModel().getColumn(column).getWidth()-16;
			int textWidth = getFontMetrics(getFont()).stringWidth(cellValue.toString());
			lastTooltip = textWidth > currentColumnWidth ? cellValue.toString().trim() : null; 
		}

		return lastTooltip;
	}
   
   /**
    * Applies the shared anti-aliasing hints before the standard table painting.
    */
   public void paintComponent(Graphics g) {
       
       Graphics2D g2d = (Graphics2D)g;
       g2d.setRenderingHints(XIVImages.aAliasT);
       super.paintComponent(g2d);
   }

   /**
    * Uses the dialog mode given to the constructor.
    */
   public void configureTable(int numberOfColumns) {
     configureTable(numberOfColumns, isDialogMode());
   }
 
   /**
    * @return the isDialogMode
    */
   private boolean isDialogMode() {
       return isDialogMode;
   }

	/**
	 * Installs the cell and header renderers of the first numberOfColumns columns.
	 */
	public void configureTable(int numberOfColumns, boolean dialogMode) {
		
		// numberOfColumns must not exceed the column model's count, or getColumn throws. Each
		// column gets its own cell renderer, so a highlight stored on a renderer belongs to that
		// column only.
		this.numberOfColumns = numberOfColumns;

		XIVBorderCellRenderer[] borderRenderer = new XIVBorderCellRenderer[numberOfColumns];
		TableCellRenderer[] cellRenderer  = new DefaultTableCellRenderer[numberOfColumns];
		for (int i=0; i<numberOfColumns; i++) {
			borderRenderer[i] = new XIVBorderCellRenderer(treeController);
			borderRenderer[i].setRightShade(i == columnToShade);
			if (isTreeTable()) {
				borderRenderer[i].setGroupBorder(BorderFactory.createCompoundBorder(new XIVLinesBorder (XIVImages.tableGrpBorder,new Insets(2,0,1,0), i == columnToShade),XIVLayout.cellEmptyBorderWGaps));
			}
			borderRenderer[i].setColumnBorder(BorderFactory.createCompoundBorder(new XIVLinesBorder (XIVImages.tableGrpBorder[0],new Insets(0,0,1,0), i == columnToShade),XIVLayout.cellEmptyBorderWGaps));
			// Alignment comes from the column set only for columns it defines; a defined column
			// with no entry falls back to LEFT.
			if (getTableColumns().getCount() > i) {
				borderRenderer[i].setHorizontalAlignment(getTableColumns().get(i) != null ? getTableColumns().get(i).getAlignment() : SwingConstants.LEFT);	
			}

			this.getColumnModel().getColumn(i).setCellRenderer(borderRenderer[i]);		
			
						
			// In dialog mode, tree column 0 keeps a HeaderTableRenderer in dialog mode and the
			// other columns use the list renderer.
			cellRenderer[i] = !dialogMode ? new HeaderTableRenderer() : createRendererForDialogMode(i);	
			this.getColumnModel().getColumn(i).setHeaderRenderer(cellRenderer[i]);					
		}	
	}

	private DefaultTableCellRenderer createRendererForDialogMode(int i) {
		return isTreeTable && i == 0 ? new HeaderTableRenderer(true) : new XIVList.XIVListTableRenderer(true);
	}
	
	/**
	 * Chooses an image by state, then by enabled, then by hover, and returns null for an unknown
	 * state.
	 */
	private ImageIcon getTreeControllerIconByState(int state, boolean enabled, boolean mouseOver) {
		ImageIcon result = null;
		switch (state) {
		  case TCS_EXPANDED:
		      if (enabled) {
		          if (mouseOver) {
		            result = XIVImages.treeTableOpenedMouseOver;
		          } else {
		            result = XIVImages.treeTableOpened;
		          }
		      } else {
		        result  = XIVImages.treeTableOpenedDisabled;
		      }
		      break;
		  case TCS_COLLAPSED:
            if (enabled) {
                if (mouseOver) {
                  result = XIVImages.treeTableClosedMouseOver;
                } else {
                  result = XIVImages.treeTableClosed;
                }
            } else {
              result  = XIVImages.treeTableClosedDisabled;
            }
            break;
		  case TCS_DIRTY:
              if (enabled) {
                  if (mouseOver) {
                    result = XIVImages.treeTableDirtyMouseOver;
                  } else {
                    result = XIVImages.treeTableDirty;
                  }
              } else {
                result  = XIVImages.treeTableDirtyDisabled;
              }
              break;
		}
		return result;
	}
	
	private Icon getCombinedImage (ImageIcon left, int xLeft, int yLeft, ImageIcon right, int xRight, int yRight) {
		// The canvas is two icons wide plus 3 pixels and one icon high. ARGB keeps the unused area
		// transparent.
		BufferedImage combinedImage = new BufferedImage(XIVLayout.treeControlIconWidth * 2 + 3, XIVLayout.treeControlIconHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics g = combinedImage.getGraphics();
		if (left != null) {
		  g.drawImage(left.getImage(), xLeft, yLeft, null);
		}
		if (right != null) {
		  g.drawImage(right.getImage(), xRight, yRight, null);
		}
		return new ImageIcon(combinedImage);
	}
	
	public void updateTableColumns() {
		updateTableColumns(1);
	}
	
	/**
	 * A column with both a stored width and a fixed width is pinned to the fixed width. A
	 * non-resizable column is pinned to its stored width, and a resizable one may range from 15 to
	 * 2000 pixels.
	 */
	public void updateTableColumns(int phase) {
		if (getColumnModel().getColumnCount() == 0) {
			return;
		}
		for (int columnIndex = 0; columnIndex < getTableColumns().getCount(); columnIndex++) {
			XIVColumn column = getTableColumns().get(columnIndex);
			int columnWidth = getTableColumns().getWidth(phase, columnIndex);
			int fixedColumnWidth = column.getFixedWidth();
			
			int minWidth;
			int maxWidth;
			int newColumnWidth;
			if (columnWidth>0 && fixedColumnWidth>0) {
				minWidth = fixedColumnWidth;
				maxWidth = fixedColumnWidth;
				newColumnWidth = fixedColumnWidth;
			} else {
				if (!column.isResizable()) {
					minWidth = columnWidth;
					maxWidth = columnWidth;
					newColumnWidth = columnWidth;
				} else {
					minWidth = 15;
					maxWidth = 2000;
					newColumnWidth = columnWidth;
				}
			}

			int oldMinWidth = getColumnModel().getColumn(columnIndex).getMinWidth();
			// TableColumn.setMaxWidth never goes below the current minimum, so the min is set
			// first when widths shrink. For example, with an old min of 100 and a new fixed width
			// of 50, setting the max first would leave it at 100.
			if (columnWidth > oldMinWidth) {
			  getColumnModel().getColumn(columnIndex).setMaxWidth(maxWidth);
			  getColumnModel().getColumn(columnIndex).setMinWidth(minWidth);
			} else {
			  getColumnModel().getColumn(columnIndex).setMinWidth(minWidth);
			  getColumnModel().getColumn(columnIndex).setMaxWidth(maxWidth);
			}
			getColumnModel().getColumn(columnIndex).setPreferredWidth(newColumnWidth);
		}
		for (int column = 0; column < getTableColumns().getCount(); column++ ){ // columns stored with 0 width get their min and max widths zeroed
			if (getTableColumns().getWidth(phase, column) == 0) {
				getColumnModel().getColumn (column).setMinWidth (0);
			}
		}
		// The max is zeroed in a separate pass after the min, because setMaxWidth cannot go below
		// the current minimum.
		for (int column = 0; column < getTableColumns().getCount(); column++ ){
			if (getTableColumns().getWidth(phase, column) == 0) {
				getColumnModel().getColumn (column).setMaxWidth (0);
			}
		}
	}
	
	/**
	 * Restores row selection according to the objectIDs stored.
	 * @param container used to open collapsed groups of selected rows
	 */
	public void restoreSelection(XIVInternalFrameWithTable container) {
		// While restoring is true, saveSelection returns early, so selecting rows here cannot
		// overwrite the stored IDs.
		restoring = true;
		
		Set<String> selectedRows = getCurrentSelectedRowsObjectIDCopy();
		boolean shouldScrollToLast = XIVDesktop.getInstance().getCurrentFrameVisible() != lastSelectionSavedInFrameIndex;
		
		if (shouldScrollToLast) { 
			updateLastSelectionInFrameIndex();
		}
	if (!selectedRows.isEmpty()) {
			
			HashSet<String> irrelevantObjectIDs = new HashSet<String>();
			for (String objectId : selectedRows) {
				log.debug("Restoring selected ID: " + objectId);
				// A flat table maps each stored ID to its control's model index and selects that
				// row. IDs with no control are collected and removed after the loop.
				if (!isTreeTable()) {
					TableRowControl rowControl = treeController.getControlBasedOnObjectID(objectId);
					if (rowControl != null) {
						selectRow(rowControl.getRealIndex());
					} else {
						irrelevantObjectIDs.add(objectId);
					}
				} else {  // TREE TABLE
					TreeTableRowControl oneControl = (TreeTableRowControl)treeController.getControlBasedOnObjectID(objectId);
					if (oneControl == null) {
						irrelevantObjectIDs.add(objectId);
						continue;
					}
					// Grand groups are selected directly. A group whose parent is closed, or a
					// leaf whose parent or grandparent is closed, either gets those ancestors
					// opened through the container or is dropped when only visible rows may be
					// restored. The control is looked up again after any opening so its index
					// matches the rows as they are now.
					if (oneControl.isGroup() && oneControl.isGrandGroup()) {
						selectRow(oneControl.getRealIndex());
					} else if (oneControl.isGroup()) {
						TreeTableRowControl fatherControl = treeController.getTreeTableFatherControlFromChild(oneControl.getGroupID(), oneControl.getSubGroupID());
						if (fatherControl != null && !fatherControl.isOpen()) {	
							if (restoreOnlyVisibleRowsSelection) {
								irrelevantObjectIDs.add(objectId);
								continue;
							}
							container.openGroup(fatherControl);		
						}
						oneControl = (TreeTableRowControl)treeController.getControlBasedOnObjectID(objectId);
						selectRow(oneControl.getRealIndex());
					} else {
						TreeTableRowControl fatherControl = treeController.getTreeTableFatherControlFromChild(oneControl.getGroupID(), oneControl.getSubGroupID());
						TreeTableRowControl grandFatherControl = null;
						if (fatherControl != null) {
							grandFatherControl = treeController.getTreeTableFatherControlFromChild(fatherControl.getGroupID(), fatherControl.getSubGroupID());													 
						}
						log.debug("Selected is leaf " + oneControl.getObjectID() + " of father " + (fatherControl == null ? "null" : fatherControl.getObjectID()) + " of grandfather " + (grandFatherControl == null ? "null" : grandFatherControl.getObjectID()));
						if (grandFatherControl != null && !grandFatherControl.isOpen()) {
							if (restoreOnlyVisibleRowsSelection) {
								irrelevantObjectIDs.add(objectId);
								continue;
							}
							container.openGroup(grandFatherControl);
						}
						if (fatherControl != null && !fatherControl.isOpen()) {
							if (restoreOnlyVisibleRowsSelection) {
								irrelevantObjectIDs.add(objectId);
								continue;
							}
							container.openGroup(fatherControl);
						}
						oneControl = (TreeTableRowControl)treeController.getControlBasedOnObjectID(objectId);
						selectRow(oneControl.getRealIndex());	
					}
				}
			}
			
			for (String objectID : irrelevantObjectIDs) {
				removeFromCurrentSelectedRowsObjectID(objectID);
			}
			
			// The scroll happens only after a frame switch. It goes to the smallest model index
			// among the restored rows, so IDs at model rows 7, 3 and 12 scroll to row 3 after it
			// is converted to its view position.
			if (shouldScrollToLast) {
				
				int firstSelectedRowIndex = getRowCount();
				int realIndex = 0;
				for (String objectId : selectedRows) {
					TableRowControl rowControl = treeController.getControlBasedOnObjectID(objectId);
					if (rowControl == null) {
						continue;
					}
					realIndex = rowControl.getRealIndex();
					if (realIndex < firstSelectedRowIndex) {
						firstSelectedRowIndex = realIndex;
					}
				}
				
				if (firstSelectedRowIndex < getRowCount()) {
					scrollToRow(firstSelectedRowIndex);
				}
			}
		}
		
		
		// Toggle states are recomputed because opening groups during the restore may have changed
		// which groups are open.
		if (isTreeTable()) {
			refreshTreeControllersState();
		}
		
		restoring = false;
		
	}
	
	/**
	 * Converts a model row to its view row, and skips rows that have no view position, such as
	 * those filtered out by sorting.
	 */
	private void selectRow(int realIndex) {
		int sorted = StorageFunctions.getModelToViewIndex(XIVTable.this, realIndex);
		if (sorted < 0) return;
		log.debug("Real, sorted: " + realIndex + "," + sorted);
		addRowSelectionInterval(sorted, sorted);
	}
	
	private void scrollToRow(int realIndex) {
		int sorted = StorageFunctions.getModelToViewIndex(XIVTable.this, realIndex);
		if (sorted < 0) return;
		log.debug("Scrolling to row: " + sorted);
		scrollRectToVisible(getCellRect(sorted, 0, true));
		
	}
	
	private TableRowControl getTableRowControl(int index) {
		return treeController.getRowControl(treeController.getPointerToControl(index));
	}
	
	/**
	 * Ignored during a restore. Otherwise it records the visible frame and replaces the stored IDs
	 * with those of the selected rows, skipping rows with no control.
	 */
	public void saveSelection() {
	  if (restoring) {
	    return;
	  }
		updateLastSelectionInFrameIndex();
		TableRowControl oneControl;
		clearCurrentSelectedRowsObjectID();
		int[] selectedRows = getSelectedRows();
		for (int i = 0; i < selectedRows.length; i++) {
		    oneControl = getTableRowControl(selectedRows[i]);
		    if (oneControl!=null) {
		        addToCurrentSelectedRowsObjectID(oneControl.getObjectID());	
		    }				
		}		
	}
	
	private void updateLastSelectionInFrameIndex() {
		lastSelectionSavedInFrameIndex = XIVDesktop.getInstance().getCurrentFrameVisible();
	}

	/**
	 * Lets other components pass a mouse event through this table's normal listener chain.
	 */
	public void mouseEvent(MouseEvent e) {
		processMouseEvent(e);
	}

	public void setColumnsCanBeCostumized(boolean canCostumize) {
		columnsCanBeCostumized = canCostumize;
	}	
	
	/**
	 * Each call resets the header's preferred size to 10000 by 21, so the header keeps its
	 * 21-pixel height whatever was set earlier.
	 */
	public JTableHeader getTableHeader() {
	  if (tableHeader != null) {
	    tableHeader.setPreferredSize(new Dimension(10000, 21));
	  }
	  return tableHeader;
	}
	
	/**
	 * The header renderer compares this value with the column it paints. Nothing is repainted
	 * here.
	 */
	public void highlightColumn(int col) {
		highlightedColumn = col;
	}
	
	/**
	 * Updates the bright flag on each configured column renderer and repaints.
	 */
	public void setTableBright(boolean bright) {
		for (int i = 0; i < numberOfColumns; i++) {
			((XIVBorderCellRenderer) this.getColumnModel().getColumn(i).getCellRenderer()).setBrightTable(bright);
		}
		repaint();
	}
	
	public void setTableColToShade(int colToShade) {
		columnToShade = colToShade;
	}
	
	/**
	 * A previously highlighted cell in another position is cleared on its own column's renderer
	 * before the new cell is marked on its column's renderer.
	 */
	public void highlightCell(int row, int col, String cellValue){
		if (highlightedCell.x != NOT_HIGHLIGHTED && highlightedCell.y != NOT_HIGHLIGHTED && (highlightedCell.x != col || highlightedCell.y != row)) {
			((XIVBorderCellRenderer) this.getColumnModel().getColumn(highlightedCell.x).getCellRenderer()).setHighlight( false, highlightedCell.y);
			((XIVBorderCellRenderer) this.getColumnModel().getColumn(highlightedCell.x).getCellRenderer()).setCellValue( null);
		}
		highlightedCell.x = col;
		highlightedCell.y = row;
		((XIVBorderCellRenderer) this.getColumnModel().getColumn(col).getCellRenderer()).setHighlight( true, row);
		((XIVBorderCellRenderer) this.getColumnModel().getColumn(col).getCellRenderer()).setCellValue(cellValue);
		repaint();
	}
	
	/**
	 * Resets the cell and the header column highlight and repaints both the header and the body.
	 */
	public void clearHightlights(){
		if (highlightedCell.x != NOT_HIGHLIGHTED && highlightedCell.y != NOT_HIGHLIGHTED) {
			((XIVBorderCellRenderer) this.getColumnModel().getColumn(highlightedCell.x).getCellRenderer()).setHighlight( false, highlightedCell.y);
			((XIVBorderCellRenderer) this.getColumnModel().getColumn(highlightedCell.x).getCellRenderer()).setCellValue(null);
		}
		highlightedColumn = NOT_HIGHLIGHTED;
		highlightedCell.x = NOT_HIGHLIGHTED;
		highlightedCell.y = NOT_HIGHLIGHTED;
		getTableHeader().repaint();
		repaint();
	}
	
	public void setRootTable(XIVTable root) {
		this.rootTable  = root;
	}
	
	public XIVTable getRootTable() {
		return rootTable;
	}
	
	/**
	 * The header routes tooltip creation and placement through XIVToolTip, like the table body
	 * does. createDefaultTableHeader installs it.
	 */
	class XIVTableHeader extends JTableHeader implements XIVTooltipable {
		
		public XIVTableHeader(TableColumnModel columnModel) {
			super(columnModel);
		}
		
		public JToolTip createToolTip() {
	        return XIVToolTip.createToolTip(this);
	    }
	    
	    public Point getToolTipLocation(MouseEvent event) {
	        return XIVToolTip.getTooltipLocation(event, this);
	    }
	}
	
	/**
	 * Returns the highest index among the defined columns whose width is above zero, or 0 if none
	 * is. For example, widths 80, 0, 60, 0 give 2.
	 */
	public int getLastVisibleColumnIndex() {
		int index = 0;
		int length = getTableColumns().getCount();
		for (int i=0; i <length; i ++){
			if (getColumnModel().getColumn(i).getWidth()>0) {
				index = i;
			}
		}
		return index;
	}
	
	public XIVInternalFrame getInternalFrame() {
	  return internalFrame;
	}
	
	public XIVColumns getTableColumns() {
	  // The key is the group index of the internal frame's current frame, or of frame 0 when there
	  // is no frame.
	  int frameIndex;
	  if (internalFrame != null) {
	    frameIndex = internalFrame.getCurrentFrameIndex();
	  } else {
	    frameIndex = 0;
	  }
	  
	  int subFrameIndex = StorageUtil.getGroupIndexFromFrameIndex(frameIndex); 
	  if (columns.containsKey(subFrameIndex)) {
	    return columns.get(subFrameIndex);
	  } else {
	    XIVColumns currentColumns = getCurrentTableColumns(subFrameIndex);
	    currentColumns.setSubFrameIndex(subFrameIndex);
	    currentColumns.loadWidths(getCurrentTableColumnsWidths(subFrameIndex), widthPrefix, phases);
	    // The set is stored before updateTableColumns runs. That call calls getTableColumns again,
	    // and now finds the cached set instead of building another.
	    columns.put(subFrameIndex, currentColumns);
	    updateTableColumns();
	    return currentColumns;
	  }
	}
	
	protected XIVColumns getCurrentTableColumns(int subFrameIndex) {
	  return new XIVColumns();
	}
	
	protected int[][] getCurrentTableColumnsWidths(int subFrameIndex) {
	  return new int[0][0];
	}

	/**
	 * The next getTableColumns call rebuilds the current set and reapplies its widths.
	 */
	public void resetColumns() {
		columns.clear();
	}

    public CustomTreeController getTreeController() {
        return treeController;
    }
}
