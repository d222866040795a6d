/*
 * Keeps a copy of the open document's entries and a list of the places that the current filter
 * passes, through which the table model reads its rows. New entries arrive from EventBus through
 * onEntriesChanged and filters come through setFilter. Both rebuild the list and notify the table.
 * A column's model index is its column type, so the model's column argument names the field to
 * show.
 */
package com.brabeza.spv;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.brabeza.LogEntry;

/**
 * The entries of the open document that the toolbar's filter lets through in a table, one
 * column for each shown column type. A right click on the header offers to insert a column
 * there or at the end.
 */
class TablePanel extends JPanel implements DataChangeListener {

    static int loopGuard = 0;

    final ColumnTable table;

    private List<LogEntry> entries = new ArrayList<>();
    private final List<Integer> rows = new ArrayList<>(); // the places in entries of the rows shown
    private FilterSpec filter = null;
    private final AbstractTableModel model = new EntryModel();
    private boolean columnsChanged = false;

    TablePanel() {
        super(new BorderLayout());
        // Given an explicit column model, JTable does not create columns from the model. Only the
        // appended types appear, though the model offers ColumnTypes.count() columns.
        table = new ColumnTable(model);
        table.appendColumn(createColumn(this, ColumnTypes.LEVEL));
        table.appendColumn(createColumn(this, ColumnTypes.NAME));
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showInsertMenu(e);
            }

            public void mouseReleased(MouseEvent e) {
                showInsertMenu(e);
            }
        });
        add(new JScrollPane(table));
        // Registered last, so an event can arrive only once the table is ready.
        EventBus.getInstance().register(this);
    }

    /**
     * Called on both press and release because platforms differ in which one is the popup trigger.
     */
    private void showInsertMenu(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        // columnAtPoint gives -1 beyond the last column, which max turns into 0, the first place.
        menu.add(new MoveColumnAction(this, Labels.get("column.insert.here"), Math.max(table.columnAtPoint(e.getPoint()), 0)));
        menu.add(new MoveColumnAction(this, Labels.get("column.insert.end"), table.getColumnCount()));
        menu.show(e.getComponent(), e.getX(), e.getY());
    }

    void setColumnsChanged(boolean changed) {
        columnsChanged = changed;
    }

    static Frame parentFrame(TablePanel panel) {
        return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, panel);
    }

    /** A column that shows the given column type. */
    static TableColumn createColumn(TablePanel panel, int type) {
        // The type becomes the column's model index, which tells EntryModel.getValueAt which field
        // to return.
        TableColumn column = new TableColumn(type);
        column.setHeaderValue(ColumnTypes.nameOf(type));
        return column;
    }

    public void onEntriesChanged(List<LogEntry> entries) {
        // Copies the list so that changes to the document's own list cannot shift rows, then
        // reapplies the current filter to the new entries.
        this.entries = new ArrayList<>(entries);
        setFilter(filter);
    }

    /** Shows only the entries that the filter lets through (null: all of them). */
    void setFilter(FilterSpec filter) {
        this.filter = filter;
        rows.clear();
        LogEntry top = null;
        for (int i = 0; i < entries.size(); i++) {
            LogEntry entry = entries.get(i);
            // Tracks each entry's top-level ancestor as the outline builds it: an entry no deeper
            // than the current top starts a new one. For jobs 2, nightly 3, reports 2, web 1 and
            // login 2, the tops are jobs, jobs, reports, web and web.
            if (top == null || entry.getLevel() <= top.getLevel()) {
                top = entry; // a top-level entry: right below the document in the outline
            }
            if (filter == null || filter.accepts(entry, top)) {
                rows.add(i);
            }
        }
        model.fireTableDataChanged();
    }

    /** A table whose columns are added one by one. */
    static class ColumnTable extends JTable {

        ColumnTable(TableModel model) {
            super(model, new DefaultTableColumnModel());
        }

        void appendColumn(TableColumn column) {
            addColumn(column);
        }
    }

    private class EntryModel extends AbstractTableModel {

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return ColumnTypes.count();
        }

        public String getColumnName(int type) {
            return ColumnTypes.nameOf(type);
        }

        public Object getValueAt(int row, int type) {
            int place = rows.get(row);
            LogEntry entry = entries.get(place);
            switch (type) {
                case ColumnTypes.LINE:
                    // The Line is the 1-based place in the entry list, not in the file, since
                    // blank lines are skipped; a row from place 2 shows 3.
                    return place + 1;
                case ColumnTypes.LEVEL:
                    return entry.getLevel();
                case ColumnTypes.NAME:
                    return entry.getName();
                // Any other type shows the resource name.
                default:
                    return entry.getResourceName();
            }
        }
    }
}
