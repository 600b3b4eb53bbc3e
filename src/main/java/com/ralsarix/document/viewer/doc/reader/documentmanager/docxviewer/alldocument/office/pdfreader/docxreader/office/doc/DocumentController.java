package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.office.doc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.office.common.BitmapProvider;

import java.util.Locale;

/**
 * Holds the document that a DocumentLoader reads and the view that shows it.
 */
public class DocumentController {
    public BitmapProvider bitmapProvider;
    public String filePath;
    /** 0 word processing and unknown, 1 spreadsheet, 2 presentation, 3 PDF. */
    public byte docType;
    public Handler handler = new Handler(Looper.getMainLooper());

    private final DocumentHost host;
    private final ErrorReporter errorReporter = new ErrorReporter();
    private View view;

    public DocumentController(DocumentHost host) {
        this.host = host;
    }

    public DocumentController getControl() {
        return this;
    }

    public ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    /** True where the default locale is Chinese, whose plain text is read as GBK. */
    public boolean prefersGbk() {
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    public View getView() {
        return view;
    }

    /** Main thread: shows the document's text in a scrolling page and hands it to the host. */
    void show(String text) {
        Context context = host.getApplicationContext();
        TextView page = new TextView(context);
        page.setText(text);
        page.setTextColor(Color.BLACK);
        page.setBackgroundColor(Color.WHITE);
        page.setTextIsSelectable(true);
        page.setPadding(24, 24, 24, 24);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor((Integer) host.getDefaultColor());
        scrollView.addView(page);
        view = scrollView;
        host.addDocView();
    }

    public class ErrorReporter {
        /** Logs the failure and, when showToUser is set, tells the user in a toast. */
        public void report(Throwable error, boolean showToUser) {
            Log.e("DocumentController", "can't read " + filePath, error);
            if (showToUser) {
                String message = error.getMessage() != null ? error.getMessage() : host.lookup("DIALOG_LOAD_ERROR");
                Toast.makeText(host.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
