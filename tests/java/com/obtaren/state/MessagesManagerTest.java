/*
 * Tests how the shared MessagesManager instance turns alerting-hardware rows (maps of
 * MsmsStringValue) into groups per system and into StatusMessage objects. hw builds a row from
 * alternating keys and values. The third test calls the same instance twice and checks that a
 * failed PSU recorded first changes what a later healthy PSU yields.
 */
package com.obtaren.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.core.common.util.MsmsCollectionValue;
import com.obtaren.core.common.util.MsmsStringValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The alerting hardware of the systems summary turned into status messages.
 */
public class MessagesManagerTest {

	/**
	 * Takes keys and values in pairs: hw("a", "1", "b", "2") gives {a=1, b=2}. An odd count fails
	 * at keyValues[i + 1].
	 */
	private static Map<String, IMsmsParameterValue> hw(String... keyValues) {
		Map<String, IMsmsParameterValue> map = new HashMap<String, IMsmsParameterValue>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], new MsmsStringValue(keyValues[i + 1]));
		}
		return map;
	}

	@Test
	public void alertingHardwareIsGroupedBySystemAndRowsWithoutIdAreDropped() {
		MsmsCollectionValue rows = new MsmsCollectionValue();
		rows.addObjectMap(hw("machine_id", "A", "component_id", "1:Module:4"));
		rows.addObjectMap(hw("machine_id", "B", "component_id", "1:Module:5"));
		rows.addObjectMap(hw("machine_id", "A", "component_id", "1:UPS:2"));
		// This row has no machine_id.
		rows.addObjectMap(hw("component_id", "1:UPS:3"));

		Map<String, List<Map<String, IMsmsParameterValue>>> bySystem = MessagesManager.getInstance().divideAlertingHwBySysId(rows);

		// The two rows of A and the one of B give two groups, and the row without an id is not in
		// any group.
		assertEquals(2, bySystem.size());
		assertEquals(2, bySystem.get("A").size());
		assertEquals(1, bySystem.get("B").size());
		// A null collection gives null, not an empty map.
		assertNull(MessagesManager.getInstance().divideAlertingHwBySysId(null));
	}

	@Test
	public void componentMessagesTakeTheirPlaceFromTheComponentId() {
		StatusMessage module = MessagesManager.getInstance().createAlertingHwMessage(
				hw("component_type", "MODULE", "component_id", "1:Module:4", "functioning", "no"), "sys1");
		assertEquals(StatusMessage.MessageType.HARDWARE_MODULE, module.getType());
		// The module index is the last part of "1:Module:4".
		assertEquals("4", module.getModuleIndex());
		assertEquals(ComponentStatus.StatusAlert.MAJOR, module.getAlertSeverity());

		StatusMessage psu = MessagesManager.getInstance().createAlertingHwMessage(
				hw("component_type", "PSU", "component_id", "1:PSU:7:2", "status", "Failed", "hardware_status", "OK"), "sys1");
		assertEquals(StatusMessage.MessageType.HARDWARE_INSIDE_MODULE, psu.getType());
		// In "1:PSU:7:2" the third part is the module and the fourth is the PSU, which gives "PSU
		// 2 (Module 7)".
		assertEquals("7", psu.getModuleIndex());
		assertEquals("2", psu.getComponentIndex());
		assertEquals("PSU 2 (Module 7)", psu.getAlertRightText());
	}

	@Test
	public void aHealthyComponentGivesNoMessageAfterAFailedOneOfItsType() {
		MessagesManager manager = MessagesManager.getInstance();
		// The result is not used. The call only records a failed PSU in module 1 for sys1.
		manager.createAlertingHwMessage(hw("component_type", "PSU", "component_id", "1:PSU:1:1", "status", "Failed", "hardware_status", "OK"), "sys1");

		// A healthy PSU of the same type gives null.
		assertNull(manager.createAlertingHwMessage(
				hw("component_type", "PSU", "component_id", "1:PSU:1:2", "status", "OK", "hardware_status", "OK"), "sys1"));
		// So does a row with only an id.
		assertNull(manager.createAlertingHwMessage(hw("component_id", "1:PSU:1:2"), "sys1"));
	}
}
