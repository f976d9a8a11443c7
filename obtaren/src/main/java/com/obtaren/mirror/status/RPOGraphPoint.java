/*
 * Declares an empty public class in the mirror status package, with no state.
 */
package com.obtaren.mirror.status;

public class RPOGraphPoint
{
}
