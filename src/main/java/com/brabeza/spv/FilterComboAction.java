/*
 * Turns a combo choice into an update of a filter field, then asks the toolbar's host to refresh.
 * Subclasses fix the field and the any label, and may override apply.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/**
 * A choice in one combo of a filter toolbar: unless the toolbar is filling its lists or the
 * filters are locked, the choice becomes the field's filter text (the "any" choice clears it)
 * and the toolbar's host is told.
 */
abstract class FilterComboAction extends AbstractAction {

    final FilterToolBar toolBar;
    final FilterField field;
    final String anyLabel;

    FilterComboAction(FilterToolBar toolBar, FilterField field, String anyLabel) {
        this.toolBar = toolBar;
        this.field = field;
        this.anyLabel = anyLabel;
    }

    public void actionPerformed(ActionEvent e) {
        // Skipping during a refresh keeps the toolbar's own filling of its lists from applying
        // filters; checkLocked also stops changes while the filters are locked.
        if (FilterToolBar.isRefreshing(toolBar) || FilterToolBar.checkLocked(toolBar)) {
            return;
        }
        Object item = ((JComboBox) e.getSource()).getSelectedItem();
        // An empty selection counts as the any choice.
        apply(item == null ? anyLabel : item.toString());
        FilterToolBar.getHost(toolBar).refresh(true, toolBar);
    }

    void apply(String item) {
        // The any label clears the field with null; any other text is parsed into conditions.
        FilterToolBar.updateFieldOf(toolBar, field, anyLabel.equals(item) ? null : FilterToolBar.parseRangesOf(toolBar, item));
    }
}
