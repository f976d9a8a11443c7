/*
 * Holds the result of matching one target against the known systems: which system matched, whether
 * the system name and iSCSI name matched, how many remote ports matched, and an optional error
 * text. isPerfectMatch combines these flags into a single verdict. getAlertMessage turns any
 * non-perfect result into a user message, looking up the matched system's machine name through
 * SystemsManager. The target name serves as the unique id and is set by the Target constructor or
 * by setTargetName.
 */
package com.obtaren.state;

import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.manager.SystemsManager;

import java.util.Map;

import org.apache.log4j.Logger;

public class TargetFault extends XIVAbstractObject
{
	private static final Logger log = Logger.getLogger(TargetFault.class);

	private static final long serialVersionUID = 1L;	
	
	/**
	 * Tells how many of the target's remote ports were found; the constant name is also used
	 * verbatim as the opening word of one alert message.
	 */
	public static enum PortsMatch { Some,All,None }

	String targetName;
	String matchedSystemId;
	PortsMatch portsMatch;
	/**
	 * Boolean wrappers, so null means the check was not made; isPerfectMatch treats a null iSCSI
	 * result as a match but a null system name result as not perfect.
	 */
	Boolean iScsiNameMatch;
	Boolean systemNameMatch;
	/**
	 * A non-null value makes isPerfectMatch return false and becomes the alert message.
	 */
	String fixAsymmetricImpossibleError;
	Target target;
	
	public Target getTarget() {
		return target;
	}

	public void setTarget(Target target) {
		this.target = target;
	}

	public TargetFault()
	{
	}
	
	/**
	 * The target must be non-null, since its name is read immediately.
	 */
	public TargetFault(Target target)
	{
		targetName = target.getName();
		this.target = target;
	}

	public String getTargetName()
	{
		return targetName;
	}
	
	public void setTargetName(String targetName)
	{
		this.targetName = targetName;
	}
	
	public String getMatchedSystemId()
	{
		return matchedSystemId;
	}

	/**
	 * Stores the error text read by getFixAsymmetricImpossibleError; passing null clears it.
	 */
	public void setFixAssymetricPossible(String fixAssymetricPossible) {
		this.fixAsymmetricImpossibleError = fixAssymetricPossible;
	}
	
	public String getFixAsymmetricImpossibleError() {
		return fixAsymmetricImpossibleError;
	}

	public void setMatchedSystemId(String matchedSystemId)
	{
		this.matchedSystemId = matchedSystemId;
	}

	public PortsMatch getPortsMatch()
	{
		return portsMatch;
	}

	public void setPortsMatch(PortsMatch portsMatch)
	{
		this.portsMatch = portsMatch;
	}

	public Boolean getIScsiNameMatch()
	{
		return iScsiNameMatch;
	}

	public void setIScsiNameMatch(Boolean scsiNameMatch)
	{
		iScsiNameMatch = scsiNameMatch;
	}

	public Boolean getSystemNameMatch()
	{
		return systemNameMatch;
	}

	public void setSystemNameMatch(Boolean systemNameMatch)
	{
		this.systemNameMatch = systemNameMatch;
	}
	
	/**
	 * The id is the target name, which stays null after the no-argument constructor until
	 * setTargetName is called.
	 */
	@Override
	public String getUniqueId()
	{
		return targetName;
	}

	@Override
	public void init(Map<String, IMsmsParameterValue> params) {
		super.init(params);
	}

	/**
	 * Example: system name true, iSCSI null, ports All and no error gives true; iSCSI false or
	 * ports Some gives false.
	 */
	public boolean isPerfectMatch()
	{
		if (getSystemNameMatch() == null)
		{
			return false;
		}
		
		if (fixAsymmetricImpossibleError!=null) {
			return false;
		}

		boolean iSCSImatch = (getIScsiNameMatch() == null) || (getIScsiNameMatch());

		// Unboxing is safe here because null was rejected above; a null ports value compares
		// unequal to All and yields false.
		return getSystemNameMatch() && iSCSImatch && getPortsMatch() == PortsMatch.All;
	}

	public String toString()
	{
		return "TargetFault " + targetName + ": matchedSysId=" + matchedSystemId + " portsMatch=" + portsMatch + " iScsiNameMatch=" + iScsiNameMatch + " systemNameMatch=" + systemNameMatch+ " isFixAsymmetricPossible = " + true;
	}

	/**
	 * Checks run in a fixed order: a perfect match, then no matched system, then the stored error,
	 * then the name and port flags. When the system name matched, iSCSI and ports All would
	 * already be perfect, so only the mismatch cases reach the inner branches.
	 */
	public String getAlertMessage()
	{
		SystemState system;
		String systemName;
		String iSCSI_matching_system_remote = "The target's iSCSI name does not match  the remote system's iSCSI name";
		String cannotFindInNewSysMsg = "None of the target remote ports can be found in system " + targetName + " .Please resolve this conflict";
		String missingRemoteInMatchedSystem = "Some of the target remote ports cannot be found in system " + targetName + ". Please resolve this conflict";
		String targetBelongToOtherSys = " Please resolve this conflict.";
		String belongToOtherSys;
		String iSCSI_matching_otherSys = "This target's iSCSI name matches system ";
		
		if (this.isPerfectMatch())
		{
			return null;
		}
		
		// With no matched system no message is produced, even when some flags disagree.
		if (getMatchedSystemId() == null)
		{
			return null;
		}
		
		if (fixAsymmetricImpossibleError!=null) {
			return fixAsymmetricImpossibleError;
		}
		if ((getSystemNameMatch() != null) && (getSystemNameMatch()))
		{			
			if ((getIScsiNameMatch() != null) && (!getIScsiNameMatch()))
			{
				return iSCSI_matching_system_remote;
			}
			
			// Here ports is Some, None or null; only None selects the "cannot be found" text.
			return (getPortsMatch() == PortsMatch.None) ? cannotFindInNewSysMsg : missingRemoteInMatchedSystem;
		}
		
		// Reached when the system name was checked and did not match.
		if (getSystemNameMatch() != null)
		{
			if ((getIScsiNameMatch() != null) && (getIScsiNameMatch()))
			{
				system = SystemsManager.getInstance().getSystemById(getMatchedSystemId());
				// Falls back to the raw id when the system is no longer known to SystemsManager.
				systemName = (system != null) ? system.getMachineName() : getMatchedSystemId();
				return iSCSI_matching_otherSys + systemName;
			}
			
			system = SystemsManager.getInstance().getSystemById(getMatchedSystemId());
			systemName = (system != null) ? system.getMachineName() : getMatchedSystemId();
			
			// Ports must be non-null here. Example: Some with machine name M gives "Some of the
			// target remote ports belong to system M. Please resolve this conflict."
			String prefix = getPortsMatch().toString();
			belongToOtherSys = " of the target remote ports belong to system " + systemName
				+ targetBelongToOtherSys;
			
			return prefix + belongToOtherSys;
		}

		// Reached only when the system name check was never made.
		return null;
	}
}
