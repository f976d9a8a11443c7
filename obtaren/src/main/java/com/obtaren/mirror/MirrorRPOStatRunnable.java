package com.obtaren.mirror;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVLayout;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.util.ScheduleUtil;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class will run in a seperate thread to gather mirroring statistics per CG or vol.
 * It will then calculate the effective RPO for this mirror(CG or vol).
 */
public class MirrorRPOStatRunnable implements Runnable {
	private static final Logger log = Logger.getLogger(MirrorRPOStatRunnable.class);

    private int mirroredObjectID;
    private Vector mirrorAsyncStatistics = new Vector();
	private boolean isMirroredCG = false;
    private SystemState currentSystem;
    
    public MirrorRPOStatRunnable(int mirroredObjectID,boolean isMirroredCG, SystemState currentSystem)
    {
        this.mirroredObjectID = mirroredObjectID;
        this.isMirroredCG = isMirroredCG;
        this.currentSystem = currentSystem;
    }
    
    private void updateFieldInTable(String effectiveRPO)
    {
    	// If we have switched systems since this thread was started, just return
    	if (! currentSystem.equals(XIVState.getCurrentSystem())) {
    		return;
    	}
    	
    	// Only go on while the mirroring frame is the visible frame
    	if (XIVDesktop.getInstance().getCurrentFrameVisible() != XIVLayout.MIRROR_FRAME)
    		return;
    	
    	// Looks up the mirror row whose column 4 matches this object id; nothing happens if it is
    	// missing.
    	Vector coupling = StorageFunctions.getObjectFromName(currentSystem.getMirrors().getS_objectTable(),4,String.valueOf(mirroredObjectID));
        if( coupling == null )
            return;
    }
    
    /**
     * @param mirrorAsyncStatistics a vector of row vectors; column 4 of each row holds a Date
     * @return time elapsed since the last row's date, formatted as an interval
     */
    private String calcEffectiveRPO(Vector mirrorAsyncStatistics)
    {
        // An empty statistics table yields an empty RPO string.
        if (mirrorAsyncStatistics.size()==0)
            return "";
        // Converts local time to the system's clock using its time gap and time-zone offset before
        // comparing it with job times.
        long currentTimeMilis = System.currentTimeMillis() - currentSystem.getTimeGapWithTimeZone();
        // Uses the last row as the most recent job; its column 4 must hold a Date.
        long lastJobFinishTimeMilis = ((Date)((Vector)mirrorAsyncStatistics.get(mirrorAsyncStatistics.size()-1)).get(4)).getTime();
        long diffTimeMilis = currentTimeMilis - lastJobFinishTimeMilis;
        System.out.println("current time: " + (new Date(currentTimeMilis)).toString() + " last job finish time: " + ((Date)((Vector)mirrorAsyncStatistics.get(mirrorAsyncStatistics.size()-1)).get(4)).toString());
        // Elapsed time is sent in whole seconds, e.g. 90500 ms becomes 90 s. The int cast
        // overflows past about 68 years.
        return ScheduleUtil.getIntervalAsTime((int)(diffTimeMilis/1000), true);
    }
    
    /**
     * This function issues the command mirror_statistics_get.
     * @return vector of rows, each row is a vector
     */
    private Vector getMirrorAsyncStatistics()
    {
        String command;
		String mirrorName = getMirrorName();
		// With no matching mirror row, an empty table is returned and no command is sent.
		if(mirrorName == null)
			return new Vector();
        // Targets a consistency group or a volume by name depending on the flag, e.g.
        // "mirror_statistics_get vol=name".
        command = "mirror_statistics_get " + (isMirroredCG ? "cg=" : "vol=") + mirrorName;
        
        Vector mirrorStatistics = (Vector)(AdministratorCmd.getInstance().launchGetDataAsTableCommand(currentSystem, command));
        return mirrorStatistics;
    }
    
    /**
     * @return mirror name
     */
    private String getMirrorName()
    {
        Vector coupling = StorageFunctions.getObjectFromName(currentSystem.getMirrors().getS_objectTable(),4,String.valueOf(mirroredObjectID));
        if( coupling == null )
            return null;
        // Column 5 of the mirror row holds the name used in the command.
        String mirrorName = (String)coupling.get(5);
        return mirrorName;        
    }
    
    /**
     * This function calculates the effective RPO from the held statistics and passes it to updateFieldInTable.
     */
    public void refreshFieldValue()
    {
    	String effectiveRPO;
    	// Guards against the command call returning null.
    	if( mirrorAsyncStatistics == null )
    	{
        effectiveRPO = "";
    	}
		else
		{
		     effectiveRPO = calcEffectiveRPO(mirrorAsyncStatistics);
		}
		System.out.println("effective RPO for objectID-" + mirroredObjectID + " is: " + effectiveRPO);
		updateFieldInTable(effectiveRPO);
    }
    
    /**
     * This function issues the command getMirrorAsyncStatistics() and then runs refreshFieldValue()
     */
    public void updateFieldValue()
    {
    	// Fetches fresh statistics before recalculating; refreshFieldValue alone reuses the last
    	// fetch.
    	mirrorAsyncStatistics = getMirrorAsyncStatistics();
    	refreshFieldValue();
    }


    @Override
    public void run() {
        this.updateFieldValue();
    }

}
