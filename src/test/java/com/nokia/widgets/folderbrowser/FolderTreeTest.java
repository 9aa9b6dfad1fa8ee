/*
 * Checks that printFileInfo writes ten lines about a directory to standard output, the first being
 * its absolute path. Output is captured by swapping System.out and restoring it in finally, so
 * later code prints normally even if the call throws.
 */
package com.nokia.widgets.folderbrowser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FolderTreeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void printFileInfoPrintsTheFacts() throws Exception {
        File dir = folder.newFolder("info");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            FolderTree.printFileInfo(dir);
        } finally {
            System.setOut(old);
        }
        // \R matches any line break sequence, so both Windows and Unix separators split into
        // lines.
        String[] lines = out.toString().split("\\R");
        assertEquals(10, lines.length);
        assertEquals(dir.getAbsolutePath(), lines[0]);
        // For a freshly created directory, the third, fourth and tenth lines must read true.
        assertEquals("true", lines[2]);
        assertEquals("true", lines[3]);
        assertEquals("true", lines[9]);
    }
}
