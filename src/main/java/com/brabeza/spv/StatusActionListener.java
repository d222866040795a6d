/*
 * Ties the status field to FilterComboAction with the caller's any label.
 */
package com.brabeza.spv;

/** The choice of the status combo. */
class StatusActionListener extends FilterComboAction {

    StatusActionListener(FilterToolBar toolBar, String anyLabel) {
        super(toolBar, FilterField.STATUS, anyLabel);
    }
}
