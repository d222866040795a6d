/*
 * Exercises AppUtils and LicenseFile with preferences set up by Fixtures: file-name parsing,
 * preference switches, the refusal of a made-up key, and the licence file rules.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/** AppUtils: file names, the preferences it is handed, and the licence check. */
public class AppUtilsTest {

    @Test
    public void fileNameIsThePartAfterTheLastSeparator() {
        // Trailing spaces are trimmed, and a path without a separator gives an empty name.
        assertEquals("report.txt", AppUtils.getFileName("/a/b/report.txt"));
        assertEquals("report.txt", AppUtils.getFileName("/a/report.txt  "));
        assertEquals("", AppUtils.getFileName("report.txt"));
    }

    @Test
    public void loadedPreferencesDisableIdsAndLockFilters() throws Exception {
        // The ids may have spaces after their commas; loading empty preferences afterwards turns
        // both switches back off.
        Fixtures.preferences("disabled.ids=1, 3", "filters.locked=true");
        assertFalse(AppUtils.isIdEnabled(3));
        assertTrue(AppUtils.isIdEnabled(2));
        assertTrue(AppUtils.areFiltersLocked());
        Fixtures.preferences();
        assertTrue(AppUtils.isIdEnabled(3));
        assertFalse(AppUtils.areFiltersLocked());
    }

    @Test
    public void madeUpKeyIsRefusedAndTheProgramStaysRestricted() throws Exception {
        Fixtures.preferences();
        assertFalse(AppUtils.validateWithFallback("ABCD-1234-EFGH", "Someone"));
        assertFalse(AppUtils.validateKeyDefault("ABCD-1234-EFGH"));
        // no licence file: the check fails without a prompt when no user action is allowed
        assertFalse(AppUtils.checkLicenseState(false, 0, false));
        // The flag starts restricted, and the failed check leaves it so.
        assertTrue(Licensing.isRestricted());
    }

    @Test
    public void licenseFileRules() throws Exception {
        Path file = Files.createTempFile("license", ".xml");
        String xml = "<license><key>ABCD</key><name>Someone</name><expires>2000-01-01</expires><revoked>true</revoked></license>";
        Files.writeString(file, xml);
        assertTrue(LicenseFile.exists(file.toString()));
        // A folder is not a licence file, since exists needs a regular file.
        assertFalse(LicenseFile.exists(file.getParent().toString()));
        assertEquals(xml, LicenseFile.read(file.toString()));
        assertFalse(LicenseFile.isValid(xml, 0));
        // The expiry in the sample text is long past and the one below lies far ahead; without an
        // expires element there is no end.
        assertTrue(LicenseFile.isExpired(xml));
        assertTrue(LicenseFile.isRevoked(xml));
        assertFalse(LicenseFile.isExpired("<license><expires>2999-12-31</expires></license>"));
        assertFalse(LicenseFile.isExpired("<license></license>"));
        assertFalse(LicenseFile.isRevoked("<license><revoked>false</revoked></license>"));
    }
}
