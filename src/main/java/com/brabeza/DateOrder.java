/*
 * Three constants; DateFormatEntry picks its month-first pattern only for MDY.
 */
package com.brabeza;

/** The order in which day, month and year stand in a date. */
public enum DateOrder {
    DMY, MDY, YMD
}
