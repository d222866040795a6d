/*
 * Menu action that lets the user pick a column from a chooser, appends it to the table and moves
 * it to the column index given at construction.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

class MoveColumnAction extends AbstractAction
{
    final int targetColumn;
    final TablePanel owner;

    MoveColumnAction(TablePanel owner, String name, int column)
    {
        super(name);
        this.owner = owner;
        this.targetColumn = column;
    }

    public void actionPerformed(ActionEvent e)
    {
        int guard = TablePanel.loopGuard;

        int columnCount = owner.table.getColumnCount();

        // The current column names are gathered and handed to the chooser with the owner's parent
        // frame.
        LinkedList columns = new LinkedList();
        int i = 0;
        while (true) {
            if (i < columnCount) {
                columns.add(owner.table.getColumnName(i));
                i++;
                if (guard != 0)
                    break;
                continue;
            }
            ColumnChooser.show(TablePanel.parentFrame(owner), columns);
            break;
        }

        // A column is added only when the chooser returned 1, a column was picked, and ColumnTypes
        // reports it as available.
        if ((ColumnChooser.result == 1) && (ColumnChooser.selectedColumn != ColumnChooser.NONE) && (ColumnTypes.isAvailable(ColumnChooser.selectedColumn))) {
            owner.table.appendColumn(TablePanel.createColumn(owner, ColumnChooser.selectedColumn));

            // The appended column sits at index columnCount, the count taken before appending;
            // with four columns it lands at index 4 and is then moved to targetColumn.
            owner.table.moveColumn(columnCount, targetColumn);
            owner.setColumnsChanged(true);
        }

        // The name list is cleared once the chooser has returned.
        columns.clear();
    }
}
