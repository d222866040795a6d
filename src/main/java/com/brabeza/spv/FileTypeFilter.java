/*
 * Accepts folders, so the chooser can browse, and files whose name ends in the extension.
 */
package com.brabeza.spv;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file chooser filter for the files that end in one extension. */
class FileTypeFilter extends FileFilter {

    private final String extension;
    private final String description;

    FileTypeFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    /** The extension, with its dot. */
    String getExtension() {
        return extension;
    }

    boolean hasExtension(String path) {
        // Only the path is lowercased, so an extension given in lower case matches names in any
        // case, such as REPORT.TXT for .txt.
        return path.toLowerCase().endsWith(extension);
    }

    public boolean accept(File f) {
        return f.isDirectory() || hasExtension(f.getName());
    }

    public String getDescription() {
        return description;
    }
}
