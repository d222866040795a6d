package com.brabeza.spv;

/** Where the configuration lives, and the settings of the export. */
public class AppSettings {

    private static final ExportSettings exportSettings = new ExportSettings();

    /** The folder that holds the configuration folder: system property spv.home, else the user's home. */
    public static String getConfigRoot() {
        return System.getProperty("spv.home", System.getProperty("user.home"));
    }

    public static String getConfigName() {
        return ".spv";
    }

    static ExportSettings getExportSettings() {
        return exportSettings;
    }

    /** The last file exported to, so that the next export starts in its folder. */
    static class ExportSettings {

        private String lastPath = "";

        String getLastPath() {
            return lastPath;
        }

        void setLastPath(String path) {
            lastPath = path;
        }
    }
}
