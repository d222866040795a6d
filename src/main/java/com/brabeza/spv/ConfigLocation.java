/*
 * Joins a root folder and a folder name into one File and gives its path; nothing on disk is
 * created or checked.
 */
package com.brabeza.spv;

import java.io.File;

/** The configuration folder: a folder of the given name below a root folder. */
public class ConfigLocation {

    private final File folder;

    public ConfigLocation(String root, String name) {
        folder = new File(root, name);
    }

    public String getPath() {
        return folder.getPath();
    }
}
