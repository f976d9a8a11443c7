/*
 * Holds the reason-to-text table read from actionsTooltips.txt under
 * XIVProperties.installPropertiesPath. It is one shared Properties instance, built by class
 * initialization on the first getInstance call.
 */
package com.obtaren.common.XIVComponents.tooltips;

import com.obtaren.XIVProperties;
import com.obtaren.common.util.JWS.JwsResourcesUtil;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ActionsTooltips extends Properties{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(ActionsTooltips.class);
	
	private ActionsTooltips(){
		try {
			JwsResourcesUtil.loadPropertiesByPath(this, XIVProperties.installPropertiesPath + File.separator + "actionsTooltips.txt");
		} catch (IOException e) {
			// A load failure is only logged, which leaves the table empty, so every lookup returns
			// null.
			log.error("failed to load toolips actions",e);
		}
	}
	
	private static class SingletonHolder{
		private static final ActionsTooltips INSTANCE = new ActionsTooltips();
	}
	
	public static ActionsTooltips getInstance(){
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * Each argument replaces the leftmost remaining "@@", so "@@ of @@" with 3 and 5 gives "3 of
	 * 5". Surplus arguments change nothing.
	 */
	public String getTooltip(ActionReasons.ReasonIDs rid,String... args){
		String tooltip = this.getProperty(rid.name());
		if (args != null){
			for (String arg : args){
				tooltip = tooltip.replaceFirst("@@", arg);
			}
		}
		return tooltip;
	}
}
