/*
 * Loads a tab-separated log file into a flat list of entries and, in the same pass, an outline of
 * nodes under a root named by the file's name; saveAs writes the list back in the same format. The
 * list, the outline and the highest level are all filled by load, and the class does not change
 * them afterwards. As a result, getEntries, getRoot, getLevelCount and getIdentifiers all read
 * that one parse.
 */
package com.brabeza.spv;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import com.brabeza.LogEntry;
import com.brabeza.Node;
import com.brabeza.SaveException;

/**
 * A document of log entries: a plain UTF-8 text file, one entry a line,
 * {@code level<TAB>name<TAB>resource} (level 1 = top; blank lines are skipped). An entry stands
 * in the outline below the last entry before it of a lower level.
 */
public class LogDocument {

    public static final String EXTENSION = ".txt";

    private final String path;
    private final LinkedList<LogEntry> entries = new LinkedList<>();
    private final Node root;
    private int levelCount = 0;

    private LogDocument(String path) {
        this.path = path;
        root = new Node(Path.of(path).getFileName().toString(), 0);
    }

    /** Reads a document; a missing file or a line without a level from 1 up throws. */
    public static LogDocument load(String path) throws IOException {
        LogDocument document = new LogDocument(path);
        // A stack of the open ancestors with the root, built with level 0, at the bottom; every
        // entry has a level of at least 1, so the root is never popped.
        Deque<Node> parents = new ArrayDeque<>();
        parents.push(document.root);
        // Blank lines are counted too, so the number in an error message is the file's own line
        // number.
        int lineNumber = 0;
        for (String line : Files.readAllLines(Path.of(path), StandardCharsets.UTF_8)) {
            lineNumber++;
            if (line.isBlank()) {
                continue;
            }
            // A limit of 3 keeps any further tabs inside the resource; a missing name or resource
            // becomes empty.
            String[] fields = line.split("\t", 3);
            int level;
            try {
                level = Integer.parseInt(fields[0].trim());
            } catch (NumberFormatException ex) {
                level = 0;
            }
            if (level < 1) {
                throw new IOException(path + ", line " + lineNumber + ": the level must be a number from 1 up");
            }
            LogEntry entry = new LogEntry(level, fields.length > 1 ? fields[1] : "", fields.length > 2 ? fields[2] : "");
            document.entries.add(entry);
            document.levelCount = Math.max(document.levelCount, level);

            // Pops every ancestor at the same or a deeper level, so the entry goes under the
            // nearest shallower one. Levels 2, 3, 2, 1, 2 give jobs under the root and nightly
            // under jobs. Reports goes under the root, after popping 3 and 2. Web goes under the
            // root and login under web.
            while (parents.peek().getLevel() >= level) {
                parents.pop();
            }
            Node node = new Node(entry.getName(), level);
            parents.peek().getChildren().add(node);
            parents.push(node);
        }
        return document;
    }

    /** Writes the document in its own format. */
    public void saveAs(String path) throws SaveException {
        // Blank lines of the loaded file are not kept, and Files.write creates the file or
        // overwrites it.
        List<String> lines = new ArrayList<>();
        for (LogEntry e : entries) {
            lines.add(e.getLevel() + "\t" + e.getName() + "\t" + e.getResourceName());
        }
        try {
            Files.write(Path.of(path), lines, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new SaveException(path, ex);
        }
    }

    /** The document's path. */
    public String getId() {
        return path;
    }

    /** The outline's root: it stands for the document and holds the top-level entries. */
    public Node getRoot() {
        return root;
    }

    public LinkedList<LogEntry> getEntries() {
        return entries;
    }

    /** The highest level of the entries. */
    public int getLevelCount() {
        return levelCount;
    }

    /** The names of the top-level entries. */
    public Set<String> getIdentifiers() {
        // A LinkedHashSet keeps outline order and one copy of a repeated name.
        Set<String> ids = new LinkedHashSet<>();
        for (Node n : root.getChildren()) {
            ids.add(n.toString());
        }
        return ids;
    }
}
