/*
 * Internal frame titled "iSCSI Connectivity" that lists IP interfaces in an XTable.
 * setModelColumns defines eight columns, each reading one IPInterface getter per row. updateModel
 * rebuilds a one-level tree of IP_INTERFACE objects filtered to the ISCSI type. Row and toolbar
 * actions are built fresh on each request. deleteObject, showEditDialog and showProperties run the
 * same action classes as the context menu through performAction, so both paths behave alike.
 */
package com.obtaren.forms;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.forms.actions.ActionIPInterfaceDelete;
import com.obtaren.forms.actions.ActionIPInterfaceEdit;
import com.obtaren.forms.actions.ActionIPInterfaceProperties;
import com.obtaren.forms.actions.ActionIPInterfaceRename;
import com.obtaren.forms.actions.ActionIpInterfaceDefine;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.AbstractXColumn.XVisibility;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;
import com.obtaren.xtable.XTreeBuilder;
import com.obtaren.xtable.XTreeLevel;
import com.obtaren.xtable.XTreeLevelInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class IPInterfaceXFrame extends XIVAbstractInternalFrameWithXTable implements MultipleCommandUserInterface {

	private static final long serialVersionUID = 11L;

	public IPInterfaceXFrame() {
		super(false);
	}

	private XTableModel getModel() {
		// Casts whatever model the base class installed; anything other than an XTableModel throws
		// ClassCastException.
		return (XTableModel) getTable().getModel();
	}

	@Override
	public XTable getTable() {
		return super.getTable();
	}

	@Override
	protected String getFrameTitle() {
		return "iSCSI Connectivity";
	}

	@Override
	protected void setModelColumns() {
		// Every column returns "" for rows that are not IPInterface, so such rows show blank cells
		// instead of failing the cast. Name is 310 wide and ALWAYS visible; the others are USER.
		getModel().addColumn(new AbstractXColumn("Name", 310, XVisibility.ALWAYS) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof IPInterface) {
					return ((IPInterface) row).getName();
				}
				return "";
			}
		});

		// Type and Ports use the constructor without a width argument, unlike the other columns.
		getModel().addColumn(new AbstractXColumn("Type", XVisibility.USER) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof IPInterface) {
					return ((IPInterface) row).getType();
				}
				return "";
			}
		});

		getModel().addColumn(new AbstractXColumn("Address", 120, XVisibility.USER) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof IPInterface) {
					return ((IPInterface) row).getIpAddress();
				}
				return "";
			}
		});
		getModel().addColumn(new AbstractXColumn("Netmask", 120, XVisibility.USER) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof IPInterface) {
					return ((IPInterface) row).getNetmask();
				}
				return "";
			}
		});
		getModel().addColumn(new AbstractXColumn("Gateway", 120, XVisibility.USER) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof IPInterface) {
					return ((IPInterface) row).getGateway();
				}
				return "";
			}
		});
		getModel().addColumn(new AbstractXColumn("MTU", 60, XVisibility.USER) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof IPInterface) {
					return ((IPInterface) row).getMtu();
				}
				return "";
			}
		});
		getModel().addColumn(new AbstractXColumn("Module", 100, XVisibility.USER) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof IPInterface) {
					return ((IPInterface) row).getModule();
				}
				return "";
			}
		});
		// Ports is the only column that overrides isHiddenByDefault, returning false.
		getModel().addColumn(new AbstractXColumn("Ports", XVisibility.USER) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof IPInterface) {
					return ((IPInterface) row).getPorts();
				}
				return "";
			}

			@Override
			public boolean isHiddenByDefault() {
				return false;
			}
		});
	}

	@Override
	protected void updateModel() {
		XTreeBuilder treeBuilder = new XTreeBuilder(false);
		XTreeLevel ipiLevel = new XTreeLevel();
		// Only iSCSI interfaces are shown in this frame
		ipiLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.IP_INTERFACE) {

			@Override
			public boolean isObjectVisible(XIVAbstractObject obj) {
				// The cast relies on this level delivering only IP_INTERFACE objects. Any
				// interface whose type is not IPIType.ISCSI is left out, and a null type would
				// throw.
				return ((IPInterface) obj).getType().equals(IPInterface.IPIType.ISCSI);
			}
		});
		treeBuilder.addLevel(ipiLevel);

		// Each update replaces the model's root with a freshly built tree rather than patching the
		// old one.
		getModel().setTreeRoot(treeBuilder.buildTree());
	}

	@Override
	protected List<? extends Action> getRowsActions(XTable table, List<?> selectedRowObjects) {
		// List order sets menu order, with the separator setting Properties apart. The same five
		// actions are returned whatever rows are selected, since selectedRowObjects is not read.
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		actions.add(new ActionIPInterfaceEdit(this));
		actions.add(new ActionIPInterfaceDelete(this));
		actions.add(new ActionIPInterfaceRename(this));
		actions.add(new XIVActionSeparator());
		actions.add(new ActionIPInterfaceProperties(this));
		return actions;
	}

	@Override
	protected List<XIVAction<?>> getToolbarActions() {
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		// Define is the only toolbar action, so creating an interface is reachable only from the
		// toolbar.
		actions.add(new ActionIpInterfaceDefine(this));
		return actions;
	}

	@Override
	protected void updateToolbarState() {
	}

	@Override
	public void doneMultiCommand(String atomicCommandId, List<ScriptCommandResultObject> results) {
	}

	@Override
	public void handleMultiCommandError(Exception e) {
	}

	@Override
	public void deleteObject() {
		performAction(new ActionIPInterfaceDelete(this));
	}

	@Override
	public boolean showEditDialog() {
		// Returns performAction's result for the edit action.
		return performAction(new ActionIPInterfaceEdit(this));
	}

	@Override
	public void showProperties() {
		performAction(new ActionIPInterfaceProperties(this));
	}

}
