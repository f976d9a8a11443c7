/*
 * Shows the LUN allocation matrix as an internal frame, with one column per host and one row per
 * LUN index. The table, its viewport and the XIVTableFrame content pane are built lazily from
 * initialize. configureTable replaces the model and renderers whenever refreshTable finds that the
 * hosts or the fetched matrix changed. setVisible drives refreshTable, which also clears change
 * flags on the current system and rebuilds the snapshot trees. Double-click, the popup menu and
 * the MAPPING toolbar action all lead to openHostLuns, which passes the selected host column to
 * StorageFunctions.goToMappingAndAddMapIfNeeded.
 */
package com.obtaren.forms;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrame;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.LUNsFramePopupMenus;
import com.obtaren.common.XIVComponents.Menu.State.LUNsFrameButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Table.XIVLunTableModel;
import com.obtaren.common.XIVComponents.Table.XIVTableFrame;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.XIVBorderCellRenderer;
import com.obtaren.common.XIVComponents.XIVLinesBorder;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.snapshot.SnapshotsTrees;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class LUNsFrame extends XIVAbstractInternalFrame implements ActionListener {
	
	private static final long serialVersionUID = 11L;
	private static final Logger log        = Logger.getLogger(LUNsFrame.class);
	
	private XIVTableFrame jContentPane = null;
	private JTable        jLunTable    = null;
	private JViewport    jLunViewport = null;
	private XIVLunTableModel lunTableModel = null;
	private LUNsFramePopupMenus LUNsFramePopupMenus = new LUNsFramePopupMenus("");
	/**
	 * lunMenu is built with the frame and serves only as the source of the first menu item in the
	 * double-click check; each popup shows a fresh LunPopupMenu.
	 */
	private LUNsFramePopupMenus.LunPopupMenu lunMenu = LUNsFramePopupMenus.new LunPopupMenu(null, getClassName(), getActionListener());
	/**
	 * Host change index seen at the last rebuild; when ObjectType.HOST reports a different value,
	 * refreshTable rebuilds the matrix.
	 */
	private int hostsChangeIndex = 0;
	/**
	 * Set by refreshTable when this is not the frame in focus, and read by setVisible to keep the
	 * frame hidden.
	 */
	private boolean notInFocus = false;
	private String title = "LUN Allocation";
	
	public LUNsFrame() {
		super(false);
		initialize();
	}
	
	/**
	 * getJContentPane must run before addPopupListener: it builds the viewport, which builds
	 * jLunTable, and the listener is attached to that table.
	 */
	private void initialize() {
		setTitle(title);
		setContentPaneWithInsets(getJContentPane());
		setBorder(XIVLayout.emptyBorder);
		addPopupListener();
		configureHotKeys();
	}
	
	private void configureHotKeys() {
	}
	
	private void configureTable() {
		Vector theColumns = getColumns();
		// Row count is the highest used LUN index plus two, capped at the system maximum: with max
		// index 5 and a cap of 512 the table gets 7 rows, indexes 0 to 6, one past the highest
		// used index.
		int rowsCount = Math.min(XIVState.getCurrentSystem().getMaxLunIndex() + 2, XIVState.getCurrentSystemDefs().getMaxLuns().intValue());
		lunTableModel = new XIVLunTableModel(theColumns, rowsCount);
		jLunTable.setModel(lunTableModel);
			
		for (int i = 0; i < jLunTable.getColumnModel().getColumnCount(); i++) {
			jLunTable.getColumnModel().getColumn(i).setPreferredWidth(120);
		}
		
		// Each column gets its own border renderer for cells and its own XivCellRenderer for its
		// header.
		XIVBorderCellRenderer[] borderRenderer = new XIVBorderCellRenderer[theColumns.size()];
		TableCellRenderer[] cellRenderer = new DefaultTableCellRenderer[theColumns.size()];
		
		for (int i = 0; i < theColumns.size(); i++){
			borderRenderer[i] = new XIVBorderCellRenderer(new LegacyTreeControlManager(""));
			borderRenderer[i].setColumnBorder(BorderFactory.createCompoundBorder(new XIVLinesBorder(XIVImages.tableGrpBorder[0],new Insets(0,0,1,1)), XIVLayout.cellEmptyBorderWGaps));
			borderRenderer[i].setHorizontalAlignment(SwingConstants.LEFT);
			jLunTable.getColumnModel().getColumn(i).setCellRenderer(borderRenderer[i]);
			
			cellRenderer[i] = new XivCellRenderer();
			jLunTable.getColumnModel().getColumn(i).setHeaderRenderer(cellRenderer[i]);
		}

		jContentPane.updateRowHeader(jLunTable);
	}
	
	private XIVTableFrame getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new XIVTableFrame(title, getJViewPort(), 1);
		}
		
		return jContentPane;
	}

	public void adjustTableHeight(){
		jContentPane.adjustTableHeight();
	}
	
	private String getClassName() {
		return this.getClass().toString();
	}
	
	private ActionListener getActionListener() {
		return this;
	}
	
	private void addPopupListener() {
		MouseListener popupListener = new PopupListener();
		jLunTable.addMouseListener(popupListener);
	}
	
	private LUNsFrameButtonsState getState() {
		int[] selectedCols = jLunTable.getSelectedColumns();
		// This assumes at least one column is selected; with an empty selection selectedCols[0]
		// throws.
		// The matrix's columns, one map a host that names the host by its id.
		return new LUNsFrameButtonsState(selectedCols, selectedCols[0], XIVState.getCurrentSystem().getLunTable());
	}
	
	/**
	 * refreshTable runs first because it decides notInFocus; the frame is shown only when asked to
	 * and when it is the frame in focus. In dark skin refreshTable returns before touching
	 * notInFocus, so its last value stands.
	 */
	@Override
	public void setVisible(boolean isVisible){
		if(isVisible) {
			refreshTable();
		}
		super.setVisible(!notInFocus && isVisible);
	}
	
	private void refreshTable() {
		if (XIVPortal.getPortalPanel().isSkinDark()) {
			log.debug("Dark Mode - Ignore Refresh");
			return;
		}
		
		if (!XIVDesktop.getInstance().isFrameInFocus(XIVLayout.LUNS_FRAME)) {
			notInFocus = true;
			return;
		}
		notInFocus = false;
		// Hosts count as changed when either host flag is set or the global host change index
		// moved since the last rebuild.
		boolean hostChanged = XIVState.getCurrentSystem().isHostChangedInHosts() || XIVState.getCurrentSystem().getHosts().isObjectChanged() || hostsChangeIndex != ObjectType.HOST.getChangeIndex(); 
		boolean volumeChanged = XIVState.getCurrentSystem().getVolumes().isObjectChanged();
		boolean associationsChanged = XIVState.getCurrentSystem().getAssociations().isObjectChanged();
		
		log.debug("hostChanged? " + hostChanged + ", volumeChanged? " + volumeChanged + ", associationsChanged? " + associationsChanged);
		// The matrix is built again from the program's hosts and LUN maps on every refresh.
		XIVState.getCurrentSystem().setTempLunTable(StorageFunctions.getTableData(XIVState.getCurrentSystem(), "luns_list ", "LUNS_GET"));
		
		// A rebuild happens when hosts changed or the fetched matrix differs from the stored one;
		// it stores the new matrix, rebuilds model and columns, records the change index, clears
		// the host flags and sets setHostChangedInMatrix(true).
		if (hostChanged || !(StorageUtil.compare2DVector(XIVState.getCurrentSystem().getTempLunTable(), XIVState.getCurrentSystem().getLunTable()))){
			log.debug("Change in host or matrix - refresh table");
			
			XIVState.getCurrentSystem().setLunTable(XIVState.getCurrentSystem().getTempLunTable());
			configureTable();
			hostsChangeIndex = ObjectType.HOST.getChangeIndex();
			XIVState.getCurrentSystem().setHostChangedInHosts(false);
			XIVState.getCurrentSystem().setHostChangedInMatrix(true);
			XIVState.getCurrentSystem().getHosts().setObjectChanged(false);
		}else{
			// Without a rebuild, only a mode, volume or association change gets past here to
			// rebuild the snapshot trees.
			if (!XIVPortal.isModeChanged() && !volumeChanged && !associationsChanged) return;
		}
		// On either path that reaches here, the mode flag and the volume and association flags are
		// cleared once the trees are rebuilt, so each change is handled once.
		XIVPortal.setModeChanged(false);
		
		
		//rebuild snapshots trees data models
		SnapshotsTrees.rebuildSnapshotsTreeDataModels();
		XIVState.getCurrentSystem().getVolumes().setObjectChanged(false);
		XIVState.getCurrentSystem().getAssociations().setObjectChanged(false);
	}
	
	/**
	 * Only MAPPING is handled; any other action is logged as an error.
	 */
	public void performAction(XIVToolBarActions.ToolBarAction action) {
		switch (action) {
			case MAPPING:
				openHostLuns();
				break;
			default:
				log.error("Invalid action " + action);
				break;
		}
	}
	
	private void openHostLuns(){
		// The selected column is the host; JTable gives -1 when no column is selected.
		StorageFunctions.goToMappingAndAddMapIfNeeded(jLunTable.getSelectedColumn(), this);
	}
	
	private JViewport getJViewPort() {
		if (jLunViewport == null) {
			jLunViewport = new JViewport() {
				
				private static final long serialVersionUID = 11L;

				// Paints the slice of the portal background image that starts at the layout shifts
				// plus 40 pixels, then fills tableBGColor over it; the table is not opaque, so
				// this is what shows behind its cells.
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					
					g.drawImage(XIVImages.portalBG, 0, 0, getWidth(), getHeight(),
						XIVLayout.tablesShiftX + 40, XIVLayout.tablesShiftY, XIVLayout.tablesShiftX + 40 + getWidth(), XIVLayout.tablesShiftY + getHeight(), this);
				
					g.setColor(XIVImages.tableBGColor);
					g.fillRect(0, 0, getWidth(), getHeight());
				}
				
			};
		
			jLunViewport.setView(getJTable());
		}
		
		return jLunViewport;
	}
	
	private JTable getJTable() {
        if (jLunTable == null) {
        	
        	lunTableModel = new XIVLunTableModel();
        	jLunTable = new LunTable(lunTableModel);
            jLunTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jLunTable.setOpaque(false);
            jLunTable.setSelectionBackground(XIVImages.selectedBG);
            jLunTable.setSelectionForeground(Color.black);
            jLunTable.setRowHeight(21);
            jLunTable.setFont(XIVImages.tableRowFont);
            jLunTable.setIntercellSpacing(XIVLayout.emptyDimension);
            // With cell and row selection off, column selection on and single selection, a click
            // selects one whole host column, which is what getState and openHostLuns read.
            jLunTable.setCellSelectionEnabled(false);
            jLunTable.setColumnSelectionAllowed(true);
            jLunTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jLunTable.setFocusable(false);

	        jLunTable.addMouseListener(new MouseAdapter() {
	        	public void mouseReleased(MouseEvent e) {
	        		log.debug("Lun mouseReleased()");
	        	}
	        	
	        	public void mouseClicked(MouseEvent e) {
	        		// Double-click is ignored in read management mode.
	        		if (XIVState.getCurrentSystem().getMode()!=Constants.MODE_READ)
	        		{
	        			if(e.getClickCount() == 2) {
	        				// Double-click opens the mapping only when isNotDefaultMap passes for
	        				// lunMenu's first item and the current state, and exactly one column
	        				// is selected.
	        				if(!LUNsFramePopupMenus.new LunPopupMenu(null, getClassName(), getActionListener()).isNotDefaultMap((XIVTooltipExtendedMenuItem) lunMenu.getComponent(0), getState())){
	        					return;
	        				}
	        				
	        				if(jLunTable.getSelectedColumnCount()==1){
	        					openHostLuns();
	        				}
	        			}
	        		}
	        	}
	        });
	        
	        // With reordering off, the view column index that openHostLuns passes on stays equal
	        // to the model column and so to the host order.
	        jLunTable.getTableHeader().setReorderingAllowed(false);
	        jLunTable.getTableHeader().setResizingAllowed(false);
	
	        jLunTable.getTableHeader().setForeground(XIVImages.tableHeaderFG);
	        jLunTable.getTableHeader().setBackground(XIVImages.tableHeaderBG);
	        jLunTable.getTableHeader().setFont(XIVImages.tableHeaderFont);
        }
        
        return jLunTable;
    }
	
	private Vector getColumns() {
		Vector<String> columnsNames = new Vector();
		// In the order the LUN matrix takes the hosts.
		for (XIVAbstractObject host : ObjectsManager.getInstance().getObjectsByType(ObjectType.HOST)) {
			columnsNames.add(((Host) host).getName());
		}
		
	    return columnsNames;
	}
	
		private final class LunTable extends JTable implements XIVTooltipable {
		       private static final long serialVersionUID = 11L;
		       
		       private LunTable(TableModel dm) {
		    	   super(dm);
    	   }

    	   public JToolTip createToolTip() {
    		   return XIVToolTip.createToolTip(this);
    	   }

    	   public Point getToolTipLocation(MouseEvent event){
    		   return XIVToolTip.getTooltipLocation(event, this);
    	   }
		    
		   /**
		    * For an XivCellRenderer component, the cell is opaque only while selected, so the
		    * viewport background shows elsewhere, and a non-empty value becomes its tooltip; the
		    * value is cast to String, so the model must hold strings there.
		    */
		   public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		       Component cell = super.prepareRenderer(renderer, row, column);
		      
		       if (cell instanceof XivCellRenderer) {
		    	   ((JComponent)cell).setOpaque(isCellSelected(row, column));
		    	   
		    	   String value = (String)getValueAt(row, column);
		    	   if(value.length()>0)
		    		   ((XivCellRenderer) cell).setToolTipText(value);
		    	   
		       }
		       
		       return cell;
		   }
		   
		   public void paintComponent(Graphics g) {
		   		Graphics2D g2d = (Graphics2D) g;
		   		g2d.setRenderingHints(XIVImages.aAliasT);
		   		super.paintComponent(g2d);
		   }
	}
	
	/**
	 * Header renderer that copies the table header's colours and font, centres the host name with
	 * a raised bevel and uses the full name as its tooltip; getPreferredSize gives every header
	 * lunsHeaderDimension whatever the name length.
	 */
	private final class XivCellRenderer extends DefaultTableCellRenderer implements XIVTooltipable{
		 private static final long serialVersionUID = 11L;
		 
		 public JToolTip createToolTip() {
			 return XIVToolTip.createToolTip(this);
		 }
		 
		 public Point getToolTipLocation(MouseEvent event){
			 return XIVToolTip.getTooltipLocation(event, this);
		 }
		 
		 public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			 setForeground(table.getTableHeader().getForeground());
			 setBackground(table.getTableHeader().getBackground());
			 setFont(table.getTableHeader().getFont());
			 setValue(value);
			 setHorizontalAlignment(SwingConstants.CENTER);
			 setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			 setToolTipText(value.toString());
			 
			 return this;
		 }
		 
		 @Override
	       public Dimension getPreferredSize(){
	           return XIVLayout.lunsHeaderDimension;
	       }
		 
		 public void paintComponent(Graphics g) {
		      Graphics2D g2d = (Graphics2D) g;
		      g2d.setRenderingHints(XIVImages.aAliasT);
		      super.paintComponent(g2d);
		   }
	}
	
	class PopupListener extends MouseAdapter {
		/**
		 * Both press and release are checked because Swing platforms differ in which of the two
		 * reports isPopupTrigger.
		 */
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}
		
		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}
		
		private void maybeShowPopup(MouseEvent e) {		// show popup menu
			if (e.isPopupTrigger()) {
				int clickedRow = jLunTable.rowAtPoint(e.getPoint());
				int clickedCol = jLunTable.columnAtPoint(e.getPoint()); 
		        
				// A right-click on an unselected cell first moves the selection there, so getState
				// and the menu act on the clicked host's column.
				if (!jLunTable.isCellSelected(clickedRow, clickedCol)) {
					jLunTable.changeSelection(clickedRow, clickedCol, false, false);
				}
				LUNsFrameButtonsState state = getState();
                LUNsFramePopupMenus.new LunPopupMenu(null, getClassName(), getActionListener()).show(e.getComponent(),e.getX(), e.getY(), state);
			}
		}
	}

	/**
	 * Only MENU_MODIFY_LUNS acts, opening the mapping for the selected host; the event source must
	 * be an XIVTooltipExtendedMenuItem or the cast fails.
	 */
	public void actionPerformed(ActionEvent event) {
		XIVTooltipExtendedMenuItem itemSelected = (XIVTooltipExtendedMenuItem) event.getSource();
		String actionID = itemSelected.getId();
		log.debug(actionID);
		
		if(actionID.equals("MENU_MODIFY_LUNS")){
			openHostLuns();
		}
	}

	@Override
	protected void refresh(boolean visible) {
	}

	@Override
	protected void setActivated() {
	}
}
