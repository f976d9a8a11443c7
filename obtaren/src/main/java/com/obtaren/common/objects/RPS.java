/*
 * Declares RPS as a subclass of XIVHardwareObject that adds no fields or behavior of its own.
 */
package com.obtaren.common.objects;

public class RPS extends XIVHardwareObject {}
