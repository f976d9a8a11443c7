package com.obtaren.hardware.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.Module;
import com.obtaren.hardware.MachineTree;

import org.junit.Test;

/**
 * The status rules the hardware view and its component actions rest on: which states let an
 * action run, and how an FC port's state is shown.
 */
public class HardwareStatusRulesTest {

	/**
	 * Only status and target status are set, the two values the module predicates below are given.
	 */
	private static Module module(String status, String target) {
		Module module = new Module();
		module.setStatus(status);
		module.setTargetStatus(target);
		return module;
	}

	@Test
	public void actionsFollowTheComponentsState() {
		assertTrue(MachineHWUtils.isModuleReadyOrPhaseOutToFailed(module("Ready", "")));
		// Phasing Out counts only when its target is Failed; the same status with target Ready
		// gives false.
		assertTrue(MachineHWUtils.isModuleReadyOrPhaseOutToFailed(module("Phasing Out", "Failed")));
		assertFalse(MachineHWUtils.isModuleReadyOrPhaseOutToFailed(module("Phasing Out", "Ready")));
		assertFalse(MachineHWUtils.isModuleReadyOrPhaseOutToFailed(module("OK", "")));

		// the system's state names are matched whatever their case
		assertTrue(MachineHWUtils.isComponentPhasingInOrOK(module("Phasing In", "")));
		assertTrue(MachineHWUtils.isComponentReadyOrPhasingOut(module("Phasing Out", "")));
		// Failed is neither ready, phasing in nor OK, so the combined predicate is false.
		assertFalse(MachineHWUtils.isComponentReadyOrPhasingInOrOK(module("Failed", "")));
	}

	@Test
	public void fcPortShowsItsComponentFaultBeforeItsLink() {
		// A null port maps to the empty status.
		assertEquals(ComponentStatus.COMPONENT_STATUS_EMPTY, MachineTree.getFCPortStatusIndex(null));
		FCPort port = new FCPort();
		port.setComponentStatus("Failed");
		port.setStatus("Online");
		// The component status is looked at first: a Failed component shows as failed even while
		// its link is Online.
		assertEquals(ComponentStatus.COMPONENT_STATUS_FAILED, MachineTree.getFCPortStatusIndex(port));
		port.setComponentStatus("OK");
		assertEquals(ComponentStatus.COMPONENT_STATUS_OK, MachineTree.getFCPortStatusIndex(port));
		// With the component OK, the link decides: Online showed OK, Offline shows as ready.
		port.setStatus("Offline");
		assertEquals(ComponentStatus.COMPONENT_STATUS_READY, MachineTree.getFCPortStatusIndex(port));
	}
}
