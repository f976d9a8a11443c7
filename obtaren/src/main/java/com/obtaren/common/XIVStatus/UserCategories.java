package com.obtaren.common.XIVStatus;

import com.obtaren.XIVProperties;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

/**
 * Class to hold static information regarding user category and categories
 */
public class UserCategories {

	public static final int SERVER_ADMIN = 1;

	public static final String USER_STORAGE_ADMIN = "Storage Administrator";

	public static final String USER_APPLICATION_ADMIN = "Application Administrator";

	public static final String USER_READ_ONLY = "Read Only";

	public static final String USER_TECH = "Technician";

	public static final String USER_XIV = "XIV";

	public static final String USER_NONE = "None";

	public static final String USER_PRE_DEF_ADMIN = "admin";

	/**
	 * Built-in account names checked by isPreDefineUser.
	 */
	private static final String[] PREDEFINE_USERS = { "admin", "technician",
			"xiv_maintenance", "xiv_development" };

	/**
	 * Position i here must match position i in USER_CATEGORIES_GUI_FULL, since getUserCategory
	 * maps by index.
	 */
	private static final String[] USER_CATEGORIES = { "storageadmin",
			"applicationadmin", "readonly", "technician", "xiv_maintenance",
			"none", "xiv_development" };

	/**
	 * This Enum holds all possible user categories
	 */
	public enum Category {
		STORAGE_ADMIN("storageadmin", "Storage Administrator"), APPLICATION_ADMIN(
				"applicationadmin", "Application Administrator"), READ_ONLY(
				"readonly", "Read Only"), TECH("technician", "Technician"), XIV(
				"xiv_development", "XIV");

		private String systemCateg;
		private String displayString;

		Category(String sysCateg, String display) {
			this.systemCateg = sysCateg;
			this.displayString = display;
		}

		public String getSystemString() {
			return systemCateg;
		}

		public String getDisplayString() {
			return displayString;
		}

		/**
		 * Returns null when no category matches; "xiv_maintenance" and "none" have no enum
		 * constant and so give null.
		 */
		public static Category getCategory(String sysCategoryString) {
			//loop through all existing categories
			for (Category oneCategory : values()) {
				//check current category against wanted value
				if (oneCategory.getSystemString().equals(sysCategoryString)) {
					return oneCategory;
				}
			}
			return null;
		}
	}

	// Categories as they appear in the GUI
	private static final String[] USER_CATEGORIES_GUI_FULL = { USER_STORAGE_ADMIN,
			USER_APPLICATION_ADMIN, USER_READ_ONLY, USER_TECH, USER_XIV,
			USER_NONE, USER_XIV };

	/**
	 * Only the three categories offered for selection in the GUI.
	 */
	private static final String[] USER_CATEGORIES_GUI = { USER_STORAGE_ADMIN,
		USER_APPLICATION_ADMIN, USER_READ_ONLY };

	// //////////////////////////////////////////////////
	// Basic methods
	// //////////////////////////////////////////////////

	public static boolean isXIVUser(String user) {
		// Checks a user name, not a category; the overloads below check the current system's
		// category instead.
		return "xiv_maintenance".equals(user) || "xiv_development".equals(user);
	}
	
	/**
	 * @return true if the last user is the xiv development user
	 */
	public static boolean isXIVDevelopmentUser() {
		// Reads the "last_user" property, so it reflects the last login rather than a given
		// system.
		return "xiv_development".equals(XIVProperties.getInstance()
				.getProperty("last_user"));
	}

	/**
	 * @return true if the given user is technician
	 */
	public static boolean isTechUser(String user) {
		return "technician".equals(user);
	}

	public static boolean isPreDefineUser(String user) {
		int pos = StorageUtil.findStringPositionInArray(PREDEFINE_USERS, user);
		if (pos < 0)
			return false;
		return true;
	}

	public static boolean isPreDefineAdminUser() {
		// Also based on "last_user", not on the current system state.
		String userName = XIVProperties.getInstance().getProperty("last_user");

		return "admin".equals(userName);
	}

	/**
	 * @param category
	 *            The first category (system) string of the category
	 * @return the matching GUI category name
	 */
	public static String getUserCategory(String category) {
		// Falls back to index 2 (USER_CATEGORIES_GUI.length - 1) when no match, so an unknown
		// category reads as "Read Only".
		int pos = StorageUtil.findStringPositionInArray(USER_CATEGORIES,
				category);
		if (pos < 0)
			pos = USER_CATEGORIES_GUI.length - 1;
		return USER_CATEGORIES_GUI_FULL[pos];
	}

	/**
	 * @return All the possible system categories (first of the category string)
	 */
	public static String[] getUserCategories() {
		return USER_CATEGORIES;
	}

	/**
	 * @return All the possible GUI categories (displayed to the user in the
	 *         GUI)
	 */
	public static String[] getGUIUserCategories() {
		return USER_CATEGORIES_GUI;
	}

	/**
	 * Checks if the system's user matches the given category
	 * @param system
	 *            The system to test the category of
	 * @param userCategory
	 *            The category to test as a GUI string that matches one of the
	 *            constants in this class
	 */
	public static boolean isUserCategory(SystemState system, String userCategory) {
		// With no system there is no user, so every category check is false.
		if (system == null)
			return false;
		return getUserCategory(system.getUserCategory()).equals(
				userCategory);
	}

	/**
	 * Checks if the current system's user matches the given category
	 * @param userCategory
	 *            The category to test as a GUI string that matches one of the
	 *            constants in this class
	 */
	private static boolean isUserCategory(String userCategory) {
		return isUserCategory(XIVState.getCurrentSystem(), userCategory);
	}

	/**
	 * Category-based check, unlike isXIVUser(String), which compares user names.
	 */
	public static boolean isXIVUser() {
		return isUserCategory(USER_XIV);
	}

	public static boolean isXIVUser(SystemState system) {
		return isUserCategory(system, USER_XIV);
	}

	public static boolean isTechUser() {
		return isUserCategory(USER_TECH);
	}

	public static boolean isTechUser(SystemState system) {
		return isUserCategory(system, USER_TECH);
	}

	public static boolean isReadOnlyUser() {
		return isUserCategory(USER_READ_ONLY);
	}

	public static boolean isReadOnlyUser(SystemState system) {
		return isUserCategory(system, USER_READ_ONLY);
	}

	public static boolean isAppAdminUser() {
		return isUserCategory(USER_APPLICATION_ADMIN);
	}

	public static boolean isAppAdminUser(SystemState system) {
		return isUserCategory(system, USER_APPLICATION_ADMIN);
	}

	public static boolean isStorageAdminUser() {
		return isUserCategory(USER_STORAGE_ADMIN);
	}

	public static boolean isStorageAdminUser(SystemState system) {
		return isUserCategory(system, USER_STORAGE_ADMIN);
	}

	// //////////////////////////////////////////////////
	// GUI methods
	// //////////////////////////////////////////////////

	/**
	 * @return Can the user perform any application admin actions. Returns
	 *         whether the user category is application administrator, storage
	 *         administrator or xiv user
	 */
	public static boolean allowActionsForAppAdmin() {
		// Each check re-reads the current system, so the result can change between calls.
		return isAppAdminUser() || isStorageAdminUser() || isXIVUser();
	}

	/**
	 * @return Can the user perform any storage admin actions. Returns
	 *         whether the user category is storage administrator or xiv user
	 */
	public static boolean allowActionsForStorageAdmin() {
		return isStorageAdminUser() || isXIVUser();
	}

	/**
	 * @return Can the user perform any storage admin or technician actions.
	 */
	public static boolean allowActionsForStorageAdminAndTech() {
		return isStorageAdminUser() || isXIVUser() || isTechUser();
	}

	/**
	 * @return Can the user perform actions for techies (engineering). Returns
	 *         whether the user category is technician or xiv user
	 */
	public static boolean allowActionsForTech() {
		return isXIVUser() || isTechUser();
	}
}
