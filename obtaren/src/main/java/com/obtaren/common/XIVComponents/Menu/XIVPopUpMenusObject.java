package com.obtaren.common.XIVComponents.Menu;

import com.obtaren.XIVToolTips;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.PopupMenuesQueryUtil;
import com.obtaren.common.XIVComponents.Menu.State.SnapshotsButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVTreeButtonState;
import com.obtaren.common.XIVComponents.Menu.State.XIVTreeTableButtonState;
import com.obtaren.common.XIVComponents.Tree.NodeObject;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * 
 *         An abstract PopUPMenuObject which represents Menu object
 * 
 */
public abstract class XIVPopUpMenusObject extends XIVPopupMenu
{
	private static final long serialVersionUID = 11L;

	private String type;

	private String fullType;

	public String getFullType()
	{
		return fullType;
	}

	public String getType()
	{
		return type;
	}

	public XIVPopUpMenusObject(boolean isNested)
	{
		super(isNested);
	}

	public XIVPopUpMenusObject(String context)
	{
		type = context;
		fullType = context;
	}

	public XIVPopUpMenusObject(String type, String subType, String fullClassName, ActionListener listener)
	{
		// When there is no subType, type holds the main type and fullType ends with a bare dot, so
		// "Pool" with a null subType gives "Pool.". With a subType, type holds only the subType
		// and fullType is "Pool.Resize".
		this.type = (subType == null) ? type : subType;
		fullType = type + "." + ((subType == null) ? "" : subType);
		// The last argument names the version key the tooltip builder checks. When no system is
		// current it falls back to "supportFrom9".
		XIVToolTips
				.getInstance()
				.buildpopUpMenu(
						this,
						getClassName(fullClassName),
						listener,
						type,
						subType,
						"supportFrom"
								+ ((XIVState.getCurrentSystem() != null) ? XIVState.getCurrentSystem()
										.getSystemVersion() : "9"));
	}

	public XIVPopUpMenusObject(String type, String subType, ActionListener listener)
	{
		this.type = (subType == null) ? type : subType;
		fullType = type + "." + ((subType == null) ? "" : subType);
		XIVToolTips
				.getInstance()
				.buildBarpopUpMenu(this, listener, type, subType,
						"supportFrom" + ((XIVState.getCurrentSystem() != null) ? XIVState.getCurrentSystem().getSystemVersion() : "9"));
	}

	/**
	 * Keeps only the part after the last dot, so "a.b.PoolMenu" becomes "PoolMenu". A name with no
	 * dot is returned whole.
	 */
	public String getClassName(String fullName)
	{
		return fullName.substring(fullName.lastIndexOf(".") + 1);
	}

	/**
	 * Checks whether all the selected tree nodes are of the same type.
	 */
	public boolean checkIfAllTreeNodesAreTheSameType(XIVTreeButtonState state)
	{
		// Zero or one selected node always passes. With several, every node's object type must
		// match the first one. The value -2 means no type has been seen yet, so a node whose own
		// type is -2 would not be compared with the node before it.
		if (!state.isNoItemSelected() && !state.isOneItemSelected())
		{
			int lastType = -2;
			Vector<NodeObject> selectedItems = state.getSelectedTreeNodes();
			for (int i = 0; i < selectedItems.size(); i++)
			{
				NodeObject nodeData = state.getSelectedTreeNodes().get(i);
				if (lastType != -2)
				{
					if (!PopupMenuesQueryUtil.checkIfEqual(lastType, nodeData.getObjectType()))
					{
						return false;
					}
				}

				lastType = nodeData.getObjectType();
			}
			return true;
		}

		return true;
	}

	/**
	 * This only sets the tooltip. It does not disable the item, so the caller decides whether to
	 * disable it.
	 */
	public boolean isAllowActionsForAppAdmin(XIVTooltipExtendedMenuItem menuelem)
	{
		if (UserCategories.allowActionsForAppAdmin())
		{
			return true;
		}
		menuelem.setToolTip("NOT_AUTHORIZED");
		return false;
	}

	/**
	 * Verifies whether the current user is a technician user or XIV user.
	 */
	public boolean isTechUserOrXIV(XIVTooltipExtendedMenuItem menuelem)
	{
		if (UserCategories.isTechUser() || UserCategories.isXIVUser())
		{
			return true;
		}
		menuelem.setToolTip("NOT_PERMITED");
		return false;
	}

	/**
	 * Verifies whether the user of the given system is a technician user or XIV user.
	 */
	public boolean isTechUserOrXIV(XIVTooltipExtendedMenuItem menuelem, SystemState system)
	{
		if (UserCategories.isTechUser(system) || UserCategories.isXIVUser(system))
		{
			return true;
		}
		menuelem.setToolTip("NOT_PERMITED");
		return false;
	}

	/**
	 * This function verifies whether the current user is storage admin user or XIV user.
	 */
	public boolean isStorageAdminUserOrXIV(XIVTooltipExtendedMenuItem menuelem)
	{
		if (UserCategories.isStorageAdminUser() || UserCategories.isXIVUser())
		{
			return true;
		}
		menuelem.setToolTip("NOT_PERMITED");
		return false;
	}

	/**
	 * Fails for technician users and leaves the item enabled, as the other role checks do.
	 */
	public boolean isNotTechUser(XIVTooltipExtendedMenuItem menuelem)
	{
		if (!UserCategories.isTechUser())
		{
			return true;
		}
		menuelem.setToolTip("TECH_USER");
		return false;
	}

	/**
	 * Only modes 2 and 4 count as full, and demo mode always overrides them. This throws if no
	 * system is current, whereas isReadOnly checks for null.
	 */
	public static boolean isFullMode()
	{
		return (XIVState.getCurrentSystem().getMode() == Constants.MODE_FULL || XIVState.getCurrentSystem().getMode() == Constants.MODE_XIV)
				&& !XIVPortal.isDemoMode();
	}

	// Returns false in case of demo mode or read only mode
	public boolean isFullMode(XIVTooltipExtendedMenuItem menuelem)
	{
		if (isFullMode())
		{
			return true;
		}
		// Unlike the user-category checks above, this disables the item as well as setting the
		// tooltip.
		menuelem.setEnabled(false);
		menuelem.setToolTip((XIVPortal.isDemoMode()) ? "DEMO_MODE" : "NOT_PERMITED");
		return false;
	}

	/**
	 * Returns whether the current system is Read only. (according to system
	 * version), 10.0 => user category. Other => system mode.
	 */
	public static boolean isReadOnly()
	{
		// Without a current system this reports "not read only", so the actions stay allowed.
		SystemState currentSystem = XIVState.getCurrentSystem();
		if (currentSystem == null)
			return false;
		// On systems with support10_0 set, read-only comes from the user category; otherwise it is
		// mode 1.
		return (currentSystem.support10_0) ? UserCategories.isReadOnlyUser() : currentSystem.getMode() == Constants.MODE_READ;
	}

	/**
	 * Check whether the menu is possible action - tree version.
	 */
	public boolean isPossibleActionForTree(XIVTooltipExtendedMenuItem menuelem, XIVTreeButtonState state)
	{
		// Selection type is checked before read-only, so with a mixed selection the tooltip reads
		// WRONG_MULTI_SELECT even on a read-only system.
		if (checkIfAllTreeNodesAreTheSameType(state))
		{
			if (!isReadOnly())
			{
				return true;
			} else
			{
				menuelem.setEnabled(false);
				menuelem.setToolTip("READ_ONLY");
				return false;
			}
		}
		menuelem.setEnabled(false);
		menuelem.setToolTip("WRONG_MULTI_SELECT");
		return false;
	}

	/**
	 * Check whether the menu is possible action - tree table version.
	 */
	public boolean isPossibleActionForTreeTable(XIVTooltipExtendedMenuItem menuelem, XIVTreeTableButtonState state)
	{
		if (PopupMenuesQueryUtil.isTreeTableMultiSelectValid(state))
		{
			// The state is passed along, but isPossibleAction checks only read-only mode.
			return isPossibleAction(menuelem, state);
		}
		menuelem.setEnabled(false);
		menuelem.setToolTip("WRONG_MULTI_SELECT");
		return false;

	}

	/**
	 * Checks whether the menu is possible action, i.e. the system isn't read
	 * only.
	 */
	public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState state)
	{
		if (!isReadOnly())
			return true;
		menuelem.setEnabled(false);
		menuelem.setToolTip("READ_ONLY");
		return false;
	}

	/**
	 * Checks whether the menu is possible action, i.e. the system isn't read
	 * only.
	 */
	public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem)
	{
		if (!isReadOnly())
			return true;
		menuelem.setEnabled(false);
		menuelem.setToolTip("READ_ONLY");
		return false;
	}

	/**
	 * Checks whether the nested menu is possible action: all selected rows
	 * must be of the same type and the system mustn't be read only.
	 */
	public boolean isPossibleAction(XIVTooltipExtendedNestedMenu menuelem, XIVTreeTableButtonState state)
	{
		// A mixed selection gives WRONG_MULTI_SELECT. Read-only mode is reported only when the
		// selected rows are all of one type.
		if (PopupMenuesQueryUtil.checkIfAllRowsAreTheSameType(state))
		{
			if (!isReadOnly())
			{
				return true;
			} else
			{
				menuelem.setEnabled(false);
				menuelem.setToolTip("READ_ONLY");
			}
		} else
		{
			menuelem.setEnabled(false);
			menuelem.setToolTip("WRONG_MULTI_SELECT");
		}
		return false;
	}

	public abstract void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState state);

	public abstract void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state);

	@Override
	public void show(Component invoker, int x, int y)
	{
		// Delegates with dialogPopup=false. This overload does not refresh the enabled state of
		// the items.
		show(invoker, x, y, false);
	}

	@Override
	public void show(Component invoker, int x, int y, boolean dialogPopup)
	{
		super.show(invoker, x, y, dialogPopup);
	}

	/**
	 * These overloads that take a state refresh every item before the menu is displayed.
	 */
	public void show(Component invoker, int x, int y, XIVButtonsState state)
	{
		show(invoker, x, y, false, state);
	}

	/**
	 * The order matters: items are enabled or disabled and tooltipped for this state before the
	 * size is recomputed from the visible items, and only then is the menu shown.
	 */
	public void show(Component invoker, int x, int y, boolean dialogPopup, XIVButtonsState state)
	{
		setEnabled(state);
		updateSizeByVisibleItems();
		super.show(invoker, x, y, dialogPopup);
	}

	/**
	 * Returns true in case no row is selected.
	 */
	public boolean isNoItemSelected(XIVButtonsState state)
	{
		return state.isNoItemSelected();
	}

	/**
	 * Returns true in case only one row is selected.
	 */
	public boolean isOneItemSelected(XIVButtonsState state)
	{
		return state.isOneItemSelected();
	}

	/**
	 * Returns true in case and only if one row is selected.
	 * 
	 * @deprecated
	 */
	@Deprecated
	public boolean isOneItemSelected(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState state)
	{
		if (isOneItemSelected(state))
		{
			return true;
		}
		menuelem.setEnabled(false);
		menuelem.setToolTip("MULTI_SELECT");
		return false;
	}

	/**
	 * Returns true in case and only if one row is selected.
	 */
	public boolean isOneItemSelected(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
	{
		if (isOneItemSelected(state))
		{
			return true;
		}
		menuelem.setEnabled(false);
		menuelem.setToolTip("MULTI_SELECT");
		return false;
	}

	public boolean isPoolExist()
	{
		// Requires a current system, because there is no null check here.
		return XIVState.getCurrentSystem().getPools().getS_objectTable().size() > 0;
	}

	protected boolean isPoolExist(XIVTooltipExtendedMenuItem menuelem)
	{
		if (isPoolExist())
		{
			return true;
		}
		menuelem.setToolTip("NO_POOL");
		return false;
	}

	/**
	 * Returns true in case more than one pool exist in the system.
	 */
	protected boolean isMoreThanOnePool(XIVTooltipExtendedMenuItem menuelem)
	{
		// Both 0 and 1 pools fail this check.
		if (XIVState.getCurrentSystem().getPools().getSize() > 1)
		{
			return true;
		}
		menuelem.setToolTip("NO_MORE_THAN_ONE_POOL");
		return false;
	}

	/**
	 * We add 1 to the count of volumes because when calling the isAllowed
	 * command, the volume isn't included and the we can't execute
	 * 
	 * @deprecated
	 */
	@Deprecated
	public boolean isMaxVolumesReached()
	{
		// The +1 counts the volume about to be created. With 512 existing volumes and a maximum of
		// 512, 513 > 512 and the check reports the limit reached, and the count equal to the
		// maximum is already blocked.
		return (XIVState.getCurrentSystem().getVolumes().getSize() + 1) > XIVState.getCurrentSystemDefs().getMaxVolumes();
	}

	protected boolean isMaxVolumesNotReached(XIVTooltipExtendedMenuItem menuelem)
	{
		if (!isMaxVolumesReached())
			return true;
		menuelem.setToolTip("MAX_VOLUMES_REACHED");
		return false;
	}

	public boolean isMaxCGReached()
	{
		// This uses the same +1 rule as volumes: creation is refused once the existing
		// consistency-group count equals the maximum.
		return (XIVState.getCurrentSystem().getConsistencyGroups().getSize() + 1) > XIVState.getCurrentSystemDefs().getMaxCGs();
	}

	protected boolean isMaxCGNotReached(XIVTooltipExtendedMenuItem menuelem)
	{
		if (!isMaxCGReached())
			return true;
		menuelem.setToolTip("MAX_CGS_REACHED");
		return false;
	}

	/**
	 * Checks if there are any available volumes to add to pool.
	 */
	public boolean areThereAnyAvailableVolumesToMove(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
	{
		if (PopupMenuesQueryUtil.areThereAnyAvailableVolumesToMove(state))
			return true;
		menuelem.setToolTip("NO_VOLUMES_AVAILABLE_FOR_POOL");
		return false;
	}

	/**
	 * Walks the menu tree depth-first: a nested menu gets its own setEnabled first, then each item
	 * in its popup is visited recursively. Components that are neither menu-item type (separators,
	 * for example) are skipped.
	 */
	private void setComponentsEnabled(XIVButtonsState state, Component[] components)
	{
		for (Component c : components)
		{
			if (c instanceof XIVTooltipExtendedMenuItem)
			{
				XIVTooltipExtendedMenuItem menuelem = (XIVTooltipExtendedMenuItem) c;
				setEnabled(menuelem, state);
			} else if (c instanceof XIVTooltipExtendedNestedMenu)
			{
				XIVTooltipExtendedNestedMenu menuelem = (XIVTooltipExtendedNestedMenu) c;
				setEnabled(menuelem, state);
				setComponentsEnabled(state, menuelem.getPopupMenu().getComponents());
			}
		}
	}

	/**
	 * Invokes setEnabled methods for each menu item (according to its type -
	 * tooltip menu item/nested item).
	 */
	public void setEnabled(XIVButtonsState state)
	{
		setComponentsEnabled(state, getComponents());
	}
}
