/*
 * An unchangeable value for one outline entry; its three fields are set once in the constructor
 * and only read afterwards.
 */
package com.brabeza;

/** One entry of a document: its outline level (1 = top), its name and the resource it names. */
public class LogEntry {

    private final int level;
    private final String name;
    private final String resourceName;

    /**
     * No argument is checked, so null names are kept as given.
     */
    public LogEntry(int level, String name, String resourceName) {
        this.level = level;
        this.name = name;
        this.resourceName = resourceName;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getResourceName() {
        return resourceName;
    }
}
