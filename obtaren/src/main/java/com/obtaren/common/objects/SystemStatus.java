package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;
import com.obtaren.core.common.util.IMsmsParameterValue;

import java.util.List;
import java.util.Map;

/**
 * System status command {XCLI}
 * 
 */
public class SystemStatus extends XIVAbstractObject
{
	private static final long serialVersionUID = 11L;

	/**
	 * Holds the capacity block of the status reply. Fields absent from the reply stay null.
	 */
	public static class Capacity
	{
		private Integer soft;
		private Integer hard;
		private Integer maxPoolSize;
		private Integer spareDisks;
		private Integer spareModules;
		private Integer freeSoft;
		private Integer freeHard;
		private Integer targetSpareDisks;
		private Integer targetSpareModules;

		/**
		 * Each key is optional; a missing key leaves its field null. A present value must be a
		 * String holding a decimal int. Anything else throws ClassCastException or
		 * NumberFormatException, as does a number outside the int range (for example
		 * "3000000000"). A null map throws NullPointerException.
		 */
		public Capacity(Map<String, IMsmsParameterValue> capapcityParams)
		{
			if (capapcityParams.containsKey("hard"))
			{
				this.hard = Integer.valueOf((String) capapcityParams.get("hard").getValue());
			}

			if (capapcityParams.containsKey("soft"))
			{
				this.soft = Integer.valueOf((String) capapcityParams.get("soft").getValue());
			}

			if (capapcityParams.containsKey("spare_modules"))
			{
				this.spareModules = Integer.valueOf((String) capapcityParams.get("spare_modules").getValue());
			}

			if (capapcityParams.containsKey("spare_disks"))
			{
				this.spareDisks = Integer.valueOf((String) capapcityParams.get("spare_disks").getValue());
			}

			if (capapcityParams.containsKey("max_pool_size"))
			{
				this.maxPoolSize = Integer.valueOf((String) capapcityParams.get("max_pool_size").getValue());
			}

			if (capapcityParams.containsKey("free_soft"))
			{
				this.freeSoft = Integer.valueOf((String) capapcityParams.get("free_soft").getValue());
			}

			if (capapcityParams.containsKey("free_hard"))
			{
				// targetSpareDisks and targetSpareModules are never filled here; they stay null
				// unless their setters are called.
				this.freeHard = Integer.valueOf((String) capapcityParams.get("free_hard").getValue());
			}

		}

		/**
		 * @return the soft
		 */
		public Integer getSoft()
		{
			return soft;
		}

		/**
		 * @param soft
		 *            the soft to set
		 */
		public void setSoft(Integer soft)
		{
			this.soft = soft;
		}

		/**
		 * @return the hard
		 */
		public Integer getHard()
		{
			return hard;
		}

		/**
		 * @param hard
		 *            the hard to set
		 */
		public void setHard(Integer hard)
		{
			this.hard = hard;
		}

		/**
		 * @return the spareDisks
		 */
		public Integer getSpareDisks()
		{
			return spareDisks;
		}

		/**
		 * @return the maxPoolSize
		 */
		public Integer getMaxPoolSize()
		{
			return maxPoolSize;
		}

		/**
		 * @param spareDisks
		 *            the spareDisks to set
		 */
		public void setSpareDisks(Integer spareDisks)
		{
			this.spareDisks = spareDisks;
		}

		/**
		 * @return the spareModules
		 */
		public Integer getSpareModules()
		{
			return spareModules;
		}

		/**
		 * @param spareModules
		 *            the spareModules to set
		 */
		public void setSpareModules(Integer spareModules)
		{
			this.spareModules = spareModules;
		}

		/**
		 * @return the freeSoft
		 */
		public Integer getFreeSoft()
		{
			return freeSoft;
		}

		/**
		 * @param freeSoft
		 *            the freeSoft to set
		 */
		public void setFreeSoft(Integer freeSoft)
		{
			this.freeSoft = freeSoft;
		}

		/**
		 * @return the freeHard
		 */
		public Integer getFreeHard()
		{
			return freeHard;
		}

		/**
		 * @param freeHard
		 *            the freeHard to set
		 */
		public void setFreeHard(Integer freeHard)
		{
			this.freeHard = freeHard;
		}

		/**
		 * @return the targetSpareDisks
		 */
		public Integer getTargetSpareDisks()
		{
			return targetSpareDisks;
		}

		/**
		 * @param targetSpareDisks
		 *            the targetSpareDisks to set
		 */
		public void setTargetSpareDisks(Integer targetSpareDisks)
		{
			this.targetSpareDisks = targetSpareDisks;
		}

		/**
		 * @return the targetSpareModules
		 */
		public Integer getTargetSpareModules()
		{
			return targetSpareModules;
		}

		/**
		 * @param targetSpareModules
		 *            the targetSpareModules to set
		 */
		public void setTargetSpareModules(Integer targetSpareModules)
		{
			this.targetSpareModules = targetSpareModules;
		}

	}

	private Capacity capapcity;
	private Integer rawCapacity;
	private Integer usedCapacityInPartitions;
	private Integer usedCapacitySoft;
	private Integer usedCapacityHard;
	private Integer consumedCapacity;
	/**
	 * Separate from Capacity.spareDisks. The two are filled from different places and need not
	 * agree.
	 */
	private Integer spareDisks;
	private String systemState;
	private Integer percentRebuildDone;
	private Integer managerId;
	private Integer numberOfRacks;
	private Integer numberOfDisks;
	private Integer numberOfFailedDisks;
	private String systemName;
	private Integer machineId;
	private String defaultFromAddress;
	private String defaultReplyToAddress;
	private Integer lastEventIndex;
	private Boolean firstBoot;
	private String maintenanceUrgency;

	/**
	 * @return the rawCapacity
	 */
	public Integer getRawCapacity()
	{
		return rawCapacity;
	}

	/**
	 * @param rawCapacity
	 *            the rawCapacity to set
	 */
	@Attribute(value = "raw_capacity")
	public void setRawCapacity(Integer rawCapacity)
	{
		this.rawCapacity = rawCapacity;
	}

	/**
	 * @return the usedCapacityInPartitions
	 */
	public Integer getUsedCapacityInPartitions()
	{
		return usedCapacityInPartitions;
	}

	/**
	 * @param usedCapacityInPartitions
	 *            the usedCapacityInPartitions to set
	 */
	@Attribute(value = "used_capacity_in_partitions")
	public void setUsedCapacityInPartitions(Integer usedCapacityInPartitions)
	{
		this.usedCapacityInPartitions = usedCapacityInPartitions;
	}

	/**
	 * @return the usedCapacitySoft
	 */
	public Integer getUsedCapacitySoft()
	{
		return usedCapacitySoft;
	}

	/**
	 * @param usedCapacitySoft
	 *            the usedCapacitySoft to set
	 */
	@Attribute(value = "used_capacity_soft")
	public void setUsedCapacitySoft(Integer usedCapacitySoft)
	{
		this.usedCapacitySoft = usedCapacitySoft;
	}

	/**
	 * @return the usedCapacityHard
	 */
	public Integer getUsedCapacityHard()
	{
		return usedCapacityHard;
	}

	/**
	 * @param usedCapacityHard
	 *            the usedCapacityHard to set
	 */
	@Attribute(value = "used_capacity_hard")
	public void setUsedCapacityHard(Integer usedCapacityHard)
	{
		this.usedCapacityHard = usedCapacityHard;
	}

	/**
	 * @return the consumedCapacity
	 */
	public Integer getConsumedCapacity()
	{
		return consumedCapacity;
	}

	/**
	 * @param consumedCapacity
	 *            the consumedCapacity to set
	 */
	@Attribute(value = "consumed_capacity")
	public void setConsumedCapacity(Integer consumedCapacity)
	{
		this.consumedCapacity = consumedCapacity;
	}

	/**
	 * @return the spareDisks
	 */
	public Integer getSpareDisks()
	{
		return spareDisks;
	}

	/**
	 * @param spareDisks
	 *            the spareDisks to set
	 */
	@Attribute(value = "spare_disks")
	public void setSpareDisks(Integer spareDisks)
	{
		this.spareDisks = spareDisks;
	}

	/**
	 * @return the systemState
	 */
	public String getSystemState()
	{
		return systemState;
	}

	/**
	 * @param systemState
	 *            the systemState to set
	 */
	@Attribute(value = "system_state")
	public void setSystemState(String systemState)
	{
		this.systemState = systemState;
	}

	/**
	 * @return the percentRebuildDone
	 */
	public Integer getPercentRebuildDone()
	{
		return percentRebuildDone;
	}

	/**
	 * @param percentRebuildDone
	 *            the percentRebuildDone to set
	 */
	@Attribute(value = "percent_rebuild_done")
	public void setPercentRebuildDone(Integer percentRebuildDone)
	{
		this.percentRebuildDone = percentRebuildDone;
	}

	/**
	 * @return the managerId
	 */
	public Integer getManagerId()
	{
		return managerId;
	}

	/**
	 * @param managerId
	 *            the managerId to set
	 */
	@Attribute(value = "manager_id")
	public void setManagerId(Integer managerId)
	{
		this.managerId = managerId;
	}

	/**
	 * @return the numberOfRacks
	 */
	public Integer getNumberOfRacks()
	{
		return numberOfRacks;
	}

	/**
	 * @param numberOfRacks
	 *            the numberOfRacks to set
	 */
	@Attribute(value = "number_of_racks")
	public void setNumberOfRacks(Integer numberOfRacks)
	{
		this.numberOfRacks = numberOfRacks;
	}

	/**
	 * @return the numberOfDisks
	 */
	public Integer getNumberOfDisks()
	{
		return numberOfDisks;
	}

	/**
	 * @param numberOfDisks
	 *            the numberOfDisks to set
	 */
	@Attribute(value = "number_of_disks")
	public void setNumberOfDisks(Integer numberOfDisks)
	{
		this.numberOfDisks = numberOfDisks;
	}

	/**
	 * @return the numberOfFailedDisks
	 */
	public Integer getNumberOfFailedDisks()
	{
		return numberOfFailedDisks;
	}

	/**
	 * @param numberOfFailedDisks
	 *            the numberOfFailedDisks to set
	 */
	@Attribute(value = "number_of_failed_disks")
	public void setNumberOfFailedDisks(Integer numberOfFailedDisks)
	{
		this.numberOfFailedDisks = numberOfFailedDisks;
	}

	/**
	 * @return the systemName
	 */
	public String getSystemName()
	{
		return systemName;
	}

	/**
	 * @param systemName
	 *            the systemName to set
	 */
	@Attribute(value = "system_name")
	public void setSystemName(String systemName)
	{
		this.systemName = systemName;
	}

	/**
	 * @return the machineId
	 */
	public Integer getMachineId()
	{
		return machineId;
	}

	/**
	 * @param machineId
	 *            the machineId to set
	 */
	@Attribute(value = "machine_id")
	public void setMachineId(Integer machineId)
	{
		this.machineId = machineId;
	}

	/**
	 * @return the defaultFromAddress
	 */
	public String getDefaultFromAddress()
	{
		return defaultFromAddress;
	}

	/**
	 * @param defaultFromAddress
	 *            the defaultFromAddress to set
	 */
	@Attribute(value = "default_from_address")
	public void setDefaultFromAddress(String defaultFromAddress)
	{
		this.defaultFromAddress = defaultFromAddress;
	}

	/**
	 * @return the defaultReplyToAddress
	 */
	public String getDefaultReplyToAddress()
	{
		return defaultReplyToAddress;
	}

	/**
	 * @param defaultReplyToAddress
	 *            the defaultReplyToAddress to set
	 */
	@Attribute(value = "default_reply_to_address")
	public void setDefaultReplyToAddress(String defaultReplyToAddress)
	{
		this.defaultReplyToAddress = defaultReplyToAddress;
	}

	/**
	 * @return the lastEventIndex
	 */
	public Integer getLastEventIndex()
	{
		return lastEventIndex;
	}

	/**
	 * @param lastEventIndex
	 *            the lastEventIndex to set
	 */
	@Attribute(value = "last_event_index")
	public void setLastEventIndex(Integer lastEventIndex)
	{
		this.lastEventIndex = lastEventIndex;
	}

	/**
	 * @return the firstBoot
	 */
	public Boolean getFirstBoot()
	{
		return firstBoot;
	}

	/**
	 * @param firstBoot
	 *            the firstBoot to set
	 */
	@Attribute(value =
	{ "first_boot", "yes" })
	public void setFirstBoot(Boolean firstBoot)
	{
		this.firstBoot = firstBoot;
	}

	/*
	 * (non-Javadoc)
	 * @see com.obtaren.common.objects.XIVAbstractObject#getUniqueId()
	 */
	@Override
	public String getUniqueId()
	{
		// Throws NullPointerException until machine_id has been applied, so this must not be
		// called on a partly filled object.
		return this.machineId.toString();
	}

	/**
	 * Only the first map of the list is used and any others are ignored. An empty list throws
	 * IndexOutOfBoundsException, and a null list throws NullPointerException.
	 */
	@Attribute(value = "capacity")
	public void setCapapcity(List<Map<String, IMsmsParameterValue>> capapcityParams)
	{
		this.capapcity = new Capacity(capapcityParams.get(0));
	}

	/**
	 * An overload for direct assignment; the annotated overload above is the one that parses the
	 * reply.
	 */
	public void setCapapcity(Capacity capapcity)
	{
		this.capapcity = capapcity;
	}

	public Capacity getCapapcity()
	{
		return capapcity;
	}

	/**
	 * @return the maintenanceUrgency
	 */
	public String getMaintenanceUrgency()
	{
		return maintenanceUrgency;
	}

	/**
	 * @param maintenanceUrgency
	 *            the maintenanceUrgency to set
	 */
	@Attribute(value = "maintenance_urgency")
	public void setMaintenanceUrgency(String maintenanceUrgency)
	{
		this.maintenanceUrgency = maintenanceUrgency;
	}
}
