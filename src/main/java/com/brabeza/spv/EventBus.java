/*
 * A single shared list of listeners to which the open document's changes are sent.
 */
package com.brabeza.spv;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.LogEntry;
import com.brabeza.Node;

/** Hands the changes of the open document to the parts of the program that show it. */
class EventBus {

    private static final EventBus instance = new EventBus();

    private final List<DataChangeListener> listeners = new ArrayList<>();

    static EventBus getInstance() {
        return instance;
    }

    void register(DataChangeListener listener) {
        // There is no duplicate check and no removal, so a listener registered twice is told
        // twice.
        listeners.add(listener);
    }

    void fireEntriesChanged(List<LogEntry> entries) {
        // Listeners are told one after another, in registration order, on the calling thread.
        for (DataChangeListener l : listeners) {
            l.onEntriesChanged(entries);
        }
    }

    void fireSelectionChanged(Node node, List<Node> children) {
        for (DataChangeListener l : listeners) {
            l.onSelectionChanged(node, children);
        }
    }
}
