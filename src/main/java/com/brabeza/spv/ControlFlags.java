/*
 * Holds one static flag, false until some class sets it.
 */
package com.brabeza.spv;

/** Flags shared by the date formats and the window. */
class ControlFlags {

    static boolean active;
}
