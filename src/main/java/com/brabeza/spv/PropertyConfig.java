/*
 * Serves named settings from a properties file that is read lazily on the first lookup and then
 * kept in memory for the life of the process. getValue passes each request to lookup. lookup
 * rejects names that isKnownKey does not accept. On the first accepted call it creates the shared
 * properties object and fills it through loadProperties, which finds the file with
 * getConfigFilePath and getBaseDirectory. Any name that is still absent is given its value from
 * defaultFor through storeDefault. Every string constant is built at class initialisation by
 * passing through toXorChars and then fromXorChars.
 */
package com.brabeza.spv;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class PropertyConfig {

    /**
     * Stays null until the first successful key check in lookup; after that it is never replaced,
     * so the file is read at most once per process.
     */
    private static Properties properties;
    private static boolean loaded;
    private static String fileBase;
    private static String fileExtension;
    /**
     * Read from a system property during class initialisation and used to join every directory
     * part of the settings path.
     */
    public static final String fileSeparator;
    /**
     * Four of the names accepted by isKnownKey; none has its own branch in defaultFor, so each
     * defaults to an empty string.
     */
    public static final String[] fallbackKeys;
    /**
     * These three defaults and zeroValue are fixed once at class initialisation, so later changes
     * to Labels do not reach them.
     */
    public static final String defaultValueG;
    public static final String defaultValueH;
    public static final String defaultValueI;
    public static final String zeroValue;
    private static final Vector<PropertyListener> pendingListeners;
    private static final Map<String, Vector<PropertyListener>> pendingListenersByKey;
    public static boolean enabled;

    /**
     * Field initialisers and static blocks run in textual order, so this table is filled before
     * the static block below reads entries 63, 64, 70 and 71 from it.
     */
    private static final String[] encodedStrings = {
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))
    };
    static{
        properties = null;
        loaded = false;
        fileBase = fromXorChars(toXorChars(""));
        fileExtension = fromXorChars(toXorChars(""));
        fileSeparator = System.getProperty(fromXorChars(toXorChars("")));
        fallbackKeys =
          new String[]{encodedStrings[70],
          encodedStrings[64],
          encodedStrings[71],
          encodedStrings[63]};
        // Labels.get is called while this class is still initialising, so Labels must not call
        // back into PropertyConfig here.
        defaultValueG = Labels.get(fromXorChars(toXorChars("")));
        defaultValueH = Labels.get(fromXorChars(toXorChars("")));
        defaultValueI = Labels.get(fromXorChars(toXorChars("")));
        // Integer.toString(0) gives "0", which defaultFor returns as one key's default.
        zeroValue = Integer.toString(0);
        pendingListeners =
          new Vector<PropertyListener>();
        pendingListenersByKey =
          new HashMap<String, Vector<PropertyListener>>();
    }


    /** Returns the value corresponding to the key
     *  argument from the loaded properties.
     *  If the key does not currently exist, and if
     *  it is one of a number of defined keys, it
     *  will be added with a default value.
     *  If the key is not defined, an error is
     *  reported and an empty string is returned.
     */
    public static String getValue(String key) {
        // Any exception from lookup lands in the catch block, including the NullPointerException
        // that isKnownKey raises for a null key.
        try{
            return lookup(key);
        } catch (Exception e) {
            // The message joins a label, a separator string and the rejected key, so callers see
            // which name failed.
            Dialogs.showError(Labels.get(encodedStrings[80]) +
              encodedStrings[81] + key);
            // The empty string is the same value that defaultFor returns for many keys, so callers
            // cannot tell a rejected key from an empty setting.
            return "";
        }
    }

    // Throws an exception if the key is not defined;
    // a failure to load the property file is ignored.
    private static String lookup(String key)
      throws Exception {
        // The name is checked before the file is touched, so an unknown key never triggers a load
        // or adds an entry.
        if (!isKnownKey(key)) {
            throw new Exception(Labels.get(encodedStrings[58]) + key);
        }
        // Creating the object before loading means a failed load still leaves an empty, non-null
        // set, and the file is not retried on later calls.
        if (properties == null) {
            properties = new Properties();
            // A missing or unreadable file is ignored here, so every known key falls back to its
            // default from defaultFor.
            try{
                loadProperties();
            } catch (IOException ex) {}
        }
        // The default is stored in memory only, and a later call for the same key reads it back
        // without consulting defaultFor again.
        if (!properties.containsKey(key)) {
            storeDefault(key);
        }
        return properties.getProperty(key);
    }

    private static boolean isKnownKey(String key) {
        // A case-sensitive linear scan over a fixed subset of encodedStrings; any key not listed
        // is rejected even if the file contains it.
        if (key.equals(encodedStrings[66])
          || key.equals(encodedStrings[60])
          || key.equals(encodedStrings[73])
          || key.equals(encodedStrings[37])
          || key.equals(encodedStrings[26])
          || key.equals(encodedStrings[14])
          || key.equals(encodedStrings[7])
          || key.equals(encodedStrings[67])
          || key.equals(encodedStrings[65])
          || key.equals(encodedStrings[62])
          || key.equals(encodedStrings[69])
          || key.equals(encodedStrings[61])
          || key.equals(encodedStrings[5])
          || key.equals(encodedStrings[9])
          || key.equals(encodedStrings[30])
          || key.equals(encodedStrings[18])
          || key.equals(encodedStrings[2])
          || key.equals(encodedStrings[48])
          || key.equals(encodedStrings[51])
          || key.equals(encodedStrings[47])
          || key.equals(encodedStrings[23])
          || key.equals(encodedStrings[38])
          || key.equals(encodedStrings[70])
          || key.equals(encodedStrings[64])
          || key.equals(encodedStrings[71])
          || key.equals(encodedStrings[63])
          || key.equals(encodedStrings[20])
          || key.equals(encodedStrings[44])
          || key.equals(encodedStrings[42])
          || key.equals(encodedStrings[22])
          || key.equals(encodedStrings[56])
          || key.equals(encodedStrings[35])
          || key.equals(encodedStrings[52])
          || key.equals(encodedStrings[16])
          || key.equals(encodedStrings[40])
          || key.equals(encodedStrings[46])
          || key.equals(encodedStrings[0])
          || key.equals(encodedStrings[24])
          || key.equals(encodedStrings[33])
          || key.equals(encodedStrings[17])
          || key.equals(encodedStrings[32])
          || key.equals(encodedStrings[6])
          || key.equals(encodedStrings[27])
          || key.equals(encodedStrings[41])
          || key.equals(encodedStrings[49])
          || key.equals(encodedStrings[11])
          || key.equals(encodedStrings[45])
          || key.equals(encodedStrings[59])
          || key.equals(encodedStrings[43])
          || key.equals(encodedStrings[68])
          || key.equals(encodedStrings[72])
          || key.equals(encodedStrings[39])
          || key.equals(encodedStrings[4])
          || key.equals(encodedStrings[53])
          || key.equals(encodedStrings[12])) {
            return true;
        } else {
            return false;
        }
    }

    // Default value for a key; keys without one get an empty string.
    public static String defaultFor(String key) {
        // Several keys share a default, for example entries 16, 46 and 24 all map to entry 54. A
        // known key with no branch here, such as entry 70, reaches the final return.
        if (key.equals(encodedStrings[26])) {
            return "";
        } else if (key.equals(encodedStrings[5])) {
            return "";
        } else if (key.equals(encodedStrings[45])) {
            return encodedStrings[21];
        } else if (key.equals(encodedStrings[39])) {
            return "";
        } else if (key.equals(encodedStrings[37])) {
            return zeroValue;
        } else if (key.equals(encodedStrings[7])) {
            return encodedStrings[25];
        } else if (key.equals(encodedStrings[14])) {
            // Unlike entry 7, which returns entry 25 as it is, this key stores entry 25 in
            // whatever form ValueEncoder.encode produces.
            return ValueEncoder.encode(encodedStrings[25]);
        } else if (key.equals(encodedStrings[9])) {
            return "";
        } else if (key.equals(encodedStrings[51])) {
            return "";
        } else if (key.equals(encodedStrings[4])) {
            return "";
        } else if (key.equals(encodedStrings[53])) {
            return "";
        } else if (key.equals(encodedStrings[30])) {
            return encodedStrings[34];
        } else if (key.equals(encodedStrings[48])) {
            return defaultValueH;
        } else if (key.equals(encodedStrings[23])) {
            return defaultValueI;
        } else if (key.equals(encodedStrings[18])) {
            return "";
        } else if (key.equals(encodedStrings[2])) {
            return "";
        } else if (key.equals(encodedStrings[38])) {
            return defaultValueG;
        } else if (key.equals(encodedStrings[16])) {
            return encodedStrings[54];
        } else if (key.equals(encodedStrings[40])) {
            return encodedStrings[10];
        } else if (key.equals(encodedStrings[46])) {
            return encodedStrings[54];
        } else if (key.equals(encodedStrings[0])) {
            return encodedStrings[10];
        } else if (key.equals(encodedStrings[24])) {
            return encodedStrings[54];
        } else if (key.equals(encodedStrings[33])) {
            return encodedStrings[10];
        } else if (key.equals(encodedStrings[20])) {
            return encodedStrings[1];
        } else if (key.equals(encodedStrings[44])) {
            return encodedStrings[36];
        } else if (key.equals(encodedStrings[42])) {
            return encodedStrings[3];
        } else if (key.equals(encodedStrings[22])) {
            return encodedStrings[3];
        } else if (key.equals(encodedStrings[56])) {
            return encodedStrings[28];
        } else if (key.equals(encodedStrings[35])) {
            return encodedStrings[50];
        } else if (key.equals(encodedStrings[52])) {
            return "";
        } else if (key.equals(encodedStrings[17])) {
            return encodedStrings[29];
        } else if (key.equals(encodedStrings[32])) {
            return encodedStrings[31];
        } else if (key.equals(encodedStrings[6])) {
            return encodedStrings[55];
        } else if (key.equals(encodedStrings[27])) {
            return encodedStrings[13];
        } else if (key.equals(encodedStrings[41])) {
            return encodedStrings[15];
        } else if (key.equals(encodedStrings[49])) {
            return encodedStrings[8];
        } else if (key.equals(encodedStrings[47])) {
            return "";
        } else if (key.equals(encodedStrings[11])) {
            return "";
        } else if (key.equals(encodedStrings[43])) {
            return encodedStrings[57];
        } else if (key.equals(encodedStrings[12])) {
            return encodedStrings[19];
        }
        return "";
    }

    static void storeDefault(String key) {
        // Writes into the shared in-memory set only; nothing in this class writes the properties
        // back to disk.
        properties.setProperty(key, defaultFor(key));
    }

    /** loadProperties attempts to load the persisted
     *  property file from disk, throwing an Exception
     *  if it could not be found.
     */
    private static void loadProperties()
      throws IOException {

        // With create set to true this may be an empty path, so the existence test below fails and
        // the FileInputStream throws a FileNotFoundException that lookup swallows.
        String absFilePath = getConfigFilePath(true);
        File testFile = new File(absFilePath);
        // The rename is tried only when the resolved file is missing, so an existing settings file
        // is never overwritten by the older one.
        if (!testFile.exists()) {
            // See if there is a file with an
            // old name that needs to be converted
            File oldPropertyFile = new File(encodedStrings[76]);
            if (oldPropertyFile.exists()) {
                // The boolean result of renameTo is not checked; if the move fails, the load below
                // simply fails on the missing file.
                oldPropertyFile.renameTo(testFile);
            }
        }
        // try-with-resources closes the stream even when Properties.load throws on malformed
        // input.
        try (FileInputStream in = new FileInputStream(absFilePath)) {
            properties.load(in);
        }
    }

    private static String stripSpaces(String in) {

        // Removes only the plain space character; tabs and other whitespace are kept, so "my app"
        // becomes "myapp".
        StringBuffer out = new StringBuffer();
        int length = in.length();
        char current;
        for (int i = 0; i != length; i++) {
            current = in.charAt(i);
            if (!(current == ' ')) {
                out.append(current);
            }
        }
        return out.toString();
    }

    /** Constructs the absolute path to the
     *  settings file. If the create parameter
     *  is true and neither that file nor the
     *  file in the default directory exists,
     *  an empty string is returned.
     */
    public static String getConfigFilePath(boolean create) {
        // A preset name is kept if the system property lookup below throws.
        String fileName = encodedStrings[77];
        try{
            fileName = System.getProperty(encodedStrings[78]);

        } catch(Exception e){}
        String userHome = getBaseDirectory();
        String defaultHome = encodedStrings[79] + fileSeparator;
        // The name has its spaces removed and fileExtension appended before the directory is
        // prefixed.
        String filePath = stripSpaces(fileName) + fileExtension;
        if (userHome.equals("")) {
            userHome = defaultHome;
        }
        filePath = userHome + filePath;
        File testFile = new File(filePath);
        // Only the create form checks the disk; with create false the built path is returned even
        // if no file exists there.
        if (create && !testFile.exists()) {
            File oldPropertyFile =
              new File(defaultHome + fileBase + fileExtension);
            // This looks at defaultHome plus fileBase, which is a different path from the one
            // loadProperties renames from.
            if (!oldPropertyFile.exists()) {
                // Return empty string if constructed path
                // doesn't exist and cannot be converted from
                // an old property name to the new one.
                return "";
            }
        }
        return filePath;
    }

    public static String getBaseDirectory() {
        // Joins a system property, fileSeparator, entry 75 and a trailing fileSeparator, so
        // callers can append a file name directly.
        return (System.getProperty(encodedStrings[74])
          + fileSeparator
          + encodedStrings[75]
          + fileSeparator);
    }

    // Methods for decoding the obscured string
    // constants of this class
    private static char[] toXorChars(String in) {

        char[] out = in.toCharArray();
        // Arrays of two or more chars pass through unchanged, so only fromXorChars alters them.
        if (out.length >= 2) {
            return out;
        }
        // an empty array has nothing to decode
        if (out.length == 0) {
            return out;
        }
        // A one-char array is XORed with 8 here and then with 55 in fromXorChars, a net XOR of 63.
        out[0] ^= 8;
        return out;
    }

    private static String fromXorChars(char[] in) {
        // No copy is made: the caller's array is changed in place and then wrapped in a new
        // String.
        char[] out = in;
        int inLen = in.length;
        int i = 0;
        // an empty array is returned as it is
        while (i < inLen) {
            // the key cycles through five values
            int key;
            // Position i uses the key at i mod 5, so chars 0 and 5 both use 55 and char 6 uses
            // 105.
            switch(i % 5) {
                case 0 : key = 55; break;
                case 1 : key = 105; break;
                case 2 : key = 7; break;
                case 3 : key = 57; break;
                default : key = 8; break;
            }
            out[i] ^= key;
            i++;
        }
        // Interning makes equal results share one String instance.
        return new String(out).intern();
    }
}
