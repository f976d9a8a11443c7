package com.obtaren.mirror.status;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVStatus.CouplingStatus;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Thread.XIVSwingWorker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Supply an image representing the mirror status and a first line status text
 */
public class MirrorStatusImage extends ImageIcon
{    
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(MirrorStatusImage.class);
    
    /**
     * Stays false for the seven-argument constructor; when true, equals treats the two images as
     * equal without comparing fields and no full sync bar is painted.
     */
    private boolean isAsync = false;
    private static final int ASYNC_STATUS_REFRESH_INTERVAL = 30;
    /**
     * Never assigned here, so getRPOOkPercent returns 0.
     */
    private int RPOOkPercent = 0;
    
	private int barWidth;
	/**
	 * Read once at construction from the green bar image; every progress slice in paintIcon is
	 * drawn at this height.
	 */
	private int syncProgressHeight = XIVImages.msSyncProgressBar[1].getHeight(null);
	
	/***************** Status *****************/

	private int status;
	private int priority;
	private int percentage;
	/**
	 * Formatted as whole seconds below 60, whole minutes below 3600, and hours above that, e.g.
	 * 5400 gives "1 hour remaining".
	 */
	private int timeLeft; // seconds until synchronization ends or a negative value for unknown
	/**
	 * Converted to bytes before formatting, so 2 MB becomes 2097152 bytes.
	 */
	private int sizeLeft; // MB until synchronization ends or a negative value for unknown
	private int mode;
	private boolean isPrimary;
	private boolean isActive;
	
	// the text to be displayed on this status image while painting the bar
	private String text = "";

	/***************** Static Members *****************/

	// available display modes for the synchronization progress
	public static final int SHOW_PROGRESS = 1;
	private static final int SHOW_TIME_LEFT = 2;
	private static final int SHOW_SIZE_LEFT = 3;
	
	// take the background colors and sync bar colors
	private int currentStatusColor = 1;

	// A task for doing RPO Statistics calculation
	private XIVSwingWorker rpoStatisticsThread;

	public int getRPOOkPercent()
	{
		return RPOOkPercent;
	}

	/**
	 * Sync mirror constructor. The starting priority is status*100; paintIcon lowers it by the
	 * percentage while progress is drawn.
	 */
	public MirrorStatusImage(int status, int percentage, int timeLeft, int sizeLeft, int mode, boolean isPrimary, boolean isActive)
	{
		this.status = status;
		
		this.priority = status*100;
		this.percentage = percentage;
		this.timeLeft = timeLeft;
		this.sizeLeft = sizeLeft;
		this.mode = mode;
		this.isPrimary = isPrimary;
		this.isActive = isActive;

		this.isAsync = false;
	}

	/**
	 * Async mirror
	 */
	public MirrorStatusImage(int status, boolean isPrimary, boolean isActive)
	{
		this.status = status;

		this.isPrimary = isPrimary;
		this.isActive = isActive;

		this.isAsync = true;
		
		initializeAsyncWorker(ASYNC_STATUS_REFRESH_INTERVAL);
	}

	/**
	 * Initiate XIVSwingWorker for async mirrors RPO Statistics calculation
	 * @param refreshInterval - the delay between measurements (in seconds)
	 */
	private void initializeAsyncWorker(int refreshInterval)
	{
		// The worker is only created here, not started, and its background step returns false
		// straight away.
		rpoStatisticsThread = new XIVSwingWorker()
		{
			@Override
			protected boolean doInBackground() 
			{
				return false;
			}
			
			@Override
			protected void done()
			{
				 
			}
		};
	}
	
	@Override
	public boolean equals(Object other)
	{
		// A null argument throws NullPointerException here instead of returning false. Subclasses
		// never compare equal. hashCode is not overridden to match.
		if (other.getClass() != MirrorStatusImage.class)
			return false;
		
		MirrorStatusImage otherStatus = (MirrorStatusImage)other;
		
		log.debug("Compare Mirror Status images: o1 to o2");
		
		// Both objects are in sync state
		if (!(isAsync || otherStatus.isAsync))
		{
			// Compare all members
			log.debug("o1: " + status + ", " + percentage + ", " + timeLeft + ", " + sizeLeft + ", " + mode);
			log.debug("o2: " + otherStatus.status + ", " + otherStatus.percentage + ", " + otherStatus.timeLeft + ", " + otherStatus.sizeLeft + ", " + otherStatus.mode);
			
			if (status != otherStatus.status)
				return false;
			if (percentage != otherStatus.percentage)
				return false;
			if (timeLeft != otherStatus.timeLeft)
				return false;
			if (sizeLeft != otherStatus.sizeLeft)
				return false;
			if (mode != otherStatus.mode)
				return false;
		}
		
		log.debug("Objects are same !!!");
		return true;
	}	

	// returns the status as a text
	public String getStatus()
	{
		// Holds the text built by the last paintIcon call and is empty until the first paint.
		return text;
	}

	public int getPriority()
	{
		return priority;
	}

	private String formatTimeLeft() 
	{
		if (timeLeft < 0)
			return "Unknown";
		
		if (timeLeft < 60)
			return timeLeft + " sec." + " remaining";
		
		if (timeLeft < 3600)
			return (timeLeft / 60) + " min." + " remaining";
		
		if (timeLeft < 7200)
			return (timeLeft / 3600) + " hour" + " remaining";
		
		return (timeLeft / 3600) + " hours" + " remaining";
	}
	
	private String formatSizeLeft() 
	{
		if (sizeLeft < 0)
			return "Unknown";
		
		// The long literal makes the multiplication 64-bit, so large MB counts do not overflow
		// int.
		long sizeBytes = sizeLeft*1024L*1024;
		return StorageUtil.getFormattedSize(sizeBytes) + " remaining";
	}

	/**
	 * Returns an index into the status ball and sync bar image arrays. 0 is gray and makes the
	 * paint helpers draw nothing.
	 */
	private int getColorFromStatus()
	{
		if (!isActive)
			return 0;
		
		switch (status)
		{
		case 0:
		case 1:
			return 4;
		case 2:
			return 3;
		case 3:
		case 4:
		case 8:
			return 2;
		case 5:
		case 6:
		case 7:
			return 1;
		default:
			return 0;
		}
	}
	
	private void paintGraphBase(int statusColor, Component c, Graphics g)
	{
        int yPos = 6;

        g.drawImage(XIVImages.msGraphEdge, 8, yPos, c);
        // Scales the one-pixel bottom image across the whole bar width.
        g.drawImage(XIVImages.msGraphBottom, 8, yPos + XIVImages.msGraphEdge.getHeight(c), barWidth, 1, c);
        g.drawImage(XIVImages.msGraphEdge, 8 + barWidth - 1, yPos, c);
        
        if (!isAsync)
        	paintFullSyncBar(statusColor, c, g);
        
        paintStatusBall(statusColor, c, g);
	}

	private void paintStatusBall(int statusColor, Component c, Graphics g)
	{
		// gray background: no status ball
		if (statusColor == 0)
			return;
		
        int yPos = 27;

        // The ball's x position depends on barWidth, so this must run after paintIcon has set it.
        g.drawImage(XIVImages.msStatusBall[statusColor], barWidth, yPos, c);		
	}
	
	private void paintFullSyncBar(int statusColor, Component c, Graphics g)
	{
		// gray background: no sync bar
		if (statusColor == 0)
			return;
		
        int barHeight = XIVImages.msSyncProgressBar[1].getHeight(c);
        int yPos = 6 + XIVImages.msGraphEdge.getHeight(c) - barHeight;
        
        // Inset one pixel on each side so the bar fits inside the two edge images.
        g.drawImage(XIVImages.msSyncProgressBar[statusColor], 9, yPos, barWidth - 2, barHeight, c);
	}
	
    /**
     * Draw a mirror coupling status bar as an icon 
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
    	// The bar width comes from the x argument, not a fixed size. For example, x = 58 gives 100
    	// pixels, and any x of 18 or less disables every barWidth > 20 branch.
    	barWidth = 2 * (x - 8);
        int yPos = 23;

        g.setFont(XIVImages.tableRowBarFont);
        g.setColor(XIVImages.tableRowBarColor);
    	// The sync mode will be painted as a background bar
    	// The status text will be centered

    	text = CouplingStatus.getGUICouplingStatus(status);
    	if (percentage < 100 && isPrimary)
    	{
            if (isActive && (percentage != 0)) 
            {
            	// sync progress: paint the sync image
            	
                int syncPart = Math.min((percentage * (barWidth - 2) / 100), (barWidth - 2));
                int unsyncPart = barWidth - 2 - syncPart;
                
                // Paint sync image only if it is well visible
                if (barWidth > 20)
                {
                	// paint the done sync part of the sync bar
                    g.drawImage(XIVImages.msSyncProgressBar[1],
                    9, yPos, syncPart, syncProgressHeight, c);
                    
                    // paint the undone sync part of the sync bar
                    g.drawImage(XIVImages.msSyncProgressBar[getColorFromStatus()],
                    9 + syncPart, yPos, unsyncPart, syncProgressHeight, c);
                }
                
                // Lowers the priority as sync progresses, e.g. status 3 at 40% gives 260.
                priority = status*100 - percentage;
            } else
            {
                if (barWidth > 20)
                    paintGraphBase(getColorFromStatus(), c, g);
            }
            
            // Statuses 0 and 1 get no progress suffix.
            if (status > 1)
            {
	            switch (mode)
	            {
	            case SHOW_TIME_LEFT:
	            	text += " (" + formatTimeLeft() + ")";
	            	break;
	            case SHOW_SIZE_LEFT:
	            	text += " (" + formatSizeLeft() + ")";
	            	break;
	            default:
					// Skips the percentage suffix for coupling texts that mention RPO.
					if (!text.contains("RPO"))
						text += " (" + percentage + "%)";
	            }
            }
    	}
    	else {
            if (barWidth > 20)
                paintGraphBase(getColorFromStatus(), c, g);
        }

    	// Inactive mirrors always show "Inactive", whatever suffix was built above.
    	text = isActive ? text : "Inactive";
    	// Prepare to draw the text
        int textWidth = g.getFontMetrics().stringWidth(text);
        
        // Draw the text only if it fits into the bar
        if (barWidth > textWidth + 8)
        {
            // Centers the text over the bar. The x argument only affects the width, not the
            // position.
            int xPos = (barWidth / 2) - (textWidth / 2);
            yPos = 20;
            
            g.setFont(XIVImages.mirrorStatusTextFont);
            
            // shadow, then the text itself
            g.setColor(new Color(210, 220, 215));
            g.drawString(text, xPos + 1, yPos + 1);
            
            g.setColor(new Color(119, 125, 122));
            g.drawString(text, xPos, yPos);
        }
    }
}
