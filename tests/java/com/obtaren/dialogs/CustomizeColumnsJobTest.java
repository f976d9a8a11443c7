/*
 * Opens a frame's Customize Columns dialog by reflection on a daemon thread, then drives the
 * dialog from the test thread. The first entry of the right list is selected and its name kept,
 * and jArrowLeft and then jButtonUpdate are pressed. The test passes once the frame's table
 * reports that name among its hidden columns.
 */
package com.obtaren.dialogs;

import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.field;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.press;
import static com.obtaren.StandInSystem.select;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertTrue;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.forms.IPInterfaceXFrame;
import com.obtaren.StandInSystem;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JList;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The columns: a column of a frame's table is hidden in its Customize Columns dialog (the
 * commands log is tried with the portal, in AddEditSystemJobTest).
 */
public class CustomizeColumnsJobTest {

	/**
	 * One StandInSystem serves every test in the class, since JUnit sets a ClassRule up before the
	 * first test and tears it down after the last.
	 */
	@ClassRule
	public static final StandInSystem system = new StandInSystem();

	@Test(timeout = 120000)
	public void columnIsHidden() throws Exception {
		final IPInterfaceXFrame frame = select(new IPInterfaceXFrame());
		// The dialog is opened on its own thread so that the test thread stays free to find and
		// drive it.
		Thread customize = new Thread("customize columns") {
			@Override
			public void run() {
				try {
					// getDeclaredMethod finds customizeColumns even though it is not public, and
					// setAccessible lifts the access check so invoke can call it.
					Method open = XIVAbstractInternalFrameWithXTable.class.getDeclaredMethod("customizeColumns");
					open.setAccessible(true);
					open.invoke(frame);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		// As a daemon, the thread cannot keep the JVM alive if the dialog is never closed.
		customize.setDaemon(true);
		customize.start();
		final CustomizeXColumns columns = dialog(CustomizeXColumns.class);
		// The list is changed and read on the EDT, and the selected name is kept for the final
		// check.
		final String hidden = onEdt(new Callable<String>() {
			public String call() throws Exception {
				JList right = (JList) field(columns, "jListRight");
				right.setSelectedIndex(0);
				return (String) right.getSelectedValue();
			}
		});
		press(columns, "jArrowLeft");
		press(columns, "jButtonUpdate");
		// The check is handed to waitFor, which takes a Callable instead of a value, and
		// assertTrue needs its result to be true.
		assertTrue("the column is hidden", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<String> names = frame.getTable().getHiddenColumnNames();
				return names.contains(hidden);
			}
		}));
	}
}
