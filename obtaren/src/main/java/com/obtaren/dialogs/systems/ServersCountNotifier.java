package com.obtaren.dialogs.systems;

/**
 * An interface to be implemented by objects that show a servers count,
 * so the count can be refreshed after a server is defined.
 *
 */
public interface ServersCountNotifier  {
	
	/**
	 * The servers count has changed. object that uses this should refresh its count. 
	 */
	void notifyChange();

}
