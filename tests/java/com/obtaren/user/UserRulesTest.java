/*
 * Checks the UserUtils permission rules against an offline SystemState made the current system.
 * Each test first sets who is logged in, through the "last_user" property and the system's user
 * category, then asks UserUtils about users built in memory. The setup runs before every test, so
 * each starts from a fresh current system.
 */
package com.obtaren.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtaren.XIVProperties;
import com.obtaren.common.objects.User;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules the users actions rest on: who may change whose password or user, and which users
 * Add To Group takes.
 */
public class UserRulesTest {

	private SystemState system;

	/**
	 * A new SystemState becomes XIVState's current system for each test, so a category set in one
	 * test does not carry into the next.
	 */
	@Before
	public void currentSystem() {
		SystemConfiguration config = new SystemConfiguration();
		config.setMachineName("rules");
		system = new SystemState(config);
		XIVState.setCurrentSystem(system);
	}

	/**
	 * Both the name and the category are set, because the name can decide the answer on its own:
	 * admin and storer share storageadmin, yet only admin may change appuser's password.
	 */
	private void loggedIn(String user, String category) {
		XIVProperties.getInstance().setProperty("last_user", user);
		system.setUserCatagory(category);
	}

	/**
	 * The group may be empty or null; the grouping test uses both, and both count as ungrouped.
	 */
	private static User user(String name, String category, String group) {
		User user = new User();
		user.setName(name);
		user.setCategory(category);
		user.setGroup(group);
		return user;
	}

	@Test
	public void onlyThePredefinedAdminChangesOthersPasswordsAndNeverTheTechniciansButAnXivUserDoes() {
		loggedIn("admin", "storageadmin");
		assertTrue(UserUtils.isUserPermitedToChangePassOtherUser("appuser"));
		assertFalse(UserUtils.isUserPermitedToChangePassOtherUser("technician"));
		loggedIn("storer", "storageadmin");
		assertFalse(UserUtils.isUserPermitedToChangePassOtherUser("appuser"));
		assertTrue(UserUtils.isUserPermitedToChangeItsOwnPass());
		loggedIn("xiv_development", "xiv_development");
		assertTrue(UserUtils.isUserPermitedToChangePassOtherUser("technician"));
		loggedIn("reader", "readonly");
		assertFalse(UserUtils.isUserPermitedToChangeItsOwnPass());
	}

	@Test
	public void anAdministratorOtherThanThePredefinedOneEditsOnlyItselfAndAReadOnlyUserNobody() {
		loggedIn("storer", "storageadmin");
		assertTrue(UserUtils.isCurrentUserPermitedToChangeOtherUser(user("storer", "storageadmin", "")));
		assertFalse(UserUtils.isCurrentUserPermitedToChangeOtherUser(user("appuser", "applicationadmin", "")));
		assertTrue(UserUtils.isCurrentUserPermitedToDeleteOtherUser());
		loggedIn("admin", "storageadmin");
		assertTrue(UserUtils.isCurrentUserPermitedToChangeOtherUser(user("appuser", "applicationadmin", "")));
		loggedIn("reader", "readonly");
		assertFalse(UserUtils.isCurrentUserPermitedToChangeOtherUser(user("reader", "readonly", "")));
		assertFalse(UserUtils.isCurrentUserPermitedToDeleteOtherUser());
	}

	@Test
	public void addToGroupTakesOnlyUngroupedApplicationAdministrators() {
		User ungrouped = user("a1", "applicationadmin", "");
		User grouped = user("a2", "applicationadmin", "apps");
		User storer = user("s1", "storageadmin", null);
		// An empty group and a null group together still count as all ungrouped.
		assertTrue(UserUtils.areAllUsersUngrouped(Arrays.asList(ungrouped, storer)));
		assertFalse(UserUtils.areAllUsersUngrouped(Arrays.asList(ungrouped, grouped)));
		assertFalse(UserUtils.areAllUsersAppAdmins(Arrays.asList(ungrouped, storer)));
		assertTrue(UserUtils.areAllUsersGrouped(Arrays.asList(grouped)));
		// The list is taken as containing a predefined user because of its user named admin.
		assertTrue(UserUtils.isListContainsPredefinedUser(new java.util.ArrayList<Object>(Arrays.asList(ungrouped, user("admin", "storageadmin", "")))));
	}
}
