/*
 * Shows a table of IPsec connections for one system and routes toolbar clicks, double-clicks and
 * popup-menu items to add, delete or edit operations. The rows live in an in-memory collection
 * that getObjectsByType hands to the base list panel and that is also passed to each
 * CreateIPsecConnection dialog. setModelColumns defines six columns, and each one reads one
 * IPsecConnection field and shows an empty string for any other row type. Toolbar events are
 * decoded by using the event ID as an index into the ToolBarAction enum, while popup items are
 * dispatched by their string ID.
 */
package com.obtaren.dialogs.systems;

import com.obtaren.common.XIVComponents.List.XIVListToolBar;
import com.obtaren.common.XIVComponents.List.XIVListsPanel;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVTreeTableButtonState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusObject;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.IPsecConnection;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.SystemState;
import com.obtaren.xtable.AbstractXColumn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;

public class IPsecPanel extends XIVListsPanel implements ActionListener
{
	private static final String IPSEC_CONNECTIONS_TITLE = "IPsec Connections";
	  private XIVListToolBar toolbar;
	  private SystemState system;
	  private Collection<XIVAbstractObject> objects;
	  private static final long serialVersionUID = 1L;

	/**
	 * The constructor seeds the collection with a single IPsecConnection built from fixed field
	 * values; that same collection object backs the table and every dialog opened later.
	 */
	public IPsecPanel(SystemState system)
	{
		this.system = system;
		
		objects = new ArrayList<XIVAbstractObject>();
		
		IPsecConnection iPsecConnection = new IPsecConnection();
		iPsecConnection.setComponentID("1");
		iPsecConnection.setConnectionName("name");
		iPsecConnection.setInterfaceName("iname");
		iPsecConnection.setLeftIp("1.1.1.1");
		iPsecConnection.setRightIp("2.2.2.2");
		iPsecConnection.setStatus("OK");
		
		objects.add(iPsecConnection);

	}
	
	  protected String getDialogTitle()
	  {
	    return IPSEC_CONNECTIONS_TITLE;
	  }
	
	  protected String[] getListHeaders()
	  {
	    return CreateIPsecConnection.IPsecColumnType.getNames(true);
	  }
	  
	  protected int[] getColumnsAlignments()
	  {
	    // This array has one entry per column, in setModelColumns order; the first column uses a
	    // different alignment code from the other five.
	    return new int[] { 2, 0, 0, 0, 0, 0 };
	  }
	  
	  protected String[] getListFilters()
	  {
	    return null;
	  }
	  
	  
	  protected XIVListToolBar getToolbar()
	  {
	    // The toolbar is created lazily and then reused, so actionPerformed can recognise toolbar
	    // events by comparing the event source with getToolbar().
	    if (this.toolbar == null) {
	      this.toolbar = XIVToolBarActions.getIPSecToolBar(this);
	    }
	    return this.toolbar;
	  }
	  
	  
		protected void setToolbarState(XIVTreeTableButtonState tableSelectionState)
		{
		     XIVListToolBar toolbar = getToolbar();
		    	
		   	 // ADD depends only on the user's permission, not on the selection; each call also
		   	 // passes a reason key alongside the enabled flag.
		   	 toolbar.setEnabled(XIVToolBarActions.ToolBarAction.ADD, 	    	 		 
		    		 UserCategories.allowActionsForStorageAdmin(), "NOT_PERMITED" );
		   	 
			 // A selected item of -1 means no row is selected, and that disables DELETE.
			 toolbar.setEnabled(XIVToolBarActions.ToolBarAction.DELETE, 		    	 		
		    	tableSelectionState.getSelectedItem()!=-1,"NO_ITEM_SELECTED");
			 
			  
			 getToolbar().repaint();
			
		}
	  
		

		protected void setButtonsBasedOnSelection()
		{
		    XIVButtonsState state = getState();
		    // This cast requires that the base panel's state object is a XIVTreeTableButtonState.
		    setToolbarState((XIVTreeTableButtonState)state);
		}
		protected void doubleClicked()
		{
			 // A double-click goes through the CONFIGURE path, which opens the editor for the
			 // first selected row.
			 performAction(XIVToolBarActions.ToolBarAction.CONFIGURE);			  				
		}
		
		@Override
		protected Collection<XIVAbstractObject> getObjectsByType()
		{

			return objects;
		}

		
		
		@Override
	  protected void setModelColumns()
	  {
	    // The first column is given width 80, and the other five are given width 20.
	    this.dataModel.addColumn(new AbstractXColumn(CreateIPsecConnection.IPsecColumnType.COMPONENT_ID.name, 80, AbstractXColumn.XVisibility.ALWAYS)
	    {
	    	
	      public Object getValue(Object row)
	      {
	        if ( row instanceof  IPsecConnection) {
	        	return ((IPsecConnection) row).getComponentID();
	        }
	        return "";   
	      }
	      
	    });
	    
	    
	    
	    this.dataModel.addColumn(new AbstractXColumn(CreateIPsecConnection.IPsecColumnType.CONNECTION_NAME.name, 20, AbstractXColumn.XVisibility.ALWAYS)
	    {
	    	
	      public Object getValue(Object row)
	      {
	        if ( row instanceof  IPsecConnection) {
	        	return ((IPsecConnection) row).getConnectionName();
	        }
	        return "";   
	      }
	      
	    });
	    
	    this.dataModel.addColumn(new AbstractXColumn(CreateIPsecConnection.IPsecColumnType.INTERFACE_NAME.name, 20, AbstractXColumn.XVisibility.ALWAYS)
	    {
	    	
	      public Object getValue(Object row)
	      {
	        if ( row instanceof  IPsecConnection) {
	        	return ((IPsecConnection) row).getInterfaceName();
	        }
	        return "";   
	      }
	      
	    });
	    
	    this.dataModel.addColumn(new AbstractXColumn(CreateIPsecConnection.IPsecColumnType.LEFT_IP.name, 20, AbstractXColumn.XVisibility.ALWAYS)
	    {
	    	
	      public Object getValue(Object row)
	      {
	        if ( row instanceof  IPsecConnection) {
	        	return ((IPsecConnection) row).getLeftIp();
	        }
	        return "";   
	      }
	      
	    });
	    
	    this.dataModel.addColumn(new AbstractXColumn(CreateIPsecConnection.IPsecColumnType.RIGHT_IP.name, 20, AbstractXColumn.XVisibility.ALWAYS)
	    {
	    	
	      public Object getValue(Object row)
	      {
	        if ( row instanceof  IPsecConnection) {
	        	return ((IPsecConnection) row).getRightIp();
	        }
	        return "";   
	      }
	      
	    });
	    
	    this.dataModel.addColumn(new AbstractXColumn(CreateIPsecConnection.IPsecColumnType.STATUS.name, 20, AbstractXColumn.XVisibility.ALWAYS)
	    {
	    	
	      public Object getValue(Object row)
	      {
	        if ( row instanceof  IPsecConnection) {
	        	return ((IPsecConnection) row).getStatus();
	        }
	        return "";   
	      }
	      
	    });
	    
	  }
		/*--------------------------------------------
		 * Popup Listener
		 --------------------------------------------*/
		class IPsecPopupListener extends PopupListener {
			
		      /**
		       * The al field's initializer to null runs right after super() and before this
		       * assignment, so the assignment keeps the listener.
		       */
		      public IPsecPopupListener(ActionListener al) {
		        super();
		        this.al = al;
		      }
		      ActionListener al = null;
		      

		      protected XIVPopUpMenusObject getMenu() {
		        // The row menu offers Delete, a separator and Properties; getMenuAdd offers only
		        // Add.
		        return new XIVPopUpMenusDynamicObject(getRowsActions(false), null);    	  
		      }
		      
		      @Override
		      protected XIVPopUpMenusObject getMenuAdd() {
		    	  return new XIVPopUpMenusDynamicObject(getRowsActions(true), null);
		    	  
		      }
	}
		
		private List<? extends Action> getRowsActions(boolean addActionOnly){

	    	
	    	ArrayList<Action> actions = new ArrayList<>();
	    	
	    	
	    	List<Integer> selectedRows = new ArrayList<>();
	    	// Only row indexes are copied, not row objects, so each action's isEnabled checks just
	    	// how many rows are selected.
	    	int[] rows = jListTable.getSelectedRows();
	    	for (int i = 0; i < rows.length; i++) {
				selectedRows.add(rows[i]);
			}
	    	
	    	if(addActionOnly){
	    		actions.add(getAddServerAction(selectedRows));
	    		return actions;
	    	}
	    	
	    	
	    	actions.add(getDeleteServersAction(selectedRows));
	    	actions.add(new XIVActionSeparator());
	    	actions.add(getShowPropertiesAction(selectedRows));
	    	
	    	return actions;
	    }
	   
			
		    private  XIVAction< List>  getShowPropertiesAction(List<?> selectedRowObjects){
		    	
		    	return new XIVAction< List>( "Properties", selectedRowObjects, "Properties"){
		    		
		    		@Override
		    		public void doActionPerformed(ActionEvent e) {
		    		}
		    		
		    		@Override 
		    		public boolean isEnabled( ) {
		    			boolean ret = false;
		    			List<?> list = List.class.cast(getElement()) ;
		    			
		    			// Properties is enabled only for exactly one selected row. Zero rows also
		    			// disable it, and they set the same MULTI_SELECTION_NOT_SUPPORTED reason,
		    			// e.g. 0 or 2 rows → disabled.
		    			ret = list.size() ==1;
		    			
		    			if( !ret) setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
		    			
		    			return ret;
		    			
		    		}
		    	};		    	
		    	
		    }
			
		    private  XIVAction< List>  getAddServerAction(List<?> selectedRowObjects){
		    	
		    	return new XIVAction< List>( "Add", selectedRowObjects, "Add" ){
		    		
		    		@Override
		    		public void doActionPerformed(ActionEvent e) {
		    			// The popup Add action uses the same create path as the toolbar ADD button
		    			// and the MENU_ADD item.
		    			createIPsecConnection();
		    		}
		    	};		    	
		    	
		    }
			
		    private  XIVAction< List>  getDeleteServersAction(List<?> selectedRowObjects){
		    	
		    	return new XIVAction< List>( "Delete", selectedRowObjects, "Delete" ){
		    		
		    		@Override
		    		public void doActionPerformed(ActionEvent e) {
		    			deleteIPsecConnection();
		    		}
		    		
		    		@Override 
		    		public boolean isEnabled( ) {
		    			boolean enabled = false;
		    			List<?> list = List.class.cast(getElement()) ;
		    			
		    			// Delete needs at least one selected row.
		    			enabled = list.size() >=1;
		    			
		    			return enabled;
		    		}
		    	};		    	
		    	
		    }
		public void performAction(XIVToolBarActions.ToolBarAction action)
		{
			switch (action) {
			case ADD:
				createIPsecConnection();
				break;	
						
			case DELETE:
				deleteIPsecConnection();
				break;				
				
			case CONFIGURE:
				// This needs at least one selected row, or indexing the empty selection array
				// throws. Column 1 is the connection-name column in setModelColumns order, and its
				// text becomes the name passed to the editor.
				editIPsecConnection(jListTable.getValueAt(jListTable.getSelectedRows()[0], 1).toString());
				break;
				
			default:
				break;
			}

		}

		private void createIPsecConnection(){
			
			// Creating reuses the edit path and passes a null connection name.
			editIPsecConnection(null);
			
			
		}
		private void deleteIPsecConnection(){
		 
			
		}
		
		private void editIPsecConnection(String connectionName){

			// The dialog receives the shared objects collection, and the listener from
			// getDialogListener is attached before the dialog is shown.
			CreateIPsecConnection dialog = new CreateIPsecConnection(system, connectionName, objects);
			dialog.setLocationRelativeTo(this);
			dialog.addInternalFrameListener(getDialogListener());
			dialog.setVisible(true);    
			

		}
		 /*--------------------------------------------
		   Action listener
		 --------------------------------------------*/
		@Override
		public void actionPerformed(ActionEvent event)
		{		
			if (event.getSource().equals(getToolbar())){

				// The event ID is used as an ordinal into ToolBarAction, so the toolbar must send
				// an ID inside the enum's range; for example, ID 0 maps to values()[0].
				performAction(XIVToolBarActions.ToolBarAction.values()[event.getID()]);
				return;
			}

			// Any source other than the toolbar is assumed to be a XIVTooltipExtendedMenuItem, and
			// the cast throws ClassCastException otherwise.
			XIVTooltipExtendedMenuItem itemSelected = (XIVTooltipExtendedMenuItem)event.getSource(); 
			// The item ID is matched by exact string equality, and IDs matching none of the
			// branches are ignored.
			String actionID = itemSelected.getId();

			if (actionID.equals("MENU_PROPERTIES")) {
				
			}else if (actionID.equals("MENU_ADD")) {
				createIPsecConnection();
				
			}else if (actionID.equals("MENU_DELETE")) {
				deleteIPsecConnection();
				
			}
		}
		
}
