package com.obtaren.snapshot;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrame;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.PopupMenuesQueryUtil;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.SnapshotsTreeFramePopupMenus;
import com.obtaren.common.XIVComponents.Menu.State.SnapshotsTreeButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarMenu;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Table.XIVTableCorner;
import com.obtaren.common.XIVComponents.Table.XIVTableFrame;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.Tree.NodeObject;
import com.obtaren.common.XIVComponents.Tree.TreeNodesUtil;
import com.obtaren.common.XIVComponents.XIVComponentShadow;
import com.obtaren.common.XIVComponents.XIVVerticalScrollBar;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.XIVInternalFrameWithTree;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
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

@Deprecated
public class SnapshotsTreeFrame extends XIVAbstractInternalFrame implements ActionListener,TreeSelectionListener,XIVInternalFrameWithTree
{
	private static final long serialVersionUID = 11L; 
	private static final Logger log = Logger.getLogger(SnapshotsTreeFrame.class);
	
	private JPanel jContentPane = null;  
	private JPanel jPanelN = null;  
	private JPanel jPanelE = null;  
	private JPanel jPanelW = null;  
	private JPanel jPanelC = null; 
	private JPanel jPanelCE = null;
	private JPanel jPanelS = null; 
	private XIVTable jShareTable = null;  
	private XIVViewport jShareViewport = null; 
	private JScrollPane jScrollPaneShare = null;
	private XIVTableModel shareTableModel = null; 
	private XIVTable jSnapshotsTable = null;  
	private XIVViewport jSnapshotsViewport = null; 
	private JScrollPane jScrollPaneSnapshots = null;
	private XIVTableModel clonesTableModel = null; 
	private JTree jTree = null; 
	private XIVViewport jTreeViewport = null; 
	private JScrollPane jScrollPaneTree = null;
	private JPanel jPanelTreeShadow = null;
	private JPanel jPanelTreeWithHeader = null;
	private JPanel jPanelTreeHeader = null; 
	private JPanel jPanelShareTableShadow = null;
	private JPanel jPanelShareWithHeader = null;
	private JPanel jPanelShareHeader = null;
	private boolean sharePanelHeaderSelected = false;
	private String jPanelShareHeaderTitle = "";
	private JPanel jPanelSnapshotsTableShadow = null;
	private JPanel jPanelSnapshotsWithHeader = null;
	private JPanel jPanelSnapshotsHeader = null;
	private boolean snapshotsPanelHeaderSelected = false;
	private String jPanelSnapshotsHeaderTitle = "";
	private JPanel jPanelBelowTable = null; 
	private JPanel jPanelTables = null;
	private JPanel jPanelTitle = null; 

	private String selectedObjectID = "";
	private boolean tableConfigured = false;
	private boolean notInFocus = false;
	private boolean mustRefresh = true;
	private int frameIndex;
	private int lastSelectionSavedInFrameIndex;
	private boolean ignoreChanges = false;
	private boolean frameChanged = false;
	private boolean firstTimeConsGroups = true;
	private boolean firstTimeSnapshots = true;
	private HashMap<Integer,Set<TreePath>> treeCollapsedByFrameIndex = new HashMap<Integer,Set<TreePath>>();	
	private SnapshotsTreeFramePopupMenus SnapshotsTreeFramePopupMenus = new SnapshotsTreeFramePopupMenus("");
	private SnapshotsTreeFramePopupMenus.MasterPopupMenu masterMenu = null; 
	private SnapshotsTreeFramePopupMenus.ClonePopupMenu cloneMenu = null; 
	private SnapshotsTreeFramePopupMenus.ClonePopupMenu cloneofCloneSetMenu = null; 
	private SnapshotsTreeFramePopupMenus.CloneSetPopupMenu cloneSetMenu = null;
	private SnapshotsTreeFramePopupMenus.AddPopupMenu addVolMenu = null;
	private SnapshotsTreeFramePopupMenus.AddPopupMenu addCGMenu = null;
	private SnapshotsTreeFramePopupMenus.CGPopupMenu cgMenu = null;
	protected SystemState lastSystem = null;
	
	private String getClassName()
	{
		return this.getClass().toString();
	}
	
	private ActionListener getActionListener()
	{
		return this;
	}
	
	private void addPopupListener() 
	{
		MouseListener popupListener = new PopupListener();
		jTree.addMouseListener(popupListener);
		jTreeViewport.addMouseListener(popupListener);
	}
	
	public SnapshotsTreeFrame()
	{
		super(false);
		initialize();
	}
	
	private void initialize()
	{ 
		this.setTitle(Constants.TREE_3_VOLUME_TITLES[6]);
        this.setContentPaneWithInsets(getJContentPane());
        this.setBorder(XIVLayout.emptyBorder);
        addPopupListener();
		
	}
	
	private void configureTable()
	{
		shareTableModel.setColumnIdentifiers(Constants.SnapshotsTreeShareTableColumns.getAllNames());
		clonesTableModel.setColumnIdentifiers(Constants.SnapshotsTreeClonesTableColumns.getAllNames());
		jShareTable.configureTable(Constants.SnapshotsTreeShareTableColumns.values().length);
		jShareTable.updateTableColumns();
		jSnapshotsTable.configureTable(Constants.SnapshotsTreeClonesTableColumns.values().length);
		
	} 
	
	private JPanel getJContentPane()
	{
		if(jContentPane == null)
		{
			BorderLayout borderLayout1 = new BorderLayout();
			jContentPane = new JPanel();
			jContentPane.setBackground(XIVImages.transparentBG);
			jContentPane.setLayout(borderLayout1);
			borderLayout1.setHgap(0);
			borderLayout1.setVgap(0);
			jContentPane.add(getJPanelN(), BorderLayout.NORTH);
			jContentPane.add(getJPanelE(), BorderLayout.EAST);
			jContentPane.add(getJPanelW(), BorderLayout.WEST);
			jContentPane.add(getJPanelC(), BorderLayout.CENTER);
		}
		return jContentPane;
		
	}
	
	public void adjustTableHeight(int tableNoRows)
	{ 
		XIVLayout.setComponentWidthFitSize(jPanelBelowTable,XIVLayout.buttonsPanelThickness);
		setMustRefresh(true);
	}
	
	private JPanel getJPanelN()
	{
		if(jPanelN == null)
		{ 				
			jPanelN = new JPanel();
			jPanelN.setBackground(XIVImages.transparentBG);
			XIVLayout.setComponentWidthFitSize(jPanelN,24);
		}
		return jPanelN;
		
	}
	
	private JPanel getJPanelE()
	{
		if(jPanelE == null)
		{ 	
			jPanelE = new JPanel();
			jPanelE.setBackground(XIVImages.transparentBG);
			XIVLayout.setComponentHeightFitSize(jPanelE,24);
		}
		return jPanelE;
		
	}
	
	private JPanel getJPanelW()
	{
		if (jPanelW == null) 
		{
			jPanelW = new JPanel();
			jPanelW.setBackground(XIVImages.transparentBG);
			XIVLayout.setComponentHeightFitSize(jPanelW,24);
		}
		return jPanelW;
		
	} 
	
	private JPanel getJPanelC()
	{
		if(jPanelC == null)
		{
			BorderLayout borderLayout11 = new BorderLayout();
			jPanelC = new JPanel();
			jPanelC.setBackground(XIVImages.transparentBG);
			jPanelC.setLayout(borderLayout11);
			jPanelC.add(getJPanelTables(), BorderLayout.CENTER);
			jPanelC.add(getJPanelBelowTable(), BorderLayout.SOUTH);
		}
		return jPanelC;
		
	}
	
	private JPanel getJPanelCE()
	{
		if(jPanelCE == null)
		{
			BorderLayout borderLayout1 = new BorderLayout();
			jPanelCE = new JPanel();
			jPanelCE.setLayout(borderLayout1);
			jPanelCE.setBackground(XIVImages.transparentBG);
			XIVLayout.setComponentHeightFitSize(jPanelCE,310);
			borderLayout1.setVgap(14);
			jPanelCE.add(getJPanelShareTableShadow(), BorderLayout.NORTH);		
			JPanel panelSnapshotsTableShadow = getJPanelSnapshotsTableShadow();
			jPanelCE.add(panelSnapshotsTableShadow, BorderLayout.CENTER);
		}
		return jPanelCE;
		
	} 

	private JPanel getJPanelS()
	{
		if(jPanelS == null)
		{ 	
			jPanelS = new JPanel();
			jPanelS.setBackground(XIVImages.transparentBG);
			XIVLayout.setComponentWidthFitSize(jPanelS,43);	
		}
		return jPanelS;
		
	} 
	
	public void setVisible(boolean isVisible, int frameIndex)
	{		
		if(isVisible)
		{
			this.frameIndex = frameIndex;		
			// The volumes frame reports whether the index differs from the previous one, and
			// refreshSelectedNode only scrolls to the selection when it does.
			frameChanged = XIVDesktop.getInstance().getVolumesFrame().frameIndexUpdated(frameIndex);
			if(!tableConfigured)
			{
				tableConfigured = true;				
				configureTable();
			}
			// Frame index 18 shows the consistency-group tree and uses group view 6; every other
			// index, including 19 for the snapshots tree, uses view 7.
			SnapshotsControlManager.setSnapshotsGroupView((frameIndex == XIVLayout.CG_IN_TREE_FRAME)?SnapshotsControlManager.SHOW_CG_IN_TREE:SnapshotsControlManager.SHOW_VOL_IN_TREE);	
			// The title table is indexed from frame 12, so frame 18 reads entry 6 and frame 19
			// reads entry 7; any index below 12 would throw.
			this.setTitle(Constants.TREE_3_VOLUME_TITLES[frameIndex-12]);
			refreshTables();
		}
		// A hidden frame is marked for a full rebuild on its next showing, while a visible frame
		// has just refreshed and clears the flag.
		setMustRefresh(!isVisible);
		// If the last refresh found this frame out of focus, it stays hidden even when asked to
		// show.
		super.setVisible(notInFocus ? false : isVisible);
	}
	
	public void setMustRefresh(boolean mustRefresh)
	{
	    this.mustRefresh = mustRefresh;
	    
	}
	
	public void refreshTables()
	{ 
	    if(XIVPortal.getPortalPanel().isSkinDark())
	    {
		log.debug("Dark Mode - Ignore Refresh");
	        return;
	    }
	    // A frame that is not in focus skips the rebuild and records that, so setVisible keeps it
	    // hidden.
	    if(!XIVDesktop.getInstance().isFrameInFocus(frameIndex))
	    {
	    	notInFocus = true;
	    	return;
	    }
	    // This must run before the first-time flags below are read, so that switching systems
	    // expands the tree fully again.
	    checkIfNewSystem();
	    notInFocus = false;
	    // Without a forced refresh, the tree is rebuilt only when consistency groups or volumes
	    // report a change.
	    if(!mustRefresh && !XIVState.getCurrentSystem().getConsistencyGroups().isObjectChanged() && !XIVState.getCurrentSystem().getVolumes().isObjectChanged())
	    {
	        return;
	    }
	    setMustRefresh(false);
	    // Replacing the model resets scrolling, so the view position is saved here and put back
	    // after the rebuild.
	    Point viewPosition = jTreeViewport.getViewPosition();	    
	    SnapshotsTrees.rebuildSnapshotsTreeDataModels();
	    // Setting a new model fires selection and expansion events, which must not clear the
	    // shared selection or alter the saved collapsed paths.
	    ignoreChanges = true;
	    jTree.setModel(new DefaultTreeModel((frameIndex == XIVLayout.CG_IN_TREE_FRAME)?SnapshotsTrees.getTreeCGCS():SnapshotsTrees.getTreeVolumesSnapshots()));
	    ignoreChanges = false;
	    if(frameIndex == XIVLayout.CG_IN_TREE_FRAME)
	    {
	    	// On the first build for each tree kind, every row is expanded and an empty
	    	// collapsed-path set is stored for this frame index. saveExpansion depends on that set
	    	// being present.
	    	if(firstTimeConsGroups)
	    	{
	    		expandRowsAndSave();
	    		firstTimeConsGroups = false;
	    	}
	    }
	    else
	    {
	    	if(firstTimeSnapshots)
	    	{
	    		expandRowsAndSave();
	    		firstTimeSnapshots = false;
	    	}
	    }
	    log.debug("Tree model refreshed!");
	    jTreeViewport.setViewPosition(viewPosition);
	    // Collapsed paths are matched by object ID against the new nodes, because the old TreePath
	    // objects point into the model that was just replaced.
	    restoreExpansion(); // re-applies the collapsed paths saved for this frame
	    // Both side tables are cleared because the rebuilt tree has no selection at this point;
	    // refreshSelectedNode then repopulates them through valueChanged.
	    refreshClonesTables(null);
	    log.debug("Tables models refreshed!");
	    refreshSelectedNode();
	    updateToolbarState();
	    
	}
	
	/**
	 * The first call only records the system. A later call with a different system resets both
	 * first-time flags.
	 */
	private void checkIfNewSystem()
	{
		SystemState currentSystem = XIVState.getCurrentSystem();
		if(lastSystem==null) 
		{
				lastSystem = currentSystem;
				return;
		}
		if(!lastSystem.equals(currentSystem))
		{
			firstTimeConsGroups = true;
			firstTimeSnapshots = true;
			lastSystem = currentSystem;
		}
		
	}
	
	/**
	 * The row count grows while rows are expanded, so this single pass also expands the children
	 * of nodes opened earlier in the loop.
	 */
	private void expandRows()
	{
		ignoreChanges = true; // by this we expand all
		@SuppressWarnings("unused")
		Vector<String> list = new Vector<String>();
		for(int i=0;i<jTree.getRowCount();i++)
			{
				jTree.expandRow(i);
			}					
		ignoreChanges = false;
	   
	}
	
	/**
	 * The stored set starts empty, which means nothing is collapsed yet; it replaces any set saved
	 * earlier for this frame index.
	 */
	private void expandRowsAndSave()
	{ 
		// we first expand all
		ignoreChanges = true;
		Set<TreePath> list = new HashSet<TreePath>();
		for(int i=0;i<jTree.getRowCount();i++)
		{
			jTree.expandRow(i);
		}					
		treeCollapsedByFrameIndex.put(frameIndex,list);
		ignoreChanges = false;
		
	}
	
	/**
	 * A null node clears both tables and titles. In the consistency-group tree, group nodes list
	 * their volumes, and all other nodes list the snapshots whose column 8 matches the node text.
	 */
	private void refreshClonesTables(NodeObject parentNode)
	{
		shareTableModel.setRowCount(0);
		clonesTableModel.setRowCount(0);
		sharePanelHeaderSelected = (parentNode!=null);
		jPanelShareHeader.setBackground(sharePanelHeaderSelected?XIVImages.tableHeaderBG:XIVImages.selectedBG);
		// The snapshots header is highlighted only in the consistency-group tree, since the
		// snapshots tree leaves that table empty.
		snapshotsPanelHeaderSelected = (parentNode!=null && !isSnapshotsTree()); 
		jPanelSnapshotsHeader.setBackground(snapshotsPanelHeaderSelected?XIVImages.tableHeaderBG:XIVImages.selectedBG);
		if(parentNode == null)
		{
			jPanelSnapshotsHeaderTitle = "";
			jPanelShareHeaderTitle = "";
			return; // we do not display data in clones table upon deselecting rows
		}
		if(isSnapshotsTree())
		{
			jPanelSnapshotsHeaderTitle = "";
			getJPanelSnapshotsHeader().repaint();
			// Column 3 is empty for master volumes, so those get the volume layout; any other
			// value gets the snapshot layout.
			if(parentNode.getObjectData().get(3).equals(""))
			{
				jPanelShareHeaderTitle = "Volume Data"; 
				getJPanelShareHeader().repaint();
				buildShareTableForMasterObject(parentNode.getObjectData()); 
			}
			else
			{
				jPanelShareHeaderTitle = "Snapshot Data"; 
				getJPanelShareHeader().repaint();
				buildShareTableForSnapshotObject(parentNode.getObjectData());
			}
		}		
		else
		{
			if(parentNode.getObjectType() == SnapshotsControlManager.CONSISTENCY_G)
			{
				jPanelSnapshotsHeaderTitle = "Consistency Group's Volumes";
				getJPanelSnapshotsHeader().repaint();
				jPanelShareHeaderTitle = "Consistency Group Share Data";
				getJPanelShareHeader().repaint(); 
				// The group row is looked up by the name held in column 0 of the node data.
				buildShareTableForCGObject(StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable(), 0, (String)parentNode.getObjectData().get(0)));
				for(int i=0;i<XIVState.getCurrentSystem().getVolumes().getSize();i++)
				{
					Vector oneVolume = (Vector)(XIVState.getCurrentSystem().getVolumes().getS_objectTable().get(i));
					String volumeCG = (String)oneVolume.get(6);
					String volumeMaster = (String)oneVolume.get(3);
					// Only volumes whose column 6 equals the node text and whose column 3 is empty
					// are listed.
					if(volumeCG.equals(parentNode.toString().trim()) && volumeMaster.equals(""))
					{
						// The share table takes its data from the first volume that matches only.
						// The check is against zero because the group rows above already fill it
						// before this loop runs.
						if(shareTableModel.getRowCount() == 0)
						{
							buildShareTableForSnapshotObject(oneVolume);
						}	
						clonesTableModel.addRow(getVectorFromValue(null,(String)oneVolume.get(0)));				
					} 
				}	
			}
			else
			{ 
				jPanelSnapshotsHeaderTitle = "Snapshots Group's Snapshots";
				getJPanelSnapshotsHeader().repaint();
				jPanelShareHeaderTitle = "Snapshots Group Share Data";
				getJPanelShareHeader().repaint();
				for(int i=0;i<XIVState.getCurrentSystem().getVolumes().getSize();i++)
				{
					Vector oneVolume = (Vector)(XIVState.getCurrentSystem().getVolumes().getS_objectTable().get(i));					 
					String volumeCSName = (String)oneVolume.get(8);
					if(volumeCSName.equals(parentNode.toString().trim()))
					{
						if(shareTableModel.getRowCount() == 0)
						{
							buildShareTableForSnapGroupObject(oneVolume);
						}	
						clonesTableModel.addRow(getVectorFromValue(null,(String)oneVolume.get(0)));
					} 
				}
				jSnapshotsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}		
		}
	}
	
	/**
	 * Each builder adds exactly eight rows, using blank rows as padding, so the share table always
	 * has the same height.
	 */
	private void buildShareTableForCGObject(Vector oneCG)
	{
		shareTableModel.addRow(getVectorFromValue("Name:",oneCG.get(0)));
		shareTableModel.addRow(getVectorFromValue("",""));
		shareTableModel.addRow(getVectorFromValue("Pool:",oneCG.get(2)));
		shareTableModel.addRow(getVectorFromValue("",""));
		shareTableModel.addRow(getVectorFromValue("",""));
		shareTableModel.addRow(getVectorFromValue("",""));
		shareTableModel.addRow(getVectorFromValue("",""));
		shareTableModel.addRow(getVectorFromValue("",""));
		
	}
	
	private void buildShareTableForSnapshotObject(Vector oneVolume)
	{
		// Name comes from column 0 in the snapshots tree and from column 8 in the
		// consistency-group tree.
		shareTableModel.addRow(getVectorFromValue("Name:",oneVolume.get(isSnapshotsTree()? 0 : 8)));
		// Column 1 must hold a Double. It is truncated for display, so 12.9 is shown as "12 GB".
		shareTableModel.addRow(getVectorFromValue("Size:",((Double)oneVolume.get(1)).intValue()+" GB"));
		shareTableModel.addRow(getVectorFromValue("Pool:",oneVolume.get(16)));		
		shareTableModel.addRow(getVectorFromValue("Created:",oneVolume.get(11)));
		shareTableModel.addRow(getVectorFromValue("Delete Priority:",oneVolume.get(13)));
		shareTableModel.addRow(getVectorFromValue("",""));
		shareTableModel.addRow(getVectorFromValue("Locked:",XIVImages.locked,oneVolume.get(14).toString()));
		shareTableModel.addRow(getVectorFromValue("Modified:",XIVImages.nonClone,oneVolume.get(15).toString()));
		
	}
	
	private void buildShareTableForSnapGroupObject(Vector oneVolume)
	{
		shareTableModel.addRow(getVectorFromValue("Name:",oneVolume.get(isSnapshotsTree()? 0 : 8)));
		shareTableModel.addRow(getVectorFromValue("",""));
		shareTableModel.addRow(getVectorFromValue("Pool:",oneVolume.get(16)));		
		shareTableModel.addRow(getVectorFromValue("Created:",oneVolume.get(11)));
		shareTableModel.addRow(getVectorFromValue("Delete Priority:",oneVolume.get(13)));		
		shareTableModel.addRow(getVectorFromValue("",""));
		shareTableModel.addRow(getVectorFromValue("Locked:",XIVImages.locked,oneVolume.get(14).toString()));
		shareTableModel.addRow(getVectorFromValue("Modified:",XIVImages.nonClone,oneVolume.get(15).toString())); 
		
	}
	
	private void buildShareTableForMasterObject(Vector oneVolume)
	{
		shareTableModel.addRow(getVectorFromValue("Name:",oneVolume.get(isSnapshotsTree()? 0 : 8)));
		shareTableModel.addRow(getVectorFromValue("Size:",((Double)oneVolume.get(1)).intValue()+" GB"));
		shareTableModel.addRow(getVectorFromValue("Pool:",oneVolume.get(16)));		
		shareTableModel.addRow(getVectorFromValue("CG:",oneVolume.get(6)));		
		shareTableModel.addRow(getVectorFromValue("","")); 
		shareTableModel.addRow(getVectorFromValue("",""));
		shareTableModel.addRow(getVectorFromValue("Locked:",XIVImages.locked,oneVolume.get(14).toString()));
		shareTableModel.addRow(getVectorFromValue("",""));
		
	}
	
	/**
	 * A null field or the value "no" shows a blank value and drops the icon.
	 */
	private Vector getVectorFromValue(Object name,Object value,String field)
	{
		if(field == null || field.equals("no"))
				return getVectorFromValue(name,"");
		return getVectorFromValue(name,value);
		
	}
	
	/**
	 * A null name leaves the name cell out, so the row has a single cell. The snapshots table uses
	 * this for its one-column rows.
	 */
	private Vector getVectorFromValue(Object name,Object value)
	{
		Vector<Object> oneRow = new Vector<Object>();
		if(name!=null)
			oneRow.add(name);
		oneRow.add(value);
		return oneRow;
		
	}
	
	public Object getSavedData()
	{
		return XIVDesktop.getInstance().getVolumesFrame().getSavedData();
		
	}
	
	public void restoreSavedData(Object savedData)
	{
		XIVDesktop.getInstance().getVolumesFrame().restoreSavedData(savedData);
		
	}
	 
	/**
	 * This is an O(rows × selected IDs) scan. It adds each matching row to the selection, and it
	 * scrolls only to the first match and only when the frame index changed.
	 */
	private void refreshSelectedNode()	
	{
		Set<String> currSelection = XIVDesktop.getInstance().getVolumesFrame().getCurrentSelectedRowsObjectID();
		if(!currSelection.isEmpty())
		{
			boolean scrolledToTheFirstSelection = false;
			for(int i=0;i<jTree.getRowCount();i++)
			{
				for(String selectionObjID :currSelection)
				{
					// The root is hidden, so every visible row is a real node and is expected to
					// hold a NodeObject.
					NodeObject nodeObject = ((NodeObject)((DefaultMutableTreeNode)jTree.getPathForRow(i).getLastPathComponent()).getUserObject());
					String objID = nodeObject.getObjectID().trim();
					if(!objID.equals(selectionObjID))
					{
						continue;
					}
					// Selecting a row fires valueChanged, which fills the side tables and writes
					// the selection back to the volumes frame.
					jTree.addSelectionRow(i);	
					if(frameChanged && !scrolledToTheFirstSelection)
					{
						jTree.scrollRowToVisible(i);
						scrolledToTheFirstSelection = true;
					}
					break;
				}	
			}
		}
	}
	
	private XIVTable getJTableShare()
	{
		if(jShareTable == null)
		{  
			shareTableModel = new XIVTableModel(new LegacyTreeControlManager(""));
			XIVTableSorter sorter = new XIVTableSorter(shareTableModel);
			sorter.setAllowSorting(false);
			jShareTable = new SnapshotsTreeTable(sorter,"Snapshots Group Share Data",this);
			sorter.setTableHeader(jShareTable.getTableHeader());
			jShareTable.setRowSelectionAllowed(false);
			// The header is removed after the sorter is attached, so the table is shown without a
			// visible header.
			jShareTable.setTableHeader(null);
		} 
		return jShareTable;
		
	}
	
	private XIVTable getJTableSnapshots()
	{
		if(jSnapshotsTable == null) 
		{ 
			clonesTableModel = new XIVTableModel(new LegacyTreeControlManager(""));
			XIVTableSorter sorter = new XIVTableSorter(clonesTableModel);
			sorter.setAllowSorting(false);
			jSnapshotsTable = new XIVTable(sorter,"Snapshots Group's Snapshots",null,null,new LegacyTreeControlManager("Snapshots Group's Snapshots"));
			sorter.setTableHeader(jSnapshotsTable.getTableHeader());
			jSnapshotsTable.getTableHeader().setResizingAllowed(false); 
			jSnapshotsTable.setRowSelectionAllowed(false);
			jSnapshotsTable.setTableHeader(null);
		}
		return jSnapshotsTable;
		
	}
	
	@SuppressWarnings("unused")
	private boolean isIgnoreObjectType(DefaultMutableTreeNode node)
	{
		return ((NodeObject)node.getUserObject()).getObjectType() == SnapshotsControlManager.CONSISTENCY_G;
		
	}
	
	public void valueChanged(TreeSelectionEvent e)
	{  
		// Selection events raised during model swaps or programmatic expansion are dropped here.
		if (ignoreChanges)
		{
			return;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)jTree.getLastSelectedPathComponent();
		refreshClonesTables((node==null) ? null : (NodeObject)node.getUserObject());
		if (node == null)
		{
			XIVDesktop.getInstance().getVolumesFrame().clearCurrentSelectedRowObjectID();
		}
		else
		{
			String selectionID = ((NodeObject)node.getUserObject()).getObjectID();
			XIVDesktop.getInstance().getVolumesFrame().setCurrentSelectedRowObjectID(selectionID);
		}
	}
	
	/**
	 * Frame 19 is the snapshots tree, and frame 18 is the consistency-group tree.
	 */
	private boolean isSnapshotsTree()
	{
		return frameIndex == XIVLayout.VOL_IN_TREE_FRAME;
	}
	
	private JTree getJTree()
	{
		if(jTree == null)
		{
			jTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
			jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			jTree.setRowHeight(21);
			jTree.setShowsRootHandles(true);
			jTree.setFont(XIVImages.listRowFont);
			jTree.addTreeExpansionListener(new TreeExpansionListener()
            {	
				public void treeCollapsed(TreeExpansionEvent event)
				{
					saveExpansion(event,false);
					
				} 
				
				public void treeExpanded(TreeExpansionEvent event)
				{
					saveExpansion(event,true);
					
				}
			});	
			jTree.setRootVisible(false);
            DefaultTreeCellRenderer nodeRenderer = new DefaultTreeCellRenderer()
            {
            	private static final long serialVersionUID = 11L; 
            	
            	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) 
    	        {
            		super.getTreeCellRendererComponent(tree,value,isSelected,isExpanded,isLeaf,row,hasFocus);
            		setBackgroundNonSelectionColor(XIVImages.transparentBG);
            		setBackgroundSelectionColor(XIVImages.selectedBG);
            		setForeground(Color.BLACK);
            		try
            		{
            			setFont(tree.getFont());
	            		// A path count of 2 means a top-level child under the hidden root; those
	            		// rows get the group icon and the tree font.
	            		if(tree.getPathForRow(row).getPathCount() == 2)
		    			{
	            			setIcon(XIVImages.treeCG);
		    			}
	            		else
	            		{
	            			if(isSnapshotsTree())
	            			{
	            				setIcon(XIVImages.treeClone);
	            				setFont(XIVImages.listRegularRowFont);
	            			}
	            			else
	            			{
	            				setIcon(XIVImages.treeCloneSet);
	            				setFont(XIVImages.listRegularRowFont);
	            			}
	            		}
            		}
		    		catch (Exception e)
	    			{
	    				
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
	 * Expanding removes the path from this frame's collapsed set, and collapsing adds it. The set
	 * must already exist, which expandRowsAndSave guarantees after the first build.
	 */
	protected void saveExpansion(TreeExpansionEvent event,boolean expanded)
	{
		if(ignoreChanges)
		{
			return;
		}
		Set<TreePath> l = treeCollapsedByFrameIndex.get(frameIndex);
		if(expanded)
		{
			String expandedID = getPathObjectID(event.getPath());
			for (Iterator<TreePath> it = l.iterator(); it.hasNext();)
			{
				String pathID = getPathObjectID(it.next());
				if (pathID != null && pathID.equals(expandedID))
				{
					it.remove();
				}
			}
		}
		else
		{
			l.add(event.getPath());
		}
	}
	
	private String getPathObjectID(TreePath path)
	{
		Object userObject = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
		return (userObject instanceof NodeObject) ? ((NodeObject)userObject).getObjectID() : null;
	}
	
	protected void restoreExpansion()
	{
		// Everything is expanded first, so only the paths recorded as collapsed end up closed.
		expandRows();
		Set<TreePath> collapseddDescendants = treeCollapsedByFrameIndex.get(frameIndex);
		if(collapseddDescendants == null)
		{ 
			return;
		}
		ignoreChanges = true;
		for (TreePath currentPath: collapseddDescendants)
		{
			Object lastPathComponent = currentPath.getLastPathComponent();
			// A path containing only the root has no NodeObject, so it is skipped.
			if(currentPath.getPathCount()==1)
			{
				continue; // this is the collapsed root
			}
			String objectID = ((NodeObject)(((DefaultMutableTreeNode)lastPathComponent).getUserObject())).getObjectID();
			DefaultMutableTreeNode root = ((DefaultMutableTreeNode)(jTree.getModel().getRoot()));
			// Paths whose objects no longer exist are not found and are skipped, but they stay in
			// the saved set.
			DefaultMutableTreeNode node = TreeNodesUtil.findNodeInTreeByObjID(root,objectID);
			if (node != null)
			{
				jTree.collapsePath(new TreePath(node.getPath()));
			}
		}
		ignoreChanges = false;
		
	}
	 
	private JScrollPane getJScrollPaneShare()
	{ 
		if(jScrollPaneShare == null) 
		{  	
			jScrollPaneShare = new JScrollPane();
			jScrollPaneShare.setOpaque(false);
			jScrollPaneShare.setBorder(BorderFactory.createMatteBorder(0,1,1,1,XIVImages.tableBorderColor));			
			jScrollPaneShare.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			jScrollPaneShare.setViewport(getJViewPortShare());
			jScrollPaneShare.setVerticalScrollBar(new XIVVerticalScrollBar(XIVLayout.noRowsInViewBlock,21));
            jScrollPaneShare.setCorner(JScrollPane.UPPER_RIGHT_CORNER,new XIVTableCorner());
			XIVLayout.setComponentSize(jScrollPaneShare,XIVLayout.shareTableD);
		}
		return jScrollPaneShare;
		
	}
	
	private JScrollPane getJScrollPaneSnapshots()
	{
		if(jScrollPaneSnapshots == null) 
		{	
			jScrollPaneSnapshots = new JScrollPane();
			jScrollPaneSnapshots.setOpaque(false);
			jScrollPaneSnapshots.setBorder(BorderFactory.createMatteBorder(0,1,1,1,XIVImages.tableBorderColor));
			jScrollPaneSnapshots.setViewport(getJViewPortSnapshots());
			jScrollPaneSnapshots.setVerticalScrollBar(new XIVVerticalScrollBar(XIVLayout.noRowsInViewBlock,21));
            jScrollPaneSnapshots.setCorner(JScrollPane.UPPER_RIGHT_CORNER,new XIVTableCorner());
			XIVLayout.setComponentHeightFitSize(jScrollPaneSnapshots,310);
		}
		return jScrollPaneSnapshots;
		
	} 
	
	@SuppressWarnings("unchecked")
	private SnapshotsTreeButtonsState getState()
	{ 
		Vector<NodeObject> nodesObjects = new Vector<NodeObject>();
		// A selection state of -1 marks an empty selection, and 0 marks one or more selected
		// nodes.
		if (jTree.getSelectionPaths() == null || jTree.getSelectionPaths().length == 0)
		{
			return new SnapshotsTreeButtonsState(nodesObjects,-1,frameIndex);
		}
		for(TreePath selectedPath : jTree.getSelectionPaths())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectedPath.getLastPathComponent();
			nodesObjects.add((NodeObject)node.getUserObject());
		}
		return new SnapshotsTreeButtonsState(nodesObjects,0,frameIndex);
		
	}
	
	class PopupListener extends MouseAdapter
	{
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
				int selectedRow = jTree.getRowForLocation(e.getX(), e.getY());
				// Right-clicking selects the row under the pointer. Over empty space the row is
				// -1, the selection is cleared, and the add menu is shown instead.
				jTree.setSelectionRow(selectedRow);
				DefaultMutableTreeNode clickedNode = (DefaultMutableTreeNode)jTree.getLastSelectedPathComponent();
	            SnapshotsTreeButtonsState state = getState();
	            if(clickedNode == null)
	            {
	            	if(isSnapshotsTree())
	            	{
	            		SnapshotsTreeFramePopupMenus.new AddPopupMenu("Volume",getClassName(),getActionListener()).show(e.getComponent(), e.getX(), e.getY(),state);
	            	} 
	            	else
	            	{
	            		SnapshotsTreeFramePopupMenus.new AddPopupMenu("CG",getClassName(),getActionListener()).show(e.getComponent(), e.getX(), e.getY(),state);
	            	}
	            	return;
	            }
				// Any other node type shows no menu.
				if(((NodeObject)clickedNode.getUserObject()).getObjectType() == SnapshotsControlManager.CLONE_V)
				{
					SnapshotsTreeFramePopupMenus.new ClonePopupMenu(null,getClassName(),getActionListener()).show(e.getComponent(), e.getX(), e.getY(),state);
				}
				else if(((NodeObject)clickedNode.getUserObject()).getObjectType() == SnapshotsControlManager.CLONE_OF_C_S)
				{
					SnapshotsTreeFramePopupMenus.new ClonePopupMenu(null,getClassName(),getActionListener()).show(e.getComponent(), e.getX(), e.getY(),state);
				}
				else if(((NodeObject)clickedNode.getUserObject()).getObjectType() == SnapshotsControlManager.MASTER_V)
				{
					SnapshotsTreeFramePopupMenus.new MasterPopupMenu(null,getClassName(),getActionListener()).show(e.getComponent(), e.getX(), e.getY(),state);
				} 
				else if(((NodeObject)clickedNode.getUserObject()).getObjectType() == SnapshotsControlManager.CONSISTENCY_G)
				{
					SnapshotsTreeFramePopupMenus.new CGPopupMenu(null,getClassName(),getActionListener()).show(e.getComponent(), e.getX(), e.getY(),state);
				} 
				else if(((NodeObject)clickedNode.getUserObject()).getObjectType() == SnapshotsControlManager.CLONE_SET_G)
				{
					SnapshotsTreeFramePopupMenus.new CloneSetPopupMenu(null,getClassName(),getActionListener()).show(e.getComponent(), e.getX(), e.getY(),state);
				} 
			}
		}
	}
	
	/**
	 * The node's object ID must parse as an integer, and the volume is looked up by that number in
	 * column 2. This assumes a node is selected.
	 */
	private Vector getSnapshotVector()
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)jTree.getLastSelectedPathComponent();
		int id = Integer.valueOf(((NodeObject)node.getUserObject()).getObjectID());
		return StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 2, id);
		
	}
	
	private Vector getCgVector()
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)jTree.getLastSelectedPathComponent();
		// The group is found through the Integer in column 1 of the node data.
		int id = (Integer)((NodeObject)node.getUserObject()).getObjectData().get(1);
		return StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable(), 1, id);
		
	}
	
	/**
	 * The set vector is the first volume whose column 8 equals the selected node's trimmed name.
	 */
	private Vector getCsVector()
	{
		return StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 8, getCloneSetName());
		
	}
	
	private String getCloneSetName()
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)jTree.getLastSelectedPathComponent();
		return ((NodeObject)node.getUserObject()).getObjectName().trim();
		
	}
	
	private int getCloneSetPriority()
	{
		Vector oneSnapshotInSet = getCsVector();
		// Column 13 of a set member is read as an Integer priority, and column 6 holds the set's
		// group name.
		return (Integer)oneSnapshotInSet.get(13);
		
	}
	
	private String getCloneSetCG()
	{
		Vector oneSnapshotInSet = getCsVector();
		return (String)oneSnapshotInSet.get(6);
		
	}
	
	private void updateNewObjectsSelection(ScriptCommandResultObject result)
	{
		if(result.getObjectId().size() > 0){
		}
	}
	
	public void actionPerformed(ActionEvent event)
	{
		// Only tooltip menu items are expected as sources; the action is chosen by comparing the
		// item's ID string.
		XIVTooltipExtendedMenuItem itemSelected = (XIVTooltipExtendedMenuItem)event.getSource();
		String actionID = itemSelected.getId();
		log.debug(actionID);
		if (actionID.equals("MENU_ADD_VOLUME"))
		{ 
			performAction(XIVToolBarActions.ToolBarAction.ADD);
		}	
		else if (actionID.equals("MENU_ADD_C_G"))
		{ 
			performAction(XIVToolBarActions.ToolBarAction.ADD_G);
		}	
		else if (actionID.equals("MENU_RESIZE_VOL"))
		{ 
			if(SnapshotsOperations.resizeVolume(getSnapshotVector()))
			{  
				refreshTables();
			}
		}	
		else if (actionID.equals("MENU_DELETE_CLONE"))
		{ 
			if(SnapshotsOperations.deleteClone(getSnapshotVector(),this))
			{  
				refreshTables();
			}
		}	
		else if (actionID.equals("MENU_DELETE_VOL"))
		{ 
			if(SnapshotsOperations.deleteMasterVolume(getSnapshotVector(),this))
			{  
				refreshTables();
			}
		}	
		else if (actionID.equals("MENU_FORMAT"))
		{ 
			if(SnapshotsOperations.formatVolume(getSnapshotVector(),this))
			{  
				refreshTables();
			}
		}	
		else if (actionID.equals("MENU_OVERWRITE_C"))
		{ 
			if(SnapshotsOperations.overwriteThisClone(getSnapshotVector(),this))
			{  
				refreshTables();
			}
		}	
		else if (actionID.equals("MENU_RENAME_VOL"))
		{ 
			if(SnapshotsOperations.renameVolume(getSnapshotVector(),this))
			{  
				refreshTables();
			} 
		}	
		else if (actionID.equals("MENU_CLONE_CHANGE_P"))
		{ 
			if(SnapshotsOperations.changeClonePriority(getSnapshotVector(),this))
			{   
				refreshTables();
			} 
		}	
		else if (actionID.equals("MENU_DUPLICATE_C"))
		{ 
			ScriptCommandResultObject result = SnapshotsOperations.duplicateClone(getSnapshotVector(),this);
			if(result.isSuccessful())
			{   
				updateNewObjectsSelection(result);
			}
			// For duplicate and create, the tables refresh even when the command fails.
			refreshTables();
		}	
		else if (actionID.equals("MENU_CLONE_CREATE"))
		{ 

			ScriptCommandResultObject result = SnapshotsOperations.createClone(getSnapshotVector(),this);
			if(result.isSuccessful())
			{   
				updateNewObjectsSelection(result);
			}
			refreshTables();
		}	
		else if (actionID.equals("MENU_CLONE_CREATE_D"))
		{ 
			if(SnapshotsOperations.createCloneDialog(getSnapshotVector()))
			{   
				refreshTables();
			} 
		}	
		else if (actionID.equals("MENU_CLONE_DUPLICATE_D"))
		{ 
			if(SnapshotsOperations.duplicateCloneDialog(getSnapshotVector()))
			{   
				refreshTables();
			} 
		}	
		else if (actionID.equals("MENU_COPY_FROM_CLONE"))
		{ 
			if(SnapshotsOperations.copyFromVolume(getSnapshotVector(),this))
			{   
				refreshTables();
			} 
		}  
		else if (actionID.equals("MENU_COPY_FROM_VOLUME"))
		{ 
			if(SnapshotsOperations.copyFromVolume(getSnapshotVector(),this))
			{   
				refreshTables();
			} 
		}	
		else if (actionID.equals("MENU_CLONE_OVERWRITE"))
		{ 
			if(SnapshotsOperations.overwriteClone(getSnapshotVector(),this))
			{   
				refreshTables();
			} 
		}
		else if (actionID.equals("MENU_CLONE_RESTORE"))
		{ 
			if(SnapshotsOperations.restoreSnapshot(getSnapshotVector(),this,false))
			{   
				refreshTables();
			} 
		}
		else if (actionID.equals("MENU_CLONE_RESTORE_VOL"))
		{ 
			if(SnapshotsOperations.restoreSnapshot(getSnapshotVector(),this,true))
			{   
				refreshTables();
			} 
		}	
		else if (actionID.equals("MENU_VOLUME_LOCK"))
		{ 
			if(SnapshotsOperations.lockVolume(getSnapshotVector(),this,true))
			{   
				refreshTables();
			} 
		}   
		else if (actionID.equals("MENU_VOLUME_UNLOCK"))
		{
			if(SnapshotsOperations.lockVolume(getSnapshotVector(),this,false))
			{   
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_MOVE_VOL_TO_POOL"))
		{
			if(SnapshotsOperations.moveVolumeToPool(getSnapshotVector(),this))
			{
				refreshTables();
			}
		}	
		else if (actionID.equals("MENU_CREATE_CG"))
		{
			if(SnapshotsOperations.addVolumeToNewCG(getSnapshotVector(),this))
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_ADD_CG"))
		{
		}
		else if (actionID.equals("MENU_REMOVE_CG"))
		{
			if(SnapshotsOperations.removeVolumeFromCG(getSnapshotVector(),this))
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_MAPPINGS"))
		{
		}
		else if (actionID.equals("MENU_PROPERTIES_C"))
		{
			SnapshotsOperations.showCloneProperties(getSnapshotVector());
		}
		else if (actionID.equals("MENU_PROPERTIES_M"))
		{
			SnapshotsOperations.showMasterProperties(getSnapshotVector());
		}
		else if (actionID.equals("MENU_PROPERTIES_CS"))
		{
			SnapshotsOperations.showCSProperties(getCsVector());
		}
		else if (actionID.equals("MENU_PROPERTIES_CG"))
		{
			SnapshotsOperations.showCGProperties(getCgVector());
		}
		else if (actionID.equals("MENU_DELETE_CG"))
		{
			if(SnapshotsOperations.deleteCG(getCgVector(),this))
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_RENAME_CG"))
		{
			if(SnapshotsOperations.renameCG(getCgVector(),this))
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_MOVE_CG_TO_POOL"))
		{
			if(SnapshotsOperations.moveCGToPool(getCgVector(),this))
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_CLONE_RESTORE_CG"))
		{
			// Restoring is done by the group name taken from column 0.
			if(SnapshotsOperations.restoreCloneSet((String)getCgVector().get(0),this))
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_CLONE_G_CREATE"))
		{
			if(SnapshotsOperations.createCloneSet(getCgVector(),this).isSuccessful())
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_CLONE_G_CREATE_D"))
		{
			if(SnapshotsOperations.createCloneSetDialog(getCgVector()))
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_CLONE_G_OVERWRITE"))
		{
			if(SnapshotsOperations.overwriteCloneSet(getCgVector(),this))
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_DELETE_CS"))
		{
			if(SnapshotsOperations.deleteCloneSet(getCloneSetName(),this))
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_DISBAND"))
		{
			if(SnapshotsOperations.disbandSingleCloneSet(getCloneSetName(),this))
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_OVERWRITE_CS"))
		{
			if(SnapshotsOperations.overwriteThisCloneSet(getCloneSetName(),getCloneSetCG(),this))
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_RENAME_CLONESET"))
		{
			if(SnapshotsOperations.renameCloneSet(getCloneSetName(),this))
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_CLONESET_CHANGE_P"))
		{
			if(SnapshotsOperations.changeCloneSetPriority(getCloneSetName(),getCloneSetPriority(),this))
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_DUPLICATE_CS"))
		{
			if(SnapshotsOperations.duplicateCloneSet(getCloneSetName(),this).isSuccessful())
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_CLONESET_DUPLICATE_D"))
		{
			if(SnapshotsOperations.duplicateCloneSetDialog(getCloneSetName(),getCloneSetPriority()))
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_CLONESET_LOCK"))
		{
			if(SnapshotsOperations.lockCloneSet(getCloneSetName(),getCloneSetPriority(),this,true))
			{
				refreshTables();
			}
		}
		else if (actionID.equals("MENU_CLONESET_UNLOCK"))
    	{
			if(SnapshotsOperations.lockCloneSet(getCloneSetName(),getCloneSetPriority(),this,false))
			{
				refreshTables();
			}
		} 
		else if (actionID.equals("MENU_MODIFY_LUNS"))
		{
			Vector<Vector> vector = new Vector<Vector>();
			vector.add(getSnapshotVector());
		}
	}
	
	public void performAction(XIVToolBarActions.ToolBarAction action)
	{
		switch(action)
		{
		case ADD:
			if(SnapshotsUtil.createVolumes(null))
			{
				refreshTables();
			}
			break;
		case ADD_G:		
			if(SnapshotsOperations.createConsistencyGroup())
			{  
				refreshTables();
			}
			break;
		default:
			log.error("Invalid action "+action);
			break;
		}
		
	}
	
	private JPanel getJPanelTables()
	{
		if(jPanelTables == null)
		{
			BorderLayout borderLayout1 = new BorderLayout();
			jPanelTables = new JPanel();
			jPanelTables.setBackground(XIVImages.transparentBG);
			jPanelTables.setLayout(borderLayout1);
			borderLayout1.setHgap(14);
			jPanelTables.add(getJPanelCE(), BorderLayout.EAST);
			jPanelTables.add(getJPanelTreeShadow(), BorderLayout.CENTER);
		}
		return jPanelTables;
		
	} 
	
	private JPanel getJPanelShareTableShadow()
	{
		if(jPanelShareTableShadow == null)
		{
			jPanelShareTableShadow = new XIVComponentShadow(getJPanelShareWithHeader()); 
		}
		return jPanelShareTableShadow;
		
	} 
	
	private JPanel getJPanelShareWithHeader()
	{
		if(jPanelShareWithHeader == null)
		{
			jPanelShareWithHeader = new JPanel();
			jPanelShareWithHeader.setLayout(new BoxLayout(jPanelShareWithHeader, BoxLayout.Y_AXIS));
			jPanelShareWithHeader.setBackground(XIVImages.transparentBG);
			jPanelShareWithHeader.add(getJPanelShareHeader(), null);
			jPanelShareWithHeader.add(getJScrollPaneShare(), null);
		}
		return jPanelShareWithHeader;
		
	} 
	
	private JPanel getJPanelShareHeader()
	{
		if(jPanelShareHeader == null)
		{
			jPanelShareHeader = new JPanel()
			{
				private static final long serialVersionUID = 11L; 

				public void paintComponent(Graphics g) 
                { 
					Graphics2D g2d = (Graphics2D)g;
					g2d.setRenderingHints(XIVImages.aAliasT);
                    super.paintComponent(g2d);
                    drawHeaderBG(g,getWidth(),getHeight(),sharePanelHeaderSelected);
                    g2d.setFont(XIVImages.tableHeaderFont);
                    g2d.setColor(sharePanelHeaderSelected?XIVImages.tableHeaderShadowFGSelected:XIVImages.tableHeaderShadowFGWithoutAlpha);
                    g2d.drawString(jPanelShareHeaderTitle,9, 16); 
                    g2d.setColor(sharePanelHeaderSelected?XIVImages.tableHeaderFGSelected:XIVImages.tableHeaderFG);
                    g2d.drawString(jPanelShareHeaderTitle,8, 15); 
                }
			};
			jPanelShareHeader.setBackground(XIVImages.tableHeaderBG);
			jPanelShareHeader.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1,1,0,1,XIVImages.tableBorderColor),BorderFactory.createEmptyBorder()));
			XIVLayout.setComponentWidthFitSize(jPanelShareHeader,22);
		}
		return jPanelShareHeader;
		
	} 
	
	private JPanel getJPanelSnapshotsTableShadow()
	{
		if(jPanelSnapshotsTableShadow == null)
		{
			jPanelSnapshotsTableShadow = new XIVComponentShadow(getJPanelSnapshotsWithHeader()); 
		}
		return jPanelSnapshotsTableShadow;
		
	} 
	
	private JPanel getJPanelSnapshotsWithHeader()
	{
		if(jPanelSnapshotsWithHeader == null)
		{
			jPanelSnapshotsWithHeader = new JPanel();
			jPanelSnapshotsWithHeader.setLayout(new BoxLayout(jPanelSnapshotsWithHeader, BoxLayout.Y_AXIS));
			jPanelSnapshotsWithHeader.setBackground(XIVImages.transparentBG);
			JPanel panelSnapshotsHeader = getJPanelSnapshotsHeader();
			jPanelSnapshotsWithHeader.add(panelSnapshotsHeader, null);
			jPanelSnapshotsWithHeader.add(getJScrollPaneSnapshots(), null);
		}
		return jPanelSnapshotsWithHeader;
		
	} 
	
	private JPanel getJPanelSnapshotsHeader()
	{
		if(jPanelSnapshotsHeader == null)
		{
			jPanelSnapshotsHeader = new JPanel()
			{
				private static final long serialVersionUID = 11L; 
				
				public void paintComponent(Graphics g) 
                { 
					Graphics2D g2d = (Graphics2D)g;
					g2d.setRenderingHints(XIVImages.aAliasT);
                    super.paintComponent(g2d);
                    drawHeaderBG(g,getWidth(),getHeight(),snapshotsPanelHeaderSelected);
                    g2d.setFont(XIVImages.tableHeaderFont);
                    g2d.setColor(snapshotsPanelHeaderSelected?XIVImages.tableHeaderShadowFGSelected:XIVImages.tableHeaderShadowFGWithoutAlpha);
                    g2d.drawString(jPanelSnapshotsHeaderTitle,9, 16); 
                    // This colour is chosen by the share panel's flag, not the snapshots flag.
                    g2d.setColor(sharePanelHeaderSelected?XIVImages.tableHeaderFGSelected:XIVImages.tableHeaderFG);
                    g2d.drawString(jPanelSnapshotsHeaderTitle,8, 15); 
                }
			};
			jPanelSnapshotsHeader.setBackground(XIVImages.tableHeaderBG);
			jPanelSnapshotsHeader.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1,1,0,1,XIVImages.tableBorderColor),BorderFactory.createEmptyBorder()));
			XIVLayout.setComponentWidthFitSize(jPanelSnapshotsHeader,22);
		}
		return jPanelSnapshotsHeader;
		
	} 
	
	private JPanel getJPanelTreeShadow()
	{
		if(jPanelTreeShadow == null)
		{
			jPanelTreeShadow = new XIVComponentShadow(getJPanelTreeWithHeader()); 
		}
		return jPanelTreeShadow;
		
	} 
	
	private JPanel getJPanelTreeWithHeader()
	{
		if(jPanelTreeWithHeader == null)
		{
			jPanelTreeWithHeader = new JPanel();
			jPanelTreeWithHeader.setLayout(new BoxLayout(jPanelTreeWithHeader, BoxLayout.Y_AXIS));
			jPanelTreeWithHeader.setBackground(XIVImages.transparentBG);
			jPanelTreeWithHeader.add(getJPanelTreeHeader(), null);
			jPanelTreeWithHeader.add(getJScrollPaneTree(), null);
		}
		return jPanelTreeWithHeader;
		
	} 
	
	private JPanel getJPanelTreeHeader()
	{
		if(jPanelTreeHeader == null)
		{
			jPanelTreeHeader = new JPanel()
			{
				private static final long serialVersionUID = 11L; 
				
				public void paintComponent(Graphics g) 
                { 
					Graphics2D g2d = (Graphics2D)g;
					g2d.setRenderingHints(XIVImages.aAliasT);
                    super.paintComponent(g2d);
                    drawHeaderBG(g,getWidth(),getHeight(),false);
                    g2d.setFont(XIVImages.tableHeaderFont);
                    g2d.setColor(XIVImages.tableHeaderShadowFGWithoutAlpha);
                    g2d.drawString(frameIndex == XIVLayout.CG_IN_TREE_FRAME ? Constants.CS_TREE : Constants.CL_TREE,13, 16);
                    g2d.setColor(XIVImages.tableHeaderFG);
                    g2d.drawString(frameIndex == XIVLayout.CG_IN_TREE_FRAME ? Constants.CS_TREE : Constants.CL_TREE,12, 15);
                }
			};
			jPanelTreeHeader.setBackground(XIVImages.tableHeaderBG);
			jPanelTreeHeader.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1,1,0,1,XIVImages.tableBorderColor),BorderFactory.createEmptyBorder()));
			XIVLayout.setComponentWidthFitSize(jPanelTreeHeader,22);
		}
		return jPanelTreeHeader;
		
	} 
	
	private JScrollPane getJScrollPaneTree()
	{
		if(jScrollPaneTree == null)
		{
			jScrollPaneTree = new JScrollPane();
			jScrollPaneTree.setBorder(BorderFactory.createMatteBorder(0,1,1,1,XIVImages.tableBorderColor));
		    jScrollPaneTree.setViewport(getJViewPortTree());
		    jScrollPaneTree.setVerticalScrollBar(new XIVVerticalScrollBar(XIVLayout.noRowsInViewBlock,21));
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
			jTreeViewport.setView(getJTree());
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
	
	private JPanel getJPanelBelowTable()
	{
		if(jPanelBelowTable == null)
		{
			jPanelBelowTable = new JPanel();
			jPanelBelowTable.setBackground(XIVImages.transparentBG);
			XIVLayout.setComponentWidthFitSize(jPanelBelowTable,XIVLayout.buttonsPanelThickness);
		}
		return jPanelBelowTable;
		
	}
	
	@SuppressWarnings("unused")
	private JPanel getJPanelTitle()
	{
		if(jPanelTitle == null)
		{
			jPanelTitle = new JPanel()
			{
				private static final long serialVersionUID = 11L; 

				public void paintComponent(Graphics g) 
                { 
					Graphics2D g2d = (Graphics2D)g;
					g2d.setRenderingHints(XIVImages.aAliasT);
                    super.paintComponent(g2d);
                    XIVTableFrame.drawFrameTitle(g2d,title,getWidth()); 
                }
			};
			jPanelTitle.setBackground(XIVImages.transparentBG);
			XIVLayout.setComponentWidthFitSize(jPanelTitle,0);
		}
		return jPanelTitle;
		
	} 
	
	private void drawHeaderBG(Graphics g,int width,int height,boolean isSelectedBG)
	{
		int leftWidth = isSelectedBG?XIVImages.tableHeaderSelectedL.getWidth(null):XIVImages.tableHeaderL.getWidth(null);
		int rightWidth = isSelectedBG?XIVImages.tableHeaderSelectedR.getWidth(null):XIVImages.tableHeaderR.getWidth(null);
		int headerHeight = isSelectedBG?XIVImages.tableHeaderSelectedM.getHeight(null):XIVImages.tableHeaderM.getHeight(null);
		g.drawImage(isSelectedBG?XIVImages.tableHeaderSelectedL:XIVImages.tableHeaderL,1,1,this);
		// The middle image stretches to fill the width left between the end caps and the 1-pixel
		// borders. For example, a width of 200 with caps of 5 and 6 gives a middle of 200 − 2 − 5
		// − 6 = 187.
		g.drawImage(isSelectedBG?XIVImages.tableHeaderSelectedM:XIVImages.tableHeaderM,1+leftWidth,1,width-2-leftWidth-rightWidth,headerHeight,this);
		g.drawImage(isSelectedBG?XIVImages.tableHeaderSelectedR:XIVImages.tableHeaderR,width-1-rightWidth,1,this);
		g.setColor(isSelectedBG?XIVImages.tableHeaderBBSelected:XIVImages.tableHeaderBB);
		g.drawLine(0,height-1,width-1,height-1);
	}

	private void updateToolbarState()
	{
		// Toolbar 0 belongs to the snapshots tree (frame 19), and toolbar 1 belongs to the
		// consistency-group tree.
		XIVToolBarMenu volumesToolBar = XIVToolBarActions.getJSnapshotTreeToolBar(frameIndex == XIVLayout.VOL_IN_TREE_FRAME ? 0 : 1);
		if (frameIndex == XIVLayout.VOL_IN_TREE_FRAME)
		{
			if (!UserCategories.allowActionsForStorageAdmin())
		    {
		    	volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD,false,"NOT_PERMITED");
		    }
		    else if (XIVState.getCurrentSystem().getPools().getSize() == 0)
		    {
		    	volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD,false,"NO_POOLS_DEFINED");
		    }
		    else if (XIVState.getCurrentSystem().getVolumes().getSize()+1 > XIVState.getCurrentSystemDefs().getMaxVolumes().intValue())
		    {			   
		    	volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD,false,"MAX_VOLUMES_REACHED");
		    }
            else
            {
            	volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD,true);
            }
		}
		else if (frameIndex == XIVLayout.CG_IN_TREE_FRAME)
		{
			if (!UserCategories.allowActionsForStorageAdmin())
		    {
				volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_G,false,"NOT_PERMITED");
		    }
		    else if (XIVState.getCurrentSystem().getPools().getSize() == 0)
		    {
		    	volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_G,false,"NO_POOLS_DEFINED");
		    }
		    else if (XIVState.getCurrentSystem().getConsistencyGroups().getSize()+1 > XIVState.getCurrentSystemDefs().getMaxCGs().intValue())
		    {
		    	volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_G,false,"MAX_CGS_REACHED");
		    }
            else
            {
            	volumesToolBar.setEnabled(XIVToolBarActions.ToolBarAction.ADD_G,true);
            }
		}
		// The main bar is resized to fit the toolbar that was just updated.
		XIVPortal.getMainBar().setDynamicMenuSize(volumesToolBar.getMenuWidth());
		volumesToolBar.repaint();
		
	}

	@Override
	protected void setActivated() {
		
	}
	
	protected void refresh(boolean visible)
	{
		
	}

	@Override
	public int getCurrentFrameIndex() {
		return frameIndex;
	}

	public void resetTableColumns() {
		getJTableShare().resetColumns();
		getJTableSnapshots().resetColumns();
		
	}

	@Override
	public void deleteNode() {
		DefaultMutableTreeNode clickedNode = (DefaultMutableTreeNode) jTree
				.getLastSelectedPathComponent();
		if (clickedNode == null)
			return;
		// Each node type is deleted only after its preconditions pass. If any check fails, the
		// method returns silently.
		switch (((NodeObject) clickedNode.getUserObject()).getObjectType()) {
		case SnapshotsControlManager.MASTER_V:
			if (!PopupMenuesQueryUtil
					.isNoVolumeBelongsToCG(getSnapshotVector())
					|| !PopupMenuesQueryUtil
							.isVolHasNoMirror(getSnapshotVector())
					|| !PopupMenuesQueryUtil.isVolNotMapped(getSnapshotVector()))
				return;
			if (SnapshotsOperations.deleteMasterVolume(getSnapshotVector(),
					this)) {
				refreshTables();
			}
			break;
		case SnapshotsControlManager.CLONE_V:
			if (!PopupMenuesQueryUtil
					.areSnapShotsNotPartOfSnapshotGroup(getSnapshotVector())
					|| !PopupMenuesQueryUtil.isVolNotMapped(getSnapshotVector()))
				return;
			if (SnapshotsOperations.deleteClone(getSnapshotVector(), this)) {
				refreshTables();
			}
			break;
		case SnapshotsControlManager.CONSISTENCY_G:
			// A group's deletion is skipped when the group still has a master volume, and otherwise
			// goes through deleteCG with the group vector.
			if (!PopupMenuesQueryUtil.isCGHaveNoMasterVol(getCgVector()))
				return;
			if (SnapshotsOperations.deleteCG(getCgVector(), this)) {
				refreshTables();
			}
			break;
		case SnapshotsControlManager.CLONE_SET_G:
			if (!PopupMenuesQueryUtil.isCloneSetHaveNoMappedVol(this
					.getCloneSetName())
					|| !PopupMenuesQueryUtil
							.isCSHaveAccessControl(getCloneSetName()))
				return;
			if (SnapshotsOperations.deleteCloneSet(getCloneSetName(), this)) {
				refreshTables();
			}
			break;
		default:
			break;

		}
	}

}
