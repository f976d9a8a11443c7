package com.obtaren.windows;

import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.showing;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtaren.dialogs.Security.Login;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.UIManager;

import org.junit.Assume;
import org.junit.Test;

/**
 * Starts the portal as PortalLauncher.main does (launcher window, then the portal's own
 * initialization) and checks that the portal window comes up with its login dialog.
 */
public class PortalStartTest {

	@Test(timeout = 180000)
	public void launcherStartsThePortalWithItsLogin() throws Exception {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());

		// a home of its own, so no systems or settings saved by other runs take part
		System.setProperty("user.home", Files.createTempDirectory("portal-start").toString());
		UIManager.put("RootPaneUI", "com.obtaren.common.XIVComponents.rootpane.XIVMetalRootPaneUI");
		final PortalLauncher launcher = new PortalLauncher();
		// start() shows the launcher window, then blocks in the portal's modal login
		Thread starter = new Thread("portal start") {
			@Override
			public void run() {
				launcher.start(new String[0]);
			}
		};
		starter.setDaemon(true);
		starter.start();

		Login login = waitFor(120, showing(Login.class));
		assertNotNull("the login dialog opens", login);
		assertTrue("the portal window shows behind the login", onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return XIVPortal.getInstance().isShowing();
			}
		}));
		assertTrue("the login is modal over the portal", XIVPortal.isLoginDialogOpened());
		assertTrue("the launcher window is gone", !launcher.isShowing());
	}

	@Test
	public void optionWithoutItsValueIsAnInvalidArgument() {
		assertTrue(new XIVArguments(new String[] { "-u" }).isInvalidArgument());
	}
}
