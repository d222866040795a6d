/*
 * Holds a filter's name and its list of field texts, describes the filter and tests entries
 * against it. The list is read by FilterField ordinal, so it must hold one text per field, five in
 * all, or the lookups throw IndexOutOfBoundsException.
 */
package com.brabeza.spv;

import java.util.ArrayList;
import java.util.StringJoiner;

import com.brabeza.LogEntry;

/** A named filter: one filter text for each FilterField, in their order; an empty text is any value. */
class FilterSpec {

    private String name;
    /**
     * Kept and handed out as the same list, so changes made through getValues change the filter.
     */
    private ArrayList<String> values;

    FilterSpec(String name, ArrayList<String> values) {
        this.name = name;
        this.values = values;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    ArrayList<String> getValues() {
        return values;
    }

    void setValues(ArrayList<String> values) {
        this.values = values;
    }

    /** True when no field is restricted. */
    boolean isEmpty() {
        // An empty list also counts as empty, because allMatch over no elements is true.
        return values.stream().allMatch(String::isEmpty);
    }

    /** The name, then each restricted field with its text, such as "level 2, resource db". */
    String getDescription() {
        StringJoiner text = new StringJoiner(", ");
        for (FilterField field : FilterField.values()) {
            String value = values.get(field.ordinal());
            if (!value.isEmpty()) {
                text.add(field.name().toLowerCase() + " " + value);
            }
        }
        // With values "", "", "", "2", "db" and an empty name, the text is "level 2, resource db";
        // with the name "x" it is "x: level 2, resource db".
        return name.isEmpty() ? text.toString() : name + ": " + text;
    }

    /**
     * True when the entry passes the level and the resource text (no other field names data of an
     * entry); the resource text may also be the name of top, the top-level entry it stands in.
     */
    boolean accepts(LogEntry entry, LogEntry top) {
        String level = values.get(FilterField.LEVEL.ordinal());
        String resource = values.get(FilterField.RESOURCE.ordinal());
        // The level text is compared with the level written in decimal, so "02" never matches
        // level 2.
        return (level.isEmpty() || level.equals(String.valueOf(entry.getLevel())))
                && (resource.isEmpty() || resource.equals(entry.getResourceName()) || resource.equals(top.getName()));
    }
}
