package com.obtaren.dialogs.lap;

import static com.obtaren.StandInSystem.all;
import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;

import com.obtaren.StandInSystem;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.windows.XIVPortal;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The licence dialog the portal opens for a system whose licence is not accepted, with
 * the licence files it fetched from the system. Declining leaves the licence not accepted;
 * accepting accepts it on the system.
 */
public class LAPDialogTest {

	private static StandInSystem system;

	@BeforeClass
	public static void connect() throws Exception {
		// Without a display the test is skipped, not failed.
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		// a home of its own, where the fetched licence files go
		System.setProperty("user.home", Files.createTempDirectory("licence").toString());
		system = StandInSystem.connect();
	}

	@AfterClass
	public static void disconnect() throws Exception {
		if (system != null) {
			system.stop();
		}
	}

	@Test(timeout = 120000)
	public void onlyAnAcceptedLicenceIsAccepted() throws Exception {
		// The system starts not accepted. Declining first shows that a decline leaves it
		// unchanged.
		assertEquals("Not Accepted", status());
		answer("Decline");
		assertEquals("a declined licence is not accepted", "Not Accepted", status());
		answer("Accept");
		assertEquals("Accepted", status());
	}

	private static String status() {
		return AdministratorCmd.getInstance().elicenseParameterGet(system.system, "status");
	}

	/** Opens the licence dialog as the portal does, and presses the user's answer in it. */
	private static void answer(final String button) throws Exception {
		XIVPortal.licenseValidate(system.system);
		final LAPDialog dialog = dialog(LAPDialog.class);
		onEdt(new Callable<Void>() {
			public Void call() {
				// Clicks every button whose text is the answer.
				for (AbstractButton pressed : all(dialog, AbstractButton.class)) {
					if (button.equals(pressed.getText())) {
						pressed.doClick();
					}
				}
				return null;
			}
		});
		// Waits for the dialog to close so the next status reads the outcome of the answer.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialog.isClosed();
			}
		});
	}
}
