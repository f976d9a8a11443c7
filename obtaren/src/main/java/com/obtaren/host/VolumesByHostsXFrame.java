/*
 * Builds a tree table of clusters, their hosts and the volumes mapped to each, using the label
 * "Standalone Hosts" when the tree is built. updateModel defines two tree levels. Clusters take as
 * children the LunMap entries of the cluster's mapping. Hosts are parented by their cluster index
 * and take their own mapping's entries, unless they share the cluster's mapping. Columns resolve
 * names, types and creators for Host, Cluster and LunMap rows, looking up volumes and mappings in
 * ObjectsManager by index. Delete, edit, properties and double-click dispatch to host or cluster
 * actions according to the selected row's type.
 */
package com.obtaren.host;

import com.obtaren.XIVImages;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.host.actions.ActionClusterDelete;
import com.obtaren.host.actions.ActionClusterEdit;
import com.obtaren.host.actions.ActionClusterModifyLunMapping;
import com.obtaren.host.actions.ActionClusterProperties;
import com.obtaren.host.actions.ActionHostDelete;
import com.obtaren.host.actions.ActionHostEdit;
import com.obtaren.host.actions.ActionHostModifyLunMapping;
import com.obtaren.host.actions.ActionHostProperties;
import com.obtaren.host.actions.HostActions;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.XIVState;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.HostsAndClustersRowRenderer;
import com.obtaren.xtable.LunMapVolumesXTableModel;
import com.obtaren.xtable.XIVDefaultTableCellRenderer;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;
import com.obtaren.xtable.XTreeBuilder;
import com.obtaren.xtable.XTreeLevel;
import com.obtaren.xtable.XTreeLevelInfo;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

public class VolumesByHostsXFrame extends XIVAbstractInternalFrameWithXTable implements MultipleCommandUserInterface {

    private static final long serialVersionUID = 11L;
    
    public VolumesByHostsXFrame(){
        super(false);
        getXTableFrame().setFirstIndexForSelectAll(1);
    }
    
    @Override
    protected String getFrameTitle() {
        return "Volumes By Hosts";
    }

    @Override
    protected void createTableAndModel(){
        super.createTableAndModel();
        // Installed only after super.createTableAndModel() has run, because getTable() returns the
        // table that call creates.
        getTable().setRowRenderer(new HostsAndClustersRowRenderer());
    }
    
    @Override
    protected XTable createTable() {
        // Anonymous table subclass that recolors volume rows during rendering and repaints
        // whenever the selection is saved, so that the highlighting follows the selection.
        return new XTable(model){
            private static final long serialVersionUID = 11L;
            // Grays host volumes that come from the cluster mapping and highlights
            // other cluster rows showing the same volume as the selection
            protected void customizeRendererComponent(TableCellRenderer renderer, final Component comp, int row, int column){
        		// The cast assumes every renderer handed in is an XIVDefaultTableCellRenderer; any
        		// other renderer type would throw ClassCastException here.
        		XIVDefaultTableCellRenderer xivRenderer = (XIVDefaultTableCellRenderer)renderer;
            	Object lunMapRow = getRow(row);
            	// The foreground is reset on every call because Swing reuses renderer components,
            	// so the gray from an earlier cell would otherwise carry over to later cells.
            	xivRenderer.setForeground(XIVImages.rowRendererTitleColor);
            	if(lunMapRow instanceof LunMap){
            		Object parentRow = getParentRowObject(lunMapRow);
            		if(parentRow instanceof Host){
            			Object clusterRow = getParentRowObject(parentRow);
            			// A volume row under a host is grayed only when that host sits under a
            			// cluster and the cluster's mapping also maps this LunMap. Such a volume
            			// reaches the host through the cluster rather than through the host's own
            			// mapping.
            			if(clusterRow instanceof Cluster && SnapshotsUtil.isLunMapMappedToObject((LunMap)lunMapRow, (Cluster)clusterRow)){
            				xivRenderer.setForeground(Color.GRAY);
            			}
            		}else if(parentRow instanceof Cluster){
            			List<Object> selectedRowObjects = (List<Object>)getSelectedRowObjects();
            			for(Object selectedRowObject : selectedRowObjects){
            				if(selectedRowObject instanceof LunMap){
            					// Matches on volume index but skips the selected object itself.
            					// For example, if the selection is volume index 7 under one
            					// cluster, every other cluster-level row with volume index 7 gets
            					// the tinted background, and the selected row keeps its normal
            					// look.
            					if(((LunMap)selectedRowObject).getVolumeIndex().equals(((LunMap)lunMapRow).getVolumeIndex()) && !selectedRowObject.equals(lunMapRow)){
            						// Blends the row background image at 15% opacity over the
            						// cell, so the highlight stays faint.
            						float alpha = (float) 0.15; 
            						AlphaComposite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
            						((JComponent) comp).putClientProperty("BG_IMAGE", getBgImageForRow(row, true));
            						((JComponent) comp).putClientProperty("BG_ALPHA_COMPOSITE", alphaComp);
            					}
            				}
            			}
            		}
            	}
            }
            
			public void saveSelection(){
				super.saveSelection();
				// Repainting the whole table after the selection is stored makes
				// customizeRendererComponent run again for every visible row, so highlights from
				// the previous selection are cleared.
				repaint();
			}
        };
    }

    @Override
    protected XTableModel createTableModel() {
        // The model swaps in a comparator that orders volume rows ahead of host rows.
        return new LunMapVolumesXTableModel(){
            private static final long serialVersionUID = 11L;
            @Override
            protected UserObjectComparator getUserObjectComparator(){
                return new UserObjectComparatorVolumesFirst();
            }
        };
    }
    
    /**
     * Sorts tree nodes by their user objects. A LunMap always precedes a Host, and every other
     * pair of rows is left to the inherited comparator.
     */
    public class UserObjectComparatorVolumesFirst extends XTableModel.UserObjectComparator {
        @Override
        public int compare(Object rowA, Object rowB) {
            Object userObjA = null;
            Object userObjB = null;

            // Rows that are not DefaultMutableTreeNode instances keep a null user object, and that
            // null is passed on to the inherited comparator.
            if (rowA instanceof DefaultMutableTreeNode) {
                userObjA = (((DefaultMutableTreeNode)rowA).getUserObject());
            }
            if (rowB instanceof DefaultMutableTreeNode) {
                userObjB = (((DefaultMutableTreeNode)rowB).getUserObject());
            }
            // Under a cluster this places the cluster's own volume rows above its host rows,
            // whatever the base ordering would say.
            if(userObjA instanceof LunMap && userObjB instanceof Host){
                return -1;
            }else if(userObjA instanceof Host && userObjB instanceof LunMap){
                return 1;
            }
            // comparator is the field inherited from UserObjectComparator and handles all pairs
            // other than LunMap against Host.
            return comparator.compare(userObjA, userObjB);
        }
    }

    @Override
    public XTable getTable(){
        return super.getTable();
    }
    
    private XTableModel getModel(){
        return (XTableModel) getTable().getModel();
    }

    /**
     * Turns a LunMap's volume index into the Volume object held by ObjectsManager; the Name column
     * relies on it for volume rows.
     */
    private Volume getVolFromLunMap(LunMap lunmap){
        return (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, lunmap.getVolumeIndex());
    }
    /**
     * Turns a LunMap's mapping index into its Mappings object; the Creator column uses it for
     * volume rows.
     */
    private Mappings getMappingFromLunMap(LunMap lunmap){
        return (Mappings)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP, lunmap.getMappingIndex());
    }

    @Override
    protected Map<String, XIVAbstractInternalFrameWithXTable.XIVComparator> getTopLevelSorters(){
        // LinkedHashMap keeps the sorters in insertion order. Only one sorter, "Cluster Type", is
        // registered.
        Map<String, XIVAbstractInternalFrameWithXTable.XIVComparator> sorters = new LinkedHashMap<String, XIVAbstractInternalFrameWithXTable.XIVComparator>();
        sorters.put("Cluster Type", new XIVAbstractInternalFrameWithXTable.XIVComparator(new Comparator<Object>(){
            @Override
            public int compare(Object o1, Object o2){
                // Objects that are not clusters compare as the empty string. In ascending order
                // they therefore come before any cluster whose type text is not empty.
                String first = o1 instanceof Cluster ? ((Cluster)o1).getType().toString() : "";
                String second = o2 instanceof Cluster ? ((Cluster)o2).getType().toString() : "";
                return first.compareTo(second);
            }}));
        return sorters;
    }
    @Override
    protected void setModelColumns(){
        XTableModel model = getModel();

        // Name column with a width of 548 that is always visible. Volume rows show the mapped
        // volume's name instead of anything stored on the LunMap.
        model.addColumn(new AbstractXColumn("Name", 548, AbstractXColumn.XVisibility.ALWAYS){
            @Override
            public Object getValue(Object row){
                if(row instanceof Host){
                    return ((Host) row).getName();
                }
                if(row instanceof Cluster){
                    return ((Cluster)row).getName();
                }
                if(row instanceof LunMap){
                    return getVolFromLunMap((LunMap)row).getName();
                }
                return "";
            }
            
            @Override
            public ImageIcon getRowIcon(Object row){
                // Only host rows get an icon; cluster and volume rows return null.
                if(row instanceof Host){
                    return XIVImages.hostSmall;
                }
                return null;
            }
        });

        model.addColumn(new AbstractXColumn("Type", 115, AbstractXColumn.XVisibility.USER){
            @Override
            public Object getValue(Object row){
                if(row instanceof Host){
                    return ((Host) row).getType();
                }
                if(row instanceof Cluster){
                    return ((Cluster)row).getType();
                }
                if(row instanceof LunMap){
                    // Volume rows show the fixed text "vol" in place of a type taken from an
                    // object.
                    return "vol";
                }
                return "";
            }
        });
        model.addColumn(new AbstractXColumn("Creator", AbstractXColumn.XVisibility.USER){
            @Override
            public Object getValue(Object row){
                if(row instanceof Host){
                    return ((Host) row).getCreator();
                }
                if(row instanceof Cluster){
                    return ((Cluster)row).getCreator();
                }
                if(row instanceof LunMap){
                    // For a volume row the creator is that of the mapping the LunMap belongs to,
                    // not that of the volume.
                    return getMappingFromLunMap((LunMap)row).getCreator();
                }
                return "";
            }
        });
        
      model.addColumn(new AbstractXColumn("Cluster", 100, AbstractXColumn.XVisibility.USER){
          @Override
          public Object getValue(Object row){
              // Only host rows fill the Cluster column; every other row shows an empty string.
              if(row instanceof Host){
                  return ((Host) row).getCluster();
              }
              return "";
          }
      });
      model.addColumn(new AbstractXColumn("CHAP Name", AbstractXColumn.XVisibility.USER){
          @Override
          public Object getValue(Object row){
              if(row instanceof Host){
                  return ((Host) row).getChapName();
              }
              return "";
          }
      });
      model.addColumn(new AbstractXColumn("Access", AbstractXColumn.XVisibility.USER){
          @Override
          public Object getValue(Object row){
              if(row instanceof Host){
                  // Access shows the user group for hosts and clusters and is blank for volume
                  // rows.
                  return ((Host) row).getUserGroup();
              }
              if(row instanceof Cluster){
                  return ((Cluster)row).getUserGroup();
              }
              return "";
          }
      });
      model.addColumn(new AbstractXColumn("LUN", 100, AbstractXColumn.XVisibility.USER){
          @Override
          public Object getValue(Object row){
              if(row instanceof LunMap){
                  // The LUN number appears only on volume rows.
                  return ((LunMap)row).getLunIndex();
              }
              return "";
          }
      });
    }
    
    @Override
    protected void updateModel(){
        XTreeBuilder treeBuilder = new XTreeBuilder();
        XTreeLevel clusterLevel = new XTreeLevel();
        // The cluster level is the top tree level. Each cluster's children are all the entries of
        // the mapping found at the cluster's map index.
        clusterLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.CLUSTER){
            @Override
            public Collection<XIVAbstractObject> getChildrenObjectList(XIVAbstractObject obj){
                Collection<XIVAbstractObject> mappedVols = new ArrayList<XIVAbstractObject>();
                Mappings mapping = (Mappings)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP, ((Cluster)obj).getMapIndex());
                for(LunMap oneMap : mapping.getMappings()){
                    mappedVols.add(oneMap);
                }
                return mappedVols;
            }
        });
        XTreeLevel hostLevel = new XTreeLevel();
        // The host level hangs each host under the cluster whose unique id matches the host's
        // cluster index.
        hostLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.HOST){
            @Override
            public String getParentUniqueId(XIVAbstractObject obj){
                return ((Host)obj).getClusterIndex();
            }
            
            @Override
            public Collection<XIVAbstractObject> getChildrenObjectList(XIVAbstractObject obj){
                Collection<XIVAbstractObject> mappedVols = new ArrayList<XIVAbstractObject>();
                Host host = (Host)obj;
                // cluster is null when no cluster is registered under the host's cluster index.
                // The null check below then lets the host list its own mapping.
                Cluster cluster = (Cluster)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.CLUSTER, host.getClusterIndex());
                
                // A host sharing its cluster's mapping shows no volumes of its own
                if(cluster!=null && cluster.getMapIndex().equals(host.getMapIndex())){
                    return mappedVols;
                }
                
                // Reached when the host has no cluster or uses a different mapping index from its
                // cluster. The host then lists every entry of its own mapping.
                Mappings mapping = (Mappings)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP, host.getMapIndex());
                for(LunMap oneMap : mapping.getMappings()){
                    mappedVols.add(oneMap);
                }
                return mappedVols;
            }
        });
        
        // The order of the levels sets the hierarchy: clusters are added first so that hosts can
        // be attached beneath them through getParentUniqueId.
        treeBuilder.addLevel(clusterLevel);
        treeBuilder.addLevel(hostLevel);
        
        // Each update builds a complete new tree and replaces the model's root, rather than
        // patching the existing nodes.
        getModel().setTreeRoot(treeBuilder.buildTree("Standalone Hosts"));
    }
    
    @Override
    protected void updateToolbarState(){
    }

    @Override
    public void doneMultiCommand(String atomicCommandId, List<ScriptCommandResultObject> results){
    }

    @Override
    public void handleMultiCommandError(Exception e){
    }

    @Override
    public void deleteObject(){
        // Volume rows and an empty selection fall through both branches, so delete does nothing
        // for them.
        Object selectedRow = getSelectedRowObject();
        if(selectedRow instanceof Host){
            performAction(new ActionHostDelete(this));
        }else if(selectedRow instanceof Cluster){
            performAction(new ActionClusterDelete(this));
        }
    }

    @Override
    public boolean showEditDialog(){
        // Returns the result of the edit action for a host or cluster, and false for any other
        // selection.
        Object selectedRow = getSelectedRowObject();
        if(selectedRow instanceof Host){
            return performAction(new ActionHostEdit(this));
        }else if(selectedRow instanceof Cluster){
            return performAction(new ActionClusterEdit(this));
        }
        return false;
    }
    
    @Override
    public void showProperties(){
        Object selectedRow = getSelectedRowObject();
        if(selectedRow instanceof Host){
            performAction(new ActionHostProperties(this));
        }else if(selectedRow instanceof Cluster){
            performAction(new ActionClusterProperties(this));
        }
    }

    @Override
    protected List<? extends Action> getRowsActions(XTable table, List<?> selectedRowObjects){
        // Row actions come from HostActions, built from the table's current selection and with
        // this frame passed in as the owner.
        return HostActions.getRowsActionsForVolumesByHosts(getTable(), getTable().getSelectedRowObjects(), this);
    }

    @Override
    protected List<XIVAction<?>> getToolbarActions(){
        return HostActions.getToolbarActions(this);
    }

    @Override
    public void rowDropped(Object rowDraggedTo, List<Object> draggedObjects){
    }

    @Override
    public boolean canImport(Object rowDraggedTo, List<Object> draggedObjects){
        return false;
    }

    //We need to override the double click because we want to do something different than XIVAbstractInternalFrameWithXTable
    @Override
    protected void doubleClick(Point point){
        // Double-click opens the LUN mapping editor only for app-admin users on a system not in
        // read mode. Otherwise it falls back to the default behavior. In the editor branch,
        // volume rows and empty selections do nothing.
        if(UserCategories.allowActionsForAppAdmin() && XIVState.getCurrentSystem().getMode()!=Constants.MODE_READ){
            if(getTable().getSelectedRowObject() instanceof Host){
                performAction(new ActionHostModifyLunMapping(this));
            }else if(getTable().getSelectedRowObject() instanceof Cluster){
                performAction(new ActionClusterModifyLunMapping(this));
            }
        }else{
            super.doubleClick(point);
        }
    }
}
