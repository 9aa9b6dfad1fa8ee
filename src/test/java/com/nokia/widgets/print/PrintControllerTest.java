/*
 * Checks that the print controller renders a Printable to a PostScript file and honours page
 * ranges. Every print goes through printToFile, which sets copies, margins, ranges and the output
 * file before printing to the service at index -1. The TwoPages document records which page
 * indexes it was asked to render.
 */
package com.nokia.widgets.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

import javax.print.PrintException;
import javax.print.attribute.standard.PageRanges;

import org.junit.Test;

public class PrintControllerTest {

    /** A two-page document that records the pages it is asked to print. */
    private static class TwoPages implements Printable {
        /**
         * A TreeSet keeps the indexes sorted and unique, so toString gives a stable "[0, 1]" even
         * when a page is rendered more than once.
         */
        final Set<Integer> printed = new TreeSet<Integer>();

        public int print(Graphics g, PageFormat format, int pageIndex) {
            // Only indexes 0 and 1 exist; a higher index returns NO_SUCH_PAGE.
            if (pageIndex > 1) {
                return NO_SUCH_PAGE;
            }
            printed.add(pageIndex);
            g.drawString("page " + (pageIndex + 1), 100, 100);
            return PAGE_EXISTS;
        }
    }

    private static TwoPages printToFile(PageRanges ranges, File file) throws Exception {
        TwoPages doc = new TwoPages();
        PrintController controller = new PrintController(doc);
        controller.setCopies(1);
        controller.setMargins(25, 25, 25, 25);
        controller.setPageRanges(ranges);
        controller.setOutputFile(file.toURI());
        controller.print(controller.getPrintService(-1));
        return doc;
    }

    @Test
    public void printsTwoPageDocumentToFile() throws Exception {
        File file = File.createTempFile("print", ".ps");
        file.deleteOnExit();
        TwoPages doc = printToFile(null, file);
        assertEquals("[0, 1]", doc.printed.toString());
        String ps = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(ps.startsWith("%!PS"));
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of page markers: 2 here.
        assertEquals(2, ps.split("%%Page:", -1).length - 1);
    }

    @Test
    public void pageRangeRules() throws Exception {
        File file = File.createTempFile("range", ".ps");
        file.deleteOnExit();
        // a range prints only its pages, the selection form prints pages 1..N
        assertEquals("[1]", printToFile(new PageRanges("2"), file).printed.toString());
        assertEquals("[0, 1]", printToFile(new PageRanges(1, 2), file).printed.toString());
        assertEquals("[0]", printToFile(new PageRanges(1), file).printed.toString());
        // without a printer and without a file nothing can print
        PrintController controller = new PrintController(new TwoPages());
        try {
            // The length of the printer name list is one past the last valid index, and this
            // controller has no output file set, so print must throw PrintException.
            controller.print(controller.getPrintService(controller.getPrinterNames().length));
            fail();
        } catch (PrintException expected) {
        }
    }
}
