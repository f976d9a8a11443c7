/*
 * Records one navigation history entry: a frame id (moduleIndex), lun-map position fields, a view,
 * an arbitrary parameter and a weak reference to a system. isValid decides whether the entry can
 * still be restored. The frame must still exist on the desktop, and per-system frames need a live,
 * connected system still registered with SystemsManager. All-systems frames are refused in single
 * system mode, and the frame itself has the final say through canRestore or an alternate frame id.
 * clear returns every field to its default.
 */
package com.obtaren.state;

import com.obtaren.XIVDesktop;
import com.obtaren.common.XIVComponents.XIVInternalFrame;
import com.obtaren.manager.SystemsManager;

import java.lang.ref.WeakReference;

public class XIVHistoryState
{
	private int moduleIndex = 0;  	
	/**
	 * -1 is the default and is restored by clear.
	 */
	private int moduleCurrentMapLun = -1;
	private String moduleCurrentLunMapFields = "";
	
	/**
	 * A weak reference, so an entry does not keep a system alive; after collection
	 * getSystemInstance returns null and per-system entries become invalid.
	 */
	private WeakReference<SystemState> systemRef;
	private UserView view = null;
	private Object param = null;
	
	
	public void clear()
	{
		moduleIndex = 0;
		moduleCurrentMapLun = -1;
		moduleCurrentLunMapFields = "";
		
		setParameter(null);
		setView(null);
		systemRef = null;
	}
	
	public boolean isValid(Object frameSelection)
	{
		if (!hasValidSystem())
			return false;

		XIVInternalFrame frame =  XIVDesktop.getInstance().getFrameByID(moduleIndex);
		if (frame==null)
			return false;		
		
		if (!isAnAllSystemsFrame(frame) && getSystemInstance()==null)
			return false;
		
		//An all-systems frame can't be restored in single system mode
		if (SystemsManager.getInstance().isSingleSystemMode() && isAnAllSystemsFrame(frame))
			return false;
			
		// The last argument tells the frame whether this entry's system is the current one.
		boolean canRestoreToFrame = frame.canRestore(getParameter(), getSystemInstance(), frameSelection, (getSystemInstance()==XIVState.getCurrentSystem()));
		
		//Check if a given frame can be "converted" to another frame
		if (canRestoreToFrame==false && frame.getAlternateFrameID(getParameter(), getSystemInstance(), frameSelection)!=-1)
		{
			return true;
		}
		
		return canRestoreToFrame;
	}

	private boolean hasValidSystem() 
	{
		int moduleIndex = getModuleIndex();
		
		XIVInternalFrame frame =  XIVDesktop.getInstance().getFrameByID(moduleIndex);
		
		if (frame==null)
			return false;
		
		if (isAnAllSystemsFrame(frame))
			return true;
		
		SystemState system = getSystemInstance();
		// The system must be connected and still found by SystemsManager under its first IP and
		// machine name.
		if (system == null || !system.isConnected()  || SystemsManager.getInstance().getSystem(system.getFirstIP(), system.getMachineName())==null)
			return false;
		
		return true;
	}

	private boolean isAnAllSystemsFrame(XIVInternalFrame frame) {
		return frame.isAnAllSystemsFrame(getParameter());
	}

	public void setSystemInstance(SystemState system)
	{
		// A null system still creates a reference, whose get returns null.
		this.systemRef = new WeakReference<SystemState>(system);  
	}

	public SystemState getSystemInstance()
	{
		return systemRef==null? null : systemRef.get();
	}

	public void setModuleCurrentLunMapFields(String moduleCurrentLunMapFields)
	{
		this.moduleCurrentLunMapFields = moduleCurrentLunMapFields;		
	}

	public UserView getView() {
		return view;
	}

	public void setView(UserView view) {
		this.view = view;
	}

	public void setModuleCurrentMapLun(int moduleCurrentMapLun)
	{
		this.moduleCurrentMapLun = moduleCurrentMapLun;		
	}

	public void setModuleIndex(int moduleIndex)
	{
		this.moduleIndex = moduleIndex;		
	}

	public void setParameter(Object param) {
		this.param = param;
	}

	/**
	 * @return the moduleCurrentLunMapFields
	 */
	public String getModuleCurrentLunMapFields()
	{
		return moduleCurrentLunMapFields;
	}

	/**
	 * @return the moduleCurrentMapLun
	 */
	public int getModuleCurrentMapLun()
	{
		return moduleCurrentMapLun;
	}

	/**
	 * @return the moduleIndex
	 */
	public int getModuleIndex()
	{
		return moduleIndex;
	}

	/**
	 * @return the parameter
	 */
	public Object getParameter() {
		return param;
	}
	
}
