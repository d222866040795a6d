/*
 * Builds the inputs the tests load: a preferences file in a fresh temporary home, and documents of
 * tab-separated lines with level, name and resource. preferences() points SPVFrame at the new
 * folder and loads it through AppUtils. document() only writes a file and leaves opening it to the
 * caller.
 */
package com.brabeza.spv;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.brabeza.Preferences;

/** Writes preferences and documents for the tests, and loads them as the start does. */
class Fixtures {

    /** Writes a preferences file of these lines in a new configuration folder and hands it to AppUtils. */
    static Preferences preferences(String... lines) throws IOException {
        Path home = Files.createTempDirectory("spv");
        // The configuration folder sits under the temporary home under the name AppSettings gives,
        // so each call starts from an empty folder.
        Path folder = Files.createDirectories(home.resolve(AppSettings.getConfigName()));
        Files.write(folder.resolve(Preferences.FILE_NAME), String.join("\n", lines).getBytes());
        // The home property is set and the cached preferences cleared before getPreferences is
        // called, so the new folder is in place when it is next read.
        System.setProperty("spv.home", home.toString());
        SPVFrame.preferences = null;
        new AppUtils().loadState(SPVFrame.getPreferences());
        return SPVFrame.preferences;
    }

    /** Writes a document of these lines. */
    static String document(String... lines) throws IOException {
        File file = File.createTempFile("doc", LogDocument.EXTENSION);
        Files.write(file.toPath(), String.join("\n", lines).getBytes("UTF-8"));
        return file.getPath();
    }

    /** Two levels and two resources; web and db are the top-level entries. */
    static String sampleDocument() throws IOException {
        // The blank third line is skipped when read, leaving four entries: login and search at
        // level 2 below web, then db back at level 1.
        return document("1\tweb\tserver-a", "2\tlogin\tserver-a", "", "2\tsearch\tserver-b", "1\tdb\tserver-b");
    }
}
