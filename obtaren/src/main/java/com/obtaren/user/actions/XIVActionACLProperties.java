/*
 * Opens a properties view for the row selected in the hierarchical frame, choosing the host or
 * cluster view by the type of that row. isEnabled adds a single-selection rule on top of the
 * inherited check.
 */
package com.obtaren.user.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.host.HostsCmd;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class XIVActionACLProperties extends XIVUserAction implements Action
{
	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Properties";
	private static final String ACTION_ID = "UserProperties";

	public XIVActionACLProperties(XIVAbstractInternalFrameWithHierarchicalModelObject element)
	{
		super(DISPLAY_NAME,element,ACTION_ID);
	}

   @Override
    public void doActionPerformed(ActionEvent e)
    {
     // The selected row is fetched again for each test. A row that is neither a Host nor a
     // Cluster, including null, passes through both branches and nothing is shown.
     if(getElement().getSelectedRowObject() instanceof Host){
         HostsCmd.showHostProperties((Host) getElement().getSelectedRowObject());
     }
     else if (getElement().getSelectedRowObject() instanceof Cluster){
         HostsCmd.showClusterProperties((Cluster)getElement().getSelectedRowObject());
     }
    }
    @Override
    public boolean isEnabled()
    {
        if (!super.isEnabled())
        {
            return false;
        }
		        
        // Only counts above one are refused here, so a count of zero passes this check.
        if (getElement().getSelectedRowCount() > 1)
        {
            setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        }
        
        return true;
    }
}
