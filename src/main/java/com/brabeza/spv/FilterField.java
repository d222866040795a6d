/*
 * The ordinals index the values of a FilterSpec, so reordering the constants would remap saved
 * filters.
 */
package com.brabeza.spv;

/** The fields of a filter, in the order of its values. */
enum FilterField {
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
