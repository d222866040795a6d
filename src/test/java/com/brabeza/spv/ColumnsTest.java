/*
 * Checks the entries table against the sample document and the choices offered for column
 * insertion, with the preferences set before each panel is built.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

/** The entries table: its columns, the types offered for insertion, and an insertion with nothing to offer. */
public class ColumnsTest {

    @Test
    public void tableShowsTheEntriesAndOffersTheEnabledHiddenColumns() throws Exception {
        Fixtures.preferences("disabled.ids=0");
        TablePanel panel = new TablePanel();
        SPVFrame.openDocument(Fixtures.sampleDocument());
        assertEquals(4, panel.table.getRowCount());
        // View column 1 is Name, because the panel starts with Level and Name.
        assertEquals("search", panel.table.getValueAt(2, 1));
        // The choices are the types whose names are not yet shown, so with every column shown the
        // list is empty.
        assertEquals(Arrays.asList(ColumnTypes.RESOURCE), ColumnChooser.choices(new LinkedList<>(Arrays.asList("Level", "Name"))));
        assertEquals(Arrays.asList(), ColumnChooser.choices(new LinkedList<>(Arrays.asList("Level", "Name", "Resource"))));
        assertEquals(false, ColumnTypes.isAvailable(ColumnChooser.NONE));
    }

    @Test
    public void insertWithNothingToChooseChangesNothing() throws Exception {
        Fixtures.preferences("disabled.ids=0,3");
        TablePanel panel = new TablePanel();
        // With nothing to choose, the action ends with result 0 and leaves the two starting
        // columns.
        new MoveColumnAction(panel, "insert", 0).actionPerformed(null);
        assertEquals(0, ColumnChooser.result);
        assertEquals(2, panel.table.getColumnCount());
        assertEquals("Level", panel.table.getColumnName(0));
    }
}
