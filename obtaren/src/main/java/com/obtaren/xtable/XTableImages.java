/*
 * Loads, once when the class is first used, the shared pictures for a tree-table: per-level cell
 * backgrounds with selected and other variants, per-level end shadows, and expand, collapse and
 * dirty control icons in enabled, disabled and mouse-over forms. Every path joins images, Tables,
 * TreeTable and a file name with Constants.RESOURCE_DELIMITER and is resolved by
 * JwsResourcesUtil.getImageIconByPath. Static fields initialise in the order they are declared, so
 * any field that reads another field here must stay below it.
 */
package com.obtaren.xtable;

import com.obtaren.common.Constants;
import com.obtaren.common.util.JWS.JwsResourcesUtil;

import java.awt.Image;

import javax.swing.ImageIcon;

public class XTableImages
{
	/**
	 * Backgrounds are unwrapped with getImage(), so callers get an Image rather than an Icon.
	 * Level 1 has five variants, more than any other level.
	 */
	public static final Image cellBG_level1 = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"1_bg.png").getImage();

	public static final Image cellBG_level1_selected = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"1_bg_selected.png").getImage();

	public static final Image cellBG_level1_disabled = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"1_bg_disabled.png").getImage();

	public static final Image cellBG_level1_suggested_lun = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"1_bg_suggested_lun.png").getImage();

	public static final Image cellBG_level1_selected_occupied_lun = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"1_bg_selected_occupied_lun.png").getImage();

	/**
	 * Level 2 has plain and selected backgrounds, plus a separate first pair loaded from the
	 * 2_first_bg files.
	 */
	public static final Image cellBG_level2 = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"2_bg.png").getImage();

	public static final Image cellBG_level2_selected = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"2_bg_selected.png").getImage();

	public static final Image cellBG_level2_first = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"2_first_bg.png").getImage();

	public static final Image cellBG_level2_first_selected = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"2_first_bg_selected.png").getImage();


	/**
	 * Level 3 has only plain and selected backgrounds.
	 */
	public static final Image cellBG_level3 = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"3_bg.png").getImage();
	public static final Image cellBG_level3_selected = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"3_bg_selected.png").getImage();

	/**
	 * One end shadow per level, also gathered into levelEndShadows below.
	 */
	public static final Image cell_end_shadow_level1 = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"1_endshadow.png").getImage();
	public static final Image cell_end_shadow_level2 = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"2_endshadow.png").getImage();
	public static final Image cell_end_shadow_level3 = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"3_endshadow.png").getImage();
	/**
	 * Indexed by level minus one, so index 0 holds the level 1 shadow and index 2 the level 3
	 * shadow. It must stay below the three shadow fields it reads. The field is not final, so the
	 * array reference itself can be reassigned.
	 */
	public static Image[] levelEndShadows = {
		cell_end_shadow_level1,
		cell_end_shadow_level2,
		cell_end_shadow_level3,
	};

	/**
	 * Control icons stay as ImageIcon so they can be handed to Swing directly. Closed uses the
	 * expand files and opened uses the collapse files, each in enabled, disabled and mouse-over
	 * form.
	 */
	public static final ImageIcon treeTableClosed = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"expand_enabled.png");
	public static final ImageIcon treeTableClosedDisabled = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"expand_disabled.png");
	public static final ImageIcon treeTableClosedMouseOver = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"expand_mouseover.png");
	public static final ImageIcon treeTableOpened = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"collapse_enabled.png");
	public static final ImageIcon treeTableOpenedDisabled = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"collapse_disabled.png");
	public static final ImageIcon treeTableOpenedMouseOver = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"collapse_mouseover.png");
	public static final ImageIcon treeTableDirty = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"dirty_enabled.png");
	public static final ImageIcon treeTableDirtyDisabled = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"dirty_disabled.png");
	public static final ImageIcon treeTableDirtyMouseOver = JwsResourcesUtil.getImageIconByPath("images"+ Constants.RESOURCE_DELIMITER+"Tables"+Constants.RESOURCE_DELIMITER+"TreeTable"+Constants.RESOURCE_DELIMITER+"dirty_mouseover.png");

	/**
	 * Both sizes come from treeTableOpened alone, so they describe only that icon. This line must
	 * stay after that field's declaration, or it would read it before it is loaded.
	 */
	public static final int treeControlIconHeight = treeTableOpened.getIconHeight(), treeControlIconWidth = treeTableOpened.getIconWidth();
}
