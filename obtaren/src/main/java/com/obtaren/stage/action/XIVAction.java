package com.obtaren.stage.action;

import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Base of every menu, pop-up and toolbar action. An action works on an element (a frame, a
 * dialog, a list of rows...), is identified by an action id (the key of its tooltip path and pin
 * state), and tells through isEnabled whether it may run now. When it may not, the reason id and
 * its arguments name the tooltip text (actionsTooltips.txt) that explains why.
 * 
 * The base rule: a read-only user (see XIVPopUpMenusObject.isReadOnly) may only run actions
 * allowed for read-only, and an application administrator only actions allowed for
 * application administrators or for read-only.
 */
public abstract class XIVAction<T> extends AbstractAction {

	private static final long serialVersionUID = 11L;

	private final T element;
	private final String displayName;
	private final String actionID;
	private boolean permanent = false;
	private Image[] icons = null;

	/**
	 * Both start false, so an action is closed to read-only and application-administrator users
	 * until a constructor or setter opens it.
	 */
	protected boolean isAllowedForReadOnly = false;
	protected boolean isAllowedForAppAdmin = false;

	private ReasonIDs reasonId = null;
	private String[] reasonArgs = null;

	/**
	 * @param displayName - the text of the menu item or toolbar button
	 * @param element - what the action works on
	 * @param actionID - internal id of the action (tooltip path and pin state key)
	 */
	public XIVAction(String displayName, T element, String actionID) {
		super(displayName);
		this.displayName = displayName;
		this.element = element;
		this.actionID = actionID;
	}

	/**
	 * @param icons - the toolbar images (up, over, disabled)
	 */
	public XIVAction(String displayName, T element, String actionID, Image[] icons) {
		this(displayName, element, actionID);
		this.icons = icons;
	}

	/**
	 * @param allowedForReadOnly - whether read-only users may run the action
	 */
	public XIVAction(String displayName, T element, String actionID, Image[] icons, boolean allowedForReadOnly) {
		this(displayName, element, actionID, icons);
		this.isAllowedForReadOnly = allowedForReadOnly;
	}

	/**
	 * Runs the action's job; called when its menu item or toolbar button is chosen.
	 */
	public abstract void doActionPerformed(ActionEvent e);

	/**
	 * A plain pass-through; XIVActionWrapper calls this on the wrapped action and then tells its
	 * listener.
	 */
	public void actionPerformed(ActionEvent e) {
		doActionPerformed(e);
	}

	public T getElement() {
		return element;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getActionID() {
		return actionID;
	}

	/**
	 * Clears the last reason, then applies the read-only and application-administrator rules.
	 * Subclasses add their own checks after this one and set a reason when one fails.
	 */
	@Override
	public boolean isEnabled() {
		// Cleared first so a reason left by an earlier failed check is not shown once the action
		// is enabled again.
		reasonId = null;
		reasonArgs = null;
		// An action allowed for read-only is enabled for every user, application administrators
		// included, and the rule below is skipped.
		if (isAllowedForReadOnly()) {
			return true;
		}
		// Read-only users are stopped by anything not allowed for read-only, and application
		// administrators also by anything not allowed for them.
		if (XIVPopUpMenusObject.isReadOnly() || (!isAllowedForAppAdmin && UserCategories.isAppAdminUser())) {
			setReasonId(ReasonIDs.NOT_PERMITED);
			return false;
		}
		return true;
	}

	public boolean isAllowedForReadOnly() {
		return isAllowedForReadOnly;
	}

	public void setAllowedForReadOnly(boolean allowed) {
		isAllowedForReadOnly = allowed;
	}

	public void setAllowedForAppAdmin(boolean allowed) {
		isAllowedForAppAdmin = allowed;
	}

	/**
	 * A permanent action's menu item is never hidden by the dynamic menus.
	 */
	public boolean isPermanent() {
		return permanent;
	}

	public void setPermanent(boolean permanent) {
		this.permanent = permanent;
	}

	/**
	 * @return the toolbar images (up, over, disabled), or null for a menu-only action
	 */
	public Image[] getIcons() {
		return icons;
	}

	/**
	 * @return true to draw the item as the chosen one of its group
	 */
	public boolean isSelected() {
		return false;
	}

	/**
	 * @return 0 for no arrow, above 0 for an up arrow and below 0 for a down arrow
	 */
	public int getArrowDisplay() {
		return 0;
	}

	/**
	 * Records why the action is disabled; each argument fills the next "@@" of the reason's text.
	 */
	public void setReasonId(ReasonIDs reasonId, String... args) {
		// Keeps the args array as given; an empty array means no placeholders are filled. The next
		// isEnabled clears both.
		this.reasonId = reasonId;
		this.reasonArgs = args;
	}

	public ReasonIDs getReasonIdEnum() {
		return reasonId;
	}

	/**
	 * @return the reason's name, the key of its tooltip text, or null when there is none
	 */
	public String getReasonID() {
		return reasonId == null ? null : reasonId.name();
	}

	public String[] getReasonArgs() {
		return reasonArgs;
	}

	// role checks: each returns false, with a reason, when the current user may not run the action

	protected boolean isTech() {
		return isPermitted(UserCategories.allowActionsForTech());
	}

	protected boolean isNotTech() {
		return isPermitted(!UserCategories.isTechUser());
	}

	protected boolean isXIVUser() {
		return isPermitted(UserCategories.isXIVUser());
	}

	protected boolean isStorageAdmin() {
		return isPermitted(UserCategories.isStorageAdminUser());
	}

	protected boolean isStorageAdminOrXIV() {
		return isPermitted(UserCategories.allowActionsForStorageAdmin());
	}

	protected boolean isStorageAdminOrXIVOrTech() {
		return isPermitted(UserCategories.allowActionsForStorageAdminAndTech());
	}

	/**
	 * Fails with DEMO_MODE whenever the portal runs in demo mode, whatever the user's role.
	 */
	protected boolean isNotDemo() {
		if (!XIVPortal.isDemoMode()) {
			return true;
		}
		setReasonId(ReasonIDs.DEMO_MODE);
		return false;
	}

	/**
	 * On failure this overwrites any earlier reason with NOT_PERMITED; on success the current
	 * reason is left as it is.
	 */
	private boolean isPermitted(boolean permitted) {
		if (!permitted) {
			setReasonId(ReasonIDs.NOT_PERMITED);
		}
		return permitted;
	}
}
