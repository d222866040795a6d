/*
 * Tests opening documents through SPVFrame, loading them directly with LogDocument, and saving
 * them again. SPVFrame keeps the open document and the preferences in static fields shared by
 * every test, and JUnit does not fix the order of tests, so each test opens or clears what it
 * relies on. Failed opens return false, while direct loads and saves throw.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

import com.brabeza.Node;
import com.brabeza.SaveException;

/** Opening a document, its outline, and writing it again (the start and export). */
public class StartTest {

    @Test
    public void openedDocumentGivesEntriesOutlineLevelsAndIdentifiers() throws Exception {
        // Of the five lines the blank one is dropped, so index 2 is search on server-b; levels 1
        // and 2 give a count of two, and only level-1 names become identifiers.
        assertTrue(SPVFrame.openDocument(Fixtures.sampleDocument()));
        LogDocument doc = SPVFrame.getDocument();
        assertEquals(4, doc.getEntries().size());
        assertEquals("server-b", doc.getEntries().get(2).getResourceName());
        assertEquals(2, doc.getLevelCount());
        assertArrayEquals(new String[] {"web", "db"}, doc.getIdentifiers().toArray());
        // The blank line between login and search does not end web's children.
        Node web = doc.getRoot().getChildren().get(0);
        assertEquals("[login, search]", web.getChildren().toString());
    }

    @Test
    public void saveAsWritesTheDocumentFormat() throws Exception {
        // Level 3 follows level 1 directly, and the last line has no resource column.
        String path = Fixtures.document("1\tweb\tserver-a", "3\tdeep\t", "2\tmid");
        LogDocument doc = LogDocument.load(path);
        File copy = File.createTempFile("copy", LogDocument.EXTENSION);
        doc.saveAs(copy.getPath());
        // Every entry is written with three tab-separated fields and a newline, so a missing
        // resource becomes an empty field and the blank text ends with a newline.
        assertEquals("1\tweb\tserver-a\n3\tdeep\t\n2\tmid\t\n", Files.readString(copy.toPath()));
        // a level jump hangs below the last lower level; the next entry goes back up
        assertEquals("[deep, mid]", doc.getRoot().getChildren().get(0).getChildren().toString());
    }

    @Test
    public void missingOrBadDocumentIsReportedAndTheOpenOneStays() throws Exception {
        SPVFrame.openDocument(Fixtures.sampleDocument());
        LogDocument open = SPVFrame.getDocument();
        // A missing file and a line whose level is not a number both give false instead of
        // throwing, and the document opened before stays in place.
        assertFalse(SPVFrame.openDocument("/no/such/file.txt"));
        assertFalse(SPVFrame.openDocument(Fixtures.document("1\tok", "x\tno level")));
        assertSame(open, SPVFrame.getDocument());
        try {
            // Level 0 is refused; the message counts lines from 1.
            LogDocument.load(Fixtures.document("0\ttop"));
            fail();
        } catch (IOException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().endsWith("line 1: the level must be a number from 1 up"));
        }
    }

    @Test(expected = SaveException.class)
    public void saveToAFolderFails() throws Exception {
        // The temporary directory is a folder, so writing to that path throws SaveException.
        LogDocument.load(Fixtures.sampleDocument()).saveAs(System.getProperty("java.io.tmpdir"));
    }

    @Test
    public void preferencesWithoutDocumentRefuseEntries() throws Exception {
        // With no open document, asking the preferences for entries throws instead of opening one,
        // so the document stays null.
        SPVFrame.document = null;
        try {
            Fixtures.preferences().getEntries();
            fail();
        } catch (IllegalStateException ex) {
            assertNull(SPVFrame.getDocument());
        }
    }
}
