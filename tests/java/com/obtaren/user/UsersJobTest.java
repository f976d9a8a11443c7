/*
 * Drives the users and user-groups frames of a logged-in portal, step by step, the way a user
 * would. login skips the test when there is no display. It then logs in through StandInSystem,
 * shows the system and waits until ObjectsManager holds an LDAP mode of "Inactive". The single
 * test works through a fixed order, and each step needs the objects made by the steps before it.
 * That order is: add a user, add a group, put the user in the group, refuse a drag, check a row
 * tooltip, change the password, grant host access, and work with the LDAP servers list. Results
 * are checked by polling ObjectsManager through waitFor with probes built by held and ldapServers,
 * and Swing state is read or changed inside onEdt.
 */
package com.obtaren.user;

import static com.obtaren.StandInSystem.all;
import static com.obtaren.StandInSystem.choose;
import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.field;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.pressLater;
import static com.obtaren.StandInSystem.type;
import static com.obtaren.StandInSystem.view;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obtaren.StandInSystem;
import com.obtaren.XIVDesktop;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.LdapMode;
import com.obtaren.common.objects.LdapServer;
import com.obtaren.common.objects.User;
import com.obtaren.dialogs.systems.ConfigureSystem;
import com.obtaren.dialogs.systems.LdapServers;
import com.obtaren.dialogs.users.ChangeUserPassword;
import com.obtaren.dialogs.users.CreateUser;
import com.obtaren.dialogs.users.CreateUserGroup;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.state.SystemState;
import com.obtaren.user.actions.XIVActionUserAdd;
import com.obtaren.user.actions.XIVActionUserAddToGroup;
import com.obtaren.user.actions.XIVActionUserChangePassword;
import com.obtaren.user.actions.XIVActionUserGroupAdd;
import com.obtaren.user.actions.XIVActionUserGroupUpdateAccessControl;
import com.obtaren.windows.LayersManager;
import com.obtaren.xtable.UserGroupsXFrameRowRenderer;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * Users, user groups and access control, from the users frames of the portal logged in to
 * the stand-in: a user is added, a user group is added, the user is put in the group, the group
 * is given access to a host and the user's password is changed; each action sends its commands
 * through the program's command path. The LDAP settings then open with their servers list.
 */
public class UsersJobTest {

	private StandInSystem standIn;
	private SystemState system;

	@Before
	public void login() throws Exception {
		// Assume skips the test instead of failing it when there is no display.
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		standIn = StandInSystem.login();
		system = standIn.system;
		// the portal shows the system, and asks first to accept its licence
		standIn.show(1);
		// the system's LDAP mode is among the objects the portal loads for it
		assertNotNull(waitFor(60, new Callable<Object>() {
			public Object call() {
				// The loop returns on the first LDAP_MODE object: that object if its mode is
				// "Inactive", otherwise null, so waitFor keeps polling. An empty list also yields
				// null.
				for (Object mode : ObjectsManager.getInstance().getObjectsByType(ObjectType.LDAP_MODE)) {
					return "Inactive".equals(((LdapMode) mode).getMode()) ? mode : null;
				}
				return null;
			}
		}));
	}

	@After
	public void stop() throws Exception {
		// standIn stays null when the test was skipped or login failed before it was set.
		if (standIn != null) {
			standIn.stop();
		}
	}

	@Test(timeout = 300000)
	public void userIsAddedGroupedGivenAccessAndItsPasswordChanged() throws Exception {
		view("USERS");
		final XIVAbstractInternalFrameWithXTable users = XIVDesktop.getInstance().getXUsersFrame();
		choose(new XIVActionUserAdd());
		final CreateUser addUser = dialog(CreateUser.class);
		type(addUser, "jTextUser", "appuser");
		type(addUser, "jTextNew", "secret12");
		type(addUser, "jTextConfirm", "secret12");
		// The category combo is changed inside onEdt, so that Swing state is set on the event
		// thread.
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JComboBox<?>) field(addUser, "jComboCategory")).setSelectedItem("Application Administrator");
				return null;
			}
		});
		pressLater(addUser, "jButtonCreate");
		// Polls until an object named appuser is loaded. Its category then shows whether the combo
		// choice reached the system.
		User user = (User) waitFor(60, held(ObjectType.USER, "appuser"));
		assertNotNull("the user is on the system", user);
		assertEquals(User.UserCategory.USER_APPLICATION_ADMIN, user.getCategory());

		view("USERES_GROUPS");
		final XIVAbstractInternalFrameWithXTable groups = XIVDesktop.getInstance().getXUserGroupsFrame();
		choose(new XIVActionUserGroupAdd(groups));
		CreateUserGroup addGroup = dialog(CreateUserGroup.class);
		type(addGroup, "jTextUserGroupName", "apps");
		pressLater(addGroup, "jButtonCreate");
		assertNotNull("the group is on the system", waitFor(60, held(ObjectType.USER_GROUP, "apps")));

		// Add To Group, from the users frame
		view("USERS");
		select(users, ObjectType.USER, "appuser");
		choose(new XIVActionUserAddToGroup(users));
		// Confirms the dialog that Add To Group opens.
		pressLater(dialog(XIVDialog.class), "jButtonOK");
		// The probe returns null until the user's group reads "apps", which keeps waitFor polling.
		assertEquals("apps", waitFor(60, new Callable<String>() {
			public String call() throws Exception {
				String group = ((User) held(ObjectType.USER, "appuser").call()).getGroup();
				return "apps".equals(group) ? group : null;
			}
		}));

		// dragged onto the group it is in, the user is refused
		view("USERES_GROUPS");
		select(groups, ObjectType.USER, "appuser");
		// The dragged data is the held user object, as a drag from the table would carry it.
		final List<Object> dragged = Arrays.asList(held(ObjectType.USER, "appuser").call());
		assertEquals(Boolean.FALSE, onEdt(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return groups.canImport(held(ObjectType.USER_GROUP, "apps").call(), dragged);
			}
		}));

		// the Ungrouped row, painted after a group whose role is clipped, has no role tooltip
		StorageFunctions.runSetCommand(system, LayersManager.getInstance().getMainFrame(), "user_group_create ",
				"user_group_create user_group=g3 ldap_role=storage_administrators_of_the_whole_company", false, false, false);
		select(groups, ObjectType.USER_GROUP, "g3");
		assertNull(onEdt(new Callable<String>() {
			public String call() throws Exception {
				UserGroupsXFrameRowRenderer renderer = new UserGroupsXFrameRowRenderer();
				// One renderer paints g3 and then the "Ungrouped" row, so any state left over from
				// g3 would show in the Ungrouped tooltip read at (290, 8), near the right edge.
				for (Object row : Arrays.asList(held(ObjectType.USER_GROUP, "g3").call(), "Ungrouped")) {
					renderer.setPaintParams(new Rectangle(0, 0, 300, 20), row, false, false, null, 300, 20, (XTable) groups.getTable(), new Rectangle(0, 0, 20, 20));
					renderer.paintComponent(new BufferedImage(300, 20, BufferedImage.TYPE_INT_ARGB).createGraphics());
				}
				return renderer.getToolTipText("Ungrouped", new Point(290, 8));
			}
		}));

		// Change Password of the user; the system then takes the new password for that user
		view("USERS");
		select(users, ObjectType.USER, "appuser");
		choose(new XIVActionUserChangePassword(users));
		ChangeUserPassword change = dialog(ChangeUserPassword.class);
		type(change, "jTextNew", "newsecret");
		type(change, "jTextConfirm", "newsecret");
		pressLater(change, "jButtonUpdate");
		assertEquals(Boolean.TRUE, waitFor(60, new Callable<Boolean>() {
			public Boolean call() {
				// Polls user_authenticate with the new password until the system accepts it.
				return authenticates("appuser", "newsecret");
			}
		}));
		pressLater(dialog(XIVDialog.class), "jButtonOK");

		// Access Control of the group: a host moves to the authorized list
		StorageFunctions.runSetCommand(system, LayersManager.getInstance().getMainFrame(), "host_define ", "host_define host=h1", false, false, false);
		assertNotNull(waitFor(60, held(ObjectType.HOST, "h1")));
		view("USERES_GROUPS");
		select(groups, ObjectType.USER_GROUP, "apps");
		choose(new XIVActionUserGroupUpdateAccessControl(groups));
		final AccessHostsClusters access = dialog(AccessHostsClusters.class);
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JList<?>) field(access, "jListLeft")).setSelectedIndex(0);
				((AbstractButton) field(access, "jArrowRight")).doClick();
				return null;
			}
		});
		pressLater(access, "jButtonUpdate");
		assertEquals("apps", waitFor(60, new Callable<String>() {
			public String call() throws Exception {
				// The grant is visible as the host's user group changing to "apps".
				String group = ((Host) held(ObjectType.HOST, "h1").call()).getUserGroup();
				return "apps".equals(group) ? group : null;
			}
		}));

		// Tools > Settings > LDAP: its servers list refreshes, as its timer does, with nothing selected
		for (String fqdn : new String[] { "alpha.example.com", "beta.example.com", "gamma.example.com" }) {
			// Three servers are added, and ldapServers(3) polls until all three are loaded.
			standIn.send("ldap_add_server fqdn=" + fqdn + " address=10.0.0.1");
		}
		assertNotNull(waitFor(60, ldapServers(3)));
		// invokeLater returns at once, so the test thread can go on to find the dialog while the
		// event thread shows it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new ConfigureSystem(system, "LDAP").setVisible(true);
			}
		});
		ConfigureSystem ldap = dialog(ConfigureSystem.class);
		final LdapServers servers = all(ldap, LdapServers.class).get(0);
		onEdt(new Callable<Void>() {
			public Void call() {
				servers.refreshTable(true);
				return null;
			}
		});
		// the user selects the second server; the first is then removed from the system, and
		// refreshed, the list keeps the same server selected
		final JTable list = (JTable) field(servers, "jListTable");
		final XTableModel rows = (XTableModel) field(servers, "dataModel");
		final String[] firstAndSelected = onEdt(new Callable<String[]>() {
			public String[] call() {
				// Selecting row 1 and reading the names of rows 0 and 1 in one event-thread call
				// ties both names to the same table state.
				list.setRowSelectionInterval(1, 1);
				return new String[] { ((LdapServer) rows.getRow(0)).getFqdn(), ((LdapServer) rows.getRow(1)).getFqdn() };
			}
		});
		// Removing the first server moves the selected server from row 1 to row 0. The refresh
		// must still select that server, and only it.
		standIn.send("ldap_remove_server fqdn=" + firstAndSelected[0]);
		assertNotNull(waitFor(60, ldapServers(2)));
		assertEquals(Arrays.asList(firstAndSelected[1]), onEdt(new Callable<List<String>>() {
			public List<String> call() {
				servers.refreshTable(true);
				List<String> selected = new ArrayList<String>();
				for (int row : list.getSelectedRows()) {
					selected.add(((LdapServer) rows.getRow(row)).getFqdn());
				}
				return selected;
			}
		}));
		// closed, its servers list stops refreshing
		final Timer refresh = (Timer) field(servers, "refreshTimer");
		pressLater(ldap, "jButtonCancel");
		assertEquals(Boolean.TRUE, waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !refresh.isRunning();
			}
		}));
	}

	/**
	 * Returns TRUE once exactly count LDAP servers are loaded, and null otherwise, so waitFor
	 * keeps polling.
	 */
	private static Callable<Boolean> ldapServers(final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return ObjectsManager.getInstance().getObjectsByType(ObjectType.LDAP_SERVER).size() == count ? Boolean.TRUE : null;
			}
		};
	}

	/**
	 * Calls user_authenticate on the system's unique id with a user and password map; the code
	 * treats status 0 as the login being accepted.
	 */
	private boolean authenticates(String user, String password) {
		Map<String, String> login = new HashMap<String, String>();
		login.put("user", user);
		login.put("password", password);
		return MishmashManager.getInstance().performCall(system.getUniqueId(), "user_authenticate", login).getStatus() == 0;
	}

	/**
	 * Looks the object up again on every call, so each poll sees objects loaded since the last
	 * one; the result is null while the object is missing.
	 */
	private static Callable<Object> held(final ObjectType type, final String name) {
		return new Callable<Object>() {
			public Object call() {
				return ObjectsManager.getInstance().getObjectByName(type, name);
			}
		};
	}

	/** Selects the row as the user clicks it, once the frame holds the object the loader gave. */
	private static void select(final XIVAbstractInternalFrameWithXTable frame, final ObjectType type, final String name) throws Exception {
		// Each attempt runs on the event thread: it selects the held object and then checks that
		// the table's selection contains it. A null row fails that check, so waitFor retries until
		// the loader has delivered the object.
		assertNotNull(name + " is selected", waitFor(60, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return onEdt(new Callable<Boolean>() {
					public Boolean call() throws Exception {
						Object row = held(type, name).call();
						frame.getTable().selectRowObjects(Arrays.asList(row));
						return row != null && frame.getTable().getSelectedRowObjects().contains(row);
					}
				});
			}
		}));
	}
}
