/*
 * Lets the user pick one more column type for a table from a modal list, and leaves the outcome in
 * two static fields that the caller reads after show returns.
 */
package com.brabeza.spv;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

/** The modal list of the column types that a table does not show yet. */
class ColumnChooser {

    /**
     * Marks that no column was chosen; show resets selectedColumn to this value.
     */
    static final int NONE = 226;

    /** 1 when a column type was chosen, 0 when the list was cancelled or empty. */
    static int result = 0;
    /**
     * The chosen type id, meaningful only while result is 1.
     */
    static int selectedColumn = NONE;

    /** @param shown the names of the columns the table shows */
    static void show(Frame owner, LinkedList shown) {
        // Choices are worked out anew on each call, so they reflect columns shown or disabled
        // since the last call.
        List<Integer> types = choices(shown);
        List<String> names = new ArrayList<>();
        for (int type : types) {
            names.add(ColumnTypes.nameOf(type));
        }
        // Both outputs are reset before any early return, so callers never see a previous choice.
        selectedColumn = NONE;
        result = 0;
        // With no choices, an information message is shown and result stays 0.
        if (types.isEmpty()) {
            Dialogs.showMessage(10, Labels.get("column.none"));
            return;
        }
        Object choice = JOptionPane.showInputDialog(owner, Labels.get("column.choose"), Labels.get("column.title"),
                JOptionPane.QUESTION_MESSAGE, null, names.toArray(), names.get(0));
        if (choice != null) {
            result = 1;
            // The chosen name is mapped back through its position in names, which runs parallel to
            // types; if two types share a name, the first one is picked.
            selectedColumn = types.get(names.indexOf(choice));
        }
    }

    /** The available column types whose names are not among the shown ones. */
    static List<Integer> choices(LinkedList shown) {
        List<Integer> types = new ArrayList<>();
        for (int type = 0; type < ColumnTypes.count(); type++) {
            // Shown columns are matched by display name, not by id.
            if (ColumnTypes.isAvailable(type) && !shown.contains(ColumnTypes.nameOf(type))) {
                types.add(type);
            }
        }
        return types;
    }
}
