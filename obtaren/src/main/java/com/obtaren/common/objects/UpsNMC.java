package com.obtaren.common.objects;

/**
 * this class uses for map between xcli and xiv object
 * 
 */
public class UpsNMC extends XIVHardwareObject {}
