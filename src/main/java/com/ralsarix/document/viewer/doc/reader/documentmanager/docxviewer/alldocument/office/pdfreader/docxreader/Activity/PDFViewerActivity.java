package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.Activity;

import android.os.Bundle;
import android.view.View;

import b.b.k.h;

import c.d.b.a.a.f;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;
import com.google.android.gms.ads.AdView;
import com.pdfview.PDFView;

import java.io.File;

public class PDFViewerActivity extends h {
    public PDFView pdfView;
    public String filePath;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pdf_viewer);
        this.pdfView = (PDFView) findViewById(R.id.pdfViewer);
        ((AdView) findViewById(R.id.adView)).a(new f(new f.a_2()));
        String stringExtra = getIntent().getStringExtra("path");
        this.filePath = stringExtra;
        PDFView pdfView = this.pdfView;
        File file = new File(stringExtra);
        pdfView.G0 = file;
        c.e.d.a_2 imageSource = c.e.d.a_2.a(file.getPath());
        pdfView.setRegionDecoderFactory(new c.e.b_2<>(pdfView));
        pdfView.setImage(imageSource);
    }

    public void imgBack(View view) {
        onBackPressed();
    }
}
