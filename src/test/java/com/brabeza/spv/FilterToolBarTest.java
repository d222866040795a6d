/*
 * Builds a toolbar whose host records each reported filter description in shown and whose level
 * source reads the open document, then opens a document so that the lists fill from it. The tests
 * drive the combos directly. They check the lists, the five field values, the host's reports,
 * locked filters and a missing document. With a TablePanel as host, they also check which rows the
 * table keeps.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;

/** The toolbar's lists follow the open document, and a choice reaches the filter and the host. */
public class FilterToolBarTest {

    private final List<String> shown = new ArrayList<>();

    private FilterToolBar openToolBar(String... preferences) throws Exception {
        Fixtures.preferences(preferences);
        // The bar exists before the document opens, so the level and resource lists it shows come
        // from the opened document.
        FilterToolBar bar = new FilterToolBar("filter", (local, b) -> shown.add(b.getFilter().getDescription()),
                () -> SPVFrame.getDocument().getLevelCount());
        SPVFrame.openDocument(Fixtures.sampleDocument());
        return bar;
    }

    private static List<Object> items(JComboBox combo) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.add(combo.getItemAt(i));
        }
        return items;
    }

    @Test
    public void choicesUpdateTheFilterAndTheHostAndResetRestoresThem() throws Exception {
        FilterToolBar bar = openToolBar();
        // the any and specific-level texts are hidden strings, empty here; identifiers get a prefix
        assertEquals(Arrays.asList("", "", "1", "2"), items(bar.getLevelCombo()));
        // Identifiers, the top-level names, follow the resources with a leading space.
        assertEquals(Arrays.asList("", "server-a", "server-b", " web", " db"), items(bar.getResourceCombo()));

        bar.getLevelCombo().setSelectedItem("2");
        bar.getResourceCombo().setSelectedItem(" db");
        // Each choice reports once, and the second report combines both fields.
        assertEquals(Arrays.asList("level 2", "level 2, resource db"), shown);
        // The level value sits at index 3 and the resource at 4; the identifier is stored without
        // its space.
        assertEquals(Arrays.asList("", "", "", "2", "db"), bar.getValues());
        // updateValues rewrites the date text alone
        bar.updateValues();
        assertEquals(Arrays.asList("", "", "", "2", "db"), bar.getValues());

        bar.reset();
        assertEquals(0, bar.getLevelCombo().getSelectedIndex());
        assertEquals(0, bar.getResourceCombo().getSelectedIndex());
        assertTrue(bar.getFilter().isEmpty());

        bar.getResourceCombo().setSelectedItem("server-b");
        bar.setFilter(new FilterSpec("saved", new ArrayList<>(Arrays.asList("", "", "", "1", ""))));
        assertEquals(0, bar.getResourceCombo().getSelectedIndex());
        // The saved filter's empty resource sends the combo back to its first item, and the
        // toolbar's filter ends with an empty name.
        assertEquals("", bar.getFilter().getName());
    }

    @Test
    public void lockedFiltersRefuseChanges() throws Exception {
        FilterToolBar bar = openToolBar("filters.locked=true");
        bar.getLevelCombo().setSelectedItem("1");
        FilterSpec before = bar.getFilter();
        bar.setFilter(new FilterSpec("other", new ArrayList<>(bar.getValues())));
        assertTrue(shown.isEmpty());
        // The level choice is neither reported nor kept, and setFilter leaves the same empty
        // filter object.
        assertTrue(bar.getFilter() == before && bar.getFilter().isEmpty());
    }

    @Test
    public void withoutDocumentTheResourceListIsLeftAsItIs() throws Exception {
        FilterToolBar bar = openToolBar();
        SPVFrame.document = null;
        bar.setLevelCount(3);
        // Three levels give five level items: the two texts, then 1 to 3.
        assertEquals(5, bar.getLevelCombo().getItemCount());
        // The resource combo keeps its five items, since there is no document to read.
        assertEquals(5, bar.getResourceCombo().getItemCount());
    }

    @Test
    public void dateChoiceOfAnyClearsTheDateField() throws Exception {
        FilterToolBar bar = openToolBar();
        bar.getValues().set(FilterField.DATE.ordinal(), "within 01/12/2026 - 31/12/2026");
        bar.getDateCombo().setSelectedIndex(0);
        assertEquals("", bar.getValues().get(FilterField.DATE.ordinal()));
        // A single report, with an empty description.
        assertEquals(Arrays.asList(""), shown);
    }

    @Test
    public void choicesFilterTheEntriesTableAsTheWindowJoinsThem() throws Exception {
        Fixtures.preferences();
        TablePanel panel = new TablePanel();
        // SPVFrame.refresh hands the toolbar's filter to its entries table (the window itself needs a screen)
        FilterToolBar bar = new FilterToolBar("filter", (local, b) -> panel.setFilter(b.getFilter()),
                () -> SPVFrame.getDocument().getLevelCount());
        // a document that begins below level 1: jobs and reports are top-level entries all the same
        SPVFrame.openDocument(Fixtures.document("2\tjobs\tbatch", "3\tnightly\tbatch", "2\treports\tbatch", "1\tweb\tserver-a",
                "2\tlogin\tserver-b"));
        bar.getLevelCombo().setSelectedItem("2");
        // Level 2 keeps the entries of that level wherever they stand: places 1, 3 and 5.
        assertEquals(Arrays.asList("1 jobs", "3 reports", "5 login"), rows(panel));
        bar.getLevelCombo().setSelectedIndex(0);
        bar.getResourceCombo().setSelectedItem("server-b");
        assertEquals(Arrays.asList("5 login"), rows(panel));
        bar.getResourceCombo().setSelectedItem(" jobs");
        // The identifier jobs keeps the top-level entry and nightly, whose top is jobs.
        assertEquals(Arrays.asList("1 jobs", "2 nightly"), rows(panel));
        bar.getResourceCombo().setSelectedItem(" web");
        // web, at level 1, becomes the top for login, so both pass.
        assertEquals(Arrays.asList("4 web", "5 login"), rows(panel));
        bar.reset();
        assertEquals(5, rows(panel).size());
    }

    // each row as its Line and Name: the place in the document and the entry
    private static List<String> rows(TablePanel panel) {
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < panel.table.getRowCount(); row++) {
            // Reads through the model, because the Line column is not among the view's columns.
            rows.add(panel.table.getModel().getValueAt(row, ColumnTypes.LINE) + " " + panel.table.getModel().getValueAt(row, ColumnTypes.NAME));
        }
        return rows;
    }
}
