/*
 * Decides, each time a popup menu on the snapshots frame is refreshed, which menu items are
 * enabled and which tooltip key explains a refusal. Each of the seven nested menu classes
 * overrides setEnabled for single items in the same way. It casts the buttons state to
 * SnapshotsButtonsState, picks a per-type method from getType(), runs an isPossibleAction gate and
 * then, by the item's ID, enables the item with a conjunction of predicate helpers. The helpers
 * read the current system through XIVState: selected row indices point into the snapshot table,
 * and matching rows are found in the mirror, migration, volume, target or group tables by column
 * number. Because the checks are joined with short-circuit &&, the tooltip left on a refused item
 * comes from the first check that failed.
 */
package com.obtaren.common.XIVComponents.Menu.PopupMenus;

import com.obtaren.common.Constants;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Menu.State.SnapshotsButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;
import com.obtaren.common.XIVComponents.Tree.TreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.RDFProgressImage;
import com.obtaren.mirror.status.MirrorStatusImage;
import com.obtaren.snapshot.SnapshotsControlManager;
import com.obtaren.snapshot.SnapshotsTrees;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.ActionListener;
import java.util.Vector;

/**This class is used for enabling/disabling popups which are related 
 * to the snapshots frame.*/
@Deprecated
public class SnapshotsFramePopupMenus extends XIVPopUpMenusDynamicObject {

 // Constants
 private static final long serialVersionUID = 11L;
 

 /**
  * Single items are left untouched at this level; each nested menu class replaces this with its
  * own dispatch on getType().
  */
 @Override
 public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState state) 
 {}
  
 /**
  * Nested menus are never enabled or disabled here, and every nested class keeps this with its own
  * empty override.
  */
 @Override
 public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) 
 {}
 
 /**
  * Shared gate for the nested classes, reached through their super.isPossibleAction calls. It
  * passes only when the base tree-table check passes and the selection is a valid multi-select for
  * this frame. On a bad multi-select it disables the item itself and sets WRONG_MULTI_SELECT, so a
  * caller that sees false need not disable it again. When the base check fails, the item is not
  * touched here.
  */
 public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
 {
  if (super.isPossibleActionForTreeTable(menuelem, state))
  {   
   // Only reached once the base check has passed, so the multi-select rule never overrides a base
   // refusal.
   if (PopupMenuesQueryUtil.isMultiSelectValidForSnapshotsFrame(state))
    return true;
   else
   {
    menuelem.setEnabled(false);
    menuelem.setToolTip("WRONG_MULTI_SELECT");
   }
  }
  return false;
 }
  
 /**
  * Passes the type straight to the base class; the nested classes use the four-argument
  * constructor below with a fixed type string such as "Pool" or "CG".
  */
 public SnapshotsFramePopupMenus(String type) 
 {
  super(type);
 } 
 
 public SnapshotsFramePopupMenus(String type, String subType, String fullClassName, ActionListener mainListener) 
 {
  super(type,subType,fullClassName,mainListener);
 }
  
 /**
  * Evaluates to true for every row type except 8: for example 2 and 7 give true and 8 gives false,
  * because 7 already satisfies the first clause.
  */
 private boolean isRowHasSharedGroup(int rowType)
 {
  return (( rowType != 8  ) || (rowType == 7));  
 }
 
 /**
  * True only for row types 2 and 7; any other value, including 8, gives false.
  */
 private boolean isRowHasSharedSubGroup(int rowType)
 {
  return (( rowType == 2  ) || (rowType == 7));  
 }
 
 /**
  * Checks that the selected remote rows are primary and, when active is true, also active. With
  * checkSingle set and exactly one row selected, it checks that row directly. An inactive row with
  * active requested fails with MIRROR_IS_INACTIVE before its role is looked at; otherwise a
  * non-primary row fails with NOT_PRIMARY. In every other case the whole selection goes to
  * PopupMenuesQueryUtil, and the tooltip names the activation state that was required. The sync
  * items pass (true, true), delete and activate pass (false, false), and deactivate passes (true,
  * false).
  */
 @Deprecated
 private boolean checkIfAllRowsInRemoteArePrimaryAndActive(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state,
                                                                                              boolean active,boolean checkSingle)
 {
  if ((checkSingle) && (state.getSelectedItems().length == 1))
  {
   int rowIndex = state.getSelectedItems()[0];
   // With active false this test is skipped, so a single row is judged on its role alone.
   if  ((active) && (!PopupMenuesQueryUtil.isActive(rowIndex)))
   {
    menuelem.setToolTip("MIRROR_IS_INACTIVE");
    return false;    
   }
   else
     if (!PopupMenuesQueryUtil.isPrimary(rowIndex))
     {
      menuelem.setToolTip("NOT_PRIMARY");
      return false;
     }     
   
   return true; 
  }
  
  // Also reached for a single row when checkSingle is false, so one query serves one row or many.
  if (PopupMenuesQueryUtil.checkIfAllRowsInRemoteArePrimaryAndActive(state,active))
   return true;
  
  else
  { 
   menuelem.setToolTip(active ? "NOT_ALL_PRIMARY_AND_COUPLING_ACTIVATED"
                              : "NOT_ALL_PRIMARY_AND_COUPLING_DEACTIVATED");
   return false;
  }
 }
 
 
 /**
  * Two version gates for sync-now, both on version 10.2.1. Unlike most helpers here, it disables
  * the item itself as well as setting the tooltip. It reads only getSelectedItem(); every caller
  * in this code tests isOneItemSelected first, so it runs only for a single row.
  */
 protected boolean isSyncNowSupported(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
 {
  // The local system is checked first; when it is too old, the target is never looked up.
  if (! XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_1))
  {
   menuelem.setEnabled(false);
   menuelem.setToolTip("PHASE10_2_1");
   return false;
  }
  else
  {
   // The coupling is found by matching the row's trimmed NAME against column 5 of the mirror
   // table. Column 18 of that coupling is then used as the target system name.
   Vector theMirror = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
   String name = ((String)(theMirror.get(Constants.SnapsTablesColumns.NAME.ordinal())));
   Vector coupling = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors().getS_objectTable(), 
                                                        5, name.trim());
   String targetName = (String)(coupling.get(18));
   // A target that SystemsManager does not return (null) passes. Only a known target below 10.2.1
   // disables the item, with TARGET_PHASE10_2_1.
   SystemState target = SystemsManager.getInstance().getSystem(null,targetName);
   if (target != null)
    if (!target.isSupportingVersion(SystemState.Version.Version_10_2_1))
    {
     menuelem.setEnabled(false);
     menuelem.setToolTip("TARGET_PHASE10_2_1");
     return false;
    }
  }
  return true; 
 }
 
 /**
  * This returns false on the first unmirrored row. Its tooltip distinguishes a consistency group
  * from a volume, and a single selection from several.
  */
 protected boolean areAllMirrored(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
 {
  // Rows are checked in selection order, and the first unmirrored one ends the loop, so later rows
  // are not read. An empty selection returns true.
  for (int rowIndex : state.getSelectedItems())
  {
   Vector theRow = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex));
   // The control list is read at the same index as the data list, so the two must stay
   // row-aligned. The row type decides both what isMirrored looks for and which tooltip family is
   // used. For example, one selected volume without a mirror gives VOL_HAS_NO_MIRROR, while two
   // rows whose first unmirrored one is a group give CGS_HAVE_NO_MIRROR.
   TreeTableRowControl rowControl = (TreeTableRowControl)(XIVState.getCurrentSystem().getSnapshotTableControl().get(rowIndex));
   int rowType = rowControl.getRowType();
   boolean isCG = (rowType == SnapshotsControlManager.CONSISTENCY_G); 
   String name = ((String)(theRow.get(Constants.SnapsTablesColumns.NAME.ordinal())));
   // The name is trimmed before the lookup, so padding in the table cell does not affect the
   // match.
   if (!PopupMenuesQueryUtil.isMirrored(name.trim(),isCG))
   {
    if (state.getSelectedItems().length == 1)
     menuelem.setToolTip(isCG ? "CG_HAS_NO_MIRROR" : "VOL_HAS_NO_MIRROR");
    else
     menuelem.setToolTip(isCG ? "CGS_HAVE_NO_MIRROR" : "VOLS_HAVE_NO_MIRROR");   
    return false;
   }
  }
  return true;
 }
 
 /**
  * Lets the sync items through unless the selected coupling is a consistency group with no
  * volumes. Whether it is a group is decided from the coupling of getSelectedItem() alone: the
  * trimmed NAME is matched against column 5 of the mirror table, and column 2 of the coupling is
  * compared with "CG". For a group, every selected row's control must report a non-zero group
  * parameter 2, and a zero gives CANNOT_SYNC_EMPTY_CG.
  */
 private boolean areAllNotCGsOrNotEmpty(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
 {
  Vector theMirror = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
  String name = ((String)(theMirror.get(Constants.SnapsTablesColumns.NAME.ordinal())));
  Vector coupling = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors().getS_objectTable(), 
                                                       5, name.trim());
  // Column 2 must equal "CG" exactly; any other value returns true without reading the row
  // controls.
  if (!coupling.get(2).equals("CG"))
   return true;  
   
  for (int rowIndex : state.getSelectedItems())
  {
   // Row controls come from TreeControlManager for TREE_2_VOLUMES here, not from the snapshot
   // table control list used by areAllMirrored.
   TreeTableRowControl rowControl = (TreeTableRowControl)(TreeControlManager.getRowControl(Constants.TREE_2_VOLUMES, rowIndex));
   // A group parameter 2 of 0 marks the group as empty. For example, values 3 and 0 across two
   // rows fail at the second row.
   if (((Integer)(rowControl.getGroupParm(2))).intValue() == 0)
   {
    menuelem.setToolTip("CANNOT_SYNC_EMPTY_CG");
    return false;
   }
  }
  
  return true; 
 }
 
 /**
  * On a system whose support10_2 flag is false, the check passes at once. Otherwise
  * PopupMenuesQueryUtil decides, and a failure sets SOME_MIRRORS_ARE_LEAFS.
  */
 private boolean areAllMirrorsNotLeafs(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
 {
  if (!XIVState.getCurrentSystem().support10_2)
   return true;
  
  if (PopupMenuesQueryUtil.areAllMirrorsNotLeafs(state))
   return true;
  else
  {
   menuelem.setToolTip("SOME_MIRRORS_ARE_LEAFS");
   return false;
  }
 }
 
 /**
  * Requires version 10.2.2 on the target of every selected mirror, found the same way as in
  * isSyncNowSupported: NAME against column 5, then column 18 as the system name. The first failing
  * row stops the loop. The tooltip depends on whether one row or several are selected, not on how
  * many rows failed.
  */
 private boolean areAllRemoteSystemsSupportingSimpleSync(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
 {
  for (int selectedRow : state.getSelectedItems())
  {   
   Vector theMirror = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(selectedRow));
   String name = ((String)(theMirror.get(Constants.SnapsTablesColumns.NAME.ordinal())));
   Vector coupling = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors().getS_objectTable(), 
                                                        5, name.trim());   
   String targetName = (String)(coupling.get(18));
   // A null result from SystemsManager lets the row pass; only a known target is version-checked.
   SystemState target = SystemsManager.getInstance().getSystem(null,targetName);
   if (target != null)   
    if (!target.isSupportingVersion(SystemState.Version.Version_10_2_2))
    {
     if (state.getSelectedItems().length == 1)
      menuelem.setToolTip("TARGET_DOES_NOT_SUPPORT_SINGLE");    
     else
      menuelem.setToolTip("TARGET_DOES_NOT_SUPPORT_MULTI");      
     return false;
    }
  }
  return true; 
 }
 
 /**
  * Judges only getSelectedItem(); areAllPrimary below covers the whole selection.
  */
 private boolean isPrimary(SnapshotsButtonsState state)
 {
  return (PopupMenuesQueryUtil.isPrimary(state.getSelectedItem()));
 }

 /**
  * Stops at the first non-primary row. With no rows selected the loop does not run, and the result
  * is true.
  */
 protected boolean areAllPrimary(SnapshotsButtonsState state)
 {
  for (int i=0;i<state.getSelectedItems().length;i++)
   if (!PopupMenuesQueryUtil.isPrimary(state.getSelectedItems()[i]))
    return false;
  
 return true;
 }

 /**
  * Adds the NOT_PRIMARY tooltip on failure but leaves enabling to the caller, which passes the
  * result to setEnabled.
  */
 private boolean isPrimary(SnapshotsButtonsState state,XIVTooltipExtendedMenuItem menuelem)
 {
  if (isPrimary(state))
   return true;
  else
  {
   menuelem.setToolTip("NOT_PRIMARY");
   return false;
  }
 }

 /**
  * Same tooltip as the single-row form, applied to the whole selection; MENU_SWITCH_ROLES,
  * MENU_CHANGE_SYNC_TYPE and MENU_CHANGE_RPO rely on it.
  */
 protected boolean areAllPrimary(SnapshotsButtonsState state,XIVTooltipExtendedMenuItem menuelem)
 {
  if (areAllPrimary(state))
   return true;
  else
  {
   menuelem.setToolTip("NOT_PRIMARY");
   return false;
  }
 }
 
 /**
  * Takes the role of the first selected row as the reference and fails with NOT_SAME_ROLE at the
  * first row whose role differs. It reads index 0 directly, so it needs at least one selected row,
  * and a single row always passes. For example, roles primary, primary, secondary fail at the
  * third row.
  */
 protected boolean doAllHaveSameRole(SnapshotsButtonsState state,XIVTooltipExtendedMenuItem menuelem)
 {
  boolean isFirstPrimary = PopupMenuesQueryUtil.isPrimary(state.getSelectedItems()[0]);
  
  for (int i=1;i<state.getSelectedItems().length;i++)
   if (PopupMenuesQueryUtil.isPrimary(state.getSelectedItems()[i]) != isFirstPrimary)
   {
    menuelem.setToolTip("NOT_SAME_ROLE");
    return false;
   }
  
  return true;
 }
 
 /**
  * True only when the row's volume has a mirror whose column 16 equals "no". The name comes from
  * the MASTER cell, so a snapshot row resolves to its master volume; a blank MASTER falls back to
  * the row's own NAME. A volume with no mirror gives false, so the helpers that negate this let it
  * pass.
  */
 private boolean isVolHasNotOperationalMirror(int selectedRow)
 {
  Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(selectedRow)); 
  String volName = theVolume.get(Constants.SnapsTablesColumns.MASTER.ordinal()).toString().trim();
  
  if (( volName == null) || (volName.equals("")))
   volName = theVolume.get(Constants.SnapsTablesColumns.NAME.ordinal()).toString().trim();
  
  Vector theMirror = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors().getS_objectTable(),
                                  5, volName);
  
  return (( theMirror != null) && (((String)(theMirror.get(16))).equals("no")));   
 }
  
 /**
  * Single-row form of the operational check, using getSelectedItem(); the resize items require it.
  */
 @Deprecated
 private boolean isNoVolMirrorNotOperational(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
 {
  if (!isVolHasNotOperationalMirror((state.getSelectedItem())))
   return true;
  
  else
  {
   menuelem.setToolTip("VOL_HAS_NOT_OPERATIONAL_MIRROR");
   return false;   
  }
 }
 
 /**
  * Applies the same test to each selected row and stops at the first failure with NOT_OPERATIONAL.
  * With no selection it returns true. The sync items end their chains with this check.
  */
 @Deprecated
 private boolean areAllOperational(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
 {
  for (int i=0;i<state.getSelectedItems().length;i++)
   if (isVolHasNotOperationalMirror(state.getSelectedItems()[i]))
   {
    menuelem.setToolTip("NOT_OPERATIONAL");
    return false;
   }
  
  return true;
 }
 
 /**
  * Resolves the volume name the same way as isVolHasNotOperationalMirror, then compares column 1
  * of its mirror, upper-cased, with ASYNC_INTERVAL, so letter case in the table does not matter.
  * No mirror gives false.
  */
 private boolean isVolHasAsyncMirror(SnapshotsButtonsState state)
 {
  Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
  String volName = theVolume.get(Constants.SnapsTablesColumns.MASTER.ordinal()).toString().trim();   
  if (( volName == null) || (volName.equals("")))
   volName = theVolume.get(Constants.SnapsTablesColumns.NAME.ordinal()).toString().trim();     
  
  Vector theMirror = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors().getS_objectTable(),
                                  5, volName);

  return (( theMirror != null) && (((String)(theMirror.get(1))).toUpperCase().equals("ASYNC_INTERVAL")));   
 }
 
 /**
  * Used by the resize items: a volume with an async mirror gets VOL_HAS_ASYNC_MIRROR. In the clone
  * menu this check is skipped when the VolResizeUp feature is supported.
  */
 @Deprecated
 private boolean isNoVolMirrorAsync(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
 {
  if (!isVolHasAsyncMirror(state))
   return true;
  
  else
  {
   menuelem.setToolTip("VOL_HAS_ASYNC_MIRROR");
   return false;   
  }
 }
  
 /**
  * Passes only when PopupMenuesQueryUtil.isOneVolHasMirror is false, and sets VOL_HAS_MIRROR
  * otherwise. The delete, format, restore and create-mirror items require it.
  */
 @Deprecated
 private boolean isOneVolHasNoMirror(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
 {
  if (!PopupMenuesQueryUtil.isOneVolHasMirror(state))
   return true;
  
  else
  {
   menuelem.setToolTip("VOL_HAS_MIRROR");
   return false;   
  }
 }
 
 /**
  * Looks for a data migration whose column 2 matches the volume name, taken from MASTER or from
  * NAME when MASTER is blank. The result is true when there is none, or when its column 4 is
  * exactly "Synchronized"; a migration in any other state gives false. The literal is on the left
  * of equals, so a null cell gives false rather than an exception.
  */
 private boolean isVolHasNoUnsyncDM(SnapshotsButtonsState state)
 {  
  Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
  String volName = theVolume.get(Constants.SnapsTablesColumns.MASTER.ordinal()).toString().trim();
  
  if (( volName == null) || (volName.equals("")))
   volName = theVolume.get(Constants.SnapsTablesColumns.NAME.ordinal()).toString().trim();
  
  Vector theDM = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getDataMigrations().getS_objectTable(),
                                  2, volName);
  
  return ((theDM == null) || ("Synchronized".equals(theDM.get(4))));
 }
 
 /**
  * The two overloads differ by the menu item argument; this one adds VOL_HAS_UNSYNC_DM on failure
  * and is the one the menu setters call.
  */
 @Deprecated
 private boolean isVolHasNoUnsyncDM(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
 {
  if (isVolHasNoUnsyncDM(state))
    return true;
  else
  {
   menuelem.setToolTip("VOL_HAS_UNSYNC_DM");
   return false;
  }
 } 
 
 private boolean isNoVolSlave(SnapshotsButtonsState state)
 {  
  return isNoVolSlave(state.getSelectedItem());
 }

 /**
  * A volume counts as not a slave when it has no mirror, or when its mirror's column 3 is "yes";
  * any other value there makes it a slave. The name is resolved as in the other volume checks:
  * MASTER first, then NAME if MASTER is blank.
  */
 private boolean isNoVolSlave(int rowIndex)
 {
  Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex));
  String volName = theVolume.get(Constants.SnapsTablesColumns.MASTER.ordinal()).toString().trim();
  
  if (( volName == null) || (volName.equals("")))
   volName = theVolume.get(Constants.SnapsTablesColumns.NAME.ordinal()).toString().trim();
  
  Vector theMirror = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors().getS_objectTable(),
                                  5, volName);
  
  // Example: a mirror with "no" in column 3 makes the volume a slave, so the negating helpers
  // fail; "yes", or no mirror at all, passes.
  return ((theMirror == null) || (theMirror.get(3).toString().equals("yes")));
 }

 /**
  * Scans the selection and stops at the first slave, setting VOLS_ARE_SLAVES. An empty selection
  * leaves foundOneSlave false and returns true. The lock and unlock items of the master menus use
  * this form, while the resize items use the single-row form below.
  */
 private boolean areAllVolumesNotSlaves(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state) 
 {
  int[] selectedItems = state.getSelectedItems();
  boolean foundOneSlave = false;
  
  for (int i=0;i<selectedItems.length;i++) 
  {
   foundOneSlave = (!isNoVolSlave(selectedItems[i]));
   if (foundOneSlave)
    break;
  }

  if (foundOneSlave)
   menuelem.setToolTip("VOLS_ARE_SLAVES");
  return !(foundOneSlave);
 }

 @Deprecated
 private boolean isNoVolSlave(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
 {
  if (isNoVolSlave(state))
    return true;
  else
  {
   menuelem.setToolTip("VOL_IS_SLAVE");
   return false;
  }
 }
  
 /**
  * Asks whether adding one more pool would exceed the system limit. For example, with a limit of 4
  * and 4 pools, 4 + 1 > 4 is true; with 3 pools, 3 + 1 > 4 is false, so one more pool may still be
  * added.
  */
 public boolean isMaxPoolsReached()
 {
  return ((XIVState.getCurrentSystem().getPools().getSize() + 1) > XIVState.getCurrentSystemDefs().getMaxPools().intValue());
 }
 
 /**
  * Mirrors and data migrations share one limit, and the check counts both plus the one about to be
  * created. For example, with a limit of 10, 6 mirrors and 3 migrations give 6 + 3 + 1 = 10, which
  * is not above 10, so one more is allowed. After that, 7 + 3 + 1 = 11 makes this true.
  */
 private boolean isMaxMirrorsAndDMReached()
 {
  return ((XIVState.getCurrentSystem().getMirrors().getSize() + XIVState.getCurrentSystem().getDataMigrations().getSize() + 1) > XIVState.getCurrentSystemDefs().getMaxMirros().intValue());
 }
 
 /**
  * Reads the progress cell of the selected row. The class test is exact (getClass ==), so only
  * RDFProgressImage and MirrorStatusImage cells are inspected, and a subclass of either would not
  * match. A status containing "Initial" means initializing. Any other cell type returns false, so
  * it is treated as initializing.
  */
 protected boolean isNotInitializing(SnapshotsButtonsState state)
 {
  Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));

  if (theVolume.get(Constants.SnapsTablesColumns.RDF_BAR.ordinal()).getClass() == RDFProgressImage.class)
   return (!((RDFProgressImage)(theVolume.get(Constants.SnapsTablesColumns.RDF_BAR.ordinal()))).getStatus().contains("Initial"));
  else if (theVolume.get(Constants.SnapsTablesColumns.RDF_BAR.ordinal()).getClass() == MirrorStatusImage.class)
   return (!((MirrorStatusImage)(theVolume.get(Constants.SnapsTablesColumns.RDF_BAR.ordinal()))).getStatus().contains("Initial"));
  else
    return false;
 }
 
 /**
  * Same rule applied to every selected row. The flag starts false for each row, so a row whose
  * cell is neither image class also fails. The first failing row ends the loop, and an empty
  * selection returns true.
  */
 private boolean areAllCouplingsNotInitializing(SnapshotsButtonsState state)
 {
  for (int rowIndex : state.getSelectedItems())
  {
   Vector selectedRow = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex));
   boolean isNotInitializing = false; 
   
   if (selectedRow.get(Constants.SnapsTablesColumns.RDF_BAR.ordinal()).getClass() == RDFProgressImage.class)
    isNotInitializing = (!((RDFProgressImage)(selectedRow.get(Constants.SnapsTablesColumns.RDF_BAR.ordinal()))).getStatus().contains("Initial"));
   else if (selectedRow.get(Constants.SnapsTablesColumns.RDF_BAR.ordinal()).getClass() == MirrorStatusImage.class)
    isNotInitializing = (!((MirrorStatusImage)(selectedRow.get(Constants.SnapsTablesColumns.RDF_BAR.ordinal()))).getStatus().contains("Initial"));

   if (!isNotInitializing)
    return false;
  }
  
  return true;
 }
 
 private boolean isTargetConnected(SnapshotsButtonsState state)
 {
  return (isTargetConnected(state.getSelectedItem()));
 }
 
 /**
  * Looks up the row's REMOTE_SYSTEM text, untrimmed, in column 1 of the target table, and treats
  * column 5 equal to "yes" as connected.
  */
 private boolean isTargetConnected(int rowIndex)
 {
  Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex));
  String remoteMachineName = theVolume.get(Constants.SnapsTablesColumns.REMOTE_SYSTEM.ordinal()).toString();
  
  Vector theTarget = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getTargets().getS_objectTable(),
                                  1, remoteMachineName);
  return ((String)(theTarget.get(5))).equals("yes");
 }
 
 /**
  * Stops at the first disconnected target. The tooltip depends on the selection size: more than
  * one row gives TARGET_NOT_ALL_CONNECTED_MULTI, and one row gives TARGET_NOT_ALL_CONNECTED. An
  * empty selection returns true.
  */
 private boolean areAllTargetsConnected(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state) 
 {
  boolean allAreConnected = true;
  int[] selectedItems = state.getSelectedItems();
  
  for (int i=0;i<selectedItems.length;i++) 
  {
   if (!isTargetConnected(selectedItems[i]))
   {
    allAreConnected = false;
    break;
   }
  }

  if (!allAreConnected)
   menuelem.setToolTip(selectedItems.length > 1 ? "TARGET_NOT_ALL_CONNECTED_MULTI" 
                                                : "TARGET_NOT_ALL_CONNECTED");
  return allAreConnected;
 }

 /**
  * Single-row form with its own TARGET_NOT_CONNECTED key; MENU_TEST_DM uses it after requiring one
  * selected row.
  */
 private boolean isTargetConnected(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state) 
 {
  if (isTargetConnected(state))
    return true;
  
  else
  {
   menuelem.setToolTip("TARGET_NOT_CONNECTED");
   return false;
  }
 }

 /**
  * Wraps isMaxMirrorsAndDMReached for the create-mirror and create-migration items. It sets
  * MAX_MIRRORS_AND_DM_REACHED when the next object would exceed the shared limit.
  */
 @Deprecated
 private boolean isMaxMirrorsAndDMNotReached(XIVTooltipExtendedMenuItem menuelem)
 {
  if (!isMaxMirrorsAndDMReached())
   return true;
  
  else
  {
   menuelem.setToolTip("MAX_MIRRORS_AND_DM_REACHED");
   return false;   
  }
 }
 
 @Deprecated
 private boolean areTargets(boolean forDM,XIVTooltipExtendedMenuItem menuelem)
 {  
  return areTargets(forDM,false,menuelem);    
 }
  
 @Deprecated
 private boolean areSomeTargetsConnected(boolean forDM,boolean isCG, XIVTooltipExtendedMenuItem menuelem)
 {
  String[] filteredTargets = forDM ? null : 
                                     (isCG ? null : null);  
  boolean allAreNotConnected = true;
  
  for (int i=0;i<filteredTargets.length;i++) 
  {
   SystemState target = SystemsManager.getInstance().getSystem(null, filteredTargets[i]);
   // A name that SystemsManager does not know is still checked in the target table, as is a known
   // and connected system; a known but disconnected system is skipped. The first entry whose
   // target row has column 5 equal to "yes" ends the search.
   if ((target == null) || (target.isConnected()))
   {
    Vector targetObject = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getTargets().getS_objectTable(),
                                        1, filteredTargets[i]);   
    
    if (((String)(targetObject.get(5))).equals("yes"))
    {
     allAreNotConnected = false;
     break;
    } 
   }
  }
  
  if (allAreNotConnected)
  {
   menuelem.setToolTip("NO_CONNECTED_TARGETS");
   return false;
  }
  return true;    
 }

 
 @Deprecated
 private boolean areTargets(boolean forDM, boolean isCG,XIVTooltipExtendedMenuItem menuelem)
 {
  String[] filteredTargets = forDM ? null : 
                                     (isCG ? null : null);
  
  if (filteredTargets.length != 0)
   return true;
  else
  {
   menuelem.setToolTip("NO_TARGETS");
   return false;
  }    
 }

 /**
  * Without support10_2, only volumes available for remote operations count. With it, consistency
  * groups available for async mirroring count as well, and either list being non-empty makes the
  * result true.
  */
 public boolean areThereAnyPrimaryObjectsToMirror()
 {
  boolean anyObject;
  
  if (!XIVState.getCurrentSystem().support10_2)
   anyObject = StorageFunctions.getVolumesForRemoteOperations(null).length > 0; 
  else
   anyObject = ((StorageFunctions.getVolumesForRemoteOperations(null).length > 0) ||
                (StorageFunctions.getCGsForAsyncMirroring().length > 0)); 
 
  if (anyObject)
    return true;
  
  return false;
 }

 /**
  * Delegates to PopupMenuesQueryUtil.isVolumeSyncStateOK and sets MIRROR_NOT_SYNCED on failure.
  * The add-to-group items use it for a volume that already has a mirror.
  */
 private boolean isVolumeMirrorSyncStatusOK(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
 {
  if (PopupMenuesQueryUtil.isVolumeSyncStateOK(state))
   return true;
  else
  {
   menuelem.setToolTip("MIRROR_NOT_SYNCED");
   return false;
  }
 }
 
 /**
  * Pool-only form: it passes false, so getMirroredCGsFromPoolAndTarget receives a null target
  * name.
  */
 private boolean isConsistencyGroupsExistForVolumePool(SnapshotsButtonsState state)
 {
  return (isConsistencyGroupsExistForVolumePoolAndTarget(state,false));  
 }
 
 private boolean isConsistencyGroupsExistForVolumePoolAndTarget(SnapshotsButtonsState state)
 {
  return (isConsistencyGroupsExistForVolumePoolAndTarget(state,true));
 }
 
 /**
  * Finds the selected volume's coupling by matching its INDEX, as text, against column 4 of the
  * mirror table; with no coupling the answer is false before any group search. Otherwise it asks
  * StorageFunctions for mirrored groups in the volume's POOL with the coupling's async flag.
  * Column 18 of the coupling is passed as the target name only when checkTarget is true. The
  * result is whether any groups came back.
  */
 private boolean isConsistencyGroupsExistForVolumePoolAndTarget(SnapshotsButtonsState state,boolean checkTarget)
 {
  Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));

  String poolName = (String)(theVolume.get(Constants.SnapsTablesColumns.POOL.ordinal()));
  String volumeIndex = (((Integer)(theVolume.get(Constants.SnapsTablesColumns.INDEX.ordinal()))).toString());
  Vector volumeCoupling = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors().getS_objectTable(),
                                                             4, volumeIndex); 
  if (volumeCoupling == null)
   return false;
  
  boolean isVolAsync = StorageFunctions.isCouplingAsync(volumeCoupling);      
  String targetName = checkTarget ?  ((String)(volumeCoupling.get(18))) : null;    
  String[] cgs = StorageFunctions.getMirroredCGsFromPoolAndTarget(poolName,targetName,isVolAsync);  

  return (cgs.length > 0);    
 } 
 
 /**
  * Tries the pool-and-target lookup first. On failure it repeats the lookup without the target,
  * only to choose the tooltip. Groups in the pool but none for this target give
  * NO_CONSISTENCY_GROUPS_EXSIST_TO_TARGET, and no groups at all give NO_CONSISTENCY_GROUPS_EXSIST.
  */
 private boolean isConsistencyGroupsExistForVolumePoolAndTarget(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
 {
  if (isConsistencyGroupsExistForVolumePoolAndTarget(state))
    return true;
  else
  {
   // This second lookup only picks the tooltip; the result is false either way.
   if (isConsistencyGroupsExistForVolumePool(state))
   {
    menuelem.setToolTip("NO_CONSISTENCY_GROUPS_EXSIST_TO_TARGET");   
   }
   else
   {
    menuelem.setToolTip("NO_CONSISTENCY_GROUPS_EXSIST");    
   }    
   return false; 
  }    
 }
 
 /**
  * True when the current system has at least one host or at least one cluster.
  */
 private static boolean areHostsOrClustersAvailable()
 {
  return XIVState.getCurrentSystem().getHosts().s_objectTable.size() > 0  || XIVState.getCurrentSystem().getClusters().s_objectTable.size() > 0;
 }

 
 /**
  * Public and static, so any menu can call it without an instance. The map and LUN items rely on
  * it and get VOL_NO_HOSTS_OR_CLUSTERS when neither exists.
  */
 public static boolean areHostsOrClustersAvailable(XIVTooltipExtendedMenuItem menuelem)
 {
  if (areHostsOrClustersAvailable())
   return true;
  else
  {
   menuelem.setToolTip("VOL_NO_HOSTS_OR_CLUSTERS");
   return false;
  }
 }  

 /**
  * Inner, non-static class, so an instance needs an enclosing SnapshotsFramePopupMenus. Private
  * helpers of the outer class are not inherited, so calls to them from here run on that enclosing
  * instance. They read only their arguments and XIVState, so the results are the same. The same
  * holds for the other nested menu classes.
  */
 public class PoolPopupMenu extends SnapshotsFramePopupMenus
 {

  // Constants
  private static final long serialVersionUID = 11L;

  // Constructors
  public PoolPopupMenu(String subType, String fullClassName, ActionListener mainListener) 
  {
   super("Pool",subType,fullClassName,mainListener);
  } 
  

  /**
   * Passes only when PopupMenuesQueryUtil.arePoolsHaveCG is false, and sets POOL_HAS_CG otherwise.
   */
  @Deprecated
  private boolean arePoolsHaveNoCG(XIVTooltipExtendedMenuItem menuelem, 
                                                     SnapshotsButtonsState state)
  {
   if (!PopupMenuesQueryUtil.arePoolsHaveCG(state))
    return true;
   else
   {
    menuelem.setToolTip("POOL_HAS_CG");
    return false;
   } 
  }

  /**
   * Passes only when doesPoolsHaveVols is false. MENU_DELETE_POOL joins it with the check above,
   * so deletion needs both to pass.
   */
  @Deprecated
  private boolean isPoolshaveNoVols(SnapshotsButtonsState state, XIVTooltipExtendedMenuItem menuelem)
  {
   if (!PopupMenuesQueryUtil.doesPoolsHaveVols(state))                                  
    return true;
   else
   {
    menuelem.setToolTip("POOL_HAS_VOLUMES");
    return false;    
   }
  }
    
  /**
   * Adds a full-mode requirement to the shared gate. In non-full mode the result is false, and the
   * item is not disabled here.
   */
  @Override  
  public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state) 
  {
   if (super.isPossibleAction(menuelem, state))
   {
    if (!isFullMode(menuelem))
     return false;
    else
     return true;
   }
   else
   return false;
  }
    
  /**
   * Items other than MENU_PROPERTIES_P change only when isPossibleAction passes; when it fails,
   * they keep their current state apart from anything the gate itself set. MENU_PROPERTIES_P is
   * checked after the gated block, so it follows the single-selection rule even outside full mode.
   * MENU_CHANGE_LOCK_B is enabled through the no-argument setEnabled.
   */
  private void setPoolMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state) 
  {
   String ID = menuelem.getId();            
   if (isPossibleAction(menuelem, state))
   {
    if (ID.equals("MENU_RESIZE_POOL"))
     menuelem.setEnabled((isOneItemSelected(menuelem, state)));    
    
    else if (ID.equals("MENU_DELETE_POOL"))
     menuelem.setEnabled(arePoolsHaveNoCG(menuelem, state) && isPoolshaveNoVols(state, menuelem));
     
    else if (ID.equals("MENU_RENAME_POOL"))
     menuelem.setEnabled((isOneItemSelected(menuelem, state)));
     
    else if (ID.equals("MENU_CHANGE_LOCK_B"))
     menuelem.setEnabled();
     
    else if (ID.equals("MENU_ADD_VOLUMES_TO_POOL"))
     menuelem.setEnabled((isOneItemSelected(menuelem, state)) && (areThereAnyAvailableVolumesToMove(menuelem, state)));
    }
    
    // Outside the gated block despite the indentation, so it runs on every refresh.
    if (ID.equals("MENU_PROPERTIES_P"))
     menuelem.setEnabled((isOneItemSelected(menuelem, state)));
  }
    
  /**
   * Handles only the "Pool" type; any other type leaves the item as it is.
   */
  @Override
  public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) 
  {
   SnapshotsButtonsState state = (SnapshotsButtonsState)XIVstate;
   if (getType().equals("Pool"))
    setPoolMenu(menuelem, state);      
  }    
    
  @Override
  public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) 
  {
  }    
 }  
  
 public class VolumePopupMenu extends SnapshotsFramePopupMenus
 {

  // Constants
  private static final long serialVersionUID = 11L;
  
  // Constructors
  public VolumePopupMenu(String subType,String fullClassName, ActionListener mainListener) 
  {
   super("Volume", subType, fullClassName, mainListener);
  } 

    
  /**
   * Looks up each selected row's trimmed NAME in column 5 of the volume table and returns true at
   * the first match. A null selection array, or a selection with no match, gives false.
   */
  private boolean cgVolshaveSnapshots(SnapshotsButtonsState state)
  {    
   if (state.getSelectedItems() != null)
   {
    for (int row : state.getSelectedItems())
    {      
     Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(row));    
     Vector theVol = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 
                                          5, 
                                          ((String)(theVolume.get(Constants.SnapsTablesColumns.NAME.ordinal()))).trim());
    
     if (theVol != null)
      return true;
    }
   }      
   return false;
  }    
    
  /**
   * Fails with VOLUME_HAS_SNAPSHOTS when the lookup above finds a match.
   */
  private boolean cgVolsHaveNoSnapshots(SnapshotsButtonsState state, XIVTooltipExtendedMenuItem menuelem)
  {
   if (!cgVolshaveSnapshots(state))
    return true;
   else
   {
    menuelem.setToolTip("VOLUME_HAS_SNAPSHOTS");
    return false;
   }
  }
  
  /**
   * Searches column 4 of the volume table for the row's INDEX value and returns true at the first
   * selected row with a match. A null selection, or no match at all, gives false.
   */
  @Deprecated
  private boolean volsHaveSnapshots(SnapshotsButtonsState state)
  {  
   if (state.getSelectedItems() != null)
   {
    for (int row : state.getSelectedItems())
    {      
     Vector theSnapshot = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(row));      
     Vector onesnapshot = null;
     
     onesnapshot = StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 4, 
                                          ((Integer)(theSnapshot.get(Constants.SnapsTablesColumns.INDEX.ordinal()))));
     
     if (onesnapshot != null)
      return true;
    }
   }
   return false;
  }
  

  @Deprecated
  private boolean areAllVolsNotMapped(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (PopupMenuesQueryUtil.areAllVolsNotMapped(state))
     return true;
   else
   {
    menuelem.setToolTip("VOL_IS_MAPPED");
    return false;
   }
  }
  
  /**
   * The two wrappers around volsHaveSnapshots differ only in argument order. (state, menuelem)
   * requires no match and sets VOLUME_HAS_SNAPSHOTS, while (menuelem, state) below requires a
   * match and sets VOLUME_HAS_NO_SNAPSHOTS. Swapping the arguments flips the meaning.
   */
  private boolean volsHaveNoSnapshots(SnapshotsButtonsState state, XIVTooltipExtendedMenuItem menuelem)
  {
   if (!volsHaveSnapshots(state))
    return true;
   else
   {
    menuelem.setToolTip("VOLUME_HAS_SNAPSHOTS");
    return false;
   }
  } 
    
  private boolean volsHaveSnapshots(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {    
   if (volsHaveSnapshots(state))  
    return true;
   else
   {
    menuelem.setToolTip("VOLUME_HAS_NO_SNAPSHOTS");
    return false;
   }
  }  
    
  /**
   * A single selection always passes. For several rows, each POOL cell must equal the one before
   * it, so all rows share one pool; for example, pools A, A, B fail at the third row with
   * CANT_MOVE_TO_POOL. volumePool is null on the first pass, which skips the comparison for the
   * first row.
   */
  private boolean isMoveToPoolValid(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)  
  {
   if (!PopupMenuesQueryUtil.isMultiSelect(state))
    return true;
   
   String volumePool = null;
   for (int row : state.getSelectedItems())
   {      
    Vector volumeData = (Vector) (XIVState.getCurrentSystem().getSnapshotTableData().get(row));
    if ((volumePool != null) && (!PopupMenuesQueryUtil.checkIfEqual(volumePool, volumeData.get(Constants.SnapsTablesColumns.POOL.ordinal()).toString())))
    {
     menuelem.setToolTip("CANT_MOVE_TO_POOL");
     return false; 
    }     
    
    volumePool = volumeData.get(Constants.SnapsTablesColumns.POOL.ordinal()).toString();
   }
   return true;  
  }
  
  /**
   * Like isMoveToPoolValid, but each row must match the previous row in both POOL and
   * CONSISTENCY_GROUP, and both are recorded after every row. The first row is skipped because
   * volumePool is still null, so volumeCG is never compared while it is null.
   */
  private boolean isAddToCGValid(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)  
  {
   if (!PopupMenuesQueryUtil.isMultiSelect(state))
    return true;
  
   String volumeCG = null;
   String volumePool = null; 
   for (int row : state.getSelectedItems())
   {      
    Vector volumeData = (Vector) (XIVState.getCurrentSystem().getSnapshotTableData().get(row));
    if ((volumePool != null) && ((!PopupMenuesQueryUtil.checkIfEqual(volumePool, volumeData.get(Constants.SnapsTablesColumns.POOL.ordinal()).toString())) ||
                                 (!PopupMenuesQueryUtil.checkIfEqual(volumeCG, volumeData.get(Constants.SnapsTablesColumns.CONSISTENCY_GROUP.ordinal()).toString()))))
    {
     menuelem.setToolTip("CANT_ADD_TO_CG");
     return false; 
    }     
    
    volumeCG = volumeData.get(Constants.SnapsTablesColumns.CONSISTENCY_GROUP.ordinal()).toString();
    volumePool = volumeData.get(Constants.SnapsTablesColumns.POOL.ordinal()).toString();
   }
   return true;    
  }
  
  /**
   * Collects all groups whose column 2 equals the volume's pool, then looks up each group's column
   * 1 index, as text, in column 4 of the mirror table. The first group with no coupling makes the
   * result true. A pool with no groups, or with only mirrored ones, gives false.
   */
  private boolean isNonMirroredConsistencyGroupsExistForVolumePool(SnapshotsButtonsState state)
  {
   Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));

   String poolName = (String)(theVolume.get(Constants.SnapsTablesColumns.POOL.ordinal()));
   Vector<Vector> allPoolCG = StorageFunctions.getAllObjectsFromName(XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable(),
                                                                                                 2, 
                                                                                                 poolName);
   for (Vector OneCG : allPoolCG)
   {
    Vector cgCoupling = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors().getS_objectTable(),
                                                          4, ((Integer)(OneCG.get(1))).toString()); 
    if (cgCoupling == null)
     return true;  
   }
   
   return false;
  }
  
  private boolean isNonMirroredConsistencyGroupsExistForVolumePool(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (isNonMirroredConsistencyGroupsExistForVolumePool(state))
    return true;
   else
   {
    menuelem.setToolTip("NO_UNMIRRORED_CONSISTENCY_GROUPS_EXSIST");   
    return false;     
   }
  }
  
  /**
   * Calls made inside this class resolve to this version, where any group in the pool counts,
   * found by column 2 of the group table. The outer class's private method of the same signature
   * instead searches mirrored groups.
   */
  private boolean isConsistencyGroupsExistForVolumePool(SnapshotsButtonsState state)
  {
   Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));

   String poolName = (String)(theVolume.get(Constants.SnapsTablesColumns.POOL.ordinal()));
   Vector oneCG = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable(),
                                                     2, poolName);
   return (oneCG != null);     
  }
  
  private boolean isConsistencyGroupsExistForVolumePool(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (isConsistencyGroupsExistForVolumePool(state))
    return true;
   else
   {
    menuelem.setToolTip("NO_CONSISTENCY_GROUPS_EXSIST");   
    return false;     
   }
  }  
  
  /**
   * True only when the volume's pool holds at least two groups; one group, or a null lookup
   * result, gives false.
   */
  private boolean isAnotherConsistencyGroupsExistForVolumePool(SnapshotsButtonsState state)
  {
   Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));

   String poolName = (String)(theVolume.get(Constants.SnapsTablesColumns.POOL.ordinal()));
   Vector allCGs = StorageFunctions.getAllObjectsFromName(XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable(),
                                                          2, poolName);
   return ((allCGs != null) && (allCGs.size() > 1));     
  }  
    
  private boolean isAnotherConsistencyGroupsExistForVolumePool(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (isAnotherConsistencyGroupsExistForVolumePool(state))
    return true;
   else
   {
    menuelem.setToolTip("NO_CONSISTENCY_GROUPS_EXSIST");   
    return false;     
   }
  }
    
  /**
   * A system-wide count that does not depend on the selection.
   */
  private boolean isConsistencyGroupsExist(XIVTooltipExtendedMenuItem menuelem)
  {
   if (XIVState.getCurrentSystem().getConsistencyGroups().getSize() > 0)
    return true;
   else
   {
    menuelem.setToolTip("NO_CONSISTENCY_GROUPS_EXSIST");   
    return false;     
   }
  }
    
  /**
   * A row has children when its TREE_CONTROL cell holds anything other than a String; a String
   * cell gives HAS_NO_CHILDS.
   */
  private boolean hasChilds(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
   if (theVolume.get(Constants.SnapsTablesColumns.TREE_CONTROL.ordinal()).getClass() != String.class)
    return true;
   else
   {
    menuelem.setToolTip("HAS_NO_CHILDS");
    return false;
   }
  }
    
  /**
   * True only in Constants.MODE_XIV mode; isMultiCommandValid uses it to allow commands on several
   * rows.
   */
  private boolean isXivMultiSupport()
  {
   if (XIVState.getCurrentSystem().getMode() == Constants.MODE_XIV)
     return true;
   else
   return false;
  }
    
  private boolean isXivMultiSupport(XIVTooltipExtendedMenuItem menuelem)
  {
   if (isXivMultiSupport())
    return true;
   else
   {
    menuelem.setToolTip("NO_XIV_MULTI_SUPPORT");
    return false;
   }
  }
    
  /**
   * Returns true when the MODIFIED cell is empty text, and a non-empty cell fails the menu-item
   * form with CLONE_CHANGED. The duplicate items skip this check on systems with support10_0.
   */
  private boolean isCloneChanged(SnapshotsButtonsState state)
  {
   Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
   String cloneType = theVolume.get(Constants.SnapsTablesColumns.MODIFIED.ordinal()).toString();
   return (cloneType.length() == 0);
  }
    
  private boolean isCloneChanged(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   if (isCloneChanged(state))  
    return true;
   else
   {
    menuelem.setToolTip("CLONE_CHANGED"); 
    return false;
   }
  }

  /**
   * An empty LOCKED cell means unlocked; anything else fails with VOL_LOCKED. Only
   * getSelectedItem() is read.
   */
  @Deprecated
  private boolean isNoVolumeLocked(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
   String volumeLocked = theVolume.get(Constants.SnapsTablesColumns.LOCKED.ordinal()).toString();
   if (volumeLocked.length() == 0)
    return true;
   else
   {
    menuelem.setToolTip("VOL_LOCKED");
    return false;
   }
  }
  
  
  /**
   * With locked true it looks for at least one locked row; with locked false, for at least one
   * unlocked row. It stops at the first one found. The lock item passes false and the unlock item
   * true, so lock needs something unlocked. For example, rows locked and unlocked pass at the
   * first row when locked is true; with every row unlocked and locked true, the tooltip is
   * VOL_ALL_NOT_LOCKED.
   */
  private boolean isOneOfTheVolumesLocked(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state, boolean locked)
  {
   int[] selectedItems = state.getSelectedItems();
   boolean foundOne = false;
   
   for (int i=0;i<selectedItems.length;i++) 
   {
    Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(selectedItems[i]));
    String volumeLocked = theVolume.get(Constants.SnapsTablesColumns.LOCKED.ordinal()).toString();
    foundOne = ((locked) && (volumeLocked.length() > 0)) || ((!locked) && (volumeLocked.length() == 0));
    if (foundOne)
     break;
   }

   if (!foundOne)
    menuelem.setToolTip(locked ? "VOL_ALL_NOT_LOCKED" : "VOL_ALL_LOCKED");
   return foundOne;
  }
    
  /**
   * Returns the negation of isNoVolumeLocked; an unlocked volume fails with VOL_NOT_LOCKED.
   */
  private boolean isVolumeLocked(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   if (!isNoVolumeLocked(menuelem, state))
    return true;
   else
   {
    menuelem.setToolTip("VOL_NOT_LOCKED");
    return false;
   }
  }   
  
  /**
   * Passes when PopupMenuesQueryUtil.isNoVolumeBelongsToCG is false, and sets VOL_ISNT_IN_CG
   * otherwise. The overload below is its opposite, with VOL_IN_CG.
   */
  private boolean isVolumeBelongsToCG(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   if (!PopupMenuesQueryUtil.isNoVolumeBelongsToCG(state))
    return true;
   else
   {
    menuelem.setToolTip("VOL_ISNT_IN_CG");
    return false;
   }
  }    
  
  private boolean isNoVolumeBelongsToCG(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (PopupMenuesQueryUtil.isNoVolumeBelongsToCG(state))
    return true;
   else
   {
    menuelem.setToolTip("VOL_IN_CG");
    return false;
   }
  }    
    
  /**
   * Unlike the other per-type methods, this one has no isPossibleAction gate. The mapping and
   * properties items need one selected row, and the map and LUN items need a host or cluster;
   * other IDs are left unchanged.
   */
  private void setCloneOfClonesetMenu(XIVTooltipExtendedMenuItem menuelem, 
                                      SnapshotsButtonsState state)
  {    
   String ID = menuelem.getId();
     
   if (ID.equals("MENU_MAPPINGS"))
    menuelem.setEnabled((isOneItemSelected(menuelem,state)));
   else if (ID.equals("MENU_PROPERTIES_C"))
    menuelem.setEnabled((isOneItemSelected(menuelem,state)));
   else if (ID.equals("MENU_MODIFY_LUNS"))
    menuelem.setEnabled(areHostsOrClustersAvailable(menuelem));
   else if (ID.equals("MENU_MAP_VOLUMES"))
    menuelem.setEnabled(areHostsOrClustersAvailable(menuelem));
  }
    
  /**
   * Full mode grants access outright. Otherwise, on a system with support10_0 and an application
   * administrator user, access depends on the selected volume's INDEX being mapped to the current
   * access control. Every other case is refused.
   */
  private boolean isPermittedForMasterVol(SnapshotsButtonsState state)
  {
   Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
   Integer volumeIndex = (Integer)(theVolume.get(Constants.SnapsTablesColumns.INDEX.ordinal()));
   
   if (isFullMode())
    return true;
   else if ((XIVState.getCurrentSystem().support10_0) && (UserCategories.isAppAdminUser()))
    return StorageFunctions.isVolMappedtoCurrentAccessControl(volumeIndex);
   
   return false;
  }
  
  private boolean isPermittedForMasterVol(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (isPermittedForMasterVol(state))
    return true;
   else
   {
    menuelem.setToolTip("NOT_PERMITED");
    return false;    
   } 
  }
    
  /**
   * Full mode passes at once. Otherwise each selected snapshot is checked: its creator must be an
   * application administrator or no longer exist. Its master volume, found by the MASTER name in
   * column 0 of the volume table with its index read from column 2, must also be mapped to the
   * current access control.
   */
  private boolean isPermittedForSnapshot(SnapshotsButtonsState state)
  {
   if (isFullMode())
    return true;

   for (int selectedRow : state.getSelectedItems())
   {
    Vector theSnapshot = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(selectedRow));
    String creatorUser = ((String)(theSnapshot.get(Constants.SnapsTablesColumns.CREATOR.ordinal())));
    boolean creatorAppAdmin = StorageFunctions.isUserApplicationAdminOrNotExisting(creatorUser);
    String volName = ((String)(theSnapshot.get(Constants.SnapsTablesColumns.MASTER.ordinal())));
    Vector theVolume = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 0, volName);
    Integer volumeIndex = (Integer)(theVolume.get(2));
    
    // A row is refused only when all three conditions hold. For a non-admin user, or a system
    // without support10_0, every row is accepted, although the lookups still run for each row.
    if ((XIVState.getCurrentSystem().support10_0) && (UserCategories.isAppAdminUser()) && 
        ((!creatorAppAdmin) || (!StorageFunctions.isVolMappedtoCurrentAccessControl(volumeIndex))))
     return false;
   }         
   
   return true;
  }
  
  private boolean isPermittedForSnapshot(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (isPermittedForSnapshot(state))
    return true;
   else
   {
    menuelem.setToolTip("NOT_PERMITED");
    return false;    
   } 
  }

  /**
   * One selected row is always valid; several rows need XIV mode.
   */
  private boolean isMultiCommandValid(SnapshotsButtonsState state)
  {
   return (isOneItemSelected(state) || (isXivMultiSupport()));   
  }
  
  private boolean isMultiCommandValid(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   if (isMultiCommandValid(state)) 
    return true;
   else
   {
    menuelem.setToolTip("MULTI_SELECT");
    return false;
   }
  }
  
  /**
   * Shared gate for the clone menu: the outer class's isPossibleAction, since this class does not
   * override it, followed by the snapshot permission rule. A permission failure disables the item
   * and leaves NOT_PERMITED; a gate failure leaves the item to the gate.
   */
  public boolean isPossibleActionForSnapshot(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state) 
  {
   if (super.isPossibleAction(menuelem,state))
   {
    if (isPermittedForSnapshot(menuelem, state))
     return true;
    else
     menuelem.setEnabled(false);
   }
   
   return false;
  }

  /**
   * Most clone items, from rename to lock and unlock, require this check, which sets
   * SNAPSHOT_IS_PART_OF_SNAPSHOT_GROUP on failure.
   */
  @Deprecated
  private boolean areSnapShotsNotPartOfSnapshotGroup(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   if (PopupMenuesQueryUtil.areSnapShotsNotPartOfSnapshotGroup(state))
    return true;
   else
   {
    menuelem.setToolTip("SNAPSHOT_IS_PART_OF_SNAPSHOT_GROUP");
    return false;
   }
  }
  
  /**
   * True when a data migration is found whose column 2 matches the volume name, MASTER first and
   * NAME when MASTER is blank. Unlike isVolHasNoUnsyncDM, the migration's state does not matter.
   */
  private boolean isVolHasDM(SnapshotsButtonsState state)
  {
   Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
   String volName = theVolume.get(Constants.SnapsTablesColumns.MASTER.ordinal()).toString().trim();
   
   if (( volName == null) || (volName.equals("")))
    volName = theVolume.get(Constants.SnapsTablesColumns.NAME.ordinal()).toString().trim();
   
   Vector theDM = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getDataMigrations().getS_objectTable(),
                                  2, volName);
   return (theDM != null);
  }
    
  @Deprecated
  private boolean isVolHasNoDM(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (!isVolHasDM(state))
    return true;
   else
   {
    menuelem.setToolTip("VOL_HAS_DM");
    return false;    
   }    
  }
      
  /**
   * Clone items are enabled only through isPossibleActionForSnapshot. When it fails, only
   * MENU_MAPPINGS and MENU_PROPERTIES_C are set, by the single-selection rule. Both duplicate
   * items skip the clone-changed test when support10_0 is set. Lock and unlock call
   * isOneOfTheVolumesLocked with false and true, so lock needs at least one unlocked row and
   * unlock at least one locked row.
   */
  private void setCloneMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {    
   String ID = menuelem.getId(); 

   if (isPossibleActionForSnapshot(menuelem, state))
   {
    // Resize accepts an async mirror when VolResizeUp is supported. The remaining checks match the
    // master menu, but operational comes before slave here, so the first tooltip can differ.
    if (ID.equals("MENU_RESIZE_VOL"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && 
                          (FeatureSupport.Feature.VolResizeUp.isSupported() || isNoVolMirrorAsync(menuelem, state)) &&
                          isNoVolumeLocked(menuelem,state) && isVolHasNoDM(menuelem,state) && 
                          isNoVolMirrorNotOperational(menuelem,state) && isNoVolSlave(menuelem,state)));
    
    else if (ID.equals("MENU_DELETE_CLONE"))
     menuelem.setEnabled((areSnapShotsNotPartOfSnapshotGroup(menuelem,state) &&
                          areAllVolsNotMapped(menuelem, state)));

    else if ((ID.equals("MENU_OVERWRITE_C")))
     menuelem.setEnabled(isOneItemSelected(menuelem,state) && isVolHasNoUnsyncDM(menuelem,state) &&
                         areSnapShotsNotPartOfSnapshotGroup(menuelem,state));

    else if (ID.equals("MENU_RENAME_VOL"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) &&
                          areSnapShotsNotPartOfSnapshotGroup(menuelem,state)));

    else if (ID.equals("MENU_CLONE_CHANGE_P"))
     menuelem.setEnabled((areSnapShotsNotPartOfSnapshotGroup(menuelem,state)));
     
    else if (ID.equals("MENU_DUPLICATE_C"))
     menuelem.setEnabled((isMaxVolumesNotReached(menuelem) && isOneItemSelected(menuelem,state) && 
                          areSnapShotsNotPartOfSnapshotGroup(menuelem,state) && 
                          (XIVState.getCurrentSystem().support10_0 || isCloneChanged(menuelem,state))));
    
    else if (ID.equals("MENU_CLONE_DUPLICATE_D"))
     menuelem.setEnabled((isMaxVolumesNotReached(menuelem) && isOneItemSelected(menuelem,state) && 
                          areSnapShotsNotPartOfSnapshotGroup(menuelem,state) && 
                          (XIVState.getCurrentSystem().support10_0 || isCloneChanged(menuelem,state))));
    
    else if (ID.equals("MENU_COPY_FROM_CLONE"))
     menuelem.setEnabled((isFullMode(menuelem) && isOneItemSelected(menuelem,state) && volsHaveNoSnapshots(state,menuelem) &&
                          isVolHasNoUnsyncDM(menuelem, state)));
    
    else if (ID.equals("MENU_CLONE_RESTORE"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && isOneVolHasNoMirror(menuelem,state) && 
                          isVolHasNoDM(menuelem,state) && isNoVolumeLocked(menuelem,state)));

    else if (ID.equals("MENU_VOLUME_LOCK"))
     menuelem.setEnabled((isOneOfTheVolumesLocked(menuelem, state, false) &&
                          areSnapShotsNotPartOfSnapshotGroup(menuelem, state)));
                
    else if (ID.equals("MENU_VOLUME_UNLOCK"))
     menuelem.setEnabled((isOneOfTheVolumesLocked(menuelem, state, true) &&
                          areSnapShotsNotPartOfSnapshotGroup(menuelem, state))); 
     
    else if (ID.equals("MENU_MAPPINGS"))
      menuelem.setEnabled((isOneItemSelected(menuelem,state)));
    else if (ID.equals("MENU_PROPERTIES_C"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state)));
    else if (ID.equals("MENU_MODIFY_LUNS"))
     menuelem.setEnabled(areHostsOrClustersAvailable(menuelem));
    else if (ID.equals("MENU_MAP_VOLUMES"))
     menuelem.setEnabled(areHostsOrClustersAvailable(menuelem));    
   }
   else
   {
    if (ID.equals("MENU_MAPPINGS"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state)));
    else if (ID.equals("MENU_PROPERTIES_C"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state)));   
   }
  }
  
  /**
   * Same shape as the Pool and Mirror gates: the shared gate plus full mode, returning false
   * without disabling the item when not in full mode.
   */
  private boolean isPossibleActionForMaster(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state) 
  {
   if (super.isPossibleAction(menuelem,state))
   {
    if (!isFullMode(menuelem))
     return false;
    else
     return true;
   }
   else
    return false;
  }
  
  /**
   * In the full-mode path each ID joins its checks with &&, so MENU_DELETE_VOL, for example, stops
   * at VOL_IN_CG before mirrors or mappings are looked at. MENU_ADD_CG needs the volume outside
   * any group, with no unsynced migration. It then needs either an unmirrored group in its pool
   * or, when the volume has a mirror, a mirrored group for the same target while the mirror is
   * synced and primary. MENU_MAPPINGS and MENU_PROPERTIES_M are set last in every case.
   */
  private void setMasterMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {    
   String ID = menuelem.getId();

   if (isPossibleActionForMaster(menuelem,state))
   {
    // Resize is refused for an async mirror, a locked volume, any migration, a slave or a
    // non-operational mirror. Slave is tested before operational here, and the other way round in
    // setConsistencyMasterMenu.
    if (ID.equals("MENU_RESIZE_VOL"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && isNoVolMirrorAsync(menuelem,state) && 
                          isNoVolumeLocked(menuelem,state) && isVolHasNoDM(menuelem,state) && 
                          isNoVolSlave(menuelem,state) && isNoVolMirrorNotOperational(menuelem,state)));

    else if (ID.equals("MENU_DELETE_VOL"))
     menuelem.setEnabled((isNoVolumeBelongsToCG(menuelem,state) &&
                          isOneVolHasNoMirror(menuelem,state) && areAllVolsNotMapped(menuelem, state)));

    else if (ID.equals("MENU_FORMAT"))
     menuelem.setEnabled((volsHaveNoSnapshots(state,menuelem) && isNoVolumeLocked(menuelem, state) && 
                          isOneVolHasNoMirror(menuelem, state) && isVolHasNoDM(menuelem, state)));

    else if (ID.equals("MENU_RENAME_VOL"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state)));
     
    else if (ID.equals("MENU_CREATE_CG"))
     menuelem.setEnabled((isMaxCGNotReached(menuelem) && isNoVolumeBelongsToCG(menuelem,state) &&
                          isVolHasNoUnsyncDM(menuelem,state)));     

    else if (ID.equals("MENU_ADD_CG"))
     menuelem.setEnabled(isNoVolumeBelongsToCG(menuelem,state) && isVolHasNoUnsyncDM(menuelem,state) &&
                        (isNonMirroredConsistencyGroupsExistForVolumePool(menuelem,state) || 
                         (PopupMenuesQueryUtil.isOneVolHasMirror(state) && isConsistencyGroupsExistForVolumePoolAndTarget(menuelem,state) 
                          && isVolumeMirrorSyncStatusOK(menuelem, state) && isPrimary(state,menuelem))));    

    else if (ID.equals("MENU_REMOVE_CG"))
     menuelem.setEnabled(isVolumeBelongsToCG(menuelem,state));

    else if (ID.equals("MENU_MOVE_VOL_TO_POOL"))
     menuelem.setEnabled(isNoVolumeBelongsToCG(menuelem,state) && isMoreThanOnePool(menuelem));

    else if (ID.equals("MENU_CLONE_CREATE"))
     menuelem.setEnabled(isMaxVolumesNotReached(menuelem) && isOneItemSelected(menuelem,state) && isVolHasNoUnsyncDM(menuelem,state));
    
    else if (ID.equals("MENU_CLONE_CREATE_D"))
     menuelem.setEnabled(isMaxVolumesNotReached(menuelem) && isOneItemSelected(menuelem,state) && isVolHasNoUnsyncDM(menuelem,state));
    
    else if (ID.equals("MENU_CLONE_OVERWRITE"))
     menuelem.setEnabled(isOneItemSelected(menuelem,state) && volsHaveSnapshots(menuelem, state) && isVolHasNoUnsyncDM(menuelem, state));

    else if (ID.equals("MENU_COPY_FROM_VOLUME"))
     menuelem.setEnabled(isOneItemSelected(menuelem,state) && isVolHasNoUnsyncDM(menuelem,state));
    
    else if (ID.equals("MENU_CREATE_MIRROR_FROM_VOL"))
     menuelem.setEnabled(isOneItemSelected(menuelem,state) && isMaxMirrorsAndDMNotReached(menuelem) && areTargets(false,menuelem) && 
                         areSomeTargetsConnected(false,false,menuelem) && isOneVolHasNoMirror(menuelem, state) && isVolHasNoDM(menuelem,state));
    
    else if (ID.equals("MENU_CLONE_RESTORE_VOL"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && isOneVolHasNoMirror(menuelem,state) && 
                          isVolHasNoDM(menuelem,state) && isNoVolumeLocked(menuelem,state)));
        
    else if (ID.equals("MENU_VOLUME_LOCK"))
     menuelem.setEnabled(isOneOfTheVolumesLocked(menuelem, state, false) && areAllVolumesNotSlaves(menuelem, state));
                
    else if (ID.equals("MENU_VOLUME_UNLOCK"))
     menuelem.setEnabled(isOneOfTheVolumesLocked(menuelem, state, true) && areAllVolumesNotSlaves(menuelem, state));
     
    else if (ID.equals("MENU_MODIFY_LUNS")) 
     menuelem.setEnabled(areHostsOrClustersAvailable(menuelem));
    
    else if (ID.equals("MENU_MAP_VOLUMES"))
     menuelem.setEnabled(areHostsOrClustersAvailable(menuelem));
    
    else if (ID.equals("MENU_SYNC_NOW_ADV"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && areAllMirrored(menuelem,state) && isSyncNowSupported(menuelem,state) 
                          && areAllMirrorsNotLeafs(menuelem,state) &&  areAllNotCGsOrNotEmpty(menuelem,state) 
                          && checkIfAllRowsInRemoteArePrimaryAndActive(menuelem,state,true,true) && areAllOperational(menuelem,state)));

    else if (ID.equals("MENU_SYNC_NOW"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && areAllMirrored(menuelem,state) && 
                          isSyncNowSupported(menuelem,state) && areAllMirrorsNotLeafs(menuelem,state) && 
                          areAllNotCGsOrNotEmpty(menuelem,state) && 
                          checkIfAllRowsInRemoteArePrimaryAndActive(menuelem,state,true,true) && areAllOperational(menuelem,state)));
   }
   else
   {
    // Reached whenever the gate fails, whether from the shared check or from full mode. Only the
    // two clone-create items and clone overwrite can be enabled here, and only for a user allowed
    // on the master volume. The create items then need just one selected row, without the
    // volume-limit and migration checks of the full-mode path.
    if (isPermittedForMasterVol(menuelem, state))
    {
     if (ID.equals("MENU_CLONE_CREATE"))
      menuelem.setEnabled(isOneItemSelected(menuelem,state));
     else if (ID.equals("MENU_CLONE_CREATE_D"))
      menuelem.setEnabled(isOneItemSelected(menuelem,state));
     else if (ID.equals("MENU_CLONE_OVERWRITE"))
      menuelem.setEnabled(isOneItemSelected(menuelem,state) && volsHaveSnapshots(menuelem, state) && isVolHasNoUnsyncDM(menuelem, state));
    }
   }
   
   // Runs after either branch, so these two items always follow the single-selection rule.
   if (ID.equals("MENU_MAPPINGS"))
    menuelem.setEnabled((isOneItemSelected(menuelem,state)));
   else if (ID.equals("MENU_PROPERTIES_M"))
    menuelem.setEnabled((isOneItemSelected(menuelem,state)));
  }

     
  /**
   * Handles the consistencyMaster type. It shares most rules with setMasterMenu but adds
   * MENU_MOVE_CG, which needs at least two groups in the pool and the volume in a group. It has no
   * clone items and no fallback branch: when the gate fails, only MENU_MAPPINGS and
   * MENU_PROPERTIES_M change.
   */
  private void setConsistencyMasterMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  { 
   String ID = menuelem.getId();

   if (isPossibleActionForMaster(menuelem,state))
   {
    if (ID.equals("MENU_RESIZE_VOL"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && isNoVolMirrorAsync(menuelem,state) && 
                          isNoVolumeLocked(menuelem,state) && isVolHasNoDM(menuelem,state) && 
                          isNoVolMirrorNotOperational(menuelem,state) && isNoVolSlave(menuelem,state)));

    else if (ID.equals("MENU_DELETE_VOL"))
     menuelem.setEnabled((isNoVolumeBelongsToCG(menuelem,state) &&
                         isOneVolHasNoMirror(menuelem,state) && 
                         areAllVolsNotMapped(menuelem, state)));

    else if (ID.equals("MENU_FORMAT"))
     menuelem.setEnabled((volsHaveNoSnapshots(state,menuelem) && isNoVolumeLocked(menuelem,state) && 
                          isOneVolHasNoMirror(menuelem,state) && isVolHasNoDM(menuelem,state)));

    else if (ID.equals("MENU_RENAME_VOL"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state)));
    
    else if (ID.equals("MENU_CREATE_CG"))
     menuelem.setEnabled((isMaxCGNotReached(menuelem) && isNoVolumeBelongsToCG(menuelem,state) &&
                          isVolHasNoUnsyncDM(menuelem,state)));
     
    else if (ID.equals("MENU_ADD_CG"))
     menuelem.setEnabled(isNoVolumeBelongsToCG(menuelem,state) && isVolHasNoUnsyncDM(menuelem,state) &&
                        (isNonMirroredConsistencyGroupsExistForVolumePool(menuelem,state) || 
                         (PopupMenuesQueryUtil.isOneVolHasMirror(state) && isConsistencyGroupsExistForVolumePoolAndTarget(menuelem,state) && isVolumeMirrorSyncStatusOK(menuelem, state) && isPrimary(state,menuelem))));    

    else if (ID.equals("MENU_REMOVE_CG")) 
     menuelem.setEnabled(isVolumeBelongsToCG(menuelem,state));

    else if (ID.equals("MENU_MOVE_CG"))  
     menuelem.setEnabled(isAnotherConsistencyGroupsExistForVolumePool(menuelem,state) && 
                         isVolumeBelongsToCG(menuelem,state));

    else if (ID.equals("MENU_MOVE_VOL_TO_POOL"))
     menuelem.setEnabled(isNoVolumeBelongsToCG(menuelem,state) && isMoreThanOnePool(menuelem));

    else if (ID.equals("MENU_COPY_FROM_VOLUME"))
     menuelem.setEnabled(isOneItemSelected(menuelem,state) && isVolHasNoUnsyncDM(menuelem,state));
    
    else if (ID.equals("MENU_CREATE_MIRROR_FROM_VOL"))
     menuelem.setEnabled(isOneItemSelected(menuelem,state) && isMaxMirrorsAndDMNotReached(menuelem) && areTargets(false,menuelem) && 
                         areSomeTargetsConnected(false,false,menuelem) && isOneVolHasNoMirror(menuelem, state) && isVolHasNoDM(menuelem,state));
        
    else if (ID.equals("MENU_VOLUME_LOCK"))
     menuelem.setEnabled(isOneOfTheVolumesLocked(menuelem, state, false) && areAllVolumesNotSlaves(menuelem, state));
                
    else if (ID.equals("MENU_VOLUME_UNLOCK"))
     menuelem.setEnabled(isOneOfTheVolumesLocked(menuelem, state, true) && areAllVolumesNotSlaves(menuelem, state));
     
    else if (ID.equals("MENU_MODIFY_LUNS")) 
     menuelem.setEnabled(areHostsOrClustersAvailable(menuelem));
    
    else if (ID.equals("MENU_MAP_VOLUMES"))
     menuelem.setEnabled(areHostsOrClustersAvailable(menuelem));
    
    else if (ID.equals("MENU_SYNC_NOW_ADV"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && areAllMirrored(menuelem,state) && isSyncNowSupported(menuelem,state) 
                          && areAllMirrorsNotLeafs(menuelem,state) &&  areAllNotCGsOrNotEmpty(menuelem,state) 
                          && checkIfAllRowsInRemoteArePrimaryAndActive(menuelem,state,true,true) && areAllOperational(menuelem,state)));

    else if (ID.equals("MENU_SYNC_NOW"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && areAllMirrored(menuelem,state) && 
                          isSyncNowSupported(menuelem,state) && areAllMirrorsNotLeafs(menuelem,state) && 
                          areAllNotCGsOrNotEmpty(menuelem,state) &&
                          checkIfAllRowsInRemoteArePrimaryAndActive(menuelem,state,true,true) && areAllOperational(menuelem,state)));
   }
      
   if (ID.equals("MENU_MAPPINGS"))
    menuelem.setEnabled((isOneItemSelected(menuelem,state)));
   else if (ID.equals("MENU_PROPERTIES_M"))
    menuelem.setEnabled((isOneItemSelected(menuelem,state)));
  }
    
  /**
   * Chooses the per-type method from getType(): Master, consistencyMaster, Clone or
   * CloneOfCloneSet. Any other type leaves the item unchanged.
   */
  @Override
  public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) 
  {
   SnapshotsButtonsState state = (SnapshotsButtonsState)XIVstate;
   
   if (getType().equals("Master"))
    setMasterMenu(menuelem, state);
   else if (getType().equals("consistencyMaster"))
    setConsistencyMasterMenu(menuelem, state);
   else if (getType().equals("Clone"))
    setCloneMenu(menuelem,state);
   else if (getType().equals("CloneOfCloneSet"))
    setCloneOfClonesetMenu(menuelem,state);
  }    
   
  @Override
  public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) 
  {
  }    
 }
  
 public class MirrorPopupMenu extends SnapshotsFramePopupMenus
 {
  
  // Constants
  private static final long serialVersionUID = 11L;
    
  // Constructors
  public MirrorPopupMenu(String subType,String fullClassName, ActionListener mainListener) 
  {
   super("Mirror",subType,fullClassName,mainListener);
  }  
  
  /**
   * Full mode is required for every gated mirror item, while MENU_GOTO_TARGET and
   * MENU_PROPERTIES_MIRROR are set outside the gate.
   */
  @Override
  public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state) 
  {
   if (super.isPossibleAction(menuelem, state))
   {
    if (!isFullMode(menuelem))
     return false;
    else
     return true;
   }
   else
    return  false;
  }

  /**
   * Wraps areAllCouplingsNotInitializing, so a row whose progress cell is neither image class also
   * counts as initializing and fails with MIRROR_INITIALIZING.
   */
  private boolean areAllNotInitializing(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   if (areAllCouplingsNotInitializing(state))
    return true;
   else
   {
    menuelem.setToolTip("MIRROR_INITIALIZING");
    return false;
   }
  }
  
  private boolean isMandatory(SnapshotsButtonsState state)
  {
   return isMandatory(state.getSelectedItem());
  }

  /**
   * A row is mandatory only when its SYNC_TYPE cell reads exactly "Mandatory".
   */
  private boolean isMandatory(int rowIndex)
  {   
   Vector theVolume = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex));
   String syncType = theVolume.get(Constants.SnapsTablesColumns.SYNC_TYPE.ordinal()).toString();
   if (syncType.equals("Mandatory"))
     return true;
   return false;
  }

  /**
   * Stops at the first mandatory row with SOME_MIRRORS_ARE_MANDATORY. The deactivate item requires
   * this check, and an empty selection passes.
   */
  private boolean areAllNotMandatory(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   boolean allAreTheSame = true;
   int[] selectedItems = state.getSelectedItems();
 
   for (int i=0;i<selectedItems.length;i++) 
   {
    if (isMandatory(selectedItems[i]))
    {
     allAreTheSame = false;
     break;
    }
   }
 
   if (!allAreTheSame)
    menuelem.setToolTip("SOME_MIRRORS_ARE_MANDATORY");
   return allAreTheSame;
  }  

  private boolean isNotMandatory(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (!isMandatory(state))
    return true;
   else
   {
    menuelem.setToolTip("IS_MANDATORY");
    return false;
   }
  }
    
  /**
   * Finds the coupling whose column 4 equals the row's INDEX, and treats column 14 equal to "yes"
   * as activated. Only getSelectedItem() is read.
   */
  private boolean isCouplingActivated(SnapshotsButtonsState state)
  {
   Vector selectedRow = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
   Integer couplingIndex = (Integer)(selectedRow.get(Constants.SnapsTablesColumns.INDEX.ordinal()));
   Vector theCoupling = StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getMirrors().getS_objectTable(), 4, couplingIndex);  
   return ((theCoupling.get(14)).toString().equals("yes"));
  }

  /**
   * Checks every selected coupling against the requested state with the same column 14 rule. The
   * first mismatch returns false, and an empty selection returns true.
   */
  private boolean areAllCouplingsWithSameActivateState(SnapshotsButtonsState state,boolean activated)
  {
   for (int rowIndex : state.getSelectedItems())
   {
    Vector selectedRow = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex));
    Integer couplingIndex = (Integer)(selectedRow.get(Constants.SnapsTablesColumns.INDEX.ordinal()));
    Vector theCoupling = StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getMirrors().getS_objectTable(), 4, couplingIndex); 
    boolean isActivated = (theCoupling.get(14)).toString().equals("yes");
    if (isActivated != activated)
     return false;
   }
   
   return true;
  }
  
  private boolean isCouplingActivated(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (isCouplingActivated(state))
    return true;
   else
   {
    menuelem.setToolTip("COUPLING_NOT_ACTIVATED");
    return false;
   }
  }
      
  private boolean isCouplingLinked(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (isCouplingLinked(state))  
    return true;
   else
   {
    menuelem.setToolTip("COUPLING_NOT_LINKED");
    return false;
   }
  }
  
  /**
   * Uses the same coupling lookup as isCouplingActivated but reads column 15 for the linked flag.
   * MENU_CHANGE_SYNC_TYPE checks it for getSelectedItem() only.
   */
  private boolean isCouplingLinked(SnapshotsButtonsState state)
  {
   Vector selectedRow = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
   Integer couplingIndex = (Integer)(selectedRow.get(Constants.SnapsTablesColumns.INDEX.ordinal()));
   Vector theCoupling = StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getMirrors().getS_objectTable(), 4, couplingIndex);  
   return ((theCoupling.get(15)).toString().equals("yes"));
  }
  
  /**
   * Every selected coupling must be async according to StorageFunctions.isCouplingAsync; one sync
   * coupling fails the whole selection.
   */
  private boolean areAllCouplingsAsync(SnapshotsButtonsState state)
  {
   for (int rowIndex : state.getSelectedItems())
   {
    Vector selectedRow = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex));
    Integer couplingIndex = (Integer)(selectedRow.get(Constants.SnapsTablesColumns.INDEX.ordinal()));
    Vector theCoupling = StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getMirrors().getS_objectTable(), 4, couplingIndex);
    boolean isAsync = StorageFunctions.isCouplingAsync(theCoupling);
    if (!isAsync)
     return false;
   }
   
   return true;
  }
  
  private boolean areAllCouplingsAsync(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   if (areAllCouplingsAsync(state))
    return true;
   else
   {
    menuelem.setToolTip("NOT_ASYNC");
    return false;    
   }
  }
  
  /**
   * Requires every selected coupling to be deactivated, and sets COUPLING_ACTIVATED when any is
   * active.
   */
  private boolean areAllCouplingsNotActivated(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (areAllCouplingsWithSameActivateState(state,false))
    return true;
   else
   {
    menuelem.setToolTip("COUPLING_ACTIVATED");
    return false;
   }
  }
  
  private boolean isCouplingNotActivated(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   if (!isCouplingActivated(state))
    return true;
   else
   {
    menuelem.setToolTip("COUPLING_ACTIVATED");
    return false;
   }
  }
    
  /**
   * Used by configure and switch-roles; the query covers both migrations and mirrors, and a
   * failure sets MIRROR_NOT_SYNCED.
   */
  private boolean areAllMirrorsSynchronized(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (PopupMenuesQueryUtil.areAllDmsOrMirrorsSynchronized(state))
    return true;
   else
   {
    menuelem.setToolTip("MIRROR_NOT_SYNCED");
    return false;
   }
  }
  
  /**
   * Same logic and tooltip as the VolumePopupMenu method of this name; MENU_ADD_TO_MIRRORED_CG
   * uses it.
   */
  private boolean isNoVolumeBelongsToCG(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (PopupMenuesQueryUtil.isNoVolumeBelongsToCG(state))
    return true;
   else
   {
    menuelem.setToolTip("VOL_IN_CG");
    return false;
   }
  }    

  private boolean isVolumeBelongsToCG(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (!PopupMenuesQueryUtil.isNoVolumeBelongsToCG(state))
    return true;
   else
   {
    menuelem.setToolTip("VOL_ISNT_IN_CG");
    return false;
   }
  }  
  
  /**
   * Mirror items pass only through the full-mode gate. MENU_REVERSE_ROLE has two rules. If every
   * selected coupling is primary, none may be activated or initializing. Otherwise all must share
   * one role, so a mixed selection fails with NOT_SAME_ROLE and an all-secondary one passes. The
   * sync items here omit areAllMirrored, which the volume and group menus include.
   */
  private void setMirrorMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {    
   String ID = menuelem.getId();  
    
   if (isPossibleAction(menuelem,state))
   {
    if (ID.equals("MENU_CONFIGURE_MIRROR"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && isPrimary(state,menuelem) && areAllMirrorsSynchronized(menuelem,state)));

    else if (ID.equals("MENU_DELETE_MIRROR"))
     menuelem.setEnabled((checkIfAllRowsInRemoteArePrimaryAndActive(menuelem,state,false,false)));
                    
    else if (ID.equals("MENU_ACTIVATE_MIRROR"))
     menuelem.setEnabled((areAllMirrorsNotLeafs(menuelem,state) && 
                          checkIfAllRowsInRemoteArePrimaryAndActive(menuelem,state,false,false)));
    
    else if (ID.equals("MENU_DEACTIVATE_MIRROR"))
     menuelem.setEnabled((areAllMirrorsNotLeafs(menuelem,state) && 
                          checkIfAllRowsInRemoteArePrimaryAndActive(menuelem,state,true,false) && areAllNotMandatory(menuelem,state)));

    else if (ID.equals("MENU_SWITCH_ROLES"))
     menuelem.setEnabled((areAllMirrorsNotLeafs(menuelem,state) && 
                          areAllPrimary(state,menuelem) &&  
                          areAllMirrorsSynchronized(menuelem,state) &&
                          areAllTargetsConnected(menuelem,state)));
    
    else if ((ID.equals("MENU_REVERSE_ROLE")))
     if (areAllPrimary(state))
      menuelem.setEnabled((areAllMirrorsNotLeafs(menuelem,state) && areAllCouplingsNotActivated(menuelem,state) && areAllNotInitializing(menuelem,state)));
     else      
      menuelem.setEnabled((areAllMirrorsNotLeafs(menuelem,state) && doAllHaveSameRole(state,menuelem)));
    
    else if ((ID.equals("MENU_CHANGE_SYNC_TYPE")))
     menuelem.setEnabled((areAllMirrorsNotLeafs(menuelem,state) && areAllPrimary(state,menuelem) && areAllNotInitializing(menuelem,state) &&
                          isCouplingLinked(menuelem,state))); 
    
    else if ((ID.equals("MENU_CHANGE_INTERVAL")))
     menuelem.setEnabled((areAllCouplingsAsync(menuelem,state) && areAllMirrorsNotLeafs(menuelem,state)));    
    
    else if ((ID.equals("MENU_CHANGE_RPO")))     
     menuelem.setEnabled((areAllCouplingsAsync(menuelem,state) && areAllPrimary(state,menuelem) && areAllMirrorsNotLeafs(menuelem,state)));
    
    else if ((ID.equals("MENU_SYNC_NOW_ADV")))          
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && isSyncNowSupported(menuelem,state) && areAllMirrorsNotLeafs(menuelem,state) 
                          &&  areAllNotCGsOrNotEmpty(menuelem,state) 
                          && checkIfAllRowsInRemoteArePrimaryAndActive(menuelem,state,true,true) && areAllOperational(menuelem,state)));

    else if (ID.equals("MENU_SYNC_NOW"))
        menuelem.setEnabled((isOneItemSelected(menuelem,state) && isSyncNowSupported(menuelem,state) && areAllMirrorsNotLeafs(menuelem,state) 
                          &&  areAllNotCGsOrNotEmpty(menuelem,state) 
                          && checkIfAllRowsInRemoteArePrimaryAndActive(menuelem,state,true,true) && areAllOperational(menuelem,state)));
    
    else if (ID.equals("MENU_ADD_TO_MIRRORED_CG"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && isNoVolumeBelongsToCG(menuelem,state) 
                          && isPrimary(state,menuelem) && isVolumeMirrorSyncStatusOK(menuelem, state) && 
                          isConsistencyGroupsExistForVolumePoolAndTarget(menuelem,state)));
    
    else if (ID.equals("MENU_REMOVE_FROM_MIRRORED_CG"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && isVolumeBelongsToCG(menuelem,state) && isPrimary(state,menuelem)));
   }
   // Set after the gate, so navigation and properties follow only the single-selection rule.
   if (ID.equals("MENU_GOTO_TARGET"))
    menuelem.setEnabled((isOneItemSelected(menuelem,state)));
   else if (ID.equals("MENU_PROPERTIES_MIRROR"))
    menuelem.setEnabled((isOneItemSelected(menuelem,state)));
  }
  
  /**
   * All four coupling types, VolumeASync, VolumeSync, CGSync and CGASync, share setMirrorMenu, so
   * a rule added there applies to each of them.
   */
  @Override
  public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) 
  {
   SnapshotsButtonsState state = (SnapshotsButtonsState)XIVstate;
   if (getType().equals("VolumeASync"))
    setMirrorMenu(menuelem, state);
   else if (getType().equals("VolumeSync"))
    setMirrorMenu(menuelem, state);
   else if (getType().equals("CGSync"))
    setMirrorMenu(menuelem, state);
   else if (getType().equals("CGASync"))
    setMirrorMenu(menuelem, state);
  }        

  @Override
  public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) 
  {
  }   
 }  

 public class DMPopupMenu extends SnapshotsFramePopupMenus
 {

  // Constants
  private static final long serialVersionUID = 11L;
    
  // Constructors
  public DMPopupMenu(String subType,String fullClassName, ActionListener mainListener) 
  {
   super("DM",subType,fullClassName,mainListener);
  }  

  @Override
  public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state) 
  {
   if (super.isPossibleAction(menuelem, state))
   {
    if (!isFullMode(menuelem))
     return false;
    else
     return true;
   }
   else
    return  false;
  }
  
  /**
   * Shares the synchronization query used for mirrors but sets DM_NOT_SYNCED; MENU_DELETE_DM needs
   * it to pass.
   */
  private boolean isDMSynchronized(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (PopupMenuesQueryUtil.areAllDmsOrMirrorsSynchronized(state))
    return true;
   else
   {
    menuelem.setToolTip("DM_NOT_SYNCED");
    return false;
   }
  }
  
  /**
   * Finds the migration whose column 1 equals the row's INDEX, and treats column 9 equal to "yes"
   * as activated.
   */
  private boolean isDMActivated(int rowIndex)
  {
   Vector selectedRow = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(rowIndex));
   Integer DMIndex = (Integer)(selectedRow.get(Constants.SnapsTablesColumns.INDEX.ordinal()));
   Vector theCoupling = StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getDataMigrations().getS_objectTable(), 1, DMIndex);  
   return ((theCoupling.get(9)).toString().equals("yes"));
  }
    
  /**
   * Stops at the first row whose activation differs from active. The tooltip follows both the
   * requested state and the selection size: active true with three rows gives
   * DM_NOT_ALL_ACTIVATED, and active false with one row gives DM_ACTIVATED. Activate asks for all
   * rows deactivated, and deactivate for all rows activated.
   */
  private boolean areAllDMsInSameActivationState(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state, boolean active)
  {
   boolean allAreInSameState = true;
   int[] selectedItems = state.getSelectedItems();
 
   for (int i=0;i<selectedItems.length;i++) 
   {
    if (isDMActivated(selectedItems[i]) != active)
    {
     allAreInSameState = false;
     break;
    }
   }
 
   if (!allAreInSameState)
    menuelem.setToolTip(active ? (selectedItems.length > 1 ? "DM_NOT_ALL_ACTIVATED" : 
                                                             "DM_NOT_ACTIVATED") 
                               : (selectedItems.length > 1 ?  "DM_NOT_ALL_DEACTIVATED" :
                                                              "DM_ACTIVATED"));
   return allAreInSameState;
  }   
  
  /**
   * Gated items need full mode. The test item works on one row with a connected target, and
   * activate or deactivate also need every target connected. MENU_GOTO_TARGET and
   * MENU_PROPERTIES_DM are set on every refresh.
   */
  private void setDMMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {    
   String ID = menuelem.getId();  

   if (isPossibleAction(menuelem,state))
   {
    if (ID.equals("MENU_TEST_DM"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && isTargetConnected(menuelem,state)));

    else if (ID.equals("MENU_DELETE_DM"))     
     menuelem.setEnabled((isDMSynchronized(menuelem,state)));
     
    else if ((ID.equals("MENU_ACTIVATE_DM")))
     menuelem.setEnabled((areAllDMsInSameActivationState(menuelem,state,false) && areAllTargetsConnected(menuelem,state)));
    else if ((ID.equals("MENU_DEACTIVATE_DM")))
     menuelem.setEnabled((areAllDMsInSameActivationState(menuelem,state,true) && areAllTargetsConnected(menuelem,state)));
   }
   
   if (ID.equals("MENU_GOTO_TARGET"))
    menuelem.setEnabled((isOneItemSelected(menuelem,state)));
   else if (ID.equals("MENU_PROPERTIES_DM"))
    menuelem.setEnabled((isOneItemSelected(menuelem,state)));
  }  
  
  @Override
  public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) 
  {
   SnapshotsButtonsState state = (SnapshotsButtonsState)XIVstate;
   if (getType().equals("DM"))
    setDMMenu(menuelem, state);
  }        

  @Override
  public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) 
  {
  }   
 }  
 
 /**
  * Menu for adding new objects, with no per-row rules beyond the gate. Its gate differs from the
  * Pool and Mirror ones: a user outside full mode gets the item disabled with NOT_PERMITED, not
  * just a false result.
  */
 public class AddPopupMenu extends SnapshotsFramePopupMenus 
 {

  // Constants
  private static final long serialVersionUID = 11L;

  
  @Override
  public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   if (super.isPossibleAction(menuelem, state))
   {
    if (isFullMode()) 
     return true;
    else
    {
     menuelem.setEnabled(false);
     menuelem.setToolTip("NOT_PERMITED");
    }
   }
   return false;
  }

 
  private boolean isMaxPoolsNotReached(XIVTooltipExtendedMenuItem menuelem) 
  {
   if (!isMaxPoolsReached())
     return true;
   else
   {
    menuelem.setToolTip("MAX_POOLS_REACHED");
    return false;    
   }
  }
  
  /**
   * Chooses the tooltip by the support10_2 flag, matching the public form, which includes groups
   * in its search only on such systems.
   */
  private boolean areThereAnyPrimaryObjectsToMirror(XIVTooltipExtendedMenuItem menuelem)
  {
   if (areThereAnyPrimaryObjectsToMirror())
    return true;
   else
   {
    menuelem.setToolTip((XIVState.getCurrentSystem().support10_2 ? "NO_VOLS_AND_CGS_FOR_MIRRORING" :
                                                                   "NO_OBJECTS_FOR_MIRRORING"));
    return false;    
   }  
 }

  public AddPopupMenu(String subType,String fullClassName, ActionListener mainListener) 
  {
   super("add",subType,fullClassName,mainListener);
  }
  
  /**
   * Each set*Menu method here reruns isPossibleAction, this class's full-mode version, before
   * checking its own IDs.
   */
  private void setVolumeMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {        
   String ID = menuelem.getId();

   if (isPossibleAction(menuelem,state))
   {
    if (ID.equals("MENU_ADD_VOLUME"))
     menuelem.setEnabled(isPoolExist(menuelem) && isMaxVolumesNotReached(menuelem));
   }
  }      
  
  /**
   * MENU_CONF_POOL_THRESHOLD is enabled through the no-argument setEnabled once the gate passes;
   * adding a pool needs room under the pool limit.
   */
  private void setPoolMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {        
   String ID = menuelem.getId();              
  
   if (isPossibleAction(menuelem,state))
   {
    if (ID.equals("MENU_ADD_POOL"))
     menuelem.setEnabled(isMaxPoolsNotReached(menuelem));
    else if (ID.equals("MENU_CONF_POOL_THRESHOLD"))
     menuelem.setEnabled();
   }
  }      
  
  /**
   * Adding a group needs an existing pool and room under the group limit.
   */
  private void setCGMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {        
   String ID = menuelem.getId();  


   if (isPossibleAction(menuelem,state))
   {
    if (ID.equals("MENU_ADD_C_G"))
     menuelem.setEnabled(isPoolExist(menuelem) && isMaxCGNotReached(menuelem));
   }
  }      
  
  private void setVolumeAndPoolMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {        
   String ID = menuelem.getId();              


   if (isPossibleAction(menuelem,state))
   {
    if (ID.equals("MENU_ADD_VOLUME"))
     menuelem.setEnabled(isPoolExist(menuelem) && isMaxVolumesNotReached(menuelem));
    else if (ID.equals("MENU_ADD_POOL"))
     menuelem.setEnabled(isMaxPoolsNotReached(menuelem));
    else if (ID.equals("MENU_CONF_POOL_THRESHOLD"))
     menuelem.setEnabled();
   }
  }      
  
  /**
   * Creating a mirror needs room under the shared mirror and migration limit, existing targets, a
   * connected one and at least one object that can be mirrored. The tooltip names the first
   * condition that fails.
   */
  private void setMirrorMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {  
   String ID = menuelem.getId();              
  
   if (isPossibleAction(menuelem,state))
   {
    if (ID.equals("MENU_CREATE_MIRROR"))
     menuelem.setEnabled(isMaxMirrorsAndDMNotReached(menuelem) && areTargets(false,menuelem) && 
                         areSomeTargetsConnected(false,false,menuelem) && areThereAnyPrimaryObjectsToMirror(menuelem));   
   }
  }
  
  /**
   * Creating a migration needs a pool, a target for migration, a connected one, room for another
   * volume and room under the shared mirror and migration limit.
   */
  private void setDMMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {        
   String ID = menuelem.getId();              


   if (isPossibleAction(menuelem,state))
   {
    if (ID.equals("MENU_CREATE_DM"))
     menuelem.setEnabled(isPoolExist(menuelem) && areTargets(true,menuelem) && areSomeTargetsConnected(true,false,menuelem) && 
                            isMaxVolumesNotReached(menuelem) && isMaxMirrorsAndDMNotReached(menuelem));
   }
  }
  
  /**
   * Runs the outer isPossibleAction, not this class's override, before dispatching; each per-type
   * method then runs the override, so the shared check runs twice per refresh. Unknown types leave
   * the item unchanged.
   */
  @Override
  public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) 
  {
   SnapshotsButtonsState state = (SnapshotsButtonsState)XIVstate;

   if (super.isPossibleAction(menuelem,state))
   {
    if (getType().equals("Volume"))
     setVolumeMenu(menuelem, state);
    else if (getType().equals("Pool"))
     setPoolMenu(menuelem, state);
    else if (getType().equals("CG"))
     setCGMenu(menuelem, state);
    else if (getType().equals("VolumeAndPool")) 
     setVolumeAndPoolMenu(menuelem, state);
    else if (getType().equals("Mirror"))
     setMirrorMenu(menuelem, state);
    else if (getType().equals("DM"))
     setDMMenu(menuelem, state);
   }
  }    
   
  @Override
  public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) 
  {
  }    
 }

 public class CGPopupMenu extends SnapshotsFramePopupMenus 
 {
  
  // Constants
  private static final long serialVersionUID = 11L;

  // Constructors
  public CGPopupMenu(String subType,String fullClassName, ActionListener mainListener) 
  {
   super("CG",subType, fullClassName,mainListener);
  } 

  
  /**
   * Same shape as the AddPopupMenu gate. Outside full mode the item is disabled with NOT_PERMITED
   * and the result is false, which sends setCGMenu to its application-administrator branch.
   */
  @Override
  public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state) 
  {
   if (super.isPossibleAction(menuelem, state))
   {
    if (isFullMode()) 
     return true;
    else
    {
     menuelem.setEnabled(false);
     menuelem.setToolTip("NOT_PERMITED");
    }
   }
   return false;
  }

  
  /**
   * Delete and mirror creation need this check to pass; isCGHasMasterVol below is its inverse,
   * used by the snapshot-group items.
   */
  private boolean areCGsHaveNoMasterVol(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {   
   if (PopupMenuesQueryUtil.areCGsHaveNoMasterVol(state))
    return true;
   else
   {
    menuelem.setToolTip("CG_HAS_MASTER");
    return false;
   } 
  }    

  private boolean isCGHasMasterVol(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {   
   if (!PopupMenuesQueryUtil.areCGsHaveNoMasterVol(state))
    return true;
   else
   {
    menuelem.setToolTip("CG_HAS_NO_MASTER");
    return false;
   } 
  }    
    
  /**
   * Looks up the group's NAME through SnapshotsTrees rather than the volume table.
   * isCGHasNoLockedVol, further down, does its own search of the volume table with the same
   * tooltip.
   */
  private boolean isCGHasNoLockedVold(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   Vector theCg = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
   String objectName = theCg.get(Constants.SnapsTablesColumns.NAME.ordinal()).toString();
   if (!SnapshotsTrees.isCGHasLockedVols(objectName))
    return true;
   else
   {
    menuelem.setToolTip("CG_HAS_LOCKED_VOLS");
    return false;
   } 
  }
    
  /**
   * A group has snapshot groups when StorageFunctions returns any for its NAME; the current user's
   * application-administrator flag is passed along with the name.
   */
  private boolean isCGHasSnapshotsGroups(SnapshotsButtonsState state)
  {
   Vector theCg = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
   String cgName = theCg.get(Constants.SnapsTablesColumns.NAME.ordinal()).toString();
     String[] cloneSetList = StorageFunctions.getCGCloneSets(cgName,UserCategories.isAppAdminUser());
   if (cloneSetList.length > 0)
    return true;

   return false;
  }
    
  private boolean isCGHasSnapshotsGroups(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   if (isCGHasSnapshotsGroups(state))
    return true;
   else
   {
    menuelem.setToolTip("CG_HAS_NO_SNAPSHOT_GROUPS");
    return false;
   }
  }
    
  /**
   * Full mode passes at once; otherwise the current access control must contain a volume from the
   * group.
   */
  private boolean isCGHasAccessControl(SnapshotsButtonsState state)
  {
   Vector theCg = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
   return (  isFullMode() || StorageFunctions.isCurrentAccessControlContainVolFromCG(((String)(theCg.get(Constants.SnapsTablesColumns.NAME.ordinal())))) );
  }

  private boolean isCGHasAccessControl(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   if (isCGHasAccessControl(state))
    return true;
   else
   {
    menuelem.setToolTip("NOT_PERMITED");
    return false;
   }
  }

  /**
   * Searches the volume table for a row whose column 6 equals the trimmed group name, whose column
   * 3 is empty and whose column 14 is "yes". Any such row means true.
   */
  private boolean isCGHasLockedVol(SnapshotsButtonsState state)
  {
   Vector theCg = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
   Vector theVol = StorageFunctions.getObjectFrom3NameCross(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 
                                                            6,
                                                           ((String)(theCg.get(Constants.SnapsTablesColumns.NAME.ordinal()))).trim(),
                                                            3, "",
                                                            14, "yes");  
   if (theVol == null)
    return false;
   
   return true;
  }
  
  /**
   * Passes when the group has no mirror and fails with CG_HAS_MIRROR when it has one, so
   * MENU_CREATE_MIRROR_FROM_CG is offered only for groups without a mirror.
   */
  private boolean isCGHasMirror(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   Vector theCg = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
   if (!StorageFunctions.isCGHasMirror(((String)(theCg.get(Constants.SnapsTablesColumns.NAME.ordinal())))))
    return true;
   else
   {
    menuelem.setToolTip("CG_HAS_MIRROR");
    return false;
   }
  }  


  /**
   * Candidate volumes are the group's volumes with an empty column 3, locked or not. The group
   * counts as mirrored when any of them, by the name in column 0, has a mirror in column 5.
   */
  private boolean isCGHasMirroredVol(SnapshotsButtonsState state)
  {
   // The group name is trimmed for the volume search, but each candidate's column 0 is used as is
   // for the mirror lookup. The first hit ends the loop.
   Vector theCg = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
   Vector<Vector> vols = StorageFunctions.getAllObjectsFrom2NamesCross(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 
                                                                       6,
                                                                       ((String)(theCg.get(Constants.SnapsTablesColumns.NAME.ordinal()))).trim(),
                                                                       3, "");  
      for (int i=0;i<vols.size();i++)
      {
       Vector theMirror = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors().getS_objectTable(), 
                                                             5, (String)(vols.get(i).get(0)));
       if (theMirror != null)
        return true;
      } 
   
   return false;
  }      
    
  private boolean isCGHasNoMirroredVol(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   if (!isCGHasMirroredVol(state))
    return true;
   else
   {
    menuelem.setToolTip("CG_HAS_MIRRORED_VOLS");
    return false;
   }
  }  

  /**
   * This uses the same volume filter as the mirror check. Any candidate that appears in column 2
   * of the migration table counts.
   */
  private boolean isCGHasDMedVol(SnapshotsButtonsState state)
  {
   // Stops at the first candidate that has a migration; a group without candidates gives false.
   Vector theCg = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(state.getSelectedItem()));
   Vector<Vector> vols = StorageFunctions.getAllObjectsFrom2NamesCross(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 
                                                                       6,
                                                                       ((String)(theCg.get(Constants.SnapsTablesColumns.NAME.ordinal()))).trim(),
                                                                       3, "");  
      for (int i=0;i<vols.size();i++)
      {
       Vector theDM = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getDataMigrations().getS_objectTable(),
                                                          2, 
                                                          (String)(vols.get(i).get(0)));
       if (theDM != null)
        return true;
      } 
   
   return false;
  }      
    
  private boolean isCGHasNoDMedVol(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   if (!isCGHasDMedVol(state))
    return true;
   else
   {
    menuelem.setToolTip("CG_HAS_DMED_VOLS");
    return false;
   }
  }  

   
  private boolean isCGHasNoLockedVol(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   if (!isCGHasLockedVol(state))
    return true;
   else
   {
    menuelem.setToolTip("CG_HAS_LOCKED_VOLS");
    return false;
   }
  }  
  
  /**
   * In the gated path each ID joins its checks with &&. MENU_CLONE_RESTORE_CG, for example, needs
   * one group that has snapshot groups and no locked, mirrored or migrating volumes. When the gate
   * fails, one selected row and an application administrator user enable only the three
   * snapshot-group items, each also requiring isCGHasAccessControl. MENU_PROPERTIES_CG is set last
   * in every case.
   */
  private void setCGMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {        
   String ID = menuelem.getId();  


   if (isPossibleAction(menuelem,state))
   {
    if (ID.equals("MENU_DELETE_CG"))
     menuelem.setEnabled(areCGsHaveNoMasterVol(menuelem, state));
    
    else if (ID.equals("MENU_RENAME_CG")) 
     menuelem.setEnabled((isOneItemSelected(menuelem,state)));
    
    else if (ID.equals("MENU_MOVE_CG_TO_POOL")) 
     menuelem.setEnabled((isMoreThanOnePool(menuelem)));

    else if (ID.equals("MENU_CLONE_RESTORE_CG"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && isCGHasNoLockedVol(menuelem, state) &&
                                       isCGHasNoMirroredVol(menuelem,state) && isCGHasNoDMedVol(menuelem, state) &&
                                       isCGHasSnapshotsGroups(menuelem,state)));
    
    else if (ID.equals("MENU_CLONE_G_CREATE"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && isMaxCGNotReached(menuelem) && isCGHasMasterVol(menuelem, state)));
    
    else if (ID.equals("MENU_CLONE_G_CREATE_D"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && isMaxCGNotReached(menuelem) && isCGHasMasterVol(menuelem, state)));
    
    else if (ID.equals("MENU_CLONE_G_OVERWRITE"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && isCGHasSnapshotsGroups(menuelem,state)));
    
    else if (ID.equals("MENU_CREATE_MIRROR_FROM_CG"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && isMaxMirrorsAndDMNotReached(menuelem) && areTargets(false,true,menuelem) && 
                         areSomeTargetsConnected(false,false,menuelem) && isCGHasMirror(menuelem, state) && areCGsHaveNoMasterVol(menuelem, state)));

    else if (ID.equals("MENU_SYNC_NOW_ADV"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && areAllMirrored(menuelem,state) && isSyncNowSupported(menuelem,state) && 
                          areAllMirrorsNotLeafs(menuelem,state) &&  areAllNotCGsOrNotEmpty(menuelem,state) &&
                          checkIfAllRowsInRemoteArePrimaryAndActive(menuelem,state,true,true) && areAllOperational(menuelem,state)));

    else if (ID.equals("MENU_SYNC_NOW"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && areAllMirrored(menuelem,state) && isSyncNowSupported(menuelem,state) && 
                          areAllMirrorsNotLeafs(menuelem,state) &&  areAllNotCGsOrNotEmpty(menuelem,state) &&
                          checkIfAllRowsInRemoteArePrimaryAndActive(menuelem,state,true,true) && areAllOperational(menuelem,state)));
   }
   else
   {
    // The user check follows the selection check, so a multi-row selection never reaches it.
    if (isOneItemSelected(menuelem,state))
     if (UserCategories.isAppAdminUser())
     {
      if (ID.equals("MENU_CLONE_G_CREATE"))
       menuelem.setEnabled((isMaxCGNotReached(menuelem) && isCGHasMasterVol(menuelem, state) && isCGHasAccessControl(menuelem, state)));
      else if (ID.equals("MENU_CLONE_G_CREATE_D"))
       menuelem.setEnabled((isMaxCGNotReached(menuelem) && isCGHasMasterVol(menuelem, state) && isCGHasAccessControl(menuelem, state)));
      else if (ID.equals("MENU_CLONE_G_OVERWRITE"))
       menuelem.setEnabled((isCGHasSnapshotsGroups(menuelem, state) && isCGHasAccessControl(menuelem, state)));
     }
   }


   if (ID.equals("MENU_PROPERTIES_CG"))
    menuelem.setEnabled((isOneItemSelected(menuelem,state)));
  }      

  @Override
  public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) 
  {
   SnapshotsButtonsState state = (SnapshotsButtonsState)XIVstate; 
   if (getType().equals("CG"))
    setCGMenu(menuelem, state);
  }   
   
  @Override
  public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) 
  {
  }
 }

  
 public class CloneSetPopupMenu extends SnapshotsFramePopupMenus 
 {
  
  // Constants
  private static final long serialVersionUID = 11L;

  // Constructors
  public CloneSetPopupMenu(String subType,String fullClassName, ActionListener mainListener) 
  {
   super("CloneSet",subType,fullClassName,mainListener);
  } 

    
  private boolean areCSsHaveAccessControl(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   if (PopupMenuesQueryUtil.areCSsHaveAccessControl(state))
    return true;
   else
   {
    menuelem.setToolTip("NOT_PERMITED");
    return false;
   }
  }
    
  private boolean areCloneSetsHaveNoMappedVol(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  {
   if (!PopupMenuesQueryUtil.areCloneSetsHaveMappedVol(state))
    return true;
   else
   {
    menuelem.setToolTip("CLONESET_HAS_MAPPED_VOLS");
    return false;
   }
  }  

  /**
   * On a system without support10_0, both lock tests return true, so lock and unlock are both
   * offered. Otherwise it returns true as soon as one selected set is locked, judged by
   * StorageFunctions.isCSLocked on its trimmed NAME; with none locked it returns false.
   */
  private boolean isOneCloneSetLocked(SnapshotsButtonsState state)
  {
   if (!XIVState.getCurrentSystem().support10_0)
    return true;
   
   for (int selectedRow : state.getSelectedItems())
   {
    Vector theCloneSet = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(selectedRow));   
    if (StorageFunctions.isCSLocked(((String)(theCloneSet.get(Constants.SnapsTablesColumns.NAME.ordinal()))).trim()))
    return true;
   } 
   return false;    
  }
  
  /**
   * Mirror image of the check above: true as soon as any selected set is unlocked.
   */
  private boolean isOneCloneSetUnLocked(SnapshotsButtonsState state)
  {
   if (!XIVState.getCurrentSystem().support10_0)
    return true;
   
   for (int selectedRow : state.getSelectedItems())
   {
    Vector theCloneSet = (Vector)(XIVState.getCurrentSystem().getSnapshotTableData().get(selectedRow));   
    if (!StorageFunctions.isCSLocked(((String)(theCloneSet.get(Constants.SnapsTablesColumns.NAME.ordinal()))).trim()))
    return true;
   } 
   return false;    
  }
  
  /**
   * No locked set gives CLONESET_UNLOCKED; MENU_CLONESET_UNLOCK requires this check.
   */
  private boolean isOneCloneSetLocked(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (isOneCloneSetLocked(state))
    return true;
   else
   {
    menuelem.setToolTip("CLONESET_UNLOCKED");
    return false;
   }
  }
    
  private boolean isOneCloneSetUnLocked(XIVTooltipExtendedMenuItem menuelem,SnapshotsButtonsState state)
  {
   if (isOneCloneSetUnLocked(state))
    return true;
   else
   {
    menuelem.setToolTip("CLONESET_LOCKED");
    return false;
   }
  }
  
  /**
   * Adds nothing to the shared gate, so clone-set items are not limited to full mode; each item
   * checks areCSsHaveAccessControl instead.
   */
  @Override
  public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state) 
  {
   if (super.isPossibleAction(menuelem,state))
    return true;
   
   return false;
  }
  
  /**
   * Every gated item requires access control on the selected sets. Delete also needs no mapped
   * volume, and both duplicate items need room for another volume. Lock needs one unlocked set,
   * and unlock one locked set.
   */
  private void setCloneSetMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsButtonsState state)
  { 
   String ID = menuelem.getId();              
  
   if (isPossibleAction(menuelem,state))
   {
    if (ID.equals("MENU_DELETE_CS"))
     menuelem.setEnabled((areCloneSetsHaveNoMappedVol(menuelem, state) && areCSsHaveAccessControl(menuelem, state)));   
    
    else if (ID.equals("MENU_DISBAND"))
     menuelem.setEnabled((areCSsHaveAccessControl(menuelem,state))); 
    
    else if (ID.equals("MENU_OVERWRITE_CS"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && areCSsHaveAccessControl(menuelem,state)));  
    
    else if (ID.equals("MENU_RENAME_CLONESET"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && areCSsHaveAccessControl(menuelem,state)));  
    
    else if (ID.equals("MENU_CLONESET_CHANGE_P"))
     menuelem.setEnabled((areCSsHaveAccessControl(menuelem, state)));
     
    else if (ID.equals("MENU_DUPLICATE_CS"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && isMaxVolumesNotReached(menuelem) && 
                          areCSsHaveAccessControl(menuelem, state)));
    
    else if (ID.equals("MENU_CLONESET_DUPLICATE_D"))
     menuelem.setEnabled((isOneItemSelected(menuelem,state) && isMaxVolumesNotReached(menuelem) && 
                          areCSsHaveAccessControl(menuelem, state)));
    
    else if (ID.equals("MENU_CLONESET_LOCK"))
     menuelem.setEnabled((isOneCloneSetUnLocked(menuelem,state) && areCSsHaveAccessControl(menuelem, state)));
    
    else if (ID.equals("MENU_CLONESET_UNLOCK"))
     menuelem.setEnabled((isOneCloneSetLocked(menuelem,state) && areCSsHaveAccessControl(menuelem, state)));
   }
  
   // Properties is enabled through the no-argument setEnabled with no selection or gate check, on
   // every refresh.
   if (ID.equals("MENU_PROPERTIES_CS"))
    menuelem.setEnabled();
  }
  
  /**
   * Only the CloneSet type is handled; any other type leaves the item unchanged.
   */
  @Override
  public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) 
  {
   SnapshotsButtonsState state = (SnapshotsButtonsState)XIVstate;
   
   if (getType().equals("CloneSet"))
    setCloneSetMenu(menuelem,state);
  }   
   
  @Override
  public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) 
  {
  }    
 }
}
