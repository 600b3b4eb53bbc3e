/*
 * Runs as its own thread. run reads the whole file into one string, then posts either the text to
 * the controller's show or the error to its ErrorReporter through the given handler, because show
 * builds views and expects the main thread. read picks the parser from the fields set at
 * construction.
 */
package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.office.doc;

import android.os.Handler;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.extractor.ExtractorFactory;
import org.apache.poi.extractor.POITextExtractor;

import java.io.File;
import java.nio.file.Files;

/**
 * Reads a document off the main thread, then shows it through the controller on the handler: a
 * PDF with PDFBox, other documents with POI, and any file with an encoding as text in it.
 */
public class DocumentLoader extends Thread {
    private final DocumentController controller;
    private final Handler handler;
    private final String path;
    private final String encoding;

    public DocumentLoader(DocumentController controller, Handler handler, String path, String encoding) {
        this.controller = controller;
        this.handler = handler;
        this.path = path;
        this.encoding = encoding;
    }

    @Override
    public void run() {
        try {
            final String text = read(new File(path));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    controller.show(text);
                }
            });
        } catch (final Throwable error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    controller.getControl().getErrorReporter().report(error, true);
                }
            });
        }
    }

    private String read(File file) throws Exception {
        // A non-null encoding takes precedence over docType: the raw bytes are decoded as text, so
        // a PDF given an encoding is shown as decoded bytes.
        if (encoding != null) {
            return new String(Files.readAllBytes(file.toPath()), encoding);
        }
        // docType 3 marks a PDF. Any other value, including 0 for unknown, falls through to POI's
        // factory, which picks an extractor from the file's content.
        if (controller.docType == 3) {
            // try-with-resources closes the document, and below the extractor, even when
            // extracting the text throws.
            try (PDDocument document = Loader.loadPDF(file)) {
                return new PDFTextStripper().getText(document);
            }
        }
        try (POITextExtractor extractor = ExtractorFactory.createExtractor(file)) {
            return extractor.getText();
        }
    }
}
