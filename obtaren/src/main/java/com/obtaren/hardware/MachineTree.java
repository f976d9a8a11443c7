/*
 * Keeps an in-memory snapshot of one machine's hardware as fixed-size arrays of slot records.
 * There are arrays for UPS units, switches, RPS units, UPS NMCs, ATS units, modules, interface,
 * management and gateway nodes, and data modules; each data module holds its own disk, SSD, PSU
 * and fan slots. The arrays are sized from SystemState maxima on construction, or deep-copied from
 * another tree. rebuild() clears slots and refills them from the objects ObjectsManager holds for
 * each type. Each object's component ID fields are turned into a number, and a FIRST_ offset is
 * subtracted to get the array position. Callers read results back through the index getters and
 * the status methods, which turn the stored status strings into ComponentStatus codes. Static
 * tables list which module numbers carry each kind of port for the older and the gen3 hardware
 * layouts.
 */
package com.obtaren.hardware;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.NodeStatus;
import com.obtaren.common.XIVStatus.UPSStatus;
import com.obtaren.common.logging.XIVLogMessage;
import com.obtaren.common.objects.ATS;
import com.obtaren.common.objects.Disk;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.Fan;
import com.obtaren.common.objects.Module;
import com.obtaren.common.objects.Node;
import com.obtaren.common.objects.PSU;
import com.obtaren.common.objects.RPS;
import com.obtaren.common.objects.SSD;
import com.obtaren.common.objects.Switch;
import com.obtaren.common.objects.UPS;
import com.obtaren.common.objects.UpsNMC;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Copies are made with the MachineTree(MachineTree) constructor, which deep-copies every slot
 * array but shares the SystemState reference with the source tree.
 */
public class MachineTree implements Cloneable {

	/**
	 * One logger serves all trees; logDebug and logInfo add the machine name to each message.
	 */
	private static final Logger log = Logger.getLogger(MachineTree.class);

	/**
	 * The four node type strings are compared with Node.getType() to route each NODE object to the
	 * data module, interface, management or gateway arrays.
	 */
	private final static String NODE_TYPE_DATA_MODULE = "cache";
	public final static String NODE_TYPE_INTERFACE = "interface";
	private final static String NODE_TYPE_MANAGEMENT = "management";
	private final static String NODE_TYPE_GATEWAY = "gateway";
	/**
	 * Module numbers that carry FC ports, highest first. getInterfaceIOps uses a position in this
	 * table to pick the module, so reordering it changes which module each position reports.
	 */
	private static final int[] fcPortModules = {9,8,7,6,5,4};
	private static final int[] gen3FcPortModules = {9,8,7,6,5,4};
	private static final int[] iscsiPortModules = {9,8,7};
	private static final int[] gen3IscsiPortModules = {9,8,7,6,5,4};
	private static final int[] managementPortModules = {6,5,4};
	private static final int[] gen3ManagementPortModules = {3,2,1};
	private static final int[] vpnPortModules = {6,4};
	private static final int [] gen3VpnPortModules = {3,1};
	public static final int[] techPortModules = {5,4};
	public static final int[] gen3TechPortModules = {4,2};
	public static final int[] svcPortModules = {6};
	public static final int[] gen3SvcPortModules = {4,3};
	public static final int[] gen3SparePortModules = {6};
	/**
	 * These counts are taken from the table lengths, so adding or removing a module number in a
	 * table changes its count with no further edit.
	 */
	private static final int noFCModulesInPP = fcPortModules.length;
	private static final int noGen3FCModulesInPP = gen3FcPortModules.length;
	private static final int noISCSIModulesInPP = iscsiPortModules.length;
	private static final int noGen3ISCSIModulesInPP = gen3IscsiPortModules.length;
	public static final int noManagementPortsInPP = managementPortModules.length;
	public static final int noVPNPortsInPP = vpnPortModules.length;
	public static final int noSVCPortsInPP = svcPortModules.length;
	public static final int noGen3SVCPortsInPP = gen3SvcPortModules.length;
	public static final int noGen3SparePortsInPP = gen3SparePortModules.length;
	/**
	 * Row and column counts of a port grid inside one module, chosen by hardware generation
	 * through the getters below.
	 */
	private static final int noFCRowsInModule = 2;
	private static final int noGen3FCRowsInModule = 4;
	private static final int noFCColumnsInModule = 2;
	private static final int noGen3FCColumnsInModule = 1;
	private static final int noISCSIRowsInModule = 2;
	private static final int noGen3ISCSIRowsInModule = 4;
	private static final int noModemPortsInPP = 2;
	private static final int noGen3ModemPortsInPP = 1;
	
	/**
	 * Returns the static table itself, not a copy, so any write a caller makes into the array
	 * changes it for every other caller.
	 */
	public static int[] getFcPortModules(boolean isGen3) {
		return isGen3? gen3FcPortModules: fcPortModules;
	}
	public static int[] getIscsiPortModules(boolean isGen3) {
		return isGen3? gen3IscsiPortModules: iscsiPortModules;
	}
	
	public static int[] getManagementPortModules(boolean isGen3) {
		return isGen3? gen3ManagementPortModules: managementPortModules;
	}
	
	public static int[] getSVCPortModules(boolean isGen3) {
		return isGen3? gen3SvcPortModules: svcPortModules;
	}
	
	public static int[] getTechPortModules(boolean isGen3) {
		return isGen3? gen3TechPortModules: techPortModules;
	}
	
	public static int getNoFCModulesInPP(boolean isGen3) {
		return isGen3? noGen3FCModulesInPP: noFCModulesInPP;
	}
	
	public static int getNoISCSIModulesInPP(boolean isGen3) {
		return isGen3? noGen3ISCSIModulesInPP: noISCSIModulesInPP;
	}
	
	public static int getNoFCRowsInModule(boolean isGen3) {
		return isGen3? noGen3FCRowsInModule: noFCRowsInModule;
	}
	
	public static int getNoFCColumnsInModule(boolean isGen3) {
		return isGen3? noGen3FCColumnsInModule: noFCColumnsInModule;
	}
	
	public static int getNoISCSIRowsInModule(boolean isGen3) {
		return isGen3? noGen3ISCSIRowsInModule: noISCSIRowsInModule;
	}
	
	public static int[] getVpnPortModules(boolean isGen3) {
		return isGen3? gen3VpnPortModules: vpnPortModules;
	}
	
	public static int getNoModemPortsInPP(boolean isGen3) {
		return isGen3? noGen3ModemPortsInPP: noModemPortsInPP;
	}
	
	public static int getNoSVCPortsInPP(boolean isGen3) {
		return isGen3? noGen3SVCPortsInPP: noSVCPortsInPP;
	}

	/**
	 * Unlike the other count getters, this one reads the length of the chosen table each time
	 * instead of keeping a separate constant.
	 */
	public static int getNoTechPortsInPP(boolean isGen3) {
		return getTechPortModules(isGen3).length;
	}

	/**
	 * Non-static inner class, so each instance is tied to its enclosing MachineTree; updateUps
	 * fills it from one UPS object per slot.
	 */
	public class UpsNode implements Cloneable {
		/**
		 * Component index string from the UPS object; updateUps sets it even when the UPS reports
		 * an Empty status.
		 */
		private String index;
		/**
		 * String ID, unlike the int IDs of the other slot kinds. updateUps stores the UPS index
		 * here, or null when the status maps to Empty.
		 */
		private String id;

		private String powerIn;
		private String powerOut;
		private String bypass;
		private String powerOn;
		private String lastTestDate;
		private String lastTestResult;
		/**
		 * Battery charge as reported; reset() sets it to -1 so a cleared slot differs from a
		 * reading of zero.
		 */
		private int charge;

		private String status;

		@Override
		public UpsNode clone() {
			return new UpsNode(this);
		}

		public UpsNode() {
		}

		/**
		 * Field-by-field copy; every field is a String or an int, so the copy shares no mutable
		 * state with the source.
		 */
		public UpsNode(UpsNode ups) {
			this.index = ups.index;
			this.id = ups.id;
			this.powerIn = ups.powerIn;
			this.powerOut = ups.powerOut;
			this.bypass = ups.bypass;
			this.powerOn = ups.powerOn;
			this.lastTestDate = ups.lastTestDate;
			this.lastTestResult = ups.lastTestResult;
			this.charge = ups.charge;
			this.status = ups.status;
		}

		public String getIndex(){
			return index;
		}
		public void setIndex(String index){
			this.index = index;
		}
		public String getID() {
			return id;
		}

		public void setID(String id) {
			this.id = id;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getPowerIn() {
			return powerIn;
		}

		public void setPowerIn(String powerIn) {
			// Here "0" becomes "On" and any other value "Off", the opposite mapping to setPowerOut
			// and setBypass. A null argument throws NullPointerException.
			this.powerIn = powerIn.equals("0")? "On" : "Off";
		}

		public String getPowerOut() {
			return powerOut;
		}

		public void setPowerOut(String powerOut) {
			// "0" is stored as "Off"; any other non-null string is stored as "On".
			this.powerOut = powerOut.equals("0")? "Off" : "On";
		}

		public String getBypass() {
			return bypass;
		}

		public void setBypass(String bypass) {
			// Same mapping as setPowerOut: "0" gives "Off", anything else gives "On".
			this.bypass = bypass.equals("0")? "Off" : "On";
		}

		public String getPowerOn() {
			return powerOn;
		}

		public void setPowerOn(String powerOn) {
			this.powerOn = powerOn;
		}

		public String getLastTestDate() {
			return lastTestDate;
		}

		public void setLastTestDate(String lastTestDate) {
			this.lastTestDate = lastTestDate;
		}

		public String getLastTestResult() {
			return lastTestResult;
		}

		public void setLastTestResult(String lastTestResult) {
			this.lastTestResult = lastTestResult;
		}

		public int getCharge() {
			return charge;
		}

		public void setCharge(int charge) {
			this.charge = charge;
		}

		/**
		 * Called through MachineTree.reset() before each rebuild, so a UPS that is not reported
		 * again keeps null fields and a charge of -1.
		 */
		public void reset(){
			index=null;
			id=null;
			powerIn=null;
			powerOut=null;
			bypass=null;
			powerOn=null;
			lastTestDate=null;
			lastTestResult=null;
			charge=-1;
			status=null;
		}
	}

	/**
	 * Slot for one switch; updateSwitch fills it from the switch's component ID, status, both
	 * power suppliers and the three labels.
	 */
	public class SwitchNode implements Cloneable {
		private String index;
		private int id;

		private String status;

		private String power1;
		private String power2;

		private String label;
		private String power1Label;
		private String power2Label;

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getPower1Label() {
			return power1Label;
		}

		public void setPower1Label(String power1Label) {
			this.power1Label = power1Label;
		}

		public String getPower2Label() {
			return power2Label;
		}

		public void setPower2Label(String power2Label) {
			this.power2Label = power2Label;
		}

		public String getIndex(){
			return index;
		}
		public void setIndex(String index){
			this.index = index;
		}
		public int getID() {
			return id;
		}

		public void setID(int id) {
			this.id = id;
		}

		public String getPower1() {
			return power1;
		}

		public void setPower1(String power1) {
			this.power1 = power1;
		}

		public String getPower2() {
			return power2;
		}

		public void setPower2(String power2) {
			this.power2 = power2;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public SwitchNode() {

		}
		/**
		 * Copies index, ID, status and both power values through the setters; the label and power
		 * label fields are not copied and start as null in the copy.
		 */
		public SwitchNode(SwitchNode switchNode) {
			setIndex(switchNode.getIndex());
			setID(switchNode.getID());
			setStatus(switchNode.getStatus());
			setPower1(switchNode.getPower1());
			setPower2(switchNode.getPower2());
		}

		@Override
		public SwitchNode clone() {
			return new SwitchNode(this);
		}
		/**
		 * Clears ID to -1 and nulls index, status and both power values; the three label fields
		 * keep whatever the last updateSwitch wrote.
		 */
		public void reset(){
			index=null;
			id=-1;
			status=null;
			power1=null;
			power2=null;
		}

	}

	/**
	 * Slot for one RPS unit; updateRPS sets its ID to -1 when the unit reports Empty.
	 */
	public class RpsNode implements Cloneable {
		private String index;
		private int id;
		private String status;

		public String getIndex(){
			return index;
		}
		public void setIndex(String index){
			this.index = index;
		}

		public int getID() {
			return id;
		}

		public void setID(int id) {
			this.id = id;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public RpsNode(RpsNode rps) {
			this.index=rps.index;
			this.id = rps.id;
			this.status = rps.status;
		}
		public RpsNode(){}

		@Override
		public RpsNode clone() {
			return new RpsNode(this);
		}
		/**
		 * MachineTree.reset() does not call this method, so RPS slots are cleared only when this
		 * is called directly.
		 */
		public void reset(){
			index=null;
			id=-1;
			status=null;
		}
	}

	/**
	 * Slot for one UPS NMC, holding only an ID and a status string.
	 */
	public class UpsNmcNode implements Cloneable {
		private int id;
		private String status;
		public int getID() {
			return id;
		}
		public void setID(int id) {
			this.id = id;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public UpsNmcNode(UpsNmcNode psNmc) {
			this.id = psNmc.id;
			this.status = psNmc.status;
		}
		@Override
		public UpsNmcNode clone() {
			return new UpsNmcNode(this);
		}
		public UpsNmcNode(){}
		public void reset(){
			id=-1;
			status=null;
		}
	}

	/**
	 * Slot for one ATS unit. updateATS sets each of the four flags to true only when the matching
	 * ATS getter returns exactly "yes".
	 */
	public class ATSNode implements Cloneable {
		private int id;
		private boolean isInputL1;
		private boolean isInputL2;
		private boolean isPickupL1;
		private boolean isPickupL2;
		private String status;

		public int getID() {
			return id;
		}
		public void setID(int id) {
			this.id = id;
		}
		public boolean isInputL1() {
			return isInputL1;
		}
		public void setInputL1(boolean isInputL1) {
			this.isInputL1 = isInputL1;
		}
		public boolean isInputL2() {
			return isInputL2;
		}
		public void setInputL2(boolean isInputL2) {
			this.isInputL2 = isInputL2;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public boolean isPickupL1() {
			return isPickupL1;
		}
		public void setPickupL1(boolean isPickupL1) {
			this.isPickupL1 = isPickupL1;
		}
		public boolean isPickupL2() {
			return isPickupL2;
		}
		public void setPickupL2(boolean isPickupL2) {
			this.isPickupL2 = isPickupL2;
		}
		public ATSNode(ATSNode ats) {
			this.id = ats.id;
			this.isInputL1 = ats.isInputL1;
			this.isInputL2 = ats.isInputL2;
			this.isPickupL1 = ats.isPickupL1;
			this.isPickupL2 = ats.isPickupL2;
			this.status = ats.status;
		}
		@Override
		public ATSNode clone() {
			return new ATSNode(this);
		}
		public ATSNode(){}
		public void reset(){
			id = -1;
			isInputL1 = false;
			isInputL2 = false;
			isPickupL1 = false;
			isPickupL2 = false;
			status = null;
		}
	}

	/**
	 * Slot for one module; updateModule fills index, ID, status, target status, type and, on newer
	 * versions, the IO flag and temperature.
	 */
	public class ModuleNode implements Cloneable {
		private String index;
		private int id;
		private String status;
		private String type;
		private String targetStatus;
		/**
		 * reset() sets this to true, so a module on a version before 10.0.1 always reads as
		 * allowing IO.
		 */
		private boolean ioAllowed;
		/**
		 * Boxed so it can hold null; updateModule stores null when the version does not report
		 * temperature or the value is not a valid number.
		 */
		private Integer temperature;


		public String getIndex(){
			return index;
		}
		public void setIndex(String index){
			this.index = index;
		}
		public int getID() {
			return id;
		}

		public void setID(int id) {
			this.id = id;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}

		public String getTargetStatus() {
			return targetStatus;
		}

		public void setTargetStatus(String targetStatus) {
			this.targetStatus = targetStatus;
		}

		public boolean isIoAllowed() {
			return ioAllowed;
		}

		public void setIoAllowed(boolean ioAllowed) {
			this.ioAllowed = ioAllowed;
		}

		public void setTemperature(Integer temperature) {
			this.temperature = temperature;
		}

		public Integer getTemperature() {
			return temperature;
		}

		@Override
		public ModuleNode clone() {
			return new ModuleNode(this);
		}
		public ModuleNode() {
		}

		public ModuleNode(ModuleNode module) {
			this.index = module.index;
			this.id = module.id;
			this.status = module.status;
			this.type = module.type;
			this.targetStatus = module.targetStatus;
			this.ioAllowed = module.ioAllowed;
			this.temperature = module.temperature;
		}
		/**
		 * Temperature is not cleared here, but updateModule overwrites it for every module it
		 * processes.
		 */
		public void reset(){
			index=null;
			id=-1;
			status=null;
			type=null;
			targetStatus = null;
			ioAllowed = true;
		}

	}

	/**
	 * Slot for one data module. The disk, SSD, PSU and fan arrays are not created by the no-arg
	 * constructor; initializeMachineStructure assigns them directly. reset() and the copy
	 * constructor read their lengths, so they throw NullPointerException until those arrays exist.
	 */
	public class CacheNode implements Cloneable {
		private String moduleIndex;
		private int id;
		private String status;
		private DiskNode[] diskA;
		private SSDNode[] ssdA;
		private PsuNode[] psuA;
		private FanNode[] fanA;

		/**
		 * Reuses every DiskNode field; only the array it lives in and the copy type differ, and
		 * updateSSD fills it in the same way updateDisk fills disks.
		 */
		public class SSDNode extends DiskNode{

			public SSDNode(SSDNode ssdNode) {
				super(ssdNode);
			}

			public SSDNode() {
				super();
			}

			@Override
			public SSDNode clone() {
				return new SSDNode(this);
			}

		}

		/**
		 * Slot for one disk. updateDisk sets ID to the disk number, or -1 when the disk reports
		 * Empty, and stores the capacity string as the label.
		 */
		public class DiskNode implements Cloneable {
			private String index;
			private int id;
			private String status;
			private String utilization;
			private String label;
			private int temperature;
			private int size;
			private int used;
			private int primary;
			private int secondary;
			private int synch;
			private String functioning;
			private String targetStatus;
			/**
			 * Set from the current system's maintenance-deferred flag by updateDisk. The copy
			 * constructor does not copy it, so a copied disk starts with false.
			 */
			private boolean deferred;


			public String getIndex(){
				return index;
			}
			public void setIndex(String index){
				this.index = index;
			}
			public int getID() {
				return id;
			}

			public void setID(int id) {
				this.id = id;
			}

			public String getStatus() {
				return status;
			}

			public void setStatus(String status) {
				this.status = status;
			}

			public String getUtilization() {
				return utilization;
			}
			public void setUtilization(String utilization) {
				this.utilization = utilization;
			}
			public String getLabel() {
				return label;
			}
			public void setLabel(String label) {
				this.label = label;
			}
			public int getSize() {
				return size;
			}
			public void setSize(int size) {
				this.size = size;
			}
			public int getUsed() {
				return used;
			}
			public void setUsed(int used) {
				this.used = used;
			}
			public int getPrimary() {
				return primary;
			}
			public void setPrimary(int primary) {
				this.primary = primary;
			}
			public int getTemperature() {
				return temperature;
			}
			public void setTemperature(int temperature) {
				this.temperature = temperature;
			}
			public int getSecondary() {
				return secondary;
			}

			public void setSecondary(int secondary) {
				this.secondary = secondary;
			}

			public int getSynch() {
				return synch;
			}

			public void setSynch(int synch) {
				this.synch = synch;
			}
			public String getFunctioning() {
				return functioning;
			}

			public void setFunctioning(String functioning) {
				this.functioning = functioning;
			}

			public void setDeferred(boolean deferred) {
				this.deferred = deferred;
			}

			public boolean getDeferred() {
				return deferred;
			}

			public String getTargetStatus() {
				return targetStatus;
			}

			public void setTargetStatus(String targetStatus) {
				this.targetStatus = targetStatus;
			}

			@Override
			public DiskNode clone() {
				return new DiskNode(this);
			}
			public DiskNode() {}
			/**
			 * Copies every field except deferred. All copied fields are Strings or ints, so no
			 * mutable state is shared.
			 */
			public DiskNode(DiskNode disk) {
				this.index = disk.index;
				this.id = disk.id;
				this.status = disk.status;
				this.utilization = disk.utilization;
				this.label = disk.label;
				this.size = disk.size;
				this.used = disk.used;
				this.primary = disk.primary;
				this.secondary = disk.secondary;
				this.synch = disk.synch;
				this.targetStatus = disk.targetStatus;
				this.functioning = disk.functioning;
				this.temperature = disk.temperature;
			}
			/**
			 * Leaves temperature and deferred as they were; updateDisk writes deferred on every
			 * disk it processes, but writes temperature only on version 10.2.2 and newer.
			 */
			public void reset(){
				index=null;
				id=-1;
				status=null;
				utilization=null;
				label=null;
				size=0;
				used=0;
				primary=0;
				secondary=0;
				synch=0;
				targetStatus=null;
				functioning = null;
			}
		}

		/**
		 * Slot for one power supply. updatePSU fills it, and it sits in the data module slot
		 * chosen by module number.
		 */
		public class PsuNode implements Cloneable {
			private String index;
			private int id;
			private String status;
			private String functioning;


			public String getIndex(){
				return index;
			}
			public void setIndex(String index){
				this.index = index;
			}
			public int getID() {
				return id;
			}

			public void setID(int id) {
				this.id = id;
			}

			public String getStatus() {
				return status;
			}

			public void setStatus(String status) {
				this.status = status;
			}

			public String getFunctioning() {
				return functioning;
			}
			public void setFunctioning(String functioning) {
				this.functioning = functioning;
			}
			public PsuNode() {}
			public PsuNode(PsuNode psu) {
				this.index = psu.index;
				this.id = psu.id;
				this.status = psu.status;
				this.functioning = psu.functioning;
			}

			@Override
			public PsuNode clone() {
				return new PsuNode(this);
			}
			public void reset(){
				index=null;
				id=-1;
				status=null;
				functioning=null;
			}

		}

		/**
		 * Slot for one fan, filled by updateFan. Unlike PsuNode it has no index field.
		 */
		public class FanNode implements Cloneable  {
			private int id;
			private String status;
			private String functioning;
			public int getID() {
				return id;
			}
			public void setID(int id) {
				this.id = id;
			}
			public String getStatus() {
				return status;
			}
			public void setStatus(String status) {
				this.status = status;
			}
			public String getFunctioning() {
				return functioning;
			}
			public void setFunctioning(String functioning) {
				this.functioning = functioning;
			}
			public FanNode() {}
			public FanNode(FanNode fan) {
				this.id = fan.id;
				this.status = fan.status;
				this.functioning = fan.functioning;
			}
			@Override
			public FanNode clone() {
				return new FanNode(this);
			}
			public void reset(){
				id=-1;
				status=null;
				functioning=null;
			}

		}

		/**
		 * Requires diskA to be allocated already; an index outside its bounds throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public void createDisk(int i){
			diskA[i] = new DiskNode();
		}
		public DiskNode getDisk(int i){
			// Only the upper bound is checked: with 12 disk slots getDisk(12) returns null, but
			// getDisk(-1) throws ArrayIndexOutOfBoundsException. The same holds for getSSD, getPsu
			// and getFan.
			if(i>diskA.length-1) return null;
			return diskA[i];
		}
		public void createSSD(int i){
			ssdA[i] = new SSDNode();
		}
		public SSDNode getSSD(int i){
			if(i>ssdA.length-1) return null;
			return ssdA[i];
		}
		public void createPsu(int i){
			psuA[i] = new PsuNode();
		}

		public PsuNode getPsu(int i){
			if(i>psuA.length-1) return null;
			return psuA[i];
		}
		public void createFan(int i){
			fanA[i] = new FanNode();
		}

		public FanNode getFan(int i){
			if(i>fanA.length-1) return null;
			return fanA[i];
		}

		public String getModuleIndex(){
			return moduleIndex;
		}
		public void setModuleIndex(String moduleIndex){
			this.moduleIndex = moduleIndex;
		}
		public int getID() {
			return id;
		}

		public void setID(int id) {
			this.id = id;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		/**
		 * Deep copy: each child array gets the same length as the source, and each element is
		 * copied through its clone(). A null element in the source throws NullPointerException.
		 */
		public CacheNode(CacheNode cache) {
			this.moduleIndex = cache.moduleIndex;
			this.id = cache.id;
			this.status = cache.status;
			diskA = new DiskNode[cache.diskA.length];
			for (int i = 0; i < diskA.length; i++) {
				diskA[i] = cache.diskA[i].clone();
			}
			ssdA = new SSDNode[cache.ssdA.length];
			for (int i = 0; i < ssdA.length; i++) {
				ssdA[i] = cache.ssdA[i].clone();
			}
			psuA = new PsuNode[cache.psuA.length];
			for (int i = 0; i < psuA.length; i++) {
				psuA[i] = cache.psuA[i].clone();
			}
			fanA = new FanNode[cache.fanA.length];
			for (int i = 0; i < fanA.length; i++) {
				fanA[i] = cache.fanA[i].clone();
			}
		}

		public CacheNode() {
		}

		@Override
		public CacheNode clone() {
			return new CacheNode(this);
		}

		/**
		 * Clears this slot and, in place, every disk, SSD, PSU and fan slot beneath it; the array
		 * lengths stay the same.
		 */
		public void reset(){
			moduleIndex=null;
			id=-1;
			status=null;
			for(int i = 0; i < diskA.length; i++){
				diskA[i].reset();
			}
			for(int i = 0; i < ssdA.length; i++){
				ssdA[i].reset();
			}
			for(int i = 0; i < psuA.length; i++){
				psuA[i].reset();
			}
			for(int i = 0; i < fanA.length; i++){
				fanA[i].reset();
			}
		}

	}

	/**
	 * Slot for one interface node. updateInterface sets ID and status; iops is only reset to 0 and
	 * copied.
	 */
	public class InterfaceNode implements Cloneable  {
		private int id;
		private int iops;
		private String status;
		public int getID() {
			return id;
		}
		public void setID(int id) {
			this.id = id;
		}
		public int getIops() {
			return iops;
		}
		public void setIops(int iops) {
			this.iops = iops;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public InterfaceNode(InterfaceNode interfaceNode) {
			this.id = interfaceNode.id;
			this.iops = interfaceNode.iops;
			this.status = interfaceNode.status;
		}
		public InterfaceNode(){}
		@Override
		public InterfaceNode clone() {
			return new InterfaceNode(this);
		}
		public void reset(){
			id=-1;
			iops=0;
			status=null;
		}
	}

	/**
	 * Slot for one management node, filled by updateManagement from NODE objects of type
	 * "management".
	 */
	public class ManagementNode implements Cloneable {
		private int id;
		private String status;
		public int getID() {
			return id;
		}
		public void setID(int id) {
			this.id = id;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public ManagementNode(ManagementNode management) {
			this.id = management.id;
			this.status = management.status;
		}
		public ManagementNode(){}
		@Override
		public ManagementNode clone() {
			return new ManagementNode(this);
		}
		public void reset(){
			id=-1;
			status=null;
		}
	}

	/**
	 * Slot for one gateway node, filled by updateGateway from NODE objects of type "gateway".
	 */
	public class GatewayNode implements Cloneable {
		private int id;
		private String status;
		public int getID() {
			return id;
		}
		public void setID(int id) {
			this.id = id;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public GatewayNode(GatewayNode gateway) {
			this.id = gateway.id;
			this.status = gateway.status;
		}
		public GatewayNode(){}
		@Override
		public GatewayNode clone() {
			return new GatewayNode(this);
		}
		public void reset(){
			id=-1;
			status=null;
		}
	}

	/**
	 * One array per component kind. Position equals the component's computed ID minus the matching
	 * FIRST_ offset from system; for example, a UPS whose ID is FIRST_UPS goes to position 0.
	 */
	private UpsNode[] upsA;
	private SwitchNode[] switchA;
	private RpsNode[] rpsA;
	private UpsNmcNode[] upsNmcA;
	private ModuleNode[] moduleA;
	private CacheNode[] cacheA;
	private InterfaceNode[] interfaceA;
	private ManagementNode[] managementA;
	private GatewayNode[] gatewayA;
	private ATSNode[] atsA;

	/**
	 * Supplies array sizes, ID offsets, per-rack counts and version checks. A copied tree shares
	 * the same SystemState instance as its source.
	 */
	private SystemState system;

	/**
	 * Resets the UPS, switch, module, data module, interface, management, gateway and ATS slots in
	 * place. RPS and UPS NMC slots are not touched here.
	 */
	public void reset(){

		for(int i = 0; i < upsA.length; i++){
			upsA[i].reset();
		}
		for(int i = 0; i < switchA.length; i++){
			switchA[i].reset();
		}
		for(int i = 0; i < moduleA.length; i++){
			moduleA[i].reset();
		}
		for(int i = 0; i < cacheA.length; i++){
			cacheA[i].reset();
		}
		for(int i = 0; i < interfaceA.length; i++){
			interfaceA[i].reset();
		}
		for(int i = 0; i < managementA.length; i++){
			managementA[i].reset();
		}
		for(int i = 0; i < gatewayA.length; i++){
			gatewayA[i].reset();
		}
		for(int i = 0; i < atsA.length; i++){
			atsA[i].reset();
		}
	}
	/**
	 * Builds every slot array from the system's maxima, then reset() puts every ID to -1 so no
	 * slot counts as present until rebuild() fills it.
	 */
	public MachineTree(SystemState system) {
		this.system = system;
		initializeMachineStructure();

	}

	/**
	 * Copies the slot arrays from the given tree. The source must already be fully built, because
	 * every element is cloned.
	 */
	public MachineTree(MachineTree machineTree) {
		this.system = machineTree.system;
		cloneMachineStructure(machineTree);
	}

	/**
	 * Chains getCache and getDisk. An out-of-range cache or disk index gives null from those
	 * getters, so this throws NullPointerException rather than returning a code.
	 */
	public int getDiskStatus(int cache,int disk) {
		return ComponentStatus.getComponentStatus(getCache(cache).getDisk(disk).getStatus());
	}

	/**
	 * Returns the flag updateDisk copied from the current system's maintenance-deferred state when
	 * it last filled this disk.
	 */
	public boolean getDiskDeferred(int cache,int disk) {
		return getCache(cache).getDisk(disk).getDeferred();
	}

	public int getSSDStatus(int cache,int ssd) {
		return ComponentStatus.getComponentStatus(getCache(cache).getSSD(ssd).getStatus());
	}

	/**
	 * Converts the module slot's status string with ComponentStatus.getComponentStatus. The index
	 * is an array position, not a module number.
	 */
	public int getModuleStatusP10(int module){
		return ComponentStatus.getComponentStatus(getModule(module).getStatus());
	}

	public int getManagementStatus(int management){
		return ComponentStatus.getComponentStatus(getManagement(management).getStatus());
	}

	public int getGatewayStatus(int gateway){
		return ComponentStatus.getComponentStatus(getGateway(gateway).getStatus());
	}

	public int getInterfaceStatus(int intrfc){
		return ComponentStatus.getComponentStatus(getInterface(intrfc).getStatus());
	}

	public int getCacheStatus(int cache){
		return ComponentStatus.getComponentStatus(getCache(cache).getStatus());
	}

	public int getUPSStatus(int ups){
		return ComponentStatus.getComponentStatus(getUps(ups).getStatus());
	}

	public int getUPSNMCStatus(int upsnmcIndex){
		return ComponentStatus.getComponentStatus(getUpsNmc(upsnmcIndex).getStatus());
	}

	public int getSwitchStatus(int switchIndex){
		return ComponentStatus.getComponentStatus(getSwitch(switchIndex).getStatus());
	}

	public int getRpsStatus(int rpsIndex){
		// When the RPS feature is not supported, this returns the code for "Unequipped" without
		// reading rpsA.
		if(!FeatureSupport.Feature.RPS.isSupported()) return ComponentStatus.getComponentStatus("Unequipped");
		return ComponentStatus.getComponentStatus(getRps(rpsIndex).getStatus());
	}

	/**
	 * Null for an index past the end, but a negative index throws. Only getInterface,
	 * getManagement and getGateway also reject negatives.
	 */
	public ATSNode getATS(int i) {
		if(i>atsA.length-1) return null;
		return atsA[i];
	}

	public UpsNode getUps(int i){
		if(i>upsA.length-1) return null;
		return upsA[i];
	}

	public SwitchNode getSwitch(int i){
		if(i>switchA.length-1) return null;
		return switchA[i];
	}

	public RpsNode getRps(int i){
		if(i>rpsA.length-1) return null;
		return rpsA[i];
	}

	public UpsNmcNode getUpsNmc(int i){
		if(i>upsNmcA.length-1) return null;
		return upsNmcA[i];
	}

	public ModuleNode getModule(int i){
		if(i>moduleA.length-1) return null;
		return moduleA[i];
	}
	public CacheNode getCache(int i){
		if(i>cacheA.length-1) return null;
		return cacheA[i];
	}
	public InterfaceNode getInterface(int i){
		// Rejects negatives too, so updateInterface can pass an ID below FIRST_INTERFACE and skip
		// it through its null check instead of failing.
		if(i>interfaceA.length-1||i<0) return null;
		return interfaceA[i];
	}
	public ManagementNode getManagement(int i){
		if(i>managementA.length-1||i<0) return null;
		return managementA[i];
	}
	public GatewayNode getGateway(int i){
		if(i>gatewayA.length-1||i<0) return null;
		return gatewayA[i];
	}

	public int getCacheCount(){
		return cacheA.length;
	}
	/**
	 * Counts data module slots that were filled (ID not -1) and whose status code maps to "OK" in
	 * NodeStatus.NODE_STATUS. A slot left at -1 by reset, or set to -1 because its node reported
	 * Empty, is never counted.
	 */
	public int getGoodCacheCount(){
		int count = 0;
	    for ( int i = 0; i < cacheA.length; i++ )
	    {
			if ((cacheA[i].getID()!=-1) && (NodeStatus.NODE_STATUS[getCacheStatus((i))].equals("OK")))
		    {
		    	count++;
		    }
	    }

		return count;
	}

	/**
	 * Returns array positions, not data module IDs. If only slots 0 and 2 have an ID other than
	 * -1, the result is [0, 2].
	 */
	public Vector<Integer> getExistingCacheIndexs(){
		Vector<Integer> indexs = new Vector<>();
	    for ( int i = 0; i < cacheA.length; i++ )
	    {
			if (cacheA[i].getID()!=-1)
		    {
		    	indexs.add(i);
		    }
	    }
		return indexs;

	}


	/**
	 * Runs from the constructor. Calling it again replaces every array, so node references taken
	 * earlier no longer belong to this tree.
	 */
	public void initializeMachineStructure() {
		upsA = new UpsNode[system.MAX_UPS];
		for (int i = 0; i < system.MAX_UPS; i++) {
			upsA[i] = new UpsNode();
		}
		switchA = new SwitchNode[system.MAX_SWITCH];
		for (int i = 0; i < system.MAX_SWITCH; i++) {
			switchA[i] = new SwitchNode();
		}
		rpsA = new RpsNode[system.MAX_RPS];
		for (int i = 0; i < system.MAX_RPS; i++) {
			rpsA[i] = new RpsNode();
		}
		// UPS NMC slots are sized by MAX_UPS rather than a constant of their own.
		upsNmcA = new UpsNmcNode[system.MAX_UPS];
		for (int i = 0; i < system.MAX_UPS; i++) {
			upsNmcA[i] = new UpsNmcNode();
		}

		atsA = new ATSNode[system.MAX_ATS];
		for (int i = 0; i < system.MAX_ATS; i++) {
			atsA[i] = new ATSNode();
		}

		moduleA = new ModuleNode[system.MAX_MODULE];
		for (int i = 0; i < system.MAX_MODULE; i++) {
			moduleA[i] = new ModuleNode();
		}

		cacheA = new CacheNode[system.MAX_CACHE];
		for (int i = 0; i < system.MAX_CACHE; i++) {
			cacheA[i] = new CacheNode();
			// The child arrays must be assigned before the create calls, because createDisk and
			// the others write into them.
			cacheA[i].diskA = new CacheNode.DiskNode[system.MAX_DISKS_NODE];
			for (int j = 0; j < system.MAX_DISKS_NODE; j++) {
				cacheA[i].createDisk(j);
			}
			cacheA[i].ssdA = new CacheNode.SSDNode[system.MAX_SSD_NODES];
			for (int j = 0; j < system.MAX_SSD_NODES; j++) {
				cacheA[i].createSSD(j);
			}
			cacheA[i].psuA = new CacheNode.PsuNode[system.PSU_PER_M];
			for (int j = 0; j < system.PSU_PER_M; j++) {
				cacheA[i].createPsu(j);
			}
			cacheA[i].fanA = new CacheNode.FanNode[system.FAN_PER_M];
			for (int j = 0; j < system.FAN_PER_M; j++) {
				cacheA[i].createFan(j);
			}
		}

		interfaceA = new InterfaceNode[system.MAX_INTERFACE];
		for (int i = 0; i < system.MAX_INTERFACE; i++) {
			interfaceA[i] = new InterfaceNode();
		}

		managementA = new ManagementNode[system.MAX_MANAGEMENT];
		for (int i = 0; i < system.MAX_MANAGEMENT; i++) {
			managementA[i] = new ManagementNode();
		}

		gatewayA = new GatewayNode[system.MAX_GATEWAY];
		for (int i = 0; i < system.MAX_GATEWAY; i++) {
			gatewayA[i] = new GatewayNode();
		}

		// Sets every ID to -1 so a new tree reports nothing present until rebuild() runs.
		reset();

	}

	/**
	 * Array lengths come from the source tree, not from the system maxima, so the copy keeps the
	 * source's shape.
	 */
	public void cloneMachineStructure(MachineTree machineTree) {
		upsA = new UpsNode[machineTree.upsA.length];
		for (int i = 0; i < upsA.length; i++) {
			upsA[i] = machineTree.upsA[i].clone();
		}
		switchA = new SwitchNode[machineTree.switchA.length];
		for (int i = 0; i < switchA.length; i++) {
			switchA[i] = machineTree.switchA[i].clone();
		}
		rpsA = new RpsNode[machineTree.rpsA.length];
		for (int i = 0; i < rpsA.length; i++) {
			rpsA[i] = machineTree.rpsA[i].clone();
		}
		upsNmcA = new UpsNmcNode[machineTree.upsNmcA.length];
		for (int i = 0; i < upsNmcA.length; i++) {
			upsNmcA[i] = machineTree.upsNmcA[i].clone();
		}
		atsA = new ATSNode[machineTree.atsA.length];
		for (int i = 0; i < atsA.length; i++) {
			atsA[i] = machineTree.atsA[i].clone();
		}
		moduleA = new ModuleNode[machineTree.moduleA.length];
		for (int i = 0; i < moduleA.length; i++) {
			moduleA[i] = machineTree.moduleA[i].clone();
		}
		cacheA = new CacheNode[machineTree.cacheA.length];
		for (int i = 0; i < cacheA.length; i++) {
			cacheA[i] = machineTree.cacheA[i].clone();
		}
		interfaceA = new InterfaceNode[machineTree.interfaceA.length];
		for (int i = 0; i < interfaceA.length; i++) {
			interfaceA[i] = machineTree.interfaceA[i].clone();
		}
		managementA = new ManagementNode[machineTree.managementA.length];
		for (int i = 0; i < managementA.length; i++) {
			managementA[i] = machineTree.managementA[i].clone();
		}
		gatewayA = new GatewayNode[machineTree.gatewayA.length];
		for (int i = 0; i < gatewayA.length; i++) {
			gatewayA[i] = machineTree.gatewayA[i].clone();
		}
	}

	/**
	 * Lets a caller raise the flag before calling rebuild(); rebuild() sets it as well and clears
	 * it at the end.
	 */
	public synchronized void markAsRebuilding(){
		this.rebuilding = true;
	}

	/**
	 * Synchronized like every update method, and Java monitors are re-entrant, so rebuild can call
	 * them while holding the lock. Other threads that call these synchronized methods wait until
	 * the refill is done.
	 */
	public synchronized void rebuild() {

		rebuilding = true;
		// Clearing first means a component missing from ObjectsManager keeps a -1 ID instead of
		// showing the last rebuild's data.
		reset();
		// Runs before the slot updates so the rack count and layout shifts are current when the
		// drawing is refreshed below.
		updateNoRacks();
		updateModule();
		updateUps();
		updateDataModule();
		// updateDataModule, updateDisk, updatePSU, updateFan and updateSSD all write into cacheA,
		// but each sets its own fields or child slots.
		updateDisk();
		updateInterface();
		updateGateway();
		updateManagement();
		updateSwitch(ObjectsManager.ObjectType.SWITCH);
		if(ObjectsManager.ObjectType.RPS.isSupported()) updateRPS();
		updateUPSNMC();
		updatePSU();
		updateFan();
		if(ObjectsManager.ObjectType.SSD.isSupported()) updateSSD();
		// ATS slots are filled only on version 10.2 or newer; on older versions they stay as reset
		// left them.
		if(system.isSupportingVersion(SystemState.Version.Version_10_2)) {
			updateATS();
		}

		try{
			// The drawing areas are refreshed only when at least one NODE object exists and a
			// drawing is present. Any exception is logged at info level and the rebuild carries
			// on.
			if(ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.NODE).size()>0 && MachineFrame.getMachineDrawing() != null) MachineFrame.getMachineDrawing().setAreas();
		} catch (Exception e){
			logInfo("Couldn't get handle to Machine drawing " + e.getMessage());
		}

		ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SERVICE);

		// Not in a finally block, so it is cleared only when rebuild finishes normally.
		rebuilding = false;
	}

	public void updateNoRacks(){
		// When the "with_empty_racks" property is exactly "true", the layout is sized for
		// MAX_NO_RACK racks; otherwise it uses the system's actual count. The property must be
		// present, because equals is called on its value.
		int newNumberOfRacksEmptyMode = XIVProperties.getInstance().getProperty("with_empty_racks").equals("true") ? system.MAX_NO_RACK : system.getNoRacks();
		// Nothing changes unless the actual rack count or the empty-mode count differs from the
		// values stored on the last call.
		if ((system.getNoRacks() != system.NO_RACK) ||(newNumberOfRacksEmptyMode != system.NO_RACK_EMPTY_MODE)) {
			if (newNumberOfRacksEmptyMode == system.MAX_NO_RACK) {
				if (system.NO_RACK_EMPTY_MODE == system.MAX_NO_RACK) { // if we already are at max racks
					XIVLayout.racksPlateAreaShiftY = 0; // no need to change location
					XIVLayout.racksPlateAreaShiftX = 0;
				} else { // current number of racks is not MAX_NO_RACK and we need to change it to MAX_NO_RACK
					XIVLayout.racksPlateAreaShiftX = 85;
					XIVLayout.racksPlateAreaShiftY = -3;
				}
			} else {
				// Example, with MAX_NO_RACK above 6 and empty mode off: the count goes from 3 to
				// 6, so 6 is above 4 and the final branch shifts X by 85 and Y by -3. Going from 6
				// back to 3 takes the middle branch, which shifts X by -85 and Y by 3.
				if ((system.getNoRacks() <= 4) && (system.NO_RACK <= 4)) { // if previous and current rack counts are both at most 4
					XIVLayout.racksPlateAreaShiftY = 0; // no need to change location
					XIVLayout.racksPlateAreaShiftX = 0;
				} else if (system.getNoRacks() <= 4) { // if current system has less racks than before
					XIVLayout.racksPlateAreaShiftX = -85;
					XIVLayout.racksPlateAreaShiftY = 3;
				} else {
					XIVLayout.racksPlateAreaShiftX = 85;
					XIVLayout.racksPlateAreaShiftY = -3;
				}
			}
			// Storing the new counts makes a later call with the same counts do nothing, so the
			// shift is applied only once per change.
			system.NO_RACK = system.getNoRacks();
			system.NO_RACK_EMPTY_MODE = newNumberOfRacksEmptyMode;

			//for repaint all areas after no racks update
			if(XIVState.getCurrentSystem() == system){
				updateRackAreas();
			}

		}
	}

	/**
	 * Recomputes the rack X positions in XIVLayout first, then asks the drawing to recalculate its
	 * rack areas if a drawing exists.
	 */
	public void updateRackAreas(){
		XIVLayout.updateRackLeftX();
		if(MachineFrame.getMachineDrawing() != null) MachineFrame.getMachineDrawing().updateRackAreas();
	}

	private synchronized void updateUps(){
		logDebug("Updating ups modules ...");
		UPS ups;
		String index;
		String status;
		int ID;
		String powerOn;
		String lastTestDate;
		String lastTestResult;
		int charge;
		// Each UPS is handled in its own try block, so one bad object is logged at debug level and
		// the rest still load.
		for (XIVAbstractObject oneUps: ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.UPS)){
			try {
				ups = (UPS) oneUps;
				index = ups.getIndex();
				status = ups.getStatus();
				logDebug(system.getMachineName() + ": UPS ID is " + index + " and status " + status);
				// For an Empty UPS only the slot's ID string becomes null. Index, status, test
				// data and charge are still written.
				if(UPSStatus.UPS_STATUS[UPSStatus.getStatus(status)].equals("Empty")){
					index = null;
				}

				// Only field 3 of the component ID is used, so the slot position does not depend
				// on the rack field, unlike the switch, RPS, NMC and ATS updates.
				ID = StorageUtil.getComponentID(ups.getComponentID(), 3);
				powerOn = ups.getPowerOn();
				lastTestDate = ups.getLastTestDate();
				lastTestResult = ups.getLastTestState();
				charge = ups.getCharge();

				// getUps returns null past the end of the array, and the resulting
				// NullPointerException is caught below; a negative position throws
				// ArrayIndexOutOfBoundsException, which is caught the same way.
				getUps(ID - system.FIRST_UPS).setIndex(ups.getIndex());
				getUps(ID - system.FIRST_UPS).setID(index);
				getUps(ID - system.FIRST_UPS).setStatus(status);
				getUps(ID - system.FIRST_UPS).setPowerOn(powerOn);
				getUps(ID - system.FIRST_UPS).setLastTestDate(lastTestDate);
				getUps(ID - system.FIRST_UPS).setLastTestResult(lastTestResult);
				getUps(ID - system.FIRST_UPS).setCharge(charge);
			} catch (Exception e){
				logDebug("Error parsing UPS component: " + e.getMessage());
			}
		}
	}

	private synchronized void updateATS(){
		logDebug("Updating ATS (P10.2) ...");
		ATS ats;
		String status;
		int rackNo;
		int atsNo;
		int index;
		int ID;

		for (XIVAbstractObject oneAts: ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.ATS)){
			ats = (ATS)oneAts;
			try {
				String componentID = ats.getComponentID();
				rackNo = StorageUtil.getComponentID(componentID, 1);
				atsNo = StorageUtil.getComponentID(componentID, 3);
				// Example with ATS_PER_R of 2: rack 3, ATS 1 gives (3 - 1) * 2 + 1 = 5, stored at
				// position 5 - FIRST_ATS. An Empty status keeps that position but stores -1 as the
				// ID.
				ID = index = (rackNo-1) * system.ATS_PER_R + atsNo;
				status = ats.getStatus();
				logDebug(system.getMachineName() + ": ATS ID is " + ID + " and status " + status);
				if(ComponentStatus.getComponentStatusStr(status).equals("Empty")){
					index = -1;
				}

				getATS(ID - system.FIRST_ATS).setID(index);
				getATS(ID - system.FIRST_ATS).setStatus(status);
				// Each flag is true only for the exact string "yes". A null from any getter throws
				// after the ID and status are already set, leaving the remaining flags as reset
				// left them.
				getATS(ID - system.FIRST_ATS).setInputL1(ats.getInputL1().equals("yes"));
				getATS(ID - system.FIRST_ATS).setInputL2(ats.getInputL2().equals("yes"));
				getATS(ID - system.FIRST_ATS).setPickupL1(ats.getPickupL1().equals("yes"));
				getATS(ID - system.FIRST_ATS).setPickupL2(ats.getPickupL2().equals("yes"));

			} catch (Exception e){
				logDebug("Error parsing ATS component: " + e.getMessage());
			}
		}
	}

	private synchronized void updateSSD(){
		SSD ssd;
		String status;
		String targetStatus = null;
		String label = null;
		int rackID = -1;
		int cacheID = -1;
		int index;
		int diskID;
		String functioning = "N/A";
		int temperature = -1;

		for (XIVAbstractObject oneSSD: ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SSD)){
			ssd = (SSD)oneSSD;

			try {
				rackID = StorageUtil.getComponentID(ssd.getComponentID(), 1);
				// Data module number = CACHE_PER_R * (rack - 1) + the SSD's data module. With 15
				// per rack, rack 2 and data module 4 give 19, so the slot is 19 - FIRST_CACHE.
				cacheID = system.CACHE_PER_R * (rackID-1) + ssd.getDataModule();
				index = ssd.getNumber();
				// SSD numbers start at 1, so number 1 maps to diskID 0 before FIRST_DISKS_NODE is
				// subtracted; SSD slots use the same disk offset as disks.
				diskID = index - 1;
				status = ssd.getStatus();
				targetStatus = ssd.getTargetStatus();
				functioning = ssd.getCurrentFunction();
				temperature = ssd.getTemperature();
				label = ssd.getCapacity();

				// An Empty SSD gets -1 as its ID, but its status, label, target status, function
				// and temperature are still written.
				if(ComponentStatus.getComponentStatusStr(status).equals("Empty")){
					index = -1;
				}

				getCache(cacheID - system.FIRST_CACHE).getSSD(diskID - system.FIRST_DISKS_NODE).setIndex(ssd.getIndex());
				getCache(cacheID - system.FIRST_CACHE).getSSD(diskID - system.FIRST_DISKS_NODE).setID(index);
				getCache(cacheID - system.FIRST_CACHE).getSSD(diskID - system.FIRST_DISKS_NODE).setStatus(status);
				getCache(cacheID - system.FIRST_CACHE).getSSD(diskID - system.FIRST_DISKS_NODE).setLabel(label);
				getCache(cacheID - system.FIRST_CACHE).getSSD(diskID - system.FIRST_DISKS_NODE).setTargetStatus(targetStatus);
				getCache(cacheID - system.FIRST_CACHE).getSSD(diskID - system.FIRST_DISKS_NODE).setFunctioning(functioning);
				getCache(cacheID - system.FIRST_CACHE).getSSD(diskID - system.FIRST_DISKS_NODE).setTemperature(temperature);
			} catch (Exception e){
				logDebug("Error parsing SSD component of data module " + cacheID +": " + e.getMessage());
			}

		}
	}

	/**
	 * The object type is passed in; rebuild passes SWITCH, and each object found is cast to
	 * Switch, so any other type must also hold Switch objects.
	 */
	private synchronized void updateSwitch(ObjectsManager.ObjectType type){
		logDebug("Updating switches (P10) ...");
		Switch oneSwitch;
		String status;
		int rackNo;
		int switchNo;
		int index;
		int ID;

		for (XIVAbstractObject oneSwitchObject: ObjectsManager.getInstance().getObjectsByType(type)){
			oneSwitch = (Switch) oneSwitchObject;
			try {
				String componentID = oneSwitch.getComponentID();
				rackNo = StorageUtil.getComponentID(componentID, 1);
				switchNo = StorageUtil.getComponentID(componentID, 3);
				// Switch ID = (rack - 1) * SWITCH_PER_R + switch number from field 3. For example,
				// with 2 per rack, rack 2 switch 1 gives 3.
				ID = index = (rackNo-1) * system.SWITCH_PER_R + switchNo;
				status = oneSwitch.getStatus();
				logDebug(system.getMachineName() + ": Switch ID is " + ID + " and status " + status);

				if(ComponentStatus.getComponentStatusStr(status).equals("Empty")){
					index = -1;
				}

				getSwitch(ID - system.FIRST_SWITCH).setIndex(oneSwitch.getIndex());
				getSwitch(ID - system.FIRST_SWITCH).setID(index);
				getSwitch(ID - system.FIRST_SWITCH).setStatus(status);
				getSwitch(ID - system.FIRST_SWITCH).setPower1(oneSwitch.getSupplier1());
				getSwitch(ID - system.FIRST_SWITCH).setPower2(oneSwitch.getSupplier2());
				getSwitch(ID - system.FIRST_SWITCH).setLabel(oneSwitch.getLabel());
				getSwitch(ID - system.FIRST_SWITCH).setPower1Label(oneSwitch.getPower1Label());
				getSwitch(ID - system.FIRST_SWITCH).setPower2Label(oneSwitch.getPower2Label());

			} catch (Exception e){
				logDebug("Error parsing Switch component: " + e.getMessage());
			}
		}
	}

	private synchronized void updateRPS(){

		logDebug("Updating rpses (P10) ...");
		RPS rps;
		String status;
		int rackNo;
		int rpsNo;
		int index;
		int ID;

		for (XIVAbstractObject oneRPS: ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.RPS)){
			rps = (RPS) oneRPS;
			try {
				String componentID = rps.getComponentID();
				rackNo = StorageUtil.getComponentID(componentID, 1);
				rpsNo = StorageUtil.getComponentID(componentID, 3);
				// Same rack-based numbering as switches, using RPS_PER_R. rebuild calls this only
				// when the RPS object type is supported.
				ID = index = (rackNo-1) * system.RPS_PER_R + rpsNo;
				status = rps.getStatus();
				logDebug(system.getMachineName() + ": RPS ID is " + ID + " and status " + status);

				if(ComponentStatus.getComponentStatusStr(status).equals("Empty")){
					index = -1;
				}

				getRps(ID - system.FIRST_RPS).setIndex(rps.getIndex());
				getRps(ID - system.FIRST_RPS).setID(index);
				getRps(ID - system.FIRST_RPS).setStatus(status);

			} catch (Exception e){
				logDebug("Error parsing RPS component: " + e.getMessage());
			}
		}
	}

	private synchronized void updateUPSNMC(){
		logDebug("Updating ups nmcs (P10) ...");
		UpsNMC upsNMC;
		String status;
		int rackNo;
		int upsnmcNo;
		int index;
		int ID;

		for (XIVAbstractObject oneUPSnmc: ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.UPS_NMC)){
			upsNMC = (UpsNMC) oneUPSnmc;
			try {
				String componentID = upsNMC.getComponentID();
				rackNo = StorageUtil.getComponentID(componentID, 1);
				upsnmcNo = StorageUtil.getComponentID(componentID, 3);
				// UPS NMC ID = (rack - 1) * UPS_NMC_PER_R + field 3. Only ID and status are
				// stored.
				ID = index = (rackNo-1) * system.UPS_NMC_PER_R + upsnmcNo;
				status = upsNMC.getStatus();
				logDebug(system.getMachineName() + ": UPS NMC ID is " + ID + " and status " + status);

				if(ComponentStatus.getComponentStatusStr(status).equals("Empty")){
					index = -1;
				}
				getUpsNmc(ID - system.FIRST_UPS_NMC).setID(index);
				getUpsNmc(ID - system.FIRST_UPS_NMC).setStatus(status);
			} catch (Exception e){
				logDebug("Error parsing UPS NMC component: " + e.getMessage());
			}
		}
	}

	private synchronized void updatePSU(){
		PSU psu;
		String status;
		String functioning = null;
		int rackID = -1;
		int moduleID = -1;
		int psuID;
		int index;

		for (XIVAbstractObject onePSU: ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.PSU)){
			psu = (PSU)onePSU;

			try {
				rackID = StorageUtil.getComponentID(psu.getComponentID(), 1);
				// Module number = MODULE_PER_R * (rack - 1) + field 3, and field 4 is the PSU
				// number. The module number is then used as the data module slot after subtracting
				// FIRST_CACHE.
				moduleID = system.MODULE_PER_R * (rackID-1) + StorageUtil.getComponentID(psu.getComponentID(), 3);
				index = psuID = StorageUtil.getComponentID(psu.getComponentID(), 4);
				status = psu.getStatus();
				functioning = psu.getCurrentFunction();
				logDebug(system.getMachineName() + ": PSU ID is " + psuID + " (" + rackID + ":" + moduleID+ ") and status " + status);

				if(ComponentStatus.getComponentStatusStr(status).equals("Empty")){
					index = -1;
				}


				// A module number without a data module slot gives null from getCache or an
				// out-of-bounds error, which the catch logs with that module number.
				getCache(moduleID - system.FIRST_CACHE).getPsu(psuID - system.FIRST_PSU).setIndex(psu.getIndex());
				getCache(moduleID - system.FIRST_CACHE).getPsu(psuID - system.FIRST_PSU).setID(index);
				getCache(moduleID - system.FIRST_CACHE).getPsu(psuID - system.FIRST_PSU).setStatus(status);
				getCache(moduleID - system.FIRST_CACHE).getPsu(psuID - system.FIRST_PSU).setFunctioning(functioning);

			} catch (Exception e){
				logDebug("Error parsing PSU component of module " + moduleID + ": " + e.getMessage());
			}

		}
	}

	private synchronized void updateFan(){
		Fan fan;
		String status;
		String functioning = null;
		int rackID = -1;
		int moduleID = -1;
		int fanID;
		int index;

		for (XIVAbstractObject oneFan: ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.FAN)){
			fan = (Fan)oneFan;

			try {
				rackID = StorageUtil.getComponentID(fan.getComponentID(), 1);
				// Same numbering as updatePSU; field 4 is the fan number, offset by FIRST_FAN
				// inside the data module slot.
				moduleID = system.MODULE_PER_R * (rackID-1) + StorageUtil.getComponentID(fan.getComponentID(), 3);
				index = fanID = StorageUtil.getComponentID(fan.getComponentID(), 4);
				status = fan.getStatus();
				functioning = fan.getCurrentFunction();
				logDebug(system.getMachineName() + ": Fan ID is " + fanID + " (" + rackID + ":" + moduleID+ ") and status " + status);
				if(ComponentStatus.getComponentStatusStr(status).equals("Empty")){
					index = -1;
				}
				getCache(moduleID - system.FIRST_CACHE).getFan(fanID - system.FIRST_FAN).setID(index);
				getCache(moduleID - system.FIRST_CACHE).getFan(fanID - system.FIRST_FAN).setStatus(status);
				getCache(moduleID - system.FIRST_CACHE).getFan(fanID - system.FIRST_FAN).setFunctioning(functioning);

			} catch (Exception e){
				logDebug("Error parsing Fan component of module " + moduleID + ": " + e.getMessage());
			}

		}
	}

	private synchronized void updateModule(){
		Module module;
		String status;
		String targetStatus;
		String type;
		int rackNo;
		int moduleInRackNo;
		int index;
		int ID;
		// Stays "yes" on versions before 10.0.1, because the per-module value is read only from
		// that version on.
		String ioAllowed = "yes";
		logDebug("Updating modules (P10) ...");

		for (XIVAbstractObject oneModule: ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.MODULE)){
			module = (Module)oneModule;
			try {
				String componentID = module.getComponentID();
				rackNo = StorageUtil.getComponentID(componentID, 1);
				moduleInRackNo = StorageUtil.getComponentID(componentID, 3);
				// Module ID = (rack - 1) * MODULE_PER_R + module in rack. With 15 per rack, rack 2
				// module 3 gives 18, stored at 18 - FIRST_MODULE.
				ID = index = (rackNo-1) * system.MODULE_PER_R + moduleInRackNo;
				status = module.getStatus();
				targetStatus = module.getTargetStatus();
				type = module.getType();
				if(system.isSupportingVersion(SystemState.Version.Version_10_0_1)){
					ioAllowed = module.getIOAllowed();
				}
				logDebug(system.getMachineName() + ": Module ID is " + ID + " and status " + status + ". Allow IO? " + ioAllowed);
				if(ComponentStatus.getComponentStatusStr(status).equals("Empty")){
					index = -1;
				}

				getModule(ID - system.FIRST_MODULE).setIndex(module.getIndex());
				getModule(ID - system.FIRST_MODULE).setID(index);
				getModule(ID - system.FIRST_MODULE).setStatus(status);
				getModule(ID - system.FIRST_MODULE).setTargetStatus(targetStatus);
				getModule(ID - system.FIRST_MODULE).setType(type);

				// Temperature is read only on 10.2.4 or newer, which sits inside the 10.0.1 check;
				// otherwise it stays null.
				String temperature = null;
				if(system.isSupportingVersion(SystemState.Version.Version_10_0_1)) {
					getModule(ID - system.FIRST_MODULE).setIoAllowed(ioAllowed.equals("yes"));
					if (system.isSupportingVersion(SystemState.Version.Version_10_2_4)) {
						temperature = module.getTemperature();
					}
				}
				// Stores null unless isValidNumber accepts the string. A valid value is parsed and
				// boxed, so the slot's temperature is always either null or a parsed int.
				getModule(ID - system.FIRST_MODULE).setTemperature(StorageFunctions.isValidNumber(temperature, false) ? Integer.valueOf(Integer.parseInt(temperature)) : null);

			} catch (Exception e){
				logDebug("Error parsing Module component: " + e.getMessage());
			}

		}
	}

	private synchronized void updateDataModule(){
		Node node;
		String status;
		int index;
		int ID;
		logDebug("Updating cache modules ...");
		for (XIVAbstractObject oneNode: ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.NODE)) {
			node = (Node)oneNode;
			try {
				String type = node.getType();
				// Only nodes of type "cache" are handled here. The data module ID comes straight
				// from the node's module ID, not from rack arithmetic.
				if(type.equals(NODE_TYPE_DATA_MODULE)){

					index = ID = node.getModuleID();
					status = node.getStatus();
					logDebug(system.getMachineName() + ": Cache ID is " + ID + " and status " + status);

					// Empty is decided through NodeStatus's table here, whereas the component
					// updates use ComponentStatus.
					if(NodeStatus.NODE_STATUS[NodeStatus.getStatus(status)].equals("Empty")){
						index = -1;
					}

					// Finds the MODULE object with the same component ID as this node, so the data
					// module slot can record that module's index.
					Module module = (Module) ObjectsManager.getInstance().getObjectByFilter(ObjectsManager.ObjectType.MODULE,node.getComponentID(),new ObjectsFilter() {
						@Override
						public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
							return ((Module)obj).getComponentID().equals(searchVal);
						}
					});

					// The slot is written only when a matching module exists; otherwise it keeps
					// the -1 ID from reset and is not counted by getGoodCacheCount.
					if(module!=null){
						getCache(ID - system.FIRST_CACHE).setModuleIndex(module.getIndex());
						getCache(ID - system.FIRST_CACHE).setID(index);
						getCache(ID - system.FIRST_CACHE).setStatus(status);
					}



				}

			} catch (Exception e){
				logDebug("Error parsing Data Module component: " + e.getMessage());
			}
		}

	}

	private synchronized void updateDisk(){
		Disk disk;
		String status;
		int index;
		String targetStatus;
		String functioning;
		String label = null;
		int temperature;
		int rackID = -1;
		int cacheID = -1;
		int diskID;
		// Read once, before the loop, from the system XIVState reports as current, which need not
		// be this tree's system. Every disk gets the same value.
		boolean deferredDDM = XIVState.getCurrentSystem().isMaintenanceDeferred();

		for (XIVAbstractObject oneDisk : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.DISK)) {
			disk = (Disk) oneDisk;
			try {
				functioning = "N/A";
				temperature = -1;
				rackID = StorageUtil.getComponentID(disk.getComponentID(), 1);
				// Same data module arithmetic as updateSSD: CACHE_PER_R * (rack - 1) + the disk's
				// data module, then disk number minus 1 minus FIRST_DISKS_NODE selects the disk
				// slot.
				cacheID = system.CACHE_PER_R * (rackID - 1) + disk.getDataModule();
				index = disk.getNumber();
				diskID = index - 1;
				status = disk.getStatus();
				targetStatus = disk.getTargetStatus();
				functioning = disk.getCurrentFunction();
				// Disk temperature is read and stored only on 10.2.2 or newer; older versions keep
				// the slot's previous temperature.
				if(system.isSupportingVersion(SystemState.Version.Version_10_2_2)) {
					temperature = disk.getTemperature();
				}

				// An Empty disk gets -1 as its ID, so it is not treated as present, but its status
				// and other fields are still stored.
				if(ComponentStatus.getComponentStatusStr(status).equals("Empty")){
					index = -1;
				}

				getCache(cacheID - system.FIRST_CACHE).getDisk(diskID - system.FIRST_DISKS_NODE).setIndex(disk.getIndex());
				getCache(cacheID - system.FIRST_CACHE).getDisk(diskID - system.FIRST_DISKS_NODE).setID(index);
				getCache(cacheID - system.FIRST_CACHE).getDisk(diskID - system.FIRST_DISKS_NODE).setStatus(status);
				getCache(cacheID - system.FIRST_CACHE).getDisk(diskID - system.FIRST_DISKS_NODE).setDeferred(deferredDDM);
				label = disk.getCapacity();
				getCache(cacheID - system.FIRST_CACHE).getDisk(diskID - system.FIRST_DISKS_NODE).setLabel(label);
				getCache(cacheID - system.FIRST_CACHE).getDisk(diskID - system.FIRST_DISKS_NODE).setTargetStatus(targetStatus);
				getCache(cacheID - system.FIRST_CACHE).getDisk(diskID - system.FIRST_DISKS_NODE).setFunctioning(functioning);
				if(system.isSupportingVersion(SystemState.Version.Version_10_2_2)) {
					getCache(cacheID - system.FIRST_CACHE).getDisk(diskID - system.FIRST_DISKS_NODE).setTemperature(temperature);
				}

			} catch (Exception e) {
				logDebug("Error parsing Disk component of data module " + cacheID + ": " + e.getMessage());
			}

		}
	}

	private synchronized void updateInterface(){
		Node node;
		String status;
		int index;
		int ID;

		logDebug("Updating interface modules ...");
		for (XIVAbstractObject oneNode : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.NODE)) {
			node = (Node)oneNode;
			try {
				String type = node.getType();
				// Only "interface" nodes are handled; the ID is the node's module ID minus
				// FIRST_INTERFACE.
				if(type.equals(NODE_TYPE_INTERFACE)){

					index = ID = node.getModuleID();
					status = node.getStatus();
					logDebug(system.getMachineName() + ": Interface ID is " + ID + " and status " + status);

					if(NodeStatus.NODE_STATUS[NodeStatus.getStatus(status)].equals("Empty")){
						index = -1;
					}
					InterfaceNode interfaceNode = getInterface(ID - system.FIRST_INTERFACE);

					// Skips IDs outside the array in both directions, because getInterface returns
					// null for those instead of throwing.
					if(interfaceNode!=null){
						interfaceNode.setID(index);
						interfaceNode.setStatus(status);
					}
				}

			} catch (Exception e){
				logDebug("Error parsing Interface component: " + e.getMessage());
			}
		}
	}

	private synchronized void updateManagement(){
		Node node;
		String status;
		int index;
		int ID;
		logDebug("Updating management modules ...");
		for (XIVAbstractObject oneNode : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.NODE)) {
			node = (Node)oneNode;
			try {
				String type = node.getType();
				if(type.equals(NODE_TYPE_MANAGEMENT)){
					index = ID = node.getModuleID();
					status = node.getStatus();
					logDebug(system.getMachineName() + ": Management ID is " + ID + " and status " + status);

					if(NodeStatus.NODE_STATUS[NodeStatus.getStatus(status)].equals("Empty")){
						index = -1;
					}
					// An out-of-range management ID gives null, so the node is skipped silently
					// rather than logged.
					ManagementNode management = getManagement(ID - system.FIRST_MANAGEMENT);

					if(management!=null){
						management.setID(index);
						management.setStatus(status);
					}

				}
			} catch (Exception e){
				logDebug("Error parsing Management component: " + e.getMessage());
			}
		}
	}
	private synchronized void updateGateway(){
		Node node;
		String status;
		int index;
		int ID;
		logDebug("Updating gateway modules ...");
		for (XIVAbstractObject oneNode : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.NODE)) {
			node = (Node)oneNode;
			try {
				String type = node.getType();
				if(type.equals(NODE_TYPE_GATEWAY)){
					index = ID = node.getModuleID();
					status = node.getStatus();
					logDebug(system.getMachineName() + ": Gateway ID is " + ID + " and status " + status);

					if(NodeStatus.NODE_STATUS[NodeStatus.getStatus(status)].equals("Empty")){
						index = -1;
					}

					// Same handling as management: an out-of-range ID gives null and the node is
					// skipped.
					GatewayNode gateway = getGateway(ID - system.FIRST_GATEWAY);

					if(gateway!=null){
						gateway.setID(index);
						gateway.setStatus(status);
					}

				}
			} catch (Exception e){
				logDebug("Error parsing Gateway component: " + e.getMessage());
			}
		}
	}

	/**
	 * index is a position in the older fcPortModules table, used for both layouts. Index 0 picks
	 * module 9, so interface slot 8 must be "OK". The value is then read with key
	 * FIRST_INTERFACE_P10 + 9 from the P10 IOPS table. An index above 5 throws, because that
	 * lookup happens outside the try.
	 */
	public int getInterfaceIOps(int index) {
		if (index < 0)
			return 0;
		// Any interface that is not OK reports 0 IOPS without reading the table.
		if(!NodeStatus.NODE_STATUS[getInterfaceStatus(fcPortModules[index]-1)].equals("OK"))
			return 0;
		try {
			return Integer.parseInt(StorageFunctions.getNameFromIndex(system.getInterfacesIOpsP10().getS_objectTable(), 0, system.FIRST_INTERFACE_P10 + fcPortModules[index], 1));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Read without synchronization, so callers may see the flag change while rebuild() runs.
	 */
	public boolean isRebuilding() {
		return rebuilding;
	}

	/**
	 * A null port gives the "Unequipped" code. A component status other than "OK" is returned as
	 * is. An OK port that is "Online" gives the OK code, and any other OK port gives "Ready". A
	 * null status string throws NullPointerException.
	 */
	public static int getFCPortStatusIndex(FCPort fcPort) {
		if (fcPort == null)
			return ComponentStatus.getComponentStatus("Unequipped");
		String fcComponentStatus = fcPort.getComponentStatus();
		String fcStatus = fcPort.getStatus();

		if (!fcComponentStatus.equals("OK"))
			return ComponentStatus.getComponentStatus(fcComponentStatus);
		if (fcStatus.equals("Online"))
			return ComponentStatus.getComponentStatus(fcComponentStatus);
		return ComponentStatus.getComponentStatus("Ready");
	}

	/**
	 * Set by markAsRebuilding() and by rebuild(), and cleared when rebuild() finishes normally.
	 */
	private boolean rebuilding = false;

	/**
	 * Wraps the text in an XIVLogMessage with this tree's machine name, so messages from several
	 * systems can be told apart.
	 */
	private void logDebug(String text) {
		log.debug(new XIVLogMessage(system.getMachineName(),text));
	}
	private void logInfo(String text){
		log.info(new XIVLogMessage(system.getMachineName(),text));
	}

}
