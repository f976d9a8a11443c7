/*
 * Tracks when each menu path was last used and which paths are pinned, so that dynamic menus can
 * show recently used items plus pinned ones. The single instance, created lazily by getInstance,
 * first reads the day-limit setting from the properties. It then deserializes the date map and the
 * pinned vector from two files under the systems path, and a missing or unreadable file yields an
 * empty collection. Each change to dates or pins rewrites its file at once, while the day limit is
 * static and shared by every caller. The static main and helper methods form an offline tool that
 * reads the pinned file and writes tooltip XML to a file chosen in a dialog.
 */
package com.obtaren.common.XIVComponents.Menu;

import com.obtaren.XIVProperties;
import com.obtaren.XIVToolTips;
import com.obtaren.common.logging.XIVLogMessage;
import com.obtaren.common.util.FileUtil;

import java.awt.FileDialog;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * handles valid time for dynamic menu items Also handles
 * "Static" menu-items IE items always in the menu the "PinnedItems"
 * 
 *
 */
public class XIVMenuItemTimeManger {
	private final static Logger log = Logger.getLogger(XIVMenuItemTimeManger.class);
	/**
	 * Starts at seven days and is replaced during initialize when the saved property names a known
	 * limit.
	 */
	private static dayLimit daysLimit = dayLimit.WEEK;
	
	/**
	 * Each constant pairs a label with the number of days an accessed item stays in a dynamic
	 * menu. The label, not the constant name, is what getByText matches and what the dynamic_menus
	 * property holds.
	 */
	public enum dayLimit{

		Never("Off",0),
		ONE("1 Day",1), 
		TWO("2 Days",2) ,
		THREE("3 Days",3) , 
		WEEK("On", 7), 
		WEEK2("2 Week",14), 
		MONTH("1 Month",30);
		private final int days; 
		private final String text; 
		
		dayLimit(String text, int days){
			this.text = text;
			this.days = days;
		}
		public int days(){
			return days;
		}
		public String text(){
			return text;
		}
		/**
		 * Labels are returned in declaration order, so index i matches values()[i].
		 */
		static public String[] getAllNames(){
			String[] names = new String[values().length];
			for (int i=0; i< values().length; i++){
				names[i] =values()[i].text;
			}
			return names;
		}
		/**
		 * Matches labels exactly and is case-sensitive, returning null when no label matches; for
		 * example "7 Days" gives null because WEEK's label is "On".
		 */
		static public  dayLimit getByText(String text){
			for (dayLimit d :  values()){
				if (d.text.equals(text)){
					return d;
				}
			}
			return null;
		}
		
	}
	
	/**
	 * @return the daysLimit
	 */
	public  dayLimit getDaysLimit() {
		return daysLimit;
	}

	/**
	 * @param daysLimit the daysLimit to set
	 */
	public static void setDaysLimit(dayLimit daysLimit) {
		// The limit is static, so this changes every later isMenuItemDateValid check; it is not
		// written back to the properties here.
		XIVMenuItemTimeManger.daysLimit = daysLimit;
	}

	private static XIVMenuItemTimeManger m_instance = null;
	/**
	 * Holds the last access time for each menu path and is persisted to the accessedItemsDates
	 * file.
	 */
	HashMap<XIVTooltipsTreePath, Calendar> dates = null;
	/**
	 * Holds the paths that always appear in the menu, in pinning order, and is persisted to the
	 * pinnedItemsDates file.
	 */
	Vector <XIVTooltipsTreePath> pinnedItems = null; 
	
	/**
	 * The day limit is set before any date check can run; the two loads are independent, and each
	 * falls back to an empty collection.
	 */
	private void initialize(){
		// load saved setting for dynamic menus
		loadDynamicStatus();
		loadHash();
		loadVector();
	}
	
	/**
	 * removes all pinned items 
	 */
	public void resetPinnedItems(){
		log.info(new XIVLogMessage("Main","Reset Pinned Items"));
		// A fresh empty vector replaces the old one and is written out immediately, so the reset
		// survives a restart.
		pinnedItems =new Vector<XIVTooltipsTreePath>();
		savePinnedVector();
	}

	public boolean isPinnedItemsEmpty(){
		return (pinnedItems.size() == 0);
	}

	private void loadDynamicStatus(){
		// An absent property or an unrecognised label leaves the current limit unchanged.
		String dynamic_State = XIVProperties.getInstance().getProperty("dynamic_menus");
		if (dynamic_State !=null){
			dayLimit savedDynamicState = dayLimit.getByText(dynamic_State);
			if (savedDynamicState != null){
				setDaysLimit(savedDynamicState);
			}
		}
	}
	
	
	public static XIVMenuItemTimeManger getInstance() {
		if (m_instance == null) {
			m_instance = new XIVMenuItemTimeManger();
		}
		return m_instance;
	}
	
	private String getFullFileDatesPath(){
		// The file name is appended directly to getSystemsPath, with no separator added.
		return XIVProperties.getInstance().getSystemsPath()+"accessedItemsDates";
	}

	private static String getFullFilePinnedPath(){
		return XIVProperties.getInstance().getSystemsPath()+"pinnedItemsDates";
	}
	
	private void savePinnedVector(){
		saveObject(getFullFilePinnedPath(), pinnedItems);
	}
	
	private void saveDatesHash(){
		saveObject(getFullFileDatesPath(), dates);
	}
	
	/**
	 * Writes the whole collection as one serialized object, replacing the earlier file content; a
	 * write failure is only logged, leaving the in-memory state ahead of the file.
	 */
	private void saveObject(String path , Object toSave){
		try{
		   FileOutputStream fos= null ;
		   ObjectOutputStream out = null;
			fos = new FileOutputStream(path);			
			out = new ObjectOutputStream(fos);
			out.writeObject(toSave);
			out.close();
	   }catch(IOException ex){
			   log.error(new XIVLogMessage("Main","cant write to File."));
	   }
	}
	
	/**
	 * Reads back exactly one serialized object, which callers cast to the collection type they
	 * expect.
	 */
	private static Object loadObject(String path) throws IOException, ClassNotFoundException{
	   FileInputStream fis= null ;
	   ObjectInputStream in = null;
	   fis = new FileInputStream(path);
	   in = new ObjectInputStream(fis);
	   Object o = in.readObject();
	   in.close();
	   return o;
	}

	private void loadVector(){

	   try{
		   // On a first run with no file, the IOException branch supplies an empty vector.
		   pinnedItems = (Vector<XIVTooltipsTreePath>) loadObject(getFullFilePinnedPath());
		}catch(IOException ex){
			pinnedItems = new Vector<XIVTooltipsTreePath>();
			log.error(new XIVLogMessage("Main","cant load File. using empty Vector"));
		}catch (ClassNotFoundException e) {
			pinnedItems = new Vector<XIVTooltipsTreePath>();
			log.error(new XIVLogMessage("Main","Class Not Found Exception using empty Vector"));
		}
	}

	private void loadHash(){
	  
	   try{
		   // The same fallback applies here: a missing or unreadable file gives an empty map.
		   dates = (HashMap<XIVTooltipsTreePath, Calendar>) loadObject(getFullFileDatesPath());
		}catch(IOException ex){
			dates = new HashMap<XIVTooltipsTreePath, Calendar>();
			log.error(new XIVLogMessage("Main","cant load File. using empty hash"));
		}catch (ClassNotFoundException e) {
			dates = new HashMap<XIVTooltipsTreePath, Calendar>();
			log.error(new XIVLogMessage("Main","Class Not Found Exception using empty hash"));
			
		}
	}

	private XIVMenuItemTimeManger(){
		initialize();
    }
	
	/**
	 * update the last Calendar date that the menu-item was accessed.
	 * this includes pinned items 
	 * @param key
	 */
	public void updateMenuItemDate(XIVTooltipsTreePath key){
		// Stores the current time, overwriting any earlier entry for the path, then rewrites the
		// whole dates file on every call.
		Calendar date = now();	
		dates.put(key, date);
		saveDatesHash();
	}
	
	/**
	 * checks it the menu item is pinned. 
	 * Pinned items are always added the the menu .
	 * @param key
	 */
	public boolean isMenuItemPinned(XIVTooltipsTreePath key){
		return pinnedItems.contains(key);
	}
	
	/**
	 * adds or remove key  from pinn.
	 * pinned items are always added the the menu .
	 * @param key
	 */
	public void changeMenuItemPinStatus(XIVTooltipsTreePath key){
			// Acts as a toggle, so a second call with the same key undoes the first; the
			// membership test uses the key's equals.
			if (pinnedItems.contains(key)){
					pinnedItems.remove(key);
			}else{
				pinnedItems.add(key);
				
			}
		savePinnedVector();
	}
	
	/**
	 * checks if the menu item from the cuurent day was accessed recently. 
	 * see limit dayLimit
	 * @param key
	 * @return
	 */
	public boolean isMenuItemDateValid(XIVTooltipsTreePath key){
		// This value is overwritten when the key exists and is unused otherwise.
		Calendar date = now();	
		boolean exist = dates.containsKey(key); 
		if (exist){
			date = dates.get(key);
			if(isDatesClose(date)){
				return true;
			}
			// An expired entry is dropped from the in-memory map only; the file keeps it until the
			// next saveDatesHash.
			dates.remove(key);
		}

		return false;
	}
	
	
	private static Calendar now(){
		return Calendar.getInstance();
	}
	
	/**
	 * checks if the date is less than dayLimit.
	 * @param date
	 * @return
	 */
	private boolean isDatesClose(Calendar date){
		Calendar dayLimit = now();	
		// The cutoff is now minus the limit in days. With WEEK, an item used three days ago falls
		// after the cutoff and counts as recent; with Never (0 days) the cutoff is the current
		// instant, so every stored date is earlier and fails.
		dayLimit.add(Calendar.DATE, daysLimit.days()*-1); 
		return (dayLimit.before(date));
	}
	
	
	
	/**
	 * Opens one dialog, marks every pinned path as permanent in the tooltip XML and saves the
	 * result to the chosen file.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		
		 FileDialog dialog = new FileDialog(frame);
		 addPinnedItemsToXML(dialog);
		 frame.dispose();
	}
	
	
	private static void generatePinnedItemsFiltered(FileDialog dialog){
		try {
		     dialog.setTitle("choose file for filtered pinned menus");
		     dialog.setVisible(true);
			// A cancelled dialog returns a null file, and nothing is written.
			if (dialog.getFile() != null) {
				String pathToFilteredPinnedItems = dialog.getDirectory() + dialog.getFile();
				 @SuppressWarnings("unchecked")
				 Vector<XIVTooltipsTreePath> pinnedItems = (Vector<XIVTooltipsTreePath>) loadObject(getFullFilePinnedPath());
				// Reads the pinned paths from disk rather than from the instance, so no instance
				// is created here.
				String filteredPinnedItems = XIVToolTips.getInstance().filterMenusByPaths(pinnedItems);
				FileUtil.saveFile(pathToFilteredPinnedItems, filteredPinnedItems, false);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private static void generateMissingPinnedItemsFiltered(FileDialog dialog){
		    dialog.setTitle("choose file for missing filtered pinned menus");
		     dialog.setVisible(true);
			if (dialog.getFile() != null) {
				try{
					String pathToFilteredPinnedItems = dialog.getDirectory() + dialog.getFile();
					 @SuppressWarnings("unchecked")
					 Vector<XIVTooltipsTreePath> pinnedItems = (Vector<XIVTooltipsTreePath>) loadObject(getFullFilePinnedPath());
					 Vector<String> sPathsXML = new Vector<String>(); 
					 Vector<String> sPopupContentXML = new Vector<String>();
					 Vector<String> sPathsPinned = new Vector<String>();
					 Vector<String> sPopupContentPinned = new Vector<String>();
					 // Fills the pinned lists with the paths and popup text of pinned items, and
					 // the XML lists with every filtered entry; the XML path and content lists are
					 // read with the same index i below.
					 XIVToolTips.getInstance().getfilterMenusByPaths(pinnedItems,sPathsPinned,sPopupContentPinned);
					 XIVToolTips.getInstance().getFilterXml(sPathsXML, sPopupContentXML);
					 StringBuilder filteredMissingPinnedItems = new StringBuilder();
					 // Keeps each XML entry whose path string equals no pinned path, appending its
					 // path and then its popup content, using a linear scan per entry.
					 for (int i = 0; i< sPathsXML.size(); i++){
						 boolean found = false;
						 for (int j = 0; j< sPathsPinned.size(); j++){
							 if (sPathsXML.get(i).equals(sPathsPinned.get(j))){
								 found = true ;
								 break;
							 }
						 }
						 if (!found){
							 filteredMissingPinnedItems.append(sPathsXML.get(i));
							 filteredMissingPinnedItems.append(sPopupContentXML.get(i));
						 }
					 }
					FileUtil.saveFile(pathToFilteredPinnedItems, filteredMissingPinnedItems.toString(), false);
				}catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
	}
	
	private static void  addPinnedItemsToXML(FileDialog dialog){
		 dialog.setTitle("choose file for output xml");
	     dialog.setVisible(true);
		if (dialog.getFile() != null) {
			String pathToModifiedXML = dialog.getDirectory() + dialog.getFile();
			try{
				@SuppressWarnings("unchecked")
				Vector<XIVTooltipsTreePath> pinnedItems = (Vector<XIVTooltipsTreePath>) loadObject(getFullFilePinnedPath());
				for (XIVTooltipsTreePath pinnedPath : pinnedItems){
					XIVToolTips.getInstance().addAtributeToMenuItem(pinnedPath, "permanent", "true");
				}
			}catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			
			XIVToolTips.getInstance().saveToolTipsXml(pathToModifiedXML);
		}
	}
	
	private static void generayeFilteredXML (FileDialog dialog ){
	    dialog.setTitle("choose file for filtered tooltips-xml output");
	    dialog.setVisible(true);
		if (dialog.getFile() != null) {
			String pathToFilteredXML = dialog.getDirectory() + dialog.getFile();
			// Writes the whole filtered XML string, replacing any existing file content.
			String s = XIVToolTips.getInstance().filterXml();
			FileUtil.saveFile(pathToFilteredXML,s, false);
		}
	}
	
}
