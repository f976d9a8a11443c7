package com.obtaren.common.search;

import javax.swing.ImageIcon;

/**
 * Interface for an object for searching
 */
public interface Searchable
{
  /** Returns true if the object matching searchStr */
  public boolean search( String searchStr );
  /** Returns the friendly search value for the object */
  public String  getPresentationValue();
  /** Returns the ImageIcon to display for the searchable object, otherwise return null */
  public ImageIcon getObjectIcon();
}
