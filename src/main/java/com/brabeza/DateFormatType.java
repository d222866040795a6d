/*
 * Names the date formats on offer, each keyed by its place in the declaration.
 */
package com.brabeza;

/** The date formats that the program offers; each has its own key. */
public enum DateFormatType {
    DD_MM_YY_HH_MM, DD_MM_YY, DD_MMMMM_YYYY_HH_MM, DD_MMMMM_YYYY, DD_MMM_HH_MM, DD_MMM_YY,
    DD_MMMMM, DD_MMM, EEE_DD_MM_YY_HH_MM, EEE_DD_MM_YY, EEE_DD_MMM_YY, EEE_HH_MM, DD_MM, DD,
    HH_MM, EEE_DD_MMM, EEE_DD_MM, EEE_DD, DD_MM_YYYY, YYYY_MM_DD;

    /** The format's key. */
    public int getValue() {
        // The key is the ordinal, so inserting or reordering constants shifts the keys of those
        // after them.
        return ordinal();
    }
}
