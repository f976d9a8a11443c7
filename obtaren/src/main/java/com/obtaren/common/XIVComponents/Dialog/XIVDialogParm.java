/*
 * Mutable holder for the values a dialog takes in (list, reference table, columns, maximum length,
 * comparable text, object type) and the values it hands back (flags, string, int, objects,
 * selections). There are only getters and setters, with no validation. The arrays and Vector are
 * stored and returned as the same references, so a change made on either side is seen by the
 * other.
 */
package com.obtaren.common.XIVComponents.Dialog;

import com.obtaren.manager.ObjectsManager;

import java.util.Vector;

@SuppressWarnings({"ClassWithoutConstructor"})
public class XIVDialogParm {

  private boolean returnBoolean = false;
  private boolean returnChecked = false;
  private String returnString = null;
  private String string2 = null;
  // Starts at -1 until setReturnInt runs; nothing here gives -1 a meaning.
  private int returnInt = -1;
  private Object[] returnObjects = null;
  private Object[] list = null;
  private int[] selectedItems = null;
  // Defaults to the first index, 0.
  private int selectedComboIndex = 0;
  private Vector refTable = null;
  // Both column fields start at -1 until set.
  private int tableColumn = -1;
  private int tableColumn2 = -1;
  // Defaults to 63 until setMaxLength runs.
  private int maxLength = 63;
  private String comparableText = null;
  private ObjectsManager.ObjectType objectType = null;

  public boolean isReturnBoolean() {
    return returnBoolean;
  }

  public void setReturnBoolean(boolean b) {
    returnBoolean = b;
  }

  public boolean isReturnChecked() {
    return returnChecked;
  }

  public void setReturnChecked(boolean b) {
    returnChecked = b;
  }

  public int getReturnInt() {
    return returnInt;
  }

  public void setReturnInt(int i) {
    returnInt = i;
  }

  public String getReturnString() {
    return returnString;
  }

  public String getString2() {
    return string2;
  }

  public void setReturnString(String returnString) {
    this.returnString = returnString;
  }

  public void setString2(String string) {
    string2 = string;
  }

  public Object[] getList() {
    return list;
  }

  public void setList(Object[] listObject) {
    list = listObject;
  }

  public void setSelectedItems(int[] selectedItemsIndices) {
    this.selectedItems = selectedItemsIndices;
  }

  public void setSelectedComboIndex(int comboIndex) {
    selectedComboIndex = comboIndex;
  }

  @SuppressWarnings({"ReturnOfCollectionOrArrayField"})
  public int[] getSelectedItems() {
    return selectedItems;
  }

  public int getSelectedComboIndex() {
    return selectedComboIndex;
  }

  public void setRefTable(Vector refTable) {
    this.refTable = refTable;
  }

  public Vector getRefTable() {
    return refTable;
  }

  public void setTableColumn(int column) {
    tableColumn = column;
  }

  public void setTableColumn2(int column) {
    tableColumn2 = column;
  }

  public int getTableColumn() {
    return tableColumn;
  }

  public int getTableColumn2() {
    return tableColumn2;
  }

  @SuppressWarnings({"ReturnOfCollectionOrArrayField"})
  public Object[] getReturnObjects() {
    return returnObjects;
  }

  public void setReturnObjects(Object[] returnObjects) {
    this.returnObjects = returnObjects;
  }

  public void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }

  public int getMaxLength() {
    return maxLength;
  }

  // Stores into comparableText, which is read back through getComparableText.
  public void setComparableName(String comparableName) {
    this.comparableText = comparableName;
  }

  public String getComparableText() {
    return comparableText;
  }

  public void setObjectType(ObjectsManager.ObjectType objectType) {
    this.objectType = objectType;
  }

  public ObjectsManager.ObjectType getObjectType() {
    return objectType;
  }
}
