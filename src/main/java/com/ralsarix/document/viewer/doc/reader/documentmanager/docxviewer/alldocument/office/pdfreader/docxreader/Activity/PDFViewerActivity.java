/*
 * Displays a PDF file whose path comes in the launching intent's "uri" extra, loads a banner ad
 * into the layout's ad view, and goes back when the back control is tapped.
 */
package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pdfview.PDFView;

import java.io.File;

public class PDFViewerActivity extends AppCompatActivity {
    public PDFView pdfView;
    public String filePath;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pdf_viewer);
        this.pdfView = (PDFView) findViewById(R.id.pdfViewer);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        // The "uri" extra is used as a plain file path because it goes straight into a File, and a
        // missing extra makes the File constructor throw NullPointerException.
        this.filePath = getIntent().getStringExtra("uri");
        this.pdfView.fromFile(new File(this.filePath)).show();
    }

    public void imgBack(View view) {
        onBackPressed();
    }
}
