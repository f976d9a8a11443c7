/*
 * Holds one sample of per-disk statistics for a data module. The sample is a grid of
 * MAX_DISKS_NODE disks by MAX_DISK_PARMS integer parameters, plus the sample time and the module
 * number. Values arrive one cell at a time through setDMData and are read back through
 * getDiskData.
 */
package com.obtaren.statistics;

import com.obtaren.state.XIVState;

import java.util.Date;

import org.apache.log4j.Logger;

public class DataModuleSample {
	private static final Logger log = Logger.getLogger(DataModuleSample.class);	
		public static final int MAX_DISK_PARMS = 12;
		public static final String[] DISK_PARMS = new String[MAX_DISK_PARMS];
		/**
		 * Rows are disks and columns are parameters; the row count is fixed at construction from
		 * the current system.
		 */
		private int[][] ioData = new int[XIVState.getCurrentSystem().MAX_DISKS_NODE][MAX_DISK_PARMS];
		
		private long dmTimeMS;
		private int dm;
			
		/**
		 * Initializes the rows of ioData to be empty
		 */
		public DataModuleSample() {
			for (int i =0; i < XIVState.getCurrentSystem().MAX_DISKS_NODE; i++) {
				for(int j =0; j < MAX_DISK_PARMS;j++){
					this.ioData[i][j] = 0;
				}
			}
		}
		
		/**
		 * Just print the sample data
		 */
		public void printSample() {
			log.debug("Sample time: " + new Date(dmTimeMS*1000).toString());
			for (int i =0; i < XIVState.getCurrentSystem().MAX_DISKS_NODE; i++) {
				for(int j =0; j < MAX_DISK_PARMS;j++){
					log.debug("Sample: " + i + "-" + DISK_PARMS[j]+"="+ioData[i][j]);
				}	
			}
		}
		
		
		/**
		 * Stores the value of one parameter of the given disk
		 */
		public void setDMData(String disk,int parm,int parmValue) {
			// The disk number arrives as text and is parsed here; non-numeric text throws
			// NumberFormatException before any range check.
			int diskNo = Integer.parseInt(disk);
			// Out-of-range disk or parameter numbers are logged and dropped, leaving the grid
			// unchanged; e.g. with 12 disks, disk "12" is rejected.
			if(diskNo<0 || diskNo>XIVState.getCurrentSystem().MAX_DISKS_NODE-1){
				log.error("Bad disk no from system disks statistics: disk,parm = " + disk+ "," + parm);
				return;
			}
			if(parm<0 || parm > MAX_DISK_PARMS -1){
				log.error("Bad parm no from system disks statistics: disk,parm = " + disk+ "," + parm);
				return;
			}
			this.ioData[diskNo][parm]= parmValue;
		}
		
		public int getDiskData(int disk,int parm) {
			// Out-of-range indexes are caught and read as 0, so callers cannot tell a missing cell
			// from a stored zero.
			try{
				return this.ioData[disk][parm];
			}catch(Exception e) {
				log.debug("Couldn't find disk-parm: " + disk + "-" + parm);
				return 0;
			}
		}
		
		public void setDiskTimeMS(long dmTimeMS) {
			this.dmTimeMS = dmTimeMS;
		}

		public long getDmTimeMS() {
			return dmTimeMS;
		}
		
		public String getDmTime(){
			Date time = new Date(getDmTimeMS());
			return time.toString();
		}

		public void setDm(int dm) {
			this.dm = dm;
		}

		public int getDm() {
			return dm;
		}

	}
