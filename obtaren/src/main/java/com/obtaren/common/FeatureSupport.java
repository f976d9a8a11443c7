/*
 * Decides whether a feature is available for a system version and user category. Each Feature
 * constant carries one or more inclusive version intervals, each of which may be limited to
 * certain categories. isSupported checks the current system, a given system, or a bare version
 * against those intervals. An XIVProperties entry named after the feature replaces the intervals
 * with an open-ended range starting at its version.
 */
package com.obtaren.common;

import com.obtaren.XIVProperties;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.XIVStatus.UserCategories.Category;
import com.obtaren.state.SystemState;
import com.obtaren.state.SystemState.Version;
import com.obtaren.state.XIVState;

import org.apache.log4j.Logger;

/**
 * Class where define per-feature his requires version and user categories.
 * 
 * Can be overriden with property XIVProperties where the key is the feature name and 
 * value is the version, example: SSD=11.0
 * 
 */
public class FeatureSupport {
	private final static Logger log = Logger.getLogger(FeatureSupport.class);

	public enum Feature {
		// Features name for categories support, add new if needed.
		ATS (from(Version.Version_10_2)),
		SupportCenter(from(Version.Version_10_2_2)),
		AsynchMirroring(from( Version.Version_10_2_2)),	
		VolResizeUp(from(Version.Version_10_2_4)),
		QosPerformenceClass(from(Version.Version_10_2_4)),
		IPv6(from(Version.Version_11_1)),
		IPSEC(from(Version.Version_11_1)),
		SSD(from(Version.Version_11_1)),
		RPS(to(Version.Version_10_3)),
		DeferredDDM (from(Version.Version_11_0)),
		Gen3 (from(Version.Version_11_0)),
		SnapshotFormat(from(Version.Version_10_2_4_a));
	
	
		FeatureInterval[] intervals;
		
		private static FeatureInterval fromTo(Version from, Version to, Category ... categories) {
			return new FeatureInterval(from, to, categories);
		}		
		private static FeatureInterval from(Version from, Category ... categories) {
			return new FeatureIntervalFrom(from, categories);
		}
		private static FeatureInterval to(Version to, Category ... categories) {
			return new FeatureIntervalTo(to, categories);
		}
		
		private boolean isSupportedFor(Version ver, Category category) {
			// With an override such as SSD=11.0, support starts at 11.0 for the caller's category
			// regardless of the built-in intervals. If parsing or checking the override throws,
			// the error is logged and the built-in intervals are used instead.
			String featureProperty = XIVProperties.getInstance().getProperty(this.toString());
			try {
				if (featureProperty != null) {
	
					Version newFromVersion = SystemState.getVersionByString(featureProperty);
							
					return from(newFromVersion, category).contains(ver, category);
				}
			} catch (Exception e) {
				log.error("could not parse feature version override : " + featureProperty +". expected example: SSD=11.0");				
			}
			
			// True if any interval contains the version; a feature declared with no intervals is
			// never supported.
			for (FeatureInterval interval : intervals) {
				if (interval.contains(ver, category))
					return true;
			}
			return false;
		}
		
	
		Feature(FeatureInterval ... intervals) {
			this.intervals = intervals;
		}
		
		
		public boolean isSupported() {			
			SystemState currentSystem = XIVState.getCurrentSystem();
			return isSupported(currentSystem);
		}
		
		/**
		 * A null system means no support.
		 */
		public boolean isSupported(SystemState sys) {	
			if (sys==null)
				return false;

			return isSupportedFor(sys.getSystemVersionEnum(), sys.getUserCategoryEnum());
		}
		
		/**
		 * Checks with a null category, which every interval declared without categories accepts.
		 */
		public boolean isSupported(Version ver) {
			if (ver==null)
				return false;
			return isSupportedFor(ver, null);
		}
	}
	
	private static class FeatureInterval {
		private SystemState.Version from;
		private SystemState.Version to;
		private UserCategories.Category[] categories;
		
		/**
		 * When categories are listed, category must equal one of them.
		 */
		private boolean isCategoriesInclude(Category category) {
			// in case no categories supplied - all categories are included
			if (categories == null || categories.length == 0)
				return true;
			
			for (Category intervalCategory : categories) {
				if (intervalCategory.equals(category))
					return true;
			}
			
			return false;
		}
		
	
			
		private boolean contains(Version version, Category category) {
			// Both bounds are inclusive, so version 10_2_4 is inside from(10_2_4).
			return version.isLowerOrEquals(to) && version.isHigherOrEquals(from) && isCategoriesInclude(category);
		}
	
		private FeatureInterval(Version from, Version to, Category ... categories) {
			// Missing bounds become the first or last known version, so a half-open interval still
			// compares against real versions.
			this.from  = (from != null)? from : SystemState.Version.getFirst();
			this.to    = (to != null)?   to   : SystemState.Version.getLast();
			this.categories = categories;
		}	
	}
	
	private static class FeatureIntervalTo extends FeatureInterval {
		private FeatureIntervalTo(Version to, Category ... categories) {
			super(null, to, categories);
		}		
	}
	
	private static class FeatureIntervalFrom extends FeatureInterval {
		private FeatureIntervalFrom(Version from, Category ... categories) {
			super(from, null, categories);
		}		
	}
}
