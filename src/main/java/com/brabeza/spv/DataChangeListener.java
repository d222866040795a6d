/*
 * A callback interface whose methods all do nothing by default, so a listener overrides only the
 * changes it needs.
 */
package com.brabeza.spv;

import java.util.List;

import com.brabeza.LogEntry;
import com.brabeza.Node;

/** Is told by the EventBus when the document's data change. */
interface DataChangeListener {

    default void onReset() {
    }

    default void onRefresh() {
    }

    /** A node was selected; children are the nodes below it. */
    default void onSelectionChanged(Node node, List<Node> children) {
    }

    /**
     * Called by EventBus.fireEntriesChanged with the new entries.
     */
    default void onEntriesChanged(List<LogEntry> entries) {
    }
}
