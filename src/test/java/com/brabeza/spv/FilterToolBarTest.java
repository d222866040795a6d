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
        assertEquals(Arrays.asList("", "server-a", "server-b", " web", " db"), items(bar.getResourceCombo()));

        bar.getLevelCombo().setSelectedItem("2");
        bar.getResourceCombo().setSelectedItem(" db");
        assertEquals(Arrays.asList("level 2", "level 2, resource db"), shown);
        assertEquals(Arrays.asList("", "", "", "2", "db"), bar.getValues());

        bar.reset();
        assertEquals(0, bar.getLevelCombo().getSelectedIndex());
        assertEquals(0, bar.getResourceCombo().getSelectedIndex());
        assertTrue(bar.getFilter().isEmpty());

        bar.getResourceCombo().setSelectedItem("server-b");
        bar.setFilter(new FilterSpec("saved", new ArrayList<>(Arrays.asList("", "", "", "1", ""))));
        assertEquals(0, bar.getResourceCombo().getSelectedIndex());
        assertEquals("", bar.getFilter().getName());
    }

    @Test
    public void lockedFiltersRefuseChanges() throws Exception {
        FilterToolBar bar = openToolBar("filters.locked=true");
        bar.getLevelCombo().setSelectedItem("1");
        FilterSpec before = bar.getFilter();
        bar.setFilter(new FilterSpec("other", new ArrayList<>(bar.getValues())));
        assertTrue(shown.isEmpty());
        assertTrue(bar.getFilter() == before && bar.getFilter().isEmpty());
    }

    @Test
    public void withoutDocumentTheResourceListIsLeftAsItIs() throws Exception {
        FilterToolBar bar = openToolBar();
        SPVFrame.document = null;
        bar.setLevelCount(3);
        assertEquals(5, bar.getLevelCombo().getItemCount());
        assertEquals(5, bar.getResourceCombo().getItemCount());
    }

    @Test
    public void dateChoiceOfAnyClearsTheDateField() throws Exception {
        FilterToolBar bar = openToolBar();
        bar.getValues().set(FilterField.DATE.ordinal(), "within 01/12/2026 - 31/12/2026");
        bar.getDateCombo().setSelectedIndex(0);
        assertEquals("", bar.getValues().get(FilterField.DATE.ordinal()));
        assertEquals(Arrays.asList(""), shown);
    }
}
