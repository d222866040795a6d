/*
 * Gives the root and name of the configuration folder, and holds one export setting shared by the
 * whole program.
 */
package com.brabeza.spv;

import java.io.File;

/** Where the configuration lives, and the settings of the export. */
public class AppSettings {

    private static final ExportSettings exportSettings = new ExportSettings();

    /** The folder that holds the configuration folder: system property spv.home, else the user's home. */
    public static String getConfigRoot() {
        // A value in spv.home takes precedence over user.home.
        return System.getProperty("spv.home", System.getProperty("user.home"));
    }

    public static String getConfigName() {
        return ".spv";
    }

    static ExportSettings getExportSettings() {
        return exportSettings;
    }

    /** The folder of the last export, where the next export starts. */
    static class ExportSettings {

        /**
         * Empty until the first call to setLastPath.
         */
        private String lastPath = "";

        String getLastPath() {
            return lastPath;
        }

        /** Keeps the folder of the path exported to. */
        void setLastPath(String path) {
            // File.getParent gives null for a bare file name, so lastPath can become null.
            lastPath = new File(path).getParent();
        }
    }
}
