/*
 * Opens an office or text document named by the "path" intent extra and acts as the DocumentHost
 * for a DocumentController. onCreate builds the controller and gives it a bitmap provider that
 * reuses one buffer. It then posts a runnable that classifies the file by suffix, stores the type
 * and path on the controller and starts a DocumentLoader thread, passing an explicit encoding only
 * on the text path. Failures go to the controller's error reporter instead of being thrown.
 */
package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.D;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.office.common.BitmapProvider;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.office.doc.DocumentController;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.office.doc.DocumentHost;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.office.doc.DocumentLoader;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.office.res.StringResources;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.office.text.charset.detector.impl.EncodingDetector;

import org.apache.poi.poifs.storage.HeaderBlockConstants;
import org.apache.poi.util.LittleEndian;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DataItemActivity extends AppCompatActivity implements DocumentHost {
    public DocumentController docView;
    public String filePath;
    public LinearLayout container;
    public boolean loaded;
    /**
     * Holds the folder for exported images; it is null until saveBitmapToFile first resolves it
     * and then keeps the tempPic folder path.
     */
    public String tempDir;

    /**
     * Writes the bitmap as a quality-100 JPEG to export_image.jpg, replacing any earlier export so
     * only the latest one exists. A null activity raises NullPointerException, a null bitmap does
     * nothing, and I/O errors are logged and swallowed.
     */
    public static void saveBitmapToFile(DataItemActivity dataItemActivity, Bitmap bitmap) {
        if (dataItemActivity == null) {
            throw new NullPointerException();
        } else if (bitmap != null) {
            // Only on the first call does this resolve the external storage root, create tempPic
            // under it if needed and cache that folder, so later calls skip the step.
            if (dataItemActivity.tempDir == null) {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    dataItemActivity.tempDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
                File folder = new File(dataItemActivity.tempDir + File.separatorChar + "tempPic");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                dataItemActivity.tempDir = folder.getAbsolutePath();
            }
            File imageFile = new File(dataItemActivity.tempDir + File.separatorChar + "export_image.jpg");
            if (imageFile.exists()) {
                imageFile.delete();
            }
            try {
                imageFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                Log.e("okkk", "saveBitmapToFile: ok_" + e);
            }
        }
    }

    public Object getDefaultColor() {
        return Color.GRAY;
    }

    public String lookup(String str) {
        return StringResources.instance.strings.get(str);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getExtras() requires the intent to carry extras. "path" must be a file system path
        // because it is later opened with FileInputStream and matched by its suffix.
        this.filePath = getIntent().getExtras().getString("path");
        this.docView = new DocumentController(this);
        this.docView.bitmapProvider = new BitmapProvider() {

            // Reused as long as the requested size stays the same
            public Bitmap bitmap;

            @Override
            public Bitmap getBitmap(int width, int height) {
                if (width == 0 || height == 0) {
                    return null;
                }
                if (this.bitmap == null || this.bitmap.getWidth() != width || this.bitmap.getHeight() != height) {
                    if (this.bitmap != null) {
                        this.bitmap.recycle();
                    }
                    this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }
                return this.bitmap;
            }
        };
        setContentView(R.layout.activity_m_vi);
        this.container = (LinearLayout) findViewById(R.id.docsview);
        // Posting defers loading until the container is attached and laid out. The runnable still
        // runs on the UI thread, so the loader threads are started from there.
        this.container.post(new Runnable() {
            @Override
            public void run() {
                DataItemActivity activity = DataItemActivity.this;
                DocumentController controller = activity.docView;
                String path = activity.filePath;
                controller.filePath = path;
                String lowerPath = path.toLowerCase();
                // 0 word processing (and unknown), 1 spreadsheet, 2 presentation, 3 PDF
                int docType;
                // Suffixes are matched without the dot, so "report.XLSX" becomes type 1 after
                // lowercasing, while an unlisted suffix such as "notes.md" falls back to 0.
                if (lowerPath.endsWith("doc") || lowerPath.endsWith("docx") || lowerPath.endsWith("txt")
                        || lowerPath.endsWith("dot") || lowerPath.endsWith("dotx") || lowerPath.endsWith("dotm")) {
                    docType = 0;
                } else if (lowerPath.endsWith("xls") || lowerPath.endsWith("xlsx") || lowerPath.endsWith("xlt")
                        || lowerPath.endsWith("xltx") || lowerPath.endsWith("xltm") || lowerPath.endsWith("xlsm")) {
                    docType = 1;
                } else if (lowerPath.endsWith("ppt") || lowerPath.endsWith("pptx") || lowerPath.endsWith("pot")
                        || lowerPath.endsWith("pptm") || lowerPath.endsWith("potx") || lowerPath.endsWith("potm")) {
                    docType = 2;
                } else {
                    docType = lowerPath.endsWith("pdf") ? 3 : 0;
                }
                controller.docType = (byte) docType;
                String name = lowerPath.toLowerCase();
                // A name counts as supported only if the path has a dot after its first character
                // and ends in a listed suffix, so "notes.md" fails here and takes the text path
                // below.
                boolean supported = name.indexOf(".") > 0 && (name.endsWith("doc") || name.endsWith("docx")
                        || name.endsWith("xls") || name.endsWith("xlsx") || name.endsWith("ppt") || name.endsWith("pptx")
                        || name.endsWith("txt") || name.endsWith("dot") || name.endsWith("dotx") || name.endsWith("dotm")
                        || name.endsWith("xlt") || name.endsWith("xltx") || name.endsWith("xltm") || name.endsWith("xlsm")
                        || name.endsWith("pot") || name.endsWith("pptm") || name.endsWith("potx") || name.endsWith("potm")
                        || name.endsWith("pdf"));
                // Supported non-text formats load with a null encoding, while txt files and
                // unsupported names are treated as text and first screened by their header.
                if (!lowerPath.endsWith("txt") && supported) {
                    new DocumentLoader(controller, controller.handler, path, null).start();
                } else {
                    Handler handler = controller.handler;
                    try {
                        FileInputStream stream = new FileInputStream(path);
                        byte[] header = new byte[16];
                        stream.read(header);
                        // Only the first eight of the sixteen bytes read are used, combined
                        // little-endian into one long.
                        long signature = LittleEndian.getLong(header, 0);
                        stream.close();
                        // OLE2, ZIP and PDF signatures can not be opened as plain text
                        if (signature == HeaderBlockConstants._signature || signature == 1688935826934608L
                                || (signature & 0xffffffffffffffL) == 13001919450861605L) {
                            controller.getControl().getErrorReporter().report(new Exception("Format error"), true);
                            return;
                        }
                        String encoding;
                        // The controller's GBK preference skips detection entirely, and GBK is
                        // also the fallback when the detector returns null.
                        if (controller.prefersGbk()) {
                            encoding = "GBK";
                        } else {
                            encoding = EncodingDetector.detectEncoding(path);
                        }
                        Thread thread;
                        if (encoding != null) {
                            thread = new DocumentLoader(controller, handler, path, encoding);
                        } else {
                            thread = new DocumentLoader(controller, handler, path, "GBK");
                        }
                        thread.start();
                    } catch (Exception e) {
                        controller.getControl().getErrorReporter().report(e, true);
                    }
                }
            }
        });
    }

    /**
     * Adds a 1-pixel gray divider line and then the controller's view, which takes the remaining
     * space, and hides the progress view so the loading indicator disappears.
     */
    public void addDocView() {
        View view = new View(getApplicationContext());
        view.setBackgroundColor(Color.GRAY);
        this.container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        this.container.addView(this.docView.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.progressly).setVisibility(View.GONE);
    }

    /**
     * Performs the same back action as the system button and takes a View so it can serve as a
     * click handler.
     */
    public void imgBack(View view) {
        onBackPressed();
    }
}
