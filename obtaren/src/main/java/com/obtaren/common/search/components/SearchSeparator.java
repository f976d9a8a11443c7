package com.obtaren.common.search.components;

/**
 * Marker class for a separator row
 * Renderers look for this class type to draw a separator line in a list
 */
public class SearchSeparator
{
}
