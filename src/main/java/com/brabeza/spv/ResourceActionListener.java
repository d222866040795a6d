/*
 * Ties the resource field to FilterComboAction, with FilterToolBar.RESOURCE_ANY as its any label.
 */
package com.brabeza.spv;

/** The choice of the resource combo. */
class ResourceActionListener extends FilterComboAction {

    ResourceActionListener(FilterToolBar toolBar) {
        super(toolBar, FilterField.RESOURCE, FilterToolBar.RESOURCE_ANY);
    }
}
