/*
 * Holds a list entry's text and a bold flag; toString returns the text, so any display that calls
 * toString shows the value.
 */
package com.obtaren.common.XIVComponents.List;

/**
 * Class for un selectable element visualization in list.
 */

public class XIVListUnselectableItem {
    private String _value;
    private boolean _isBold;

    public XIVListUnselectableItem(String value) {
        this(value, false);
    }

    public XIVListUnselectableItem(String value, boolean isBold) {
        _value = value;
        _isBold = isBold;
    }

    /**
     * Set only by the constructor; false when the one-argument constructor is used.
     */
    public boolean isBold() {
        return _isBold;
    }

    public String toString() {
        return _value;
    }

}
