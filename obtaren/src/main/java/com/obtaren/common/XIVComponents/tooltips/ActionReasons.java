/*
 * Defines the reason identifiers for action tooltips and a holder that pairs a reason with its
 * arguments. ActionsTooltips.getTooltip looks up a reason's text by the constant's name() and
 * fills each "@@" in turn with one argument. ReasonWithArgs's two fields therefore match that
 * method's two parameters. The comment headings inside the enum only group constants and have no
 * effect on the code.
 */
package com.obtaren.common.XIVComponents.tooltips;

public class ActionReasons {
	/**
	 * A public mutable pair, whose fields can be reassigned after construction.
	 */
	public static class ReasonWithArgs{
		public ActionReasons.ReasonIDs reasonID;
		public String[] args;

		/**
		 * Leaves args null; getTooltip's null check treats that as nothing to substitute, so any
		 * "@@" stays in the returned text.
		 */
		public ReasonWithArgs(ReasonIDs rid) {
			this(rid,(String[])null);
		}

		/**
		 * Wraps the single argument in a one-element array, which fills the first "@@".
		 */
		public ReasonWithArgs(ReasonIDs rid, String arg) {
			this(rid,new String[]{arg});
		}
		
		/**
		 * Stores the caller's array reference itself, so later changes to that array show through
		 * args.
		 */
		public ReasonWithArgs(ReasonIDs rid, String[] args) {
			this.args = args;
			this.reasonID = rid;
		}
		
	}
	
	
	/**
	 * Each constant's name() is the key that getTooltip reads from actionsTooltips.txt. Renaming a
	 * constant therefore needs the matching key renamed, or getProperty finds no text and returns
	 * null. Of the marker legend below, only # is used, on four Connectivity Center constants.
	 */
	public enum ReasonIDs{
		// * - top level
		// ! - object level
		// # - external


		//Generic
		NOT_IS_EMPTY,
		GROUP_IS_EMPTY,
		/**
		 * TARGETS_TOO_MANY and TOO_MANY_TARGETS further down are separate constants and so
		 * separate keys, each needing its own entry.
		 */
		TARGETS_TOO_MANY,
		ELEMENTS_TOO_MANY,
		ELEMENTS_TOO_MANY_ADD_FROM_INSIDE,
		CANT_ADD_GROUP_IN_AUTOMATIC_VIEW,
		CANT_ADD_SYSTEM_IN_AUTOMATIC_VIEW,
		CANT_MOVE_SYSTEM_IN_AUTOMATIC_VIEW,
		GROUP_IS_FULL,
		ONLY_AVAILABLE_IN_TOP_LEVEL,
		//Pause
		ALL_PAUSED,
		ALL_NOT_PAUSED,
		SYSTEM_PAUSED,
		SYSTEM_NOT_PAUSED,
		SUSPENDING_IN_PROGRESS,

		NO_GROUP_AVAILABLE_FOR_MOVE,
		DEMO_MODE,
		NOT_PERMITED,

		//systemConnectionView
		CONNECTIVITIES_EXISTS,
		MIRRORING_EXISTS,
		NOT_PERMITED_DEFINE_CONNECTION,
		TARGET_ALREADY_DEFINED,
		TOO_MANY_TARGETS,
		DM_ALREADY_EXIST,
		SYMETRICAL_CONN_EXIST,
		SYSTEM_NOT_CONNECTED,
		AUTO_GROUPS_NOT_CONFIGURABLE,

		/**
		 * Lookup matches the constant name exactly as spelled, so the entries for FRAME_VISIABLE
		 * and NOT_PERMITED must use those spellings.
		 */
		FRAME_VISIABLE,
		MULTI_SELECTION_NOT_SUPPORTED,
		UNPERMITTED_ACTION,
		NOT_SUPPORTED_FOR_VERSION,
		MAX_OBJECTS_REACHED,


		//users & groups
		USER_NO_GROUPS,
		USER_ADD_NOT_ALL_USERS_SELECTED_UNGROUPED,
		USER_ADD_NOT_ALL_USERS_SELECTED_APP_ADMIN,
		USER_USER_GROUP_CAN_CONTAIN_NO_MORE_THAN,

		USER_REMOVE_NOT_ALL_USERS_SELECTED_GROUPED,
		USER_REMOVE_NOT_ALL_USERS_SELECTED_APP_ADMIN,
		USER_NOT_ALL_USERS_IN_SAME_GROUP,

		//IBIS 
		HRL_GROUP_HOST_SELECTED,
		HRL_GROUP_GROUP_SELECTED,
		HRL_GROUP_MULT_GROUP_SELECTED,
		HRL_GROUP_CANNOT_REMOVE_NO_GROUP,
		HRL_GROUP_FULL_GROUP,
		HRL_GROUP_EMPTY_GROUP,
		
		//pools
		NO_POOLS,

		//volume
		VOL_LOCKED_MODIFY,
		VOL_LOCKED,
		VOL_UNLOCKED,
		VOL_ALL_LOCKED,
		VOL_ALL_UNLOCKED,
		VOL_HAS_DM,
		VOL_IS_SLAVE,
		VOL_VOLS_ARE_SLAVES,
		VOL_HAS_NOT_OPERATIONAL_MIRROR,
		VOL_HAS_ASYNC_MIRROR,
		VOL_IN_CG_WITH_ACTION,
		CG_MAX_VOLS,
		NO_OTHER_CONSISTENCY_GROUPS_EXIST,
		NO_CONSISTENCY_GROUPS_EXIST,
		VOL_HAS_MIRROR,
		VOL_IS_MAPPED,
		VOL_HAS_SNAPSHOTS,
		VOL_HAS_NO_SNAPSHOTS,
		VOL_HAS_UNSYNC_DM_CG,
		VOL_HAS_UNSYNC_DM_SNAPSHOT,
		VOL_HAS_UNSYNC_DM_OW,
		VOL_HAS_UNSYNC_DM_COPY,
		VOL_NO_UNMIRRORED_CONSISTENCY_GROUPS_EXSIST,
		VOL_ISNT_IN_CG,
		VOL_ISNT_IN_CG_SINGLE,
		VOL_NO_MORE_THAN_ONE_POOL,
		VOL_ALREADY_HAS_MIRROR,
		VOL_ALREADY_HAS_DM,
		VOL_HAS_NO_MIRROR,
		VOL_VOLS_HAVE_NO_MIRROR,
		VOL_CREATE_MIRROR_SNAP,
		VOL_CREATE_MIRROR_SNAP_REMOTE,
		VOL_SOME_MIRRORS_ARE_LEAFS,
		VOL_MIRROR_NOT_PRIMARY,
		VOL_MIRROR_IS_INACTIVE,
		VOL_NOT_ALL_PRIMARY_AND_MIRRORS_ACTIVATED,
		VOL_MIRRORS_NOT_OPERATIONAL,
		VOL_BYPASS_FLASH_CACHE_ALREADY_ENABLED,
		VOL_BYPASS_FLASH_CACHE_ALREADY_DISABLED,
		
		//snapshots
		SNAP_LOCKED,
		SNAP_ALREADY_LOCKED,
		SNAP_ALREADY_LOCKED_ALL,
		SNAP_ALREADY_UNLOCKED,
		SNAP_ALREADY_UNLOCKED_ALL,
		SNAP_HAS_DM,
		SNAP_HAS_MIRROR,
		SNAP_IS_SLAVE,
		SNAP_HAS_NOT_OPERATIONAL_MIRROR,
		SNAP_HAS_ASYNC_MIRROR,
		SNAP_IS_PART_OF_SNAPSHOT_GROUP,
		SNAP_IS_MAPPED,
		SNAP_HAS_UNSYNC_DM,
		SNAP_HAS_UNSYNC_DM_COPY,
		SNAP_IS_FORMATTED,

		//pool
		POOL_HAS_CG,
		POOL_HAS_VOLUMES,
		POOL_IS_FULL,
		POOL_SNAPSHOT_SIZE_ZERO,
		//systems
		HARD_NO_STORAGE,
		SOFT_NO_STORAGE,

		// mirroringDialog
		MIRROR_NO_MIRROR_TARGETS,
		MIRROR_NO_CONNECTED_TARGETS,
		MIRROR_MAX_MIRRORS_AND_DM_REACHED,
		MIRROR_CANNOT_SYNC_EMPTY_CG,
		
//=====================================
//-------------LUN--------------
//=====================================
		NOT_ALL_HOSTS_IN_SAME_CLUSTER,
		NOT_ALL_PORTS_IN_SAME_HOSTS,
		NO_CLUSTERS,
		HOST_IN_CLUSTER,
		HOST_NO_HOSTS_AND_CLUSTERS,
//=====================================
//-------------Alerting--------------
//=====================================
		//multi-object labels
		UNCLEARED_ALERTING_EVENTS_EXIST,
		UNCLEARED_ALERTING_EVENTS_EXIST_MODIFY,
		//destination labels
		GATEWAY_USED_BY_DESTINATION,
		GATEWAY_USED_BY_SMS_GATEWAY,
		LOWEST_PRIORITY,
		HIGHEST_PRIORITY,
		NO_ITEM_SELECTED,
		NO_SMTP_GATEWAYS_EXIST,
//=====================================
//-------------IBIS--------------
//=====================================
		LUNS_ALL_SELECTED_LUNS_EMPTY,
		LUNS_NOT_ALL_SELECTED_LUNS_EMPTY,
		LUNS_VOL_AND_LUNS_NOT_EQUAL_OR_MORE_THAN_ONE_LUNS,
		LUNS_VOL_AND_LUNS_ARE_NOT_EQUAL,
		LUNS_NO_SELECTED_VOLS,
		LUNS_NO_SELECTED_LUNS,
		LUNS_LUN_COLLAPSE_MAP_NOT_ALLOWED,
		LUNS_LUN_COLLAPSE_UNMAP_NOT_ALLOWED,

		LUNS_CANT_ENABLE_CLUSTER_LUNS,
		LUNS_ALREADY_DISABLED, 
		LUNS_ALREADY_ENABLED, 
		LUNS_SELECTED_LUNS_BELONG_TO_CLUSTER,
		LUNS_SELECTED_LUNS_BELONG_TO_HOST,
//=====================================
//-------------Events--------------
//=====================================
		EVENT_NOT_SEVERE,
//=====================================
//-------------CG--------------
//=====================================
		CG_NOT_SAME_POOL,
		CG_HAS_VOLUMES_DELETE,
		CG_HAS_VOLUMES_MIRROR,
		CG_HAS_NO_VOLUMES,
		CG_HAS_LOCKED_VOLS,
		CG_HAS_MIRRORED_VOLS,
		CG_HAS_DMED_VOLS,
		CG_HAS_NO_SNAPSHOT_GROUPS,
		CG_ALREADY_HAS_MIRROR,
		VOL_ALREADY_PART_OF_CG, 
		MIRRORED_VOL_BELONGS_TO_MIRRORED_CG,
		SOME_MIRRORS_INACTIVE,
		SOME_MIRRORS_ACTIVE,
		SOME_DMS_INACTIVE,
		SOME_DMS_ACTIVE,
		SOME_MIRRORS_NOT_PRIMARY,
		SOME_MIRRORS_MANDATORY,
		SOME_MIRRORS_NOT_SYNCHRONIZED,
		SOME_MIRRORS_TARGETS_NOT_CONNECTED,
		SOME_MIRRORS_INITIALIZING,
		NOT_ALL_MIRRORS_HAVE_SAME_ROLE,
		SOME_MIRRORS_NOT_ASYNC,
		NO_MIRRORED_CG_EXIST_FOR_MIRROR,
//=====================================
//------------- Snapshot Group --------------
//=====================================
		SNAP_GROUPS_HAVE_MAPPED_VOLS,
		SNAP_GROUP_ALREADY_LOCKED,
//=====================================
//------------- General --------------
//=====================================
		CANT_UNMAP_CLUSTER_VOLS,
//=====================================
//------------- Connectivity Center --------------
//=====================================
		NO_ISCSI_PORT, //#
		ALL_PORTS_HAVE_IPI, //#
		IPI_HAS_CONNECTION, //#
		NO_SUPPORT_CENTERS_DEFINED, 
		SUPPORT_CENTER_CONNECTING,
		SUPPORT_CENTER_CONNECTED,
		SUPPORT_CENTER_NOT_CONNECTED,
		PINNED_ITEMS_RESET, //#
//=====================================
//------------- Mirror wizard --------------
//=====================================
		NO_MIRROR_TARGETS,
		NO_DM_TARGETS,
		NO_CONNECTED_MIRROR_TARGETS,
		NO_CONNECTED_DM_TARGETS,
		NO_PRIMARY_VOLS_FOR_MIRRORING_EXISTS,
		NO_PRIMARY_OBJECTS_FOR_MIRRORING_EXISTS,
//=====================================
//-------------component state--------------
//=====================================
		NOT_PHASING_OUT_TO_FAILED_OR_READY,
		NOT_PHASING_IN_OR_OK, 
		NOT_FAILED,
		/**
		 * NOT_EMPTY here and NOT_IS_EMPTY in the generic block are distinct keys.
		 */
		NOT_EMPTY,
		NOT_PHASING_OUT_OR_READY,
		CONTAINING_MODULE_BAD_STATE,
		NOT_READY_OR_PHASING_IN_OR_OK, 
		COMPONENT_NOT_READY,
		COMPONENT_NOT_OK,
//=====================================
//------------ Hard cap only -----------
//=====================================
		NOT_SUPPORTED_IN_SINGLE_SYSTEM,
		NO_TARGETS_SUPPORTING_ASYNC,
		NO_TARGETS_SUPPORTING_CG,
//=====================================
//------------ New GUI Action wizard -----------
//=====================================
		MAP_TO_HOST_NOT_ALLOWED,
		MAP_TO_CLUSTER_NOT_ALLOWED,
		NO_SMS_GATEWAYS,
		/**
		 * NO_SMTP_GATEWAYS and NO_SMTP_GATEWAYS_EXIST under Alerting are distinct keys, each
		 * needing its own text.
		 */
		NO_SMTP_GATEWAYS, 
		RULE_ALREADY_ACTIVE,
		RULE_ALREADY_DEACTIVE,
		DEST_PART_OF_DEST_GROUP,
		NO_ALERTING_RULE_DEFINED,
//=====================================
//------------ HRL groups -----------
//=====================================
		NO_HRL_GROUP,
		NO_HRL_GROUP_AVAILABLE,
		/*
		 *  Application License Panel
		 */
		READ_ACCEPT_LICENSE,
		

	}
}
