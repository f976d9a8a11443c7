/*
 * Shows GroupsDialog on the EDT, takes its groupsTable field, and then, on the EDT again, looks
 * through every cell for the address 127.0.0.1.
 */
package com.obtaren.dialogs.groups;

import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.field;
import static com.obtaren.StandInSystem.onEdt;
import static org.junit.Assert.assertTrue;

import com.obtaren.StandInSystem;

import java.util.concurrent.Callable;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * System groups: "Manage Groups" opens the groups dialog as the portal's File menu does,
 * and it lists the connected system.
 */
public class GroupsDialogTest {

	@ClassRule
	public static final StandInSystem system = new StandInSystem();

	@Test(timeout = 60000)
	public void manageGroupsListsTheSystem() throws Exception {
		// invokeLater queues the showing and returns at once, so the test thread goes on to find
		// the dialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new GroupsDialog().setVisible(true);
			}
		});
		final JTable groups = (JTable) field(dialog(GroupsDialog.class), "groupsTable");
		assertTrue("the system is listed with its address", onEdt(new Callable<Boolean>() {
			public Boolean call() {
				// Any cell in any row and column is enough, and calling equals on the literal lets
				// empty (null) cells be skipped without an exception.
				for (int row = 0; row < groups.getRowCount(); row++) {
					for (int column = 0; column < groups.getColumnCount(); column++) {
						if ("127.0.0.1".equals(groups.getValueAt(row, column))) {
							return true;
						}
					}
				}
				// An empty table, or one without the address, fails the assertion.
				return false;
			}
		}));
	}
}
