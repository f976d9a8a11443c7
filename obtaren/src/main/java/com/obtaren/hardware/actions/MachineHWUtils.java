/*
 * Holds the static helpers that hardware actions share. Status predicates compare a component's
 * reported status string to fixed names. Command builders assemble command lines and hand them to
 * StorageFunctions.runSetCommand. Openers show the FC port and IP interface dialogs. The action
 * classes here call the predicates from isEnabled and the builders from doActionPerformed, so the
 * status names in this class decide which entries are live. Apart from the logger, no state is
 * kept.
 */
package com.obtaren.hardware.actions;

import com.obtaren.XIVLayout;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.ISCSIPort;
import com.obtaren.common.objects.Module;
import com.obtaren.common.objects.XIVHardwareObject;
import com.obtaren.dialogs.ports.ConfigureFCPort;
import com.obtaren.dialogs.ports.UpdateIPManagementVPN;
import com.obtaren.hardware.MachineHW;
import com.obtaren.hardware.MachineTree;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;

import org.apache.log4j.Logger;

public class MachineHWUtils
{
	private final static Logger log = Logger.getLogger(MachineHWUtils.class);
	private static final long serialVersionUID = 11L;

	/**
	 * Compares without regard to case, so a reported status of ok or Ok matches OK; every
	 * single-status predicate below goes through here.
	 */
	public static boolean isComponentMatchStatus(XIVHardwareObject component, String status)
	{
		String componentStatus = component.getStatus();
		if (componentStatus.equalsIgnoreCase(status))
		{
			return true;
		}
		return false;
	}

	public static boolean isComponentPhasingIn(XIVHardwareObject component)
	{
		return isComponentMatchStatus(component, "Phasing in");
	}

	public static boolean isComponentPhasingOut(XIVHardwareObject component)
	{
		return isComponentMatchStatus(component, "Phasing out");
	}

	public static boolean isComponentReady(XIVHardwareObject component)
	{
		return isComponentMatchStatus(component, "Ready");
	}

	public static boolean isComponentFailed(XIVHardwareObject component)
	{
		return isComponentMatchStatus(component, "Failed");
	}

	public static boolean isComponentOK(XIVHardwareObject component)
	{
		return isComponentMatchStatus(component, "OK");
	}

	/**
	 * Checks the module that holds the popup disk, not the disk itself.
	 */
	public static boolean isContainingModuleOk(MachineHW machineHW)
	{
		return isComponentMatchStatus(machineHW.getDiskForPopupModule(), "OK");
	}

	/**
	 * True when the module is Ready, or when its status equals entry 4 of
	 * COMPONENT_STATUS_MACHINE_STR and its target status is exactly Failed; both of these
	 * comparisons are case-sensitive, unlike isComponentMatchStatus.
	 */
	public static boolean isModuleReadyOrPhaseOutToFailed(Module module)
	{
		String componentStatus = module.getStatus();
		boolean phaseOutToFailed = false;
		if (componentStatus.equals(ComponentStatus.COMPONENT_STATUS_MACHINE_STR[4]))
		{
			String targetStatus = module.getTargetStatus();
			phaseOutToFailed = targetStatus.equals("Failed");
		}
		if (!phaseOutToFailed && !MachineHWUtils.isComponentReady(module))
		{
			return false;
		}
		return true;
	}

	public static boolean isComponentPhasingInOrOK(XIVHardwareObject component)
	{
		if (!MachineHWUtils.isComponentPhasingIn(component)
				&& !MachineHWUtils.isComponentOK(component))
		{
			return false;
		}
		return true;
	}

	public static boolean isComponentReadyOrPhasingOut(XIVHardwareObject component)
	{
		if (!MachineHWUtils.isComponentPhasingOut(component)
				&& !MachineHWUtils.isComponentReady(component))
		{
			return false;
		}
		return true;
	}

	/**
	 * Accepts any of three statuses; for example Phasing in passes, while Failed is rejected.
	 */
	public static boolean isComponentReadyOrPhasingInOrOK(XIVHardwareObject component)
	{
		if (!MachineHWUtils.isComponentReady(component)
				&& !MachineHWUtils.isComponentPhasingIn(component)
				&& !MachineHWUtils.isComponentOK(component))
		{
			return false;
		}
		return true;
	}

	public static void phaseInComponent(String componentID, Component refComponent)
	{
		phaseComponent(componentID, false, "", refComponent);
	}

	public static void phaseOutFailedComponent(String componentID, Component refComponent)
	{
		phaseComponent(componentID, true, " markasfailed=yes", refComponent);
	}

	public static void phaseOutReadyComponent(String componentID, Component refComponent)
	{
		phaseComponent(componentID, true, " markasfailed=no", refComponent);
	}

	/**
	 * Builds the command from the verb, the component= argument and the suffix; for example
	 * phaseOutFailedComponent with ID 1:UPS:2 yields component_phaseout component=1:UPS:2
	 * markasfailed=yes. The suffix carries its own leading space, and phase-in passes an empty
	 * suffix, so the line ends at the ID.
	 */
	private static void phaseComponent(String componentID, boolean phaseOut,
			String markAsFailedCommandPart, Component refComponent)
	{
		log.debug("Going to phase " + (phaseOut ? "out" : "in") + " component " + componentID);

		String fullCommand = (phaseOut ? "component_phaseout " : "component_phasein ")
				+ "component=" + componentID + markAsFailedCommandPart;
		// The bare verb, with its trailing space, is passed separately from the full line; the
		// boolean result of the call is ignored here.
		StorageFunctions.runSetCommand(refComponent, (phaseOut ? "component_phaseout "
				: "component_phasein "), fullCommand, "OPERATION_FAILED", "Failed", true);
	}

	public static void phaseService(String componentID, boolean phaseOut, Component refComponent)
	{

		log.debug("Going to phase " + (phaseOut ? "out" : "in") + " service " + componentID);

		String fullCommand = (phaseOut ? "service_phaseout " : "service_phasein ") + "service="
				+ componentID;
		// Follows the same pattern as phaseComponent, with a service= argument and false as the
		// last flag where the component commands pass true.
		StorageFunctions.runSetCommand(refComponent,
				(phaseOut ? "service_phaseout " : "service_phasein "), fullCommand,
				"OPERATION_FAILED", "Failed", false);
	}

	public static void testComponent(String componentID, Component refComponent)
	{
		log.debug("Going to test component " + componentID);
		String fullCommand = "component_test component=" + componentID;
		// The success dialog appears only when runSetCommand returns true; a false result shows
		// nothing from this method.
		if (StorageFunctions.runSetCommand(refComponent, "component_test ", fullCommand,
				"OPERATION_FAILED", "Failed", true))
		{
			MessageDialogs.showMessage("Command executed successfully.", "Test Component",
					2, true);
		}
	}

	public static void equipComponent(String componentID, boolean unequip, Component refComponent)
	{
		log.debug("Going to " + (unequip ? "un" : "") + "equip component " + componentID);
		// The flag selects the verb: unequip true gives component_unequip component=<id>, and
		// false gives component_equip component=<id>.
		String fullCommand = (unequip ? "component_unequip " : "component_equip ") + "component="
				+ componentID;
		StorageFunctions.runSetCommand(refComponent, (unequip ? "component_unequip "
				: "component_equip "), fullCommand, "OPERATION_FAILED", "Failed", true);
	}

	public static void initializeDiskState(String diskID, Component refComponent)
	{
		log.debug("Going to initialize disk state: " + diskID);
		String fullCommand = "disk_state_initialize disk=" + diskID;
		if (StorageFunctions.runSetCommand(refComponent, "disk_state_initialize ", fullCommand,
				"OPERATION_FAILED", "Failed", true))
		{
			MessageDialogs.showMessage("Command executed successfully.", "Initialize disk state",
					2, true);
		}
	}

	public static void configureFCPort(FCPort fcPort, Component refComponent)
	{
		// The dialog also gets XIVState's current system; refComponent only sets its on-screen
		// position.
		XIVDialogFrame newConfigurePortDialog = new ConfigureFCPort(fcPort,
				XIVState.getCurrentSystem());
		newConfigurePortDialog.setLocationRelativeTo(refComponent);
		newConfigurePortDialog.setVisible(true);
	}

	/**
	 * Fills an eight-row table of label and value pairs and shows it in a property window placed
	 * relative to the portal panel; a null port returns before any getter is called.
	 */
	public static void showPortProperties(FCPort selectedPort)
	{
		String[][] portProperties;
		portProperties = new String[8][2];

		if (selectedPort == null)
			return;

		String fcRateConfigured = selectedPort.getRateConfigured().toString();

		portProperties[0][0] = "Port ID";
		portProperties[0][1] = selectedPort.getComponentID();

		portProperties[1][0] = "Link Type";
		portProperties[1][1] = selectedPort.getLinkType().toString();

		portProperties[2][0] = "WWPN";
		portProperties[2][1] = selectedPort.getWWPN();

		portProperties[3][0] = "User Enabled";
		portProperties[3][1] = (selectedPort.getEnable().booleanValue() ? "yes" : "no");

		portProperties[4][0] = "Rate (Current)";
		portProperties[4][1] = selectedPort.getRateCurrent() + " Gbit";

		portProperties[5][0] = "Rate (Configured)";
		// The configured rate gets a Gbit unit unless it is Auto, so 8 shows as 8 Gbit and Auto
		// stays Auto.
		portProperties[5][1] = fcRateConfigured + (fcRateConfigured.equals("Auto") ? "" : " Gbit");

		portProperties[6][0] = "Role";
		portProperties[6][1] = selectedPort.getRole().toString();

		portProperties[7][0] = "Status";
		// Shows the COMPONENT_STATUS entry chosen by MachineTree's index for this port, followed
		// by the raw status in parentheses.
		portProperties[7][1] = ComponentStatus.COMPONENT_STATUS[MachineTree
				.getFCPortStatusIndex(selectedPort)]
				+ " (" + selectedPort.getStatus() + ")";

		XIVPropertyWindow pDialog = new XIVPropertyWindow(portProperties,
				XIVLayout.pTextPortNameWidth);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		pDialog.setVisible(true);
	}

	public static void updateIPInterface(ISCSIPort ipi, Component refComponent)
	{
		// The dialog receives only the name of the port's role enum, not the port object.
		XIVDialogFrame editIPInterfaceDialog = new UpdateIPManagementVPN(ipi.getRole().name());
		editIPInterfaceDialog.setLocationRelativeTo(refComponent);
		editIPInterfaceDialog.setVisible(true);
	}

}
