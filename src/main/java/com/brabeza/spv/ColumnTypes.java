/*
 * Maps column type ids to label keys; each id is its position in the array, so count is the number
 * of types.
 */
package com.brabeza.spv;

/** The column types of the entries table; a type's id is its column in the table's model. */
class ColumnTypes {

    static final int LINE = 0;
    static final int LEVEL = 1;
    static final int NAME = 2;
    static final int RESOURCE = 3;

    private static final String[] labels = {"column.line", "column.level", "column.name", "column.resource"};

    static int count() {
        return labels.length;
    }

    static String nameOf(int type) {
        // An id outside 0 to count-1 throws ArrayIndexOutOfBoundsException here, while isAvailable
        // checks the range first.
        return Labels.get(labels[type]);
    }

    /** True for a known column type that the preferences do not disable. */
    static boolean isAvailable(int type) {
        return type >= 0 && type < labels.length && AppUtils.isIdEnabled(type);
    }
}
