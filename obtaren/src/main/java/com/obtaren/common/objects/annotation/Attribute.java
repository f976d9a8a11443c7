package com.obtaren.common.objects.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Specifies the name of a listable attribute for a user attribute editing list
 * This is placed above object fields
 * 
 * Note this can not be used at the class level of a superclass for individual editing
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Attribute
{
  /**
   * Each element names one listable attribute; an empty array lists nothing for the annotated
   * field.
   */
  String[] value();
}
