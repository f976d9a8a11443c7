package com.obtaren.common.XIVComponents.List;

/**
 * A list or combo item that stands for a group (a cluster, a destination group, a consistency
 * group). The renderers show it in bold; the list shows the wrapped value's text, and getValue
 * gives the wrapped object back.
 */
public class XIVListGroupObject implements Comparable<Object> {

  private Object value = null;

  public XIVListGroupObject(Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  @Override
  public String toString() {
    return value == null ? "" : value.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof XIVListGroupObject)) {
      return false;
    }
    Object other = ((XIVListGroupObject) o).value;
    // Equal when the wrapped values are equal, with two nulls equal; hashCode follows the same
    // rule.
    return value == null ? other == null : value.equals(other);
  }

  @Override
  public int hashCode() {
    return value == null ? 0 : value.hashCode();
  }

  public int compareTo(Object o) {
    if (o == null) return 1;
    // Orders by text, so it can return 0 for unequal groups, and it compares with any object's
    // text.
    return this.toString().compareTo(o.toString());
  }
}
