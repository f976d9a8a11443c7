package com.obtaren.user;

import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obtaren.StandInSystem;
import com.obtaren.XIVProperties;
import com.obtaren.state.SystemState;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import storagesystem.StorageSystem;

/**
 * The portal's login: a wrong password is refused by the system, which the portal shows as
 * an authentication failure; logging in again as the same user with the right password connects.
 */
public class LoginJobTest {

	private StandInSystem standIn;

	@After
	public void stop() throws Exception {
		if (standIn != null) {
			// standIn is still null when the assumption skipped the test.
			standIn.stop();
		}
	}

	@Test(timeout = 300000)
	public void wrongPasswordIsRefusedAndTheRightOneConnects() throws Exception {
		// The portal's windows must show, so the test is skipped where there is no display.
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		standIn = StandInSystem.login("wrongpass");
		final SystemState system = standIn.system;
		assertEquals("the system refuses the password", "Authentication Failure", waitFor(60, new Callable<String>() {
			public String call() {
				// Returning null keeps waitFor polling, for up to 60 seconds.
				return "Authentication Failure".equals(system.getSystemStatus()) ? system.getSystemStatus() : null;
			}
		}));
		assertFalse(system.isConnected());
		// The refused user stays the remembered last user, so changing user logs in again under
		// the same name.
		assertEquals(StorageSystem.FIRST_USER, XIVProperties.getInstance().getProperty("last_user"));

		standIn.changeUser();
		assertEquals(Boolean.TRUE, waitFor(60, new Callable<Boolean>() {
			public Boolean call() {
				return system.isConnected();
			}
		}));
		assertEquals("storageadmin", system.getUserCategory());
	}
}
