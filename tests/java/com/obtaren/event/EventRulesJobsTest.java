/*
 * Runs the event-rule, destination and gateway actions end to end against the system held by the
 * class's StandInSystem. Each phase reloads the object types, hands choose an action built on one
 * of the desktop's list dialogs, fills the dialog that opens by its field names, presses a button,
 * then polls the system through find until the change shows. The probes built by find, active and
 * gone are repeated by waitFor, and the asserts then check the value it returns. Objects are
 * created as gateway, destination, rule, and deleted in the reverse order, so the rule that names
 * the destination goes first.
 */
package com.obtaren.event;

import static com.obtaren.StandInSystem.choose;
import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.field;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.press;
import static com.obtaren.StandInSystem.type;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obtaren.StandInSystem;
import com.obtaren.XIVDesktop;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.objects.Rule;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.event.destinations.CreateDestination;
import com.obtaren.event.destinations.actions.ActionDestinationAdd;
import com.obtaren.event.destinations.actions.ActionDestinationDelete;
import com.obtaren.event.destinations.actions.ActionDestinationTest;
import com.obtaren.event.gateways.CreateSMTPGateway;
import com.obtaren.event.gateways.actions.ActionGatewayAdd;
import com.obtaren.event.gateways.actions.ActionGatewayDelete;
import com.obtaren.event.rules.CreateRule;
import com.obtaren.event.rules.Rules;
import com.obtaren.event.rules.actions.ActionRuleActivate;
import com.obtaren.event.rules.actions.ActionRuleAdd;
import com.obtaren.event.rules.actions.ActionRuleDeactivate;
import com.obtaren.event.rules.actions.ActionRuleDelete;
import com.obtaren.event.rules.actions.ActionRuleEdit;
import com.obtaren.manager.ObjectsManager.ObjectType;

import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The jobs on event rules, destinations and gateways: each action is chosen on the program's own
 * list dialog, its dialogs are answered, and the command goes through the program's command path
 * to the stand-in.
 */
public class EventRulesJobsTest {

	/**
	 * One StandInSystem for the whole class, shared by the test and every static helper below; its
	 * system field is what EventsCmd is asked for the events sent by the destination test.
	 */
	@ClassRule
	public static final StandInSystem standIn = new StandInSystem();

	/**
	 * Each phase waits for the system to show its change before the next starts, because later
	 * steps use earlier objects: the rule is given the destination's name and the destination test
	 * goes through a gateway.
	 */
	@Test(timeout = 120000)
	public void gatewayDestinationAndRuleAreCreatedEditedActivatedTestedAndDeleted() throws Exception {
		// Reloads the types before each action, so the list dialog and the action see the objects
		// the previous phase created on the system.
		load();
		// The Add action is built on the desktop's gateways list dialog; choose runs it, and it
		// opens CreateSMTPGateway, whose fields are then filled by name.
		choose(new ActionGatewayAdd(XIVDesktop.getInstance().getDialogGateways()));
		CreateSMTPGateway gateway = dialog(CreateSMTPGateway.class);
		type(gateway, "jTextGatewayName", "mail one");
		type(gateway, "jTextGatewayAddress", "mail.example.com");
		type(gateway, "jTextGatewayFromAddress", "storage@example.com");
		press(gateway, "jButtonCreate");
		// find asks the StandInSystem for an SMTP gateway of that name; the assert fails if
		// waitFor gives null.
		assertNotNull("the gateway is on the system", waitFor(find(ObjectType.SMTP_GATEWAY, "mail one")));

		load();
		choose(new ActionDestinationAdd(XIVDesktop.getInstance().getDialogDestinations()));
		CreateDestination destination = dialog(CreateDestination.class);
		// This is the combo-box overload of select, which sets the item on the EDT; choosing EMAIL
		// gives the dialog the rows whose layout the next check waits on.
		select(destination, "jComboDestinationType", "EMAIL");
		// the dialog takes the height of the type's rows and shows them whole
		final JComponent data = (JComponent) field(destination, "jPanelAllC");
		// Height and preferred size are read on the EDT at each poll, because layout happens
		// there; the probe is true once the panel is at least as tall as it asks to be, e.g. a
		// preferred height of 120 needs an actual height of 120 or more.
		assertEquals(Boolean.TRUE, waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return onEdt(new Callable<Boolean>() {
					public Boolean call() {
						return data.getHeight() >= data.getPreferredSize().height;
					}
				});
			}
		}));
		type(destination, "jTextDestination", "admins");
		type(destination, "jTextDestinationEmail", "admins@example.com");
		press(destination, "jButtonCreate");
		assertNotNull("the destination is on the system", waitFor(find(ObjectType.DESTINATION, "admins")));

		load();
		choose(new ActionRuleAdd(XIVDesktop.getInstance().getDialogRules()));
		CreateRule rule = dialog(CreateRule.class);
		type(rule, "jTextRule", "severe");
		// The destination is typed into jSelectDestinations by its name, so the rule is created
		// pointing at the destination made above.
		type(rule, "jSelectDestinations", "admins");
		press(rule, "jButtonCreate");
		assertNotNull("the rule is on the system", waitFor(find(ObjectType.RULE, "severe")));

		load();
		Rules rules = XIVDesktop.getInstance().getDialogRules();
		// select here is the list-dialog overload: it refreshes the rules table and selects the
		// row named severe before the action is built, so the action is built on that selection.
		choose(new ActionRuleDeactivate(select(rules, "severe")));
		// active gives TRUE only once the reloaded rule's active flag matches, and null before, so
		// the poll covers the time the deactivation takes to reach the system.
		assertEquals("the rule is inactive", Boolean.TRUE, waitFor(active("severe", false)));
		load();
		choose(new ActionRuleActivate(select(rules, "severe")));
		assertEquals("the rule is active again", Boolean.TRUE, waitFor(active("severe", true)));
		load();
		choose(new ActionRuleEdit(select(rules, "severe")));
		CreateRule edit = dialog(CreateRule.class);
		// Only the snooze time is changed; the update is proven by reading 30 back from the rule
		// on the system, not from the dialog.
		type(edit, "jTextSnoozeTime", "30");
		press(edit, "jButtonCreate");
		assertEquals("the rule is updated", Boolean.TRUE, waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((Rule) find(ObjectType.RULE, "severe").call()).getSnoozeTime().intValue() == 30;
			}
		}));

		// Testing a destination opens three dialogs in turn, each answered with OK; afterwards
		// exactly one DESTINATION_TEST event must be on the system, so a repeated test or none
		// fails the count.
		choose(new ActionDestinationTest(select(XIVDesktop.getInstance().getDialogDestinations(), "admins")));
		answer(); // the management IP
		answer(); // the gateway
		answer(); // the outcome
		assertEquals("the test message went out", 1, EventsCmd.getEvents(standIn.system, " code=DESTINATION_TEST").size());

		load();
		// Each delete asks for confirmation, hence one answer per delete.
		choose(new ActionRuleDelete(select(rules, "severe")));
		answer();
		assertEquals(Boolean.TRUE, waitFor(gone(ObjectType.RULE, "severe")));
		load();
		choose(new ActionDestinationDelete(select(XIVDesktop.getInstance().getDialogDestinations(), "admins")));
		answer();
		assertEquals(Boolean.TRUE, waitFor(gone(ObjectType.DESTINATION, "admins")));
		load();
		choose(new ActionGatewayDelete(select(XIVDesktop.getInstance().getDialogGateways(), "mail one")));
		answer();
		assertEquals(Boolean.TRUE, waitFor(gone(ObjectType.SMTP_GATEWAY, "mail one")));
	}

	/** Fills the list dialog from the program's objects and selects the named row, as a user does. */
	private static <D extends XIVListsDialogXModel> D select(final D list, final String name) throws Exception {
		// Runs on the EDT because it touches the table; refreshTable(true) rebuilds the rows from
		// the program's objects first. Each model row is converted to its view row, since the view
		// may be sorted, e.g. model row 0 shown as view row 2 is selected as 2. With duplicate
		// names each match replaces the previous selection, so the last one wins; with no match
		// the selection is left as it was.
		return onEdt(new Callable<D>() {
			public D call() {
				list.refreshTable(true);
				for (int i = 0; i < list.getXModel().getRowCount(); i++) {
					if (((XIVLogicalObject) list.getXModel().getRow(i)).getName().equals(name)) {
						int row = list.getList().convertRowIndexToView(i);
						list.getList().setRowSelectionInterval(row, row);
					}
				}
				return list;
			}
		});
	}

	/** Presses OK on the message or choice dialog that opens next, and waits for it to close. */
	private static void answer() throws Exception {
		// Waiting until the dialog stops showing after OK keeps the next call to dialog from
		// finding this same one still open.
		final XIVDialog dialog = dialog(XIVDialog.class);
		press(dialog, "jButtonOK");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !dialog.isShowing();
			}
		});
	}

	/**
	 * Probe for a rule's active flag: TRUE when it matches the wanted value, null while it does
	 * not.
	 */
	private static Callable<Boolean> active(final String rule, final boolean active) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Rule found = (Rule) find(ObjectType.RULE, rule).call();
				return found.isActive() == active ? Boolean.TRUE : null;
			}
		};
	}

	/**
	 * Probe giving TRUE once find no longer sees the object on the system, FALSE while it still
	 * does.
	 */
	private static Callable<Boolean> gone(final ObjectType type, final String name) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return find(type, name).call() == null;
			}
		};
	}

	/**
	 * Reloads every type the event dialogs read: system definitions, IP interfaces, uncleared
	 * events, both gateway kinds, destinations and their groups, rules, event definitions and
	 * severities.
	 */
	private static void load() throws Exception {
		standIn.load(ObjectType.SYS_DEFS, ObjectType.IP_INTERFACE, ObjectType.EVENT_UNCLEARED, ObjectType.SMTP_GATEWAY, ObjectType.SMS_GATEWAY,
				ObjectType.DESTINATION, ObjectType.DESTINATION_GROUP, ObjectType.RULE, ObjectType.EVENT_DEF, ObjectType.EVENT_SEVERITY);
	}

	/**
	 * Wraps the lookup as a probe so waitFor can repeat it; it gives the object or null.
	 */
	private static Callable<Object> find(final ObjectType type, final String name) {
		return new Callable<Object>() {
			public Object call() {
				return standIn.find(type, name);
			}
		};
	}

	/**
	 * Combo-box overload of select: the box is fetched from the dialog by field name and its item
	 * set on the EDT.
	 */
	private static void select(final Object dialog, final String field, final String item) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JComboBox) field(dialog, field)).setSelectedItem(item);
				return null;
			}
		});
	}
}
