/*
 * For user-group rows with an LDAP role, paints an LDAP status icon near the right edge, followed
 * by the role text clipped to the remaining width. paintRow stores, per row, the text area
 * whenever the role was clipped, and getToolTipText reads that map to show the full role. A
 * tooltip therefore appears only for rows whose text was clipped at their last paint. The icon
 * depends on whether the current system has LDAP mode active.
 */
package com.obtaren.xtable;

import com.obtaren.XIVImages;
import com.obtaren.common.objects.UserGroup;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.state.XIVState;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.TreeNode;

public class UserGroupsXFrameRowRenderer extends AbstractRowRenderer {
	
	private static final long serialVersionUID = 11l;
	/** Clipped role text area of each painted row, keyed by row; the tooltip reads it. */
	private final Map<Object,Rectangle> textRects = new HashMap<Object,Rectangle>();
		
	
	@Override
	protected Image getRowIcon(Object row) {
		if(!(row instanceof UserGroup)) return null;
		return XIVImages.userGroup;
	}
	
	@Override
	protected void paintRow(Graphics g, Rectangle clip, Object row, boolean selected, boolean focus, TreeNode node, int rowWidth, int rowHeight, XTable table, int insetLeft) {
		// Clears the old entry first, so a row that now fits, has no role or is not a UserGroup
		// loses its tooltip area.
		textRects.remove(row);
		if(!(row instanceof UserGroup)) return;
		UserGroup ug = (UserGroup)row;
		String ldapRole = ug.getLdapRole();
		if(ldapRole==null || ldapRole.isEmpty()) return;
		boolean isLdapActive = XIVState.getCurrentSystem().isLdapModeActive();
		Image ldapImage = isLdapActive ? XIVImages.ldapOn : XIVImages.ldapOff;
		// Places the icon 84 pixels plus its width from the right edge: rowWidth 400 and a 16-wide
		// icon give x 300, so text starts at 322 with 78 pixels available.
		int ldapImageX = rowWidth-84-ldapImage.getWidth(null);
		int ldapImageY = (rowHeight-ldapImage.getHeight(null))/2;
		
		g.setColor(XIVImages.rowRendererTextColor);
		g.setFont(XIVImages.rowRendererTextFont);
		g.drawImage(ldapImage, ldapImageX, ldapImageY, ldapImage.getWidth(null), ldapImage.getHeight(null), null);
		
		int textStartX = ldapImageX+ldapImage.getWidth(null)+6;
		int textStartY = getVerticalYForTextCenter(g.getFontMetrics());
		int maxTextWidth = rowWidth-textStartX;
		String trimmedLdapRole = ViewUtils.getClippedText(ldapRole, g.getFontMetrics(), maxTextWidth);
		// An area is stored only when clipping changed the text; its top is the baseline minus the
		// font height.
		if(!trimmedLdapRole.equals(ldapRole)){
			textRects.put(row, new Rectangle(textStartX,textStartY-g.getFontMetrics().getHeight(),maxTextWidth,g.getFontMetrics().getHeight()));
		}
		g.drawString(trimmedLdapRole, textStartX, textStartY);
	}
	
	@Override
	public String getToolTipText(Object row, Point point) {
		// Moves the point into row coordinates to match textRects; this changes the caller's Point.
		point.translate(0, -cellRect.y);
		// Rows without a stored area, or points outside it, fall back to the parent tooltip.
		Rectangle rowTextRect = textRects.get(row);
		if(rowTextRect!=null&&rowTextRect.contains(point)){
			// paintRow stores entries only for UserGroup rows, so this cast matches what was
			// stored.
			UserGroup ug = (UserGroup)row;
			return ug.getLdapRole();
		}
		return super.getToolTipText(row,point);
	}


}
