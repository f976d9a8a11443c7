/*
 * Decides whether one-time tip dialogs are shown and keeps one UserTips record for each user key.
 * getUserTips picks the key: the current user's numeric index when the useUsersTipsDefs property
 * is true and the user appears in the current system's users table, otherwise the shared "General"
 * key. showTipMessage checks both the global SHOW_TIPS switch and the single tip, shows the
 * message, and marks the tip as used. The lazily created single instance keeps these records for
 * the whole run.
 */
package com.obtaren.common.tips;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.state.XIVState;

import java.util.HashMap;
import java.util.Vector;

public class TipsManager
{

    /**
     * Each constant pairs the literal used in its properties key with a message key. SHOW_TIPS has
     * a null message key, so it acts only as a switch and is never shown itself.
     */
    public static enum TIPS
    {
        SHOW_TIPS("showTips", null), // global switch: false disables all tips
        STATISTICS_FILTER("statsFilterMulti", "STATISTICS_FILTER_MULTI"), SELECT_CONNECTIVITY("selectConnMulti",
                "TC_PP_SELECT_CONN_MULTI"),
        GROUPS_DIALOG_PORTING_MODE("groupsDialogPortingMode", "GD_PORTING_MODE"),
        PORTING_TIP("loginPortingTip", "PORTING_TIP"), SYSTEMS_GROUP_ADDED("systemsGroupAdded", "ADD_SYSTEM_TOP_LEVEL_MAX"), DM_TIP(
                "dmCreatedTip", "DATA_MIGRATION_TIP"), DM_TARGET_TIP("dmTargetCreatedTip", "DM_TARGET_CREATED_TIP");

        private String literal;

        private String tipMsg;

        private TIPS(String literal, String tipMsg)
        {
            this.literal = literal;
            this.tipMsg = tipMsg;
        }

        public String getLiteral()
        {
            return literal;
        }

        public String getTipMsg()
        {
            return tipMsg;
        }
    }

    private static final String GENERAL_USER = "General";

    private static final String USE_USERS_TIPS_DEFINTIONS = "useUsersTipsDefs";

    private static TipsManager instance = null;

    private HashMap<String, UserTips> usersTips = new HashMap<String, UserTips>();

    /**
     * Read once, when the singleton is created, so changing the property later has no effect until
     * restart.
     */
    private boolean useUsersTipsDefs;

    private TipsManager()
    {
        init();
    }

    private void init()
    {
        useUsersTipsDefs = Boolean.parseBoolean(XIVProperties.getInstance().getProperty(USE_USERS_TIPS_DEFINTIONS, "false"));
    }

    public static TipsManager getInstance()
    {
        if (instance == null)
        {
            instance = new TipsManager();
        }
        return instance;
    }

    public UserTips getUserTips()
    {
        if (useUsersTipsDefs)
        {
            String user = XIVProperties.getInstance().getProperty("last_user");
            Vector usersTable = XIVState.getCurrentSystem().getUsers().s_objectTable;
            // Finds the row whose NAME column equals the last logged-in user; if there is no
            // match, the General tips are used instead.
            Vector oneUser = StorageFunctions.getObjectFromName(usersTable, Constants.UsersTablesColumns.NAME.ordinal(), user);
            if (oneUser != null)
            {
                Integer userId = (Integer) oneUser.get(Constants.UsersTablesColumns.INDEX.ordinal());
                // The user's INDEX column is turned into a string and used as the map key, and
                // that key also becomes part of the stored property names.
                return getUserTipsFromMap("" + userId);
            }
        }
        return getUserTipsFromMap(GENERAL_USER);

    }

    /**
     * Creates and caches a UserTips on first request, so its properties are loaded only once per
     * key.
     */
    private UserTips getUserTipsFromMap(String userId)
    {
        if (!usersTips.containsKey(userId))
        {
            usersTips.put(userId, new UserTips(userId));
        }
        return usersTips.get(userId);
    }

    public void showTipMessage(TIPS tip)
    {
        UserTips userTips = getUserTips();
        if (tip != null && tip.getTipMsg() != null && userTips.isTipAvailable(TIPS.SHOW_TIPS) && userTips.isTipAvailable(tip)) // TIP
        /// is
        /// available?
        {
            // The tip is marked unavailable in memory before the dialog opens, so it is shown at
            // most once per run whatever the result. Only a true result from the dialog saves the
            // false value to properties, which keeps the tip hidden in later runs as well.
            userTips.setIsTipAvailable(tip, false);
            if (MessageDialogs.showTipMessage(XIVProperties.getInstance().getMessageProperty(tip.getTipMsg())))
            {
                userTips.storeTip(tip);
            }
            return;
        }
    }

    /**
     * Same as the one-argument version, except that param is passed in when the message text is
     * looked up.
     */
    public void showTipMessage(TIPS tip, String param)
    {
        UserTips userTips = getUserTips();
        if (tip != null && tip.getTipMsg() != null && userTips.isTipAvailable(TIPS.SHOW_TIPS) && userTips.isTipAvailable(tip)) // TIP
        /// is
        /// available?
        {
            userTips.setIsTipAvailable(tip, false);
            if (MessageDialogs.showTipMessage(XIVProperties.getInstance().getMessageProperty(tip.getTipMsg(), param)))
            {
                userTips.storeTip(tip);
            }
            return;
        }
    }

}
