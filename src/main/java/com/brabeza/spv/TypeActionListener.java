/*
 * Ties the type field to FilterComboAction with the caller's any label.
 */
package com.brabeza.spv;

/** The choice of the type combo. */
class TypeActionListener extends FilterComboAction {

    TypeActionListener(FilterToolBar toolBar, String anyLabel) {
        super(toolBar, FilterField.TYPE, anyLabel);
    }
}
