/*
 * Checks under Robolectric that the main screen's eight tiles each start the matching file-list
 * screen, and that its background scan of external storage counts files by extension. The first
 * test clicks the tiles in order and reads the intent each click started. The second builds a tree
 * of empty files, holds the scan's AsyncTask work in a queue, drains that queue on the test
 * thread, then idles the main looper so results posted back are applied before the counts are
 * read.
 */
package com.prilaria.documentviewer_documentmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.prilaria.documentviewer_documentmanager.fragment.AllFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.CsvFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.DocFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.HtmlFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.PdfFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.PptFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.TxtFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.XlsFileFragment;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayDeque;

/** MainActivity: its eight tiles and its background scan of external storage. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This array and screens are parallel: tiles[i] must open screens[i], and a failure names
        // "tile i+1", so reordering one array means reordering the other.
        int[] tiles = {R.id.image1, R.id.image2, R.id.image3, R.id.image4,
                R.id.image5, R.id.image6, R.id.image7, R.id.image8};
        Class<?>[] screens = {AllFileFragment.class, PdfFileFragment.class, DocFileFragment.class,
                TxtFileFragment.class, XlsFileFragment.class, PptFileFragment.class,
                CsvFileFragment.class, HtmlFileFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // activity its own click started.
            main.findViewById(tiles[i]).performClick();
            assertEquals("tile " + (i + 1), screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backgroundScanTalliesNestedFilesByType() throws Exception {
        // Names reach three folders deep (x/y/z). The expected tallies are pdf 1, doc 2 (.doc and
        // .docx), txt 1 (only d.txt, not NOTES.TXT), xls 2, ppt 2, csv 1, html 2 (.htm and .html)
        // and apk 1, which add up to the asserted total of 12.
        String[] names = {"a.pdf", "x/b.doc", "x/c.docx", "x/y/d.txt", "x/y/e.xls", "f.xlsx",
                "x/g.ppt", "x/y/z/h.pptx", "i.csv", "x/j.htm", "x/y/k.html", "x/y/z/l.apk",
                "x/notes.md", "NOTES.TXT"};
        for (String n : names) {
            File f = new File(Environment.getExternalStorageDirectory(), n);
            // Parent folders must exist before createNewFile can succeed for nested names such as
            // x/y/z/h.pptx.
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        // Every scan task (one per folder) waits in this queue until the test runs it.
        ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        // The executor is replaced before the activity is built, because setup starts the scan and
        // its tasks would otherwise run on their own.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running a folder's task can queue more tasks for its subfolders, so the loop runs until
        // nothing is left rather than over a fixed list.
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
        // Results that finished tasks post to the main thread only land once the looper is idled,
        // and the counters are read after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, main.alldoccount);
        assertEquals(1, main.pdfcount);
        assertEquals(2, main.doccount);
        assertEquals(1, main.txtcount);
        assertEquals(2, main.xlscount);
        assertEquals(2, main.pptcount);
        assertEquals(1, main.csvcount);
        assertEquals(2, main.htmlcount);
        assertEquals(1, main.apkcount);
    }
}
