/*
 * Exercises the nine list screens under Robolectric against real files written under the emulated
 * external storage folder. The helpers create files, open a screen, lay out its RecyclerView so
 * that every adapter row becomes a child, and collect those rows by title. The tests then check
 * titles, icons, sizes, check boxes, toasts and the intents that each action starts. Share and
 * view intents are compared as content URIs made from PROVIDER plus the path relative to storage.
 */
package com.prilaria.documentviewer_documentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaria.documentviewer_documentmanager.fragment.AllFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.ApkFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.CsvFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.DocFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.HtmlFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.PdfFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.PptFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.TxtFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.XlsFileFragment;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.Activity.PDFViewerActivity;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** The per-type list screens, opened as MainActivity's tiles open them, on files under external storage. */
@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {
    /**
     * Every expected URI is this prefix plus a path relative to external storage, so the file
     * d1/b.htm is expected as PROVIDER followed by d1/b.htm.
     */
    static final String PROVIDER = "content://" + R.class.getPackage().getName() + ".provider/external/";
    /**
     * Twelve files, one for each suffix the screens list, spread over four folder depths so each
     * screen must scan subfolders. Their base names differ because rows are keyed by title alone.
     */
    static final String[] ALL = {"a.pdf", "d1/b.doc", "d1/d2/c.docx", "d1/d.txt", "d1/d2/d3/e.xls",
            "f.xlsx", "d1/g.ppt", "d1/d2/h.pptx", "d1/d2/d3/i.csv", "j.htm", "d1/k.html", "d1/d2/d3/l.apk"};
    /** The nine list screens, APK (which has no search) last, and a type that each of them lists. */
    static final Class<?>[] SCREENS = {AllFileFragment.class, PdfFileFragment.class, DocFileFragment.class, TxtFileFragment.class,
            XlsFileFragment.class, PptFileFragment.class, CsvFileFragment.class, HtmlFileFragment.class, ApkFileFragment.class};
    /**
     * TYPES[s] is the suffix used for test files on SCREENS[s]. Index 0 uses csv because the All
     * screen lists every type.
     */
    static final String[] TYPES = {"csv", "pdf", "doc", "txt", "xls", "ppt", "csv", "html", "apk"};

    @Before
    public void forgetEarlierStorageRoots() throws Exception {
        // FileProvider keeps its roots in a static cache, but each test has its own storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so reflection opens it. Clearing it makes FileProvider
        // build its roots again, or roots cached by an earlier test would not match this test's
        // folder.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Writes bytes zero bytes at rel under external storage, creating any missing parent folders,
     * and returns the file. An existing file is overwritten with the new length.
     */
    static File make(String rel, int bytes) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), rel);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    /**
     * Creates each path as an empty file.
     */
    static void makeAll(String... rels) throws Exception {
        for (String r : rels) make(r, 0);
    }

    /** Opens a screen and drops the storage permission request it starts. */
    static <T extends Activity> T open(Class<T> screen) {
        // setup takes the activity through create, start and resume until it is visible. idle then
        // runs what it posted to the main looper.
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        idle();
        while (shadowOf(a).getNextStartedActivity() != null) ;
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bound rows by title; the list is laid out tall enough for every row to bind. */
    static Map<String, View> rows(Activity a) {
        // Idling first finishes main-looper work already posted, such as adapter updates, before
        // layout runs.
        idle();
        RecyclerView rv = a.findViewById(R.id.file_recycler_view);
        // Measuring and laying out by hand at 480 by 4000 px makes RecyclerView create a child for
        // each row these tests use. A shorter list would leave rows unbound and fail the count
        // check below.
        rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        // TreeMap keys rows by title in sorted order. Two rows with the same title would fall into
        // one entry and fail the size check.
        Map<String, View> rows = new TreeMap<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.title)).getText().toString(), row);
        }
        assertEquals(rv.getAdapter().getItemCount(), rows.size());
        return rows;
    }

    /** Types a query and waits for the filter, which runs on a thread of its own, to publish. */
    static Map<String, View> search(Activity a, String query, int count) throws Exception {
        ((SearchView) a.findViewById(R.id.search)).setQuery(query, false);
        // Polls up to 500 times 10 ms apart, about five seconds, until the count matches. On
        // timeout it returns whatever rows exist and the caller's assertion fails.
        for (int i = 0; i < 500 && rows(a).size() != count; i++) Thread.sleep(10);
        return rows(a);
    }

    static CheckBox check(View row) {
        return row.findViewById(R.id.check);
    }

    static List<String> streams(Intent sent) {
        // Single-row shares are expected as ACTION_SEND_MULTIPLE too. The streams come back as URI
        // strings in the intent's order.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        List<String> out = new ArrayList<>();
        for (Uri u : sent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) out.add(u.toString());
        return out;
    }

    static int iconOf(View row) {
        // Icons are compared by the resource id that Robolectric records when the thumbnail's
        // drawable is created.
        return shadowOf(((ImageView) row.findViewById(R.id.thumbnail)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachTypeScreenListsOnlyItsOwnFilesFromNestedFolders() throws Exception {
        // 1572864 bytes is 1.5 × 1048576, which each row must show as "Size :1.5MB". readme.md has
        // no listed suffix and must appear on no screen.
        for (String rel : ALL) make(rel, 1572864);
        make("d1/readme.md", 0);
        // Each case is the screen, then its expected icon id, then the titles it must list. The
        // entries from index 2 on form the expected title set.
        Object[][] cases = {
                {PdfFileFragment.class, R.drawable.pdficon, "a.pdf"},
                {DocFileFragment.class, R.drawable.docicon, "b.doc", "c.docx"},
                {TxtFileFragment.class, R.drawable.txticon, "d.txt"},
                {XlsFileFragment.class, R.drawable.xlsicon, "e.xls", "f.xlsx"},
                {PptFileFragment.class, R.drawable.ppticon, "g.ppt", "h.pptx"},
                {CsvFileFragment.class, R.drawable.csvicon, "i.csv"},
                {HtmlFileFragment.class, R.drawable.htmlicon, "j.htm", "k.html"},
                {ApkFileFragment.class, R.drawable.apkicon, "l.apk"}};
        for (Object[] c : cases) {
            Map<String, View> rows = rows(open((Class<? extends Activity>) c[0]));
            String screen = ((Class<?>) c[0]).getSimpleName();
            assertEquals(screen, new HashSet<>(Arrays.asList(c).subList(2, c.length)), rows.keySet());
            for (Map.Entry<String, View> e : rows.entrySet()) {
                assertEquals(screen, c[1], iconOf(e.getValue()));
                assertEquals(screen, "Size :1.5MB", ((TextView) e.getValue().findViewById(R.id.count)).getText().toString());
                // Check boxes stay hidden until a long press starts selection.
                assertEquals(View.GONE, check(e.getValue()).getVisibility());
            }
        }
    }

    @Test
    public void allScreenListsTheTwelveSuffixesWithTheirIcons() throws Exception {
        // These files are empty. The All screen must list all twelve with their suffix's icon, and
        // both spellings of doc, xls, ppt and html share one icon.
        makeAll(ALL);
        make("d1/readme.md", 0);
        Map<String, View> rows = rows(open(AllFileFragment.class));
        Map<String, Integer> icons = new HashMap<>();
        int[] ids = {R.drawable.pdficon, R.drawable.docicon, R.drawable.docicon, R.drawable.txticon,
                R.drawable.xlsicon, R.drawable.xlsicon, R.drawable.ppticon, R.drawable.ppticon,
                R.drawable.csvicon, R.drawable.htmlicon, R.drawable.htmlicon, R.drawable.apkicon};
        // ids runs parallel to ALL, so this builds a map from base name to icon.
        for (int i = 0; i < ALL.length; i++) icons.put(new File(ALL[i]).getName(), ids[i]);
        assertEquals(icons.keySet(), rows.keySet());
        for (Map.Entry<String, View> e : rows.entrySet()) {
            assertEquals(e.getKey(), (int) icons.get(e.getKey()), iconOf(e.getValue()));
        }
    }

    @Test
    public void searchFiltersRowsByName() throws Exception {
        // rEpOrT must match report.doc and OldReport.docx but not letter.doc, so the match ignores
        // case and may fall anywhere in the name.
        makeAll("report.doc", "d1/OldReport.docx", "d1/d2/letter.doc");
        Activity docs = open(DocFileFragment.class);
        SearchView search = docs.findViewById(R.id.search);
        search.setQuery("rEpOrT", false);
        Set<String> want = new HashSet<>(Arrays.asList("report.doc", "OldReport.docx"));
        // Same polling as search, but waiting on an exact title set rather than a count.
        for (int i = 0; i < 500 && !rows(docs).keySet().equals(want); i++) Thread.sleep(10);
        assertEquals(want, rows(docs).keySet());
        // Clearing the query must bring back all three rows.
        search.setQuery("", false);
        for (int i = 0; i < 500 && rows(docs).size() != 3; i++) Thread.sleep(10);
        assertEquals(3, rows(docs).size());
    }

    @Test
    public void longPressSelectsRowTapLeavesAndSelectAllToggles() throws Exception {
        makeAll("one.txt", "d1/two.txt", "d1/d2/three.txt");
        Activity txt = open(TxtFileFragment.class);
        View bar = txt.findViewById(R.id.buttonlayout);
        assertEquals(View.GONE, bar.getVisibility());
        // A long press shows the button bar and every row's check box, and checks only the pressed
        // row.
        rows(txt).get("two.txt").performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        for (Map.Entry<String, View> e : rows(txt).entrySet()) {
            assertEquals(View.VISIBLE, check(e.getValue()).getVisibility());
            assertEquals(e.getKey(), e.getKey().equals("two.txt"), check(e.getValue()).isChecked());
        }
        // While selecting, a plain tap ends the selection: the bar and check boxes hide and no
        // file opens.
        rows(txt).get("one.txt").performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(shadowOf(txt).getNextStartedActivity());
        for (View row : rows(txt).values()) assertEquals(View.GONE, check(row).getVisibility());
        // The first select-all press checks every row and the second unchecks them all.
        for (boolean all : new boolean[]{true, false}) {
            txt.findViewById(R.id.selectall).performClick();
            for (View row : rows(txt).values()) assertEquals(all, check(row).isChecked());
        }
    }

    @Test
    public void selectionKeepsToItsFilesThroughSearchAndBindOrder() throws Exception {
        // Runs on every screen but the last. Each pass writes alpha, beta and gamma with that
        // screen's suffix.
        for (int s = 0; s < SCREENS.length - 1; s++) {
            String screen = SCREENS[s].getSimpleName(), alpha = "alpha." + TYPES[s], gamma = "gamma." + TYPES[s];
            List<String> all = List.of(alpha, "d1/beta." + TYPES[s], "d1/d2/" + gamma);
            makeAll(all.toArray(new String[0]));
            Activity list = open((Class<? extends Activity>) SCREENS[s]);
            View shareChecked = list.findViewById(R.id.buttonlayout).findViewById(R.id.share);
            // Long-pressing alpha starts selection with alpha checked.
            rows(list).get(alpha).performLongClick();
            // RecyclerView may create several rows before it binds them: each row keeps its own check box.
            RecyclerView rv = list.findViewById(R.id.file_recycler_view);
            RecyclerView.Adapter adapter = rv.getAdapter();
            // Two fresh holders from the adapter: after the first is bound to alpha's position it
            // must show checked, while the unbound second must not. The check state follows the
            // file, not the holder.
            RecyclerView.ViewHolder first = adapter.createViewHolder(rv, 0), second = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(first, rv.getChildAdapterPosition(rows(list).get(alpha)));
            assertTrue(screen, check(first.itemView).isChecked());
            assertFalse(screen, check(second.itemView).isChecked());

            // Checking gamma while the filter shows one row must still hold after the filter is
            // cleared. Sharing then sends alpha and gamma by their full relative paths.
            check(search(list, "GAM", 1).get(gamma)).performClick();
            assertTrue(screen, check(search(list, "", 3).get(gamma)).isChecked());
            shareChecked.performClick();
            // Sets are compared because the order of the streams is not part of the check.
            assertEquals(screen, Set.of(PROVIDER + alpha, PROVIDER + all.get(2)), new HashSet<>(streams(shadowOf(list).getNextStartedActivity())));

            // Select all while unfiltered, then filter down to beta. The share must still send all
            // three files, so rows hidden by the search stay selected.
            list.findViewById(R.id.selectall).performClick();
            search(list, "beta", 1);
            shareChecked.performClick();
            List<String> sent = streams(shadowOf(list).getNextStartedActivity());
            for (String rel : all) {
                assertTrue(screen + " " + sent, sent.contains(PROVIDER + rel));
                // Deleting this pass's files keeps them off the next screen; the All screen at
                // index 0 and the CSV screen both list csv.
                new File(Environment.getExternalStorageDirectory(), rel).delete();
            }
        }
    }

    @Test
    public void deleteRemovesCheckedFilesAndFailsWithNoneChecked() throws Exception {
        // One-byte files at three folder depths.
        File keep = make("keep.ppt", 1);
        File b = make("d1/b.pptx", 1);
        File c = make("d1/d2/c.ppt", 1);
        Activity ppt = open(PptFileFragment.class);
        // Delete with nothing checked must fail with a toast and leave both the files and the rows
        // as they were.
        ppt.findViewById(R.id.delete).performClick();
        assertEquals("Delete  File Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(keep.exists() && b.exists() && c.exists());
        assertEquals(3, rows(ppt).size());
        rows(ppt).get("b.pptx").performLongClick();
        check(rows(ppt).get("c.ppt")).performClick();
        // Clearing the toast record lets the null check below prove that a successful delete shows
        // no toast.
        ShadowToast.reset();
        ppt.findViewById(R.id.delete).performClick();
        assertFalse(b.exists());
        assertFalse(c.exists());
        assertTrue(keep.exists());
        // The rows must follow the deletion without the screen being opened again.
        assertEquals(Set.of("keep.ppt"), rows(ppt).keySet());
        assertNull(ShadowToast.getTextOfLatestToast());

        makeAll("x.txt", "y.txt", "z.txt");
        Activity txt = open(TxtFileFragment.class);
        rows(txt).get("x.txt").performLongClick();
        // Checks every row the long press left unchecked, so all three files are selected.
        for (View row : rows(txt).values()) if (!check(row).isChecked()) check(row).performClick();
        // Another app removes the file of the last checked row: the others still go, and the list follows.
        RecyclerView rv = txt.findViewById(R.id.file_recycler_view);
        // Which file goes depends on the adapter's order. The test needs only that one checked
        // file is missing when delete runs.
        View last = rv.getChildAt(rv.getChildCount() - 1);
        assertTrue(new File(Environment.getExternalStorageDirectory(), ((TextView) last.findViewById(R.id.title)).getText().toString()).delete());
        txt.findViewById(R.id.delete).performClick();
        // Every row goes, including the one whose file was already gone, and no failure toast
        // appears.
        assertEquals(Set.of(), rows(txt).keySet());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantingStorageRescansEachScreen() throws Exception {
        // Each screen opens with no matching file and only then gets one, so its row can only come
        // from a scan started by the grant result.
        for (int s = 0; s < SCREENS.length; s++) {
            Activity list = open((Class<? extends Activity>) SCREENS[s]);
            // Storage could not be read before the grant.
            File f = make("d1/later." + TYPES[s], 0);
            // Delivers a granted read-storage result straight to the screen, with request code 1.
            list.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(SCREENS[s].getSimpleName(), Set.of(f.getName()), rows(list).keySet());
            // Removing the file keeps it off the next screen's list.
            f.delete();
        }
    }

    @Test
    public void shareSendsCheckedFilesAndRowShareSendsItsOwnFile() throws Exception {
        makeAll("a.html", "d1/b.htm", "d1/d2/c.html", "d1/d2/d3/app.apk");
        Activity html = open(HtmlFileFragment.class);
        rows(html).get("b.htm").performLongClick();
        check(rows(html).get("c.html")).performClick();
        // The bar's share sends only the checked files, b.htm and c.html, and not a.html.
        html.findViewById(R.id.buttonlayout).findViewById(R.id.share).performClick();
        assertEquals(Set.of(PROVIDER + "d1/b.htm", PROVIDER + "d1/d2/c.html"),
                new HashSet<>(streams(shadowOf(html).getNextStartedActivity())));
        // A row's own share button sends that row's file alone.
        rows(html).get("a.html").findViewById(R.id.share).performClick();
        assertEquals(List.of(PROVIDER + "a.html"), streams(shadowOf(html).getNextStartedActivity()));

        Activity apk = open(ApkFileFragment.class);
        // The APK screen's row share works the same way for a file in the deepest folder.
        rows(apk).get("app.apk").findViewById(R.id.share).performClick();
        assertEquals(List.of(PROVIDER + "d1/d2/d3/app.apk"), streams(shadowOf(apk).getNextStartedActivity()));
    }

    @Test
    public void tapOpensPdfInAppAndDocElsewhereAndSortToasts() throws Exception {
        File pdf = make("d1/d2/book.pdf", 1);
        make("d1/memo.doc", 1);
        Activity pdfs = open(PdfFileFragment.class);
        // A PDF opens in the app's own viewer, given the file's path in the uri extra rather than
        // a content URI.
        rows(pdfs).get("book.pdf").performClick();
        Intent viewer = shadowOf(pdfs).getNextStartedActivity();
        assertEquals(PDFViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(pdf.getPath(), viewer.getStringExtra("uri"));
        // Sort only shows a toast.
        pdfs.findViewById(R.id.sort).performClick();
        assertEquals("Sort  File", ShadowToast.getTextOfLatestToast());

        Activity docs = open(DocFileFragment.class);
        // Other types go out as ACTION_VIEW with their MIME type and a content URI, for another
        // app to open.
        rows(docs).get("memo.doc").performClick();
        Intent view = shadowOf(docs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/msword", view.getType());
        assertEquals(PROVIDER + "d1/memo.doc", view.getData().toString());
        // checkActivities(true) makes Robolectric's startActivity fail when no activity matches
        // the intent. The second tap therefore takes the screen's no-app path and shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rows(docs).get("memo.doc").performClick();
        assertEquals("No Application Available to View Doc", ShadowToast.getTextOfLatestToast());
    }
}
