/*
 * Tests the enablement rules of XIVAction subclasses: isEnabled looks at the current user category
 * set through XIVState. When a rule refuses, it records a ReasonIDs value that can be read as an
 * enum or as its name. loginAs installs a SystemState with the given category as the current
 * system, and logout resets it after every test so no login carries over. Further cases cover the
 * selection checks of frame actions, and XIVActionWrapper passing on enablement and reasons and
 * running the action before its listener.
 */
package com.obtaren.stage.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The rules every menu and toolbar action carries: who may run it (read-only and application
 * administrator users), what the selection must be, and the reason recorded when it may not run.
 */
public class XIVActionTest {

	/** an action like the ones in the action folders */
	private static class RenameAction extends XIVAction<Object> {
		private static final long serialVersionUID = 1L;

		RenameAction() {
			super("Rename", null, "Rename");
		}

		/**
		 * Left empty, since only enablement is tested.
		 */
		@Override
		public void doActionPerformed(ActionEvent e) {
		}
	}

	/**
	 * Each call replaces the current system, so a test can switch users midway.
	 */
	private static void loginAs(String category) {
		SystemState system = new SystemState(new SystemConfiguration());
		system.setUserCatagory(category);
		XIVState.setCurrentSystem(system);
	}

	@After
	public void logout() {
		XIVState.resetCurrentSystem();
	}

	@Test
	public void readOnlyUserRunsOnlyActionsAllowedForReadOnly() {
		loginAs("readonly");
		RenameAction action = new RenameAction();

		// A new action is refused for a read-only user, with NOT_PERMITED recorded.
		assertFalse(action.isEnabled());
		assertEquals(ReasonIDs.NOT_PERMITED, action.getReasonIdEnum());
		assertEquals("NOT_PERMITED", action.getReasonID());

		action.setAllowedForReadOnly(true);
		assertTrue(action.isEnabled());
		// Once the flag is set the check passes, and the earlier reason is cleared to null rather
		// than kept.
		assertNull("a rule that passes clears the last reason", action.getReasonID());
	}

	@Test
	public void applicationAdministratorRunsOnlyActionsAllowedForThem() {
		loginAs("applicationadmin");
		RenameAction action = new RenameAction();
		// Application administrators are refused by default as well.
		assertFalse(action.isEnabled());
		assertEquals(ReasonIDs.NOT_PERMITED, action.getReasonIdEnum());

		action.setAllowedForAppAdmin(true);
		assertTrue(action.isEnabled());

		RenameAction viewAction = new RenameAction();
		viewAction.setAllowedForReadOnly(true);
		// An action allowed only for read-only users is also enabled for an application
		// administrator.
		assertTrue("what read-only users may do, application administrators may do", viewAction.isEnabled());
	}

	@Test
	public void roleCheckOfATechnicianActionRefusesOtherUsers() {
		RenameAction testAction = new RenameAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isEnabled() {
				// The base checks and isTech must both pass.
				return super.isEnabled() && isTech();
			}
		};
		loginAs("storageadmin");
		assertFalse(testAction.isEnabled());
		// For a storage administrator the combined check fails, with NOT_PERMITED recorded.
		assertEquals(ReasonIDs.NOT_PERMITED, testAction.getReasonIdEnum());

		loginAs("technician");
		assertTrue(testAction.isEnabled());
	}

	@Test
	public void frameActionNeedsExactlyOneSelectedRow() {
		// A one-element array lets the anonymous frame read a count that the test changes later.
		final int[] selectedRows = { 0 };
		// The frame reports the array's count as its selection and treats rows as always sharing a
		// parent. Activation and refresh do nothing.
		XIVAbstractInternalFrameWithHierarchicalModelObject frame = new XIVAbstractInternalFrameWithHierarchicalModelObject(false) {
			private static final long serialVersionUID = 1L;

			@Override
			public int getSelectedRowCount() {
				return selectedRows[0];
			}

			@Override
			public boolean isRowObjectsHaveTheSameParent(List rowObjects) {
				return true;
			}

			@Override
			protected void setActivated() {
			}

			@Override
			protected void refresh(boolean visible) {
			}
		};
		XIVFrameWithHierarchcalObjectAction properties = new XIVFrameWithHierarchcalObjectAction("Properties", frame, "Properties") {
			private static final long serialVersionUID = 1L;

			@Override
			public void doActionPerformed(ActionEvent e) {
			}

			@Override
			public boolean isEnabled() {
				// isOneRowSelected records a different reason for none selected than for several.
				return super.isEnabled() && isOneRowSelected();
			}
		};

		assertFalse(properties.isEnabled());
		// Zero rows gives NO_ITEM_SELECTED.
		assertEquals(ReasonIDs.NO_ITEM_SELECTED, properties.getReasonIdEnum());

		selectedRows[0] = 2;
		assertFalse(properties.isEnabled());
		// Two rows gives MULTI_SELECTION_NOT_SUPPORTED.
		assertEquals(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED, properties.getReasonIdEnum());

		selectedRows[0] = 1;
		assertTrue(properties.isEnabled());
	}

	@Test
	public void popupItemRunsTheActionThenRefreshesAndShowsItsReason() {
		final List<String> runs = new ArrayList<String>();
		XIVAction<Object> action = new XIVAction<Object>("Delete", null, "Delete") {
			private static final long serialVersionUID = 1L;

			@Override
			public void doActionPerformed(ActionEvent e) {
				runs.add("Delete");
			}

			@Override
			public boolean isEnabled() {
				// Records a reason with two arguments and always refuses.
				setReasonId(ReasonIDs.MAX_OBJECTS_REACHED, "users", "10");
				return false;
			}
		};
		XIVActionWrapper item = new XIVActionWrapper(action, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runs.add("refresh");
			}
		});

		// The wrapper reports the wrapped action's enablement, reason name and arguments.
		assertFalse(item.isEnabled());
		assertEquals("MAX_OBJECTS_REACHED", item.getReasonID());
		assertArrayEquals(new String[] { "users", "10" }, item.getReasonArgs());

		// actionPerformed runs the action even though isEnabled returns false, then calls the
		// listener.
		item.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Delete"));
		// The order is the action first, then the refresh.
		assertEquals(Arrays.asList("Delete", "refresh"), runs);
	}
}
