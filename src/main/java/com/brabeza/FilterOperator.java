/*
 * Defines the comparison operators of filter conditions, each with a numeric code for lookup and
 * the word used when a filter text is written and read back.
 */
package com.brabeza;

/** How a filter condition (a TimeRange) compares; each operator has a code and the word a filter text shows. */
public enum FilterOperator {
    IS_ANY_VALUE(0, "any"),
    IS_EQUAL(1, "is"),
    IS_WITHIN(2, "within"),
    IS_NOT_WITHIN(3, "not within"),
    IS_BEFORE(4, "before"),
    IS_AFTER(5, "after");

    public final int code;
    final String word;

    FilterOperator(int code, String word) {
        this.code = code;
        this.word = word;
    }

    /**
     * Searches the constants one by one; a code that matches none, such as 6, throws
     * IllegalArgumentException.
     */
    static FilterOperator forCode(int code) {
        for (FilterOperator op : values()) {
            if (op.code == code) {
                return op;
            }
        }
        throw new IllegalArgumentException("operator code " + code);
    }
}
