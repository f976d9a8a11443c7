package com.obtaren.dialogs.systems;

/**
 * The base of the factories that create the field models of a settings dialog.
 */
public class FieldModelFactory {
}
