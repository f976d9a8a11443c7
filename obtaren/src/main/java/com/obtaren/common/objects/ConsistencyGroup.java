package com.obtaren.common.objects;

import com.obtaren.XIVImages;
import com.obtaren.common.objects.annotation.Attribute;

import javax.swing.ImageIcon;

/**
 * A class describing a Consistency Group
 *
 */
public class ConsistencyGroup extends XIVLogicalObject {
	/**
	 * Both the pool name and the pool ID are kept, each from its own attribute.
	 */
	private String poolName;
	private String poolId;
	private String creator;
	
	public String getPoolName() {
		return poolName;
	}
	public String getCreator() {
		return creator;
	}

	/**
	 * The name of the pool related to the Consistency Group
	 * @param poolName
	 */
	@Attribute("pool")
	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	/**
	 * The Consistency Group's creator
	 * @param creator
	 */
	@Attribute("creator")
	public void setCreator(String creator) {
		this.creator = creator;
	}
	
	/**
	 * The pool's ID
	 * @param poolId
	 */
	@Attribute("pool_id")
	public void setPoolId(String poolId) {
		this.poolId = poolId;
	}
	
	public String getPoolId() {
		return poolId;
	}
	
	
	/**
	 * The icon is shared by every consistency group.
	 */
	@Override
	public ImageIcon getIcon() {
		return XIVImages.searchCG;
	}
	

}
