/*
 * Holds one status alert for a named system: its severity, text, type and optional module and
 * component positions, plus display texts and a time that are set after construction. Each
 * MessageType pairs a frame index with an optional FrameParameterCreator. createFrameParamter
 * dispatches through the message's own type, so its result depends on which setters ran before it.
 * Equality and hashing use only the component index, component name, module index, system name and
 * full text. Two messages that differ only in severity, type or time therefore count as the same.
 */
package com.obtaren.state;

import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.core.common.util.IMsmsParameterValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class StatusMessage {
	/**
	 * Connectivity texts are expected to begin with this prefix; getSystemsFromConnectivityMsg
	 * cuts exactly its length off the text to find the target system's name.
	 */
	public static final String CONNECTION_IS_DOWN_PREFIX = "Connection to ";
	public static final String CONNECTION_IS_DOWN_MERGED_PREFIX = "No mirror between ";
	public static final String CONNECTIVITY_MERGED_SYSTEMS_SEPERATOR = " ~@~ ";

	public static enum MessageType {
		/**
		 * For connectivity alerts the whole message is the frame parameter.
		 */
		CONNECTIVITY(33, new FrameParameterCreator() {
			@Override
			public Object createFrameParameter(StatusMessage msg) {
				return msg;
			}
		}),
		/**
		 * HARDWARE_MODULE and HARDWARE_INSIDE_MODULE share moduleParamCreator, which gives the
		 * module index, or null while the index still holds the "-1" default.
		 */
		HARDWARE_MODULE(1, moduleParamCreator),
		HARDWARE_INSIDE_MODULE(1, moduleParamCreator),
		/**
		 * A null creator makes createFrameParamter return null; this holds for HARDWARE_OTHER,
		 * SYSTEM_STATUS and UNCLEARED_EVENTS.
		 */
		HARDWARE_OTHER(1, null),
		/**
		 * Utilization frames are keyed by the component name, which stays "" unless
		 * setComponentName was called.
		 */
		UTILIZATION(9, new FrameParameterCreator() {
			@Override
			public Object createFrameParameter(StatusMessage msg) {
				return msg.getComponentName();
			}
		}),
		SYSTEM_STATUS(1, null),
		UNCLEARED_EVENTS(13, null);

		int frameIndex = -1;
		FrameParameterCreator frameParameterCreator;

		/**
		 * The second argument is stored as this type's parameter creator and may be null.
		 */
		MessageType(int frameIndex, FrameParameterCreator sortColumnName) {
			this.frameIndex = frameIndex;
			this.frameParameterCreator = sortColumnName;
		}

		public int getFrameIndex() {
			return frameIndex;
		}

		public FrameParameterCreator getFrameParameterCreator() {
			return frameParameterCreator;
		}
	}

	public static interface FrameParameterCreator {
		public Object createFrameParameter(StatusMessage msg);
	}

    private String fullText;
	private String alertLeftText;
	private String alertRightText;

	private Date time;

	private String systemName;

	private ComponentStatus.StatusAlert alertSeverity;

	private MessageType type;

	private boolean isZoomable;

	private Map<String, IMsmsParameterValue> msmsSource;

	private String componentIndex;

	private String moduleIndex;

	private String componentName;

	/**
	 * Only severity, text, system name, type and source map come from the caller. The indices
	 * start as "-1", the alert texts and component name as "", zoom is off, and time stays null
	 * until setTime.
	 */
	public StatusMessage(ComponentStatus.StatusAlert alertSeverity, String text,
			String systemName, MessageType msgType,
			Map<String, IMsmsParameterValue> msmsSource) {
		setFullText(text);
		this.systemName = systemName;
		this.alertSeverity = alertSeverity;
		this.type = msgType;
		this.msmsSource = msmsSource;
		setComponentIndex("-1");
		setModuleIndex("-1");
		setAlertLeftText("");
		setAlertRightText("");
		setZoomable(false);
		setComponentName("");
	}

	public Map<String, IMsmsParameterValue> getMsmsSource() {
		return msmsSource;
	}

	public MessageType getType() {
		return type;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	/**
	 * The system name takes part in equals and hashCode, so take the message out of any hash-based
	 * set or map before renaming it and put it back afterwards.
	 */
	public void systemRenamed(String newName) {
		systemName = newName;
	}

	public String getSystemName() {
		return systemName;
	}

	public ComponentStatus.StatusAlert getAlertSeverity() {
		return alertSeverity;
	}

	/**
	 * Folds the same five fields that equals compares, using the usual multiply-by-31 step and
	 * counting each null as 0, so equal messages always hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((componentIndex == null) ? 0 : componentIndex.hashCode());
		result = prime * result
				+ ((componentName == null) ? 0 : componentName.hashCode());
		result = prime * result
				+ ((moduleIndex == null) ? 0 : moduleIndex.hashCode());
		result = prime * result
				+ ((systemName == null) ? 0 : systemName.hashCode());
		result = prime * result + ((fullText == null) ? 0 : fullText.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StatusMessage other = (StatusMessage) obj;
		if (componentIndex == null) {
			if (other.componentIndex != null)
				return false;
		} else if (!componentIndex.equals(other.componentIndex))
			return false;
		if (componentName == null) {
			if (other.componentName != null)
				return false;
		} else if (!componentName.equals(other.componentName))
			return false;
		if (moduleIndex == null) {
			if (other.moduleIndex != null)
				return false;
		} else if (!moduleIndex.equals(other.moduleIndex))
			return false;
		if (systemName == null) {
			if (other.systemName != null)
				return false;
		} else if (!systemName.equals(other.systemName))
			return false;
		if (fullText == null) {
			if (other.fullText != null)
				return false;
		} else if (!fullText.equals(other.fullText))
			return false;
		return true;
	}

	public void setZoomable(boolean isZoomable) {
		this.isZoomable = isZoomable;
	}

	public boolean isZoomable() {
		return isZoomable;
	}

	public void setComponentIndex(String componentIndex) {
		this.componentIndex = componentIndex;
	}

	public String getComponentIndex() {
		return componentIndex;
	}

	public void setModuleIndex(String moduleIndex) {
		this.moduleIndex = moduleIndex;
	}

	public String getModuleIndex() {
		return moduleIndex;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setFullText(String text) {
		this.fullText = text;
	}

	public String getFullText() {
		return fullText;
	}

	public void setAlertRightText(String alertRightText) {
		this.alertRightText = alertRightText;
	}

	public String getAlertRightText() {
		return alertRightText;
	}

	public String getAlertLeftText() {
		return alertLeftText;
	}

	public void setAlertLeftText(String alertLeftText) {
		this.alertLeftText = alertLeftText;
	}

	/***
	 * Creates the frame parameter for this message's type, or returns null
	 * when the type has no parameter creator.
	 */
	public Object createFrameParamter() {
		FrameParameterCreator frameParameterCreator = getType()
				.getFrameParameterCreator();
		return frameParameterCreator == null ? null : frameParameterCreator
				.createFrameParameter(this);
	}

	/**
	 * Returns the module index unless it is null or still the "-1" default; for example "3" gives
	 * "3", while "-1" gives null.
	 */
	private static final FrameParameterCreator moduleParamCreator = new FrameParameterCreator() {
		@Override
		public Object createFrameParameter(StatusMessage msg) {
			String modIndex = msg.getModuleIndex();
			return ((modIndex != null) && !modIndex.equals("-1")) ? modIndex
					: null;
		}
	};

	/**
	 * Returns a two-element list: the message's own system name, then the full text after the
	 * length of "Connection to ". For system "A" with the text "Connection to B", the list is
	 * ["A", "B"]. The cut is made by length only, so the second entry is a name only when the text
	 * starts with that prefix.
	 */
	public static List<String> getSystemsFromConnectivityMsg(StatusMessage msg) {
		String targetName = msg.getFullText().substring(
				CONNECTION_IS_DOWN_PREFIX.length());
		List<String> systems = new ArrayList<String>(2);
		systems.add(msg.getSystemName());
		systems.add(targetName);

		return systems;
	}
}
