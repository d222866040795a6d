package com.brabeza.spv;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.UIManager;

import com.brabeza.Preferences;
import com.brabeza.SaveException;

public class AppUtils implements PreferencesListener{

    // --- members

    public static final Color       lightGray = Color.lightGray;
    public static final Color       blue = Color.blue;
    private static Font             font = null;
    private static float            fontScale = 1.0f;

    private static final String     dataDir =
            decodeString( toXorChars("") ) + Labels.PATH_SEPARATOR;

    private static Vector<Locale>   supportedLocales = new Vector<>();
    private static ArrayList<Integer> disabledIds = new ArrayList<Integer>();
    private static boolean filtersLocked = false;

    private static boolean verbose  = false;


    // *** Getters/Setters
    // ------------------------------------------------------------------

    /**
     * Return current font scale for screen DPI scaling.
     *
     * @return Font scaling factor as float
     */
    public static float getFontScale() {
        return fontScale;
    }

    /**
     * Set font scale for screen DPI scaling.
     *
     * @param newFontScale Font scale factor as float
     */
    protected static void setFontScale(float newFontScale) {
        fontScale = newFontScale;
    }

    /**
     * Return float number scaled by font scale factor.
     *
     * @param value Prescaled value.
     * @return float value scaled by font scale value.
     */
    public static float scaleByFontScale(float value) {
        return value * getFontScale();
    }

    // ------------------------------------------------------------------


    // *** App Utilities
    // ------------------------------------------------------------------

    /**
     * Returns parent path of a given path.
     *
     * @param path String containing input path
     * @param withSeparator If true the trailing separator is kept
     * @return String containing parent path, or an empty string on failure
     */
    public static String getParentPath(String path, boolean withSeparator) {
        try {
            int n = path.lastIndexOf(Labels.PATH_SEPARATOR);
            if (withSeparator) {
                return path.substring(0, n) + Labels.PATH_SEPARATOR;
            }
            else {
                return path.substring(0, n);
            }
        } catch (Exception ex) {
            return "";
        }
    }


    /**
     * Extract and return the file name portion from a path.
     *
     * @param path String containing input path
     * @return String containing file name, or an empty string if the path has no separator
     */
    public static String getFileName(String path) {
        int n = path.lastIndexOf(Labels.PATH_SEPARATOR);
        if (n > -1) {
            path = path.substring(n + 1, path.length());
            while(path.endsWith(" ")) {
                path = path.substring(0, path.length() - 1);
            }

            return path;
        }

        return "";
    }


    // *** Component Factories
    // ------------------------------------------------------------------

    /**
     * Create a JButton with a action command name and listener.
     *
     * @param name String containing internal button command/name
     * @param listener The button listener
     * @return The newly created button
     */
    public static JButton createButton(String name, ActionListener listener) {
        JButton button = new JButton(name);
        button.setActionCommand(name);
        button.addActionListener(listener);
        return button;
    }

    /**
     * Create an invisible 'strut' for horizontal box layout
     *
     * @return Strut component
     */
    public static Component createDefaultHorizontalStrut()
    {
        return createHorizontalStrut(5);
    }

    /**
     * Create an invisible 'strut' for horizontal box layout
     *
     * @return Strut component
     */
    public static Component createHorizontalStrut(int width)
    {
        return Box.createRigidArea(new Dimension(width, 0));
    }


    /**
     * Create an invisible 'strut' for vertical box layout
     *
     * @return Strut component
     */
    public static Component createDefaultVerticalStrut()
    {
        return createVerticalStrut((int)scaleByFontScale(10.0f));
    }


    /**
     * Create an invisible 'strut' for vertical box layout
     *
     * @return Strut component
     */
    public static Component createVerticalStrut(int height)
    {
        return Box.createRigidArea(new Dimension(0, height));
    }


    // --- Configuration utilies
    // ------------------------------------------------------------------

    /**
     * Return the base directory below the installation directory.
     *
     * @return String containing the base dir
     */
    static public String getBaseDir() {
        return SPVFrame.getInstallDir() + strings[90];
    }

    /**
     * Return a config directory below the base directory.
     *
     * @return String containing the config dir
     */
    static public String getConfigDir() {
        return getBaseDir() + strings[91];
    }

    /**
     * Return the location of library files.
     *
     * @return String containing library file dir
     */
    static public String getLibDir() {
        return SPVFrame.getInstallDir() + strings[87];
    }


    /**
     * Return the URL for the (local) help files.
     *
     * @return String containing the URL
     */
    static public String getHelpUrl() {
        String property = System.getProperty(strings[83]);
        String page = strings[78];

        Locale locale = Locale.getDefault();
        if (locale.equals(Locales.FIRST_HELP_MAIN) ||
                locale.equals(Locales.FIRST_HELP_ALT) ||
                locale.equals(Locales.FIRST_HELP_EXTRA)) {
            page = strings[82];
        }

        else if (locale.equals(Locales.SECOND_HELP_MAIN) ||
            locale.equals(Locales.SECOND_HELP_ALT)) {
            page = strings[81];
        }

        else if (locale.equals(Locales.THIRD_HELP_MAIN)) {
            page = strings[77];
        }
        property += (property.endsWith(Labels.PATH_SEPARATOR) ? "" : Labels.PATH_SEPARATOR) + dataDir;

        return strings[80] + property + page + Labels.PATH_SEPARATOR +
                strings[79] + Labels.PATH_SEPARATOR;
    }

    /**
     * Return user configuration file path.
     *
     * A file in the configuration location is used if it exists. Otherwise
     * the path below the directory named by a system property is returned,
     * whether that file exists or not.
     */
    static public String getConfigFilePath() {
        final ConfigLocation configLoc = new ConfigLocation(AppSettings.getConfigRoot(), AppSettings.getConfigName());

        String homeFile = configLoc.getPath() + File.separator + strings[10];

        File configFile = new File(homeFile);
        if( configFile.exists() ) {
            Dialogs.info( strings[9] );
            return configFile.getPath();
        }
        else {
            String userFile = System.getProperty( strings[7] ) +
                    File.separator + strings[11] +
                    File.separator + strings[10];

            if( !(new File( userFile )).exists() ) {
                Dialogs.warning( strings[6] + userFile);
                return userFile;
            }
            Dialogs.info( strings[8] );
            return userFile;
        }
    }


    /**
     * Return the path to the settings file
     */
    public static String getSettingsFile() {
        return getLibDir() + strings[14];
    }

    /**
     * Return path to application logfile.
     */
    public static String getLogFile() {
        return getLibDir() + strings[85];
    }

    /**
     * Return path to application temp file.
     */
    public static String getTempFile() {
        return getLibDir() + strings[84];
    }

    /**
     * Return path to application product key file.
     */
    static public String getLicenseFile() {
        return getLibDir() + strings[23];
    }

    /**
     * Return true if settings file exists, false otherwise.
     */
    public static boolean settingsFileExists() {
        try {
            new FileReader( getSettingsFile() ).close();
        }
        catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * Return true if product key file exists, false otherwise.
     */
    public static boolean licenseFileExists() {
        try {
            new FileReader(getLicenseFile()).close();
        }
        catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * Return true if log file exists, false otherwise.
     */
    public static boolean logFileExists() {
        try {
            new FileReader(getLogFile()).close();
        }
        catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * Return true if temp file exists, false otherwise.
     */
    public static boolean tempFileExists() {
        try {
            new FileReader(getTempFile()).close();
        }
        catch (Exception ex) {
            return false;
        }

        return true;
    }

    // ------------------------------------------------------------------


    /**
     * Returns true if a given ID is enabled
     *
     * @param id Id number to be tested
     * @return True if id number is enabled (not in disabled list)
     */
    public static boolean isIdEnabled(int id) {
        return !disabledIds.contains(id);
    }


    public static boolean areFiltersLocked() {
        return filtersLocked;
    }

    public void loadState(Preferences prefs) {
        disabledIds.clear();
        filtersLocked = false;

        if (prefs != null) {
            disabledIds = prefs.getDisabledIds();
            filtersLocked = prefs.areFiltersLocked();
        }
    }


    // *** Application methods
    // --------------------------------------------------------------------------

    /**
     * Save the current document to a file chosen by the user.
     */
    public static void exportFile() {
        JFileChooser filechooser = new JFileChooser();
        FileTypeFilter filter = new ExportFileFilter();

        String path = AppSettings.getExportSettings().getLastPath();
        if (path!=null && path.length()>0) {
            filechooser.setCurrentDirectory(new File(path));
        }

        filechooser.setFileFilter(filter);
        int returnVal = filechooser.showSaveDialog(null);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            String filepath = filechooser.getSelectedFile().getAbsolutePath();
            AppSettings.getExportSettings().setLastPath(filechooser.getSelectedFile().getPath());

            // append file extension, if missing
            if (!filter.hasExtension(filepath)) {
                filepath = filepath + filter.getExtension();
            }

            if (SPVFrame.getDocument() != null) {
                SPVFrame.prepareSave();
                try {
                    SPVFrame.prepareSave();
                    SPVFrame.getDocument().saveAs(filepath);
                    Dialogs.status(Labels.getText(strings[0]) + filepath);
                    SPVFrame.setSaved(true);
                } catch (SaveException ie) {
                    Dialogs.message(30, Labels.getText(strings[1]));
                }
            }
        }
    }


    /**
     * Encode spaces in a string.
     * All space characters are replaced by an encoded sequence.
     *
     * @param message Message to be encoded as String
     * @return String containing encoded message.
     */
    public static String encodeSpaces(String message) {
        StringBuffer buffer = new StringBuffer();

        char c;
        for( int i = 0, n = message.length() ; i < n ; ++i ) {
            c = message.charAt( i );
            if( c == ' ' ) {
                buffer.append(strings[92]);
            } else {
                buffer.append( c );
            }
        }

        return buffer.toString();
    }


    /**
     * Validate a product key.
     *
     * @param key String containing key
     * @param name String containing username
     * @return True if key is valid for the current edition.
     */
    public static boolean validateLicense(String key, String name) {
        boolean passed = false;
        LicenseInfo license = new LicenseInfo();
        switch (license.getEdition()) {

            case STANDARD:
            case PRO:
                passed = (new NamedKeyValidator()).validate(key, name);
                break;

            case LITE:
                passed = (new KeyValidator()).validate(key);
                break;

            case FREE:
            case DEMO:
                passed = (new BasicKeyValidator()).validate(key);
                break;
        }

        return passed;
    }


    public static boolean validateKeyDefault(String key) {
        return validateWithFallback(key, "");
    }


    public static boolean validateWithFallback(String key, String username) {
        boolean passed = validateLicense(key, username);
        if (!passed) {
            passed = validateLicense(strings[3] + key, username);
        }

        if( !passed ) {
            Dialogs.alert(20, strings[4]);
        }

        return passed;
    }




    /**
     * Read config file and return true if the key in it is valid.
     *
     * @param forcePrompt If true prompt user right away
     * @param updated Value passed to the key check
     * @param commit If true allow user actions
     * @return True if product key is valid
     */
    static boolean checkLicenseState(
            boolean forcePrompt,
            int updated,
            boolean commit
    ) {
        int code;

        // Prompt user
        if( forcePrompt ) {
            return ( commit && LicenseDialog.showPrompt( code = 4) );
        }

        // Prompt if the config file is missing
        if( LicenseFile.exists( getConfigFilePath() ) == false ) {
            return ( commit && LicenseDialog.showPrompt( code = 1) );
        }

        // Read contents, empty on failure
        String xml = "";
        try {
            xml = LicenseFile.read( getConfigFilePath() );
        } catch (Exception ex) {}

        if (LicenseFile.isValid(xml, updated)) {
            // Valid key is found.
            // Now test for expiration
            if( LicenseFile.isExpired( xml ) != false ) {
                return ( commit && LicenseDialog.showPrompt( code = 3) );
            }
            else {
                if( LicenseFile.isRevoked( xml ) == false ) {
                    return true;
                }
                else {
                    return ( commit && LicenseDialog.showPrompt( code = 7) );
                }
            }
        }
        else {
            return ( commit && LicenseDialog.showPrompt( code = 2) );
        }

    }

    // ------------------------------------------------------------------------


    // -------------------------------------------------------------------------
    // Platform initialization
    // -------------------------------------------------------------------------

    static public int getPlatformType() {
        if( System.getProperty( strings[5] ).equals( "" ) ) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Test for Windows OS
     * @return True if the current platform is windows
     */
    public static boolean isWindows() {
        return (System.getProperty( strings[13]
        ).toLowerCase().startsWith( strings[12] ) );
    }

    /**
     * Test for Swing Look&Feel
     *
     * @return True if the current look and feel is the same as system default, false otherwise.
     */
    public static boolean isSystemLookAndFeel() {
        return isWindows() &&
                UIManager.getSystemLookAndFeelClassName().equals(
                        UIManager.getLookAndFeel().getClass().getName()
                );
    }

    /**
     * Check saved locale setting and return string.
     */
    static String readLocaleSetting() {
        char[] data = new char[80];
        int len;
        try ( FileReader reader = new FileReader( strings[2] ) ) {
            len = reader.read( data );
        } catch (Exception ie) {
            return "";
        }

        return new String( data, 0, Math.max( len, 0 ) ).trim();
    }


    /**
     * Start on the fly localization and look-and-feel
     */
    static void initLookAndFeel() {
        System.setProperty(strings[21], strings[22]);

        if ( getPlatformType() == 0 ) {
            try {
                UIManager.setLookAndFeel( SPVFrame.getLookAndFeel() );

                String lang = readLocaleSetting();
                if( lang.compareTo( strings[19] ) == 0 ) {
                    Locale.setDefault( Locales.FALLBACK );
                } else if (lang.compareTo( strings[17] ) == 0 ) {
                    Locale.setDefault( Locales.FIRST_HELP_MAIN );
                } else if (lang.compareTo( strings[15] ) == 0 ) {
                    Locale.setDefault( Locales.SECOND_HELP_MAIN );
                } else if (lang.compareTo( strings[18] ) == 0 ) {
                    Locale.setDefault( Locales.THIRD_HELP_MAIN );
                } else {
                    Locale.setDefault( Locale.getDefault() );
                }
            } catch (Exception ie) {
                Dialogs.warning(ie.getMessage());
            }

        } else {
            setFontScale(1.2f);
        }

        supportedLocales.add(Locales.FIRST_HELP_ALT);
        supportedLocales.add(Locales.FIRST_HELP_MAIN);
        supportedLocales.add(Locales.FIRST_HELP_EXTRA);
        supportedLocales.add(Locales.SECOND_HELP_MAIN);
        supportedLocales.add(Locales.SECOND_HELP_ALT);
        supportedLocales.add(Locales.THIRD_HELP_MAIN);

        if( isWindows() ) {
            System.setProperty(strings[16], strings[20]);
        }
    }



    /**
     * Returns true if default locale is supported.
     * @return True if the default locale is in the supported list
     */
    static public boolean isSupportedLocale() {
        return supportedLocales.contains(Locale.getDefault());
    }



    /**
     * Set application font
     */
    static void initFonts(SPVFrame app) {
        Locale locale = Locale.getDefault();

        // Take the size from the current UI font
        Font prototype = (Font) UIManager.get( strings[39] );
        try {
            font = new Font( strings[72], Font.PLAIN, prototype.getSize() );
        } catch(Exception ex) {
            font = new Font( strings[70], Font.PLAIN, prototype.getSize() );
        }

        // Check available fonts
        String[] avail = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames( Locale.US );

        String[] strFonts;

        if (locale.equals(Locales.FIRST_FONTS_MAIN) || locale.equals(Locales.FIRST_FONTS_ALT) ) {
            strFonts = new String[]{strings[72], strings[42], strings[34], strings[58]};
        }
        else if (locale.equals(Locales.SECOND_FONTS_MAIN) || locale.equals(Locales.SECOND_FONTS_ALT) || locale.equals(Locales.SECOND_FONTS_EXTRA)) {
            strFonts = new String[]{strings[72], strings[48], strings[61], strings[74]};
        }
        else if (locale.equals(Locales.THIRD_FONTS_MAIN) || locale.equals(Locales.THIRD_FONTS_ALT)) {
            strFonts = new String[]{strings[72], strings[65], strings[53], strings[75]};
        }
        else if (locale.equals(Locales.FOURTH_FONTS_MAIN) || locale.equals(Locales.FOURTH_FONTS_ALT)) {
            strFonts = new String[]{strings[72], strings[52], strings[29], strings[69]};
        }
        else {
            strFonts = new String[]{strings[72], strings[70]};
        }

        // Use the first available font of the list
        for(String fname : strFonts) {
            if( Labels.indexOf(avail, fname) > -1 ) {
                font = new Font(fname, Font.PLAIN, prototype.getSize());
                break;
            }
        }


        // overwrite common fonts
        UIManager.put(strings[33], font);
        UIManager.put(strings[25], font);
        UIManager.put(strings[44], font);
        UIManager.put( strings[39], font );
        UIManager.put(strings[37], font);
        UIManager.put(strings[41], font);
        UIManager.put(strings[66], font);
        UIManager.put(strings[63], font);
        UIManager.put(strings[62], font);
        UIManager.put(strings[45], font);
        UIManager.put(strings[38], font);
        UIManager.put(strings[60], font);
        UIManager.put(strings[27], font);
        UIManager.put(strings[49], font);
        UIManager.put(strings[35], font);
        UIManager.put(strings[31], font);
        UIManager.put(strings[24], font);
        UIManager.put(strings[59], font);
        UIManager.put(strings[56], font);
        UIManager.put(strings[32], font);
        UIManager.put(strings[54],font);
        UIManager.put(strings[73], font);
        UIManager.put(strings[67], font);
        UIManager.put(strings[40],font);
        UIManager.put(strings[55],font);
        UIManager.put(strings[47],font);
        UIManager.put(strings[57],font);
        UIManager.put(strings[30], font );
        UIManager.put(strings[36], font );
        UIManager.put(strings[26], font );
        UIManager.put(strings[64], font );
        UIManager.put(strings[71], font );
        UIManager.put(strings[28], font );

        UIManager.put(strings[46], font);
        UIManager.put(strings[43], font);
        UIManager.put(strings[68], font);

        UIManager.put(strings[50], font);
        UIManager.put(strings[51], font);
        UIManager.put(strings[76], font);


        app.setFont(font);

        AppUtils.font = font;
        Preferences.setFontName(font.getName());
    }

    /**
     * Return application font.
     */
    static public Font getFont() {
        return font;
    }

    /**
     * Return true if verbose mode is on.
     */
    public static boolean isVerbose() {
        return verbose;
    }


    public static void setVerbose(boolean verbose) {
        AppUtils.verbose = verbose;
        Dialogs.message(10, (verbose ? strings[89] : strings[88]));
    }


    /**
     * Show a confirm dialog.
     *
     * @param message Message string
     * @param title Dialog title
     * @return True if user confirmed, false otherwise
     */
    public static boolean confirmDialog(String message, String title) {
        return (
                javax.swing.JOptionPane.showOptionDialog(
                        SPVFrame.instance,
                        message,
                        title,
                        javax.swing.JOptionPane.YES_NO_OPTION,
                        javax.swing.JOptionPane.QUESTION_MESSAGE,
                        null, null, null) == 0
        );
    }


    /**
     * Get application dialog icon.
     *
     * @return Application icon.
     */
    static public Image getAppIcon() {
        return new ImageIcon(getBaseDir() + strings[86]).getImage();
    }

    // ------------------------------------------------------------------------


    // --- decoding


    /**
     * Prepare an encoded string for decoding.
     */
    private static char[] toXorChars(String s) {
        char[] a = s.toCharArray();
        if( a.length == 1 ) {
            a[0] ^= 0x6f;
        }
        return a;
    }

    /**
     * Decode a prepared string.
     */
    private static String decodeString( char[] chars ) {
        for( int i=0; i<chars.length; i++ ) {
            switch( i % 5 ) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 60);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 57);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 6);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 24);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 111);
                    break;
            }
        }
        return new String( chars ).intern();
    }

    private static final String[] strings = {
            decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ),
            decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") ), decodeString( toXorChars("") ), decodeString( toXorChars("") ),
            decodeString( toXorChars("") )
    };


}
