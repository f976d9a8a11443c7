package com.obtaren.dialogs.lap;

import static com.obtaren.host.StandInSystem.onEdt;
import static com.obtaren.host.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obtaren.host.StandInSystem;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 17: the licence dialog the portal opens for a system whose licence is not accepted, with
 * the licence files it fetched from the system. Declining leaves the licence not accepted;
 * accepting accepts it on the system.
 */
public class LAPDialogTest {

	private static StandInSystem system;

	@BeforeClass
	public static void connect() throws Exception {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		// a home of its own, where the fetched licence files go
		System.setProperty("user.home", Files.createTempDirectory("licence").toString());
		system = StandInSystem.start();
	}

	@AfterClass
	public static void disconnect() throws Exception {
		if (system != null) {
			system.stop();
		}
	}

	@Test(timeout = 120000)
	public void onlyAnAcceptedLicenceIsAccepted() throws Exception {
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
		final LAPDialog dialog = waitFor(new Callable<LAPDialog>() {
			public LAPDialog call() throws Exception {
				return onEdt(new Callable<LAPDialog>() {
					public LAPDialog call() {
						for (Window w : Window.getWindows()) {
							if (w instanceof LAPDialog && w.isShowing()) {
								return (LAPDialog) w;
							}
						}
						return null;
					}
				});
			}
		});
		assertNotNull("the licence dialog opens", dialog);
		onEdt(new Callable<Void>() {
			public Void call() {
				find(dialog, button).doClick();
				return null;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialog.isClosed();
			}
		});
	}

	private static AbstractButton find(Component c, String text) {
		if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
			return (AbstractButton) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				AbstractButton found = find(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
