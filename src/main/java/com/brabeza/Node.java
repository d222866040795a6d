/*
 * A tree node of the outline that holds a display name, a level and a list of child nodes that
 * callers fill.
 */
package com.brabeza;

import java.util.ArrayList;
import java.util.List;

/** A node of a document's outline: an entry's name with the entries of the next level below it. */
public class Node {

    private final String name;
    private final int level;
    private final List<Node> children = new ArrayList<>();

    public Node(String name, int level) {
        this.name = name;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns the node's own list, so adding to it changes the tree.
     */
    public List<Node> getChildren() {
        return children;
    }

    /**
     * The name alone is the text, so a view that shows the node shows its name.
     */
    public String toString() {
        return name;
    }
}
