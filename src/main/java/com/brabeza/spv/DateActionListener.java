/*
 * Binds the date combo to the toolbar's DATE field.
 */
package com.brabeza.spv;

/** The choice of the date combo: the toolbar works out its period. */
class DateActionListener extends FilterComboAction {

    DateActionListener(FilterToolBar toolBar, String anyLabel) {
        super(toolBar, FilterField.DATE, anyLabel);
    }

    /**
     * Replaces the base parsing: the chosen text, the any label included, goes to applyDateFilter
     * together with null.
     */
    void apply(String item) {
        toolBar.applyDateFilter(item, null);
    }
}
