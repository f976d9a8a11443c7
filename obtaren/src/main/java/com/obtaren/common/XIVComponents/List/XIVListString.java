/*
 * A list entry that holds display text with bold, enabled and tooltip flags. toString returns the
 * text, and compareTo orders entries by it.
 */
package com.obtaren.common.XIVComponents.List;

public class XIVListString implements Comparable<Object> {

  private String value = null;
  private boolean isBold = false;
  private boolean isEnabled = true;
  private String tooltip = null;

  public boolean isBold() {
    return isBold;
  }

  public void setBold(boolean isBold) {
    this.isBold = isBold;
  }

  public boolean isEnabled() {
    return isEnabled;
  }

  public void setEnabled(boolean isEnabled) {
    this.isEnabled = isEnabled;
  }

  /**
   * The bold flag defaults to false.
   */
  public XIVListString(String value, boolean isEnabled, String tooltip) {
    this(value, isEnabled, false, tooltip);
  }

  public XIVListString(String value, boolean isEnabled, boolean isBold, String tooltip) {
    this.value = value;
    this.isEnabled = isEnabled;
    this.isBold = isBold;
    this.tooltip = tooltip;
  }

  @Override
  public String toString() {
    return value;
  }

  public void setTooltip(String tooltip) {
    this.tooltip = tooltip;
  }

  public String getTooltip() {
    return tooltip;
  }

  /**
   * A null argument ranks below this entry. Otherwise the toString results are compared, so any
   * object can be compared with it.
   */
  public int compareTo(Object o) {
    if (o == null) return 1;
    return this.toString().compareTo(o.toString());
  } 
}
