/*
 * Builds an abstract Swing internal frame that shows a hierarchy of objects in an XTree on the
 * left and two XTable property panels stacked on the right, with a spacer strip underneath.
 * Subclasses supply the tree model, title, row actions, update check and table filling, while this
 * class keeps the user's view stable across model rebuilds. refreshTables swaps in a new model,
 * reapplies the expansion state kept in treeCollapsedByFrame and the previous selection, and then
 * clears the side tables. Selecting a node calls refreshClonesTables. The shared ignoreChanges
 * flag hides programmatic expand, collapse and model-swap events from the listeners. setActivated
 * can carry a selection over from the frame the user came from, matching rows by object equality.
 */
package com.obtaren.common;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Table.XIVTableCorner;
import com.obtaren.common.XIVComponents.Tree.TreeNodesUtil;
import com.obtaren.common.XIVComponents.XIVComponentShadow;
import com.obtaren.common.XIVComponents.XIVInternalFrame;
import com.obtaren.common.XIVComponents.XIVVerticalScrollBar;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.FrameSaveState;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVHistoryState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;
import com.obtaren.xtable.XTree;
import com.obtaren.xtable.XTreeSaveState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Subclasses provide the frame title, the tree model and whether it needs rebuilding, the popup
 * actions for selected rows, and the code that fills the right-hand tables for a selected object,
 * usually through buildShareTableForMasterObject or buildShareTableForSnapshotObject.
 */
public abstract class XIVInternalTreeFrame extends XIVAbstractInternalFrameWithHierarchicalModelObject implements TreeSelectionListener, XIVInternalFrameWithTree
{
	
	private final static Logger log = Logger.getLogger(XIVInternalTreeFrame.class);
	
	private static final long serialVersionUID = 11L;

	private JPanel jContentPane = null;

	private JPanel jPanelCenter = null;

	private JPanel jPanelTables = null;

	private JPanel jPanelCE = null;
	
	private JPanel jPanelShareTableShadow = null;
	private JPanel jPanelShareWithHeader = null;
	protected JPanel jPanelShareHeader = null;
	private JPanel jPanelSnapshotsTableShadow = null;
	private JPanel jPanelSnapshotsWithHeader = null;
	protected JPanel jPanelSnapshotsHeader = null;

	private XTable jShareTable = null;
	private XIVViewport jShareViewport = null;
	private JScrollPane jScrollPaneShare = null;
	protected XTableModel shareTableModel = null;

	protected XTable jSnapshotsTable = null;
	private XIVViewport jSnapshotsViewport = null;
	private JScrollPane jScrollPaneSnapshots = null;
	protected XTableModel clonesTableModel = null;

	private XTree jTree = null;
	private XIVViewport jTreeViewport = null;
	private JScrollPane jScrollPaneTree = null;
	private JPanel jPanelTreeShadow = null;
	private JPanel jPanelTreeWithHeader = null;
	private JPanel jPanelTreeHeader = null;
	/**
	 * Set to true around programmatic model swaps, expansions and collapses, so that saveExpansion
	 * and valueChanged skip the events those calls fire. Each method that sets it puts it back to
	 * false when done.
	 */
	private boolean ignoreChanges = false;
	/**
	 * Read on every header repaint, so a subclass switches the header highlight by changing this
	 * flag and repainting; the same holds for the title strings below.
	 */
	protected boolean sharePanelHeaderSelected = false;
	protected String jPanelShareHeaderTitle = "";
	protected boolean snapshotsPanelHeaderSelected = false;
	/**
	 * Only the first refreshTables that passes its guard expands the whole tree and starts an
	 * empty collapsed set; later refreshes reapply the saved set instead.
	 */
	private boolean firstTimeInFrame = true;
	/**
	 * Makes configureTable add its columns once, although setActivated runs on every activation.
	 */
	private boolean tableConfigured = false;
	protected String jPanelSnapshotsHeaderTitle = "";
	private JPanel jPanelBelowTable = null;

	/**
	 * User objects of the nodes the user has collapsed. The tree is otherwise kept fully expanded.
	 * It stays null until the first refresh or until a restored XTreeSaveState replaces it, and
	 * restoreExpansion matches its entries against the current model by getUniqueId.
	 */
	private Set<Object> treeCollapsedByFrame = null;	

	public XIVInternalTreeFrame()
	{
		super(false);
		initialize();
	}

	/**
	 * getJContentPane builds the whole component tree, including jTree and jTreeViewport, so it
	 * has to run before addPopupListener, which reads those two fields directly.
	 */
	private void initialize()
	{
		setTitle(getXFrameTitle());
		setContentPaneWithInsets(getJContentPane());
		setBorder(BorderFactory.createEmptyBorder(15, 22, 3, 23));
		addPopupListener();
		
		addComponentListener(new ComponentListener(){

			public void componentShown(ComponentEvent e){}

			public void componentResized(ComponentEvent e){
				// Resize the bottom panel so the tree viewport holds a whole number of rows
				int viewPortHeight = getJViewPortTree().getHeight();
				int availableSpace = getJPanelBelowTable().getHeight();
				// Example with 21-pixel rows: a 200-pixel viewport gives a remainder of 11 and
				// needs 10 more pixels. If the strip is at least 10 high it shrinks by 10, so the
				// viewport grows to 210, exactly 10 rows.
				double reminder = viewPortHeight % 21;
				int neededSpace = 21 - (int)reminder;
				if (reminder != 0){
					// If the strip is shorter than neededSpace, it grows by the remainder instead,
					// so the viewport shrinks to the lower multiple, 189 in the example above.
					int newHeight = (int) (availableSpace >= neededSpace ? availableSpace - neededSpace : availableSpace + reminder);
					XIVLayout.setComponentSize(getJPanelBelowTable(), new Dimension(getJPanelBelowTable().getWidth(), newHeight));
				}
			}

			public void componentMoved(ComponentEvent e){}

			public void componentHidden(ComponentEvent e){}			
		});
	}

	private void addPopupListener()
	{
		MouseListener popupListener = new PopupListener();
		// The listener sits on both the tree and its viewport, so a popup click in the empty area
		// under the last row is still caught.
		jTree.addMouseListener(popupListener);
		jTreeViewport.addMouseListener(popupListener);
	}

	private class PopupListener extends MouseAdapter
	{
		/**
		 * Both press and release are checked because Swing reports isPopupTrigger on the press on
		 * some platforms and on the release on others.
		 */
		public void mousePressed(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e)
		{
			if (e.isPopupTrigger())
			{
				// getRowForLocation gives -1 when no row is under the pointer. The selection is
				// moved to the clicked row first, so getRowsActions sees the row the menu is
				// opened for.
				int selectedRow = jTree.getRowForLocation(e.getX(), e.getY());
				jTree.setSelectionRow(selectedRow);
				if (selectedRow<0){
					openPopupMenuOnEmptySpace(e.getComponent(), e.getX(), e.getY());
				}
				else {
					// Converting into the coordinates of the tree's parent, the viewport, removes
					// the scroll offset, so the menu lands beside the visible row rather than at
					// its position inside the full tree.
					MouseEvent convertMouseEvent = SwingUtilities.convertMouseEvent(jTree, e, jTree.getParent());
					openPopupMenuOnSelectedRow(selectedRow, e.getComponent(), e.getX(), convertMouseEvent.getY());
				}
			}
		}
	}

	public void openPopupMenuOnEmptySpace(Component component, int x, int y)
	{
		// Empty space offers the frame's toolbar actions, and no menu appears when there are none.
		// The menu is placed at x and y relative to this frame.
		if (getToolbarActions()!=null){
			XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(getToolbarActions(), null);
			popup.show(this, x, y);
		}
	}
	
	protected void openPopupMenuOnSelectedRow(int rowIndex, Component comp, int x, int y){
		// No menu is shown when the subclass returns null or an empty list; otherwise the menu is
		// shifted by its own border sizes.
		List<? extends Action> rowsActions = getRowsActions(getXTree(),getXTree().getSelectionRows());
		if ((rowsActions!=null) && (!rowsActions.isEmpty())){
			XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(rowsActions,null);
			popup.show(this, x+popup.getLeftAndRightWidth(),y+popup.getTopAndBottomHeight());
		}
	}

	/**
	 * Returns the actions offered in the popup for the given selected tree rows; null or an empty
	 * list suppresses the menu.
	 */
	protected abstract List<? extends Action> getRowsActions(XTree tree, int[] selectedRows);

	protected abstract String getXFrameTitle();

	private JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			jContentPane = new JPanel(new BorderLayout(0, 0));
			jContentPane.setOpaque(false);
			jContentPane.add(getJPanelCenter(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	private JPanel getJPanelCenter()
	{
		if (jPanelCenter == null)
		{
			jPanelCenter = new JPanel(new BorderLayout());
			jPanelCenter.setOpaque(false);
			jPanelCenter.add(getJPanelTables(), BorderLayout.CENTER);
			jPanelCenter.add(getJPanelBelowTable(), BorderLayout.SOUTH);
		}
		return jPanelCenter;
	}

	private JPanel getJPanelTables()
	{
		if (jPanelTables == null)
		{
			BorderLayout borderLayout = new BorderLayout();
			jPanelTables = new JPanel(new BorderLayout());
			jPanelTables.setOpaque(false);
			// The hgap set just below still takes effect, because the panel keeps a reference to
			// this same layout object.
			jPanelTables.setLayout(borderLayout);
			borderLayout.setHgap(14);
			jPanelTables.add(getJPanelCE(), BorderLayout.EAST);
			jPanelTables.add(getJPanelTreeShadow(), BorderLayout.CENTER);
		}
		return jPanelTables;
	}

	private JPanel getJPanelCE()
	{
		if (jPanelCE == null)
		{
			BorderLayout borderLayout = new BorderLayout();
			jPanelCE = new JPanel();
			jPanelCE.setLayout(borderLayout);
			jPanelCE.setOpaque(false);
			// The right column is held at a height of 310: the share table on top at its fixed
			// size, and the snapshots table filling the rest.
			XIVLayout.setComponentHeightFitSize(jPanelCE, 310);
			borderLayout.setVgap(14);
			jPanelCE.add(getJPanelShareTableShadow(), BorderLayout.NORTH);
			JPanel panelSnapshotsTableShadow = getJPanelSnapshotsTableShadow();
			jPanelCE.add(panelSnapshotsTableShadow, BorderLayout.CENTER);
		}
		return jPanelCE;
	}

	private JPanel getJPanelShareTableShadow()
	{
		if (jPanelShareTableShadow == null)
		{
			jPanelShareTableShadow = new XIVComponentShadow(getJPanelShareWithHeader());
		}

		return jPanelShareTableShadow;
	}

	private JPanel getJPanelShareWithHeader()
	{
		if (jPanelShareWithHeader == null)
		{
			jPanelShareWithHeader = new JPanel();
			jPanelShareWithHeader.setLayout(new BoxLayout(jPanelShareWithHeader, BoxLayout.Y_AXIS));
			jPanelShareWithHeader.setOpaque(false);
			jPanelShareWithHeader.add(getJPanelShareHeader(), null);
			jPanelShareWithHeader.add(getJScrollPaneShare(), null);
		}

		return jPanelShareWithHeader;
	}

	private JScrollPane getJScrollPaneShare()
	{
		if (jScrollPaneShare == null)
		{
			jScrollPaneShare = new JScrollPane();
			jScrollPaneShare.setOpaque(false);
			jScrollPaneShare.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, XIVImages.tableBorderColor));
			// The share table keeps a fixed size from XIVLayout.shareTableD and never shows a
			// vertical scroll bar.
			jScrollPaneShare.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			jScrollPaneShare.setViewport(getJViewPortShare());
			jScrollPaneShare.setVerticalScrollBar(new XIVVerticalScrollBar(XIVLayout.noRowsInViewBlock, 21));
			jScrollPaneShare.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new XIVTableCorner());
			XIVLayout.setComponentSize(jScrollPaneShare, XIVLayout.shareTableD);
		}
		return jScrollPaneShare;
	}

	protected JPanel getJPanelShareHeader()
	{
		if (jPanelShareHeader == null)
		{
			jPanelShareHeader = new JPanel()
			{
				private static final long	serialVersionUID	= 11L;

				public void paintComponent(Graphics g)
				{
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g2d);
					// The title is drawn twice, first one pixel lower and to the right in the
					// shadow colour and then in the foreground colour, giving a drop shadow. Both
					// colours follow sharePanelHeaderSelected.
					drawHeaderBG(g, getWidth(), getHeight(), sharePanelHeaderSelected);
					g2d.setFont(XIVImages.tableHeaderFont);
					g2d.setColor(sharePanelHeaderSelected ? XIVImages.tableHeaderShadowFGSelected : XIVImages.tableHeaderShadowFGWithoutAlpha);
					g2d.drawString(jPanelShareHeaderTitle, 9, 16);
					g2d.setColor(sharePanelHeaderSelected ? XIVImages.tableHeaderFGSelected : XIVImages.tableHeaderFG);
					g2d.drawString(jPanelShareHeaderTitle, 8, 15);
				}
			};
			jPanelShareHeader.setBackground(XIVImages.tableHeaderBG);
			jPanelShareHeader.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, XIVImages.tableBorderColor), BorderFactory.createEmptyBorder()));
			XIVLayout.setComponentWidthFitSize(jPanelShareHeader, 22);
		}
		return jPanelShareHeader;
	}

	private JPanel getJPanelSnapshotsTableShadow()
	{
		if (jPanelSnapshotsTableShadow == null)
		{
			jPanelSnapshotsTableShadow = new XIVComponentShadow(getJPanelSnapshotsWithHeader());
		}

		return jPanelSnapshotsTableShadow;
	}

	private JPanel getJPanelSnapshotsWithHeader()
	{
		if (jPanelSnapshotsWithHeader == null)
		{
			jPanelSnapshotsWithHeader = new JPanel();
			jPanelSnapshotsWithHeader.setLayout(new BoxLayout(jPanelSnapshotsWithHeader, BoxLayout.Y_AXIS));
			jPanelSnapshotsWithHeader.setOpaque(false);
			JPanel panelSnapshotsHeader = getJPanelSnapshotsHeader();
			jPanelSnapshotsWithHeader.add(panelSnapshotsHeader, null);
			jPanelSnapshotsWithHeader.add(getJScrollPaneSnapshots(), null);
		}
		return jPanelSnapshotsWithHeader;
	}

	private JScrollPane getJScrollPaneSnapshots()
	{
		if (jScrollPaneSnapshots == null)
		{
			jScrollPaneSnapshots = new JScrollPane();
			jScrollPaneSnapshots.setOpaque(false);
			jScrollPaneSnapshots.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, XIVImages.tableBorderColor));
			jScrollPaneSnapshots.setViewport(getJViewPortSnapshots());
			jScrollPaneSnapshots.setVerticalScrollBar(new XIVVerticalScrollBar(XIVLayout.noRowsInViewBlock, 21));
			jScrollPaneSnapshots.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new XIVTableCorner());
			XIVLayout.setComponentHeightFitSize(jScrollPaneSnapshots, 310);
		}
		return jScrollPaneSnapshots;
	}

	protected JPanel getJPanelSnapshotsHeader()
	{
		if (jPanelSnapshotsHeader == null)
		{
			jPanelSnapshotsHeader = new JPanel()
			{
				private static final long	serialVersionUID	= 11L;

				public void paintComponent(Graphics g)
				{
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g2d);
					drawHeaderBG(g, getWidth(), getHeight(), snapshotsPanelHeaderSelected);
					g2d.setFont(XIVImages.tableHeaderFont);
					g2d.setColor(snapshotsPanelHeaderSelected ? XIVImages.tableHeaderShadowFGSelected : XIVImages.tableHeaderShadowFGWithoutAlpha);
					g2d.drawString(jPanelSnapshotsHeaderTitle, 9, 16);
					g2d.setColor(snapshotsPanelHeaderSelected ? XIVImages.tableHeaderFGSelected : XIVImages.tableHeaderFG);
					g2d.drawString(jPanelSnapshotsHeaderTitle, 8, 15);
				}
			};
			jPanelSnapshotsHeader.setBackground(XIVImages.tableHeaderBG);
			jPanelSnapshotsHeader.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, XIVImages.tableBorderColor), BorderFactory.createEmptyBorder()));
			XIVLayout.setComponentWidthFitSize(jPanelSnapshotsHeader, 22);
		}
		return jPanelSnapshotsHeader;
	}

	private JPanel getJPanelTreeShadow()
	{
		if (jPanelTreeShadow == null)
		{
			jPanelTreeShadow = new XIVComponentShadow(getJPanelTreeWithHeader());
		}

		return jPanelTreeShadow;
	}

	private JPanel getJPanelTreeWithHeader()
	{
		if (jPanelTreeWithHeader == null)
		{
			jPanelTreeWithHeader = new JPanel();
			jPanelTreeWithHeader.setLayout(new BoxLayout(jPanelTreeWithHeader, BoxLayout.Y_AXIS));
			jPanelTreeWithHeader.setOpaque(false);
			jPanelTreeWithHeader.add(getJPanelTreeHeader(), null);
			jPanelTreeWithHeader.add(getJScrollPaneTree(), null);
		}
		return jPanelTreeWithHeader;
	}

	private JPanel getJPanelTreeHeader()
	{
		if (jPanelTreeHeader == null)
		{
			jPanelTreeHeader = new JPanel()
			{
				private static final long	serialVersionUID	= 11L;

				public void paintComponent(Graphics g)
				{
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g2d);

					// Draw background
					drawHeaderBG(g, getWidth(), getHeight(), false);

					// Draw title
					g2d.setFont(XIVImages.tableHeaderFont);
					g2d.setColor(XIVImages.tableHeaderShadowFGWithoutAlpha);
					// The tree header takes its caption from isSnapshotsTreeXFrame and is always
					// painted unselected.
					g2d.drawString(isSnapshotsTreeXFrame() ? Constants.CL_TREE : Constants.CS_TREE, 13, 16);
					g2d.setColor(XIVImages.tableHeaderFG);
					g2d.drawString(isSnapshotsTreeXFrame() ? Constants.CL_TREE : Constants.CS_TREE, 12, 15);
				}
			};
			jPanelTreeHeader.setBackground(XIVImages.tableHeaderBG);
			jPanelTreeHeader.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, XIVImages.tableBorderColor), BorderFactory.createEmptyBorder()));
			XIVLayout.setComponentWidthFitSize(jPanelTreeHeader, 22);
		}
		return jPanelTreeHeader;
	}

	private JScrollPane getJScrollPaneTree()
	{
		if (jScrollPaneTree == null)
		{
			jScrollPaneTree = new JScrollPane();
			jScrollPaneTree.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, XIVImages.tableBorderColor));
			jScrollPaneTree.setViewport(getJViewPortTree());
			jScrollPaneTree.setVerticalScrollBar(new XIVVerticalScrollBar(XIVLayout.noRowsInViewBlock, 21));
			jScrollPaneTree.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPaneTree.setOpaque(false);
		}
		return jScrollPaneTree;
	}
	
	private XIVViewport getJViewPortTree()
	{
		if (jTreeViewport == null)
		{
			jTreeViewport = new XIVViewport();
			jTreeViewport.setView(getXTree());
		}
		return jTreeViewport;
	}
	
	private XIVViewport getJViewPortShare()
	{
		if (jShareViewport == null)
		{
			jShareViewport = new XIVViewport();
			jShareViewport.setTableType(5);
			jShareViewport.setView(getJTableShare());
		}
		return jShareViewport;
	}

	private XTable getJTableShare()
	{
		if (jShareTable == null)
		{
			shareTableModel = new XTableModel();
			jShareTable = new XTable(shareTableModel);
			jShareTable.setFont(XIVImages.listRegularRowFont);
			jShareTable.setRowSelectionAllowed(false);
			jShareTable.setTableHeader(null);
		}
		return jShareTable;
	}

	private XIVViewport getJViewPortSnapshots()
	{
		if (jSnapshotsViewport == null)
		{
			jSnapshotsViewport = new XIVViewport();
			jSnapshotsViewport.setTableType(6);
			jSnapshotsViewport.setView(getJTableSnapshots());
		}
		return jSnapshotsViewport;
	}

	private XTable getJTableSnapshots()
	{
		if (jSnapshotsTable == null)
		{
			clonesTableModel = new XTableModel();
			jSnapshotsTable = new XTable(clonesTableModel);
			// The header's resizing is switched off before the header is removed, because once
			// setTableHeader(null) runs, getTableHeader no longer returns it.
			jSnapshotsTable.getTableHeader().setResizingAllowed(false);
			jSnapshotsTable.setRowSelectionAllowed(false);
			jSnapshotsTable.setTableHeader(null);
			jSnapshotsTable.setFont(XIVImages.listRegularRowFont);
		}
		return jSnapshotsTable;
	}

	private JPanel getJPanelBelowTable()
	{
		if (jPanelBelowTable == null)
		{
			jPanelBelowTable = new JPanel();
			jPanelBelowTable.setOpaque(false);
			XIVLayout.setComponentWidthFitSize(jPanelBelowTable, XIVLayout.buttonsPanelThickness);
		}
		return jPanelBelowTable;
	}	

	/**
	 * Copies the collapsed set, so later expand and collapse events do not change the snapshot. A
	 * null set is saved as an empty one.
	 */
	public XTreeSaveState getSavedData()
	{
		HashSet<Object> clonedTreeCollapsedByFrame = new HashSet<Object>();
		if (treeCollapsedByFrame!=null) clonedTreeCollapsedByFrame.addAll(treeCollapsedByFrame);
		return new XTreeSaveState(clonedTreeCollapsedByFrame, jTree.getSelectedRowObjects());
	}	

	public void restoreSavedData(Object cEntry)
	{
		// After reselection the first matched row is scrolled into view; when nothing matched, the
		// view stays where it was.
		int firstSelectedRow = restoreSavedDataWithoutScroll(cEntry);
		if (firstSelectedRow != -1) jTree.scrollRowToVisible(firstSelectedRow);
	}

	private int restoreSavedDataWithoutScroll(Object cEntry)
	{
		// An XTreeSaveState replaces this frame's collapsed set and reapplies it before the
		// selection is matched. A state that is not a FrameSaveState then returns -1 without
		// touching the selection.
		if (cEntry instanceof XTreeSaveState)
		{
			treeCollapsedByFrame = ((XTreeSaveState) cEntry).getTreeCollapsedByFrame();
			restoreExpansion();
		}
		if (!(cEntry instanceof FrameSaveState)) return -1;
		ArrayList selectedObjects = ((FrameSaveState) cEntry).getSelectedRowObjects();
		int selectedObjectsLeft = selectedObjects.size();
		int firstSelectedRow = -1;
		// Only visible rows are scanned, so a saved object under a collapsed node is not
		// reselected. Each row is compared by equals against every saved object, and the index of
		// the first row selected is returned.
		for (int i = 0; i < jTree.getRowCount(); i++)
		{
			for (Object selectedObj : selectedObjects)
			{
				// Expects every node's user object to be an XIVAbstractObject.
				XIVAbstractObject nodeObject = ((XIVAbstractObject)((DefaultMutableTreeNode)jTree.getPathForRow(i).getLastPathComponent()).getUserObject());
				if (nodeObject.equals(selectedObj))
				{
					jTree.addSelectionRow(i);
					if (firstSelectedRow==-1) firstSelectedRow=i;
					if (selectedObjectsLeft--==0) return firstSelectedRow;
					break;
				}
			}
		}
		return firstSelectedRow;
	}	

	private XTree getXTree()
	{
		if (jTree==null){
			jTree = new XTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
			jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			// Rows are 21 pixels high, the same step used by the resize handler and by the
			// XIVVerticalScrollBar instances.
			jTree.setRowHeight(21);
			jTree.setShowsRootHandles(true);
			jTree.setFont(XIVImages.listRowFont);
			jTree.addTreeExpansionListener(new TreeExpansionListener() {

				public void treeCollapsed(TreeExpansionEvent event) {
					saveExpansion(event,false);
				}

				public void treeExpanded(TreeExpansionEvent event) {
					saveExpansion(event,true);
				}
			});
			// With the root hidden, its children become the top-level rows, and their paths have
			// two components: root and child.
			jTree.setRootVisible(false);
			DefaultTreeCellRenderer nodeRenderer = new DefaultTreeCellRenderer() {
				private static final long serialVersionUID = 11L;

				public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) {

						super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);

						setBackgroundNonSelectionColor(XIVImages.transparentBG);
						setBackgroundSelectionColor(XIVImages.selectedBG);
						this.setForeground(Color.BLACK);
						
						try{
							this.setFont(tree.getFont());
							// Rows deeper than the top level get the clone or clone-set icon
							// (chosen by isSnapshotsTreeXFrame) and the regular row font.
							// Top-level rows, and rows with no path, get the treeCG icon in the
							// tree font.
							if ((tree.getPathForRow(row)!=null) && (tree.getPathForRow(row).getPathCount()!=2)){

								if (isSnapshotsTreeXFrame()){
									setIcon(XIVImages.treeClone);					
									this.setFont(XIVImages.listRegularRowFont);
								}
								else{
									setIcon(XIVImages.treeCloneSet);					
									this.setFont(XIVImages.listRegularRowFont);
								}
							}
							else{
								setIcon(XIVImages.treeCG);
							}
						}catch (Exception e){
							log.error("row = " + row, e);
						}
						return this;
				}
			};
			
			jTree.setCellRenderer(nodeRenderer);
			jTree.setOpaque(false);
			jTree.addTreeSelectionListener(this);
		}
		
		return jTree;
	}

	/**
	 * Defaults to true; a subclass returns false to switch the tree header caption and the
	 * deep-row icon.
	 */
	protected boolean isSnapshotsTreeXFrame() {
		return true;
	}

	/**
	 * Records user expand and collapse actions: collapsing adds the node's user object to
	 * treeCollapsedByFrame and expanding removes it. Expects that set to be non-null, as created
	 * by expandRowsAndSave or restored from an XTreeSaveState.
	 */
	protected void saveExpansion(TreeExpansionEvent event, boolean expanded){
		if (ignoreChanges){
			return;
		}
			
		Object object = ((DefaultMutableTreeNode) event.getPath().getLastPathComponent()).getUserObject();
		if (expanded){
			treeCollapsedByFrame.remove(object);
		}
		else{
			treeCollapsedByFrame.add(object);
		}
	}
	
	/**
	 * Expands every row first and then collapses only the recorded nodes, so nodes new to the
	 * model show up expanded. ignoreChanges keeps these collapses from being recorded again.
	 */
	protected void restoreExpansion(){
		expandRows();
		if (treeCollapsedByFrame == null) return;
			
		HashSet<Object> collapseddDescendants = new HashSet<Object>();
		collapseddDescendants.addAll(treeCollapsedByFrame);
		ignoreChanges = true;
		
		for (Object collapsedObj : collapseddDescendants){

			// Nodes are looked up by unique id in the current model, because refreshTables may
			// have replaced the node objects; ids no longer present are skipped and stay in the
			// set.
			String objectID = ((XIVAbstractObject)collapsedObj).getUniqueId();
			DefaultMutableTreeNode root = (DefaultMutableTreeNode)jTree.getModel().getRoot();
			DefaultMutableTreeNode node = TreeNodesUtil.findNodeInTreeByObjID(root, objectID);
			if (node != null){
				jTree.collapsePath(new TreePath(node.getPath()));
			}
		}

		ignoreChanges = false;
	}

	private void expandRows(){
		ignoreChanges = true;
		Vector<Integer> vector = new Vector<Integer>();
		// getRowCount is read again on each pass, so children revealed by expanding row i are
		// visited too, and the whole tree ends up expanded.
		for (int i = 0; i < jTree.getRowCount(); i++) {
			jTree.expandRow(i);
		}
		ignoreChanges = false;
	}
	
	/**
	 * Draws a three-part header image starting one pixel inside the border, then a bottom line.
	 * Example: width 200 with 5-pixel caps gives a left cap at x=1, a middle stretched from x=6
	 * with width 188, a right cap at x=194, and a line along y=height-1.
	 */
	private void drawHeaderBG(Graphics g, int width, int height, boolean isSelectedBG)
	{
		// Draw background
		int leftWidth    = isSelectedBG ? XIVImages.tableHeaderSelectedL.getWidth(null)  : XIVImages.tableHeaderL.getWidth(null);
		int rightWidth   = isSelectedBG ? XIVImages.tableHeaderSelectedR.getWidth(null)  : XIVImages.tableHeaderR.getWidth(null);
		int headerHeight = isSelectedBG ? XIVImages.tableHeaderSelectedM.getHeight(null) : XIVImages.tableHeaderM.getHeight(null);
		
		g.drawImage(isSelectedBG ? XIVImages.tableHeaderSelectedL : XIVImages.tableHeaderL, 1, 1, this);
		g.drawImage(isSelectedBG ? XIVImages.tableHeaderSelectedM : XIVImages.tableHeaderM, 1+leftWidth, 1, width-2-leftWidth-rightWidth, headerHeight, this);
		g.drawImage(isSelectedBG ? XIVImages.tableHeaderSelectedR : XIVImages.tableHeaderR, width-1-rightWidth, 1, this);
		g.setColor(isSelectedBG ? XIVImages.tableHeaderBBSelected : XIVImages.tableHeaderBB);
		g.drawLine(0, height-1, width-1, height-1);	
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		if (ignoreChanges) return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree.getLastSelectedPathComponent();
		// A cleared selection passes null, and the subclass then empties its tables.
		refreshClonesTables((node==null) ? null : (XIVAbstractObject)node.getUserObject() );
	}

	protected abstract void refreshClonesTables(final XIVAbstractObject clone);

	@Override
	protected void setActivated(){
		// Columns are set up before any selection is restored, because restoring a selection fires
		// valueChanged, which refreshes the tables.
		configureTable();
		XIVHistoryState previousValidHistoryState = XIVState.getPreviousValidHistoryState();
		SystemState systemInstance = (previousValidHistoryState != null) ? previousValidHistoryState.getSystemInstance() : null;
		// Carries a selection over only when a previous history state exists, its module index is
		// above 0, and it belongs to the machine that is current now.
		if ((previousValidHistoryState != null) && (previousValidHistoryState.getModuleIndex() > 0) && (XIVState.getCurrentSystem().getMachineName().equals(systemInstance.getMachineName()))){
			int frameIndex = previousValidHistoryState.getModuleIndex();
			XIVInternalFrame frame = XIVDesktop.getInstance().getFrameByID(frameIndex);
			FrameSaveState previousFrameSaveState = (FrameSaveState) frame.getSavedData();
			// Tries the other frame's selected objects here first. If that state is an
			// XTreeSaveState, its collapsed set also replaces this frame's.
			if ((previousFrameSaveState!=null) && (!previousFrameSaveState.getSelectedRowObjects().isEmpty())){
				// Taken before the other frame's state is applied, so this frame's own selection
				// can be put back if none of the other frame's objects exists in this tree.
				XTreeSaveState currentSavedData = getSavedData();
				restoreSavedData(previousFrameSaveState);
				if (getSelectedRowCount() == 0){
					if (!currentSavedData.getSelectedRowObjects().isEmpty()){
						restoreSavedData(currentSavedData);
					}
				}				
			}
			else{
				// When the other frame had no selection, this frame reapplies its own expansion
				// and selection and scrolls to it.
				restoreSavedData(getSavedData());
			}				
		}
	}

	/**
	 * Columns are added the first time the frame is activated.
	 */
	private void configureTable()
	{
		if (tableConfigured) return;
		tableConfigured = true;
		// The share table shows each TreeRow's title and value side by side; other row types show
		// empty cells.
		shareTableModel.addColumn(new AbstractXColumn("Name", 548, AbstractXColumn.XVisibility.ALWAYS)
		{
			public Object getValue(Object row)
			{
				return (row instanceof TreeRow) ? ((TreeRow) row).getTitle() : "";
			}

		});

		shareTableModel.addColumn(new AbstractXColumn("Value", 548, AbstractXColumn.XVisibility.ALWAYS)
		{
			public Object getValue(Object row)
			{
				return (row instanceof TreeRow) ? ((TreeRow) row).getValue() : "";
			}

		});

		// The clones table has a single column showing only each TreeRow's value.
		clonesTableModel.addColumn(new AbstractXColumn("Name", 548, AbstractXColumn.XVisibility.ALWAYS)
		{
			public Object getValue(Object row)
			{
				return (row instanceof TreeRow) ? ((TreeRow) row).getValue() : "";
			}

		});
	}

	/**
	 * Refreshes only when the frame is visible; a hidden frame skips the rebuild.
	 */
	protected void refresh(boolean visible)
	{
		if (visible) refreshTables();
	}

	public void deleteNode(){
		DefaultMutableTreeNode clickedNode = (DefaultMutableTreeNode) jTree.getLastSelectedPathComponent();
	}

	/**
	 * One line of a property table: getTitle feeds the "Name" column and getValue feeds the
	 * "Value" column.
	 */
	protected abstract class TreeRow
	{
		public abstract String getTitle();
		public abstract Object getValue();
	}

	protected class NameRow extends TreeRow
	{
		String name;

		public NameRow(String name)
		{
			super();
			this.name = name;
		}

		public String getTitle()
		{
			return "Name:";
		}

		public Object getValue()
		{
			return name;
		}
	}

	protected class SizeRow extends TreeRow
	{
		int size;

		public SizeRow(int size)
		{
			super();
			this.size = size;
		}

		public String getTitle()
		{
			return "Size:";
		}

		public Object getValue()
		{
			// Appends the unit to the whole number, so a size of 40 shows as "40 GB".
			return size + " GB";
		}
	}	

	protected class EmptyRow extends TreeRow
	{
		public EmptyRow()
		{
			super();
		}

		public String getTitle()
		{
			return "";
		}

		public Object getValue()
		{
			return "";
		}
	}
	
	protected class PoolRow extends TreeRow
	{
		String poolName;

		public PoolRow(String name)
		{
			super();
			this.poolName = name;
		}

		public String getTitle()
		{
			return "Pool:";
		}

		public Object getValue()
		{
			return poolName;
		}
	}

	protected class CGRow extends TreeRow
	{
		String cgName;

		public CGRow(String name)
		{
			super();
			this.cgName = name;
		}

		public String getTitle()
		{
			return "CG:";
		}

		public Object getValue()
		{
			return cgName;
		}
	}

	protected class LockedRow extends TreeRow
	{
		boolean locked;

		public LockedRow(boolean locked)
		{
			super();
			this.locked = locked;
		}

		public String getTitle()
		{
			return "Locked:";
		}

		public Object getValue()
		{
			// Shows the locked image when set and an empty cell otherwise; ModifiedRow does the
			// same with its own image.
			return locked ? XIVImages.locked : "";
		}
	}
	
	protected class CreatedRow extends TreeRow
	{
		String created;

		public CreatedRow(String created)
		{
			super();
			this.created = created;
		}

		public String getTitle()
		{
			return "Created:";
		}

		public Object getValue()
		{
			return created;
		}
	}
	
	protected class DeletePriorityRow extends TreeRow
	{
		int deletePriority;

		public DeletePriorityRow(int deletePriority)
		{
			super();
			this.deletePriority = deletePriority;
		}

		public String getTitle()
		{
			return "Delete Priority:";
		}

		public Object getValue()
		{
			return (new Integer(deletePriority)).toString();
		}
	}
	
	protected class ModifiedRow extends TreeRow
	{
		boolean modified;

		public ModifiedRow(boolean modified)
		{
			super();
			this.modified = modified;
		}

		public String getTitle()
		{
			return "Modified:";
		}

		public Object getValue()
		{
			return modified ? XIVImages.nonClone : "";
		}
	}	
	
	/**
	 * Both share layouts hold eight rows, padded with EmptyRow, so Locked is always the seventh
	 * row and the table height does not change when switching between master and snapshot objects.
	 */
	protected void buildShareTableForMasterObject(Volume oneVolume){

		ArrayList<Object> rows = new ArrayList<Object>();
		rows.add(new NameRow(oneVolume.getName()));
		rows.add(new SizeRow(oneVolume.getSize().intValue()));
		rows.add(new PoolRow(oneVolume.getPoolName()));
		rows.add(new CGRow(oneVolume.getConsistencyGroupName()));
		rows.add(new EmptyRow());
		rows.add(new EmptyRow());
		rows.add(new LockedRow(oneVolume.isLocked()));
		rows.add(new EmptyRow());
		shareTableModel.setRows(rows);
	}

	/**
	 * Snapshot layout: creation time and delete priority take the rows that the master layout
	 * leaves empty, and a Modified flag fills the last row.
	 */
	protected void buildShareTableForSnapshotObject(Volume oneVolume) {

		ArrayList<Object> rows = new ArrayList<Object>();
		rows.add(new NameRow(oneVolume.getName()));
		rows.add(new SizeRow(oneVolume.getSize().intValue()));
		rows.add(new PoolRow(oneVolume.getPoolName()));
		rows.add(new CreatedRow(oneVolume.getCreatedTime()));
		rows.add(new DeletePriorityRow(oneVolume.getDeletePriority()));
		rows.add(new EmptyRow());
		rows.add(new LockedRow(oneVolume.isLocked()));
		rows.add(new ModifiedRow(oneVolume.isModified()));
		shareTableModel.setRows(rows);
	}
	
	protected Vector getVectorFromValue(Object name, Object value, String field)
	{
		// A null field, or the field "no", blanks the value but keeps the name. For example, name
		// "Pool" with field "no" gives ["Pool", ""].
		if ((field!=null) && (!field.equals("no"))){
			return getVectorFromValue(name, value);
		}
		else{
			return getVectorFromValue(name, "");
		}
	}
	
	protected Vector getVectorFromValue(Object name, Object value)
	{
		Vector<Object> oneRow = new Vector<Object>();
		// A null name is left out, so the row has only the value.
		if (name != null) oneRow.add(name);
		oneRow.add(value);
		return oneRow;
	}

	public void refreshTables(){
		// Skipped entirely while the portal skin is dark or when the subclass reports no change,
		// so the tree keeps its current model and state.
		if (!XIVPortal.getPortalPanel().isSkinDark() && isUpdateNeeded()){
			
			Point viewPosition = jTreeViewport.getViewPosition();
			
			// The state is captured before setModel, which drops the selection. ignoreChanges
			// keeps the selection change from the swap from reaching valueChanged.
			ignoreChanges = true;
			XTreeSaveState savedData = getSavedData();
			jTree.setModel(getTreeModel());
			ignoreChanges = false;
			
			if (firstTimeInFrame){
				expandRowsAndSave();
				firstTimeInFrame = false;
			}
			log.debug("Tree model refreshed!");			
			// The scroll position saved before the swap is put back, so the rebuild does not move
			// the view.
			jTreeViewport.setViewPosition(viewPosition);			
			
			// Runs after the first-time setup so the collapsed set exists. The tables are cleared
			// before reselecting, and reselecting fires valueChanged, which fills them again for
			// the restored row.
			restoreExpansion();
			refreshClonesTables(null);
			log.debug("Tables models refreshed!");
			// Reselects without scrolling, so the restored scroll position is kept.
			restoreSavedDataWithoutScroll(savedData);
		}
		else{
			log.debug("Dark Mode - Ignore Refresh");
		}
	}

	protected abstract boolean isUpdateNeeded();

	protected abstract DefaultTreeModel getTreeModel();

	/**
	 * Like expandRows, but also starts an empty collapsed set, which marks the whole tree as
	 * expanded by default.
	 */
	private void expandRowsAndSave(){
		ignoreChanges = true;
		for (int i = 0; i < jTree.getRowCount(); i++) {
			jTree.expandRow(i);
		}
		treeCollapsedByFrame = new HashSet<Object>();
		ignoreChanges = false;
	}

	@Override
	public void doneMultiCommand(String atomicCommandId, List<ScriptCommandResultObject> results){
		XIVState.getCurrentSystem().setFreezeChanges(false);
		refreshTables();
	}

	public void handleMultiCommandError(Exception e){
		XIVState.getCurrentSystem().setFreezeChanges(false);
		refreshTables();
	}
	
	@Override
	public Object getSelectedRowObject()
	{
		// Selection queries go straight to the tree, the only selectable component here, since
		// both tables have row selection switched off.
		return getXTree().getSelectedRowObject();
	}
	
	@Override
	public int getSelectedRowCount()
	{
		return getXTree().getSelectedRowCount();
	}
	
	@Override
	public ArrayList getSelectedRowObjects()
	{
		return getXTree().getSelectedRowObjects();
	}
}
