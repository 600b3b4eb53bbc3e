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
        String stringExtra = getIntent().getStringExtra("uri");
        this.filePath = stringExtra;
        PDFView pdfView = this.pdfView;
        File file = new File(stringExtra);
        pdfView.fromFile(file).show();
    }

    public void imgBack(View view) {
        onBackPressed();
    }
}
