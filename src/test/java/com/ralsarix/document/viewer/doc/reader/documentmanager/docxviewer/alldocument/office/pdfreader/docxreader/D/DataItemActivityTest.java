/*
 * Exercises DataItemActivity against real files written into the app's files folder: a docx made
 * with POI, a PDF made with PDFBox and UTF-8 text, then PDF and OLE2 workbook data saved under
 * .txt names, and finally the static JPEG export. open() starts the activity with the "path" extra
 * and polls, because loading happens off the main thread. Before each start it stores the toast
 * count in toastsBefore, so every check compares only toasts raised by that open. The first two
 * tests assert on the docsview children, any new toast and the visibility of the progress view;
 * the export test asserts on the JPEG file.
 */
package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The document reader: opens Office, PDF and text files, refuses binaries named .txt, exports a picture. */
@RunWith(RobolectricTestRunner.class)
public class DataItemActivityTest {
    /**
     * Mixes accented Latin, Czech, Greek and Cyrillic, so reading these bytes with the wrong
     * charset would change the shown text, which the txt case compares exactly.
     */
    private static final String UTF8_TEXT = "Grüße aus Köln: Überprüfung der Änderungen.\n"
            + "Café crème, naïve façade, smørrebrød, señor.\n"
            + "Žluťoučký kůň úpěl ďábelské ódy.\n"
            + "Καλημέρα κόσμε. Привет, мир! Ελληνικά και русский.\n";

    /**
     * Written by open() and read by the tests after it returns, so open() must run before any
     * comparison against it.
     */
    private int toastsBefore;

    private File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    /** Starts the reader on path as Android would and waits until a document shows or a toast appears. */
    private DataItemActivity open(File path) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataItemActivity.class)
                .putExtra("path", path.getAbsolutePath());
        toastsBefore = ShadowToast.shownToastCount();
        DataItemActivity activity = Robolectric.buildActivity(DataItemActivity.class, intent).setup().get();
        LinearLayout docs = activity.findViewById(R.id.docsview);
        // Polling stops after 30 seconds; the do-while makes at least one pass even if the clock
        // has already moved on.
        long end = System.currentTimeMillis() + 30_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // Either outcome ends the wait: a document view added to docsview, or a toast raised
            // after the start.
            if (docs.getChildCount() > 0 || ShadowToast.shownToastCount() > toastsBefore) break;
            // Idling the looper does not advance background threads, so the short sleep gives the
            // loader time to post its result.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return activity;
    }

    /**
     * Walks the tree depth first: a TextView gives its own text, a group joins its children's text
     * in child order, and any other view adds "". A group holding TextViews "ab" and "c" yields
     * "abc".
     */
    private static String shownText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) text.append(shownText(group.getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void showsTheTextOfDocxPdfAndUtf8TextAndHidesTheProgress() throws Exception {
        File docx = file("report.docx");
        try (XWPFDocument doc = new XWPFDocument(); OutputStream out = new FileOutputStream(docx)) {
            doc.createParagraph().createRun().setText("Quarterly report from the docx body");
            doc.write(out);
        }
        File pdf = file("letter.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                content.beginText();
                content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 14);
                // PDF coordinates start at the bottom-left of the page, so 72, 700 places the line
                // near the top-left corner.
                content.newLineAtOffset(72, 700);
                content.showText("Hello from the PDF page");
                content.endText();
            }
            doc.save(pdf);
        }
        File txt = file("notes.txt");
        // The bytes are written as UTF-8 explicitly, so the reader has to decode UTF-8 to
        // reproduce UTF8_TEXT.
        Files.write(txt.toPath(), UTF8_TEXT.getBytes(StandardCharsets.UTF_8));

        Object[][] cases = {
                {docx, "Quarterly report from the docx body"},
                {pdf, "Hello from the PDF page"},
                {txt, UTF8_TEXT},
        };
        for (Object[] c : cases) {
            File path = (File) c[0];
            DataItemActivity activity = open(path);
            LinearLayout docs = activity.findViewById(R.id.docsview);
            // Yields null when no new toast appeared, otherwise the toast text, so a failure
            // message shows which toast the activity raised.
            assertNull(path.getName() + ": toast " + ShadowToast.getTextOfLatestToast(),
                    ShadowToast.shownToastCount() > toastsBefore ? ShadowToast.getTextOfLatestToast() : null);
            assertTrue(path.getName() + ": no document view", docs.getChildCount() > 0);
            String shown = shownText(docs);
            // Only the text file must match exactly; for docx and PDF it is enough that the shown
            // text contains the sentence.
            if (path == txt) {
                assertEquals(UTF8_TEXT, shown);
            } else {
                assertTrue(path.getName() + " shows: " + shown, shown.contains((String) c[1]));
            }
            // Once a document is shown, the progress view must be GONE.
            assertEquals(path.getName(), View.GONE, activity.findViewById(R.id.progressly).getVisibility());
        }
    }

    @Test
    public void refusesPdfAndOle2FilesNamedTxtWithFormatError() throws Exception {
        File pdf = file("fake-pdf.txt");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        // HSSFWorkbook writes the binary OLE2 .xls format, so this file holds workbook data behind
        // a .txt name.
        File xls = file("fake-xls.txt");
        try (HSSFWorkbook book = new HSSFWorkbook(); OutputStream out = new FileOutputStream(xls)) {
            book.createSheet("Sheet1").createRow(0).createCell(0).setCellValue("secret cell");
            book.write(out);
        }
        for (File path : new File[] {pdf, xls}) {
            DataItemActivity activity = open(path);
            // Exactly one new toast is expected per refused file.
            assertEquals(path.getName(), toastsBefore + 1, ShadowToast.shownToastCount());
            assertEquals(path.getName(), "Format error", ShadowToast.getTextOfLatestToast());
            // give a loader that should not have started the time to post its view
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            LinearLayout docs = activity.findViewById(R.id.docsview);
            assertEquals(path.getName(), 0, docs.getChildCount());
            // On refusal the progress view stays VISIBLE, unlike the loaded case where it becomes
            // GONE.
            assertEquals(path.getName(), View.VISIBLE, activity.findViewById(R.id.progressly).getVisibility());
        }
    }

    @Test
    public void saveBitmapToFileWritesExportImageUnderExternalStorage() throws Exception {
        // External storage is marked mounted before the export, which writes to
        // tempPic/export_image.jpg under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File txt = file("plain.txt");
        Files.write(txt.toPath(), UTF8_TEXT.getBytes(StandardCharsets.UTF_8));
        DataItemActivity activity = open(txt);
        File out = new File(new File(Environment.getExternalStorageDirectory(), "tempPic"), "export_image.jpg");
        // Any leftover file is removed first, so its existence afterwards shows that this call
        // wrote it.
        assertTrue(!out.exists() || out.delete());

        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        DataItemActivity.saveBitmapToFile(activity, bitmap);

        assertTrue(out + " missing", out.isFile());
        byte[] jpeg = Files.readAllBytes(out.toPath());
        assertTrue(out + " empty", jpeg.length > 2);
        // Bytes are signed, so each is masked with 0xFF before combining: 0xFF and 0xD8 give (0xFF
        // << 8) | 0xD8 = 0xFFD8, the marker that opens every JPEG stream.
        assertEquals("JPEG start", 0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
    }
}
