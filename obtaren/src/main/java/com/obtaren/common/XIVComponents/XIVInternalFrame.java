/*
 * A contract for an internal frame. It can hand out its saved data and restore it, take a history
 * parameter and decide whether it can restore from one, and name the object types to load at once
 * for a given parameter. It also searches its content, supplies icons by object type and lists the
 * features it requires, and it inherits the linked-path supplier contract.
 */
package com.obtaren.common.XIVComponents;

import com.obtaren.common.FeatureSupport;
import com.obtaren.common.search.SearchResult;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.mirror.components.LinkedPathSupplierInterface;
import com.obtaren.state.SystemState;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public interface XIVInternalFrame extends LinkedPathSupplierInterface {

	boolean isAnAllSystemsFrame(Object dataToUse);

	Object getSavedData();

	void restoreSavedData(Object savedParam);

	void setHistoryParameter(Object frameHistoryParam);

	int getCurrentFrameIndex();

	void resetTableColumns();

	boolean canRestore(Object frameHistoryParam, SystemState system,
			Object savedParam, boolean shouldCheckVersion);

	List<ObjectsManager.ObjectType> getObjectTypesForImmediateLoad(Object frameHistoryParam);

	int getAlternateFrameID(Object frameHistoryParam, SystemState system, Object param);

	ArrayList<SearchResult> search(String textToSearch);

	ImageIcon getObjectImageByType(int objectType);

	List<FeatureSupport.Feature> getRequiredFeatures();

	boolean isParameterChangeAffectsHistory();

}
