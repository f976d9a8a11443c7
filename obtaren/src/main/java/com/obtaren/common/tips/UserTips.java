/*
 * Holds the on/off state of every tip for one user key in an array indexed by enum ordinal. All
 * entries are loaded from properties when the object is created, and each is written back only
 * when storeTip is called or when setIsTipAvailable is called with store set to true.
 */
package com.obtaren.common.tips;

import com.obtaren.XIVProperties;
import com.obtaren.common.tips.TipsManager.TIPS;

import org.apache.log4j.Logger;

public class UserTips
{

    private static final Logger log = Logger.getLogger(UserTips.class);

    private static final String TIPS_PREFIX = "tips";

    private String userId;

    private boolean[] tipsAvailability;

    public UserTips(String userId)
    {
        this.userId = userId;
        tipsAvailability = new boolean[TipsManager.TIPS.values().length];
        init();
    }

    private void init()
    {
        log.debug("going to init. tips availability for userId: " + userId);
        TIPS[] tipsEnums = TIPS.values();
        for (int tip = 0; tip < tipsEnums.length; tip++)
        {
            String props = getPropertiesString(tipsEnums[tip]);
            // A missing property defaults to "true", so new tips start out enabled.
            tipsAvailability[tip] = Boolean.parseBoolean(XIVProperties.getInstance().getProperty(props, "true"));
            log.debug("loaded tip: " + tipsEnums[tip].getLiteral() + " with availability: " + tipsAvailability[tip]);
        }
    }

    /**
     * For example, user key "General" with STATISTICS_FILTER gives
     * "tips_General_statsFilterMulti".
     */
    private String getPropertiesString(TIPS tip)
    {
        return TIPS_PREFIX + "_" + userId + "_" + tip.getLiteral();
    }

    public boolean isTipAvailable(TIPS tip)
    {
        return tipsAvailability[tip.ordinal()];
    }

    /**
     * Changes only the in-memory value; nothing is saved.
     */
    public void setIsTipAvailable(TIPS tip, boolean isAvailable)
    {
        setIsTipAvailable(tip, isAvailable, false);
    }

    public void setIsTipAvailable(TIPS tip, boolean isAvailable, boolean store)
    {
        tipsAvailability[tip.ordinal()] = isAvailable;
        if (store)
        {
            storeTip(tip);
        }
    }

    public void storeTip(TIPS tip)
    {
        XIVProperties.getInstance().setProperty(getPropertiesString(tip), "" + isTipAvailable(tip));
        log.debug("saved tip: " + tip.getLiteral() + " with availability: " + isTipAvailable(tip));
    }
}
